import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * A MIDlet whose drawing helpers share one Graphics and many static fields. The pops below rewrite
 * screenWidth, screenHeight, offsetX and offsetY, so drawing code reads whichever values the
 * current stack level holds.
 */
public class AppTHQplay extends MIDlet implements Runnable {

    /**
     * Draws the page titled strings[62]. When isReady2() holds, it draws the background, cursor
     * button, soft keys and title, then always renders. Otherwise it renders only when the page's
     * state value differs from switchTo.
     */
    public static void drawGameScreenTitled() {
        String label = strings[62];
        if (needsFullRedraw()) {
            if (levelFinished) {
                // Stays 0 while paused, because the assignment sits behind the short-circuit
                // !isPaused() test.
                int phase = 0;
                // ping-pong phase over 0..999
                if (!isPaused()
                        && (phase = (frameCounter << 1) % 2000) > 999) {
                    // Folds 0..1999 into a rising and falling wave with a period of 1000 ticks.
                    // frameCounter 300 gives 600. frameCounter 600 gives 1200, which folds to 799.
                    phase = 1999 - phase;
                }
                drawFrame(phase, true, false, false);
            } else {
                // 16777215 is 0xFFFFFF, a plain white fill used when levelFinished is off.
                graphics.setColor(16777215);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
            }
            drawSprite(graphics, 0, RectLayout.rect141X + (RectLayout.rect141W >> 1),
                    RectLayout.rect141Y + (RectLayout.rect141H >> 1));
            // The cursor button is skipped once its bottom edge would pass RectLayout.rect5Y.
            if (RectLayout.rect87Y + RectLayout.rect87H <= RectLayout.rect5Y) {
                drawMenuScene(graphics, 1, RectLayout.rect87X,
                        RectLayout.rect87Y, 0, 85,
                        36, false);
            }
            int page = scrollRange;
            if (RectLayout.swapped && !isPaused()) {
                // the banner rect is packed as four 16-bit fields
                long banner = RectLayout.rect21;
                // Fields from the low bits up: height, width, y, x, each 0..65535. For example
                // 0x0010002000300040 gives x 16, y 32, width 48 and height 64. x and y are then
                // made relative to the current offsetX and offsetY.
                int bh = (int) banner & 0xFFFF;
                int bw = (int) (banner >> 16) & 0xFFFF;
                int by = ((int) (banner >> 32) & 0xFFFF) - offsetY;
                int bx = ((int) (banner >> 48) & 0xFFFF) - offsetX;
                pushDrawState(bx + 0, by + 0, bw,
                        bh, bx, by);
                String right = getRightKeyLabel();
                if (page == 99) {
                    // x is 15 px left of the current screenWidth. y is half of RectLayout.rect41H less 3,
                    // not half of screenHeight as in the other branch.
                    drawSprite(graphics, 285,
                            screenWidth - 15,
                            (RectLayout.rect41H >> 1) - 3, 0);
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
                banner = RectLayout.rect21;
                bh = (int) banner & 0xFFFF;
                bw = (int) (banner >> 16) & 0xFFFF;
                by = ((int) (banner >> 32) & 0xFFFF) - offsetY;
                bx = ((int) (banner >> 48) & 0xFFFF) - offsetX;
                // This second state sits 2 px lower than the first and holds the left-key text.
                pushDrawState(bx + 0, by + 2, bw,
                        bh, bx, by);
                int rawRole = getScreenValue(getLastSelected());
                String left;
                // 536870912 is 0x20000000 and 268435456 is 0x10000000. A kind whose top four bits
                // are 1 or 2 shows strings[57] on the left key instead of leftKeyText().
                if ((rawRole & 0xF0000000) == 536870912
                        || (rawRole & 0xF0000000) == 268435456) {
                    left = strings[57];
                } else {
                    left = getLeftKeyLabel();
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
                applyClipState(RectLayout.rect5);
                applyClipState(RectLayout.rect79);
                int role = getScreenValue(getLastSelected());
                String left = getLeftKeyLabel();
                if ((role & 0xF0000000) == 536870912
                        || (role & 0xF0000000) == 268435456) {
                    left = strings[57];
                }
                String right = getRightKeyLabel();
                drawTextAligned(1, left, 6);
                if (page == 99
                        || page == 157 && !levelPaused) {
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
                // This second pop restores the state from before pushPanel(RectLayout.rect5).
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
            drawLabel(RectLayout.rect107, label, 0, 0);
        }
        // While not ready, the render is skipped if the page's state value is unchanged. switchTo
        // is left as it was on that early return.
        if (!needsFullRedraw()) {
            int state;
            // Pages 32, 50, 57, 63, 148, 156, 157, 164, 165 and 183 each track a dedicated field;
            // every other page uses pageState(). This table appears again below, and both copies
            // must match.
            switch (scrollRange) {
                case 32:
                    state = layoutLeft;
                    break;
                case 50:
                    state = layoutTop;
                    break;
                case 57:
                    state = layoutCenterX;
                    break;
                case 63:
                    state = layoutBottom;
                    break;
                case 148:
                    state = layoutCenterY;
                    break;
                case 156:
                    state = softKeyLeftX;
                    break;
                case 157:
                    state = softKeyRightX;
                    break;
                case 164:
                    state = softKeyY;
                    break;
                case 165:
                    state = softKeyHeight;
                    break;
                case 183:
                    state = layoutRight;
                    break;
                default:
                    state = getLastSelected();
                    break;
            }
            if (state == switchTo) {
                return;
            }
        }
        renderFrame(0, 0);
        // Read again after renderFrame, so switchTo holds the value current once this frame is
        // drawn.
        int state;
        switch (scrollRange) {
            case 32:
                state = layoutLeft;
                break;
            case 50:
                state = layoutTop;
                break;
            case 57:
                state = layoutCenterX;
                break;
            case 63:
                state = layoutBottom;
                break;
            case 148:
                state = layoutCenterY;
                break;
            case 156:
                state = softKeyLeftX;
                break;
            case 157:
                state = softKeyRightX;
                break;
            case 164:
                state = softKeyY;
                break;
            case 165:
                state = softKeyHeight;
                break;
            case 183:
                state = layoutRight;
                break;
            default:
                state = getLastSelected();
                break;
        }
        switchTo = state;
    }

    public static void drawStatusMessage() {
        int st = 250 + layoutBottom;
        // A negative index gives a null text instead of an exception. A layoutBottom above 100 runs
        // past the 351-entry table.
        String straps = st < 0 ? null : strings[st];
        drawSoftKeys(straps, true, false, false);
    }

    /**
     * Same flow as drawGameScreen, with strings[74] as the title.
     */
    public static void drawInfoPage() {
        String label = strings[74];
        if (needsFullRedraw()) {
            if (levelFinished) {
                // Same phase as in drawGameScreen: 0 while paused.
                int phase = 0;
                // ping-pong phase over 0..999
                if (!isPaused()
                        && (phase = (frameCounter << 1) % 2000) > 999) {
                    phase = 1999 - phase;
                }
                drawFrame(phase, true, false, false);
            } else {
                graphics.setColor(16777215);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
            }
            drawSprite(graphics, 0, RectLayout.rect141X + (RectLayout.rect141W >> 1),
                    RectLayout.rect141Y + (RectLayout.rect141H >> 1));
            if (RectLayout.rect87Y + RectLayout.rect87H <= RectLayout.rect5Y) {
                drawMenuScene(graphics, 1, RectLayout.rect87X,
                        RectLayout.rect87Y, 0, 85,
                        36, false);
            }
            int page = scrollRange;
            // The banner and pop sequence here must stay in step with the copy in drawGameScreen.
            if (RectLayout.swapped && !isPaused()) {
                // the banner rect is packed as four 16-bit fields
                long banner = RectLayout.rect21;
                int bh = (int) banner & 0xFFFF;
                int bw = (int) (banner >> 16) & 0xFFFF;
                int by = ((int) (banner >> 32) & 0xFFFF) - offsetY;
                int bx = ((int) (banner >> 48) & 0xFFFF) - offsetX;
                pushDrawState(bx + 0, by + 0, bw,
                        bh, bx, by);
                String right = getRightKeyLabel();
                if (page == 99) {
                    drawSprite(graphics, 285,
                            screenWidth - 15,
                            (RectLayout.rect41H >> 1) - 3, 0);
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
                banner = RectLayout.rect21;
                bh = (int) banner & 0xFFFF;
                bw = (int) (banner >> 16) & 0xFFFF;
                by = ((int) (banner >> 32) & 0xFFFF) - offsetY;
                bx = ((int) (banner >> 48) & 0xFFFF) - offsetX;
                pushDrawState(bx + 0, by + 2, bw,
                        bh, bx, by);
                int rawRole = getScreenValue(getLastSelected());
                String left;
                if ((rawRole & 0xF0000000) == 536870912
                        || (rawRole & 0xF0000000) == 268435456) {
                    left = strings[57];
                } else {
                    left = getLeftKeyLabel();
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
                applyClipState(RectLayout.rect5);
                applyClipState(RectLayout.rect79);
                int role = getScreenValue(getLastSelected());
                String left = getLeftKeyLabel();
                if ((role & 0xF0000000) == 536870912
                        || (role & 0xF0000000) == 268435456) {
                    left = strings[57];
                }
                String right = getRightKeyLabel();
                drawTextAligned(1, left, 6);
                if (page == 99
                        || page == 157 && !levelPaused) {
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
            drawLabel(RectLayout.rect107, label, 0, 0);
        }
        if (!needsFullRedraw()) {
            int state;
            switch (scrollRange) {
                case 32:
                    state = layoutLeft;
                    break;
                case 50:
                    state = layoutTop;
                    break;
                case 57:
                    state = layoutCenterX;
                    break;
                case 63:
                    state = layoutBottom;
                    break;
                case 148:
                    state = layoutCenterY;
                    break;
                case 156:
                    state = softKeyLeftX;
                    break;
                case 157:
                    state = softKeyRightX;
                    break;
                case 164:
                    state = softKeyY;
                    break;
                case 165:
                    state = softKeyHeight;
                    break;
                case 183:
                    state = layoutRight;
                    break;
                default:
                    state = getLastSelected();
                    break;
            }
            if (state == switchTo) {
                return;
            }
        }
        renderFrame(0, 0);
        int state;
        switch (scrollRange) {
            case 32:
                state = layoutLeft;
                break;
            case 50:
                state = layoutTop;
                break;
            case 57:
                state = layoutCenterX;
                break;
            case 63:
                state = layoutBottom;
                break;
            case 148:
                state = layoutCenterY;
                break;
            case 156:
                state = softKeyLeftX;
                break;
            case 157:
                state = softKeyRightX;
                break;
            case 164:
                state = softKeyY;
                break;
            case 165:
                state = softKeyHeight;
                break;
            case 183:
                state = layoutRight;
                break;
            default:
                state = getLastSelected();
                break;
        }
        switchTo = state;
    }

    public final void drawBoardScreen() {
        // With levelPaused set, this draws like drawGameScreen with strings[75] as the title, then
        // returns. The rest runs only when levelPaused is off.
        if (levelPaused) {
            String label = strings[75];
            if (needsFullRedraw()) {
                if (levelFinished) {
                    // Same phase as in drawGameScreen: 0 while paused.
                    int phase = 0;
                    // ping-pong phase over 0..999
                    if (!isPaused()
                            && (phase = (frameCounter << 1) % 2000) > 999) {
                        phase = 1999 - phase;
                    }
                    drawFrame(phase, true, false, false);
                } else {
                    graphics.setColor(16777215);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                }
                drawSprite(graphics, 0, RectLayout.rect141X + (RectLayout.rect141W >> 1),
                        RectLayout.rect141Y + (RectLayout.rect141H >> 1));
                if (RectLayout.rect87Y + RectLayout.rect87H <= RectLayout.rect5Y) {
                    drawMenuScene(graphics, 1, RectLayout.rect87X,
                            RectLayout.rect87Y, 0, 85,
                            36, false);
                }
                int page = scrollRange;
                if (RectLayout.swapped && !isPaused()) {
                    // the banner rect is packed as four 16-bit fields
                    long banner = RectLayout.rect21;
                    int bh = (int) banner & 0xFFFF;
                    int bw = (int) (banner >> 16) & 0xFFFF;
                    int by = ((int) (banner >> 32) & 0xFFFF) - offsetY;
                    int bx = ((int) (banner >> 48) & 0xFFFF) - offsetX;
                    pushDrawState(bx + 0, by + 0, bw,
                            bh, bx, by);
                    String right = getRightKeyLabel();
                    if (page == 99) {
                        drawSprite(graphics, 285,
                                screenWidth - 15,
                                (RectLayout.rect41H >> 1) - 3, 0);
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
                    banner = RectLayout.rect21;
                    bh = (int) banner & 0xFFFF;
                    bw = (int) (banner >> 16) & 0xFFFF;
                    by = ((int) (banner >> 32) & 0xFFFF) - offsetY;
                    bx = ((int) (banner >> 48) & 0xFFFF) - offsetX;
                    pushDrawState(bx + 0, by + 2, bw,
                            bh, bx, by);
                    int rawRole = getScreenValue(getLastSelected());
                    String left;
                    if ((rawRole & 0xF0000000) == 536870912
                            || (rawRole & 0xF0000000) == 268435456) {
                        left = strings[57];
                    } else {
                        left = getLeftKeyLabel();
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
                    applyClipState(RectLayout.rect5);
                    applyClipState(RectLayout.rect79);
                    int role = getScreenValue(getLastSelected());
                    String left = getLeftKeyLabel();
                    if ((role & 0xF0000000) == 536870912
                            || (role & 0xF0000000) == 268435456) {
                        left = strings[57];
                    }
                    String right = getRightKeyLabel();
                    drawTextAligned(1, left, 6);
                    if (page == 99
                            || page == 157 && !levelPaused) {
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
                drawLabel(RectLayout.rect107, label, 0, 0);
            }
            if (!needsFullRedraw()) {
                int state;
                switch (scrollRange) {
                    case 32:
                        state = layoutLeft;
                        break;
                    case 50:
                        state = layoutTop;
                        break;
                    case 57:
                        state = layoutCenterX;
                        break;
                    case 63:
                        state = layoutBottom;
                        break;
                    case 148:
                        state = layoutCenterY;
                        break;
                    case 156:
                        state = softKeyLeftX;
                        break;
                    case 157:
                        state = softKeyRightX;
                        break;
                    case 164:
                        state = softKeyY;
                        break;
                    case 165:
                        state = softKeyHeight;
                        break;
                    case 183:
                        state = layoutRight;
                        break;
                    default:
                        state = getLastSelected();
                        break;
                }
                if (state == switchTo) {
                    return;
                }
            }
            renderFrame(0, 0);
            int state;
            switch (scrollRange) {
                case 32:
                    state = layoutLeft;
                    break;
                case 50:
                    state = layoutTop;
                    break;
                case 57:
                    state = layoutCenterX;
                    break;
                case 63:
                    state = layoutBottom;
                    break;
                case 148:
                    state = layoutCenterY;
                    break;
                case 156:
                    state = softKeyLeftX;
                    break;
                case 157:
                    state = softKeyRightX;
                    break;
                case 164:
                    state = softKeyY;
                    break;
                case 165:
                    state = softKeyHeight;
                    break;
                case 183:
                    state = layoutRight;
                    break;
                default:
                    state = getLastSelected();
                    break;
            }
            switchTo = state;
            return;
        }
        // The phase passed is softKeyRightX times 333, so 3 gives 999.
        drawFrame(softKeyRightX
                * 333, false, true, false);
        // Every 128 ticks this schedules a tick effect, except at overlayAlpha 2. There, that tick
        // falls through to the 32-tick release branch. A tick that takes one branch never reaches
        // the later ones.
        if ((frameCounter & 127) == 0
                && overlayAlpha != 2) {
            Command.scheduleTick(3);
        } else if ((frameCounter & 31) == 0) {
            int minX = screenWidth >> 2;
            int rangeX = screenWidth >> 1;
            int rndX = Stopwatch.nextRandom();
            // random position scaled to fixed point
            int fx = (minX + (rndX < 0 ? -rndX : rndX) % rangeX) * 49152 / 16;
            int minY = textLines;
            // textScroll must be at least 4, or the modulo below divides by zero. y spans textLines to
            // textLines + rangeY - 1 before scaling.
            int rangeY = textScroll >> 2;
            int rndY = Stopwatch.nextRandom();
            Command.scheduleRelease(fx,
                    (minY + (rndY < 0 ? -rndY : rndY) % rangeY) * 49152 / 16,
                    256);
        } else if ((frameCounter & 3) == 0) {
            // On the remaining multiples of 4: 6 when overlayAlpha is 0, 2 for any other value.
            Command.scheduleResume(overlayAlpha == 0 ? 6 : 2);
        }
        // An index below 0 gives a null caption. A softKeyRightX above 104 runs past the 351-entry
        // strings table.
        int index = 246 + softKeyRightX;
        drawLabel(RectLayout.rect127,
                index < 0 ? null : strings[index],
                0, 0);
        int page = scrollRange;
        // Same soft-key drawing as in drawGameScreen, with the same six-int push and pop pairing.
        if (RectLayout.swapped && !isPaused()) {
            // the banner rect is packed as four 16-bit fields
            long banner = RectLayout.rect21;
            int bh = (int) banner & 0xFFFF;
            int bw = (int) (banner >> 16) & 0xFFFF;
            int by = ((int) (banner >> 32) & 0xFFFF) - offsetY;
            int bx = ((int) (banner >> 48) & 0xFFFF) - offsetX;
            pushDrawState(bx + 0, by + 0, bw,
                    bh, bx, by);
            String right = getRightKeyLabel();
            if (page == 99) {
                drawSprite(graphics, 285,
                        screenWidth - 15,
                        (RectLayout.rect41H >> 1) - 3, 0);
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
            banner = RectLayout.rect21;
            bh = (int) banner & 0xFFFF;
            bw = (int) (banner >> 16) & 0xFFFF;
            by = ((int) (banner >> 32) & 0xFFFF) - offsetY;
            bx = ((int) (banner >> 48) & 0xFFFF) - offsetX;
            pushDrawState(bx + 0, by + 2, bw,
                    bh, bx, by);
            int rawRole = getScreenValue(getLastSelected());
            String left;
            if ((rawRole & 0xF0000000) == 536870912
                    || (rawRole & 0xF0000000) == 268435456) {
                left = strings[57];
            } else {
                left = getLeftKeyLabel();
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
            applyClipState(RectLayout.rect5);
            applyClipState(RectLayout.rect79);
            int role = getScreenValue(getLastSelected());
            String left = getLeftKeyLabel();
            if ((role & 0xF0000000) == 536870912
                    || (role & 0xF0000000) == 268435456) {
                left = strings[57];
            }
            String right = getRightKeyLabel();
            drawTextAligned(1, left, 6);
            if (page == 99
                    || page == 157 && !levelPaused) {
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
        paintNotice();
    }

}
