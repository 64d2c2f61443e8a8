import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * A MIDlet whose drawing helpers share one Graphics and many static fields. The pops below rewrite
 * screenWidth, screenHeight, offsetX and offsetY, so drawing code reads whichever values the
 * current stack level holds.
 */
public class AppTHQplay extends MIDlet implements Runnable {
    public static int frameRate = 60;
    public static MainCanvas gameCanvas;
    public static Graphics graphics;
    public static int screenWidth;
    public static int screenHeight;
    public static int offsetX;
    public static int offsetY;
    /**
     * Draw-state stack. Each pop below takes six ints: it discards two, then reads py, px, pby and
     * pbx, then peeks the width and height under them without moving stackTop. At six ints a
     * record, the 72 slots hold twelve records.
     */
    public static int[] stack = new int[72];
    public static int stackTop;
    /**
     * Some entries are read through computed indexes: 250 + timerValue and 246 + columnOffset must
     * stay at or below 350.
     */
    public static final String[] strings = new String[351];
    public static int[] flagCounters;
    private static boolean running;
    private static byte[][] tileData;
    private static long seed;
    public static int pageIndex2;
    public static int cursorQ;
    public static int rowCount;
    public static int timerValue;
    public static int stage;
    public static int ammoCount;
    public static int coinCount2;
    public static int columnOffset;
    public static int bestScore4;
    public static int altLevelSlot;
    public static int animTick;
    public static int currentPage;
    public static int focusX;
    public static int anchorX;
    public static int anchorY;
    public static int bottomLimit;
    public static byte checkByteA;
    public static boolean active2;
    public static boolean paused3;
    public static byte[] saveData;
    public static boolean hasBackground;
    public static boolean flagA;
    public static boolean flagB;
    public static long lastTick2;
    public static int cursorX2;
    public static int cursorY3;
    public static byte difficulty2;
    public static int cooldown2;
    /**
     * The page's state value as of the last rendered frame. While isReady2() is false, a draw call
     * returns early if the value still equals this.
     */
    public static int lastState;

