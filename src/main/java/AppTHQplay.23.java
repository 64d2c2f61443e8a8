import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * A MIDlet whose game and screen state lives in static fields. All drawing goes through the shared
 * graphics, and through the w, h, offsetX and offsetY values that markerStack saves and restores.
 */
public class AppTHQplay extends MIDlet implements Runnable {

    public static GameCanvas gameCanvas;
    public static Graphics graphics;
    public static int w;
    public static int h;
    public static int offsetX;
    public static int offsetY;
    /**
     * This holds twelve six-int entries; nesting deeper than that overruns the array.
     */
    public static int[] markerStack = new int[72];
    public static int markerSP;
    public static final String[] strings = new String[351];
    public static int[] menuSlots;
    private static boolean running;
    private static byte[][] tileData;
    private static long seed;
    public static int pageIndex2;
    public static int quota;
    public static int maxWeight;
    public static int baseLimit;
    public static int stage;
    public static int ammoCount;
    public static int coinCount2;
    public static int columnOffset;
    public static int bestScore4;
    public static int altLevelSlot;
    public static int animTick;
    public static int currentPage;
    public static int menuH;
    public static int cursorX;
    public static boolean demoMode;
    public static int baseY;
    public static Image backgroundImage;
    public static boolean active2;
    public static boolean paused3;
    public static int difficultyLevel;
    public static byte[] saveData;
    public static boolean hasBackground;
    public static byte[] bodyFrames;
    public static boolean flagA;
    public static boolean isMuted;
    public static long lastTick2;
    public static int cursorX2;
    public static int cursorY3;
    public static int cooldown2;
    public static int lastState;

