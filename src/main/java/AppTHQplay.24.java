import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Everything here is static, so the paint methods share one graphics context, one clip stack, one
 * set of offsets and one lastSelection.
 */
public class AppTHQplay extends MIDlet implements Runnable
{
	public static GameCanvas gameCanvas;
	public static Graphics graphics;
	public static int screenWidth;
	public static int screenHeight;
	public static int offsetX;
	public static int offsetY;
	/**
	 * This is the clip-frame stack used by pushClip and the inline pops. stackTop counts the ints
	 * in use, and there is no bounds check beyond the array length.
	 */
	public static int stack[] = new int[8 * 9];
	public static int stackTop;
	public static final String[] strings = new String[351];
	public static int[] flagCounters;
	private static boolean running;
	private static byte[][] tileData;
	private static long seed;
	public static int stateSelection32;
	public static int stateSelection50;
	public static int stateSelection183;
	public static int stateSelection63;
	public static int stateSelection57;
	public static int stateSelection148;
	public static int stateSelection156;
	public static int stateSelection157;
	public static int stateSelection164;
	public static int stateSelection165;
	public static int frameCounter;
	public static int currentState;
	public static boolean softKeyEnabled;
	public static int menuLimit;
	public static boolean optionEnabled;
	public static boolean inputLocked;
	public static byte[] saveData;
	public static boolean needsRedraw;
	public static boolean altTextMode;
	public static boolean backgroundEnabled;
	public static long lastTickTime;
	public static int menuX;
	public static int menuY;
	public static int menuHeight;
	// selection shown by the last repaint
	public static int lastSelection;

