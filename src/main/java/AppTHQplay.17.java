import java.io.DataInputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AppTHQplay
extends MIDlet
implements Runnable
{

	/**
	 * Returns false only while paused2 is set, levelFailed is clear and softKeyRightX is not 0.
	 */
	public static boolean isInputLocked() {
		return !(paused2 && !levelFailed && softKeyRightX != 0);
	}

	public static boolean isPaused() {
		return paused2;
	}

	public static boolean isIdle() {
		return score == 0;
	}

	public static void handleFrame() {
		updateHighScore();
	}

	public static boolean isTouchEnabled() {
		return hintsEnabled;
	}

	public static boolean isSoundOn() {
		return true;
	}

	public static boolean isDebugMode() {
		return false;
	}

	public static boolean isMusicOn() {
		return true;
	}

	public static void restartGame2() {
		resetRowOffsets();
	}

	/**
	 * Under 1000 ms the result is "00", the separator, "00". For example, 75000 ms gives 75 s, 1
	 * minute and 15 s, so "01", the separator, "15". The buffer is shared and cleared on entry, so
	 * only the returned String survives the next call.
	 */
	public static String formatTime(final int millis) {
		numberBuffer.setLength(0);
		final String separator = strings[149];
		if (millis < 1000) {
			final String zeros = "00";
			numberBuffer.append(zeros);
			numberBuffer.append(separator);
			numberBuffer.append(zeros);
			return numberBuffer.toString();
		}
		final int totalSeconds = millis / 1000;
		final int minutes = totalSeconds / 60;
		final int seconds = (minutes == 0) ? totalSeconds : (totalSeconds % (60 * minutes));
		if (minutes < 10) {
			numberBuffer.append(0);
		}
		numberBuffer.append(minutes);
		numberBuffer.append(separator);
		if (seconds < 10) {
			numberBuffer.append(0);
		}
		numberBuffer.append(seconds);
		return numberBuffer.toString();
	}

	public static int getRemainingTime() {
		return animTimer - (fixedMul(levelTime << 12, 227555) >> 12);
	}

	/**
	 * With measureOnly set, nothing is drawn and keyRepeat needs at least six entries.
	 * softKeyRightX 2 uses fixed columns and ignores x for every entry but 0. There, entry 2 keeps
	 * its old value when the direction is negative. Entries 4 and 5 are written only for
	 * softKeyRightX 1.
	 */
	public static final void drawIndicators(final Graphics graphics, final int x, final int y, final int frameWidth, final int frameHeight, final boolean measureOnly) {
		final int slot = getReplayIndex();
		final int firstOffset = getSavedPart(slot, 0);
		final int secondOffset = getSavedPart(slot, 5);
		final int thirdOffset = getSavedPart(slot, 1);
		if (measureOnly) {
			// only record the positions, nothing is drawn
			final boolean fixedLayout = softKeyRightX == 2;
			AppTHQplay.keyRepeat[0] = x + firstOffset;
			if (fixedLayout) {
				AppTHQplay.keyRepeat[1] = 206 + isFastType(slot) * 4 + thirdOffset;
			}
			else {
				AppTHQplay.keyRepeat[1] = x + 10 + thirdOffset;
			}
			final int direction = getDirection(slot);
			if (!fixedLayout) {
				AppTHQplay.keyRepeat[2] = x + 4 + secondOffset;
			}
			else if (direction >= 0) {
				AppTHQplay.keyRepeat[2] = 214 + direction * 6 + secondOffset;
			}
			if (fixedLayout) {
				AppTHQplay.keyRepeat[3] = 226 + firstOffset;
			}
			else if (AppTHQplay.softKeyRightX == 3) {
				AppTHQplay.keyRepeat[3] = 244 + firstOffset;
			}
			else if (AppTHQplay.softKeyRightX == 1) {
				AppTHQplay.keyRepeat[3] = 188 + firstOffset;
				AppTHQplay.keyRepeat[4] = 192 + secondOffset;
				AppTHQplay.keyRepeat[5] = 198 + thirdOffset;
			}
		}
		else {
			drawFrame(graphics, x + firstOffset, y, frameWidth, frameHeight);
			drawFrame(graphics, x + 4 + secondOffset, y, frameWidth, frameHeight);
			drawFrame(graphics, x + 10 + thirdOffset, y, frameWidth, frameHeight);
		}
	}

	public static final void drawSparks(final Command command) {
		final Graphics graphics = AppTHQplay.graphics;
		final int color = command.arg3;
		// The counter is seeded from the command and stepped before every scramble call, so each
		// particle gets the same values on every frame. Adding or removing a call shifts every
		// later particle.
		Command.nextId = command.arg4;
		final int spread = command.getVolume() << 1;
		final int originX = command.arg1;
		final int originY = command.arg2;
		for (int i = 4; i >= 0; --i) {
			for (int j = 9; j >= 0; --j) {
				++Command.nextId;
				final int size = 2 + ((4 + Command.scramble(Command.nextId) % 4) * (1024 - spread) >> 10);
				++Command.nextId;
				final int angle = 128 + Command.scramble(Command.nextId) % 256;
				++Command.nextId;
				final int radius = 16384 + Command.scramble(Command.nextId) % 262144;
				final int dx = sin(angle, radius) * spread >> 10;
				// The squared term drops particles further as they spread: at spread 1024 it adds
				// 262144 units, about 85 px.
				final int dy = (cos(angle, radius) * spread >> 10) + (spread * spread >> 2);
				++Command.nextId;
				graphics.setColor(interpolateRgb(color, 16777215, Command.scramble(Command.nextId) % 255));
				// world coordinates to screen pixels
				graphics.fillRect((originX + dx) * 16 / 49152, (originY + dy) * 16 / 49152, size, size);
			}
		}
	}

	public static final void drawRing(final Command command) {
		final Graphics graphics = AppTHQplay.graphics;
		Command.nextId = command.arg3;
		final int volume = command.getVolume();
		final int size = clamp(8 * (1024 - volume) >> 10, 1, 99);
		final int halfSize = size >> 1;
		graphics.setColor(16777215);
		for (int i = 4; i >= 0; --i) {
			final int angle = 171 + 43 * i;
			final int pointX = command.arg1 + (sin(angle, 122880) * volume >> 10);
			final int pointY = command.arg2 + (cos(angle, 122880) * volume >> 10);
			// Scaling by 16/49152 gives one pixel per 3072 world units. Multiplying first
			// overflows once a coordinate passes 134217727.
			graphics.fillRect(pointX * 16 / 49152 - halfSize, pointY * 16 / 49152 - halfSize, size, size);
		}
	}

	public static final void drawBubbles(final Command command) {
		final Graphics graphics = AppTHQplay.graphics;
		Command.nextId = command.arg4;
		final int maxCount = command.arg3;
		++Command.nextId;
		final int count = 2 + Command.scramble(Command.nextId) % maxCount;
		final int baseY = RectLayout.rect41H;
		++Command.nextId;
		final int rise = Command.scramble(Command.nextId) % 64;
		++Command.nextId;
		// Bubbles start 32 px outside one edge, chosen 50/50, and at volume 1024 reach 32 px
		// outside the other.
		final int startX = (Command.scramble(Command.nextId) % 100 < 50) ? -32 : (screenWidth + 32);
		final int endX = (startX < 0) ? (screenWidth + 32) : -32;
		final int volume = command.getVolume();
		graphics.setColor(6012091);
		final int halfWidth = clamp(2, 1, 2);
		final int innerHalfWidth = halfWidth >> 1;
		final int phase = frameCounter >> 1;
		for (int i = count - 1; i >= 0; --i) {
			final int travelX = (startX - endX) * volume >> 10;
			final int travelY = (baseY - rise) * volume >> 10;
			++Command.nextId;
			final int bubbleX = startX - travelX + Command.scramble(Command.nextId) % 32;
			++Command.nextId;
			final int bubbleY = baseY - travelY + Command.scramble(Command.nextId) % 32;
			// Adding i puts neighbouring bubbles out of step. While switchFrom runs or isBlocked
			// holds, every bubble stays on frame 1.
			switch ((switchFrom <= 0 && !isPaused()) ? ((phase + i) & 0x3) : 1) {
			case 0: {
				drawHLine(graphics, bubbleX - halfWidth, bubbleY, bubbleX + halfWidth);
				break;
			}
			case 1: {
				drawHLine(graphics, bubbleX - halfWidth, bubbleY + 1, bubbleX - 1);
				drawHLine(graphics, bubbleX + 1, bubbleY + 1, bubbleX + halfWidth);
				drawHLine(graphics, bubbleX - innerHalfWidth, bubbleY, bubbleX + innerHalfWidth);
				break;
			}
			case 2: {
				drawHLine(graphics, bubbleX - halfWidth, bubbleY, bubbleX + halfWidth);
				break;
			}
			case 3: {
				drawHLine(graphics, bubbleX - halfWidth, bubbleY - 1, bubbleX - 1);
				drawHLine(graphics, bubbleX + 1, bubbleY - 1, bubbleX + halfWidth);
				drawHLine(graphics, bubbleX - innerHalfWidth, bubbleY, bubbleX + innerHalfWidth);
				break;
			}
			default: {
				break;
			}
			}
		}
	}

	public static final void drawSunBeam(final Command command) {
		if (switchFrom > 0 || isPaused()) {
			return;
		}
		final Graphics graphics = AppTHQplay.graphics;
		// arg3 must be at least 2, or the divisor in the colour blend is zero for the inner
		// ellipse.
		final int maxRadius = command.arg3;
		final int volume = command.getVolume();
		final int centerX = command.arg1 * 16 / 49152;
		final int centerY = command.arg2 * 16 / 49152;
		// The early return comes before saveClip, so every save here is matched by restoreClip.
		saveClip(graphics);
		// The clip band starts at row textLines and is textScroll rows high.
		setClipRect(graphics, 0, textLines, screenWidth, textScroll);
		for (int i = 1; i >= 0; --i) {
			final int radius = maxRadius / (i + 1) * volume >> 10;
			graphics.setColor(interpolateRgb(13694461, 3590381, clamp((radius << 8) / (maxRadius / (i + 1)), 0, 255)));
			// Each ellipse is centred on the point and four times wider than it is high.
			drawEllipse(graphics, centerX - (radius << 1), centerY - (radius >> 1), radius << 2, radius);
		}
		restoreClip(graphics);
	}

	public static final void drawRays(final Command command) {
		if (switchFrom > 0 || isPaused()) {
			return;
		}
		final Graphics graphics = AppTHQplay.graphics;
		final int count = command.arg3;
		saveClip(graphics);
		setClipRect(graphics, 0, AppTHQplay.textLines, AppTHQplay.screenWidth, AppTHQplay.textScroll);
		Command.nextId = command.arg4;
		final int volume = command.getVolume();
		graphics.setColor(16777215);
		// screenWidth and textScroll must be non-zero, since both are used as divisors below.
		for (int i = count - 1; i >= 0; --i) {
			++Command.nextId;
			final int rayX = Command.scramble(Command.nextId) % screenWidth;
			++Command.nextId;
			final int rayY = textLines + Command.scramble(Command.nextId) % textScroll;
			// rays grow towards the bottom of the clip area and shrink with the volume
			final int halfLength = (1 + (8 * (127 + ((rayY - textLines << 8) / textScroll >> 1)) >> 8)) * (1024 - volume) >> 10;
			// At volume 0 the half length runs from 4 at the top of the band to 8 at the bottom,
			// and at volume 1024 it is 0.
			drawHLine(graphics, rayX - halfLength, rayY, rayX + halfLength);
			drawVLine(graphics, rayX, rayY - (halfLength >> 1), rayY + (halfLength >> 1));
		}
		restoreClip(graphics);
	}

	public static final void drawTarget(final Command command) {
		final Graphics graphics = AppTHQplay.graphics;
		saveClip(graphics);
		setClipRect(graphics, 0, textLines, screenWidth, textScroll);
		final int phase = command.getCounter() >> 2;
		// Drawn largest first so the smaller, lighter ellipses stay on top. arg1 and arg2 are used
		// as pixels here, without world scaling.
		for (int i = 2; i >= 0; --i) {
			final int radius = sin(phase, (i == 0) ? (command.arg3 >> 1) : ((i == 1) ? (command.arg3 * 3 >> 2) : command.arg3));
			graphics.setColor((i == 0) ? 16777215 : ((i == 1) ? 13627381 : 11004919));
			fillEllipse(graphics, command.arg1 - (radius << 1), command.arg2 - (radius >> 1), radius << 2, radius);
		}
		restoreClip(graphics);
	}

	public static final void drawCloud(final Command command) {
		final Graphics graphics = AppTHQplay.graphics;
		final int elapsed = command.getCounter();
		if (elapsed < 1300) {
			// The domes show only for the first 1300 counts. At 1300 the three phases reach 256,
			// 341 and 512.
			final int scaled = elapsed << 7;
			final int phase1 = scaled / 650;
			final int phase2 = scaled / 487;
			final int phase3 = scaled / 325;
			final int width = command.arg3 + 14;
			final int height1 = sin(phase1, 3 * screenHeight / 11);
			final int height2 = sin(phase2, screenHeight / 5);
			final int height3 = sin(phase3, screenHeight >> 2);
			// Clipping to the rows above arg2 cuts the domes at their base. Afterwards the clip is
			// reset to the full screen, not to the caller's clip.
			setClipRect(graphics, 0, 0, screenWidth, command.arg2);
			graphics.setColor(11004919);
			final int width1 = width - sin(phase1, width / 5);
			fillArcRange(graphics, command.arg1 - (width1 >> 1), command.arg2 + 16 - height1, width1, height1, 0, 360);
			graphics.setColor(13627381);
			final int width2 = width - sin(phase1, width >> 1);
			fillArcRange(graphics, command.arg1 - (width2 >> 1), command.arg2 + 16 - height2, width2, height2, 0, 360);
			graphics.setColor(16777215);
			final int width3 = width - sin(phase1, 3 * width >> 2);
			fillArcRange(graphics, command.arg1 - (width3 >> 1), command.arg2 + 16 - height3, width3, height3, 0, 360);
			setClipRect(graphics, 0, 0, screenWidth, screenHeight);
		}
		final int spread = command.getVolume() << 1;
		for (int i = 4; i >= 0; --i) {
			for (int j = 9; j >= 0; --j) {
				++Command.nextId;
				final int size = 1 + ((4 + Command.scramble(Command.nextId) % 4) * (1024 - spread) >> 10);
				++Command.nextId;
				final int angle = 128 + Command.scramble(Command.nextId) % 256;
				++Command.nextId;
				final int radius = 262144 + Command.scramble(Command.nextId) % 262144;
				final int dx = sin(angle, radius) * (spread + 30) >> 10;
				final int dy = (cos(angle, radius) * (spread + 30) >> 10) + (spread * spread >> 2);
				// The counter still advances while elapsed is 100 or less, so the particles appear
				// where they would have been.
				if (elapsed > 100) {
					graphics.fillRect(command.arg1 + dx * 16 / 49152, command.arg2 - 16 + dy * 16 / 49152, size, size);
				}
			}
		}
	}

	public static final void drawFlame(final Command command) {
		final Graphics graphics = AppTHQplay.graphics;
		final int count = command.arg3 >> 1;
		Command.nextId = command.arg1 + command.arg4;
		final int spread = command.getVolume() << 1;
		if (spread < 1024) {
			final int size = 1 + (8 * (1024 - spread) >> 10);
			// arg5 picks the colour: below 0 a fixed colour, 0 the warm palette, 2000 black, and
			// any other value the cool palette. For both palettes arg4 must be a valid index.
			graphics.setColor((command.arg5 < 0) ? 16742400 : ((command.arg5 == 0) ? Palette.warmColors[command.arg4] : ((command.arg5 == 2000) ? 0 : Palette.coolColors[command.arg4])));
			for (int i = count - 1; i >= 0; --i) {
				++Command.nextId;
				final int angle = Command.scramble(Command.nextId) % 512;
				final int dx = sin(angle, 262144) * spread >> 10;
				final int dy = cos(angle, 262144) * spread >> 10;
				// Only particles whose screen y is below RectLayout.rect41H are drawn.
				if ((command.arg2 + dy) * 16 / 49152 > RectLayout.rect41H) {
					graphics.fillRect((command.arg1 + dx) * 16 / 49152, (command.arg2 + dy) * 16 / 49152, size, size);
				}
			}
		}
		if (command.arg5 >= 0) {
			final int volume = command.getVolume();
			// Reseeding from arg4 alone keeps the debris independent of arg1. When arg5 is not 0,
			// each particle takes one more scramble for its colour, so the layout differs between
			// the two colour modes.
			Command.nextId = command.arg4 * 11;
			for (int j = command.arg3 - 1; j >= 0; --j) {
				++Command.nextId;
				final int size = 1 + ((4 + Command.scramble(Command.nextId) % 4) * (1024 - volume) >> 10);
				++Command.nextId;
				final int angle = 128 + Command.scramble(Command.nextId) % 256;
				++Command.nextId;
				final int radius = 4096 + Command.scramble(Command.nextId) % 262144;
				final int dx = sin(angle, radius) * volume >> 10;
				final int dy = (cos(angle, radius) * volume >> 10) + (volume * volume >> 2);
				int color;
				if (command.arg5 == 0) {
					color = Palette.warmColors[command.arg4];
				}
				else {
					++Command.nextId;
					color = interpolateRgb(13694461, 3590381, Command.scramble(Command.nextId) % 255);
				}
				graphics.setColor(color);
				graphics.fillRect((command.arg1 + dx) * 16 / 49152, (command.arg2 + dy) * 16 / 49152, size, size);
			}
		}
	}

	public static final void drawBall(final Command command) {
		final Graphics graphics = AppTHQplay.graphics;
		final int color = command.arg3;
		Command.nextId = command.arg4;
		int spread = command.getVolume() << 1;
		final int targetX = command.arg5;
		final int targetY = command.arg6;
		final int size = 8 * (1024 - spread) >> 10;
		final int shiftX = (scrollRange != 157) ? 0 : (command.arg7 * 333 - targetLane);
		// spread is twice the volume. The first half of the volume range is the flight, and the
		// second half is the burst, which rebases spread to start again at 0.
		if (spread < 1024) {
			// flight towards the target along an arc
			final int ballX = command.arg1 - ((command.arg1 - targetX) * spread >> 10);
			// The aim point is 1048576 world units above the target, and arcY adds spread squared,
			// which is also 1048576 at spread 1024. So the flight ends exactly on targetY. At
			// spread 512 the ball is half way across and 262144 units (85 px) below the straight
			// line.
			final int ballY = command.arg2 - ((command.arg2 - (targetY - 1048576)) * spread >> 10);
			final int arcY = ballY + spread * spread;
			int blend;
			// While switchFrom runs or isBlocked holds, the flicker stops and the colour stays at
			// blend 100.
			if (switchFrom <= 0 && !isPaused()) {
				final int random = Stopwatch.nextRandom();
				blend = ((random < 0) ? -random : random) % 255;
			}
			else {
				blend = 100;
			}
			graphics.setColor(interpolateRgb(0, 16776960, blend));
			graphics.fillRect(ballX * 16 / 49152 + shiftX, arcY * 16 / 49152, size + 1, size + 1);
		}
		else {
			// burst at the target
			spread -= 1024;
			for (int i = 19; i >= 0; --i) {
				++Command.nextId;
				final int particleSize = 1 + ((4 + Command.scramble(Command.nextId) % 4) * (1024 - spread) >> 10);
				++Command.nextId;
				final int angle = 128 + Command.scramble(Command.nextId) % 256;
				++Command.nextId;
				final int radius = 16384 + Command.scramble(Command.nextId) % 262144;
				final int dx = sin(angle, radius) * spread >> 10;
				final int dy = (cos(angle, radius) * spread >> 10) + (spread * spread >> 2);
				++Command.nextId;
				graphics.setColor(interpolateRgb(color, 16777215, Command.scramble(Command.nextId) % 255));
				graphics.fillRect((targetX + dx) * 16 / 49152 + shiftX, (targetY + dy) * 16 / 49152, particleSize, particleSize);
			}
		}
	}

	public static final void drawScore(final Command command) {
		final int value = command.arg4;
		AppTHQplay.textBuffer.setLength(0);
		AppTHQplay.textBuffer.append(value);
		final String text = textBuffer.toString();
		final int x = command.arg1;
		// The text moves on a sine of the counter, with arg3 - arg2 as its amplitude.
		final int y = command.arg2 + sin(command.getCounter() >> 2, command.arg3 - command.arg2);
		drawText(0, graphics, text, x, y, 3);
	}

	public static final void drawCursor(final boolean b) {
		// Anchor 20 is Graphics.TOP | Graphics.LEFT.
		graphics.drawImage(backgroundImage, b ? musicIndex : musicVolume, b ? vibrateIndex : effectVolume, 20);
		animateScroll((levelFailed && showIntro) ? 0 : (softKeyRightX * 333), false, false, false, true, !b && !showIntro, false, 1);
	}

	public static final void drawScreen(final boolean b) {
		drawSparks(RectLayout.rect21);
		drawCursor(b);
		if (softKeyRightX < 2) {
			Command.dispatchTick();
		}
		drawByState();
		if (softKeyRightX == 2) {
			// For example, boardWidth 192 gives (192 - 128) >> 4 = 4.
			drawFrame(graphics, boardWidth - 128 >> 4, 0);
		}
		// pop the saved view state
		AppTHQplay.stackTop -= 2;
		// Values come off in reverse push order: two slots are dropped, then deltaY, deltaX,
		// translateY and translateX. Height and width are only read, so they stay on the stack for
		// whoever pushed them to pop.
		final int deltaY = AppTHQplay.stack[--AppTHQplay.stackTop];
		final int deltaX = AppTHQplay.stack[--AppTHQplay.stackTop];
		final int translateY = AppTHQplay.stack[--AppTHQplay.stackTop];
		final int translateX = AppTHQplay.stack[--AppTHQplay.stackTop];
		final int height = AppTHQplay.screenHeight = AppTHQplay.stack[AppTHQplay.stackTop - 1];
		final int width = AppTHQplay.screenWidth = AppTHQplay.stack[AppTHQplay.stackTop - 2];
		// The translation and clip are undone only after all drawing, so everything above is drawn
		// in the translated view.
		graphics.translate(-translateX, -translateY);
		setClipRect(graphics, 0, 0, width, height);
		AppTHQplay.offsetX -= deltaX;
		AppTHQplay.offsetY -= deltaY;
	}

	public static final void drawByState() {
		final boolean showOverlay = introDone || scrollRange == 189;
		// softKeyRightX 0 to 3 picks the scene. Any other value draws only the HUD, which always
		// comes last so it sits on top.
		switch (softKeyRightX) {
		case 0: {
			AppTHQplay.drawUnitsAndHud();
			Command.dispatchPlayback();
			AppTHQplay.drawTimedMessage();
			if (showOverlay) {
				AppTHQplay.drawOverlay();
				break;
			}
			break;
		}
		case 1: {
			AppTHQplay.drawBoard(true);
			Command.dispatchPlayback();
			AppTHQplay.drawTimedMessage();
			if (showOverlay) {
				AppTHQplay.drawArrows();
				break;
			}
			break;
		}
		case 2: {
			AppTHQplay.render();
			Command.dispatchPlayback();
			AppTHQplay.drawTimedMessage();
			if (showOverlay) {
				AppTHQplay.drawSideBars();
				break;
			}
			break;
		}
		case 3: {
			AppTHQplay.drawArena(true);
			Command.dispatchPlayback();
			AppTHQplay.drawTimedMessage();
			if (showOverlay) {
				AppTHQplay.drawSideMarkers();
				break;
			}
			break;
		}
		default: {
			break;
		}
		}
		drawHud(false, true, false, false);
	}
}
