import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class AppTHQplay extends MIDlet implements Runnable {
    public static boolean closeUpEnabled;
    public static int selectedSlot;
    public static int bufferState;
    public static byte blendMode;
    public static byte[][] byteTables;

    public static final void drawBouncingArrow() {
        int bounce = tickerWidth > 0 ? 0 : sin(frameCounter << 3, 4);
        drawSprite(graphics, 283, RectLayout.rect65X, RectLayout.rect65Y + bounce);
        drawMenuScene(graphics, 284, RectLayout.rect65X, RectLayout.rect65Y + bounce + 6, 0, 66, 16, false);
    }

    public static final boolean isRegularScreen(int screen) {
        if (screen != 39) {
            return true;
        }
        return false;
    }

    public static final boolean isMenuScreen(int screen) {
        if (screen != 32 && screen != 50 && screen != 49 && screen != 40 && screen != 24 && screen != 23 && screen != 25
                && screen != 38 && screen != 33 && screen != 18 && screen != 19 && screen != 28 && screen != 52
                && screen != 22) {
            return false;
        }
        return true;
    }

    public static int getCategoryLimit() {
        return 17;
    }

    public static int getOptionCount() {
        return getDataValue(11, layoutLeft - 1, 1);
    }

    public static String getCategoryName(int category) {
        int index;
        if ((index = 160 + category) < 0) {
            return null;
        }
        return strings[index];
    }

    public static String getOptionName(int option) {
        // Locked options all show one shared text instead of their own name.
        if (!isOptionUnlocked(option)) {
            return strings[152];
        }
        int offset = 0;
        for (int category = 0; category < layoutLeft - 1; category++) {
            offset += getDataValue(11, category, 1);
        }
        int index;
        // Texts for all categories' options are stored back to back from 177, so this category's
        // block starts after the option counts of the earlier ones; counts 3 and 4 before it and
        // option 1 give 177 + 7 + 1 = 185.
        if ((index = 177 + offset + option) < 0) {
            return null;
        }
        return strings[index];
    }

    public static void editSlotName() {
        openInput(1, 0, 8, labels[getSlotIndex()]);
    }

    public static void applySlotName() {
        String name = getTrimmedText();
        int blank = 1;
        if (name != null) {
            for (int pos = 0; pos < name.length(); pos++) {
                if (name.charAt(pos) != ' ') {
                    blank = 0;
                    break;
                }
            }
        }
        // A null, empty or all-space name is replaced by the text at 152.
        if (blank != 0 || name == null || name.length() == 0) {
            name = strings[252];
        }
        labels[getSlotIndex()] = name;
    }

    public static void commitSelection() {
        // layoutLeft is 1-based and 0 means no category, so it must be at least 1 here.
        recordBytes[layoutLeft - 1] = (byte) layoutTop;
        recordsLoaded = true;
        // Written into the packed slot right away only when levelPaused is set; otherwise only the
        // recordBytes array changes.
        if (levelPaused) {
            saveSelections();
        }
    }

    public static void restoreSelection() {
        // Drops the option being browsed and goes back to the committed one.
        layoutTop = recordBytes[layoutLeft - 1];
        requestRedraw();
        if (isCloseUpCategory()) {
            drawScene(0, 0, true, RectLayout.rect5Y - (RectLayout.rect5H >> 1) - (RectLayout.rect51Y + 240));
        }
    }

    public static boolean noCategorySelected() {
        if (layoutLeft == 0) {
            return true;
        }
        return false;
    }

    public static final boolean isCloseUpCategory() {
        int category;
        // Uses 0-based categories 6, 7 and 13, and only while closeUpEnabled is set.
        if ((category = layoutLeft - 1) != 6 && category != 7 && category != 13 || !closeUpEnabled) {
            return false;
        }
        return true;
    }

    public static boolean needsCloseUp() {
        return isCloseUpCategory();
    }

    public static boolean isCategoryInRange() {
        if (layoutLeft < 17) {
            return true;
        }
        return false;
    }

    public static boolean canEditCategory() {
        // Category 10 maps to part 9, whose sprite only counts when part 8 is nonzero; drawBoard
        // sets rightPressed when part 8 is 0.
        if (rightPressed && layoutLeft == 10) {
            return false;
        }
        return true;
    }

    public static boolean canConfirm() {
        return isCurrentCellSet();
    }

    public static final boolean isOptionUnlocked(int option) {
        if (recordTable[layoutLeft - 1][option] != 0) {
            return true;
        }
        return false;
    }

    public static final boolean isCurrentCellSet() {
        // With no category chosen, or on screen 32, every cell counts as set.
        if (scrollRange != 32 && AppTHQplay.layoutLeft != 0) {
            byte[][] table = AppTHQplay.recordTable;
            int category = AppTHQplay.layoutLeft - 1;
            // Categories past 15 share row 15.
            byte[] row = table[15 < category ? 15 : category];
            int choice;
            switch (scrollRange) {
                case 32:
                    choice = AppTHQplay.layoutLeft;
                    break;
                case 50:
                    choice = layoutTop;
                    break;
                case 57:
                    choice = layoutCenterX;
                    break;
                case 63:
                    choice = layoutBottom;
                    break;
                case 148:
                    choice = layoutCenterY;
                    break;
                case 156:
                    choice = softKeyLeftX;
                    break;
                case 157:
                    choice = softKeyRightX;
                    break;
                case 164:
                    choice = softKeyY;
                    break;
                case 165:
                    choice = softKeyHeight;
                    break;
                case 183:
                    choice = layoutRight;
                    break;
                default:
                    choice = getLastSelected();
                    break;
            }
            if (row[choice] != 0) {
                return true;
            }
            return false;
        }
        return true;
    }

    public static final int getSavedPart(int slot, int part) {
        // Masks the part's 3 bits before shifting down, so results stay in 0..7; part 15 sits at
        // bits 45-47, well clear of the sign bit.
        return (int) ((packedSlots[slot] & 7L << part * 3) >> part * 3);
    }

    public static final void setSavedPart(int slot, int part, int value) {
        // Only ORs the bits in, so the slot must be cleared first or old bits merge with new ones;
        // a value above 7 spills into the next part.
        packedSlots[slot] |= (long) value << part * 3;
    }

    public static void saveSelections() {
        // Cleared first because setSavedPart can only set bits.
        packedSlots[getSlotIndex()] = 0L;
        for (int part = 0; part < 16; part++) {
            setSavedPart(getSlotIndex(), part, recordBytes[part]);
        }
    }

    public static void loadSlotShadowed() {
        loadSlot(true);
    }

    public static void loadSlotPlain() {
        loadSlot(false);
    }

    public static final void loadSlot(boolean withShadow) {
        outroDone = true;
        requestRedraw();
        drawScene(0, 0, withShadow, 0);
        layoutLeft = 0;
        Command.clearAll();
        // Selections are rebuilt from packed bits after the scene is drawn and layoutLeft is
        // reset.
        for (int part = 0; part < 16; part++) {
            recordBytes[part] = (byte) getSavedPart(getSlotIndex(), part);
        }
    }

    public static final void spawnSparkles() {
        selectHighlightAreas();
        // Center is left plus half the width, e.g. x 40, width 60 gives 70.
        int centerX = ((int) (roundStartTime >> 48) & 0xffff) + (((int) (roundStartTime >> 16) & 0xffff) >> 1);
        int centerY = ((int) (roundStartTime >> 32) & 0xffff) + (((int) roundStartTime & 0xffff) >> 1);
        int random;
        int randomAlt;
        int color = Palette.customSparkColors == null
                ? Palette.sparkColors[((random = Stopwatch.nextRandom()) < 0 ? -random : random) % 4]
                : Palette.customSparkColors[((randomAlt = Stopwatch.nextRandom()) < 0 ? -randomAlt : randomAlt) % 4];
        // Pixel centers are scaled by 49152/16 = 3072, so 70 becomes 215040.
        Command.schedulePlay(centerX * 49152 / 16, centerY * 49152 / 16, color);
        // Zero means this category set no second area.
        if (roundTime != 0L) {
            int secondX = ((int) (roundTime >> 48) & 0xffff) + (((int) (roundTime >> 16) & 0xffff) >> 1);
            int secondY = ((int) (roundTime >> 32) & 0xffff) + (((int) roundTime & 0xffff) >> 1);
            Command.schedulePlay(secondX * 49152 / 16, secondY * 49152 / 16, color);
        }
        queueToggle(20, 100);
    }

    public static void redrawAvatar() {
        drawScene(0, 0, false, 0);
    }

    public static final void drawScene(int x, int y, boolean withShadow, int shadowY) {
        if (backGraphics != null && backGraphics.getClipWidth() != ScreenConfig.screenWidth) {
            releaseBuffer();
            ensureOffscreen(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
        }
        pushTranslate(x, y);
        applyClipState(RectLayout.rect21);
        drawStatusBar();
        if (withShadow && scrollRange != 22) {
            drawShadow(graphics, 0, shadowY, RectLayout.rect51);
        }
        // Restore the clip state saved by pushClipRect.
        stackTop -= 2;
        // Frame layout from the top: two skipped entries, added offset Y, added offset X,
        // translate Y, translate X.
        int addedOffsetY = stack[--stackTop];
        int addedOffsetX = stack[--stackTop];
        int translateY = stack[--stackTop];
        int translateX = stack[--stackTop];
        // Height and width below the popped frame are read in place, not popped, bringing back the
        // enclosing screen size.
        int height = screenHeight = stack[stackTop - 1];
        int width = screenWidth = stack[stackTop - 2];
        graphics.translate(-translateX, -translateY);
        setClipRect(graphics, 0, 0, width, height);
        offsetX -= addedOffsetX;
        offsetY -= addedOffsetY;
        popTranslate(x, y);
    }

    public static void drawSceneAndEffects() {
        drawScene(0, 0, true, 0);
        Command.dispatchPlayback();
        if (recordsLoaded) {
            recordsLoaded = false;
            spawnSparkles();
        }
        // Cleared after every frame because selectHighlightAreas sets only some of the three
        // areas; a stale roundTime would make spawnSparkles emit at a second, wrong spot.
        roundStartTime = 0L;
        roundTime = 0L;
        bestRoundTime = 0L;
    }

    /**
     * Slot 0 holds the default outfit that loadDefaultSelections reads; when levelPaused is set, user
     * slots start at 1, so unlockedLevels 0 maps to slot 1.
     */
    public static final int getSlotIndex() {
        if (levelPaused) {
            return unlockedLevels + 1;
        }
        return 0;
    }

    public static final void loadDefaultSelections() {
        for (int part = 0; part < 16; part++) {
            recordBytes[part] = (byte) getSavedPart(0, part);
        }
    }

    public static void newSlot() {
        unlockedLevels++;
        for (int part = 0; part < 16; part++) {
            recordBytes[part] = 0;
        }
        layoutLeft = 0;
    }

    public static boolean canAddSlot() {
        // Checks the next slot index, unlockedLevels + 1, against softKeyLeftX + 2.
        if (unlockedLevels + 1 < softKeyLeftX + 2) {
            return true;
        }
        return false;
    }

    private static int getSelection(int part, boolean live, boolean fromData) {
        if (fromData) {
            // Value taken from data table 11, at column 3 + layoutCenterX * 4 + softKeyRightX.
            return getDataValue(11, part, 3 + layoutCenterX * 4 + softKeyRightX);
        }
        // While browsing on screen 50, the category being browsed shows the highlighted option
        // rather than the committed one, giving a live preview.
        if (layoutLeft - 1 == part && live && scrollRange == 50) {
            return layoutTop;
        }
        return recordBytes[part];
    }

    public static final void selectHighlightAreas() {
        switch (layoutLeft - 1) {
            case 0:
                roundStartTime = RectLayout.rect128;
                return;
            case 1:
            case 2:
            case 8:
            case 9:
            case 11:
                roundStartTime = RectLayout.rect94;
                return;
            case 3:
                roundStartTime = RectLayout.rect103;
                return;
            case 4:
            case 10:
                roundStartTime = RectLayout.rect155;
                return;
            case 5:
                roundStartTime = RectLayout.rect103;
                roundTime = RectLayout.rect155;
                return;
            case 6:
            case 7:
                roundStartTime = RectLayout.rect111;
                roundTime = RectLayout.rect112;
                return;
            case 12:
                roundStartTime = RectLayout.rect154;
                roundTime = RectLayout.rect68;
                bestRoundTime = RectLayout.rect153;
                return;
            case 13:
                roundStartTime = RectLayout.rect71;
                roundTime = RectLayout.rect72;
                return;
            case 14:
                roundStartTime = RectLayout.rect128;
                return;
            case 15:
                roundStartTime = RectLayout.rect103;
                break;
            default:
                break;
        }
    }

    public static final int getCellValue(boolean fromSaved, int slot, boolean live, boolean fromData, int part) {
        if (fromSaved) {
            return getSavedPart(slot, part);
        }
        return getSelection(part, live, fromData);
    }

    public static final void drawBoard(Graphics g, long rect, boolean withLabel, boolean useSelected, boolean fromData, int x, int y, boolean closeUp) {
        int selectedView;
        // With levelPaused set and no selected view, the board shows the current user slot; otherwise it
        // shows the preview slot.
        int slot = (selectedView = levelPaused && useSelected ? 1 : 0) == 0 && levelPaused ? getSlotIndex() : getReplayIndex();
        boolean live = selectedView != 0 ? true : isCurrentCellSet();
        int screen = scrollRange;
        if (selectedView != 0 && (screen == 130 || screen == 131)) {
            slot = findMatchingSlot();
        }
        // Saved bits are read on every screen except 50, where live edits in recordBytes must show.
        boolean fromSaved = levelPaused && screen != 50;
        if (!withLabel && selectedView == 0 && levelPaused && screen != 50 && screen != 37 && screen != 51 || screen == 33
                || screen == 34 || screen == 19) {
            drawShadow(g, x, y, rect);
        } else if (!withLabel) {
            int barX = ((int) (rect >> 48) & 0xffff) + x + 42;
            int barY = computeBoardX(rect, y, false, false) + 240;
            int spacing = 0;
            int barTop = barY - 7;
            int leftX = barX - 25;
            int rightX = barX + 31;
            drawBar(g, leftX, barTop, -40);
            drawBar(g, rightX, barTop, 40);
        }
        if (withLabel && screen != 19 && screen != 47 && screen != 48 && screen != 49) {
            drawGameOverTabs(screen != 26 && screen != 29 ? 0 : RectLayout.rect77X - RectLayout.rect51X, 0, false);
        }
        int left = ((int) (rect >> 48) & 0xffff) + x;
        int top = computeBoardX(rect, y, closeUp, false);
        int partOffset = getCellValue(fromSaved, slot, live, fromData, 5);
        int accessory;
        // Board parts are drawn in this fixed order, later sprites painted over earlier ones.
        rightPressed = (accessory = getCellValue(fromSaved, slot, live, fromData, 8)) == 0;
        int body = getCellValue(fromSaved, slot, live, fromData, 0);
        drawSprite(g, 17 + body, left, top);
        drawIndicator(g, body, left, top);
        drawSprite(g, 148 + getCellValue(fromSaved, slot, live, fromData, 14), left, top);
        drawSprite(g, 152 + getCellValue(fromSaved, slot, live, fromData, 15), left, top);
        // Two parts combine into one sprite index: base + part3 * (option count of category 5) +
        // part5; with count 4, part3 2 and part5 1 this gives 45 + 9 = 54.
        drawSprite(g, 45 + getCellValue(fromSaved, slot, live, fromData, 3) * getDataValue(11, 5, 1) + partOffset, left, top);
        drawSprite(g, 81 + getCellValue(fromSaved, slot, live, fromData, 4) * getDataValue(11, 5, 1) + partOffset, left, top);
        drawSprite(g, 144 + getCellValue(fromSaved, slot, live, fromData, 13), left, 120 + top);
        drawSprite(g, 117 + getCellValue(fromSaved, slot, live, fromData, 6) * getDataValue(11, 7, 1)
                + getCellValue(fromSaved, slot, live, fromData, 7), left, 120 + top);
        drawSprite(g, 139 + getCellValue(fromSaved, slot, live, fromData, 11), left, top);
        drawSprite(g, 141 + getCellValue(fromSaved, slot, live, fromData, 12), left, top);
        drawSprite(g, 21 + getCellValue(fromSaved, slot, live, fromData, 2) * getDataValue(11, 1, 1)
                + getCellValue(fromSaved, slot, live, fromData, 1), left, top);
        // Accessory 0 always uses sprite 129; otherwise the index is 130 + (accessory - 1) * count
        // + part9, so part 9 matters only when part 8 is nonzero.
        drawSprite(g, 129 + (accessory == 0 ? 0
                : 1 + (accessory - 1) * getDataValue(11, 9, 1) + getCellValue(fromSaved, slot, live, fromData, 9)), left, top);
        drawSprite(g, 136 + getCellValue(fromSaved, slot, live, fromData, 10), left, top);
        if (withLabel && !live) {
            drawEndGameMask();
        }
    }

    public static final int computeBoardX(long rect, int dy, boolean closeUp, boolean ignoreCloseUp) {
        long emptyRect = 0L;
        int top = ((int) (rect >> 32) & 0xffff) + dy + 0;
        int screen = scrollRange;
        // On close-up screens the unclamped top is used so the zoom can go past the limits.
        if (closeUp && isCloseUpCategory() && (screen == 50 || screen == 37 || screen == 51) && !ignoreCloseUp) {
            return top;
        }
        // The board is 240 pixels tall; overflow is how far its bottom would pass the lower limit.
        int overflow = top + 240 - (closeUp ? RectLayout.rect5Y : RectLayout.rect21H);
        int clamped;
        // Pulled up by any overflow, then pushed back down to the minimum top; the minimum wins.
        // Top 50 against bottom 250 gives overflow 40 and top 10, raised to 20 if that is the
        // minimum.
        if ((clamped = top - (0 > overflow ? 0 : overflow)) < (closeUp ? 0 : RectLayout.rect21Y + RectLayout.rect21Y)) {
            clamped += (closeUp ? 0 : RectLayout.rect21Y + RectLayout.rect21Y) - clamped;
        }
        return clamped;
    }

    public static final void drawGameOverTabs(int dx, int dy, boolean alternate) {
        long rect;
        if (alternate) {
            rect = RectLayout.rect54;
        } else {
            rect = RectLayout.rect7;
        }
        int shiftX = dx;
        int shiftY = dy;
        int height = (int) rect & 0xffff;
        int width = (int) (rect >> 16) & 0xffff;
        int top = ((int) (rect >> 32) & 0xffff) - offsetY;
        int left;
        // The rect holds screen coordinates, so the current offsets are taken away before the
        // state is pushed.
        pushDrawState((left = ((int) (rect >> 48) & 0xffff) - offsetX) + shiftX, top + shiftY, width, height, left, top);
        drawTextAligned(0, labels[getSlotIndex()], (alternate ? 1 : 4) | 2);
        // Restore the clip state saved by pushDrawState.
        stackTop -= 2;
        int addedOffsetY = stack[--stackTop];
        int addedOffsetX = stack[--stackTop];
        int translateY = stack[--stackTop];
        int translateX = stack[--stackTop];
        int savedHeight = screenHeight = stack[stackTop - 1];
        int savedWidth = screenWidth = stack[stackTop - 2];
        graphics.translate(-translateX, -translateY);
        setClipRect(graphics, 0, 0, savedWidth, savedHeight);
        offsetX -= addedOffsetX;
        offsetY -= addedOffsetY;
    }

    public static final void drawPulseCircle(Graphics g, long rect, int dy) {
        long emptyRect = 0L;
        int size = (int) (rect >> 16) & 0xffff;
        int centerX = ((int) (rect >> 48) & 0xffff) + (size >> 1);
        int centerY = ((int) (rect >> 32) & 0xffff) + (size >> 1);
        int angle;
        int grow = sin(angle = clock.elapsedMs >> 1, 5);
        int fade = sin(angle, 50);
        // Weights 50 + fade and 50 - fade always add up to 100, moving the color between white and
        // light grey.
        g.setColor(blendColors(16777215, 50 + fade, packRgb(215, 220, 225), 50 - fade));
        int diameter = size + grow;
        // The circle grows around a fixed center, so half of the growth is taken off each side.
        fillArcRange(g, centerX - (diameter >> 1), centerY - (diameter >> 1) + dy, diameter, diameter, 0, 360);
    }

    public static final void drawStatusBar() {
        Graphics target;
        drawWarmTiles(target = AppTHQplay.graphics, screenWidth >> 1, screenHeight >> 2, screenWidth >> 1, screenHeight / 3,
                packRgb(215, 220, 225), 16777215, 5, 5, packRgb(185, 190, 195));
        int floorTop = screenHeight - screenHeight * 3 / 7;
        drawGradientBars(target, packRgb(180, 185, 190), packRgb(205, 210, 215), 0, floorTop, screenWidth, screenHeight - floorTop, 8);
    }

    public static final void drawBar(Graphics g, int x, int y, int angle) {
        if (overlayAlpha == 0) {
            g.setColor(15000804);
        } else {
            // Nonzero overlayAlpha shifts the bar color toward black by 64.
            g.setColor(interpolateRgb(15000804, 0, 64));
        }
        drawTriangleMarker(g, x, y, angle, 24, true, 64);
    }

    public static final void drawScrollingStrips(Graphics g) {
        for (int strip = 0; strip < 4; strip++) {
            // When paused, strips are still drawn but do not move.
            if (!isPaused()) {
                keyRepeat[strip] += 3;
                // Once a strip has moved past the right end it wraps back by a spacing of 128 plus
                // 16 per strip, which keeps the four strips apart.
                if (keyRepeat[strip] > screenWidth + 128 + 128 * strip + 16 * strip) {
                    keyRepeat[strip] = screenWidth - 128 * (3 - strip) - 16 * (4 - strip);
                }
            }
            int stripX = screenWidth - keyRepeat[strip] + 64 + 128 * strip + 16 * strip;
            drawSprite(g, 287, stripX, (screenHeight >> 1) - 20);
            drawSprite(g, 288, stripX, (screenHeight >> 1) + 20);
        }
    }

    public static final void drawIndicator(Graphics g, int body, int x, int y) {
        recordIndex--;
        // A new blink starts only once the last one ended and frameCounter is a multiple of 77.
        if (recordIndex < 0 && frameCounter % 77 == 0) {
            int random;
            recordCount = ((random = Stopwatch.nextRandom()) < 0 ? -random : random) % 3;
            // Types 0 and 1 show for 9 frames (timer 8 to 0); type 2 shows for 21 frames.
            recordIndex = recordCount < 2 ? 8 : 20;
        }
        if (recordIndex >= 0) {
            if (recordCount < 2) {
                drawSprite(g, 156 + body, x, y, recordCount == 0 ? 0 : 2);
                return;
            }
            // Type 2 shows frame 1 only while the timer is from 15 down to 5, with frame 0 on both
            // sides.
            drawSprite(g, 156 + body, x, y, recordIndex <= 15 && recordIndex >= 5 ? 1 : 0);
        }
    }

    public static final void drawShadow(Graphics g, int dx, int dy, long rect) {
        long emptyRect = 0L;
        int centerX = ((int) (rect >> 48) & 0xffff) + 42;
        // Placed 8 pixels above the 240-pixel board's bottom, using the close-up clamp.
        int baseY = computeBoardX(rect, dy, true, false) + 240 - 8;
        int width = 112;
        // Each layer is 16 pixels narrower and a third as tall as it is wide: 112x37, 96x32,
        // 80x26; with more than 7 colors the width reaches zero or less.
        for (int layer = 0; layer < Palette.shadowColors.length; layer++) {
            int ellipseWidth = width;
            int ellipseHeight = width / 3;
            g.setColor(Palette.shadowColors[layer]);
            fillEllipse(g, centerX - (ellipseWidth >> 1) + dx, baseY - (ellipseHeight >> 1), ellipseWidth, ellipseHeight);
            width -= 16;
        }
    }
}
