import java.io.DataInputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class AppTHQplay
extends MIDlet
implements Runnable {
    public static int frameRate = 60;
    public static Graphics screen;
    public static int screenWidth;
    public static int screenHeight;
    public static int offsetX;
    public static int offsetY;
    public static int[] stateStack = new int[72];
    public static int stackTop;
    public static final String[] strings = new String[351];
    public static DataInputStream dataIn;
    private static short[][] shortData;
    private static byte[][] tileData;
    private static byte[][] levelData;
    private static byte[][] extraData;
    public static long startTime;
    public static long idleTicks;
    public static long pendingTicks;
    public static int gameState;
    public static int timerValue;
    public static int stage;
    public static int menuIndex;
    public static int freePlayStage;
    public static int keyCode;
    public static int padSize;
    public static int leftPixelX;
    public static int rightPixelX;
    public static int focusX;
    public static int focusLeftX;
    public static int halfHeight;
    public static int focusCellX;
    public static int focusCellY;
    public static int contentBottom;
    public static int contentTop;
    public static int bottomCell;
    public static int topCell;
    public static int bottomCellSpan;
    private static Graphics bufferGraphics2;
    public static int score;
    public static int cooldown;
    public static int lastSpawnTick;
    public static boolean gameOver2;
    public static boolean active2;
    public static int hitCount;
    public static boolean paused3;
    public static byte[] playerFlags;
    public static int lastInput;
    public static byte[][] colorTable3;
    public static int animPhase;
    public static int pendingMask;
    public static int spawnTimer;
    public static int bonusCount;
    public static int spawnCount;
    public static int levelTimer;
    public static byte[] sizeTiers;
    public static byte[] slotType;
    public static int[] slotX;
    public static int[] slotY;
    public static int[] spawnTick;
    public static int[] delayTicks;
    public static int[] showTicks;
    public static byte[] slotState;
    public static byte[] slotLane;
    public static byte[] slotSize;
    public static int[] angles;
    public static int[] bodyX;
    public static int[] bodyTarget;
    public static int[] activeTick;
    public static byte[] decodeBuffer;
    public static byte[] activeFlags;
    public static byte[] rowFlags;
    public static int defaultX;
    public static int ammoCount;
    public static int bodyVelocity;
    public static int focusTime;
    public static int explosionCount;
    public static int rowCount;
    public static boolean loading;
    public static boolean hasBombs;
    public static boolean isHighlighted;
    public static boolean loaded;
    public static int drawMode;
    public static int bonusPoints;
    public static boolean freePlay;
    public static boolean isRunning;
    public static int bonusRemainder;
    public static byte difficulty;
    public static int[] replayBuffer;
    public static short[] shortBuffer;

    public static final void failSlot(int n) {
        // A timed-out critter of type bonusRemainder ends the game when not loaded. Other types
        // are only cleared once more than three inputs have been made.
        if (lastInput > 3 && AppTHQplay.slotType[n] != bonusRemainder) {
            AppTHQplay.clearSlot(n);
            return;
        }
        AppTHQplay.clearSlot(n);
        if (!loaded) {
            gameOver2 = true;
            showMessage(strings[23]);
        }
    }

    public static final void updateSlots() {
        // The counter restarts at 555 on every call. Each live slot, highest index first,
        // therefore draws the same scramble inputs every frame, keeping its wobble steady over
        // time.
        Effects.counter = 555;
        for (int slot = 8; slot >= 0; --slot) {
            if (spawnTick[slot] < 0) continue;
            // Age in ticks since spawn. State becomes 1 (up) 5 ticks after the delay, and 2
            // (leaving) 10 ticks past delay plus show time.
            int warpAge = bonusPoints - AppTHQplay.spawnTick[slot];
            if (warpAge - AppTHQplay.delayTicks[slot] - 10 > AppTHQplay.showTicks[slot]) {
                AppTHQplay.slotState[slot] = 2;
            } else if (warpAge - 5 > AppTHQplay.delayTicks[slot]) {
                AppTHQplay.slotState[slot] = 1;
            }
            int dx = warpAge << 7;
            int dy = warpAge << 7;
            ++Effects.counter;
            int jx = sinScale(dx / (3 + Effects.scramble(Effects.counter) % 4), 1);
            ++Effects.counter;
            int jy = sinScale(dy / (3 + Effects.scramble(Effects.counter) % 8), 1);
            // Lanes run 1 to 4 from laneX, with one laneSpacing per lane plus halfHeight and the x
            // wobble.
            AppTHQplay.slotX[slot] = Layout.laneX + Layout.laneSpacing * (AppTHQplay.slotLane[slot] - 1) + halfHeight + jx;
            // y is only updated while the slot is inside its hit window. Outside it, drawSlot sets
            // y during the rise and drop animations.
            if (!AppTHQplay.isHitWindow(slot)) continue;
            AppTHQplay.slotY[slot] = (AppTHQplay.slotState[slot] > 0 ? contentTop : contentBottom) - AppTHQplay.slotSize[slot] + jy;
        }
    }

    public static final void computeAngle(int n) {
        long dstPacked = AppTHQplay.packLong(AppTHQplay.bodyX[n], focusCellX);
        // fixedDiv gives the body's fixed-point position between leftPixelX and rightPixelX. The
        // source x then starts at focusCellY and moves along bottomCellSpan in proportion.
        int hitbox = AppTHQplay.fixedDiv(AppTHQplay.bodyX[n] - leftPixelX, rightPixelX - leftPixelX);
        long srcPacked = AppTHQplay.packLong(focusCellY + AppTHQplay.fixedMul(bottomCellSpan, hitbox), rowFlags[n] == 0 ? bottomCell : topCell);
        // subtract both 32-bit halves of the packed points separately
        AppTHQplay.angles[n] = AppTHQplay.packedAngle(((long)((int)(dstPacked >> 32) - (int)(srcPacked >> 32)) << 32) | (long)((int)dstPacked - (int)srcPacked) & 0xFFFFFFFFL);
        // Copied here because render reads explosionCount to aim the trail and place the icon of
        // an unfired path.
        explosionCount = AppTHQplay.angles[n];
    }

    public static final void updateGame2(boolean gowd) {
        if (!loading) {
            loading = true;
            // rowCount drops once per wave. loading stays true until the wave-end branch below
            // clears it.
            rowCount--;
        }
        if (!gowd) {
            AppTHQplay.updateBodies();
        }
        AppTHQplay.updateSlots();
        boolean mode2 = bonusPoints - focusTime > 10;
        if (active2) {
            boolean noneSpawned = true;
            int x = 8;
            while (x >= 0) {
                if (spawnTick[x] >= 0) {
                    noneSpawned = false;
                }
                --x;
            }
            // No live slot means the wave is over. The next cooldown comes from colorTable3 row 0,
            // and a message 142 to 148 is picked from base plus a random step of 0 to 6.
            if (noneSpawned) {
                active2 = false;
                cooldown = colorTable3[0][0];
                int base = colorTable3[0][1] - 1;
                int rnd = Rng.nextInt();
                int pick = base + (rnd < 0 ? -rnd : rnd) % 7;
                int msg = 142 + (6 < pick ? 6 : pick);
                AppTHQplay.showMessage(msg < 0 ? null : strings[msg]);
                loading = false;
                lastSpawnTick = bonusPoints;
            }
        }
        int explode = 1;
        while (explode >= 0) {
            if (activeFlags[explode] > 0) {
                int slot = 8;
                while (slot >= 0) {
                    if (activeTick[explode] > 0) {
                        int pitchHeight = activeFlags[explode] / 3;
                        int noteWidth = pitchHeight >> 1;
                        if (AppTHQplay.isHitWindow(slot)) {
                            int notePitch = AppTHQplay.bodyTarget[explode];
                            boolean colisionCenter = false;
                            // bodyX is stored at 3072 units per pixel (49152 / 16). With bodyX
                            // 307200 and size 45, this gives 100 - 22 + 7 = 85.
                            int center = AppTHQplay.bodyX[explode] * 16 / 49152 - (activeFlags[explode] >> 1) + noteWidth;
                            int c = 2;
                            // Three points along the body are tested, at offsets 0, pitchHeight
                            // and 2 * pitchHeight from center. For size 45 that is 85, 100 and
                            // 115. The test stops at the first hit.
                            while (c >= 0) {
                                colisionCenter = colisionCenter ? true
                                        : AppTHQplay.collides(center + pitchHeight * (2 - c), notePitch, noteWidth, AppTHQplay.slotX[slot], AppTHQplay.slotY[slot], AppTHQplay.slotSize[slot], AppTHQplay.rowFlags[explode], AppTHQplay.slotState[slot]);
                                --c;
                            }
                            if (colisionCenter) {
                                Effects.scheduleVolume(AppTHQplay.slotX[slot] * 49152 / 16, AppTHQplay.slotY[slot] * 49152 / 16, 10, AppTHQplay.slotType[slot] % Palette.warmColors.length, 0);
                                int iterationCount;
                                if (difficulty == 0) {
                                    iterationCount = 14;
                                } else {
                                    int rnd = Rng.nextInt();
                                    iterationCount = 8 + (rnd < 0 ? -rnd : rnd) % 2;
                                }
                                playSound(iterationCount, 100);
                                // After more than three inputs, hitting a critter not of type
                                // bonusRemainder ends the game if not loaded or while the wave is
                                // ending.
                                if (AppTHQplay.lastInput > 3 && (!loaded || active2) && AppTHQplay.slotType[slot] != bonusRemainder) {
                                    gameOver2 = true;
                                    AppTHQplay.showMessage(strings[23]);
                                }
                                if (!gameOver2 && !AppTHQplay.isSuspended()) {
                                    if (difficulty != 0 && !freePlay) {
                                        ++AppTHQplay.score;
                                    } else {
                                        int stepScale = freePlay ? AppTHQplay.freePlayStage : stage;
                                        // Points are the slot multiplier times 20, 30 or 40 for
                                        // stage 0, 1, or 2 and up. For example, multiplier 3 at
                                        // stage 1 gives 90.
                                        int scale = playerFlags[slot] * (stepScale == 0 ? 20 : (stepScale == 1 ? 30 : 40));
                                        AppTHQplay.score += scale;
                                        int ay = AppTHQplay.slotState[slot] == 0 ? Layout.scoreY + Layout.scoreRise : Layout.scoreY;
                                        int ky = AppTHQplay.slotState[slot] == 0 ? Layout.scoreY : Layout.scoreY - Layout.scoreRise;
                                        Effects.scheduleSeek(Layout.laneX + Layout.laneSpacing * (AppTHQplay.slotLane[slot] - 1) + halfHeight, ay, ky, scale);
                                    }
                                }
                                // The slot is cleared at once so the other path or a later point
                                // cannot score it again.
                                AppTHQplay.clearSlot(slot);
                            }
                        }
                    } else if (!gowd && (AppTHQplay.isPrimaryFire(false) || AppTHQplay.isSecondaryFire(false)) && mode2) {
                        // Row 0 is the primary fire key and row 1 the secondary. The row must
                        // match the critter's row in collides.
                        AppTHQplay.rowFlags[explode] = (byte)(AppTHQplay.isPrimaryFire(false) ? 0 : 1);
                        AppTHQplay.computeAngle(explode);
                        // The next free path is readied now, so the one just fired keeps flying
                        // while another waits.
                        AppTHQplay.startPath();
                        focusTime = bonusPoints;
                        AppTHQplay.activeTick[explode] = bonusPoints;
                        AppTHQplay.idleTicks = 0L;
                        AppTHQplay.pendingTicks = 0L;
                        AppTHQplay.startTime = 0L;
                    }
                    --slot;
                }
            }
            --explode;
        }
        if (bonusPoints - lastSpawnTick > cooldown && !active2) {
            AppTHQplay.spawnEnemy();
        }
        int x = 8;
        while (x >= 0) {
            // Slots still live 15 ticks past delay plus show time are treated as missed.
            if (spawnTick[x] >= 0 && bonusPoints - spawnTick[x] > AppTHQplay.delayTicks[x] + AppTHQplay.showTicks[x] + 15) {
                AppTHQplay.failSlot(x);
            }
            --x;
        }
    }

    public static boolean collides(int x1, int y1, int r1, int x2, int y2, int r2, int hitbox1, int hitbox2) {
        int r22 = r2 >> 1;
        // A raised critter whose y is within half its size of contentBottom counts as row 0. Near
        // the edge it can be hit from either row's rule.
        if (hitbox2 > 0 && y2 < contentBottom + r22 && y2 > contentBottom - r22) {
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
        if (AppTHQplay.isSuspended() || paused3) {
            return;
        }
        AppTHQplay.loadNextSpawn(true, false);
        // Checked again because loadNextSpawn runs between the two tests.
        if (paused3) {
            return;
        }
        // animPhase 0 spawns nothing. It only sets active2 so updateGame2 ends the wave once every
        // slot is empty.
        if (animPhase == 0) {
            active2 = true;
            return;
        }
        active2 = false;
        int attempts = 0;
        int slot = AppTHQplay.findFreeSlot();
        if (slot < 0) {
            return;
        }
        int rx = 0;
        boolean inWartpTile = false;
        boolean fusionTest = false;
        // colorTable3 row 1 is the spawn record: size, lane (0 = choose), cooldown, delay, show
        // time, score multiplier, type. Size is halved into a radius, e.g. 40 gives 20, and
        // drawing doubles it again.
        slotSize[slot] = (byte)((colorTable3[1][0] >> 1) * 16 >> 4);
        slotLane[slot] = colorTable3[1][1];
        if (slotLane[slot] == 0) {
            slotLane[slot] = 1;
            int rnd = Rng.nextInt();
            int first = 1 + (rnd < 0 ? -rnd : rnd) % 4;
            int lane = 4 < first ? 4 : first;
            boolean noneAdjacent;
            // look for a lane that no live slot uses
            do {
                noneAdjacent = true;
                for (int t = 0; t < 9; t++) {
                    if (spawnTick[t] >= 0 && lane == slotLane[t]) {
                        noneAdjacent = false;
                    }
                }
                if (noneAdjacent) {
                    slotLane[slot] = (byte)lane;
                    break;
                }
                lane++;
                attempts++;
                if (lane > 4) {
                    lane = 1;
                }
            } while (attempts < 4);
            // Every lane had a live slot. This search starts from lane 1, since slotLane[slot]
            // still holds the 1 set above, not the random start.
            if (!noneAdjacent) {
                // all lanes busy: join a lane whose critters are all up, else try the next lane
                int searchAttempts = 0;
                while (true) {
                    inWartpTile = false;
                    for (int s = 0; s < 9; s++) {
                        // A slot only counts if it is live, is in the candidate lane and has not
                        // yet reached its exit window (age - 5 < show + delay + 5).
                        if (spawnTick[s] < 0 || bonusPoints - spawnTick[s] - 5 >= showTicks[s] + delayTicks[s] + 5
                                || slotLane[slot] != slotLane[s]) {
                            continue;
                        }
                        inWartpTile = true;
                        if (slotState[s] <= 0) {
                            continue;
                        }
                        // The lane is shared only if no live slot there is still down (state 0).
                        // The new critter then reuses that slot's showTicks as its delay.
                        boolean allWarp = true;
                        for (int s2 = 0; s2 < 9; s2++) {
                            if (spawnTick[s2] >= 0 && slotLane[slot] == slotLane[s2] && slotState[s2] == 0) {
                                allWarp = false;
                            }
                        }
                        if (!allWarp) {
                            continue;
                        }
                        fusionTest = true;
                        rx = showTicks[s];
                        searchAttempts = 3;
                        break;
                    }
                    ++searchAttempts;
                    // The lane is busy but not shareable, so try the next lane, wrapping 4 to 1,
                    // for at most three steps.
                    if (inWartpTile && searchAttempts < 4 && !fusionTest) {
                        slotLane[slot]++;
                        if (slotLane[slot] > 4) {
                            slotLane[slot] = 1;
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
        cooldown = colorTable3[1][2];
        delayTicks[slot] = inWartpTile && fusionTest ? rx : (int)colorTable3[1][3];
        showTicks[slot] = colorTable3[1][4];
        playerFlags[slot] = colorTable3[1][5];
        // In the first ten hits of stage 0 outside free play, timings are stretched by half, e.g.
        // 20 becomes 30. Values of 0 or 1 stay unchanged.
        if (stage == 0 && hitCount < 10 && !freePlay) {
            if (cooldown > 1) {
                AppTHQplay.cooldown += AppTHQplay.cooldown / 2;
            }
            if (delayTicks[slot] > 1) {
                AppTHQplay.delayTicks[slot] += AppTHQplay.delayTicks[slot] / 2;
            }
            if (showTicks[slot] > 1) {
                AppTHQplay.showTicks[slot] += AppTHQplay.showTicks[slot] / 2;
            }
        }
        slotType[slot] = colorTable3[1][6];
        slotState[slot] = 0;
        spawnTick[slot] = bonusPoints;
        lastSpawnTick = bonusPoints;
    }

    public static final void clearSlot(int n) {
        // A negative spawnTick marks the slot as free, and every liveness test checks spawnTick >=
        // 0. This assumes bonusPoints never goes negative.
        AppTHQplay.spawnTick[n] = -10000;
        AppTHQplay.slotState[n] = 0;
    }

    public static final int findFreeSlot() {
        // Slots are searched from index 8 down. Returns -1 when all nine are live.
        int n = 8;
        while (n >= 0) {
            if (spawnTick[n] < 0) {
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
        AppTHQplay.ammoCount = n;
        AppTHQplay.initPath(n);
    }

    public static final void clearPath(int n) {
        AppTHQplay.activeFlags[n] = 0;
    }

    public static final void initPath(int n) {
        AppTHQplay.rowFlags[n] = 0;
        bodyX[n] = defaultX;
        int sz = 45;
        activeFlags[n] = (byte)sz;
        decodeBuffer[n] = (byte)sz;
        // A new path starts 45 pixels below the screen, unfired (activeTick -10000) and on row 0.
        bodyTarget[n] = screenHeight + sz;
        AppTHQplay.angles[n] = 0;
        AppTHQplay.activeTick[n] = -10000;
        bodyVelocity = 0;
    }

    public static final int findFreePath() {
        int i = 1;
        while (i >= 0) {
            if (AppTHQplay.activeFlags[i] == 0) {
                return i;
            }
            --i;
        }
        return -1;
    }

    public static final void drawSlot(Graphics g, int stepH, int stepA, int slot, int phase) {
        // The critter is clipped above contentBottom and its hole sprite below it. The clip is
        // reset to the full screen at the end, which later drawing relies on.
        setClip(g, 0, 0, screenWidth, contentBottom);
        boolean activeGoblin = phase == 1;
        boolean activeMysterious = phase == 10;
        boolean activeMysteriousCritter = phase == 20;
        int fullSize = AppTHQplay.slotSize[slot] << 1;
        int travel = phase < 0 ? fullSize + (contentBottom - contentTop)
                : (phase == 0 ? fullSize
                : (!activeMysterious && !activeMysteriousCritter
                        ? (activeGoblin ? contentBottom - contentTop + AppTHQplay.slotSize[slot] : contentTop + AppTHQplay.slotSize[slot])
                        : (int)AppTHQplay.slotSize[slot]));
        // Progress scaled to 0..128, e.g. step 3 of 5 gives 76.
        int sinScaling = (stepH << 7) / stepA;
        AppTHQplay.slotY[slot] = phase < 0 ? contentBottom + fullSize - sinScale(sinScaling, travel)
                : (phase == 0 ? contentBottom + travel - sinScale(sinScaling, travel)
                : (activeMysterious ? contentBottom + sinScale(sinScaling, travel)
                : (activeMysteriousCritter ? contentTop + sinScale(sinScaling, travel)
                : (activeGoblin ? contentBottom - sinScale(sinScaling, travel) + AppTHQplay.slotSize[slot]
                : contentTop - sinScale(sinScaling, travel) + AppTHQplay.slotSize[slot]))));
        drawCritter(g, AppTHQplay.slotType[slot], AppTHQplay.slotX[slot], AppTHQplay.slotY[slot], slot, fullSize);
        int colTop = !activeMysterious && !activeGoblin ? fullSize : (int)AppTHQplay.slotSize[slot];
        int cosVal;
        if (phase > 0 && !activeMysterious && !activeGoblin) {
            cosVal = colTop;
        } else {
            cosVal = sinScale(sinScaling, colTop);
        }
        setClip(g, 0, contentBottom, screenWidth, screenHeight - contentBottom);
        // Hole sprite tier: 0 or 1 when the doubled size equals sizeTiers[0] or [1], otherwise 2.
        int colMidLow = fullSize == sizeTiers[0] ? 0 : (fullSize == sizeTiers[1] ? 1 : 2);
        drawSprite(g, 294 + colMidLow, AppTHQplay.slotX[slot],
                activeGoblin ? contentBottom - colTop + cosVal : (activeMysterious ? contentBottom - cosVal : contentBottom - (colTop - cosVal)),
                0, fullSize, fullSize, false);
        setClip(g, 0, 0, screenWidth, screenHeight);
    }

    public static final void render() {
        if (spawnTick == null) {
            return;
        }
        if (drawMode > 0 || difficulty == 0 || freePlay) {
            if (isRunning && hasBombs) {
                AppTHQplay.drawOverlay(true);
            } else {
                int slot = 8;
                while (slot >= 0) {
                    if (spawnTick[slot] < 0) {
                        --slot;
                        continue;
                    }
                    // Timeline, with age = ticks since spawn minus 5. Phase 0 or -1 covers the
                    // first 5 ticks, phase 10 the last 10 ticks of the delay, and phase 1 the next
                    // 5. The critter then holds still, then phase 20 runs for 10 ticks and phase 2
                    // after that.
                    int age = bonusPoints - spawnTick[slot] - 5;
                    if (age < 0) {
                        AppTHQplay.drawSlot(screen, age + 5, 5, slot, delayTicks[slot] > 0 ? 0 : -1);
                    } else if (age > delayTicks[slot] - 10 && age <= delayTicks[slot] && delayTicks[slot] > 0) {
                        AppTHQplay.drawSlot(screen, age - delayTicks[slot] + 10, 10, slot, 10);
                    } else if (age > delayTicks[slot] && age < delayTicks[slot] + 5 && delayTicks[slot] > 0) {
                        AppTHQplay.drawSlot(screen, age - delayTicks[slot], 5, slot, 1);
                    } else if (age > showTicks[slot] + delayTicks[slot] + 5 - 10 && age <= showTicks[slot] + delayTicks[slot] + 5) {
                        int mage = age - showTicks[slot] - delayTicks[slot] - 5;
                        AppTHQplay.drawSlot(screen, mage + 10, 10, slot, 20);
                    } else if (age > showTicks[slot] + delayTicks[slot] + 5) {
                        int mage = age - showTicks[slot] - delayTicks[slot] - 5;
                        AppTHQplay.drawSlot(screen, mage, 5, slot, 2);
                    } else {
                        int critterIndex = slotType[slot];
                        int colAlt = slotSize[slot] << 1;
                        if (delayTicks[slot] == 0 && age < delayTicks[slot] + 5) {
                            drawCritter(screen, critterIndex, slotX[slot], contentTop, slot, colAlt);
                        } else {
                            drawCritter(screen, critterIndex, slotX[slot], slotY[slot] + slotSize[slot], slot, colAlt);
                        }
                        int colHigh = colAlt;
                        int colHighIdx = colAlt == sizeTiers[0] ? 0 : (colHigh == sizeTiers[1] ? 1 : 2);
                        drawSprite(screen, 294 + colHighIdx, AppTHQplay.slotX[slot], contentBottom, 0, colHigh, colHigh, false);
                    }
                    --slot;
                }
            }
        }
        // Set when any live path is on row 0. Raised critters are then drawn again after the
        // paths, on top of them.
        boolean isGoblin = false;
        int critterIndex = 226 + AppTHQplay.readSlotField(AppTHQplay.getReplayIndex(), 0);
        int path = 1;
        while (path >= 0) {
            if (AppTHQplay.activeFlags[path] > 0) {
                if (!isGoblin) {
                    isGoblin = rowFlags[path] == 0;
                }
                int colHeight = AppTHQplay.activeFlags[path] / 3;
                int colMid = colHeight >> 1;
                int centerX = AppTHQplay.bodyX[path] * 16 / 49152;
                int hitX = centerX - (AppTHQplay.activeFlags[path] >> 1);
                int hitY = AppTHQplay.bodyTarget[path] - colMid;
                screen.setColor(0x26A6C6);
                int colOffY = 0;
                if (AppTHQplay.activeTick[path] < 0) {
                    int idleY = focusX + colHeight - colMid;
                    colOffY = bonusPoints - focusTime > 10 ? idleY : (idleY > hitY + colHeight ? idleY : hitY + colHeight);
                } else if (!AppTHQplay.isSuspended()) {
                    colOffY = rowFlags[path] == 0 ? hitY + colHeight : hitY + colHeight + sinScale((bonusPoints - AppTHQplay.activeTick[path] << 7) / AppTHQplay.padSize, 5 * (focusX - focusLeftX) >> 1);
                }
                if (AppTHQplay.activeTick[path] >= 0) {
                    AppTHQplay.fillRoundRect(screen, hitX, colOffY, AppTHQplay.decodeBuffer[path], AppTHQplay.decodeBuffer[path] / 3, 40, 20);
                }
                int critterOffset = 0;
                if (AppTHQplay.activeTick[path] < 0) {
                    int critterX = screenWidth >> 1;
                    AppTHQplay.drawTrail(screen, AppTHQplay.explosionCount, critterX, hitY + 40, 40);
                    critterOffset = critterX - AppTHQplay.cosScale(AppTHQplay.explosionCount, 40) - 14;
                    // The icon is drawn in two layers, layer 0 before the launcher sprite and
                    // layer 1 after it.
                    drawIcon(screen, critterIndex, critterOffset, hitY, 0);
                }
                if (AppTHQplay.activeTick[path] < 0) {
                    drawIcon(screen, 297, hitX, hitY, 0);
                } else {
                    screen.setColor(0xA60004);
                    AppTHQplay.fillRoundRect(screen, hitX, hitY, AppTHQplay.activeFlags[path], colHeight, 40, 20);
                    int hitP = AppTHQplay.activeFlags[path] / 5;
                    screen.setColor(0xFD0001);
                    AppTHQplay.fillRoundRect(screen, hitX, hitY, AppTHQplay.activeFlags[path], AppTHQplay.activeFlags[path] >> 2, 40, 20);
                    screen.setColor(0xFF7D49);
                    AppTHQplay.fillRoundRect(screen, centerX - (hitP << 1), AppTHQplay.bodyTarget[path] - AppTHQplay.activeFlags[path] / 7, hitP << 2, 7 * (AppTHQplay.activeFlags[path] >> 5), 40, 20);
                }
                if (critterOffset > 0) {
                    drawIcon(screen, critterIndex, critterOffset, hitY, 1);
                }
            }
            --path;
        }
        if (isGoblin) {
            int slot = 8;
            while (slot >= 0) {
                int l = bonusPoints - AppTHQplay.spawnTick[slot] - 5;
                if ((AppTHQplay.delayTicks[slot] > 0 || l > AppTHQplay.delayTicks[slot] + 5) && AppTHQplay.spawnTick[slot] >= 0
                        && AppTHQplay.slotState[slot] > 0 && l > AppTHQplay.delayTicks[slot]
                        && l < AppTHQplay.delayTicks[slot] + AppTHQplay.showTicks[slot] + 5 - 10) {
                    int aOffY = AppTHQplay.isHitWindow(slot) ? AppTHQplay.slotY[slot] + AppTHQplay.slotSize[slot] : AppTHQplay.slotY[slot];
                    drawCritter(screen, AppTHQplay.slotType[slot], AppTHQplay.slotX[slot], aOffY, slot, AppTHQplay.slotSize[slot] << 1);
                }
                --slot;
            }
        }
    }

    public static final void drawFrame(Graphics g, int clipW, int clipH) {
        int readIdx = AppTHQplay.getReplayIndex();
        int critterI = AppTHQplay.readSlotField(readIdx, 0);
        int gemI = AppTHQplay.readSlotField(readIdx, 5);
        int hpI = AppTHQplay.readSlotField(readIdx, 1);
        // four 16-bit fields: left, top, width, height from the high word down
        long xyWH = Layout.viewRect;
        int left = clipW - 4;
        int top = clipH;
        int height = (int)xyWH & 0xFFFF;
        int width = (int)(xyWH >> 16) & 0xFFFF;
        int offYPlus = ((int)(xyWH >> 32) & 0xFFFF) - offsetY;
        int offXPlus = ((int)(xyWH >> 48) & 0xFFFF) - offsetX;
        pushViewport(offXPlus + left, offYPlus + top, width, height, offXPlus, offYPlus);
        drawImage(g, 202 + critterI, screenWidth, 0);
        int dir = AppTHQplay.getDirection(readIdx);
        // A field 3 value of 2 gives -1 and skips the image; there are six images per direction.
        if (dir >= 0) {
            drawImage(g, 214 + dir * 6 + gemI, screenWidth, 0);
        }
        // isFastType picks the second group of four images.
        drawImage(g, 206 + (AppTHQplay.isFastType(readIdx) << 2) + hpI, screenWidth, 0);
        // pop the state pushed above and restore the previous viewport
        stackTop -= 2;
        // The popped order must mirror what pushViewport pushed. Width and height are read in
        // place, and stackTop is left just above them.
        int dy2 = stateStack[--stackTop];
        int dx2 = stateStack[--stackTop];
        int dy1 = stateStack[--stackTop];
        int dx1 = stateStack[--stackTop];
        int savedHeight = screenHeight = stateStack[stackTop - 1];
        int savedWidth = screenWidth = stateStack[stackTop - 2];
        screen.translate(-dx1, -dy1);
        setClip(screen, 0, 0, savedWidth, savedHeight);
        offsetX -= dx2;
        offsetY -= dy2;
    }

    public static final int isFastType(int readIdx) {
        switch (AppTHQplay.readSlotField(readIdx, 2)) {
            case 0: 
            case 4: 
            case 5: {
                return 1;
            }
        }
        return 0;
    }

    public static final int getDirection(int readIdx) {
        switch (AppTHQplay.readSlotField(readIdx, 3)) {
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
