import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * All game state is static, so every method, static or not, reads and writes the same fields, and
 * that state outlives any one instance.
 */
public class AppTHQplay extends MIDlet implements Runnable
{

    
   




    
    

   



    

    public static final int getNextItemIndex()
    {
        if (AppTHQplay.hintIndex != 0 && !AppTHQplay.levelPaused)
        {
            // Five slots per stage, so stage 2 with marked slot 3 reads entry 13.
            int currentSet = layoutCenterX * 5 + findMarkedSlot();
            return getDataValue(9, AppTHQplay.softKeyRightX, 0 + currentSet);
        }
        return -1;
    }

    public static void updateLevelStats()
    {
        AppTHQplay.hintIndex = (byte) (findMarkedSlot() + 1);
        int nxtInx = getNextItemIndex();
        // Entries come three per index and are picked by stage, so stage is expected below 3;
        // index 2 at stage 1 reads entry 7. A -1 from getNextItemIndex makes the offset stage - 3.
        AppTHQplay.actionTimer = getDataValue(8, AppTHQplay.softKeyRightX, 0 + nxtInx * 3 + layoutCenterX);
        AppTHQplay.animTimer = AppTHQplay.actionTimer * 1000;
        // Above index 3 the table value packs two numbers as high * 1000 + low, so 12345 gives
        // actionTimer 12 and hurtTimer 345. animTimer was already set from the whole packed
        // value, 12345000, and becomes 345000 only when softKeyRightX is 1, the same case
        // isSpecialStage reports.
        if (nxtInx > 3)
        {
            AppTHQplay.hurtTimer = AppTHQplay.actionTimer % 1000;
            AppTHQplay.actionTimer = AppTHQplay.actionTimer / 1000;
            if (AppTHQplay.softKeyRightX == 1)
                AppTHQplay.animTimer = AppTHQplay.hurtTimer * 1000;
        }
    }

    public static void resetStage()
    {
        clearScene();
        drawFrame(false);
        // Puts targetLane on the current row's centre, inside the effect window updateScene checks
        // for screen 157.
        AppTHQplay.targetLane = AppTHQplay.softKeyRightX * 333;
    }

    public static final boolean isLevelUnlocked(int i)
    {
        // Negative levels are never unlocked. Levels 2 and 3 follow gameOverFlag alone, and the
        // rest need a score of at least actionTimer.
        if (i >= 0)
        {
            if (i == 2 || i == 3)
                return gameOverFlag;
            if (AppTHQplay.score >= AppTHQplay.actionTimer)
                return true;
        }
        return false;
    }

    public static void resetBoard2()
    {
        // In levelPaused mode the scene is kept and only switchFrom is reset.
        if (!AppTHQplay.levelPaused)
        {
            clearScene();
            drawFrame(false);
        }
        AppTHQplay.switchFrom = 0;
    }

    public static final boolean isStageOpen(int lvl)
    {
        // && binds tighter than ||. Demo mode opens stage 0 only; otherwise a stage is open when
        // its flagBytes entry is positive. flagBytes[lvl] is read first in both modes, so lvl must
        // be a valid index.
        if (AppTHQplay.flagBytes[lvl] > 0 && !AppTHQplay.paused2 || lvl == 0 && AppTHQplay.paused2)
            return true;
        return false;
    }

    public static boolean isCurrentOpen()
    {
        return isStageOpen(layoutCenterX);
    }

    public static boolean consumeTutorialFlag()
    {
        // One-shot: returns true only while checkLow is still 0, then sets it to 1.
        boolean flag_a = AppTHQplay.checkLow == 0;
        AppTHQplay.checkLow = 1;
        return flag_a;
    }

    public static boolean consumeIntroFlag()
    {
        // One-shot on checkHigh, the same way as consumeTutorialFlag.
        boolean flag = AppTHQplay.checkHigh == 0;
        AppTHQplay.checkHigh = 1;
        return flag;
    }

    public static boolean isStageUnplayed()
    {
        if (AppTHQplay.doneFlags[AppTHQplay.softKeyRightX] == 0)
            return true;
        return false;
    }

