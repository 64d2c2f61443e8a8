import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * All game state is static, so every method, static or not, reads and writes the same fields, and
 * that state outlives any one instance.
 */
public class AppTHQplay extends MIDlet implements Runnable
{

   public static int frameRate = 60;
    public static  Display display;
    public  static  int lastCameraX ;
    public   static int screenWidth;
    public static  int screenHeight ;
    public static  int offsetX;
    
   
    private static boolean deviceFlagN;

    private static int[] initialSlots = new int[]{3, 3, 0};
    public static final int[] lookupTable = new int[129];
    public static int counter;

    private static boolean drawDone ;
    private static boolean hasSaved;
    private static boolean running;
    private static int cooldown3 ;
    public static long startTime ;
    private static long lastSaveTime;
    public static long bonusTime;
    public static long frameNano;
    private static long keysChangedLow;
    private static long seed;
    public static int bottomPad;
    public static int pageIndex2;
    public static int cursorQ ;
    public static int rowCount ;
    public static int timerValue;
    public static int stage;
    public static int ammoCount;
    public static int coinCount2 ;
    public static int columnOffset ;
    public static int bestScore4 ;
    public static int altLevelSlot;
    public static int animTick;
    private static boolean needsRedraw;
    private static int[] spawnTable;
    public static final Stopwatch clock;
    public static int screenId;
    private static boolean inTransition;
    private static boolean menuClosed;
    private static int[] scores;
    public static int lastLevel;
    public static int bestScore2;
    public static int boardTop;
    public static int maxHealth;
    public static int coinCount;
    public static int anchorX;
    public static int anchorY ;
    public static boolean demoMode ;
    public static byte[] hintBytes;
    public static int bottomLimit;
    public static byte[][] boardState;
    public static byte[] doneFlags;
    public static byte checkByteA;
    public static byte checkByteB;
    public static int score;
    public static boolean gameOverFlag;
    public static byte[][][] animations;
    public static int delayTicks ;
    public static int[] dataIntsO;
    public static int[] spawnTick;
    public static boolean hasBombs;
    public static boolean isHighlighted ;
    public static int[] slotValues;
    public static boolean[] unitActive;
    public static long[] packedSlots;
    public static int drawMode ;
    public static boolean flagA;
    public static boolean isMuted;

    public static boolean isChecked ;

    public static int bonusStep;
    public static final boolean[] usedFlags;
    public static int[] keyIndexes ;
    public static int[] keyValues ;
    public static int bonusCount3 ;
    
    
    public static byte savedLevel ;
    public static byte exitCode ;
    public static byte fallSpeed ;
    public static byte savedY ;
    public static int bestScore3 ;
    public static int buttonHeight ;
    public static int bonusRemainder;
    public static boolean buttonPressed ;
    public static byte difficulty;

    public static int bonusTotal;
    public static int lastEvent ;
   
    public static byte[] animFrames;
    public static byte[] animDelays;
    public static int[] indexTable;

    public static boolean gameOver ;

    public static byte difficulty2;
    public static int[] laneOffsets;
    public static int cooldown2;
    public static boolean canMove;
    public static boolean eventHandled ;
    private static boolean isReady ;
    public static short[] particleSpeeds;

    private static int bufferA;
    private static int bufferB;
    private static int bufferC ;
    private static int bufferD ;
    

    public static final int getNextItemIndex()
    {
        if (AppTHQplay.difficulty != 0 && !AppTHQplay.flagA)
        {
            // Five slots per stage, so stage 2 with marked slot 3 reads entry 13.
            int currentSet = stage * 5 + findMarkedSlot();
            return getDataValue(9, AppTHQplay.columnOffset, 0 + currentSet);
        }
        return -1;
    }