	/**
	 * Draws the strings[60] screen. A full redraw paints the background, logo, label boxes and
	 * header. A partial redraw repaints only when the selection has changed. In both cases the
	 * selection is recorded afterwards.
	 */
	public static void paintScreen60()
	{
		String title = strings[60];
		if (isFullRedraw())
		{
			if (backgroundEnabled)
			{
				int phase = 0;
				// phase runs 0..999 and back down again
				if (!isSimpleMode() && (phase = (frameCounter << 1) % 2000) > 999)
				{
					phase = 1999 - phase;
				}
				drawBackground(phase, true, false, false);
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
			drawSprite(graphics, 0, Layout.areaX + (Layout.areaWidth >> 1), Layout.areaY + (Layout.areaHeight >> 1));
			// The logo is drawn only when its bottom edge fits inside availableHeight. It is never
			// drawn cut off.
			if (Layout.logoY + Layout.logoHeight <= Layout.availableHeight)
			{
				drawSpriteFrame(graphics, 1, Layout.logoX, Layout.logoY, 0, 85, 36, false);
			}
			int state = currentState;
			if (Layout.splitBoxes && !isSimpleMode())
			{
				// rectangle packed as x:16 | y:16 | width:16 | height:16
				long rect = Layout.textBoxRect;
				int rectHeight = (int) rect & 0xffff;
				int rectWidth = (int) (rect >> 16) & 0xffff;
				// Subtracting the offsets turns the packed position into current-frame
				// coordinates. For example, 0x000A00140064001E gives x 10, y 20, width 100, height
				// 30. Each field is read as unsigned, 0 to 65535.
				int rectY = ((int) (rect >> 32) & 0xffff) - offsetY;
				int rectX = ((int) (rect >> 48) & 0xffff) - offsetX;
				pushClip(rectX + 0, rectY + 0, rectWidth, rectHeight, rectX, rectY);
				String secondary = getSecondaryLabel();
				if (state == 99)
				{
					// In split mode the icon is centred on Layout.boxHeight. The other branch uses
					// screenHeight as it stands inside the inner frame.
					drawIcon(graphics, 285, screenWidth - 15, (Layout.boxHeight >> 1) - 3, 0);
				}
				else
				{
					drawTextLine(1, secondary, 24);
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
				applyClip(graphics, 0, 0, width1, height1);
				// The offsets are taken back out so that later rectangle decodes, which subtract
				// offsetX and offsetY, come out relative to the enclosing frame.
				offsetX -= dx1;
				offsetY -= dy1;
				// The second box is decoded only after the first frame is popped. Decoding it
				// earlier would also subtract the first frame's offsets.
				long labelRect = Layout.textBoxRect;
				int labelHeight = (int) labelRect & 0xffff;
				int labelWidth = (int) (labelRect >> 16) & 0xffff;
				int labelY = ((int) (labelRect >> 32) & 0xffff) - offsetY;
				int labelX = ((int) (labelRect >> 48) & 0xffff) - offsetX;
				// This clip starts 2 below the decoded y, while the last two arguments keep the
				// decoded position.
				pushClip(labelX + 0, labelY + 2, labelWidth, labelHeight, labelX, labelY);
				int itemFlags = getItemFlags(getSelectedIndex());
				// When the top four bits of the item flags are 0x1 or 0x2, strings[57] is shown in
				// place of the primary label. The other branch below keeps the same rule.
				drawTextLine(1, (itemFlags & 0xf0000000) != 0x20000000 && (itemFlags & 0xf0000000) != 0x10000000 ? getPrimaryLabel() : strings[57], 40);
				stackTop -= 2;
				int dy2 = stack[--stackTop];
				int dx2 = stack[--stackTop];
				int ty2 = stack[--stackTop];
				int tx2 = stack[--stackTop];
				int height2 = screenHeight = stack[stackTop - 1];
				int width2 = screenWidth = stack[stackTop - 2];
				graphics.translate(-tx2, -ty2);
				applyClip(graphics, 0, 0, width2, height2);
				offsetX -= dx2;
				offsetY -= dy2;
			}
			else
			{
				// The outer frame is pushed first and the inner one second. They are popped in the
				// reverse order below.
				pushClipRect(Layout.outerBoxRect);
				pushClipRect(Layout.innerBoxRect);
				int itemFlags = getItemFlags(getSelectedIndex());
				String primary = getPrimaryLabel();
				if ((itemFlags & 0xf0000000) == 0x20000000 || (itemFlags & 0xf0000000) == 0x10000000)
				{
					primary = strings[57];
				}
				String secondary = getSecondaryLabel();
				drawTextLine(1, primary, 6);
				// Without split boxes, state 157 also shows the icon unless altTextMode is set. In
				// split mode only state 99 does.
				if (state != 99 && (state != 157 || altTextMode))
				{
					drawTextLine(1, secondary, 10);
				}
				else
				{
					drawIcon(graphics, 285, screenWidth - 15, (screenHeight >> 1) - 3, 0);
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
				applyClip(graphics, 0, 0, width1, height1);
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
				applyClip(graphics, 0, 0, width2, height2);
				offsetX -= dx2;
				offsetY -= dy2;
			}
			// The header is drawn last, after all frames are popped, so it sits over the boxes and
			// uses the full screen size.
			drawHeader(Layout.headerStyle, title, 0, 0);
		}
		// On a full redraw this check is skipped, so refreshScreen always runs.
		if (!isFullRedraw())
		{
			int selection;
			// This switch must stay identical to the one after refreshScreen. If a state maps
			// differently in the two, lastSelection stops matching what this check compares, and
			// partial redraws either repeat or never happen.
			switch (currentState)
			{
				case 32:
					selection = stateSelection32;
					break;
				case 50:
					selection = stateSelection50;
					break;
				case 57:
					selection = stateSelection57;
					break;
				case 63:
					selection = stateSelection63;
					break;
				case 148:
					selection = stateSelection148;
					break;
				case 156:
					selection = stateSelection156;
					break;
				case 157:
					selection = stateSelection157;
					break;
				case 164:
					selection = stateSelection164;
					break;
				case 165:
					selection = stateSelection165;
					break;
				case 183:
					selection = stateSelection183;
					break;
				default:
					selection = getSelectedIndex();
					break;
			}
			// nothing changed since the last repaint
			if (selection == lastSelection)
			{
				return;
			}
		}
		refreshScreen(0, 0);
		int selection;
		switch (currentState)
		{
			case 32:
				selection = stateSelection32;
				break;
			case 50:
				selection = stateSelection50;
				break;
			case 57:
				selection = stateSelection57;
				break;
			case 63:
				selection = stateSelection63;
				break;
			case 148:
				selection = stateSelection148;
				break;
			case 156:
				selection = stateSelection156;
				break;
			case 157:
				selection = stateSelection157;
				break;
			case 164:
				selection = stateSelection164;
				break;
			case 165:
				selection = stateSelection165;
				break;
			case 183:
				selection = stateSelection183;
				break;
			default:
				selection = getSelectedIndex();
				break;
		}
		// lastSelection is shared by every paint method. A screen change on a partial redraw with
		// an equal selection value therefore returns early.
		lastSelection = selection;
	}

	/**
	 * Same body as paintScreen60 with strings[4] as the title. The three paint methods must be
	 * changed together.
	 */
	public static void paintScreen4()
	{
		String title = strings[4];
		if (isFullRedraw())
		{
			if (backgroundEnabled)
			{
				int phase = 0;
				// phase runs 0..999 and back down again
				if (!isSimpleMode() && (phase = (frameCounter << 1) % 2000) > 999)
				{
					phase = 1999 - phase;
				}
				drawBackground(phase, true, false, false);
			}
			else
			{
				graphics.setColor(16777215);
				Graphics g = graphics;
				int x = 0;
				int y = 0;
				g.fillRect(x, y, screenWidth, screenHeight);
			}
			drawSprite(graphics, 0, Layout.areaX + (Layout.areaWidth >> 1), Layout.areaY + (Layout.areaHeight >> 1));
			if (Layout.logoY + Layout.logoHeight <= Layout.availableHeight)
			{
				drawSpriteFrame(graphics, 1, Layout.logoX, Layout.logoY, 0, 85, 36, false);
			}
			int state = currentState;
			if (Layout.splitBoxes && !isSimpleMode())
			{
				// rectangle packed as x:16 | y:16 | width:16 | height:16
				long rect = Layout.textBoxRect;
				int rectHeight = (int) rect & 0xffff;
				int rectWidth = (int) (rect >> 16) & 0xffff;
				int rectY = ((int) (rect >> 32) & 0xffff) - offsetY;
				int rectX = ((int) (rect >> 48) & 0xffff) - offsetX;
				pushClip(rectX + 0, rectY + 0, rectWidth, rectHeight, rectX, rectY);
				String secondary = getSecondaryLabel();
				if (state == 99)
				{
					drawIcon(graphics, 285, screenWidth - 15, (Layout.boxHeight >> 1) - 3, 0);
				}
				else
				{
					drawTextLine(1, secondary, 24);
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
				applyClip(graphics, 0, 0, width1, height1);
				offsetX -= dx1;
				offsetY -= dy1;
				long labelRect = Layout.textBoxRect;
				int labelHeight = (int) labelRect & 0xffff;
				int labelWidth = (int) (labelRect >> 16) & 0xffff;
				int labelY = ((int) (labelRect >> 32) & 0xffff) - offsetY;
				int labelX = ((int) (labelRect >> 48) & 0xffff) - offsetX;
				pushClip(labelX + 0, labelY + 2, labelWidth, labelHeight, labelX, labelY);
				int itemFlags = getItemFlags(getSelectedIndex());
				drawTextLine(1, (itemFlags & 0xf0000000) != 0x20000000 && (itemFlags & 0xf0000000) != 0x10000000 ? getPrimaryLabel() : strings[57], 40);
				stackTop -= 2;
				int dy2 = stack[--stackTop];
				int dx2 = stack[--stackTop];
				int ty2 = stack[--stackTop];
				int tx2 = stack[--stackTop];
				int height2 = screenHeight = stack[stackTop - 1];
				int width2 = screenWidth = stack[stackTop - 2];
				graphics.translate(-tx2, -ty2);
				applyClip(graphics, 0, 0, width2, height2);
				offsetX -= dx2;
				offsetY -= dy2;
			}
			else
			{
				pushClipRect(Layout.outerBoxRect);
				pushClipRect(Layout.innerBoxRect);
				int itemFlags = getItemFlags(getSelectedIndex());
				String primary = getPrimaryLabel();
				if ((itemFlags & 0xf0000000) == 0x20000000 || (itemFlags & 0xf0000000) == 0x10000000)
				{
					primary = strings[57];
				}
				String secondary = getSecondaryLabel();
				drawTextLine(1, primary, 6);
				if (state != 99 && (state != 157 || altTextMode))
				{
					drawTextLine(1, secondary, 10);
				}
				else
				{
					drawIcon(graphics, 285, screenWidth - 15, (screenHeight >> 1) - 3, 0);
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
				applyClip(graphics, 0, 0, width1, height1);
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
				applyClip(graphics, 0, 0, width2, height2);
				offsetX -= dx2;
				offsetY -= dy2;
			}
			drawHeader(Layout.headerStyle, title, 0, 0);
		}
		if (!isFullRedraw())
		{
			int selection;
			switch (currentState)
			{
				case 32:
					selection = stateSelection32;
					break;
				case 50:
					selection = stateSelection50;
					break;
				case 57:
					selection = stateSelection57;
					break;
				case 63:
					selection = stateSelection63;
					break;
				case 148:
					selection = stateSelection148;
					break;
				case 156:
					selection = stateSelection156;
					break;
				case 157:
					selection = stateSelection157;
					break;
				case 164:
					selection = stateSelection164;
					break;
				case 165:
					selection = stateSelection165;
					break;
				case 183:
					selection = stateSelection183;
					break;
				default:
					selection = getSelectedIndex();
					break;
			}
			// nothing changed since the last repaint
			if (selection == lastSelection)
			{
				return;
			}
		}
		refreshScreen(0, 0);
		int selection;
		switch (currentState)
		{
			case 32:
				selection = stateSelection32;
				break;
			case 50:
				selection = stateSelection50;
				break;
			case 57:
				selection = stateSelection57;
				break;
			case 63:
				selection = stateSelection63;
				break;
			case 148:
				selection = stateSelection148;
				break;
			case 156:
				selection = stateSelection156;
				break;
			case 157:
				selection = stateSelection157;
				break;
			case 164:
				selection = stateSelection164;
				break;
			case 165:
				selection = stateSelection165;
				break;
			case 183:
				selection = stateSelection183;
				break;
			default:
				selection = getSelectedIndex();
				break;
		}
		lastSelection = selection;
	}

	public static void applyLabel63()
	{
		showLabel(strings[63], true, false, false);
	}

	public static void applyLabel59()
	{
		// While softKeyEnabled is false, this leaves the label as it is.
		if (softKeyEnabled)
		{
			showLabel(strings[59], true, false, false);
		}
	}

	public static void clearCommandLabel()
	{
		showCommandLabel(null, true, false, false, false);
	}

	/**
	 * Identical to clearCommandLabel.
	 */
	public static void resetCommandLabel()
	{
		showCommandLabel(null, true, false, false, false);
	}

	public static void applyCommandLabel59()
	{
		if (softKeyEnabled)
		{
			showCommandLabel(strings[59], false, false, false, false);
		}
	}

	public static void applyCommandLabel313()
	{
		if (softKeyEnabled)
		{
			showCommandLabel(strings[313], false, false, false, false);
		}
	}

	public static void applyCommandLabel18()
	{
		showCommandLabel(strings[18], false, false, true, false);
	}

	/**
	 * Same body as paintScreen60 with strings[64] as the title.
	 */
	public static void paintScreen64()
	{
		String title = strings[64];
		if (isFullRedraw())
		{
			if (backgroundEnabled)
			{
				int phase = 0;
				// phase runs 0..999 and back down again
				if (!isSimpleMode() && (phase = (frameCounter << 1) % 2000) > 999)
				{
					phase = 1999 - phase;
				}
				drawBackground(phase, true, false, false);
			}
			else
			{
				graphics.setColor(16777215);
				Graphics g = graphics;
				int x = 0;
				int y = 0;
				g.fillRect(x, y, screenWidth, screenHeight);
			}
			drawSprite(graphics, 0, Layout.areaX + (Layout.areaWidth >> 1), Layout.areaY + (Layout.areaHeight >> 1));
			if (Layout.logoY + Layout.logoHeight <= Layout.availableHeight)
			{
				drawSpriteFrame(graphics, 1, Layout.logoX, Layout.logoY, 0, 85, 36, false);
			}
			int state = currentState;
			if (Layout.splitBoxes && !isSimpleMode())
			{
				// rectangle packed as x:16 | y:16 | width:16 | height:16
				long rect = Layout.textBoxRect;
				int rectHeight = (int) rect & 0xffff;
				int rectWidth = (int) (rect >> 16) & 0xffff;
				int rectY = ((int) (rect >> 32) & 0xffff) - offsetY;
				int rectX = ((int) (rect >> 48) & 0xffff) - offsetX;
				pushClip(rectX + 0, rectY + 0, rectWidth, rectHeight, rectX, rectY);
				String secondary = getSecondaryLabel();
				if (state == 99)
				{
					drawIcon(graphics, 285, screenWidth - 15, (Layout.boxHeight >> 1) - 3, 0);
				}
				else
				{
					drawTextLine(1, secondary, 24);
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
				applyClip(graphics, 0, 0, width1, height1);
				offsetX -= dx1;
				offsetY -= dy1;
				long labelRect = Layout.textBoxRect;
				int labelHeight = (int) labelRect & 0xffff;
				int labelWidth = (int) (labelRect >> 16) & 0xffff;
				int labelY = ((int) (labelRect >> 32) & 0xffff) - offsetY;
				int labelX = ((int) (labelRect >> 48) & 0xffff) - offsetX;
				pushClip(labelX + 0, labelY + 2, labelWidth, labelHeight, labelX, labelY);
				int itemFlags = getItemFlags(getSelectedIndex());
				drawTextLine(1, (itemFlags & 0xf0000000) != 0x20000000 && (itemFlags & 0xf0000000) != 0x10000000 ? getPrimaryLabel() : strings[57], 40);
				stackTop -= 2;
				int dy2 = stack[--stackTop];
				int dx2 = stack[--stackTop];
				int ty2 = stack[--stackTop];
				int tx2 = stack[--stackTop];
				int height2 = screenHeight = stack[stackTop - 1];
				int width2 = screenWidth = stack[stackTop - 2];
				graphics.translate(-tx2, -ty2);
				applyClip(graphics, 0, 0, width2, height2);
				offsetX -= dx2;
				offsetY -= dy2;
			}
			else
			{
				pushClipRect(Layout.outerBoxRect);
				pushClipRect(Layout.innerBoxRect);
				int itemFlags = getItemFlags(getSelectedIndex());
				String primary = getPrimaryLabel();
				if ((itemFlags & 0xf0000000) == 0x20000000 || (itemFlags & 0xf0000000) == 0x10000000)
				{
					primary = strings[57];
				}
				String secondary = getSecondaryLabel();
				drawTextLine(1, primary, 6);
				if (state != 99 && (state != 157 || altTextMode))
				{
					drawTextLine(1, secondary, 10);
				}
				else
				{
					drawIcon(graphics, 285, screenWidth - 15, (screenHeight >> 1) - 3, 0);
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
				applyClip(graphics, 0, 0, width1, height1);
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
				applyClip(graphics, 0, 0, width2, height2);
				offsetX -= dx2;
				offsetY -= dy2;
			}
			drawHeader(Layout.headerStyle, title, 0, 0);
		}
		if (!isFullRedraw())
		{
			int selection;
			switch (currentState)
			{
				case 32:
					selection = stateSelection32;
					break;
				case 50:
					selection = stateSelection50;
					break;
				case 57:
					selection = stateSelection57;
					break;
				case 63:
					selection = stateSelection63;
					break;
				case 148:
					selection = stateSelection148;
					break;
				case 156:
					selection = stateSelection156;
					break;
				case 157:
					selection = stateSelection157;
					break;
				case 164:
					selection = stateSelection164;
					break;
				case 165:
					selection = stateSelection165;
					break;
				case 183:
					selection = stateSelection183;
					break;
				default:
					selection = getSelectedIndex();
					break;
			}
			// nothing changed since the last repaint
			if (selection == lastSelection)
			{
				return;
			}
		}
		refreshScreen(0, 0);
		int selection;
		switch (currentState)
		{
			case 32:
				selection = stateSelection32;
				break;
			case 50:
				selection = stateSelection50;
				break;
			case 57:
				selection = stateSelection57;
				break;
			case 63:
				selection = stateSelection63;
				break;
			case 148:
				selection = stateSelection148;
				break;
			case 156:
				selection = stateSelection156;
				break;
			case 157:
				selection = stateSelection157;
				break;
			case 164:
				selection = stateSelection164;
				break;
			case 165:
				selection = stateSelection165;
				break;
			case 183:
				selection = stateSelection183;
				break;
			default:
				selection = getSelectedIndex();
				break;
		}
		lastSelection = selection;
	}
}