    public static boolean hasStepFlag()
    {
        // Only the first five entries of the current boardState row are checked, so the row needs
        // at least five entries unless a 1 turns up earlier.
        for (int i = 0; i < 5; i++)
        {
            if (AppTHQplay.boardState[AppTHQplay.softKeyRightX][i] == 1)
                return true;
        }

        return false;
    }

    public static void markStageDone()
    {
        AppTHQplay.doneFlags[AppTHQplay.softKeyRightX] = 1;
    }

    public static void clearPhase()
    {
        AppTHQplay.hintIndex = 0;
    }

    public static void initTracking()
    {
        // Six entries cover the largest tokenCount that findMatchingSlot compares.
        AppTHQplay.levelScores = new int[6];
        AppTHQplay.levelTimes = new int[6];
        for (int istrack = 0; istrack < 6; istrack++)
        {
            AppTHQplay.levelScores[istrack] = 0;
            AppTHQplay.levelTimes[istrack] = 0;
        }

        setSoundMode((byte) AppTHQplay.softKeyHeight);
        drawFrame(false);
    }

    public static boolean consumeSelectPress()
    {
        if (AppTHQplay.levelPaused)
        {
            boolean flag1 = isTimerActive();
            // The condition reduces to a running timer with levelCount nonzero. In levelPaused mode
            // every other state returns true on each call.
            if (flag1 && (!flag1 || AppTHQplay.levelCount != 0))
                return false;
            return true;
        }
        // Outside levelPaused mode only the first call per softKeyRightX returns true; later calls return
        // false while levelUnlocked stays set.
        boolean justTapped = !AppTHQplay.levelUnlocked[AppTHQplay.softKeyRightX];
        AppTHQplay.levelUnlocked[AppTHQplay.softKeyRightX] = true;
        return justTapped;
    }

    public static void restartStage()
    {
        prepareRestart();
        // switchFrom restarts from the current frameCounter, and targetLane is re-centred on the current
        // row, the same as in resetStage.
        AppTHQplay.switchFrom = AppTHQplay.frameCounter;
        AppTHQplay.targetLane = AppTHQplay.softKeyRightX * 333;
        drawFrameWithFlags(false, true);
    }

    public static void resetCounter()
    {
        AppTHQplay.switchFrom = AppTHQplay.frameCounter;
    }

    public static void clearCounter()
    {
        AppTHQplay.switchFrom = 0;
    }

    public static final int findMatchingSlot()
    {
        // initTracking gives levelScores and levelTimes six entries, so softKeyLeftX must stay at most
        // 4.
        int tokenCount = AppTHQplay.softKeyLeftX + 2;
        sortDescending(tokenCount);
        boolean flag_a = true;
        for (int i = 0; i < tokenCount - 1; i++)
            if (levelScores[i] != levelScores[i + 1])
                flag_a = false;

        if (levelTimes[0] == levelTimes[1])
            flag_a = true;
        // Returns -1 when all compared levelScores are equal or the first two levelTimes tie.
        // Otherwise it returns the 1-based position of the first levelScores entry equal to
        // levelTimes[0], or -1 if there is none.
        if (flag_a)
            return -1;
        for (int i = 0; i < tokenCount; i++)
            if (levelScores[i] == levelTimes[0])
                return i + 1;

        return -1;
    }

    public static boolean isPlatformReady()
    {
        return TextScroller.isDone();
    }

    public static void endStage()
    {
        clearSlotState();
        setSoundMode((byte) layoutCenterX);
    }

    public static void flushPending()
    {
        clearSlotState();
    }

    /**
     * Switches to screen 73 only on a net press in the bit-8 direction; handleDownPress mirrors
     * this for bit 2.
     */
    public final void handleUpPress()
    {
        updateFrame();
        int control = computeFlagsAll(false);
        int j = 0;
        // Bit 2 counts one way and bit 8 the other, so pressing both cancels out and the screen
        // stays as it is.
        if ((control & 2) != 0)
            j++;
        if ((control & 8) != 0)
            j--;
        if (j < 0)
            changeScreen(73);
    }

