import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AppTHQplay extends MIDlet implements Runnable {

    /**
     * Draws the title screen: background, optional soft keys, title string 8 when alternate and 7
     * otherwise, the bars, then the soft-key labels. Both exits pop exactly the two entries pushed
     * inside them, so the caller's clip, translation and origin are unchanged on return.
     */
    private static void drawTitleScreen(boolean alternate, boolean skipSoftKeys) {
        renderScene(true, false, alternate, true, false, true);
        if (!skipSoftKeys) {
            drawSoftKeys(null, false, true, alternate);
        }
        long titleRegion = RectLayout.rect139;
        int titleIndex;
        if (alternate) {
            titleIndex = 8;
        } else {
            titleIndex = 7;
        }
        drawLabel(titleRegion, strings[titleIndex], 0, 0);
        // With hideBottom true, the non-alternate title gets only the bottom bar and the alternate
        // title gets only the top bar.
        drawButtons(true, !alternate);
        int state = scrollRange;
        // The touch path draws each soft key in its own rectangle and returns early. The other
        // path applies two nested regions and pops both at the end. This soft-key block is
        // repeated in paintTimedWorldTransition, paintAlternateTitleStatic and paintSelection, so
        // all four copies must be changed together.
        if (RectLayout.swapped && !isPaused()) {
            long rect;
            // softKeyRect packs four unsigned 16-bit fields: x in bits 48-63, y in 32-47, width in
            // 16-31 and height in 0-15. For example, x=10, y=300, w=240, h=20 is
            // 0x000A012C00F00014.
            int rectHeight = (int) (rect = RectLayout.rect21) & 0xffff;
            int rectWidth = (int) (rect >> 16) & 0xffff;
            // Subtracting the current origin turns the packed absolute position into one relative
            // to the active translation.
            int rectY = ((int) (rect >> 32) & 0xffff) - offsetY;
            int rectX;
            pushDrawState((rectX = ((int) (rect >> 48) & 0xffff) - offsetX) + 0, rectY + 0, rectWidth, rectHeight, rectX, rectY);
            String rightText = getRightKeyLabel();
            if (state == 99) {
                // The right key shows sprite 285 instead of text in state 99. It sits 15 px in
                // from the right edge and is centred vertically, 3 px above the middle.
                drawSprite(graphics, 285, screenWidth - 15, (RectLayout.rect41H >> 1) - 3, 0);
            } else {
                drawTextAligned(1, rightText, 24);
            }
            // restore the clip region saved by pushDrawState
            stackTop -= 2;
            // Entries are popped in reverse of the order they were pushed. The first `-= 2` skips
            // the popped entry's own width and height.
            int deltaY = stack[--stackTop];
            int deltaX = stack[--stackTop];
            int translateY = stack[--stackTop];
            int translateX = stack[--stackTop];
            // The width and height restored here belong to the entry below the popped one and are
            // read without popping. At least one earlier entry must remain, or these reads index
            // below zero.
            int height = screenHeight = stack[stackTop - 1];
            int width = screenWidth = stack[stackTop - 2];
            // The translation has to be undone before setClipRect, because the clip is set in the
            // current translated coordinates.
            graphics.translate(-translateX, -translateY);
            setClipRect(graphics, 0, 0, width, height);
            offsetX -= deltaX;
            offsetY -= deltaY;
            long rect2;
            // The rectangle is decoded again because the pop above changed offsetX and offsetY,
            // which the relative position depends on.
            int rectHeight2 = (int) (rect2 = RectLayout.rect21) & 0xffff;
            int rectWidth2 = (int) (rect2 >> 16) & 0xffff;
            int rectY2 = ((int) (rect2 >> 32) & 0xffff) - offsetY;
            int rectX2;
            // The second rectangle is pushed 2 px lower in its translate argument, while the
            // origin offsets stay unshifted.
            pushDrawState((rectX2 = ((int) (rect2 >> 48) & 0xffff) - offsetX) + 0, rectY2 + 2, rectWidth2, rectHeight2, rectX2, rectY2);
            int flags;
            // When the top four bits of the left command's flags are 0x10000000 or 0x20000000,
            // strings[57] replaces the left soft-key text.
            drawTextAligned(1, ((flags = getScreenValue(getLastSelected())) & 0xf0000000) != 536870912 && (flags & 0xf0000000) != 268435456 ? getLeftKeyLabel() : strings[57], 40);
            stackTop -= 2;
            int offsetY2 = stack[--stackTop];
            int offsetX2 = stack[--stackTop];
            int translateY2 = stack[--stackTop];
            int translateX2 = stack[--stackTop];
            int height2 = screenHeight = stack[stackTop - 1];
            int width2 = screenWidth = stack[stackTop - 2];
            graphics.translate(-translateX2, -translateY2);
            setClipRect(graphics, 0, 0, width2, height2);
            offsetX -= offsetX2;
            offsetY -= offsetY2;
            return;
        }
        // The two pops at the end of this method must balance these two region calls. An unmatched
        // call leaves stackTop off by one entry.
        applyClipState(RectLayout.rect5);
        applyClipState(RectLayout.rect79);
        int flags = getScreenValue(getLastSelected());
        String leftText = getLeftKeyLabel();
        if ((flags & 0xf0000000) == 536870912 || (flags & 0xf0000000) == 268435456) {
            leftText = strings[57];
        }
        String rightText = getRightKeyLabel();
        drawTextAligned(1, leftText, 6);
        // In this path the right text is also replaced by the sprite in state 157 while
        // levelPaused is false. The touch path checks only state 99.
        if (state != 99 && (state != 157 || levelPaused)) {
            drawTextAligned(1, rightText, 10);
        } else {
            drawSprite(graphics, 285, screenWidth - 15, (screenHeight >> 1) - 3, 0);
        }
        stackTop -= 2;
        int deltaY = stack[--stackTop];
        int deltaX = stack[--stackTop];
        int translateY = stack[--stackTop];
        int translateX = stack[--stackTop];
        int height = screenHeight = stack[stackTop - 1];
        int width = screenWidth = stack[stackTop - 2];
        graphics.translate(-translateX, -translateY);
        setClipRect(graphics, 0, 0, width, height);
        offsetX -= deltaX;
        offsetY -= deltaY;
        stackTop -= 2;
        int offsetY2 = stack[--stackTop];
        int offsetX2 = stack[--stackTop];
        int translateY2 = stack[--stackTop];
        int translateX2 = stack[--stackTop];
        int height2 = screenHeight = stack[stackTop - 1];
        int width2 = screenWidth = stack[stackTop - 2];
        graphics.translate(-translateX2, -translateY2);
        setClipRect(graphics, 0, 0, width2, height2);
        offsetX -= offsetX2;
        offsetY -= offsetY2;
    }

    public static void paintTitle() {
        drawTitleScreen(false, false);
    }

    public static void paintTitleWithoutSoftKeys() {
        drawTitleScreen(false, true);
    }

    public static void paintBlankText() {
        showTextWithOptions(null, true, false, false, false);
    }

    public static void paintMessage() {
        showTextWithOptions(strings[16], false, false, false, false);
    }

    public static final void drawWorldTransition(boolean timed) {
        // elapsed drives the header slide below; the clock fields drive the view progress.
        int elapsed = elapsedInState();
        // Anchor 20 is Graphics.TOP | Graphics.LEFT.
        graphics.drawImage(backgroundImage, musicVolume, effectVolume, 20);
        int progress;
        if (timed) {
            // In the timed path, progress is milliseconds divided by 10, clamped at the state's
            // end. For example, 2500 ms gives 250, so the view receives 749.
            int sinceStart = clock.elapsedMs - stateTimer;
            int duration = stateDeadline - stateTimer;
            // progress reaches 999 only when the duration is about 9990 ms; a shorter duration
            // stops short of it.
            progress = (sinceStart < duration ? sinceStart : duration) / 10;
        } else {
            progress = interpolate(0, 999);
        }
        animateScroll(999 - progress, true, true, false, true, true, false, 0);
        drawBackdrop(graphics);
        Command.dispatchPlayback();
        if (elapsed < 500) {
            setPaused(true, false);
            int startX = -RectLayout.rect77W - RectLayout.rect77X;
            // fraction falls from 128 at elapsed 0, through 64 at 250 ms, to 0 at 500 ms. After
            // 500 ms the header sprite is no longer drawn.
            int fraction = (500 - elapsed << 7) / 500;
            int spriteX = startX + fixedScale(fraction, 0 - startX);
            int startY;
            // The vertical start is twice headerSpriteY, and the sprite moves from there in step
            // with the horizontal slide.
            int spriteY = (startY = RectLayout.rect77Y << 1) + fixedScale(fraction, 0 - startY);
            drawBoard(graphics, RectLayout.rect77, false, true, false, spriteX, spriteY, false);
        }
    }

    public static void paintWorldTransition() {
        drawWorldTransition(false);
    }

    public static void paintHeaderSlideIn() {
        renderScene(true, false, false, true, true, true);
        drawBoard(graphics, RectLayout.rect77, false, true, false, interpolate(-RectLayout.rect77W - RectLayout.rect77X, 0), 0, false);
    }

    public static void paintHeaderSlideOut() {
        renderScene(true, false, false, true, true, true);
        drawBoard(graphics, RectLayout.rect77, false, true, false, interpolate(0, -RectLayout.rect77W - RectLayout.rect77X), 0, false);
    }

    public static void paintCounter() {
        drawFrame(softKeyRightX * 333, false, true, false);
        // Effects run on a frame cadence. Every 128th frame schedules tick 3 unless overlayAlpha is
        // 2. Otherwise every 32nd frame places an effect at a random point, and every 4th frame
        // resumes with 6 when overlayAlpha is 0 and 2 otherwise. When overlayAlpha is 2, the 128th
        // frames fall through to the 32-frame branch.
        if ((frameCounter & 0x7f) == 0 && overlayAlpha != 2) {
            Command.scheduleTick(3);
        } else if ((frameCounter & 0x1f) == 0) {
            // X is picked in [screenWidth/4, 3*screenWidth/4). screenWidth must be at least 2 and
            // textScroll at least 4, or the remainder divides by zero.
            int minX = screenWidth >> 2;
            int rangeX = screenWidth >> 1;
            int randomX;
            // The pixel value is multiplied by 49152/16 = 3072. For example, 60 px becomes 184320.
            int effectX = (minX + ((randomX = Stopwatch.nextRandom()) < 0 ? -randomX : randomX) % rangeX) * 49152 / 16;
            int areaTop = AppTHQplay.textLines;
            // Y is picked in [textLines, textLines + textScroll/4).
            int rangeY = textScroll >> 2;
            int randomY;
            Command.scheduleRelease(effectX, (areaTop + ((randomY = Stopwatch.nextRandom()) < 0 ? -randomY : randomY) % rangeY) * 49152 / 16, 256);
        } else if ((frameCounter & 3) == 0) {
            Command.scheduleResume(overlayAlpha == 0 ? 6 : 2);
        }
        Graphics screen;
        (screen = AppTHQplay.graphics).setColor(16777215);
        // The white strip grows from 0 to the soft-key bar height over the state.
        screen.fillRect(0, 0, screenWidth, interpolate(0, RectLayout.rect41H));
        int count = AppTHQplay.mirrored;
        // textBuffer is shared, so it is cleared before each use. When the caption string is null,
        // only the number is shown.
        textBuffer.setLength(0);
        textBuffer.append(count);
        String countText = textBuffer.toString();
        String caption = strings[332];
        textBuffer.setLength(0);
        if (caption != null) {
            textBuffer.append(caption);
        }
        applyClipState(RectLayout.rect41);
        String valueText = countText;
        // The start offset is the caption width plus the number width, measured before the
        // trailing space is appended, so the text slides in from the left to x=3.
        int slideX = interpolate(-(textWidth(0, textBuffer.toString()) + textWidth(0, countText)), 0);
        textBuffer.append(" ");
        int textX = 3 + slideX;
        int textY = (screenHeight >> 1) + 0;
        String captionText = textBuffer.toString();
        // drawString returns the drawn width, which places the number directly after the caption
        // and its space.
        int captionWidth = drawText(2, AppTHQplay.graphics, captionText, textX, textY, 6);
        drawText(0, AppTHQplay.graphics, valueText, captionWidth + textX, textY, 6);
        // This single pop matches the one applyClipState above.
        stackTop -= 2;
        int deltaY = stack[--stackTop];
        int deltaX = stack[--stackTop];
        int translateY = stack[--stackTop];
        int translateX = stack[--stackTop];
        int height = screenHeight = stack[stackTop - 1];
        int width = screenWidth = stack[stackTop - 2];
        AppTHQplay.graphics.translate(-translateX, -translateY);
        setClipRect(AppTHQplay.graphics, 0, 0, width, height);
        offsetX -= deltaX;
        offsetY -= deltaY;
    }

    public static void paintPanelSlideIn() {
        renderScene(true, false, false, true, true, true);
        drawBoard(graphics, RectLayout.rect77, false, true, false, interpolate(-RectLayout.rect77W - RectLayout.rect77X, 0), 0, false);
    }

    public static void paintHeaderSlideOutWithTitle() {
        renderScene(true, false, true, true, true, true);
        drawBoard(graphics, RectLayout.rect77, false, true, false, interpolate(0, -RectLayout.rect77W - RectLayout.rect77X), 0, false);
        drawLabel(RectLayout.rect139, strings[7], interpolate(0, -screenWidth), 0);
    }

    public static void paintSidePanelSlideInWithTitle() {
        renderScene(true, false, true, true, true, true);
        drawBoard(graphics, RectLayout.rect84, false, true, true, interpolate(RectLayout.rect84X + (screenWidth - (RectLayout.rect84W + RectLayout.rect84X)), 0), 0, false);
        drawLabel(RectLayout.rect139, strings[8], interpolate(screenWidth, 0), 0);
    }

    public static void paintSidePanelSlideOutWithTitle() {
        renderScene(true, false, false, true, true, true);
        drawBoard(graphics, RectLayout.rect84, false, true, true, interpolate(0, RectLayout.rect84X + (screenWidth - (RectLayout.rect84W + RectLayout.rect84X))), 0, false);
        drawLabel(RectLayout.rect139, strings[8], interpolate(0, screenWidth), 0);
    }

    public static void paintHeaderSlideInWithTitle() {
        renderScene(true, false, false, true, true, true);
        drawBoard(graphics, RectLayout.rect77, false, true, false, interpolate(-RectLayout.rect77W - RectLayout.rect77X, 0), 0, false);
        drawLabel(RectLayout.rect139, strings[7], interpolate(-screenWidth, 0), 0);
    }

    public static void paintTimedWorldTransition() {
        drawWorldTransition(true);
        int state = scrollRange;
        if (RectLayout.swapped && !isPaused()) {
            long rect;
            int rectHeight = (int) (rect = RectLayout.rect21) & 0xffff;
            int rectWidth = (int) (rect >> 16) & 0xffff;
            int rectY = ((int) (rect >> 32) & 0xffff) - offsetY;
            int rectX;
            pushDrawState((rectX = ((int) (rect >> 48) & 0xffff) - offsetX) + 0, rectY + 0, rectWidth, rectHeight, rectX, rectY);
            String rightText = getRightKeyLabel();
            if (state == 99) {
                drawSprite(graphics, 285, screenWidth - 15, (RectLayout.rect41H >> 1) - 3, 0);
            } else {
                drawTextAligned(1, rightText, 24);
            }
            stackTop -= 2;
            int deltaY = stack[--stackTop];
            int deltaX = stack[--stackTop];
            int translateY = stack[--stackTop];
            int translateX = stack[--stackTop];
            int height = screenHeight = stack[stackTop - 1];
            int width = screenWidth = stack[stackTop - 2];
            graphics.translate(-translateX, -translateY);
            setClipRect(graphics, 0, 0, width, height);
            offsetX -= deltaX;
            offsetY -= deltaY;
            long rect2;
            int rectHeight2 = (int) (rect2 = RectLayout.rect21) & 0xffff;
            int rectWidth2 = (int) (rect2 >> 16) & 0xffff;
            int rectY2 = ((int) (rect2 >> 32) & 0xffff) - offsetY;
            int rectX2;
            pushDrawState((rectX2 = ((int) (rect2 >> 48) & 0xffff) - offsetX) + 0, rectY2 + 2, rectWidth2, rectHeight2, rectX2, rectY2);
            int flags;
            drawTextAligned(1, ((flags = getScreenValue(getLastSelected())) & 0xf0000000) != 536870912 && (flags & 0xf0000000) != 268435456 ? getLeftKeyLabel() : strings[57], 40);
            stackTop -= 2;
            int offsetY2 = stack[--stackTop];
            int offsetX2 = stack[--stackTop];
            int translateY2 = stack[--stackTop];
            int translateX2 = stack[--stackTop];
            int height2 = screenHeight = stack[stackTop - 1];
            int width2 = screenWidth = stack[stackTop - 2];
            graphics.translate(-translateX2, -translateY2);
            setClipRect(graphics, 0, 0, width2, height2);
            offsetX -= offsetX2;
            offsetY -= offsetY2;
            return;
        }
        applyClipState(RectLayout.rect5);
        applyClipState(RectLayout.rect79);
        int flags = getScreenValue(getLastSelected());
        String leftText = getLeftKeyLabel();
        if ((flags & 0xf0000000) == 536870912 || (flags & 0xf0000000) == 268435456) {
            leftText = strings[57];
        }
        String rightText = getRightKeyLabel();
        drawTextAligned(1, leftText, 6);
        if (state != 99 && (state != 157 || levelPaused)) {
            drawTextAligned(1, rightText, 10);
        } else {
            drawSprite(graphics, 285, screenWidth - 15, (screenHeight >> 1) - 3, 0);
        }
        stackTop -= 2;
        int deltaY = stack[--stackTop];
        int deltaX = stack[--stackTop];
        int translateY = stack[--stackTop];
        int translateX = stack[--stackTop];
        int height = screenHeight = stack[stackTop - 1];
        int width = screenWidth = stack[stackTop - 2];
        graphics.translate(-translateX, -translateY);
        setClipRect(graphics, 0, 0, width, height);
        offsetX -= deltaX;
        offsetY -= deltaY;
        stackTop -= 2;
        int offsetY2 = stack[--stackTop];
        int offsetX2 = stack[--stackTop];
        int translateY2 = stack[--stackTop];
        int translateX2 = stack[--stackTop];
        int height2 = screenHeight = stack[stackTop - 1];
        int width2 = screenWidth = stack[stackTop - 2];
        graphics.translate(-translateX2, -translateY2);
        setClipRect(graphics, 0, 0, width2, height2);
        offsetX -= offsetX2;
        offsetY -= offsetY2;
    }

    public static void paintTimedWorldTransitionRepeat() {
        paintTimedWorldTransition();
    }

    public static void paintPanelSlideOut() {
        renderScene(true, false, false, true, true, true);
        drawBoard(graphics, RectLayout.rect77, false, true, false, interpolate(0, -RectLayout.rect77W - RectLayout.rect77X), 0, false);
    }

    public static void paintSidePanelSlideIn() {
        renderScene(true, false, true, true, true, true);
        drawBoard(graphics, RectLayout.rect84, false, true, true, interpolate(RectLayout.rect84X + (screenWidth - (RectLayout.rect84W + RectLayout.rect84X)), 0), 0, false);
    }

    public static void paintAlternateTitle() {
        drawTitleScreen(true, false);
    }

    /**
     * Unlike the other paint methods this one is an instance method. It dispatches playback only
     * during the first 1500 ms of the state, or for the whole state if that is shorter.
     */
    public final void paintAlternateTitleWithoutSoftKeys() {
        drawTitleScreen(true, true);
        int sinceStart = clock.elapsedMs - stateTimer;
        int duration = stateDeadline - stateTimer;
        if ((sinceStart < duration ? sinceStart : duration) < 1500) {
            Command.dispatchPlayback();
        }
    }

    public static void paintBlankTextAlt() {
        showTextWithOptions(null, true, true, false, false);
    }

    public static void paintMessageAlt() {
        showTextWithOptions(strings[17], false, true, true, false);
    }

    public static void paintAlternateTitleStatic() {
        renderScene(true, false, true, true, false, true);
        long titleRegion = RectLayout.rect139;
        drawLabel(titleRegion, strings[8], 0, 0);
        int state = scrollRange;
        if (RectLayout.swapped && !isPaused()) {
            long rect;
            int rectHeight = (int) (rect = RectLayout.rect21) & 0xffff;
            int rectWidth = (int) (rect >> 16) & 0xffff;
            int rectY = ((int) (rect >> 32) & 0xffff) - offsetY;
            int rectX;
            pushDrawState((rectX = ((int) (rect >> 48) & 0xffff) - offsetX) + 0, rectY + 0, rectWidth, rectHeight, rectX, rectY);
            String rightText = getRightKeyLabel();
            if (state == 99) {
                drawSprite(graphics, 285, screenWidth - 15, (RectLayout.rect41H >> 1) - 3, 0);
            } else {
                drawTextAligned(1, rightText, 24);
            }
            stackTop -= 2;
            int deltaY = stack[--stackTop];
            int deltaX = stack[--stackTop];
            int translateY = stack[--stackTop];
            int translateX = stack[--stackTop];
            int height = screenHeight = stack[stackTop - 1];
            int width = screenWidth = stack[stackTop - 2];
            graphics.translate(-translateX, -translateY);
            setClipRect(graphics, 0, 0, width, height);
            offsetX -= deltaX;
            offsetY -= deltaY;
            long rect2;
            int rectHeight2 = (int) (rect2 = RectLayout.rect21) & 0xffff;
            int rectWidth2 = (int) (rect2 >> 16) & 0xffff;
            int rectY2 = ((int) (rect2 >> 32) & 0xffff) - offsetY;
            int rectX2;
            pushDrawState((rectX2 = ((int) (rect2 >> 48) & 0xffff) - offsetX) + 0, rectY2 + 2, rectWidth2, rectHeight2, rectX2, rectY2);
            int flags;
            drawTextAligned(1, ((flags = getScreenValue(getLastSelected())) & 0xf0000000) != 536870912 && (flags & 0xf0000000) != 268435456 ? getLeftKeyLabel() : strings[57], 40);
            stackTop -= 2;
            int offsetY2 = stack[--stackTop];
            int offsetX2 = stack[--stackTop];
            int translateY2 = stack[--stackTop];
            int translateX2 = stack[--stackTop];
            int height2 = screenHeight = stack[stackTop - 1];
            int width2 = screenWidth = stack[stackTop - 2];
            graphics.translate(-translateX2, -translateY2);
            setClipRect(graphics, 0, 0, width2, height2);
            offsetX -= offsetX2;
            offsetY -= offsetY2;
            return;
        }
        applyClipState(RectLayout.rect5);
        applyClipState(RectLayout.rect79);
        int flags = getScreenValue(getLastSelected());
        String leftText = getLeftKeyLabel();
        if ((flags & 0xf0000000) == 536870912 || (flags & 0xf0000000) == 268435456) {
            leftText = strings[57];
        }
        String rightText = getRightKeyLabel();
        drawTextAligned(1, leftText, 6);
        if (state != 99 && (state != 157 || levelPaused)) {
            drawTextAligned(1, rightText, 10);
        } else {
            drawSprite(graphics, 285, screenWidth - 15, (screenHeight >> 1) - 3, 0);
        }
        stackTop -= 2;
        int deltaY = stack[--stackTop];
        int deltaX = stack[--stackTop];
        int translateY = stack[--stackTop];
        int translateX = stack[--stackTop];
        int height = screenHeight = stack[stackTop - 1];
        int width = screenWidth = stack[stackTop - 2];
        graphics.translate(-translateX, -translateY);
        setClipRect(graphics, 0, 0, width, height);
        offsetX -= deltaX;
        offsetY -= deltaY;
        stackTop -= 2;
        int offsetY2 = stack[--stackTop];
        int offsetX2 = stack[--stackTop];
        int translateY2 = stack[--stackTop];
        int translateX2 = stack[--stackTop];
        int height2 = screenHeight = stack[stackTop - 1];
        int width2 = screenWidth = stack[stackTop - 2];
        graphics.translate(-translateX2, -translateY2);
        setClipRect(graphics, 0, 0, width2, height2);
        offsetX -= offsetX2;
        offsetY -= offsetY2;
    }

    public static final void updateStatusMessage(int index) {
        // When hasSelection() is false, statusText keeps its previous value.
        if (isRedrawPending()) {
            // A negative index shows strings[158]. Otherwise index must be below labels.length.
            if (index < 0) {
                statusText = strings[158];
                return;
            }
            String prefix = strings[115];
            textBuffer.setLength(0);
            if (prefix != null) {
                textBuffer.append(prefix);
            }
            // The item name is substituted into the prefix held in textBuffer.
            replaceParam(textBuffer, 0, labels[index]);
            statusText = textBuffer.toString();
        }
    }

    public static void paintSelection() {
        int index;
        // A negative index also switches the fifth background flag on.
        updateStatusMessage(index = getNextItemIndex());
        renderScene(true, false, false, true, index < 0, true);
        if (statusText != null) {
            // A message at least half the screen wide is offset by 16, except strings[158], which
            // is compared by content.
            drawLabel(RectLayout.rect139, statusText, !statusText.equals(strings[158]) && textWidth(0, statusText) >= ScreenConfig.screenWidth >> 1 ? 16 : 0, 0);
        }
        int state = scrollRange;
        if (RectLayout.swapped && !isPaused()) {
            long rect;
            int rectHeight = (int) (rect = RectLayout.rect21) & 0xffff;
            int rectWidth = (int) (rect >> 16) & 0xffff;
            int rectY = ((int) (rect >> 32) & 0xffff) - offsetY;
            int rectX;
            pushDrawState((rectX = ((int) (rect >> 48) & 0xffff) - offsetX) + 0, rectY + 0, rectWidth, rectHeight, rectX, rectY);
            String rightText = getRightKeyLabel();
            if (state == 99) {
                drawSprite(graphics, 285, screenWidth - 15, (RectLayout.rect41H >> 1) - 3, 0);
            } else {
                drawTextAligned(1, rightText, 24);
            }
            stackTop -= 2;
            int deltaY = stack[--stackTop];
            int deltaX = stack[--stackTop];
            int translateY = stack[--stackTop];
            int translateX = stack[--stackTop];
            int height = screenHeight = stack[stackTop - 1];
            int width = screenWidth = stack[stackTop - 2];
            graphics.translate(-translateX, -translateY);
            setClipRect(graphics, 0, 0, width, height);
            offsetX -= deltaX;
            offsetY -= deltaY;
            long rect2;
            int rectHeight2 = (int) (rect2 = RectLayout.rect21) & 0xffff;
            int rectWidth2 = (int) (rect2 >> 16) & 0xffff;
            int rectY2 = ((int) (rect2 >> 32) & 0xffff) - offsetY;
            int rectX2;
            pushDrawState((rectX2 = ((int) (rect2 >> 48) & 0xffff) - offsetX) + 0, rectY2 + 2, rectWidth2, rectHeight2, rectX2, rectY2);
            int flags;
            drawTextAligned(1, ((flags = getScreenValue(getLastSelected())) & 0xf0000000) != 536870912 && (flags & 0xf0000000) != 268435456 ? getLeftKeyLabel() : strings[57], 40);
            stackTop -= 2;
            int offsetY2 = stack[--stackTop];
            int offsetX2 = stack[--stackTop];
            int translateY2 = stack[--stackTop];
            int translateX2 = stack[--stackTop];
            int height2 = screenHeight = stack[stackTop - 1];
            int width2 = screenWidth = stack[stackTop - 2];
            graphics.translate(-translateX2, -translateY2);
            setClipRect(graphics, 0, 0, width2, height2);
            offsetX -= offsetX2;
            offsetY -= offsetY2;
            return;
        }
        applyClipState(RectLayout.rect5);
        applyClipState(RectLayout.rect79);
        int flags = getScreenValue(getLastSelected());
        String leftText = getLeftKeyLabel();
        if ((flags & 0xf0000000) == 536870912 || (flags & 0xf0000000) == 268435456) {
            leftText = strings[57];
        }
        String rightText = getRightKeyLabel();
        drawTextAligned(1, leftText, 6);
        if (state != 99 && (state != 157 || levelPaused)) {
            drawTextAligned(1, rightText, 10);
        } else {
            drawSprite(graphics, 285, screenWidth - 15, (screenHeight >> 1) - 3, 0);
        }
        stackTop -= 2;
        int deltaY = stack[--stackTop];
        int deltaX = stack[--stackTop];
        int translateY = stack[--stackTop];
        int translateX = stack[--stackTop];
        int height = screenHeight = stack[stackTop - 1];
        int width = screenWidth = stack[stackTop - 2];
        graphics.translate(-translateX, -translateY);
        setClipRect(graphics, 0, 0, width, height);
        offsetX -= deltaX;
        offsetY -= deltaY;
        stackTop -= 2;
        int offsetY2 = stack[--stackTop];
        int offsetX2 = stack[--stackTop];
        int translateY2 = stack[--stackTop];
        int translateX2 = stack[--stackTop];
        int height2 = screenHeight = stack[stackTop - 1];
        int width2 = screenWidth = stack[stackTop - 2];
        graphics.translate(-translateX2, -translateY2);
        setClipRect(graphics, 0, 0, width2, height2);
        offsetX -= offsetX2;
        offsetY -= offsetY2;
    }

    /**
     * Bar offsets are minus barHeight for the top bar and plus barHeight for the bottom bar. When
     * showTopOnly is true, the top bar is skipped and the bottom bar is drawn regardless of
     * hideBottom.
     */
    public static final void drawButtons(boolean hideBottom, boolean showTopOnly) {
        int barHeight = computeTimeBar(true);
        if (!showTopOnly) {
            drawPackedSprite(RectLayout.rect149, 0, -barHeight, 0, false);
        }
        if (!hideBottom || showTopOnly) {
            drawPackedSprite(RectLayout.rect10, 1, barHeight, 0, false);
        }
    }

    // maps the time spent in the current state onto the range from..to
    public static int interpolate(int from, int to) {
        int sinceStart = clock.elapsedMs - stateTimer;
        int duration = stateDeadline - stateTimer;
        return from + fixedScale(((sinceStart < duration ? sinceStart : duration) << 7) / getSpanLength(), to - from);
    }

    public static final void paintNotice() {
        // One region is applied and popped once below. The fill makes the whole region white
        // before the text is drawn.
        applyClipState(RectLayout.rect152);
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        drawTextAligned(0, strings[150], 3);
        stackTop -= 2;
        int deltaY = stack[--stackTop];
        int deltaX = stack[--stackTop];
        int translateY = stack[--stackTop];
        int translateX = stack[--stackTop];
        int height = screenHeight = stack[stackTop - 1];
        int width = screenWidth = stack[stackTop - 2];
        graphics.translate(-translateX, -translateY);
        setClipRect(graphics, 0, 0, width, height);
        offsetX -= deltaX;
        offsetY -= deltaY;
    }

    public static void enterFirstState() {
        changeScreen(1);
    }
}