    /**
     * Draws the page titled strings[62]. When isReady2() holds, it draws the background, cursor
     * button, soft keys and title, then always renders. Otherwise it renders only when the page's
     * state value differs from lastState.
     */
    public static void drawGameScreen() {
        String label = strings[62];
        if (isReady2()) {
            if (flagB) {
                // Stays 0 while paused, because the assignment sits behind the short-circuit
                // !isPaused() test.
                int phase = 0;
                // ping-pong phase over 0..999
                if (!isPaused()
                        && (phase = (animTick << 1) % 2000) > 999) {
                    // Folds 0..1999 into a rising and falling wave with a period of 1000 ticks.
                    // animTick 300 gives 600. animTick 600 gives 1200, which folds to 799.
                    phase = 1999 - phase;
                }
                drawFrame(phase, true, false, false);
            } else {
                // 16777215 is 0xFFFFFF, a plain white fill used when flagB is off.
                graphics.setColor(16777215);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
            }
            drawFrameAt(graphics, 0, Hud.x + (Hud.width >> 1),
                    Hud.y + (Hud.height >> 1));
            // The cursor button is skipped once its bottom edge would pass Hud.maxY.
            if (Hud.cursorY + Hud.cursorHeight <= Hud.maxY) {
                drawSoftButton(graphics, 1, Hud.cursorX,
                        Hud.cursorY, 0, 85,
                        36, false);
            }
            int page = currentPage;
            if (Hud.swapped && !isPaused()) {
                // the banner rect is packed as four 16-bit fields
                long banner = Hud.bannerPanel;
                // Fields from the low bits up: height, width, y, x, each 0..65535. For example
                // 0x0010002000300040 gives x 16, y 32, width 48 and height 64. x and y are then
                // made relative to the current offsetX and offsetY.
                int bh = (int) banner & 0xFFFF;
                int bw = (int) (banner >> 16) & 0xFFFF;
                int by = ((int) (banner >> 32) & 0xFFFF) - offsetY;
                int bx = ((int) (banner >> 48) & 0xFFFF) - offsetX;
                pushDrawState(bx + 0, by + 0, bw,
                        bh, bx, by);
                String right = rightKeyText();
                if (page == 99) {
                    // x is 15 px left of the current screenWidth. y is half of Hud.floorY less 3,
                    // not half of screenHeight as in the other branch.
                    drawSprite(graphics, 285,
                            screenWidth - 15,
                            (Hud.floorY >> 1) - 3, 0);
                } else {
                    drawTextAligned(1, right, 24);
                }
                // pop the draw state pushed above
                stackTop -= 2;
                // The four values come off in reverse of how they sit, py first and pbx last. A
                // pop that reads them in another order restores the wrong origin.
                int py = stack[--stackTop];
                int px = stack[--stackTop];
                int pby = stack[--stackTop];
                int pbx = stack[--stackTop];
                int ph = stack[stackTop - 1];
                // ph and pw are only peeked, so they stay on the stack. They restore screenHeight,
                // screenWidth and the clip of the enclosing level.
                screenHeight = stack[stackTop - 1];
                int pw = stack[stackTop - 2];
                screenWidth = stack[stackTop - 2];
                // Undoes the pushed translation and offset, so the next banner read measures from
                // the outer origin.
                graphics.translate(-pbx, -pby);
                setClipRect(graphics, 0, 0, pw, ph);
                offsetX -= px;
                offsetY -= py;
                // Reread after the pop because offsetX and offsetY have just changed, and by and
                // bx depend on them.
                banner = Hud.bannerPanel;
                bh = (int) banner & 0xFFFF;
                bw = (int) (banner >> 16) & 0xFFFF;
                by = ((int) (banner >> 32) & 0xFFFF) - offsetY;
                bx = ((int) (banner >> 48) & 0xFFFF) - offsetX;
                // This second state sits 2 px lower than the first and holds the left-key text.
                pushDrawState(bx + 0, by + 2, bw,
                        bh, bx, by);
                int rawRole = pageKind(pageState());
                String left;
                // 536870912 is 0x20000000 and 268435456 is 0x10000000. A kind whose top four bits
                // are 1 or 2 shows strings[57] on the left key instead of leftKeyText().
                if ((rawRole & 0xF0000000) == 536870912
                        || (rawRole & 0xF0000000) == 268435456) {
                    left = strings[57];
                } else {
                    left = leftKeyText();
                }
                drawTextAligned(1, left, 40);
                stackTop -= 2;
                py = stack[--stackTop];
                px = stack[--stackTop];
                pby = stack[--stackTop];
                pbx = stack[--stackTop];
                ph = stack[stackTop - 1];
                screenHeight = stack[stackTop - 1];
                pw = stack[stackTop - 2];
                screenWidth = stack[stackTop - 2];
                graphics.translate(-pbx, -pby);
                setClipRect(graphics, 0, 0, pw, ph);
                offsetX -= px;
                offsetY -= py;
            } else {
                // Pushes the bar, then the area. The two pops below unwind them in reverse, area
                // first. Every push needs exactly one six-int pop, or stackTop and the translation
                // drift for the rest of the frame.
                pushPanel(Hud.softKeyBar);
                pushPanel(Hud.softKeyArea);
                int role = pageKind(pageState());
                String left = leftKeyText();
                if ((role & 0xF0000000) == 536870912
                        || (role & 0xF0000000) == 268435456) {
                    left = strings[57];
                }
                String right = rightKeyText();
                drawTextAligned(1, left, 6);
                if (page == 99
                        || page == 157 && !flagA) {
                    drawSprite(graphics, 285,
                            screenWidth - 15,
                            (screenHeight >> 1) - 3, 0);
                } else {
                    drawTextAligned(1, right, 10);
                }
                // pop both pushed panels
                stackTop -= 2;
                int py = stack[--stackTop];
                int px = stack[--stackTop];
                int pby = stack[--stackTop];
                int pbx = stack[--stackTop];
                int ph = stack[stackTop - 1];
                screenHeight = stack[stackTop - 1];
                int pw = stack[stackTop - 2];
                screenWidth = stack[stackTop - 2];
                graphics.translate(-pbx, -pby);
                setClipRect(graphics, 0, 0, pw, ph);
                offsetX -= px;
                offsetY -= py;
                // This second pop restores the state from before pushPanel(Hud.softKeyBar).
                stackTop -= 2;
                py = stack[--stackTop];
                px = stack[--stackTop];
                pby = stack[--stackTop];
                pbx = stack[--stackTop];
                ph = stack[stackTop - 1];
                screenHeight = stack[stackTop - 1];
                pw = stack[stackTop - 2];
                screenWidth = stack[stackTop - 2];
                graphics.translate(-pbx, -pby);
                setClipRect(graphics, 0, 0, pw, ph);
                offsetX -= px;
                offsetY -= py;
            }
            // The title is drawn after all pops, in the outer coordinate space.
            drawLabel(Hud.titlePanel, label, 0, 0);
        }
        // While not ready, the render is skipped if the page's state value is unchanged. lastState
        // is left as it was on that early return.
        if (!isReady2()) {
            int state;
            // Pages 32, 50, 57, 63, 148, 156, 157, 164, 165 and 183 each track a dedicated field;
            // every other page uses pageState(). This table appears again below, and both copies
            // must match.
            switch (currentPage) {
                case 32:
                    state = pageIndex2;
                    break;
                case 50:
                    state = cursorQ;
                    break;
                case 57:
                    state = stage;
                    break;
                case 63:
                    state = timerValue;
                    break;
                case 148:
                    state = ammoCount;
                    break;
                case 156:
                    state = coinCount2;
                    break;
                case 157:
                    state = columnOffset;
                    break;
                case 164:
                    state = bestScore4;
                    break;
                case 165:
                    state = altLevelSlot;
                    break;
                case 183:
                    state = rowCount;
                    break;
                default:
                    state = pageState();
                    break;
            }
            if (state == lastState) {
                return;
            }
        }
        renderFrame(0, 0);
        // Read again after renderFrame, so lastState holds the value current once this frame is
        // drawn.
        int state;
        switch (currentPage) {
            case 32:
                state = pageIndex2;
                break;
            case 50:
                state = cursorQ;
                break;
            case 57:
                state = stage;
                break;
            case 63:
                state = timerValue;
                break;
            case 148:
                state = ammoCount;
                break;
            case 156:
                state = coinCount2;
                break;
            case 157:
                state = columnOffset;
                break;
            case 164:
                state = bestScore4;
                break;
            case 165:
                state = altLevelSlot;
                break;
            case 183:
                state = rowCount;
                break;
            default:
                state = pageState();
                break;
        }
        lastState = state;
    }