    public final void handleDownPress()
    {
        updateFrame();
        int control = computeFlagsAll(false);
        int j = 0;
        if ((control & 2) != 0)
            j++;
        if ((control & 8) != 0)
            j--;
        if (j > 0)
            changeScreen(73);
    }

    public static void updateFrame()
    {
        // Periods are tested largest first, so each tick schedules at most one command. Every
        // 128th tick takes the first branch, unless overlayAlpha is 2, in which case it falls to
        // the 32-tick branch. Other multiples of 32 take the second branch and remaining multiples
        // of 4 the third. screenWidth must be at least 2 and textScroll at least 4, or the modulus
        // divides by zero.
        if ((AppTHQplay.frameCounter & 127) == 0 && AppTHQplay.overlayAlpha != 2)
            Command.scheduleTick(3);
        else if ((AppTHQplay.frameCounter & 31) == 0)
            Command.scheduleRelease((screenWidth / 4 + Math.abs(Stopwatch.nextRandom()) % (screenWidth / 2)) * 0xc000 / 16, (AppTHQplay.textLines + Math.abs(Stopwatch.nextRandom()) % (textScroll / 4)) * 0xc000 / 16, 256);
        else if ((AppTHQplay.frameCounter & 3) == 0)
            Command.scheduleResume(AppTHQplay.overlayAlpha != 0 ? 2 : 6);
        // Elapsed time since the previous pass is fed to every command slot and then stored, so a
        // second call within the same millisecond advances them by 0.
        int i = clock.elapsedMs;
        int j = i - Command.sequence;
        for (int k = Command.count; --k >= 0;)
            Command.slots[k].advance(j);

        Command.sequence = i;
        if (isInputBlocked())
        {
            // Each 70-tick cycle plays sound 16 at tick 0, spawns ten particles at tick 5 and
            // plays sound 17 at tick 30; other ticks do nothing. This cycle runs only while
            // isInputBlocked is true.
            if (AppTHQplay.frameCounter % 70 == 0)
            {
                queueToggle(16, 100);
                return;
            }
            if (AppTHQplay.frameCounter % 70 == 5)
            {
                // ten particles, each starting at the left or right screen edge
                for (int length = screenHeight / 2, l = screenHeight / 4, i1 = screenWidth / 4, j1 = screenWidth / 2, k1 = 9; k1 >= 0; k1--)
                {
                    int l1 = Math.abs(Stopwatch.nextRandom()) % 100 >= 50 ? screenWidth : screenWidth - screenWidth;
                    int i2 = length + Math.abs(Stopwatch.nextRandom()) % l;
                    int j2 = i1 + Math.abs(Stopwatch.nextRandom()) % j1;
                    int k2 = Math.abs(Stopwatch.nextRandom()) % l;
                    // Palette.colors must hold at least four entries.
                    int l2 = Palette.colors[Math.abs(Stopwatch.nextRandom()) % 4];
                    // Values are multiplied by 0xc000 before dividing by 16, which is 3072 per
                    // unit: 100 becomes 307200. Inputs above 43690 overflow int before the divide.
                    Command.scheduleSetPosition(l1 * 0xc000 / 16, i2 * 0xc000 / 16, j2 * 0xc000 / 16, k2 * 0xc000 / 16, l2, 0);
                }

                return;
            }
            if (AppTHQplay.frameCounter % 70 == 30)
                queueToggle(17, 100);
        }
    }

