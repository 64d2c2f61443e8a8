import java.io.DataInputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AppTHQplay extends MIDlet implements Runnable {
	public static int tickRate = 60;
	public static Graphics graphics;
	public static int screenWidth;
	public static int screenHeight;
	public static int displayMode;
	public static final String[] strings = new String[351];
	public static DataInputStream dataStream;
	private static Image[] images;
	private static short[][] shortTables;
	private static byte[][] resourceBytes;
	private static byte[][] levelBytes;
	private static byte[][] layoutBytes;
	public static long battleState;
	public static long pendingEvent;
	public static long bonusTime;
	public static int lastAlignValue;
	public static int viewOffset;
	public static int columnOffset;
	public static int altLevelSlot;
	public static final Stopwatch clock;
	public static int hitCounter;
	public static int cursorRow;
	public static int horizonY;
	public static int maxLife;
	public static int menuOffset;
	public static int scrollRange;
	public static int baseX2;
	public static int baseY2;
	public static int leftX;
	public static int creditsOffset;
	public static int groundY;
	public static long startTime3;
	public static long saveTimestamp;
	public static int menuScroll;
	public static int rightBound;
	public static int sideOffset;
	public static StringBuffer stringBuffer;
	public static int score;
	public static int cooldown;
	public static int lastSpawnTick;
	public static boolean gameOver2;
	public static boolean sequenceEnded;
	public static int displayedIcon;
	public static int lastInput;
	public static boolean paused3;
	public static int comboCount;
	public static byte[] playerFlags;
	public static int streakLevel;
	public static byte[][] colorTable3;
	public static int pendingMask;
	public static int hudX;
	public static int hudY;
	public static int hudWidth;
	public static int hudHeight;
	public static int hudFrame;
	public static int hudTimer;
	public static boolean touchFlag;
	public static byte[] bodyFrames;
	public static byte[] lineFrames;
	public static int[] slotTimers;
	public static int[] spawnTick;
	public static int[] firstWindowLength;
	public static int[] secondWindowLength;
	public static byte[] lineTypes;
	public static int[] slotOrder;
	public static int trailStartTick;
	public static int currentLevel;
	public static int count;
	public static int mapWidth;
	public static int facing;
	public static int lastMoveDir;
	public static int moveDir;
	public static int jumpState;
	public static int playerY;
	public static int lastHitTick;
	public static int lastMoveTick;
	public static int[] enemyY;
	public static int[] tileData2;
	public static int[] timers;
	public static int[] renderX;
	public static int[] renderY;
	public static byte[] cellFlags;
	public static byte[] cellValues;
	public static boolean[] unitActive;
	public static boolean[] enabledFlags;
	public static int[] frameDelays;
	public static boolean effectsEnabled;
	public static boolean partyState;
	public static int detailLevel;
	public static int bonusPoints;
	public static boolean useAltLevel;
	public static int[] laneOffsets;
	public static int bonusRemainder;
	public static byte difficulty;
	public static int[] laneHeights;
	public static int[] replaySlots;
	public static int frozenCount;
	public static short[] pathData;

	public static final void drawTrail(Graphics g, int targetAngle, int x, int y, int r) {
		if ((useAltLevel ? altLevelSlot < 2 : lastAlignValue < 2) && bonusPoints - trailStartTick > 10) {
			// currentLevel holds last frame's count. An effect fires at the newest segment only
			// when the trail has grown past 3.
			if (count != currentLevel && count > 3) {
				// positions are converted to fixed point: 16 pixels = 0xC000 units
				Command.spawnEffect((x - cosScale(targetAngle, mapWidth * (currentLevel - 1))) * 0xC000 / 16,
					(y - sinScale(targetAngle, mapWidth * (currentLevel - 1))) * 0xC000 / 16,
					10, 0, -1);
			}
			int spriteIndex = 0;
			for (int i = 0; i < count; i++) {
				int range = mapWidth * i;
				int trailY = sinScale(targetAngle, range);
				if (i > 3) {
					paintSprite(g, 289, x - cosScale(targetAngle, range), y - trailY, spriteIndex);
					if ((i & 1) == 0) {
						// Beyond the fourth segment, the sprite index steps up every second
						// segment and is capped at 3.
						spriteIndex = (3 < ++spriteIndex) ? 3 : spriteIndex;
					}
				}
			}
		}
		currentLevel = count;
		int stateValue = readSlotField(getReplayIndex(), 0);
		// Seven offset pairs are drawn, each mirrored on both sides. Each line is drawn twice one
		// pixel apart for a 2-pixel width. The outermost pair uses the second colour.
		for (int i = 6; i >= 0; i--) {
			g.setColor(i == 6 ? Palette.trailColors[stateValue][1] : Palette.trailColors[stateValue][0]);
			int offsetX = cosScale(targetAngle - 384, i);
			int offsetY = sinScale(targetAngle - 384, i);
			int extentX = cosScale(targetAngle, r);
			int extentY = sinScale(targetAngle, r);
			int baseX = x + offsetX;
			int baseY = y + offsetY;
			drawLine(g, baseX, baseY, baseX - extentX, baseY - extentY);
			drawLine(g, baseX - 1, baseY, baseX - extentX - 1, baseY - extentY);
			int mirrorX = x - offsetX;
			int mirrorY = y - offsetY;
			drawLine(g, mirrorX, mirrorY, mirrorX - extentX, mirrorY - extentY);
			drawLine(g, mirrorX - 1, mirrorY, mirrorX - extentX - 1, mirrorY - extentY);
		}
	}

	public static final void drawParticles(boolean darken) {
		// The scramble counter is reseeded each frame so every bubble draws the same pseudo-random
		// values from frame to frame.
		Command.counter = 555;
		// While anything is frozen, the bobbing is held at time 0.
		int animFrame = frozenCount > 0 ? 0 : clock.elapsedMs;
		int mainAnim = getTick();
		for (int i = 3; i >= 0; i--) {
			Command.counter++;
			int frameIdx = 1 + Command.scramble(Command.counter) % 2;
			int topX = RectLayout.baseX + (RectLayout.stepX * i + cursorRow);
			int topY = RectLayout.baseY + RectLayout.offsetY;
			if (darken) {
				// In darkened mode, bubbles are drawn only while the tick is below 1024.
				if (mainAnim < 1024) {
					setClipRect(graphics, 0, 0, screenWidth, horizonY);
					int waveAmt = sinScale(mainAnim >> 3, 9 * (bodyFrames[frameIdx] >> 3));
					drawBubble(graphics, i, topX, topY + waveAmt, -i % 3 - 1, bodyFrames[frameIdx]);
					// mirrored reflection below the horizon
					setClipRect(graphics, 0, horizonY, screenWidth, screenHeight - horizonY);
					int reflectSize = bodyFrames[frameIdx] << 1;
					int spriteIdx = bodyFrames[frameIdx] == bodyFrames[0] ? 0 : bodyFrames[frameIdx] == bodyFrames[1] ? 1 : 2;
					drawScaledSprite(graphics, 294 + spriteIdx, topX - (frameIdx >> 1), topY - waveAmt, frameIdx, reflectSize, reflectSize, false);
					setClipRect(graphics, 0, 0, screenWidth, screenHeight);
				}
			}
			else {
				Command.counter++;
				int sinValue = sinScale((animFrame << 7) / (96 * i + Command.scramble(Command.counter) % 512), 2);
				int reflectSize = bodyFrames[frameIdx] << 1;
				int spriteIdx = bodyFrames[frameIdx] == bodyFrames[0] ? 0 : bodyFrames[frameIdx] == bodyFrames[1] ? 1 : 2;
				drawScaledSprite(graphics, 294 + spriteIdx, topX - (frameIdx >> 1), topY - 3 - (sinValue >> 1), 0, reflectSize, reflectSize, false);
				drawBubble(graphics, i, topX, topY + sinValue, -i % 3 - 1, bodyFrames[frameIdx]);
			}
		}
	}

	public static final void drawBubble(Graphics g, int colorIdx, int cx, int cy, int rect, int size) {
		// The clip is saved only with detail on. The restore at the end follows the same test, so
		// the two must stay paired.
		if (detailLevel > 0) {
			saveClip(g);
		}
		setClipRect(g, 0, 0, screenWidth, horizonY);
		// This resets the shared counter too, so after each bubble the caller's sequence starts
		// again from 555.
		Command.counter = 555;
		if (detailLevel > 0 && rect >= 0) {
			g.setColor(0);
			int isBurst = 0;
			if (lineTypes[rect] == 2) {
				isBurst = 1;
			}
			int ox = cx;
			int oy = cy;
			int tx = ox;
			int ty = oy + 6;
			int phase = bonusPoints >> 1;
			// string hanging below the bubble, drawn in 10 swaying segments
			for (int i = 9; i >= 0; i--) {
				int wave = sinScale((phase + (9 - i)) * 48 & 0x1ff, 2);
				int endX = 9 - i == 0 ? tx + wave : tx;
				int lift = 0;
				if (isBurst != 0) {
					// A burst string is lifted about 1.19 times the gap to the horizon. A 32-pixel
					// gap lifts it 38.
					lift = (horizonY - (cy + size)) * 38 >> 5;
				}
				drawLine(g, ox, oy + lift, endX, ty + lift);
				drawLine(g, ox + 1, oy + lift, endX + 1, ty + lift);
				ox = endX;
				oy = ty;
				tx = cx + wave;
				ty += 6;
			}
		}

		int headX = cx + sinScale((bonusPoints >> 1) * 48 & 0x1ff, 2);
		int spriteIndex = (size == bodyFrames[0]) ? 0 : (size == bodyFrames[1] ? 1 : 2);
		// A negative rect gives a frame directly: -1 is frame 0 and -2 is frame 1.
		paintSprite(g, 291 + spriteIndex, headX, cy, rect < 0 ? -(rect + 1) : (int) lineFrames[rect]);
		if (detailLevel > 0) {
			g.setColor(Palette.dayColor[colorIdx % Palette.dayColor.length]);
			g.fillRect(headX - 3 + 1, cy - 1, 6, 6);
		}
		if (detailLevel == 0) {
			setClipRect(g, 0, 0, screenWidth, screenHeight);
		} else {
			restoreClip(g);
		}
	}

	private static boolean isHitWindow(int i) {
		// There are two windows after spawn: 5 to first+5 ticks, then first+10 to first+10+second.
		// For first = 20 and second = 8, that is ticks 5–25 and 30–38.
		int delta = bonusPoints - spawnTick[i];
		int extraTime = firstWindowLength[i] + 10;
		if ((delta >= 5 && delta <= firstWindowLength[i] + 5) ||
			(delta >= extraTime && delta <= extraTime + secondWindowLength[i])) {
			return true;
		}
		return false;
	}

	public static final void drawSideBars() {
		int off = getScrollOffset(false);
		drawPackedSprite(RectLayout.layerBack, 0, 0, -off, true);
		drawPackedSprite(RectLayout.layerFront, 1, 0, off, true);
	}

	public static final void loadLevelData() {
		String s = "/minigame1-party";
		stringBuffer.setLength(0);
		stringBuffer.append(s);
		// The file name takes a 1-based level number, so level 0 loads "/minigame1-party1".
		stringBuffer.append(useAltLevel ? altLevelSlot + 1 : lastAlignValue + 1);
		loadLevelFile(stringBuffer.toString(), "/minigame1-levels", columnOffset, 5);
		facing = 1;
		lastMoveDir = 0;
		moveDir = 0;
		jumpState = 0;
		playerY = 0;
		// The -10000 tick marks keep the hit shake and the move-start frame from firing at level
		// start.
		lastHitTick = -10000;
		lastMoveTick = -10000;
		displayedIcon = 0;
		for (int i = 6; i >= 0; i--) resetUnit(i);
	}

	public static final void updateUnits(boolean paused) {
		updateUnitPositions();
		if (paused) return;
		int keys = readInputMask(false);
		// For 16 ticks after a hit, input is ignored. This is the same window as the shake in
		// drawUnitsAndHud.
		int shouldStop = bonusPoints - lastHitTick < 16 ? 1 : 0;
		jumpState = 0;
		if (shouldStop == 0) {
			jumpState = !isTouchHeld() && !isBlocked(false) ? 0 : -1;
		}
		if (jumpState < 0) {
			lastHitTick = bonusPoints;
			pendingEvent = bonusTime = battleState = 0L;
		}
		int dir = 0;
		// Bit 2 moves right and bit 8 moves left. Both held together cancel to 0.
		if ((keys & 2) != 0) dir = 1;
		if ((keys & 8) != 0) dir += -1;
		moveDir = jumpState >= 0 && shouldStop == 0 ? dir : 0;
		if (dir != 0) facing = dir;
		if (moveDir != 0 && lastMoveDir == 0) lastMoveTick = bonusPoints;
		if (sequenceEnded) {
			boolean b = true;
			for (int i = 6; i >= 0; i--) if (cellFlags[i] > 0) b = false;
			// Once every slot is empty, the first pass restarts the timer. About 11 ticks later
			// the popup shows and spawning resumes.
			if (b) {
				if (bonusPoints - lastSpawnTick > 20) lastSpawnTick = bonusPoints;
				else if (bonusPoints - lastSpawnTick > 10) {
					cooldown = colorTable3[0][0];
					int rnd = Stopwatch.nextRandom();
					int msg = colorTable3[0][1] - 1 + (rnd < 0 ? -rnd : rnd) % 7;
					// The text index is capped at 148. A negative result shows no text.
					int textIdx = 142 + (6 < msg ? 6 : msg);
					showPopup(textIdx < 0 ? null : strings[textIdx]);
					lastSpawnTick = bonusPoints;
					sequenceEnded = false;
				}
			}
		}
		boolean keyPressed = streakLevel > 3;
		for (int i = 6; i >= 0; i--) {
			if (cellFlags[i] <= 0) continue;
			int delta = bonusPoints - frameDelays[i];
			// A unit is judged only on the one tick where it has flown exactly renderY ticks. If
			// that tick is never seen, the unit gets no judgement and is dropped 10 ticks later.
			if (delta == renderY[i]) {
				boolean match = false;
				if (cellValues[i] == 1) match = moveDir < 0;
				else if (cellValues[i] == 3) match = moveDir > 0;
				else if (cellValues[i] == 4) match = playerY < RectLayout.centerY - menuScroll;
				else match = (moveDir == 0) && playerY > RectLayout.centerY - menuScroll;
				// Avoid units share the last cooldown2 entry as their key. Other units use
				// cellValues - 1, which is 0 to 3.
				int orbKey = enabledFlags[i] ? Palette.cooldown2.length - 1 : cellValues[i] - 1;

				// A penalty needs partyState to be false and one of three cases. Either a normal
				// unit was missed, or an avoid unit (enabledFlags) was matched, or a streak above
				// 3 matched with the wrong remembered colour.
				if ((!match && !enabledFlags[i] || match && enabledFlags[i] || match && keyPressed && bonusRemainder != orbKey) && !partyState) {
					// With a streak above 3, a miss while bonusRemainder differs from this orb's
					// key does nothing. The unit is left to expire.
					if (!keyPressed || match || bonusRemainder == orbKey) {
						gameOver2 = true;
						showPopup(strings[23]);
						if (enabledFlags[i] || match && keyPressed && bonusRemainder != orbKey) {
							Command.spawnEffect(timers[i] * 0xC000 / 16, renderX[i] * 0xC000 / 16, 10, cellValues[i] - 1, enabledFlags[i] ? 2000 : 1);
							int rnd;
							playSound(difficulty == 0 ? 14 : 10 + ((rnd = Stopwatch.nextRandom()) < 0 ? -rnd : rnd) % 2, 100);
							removeUnit(i);
						}
					}
				} else if (!enabledFlags[i]) {
					if (!gameOver2 && !isBusy()) {
						// On a harder difficulty outside the alternate level, the score counts
						// catches one by one.
						if (difficulty != 0 && !useAltLevel) {
							score++;
						} else {
							int level = useAltLevel ? altLevelSlot : lastAlignValue;
							// Points per catch are the unit value times 10, 15 or 20 by level. For
							// example, value 3 on level 1 scores 45.
							int multiplier = level == 0 ? 10 : (level == 1 ? 15 : 20);
							int pointValue = playerFlags[i] * multiplier;
							score += pointValue;
							Command.scheduleSeek(getLaneX(i), getLaneY(i), getLaneY(i) - menuOffset, pointValue);
						}
					}
					Command.spawnEffect(timers[i] * 0xC000 / 16, renderX[i] * 0xC000 / 16, 10, cellValues[i] - 1, 1);
					int rnd;
					playSound(difficulty == 0 ? 14 : 10 + ((rnd = Stopwatch.nextRandom()) < 0 ? -rnd : rnd) % 2, 100);
					removeUnit(i);
				}
			} else if (delta >= renderY[i] + 10 && frameDelays[i] > 0) {
				removeUnit(i);
			}
		}
		if (bonusPoints - lastSpawnTick > cooldown && !gameOver2 && !sequenceEnded) spawnUnit();
		lastMoveDir = moveDir;
	}

	public static final void updateUnitPositions() {
		for (int i = 6; i >= 0; i--) {
			if (cellFlags[i] <= 0) continue;
			int spawnDelta = bonusPoints - spawnTick[i];
			// The unit waits 10 ticks at the launch point. On the 10th tick its flight starts, and
			// the launch angle is fixed once in tileData2.
			if (spawnDelta == 10) {
				// Set up movement toward lane/target
				frameDelays[i] = bonusPoints;
				int laneX = getLaneX(i);
				int laneY = getLaneY(i);

				long posA = AppTHQplay.packLong(laneX * 0xC000 / 16, laneY * 0xC000 / 16);
				long posB = unitActive[i] ? startTime3 : saveTimestamp;
				int hiA = (int)(posA >> 0x20);
				int hiB = (int)(posB >> 0x20);
				int loA = (int)posA;
				int loB = (int)posB;
				// The two packed positions are subtracted half by half: x in the high 32 bits, y
				// in the low 32 bits. The low difference is masked so a negative y difference does
				// not sign-extend into the x half. The result is the vector from the lane target
				// back to the launch point.
				long diff = ((long)(hiB - hiA) << 0x20) | ((loB - loA) & 0xFFFFFFFFL);

				tileData2[i] = AppTHQplay.packedAngle(diff);
			} else if (spawnDelta > 10) {
				// Animate movement, update position
				int delta = bonusPoints - frameDelays[i];
				int v = renderY[i];
				// normT runs from 0 to 128 over the flight. For example, v = 16 and delta = 8 give
				// 64. v is the flight length from spawnUnit and is used as the divisor.
				int normT = (delta << 7) / v;

				cellFlags[i] = (byte)(maxLife - sinScale(normT >> 1, rightBound));

				// The unit vanishes once its size reaches the smallest value the curve can give.
				if (cellFlags[i] == maxLife - rightBound) removeUnit(i);

				if (delta < v) {
					int x0 = getLaneX(i);
					int y0 = getLaneY(i);
					int floor = RectLayout.centerY + RectLayout.bottomGap;

					timers[i] = (unitActive[i] ? leftX + sinScale(normT, x0 - leftX) : creditsOffset + sinScale(normT, x0 - creditsOffset));
					renderX[i] = groundY + sinScale(normT, y0 - groundY);
					enemyY[i] = groundY + sinScale(normT, floor - groundY);
				} else {
					// Final landing physics: push both positions along the launch angle
					long packedA = AppTHQplay.packLong(timers[i] * 0xC000 / 16, renderX[i] * 0xC000 / 16);
					long packedB = AppTHQplay.packLong(timers[i] * 0xC000 / 16, enemyY[i] * 0xC000 / 16);
					boolean up = !unitActive[i] && cellValues[i] != 1;
					// After landing, each tick moves the unit by a fixed step along the launch
					// angle. At 3072 units per pixel, 3000 is just under one pixel, so x = 100
					// with a full -3000 step gives (307200 - 3000) * 16 / 0xC000 = 99.
					int vCos = up ? -3000 : -8000;
					long packedV = AppTHQplay.packLong(cosScale(tileData2[i], vCos), -sinScale(tileData2[i], 3000));

					// This is the same per-half arithmetic as the subtraction above, but adding
					// the velocity to each packed position. An add on the whole long would carry
					// the low half into the high half.
					long sumA = ((long)((int)(packedA >> 0x20) + (int)(packedV >> 0x20)) << 0x20) | (((int)packedA + (int)packedV) & 0xFFFFFFFFL);
					long sumB = ((long)((int)(packedB >> 0x20) + (int)(packedV >> 0x20)) << 0x20) | (((int)packedB + (int)packedV) & 0xFFFFFFFFL);

					enemyY[i] = (int)sumB * 16 / 0xC000;
					timers[i] = (int)(sumA >> 0x20) * 16 / 0xC000;
					renderX[i] = (int)sumA * 16 / 0xC000;
				}
			}
		}
	}

	public static final void spawnUnit() {
		if (isBusy() || paused3) return;
		// setPausedState can set paused3, so the flag is checked again after the call.
		setPausedState(true, false);
		if (paused3) return;
		if (pendingMask == 0) {
			sequenceEnded = true;
		} else {
			sequenceEnded = false;
			int s = findFreeSlot2();
			// When all seven slots are busy, lastSpawnTick is left alone, so a spawn is tried
			// again on the next tick.
			if (s < 0) return;
			resetUnit(s);
			// The bits are applied in order, so when several are set the highest one wins and
			// overwrites the slot fields and cooldown.
			if ((pendingMask & 2) != 0) {
				cellValues[s] = 1;
				unitActive[s] = colorTable3[1][0] == 0;
				// The flight length is 8 ticks plus the table entry.
				renderY[s] = 8 + 1 * colorTable3[1][1];
				cooldown = colorTable3[1][2];
				enabledFlags[s] = colorTable3[1][4] != 0;
				playerFlags[s] = colorTable3[1][5];
			}
			if ((pendingMask & 4) != 0) {
				cellValues[s] = 2;
				unitActive[s] = colorTable3[2][0] == 0;
				renderY[s] = 8 + 1 * colorTable3[2][1];
				cooldown = colorTable3[2][2];
				enabledFlags[s] = colorTable3[2][4] != 0;
				playerFlags[s] = colorTable3[2][5];
			}
			if ((pendingMask & 8) != 0) {
				cellValues[s] = 3;
				unitActive[s] = colorTable3[3][0] == 0;
				renderY[s] = 8 + 1 * colorTable3[3][1];
				cooldown = colorTable3[3][2];
				enabledFlags[s] = colorTable3[3][4] != 0;
				playerFlags[s] = colorTable3[3][5];
			}
			if ((pendingMask & 16) != 0) {
				cellValues[s] = 4;
				unitActive[s] = colorTable3[4][0] == 0;
				renderY[s] = 8 + 1 * colorTable3[4][1];
				cooldown = colorTable3[4][2];
				enabledFlags[s] = colorTable3[4][4] != 0;
				playerFlags[s] = colorTable3[4][5];
			}
			spawnTick[s] = bonusPoints;
			cellFlags[s] = (byte) maxLife;
			timers[s] = unitActive[s] ? leftX : creditsOffset;
			renderX[s] = groundY;
			lastSpawnTick = bonusPoints;
			// slower pace on the first level
			if (lastAlignValue == 0 && lastInput < 6 && !useAltLevel) {
				// On the first level with lastInput below 6, flight time and cooldown are
				// stretched by half: 20 becomes 30.
				if (renderY[s] > 1) renderY[s] += (renderY[s] >> 1);
				if (cooldown > 1) cooldown += (cooldown >> 1);
			}
			if (comboCount > 0) {
				// Each combo step cuts 5%. With comboCount = 2, a flight time of 30 becomes 27.
				renderY[s] -= comboCount * renderY[s] / 20;
				cooldown -= comboCount * cooldown / 20;
			}
		}
	}

	public static final void drawUnitsAndHud() {
		if (detailLevel > 0) {
			graphics.setColor(0x26A6C6);
			int shadowY = groundY + (3 * (maxLife >> 3));
			for (int i = 6; i >= 0; i--) {
				if (cellFlags[i] <= 0) continue;
				// Until a unit has launched, its shadow sits at a fixed height.
				int y = frameDelays[i] > 0 ? enemyY[i] - (cellFlags[i] >> 3) : shadowY;
				int h = cellFlags[i] >> 2;
				// ground marker under each unit
				fillRoundRect(graphics, timers[i] - (cellFlags[i] >> 1), y, cellFlags[i], 4 > h ? 4 : h, 40, 20);
			}
		}
		int shakeTime = bonusPoints - lastHitTick;
		int shake = (shakeTime < 16 ? 1 : 0);
		int yoff = 0;
		if (shake != 0) {
			// The player is still for the first 2 ticks of a hit, then follows the curve with (t -
			// 2) * 128 / 7 as its angle.
			yoff = (shakeTime < 2) ? 0 : sinScale(((shakeTime - 2) << 7) / 7, scrollRange);
		}
		playerY = RectLayout.centerY - yoff;
		if (moveDir == 0) {
			int x = RectLayout.centerX + facing * sideOffset;
			int y = RectLayout.centerY + RectLayout.bottomGap;
			if (shake == 0) {
				int target = adjustForDirection(0);
				// Smoothly transition to target icon frame
				if (displayedIcon < adjustForDirection(4)) {
					// Below frame 4, the icon eases one frame per call toward the target.
					if (displayedIcon > target) displayedIcon = target > displayedIcon - 1 ? target : displayedIcon - 1;
					else displayedIcon = target < displayedIcon + 1 ? target : displayedIcon + 1;
				} else displayedIcon = target;
				drawFrame(graphics, x, y, displayedIcon);
			} else {
				if (shakeTime < 2) {
					displayedIcon = adjustForDirection(3);
					drawFrame(graphics, x, y, displayedIcon);
				} else {
					setClipRect(graphics, 0, 0, screenWidth, y);
					displayedIcon = adjustForDirection(4);
					drawFrame(graphics, x, y + scrollRange - yoff, displayedIcon);
					setClipRect(graphics, 0, 0, screenWidth, screenHeight);
				}
			}
		} else {
			// A move shows frame 1 for 2 ticks, then frame 2. Left-facing frames are 5 higher, as
			// in adjustForDirection.
			displayedIcon = bonusPoints - lastMoveTick < 2 ? 1 : 2;
			if (moveDir < 0) displayedIcon += 5;
			int x = RectLayout.centerX + moveDir * sideOffset;
			int y = RectLayout.centerY + RectLayout.bottomGap;
			drawFrame(graphics, x, y, displayedIcon);
		}
		if (detailLevel > 0) {
			for (int i = 6; i >= 0; i--) {
				// Orbs are drawn in front of the player only once below floorY plus half their
				// size.
				if (cellFlags[i] > 0 && renderX[i] > RectLayout.floorY + (cellFlags[i] >> 1)) {
					int half = cellFlags[i] >> 1;
					drawOrb(graphics, timers[i] - half, renderX[i] - half, cellFlags[i], enabledFlags[i] ? Palette.cooldown2.length - 1 : cellValues[i] - 1, true);
				}
			}
		}
	}

	public static final int adjustForDirection(int frame) {
		if (facing > 0) {
			return frame;
		}
		return frame + 5;
	}

	public static final void drawFrame(Graphics g, int cx, int cy, int frame) {
		drawIndicators(g, 160, cx, cy, frame, false);
	}

	public static final void removeUnit(int slot) {
		cellFlags[slot] = 0;
	}

	public static final void resetUnit(int i) {
		enemyY[i] = groundY;
		tileData2[i] = 0;
		playerFlags[i] = 0;
		timers[i] = 0;
		renderX[i] = 0;
		cellFlags[i] = 0;
		renderY[i] = 0;
		// A far-past spawn tick keeps the 10-tick launch check from firing for an empty slot.
		spawnTick[i] = frameDelays[i] = -10000;
		cellValues[i] = 0;
		enabledFlags[i] = false;
		unitActive[i] = true;
	}

	public static final int findFreeSlot2() {
		for (int i = 6; i >= 0; i--) if (cellFlags[i] == 0) return i;
		return -1;
	}

	public static final void drawOrb(Graphics g, int x, int y, int size, int colorIdx, boolean highlight) {
		int half = size >> 1;
		int cx = x + half;
		int cy = y + half;
		// Java's % keeps the sign, so a key of -1 stays negative and takes the fixed fallback
		// colours.
		colorIdx %= (highlight ? Palette.cooldown2.length : Palette.dayColor.length);

		g.setColor(colorIdx < 0 ? 0x44BEDD : (highlight ? Palette.cooldown2[colorIdx] : Palette.dayColor[colorIdx]));
		fillArc(g, x, y, size, size, 0, 360);

		g.setColor(colorIdx < 0 ? 0x86D5E9 : (highlight ? Palette.cooldown3[colorIdx] : Palette.cooldown1[colorIdx]));
		int third = size / 3;
		int inner = 3 * (size >> 3);
		fillArc(g, cx - third, cy - third, inner, inner, 0, 360);
		int sixth = size / 6;
		int fifth = size / 5;
		fillArc(g, cx + sixth, cy + sixth, fifth, fifth, 0, 360);

		// Small white highlight
		g.setColor(0xFFFFFF);
		int shine = size >> 4;
		int shineSize = inner >> 1;
		fillArc(g, cx - third + shine, cy - third + shine, shineSize, shineSize, 0, 360);
	}

	private static final int getLaneX(int i) {
		int o = RectLayout.widthA - RectLayout.widthB;
		// Value 1 sits left and 3 right. Values 2 and 4 are centred, and 4 is raised by
		// scrollRange.
		int shift = cellValues[i] == 1 ? -o : cellValues[i] == 3 ? o : 0;
		return baseX2 + shift;
	}

	private static final int getLaneY(int i) {
		return baseY2 + (cellValues[i] == 4 ? -scrollRange : menuOffset >> 4);
	}

	public static final void drawOverlay() {
		int o = getScrollOffset(false);
		drawPackedSprite(RectLayout.layerTop, 0, -o, 0, false);
		drawPackedSprite(RectLayout.layerMid, 1, o, 0, false);
		drawPackedSprite(RectLayout.layerBack, 2, 0, -o, true);
	}
}