    public static void updateLevelStats()
    {
        AppTHQplay.difficulty = (byte) (findMarkedSlot() + 1);
        int nxtInx = getNextItemIndex();
        // Entries come three per index and are picked by stage, so stage is expected below 3;
        // index 2 at stage 1 reads entry 7. A -1 from getNextItemIndex makes the offset stage - 3.
        AppTHQplay.bestScore3 = getDataValue(8, AppTHQplay.columnOffset, 0 + nxtInx * 3 + stage);
        AppTHQplay.buttonHeight = AppTHQplay.bestScore3 * 1000;
        // Above index 3 the table value packs two numbers as high * 1000 + low, so 12345 gives
        // bestScore3 12 and bonusRemainder 345. buttonHeight was already set from the whole packed
        // value, 12345000, and becomes 345000 only when columnOffset is 1, the same case
        // isSpecialStage reports.
        if (nxtInx > 3)
        {
            AppTHQplay.bonusRemainder = AppTHQplay.bestScore3 % 1000;
            AppTHQplay.bestScore3 = AppTHQplay.bestScore3 / 1000;
            if (AppTHQplay.columnOffset == 1)
                AppTHQplay.buttonHeight = AppTHQplay.bonusRemainder * 1000;
        }
    }

    public static void resetStage()
    {
        clearScene();
        drawFrame(false);
        // Puts lastEvent on the current row's centre, inside the effect window updateScene checks
        // for screen 157.
        AppTHQplay.lastEvent = AppTHQplay.columnOffset * 333;
    }

    public static final boolean isLevelUnlocked(int i)
    {
        // Negative levels are never unlocked. Levels 2 and 3 follow gameOverFlag alone, and the
        // rest need a score of at least bestScore3.
        if (i >= 0)
        {
            if (i == 2 || i == 3)
                return gameOverFlag;
            if (AppTHQplay.score >= AppTHQplay.bestScore3)
                return true;
        }
        return false;
    }

    public static void resetBoard2()
    {
        // In flagA mode the scene is kept and only cooldown2 is reset.
        if (!AppTHQplay.flagA)
        {
            clearScene();
            drawFrame(false);
        }
        AppTHQplay.cooldown2 = 0;
    }

    public static final boolean isStageOpen(int lvl)
    {
        // && binds tighter than ||. Demo mode opens stage 0 only; otherwise a stage is open when
        // its hintBytes entry is positive. hintBytes[lvl] is read first in both modes, so lvl must
        // be a valid index.
        if (AppTHQplay.hintBytes[lvl] > 0 && !AppTHQplay.demoMode || lvl == 0 && AppTHQplay.demoMode)
            return true;
        return false;
    }

    public static boolean isCurrentOpen()
    {
        return isStageOpen(stage);
    }

    public static boolean consumeTutorialFlag()
    {
        // One-shot: returns true only while checkByteB is still 0, then sets it to 1.
        boolean flag_a = AppTHQplay.checkByteB == 0;
        AppTHQplay.checkByteB = 1;
        return flag_a;
    }

    public static boolean consumeIntroFlag()
    {
        // One-shot on checkByteA, the same way as consumeTutorialFlag.
        boolean flag = AppTHQplay.checkByteA == 0;
        AppTHQplay.checkByteA = 1;
        return flag;
    }

    public static boolean isStageUnplayed()
    {
        if (AppTHQplay.doneFlags[AppTHQplay.columnOffset] == 0)
            return true;
        return false;
    }

    public static boolean hasStepFlag()
    {
        // Only the first five entries of the current boardState row are checked, so the row needs
        // at least five entries unless a 1 turns up earlier.
        for (int i = 0; i < 5; i++)
        {
            if (AppTHQplay.boardState[AppTHQplay.columnOffset][i] == 1)
                return true;
        }

        return false;
    }

    public static void markStageDone()
    {
        AppTHQplay.doneFlags[AppTHQplay.columnOffset] = 1;
    }

    public static void clearPhase()
    {
        AppTHQplay.difficulty = 0;
    }

    public static void initTracking()
    {
        // Six entries cover the largest tokenCount that findMatchingSlot compares.
        AppTHQplay.keyIndexes = new int[6];
        AppTHQplay.keyValues = new int[6];
        for (int istrack = 0; istrack < 6; istrack++)
        {
            AppTHQplay.keyIndexes[istrack] = 0;
            AppTHQplay.keyValues[istrack] = 0;
        }

        setSoundMode((byte) AppTHQplay.altLevelSlot);
        drawFrame(false);
    }

    public static boolean consumeSelectPress()
    {
        if (AppTHQplay.flagA)
        {
            boolean flag1 = isTimerActive();
            // The condition reduces to a running timer with bonusCount3 nonzero. In flagA mode
            // every other state returns true on each call.
            if (flag1 && (!flag1 || AppTHQplay.bonusCount3 != 0))
                return false;
            return true;
        }
        // Outside flagA mode only the first call per columnOffset returns true; later calls return
        // false while usedFlags stays set.
        boolean justTapped = !AppTHQplay.usedFlags[AppTHQplay.columnOffset];
        AppTHQplay.usedFlags[AppTHQplay.columnOffset] = true;
        return justTapped;
    }

