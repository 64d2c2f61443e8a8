import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AppTHQplay extends MIDlet implements Runnable {
    public static int tickInterval = 60;
    public static GameEngine engine;
    public static Graphics graphics;
    public static int clipWidth;
    public static int clipHeight;
    public static int originX;
    public static int originY;
    // Saved clip state: width, height, translate x/y and origin deltas per entry
    public static int[] clipStack = new int[72];
    /**
     * clipStackTop counts ints, not entries. Each restore in the paint methods lowers it by six.
     * Pushes and restores must therefore pair one to one, in reverse order, or later restores read
     * the wrong slots.
     */
    public static int clipStackTop;
    public static final String[] texts = new String[351];
    public static int[] valueTable;
    public static int lastKey;
    private static boolean started;
    private static byte[][] dataBlocks;
    private static long lastTick;
    public static int itemIndex32;
    public static int itemIndex50;
    public static int itemIndex183;
    public static int itemIndex63;
    public static int itemIndex57;
    public static int itemIndex148;
    public static int itemIndex156;
    public static int itemIndex157;
    public static int itemIndex164;
    public static int itemIndex165;
    public static int frameCounter;
    public static int currentState;
    public static int backgroundX;
    public static int backgroundY;
    public static int slotIndex;
    public static int playfieldTop;
    public static int playfieldHeight;
    public static boolean screenReady;
    public static int viewBottom;
    public static Image backgroundImage;
    public static byte modeSetting;
    public static boolean headerVisible;
    public static boolean staticModeFlag;
    public static byte[] labelData;
    public static boolean repaintPending;
    public static String[] menuTitles;
    public static int backgroundMode;
    public static boolean showRightLabel;
    public static boolean animatedBackground;
    public static int[] titleTable;
    public static byte[] itemStates;
    public static long scrollStart;
    public static int cursorX;
    public static int cursorY;
    public static byte detailLevel;
    public static int cursorStep;
    public static int lastSelection;
    public static String statusText;
    private static String pendingTitle;

    /**
     * Paints the menu with title texts[76]. Every clip push inside is matched by a restore,
     * because clipStack, clipWidth, clipHeight and the origin are shared statics that the next
     * screen relies on.
     */
    public static void paintMenuScreen() {
        int unusedIndex = 0;
        String title = texts[76];
        // Background, panel, softkeys and title are painted only when needsRedraw() holds. The
        // selection check below runs on every call.
        if (needsRedraw()) {
            if (animatedBackground) {
                int level = 0;
                // Ping-pong level between 0 and 999 driven by the frame counter
                if (!isStaticMode() && (level = (frameCounter << 1) % 2000) > 999) {
                    // Example: frameCounter 600 gives 1200, which folds to 799. In static mode the
                    // level stays 0.
                    level = 1999 - level;
                }
                drawBackground(level, true, false, false);
            } else {
                // 16777215 is 0xFFFFFF, white. The fill covers the whole current clip.
                AppTHQplay.graphics.setColor(16777215);
                Graphics gfx = AppTHQplay.graphics;
                int fillX = 0;
                int fillY = 0;
                gfx.fillRect(0, 0, clipWidth, clipHeight);
            }
            // Layer 0 is centred in the content area.
            drawLayer(AppTHQplay.graphics, 0, Layout.contentX + (Layout.contentWidth >> 1), Layout.contentY + (Layout.contentHeight >> 1));
            // The panel is drawn only when its full height fits above screenBottom; a partly
            // visible panel is skipped.
            if (Layout.panelY + Layout.panelHeight <= Layout.screenBottom) {
                drawPanel(AppTHQplay.graphics, 1, Layout.panelX, Layout.panelY, 0, 85, 36, false);
            }
            int state = currentState;
            if (Layout.softkeysOverlay && !isStaticMode()) {
                // Rectangle packed as x, y, width, height in 16-bit fields
                long rect;
                // Each field is masked to 16 bits, so every field is read as unsigned, 0 to 65535.
                // Example: 0x0010002000300040 gives x 16, y 32, width 48 and height 64.
                // Subtracting the current origin turns x and y into local coordinates.
                int rectHeight = (int) (rect = Layout.softkeyAreaRect) & 0xffff;
                int rectWidth = (int) (rect >> 16) & 0xffff;
                int rectY = ((int) (rect >> 32) & 0xffff) - originY;
                int rectX;
                // The right label gets its own clip. That clip is restored before the left label's
                // clip is pushed, and both are built from the same packed area.
                pushClip((rectX = ((int) (rect >> 48) & 0xffff) - originX) + 0, rectY + 0, rectWidth, rectHeight, rectX, rectY);
                String rightLabel = rightSoftkeyLabel();
                // In state 99, frame 285 is drawn 15 pixels in from the right edge in place of the
                // right label.
                if (state == 99) {
                    drawFrame(AppTHQplay.graphics, 285, clipWidth - 15, (Layout.softkeyHeight >> 1) - 3, 0);
                } else {
                    drawLabel(1, rightLabel, 24);
                }
                // Restore the clip pushed above
                clipStackTop -= 2;
                // A restore drops six slots. The two topmost are skipped. The next four give the
                // origin deltas and the translation, read in reverse of how they sit in the array.
                int topDeltaY = clipStack[--clipStackTop];
                int topDeltaX = clipStack[--clipStackTop];
                int topShiftY = clipStack[--clipStackTop];
                int topShiftX = clipStack[--clipStackTop];
                // Width and height come from the two slots just below the new top. They are read
                // without moving clipStackTop, so they stay on the stack.
                int topHeight = clipHeight = clipStack[clipStackTop - 1];
                int topWidth = clipWidth = clipStack[clipStackTop - 2];
                // The translation is undone before the clip is reapplied, because the clip is set
                // at 0,0 in the restored coordinate space.
                AppTHQplay.graphics.translate(-topShiftX, -topShiftY);
                applyClip(AppTHQplay.graphics, 0, 0, topWidth, topHeight);
                // The origin deltas come off last, so the rectangle unpacked next is measured from
                // the restored origin.
                originX -= topDeltaX;
                originY -= topDeltaY;
                long rect2;
                int rect2Height = (int) (rect2 = Layout.softkeyAreaRect) & 0xffff;
                int rect2Width = (int) (rect2 >> 16) & 0xffff;
                int rect2Y = ((int) (rect2 >> 32) & 0xffff) - originY;
                int rect2X;
                // The clip's top sits 2 pixels below the area's top, while the last two arguments
                // keep the unshifted position.
                pushClip((rect2X = ((int) (rect2 >> 48) & 0xffff) - originX) + 0, rect2Y + 2, rect2Width, rect2Height, rect2X, rect2Y);
                int attributes;
                // If the top nibble of the selected entry's attributes is 0x2 or 0x1, the left
                // label becomes texts[57]. Any other nibble keeps leftSoftkeyLabel().
                drawLabel(1, ((attributes = entryAttributes(currentSelection())) & 0xf0000000) != 536870912 && (attributes & 0xf0000000) != 268435456 ? leftSoftkeyLabel() : texts[57], 40);
                clipStackTop -= 2;
                int bottomDeltaY = clipStack[--clipStackTop];
                int bottomDeltaX = clipStack[--clipStackTop];
                int bottomShiftY = clipStack[--clipStackTop];
                int bottomShiftX = clipStack[--clipStackTop];
                int bottomHeight = clipHeight = clipStack[clipStackTop - 1];
                int bottomWidth = clipWidth = clipStack[clipStackTop - 2];
                AppTHQplay.graphics.translate(-bottomShiftX, -bottomShiftY);
                applyClip(AppTHQplay.graphics, 0, 0, bottomWidth, bottomHeight);
                originX -= bottomDeltaX;
                originY -= bottomDeltaY;
            } else {
                // The two clips nest. Below, the inner one is restored before the outer; the other
                // order would reapply the wrong saved state.
                pushClipRect(Layout.softkeyBarRect);
                pushClipRect(Layout.softkeyInnerRect);
                int attributes = entryAttributes(currentSelection());
                String leftLabel = leftSoftkeyLabel();
                // If the top nibble is 0x2 or 0x1, the left label becomes texts[57].
                if ((attributes & 0xf0000000) == 536870912 || (attributes & 0xf0000000) == 268435456) {
                    int unusedFlag = 0;
                    leftLabel = texts[57];
                }
                String rightLabel = rightSoftkeyLabel();
                drawLabel(1, leftLabel, 6);
                // The right label is replaced by frame 285 in state 99, and in state 157 unless
                // showRightLabel is set.
                if (state != 99 && (state != 157 || showRightLabel)) {
                    drawLabel(1, rightLabel, 10);
                } else {
                    drawFrame(AppTHQplay.graphics, 285, clipWidth - 15, (clipHeight >> 1) - 3, 0);
                }
                // Restore both clips pushed above
                clipStackTop -= 2;
                // The inner clip is popped first, since it was pushed last.
                int innerDeltaY = clipStack[--clipStackTop];
                int innerDeltaX = clipStack[--clipStackTop];
                int innerShiftY = clipStack[--clipStackTop];
                int innerShiftX = clipStack[--clipStackTop];
                int innerHeight = clipHeight = clipStack[clipStackTop - 1];
                int innerWidth = clipWidth = clipStack[clipStackTop - 2];
                AppTHQplay.graphics.translate(-innerShiftX, -innerShiftY);
                applyClip(AppTHQplay.graphics, 0, 0, innerWidth, innerHeight);
                originX -= innerDeltaX;
                originY -= innerDeltaY;
                // The outer clip is popped second, which returns the clip and origin to their
                // state before the softkey bar.
                clipStackTop -= 2;
                int outerDeltaY = clipStack[--clipStackTop];
                int outerDeltaX = clipStack[--clipStackTop];
                int outerShiftY = clipStack[--clipStackTop];
                int outerShiftX = clipStack[--clipStackTop];
                int outerHeight = clipHeight = clipStack[clipStackTop - 1];
                int outerWidth = clipWidth = clipStack[clipStackTop - 2];
                AppTHQplay.graphics.translate(-outerShiftX, -outerShiftY);
                applyClip(AppTHQplay.graphics, 0, 0, outerWidth, outerHeight);
                originX -= outerDeltaX;
                originY -= outerDeltaY;
            }
            drawTitle(Layout.menuTitleStyle, title, 0, 0);
        }
        // With no redraw pending, an unchanged selection returns early and keeps the scroll
        // position. A redraw or a changed selection resets the scroll.
        if (!needsRedraw()) {
            int selection;
            // States 32, 50, 57, 63, 148, 156, 157, 164, 165 and 183 each keep their own item
            // index. Every other state uses currentSelection().
            switch (currentState) {
                case 32:
                    selection = itemIndex32;
                    break;
                case 50:
                    selection = itemIndex50;
                    break;
                case 57:
                    selection = itemIndex57;
                    break;
                case 63:
                    selection = itemIndex63;
                    break;
                case 148:
                    selection = itemIndex148;
                    break;
                case 156:
                    selection = itemIndex156;
                    break;
                case 157:
                    selection = itemIndex157;
                    break;
                case 164:
                    selection = itemIndex164;
                    break;
                case 165:
                    selection = itemIndex165;
                    break;
                case 183:
                    selection = itemIndex183;
                    break;
                default:
                    selection = currentSelection();
                    break;
            }
            if (selection == lastSelection) {
                return;
            }
        }
        resetScroll(0, 0);
        int selection;
        switch (currentState) {
            case 32:
                selection = itemIndex32;
                break;
            case 50:
                selection = itemIndex50;
                break;
            case 57:
                selection = itemIndex57;
                break;
            case 63:
                selection = itemIndex63;
                break;
            case 148:
                selection = itemIndex148;
                break;
            case 156:
                selection = itemIndex156;
                break;
            case 157:
                selection = itemIndex157;
                break;
            case 164:
                selection = itemIndex164;
                break;
            case 165:
                selection = itemIndex165;
                break;
            case 183:
                selection = itemIndex183;
                break;
            default:
                selection = currentSelection();
                break;
        }
        // Remembered so the next call can tell whether the selection moved.
        lastSelection = selection;
    }

    /**
     * Same layout, softkey, clip and scroll rules as paintMenuScreen, with title texts[77].
     */
    public static void paintSubMenuScreen() {
        int unusedIndex = 0;
        String title = texts[77];
        if (needsRedraw()) {
            if (animatedBackground) {
                int level = 0;
                // Ping-pong level between 0 and 999 driven by the frame counter
                if (!isStaticMode() && (level = (frameCounter << 1) % 2000) > 999) {
                    level = 1999 - level;
                }
                drawBackground(level, true, false, false);
            } else {
                AppTHQplay.graphics.setColor(16777215);
                Graphics gfx = AppTHQplay.graphics;
                int fillX = 0;
                int fillY = 0;
                gfx.fillRect(0, 0, clipWidth, clipHeight);
            }
            drawLayer(AppTHQplay.graphics, 0, Layout.contentX + (Layout.contentWidth >> 1), Layout.contentY + (Layout.contentHeight >> 1));
            if (Layout.panelY + Layout.panelHeight <= Layout.screenBottom) {
                drawPanel(AppTHQplay.graphics, 1, Layout.panelX, Layout.panelY, 0, 85, 36, false);
            }
            int state = currentState;
            if (Layout.softkeysOverlay && !isStaticMode()) {
                // Rectangle packed as x, y, width, height in 16-bit fields
                long rect;
                int rectHeight = (int) (rect = Layout.softkeyAreaRect) & 0xffff;
                int rectWidth = (int) (rect >> 16) & 0xffff;
                int rectY = ((int) (rect >> 32) & 0xffff) - originY;
                int rectX;
                pushClip((rectX = ((int) (rect >> 48) & 0xffff) - originX) + 0, rectY + 0, rectWidth, rectHeight, rectX, rectY);
                String rightLabel = rightSoftkeyLabel();
                if (state == 99) {
                    drawFrame(AppTHQplay.graphics, 285, clipWidth - 15, (Layout.softkeyHeight >> 1) - 3, 0);
                } else {
                    drawLabel(1, rightLabel, 24);
                }
                // Restore the clip pushed above
                clipStackTop -= 2;
                int topDeltaY = clipStack[--clipStackTop];
                int topDeltaX = clipStack[--clipStackTop];
                int topShiftY = clipStack[--clipStackTop];
                int topShiftX = clipStack[--clipStackTop];
                int topHeight = clipHeight = clipStack[clipStackTop - 1];
                int topWidth = clipWidth = clipStack[clipStackTop - 2];
                AppTHQplay.graphics.translate(-topShiftX, -topShiftY);
                applyClip(AppTHQplay.graphics, 0, 0, topWidth, topHeight);
                originX -= topDeltaX;
                originY -= topDeltaY;
                long rect2;
                int rect2Height = (int) (rect2 = Layout.softkeyAreaRect) & 0xffff;
                int rect2Width = (int) (rect2 >> 16) & 0xffff;
                int rect2Y = ((int) (rect2 >> 32) & 0xffff) - originY;
                int rect2X;
                pushClip((rect2X = ((int) (rect2 >> 48) & 0xffff) - originX) + 0, rect2Y + 2, rect2Width, rect2Height, rect2X, rect2Y);
                int attributes;
                drawLabel(1, ((attributes = entryAttributes(currentSelection())) & 0xf0000000) != 536870912 && (attributes & 0xf0000000) != 268435456 ? leftSoftkeyLabel() : texts[57], 40);
                clipStackTop -= 2;
                int bottomDeltaY = clipStack[--clipStackTop];
                int bottomDeltaX = clipStack[--clipStackTop];
                int bottomShiftY = clipStack[--clipStackTop];
                int bottomShiftX = clipStack[--clipStackTop];
                int bottomHeight = clipHeight = clipStack[clipStackTop - 1];
                int bottomWidth = clipWidth = clipStack[clipStackTop - 2];
                AppTHQplay.graphics.translate(-bottomShiftX, -bottomShiftY);
                applyClip(AppTHQplay.graphics, 0, 0, bottomWidth, bottomHeight);
                originX -= bottomDeltaX;
                originY -= bottomDeltaY;
            } else {
                pushClipRect(Layout.softkeyBarRect);
                pushClipRect(Layout.softkeyInnerRect);
                int attributes = entryAttributes(currentSelection());
                String leftLabel = leftSoftkeyLabel();
                if ((attributes & 0xf0000000) == 536870912 || (attributes & 0xf0000000) == 268435456) {
                    int unusedFlag = 0;
                    leftLabel = texts[57];
                }
                String rightLabel = rightSoftkeyLabel();
                drawLabel(1, leftLabel, 6);
                if (state != 99 && (state != 157 || showRightLabel)) {
                    drawLabel(1, rightLabel, 10);
                } else {
                    drawFrame(AppTHQplay.graphics, 285, clipWidth - 15, (clipHeight >> 1) - 3, 0);
                }
                // Restore both clips pushed above
                clipStackTop -= 2;
                int innerDeltaY = clipStack[--clipStackTop];
                int innerDeltaX = clipStack[--clipStackTop];
                int innerShiftY = clipStack[--clipStackTop];
                int innerShiftX = clipStack[--clipStackTop];
                int innerHeight = clipHeight = clipStack[clipStackTop - 1];
                int innerWidth = clipWidth = clipStack[clipStackTop - 2];
                AppTHQplay.graphics.translate(-innerShiftX, -innerShiftY);
                applyClip(AppTHQplay.graphics, 0, 0, innerWidth, innerHeight);
                originX -= innerDeltaX;
                originY -= innerDeltaY;
                clipStackTop -= 2;
                int outerDeltaY = clipStack[--clipStackTop];
                int outerDeltaX = clipStack[--clipStackTop];
                int outerShiftY = clipStack[--clipStackTop];
                int outerShiftX = clipStack[--clipStackTop];
                int outerHeight = clipHeight = clipStack[clipStackTop - 1];
                int outerWidth = clipWidth = clipStack[clipStackTop - 2];
                AppTHQplay.graphics.translate(-outerShiftX, -outerShiftY);
                applyClip(AppTHQplay.graphics, 0, 0, outerWidth, outerHeight);
                originX -= outerDeltaX;
                originY -= outerDeltaY;
            }
            drawTitle(Layout.menuTitleStyle, title, 0, 0);
        }
        if (!needsRedraw()) {
            int selection;
            switch (currentState) {
                case 32:
                    selection = itemIndex32;
                    break;
                case 50:
                    selection = itemIndex50;
                    break;
                case 57:
                    selection = itemIndex57;
                    break;
                case 63:
                    selection = itemIndex63;
                    break;
                case 148:
                    selection = itemIndex148;
                    break;
                case 156:
                    selection = itemIndex156;
                    break;
                case 157:
                    selection = itemIndex157;
                    break;
                case 164:
                    selection = itemIndex164;
                    break;
                case 165:
                    selection = itemIndex165;
                    break;
                case 183:
                    selection = itemIndex183;
                    break;
                default:
                    selection = currentSelection();
                    break;
            }
            if (selection == lastSelection) {
                return;
            }
        }
        resetScroll(0, 0);
        int selection;
        switch (currentState) {
            case 32:
                selection = itemIndex32;
                break;
            case 50:
                selection = itemIndex50;
                break;
            case 57:
                selection = itemIndex57;
                break;
            case 63:
                selection = itemIndex63;
                break;
            case 148:
                selection = itemIndex148;
                break;
            case 156:
                selection = itemIndex156;
                break;
            case 157:
                selection = itemIndex157;
                break;
            case 164:
                selection = itemIndex164;
                break;
            case 165:
                selection = itemIndex165;
                break;
            case 183:
                selection = itemIndex183;
                break;
            default:
                selection = currentSelection();
                break;
        }
        lastSelection = selection;
    }

    /**
     * Same layout, softkey, clip and scroll rules as paintMenuScreen, with title texts[6]. On a
     * redraw it adds a locked notice when itemIndex57 is not available.
     */
    public static void paintItemMenuScreen() {
        int unusedIndex = 0;
        String title = texts[6];
        if (needsRedraw()) {
            if (animatedBackground) {
                int level = 0;
                // Ping-pong level between 0 and 999 driven by the frame counter
                if (!isStaticMode() && (level = (frameCounter << 1) % 2000) > 999) {
                    level = 1999 - level;
                }
                drawBackground(level, true, false, false);
            } else {
                AppTHQplay.graphics.setColor(16777215);
                Graphics gfx = AppTHQplay.graphics;
                int fillX = 0;
                int fillY = 0;
                gfx.fillRect(0, 0, clipWidth, clipHeight);
            }
            drawLayer(AppTHQplay.graphics, 0, Layout.contentX + (Layout.contentWidth >> 1), Layout.contentY + (Layout.contentHeight >> 1));
            if (Layout.panelY + Layout.panelHeight <= Layout.screenBottom) {
                drawPanel(AppTHQplay.graphics, 1, Layout.panelX, Layout.panelY, 0, 85, 36, false);
            }
            int state = currentState;
            if (Layout.softkeysOverlay && !isStaticMode()) {
                // Rectangle packed as x, y, width, height in 16-bit fields
                long rect;
                int rectHeight = (int) (rect = Layout.softkeyAreaRect) & 0xffff;
                int rectWidth = (int) (rect >> 16) & 0xffff;
                int rectY = ((int) (rect >> 32) & 0xffff) - originY;
                int rectX;
                pushClip((rectX = ((int) (rect >> 48) & 0xffff) - originX) + 0, rectY + 0, rectWidth, rectHeight, rectX, rectY);
                String rightLabel = rightSoftkeyLabel();
                if (state == 99) {
                    drawFrame(AppTHQplay.graphics, 285, clipWidth - 15, (Layout.softkeyHeight >> 1) - 3, 0);
                } else {
                    drawLabel(1, rightLabel, 24);
                }
                // Restore the clip pushed above
                clipStackTop -= 2;
                int topDeltaY = clipStack[--clipStackTop];
                int topDeltaX = clipStack[--clipStackTop];
                int topShiftY = clipStack[--clipStackTop];
                int topShiftX = clipStack[--clipStackTop];
                int topHeight = clipHeight = clipStack[clipStackTop - 1];
                int topWidth = clipWidth = clipStack[clipStackTop - 2];
                AppTHQplay.graphics.translate(-topShiftX, -topShiftY);
                applyClip(AppTHQplay.graphics, 0, 0, topWidth, topHeight);
                originX -= topDeltaX;
                originY -= topDeltaY;
                long rect2;
                int rect2Height = (int) (rect2 = Layout.softkeyAreaRect) & 0xffff;
                int rect2Width = (int) (rect2 >> 16) & 0xffff;
                int rect2Y = ((int) (rect2 >> 32) & 0xffff) - originY;
                int rect2X;
                pushClip((rect2X = ((int) (rect2 >> 48) & 0xffff) - originX) + 0, rect2Y + 2, rect2Width, rect2Height, rect2X, rect2Y);
                int attributes;
                drawLabel(1, ((attributes = entryAttributes(currentSelection())) & 0xf0000000) != 536870912 && (attributes & 0xf0000000) != 268435456 ? leftSoftkeyLabel() : texts[57], 40);
                clipStackTop -= 2;
                int bottomDeltaY = clipStack[--clipStackTop];
                int bottomDeltaX = clipStack[--clipStackTop];
                int bottomShiftY = clipStack[--clipStackTop];
                int bottomShiftX = clipStack[--clipStackTop];
                int bottomHeight = clipHeight = clipStack[clipStackTop - 1];
                int bottomWidth = clipWidth = clipStack[clipStackTop - 2];
                AppTHQplay.graphics.translate(-bottomShiftX, -bottomShiftY);
                applyClip(AppTHQplay.graphics, 0, 0, bottomWidth, bottomHeight);
                originX -= bottomDeltaX;
                originY -= bottomDeltaY;
            } else {
                pushClipRect(Layout.softkeyBarRect);
                pushClipRect(Layout.softkeyInnerRect);
                int attributes = entryAttributes(currentSelection());
                String leftLabel = leftSoftkeyLabel();
                if ((attributes & 0xf0000000) == 536870912 || (attributes & 0xf0000000) == 268435456) {
                    int unusedFlag = 0;
                    leftLabel = texts[57];
                }
                String rightLabel = rightSoftkeyLabel();
                drawLabel(1, leftLabel, 6);
                if (state != 99 && (state != 157 || showRightLabel)) {
                    drawLabel(1, rightLabel, 10);
                } else {
                    drawFrame(AppTHQplay.graphics, 285, clipWidth - 15, (clipHeight >> 1) - 3, 0);
                }
                // Restore both clips pushed above
                clipStackTop -= 2;
                int innerDeltaY = clipStack[--clipStackTop];
                int innerDeltaX = clipStack[--clipStackTop];
                int innerShiftY = clipStack[--clipStackTop];
                int innerShiftX = clipStack[--clipStackTop];
                int innerHeight = clipHeight = clipStack[clipStackTop - 1];
                int innerWidth = clipWidth = clipStack[clipStackTop - 2];
                AppTHQplay.graphics.translate(-innerShiftX, -innerShiftY);
                applyClip(AppTHQplay.graphics, 0, 0, innerWidth, innerHeight);
                originX -= innerDeltaX;
                originY -= innerDeltaY;
                clipStackTop -= 2;
                int outerDeltaY = clipStack[--clipStackTop];
                int outerDeltaX = clipStack[--clipStackTop];
                int outerShiftY = clipStack[--clipStackTop];
                int outerShiftX = clipStack[--clipStackTop];
                int outerHeight = clipHeight = clipStack[clipStackTop - 1];
                int outerWidth = clipWidth = clipStack[clipStackTop - 2];
                AppTHQplay.graphics.translate(-outerShiftX, -outerShiftY);
                applyClip(AppTHQplay.graphics, 0, 0, outerWidth, outerHeight);
                originX -= outerDeltaX;
                originY -= outerDeltaY;
            }
            drawTitle(Layout.menuTitleStyle, title, 0, 0);
        }
        // An unchanged selection leaves through this label instead of returning, so the
        // locked-notice check below still runs.
        checkSelection: {
            if (!needsRedraw()) {
                int selection;
                switch (currentState) {
                    case 32:
                        selection = itemIndex32;
                        break;
                    case 50:
                        selection = itemIndex50;
                        break;
                    case 57:
                        selection = itemIndex57;
                        break;
                    case 63:
                        selection = itemIndex63;
                        break;
                    case 148:
                        selection = itemIndex148;
                        break;
                    case 156:
                        selection = itemIndex156;
                        break;
                    case 157:
                        selection = itemIndex157;
                        break;
                    case 164:
                        selection = itemIndex164;
                        break;
                    case 165:
                        selection = itemIndex165;
                        break;
                    case 183:
                        selection = itemIndex183;
                        break;
                    default:
                        selection = currentSelection();
                        break;
                }
                if (selection == lastSelection) {
                    break checkSelection;
                }
            }
            resetScroll(0, 0);
            int selection;
            switch (currentState) {
                case 32:
                    selection = itemIndex32;
                    break;
                case 50:
                    selection = itemIndex50;
                    break;
                case 57:
                    selection = itemIndex57;
                    break;
                case 63:
                    selection = itemIndex63;
                    break;
                case 148:
                    selection = itemIndex148;
                    break;
                case 156:
                    selection = itemIndex156;
                    break;
                case 157:
                    selection = itemIndex157;
                    break;
                case 164:
                    selection = itemIndex164;
                    break;
                case 165:
                    selection = itemIndex165;
                    break;
                case 183:
                    selection = itemIndex183;
                    break;
                default:
                    selection = currentSelection();
                    break;
            }
            lastSelection = selection;
        }
        // The notice is shown only on a full redraw, on top of everything painted above.
        if (needsRedraw() && !isItemAvailable(itemIndex57)) {
            showLockedNotice();
        }
    }

    public static void paintNoticeScreen() {
        paintMessage(texts[20], true, false, false);
    }

    public static void paintInfoScreen() {
        paintMessage(texts[14], true, false, false);
    }

    public static void paintLoadingScreen() {
        // Nothing is painted until screenReady is set. The connecting and saving screens follow
        // the same rule.
        if (screenReady) {
            paintMessage(texts[150], true, false, false);
        }
    }

    public static void paintConnectingScreen() {
        if (screenReady) {
            paintMessage(texts[150], true, false, false);
        }
    }

    public static void paintSavingScreen() {
        if (screenReady) {
            paintMessage(texts[150], true, false, false);
        }
    }

    /**
     * The background is animated with effects spawned on a frame schedule, and the message is
     * drawn last so it stays on top.
     */
    public static void paintAnimatedWaitScreen() {
        if (screenReady) {
            // The level is itemIndex157 times 333; for example, index 3 gives 999.
            drawBackground(itemIndex157 * 333, false, true, false);
            // A burst comes every 128 frames unless detailLevel is 2. At level 2 that frame is
            // also a multiple of 32, so it takes the single spawn below instead.
            if ((frameCounter & 0x7f) == 0 && detailLevel != 2) {
                Effects.spawnBurst(3);
            } else if ((frameCounter & 0x1f) == 0) {
                // This needs clipWidth of at least 2 and playfieldHeight of at least 4; otherwise
                // the modulo below divides by zero.
                int quarterWidth = clipWidth >> 2;
                int halfWidth = clipWidth >> 1;
                int random;
                // x lands in the middle half of the width and is then scaled by 49152 / 16, that
                // is 3072. Example: clipWidth 240 gives 60 to 179, so 184320 to 549888.
                int spawnX = (quarterWidth + ((random = RandomSource.nextInt()) < 0 ? -random : random) % halfWidth) * 49152 / 16;
                int top = AppTHQplay.playfieldTop;
                int quarterHeight = playfieldHeight >> 2;
                int random2;
                // y lands in the top quarter of the playfield and is scaled by the same 3072.
                Effects.spawnAt(spawnX, (top + ((random2 = RandomSource.nextInt()) < 0 ? -random2 : random2) % quarterHeight) * 49152 / 16, 256);
            } else if ((frameCounter & 3) == 0) {
                Effects.spawnSparks(detailLevel == 0 ? 6 : 2);
            }
            paintMessage(texts[150], false, false, false);
        }
    }

    /**
     * Same effect schedule and ranges as paintAnimatedWaitScreen, but this one paints without
     * waiting for screenReady.
     */
    public static void paintAnimatedInfoScreen() {
        drawBackground(itemIndex157 * 333, false, true, false);
        if ((frameCounter & 0x7f) == 0 && detailLevel != 2) {
            Effects.spawnBurst(3);
        } else if ((frameCounter & 0x1f) == 0) {
            int quarterWidth = clipWidth >> 2;
            int halfWidth = clipWidth >> 1;
            int random;
            int spawnX = (quarterWidth + ((random = RandomSource.nextInt()) < 0 ? -random : random) % halfWidth) * 49152 / 16;
            int top = AppTHQplay.playfieldTop;
            int quarterHeight = playfieldHeight >> 2;
            int random2;
            Effects.spawnAt(spawnX, (top + ((random2 = RandomSource.nextInt()) < 0 ? -random2 : random2) % quarterHeight) * 49152 / 16, 256);
        } else if ((frameCounter & 3) == 0) {
            Effects.spawnSparks(detailLevel == 0 ? 6 : 2);
        }
        paintMessage(texts[14], false, false, false);
    }

    public static void paintHintScreen() {
        int textIndex;
        // The text index is 250 plus itemIndex63, so itemIndex63 must be at most 100 to stay
        // within texts. Example: 2 gives texts[252]. A sum below zero passes null.
        paintBackdropScreen((textIndex = 250 + itemIndex63) < 0 ? null : texts[textIndex]);
    }

    /**
     * The background image, backdrop and overlay are painted only on a redraw. The message is
     * repainted on every call.
     */
    public static final void paintBackdropScreen(String s) {
        if (needsRedraw()) {
            if (backgroundMode != 1) {
                // Anchor 20 is TOP | LEFT, so backgroundX and backgroundY are the image's top-left
                // corner. The image is skipped in backgroundMode 1.
                graphics.drawImage(backgroundImage, backgroundX, backgroundY, 20);
            }
            // The level is itemIndex157 times 333, as on the animated screens.
            drawBackdrop(itemIndex157 * 333, true, true, false, true, true, false, 0);
            drawOverlay(graphics);
        }
        paintMessage(s, false, false, false);
    }

    public static void paintBackdropDefault() {
        paintBackdropScreen(texts[13]);
    }

    public static void paintSlideTitleLeft() {
        startHorizontalSlide();
        drawTitle(Layout.bannerStyle, menuTitles[titleIndex()], slideOffset(-clipWidth, 0), 0);
    }

    public static void paintSlideTitleDown() {
        startVerticalSlide();
        drawTitle(Layout.bannerStyle, menuTitles[titleIndex()], slideOffset(0, -clipWidth), 0);
    }

    public static void paintSlideTitleBack() {
        startHorizontalSlide();
        drawTitle(Layout.bannerStyle, menuTitles[titleIndex()], slideOffset(-clipWidth, 0), 0);
    }

    public static void paintPlainText() {
        paintText(texts[13], false, false);
    }

    public static void paintBlank() {
        drawScene(false, false, false, false, false, false);
    }

    public static void paintStatusScreen() {
        int slot;
        // The slot is selected even when negative. A negative slot draws the static scene instead
        // of starting a slide, and the title is drawn either way.
        selectSlot(slot = nextSlot());
        if (slot >= 0) {
            startHorizontalSlide();
        } else {
            drawScene(true, false, false, true, true, true);
        }
        drawTitle(Layout.bannerStyle, statusText, slideOffset(-clipWidth, 0), 0);
    }

    /**
     * Paint order is scene, empty message, pause layer, then the title on top.
     */
    public static void paintPauseScreen() {
        drawScene(true, false, true, true, false, true);
        paintMessage(null, false, true, true);
        drawPauseLayer(true, false);
        drawTitle(Layout.bannerStyle, texts[8], 0, 0);
    }

    public static void paintPauseOverlay() {
        drawScene(true, false, true, true, false, true);
        paintMessage(null, false, true, true);
    }

    public static void paintConfirmScreen() {
        paintPrompt(texts[24], false, true, true, false);
    }

    public static void paintQuestionScreen() {
        drawScene(true, false, true, true, false, true);
        paintMessage(texts[18], false, false, true);
    }

    public static void paintResultScreen() {
        paintPanelScreen(texts[25]);
    }

    /**
     * The image, frame, overlay and softkeys are painted only on a redraw. The message is
     * repainted on every call, and the image is skipped in backgroundMode 1.
     */
    public static final void paintPanelScreen(String s) {
        if (needsRedraw()) {
            if (backgroundMode != 1) {
                graphics.drawImage(backgroundImage, backgroundX, backgroundY, 20);
            }
            drawPanelFrame(true, false, false);
            drawOverlay(graphics);
            drawSoftkeys(false, false, false, false);
        }
        paintMessage(s, false, false, false);
    }

    public static void paintSummaryScreen() {
        paintPanelScreen(texts[23]);
    }
}
