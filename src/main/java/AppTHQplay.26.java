import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AppTHQplay extends MIDlet implements Runnable {

    /**
     * Paints the menu with title strings[76]. Every clip push inside is matched by a restore,
     * because stack, screenWidth, screenHeight and the origin are shared statics that the next
     * screen relies on.
     */
    public static void paintMenuScreen() {
        int unusedIndex = 0;
        String title = strings[76];
        // Background, panel, softkeys and title are painted only when isRedrawPending() holds. The
        // selection check below runs on every call.
        if (isRedrawPending()) {
            if (levelFinished) {
                int level = 0;
                // Ping-pong level between 0 and 999 driven by the frame counter
                if (!isPaused() && (level = (frameCounter << 1) % 2000) > 999) {
                    // Example: frameCounter 600 gives 1200, which folds to 799. In static mode the
                    // level stays 0.
                    level = 1999 - level;
                }
                drawFrame(level, true, false, false);
            } else {
                // 16777215 is 0xFFFFFF, white. The fill covers the whole current clip.
                AppTHQplay.graphics.setColor(16777215);
                Graphics gfx = AppTHQplay.graphics;
                int fillX = 0;
                int fillY = 0;
                gfx.fillRect(0, 0, screenWidth, screenHeight);
            }
            // Layer 0 is centred in the content area.
            drawLayer(AppTHQplay.graphics, 0, RectLayout.rect141X + (RectLayout.rect141W >> 1), RectLayout.rect141Y + (RectLayout.rect141H >> 1));
            // The panel is drawn only when its full height fits above screenBottom; a partly
            // visible panel is skipped.
            if (RectLayout.rect87Y + RectLayout.rect87H <= RectLayout.rect5Y) {
                drawMenuScene(AppTHQplay.graphics, 1, RectLayout.rect87X, RectLayout.rect87Y, 0, 85, 36, false);
            }
            int state = scrollRange;
            if (RectLayout.swapped && !isPaused()) {
                // Rectangle packed as x, y, width, height in 16-bit fields
                long rect;
                // Each field is masked to 16 bits, so every field is read as unsigned, 0 to 65535.
                // Example: 0x0010002000300040 gives x 16, y 32, width 48 and height 64.
                // Subtracting the current origin turns x and y into local coordinates.
                int rectHeight = (int) (rect = RectLayout.rect21) & 0xffff;
                int rectWidth = (int) (rect >> 16) & 0xffff;
                int rectY = ((int) (rect >> 32) & 0xffff) - offsetY;
                int rectX;
                // The right label gets its own clip. That clip is restored before the left label's
                // clip is pushed, and both are built from the same packed area.
                pushDrawState((rectX = ((int) (rect >> 48) & 0xffff) - offsetX) + 0, rectY + 0, rectWidth, rectHeight, rectX, rectY);
                String rightLabel = getRightKeyLabel();
                // In state 99, frame 285 is drawn 15 pixels in from the right edge in place of the
                // right label.
                if (state == 99) {
                    drawSprite(AppTHQplay.graphics, 285, screenWidth - 15, (RectLayout.rect41H >> 1) - 3, 0);
                } else {
                    drawTextAligned(1, rightLabel, 24);
                }
                // Restore the clip pushed above
                stackTop -= 2;
                // A restore drops six slots. The two topmost are skipped. The next four give the
                // origin deltas and the translation, read in reverse of how they sit in the array.
                int topDeltaY = stack[--stackTop];
                int topDeltaX = stack[--stackTop];
                int topShiftY = stack[--stackTop];
                int topShiftX = stack[--stackTop];
                // Width and height come from the two slots just below the new top. They are read
                // without moving stackTop, so they stay on the stack.
                int topHeight = screenHeight = stack[stackTop - 1];
                int topWidth = screenWidth = stack[stackTop - 2];
                // The translation is undone before the clip is reapplied, because the clip is set
                // at 0,0 in the restored coordinate space.
                AppTHQplay.graphics.translate(-topShiftX, -topShiftY);
                setClipRect(AppTHQplay.graphics, 0, 0, topWidth, topHeight);
                // The origin deltas come off last, so the rectangle unpacked next is measured from
                // the restored origin.
                offsetX -= topDeltaX;
                offsetY -= topDeltaY;
                long rect2;
                int rect2Height = (int) (rect2 = RectLayout.rect21) & 0xffff;
                int rect2Width = (int) (rect2 >> 16) & 0xffff;
                int rect2Y = ((int) (rect2 >> 32) & 0xffff) - offsetY;
                int rect2X;
                // The clip's top sits 2 pixels below the area's top, while the last two arguments
                // keep the unshifted position.
                pushDrawState((rect2X = ((int) (rect2 >> 48) & 0xffff) - offsetX) + 0, rect2Y + 2, rect2Width, rect2Height, rect2X, rect2Y);
                int attributes;
                // If the top nibble of the selected entry's attributes is 0x2 or 0x1, the left
                // label becomes strings[57]. Any other nibble keeps getLeftKeyLabel().
                drawTextAligned(1, ((attributes = getScreenValue(getLastSelected())) & 0xf0000000) != 536870912 && (attributes & 0xf0000000) != 268435456 ? getLeftKeyLabel() : strings[57], 40);
                stackTop -= 2;
                int bottomDeltaY = stack[--stackTop];
                int bottomDeltaX = stack[--stackTop];
                int bottomShiftY = stack[--stackTop];
                int bottomShiftX = stack[--stackTop];
                int bottomHeight = screenHeight = stack[stackTop - 1];
                int bottomWidth = screenWidth = stack[stackTop - 2];
                AppTHQplay.graphics.translate(-bottomShiftX, -bottomShiftY);
                setClipRect(AppTHQplay.graphics, 0, 0, bottomWidth, bottomHeight);
                offsetX -= bottomDeltaX;
                offsetY -= bottomDeltaY;
            } else {
                // The two clips nest. Below, the inner one is restored before the outer; the other
                // order would reapply the wrong saved state.
                applyClipState(RectLayout.rect5);
                applyClipState(RectLayout.rect79);
                int attributes = getScreenValue(getLastSelected());
                String leftLabel = getLeftKeyLabel();
                // If the top nibble is 0x2 or 0x1, the left label becomes strings[57].
                if ((attributes & 0xf0000000) == 536870912 || (attributes & 0xf0000000) == 268435456) {
                    int unusedFlag = 0;
                    leftLabel = strings[57];
                }
                String rightLabel = getRightKeyLabel();
                drawTextAligned(1, leftLabel, 6);
                // The right label is replaced by frame 285 in state 99, and in state 157 unless
                // levelPaused is set.
                if (state != 99 && (state != 157 || levelPaused)) {
                    drawTextAligned(1, rightLabel, 10);
                } else {
                    drawSprite(AppTHQplay.graphics, 285, screenWidth - 15, (screenHeight >> 1) - 3, 0);
                }
                // Restore both clips pushed above
                stackTop -= 2;
                // The inner clip is popped first, since it was pushed last.
                int innerDeltaY = stack[--stackTop];
                int innerDeltaX = stack[--stackTop];
                int innerShiftY = stack[--stackTop];
                int innerShiftX = stack[--stackTop];
                int innerHeight = screenHeight = stack[stackTop - 1];
                int innerWidth = screenWidth = stack[stackTop - 2];
                AppTHQplay.graphics.translate(-innerShiftX, -innerShiftY);
                setClipRect(AppTHQplay.graphics, 0, 0, innerWidth, innerHeight);
                offsetX -= innerDeltaX;
                offsetY -= innerDeltaY;
                // The outer clip is popped second, which returns the clip and origin to their
                // state before the softkey bar.
                stackTop -= 2;
                int outerDeltaY = stack[--stackTop];
                int outerDeltaX = stack[--stackTop];
                int outerShiftY = stack[--stackTop];
                int outerShiftX = stack[--stackTop];
                int outerHeight = screenHeight = stack[stackTop - 1];
                int outerWidth = screenWidth = stack[stackTop - 2];
                AppTHQplay.graphics.translate(-outerShiftX, -outerShiftY);
                setClipRect(AppTHQplay.graphics, 0, 0, outerWidth, outerHeight);
                offsetX -= outerDeltaX;
                offsetY -= outerDeltaY;
            }
            drawLabel(RectLayout.rect107, title, 0, 0);
        }
        // With no redraw pending, an unchanged selection returns early and keeps the scroll
        // position. A redraw or a changed selection resets the scroll.
        if (!isRedrawPending()) {
            int selection;
            // States 32, 50, 57, 63, 148, 156, 157, 164, 165 and 183 each keep their own item
            // index. Every other state uses getLastSelected().
            switch (scrollRange) {
                case 32:
                    selection = layoutLeft;
                    break;
                case 50:
                    selection = layoutTop;
                    break;
                case 57:
                    selection = layoutCenterX;
                    break;
                case 63:
                    selection = layoutBottom;
                    break;
                case 148:
                    selection = layoutCenterY;
                    break;
                case 156:
                    selection = softKeyLeftX;
                    break;
                case 157:
                    selection = softKeyRightX;
                    break;
                case 164:
                    selection = softKeyY;
                    break;
                case 165:
                    selection = softKeyHeight;
                    break;
                case 183:
                    selection = layoutRight;
                    break;
                default:
                    selection = getLastSelected();
                    break;
            }
            if (selection == switchTo) {
                return;
            }
        }
        renderFrame(0, 0);
        int selection;
        switch (scrollRange) {
            case 32:
                selection = layoutLeft;
                break;
            case 50:
                selection = layoutTop;
                break;
            case 57:
                selection = layoutCenterX;
                break;
            case 63:
                selection = layoutBottom;
                break;
            case 148:
                selection = layoutCenterY;
                break;
            case 156:
                selection = softKeyLeftX;
                break;
            case 157:
                selection = softKeyRightX;
                break;
            case 164:
                selection = softKeyY;
                break;
            case 165:
                selection = softKeyHeight;
                break;
            case 183:
                selection = layoutRight;
                break;
            default:
                selection = getLastSelected();
                break;
        }
        // Remembered so the next call can tell whether the selection moved.
        switchTo = selection;
    }

    /**
     * Same layout, softkey, clip and scroll rules as paintMenuScreen, with title strings[77].
     */
    public static void paintSubMenuScreen() {
        int unusedIndex = 0;
        String title = strings[77];
        if (isRedrawPending()) {
            if (levelFinished) {
                int level = 0;
                // Ping-pong level between 0 and 999 driven by the frame counter
                if (!isPaused() && (level = (frameCounter << 1) % 2000) > 999) {
                    level = 1999 - level;
                }
                drawFrame(level, true, false, false);
            } else {
                AppTHQplay.graphics.setColor(16777215);
                Graphics gfx = AppTHQplay.graphics;
                int fillX = 0;
                int fillY = 0;
                gfx.fillRect(0, 0, screenWidth, screenHeight);
            }
            drawLayer(AppTHQplay.graphics, 0, RectLayout.rect141X + (RectLayout.rect141W >> 1), RectLayout.rect141Y + (RectLayout.rect141H >> 1));
            if (RectLayout.rect87Y + RectLayout.rect87H <= RectLayout.rect5Y) {
                drawMenuScene(AppTHQplay.graphics, 1, RectLayout.rect87X, RectLayout.rect87Y, 0, 85, 36, false);
            }
            int state = scrollRange;
            if (RectLayout.swapped && !isPaused()) {
                // Rectangle packed as x, y, width, height in 16-bit fields
                long rect;
                int rectHeight = (int) (rect = RectLayout.rect21) & 0xffff;
                int rectWidth = (int) (rect >> 16) & 0xffff;
                int rectY = ((int) (rect >> 32) & 0xffff) - offsetY;
                int rectX;
                pushDrawState((rectX = ((int) (rect >> 48) & 0xffff) - offsetX) + 0, rectY + 0, rectWidth, rectHeight, rectX, rectY);
                String rightLabel = getRightKeyLabel();
                if (state == 99) {
                    drawSprite(AppTHQplay.graphics, 285, screenWidth - 15, (RectLayout.rect41H >> 1) - 3, 0);
                } else {
                    drawTextAligned(1, rightLabel, 24);
                }
                // Restore the clip pushed above
                stackTop -= 2;
                int topDeltaY = stack[--stackTop];
                int topDeltaX = stack[--stackTop];
                int topShiftY = stack[--stackTop];
                int topShiftX = stack[--stackTop];
                int topHeight = screenHeight = stack[stackTop - 1];
                int topWidth = screenWidth = stack[stackTop - 2];
                AppTHQplay.graphics.translate(-topShiftX, -topShiftY);
                setClipRect(AppTHQplay.graphics, 0, 0, topWidth, topHeight);
                offsetX -= topDeltaX;
                offsetY -= topDeltaY;
                long rect2;
                int rect2Height = (int) (rect2 = RectLayout.rect21) & 0xffff;
                int rect2Width = (int) (rect2 >> 16) & 0xffff;
                int rect2Y = ((int) (rect2 >> 32) & 0xffff) - offsetY;
                int rect2X;
                pushDrawState((rect2X = ((int) (rect2 >> 48) & 0xffff) - offsetX) + 0, rect2Y + 2, rect2Width, rect2Height, rect2X, rect2Y);
                int attributes;
                drawTextAligned(1, ((attributes = getScreenValue(getLastSelected())) & 0xf0000000) != 536870912 && (attributes & 0xf0000000) != 268435456 ? getLeftKeyLabel() : strings[57], 40);
                stackTop -= 2;
                int bottomDeltaY = stack[--stackTop];
                int bottomDeltaX = stack[--stackTop];
                int bottomShiftY = stack[--stackTop];
                int bottomShiftX = stack[--stackTop];
                int bottomHeight = screenHeight = stack[stackTop - 1];
                int bottomWidth = screenWidth = stack[stackTop - 2];
                AppTHQplay.graphics.translate(-bottomShiftX, -bottomShiftY);
                setClipRect(AppTHQplay.graphics, 0, 0, bottomWidth, bottomHeight);
                offsetX -= bottomDeltaX;
                offsetY -= bottomDeltaY;
            } else {
                applyClipState(RectLayout.rect5);
                applyClipState(RectLayout.rect79);
                int attributes = getScreenValue(getLastSelected());
                String leftLabel = getLeftKeyLabel();
                if ((attributes & 0xf0000000) == 536870912 || (attributes & 0xf0000000) == 268435456) {
                    int unusedFlag = 0;
                    leftLabel = strings[57];
                }
                String rightLabel = getRightKeyLabel();
                drawTextAligned(1, leftLabel, 6);
                if (state != 99 && (state != 157 || levelPaused)) {
                    drawTextAligned(1, rightLabel, 10);
                } else {
                    drawSprite(AppTHQplay.graphics, 285, screenWidth - 15, (screenHeight >> 1) - 3, 0);
                }
                // Restore both clips pushed above
                stackTop -= 2;
                int innerDeltaY = stack[--stackTop];
                int innerDeltaX = stack[--stackTop];
                int innerShiftY = stack[--stackTop];
                int innerShiftX = stack[--stackTop];
                int innerHeight = screenHeight = stack[stackTop - 1];
                int innerWidth = screenWidth = stack[stackTop - 2];
                AppTHQplay.graphics.translate(-innerShiftX, -innerShiftY);
                setClipRect(AppTHQplay.graphics, 0, 0, innerWidth, innerHeight);
                offsetX -= innerDeltaX;
                offsetY -= innerDeltaY;
                stackTop -= 2;
                int outerDeltaY = stack[--stackTop];
                int outerDeltaX = stack[--stackTop];
                int outerShiftY = stack[--stackTop];
                int outerShiftX = stack[--stackTop];
                int outerHeight = screenHeight = stack[stackTop - 1];
                int outerWidth = screenWidth = stack[stackTop - 2];
                AppTHQplay.graphics.translate(-outerShiftX, -outerShiftY);
                setClipRect(AppTHQplay.graphics, 0, 0, outerWidth, outerHeight);
                offsetX -= outerDeltaX;
                offsetY -= outerDeltaY;
            }
            drawLabel(RectLayout.rect107, title, 0, 0);
        }
        if (!isRedrawPending()) {
            int selection;
            switch (scrollRange) {
                case 32:
                    selection = layoutLeft;
                    break;
                case 50:
                    selection = layoutTop;
                    break;
                case 57:
                    selection = layoutCenterX;
                    break;
                case 63:
                    selection = layoutBottom;
                    break;
                case 148:
                    selection = layoutCenterY;
                    break;
                case 156:
                    selection = softKeyLeftX;
                    break;
                case 157:
                    selection = softKeyRightX;
                    break;
                case 164:
                    selection = softKeyY;
                    break;
                case 165:
                    selection = softKeyHeight;
                    break;
                case 183:
                    selection = layoutRight;
                    break;
                default:
                    selection = getLastSelected();
                    break;
            }
            if (selection == switchTo) {
                return;
            }
        }
        renderFrame(0, 0);
        int selection;
        switch (scrollRange) {
            case 32:
                selection = layoutLeft;
                break;
            case 50:
                selection = layoutTop;
                break;
            case 57:
                selection = layoutCenterX;
                break;
            case 63:
                selection = layoutBottom;
                break;
            case 148:
                selection = layoutCenterY;
                break;
            case 156:
                selection = softKeyLeftX;
                break;
            case 157:
                selection = softKeyRightX;
                break;
            case 164:
                selection = softKeyY;
                break;
            case 165:
                selection = softKeyHeight;
                break;
            case 183:
                selection = layoutRight;
                break;
            default:
                selection = getLastSelected();
                break;
        }
        switchTo = selection;
    }

    /**
     * Same layout, softkey, clip and scroll rules as paintMenuScreen, with title strings[6]. On a
     * redraw it adds a locked notice when layoutCenterX is not available.
     */
    public static void paintItemMenuScreen() {
        int unusedIndex = 0;
        String title = strings[6];
        if (isRedrawPending()) {
            if (levelFinished) {
                int level = 0;
                // Ping-pong level between 0 and 999 driven by the frame counter
                if (!isPaused() && (level = (frameCounter << 1) % 2000) > 999) {
                    level = 1999 - level;
                }
                drawFrame(level, true, false, false);
            } else {
                AppTHQplay.graphics.setColor(16777215);
                Graphics gfx = AppTHQplay.graphics;
                int fillX = 0;
                int fillY = 0;
                gfx.fillRect(0, 0, screenWidth, screenHeight);
            }
            drawLayer(AppTHQplay.graphics, 0, RectLayout.rect141X + (RectLayout.rect141W >> 1), RectLayout.rect141Y + (RectLayout.rect141H >> 1));
            if (RectLayout.rect87Y + RectLayout.rect87H <= RectLayout.rect5Y) {
                drawMenuScene(AppTHQplay.graphics, 1, RectLayout.rect87X, RectLayout.rect87Y, 0, 85, 36, false);
            }
            int state = scrollRange;
            if (RectLayout.swapped && !isPaused()) {
                // Rectangle packed as x, y, width, height in 16-bit fields
                long rect;
                int rectHeight = (int) (rect = RectLayout.rect21) & 0xffff;
                int rectWidth = (int) (rect >> 16) & 0xffff;
                int rectY = ((int) (rect >> 32) & 0xffff) - offsetY;
                int rectX;
                pushDrawState((rectX = ((int) (rect >> 48) & 0xffff) - offsetX) + 0, rectY + 0, rectWidth, rectHeight, rectX, rectY);
                String rightLabel = getRightKeyLabel();
                if (state == 99) {
                    drawSprite(AppTHQplay.graphics, 285, screenWidth - 15, (RectLayout.rect41H >> 1) - 3, 0);
                } else {
                    drawTextAligned(1, rightLabel, 24);
                }
                // Restore the clip pushed above
                stackTop -= 2;
                int topDeltaY = stack[--stackTop];
                int topDeltaX = stack[--stackTop];
                int topShiftY = stack[--stackTop];
                int topShiftX = stack[--stackTop];
                int topHeight = screenHeight = stack[stackTop - 1];
                int topWidth = screenWidth = stack[stackTop - 2];
                AppTHQplay.graphics.translate(-topShiftX, -topShiftY);
                setClipRect(AppTHQplay.graphics, 0, 0, topWidth, topHeight);
                offsetX -= topDeltaX;
                offsetY -= topDeltaY;
                long rect2;
                int rect2Height = (int) (rect2 = RectLayout.rect21) & 0xffff;
                int rect2Width = (int) (rect2 >> 16) & 0xffff;
                int rect2Y = ((int) (rect2 >> 32) & 0xffff) - offsetY;
                int rect2X;
                pushDrawState((rect2X = ((int) (rect2 >> 48) & 0xffff) - offsetX) + 0, rect2Y + 2, rect2Width, rect2Height, rect2X, rect2Y);
                int attributes;
                drawTextAligned(1, ((attributes = getScreenValue(getLastSelected())) & 0xf0000000) != 536870912 && (attributes & 0xf0000000) != 268435456 ? getLeftKeyLabel() : strings[57], 40);
                stackTop -= 2;
                int bottomDeltaY = stack[--stackTop];
                int bottomDeltaX = stack[--stackTop];
                int bottomShiftY = stack[--stackTop];
                int bottomShiftX = stack[--stackTop];
                int bottomHeight = screenHeight = stack[stackTop - 1];
                int bottomWidth = screenWidth = stack[stackTop - 2];
                AppTHQplay.graphics.translate(-bottomShiftX, -bottomShiftY);
                setClipRect(AppTHQplay.graphics, 0, 0, bottomWidth, bottomHeight);
                offsetX -= bottomDeltaX;
                offsetY -= bottomDeltaY;
            } else {
                applyClipState(RectLayout.rect5);
                applyClipState(RectLayout.rect79);
                int attributes = getScreenValue(getLastSelected());
                String leftLabel = getLeftKeyLabel();
                if ((attributes & 0xf0000000) == 536870912 || (attributes & 0xf0000000) == 268435456) {
                    int unusedFlag = 0;
                    leftLabel = strings[57];
                }
                String rightLabel = getRightKeyLabel();
                drawTextAligned(1, leftLabel, 6);
                if (state != 99 && (state != 157 || levelPaused)) {
                    drawTextAligned(1, rightLabel, 10);
                } else {
                    drawSprite(AppTHQplay.graphics, 285, screenWidth - 15, (screenHeight >> 1) - 3, 0);
                }
                // Restore both clips pushed above
                stackTop -= 2;
                int innerDeltaY = stack[--stackTop];
                int innerDeltaX = stack[--stackTop];
                int innerShiftY = stack[--stackTop];
                int innerShiftX = stack[--stackTop];
                int innerHeight = screenHeight = stack[stackTop - 1];
                int innerWidth = screenWidth = stack[stackTop - 2];
                AppTHQplay.graphics.translate(-innerShiftX, -innerShiftY);
                setClipRect(AppTHQplay.graphics, 0, 0, innerWidth, innerHeight);
                offsetX -= innerDeltaX;
                offsetY -= innerDeltaY;
                stackTop -= 2;
                int outerDeltaY = stack[--stackTop];
                int outerDeltaX = stack[--stackTop];
                int outerShiftY = stack[--stackTop];
                int outerShiftX = stack[--stackTop];
                int outerHeight = screenHeight = stack[stackTop - 1];
                int outerWidth = screenWidth = stack[stackTop - 2];
                AppTHQplay.graphics.translate(-outerShiftX, -outerShiftY);
                setClipRect(AppTHQplay.graphics, 0, 0, outerWidth, outerHeight);
                offsetX -= outerDeltaX;
                offsetY -= outerDeltaY;
            }
            drawLabel(RectLayout.rect107, title, 0, 0);
        }
        // An unchanged selection leaves through this label instead of returning, so the
        // locked-notice check below still runs.
        checkSelection: {
            if (!isRedrawPending()) {
                int selection;
                switch (scrollRange) {
                    case 32:
                        selection = layoutLeft;
                        break;
                    case 50:
                        selection = layoutTop;
                        break;
                    case 57:
                        selection = layoutCenterX;
                        break;
                    case 63:
                        selection = layoutBottom;
                        break;
                    case 148:
                        selection = layoutCenterY;
                        break;
                    case 156:
                        selection = softKeyLeftX;
                        break;
                    case 157:
                        selection = softKeyRightX;
                        break;
                    case 164:
                        selection = softKeyY;
                        break;
                    case 165:
                        selection = softKeyHeight;
                        break;
                    case 183:
                        selection = layoutRight;
                        break;
                    default:
                        selection = getLastSelected();
                        break;
                }
                if (selection == switchTo) {
                    break checkSelection;
                }
            }
            renderFrame(0, 0);
            int selection;
            switch (scrollRange) {
                case 32:
                    selection = layoutLeft;
                    break;
                case 50:
                    selection = layoutTop;
                    break;
                case 57:
                    selection = layoutCenterX;
                    break;
                case 63:
                    selection = layoutBottom;
                    break;
                case 148:
                    selection = layoutCenterY;
                    break;
                case 156:
                    selection = softKeyLeftX;
                    break;
                case 157:
                    selection = softKeyRightX;
                    break;
                case 164:
                    selection = softKeyY;
                    break;
                case 165:
                    selection = softKeyHeight;
                    break;
                case 183:
                    selection = layoutRight;
                    break;
                default:
                    selection = getLastSelected();
                    break;
            }
            switchTo = selection;
        }
        // The notice is shown only on a full redraw, on top of everything painted above.
        if (isRedrawPending() && !isStageOpen(layoutCenterX)) {
            paintNotice();
        }
    }

    public static void paintNoticeScreen() {
        drawSoftKeys(strings[20], true, false, false);
    }

    public static void paintInfoScreen() {
        drawSoftKeys(strings[14], true, false, false);
    }

    public static void paintLoadingScreen() {
        // Nothing is painted until paused2 is set. The connecting and saving screens follow
        // the same rule.
        if (paused2) {
            drawSoftKeys(strings[150], true, false, false);
        }
    }

    public static void paintConnectingScreen() {
        if (paused2) {
            drawSoftKeys(strings[150], true, false, false);
        }
    }

    public static void paintSavingScreen() {
        if (paused2) {
            drawSoftKeys(strings[150], true, false, false);
        }
    }

    /**
     * The background is animated with effects spawned on a frame schedule, and the message is
     * drawn last so it stays on top.
     */
    public static void paintAnimatedWaitScreen() {
        if (paused2) {
            // The level is softKeyRightX times 333; for example, index 3 gives 999.
            drawFrame(softKeyRightX * 333, false, true, false);
            // A burst comes every 128 frames unless overlayAlpha is 2. At level 2 that frame is
            // also a multiple of 32, so it takes the single spawn below instead.
            if ((frameCounter & 0x7f) == 0 && overlayAlpha != 2) {
                Command.scheduleTick(3);
            } else if ((frameCounter & 0x1f) == 0) {
                // This needs screenWidth of at least 2 and textScroll of at least 4; otherwise
                // the modulo below divides by zero.
                int quarterWidth = screenWidth >> 2;
                int halfWidth = screenWidth >> 1;
                int random;
                // x lands in the middle half of the width and is then scaled by 49152 / 16, that
                // is 3072. Example: screenWidth 240 gives 60 to 179, so 184320 to 549888.
                int spawnX = (quarterWidth + ((random = Stopwatch.nextRandom()) < 0 ? -random : random) % halfWidth) * 49152 / 16;
                int top = AppTHQplay.textLines;
                int quarterHeight = textScroll >> 2;
                int random2;
                // y lands in the top quarter of the playfield and is scaled by the same 3072.
                Command.scheduleRelease(spawnX, (top + ((random2 = Stopwatch.nextRandom()) < 0 ? -random2 : random2) % quarterHeight) * 49152 / 16, 256);
            } else if ((frameCounter & 3) == 0) {
                Command.scheduleResume(overlayAlpha == 0 ? 6 : 2);
            }
            drawSoftKeys(strings[150], false, false, false);
        }
    }

    /**
     * Same effect schedule and ranges as paintAnimatedWaitScreen, but this one paints without
     * waiting for paused2.
     */
    public static void paintAnimatedInfoScreen() {
        drawFrame(softKeyRightX * 333, false, true, false);
        if ((frameCounter & 0x7f) == 0 && overlayAlpha != 2) {
            Command.scheduleTick(3);
        } else if ((frameCounter & 0x1f) == 0) {
            int quarterWidth = screenWidth >> 2;
            int halfWidth = screenWidth >> 1;
            int random;
            int spawnX = (quarterWidth + ((random = Stopwatch.nextRandom()) < 0 ? -random : random) % halfWidth) * 49152 / 16;
            int top = AppTHQplay.textLines;
            int quarterHeight = textScroll >> 2;
            int random2;
            Command.scheduleRelease(spawnX, (top + ((random2 = Stopwatch.nextRandom()) < 0 ? -random2 : random2) % quarterHeight) * 49152 / 16, 256);
        } else if ((frameCounter & 3) == 0) {
            Command.scheduleResume(overlayAlpha == 0 ? 6 : 2);
        }
        drawSoftKeys(strings[14], false, false, false);
    }

    public static void paintHintScreen() {
        int textIndex;
        // The text index is 250 plus layoutBottom, so layoutBottom must be at most 100 to stay
        // within strings. Example: 2 gives strings[252]. A sum below zero passes null.
        paintBackdropScreen((textIndex = 250 + layoutBottom) < 0 ? null : strings[textIndex]);
    }

    /**
     * The background image, backdrop and overlay are painted only on a redraw. The message is
     * repainted on every call.
     */
    public static final void paintBackdropScreen(String s) {
        if (isRedrawPending()) {
            if (defaultX != 1) {
                // Anchor 20 is TOP | LEFT, so musicVolume and effectVolume are the image's top-left
                // corner. The image is skipped in defaultX 1.
                graphics.drawImage(backgroundImage, musicVolume, effectVolume, 20);
            }
            // The level is softKeyRightX times 333, as on the animated screens.
            animateScroll(softKeyRightX * 333, true, true, false, true, true, false, 0);
            drawBackdrop(graphics);
        }
        drawSoftKeys(s, false, false, false);
    }

    public static void paintBackdropDefault() {
        paintBackdropScreen(strings[13]);
    }

    public static void paintSlideTitleLeft() {
        paintHeaderSlideIn();
        drawLabel(RectLayout.rect139, labels[getReplayIndex()], interpolate(-screenWidth, 0), 0);
    }

    public static void paintSlideTitleDown() {
        paintHeaderSlideOut();
        drawLabel(RectLayout.rect139, labels[getReplayIndex()], interpolate(0, -screenWidth), 0);
    }

    public static void paintSlideTitleBack() {
        paintHeaderSlideIn();
        drawLabel(RectLayout.rect139, labels[getReplayIndex()], interpolate(-screenWidth, 0), 0);
    }

    public static void paintPlainText() {
        showText(strings[13], false, false);
    }

    public static void paintBlank() {
        renderScene(false, false, false, false, false, false);
    }

    public static void paintStatusScreen() {
        int slot;
        // The slot is selected even when negative. A negative slot draws the static scene instead
        // of starting a slide, and the title is drawn either way.
        updateStatusMessage(slot = getNextItemIndex());
        if (slot >= 0) {
            paintHeaderSlideIn();
        } else {
            renderScene(true, false, false, true, true, true);
        }
        drawLabel(RectLayout.rect139, statusText, interpolate(-screenWidth, 0), 0);
    }

    /**
     * Paint order is scene, empty message, pause layer, then the title on top.
     */
    public static void paintPauseScreen() {
        renderScene(true, false, true, true, false, true);
        drawSoftKeys(null, false, true, true);
        setPaused(true, false);
        drawLabel(RectLayout.rect139, strings[8], 0, 0);
    }

    public static void paintPauseOverlay() {
        renderScene(true, false, true, true, false, true);
        drawSoftKeys(null, false, true, true);
    }

    public static void paintConfirmScreen() {
        showTextWithOptions(strings[24], false, true, true, false);
    }

    public static void paintQuestionScreen() {
        renderScene(true, false, true, true, false, true);
        drawSoftKeys(strings[18], false, false, true);
    }

    public static void paintResultScreen() {
        paintPanelScreen(strings[25]);
    }

    /**
     * The image, frame, overlay and softkeys are painted only on a redraw. The message is
     * repainted on every call, and the image is skipped in defaultX 1.
     */
    public static final void paintPanelScreen(String s) {
        if (isRedrawPending()) {
            if (defaultX != 1) {
                graphics.drawImage(backgroundImage, musicVolume, effectVolume, 20);
            }
            refreshScreen(true, false, false);
            drawBackdrop(graphics);
            drawHud(false, false, false, false);
        }
        drawSoftKeys(s, false, false, false);
    }

    public static void paintSummaryScreen() {
        paintPanelScreen(strings[23]);
    }
}
