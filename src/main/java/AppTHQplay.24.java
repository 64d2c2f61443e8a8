import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Everything here is static, so the paint methods share one graphics context, one clip stack, one
 * set of offsets and one switchTo.
 */
public class AppTHQplay extends MIDlet implements Runnable
{
	public static boolean softKeyEnabled;

	/**
	 * Draws the strings[60] screen. A full redraw paints the background, logo, label boxes and
	 * header. A partial redraw repaints only when the selection has changed. In both cases the
	 * selection is recorded afterwards.
	 */
	public static void paintScreen60()
	{
		String title = strings[60];
		if (needsFullRedraw())
		{
			if (levelFinished)
			{
				int phase = 0;
				// phase runs 0..999 and back down again
				if (!isPaused() && (phase = (frameCounter << 1) % 2000) > 999)
				{
					phase = 1999 - phase;
				}
				drawFrame(phase, true, false, false);
			}
			else
			{
				// 0xFFFFFF is plain white and fills the whole screen when no animated background
				// is drawn.
				graphics.setColor(16777215);
				Graphics g = graphics;
				int x = 0;
				int y = 0;
				g.fillRect(x, y, screenWidth, screenHeight);
			}
			// The sprite is centred in the layout area.
			drawSprite(graphics, 0, RectLayout.rect141X + (RectLayout.rect141W >> 1), RectLayout.rect141Y + (RectLayout.rect141H >> 1));
			// The logo is drawn only when its bottom edge fits inside availableHeight. It is never
			// drawn cut off.
			if (RectLayout.rect87Y + RectLayout.rect87H <= RectLayout.rect5Y)
			{
				drawMenuScene(graphics, 1, RectLayout.rect87X, RectLayout.rect87Y, 0, 85, 36, false);
			}
			int state = scrollRange;
			if (RectLayout.swapped && !isPaused())
			{
				// rectangle packed as x:16 | y:16 | width:16 | height:16
				long rect = RectLayout.rect21;
				int rectHeight = (int) rect & 0xffff;
				int rectWidth = (int) (rect >> 16) & 0xffff;
				// Subtracting the offsets turns the packed position into current-frame
				// coordinates. For example, 0x000A00140064001E gives x 10, y 20, width 100, height
				// 30. Each field is read as unsigned, 0 to 65535.
				int rectY = ((int) (rect >> 32) & 0xffff) - offsetY;
				int rectX = ((int) (rect >> 48) & 0xffff) - offsetX;
				pushDrawState(rectX + 0, rectY + 0, rectWidth, rectHeight, rectX, rectY);
				String secondary = getRightKeyLabel();
				if (state == 99)
				{
					// In split mode the icon is centred on RectLayout.rect41H. The other branch uses
					// screenHeight as it stands inside the inner frame.
					drawSprite(graphics, 285, screenWidth - 15, (RectLayout.rect41H >> 1) - 3, 0);
				}
				else
				{
					drawTextAligned(1, secondary, 24);
				}
				// pop the clip frame: restores size, translation, clip and offsets
				stackTop -= 2;
				// Each pop takes six ints off the stack: two skipped, then dy, dx, ty and tx in
				// reverse push order. Popping a different count than pushClip pushed shifts every
				// frame below it.
				int dy1 = stack[--stackTop];
				int dx1 = stack[--stackTop];
				int ty1 = stack[--stackTop];
				int tx1 = stack[--stackTop];
				// Width and height are read without popping. They stay on the stack as the
				// enclosing frame's size, so the two ints under each frame must hold the size to
				// go back to.
				int height1 = screenHeight = stack[stackTop - 1];
				int width1 = screenWidth = stack[stackTop - 2];
				// The translation is undone before the clip is set, so the clip 0,0,width,height
				// is in the enclosing frame's coordinates.
				graphics.translate(-tx1, -ty1);
				setClipRect(graphics, 0, 0, width1, height1);
				// The offsets are taken back out so that later rectangle decodes, which subtract
				// offsetX and offsetY, come out relative to the enclosing frame.
				offsetX -= dx1;
				offsetY -= dy1;
				// The second box is decoded only after the first frame is popped. Decoding it
				// earlier would also subtract the first frame's offsets.
				long labelRect = RectLayout.rect21;
				int labelHeight = (int) labelRect & 0xffff;
				int labelWidth = (int) (labelRect >> 16) & 0xffff;
				int labelY = ((int) (labelRect >> 32) & 0xffff) - offsetY;
				int labelX = ((int) (labelRect >> 48) & 0xffff) - offsetX;
				// This clip starts 2 below the decoded y, while the last two arguments keep the
				// decoded position.
				pushDrawState(labelX + 0, labelY + 2, labelWidth, labelHeight, labelX, labelY);
				int itemFlags = getScreenValue(getLastSelected());
				// When the top four bits of the item flags are 0x1 or 0x2, strings[57] is shown in
				// place of the primary label. The other branch below keeps the same rule.
				drawTextAligned(1, (itemFlags & 0xf0000000) != 0x20000000 && (itemFlags & 0xf0000000) != 0x10000000 ? getLeftKeyLabel() : strings[57], 40);
				stackTop -= 2;
				int dy2 = stack[--stackTop];
				int dx2 = stack[--stackTop];
				int ty2 = stack[--stackTop];
				int tx2 = stack[--stackTop];
				int height2 = screenHeight = stack[stackTop - 1];
				int width2 = screenWidth = stack[stackTop - 2];
				graphics.translate(-tx2, -ty2);
				setClipRect(graphics, 0, 0, width2, height2);
				offsetX -= dx2;
				offsetY -= dy2;
			}
			else
			{
				// The outer frame is pushed first and the inner one second. They are popped in the
				// reverse order below.
				applyClipState(RectLayout.rect5);
				applyClipState(RectLayout.rect79);
				int itemFlags = getScreenValue(getLastSelected());
				String primary = getLeftKeyLabel();
				if ((itemFlags & 0xf0000000) == 0x20000000 || (itemFlags & 0xf0000000) == 0x10000000)
				{
					primary = strings[57];
				}
				String secondary = getRightKeyLabel();
				drawTextAligned(1, primary, 6);
				// Without split boxes, state 157 also shows the icon unless levelPaused is set. In
				// split mode only state 99 does.
				if (state != 99 && (state != 157 || levelPaused))
				{
					drawTextAligned(1, secondary, 10);
				}
				else
				{
					drawSprite(graphics, 285, screenWidth - 15, (screenHeight >> 1) - 3, 0);
				}
				// pop the inner clip frame
				stackTop -= 2;
				int dy1 = stack[--stackTop];
				int dx1 = stack[--stackTop];
				int ty1 = stack[--stackTop];
				int tx1 = stack[--stackTop];
				int height1 = screenHeight = stack[stackTop - 1];
				int width1 = screenWidth = stack[stackTop - 2];
				graphics.translate(-tx1, -ty1);
				setClipRect(graphics, 0, 0, width1, height1);
				offsetX -= dx1;
				offsetY -= dy1;
				// pop the outer clip frame
				stackTop -= 2;
				int dy2 = stack[--stackTop];
				int dx2 = stack[--stackTop];
				int ty2 = stack[--stackTop];
				int tx2 = stack[--stackTop];
				int height2 = screenHeight = stack[stackTop - 1];
				int width2 = screenWidth = stack[stackTop - 2];
				graphics.translate(-tx2, -ty2);
				setClipRect(graphics, 0, 0, width2, height2);
				offsetX -= dx2;
				offsetY -= dy2;
			}
			// The header is drawn last, after all frames are popped, so it sits over the boxes and
			// uses the full screen size.
			drawLabel(RectLayout.rect107, title, 0, 0);
		}
		// On a full redraw this check is skipped, so refreshScreen always runs.
		if (!needsFullRedraw())
		{
			int selection;
			// This switch must stay identical to the one after refreshScreen. If a state maps
			// differently in the two, switchTo stops matching what this check compares, and
			// partial redraws either repeat or never happen.
			switch (scrollRange)
			{
				case 32:
					selection = layoutLeft;
					break;
				case 50:
					selection = layoutTop;
					break;
				case 57:
					selection = layoutCenterX;
					break;
				case 63:
					selection = layoutBottom;
					break;
				case 148:
					selection = layoutCenterY;
					break;
				case 156:
					selection = softKeyLeftX;
					break;
				case 157:
					selection = softKeyRightX;
					break;
				case 164:
					selection = softKeyY;
					break;
				case 165:
					selection = softKeyHeight;
					break;
				case 183:
					selection = layoutRight;
					break;
				default:
					selection = getLastSelected();
					break;
			}
			// nothing changed since the last repaint
			if (selection == switchTo)
			{
				return;
			}
		}
		renderFrame(0, 0);
		int selection;
		switch (scrollRange)
		{
			case 32:
				selection = layoutLeft;
				break;
			case 50:
				selection = layoutTop;
				break;
			case 57:
				selection = layoutCenterX;
				break;
			case 63:
				selection = layoutBottom;
				break;
			case 148:
				selection = layoutCenterY;
				break;
			case 156:
				selection = softKeyLeftX;
				break;
			case 157:
				selection = softKeyRightX;
				break;
			case 164:
				selection = softKeyY;
				break;
			case 165:
				selection = softKeyHeight;
				break;
			case 183:
				selection = layoutRight;
				break;
			default:
				selection = getLastSelected();
				break;
		}
		// switchTo is shared by every paint method. A screen change on a partial redraw with
		// an equal selection value therefore returns early.
		switchTo = selection;
	}