    public final void updateEffects()
    {
        updateFrame();
        int data_value = 0;
        // This is the same 70-tick cycle as updateFrame, but without the isInputBlocked gate.
        if (AppTHQplay.frameCounter % 70 == 0)
        {
            queueToggle(16, 100);
            return;
        }
        if (AppTHQplay.frameCounter % 70 == 5)
        {
            for (int length = screenHeight / 2, l = screenHeight / 4, i1 = screenWidth / 4, j1 = screenWidth / 2, k1 = 9; k1 >= 0; k1--)
            {
                int l1 = Math.abs(Stopwatch.nextRandom()) % 100 >= 50 ? screenWidth : screenWidth - screenWidth;
                int i2 = length + Math.abs(Stopwatch.nextRandom()) % l;
                int j2 = i1 + Math.abs(Stopwatch.nextRandom()) % j1;
                int k2 = Math.abs(Stopwatch.nextRandom()) % l;
                int l2 = Palette.colors[Math.abs(Stopwatch.nextRandom()) % 4];
                Command.scheduleSetPosition(l1 * 0xc000 / 16, i2 * 0xc000 / 16, j2 * 0xc000 / 16, k2 * 0xc000 / 16, l2, 0);
            }

            return;
        }
        if (AppTHQplay.frameCounter % 70 == 30)
            queueToggle(17, 100);
    }

    public static void updateAndRender()
    {
        updateScene();
    }

    public final void handleSelectKey()
    {
        // updateScene runs first and may move the selection, so getOptionType sees the option
        // after this frame's move.
        updateScene();
        int i = horizontalDirection(computeFlags());
        if (i != 0)
        {
            int j = getActionAt(getLastSelected());
            if (j == 34 || j == 35)
            {
                if (j == 34)
                {
                    // Wrapping into 0..4 holds only for one-step moves: below 0 becomes 4 and 5
                    // becomes 0. getLastScore() of 0 with i of 1 selects slot 4.
                    int k = getLastScore() - i;
                    if (k >= 5)
                        k = 0;
                    if (k < 0)
                        k = 4;
                    final int h  =k;
                    setFlagOnSlot(h);
                } else
                if (j == 35)
                {
                    int k = getScore() - i;
                    if (k >= 5)
                        k = 0;
                    if (k < 0)
                        k = 4;
                    final int h = k;
                    clearFlagOnSlot(h);
                }
                changeScreen(76);
                startTime = 0L;
                requestRedraw(false);
            }
        }
    }