    /**
     * Clears the screen to black, then draws the soft-key labels inside clip entries. Each branch
     * ends with two pops from markerStack.
     */
    public static void drawGameScreen() {
        graphics.setColor(0);
        graphics.fillRect(0, 0, w, h);
        int page = currentPage;
        if (Layout.swapped && !isPaused3()) {
            // packed rect: x in bits 48-63, y in 32-47, width in 16-31, height in 0-15
            long banner = Layout.bannerPanel;
            // Example: 0x0010_0020_0050_0018 decodes to x 16, y 32, width 80 and height 24, before
            // the offsets are subtracted. The mask after each cast keeps every field in 0..65535.
            int bannerH = (int)banner & 0xFFFF;
            int bannerW = (int)(banner >> 16) & 0xFFFF;
            int bannerY = ((int)(banner >> 32) & 0xFFFF) - offsetY;
            int bannerX = ((int)(banner >> 48) & 0xFFFF) - offsetX;
            // Nothing on this path pushes an entry, yet it ends with two pops. Those entries must
            // already be on the stack, from the calls made before each pop or from the caller.
            alphaSprite(bannerX + 0, bannerY + 0, bannerW, bannerH, bannerX, bannerY);
            String rightLabel = rightKeyText();
            if (page == 99) {
                // In this branch the icon's y is centred on Layout.floorY rather than on h.
                drawIcon(graphics, 285, (w - 15), (Layout.floorY >> 1) - 3, 0);
            } else {
                drawLabel(1, rightLabel, 24);
            }
            // pop the saved clip size, translation and offsets
            markerSP -= 2;
            // Skipping two slots and then popping four means each stack entry spans six ints. From
            // the bottom they are translation x, translation y, offset x, offset y, and two more
            // slots that the next pop reads back as width and height.
            int roiY = markerStack[--markerSP];
            int roiX = markerStack[--markerSP];
            int transY = markerStack[--markerSP];
            int transX = markerStack[--markerSP];
            // The outer clip size is read from the two slots just below the removed entry, without
            // popping them. So markerSP must be at least 8 before this pop, or these reads fall
            // below index 0.
            h = markerStack[markerSP - 1];
            w = markerStack[markerSP - 2];
            // The translation recorded in the entry is undone and the clip is reset to the
            // restored w by h. Drawing after this uses the outer coordinate space again.
            graphics.translate(-transX, -transY);
            applyClip(graphics, 0, 0, w, h);
            offsetX -= roiX;
            offsetY -= roiY;
            // The same packed rectangle is decoded again because offsetX and offsetY changed in
            // the pop above. Reusing the banner's numbers would place this draw in the inner
            // space.
            long hintPanel = Layout.bannerPanel;
            int hintH = (int)hintPanel & 0xFFFF;
            int hintW = (int)(hintPanel >> 16) & 0xFFFF;
            int hintY = ((int)(hintPanel >> 32) & 0xFFFF) - offsetY;
            int hintX = ((int)(hintPanel >> 48) & 0xFFFF) - offsetX;
            // This is the same rectangle as the banner, but its y argument is 2 pixels lower.
            alphaSprite(hintX + 0, hintY + 2, hintW, hintH, hintX, hintY);
            int leftKind = rowKind(lastCursor());
            String leftLabel = (((leftKind & 0xF0000000) == 0x20000000 || (leftKind & 0xF0000000) == 0x10000000) ? strings[57] : leftKeyText());
            drawLabel(1, leftLabel, 40);
            markerSP -= 2;
            int spriteMidY = markerStack[--markerSP];
            int spriteMidX = markerStack[--markerSP];
            int spriteTransY = markerStack[--markerSP];
            int spriteTransX = markerStack[--markerSP];
            h = markerStack[markerSP - 1];
            w = markerStack[markerSP - 2];
            graphics.translate(-spriteTransX, -spriteTransY);
            applyClip(graphics, 0, 0, w, h);
            offsetX -= spriteMidX;
            offsetY -= spriteMidY;
            return;
        }
        // These two entries are removed by the two pops at the end of the method, spriteBank first
        // and spriteFrame second.
        pushClipRect(Layout.spriteFrame);
        pushClipRect(Layout.spriteBank);
        int keyHmm = rowKind(lastCursor());
        String label = leftKeyText();
        // Only the top four bits of the row kind matter. A value of 1 or 2 there, such as
        // 0x20000042, replaces the left label with strings[57].
        if ((keyHmm & 0xF0000000) == 0x20000000 || (keyHmm & 0xF0000000) == 0x10000000) {
            label = strings[57];
        }
        String labelB = rightKeyText();
        drawLabel(1, label, 6);
        // Page 99 always shows icon 285 instead of the right label, and page 157 does too unless
        // flagA is set.
        if (page != 99 && (page != 157 || flagA)) {
            drawLabel(1, labelB, 10);
        } else {
            drawIcon(graphics, 285, (w - 15), (h >> 1) - 3, 0);
        }
        markerSP -= 2;
        int midY = markerStack[--markerSP];
        int midX = markerStack[--markerSP];
        int midTransY = markerStack[--markerSP];
        int midTransX = markerStack[--markerSP];
        h = markerStack[markerSP - 1];
        w = markerStack[markerSP - 2];
        graphics.translate(-midTransX, -midTransY);
        applyClip(graphics, 0, 0, w, h);
        offsetX -= midX;
        offsetY -= midY;
        markerSP -= 2;
        int bottomY = markerStack[--markerSP];
        int bottomX = markerStack[--markerSP];
        int bottomTransY = markerStack[--markerSP];
        int bottomTransX = markerStack[--markerSP];
        h = markerStack[markerSP - 1];
        w = markerStack[markerSP - 2];
        graphics.translate(-bottomTransX, -bottomTransY);
        applyClip(graphics, 0, 0, w, h);
        offsetX -= bottomX;
        offsetY -= bottomY;
    }

    public static void showMenuTitle() {
        showTitle(strings[3], true, false, false);
    }

    public static void showHelpTitle() {
        showTitle(strings[15], true, false, false);
    }

    public static void showStartNotice() {
        showMessage(strings[0]);
    }

    public static void showExitNotice() {
        showMessage(strings[0]);
    }

    public static void showLevelName() {
        // strings has 351 entries, so columnOffset must stay at or below 104 here. Any value below
        // -246 passes null to showDialog.
        int idx = 246 + columnOffset;
        // A negative index is sent on as null instead of being used to index strings.
        String msg = (idx < 0 ? null : strings[idx]);
        showDialog(msg);
    }