    public static void drawStatusMessage() {
        int st = 250 + timerValue;
        // A negative index gives a null text instead of an exception. A timerValue above 100 runs
        // past the 351-entry table.
        String straps = st < 0 ? null : strings[st];
        drawSoftKeys(straps, true, false, false);
    }

    /**
     * Same flow as drawGameScreen, with strings[74] as the title.
     */
    public static void drawInfoScreen() {
        String label = strings[74];
        if (isReady2()) {
            if (flagB) {
                // Same phase as in drawGameScreen: 0 while paused.
                int phase = 0;
                // ping-pong phase over 0..999
                if (!isPaused()
                        && (phase = (animTick << 1) % 2000) > 999) {
                    phase = 1999 - phase;
                }
                drawFrame(phase, true, false, false);
            } else {
                graphics.setColor(16777215);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
            }
            drawFrameAt(graphics, 0, Hud.x + (Hud.width >> 1),
                    Hud.y + (Hud.height >> 1));
            if (Hud.cursorY + Hud.cursorHeight <= Hud.maxY) {
                drawSoftButton(graphics, 1, Hud.cursorX,
                        Hud.cursorY, 0, 85,
                        36, false);
            }
            int page = currentPage;
            // The banner and pop sequence here must stay in step with the copy in drawGameScreen.
            if (Hud.swapped && !isPaused()) {
                // the banner rect is packed as four 16-bit fields
                long banner = Hud.bannerPanel;
                int bh = (int) banner & 0xFFFF;
                int bw = (int) (banner >> 16) & 0xFFFF;
                int by = ((int) (banner >> 32) & 0xFFFF) - offsetY;
                int bx = ((int) (banner >> 48) & 0xFFFF) - offsetX;
                pushDrawState(bx + 0, by + 0, bw,
                        bh, bx, by);
                String right = rightKeyText();
                if (page == 99) {
                    drawSprite(graphics, 285,
                            screenWidth - 15,
                            (Hud.floorY >> 1) - 3, 0);
                } else {
                    drawTextAligned(1, right, 24);
                }
                // pop the draw state pushed above
                stackTop -= 2;
                int py = stack[--stackTop];
                int px = stack[--stackTop];
                int pby = stack[--stackTop];
                int pbx = stack[--stackTop];
                int ph = stack[stackTop - 1];
                screenHeight = stack[stackTop - 1];
                int pw = stack[stackTop - 2];
                screenWidth = stack[stackTop - 2];
                graphics.translate(-pbx, -pby);
                setClipRect(graphics, 0, 0, pw, ph);
                offsetX -= px;
                offsetY -= py;
                banner = Hud.bannerPanel;
                bh = (int) banner & 0xFFFF;
                bw = (int) (banner >> 16) & 0xFFFF;
                by = ((int) (banner >> 32) & 0xFFFF) - offsetY;
                bx = ((int) (banner >> 48) & 0xFFFF) - offsetX;
                pushDrawState(bx + 0, by + 2, bw,
                        bh, bx, by);
                int rawRole = pageKind(pageState());
                String left;
                if ((rawRole & 0xF0000000) == 536870912
                        || (rawRole & 0xF0000000) == 268435456) {
                    left = strings[57];
                } else {
                    left = leftKeyText();
                }
                drawTextAligned(1, left, 40);
                stackTop -= 2;
                py = stack[--stackTop];
                px = stack[--stackTop];
                pby = stack[--stackTop];
                pbx = stack[--stackTop];
                ph = stack[stackTop - 1];
                screenHeight = stack[stackTop - 1];
                pw = stack[stackTop - 2];
                screenWidth = stack[stackTop - 2];
                graphics.translate(-pbx, -pby);
                setClipRect(graphics, 0, 0, pw, ph);
                offsetX -= px;
                offsetY -= py;
            } else {
                // As in drawGameScreen, the two pops below unwind these pushes in reverse order.
                pushPanel(Hud.softKeyBar);
                pushPanel(Hud.softKeyArea);
                int role = pageKind(pageState());
                String left = leftKeyText();
                if ((role & 0xF0000000) == 536870912
                        || (role & 0xF0000000) == 268435456) {
                    left = strings[57];
                }
                String right = rightKeyText();
                drawTextAligned(1, left, 6);
                if (page == 99
                        || page == 157 && !flagA) {
                    drawSprite(graphics, 285,
                            screenWidth - 15,
                            (screenHeight >> 1) - 3, 0);
                } else {
                    drawTextAligned(1, right, 10);
                }
                // pop both pushed panels
                stackTop -= 2;
                int py = stack[--stackTop];
                int px = stack[--stackTop];
                int pby = stack[--stackTop];
                int pbx = stack[--stackTop];
                int ph = stack[stackTop - 1];
                screenHeight = stack[stackTop - 1];
                int pw = stack[stackTop - 2];
                screenWidth = stack[stackTop - 2];
                graphics.translate(-pbx, -pby);
                setClipRect(graphics, 0, 0, pw, ph);
                offsetX -= px;
                offsetY -= py;
                stackTop -= 2;
                py = stack[--stackTop];
                px = stack[--stackTop];
                pby = stack[--stackTop];
                pbx = stack[--stackTop];
                ph = stack[stackTop - 1];
                screenHeight = stack[stackTop - 1];
                pw = stack[stackTop - 2];
                screenWidth = stack[stackTop - 2];
                graphics.translate(-pbx, -pby);
                setClipRect(graphics, 0, 0, pw, ph);
                offsetX -= px;
                offsetY -= py;
            }
            drawLabel(Hud.titlePanel, label, 0, 0);
        }
        if (!isReady2()) {
            int state;
            switch (currentPage) {
                case 32:
                    state = pageIndex2;
                    break;
                case 50:
                    state = cursorQ;
                    break;
                case 57:
                    state = stage;
                    break;
                case 63:
                    state = timerValue;
                    break;
                case 148:
                    state = ammoCount;
                    break;
                case 156:
                    state = coinCount2;
                    break;
                case 157:
                    state = columnOffset;
                    break;
                case 164:
                    state = bestScore4;
                    break;
                case 165:
                    state = altLevelSlot;
                    break;
                case 183:
                    state = rowCount;
                    break;
                default:
                    state = pageState();
                    break;
            }
            if (state == lastState) {
                return;
            }
        }
        renderFrame(0, 0);
        int state;
        switch (currentPage) {
            case 32:
                state = pageIndex2;
                break;
            case 50:
                state = cursorQ;
                break;
            case 57:
                state = stage;
                break;
            case 63:
                state = timerValue;
                break;
            case 148:
                state = ammoCount;
                break;
            case 156:
                state = coinCount2;
                break;
            case 157:
                state = columnOffset;
                break;
            case 164:
                state = bestScore4;
                break;
            case 165:
                state = altLevelSlot;
                break;
            case 183:
                state = rowCount;
                break;
            default:
                state = pageState();
                break;
        }
        lastState = state;
    }