    public static void updateScene()
    {
        int i = computeFlags();
        int j = 0;
        if ((i & 2) != 0)
            j++;
        if ((i & 8) != 0)
            j--;
        if (j != 0)
        {
            int j1 = 0;
            int k1 = 0;
            switch (scrollRange)
            {
            default:
                k1 = getNextStateId();
                break;

            case 32: // ' '
                k1 = getCategoryLimit();
                break;

            case 50: // '2'
                k1 = getOptionCount();
                break;

            case 57: // '9'
                k1 = getSpriteRows();
                break;

            case 63: // '?'
                k1 = getBorderSize();
                break;

            case 156:
                k1 = getTileRows();
                break;

            case 157:
                k1 = getPanelCols();
                break;

            case 164:
                k1 = getTileCols();
                break;

            case 165:
                k1 = getPanelRows();
                break;

            case 183:
                k1 = getSpriteCols();
                break;

            case 148: // '\224'
                k1 = playerTotal();
                break;
            }
            switch (scrollRange)
            {
            default:
                j1 = getLastSelected();
                break;

            case 32: // ' '
                j1 = AppTHQplay.layoutLeft;
                break;

            case 50: // '2'
                j1 = AppTHQplay.layoutTop;
                break;

            case 57: // '9'
                j1 = AppTHQplay.layoutCenterX;
                break;

            case 63: // '?'
                j1 = AppTHQplay.layoutBottom;
                break;

            case 156:
                j1 = AppTHQplay.softKeyLeftX;
                break;

            case 157:
                j1 = AppTHQplay.softKeyRightX;
                break;

            case 164:
                j1 = AppTHQplay.softKeyY;
                break;

            case 165:
                j1 = AppTHQplay.softKeyHeight;
                break;

            case 183:
                j1 = AppTHQplay.layoutRight;
                break;

            case 148: // '\224'
                j1 = AppTHQplay.layoutCenterY;
                break;
            }
            // wrap the selection around the option count
            int l1 = (j1 + j) % k1;
            // Java's % keeps the sign of the dividend, so stepping back from 0 gives -1, which is
            // mapped to the last option. With k1 = 5, 0 - 1 gives 4 and 4 + 1 gives 0. A k1 of 0
            // throws ArithmeticException one line earlier.
            if (l1 < 0)
                l1 = k1 - 1;
            int i2 = l1;
            int j2 = 0;
            switch (scrollRange)
            {
            default:
                j2 = getLastSelected();
                break;

            case 32: // ' '
                j2 = AppTHQplay.layoutLeft;
                break;

            case 50: // '2'
                j2 = AppTHQplay.layoutTop;
                break;

            case 57: // '9'
                j2 = AppTHQplay.layoutCenterX;
                break;

            case 63: // '?'
                j2 = AppTHQplay.layoutBottom;
                break;

            case 156:
                j2 = AppTHQplay.softKeyLeftX;
                break;

            case 157:
                j2 = AppTHQplay.softKeyRightX;
                break;

            case 164:
                j2 = AppTHQplay.softKeyY;
                break;

            case 165:
                j2 = AppTHQplay.softKeyHeight;
                break;

            case 183:
                j2 = AppTHQplay.layoutRight;
                break;

            case 148: // '\224'
                j2 = AppTHQplay.layoutCenterY;
                break;
            }
            switch (scrollRange)
            {
            default:
                setLastSelected(i2);
                break;

            case 32: // ' '
                AppTHQplay.layoutLeft = i2;
                break;

            case 50: // '2'
                AppTHQplay.layoutTop = i2;
                break;

            case 57: // '9'
                AppTHQplay.layoutCenterX = i2;
                break;

            case 63: // '?'
                AppTHQplay.layoutBottom = i2;
                break;

            case 156:
                AppTHQplay.softKeyLeftX = i2;
                break;

            case 157:
                AppTHQplay.softKeyRightX = i2;
                break;

            case 164:
                AppTHQplay.softKeyY = i2;
                break;

            case 165:
                AppTHQplay.softKeyHeight = i2;
                break;

            case 183:
                AppTHQplay.layoutRight = i2;
                break;

            case 148: // '\224'
                AppTHQplay.layoutCenterY = i2;
                break;
            }
            // The menu is shown again only when the value changed; with a single option the wrap
            // returns the same index.
            if (i2 != j2)
                showMenu();
            // Timers reset on every up or down press, even when the selection stays the same.
            AppTHQplay.lastTickTime = 0L;
            AppTHQplay.frameNano = 0L;
            AppTHQplay.startTime = 0L;
        }
        if ((AppTHQplay.frameCounter & 127) == 0 && AppTHQplay.overlayAlpha != 2)
            Command.scheduleTick(3);
        else if ((AppTHQplay.frameCounter & 31) == 0)
            Command.scheduleRelease((screenWidth / 4 + Math.abs(Stopwatch.nextRandom()) % (screenWidth / 2)) * 0xc000 / 16, (AppTHQplay.textLines + Math.abs(Stopwatch.nextRandom()) % (textScroll / 4)) * 0xc000 / 16, 256);
        else if ((AppTHQplay.frameCounter & 3) == 0)
            Command.scheduleResume(AppTHQplay.overlayAlpha != 0 ? 2 : 6);
        int k = clock.elapsedMs;
        int delta = k - Command.sequence;
        for (int i1 = Command.count; --i1 >= 0;)
            Command.slots[i1].advance(delta);

        Command.sequence = k;
        if (AppTHQplay.scrollRange != 157)
        {
            if (isInputBlocked())
            {
                if (AppTHQplay.frameCounter % 70 == 0)
                {
                    queueToggle(16, 100);
                    return;
                }
                if (AppTHQplay.frameCounter % 70 == 5)
                {
                    for (int length = screenHeight / 2, l = screenHeight / 4, i1 = screenWidth / 4, j1 = screenWidth / 2, k1 = 9; k1 >= 0; k1--)
                    {
                        int l1 = Math.abs(Stopwatch.nextRandom()) % 100 >= 50 ? screenWidth : screenWidth - screenWidth;
                        int i2 = length + Math.abs(Stopwatch.nextRandom()) % l;
                        int j2 = i1 + Math.abs(Stopwatch.nextRandom()) % j1;
                        int k2 = Math.abs(Stopwatch.nextRandom()) % l;
                        int l2 = Palette.colors[Math.abs(Stopwatch.nextRandom()) % 4];
                        Command.scheduleSetPosition(l1 * 0xc000 / 16, i2 * 0xc000 / 16, j2 * 0xc000 / 16, k2 * 0xc000 / 16, l2, 0);
                    }

                    return;
                }
                if (AppTHQplay.frameCounter % 70 == 30)
                    queueToggle(17, 100);
                return;
            }
        } else
        {
            // only rows whose position is near the current selection get effects
            for (int length = 0; length < 4; length++)
            {
                // resetStage and restartStage set targetLane to softKeyRightX * 333. That puts rows
                // at 0, 333, 666 and 999, and a row qualifies only while targetLane is strictly
                // within 9 of it, so targetLane 666 matches row 2 alone.
                if (isRowFilled(length) && AppTHQplay.targetLane > length * 333 - 10 && AppTHQplay.targetLane < length * 333 + 10)
                {
                    int i1 = length;
                    if (AppTHQplay.frameCounter % 70 == 0)
                    {
                        queueToggle(16, 100);
                    } else
                    if (AppTHQplay.frameCounter % 70 == 5)
                    {
                        for (int l = screenHeight / 2, i2 = screenHeight / 4, j2 = screenWidth / 4, k2 = screenWidth / 2, l2 = 9; l2 >= 0; l2--)
                        {
                            int i3 = Math.abs(Stopwatch.nextRandom()) % 100 >= 50 ? screenWidth : screenWidth - screenWidth;
                            int j3 = l + Math.abs(Stopwatch.nextRandom()) % i2;
                            int k3 = j2 + Math.abs(Stopwatch.nextRandom()) % k2;
                            int l3 = Math.abs(Stopwatch.nextRandom()) % i2;
                            int i4 = Palette.colors[Math.abs(Stopwatch.nextRandom()) % 4];
                            // The row index is passed here where the other spawns pass 0.
                            Command.scheduleSetPosition(i3 * 0xc000 / 16, j3 * 0xc000 / 16, k3 * 0xc000 / 16, l3 * 0xc000 / 16, i4, i1);
                        }

                    } else
                    if (AppTHQplay.frameCounter % 70 == 30)
                        queueToggle(17, 100);
                }
            }

        }
    }

