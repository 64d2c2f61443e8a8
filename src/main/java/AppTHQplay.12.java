import java.io.DataInputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AppTHQplay extends MIDlet implements Runnable {

	public static final void drawTrail(Graphics g, int targetAngle, int x, int y, int r) {
		if ((levelPaused ? softKeyHeight < 2 : layoutCenterX < 2) && levelTime - boardY > 10) {
			// boardWidth holds last frame's boardHeight. An effect fires at the newest segment only
			// when the trail has grown past 3.
			if (boardHeight != boardWidth && boardHeight > 3) {
				// positions are converted to fixed point: 16 pixels = 0xC000 units
				Command.scheduleVolume((x - cos(targetAngle, cellSize * (boardWidth - 1))) * 0xC000 / 16,
					(y - sin(targetAngle, cellSize * (boardWidth - 1))) * 0xC000 / 16,
					10, 0, -1);
			}
			int spriteIndex = 0;
			for (int i = 0; i < boardHeight; i++) {
				int range = cellSize * i;
				int trailY = sin(targetAngle, range);
				if (i > 3) {
					drawSprite(g, 289, x - cos(targetAngle, range), y - trailY, spriteIndex);
					if ((i & 1) == 0) {
						// Beyond the fourth segment, the sprite index steps up every second
						// segment and is capped at 3.
						spriteIndex = (3 < ++spriteIndex) ? 3 : spriteIndex;
					}
				}
			}
		}
		boardWidth = boardHeight;
		int stateValue = getSavedPart(getReplayIndex(), 0);
		// Seven offset pairs are drawn, each mirrored on both sides. Each line is drawn twice one
		// pixel apart for a 2-pixel width. The outermost pair uses the second colour.
		for (int i = 6; i >= 0; i--) {
			g.setColor(i == 6 ? Palette.trailColors[stateValue][1] : Palette.trailColors[stateValue][0]);
			int offsetX = cos(targetAngle - 384, i);
			int offsetY = sin(targetAngle - 384, i);
			int extentX = cos(targetAngle, r);
			int extentY = sin(targetAngle, r);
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
		Command.nextId = 555;
		// While anything is frozen, the bobbing is held at time 0.
		int animFrame = statusColor > 0 ? 0 : clock.elapsedMs;
		int mainAnim = getTick();
		for (int i = 3; i >= 0; i--) {
			Command.nextId++;
			int frameIdx = 1 + Command.scramble(Command.nextId) % 2;
			int topX = RectLayout.rect92X + (RectLayout.rect96W * i + playerState);
			int topY = RectLayout.rect6Y + RectLayout.rect21Y;
			if (darken) {
				// In darkened mode, bubbles are drawn only while the tick is below 1024.
				if (mainAnim < 1024) {
					setClipRect(graphics, 0, 0, screenWidth, targetX);
					int waveAmt = sin(mainAnim >> 3, 9 * (slotTypes[frameIdx] >> 3));
					drawBubble(graphics, i, topX, topY + waveAmt, -i % 3 - 1, slotTypes[frameIdx]);
					// mirrored reflection below the horizon
					setClipRect(graphics, 0, targetX, screenWidth, screenHeight - targetX);
					int reflectSize = slotTypes[frameIdx] << 1;
					int spriteIdx = slotTypes[frameIdx] == slotTypes[0] ? 0 : slotTypes[frameIdx] == slotTypes[1] ? 1 : 2;
					drawMenuScene(graphics, 294 + spriteIdx, topX - (frameIdx >> 1), topY - waveAmt, frameIdx, reflectSize, reflectSize, false);
					setClipRect(graphics, 0, 0, screenWidth, screenHeight);
				}
			}
			else {
				Command.nextId++;
				int sinValue = sin((animFrame << 7) / (96 * i + Command.scramble(Command.nextId) % 512), 2);
				int reflectSize = slotTypes[frameIdx] << 1;
				int spriteIdx = slotTypes[frameIdx] == slotTypes[0] ? 0 : slotTypes[frameIdx] == slotTypes[1] ? 1 : 2;
				drawMenuScene(graphics, 294 + spriteIdx, topX - (frameIdx >> 1), topY - 3 - (sinValue >> 1), 0, reflectSize, reflectSize, false);
				drawBubble(graphics, i, topX, topY + sinValue, -i % 3 - 1, slotTypes[frameIdx]);
			}
		}
	}

	public static final void drawBubble(Graphics g, int colorIdx, int cx, int cy, int rect, int size) {
		// The clip is saved only with detail on. The restore at the end follows the same test, so
		// the two must stay paired.
		if (defaultX > 0) {
			saveClip(g);
		}
		setClipRect(g, 0, 0, screenWidth, targetX);
		// This resets the shared counter too, so after each bubble the caller's sequence starts
		// again from 555.
		Command.nextId = 555;
		if (defaultX > 0 && rect >= 0) {
			g.setColor(0);
			int isBurst = 0;
			if (effectStates[rect] == 2) {
				isBurst = 1;
			}
			int ox = cx;
			int oy = cy;
			int tx = ox;
			int ty = oy + 6;
			int phase = levelTime >> 1;
			// string hanging below the bubble, drawn in 10 swaying segments
			for (int i = 9; i >= 0; i--) {
				int wave = sin((phase + (9 - i)) * 48 & 0x1ff, 2);
				int endX = 9 - i == 0 ? tx + wave : tx;
				int lift = 0;
				if (isBurst != 0) {
					// A burst string is lifted about 1.19 times the gap to the horizon. A 32-pixel
					// gap lifts it 38.
					lift = (targetX - (cy + size)) * 38 >> 5;
				}
				drawLine(g, ox, oy + lift, endX, ty + lift);
				drawLine(g, ox + 1, oy + lift, endX + 1, ty + lift);
				ox = endX;
				oy = ty;
				tx = cx + wave;
				ty += 6;
			}
		}

		int headX = cx + sin((levelTime >> 1) * 48 & 0x1ff, 2);
		int spriteIndex = (size == slotTypes[0]) ? 0 : (size == slotTypes[1] ? 1 : 2);
		// A negative rect gives a frame directly: -1 is frame 0 and -2 is frame 1.
		drawSprite(g, 291 + spriteIndex, headX, cy, rect < 0 ? -(rect + 1) : (int) slotStates[rect]);
		if (defaultX > 0) {
			g.setColor(Palette.dayColor[colorIdx % Palette.dayColor.length]);
			g.fillRect(headX - 3 + 1, cy - 1, 6, 6);
		}
		if (defaultX == 0) {
			setClipRect(g, 0, 0, screenWidth, screenHeight);
		} else {
			restoreClip(g);
		}
	}

	private static boolean isHitWindow(int i) {
		// There are two windows after spawn: 5 to first+5 ticks, then first+10 to first+10+second.
		// For first = 20 and second = 8, that is ticks 5–25 and 30–38.
		int delta = levelTime - pieceTargetX[i];
		int extraTime = pieceTargetY[i] + 10;
		if ((delta >= 5 && delta <= pieceTargetY[i] + 5) ||
			(delta >= extraTime && delta <= extraTime + pieceTimers[i])) {
			return true;
		}
		return false;
	}

	public static final void drawSideBars() {
		int off = computeTimeBar(false);
		drawPackedSprite(RectLayout.rect115, 0, 0, -off, true);
		drawPackedSprite(RectLayout.rect121, 1, 0, off, true);
	}

	public static final void loadLevelData() {
		String s = "/minigame1-party";
		textBuffer.setLength(0);
		textBuffer.append(s);
		// The file name takes a 1-based level number, so level 0 loads "/minigame1-party1".
		textBuffer.append(levelPaused ? softKeyHeight + 1 : layoutCenterX + 1);
		loadLevelPair(textBuffer.toString(), "/minigame1-levels", softKeyRightX, 5);
		bitState = 1;
		prevCursorCol = 0;
		comboTimer = 0;
		chainCount = 0;
		clearCount = 0;
		// The -10000 tick marks keep the hit shake and the move-start frame from firing at level
		// start.
		clearTimer = -10000;
		dropCount = -10000;
		displayedScore = 0;
		for (int i = 6; i >= 0; i--) resetUnit(i);
	}

	public static final void updateUnits(boolean paused) {
		updateUnitPositions();
		if (paused) return;
		int keys = computeFlagsAll(false);
		// For 16 ticks after a hit, input is ignored. This is the same window as the shake in
		// drawUnitsAndHud.
		int shouldStop = levelTime - clearTimer < 16 ? 1 : 0;
		chainCount = 0;
		if (shouldStop == 0) {
			chainCount = !hasFlagD() && !hasFlagF(false) ? 0 : -1;
		}
		if (chainCount < 0) {
			clearTimer = levelTime;
			lastTickTime = frameNano = startTime = 0L;
		}
		int dir = 0;
		// Bit 2 moves right and bit 8 moves left. Both held together cancel to 0.
		if ((keys & 2) != 0) dir = 1;
		if ((keys & 8) != 0) dir += -1;
		comboTimer = chainCount >= 0 && shouldStop == 0 ? dir : 0;
		if (dir != 0) bitState = dir;
		if (comboTimer != 0 && prevCursorCol == 0) dropCount = levelTime;
		if (bonusChanged) {
			boolean b = true;
			for (int i = 6; i >= 0; i--) if (cellTypes[i] > 0) b = false;
			// Once every slot is empty, the first pass restarts the timer. About 11 ticks later
			// the popup shows and spawning resumes.
			if (b) {
				if (levelTime - scoreY > 20) scoreY = levelTime;
				else if (levelTime - scoreY > 10) {
					scoreX = tilePalettes[0][0];
					int rnd = Stopwatch.nextRandom();
					int msg = tilePalettes[0][1] - 1 + (rnd < 0 ? -rnd : rnd) % 7;
					// The text index is capped at 148. A negative result shows no text.
					int textIdx = 142 + (6 < msg ? 6 : msg);
					showPopup(textIdx < 0 ? null : strings[textIdx]);
					scoreY = levelTime;
					bonusChanged = false;
				}
			}
		}
		boolean keyPressed = prevDirection > 3;
		for (int i = 6; i >= 0; i--) {
			if (cellTypes[i] <= 0) continue;
			int delta = levelTime - keyRepeat[i];
			// A unit is judged only on the one tick where it has flown exactly rowTargets ticks. If
			// that tick is never seen, the unit gets no judgement and is dropped 10 ticks later.
			if (delta == rowTargets[i]) {
				boolean match = false;
				if (cellStates[i] == 1) match = comboTimer < 0;
				else if (cellStates[i] == 3) match = comboTimer > 0;
				else if (cellStates[i] == 4) match = clearCount < RectLayout.rect169Y - textX;
				else match = (comboTimer == 0) && clearCount > RectLayout.rect169Y - textX;
				// Avoid units share the last cooldown2 entry as their key. Other units use
				// cellStates - 1, which is 0 to 3.
				int orbKey = cellRevealed[i] ? Palette.cooldown2.length - 1 : cellStates[i] - 1;

				// A penalty needs downPressed to be false and one of three cases. Either a normal
				// unit was missed, or an avoid unit (cellRevealed) was matched, or a streak above
				// 3 matched with the wrong remembered colour.
				if ((!match && !cellRevealed[i] || match && cellRevealed[i] || match && keyPressed && hurtTimer != orbKey) && !downPressed) {
					// With a streak above 3, a miss while hurtTimer differs from this orb's
					// key does nothing. The unit is left to expire.
					if (!keyPressed || match || hurtTimer == orbKey) {
						scoreChanged = true;
						showPopup(strings[23]);
						if (cellRevealed[i] || match && keyPressed && hurtTimer != orbKey) {
							Command.scheduleVolume(columnOffsets[i] * 0xC000 / 16, rowOffsets[i] * 0xC000 / 16, 10, cellStates[i] - 1, cellRevealed[i] ? 2000 : 1);
							int rnd;
							queueToggle(hintIndex == 0 ? 14 : 10 + ((rnd = Stopwatch.nextRandom()) < 0 ? -rnd : rnd) % 2, 100);
							removeUnit(i);
						}
					}
				} else if (!cellRevealed[i]) {
					if (!scoreChanged && !isSpecialText()) {
						// On a harder hintIndex outside the alternate level, the score counts
						// catches one by one.
						if (hintIndex != 0 && !levelPaused) {
							score++;
						} else {
							int level = levelPaused ? softKeyHeight : layoutCenterX;
							// Points per catch are the unit value times 10, 15 or 20 by level. For
							// example, value 3 on level 1 scores 45.
							int multiplier = level == 0 ? 10 : (level == 1 ? 15 : 20);
							int pointValue = playerFlags[i] * multiplier;
							score += pointValue;
							Command.scheduleSeek(getLaneX(i), getLaneY(i), getLaneY(i) - misses, pointValue);
						}
					}
					Command.scheduleVolume(columnOffsets[i] * 0xC000 / 16, rowOffsets[i] * 0xC000 / 16, 10, cellStates[i] - 1, 1);
					int rnd;
					queueToggle(hintIndex == 0 ? 14 : 10 + ((rnd = Stopwatch.nextRandom()) < 0 ? -rnd : rnd) % 2, 100);
					removeUnit(i);
				}
			} else if (delta >= rowTargets[i] + 10 && keyRepeat[i] > 0) {
				removeUnit(i);
			}
		}
		if (levelTime - scoreY > scoreX && !scoreChanged && !bonusChanged) spawnUnit();
		prevCursorCol = comboTimer;
	}

	public static final void updateUnitPositions() {
		for (int i = 6; i >= 0; i--) {
			if (cellTypes[i] <= 0) continue;
			int spawnDelta = levelTime - pieceTargetX[i];
			// The unit waits 10 ticks at the launch point. On the 10th tick its flight starts, and
			// the launch angle is fixed once in columnTargets.
			if (spawnDelta == 10) {
				// Set up movement toward lane/target
				keyRepeat[i] = levelTime;
				int laneX = getLaneX(i);
				int laneY = getLaneY(i);

				long posA = AppTHQplay.pack(laneX * 0xC000 / 16, laneY * 0xC000 / 16);
				long posB = cellMarked[i] ? levelStartTime : pauseStartTime;
				int hiA = (int)(posA >> 0x20);
				int hiB = (int)(posB >> 0x20);
				int loA = (int)posA;
				int loB = (int)posB;
				// The two packed positions are subtracted half by half: x in the high 32 bits, y
				// in the low 32 bits. The low difference is masked so a negative y difference does
				// not sign-extend into the x half. The result is the vector from the lane target
				// back to the launch point.
				long diff = ((long)(hiB - hiA) << 0x20) | ((loB - loA) & 0xFFFFFFFFL);

				columnTargets[i] = AppTHQplay.angleOf(diff);
			} else if (spawnDelta > 10) {
				// Animate movement, update position
				int delta = levelTime - keyRepeat[i];
				int v = rowTargets[i];
				// normT runs from 0 to 128 over the flight. For example, v = 16 and delta = 8 give
				// 64. v is the flight length from spawnUnit and is used as the divisor.
				int normT = (delta << 7) / v;

				cellTypes[i] = (byte)(hits - sin(normT >> 1, textLines));

				// The unit vanishes once its size reaches the smallest value the curve can give.
				if (cellTypes[i] == hits - textLines) removeUnit(i);

				if (delta < v) {
					int x0 = getLaneX(i);
					int y0 = getLaneY(i);
					int floor = RectLayout.rect169Y + RectLayout.rect169H;

					columnOffsets[i] = (cellMarked[i] ? stars + sin(normT, x0 - stars) : coins + sin(normT, x0 - coins));
					rowOffsets[i] = gems + sin(normT, y0 - gems);
					columnHeights[i] = gems + sin(normT, floor - gems);
				} else {
					// Final landing physics: push both positions along the launch angle
					long packedA = AppTHQplay.pack(columnOffsets[i] * 0xC000 / 16, rowOffsets[i] * 0xC000 / 16);
					long packedB = AppTHQplay.pack(columnOffsets[i] * 0xC000 / 16, columnHeights[i] * 0xC000 / 16);
					boolean up = !cellMarked[i] && cellStates[i] != 1;
					// After landing, each tick moves the unit by a fixed step along the launch
					// angle. At 3072 units per pixel, 3000 is just under one pixel, so x = 100
					// with a full -3000 step gives (307200 - 3000) * 16 / 0xC000 = 99.
					int vCos = up ? -3000 : -8000;
					long packedV = AppTHQplay.pack(cos(columnTargets[i], vCos), -sin(columnTargets[i], 3000));

					// This is the same per-half arithmetic as the subtraction above, but adding
					// the velocity to each packed position. An add on the whole long would carry
					// the low half into the high half.
					long sumA = ((long)((int)(packedA >> 0x20) + (int)(packedV >> 0x20)) << 0x20) | (((int)packedA + (int)packedV) & 0xFFFFFFFFL);
					long sumB = ((long)((int)(packedB >> 0x20) + (int)(packedV >> 0x20)) << 0x20) | (((int)packedB + (int)packedV) & 0xFFFFFFFFL);

					columnHeights[i] = (int)sumB * 16 / 0xC000;
					columnOffsets[i] = (int)(sumA >> 0x20) * 16 / 0xC000;
					rowOffsets[i] = (int)sumA * 16 / 0xC000;
				}
			}
		}
	}

	public static final void spawnUnit() {
		if (isSpecialText() || showHints) return;
		// setPausedState can set showHints, so the flag is checked again after the call.
		advanceCells(true, false);
		if (showHints) return;
		if (mapWidth == 0) {
			bonusChanged = true;
		} else {
			bonusChanged = false;
			int s = findFreeSlot2();
			// When all seven slots are busy, scoreY is left alone, so a spawn is tried
			// again on the next tick.
			if (s < 0) return;
			resetUnit(s);
			// The bits are applied in order, so when several are set the highest one wins and
			// overwrites the slot fields and scoreX.
			if ((mapWidth & 2) != 0) {
				cellStates[s] = 1;
				cellMarked[s] = tilePalettes[1][0] == 0;
				// The flight length is 8 ticks plus the table entry.
				rowTargets[s] = 8 + 1 * tilePalettes[1][1];
				scoreX = tilePalettes[1][2];
				cellRevealed[s] = tilePalettes[1][4] != 0;
				playerFlags[s] = tilePalettes[1][5];
			}
			if ((mapWidth & 4) != 0) {
				cellStates[s] = 2;
				cellMarked[s] = tilePalettes[2][0] == 0;
				rowTargets[s] = 8 + 1 * tilePalettes[2][1];
				scoreX = tilePalettes[2][2];
				cellRevealed[s] = tilePalettes[2][4] != 0;
				playerFlags[s] = tilePalettes[2][5];
			}
			if ((mapWidth & 8) != 0) {
				cellStates[s] = 3;
				cellMarked[s] = tilePalettes[3][0] == 0;
				rowTargets[s] = 8 + 1 * tilePalettes[3][1];
				scoreX = tilePalettes[3][2];
				cellRevealed[s] = tilePalettes[3][4] != 0;
				playerFlags[s] = tilePalettes[3][5];
			}
			if ((mapWidth & 16) != 0) {
				cellStates[s] = 4;
				cellMarked[s] = tilePalettes[4][0] == 0;
				rowTargets[s] = 8 + 1 * tilePalettes[4][1];
				scoreX = tilePalettes[4][2];
				cellRevealed[s] = tilePalettes[4][4] != 0;
				playerFlags[s] = tilePalettes[4][5];
			}
			pieceTargetX[s] = levelTime;
			cellTypes[s] = (byte) hits;
			columnOffsets[s] = cellMarked[s] ? stars : coins;
			rowOffsets[s] = gems;
			scoreY = levelTime;
			// slower pace on the first level
			if (layoutCenterX == 0 && displayedBonus < 6 && !levelPaused) {
				// On the first level with displayedBonus below 6, flight time and scoreX are
				// stretched by half: 20 becomes 30.
				if (rowTargets[s] > 1) rowTargets[s] += (rowTargets[s] >> 1);
				if (scoreX > 1) scoreX += (scoreX >> 1);
			}
			if (lastInput > 0) {
				// Each combo step cuts 5%. With lastInput = 2, a flight time of 30 becomes 27.
				rowTargets[s] -= lastInput * rowTargets[s] / 20;
				scoreX -= lastInput * scoreX / 20;
			}
		}
	}

	public static final void drawUnitsAndHud() {
		if (defaultX > 0) {
			graphics.setColor(0x26A6C6);
			int shadowY = gems + (3 * (hits >> 3));
			for (int i = 6; i >= 0; i--) {
				if (cellTypes[i] <= 0) continue;
				// Until a unit has launched, its shadow sits at a fixed height.
				int y = keyRepeat[i] > 0 ? columnHeights[i] - (cellTypes[i] >> 3) : shadowY;
				int h = cellTypes[i] >> 2;
				// ground marker under each unit
				fillRoundRect(graphics, columnOffsets[i] - (cellTypes[i] >> 1), y, cellTypes[i], 4 > h ? 4 : h, 40, 20);
			}
		}
		int shakeTime = levelTime - clearTimer;
		int shake = (shakeTime < 16 ? 1 : 0);
		int yoff = 0;
		if (shake != 0) {
			// The player is still for the first 2 ticks of a hit, then follows the curve with (t -
			// 2) * 128 / 7 as its angle.
			yoff = (shakeTime < 2) ? 0 : sin(((shakeTime - 2) << 7) / 7, bestScore);
		}
		clearCount = RectLayout.rect169Y - yoff;
		if (comboTimer == 0) {
			int x = RectLayout.rect169X + bitState * textScroll;
			int y = RectLayout.rect169Y + RectLayout.rect169H;
			if (shake == 0) {
				int target = adjustForDirection(0);
				// Smoothly transition to target icon frame
				if (displayedScore < adjustForDirection(4)) {
					// Below frame 4, the icon eases one frame per call toward the target.
					if (displayedScore > target) displayedScore = target > displayedScore - 1 ? target : displayedScore - 1;
					else displayedScore = target < displayedScore + 1 ? target : displayedScore + 1;
				} else displayedScore = target;
				drawFrame(graphics, x, y, displayedScore);
			} else {
				if (shakeTime < 2) {
					displayedScore = adjustForDirection(3);
					drawFrame(graphics, x, y, displayedScore);
				} else {
					setClipRect(graphics, 0, 0, screenWidth, y);
					displayedScore = adjustForDirection(4);
					drawFrame(graphics, x, y + bestScore - yoff, displayedScore);
					setClipRect(graphics, 0, 0, screenWidth, screenHeight);
				}
			}
		} else {
			// A move shows frame 1 for 2 ticks, then frame 2. Left-bitState frames are 5 higher, as
			// in adjustForDirection.
			displayedScore = levelTime - dropCount < 2 ? 1 : 2;
			if (comboTimer < 0) displayedScore += 5;
			int x = RectLayout.rect169X + comboTimer * textScroll;
			int y = RectLayout.rect169Y + RectLayout.rect169H;
			drawFrame(graphics, x, y, displayedScore);
		}
		if (defaultX > 0) {
			for (int i = 6; i >= 0; i--) {
				// Orbs are drawn in front of the player only once below floorY plus half their
				// size.
				if (cellTypes[i] > 0 && rowOffsets[i] > RectLayout.rect169Y + (cellTypes[i] >> 1)) {
					int half = cellTypes[i] >> 1;
					drawOrb(graphics, columnOffsets[i] - half, rowOffsets[i] - half, cellTypes[i], cellRevealed[i] ? Palette.cooldown2.length - 1 : cellStates[i] - 1, true);
				}
			}
		}
	}

	public static final int adjustForDirection(int frame) {
		if (bitState > 0) {
			return frame;
		}
		return frame + 5;
	}

	public static final void drawFrame(Graphics g, int cx, int cy, int frame) {
		drawIndicators(g, 160, cx, cy, frame, false);
	}

	public static final void removeUnit(int slot) {
		cellTypes[slot] = 0;
	}

	public static final void resetUnit(int i) {
		columnHeights[i] = gems;
		columnTargets[i] = 0;
		playerFlags[i] = 0;
		columnOffsets[i] = 0;
		rowOffsets[i] = 0;
		cellTypes[i] = 0;
		rowTargets[i] = 0;
		// A far-past spawn tick keeps the 10-tick launch check from firing for an empty slot.
		pieceTargetX[i] = keyRepeat[i] = -10000;
		cellStates[i] = 0;
		cellRevealed[i] = false;
		cellMarked[i] = true;
	}

	public static final int findFreeSlot2() {
		for (int i = 6; i >= 0; i--) if (cellTypes[i] == 0) return i;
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
		fillArcRange(g, x, y, size, size, 0, 360);

		g.setColor(colorIdx < 0 ? 0x86D5E9 : (highlight ? Palette.cooldown3[colorIdx] : Palette.cooldown1[colorIdx]));
		int third = size / 3;
		int inner = 3 * (size >> 3);
		fillArcRange(g, cx - third, cy - third, inner, inner, 0, 360);
		int sixth = size / 6;
		int fifth = size / 5;
		fillArcRange(g, cx + sixth, cy + sixth, fifth, fifth, 0, 360);

		// Small white highlight
		g.setColor(0xFFFFFF);
		int shine = size >> 4;
		int shineSize = inner >> 1;
		fillArcRange(g, cx - third + shine, cy - third + shine, shineSize, shineSize, 0, 360);
	}

	private static final int getLaneX(int i) {
		int o = RectLayout.rect169W - RectLayout.rect21X;
		// Value 1 sits left and 3 right. Values 2 and 4 are centred, and 4 is raised by
		// bestScore.
		int shift = cellStates[i] == 1 ? -o : cellStates[i] == 3 ? o : 0;
		return totalScore + shift;
	}

	private static final int getLaneY(int i) {
		return rank + (cellStates[i] == 4 ? -bestScore : misses >> 4);
	}

	public static final void drawOverlay() {
		int o = computeTimeBar(false);
		drawPackedSprite(RectLayout.rect149, 0, -o, 0, false);
		drawPackedSprite(RectLayout.rect10, 1, o, 0, false);
		drawPackedSprite(RectLayout.rect115, 2, 0, -o, true);
	}
}
