import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * A MIDlet whose game and screen state lives in static fields. All drawing goes through the shared
 * graphics, and through the screenWidth, screenHeight, offsetX and offsetY values that stack saves and restores.
 */
public class AppTHQplay extends MIDlet implements Runnable {


    /**
     * Clears the screen to black, then draws the soft-key labels inside clip entries. Each branch
     * ends with two pops from stack.
     */
    public static void drawGameScreen() {
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        int page = scrollRange;
        if (RectLayout.swapped && !isPaused()) {
            // packed rect: x in bits 48-63, y in 32-47, width in 16-31, height in 0-15
            long banner = RectLayout.rect21;
            // Example: 0x0010_0020_0050_0018 decodes to x 16, y 32, width 80 and height 24, before
            // the offsets are subtracted. The mask after each cast keeps every field in 0..65535.
            int bannerH = (int)banner & 0xFFFF;
            int bannerW = (int)(banner >> 16) & 0xFFFF;
            int bannerY = ((int)(banner >> 32) & 0xFFFF) - offsetY;
            int bannerX = ((int)(banner >> 48) & 0xFFFF) - offsetX;
            // Nothing on this path pushes an entry, yet it ends with two pops. Those entries must
            // already be on the stack, from the calls made before each pop or from the caller.
            pushDrawState(bannerX + 0, bannerY + 0, bannerW, bannerH, bannerX, bannerY);
            String rightLabel = getRightKeyLabel();
            if (page == 99) {
                // In this branch the icon's y is centred on RectLayout.rect41H rather than on screenHeight.
                drawSprite(graphics, 285, (screenWidth - 15), (RectLayout.rect41H >> 1) - 3, 0);
            } else {
                drawTextAligned(1, rightLabel, 24);
            }
            // pop the saved clip size, translation and offsets
            stackTop -= 2;
            // Skipping two slots and then popping four means each stack entry spans six ints. From
            // the bottom they are translation x, translation y, offset x, offset y, and two more
            // slots that the next pop reads back as width and height.
            int roiY = stack[--stackTop];
            int roiX = stack[--stackTop];
            int transY = stack[--stackTop];
            int transX = stack[--stackTop];
            // The outer clip size is read from the two slots just below the removed entry, without
            // popping them. So stackTop must be at least 8 before this pop, or these reads fall
            // below index 0.
            screenHeight = stack[stackTop - 1];
            screenWidth = stack[stackTop - 2];
            // The translation recorded in the entry is undone and the clip is reset to the
            // restored screenWidth by screenHeight. Drawing after this uses the outer coordinate space again.
            graphics.translate(-transX, -transY);
            setClipRect(graphics, 0, 0, screenWidth, screenHeight);
            offsetX -= roiX;
            offsetY -= roiY;
            // The same packed rectangle is decoded again because offsetX and offsetY changed in
            // the pop above. Reusing the banner's numbers would place this draw in the inner
            // space.
            long hintPanel = RectLayout.rect21;
            int hintH = (int)hintPanel & 0xFFFF;
            int hintW = (int)(hintPanel >> 16) & 0xFFFF;
            int hintY = ((int)(hintPanel >> 32) & 0xFFFF) - offsetY;
            int hintX = ((int)(hintPanel >> 48) & 0xFFFF) - offsetX;
            // This is the same rectangle as the banner, but its y argument is 2 pixels lower.
            pushDrawState(hintX + 0, hintY + 2, hintW, hintH, hintX, hintY);
            int leftKind = getScreenValue(getLastSelected());
            String leftLabel = (((leftKind & 0xF0000000) == 0x20000000 || (leftKind & 0xF0000000) == 0x10000000) ? strings[57] : getLeftKeyLabel());
            drawTextAligned(1, leftLabel, 40);
            stackTop -= 2;
            int spriteMidY = stack[--stackTop];
            int spriteMidX = stack[--stackTop];
            int spriteTransY = stack[--stackTop];
            int spriteTransX = stack[--stackTop];
            screenHeight = stack[stackTop - 1];
            screenWidth = stack[stackTop - 2];
            graphics.translate(-spriteTransX, -spriteTransY);
            setClipRect(graphics, 0, 0, screenWidth, screenHeight);
            offsetX -= spriteMidX;
            offsetY -= spriteMidY;
            return;
        }
        // These two entries are removed by the two pops at the end of the method, spriteBank first
        // and spriteFrame second.
        applyClipState(RectLayout.rect5);
        applyClipState(RectLayout.rect79);
        int keyHmm = getScreenValue(getLastSelected());
        String label = getLeftKeyLabel();
        // Only the top four bits of the row kind matter. A value of 1 or 2 there, such as
        // 0x20000042, replaces the left label with strings[57].
        if ((keyHmm & 0xF0000000) == 0x20000000 || (keyHmm & 0xF0000000) == 0x10000000) {
            label = strings[57];
        }
        String labelB = getRightKeyLabel();
        drawTextAligned(1, label, 6);
        // Page 99 always shows icon 285 instead of the right label, and page 157 does too unless
        // levelPaused is set.
        if (page != 99 && (page != 157 || levelPaused)) {
            drawTextAligned(1, labelB, 10);
        } else {
            drawSprite(graphics, 285, (screenWidth - 15), (screenHeight >> 1) - 3, 0);
        }
        stackTop -= 2;
        int midY = stack[--stackTop];
        int midX = stack[--stackTop];
        int midTransY = stack[--stackTop];
        int midTransX = stack[--stackTop];
        screenHeight = stack[stackTop - 1];
        screenWidth = stack[stackTop - 2];
        graphics.translate(-midTransX, -midTransY);
        setClipRect(graphics, 0, 0, screenWidth, screenHeight);
        offsetX -= midX;
        offsetY -= midY;
        stackTop -= 2;
        int bottomY = stack[--stackTop];
        int bottomX = stack[--stackTop];
        int bottomTransY = stack[--stackTop];
        int bottomTransX = stack[--stackTop];
        screenHeight = stack[stackTop - 1];
        screenWidth = stack[stackTop - 2];
        graphics.translate(-bottomTransX, -bottomTransY);
        setClipRect(graphics, 0, 0, screenWidth, screenHeight);
        offsetX -= bottomX;
        offsetY -= bottomY;
    }

