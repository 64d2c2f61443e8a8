import com.nokia.mid.ui.DirectUtils;

import java.io.DataInputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AppTHQplay extends MIDlet implements Runnable {
	



    public static final void buildMenuLayout() {
		// Page starts sit at 0, 4/3, 8/3 and 4 screen widths; a 240-pixel width gives 0, 320, 640
		// and 960.
		int pageH3 = ScreenConfig.screenWidth + ScreenConfig.screenWidth / 3;
		int pageW4 = (ScreenConfig.screenWidth << 1) + (ScreenConfig.screenWidth << 1) / 3;
		int page3X = ScreenConfig.screenWidth << 2;
		laneIndex = 0;
        // Integer division makes this 0 whenever the screen is taller than wide, and -32 for a
        // 320x240 screen.
        int cardY = -(ScreenConfig.screenWidth / ScreenConfig.screenHeight) * 32;
		// Sprites are grouped by depth: each addPendingSwitchSprite call with first argument n is
		// followed by the addSprite calls whose fourth argument is n, from 4 down to 0.
		setSlot(4, (ScreenConfig.screenWidth << 3) / 7, cardY);
		int playerOffset = overlayAlpha == 1 ? ScreenConfig.screenHeight / 7 : 0;
        lastItem = addSprite(0, ScreenConfig.screenWidth / 3, RectLayout.rect122Y + playerOffset, 4, 42);
        ensureBuffer(ScreenConfig.screenWidth, RectLayout.rect152Y - 18);

		int hillY = RectLayout.rect152Y - (cardY >> 1);
		setSlot(3, ScreenConfig.screenWidth << 1, hillY);
		lastLane = addSprite(8, ScreenConfig.screenWidth, RectLayout.rect122Y - 15 - (hillY - 40 - 60), 3, 32);

		// Each pass lays two alternating 47-wide tiles, 94 pixels, covering twice the screen
		// width.
		for (int x = 0; x < ScreenConfig.screenWidth << 1; x += 94) {
			addSprite(1, x, 0, 3, 47);
			addSprite(2, x + 47, 0, 3, 47);
		}
		setSlot(2, ScreenConfig.screenWidth << 2, RectLayout.rect152Y);
		addSprite(24, (ScreenConfig.screenWidth << 2) - 76, RectLayout.rect38H, 2, 76);
		addSprite(25, ScreenConfig.screenWidth * 3, RectLayout.rect38H, 2, 74);
		addSprite(4, ScreenConfig.screenWidth * 3 - 74, RectLayout.rect38H, 2, 74);
		addSprite(3, ScreenConfig.screenWidth << 1, RectLayout.rect38H, 2, 76);
		addSprite(24, (ScreenConfig.screenWidth << 1) - 76, RectLayout.rect38H, 2, 76);
		lastHit = addSprite(5, ScreenConfig.screenWidth - 75, RectLayout.rect38H, 2, 150);
		addSprite(3, 0, RectLayout.rect38H, 2, 76);

		for (int x = 0; x < ScreenConfig.screenWidth << 2; x += 94) {
			addSprite(22, x, -(cardY >> 1), 2, 47);
			addSprite(23, x + 47, -(cardY >> 1), 2, 47);
		}
		setSlot(1, ScreenConfig.screenWidth * 5, RectLayout.rect122Y);

		if (!hintVisible) {
			// Fixed seed, so the same board gives the same sprite kinds on every rebuild.
			Command.nextId = 555;
			for (int page = 0; page < 4; page++) {
				for (int slot = 0; slot < 5; slot++) {
					if (boardState[page][slot] == 2 || levelPaused || paused2 && laneSwitching) {
						Command.nextId++;
						int rb2 = Command.scramble(Command.nextId) % 100;
						boolean alpha = page == 3 && (slot == 0 || slot == 4);
						// Type 27 appears only at page 3 slots 0 and 4; elsewhere rb2 picks 9, 17
						// or 26.
						int t = alpha ? 27 : (rb2 > 67 ? 9 : rb2 > 33 ? 17 : 26);
						int x = (page == 0 ? 0 : page == 1 ? pageH3 : page == 2 ? pageW4 : page3X) + getScaledWidth(slot);
						int y;
						if (alpha) {
							y = 3 * (RectLayout.rect21Y >> 1);
						} else {
							int rnd = Stopwatch.nextRandom();
							// Negation leaves only Integer.MIN_VALUE negative, and its remainder
							// by 8 is 0, so shift is 0..7.
							int shift = (rnd < 0 ? -rnd : rnd) % 8;
							// Shifts below 3 are raised to 3, so y is -6, -3, -2 or -1 (-46 >> 3 =
							// -6, -46 >> 7 = -1).
							y = -46 >> (3 > shift ? 3 : shift);
						}
                    addSprite(t, x, y, 1, 27);
					}
				}
			}
		}

		addSprite(18, 0 + ScreenConfig.screenWidth - 27 - 22, 0, 1, 44);
		addSprite(12, 0 + ScreenConfig.screenWidth - 40 - 20, -8, 1, 40);
		addSprite(21, 0, -4, 1, 16);
		addSprite(10, 27, 0, 1, 44);
		addSprite(19, 40, -8, 1, 40);
		addSprite(11, pageH3 + ScreenConfig.screenWidth - 80 + 16, -5, 1, 16);
		addSprite(6, pageH3 + ScreenConfig.screenWidth - 40, -8, 1, 160);
		addSprite(10, pageH3 + 13, 0, 1, 44);
		addSprite(19, pageH3 + 20, -8, 1, 40);
		addSprite(10, pageH3 + 27, -16, 1, 44);
		addSprite(19, pageH3 + 40, -16, 1, 40);
		addSprite(18, pageW4 + ScreenConfig.screenWidth - 27 - 22, 0, 1, 44);
		addSprite(12, pageW4 + ScreenConfig.screenWidth - 40 - 20, -8, 1, 40);
		addSprite(18, pageW4 + ScreenConfig.screenWidth - 27 - 44, -8, 1, 44);
		addSprite(7, page3X + ScreenConfig.screenWidth - 171, RectLayout.rect21Y, 1, 171);
		addSprite(19, -22 + page3X + 13 + 20, -4, 1, 40);
		addSprite(10, -22 + page3X + 27 + 22, -8, 1, 44);
		addSprite(19, -22 + page3X + 40 + 20, -16, 1, 40);
		setSlot(0, ScreenConfig.screenWidth * 7, 0);
		addSprite(16, ScreenConfig.screenWidth * 6, 0, 0, ScreenConfig.screenWidth);
		addSprite(15, ScreenConfig.screenWidth << 2, 0, 0, ScreenConfig.screenWidth);
		addSprite(14, ScreenConfig.screenWidth << 1, 0, 0, ScreenConfig.screenWidth);
		addSprite(13, 0, 0, 0, ScreenConfig.screenWidth);
	}

	    /**
	     * Scroll runs from 0 to 1000; 0 puts a layer's left edge on screen, 1000 puts its right
	     * edge at the screen's right edge.
	     */
	    public static final void animateScroll(int targetScrollInput, boolean instantScroll, boolean isVisible, boolean hasDelay, boolean allowNegative, boolean isViewSelected, boolean highlight, int rightTextArg) {
		if (!allowNegative) {
			int delay = 0;
			// 30 * 16 >> 4 is 30, so the target moves 30 units either way and is then clamped into
			// 0..1000.
			targetScrollInput = clamp(targetScrollInput + ((hasDelay ? 30 : -30) * 16 >> 4), 0, 1000);
		}
		if (!instantScroll) {
			if (targetScrollInput != laneOffsetY) {
				laneOffsetY = targetScrollInput;
                laneTimer = clock.elapsedMs;
			}
			// Subtraction binds before the shift: half the ms since the target changed, capped at
			// 1024, so full weight comes after 2048 ms.
			int elapsed = clamp(clock.elapsedMs - laneTimer >> 1, 0, 1024);
			// Moves elapsed/1024 of the remaining gap each frame; from 0 towards 1000 with elapsed
			// 256 the step is -250, leaving 250.
			int step = (targetLane - laneOffsetY) * elapsed >> 10;
			targetLane -= step;
		} else {
			targetLane = targetScrollInput;
		}
		// Layers go from 4 down to 0; a layer with no range keeps its old offset and is not drawn,
		// and layer 0 is drawn only when isVisible.
		for (int i = 4; i >= 0; i--) {
			if(laneX[i] > 0) {
				int scroll = laneX[i] - screenWidth;
				laneY[i] = scroll * targetLane / 1000;
                if (i != 0 || isVisible && i == 0) {
                    drawLayer(i, isViewSelected, highlight, rightTextArg);
                }
				// Ground goes right after layer 3, so layers drawn later cover it.
				if(i == 3) {
					if(isViewSelected || (rightTextArg > 0 && !highlight)) {
						Command.dispatchTimed();
                        drawGround();
					}
				} else if(i == 1 && (isViewSelected || (highlight && layoutCenterX > 0) || (!highlight && layoutCenterX == 0)) && overlayAlpha < 2 && (!hintVisible && layoutCenterX > 0 || lastLane < 0 || !overlapsPlayer(itemX[lastLane] - laneY[3], 32)) && (lastHit < 0 || !overlapsPlayer(itemX[lastHit] - laneY[2] + 37, 113) || itemY[lastHit] + laneSpeed[2] - 93 >= itemY[lastItem] + 10)) {
                    drawBeam();
				}
			}
		}
	}

        /**
         * Touching edges count as overlap; the player spans 42 pixels from itemX[lastItem].
         */
        public static final boolean overlapsPlayer(int x2, int w2) {
		if(x2 <= itemX[lastItem] + 42 && x2 + w2 >= itemX[lastItem]) {
			return true;
		}
		return false;
	}

        /**
         * state runs 0..1024 over 512 ms after hitCount and is reversed when not itemHit, so
         * offsets reach full at itemHit and return to zero otherwise.
         */
        public static final int getSlideOffset(int slideType) {
		int state;
		if(itemMissed) {
			// Subtraction binds before the shift.
			state = clamp(clock.elapsedMs - hitCount << 1, 0, 1024);
			if(!itemHit){
                state = 1024 - state;
            }
		} else if(itemHit) {
			state = 1024;
		} else {
			state = 0;
		}

		int offset = 0;
		if(slideType == 1) {
			// At full state this is -3 (-2560 >> 10 rounds down); type 4 gives 15, type 3 gives 5,
			// others 0.
			offset = -(5 * state >> 1) >> 10;
		} else if(slideType == 4) {
			offset = 15 * state >> 10;
		} else if(slideType == 3) {
			offset = 5 * state >> 10;
		}

		return offset;
	}

        public static final void drawLayer(int l, boolean isViewSelected, boolean highlight, int rightTextArg) {
		byte max = laneTypes[l];
		int offset = 0;

		int state;
		if(itemMissed) {
			// Clears itemMissed once the slide ends; getSlideOffset then takes the itemHit branch,
			// which gives the same end value.
			if ((state = clamp(clock.elapsedMs - hitCount << 1, 0, 1024)) == 1024) {
				itemMissed = false;
			}
			if(!itemHit){
                state = 1024 - state;
            }
		} else if(itemHit) {
            state = 1024;
        } else {
            state = 0;
        }

		if (itemHit || state > 0 && !itemHit) {
			offset = getSlideOffset(l);
		}

        // Fixed seed, so random values drawn per item repeat every frame.
        Command.nextId = 555;
		for (int i = max - 1; i >= 0; i--) {
			byte index;
			if(isItemOnScreen(index = laneItems[l][i])) {
                drawItem(index, laneY[l], laneSpeed[l] + offset, isViewSelected, highlight, rightTextArg);
			}
		}
    }


        public static final boolean isItemOnScreen(int i) {
		int x;
		// itemTypes[i] serves as the item's layer; visible when its right edge is at or past 0
		// and its left edge is left of screenWidth.
		if((x = itemX[i] - laneY[itemTypes[i]]) + itemTimers[i] >= 0 && x < screenWidth) {
			return true;
		}

		return false;
	}

        public static final int getItemScreenY(int i) {
		byte t = itemTypes[i];
		// Screen x of the item's centre after its layer's offset.
		return itemX[i] - laneY[t] + (itemTimers[i] >> 1);
	}

        public static final void drawStars(Graphics g, int x, int y) {
		// Pattern changes every third tick and holds at the tick-1 seed while cooling down or
		// paused.
		int total = (switchFrom <= 0 && !isPaused() ? frameCounter : 1) / 3 * 99;

        Command.nextId = total;
		g.setColor(0xFFFFFF);

		// Always 4, already even, so ten 4x4 dots on radius 22 and twenty 2x2 dots at radius 21
		// plus z.
		int R = clamp(4, 2, 99);
		R -= (R & 1);
		if(R > 0) {
			int r = (R >> 1) - 1;
			for (int i = 9, t; i >= 0; i--) {
                Command.nextId++;
				t = Command.scramble(Command.nextId) % 512;
				g.fillRect((x - r) + sin(t, 22), (y - r) + cos(t, 22), R, R);
			}
		}
		
		for (int i = 19, t, z; i >= 0; i--) {
            Command.nextId++;
			t = Command.scramble(Command.nextId) % 512;
            Command.nextId++;
            z = Command.scramble(Command.nextId) % 16;
			g.fillRect((x - 1) + sin(t, 21 + z), (y - 1) + cos(t, 21 + z), 2, 2);
		}
	}
	
        public static final void drawBeam() {
		Graphics g = graphics;
		int x = itemX[lastItem] + (itemTimers[lastItem] >> 1);
		int y = itemY[lastItem] + 21;
		saveClip(g);
		int i = 50;
		// Alpha is 50, 25 or 15 for overlayAlpha 0, 1, 2; 50 gives 0x32FFFFFF.
		if(overlayAlpha == 2) {
            i = 15;
		} else if (overlayAlpha == 1) {
			i = 25;
		}

		setArgbColor(g, 0xFFFFFF | (i << 24));

		// Rays turn with a quarter of layer 2's offset, wrapped into 0..511.
		int o = -(laneY[2] >> 2) & 511;
		int r = 304;
		int d = 16;
		drawTriangleMarker(g, x, y, (-128) - o, d, false, r);
		d = 24;
		drawTriangleMarker(g, x, y, (-212) - o, d, false, r);
		d = 18;
		drawTriangleMarker(g, x, y, (-290) - o, d, false, r);
		d = 6;
		drawTriangleMarker(g, x, y, (-358) - o, d, false, r);
		d = 24;
		drawTriangleMarker(g, x, y, (70) - o, d, false, r);
		d = 17;
		drawTriangleMarker(g, x, y, (-30) - o, d, false, r);
		restoreClip(g);
	}
	
        public static final void drawGround() {
		Graphics g = graphics;
		int w = screenWidth >> 1;
		int left = getItemScreenY(lastItem) - (w >> 1);
		int top = RectLayout.rect122Y + RectLayout.rect21Y;
		int height = screenHeight - top;
		g.setColor(Palette.groundColors[overlayAlpha]);
		// Fixed seed keeps each row's noise the same every frame; only phase moves the wave.
		Command.nextId = 665;
		int phase = switchFrom <= 0 && !isPaused() ? frameCounter << 5 : 1;
		// rows narrow towards the top, each shifted by a little noise and a wave
		for (int row = height; row >= 0; row -= 3) {
			// With height 100 and row 50, (50 << 10) / 100 = 512 and 64 * 512 >> 10 = 32; inset
			// grows from 0 at row 0 to 64 at row height.
			int inset = 64 * ((row << 10) / height) >> 10;
			Command.nextId++;
			int rowX = left - 10 + Command.scramble(Command.nextId) % 20 + sin((row << 5) + phase, 4) % 512;
			int half = inset >> 1;
			g.fillRect(rowX + half, top + row, w - inset, 3);
			g.fillRect(rowX + (inset >> 2), top + row + 1, w - half, 1);
		}
        }

        public static final void drawTriangleMarker(Graphics g, int x, int y, int a, int r, boolean full, int v) {
		// Triangle spans angles a - r to a + r at radius v around (x, y).
		int ma = a - r, pa = a + r;
		int x1 = sin(ma, v) + x;
		int y1 = cos(ma, v) + y;
		int x2 = sin(pa, v) + x;
		int y2 = cos(pa, v) + y;
		int color;
		if(!full) {
			// opaque color; a match of the key color uses the key color itself
			if (((color = g.getColor() | 0xff000000) & 0xffffff) == (transparentColor & 0xffffff)) {
				color = transparentColor;
			}
			DirectUtils.getDirectGraphics(g).fillTriangle(x, y, x1, y1, x2, y2, color);
			return;
		}
		// Full form fills a quad between radius 8 at a ± 128 and radius v at a ± r, as two
		// triangles.
		int dmx = sin(a - 128, 8) + x, dmy = cos(a - 128, 8) + y;
		int dpx = sin(a + 128, 8) + x, dpy = cos(a + 128, 8) + y;
		if (((color = g.getColor() | 0xff000000) & 0xffffff) == (transparentColor & 0xffffff)) {
			color = transparentColor;
		}
		DirectUtils.getDirectGraphics(g).fillTriangle(dmx, dmy, x1, y1, x2, y2, color);
		if (((color = g.getColor() | 0xff000000) & 0xffffff) == (transparentColor & 0xffffff)) {
			color = transparentColor;
		}
		DirectUtils.getDirectGraphics(g).fillTriangle(dmx, dmy, dpx, dpy, x2, y2, color);
	}
	
        public static void drawDots(Graphics g, int h, int x, int y) {
		// Ring radius is 4/5 of h and each dot h/4; h of 20 gives radius 16 and 5-pixel dots.
		int r = (h << 2) / 5;
		h = (h >> 2);
		for(int i = 0; i < 4; i++) {
			int xi = x - 1 + sin((i << 7) + 128, r);
			int yi = y - 1 + sin(i << 7, r);
			int rx = Stopwatch.nextRandom();
			int ry;
			// Jitter is -4..3 on each axis.
			g.fillRect(xi + (rx < 0 ? -rx : rx) % 8 - 4, yi + ((ry = Stopwatch.nextRandom()) < 0 ? -ry : ry) % 8 - 4, h, h);
		}
	}

	    public static final void refreshScreen(boolean paused, boolean isMenuHint, boolean isPaused2) {
        // Columns 0..3 map to 0, 333, 666 and 999; page 131 or isPaused2 skips the 30-unit nudge
        // and clamp.
        animateScroll((softKeyRightX * 333), false, paused, isMenuHint, (isPaused2 || scrollRange == 131), true, false, 0);

    }

	    public static final void drawFrame(int scrollInput, boolean instantScroll, boolean isVisible, boolean hasDelay) {
		setPaused(false, false);
		// Anchor 20 is Graphics.TOP | Graphics.LEFT.
		graphics.drawImage(backgroundImage, musicVolume, effectVolume, 20);
		animateScroll(scrollInput, instantScroll, isVisible, hasDelay, true, true, false, 0);
		drawOverlay(graphics);
		Command.dispatchPlayback();
		if(scrollRange == 157 && !levelPaused) {
			drawHud(false, true, false, true);
		}
	}

        public static final void drawPanel(Graphics g, boolean renderViewer) {
		int h = RectLayout.rect122Y + RectLayout.rect21Y;
		if(!renderViewer) {
            // Every push must pair with one inline restore; each restore takes six ints off the
            // 72-int stack, so an unpaired push or restore shifts every later frame.
            applyClipState(RectLayout.rect165);
			int panelColor = Palette.panelColors[overlayAlpha];
			graphics.setColor(panelColor);
			graphics.fillRect(0, 0, screenWidth, screenHeight);
			// restore the previous draw state from the stack
			stackTop -= 2;
			int popY = stack[--stackTop];
			int popX = stack[--stackTop];
			int popTranslateY = stack[--stackTop];
			int popTranslateX = stack[--stackTop];
			// Size comes from the two entries still on the stack, the enclosing width and height;
			// with stackTop at 0 this indexes -1 and throws.
			int popHeight = screenHeight = stack[stackTop - 1];
			int popWidth = screenWidth = stack[stackTop - 2];
			// Undoing the translation and offsets makes later drawing map through the enclosing
			// frame.
			graphics.translate(-popTranslateX, -popTranslateY);
			setClipRect(graphics, 0, 0, popWidth, popHeight);
			offsetX -= popX;
			offsetY -= popY;
            g.setColor(Palette.floorColors[overlayAlpha]);
			g.fillRect(0, RectLayout.rect152Y + RectLayout.rect38H, screenWidth, RectLayout.rect122Y - RectLayout.rect152Y - RectLayout.rect38H);
		}
        applyClipState(RectLayout.rect167);
		int c = layoutCenterX == 0 ? 0xE9E9E9 : Palette.skyColors[overlayAlpha];

		graphics.setColor(c);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		int cl = layoutCenterX == 0 ? 0xC1C1C1 : 0xD3D3D3;
		g.setColor(cl);
		g.fillRect(0, (screenHeight >> 2) + 1, screenWidth, 1);
		g.fillRect(0, screenHeight - 5, screenWidth, 3);
		g.setColor(0x28B5D8);
		g.fillRect(0, screenHeight - 2, screenWidth, 2);
		// restore the previous draw state from the stack
		stackTop -= 2;
		int popY = stack[--stackTop];
		int popX = stack[--stackTop];
		int popTranslateY = stack[--stackTop];
		int popTranslateX = stack[--stackTop];
		int popHeight = screenHeight = stack[stackTop - 1];
		int popWidth = screenWidth = stack[stackTop - 2];
		graphics.translate(-popTranslateX, -popTranslateY);
		setClipRect(graphics, 0, 0, popWidth, popHeight);
		offsetX -= popX;
		offsetY -= popY;
		drawGradientBars(g, 0xCFEFF5, 0x28B5D8, 0, h, screenWidth, screenHeight - h, 2);
	}

        public static final void drawSelectedPage(Graphics g, int id, int x, int y) {
		saveClip(g);
        // Ids without a case still push and restore, keeping the stack balanced.
        setClipRect(g, x, y, screenWidth, screenHeight);

        setClipRect(x, y, screenWidth, screenHeight);

		switch(id)
		{
			case 0:
				drawCursor();
			break;
			case 1:
				drawBoard(false);
			break;
			case 2:
				drawParticles(false);
			break;
			case 3:
				resetTimer();
				resetBoard(false);
			break;
			default:
			break;
        }

		// restore the previous draw state from the stack
		stackTop -= 2;
		int popY = stack[--stackTop];
		int popX = stack[--stackTop];
		int popTranslateY = stack[--stackTop];
		int popTranslateX = stack[--stackTop];
		int popHeight = screenHeight = stack[stackTop - 1];
		int popWidth = screenWidth = stack[stackTop - 2];
		graphics.translate(-popTranslateX, -popTranslateY);
		setClipRect(graphics, 0, 0, popWidth, popHeight);
		offsetX -= popX;
		offsetY -= popY;
        restoreClip(g);
	}

        public static final void drawLabel(long data, String str, int x, int y) {
		// data packs four unsigned 16-bit fields: bits 0-15 width, 16-31 height, 32-47 y, 48-63 x;
		// 0x0010002000300040L gives x 16, y 32, height 48, width 64.
		int dWidth = ((int)data) & 0xFFFF;
		int dHeight = ((int)(data >> 16)) & 0xFFFF;
		// Subtracting the current offsets makes the rect relative to the frame already pushed.
		int dy0 = (((int)(data >> 32)) & 0xFFFF) - offsetY;
		int dx0 = (((int)(data >> 48)) & 0xFFFF) - offsetX;

		pushDrawState(dx0 + x, dy0 + y, dHeight, dWidth, dx0, dy0);
		drawTextAligned(0, str, 3);
		// restore the previous draw state from the stack
		stackTop -= 2;
		int popY = stack[--stackTop];
		int popX = stack[--stackTop];
		int popTranslateY = stack[--stackTop];
		int popTranslateX = stack[--stackTop];
		int popHeight = screenHeight = stack[stackTop - 1];
		int popWidth = screenWidth = stack[stackTop - 2];
		graphics.translate(-popTranslateX, -popTranslateY);
		setClipRect(graphics, 0, 0, popWidth, popHeight);
		offsetX -= popX;
		offsetY -= popY;

		// Compares the packed value, so any rect equal to titleRect matches.
		if(data == RectLayout.rect139 && str != null && (str.equals(strings[8]) || scrollRange == 157 && !levelPaused)) {
			long dots = RectLayout.rect39;
			dWidth = ((int)dots) & 0xFFFF;
			dHeight = ((int)(dots >> 16)) & 0xFFFF;
			dy0 = (((int)(dots >> 32)) & 0xFFFF) - offsetY;
			dx0 = (((int)(dots >> 48)) & 0xFFFF) - offsetX;
            pushDrawState(dx0 + x, dy0 + y, dHeight, dWidth, dx0, dy0);
			int h = screenHeight >> 1;
			// Five dots at y 6, 19, 32, 45 and 58; style 0 marks a slot whose state is 2 on page
			// softKeyRightX.
			for (int i = 4; i >= 0; i--) {
				drawSprite(graphics, 290, 6 + 13 * i, h, boardState[softKeyRightX][i] == 2 ? 0 : 1);
			}
			// restore the previous draw state from the stack
			stackTop -= 2;
			int dotsPopY = stack[--stackTop];
			int dotsPopX = stack[--stackTop];
			int dotsPopTranslateY = stack[--stackTop];
			int dotsPopTranslateX = stack[--stackTop];
			int dotsPopHeight = screenHeight = stack[stackTop - 1];
			int dotsPopWidth = screenWidth = stack[stackTop - 2];
			graphics.translate(-dotsPopTranslateX, -dotsPopTranslateY);
			setClipRect(graphics, 0, 0, dotsPopWidth, dotsPopHeight);
			offsetX -= dotsPopX;
			offsetY -= dotsPopY;
		}
    }
}
