import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class AppTHQplay extends MIDlet implements Runnable {

    public static final void drawHud(boolean menuFlag, boolean skipIntro, boolean menuOption, boolean hideStatus) {
        int currentScreen;
        // keepBackground is 1 only when a screen is active (hideStatus is false and defaultX is
        // not positive) and that screen is 70, 71 or 72, or outroDone is on with defaultX 0 and
        // the screen is not 131. In every other case, including screen 0, the area is wiped white
        // first.
        int keepBackground = (currentScreen = !hideStatus && defaultX <= 0 ? scrollRange : 0) == 0
                || currentScreen != 71 && currentScreen != 70 && currentScreen != 72
                        && (!outroDone || defaultX != 0 || currentScreen == 131) ? 0 : 1;
        // This pushes a draw state that the six-entry unwind after the branches pops again. Any
        // early return added in between would leave stackTop, offsetX and offsetY shifted for
        // every later frame.
        applyClipState(RectLayout.rect41);
        if (keepBackground == 0) {
            graphics.setColor(16777215);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
        }
        if (!hideStatus && !outroDone && (!boardVisible || defaultX != 0 || currentScreen == 172 || currentScreen == 173
                || currentScreen == 174 || currentScreen == 108 || currentScreen == 109 || currentScreen == 115
                || currentScreen == 110 || currentScreen == 111)) {
            int itemIndex;
            // Item indexes 2 and 3 replace the score line with the remaining-time line. The status
            // line drawn further down only appears for indexes above 3.
            if ((itemIndex = getNextItemIndex()) >= 2 && itemIndex <= 3) {
                String label = strings[333];
                textBuffer.setLength(0);
                if (label != null) {
                    textBuffer.append(label);
                }
                // This is the same remaining-time value computed in drawStatusLine. Both
                // expressions must stay identical or the two displays will disagree.
                String time = formatTime(animTimer - (fixedMul(levelTime << 12, 227555) >> 12));
                textBuffer.append(" ");
                int textY = screenHeight >> 1;
                int labelWidth = drawText(2, graphics, textBuffer.toString(), 3, textY, 6);
                drawText(0, graphics, time, labelWidth + 3, textY, 6);
            } else {
                textBuffer.setLength(0);
                textBuffer.append(score);
                String scoreText = textBuffer.toString();
                textBuffer.setLength(0);
                textBuffer.append(actionTimer);
                String bestText = textBuffer.toString();
                int labelIndex;
                // Difficulty 0 always uses label 334 whatever the column. Otherwise columns 2, 0
                // and 1 pick labels 329, 330 and 331, and any other column falls back to 335.
                if (hintIndex == 0) {
                    labelIndex = 334;
                } else if (softKeyRightX == 2) {
                    labelIndex = 329;
                } else if (softKeyRightX == 0) {
                    labelIndex = 330;
                } else if (softKeyRightX == 1) {
                    labelIndex = 331;
                } else {
                    labelIndex = 335;
                }
                String label;
                if (labelIndex < 0) {
                    label = null;
                } else {
                    label = strings[labelIndex];
                }
                textBuffer.setLength(0);
                if (label != null) {
                    textBuffer.append(label);
                }
                if (hintIndex != 0) {
                    textBuffer.append(" ");
                    int textY = screenHeight >> 1;
                    int labelWidth = drawText(2, graphics, textBuffer.toString(), 3, textY, 6);
                    int scoreWidth = drawText(0, graphics, scoreText, labelWidth + 3, textY, 6);
                    if (bestText != null) {
                        textBuffer.setLength(0);
                        textBuffer.append("/");
                        textBuffer.append(bestText);
                        drawText(0, graphics, textBuffer.toString(), labelWidth + scoreWidth, textY, 6);
                    }
                } else {
                    textBuffer.append(" ");
                    int textY = screenHeight >> 1;
                    int labelWidth = drawText(2, graphics, textBuffer.toString(), 3, textY, 6);
                    drawText(0, graphics, scoreText, labelWidth + 3, textY, 6);
                }
                if (itemIndex > 3 && softKeyRightX == 1) {
                    drawStatusLine();
                }
            }
        } else if (outroDone) {
            if (currentScreen == 131) {
                textBuffer.setLength(0);
                textBuffer.append(" ");
                if (isTimerActive()) {
                    int index;
                    textBuffer.append((index = 246 + softKeyRightX) < 0 ? null : strings[index]);
                } else {
                    textBuffer.append(strings[250]);
                }
                drawTextAligned(2, textBuffer.toString(), 6);
            } else if (defaultX > 0) {
                textBuffer.setLength(0);
                textBuffer.append(score);
                String scoreText = textBuffer.toString();
                String label = strings[334];
                textBuffer.setLength(0);
                if (label != null) {
                    textBuffer.append(label);
                }
                textBuffer.append(" ");
                int textY = screenHeight >> 1;
                int labelWidth = drawText(2, graphics, textBuffer.toString(), 3, textY, 6);
                drawText(0, graphics, scoreText, labelWidth + 3, textY, 6);
            }
        } else if (keepBackground == 0) {
            textBuffer.setLength(0);
            textBuffer.append(mirrored);
            String limitText = textBuffer.toString();
            String label = strings[332];
            textBuffer.setLength(0);
            if (label != null) {
                textBuffer.append(label);
            }
            textBuffer.append(" ");
            int textY = screenHeight >> 1;
            int labelWidth = drawText(2, graphics, textBuffer.toString(), 3, textY, 6);
            drawText(0, graphics, limitText, labelWidth + 3, textY, 6);
        }
        // restore the draw state saved by applyState
        stackTop -= 2;
        // The unwind skips the top two entries, then pops deltaY, deltaX, translateY and
        // translateX in that order. It then reads width and height from just below without popping
        // them, so the push layout must match exactly.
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
        // The intro is drawn only after the translation and clip are undone, so it uses
        // full-screen coordinates.
        if (!skipIntro) {
            drawMenuIntro(graphics, menuFlag, menuOption);
        }
    }

    public static final void drawStatusLine() {
        String time = formatTime(animTimer - (fixedMul(levelTime << 12, 227555) >> 12));
        String label = strings[333];
        textBuffer.setLength(0);
        if (label != null) {
            textBuffer.append(label);
        }
        int timeWidth;
        if (RectLayout.swapped) {
            timeWidth = drawText(0, graphics, time, screenWidth - 44, screenHeight >> 1, 10);
        } else {
            timeWidth = drawTextAligned(0, time, 10);
        }
        textBuffer.append("  ");
        String labelText = textBuffer.toString();
        int labelX = screenWidth - (RectLayout.swapped ? timeWidth + 44 : timeWidth);
        drawText(2, graphics, labelText, labelX, screenHeight >> 1, 10);
    }

    public static final void drawGradientBars(Graphics gfx, int topColor, int bottomColor, int x, int y, int width,
            int height, int step) {
        saveClip(gfx);
        setClipRect(gfx, x, y, width, height);
        // Bands are forced to at least 1 so the division below cannot hit zero when height is
        // smaller than step. Step itself must not be zero.
        int bands = height / step;
        bands = 1 > bands ? 1 : bands;
        // The extra pixel, plus drawing bands + 1 strips, covers rounding gaps. For example,
        // height 100 and step 30 give 3 bands of height 34 at offsets 0, 25, 50 and 75, with blend
        // weights running from (3, 0) to (0, 3).
        int bandHeight = height / bands + 1;
        for (int band = 0; band <= bands; band++) {
            int bandY = y + height * band / (bands + 1);
            gfx.setColor(blendColors(topColor, bands - band, bottomColor, band));
            gfx.fillRect(x, bandY, width, bandHeight);
        }
        restoreClip(gfx);
    }

    public static final void drawIndexedQuads(int centerX, int centerY, int radius, int fromColor, int toColor,
            int cellWidth, int cellHeight) {
        Graphics target = AppTHQplay.graphics;
        int left = centerX - radius;
        int top = centerY - radius;
        int width = radius << 1;
        int height = radius << 1;
        for (int row = 0; row < height; row += cellHeight) {
            for (int col = 0; col < width; col += cellWidth) {
                // Positions are scaled to 0..511 across the box and folded at the middle so the
                // value peaks at the centre. For example, with width 40, col 20 gives 256 and
                // folds to 255, while col 30 gives 384 and folds to 127. A radius of 0 skips the
                // loops, so there is no division by zero.
                int fractionX = (col << 9) / width;
                int fractionY = (row << 9) / height;
                if (fractionX > 254) {
                    fractionX = 511 - fractionX;
                }
                if (fractionY > 254) {
                    fractionY = 511 - fractionY;
                }
                target.setColor(interpolateRgb(interpolateRgb(fromColor, toColor, fractionX),
                        interpolateRgb(fromColor, toColor, fractionY), fractionX));
                target.fillRect(left + col, top + row, cellWidth, cellHeight);
            }
        }
    }

    public static final void drawGlowTiles(Graphics gfx, int centerX, int centerY, int radiusX, int radiusY,
            int innerColor, int outerColor, int cellWidth, int cellHeight, int shadeColor) {
        int left = centerX - radiusX;
        int top = centerY - radiusY;
        int width = radiusX << 1;
        int height = radiusY << 1;
        int clipHeight = gfx.getClipHeight();
        int clipWidth = gfx.getClipWidth();
        for (int row = 0; row < height; row += cellHeight) {
            // Rows and columns are skipped unless they overlap 0 up to the clip size. This treats
            // the clip as starting at the origin.
            if (top + row > -cellHeight && top + row < clipHeight) {
                for (int col = 0; col < width; col += cellWidth) {
                    if (left + col > -cellWidth && left + col < clipWidth) {
                        int fractionX = (col << 9) / width;
                        int fractionY = (row << 9) / height;
                        if (fractionX > 254) {
                            fractionX = 511 - fractionX;
                        }
                        if (fractionY > 254) {
                            fractionY = 511 - fractionY;
                        }
                        int color = interpolateRgb(innerColor, outerColor,
                                clamp(((sqrt(fractionX * fractionY) << 8) / 247 << 1) - 200, 64, 255));
                        // Only the lower two thirds are darkened toward shadeColor. For example, a
                        // row at three quarters of the height gives (192 - 130) * 3 = 186.
                        if (row > height / 3) {
                            color = interpolateRgb(color, shadeColor, clamp(((row << 8) / height - 130) * 3, 0, 255));
                        }
                        gfx.setColor(color);
                        gfx.fillRect(left + col, top + row, cellWidth, cellHeight);
                    }
                }
            }
        }
    }

    public static final void drawWarmTiles(Graphics gfx, int centerX, int centerY, int radiusX, int radiusY,
            int innerColor, int outerColor, int cellWidth, int cellHeight, int shadeColor) {
        int left = centerX - radiusX;
        int top = centerY - radiusY;
        int width = radiusX << 1;
        int height = radiusY << 1;
        for (int row = 0; row < height; row += cellHeight) {
            // This variant culls against the whole screen size rather than the current clip.
            if (top + row > -cellHeight && top + row < screenHeight) {
                for (int col = 0; col < width; col += cellWidth) {
                    if (left + col > -cellWidth && left + col < screenWidth) {
                        int fractionX = (col << 9) / width;
                        int fractionY = (row << 9) / height;
                        if (fractionX > 254) {
                            fractionX = 511 - fractionX;
                        }
                        if (fractionY > 254) {
                            fractionY = 511 - fractionY;
                        }
                        int color = interpolateRgb(innerColor, outerColor,
                                clamp((sqrt(fractionX * fractionY) << 8) / 247 * 3 / 2 - 100, 0, 255));
                        // Only the bottom sixth is shaded. At the last row (255 - 212) * 8 = 344,
                        // which clamps to fully shadeColor.
                        if (row > height * 5 / 6) {
                            color = interpolateRgb(color, shadeColor, clamp(((row << 8) / height - 212) * 8, 0, 255));
                        }
                        gfx.setColor(color);
                        gfx.fillRect(left + col, top + row, cellWidth, cellHeight);
                    }
                }
            }
        }
    }

    public static void drawHighlightBox(Graphics gfx, int x, int y, int width, int height, int filled) {
        gfx.setColor(16742400);
        drawRectangle(gfx, x, y + 1, width - 1, height - 1);
        if (filled != 0) {
            gfx.fillRect(x + 2, y + 3, width - 4, height - 4);
        }
    }

    public static void drawSelectBox(Graphics gfx, int x, int y, int width, int height, int filled) {
        gfx.setColor(16742400);
        drawRectangle(gfx, x, y + 1, width - 1, height - 1);
        if (filled != 0) {
            gfx.fillRect(x + 2, y + 3, width - 4, height - 4);
        }
    }

    public static void drawMeter(Graphics gfx, int x, int y, int width, int height, int level) {
        drawMeterSegments(16742400, gfx, x, y, width, height, level);
    }

    public static void drawMeterAlt(Graphics gfx, int x, int y, int width, int height, int level) {
        drawMeterSegments(16742400, gfx, x, y, width, height, level);
    }

    public static void drawWhiteEllipse(Graphics gfx, int x, int y, int width, int height) {
        gfx.setColor(16777215);
        drawArcRange(gfx, x, y, width * 16 >> 4, height * 16 >> 4, 0, 360);
    }

    // segments at or below the level use the given color, the rest are grey
    private static void drawMeterSegments(int color, Graphics gfx, int x, int y, int width, int height, int level) {
        int segment = width / 4;
        // Four segments are drawn starting with index 4, so the first one drawn is lit only when
        // level is 4 or more. A level of 0 or below leaves all four grey.
        for (int index = 4; index > 0; index--) {
            Graphics target = gfx;
            int segmentColor;
            if (index <= level) {
                segmentColor = color;
            } else {
                segmentColor = 10855845;
            }
            target.setColor(segmentColor);
            gfx.fillRect(x, y, segment - 1, height - 1);
            y += segment;
        }
    }

    public static void refreshScreen() {
        initLayout();
    }

    public static final void drawMenuScene(Graphics gfx, int frame, int x, int y, int size, int halfWidth,
            int height, boolean blob) {
        // The counter is reset every call, so each line gets the same pseudo-random offset from
        // frame to frame. Only the phase moves the wobble.
        Command.nextId = 655;
        if (defaultX > 0) {
            saveClip(gfx);
        }
        // The phase freezes at 0 while switchFrom is positive, which holds the wobble still.
        int phase = switchFrom > 0 ? 0 : clock.elapsedMs >> 1;
        int width = halfWidth << 1;
        // draw every other line with its own horizontal wobble
        for (int line = height - 1; line >= 0; line -= 2) {
            restoreClip(gfx);
            clipRect(gfx, x - halfWidth, y + line, width, 2);
            Command.nextId++;
            int shift = sin(Command.scramble(Command.nextId) % 512 + phase, 2);
            if (blob) {
                drawOrb(gfx, x + shift, y, halfWidth, -1, false);
            } else {
                drawSprite(gfx, frame, x + shift, y, size);
            }
        }
        // In defaultX 0 the clip is left at the full screen instead of being restored.
        if (defaultX == 0) {
            setClipRect(gfx, 0, 0, screenWidth, screenHeight);
            return;
        }
        restoreClip(gfx);
    }

    public static final boolean isReady() {
        // The non-short-circuit | makes sure checkBodyFrames runs for its effects, while the
        // result is always true.
        return isRedrawPending() | true;
    }

    public static void toggleState() {
        // The handler is dereferenced without a null check here, unlike in drawSprite.
        TextScroller handler = getCurrentHandler();
        handler.setFocused(!handler.focused);
        showMenu();
    }

    public static boolean isHandlerFocused() {
        return getCurrentHandler().focused;
    }

    public static final void drawSprite(long bounds, long itemBounds, long altBounds, int yShift) {
        TextScroller handler;
        if ((handler = getCurrentHandler()) == null) {
            return;
        }
        // bounds packs x, y, width and height as 16-bit values, x in the top bits
        int height = (int) bounds & 0xffff;
        int width = (int) (bounds >> 16) & 0xffff;
        int y = ((int) (bounds >> 32) & 0xffff) - offsetY;
        int x = ((int) (bounds >> 48) & 0xffff) - offsetX;
        pushDrawState(x, y + yShift, width, height, x, y);
        handler.paint(graphics);
        // The pushed state is unwound before drawItem and drawItemAlt run, so both draw under the
        // outer translation and clip rather than the handler's.
        stackTop -= 2;
        int deltaY = stack[--stackTop];
        int deltaX = stack[--stackTop];
        int translateY = stack[--stackTop];
        int translateX = stack[--stackTop];
        int savedHeight = screenHeight = stack[stackTop - 1];
        int savedWidth = screenWidth = stack[stackTop - 2];
        graphics.translate(-translateX, -translateY);
        setClipRect(graphics, 0, 0, savedWidth, savedHeight);
        offsetX -= deltaX;
        offsetY -= deltaY;
        drawItem(graphics, itemBounds, handler, yShift);
        drawItemAlt(graphics, altBounds, handler, yShift);
    }

    public static final void drawScene() {
        TextScroller handler;
        if ((handler = getCurrentHandler()).focused) {
            // Reaching the end requests state 70 but still paints this frame.
            if (handler.isAtEnd() && !TextScroller.isDone()) {
                setPendingAction(70);
            }
            applyClipState(RectLayout.rect138);
            handler.paint(graphics);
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
            return;
        }
        drawSprite(RectLayout.rect138, RectLayout.rect97, RectLayout.rect120, 0);
    }

    public static String getRankText() {
        int index;
        if ((index = 300 + layoutRight) < 0) {
            return null;
        }
        return strings[index];
    }

    public static String getColumnText() {
        int index;
        if ((index = 292 + softKeyRightX) < 0) {
            return null;
        }
        return strings[index];
    }

    public static String getStatsText() {
        String format = strings[95];
        textBuffer.setLength(0);
        if (format != null) {
            textBuffer.append(format);
        }
        // Placeholders 0 to 3 take cornerColors[0..3], so the queue needs at least four entries.
        // The numbers are built in numberBuffer because textBuffer already holds the format.
        for (int slot = 0; slot < 4; slot++) {
            numberBuffer.setLength(0);
            numberBuffer.append(cornerColors[slot]);
            replaceParam(textBuffer, slot, numberBuffer.toString());
        }
        return textBuffer.toString();
    }

    public static String getScoreText() {
        int index;
        String format;
        if ((index = 111 + AppTHQplay.layoutBottom) < 0) {
            format = null;
        } else {
            format = strings[index];
        }
        textBuffer.setLength(0);
        if (format != null) {
            textBuffer.append(format);
        }
        // With layoutBottom 0 or below, format 111 is returned with its placeholders left unfilled.
        if (AppTHQplay.layoutBottom > 0) {
            int columnIndex;
            replaceParam(textBuffer, 0, (columnIndex = 246 + softKeyRightX) < 0 ? null : strings[columnIndex]);
            int bestIndex;
            replaceParam(textBuffer, 1, (bestIndex = 314 + softKeyY) < 0 ? null : strings[bestIndex]);
        }
        return textBuffer.toString();
    }

    public static String getTimeText() {
        boolean timed;
        String value;
        if (timed = isTimerActive()) {
            // The displayed number is one-based, so levelCount 0 shows as 1.
            int number = levelCount + 1;
            textBuffer.setLength(0);
            textBuffer.append(number);
            value = textBuffer.toString();
        } else {
            int index;
            value = (index = 246 + softKeyRightX) < 0 ? null : strings[index];
        }
        int formatIndex;
        if (timed) {
            formatIndex = 114;
        } else {
            formatIndex = 113;
        }
        String format = strings[formatIndex];
        textBuffer.setLength(0);
        if (format != null) {
            textBuffer.append(format);
        }
        replaceParam(textBuffer, 0, value);
        // The line is copied out before textBuffer is cleared again. The result has the form
        // prefix|line.
        String line = textBuffer.toString();
        String prefix = buildTextTable();
        textBuffer.setLength(0);
        textBuffer.append(prefix);
        textBuffer.append('|');
        textBuffer.append(line);
        return textBuffer.toString();
    }

    public static String getBonusText() {
        int index;
        if ((index = 319 + softKeyRightX) < 0) {
            return null;
        }
        return strings[index];
    }

    public static String getCountText() {
        int count = getCurrentScore();
        textBuffer.setLength(0);
        textBuffer.append(count);
        String countText = textBuffer.toString();
        String format = strings[121];
        textBuffer.setLength(0);
        if (format != null) {
            textBuffer.append(format);
        }
        replaceParam(textBuffer, 0, countText);
        return textBuffer.toString();
    }

    public static String getNameText2() {
        return buildTextTable();
    }

    public static String getHelpText() {
        String text = strings[98];
        textBuffer.setLength(0);
        if (text != null) {
            textBuffer.append(text);
        }
        if (paused2) {
            return textBuffer.toString();
        }
        textBuffer.append(" ");
        textBuffer.append(strings[99]);
        return textBuffer.toString();
    }

    public static String getDetailText() {
        String slotText = buildStatusText(true);
        int slot = findMarkedSlot();
        String format = strings[101];
        textBuffer.setLength(0);
        if (format != null) {
            textBuffer.append(format);
        }
        int index;
        replaceParam(textBuffer, 10, (index = 336 + slot) < 0 ? null : strings[index]);
        replaceParam(textBuffer, 0, slotText);
        return textBuffer.toString();
    }

    public static String getTitleText2() {
        return strings[301];
    }

    public static String getSubtitleText2() {
        return strings[125];
    }

    public static String getStatusText() {
        textBuffer.setLength(0);
        textBuffer.append(mirrored);
        String limitText = textBuffer.toString();
        // A zero score uses format 116 with the limit only. Otherwise format 108 takes the score
        // in slot 0 and the limit in slot 1, prefixed by string 153 when updateHighScore returns
        // true.
        if (AppTHQplay.score == 0) {
            String format = strings[116];
            textBuffer.setLength(0);
            if (format != null) {
                textBuffer.append(format);
            }
            replaceParam(textBuffer, 0, limitText);
        } else {
            textBuffer.setLength(0);
            textBuffer.append(AppTHQplay.score);
            String scoreText = textBuffer.toString();
            textBuffer.setLength(0);
            if (updateHighScore()) {
                textBuffer.append(strings[153]);
                textBuffer.append(" ");
            }
            textBuffer.append(strings[108]);
            replaceParam(textBuffer, 0, scoreText);
            replaceParam(textBuffer, 1, limitText);
        }
        return textBuffer.toString();
    }

    public static String getFooterText() {
        return strings[154];
    }

    public static String getLabelText() {
        if (isRowFilled(softKeyRightX)) {
            return strings[120];
        }
        int index;
        if ((index = 296 + softKeyRightX) < 0) {
            return null;
        }
        return strings[index];
    }

    public static String getCountdownText() {
        String format = strings[126];
        textBuffer.setLength(0);
        if (format != null) {
            textBuffer.append(format);
        }
        int index;
        replaceParam(textBuffer, 0, (index = 336 + findEmptySlot() - 1) < 0 ? null : strings[index]);
        // Subtraction binds before the shift, so an empty slot of 5 gives (5 - 1) >> 1 = 2.
        return buildMenuText(findEmptySlot() - 1 >> 1, false);
    }

    public static String getRoundText() {
        String text = strings[109];
        textBuffer.setLength(0);
        if (text != null) {
            textBuffer.append(text);
        }
        if (hintVisible && !paused2) {
            textBuffer.append(" ");
            textBuffer.append(strings[110]);
            return buildMenuText(2, false);
        }
        return textBuffer.toString();
    }

    public static String getPromptText() {
        return strings[123];
    }

    public static String getMenuText() {
        if (paused2) {
            return strings[305];
        }
        return strings[117];
    }

    public static String getOptionText() {
        int index;
        // The table holds 351 strings, so layoutCenterX must stay at 2 or below. The check here only
        // guards against negative indexes.
        if ((index = 348 + layoutCenterX) < 0) {
            return null;
        }
        return strings[index];
    }

    public static String getAuthorText() {
        return strings[304];
    }

    public static String getVersionText() {
        return strings[306];
    }

    public static String getLinkText() {
        return strings[308];
    }

    public static String getContactText() {
        return strings[307];
    }
}