    public static void showMenuTitle() {
        drawSoftKeys(strings[3], true, false, false);
    }

    public static void showHelpTitle() {
        drawSoftKeys(strings[15], true, false, false);
    }

    public static void showStartNotice() {
        showMessage(strings[0]);
    }

    public static void showExitNotice() {
        showMessage(strings[0]);
    }

    public static void showLevelName() {
        // strings has 351 entries, so softKeyRightX must stay at or below 104 here. Any value below
        // -246 passes null to showDialog.
        int idx = 246 + softKeyRightX;
        // A negative index is sent on as null instead of being used to index strings.
        String msg = (idx < 0 ? null : strings[idx]);
        showDialog(msg);
    }

    /**
     * Unless muted, fills color and adds the white bar in the swapped layout; the status text
     * strings[1] is drawn in every case.
     */
    public static void drawProgressBar() {
        if (!levelFinished) {
            drawColorFill(false);
            if (RectLayout.swapped && isRedrawPending()) {
                graphics.setColor(0xFFFFFF);
                // (3 * screenWidth) >> 2 is the left edge of the rightmost quarter. With screenWidth 240 the white bar
                // covers x 180 to 239, at height RectLayout.rect41H.
                graphics.fillRect(3 * screenWidth >> 2, 0, screenWidth >> 2, RectLayout.rect41H);
            }
        }
        drawStatusText(strings[1]);
    }

    public static void drawHintOne() {
        drawStatusText(strings[1]);
    }

    public static void drawHintTwo() {
        drawStatusText(strings[1]);
    }

