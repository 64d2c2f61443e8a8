import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * App state machine; the MIDlet entry point.
 */
public class AppTHQplay
    extends MIDlet 
    implements Runnable {































	/**
	 * Marks an empty action slot in colorTable; getActionAt also returns it for out-of-range
	 * slots.
	 */
	private static final int ACTION_NONE = -128;


















	/**
	 * Returns how many characters of the text, from start, fit on one line of
	 * the given width. Handles {..} tags, '|' line breaks and soft hyphens.
	 */
	public static final int measureLineLength(int font, int maxWidth, String s, int start) {
		// An empty string or a start at or past the end gives 0.
		int length;
		if ((length = s.length()) >= 1 && start < length) {
			int breakPos = -1;
			int forcedBreak = 0;
			int pos = start;
			int lineChars = 0;
			int spacing = 0;
			detectAlignment(s, start - 2);
			int indent = 'i' == lastChar ? ScreenConfig.screenWidth / 10 : 0;
			measure: while (true) {
				int width = indent;
				while (forcedBreak == 0 && width < maxWidth && pos < length) {
					char charAt;
					if ((charAt = s.charAt(pos)) == '{') {
						pos++;
						for (; charAt != '}' && pos < length; pos++) {
							if ((charAt = s.charAt(pos)) == 't') {
								int tabWidth = ScreenConfig.screenWidth / 10;
								// Tabs jump to the next multiple of a tenth of the screen width,
								// and always move forward. With a 240-pixel screen the step is 24,
								// so widths 30 and 24 both become 48.
								width = (width / tabWidth + 1) * tabWidth;
							}
						}
						continue;
					}
					// Each character adds the spacing of the character before it, so the last
					// character's spacing is never counted.
					int advanced = width + spacing;
					spacing = charSpacing(font, charAt);
					width = advanced + charWidth(font, charAt);
					if (charAt != ' ' && charAt != '\t') {
						// A hyphen after a word is a break point. Because the later back-up goes
						// to breakPos + 1, the hyphen stays on this line.
						if (pos > 0 && charAt == '-' && width < maxWidth) {
							char previous;
							if ((previous = s.charAt(pos - 1)) != ' ' && previous != '}') {
								breakPos = pos;
								if (width > charIndex) {
									charIndex = width;
								}
							}
							pos++;
							continue;
						}
						// A soft hyphen is a break point that takes no width unless the line
						// actually breaks there. The measure restarts with the width taken back to
						// before it.
						if (charAt == '\u00ad' && width < maxWidth) {
							breakPos = pos;
							if (width > charIndex) {
								charIndex = width;
							}
							pos++;
							indent = width - (charWidth(font, charAt) + spacing);
							continue measure;
						}
						if (charAt == '|') {
							forcedBreak = 1;
							pos++;
							continue;
						}
						// A character that no longer fits is not consumed, so it starts the next
						// line.
						if (0 < width && width < maxWidth) {
							pos++;
						}
						continue;
					}
					// A space is a break point, except before ':', '?' or '!', and except between
					// two digits. This keeps "1 000" and "word !" on one line.
					if (pos < length - 1) {
						char next;
						if ((next = s.charAt(pos + 1)) >= '0' && next <= '9') {
							char previous;
							if (pos > 0 && ((previous = s.charAt(pos - 1)) < '0' || previous > '9')) {
								breakPos = pos;
								if (width > charIndex) {
									charIndex = width;
								}
							}
						} else if (next != ':' && next != '?' && next != '!') {
							breakPos = pos;
							if (width > charIndex) {
								charIndex = width;
							}
						}
					} else {
						breakPos = pos;
						if (width > charIndex) {
							charIndex = width;
						}
					}
					pos++;
				}
				// If the line stops at a space or tab, the scan moves past the spaces and does not
				// back up to breakPos. Otherwise it backs up to just after the last break point.
				// With no break point at all, the word is cut where it overflowed.
				skipSpaces: {
					if (forcedBreak == 0 && pos < length) {
						char charAt;
						if ((charAt = s.charAt(pos)) == ' ' || charAt == '\t') {
							while (true) {
								if (charAt != ' ' && charAt != '\t' || pos >= length) {
									break skipSpaces;
								}
								charAt = s.charAt(pos);
								pos++;
							}
						}
						if (breakPos > -1) {
							pos = breakPos + 1;
						}
					}
				}
				// charIndex is a running maximum over all calls; nothing here resets it.
				if (width < maxWidth && width > charIndex) {
					charIndex = width;
				}
				// The count includes consumed spaces, the '|' and tag characters, so callers can
				// add counts to step through the string.
				return pos - start;
			}
		}
		return 0;
	}

	/**
	 * lineLengths must hold consecutive counts from measureLineLength, starting at start. Each
	 * line starts where the previous one ended.
	 */
	public static final void drawWrappedLines(Graphics graphics, int x, int y, String s, int start, short[] lineLengths,
			int visibleLength, int firstLine, int lineCount, int headerFont, int bodyFont, int anchor,
			boolean stripHyphens) {
		int pos = start;
		int font = -1;
		for (int line = 0; line < lineCount; line++) {
			short lineLength = lineLengths[firstLine + line];
			// The alignment is read backwards from near the line's end, so the nearest tag or '|'
			// before that point decides it.
			detectAlignment(s, pos + lineLength - 2);
			font = selectLineFont(font, s, pos, headerFont, bodyFont);
			drawTextLine(graphics, font, s, pos, lineLength, visibleLength, x, y, anchor, stripHyphens,
					(int) (currentClipState() >> 16) & 0xffff);
			y = y + fontHeight(font) + 0;
			pos += lineLength;
		}
	}

	/**
	 * Picks the header font for paragraphs that start with {h}, otherwise the
	 * body font.
	 */
	public static final int selectLineFont(int current, String s, int pos, int headerFont, int bodyFont) {
		int length = s.length();
		// Without a current font, the scan goes back to the paragraph start ('|' or index 0) to
		// see whether the paragraph opened with {h}.
		if (current < 0) {
			if (length - pos > 2) {
				char next = s.charAt(pos + 1);
				char afterNext = s.charAt(pos + 2);
				for (int index = pos; index >= 0; index--) {
					char charAt;
					if ((charAt = s.charAt(index)) == '{' && next == 'h' && afterNext == '}'
							&& (index == 0 || s.charAt(index - 1) == '|')) {
						return headerFont;
					}
					if (charAt == '|') {
						return bodyFont;
					}
					afterNext = next;
					next = charAt;
				}
			}
			return bodyFont;
		}
		// Only a line that starts a paragraph can change the font; other lines keep the current
		// one.
		if (pos > 0 && s.charAt(pos - 1) != '|') {
			return current;
		}
		if (length - pos > 2 && s.charAt(pos) == '{' && s.charAt(pos + 1) == 'h' && s.charAt(pos + 2) == '}') {
			return headerFont;
		}
		return bodyFont;
	}

	/**
	 * Returns the position of the tag {tag} between from and to, or -1.
	 */
	public static final int findTag(String s, char tag, int from, int to) {
		// 123 is '{'. The whole three-character tag must end before to. For example, "ab{r}cd"
		// with from 0 and to 7 gives 2.
		for (int indexOf = s.indexOf(123, from); indexOf >= from && indexOf < to - 2; indexOf = s.indexOf(123, indexOf + 3)) {
			if (s.charAt(indexOf + 1) == tag && s.charAt(indexOf + 2) == '}') {
				return indexOf;
			}
		}
		return -1;
	}

	public static final boolean containsSoftHyphen(String s) {
		// 173 is the soft hyphen U+00AD.
		if (s.indexOf(173) >= 0) {
			return true;
		}
		return false;
	}

	private static final void drawTextLine(Graphics graphics, int font, String s, int start, int length,
			int visibleLength, int x, int y, int anchor, boolean stripHyphens, int areaWidth) {
		int fullLength = length;
		// A non-negative visibleLength limits how many characters are drawn. fullLength keeps the
		// whole line's width for centering, so partly shown text keeps its final position.
		if (visibleLength >= 0) {
			length = visibleLength;
		}
		char charAt;
		for (; length > 0 && ((charAt = s.charAt(start + length - 1)) == ' ' || charAt == '\t' || charAt == '|'); length--) {}
		// Soft hyphens are dropped, except a last one, which is drawn as '-'. After this,
		// centering uses the stripped length.
		if (stripHyphens) {
			StringBuffer buffer = new StringBuffer();
			for (int index = 0; index < length; index++) {
				char current;
				if ((current = s.charAt(start + index)) == '\u00ad') {
					if (index == length - 1) {
						buffer.append('-');
					}
				} else {
					buffer.append(current);
				}
			}
			s = buffer.toString();
			start = 0;
			fullLength = length = s.length();
		}
		int end = start + length;
		int tagPos;
		// Text up to and including a {r} tag is drawn here. The rest is drawn afterwards at the
		// right edge, with anchor 24 meaning TOP | RIGHT.
		if ((tagPos = findTag(s, 'r', start, end)) >= start) {
			end = tagPos + 3;
		}
		if (lastChar != '\0') {
			if (lastChar == 'c') {
				// Anchor bits are HCENTER=1, LEFT=4 and RIGHT=8. {c} sets HCENTER and clears LEFT
				// and RIGHT; other tags set LEFT and clear HCENTER and RIGHT.
				anchor = (anchor | 1) & ~0xc;
			} else {
				anchor = (anchor | 4) & ~9;
				if (lastChar == 'i') {
					int indexOf = s.indexOf("{i}", start);
					// The {i} indent is skipped when the tag sits inside the line right after a
					// character other than '}'.
					int inlineTag = start < indexOf && indexOf < start + length ? s.charAt(indexOf - 1) != '}' ? 1 : 0 : 0;
					int extraIndent = 0;
					if (inlineTag == 0) {
						x += ScreenConfig.screenWidth / 10;
					}
				}
			}
		}
		if ((anchor & 1) != 0) {
			// Centering is done by hand: x moves by half of the free width, then drawing is
			// left-anchored. An area 200 wide with text 120 wide gives x += 40.
			x += areaWidth - textWidth(font, (Object) s, start, fullLength) >> 1;
			anchor = anchor & ~1 | 4;
		} else if ((anchor & 8) != 0) {
			x += areaWidth;
		}
		int segmentStart = start;
		for (int indexOf = s.indexOf(123, segmentStart); indexOf >= 0 && indexOf < end; indexOf = s.indexOf(123, segmentStart)) {
			x += drawText(font, graphics, s, segmentStart, indexOf - segmentStart, x, y, anchor);
			// 125 is '}'. An unclosed tag ends drawing at the end of the line.
			if ((segmentStart = s.indexOf(125, segmentStart)) < 0 || segmentStart >= end) {
				segmentStart = end;
				break;
			}
			if (s.charAt(segmentStart - 1) == 't') {
				int tabWidth = ScreenConfig.screenWidth / 10;
				x = (x / tabWidth + 1) * tabWidth;
			}
			segmentStart++;
		}
		drawText(font, graphics, s, segmentStart, end - segmentStart, x, y, anchor);
		// text after a {r} tag is drawn right-aligned
		if (end < start + length) {
			drawTextLine(graphics, font, s, end, length + start - end, visibleLength, 0, y, 24, stripHyphens, areaWidth);
		}
	}

	/**
	 * Finds the alignment tag ({l}, {c} or {i}) of the paragraph that holds the
	 * given position.
	 */
	private static final void detectAlignment(String s, int from) {
		// The first tag found going backwards wins. A '|' before any tag, or a negative start,
		// means no alignment.
		for (int index = from; index >= 0; index--) {
			char charAt;
			if ((charAt = s.charAt(index)) == '|') {
				lastChar = '\0';
				return;
			}
			char mode;
			if (charAt == '}' && index > 1 && s.charAt(index - 2) == '{'
					&& ((mode = s.charAt(index - 1)) == 'l' || mode == 'c' || mode == 'i')) {
				lastChar = mode;
				return;
			}
		}
		lastChar = '\0';
	}

	public static TextScroller createDialog() {
		return new TextScroller(0);
	}

	public static TextScroller createScrollingDialog() {
		TextScroller dialog = new TextScroller(1);
		dialog.setFocused(true);
		dialog.scrollbarVisible = true;
		dialog.bordered = true;
		return dialog;
	}

	public static void buildMenus() {
		registerHandler(createDialog(), 0, RectLayout.rect138, 3, 0, 11);
		registerHandler(createScrollingDialog(), 1, RectLayout.rect138, 3, 0, -128);
		registerHandler(createDialog(), 2, RectLayout.rect86, 3, 0, 11);
		registerHandler(createDialog(), 3, RectLayout.rect56, 3, 0, 11);
		registerHandler(createDialog(), 4, RectLayout.rect138, 4, 0, 11);
	}

	/**
	 * Returns the text of the current screen, or null if it has none.
	 */
	public final String getScreenText() {
		switch (scrollRange) {
		case 14:
			return getHelpText();
		case 16:
			return getStatsText();
		case 24:
			return getExitText();
		case 40:
			return getTitleText();
		case 41:
			return buildLicenseText();
		case 58:
			return getRankText();
		case 61:
			return getBackText();
		case 62:
			return getColumnText();
		case 64:
			return getSubtitleText();
		case 66:
			return getTitleText2();
		case 67:
			return buildHeaderText();
		case 71:
			return buildFooterText();
		case 77:
			return getTimeText();
		case 78:
			return buildLevelText();
		case 79:
			return getNameText();
		case 80:
			return buildRanking();
		case 83:
			return buildInfoText();
		case 89:
			return getDetailText();
		case 90:
			return getCountdownText();
		case 91:
			return getLabelText();
		case 93:
			return getRoundText();
		case 94:
			return buildScoreText();
		case 101:
			return getMusicLabel();
		case 102:
			return getVibrateLabel();
		case 107:
			return getPromptText();
		case 114:
			return getSubtitleText2();
		case 115:
			return getHelpLabel();
		case 123:
			return getScoreText();
		case 127:
			return getCountText();
		case 132:
			return getAboutText();
		case 133:
			return buildVersionText();
		case 134:
			return getLiveLabel();
		case 135:
			return getLiveUrl();
		case 136:
			return getDemoTitleText();
		case 137:
			return getOptionText();
		case 154:
			return buildLinkLabel();
		case 158:
			return getAuthorText();
		case 163:
			return getLiveFooter();
		case 166:
			return getNameText2();
		case 168:
			return getFooterText();
		case 173:
			return getBonusText();
		case 174:
			return getStatusText();
		case 178:
			return getMenuText();
		case 186:
			return getVersionText();
		case 188:
			return getContactText();
		case 190:
			return getLinkText();
		default:
			return null;
		}
	}

	public static final int getScreenValue(int index) {
		return getItemColor(index);
	}

	/**
	 * Returns the text of an item on the current screen.
	 */
	public static final String getScreenItemText(int index) {
		switch (scrollRange) {
		case 32:
			return getCategoryName(index);
		case 50:
			return getOptionName(index);
		case 57:
			return getDescriptionText(index);
		case 63:
			return getHintText(index);
		case 148:
			return labelAt(index);
		case 156:
			return formatCountPlusTwo(index);
		case 157:
			return getTitleText(index);
		case 164:
			return formatIndexPlusTwo(index);
		case 165:
			return getNameText(index);
		case 183:
			return getLabelText(index);
		default:
			return getActionLabel(index);
		}
	}

	/**
	 * Thread 0 runs the main loop and thread 3 the splash loop. Slots 1 and 2 do nothing here.
	 */
	public final void runTask(int threadId) {
		switch (threadId) {
		case 0:
			runGameLoop();
			break;
		case 1:
		case 2:
			break;
		case 3:
			runSplashLoop();
		}
	}

	/**
	 * Every thread runs this same Runnable and finds its role by its slot in threads. A thread
	 * whose slot was already taken by another exits at once.
	 */
	public final void run() {
		int threadId = 0;

		synchronized (threads) {
			threadId = findThreadIndex();
			if (threadId == -1)
				return;
		}

		try {
			runTask(threadId);
		} catch (Exception ex) {
		}

		// The slot is cleared only if this thread still owns it, so a replacement started
		// meanwhile is kept.
		synchronized (threads) {
			if (!isThreadStale(threadId))
				clearThread(threadId);
		}
	}

	public static final boolean isThreadStale(int threadId) {
		synchronized (threads) {
			return threads[threadId] != Thread.currentThread();
		}
	}

	public static final void clearThread(int threadId) {
		synchronized (threads) {
			threads[threadId] = null;
		}
	}

	public static final void startThread(int threadId) {
		startThreadWithPriority(threadId, 1);
	}

	public static final void startThreadWithPriority(int threadId, int priority) {
		Thread nt = new Thread(midlet);
		nt.setPriority(priority);
		synchronized (threads) {
			// The thread is registered before start() so that run() can find its own slot.
			threads[threadId] = nt;
		}
		nt.start();
	}

	private static final int findThreadIndex() {
		Thread me = Thread.currentThread();
		for (int i = 0; i < 4; i++)
			if (threads[i] == me)
				return i;
		return -1;
	}

	// destroyApp is called when App is not in active state any longer
	public void destroyApp(boolean flag) {
		shutdownGame();
	}

	/**
	 * App startup
	 */
	public void startApp() {
		startGame();
	}

	public static void paintSplash() {
		drawSplash();
	}

	public static void runSplashLoop() {
		try {
			Thread.sleep(500);
		} catch (Exception e) {
		}

		loadFonts();

		loadSpriteData();

		buildMenus();

		initialize();

		loadStringOffsets();

		// Waits until at least 9000 ms after stateTimer, with the elapsed time capped at stateDeadline -
		// stateTimer. If loading took 3000 ms, the sleep is about 6000 ms.
		int clk = clock.elapsedMs - stateTimer;
		int span = stateDeadline - stateTimer;
		int remaining = 9000 - (clk < span ? clk : span);

		while (remaining >= 100) {

			try {
				Thread.sleep(remaining);
			} catch (Exception e) {
			}

			clk = clock.elapsedMs - stateTimer;
			span = stateDeadline - stateTimer;
			remaining = 9000 - (clk < span ? clk : span);
		}

		// Action 79 is posted under lock so that it cannot overlap painting or key handling.
		synchronized (lock) {
			handleKeyInput(79);
		}
	}

	/**
	 * Nulls the splash image array references, making them eligible for GC.
	 */
	public static void releaseSplash() {
		cachedImages = null;
	}

	public static final void loadSplashImages() {
		cachedImages = new Image[3];
		for (int i = 0; i < 3; ++i)
			cachedImages[i] = loadImage("/splash" + (i + 1) + ".png");

		launchGame();
	}

	private static final void drawSplash() {

		final int clk = clock.elapsedMs - stateTimer;
		final int span = stateDeadline - stateTimer;
		final int frameTime = clk < span ? clk : span;

		int newFrame = threadCount;
		// The splash frame moves on every 3000 ms, up to index 2, the last of the three images.
		if (frameTime - runningThreads > 3000 && newFrame < 2)
			++newFrame;

		if (!isRedrawPending() && newFrame == threadCount)
			return;

		// Clear screen to a SOLID colour
		clearToWhite(newFrame);

		// Draw the splash image centred on screen
		graphics.drawImage(cachedImages[newFrame],
				ScreenConfig.screenWidth >> 1,
				ScreenConfig.screenHeight >> 1,
				Graphics.HCENTER | Graphics.VCENTER);

		// Advance to next frame
		if (threadCount != newFrame) {
			threadCount = newFrame;
			runningThreads = frameTime;

			// release the previous splash image to save memory
			if (threadCount > 0)
				cachedImages[threadCount - 1] = null;
		}
	}

	private static void clearToWhite(final int comboCounter2) {
		final int col = 0xFFFFFF;
		setClipRect(graphics, 0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
		graphics.setColor(col);
		graphics.fillRect(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
	}

	/**
	 * App pause - called when screen shown by phone call, app switching, OFF
	 * button
	 */
	public void pauseApp() {
		synchronized (lock) {
			enterPause();
		}
	}

	public static final void incrementPause() {
		synchronized (lock) {
			++frameCounter;
			updateSprites();
		}
	}

	public static final void syncBarrier() {
		synchronized (lock) {
		}
	}

	public static final void pauseGame() {
		synchronized (lock) {
			enterPause();
		}
	}

	public static final void resetAndRequest() {
		resumeGame();
		requestClear();
	}

	public static final void paintScreen(Graphics g, int viewX, int viewY) {
		synchronized (lock) {

			paintFrame(g, viewX, viewY);

			if (isPausedState())
				drawStatusBar(g);

			drawPageText(g, viewX, viewY);

			drawTextCheckReport(g, viewX, viewY);
		}
	}

	private static final void drawStatusBar(Graphics g) {
		final int fh = 0;

		final int barH = ScreenConfig.screenHeight / 3;
		// The strip is a third of the screen, but at least 44 pixels: a 320-pixel screen gives 106
		// and a 120-pixel screen gives 44.
		final int stripH = 44 > barH ? 44 : barH;

		g.setColor(0x000000);
		g.fillRect(0, ScreenConfig.screenHeight - stripH, ScreenConfig.screenWidth, stripH);

		g.setColor(0xCCCCCC);
		drawLine(g, 1, ScreenConfig.screenHeight - stripH + 2,
				ScreenConfig.screenWidth - 2, ScreenConfig.screenHeight - stripH + 2);

		g.setFont(defaultFont());

		g.drawString(getPausedLabel(),
				ScreenConfig.screenWidth >> 1, ScreenConfig.screenHeight - stripH + 6,
				Graphics.HCENTER | Graphics.TOP);

		final String hint = getResumeLabel();

		if (RectLayout.swapped) {
			g.drawString(hint,
					ScreenConfig.screenWidth - 2, ScreenConfig.screenHeight - 2,
					Graphics.RIGHT | Graphics.BOTTOM);
		} else {
			g.drawString(hint,
					2, ScreenConfig.screenHeight - 2,
					Graphics.LEFT | Graphics.BOTTOM);
		}
	}

	public static final boolean isPausedState() {
		return dirtyMask == 2;
	}

	public static final void resumeGame() {
		startTime = 0L;
		lastTickTime = 0L;
		frameNano = 0L;

		if (dirtyMask == 2) {
			dirtyMask = 1;

			startClock();
			handleLeftKey();
			resumeAllSounds();

			requestRedraw(true);
			gameCanvas.refresh();
		}
	}

	public static final void enterPause() {
		// While needsRedraw is set, pause requests are ignored.
		if (needsRedraw)
			return;

		if (dirtyMask == 1) {
			dirtyMask = 2;
			startTime = 0L;
			lastTickTime = 0L;
			frameNano = 0L;

			pauseAllSounds();
			requestRedraw(true);

			pauseClock();
			handleFireKey();

			gameCanvas.refresh();
		}
	}

	public static void shutdownGame() {
		synchronized (lock) {
			stopClock();

			handleBackKey();

			// On screen 182 the clock is still reset and the back key still handled, but the queue
			// is kept.
			if (scrollRange == 182)
				return;

			clearQueue();

		}
	}

	/**
	 * start game
	 */
	public final void startGame() {
		synchronized (lock) {
			// Only the first call does any work. It passes through the hintVisible state, and
			// resumeGame then moves it to running. gameCanvas must be set by startApp2 before
			// resumeGame refreshes it.
			if (dirtyMask == 0) {
				dirtyMask = 2;
				startApp2(this);

				loadDataTables();
				resumeGame();

				display.setCurrent(gameCanvas);

				// display the first image (splash)
				loadSplashImages();
			}
		}
	}

	public static final int getRemainingTicks() {
		final int remaining = stateDeadline - clock.elapsedMs;
		return remaining > 0 ? remaining : 0;
	}

	public static final int getSpanLength() {
		return stateDeadline - stateTimer;
	}

	public static final Stopwatch getClock() {
		return clock;
	}

	public static final String getLeftKeyLabel() {
		// The left label falls back from slot 0 to slot 5, and the right label from slot 1 to slot
		// 3. With neither set, the label is null.
		int actionId = colorTable[0];

		if (actionId == ACTION_NONE)
			actionId = colorTable[5];
		if (actionId == ACTION_NONE)
			return null;

		return getString(actionId);
	}

	public static final String getRightKeyLabel() {
		int actionId = colorTable[1];
		if (actionId == ACTION_NONE)
			actionId = colorTable[3];
		if (actionId == ACTION_NONE)
			return null;

		return getString(actionId);
	}

	/**
	 * try to do an action
	 */
	public static final boolean tryActionSlot(int slotIndex) {

		final int actionId = colorTable[slotIndex];
		if (actionId == ACTION_NONE)
			return false;

		handleKeyInput(actionId);
		return true;
	}

	public static final int getNextStateId() {
		return keyBufferCount;
	}

	/**
	 * Returns the last-selected item for the current screen.
	 */
	public static final int getLastSelected() {
		// spawnTable is indexed by screen id.
		return spawnTable[scrollRange];
	}

	/**
	 * Records the last-selected item for the current screen and requests a redraw.
	 */
	public static final void setLastSelected(int index) {
		spawnTable[scrollRange] = index;
		requestRedraw(false);
	}

	public static final String getActionLabel(int slotIndex) {
		return getString(keyBuffer[slotIndex]);
	}

	public static final int getActionAt(int slotIndex) {
		// keyBufferCount is the count of valid actions; slots past it read as ACTION_NONE.
		if (keyBufferCount <= slotIndex)
			return ACTION_NONE;

		final int actionId = keyBuffer[slotIndex];
		return actionId;
	}

	public static final void requestRedraw(boolean flag) {
		paused = true;
		// touched stays set until cleared elsewhere; later false requests do not reset it.
		touched |= flag;
	}

	private static final boolean needsFullRedraw() {
		// A nonzero data byte for the screen forces a full redraw every time.
		final boolean alwaysRedraw = (getDataValue(0, scrollRange, 1) & 0xFF) != 0;
		return paused || alwaysRedraw || isPausedState();
	}

	public static final boolean isRedrawPending() {
		return redrawNeeded || isPausedState();
	}

	public static final void startClock() {
		clock.resume();
	}

	public static final void pauseClock() {
		clock.pause();
	}

	public static final void stopClock() {
		clock.reset();
	}

	public static final void setActiveDialog(TextScroller dialog) {
		activeDialog = dialog;
	}

	/**
	 * scores is a back-link table: scores[s] holds the screen s was entered from, and 0 means no
	 * link. Going forward to a screen that already has a link unwinds and clears the links from
	 * the current screen back to it, so the chain never loops. For example, with scores[5]=3 and
	 * scores[9]=5, going from 9 to 5 clears scores[9] and leaves 3 <- 5. Going back clears only
	 * the current screen's link.
	 */
	private static final void changeScreen(int targetScreen, boolean isBack) {
		int oldScreen = scrollRange;
		if (!isBack) {
			if (scores[targetScreen] != 0) {
				int i = oldScreen;
				while (i != targetScreen && i != 0) {
					int next = scores[i];
					scores[i] = 0;
					i = next;
				}
			} else {
				scores[targetScreen] = oldScreen;
			}
		} else {
			scores[oldScreen] = 0;
		}

		menuClosed = true;
		releaseCurrent();
		scrollRange = targetScreen;
		updateSelection();
		menuClosed = false;

		requestRedraw(oldScreen != targetScreen);
	}

	private static final boolean consumeSlot(int slotIndex) {
		final int actionId = colorTable[slotIndex];

		if (actionId != ACTION_NONE) {
			tryActionSlot(slotIndex);

			lastTickTime = 0L;
			frameNano = 0L;
			return true;
		}

		return false;
	}

	/**
	 * Handles a key press: the soft keys first, then the game's key handling.
	 */
	public static final boolean handleKey(int keyCode) {
		// Key code 8 uses slot 5 and -8 uses slot 4. If a slot is empty, the negated key code goes
		// to the game's key handling.
		if (keyCode == 8 && consumeSlot(5))
			return true;
		if (keyCode == -8 && consumeSlot(4))
			return true;

		if (handleKeyInput(-keyCode))
			return true;

		return false;
	}

	public static final void setPendingAction(int pendingStateId) {
		AppTHQplay.pendingStateId = pendingStateId;
	}

	public static final boolean runPendingAction() {
		// Here -1 means no pending action, not ACTION_NONE. The action is not cleared after it
		// runs.
		if (pendingStateId != -1) {
			return handleKeyInput(pendingStateId);
		}
		return false;
	}

}
