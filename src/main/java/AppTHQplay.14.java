import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AppTHQplay extends MIDlet implements Runnable {

	/**
	 * Draws the game screen in order: background, frame, optional markers, the main panel shifted
	 * by panelX/panelY, then the status and item name area. Every clip pushed here is popped
	 * again, so stackTop, offsetX, offsetY and the screen size end as they started. flush
	 * presents the frame only after all of that.
	 */
	public static final void drawGameScreen(boolean drawMarkers, boolean flush, int panelX, int panelY) {
		Graphics gfx = AppTHQplay.graphics;
		AppTHQplay.graphics.drawImage(backgroundImage, 0, 0, 20);
		drawFrame(gfx);
		if (drawMarkers && markersVisible()) {
			selectHighlightAreas();
			// Markers follow the panel's vertical shift, so they are drawn minus the gap between
			// the content top and the panel's laid-out position.
			int markerShift = RectLayout.rect51Y - computeBoardX(RectLayout.rect51, panelY, true, false);
			// A packed rectangle of 0 means the marker is absent, so each of the three is drawn
			// only when set.
			if (roundStartTime != 0L) {
				drawPulseCircle(gfx, roundStartTime, -markerShift);
			}
			if (roundTime != 0L) {
				drawPulseCircle(gfx, roundTime, -markerShift);
			}
			if (bestRoundTime != 0L) {
				drawPulseCircle(gfx, bestRoundTime, -markerShift);
			}
		}
		Effects.update();
		drawBoard(gfx, RectLayout.rect51, true, false, false, panelX, panelY, true);
		int scene = scrollRange;
		// A compact status layout draws the status line and the item name in two separate clips
		// over the same rectangle. Otherwise they go into the nested info and name rectangles.
		if (RectLayout.swapped && !isPaused()) {
			// packed rectangle: x, y, width, height in 16-bit fields from high to low
			long statusArea = RectLayout.rect21;
			int areaMarginX = 0;
			int areaMarginY = 0;
			int statusAreaHeight = (int) statusArea & 0xffff;
			int statusAreaWidth = (int) (statusArea >> 16) & 0xffff;
			int statusAreaY = ((int) (statusArea >> 32) & 0xffff) - offsetY;
			int statusAreaX;
			// Inside this clip, screenWidth and screenHeight hold the clipped area's size, and
			// the icon position below is measured from it.
			pushDrawState((statusAreaX = ((int) (statusArea >> 48) & 0xffff) - offsetX) + 0, statusAreaY + 0, statusAreaWidth, statusAreaHeight, statusAreaX, statusAreaY);
			String statusLine = getRightKeyLabel();
			// Scene 99 shows icon 285 near the right edge instead of the status text.
			if (scene == 99) {
				drawSprite(AppTHQplay.graphics, 285, screenWidth - 15, (RectLayout.rect41H >> 1) - 3, 0);
			} else {
				drawTextAligned(1, statusLine, 24);
			}
			// restore the clip pushed above
			stackTop -= 2;
			// Restoring skips the two words dropped just before, pops shift y, shift x, translate
			// y and translate x, then reads width and height from the two slots below the new top
			// without removing them. screenWidth and screenHeight therefore return to the
			// enclosing clip's size. This order has to mirror pushDrawState exactly.
			int statusShiftY = stack[--stackTop];
			int statusShiftX = stack[--stackTop];
			int statusTranslateY = stack[--stackTop];
			int statusTranslateX = stack[--stackTop];
			int statusClipHeight = screenHeight = stack[stackTop - 1];
			int statusClipWidth = screenWidth = stack[stackTop - 2];
			AppTHQplay.graphics.translate(-statusTranslateX, -statusTranslateY);
			setClipRect(AppTHQplay.graphics, 0, 0, statusClipWidth, statusClipHeight);
			offsetX -= statusShiftX;
			offsetY -= statusShiftY;
			long itemArea;
			int itemAreaHeight = (int) (itemArea = RectLayout.rect21) & 0xffff;
			int itemAreaWidth = (int) (itemArea >> 16) & 0xffff;
			int itemAreaY = ((int) (itemArea >> 32) & 0xffff) - offsetY;
			int itemAreaX;
			// The label clip reuses the status rectangle, moved 2 pixels down in its clip position
			// only. The last two arguments keep the unshifted corner.
			pushDrawState((itemAreaX = ((int) (itemArea >> 48) & 0xffff) - offsetX) + 0, itemAreaY + 2, itemAreaWidth, itemAreaHeight, itemAreaX, itemAreaY);
			int itemFlags;
			String itemLabel;
			// The top four bits of the item flags act as one field. Values 1 and 2 (0x10000000 and
			// 0x20000000) replace the item name with string 57.
			if (((itemFlags = getScreenValue(getLastSelected())) & 0xf0000000) != 536870912 && (itemFlags & 0xf0000000) != 268435456) {
				itemLabel = getLeftKeyLabel();
			} else {
				int labelIndex = 0;
				itemLabel = strings[57];
			}
			String label = itemLabel;
			drawTextAligned(1, label, 40);
			stackTop -= 2;
			int itemShiftY = stack[--stackTop];
			int itemShiftX = stack[--stackTop];
			int itemTranslateY = stack[--stackTop];
			int itemTranslateX = stack[--stackTop];
			int itemClipHeight = screenHeight = stack[stackTop - 1];
			int itemClipWidth = screenWidth = stack[stackTop - 2];
			AppTHQplay.graphics.translate(-itemTranslateX, -itemTranslateY);
			setClipRect(AppTHQplay.graphics, 0, 0, itemClipWidth, itemClipHeight);
			offsetX -= itemShiftX;
			offsetY -= itemShiftY;
		} else {
			// The name rectangle is pushed inside the info rectangle, so the restore below pops
			// name before info.
			applyClipState(RectLayout.rect5);
			applyClipState(RectLayout.rect79);
			int itemFlags = getScreenValue(getLastSelected());
			String itemLabel = getLeftKeyLabel();
			if ((itemFlags & 0xf0000000) == 536870912 || (itemFlags & 0xf0000000) == 268435456) {
				int labelIndex = 0;
				itemLabel = strings[57];
			}
			String statusLine = getRightKeyLabel();
			drawTextAligned(1, itemLabel, 6);
			// Scene 157 also shows the icon unless a continue is available.
			if (scene != 99 && (scene != 157 || levelPaused)) {
				drawTextAligned(1, statusLine, 10);
			} else {
				drawSprite(AppTHQplay.graphics, 285, screenWidth - 15, (screenHeight >> 1) - 3, 0);
			}
			// restore both clips pushed above
			stackTop -= 2;
			// The name clip is popped first and the info clip after it, the reverse of the push
			// order. Swapping the two blocks would restore the wrong translation and offsets.
			int nameShiftY = stack[--stackTop];
			int nameShiftX = stack[--stackTop];
			int nameTranslateY = stack[--stackTop];
			int nameTranslateX = stack[--stackTop];
			int nameClipHeight = screenHeight = stack[stackTop - 1];
			int nameClipWidth = screenWidth = stack[stackTop - 2];
			AppTHQplay.graphics.translate(-nameTranslateX, -nameTranslateY);
			setClipRect(AppTHQplay.graphics, 0, 0, nameClipWidth, nameClipHeight);
			offsetX -= nameShiftX;
			offsetY -= nameShiftY;
			stackTop -= 2;
			int infoShiftY = stack[--stackTop];
			int infoShiftX = stack[--stackTop];
			int infoTranslateY = stack[--stackTop];
			int infoTranslateX = stack[--stackTop];
			int infoClipHeight = screenHeight = stack[stackTop - 1];
			int infoClipWidth = screenWidth = stack[stackTop - 2];
			AppTHQplay.graphics.translate(-infoTranslateX, -infoTranslateY);
			setClipRect(AppTHQplay.graphics, 0, 0, infoClipWidth, infoClipHeight);
			offsetX -= infoShiftX;
			offsetY -= infoShiftY;
		}
		if (flush) {
			renderFrame(0, 0);
		}
	}

	/**
	 * The notice box is drawn only while isFlagSet() is false, on top of the game screen.
	 */
	public final void drawNoticeScreen() {
		drawGameScreen(false, true, 0, 0);
		if (!isFlagSet()) {
			applyClipState(RectLayout.rect152);
			graphics.setColor(16777215);
			graphics.fillRect(0, 0, screenWidth, screenHeight);
			int textIndex = 0;
			drawTextAligned(0, strings[159], 3);
			stackTop -= 2;
			int noticeShiftY = stack[--stackTop];
			int noticeShiftX = stack[--stackTop];
			int noticeTranslateY = stack[--stackTop];
			int noticeTranslateX = stack[--stackTop];
			int noticeClipHeight = screenHeight = stack[stackTop - 1];
			int noticeClipWidth = screenWidth = stack[stackTop - 2];
			graphics.translate(-noticeTranslateX, -noticeTranslateY);
			setClipRect(graphics, 0, 0, noticeClipWidth, noticeClipHeight);
			offsetX -= noticeShiftX;
			offsetY -= noticeShiftY;
		}
	}

	public static void drawGameScreenScrolled() {
		// The offset applies only while scrolling. It centres on the footer, 240 below the content
		// top. With footerY 300, footerHeight 20 and contentY 40, the offset is 300 - 10 - 280 =
		// 10.
		drawGameScreen(true, true, 0, isCloseUpCategory() ? RectLayout.rect5Y - (RectLayout.rect5H >> 1) - (RectLayout.rect51Y + 240) : 0);
	}

	/**
	 * scrollIn moves the panel from its list position, lifted by textLines, to the footer
	 * position. scrollOut runs the same path in reverse.
	 */
	public static final void drawPanelScroll(boolean scrollIn) {
		int panelOffset = computeBoardX(RectLayout.rect51, 0, true, true);
		int footerOffset = RectLayout.rect5Y - (RectLayout.rect5H >> 1) - (RectLayout.rect51Y + 240);
		int listOffset = -textLines + panelOffset;
		int position = interpolate(scrollIn ? listOffset : footerOffset, scrollIn ? footerOffset : listOffset);
		drawBackground();
		drawShadow(graphics, 0, position, RectLayout.rect51);
		drawBoard(graphics, RectLayout.rect51, true, false, false, 0, position, true);
	}

	public static void drawPanelScrollIn() {
		drawPanelScroll(true);
	}

	public static void drawPanelScrollOut() {
		drawPanelScroll(false);
	}

	public static void drawTitleIntro() {
		Graphics gfx;
		drawPanel(gfx = AppTHQplay.graphics, false);
		int phase;
		// triangle wave over the frame counter
		if ((phase = (frameCounter << 1) % 2000) > 999) {
			phase = 1999 - phase;
		}
		animateScroll(phase, true, false, false, true, true, false, 0);
		drawLayer(AppTHQplay.graphics, 0, RectLayout.rect141X + (RectLayout.rect141W >> 1), RectLayout.rect141Y + (RectLayout.rect141H >> 1));
		// The logo is drawn only when its bottom is at or above the footer top, so it never
		// overlaps the footer.
		if (RectLayout.rect87Y + RectLayout.rect87H <= RectLayout.rect5Y) {
			drawMenuScene(AppTHQplay.graphics, 1, RectLayout.rect87X, RectLayout.rect87Y, 0, 85, 36, false);
		}
		drawSlidingTitle(gfx, interpolate(0, -screenWidth));
	}

	public static void drawTitleSlide() {
		drawSlidingTitle(graphics, interpolate(-screenWidth, 0));
	}

	public static void drawPanelSlideIn() {
		graphics.drawImage(backgroundImage, 0, 0, 20);
		drawBoard(graphics, RectLayout.rect51, true, false, false, interpolate(screenWidth, 0), 0, true);
		// Unary minus binds before the shift, so the start is (-screenWidth) >> 1, rounded down.
		// Widths 176 and 175 both give -88.
		drawGameOverTabs(interpolate(-screenWidth >> 1, 0), 0, false);
	}

	public static final void drawBackground() {
		graphics.drawImage(backgroundImage, 0, 0, 20);
		drawFrame(graphics);
	}

	public static void drawMenuSlide() {
		drawBackground();
		drawBoard(graphics, effectsEnabled ? RectLayout.rect51 : RectLayout.rect77, false, false, false,
				effectsEnabled ? interpolate(-RectLayout.rect77W - RectLayout.rect77X - (RectLayout.rect51X - RectLayout.rect77X), RectLayout.rect77X - RectLayout.rect51X) : interpolate(-RectLayout.rect77W - RectLayout.rect77X, 0), 0, true);
	}

	public static void drawMenuSlideDown() {
		drawBackground();
		drawBoard(graphics, RectLayout.rect51, false, false, false, interpolate(RectLayout.rect77X - RectLayout.rect51X, 0), effectsEnabled ? 0 : interpolate(RectLayout.rect77Y - RectLayout.rect51Y, 0), true);
	}

	public static void drawNameSelect() {
		drawIdleBackground();
		drawFrame(graphics);
		drawBoard(graphics, effectsEnabled ? RectLayout.rect51 : RectLayout.rect77, false, false, false, effectsEnabled ? RectLayout.rect77X - RectLayout.rect51X : 0, 0, true);
		drawSoftKeys(null, false, true, false);
		drawLabel(RectLayout.rect86, labels[getSlotIndex()], 0, 0);
	}

	public static void drawListStatusScreen() {
		drawListWithStatus();
	}

	public static void drawOptionsScreen() {
		drawListScreen();
	}

	public static void drawConfirmScreen() {
		drawCaption(strings[2]);
	}

	public static final void drawListScreen() {
		drawIdleBackground();
		drawFrame(graphics);
		drawShadow(graphics, effectsEnabled ? RectLayout.rect84X - RectLayout.rect51X : 0, 0, effectsEnabled ? RectLayout.rect51 : RectLayout.rect84);
		drawBoard(graphics, effectsEnabled ? RectLayout.rect51 : RectLayout.rect84, true, false, false, effectsEnabled ? RectLayout.rect84X - RectLayout.rect51X : 0, 0, true);
	}

	public static void drawHelpScreen() {
		drawListScreen();
	}

	public static void drawPlainBackground() {
		drawIdleBackground();
		drawFrame(graphics);
	}

	public static void drawInfoScreen() {
		drawCaption(strings[1]);
	}

	public static void drawInfoScreenHidden() {
		toggleOverlay(false);
		drawCaption(strings[1]);
	}

	public static void drawIdleBackground() {
		if (levelFinished) {
			int phase = 0;
			// With a compact HUD the && stops before the wave is computed, so phase stays 0 and
			// the backdrop is still.
			if (!isPaused() && (phase = (frameCounter << 1) % 2000) > 999) {
				phase = 1999 - phase;
			}
			drawFrame(phase, true, false, false);
			return;
		}
		graphics.setColor(16777215);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
	}

	public static void drawAboutScreen() {
		drawCaption(strings[1]);
	}

	public static void drawGameTitle() {
		drawGameScreen(false, false, 0, 0);
		drawSoftKeys(strings[19], false, false, false);
	}

	public static void drawMenuTitle() {
		drawBackground();
		drawSoftKeys(strings[3], false, false, false);
	}

	public static void drawListTitle() {
		drawBackground();
		drawSoftKeys(strings[14], false, false, false);
	}

	public static void drawBlankScreen() {
		drawBackground();
	}

	public static void drawCreditsScreen() {
		drawCaption(strings[1]);
	}

	public static void drawEmptyScreen() {
		drawBackground();
	}

	public static void drawGameOnly() {
		drawGameScreen(false, false, 0, 0);
	}

	public static void drawExitConfirmScreen() {
		drawCaption(strings[2]);
	}

	public static void drawListLeave() {
		drawListSlideOut();
	}

	public static void drawListWithStatus() {
		drawIdleBackground();
		drawFrame(graphics);
		int titleIndex = 0;
		drawSoftKeys(strings[14], false, true, true);
		drawBoard(graphics, effectsEnabled ? RectLayout.rect51 : RectLayout.rect84, false, false, false, effectsEnabled ? RectLayout.rect84X - RectLayout.rect51X : 0, 0, true);
		drawGameOverTabs(RectLayout.rect84X - RectLayout.rect51X, 0, false);
		int scene = scrollRange;
		if (RectLayout.swapped && !isPaused()) {
			// packed rectangle: x, y, width, height in 16-bit fields from high to low
			long statusArea = RectLayout.rect21;
			int areaMarginX = 0;
			int areaMarginY = 0;
			int statusAreaHeight = (int) statusArea & 0xffff;
			int statusAreaWidth = (int) (statusArea >> 16) & 0xffff;
			int statusAreaY = ((int) (statusArea >> 32) & 0xffff) - offsetY;
			int statusAreaX;
			pushDrawState((statusAreaX = ((int) (statusArea >> 48) & 0xffff) - offsetX) + 0, statusAreaY + 0, statusAreaWidth, statusAreaHeight, statusAreaX, statusAreaY);
			String statusLine = getRightKeyLabel();
			if (scene == 99) {
				drawSprite(graphics, 285, screenWidth - 15, (RectLayout.rect41H >> 1) - 3, 0);
			} else {
				drawTextAligned(1, statusLine, 24);
			}
			// restore the clip pushed above
			stackTop -= 2;
			int statusShiftY = stack[--stackTop];
			int statusShiftX = stack[--stackTop];
			int statusTranslateY = stack[--stackTop];
			int statusTranslateX = stack[--stackTop];
			int statusClipHeight = screenHeight = stack[stackTop - 1];
			int statusClipWidth = screenWidth = stack[stackTop - 2];
			graphics.translate(-statusTranslateX, -statusTranslateY);
			setClipRect(graphics, 0, 0, statusClipWidth, statusClipHeight);
			offsetX -= statusShiftX;
			offsetY -= statusShiftY;
			long itemArea;
			int itemAreaHeight = (int) (itemArea = RectLayout.rect21) & 0xffff;
			int itemAreaWidth = (int) (itemArea >> 16) & 0xffff;
			int itemAreaY = ((int) (itemArea >> 32) & 0xffff) - offsetY;
			int itemAreaX;
			pushDrawState((itemAreaX = ((int) (itemArea >> 48) & 0xffff) - offsetX) + 0, itemAreaY + 2, itemAreaWidth, itemAreaHeight, itemAreaX, itemAreaY);
			int itemFlags;
			String itemLabel;
			if (((itemFlags = getScreenValue(getLastSelected())) & 0xf0000000) != 536870912 && (itemFlags & 0xf0000000) != 268435456) {
				itemLabel = getLeftKeyLabel();
			} else {
				int labelIndex = 0;
				itemLabel = strings[57];
			}
			String label = itemLabel;
			drawTextAligned(1, label, 40);
			stackTop -= 2;
			int itemShiftY = stack[--stackTop];
			int itemShiftX = stack[--stackTop];
			int itemTranslateY = stack[--stackTop];
			int itemTranslateX = stack[--stackTop];
			int itemClipHeight = screenHeight = stack[stackTop - 1];
			int itemClipWidth = screenWidth = stack[stackTop - 2];
			graphics.translate(-itemTranslateX, -itemTranslateY);
			setClipRect(graphics, 0, 0, itemClipWidth, itemClipHeight);
			offsetX -= itemShiftX;
			offsetY -= itemShiftY;
			return;
		}
		applyClipState(RectLayout.rect5);
		applyClipState(RectLayout.rect79);
		int itemFlags = getScreenValue(getLastSelected());
		String itemLabel = getLeftKeyLabel();
		if ((itemFlags & 0xf0000000) == 536870912 || (itemFlags & 0xf0000000) == 268435456) {
			int labelIndex = 0;
			itemLabel = strings[57];
		}
		String statusLine = getRightKeyLabel();
		drawTextAligned(1, itemLabel, 6);
		if (scene != 99 && (scene != 157 || levelPaused)) {
			drawTextAligned(1, statusLine, 10);
		} else {
			drawSprite(graphics, 285, screenWidth - 15, (screenHeight >> 1) - 3, 0);
		}
		// restore both clips pushed above
		stackTop -= 2;
		int nameShiftY = stack[--stackTop];
		int nameShiftX = stack[--stackTop];
		int nameTranslateY = stack[--stackTop];
		int nameTranslateX = stack[--stackTop];
		int nameClipHeight = screenHeight = stack[stackTop - 1];
		int nameClipWidth = screenWidth = stack[stackTop - 2];
		graphics.translate(-nameTranslateX, -nameTranslateY);
		setClipRect(graphics, 0, 0, nameClipWidth, nameClipHeight);
		offsetX -= nameShiftX;
		offsetY -= nameShiftY;
		stackTop -= 2;
		int infoShiftY = stack[--stackTop];
		int infoShiftX = stack[--stackTop];
		int infoTranslateY = stack[--stackTop];
		int infoTranslateX = stack[--stackTop];
		int infoClipHeight = screenHeight = stack[stackTop - 1];
		int infoClipWidth = screenWidth = stack[stackTop - 2];
		graphics.translate(-infoTranslateX, -infoTranslateY);
		setClipRect(graphics, 0, 0, infoClipWidth, infoClipHeight);
		offsetX -= infoShiftX;
		offsetY -= infoShiftY;
	}

	public static void drawListSlideOut() {
		drawBackground();
		drawBoard(graphics, effectsEnabled ? RectLayout.rect51 : RectLayout.rect84, false, false, false, effectsEnabled ? interpolate(0, RectLayout.rect84X - RectLayout.rect51X) : interpolate(RectLayout.rect51X - RectLayout.rect84X, 0),
				effectsEnabled ? 0 : interpolate(RectLayout.rect51Y - RectLayout.rect84Y, 0), true);
		drawGameOverTabs(interpolate(0, RectLayout.rect84X - RectLayout.rect51X), 0, false);
	}

	public static void drawListSlideIn() {
		drawBackground();
		drawBoard(graphics, effectsEnabled ? RectLayout.rect51 : RectLayout.rect84, false, false, false, effectsEnabled ? interpolate(RectLayout.rect84X - RectLayout.rect51X, 0) : interpolate(0, RectLayout.rect51X - RectLayout.rect84X),
				effectsEnabled ? 0 : interpolate(0, RectLayout.rect51Y - RectLayout.rect84Y), true);
		drawGameOverTabs(interpolate(RectLayout.rect84X - RectLayout.rect51X, 0), 0, false);
	}

	public static void drawNameEntry() {
		showTextWithOptions(null, true, false, false, false);
		drawLabel(RectLayout.rect107, labels[getSlotIndex()], 0, 0);
	}

	public static void drawNameConfirm() {
		showTextWithOptions(null, true, false, false, false);
		drawLabel(RectLayout.rect107, labels[getSlotIndex()], 0, 0);
	}

	public static void drawEmptyMessage() {
		drawTextField(0, "", 0, true, 0, 0);
	}

	/**
	 * Elapsed clock ticks, capped at the transition length, run through three 256-tick phases:
	 * slide, band, slide. Opening slides the overlay away, grows the band, then slides the message
	 * in. Closing runs the mirror of that. If stateDeadline - stateTimer is below 512, the
	 * later phases are never reached.
	 */
	public static final void drawBandTransition(boolean opening) {
		Graphics gfx = AppTHQplay.graphics;
		int elapsed = clock.elapsedMs - stateTimer;
		int duration = stateDeadline - stateTimer;
		int progress;
		// Each phase's progress is halved to 0..127 before it goes to scaleBy.
		if ((progress = elapsed < duration ? elapsed : duration) < 256) {
			if (opening) {
				drawGameScreen(false, false, 0, 0);
				drawGameOverTabs(fixedScale(progress >> 1, -screenWidth >> 1), 0, false);
				return;
			}
			drawTextField(0, "", 0, true, fixedScale(progress >> 1, -screenWidth >> 1), 0);
			return;
		}
		if (progress < 512) {
			drawGameScreen(false, false, 0, 0);
			gfx.setColor(16777215);
			int bandSize = opening ? fixedScale(progress - 256 >> 1, RectLayout.rect152H) : RectLayout.rect152H - fixedScale(progress - 256 >> 1, RectLayout.rect152H);
			// The band stays centred on the band area. With bandHeight 40 and bandSize 10, its top
			// is at bandY + 15.
			gfx.fillRect(0, RectLayout.rect152Y + (RectLayout.rect152H >> 1) - (bandSize >> 1), screenWidth, bandSize);
			return;
		}
		if (opening) {
			drawTextField(0, "", 0, true, fixedScale(progress - 512 >> 1, screenWidth >> 1) - (screenWidth >> 1), 0);
			return;
		}
		drawGameScreen(false, false, 0, 0);
		drawGameOverTabs(fixedScale(progress - 512 >> 1, screenWidth >> 1) - (screenWidth >> 1), 0, false);
	}

	public static void drawBandOpen() {
		drawBandTransition(true);
	}

	public static void drawBandClose() {
		drawBandTransition(false);
	}

	/**
	 * Builds one '|'-terminated line per rank for softKeyLeftX + 2 entries, using template
	 * strings[323 + rank]. Token 0 receives the name and token 1 the score. levelTimes and
	 * levelScores need count entries, and labels needs count + 1.
	 */
	public static final String buildRanking() {
		int count;
		boolean[] used = new boolean[count = softKeyLeftX + 2];
		sortDescending(count);
		numberBuffer.setLength(0);
		for (int rank = 0; rank < count; rank++) {
			int score = levelTimes[rank];
			textBuffer.setLength(0);
			textBuffer.append(score);
			// textBuffer is reused for the template right after this, so the score text is copied
			// out first.
			String scoreText = textBuffer.toString();
			int stringIndex;
			String template;
			if ((stringIndex = 323 + rank) < 0) {
				template = null;
			} else {
				template = strings[stringIndex];
			}
			textBuffer.setLength(0);
			if (template != null) {
				textBuffer.append(template);
			}
			// first not yet used entry with this score supplies the name
			for (int entry = 0; entry < count; entry++) {
				if (levelScores[entry] == levelTimes[rank] && !used[entry]) {
					replaceParam(textBuffer, 0, labels[entry + 1]);
					used[entry] = true;
					break;
				}
			}
			replaceParam(textBuffer, 1, scoreText);
			numberBuffer.append(textBuffer.toString());
			numberBuffer.append('|');
		}
		return numberBuffer.toString();
	}

	/**
	 * The string is stored as one signed length byte followed by each char. readRecords reads
	 * every char as 2 bytes. Only lengths 0 to 127 survive the byte cast. "AB" takes 1 + 4 = 5
	 * bytes.
	 */
	public static int writeString(String text, byte[] data, int offset) {
		byte length = (byte) text.length();
		int position = writeByte(data, offset, length);
		for (byte index = 0; index < length; index++) {
			position = writeChar(data, position, text.charAt(index));
		}
		return position;
	}

	/**
	 * The stream holds seven records, each a string followed by an 8-byte score, then 16 rows of 6
	 * unlock bytes. readRecords must consume in the same order. Seven 2-char labels give 7 * 13 +
	 * 96 = 187 bytes.
	 */
	public static final int writeRecords(byte[] data, int offset) {
		for (int index = 0; index < 7; index++) {
			offset = writeLong(data, writeString(labels[index], data, offset), packedSlots[index]);
		}
		for (int row = 0; row < 16; row++) {
			for (int column = 0; column < 6; column++) {
				offset = writeByte(data, offset, recordTable[row][column]);
			}
		}
		return offset;
	}

	public static final int readRecords(byte[] data, int offset) {
		for (int index = 0; index < 7; index++) {
			textBuffer.setLength(0);
			byte length = readByte(data, offset);
			offset++;
			for (byte position = 0; position < length; position++) {
				char character = readChar(data, offset);
				offset += 2;
				textBuffer.append(character);
			}
			labels[index] = textBuffer.toString();
			packedSlots[index] = readLong(data, offset);
			offset += 8;
		}
		// Names and packedSlots are sorted as soon as all seven pairs are read. The unlock bytes follow
		// in the stream either way.
		sortRecords();
		for (int row = 0; row < 16; row++) {
			for (int column = 0; column < 6; column++) {
				recordTable[row][column] = readByte(data, offset);
				offset++;
			}
		}
		return offset;
	}

	public static final void resetRecords() {
		for (int index = 0; index < 7; index++) {
			int stringIndex;
			labels[index] = (stringIndex = 252 + index) < 0 ? null : strings[stringIndex];
			packedSlots[index] = 0L;
			for (int stage = 0; stage < 16; stage++) {
				// Default per-record, per-stage values come from table 11, column 27 + index.
				setSavedPart(index, stage, getDataValue(11, stage, 27 + index));
			}
		}
		sortRecords();
		for (int row = 0; row < 16; row++) {
			// Column 0 of table 11 gives how many of the row's 6 flags start set. A value of 2
			// sets columns 0 and 1 and clears 2 to 5. A value of 6 or more sets all of them, and 0
			// or less sets none.
			int unlockedCount = getDataValue(11, row, 0);
			for (int column = 0; column < 6; column++) {
				if (column < unlockedCount) {
					recordTable[row][column] = 1;
				} else {
					recordTable[row][column] = 0;
				}
			}
		}
	}

	/**
	 * itemIndex < 0 unlocks every row's item for the current stage. Otherwise only the
	 * itemIndex-th row that has an item here is unlocked. The column is 15 + layoutCenterX * 4 +
	 * softKeyRightX, so world 1, stage 2 uses column 21. A negative slot means the row has no item
	 * for this stage.
	 */
	public static final void unlockStageItems(int itemIndex) {
		int counter = 0;
		for (int row = 0; row < 16; row++) {
			int slot;
			// counter++ runs only when the slot is >= 0 and itemIndex >= 0, so it counts only rows
			// that have an item.
			if ((slot = getDataValue(11, row, 15 + layoutCenterX * 4 + softKeyRightX)) >= 0 && (itemIndex < 0 || itemIndex == counter++)) {
				recordTable[row][slot] = 1;
			}
		}
	}

	public static final void applyUnlockAll() {
		if (upPressed) {
			for (int row = 0; row < 16; row++) {
				for (int column = 0; column < 6; column++) {
					recordTable[row][column] = 1;
				}
			}
		}
	}

	public static final void resetBestTimes() {
		recordScores = new int[4];
		for (int index = 0; index < 4; index++) {
			recordScores[index] = Config.defaultRecord;
		}
	}

	/**
	 * Always false.
	 */
	public static boolean hasOnlineMode() {
		return false;
	}

	public static void sendStartEvent() {
		tryKey(16842817, 0);
	}

	public static void refresh() {
		refreshView();
	}

	public static void saveState() {
		recordSize = readState();
	}

	public static void loadState() {
		restoreState(recordSize);
	}

	/**
	 * Trial mode reports nothing as locked. With itemIndex >= 0, the item is locked unless that
	 * counted item's flag is 1. With itemIndex < 0, the stage is locked while fewer than 3 of its
	 * items are unlocked, so a stage with fewer than 3 item rows always reports locked.
	 */
	public static final boolean isStageItemLocked(int itemIndex) {
		if (paused2) {
			return false;
		}
		int counter = 0;
		int unlockedCount = 0;
		for (int row = 0; row < 16; row++) {
			int slot;
			if ((slot = getDataValue(11, row, 15 + layoutCenterX * 4 + softKeyRightX)) >= 0) {
				if (recordTable[row][slot] == 1 && (itemIndex < 0 || itemIndex == counter)) {
					if (itemIndex >= 0) {
						return false;
					}
					unlockedCount++;
				}
				// counter advances for every row that has an item here, unlocked or not, so item
				// numbers match unlockStageItems.
				counter++;
			}
		}
		if (itemIndex >= 0) {
			return true;
		}
		if (unlockedCount < 3) {
			return true;
		}
		return false;
	}
}
