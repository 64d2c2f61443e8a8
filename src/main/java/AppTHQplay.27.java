import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AppTHQplay extends MIDlet implements Runnable {
    public static int tickRate = 60;
    public static Graphics gfx;
    public static int clipWidth;
    public static int clipHeight;
    public static int originX;
    public static int originY;
    // saved clip regions: width, height, translate x/y and origin offsets per entry
    public static int[] clipStack = new int[72];
    /**
     * Index of the next free slot in clipStack. The top entry's width and height are the two ints
     * just below it. With six ints per entry, the 72 slots hold 12 nested entries.
     */
    public static int clipStackTop;
    public static final String[] strings = new String[351];
    private static byte[][] dataBlocks;
    public static int stateCounter;
    private static long savedTime;
    public static int[][] valueTable;
    public static int pendingCommand;
    public static int score;
    public static int volume;
    public static int stage;
    public static int frameCount;
    public static final Stopwatch timer;
    public static int currentState;
    public static int stateStartTime;
    public static int stateEndTime;
    public static int backgroundX;
    public static int backgroundY;
    public static int selectedItem;
    public static int effectAreaTop;
    public static int effectAreaHeight;
    public static int displayCount;
    public static StringBuffer textBuffer;
    public static int displayCountUnused;
    public static Image backgroundImage;
    public static byte displayMode;
    public static boolean soundOn;
    public static boolean vibrationOn;
    public static byte[] leftKeyData;
    public static byte[] rightKeyData;
    public static String[] itemNames;
    public static boolean rightKeyEnabled;
    public static byte effectMode;
    public static String statusMessage;
    private static String cachedText;

    /**
     * Draws the title screen: background, optional soft keys, title string 8 when alternate and 7
     * otherwise, the bars, then the soft-key labels. Both exits pop exactly the two entries pushed
     * inside them, so the caller's clip, translation and origin are unchanged on return.
     */
    private static void drawTitleScreen(boolean alternate, boolean skipSoftKeys) {
        drawStateBackground(true, false, alternate, true, false, true);
        if (!skipSoftKeys) {
            drawSoftKeys(null, false, true, alternate);
        }
        long titleRegion = Layout.titleRegion;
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
        int state = currentState;
        // The touch path draws each soft key in its own rectangle and returns early. The other
        // path applies two nested regions and pops both at the end. This soft-key block is
        // repeated in paintTimedWorldTransition, paintAlternateTitleStatic and paintSelection, so
        // all four copies must be changed together.
        if (Layout.touchLayout && !isSoftKeyBarHidden()) {
            long rect;
            // softKeyRect packs four unsigned 16-bit fields: x in bits 48-63, y in 32-47, width in
            // 16-31 and height in 0-15. For example, x=10, y=300, w=240, h=20 is
            // 0x000A012C00F00014.
            int rectHeight = (int) (rect = Layout.softKeyRect) & 0xffff;
            int rectWidth = (int) (rect >> 16) & 0xffff;
            // Subtracting the current origin turns the packed absolute position into one relative
            // to the active translation.
            int rectY = ((int) (rect >> 32) & 0xffff) - originY;
            int rectX;
            pushDrawState((rectX = ((int) (rect >> 48) & 0xffff) - originX) + 0, rectY + 0, rectWidth, rectHeight, rectX, rectY);
            String rightText = rightSoftKeyText();
            if (state == 99) {
                // The right key shows sprite 285 instead of text in state 99. It sits 15 px in
                // from the right edge and is centred vertically, 3 px above the middle.
                drawSprite(gfx, 285, clipWidth - 15, (Layout.softKeyBarHeight >> 1) - 3, 0);
            } else {
                drawTextAligned(1, rightText, 24);
            }
            // restore the clip region saved by pushDrawState
            clipStackTop -= 2;
            // Entries are popped in reverse of the order they were pushed. The first `-= 2` skips
            // the popped entry's own width and height.
            int offsetY = clipStack[--clipStackTop];
            int offsetX = clipStack[--clipStackTop];
            int translateY = clipStack[--clipStackTop];
            int translateX = clipStack[--clipStackTop];
            // The width and height restored here belong to the entry below the popped one and are
            // read without popping. At least one earlier entry must remain, or these reads index
            // below zero.
            int height = clipHeight = clipStack[clipStackTop - 1];
            int width = clipWidth = clipStack[clipStackTop - 2];
            // The translation has to be undone before setClipRect, because the clip is set in the
            // current translated coordinates.
            gfx.translate(-translateX, -translateY);
            setClipRect(gfx, 0, 0, width, height);
            originX -= offsetX;
            originY -= offsetY;
            long rect2;
            // The rectangle is decoded again because the pop above changed originX and originY,
            // which the relative position depends on.
            int rectHeight2 = (int) (rect2 = Layout.softKeyRect) & 0xffff;
            int rectWidth2 = (int) (rect2 >> 16) & 0xffff;
            int rectY2 = ((int) (rect2 >> 32) & 0xffff) - originY;
            int rectX2;
            // The second rectangle is pushed 2 px lower in its translate argument, while the
            // origin offsets stay unshifted.
            pushDrawState((rectX2 = ((int) (rect2 >> 48) & 0xffff) - originX) + 0, rectY2 + 2, rectWidth2, rectHeight2, rectX2, rectY2);
            int flags;
            // When the top four bits of the left command's flags are 0x10000000 or 0x20000000,
            // strings[57] replaces the left soft-key text.
            drawTextAligned(1, ((flags = commandFlags(leftSoftKeyCommand())) & 0xf0000000) != 536870912 && (flags & 0xf0000000) != 268435456 ? leftSoftKeyText() : strings[57], 40);
            clipStackTop -= 2;
            int offsetY2 = clipStack[--clipStackTop];
            int offsetX2 = clipStack[--clipStackTop];
            int translateY2 = clipStack[--clipStackTop];
            int translateX2 = clipStack[--clipStackTop];
            int height2 = clipHeight = clipStack[clipStackTop - 1];
            int width2 = clipWidth = clipStack[clipStackTop - 2];
            gfx.translate(-translateX2, -translateY2);
            setClipRect(gfx, 0, 0, width2, height2);
            originX -= offsetX2;
            originY -= offsetY2;
            return;
        }
        // The two pops at the end of this method must balance these two region calls. An unmatched
        // call leaves clipStackTop off by one entry.
        applyClipState(Layout.softKeyBarRegion);
        applyClipState(Layout.softKeyTextRegion);
        int flags = commandFlags(leftSoftKeyCommand());
        String leftText = leftSoftKeyText();
        if ((flags & 0xf0000000) == 536870912 || (flags & 0xf0000000) == 268435456) {
            leftText = strings[57];
        }
        String rightText = rightSoftKeyText();
        drawTextAligned(1, leftText, 6);
        // In this path the right text is also replaced by the sprite in state 157 while
        // rightKeyEnabled is false. The touch path checks only state 99.
        if (state != 99 && (state != 157 || rightKeyEnabled)) {
            drawTextAligned(1, rightText, 10);
        } else {
            drawSprite(gfx, 285, clipWidth - 15, (clipHeight >> 1) - 3, 0);
        }
        clipStackTop -= 2;
        int offsetY = clipStack[--clipStackTop];
        int offsetX = clipStack[--clipStackTop];
        int translateY = clipStack[--clipStackTop];
        int translateX = clipStack[--clipStackTop];
        int height = clipHeight = clipStack[clipStackTop - 1];
        int width = clipWidth = clipStack[clipStackTop - 2];
        gfx.translate(-translateX, -translateY);
        setClipRect(gfx, 0, 0, width, height);
        originX -= offsetX;
        originY -= offsetY;
        clipStackTop -= 2;
        int offsetY2 = clipStack[--clipStackTop];
        int offsetX2 = clipStack[--clipStackTop];
        int translateY2 = clipStack[--clipStackTop];
        int translateX2 = clipStack[--clipStackTop];
        int height2 = clipHeight = clipStack[clipStackTop - 1];
        int width2 = clipWidth = clipStack[clipStackTop - 2];
        gfx.translate(-translateX2, -translateY2);
        setClipRect(gfx, 0, 0, width2, height2);
        originX -= offsetX2;
        originY -= offsetY2;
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
        // elapsed drives the header slide below; the timer fields drive the view progress.
        int elapsed = elapsedInState();
        // Anchor 20 is Graphics.TOP | Graphics.LEFT.
        gfx.drawImage(backgroundImage, backgroundX, backgroundY, 20);
        int progress;
        if (timed) {
            // In the timed path, progress is milliseconds divided by 10, clamped at the state's
            // end. For example, 2500 ms gives 250, so the view receives 749.
            int sinceStart = timer.elapsedMs - stateStartTime;
            int duration = stateEndTime - stateStartTime;
            // progress reaches 999 only when the duration is about 9990 ms; a shorter duration
            // stops short of it.
            progress = (sinceStart < duration ? sinceStart : duration) / 10;
        } else {
            progress = interpolate(0, 999);
        }
        drawGameView(999 - progress, true, true, false, true, true, false, 0);
        drawOverlay(gfx);
        Command.dispatchPlayback();
        if (elapsed < 500) {
            setPaused(true, false);
            int startX = -Layout.headerSpriteWidth - Layout.headerSpriteMargin;
            // fraction falls from 128 at elapsed 0, through 64 at 250 ms, to 0 at 500 ms. After
            // 500 ms the header sprite is no longer drawn.
            int fraction = (500 - elapsed << 7) / 500;
            int spriteX = startX + fixedScale(fraction, 0 - startX);
            int startY;
            // The vertical start is twice headerSpriteY, and the sprite moves from there in step
            // with the horizontal slide.
            int spriteY = (startY = Layout.headerSpriteY << 1) + fixedScale(fraction, 0 - startY);
            drawSpriteLayer(gfx, Layout.headerSprite, false, true, false, spriteX, spriteY, false);
        }
    }

    public static void paintWorldTransition() {
        drawWorldTransition(false);
    }

    public static void paintHeaderSlideIn() {
        drawStateBackground(true, false, false, true, true, true);
        drawSpriteLayer(gfx, Layout.headerSprite, false, true, false, interpolate(-Layout.headerSpriteWidth - Layout.headerSpriteMargin, 0), 0, false);
    }

    public static void paintHeaderSlideOut() {
        drawStateBackground(true, false, false, true, true, true);
        drawSpriteLayer(gfx, Layout.headerSprite, false, true, false, interpolate(0, -Layout.headerSpriteWidth - Layout.headerSpriteMargin), 0, false);
    }

    public static void paintCounter() {
        drawBackdrop(stage * 333, false, true, false);
        // Effects run on a frame cadence. Every 128th frame schedules tick 3 unless effectMode is
        // 2. Otherwise every 32nd frame places an effect at a random point, and every 4th frame
        // resumes with 6 when effectMode is 0 and 2 otherwise. When effectMode is 2, the 128th
        // frames fall through to the 32-frame branch.
        if ((frameCount & 0x7f) == 0 && effectMode != 2) {
            Command.scheduleTick(3);
        } else if ((frameCount & 0x1f) == 0) {
            // X is picked in [clipWidth/4, 3*clipWidth/4). clipWidth must be at least 2 and
            // effectAreaHeight at least 4, or the remainder divides by zero.
            int minX = clipWidth >> 2;
            int rangeX = clipWidth >> 1;
            int randomX;
            // The pixel value is multiplied by 49152/16 = 3072. For example, 60 px becomes 184320.
            int effectX = (minX + ((randomX = Stopwatch.nextRandom()) < 0 ? -randomX : randomX) % rangeX) * 49152 / 16;
            int areaTop = AppTHQplay.effectAreaTop;
            // Y is picked in [effectAreaTop, effectAreaTop + effectAreaHeight/4).
            int rangeY = effectAreaHeight >> 2;
            int randomY;
            Command.scheduleAt(effectX, (areaTop + ((randomY = Stopwatch.nextRandom()) < 0 ? -randomY : randomY) % rangeY) * 49152 / 16, 256);
        } else if ((frameCount & 3) == 0) {
            Command.scheduleResume(effectMode == 0 ? 6 : 2);
        }
        Graphics screen;
        (screen = AppTHQplay.gfx).setColor(16777215);
        // The white strip grows from 0 to the soft-key bar height over the state.
        screen.fillRect(0, 0, clipWidth, interpolate(0, Layout.softKeyBarHeight));
        int count = AppTHQplay.displayCount;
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
        applyClipState(Layout.counterRegion);
        String valueText = countText;
        // The start offset is the caption width plus the number width, measured before the
        // trailing space is appended, so the text slides in from the left to x=3.
        int slideX = interpolate(-(textWidth(0, textBuffer.toString()) + textWidth(0, countText)), 0);
        textBuffer.append(" ");
        int textX = 3 + slideX;
        int textY = (clipHeight >> 1) + 0;
        String captionText = textBuffer.toString();
        // drawString returns the drawn width, which places the number directly after the caption
        // and its space.
        int captionWidth = drawString(2, AppTHQplay.gfx, captionText, textX, textY, 6);
        drawString(0, AppTHQplay.gfx, valueText, captionWidth + textX, textY, 6);
        // This single pop matches the one applyClipState above.
        clipStackTop -= 2;
        int offsetY = clipStack[--clipStackTop];
        int offsetX = clipStack[--clipStackTop];
        int translateY = clipStack[--clipStackTop];
        int translateX = clipStack[--clipStackTop];
        int height = clipHeight = clipStack[clipStackTop - 1];
        int width = clipWidth = clipStack[clipStackTop - 2];
        AppTHQplay.gfx.translate(-translateX, -translateY);
        setClipRect(AppTHQplay.gfx, 0, 0, width, height);
        originX -= offsetX;
        originY -= offsetY;
    }

    public static void paintPanelSlideIn() {
        drawStateBackground(true, false, false, true, true, true);
        drawSpriteLayer(gfx, Layout.headerSprite, false, true, false, interpolate(-Layout.headerSpriteWidth - Layout.headerSpriteMargin, 0), 0, false);
    }

    public static void paintHeaderSlideOutWithTitle() {
        drawStateBackground(true, false, true, true, true, true);
        drawSpriteLayer(gfx, Layout.headerSprite, false, true, false, interpolate(0, -Layout.headerSpriteWidth - Layout.headerSpriteMargin), 0, false);
        drawLabel(Layout.titleRegion, strings[7], interpolate(0, -clipWidth), 0);
    }

    public static void paintSidePanelSlideInWithTitle() {
        drawStateBackground(true, false, true, true, true, true);
        drawSpriteLayer(gfx, Layout.sidePanelSprite, false, true, true, interpolate(Layout.sidePanelMargin + (clipWidth - (Layout.sidePanelWidth + Layout.sidePanelMargin)), 0), 0, false);
        drawLabel(Layout.titleRegion, strings[8], interpolate(clipWidth, 0), 0);
    }

    public static void paintSidePanelSlideOutWithTitle() {
        drawStateBackground(true, false, false, true, true, true);
        drawSpriteLayer(gfx, Layout.sidePanelSprite, false, true, true, interpolate(0, Layout.sidePanelMargin + (clipWidth - (Layout.sidePanelWidth + Layout.sidePanelMargin))), 0, false);
        drawLabel(Layout.titleRegion, strings[8], interpolate(0, clipWidth), 0);
    }

    public static void paintHeaderSlideInWithTitle() {
        drawStateBackground(true, false, false, true, true, true);
        drawSpriteLayer(gfx, Layout.headerSprite, false, true, false, interpolate(-Layout.headerSpriteWidth - Layout.headerSpriteMargin, 0), 0, false);
        drawLabel(Layout.titleRegion, strings[7], interpolate(-clipWidth, 0), 0);
    }

    public static void paintTimedWorldTransition() {
        drawWorldTransition(true);
        int state = currentState;
        if (Layout.touchLayout && !isSoftKeyBarHidden()) {
            long rect;
            int rectHeight = (int) (rect = Layout.softKeyRect) & 0xffff;
            int rectWidth = (int) (rect >> 16) & 0xffff;
            int rectY = ((int) (rect >> 32) & 0xffff) - originY;
            int rectX;
            pushDrawState((rectX = ((int) (rect >> 48) & 0xffff) - originX) + 0, rectY + 0, rectWidth, rectHeight, rectX, rectY);
            String rightText = rightSoftKeyText();
            if (state == 99) {
                drawSprite(gfx, 285, clipWidth - 15, (Layout.softKeyBarHeight >> 1) - 3, 0);
            } else {
                drawTextAligned(1, rightText, 24);
            }
            clipStackTop -= 2;
            int offsetY = clipStack[--clipStackTop];
            int offsetX = clipStack[--clipStackTop];
            int translateY = clipStack[--clipStackTop];
            int translateX = clipStack[--clipStackTop];
            int height = clipHeight = clipStack[clipStackTop - 1];
            int width = clipWidth = clipStack[clipStackTop - 2];
            gfx.translate(-translateX, -translateY);
            setClipRect(gfx, 0, 0, width, height);
            originX -= offsetX;
            originY -= offsetY;
            long rect2;
            int rectHeight2 = (int) (rect2 = Layout.softKeyRect) & 0xffff;
            int rectWidth2 = (int) (rect2 >> 16) & 0xffff;
            int rectY2 = ((int) (rect2 >> 32) & 0xffff) - originY;
            int rectX2;
            pushDrawState((rectX2 = ((int) (rect2 >> 48) & 0xffff) - originX) + 0, rectY2 + 2, rectWidth2, rectHeight2, rectX2, rectY2);
            int flags;
            drawTextAligned(1, ((flags = commandFlags(leftSoftKeyCommand())) & 0xf0000000) != 536870912 && (flags & 0xf0000000) != 268435456 ? leftSoftKeyText() : strings[57], 40);
            clipStackTop -= 2;
            int offsetY2 = clipStack[--clipStackTop];
            int offsetX2 = clipStack[--clipStackTop];
            int translateY2 = clipStack[--clipStackTop];
            int translateX2 = clipStack[--clipStackTop];
            int height2 = clipHeight = clipStack[clipStackTop - 1];
            int width2 = clipWidth = clipStack[clipStackTop - 2];
            gfx.translate(-translateX2, -translateY2);
            setClipRect(gfx, 0, 0, width2, height2);
            originX -= offsetX2;
            originY -= offsetY2;
            return;
        }
        applyClipState(Layout.softKeyBarRegion);
        applyClipState(Layout.softKeyTextRegion);
        int flags = commandFlags(leftSoftKeyCommand());
        String leftText = leftSoftKeyText();
        if ((flags & 0xf0000000) == 536870912 || (flags & 0xf0000000) == 268435456) {
            leftText = strings[57];
        }
        String rightText = rightSoftKeyText();
        drawTextAligned(1, leftText, 6);
        if (state != 99 && (state != 157 || rightKeyEnabled)) {
            drawTextAligned(1, rightText, 10);
        } else {
            drawSprite(gfx, 285, clipWidth - 15, (clipHeight >> 1) - 3, 0);
        }
        clipStackTop -= 2;
        int offsetY = clipStack[--clipStackTop];
        int offsetX = clipStack[--clipStackTop];
        int translateY = clipStack[--clipStackTop];
        int translateX = clipStack[--clipStackTop];
        int height = clipHeight = clipStack[clipStackTop - 1];
        int width = clipWidth = clipStack[clipStackTop - 2];
        gfx.translate(-translateX, -translateY);
        setClipRect(gfx, 0, 0, width, height);
        originX -= offsetX;
        originY -= offsetY;
        clipStackTop -= 2;
        int offsetY2 = clipStack[--clipStackTop];
        int offsetX2 = clipStack[--clipStackTop];
        int translateY2 = clipStack[--clipStackTop];
        int translateX2 = clipStack[--clipStackTop];
        int height2 = clipHeight = clipStack[clipStackTop - 1];
        int width2 = clipWidth = clipStack[clipStackTop - 2];
        gfx.translate(-translateX2, -translateY2);
        setClipRect(gfx, 0, 0, width2, height2);
        originX -= offsetX2;
        originY -= offsetY2;
    }

    public static void paintTimedWorldTransitionRepeat() {
        paintTimedWorldTransition();
    }

    public static void paintPanelSlideOut() {
        drawStateBackground(true, false, false, true, true, true);
        drawSpriteLayer(gfx, Layout.headerSprite, false, true, false, interpolate(0, -Layout.headerSpriteWidth - Layout.headerSpriteMargin), 0, false);
    }

    public static void paintSidePanelSlideIn() {
        drawStateBackground(true, false, true, true, true, true);
        drawSpriteLayer(gfx, Layout.sidePanelSprite, false, true, true, interpolate(Layout.sidePanelMargin + (clipWidth - (Layout.sidePanelWidth + Layout.sidePanelMargin)), 0), 0, false);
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
        int sinceStart = timer.elapsedMs - stateStartTime;
        int duration = stateEndTime - stateStartTime;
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
        drawStateBackground(true, false, true, true, false, true);
        long titleRegion = Layout.titleRegion;
        drawLabel(titleRegion, strings[8], 0, 0);
        int state = currentState;
        if (Layout.touchLayout && !isSoftKeyBarHidden()) {
            long rect;
            int rectHeight = (int) (rect = Layout.softKeyRect) & 0xffff;
            int rectWidth = (int) (rect >> 16) & 0xffff;
            int rectY = ((int) (rect >> 32) & 0xffff) - originY;
            int rectX;
            pushDrawState((rectX = ((int) (rect >> 48) & 0xffff) - originX) + 0, rectY + 0, rectWidth, rectHeight, rectX, rectY);
            String rightText = rightSoftKeyText();
            if (state == 99) {
                drawSprite(gfx, 285, clipWidth - 15, (Layout.softKeyBarHeight >> 1) - 3, 0);
            } else {
                drawTextAligned(1, rightText, 24);
            }
            clipStackTop -= 2;
            int offsetY = clipStack[--clipStackTop];
            int offsetX = clipStack[--clipStackTop];
            int translateY = clipStack[--clipStackTop];
            int translateX = clipStack[--clipStackTop];
            int height = clipHeight = clipStack[clipStackTop - 1];
            int width = clipWidth = clipStack[clipStackTop - 2];
            gfx.translate(-translateX, -translateY);
            setClipRect(gfx, 0, 0, width, height);
            originX -= offsetX;
            originY -= offsetY;
            long rect2;
            int rectHeight2 = (int) (rect2 = Layout.softKeyRect) & 0xffff;
            int rectWidth2 = (int) (rect2 >> 16) & 0xffff;
            int rectY2 = ((int) (rect2 >> 32) & 0xffff) - originY;
            int rectX2;
            pushDrawState((rectX2 = ((int) (rect2 >> 48) & 0xffff) - originX) + 0, rectY2 + 2, rectWidth2, rectHeight2, rectX2, rectY2);
            int flags;
            drawTextAligned(1, ((flags = commandFlags(leftSoftKeyCommand())) & 0xf0000000) != 536870912 && (flags & 0xf0000000) != 268435456 ? leftSoftKeyText() : strings[57], 40);
            clipStackTop -= 2;
            int offsetY2 = clipStack[--clipStackTop];
            int offsetX2 = clipStack[--clipStackTop];
            int translateY2 = clipStack[--clipStackTop];
            int translateX2 = clipStack[--clipStackTop];
            int height2 = clipHeight = clipStack[clipStackTop - 1];
            int width2 = clipWidth = clipStack[clipStackTop - 2];
            gfx.translate(-translateX2, -translateY2);
            setClipRect(gfx, 0, 0, width2, height2);
            originX -= offsetX2;
            originY -= offsetY2;
            return;
        }
        applyClipState(Layout.softKeyBarRegion);
        applyClipState(Layout.softKeyTextRegion);
        int flags = commandFlags(leftSoftKeyCommand());
        String leftText = leftSoftKeyText();
        if ((flags & 0xf0000000) == 536870912 || (flags & 0xf0000000) == 268435456) {
            leftText = strings[57];
        }
        String rightText = rightSoftKeyText();
        drawTextAligned(1, leftText, 6);
        if (state != 99 && (state != 157 || rightKeyEnabled)) {
            drawTextAligned(1, rightText, 10);
        } else {
            drawSprite(gfx, 285, clipWidth - 15, (clipHeight >> 1) - 3, 0);
        }
        clipStackTop -= 2;
        int offsetY = clipStack[--clipStackTop];
        int offsetX = clipStack[--clipStackTop];
        int translateY = clipStack[--clipStackTop];
        int translateX = clipStack[--clipStackTop];
        int height = clipHeight = clipStack[clipStackTop - 1];
        int width = clipWidth = clipStack[clipStackTop - 2];
        gfx.translate(-translateX, -translateY);
        setClipRect(gfx, 0, 0, width, height);
        originX -= offsetX;
        originY -= offsetY;
        clipStackTop -= 2;
        int offsetY2 = clipStack[--clipStackTop];
        int offsetX2 = clipStack[--clipStackTop];
        int translateY2 = clipStack[--clipStackTop];
        int translateX2 = clipStack[--clipStackTop];
        int height2 = clipHeight = clipStack[clipStackTop - 1];
        int width2 = clipWidth = clipStack[clipStackTop - 2];
        gfx.translate(-translateX2, -translateY2);
        setClipRect(gfx, 0, 0, width2, height2);
        originX -= offsetX2;
        originY -= offsetY2;
    }

    public static final void updateStatusMessage(int index) {
        // When hasSelection() is false, statusMessage keeps its previous value.
        if (hasSelection()) {
            // A negative index shows strings[158]. Otherwise index must be below itemNames.length.
            if (index < 0) {
                statusMessage = strings[158];
                return;
            }
            String prefix = strings[115];
            textBuffer.setLength(0);
            if (prefix != null) {
                textBuffer.append(prefix);
            }
            // The item name is substituted into the prefix held in textBuffer.
            substitutePlaceholders(textBuffer, 0, itemNames[index]);
            statusMessage = textBuffer.toString();
        }
    }

    public static void paintSelection() {
        int index;
        // A negative index also switches the fifth background flag on.
        updateStatusMessage(index = selectedIndex());
        drawStateBackground(true, false, false, true, index < 0, true);
        if (statusMessage != null) {
            // A message at least half the screen wide is offset by 16, except strings[158], which
            // is compared by content.
            drawLabel(Layout.titleRegion, statusMessage, !statusMessage.equals(strings[158]) && textWidth(0, statusMessage) >= ScreenMetrics.screenWidth >> 1 ? 16 : 0, 0);
        }
        int state = currentState;
        if (Layout.touchLayout && !isSoftKeyBarHidden()) {
            long rect;
            int rectHeight = (int) (rect = Layout.softKeyRect) & 0xffff;
            int rectWidth = (int) (rect >> 16) & 0xffff;
            int rectY = ((int) (rect >> 32) & 0xffff) - originY;
            int rectX;
            pushDrawState((rectX = ((int) (rect >> 48) & 0xffff) - originX) + 0, rectY + 0, rectWidth, rectHeight, rectX, rectY);
            String rightText = rightSoftKeyText();
            if (state == 99) {
                drawSprite(gfx, 285, clipWidth - 15, (Layout.softKeyBarHeight >> 1) - 3, 0);
            } else {
                drawTextAligned(1, rightText, 24);
            }
            clipStackTop -= 2;
            int offsetY = clipStack[--clipStackTop];
            int offsetX = clipStack[--clipStackTop];
            int translateY = clipStack[--clipStackTop];
            int translateX = clipStack[--clipStackTop];
            int height = clipHeight = clipStack[clipStackTop - 1];
            int width = clipWidth = clipStack[clipStackTop - 2];
            gfx.translate(-translateX, -translateY);
            setClipRect(gfx, 0, 0, width, height);
            originX -= offsetX;
            originY -= offsetY;
            long rect2;
            int rectHeight2 = (int) (rect2 = Layout.softKeyRect) & 0xffff;
            int rectWidth2 = (int) (rect2 >> 16) & 0xffff;
            int rectY2 = ((int) (rect2 >> 32) & 0xffff) - originY;
            int rectX2;
            pushDrawState((rectX2 = ((int) (rect2 >> 48) & 0xffff) - originX) + 0, rectY2 + 2, rectWidth2, rectHeight2, rectX2, rectY2);
            int flags;
            drawTextAligned(1, ((flags = commandFlags(leftSoftKeyCommand())) & 0xf0000000) != 536870912 && (flags & 0xf0000000) != 268435456 ? leftSoftKeyText() : strings[57], 40);
            clipStackTop -= 2;
            int offsetY2 = clipStack[--clipStackTop];
            int offsetX2 = clipStack[--clipStackTop];
            int translateY2 = clipStack[--clipStackTop];
            int translateX2 = clipStack[--clipStackTop];
            int height2 = clipHeight = clipStack[clipStackTop - 1];
            int width2 = clipWidth = clipStack[clipStackTop - 2];
            gfx.translate(-translateX2, -translateY2);
            setClipRect(gfx, 0, 0, width2, height2);
            originX -= offsetX2;
            originY -= offsetY2;
            return;
        }
        applyClipState(Layout.softKeyBarRegion);
        applyClipState(Layout.softKeyTextRegion);
        int flags = commandFlags(leftSoftKeyCommand());
        String leftText = leftSoftKeyText();
        if ((flags & 0xf0000000) == 536870912 || (flags & 0xf0000000) == 268435456) {
            leftText = strings[57];
        }
        String rightText = rightSoftKeyText();
        drawTextAligned(1, leftText, 6);
        if (state != 99 && (state != 157 || rightKeyEnabled)) {
            drawTextAligned(1, rightText, 10);
        } else {
            drawSprite(gfx, 285, clipWidth - 15, (clipHeight >> 1) - 3, 0);
        }
        clipStackTop -= 2;
        int offsetY = clipStack[--clipStackTop];
        int offsetX = clipStack[--clipStackTop];
        int translateY = clipStack[--clipStackTop];
        int translateX = clipStack[--clipStackTop];
        int height = clipHeight = clipStack[clipStackTop - 1];
        int width = clipWidth = clipStack[clipStackTop - 2];
        gfx.translate(-translateX, -translateY);
        setClipRect(gfx, 0, 0, width, height);
        originX -= offsetX;
        originY -= offsetY;
        clipStackTop -= 2;
        int offsetY2 = clipStack[--clipStackTop];
        int offsetX2 = clipStack[--clipStackTop];
        int translateY2 = clipStack[--clipStackTop];
        int translateX2 = clipStack[--clipStackTop];
        int height2 = clipHeight = clipStack[clipStackTop - 1];
        int width2 = clipWidth = clipStack[clipStackTop - 2];
        gfx.translate(-translateX2, -translateY2);
        setClipRect(gfx, 0, 0, width2, height2);
        originX -= offsetX2;
        originY -= offsetY2;
    }

    /**
     * Bar offsets are minus barHeight for the top bar and plus barHeight for the bottom bar. When
     * showTopOnly is true, the top bar is skipped and the bottom bar is drawn regardless of
     * hideBottom.
     */
    public static final void drawButtons(boolean hideBottom, boolean showTopOnly) {
        int barHeight = barHeight(true);
        if (!showTopOnly) {
            drawBar(Layout.topBar, 0, -barHeight, 0, false);
        }
        if (!hideBottom || showTopOnly) {
            drawBar(Layout.bottomBar, 1, barHeight, 0, false);
        }
    }

    // maps the time spent in the current state onto the range from..to
    public static int interpolate(int from, int to) {
        int sinceStart = timer.elapsedMs - stateStartTime;
        int duration = stateEndTime - stateStartTime;
        return from + fixedScale(((sinceStart < duration ? sinceStart : duration) << 7) / stateDuration(), to - from);
    }

    public static final void paintNotice() {
        // One region is applied and popped once below. The fill makes the whole region white
        // before the text is drawn.
        applyClipState(Layout.noticeRegion);
        gfx.setColor(16777215);
        gfx.fillRect(0, 0, clipWidth, clipHeight);
        drawTextAligned(0, strings[150], 3);
        clipStackTop -= 2;
        int offsetY = clipStack[--clipStackTop];
        int offsetX = clipStack[--clipStackTop];
        int translateY = clipStack[--clipStackTop];
        int translateX = clipStack[--clipStackTop];
        int height = clipHeight = clipStack[clipStackTop - 1];
        int width = clipWidth = clipStack[clipStackTop - 2];
        gfx.translate(-translateX, -translateY);
        setClipRect(gfx, 0, 0, width, height);
        originX -= offsetX;
        originY -= offsetY;
    }

    public static void enterFirstState() {
        enterState(1);
    }
}
