import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AppTHQplay extends MIDlet implements Runnable {

	/**
	 * Draws the message over the current screen, and asks for a repaint only when the value
	 * tracked for the current page has changed.
	 */
	public static final void showMessage(String message) {
		// recent is 1 within 12 ticks of switchFrom. A negative difference, with switchFrom ahead of
		// frameCounter, also counts as recent.
		int recent = frameCounter - switchFrom < 0xc ? 0x1 : 0x0;
		// The screen is redrawn only while loading or recent. Otherwise nothing is drawn and only
		// the change check below runs.
		if (isRedrawPending() || recent != 0) {
			if (defaultX == 2) drawMainScreen();
			else {
				drawCursor(false);
				drawSelectedPage(graphics, softKeyRightX, 0, 0);
				drawHud(false, true, false, false);
			}
			drawFadeOverlay();
			drawLabel(RectLayout.rect35, message, 0, 0);
			fillBackground();
			int page = scrollRange;
			if (!RectLayout.swapped || isPaused()) {
				applyClipState(RectLayout.rect5);
				applyClipState(RectLayout.rect79);
				int pageCode = getScreenValue(getLastSelected());
				String leftText = getLeftKeyLabel();
				// Only the top four bits are tested. A value of 0x20000000 or 0x10000000 there
				// replaces the left key text with strings[57].
				if ((pageCode & 0xf0000000) == 536870912 || (pageCode & 0xf0000000) == 268435456) {
					int unused = 0x0;
					leftText = strings[57 - 0];
				}
				String rightText = getRightKeyLabel();
				drawTextAligned(0x1, leftText, 0x6);
				// && binds tighter than ||, so page 0x63 always draws frame 285, and page 0x9d
				// draws it only when levelPaused is false.
				if (page == 0x63 || page == 0x9d && !levelPaused) drawSprite(graphics, 285, screenWidth - 15, (screenHeight >> 1) - 3, 0x0);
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
				int bannerHeight = (int)(banner = RectLayout.rect21) & 0xffff;
				int bannerWidth = (int)(banner >> 16) & 0xffff;
				// Subtracting the readDone offset moves the absolute y into the current translated
				// space. The call below does the same for x.
				int bannerY = ((int)(banner >> 32) & 0xffff) - offsetY;
				pushDrawState((((int)(banner >> 48) & 0xffff) - offsetX) + 0x0, bannerY + 0x0, bannerWidth, bannerHeight, ((int)(banner >> 48) & 0xffff) - offsetX, bannerY);
				String rightText = getRightKeyLabel();
				if (page == 0x63) drawSprite(graphics, 285, screenWidth - 15, (RectLayout.rect41H >> 1) - 3, 0x0);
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
				int bannerHeight2 = (int)(banner2 = RectLayout.rect21) & 0xffff;
				int bannerWidth2 = (int)(banner2 >> 16) & 0xffff;
				int bannerY2 = ((int)(banner2 >> 32) & 0xffff) - offsetY;
				// This push starts two pixels lower than the first one but keeps the same origin.
				pushDrawState((((int)(banner2 >> 48) & 0xffff) - offsetX) + 0x0, bannerY2 + 0x2, bannerWidth2, bannerHeight2, ((int)(banner2 >> 48) & 0xffff) - offsetX, bannerY2);
				int pageCode = getScreenValue(getLastSelected());
				drawTextAligned(0x1, (pageCode & 0xf0000000) == 536870912 || (pageCode & 0xf0000000) == 268435456 ? strings[57 - 0x0] : getLeftKeyLabel(), 0x28);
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
		boolean ready = needsFullRedraw();
		if (!ready && recent == 0) {
			int state = 0x0;
			switch (scrollRange) {
				default:
					state = getLastSelected();
					break;
				case 50:
					state = layoutTop;
					break;
				case 57:
					state = layoutCenterX;
					break;
				case 63:
					state = layoutBottom;
					break;
				case 32:
					state = layoutLeft;
					break;
				case 148:
					state = layoutCenterY;
					break;
				case 0x9c:
					state = softKeyLeftX;
					break;
				case 0xa4:
					state = softKeyY;
					break;
				case 0xb7:
					state = layoutRight;
					break;
				case 0x9d:
					state = softKeyRightX;
					break;
				case 0xa5:
					state = softKeyHeight;
					break;
			}
			// Returning here skips both markDirtyForMessage and the update of switchTo.
			if (state == switchTo) return;
		}
		renderFrame(0, 0);
		// This must map each page to the same field as the switch above, or switchTo is compared
		// against a different field than the one it was saved from.
		switch (scrollRange) {
			default:
				switchTo = getLastSelected();
				return;
			case 50:
				switchTo = layoutTop;
				return;
			case 57:
				switchTo = layoutCenterX;
				return;
			case 63:
				switchTo = layoutBottom;
				return;
			case 32:
				switchTo = layoutLeft;
				return;
			case 148:
				switchTo = layoutCenterY;
				return;
			case 0x9c:
				switchTo = softKeyLeftX;
				return;
			case 0xa4:
				switchTo = softKeyY;
				return;
			case 0xb7:
				switchTo = layoutRight;
				return;
			case 0x9d:
				switchTo = softKeyRightX;
				return;
			case 0xa5:
				switchTo = softKeyHeight;
				return;
		}
	}

	public static final void showTextWithOptions(String text, boolean first, boolean second, boolean third, boolean fourth) {
		boolean ready = needsFullRedraw();
		// first and third are merged into one flag for renderScene.
		if (ready) renderScene(true, fourth, second, first || third, false, true);
		drawSoftKeys(text, false, first, second);
	}

	public static final void showText(String text, boolean first, boolean second) {
		boolean ready = needsFullRedraw();
		if (ready) renderScene(false, false, second, first, false, false);
		drawSoftKeys(text, false, first, second);
	}

	/**
	 * Draws the wait screen (background, frame, message and soft keys) only when ready, then
	 * always calls drawScene.
	 */
	public static final void drawWaitScreen(String message) {
		boolean ready = needsFullRedraw();
		if (ready) {
			if (levelFinished) {
				int pulse = 0;
				// This is a triangle wave. (frameCounter * 2) % 2000 is folded above 999, so frameCounter
				// 600 gives 1200, which folds to 799. The range is 0..999 only while frameCounter * 2
				// stays non-negative.
				if (!isPaused() && (pulse = (frameCounter << 0x1) % 2000) > 999) pulse = 1999 - pulse;
				drawFrame(pulse, true, false, false);
			} else {
				// 0xFFFFFF is white.
				graphics.setColor(16777215);
				graphics.fillRect(0, 0, screenWidth, screenHeight);
			}
			drawPackedFrame(RectLayout.rect152, 0x0);
			drawLabel(RectLayout.rect35, message, 0, 0);
			int page = scrollRange;
			if (!RectLayout.swapped || isPaused()) {
				applyClipState(RectLayout.rect5);
				applyClipState(RectLayout.rect79);
				int pageCode = getScreenValue(getLastSelected());
				String leftText = getLeftKeyLabel();
				if ((pageCode & 0xf0000000) == 536870912 || (pageCode & 0xf0000000) == 268435456) {
					int unused = 0x0;
					leftText = strings[57 - 0];
				}
				String rightText = getRightKeyLabel();
				drawTextAligned(0x1, leftText, 0x6);
				if (page == 0x63 || page == 0x9d && !levelPaused) drawSprite(graphics, 285, screenWidth - 15, (screenHeight >> 1) - 3, 0x0);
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
				int bannerHeight = (int)(banner = RectLayout.rect21) & 0xffff;
				int bannerWidth = (int)(banner >> 16) & 0xffff;
				int bannerY = ((int)(banner >> 32) & 0xffff) - offsetY;
				pushDrawState((((int)(banner >> 48) & 0xffff) - offsetX) + 0x0, bannerY + 0x0, bannerWidth, bannerHeight, ((int)(banner >> 48) & 0xffff) - offsetX, bannerY);
				String rightText = getRightKeyLabel();
				if (page == 0x63) drawSprite(graphics, 285, screenWidth - 15, (RectLayout.rect41H >> 1) - 3, 0x0);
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
				int bannerHeight2 = (int)(banner2 = RectLayout.rect21) & 0xffff;
				int bannerWidth2 = (int)(banner2 >> 16) & 0xffff;
				int bannerY2 = ((int)(banner2 >> 32) & 0xffff) - offsetY;
				pushDrawState((((int)(banner2 >> 48) & 0xffff) - offsetX) + 0x0, bannerY2 + 0x2, bannerWidth2, bannerHeight2, ((int)(banner2 >> 48) & 0xffff) - offsetX, bannerY2);
				int pageCode = getScreenValue(getLastSelected());
				drawTextAligned(0x1, (pageCode & 0xf0000000) == 536870912 || (pageCode & 0xf0000000) == 268435456 ? strings[57 - 0x0] : getLeftKeyLabel(), 0x28);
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
		promptActive = true;
	}

	public static final void drawStatusText(String text) {
		// A null text skips the demo substitution and goes straight to drawLoadingBar.
		if (paused2 && text != null) {
			int unused = 0x0;
			if (text.equals(strings[2 - 0])) text = strings[1 - 0];
		}
		// promptActive is a one-shot request set by requestClear. It forces a single black fill and is
		// cleared here.
		if (isPaused() || promptActive) {
			graphics.setColor(0);
			graphics.fillRect(0, 0, screenWidth, screenHeight);
			promptActive = false;
		}
		drawLoadingBar(text);
	}

	public static final void drawPausedBackground() {
		if (isPaused()) {
			if (levelFinished) {
				int pulse = 0x0;
				if (!isPaused() && (pulse = (frameCounter << 0x1) % 2000) > 999) pulse = 1999 - pulse;
				drawFrame(pulse, true, false, false);
				return;
			}
			graphics.setColor(16777215);
			graphics.fillRect(0, 0, screenWidth, screenHeight);
		}
	}

	public static final void drawColorFill(boolean useStageColor) {
		if (isRedrawPending()) {
			applyClipState(RectLayout.rect5);
			// layoutCenterX must be a valid index into Palette.backdropColors.
			int color = useStageColor ? Palette.backdropColors[layoutCenterX] : 16777215;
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
		applyClipState(RectLayout.rect38);
		// overlayAlpha is a byte used as an index, so it must be non-negative and within
		// Palette.backdropColors.
		int color = Palette.backdropColors[overlayAlpha];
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
		// With defaultX below 1, the backdrop fill is added on top of what drawScreen drew.
		drawScreen(true);
		if (defaultX < 1) {
			applyClipState(RectLayout.rect38);
			int color = Palette.backdropColors[overlayAlpha];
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
		int page = scrollRange;
		if (!RectLayout.swapped || isPaused()) {
			applyClipState(RectLayout.rect5);
			applyClipState(RectLayout.rect79);
			int pageCode = getScreenValue(getLastSelected());
			String leftText = getLeftKeyLabel();
			// 404 * 1 - 347 is 57, the same entry the other screens use.
			if ((pageCode & 0xf0000000) == 536870912 || (pageCode & 0xf0000000) == 268435456) leftText = strings[404 * 1 - 347];
			String rightText = getRightKeyLabel();
			drawTextAligned(1, leftText, 6);
			if (page == 99 || page == 157 && !levelPaused) drawSprite(graphics, 285, screenWidth - 15, (screenHeight >> 1) - 3, 0);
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
			long banner = RectLayout.rect21;
			int bannerHeight = (int) banner & 0xffff;
			int bannerWidth = (int) (banner >> 0x10) & 0xffff;
			int bannerY = ((int) (banner >> 0x20) & 0xffff) - offsetY;
			pushDrawState(((int) (banner >> 0x30) & 0xffff) - offsetX + 0x0, bannerY + 0x0, bannerWidth, bannerHeight, ((int) (banner >> 0x30) & 0xffff) - offsetX, bannerY);
			String rightText = getRightKeyLabel();
			if (page == 99) drawSprite(graphics, 285, screenWidth - 15, (RectLayout.rect41H >> 1) - 3, 0x0);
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
			long banner2 = RectLayout.rect21;
			bannerHeight = (int) banner2 & 0xffff;
			bannerWidth = (int) (banner2 >> 0x10) & 0xffff;
			bannerY = ((int) (banner2 >> 0x20) & 0xffff) - offsetY;
			pushDrawState(((int) (banner2 >> 0x30) & 0xffff) - offsetX + 0x0, bannerY + 0x2, bannerWidth, bannerHeight, ((int) (banner2 >> 0x30) & 0xffff) - offsetX, bannerY);
			int pageCode = getScreenValue(getLastSelected());
			drawTextAligned(1, (pageCode & 0xf0000000) == 536870912 || (pageCode & 0xf0000000) == 268435456 ? strings[404 * 1 - 347] : getLeftKeyLabel(), 40);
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
		if (softKeyRightX == 0 && rect == RectLayout.rect121) {
			drawSprite(graphics, 282, ((int) (rect >> 0x30) & 0xffff) + dx - 18, ((int) (rect >> 0x20) & 0xffff) + dy, anchor);
			drawSprite(graphics, 282, ((int) (rect >> 0x30) & 0xffff) + dx + 18, ((int) (rect >> 0x20) & 0xffff) + dy + 9, 0);
		} else {
			int frame = !flip ? 281 : 282;
			drawSprite(graphics, frame, ((int) (rect >> 0x30) & 0xffff) + dx, ((int) (rect >> 0x20) & 0xffff) + dy, anchor);
		}
	}

	public static final void loadGameLinkProperties() {
		String enabled;
		// getAppProperty reads the application descriptor. Only the exact, case-sensitive value
		// "TRUE" enables the link; any other value, or no value, disables it.
		if ((enabled = midlet.getAppProperty("GameLinkEnabled")) != null && "TRUE".equals(enabled)) {
			promptConfirmed = true;
			String language = getCurrentLanguage();
			// promptText is null when no URL property exists for this language.
			promptText = midlet.getAppProperty("GameUrl-" + language);
			String linkName;
			// Without a name property, promptTitle keeps its previous value.
			if ((linkName = midlet.getAppProperty("GameLinkName-" + language)) != null) promptTitle = decodeUnicodeEscapes(linkName);
			return;
		}
		promptConfirmed = false;
	}

	public static final int getDefaultState() {
		return 0x0;
	}

	public static void openGameLink() {
		drawSoftKeys(promptTitle, true, false, false);
	}

	public static boolean isLinkAvailable() {
		return promptConfirmed;
	}

	public final void launchGameLink() {
		try {
			// platformRequest returns true when the MIDlet must exit before the request can be
			// served, and buildLinkLabel picks its message from this. On an exception, promptDismissed
			// keeps its old value.
			promptDismissed = midlet.platformRequest(promptText);
		} catch (Exception ex) {
		}
	}

	public static void restartGame() {
		clearAllSprites();
	}

	public static void initLoadingScreen() {
		flagCounters[0] = 0x80;
		int[] counters = flagCounters;
		int elapsed = clock.elapsedMs - stateTimer;
		int range = stateDeadline - stateTimer;
		int progress = elapsed < range ? elapsed : range;
		int barLength = getSpanLength();
		// Progress is clamped to both the time range and the bar length, then scaled to 0..128 to
		// match the full value stored in slot 0. For example, bar length 200 and progress 100 give
		// (100 << 7) / 200 = 64. A negative elapsed time gives a negative result, and getBarLength
		// must not return 0.
		counters[1] = ((progress < barLength ? progress : barLength) << 7) / getSpanLength();
		drawStatusText(strings[1 - 0]);
	}

	public static void resumeLevel() {
		showAd();
	}

	public static String buildLinkLabel() {
		// textBuffer is shared, so it is emptied before each use.
		textBuffer.setLength(0);
		if (promptDismissed) textBuffer.append(strings[139 - 0]);
else textBuffer.append(strings[138 - 0]);
		replaceParam(textBuffer, 0x0, promptText);
		return textBuffer.toString();
	}

	/**
	 * Loading screen: a white fill plus the soft keys, using the same layout as drawMainScreen.
	 */
	public static void drawLoadingScreen() {
		graphics.setColor(16777215);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		int page = scrollRange;
		if (!RectLayout.swapped || isPaused()) {
			applyClipState(RectLayout.rect5);
			applyClipState(RectLayout.rect79);
			int pageCode = getScreenValue(getLastSelected());
			String leftText = getLeftKeyLabel();
			if ((pageCode & 0xf0000000) == 536870912 || (pageCode & 0xf0000000) == 268435456) leftText = strings[404 * 1 - 347];
			String rightText = getRightKeyLabel();
			drawTextAligned(1, leftText, 6);
			if (page == 99 || page == 157 && !levelPaused) drawSprite(graphics, 285, screenWidth - 15, (screenHeight >> 1) - 3, 0);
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
			long banner = RectLayout.rect21;
			int bannerHeight = (int) banner & 0xffff;
			int bannerWidth = (int) (banner >> 0x10) & 0xffff;
			int bannerY = ((int) (banner >> 0x20) & 0xffff) - offsetY;
			pushDrawState(((int) (banner >> 0x30) & 0xffff) - offsetX + 0x0, bannerY + 0x0, bannerWidth, bannerHeight, ((int) (banner >> 0x30) & 0xffff) - offsetX, bannerY);
			String rightText = getRightKeyLabel();
			if (page == 99) drawSprite(graphics, 285, screenWidth - 15, (RectLayout.rect41H >> 1) - 3, 0x0);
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
			long banner2 = RectLayout.rect21;
			bannerHeight = (int) banner2 & 0xffff;
			bannerWidth = (int) (banner2 >> 0x10) & 0xffff;
			bannerY = ((int) (banner2 >> 0x20) & 0xffff) - offsetY;
			pushDrawState(((int) (banner2 >> 0x30) & 0xffff) - offsetX + 0x0, bannerY + 0x2, bannerWidth, bannerHeight, ((int) (banner2 >> 0x30) & 0xffff) - offsetX, bannerY);
			int pageCode = getScreenValue(getLastSelected());
			drawTextAligned(1, (pageCode & 0xf0000000) == 536870912 || (pageCode & 0xf0000000) == 268435456 ? strings[404 * 1 - 347] : getLeftKeyLabel(), 40);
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