    public static void restartStage()
    {
        prepareRestart();
        // cooldown2 restarts from the current animTick, and lastEvent is re-centred on the current
        // row, the same as in resetStage.
        AppTHQplay.cooldown2 = AppTHQplay.animTick;
        AppTHQplay.lastEvent = AppTHQplay.columnOffset * 333;
        drawFrameWithFlags(false, true);
    }

    public static void resetCounter()
    {
        AppTHQplay.cooldown2 = AppTHQplay.animTick;
    }

    public static void clearCounter()
    {
        AppTHQplay.cooldown2 = 0;
    }

    public static final int findMatchingSlot()
    {
        // initTracking gives keyIndexes and keyValues six entries, so coinCount2 must stay at most
        // 4.
        int tokenCount = AppTHQplay.coinCount2 + 2;
        sortDescending(tokenCount);
        boolean flag_a = true;
        for (int i = 0; i < tokenCount - 1; i++)
            if (keyIndexes[i] != keyIndexes[i + 1])
                flag_a = false;

        if (keyValues[0] == keyValues[1])
            flag_a = true;
        // Returns -1 when all compared keyIndexes are equal or the first two keyValues tie.
        // Otherwise it returns the 1-based position of the first keyIndexes entry equal to
        // keyValues[0], or -1 if there is none.
        if (flag_a)
            return -1;
        for (int i = 0; i < tokenCount; i++)
            if (keyIndexes[i] == keyValues[0])
                return i + 1;

        return -1;
    }

    public static boolean isPlatformReady()
    {
        return Platform.isDone();
    }