    public static final void drawBackdrop(boolean force) {
        // The backdrop is drawn only when hasBodyFrames() is true, unless force is set.
        if (isRedrawPending() || force) {
            // Anchor 20 is Graphics.TOP | Graphics.LEFT, so musicVolume and effectVolume give the image's
            // top-left corner.
            graphics.drawImage(backgroundImage, musicVolume, effectVolume, 20);
            animateScroll(softKeyRightX * 333, false, true, false, true, true, false, 0);
        }
    }

    public static void drawBackdropOnly() {
        drawBackdrop(true);
    }

    public static void drawSubtitle() {
        drawStatusText(strings[1]);
    }

    public static void showOverlayTrue() {
        drawScreen(true);
    }

    public static void drawFooter() {
        drawStatusText(strings[1]);
    }

    public static void drawBackdropAlt() {
        drawBackdrop(false);
    }

    public static void drawCaption() {
        drawStatusText(strings[1]);
    }

    public static void drawTitleLine() {
        drawStatusText(strings[1]);
    }

    public static void drawBackdropFaded() {
        drawBackdrop(false);
    }

    public static void drawScoreLine() {
        drawStatusText(strings[1]);
    }

    /**
     * When muted, the screen fades with the animation tick; otherwise it is filled white.
     * drawTimedFadeAlt is the same minus the trailing drawColorFill.
     */
    public static void drawTimedFade() {
        if (levelFinished) {
            int alpha = 0;
            if (!isPaused()) {
                // This is a triangle wave that rises from 0 to 999 and falls back over 1000 ticks.
                // Example: frameCounter 600 gives 1200, which folds to 799. It stays in 0..999 only
                // while frameCounter is non-negative and frameCounter << 1 fits in an int. While paused,
                // alpha stays 0.
                alpha = (frameCounter << 1) % 2000;
                if (alpha > 999) {
                    alpha = 1999 - alpha;
                }
            }
            drawFrame(alpha, true, false, false);
        } else {
            graphics.setColor(0xFFFFFF);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
        }
        drawColorFill(false);
    }

    public static void drawStatusLine2() {
        drawStatusText(strings[1]);
    }

    public static void drawLivesLine() {
        drawStatusText(strings[1]);
    }

    public static void drawBackdropDim() {
        drawBackdrop(false);
    }

    public static void drawTimerLine() {
        drawStatusText(strings[1]);
    }

    public static void drawCoinLine() {
        drawStatusText(strings[1]);
    }

    public static void drawBackdropPlain() {
        drawBackdrop(false);
    }

    public static void drawBackdropBright() {
        drawBackdrop(false);
    }

    public static void drawPowerLine() {
        drawStatusText(strings[1]);
    }

    public static void drawLinkedLine() {
        // The flag passed to drawColorFill is the only difference between drawLinkedLine,
        // drawLinkedLineTrue and drawLinkedLineAlt.
        drawColorFill(false);
        drawStatusText(strings[1]);
    }

    public static void drawLinkedLineTrue() {
        drawColorFill(true);
        drawStatusText(strings[1]);
    }

    public static void drawLinkedLineAlt() {
        drawColorFill(false);
        drawStatusText(strings[1]);
    }

    public static void drawAltLine() {
        drawColorFill(false);
        drawStatusText(strings[2]);
    }

    public static void drawTimedFadeAlt() {
        if (levelFinished) {
            int alpha = 0;
            if (!isPaused()) {
                alpha = (frameCounter << 1) % 2000;
                if (alpha > 999) {
                    alpha = 1999 - alpha;
                }
            }
            drawFrame(alpha, true, false, false);
        } else {
            graphics.setColor(0xFFFFFF);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
        }
    }

    public static void drawHighScoreLine() {
        drawStatusText(strings[1]);
    }

    public static void drawBonusLine() {
        drawStatusText(strings[1]);
    }

    public static void drawBackdropNight() {
        drawBackdrop(false);
    }

    public static void drawBackdropDay() {
        drawBackdrop(false);
    }

