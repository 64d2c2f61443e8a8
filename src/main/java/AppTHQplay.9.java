import java.io.DataInputStream;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class AppTHQplay extends MIDlet implements Runnable {
    public static int frameRate = 60;
    public static Graphics graphics;
    public static int screenWidth;
    public static int screenHeight;
    public static int offsetY;
    public static int stackTop;
    public static int activeCount;
    public static final String[] strings = new String[351];
    public static final byte[] blob;
    public static DataInputStream dataStream;
    private static byte[][] tileDB;
    private static Font[] fonts;
    public static int timerValue;
    public static int stage;
    public static int minigame;
    public static int altLevelSlot;
    private static Thread[] threads;
    public static final Clock clock;
    public static int currentPage;
    public static int scrollTop;
    public static int endOffset;
    private static GameDialog activeDialog;
    public static boolean mouseDown;
    public static int arenaX;
    public static int arenaY;
    public static long mapOriginLong;
    public static int swingOffsetX;
    public static int fallOffsetX;
    public static int rightOffsetX;
    public static int leftOffsetX;
    public static long mapDeltaLong;
    public static StringBuffer textBuffer;
    public static int score;
    public static int lastScoreTime;
    public static String pendingText;
    public static boolean gameOver2;
    public static boolean active2;
    public static int poseFrame;
    public static int hitCount;
    public static boolean paused3;
    public static int loopCount;
    public static byte[] playerFlags;
    public static int lastInput;
    public static byte[][] keyMatrix;
    public static byte[] sequenceData;
    public static byte[][] cellIds;
    public static byte[][][] animations;
    public static byte[][] colorTable3;
    public static int pendingMask;
    public static int stepCount;
    public static int rowIndex;
    public static int stepStart;
    public static int loopEnd;
    public static int loopLength;
    public static int fallTime;
    public static boolean stopRequested;
    public static int phaseLength;
    public static int phaseStart;
    public static int heading;
    public static int hopOffset;
    public static int hopStep;
    public static int leanY;
    public static int leanX;
    public static int leanAmount;
    public static int leanSpeed;
    public static int leanAccel;
    public static int lastDirection;
    public static int inputDirection;
    public static int walkAngle;
    public static int hopTimer;
    public static int hopDelay;
    public static int hopRate;
    public static boolean soundOn;
    public static int swingDelta;
    public static int pendingAction;
    public static boolean holdingDirection;
    public static int phaseCounter;
    public static int slotCountC;
    public static int dragDeltaX;
    public static int steerPush;
    public static int pointerState;
    public static int gestureId;
    public static boolean keyHeld;
    public static byte[] saveData;
    public static int[] hintCounts;
    public static byte[] dataBytesJ;
    public static int[] dataIntsN;
    public static int[] dataIntsO;
    public static int[] spawnTick;
    public static int[] dataIntsQ;
    public static int[] dataIntsR;
    public static byte[] dataBytesK;
    public static byte[] dataBytesL;
    public static byte[] dataBytesM;
    public static int[] angles;
    public static int[] bodyX;
    public static int[] bodyTarget;
    public static int[] activeTick;
    public static byte[] decodeBuffer;
    public static byte[] bodyAlpha;
    public static byte[] bodyType;
    public static int[] trackValues;
    public static int[] trackOffsets;
    public static int[] timers;
    public static int[] renderX;
    public static int[] renderY;
    public static byte[] cellFlags;
    public static byte[] cellValues;
    public static boolean[] unitActive;
    public static boolean[] enabledFlags;
    public static boolean paused4;
    public static int bonusPoints;
    public static boolean extraFlag;
    public static boolean flagA;
    public static int bestScore3;
    public static byte difficulty;
    public static int[] slotTable;
    public static int[] markTable;
    public static int cooldown2;
    public static String statusText;

    /**
     * Minigames 0..2 drop their own arrays, and even minigames also drop playerFlags and
     * spawnTick. The level arrays always go.
     */
    public static final void releaseArrays() {
        switch (minigame) {
            case 0:
                trackValues = null;
                trackOffsets = null;
                timers = null;
                renderX = null;
                renderY = null;
                cellFlags = null;
                cellValues = null;
                unitActive = null;
                enabledFlags = null;
                break;
            case 1:
                saveData = null;
                hintCounts = null;
                break;
            case 2:
                dataBytesJ = null;
                dataIntsN = null;
                dataIntsO = null;
                dataIntsQ = null;
                dataIntsR = null;
                dataBytesK = null;
                dataBytesL = null;
                dataBytesM = null;
                angles = null;
                bodyX = null;
                bodyTarget = null;
                activeTick = null;
                decodeBuffer = null;
                bodyAlpha = null;
                bodyType = null;
                break;
            default:
                break;
        }
        if (minigame % 2 == 0) {
            playerFlags = null;
            spawnTick = null;
        }
        sequenceData = null;
        cellIds = null;
        animations = null;
        colorTable3 = null;
        System.gc();
    }

    public static final void setPendingText(String text) {
        // Popup strings replace text unless one is already shown. Any other text is taken only
        // 2600 ticks after the last accepted one.
        if ((isPopupText(text) && !isSpecialText()) || getTick() - lastScoreTime > 2600) {
            if (text != null && text.equals(strings[0x17]) && (difficulty != 0 || flagA)) {
                text = strings[flagA ? 0x1a : 0x19];
                applyClipState(0);
                playMusic(7, 100, 0);
            } else if (text != null && (text.equals(strings[0x17]) || text.equals(strings[0x18]))) {
                applyClipState(0);
                playMusic(6, 100, 0);
            } else if (!isPopupText(text)) {
                hitCount++;
                keyHeld = false;
                phaseCounter = -1;
                if (difficulty == 0 || flagA) {
                    int count = hitCount;
                    textBuffer.setLength(0);
                    textBuffer.append(count);
                    String countText = textBuffer.toString();
                    String template = strings[0x9d];
                    textBuffer.setLength(0);
                    if (template != null) {
                        textBuffer.append(template);
                    }
                    substitutePlaceholders(textBuffer, 0, countText);
                    text = textBuffer.toString();
                }
            }
            pendingText = text;
            lastScoreTime = getTick();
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
        if (pendingText != null
                && (pendingText.equals(strings[0x17])
                        || pendingText.equals(strings[0x19])
                        || pendingText.equals(strings[0x1a])
                        || pendingText.equals(strings[0x18]))) {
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
        if (cooldown2 > 0 && currentPage != 189 && !drawNow) {
            dividerY = 0;
        } else {
            int elapsed = clock.ticks - scrollTop;
            int total = endOffset - scrollTop;
            dividerY = elapsed < total ? elapsed : total;
        }
        return sinMul(dividerY >> 1, 9);
    }

    /**
     * Each block of the first file is an int count plus that many bytes; every block is read so
     * index stays aligned, but only group xOffset, sequence stepStart is kept. With seqCount 4,
     * stepStart 1 and xOffset 2, the kept block is flat index 9.
     */
    public static final void loadLevelPair(String filename, String file2, int level, int players) {
        colorTable3 = new byte[players][8];
        // keyMatrix row: [0] groups, [1] sequences per group, [2] sub-blocks, [3] cells per
        // sub-block.
        byte seqCount = keyMatrix[level][1];
        byte subCount = keyMatrix[level][2];
        byte cellCount = keyMatrix[level][3];
        loadResource(filename);
        int index = 0;
        int length = readShort2(AppTHQplay.blob, 0) + 1;
        index += 2;
        sequenceData = new byte[length];
        // Every slot starts at -1, and advanceCells wraps on the first negative entry. A kept
        // count equal to the header value still leaves a -1 at the end; one above it throws here.
        for (int i = 0; i < length; i++) {
            sequenceData[i] = -1;
        }
        stepStart = Math.abs(Clock.nextRandom()) % seqCount;
        // Difficulty mode without flagA reads group findMarkedSlot()+1; otherwise group 0.
        int xOffset = difficulty != 0 && !flagA ? findMarkedSlot() + 1 : 0;
        for (int i = 0; i < keyMatrix[level][0]; i++) {
            for (int j = 0; j < seqCount; j++) {
                int count = readInt(AppTHQplay.blob, index);
                index += 4;
                for (int k = 0; k < count; k++) {
                    byte value = AppTHQplay.blob[index++];
                    // only the selected sequence is kept
                    if (j + seqCount * i == stepStart + xOffset * seqCount) {
                        sequenceData[k] = value;
                    }
                }
            }
        }
        index = 0;
        loadResource(file2);
        // The second file has one byte of per-cell capacity, then for each sub-block and cell a
        // count byte and that many records of an id byte plus 8 data bytes. A count above the
        // capacity throws; unused slots keep id 0.
        byte entries = AppTHQplay.blob[index++];
        // Ids index rows of colorTable3, so each id must be below players (3 from resetRound).
        cellIds = new byte[subCount * cellCount][entries];
        animations = new byte[subCount * cellCount][entries][8];
        for (int h = 0; h < subCount; h++) {
            for (int k = 0; k < cellCount; k++) {
                byte count = AppTHQplay.blob[index++];
                for (int b = 0; b < count; b++) {
                    byte id = AppTHQplay.blob[index++];
                    cellIds[k + cellCount * h][b] = id;
                    for (int d = 0; d < 8; d++) {
                        byte value = AppTHQplay.blob[index++];
                        animations[k + cellCount * h][b][d] = value;
                    }
                }
            }
        }
        // Set to -1 so the first advanceCells call lands on step 0 and row 0.
        stepCount = -1;
        rowIndex = -1;
        pendingMask = sequenceData[0];
        // 10000 means the sequence has not wrapped yet
        loopEnd = 10000;
    }

    public static final void advanceCells(boolean move, boolean clear) {
        byte cellCount = keyMatrix[minigame][3];
        stepCount++;
        if (move) {
            rowIndex++;
        } else {
            // Without move, steps walk the cells of a row in order: with 4 cells, step 9 is row 2,
            // column 1.
            rowIndex = stepCount / cellCount;
        }
        int speedAdjustedRow = loopEnd == 10000 ? rowIndex : loopEnd - loopLength + rowIndex % loopLength;
        if ((difficulty == 0 || flagA) && loopEnd != 10000 && rowIndex % loopLength == 0) {
            loopCount++;
        }
        byte blockAt;
        if ((blockAt = sequenceData[speedAdjustedRow]) < 0 && loopEnd == 10000) {
            // Difficulty mode without flagA stops at the end instead, and startPhase then returns
            // early.
            paused3 = difficulty != 0 && !flagA;
            if (difficulty == 0 || flagA) {
                loopCount++;
            }
            // loopEnd holds the number of real rows, and the last loopLength of them repeat. With
            // 50 rows and a target of 20, rows 30..49 play in turn from here on. A first entry
            // that is already negative gives loopLength 0 and a negative block, so the data needs
            // at least one real row.
            loopEnd = rowIndex;
            int levelTarget;
            if (minigame == 0) {
                if (stage == 0) {
                    levelTarget = 38;
                } else if (stage == 1) {
                    levelTarget = 34;
                } else {
                    levelTarget = 37;
                }
            } else if (minigame == 1) {
                levelTarget = 20;
            } else {
                levelTarget = 18;
            }
            loopLength = loopEnd < levelTarget ? loopEnd : levelTarget;
            speedAdjustedRow = loopEnd - loopLength;
            rowIndex = 0;
            blockAt = sequenceData[speedAdjustedRow];
        }
        int column = move ? Math.abs(Clock.nextRandom()) % cellCount : stepCount % cellCount;
        pendingMask = 0;
        for (int i = 0; i < cellIds[0].length; i++) {
            // Id 0 is an empty slot and adds no bit. Id n sets bit n, so ids 1 and 2 give the bits
            // 2 and 4 tested in startPhase.
            if (cellIds[column + cellCount * blockAt][i] > 0) {
                pendingMask |= 1 << cellIds[column + cellCount * blockAt][i];
            }
            if (!clear) {
                for (int j = 0; j < 8; j++) {
                    colorTable3[cellIds[column + cellCount * blockAt][i]][j] = animations[column + cellCount * blockAt][i][j];
                }
            } else {
                // Clear copies cells 0..3 of the block whatever the column, while the mask still
                // comes from the chosen column only.
                for (int j = 0; j < 4; j++) {
                    for (int k = 0; k < 8; k++) {
                        colorTable3[cellIds[j + cellCount * blockAt][i]][k] = animations[j + cellCount * blockAt][i][k];
                    }
                }
            }
        }
    }

    public static final void resetRound() {
        final String levelNameBase = "/minigame4-party";
        textBuffer.setLength(0);
        textBuffer.append(levelNameBase);
        // stage 0 without flagA loads /minigame4-party1.
        textBuffer.append(flagA ? altLevelSlot + 1 : stage + 1);
        loadLevelPair(textBuffer.toString(), "/minigame4-levels", minigame, 3);
        hopStep = -7;
        phaseStart = bonusPoints;
        phaseLength = 0;
        heading = 40;
        hopOffset = 0;
        poseFrame = 2;
        leanAmount = 0;
        leanY = 0;
        leanX = 0;
        leanSpeed = 0;
        leanAccel = 0;
        inputDirection = 0;
        lastDirection = 0;
        walkAngle = 0;
        holdingDirection = false;
        keyHeld = false;
        gestureId = stage;
        hopTimer = 0;
        hopDelay = 0;
        hopRate = 0;
        // A negative fallTime means not fallen; drawArena and drawResult rely on it.
        fallTime = -10000;
        stopRequested = false;
        phaseCounter = -1;
        slotCountC = 0;
        pendingMask |= 2;
        // Runs last because it reads phaseCounter and heading set above.
        startPhase(true);
        soundOn = false;
        pendingAction = 0;
        swingDelta = 0;
        active2 = false;
    }

    public static final void updateDrag() {
        // With difficulty 0 and no flagA, gestureId rises at every fifth hit except 15 and 20, up
        // to 3. keyHeld blocks a second rise on the same hit.
        if (!keyHeld && hitCount > 0 && !flagA && difficulty == 0 && gestureId < 3
                && (hitCount % 5 == 0 && hitCount != 15 && hitCount != 20 || hitCount == 25)) {
            gestureId++;
            keyHeld = true;
        }
        dragDeltaX = getDataValue(10, gestureId, 1);
        steerPush = getDataValue(10, gestureId, 2);
        pointerState = getDataValue(10, gestureId, 0);
    }

    /**
     * Returns 1 when hopOffset is zero or opposite heading, else -1. Heading 40 with hopOffset -7
     * gives 1; with 3 it gives -1.
     */
    public static final int currentDirection() {
        if (heading > 0 && hopOffset <= 0) {
            return 1;
        }
        if (heading < 0 && hopOffset >= 0) {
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
        int input = readInputFlags(false);
        // Bit 2 steers +1 and bit 8 steers -1; both together cancel to 0.
        inputDirection = ((input & 2) == 0 ? 0 : 1) + ((input & 8) == 0 ? 0 : -1);
        int direction;
        // Input matching the current direction, with no hold, counts as pushing and skips the lean
        // update.
        boolean pushing = (direction = currentDirection()) == inputDirection && !holdingDirection;
        updateSwingState();
        if (!soundOn && !pushing) {
            if (holdingDirection) {
                leanAccel = steerPush * (heading > 0 ? -inputDirection : inputDirection);
            }
            if (direction > 0) {
                // The gain shrinks as |leanSpeed| nears 20480: at 10240, an accel of 100 adds 50.
                leanSpeed += leanAccel * (20480 - Math.abs(leanSpeed)) / 20480;
            } else {
                leanSpeed -= leanAccel * (20480 - Math.abs(leanSpeed)) / 20480;
            }
            leanAmount += leanSpeed;
        }
        int angle = heading > 0 ? 256 - hopOffset : 256 + hopOffset;
        if (!paused4 && !gameOver2 && (pendingText == null || !pendingText.equals(strings[0x18]))) {
            leanX = cosMul(angle, leanAmount);
            leanY = -sinMul(angle, leanAmount);
        }
        // Multiplying by 16/49152 divides by 3072, so leanX 307200 gives 100.
        int tilt = leanX * 16 / 49152;
        // Leaning out on the heading side falls at 6/10 of the arena width, the other side at 6/9.
        // An arena 100 wide gives 60 and 66.
        if (Math.abs(tilt) > (leanX > 0 && heading > 0 || heading < 0 && leanX < 0
                ? Layout.arenaWidth * 6 / 10 : Layout.arenaWidth * 6 / 9)) {
            if (!gameOver2) {
                fallTime = bonusPoints;
            }
            gameOver2 = true;
            setPendingText(strings[0x17]);
        }
        if (bonusPoints - phaseStart > phaseLength) {
            // A roll of 0..10 in the remaining cases gives a 9-tick swing without a sequence step.
            startPhase(active2 || soundOn || phaseCounter < 0
                    || !flagA && stage == 0 && (difficulty == 0 && hitCount < 3 || difficulty != 0)
                    || Math.abs(Clock.nextRandom()) % 100 > 10);
        }
        // Compared before lastDirection is overwritten, so any change of input ends the hold.
        if (lastDirection != inputDirection) {
            holdingDirection = false;
        }
        lastDirection = inputDirection;
    }

    public static final void startPhase(boolean advance) {
        if (paused3) {
            return;
        }
        phaseStart = bonusPoints;
        if (advance) {
            advanceCells(false, false);
        }
        // Checked again because advanceCells sets paused3 when the sequence ends.
        if (paused3) {
            return;
        }
        byte specialness = 0;
        // Id 1 starts a hop phase. colorTable3[1] holds length, hopDelay, hopRate, text level and
        // the active2 flag.
        if (advance && (pendingMask & 2) != 0) {
            phaseLength = colorTable3[1][0];
            soundOn = false;
            // A bounce forces delay and rate to 1. phaseCounter 1000 then blocks further bounces
            // and freezes the counter until it is set back to -1.
            boolean bounce = phaseCounter >= 0 && phaseCounter != 1000
                    && Math.abs(Clock.nextRandom()) % 100 > 50 && (difficulty != 0 || hitCount > 1);
            hopDelay = bounce ? 1 : colorTable3[1][1];
            hopRate = bounce ? 1 : colorTable3[1][2];
            if (bounce) {
                phaseCounter = 1000;
            }
            specialness = colorTable3[1][3];
            active2 = colorTable3[1][4] > 0;
        } else if (!advance || (pendingMask & 4) != 0) {
            phaseLength = advance ? colorTable3[2][0] : 9;
            soundOn = true;
            specialness = advance ? colorTable3[2][1] : 0;
            pendingAction = heading;
            swingDelta = (heading > 0 ? -40 : 40) * 2;
            hopStep = -7;
        }
        if (advance && phaseCounter != 1000) {
            phaseCounter++;
        }
        if (specialness > 0) {
            // The text index is 142 plus specialness-1 plus a roll, capped at 148. Specialness 3
            // with a roll of 5 caps to strings[148].
            int ramX = specialness - 1 + Math.abs(Clock.nextRandom()) % 7;
            int textIndex = 142 + (6 < ramX ? 6 : ramX);
            setPendingText(textIndex < 0 ? null : strings[textIndex]);
        }
        updateDrag();
    }

    public static final void drawMeters() {
        for (int m = 5; m >= 0; m--) {
            graphics.setColor(Palette.meterColors[m]);
            drawVLine(graphics, m + Layout.meterX, Layout.meterTop, Layout.meterTop + Layout.meterHeight);
        }
    }

    public static final void drawTitleBar() {
        drawFrameAt(graphics, 248, Layout.groundX, Layout.groundY);
    }

    public static final void updateSwingState() {
        if (soundOn) {
            int n;
            if ((n = bonusPoints - phaseStart) == 1) {
                playSound(pendingAction > 0 ? 12 : 13, 100);
            }
            decayOffset();
            // (n << 7) / phaseLength runs 0..128 over the phase, so phaseLength must not be 0. For
            // 9 ticks, n 3 gives 42.
            heading = pendingAction + sinMul((n << 7) / phaseLength, swingDelta);
            if (n >= phaseLength - 1) {
                poseFrame = heading > 0 ? 2 : 8;
            } else if (n < 4) {
                settleAngle();
            } else {
                poseFrame = heading > 0 ? 12 : 13;
            }
            // Lean moves 4096 toward zero per tick and never past it.
            if (leanAmount > 0) {
                leanAmount = Math.max(0, leanAmount - 4096);
                return;
            }
            leanAmount = Math.min(0, leanAmount + 4096);
            return;
        }
        heading = pendingAction > 0 ? -40 : 40;
        hopTimer += hopRate;
        // Only one hop step per call, even when hopTimer exceeds hopDelay more than once.
        if (hopTimer >= hopDelay) {
            // From 0 with step -7, hopOffset runs -7, -14, -21, then clamps to -25. It climbs back
            // through -18, -11, -4 and 3 to exactly 10, and reaching 10 while rising is a landing.
            if (hopStep > 0 && hopOffset == 10) {
                hopStep = -7;
                leanSpeed = 0;
                int mode = lastInput;
                if (!isSpecialText()) {
                    slotCountC++;
                }
                if (!gameOver2 && mode != 2 && mode != 3) {
                    awardPoints();
                }
                if (inputDirection == lastDirection && lastDirection != 0) {
                    holdingDirection = true;
                }
            } else if (hopStep < 0 && hopOffset == -25) {
                hopStep = 7;
            }
            hopTimer -= hopDelay;
            hopOffset += hopStep;
            hopOffset = clamp(hopOffset, -25, 10);
        }
        int n = fixedDiv(212992, fixedDiv(hopDelay << 12, hopRate << 12)) >> 12;
        walkAngle -= n;
        walkAngle = toTableIndex(walkAngle);
        // Bounce phases (delay and rate 1) use pointerState as the base. n 52 adds 832 at or above
        // zero offset and 384 below.
        leanAccel = (hopDelay == 1 && hopRate == 1 ? pointerState : dragDeltaX) + (n >> (hopOffset >= 0 ? 2 : 3) << 6);
        if (inputDirection != 0) {
            // Poses 0..5 face positive heading with rest 2, and 6..11 face negative heading with
            // rest 8. Input along the heading raises the pose and input against it lowers it.
            int frame = heading > 0 ? poseFrame : poseFrame - 6;
            if (inputDirection > 0 && heading > 0 || inputDirection < 0 && heading < 0) {
                poseFrame = Math.min(5, frame + 1);
            } else {
                poseFrame = Math.max(0, frame - 1);
            }
            if (heading < 0) {
                poseFrame = Math.min(11, poseFrame + 6);
            }
            return;
        }
        settleAngle();
    }

    /**
     * Moves hopOffset 5 toward zero without crossing it: -7 becomes -2, then 0.
     */
    public static final void decayOffset() {
        if (hopOffset < 0) {
            hopOffset = Math.min(0, hopOffset + 5);
            return;
        }
        if (hopOffset > 0) {
            hopOffset = Math.max(0, hopOffset - 5);
        }
    }

    public static final void settleAngle() {
        int k = heading > 0 ? 2 : 8;
        if (poseFrame > k) {
            poseFrame = Math.max(k, poseFrame - 1);
            return;
        }
        poseFrame = Math.min(k, poseFrame + 1);
    }

    public static final void drawArena(boolean drawPlayer) {
        int startBallX = 0;
        int startBallY = 0;
        // Without the player the rings use a fixed heading of 40 and an offset of 0.
        int yFactor = drawPlayer ? heading : 40;
        int xFactor = drawPlayer ? hopOffset : 0;
        int w = Layout.arenaWidth;
        int h = Layout.arenaHeight;
        boolean fixedOrigin = !drawPlayer || isSpecialText();
        int originX = fixedOrigin ? arenaX : 0;
        int originY = fixedOrigin ? arenaY : 0;
        int leanOffsetX = 0;
        int leanOffsetY = 0;
        if (drawPlayer) {
            long origin = mapOriginLong;
            long delta = rotateVector(mapDeltaLong, walkAngle);
            // x and y are packed into the high and low halves of the long
            long position = (long) ((int) (origin >> 32) + (int) (delta >> 32)) << 32 | (int) origin + (int) delta & 0xffffffffL;
            if (!fixedOrigin) {
                originX = (int) (position >> 32) * 16 / 49152;
                originY = (int) position * 16 / 49152;
            }
            startBallX = heading < 0 ? originX + leftOffsetX : originX + rightOffsetX;
            if (soundOn && poseFrame > 11) {
                startBallX = originX + swingOffsetX;
            }
            startBallY = originY + 2;
            leanOffsetX = leanX * 16 / 49152;
            leanOffsetY = leanY * 16 / 49152;
            if (fallTime < 0) {
                drawFrame(graphics, 244 + readSlotField(getReplayIndex(), 0), startBallX + leanOffsetX, startBallY + leanOffsetY, poseFrame);
            }
        }
        if (drawPlayer) {
            drawTitleBar();
        }
        drawMeters();
        int ringStepX = sinMul(yFactor, w >> 1);
        int ringStepY = sinMul(xFactor, h);
        // Two ring layers, the second shifted by secondRingY - arenaHeight. Each has five ellipses
        // at -2..2 steps.
        for (int k = 0; k < 2; k++) {
            int n = -2;
            int i2 = -2;
            graphics.setColor(Palette.ringColors[k]);
            int layerY = (Layout.secondRingY - Layout.arenaHeight) * k;
            for (int m = 4; m >= 0; m--) {
                int dx = ringStepX * i2++;
                int dy = ringStepY * n++;
                fillArcAt(graphics, originX + dx, originY + layerY + dy, w, h, 0, 360);
            }
            if (drawPlayer) {
                if (fallTime < 0) {
                    drawPlayer(graphics, startBallX + leanOffsetX, startBallY + leanOffsetY, poseFrame);
                } else {
                    startBallX = heading < 0 ? arenaX + fallOffsetX : arenaX + rightOffsetX;
                    startBallY = arenaY;
                    drawResult(graphics, startBallX + leanOffsetX, startBallY + leanOffsetY, 0, 121);
                }
            }
        }
    }

    public static final void drawPlayer(Graphics g, int x, int y, int a) {
        drawIndicators(g, 230, x, y, a, false);
    }

    public static final void drawResult(Graphics graphics, int x, int y, int dy, int drop) {
        int m = bonusPoints - fallTime;
        setClipRect(graphics, 0, 0, screenWidth, Layout.groundY + Layout.groundDepth);
        // The first 15 ticks drop by 121, with the effect and sound once through stopRequested,
        // which resetRound clears. The next 15 rise back by up to drop/4, after which the figure
        // rests at y+dy+121-drop/4.
        if (m < 15) {
            int fallY = y + dy + sinMul((m << 7) / 15, 121);
            drawFrame(AppTHQplay.graphics, 244 + readSlotField(getReplayIndex(), 0), x, fallY, heading > 0 ? 2 : 8);
            drawPlayer(graphics, x, fallY, heading > 0 ? 2 : 8);
            if (!stopRequested) {
                stopRequested = true;
                Effects.spawn(x, Layout.groundY + Layout.groundDepth, 41);
                playSound(18, 100);
            }
        } else {
            m -= 15;
            drawPlayer(graphics, x, y + dy + 121 - (m > 15 ? drop >> 2 : sinMul((m << 7) / 15, drop >> 2)), heading > 0 ? 2 : 8);
        }
        // Restores the full-screen clip for later drawing.
        setClipRect(graphics, 0, 0, screenWidth, screenHeight);
    }

    public static final void awardPoints() {
        if (!isSpecialText()) {
            int slot;
            // Slot 0 earns 20, slot 1 earns 40, and others earn 50.
            int n = (slot = flagA ? altLevelSlot : stage) == 0 ? 20 : slot == 1 ? 40 : 50;
            score += n;
            boolean bool = true;
            if (difficulty != 0 && !flagA) {
                score = Math.min(bestScore3, score);
                // Below input mode 2 the score becomes the landing count and shows no popup.
                if (lastInput < 2) {
                    score = slotCountC;
                    bool = false;
                }
            }
            if (difficulty == 0) {
                playSound(14, 100);
            }
            if (bool) {
                Effects.scorePopup(Layout.popupX + rightOffsetX, Layout.popupY - 60, Layout.popupY - 121, n);
            }
        }
    }

    public static final void drawSideMarkers() {
        int timeBar = computeTimeBar(false);
        drawMarker(Layout.leftMarkerX, 0, -timeBar, 0, false);
        drawMarker(Layout.rightMarkerX, 1, timeBar, 0, false);
    }
}
