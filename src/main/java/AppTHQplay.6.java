import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class AppTHQplay extends MIDlet implements Runnable
{
  

  /**
  Handles a key input.
  @param keyId id of the key pressed
  @return true if the action of the key handled the result
    */
  public static final boolean handleKeyInput(int keyId)
  {
    // Cleared first, before either early return, so it is reset even when the dialog consumes the
    // key or the slot's condition rejects it.
    pendingStateId = -1;
    // A key matching the entry the dialog is showing only advances the dialog, and the slot table
    // is not consulted.
    if (activeDialog != null && activeDialog.getColorIndex() == keyId) {
      activeDialog.advance();
      syncDialog();
      return true;
    }
    // Remembered so that the result code is applied only when the opcode left the screen in place.
    // If the opcode switched screens, the result code is skipped and the key counts as unhandled.
    int previousScreen = scrollRange;
    int packed;
    // The packed slot holds the condition code in bits 0-7, the opcode in bits 8-15 and the result
    // code from bit 16 up. For example, 0xFFFE2A05 gives condition 5, opcode 42 and result code
    // -2.
    if (!runCondition((packed = slotValue(keyId)) & 0xFF))
    {
      return false;
    }
    
    runOpcode(packed >> 8 & 0xFF);
    
    if (previousScreen == scrollRange)
    {
      // The arithmetic shift keeps the sign, so the negative result codes -1 to -4 survive
      // unpacking.
      return runResultCode(packed >> 16);
    }
    return false;

  }
  
  /**
  Runs the opcode associated with this slot's transition.
  @param opcode the opcode to run
    */
  private static final void runOpcode(int opcode)
  {
    // Opcode 0, the empty cases and any unlisted value do nothing, so a slot may carry a condition
    // and a result code without an action.
    switch (opcode)
    {
    case 1:
      acceptColumnAndInitLevel();
      break;
    case 2:
      collectGarbageOnKey();
      break;
    case 3:
      pressKeyTen();
      break;
    case 4:
      pressKeyZero();
      break;
    case 5:
      acceptColumnAndRefresh();
      break;
    case 6:
      acceptExtendedAndLoad();
      break;
    case 7:
      acceptAndRefreshScreen();
      break;
    case 8:
      pressKeyCodeLegacy();
      break;
    case 9:
      acceptAndLoad();
      break;
    case 10:
      acceptOption();
      break;
    case 11:
      pressKeyEleven();
      break;
    case 12:
      acceptOptionAndLoadFile();
      break;
    case 13:
      resetTimer();
      break;
    case 14:
      acceptColumnAndRefreshScreen();
      break;
    case 15:
      acceptColumnAndSave();
      break;
    case 16:
      acceptState();
      break;
    case 17:
      pressKeyTwo();
      break;
    case 18:
      initTracking();
      break;
    case 19:
      deleteLastChar();
      break;
    case 20:
      
      break;
    case 21:
      handleInput();
      break;
    case 22:
      editSlotName();
      break;
    case 23:
      handleTimerReset();
      break;
    case 24:
      handleTimerRestart();
      break;
    case 25:
      acceptAndClear();
      break;
    case 26:
      
      break;
    case 27:
      
      break;
    case 28:
      
      break;
    case 29:
      redrawAvatar();
      break;
    case 30:
      applySlotName();
      break;
    case 31:
      flushPending();
      break;
    case 32:
      loadSlotPlain();
      break;
    case 33:
      commitSelection();
      break;
    case 34:
      newSlot();
      break;
    case 35:
      backupV();
      break;
    case 36:
      restoreV();
      break;
    case 37:
      finishFrame();
      break;
    case 38:
      backupW();
      break;
    case 39:
      restoreW();
      break;
    case 40:
      loadSlotShadowed();
      break;
    case 41:
      incrementRowPos();
      break;
    case 42:
      restartStage();
      break;
    case 43:
      resetStage();
      break;
    case 44:
      resetBoard2();
      break;
    case 45:
      endStage();
      break;
    case 46:
      resetState();
      break;
    case 47:
      resetCounter();
      break;
    case 48:
      resetStage2();
      break;
    case 49:
      resetPage();
      break;
    case 50:
      midlet.updateEffects();
      break;
    case 51:
      toggleOption();
      break;
    case 52:
      resetBoard();
      break;
    case 53:
      advanceTutorial();
      break;
    case 54:
      startRound();
      break;
    case 55:
      updateLevelStats();
      break;
    case 56:
      placeMarker();
      break;
    case 57:
      resetHealth();
      break;
    case 58:
      resetHealthWithFx();
      break;
    case 59:
      markStageDone();
      break;
    case 60:
      clearPhase();
      break;
    case 61:
      midlet.decreaseHealth();
      break;
    case 62:
      midlet.increaseHealth();
      break;
    case 63:
      midlet.drawSelectionIcon();
      break;
    case 64:
      midlet.handleUpPress();
      break;
    case 65:
      midlet.handleDownPress();
      break;
    case 66:
      backupXPos();
      break;
    case 67:
      restoreXPos();
      break;
    case 68:
      playCueA();
      break;
    case 69:
      playCueB();
      break;
    case 70:
      requestReload();
      break;
    case 71:
      nextPage();
      break;
    case 72:
      releaseSplash();
      break;
    case 73:
      restoreSelection();
      break;
    case 74:
      
      break;
    case 75:
      resetRowPos();
      break;
    case 76:
      incrementColPos();
      break;
    case 77:
      resetColPos();
      break;
    case 78:
      resetBestTimes();
      break;
    case 79:
      
      break;
    case 80:
      handleFrame();
      break;
    case 81:
      saveState();
      break;
    case 82:
      loadState();
      break;
    case 83:
      midlet.openLiveUrl();
      break;
    case 84:
      switchToCurrentLanguage();
      break;
    case 85:
      cycleLanguage();
      break;
    case 86:
      incrementPause();
      break;
    case 87:
      refreshState();
      break;
    case 88:
      applyCurrentHandler();
      break;
    case 89:
      toggleState();
      break;
    case 90:
      enterFirstState();
      break;
    case 91:
      toggleFirstFlag();
      break;
    case 92:
      toggleSecondFlag();
      break;
    case 93:
      restartGame();
      break;
    case 94:
      midlet.applyStateChange();
      break;
    case 95:
      
      break;
    case 96:
      showMenuOne();
      break;
    case 97:
      showMenuTwo();
      break;
    case 98:
      initLoad();
      break;
    case 99:
      midlet.launchGameLink();
      break;
    case 100:
      pauseLevel();
      break;
    case 101:
      resumeLevel();
      break;
    case 102:
      playCueC();
      break;
    case 103:
      clearWaiting();
      break;
    case 104:
      resetAndRequest();
      break;
    case 105:
      clearCounter();
      break;
    case 106:
      backupYPos();
      break;
    case 107:
      restoreYPos();
      break;
    case 108:
      restoreSavedState();
      break;
    case 109:
      updateAndRender();
      break;
    case 110:
      restartLevel();
      break;
    case 111:
      startReplay();
      break;
    case 112:
      pauseGame2();
      break;
    case 113:
      releaseArrays();
      break;
    case 114:
      restartGame2();
      break;
    case 115:
      refreshCheats();
      break;
    case 116:
      acceptAndSwitchLanguage();
      break;
    case 117:
      loadDefaultSelections();
      break;
    case 118:
      resetRecords();
      break;
    case 119:
      sendStartEvent();
      break;
    case 120:
      pressKeyCodeTwo();
      break;
    case 121:
      handleTimerResetWithIndicators();
      break;
    case 122:
      acceptAndReset();
      break;
    case 123:
      midlet.handleSelectKey();
      break;
    case 124:
      midlet.updateSceneAlt();
      break;
    case 125:
      applyUnlockAll();
      break;
    default:
      break;
    }
  }
  
  /**
  Runs the subopcode associated with the current slot.
    */
  private static final void runSubOpcode(int subOpcode)
  {
    // The value 255 marks an empty sub-opcode.
    if (subOpcode == 255)
    {
      return;
    }
    runOpcode(subOpcode);
  }
  
  /**
  Runs the action of the item selected on the current screen.
    */
  private static final void runCurrentAction()
  {
    int selected = spawnTable[scrollRange];
    // The action table turns the selected item into a key id. That key then goes through
    // handleKeyInput, so its condition, opcode and result code all apply.
    handleKeyInput(keyBuffer[selected]);
  }
  
  /**
  Runs the action for the selected item.
  @param actionCode code which determines which action to take
    */
  private static final boolean runResultCode(int actionCode)
  {
    // Code 0 reports the key as unhandled and -3 reports it as handled without acting. Every other
    // code acts and reports it as handled.
    if (actionCode == 0)
    {
      return false;
    }
    if (actionCode == -3)
    {
      return true;
    }
    if (actionCode == -2)
    {
      // The action of the selected item is itself dispatched as a key, so this can lead back into
      // handleKeyInput.
      runCurrentAction();
    }
    else if (actionCode == -1)
    {
      exitApp();
    }
    else if (actionCode == -4)
    {
      // This returns to the screen stored for the current one, and it is the only path that passes
      // true.
      changeScreen(scores[scrollRange], true); 
    }
    else if (actionCode >= 193)
    {
      runScriptAt(actionCode);
    }
    else
    {
      changeScreen(actionCode, false);
    }
    return true;
  }
  
  /**
  Exits the application.
    */
  private static final void exitApp()
  {
    // The screen and selection are reset before the MIDlet is torn down.
    scrollRange = 0;
    clearSelection();
    // notifyDestroyed does not call destroyApp, so the cleanup is called explicitly first.
    midlet.destroyApp(true);
    midlet.notifyDestroyed();
  }
  
  /**
  Runs the first entry of the script whose condition holds.
  @param start starting position of the script
    */
  private static final void runScriptAt(int start)
  {
    // Scripts are numbered from 0, so result code 193 selects the first one and 194 the second.
    // Table 2 gives the script's first row in table 3.
    start -= 193;
    int row = getDataValue(2, start, 0);
    int packed;
    
    // The loop has no bound of its own, so every script must hold a row whose condition passes. A
    // condition byte of 0 always passes, so a last row with it ends the scan.
    for (;; row++)
    {
      if (runCondition((packed = getDataValue(3, row, 0)) & 0xFF))
      {
        runOpcode(packed >> 8 & 0xFF);
        // The logical shift makes the result code non-negative, so script rows cannot use the
        // codes -1 to -4. Unlike in handleKeyInput, the result is applied even when the opcode
        // changed the screen.
        runResultCode(packed >>> 16);
        return;
      }
    }
  }
  
  /**
  Runs the conditional slot.
  @param conditionCode code which determines which conditional to check;
  values above 127 negate the result
    */
  private static final boolean runCondition(int conditionCode)
  {
    // Code 0 and any unlisted code count as true.
    boolean result = true;
    switch (conditionCode & 0x7F)
    {
    case 1:
      result = hasOnlineMode();
      break;
    case 2:
      result = isEmpty();
      break;
    case 3:
      result = isCategoryInRange();
      break;
    case 4:
      result = noCategorySelected();
      break;
    case 5:
      result = needsCloseUp();
      break;
    case 6:
      result = canAddSlot();
      break;
    case 7:
      result = canConfirm();
      break;
    case 8:
      result = canEditCategory();
      break;
    case 9:
      result = isReplaying();
      break;
    case 10:
      result = isFlagSet();
      break;
    case 11:
      result = isCurrentOpen();
      break;
    case 12:
      result = isPaused();
      break;
    case 13:
      result = hasStepFlag();
      break;
    case 14:
      result = consumeTutorialFlag();
      break;
    case 15:
      result = isFreeMode();
      break;
    case 16:
      result = isBoardComplete();
      break;
    case 17:
      result = isFinalStage();
      break;
    case 18:
      result = canAdvanceRow();
      break;
    case 19:
      result = isPlatformReady();
      break;
    case 20:
      result = isCurrentRowFilled();
      break;
    case 21:
      result = isTouchEnabled();
      break;
    case 22:
      result = isMusicOn();
      break;
    case 23:
      result = isSoundOn();
      break;
    case 24:
      result = isCheatEnabled();
      break;
    case 25:
      result = hasReachedRowLimit();
      break;
    case 26:
      result = hasReachedColLimit();
      break;
    case 27:
      result = isLastPage();
      break;
    case 28:
      result = canSave();
      break;
    case 29:
      result = isIdle();
      break;
    case 30:
      result = isSupported();
      break;
    case 31:
      result = setDefaultLanguage();
      break;
    case 32:
      result = isDebugMode();
      break;
    case 33:
      result = isReady();
      break;
    case 34:
      result = isStageUnplayed();
      break;
    case 35:
      result = hasMultiplePlayers();
      break;
    case 36:
      result = hasPendingChange();
      break;
    case 37:
      result = isHandlerFocused();
      break;
    case 38:
      result = isLinkAvailable();
      break;
    case 39:
      result = consumeIntroFlag();
      break;
    case 40:
      result = isInputLocked();
      break;
    case 41:
      result = consumeSelectPress();
      break;
    case 42:
      result = hasSpecialState();
      break;
    case 43:
      result = canContinue();
      break;
    default:
      break;
    }
    // Bit 7 inverts the outcome. For example, 0x83 is the negation of isEarlyLevel, and 0x80 is
    // always false.
    if (conditionCode > 127)
    {
      if (!result)
      {
        return true;
      }
      return false;
    }
    return result;
  }
  
  /** Screen redraw. */
  public static final void paintFrame(Graphics graphics)
  {
    // Taken before the renderable check, so the timeout comparison in tickGame sees the latest
    // reading even on frames that draw nothing.
    stateCounter = clock.elapsedMs;
    if (!needsFullRedraw())
    {
      return;
    }
    paused = false;
    // redrawNeeded takes the value of touched for this paint only and is cleared at the end.
    // touched is reset so the next paint starts from false unless it is set again.
    redrawNeeded = touched;
    touched = false;

    // The common frame is drawn first, the per-screen drawing goes on top of it, and the overlay
    // goes last.
    renderFrame(graphics);
    
    // Screens 0, 11, 12, 36, 125, 129, 155 and 160 have no drawing of their own here.
    switch (scrollRange)
    {
    case 1:
      drawLoadingScreen();
      break;
    case 2:
      drawTimedFadeAlt();
      break;
    case 3:
      drawHighScoreLine();
      break;
    case 4:
      drawGameScreen();
      break;
    case 5:
      drawBackdropDay();
      break;
    case 6:
      drawBackdropNight();
      break;
    case 7:
      drawRankLine();
      break;
    case 8:
      drawBackdropPlain();
      break;
    case 9:
      drawBackdropBright();
      break;
    case 10:
      drawPowerLine();
      break;
    case 13:
      drawMainMenu();
      break;
    case 14:
      paintConfirmScreen();
      break;
    case 15:
      drawGameOnly();
      break;
    case 16:
      drawStatusMessage();
      break;
    case 17:
      paintPlainScreen();
      break;
    case 18:
      drawListSlideIn();
      break;
    case 19:
      drawListLeave();
      break;
    case 20:
      paintPauseScreen();
      break;
    case 21:
      paintPlainScreen();
      break;
    case 22:
      drawSceneAndEffects();
      break;
    case 23:
      paintSlideTitleLeft();
      break;
    case 24:
      paintCounter();
      break;
    case 25:
      paintSlideTitleBack();
      break;
    case 26:
      paintPlainScreen();
      break;
    case 27:
      paintPlainScreen();
      break;
    case 28:
      drawTitleIntro();
      break;
    case 29:
      paintPlainScreen();
      break;
    case 30:
      drawPanelSlideIn();
      break;
    case 31:
      paintPlainScreen();
      break;
    case 32:
      midlet.drawNoticeScreen();
      break;
    case 33:
      paintPlainScreen();
      break;
    case 34:
      paintPlainScreen();
      break;
    case 35:
      paintPlainScreen();
      break;
    case 37:
      drawPanelScrollIn();
      break;
    case 38:
      paintPlainScreen();
      break;
    case 39:
      drawGameScreenScrolled();
      break;
    case 40:
      paintPlainScreen();
      break;
    case 41:
      paintHintScreen();
      break;
    case 42:
      paintPlainScreen();
      break;
    case 43:
      paintPlainScreen();
      break;
    case 44:
      paintPlainScreen();
      break;
    case 45:
      paintPlainScreen();
      break;
    case 46:
      paintPlainScreen();
      break;
    case 47:
      paintPlainScreen();
      break;
    case 48:
      paintPlainScreen();
      break;
    case 49:
      drawEmptyMessage();
      break;
    case 50:
      paintScreen4();
      break;
    case 51:
      drawPanelScrollOut();
      break;
    case 52:
      paintPlainScreen();
      break;
    case 53:
      paintWorldTransition();
      break;
    case 54:
      drawLinkedLine();
      break;
    case 55:
      showHelpTitle();
      break;
    case 56:
      openFinalScreen();
      break;
    case 57:
      paintItemMenuScreen();
      break;
    case 58:
      showHelpPage();
      break;
    case 59:
      drawTimedFade();
      break;
    case 60:
      drawStatusLine2();
      break;
    case 61:
      paintAlternateTitleStatic();
      break;
    case 62:
      paintMessageAlt();
      break;
    case 63:
      drawOptionsMenu();
      break;
    case 64:
      paintTitle();
      break;
    case 65:
      drawHelpScreen();
      break;
    case 66:
      drawAboutScreen();
      break;
    case 67:
      paintAnimatedWaitScreen();
      break;
    case 68:
      drawBackdropFaded();
      break;
    case 69:
      drawScoreLine();
      break;
    case 70:
      paintCounterIdle();
      break;
    case 71:
      paintBlankTextAlt();
      break;
    case 72:
      paintSidePanelSlideIn();
      break;
    case 73:
      paintBackdropDefault();
      break;
    case 74:
      drawBackdropDim();
      break;
    case 75:
      drawTimerLine();
      break;
    case 76:
      paintPlainScreen();
      break;
    case 77:
      paintPlainScreen();
      break;
    case 78:
      resetCommandLabel();
      break;
    case 79:
      applyLabel63();
      break;
    case 80:
      paintResultScreen();
      break;
    case 81:
      paintQuestionScreen();
      break;
    case 82:
      midlet.paintAlternateTitleWithoutSoftKeys();
      break;
    case 83:
      paintPauseOverlay();
      break;
    case 84:
      paintHeaderSlideInWithTitle();
      break;
    case 85:
      paintSidePanelSlideInWithTitle();
      break;
    case 86:
      paintSlideTitleDown();
      break;
    case 87:
      paintHeaderSlideOutWithTitle();
      break;
    case 88:
      paintSidePanelSlideOutWithTitle();
      break;
    case 89:
      drawTitleSlide();
      break;
    case 90:
      paintInfoScreen();
      break;
    case 91:
      drawCreditsScreen();
      break;
    case 92:
      drawSubtitle();
      break;
    case 93:
      paintBlankText();
      break;
    case 94:
      paintPlainScreen();
      break;
    case 95:
      paintPanelSlideOut();
      break;
    case 96:
      clearCommandLabel();
      break;
    case 97:
      drawBonusLine();
      break;
    case 98:
      drawSecondLine();
      break;
    case 99:
      drawDialogA2();
      break;
    case 100:
      showStartNotice();
      break;
    case 101:
      drawMenuSlide();
      break;
    case 102:
      drawOptionsScreen();
      break;
    case 103:
      drawDialogB();
      break;
    case 104:
      drawHelpLine();
      break;
    case 105:
      drawRankLineAlt();
      break;
    case 106:
      drawMessageLine();
      break;
    case 107:
      drawMenuTitle();
      break;
    case 108:
      paintPlainScreen();
      break;
    case 109:
      drawMenuSlideDown();
      break;
    case 110:
      drawListTitle();
      break;
    case 111:
      paintMessage();
      break;
    case 112:
      drawDialogC();
      break;
    case 113:
      midlet.drawFooterHelp();
      break;
    case 114:
      paintConnectingScreen();
      break;
    case 115:
      paintNoticeScreen();
      break;
    case 116:
      drawBackdropAlt();
      break;
    case 117:
      drawCaption();
      break;
    case 118:
      drawDialogD();
      break;
    case 119:
      drawTitleLine();
      break;
    case 120:
      drawDialogE();
      break;
    case 121:
      paintPlainScreen();
      break;
    case 122:
      drawNameSelect();
      break;
    case 123:
      paintPlainScreen();
      break;
    case 124:
      drawNameConfirm();
      break;
    case 126:
      paintPlainScreen();
      break;
    case 127:
      drawCoinLine();
      break;
    case 128:
      drawPlainBackground();
      break;
    case 130:
      drawNameEntry();
      break;
    case 131:
      applyCommandLabel18();
      break;
    case 132:
      paintPlainScreen();
      break;
    case 133:
      paintSummaryScreen();
      break;
    case 134:
      paintSavingScreen();
      break;
    case 135:
      applyCommandLabel59();
      break;
    case 136:
      applyLabel59();
      break;
    case 137:
      applyCommandLabel313();
      break;
    case 138:
      paintMenu();
      break;
    case 139:
      drawHintOne();
      break;
    case 140:
      drawHintTwo();
      break;
    case 141:
      drawProgressBar();
      break;
    case 142:
      paintTimedWorldTransitionRepeat();
      break;
    case 143:
      showExitNotice();
      break;
    case 144:
      drawBlankScreen();
      break;
    case 145:
      slideInTransition();
      break;
    case 146:
      drawMenuScreen();
      break;
    case 147:
      slideOutTransition();
      break;
    case 148:
      paintScreen60();
      break;
    case 149:
      drawLinkedLineAlt();
      break;
    case 150:
      drawMenuLine();
      break;
    case 151:
      paintHeaderSlideIn();
      break;
    case 152:
      paintHeaderSlideOut();
      break;
    case 153:
      initLoadingScreen();
      break;
    case 154:
      openGameLink();
      break;
    case 156:
      drawInfoScreen();
      break;
    case 157:
      midlet.drawBoardScreen();
      break;
    case 158:
      paintPlainScreen();
      break;
    case 159:
      drawLivesLine();
      break;
    case 161:
      drawLinkedLineTrue();
      break;
    case 162:
      paintPanelSlideIn();
      break;
    case 163:
      paintTitleWithoutSoftKeys();
      break;
    case 164:
      paintMenuScreen();
      break;
    case 165:
      paintSubMenuScreen();
      break;
    case 166:
      drawGameTitle();
      break;
    case 167:
      paintPlainScreen();
      break;
    case 168:
      paintPlainScreen();
      break;
    case 169:
      drawBackdropOnly();
      break;
    case 170:
      paintPlainScreen();
      break;
    case 171:
      showOverlayTrue();
      break;
    case 172:
      drawFooter();
      break;
    case 173:
      paintStatusScreen();
      break;
    case 174:
      drawListStatusScreen();
      break;
    case 175:
      paintSelection();
      break;
    case 176:
      paintPlainText();
      break;
    case 177:
      paintPlainScreen();
      break;
    case 178:
      paintAlternateTitle();
      break;
    case 179:
      paintLoadingScreen();
      break;
    case 180:
      drawAltLine();
      break;
    case 181:
      showMenuTitle();
      break;
    case 182:
      paintPlainScreen();
      break;
    case 183:
      paintScreen64();
      break;
    case 184:
      paintPlainScreen();
      break;
    case 185:
      drawIdleBackground();
      break;
    case 186:
      paintPlainScreen();
      break;
    case 187:
      paintPlainScreen();
      break;
    case 188:
      paintAnimatedInfoScreen();
      break;
    case 189:
      paintCounterSliding();
      break;
    case 190:
      showLevelName();
      break;
    case 191:
      paintPlainScreen();
      break;
    case 192:
      paintPlainScreen();
      break;
    default:
      break;
    }
    drawTestOverlay();
    redrawNeeded = false;
    // Set only after a complete paint; tickGame waits for it before running the screen's entry
    // actions.
    adShown = true;
  }
  
  /**
  Updates the frame clock.
    */
  public static final void updateFrameTimer()
  {
    clock.update();
  }
  
  /** Advances the current screen by one tick: runs its timeout action,
    its per-tick opcode, its entry actions once it has been painted,
    and the active dialog.
    */
  public static final void tickGame()
  {
    // The timeout is checked first, against the reading taken at the last paint. A timeout action
    // that switches screens therefore does so before this screen's row of table 0 is read. When
    // the limit has passed, key id 68 goes through the same slot lookup as a pressed key.
    if (stateCounter >= stateDeadline)
    {
      handleKeyInput(68);
    }
    int packed;
    // In the screen's row of table 0, bits 0-7 are the opcode run on every tick and bits 24-31 the
    // entry opcode.
    runOpcode((packed = getDataValue(0, scrollRange, 0)) & 0xFF);
    if (adShown)
    {
      // The entry actions wait until the screen has been painted, and each flag is set before its
      // action runs. While a flag stays set, its action does not run again.
      if (!firstFrame)
      {
        firstFrame = true;
        runOpcode(packed >>> 24);
      }
      if (!firstInput)
      {
        firstInput = true;
        // This is bits 8-15 of the second word of the row, and 255 there means no action.
        runSubOpcode(getDataValue(0, scrollRange, 1) >> 8 & 0xFF);
      }
    }
    // The dialog is updated after the screen's opcodes, and syncDialog then carries any change of
    // entry into the selection.
    if (activeDialog != null)
    {
      activeDialog.update();
      syncDialog();
    }
  }
  
  /**
  Updates the selection when the entry of the TextScroller has changed.
    */
  private static void syncDialog()
  {
    if (activeDialog != null)
    {
      int colorIndex = activeDialog.getColorIndex();
      // Work is done only when the entry has changed since the last sync, so the redraw is not
      // forced on every tick.
      if (lastDialogId != colorIndex)
      {
        // The marks on the items in colorTable slots 0 and 5 are cleared before the new entry is
        // selected.
        unmarkSelected(colorTable[0]);
        unmarkSelected(colorTable[5]);
        // An entry of -128 means the dialog has none, and the menu is shown in its place. -128 is
        // remembered so this happens once per change.
        if (colorIndex != -128)
        {
          lastDialogId = colorIndex;
          addSelected(colorIndex);
        }
        else
        {
          lastDialogId = -128;
          showMenu();
        }
        requestRedraw(true);
      }
    }
  }
  
  /** Displays the current menu. */
  public static final void showMenu()
  {
    // Nothing is shown while the menu is closed or canShowMenu refuses, and then the selection is
    // left as it is.
    if (!menuClosed)
    {
      if (!hasActiveSelection())
      {
        return;
      }

      clearSelection();
      refreshSlots();
      requestRedraw(true);
    }
  }
}
