import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class AppTHQplay extends MIDlet implements Runnable {

  /**
   * Draws the soft-key bar. A transition first paints the background: the animated frame when
   * muted, plain white otherwise. Every draw state pushed inside must be popped before the final
   * setClipRect, or screen size, translation and offsets stay shifted.
   */
  public static final void drawSoftKeys(String leftKey, boolean isTransition, boolean isButtonPressed, boolean isButton3Pressed) {
    if (isTransition) {
      if (levelFinished) {
        int offset = 0;
        if (!isPaused()) {
          // Triangle wave over 0..999. frameCounter 600 gives 1200, which folds to 1999 - 1200 = 799.
          // While paused the frame stays at 0.
          offset = (frameCounter << 1) % 2000;
          if (offset > 999) {
            offset = 1999 - offset;
          }
        }
        drawFrame(offset, true, false, false);
      } else {
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
      }
    }
    // Only pages 34, 24 and 40 get a vertical focus. It is the larger of header height and
    // orientation width, less panelOffset. With header 40, width 30 and panelOffset 10 it is 30;
    // on other pages it is 0.
    int focusY = scrollRange == 34 || scrollRange == 24 || scrollRange == 40
        ? (RectLayout.rect139Y + RectLayout.rect139H > (musicEnabled ? RectLayout.rect47Y : RectLayout.rect104Y)
            ? RectLayout.rect139Y + RectLayout.rect139H
            : (musicEnabled ? RectLayout.rect47Y : RectLayout.rect104Y)) - RectLayout.rect104Y
        : 0;
    // Same button-state selection as the setClipRect call at the end, so frame and clip match.
    drawPackedFrame(
        isButtonPressed ? (isButton3Pressed ? RectLayout.rect73 : RectLayout.rect18) : RectLayout.rect104,
        focusY);
    if (!isButtonPressed) {
      drawText(RectLayout.rect107, leftKey, 0, 0);
    }

    int screen = scrollRange;
    String value;
    String str;
    if (!RectLayout.swapped || isPaused()) {
      passThrough(RectLayout.rect5);
      passThrough(RectLayout.rect79);
      int state = getScreenValue(getLastSelected());
      value = getLeftKeyLabel();
      // States whose top four bits are 2 or 1 swap the left label for strings[57].
      if ((state & 0xF0000000) == 536870912
          || (state & 0xF0000000) == 268435456) {
        value = strings[57];
      }
      str = getRightKeyLabel();
      drawTextAligned(1, value, 6);
      if (screen == 99 || (screen == 157 && !levelPaused)) {
        drawSprite(
            graphics,
            285,
            screenWidth - 15,
            (screenHeight >> 1) - 3,
            0);
      } else {
        drawTextAligned(1, str, 10);
      }
      // pop the two saved draw states
      {
        // Each pop drops two entries, then reads dy, dx, ty, tx downward. Screen size comes from
        // the two entries just below, which stay on the stack. Two pops here balance the two
        // states pushed before this method.
        stackTop -= 2;
        int savedDy = stack[--stackTop];
        int savedDx = stack[--stackTop];
        int savedTy = stack[--stackTop];
        int savedTx = stack[--stackTop];
        int savedHeight = screenHeight = stack[stackTop - 1];
        int savedWidth = screenWidth = stack[stackTop - 2];
        graphics.translate(-savedTx, -savedTy);
        setClipRect(graphics, 0, 0, savedWidth, savedHeight);
        offsetX -= savedDx;
        offsetY -= savedDy;
      }
      {
        stackTop -= 2;
        int savedDy = stack[--stackTop];
        int savedDx = stack[--stackTop];
        int savedTy = stack[--stackTop];
        int savedTx = stack[--stackTop];
        int savedHeight = screenHeight = stack[stackTop - 1];
        int savedWidth = screenWidth = stack[stackTop - 2];
        graphics.translate(-savedTx, -savedTy);
        setClipRect(graphics, 0, 0, savedWidth, savedHeight);
        offsetX -= savedDx;
        offsetY -= savedDy;
      }
    } else {
      long rect = RectLayout.rect21;
      // bannerPanel packs four 16-bit fields: bits 0-15, 16-31, 32-47 and 48-63. Each is masked
      // with 65535, so it reads as unsigned.
      int clipX = (int) rect & 65535;
      int clipY = (int) (rect >> 16) & 65535;
      int clipW = (int) (rect >> 32) & 65535;
      int clipH = (int) (rect >> 48) & 65535;
      pushDrawState(0 + (clipH - offsetX),
          0 + (clipW - offsetY), clipY,
          clipX, clipH - offsetX, clipW - offsetY);
      str = getRightKeyLabel();
      if (screen == 99) {
        drawSprite(
            graphics,
            285,
            screenWidth - 15,
            (RectLayout.rect41H >> 1) - 3,
            0);
      } else {
        drawTextAligned(1, str, 24);
      }
      // pop the saved draw state
      {
        stackTop -= 2;
        int savedDy = stack[--stackTop];
        int savedDx = stack[--stackTop];
        int savedTy = stack[--stackTop];
        int savedTx = stack[--stackTop];
        int savedHeight = screenHeight = stack[stackTop - 1];
        int savedWidth = screenWidth = stack[stackTop - 2];
        graphics.translate(-savedTx, -savedTy);
        setClipRect(graphics, 0, 0, savedWidth, savedHeight);
        offsetX -= savedDx;
        offsetY -= savedDy;
      }
      rect = RectLayout.rect21;
      clipX = (int) rect & 65535;
      clipY = (int) (rect >> 16) & 65535;
      clipW = (int) (rect >> 32) & 65535;
      clipH = (int) (rect >> 48) & 65535;
      // Same rectangle as the first push, but the second argument is two pixels larger.
      pushDrawState(0 + (clipH - offsetX),
          (clipW - offsetY) + 2, clipY,
          clipX, clipH - offsetX, clipW - offsetY);
      int state = getScreenValue(getLastSelected());
      if ((state & 0xF0000000) != 536870912
          && (state & 0xF0000000) != 268435456) {
        value = getLeftKeyLabel();
      } else {
        value = strings[57];
      }
      drawTextAligned(1, value, 40);
      {
        stackTop -= 2;
        int savedDy = stack[--stackTop];
        int savedDx = stack[--stackTop];
        int savedTy = stack[--stackTop];
        int savedTx = stack[--stackTop];
        int savedHeight = screenHeight = stack[stackTop - 1];
        int savedWidth = screenWidth = stack[stackTop - 2];
        graphics.translate(-savedTx, -savedTy);
        setClipRect(graphics, 0, 0, savedWidth, savedHeight);
        offsetX -= savedDx;
        offsetY -= savedDy;
      }
    }
    // Clip uses the same selection as the frame drawn above, plus the focus offset.
    setClipRect(isButtonPressed
        ? (isButton3Pressed ? RectLayout.rect56 : RectLayout.rect86) : RectLayout.rect138,
        isButtonPressed ? (isButton3Pressed ? RectLayout.rect161 : RectLayout.rect12)
            : RectLayout.rect97,
        isButtonPressed ? (isButton3Pressed ? RectLayout.rect162 : RectLayout.rect102)
            : RectLayout.rect120,
        focusY);
  }
  /**
   * Builds a menu summary string (available slot names).
   * @param selectedIndex index of the selected item
   * @param showAll whether to show all items
   * @return the formatted string
   */
  public static String buildMenuText(int selectedIndex, boolean showAll) {
    // Walks all 16 entries in table 11, in column 15 + layoutCenterX * 4 + softKeyRightX. A negative value
    // means the entry is absent and it is not counted.
    int count = 0;
    for (int entry = 0; entry < 16; entry++) {
      int value =
          getDataValue(
              11, entry, 15 + layoutCenterX * 4 + softKeyRightX);
      if (value < 0) {
        continue;
      }
      // With showAll, only entries whose recordTable cell is 0 are listed. Without it, every present
      // entry counts, and only the selectedIndex-th one is returned.
      if (!showAll || recordTable[entry][value] == 0) {
        if (showAll || selectedIndex == count) {
          numberBuffer.setLength(0);
          numberBuffer.append(strings[155]);
          numberBuffer.append(" ");
          numberBuffer.append(161 + entry < 0
              ? null : strings[161 + entry]);
          // The first listed entry gets "||", later ones in showAll mode get "|", and the
          // single-entry form always gets "||". textBuffer is not cleared here, so earlier
          // contents lead the result.
          if (count != 0 && showAll) {
          } else {
            textBuffer.append('|');
          }
          textBuffer.append('|');
          textBuffer.append(" - ");
          textBuffer.append(numberBuffer.toString());
          if (!showAll) {
            return textBuffer.toString();
          }
        }
        count++;
      }
    }
    return textBuffer.toString();
  }
  /**
   * Reads the cheat flag from the JAD.
   */
  public static final void readEnableCheats() {
    // Read from the application descriptor. A missing property disables cheats. The value must be
    // exactly "TRUE" after trimming, and case counts.
    String cheats =
        ((MIDlet) midlet).getAppProperty("Enable-Cheats");
    leftPressed =
        cheats != null && "TRUE".equals(cheats.trim());
  }
  /**
   * Handle cheat codes.
   * If allowed, applies effects based on the code.
   * @param code numeric cheat code
   */
  public static void handleCheatCode(int code) {
    // Every code is ignored unless cheats were enabled from the descriptor.
    if (!leftPressed) {
      return;
    }
    int screen = scrollRange;
    // Each known code sets rightPressed, even when its page check fails and nothing else changes.
    // Unknown codes return without touching it. Codes that break instead of returning act on any
    // page.
    switch (code) {
      case 4369:
        if (screen == 99) {
          setPendingText(strings[23]);
        }
        rightPressed = true;
        return;
      case 4626:
        if (screen == 57) {
          for (int i = 0; i < 3; i++) {
            flagBytes[i] = 1;
          }
        }
        rightPressed = true;
        return;
      case 4660:
        if (screen == 99) {
          score += 1000;
        }
        rightPressed = true;
        return;
      case 4883:
        if (screen == 157) {
          // Fills all four rows of five cells with the filled state.
          for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 5; j++) {
              boardState[i][j] = 2;
            }
          }
          setPendingAction(71);
        }
        rightPressed = true;
        return;
      case 5256:
        upPressed = !upPressed;
        break;
      case 13107:
        if (screen == 157) {
          // Fills only the current page's row.
          for (int i = 0; i < 5; i++) {
            boardState[softKeyRightX][i] = 2;
          }
          checkHigh = 1;
          doneFlags[softKeyRightX] = 1;
          unlockStageItems(-1);
          setPendingAction(72);
        }
        rightPressed = true;
        return;
      case 25700:
        mirrored += 5000;
        break;
      case 30583:
        if (screen == 99) {
          downPressed = !downPressed;
        }
        rightPressed = true;
        return;
      case 30995:
        fillFlags();
        break;
      case 33830:
        if (screen == 99 && hintIndex != 0) {
          int next = getNextItemIndex();
          if (next == 2
              || next == 3
              || (softKeyRightX == 1 && next > 3)) {
            gameOverFlag = true;
          }
          score = actionTimer;
          setPendingText(strings[24]);
        }
        break;
      default:
        return;
    }
    rightPressed = true;
  }
  /**
   * Returns the elapsed time of the gameplay stopwatch.
   * @return the tick value
   */
  public static final int getTick() {
    return levelClock.elapsedMs;
  }
  /**
   * Update loop for gameplay.
   * Spawns effects, advances them, and checks win/lose.
   */
  public static void updateGame() {
    // Update the stopwatch before reading, so this frame sees the new elapsed time.
    levelClock.update();
    int now = levelClock.elapsedMs;
    // The first 2000 ms count as running; win and lose checks start after that.
    introDone = now < 2000;
    // Every 128 ticks a tick is scheduled, unless overlayAlpha is 2. In that case the tick falls
    // through to the 32-tick branch, since the branches are exclusive.
    if ((frameCounter & 127) == 0 && overlayAlpha != 2) {
      Command.scheduleTick(3);
    } else if ((frameCounter & 31) == 0) {
      // Random x in the middle half of the screen, scaled by 49152 / 16 = 3072. With width 240 and
      // offset 40: (60 + 40) * 49152 / 16 = 307200. Needs screenWidth of at least 2, or the modulo
      // divides by zero.
      int wx =
        ((screenWidth >> 2)
            + Math.abs(Stopwatch.nextRandom())
                % (screenWidth >> 1))
            * 49152
        / 16;
      // Needs textScroll of at least 4, or textScroll >> 2 is zero and the modulo throws.
      int wy =
        (textLines
            + Math.abs(Stopwatch.nextRandom())
                % (textScroll >> 2))
            * 49152
        / 16;
      Command.scheduleRelease(wx, wy, 256);
    } else if ((frameCounter & 3) == 0) {
      Command.scheduleResume(overlayAlpha == 0 ? 6 : 2);
    }
    // Delta must be taken before sequence is overwritten below. Slots are advanced from the last
    // one down.
    int delta = now - Command.sequence;
    int idx = Command.count;
    while (--idx >= 0) {
      Command.slots[idx].advance(delta);
    }
    Command.sequence = now;
    boolean timeUp = isSpecialText();
    if (!introDone) {
      // bonus is not moved here, so once 2600 ms pass this fires every frame.
      if (now - bonus > 2600 || timeUp) {
        levelTime++;
        // Reads as (!levelPaused && hintIndex != 0) || levelTime != 1. In replay or free mode, the
        // first bonus point shows strings[142] instead of updating the page.
        if (!levelPaused && hintIndex != 0 || levelTime != 1) {
          switch (softKeyRightX) {
            case 0:
              updateUnits(timeUp);
              break;
            case 1:
              updateGame(timeUp);
              break;
            case 2:
              updateGame2(timeUp);
              break;
            case 3:
              updateMotion(timeUp);
              break;
          }
        } else {
          setPendingText(strings[142]);
        }
      }
      int state = lastInput;
      // Stop once the strings[24] alert is already pending, so it is not raised again.
      if (scoreText != null
          && scoreText.equals(strings[24])) {
        return;
      }
      // If time remains, time is up, or the state is not 2, 3 or special, the alert is shown only
      // when state >= 0, score >= actionTimer and state is outside 2..3. Otherwise a special state
      // below actionTimer shows strings[23], and any other state sets gameOverFlag.
      if (getRemainingTime() > 0 || timeUp
          || (state != 2 && state != 3 && !isSpecialStage(state))) {
        if (state < 0 || score < actionTimer) {
          return;
        }
        if (state >= 2 && state <= 3) {
          return;
        }
      } else {
        if (isSpecialStage(state)
            && score < actionTimer) {
          setPendingText(strings[23]);
          return;
        }
        gameOverFlag = true;
      }
      setPendingText(strings[24]);
    }
  }
  /**
   * Starts gameplay.
   */
  public static void startLevel() {
    // Stopwatch starts before the stage loads, so loading time counts as elapsed.
    levelClock.resume();
    defaultX = 1;
    Command.ensureInit();
    loadStage(softKeyRightX);
    drawFrameWithFlags(false, false);
    actionQueued = false;
  }
  /**
   * Pause the game loop.
   */
  public static void pauseLevel() {
    levelClock.pause();
    defaultX = 2;
    // Remembers the tick at which play paused.
    switchFrom = frameCounter;
    checkReady();
  }
  /**
   * Restarts the current stage and clears the timers.
   */
  public static void restartLevel() {
    // Unlike startGame, this skips Command.ensureInit and prepareScene.
    levelClock.resume();
    defaultX = 1;
    loadStage(softKeyRightX);
    switchFrom = 0;
    startTime = 0L;
    lastTickTime = 0L;
    frameNano = 0L;
  }
  /**
   * Stops gameplay.
   */
  public static void exitToMenu() {
    levelClock.reset();
    defaultX = 0;
    // Drops every scheduled command slot without advancing them.
    Command.count = 0;
    if (!actionQueued) {
      drawFrame(false);
    }
    actionQueued = false;
    actionDone = true;
    switchFrom = 0;
    introDone = false;
    resetCombo();
  }
  /**
   * @return true if the loaded flag is set; false if clear
   */
  public static boolean isFlagSet() { return levelStarted; }
  /**
   * Toggles a game/UI setting.
   */
  public static void toggleOption() {
    // Sets the flag from paused2 rather than inverting levelStarted.
    levelStarted = !paused2;
    clearSlotState();
    setSoundMode((byte)layoutCenterX);
  }
  /**
   * Resets the state for a new game from the first page.
   */
  public static void resetStage2() {
    // Slot state is cleared only when not already muted. The scene is rebuilt only on first entry
    // or after a level change.
    if (!levelFinished) {
      clearSlotState();
    }
    levelFinished = true;
    levelPaused = false;
    softKeyRightX = 0;
    if (!levelFailed || showIntro) {
      levelFailed = true;
      setSoundMode((byte)0);
      drawFrame(false);
    }
    levelScores = null;
    levelTimes = null;
    clearKeyEdges();
    levelFailed = true;
    showIntro = false;
  }
  /**
   * Starts replay playback.
   */
  public static void startReplay() { levelPaused = true; unlockedLevels = 0; selectedLevel = 0; levelCount = 0; }
  /**
   * @return true if replay is active; otherwise false
   */
  public static boolean isReplaying() { return levelPaused; }
  /**
   * Fills a rectangle, clipped to the current clip, with an ARGB color.
   */
  public static final void fillTranslucentRect(Graphics graphics, int x, int y, int width, int height, int argb) {
    int translateX = graphics.getTranslateX();
    int translateY = graphics.getTranslateY();
    // Work in absolute coordinates so the rectangle can be compared with the clip.
    graphics.translate(-translateX, -translateY);
    int left = x + translateX;
    int top = y + translateY;
    int clipX = graphics.getClipX();
    int clipY = graphics.getClipY();
    int clipWidth = graphics.getClipWidth();
    int clipHeight = graphics.getClipHeight();
    int clipRight = clipWidth + clipX;
    int clipBottom = clipHeight + clipY;
    int right = left + width;
    int bottom = top + height;
    // No overlap with the clip: only the translation is restored.
    if (left < clipRight && top < clipBottom && right > clipX && bottom > clipY) {
      if (left < clipX) {
        left = clipX;
      }
      if (top < clipY) {
        top = clipY;
      }
      if (right > clipRight) {
        right = clipRight;
      }
      if (bottom > clipBottom) {
        bottom = clipBottom;
      }
      int fillWidth = right - left;
      int fillHeight = bottom - top;
      // The full-screen clip is set around the direct fill, then the saved clip is restored.
      setClipRect(graphics, 0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
      DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
      // drawn as two triangles so the color's alpha is applied
      if (fillWidth > 1 && fillHeight > 1) {
        // Triangles start at left - 1, one pixel left of the clipped rectangle. Sizes of 1 or less
        // draw nothing.
        directGraphics.fillTriangle(left - 1, top, left + fillWidth, top, left + fillWidth, top + fillHeight, argb);
        directGraphics.fillTriangle(left - 1, top, left + fillWidth, top + fillHeight, left - 1, top + fillHeight, argb);
      }
      setClipRect(graphics, clipX, clipY, clipWidth, clipHeight);
      graphics.translate(translateX, translateY);
      return;
    }
    graphics.translate(translateX, translateY);
  }
  /**
   * @return the integer value
   */
  public static int getSpriteRows() { return 3; }
  /**
   * @return the integer value
   */
  public static int getSpriteCols() { return 4; }
  /**
   * @return the integer value
   */
  public static int getTileRows() { return 5; }
  /**
   * @return the integer value
   */
  public static int getTileCols() { return 5; }
  /**
   * @return the integer value
   */
  public static int getPanelRows() { return 3; }
  /**
   * @return the integer value
   */
  public static int getPanelCols() { return 4; }
  /**
   * @return the integer value
   */
  public static int getBorderSize() { return 2; }


  /**
   * Returns a description line from the strings table.
   * @param index index of the resource
   * @return the text, or null if unavailable
   */
  public static String getDescriptionText(int index) {
    // Closed stages all map to strings[152]. index must keep 259 + index below 351, the table
    // length.
    int idx = isStageOpen(index) ? 259 + index : 152;
    return idx < 0 ? null : strings[idx];
  }
  /**
   * Returns a label string for the specified id.
   * @param id item id
   * @return the readable label
   */
  public static String getLabelText(int id) {
    // The idx < 0 guard only catches negative ids. Ids past the end of the 351-entry table throw.
    int idx = 134 + id;
    return idx < 0 ? null : strings[idx];
  }
  /**
   * Formats index+2 as text.
   * @param row row index
   * @return the formatted string
   */
  public static String formatIndexPlusTwo(int row) {
    int value = 2 + row;
    textBuffer.setLength(0);
    textBuffer.append(value);
    return textBuffer.toString();
  }
  /**
   * Formats the count value +2.
   * @param count number of items or entries
   * @return the formatted string
   */
  public static String formatCountPlusTwo(int count) {
    int value = 2 + count;
    textBuffer.setLength(0);
    textBuffer.append(value);
    return textBuffer.toString();
  }
  /**
   * Returns display name for an item.
   * @param id item id
   * @return the text, or null if unavailable
   */
  public static String getNameText(int id) {
    int idx = 243 + id;
    return idx < 0 ? null : strings[idx];
  }
  /**
   * Returns a title/header string for a section.
   * @param id item id
   * @return the text, or null if unavailable
   */
  public static String getTitleText(int id) {
    int idx = 246 + id;
    return idx < 0 ? null : strings[idx];
  }
  /**
   * Returns a hint string for the mode.
   * @param id item id
   * @return the text, or null if unavailable
   */
  public static String getHintText(int id) {
    int idx = 250 + id;
    return idx < 0 ? null : strings[idx];
  }
  /**
   * Save backup V.
   */
  public static void backupV() { playerDirection = (byte)softKeyLeftX; }
  /**
   * Save backup W.
   */
  public static void backupW() { playerAction = (byte)softKeyRightX; }
  /**
   * Save backup X.
   */
  public static void backupXPos() { playerAnim = (byte)softKeyY; }
  /**
   * Save backup Y.
   */
  public static void backupYPos() { playerHealth = (byte)softKeyHeight; }
  /**
   * Restore backup V.
   */
  public static void restoreV() { softKeyLeftX = playerDirection; }
  /**
   * Restore backup W.
   */
  public static void restoreW() { softKeyRightX = playerAction; }
  /**
   * Restore backup X.
   */
  public static void restoreXPos() { softKeyY = playerAnim; }
  /**
   * Restore backup Y.
   */
  public static void restoreYPos() { softKeyHeight = playerHealth; }
  /**
   * @return true if the special state is active; otherwise false
   */
  public static boolean hasSpecialState() { return isTimerActive(); }
  /**
   * Rebuilds the menu layout while the flag is set.
   */
  public static void refreshCheats() { if (paused2) { laneSwitching = true; buildMenuLayout(); laneSwitching = false; } }
  /**
   * @return true if timer active is active; otherwise false
   */
  public static final boolean isTimerActive() { return layoutBottom != 0; }
  /**
   * @return true if free mode is active; otherwise false
   */
  public static boolean isFreeMode() { return hintIndex == 0; }
  /**
   * Returns true if all slots are filled.
   * @return true if all slots filled is active; otherwise false
   */
  public static boolean allSlotsFilled() {
    // With paused2 set only row 0 must be filled; otherwise all four rows.
    if (paused2) { return isRowFilled(0); }
    for (int i = 0; i < 4; i++) { if (!isRowFilled(i)) { return false; } }
    return true;
  }
  /**
   * Returns true if a row is fully filled.
   * @param row row index
   * @return true if row filled is active; otherwise false
   */
  public static boolean isRowFilled(int row) {
    // Cell states: 0 empty, 1 marked, 2 filled. Only 2 counts as filled.
    for (int j = 0; j < 5; j++) { if (boardState[row][j] != 2) { return false; } }
    return true;
  }
  /**
   * @return true if final stage is active; otherwise false
   */
  public static boolean isFinalStage() { return layoutCenterX == 3; }
  /**
   * @return true if board complete is active; otherwise false
   */
  public static boolean isBoardComplete() { return allSlotsFilled(); }
  /**
   * Update the best score if current score is higher.
   * @return true if high score is updated; otherwise false
   */
  public static boolean updateHighScore() {
    // Strictly greater, so a tie does not replace the stored best for this page.
    if (score > cornerColors[softKeyRightX]) { cornerColors[softKeyRightX] = score; return true; }
    return false;
  }
  /**
   * Returns current replay step index.
   * @return the integer value
   */
  public static final int getReplayIndex() { return levelPaused ? selectedLevel + 1 : 0; }
  /**
   * Returns current score value.
   * @return the integer value
   */
  public static final int getCurrentScore() { return hintIndex == 0 || levelPaused ? score : 0; }
  /**
   * Starts a new round.
   */
  public static void startRound() {
    int numLines;
    hintsEnabled = false;
    int v = getCurrentScore();
    if (!levelPaused) {
      hintTimer = mirrored + v;
      // Never below 1: a score of 30 gives 1, a score of 100 gives 5.
      currentLevel = Math.max(1, v / 20);
      hintVisible = isLevelUnlocked(getNextItemIndex());
      if (hintVisible) {
        // First empty slot 1 or 2 maps to level 0, and 3 or 4 to level 1. Slot 0 gives -1 and a
        // full row gives -1 as well; both become level 2.
        int level = (findEmptySlot() - 1) >> 1;
        if (level < 0) { level = 2; }
        hintsEnabled = isStageItemLocked(level);
        if (hintsEnabled) { unlockStageItems(level); }
      }
      if (hintVisible) {
        // A marked cell must exist on the current page; -1 would index out of range.
        numLines = findMarkedSlot();
        boardState[softKeyRightX][numLines] = 2;
        return;
      }
    } else {
      int idx = getReplayIndex() - 1;
      // Replay adds the score to the current step's entry.
      levelScores[idx] += v;
    }
  }
  /**
   * @return true if row limit reached is active; otherwise false
   */
  public static boolean hasReachedRowLimit() { return selectedLevel + 1 >= softKeyLeftX + 2; }
  /**
   * @return true if column limit reached is active; otherwise false
   */
  public static boolean hasReachedColLimit() { return levelCount + 1 >= softKeyY + 2; }
  /**
   * @return true if last page is active; otherwise false
   */
  public static boolean isLastPage() { return softKeyRightX >= 3; }
  /**
   * Resets the row index.
   */
  public static void resetRowPos() { selectedLevel = 0; }
  /**
   * Resets the column index.
   */
  public static void resetColPos() { levelCount = 0; }
  /**
   * Resets the page index.
   */
  public static void resetPage() { softKeyRightX = 0; }
  /**
   * Increment row index.
   */
  public static void incrementRowPos() { selectedLevel++; }
  /**
   * Increment column index.
   */
  public static void incrementColPos() { levelCount++; }
  /**
   * Moves to the next page, wrapping after the fourth.
   */
  public static void nextPage() { softKeyRightX = (softKeyRightX + 1) % 4; }
  /**
   * Advances the stage and marks it as seen.
   */
  public static void advanceTutorial() {
    // The flag index is clamped to 2, so stages 2 and up share one flag. The flag is read before
    // it is set, so outroDone is true only on first arrival, and only below stage 3.
    layoutCenterX++;
    int idx;
    outroDone = flagBytes[(2 < (idx = layoutCenterX) ? 2 : idx)] == 0 && layoutCenterX < 3;
    flagBytes[(2 < (idx = layoutCenterX) ? 2 : idx)] = 1;
  }
  /**
   * Resets game state to defaults.
   */
  public static void resetBoard() { clearBoard(); levelStarted = false; }
  /**
   * Clears the board and the done flags.
   */
  public static final void clearBoard() {
    int i = 0;
    // Clearing the board also zeroes mirrored.
    mirrored = 0;
    while (i < 4) {
      for (int j = 0; j < 5; j++) {
        boardState[i][j] = 0;
      }
      i++;
    }
    for (i = 0; i < 4; i++) {
      doneFlags[i] = 0;
    }
  }
  /**
   * @return true if current row filled is active; otherwise false
   */
  public static boolean isCurrentRowFilled() { return isRowFilled(softKeyRightX); }
  /**
   * @return true if can advance row is active; otherwise false
   */
  public static boolean canAdvanceRow() {
    // A row with no empty cell costs 0, so this passes whenever the row is not fully filled.
    return mirrored >= findEmptySlotCost() && !isRowFilled(softKeyRightX);
  }
  /**
   * Returns the cost of the first empty slot on the current page.
   * @return the integer value
   */
  public static final int findEmptySlotCost() {
    for (int i = 0; i < 5; i++) {
      if (boardState[softKeyRightX][i] == 0) {
        // Cost comes from table 12, indexed by slot and stage.
        return getDataValue(12, i, 0 + layoutCenterX);
      }
    }
    return 0;
  }
  /**
   * Finds the first empty slot index.
   * @return the integer value
   */
  public static final int findEmptySlot() {
    for (int i = 0; i < 5; i++) {
      if (boardState[softKeyRightX][i] == 0) {
        return i;
      }
    }
    return -1;
  }
  /**
   * Finds the first marked slot index.
   * @return the integer value
   */
  public static final int findMarkedSlot() {
    for (int i = 0; i < 5; i++) {
      if (boardState[softKeyRightX][i] == 1) { return i; }
    }
    return -1;
  }
  /**
   * Finds the first unfilled slot index.
   * @return the integer value
   */
  public static final int findUnfilledSlot() {
    for (int i = 0; i < 5; i++) {
      if (boardState[softKeyRightX][i] != 2) { return i; }
    }
    return -1;
  }
  /**
   * Places a marker on the first empty board cell.
   */
  public static void placeMarker() {
    // Cost is taken before marking, since afterward the first empty slot moves on. The row must
    // have an empty cell, or index -1 throws.
    hintTimer = mirrored - findEmptySlotCost();
    boardState[softKeyRightX][findEmptySlot()] = 1;
    queueToggle(15, 100);
  }
}
