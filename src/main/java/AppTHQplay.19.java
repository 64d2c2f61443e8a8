import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AppTHQplay extends MIDlet implements Runnable {

    public static String buildHeaderText() {
        if (isRowFilled(softKeyRightX)) {
            return strings[122];
        }

        // Each number is turned into a String before textBuffer is cleared, because the same
        // buffer is reused for the template.
        int cost = findEmptySlotCost();
        textBuffer.setLength(0);
        textBuffer.append(cost);
        String costStr = textBuffer.toString();

        // The wording changes when mirrored does not cover the cost.
        boolean affordable = mirrored >= cost;
        String label = strings[affordable ? 107 : 124];
        textBuffer.setLength(0);
        if (label != null) {
            textBuffer.append(label);
        }

        int slotIndex = 336 + findEmptySlot();
        replaceParam(textBuffer, 0, slotIndex < 0 ? null : strings[slotIndex]);
        replaceParam(textBuffer, 1, costStr);

        return textBuffer.toString();
    }

    public static String buildFooterText() {
        String label = strings[127];

        textBuffer.setLength(0);
        if (label != null) {
            textBuffer.append(label);
        }

        replaceParam(textBuffer, 0, getMenuText2());
        return textBuffer.toString();
    }

    public static String buildLicenseText() {
        boolean noneDone = true;
        for (int i = 0; i < 4; i++) {
            if (doneFlags[i] > 0) {
                noneDone = false;
                break;
            }
        }
        // checkLine is called before textBuffer is reset, and its result picks between
        // strings[129] and strings[106].
        boolean connect = isStageItemLocked(-1);

        if (noneDone) {
            String label = strings[128];
            textBuffer.setLength(0);
            if (label != null) {
                textBuffer.append(label);
            }

            replaceParam(textBuffer, 0, getMenuText2());

            textBuffer.append('|');
            textBuffer.append('|');

            textBuffer.append(strings[connect ? 129 : 106]);
        } else {
            String label = strings[connect ? 129 : 106];
            textBuffer.setLength(0);
            if (label != null) {
                textBuffer.append(label);
            }
        }
        // When paused2 is false, the text built above is not returned and the result comes from
        // buildMenuText.
        if (paused2) {
            return textBuffer.toString();
        }

        return buildMenuText(1, true);
    }

    public static String buildLevelText() {
        int levelIndex = 246 + softKeyRightX;
        String levelName = levelIndex < 0 ? null : strings[levelIndex];

        textBuffer.setLength(0);
        textBuffer.append(cornerColors[softKeyRightX]);
        String valueStr = textBuffer.toString();

        // A zero entry in cornerColors shows the level name. A non-zero entry shows the number
        // itself.
        String label = strings[(cornerColors[softKeyRightX] == 0) ? 104 : 105];
        textBuffer.setLength(0);
        if (label != null) {
            textBuffer.append(label);
        }
        String arg0 = (cornerColors[softKeyRightX] == 0) ? levelName : valueStr;
        replaceParam(textBuffer, 0, arg0);
        return textBuffer.toString();
    }

    public static String buildVersionText() {
        String version = midlet.getAppProperty("MIDlet-Version");
        String appName = midlet.getAppProperty("MIDlet-Name");

        // Uses its own buffer rather than textBuffer. getAppProperty returns null for an attribute
        // that is not in the descriptor.
        StringBuffer buffer = new StringBuffer(strings[133]);
        replaceParam(buffer, 0, version);
        replaceParam(buffer, 1, appName);

        return buffer.toString();
    }

    public static String getMenuText2() {
        int idx;
        String code;
        // Four strings per layoutCenterX, one per column: layoutCenterX 1, column 2 gives strings[268].
        if ((idx = 262 + softKeyRightX + (layoutCenterX * 4)) > -1) {
            code = strings[idx];
        } else {
            code = null;
        }
        return code;
    }

    public static String getTitleText() {
        return strings[21];
    }

    public static String getSubtitleText() {
        return strings[22];
    }

    public static String getMusicLabel() {
        String toggle;
        if ((int) hintIndex == 0) {
            toggle = strings[27];
        } else {
            toggle = strings[28];
        }
        return toggle;
    }

    public static String getVibrateLabel() {
        return (hintIndex == 0) ? strings[29] : strings[30];
    }

    public static String getHelpLabel() {
        String toggle;
        // levelPaused takes priority over hintIndex.
        if (levelPaused) {
            toggle = strings[33];
        } else if ((int) hintIndex == 0) {
            toggle = strings[31];
        } else {
            toggle = strings[32];
        }
        return toggle;
    }

    public static String getBackText() {
        String label;
        int slotIndex;
        slotIndex = 292 + (softKeyRightX);
        if (slotIndex > -1) {
            label = strings[slotIndex];
        } else {
            label = null;
        }
        return label;
    }

    public static String getNameText() {
        String status;
        status = buildStatusText(false);
        return status;
    }

    public static String getAboutText() {
        String label;
        label = strings[100];
        return label;
    }

    public static String getExitText() {
        String label;
        label = strings[130];
        return label;
    }

    public static String getLiveLabel() {
        int index;
        String label;
        if (paused2) {
            index = 310;
        } else {
            index = 102;
        }
        label = strings[index];
        return label;
    }

    public static String buildScoreText() {
        String header;
        header = strings[103];

        textBuffer.setLength(0);
        if (header != null) {
            textBuffer.append(header);
        }

        // layoutCenterX counts from 1, so layoutCenterX 1 selects strings[259].
        int stageIndex = 259 + layoutCenterX - 1;
        header = stageIndex < 0 ? null : strings[stageIndex];
        replaceParam(textBuffer, 0, header);

        if (outroDone) {
            textBuffer.append(" ");
            textBuffer.append(strings[156]);
        }
        return textBuffer.toString();
    }

    public static void sortDescending(int count) {
        // Sorts a copy: levelScores is left untouched and only levelTimes is reordered. count must
        // not exceed either array's length, or arraycopy throws. A count of 0 or 1 leaves the copy
        // as is.
        System.arraycopy(levelScores, 0, levelTimes, 0, count);

        for (int i = 1; i < count; i++) {
            for (int j = 0; j < count - i; j++) {
                // Bubble sort, largest first. The swap happens only on a strict less-than, so
                // equal keys keep their order.
                if (levelTimes[j] < levelTimes[j + 1]) {
                    int swapped = levelTimes[j];
                    levelTimes[j] = levelTimes[j + 1];
                    levelTimes[j + 1] = swapped;
                }
            }
        }
    }

    private static String buildStatusText(boolean source) {
        int slotIndex;
        String value, cooldownStr, scoreStr;
        slotIndex = getNextItemIndex();
        int seconds = animTimer / 1000;

        textBuffer.setLength(0);
        textBuffer.append(seconds);
        cooldownStr = textBuffer.toString();

        textBuffer.setLength(0);
        textBuffer.append(actionTimer);
        scoreStr = textBuffer.toString();

        // Item slots 2 and 3 show the whole-second countdown. animTimer is in milliseconds and
        // truncates, so 2500 shows as 2.
        if (slotIndex == 2 || slotIndex == 3) {
            slotIndex = source ? 274 : 283;
            value = strings[slotIndex];
            textBuffer.setLength(0);
            if (value != null) {
                textBuffer.append(value);
            }

            replaceParam(textBuffer, 0, cooldownStr);
        } else if (slotIndex < 0 || slotIndex >= 2) {
            slotIndex = source ? (279 + (softKeyRightX)) : (288 + (softKeyRightX));
            value = slotIndex < 0 ? null : strings[slotIndex];
            textBuffer.setLength(0);
            if (value != null) {
                textBuffer.append(value);
            }

            replaceParam(textBuffer, 0, scoreStr);

            // Column 1 keeps the seconds text as the second value. Columns 2 and others use a
            // bonus name picked by hurtTimer from strings[341 + ...] or strings[344 + ...].
            if (softKeyRightX != 1) {
                int bonusIndex = ((softKeyRightX == 2) ? 341 : 344) + hurtTimer;
                cooldownStr = bonusIndex < 0 ? null : strings[bonusIndex];
            }
            replaceParam(textBuffer, 1, cooldownStr);
        } else {
            if (source) {
                // Column 3 has its own template. The other columns use consecutive entries from
                // 275, or from 284 when source is false.
                slotIndex = (softKeyRightX == 3) ? 282 : (275 + (softKeyRightX));
            } else {
                slotIndex = (softKeyRightX == 3) ? 291 : (284 + (softKeyRightX));
            }
            value = slotIndex < 0 ? null : strings[slotIndex];
            textBuffer.setLength(0);
            if (value != null) {
                textBuffer.append(value);
            }

            replaceParam(textBuffer, 0, scoreStr);
        }
        return textBuffer.toString();
    }

    public final String getLiveUrlText() {
        String url;
        if (paused2) {
            // The live URL comes from the VF-Live-URL application attribute and falls back to
            // "N/A". The method returns null whenever paused2 is false.
            if ((url = getAppProperty("VF-Live-URL")) == null) {
                url = "N/A";
            }

            String template = strings[138];

            textBuffer.setLength(0);
            if (template != null) {
                textBuffer.append(template);
            }
            replaceParam(textBuffer, 0, url);
            return textBuffer.toString();
        }

        return null;
    }

    public final String getLiveUrl() {
        String url;
        url = getLiveUrlText();
        return url;
    }

    public static String buildInfoText() {
        String header, cost;
        textBuffer.setLength(0);
        // Both counts are shown plus 2, so a stored 0 displays as 2.
        textBuffer.append(softKeyLeftX + 2);
        String costStr = textBuffer.toString();

        textBuffer.setLength(0);
        textBuffer.append(softKeyY + 2);
        String slots = textBuffer.toString();

        header = strings[118];

        textBuffer.setLength(0);
        if (header != null) {
            textBuffer.append(header);
        }
        replaceParam(textBuffer, 0, costStr);
        int slotIndex = 243 + softKeyHeight;
        replaceParam(textBuffer, 1, slotIndex < 0 ? null : strings[slotIndex]);
        header = textBuffer.toString();

        if (layoutBottom > 0) {
            cost = header;

            textBuffer.setLength(0);
            if (cost != null) {
                textBuffer.append(cost);
            }
            textBuffer.append('|');
            // The appended template uses placeholders 2 and 3, because 0 and 1 in the same buffer
            // were already filled in above.
            textBuffer.append(strings[119]);
            int levelIndex = 246 + softKeyRightX;
            replaceParam(textBuffer, 2, levelIndex < 0 ? null : strings[levelIndex]);
            replaceParam(textBuffer, 3, slots);
            header = textBuffer.toString();
        }
        return header;
    }

    public static String getLiveFooter() {
        if (paused2) {
            return strings[312];
        }
        return null;
    }

    public static int getItemColor(int index) {
        int type;
        if ((type = getActionAt(index)) == 34) {
            return 0x20005000 | getScore();
        }
        if (type == 35) {
            return 0x20005000 | getLastScore();
        }

        return 0;
    }

    public static final void renderFrame(int dx, int dy) {
        // unpack the viewport: width, height, y and x in 16-bit fields
        long packed = RectLayout.rect86;
        int w = (int) packed & 0xffff;
        int h = (int) (packed >> 16) & 0xffff;
        int liveA = ((int) (packed >> 32) & 0xffff) - offsetY;
        int liveB = ((int) (packed >> 48) & 0xffff) - offsetX;
        // The viewport fill happens between this push and the restore, so it uses the shifted
        // state. Each item then pushes its own state inside drawItem.
        pushDrawState(liveB + dx, liveA + dy, h, w, liveB, liveA);
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        // restore the drawing state saved by pushDrawState
        stackTop -= 2;
        // Values are popped in the reverse of the order pushDrawState stored them. Width and
        // height are read at stackTop - 2 and stackTop - 1 without being popped.
        int shiftY = stack[--stackTop];
        int shiftX = stack[--stackTop];
        int translateY = stack[--stackTop];
        int translateX = stack[--stackTop];
        int savedHeight = screenHeight = stack[stackTop - 1];
        int savedWidth = screenWidth = stack[stackTop - 2];
        graphics.translate(-translateX, -translateY);
        setClipRect(graphics, 0, 0, savedWidth, savedHeight);
        offsetX -= shiftX;
        offsetY -= shiftY;

        // Item count per scrollRange. The ids here must match the cases of the switch below and the
        // one in drawItem, or the count and the selection will refer to different lists.
        int total = (scrollRange == 32) ? AppTHQplay.getCategoryLimit() : ((
            scrollRange == 50) ? getOptionCount() : ((
            scrollRange == 183) ? AppTHQplay.getSpriteCols() : ((
            scrollRange == 164) ? AppTHQplay.getTileCols() : ((
            scrollRange == 165) ? AppTHQplay.getPanelRows() : ((
            scrollRange == 156) ? AppTHQplay.getTileRows() : ((
            scrollRange == 148) ? playerTotal() : ((
            scrollRange == 63) ? AppTHQplay.getBorderSize() : ((
            scrollRange == 57) ? AppTHQplay.getSpriteRows() : ((
            scrollRange == 157) ? AppTHQplay.getPanelCols() : AppTHQplay.getNextStateId())))))))));

        int current;
        switch (scrollRange) {
            case 32:
                current = AppTHQplay.layoutLeft;
                break;
            case 50:
                current = layoutTop;
                break;
            case 57:
                current = layoutCenterX;
                break;
            case 63:
                current = (int) (layoutBottom);
                break;
            case 148:
                current = layoutCenterY;
                break;
            case 156:
                current = (int) (softKeyLeftX);
                break;
            case 157:
                current = (int) (softKeyRightX);
                break;
            case 164:
                current = softKeyY;
                break;
            case 165:
                current = softKeyHeight;
                break;
            case 183:
                current = layoutRight;
                break;
            default:
                current = getLastSelected();
                break;
        }

        // On a screen change the previous and current selections are both set to the current one,
        // so no slide plays. After that, a selection change records the old selection and the
        // start time in numberWidth.
        if (numberX != scrollRange) {
            numberX = scrollRange;
            numberHeight = (int) (numberY = current);
        }
        if (current != (int) numberY) {
            numberHeight = (int) numberY;
            numberY = current;
            numberWidth = clock.elapsedMs;
        }

        // Offset that centres the current item: minus half its width, minus the width plus
        // digitSpacing gap of every item before it. With widths 40, 30 and 50, a gap of 4 and
        // current = 2, the offset is -25 - 44 - 34 = -103.
        int toX = -measureItem(current);
        toX >>= 1;

        for (int i = 0; i < current; i++) {
            toX -= measureItem(i) + digitSpacing;
        }

        int liveX = -measureItem(numberHeight);
        liveX >>= 1;
        for (int i = 0; i < (int) numberHeight; i++) {
            liveX -= measureItem(i) + digitSpacing;
        }

        // ease from the previous selection to the current one
        int elapsed = clock.elapsedMs - numberWidth << 1;
        int k = 1024 - ((elapsed < 1024) ? elapsed : 1024);
        k *= k;
        k >>= 10;

        // Fixed-point blend in 1/1024 units. liveX is the strip offset for the previous selection
        // and toX the offset for the current one.
        toX = (liveX * k + toX * (1024 - k)) >> 10;

        for (int i = 0; i < total; i++) {
            toX += drawItem(i, screenWidth / 2 + toX + dx, dy) + digitSpacing;
        }
    }

    public static int measureItem(int index) {
        String label;
        // An item whose name equals strings[86] is shown and measured as promptTitle instead.
        // drawItem applies the same swap, so widths match what is drawn.
        if ((label = getScreenItemText(index)).equals(strings[86])) {
            label = promptTitle;
        }

        int width = textWidth(2, label);

        int flags = getScreenValue(index);
        // Items tagged 0x1 or 0x2 in the top nibble of their flags get 7 extra pixels for the
        // frame drawn beside the label.
        if ((flags & 0xF0000000) == 268435456 || (flags & 0xF0000000) == 536870912) {
            width += 7;
        }
        return width;
    }

    private static final int drawItem(int itemIndex, int x, int y) {
        int pushed, mode, width;
        String label;
        long packed = RectLayout.rect86;
        int rectW = (int) packed & 0xffff;
        int rectH = (int) (packed >> 16) & 0xffff;
        int originY = ((int) (packed >> 32) & 0xffff) - offsetY;
        int originX = ((int) (packed >> 48) & 0xffff) - offsetX;
        // Only the vertical offset y goes into the draw state. The horizontal position x is passed
        // straight to each draw call.
        pushDrawState(originX + 0, originY + y, rectH, rectW, originX, originY);
        int current;
        boolean selected;
        switch (scrollRange) {
            case 32:
                current = AppTHQplay.layoutLeft;
                break;
            case 50:
                current = layoutTop;
                break;
            case 57:
                current = layoutCenterX;
                break;
            case 63:
                current = (int) layoutBottom;
                break;
            case 148:
                current = layoutCenterY;
                break;
            case 156:
                current = (int) softKeyLeftX;
                break;
            case 157:
                current = (int) softKeyRightX;
                break;
            case 164:
                current = softKeyY;
                break;
            case 165:
                current = softKeyHeight;
                break;
            case 183:
                current = layoutRight;
                break;
            default:
                current = getLastSelected();
                break;
        }
        // Mode 0 draws the selected item and mode 2 all the others.
        if (itemIndex == current) {
            mode = 0;
            selected = true;
        } else {
            mode = 2;
            selected = false;
        }

        if ((label = getScreenItemText(itemIndex)).equals(strings[86])) {
            label = promptTitle;
        }

        width = measureItem(itemIndex);

        int flags = getScreenValue(itemIndex);
        if ((flags & 0xF0000000) == 536870912) {
            pushed = spriteHeight(selected ? 13 : 12);
            // Tag 0x2 items pass the low 12 bits of the flags to drawFrame. Tag 0x1 items pass
            // only bit 0.
            drawSprite(graphics, selected ? 13 : 12, x, (screenHeight >> 1) - (pushed << 1) + 1, flags & 0xFFF);
            drawText(mode, graphics, label, x + pushed + 1, screenHeight >> 1, 0x6 | 0x0);
        } else if ((flags & 0xF0000000) == 268435456) {
            pushed = spriteHeight(selected ? 11 : 10);
            drawSprite(graphics, selected ? 11 : 10, x, (screenHeight >> 1) - (pushed >> 1), flags & 0x1);
            x += spriteWidth(selected ? 11 : 10) + 2;
            drawText(mode, graphics, label, x, screenHeight >> 1, 0x6 | 0x0);
        } else {
            drawText(mode, graphics, label, x, screenHeight >> 1, 0x6 | 0x0);
        }

        // restore the drawing state saved by pushDrawState
        stackTop -= 2;
        int shiftY = stack[--stackTop];
        int shiftX = stack[--stackTop];
        int translateY = stack[--stackTop];
        int translateX = stack[--stackTop];
        int savedHeight = screenHeight = stack[stackTop - 1];
        int savedWidth = screenWidth = stack[stackTop - 2];
        graphics.translate(-translateX, -translateY);
        setClipRect(graphics, 0, 0, savedWidth, savedHeight);
        offsetX -= shiftX;
        offsetY -= shiftY;
        return width;
    }

    public static final void setSoundMode(byte mode) {
        // While levelPaused is set, the mode passed in is ignored and softKeyHeight is used. The menu
        // layout is rebuilt in both cases.
        overlayAlpha = levelPaused ?
            (byte) softKeyHeight : mode;
        buildMenuLayout();
    }

    public static final void ensureBuffer(int aWidth, int aHeight) {
        Graphics g;
        // The buffer image is recreated only when the requested size changes. Otherwise the
        // existing image is drawn over again.
        if (overlayImage != null && (aWidth != overlayImage.getWidth() || aHeight != overlayImage.getHeight())) {
            releaseBuffer();
        }
        if (overlayImage == null) {
            overlayImage = Image.createImage(aWidth, aHeight);
            overlayGraphics = overlayImage.getGraphics();
        }

        g = overlayGraphics;

        int x = itemX[lastItem], y = itemY[lastItem];

        // Modes 0 and 2 move y down by 21. Mode 0 takes the 21 back off when drawing frame 14, so
        // only the glow tiles and banner use the lowered y.
        if (overlayAlpha == 0 || overlayAlpha == 2) {
            y += 21;
        }
        drawGlowTiles(g, x + 21, y, ScreenConfig.screenWidth * 6 / 7, (y > 96) ? y : 96, Palette.colorA[(int) overlayAlpha], Palette.colorB[(int) overlayAlpha], 2, 2, Palette.colorC[(int) overlayAlpha]);
        int i;
        if (overlayAlpha == 2) {
            // scatter pseudo-random dots over the background
            Command.nextId = 5155;
            for (i = 0; i < 80; i++) {
                g.setColor(interpolateRgb(16777215, Palette.colorB[(int) overlayAlpha], Command.scramble(++Command.nextId) % 128));
                g.fillRect(Command.scramble(++Command.nextId) % ((overlayImage == null) ? aWidth : overlayImage.getWidth()), Command.scramble(++Command.nextId) % ((overlayImage == null) ? aHeight : overlayImage.getHeight()), 1, 1);
            }
            drawBanner(g, x, y);
        } else {
            drawSprite(g, 14, x, (overlayAlpha == 0) ? (y - 21) : y);
        }

        // Each overlayAlpha value owns five frame ids, 264 to 268 plus 5 * overlayAlpha. If frame
        // 267 of that group has no image, none of the overlays below are drawn.
        if (spriteImage(267 + overlayAlpha * 5, 0) == null) {
            return;
        }

        drawSprite(g, 268 + overlayAlpha * 5, (overlayAlpha == 0) ? 0 : ((overlayAlpha == 1) ? -16 : -48), (overlayAlpha == 2) ? 0 : 9);

        drawSprite(g, 264 + overlayAlpha * 5, 0, 75);
        drawSprite(g, 267 + overlayAlpha * 5, (screenWidth >> 1) - 54, 0);
        drawSprite(g, 266 + overlayAlpha * 5, aWidth - 143, 9);

        drawSprite(g, 265 + overlayAlpha * 5, (aWidth >> 1) - 13, (aHeight >> 1) - 39);
    }

    public static final void drawBanner(Graphics dst, int ltx, int lty) {
        drawSprite(dst, 286, ltx, lty);
    }

    public static final void releaseBuffer() {
        overlayImage = null;
        overlayGraphics = null;
    }

    public static final void setPaused(boolean aGameOver, boolean aStart) {
        // The timestamp and dirty laneSwitching change only on a real transition outside the start call.
        // itemHit itself is always updated.
        if (aGameOver != itemHit && !aStart) {
            hitCount = clock.elapsedMs;
            itemMissed = true;
        }
        itemHit = aGameOver;
    }

    /**
     * Resets the slot's counters so addSprite refills its layer list from index 0.
     */
    public static final void setSlot(int aSlot, int ax, int aLen) {
        laneX[aSlot] = ax;
        laneY[aSlot] = 0;
        laneSpeed[aSlot] = aLen;
        laneTypes[aSlot] = 0;
    }

    public static final int addSprite(int aFrame, int ax, int ay, int aSlot, int aLen) {
        // Capacity is 94 sprites. Returns the new sprite index, or -1 when full. Because indices
        // stay below 94, they fit in the byte-sized layer lists.
        if (laneIndex < 94) {
            itemX[laneIndex] = ax;
            itemY[laneIndex] = ay;
            itemTypes[laneIndex] = (byte) aSlot;
            itemStates[laneIndex] = (byte) aFrame;
            // A length of 0 is stored as 64.
            itemTimers[laneIndex] = (aLen == 0) ? 64 : aLen;
            laneItems[aSlot][laneTypes[aSlot]] = (byte) laneIndex;
            laneTypes[aSlot] = (byte) (laneTypes[aSlot] + 1);
            laneIndex++;
            return laneIndex - 1;
        }
        return -1;
    }

    /**
     * Fractions of the screen width, with integer division. At width 240: type 0 gives 205, type 1
     * gives 15, type 2 gives 96, type 3 gives 60, and any other type gives 171.
     */
    public static final int getScaledWidth(int aType) {
        int ax;
        switch (aType) {
            case 0:
                ax = 6 * ScreenConfig.screenWidth / 7;
                break;
            case 1:
                ax = ScreenConfig.screenWidth >> 4;
                break;
            case 2:
                ax = (ScreenConfig.screenWidth << 1) / 5;
                break;
            case 3:
                ax = ScreenConfig.screenWidth >> 2;
                break;
            default:
                ax = 5 * ScreenConfig.screenWidth / 7;
                break;
        }
        return ax;
    }
}