	/**
	 * Same body as paintScreen60 with strings[4] as the title. The three paint methods must be
	 * changed together.
	 */
	public static void paintScreen4()
	{
		String title = strings[4];
		if (needsFullRedraw())
		{
			if (levelFinished)
			{
				int phase = 0;
				// phase runs 0..999 and back down again
				if (!isPaused() && (phase = (frameCounter << 1) % 2000) > 999)
				{
					phase = 1999 - phase;
				}
				drawFrame(phase, true, false, false);
			}
			else
			{
				graphics.setColor(16777215);
				Graphics g = graphics;
				int x = 0;
				int y = 0;
				g.fillRect(x, y, screenWidth, screenHeight);
			}
			drawSprite(graphics, 0, RectLayout.rect141X + (RectLayout.rect141W >> 1), RectLayout.rect141Y + (RectLayout.rect141H >> 1));
			if (RectLayout.rect87Y + RectLayout.rect87H <= RectLayout.rect5Y)
			{
				drawMenuScene(graphics, 1, RectLayout.rect87X, RectLayout.rect87Y, 0, 85, 36, false);
			}
			int state = scrollRange;
			if (RectLayout.swapped && !isPaused())
			{
				// rectangle packed as x:16 | y:16 | width:16 | height:16
				long rect = RectLayout.rect21;
				int rectHeight = (int) rect & 0xffff;
				int rectWidth = (int) (rect >> 16) & 0xffff;
				int rectY = ((int) (rect >> 32) & 0xffff) - offsetY;
				int rectX = ((int) (rect >> 48) & 0xffff) - offsetX;
				pushDrawState(rectX + 0, rectY + 0, rectWidth, rectHeight, rectX, rectY);
				String secondary = getRightKeyLabel();
				if (state == 99)
				{
					drawSprite(graphics, 285, screenWidth - 15, (RectLayout.rect41H >> 1) - 3, 0);
				}
				else
				{
					drawTextAligned(1, secondary, 24);
				}
				// pop the clip frame: restores size, translation, clip and offsets
				stackTop -= 2;
				int dy1 = stack[--stackTop];
				int dx1 = stack[--stackTop];
				int ty1 = stack[--stackTop];
				int tx1 = stack[--stackTop];
				int height1 = screenHeight = stack[stackTop - 1];
				int width1 = screenWidth = stack[stackTop - 2];
				graphics.translate(-tx1, -ty1);
				setClipRect(graphics, 0, 0, width1, height1);
				offsetX -= dx1;
				offsetY -= dy1;
				long labelRect = RectLayout.rect21;
				int labelHeight = (int) labelRect & 0xffff;
				int labelWidth = (int) (labelRect >> 16) & 0xffff;
				int labelY = ((int) (labelRect >> 32) & 0xffff) - offsetY;
				int labelX = ((int) (labelRect >> 48) & 0xffff) - offsetX;
				pushDrawState(labelX + 0, labelY + 2, labelWidth, labelHeight, labelX, labelY);
				int itemFlags = getScreenValue(getLastSelected());
				drawTextAligned(1, (itemFlags & 0xf0000000) != 0x20000000 && (itemFlags & 0xf0000000) != 0x10000000 ? getLeftKeyLabel() : strings[57], 40);
				stackTop -= 2;
				int dy2 = stack[--stackTop];
				int dx2 = stack[--stackTop];
				int ty2 = stack[--stackTop];
				int tx2 = stack[--stackTop];
				int height2 = screenHeight = stack[stackTop - 1];
				int width2 = screenWidth = stack[stackTop - 2];
				graphics.translate(-tx2, -ty2);
				setClipRect(graphics, 0, 0, width2, height2);
				offsetX -= dx2;
				offsetY -= dy2;
			}
			else
			{
				applyClipState(RectLayout.rect5);
				applyClipState(RectLayout.rect79);
				int itemFlags = getScreenValue(getLastSelected());
				String primary = getLeftKeyLabel();
				if ((itemFlags & 0xf0000000) == 0x20000000 || (itemFlags & 0xf0000000) == 0x10000000)
				{
					primary = strings[57];
				}
				String secondary = getRightKeyLabel();
				drawTextAligned(1, primary, 6);
				if (state != 99 && (state != 157 || levelPaused))
				{
					drawTextAligned(1, secondary, 10);
				}
				else
				{
					drawSprite(graphics, 285, screenWidth - 15, (screenHeight >> 1) - 3, 0);
				}
				// pop the inner clip frame
				stackTop -= 2;
				int dy1 = stack[--stackTop];
				int dx1 = stack[--stackTop];
				int ty1 = stack[--stackTop];
				int tx1 = stack[--stackTop];
				int height1 = screenHeight = stack[stackTop - 1];
				int width1 = screenWidth = stack[stackTop - 2];
				graphics.translate(-tx1, -ty1);
				setClipRect(graphics, 0, 0, width1, height1);
				offsetX -= dx1;
				offsetY -= dy1;
				// pop the outer clip frame
				stackTop -= 2;
				int dy2 = stack[--stackTop];
				int dx2 = stack[--stackTop];
				int ty2 = stack[--stackTop];
				int tx2 = stack[--stackTop];
				int height2 = screenHeight = stack[stackTop - 1];
				int width2 = screenWidth = stack[stackTop - 2];
				graphics.translate(-tx2, -ty2);
				setClipRect(graphics, 0, 0, width2, height2);
				offsetX -= dx2;
				offsetY -= dy2;
			}
			drawLabel(RectLayout.rect107, title, 0, 0);
		}
		if (!needsFullRedraw())
		{
			int selection;
			switch (scrollRange)
			{
				case 32:
					selection = layoutLeft;
					break;
				case 50:
					selection = layoutTop;
					break;
				case 57:
					selection = layoutCenterX;
					break;
				case 63:
					selection = layoutBottom;
					break;
				case 148:
					selection = layoutCenterY;
					break;
				case 156:
					selection = softKeyLeftX;
					break;
				case 157:
					selection = softKeyRightX;
					break;
				case 164:
					selection = softKeyY;
					break;
				case 165:
					selection = softKeyHeight;
					break;
				case 183:
					selection = layoutRight;
					break;
				default:
					selection = getLastSelected();
					break;
			}
			// nothing changed since the last repaint
			if (selection == switchTo)
			{
				return;
			}
		}
		renderFrame(0, 0);
		int selection;
		switch (scrollRange)
		{
			case 32:
				selection = layoutLeft;
				break;
			case 50:
				selection = layoutTop;
				break;
			case 57:
				selection = layoutCenterX;
				break;
			case 63:
				selection = layoutBottom;
				break;
			case 148:
				selection = layoutCenterY;
				break;
			case 156:
				selection = softKeyLeftX;
				break;
			case 157:
				selection = softKeyRightX;
				break;
			case 164:
				selection = softKeyY;
				break;
			case 165:
				selection = softKeyHeight;
				break;
			case 183:
				selection = layoutRight;
				break;
			default:
				selection = getLastSelected();
				break;
		}
		switchTo = selection;
	}