    /**
     * Unless muted, fills color and adds the white bar in the swapped layout; the status text
     * strings[1] is drawn in every case.
     */
    public static void drawProgressBar() {
        if (!isMuted) {
            drawColorFill(false);
            if (Layout.swapped && hasBodyFrames()) {
                graphics.setColor(0xFFFFFF);
                // (3 * w) >> 2 is the left edge of the rightmost quarter. With w 240 the white bar
                // covers x 180 to 239, at height Layout.sliceHeight.
                graphics.fillRect(3 * w >> 2, 0, w >> 2, Layout.sliceHeight);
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
        if (hasBodyFrames() || force) {
            // Anchor 20 is Graphics.TOP | Graphics.LEFT, so menuH and cursorX give the image's
            // top-left corner.
            graphics.drawImage(backgroundImage, menuH, cursorX, 20);
            animateScroll(columnOffset * 333, false, true, false, true, true, false, 0);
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
        if (isMuted) {
            int alpha = 0;
            if (!isPaused3()) {
                // This is a triangle wave that rises from 0 to 999 and falls back over 1000 ticks.
                // Example: animTick 600 gives 1200, which folds to 799. It stays in 0..999 only
                // while animTick is non-negative and animTick << 1 fits in an int. While paused,
                // alpha stays 0.
                alpha = (animTick << 1) % 2000;
                if (alpha > 999) {
                    alpha = 1999 - alpha;
                }
            }
            drawFade(alpha, true, false, false);
        } else {
            graphics.setColor(0xFFFFFF);
            graphics.fillRect(0, 0, w, h);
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
        if (isMuted) {
            int alpha = 0;
            if (!isPaused3()) {
                alpha = (animTick << 1) % 2000;
                if (alpha > 999) {
                    alpha = 1999 - alpha;
                }
            }
            drawFade(alpha, true, false, false);
        } else {
            graphics.setColor(0xFFFFFF);
            graphics.fillRect(0, 0, w, h);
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
        if (hasBodyFrames()) {
            triggerStateChange();
        }
    }

    public static void drawSecondLine() {
        drawStatusText(strings[2]);
    }

    public static void openFinalScreen() {
        drawLoadingScreen2();
    }

    public static void drawMenuLine() {
        drawStatusText(strings[1]);
    }

    public static void drawMainMenu() {
        int tIdx;
        // Demo mode titles the menu with strings[311] instead of strings[5].
        if (demoMode) {
            tIdx = 311;
        } else {
            tIdx = 5;
        }
        String title = strings[tIdx];
        if (isReady2()) {
            if (isMuted) {
                int alpha = 0;
                if (!isPaused3()) {
                    alpha = (animTick << 1) % 2000;
                    if (alpha > 999) {
                        alpha = 1999 - alpha;
                    }
                }
                drawFade(alpha, true, false, false);
            } else {
                graphics.setColor(0xFFFFFF);
                graphics.fillRect(0, 0, w, h);
            }
            // The sprite is centred in the Layout box; with sizeW 100 and originX 20 it lands at x
            // 70.
            drawSpriteAt(graphics, 0, Layout.originX + (Layout.sizeW >> 1), Layout.originY + (Layout.sizeH >> 1));
            // The hint animation is drawn only if its bottom edge does not pass Layout.cursorBand.
            if (Layout.hintY + Layout.hintSize <= Layout.cursorBand) {
                drawAnimFrame(graphics, 1, Layout.hintX, Layout.hintY, 0, 85, 36, false);
            }
            int page = currentPage;
            if (Layout.swapped && !isPaused3()) {
                // packed rect: x in bits 48-63, y in 32-47, width in 16-31, height in 0-15
                long btn = Layout.bannerPanel;
                int btnH = (int)btn & 0xFFFF;
                int btnW = (int)(btn >> 16) & 0xFFFF;
                int btnY = ((int)(btn >> 32) & 0xFFFF) - offsetY;
                int btnX = ((int)(btn >> 48) & 0xFFFF) - offsetX;
                alphaSprite(btnX + 0, btnY + 0, btnW, btnH, btnX, btnY);
                String rightLabel = rightKeyText();
                if (page == 99) {
                    drawIcon(graphics, 285, (w - 15), (Layout.floorY >> 1) - 3, 0);
                } else {
                    drawLabel(1, rightLabel, 24);
                }
                // pop the saved clip size, translation and offsets
                markerSP -= 2;
                int roiY = markerStack[--markerSP];
                int roiX = markerStack[--markerSP];
                int transY = markerStack[--markerSP];
                int transX = markerStack[--markerSP];
                h = markerStack[markerSP - 1];
                w = markerStack[markerSP - 2];
                graphics.translate(-transX, -transY);
                applyClip(graphics, 0, 0, w, h);
                offsetX -= roiX;
                offsetY -= roiY;
                long hintPanel = Layout.bannerPanel;
                int hintH = (int)hintPanel & 0xFFFF;
                int hintW = (int)(hintPanel >> 16) & 0xFFFF;
                int hintY = ((int)(hintPanel >> 32) & 0xFFFF) - offsetY;
                int hintX = ((int)(hintPanel >> 48) & 0xFFFF) - offsetX;
                alphaSprite(hintX + 0, hintY + 2, hintW, hintH, hintX, hintY);
                int leftKind = rowKind(lastCursor());
                String leftLabel = (((leftKind & 0xF0000000) == 0x20000000 || (leftKind & 0xF0000000) == 0x10000000) ? strings[57] : leftKeyText());
                drawLabel(1, leftLabel, 40);
                markerSP -= 2;
                int spriteMidY = markerStack[--markerSP];
                int spriteMidX = markerStack[--markerSP];
                int spriteTransY = markerStack[--markerSP];
                int spriteTransX = markerStack[--markerSP];
                h = markerStack[markerSP - 1];
                w = markerStack[markerSP - 2];
                graphics.translate(-spriteTransX, -spriteTransY);
                applyClip(graphics, 0, 0, w, h);
                offsetX -= spriteMidX;
                offsetY -= spriteMidY;
            } else {
                pushClipRect(Layout.spriteFrame);
                pushClipRect(Layout.spriteBank);
                int keyHmm = rowKind(lastCursor());
                String label = leftKeyText();
                if ((keyHmm & 0xF0000000) == 0x20000000 || (keyHmm & 0xF0000000) == 0x10000000) {
                    label = strings[57];
                }
                String labelB = rightKeyText();
                drawLabel(1, label, 6);
                if (page != 99 && (page != 157 || flagA)) {
                    drawLabel(1, labelB, 10);
                } else {
                    drawIcon(graphics, 285, (w - 15), (h >> 1) - 3, 0);
                }
                markerSP -= 2;
                int midY = markerStack[--markerSP];
                int midX = markerStack[--markerSP];
                int midTransY = markerStack[--markerSP];
                int midTransX = markerStack[--markerSP];
                h = markerStack[markerSP - 1];
                w = markerStack[markerSP - 2];
                graphics.translate(-midTransX, -midTransY);
                applyClip(graphics, 0, 0, w, h);
                offsetX -= midX;
                offsetY -= midY;
                markerSP -= 2;
                int bottomY = markerStack[--markerSP];
                int bottomX = markerStack[--markerSP];
                int bottomTransY = markerStack[--markerSP];
                int bottomTransX = markerStack[--markerSP];
                h = markerStack[markerSP - 1];
                w = markerStack[markerSP - 2];
                graphics.translate(-bottomTransX, -bottomTransY);
                applyClip(graphics, 0, 0, w, h);
                offsetX -= bottomX;
                offsetY -= bottomY;
            }
            // The title box is drawn last, so it sits above the labels and backdrop.
            drawTextBox(Layout.paused2, title, 0, 0);
        }
        // re-render when ready or when the selected value changed
        stateCheck: {
            if (!isReady2()) {
                int page;
                switch (currentPage) {
                    case 32:
                        page = pageIndex2;
                        break;
                    case 50:
                        page = quota;
                        break;
                    case 57:
                        page = stage;
                        break;
                    case 63:
                        page = baseLimit;
                        break;
                    case 148:
                        page = ammoCount;
                        break;
                    case 156:
                        page = coinCount2;
                        break;
                    case 157:
                        page = columnOffset;
                        break;
                    case 164:
                        page = bestScore4;
                        break;
                    case 165:
                        page = altLevelSlot;
                        break;
                    case 183:
                        page = maxWeight;
                        break;
                    default:
                        page = lastCursor();
                }
                // lastState holds one value for all pages, so it is compared without regard to
                // which page stored it.
                if (page == lastState) {
                    break stateCheck;
                }
            }
            renderFrame(0, 0);
            int _page;
            switch (currentPage) {
                case 32:
                    _page = pageIndex2;
                    break;
                case 50:
                    _page = quota;
                    break;
                case 57:
                    _page = stage;
                    break;
                case 63:
                    _page = baseLimit;
                    break;
                case 148:
                    _page = ammoCount;
                    break;
                case 156:
                    _page = coinCount2;
                    break;
                case 157:
                    _page = columnOffset;
                    break;
                case 164:
                    _page = bestScore4;
                    break;
                case 165:
                    _page = altLevelSlot;
                    break;
                case 183:
                    _page = maxWeight;
                    break;
                default:
                    _page = lastCursor();
            }
            // The value recorded here is what the next call compares against to decide whether to
            // render.
            lastState = _page;
        }
        int hmm = colKind(lastCursor());
        // In demo mode, column kinds 0x1b to 0x1d end with drawClearedScreen drawn over the menu.
        if (demoMode && (hmm == 0x1c || hmm == 0x1d || hmm == 0x1b)) {
            drawClearedScreen();
        }
    }

    /**
     * Same drawing as drawMainMenu, with title strings[62] and no demo check. When nothing changed
     * it returns before renderFrame.
     */
    public static void drawOptionsMenu() {
        int tIdx = 62;
        String title = strings[tIdx];
        if (isReady2()) {
            if (isMuted) {
                int alpha = 0;
                if (!isPaused3()) {
                    alpha = (animTick << 1) % 2000;
                    if (alpha > 999) {
                        alpha = 1999 - alpha;
                    }
                }
                drawFade(alpha, true, false, false);
            } else {
                graphics.setColor(0xFFFFFF);
                graphics.fillRect(0, 0, w, h);
            }
            drawSpriteAt(graphics, 0, Layout.originX + (Layout.sizeW >> 1), Layout.originY + (Layout.sizeH >> 1));
            if (Layout.hintY + Layout.hintSize <= Layout.cursorBand) {
                drawAnimFrame(graphics, 1, Layout.hintX, Layout.hintY, 0, 85, 36, false);
            }
            int page = currentPage;
            if (Layout.swapped && !isPaused3()) {
                // packed rect: x in bits 48-63, y in 32-47, width in 16-31, height in 0-15
                long btn = Layout.bannerPanel;
                int btnH = (int)btn & 0xFFFF;
                int btnW = (int)(btn >> 16) & 0xFFFF;
                int btnY = ((int)(btn >> 32) & 0xFFFF) - offsetY;
                int btnX = ((int)(btn >> 48) & 0xFFFF) - offsetX;
                alphaSprite(btnX + 0, btnY + 0, btnW, btnH, btnX, btnY);
                String rightLabel = rightKeyText();
                if (page == 99) {
                    drawIcon(graphics, 285, (w - 15), (Layout.floorY >> 1) - 3, 0);
                } else {
                    drawLabel(1, rightLabel, 24);
                }
                // pop the saved clip size, translation and offsets
                markerSP -= 2;
                int roiY = markerStack[--markerSP];
                int roiX = markerStack[--markerSP];
                int transY = markerStack[--markerSP];
                int transX = markerStack[--markerSP];
                h = markerStack[markerSP - 1];
                w = markerStack[markerSP - 2];
                graphics.translate(-transX, -transY);
                applyClip(graphics, 0, 0, w, h);
                offsetX -= roiX;
                offsetY -= roiY;
                long hintPanel = Layout.bannerPanel;
                int hintH = (int)hintPanel & 0xFFFF;
                int hintW = (int)(hintPanel >> 16) & 0xFFFF;
                int hintY = ((int)(hintPanel >> 32) & 0xFFFF) - offsetY;
                int hintX = ((int)(hintPanel >> 48) & 0xFFFF) - offsetX;
                alphaSprite(hintX + 0, hintY + 2, hintW, hintH, hintX, hintY);
                int leftKind = rowKind(lastCursor());
                String leftLabel = (((leftKind & 0xF0000000) == 0x20000000 || (leftKind & 0xF0000000) == 0x10000000) ? strings[57] : leftKeyText());
                drawLabel(1, leftLabel, 40);
                markerSP -= 2;
                int spriteMidY = markerStack[--markerSP];
                int spriteMidX = markerStack[--markerSP];
                int spriteTransY = markerStack[--markerSP];
                int spriteTransX = markerStack[--markerSP];
                h = markerStack[markerSP - 1];
                w = markerStack[markerSP - 2];
                graphics.translate(-spriteTransX, -spriteTransY);
                applyClip(graphics, 0, 0, w, h);
                offsetX -= spriteMidX;
                offsetY -= spriteMidY;
            } else {
                pushClipRect(Layout.spriteFrame);
                pushClipRect(Layout.spriteBank);
                int keyHmm = rowKind(lastCursor());
                String label = leftKeyText();
                if ((keyHmm & 0xF0000000) == 0x20000000 || (keyHmm & 0xF0000000) == 0x10000000) {
                    label = strings[57];
                }
                String labelB = rightKeyText();
                drawLabel(1, label, 6);
                if (page != 99 && (page != 157 || flagA)) {
                    drawLabel(1, labelB, 10);
                } else {
                    drawIcon(graphics, 285, (w - 15), (h >> 1) - 3, 0);
                }
                markerSP -= 2;
                int midY = markerStack[--markerSP];
                int midX = markerStack[--markerSP];
                int midTransY = markerStack[--markerSP];
                int midTransX = markerStack[--markerSP];
                h = markerStack[markerSP - 1];
                w = markerStack[markerSP - 2];
                graphics.translate(-midTransX, -midTransY);
                applyClip(graphics, 0, 0, w, h);
                offsetX -= midX;
                offsetY -= midY;
                markerSP -= 2;
                int bottomY = markerStack[--markerSP];
                int bottomX = markerStack[--markerSP];
                int bottomTransY = markerStack[--markerSP];
                int bottomTransX = markerStack[--markerSP];
                h = markerStack[markerSP - 1];
                w = markerStack[markerSP - 2];
                graphics.translate(-bottomTransX, -bottomTransY);
                applyClip(graphics, 0, 0, w, h);
                offsetX -= bottomX;
                offsetY -= bottomY;
            }
            drawTextBox(Layout.paused2, title, 0, 0);
        }
        if (!isReady2()) {
            int page;
            switch (currentPage) {
                case 32:
                    page = pageIndex2;
                    break;
                case 50:
                    page = quota;
                    break;
                case 57:
                    page = stage;
                    break;
                case 63:
                    page = baseLimit;
                    break;
                case 148:
                    page = ammoCount;
                    break;
                case 156:
                    page = coinCount2;
                    break;
                case 157:
                    page = columnOffset;
                    break;
                case 164:
                    page = bestScore4;
                    break;
                case 165:
                    page = altLevelSlot;
                    break;
                case 183:
                    page = maxWeight;
                    break;
                default:
                    page = lastCursor();
            }
            if (page == lastState) {
                return;
            }
        }
        renderFrame(0, 0);
        int page;
        switch (currentPage) {
            case 32:
                page = pageIndex2;
                break;
            case 50:
                page = quota;
                break;
            case 57:
                page = stage;
                break;
            case 63:
                page = baseLimit;
                break;
            case 148:
                page = ammoCount;
                break;
            case 156:
                page = coinCount2;
                break;
            case 157:
                page = columnOffset;
                break;
            case 164:
                page = bestScore4;
                break;
            case 165:
                page = altLevelSlot;
                break;
            case 183:
                page = maxWeight;
                break;
            default:
                page = lastCursor();
        }
        lastState = page;
    }
}
