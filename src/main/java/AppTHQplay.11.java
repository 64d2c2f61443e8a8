import java.io.DataInputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class AppTHQplay
extends MIDlet
implements Runnable {
    public static int focusTime;

    public static final void failSlot(int n) {
        // A timed-out critter of type hurtTimer ends the game when not downPressed. Other types
        // are only cleared once more than three inputs have been made.
        if (prevDirection > 3 && AppTHQplay.pieceStates[n] != hurtTimer) {
            AppTHQplay.clearSlot(n);
            return;
        }
        AppTHQplay.clearSlot(n);
        if (!downPressed) {
            scoreChanged = true;
            showMessage(strings[23]);
        }
    }

    public static final void updateSlots() {
        // The counter restarts at 555 on every call. Each live slot, highest index first,
        // therefore draws the same scramble inputs every frame, keeping its wobble steady over
        // time.
        Command.nextId = 555;
        for (int slot = 8; slot >= 0; --slot) {
            if (pieceTargetX[slot] < 0) continue;
            // Age in ticks since spawn. State becomes 1 (up) 5 ticks after the delay, and 2
            // (leaving) 10 ticks past delay plus show time.
            int warpAge = levelTime - AppTHQplay.pieceTargetX[slot];
            if (warpAge - AppTHQplay.pieceTargetY[slot] - 10 > AppTHQplay.pieceTimers[slot]) {
                AppTHQplay.effectTypes[slot] = 2;
            } else if (warpAge - 5 > AppTHQplay.pieceTargetY[slot]) {
                AppTHQplay.effectTypes[slot] = 1;
            }
            int dx = warpAge << 7;
            int dy = warpAge << 7;
            ++Command.nextId;
            int jx = sin(dx / (3 + Command.scramble(Command.nextId) % 4), 1);
            ++Command.nextId;
            int jy = sin(dy / (3 + Command.scramble(Command.nextId) % 8), 1);
            // Lanes run 1 to 4 from laneX, with one laneSpacing per lane plus coins and the x
            // wobble.
            AppTHQplay.pieceX[slot] = RectLayout.rect75X + RectLayout.rect96W * (AppTHQplay.effectFrames[slot] - 1) + coins + jx;
            // y is only updated while the slot is inside its hit window. Outside it, drawSlot sets
            // y during the rise and drop animations.
            if (!AppTHQplay.isHitWindow(slot)) continue;
            AppTHQplay.pieceY[slot] = (AppTHQplay.effectTypes[slot] > 0 ? textLineHeight : textY) - AppTHQplay.effectStates[slot] + jy;
        }
    }

    public static final void computeAngle(int n) {
        long dstPacked = AppTHQplay.pack(AppTHQplay.effectY[n], gems);
        // fixedDiv gives the body's fixed-point position between bestScore and totalScore. The
        // source x then starts at textX and moves along mirrored in proportion.
        int hitbox = AppTHQplay.fixedDiv(AppTHQplay.effectY[n] - bestScore, totalScore - bestScore);
        long srcPacked = AppTHQplay.pack(textX + AppTHQplay.fixedMul(mirrored, hitbox), particleLife[n] == 0 ? textLines : textScroll);
        // subtract both 32-bit halves of the packed points separately
        AppTHQplay.effectX[n] = AppTHQplay.angleOf(((long)((int)(dstPacked >> 32) - (int)(srcPacked >> 32)) << 32) | (long)((int)dstPacked - (int)srcPacked) & 0xFFFFFFFFL);
        // Copied here because render reads boardWidth to aim the trail and place the icon of
        // an unfired path.
        boardWidth = AppTHQplay.effectX[n];
    }

    public static final void updateGame2(boolean gowd) {
        if (!isSoftKey) {
            isSoftKey = true;
            // cellSize drops once per wave. isSoftKey stays true until the wave-end branch below
            // clears it.
            cellSize--;
        }
        if (!gowd) {
            AppTHQplay.updateBalls();
        }
        AppTHQplay.updateSlots();
        boolean mode2 = levelTime - focusTime > 10;
        if (bonusChanged) {
            boolean noneSpawned = true;
            int x = 8;
            while (x >= 0) {
                if (pieceTargetX[x] >= 0) {
                    noneSpawned = false;
                }
                --x;
            }
            // No live slot means the wave is over. The next scoreX comes from tilePalettes row 0,
            // and a message 142 to 148 is picked from base plus a random step of 0 to 6.
            if (noneSpawned) {
                bonusChanged = false;
                scoreX = tilePalettes[0][0];
                int base = tilePalettes[0][1] - 1;
                int rnd = Stopwatch.nextRandom();
                int pick = base + (rnd < 0 ? -rnd : rnd) % 7;
                int msg = 142 + (6 < pick ? 6 : pick);
                AppTHQplay.showMessage(msg < 0 ? null : strings[msg]);
                isSoftKey = false;
                scoreY = levelTime;
            }
        }
        int explode = 1;
        while (explode >= 0) {
            if (particleFrames[explode] > 0) {
                int slot = 8;
                while (slot >= 0) {
                    if (effectSpeedY[explode] > 0) {
                        int pitchHeight = particleFrames[explode] / 3;
                        int noteWidth = pitchHeight >> 1;
                        if (AppTHQplay.isHitWindow(slot)) {
                            int notePitch = AppTHQplay.effectSpeedX[explode];
                            boolean colisionCenter = false;
                            // effectY is stored at 3072 units per pixel (49152 / 16). With effectY
                            // 307200 and size 45, this gives 100 - 22 + 7 = 85.
                            int center = AppTHQplay.effectY[explode] * 16 / 49152 - (particleFrames[explode] >> 1) + noteWidth;
                            int c = 2;
                            // Three points along the body are tested, at offsets 0, pitchHeight
                            // and 2 * pitchHeight from center. For size 45 that is 85, 100 and
                            // 115. The test stops at the first hit.
                            while (c >= 0) {
                                colisionCenter = colisionCenter ? true
                                        : AppTHQplay.collides(center + pitchHeight * (2 - c), notePitch, noteWidth, AppTHQplay.pieceX[slot], AppTHQplay.pieceY[slot], AppTHQplay.effectStates[slot], AppTHQplay.particleLife[explode], AppTHQplay.effectTypes[slot]);
                                --c;
                            }
                            if (colisionCenter) {
                                Command.scheduleVolume(AppTHQplay.pieceX[slot] * 49152 / 16, AppTHQplay.pieceY[slot] * 49152 / 16, 10, AppTHQplay.pieceStates[slot] % Palette.warmColors.length, 0);
                                int iterationCount;
                                if (hintIndex == 0) {
                                    iterationCount = 14;
                                } else {
                                    int rnd = Stopwatch.nextRandom();
                                    iterationCount = 8 + (rnd < 0 ? -rnd : rnd) % 2;
                                }
                                queueToggle(iterationCount, 100);
                                // After more than three inputs, hitting a critter not of type
                                // hurtTimer ends the game if not downPressed or while the wave is
                                // ending.
                                if (AppTHQplay.prevDirection > 3 && (!downPressed || bonusChanged) && AppTHQplay.pieceStates[slot] != hurtTimer) {
                                    scoreChanged = true;
                                    AppTHQplay.showMessage(strings[23]);
                                }
                                if (!scoreChanged && !AppTHQplay.isSpecialText()) {
                                    if (hintIndex != 0 && !levelPaused) {
                                        ++AppTHQplay.score;
                                    } else {
                                        int stepScale = levelPaused ? AppTHQplay.softKeyHeight : layoutCenterX;
                                        // Points are the slot multiplier times 20, 30 or 40 for
                                        // layoutCenterX 0, 1, or 2 and up. For example, multiplier 3 at
                                        // layoutCenterX 1 gives 90.
                                        int scale = playerFlags[slot] * (stepScale == 0 ? 20 : (stepScale == 1 ? 30 : 40));
                                        AppTHQplay.score += scale;
                                        int ay = AppTHQplay.effectTypes[slot] == 0 ? RectLayout.rect75Y + RectLayout.rect65H : RectLayout.rect75Y;
                                        int ky = AppTHQplay.effectTypes[slot] == 0 ? RectLayout.rect75Y : RectLayout.rect75Y - RectLayout.rect65H;
                                        Command.scheduleSeek(RectLayout.rect75X + RectLayout.rect96W * (AppTHQplay.effectFrames[slot] - 1) + coins, ay, ky, scale);
                                    }
                                }
                                // The slot is cleared at once so the other path or a later point
                                // cannot score it again.
                                AppTHQplay.clearSlot(slot);
                            }
                        }
                    } else if (!gowd && (AppTHQplay.hasFlagC(false) || AppTHQplay.hasFlagF(false)) && mode2) {
                        // Row 0 is the primary fire key and row 1 the secondary. The row must
                        // match the critter's row in collides.
                        AppTHQplay.particleLife[explode] = (byte)(AppTHQplay.hasFlagC(false) ? 0 : 1);
                        AppTHQplay.computeAngle(explode);
                        // The next free path is readied now, so the one just fired keeps flying
                        // while another waits.
                        AppTHQplay.startPath();
                        focusTime = levelTime;
                        AppTHQplay.effectSpeedY[explode] = levelTime;
                        AppTHQplay.frameStartTime = 0L;
                        AppTHQplay.frameElapsed = 0L;
                        AppTHQplay.startTime = 0L;
                    }
                    --slot;
                }
            }
            --explode;
        }
        if (levelTime - scoreY > scoreX && !bonusChanged) {
            AppTHQplay.spawnEnemy();
        }
        int x = 8;
        while (x >= 0) {
            // Slots still live 15 ticks past delay plus show time are treated as missed.
            if (pieceTargetX[x] >= 0 && levelTime - pieceTargetX[x] > AppTHQplay.pieceTargetY[x] + AppTHQplay.pieceTimers[x] + 15) {
                AppTHQplay.failSlot(x);
            }
            --x;
        }
    }

    public static boolean collides(int x1, int y1, int r1, int x2, int y2, int r2, int hitbox1, int hitbox2) {
        int r22 = r2 >> 1;
        // A raised critter whose y is within half its size of textY counts as row 0. Near
        // the edge it can be hit from either row's rule.
        if (hitbox2 > 0 && y2 < textY + r22 && y2 > textY - r22) {
            hitbox2 = 0;
        }
        // A shot only hits critters on its own row.
        if (hitbox1 != hitbox2) {
            return false;
        }
        // Distances are in 20.12 fixed point. Pixel differences must stay below 2^19, or the shift
        // overflows.
        int dx = x1 - x2 << 12;
        int dy = y1 - y2 << 12;
        return AppTHQplay.fixedSqrt(AppTHQplay.fixedMul(dx, dx) + AppTHQplay.fixedMul(dy, dy)) <= r1 + r2 << 12;
    }

    public static final void spawnEnemy() {
        if (AppTHQplay.isSpecialText() || showHints) {
            return;
        }
        AppTHQplay.advanceCells(true, false);
        // Checked again because loadNextSpawn runs between the two tests.
        if (showHints) {
            return;
        }
        // animPhase 0 spawns nothing. It only sets bonusChanged so updateGame2 ends the wave once every
        // slot is empty.
        if (animPhase == 0) {
            bonusChanged = true;
            return;
        }
        bonusChanged = false;
        int attempts = 0;
        int slot = AppTHQplay.findFreeSlot();
        if (slot < 0) {
            return;
        }
        int rx = 0;
        boolean inWartpTile = false;
        boolean fusionTest = false;
        // tilePalettes row 1 is the spawn record: size, lane (0 = choose), scoreX, delay, show
        // time, score multiplier, type. Size is halved into a radius, e.g. 40 gives 20, and
        // drawing doubles it again.
        effectStates[slot] = (byte)((tilePalettes[1][0] >> 1) * 16 >> 4);
        effectFrames[slot] = tilePalettes[1][1];
        if (effectFrames[slot] == 0) {
            effectFrames[slot] = 1;
            int rnd = Stopwatch.nextRandom();
            int first = 1 + (rnd < 0 ? -rnd : rnd) % 4;
            int lane = 4 < first ? 4 : first;
            boolean noneAdjacent;
            // look for a lane that no live slot uses
            do {
                noneAdjacent = true;
                for (int t = 0; t < 9; t++) {
                    if (pieceTargetX[t] >= 0 && lane == effectFrames[t]) {
                        noneAdjacent = false;
                    }
                }
                if (noneAdjacent) {
                    effectFrames[slot] = (byte)lane;
                    break;
                }
                lane++;
                attempts++;
                if (lane > 4) {
                    lane = 1;
                }
            } while (attempts < 4);
            // Every lane had a live slot. This search starts from lane 1, since effectFrames[slot]
            // still holds the 1 set above, not the random start.
            if (!noneAdjacent) {
                // all lanes busy: join a lane whose critters are all up, else try the next lane
                int searchAttempts = 0;
                while (true) {
                    inWartpTile = false;
                    for (int s = 0; s < 9; s++) {
                        // A slot only counts if it is live, is in the candidate lane and has not
                        // yet reached its exit window (age - 5 < show + delay + 5).
                        if (pieceTargetX[s] < 0 || levelTime - pieceTargetX[s] - 5 >= pieceTimers[s] + pieceTargetY[s] + 5
                                || effectFrames[slot] != effectFrames[s]) {
                            continue;
                        }
                        inWartpTile = true;
                        if (effectTypes[s] <= 0) {
                            continue;
                        }
                        // The lane is shared only if no live slot there is still down (state 0).
                        // The new critter then reuses that slot's pieceTimers as its delay.
                        boolean allWarp = true;
                        for (int s2 = 0; s2 < 9; s2++) {
                            if (pieceTargetX[s2] >= 0 && effectFrames[slot] == effectFrames[s2] && effectTypes[s2] == 0) {
                                allWarp = false;
                            }
                        }
                        if (!allWarp) {
                            continue;
                        }
                        fusionTest = true;
                        rx = pieceTimers[s];
                        searchAttempts = 3;
                        break;
                    }
                    ++searchAttempts;
                    // The lane is busy but not shareable, so try the next lane, wrapping 4 to 1,
                    // for at most three steps.
                    if (inWartpTile && searchAttempts < 4 && !fusionTest) {
                        effectFrames[slot]++;
                        if (effectFrames[slot] > 4) {
                            effectFrames[slot] = 1;
                        }
                    }
                    // An empty lane is kept as is. After four tries the last lane is kept even
                    // though it is busy.
                    if (!inWartpTile || searchAttempts >= 4) {
                        break;
                    }
                }
            }
        }
        scoreX = tilePalettes[1][2];
        pieceTargetY[slot] = inWartpTile && fusionTest ? rx : (int)tilePalettes[1][3];
        pieceTimers[slot] = tilePalettes[1][4];
        playerFlags[slot] = tilePalettes[1][5];
        // In the first ten hits of layoutCenterX 0 outside free play, timings are stretched by half, e.g.
        // 20 becomes 30. Values of 0 or 1 stay unchanged.
        if (layoutCenterX == 0 && displayedBonus < 10 && !levelPaused) {
            if (scoreX > 1) {
                AppTHQplay.scoreX += AppTHQplay.scoreX / 2;
            }
            if (pieceTargetY[slot] > 1) {
                AppTHQplay.pieceTargetY[slot] += AppTHQplay.pieceTargetY[slot] / 2;
            }
            if (pieceTimers[slot] > 1) {
                AppTHQplay.pieceTimers[slot] += AppTHQplay.pieceTimers[slot] / 2;
            }
        }
        pieceStates[slot] = tilePalettes[1][6];
        effectTypes[slot] = 0;
        pieceTargetX[slot] = levelTime;
        scoreY = levelTime;
    }

    public static final void clearSlot(int n) {
        // A negative pieceTargetX marks the slot as free, and every liveness test checks pieceTargetX >=
        // 0. This assumes levelTime never goes negative.
        AppTHQplay.pieceTargetX[n] = -10000;
        AppTHQplay.effectTypes[n] = 0;
    }

    public static final int findFreeSlot() {
        // Slots are searched from index 8 down. Returns -1 when all nine are live.
        int n = 8;
        while (n >= 0) {
            if (pieceTargetX[n] < 0) {
                return n;
            }
            --n;
        }
        return -1;
    }

    public static final void startPath() {
        int n = AppTHQplay.findFreePath();
        if (n < 0) {
            return;
        }
        AppTHQplay.boardX = n;
        AppTHQplay.initPath(n);
    }

    public static final void clearPath(int n) {
        AppTHQplay.particleFrames[n] = 0;
    }

    public static final void initPath(int n) {
        AppTHQplay.particleLife[n] = 0;
        effectY[n] = pieceCount;
        int sz = 45;
        particleFrames[n] = (byte)sz;
        particleTypes[n] = (byte)sz;
        // A new path starts 45 pixels below the graphics, unfired (effectSpeedY -10000) and on row 0.
        effectSpeedX[n] = screenHeight + sz;
        AppTHQplay.effectX[n] = 0;
        AppTHQplay.effectSpeedY[n] = -10000;
        boardY = 0;
    }

    public static final int findFreePath() {
        int i = 1;
        while (i >= 0) {
            if (AppTHQplay.particleFrames[i] == 0) {
                return i;
            }
            --i;
        }
        return -1;
    }

    public static final void drawSlot(Graphics g, int stepH, int stepA, int slot, int phase) {
        // The critter is clipped above textY and its hole sprite below it. The clip is
        // reset to the full graphics at the end, which later drawing relies on.
        setClipRect(g, 0, 0, screenWidth, textY);
        boolean activeGoblin = phase == 1;
        boolean activeMysterious = phase == 10;
        boolean activeMysteriousCritter = phase == 20;
        int fullSize = AppTHQplay.effectStates[slot] << 1;
        int travel = phase < 0 ? fullSize + (textY - textLineHeight)
                : (phase == 0 ? fullSize
                : (!activeMysterious && !activeMysteriousCritter
                        ? (activeGoblin ? textY - textLineHeight + AppTHQplay.effectStates[slot] : textLineHeight + AppTHQplay.effectStates[slot])
                        : (int)AppTHQplay.effectStates[slot]));
        // Progress scaled to 0..128, e.g. step 3 of 5 gives 76.
        int sinScaling = (stepH << 7) / stepA;
        AppTHQplay.pieceY[slot] = phase < 0 ? textY + fullSize - sin(sinScaling, travel)
                : (phase == 0 ? textY + travel - sin(sinScaling, travel)
                : (activeMysterious ? textY + sin(sinScaling, travel)
                : (activeMysteriousCritter ? textLineHeight + sin(sinScaling, travel)
                : (activeGoblin ? textY - sin(sinScaling, travel) + AppTHQplay.effectStates[slot]
                : textLineHeight - sin(sinScaling, travel) + AppTHQplay.effectStates[slot]))));
        drawBubble(g, AppTHQplay.pieceStates[slot], AppTHQplay.pieceX[slot], AppTHQplay.pieceY[slot], slot, fullSize);
        int colTop = !activeMysterious && !activeGoblin ? fullSize : (int)AppTHQplay.effectStates[slot];
        int cosVal;
        if (phase > 0 && !activeMysterious && !activeGoblin) {
            cosVal = colTop;
        } else {
            cosVal = sin(sinScaling, colTop);
        }
        setClipRect(g, 0, textY, screenWidth, screenHeight - textY);
        // Hole sprite tier: 0 or 1 when the doubled size equals pieceTypes[0] or [1], otherwise 2.
        int colMidLow = fullSize == pieceTypes[0] ? 0 : (fullSize == pieceTypes[1] ? 1 : 2);
        drawMenuScene(g, 294 + colMidLow, AppTHQplay.pieceX[slot],
                activeGoblin ? textY - colTop + cosVal : (activeMysterious ? textY - cosVal : textY - (colTop - cosVal)),
                0, fullSize, fullSize, false);
        setClipRect(g, 0, 0, screenWidth, screenHeight);
    }

    public static final void render() {
        if (pieceTargetX == null) {
            return;
        }
        if (defaultX > 0 || hintIndex == 0 || levelPaused) {
            if (introDone && boardVisible) {
                AppTHQplay.drawParticles(true);
            } else {
                int slot = 8;
                while (slot >= 0) {
                    if (pieceTargetX[slot] < 0) {
                        --slot;
                        continue;
                    }
                    // Timeline, with age = ticks since spawn minus 5. Phase 0 or -1 covers the
                    // first 5 ticks, phase 10 the last 10 ticks of the delay, and phase 1 the next
                    // 5. The critter then holds still, then phase 20 runs for 10 ticks and phase 2
                    // after that.
                    int age = levelTime - pieceTargetX[slot] - 5;
                    if (age < 0) {
                        AppTHQplay.drawSlot(graphics, age + 5, 5, slot, pieceTargetY[slot] > 0 ? 0 : -1);
                    } else if (age > pieceTargetY[slot] - 10 && age <= pieceTargetY[slot] && pieceTargetY[slot] > 0) {
                        AppTHQplay.drawSlot(graphics, age - pieceTargetY[slot] + 10, 10, slot, 10);
                    } else if (age > pieceTargetY[slot] && age < pieceTargetY[slot] + 5 && pieceTargetY[slot] > 0) {
                        AppTHQplay.drawSlot(graphics, age - pieceTargetY[slot], 5, slot, 1);
                    } else if (age > pieceTimers[slot] + pieceTargetY[slot] + 5 - 10 && age <= pieceTimers[slot] + pieceTargetY[slot] + 5) {
                        int mage = age - pieceTimers[slot] - pieceTargetY[slot] - 5;
                        AppTHQplay.drawSlot(graphics, mage + 10, 10, slot, 20);
                    } else if (age > pieceTimers[slot] + pieceTargetY[slot] + 5) {
                        int mage = age - pieceTimers[slot] - pieceTargetY[slot] - 5;
                        AppTHQplay.drawSlot(graphics, mage, 5, slot, 2);
                    } else {
                        int critterIndex = pieceStates[slot];
                        int colAlt = effectStates[slot] << 1;
                        if (pieceTargetY[slot] == 0 && age < pieceTargetY[slot] + 5) {
                            drawBubble(graphics, critterIndex, pieceX[slot], textLineHeight, slot, colAlt);
                        } else {
                            drawBubble(graphics, critterIndex, pieceX[slot], pieceY[slot] + effectStates[slot], slot, colAlt);
                        }
                        int colHigh = colAlt;
                        int colHighIdx = colAlt == pieceTypes[0] ? 0 : (colHigh == pieceTypes[1] ? 1 : 2);
                        drawMenuScene(graphics, 294 + colHighIdx, AppTHQplay.pieceX[slot], textY, 0, colHigh, colHigh, false);
                    }
                    --slot;
                }
            }
        }
        // Set when any live path is on row 0. Raised critters are then drawn again after the
        // paths, on top of them.
        boolean isGoblin = false;
        int critterIndex = 226 + AppTHQplay.getSavedPart(AppTHQplay.getReplayIndex(), 0);
        int path = 1;
        while (path >= 0) {
            if (AppTHQplay.particleFrames[path] > 0) {
                if (!isGoblin) {
                    isGoblin = particleLife[path] == 0;
                }
                int colHeight = AppTHQplay.particleFrames[path] / 3;
                int colMid = colHeight >> 1;
                int centerX = AppTHQplay.effectY[path] * 16 / 49152;
                int hitX = centerX - (AppTHQplay.particleFrames[path] >> 1);
                int hitY = AppTHQplay.effectSpeedX[path] - colMid;
                graphics.setColor(0x26A6C6);
                int colOffY = 0;
                if (AppTHQplay.effectSpeedY[path] < 0) {
                    int idleY = rank + colHeight - colMid;
                    colOffY = levelTime - focusTime > 10 ? idleY : (idleY > hitY + colHeight ? idleY : hitY + colHeight);
                } else if (!AppTHQplay.isSpecialText()) {
                    colOffY = particleLife[path] == 0 ? hitY + colHeight : hitY + colHeight + sin((levelTime - AppTHQplay.effectSpeedY[path] << 7) / AppTHQplay.misses, 5 * (rank - stars) >> 1);
                }
                if (AppTHQplay.effectSpeedY[path] >= 0) {
                    AppTHQplay.fillRoundRect(graphics, hitX, colOffY, AppTHQplay.particleTypes[path], AppTHQplay.particleTypes[path] / 3, 40, 20);
                }
                int critterOffset = 0;
                if (AppTHQplay.effectSpeedY[path] < 0) {
                    int critterX = screenWidth >> 1;
                    AppTHQplay.drawTrail(graphics, AppTHQplay.boardWidth, critterX, hitY + 40, 40);
                    critterOffset = critterX - AppTHQplay.cos(AppTHQplay.boardWidth, 40) - 14;
                    // The icon is drawn in two layers, layer 0 before the launcher sprite and
                    // layer 1 after it.
                    drawSprite(graphics, critterIndex, critterOffset, hitY, 0);
                }
                if (AppTHQplay.effectSpeedY[path] < 0) {
                    drawSprite(graphics, 297, hitX, hitY, 0);
                } else {
                    graphics.setColor(0xA60004);
                    AppTHQplay.fillRoundRect(graphics, hitX, hitY, AppTHQplay.particleFrames[path], colHeight, 40, 20);
                    int hitP = AppTHQplay.particleFrames[path] / 5;
                    graphics.setColor(0xFD0001);
                    AppTHQplay.fillRoundRect(graphics, hitX, hitY, AppTHQplay.particleFrames[path], AppTHQplay.particleFrames[path] >> 2, 40, 20);
                    graphics.setColor(0xFF7D49);
                    AppTHQplay.fillRoundRect(graphics, centerX - (hitP << 1), AppTHQplay.effectSpeedX[path] - AppTHQplay.particleFrames[path] / 7, hitP << 2, 7 * (AppTHQplay.particleFrames[path] >> 5), 40, 20);
                }
                if (critterOffset > 0) {
                    drawSprite(graphics, critterIndex, critterOffset, hitY, 1);
                }
            }
            --path;
        }
        if (isGoblin) {
            int slot = 8;
            while (slot >= 0) {
                int l = levelTime - AppTHQplay.pieceTargetX[slot] - 5;
                if ((AppTHQplay.pieceTargetY[slot] > 0 || l > AppTHQplay.pieceTargetY[slot] + 5) && AppTHQplay.pieceTargetX[slot] >= 0
                        && AppTHQplay.effectTypes[slot] > 0 && l > AppTHQplay.pieceTargetY[slot]
                        && l < AppTHQplay.pieceTargetY[slot] + AppTHQplay.pieceTimers[slot] + 5 - 10) {
                    int aOffY = AppTHQplay.isHitWindow(slot) ? AppTHQplay.pieceY[slot] + AppTHQplay.effectStates[slot] : AppTHQplay.pieceY[slot];
                    drawBubble(graphics, AppTHQplay.pieceStates[slot], AppTHQplay.pieceX[slot], aOffY, slot, AppTHQplay.effectStates[slot] << 1);
                }
                --slot;
            }
        }
    }

    public static final void drawFrame(Graphics g, int clipW, int clipH) {
        int readIdx = AppTHQplay.getReplayIndex();
        int critterI = AppTHQplay.getSavedPart(readIdx, 0);
        int gemI = AppTHQplay.getSavedPart(readIdx, 5);
        int hpI = AppTHQplay.getSavedPart(readIdx, 1);
        // four 16-bit fields: left, top, width, height from the high word down
        long xyWH = RectLayout.rect156;
        int left = clipW - 4;
        int top = clipH;
        int height = (int)xyWH & 0xFFFF;
        int width = (int)(xyWH >> 16) & 0xFFFF;
        int offYPlus = ((int)(xyWH >> 32) & 0xFFFF) - offsetY;
        int offXPlus = ((int)(xyWH >> 48) & 0xFFFF) - offsetX;
        pushDrawState(offXPlus + left, offYPlus + top, width, height, offXPlus, offYPlus);
        drawSprite(g, 202 + critterI, screenWidth, 0);
        int dir = AppTHQplay.getDirection(readIdx);
        // A field 3 value of 2 gives -1 and skips the image; there are six images per direction.
        if (dir >= 0) {
            drawSprite(g, 214 + dir * 6 + gemI, screenWidth, 0);
        }
        // isFastType picks the second group of four images.
        drawSprite(g, 206 + (AppTHQplay.isFastType(readIdx) << 2) + hpI, screenWidth, 0);
        // pop the state pushed above and restore the previous viewport
        stackTop -= 2;
        // The popped order must mirror what pushViewport pushed. Width and height are read in
        // place, and stackTop is left just above them.
        int dy2 = stack[--stackTop];
        int dx2 = stack[--stackTop];
        int dy1 = stack[--stackTop];
        int dx1 = stack[--stackTop];
        int savedHeight = screenHeight = stack[stackTop - 1];
        int savedWidth = screenWidth = stack[stackTop - 2];
        graphics.translate(-dx1, -dy1);
        setClipRect(graphics, 0, 0, savedWidth, savedHeight);
        offsetX -= dx2;
        offsetY -= dy2;
    }

    public static final int isFastType(int readIdx) {
        switch (AppTHQplay.getSavedPart(readIdx, 2)) {
            case 0: 
            case 4: 
            case 5: {
                return 1;
            }
        }
        return 0;
    }

    public static final int getDirection(int readIdx) {
        switch (AppTHQplay.getSavedPart(readIdx, 3)) {
            case 2: {
                return -1;
            }
            case 1: {
                return 1;
            }
        }
        return 0;
    }

}