	public static void applyLabel63()
	{
		drawSoftKeys(strings[63], true, false, false);
	}

	public static void applyLabel59()
	{
		// While softKeyEnabled is false, this leaves the label as it is.
		if (softKeyEnabled)
		{
			drawSoftKeys(strings[59], true, false, false);
		}
	}

	public static void clearCommandLabel()
	{
		showTextWithOptions(null, true, false, false, false);
	}

	/**
	 * Identical to clearCommandLabel.
	 */
	public static void resetCommandLabel()
	{
		showTextWithOptions(null, true, false, false, false);
	}

	public static void applyCommandLabel59()
	{
		if (softKeyEnabled)
		{
			showTextWithOptions(strings[59], false, false, false, false);
		}
	}

	public static void applyCommandLabel313()
	{
		if (softKeyEnabled)
		{
			showTextWithOptions(strings[313], false, false, false, false);
		}
	}

	public static void applyCommandLabel18()
	{
		showTextWithOptions(strings[18], false, false, true, false);
	}

	/**
	 * Same body as paintScreen60 with strings[64] as the title.
	 */
	public static void paintScreen64()
	{
		String title = strings[64];
		if (needsFullRedraw())
		{
			if (levelFinished)
			{
				int phase = 0;
				// phase runs 0..999 and back down again
				if (!isPaused() && (phase = (frameCounter << 1) % 2000) > 999)
				{
					phase = 1999 - phase;
				}
				drawFrame(phase, true, false, false);
			}
			else
			{
				graphics.setColor(16777215);
				Graphics g = graphics;
				int x = 0;
				int y = 0;
				g.fillRect(x, y, screenWidth, screenHeight);
			}
			drawSprite(graphics, 0, RectLayout.rect141X + (RectLayout.rect141W >> 1), RectLayout.rect141Y + (RectLayout.rect141H >> 1));
			if (RectLayout.rect87Y + RectLayout.rect87H <= RectLayout.rect5Y)
			{
				drawMenuScene(graphics, 1, RectLayout.rect87X, RectLayout.rect87Y, 0, 85, 36, false);
			}
			int state = scrollRange;
			if (RectLayout.swapped && !isPaused())
			{
				// rectangle packed as x:16 | y:16 | width:16 | height:16
				long rect = RectLayout.rect21;
				int rectHeight = (int) rect & 0xffff;
				int rectWidth = (int) (rect >> 16) & 0xffff;
				int rectY = ((int) (rect >> 32) & 0xffff) - offsetY;
				int rectX = ((int) (rect >> 48) & 0xffff) - offsetX;
				pushDrawState(rectX + 0, rectY + 0, rectWidth, rectHeight, rectX, rectY);
				String secondary = getRightKeyLabel();
				if (state == 99)
				{
					drawSprite(graphics, 285, screenWidth - 15, (RectLayout.rect41H >> 1) - 3, 0);
				}
				else
				{
					drawTextAligned(1, secondary, 24);
				}
				// pop the clip frame: restores size, translation, clip and offsets
				stackTop -= 2;
				int dy1 = stack[--stackTop];
				int dx1 = stack[--stackTop];
				int ty1 = stack[--stackTop];
				int tx1 = stack[--stackTop];
				int height1 = screenHeight = stack[stackTop - 1];
				int width1 = screenWidth = stack[stackTop - 2];
				graphics.translate(-tx1, -ty1);
				setClipRect(graphics, 0, 0, width1, height1);
				offsetX -= dx1;
				offsetY -= dy1;
				long labelRect = RectLayout.rect21;
				int labelHeight = (int) labelRect & 0xffff;
				int labelWidth = (int) (labelRect >> 16) & 0xffff;
				int labelY = ((int) (labelRect >> 32) & 0xffff) - offsetY;
				int labelX = ((int) (labelRect >> 48) & 0xffff) - offsetX;
				pushDrawState(labelX + 0, labelY + 2, labelWidth, labelHeight, labelX, labelY);
				int itemFlags = getScreenValue(getLastSelected());
				drawTextAligned(1, (itemFlags & 0xf0000000) != 0x20000000 && (itemFlags & 0xf0000000) != 0x10000000 ? getLeftKeyLabel() : strings[57], 40);
				stackTop -= 2;
				int dy2 = stack[--stackTop];
				int dx2 = stack[--stackTop];
				int ty2 = stack[--stackTop];
				int tx2 = stack[--stackTop];
				int height2 = screenHeight = stack[stackTop - 1];
				int width2 = screenWidth = stack[stackTop - 2];
				graphics.translate(-tx2, -ty2);
				setClipRect(graphics, 0, 0, width2, height2);
				offsetX -= dx2;
				offsetY -= dy2;
			}
			else
			{
				applyClipState(RectLayout.rect5);
				applyClipState(RectLayout.rect79);
				int itemFlags = getScreenValue(getLastSelected());
				String primary = getLeftKeyLabel();
				if ((itemFlags & 0xf0000000) == 0x20000000 || (itemFlags & 0xf0000000) == 0x10000000)
				{
					primary = strings[57];
				}
				String secondary = getRightKeyLabel();
				drawTextAligned(1, primary, 6);
				if (state != 99 && (state != 157 || levelPaused))
				{
					drawTextAligned(1, secondary, 10);
				}
				else
				{
					drawSprite(graphics, 285, screenWidth - 15, (screenHeight >> 1) - 3, 0);
				}
				// pop the inner clip frame
				stackTop -= 2;
				int dy1 = stack[--stackTop];
				int dx1 = stack[--stackTop];
				int ty1 = stack[--stackTop];
				int tx1 = stack[--stackTop];
				int height1 = screenHeight = stack[stackTop - 1];
				int width1 = screenWidth = stack[stackTop - 2];
				graphics.translate(-tx1, -ty1);
				setClipRect(graphics, 0, 0, width1, height1);
				offsetX -= dx1;
				offsetY -= dy1;
				// pop the outer clip frame
				stackTop -= 2;
				int dy2 = stack[--stackTop];
				int dx2 = stack[--stackTop];
				int ty2 = stack[--stackTop];
				int tx2 = stack[--stackTop];
				int height2 = screenHeight = stack[stackTop - 1];
				int width2 = screenWidth = stack[stackTop - 2];
				graphics.translate(-tx2, -ty2);
				setClipRect(graphics, 0, 0, width2, height2);
				offsetX -= dx2;
				offsetY -= dy2;
			}
			drawLabel(RectLayout.rect107, title, 0, 0);
		}
		if (!needsFullRedraw())
		{
			int selection;
			switch (scrollRange)
			{
				case 32:
					selection = layoutLeft;
					break;
				case 50:
					selection = layoutTop;
					break;
				case 57:
					selection = layoutCenterX;
					break;
				case 63:
					selection = layoutBottom;
					break;
				case 148:
					selection = layoutCenterY;
					break;
				case 156:
					selection = softKeyLeftX;
					break;
				case 157:
					selection = softKeyRightX;
					break;
				case 164:
					selection = softKeyY;
					break;
				case 165:
					selection = softKeyHeight;
					break;
				case 183:
					selection = layoutRight;
					break;
				default:
					selection = getLastSelected();
					break;
			}
			// nothing changed since the last repaint
			if (selection == switchTo)
			{
				return;
			}
		}
		renderFrame(0, 0);
		int selection;
		switch (scrollRange)
		{
			case 32:
				selection = layoutLeft;
				break;
			case 50:
				selection = layoutTop;
				break;
			case 57:
				selection = layoutCenterX;
				break;
			case 63:
				selection = layoutBottom;
				break;
			case 148:
				selection = layoutCenterY;
				break;
			case 156:
				selection = softKeyLeftX;
				break;
			case 157:
				selection = softKeyRightX;
				break;
			case 164:
				selection = softKeyY;
				break;
			case 165:
				selection = softKeyHeight;
				break;
			case 183:
				selection = layoutRight;
				break;
			default:
				selection = getLastSelected();
				break;
		}
		switchTo = selection;
	}
}