    public static void endStage()
    {
        clearSlotState();
        setSoundMode((byte) stage);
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
        int control = readKeys(false);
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
        int control = readKeys(false);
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
        // 128th tick takes the first branch, unless difficulty2 is 2, in which case it falls to
        // the 32-tick branch. Other multiples of 32 take the second branch and remaining multiples
        // of 4 the third. screenWidth must be at least 2 and anchorY at least 4, or the modulus
        // divides by zero.
        if ((AppTHQplay.animTick & 127) == 0 && AppTHQplay.difficulty2 != 2)
            Command.scheduleTick(3);
        else if ((AppTHQplay.animTick & 31) == 0)
            Command.scheduleRelease((screenWidth / 4 + Math.abs(Stopwatch.nextRandom()) % (screenWidth / 2)) * 0xc000 / 16, (AppTHQplay.anchorX + Math.abs(Stopwatch.nextRandom()) % (anchorY / 4)) * 0xc000 / 16, 256);
        else if ((AppTHQplay.animTick & 3) == 0)
            Command.scheduleResume(AppTHQplay.difficulty2 != 0 ? 2 : 6);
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
            if (AppTHQplay.animTick % 70 == 0)
            {
                playSound(16, 100);
                return;
            }
            if (AppTHQplay.animTick % 70 == 5)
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
            if (AppTHQplay.animTick % 70 == 30)
                playSound(17, 100);
        }
    }

    public final void updateEffects()
    {
        updateFrame();
        int data_value = 0;
        // This is the same 70-tick cycle as updateFrame, but without the isInputBlocked gate.
        if (AppTHQplay.animTick % 70 == 0)
        {
            playSound(16, 100);
            return;
        }
        if (AppTHQplay.animTick % 70 == 5)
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
        if (AppTHQplay.animTick % 70 == 30)
            playSound(17, 100);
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
        int i = dirFromFlags(getPressedKeys());
        if (i != 0)
        {
            int j = getOptionType(getSelectedOption());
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
                refreshMenu(false);
            }
        }
    }

    public static void updateScene()
    {
        int i = getPressedKeys();
        int j = 0;
        if ((i & 2) != 0)
            j++;
        if ((i & 8) != 0)
            j--;
        if (j != 0)
        {
            int j1 = 0;
            int k1 = 0;
            switch (screenId)
            {
            default:
                k1 = getOptionCount();
                break;

            case 32: // ' '
                k1 = getLevelCount();
                break;

            case 50: // '2'
                k1 = getLevelBonus();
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
            switch (screenId)
            {
            default:
                j1 = getSelectedOption();
                break;

            case 32: // ' '
                j1 = AppTHQplay.pageIndex2;
                break;

            case 50: // '2'
                j1 = AppTHQplay.cursorQ;
                break;

            case 57: // '9'
                j1 = AppTHQplay.stage;
                break;

            case 63: // '?'
                j1 = AppTHQplay.timerValue;
                break;

            case 156:
                j1 = AppTHQplay.coinCount2;
                break;

            case 157:
                j1 = AppTHQplay.columnOffset;
                break;

            case 164:
                j1 = AppTHQplay.bestScore4;
                break;

            case 165:
                j1 = AppTHQplay.altLevelSlot;
                break;

            case 183:
                j1 = AppTHQplay.rowCount;
                break;

            case 148: // '\224'
                j1 = AppTHQplay.ammoCount;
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
            switch (screenId)
            {
            default:
                j2 = getSelectedOption();
                break;

            case 32: // ' '
                j2 = AppTHQplay.pageIndex2;
                break;

            case 50: // '2'
                j2 = AppTHQplay.cursorQ;
                break;

            case 57: // '9'
                j2 = AppTHQplay.stage;
                break;

            case 63: // '?'
                j2 = AppTHQplay.timerValue;
                break;

            case 156:
                j2 = AppTHQplay.coinCount2;
                break;

            case 157:
                j2 = AppTHQplay.columnOffset;
                break;

            case 164:
                j2 = AppTHQplay.bestScore4;
                break;

            case 165:
                j2 = AppTHQplay.altLevelSlot;
                break;

            case 183:
                j2 = AppTHQplay.rowCount;
                break;

            case 148: // '\224'
                j2 = AppTHQplay.ammoCount;
                break;
            }
            switch (screenId)
            {
            default:
                setSelectedOption(i2);
                break;

            case 32: // ' '
                AppTHQplay.pageIndex2 = i2;
                break;

            case 50: // '2'
                AppTHQplay.cursorQ = i2;
                break;

            case 57: // '9'
                AppTHQplay.stage = i2;
                break;

            case 63: // '?'
                AppTHQplay.timerValue = i2;
                break;

            case 156:
                AppTHQplay.coinCount2 = i2;
                break;

            case 157:
                AppTHQplay.columnOffset = i2;
                break;

            case 164:
                AppTHQplay.bestScore4 = i2;
                break;

            case 165:
                AppTHQplay.altLevelSlot = i2;
                break;

            case 183:
                AppTHQplay.rowCount = i2;
                break;

            case 148: // '\224'
                AppTHQplay.ammoCount = i2;
                break;
            }
            // The menu is shown again only when the value changed; with a single option the wrap
            // returns the same index.
            if (i2 != j2)
                showMenu();
            // Timers reset on every up or down press, even when the selection stays the same.
            AppTHQplay.bonusTime = 0L;
            AppTHQplay.frameNano = 0L;
            AppTHQplay.startTime = 0L;
        }
        if ((AppTHQplay.animTick & 127) == 0 && AppTHQplay.difficulty2 != 2)
            Command.scheduleTick(3);
        else if ((AppTHQplay.animTick & 31) == 0)
            Command.scheduleRelease((screenWidth / 4 + Math.abs(Stopwatch.nextRandom()) % (screenWidth / 2)) * 0xc000 / 16, (AppTHQplay.anchorX + Math.abs(Stopwatch.nextRandom()) % (anchorY / 4)) * 0xc000 / 16, 256);
        else if ((AppTHQplay.animTick & 3) == 0)
            Command.scheduleResume(AppTHQplay.difficulty2 != 0 ? 2 : 6);
        int k = clock.elapsedMs;
        int delta = k - Command.sequence;
        for (int i1 = Command.count; --i1 >= 0;)
            Command.slots[i1].advance(delta);

        Command.sequence = k;
        if (AppTHQplay.screenId != 157)
        {
            if (isInputBlocked())
            {
                if (AppTHQplay.animTick % 70 == 0)
                {
                    playSound(16, 100);
                    return;
                }
                if (AppTHQplay.animTick % 70 == 5)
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
                if (AppTHQplay.animTick % 70 == 30)
                    playSound(17, 100);
                return;
            }
        } else
        {
            // only rows whose position is near the current selection get effects
            for (int length = 0; length < 4; length++)
            {
                // resetStage and restartStage set lastEvent to columnOffset * 333. That puts rows
                // at 0, 333, 666 and 999, and a row qualifies only while lastEvent is strictly
                // within 9 of it, so lastEvent 666 matches row 2 alone.
                if (isRowFilled(length) && AppTHQplay.lastEvent > length * 333 - 10 && AppTHQplay.lastEvent < length * 333 + 10)
                {
                    int i1 = length;
                    if (AppTHQplay.animTick % 70 == 0)
                    {
                        playSound(16, 100);
                    } else
                    if (AppTHQplay.animTick % 70 == 5)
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
                    if (AppTHQplay.animTick % 70 == 30)
                        playSound(17, 100);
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
        int i = getPressedKeys();
        int j = 0;
        if ((i & 2) != 0)
            j++;
        if ((i & 8) != 0)
            j--;
        if (j != 0)
        {
            int j1 = 0;
            int k1 = 0;
            switch (screenId)
            {
            default:
                k1 = getOptionCount();
                break;

            case 32: // ' '
                k1 = getLevelCount();
                break;

            case 50: // '2'
                k1 = getLevelBonus();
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
            switch (screenId)
            {
            default:
                j1 = getSelectedOption();
                break;

            case 32: // ' '
                j1 = AppTHQplay.pageIndex2;
                break;

            case 50: // '2'
                j1 = AppTHQplay.cursorQ;
                break;

            case 57: // '9'
                j1 = AppTHQplay.stage;
                break;

            case 63: // '?'
                j1 = AppTHQplay.timerValue;
                break;

            case 156:
                j1 = AppTHQplay.coinCount2;
                break;

            case 157:
                j1 = AppTHQplay.columnOffset;
                break;

            case 164:
                j1 = AppTHQplay.bestScore4;
                break;

            case 165:
                j1 = AppTHQplay.altLevelSlot;
                break;

            case 183:
                j1 = AppTHQplay.rowCount;
                break;

            case 148: // '\224'
                j1 = AppTHQplay.ammoCount;
                break;
            }
            int l1 = (j1 + j) % k1;
            if (l1 < 0)
                l1 = k1 - 1;
            int i2 = l1;
            int j2 = 0;
            switch (screenId)
            {
            default:
                j2 = getSelectedOption();
                break;

            case 32: // ' '
                j2 = AppTHQplay.pageIndex2;
                break;

            case 50: // '2'
                j2 = AppTHQplay.cursorQ;
                break;

            case 57: // '9'
                j2 = AppTHQplay.stage;
                break;

            case 63: // '?'
                j2 = AppTHQplay.timerValue;
                break;

            case 156:
                j2 = AppTHQplay.coinCount2;
                break;

            case 157:
                j2 = AppTHQplay.columnOffset;
                break;

            case 164:
                j2 = AppTHQplay.bestScore4;
                break;

            case 165:
                j2 = AppTHQplay.altLevelSlot;
                break;

            case 183:
                j2 = AppTHQplay.rowCount;
                break;

            case 148: // '\224'
                j2 = AppTHQplay.ammoCount;
                break;
            }
            switch (screenId)
            {
            default:
                setSelectedOption(i2);
                break;

            case 32: // ' '
                AppTHQplay.pageIndex2 = i2;
                break;

            case 50: // '2'
                AppTHQplay.cursorQ = i2;
                break;

            case 57: // '9'
                AppTHQplay.stage = i2;
                break;

            case 63: // '?'
                AppTHQplay.timerValue = i2;
                break;

            case 156:
                AppTHQplay.coinCount2 = i2;
                break;

            case 157:
                AppTHQplay.columnOffset = i2;
                break;

            case 164:
                AppTHQplay.bestScore4 = i2;
                break;

            case 165:
                AppTHQplay.altLevelSlot = i2;
                break;

            case 183:
                AppTHQplay.rowCount = i2;
                break;

            case 148: // '\224'
                AppTHQplay.ammoCount = i2;
                break;
            }
            if (i2 != j2)
                showMenu();
            AppTHQplay.bonusTime = 0L;
            AppTHQplay.frameNano = 0L;
            AppTHQplay.startTime = 0L;
        }
        int k = dirFromFlags(getPressedKeys());
        if (k != 0)
        {
            int j1 = getOptionType(getSelectedOption());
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
                refreshMenu(false);
            }

                

        }
    }

    public static final boolean isInputBlocked()
    {
        int id = AppTHQplay.screenId;
        // Screen 131 always blocks. Otherwise input is blocked in demo mode once row 3 is filled.
        // It is also blocked when none of these apply: isChecked, flagA, an empty current row, a
        // nonzero drawMode, or screen 173 or 157.
        if (id != 131 && (AppTHQplay.isChecked || AppTHQplay.flagA || !isRowFilled(AppTHQplay.columnOffset) || AppTHQplay.drawMode != 0 || id == 173 || id == 157) && (!AppTHQplay.demoMode || !isRowFilled(3)))
            return false;
        return true;
    }

    public static void clearWaiting()
    {
        AppTHQplay.isChecked = false;
    }

    public final void decreaseHealth()
    {
        updateFrame();
        AppTHQplay.bottomLimit = AppTHQplay.bottomLimit - 50;
        // bottomLimit never falls below bonusTotal. With bonusTotal 100 and bottomLimit 130, the
        // step gives 80, which is raised to 100 and switches to screen 70.
        AppTHQplay.bottomLimit =  (AppTHQplay.bonusTotal > AppTHQplay.bottomLimit) ? AppTHQplay.bonusTotal : AppTHQplay.bottomLimit;
        if (AppTHQplay.bottomLimit <= AppTHQplay.bonusTotal)
            changeScreen(70);
    }

    public final void increaseHealth()
    {
        updateFrame();
        AppTHQplay.bottomLimit += AppTHQplay.bonusStep;
        // Capped at bonusTotal, so both directions use bonusTotal as the point that triggers
        // screen 70.
        AppTHQplay.bottomLimit = AppTHQplay.bonusTotal < AppTHQplay.bottomLimit ? AppTHQplay.bonusTotal : AppTHQplay.bottomLimit;
        if (AppTHQplay.bottomLimit >= AppTHQplay.bonusTotal)
            changeScreen(70);
    }

    public static void resetHealth()
    {
        AppTHQplay.bottomLimit = AppTHQplay.bonusTotal;
    }

    public static void resetHealthWithFx()
    {
        AppTHQplay.bottomLimit = AppTHQplay.bonusTotal;
        playSound(14, 100);
    }

    public static boolean canContinue()
    {
        // Continuing is refused only in a normal stage (flagA off, difficulty set) while hasBombs
        // is set.
        if (!AppTHQplay.flagA && AppTHQplay.difficulty != 0)
            return !AppTHQplay.hasBombs;
        return true;
    }

    public static void pauseGame2()
    {
        // exitToMenu runs while hasBombs still holds its old value; it is cleared only afterwards,
        // which lets canContinue return true again.
        AppTHQplay.isHighlighted = true;
        exitToMenu();
        AppTHQplay.hasBombs = false;
    }

    public static final boolean isSpecialStage(int lvl)
    {
        if (AppTHQplay.columnOffset == 1 && lvl > 3)
            return true;
        return false;
    }

    public static boolean canSave()
    {
        if (AppTHQplay.difficulty > 0 && !AppTHQplay.buttonPressed)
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
        int arrowX = MenuLayout.left + 6 + 13 * (findUnfilledSlot() - 1);
        Command.addSprite(arrowX * 0xc000 / 16, (MenuLayout.top + (MenuLayout.height >> 1)) * 0xc000 / 16, 10, 0, -1);
        playSound(14, 100);
    }

    public static boolean isSupported()
    {
        return true;
    }

    public static void resetState()
    {
        AppTHQplay.lastEvent = 0;
        AppTHQplay.columnOffset = 0;
        AppTHQplay.gameOver = true;
    }

    public static void restoreSavedState()
    {
        // The saved fields are bytes, so only -128..127 survive; anything stored above 127 comes
        // back negative after sign extension.
        AppTHQplay.coinCount2 = AppTHQplay.savedLevel;
        AppTHQplay.columnOffset = AppTHQplay.exitCode;
        AppTHQplay.bestScore4 = AppTHQplay.fallSpeed;
        AppTHQplay.altLevelSlot = AppTHQplay.savedY;
    }

}