    public final void drawMainScreen() {
        // With flagA set, this draws like drawGameScreen with strings[75] as the title, then
        // returns. The rest runs only when flagA is off.
        if (flagA) {
            String label = strings[75];
            if (isReady2()) {
                if (flagB) {
                    // Same phase as in drawGameScreen: 0 while paused.
                    int phase = 0;
                    // ping-pong phase over 0..999
                    if (!isPaused()
                            && (phase = (animTick << 1) % 2000) > 999) {
                        phase = 1999 - phase;
                    }
                    drawFrame(phase, true, false, false);
                } else {
                    graphics.setColor(16777215);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                }
                drawFrameAt(graphics, 0, Hud.x + (Hud.width >> 1),
                        Hud.y + (Hud.height >> 1));
                if (Hud.cursorY + Hud.cursorHeight <= Hud.maxY) {
                    drawSoftButton(graphics, 1, Hud.cursorX,
                            Hud.cursorY, 0, 85,
                            36, false);
                }
                int page = currentPage;
                if (Hud.swapped && !isPaused()) {
                    // the banner rect is packed as four 16-bit fields
                    long banner = Hud.bannerPanel;
                    int bh = (int) banner & 0xFFFF;
                    int bw = (int) (banner >> 16) & 0xFFFF;
                    int by = ((int) (banner >> 32) & 0xFFFF) - offsetY;
                    int bx = ((int) (banner >> 48) & 0xFFFF) - offsetX;
                    pushDrawState(bx + 0, by + 0, bw,
                            bh, bx, by);
                    String right = rightKeyText();
                    if (page == 99) {
                        drawSprite(graphics, 285,
                                screenWidth - 15,
                                (Hud.floorY >> 1) - 3, 0);
                    } else {
                        drawTextAligned(1, right, 24);
                    }
                    // pop the draw state pushed above
                    stackTop -= 2;
                    int py = stack[--stackTop];
                    int px = stack[--stackTop];
                    int pby = stack[--stackTop];
                    int pbx = stack[--stackTop];
                    int ph = stack[stackTop - 1];
                    screenHeight = stack[stackTop - 1];
                    int pw = stack[stackTop - 2];
                    screenWidth = stack[stackTop - 2];
                    graphics.translate(-pbx, -pby);
                    setClipRect(graphics, 0, 0, pw, ph);
                    offsetX -= px;
                    offsetY -= py;
                    banner = Hud.bannerPanel;
                    bh = (int) banner & 0xFFFF;
                    bw = (int) (banner >> 16) & 0xFFFF;
                    by = ((int) (banner >> 32) & 0xFFFF) - offsetY;
                    bx = ((int) (banner >> 48) & 0xFFFF) - offsetX;
                    pushDrawState(bx + 0, by + 2, bw,
                            bh, bx, by);
                    int rawRole = pageKind(pageState());
                    String left;
                    if ((rawRole & 0xF0000000) == 536870912
                            || (rawRole & 0xF0000000) == 268435456) {
                        left = strings[57];
                    } else {
                        left = leftKeyText();
                    }
                    drawTextAligned(1, left, 40);
                    stackTop -= 2;
                    py = stack[--stackTop];
                    px = stack[--stackTop];
                    pby = stack[--stackTop];
                    pbx = stack[--stackTop];
                    ph = stack[stackTop - 1];
                    screenHeight = stack[stackTop - 1];
                    pw = stack[stackTop - 2];
                    screenWidth = stack[stackTop - 2];
                    graphics.translate(-pbx, -pby);
                    setClipRect(graphics, 0, 0, pw, ph);
                    offsetX -= px;
                    offsetY -= py;
                } else {
                    // The two pops below unwind these pushes in reverse order.
                    pushPanel(Hud.softKeyBar);
                    pushPanel(Hud.softKeyArea);
                    int role = pageKind(pageState());
                    String left = leftKeyText();
                    if ((role & 0xF0000000) == 536870912
                            || (role & 0xF0000000) == 268435456) {
                        left = strings[57];
                    }
                    String right = rightKeyText();
                    drawTextAligned(1, left, 6);
                    if (page == 99
                            || page == 157 && !flagA) {
                        drawSprite(graphics, 285,
                                screenWidth - 15,
                                (screenHeight >> 1) - 3, 0);
                    } else {
                        drawTextAligned(1, right, 10);
                    }
                    // pop both pushed panels
                    stackTop -= 2;
                    int py = stack[--stackTop];
                    int px = stack[--stackTop];
                    int pby = stack[--stackTop];
                    int pbx = stack[--stackTop];
                    int ph = stack[stackTop - 1];
                    screenHeight = stack[stackTop - 1];
                    int pw = stack[stackTop - 2];
                    screenWidth = stack[stackTop - 2];
                    graphics.translate(-pbx, -pby);
                    setClipRect(graphics, 0, 0, pw, ph);
                    offsetX -= px;
                    offsetY -= py;
                    stackTop -= 2;
                    py = stack[--stackTop];
                    px = stack[--stackTop];
                    pby = stack[--stackTop];
                    pbx = stack[--stackTop];
                    ph = stack[stackTop - 1];
                    screenHeight = stack[stackTop - 1];
                    pw = stack[stackTop - 2];
                    screenWidth = stack[stackTop - 2];
                    graphics.translate(-pbx, -pby);
                    setClipRect(graphics, 0, 0, pw, ph);
                    offsetX -= px;
                    offsetY -= py;
                }
                drawLabel(Hud.titlePanel, label, 0, 0);
            }
            if (!isReady2()) {
                int state;
                switch (currentPage) {
                    case 32:
                        state = pageIndex2;
                        break;
                    case 50:
                        state = cursorQ;
                        break;
                    case 57:
                        state = stage;
                        break;
                    case 63:
                        state = timerValue;
                        break;
                    case 148:
                        state = ammoCount;
                        break;
                    case 156:
                        state = coinCount2;
                        break;
                    case 157:
                        state = columnOffset;
                        break;
                    case 164:
                        state = bestScore4;
                        break;
                    case 165:
                        state = altLevelSlot;
                        break;
                    case 183:
                        state = rowCount;
                        break;
                    default:
                        state = pageState();
                        break;
                }
                if (state == lastState) {
                    return;
                }
            }
            renderFrame(0, 0);
            int state;
            switch (currentPage) {
                case 32:
                    state = pageIndex2;
                    break;
                case 50:
                    state = cursorQ;
                    break;
                case 57:
                    state = stage;
                    break;
                case 63:
                    state = timerValue;
                    break;
                case 148:
                    state = ammoCount;
                    break;
                case 156:
                    state = coinCount2;
                    break;
                case 157:
                    state = columnOffset;
                    break;
                case 164:
                    state = bestScore4;
                    break;
                case 165:
                    state = altLevelSlot;
                    break;
                case 183:
                    state = rowCount;
                    break;
                default:
                    state = pageState();
                    break;
            }
            lastState = state;
            return;
        }
        // The phase passed is columnOffset times 333, so 3 gives 999.
        drawFrame(columnOffset
                * 333, false, true, false);
        // Every 128 ticks this schedules a tick effect, except at difficulty2 2. There, that tick
        // falls through to the 32-tick release branch. A tick that takes one branch never reaches
        // the later ones.
        if ((animTick & 127) == 0
                && difficulty2 != 2) {
            Effects.scheduleTick(3);
        } else if ((animTick & 31) == 0) {
            int minX = screenWidth >> 2;
            int rangeX = screenWidth >> 1;
            int rndX = RandomSource.nextInt();
            // random position scaled to fixed point
            int fx = (minX + (rndX < 0 ? -rndX : rndX) % rangeX) * 49152 / 16;
            int minY = anchorX;
            // anchorY must be at least 4, or the modulo below divides by zero. y spans anchorX to
            // anchorX + rangeY - 1 before scaling.
            int rangeY = anchorY >> 2;
            int rndY = RandomSource.nextInt();
            Effects.scheduleRelease(fx,
                    (minY + (rndY < 0 ? -rndY : rndY) % rangeY) * 49152 / 16,
                    256);
        } else if ((animTick & 3) == 0) {
            // On the remaining multiples of 4: 6 when difficulty2 is 0, 2 for any other value.
            Effects.scheduleResume(difficulty2 == 0 ? 6 : 2);
        }
        // An index below 0 gives a null caption. A columnOffset above 104 runs past the 351-entry
        // strings table.
        int index = 246 + columnOffset;
        drawLabel(Hud.captionPanel,
                index < 0 ? null : strings[index],
                0, 0);
        int page = currentPage;
        // Same soft-key drawing as in drawGameScreen, with the same six-int push and pop pairing.
        if (Hud.swapped && !isPaused()) {
            // the banner rect is packed as four 16-bit fields
            long banner = Hud.bannerPanel;
            int bh = (int) banner & 0xFFFF;
            int bw = (int) (banner >> 16) & 0xFFFF;
            int by = ((int) (banner >> 32) & 0xFFFF) - offsetY;
            int bx = ((int) (banner >> 48) & 0xFFFF) - offsetX;
            pushDrawState(bx + 0, by + 0, bw,
                    bh, bx, by);
            String right = rightKeyText();
            if (page == 99) {
                drawSprite(graphics, 285,
                        screenWidth - 15,
                        (Hud.floorY >> 1) - 3, 0);
            } else {
                drawTextAligned(1, right, 24);
            }
            // pop the draw state pushed above
            stackTop -= 2;
            int py = stack[--stackTop];
            int px = stack[--stackTop];
            int pby = stack[--stackTop];
            int pbx = stack[--stackTop];
            int ph = stack[stackTop - 1];
            screenHeight = stack[stackTop - 1];
            int pw = stack[stackTop - 2];
            screenWidth = stack[stackTop - 2];
            graphics.translate(-pbx, -pby);
            setClipRect(graphics, 0, 0, pw, ph);
            offsetX -= px;
            offsetY -= py;
            banner = Hud.bannerPanel;
            bh = (int) banner & 0xFFFF;
            bw = (int) (banner >> 16) & 0xFFFF;
            by = ((int) (banner >> 32) & 0xFFFF) - offsetY;
            bx = ((int) (banner >> 48) & 0xFFFF) - offsetX;
            pushDrawState(bx + 0, by + 2, bw,
                    bh, bx, by);
            int rawRole = pageKind(pageState());
            String left;
            if ((rawRole & 0xF0000000) == 536870912
                    || (rawRole & 0xF0000000) == 268435456) {
                left = strings[57];
            } else {
                left = leftKeyText();
            }
            drawTextAligned(1, left, 40);
            stackTop -= 2;
            py = stack[--stackTop];
            px = stack[--stackTop];
            pby = stack[--stackTop];
            pbx = stack[--stackTop];
            ph = stack[stackTop - 1];
            screenHeight = stack[stackTop - 1];
            pw = stack[stackTop - 2];
            screenWidth = stack[stackTop - 2];
            graphics.translate(-pbx, -pby);
            setClipRect(graphics, 0, 0, pw, ph);
            offsetX -= px;
            offsetY -= py;
        } else {
            // The two pops below unwind these pushes in reverse order, area first.
            pushPanel(Hud.softKeyBar);
            pushPanel(Hud.softKeyArea);
            int role = pageKind(pageState());
            String left = leftKeyText();
            if ((role & 0xF0000000) == 536870912
                    || (role & 0xF0000000) == 268435456) {
                left = strings[57];
            }
            String right = rightKeyText();
            drawTextAligned(1, left, 6);
            if (page == 99
                    || page == 157 && !flagA) {
                drawSprite(graphics, 285,
                        screenWidth - 15,
                        (screenHeight >> 1) - 3, 0);
            } else {
                drawTextAligned(1, right, 10);
            }
            // pop both pushed panels
            stackTop -= 2;
            int py = stack[--stackTop];
            int px = stack[--stackTop];
            int pby = stack[--stackTop];
            int pbx = stack[--stackTop];
            int ph = stack[stackTop - 1];
            screenHeight = stack[stackTop - 1];
            int pw = stack[stackTop - 2];
            screenWidth = stack[stackTop - 2];
            graphics.translate(-pbx, -pby);
            setClipRect(graphics, 0, 0, pw, ph);
            offsetX -= px;
            offsetY -= py;
            stackTop -= 2;
            py = stack[--stackTop];
            px = stack[--stackTop];
            pby = stack[--stackTop];
            pbx = stack[--stackTop];
            ph = stack[stackTop - 1];
            screenHeight = stack[stackTop - 1];
            pw = stack[stackTop - 2];
            screenWidth = stack[stackTop - 2];
            graphics.translate(-pbx, -pby);
            setClipRect(graphics, 0, 0, pw, ph);
            offsetX -= px;
            offsetY -= py;
        }
        drawButtons(false, false);
        // The buttons are drawn either way. drawClearedScreen runs only while input is not locked.
        if (isInputLocked()) {
            return;
        }
        drawClearedScreen();
    }

}