    /**
     * Same navigation as updateScene without the effects pass, followed by the slot handling of
     * handleSelectKey.
     */
    public final void updateSceneAlt()
    {
        int i = computeFlags();
        int j = 0;
        if ((i & 2) != 0)
            j++;
        if ((i & 8) != 0)
            j--;
        if (j != 0)
        {
            int j1 = 0;
            int k1 = 0;
            switch (scrollRange)
            {
            default:
                k1 = getNextStateId();
                break;

            case 32: // ' '
                k1 = getCategoryLimit();
                break;

            case 50: // '2'
                k1 = getOptionCount();
                break;

            case 57: // '9'
                k1 = getSpriteRows();
                break;

            case 63: // '?'
                k1 = getBorderSize();
                break;

            case 156:
                k1 = getTileRows();
                break;

            case 157:
                k1 = getPanelCols();
                break;

            case 164:
                k1 = getTileCols();
                break;

            case 165:
                k1 = getPanelRows();
                break;

            case 183:
                k1 = getSpriteCols();
                break;

            case 148: // '\224'
                k1 = playerTotal();
                break;
            }
            switch (scrollRange)
            {
            default:
                j1 = getLastSelected();
                break;

            case 32: // ' '
                j1 = AppTHQplay.layoutLeft;
                break;

            case 50: // '2'
                j1 = AppTHQplay.layoutTop;
                break;

            case 57: // '9'
                j1 = AppTHQplay.layoutCenterX;
                break;

            case 63: // '?'
                j1 = AppTHQplay.layoutBottom;
                break;

            case 156:
                j1 = AppTHQplay.softKeyLeftX;
                break;

            case 157:
                j1 = AppTHQplay.softKeyRightX;
                break;

            case 164:
                j1 = AppTHQplay.softKeyY;
                break;

            case 165:
                j1 = AppTHQplay.softKeyHeight;
                break;

            case 183:
                j1 = AppTHQplay.layoutRight;
                break;

            case 148: // '\224'
                j1 = AppTHQplay.layoutCenterY;
                break;
            }
            int l1 = (j1 + j) % k1;
            if (l1 < 0)
                l1 = k1 - 1;
            int i2 = l1;
            int j2 = 0;
            switch (scrollRange)
            {
            default:
                j2 = getLastSelected();
                break;

            case 32: // ' '
                j2 = AppTHQplay.layoutLeft;
                break;

            case 50: // '2'
                j2 = AppTHQplay.layoutTop;
                break;

            case 57: // '9'
                j2 = AppTHQplay.layoutCenterX;
                break;

            case 63: // '?'
                j2 = AppTHQplay.layoutBottom;
                break;

            case 156:
                j2 = AppTHQplay.softKeyLeftX;
                break;

            case 157:
                j2 = AppTHQplay.softKeyRightX;
                break;

            case 164:
                j2 = AppTHQplay.softKeyY;
                break;

            case 165:
                j2 = AppTHQplay.softKeyHeight;
                break;

            case 183:
                j2 = AppTHQplay.layoutRight;
                break;

            case 148: // '\224'
                j2 = AppTHQplay.layoutCenterY;
                break;
            }
            switch (scrollRange)
            {
            default:
                setLastSelected(i2);
                break;

            case 32: // ' '
                AppTHQplay.layoutLeft = i2;
                break;

            case 50: // '2'
                AppTHQplay.layoutTop = i2;
                break;

            case 57: // '9'
                AppTHQplay.layoutCenterX = i2;
                break;

            case 63: // '?'
                AppTHQplay.layoutBottom = i2;
                break;

            case 156:
                AppTHQplay.softKeyLeftX = i2;
                break;

            case 157:
                AppTHQplay.softKeyRightX = i2;
                break;

            case 164:
                AppTHQplay.softKeyY = i2;
                break;

            case 165:
                AppTHQplay.softKeyHeight = i2;
                break;

            case 183:
                AppTHQplay.layoutRight = i2;
                break;

            case 148: // '\224'
                AppTHQplay.layoutCenterY = i2;
                break;
            }
            if (i2 != j2)
                showMenu();
            AppTHQplay.lastTickTime = 0L;
            AppTHQplay.frameNano = 0L;
            AppTHQplay.startTime = 0L;
        }
        int k = horizontalDirection(computeFlags());
        if (k != 0)
        {
            int j1 = getActionAt(getLastSelected());
            if (j1 == 34 || j1 == 35)
            {
                if (j1 == 34)
                {
                    int k1 = getLastScore() - k;
                    if (k1 >= 5)
                        k1 = 0;
                    if (k1 < 0)
                        k1 = 4;
                    final int h= k1;setFlagOnSlot(h);
                } else
                if (j1 == 35)
                {
                    int k1 = getScore() - k;
                    if (k1 >= 5)
                        k1 = 0;
                    if (k1 < 0)
                        k1 = 4;
                    final int h= k1;
                    clearFlagOnSlot(h);
                }
                changeScreen(76);
                startTime = 0L;
                requestRedraw(false);
            }

                

        }
    }

