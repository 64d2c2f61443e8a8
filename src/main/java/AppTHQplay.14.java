import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AppTHQplay extends MIDlet implements Runnable {
	public static GameCanvas gameCanvas;
	public static Display display;
	public static Graphics graphics;
	public static int screenWidth2;
	public static int screenHeight2;
	public static int offsetX;
	public static int offsetY;
	// saved clip states: width, height, translate x/y, offset x/y per entry
	public static int[] clipStack = new int[72];
	public static int clipStackTop;
	public static final String[] strings = new String[351];
	public static int[] flagCounters;
	private static boolean useAltSkin2;
	private static byte[] resourceData;
	private static byte[][] resourceChunks;
	private static long lastTime;
	private static final Actor[] actors;
	private static char lastChar;
	public static int mode;
	public static int subMode;
	public static int selection;
	public static int worldIndex;
	public static int entryCount;
	public static int stageIndex;
	public static int scrollPos;
	public static int frameCounter;
	public static final Clock clock;
	public static int currentScene;
	public static int transitionStart;
	public static int transitionEnd;
	public static boolean wideLayout;
	public static int scrollOffset;
	public static int cursorX;
	public static StringBuffer textBuffer;
	public static boolean trialMode;
	public static int activeView;
	public static Image backgroundImage;
	public static boolean soundEnabled;
	public static boolean vibrationEnabled;
	public static byte[] saveData;
	public static int menuLeft;
	public static int menuTop;
	public static int menuRight;
	public static int menuBottom;
	public static int menuItemHeight;
	public static int menuItemGap;
	public static int menuItemCount;
	public static int menuSelected;
	public static int menuFirstVisible;
	public static int menuLastVisible;
	public static int menuArrowX;
	public static int menuArrowY;
	public static int menuScroll;
	public static int menuScrollMax;
	public static int menuTimer;
	public static int menuState;
	public static int softLeftX;
	public static int softRightX;
	public static int softKeyY;
	public static int softKeyWidth;
	public static int softKeyHeight;
	public static int softKeyGap;
	public static String[] names;
	public static long[] scores;
	public static byte[] settingsData;
	public static byte[][] unlockFlags;
	public static int scoreIndex;
	public static int rankIndex;
	public static int storedState;
	public static int[] bestTimes;
	public static boolean musicOn;
	public static boolean cheatUnlockAll;
	public static boolean networkOn;
	public static int bonusCount;
	public static int bonusTotal;
	public static boolean hasContinue;
	public static boolean animatedBackground;
	public static int bonusLevel;
	public static int[] unsortedScores;
	public static int[] rankedScores;
	public static int hudX;
	public static int hudY;
	public static int hudWidth;
	public static int hudHeight;
	public static int hudSpacing;
	public static int hudIconSize;
	public static int hudTextOffset;
	public static final StringBuffer rankingBuffer;
	public static int dialogX;
	public static int dialogY;
	public static int dialogWidth;
	public static int dialogHeight;
	public static int dialogPadding;
	public static int dialogLineHeight;
	public static int dialogLines;
	public static int dialogScroll;
	public static int dialogTimer;
	public static int dialogState;
	public static int[] effectTable;
	public static long highlightRect;
	public static long cursorRect;
	public static long focusRect;
	public static int animFrame;
	public static int animX;
	public static int animY;
	public static int animDelay;
	private static String statusText;
	private static int statusTimer;
	private static String statusTitle;

	/**
	 * Draws the game screen in order: background, frame, optional markers, the main panel shifted
	 * by panelX/panelY, then the status and item name area. Every clip pushed here is popped
	 * again, so clipStackTop, offsetX, offsetY and the screen size end as they started. flush
	 * presents the frame only after all of that.
	 */
	public static final void drawGameScreen(boolean drawMarkers, boolean flush, int panelX, int panelY) {
		Graphics gfx = AppTHQplay.graphics;
		AppTHQplay.graphics.drawImage(backgroundImage, 0, 0, 20);
		drawFrame(gfx);
		if (drawMarkers && markersVisible()) {
			prepareMarkers();
			// Markers follow the panel's vertical shift, so they are drawn minus the gap between
			// the content top and the panel's laid-out position.
			int markerShift = Layout.contentY - layoutOffset(Layout.mainPanel, panelY, true, false);
			// A packed rectangle of 0 means the marker is absent, so each of the three is drawn
			// only when set.
			if (highlightRect != 0L) {
				drawMarker(gfx, highlightRect, -markerShift);
			}
			if (cursorRect != 0L) {
				drawMarker(gfx, cursorRect, -markerShift);
			}
			if (focusRect != 0L) {
				drawMarker(gfx, focusRect, -markerShift);
			}
		}
		Effects.update();
		drawPanel(gfx, Layout.mainPanel, true, false, false, panelX, panelY, true);
		int scene = currentScene;
		// A compact status layout draws the status line and the item name in two separate clips
		// over the same rectangle. Otherwise they go into the nested info and name rectangles.
		if (Layout.compactStatus && !isCompactHud()) {
			// packed rectangle: x, y, width, height in 16-bit fields from high to low
			long statusArea = Layout.statusRect;
			int areaMarginX = 0;
			int areaMarginY = 0;
			int statusAreaHeight = (int) statusArea & 0xffff;
			int statusAreaWidth = (int) (statusArea >> 16) & 0xffff;
			int statusAreaY = ((int) (statusArea >> 32) & 0xffff) - offsetY;
			int statusAreaX;
			// Inside this clip, screenWidth2 and screenHeight2 hold the clipped area's size, and
			// the icon position below is measured from it.
			pushClip((statusAreaX = ((int) (statusArea >> 48) & 0xffff) - offsetX) + 0, statusAreaY + 0, statusAreaWidth, statusAreaHeight, statusAreaX, statusAreaY);
			String statusLine = getStatusLine();
			// Scene 99 shows icon 285 near the right edge instead of the status text.
			if (scene == 99) {
				drawIcon(AppTHQplay.graphics, 285, screenWidth2 - 15, (Layout.statusHeight >> 1) - 3, 0);
			} else {
				drawText(1, statusLine, 24);
			}
			// restore the clip pushed above
			clipStackTop -= 2;
			// Restoring skips the two words dropped just before, pops shift y, shift x, translate
			// y and translate x, then reads width and height from the two slots below the new top
			// without removing them. screenWidth2 and screenHeight2 therefore return to the
			// enclosing clip's size. This order has to mirror pushClip exactly.
			int statusShiftY = clipStack[--clipStackTop];
			int statusShiftX = clipStack[--clipStackTop];
			int statusTranslateY = clipStack[--clipStackTop];
			int statusTranslateX = clipStack[--clipStackTop];
			int statusClipHeight = screenHeight2 = clipStack[clipStackTop - 1];
			int statusClipWidth = screenWidth2 = clipStack[clipStackTop - 2];
			AppTHQplay.graphics.translate(-statusTranslateX, -statusTranslateY);
			setClip(AppTHQplay.graphics, 0, 0, statusClipWidth, statusClipHeight);
			offsetX -= statusShiftX;
			offsetY -= statusShiftY;
			long itemArea;
			int itemAreaHeight = (int) (itemArea = Layout.statusRect) & 0xffff;
			int itemAreaWidth = (int) (itemArea >> 16) & 0xffff;
			int itemAreaY = ((int) (itemArea >> 32) & 0xffff) - offsetY;
			int itemAreaX;
			// The label clip reuses the status rectangle, moved 2 pixels down in its clip position
			// only. The last two arguments keep the unshifted corner.
			pushClip((itemAreaX = ((int) (itemArea >> 48) & 0xffff) - offsetX) + 0, itemAreaY + 2, itemAreaWidth, itemAreaHeight, itemAreaX, itemAreaY);
			int itemFlags;
			String itemLabel;
			// The top four bits of the item flags act as one field. Values 1 and 2 (0x10000000 and
			// 0x20000000) replace the item name with string 57.
			if (((itemFlags = getItemFlags(getCurrentItem())) & 0xf0000000) != 536870912 && (itemFlags & 0xf0000000) != 268435456) {
				itemLabel = getItemName();
			} else {
				int labelIndex = 0;
				itemLabel = strings[57];
			}
			String label = itemLabel;
			drawText(1, label, 40);
			clipStackTop -= 2;
			int itemShiftY = clipStack[--clipStackTop];
			int itemShiftX = clipStack[--clipStackTop];
			int itemTranslateY = clipStack[--clipStackTop];
			int itemTranslateX = clipStack[--clipStackTop];
			int itemClipHeight = screenHeight2 = clipStack[clipStackTop - 1];
			int itemClipWidth = screenWidth2 = clipStack[clipStackTop - 2];
			AppTHQplay.graphics.translate(-itemTranslateX, -itemTranslateY);
			setClip(AppTHQplay.graphics, 0, 0, itemClipWidth, itemClipHeight);
			offsetX -= itemShiftX;
			offsetY -= itemShiftY;
		} else {
			// The name rectangle is pushed inside the info rectangle, so the restore below pops
			// name before info.
			pushClipRect(Layout.infoRect);
			pushClipRect(Layout.nameRect);
			int itemFlags = getItemFlags(getCurrentItem());
			String itemLabel = getItemName();
			if ((itemFlags & 0xf0000000) == 536870912 || (itemFlags & 0xf0000000) == 268435456) {
				int labelIndex = 0;
				itemLabel = strings[57];
			}
			String statusLine = getStatusLine();
			drawText(1, itemLabel, 6);
			// Scene 157 also shows the icon unless a continue is available.
			if (scene != 99 && (scene != 157 || hasContinue)) {
				drawText(1, statusLine, 10);
			} else {
				drawIcon(AppTHQplay.graphics, 285, screenWidth2 - 15, (screenHeight2 >> 1) - 3, 0);
			}
			// restore both clips pushed above
			clipStackTop -= 2;
			// The name clip is popped first and the info clip after it, the reverse of the push
			// order. Swapping the two blocks would restore the wrong translation and offsets.
			int nameShiftY = clipStack[--clipStackTop];
			int nameShiftX = clipStack[--clipStackTop];
			int nameTranslateY = clipStack[--clipStackTop];
			int nameTranslateX = clipStack[--clipStackTop];
			int nameClipHeight = screenHeight2 = clipStack[clipStackTop - 1];
			int nameClipWidth = screenWidth2 = clipStack[clipStackTop - 2];
			AppTHQplay.graphics.translate(-nameTranslateX, -nameTranslateY);
			setClip(AppTHQplay.graphics, 0, 0, nameClipWidth, nameClipHeight);
			offsetX -= nameShiftX;
			offsetY -= nameShiftY;
			clipStackTop -= 2;
			int infoShiftY = clipStack[--clipStackTop];
			int infoShiftX = clipStack[--clipStackTop];
			int infoTranslateY = clipStack[--clipStackTop];
			int infoTranslateX = clipStack[--clipStackTop];
			int infoClipHeight = screenHeight2 = clipStack[clipStackTop - 1];
			int infoClipWidth = screenWidth2 = clipStack[clipStackTop - 2];
			AppTHQplay.graphics.translate(-infoTranslateX, -infoTranslateY);
			setClip(AppTHQplay.graphics, 0, 0, infoClipWidth, infoClipHeight);
			offsetX -= infoShiftX;
			offsetY -= infoShiftY;
		}
		if (flush) {
			flushScreen(0, 0);
		}
	}

	/**
	 * The notice box is drawn only while isLoaded() is false, on top of the game screen.
	 */
	public final void drawNoticeScreen() {
		drawGameScreen(false, true, 0, 0);
		if (!isLoaded()) {
			pushClipRect(Layout.noticeRect);
			graphics.setColor(16777215);
			graphics.fillRect(0, 0, screenWidth2, screenHeight2);
			int textIndex = 0;
			drawText(0, strings[159], 3);
			clipStackTop -= 2;
			int noticeShiftY = clipStack[--clipStackTop];
			int noticeShiftX = clipStack[--clipStackTop];
			int noticeTranslateY = clipStack[--clipStackTop];
			int noticeTranslateX = clipStack[--clipStackTop];
			int noticeClipHeight = screenHeight2 = clipStack[clipStackTop - 1];
			int noticeClipWidth = screenWidth2 = clipStack[clipStackTop - 2];
			graphics.translate(-noticeTranslateX, -noticeTranslateY);
			setClip(graphics, 0, 0, noticeClipWidth, noticeClipHeight);
			offsetX -= noticeShiftX;
			offsetY -= noticeShiftY;
		}
	}

	public static void drawGameScreenScrolled() {
		// The offset applies only while scrolling. It centres on the footer, 240 below the content
		// top. With footerY 300, footerHeight 20 and contentY 40, the offset is 300 - 10 - 280 =
		// 10.
		drawGameScreen(true, true, 0, isScrolling() ? Layout.footerY - (Layout.footerHeight >> 1) - (Layout.contentY + 240) : 0);
	}

	/**
	 * scrollIn moves the panel from its list position, lifted by scrollOffset, to the footer
	 * position. scrollOut runs the same path in reverse.
	 */
	public static final void drawPanelScroll(boolean scrollIn) {
		int panelOffset = layoutOffset(Layout.mainPanel, 0, true, true);
		int footerOffset = Layout.footerY - (Layout.footerHeight >> 1) - (Layout.contentY + 240);
		int listOffset = -scrollOffset + panelOffset;
		int position = interpolate(scrollIn ? listOffset : footerOffset, scrollIn ? footerOffset : listOffset);
		drawBackground();
		drawLayer(graphics, 0, position, Layout.mainPanel);
		drawPanel(graphics, Layout.mainPanel, true, false, false, 0, position, true);
	}

	public static void drawPanelScrollIn() {
		drawPanelScroll(true);
	}

	public static void drawPanelScrollOut() {
		drawPanelScroll(false);
	}

	public static void drawTitleIntro() {
		Graphics gfx;
		clearScreen(gfx = AppTHQplay.graphics, false);
		int phase;
		// triangle wave over the frame counter
		if ((phase = (frameCounter << 1) % 2000) > 999) {
			phase = 1999 - phase;
		}
		drawBackdropLayers(phase, true, false, false, true, true, false, 0);
		drawLayer(AppTHQplay.graphics, 0, Layout.titleX + (Layout.titleWidth >> 1), Layout.titleY + (Layout.titleHeight >> 1));
		// The logo is drawn only when its bottom is at or above the footer top, so it never
		// overlaps the footer.
		if (Layout.logoY + Layout.logoHeight <= Layout.footerY) {
			drawSprite(AppTHQplay.graphics, 1, Layout.logoX, Layout.logoY, 0, 85, 36, false);
		}
		drawSlidingTitle(gfx, interpolate(0, -screenWidth2));
	}

	public static void drawTitleSlide() {
		drawSlidingTitle(graphics, interpolate(-screenWidth2, 0));
	}

	public static void drawPanelSlideIn() {
		graphics.drawImage(backgroundImage, 0, 0, 20);
		drawPanel(graphics, Layout.mainPanel, true, false, false, interpolate(screenWidth2, 0), 0, true);
		// Unary minus binds before the shift, so the start is (-screenWidth2) >> 1, rounded down.
		// Widths 176 and 175 both give -88.
		drawOverlay(interpolate(-screenWidth2 >> 1, 0), 0, false);
	}

	public static final void drawBackground() {
		graphics.drawImage(backgroundImage, 0, 0, 20);
		drawFrame(graphics);
	}

	public static void drawMenuSlide() {
		drawBackground();
		drawPanel(graphics, wideLayout ? Layout.mainPanel : Layout.altPanel, false, false, false,
				wideLayout ? interpolate(-Layout.menuWidth - Layout.menuX - (Layout.panelX - Layout.menuX), Layout.menuX - Layout.panelX) : interpolate(-Layout.menuWidth - Layout.menuX, 0), 0, true);
	}

	public static void drawMenuSlideDown() {
		drawBackground();
		drawPanel(graphics, Layout.mainPanel, false, false, false, interpolate(Layout.menuX - Layout.panelX, 0), wideLayout ? 0 : interpolate(Layout.menuY - Layout.contentY, 0), true);
	}

	public static void drawNameSelect() {
		clearBackground();
		drawFrame(graphics);
		drawPanel(graphics, wideLayout ? Layout.mainPanel : Layout.altPanel, false, false, false, wideLayout ? Layout.menuX - Layout.panelX : 0, 0, true);
		drawTitle(null, false, true, false);
		drawLabel(Layout.nameLabelRect, names[selectedNameIndex()], 0, 0);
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
		clearBackground();
		drawFrame(graphics);
		drawLayer(graphics, wideLayout ? Layout.listX - Layout.panelX : 0, 0, wideLayout ? Layout.mainPanel : Layout.listPanel);
		drawPanel(graphics, wideLayout ? Layout.mainPanel : Layout.listPanel, true, false, false, wideLayout ? Layout.listX - Layout.panelX : 0, 0, true);
	}

	public static void drawHelpScreen() {
		drawListScreen();
	}

	public static void drawPlainBackground() {
		clearBackground();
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
		if (animatedBackground) {
			int phase = 0;
			// With a compact HUD the && stops before the wave is computed, so phase stays 0 and
			// the backdrop is still.
			if (!isCompactHud() && (phase = (frameCounter << 1) % 2000) > 999) {
				phase = 1999 - phase;
			}
			drawBackdrop(phase, true, false, false);
			return;
		}
		graphics.setColor(16777215);
		graphics.fillRect(0, 0, screenWidth2, screenHeight2);
	}

	public static void drawAboutScreen() {
		drawCaption(strings[1]);
	}

	public static void drawGameTitle() {
		drawGameScreen(false, false, 0, 0);
		drawTitle(strings[19], false, false, false);
	}

	public static void drawMenuTitle() {
		drawBackground();
		drawTitle(strings[3], false, false, false);
	}

	public static void drawListTitle() {
		drawBackground();
		drawTitle(strings[14], false, false, false);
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
		clearBackground();
		drawFrame(graphics);
		int titleIndex = 0;
		drawTitle(strings[14], false, true, true);
		drawPanel(graphics, wideLayout ? Layout.mainPanel : Layout.listPanel, false, false, false, wideLayout ? Layout.listX - Layout.panelX : 0, 0, true);
		drawOverlay(Layout.overlayX - Layout.overlayBaseX, 0, false);
		int scene = currentScene;
		if (Layout.compactStatus && !isCompactHud()) {
			// packed rectangle: x, y, width, height in 16-bit fields from high to low
			long statusArea = Layout.statusRect;
			int areaMarginX = 0;
			int areaMarginY = 0;
			int statusAreaHeight = (int) statusArea & 0xffff;
			int statusAreaWidth = (int) (statusArea >> 16) & 0xffff;
			int statusAreaY = ((int) (statusArea >> 32) & 0xffff) - offsetY;
			int statusAreaX;
			pushClip((statusAreaX = ((int) (statusArea >> 48) & 0xffff) - offsetX) + 0, statusAreaY + 0, statusAreaWidth, statusAreaHeight, statusAreaX, statusAreaY);
			String statusLine = getStatusLine();
			if (scene == 99) {
				drawIcon(graphics, 285, screenWidth2 - 15, (Layout.statusHeight >> 1) - 3, 0);
			} else {
				drawText(1, statusLine, 24);
			}
			// restore the clip pushed above
			clipStackTop -= 2;
			int statusShiftY = clipStack[--clipStackTop];
			int statusShiftX = clipStack[--clipStackTop];
			int statusTranslateY = clipStack[--clipStackTop];
			int statusTranslateX = clipStack[--clipStackTop];
			int statusClipHeight = screenHeight2 = clipStack[clipStackTop - 1];
			int statusClipWidth = screenWidth2 = clipStack[clipStackTop - 2];
			graphics.translate(-statusTranslateX, -statusTranslateY);
			setClip(graphics, 0, 0, statusClipWidth, statusClipHeight);
			offsetX -= statusShiftX;
			offsetY -= statusShiftY;
			long itemArea;
			int itemAreaHeight = (int) (itemArea = Layout.statusRect) & 0xffff;
			int itemAreaWidth = (int) (itemArea >> 16) & 0xffff;
			int itemAreaY = ((int) (itemArea >> 32) & 0xffff) - offsetY;
			int itemAreaX;
			pushClip((itemAreaX = ((int) (itemArea >> 48) & 0xffff) - offsetX) + 0, itemAreaY + 2, itemAreaWidth, itemAreaHeight, itemAreaX, itemAreaY);
			int itemFlags;
			String itemLabel;
			if (((itemFlags = getItemFlags(getCurrentItem())) & 0xf0000000) != 536870912 && (itemFlags & 0xf0000000) != 268435456) {
				itemLabel = getItemName();
			} else {
				int labelIndex = 0;
				itemLabel = strings[57];
			}
			String label = itemLabel;
			drawText(1, label, 40);
			clipStackTop -= 2;
			int itemShiftY = clipStack[--clipStackTop];
			int itemShiftX = clipStack[--clipStackTop];
			int itemTranslateY = clipStack[--clipStackTop];
			int itemTranslateX = clipStack[--clipStackTop];
			int itemClipHeight = screenHeight2 = clipStack[clipStackTop - 1];
			int itemClipWidth = screenWidth2 = clipStack[clipStackTop - 2];
			graphics.translate(-itemTranslateX, -itemTranslateY);
			setClip(graphics, 0, 0, itemClipWidth, itemClipHeight);
			offsetX -= itemShiftX;
			offsetY -= itemShiftY;
			return;
		}
		pushClipRect(Layout.infoRect);
		pushClipRect(Layout.nameRect);
		int itemFlags = getItemFlags(getCurrentItem());
		String itemLabel = getItemName();
		if ((itemFlags & 0xf0000000) == 536870912 || (itemFlags & 0xf0000000) == 268435456) {
			int labelIndex = 0;
			itemLabel = strings[57];
		}
		String statusLine = getStatusLine();
		drawText(1, itemLabel, 6);
		if (scene != 99 && (scene != 157 || hasContinue)) {
			drawText(1, statusLine, 10);
		} else {
			drawIcon(graphics, 285, screenWidth2 - 15, (screenHeight2 >> 1) - 3, 0);
		}
		// restore both clips pushed above
		clipStackTop -= 2;
		int nameShiftY = clipStack[--clipStackTop];
		int nameShiftX = clipStack[--clipStackTop];
		int nameTranslateY = clipStack[--clipStackTop];
		int nameTranslateX = clipStack[--clipStackTop];
		int nameClipHeight = screenHeight2 = clipStack[clipStackTop - 1];
		int nameClipWidth = screenWidth2 = clipStack[clipStackTop - 2];
		graphics.translate(-nameTranslateX, -nameTranslateY);
		setClip(graphics, 0, 0, nameClipWidth, nameClipHeight);
		offsetX -= nameShiftX;
		offsetY -= nameShiftY;
		clipStackTop -= 2;
		int infoShiftY = clipStack[--clipStackTop];
		int infoShiftX = clipStack[--clipStackTop];
		int infoTranslateY = clipStack[--clipStackTop];
		int infoTranslateX = clipStack[--clipStackTop];
		int infoClipHeight = screenHeight2 = clipStack[clipStackTop - 1];
		int infoClipWidth = screenWidth2 = clipStack[clipStackTop - 2];
		graphics.translate(-infoTranslateX, -infoTranslateY);
		setClip(graphics, 0, 0, infoClipWidth, infoClipHeight);
		offsetX -= infoShiftX;
		offsetY -= infoShiftY;
	}

	public static void drawListSlideOut() {
		drawBackground();
		drawPanel(graphics, wideLayout ? Layout.mainPanel : Layout.listPanel, false, false, false, wideLayout ? interpolate(0, Layout.listX - Layout.panelX) : interpolate(Layout.panelX - Layout.listX, 0),
				wideLayout ? 0 : interpolate(Layout.contentY - Layout.listY, 0), true);
		drawOverlay(interpolate(0, Layout.overlayX - Layout.overlayBaseX), 0, false);
	}

	public static void drawListSlideIn() {
		drawBackground();
		drawPanel(graphics, wideLayout ? Layout.mainPanel : Layout.listPanel, false, false, false, wideLayout ? interpolate(Layout.listX - Layout.panelX, 0) : interpolate(0, Layout.panelX - Layout.listX),
				wideLayout ? 0 : interpolate(0, Layout.contentY - Layout.listY), true);
		drawOverlay(interpolate(Layout.overlayX - Layout.overlayBaseX, 0), 0, false);
	}

	public static void drawNameEntry() {
		drawTitleBar(null, true, false, false, false);
		drawLabel(Layout.nameFieldRect, names[highlightedNameIndex()], 0, 0);
	}

	public static void drawNameConfirm() {
		drawTitleBar(null, true, false, false, false);
		drawLabel(Layout.nameFieldRect, names[highlightedNameIndex()], 0, 0);
	}

	public static void drawEmptyMessage() {
		drawMessage(0, "", 0, true, 0, 0);
	}

	/**
	 * Elapsed clock ticks, capped at the transition length, run through three 256-tick phases:
	 * slide, band, slide. Opening slides the overlay away, grows the band, then slides the message
	 * in. Closing runs the mirror of that. If transitionEnd - transitionStart is below 512, the
	 * later phases are never reached.
	 */
	public static final void drawBandTransition(boolean opening) {
		Graphics gfx = AppTHQplay.graphics;
		int elapsed = clock.ticks - transitionStart;
		int duration = transitionEnd - transitionStart;
		int progress;
		// Each phase's progress is halved to 0..127 before it goes to scaleBy.
		if ((progress = elapsed < duration ? elapsed : duration) < 256) {
			if (opening) {
				drawGameScreen(false, false, 0, 0);
				drawOverlay(scaleBy(progress >> 1, -screenWidth2 >> 1), 0, false);
				return;
			}
			drawMessage(0, "", 0, true, scaleBy(progress >> 1, -screenWidth2 >> 1), 0);
			return;
		}
		if (progress < 512) {
			drawGameScreen(false, false, 0, 0);
			gfx.setColor(16777215);
			int bandSize = opening ? scaleBy(progress - 256 >> 1, Layout.bandHeight) : Layout.bandHeight - scaleBy(progress - 256 >> 1, Layout.bandHeight);
			// The band stays centred on the band area. With bandHeight 40 and bandSize 10, its top
			// is at bandY + 15.
			gfx.fillRect(0, Layout.bandY + (Layout.bandHeight >> 1) - (bandSize >> 1), screenWidth2, bandSize);
			return;
		}
		if (opening) {
			drawMessage(0, "", 0, true, scaleBy(progress - 512 >> 1, screenWidth2 >> 1) - (screenWidth2 >> 1), 0);
			return;
		}
		drawGameScreen(false, false, 0, 0);
		drawOverlay(scaleBy(progress - 512 >> 1, screenWidth2 >> 1) - (screenWidth2 >> 1), 0, false);
	}

	public static void drawBandOpen() {
		drawBandTransition(true);
	}

	public static void drawBandClose() {
		drawBandTransition(false);
	}

	/**
	 * Builds one '|'-terminated line per rank for entryCount + 2 entries, using template
	 * strings[323 + rank]. Token 0 receives the name and token 1 the score. rankedScores and
	 * unsortedScores need count entries, and names needs count + 1.
	 */
	public static final String buildRanking() {
		int count;
		boolean[] used = new boolean[count = entryCount + 2];
		sortScores(count);
		rankingBuffer.setLength(0);
		for (int rank = 0; rank < count; rank++) {
			int score = rankedScores[rank];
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
				if (unsortedScores[entry] == rankedScores[rank] && !used[entry]) {
					replaceToken(textBuffer, 0, names[entry + 1]);
					used[entry] = true;
					break;
				}
			}
			replaceToken(textBuffer, 1, scoreText);
			rankingBuffer.append(textBuffer.toString());
			rankingBuffer.append('|');
		}
		return rankingBuffer.toString();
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
	 * unlock bytes. readRecords must consume in the same order. Seven 2-char names give 7 * 13 +
	 * 96 = 187 bytes.
	 */
	public static final int writeRecords(byte[] data, int offset) {
		for (int index = 0; index < 7; index++) {
			offset = writeLong(data, writeString(names[index], data, offset), scores[index]);
		}
		for (int row = 0; row < 16; row++) {
			for (int column = 0; column < 6; column++) {
				offset = writeByte(data, offset, unlockFlags[row][column]);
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
			names[index] = textBuffer.toString();
			scores[index] = readLong(data, offset);
			offset += 8;
		}
		// Names and scores are sorted as soon as all seven pairs are read. The unlock bytes follow
		// in the stream either way.
		sortRecords();
		for (int row = 0; row < 16; row++) {
			for (int column = 0; column < 6; column++) {
				unlockFlags[row][column] = readByte(data, offset);
				offset++;
			}
		}
		return offset;
	}

	public static final void resetRecords() {
		for (int index = 0; index < 7; index++) {
			int stringIndex;
			names[index] = (stringIndex = 252 + index) < 0 ? null : strings[stringIndex];
			scores[index] = 0L;
			for (int stage = 0; stage < 16; stage++) {
				// Default per-record, per-stage values come from table 11, column 27 + index.
				setRecordValue(index, stage, tableValue(11, stage, 27 + index));
			}
		}
		sortRecords();
		for (int row = 0; row < 16; row++) {
			// Column 0 of table 11 gives how many of the row's 6 flags start set. A value of 2
			// sets columns 0 and 1 and clears 2 to 5. A value of 6 or more sets all of them, and 0
			// or less sets none.
			int unlockedCount = tableValue(11, row, 0);
			for (int column = 0; column < 6; column++) {
				if (column < unlockedCount) {
					unlockFlags[row][column] = 1;
				} else {
					unlockFlags[row][column] = 0;
				}
			}
		}
	}

	/**
	 * itemIndex < 0 unlocks every row's item for the current stage. Otherwise only the
	 * itemIndex-th row that has an item here is unlocked. The column is 15 + worldIndex * 4 +
	 * stageIndex, so world 1, stage 2 uses column 21. A negative slot means the row has no item
	 * for this stage.
	 */
	public static final void unlockStageItems(int itemIndex) {
		int counter = 0;
		for (int row = 0; row < 16; row++) {
			int slot;
			// counter++ runs only when the slot is >= 0 and itemIndex >= 0, so it counts only rows
			// that have an item.
			if ((slot = tableValue(11, row, 15 + worldIndex * 4 + stageIndex)) >= 0 && (itemIndex < 0 || itemIndex == counter++)) {
				unlockFlags[row][slot] = 1;
			}
		}
	}

	public static final void applyUnlockAll() {
		if (cheatUnlockAll) {
			for (int row = 0; row < 16; row++) {
				for (int column = 0; column < 6; column++) {
					unlockFlags[row][column] = 1;
				}
			}
		}
	}

	public static final void resetBestTimes() {
		bestTimes = new int[4];
		for (int index = 0; index < 4; index++) {
			bestTimes[index] = Config.defaultRecord;
		}
	}

	/**
	 * Always false.
	 */
	public static boolean hasOnlineMode() {
		return false;
	}

	public static void sendStartEvent() {
		sendEvent(16842817, 0);
	}

	public static void refresh() {
		refreshView();
	}

	public static void saveState() {
		storedState = readState();
	}

	public static void loadState() {
		restoreState(storedState);
	}

	/**
	 * Trial mode reports nothing as locked. With itemIndex >= 0, the item is locked unless that
	 * counted item's flag is 1. With itemIndex < 0, the stage is locked while fewer than 3 of its
	 * items are unlocked, so a stage with fewer than 3 item rows always reports locked.
	 */
	public static final boolean isStageItemLocked(int itemIndex) {
		if (trialMode) {
			return false;
		}
		int counter = 0;
		int unlockedCount = 0;
		for (int row = 0; row < 16; row++) {
			int slot;
			if ((slot = tableValue(11, row, 15 + worldIndex * 4 + stageIndex)) >= 0) {
				if (unlockFlags[row][slot] == 1 && (itemIndex < 0 || itemIndex == counter)) {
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
