import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class AppTHQplay extends MIDlet implements Runnable {





	public static final void drawCenteredMessage(int mode) {
		drawScreen(false);

		graphics.setColor(0xffffff);
		final int h = RectLayout.rect41H;
		graphics.fillRect(0, (screenHeight >> 1) - (h >> 1), screenWidth, h);

		final int count = mirrored;
		textBuffer.setLength(0);
		textBuffer.append(count);
		final String text1 = textBuffer.toString();
		final String line1 = strings[332], text2 = line1;
		textBuffer.setLength(0);
		if (text2 != null) {
			textBuffer.append(text2);
		}
		// The width is measured before the trailing space is appended. The number is instead
		// placed after the label using the width that drawString returns.
		final int totalTextWidth = textWidth(2, text2) + textWidth(0, text1);
		final int x = (screenWidth >> 1) - (totalTextWidth >> 1);

		int mode2;
		if (mode == 0) {
			mode2 = x;
		} else {
			// With mode > 0, interpolate starts right of the screen at screenWidth +
			// totalTextWidth and ends at the centred x. With mode < 0, it starts at x and ends
			// fully off the left edge at -totalTextWidth.
			mode2 = interpolate(mode > 0 ? screenWidth + totalTextWidth : x,
					mode > 0 ? x : -totalTextWidth);
		}

		textBuffer.append(" ");

		final int textX = 3 + mode2;
		final int textY = screenHeight >> 1;
		final int labelWidth = drawText(2, graphics, textBuffer.toString(), textX, textY, 6);
		drawText(0, graphics, text1, labelWidth + textX, textY, 6);
		final int screen = scrollRange;

		if (RectLayout.swapped && !isPaused()) {
			{
				final long panel = RectLayout.rect21;
				// A packed rect holds x in bits 48-63, y in 32-47, width in 16-31 and height in
				// 0-15, each as an unsigned 16-bit value. For example, x=10, y=20, w=30, h=40
				// packs as (10<<48)|(20<<32)|(30<<16)|40. The x and y are then made relative to
				// the current offsetX and offsetY.
				final int panelH = (int) panel & 0xffff;
				final int panelW = (int) (panel >> 16) & 0xffff;
				final int panelY = ((int) (panel >> 32) & 0xffff) - offsetY;
				final int panelX = ((int) (panel >> 48) & 0xffff) - offsetX;
				pushDrawState(panelX + 0, panelY + 0, panelW, panelH, panelX, panelY);

				final String secondary = getRightKeyLabel();
				if (screen == 99) {
					drawSprite(graphics, 285, screenWidth - 15, (RectLayout.rect41H >> 1) - 3, 0);
				} else {
					drawTextAligned(1, secondary, 24);
				}

				// restore the draw state saved by pushDrawState
				stackTop -= 2;
				// The frame is read back from the top: two skipped slots, then popY, popX, transY
				// and transX, then height and width. Height and width are only peeked, so each
				// restore removes six slots and leaves the outer size on the stack as the new
				// screenWidth and screenHeight.
				final int popY = stack[--stackTop];
				final int popX = stack[--stackTop];
				final int transY = stack[--stackTop];
				final int transX = stack[--stackTop];
				final int clipH = screenHeight = stack[stackTop - 1];
				final int clipW = screenWidth = stack[stackTop - 2];
				graphics.translate(-transX, -transY);
				setClipRect(graphics, 0, 0, clipW, clipH);
				offsetX -= popX;
				offsetY -= popY;
			}
			{
				final long panel = RectLayout.rect21;
				final int panelH = (int) panel & 0xffff;
				final int panelW = (int) (panel >> 16) & 0xffff;
				final int panelY = ((int) (panel >> 32) & 0xffff) - offsetY;
				final int panelX = ((int) (panel >> 48) & 0xffff) - offsetX;
				pushDrawState(panelX + 0, panelY + 2, panelW, panelH, panelX, panelY);

				final int w2 = getScreenValue(getLastSelected());
				// The alternate label strings[57] is used when the top nibble of the item flags is
				// 1 (0x10000000) or 2 (0x20000000).
				drawTextAligned(1, (w2 & 0xf0000000) != 536870912 && (w2 & 0xf0000000) != 268435456
						? getLeftKeyLabel() : strings[57], 40);

				stackTop -= 2;
				final int popY = stack[--stackTop];
				final int popX = stack[--stackTop];
				final int transY = stack[--stackTop];
				final int transX = stack[--stackTop];
				final int clipH = screenHeight = stack[stackTop - 1];
				final int clipW = screenWidth = stack[stackTop - 2];
				graphics.translate(-transX, -transY);
				setClipRect(graphics, 0, 0, clipW, clipH);
				offsetX -= popX;
				offsetY -= popY;
			}
			return;
		}

		applyClipState(RectLayout.rect5);
		applyClipState(RectLayout.rect79);
		final int w1 = getScreenValue(getLastSelected());
		String string = getLeftKeyLabel();
		if ((w1 & 0xf0000000) == 536870912
				|| (w1 & 0xf0000000) == 268435456) {
			string = strings[57];
		}
		String w3 = getRightKeyLabel();

		drawTextAligned(1, string, 6);

		// Screens 99 and 157 draw a frame instead of the secondary label, but 157 does so only
		// while levelPaused is false.
		if (screen != 99 && (screen != 157 || levelPaused)) {
			drawTextAligned(1, w3, 10);
		} else {
			drawSprite(graphics, 285, screenWidth - 15, (screenHeight >> 1) - 3, 0);
		}

		// both regions pushed above are restored here
		{
			// The stack is last-in first-out, so this first block undoes the later pushRegion
			// (labelInnerArea) and the next block undoes labelArea.
			stackTop -= 2;
			final int popY = stack[--stackTop];
			final int popX = stack[--stackTop];
			final int transY = stack[--stackTop];
			final int transX = stack[--stackTop];
			final int clipH = screenHeight = stack[stackTop - 1];
			final int clipW = screenWidth = stack[stackTop - 2];
			graphics.translate(-transX, -transY);
			setClipRect(graphics, 0, 0, clipW, clipH);
			offsetX -= popX;
			offsetY -= popY;
		}
		{
			stackTop -= 2;
			final int popY = stack[--stackTop];
			final int popX = stack[--stackTop];
			final int transY = stack[--stackTop];
			final int transX = stack[--stackTop];
			final int clipH = screenHeight = stack[stackTop - 1];
			final int clipW = screenWidth = stack[stackTop - 2];
			graphics.translate(-transX, -transY);
			setClipRect(graphics, 0, 0, clipW, clipH);
			offsetX -= popX;
			offsetY -= popY;
		}
	}

	public static void paintCounterPlain() {
		drawCenteredMessage(0);
	}

	public static void paintCounterIdle() {
		drawCenteredMessage(0);
	}

	public static void paintCounterSliding() {
		drawCenteredMessage(-1);
	}

	public static final void drawItem(Graphics graphics, long rect,
			TextScroller item, int dy) {
		final int h1 = (int) rect & 0xffff;
		final int w1 = (int) (rect >> 16) & 0xffff;
		final int y1 = ((int) (rect >> 32) & 0xffff) - offsetY;
		final int x1 = ((int) (rect >> 48) & 0xffff) - offsetX;

		pushDrawState(x1 + 0, y1 + dy, w1, h1, x1, y1);

		if (item == null || TextScroller.canScrollUp()) {
			drawSprite(graphics, 15, 0, 0, 0);
		}

		// restore the draw state saved by pushDrawState
		stackTop -= 2;
		final int popY = stack[--stackTop];
		final int popX = stack[--stackTop];
		final int transY = stack[--stackTop];
		final int transX = stack[--stackTop];
		final int clipH = screenHeight = stack[stackTop - 1];
		final int clipW = screenWidth = stack[stackTop - 2];
		AppTHQplay.graphics.translate(-transX, -transY);
		setClipRect(AppTHQplay.graphics, 0, 0, clipW, clipH);
		offsetX -= popX;
		offsetY -= popY;
	}

	public static final void drawItemAlt(Graphics graphics, long rect,
			TextScroller item, int dy) {
		final int h1 = (int) rect & 0xffff;
		final int w1 = (int) (rect >> 16) & 0xffff;
		final int y1 = ((int) (rect >> 32) & 0xffff) - offsetY;
		final int x1 = ((int) (rect >> 48) & 0xffff) - offsetX;

		pushDrawState(x1 + 0, y1 + dy, w1, h1, x1, y1);

		if (item == null || TextScroller.isDone()) {
			drawSprite(graphics, 15, 0, 0, 1);
		}

		// restore the draw state saved by pushDrawState
		stackTop -= 2;
		final int popY = stack[--stackTop];
		final int popX = stack[--stackTop];
		final int transY = stack[--stackTop];
		final int transX = stack[--stackTop];
		final int clipH = screenHeight = stack[stackTop - 1];
		final int clipW = screenWidth = stack[stackTop - 2];
		AppTHQplay.graphics.translate(-transX, -transY);
		setClipRect(AppTHQplay.graphics, 0, 0, clipW, clipH);
		offsetX -= popX;
		offsetY -= popY;
	}

	public static void dispatchFlag(int flags) {
		switch (flags) {
		case 0x1:
			levelStarted = false;
			clearState();
			break;
		case 0x2:
			saveRecordStore("playgd");
			break;
		case 0x4:
			loadRecordStore("playgd");
			break;
		case 0x8:
			saveRecordStore("playgf");
			break;
		case 0x10:
			loadRecordStore("playgf");
			break;
		case 0x20:
			initLevel();
			break;
		case 0x40:
			clearState();
			resetRunState();

			saveRecordStore("playgf");
			saveRecordStore("playgd");

			// The saves come after clearState and resetRunState. The four byte fields are then
			// zeroed in one chained assignment.
			playerHealth = (byte) (playerAnim = playerDirection = playerAction = 0);
			layoutBottom = 0;
			break;
		case 0x80:
			switchLanguage(layoutCenterY);
			loadGameLinkProperties();
			break;
		case 0x100:
			ensureOffscreen(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
			break;
		case 0x400:
			buildMenuLayout();
			break;
		case 0x1000000:
			return;
		case 0x2000000:
			return;
		default:
			break;
		}
	}

	public static boolean consumeFlag(int mask) {
		boolean matched;
		// The bits are cleared and flagCounters[1] is bumped only when at least one bit of the
		// mask was set.
		if (matched = (statusTimer & mask) != 0) {
			statusTimer &= ~mask;
			flagCounters[1]++;
		}

		return matched;
	}

	public final boolean processEvents() {
		// Only the lowest pending bit is handled per call, so several queued flags run in
		// ascending bit order over successive calls.
		for (int i = 0; i < 0x20; i++) {
			int mask = 1 << i;
			if (consumeFlag(mask)) {
				dispatchFlag(mask);
				break;
			}
		}

		// This returns true only once every pending bit has been consumed. Bits with no case in
		// dispatchFlag are still cleared and counted.
		return (statusTimer == 0);
	}

	public static int queuePendingFlags() {
		int count = 0;
		// Only the low 24 bits of statusColor are queued. The count adds bits from both sources,
		// so a bit already pending, or present in both, is counted again.
		int staticFlags = (statusColor & 0xffffff);
		if (staticFlags != 0) {
			statusTimer |= staticFlags;
			count += bitCount(staticFlags);
		}
		int dynamicFlags = getDefaultState();
		if (dynamicFlags != 0) {
			statusTimer |= dynamicFlags;
			count += bitCount(dynamicFlags);
		}
		return count;
	}

	public static void handleTimerReset() {
		resetTimer();
	}

	public static void handleTimerRestart() {
		resetTimer();
	}

	public static void handleTimerResetWithIndicators() {
		resetTimer();
		// Column 0, 1 and 2 map to 160, 174 and 202. Any other column value uses 230.
		drawIndicators(
				null,
				softKeyRightX == 0 ? 160 : softKeyRightX == 1 ? 174 : softKeyRightX == 2 ? 202 : 230,
				0,
				0,
				0,
				true);

	}

	public static void resetTimer() {
		AppTHQplay.promptActive = false;
		scheduleDelay(1000);
	}

	// The second argument holds the flags that dispatchFlag runs once the key is accepted.
	public static boolean tryKeyWithFlag(int mask, int flags, boolean z) {
		// On success statusColor is cleared to 0. On refusal it keeps the flags.
		statusColor = flags;
		if (
				z ? loadGroup(mask,
					AppTHQplay.slotTimers
				) : loadGroup(mask)
		) {
			statusColor = 0;
			if (active) {
				setPendingAction(0x4e);
			} else {
				setPendingAction(0x46);
			}
			active = false;
			return true;
		} else {
			return false;
		}
	}

	public static boolean tryKey(int mask, int flags) {
			return tryKeyWithFlag(

					mask,

					flags,

					false);
		}

	public static void pressKeyTen() {
		// Flags 10 = 0x8|0x2 save "playgd" and then "playgf", lowest bit first. 11 adds 0x1, which
		// clears state before either save. 266 = 0x100|0x8|0x2 adds ensureOffscreen last, and 1290
		// further adds 0x400 for buildMenuLayout.
		tryKey(16777219, 10);
	}

	public static void pressKeyTwo() {
		tryKey(16777219, 2);
	}

	public static void pressKeyZero() {
			tryKey(
				16777219,
				0
			);
		}

	public static void pressKeyCodeTwo() {
		tryKey(
					getRequestedMask(),
					2
		);
	}

	public static void pressKeyCodeLegacy() {
		tryKey(
				getRequestedMask(),
				266
		);
	}

	public static void acceptColumnAndRefresh() {
		// Shift binds weaker than +, so this is 1 << (7 + softKeyRightX). For example, softKeyRightX
		// 0 gives 0x80 and softKeyRightX 2 gives 0x200.
		int mask = 0x1000001 | 1 << 7 + softKeyRightX | 0x200000;
		int flags = 266;
		if (hintVisible) {
			flags = 1290;
		}
		tryKey(mask | 0x40, flags);
	}

	public static void acceptAndReset() {
		// levelStarted is cleared even when the key is refused.
		levelStarted = false;
		if(tryKey(getRequestedMask(),
				64
			)){
			onGameReset();
		}
	}

	public static void acceptExtendedAndLoad() {
		tryKey(50331648,
			4);
	}

	public static void acceptAndRefreshScreen() {
				tryKey(16777219,
					256);
	}

	public static void acceptAndLoad() {
		tryKey(16777219,
			4);
	}

	public static void acceptOption() {
		tryKey(0x1000005 | 0x40,
					0);
	}

	public static void acceptOptionAndLoadFile() {
		tryKey(0x1000005 | 0x40,
					16);
	}

	public static void acceptColumnAndRefreshScreen() {
		int i1 = 0x1000001 | 1 << 7 + softKeyRightX | 0x200000;
		if (levelPaused) {
			i1 |= 0x8000;
		}
		tryKey(i1 | 0x40, 256);
	}

	public static void acceptColumnAndSave() {
		tryKey(

					0x1000001 | (1 << 7 + softKeyRightX | 0x8000) | 0x200000 | 0x40,
					258
				);
	}

	public static void acceptColumnAndInitLevel() {
		// Both shifts use the same precedence, so softKeyRightX 1 sets 0x100 and 0x1000.
		tryKeyWithFlag(

					0x1000001 | 1 << 7 + softKeyRightX
									| 1 << 11 + softKeyRightX
									| (levelPaused ? 4194304 : 8388608),
					32, true);
	}

	public static void collectGarbageOnKey() {
		if (tryKey(
				16777225,
				0
			)) {
			System.gc();
		}
	}

	public static void acceptAndSwitchLanguage() {
		tryKey(getRequestedMask(),
			128);
	}

	public static void acceptState() {
		tryKey(getRequestedMask(),
			0);
	}

	public static void acceptAndClear() {
		tryKey(getRequestedMask(),
			11);
	}

	public static void pressKeyEleven() {
		tryKey(16777219, 11);
	}

	private static final int countOccurrences(String text, String key) {
		int value = 0, offset = -1;

		do {
			// The search resumes one past the last match, so overlapping matches count: "aaa"
			// contains "aa" twice.
			offset = text.indexOf(key, offset + 1);
			if (offset != -1) {
				value++;
			}
		} while (offset != -1);

		return value;
	}

	private static final void splitOptions() {
		int offset, j = 0, k = 0;

		do {
			offset = "".indexOf("|",
					j);
			if (offset != -1) {
				final String optionText = "".substring(
						j, offset);
				textBuffer.setLength(0);
				if (optionText != null) {
					textBuffer.append(optionText);
				}

				for (int i = 0; i < textBuffer.length(); i++) {
					if (!isValidChar(textBuffer.charAt(i))) {
						// The post-decrement rechecks the same index, because deleting a character
						// shifts the next one into it.
						textBuffer.deleteCharAt(i--);
					}
				}

				menuLabels[k] = textBuffer.toString();

				j = offset + 1;

				k++;
			}
		} while (offset != -1);
	}

	public static final boolean isValidChar(char c) {
		switch (scrollOffset) {
		case 0:
			// Mode 0 accepts digits only, mode 2 accepts ASCII letters and digits, and every other
			// mode accepts any character.
			return ((c >= '0' && c <= '9'));
		case 2:
			return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9');
		default:
			return true;
		}
	}

	private static final void initCharset() {
		final String string = "";

		textBuffer.setLength(0);
		textBuffer.append(string);

		for (int i = 0; i < "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".length(); i++) {
			final char c = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(i);
			if (isValidChar(c)) {
				textBuffer.append(c);
			}
		}

		menuLabels = new String[]{

		textBuffer.toString(),

		};
	}

	// Parses "low:high;" pairs into shorts with the high value in the upper byte.
	private static final void parseShortPairs(String text, short[] data) {
		int k = 0, end = -1, colon;

		do {
			// end starts at -1, which indexOf treats as 0, so the first key begins at index 0.
			// Every pair needs a closing ';', or substring throws.
			colon = text.indexOf(":", end);

			if (colon != -1) {
				int offset = Integer.parseInt(text.substring(end + 1, colon));

				end = text.indexOf(";", colon);

				int value = Integer.parseInt(text.substring(colon + 1,
						end));

				// Each value is cut to 8 bits. For example, "5:3;" stores 0x0305 = 773, and a
				// value of 300 keeps only 44.
				data[k] = (short) (((value << 8) & 0xff00) | (offset & 0xff));

				k++;
			}
		} while (colon != -1);
	}

	public static final void setMode(boolean flag, int mode, int arg2) {
		scrollOffset = mode;
		scrollSpeed = arg2;

		if (!flag) {
			initCharset();
		} else {
			menuLabels = new String[countOccurrences("",
					"|")];
			splitOptions();

			textOffsets = new short[countOccurrences(";",
					";")];
			parseShortPairs(";",
					textOffsets);
			textLengths = new short[countOccurrences(";",
					";")];
			parseShortPairs(";",
					textLengths);
		}
	}

	public static int getMaxLength() {
		return scrollSpeed;
	}

	public static void drawTextField(int font, String text, int arg2,
			boolean hasHeader, int arg4, int arg5) {

		if (hasHeader) {
			drawGameScreen(false, false, 0, 0);

			graphics.setColor(0xffffff);
			graphics.fillRect(0, RectLayout.rect152Y, screenWidth, RectLayout.rect152H);
		}

		final long aB = hasHeader ? RectLayout.rect35 : RectLayout.rect35;

		{
			// These names do not match the fields. x2 is the height, y2 the width, w2 the y
			// position and h2 the x position, which is the same argument order drawItem passes to
			// pushDrawState.
			final int x2 = (int) aB & 0xffff;
			final int y2 = (int) (aB >> 16) & 0xffff;
			final int w2 = ((int) (aB >> 32) & 0xffff) - offsetY;
			final int h2 = ((int) (aB >> 48) & 0xffff) - offsetX;

			pushDrawState(h2 + arg4, w2 + arg5,
					y2, x2, h2, w2);

			drawText(font, graphics, text,
					RectLayout.rect35W >> 1,
					(RectLayout.rect35H >> 1)
							- fontHeight(font),
							3);

			final String text2 = tickerText
					+ (tickerNext != null ? tickerNext
							: "");
			final int width = textWidth(arg2, getText(false)), width2 = measureText(arg2, getText(false));
			final int diff = ((width2 - width) >> 1);

			final int pendingCharWidth = (tickerNext == null ? 0
					: (charWidth(arg2, tickerNext.charAt(0)) + charSpacing(
							arg2, tickerNext.charAt(0))));
			final int cursorWidth = (tickerNext == null ? 1 : pendingCharWidth);

			// the cursor blinks every 500 ms
			graphics.setColor(((clock.elapsedMs
					- tickerWidth)
					/ 500 % 2 == 0 ? 0xffffff : 0));

			// The cursor is drawn only when there is no horizontal shift.
			if (arg4 == 0) {
				// The division happens first. A text height of 14 gives 18, and a height of 13
				// gives 9.
				int cursorHeight = ((fontHeight(arg2) / 7) * 9);

				graphics.fillRect(
						(screenWidth >> 1)
						+ (width >> 1)
						- pendingCharWidth + diff + 1,
						(hasHeader ? (screenHeight >> 1)
								- (cursorHeight >> 1)
								: (screenHeight >> 1)
								+ (cursorHeight >> 1)),
								cursorWidth, cursorHeight);
			}

			if (text2.length() != 0) {
				drawText(
						arg2,
						graphics,
						text2,
						(screenWidth >> 1) - diff - 1,
						(hasHeader ? screenHeight >> 1
								: (screenHeight >> 1)
								+ fontHeight(arg2)),
								3);
			}

			// restore the draw state saved by pushDrawState
			stackTop -= 2;
			final int popY = stack[--stackTop];
			final int popX = stack[--stackTop];
			final int transY = stack[--stackTop];
			final int transX = stack[--stackTop];
			final int clipH = screenHeight = stack[stackTop - 1];
			final int clipW = screenWidth = stack[stackTop - 2];
			graphics.translate(-transX, -transY);
			setClipRect(graphics, 0, 0, clipW, clipH);
			offsetX -= popX;
			offsetY -= popY;
		}

		final int w3 = ((int) (aB >> 48) & 0xffff) + arg4;
		final int h3 = ((int) (aB >> 32) & 0xffff) + arg5;
		final int x3 = (int) (aB >> 16) & 0xffff;
		final int y3 = (int) aB & 0xffff;
		// The arrows sit above and below the rect centre by nine tenths of the text height, so a
		// height of 20 gives 18. The upper arrow sits 5 px higher still.
		drawItem(graphics, packClipState(w3 + (x3 >> 1) - (RectLayout.rect97W >> 1),
				h3 + (y3 >> 1) - fontHeight(arg2) / 10 * 9 - 5,
				RectLayout.rect97W, RectLayout.rect97H), null, 0);
		drawItemAlt(graphics, packClipState(w3 + (x3 >> 1) - (RectLayout.rect97W >> 1),
				h3 + (y3 >> 1) + fontHeight(arg2) / 10 * 9,
				RectLayout.rect97W, RectLayout.rect97H), null, 0);

		if (hasHeader) {
			drawArrows(false, (screenWidth >> 3) + arg4, RectLayout.rect152Y
					+ (RectLayout.rect152H >> 1) - 4
					+ arg5);
			drawArrows(true, (7 * screenWidth >> 3) + arg4, RectLayout.rect152Y
					+ (RectLayout.rect152H >> 1) - 4
					+ arg5);
		}
	}

	public static final void drawArrows(boolean flag, int x, int startY) {
		graphics.setColor(0);

		// Five columns, i = 0..4, with lengths 8, 6, 4, 2 and 0, each starting one pixel lower,
		// form a triangle. Its tall edge is at x when flag is true and at x+8 otherwise.
		for (int i = 0, d = 8; d >= 0; i++, d -= 2) {
			drawVLine(graphics, flag ? x + i : x
					+ 8 - i, startY + i,
					startY + i + d);
		}
	}

	public static void deleteLastChar() {
		tickerNext = null;
		scrollLimit = 0;

		if (tickerText.length() != 0) {
			// The removed last character becomes the pending character again, so it can be
			// scrolled instead of retyped.
			tickerNext = tickerText.substring(tickerText
					.length() - 1);
			tickerText = tickerText.substring(0, tickerText
					.length() - 1);

			// scrollLimit becomes the character's index in the full letter-and-digit list. It stays 0
			// if the character is not in that list.
			for (int i = 0; i < "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".length(); i++) {
				if ("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(i) == tickerNext.charAt(0)) {
					scrollLimit = i;
					break;
				}
			}
		}

		startTime = 0L;

		showMenu();
		requestRedraw(true);
	}

	public static boolean isEmpty() {
		return ((tickerText.length() == 0) && (tickerNext == null));
	}

	public static void handleInput() {
		// Zeroing tickerX ends the 200 ms repeat guard for the next press.
		if (getReleaseTime() >= tickerX) {
			tickerX = 0;
		}

		fontHeight(0);
		fontHeight(0);

		// Only the first matching key acts per call. Keys 8 and 5 commit, 2 deletes, 1 scrolls
		// forward and 6 scrolls back.
		if (isKeyPressed(8)) {
			commitChar();
			return;
		}
		if (isKeyPressed(2)) {
			deleteLastChar();
			return;
		}
		if (isKeyPressed(5)) {
			commitChar();
			return;
		}
		if (!isKeyPressed(1)) {
			if (!isKeyPressed(6)) {
				return;
			}
			scrollChar(-1);
			return;
		}
		scrollChar(1);
	}

	private static final boolean canAcceptInput() {
		// This returns true while within 200 ms of the last accepted press, and callers then
		// ignore the press.
		return (clock.elapsedMs < tickerX + 200);
	}

	private static final void commitChar() {
		if (tickerNext == null) {
			return;
		}

		if (canAcceptInput()) {
			return;
		}

		// The guard restarts before the length check, so a press refused for length also blocks
		// presses for 200 ms.
		tickerX = clock.elapsedMs;

		if (getText(false).length() >= getMaxLength()) {
			return;
		}

		tickerText = tickerText + tickerNext;

		tickerNext = null;
		scrollLimit = 0;
		tickerWidth = 0;
		lastTickTime = 0L;
		frameNano = 0L;
		startTime = 0L;

		showMenu();
		requestRedraw(true);
	}

	private static final void scrollChar(int direction) {
		if (canAcceptInput()) {
			return;
		}

		tickerX = clock.elapsedMs;

		final String charMap = (menuLabels[0]
		);
		if (tickerNext == null) {
			// With no pending character, direction 1 gives index 0 (the first character).
			// Direction -1 gives -2, which the check below wraps to the last character.
			scrollLimit = (direction - 1);
		} else {
			scrollLimit += direction;
		}

		// Wrapping covers a single step past either end only.
		if (scrollLimit < 0) {
			scrollLimit = (charMap.length() - 1);
		}

		if (scrollLimit >= charMap.length()) {
			scrollLimit = 0;
		}

		tickerNext = charMap.substring(scrollLimit, scrollLimit + 1);

		showMenu();
		requestRedraw(true);
	}

	public static final void openInput(int mode, int fontId, int maxLength,
			String str) {
		tickerNext = null;
		tickerX = (tickerWidth = 0);
		tickerText = str;

		setMode(false, mode, maxLength);
	}

	private static String getText(boolean trim) {
		String text;
		if (tickerNext != null) {
			text = tickerText + tickerNext;
		} else {
			text = tickerText;
		}

		if (trim) {
			text = text.trim();
		}

		return text;
	}

	public static String getTrimmedText() {
		return getText(true);
	}

	private static final int measureText(int fontId, String text) {
		// Each character adds its advance plus its visual width. The difference from textWidth is
		// split in half to shift the text and cursor apart.
		int width = 0;

		for (int i = 0; i < text.length(); i++) {
			final char c = text.charAt(i);

			width += charWidth(fontId, c) + charSpacing(fontId, c);
		}

		return width;
	}
}