    public static final boolean isInputBlocked()
    {
        int id = AppTHQplay.scrollRange;
        // Screen 131 always blocks. Otherwise input is blocked in demo mode once row 3 is filled.
        // It is also blocked when none of these apply: levelFailed, levelPaused, an empty current row, a
        // nonzero defaultX, or screen 173 or 157.
        if (id != 131 && (AppTHQplay.levelFailed || AppTHQplay.levelPaused || !isRowFilled(AppTHQplay.softKeyRightX) || AppTHQplay.defaultX != 0 || id == 173 || id == 157) && (!AppTHQplay.paused2 || !isRowFilled(3)))
            return false;
        return true;
    }

    public static void clearWaiting()
    {
        AppTHQplay.levelFailed = false;
    }

    public final void decreaseHealth()
    {
        updateFrame();
        AppTHQplay.mirrored = AppTHQplay.mirrored - 50;
        // mirrored never falls below hintTimer. With hintTimer 100 and mirrored 130, the
        // step gives 80, which is raised to 100 and switches to screen 70.
        AppTHQplay.mirrored =  (AppTHQplay.hintTimer > AppTHQplay.mirrored) ? AppTHQplay.hintTimer : AppTHQplay.mirrored;
        if (AppTHQplay.mirrored <= AppTHQplay.hintTimer)
            changeScreen(70);
    }

