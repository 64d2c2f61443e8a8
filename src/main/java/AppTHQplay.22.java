import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AppTHQplay extends MIDlet implements Runnable {

	public static GameCanvas gameCanvas;
	public static AppTHQplay midlet;

	public static Graphics graphics;

	public static int screenWidth;

	public static int screenHeight;

	public static int offsetX;

	public static int offsetY;

	/**
	 * Each restore removes six ints, so these 72 entries allow at most twelve nested levels.
	 */
	public static int[] stack = new int[24 * 3];

	public static int stackTop;

	public static final PlayerBase[] menuItems = new PlayerBase[21];

	/**
	 * 781 - 430 = 351 entries. Every index used here (1, 2, 57, 138, 139) must stay below that.
	 */
	public static final String[] strings = new String[781 - 430];

	public static int[] flagCounters;

	public static int saveSlot;

	private static boolean running;

	private static byte[][] tileData = ((byte[][])null);

	private static long seed;

	public static int pageIndex2;

	public static int cursorQ;

	public static int rowCount;

	public static int timerValue;

	public static int stage;

	public static int ammoCount;

	public static int coinCount2;

	public static int columnOffset;

	public static int bestScore4;

	public static int altLevelSlot;

	public static int animTick;

	public static final Stopwatch clock;

	public static int currentPage;

	private static int[] slotIndex;

	public static int scrollTop;

	public static int endOffset;

	private static boolean adShown = false;

	public static StringBuffer textBuffer;

	public static boolean demoMode;

	public static Image backgroundImage;

	public static boolean active2;

	public static boolean paused3;

	public static byte[] saveData;

	public static byte[] bodyFrames;

	public static int drawMode;

	public static boolean flagA;

	public static boolean isMuted;

	public static long lastTick2;

	public static byte difficulty2;

	public static int cooldown2;

	public static int lastState;

	public static boolean canMove;

	public static String fallbackText;

	public static String currentLabel;

	public static boolean eventHandled;

	private static boolean isReady = false;

	/**
	 * Draws the message over the current screen, and asks for a repaint only when the value
	 * tracked for the current page has changed.
	 */
	public static final void showMessage(String message) {
		// recent is 1 within 12 ticks of cooldown2. A negative difference, with cooldown2 ahead of
		// animTick, also counts as recent.
		int recent = animTick - cooldown2 < 0xc ? 0x1 : 0x0;
		// The screen is redrawn only while loading or recent. Otherwise nothing is drawn and only
		// the change check below runs.
		if (isLoading() || recent != 0) {
			if (drawMode == 2) drawMainScreen();
			else {
				drawCursor(false);
				drawSelectedPage(graphics, columnOffset, 0, 0);
				drawHud(false, true, false, false);
			}
			drawFadeOverlay();
			drawTextAt(RectLayout.messageTextPanel, message, 0, 0);
			fillBackground();
			int page = currentPage;
			if (!RectLayout.swapped || isPaused()) {
				selectLayer(RectLayout.contentPanel);
				selectLayer(RectLayout.softKeyPanel);
				int pageCode = getPageCode(getSeed());
				String leftText = getLeftKeyText();
				// Only the top four bits are tested. A value of 0x20000000 or 0x10000000 there
				// replaces the left key text with strings[57].
				if ((pageCode & 0xf0000000) == 536870912 || (pageCode & 0xf0000000) == 268435456) {
					int unused = 0x0;
					leftText = strings[57 - 0];
				}
				String rightText = getRightKeyText();
				drawTextAligned(0x1, leftText, 0x6);
				// && binds tighter than ||, so page 0x63 always draws frame 285, and page 0x9d
				// draws it only when flagA is false.
				if (page == 0x63 || page == 0x9d && !flagA) drawFrame(graphics, 285, screenWidth - 15, (screenHeight >> 1) - 3, 0x0);
				else drawTextAligned(0x1, rightText, 0xa);
				// restore the clip and translation saved by the matching selectLayer call
				stackTop -= 2;
				int shiftY = stack[--stackTop];
				int shiftX = stack[--stackTop];
				int originY = stack[--stackTop];
				int originX = stack[--stackTop];
				// The six ints of the frame have been removed. The two just below are only read,
				// not popped, so they must hold the enclosing layer's width and height.
				screenHeight = stack[stackTop - 0x1];
				int clipWidth = screenWidth = stack[stackTop - 0x2];
				// Translating by the negated origin cancels the translation stored with this
				// frame.
				graphics.translate(-originX, -originY);
				setClipRect(graphics, 0, 0, clipWidth, screenHeight);
				// offsetX and offsetY hold the total shift, so each restore subtracts the shift
				// stored with its frame.
				offsetX -= shiftX;
				offsetY -= shiftY;
				// This second restore undoes the first selectLayer. The restores must run in the
				// reverse order of the selectLayer calls, or the translation and offsets come back
				// mixed.
				stackTop -= 2;
				int shiftY2 = stack[--stackTop];
				int shiftX2 = stack[--stackTop];
				int originY2 = stack[--stackTop];
				int originX2 = stack[--stackTop];
				screenHeight = stack[stackTop - 0x1];
				int clipWidth2 = screenWidth = stack[stackTop - 0x2];
				graphics.translate(-originX2, -originY2);
				setClipRect(graphics, 0, 0, clipWidth2, screenHeight);
				offsetX -= shiftX2;
				offsetY -= shiftY2;
			}
		else {
				// packed rectangle: x << 48 | y << 32 | width << 16 | height
				long banner;
				// For example, x=10, y=200, w=240, h=20 packs as 0x000A00C800F00014. Each field is
				// masked to 16 bits, so every value must fit in 0..65535.
				int bannerHeight = (int)(banner = RectLayout.bannerPanel) & 0xffff;
				int bannerWidth = (int)(banner >> 16) & 0xffff;
				// Subtracting the running offset moves the absolute y into the current translated
				// space. The call below does the same for x.
				int bannerY = ((int)(banner >> 32) & 0xffff) - offsetY;
				pushDrawState((((int)(banner >> 48) & 0xffff) - offsetX) + 0x0, bannerY + 0x0, bannerWidth, bannerHeight, ((int)(banner >> 48) & 0xffff) - offsetX, bannerY);
				String rightText = getRightKeyText();
				if (page == 0x63) drawFrame(graphics, 285, screenWidth - 15, (RectLayout.floorY >> 1) - 3, 0x0);
				else drawTextAligned(0x1, rightText, 0x18);
				stackTop -= 2;
				int shiftY = stack[--stackTop];
				int shiftX = stack[--stackTop];
				int originY = stack[--stackTop];
				int originX = stack[--stackTop];
				screenHeight = stack[stackTop - 0x1];
				int clipWidth = screenWidth = stack[stackTop - 0x2];
				graphics.translate(-originX, -originY);
				setClipRect(graphics, 0, 0, clipWidth, screenHeight);
				offsetX -= shiftX;
				offsetY -= shiftY;
				long banner2;
				int bannerHeight2 = (int)(banner2 = RectLayout.bannerPanel) & 0xffff;
				int bannerWidth2 = (int)(banner2 >> 16) & 0xffff;
				int bannerY2 = ((int)(banner2 >> 32) & 0xffff) - offsetY;
				// This push starts two pixels lower than the first one but keeps the same origin.
				pushDrawState((((int)(banner2 >> 48) & 0xffff) - offsetX) + 0x0, bannerY2 + 0x2, bannerWidth2, bannerHeight2, ((int)(banner2 >> 48) & 0xffff) - offsetX, bannerY2);
				int pageCode = getPageCode(getSeed());
				drawTextAligned(0x1, (pageCode & 0xf0000000) == 536870912 || (pageCode & 0xf0000000) == 268435456 ? strings[57 - 0x0] : getLeftKeyText(), 0x28);
				stackTop -= 2;
				int shiftY2 = stack[--stackTop];
				int shiftX2 = stack[--stackTop];
				int originY2 = stack[--stackTop];
				int originX2 = stack[--stackTop];
				screenHeight = stack[stackTop - 0x1];
				int clipWidth2 = screenWidth = stack[stackTop - 0x2];
				graphics.translate(-originX2, -originY2);
				setClipRect(graphics, 0, 0, clipWidth2, screenHeight);
				offsetX -= shiftX2;
				offsetY -= shiftY2;
			}
		}
		// When neither ready nor recent, a repaint is requested only if the page's tracked value
		// differs from the one saved at the last request.
		boolean ready = isReady2();
		if (!ready && recent == 0) {
			int state = 0x0;
			switch (currentPage) {
				default:
					state = getSeed();
					break;
				case 50:
					state = cursorQ;
					break;
				case 57:
					state = stage;
					break;
				case 63:
					state = timerValue;
					break;
				case 32:
					state = pageIndex2;
					break;
				case 148:
					state = ammoCount;
					break;
				case 0x9c:
					state = coinCount2;
					break;
				case 0xa4:
					state = bestScore4;
					break;
				case 0xb7:
					state = rowCount;
					break;
				case 0x9d:
					state = columnOffset;
					break;
				case 0xa5:
					state = altLevelSlot;
					break;
			}
			// Returning here skips both markDirtyForMessage and the update of lastState.
			if (state == lastState) return;
		}
		markDirtyForMessage(0, 0);
		// This must map each page to the same field as the switch above, or lastState is compared
		// against a different field than the one it was saved from.
		switch (currentPage) {
			default:
				lastState = getSeed();
				return;
			case 50:
				lastState = cursorQ;
				return;
			case 57:
				lastState = stage;
				return;
			case 63:
				lastState = timerValue;
				return;
			case 32:
				lastState = pageIndex2;
				return;
			case 148:
				lastState = ammoCount;
				return;
			case 0x9c:
				lastState = coinCount2;
				return;
			case 0xa4:
				lastState = bestScore4;
				return;
			case 0xb7:
				lastState = rowCount;
				return;
			case 0x9d:
				lastState = columnOffset;
				return;
			case 0xa5:
				lastState = altLevelSlot;
				return;
		}
	}

	public static final void showTextWithOptions(String text, boolean first, boolean second, boolean third, boolean fourth) {
		boolean ready = isReady2();
		// first and third are merged into one flag for renderScene.
		if (ready) renderScene(true, fourth, second, first || third, false, true);
		drawSoftKeys(text, false, first, second);
	}

	public static final void showText(String text, boolean first, boolean second) {
		boolean ready = isReady2();
		if (ready) renderScene(false, false, second, first, false, false);
		drawSoftKeys(text, false, first, second);
	}

	/**
	 * Draws the wait screen (background, frame, message and soft keys) only when ready, then
	 * always calls drawScene.
	 */
	public static final void drawWaitScreen(String message) {
		boolean ready = isReady2();
		if (ready) {
			if (isMuted) {
				int pulse = 0;
				// This is a triangle wave. (animTick * 2) % 2000 is folded above 999, so animTick
				// 600 gives 1200, which folds to 799. The range is 0..999 only while animTick * 2
				// stays non-negative.
				if (!isPaused() && (pulse = (animTick << 0x1) % 2000) > 999) pulse = 1999 - pulse;
				drawPulseBackground(pulse, true, false, false);
			} else {
				// 0xFFFFFF is white.
				graphics.setColor(16777215);
				graphics.fillRect(0, 0, screenWidth, screenHeight);
			}
			drawPackedFrame(RectLayout.waitFramePanel, 0x0);
			drawTextAt(RectLayout.waitTextPanel, message, 0, 0);
			int page = currentPage;
			if (!RectLayout.swapped || isPaused()) {
				selectLayer(RectLayout.contentPanel);
				selectLayer(RectLayout.softKeyPanel);
				int pageCode = getPageCode(getSeed());
				String leftText = getLeftKeyText();
				if ((pageCode & 0xf0000000) == 536870912 || (pageCode & 0xf0000000) == 268435456) {
					int unused = 0x0;
					leftText = strings[57 - 0];
				}
				String rightText = getRightKeyText();
				drawTextAligned(0x1, leftText, 0x6);
				if (page == 0x63 || page == 0x9d && !flagA) drawFrame(graphics, 285, screenWidth - 15, (screenHeight >> 1) - 3, 0x0);
				else drawTextAligned(0x1, rightText, 0xa);
				stackTop -= 2;
				int shiftY = stack[--stackTop];
				int shiftX = stack[--stackTop];
				int originY = stack[--stackTop];
				int originX = stack[--stackTop];
				screenHeight = stack[stackTop - 0x1];
				int clipWidth = screenWidth = stack[stackTop - 0x2];
				graphics.translate(-originX, -originY);
				setClipRect(graphics, 0, 0, clipWidth, screenHeight);
				offsetX -= shiftX;
				offsetY -= shiftY;
				stackTop -= 2;
				int shiftY2 = stack[--stackTop];
				int shiftX2 = stack[--stackTop];
				int originY2 = stack[--stackTop];
				int originX2 = stack[--stackTop];
				screenHeight = stack[stackTop - 0x1];
				int clipWidth2 = screenWidth = stack[stackTop - 0x2];
				graphics.translate(-originX2, -originY2);
				setClipRect(graphics, 0, 0, clipWidth2, screenHeight);
				offsetX -= shiftX2;
				offsetY -= shiftY2;
			}
		else {
				long banner;
				int bannerHeight = (int)(banner = RectLayout.bannerPanel) & 0xffff;
				int bannerWidth = (int)(banner >> 16) & 0xffff;
				int bannerY = ((int)(banner >> 32) & 0xffff) - offsetY;
				pushDrawState((((int)(banner >> 48) & 0xffff) - offsetX) + 0x0, bannerY + 0x0, bannerWidth, bannerHeight, ((int)(banner >> 48) & 0xffff) - offsetX, bannerY);
				String rightText = getRightKeyText();
				if (page == 0x63) drawFrame(graphics, 285, screenWidth - 15, (RectLayout.floorY >> 1) - 3, 0x0);
				else drawTextAligned(0x1, rightText, 0x18);
				stackTop -= 2;
				int shiftY = stack[--stackTop];
				int shiftX = stack[--stackTop];
				int originY = stack[--stackTop];
				int originX = stack[--stackTop];
				screenHeight = stack[stackTop - 0x1];
				int clipWidth = screenWidth = stack[stackTop - 0x2];
				graphics.translate(-originX, -originY);
				setClipRect(graphics, 0, 0, clipWidth, screenHeight);
				offsetX -= shiftX;
				offsetY -= shiftY;
				long banner2;
				int bannerHeight2 = (int)(banner2 = RectLayout.bannerPanel) & 0xffff;
				int bannerWidth2 = (int)(banner2 >> 16) & 0xffff;
				int bannerY2 = ((int)(banner2 >> 32) & 0xffff) - offsetY;
				pushDrawState((((int)(banner2 >> 48) & 0xffff) - offsetX) + 0x0, bannerY2 + 0x2, bannerWidth2, bannerHeight2, ((int)(banner2 >> 48) & 0xffff) - offsetX, bannerY2);
				int pageCode = getPageCode(getSeed());
				drawTextAligned(0x1, (pageCode & 0xf0000000) == 536870912 || (pageCode & 0xf0000000) == 268435456 ? strings[57 - 0x0] : getLeftKeyText(), 0x28);
				stackTop -= 2;
				int shiftY2 = stack[--stackTop];
				int shiftX2 = stack[--stackTop];
				int originY2 = stack[--stackTop];
				int originX2 = stack[--stackTop];
				screenHeight = stack[stackTop - 0x1];
				int clipWidth2 = screenWidth = stack[stackTop - 0x2];
				graphics.translate(-originX2, -originY2);
				setClipRect(graphics, 0, 0, clipWidth2, screenHeight);
				offsetX -= shiftX2;
				offsetY -= shiftY2;
			}
		}
		drawScene();
	}

	public static void requestClear() {
		canMove = true;
	}

	public static final void drawStatusText(String text) {
		// A null text skips the demo substitution and goes straight to drawLoadingBar.
		if (demoMode && text != null) {
			int unused = 0x0;
			if (text.equals(strings[2 - 0])) text = strings[1 - 0];
		}
		// canMove is a one-shot request set by requestClear. It forces a single black fill and is
		// cleared here.
		if (isPaused() || canMove) {
			graphics.setColor(0);
			graphics.fillRect(0, 0, screenWidth, screenHeight);
			canMove = false;
		}
		drawLoadingBar(text);
	}

	public static final void drawBackground() {
		if (isPaused()) {
			if (isMuted) {
				int pulse = 0x0;
				if (!isPaused() && (pulse = (animTick << 0x1) % 2000) > 999) pulse = 1999 - pulse;
				drawPulseBackground(pulse, true, false, false);
				return;
			}
			graphics.setColor(16777215);
			graphics.fillRect(0, 0, screenWidth, screenHeight);
		}
	}

	public static final void drawColorFill(boolean useStageColor) {
		if (isLoading()) {
			selectLayer(RectLayout.contentPanel);
			// stage must be a valid index into Palette.backdropColors.
			int color = useStageColor ? Palette.backdropColors[stage] : 16777215;
			graphics.setColor(color);
			graphics.fillRect(0, 0, screenWidth, screenHeight);
			stackTop -= 2;
			int shiftY = stack[--stackTop];
			int shiftX = stack[--stackTop];
			int originY = stack[--stackTop];
			int originX = stack[--stackTop];
			screenHeight = stack[stackTop - 0x1];
			int clipWidth = screenWidth = stack[stackTop - 0x2];
			graphics.translate(-originX, -originY);
			setClipRect(graphics, 0, 0, clipWidth, screenHeight);
			offsetX -= shiftX;
			offsetY -= shiftY;
		}
	}

	public static final void fillBackground() {
		selectLayer(RectLayout.backdropPanel);
		// difficulty2 is a byte used as an index, so it must be non-negative and within
		// Palette.backdropColors.
		int color = Palette.backdropColors[difficulty2];
		graphics.setColor(color);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		stackTop -= 2;
		int shiftY = stack[--stackTop];
		int shiftX = stack[--stackTop];
		int originY = stack[--stackTop];
		int originX = stack[--stackTop];
		screenHeight = stack[stackTop - 0x1];
		int clipWidth = screenWidth = stack[stackTop - 0x2];
		graphics.translate(-originX, -originY);
		setClipRect(graphics, 0, 0, clipWidth, screenHeight);
		offsetX -= shiftX;
		offsetY -= shiftY;
	}

	public static final void drawMainScreen() {
		// With drawMode below 1, the backdrop fill is added on top of what drawScreen drew.
		drawScreen(true);
		if (drawMode < 1) {
			selectLayer(RectLayout.backdropPanel);
			int color = Palette.backdropColors[difficulty2];
			graphics.setColor(color);
			graphics.fillRect(0, 0, screenWidth, screenHeight);
			stackTop -= 2;
			int shiftY = stack[--stackTop];
			int shiftX = stack[--stackTop];
			int originY = stack[--stackTop];
			int originX = stack[--stackTop];
			screenHeight = stack[stackTop - 0x1];
			int clipWidth = screenWidth = stack[stackTop - 0x2];
			graphics.translate(-originX, -originY);
			setClipRect(graphics, 0, 0, clipWidth, screenHeight);
			offsetX -= shiftX;
			offsetY -= shiftY;
		}
		int page = currentPage;
		if (!RectLayout.swapped || isPaused()) {
			selectLayer(RectLayout.contentPanel);
			selectLayer(RectLayout.softKeyPanel);
			int pageCode = getPageCode(getSeed());
			String leftText = getLeftKeyText();
			// 404 * 1 - 347 is 57, the same entry the other screens use.
			if ((pageCode & 0xf0000000) == 536870912 || (pageCode & 0xf0000000) == 268435456) leftText = strings[404 * 1 - 347];
			String rightText = getRightKeyText();
			drawTextAligned(1, leftText, 6);
			if (page == 99 || page == 157 && !flagA) drawFrame(graphics, 285, screenWidth - 15, (screenHeight >> 1) - 3, 0);
			else drawTextAligned(1, rightText, 10);
			stackTop -= 2;
			int shiftY = stack[--stackTop];
			int shiftX = stack[--stackTop];
			int originY = stack[--stackTop];
			int originX = stack[--stackTop];
			screenHeight = stack[stackTop - 1];
			int clipWidth = screenWidth = stack[stackTop - 2];
			graphics.translate(-originX, -originY);
			setClipRect(graphics, 0, 0, clipWidth, screenHeight);
			offsetX -= shiftX;
			offsetY -= shiftY;
			stackTop -= 2;
			int shiftY2 = stack[--stackTop];
			int shiftX2 = stack[--stackTop];
			int originY2 = stack[--stackTop];
			int originX2 = stack[--stackTop];
			screenHeight = stack[stackTop - 1];
			int clipWidth2 = screenWidth = stack[stackTop - 2];
			graphics.translate(-originX2, -originY2);
			setClipRect(graphics, 0, 0, clipWidth2, screenHeight);
			offsetX -= shiftX2;
			offsetY -= shiftY2;
		} else {
			// In the banner layout, the right key is drawn first, then the left key under a second
			// push.
			long banner = RectLayout.bannerPanel;
			int bannerHeight = (int) banner & 0xffff;
			int bannerWidth = (int) (banner >> 0x10) & 0xffff;
			int bannerY = ((int) (banner >> 0x20) & 0xffff) - offsetY;
			pushDrawState(((int) (banner >> 0x30) & 0xffff) - offsetX + 0x0, bannerY + 0x0, bannerWidth, bannerHeight, ((int) (banner >> 0x30) & 0xffff) - offsetX, bannerY);
			String rightText = getRightKeyText();
			if (page == 99) drawFrame(graphics, 285, screenWidth - 15, (RectLayout.floorY >> 1) - 3, 0x0);
			else drawTextAligned(1, rightText, 24);
			stackTop -= 2;
			int shiftY = stack[--stackTop];
			int shiftX = stack[--stackTop];
			int originY = stack[--stackTop];
			int originX = stack[--stackTop];
			screenHeight = stack[stackTop - 0x1];
			int clipWidth = screenWidth = stack[stackTop - 0x2];
			graphics.translate(-originX, -originY);
			setClipRect(graphics, 0, 0, clipWidth, screenHeight);
			offsetX -= shiftX;
			offsetY -= shiftY;
			long banner2 = RectLayout.bannerPanel;
			bannerHeight = (int) banner2 & 0xffff;
			bannerWidth = (int) (banner2 >> 0x10) & 0xffff;
			bannerY = ((int) (banner2 >> 0x20) & 0xffff) - offsetY;
			pushDrawState(((int) (banner2 >> 0x30) & 0xffff) - offsetX + 0x0, bannerY + 0x2, bannerWidth, bannerHeight, ((int) (banner2 >> 0x30) & 0xffff) - offsetX, bannerY);
			int pageCode = getPageCode(getSeed());
			drawTextAligned(1, (pageCode & 0xf0000000) == 536870912 || (pageCode & 0xf0000000) == 268435456 ? strings[404 * 1 - 347] : getLeftKeyText(), 40);
			stackTop -= 2;
			int shiftY2 = stack[--stackTop];
			int shiftX2 = stack[--stackTop];
			int originY2 = stack[--stackTop];
			int originX2 = stack[--stackTop];
			screenHeight = stack[stackTop - 0x1];
			int clipWidth2 = screenWidth = stack[stackTop - 0x2];
			graphics.translate(-originX2, -originY2);
			setClipRect(graphics, 0, 0, clipWidth2, screenHeight);
			offsetX = offsetX - shiftX2;
			offsetY -= shiftY2;
		}
	}

	public static final void drawPackedSprite(long rect, int anchor, int dx, int dy, boolean flip) {
		// A highlighted button at column 0 draws frame 282 twice: once 18 pixels left with the
		// given anchor, and once 18 right and 9 lower with anchor 0. Only the x and y fields of
		// rect are used.
		if (columnOffset == 0 && rect == RectLayout.highlightedButton) {
			drawFrame(graphics, 282, ((int) (rect >> 0x30) & 0xffff) + dx - 18, ((int) (rect >> 0x20) & 0xffff) + dy, anchor);
			drawFrame(graphics, 282, ((int) (rect >> 0x30) & 0xffff) + dx + 18, ((int) (rect >> 0x20) & 0xffff) + dy + 9, 0);
		} else {
			int frame = !flip ? 281 : 282;
			drawFrame(graphics, frame, ((int) (rect >> 0x30) & 0xffff) + dx, ((int) (rect >> 0x20) & 0xffff) + dy, anchor);
		}
	}

	public static final void loadGameLinkProperties() {
		String enabled;
		// getAppProperty reads the application descriptor. Only the exact, case-sensitive value
		// "TRUE" enables the link; any other value, or no value, disables it.
		if ((enabled = midlet.getAppProperty("GameLinkEnabled")) != null && "TRUE".equals(enabled)) {
			eventHandled = true;
			String language = getCurrentLanguage();
			// currentLabel is null when no URL property exists for this language.
			currentLabel = midlet.getAppProperty("GameUrl-" + language);
			String linkName;
			// Without a name property, fallbackText keeps its previous value.
			if ((linkName = midlet.getAppProperty("GameLinkName-" + language)) != null) fallbackText = unescapeUnicode(linkName);
			return;
		}
		eventHandled = false;
	}

	public static final int getDefaultState() {
		return 0x0;
	}

	public static void openGameLink() {
		drawSoftKeys(fallbackText, true, false, false);
	}

	public static boolean isLinkAvailable() {
		return eventHandled;
	}

	public final void launchGameLink() {
		try {
			// platformRequest returns true when the MIDlet must exit before the request can be
			// served, and buildLinkLabel picks its message from this. On an exception, isReady
			// keeps its old value.
			isReady = platformRequest(currentLabel);
		} catch (Exception ex) {
		}
	}

	public static void restartGame() {
		clearAllSprites();
	}

	public static void initLoadingScreen() {
		flagCounters[0] = 0x80;
		int[] counters = flagCounters;
		int elapsed = clock.elapsedMs - scrollTop;
		int range = endOffset - scrollTop;
		int progress = elapsed < range ? elapsed : range;
		int barLength = getBarLength();
		// Progress is clamped to both the time range and the bar length, then scaled to 0..128 to
		// match the full value stored in slot 0. For example, bar length 200 and progress 100 give
		// (100 << 7) / 200 = 64. A negative elapsed time gives a negative result, and getBarLength
		// must not return 0.
		counters[1] = ((progress < barLength ? progress : barLength) << 7) / getBarLength();
		drawStatusText(strings[1 - 0]);
	}

	public static void resumeGame() {
		showAd();
	}

	public static String buildLinkLabel() {
		// textBuffer is shared, so it is emptied before each use.
		textBuffer.setLength(0);
		if (isReady) textBuffer.append(strings[139 - 0]);
else textBuffer.append(strings[138 - 0]);
		substitutePlaceholders(textBuffer, 0x0, currentLabel);
		return textBuffer.toString();
	}

	/**
	 * Loading screen: a white fill plus the soft keys, using the same layout as drawMainScreen.
	 */
	public static void drawLoadingScreen() {
		graphics.setColor(16777215);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		int page = currentPage;
		if (!RectLayout.swapped || isPaused()) {
			selectLayer(RectLayout.contentPanel);
			selectLayer(RectLayout.softKeyPanel);
			int pageCode = getPageCode(getSeed());
			String leftText = getLeftKeyText();
			if ((pageCode & 0xf0000000) == 536870912 || (pageCode & 0xf0000000) == 268435456) leftText = strings[404 * 1 - 347];
			String rightText = getRightKeyText();
			drawTextAligned(1, leftText, 6);
			if (page == 99 || page == 157 && !flagA) drawFrame(graphics, 285, screenWidth - 15, (screenHeight >> 1) - 3, 0);
			else drawTextAligned(1, rightText, 10);
			stackTop -= 2;
			int shiftY = stack[--stackTop];
			int shiftX = stack[--stackTop];
			int originY = stack[--stackTop];
			int originX = stack[--stackTop];
			screenHeight = stack[stackTop - 1];
			int clipWidth = screenWidth = stack[stackTop - 2];
			graphics.translate(-originX, -originY);
			setClipRect(graphics, 0, 0, clipWidth, screenHeight);
			offsetX -= shiftX;
			offsetY -= shiftY;
			stackTop -= 2;
			int shiftY2 = stack[--stackTop];
			int shiftX2 = stack[--stackTop];
			int originY2 = stack[--stackTop];
			int originX2 = stack[--stackTop];
			screenHeight = stack[stackTop - 1];
			int clipWidth2 = screenWidth = stack[stackTop - 2];
			graphics.translate(-originX2, -originY2);
			setClipRect(graphics, 0, 0, clipWidth2, screenHeight);
			offsetX -= shiftX2;
			offsetY -= shiftY2;
		} else {
			long banner = RectLayout.bannerPanel;
			int bannerHeight = (int) banner & 0xffff;
			int bannerWidth = (int) (banner >> 0x10) & 0xffff;
			int bannerY = ((int) (banner >> 0x20) & 0xffff) - offsetY;
			pushDrawState(((int) (banner >> 0x30) & 0xffff) - offsetX + 0x0, bannerY + 0x0, bannerWidth, bannerHeight, ((int) (banner >> 0x30) & 0xffff) - offsetX, bannerY);
			String rightText = getRightKeyText();
			if (page == 99) drawFrame(graphics, 285, screenWidth - 15, (RectLayout.floorY >> 1) - 3, 0x0);
			else drawTextAligned(1, rightText, 24);
			stackTop -= 2;
			int shiftY = stack[--stackTop];
			int shiftX = stack[--stackTop];
			int originY = stack[--stackTop];
			int originX = stack[--stackTop];
			screenHeight = stack[stackTop - 1];
			int clipWidth = screenWidth = stack[stackTop - 2];
			graphics.translate(-originX, -originY);
			setClipRect(graphics, 0, 0, clipWidth, screenHeight);
			offsetX -= shiftX;
			offsetY -= shiftY;
			long banner2 = RectLayout.bannerPanel;
			bannerHeight = (int) banner2 & 0xffff;
			bannerWidth = (int) (banner2 >> 0x10) & 0xffff;
			bannerY = ((int) (banner2 >> 0x20) & 0xffff) - offsetY;
			pushDrawState(((int) (banner2 >> 0x30) & 0xffff) - offsetX + 0x0, bannerY + 0x2, bannerWidth, bannerHeight, ((int) (banner2 >> 0x30) & 0xffff) - offsetX, bannerY);
			int pageCode = getPageCode(getSeed());
			drawTextAligned(1, (pageCode & 0xf0000000) == 536870912 || (pageCode & 0xf0000000) == 268435456 ? strings[404 * 1 - 347] : getLeftKeyText(), 40);
			stackTop -= 2;
			int shiftY2 = stack[--stackTop];
			int shiftX2 = stack[--stackTop];
			int originY2 = stack[--stackTop];
			int originX2 = stack[--stackTop];
			screenHeight = stack[stackTop - 0x1];
			int clipWidth2 = screenWidth = stack[stackTop - 0x2];
			graphics.translate(-originX2, -originY2);
			setClipRect(graphics, 0, 0, clipWidth2, screenHeight);
			offsetX = offsetX - shiftX2;
			offsetY -= shiftY2;
		}
	}
}
