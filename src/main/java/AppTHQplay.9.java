import java.io.DataInputStream;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class AppTHQplay extends MIDlet implements Runnable {
    public static int swingDelta;
    public static boolean holdingDirection;

    /**
     * Minigames 0..2 drop their own arrays, and even minigames also drop playerFlags and
     * pieceTargetX. The level arrays always go.
     */
    public static final void releaseArrays() {
        switch (softKeyRightX) {
            case 0:
                columnHeights = null;
                columnTargets = null;
                columnOffsets = null;
                rowOffsets = null;
                rowTargets = null;
                cellTypes = null;
                cellStates = null;
                cellMarked = null;
                cellRevealed = null;
                break;
            case 1:
                slotStates = null;
                slotValues = null;
                break;
            case 2:
                pieceStates = null;
                pieceX = null;
                pieceY = null;
                pieceTargetY = null;
                pieceTimers = null;
                effectTypes = null;
                effectFrames = null;
                effectStates = null;
                effectX = null;
                effectY = null;
                effectSpeedX = null;
                effectSpeedY = null;
                particleTypes = null;
                particleFrames = null;
                particleLife = null;
                break;
            default:
                break;
        }
        if (softKeyRightX % 2 == 0) {
            playerFlags = null;
            pieceTargetX = null;
        }
        tileBytes = null;
        tileLayers = null;
        animations = null;
        tilePalettes = null;
        System.gc();
    }

    public static final void setPendingText(String text) {
        // Popup strings replace text unless one is already shown. Any other text is taken only
        // 2600 ticks after the last accepted one.
        if ((isPopupText(text) && !isSpecialText()) || getTick() - bonus > 2600) {
            if (text != null && text.equals(strings[0x17]) && (hintIndex != 0 || levelPaused)) {
                text = strings[levelPaused ? 0x1a : 0x19];
                applyClipState(0);
                queueTimedCommand(7, 100, 0);
            } else if (text != null && (text.equals(strings[0x17]) || text.equals(strings[0x18]))) {
                applyClipState(0);
                queueTimedCommand(6, 100, 0);
            } else if (!isPopupText(text)) {
                displayedBonus++;
                inputEnabled = false;
                actionParam = -1;
                if (hintIndex == 0 || levelPaused) {
                    int count = displayedBonus;
                    textBuffer.setLength(0);
                    textBuffer.append(count);
                    String countText = textBuffer.toString();
                    String template = strings[0x9d];
                    textBuffer.setLength(0);
                    if (template != null) {
                        textBuffer.append(template);
                    }
                    replaceParam(textBuffer, 0, countText);
                    text = textBuffer.toString();
                }
            }
            scoreText = text;
            bonus = getTick();
        }
    }

    /**
     * True only for the four popup strings; null gives false.
     */
    public static final boolean isPopupText(String popupText) {
        if (popupText != null) {
            if (popupText.equals(strings[0x17])
                    || popupText.equals(strings[0x19])
                    || popupText.equals(strings[0x1a])
                    || popupText.equals(strings[0x18])) {
                return true;
            }
        }
        return false;
    }

    public static final boolean isSpecialText() {
        if (scoreText != null
                && (scoreText.equals(strings[0x17])
                        || scoreText.equals(strings[0x19])
                        || scoreText.equals(strings[0x1a])
                        || scoreText.equals(strings[0x18]))) {
            return true;
        }
        return false;
    }

    /**
     * During cooldown, except on page 189 and unless drawNow, the input is 0. Otherwise elapsed is
     * capped at total and halved: 300 of 200 gives 100.
     */
    public static final int computeTimeBar(boolean drawNow) {
        int dividerY;
        if (switchFrom > 0 && scrollRange != 189 && !drawNow) {
            dividerY = 0;
        } else {
            int elapsed = clock.elapsedMs - stateTimer;
            int total = stateDeadline - stateTimer;
            dividerY = elapsed < total ? elapsed : total;
        }
        return sin(dividerY >> 1, 9);
    }

    /**
     * Each block of the first file is an int count plus that many bytes; every block is read so
     * index stays aligned, but only group xOffset, sequence mapOffsetY is kept. With seqCount 4,
     * mapOffsetY 1 and xOffset 2, the kept block is flat index 9.
     */
    public static final void loadLevelPair(String filename, String file2, int level, int players) {
        tilePalettes = new byte[players][8];
        // keyMatrix row: [0] groups, [1] sequences per group, [2] sub-blocks, [3] cells per
        // sub-block.
        byte seqCount = keyMatrix[level][1];
        byte subCount = keyMatrix[level][2];
        byte cellCount = keyMatrix[level][3];
        readResource(filename);
        int index = 0;
        int length = readShort(AppTHQplay.blob, 0) + 1;
        index += 2;
        tileBytes = new byte[length];
        // Every slot starts at -1, and advanceCells wraps on the first negative entry. A kept
        // count equal to the header value still leaves a -1 at the end; one above it throws here.
        for (int i = 0; i < length; i++) {
            tileBytes[i] = -1;
        }
        mapOffsetY = Math.abs(Stopwatch.nextRandom()) % seqCount;
        // Difficulty mode without levelPaused reads group findMarkedSlot()+1; otherwise group 0.
        int xOffset = hintIndex != 0 && !levelPaused ? findMarkedSlot() + 1 : 0;
        for (int i = 0; i < keyMatrix[level][0]; i++) {
            for (int j = 0; j < seqCount; j++) {
                int count = readInt(AppTHQplay.blob, index);
                index += 4;
                for (int k = 0; k < count; k++) {
                    byte value = AppTHQplay.blob[index++];
                    // only the selected sequence is kept
                    if (j + seqCount * i == mapOffsetY + xOffset * seqCount) {
                        tileBytes[k] = value;
                    }
                }
            }
        }
        index = 0;
        readResource(file2);
        // The second file has one byte of per-cell capacity, then for each sub-block and cell a
        // count byte and that many records of an id byte plus 8 data bytes. A count above the
        // capacity throws; unused slots keep id 0.
        byte entries = AppTHQplay.blob[index++];
        // Ids index rows of tilePalettes, so each id must be below players (3 from resetRound).
        tileLayers = new byte[subCount * cellCount][entries];
        animations = new byte[subCount * cellCount][entries][8];
        for (int h = 0; h < subCount; h++) {
            for (int k = 0; k < cellCount; k++) {
                byte count = AppTHQplay.blob[index++];
                for (int b = 0; b < count; b++) {
                    byte id = AppTHQplay.blob[index++];
                    tileLayers[k + cellCount * h][b] = id;
                    for (int d = 0; d < 8; d++) {
                        byte value = AppTHQplay.blob[index++];
                        animations[k + cellCount * h][b][d] = value;
                    }
                }
            }
        }
        // Set to -1 so the first advanceCells call lands on step 0 and row 0.
        mapHeight = -1;
        mapOffsetX = -1;
        mapWidth = tileBytes[0];
        // 10000 means the sequence has not wrapped yet
        tileWidth = 10000;
    }

    public static final void advanceCells(boolean move, boolean clear) {
        byte cellCount = keyMatrix[softKeyRightX][3];
        mapHeight++;
        if (move) {
            mapOffsetX++;
        } else {
            // Without move, steps walk the cells of a row in order: with 4 cells, step 9 is row 2,
            // column 1.
            mapOffsetX = mapHeight / cellCount;
        }
        int speedAdjustedRow = tileWidth == 10000 ? mapOffsetX : tileWidth - tileHeight + mapOffsetX % tileHeight;
        if ((hintIndex == 0 || levelPaused) && tileWidth != 10000 && mapOffsetX % tileHeight == 0) {
            lastInput++;
        }
        byte blockAt;
        if ((blockAt = tileBytes[speedAdjustedRow]) < 0 && tileWidth == 10000) {
            // Difficulty mode without levelPaused stops at the end instead, and startPhase then returns
            // early.
            showHints = hintIndex != 0 && !levelPaused;
            if (hintIndex == 0 || levelPaused) {
                lastInput++;
            }
            // tileWidth holds the number of real rows, and the last tileHeight of them repeat. With
            // 50 rows and a target of 20, rows 30..49 play in turn from here on. A first entry
            // that is already negative gives tileHeight 0 and a negative block, so the data needs
            // at least one real row.
            tileWidth = mapOffsetX;
            int levelTarget;
            if (softKeyRightX == 0) {
                if (layoutCenterX == 0) {
                    levelTarget = 38;
                } else if (layoutCenterX == 1) {
                    levelTarget = 34;
                } else {
                    levelTarget = 37;
                }
            } else if (softKeyRightX == 1) {
                levelTarget = 20;
            } else {
                levelTarget = 18;
            }
            tileHeight = tileWidth < levelTarget ? tileWidth : levelTarget;
            speedAdjustedRow = tileWidth - tileHeight;
            mapOffsetX = 0;
            blockAt = tileBytes[speedAdjustedRow];
        }
        int column = move ? Math.abs(Stopwatch.nextRandom()) % cellCount : mapHeight % cellCount;
        mapWidth = 0;
        for (int i = 0; i < tileLayers[0].length; i++) {
            // Id 0 is an empty slot and adds no bit. Id n sets bit n, so ids 1 and 2 give the bits
            // 2 and 4 tested in startPhase.
            if (tileLayers[column + cellCount * blockAt][i] > 0) {
                mapWidth |= 1 << tileLayers[column + cellCount * blockAt][i];
            }
            if (!clear) {
                for (int j = 0; j < 8; j++) {
                    tilePalettes[tileLayers[column + cellCount * blockAt][i]][j] = animations[column + cellCount * blockAt][i][j];
                }
            } else {
                // Clear copies cells 0..3 of the block whatever the column, while the mask still
                // comes from the chosen column only.
                for (int j = 0; j < 4; j++) {
                    for (int k = 0; k < 8; k++) {
                        tilePalettes[tileLayers[j + cellCount * blockAt][i]][k] = animations[j + cellCount * blockAt][i][k];
                    }
                }
            }
        }
    }

    public static final void resetRound() {
        final String levelNameBase = "/minigame4-party";
        textBuffer.setLength(0);
        textBuffer.append(levelNameBase);
        // layoutCenterX 0 without levelPaused loads /minigame4-party1.
        textBuffer.append(levelPaused ? softKeyHeight + 1 : layoutCenterX + 1);
        loadLevelPair(textBuffer.toString(), "/minigame4-levels", softKeyRightX, 3);
        selectedCol = -7;
        cursorRow = levelTime;
        padSize = 0;
        cursorCol = 40;
        selectedRow = 0;
        displayedScore = 2;
        dropSpeed = 0;
        moveTimer = 0;
        dropTimer = 0;
        cameraOffsetX = 0;
        cameraOffsetY = 0;
        cooldown = 0;
        lastSpawnTick = 0;
        spawnInterval = 0;
        holdingDirection = false;
        inputEnabled = false;
        gestureId = layoutCenterX;
        spawnCount = 0;
        spawnLimit = 0;
        spawnIndex = 0;
        // A negative tileCount means not fallen; drawArena and drawResult rely on it.
        tileCount = -10000;
        mapLoaded = false;
        actionParam = -1;
        slotCount = 0;
        mapWidth |= 2;
        // Runs last because it reads actionParam and cursorCol set above.
        startPhase(true);
        soundOn = false;
        pendingAction = 0;
        swingDelta = 0;
        bonusChanged = false;
    }

    public static final void updateDrag() {
        // With hintIndex 0 and no levelPaused, gestureId rises at every fifth hit except 15 and 20, up
        // to 3. inputEnabled blocks a second rise on the same hit.
        if (!inputEnabled && displayedBonus > 0 && !levelPaused && hintIndex == 0 && gestureId < 3
                && (displayedBonus % 5 == 0 && displayedBonus != 15 && displayedBonus != 20 || displayedBonus == 25)) {
            gestureId++;
            inputEnabled = true;
        }
        dragDeltaX = getDataValue(10, gestureId, 1);
        dragDeltaY = getDataValue(10, gestureId, 2);
        pointerState = getDataValue(10, gestureId, 0);
    }

    /**
     * Returns 1 when selectedRow is zero or opposite cursorCol, else -1. Heading 40 with selectedRow -7
     * gives 1; with 3 it gives -1.
     */
    public static final int currentDirection() {
        if (cursorCol > 0 && selectedRow <= 0) {
            return 1;
        }
        if (cursorCol < 0 && selectedRow >= 0) {
            return 1;
        }
        return -1;
    }

    public static final void updateMotion(boolean settleOnly) {
        if (settleOnly) {
            settleAngle();
            decayOffset();
            return;
        }
        int input = computeFlagsAll(false);
        // Bit 2 steers +1 and bit 8 steers -1; both together cancel to 0.
        cooldown = ((input & 2) == 0 ? 0 : 1) + ((input & 8) == 0 ? 0 : -1);
        int direction;
        // Input matching the current direction, with no hold, counts as pushing and skips the lean
        // update.
        boolean pushing = (direction = currentDirection()) == cooldown && !holdingDirection;
        updateSwingState();
        if (!soundOn && !pushing) {
            if (holdingDirection) {
                cameraOffsetY = dragDeltaY * (cursorCol > 0 ? -cooldown : cooldown);
            }
            if (direction > 0) {
                // The gain shrinks as |cameraOffsetX| nears 20480: at 10240, an accel of 100 adds 50.
                cameraOffsetX += cameraOffsetY * (20480 - Math.abs(cameraOffsetX)) / 20480;
            } else {
                cameraOffsetX -= cameraOffsetY * (20480 - Math.abs(cameraOffsetX)) / 20480;
            }
            dropSpeed += cameraOffsetX;
        }
        int angle = cursorCol > 0 ? 256 - selectedRow : 256 + selectedRow;
        if (!downPressed && !scoreChanged && (scoreText == null || !scoreText.equals(strings[0x18]))) {
            dropTimer = cos(angle, dropSpeed);
            moveTimer = -sin(angle, dropSpeed);
        }
        // Multiplying by 16/49152 divides by 3072, so dropTimer 307200 gives 100.
        int tilt = dropTimer * 16 / 49152;
        // Leaning out on the cursorCol side falls at 6/10 of the arena width, the other side at 6/9.
        // An arena 100 wide gives 60 and 66.
        if (Math.abs(tilt) > (dropTimer > 0 && cursorCol > 0 || cursorCol < 0 && dropTimer < 0
                ? RectLayout.rect129W * 6 / 10 : RectLayout.rect129W * 6 / 9)) {
            if (!scoreChanged) {
                tileCount = levelTime;
            }
            scoreChanged = true;
            setPendingText(strings[0x17]);
        }
        if (levelTime - cursorRow > padSize) {
            // A roll of 0..10 in the remaining cases gives a 9-tick swing without a sequence step.
            startPhase(bonusChanged || soundOn || actionParam < 0
                    || !levelPaused && layoutCenterX == 0 && (hintIndex == 0 && displayedBonus < 3 || hintIndex != 0)
                    || Math.abs(Stopwatch.nextRandom()) % 100 > 10);
        }
        // Compared before lastSpawnTick is overwritten, so any change of input ends the hold.
        if (lastSpawnTick != cooldown) {
            holdingDirection = false;
        }
        lastSpawnTick = cooldown;
    }

    public static final void startPhase(boolean advance) {
        if (showHints) {
            return;
        }
        cursorRow = levelTime;
        if (advance) {
            advanceCells(false, false);
        }
        // Checked again because advanceCells sets showHints when the sequence ends.
        if (showHints) {
            return;
        }
        byte specialness = 0;
        // Id 1 starts a hop phase. tilePalettes[1] holds length, spawnLimit, spawnIndex, text level and
        // the bonusChanged flag.
        if (advance && (mapWidth & 2) != 0) {
            padSize = tilePalettes[1][0];
            soundOn = false;
            // A bounce forces delay and rate to 1. actionParam 1000 then blocks further bounces
            // and freezes the counter until it is set back to -1.
            boolean bounce = actionParam >= 0 && actionParam != 1000
                    && Math.abs(Stopwatch.nextRandom()) % 100 > 50 && (hintIndex != 0 || displayedBonus > 1);
            spawnLimit = bounce ? 1 : tilePalettes[1][1];
            spawnIndex = bounce ? 1 : tilePalettes[1][2];
            if (bounce) {
                actionParam = 1000;
            }
            specialness = tilePalettes[1][3];
            bonusChanged = tilePalettes[1][4] > 0;
        } else if (!advance || (mapWidth & 4) != 0) {
            padSize = advance ? tilePalettes[2][0] : 9;
            soundOn = true;
            specialness = advance ? tilePalettes[2][1] : 0;
            pendingAction = cursorCol;
            swingDelta = (cursorCol > 0 ? -40 : 40) * 2;
            selectedCol = -7;
        }
        if (advance && actionParam != 1000) {
            actionParam++;
        }
        if (specialness > 0) {
            // The text index is 142 plus specialness-1 plus a roll, capped at 148. Specialness 3
            // with a roll of 5 caps to strings[148].
            int ramX = specialness - 1 + Math.abs(Stopwatch.nextRandom()) % 7;
            int textIndex = 142 + (6 < ramX ? 6 : ramX);
            setPendingText(textIndex < 0 ? null : strings[textIndex]);
        }
        updateDrag();
    }

    public static final void drawMeters() {
        for (int m = 5; m >= 0; m--) {
            graphics.setColor(Palette.meterColors[m]);
            drawVLine(graphics, m + RectLayout.rect109X, RectLayout.rect109Y, RectLayout.rect109Y + RectLayout.rect109H);
        }
    }

    public static final void drawTitleBar() {
        drawSprite(graphics, 248, RectLayout.rect122X, RectLayout.rect122Y);
    }

    public static final void updateSwingState() {
        if (soundOn) {
            int n;
            if ((n = levelTime - cursorRow) == 1) {
                queueToggle(pendingAction > 0 ? 12 : 13, 100);
            }
            decayOffset();
            // (n << 7) / padSize runs 0..128 over the phase, so padSize must not be 0. For
            // 9 ticks, n 3 gives 42.
            cursorCol = pendingAction + sin((n << 7) / padSize, swingDelta);
            if (n >= padSize - 1) {
                displayedScore = cursorCol > 0 ? 2 : 8;
            } else if (n < 4) {
                settleAngle();
            } else {
                displayedScore = cursorCol > 0 ? 12 : 13;
            }
            // Lean moves 4096 toward zero per tick and never past it.
            if (dropSpeed > 0) {
                dropSpeed = Math.max(0, dropSpeed - 4096);
                return;
            }
            dropSpeed = Math.min(0, dropSpeed + 4096);
            return;
        }
        cursorCol = pendingAction > 0 ? -40 : 40;
        spawnCount += spawnIndex;
        // Only one hop step per call, even when spawnCount exceeds spawnLimit more than once.
        if (spawnCount >= spawnLimit) {
            // From 0 with step -7, selectedRow runs -7, -14, -21, then clamps to -25. It climbs back
            // through -18, -11, -4 and 3 to exactly 10, and reaching 10 while rising is a landing.
            if (selectedCol > 0 && selectedRow == 10) {
                selectedCol = -7;
                cameraOffsetX = 0;
                int mode = prevDirection;
                if (!isSpecialText()) {
                    slotCount++;
                }
                if (!scoreChanged && mode != 2 && mode != 3) {
                    awardPoints();
                }
                if (cooldown == lastSpawnTick && lastSpawnTick != 0) {
                    holdingDirection = true;
                }
            } else if (selectedCol < 0 && selectedRow == -25) {
                selectedCol = 7;
            }
            spawnCount -= spawnLimit;
            selectedRow += selectedCol;
            selectedRow = clamp(selectedRow, -25, 10);
        }
        int n = fixedDiv(212992, fixedDiv(spawnLimit << 12, spawnIndex << 12)) >> 12;
        spawnInterval -= n;
        spawnInterval = wrapAngle(spawnInterval);
        // Bounce phases (delay and rate 1) use pointerState as the base. n 52 adds 832 at or above
        // zero offset and 384 below.
        cameraOffsetY = (spawnLimit == 1 && spawnIndex == 1 ? pointerState : dragDeltaX) + (n >> (selectedRow >= 0 ? 2 : 3) << 6);
        if (cooldown != 0) {
            // Poses 0..5 face positive cursorCol with rest 2, and 6..11 face negative cursorCol with
            // rest 8. Input along the cursorCol raises the pose and input against it lowers it.
            int frame = cursorCol > 0 ? displayedScore : displayedScore - 6;
            if (cooldown > 0 && cursorCol > 0 || cooldown < 0 && cursorCol < 0) {
                displayedScore = Math.min(5, frame + 1);
            } else {
                displayedScore = Math.max(0, frame - 1);
            }
            if (cursorCol < 0) {
                displayedScore = Math.min(11, displayedScore + 6);
            }
            return;
        }
        settleAngle();
    }

    /**
     * Moves selectedRow 5 toward zero without crossing it: -7 becomes -2, then 0.
     */
    public static final void decayOffset() {
        if (selectedRow < 0) {
            selectedRow = Math.min(0, selectedRow + 5);
            return;
        }
        if (selectedRow > 0) {
            selectedRow = Math.max(0, selectedRow - 5);
        }
    }

    public static final void settleAngle() {
        int k = cursorCol > 0 ? 2 : 8;
        if (displayedScore > k) {
            displayedScore = Math.max(k, displayedScore - 1);
            return;
        }
        displayedScore = Math.min(k, displayedScore + 1);
    }

    public static final void drawArena(boolean drawPlayer) {
        int startBallX = 0;
        int startBallY = 0;
        // Without the player the rings use a fixed cursorCol of 40 and an offset of 0.
        int yFactor = drawPlayer ? cursorCol : 40;
        int xFactor = drawPlayer ? selectedRow : 0;
        int w = RectLayout.rect129W;
        int h = RectLayout.rect129H;
        boolean fixedOrigin = !drawPlayer || isSpecialText();
        int originX = fixedOrigin ? stateFrame : 0;
        int originY = fixedOrigin ? stateTicks : 0;
        int leanOffsetX = 0;
        int leanOffsetY = 0;
        if (drawPlayer) {
            long origin = stateStartTime;
            long delta = rotate(menuStartTime, spawnInterval);
            // x and y are packed into the high and low halves of the long
            long position = (long) ((int) (origin >> 32) + (int) (delta >> 32)) << 32 | (int) origin + (int) delta & 0xffffffffL;
            if (!fixedOrigin) {
                originX = (int) (position >> 32) * 16 / 49152;
                originY = (int) position * 16 / 49152;
            }
            startBallX = cursorCol < 0 ? originX + menuVisibleCount : originX + menuItemCount;
            if (soundOn && displayedScore > 11) {
                startBallX = originX + menuSelection;
            }
            startBallY = originY + 2;
            leanOffsetX = dropTimer * 16 / 49152;
            leanOffsetY = moveTimer * 16 / 49152;
            if (tileCount < 0) {
                drawSprite(graphics, 244 + getSavedPart(getReplayIndex(), 0), startBallX + leanOffsetX, startBallY + leanOffsetY, displayedScore);
            }
        }
        if (drawPlayer) {
            drawTitleBar();
        }
        drawMeters();
        int ringStepX = sin(yFactor, w >> 1);
        int ringStepY = sin(xFactor, h);
        // Two ring layers, the second shifted by secondRingY - arenaHeight. Each has five ellipses
        // at -2..2 steps.
        for (int k = 0; k < 2; k++) {
            int n = -2;
            int i2 = -2;
            graphics.setColor(Palette.ringColors[k]);
            int layerY = (RectLayout.rect129H - RectLayout.rect129H) * k;
            for (int m = 4; m >= 0; m--) {
                int dx = ringStepX * i2++;
                int dy = ringStepY * n++;
                fillArcRange(graphics, originX + dx, originY + layerY + dy, w, h, 0, 360);
            }
            if (drawPlayer) {
                if (tileCount < 0) {
                    drawPlayer(graphics, startBallX + leanOffsetX, startBallY + leanOffsetY, displayedScore);
                } else {
                    startBallX = cursorCol < 0 ? stateFrame + menuTop : stateFrame + menuItemCount;
                    startBallY = stateTicks;
                    drawResult(graphics, startBallX + leanOffsetX, startBallY + leanOffsetY, 0, 121);
                }
            }
        }
    }

    public static final void drawPlayer(Graphics g, int x, int y, int a) {
        drawIndicators(g, 230, x, y, a, false);
    }

    public static final void drawResult(Graphics graphics, int x, int y, int dy, int drop) {
        int m = levelTime - tileCount;
        setClipRect(graphics, 0, 0, screenWidth, RectLayout.rect122Y + RectLayout.rect122H);
        // The first 15 ticks drop by 121, with the effect and sound once through mapLoaded,
        // which resetRound clears. The next 15 rise back by up to drop/4, after which the figure
        // rests at y+dy+121-drop/4.
        if (m < 15) {
            int fallY = y + dy + sin((m << 7) / 15, 121);
            drawSprite(AppTHQplay.graphics, 244 + getSavedPart(getReplayIndex(), 0), x, fallY, cursorCol > 0 ? 2 : 8);
            drawPlayer(graphics, x, fallY, cursorCol > 0 ? 2 : 8);
            if (!mapLoaded) {
                mapLoaded = true;
                Command.scheduleStop(x, RectLayout.rect122Y + RectLayout.rect122H, 41);
                queueToggle(18, 100);
            }
        } else {
            m -= 15;
            drawPlayer(graphics, x, y + dy + 121 - (m > 15 ? drop >> 2 : sin((m << 7) / 15, drop >> 2)), cursorCol > 0 ? 2 : 8);
        }
        // Restores the full-screen clip for later drawing.
        setClipRect(graphics, 0, 0, screenWidth, screenHeight);
    }

    public static final void awardPoints() {
        if (!isSpecialText()) {
            int slot;
            // Slot 0 earns 20, slot 1 earns 40, and others earn 50.
            int n = (slot = levelPaused ? softKeyHeight : layoutCenterX) == 0 ? 20 : slot == 1 ? 40 : 50;
            score += n;
            boolean bool = true;
            if (hintIndex != 0 && !levelPaused) {
                score = Math.min(actionTimer, score);
                // Below input mode 2 the score becomes the landing count and shows no popup.
                if (prevDirection < 2) {
                    score = slotCount;
                    bool = false;
                }
            }
            if (hintIndex == 0) {
                queueToggle(14, 100);
            }
            if (bool) {
                Command.scheduleSeek(RectLayout.rect92X + menuItemCount, RectLayout.rect92Y - 60, RectLayout.rect92Y - 121, n);
            }
        }
    }

    public static final void drawSideMarkers() {
        int timeBar = computeTimeBar(false);
        drawPackedSprite(RectLayout.rect6, 0, -timeBar, 0, false);
        drawPackedSprite(RectLayout.rect99, 1, timeBar, 0, false);
    }
}