    public final void increaseHealth()
    {
        updateFrame();
        AppTHQplay.mirrored += AppTHQplay.currentLevel;
        // Capped at hintTimer, so both directions use hintTimer as the point that triggers
        // screen 70.
        AppTHQplay.mirrored = AppTHQplay.hintTimer < AppTHQplay.mirrored ? AppTHQplay.hintTimer : AppTHQplay.mirrored;
        if (AppTHQplay.mirrored >= AppTHQplay.hintTimer)
            changeScreen(70);
    }

    public static void resetHealth()
    {
        AppTHQplay.mirrored = AppTHQplay.hintTimer;
    }

    public static void resetHealthWithFx()
    {
        AppTHQplay.mirrored = AppTHQplay.hintTimer;
        queueToggle(14, 100);
    }

    public static boolean canContinue()
    {
        // Continuing is refused only in a normal stage (levelPaused off, hintIndex set) while actionDone
        // is set.
        if (!AppTHQplay.levelPaused && AppTHQplay.hintIndex != 0)
            return !AppTHQplay.actionDone;
        return true;
    }

    public static void pauseGame2()
    {
        // exitToMenu runs while actionDone still holds its old value; it is cleared only afterwards,
        // which lets canContinue return true again.
        AppTHQplay.actionQueued = true;
        exitToMenu();
        AppTHQplay.actionDone = false;
    }

    public static final boolean isSpecialStage(int lvl)
    {
        if (AppTHQplay.softKeyRightX == 1 && lvl > 3)
            return true;
        return false;
    }

    public static boolean canSave()
    {
        if (AppTHQplay.hintIndex > 0 && !AppTHQplay.hintVisible)
            return true;
        return false;
    }

    public static boolean isCheatEnabled()
    {
        return  false;
    }

    public final void drawSelectionIcon()
    {
        refreshLayout();
        // Slots are 13 apart, starting 6 in from the left: slot 1 sits at left + 6 and slot 3 at
        // left + 32. The y is the vertical middle of the layout.
        int arrowX = RectLayout.rect39X + 6 + 13 * (findUnfilledSlot() - 1);
        Command.scheduleVolume(arrowX * 0xc000 / 16, (RectLayout.rect39Y + (RectLayout.rect39H >> 1)) * 0xc000 / 16, 10, 0, -1);
        queueToggle(14, 100);
    }

    public static boolean isSupported()
    {
        return true;
    }

    public static void resetState()
    {
        AppTHQplay.targetLane = 0;
        AppTHQplay.softKeyRightX = 0;
        AppTHQplay.itemMissed = true;
    }

    public static void restoreSavedState()
    {
        // The saved fields are bytes, so only -128..127 survive; anything stored above 127 comes
        // back negative after sign extension.
        AppTHQplay.softKeyLeftX = AppTHQplay.playerDirection;
        AppTHQplay.softKeyRightX = AppTHQplay.playerAction;
        AppTHQplay.softKeyY = AppTHQplay.playerAnim;
        AppTHQplay.softKeyHeight = AppTHQplay.playerHealth;
    }

}
