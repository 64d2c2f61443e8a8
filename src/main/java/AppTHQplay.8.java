import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AppTHQplay extends MIDlet implements Runnable {

    /**
     * Clears the first four action-queue slots and flag bytes 1 and 2, then sets flag byte 0 to 1.
     * This runs after initTables() so its values are not overwritten by it.
     */
    public static final void resetRunState() {
        levelStarted = false;
        resetRecords();
        for (int i = 0; i < 4; i++) {
            cornerColors[i] = 0;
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
        requestReload();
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
        switch (scrollRange) {
            case 32:
                oldVal = layoutLeft;
                break;
            case 50:
                oldVal = layoutTop;
                break;
            case 57:
                oldVal = layoutCenterX;
                break;
            case 63:
                oldVal = layoutBottom;
                break;
            case 148:
                oldVal = layoutCenterY;
                break;
            case 156:
                oldVal = softKeyLeftX;
                break;
            case 157:
                oldVal = softKeyRightX;
                break;
            case 164:
                oldVal = softKeyY;
                break;
            case 165:
                oldVal = softKeyHeight;
                break;
            case 183:
                oldVal = layoutRight;
                break;
            default:
                oldVal = getLastSelected();
                break;
        }
        int oldVal2 = oldVal;
        switch (scrollRange) {
            case 32:
                layoutLeft = curVal;
                break;
            case 50:
                layoutTop = curVal;
                break;
            case 57:
                layoutCenterX = curVal;
                break;
            case 63:
                layoutBottom = curVal;
                break;
            case 148:
                layoutCenterY = curVal;
                break;
            case 156:
                softKeyLeftX = curVal;
                break;
            case 157:
                softKeyRightX = curVal;
                break;
            case 164:
                softKeyY = curVal;
                break;
            case 165:
                softKeyHeight = curVal;
                break;
            case 183:
                layoutRight = curVal;
                break;
            default:
                setLastSelected(curVal);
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
        switch (scrollRange) {
            case 32:
                curVal = layoutLeft;
                break;
            case 50:
                curVal = layoutTop;
                break;
            case 57:
                curVal = layoutCenterX;
                break;
            case 63:
                curVal = layoutBottom;
                break;
            case 148:
                curVal = layoutCenterY;
                break;
            case 156:
                curVal = softKeyLeftX;
                break;
            case 157:
                curVal = softKeyRightX;
                break;
            case 164:
                curVal = softKeyY;
                break;
            case 165:
                curVal = softKeyHeight;
                break;
            case 183:
                curVal = layoutRight;
                break;
            default:
                curVal = getLastSelected();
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
        savedGraphics = graphics;
        graphics = backGraphics;
        graphics.translate(-x, -y);
    }

    /**
     * Undoes pushTranslate's shift first, then restores the saved Graphics. Reversing these steps
     * would shift the screen Graphics instead of the buffer.
     */
    public static final void popTranslate(int x, int y) {
        graphics.translate(x, y);
        graphics = savedGraphics;
    }

    public static final void drawFrame(boolean scrollX) {
        pushTranslate(musicVolume, effectVolume);
        // the banner rectangle is packed as x, y, width, height in 16-bit fields
        long b = RectLayout.rect21;
        // Only the scrolled variant shifts the panel by the current scroll amount.
        int dx = scrollX ? -musicIndex : 0;
        int dy = scrollX ? -vibrateIndex : 0;
        // Each field is masked to 0..65535, so none can be negative before the offsets are
        // subtracted. For example, b = 0x0010002000300040 gives x=16, y=32, w=48, h=64.
        int h = (int) b & 0xffff;
        int w = (int) (b >> 16) & 0xffff;
        int y = ((int) (b >> 32) & 0xffff) - offsetY;
        int x = ((int) (b >> 48) & 0xffff) - offsetX;
        pushDrawState(x + dx, y + dy, w, h, x, y);
        drawPanel(graphics, scrollX);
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
        popTranslate(musicVolume, effectVolume);
    }

    public static void drawDefaultFrame() {
        drawFrameWithFlags(false, false);
    }

    public static final void drawFrameWithFlags(boolean flagA2, boolean flagB2) {
        releaseOffscreen();
        // With both flags false, the buffer is sized currentMusic by pendingMusic and the scroll shift is
        // applied. Otherwise it covers the full screen with no shift. It is released first because
        // ensureOffscreen never resizes an existing buffer.
        ensureOffscreen(!flagA2 && !flagB2 ? currentMusic : ScreenConfig.screenWidth, !flagA2 && !flagB2 ? pendingMusic : ScreenConfig.screenHeight);
        pushTranslate(musicVolume, effectVolume);
        long b = RectLayout.rect21;
        int dx = !flagA2 && !flagB2 ? -musicIndex : 0;
        int dy = !flagA2 && !flagB2 ? -vibrateIndex : 0;
        int h = (int) b & 0xffff;
        int w = (int) (b >> 16) & 0xffff;
        int y = ((int) (b >> 32) & 0xffff) - offsetY;
        int x = ((int) (b >> 48) & 0xffff) - offsetX;
        pushDrawState(x + dx, y + dy, w, h, x, y);
        drawPanel(graphics, false);
        animateScroll(softKeyRightX * 333, false, false, false, true, false, true, 1);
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
        popTranslate(musicVolume, effectVolume);
    }

    public static final void redrawClip() {
        // The clip width serves as the check for a buffer of the wrong size. A buffer narrower or
        // wider than the screen is replaced with a full-screen one before the spinner is drawn.
        if (backGraphics != null && backGraphics.getClipWidth() != ScreenConfig.screenWidth) {
            releaseOffscreen();
            ensureOffscreen(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
        }
        pushTranslate(musicVolume, effectVolume);
        drawSpinner(screenWidth >> 1, screenHeight >> 1);
        popTranslate(musicVolume, effectVolume);
    }

    public static void redrawAll() {
        redrawClip();
    }

    public static final boolean isSoftKeyCode(int keyCode) {
        // Codes 145, 146 and 147 always count. Code 84 counts only while the current game's done
        // flag is 0. softKeyRightX must be a valid doneFlags index.
        return keyCode == 145 || keyCode == 147 || keyCode == 146 || (keyCode == 84 && doneFlags[softKeyRightX] == 0);
    }

    public static void drawMenuScreen() {
        Graphics g = graphics;
        drawFlash(g);
        drawCenteredText(true, getMenuText2());
        drawBoard(g, RectLayout.rect51, false, false, true, 0, RectLayout.rect51Y - RectLayout.rect51Y, false);
        int sid = scrollRange;
        // Each of the two panels here is opened by drawPanel and closed immediately after its
        // text. Every drawPanel needs exactly one unwind, otherwise later frames read the wrong
        // saved values.
        if (RectLayout.swapped && !isPaused()) {
            long b = RectLayout.rect21;
            int h = (int) b & 0xffff;
            int w = (int) (b >> 16) & 0xffff;
            int y = ((int) (b >> 32) & 0xffff) - offsetY;
            int x = ((int) (b >> 48) & 0xffff) - offsetX;
            pushDrawState(x + 0, y + 0, w, h, x, y);
            String t = getRightKeyLabel();
            if (sid == 99) {
                drawSprite(graphics, 285, screenWidth - 15, (RectLayout.rect41H >> 1) - 3, 0);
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
            long b2 = RectLayout.rect21;
            int h2 = (int) b2 & 0xffff;
            int w2 = (int) (b2 >> 16) & 0xffff;
            int y2 = ((int) (b2 >> 32) & 0xffff) - offsetY;
            int x2 = ((int) (b2 >> 48) & 0xffff) - offsetX;
            pushDrawState(x2 + 0, y2 + 2, w2, h2, x2, y2);
            int status = getScreenValue(getLastSelected());
            String lk;
            // A top nibble of 0x2 or 0x1 in the status word replaces the left-key label with
            // strings[57].
            if ((status & 0xf0000000) != 536870912 && (status & 0xf0000000) != 268435456) {
                lk = getLeftKeyLabel();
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
        applyClipState(RectLayout.rect5);
        applyClipState(RectLayout.rect79);
        int status = getScreenValue(getLastSelected());
        String lk = getLeftKeyLabel();
        if ((status & 0xf0000000) == 536870912 || (status & 0xf0000000) == 268435456) {
            lk = strings[57];
        }
        String rk2 = getRightKeyLabel();
        drawTextAligned(1, lk, 6);
        // Screen 99 always shows the icon instead of the right-key text. Screen 157 shows the icon
        // too unless levelPaused is set.
        if (sid != 99 && (sid != 157 || levelPaused)) {
            drawTextAligned(1, rk2, 10);
        } else {
            drawSprite(graphics, 285, screenWidth - 15, (screenHeight >> 1) - 3, 0);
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
        drawPanel(g, false);
        animateScroll(softKeyRightX * 333, false, true, true, false, true, false, 0);
        // When flip is true, the buffer moves from -screenWidth to 0, sliding in. Otherwise it
        // moves from 0 to -screenWidth, sliding out.
        drawShakeFrame(g, flip ? interpolate(-screenWidth, 0) : interpolate(0, -screenWidth));
        drawBackdrop(graphics);
        // applyLayout opens a frame that the unwind below closes. The white fill is limited to the
        // flash area.
        applyClipState(RectLayout.rect139);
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
        drawBoard(graphics, RectLayout.rect51, false, true, true, interpolate(RectLayout.rect51W + (screenWidth - (RectLayout.rect51X + RectLayout.rect51W)), 0), RectLayout.rect51Y - RectLayout.rect51Y, false);
    }

    public static void slideOutTransition() {
        boolean in = false;
        drawTransition(in);
        drawCenteredText(false, getMenuText2());
        drawBoard(graphics, RectLayout.rect77, false, true, true, interpolate(RectLayout.rect51X - RectLayout.rect77X, 0), 0, false);
    }

    public static final void drawSpinner(int cx, int cy) {
        // stageColors has 12 entries indexed softKeyRightX + layoutCenterX*4, so softKeyRightX must be 0..3 and
        // layoutCenterX 0..2. The gradient is 7/8 of the screen width, for example 210 px on a 240 px
        // screen.
        int color = GameConstants.stageColors[softKeyRightX + (layoutCenterX << 2)];
        drawIndexedQuads(cx, cy, 7 * (screenWidth >> 3), color, 16777215, 2, 2);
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
            g.drawImage(backgroundImage, (i & 1) == 0 ? shift : -shift, effectVolume, 20);
            setClipRect(g, 0, 0, screenWidth, screenHeight);
        }
    }

    public static final void drawFlash(Graphics g) {
        g.drawImage(backgroundImage, musicVolume, effectVolume, 20);
        drawCursor(g);
        drawBackdrop(graphics);
        applyClipState(RectLayout.rect139);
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
        int x = RectLayout.rect51X + (RectLayout.rect51W >> 1);
        int y = RectLayout.rect51Y + ((RectLayout.rect51Y + (RectLayout.rect51H >> 2)) - RectLayout.rect51Y);
        int size = screenWidth << 1;
        // The ring turns 2 degrees per tick and draws 8 arcs, each 25 degrees wide and 45 degrees
        // apart. For example, frameCounter=200 gives start 40 and arcs at 40, 85, ..., 355. The
        // diameter is twice the screen width, so the arcs reach past the edges.
        int start = (frameCounter << 1) % 360;
        for (int i = 0; i < 8; i++) {
            int s0 = start + (i * 45);
            int s1 = 25;
            fillArcRange(g, x - (size >> 1), y - (size >> 1), size, size, s0 % 360, s1);
        }
    }

    /**
     * The record is a boolean, a 4-byte int, four groups of five board bytes plus a done flag,
     * then layoutCenterX, checkLow and checkHigh, 32 bytes in all. The field order must match readState
     * exactly. When nothing is loaded, nothing is written and index is returned unchanged.
     */
    public static final int writeState(byte[] data, int index) {
        if (levelStarted) {
            int pos = writeInt(data, writeBoolean(data, index, rightPressed), mirrored);
            for (int i5 = 0; i5 < 4; i5++) {
                for (int i6 = 0; i6 < 5; i6++) {
                    pos = writeByte(data, pos, boardState[i5][i6]);
                }
                pos = writeByte(data, pos, doneFlags[i5]);
            }
            index = writeByte(data, writeByte(data, writeByte(data, pos, layoutCenterX), checkLow), checkHigh);
        }
        return index;
    }

    /**
     * This mirrors writeState byte for byte. Stage is stored as a single byte, so only values in
     * -128..127 survive a round trip. When nothing is loaded, the state is cleared and no input is
     * consumed.
     */
    public static final int readState(byte[] data, int index) {
        if (levelStarted) {
            rightPressed = readBoolean(data, index);
            index++;
            mirrored = readInt(data, index);
            index += 4;
            for (int i4 = 0; i4 < 4; i4++) {
                for (int i5 = 0; i5 < 5; i5++) {
                    boardState[i4][i5] = readByte(data, index);
                    index++;
                }
                doneFlags[i4] = readByte(data, index);
                index++;
            }
            layoutCenterX = readByte(data, index);
            index++;
            checkLow = readByte(data, index);
            index++;
            checkHigh = readByte(data, index);
            index++;
        } else {
            clearState();
        }
        return index;
    }

    public static final void clearState() {
        mirrored = 0;
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 5; j++) {
                boardState[i][j] = 0;
            }
            doneFlags[i] = 0;
        }
        layoutCenterX = 0;
        checkLow = (byte) 0;
        checkHigh = (byte) 0;
        rightPressed = false;
        // levelUnlocked are reset here but are not part of the saved record, so readState leaves them
        // as they were.
        for (int i2 = 0; i2 < 4; i2++) {
            levelUnlocked[i2] = false;
        }
    }

    /**
     * The blob is read strictly in sequence. First come 68 four-byte ints (272 bytes) in the order
     * below, then 3 bytes for pieceTypes, then 16 bytes for keyMatrix. Adding, removing or
     * reordering a table shifts every later value. keyMatrix must already be a 4x4 array before
     * this runs.
     */
    public static final void loadConstants() {
        readResource("/gameconstants");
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
        pieceTypes = new byte[3];
        for (int i17 = 0; i17 < 3; i17++) {
            pieceTypes[i17] = (byte) ((readByte(blob, state) * 16) >> 4);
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
        // Arrays are allocated before the per-game loader runs, which fills them. A softKeyRightX
        // outside 0..3 allocates nothing game-specific and loads nothing.
        allocateArrays();
        levelTime = 0;
        score = 0;
        gameOverFlag = false;
        scoreChanged = false;
        bonusChanged = false;
        scoreText = null;
        showHints = false;
        lastInput = 0;
        displayedBonus = 0;
        prevDirection = getNextItemIndex();
        resetMarks();
        switch (softKeyRightX) {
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
                resetRound();
                return;
            default:
                return;
        }
    }

    public static final void resetMarks() {
        // These start at -10000 rather than 0, so the difference between any non-negative time and
        // these marks starts at 10000 or more.
        bonus = -10000;
        scoreY = -10000;
    }

    public static final void allocateArrays() {
        // Game 0 uses 7-slot arrays and game 2 uses 9-slot arrays, with a few 2-slot ones. Game 3
        // allocates nothing here.
        switch (softKeyRightX) {
            case 0:
                columnHeights = new int[7];
                columnTargets = new int[7];
                columnOffsets = new int[7];
                rowOffsets = new int[7];
                rowTargets = new int[7];
                cellTypes = new byte[7];
                cellStates = new byte[7];
                cellMarked = new boolean[7];
                cellRevealed = new boolean[7];
                keyRepeat = new int[7];
                break;
            case 1:
                slotStates = new byte[20];
                slotValues = new int[4];
                break;
            case 2:
                pieceStates = new byte[9];
                pieceX = new int[9];
                pieceY = new int[9];
                pieceTargetY = new int[9];
                pieceTimers = new int[9];
                effectTypes = new byte[9];
                effectFrames = new byte[9];
                effectStates = new byte[9];
                effectX = new int[2];
                effectY = new int[2];
                effectSpeedX = new int[2];
                effectSpeedY = new int[2];
                particleTypes = new byte[2];
                particleFrames = new byte[2];
                particleLife = new byte[2];
                break;
            default:
                break;
        }
        // Only even games get fresh player arrays, 7 slots for game 0 and 9 for game 2. Games 1
        // and 3 keep whatever arrays were already there.
        if (softKeyRightX % 2 == 0) {
            playerFlags = new byte[softKeyRightX == 0 ? 7 : 9];
            pieceTargetX = new int[softKeyRightX == 0 ? 7 : 9];
        }
    }
}
