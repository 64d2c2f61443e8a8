import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AppTHQplay extends MIDlet implements Runnable {
    public static GameCanvas gameCanvas;
    public static Graphics graphics;
    public static int screenWidth;
    public static int screenHeight;
    public static int offsetX;
    public static int offsetY;
    public static int[] stack = new int[72];
    public static int stackTop;
    private static boolean deviceFlagN;
    public static final String[] strings = new String[351];
    public static int[] valueTable;
    public static final byte[] blob;
    private static boolean running;
    private static byte[][] dataBlocks;
    private static byte[][] extraBlocks;
    private static Font[] fonts;
    private static long lastTickTime;
    private static long frameStartTime;
    public static int[] counters;
    private static final Element[] elements;
    public static int pageIndex2;
    public static int cursorQ;
    public static int rowCount;
    public static int timerValue;
    public static int stage;
    public static int ammoCount;
    public static int coinCount2;
    public static int gameIndex;
    public static int bestScore4;
    public static int altLevelSlot;
    private static Thread[] threads;
    public static int animTick;
    private static boolean needsRedraw;
    public static int screenId;
    public static int shiftX;
    public static int shiftY;
    public static int menuY;
    public static int bottomEdge;
    public static int imageX;
    public static int imageY;
    public static int menuCount;
    public static int menuCursor;
    public static int groundY;
    public static int anchorX;
    public static int anchorY;
    public static int creditsOffset;
    public static int fullHeight;
    public static int cursorY2;
    public static byte[] flagBytes;
    public static int[] actionQueue;
    public static int bottomLimit;
    public static Image backgroundImage;
    public static Graphics backGraphics;
    private static Graphics bufferGraphics2;
    public static byte[][] boardState;
    public static byte[] doneFlags;
    public static byte checkByteA;
    public static byte checkByteB;
    public static int score;
    public static int lastScoreTime;
    public static String pendingText;
    public static boolean gameOverFlag;
    public static int cameraOffsetX;
    public static int lastSpawnTick;
    public static boolean gameOver2;
    public static boolean active2;
    public static int cameraOffsetY;
    public static int hitCount;
    public static boolean paused3;
    public static int comboCount;
    public static byte[] playerFlags;
    public static int lastInput;
    public static byte[][] keyMatrix;
    public static int menuMarkM;
    public static int menuMarkQ;
    public static int menuMarkX;
    public static boolean isSoftKey;
    public static byte[] saveData;
    public static int[] hintCounts;
    public static int[] hintValues;
    public static int bestScore;
    public static byte[] bodyTarget;
    public static byte[] bodyType;
    public static int[] bodyPosX;
    public static int[] bodyPosY;
    public static int[] playerValues;
    public static int[] bodyTimers;
    public static int[] bodyDelays;
    public static byte[] bodyFrames;
    public static byte[] bodyX;
    public static byte[] yOffsets;
    public static int[] hintOffsets;
    public static int[] bodyAlpha;
    public static int[] spawnTick;
    public static int[] angles;
    public static byte[] bitState;
    public static byte[] bodyY;
    public static byte[] bodyFlags;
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
    public static boolean cheatUsed;
    public static int bonusPoints;
    public static boolean isLoaded;
    public static boolean flagA;
    public static final boolean[] usedFlags;
    public static byte modeByte;
    public static int pendingActions;
    public static Graphics bufferGraphics;
    public static String currentLabel;
    private static String inputText;
    private static int cooldownTicks;

    /**
     * Clears the first four action-queue slots and flag bytes 1 and 2, then sets flag byte 0 to 1.
     * This runs after initTables() so its values are not overwritten by it.
     */
    public static final void resetRunState() {
        isLoaded = false;
        initTables();
        for (int i = 0; i < 4; i++) {
            actionQueue[i] = 0;
        }
        for (int i2 = 1; i2 < 3; i2++) {
            flagBytes[i2] = 0;
        }
        flagBytes[0] = 1;
    }

    public static boolean hasMultiplePlayers() {
        return getLanguageCount() > 1;
    }

    public static int playerTotal() {
        return getLanguageCount();
    }

    public static String labelAt(int arg1) {
        return getLanguageNames()[arg1];
    }

    public static void refreshState() {
        markDirty();
    }

    /**
     * Stores the current language index into the field that belongs to the active screen. Screens
     * not listed here use the next-item index instead. The menu is rebuilt only when the stored
     * value actually changed. The screen-to-field mapping must stay identical to the one in
     * hasPendingChange().
     */
    public final void applyStateChange() {
        int oldVal;
        int curVal = getLanguageIndex();
        switch (screenId) {
            case 32:
                oldVal = pageIndex2;
                break;
            case 50:
                oldVal = cursorQ;
                break;
            case 57:
                oldVal = stage;
                break;
            case 63:
                oldVal = timerValue;
                break;
            case 148:
                oldVal = ammoCount;
                break;
            case 156:
                oldVal = coinCount2;
                break;
            case 157:
                oldVal = gameIndex;
                break;
            case 164:
                oldVal = bestScore4;
                break;
            case 165:
                oldVal = altLevelSlot;
                break;
            case 183:
                oldVal = rowCount;
                break;
            default:
                oldVal = getNextItemIndex();
                break;
        }
        int oldVal2 = oldVal;
        switch (screenId) {
            case 32:
                pageIndex2 = curVal;
                break;
            case 50:
                cursorQ = curVal;
                break;
            case 57:
                stage = curVal;
                break;
            case 63:
                timerValue = curVal;
                break;
            case 148:
                ammoCount = curVal;
                break;
            case 156:
                coinCount2 = curVal;
                break;
            case 157:
                gameIndex = curVal;
                break;
            case 164:
                bestScore4 = curVal;
                break;
            case 165:
                altLevelSlot = curVal;
                break;
            case 183:
                rowCount = curVal;
                break;
            default:
                setNextItemIndex(curVal);
                break;
        }
        if (curVal != oldVal2) {
            showMenu();
        }
    }

    /**
     * True when the active screen's field differs from the current language index. It uses the
     * same screen-to-field mapping as applyStateChange(), so the two must be edited together.
     */
    public static boolean hasPendingChange() {
        int curVal;
        switch (screenId) {
            case 32:
                curVal = pageIndex2;
                break;
            case 50:
                curVal = cursorQ;
                break;
            case 57:
                curVal = stage;
                break;
            case 63:
                curVal = timerValue;
                break;
            case 148:
                curVal = ammoCount;
                break;
            case 156:
                curVal = coinCount2;
                break;
            case 157:
                curVal = gameIndex;
                break;
            case 164:
                curVal = bestScore4;
                break;
            case 165:
                curVal = altLevelSlot;
                break;
            case 183:
                curVal = rowCount;
                break;
            default:
                curVal = getNextItemIndex();
                break;
        }
        int curVal2 = curVal;
        return curVal2 != getLanguageIndex();
    }

    /**
     * Does nothing if a buffer already exists, even when w and h differ. To resize, call
     * releaseOffscreen() first.
     */
    public static final void ensureOffscreen(int w, int h) {
        if (backgroundImage == null) {
            backgroundImage = Image.createImage(w, h);
            backGraphics = backgroundImage.getGraphics();
        }
    }

    public static final void releaseOffscreen() {
        backgroundImage = null;
        backGraphics = null;
    }

    /**
     * Redirects all drawing into the off-screen buffer, shifted by (-x, -y). backGraphics must
     * already exist, or translate() throws a NullPointerException. Only one previous Graphics is
     * saved, so calls must not nest. Each call must be paired with popTranslate using the same x
     * and y.
     */
    public static final void pushTranslate(int x, int y) {
        bufferGraphics2 = graphics;
        graphics = backGraphics;
        graphics.translate(-x, -y);
    }

    /**
     * Undoes pushTranslate's shift first, then restores the saved Graphics. Reversing these steps
     * would shift the screen Graphics instead of the buffer.
     */
    public static final void popTranslate(int x, int y) {
        graphics.translate(x, y);
        graphics = bufferGraphics2;
    }

    public static final void drawFrame(boolean scrollX) {
        pushTranslate(imageX, imageY);
        // the banner rectangle is packed as x, y, width, height in 16-bit fields
        long b = Layout.bannerPanel;
        // Only the scrolled variant shifts the panel by the current scroll amount.
        int dx = scrollX ? -shiftX : 0;
        int dy = scrollX ? -shiftY : 0;
        // Each field is masked to 0..65535, so none can be negative before the offsets are
        // subtracted. For example, b = 0x0010002000300040 gives x=16, y=32, w=48, h=64.
        int h = (int) b & 0xffff;
        int w = (int) (b >> 16) & 0xffff;
        int y = ((int) (b >> 32) & 0xffff) - offsetY;
        int x = ((int) (b >> 48) & 0xffff) - offsetX;
        drawPanel(x + dx, y + dy, w, h, x, y);
        drawBackground(graphics, scrollX);
        // restore the state saved by drawPanel
        stackTop -= 2;
        int oldOy = stack[--stackTop];
        int oldOx = stack[--stackTop];
        int oldY = stack[--stackTop];
        int oldX = stack[--stackTop];
        screenHeight = stack[stackTop - 1];
        screenWidth = stack[stackTop - 2];
        graphics.translate(-oldX, -oldY);
        setClipRect(graphics, 0, 0, screenWidth, screenHeight);
        offsetX -= oldOx;
        offsetY -= oldOy;
        // This must come after the unwind above, because the unwind translates the buffer
        // Graphics, not the screen one.
        popTranslate(imageX, imageY);
    }

    public static void drawDefaultFrame() {
        drawFrameWithFlags(false, false);
    }

    public static final void drawFrameWithFlags(boolean flagA2, boolean flagB2) {
        releaseOffscreen();
        // With both flags false, the buffer is sized menuY by bottomEdge and the scroll shift is
        // applied. Otherwise it covers the full screen with no shift. It is released first because
        // ensureOffscreen never resizes an existing buffer.
        ensureOffscreen(!flagA2 && !flagB2 ? menuY : Screen.width, !flagA2 && !flagB2 ? bottomEdge : Screen.height);
        pushTranslate(imageX, imageY);
        long b = Layout.bannerPanel;
        int dx = !flagA2 && !flagB2 ? -shiftX : 0;
        int dy = !flagA2 && !flagB2 ? -shiftY : 0;
        int h = (int) b & 0xffff;
        int w = (int) (b >> 16) & 0xffff;
        int y = ((int) (b >> 32) & 0xffff) - offsetY;
        int x = ((int) (b >> 48) & 0xffff) - offsetX;
        drawPanel(x + dx, y + dy, w, h, x, y);
        drawBackground(graphics, false);
        drawGameScene(gameIndex * 333, false, false, false, true, false, true, 1);
        if (flagA2) {
            drawBackdrop(graphics);
        }
        // This unwinds the state that drawPanel saved. It follows the same layout as in drawFrame.
        stackTop -= 2;
        int oldOy = stack[--stackTop];
        int oldOx = stack[--stackTop];
        int oldY = stack[--stackTop];
        int oldX = stack[--stackTop];
        screenHeight = stack[stackTop - 1];
        screenWidth = stack[stackTop - 2];
        graphics.translate(-oldX, -oldY);
        setClipRect(graphics, 0, 0, screenWidth, screenHeight);
        offsetX -= oldOx;
        offsetY -= oldOy;
        popTranslate(imageX, imageY);
    }

    public static final void redrawClip() {
        // The clip width serves as the check for a buffer of the wrong size. A buffer narrower or
        // wider than the screen is replaced with a full-screen one before the spinner is drawn.
        if (backGraphics != null && backGraphics.getClipWidth() != Screen.width) {
            releaseOffscreen();
            ensureOffscreen(Screen.width, Screen.height);
        }
        pushTranslate(imageX, imageY);
        drawSpinner(screenWidth >> 1, screenHeight >> 1);
        popTranslate(imageX, imageY);
    }

    public static void redrawAll() {
        redrawClip();
    }

    public static final boolean isSoftKeyCode(int keyCode) {
        // Codes 145, 146 and 147 always count. Code 84 counts only while the current game's done
        // flag is 0. gameIndex must be a valid doneFlags index.
        return keyCode == 145 || keyCode == 147 || keyCode == 146 || (keyCode == 84 && doneFlags[gameIndex] == 0);
    }

    public static void drawMenuScreen() {
        Graphics g = graphics;
        drawFlash(g);
        drawTitle(true, getMenuText2());
        drawSceneLayer(g, Layout.focusX, false, false, true, 0, Layout.panelY - Layout.contentWidth, false);
        int sid = screenId;
        // Each of the two panels here is opened by drawPanel and closed immediately after its
        // text. Every drawPanel needs exactly one unwind, otherwise later frames read the wrong
        // saved values.
        if (Layout.currentScreen && !isPaused()) {
            long b = Layout.bannerPanel;
            int h = (int) b & 0xffff;
            int w = (int) (b >> 16) & 0xffff;
            int y = ((int) (b >> 32) & 0xffff) - offsetY;
            int x = ((int) (b >> 48) & 0xffff) - offsetX;
            drawPanel(x + 0, y + 0, w, h, x, y);
            String t = getRightKeyText();
            if (sid == 99) {
                drawIcon(graphics, 285, screenWidth - 15, (Layout.floorY >> 1) - 3, 0);
            } else {
                drawTextAligned(1, t, 24);
            }
            stackTop -= 2;
            int oldOy3 = stack[--stackTop];
            int oldOx3 = stack[--stackTop];
            int oldY3 = stack[--stackTop];
            int oldX3 = stack[--stackTop];
            screenHeight = stack[stackTop - 1];
            screenWidth = stack[stackTop - 2];
            graphics.translate(-oldX3, -oldY3);
            setClipRect(graphics, 0, 0, screenWidth, screenHeight);
            offsetX -= oldOx3;
            offsetY -= oldOy3;
            long b2 = Layout.bannerPanel;
            int h2 = (int) b2 & 0xffff;
            int w2 = (int) (b2 >> 16) & 0xffff;
            int y2 = ((int) (b2 >> 32) & 0xffff) - offsetY;
            int x2 = ((int) (b2 >> 48) & 0xffff) - offsetX;
            drawPanel(x2 + 0, y2 + 2, w2, h2, x2, y2);
            int status = getStatusFlags(getNextItemIndex());
            String lk;
            // A top nibble of 0x2 or 0x1 in the status word replaces the left-key label with
            // strings[57].
            if ((status & 0xf0000000) != 536870912 && (status & 0xf0000000) != 268435456) {
                lk = getLeftKeyText();
            } else {
                lk = strings[57];
            }
            drawTextAligned(1, lk, 40);
            stackTop -= 2;
            int oldOy4 = stack[--stackTop];
            int oldOx4 = stack[--stackTop];
            int oldY4 = stack[--stackTop];
            int oldX4 = stack[--stackTop];
            screenHeight = stack[stackTop - 1];
            screenWidth = stack[stackTop - 2];
            graphics.translate(-oldX4, -oldY4);
            setClipRect(graphics, 0, 0, screenWidth, screenHeight);
            offsetX -= oldOx4;
            offsetY -= oldOy4;
            return;
        }
        // Two layouts are opened here. Both are unwound at the end of the method, in reverse
        // order.
        applyLayout(Layout.headerArea);
        applyLayout(Layout.footerArea);
        int status = getStatusFlags(getNextItemIndex());
        String lk = getLeftKeyText();
        if ((status & 0xf0000000) == 536870912 || (status & 0xf0000000) == 268435456) {
            lk = strings[57];
        }
        String rk2 = getRightKeyText();
        drawTextAligned(1, lk, 6);
        // Screen 99 always shows the icon instead of the right-key text. Screen 157 shows the icon
        // too unless flagA is set.
        if (sid != 99 && (sid != 157 || flagA)) {
            drawTextAligned(1, rk2, 10);
        } else {
            drawIcon(graphics, 285, screenWidth - 15, (screenHeight >> 1) - 3, 0);
        }
        stackTop -= 2;
        int oldOy = stack[--stackTop];
        int oldOx = stack[--stackTop];
        int oldY = stack[--stackTop];
        int oldX = stack[--stackTop];
        screenHeight = stack[stackTop - 1];
        screenWidth = stack[stackTop - 2];
        graphics.translate(-oldX, -oldY);
        setClipRect(graphics, 0, 0, screenWidth, screenHeight);
        offsetX -= oldOx;
        offsetY -= oldOy;
        stackTop -= 2;
        int oldOy2 = stack[--stackTop];
        int oldOx2 = stack[--stackTop];
        int oldY2 = stack[--stackTop];
        int oldX2 = stack[--stackTop];
        screenHeight = stack[stackTop - 1];
        screenWidth = stack[stackTop - 2];
        graphics.translate(-oldX2, -oldY2);
        setClipRect(graphics, 0, 0, screenWidth, screenHeight);
        offsetX -= oldOx2;
        offsetY -= oldOy2;
    }

    private static final void drawTransition(boolean flip) {
        Graphics g = graphics;
        drawBackground(g, false);
        drawGameScene(gameIndex * 333, false, true, true, false, true, false, 0);
        // When flip is true, the buffer moves from -screenWidth to 0, sliding in. Otherwise it
        // moves from 0 to -screenWidth, sliding out.
        drawShakeFrame(g, flip ? interpolate(-screenWidth, 0) : interpolate(0, -screenWidth));
        drawBackdrop(graphics);
        // applyLayout opens a frame that the unwind below closes. The white fill is limited to the
        // flash area.
        applyLayout(Layout.flashArea);
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        stackTop -= 2;
        int oldOy = stack[--stackTop];
        int oldOx = stack[--stackTop];
        int oldY = stack[--stackTop];
        int oldX = stack[--stackTop];
        screenHeight = stack[stackTop - 1];
        screenWidth = stack[stackTop - 2];
        graphics.translate(-oldX, -oldY);
        setClipRect(graphics, 0, 0, screenWidth, screenHeight);
        offsetX -= oldOx;
        offsetY -= oldOy;
    }

    public static void slideInTransition() {
        boolean flag0 = true;
        drawTransition(flag0);
        // The panel starts offset by screenWidth - panelX and interpolates to 0. For example, with
        // screenWidth 240 and panelX 20 it starts 220 px to the right, just past the right edge.
        drawSceneLayer(graphics, Layout.focusX, false, true, true, interpolate(Layout.panelWidth + (screenWidth - (Layout.panelX + Layout.panelWidth)), 0), Layout.panelY - Layout.contentWidth, false);
    }

    public static void slideOutTransition() {
        boolean in = false;
        drawTransition(in);
        drawTitle(false, getMenuText2());
        drawSceneLayer(graphics, Layout.altFocus, false, true, true, interpolate(Layout.panelX - Layout.marginX, 0), 0, false);
    }

    public static final void drawSpinner(int cx, int cy) {
        // stageColors has 12 entries indexed gameIndex + stage*4, so gameIndex must be 0..3 and
        // stage 0..2. The gradient is 7/8 of the screen width, for example 210 px on a 240 px
        // screen.
        int color = GameConstants.stageColors[gameIndex + (stage << 2)];
        fillGradientGrid(cx, cy, 7 * (screenWidth >> 3), color, 16777215, 2, 2);
    }

    /**
     * The screen is cut into six horizontal bands. Even bands move by +shift and odd bands by
     * -shift. Each band is one pixel taller than height/6 so integer rounding leaves no gaps. For
     * example, a height of 320 gives band tops 0, 53, 106, 160, 213, 266 and a band height of 54.
     * Anchor 20 is TOP|LEFT.
     */
    public static final void drawShakeFrame(Graphics g, int shift) {
        for (int i = 0; i < 6; i++) {
            setClipRect(g, 0, i * screenHeight / 6, screenWidth, (screenHeight / 6) + 1);
            g.drawImage(backgroundImage, (i & 1) == 0 ? shift : -shift, imageY, 20);
            setClipRect(g, 0, 0, screenWidth, screenHeight);
        }
    }

    public static final void drawFlash(Graphics g) {
        g.drawImage(backgroundImage, imageX, imageY, 20);
        drawCursor(g);
        drawBackdrop(graphics);
        applyLayout(Layout.flashArea);
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        stackTop -= 2;
        int oldOy = stack[--stackTop];
        int oldOx = stack[--stackTop];
        int oldY = stack[--stackTop];
        int oldX = stack[--stackTop];
        screenHeight = stack[stackTop - 1];
        screenWidth = stack[stackTop - 2];
        graphics.translate(-oldX, -oldY);
        setClipRect(graphics, 0, 0, screenWidth, screenHeight);
        offsetX -= oldOx;
        offsetY -= oldOy;
    }

    public static final void drawCursor(Graphics g) {
        g.setColor(16777215);
        int x = Layout.panelX + (Layout.panelWidth >> 1);
        int y = Layout.panelY + ((Layout.itemY + (Layout.itemHeight >> 2)) - Layout.contentWidth);
        int size = screenWidth << 1;
        // The ring turns 2 degrees per tick and draws 8 arcs, each 25 degrees wide and 45 degrees
        // apart. For example, animTick=200 gives start 40 and arcs at 40, 85, ..., 355. The
        // diameter is twice the screen width, so the arcs reach past the edges.
        int start = (animTick << 1) % 360;
        for (int i = 0; i < 8; i++) {
            int s0 = start + (i * 45);
            int s1 = 25;
            fillArcRange(g, x - (size >> 1), y - (size >> 1), size, size, s0 % 360, s1);
        }
    }

    /**
     * The record is a boolean, a 4-byte int, four groups of five board bytes plus a done flag,
     * then stage, checkByteB and checkByteA, 32 bytes in all. The field order must match readState
     * exactly. When nothing is loaded, nothing is written and index is returned unchanged.
     */
    public static final int writeState(byte[] data, int index) {
        if (isLoaded) {
            int pos = writeInt(data, writeBoolean(data, index, cheatUsed), bottomLimit);
            for (int i5 = 0; i5 < 4; i5++) {
                for (int i6 = 0; i6 < 5; i6++) {
                    pos = writeByte(data, pos, boardState[i5][i6]);
                }
                pos = writeByte(data, pos, doneFlags[i5]);
            }
            index = writeByte(data, writeByte(data, writeByte(data, pos, stage), checkByteB), checkByteA);
        }
        return index;
    }

    /**
     * This mirrors writeState byte for byte. Stage is stored as a single byte, so only values in
     * -128..127 survive a round trip. When nothing is loaded, the state is cleared and no input is
     * consumed.
     */
    public static final int readState(byte[] data, int index) {
        if (isLoaded) {
            cheatUsed = readBoolean(data, index);
            index++;
            bottomLimit = readInt(data, index);
            index += 4;
            for (int i4 = 0; i4 < 4; i4++) {
                for (int i5 = 0; i5 < 5; i5++) {
                    boardState[i4][i5] = readByte(data, index);
                    index++;
                }
                doneFlags[i4] = readByte(data, index);
                index++;
            }
            stage = readByte(data, index);
            index++;
            checkByteB = readByte(data, index);
            index++;
            checkByteA = readByte(data, index);
            index++;
        } else {
            clearState();
        }
        return index;
    }

    public static final void clearState() {
        bottomLimit = 0;
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 5; j++) {
                boardState[i][j] = 0;
            }
            doneFlags[i] = 0;
        }
        stage = 0;
        checkByteB = (byte) 0;
        checkByteA = (byte) 0;
        cheatUsed = false;
        // usedFlags are reset here but are not part of the saved record, so readState leaves them
        // as they were.
        for (int i2 = 0; i2 < 4; i2++) {
            usedFlags[i2] = false;
        }
    }

    /**
     * The blob is read strictly in sequence. First come 68 four-byte ints (272 bytes) in the order
     * below, then 3 bytes for bodyTarget, then 16 bytes for keyMatrix. Adding, removing or
     * reordering a table shifts every later value. keyMatrix must already be a 4x4 array before
     * this runs.
     */
    public static final void loadConstants() {
        loadResource("/gameconstants");
        int state = 0;
        GameConstants.timeLimits = new int[3];
        for (int i = 0; i < 3; i++) {
            GameConstants.timeLimits[i] = readInt(blob, state);
            state += 4;
        }
        GameConstants.targetScores = new int[3];
        for (int i2 = 0; i2 < 3; i2++) {
            GameConstants.targetScores[i2] = readInt(blob, state);
            state += 4;
        }
        GameConstants.spawnRates = new int[6];
        for (int i3 = 0; i3 < 6; i3++) {
            GameConstants.spawnRates[i3] = readInt(blob, state);
            state += 4;
        }
        GameConstants.lifeCounts = new int[2];
        for (int i4 = 0; i4 < 2; i4++) {
            GameConstants.lifeCounts[i4] = readInt(blob, state);
            state += 4;
        }
        GameConstants.speedLimits = new int[3];
        for (int i5 = 0; i5 < 3; i5++) {
            GameConstants.speedLimits[i5] = readInt(blob, state);
            state += 4;
        }
        GameConstants.speedSteps = new int[3];
        for (int i6 = 0; i6 < 3; i6++) {
            GameConstants.speedSteps[i6] = readInt(blob, state);
            state += 4;
        }
        GameConstants.bonusTimes = new int[3];
        for (int i7 = 0; i7 < 3; i7++) {
            GameConstants.bonusTimes[i7] = readInt(blob, state);
            state += 4;
        }
        GameConstants.penaltyTimes = new int[3];
        for (int i8 = 0; i8 < 3; i8++) {
            GameConstants.penaltyTimes[i8] = readInt(blob, state);
            state += 4;
        }
        GameConstants.comboLimits = new int[3];
        for (int i9 = 0; i9 < 3; i9++) {
            GameConstants.comboLimits[i9] = readInt(blob, state);
            state += 4;
        }
        GameConstants.levelThresholds = new int[5];
        for (int i10 = 0; i10 < 5; i10++) {
            GameConstants.levelThresholds[i10] = readInt(blob, state);
            state += 4;
        }
        GameConstants.levelRewards = new int[5];
        for (int i11 = 0; i11 < 5; i11++) {
            GameConstants.levelRewards[i11] = readInt(blob, state);
            state += 4;
        }
        GameConstants.moveSpeeds = new int[3];
        for (int i12 = 0; i12 < 3; i12++) {
            GameConstants.moveSpeeds[i12] = readInt(blob, state);
            state += 4;
        }
        GameConstants.turnSpeeds = new int[3];
        for (int i13 = 0; i13 < 3; i13++) {
            GameConstants.turnSpeeds[i13] = readInt(blob, state);
            state += 4;
        }
        GameConstants.stageColors = new int[12];
        for (int i14 = 0; i14 < 12; i14++) {
            GameConstants.stageColors[i14] = readInt(blob, state);
            state += 4;
        }
        GameConstants.hintDelays = new int[3];
        for (int i15 = 0; i15 < 3; i15++) {
            GameConstants.hintDelays[i15] = readInt(blob, state);
            state += 4;
        }
        GameConstants.spawnRanges = new int[4][2];
        for (int i16 = 0; i16 < 4; i16++) {
            for (int j = 0; j < 2; j++) {
                GameConstants.spawnRanges[i16][j] = readInt(blob, state);
                state += 4;
            }
        }
        bodyTarget = new byte[3];
        for (int i17 = 0; i17 < 3; i17++) {
            bodyTarget[i17] = (byte) ((readByte(blob, state) * 16) >> 4);
            state++;
        }
        for (int i18 = 0; i18 < 4; i18++) {
            for (int j2 = 0; j2 < 4; j2++) {
                keyMatrix[i18][j2] = readByte(blob, state);
                state++;
            }
        }
    }

    public static void initLevel() {
        // Arrays are allocated before the per-game loader runs, which fills them. A gameIndex
        // outside 0..3 allocates nothing game-specific and loads nothing.
        allocateArrays();
        bonusPoints = 0;
        score = 0;
        gameOverFlag = false;
        gameOver2 = false;
        active2 = false;
        pendingText = null;
        paused3 = false;
        comboCount = 0;
        hitCount = 0;
        lastInput = readLastInput();
        resetMarks();
        switch (gameIndex) {
            case 0:
                loadLevelData();
                return;
            case 1:
                loadMinigameTwo();
                return;
            case 2:
                loadMinigameThree();
                return;
            case 3:
                loadMinigameFour();
                return;
            default:
                return;
        }
    }

    public static final void resetMarks() {
        // These start at -10000 rather than 0, so the difference between any non-negative time and
        // these marks starts at 10000 or more.
        lastScoreTime = -10000;
        lastSpawnTick = -10000;
    }

    public static final void allocateArrays() {
        // Game 0 uses 7-slot arrays and game 2 uses 9-slot arrays, with a few 2-slot ones. Game 3
        // allocates nothing here.
        switch (gameIndex) {
            case 0:
                enemyY = new int[7];
                tileData2 = new int[7];
                timers = new int[7];
                renderX = new int[7];
                renderY = new int[7];
                cellFlags = new byte[7];
                cellValues = new byte[7];
                unitActive = new boolean[7];
                enabledFlags = new boolean[7];
                frameDelays = new int[7];
                break;
            case 1:
                saveData = new byte[20];
                hintCounts = new int[4];
                break;
            case 2:
                bodyType = new byte[9];
                bodyPosX = new int[9];
                bodyPosY = new int[9];
                bodyTimers = new int[9];
                bodyDelays = new int[9];
                bodyFrames = new byte[9];
                bodyX = new byte[9];
                yOffsets = new byte[9];
                hintOffsets = new int[2];
                bodyAlpha = new int[2];
                spawnTick = new int[2];
                angles = new int[2];
                bitState = new byte[2];
                bodyY = new byte[2];
                bodyFlags = new byte[2];
                break;
            default:
                break;
        }
        // Only even games get fresh player arrays, 7 slots for game 0 and 9 for game 2. Games 1
        // and 3 keep whatever arrays were already there.
        if (gameIndex % 2 == 0) {
            playerFlags = new byte[gameIndex == 0 ? 7 : 9];
            playerValues = new int[gameIndex == 0 ? 7 : 9];
        }
    }
}