    public static void drawRankLine() {
        drawStatusText(strings[2]);
    }

    public static void drawRankLineAlt() {
        drawStatusText(strings[2]);
    }

    public static void drawDialogA2() {
        drawScreen(false);
    }

    public static void drawMessageLine() {
        drawStatusText(strings[1]);
    }

    public static void drawDialogB() {
        drawScreen(false);
    }

    public static void drawHelpLine() {
        drawStatusText(strings[2]);
    }

    public static void drawDialogC() {
        drawScreen(false);
    }

    public static void drawDialogD() {
        drawScreen(false);
    }

    public static void drawDialogE() {
        drawScreen(false);
    }

    public final void drawFooterHelp() {
        drawStatusText(strings[2]);
        if (isRedrawPending()) {
            triggerStateChange();
        }
    }

    public static void drawSecondLine() {
        drawStatusText(strings[2]);
    }

    public static void openFinalScreen() {
        paintLoadingScreen();
    }

    public static void drawMenuLine() {
        drawStatusText(strings[1]);
    }

    public static void drawMainMenu() {
        int tIdx;
        // Demo mode titles the menu with strings[311] instead of strings[5].
        if (paused2) {
            tIdx = 311;
        } else {
            tIdx = 5;
        }
        String title = strings[tIdx];
        if (needsFullRedraw()) {
            if (levelFinished) {
                int alpha = 0;
                if (!isPaused()) {
                    alpha = (frameCounter << 1) % 2000;
                    if (alpha > 999) {
                        alpha = 1999 - alpha;
                    }
                }
                drawFrame(alpha, true, false, false);
            } else {
                graphics.setColor(0xFFFFFF);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
            }
            // The sprite is centred in the Layout box; with sizeW 100 and originX 20 it lands at x
            // 70.
            drawSprite(graphics, 0, RectLayout.rect141X + (RectLayout.rect141W >> 1), RectLayout.rect141Y + (RectLayout.rect141H >> 1));
            // The hint animation is drawn only if its bottom edge does not pass RectLayout.rect5Y.
            if (RectLayout.rect87Y + RectLayout.rect87H <= RectLayout.rect5Y) {
                drawMenuScene(graphics, 1, RectLayout.rect87X, RectLayout.rect87Y, 0, 85, 36, false);
            }
            int page = scrollRange;
            if (RectLayout.swapped && !isPaused()) {
                // packed rect: x in bits 48-63, y in 32-47, width in 16-31, height in 0-15
                long btn = RectLayout.rect21;
                int btnH = (int)btn & 0xFFFF;
                int btnW = (int)(btn >> 16) & 0xFFFF;
                int btnY = ((int)(btn >> 32) & 0xFFFF) - offsetY;
                int btnX = ((int)(btn >> 48) & 0xFFFF) - offsetX;
                pushDrawState(btnX + 0, btnY + 0, btnW, btnH, btnX, btnY);
                String rightLabel = getRightKeyLabel();
                if (page == 99) {
                    drawSprite(graphics, 285, (screenWidth - 15), (RectLayout.rect41H >> 1) - 3, 0);
                } else {
                    drawTextAligned(1, rightLabel, 24);
                }
                // pop the saved clip size, translation and offsets
                stackTop -= 2;
                int roiY = stack[--stackTop];
                int roiX = stack[--stackTop];
                int transY = stack[--stackTop];
                int transX = stack[--stackTop];
                screenHeight = stack[stackTop - 1];
                screenWidth = stack[stackTop - 2];
                graphics.translate(-transX, -transY);
                setClipRect(graphics, 0, 0, screenWidth, screenHeight);
                offsetX -= roiX;
                offsetY -= roiY;
                long hintPanel = RectLayout.rect21;
                int hintH = (int)hintPanel & 0xFFFF;
                int hintW = (int)(hintPanel >> 16) & 0xFFFF;
                int hintY = ((int)(hintPanel >> 32) & 0xFFFF) - offsetY;
                int hintX = ((int)(hintPanel >> 48) & 0xFFFF) - offsetX;
                pushDrawState(hintX + 0, hintY + 2, hintW, hintH, hintX, hintY);
                int leftKind = getScreenValue(getLastSelected());
                String leftLabel = (((leftKind & 0xF0000000) == 0x20000000 || (leftKind & 0xF0000000) == 0x10000000) ? strings[57] : getLeftKeyLabel());
                drawTextAligned(1, leftLabel, 40);
                stackTop -= 2;
                int spriteMidY = stack[--stackTop];
                int spriteMidX = stack[--stackTop];
                int spriteTransY = stack[--stackTop];
                int spriteTransX = stack[--stackTop];
                screenHeight = stack[stackTop - 1];
                screenWidth = stack[stackTop - 2];
                graphics.translate(-spriteTransX, -spriteTransY);
                setClipRect(graphics, 0, 0, screenWidth, screenHeight);
                offsetX -= spriteMidX;
                offsetY -= spriteMidY;
            } else {
                applyClipState(RectLayout.rect5);
                applyClipState(RectLayout.rect79);
                int keyHmm = getScreenValue(getLastSelected());
                String label = getLeftKeyLabel();
                if ((keyHmm & 0xF0000000) == 0x20000000 || (keyHmm & 0xF0000000) == 0x10000000) {
                    label = strings[57];
                }
                String labelB = getRightKeyLabel();
                drawTextAligned(1, label, 6);
                if (page != 99 && (page != 157 || levelPaused)) {
                    drawTextAligned(1, labelB, 10);
                } else {
                    drawSprite(graphics, 285, (screenWidth - 15), (screenHeight >> 1) - 3, 0);
                }
                stackTop -= 2;
                int midY = stack[--stackTop];
                int midX = stack[--stackTop];
                int midTransY = stack[--stackTop];
                int midTransX = stack[--stackTop];
                screenHeight = stack[stackTop - 1];
                screenWidth = stack[stackTop - 2];
                graphics.translate(-midTransX, -midTransY);
                setClipRect(graphics, 0, 0, screenWidth, screenHeight);
                offsetX -= midX;
                offsetY -= midY;
                stackTop -= 2;
                int bottomY = stack[--stackTop];
                int bottomX = stack[--stackTop];
                int bottomTransY = stack[--stackTop];
                int bottomTransX = stack[--stackTop];
                screenHeight = stack[stackTop - 1];
                screenWidth = stack[stackTop - 2];
                graphics.translate(-bottomTransX, -bottomTransY);
                setClipRect(graphics, 0, 0, screenWidth, screenHeight);
                offsetX -= bottomX;
                offsetY -= bottomY;
            }
            // The title box is drawn last, so it sits above the labels and backdrop.
            drawLabel(RectLayout.rect107, title, 0, 0);
        }
        // re-render when ready or when the selected value changed
        stateCheck: {
            if (!needsFullRedraw()) {
                int page;
                switch (scrollRange) {
                    case 32:
                        page = layoutLeft;
                        break;
                    case 50:
                        page = layoutTop;
                        break;
                    case 57:
                        page = layoutCenterX;
                        break;
                    case 63:
                        page = layoutBottom;
                        break;
                    case 148:
                        page = layoutCenterY;
                        break;
                    case 156:
                        page = softKeyLeftX;
                        break;
                    case 157:
                        page = softKeyRightX;
                        break;
                    case 164:
                        page = softKeyY;
                        break;
                    case 165:
                        page = softKeyHeight;
                        break;
                    case 183:
                        page = layoutRight;
                        break;
                    default:
                        page = getLastSelected();
                }
                // switchTo holds one value for all pages, so it is compared without regard to
                // which page stored it.
                if (page == switchTo) {
                    break stateCheck;
                }
            }
            renderFrame(0, 0);
            int _page;
            switch (scrollRange) {
                case 32:
                    _page = layoutLeft;
                    break;
                case 50:
                    _page = layoutTop;
                    break;
                case 57:
                    _page = layoutCenterX;
                    break;
                case 63:
                    _page = layoutBottom;
                    break;
                case 148:
                    _page = layoutCenterY;
                    break;
                case 156:
                    _page = softKeyLeftX;
                    break;
                case 157:
                    _page = softKeyRightX;
                    break;
                case 164:
                    _page = softKeyY;
                    break;
                case 165:
                    _page = softKeyHeight;
                    break;
                case 183:
                    _page = layoutRight;
                    break;
                default:
                    _page = getLastSelected();
            }
            // The value recorded here is what the next call compares against to decide whether to
            // render.
            switchTo = _page;
        }
        int hmm = getActionAt(getLastSelected());
        // In demo mode, column kinds 0x1b to 0x1d end with drawClearedScreen drawn over the menu.
        if (paused2 && (hmm == 0x1c || hmm == 0x1d || hmm == 0x1b)) {
            paintNotice();
        }
    }

