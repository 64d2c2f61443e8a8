import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AppTHQplay extends MIDlet implements Runnable {

    public static final void drawPackedFrame(long packedRect, int yOffset) {
        boolean isPrimary = packedRect == RectLayout.rect18;
        boolean hasInner = isPrimary || packedRect == RectLayout.rect73;
        boolean hasBorder = packedRect == RectLayout.rect104;
        int spanH = ((int)packedRect & 0xFFFF);
        int spanW = ((int)(packedRect >> 16) & 0xFFFF);
        int originY = ((int)(packedRect >> 32) & 0xFFFF) - offsetY;
        // The packed long holds four 16-bit fields, high to low: x, y, width, height. x and y are
        // made relative to the current offsets before the push.
        pushDrawState((((int)(packedRect >> 48) & 0xFFFF) - offsetX) + 0, originY + yOffset, spanW, spanH, (((int)(packedRect >> 48) & 0xFFFF) - offsetX), originY);
        graphics.setColor(0xFFFFFF);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        if (hasBorder) {
            graphics.setColor(0xD8F1F8);
            // Outline is inclusive, so width-1 and height-1 keep it inside the clip.
            drawRectangle(graphics, 0, 0, screenWidth - 1, screenHeight - 1);
        }
        // restore the draw state saved by pushDrawState
        stackTop -= 2;
        int dy = stack[--stackTop];
        int dx = stack[--stackTop];
        int tyOff = stack[--stackTop];
        int txOff = stack[--stackTop];
        screenHeight = stack[stackTop - 1];
        screenWidth = stack[stackTop - 2];
        graphics.translate(-txOff, -tyOff);
        setClipRect(graphics, 0, 0, screenWidth, screenHeight);
        offsetX -= dx;
        offsetY -= dy;
        // The inner frame is pushed only after the outer state is popped, so both use the same
        // base offsets.
        if (hasInner) {
            long innerRect;
            if (isPrimary) {
                innerRect = RectLayout.rect108;
            } else {
                innerRect = RectLayout.rect20;
            }
            spanH = ((int)innerRect & 0xFFFF);
            spanW = ((int)(innerRect >> 16) & 0xFFFF);
            originY = ((int)(innerRect >> 32) & 0xFFFF) - offsetY;
            pushDrawState((((int)(innerRect >> 48) & 0xFFFF) - offsetX) + 0, originY + yOffset, spanW, spanH, (((int)(innerRect >> 48) & 0xFFFF) - offsetX), originY);
            drawSprite(graphics, 0x10, 0, 0, isPrimary ? 0 : 1);
            stackTop -= 2;
            int dy2 = stack[--stackTop];
            int dx2 = stack[--stackTop];
            int tyOff2 = stack[--stackTop];
            int txOff2 = stack[--stackTop];
            screenHeight = stack[stackTop - 1];
            screenWidth = stack[stackTop - 2];
            graphics.translate(-txOff2, -tyOff2);
            setClipRect(graphics, 0, 0, screenWidth, screenHeight);
            offsetX -= dx2;
            offsetY -= dy2;
        }
    }

    public static final void drawBackdrop(Graphics graphics) {
        int viewH = RectLayout.rect38Y;
        int viewW = RectLayout.rect38W;
        int backdropRange = RectLayout.rect38Y + 0;
        // The backdrop top moves by at most three quarters of backdropRange. With backdropRange 200
        // and progress 512, it rises 150*512>>10 = 75 px.
        int scrollH = 3 * (backdropRange >> 2);
        int progress;
        if (itemMissed) {
            // Additive binds tighter than shift, so this is (elapsedMs - hitCount)*2, and
            // progress reaches 1024 after 512 ms; the transition then stops.
            if ((progress = clamp(clock.elapsedMs - hitCount << 1, 0, 1024)) == 1024) {
                itemMissed = false;
            }
            if (!itemHit) {
                // When not game over the slide runs backwards, from 1024 down to 0.
                progress = 1024 - progress;
            }
        } else {
            progress = itemHit ? 1024 : 0;
        }
        if (itemHit || progress > 0 && !itemHit) {
            viewH -= scrollH * progress >> 10;
        }
        graphics.setColor(Palette.backdropColors[overlayAlpha]);
        graphics.fillRect(0, viewH, viewW, screenHeight - viewH);
    }

    public static final void drawMenuIntro(Graphics graphics, boolean highlighted, boolean visible) {
        if (visible) {
            drawBoard(graphics, highlighted ? RectLayout.rect51 : RectLayout.rect77, false, true, highlighted, 0, 0, false);
        }
    }

    public static final void drawTimedMessage() {
        if (bonus > 0) {
            int timer;
            // Phases relative to bonus+256: below 0 the bar opens, 0 to 256 the text
            // slides in from the right, it holds until 1744, slides out left until 2000, and the
            // bar closes by 2256.
            if ((timer = getTick() - bonus - 256) < 2256) {
                graphics.setColor(0xFFFFFF);
                int barHeight = fontHeight(0);
                if (timer > 0 && timer < 2000) {
                    int centerX = screenWidth >> 1;
                    int centerY = (screenHeight >> 1) + 0;
                    graphics.fillRect(0, centerY - (barHeight >> 1), screenWidth, barHeight);
                    if (timer < 256) {
                        drawText(0, graphics, scoreText, screenWidth - sin(timer >> 1, centerX), centerY, 3);
                        return;
                    }
                    if (timer < 1744) {
                        drawText(0, graphics, scoreText, centerX, centerY, 3);
                        return;
                    }
                    drawText(0, graphics, scoreText, centerX - sin((timer - 1744) >> 1, centerX), centerY, 3);
                    return;
                }
                if (timer > -256) {
                    int height;
                    if (timer < 0) {
                        height = barHeight - sin((timer < 0 ? -timer : timer) >> 1, barHeight);
                    } else {
                        height = barHeight - sin((timer - 2000) >> 1, barHeight);
                    }
                    graphics.fillRect(0, (screenHeight >> 1) - (height >> 1), screenWidth, height);
                }
                return;
            }
            // Only after the whole animation has run does the shown text pick which key is queued.
            if (scoreText.equals(strings[23]) || scoreText.equals(strings[25]) || scoreText.equals(strings[26])) {
                setPendingAction(74);
                return;
            }
            if (scoreText.equals(strings[24])) {
                setPendingAction(75);
            }
        }
    }

    public static final void drawLoadingBar(String str) {
        int timer = clock.elapsedMs - stateTimer;
        int timer2 = stateDeadline - stateTimer;
        // Time is capped at the span stateDeadline - stateTimer, so a late frame shows the final pose.
        if (timer > timer2) {
            timer = timer2;
        }
        if (timer < 512 && levelFinished) {
            graphics.setColor(0xFFFFFF);
            // The first 256 ms open the bar vertically; the next 256 slide the bar in from the
            // left and the text in from the right.
            if (timer < 256) {
                int sinVal = sin(timer >> 1, RectLayout.rect152H);
                graphics.fillRect(0, RectLayout.rect152Y + (RectLayout.rect152H >> 1) - (sinVal >> 1), screenWidth, sinVal);
            } else {
                graphics.fillRect(0, RectLayout.rect152Y, screenWidth, RectLayout.rect152H);
                int sinVal2 = sin((timer - 256) >> 1, screenWidth >> 1);
                drawSegmentBar(graphics, 0, 100, (screenWidth >> 1) - sinVal2, RectLayout.rect152Y);
                if (str != null) {
                    Graphics graphics2 = graphics;
                    drawText(0, graphics2, str, screenWidth - sinVal2, RectLayout.rect35Y + (RectLayout.rect35H >> 1), 3);
                }
            }
        } else {
            applyClipState(RectLayout.rect152);
            int filled = flagCounters[1];
            int total = flagCounters[0];
            // An empty total is shown as 1 of 1, a full bar, and drawSegmentBar never divides by
            // zero.
            if (total == 0) {
                filled = 1;
                total = 1;
            }
            if (total != 0) {
                graphics.setColor(0xFFFFFF);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                drawSegmentBar(graphics, filled, total, 0, 0);
            }
            if (str != null) {
                Graphics graphics3 = graphics;
                drawText(0, graphics3, str, screenWidth >> 1, RectLayout.rect35Y + (RectLayout.rect35H >> 1) - RectLayout.rect152Y, 3);
            }
            // Unwinds the draw state entered by applyClipState above; every path through here must
            // keep the stack balanced.
            stackTop -= 2;
            int dy = stack[--stackTop];
            int dx = stack[--stackTop];
            int tyOff = stack[--stackTop];
            int txOff = stack[--stackTop];
            screenHeight = stack[stackTop - 1];
            screenWidth = stack[stackTop - 2];
            graphics.translate(-txOff, -tyOff);
            setClipRect(graphics, 0, 0, screenWidth, screenHeight);
            offsetX -= dx;
            offsetY -= dy;
        }
    }

    public static final void drawSegmentBar(Graphics graphics, int progress, int total, int dx, int dy) {
        int cellWidth = RectLayout.rect82W;
        int lineHeight = RectLayout.rect82H;
        // Centres ten cells of cellWidth plus nine 1px gaps: the row is 10*cellWidth+9 wide, so it
        // starts 5*cellWidth+4 left of centre.
        int segmentX = (screenWidth >> 1) - (5 * cellWidth) - 4;
        // Lit index is 10*(progress*15/16)/total, so it runs 0 to 9 and segments up to and
        // including it are orange. With 100 of 100, 93*10/100 gives 9 and all ten light; with 0,
        // segment 0 still lights.
        int lit = 0 + 10 * (progress * 15 >> 4) / total;
        for (int segment = 0; segment < 10; ++segment) {
            graphics.setColor((lit < segment) ? 10855845 : 16742400);
            graphics.fillRect(segmentX + dx, RectLayout.rect82Y - RectLayout.rect152Y + dy, cellWidth, lineHeight);
            segmentX += cellWidth + 1;
        }
    }

    public static final void drawItem(int index, int dx, int dy, boolean forceDraw, boolean backPass, int extra) {
        Graphics gfx = graphics;
        byte type = itemStates[index];
        int px = itemX[index] - dx;
        int py = itemY[index] + dy;
        boolean flip = false;
        // Back-pass items draw only once layoutCenterX is above 0. Front-pass items draw at layoutCenterX 0 or
        // when levelFailed. forceDraw overrides both.
        boolean visible = forceDraw || backPass && layoutCenterX > 0 || !backPass && (levelFailed || layoutCenterX == 0);
        // Several cases set flip and fall through to the case below, so paired types share one
        // drawing with the frame index swapped.
        switch (type) {
            case 0:
                if (backPass || forceDraw) {
                    gfx.drawImage(overlayImage, 0, 0, 20);
                }
                if (overlayAlpha == 0 && (!backPass || forceDraw)) {
                    drawStars(gfx, itemX[index] + 21, itemY[index] + 21);
                    return;
                }
                break;
            case 2:
                flip = true;
            case 1:
                if (backPass || forceDraw) {
                    gfx.setColor(7252408);
                    drawSprite(gfx, 0x105, px, py - 20 - 9, !flip ? 1 : 0);
                    gfx.fillRect(px, py - 20, 47, 11);
                    return;
                }
                break;
            case 24:
                flip = true;
            case 3:
                if (visible) {
                    drawSprite(gfx, 0xFC, px, py - 100, !flip ? 1 : 0);
                    return;
                }
                break;
            case 25:
                flip = true;
            case 4:
                if (visible) {
                    drawSprite(gfx, 0xFB, px, py - 92, !flip ? 0 : 1);
                    return;
                }
                break;
            case 5:
                if (visible) {
                    drawSprite(gfx, 0xF9, px, py - 93, 0);
                    drawSprite(gfx, 0xF9, px + 75, py - 93, 1);
                    return;
                }
                break;
            case 6:
                if (visible) {
                    drawSprite(gfx, 0xFA, px, py - 71, 0);
                    drawSprite(gfx, 0xFA, px + 80, py - 71, 1);
                    return;
                }
                break;
            case 7: {
                int baseY = itemY[index] + laneSpeed[1];
                if (!backPass || forceDraw) {
                    drawSprite(gfx, 0x100 + 3, px, baseY - 106, 0);
                }
                if (backPass && !forceDraw) {
                    break;
                }
                int streamX = px + 171 - 42;
                int streamY = baseY - laneSpacing;
                gfx.setColor(11402495);
                if (switchFrom == 0 && !isPaused()) {
                    for (int lane = 0; lane < 3; ++lane) {
                        laneOffsets[lane] += 15;
                        if (laneOffsets[lane] > laneSpacing) {
                            // A wrapped lane restarts one cell above the next lane (0 to 1, 1 to
                            // 2, 2 to 0), which keeps the three lanes staggered.
                            laneOffsets[lane] = laneOffsets[(lane == 0) ? 1 : ((lane == 1) ? 2 : 0)] - laneSpacing + 15;
                            int nextRan = Stopwatch.nextRandom();
                            if (nextRan < 0) {
                                nextRan = -nextRan;
                            }
                            // Bias is always 3 or 4.
                            laneBias[lane] = (byte) ((3 + nextRan % 2) * 16 >> 4);
                        }
                    }
                }
                setClipRect(gfx, 0, streamY + 19, screenWidth, laneSpacing - 19);
                for (int column = 0; column < 6; ++column) {
                    int columnX = 6 * column;
                    int cellHeightVal = laneSpacing;
                    Command.nextId++;
                    int scrambled = Command.scramble(Command.nextId) % cellHeightVal;
                    // Reseeding the counter per column makes the lane widths of each column repeat
                    // every frame. The shared counter is left changed for later callers.
                    Command.nextId = 555 * (column + 1);
                    for (int lane = 0; lane < 3; ++lane) {
                        byte laneBiasValue = laneBias[lane];
                        Command.nextId++;
                        int width = (laneBiasValue + Command.scramble(Command.nextId) % 3) * 16 >> 4;
                        gfx.fillRect(streamX + columnX - (width >> 1), scrambled + streamY + laneOffsets[lane], width, laneSpacing);
                    }
                }
                gfx.setColor(Palette.tintColors[(2 < layoutCenterX) ? 2 : layoutCenterX]);
                for (int column = 1; column < 5; ++column) {
                    int columnX = 5 * column;
                    int cellHeightDiv2 = laneSpacing >> 1;
                    Command.nextId++;
                    int scrambled2 = Command.scramble(Command.nextId) % cellHeightDiv2;
                    Command.nextId = 555 * (column + 1);
                    for (int lane = 0; lane < 3; ++lane) {
                        Command.nextId++;
                        int width = Command.scramble(Command.nextId) % 4 * 16 >> 4;
                        gfx.fillRect(streamX + columnX - (width >> 1), scrambled2 + streamY + laneOffsets[lane], width, laneSpacing);
                    }
                }
                int splashX = px + 171 - 28;
                int splashY = RectLayout.rect144Y + RectLayout.rect144H;
                setClipRect(gfx, 0, splashY, screenWidth, screenHeight - splashY);
                // Angle freezes at 0 while paused or cooling down, so the splash stops pulsing.
                int angle = (switchFrom <= 0 && !isPaused()) ? frameCounter << 4 : 0;
                int growH = sin(angle, 2);
                int growW = sin(angle, 5);
                // Rings are drawn largest first so smaller ones sit on top: 56x36, 46x26 and 36x16
                // before growth.
                for (int ring = 2; ring >= 0; --ring) {
                    int color;
                    if (ring == 0) {
                        color = Palette.tintColors[(2 < layoutCenterX) ? 2 : layoutCenterX];
                    } else if (ring == 1) {
                        color = 11402495;
                    } else {
                        color = 7005674;
                    }
                    gfx.setColor(color);
                    int shrink = 10 * (2 - ring);
                    int ringHeight = 36 - shrink + growH;
                    int ringWidth = 56 - shrink + growW;
                    fillEllipse(gfx, splashX - (ringWidth >> 1), splashY - (ringHeight >> 1), ringWidth, ringHeight);
                }
                setClipRect(gfx, 0, 0, screenWidth, screenHeight);
                if (switchFrom == 0 && !isPaused()) {
                    int dotCount = laneSpacing / 8;
                    for (int dot = 1; dot < dotCount + 1; ++dot) {
                        drawDots(gfx, 8, px + 171 - 57 + dot * 8, splashY);
                    }
                }
                return;
            }
            case 8:
                if (visible) {
                    drawSprite(gfx, 0x104, px,
                            py
                            + ((!levelFailed && layoutCenterX > 0) ? 0 : sin(((switchFrom <= 0 && !isPaused()) ? frameCounter * 6 : 0) & 0x1FF, 4))
                            - 40 - 60, 0);
                    return;
                }
                break;
            case 9: {
                if (!forceDraw && (extra <= 0 || backPass)) {
                    break;
                }
                Command.nextId++;
                int row = Command.scramble(Command.nextId) % 3 << 2;
                int tick = (switchFrom <= 0 && !isPaused()) ? frameCounter : 0;
                Command.nextId++;
                // Row is 0, 4 or 8. Within it, four frames each last four ticks, phase-shifted per
                // item by the random term.
                drawSprite(gfx, 0x102, px, py - 46, row + (tick + Command.scramble(Command.nextId) % 512 >> 2) % 4);
                return;
            }
            case 18:
                flip = true;
            case 10:
                if (visible) {
                    drawSprite(gfx, 0x100, px, py - 22, !flip ? 1 : 0);
                    return;
                }
                break;
            case 11:
                if (visible) {
                    drawSprite(gfx, 0x106, px, py - 16, 0);
                    return;
                }
                break;
            case 19:
                flip = true;
            case 12:
                if (visible) {
                    drawSprite(gfx, 0xFF, px, py - 36, !flip ? 1 : 0);
                    return;
                }
                break;
            case 13:
                if (visible) {
                    drawSelectedPage(gfx, 0, px, 0);
                    return;
                }
                break;
            case 14:
                if (visible) {
                    drawSelectedPage(gfx, 1, px, 0);
                    return;
                }
                break;
            case 15:
                if (visible) {
                    drawSelectedPage(gfx, 2, px, 0);
                    return;
                }
                break;
            case 16:
                if (visible) {
                    int id = scrollRange;
                    // These screens suppress page 3 even when visible.
                    if (id != 174 && id != 173 && id != 190 && id != 185) {
                        drawSelectedPage(gfx, 3, px, 0);
                    }
                    return;
                }
                break;
            case 17: {
                // The counter advances before the skip test, so it moves by two per call even when
                // nothing is drawn.
                Command.nextId++;
                int row = Command.scramble(Command.nextId) % 3 << 2;
                int tick = (switchFrom <= 0 && !isPaused()) ? frameCounter : 0;
                Command.nextId++;
                int frame = row + (tick + Command.scramble(Command.nextId) % 512 >> 2) % 4;
                if (!forceDraw && (extra <= 0 || backPass)) {
                    break;
                }
                drawSprite(gfx, 0x101, px, py - 46, frame);
                return;
            }
            case 21:
                if (visible) {
                    drawSprite(gfx, 0x107, px, py - 18);
                    return;
                }
                break;
            case 23:
                flip = true;
            case 22: {
                if (!backPass && !forceDraw) {
                    break;
                }
                gfx.setColor(5545392);
                // The id evaluates to 0x100.
                drawSprite(gfx, 0x100 + 2 + 0xFE - 0x100, px, py - 10 - 9, !flip ? 1 : 0);
                // The column fills from just below the cap down to RectLayout.rect21H.
                gfx.fillRect(px, py - 10, 47, RectLayout.rect21H - (py - 10));
                break;
            }
            case 26: {
                if (!forceDraw && (extra <= 0 || backPass)) {
                    break;
                }
                Command.nextId++;
                int row = Command.scramble(Command.nextId) % 3 << 2;
                int tick = (switchFrom <= 0 && !isPaused()) ? frameCounter : 0;
                Command.nextId++;
                drawSprite(gfx, 0x103, px, py - 46, row + (tick + Command.scramble(Command.nextId) % 512 >> 2) % 4);
                return;
            }
            case 27: {
                if (!forceDraw && (extra <= 0 || backPass)) {
                    break;
                }
                Command.nextId++;
                int row = Command.scramble(Command.nextId) % 3 << 2;
                int tick = (switchFrom <= 0 && !isPaused()) ? frameCounter : 0;
                Command.nextId++;
                int frame = row + (tick + Command.scramble(Command.nextId) % 512 >> 2) % 4;
                // Clipping at py cuts the frame drawn 23 px above it off at the item's base line.
                setClipRect(gfx, 0, 0, screenWidth, py);
                Command.nextId++;
                drawSprite(gfx, 0x101 + Command.scramble(Command.nextId) % 2, px, py - 23, frame);
                setClipRect(gfx, 0, 0, screenWidth, screenHeight);
                return;
            }
            default:
                break;
        }
    }

    public static final void drawFadeOverlay() {
        // Alpha ramps 8 per tick since the cooldown and is capped at 50. Shifted by 25 it lands in
        // the top byte doubled: 50 becomes 0x64000000, about 100 of 255 over black.
        int alpha = (frameCounter - switchFrom) << 3;
        if (50 < alpha) {
            alpha = 50;
        }
        fillTranslucentRect(graphics, 0, 0, screenWidth, screenHeight, (alpha << 25) | 0);
    }

    public static final void renderScene(boolean drawHudLayer, boolean skipBackdrop, boolean primary, boolean showDetails, boolean showCursor, boolean fullRefresh) {
        if (defaultX != 1) {
            graphics.drawImage(backgroundImage, musicVolume, effectVolume, 20);
        }
        if (!skipBackdrop) {
            // Pausing comes before refreshScreen, and the backdrop is drawn after the refresh so
            // it lies over the scene.
            setPaused(true, false);
        }
        refreshScreen(fullRefresh, primary, skipBackdrop);
        if (!skipBackdrop) {
            drawBackdrop(graphics);
        }
        if (isInputBlocked()) {
            Command.dispatchPlayback();
        }
        // HUD is drawn last so it stays on top.
        if (drawHudLayer) {
            drawHud(primary, showCursor, showDetails, false);
        }
    }

    public static void drawCenteredText(boolean entering, String str) {
        int timer = clock.elapsedMs - stateTimer;
        int timer2 = stateDeadline - stateTimer;
        if (timer > timer2) {
            timer = timer2;
        }
        int textWidth = textWidth(0, str);
        int halfWidth = screenWidth >> 1;
        // Entering slides from half a width right to rest at 0. Leaving moves left and is pushed
        // fully off screen after 256 ms.
        int slideX = entering ? ((timer > 256) ? 0 : (halfWidth - sin(timer >> 1, halfWidth))) : ((timer > 256) ? (-screenWidth) : (-sin(timer >> 1, halfWidth)));
        long bannerRect = RectLayout.rect52;
        int textX = slideX + halfWidth - (textWidth >> 1);
        int spanH = ((int)bannerRect & 0xFFFF);
        int spanW = ((int)(bannerRect >> 16) & 0xFFFF);
        int originY = ((int)(bannerRect >> 32) & 0xFFFF) - offsetY;
        // The slide offset moves only the translation; the clip stays on the banner rectangle.
        pushDrawState((((int)(bannerRect >> 48) & 0xFFFF) - offsetX) + textX, originY + 0, spanW, spanH, (((int)(bannerRect >> 48) & 0xFFFF) - offsetX), originY);

        drawTextAligned(0, str, 6);

        stackTop -= 2;
        int dy = stack[--stackTop];
        int dx = stack[--stackTop];
        int tyOff = stack[--stackTop];
        int txOff = stack[--stackTop];
        screenHeight = stack[stackTop - 1];
        screenWidth = stack[stackTop - 2];
        graphics.translate(-txOff, -tyOff);
        setClipRect(graphics, 0, 0, screenWidth, screenHeight);
        offsetX -= dx;
        offsetY -= dy;
    }

    public static final void showPopup(String msg) {
        // Nothing is shown until isReady2 holds.
        if (isReady()) {
            drawSoftKeys(msg, true, false, false);
        }
    }

    public static final void showDialog(String msg) {
        drawMainScreen();
        drawSoftKeys(msg, false, false, false);
    }
}