    /**
     * Same drawing as drawMainMenu, with title strings[62] and no demo check. When nothing changed
     * it returns before renderFrame.
     */
    public static void drawOptionsMenu() {
        int tIdx = 62;
        String title = strings[tIdx];
        if (needsFullRedraw()) {
            if (levelFinished) {
                int alpha = 0;
                if (!isPaused()) {
                    alpha = (frameCounter << 1) % 2000;
                    if (alpha > 999) {
                        alpha = 1999 - alpha;
                    }
                }
                drawFrame(alpha, true, false, false);
            } else {
                graphics.setColor(0xFFFFFF);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
            }
            drawSprite(graphics, 0, RectLayout.rect141X + (RectLayout.rect141W >> 1), RectLayout.rect141Y + (RectLayout.rect141H >> 1));
            if (RectLayout.rect87Y + RectLayout.rect87H <= RectLayout.rect5Y) {
                drawMenuScene(graphics, 1, RectLayout.rect87X, RectLayout.rect87Y, 0, 85, 36, false);
            }
            int page = scrollRange;
            if (RectLayout.swapped && !isPaused()) {
                // packed rect: x in bits 48-63, y in 32-47, width in 16-31, height in 0-15
                long btn = RectLayout.rect21;
                int btnH = (int)btn & 0xFFFF;
                int btnW = (int)(btn >> 16) & 0xFFFF;
                int btnY = ((int)(btn >> 32) & 0xFFFF) - offsetY;
                int btnX = ((int)(btn >> 48) & 0xFFFF) - offsetX;
                pushDrawState(btnX + 0, btnY + 0, btnW, btnH, btnX, btnY);
                String rightLabel = getRightKeyLabel();
                if (page == 99) {
                    drawSprite(graphics, 285, (screenWidth - 15), (RectLayout.rect41H >> 1) - 3, 0);
                } else {
                    drawTextAligned(1, rightLabel, 24);
                }
                // pop the saved clip size, translation and offsets
                stackTop -= 2;
                int roiY = stack[--stackTop];
                int roiX = stack[--stackTop];
                int transY = stack[--stackTop];
                int transX = stack[--stackTop];
                screenHeight = stack[stackTop - 1];
                screenWidth = stack[stackTop - 2];
                graphics.translate(-transX, -transY);
                setClipRect(graphics, 0, 0, screenWidth, screenHeight);
                offsetX -= roiX;
                offsetY -= roiY;
                long hintPanel = RectLayout.rect21;
                int hintH = (int)hintPanel & 0xFFFF;
                int hintW = (int)(hintPanel >> 16) & 0xFFFF;
                int hintY = ((int)(hintPanel >> 32) & 0xFFFF) - offsetY;
                int hintX = ((int)(hintPanel >> 48) & 0xFFFF) - offsetX;
                pushDrawState(hintX + 0, hintY + 2, hintW, hintH, hintX, hintY);
                int leftKind = getScreenValue(getLastSelected());
                String leftLabel = (((leftKind & 0xF0000000) == 0x20000000 || (leftKind & 0xF0000000) == 0x10000000) ? strings[57] : getLeftKeyLabel());
                drawTextAligned(1, leftLabel, 40);
                stackTop -= 2;
                int spriteMidY = stack[--stackTop];
                int spriteMidX = stack[--stackTop];
                int spriteTransY = stack[--stackTop];
                int spriteTransX = stack[--stackTop];
                screenHeight = stack[stackTop - 1];
                screenWidth = stack[stackTop - 2];
                graphics.translate(-spriteTransX, -spriteTransY);
                setClipRect(graphics, 0, 0, screenWidth, screenHeight);
                offsetX -= spriteMidX;
                offsetY -= spriteMidY;
            } else {
                applyClipState(RectLayout.rect5);
                applyClipState(RectLayout.rect79);
                int keyHmm = getScreenValue(getLastSelected());
                String label = getLeftKeyLabel();
                if ((keyHmm & 0xF0000000) == 0x20000000 || (keyHmm & 0xF0000000) == 0x10000000) {
                    label = strings[57];
                }
                String labelB = getRightKeyLabel();
                drawTextAligned(1, label, 6);
                if (page != 99 && (page != 157 || levelPaused)) {
                    drawTextAligned(1, labelB, 10);
                } else {
                    drawSprite(graphics, 285, (screenWidth - 15), (screenHeight >> 1) - 3, 0);
                }
                stackTop -= 2;
                int midY = stack[--stackTop];
                int midX = stack[--stackTop];
                int midTransY = stack[--stackTop];
                int midTransX = stack[--stackTop];
                screenHeight = stack[stackTop - 1];
                screenWidth = stack[stackTop - 2];
                graphics.translate(-midTransX, -midTransY);
                setClipRect(graphics, 0, 0, screenWidth, screenHeight);
                offsetX -= midX;
                offsetY -= midY;
                stackTop -= 2;
                int bottomY = stack[--stackTop];
                int bottomX = stack[--stackTop];
                int bottomTransY = stack[--stackTop];
                int bottomTransX = stack[--stackTop];
                screenHeight = stack[stackTop - 1];
                screenWidth = stack[stackTop - 2];
                graphics.translate(-bottomTransX, -bottomTransY);
                setClipRect(graphics, 0, 0, screenWidth, screenHeight);
                offsetX -= bottomX;
                offsetY -= bottomY;
            }
            drawLabel(RectLayout.rect107, title, 0, 0);
        }
        if (!needsFullRedraw()) {
            int page;
            switch (scrollRange) {
                case 32:
                    page = layoutLeft;
                    break;
                case 50:
                    page = layoutTop;
                    break;
                case 57:
                    page = layoutCenterX;
                    break;
                case 63:
                    page = layoutBottom;
                    break;
                case 148:
                    page = layoutCenterY;
                    break;
                case 156:
                    page = softKeyLeftX;
                    break;
                case 157:
                    page = softKeyRightX;
                    break;
                case 164:
                    page = softKeyY;
                    break;
                case 165:
                    page = softKeyHeight;
                    break;
                case 183:
                    page = layoutRight;
                    break;
                default:
                    page = getLastSelected();
            }
            if (page == switchTo) {
                return;
            }
        }
        renderFrame(0, 0);
        int page;
        switch (scrollRange) {
            case 32:
                page = layoutLeft;
                break;
            case 50:
                page = layoutTop;
                break;
            case 57:
                page = layoutCenterX;
                break;
            case 63:
                page = layoutBottom;
                break;
            case 148:
                page = layoutCenterY;
                break;
            case 156:
                page = softKeyLeftX;
                break;
            case 157:
                page = softKeyRightX;
                break;
            case 164:
                page = softKeyY;
                break;
            case 165:
                page = softKeyHeight;
                break;
            case 183:
                page = layoutRight;
                break;
            default:
                page = getLastSelected();
        }
        switchTo = page;
    }
}
