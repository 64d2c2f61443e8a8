import java.io.DataInputStream;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import java.io.InputStream;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.DirectGraphics;

public class AppTHQplay extends MIDlet implements Runnable {
    public static boolean active;
    public static int frameRate = 60;
    public static GameCanvas gameCanvas;
    public static Display display;
    public static byte[] testToggleBuffer;
    public static int testOverlayTime;
    public static AppTHQplay midlet;
    public static final Object lock = new Object();
    public static Graphics graphics;
    public static int screenWidth;
    public static int screenHeight;
    public static int offsetX;
    public static int offsetY;
    /**
     * resetDrawStack puts two entries at the base and each pushDrawState adds six. So 72 holds 11
     * nested pushes (2 + 66 = 68), and a twelfth needs 74 and throws
     * ArrayIndexOutOfBoundsException. Nothing pops entries; resetDrawStack empties the stack each
     * frame.
     */
    public static int[] stack = new int[72];
    public static int stackTop;
    /**
     * Holds at most 16 packed commands; queueCommand drops any beyond that.
     */
    private static final int[] commandQueue = new int[16];
    private static int commandCount;
    public static int activeCount;
    public static final Object[] soundDataBlocks = new Object[21];
    // 21 sound channels
    public static final SoundEntry[] soundEntries = new SoundEntry[21];
    public static final PlayerBase[] soundPlayers = new PlayerBase[21];
    private static boolean[] channelEnabled = {true, true, false};
    private static boolean soundTableLoaded;
    private static boolean soundsPaused;
    private static int[] channelVolumes = {3, 3, 0};
    private static int[] savedChannelVolumes = {3, 3, 0};
    private static boolean[] channelVolumeChanged = new boolean[3];
    private static int[] channelSoundIds = {-1, -1, -1};
    public static final String[] strings = new String[351];
    private static final int[] stringOffsets = new int[351];
    private static String textCheckReport;
    public static final int[] sineTable = new int[129];
    public static int[] loadProgress;
    public static final byte[] blob;
    public static DataInputStream dataStream;
    public static int requestedGroupMask;
    public static int loadIndex;
    public static int streamOffset;
    public static int[] requestedExtraSprites;
    private static boolean stringsDone;
    private static boolean imagesDone;
    private static boolean soundsDone;
    private static boolean flagsDispatched;
    private static long loadStartTime;
    private static boolean loadCycleStarted;
    private static boolean loadPending;
    private static byte[][] spriteDefs;
    private static byte[][] imageDefs;
    private static byte[][] paletteData;
    private static byte[][] paletteAlphas;
    private static Image[] images;
    private static byte[] imageNeeded;
    private static int imageCount;
    private static boolean pixelBlockPending;
    private static byte[] readBuffer;
    private static int pixelWidth;
    private static int pixelHeight;
    private static boolean sourcePixelsRead;
    private static byte[][] frameData;
    private static short[][] frameOffsets;
    private static byte[][] moduleData;
    private static short[][] moduleOffsets;
    private static byte[][] fontData;
    private static byte[][] fontGlyphWidths;
    private static short[][] fontCharRanges;
    private static Font[] fonts;
    private static char[] charMap;
    public static String charset;
    public static int currentFont;
    private static int loadedFont;
    public static long startTime;
    private static long keysPressedSinceTick;
    public static long frameNano;
    public static long lastSaveTime;
    private static long frameStartTime;
    private static long frameElapsed;
    private static int lastKeyPressTime;
    private static int lastKeyReleaseTime;
    private static int lastTypedDigits;
    public static int[][] keyMappings;
    public static int[] keyStates;
    public static int[] pixelBuffer;
    public static int transparentColor;
    private static int languageCount;
    private static String currentLanguageCode;
    private static int currentLanguageIndex;
    private static String offeredLanguageCodes;
    private static int labelX;
    private static int labelY;
    private static int labelWidth;
    private static int labelHeight;
    public static int roundRectStretchX;
    public static int roundRectStretchY;
    public static int[] rowSpanLeft;
    public static int[] rowSpanRight;
    public static int[] innerSpanLeft;
    public static int[] innerSpanRight;
    private static final TextScroller[] dialogScrollers;
    private static short[] lineCharCounts;
    private static char paragraphAlignTag;
    private static int maxMeasuredLineWidth;
    public static int outfitCategorySelection;
    public static int outfitOptionSelection;
    public static int freePlayMinigameSelection;
    public static int partyTypeSelection;
    public static int currentStage;
    public static int languageSelection;
    public static int partyPlayersSelection;
    public static int currentMinigame;
    public static int partyRoundsSelection;
    public static int partyLevel;
    private static Thread[] threads;
    private static Image[] splashImages;
    private static int splashFrame;
    private static int splashFrameShownAt;
    public static int frameCounter;
    public static volatile int appRunState;
    private static boolean needsRedraw;
    private static byte[][] screenSlotMasks;
    private static int[] screenSelections;
    public static final Stopwatch clock;
    public static int currentScreenId;
    private static int pendingActionId;
    private static int[] keyActionIds;
    private static int[] listActionIds;
    private static int listActionCount;
    public static int stateTimer;
    public static int stateDeadline;
    private static int lastPaintTime;
    private static boolean redrawRequested;
    private static boolean fullRedrawRequested;
    private static boolean fullRedrawInPaint;
    private static TextScroller activeDialog;
    private static int screenOptionCount;
    private static int currentOptionIndex;
    private static boolean entryActionDone;
    private static boolean entrySubActionDone;
    private static boolean screenPainted;
    private static boolean screenChanging;
    private static int lastDialogId;
    private static int[] parentScreens;
    public static int panelBufferX;
    public static int panelBufferY;
    public static int panelBufferWidth;
    public static int panelBufferHeight;
    public static int backBufferX;
    public static int backBufferY;
    public static boolean isShortScreen;
    public static boolean boardOverflowsCloseUp;
    public static int gameState;
    public static int arenaOriginFixedX;
    public static int arenaOriginFixedY;
    public static int arenaOriginX;
    public static int arenaOriginY;
    public static long arenaOriginPacked;
    public static int arenaWidthThird;
    public static int arenaWidthSixth;
    public static int arenaWidthHalf;
    public static int arenaWidthEighth;
    public static long swingOffsetPacked;
    public static int levelIndex;
    public static int ballFlightTicks;
    public static int aimMinX;
    public static int aimMaxX;
    public static int ballStartY;
    public static int playerFrame;
    public static int laneHalfSpacing;
    public static int ballStartFixedY;
    public static int aimStartFixedX;
    public static int targetX;
    public static int targetY;
    public static int aimTargetBottomFixedY;
    public static int aimTargetMiddleFixedY;
    public static int aimSpanFixed;
    public static int maxCombo;
    public static int unitStartSize;
    public static int laneAreaWidth;
    public static int playerJumpHeight;
    public static int laneAreaCenterX;
    public static int rank;
    public static int unitLaunchLeftX;
    public static int unitLaunchRightX;
    public static int unitLaunchY;
    public static long unitLaunchLeftPacked;
    public static long unitLaunchRightPacked;
    public static int textX;
    public static int textY;
    public static int playerLaneStep;
    public static int lowerBandTop;
    public static int lowerBandHeight;
    public static StringBuffer textBuffer;
    public static boolean paused2;
    public static byte[] flagBytes;
    public static int[] bestScores;
    public static int coinBalance;
    public static Image backgroundImage;
    public static Graphics backGraphics;
    private static Graphics savedGraphics;
    public static byte[][] boardState;
    public static byte[] doneFlags;
    public static byte introSeen;
    public static byte tutorialSeen;
    public static int score;
    public static int pendingTextTime;
    public static String scoreText;
    public static boolean timedGoalMet;
    public static int spawnDelay;
    public static int lastSpawnTime;
    public static boolean roundLost;
    public static boolean bonusChanged;
    public static int playerPose;
    public static int comboCount;
    public static boolean sequenceFinished;
    public static int repeatPassCount;
    public static byte[] slotPointValues;
    public static int challengeGoalType;
    public static byte[][] sequenceTableSizes;
    public static byte[] sequenceBlocks;
    public static byte[][] cellRecordIds;
    public static byte[][][] cellRecordData;
    public static byte[][] stepRecords;
    public static int stepIdMask;
    public static int sequenceStep;
    public static int sequenceRow;
    public static int chosenSequence;
    public static int sequenceRowCount;
    public static int repeatRowCount;
    public static int balanceFallTime;
    public static boolean balanceFallEffectShown;
    public static int scoreMultiplier;
    public static int shakeTicks;
    public static int shakeAmount;
    public static int blinkTimer;
    public static int difficultyLevel;
    public static int animPhase;
    public static int spawnTimer;
    public static int padCount;
    public static int balancePhaseLength;
    public static int balancePhaseStartTime;
    public static int swingHeading;
    public static int tiltOffset;
    public static int tiltStep;
    public static int leanVectorY;
    public static int leanVectorX;
    public static int leanAmount;
    public static boolean gameOver;
    public static int leanVelocity;
    public static int leanAccel;
    public static boolean cameraLocked;
    public static int prevSteerInput;
    public static int steerInput;
    public static int orbitAngle;
    public static int hopCounter;
    public static int hopDelay;
    public static int hopRate;
    public static boolean swingPhase;
    public static int pendingAction;
    public static int actionParam;
    public static boolean actionDone;
    public static boolean actionQueued;
    public static int slotCount;
    public static byte[] riverTiles;
    public static byte[] previousRiverTiles;
    public static int[] rowScrollSpeeds;
    public static int[] rowScrollOffsets;
    public static int dragDeltaX;
    public static int dragDeltaY;
    public static int pointerState;
    public static int gestureId;
    public static int riverPlayerRow;
    public static int jumpFromColumn;
    public static int jumpFromRow;
    public static boolean isJumping;
    public static int jumpStep;
    public static boolean inputEnabled;
    public static int lastStandingLane;
    public static byte[] critterSizes;
    public static byte[] critterTypes;
    public static int[] critterPositionX;
    public static int[] critterPositionY;
    public static int[] slotSpawnTimes;
    public static int[] critterDelays;
    public static int[] critterShowTimes;
    public static byte[] critterPhases;
    public static byte[] critterLanes;
    public static byte[] critterRadii;
    public static int[] ballAngles;
    public static int[] ballFixedX;
    public static int[] ballPixelY;
    public static int[] ballThrowTimes;
    public static byte[] ballShadowSizes;
    public static byte[] ballSizes;
    public static byte[] ballRows;
    public static int ballSlideX;
    public static int readyBallIndex;
    public static int ballSlideSpeed;
    public static byte ballSlideDirection;
    public static int lastThrowTime;
    public static int drawnTrailLength;
    public static int aimAngle;
    public static int aimTrailLength;
    public static int trailSegmentSpacing;
    public static boolean trailShortenedThisWave;
    public static boolean boardVisible;
    public static boolean boardDirty;
    public static int facingDirection;
    public static int prevMoveDirection;
    public static int moveDirection;
    public static int jumpTrigger;
    public static int playerJumpY;
    public static int jumpStartTime;
    public static int moveStartTime;
    public static int[] orbShadowY;
    public static int[] orbAngles;
    public static int[] orbX;
    public static int[] orbY;
    public static int[] orbFlightTimes;
    public static byte[] orbSizes;
    public static byte[] orbKinds;
    public static boolean[] orbFromLeft;
    public static boolean[] orbIsAvoid;
    public static int[] cellTimers;
    public static String[] labels;
    public static long[] packedSlots;
    public static byte[] recordBytes;
    public static byte[][] recordTable;
    public static boolean sparklesPending;
    public static int indicatorBlinkTimer;
    public static int recordCount;
    public static int savedLastSelection;
    public static int[] recordScores;
    public static boolean keyHeld;
    public static int[] keyRepeat;
    public static boolean cheatsEnabled;
    public static boolean rightPressed;
    public static boolean unlockAllCheatOn;
    public static boolean invincibleCheatOn;
    public static int playState;
    public static Stopwatch levelClock;
    public static int levelTime;
    public static boolean careerInProgress;
    public static boolean partyMode;
    public static boolean menuSceneryOn;
    public static boolean levelFailed;
    public static boolean showIntro;
    public static boolean levelIntroRunning;
    public static boolean outroDone;
    public static int coinCountStep;
    public static final boolean[] minigameVisited;
    public static int[] partyScores;
    public static int[] sortedScores;
    public static int partyOutfitIndex;
    public static int partyTurnIndex;
    public static int partyRoundIndex;
    public static byte savedPlayerCountChoice;
    public static byte savedMinigameChoice;
    public static byte savedRoundCountChoice;
    public static byte savedLevelChoice;
    public static int challengeGoal;
    public static int timeLimitMs;
    public static int challengeGoalExtra;
    public static boolean newItemsUnlocked;
    public static boolean goalMet;
    public static byte challengeNumber;
    public static int targetCoins;
    public static final StringBuffer numberBuffer;
    public static int optionStripGap;
    public static int optionStripScreen;
    public static int optionStripSelection;
    public static int optionStripSlideStart;
    public static int optionStripPreviousSelection;
    public static int streamStreakLength;
    public static int laneIndex;
    public static int layerScrollPosition;
    public static int layerScrollTarget;
    public static int layerScrollTargetTime;
    public static int[] laneX;
    public static int[] laneY;
    public static int[] layerBaseY;
    public static byte[] layerItemCounts;
    public static byte[][] layerItems;
    public static int[] sceneItemX;
    public static int[] sceneItemY;
    public static byte[] sceneItemLayers;
    public static byte[] sceneItemKinds;
    public static int[] sceneItemWidths;
    public static long firstHighlightArea;
    public static long secondHighlightArea;
    public static long thirdHighlightArea;
    public static int skyItemIndex;
    public static int farBeamBlockerIndex;
    public static int nearBeamBlockerIndex;
    public static boolean sceneRaised;
    public static boolean sceneSliding;
    public static int sceneSlideStartTime;
    public static Image skyImage;
    public static Graphics skyGraphics;
    public static byte sceneryStage;
    public static int[] streamStreakOffsets;
    public static byte[] streamStreakWidths;
    public static boolean laneSwitching;
    public static int pausedAtFrame;
    public static int lastDrawnSelection;
    public static boolean clearRequested;
    public static String gameLinkName;
    public static String gameLinkUrl;
    public static boolean gameLinkEnabled;
    private static boolean gameLinkNeedsExit;
    public static String statusText;
    private static int queuedActionFlags;
    public static int requestedActionFlags;
    public static String[] entryCharsets;
    public static short[] textOffsets;
    public static short[] textLengths;
    private static int entryCharMode;
    private static int entryMaxLength;
    private static int entryCharIndex;
    private static String enteredText;
    private static int entryLastPressTime;
    private static int tickerWidth;
    private static String entryPendingChar;
    private static int[][][] dataTables;

    static {
        // Fixed-point (24-bit) quarter-wave sine table built by stepwise rotation
        long sin = 0L;
        // Starts the rotation at angle zero, with cos at 1.0 in 24-bit fixed point (1 << 24) and
        // sin at 0.
        long cos = 16777216L;
        long cosStep = 1263L;
        long sinStep = 205882L;
        for (int i = 0; i < 128; i++) {
            // Both updates must use the values from before this step. The old cos is kept because
            // cos is overwritten before sin is computed.
            long previousCos = cos;
            cos -= (cosStep * cos >> 24) + (sinStep * sin >> 24);
            sin += (sinStep * previousCos >> 24) - (cosStep * sin >> 24);
            // Shifting by 8 turns the 24-bit fraction into 16 bits, so 1.0 is stored as 65536.
            // Step i fills entry i + 1, and entry 0 stays 0 as the value at angle zero.
            sineTable[i + 1] = (int) (sin >> 8);
        }
        loadProgress = new int[2];
        blob = new byte[32696];
        loadCycleStarted = false;
        spriteDefs = new byte[298][];
        fontData = new byte[5][];
        fonts = new Font[5];
        currentFont = -1;
        // -1 means no font is current or loaded.
        AppTHQplay.loadedFont = -1;
        pixelBuffer = new int[27216];
        transparentColor = 16711935;
        dialogScrollers = new TextScroller[5];
        lineCharCounts = new short[20];
        threads = new Thread[4];
        appRunState = 0;
        screenSlotMasks = new byte[193][9];
        screenSelections = new int[193];
        clock = new Stopwatch(null);
        currentScreenId = 0;
        pendingActionId = -1;
        keyActionIds = new int[6];
        listActionIds = new int[16];
        // Integer.MAX_VALUE means no deadline until one is set.
        stateDeadline = Integer.MAX_VALUE;
        screenChanging = false;
        lastDialogId = -128;
        parentScreens = new int[193];
        textBuffer = new StringBuffer(1000);
        flagBytes = new byte[3];
        bestScores = new int[4];
        savedGraphics = null;
        boardState = new byte[4][5];
        sequenceTableSizes = new byte[4][4];
        riverTiles = new byte[20];
        rowScrollOffsets = new int[4];
        inputEnabled = true;
        boardVisible = true;
        labels = new String[7];
        packedSlots = new long[7];
        recordBytes = new byte[16];
        recordTable = new byte[16][6];
        keyRepeat = new int[6];
        levelClock = new Stopwatch(getClock());
        showIntro = true;
        minigameVisited = new boolean[4];
        numberBuffer = new StringBuffer(10);
        optionStripGap = 10;
        streamStreakLength = 78;
        laneX = new int[5];
        laneY = new int[5];
        layerBaseY = new int[5];
        layerItemCounts = new byte[5];
        layerItems = new byte[5][94];
        sceneItemX = new int[94];
        sceneItemY = new int[94];
        sceneItemLayers = new byte[94];
        sceneItemKinds = new byte[94];
        sceneItemWidths = new int[94];
        skyItemIndex = -1;
        farBeamBlockerIndex = -1;
        nearBeamBlockerIndex = -1;
    }

    public static void resetRecordData(String key) {
        // Keys must match exactly. An unknown key does nothing, and a null key throws
        // NullPointerException.
        if (key.equals("playla")) {
            resetLanguageIndex();
        } else if (key.equals("playgd")) {
            resetRunState();
        } else if (key.equals("playgf")) {
            clearState();
        }

    }

    public static int readRecordData(String key, byte[] data, int offset) {
        // Same keys as resetRecordData; an unknown key returns 0.
        return key.equals("playla") ? loadLanguageIndex(data, offset)
                : key.equals("playgd") ? deserializeState(data, offset)
                : key.equals("playgf") ? readState(data, offset)
                : 0;
    }

    public static int writeRecordData(String key, byte[] data, int offset) {
        return key.equals("playla") ? saveLanguageIndex(data, offset)
                : key.equals("playgd") ? serializeState(data, offset)
                : key.equals("playgf") ? writeState(data, offset)
                : 0;
    }

    public static void initialize() {
        readDemoMode();
        readEnableCheats();
        initAudio();
        loadGameLinkProperties();
        Command.ensureInit();
        initColors();
        loadConstants();
        doneFlags = new byte[4];
        // Read once here; with streamStreakLength at its default of 78 this gives {-78, 0, 78}. A later
        // change to streamStreakLength does not update the offsets.
        streamStreakOffsets = new int[]{-streamStreakLength, 0, streamStreakLength};
        streamStreakWidths = new byte[3];
    }

    public static final void initDisplayAndCanvas(AppTHQplay app) {
        // Must be set before the next line, which reads midlet.
        midlet = app;
        display = Display.getDisplay(midlet);
        gameCanvas = new GameCanvas();
    }

    public static final void toggleBuffer() {
        if (testToggleBuffer == null) {
            testToggleBuffer = new byte[2048];
        } else {
            testToggleBuffer = null;
        }
        // Stamps the toggle time, and drawTestOverlay shows its panel for 2500 ms after it. A
        // stamp of 0 means no panel, so a toggle at elapsed time 0 shows nothing.
        testOverlayTime = clock.elapsedMs;
        requestRedraw(true);
    }

    public static final long currentClipState() {
        int top = stackTop;
        // Fewer than 6 entries means only the base frame is on the stack, so the whole screen is
        // reported.
        return top < 6 ? packClipState(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight) :
                packClipState(stack[top - 6], stack[top - 5],
                        stack[top - 2], stack[top - 1]);
    }

    public static final void applyClipState(long state) {
        // Fields come back as unsigned 16-bit values, so negative coordinates do not survive a
        // round trip. The stored x and y are turned into offsets from the current translation by
        // subtracting offsetX and offsetY.
        int height = (int) state & 0xffff;
        int width = (int) (state >> 16) & 0xffff;
        int y = ((int) (state >> 32) & 0xffff) - offsetY;
        int x = ((int) (state >> 48) & 0xffff) - offsetX;
        pushDrawState(x, y, width, height, x, y);
    }

    public static final void setClipRect(int x, int y, int width, int height) {
        pushDrawState(x, y, width, height, x, y);
    }

    public static final int drawTextAligned(int font, String text, int align) {
        // A null text draws nothing and returns 0.
        if (text == null) {
            return 0;
        }
        int dx = 0;
        int dy = 0;
        // align uses the MIDP Graphics anchor bits. RIGHT (8) wins over HCENTER (1), and BOTTOM
        // (32) wins over VCENTER (2), which wins over BASELINE (64). LEFT and TOP leave the offset
        // at 0. Offsets span the current pushed area, e.g. HCENTER on an area 240 wide gives dx
        // 120.
        if ((align & 8) != 0) {
            dx += screenWidth;
        } else if ((align & 1) != 0) {
            dx += screenWidth >> 1;
        }

        if ((align & 32) != 0) {
            dy += screenHeight;
        } else if ((align & 2) != 0) {
            dy += screenHeight >> 1;
        } else if ((align & 64) != 0) {
            dy += baseline(font);
        }

        return drawText(font, graphics, text, dx, dy, align);
    }

    public static final long packClipState(int x, int y, int width, int height) {
        // Each field is 16 bits: x in bits 48-63, y in 32-47, width in 16-31 and height in 0-15.
        // width << 16 is an int shift, so a width of 32768 or more sign-extends over x and y. A
        // negative y or height likewise fills the higher fields, and a height of 65536 or more
        // spills into width. Example: packClipState(10, 20, 100, 50) gives 0x000A001400640032.
        return ((long) x << 48) | ((long) y << 32) | width << 16 | height;
    }

    public static void renderFrame(Graphics graphics) {
        AppTHQplay.graphics = graphics;
        // Every frame starts from a fresh draw stack that holds only the screen size at the
        // origin.
        resetDrawStack();
        // A paused frame starts from a black full screen.
        if (isPaused()) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
        }

    }

    public static void drawTestOverlay() {
        // Shows a full white screen with "TST true" or "TST false", depending on whether
        // testToggleBuffer is allocated, for 2500 ms after toggleBuffer. Redraws keep being requested
        // meanwhile, and the stamp is cleared afterwards.
        if (testOverlayTime > 0) {
            if (testOverlayTime >= clock.elapsedMs - 2500) {
                graphics.setColor(16777215);
                graphics.fillRect(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
                graphics.setColor(0);
                graphics.drawString("TST " + (testToggleBuffer != null), ScreenConfig.screenWidth / 2, ScreenConfig.screenHeight / 2, Graphics.HCENTER | Graphics.TOP);
                requestRedraw(true);
            } else {
                testOverlayTime = 0;
            }
        }

        // Clears the frame's Graphics, so this must be the last drawing call of a frame. Static
        // drawing helpers called after it would reach a null graphics.
        graphics = null;
    }

    public static final void pushDrawState(int x, int y, int width, int height, int dx, int dy) {
        // A frame is x, y, dx, dy, width, height in this order. currentClipState reads entries
        // top-6, top-5, top-2 and top-1 by position, so the order must not change.
        stack[stackTop++] = x;
        stack[stackTop++] = y;
        stack[stackTop++] = dx;
        stack[stackTop++] = dy;
        stack[stackTop++] = width;
        // screenWidth and screenHeight become the pushed size, so drawTextAligned aligns within
        // the innermost area.
        screenWidth = width;
        stack[stackTop++] = height;
        screenHeight = height;
        // translate adds to the existing origin, so x and y are relative to the enclosing area.
        // The clip is then given at 0, 0 in the new coordinates.
        graphics.translate(x, y);
        clipRect(graphics, 0, 0, width, height);
        offsetX += dx;
        offsetY += dy;
    }

    private static final void resetDrawStack() {
        stackTop = 0;
        offsetY = offsetX = 0;
        screenWidth = stack[stackTop++] = ScreenConfig.screenWidth;
        screenHeight = stack[stackTop++] = ScreenConfig.screenHeight;
    }

    public static final void queueMusicPlay(int soundId, int volume, int fadeTime) {
        if (matchesChannel(1, soundId)) {
            // Only queued when matchesChannel(1, soundId) allows; volume and fadeTime go into the 7-bit and
            // 15-bit fields.
            enqueue(2, soundId, volume, fadeTime);
        }

    }

    public static final void queueMusicStop(int fadeTime) {
        // Type 5 aimed at slot 63, the all-slots marker, with the argument in the fade time field.
        // When pruning, it cancels every older type 2 and every older type 5.
        enqueue(5, 63, 0, fadeTime);
    }

    public static final void queueEffectPlay(int soundId, int volume) {
        if (matchesChannel(0, soundId)) {
            // Only queued when matchesChannel(0, soundId) allows; volume goes into the 7-bit volume field.
            enqueue(1, soundId, volume, 0);
        }

    }

    public static final void silenceAllSounds() {
        // Pauses channels at once and also queues type 7. Commands already queued are then dropped
        // at the next update, while ones queued after this call survive.
        stopPlayingSoundsNow();
        queueStopAllSounds();
    }

    public static final void queueStopAllSounds() {
        // Type 7 on all slots. When pruning, it cancels everything queued before it; when run, it
        // pauses every playing channel.
        enqueue(7, 63, 0, 0);
    }

    public static final int getMusicVolume() {
        return channelVolumes[1];
    }

    public static final int getEffectsVolume() {
        return channelVolumes[0];
    }

    public static final void setMusicVolume(int volume) {
        setChannelVolume(volume, 1);
    }

    public static final void setEffectsVolume(int volume) {
        setChannelVolume(volume, 0);
    }

    public static final boolean isMusicSound(int slot) {
        // slot must be 0..20 with soundEntries[slot] set, or this throws.
        if (soundEntries[slot].kind == 1) {
            return true;
        }
        return false;
    }

    public static final boolean isChannelTwoSound(int slot) {
        if (soundEntries[slot].kind == 2) {
            return true;
        }
        return false;
    }

    public static final boolean isEffectSound(int slot) {
        if (soundEntries[slot].kind == 0) {
            return true;
        }
        return false;
    }

    public static final void setMusicChannelEnabled(boolean enabled) {
        setChannelEnabled(enabled, 1);
    }

    public static final void setEffectsChannelEnabled(boolean enabled) {
        setChannelEnabled(enabled, 0);
    }

    public static final void setMusicAndEffectsEnabled(boolean enabled) {
        setChannelEnabled(enabled, 1);
        setChannelEnabled(enabled, 0);
    }

    public static final boolean isMusicChannelEnabled() {
        return isChannelEnabled(1);
    }

    public static final boolean isEffectsChannelEnabled() {
        return isChannelEnabled(0);
    }

    private static final void queueCommand(int command) {
        // A full queue drops the command without notice.
        if (commandCount < 16) {
            commandQueue[commandCount++] = command;
        }
    }

    private static final void enqueue(int type, int slot, int volume, int fadeTime) {
        queueCommand(encodeCommand(type, slot, volume, fadeTime));
    }

    // Packs a command: 4 bits type, 6 bits slot, 7 bits volume, 15 bits fade time
    private static final int encodeCommand(int type, int slot, int volume, int fadeTime) {
        // No field is masked, so each must fit its width: type 0..7, slot 0..63, volume 0..127,
        // fadeTime 0..32767. A wider value spills into the field to its left. A type of 8 or more
        // sets the sign bit, and the decoders' signed >> 28 then gives a negative type that no
        // switch case matches. An all-zero word marks a free or cancelled entry.
        return (type << 28) | (slot << 22) | (volume << 15) | (fadeTime << 0);
    }

    private static final void cancelQueuedCommands(int before, int type, int slot) {
        for (int i = 0; i < before; ++i) {
            if ((type == -1 || (commandQueue[i] & 0xF0000000) >> 28 == type)
                    && (slot == -1 || (commandQueue[i] & 0xFC00000) >> 22 == slot)) {
                commandQueue[i] = 0;
            }
        }

    }

    // Later commands cancel earlier ones that they supersede
    private static final void cancelSupersededCommands() {
        // Walks from newest to oldest, so each command cancels only entries queued before it. Type
        // 1 cancels older 1s on its slot, 2 cancels older 2s, 4 cancels older 1s and 4s, 5 cancels
        // every older 2 on any slot plus older 5s on its slot, and 7 cancels everything older. An
        // entry already zeroed decodes as type 0 and cancels nothing.
        for (int i = commandCount - 1; i >= 0; --i) {
            int slot;
            // Slot 63 is the all-slots marker and becomes the -1 wildcard for cancelQueuedCommands.
            if ((slot = (commandQueue[i] & 0xFC00000) >> 22) == 63) {
                slot = -1;
            }

            switch ((commandQueue[i] & 0xF0000000) >> 28) {
                case 1:
                    cancelQueuedCommands(i, 1, slot);
                    break;
                case 2:
                    cancelQueuedCommands(i, 2, slot);
                    break;
                case 4:
                    cancelQueuedCommands(i, 1, slot);
                    cancelQueuedCommands(i, 4, slot);
                    break;
                case 5:
                    cancelQueuedCommands(i, 2, -1);
                    cancelQueuedCommands(i, 5, slot);
                    break;
                case 7:
                    cancelQueuedCommands(i, -1, -1);
                    break;
                default:
                    break;
            }
        }

    }

    private static final void executeCommands() {
        int count = commandCount;

        for (int i = 0; i < count; ++i) {
            switch ((commandQueue[i] & 0xF0000000) >> 28) {
                case 1:
                    executePlayCommand(commandQueue[i]);
                    commandQueue[i] = 0;
                    break;
                // A type 2 entry stays queued and is retried on each update until executePlayCommand
                // returns true. A type 1 entry is dropped after one attempt either way.
                case 2:
                    if (executePlayCommand(commandQueue[i])) {
                        commandQueue[i] = 0;
                    }
                    break;
                case 3:
                case 6:
                default:
                    break;
                case 4:
                    executeStopCommand(commandQueue[i]);
                    commandQueue[i] = 0;
                    break;
                case 5:
                    executeStopCommand(commandQueue[i]);
                    commandQueue[i] = 0;
                    break;
                case 7:
                    stopPlayingSoundsNow();
                    commandQueue[i] = 0;
            }
        }

    }

    public static final void updateSounds() {
        if (AppTHQplay.commandCount != 0) {
            // activeCount is recounted from channels that can play before any queued command runs.
            activeCount = 0;

            int i;
            PlayerBase player;
            for (i = 0; i < 21; ++i) {
                if ((player = soundPlayers[i]) != null && player.isInUse(true)) {
                    ++activeCount;
                }
            }

            // Pruning runs before execution, so a superseded command is never executed.
            cancelSupersededCommands();
            executeCommands();

            int count = AppTHQplay.commandCount;

            int index;
            // Compacts the queue in place. Each zero entry is removed by shifting the rest down,
            // and index steps back so the entry shifted in is checked too. commandCount ends as
            // the number of survivors, e.g. [A, 0, B] becomes [A, B, 0] with commandCount 2.
            for (index = AppTHQplay.commandCount = 0; index < count; ++index) {
                if (commandQueue[index] == 0) {
                    for (int next = index + 1; next < count; ++next) {
                        commandQueue[next - 1] = commandQueue[next];
                    }

                    commandQueue[count - 1] = 0;
                    --count;
                    --index;
                } else {
                    ++AppTHQplay.commandCount;
                }
            }
        }

        int i;
        PlayerBase player;
        for (i = 0; i < 21; ++i) {
            if ((player = soundPlayers[i]) != null
                    && player.source != null && player.needsRestart()
                    && player.source.loopsForever) {
                // Restarts a source that loops forever. Kind 0 pairs stop type 4 with play type 1, and
                // kind 1 pairs stop type 5 with play type 2; these are the same pairs
                // cancelSupersededCommands treats as superseding. The volume travels in the 7-bit
                // volume field, so a targetVolume above 127 would spill into the slot bits.
                int kind = player.source.kind;
                int dataIndex = player.source.dataIndex;
                int volume = player.targetVolume;
                executeStopCommand(encodeCommand(4 + kind, dataIndex, 0, 0));
                executePlayCommand(encodeCommand(1 + kind, dataIndex, volume, 0));
            }

            if (player != null && player.isInUse(true)) {
                player.update();
            }
        }

        // channelVolumeChanged last for one update only. They are cleared on every call, even when nothing
        // was queued.
        for (i = 0; i < 3; ++i) {
            channelVolumeChanged[i] = false;
        }

    }

    private static final boolean isChannelEnabled(int index) {
        return channelEnabled[index];
    }

    private static final void stopPlayingSoundsNow() {
        for (int i = 0; i < 21; ++i) {
            if (soundPlayers[i] != null && soundPlayers[i].isInUse(true)) {
                soundPlayers[i].pause(0);
            }
        }

        activeCount = 0;
        // activeCount is reset to match the channels just paused.
        channelSoundIds[1] = -1;
    }

    /**
     * Reads /tables, the game's data tables, as text: each table starts with a line
     * "table T ROWS COLS", then ROWS lines of COLS integers (decimal, or 0x hex); '#' starts a
     * comment. A table may be named again for more rows. Tables that the file leaves out have no
     * rows and read as 0.
     */
    public static final void loadDataTables() {
        dataTables = new int[13][][];
        try {
            java.io.InputStream in = midlet.getClass().getResourceAsStream("/tables");
            StringBuffer text = new StringBuffer();
            int c;
            while ((c = in.read()) != -1) {
                text.append((char) c);
            }
            in.close();
            int[][] table = null;
            int row = 0;
            int pos = 0;
            int length = text.length();
            while (pos < length) {
                int end = pos;
                while (end < length && text.charAt(end) != '\n') {
                    end++;
                }
                String line = text.toString().substring(pos, end);
                pos = end + 1;
                int hash = line.indexOf('#');
                if (hash != -1) {
                    line = line.substring(0, hash);
                }
                line = line.trim();
                if (line.length() == 0) {
                    continue;
                }
                int[] values = parseInts(line.startsWith("table") ? line.substring(5) : line);
                if (line.startsWith("table")) {
                    // A table named again goes on with more rows after the ones it has.
                    int[][] earlier = dataTables[values[0]];
                    row = earlier == null ? 0 : earlier.length;
                    table = new int[row + values[1]][values[2]];
                    if (earlier != null) {
                        System.arraycopy(earlier, 0, table, 0, row);
                    }
                    dataTables[values[0]] = table;
                } else {
                    System.arraycopy(values, 0, table[row], 0, values.length);
                    row++;
                }
            }
        } catch (Exception e) {
        }
    }

    private static final int[] parseInts(String line) {
        int[] values = new int[line.length() / 2 + 1];
        int count = 0;
        int pos = 0;
        while (pos < line.length()) {
            while (pos < line.length() && line.charAt(pos) <= ' ') {
                pos++;
            }
            int end = pos;
            while (end < line.length() && line.charAt(end) > ' ') {
                end++;
            }
            if (end > pos) {
                String word = line.substring(pos, end);
                values[count++] = word.startsWith("0x") ? (int) Long.parseLong(word.substring(2), 16)
                        : word.startsWith("-0x") ? -(int) Long.parseLong(word.substring(3), 16) : Integer.parseInt(word);
            }
            pos = end;
        }
        int[] result = new int[count];
        System.arraycopy(values, 0, result, 0, count);
        return result;
    }

    public static final int getDataValue(int table, int row, int column) {
        int[][] rows = dataTables[table];
        if (rows == null || row < 0 || row >= rows.length || column < 0 || column >= rows[row].length) {
            return 0;
        }
        return rows[row][column];
    }

    public static final int getDataRows(int table) {
        return dataTables[table] == null ? 0 : dataTables[table].length;
    }

    /**
     * Reads /fonts: for each of the five fonts, a length byte and that many bytes of font data
     * (type, face, style, size, unused, spacing, baseline adjustment, and for a system font its
     * red, green and blue); type 0 is a system font, type 1 a bitmap font whose character ranges
     * follow.
     */
    public static final void loadFonts() {
        int size = readResource("/fonts");
        int offset = 0;
        for (int font = 0; font < 5 && offset < size; font++) {
            int length = blob[offset++];
            byte[] data = new byte[length];
            System.arraycopy(blob, offset, data, 0, length);
            offset += length;
            fontData[font] = data;
            if (data[0] == 0) {
                fonts[font] = Font.getFont(data[1], data[2], data[3]);
            } else {
                offset = readCharRanges(font, fontGlyphWidths, fontCharRanges, offset);
            }
        }
    }

    public static final Image loadImage(String name) {
        try {
            return Image.createImage(name);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The string file of the current language; before one is chosen, the language that
     * setDefaultLanguage picks (stored, from the locale, or the first offered).
     */
    public static final String getStringFileName() {
        if (currentLanguageCode == null) {
            setDefaultLanguage();
        }
        return "text_" + currentLanguageCode;
    }

    /**
     * Fills the record of the named store, written by writeRecordData, into the store's first
     * record.
     */
    public static final void saveRecordStore(String name) {
        byte[] data = new byte[1024];
        int length = writeRecordData(name, data, 0);
        try {
            javax.microedition.rms.RecordStore store = javax.microedition.rms.RecordStore.openRecordStore(name, true);
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, length);
            } else {
                store.setRecord(1, data, 0, length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }

    /**
     * Resets the values kept in the named store to their defaults, then reads the stored record
     * over them when there is one.
     */
    public static final void loadRecordStore(String name) {
        resetRecordData(name);
        try {
            javax.microedition.rms.RecordStore store = javax.microedition.rms.RecordStore.openRecordStore(name, false);
            if (store.getNumRecords() > 0) {
                byte[] data = store.getRecord(1);
                if (data != null) {
                    readRecordData(name, data, 0);
                }
            }
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }

    // Big-endian record helpers: each write returns the offset after the value.
    public static final int writeByte(byte[] data, int offset, int value) {
        data[offset] = (byte) value;
        return offset + 1;
    }

    public static final int writeBoolean(byte[] data, int offset, boolean value) {
        return writeByte(data, offset, value ? 1 : 0);
    }

    public static final int writeChar(byte[] data, int offset, char value) {
        return writeByte(data, writeByte(data, offset, value >> 8), value);
    }

    public static final int writeInt(byte[] data, int offset, int value) {
        return writeByte(data, writeByte(data, writeByte(data, writeByte(data, offset, value >> 24), value >> 16), value >> 8), value);
    }

    public static final int writeLong(byte[] data, int offset, long value) {
        return writeInt(data, writeInt(data, offset, (int) (value >> 32)), (int) value);
    }

    public static final byte readByte(byte[] data, int offset) {
        return data[offset];
    }

    public static final boolean readBoolean(byte[] data, int offset) {
        return data[offset] != 0;
    }

    public static final short readShort(byte[] data, int offset) {
        return (short) ((data[offset] & 0xff) << 8 | data[offset + 1] & 0xff);
    }

    public static final char readChar(byte[] data, int offset) {
        return (char) readShort(data, offset);
    }

    public static final int readInt(byte[] data, int offset) {
        return (readShort(data, offset) & 0xffff) << 16 | readShort(data, offset + 2) & 0xffff;
    }

    public static final long readLong(byte[] data, int offset) {
        return (long) readInt(data, offset) << 32 | readInt(data, offset + 4) & 0xffffffffL;
    }

    /**
     * Builds an image from palette indices: decodePalettedImage expands them into pixelBuffer,
     * turned by the transform in flags.
     */
    public static final Image createImage(byte[] pixels, int width, int height, byte[] palette, byte[] alphaTable, int flags) {
        if (decodePalettedImage(pixelBuffer, pixels, width, height, palette, alphaTable, flags)) {
            return Image.createRGBImage(pixelBuffer, height, width, true);
        }
        return Image.createRGBImage(pixelBuffer, width, height, true);
    }

    // ---------------------------------------------------------------------------------------
    // Start sequence, canvas events, key state, splash painting, text and sprite drawing
    // ---------------------------------------------------------------------------------------

    /**
     * Starts the splash thread. Thread 3 runs runSplashLoop (runTask), which loads fonts, sprite
     * tables, menus and strings while the splash shows, then posts action 79. The main-loop
     * thread 0 is already running: resumeGame started it through startMainLoop.
     */
    public static final void launchGame() {
        startThread(3);
    }

    /**
     * The active dialog, or null when the current screen has none (GameCanvas keeps its focus
     * across a layout rebuild).
     */
    public static final TextScroller getActiveDialog() {
        return activeDialog;
    }

    /**
     * Draws the splash over the first screen, which has no drawing of its own in paintFrame.
     * Runs after paintFrame, where fullRedrawInPaint is already cleared, so it is set for the call:
     * every paint shows the current splash image whole. Once action 79 has left screen 155, the
     * splash images are released and nothing more is drawn here.
     */
    public static final void paintSplashOverlay(Graphics g, int width, int height) {
        if (splashImages == null) {
            return;
        }
        if (currentScreenId != 155) {
            releaseSplash();
            return;
        }
        graphics = g;
        boolean previousFullRedraw = fullRedrawInPaint;
        fullRedrawInPaint = true;
        paintSplash();
        fullRedrawInPaint = previousFullRedraw;
        graphics = null;
    }

    /**
     * Palette's colour tables are filled by their static initialisers, so there is nothing left
     * to compute here; initialize and initLayout call it after building what the colours are
     * used with.
     */
    public static final void initColors() {
    }

    // ----- keys --------------------------------------------------------------------------
    // One 64-bit mask holds both the MIDP game actions (bits 1..12: UP 1, LEFT 2, RIGHT 5,
    // DOWN 6, FIRE 8, GAME_A..D 9..12) and the raw key codes 32..63 ('#' 35, '*' 42, '0'..'9'
    // 48..57), so isKeyPressed(action) and isKeyDown(keyCode) read the same state.
    //   keyStates[0..1]  keys physically held (high and low word); only press and release
    //                    change it.
    //   startTime        keys held as the game sees them; the game zeroes it (with keysPressedSinceTick
    //                    and frameNano) to forget a held key until it is pressed again.
    //   keysPressedSinceTick     keys pressed since the last tick, so a tap shorter than a tick counts
    //                    once; clearKeyEdges empties it after each tick.
    //   lastKeyPressTime / lastKeyReleaseTime  clock time of the last press / release.
    //   lastTypedDigits        the last four digits typed, one per hex nibble (cheat codes: 1111 is
    //                    0x1111).

    private static final long keyMask(int keyCode) {
        long mask = 0L;
        if (keyCode >= 32 && keyCode < 64) {
            mask |= 1L << keyCode;
        }
        int action = 0;
        try {
            action = gameCanvas.getGameAction(keyCode);
        } catch (Exception e) {
        }
        if (action > 0 && action < 32) {
            mask |= 1L << action;
        }
        return mask;
    }

    private static final long heldKeys() {
        if (keyStates == null) {
            return 0L;
        }
        return (long) keyStates[0] << 32 | keyStates[1] & 0xffffffffL;
    }

    private static final void setHeldKeys(long mask) {
        if (keyStates == null) {
            keyStates = new int[2];
        }
        keyStates[0] = (int) (mask >>> 32);
        keyStates[1] = (int) mask;
    }

    /**
     * Canvas key press, under lock like painting. While paused, handleCommand consumes every
     * key (the left soft key resumes); otherwise the soft keys run their slots there. Any other
     * key is recorded for isKeyPressed / isKeyDown, digits feed the cheat code, and the key goes
     * to the screen's key handling (handleKey: codes 8 / -8 use slots 5 / 4, others become key
     * id -keyCode for handleKeyInput).
     */
    public static final void onKeyPressed(int keyCode) {
        synchronized (lock) {
            if (handleCommand(keyCode)) {
                return;
            }
            long mask = keyMask(keyCode);
            setHeldKeys(heldKeys() | mask);
            startTime |= mask;
            keysPressedSinceTick |= mask;
            lastKeyPressTime = clock.elapsedMs;
            // On the name entry (49) the text field reads the arrows and fire itself (handleInput):
            // their key ids 1 to 5 would run its soft keys' slots 1 and 5.
            if (currentScreenId != 49 || keyCode >= 0 || keyCode < -5) {
                handleKey(keyCode);
            }
            // After handleKey, whose handleKeyInput clears pendingActionId: a code's pending
            // event (71, 72 on the board) stays for runPendingAction.
            if (keyCode >= '0' && keyCode <= '9') {
                lastTypedDigits = (lastTypedDigits << 4 | keyCode - '0') & 0xffff;
                handleCheatCode(lastTypedDigits);
            }
        }
    }

    public static final void onKeyReleased(int keyCode) {
        synchronized (lock) {
            long mask = keyMask(keyCode);
            setHeldKeys(heldKeys() & ~mask);
            startTime &= ~mask;
            lastKeyReleaseTime = clock.elapsedMs;
        }
    }

    /**
     * True while the game action is held, or if it was pressed since the last tick.
     */
    public static final boolean isKeyPressed(int action) {
        if (action < 0 || action >= 64) {
            return false;
        }
        return ((startTime | keysPressedSinceTick) & 1L << action) != 0L;
    }

    /**
     * True while the raw key code is held, or if it was pressed since the last tick. Only codes
     * 32..63 are tracked (digits, '#', '*').
     */
    public static final boolean isKeyDown(int keyCode) {
        if (keyCode < 32 || keyCode >= 64) {
            return false;
        }
        return ((startTime | keysPressedSinceTick) & 1L << keyCode) != 0L;
    }

    /**
     * Called after each tick: presses have now been seen once.
     */
    public static final void clearKeyEdges() {
        keysPressedSinceTick = 0L;
    }

    /**
     * For TextScroller's line scrolling: returns the current time when a key was pressed since
     * the last tick, or when a key is held and delay has passed since lastTime (the last step);
     * otherwise -1.
     */
    public static final int pollKeyRepeat(int lastTime, int delay) {
        int now = clock.elapsedMs;
        if (keysPressedSinceTick != 0L) {
            return now;
        }
        if (startTime != 0L && now - lastTime >= delay) {
            return now;
        }
        return -1;
    }

    /**
     * Clock time of the last key release.
     */
    public static final int getReleaseTime() {
        return lastKeyReleaseTime;
    }

    // ----- text drawing (font type 0 system, 1 bitmap) ------------------------------------

    private static final char textCharAt(Object text, int index) {
        if (text instanceof String) {
            return ((String) text).charAt(index);
        }
        return ((char[]) text)[index];
    }

    /**
     * Moves x and y so that a box of width x height anchored at (x, y) with the MIDP anchor bits
     * starts at the returned top-left corner (packed as pack(x, y)).
     */
    private static final long anchorBox(int x, int y, int width, int height, int anchor) {
        if ((anchor & 8) != 0) {
            x -= width;
        } else if ((anchor & 1) != 0) {
            x -= width >> 1;
        }
        if ((anchor & 32) != 0) {
            y -= height;
        } else if ((anchor & 2) != 0) {
            y -= height >> 1;
        }
        return pack(x, y);
    }

    public static final int systemCharWidth(int font, char c) {
        return fonts[font].charWidth(c);
    }

    /**
     * Draws text[start, start + length) in the system font with the font's extra spacing
     * (fontData[font][5], as textWidth counts it) and baseline adjustment (fontData[font][6], as
     * baseline reports it); returns the drawn width. VCENTER, which MIDP refuses for text, is
     * applied by hand.
     */
    public static final int drawSystemText(int font, Graphics graphics, Object text, int start, int length, int x, int y, int anchor) {
        if (length <= 0) {
            return 0;
        }
        Font systemFont = fonts[font];
        int spacing = fontData[font][5];
        int width = textWidth(font, text, start, length);
        graphics.setFont(systemFont);
        // A system font draws in the colour its font data holds, as a bitmap font's glyphs do.
        graphics.setColor((fontData[font][7] & 0xff) << 16 | (fontData[font][8] & 0xff) << 8 | fontData[font][9] & 0xff);
        int top;
        if ((anchor & 64) != 0) {
            top = y - baseline(font);
        } else {
            top = (int) anchorBox(x, y, width, systemFont.getHeight(), anchor & ~0xd);
        }
        int left = (int) (anchorBox(x, y, width, 0, anchor & 0xd) >> 32);
        if (spacing == 0) {
            if (text instanceof String) {
                graphics.drawSubstring((String) text, start, length, left, top, Graphics.TOP | Graphics.LEFT);
            } else {
                graphics.drawChars((char[]) text, start, length, left, top, Graphics.TOP | Graphics.LEFT);
            }
            return width;
        }
        for (int i = 0; i < length; i++) {
            char c = textCharAt(text, start + i);
            graphics.drawChar(c, left, top, Graphics.TOP | Graphics.LEFT);
            left += systemFont.charWidth(c) + spacing;
        }
        return width;
    }

    // A bitmap font (fontData[font][0] == 1) draws each character as one frame of the sprite
    // fontData[font][1] << 8 | fontData[font][2]: the frame is the character's glyph index (its
    // position in the font's character ranges, read by readCharRanges into fontCharRanges[font]),
    // and its glyph byte in fontGlyphWidths[font] is the character's advance width.

    private static final int bitmapSprite(int font) {
        return (fontData[font][1] & 0xff) << 8 | fontData[font][2] & 0xff;
    }

    /**
     * Index of the character's glyph in the font, or -2 when the font has none for it.
     */
    public static final int glyphIndex(int font, char c) {
        short[] ranges = fontCharRanges[font];
        if (ranges == null || c < ranges[25] || c > ranges[26]) {
            return -2;
        }
        int count = ranges[24];
        for (int range = 0; range < count; range++) {
            if (c >= ranges[3 * range] && c <= ranges[3 * range + 1]) {
                return ranges[3 * range + 2] + (c - ranges[3 * range]);
            }
        }
        return -2;
    }

    public static final int bitmapCharWidth(int font, char c) {
        int glyph = glyphIndex(font, c);
        if (glyph < 0) {
            return 0;
        }
        return fontGlyphWidths[font][glyph] & 0xff;
    }

    public static final int bitmapCharSpacing(int font, char c) {
        return fontData[font][5];
    }

    public static final int bitmapFontHeight(int font) {
        return spriteHeight(bitmapSprite(font));
    }

    public static final int bitmapBaseline(int font) {
        return bitmapFontHeight(font) + fontData[font][6];
    }

    /**
     * Sum of the advance widths plus the spacing between characters; {..} tags take no width,
     * as drawTextLine never draws them.
     */
    public static final int bitmapTextWidth(int font, Object text, int start, int length) {
        int width = 0;
        int count = 0;
        int end = start + length;
        for (int i = start; i < end; i++) {
            char c = textCharAt(text, i);
            if (c == '{') {
                while (i < end - 1 && textCharAt(text, i) != '}') {
                    i++;
                }
                continue;
            }
            width += bitmapCharWidth(font, c);
            count++;
        }
        if (count > 1) {
            width += bitmapCharSpacing(font, ' ') * (count - 1);
        }
        return width;
    }

    public static final int drawBitmapText(int font, Graphics graphics, Object text, int start, int length, int x, int y, int anchor) {
        if (length <= 0) {
            return 0;
        }
        int width = bitmapTextWidth(font, text, start, length);
        int height = bitmapFontHeight(font);
        int top;
        if ((anchor & 64) != 0) {
            top = y - bitmapBaseline(font);
        } else {
            top = (int) anchorBox(x, y, width, height, anchor);
        }
        int left = (int) (anchorBox(x, y, width, height, anchor) >> 32);
        int sprite = bitmapSprite(font);
        int spacing = fontData[font][5];
        int end = start + length;
        for (int i = start; i < end; i++) {
            char c = textCharAt(text, i);
            if (c == '{') {
                while (i < end - 1 && textCharAt(text, i) != '}') {
                    i++;
                }
                continue;
            }
            int glyph = glyphIndex(font, c);
            if (glyph < 0) {
                continue;
            }
            Image image = spriteImage(sprite, glyph);
            if (image != null) {
                graphics.drawImage(image, left, top, Graphics.TOP | Graphics.LEFT);
            }
            left += (fontGlyphWidths[font][glyph] & 0xff) + spacing;
        }
        return width;
    }

    // ----- sprite drawing ------------------------------------------------------------------
    // A sprite transform byte holds quarter turns in bits 0-1 (as decodePalettedImage reads
    // them: 1 and 3 turn the image sideways) and a horizontal mirror in bit 2. These are the
    // javax.microedition.lcdui.game.Sprite TRANS_* values for (mirror << 2 | turns).
    private static final int[] SPRITE_TRANSFORMS = {0, 5, 3, 6, 2, 7, 1, 4};

    /**
     * Draws an image turned or mirrored by the sprite transform, anchored like drawImage.
     */
    public static final void drawTransformed(Graphics graphics, Image image, int x, int y, int anchor, int transform) {
        graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), SPRITE_TRANSFORMS[transform & 7], x, y,
                anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
    }

    /**
     * Draws one width x height cell of a single image that holds several frames side by side
     * (row by row), with its top-left corner at (x, y). The frame wraps around the cell count.
     * Under a sideways transform the cell is height x width in the image.
     */
    public static final void drawClipped(Graphics graphics, int x, int y, int width, int height, Image image, int frame, int transform) {
        boolean sideways = (transform & 1) != 0;
        int cellWidth = sideways ? height : width;
        int cellHeight = sideways ? width : height;
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();
        int columns = imageWidth / cellWidth;
        int rows = imageHeight / cellHeight;
        if (columns < 1) {
            columns = 1;
        }
        if (rows < 1) {
            rows = 1;
        }
        int cell = frame % (columns * rows);
        int sourceX = cell % columns * cellWidth;
        int sourceY = cell / columns * cellHeight;
        int sourceWidth = cellWidth < imageWidth - sourceX ? cellWidth : imageWidth - sourceX;
        int sourceHeight = cellHeight < imageHeight - sourceY ? cellHeight : imageHeight - sourceY;
        graphics.drawRegion(image, sourceX, sourceY, sourceWidth, sourceHeight, SPRITE_TRANSFORMS[transform & 7], x, y,
                Graphics.TOP | Graphics.LEFT);
    }

  /**
  Plain painter for the screens of paintFrame that have no painter of their own: it draws only the
  common soft-key bar over the transition background (the animated frame when menuSceneryOn,
  plain white otherwise), with no title text.
    */
  public static void paintPlainScreen()
  {
    drawSoftKeys(null, true, false, false);
  }

    // ---- Fixed-point helpers (20.12: 4096 is 1.0) ----

    // Product of two 20.12 values. The long intermediate keeps pixel distances squared (as the
    // collision tests use them) from overflowing; for example fixedMul(3 << 12, 2 << 12) = 6 << 12.
    public static final int fixedMul(int a, int b) {
        return (int) ((long) a * b >> 12);
    }

    // Quotient of two values as 20.12; for example fixedDiv(1, 2) = 2048 (0.5) and
    // fixedDiv(52 << 12, 4 << 12) = 13 << 12. b must not be 0.
    public static final int fixedDiv(int a, int b) {
        return (int) (((long) a << 12) / b);
    }

    // Square root of a 20.12 value, as 20.12: floor(sqrt(value * 4096)); for example
    // fixedSqrt(4 << 12) = 2 << 12. Zero or negative input returns 0.
    public static final int fixedSqrt(int value) {
        if (value <= 0) {
            return 0;
        }
        long rest = (long) value << 12;
        long root = 0L;
        // value << 12 is below 2^43, so the bit starts at 4^21.
        for (long bit = 1L << 42; bit != 0L; bit >>= 2) {
            long trial = root + bit;
            root >>= 1;
            if (trial <= rest) {
                rest -= trial;
                root += bit;
            }
        }
        return (int) root;
    }

    // Scales value by a 7-bit fraction: 128 is the whole value, 64 half of it. Used for slides
    // (interpolate: fraction 0..128 of the elapsed time).
    public static final int fixedScale(int fraction, int value) {
        return fraction * value >> 7;
    }

    // Arctangent of a 20.12 ratio between -1.0 and 1.0 (angleOf), in the 512-per-turn
    // units of sin/cos: 4096 gives 64 (45 degrees), 0 gives 0, -4096 gives -64. Uses
    // atan(r) ~ r * pi/4 + 0.273 * r * (1 - |r|), i.e. 64 r + 22.25 r (1 - |r|) in these units.
    public static final int arcTan(int ratio) {
        int abs = ratio < 0 ? -ratio : ratio;
        return (int) ((long) ratio * (1048576 + 89 * (4096 - abs)) + (1L << 25) >> 26);
    }

    // ---- Screen table flags and selection (callers: enterCurrentScreen, leaveCurrentScreen) ----

    // Runs one flag byte of a screen row (table 0, column 0): each set bit goes to dispatchFlag
    // in ascending order, the same order runNextQueuedAction uses, so 0x2 saves playgd, 0x8 saves
    // playgf, 0x20 runs initLevel, 0x80 switches the language.
    public static final void dispatchFlagBits(int flags) {
        for (int bit = 0; bit < 8; bit++) {
            int mask = 1 << bit;
            if ((flags & mask) != 0) {
                dispatchFlag(mask);
            }
        }
    }

    // Mode byte 1 of a screen row: the screen's stored selection starts again at the first item.
    // Same screen-to-field list as enterCurrentScreen.
    public static final void resetScreenSelection() {
        switch (currentScreenId) {
            case 32:
                outfitCategorySelection = 0;
                break;
            case 50:
                outfitOptionSelection = 0;
                break;
            case 57:
                currentStage = 0;
                break;
            case 63:
                partyTypeSelection = 0;
                break;
            case 148:
                languageSelection = 0;
                break;
            case 156:
                partyPlayersSelection = 0;
                break;
            case 157:
                currentMinigame = 0;
                break;
            case 164:
                partyRoundsSelection = 0;
                break;
            case 165:
                partyLevel = 0;
                break;
            case 183:
                freePlayMinigameSelection = 0;
                break;
            default:
                setLastSelected(0);
                break;
        }
    }

    // On leaving a screen its timeout ends: startScreenTimeout sets a new deadline only for screens
    // whose slot 68 condition holds, so the others must start with none.
    public static final void clearStateDeadline() {
        stateDeadline = Integer.MAX_VALUE;
    }

    // Game action of a key code (Canvas.UP 1, LEFT 2, RIGHT 5, DOWN 6, FIRE 8), 0 for none. Some
    // devices throw for codes without an action (soft keys), which also count as none.
    public static final int mapKeyToAction(int keyCode) {
        try {
            return gameCanvas.getGameAction(keyCode);
        } catch (Exception e) {
            return 0;
        }
    }

    // ---- Redraw request and drawing ----

    // restoreSelection and loadSlot ask for a plain redraw without a full repaint.
    public static final void requestRedraw() {
        requestRedraw(false);
    }

    // Outfit board with a locked option selected (drawBoard, withLabel and not live). Plain
    // version: the locked text (strings[152]) centred over the current area.
    public static final void drawLockedOptionText() {
        drawTextAligned(0, strings[152], Graphics.HCENTER | Graphics.VCENTER);
    }

    // ---- Screen changes, state timing and drawing helpers ----

    /**
     * Opens a screen going forward, with one argument; the screen-history walk is
     * changeScreen(int, boolean), which runOpcode/runResultCode call with isBack false for a
     * normal jump.
     */
    public static final void changeScreen(int targetScreen) {
        changeScreen(targetScreen, false);
    }

    /**
     * Milliseconds since the current state started (drawWorldTransition: the header sprite
     * slides out over the first 500 ms). Same reading as the sinceStart that interpolate computes.
     */
    public static final int elapsedInState() {
        return clock.elapsedMs - stateTimer;
    }

    /**
     * Restarts the state span so that it ends delay ms from now (resetTimer: 1000 ms).
     * tickGame sends the timeout key 68 once the clock passes stateDeadline, and interpolate /
     * getSpanLength measure the same span. Same steps as startScreenTimeout, with a given
     * length instead of the table value.
     */
    public static final void scheduleDelay(int delay) {
        clock.update();
        stateTimer = clock.elapsedMs;
        stateDeadline = stateTimer + delay;
    }

    /**
     * Outlines an arc (drawWhiteEllipse: 0..360). Companion of fillArcRange,
     * which fills the same arc.
     */
    public static final void drawArcRange(Graphics g, int x, int y, int width, int height, int startAngle, int arcAngle) {
        g.drawArc(x, y, width, height, startAngle, arcAngle);
    }

    /**
     * Whether drawGameScreen draws the pulsing category markers. The marker rects come
     * from selectHighlightAreas, which switches on the category outfitCategorySelection - 1, so they exist only
     * while a category is chosen.
     */
    public static final boolean markersVisible() {
        return outfitCategorySelection != 0;
    }

    /**
     * Title banner slid horizontally by dx (drawTitleIntro slides it out, drawTitleSlide
     * slides it in): the menu title (string 5, 311 in demo mode, as drawMainMenu) in the menu
     * title rect RectLayout.panelTitle, where drawMainMenu
     * draws it at rest.
     */
    public static final void drawSlidingTitle(Graphics g, int dx) {
        String title = strings[paused2 ? 311 : 5];
        drawLabel(RectLayout.panelTitle, title, dx, 0);
    }

    /**
     * Resumes play after the in-game pause (called by resumeLevel, the opcode 101 twin of
     * pauseLevel for opcode 100). Undoes what pauseLevel set: the level stopwatch runs
     * again, playState goes back to 1 (playing, as startLevel/restartLevel), and pausedAtFrame is
     * cleared so the effects that test pausedAtFrame <= 0 move again (restartLevel also clears it).
     */
    public static final void unpauseLevel() {
        levelClock.resume();
        playState = 1;
        pausedAtFrame = 0;
    }

    /**
     * First line of the party turn text (getPartyTurnText returns "prefix|round line",
     * getTurnPlayerNameText returns it alone): the name of the player whose turn it is, labels[slot] with
     * slot getReplayIndex() (partyTurnIndex + 1 in party mode).
     */
    public static final String getTurnPlayerName() {
        return labels[getReplayIndex()];
    }

    // Command layout: bits 28-31 type, 22-27 sound id, 15-21 parameter, 0-14 value
    private static final boolean executePlayCommand(int command) {
        int soundId = (command & 0xfc00000) >> 22;
        int volume = (command & 0x3f8000) >> 15;
        int fadeTime = (command & 0x7fff) >> 0;
        int type;
        // Type 1 maps to channel 0 and types 2-3 map to channels 1-2, matching the 1 + channel
        // used when queueing. The shift is arithmetic, so a type of 8 or more decodes negative;
        // for example 0x90000000 yields -7. Only types below 8 decode as written.
        int channel = (type = (command & 0xf0000000) >> 28) - 1;
        if (soundEntries[soundId] == null) {
            return true;
        }
        // Before its group is loaded a sound has no player: a play is dropped, music waits queued.
        if (soundPlayers[soundId] == null) {
            return false;
        }
        if (type == 1) {
            if (soundsPaused) {
                return true;
            }
            // A play on channel 0 restarts the sound: any running midlet is stopped and
            // uncounted first.
            if (soundPlayers[soundId] != null && soundPlayers[soundId].isInUse(true)) {
                soundPlayers[soundId].pause(0);
                activeCount--;
            }
        } else {
            // The sound is already current on channel 1 or 2, so the running player only receives
            // the new fade time and volume and is not restarted.
            if (soundId == channelSoundIds[1] || soundId == channelSoundIds[2]) {
                if (soundsPaused) {
                    return false;
                }
                PlayerBase player;
                if ((player = findPlayingPlayer(soundId)) != null) {
                    player.setTarget(fadeTime, volume);
                    return true;
                }
                return false;
            }
            // The sound is playing but not recorded for this channel, so it is adopted as the
            // channel's current sound instead of being started twice.
            for (int slot = 0; slot < 21; slot++) {
                if (soundPlayers[slot] != null && soundPlayers[slot].isInUse(true)
                        && soundPlayers[slot].source.dataIndex == soundId) {
                    findPlayingPlayer(soundId).setTarget(fadeTime, volume);
                    channelSoundIds[channel] = soundId;
                    return true;
                }
            }
        }
        if (!soundsPaused && isChannelActive(channel)) {
            // A sound already current on channel 1 or 2 with higher priority blocks the new one,
            // and the request counts as handled.
            if (channel != 0 && channelSoundIds[channel] != -1
                    && findPlayingPlayer(channelSoundIds[channel]).source.priority > soundEntries[soundId].priority) {
                return true;
            }
            // At most two sounds play at once. Eviction may find no victim, so the count is tested
            // again below.
            if (activeCount >= 2) {
                evictLowestPriorityPlayer(soundId);
            }
            if (activeCount < 2) {
                if (soundPlayers[soundId].play(fadeTime, volume)) {
                    activeCount++;
                    if (channel != 0) {
                        channelSoundIds[channel] = soundId;
                    }
                    return true;
                }
                return false;
            }
            // The request is dropped when neither slot could be freed.
            return true;
        }
        // This is reached while paused or with the channel off or at volume 0. Non-resumable
        // sounds are dropped (true); resumable ones return false.
        if (!soundEntries[soundId].loopsForever) {
            return true;
        }
        return false;
    }

    // Sound id 63 stops every sound of the channel
    private static final void executeStopCommand(int command) {
        int soundId = (command & 0xfc00000) >> 22;
        int fadeTime = (command & 0x7fff) >> 0;
        // Stop types are 4 + channel, so types 4, 5 and 6 address channels 0, 1 and 2. The same
        // layout is used by the requeue check in evictLowestPriorityPlayer.
        int channel = ((command & 0xf0000000) >> 28) - 4;
        for (int slot = 0; slot < 21; slot++) {
            if (soundPlayers[slot] != null && soundPlayers[slot].isInUse(true) && soundPlayers[slot].source.kind == channel
                    && (soundId == 63 || soundPlayers[slot].source.dataIndex == soundId)) {
                soundPlayers[slot].pause(fadeTime);
                activeCount--;
            }
        }
        // Channels 1-2 lose their current sound even when no player matched the stop.
        if (channel != 0) {
            channelSoundIds[channel] = -1;
        }
    }

    private static boolean matchesChannel(int channel, int soundId) {
        if (soundEntries[soundId] == null) {
            return false;
        }
        if (channel == 1 && isMusicSound(soundId) || channel == 2 && isChannelTwoSound(soundId)
                || channel == 0 && isEffectSound(soundId)) {
            return true;
        }
        return false;
    }

    private static final PlayerBase evictLowestPriorityPlayer(int soundId) {
        SoundEntry info;
        int priority = (info = soundEntries[soundId]).priority;
        int channel = info.kind;
        int victim = -1;
        int lowest = Integer.MAX_VALUE;
        for (int slot = 0; slot < 21; slot++) {
            if (soundPlayers[slot] != null && soundPlayers[slot].isInUse(true)) {
                int slotPriority = soundPlayers[slot].source.priority;
                int slotChannel;
                // Channel 0 victims need priority <= the new sound and ties go to the later slot.
                // When the new sound is on channel 0, a channel 1-2 victim must be strictly lower.
                // Between channels 1-2, <= applies and ties keep the earlier slot. So a new
                // channel-0 sound of priority 5 can evict a channel-0 sound of priority 5, but not
                // a channel-1 sound of priority 5.
                if ((slotChannel = soundPlayers[slot].source.kind) == 0 && slotPriority <= priority && slotPriority <= lowest
                        || slotChannel != 0 && channel == 0 && slotPriority < priority && slotPriority < lowest
                        || slotChannel != 0 && channel != 0 && slotPriority <= priority && slotPriority < lowest) {
                    victim = slot;
                    lowest = slotPriority;
                }
            }
        }
        if (victim != -1) {
            boolean resumable = soundPlayers[victim].source.loopsForever;
            int victimId = soundPlayers[victim].source.dataIndex;
            int victimChannel = soundPlayers[victim].source.kind;
            int resumeVolume = soundPlayers[victim].targetVolume;
            // Stopping through executeStopCommand keeps activeCount in step. It also clears
            // channelSoundIds for the victim's channel 1 or 2.
            executeStopCommand(encodeCommand(4 + victimChannel, victimId, 0, 0));
            // A resumable sound pushed out by another channel is queued to play again at its
            // resumeVolume. This is skipped when a pending type-7 command, a stop of its channel
            // (id 63 or its own id), or a play of the same sound is already queued.
            if (resumable && victimChannel != channel) {
                // Requeue the evicted sound unless a pending command already covers it
                boolean requeue = true;
                for (int index = 0; index < commandCount; index++) {
                    int queuedType = (commandQueue[index] & 0xf0000000) >> 28;
                    int queuedId = (commandQueue[index] & 0xfc00000) >> 22;
                    if (queuedType == 7 || queuedType == 4 + victimChannel && (queuedId == 63 || queuedId == victimId)
                            || queuedType == 1 + victimChannel && queuedId == victimId) {
                        requeue = false;
                        break;
                    }
                }
                if (requeue) {
                    enqueue(1 + victimChannel, victimId, resumeVolume, 0);
                }
            }
            return soundPlayers[victim];
        }
        return null;
    }

    private static final void setChannelVolume(int volume, int channel) {
        if (channelVolumes[channel] == volume) {
            return;
        }
        int current = channelVolumes[channel];
        // Turning a channel down to 0 disables it and keeps the old volume for later.
        if (volume == 0 && current != 0) {
            setChannelEnabled(false, channel);
            channelVolumes[channel] = volume;
            return;
        }
        // Coming up from 0 stores the target as the saved volume, so enabling the channel restores
        // it.
        if (volume != 0 && current == 0) {
            savedChannelVolumes[channel] = volume;
            setChannelEnabled(true, channel);
            return;
        }
        channelVolumeChanged[channel] = true;
        channelVolumes[channel] = volume;
    }

    public static boolean isChannelVolumeChanged(int channel) {
        return channelVolumeChanged[channel];
    }

    public static final void loadSoundTable() {
        if (!soundTableLoaded) {
            try {
                InputStream input = midlet.getClass().getResourceAsStream("/audio");
                DataInputStream stream;
                (stream = new DataInputStream(input)).skipBytes(3);
                int count = stream.readUnsignedByte();
                // Three skipped header bytes plus the count byte.
                int offset = 4;
                for (int id = 0; id < count; id++) {
                    offset++;
                    if (stream.readBoolean()) {
                        boolean resumable = stream.readBoolean();
                        int channel = stream.readUnsignedByte();
                        int format = stream.readUnsignedByte();
                        int priority = stream.readUnsignedByte();
                        boolean streamed = stream.readBoolean();
                        byte source = stream.readByte();
                        // The six bytes are the six fields read above.
                        offset += 6;
                        int dataSource = source;
                        if (source == -1) {
                            dataSource = id;
                        }
                        int dataOffset = offset;
                        if (dataSource != id) {
                            // A shared source must be an earlier id whose info is already built.
                            // The sharer reuses that sound's data offset.
                            dataOffset = soundEntries[dataSource].offset;
                        }
                        soundEntries[id] = createSoundInfo(id, channel, format, priority, resumable,
                                streamed, dataSource, dataOffset);
                        // Only sounds with their own data carry a data block
                        if (source == -1) {
                            int size = stream.readInt();
                            stream.skipBytes(size);
                            offset += 4 + size;
                        }
                    }
                }
                stream.close();
            } catch (Exception e) {}
            // Set even after a read failure, so the table is never re-read. Ids left null are
            // later ignored by play commands.
            soundTableLoaded = true;
        }
    }

    public static void initAudio() {
        loadSoundTable();
    }

    // Releases sounds outside the current resource groups and counts the needed ones
    public static final int updateSoundSlots() {
        int count = 0;
        for (int id = 0; id < 21; id++) {
            boolean needed;
            if (needed = isSoundNeeded(id)) {
                count++;
            }
            if (!needed) {
                soundDataBlocks[id] = null;
                if (soundPlayers[id] != null) {
                    soundPlayers[id].releasePlayer();
                    soundPlayers[id] = null;
                }
            }
        }
        return count;
    }

    public static final void openSoundStream() {
        if (dataStream == null) {
            dataStream = new DataInputStream(midlet.getClass().getResourceAsStream("/audio"));
            streamOffset = 0;
            loadIndex = 0;
        }
    }

    private static final byte[] readSoundData(SoundEntry info) {
        try {
            // The stream only moves forward, so sounds must be read in ascending offset order.
            // loadNextSound keeps this order by walking ids upward.
            dataStream.skipBytes(info.offset - streamOffset);
            int size;
            byte[] bytes = new byte[size = dataStream.readInt()];
            readBytes(dataStream, bytes, 0, size);
            // The next read starts after the 4-byte size and the data block.
            streamOffset = info.offset + 4 + size;
            return bytes;
        } catch (Exception e) {
            return null;
        }
    }

    public static final Object loadSoundData(int id) {
        return readSoundData(soundEntries[id]);
    }

    private static final boolean hasPendingSharers(int source) {
        for (int id = source + 1; id < 21; id++) {
            if (sharesPendingData(source, id)) {
                return true;
            }
        }
        return false;
    }

    private static final boolean sharesPendingData(int source, int id) {
        if (soundDataBlocks[id] == null && soundEntries[id] != null && soundEntries[id].duration == source) {
            return true;
        }
        return false;
    }

    private static void attachSoundData(int id, Object data) {
        soundDataBlocks[id] = data;
        if (soundPlayers[id] != null) {
            soundPlayers[id].releasePlayer();
        }
        // Any previous player for this id is closed and replaced.
        soundPlayers[id] = createPlayer();
        soundPlayers[id].setSource(soundEntries[id]);
    }

    // Loads one sound per call; returns true once all sounds are done
    public static final boolean loadNextSound() {
        if (loadIndex < 21) {
            boolean needed = isSoundNeeded(loadIndex);
            boolean missing = soundDataBlocks[loadIndex] == null && needed;
            // Data is read at the source's index and handed to every later id that shares it. This
            // happens even when the source itself is not needed.
            boolean shared = hasPendingSharers(loadIndex);
            if (missing || shared) {
                Object data;
                // Existing data is reused when the source already holds it.
                if (!missing && (!shared || soundDataBlocks[loadIndex] != null)) {
                    data = soundDataBlocks[loadIndex];
                } else {
                    data = loadSoundData(loadIndex);
                }
                if (missing) {
                    attachSoundData(loadIndex, data);
                }
                if (shared) {
                    for (int id = loadIndex + 1; id < 21; id++) {
                        if (sharesPendingData(loadIndex, id)) {
                            attachSoundData(id, data);
                        }
                    }
                }
            }
            if (needed) {
                // Only needed sounds advance the load counter, matching the count returned by
                // updateSoundSlots.
                loadProgress[1]++;
            }
            loadIndex++;
        }
        // Further calls after the last sound keep returning true.
        if (loadIndex == 21) {
            closeResourceStream();
            return true;
        }
        return false;
    }

    public static final void pauseAllSounds() {
        soundsPaused = true;
        for (int slot = 0; slot < 21; slot++) {
            if (soundPlayers[slot] != null) {
                soundPlayers[slot].stop(true);
            }
        }
    }

    public static final void resumeAllSounds() {
        soundsPaused = false;
        for (int slot = 0; slot < 21; slot++) {
            if (soundPlayers[slot] != null) {
                soundPlayers[slot].applyPending();
            }
        }
    }

    public static final void restartChannelSound(int channel) {
        if (channel != 1 && channel != 2) {
            return;
        }
        int soundId;
        if ((soundId = channelSoundIds[channel]) == -1) {
            return;
        }
        SoundEntry info;
        if ((info = soundEntries[soundId]) == null) {
            return;
        }
        PlayerBase player;
        if ((player = findPlayingPlayer(soundId)) == null) {
            return;
        }
        int resumeVolume = player.targetVolume;
        // The channel is stopped with id 63 and, when resumable, replayed from its resume
        // position. The sound therefore restarts in the queue's order.
        enqueue(4 + channel, 63, 0, 0);
        if (info.loopsForever) {
            enqueue(1 + channel, soundId, resumeVolume, 0);
        }
    }

    private static boolean isSoundNeeded(int id) {
        if (soundEntries[id] != null && (getDataValue(7, id, 0) & requestedGroupMask) != 0) {
            return true;
        }
        return false;
    }

    public static void closeResourceStream() {
        if (dataStream != null) {
            try {
                dataStream.close();
            } catch (Exception e) {}
            dataStream = null;
        }
    }

    private static final PlayerBase findPlayingPlayer(int soundId) {
        for (int slot = 0; slot < 21; slot++) {
            PlayerBase player;
            if ((player = soundPlayers[slot]) != null && player.source != null && player.source.dataIndex == soundId
                    && player.isInUse(true)) {
                return player;
            }
        }
        return null;
    }

    private static final void setChannelEnabled(boolean enabled, int channel) {
        if (enabled != isChannelEnabled(channel)) {
            channelEnabled[channel] = enabled;
            if (enabled) {
                // With no saved volume the channel comes back at 3.
                if (savedChannelVolumes[channel] != 0) {
                    channelVolumes[channel] = savedChannelVolumes[channel];
                } else {
                    channelVolumes[channel] = 3;
                }
                if (channel != 0) {
                    for (int slot = 0; slot < 21; slot++) {
                        if (soundPlayers[slot] != null && soundPlayers[slot].source != null
                                && soundPlayers[slot].source.kind == channel) {
                            soundPlayers[slot].applyPending();
                            channelVolumeChanged[channel] = true;
                        }
                    }
                    return;
                }
            } else {
                savedChannelVolumes[channel] = channelVolumes[channel];
                channelVolumes[channel] = 0;
                // Channel 0 sounds are stopped through the queue. Channels 1-2 are paused so they
                // can resume.
                if (channel == 0) {
                    enqueue(4, 63, 0, 0);
                    return;
                }
                for (int slot = 0; slot < 21; slot++) {
                    if (soundPlayers[slot] != null && soundPlayers[slot].source != null
                            && soundPlayers[slot].source.kind == channel) {
                        soundPlayers[slot].stop(false);
                        channelVolumeChanged[channel] = false;
                    }
                }
            }
        }
    }

    private static final boolean isChannelActive(int channel) {
        if (channelEnabled[channel] && channelVolumes[channel] != 0) {
            return true;
        }
        return false;
    }

    public static final int getChannelVolume(int channel) {
        return channelVolumes[channel];
    }

    public static boolean isAnySoundPlaying() {
        for (int slot = 0; slot < 21; slot++) {
            if (soundPlayers[slot] != null && soundPlayers[slot].isInUse(true)) {
                return true;
            }
        }
        return false;
    }

    public static PlayerBase createPlayer() {
        return new AudioPlayer();
    }

    // The entry's duration field holds the data source id (the sound whose data block is shared).
    public static SoundEntry createSoundInfo(int id, int channel, int format, int priority, boolean resumable,
            boolean streamed, int dataSource, int offset) {
        return new SoundEntry(id, channel, format, dataSource, resumable, offset, priority);
    }

    public static final String getString(int index) {
        return strings[34 + index];
    }

    public static final void loadStringOffsets() {
        try {
            DataInputStream stream;
            (stream = new DataInputStream(midlet.getClass()
                    .getResourceAsStream(new StringBuffer().append('/').append(getStringFileName()).toString())))
                    .readUnsignedByte();
            stream.readUnsignedByte();
            stream.readUnsignedByte();
            int count = stream.readUnsignedShort();
            // Three header bytes plus the two-byte count.
            int offset = 5;
            for (int index = 0; index < count; index++) {
                int stringId = stream.readUnsignedShort();
                offset += 2;
                // The stored offset points at the entry's size field, so real offsets are at least
                // 7. An offset of 0 therefore marks a string absent from the file.
                stringOffsets[stringId] = offset;
                int size = stream.readUnsignedShort();
                stream.skipBytes(size);
                offset += 2 + size;
            }
            stream.close();
            return;
        } catch (Exception e) {
            return;
        }
    }

    // Drops strings outside the current resource groups and counts the ones still to load
    public static final int countStringsToLoad() {
        int count = 0;
        for (int stringId = 0; stringId < 351; stringId++) {
            if ((getDataValue(5, stringId, 0) & requestedGroupMask) != 0) {
                if (strings[stringId] == null && stringOffsets[stringId] != 0) {
                    count++;
                }
            } else {
                strings[stringId] = null;
            }
        }
        return count;
    }

    public static final void openStringStream() {
        if (dataStream == null) {
            dataStream = new DataInputStream(midlet.getClass()
                    .getResourceAsStream(new StringBuffer().append('/').append(getStringFileName()).toString()));
            streamOffset = 0;
            // -1 lets advanceStringIndex land on the first string that is both present and in the
            // current groups.
            loadIndex = -1;
            advanceStringIndex();
        }
    }

    // Loads one string per call; returns true once all strings are done
    public static final boolean loadNextString() {
        boolean loaded = false;
        while (loadIndex < 351 && !loaded) {
            try {
                // The size covers the readUTF block including its own length prefix. The next
                // entry therefore starts at offset + 2 + size.
                dataStream.skipBytes(stringOffsets[loadIndex] - streamOffset);
                int size = dataStream.readUnsignedShort();
                if (strings[loadIndex] == null) {
                    strings[loadIndex] = dataStream.readUTF();
                    loadProgress[1]++;
                    loaded = true;
                } else {
                    dataStream.skipBytes(size);
                }
                streamOffset = stringOffsets[loadIndex] + 2 + size;
                advanceStringIndex();
            } catch (Exception e) {}
        }
        if (loadIndex == 351) {
            try {
                dataStream.close();
            } catch (Exception e) {}
            dataStream = null;
            return true;
        }
        return false;
    }

    // Loads all strings, checks them against the limits in /$check and builds a report
    public static final void runTextCheck() {
        // A second call clears the report instead of checking again.
        if (textCheckReport != null) {
            textCheckReport = null;
            requestRedraw(true);
            return;
        }
        int savedMask = AppTHQplay.requestedGroupMask;
        // -1 sets every group bit, so every string is loaded for the check.
        AppTHQplay.requestedGroupMask = -1;
        countStringsToLoad();
        openStringStream();
        while (!loadNextString()) {}
        StringBuffer buffer = new StringBuffer();
        try {
            DataInputStream stream;
            for (short stringId = (stream = new DataInputStream(midlet.getClass()
                    .getResourceAsStream("/$check"))).readShort(); stringId != -1; stringId = stream.readShort()) {
                int maxWidth = stream.readUnsignedShort();
                int maxHeight = stream.readUnsignedShort();
                int font = stream.readUnsignedByte();
                int altFont = stream.readUnsignedByte();
                byte mode;
                // Mode 1 checks wrapped text and mode 2 a single line. Any other mode checks plain
                // width and height.
                boolean wrapped = (mode = stream.readByte()) == 1;
                String text;
                int result;
                if ((text = stringId < 0 ? null : strings[stringId]) != null && (result = checkString(text, maxWidth,
                        maxHeight, altFont, font, wrapped, mode == 2)) != 0) {
                    if (buffer.length() != 0) {
                        buffer.append(", ");
                    }
                    // Report entries read "id:code", for example "12:1, 40:3".
                    buffer.append(stringId);
                    buffer.append(':');
                    buffer.append(result);
                }
            }
            stream.close();
            System.gc();
            try {
                Thread.sleep(50L);
            } catch (Exception e) {}
        } catch (Exception e) {}
        // Restoring the mask and reloading drops the strings that were loaded only for the check.
        AppTHQplay.requestedGroupMask = savedMask;
        countStringsToLoad();
        openStringStream();
        while (!loadNextString()) {}
        textCheckReport = buffer.toString();
    }

    // Red screen with the failures, or a green bar when every string passed
    public static final void drawTextCheckReport(Graphics graphics, int width, int height) {
        if (textCheckReport != null) {
            if (textCheckReport.length() > 0) {
                graphics.setColor(16711680);
                graphics.fillRect(0, 0, width, height);
                graphics.setColor(16777215);
                int length = textCheckReport.length();
                Font font = graphics.getFont();
                int offset = 0;
                int line = 0;
                int lineHeight = font.getHeight();
                while (offset < length) {
                    int count = lineLength(font, width, textCheckReport, offset);
                    graphics.drawSubstring(textCheckReport, offset, count, 0, line * lineHeight, 0);
                    offset += count;
                    line++;
                }
                return;
            }
            graphics.setColor(65280);
            // Green fills the top half when no string failed.
            graphics.fillRect(0, 0, width, height >> 1);
        }
    }

    // Number of characters from start that fit in maxWidth, breaking at spaces
    private static int lineLength(Font font, int maxWidth, String text, int start) {
        int length;
        // A first word wider than maxWidth returns the whole remainder. The result is at least 1
        // whenever start < length, so the drawing loop always advances.
        int count = (length = text.length()) - start;
        int space;
        if ((space = text.indexOf(32, start)) < 0) {
            return count;
        }
        while (font.substringWidth(text, start, space - start) < maxWidth && space < length) {
            // The trailing space is counted in the line.
            count = space - start + 1;
            if ((space = text.indexOf(32, space + 1)) < 0) {
                space = length;
                if (font.substringWidth(text, start, space - start) < maxWidth) {
                    return length - start;
                }
            }
        }
        return count;
    }

    // Moves to the next string that belongs to the current resource groups
    private static void advanceStringIndex() {
        loadIndex++;
        // Strings outside the resource groups or absent from the file are skipped.
        while (loadIndex < 351 && ((getDataValue(5, loadIndex, 0) & requestedGroupMask) == 0
                || stringOffsets[loadIndex] == 0)) {
            loadIndex++;
        }
    }

    // 0: fits, 1: too large, 2: missing glyphs, 3: cannot be wrapped cleanly
    private static final int checkString(String text, int maxWidth, int maxHeight, int altFont, int font,
            boolean wrapped, boolean singleLine) {
        if (fontType(font) == 1 && hasMissingGlyphs(text, font)) {
            return 2;
        }
        if (fontType(altFont) == 1 && hasMissingGlyphs(text, altFont)) {
            return 2;
        }
        int lineHeight = fontHeight(font);
        if (wrapped) {
            // The height check only runs once every break has passed.
            if (wrapsCleanly(text, maxWidth, altFont, font)) {
                if (layoutTextLines(maxWidth, maxHeight, text, altFont, font) > maxHeight) {
                    return 1;
                }
                return 0;
            }
            return 3;
        }
        if (singleLine) {
            if (wrapsCleanly(text, maxWidth, altFont, font)) {
                if (lineHeight > maxHeight) {
                    return 1;
                }
                return 0;
            }
            return 3;
        }
        int height = fontType(font) == 1 ? fontHeight(font) : lineHeight;
        // A limit of 0 disables that dimension's check.
        if (textWidth(font, text) > maxWidth && maxWidth > 0 || height > maxHeight && maxHeight > 0) {
            return 1;
        }
        return 0;
    }

    // True when every line break falls on a space, hyphen, soft hyphen or '|'
    private static final boolean wrapsCleanly(String text, int maxWidth, int altFont, int font) {
        int length = text.length();
        int offset = 0;
        int fontState = -1;
        int count;
        while (offset < length && (count = measureLineLength(fontState = selectLineFont(fontState, text, offset, altFont, font),
                maxWidth, text, offset)) != 0 && (offset += count) < length) {
            char last;
            // A break after any other character fails the check with code 3.
            if ((last = text.charAt(offset - 1)) != ' ' && last != '-' && last != '\u00ad' && last != '|') {
                return false;
            }
        }
        return true;
    }

    public static final String decodeUnicodeEscapes(String text) {
        StringBuffer buffer = new StringBuffer();
        if (text != null) {
            int index = text.indexOf("\\u");
            int previous = -2;
            int length = text.length();
            for (; index < length && index >= 0; index = text.indexOf("\\u", index + 1)) {
                if (index > 0) {
                    buffer.append(text.substring(previous >= 0 ? previous + 6 : 0, index));
                }
                buffer.append(hexToChar(text.substring(index + 2, index + 6)));
                previous = index;
            }
            if (previous >= 0) {
                buffer.append(text.substring(previous + 6));
            } else if (previous == -2) {
                buffer.append(text);
            }
        }
        return buffer.toString();
    }

    public static final String hexToChar(String hex) {
        return String.valueOf((char) Integer.parseInt(hex.trim(), 16));
    }

    // Angles use 512 steps per full turn
    public static final int wrapAngle(int angle) {
        // For example, -1 wraps to 511 and 512 to 0.
        return angle & 0x1ff;
    }

    public static final int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    // Integer square root
    public static final int sqrt(int value) {
        int root = 0;
        // The bit starts at 4^14 and moves down by 4 each step, giving the floor root of any
        // non-negative int. For example, sqrt(10) = 3; negative input returns 0.
        for (int bit = 268435456; bit != 0; bit >>= 2) {
            int trial = root + bit;
            root >>= 1;
            if (trial <= value) {
                value -= trial;
                root += bit;
            }
        }
        return root;
    }

    public static final int cos(int angle, int scale) {
        // 128 is a quarter turn.
        return sin(angle + 128, scale);
    }

    public static final int sin(int angle, int scale) {
        int index = angle & 0x1ff;
        long value = 0L;
        // Each quadrant mirrors the 129-entry quarter table; for example, angle 300 gives
        // -sineTable[44]. Entry 128 is reached at angles 128 and 384.
        switch (index >> 7) {
            case 0:
                value = sineTable[index];
                break;
            case 1:
                value = sineTable[256 - index];
                break;
            case 2:
                value = -sineTable[index - 256];
                break;
            case 3:
                value = -sineTable[512 - index];
                break;
            default:
                break;
        }
        // The product is taken as a long so large scales do not overflow before the shift. The
        // shift rounds negative results toward minus infinity.
        return (int) (value * scale >> 16);
    }

    // Replaces each "{n}" placeholder whose number equals index with value
    public static final void replaceParam(StringBuffer buffer, int index, String value) {
        for (int pos = 0; pos < buffer.length(); pos++) {
            if (buffer.charAt(pos) == '{') {
                int number = 0;
                int cursor = pos + 1;
                // Reads at most three digits after '{', so "{1234}" never matches any index.
                while (cursor < pos + 4 && cursor < buffer.length()) {
                    int digit;
                    if ((digit = buffer.charAt(cursor) - 48) >= 0 && digit < 10) {
                        number = number * 10 + digit;
                        cursor++;
                        continue;
                    }
                    // A digit value of 77 is '}' (125 - 48), so the tag closes here; a tag whose
                    // number differs from index is left as it is.
                    if (digit == 77 && number == index) {
                        cursor++;
                        buffer.delete(pos, cursor);
                        buffer.insert(pos, value);
                        // Jumps past the inserted text so a value containing "{n}" is not replaced
                        // again; the -1 offsets the loop's own increment.
                        pos += value.length() - 1;
                    }
                    break;
                }
            }
        }
    }

    public static final String splitField(String text, int index, char separator) {
        int length = text.length();
        int end;
        // Fields are counted from 0; null is returned if the scan ends before index reaches 0.
        for (int start = 0; start < length - 1; start = end + 1) {
            if ((end = text.indexOf(separator, start)) == -1) {
                end = length;
            }
            if (index == 0) {
                return text.substring(start, end);
            }
            index--;
        }
        return null;
    }

    public static final int bitCount(int value) {
        int count = 0;
        // Runs all 32 bits until the bit shifts out, so negative values count correctly: 0b1011
        // gives 3.
        for (int bit = 1; bit != 0; bit <<= 1) {
            if ((value & bit) != 0) {
                count++;
            }
        }
        return count;
    }

    public static final int horizontalDirection(int keys) {
        // Bit 4 gives +1 and bit 1 gives -1; both together cancel to 0.
        return ((keys & 4) == 0 ? 0 : 1) + ((keys & 1) == 0 ? 0 : -1);
    }

    // Packs x into the high and y into the low 32 bits
    public static long pack(int x, int y) {
        // Masking y stops its sign extension from overwriting x: pack(1, -1) is
        // 0x00000001FFFFFFFF.
        return (long) x << 32 | y & 0xffffffffL;
    }

    public static long fromPolar(int angle, int radius) {
        // y is negated, so a positive sine points toward smaller screen y.
        return pack(cos(angle, radius), -sin(angle, radius));
    }

    public static final long rotate(long vector, int angle) {
        int x = (int) (vector >> 32);
        int y = (int) vector;
        // Standard rotation: x' = x·cos - y·sin, y' = y·cos + x·sin.
        return pack(cos(angle, x) - sin(angle, y), cos(angle, y) + sin(angle, x));
    }

    // Angle of a packed vector, 512 units per full turn
    public static final int angleOf(long vector) {
        // The zero vector would make both divisors zero.
        if (vector == 0L) {
            return 0;
        }
        int x = (int) (vector >> 32);
        int y;
        // Works on |y| in the upper half and mirrors for negative y: 512 - angle.
        int absY = (y = (int) vector) < 0 ? -y : y;
        int angle;
        if (x >= 0) {
            // At 512 units per turn, 64 is 45° and 192 is 135°; for x >= 0 the ratio
            // (x-|y|)/(x+|y|) stays between -1 and 1.
            angle = 64 - arcTan(fixedDiv(x - absY, x + absY));
        } else {
            angle = 192 - arcTan(fixedDiv(x + absY, absY - x));
        }
        if (y < 0) {
            angle = 512 - angle;
        }
        return angle;
    }

    public static final boolean loadGroup(int mask) {
        return updateLoading(mask, null, true, false);
    }

    public static final boolean loadGroup(int mask, int[] extras) {
        return updateLoading(mask, extras, true, false);
    }

    public static final int getRequestedMask() {
        return requestedGroupMask;
    }

    /**
     * The next updateLoading call then restarts even for an unchanged request.
     */
    public static final void requestReload() {
        loadPending = true;
    }

    public static final int readResource(String name) {
        int count = 0;
        try {
            DataInputStream stream;
            // Fills blob with one read, so the count may be less than the resource size,
            // or -1 for an empty resource. Failures return 0.
            count = (stream = new DataInputStream(midlet.getClass().getResourceAsStream(name))).read(blob);
            stream.close();
        } catch (Exception e) {}
        return count;
    }

    public static final int readBytes(DataInputStream stream, byte[] data, int offset, int length) throws Exception {
        stream.readFully(data, offset, length);
        return length;
    }

    /**
     * Two nulls are equal, exactly one null differs, and differing lengths differ.
     */
    private static final boolean differ(int[] first, int[] second) {
        if (first != null && second != null) {
            if (first.length == second.length) {
                for (int i = first.length - 1; i >= 0; i--) {
                    if (first[i] != second[i]) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }
        if (first == null && second == null) {
            return false;
        }
        return true;
    }

    // Drives incremental loading; returns true once everything for the request is loaded
    private static final boolean updateLoading(int mask, int[] extras, boolean wait, boolean collect) {
        if (isAnySoundPlaying()) {
            loadProgress[0] = 1;
            loadProgress[1] = 0;
            return false;
        }
        long now = Stopwatch.now();
        // The first call of a cycle only records the start time and counts pending application
        // loads. It always returns false, so at least one more call is needed.
        if (!loadCycleStarted) {
            loadStartTime = now;
            int pending;
            flagsDispatched = (pending = queuePendingFlags()) == 0;
            if (!flagsDispatched) {
                loadProgress[0] = pending;
                loadProgress[1] = 0;
            }
            loadCycleStarted = true;
            return false;
        }
        // The same mask, the same extras and no reload request mean the current load continues;
        // anything else restarts it below.
        if (!loadPending && mask == requestedGroupMask && !differ(extras, requestedExtraSprites)) {
            if (stringsDone && imagesDone && soundsDone && flagsDispatched) {
                // Holds the result back until 1000 Clock units have passed since loading began,
                // even if all work is done.
                if (now - loadStartTime < 1000L) {
                    return false;
                }
                // Clearing loadCycleStarted makes the next call begin a new load cycle.
                loadCycleStarted = false;
                return true;
            }
            int timeSlice = frameRate;
            // Performs at least one step. It keeps going only while wait is set, work remains and
            // the slice, measured in Stopwatch.now() units, has not run out.
            while (loadStep() && wait && Stopwatch.now() - now < timeSlice) {}
            return false;
        }
        loadPending = false;
        requestedGroupMask = mask;
        if (extras != null) {
            if (requestedExtraSprites == null || requestedExtraSprites.length != extras.length) {
                requestedExtraSprites = new int[extras.length];
            }
            // Copies extras so a later change to the caller's array is detected by differ as a new
            // request.
            System.arraycopy(extras, 0, requestedExtraSprites, 0, extras.length);
        } else {
            requestedExtraSprites = null;
        }
        // While application loads are pending, their count stays in the progress totals and the
        // new counts are added to it.
        if (flagsDispatched) {
            loadProgress[0] = 0;
            loadProgress[1] = 0;
        }
        int imagesPending;
        imagesDone = (imagesPending = markNeededImages()) == 0;
        int soundsPending;
        soundsDone = (soundsPending = updateSoundSlots()) == 0;
        int stringsPending;
        stringsDone = (stringsPending = countStringsToLoad()) == 0;
        loadProgress[0] += imagesPending + soundsPending + stringsPending;
        if (collect) {
            System.gc();
        }
        return false;
    }

    /**
     * Stages run in this fixed order, one unit of work per call. Returns false only when nothing
     * is left.
     */
    private static boolean loadStep() {
        if (!imagesDone) {
            imagesDone = loadImages();
            return true;
        }
        if (!soundsDone) {
            openSoundStream();
            soundsDone = loadNextSound();
            return true;
        }
        if (!stringsDone) {
            openStringStream();
            stringsDone = loadNextString();
            return true;
        }
        if (!flagsDispatched) {
            flagsDispatched = midlet.runNextQueuedAction();
            return true;
        }
        return false;
    }

    public static final void drawSprite(Graphics graphics, int sprite, int x, int y) {
        drawSprite(graphics, sprite, x, y, 0);
    }

    public static final void drawSprite(Graphics graphics, int sprite, int x, int y, int frame) {
        drawSprite(graphics, sprite, spriteDefs[sprite], x, y, frame);
    }

    private static final boolean hasSprite(int sprite) {
        if (spriteDefs[sprite] != null) {
            return true;
        }
        return false;
    }

    public static final int spriteWidth(int sprite) {
        return spriteDefs[sprite][6] & 0xff;
    }

    public static final int spriteHeight(int sprite) {
        return spriteDefs[sprite][7] & 0xff;
    }

    public static final Image spriteImage(int sprite, int frame) {
        return images[imageIndex(sprite, frame)];
    }

    public static final void loadSpriteData() {
        try {
            DataInputStream stream;
            (stream = new DataInputStream(midlet.getClass().getResourceAsStream("/outfits"))).skipBytes(3);
            imageCount = stream.readUnsignedShort();
            imageDefs = new byte[imageCount][];
            imageNeeded = new byte[imageCount];
            images = new Image[imageCount];
            for (int i = 0; i < imageCount; i++) {
                byte[] def = new byte[6];
                // Only bytes 2..4 (flags and the 16-bit source index) come from the file. Bytes
                // 0..1 (palette) and 5 (shape) are copied from each sprite header that uses the
                // image.
                readBytes(stream, def, 2, 3);
                imageDefs[i] = def;
            }
            int spriteTotal = stream.readUnsignedShort();
            for (int i = 0; i < spriteTotal; i++) {
                byte[] header = new byte[9];
                readBytes(stream, header, 0, 9);
                int animCount;
                byte[] animBytes = new byte[(animCount = stream.readByte() & 0xff) << 2];
                readBytes(stream, animBytes, 0, animCount << 2);
                int frameTotal;
                byte[] frameBytes = new byte[(frameTotal = stream.readUnsignedShort()) << 1];
                readBytes(stream, frameBytes, 0, frameTotal << 1);
                // Layout: 9-byte header, anim count, 4 bytes per anim, frame count, 2 bytes per frame
                byte[] def = new byte[10 + (animCount << 2) + 2 + (frameTotal << 1)];
                spriteDefs[i] = def;
                System.arraycopy(header, 0, def, 0, 9);
                def[9] = (byte) animCount;
                System.arraycopy(animBytes, 0, def, 10, animCount << 2);
                def[10 + (animCount << 2)] = (byte) (frameTotal >> 8);
                def[10 + (animCount << 2) + 1] = (byte) frameTotal;
                System.arraycopy(frameBytes, 0, def, 10 + (animCount << 2) + 2, frameTotal << 1);
                int frames = frameCount(i);
                for (int frame = 0; frame < frames; frame++) {
                    int index = imageIndex(i, frame);
                    imageDefs[index][0] = header[0];
                    imageDefs[index][1] = header[1];
                    imageDefs[index][5] = header[8];
                }
            }
            int paletteCount;
            paletteData = new byte[paletteCount = stream.readUnsignedShort()][];
            paletteAlphas = new byte[paletteCount][];
            for (int i = 0; i < paletteCount; i++) {
                int size;
                byte[] palette = new byte[size = stream.readUnsignedShort() * 3];
                readBytes(stream, palette, 0, size);
                paletteData[i] = palette;
                int alphaSize;
                if ((alphaSize = stream.readUnsignedShort()) > 0) {
                    byte[] alphas = new byte[alphaSize];
                    readBytes(stream, alphas, 0, alphaSize);
                    paletteAlphas[i] = alphas;
                }
            }
            stream.close();
            return;
        } catch (Exception e) {
            return;
        }
    }

    // Marks the images the requested sprites need and returns how many are still missing
    public static final int markNeededImages() {
        int missing = 0;
        for (int i = 0; i < imageCount; i++) {
            imageNeeded[i] = 0;
        }
        // Assumes spriteDefs has at least 298 slots.
        for (int sprite = 0; sprite < 298; sprite++) {
            if (isSpriteNeeded(sprite)) {
                int frames = frameCount(sprite);
                for (int frame = 0; frame < frames; frame++) {
                    imageNeeded[imageIndex(sprite, frame)] = 1;
                }
            }
        }
        for (int i = 0; i < imageCount; i++) {
            if (imageNeeded[i] == 0) {
                // Images no longer needed are dropped so they can be collected.
                images[i] = null;
            } else if (images[i] == null) {
                missing++;
            }
        }
        // Restarts the sequential scan of the image stream.
        loadIndex = 0;
        pixelBlockPending = true;
        return missing;
    }

    public static final boolean loadImages() {
        // Advances until one image is actually decoded or the list ends, so each call does at most
        // one decode.
        for (boolean loaded = false; loadIndex < imageCount && !loaded; loaded = loadNextImage()) {}
        if (loadIndex == imageCount) {
            try {
                dataStream.close();
            } catch (Exception e) {}
            dataStream = null;
            return true;
        }
        return false;
    }

    public static byte[] passThrough(byte[] data) {
        return data;
    }

    private static boolean loadNextImage() {
        boolean loaded = false;
        try {
            if (dataStream == null) {
                dataStream = new DataInputStream(midlet.getClass().getResourceAsStream("/images"));
                dataStream.skipBytes(5);
            }
            int source = sourceIndex(loadIndex);
            if (loadIndex != 0 && source != sourceIndex(loadIndex - 1)) {
                sourcePixelsRead = false;
                // Sources are stored one after another in the stream, and images of one source are
                // consecutive. When the source changes and the previous block was never decoded,
                // its width, height and width*height pixel bytes are skipped to reach the next
                // block.
                if (pixelBlockPending) {
                    int size = readPixelHeader();
                    dataStream.skipBytes(size);
                }
                pixelBlockPending = true;
            }
            // Must be evaluated before the need check, because sourcePixelsRead was just cleared above
            // when the source changed.
            boolean shared = isPixelDataShared(source, loadIndex);
            if (imageNeeded[loadIndex] == 1 && images[loadIndex] == null) {
                pixelBlockPending = false;
                images[loadIndex] = loadImage(shared);
                loaded = true;
            }
        } catch (Exception e) {}
        // Advances even after an exception, so a failing image stays null and is not retried in
        // this pass.
        loadIndex++;
        return loaded;
    }

    private static boolean isExtraRequested(int sprite) {
        if (requestedExtraSprites != null) {
            for (int i = requestedExtraSprites.length - 1; i >= 0; i--) {
                if (requestedExtraSprites[i] == sprite) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isSpriteNeeded(int sprite) {
        if (hasSprite(sprite) && ((getDataValue(6, sprite, 0) & requestedGroupMask) != 0 || isExtraRequested(sprite))) {
            return true;
        }
        return false;
    }

    // True when an earlier image of the same source already holds the decoded pixels
    private static boolean isPixelDataShared(int source, int index) {
        // Walks back through the run of images with the same source. Pixels count as shared only
        // if one of them was decoded since sourcePixelsRead was last set. Recursion depth equals the
        // run length.
        if (sourcePixelsRead && index > 0 && source == sourceIndex(index - 1)) {
            if (images[index - 1] != null) {
                return true;
            }
            return isPixelDataShared(source, index - 1);
        }
        return false;
    }

    private static int sourceIndex(int index) {
        byte[] def;
        return ((def = imageDefs[index])[3] & 0xff) << 8 | def[4] & 0xff;
    }

    private static int frameCount(int sprite) {
        byte[] def;
        int offset = 10 + ((def = spriteDefs[sprite])[9] & 0xff) * 4;
        return (def[offset] & 0xff) << 8 | def[offset + 1] & 0xff;
    }

    private static int imageIndex(int sprite, int frame) {
        byte[] def;
        int offset = 10 + ((def = spriteDefs[sprite])[9] & 0xff) * 4;
        // The frame wraps modulo the frame count: with 3 frames, frame 7 uses entry 1. A sprite
        // with zero frames divides by zero.
        int entry = offset + 2 + (frame % ((def[offset] & 0xff) << 8 | def[offset + 1] & 0xff) << 1);
        return (def[entry] & 0xff) << 8 | def[entry + 1] & 0xff;
    }

    private static int readPixelHeader() throws Exception {
        pixelWidth = dataStream.readUnsignedShort();
        pixelHeight = dataStream.readUnsignedShort();
        return pixelWidth * pixelHeight;
    }

    private static Image loadImage(boolean shared) throws Exception {
        Image image = decodeImage(shared);
        loadProgress[1]++;
        return image;
    }

    private static final Image decodeImage(boolean shared) throws Exception {
        byte[] def;
        int paletteIndex = ((def = imageDefs[loadIndex])[0] & 0xff) << 8 | def[1] & 0xff;
        int flags = def[2] & 0xff;
        if (!shared) {
            pixelWidth = dataStream.readUnsignedShort();
            pixelHeight = dataStream.readUnsignedShort();
            sourcePixelsRead = true;
            // readBuffer aliases blob, so any later write to blob, including
            // readResource, changes the pixels that shared images reuse.
            readBuffer = blob;
            readBytes(dataStream, readBuffer, 0, pixelWidth * pixelHeight);
        }
        byte[] paletteBytes = paletteData[paletteIndex];
        byte[] alphaTable = paletteAlphas[paletteIndex];
        Image image = null;
        // Byte 5 holds the sprite's shape byte; shaped sprites are drawn as primitives, so they
        // get a null image but still count as loaded.
        if ((def[5] & 0xff) <= 0) {
            image = createImage(readBuffer, pixelWidth, pixelHeight, paletteBytes, alphaTable, flags);
        }
        return image;
    }

    private static final void drawSprite(Graphics graphics, int sprite, byte[] def, int x, int y, int frame) {
        int drawX = x + def[4];
        int drawY = y + def[5];
        int width = def[6] & 0xff;
        int height = def[7] & 0xff;
        byte anchor = def[2];
        int animCount = def[9] & 0xff;
        int shape;
        if ((shape = def[8] & 0xff) > 0) {
            drawPrimitive(shape, graphics, drawX, drawY, width, height, frame);
            return;
        }
        byte speed;
        int frameTime;
        // A set high bit means the low 7 bits count tens: 0x83 gives 30 and 0x05 gives 5. The
        // value must be nonzero when the sprite has animations.
        if (((speed = def[3]) & 0x80) != 0) {
            frameTime = (speed & 0x7f) * 10;
        } else {
            frameTime = speed & 0x7f;
        }
        int imageFrame = frame;
        byte transform = 0;
        if (animCount > 0) {
            // Each animation entry is 4 bytes: image frame, transform, dx, dy. With frameTime 10
            // and 3 entries, frame 25 selects entry 2 % 3 = 2.
            int entry = 10 + frame / frameTime % animCount * 4;
            transform = def[1 + entry];
            drawX += def[2 + entry];
            drawY += def[3 + entry];
            imageFrame = def[0 + entry] & 0xff;
        }
        int clip = 1;
        Image image = null;
        int padX = 0;
        int padY = 0;
        // The frame table holds at most one 2-byte entry here. Only such single-image sprites are
        // clipped, and only when the image fits the width×height box in neither orientation; a
        // zero width or height disables clipping.
        if (def.length <= 10 + animCount * 4 + 2 + 3) {
            int imageWidth = (image = spriteImage(sprite, 0)).getWidth();
            int imageHeight = image.getHeight();
            if (width == 0 || height == 0 || imageWidth <= width && imageHeight <= height || imageHeight <= width && imageWidth <= height) {
                clip = 0;
            }
        } else {
            clip = 0;
        }
        if (clip != 0) {
            // Bits follow the Graphics anchors (8 RIGHT, 1 HCENTER, 0x20 BOTTOM, 2 VCENTER);
            // drawClipped receives a top-left corner, so the anchor is applied by hand.
            if ((anchor & 8) > 0) {
                drawX -= width;
            } else if ((anchor & 1) > 0) {
                drawX -= width >> 1;
            }
            if ((anchor & 0x20) > 0) {
                drawY -= height;
            } else if ((anchor & 2) > 0) {
                drawY -= height >> 1;
            }
            drawClipped(graphics, drawX, drawY, width, height, image, imageFrame, transform);
            return;
        }
        Image frameImage = spriteImage(sprite, imageFrame);
        if (transform == 0) {
            graphics.drawImage(frameImage, drawX, drawY, anchor);
            return;
        }
        drawTransformed(graphics, frameImage, drawX, drawY, anchor, transform);
    }

    public static final Font defaultFont() {
        // The medium-size plain system font.
        return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    }

    public static final int drawText(int font, Graphics graphics, Object text, int start, int length, int x, int y, int anchor) {
        byte type;
        // Type 0 is a system font and 1 a bitmap font; any other type yields 0.
        if ((type = fontData[font][0]) == 0) {
            return drawSystemText(font, graphics, text, start, length, x, y, anchor);
        }
        if (type == 1) {
            return drawBitmapText(font, graphics, text, start, length, x, y, anchor);
        }
        return 0;
    }

    public static final int drawText(int font, Graphics graphics, String text, int x, int y, int anchor) {
        return drawText(font, graphics, text, 0, text.length(), x, y, anchor);
    }

    public static final int charWidth(int font, char c) {
        byte type;
        if ((type = fontData[font][0]) == 0) {
            return systemCharWidth(font, c);
        }
        if (type == 1) {
            return bitmapCharWidth(font, c);
        }
        return 0;
    }

    public static final int charSpacing(int font, char c) {
        byte type;
        if ((type = fontData[font][0]) == 0) {
            return 0;
        }
        if (type == 1) {
            return bitmapCharSpacing(font, c);
        }
        return 0;
    }

    public static final int textWidth(int font, Object text) {
        if (text instanceof String) {
            return textWidth(font, text, 0, ((String) text).length());
        }
        // Any non-String text must be a char[].
        return textWidth(font, text, 0, ((char[]) text).length);
    }

    public static final int textWidth(int font, Object text, int start, int length) {
        byte type;
        if ((type = fontData[font][0]) == 0) {
            // Early return so an empty range never reads at start.
            if (length == 0) {
                return 0;
            }
            boolean isString = text instanceof String;
            int end = start + length;
            // Skip leading "{...}" markup
            int inTag = (isString ? ((String) text).charAt(start) : ((char[]) text)[start]) == '{' ? 1 : 0;
            while (start < end && inTag != 0) {
                start++;
                if ((inTag = (isString ? ((String) text).charAt(start) : ((char[]) text)[start]) != '}' ? 1 : 0) == 0 && ++start < end) {
                    inTag = (isString ? ((String) text).charAt(start) : ((char[]) text)[start]) == '{' ? 1 : 0;
                }
            }
            int count = end - start;
            if ((isString ? ((String) text).charAt(start + count - 1) : ((char[]) text)[start + count - 1]) == ' ') {
                count--;
            }
            byte spacing = fontData[font][5];
            int width;
            if (text instanceof String) {
                width = fonts[font].substringWidth((String) text, start, count);
            } else {
                width = fonts[font].charsWidth((char[]) text, start, count);
            }
            return width + spacing * (count - 1);
        }
        if (type == 1) {
            return bitmapTextWidth(font, text, start, length);
        }
        return 0;
    }

    public static final int baseline(int font) {
        byte type;
        if ((type = fontData[font][0]) == 0) {
            // Adds a signed per-font adjustment to the system baseline.
            return fonts[font].getBaselinePosition() + fontData[font][6];
        }
        if (type == 1) {
            return bitmapBaseline(font);
        }
        return 0;
    }

    public static final int fontHeight(int font) {
        byte type;
        if ((type = fontData[font][0]) == 0) {
            return fonts[font].getHeight();
        }
        if (type == 1) {
            return bitmapFontHeight(font);
        }
        return 0;
    }

    // True if the text holds a character the font has no glyph for, ignoring markup characters
    public static final boolean hasMissingGlyphs(String text, int font) {
        int length = text.length();
        for (int i = 0; i < length; i++) {
            char c;
            // Tag braces, '|' and soft hyphens are not checked; -2 from glyphIndex marks a missing
            // glyph.
            if ((c = text.charAt(i)) != '{' && c != '}' && c != '|' && c != '\u00ad'
                    && glyphIndex(font, c) == -2) {
                return true;
            }
        }
        return false;
    }

    public static final int fontType(int font) {
        return fontData[font][0];
    }

    // Reads the character ranges of a font from the shared buffer; returns the offset after them
    private static final int readCharRanges(int font, byte[][] glyphs, short[][] ranges, int offset) {
        short glyphBytes = readShort(blob, offset);
        offset += 2;
        // A non-positive size leaves the font without ranges and consumes only the 2 size bytes.
        if (glyphBytes > 0) {
            short[] table = new short[27];
            ranges[font] = table;
            glyphs[font] = new byte[glyphBytes];
            int written = 0;
            byte rangeCount = blob[offset++];
            for (int range = 0; range < rangeCount; range++) {
                short first = readShort(blob, offset);
                offset += 2;
                short last = readShort(blob, offset);
                offset += 2;
                // One glyph byte per character: the range 32..126 takes 95 bytes, so the next
                // range starts at offset 95.
                int size = last - first + 1;
                System.arraycopy(blob, offset, glyphs[font], written, size);
                offset += size;
                table[3 * range + 0] = first;
                table[3 * range + 1] = last;
                table[3 * range + 2] = (short) written;
                written += size;
            }
            // Entries 0..23 hold up to 8 ranges as (first, last, glyph offset), 24 holds the
            // count, 25 the lowest first and 26 the last of the final range. More than 8 ranges,
            // or none, overflows the table.
            table[24] = rangeCount;
            table[25] = table[0];
            table[26] = table[3 * (rangeCount - 1) + 1];
        }
        return offset;
    }


   // Expands 8-bit palette indices into ARGB pixels; returns true when the transform swaps width and height.
   private static final boolean decodePalettedImage(int[] argb, byte[] pixelData, int width, int height, byte[] palette, byte[] alphaTable, int transform) {
      int alphaCount = 0;

      if (alphaTable != null) {
         // The first four alpha-table bytes are a big-endian count of palette entries that carry
         // their own alpha.
         alphaCount = (alphaTable[0] & 0xff) << 24 | (alphaTable[1] & 0xff) << 16 | (alphaTable[2] & 0xff) << 8 | alphaTable[3] & 0xff;
      }

      // Transforms 1 and 3 turn the image a quarter turn, so output rows are the source height
      // long instead of the width.
      boolean rotated = (transform & 3) == 1 || (transform & 3) == 3;
      int rowLength = rotated ? height : width;
      int rowCount = rotated ? width : height;
      byte[] indices = passThrough(pixelData);

      for (int row = 0; row < rowCount; row++) {
         for (int col = 0; col < rowLength; col++) {
            int offset = row * rowLength;
            int index = indices[offset + col] & 0xff;
            // Per-entry alpha bytes start after an 8-byte header, and RGB takes 3 bytes per entry;
            // index 5 reads alpha at byte 13 and RGB at bytes 15 to 17.
            int alphaOffset = index + 8;
            int rgbOffset = index * 3;

            // Indices below the alpha count carry their own alpha, index 0 is otherwise transparent.
            argb[offset + col] = (index < alphaCount ? (alphaTable[alphaOffset] & 0xff) << 24 : index == 0 ? 0 : 0xFF000000) | (palette[rgbOffset] & 0xff) << 16
                  | (palette[rgbOffset + 1] & 0xff) << 8 | palette[rgbOffset + 2] & 0xff;
         }
      }

      return rotated;
   }

   public static final void setArgbColor(Graphics graphics, int color) {
      transparentColor = color;
      DirectUtils.getDirectGraphics(graphics).setARGBColor(color);
   }

   public static void runGameLoop() {
      while (!isThreadStale(0)) {
         long frameStart = Stopwatch.now();

         advanceFrame();

         int timeUsed = (int)(Stopwatch.now() - frameStart);

         gameCanvas.refresh();

         // frameRate is a frame budget in milliseconds; a 55 ms update leaves 5 ms, which is
         // raised to 10.
         int timeToWait = frameRate - timeUsed;
         // The loop always sleeps at least 10 ms, even when the update ran over budget.
         if (10 > timeToWait) {
            timeToWait = 10;
         }

         try {
            Thread.sleep(timeToWait);
         } catch (Exception ignored) {
         }
      }
   }

   public static void startMainLoop() {
      startThread(0);
   }

   public static void stopMainLoopOnPause() {
      clearThread(0);
   }

   public static void stopMainLoopOnExit() {
      clearThread(0);
   }

   public static void paintFrame(Graphics g, int clipWidth, int clipHeight) {
      // While paused, the game is still painted but not advanced, and key edges are kept until
      // play resumes.
      if (!isPaused()) {
         updateFrameTimer();

         tickGame();

         // Cleared after the tick so a press edge is seen by exactly one tick.
         clearKeyEdges();
      }

      setClipRect(g, 0, 0, clipWidth, clipHeight);
      paintFrame(g);

      runPendingAction();
   }

   public static boolean handleCommand(int keyCode) {
      // While paused every command is consumed; only -6 resumes.
      if (isPaused()) {
         if (keyCode == -6) {
            resumeGame();
         }
         return true;
      }

      if (keyCode == -6) {
         // Action 5 is tried only when action 0 declines the command.
         return consumeSlot(0) || consumeSlot(5);
      }

      if (keyCode == -7) {
         return consumeSlot(1) || consumeSlot(3);
      }

      if (keyCode == 0) {
         return consumeSlot(3);
      }

      return false;
   }

   public static String getCurrentLanguage() {
      return currentLanguageCode;
   }

   public static int getLanguageIndex() {
      return currentLanguageIndex;
   }

   public static int getLanguageCount() {
      return languageCount;
   }

   public static void paintLanguageMenu() {
      Graphics g = graphics;

      int screenWidth  = ScreenConfig.screenWidth;
      int screenHeight = ScreenConfig.screenHeight;

      setClipRect(g, 0, 0, screenWidth, screenHeight);

      g.setColor(0x00FFFFFF);
      g.fillRect(0, 0, screenWidth, screenHeight);

      Font font = defaultFont();
      int lineHeight = font.getHeight() + 2;
      int listHeight;

      // Swapped soft keys put labels at the top and the bottom, so two text lines are reserved
      // instead of one.
      if (RectLayout.swapped) {
         listHeight = screenHeight - (lineHeight << 1);
      } else {
         listHeight = screenHeight - lineHeight;
      }

      // Guards against dividing by zero when no languages are loaded.
      int fitHeight = listHeight / (languageCount == 0 ? 1 : languageCount);
      // Items use the line height unless the list would not fit; at height 320 with an 18 px line,
      // 5 languages get 18 px each.
      int itemHeight = lineHeight < fitHeight ? lineHeight : fitHeight;

      g.setFont(font);

      // Centres the list; with the values above the list starts at 151 - 45 = 106.
      int y = (listHeight >> 1) - (languageCount * itemHeight >> 1);

      if (RectLayout.swapped) {
         // Moves the list below the top soft-key label.
         y += itemHeight;
      }

      for (int i = 0; i < languageCount; i++) {
         String name = getLanguageName(i);

         int stringY = y + 1;
         int stringX = screenWidth >> 1;

         if (currentLanguageIndex == i) {
            // Selected entry gets a dark outline under the highlight colour.
            g.setColor(0x00444444);
            g.drawString(name, stringX, stringY + 1, Graphics.TOP | Graphics.HCENTER);
            g.drawString(name, stringX, stringY - 1, Graphics.TOP | Graphics.HCENTER);
            g.drawString(name, stringX + 1, stringY, Graphics.TOP | Graphics.HCENTER);
            g.drawString(name, stringX - 1, stringY, Graphics.TOP | Graphics.HCENTER);
            g.setColor(0x00990099);
            g.drawString(name, stringX, stringY, Graphics.TOP | Graphics.HCENTER);
         } else {
            g.setColor(0x00444444);
            g.drawString(name, stringX, stringY, Graphics.TOP | Graphics.HCENTER);
         }

         y += itemHeight;
      }

      if (!isPaused()) {
         g.setColor(0x00444444);

         // Screens narrower than 120 px have no room for the labels, so only an arrow is drawn.
         if (ScreenConfig.screenWidth < 120) {
            g.drawChar('>', 2, ScreenConfig.screenHeight - 2, Graphics.LEFT | Graphics.BOTTOM);
            return;
         }

         String selectLabel = getSelectLabel();
         String exitLabel = getExitLabel();

         if (RectLayout.swapped) {
            g.drawString(exitLabel, ScreenConfig.screenWidth - 2, 2, Graphics.TOP | Graphics.RIGHT);
            g.drawString(selectLabel, ScreenConfig.screenWidth - 2, ScreenConfig.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
            return;
         }

         g.drawString(selectLabel, 2, ScreenConfig.screenHeight - 2, Graphics.LEFT | Graphics.BOTTOM);
         g.drawString(exitLabel, ScreenConfig.screenWidth - 2, ScreenConfig.screenHeight - 2, Graphics.RIGHT | Graphics.BOTTOM);
      }
   }

   public static void switchToCurrentLanguage() {
      switchLanguage(currentLanguageIndex);
   }

   public static void switchLanguage(int language) {
      // On the first call no strings are loaded yet, so only the choice is stored.
      boolean noLanguageYet = currentLanguageCode == null;

      setLanguageIndex(language);
      // The choice is saved before any reload.
      saveRecordStore("playla");

      if (!noLanguageYet) {
         // Fonts and string offsets depend on the language, so both are reloaded and the cached
         // strings dropped to be fetched again in the new language.
         loadFonts();
         loadStringOffsets();

         for (int i = 0; i < 351; i++) {
            strings[i] = null;
         }

         System.gc();
      }
   }

   public static String getResumeLabel() {
      // Before a language is chosen the English label is used.
      return currentLanguageCode == null ? splitField("Resume,Weiter,Seguir,Retour,Riprendi", 0, ',') : splitField("Resume,Weiter,Seguir,Retour,Riprendi", indexOfLanguage("en,de,es,fr,it", currentLanguageCode), ',');
   }

   public static String getPausedLabel() {
      return currentLanguageCode == null ? splitField("Paused,Pausiert,En pausa,Pause,In pausa", 0, ',') : splitField("Paused,Pausiert,En pausa,Pause,In pausa", indexOfLanguage("en,de,es,fr,it", currentLanguageCode), ',');
   }

   public static String getExitLabel() {
      return splitField("Exit,Been.,Salir,Quit.,Esci", indexOfLanguage("en,de,es,fr,it", currentLanguageCode), ',');
   }

   public static String getSelectLabel() {
      return splitField("Select,W\u00e4hlen,Selec.,S\u00e9lect.,Selez.", indexOfLanguage("en,de,es,fr,it", currentLanguageCode), ',');
   }

   private static String getLanguageName(int index) {
      // Maps the language code at this menu position to its native name.
      String code = splitField(offeredLanguageCodes, index, ',');

      return splitField("English,Deutsch,Espa\u00f1ol,Fran\u00e7ais,Italiano", indexOfLanguage("en,de,es,fr,it", code), ',');
   }

   public static String[] getLanguageNames() {
      String[] names = new String[languageCount];

      for (int i = 0; i < languageCount; i++) {
         names[i] = getLanguageName(i);
      }

      return names;
   }

   public static void cycleLanguage() {
      int direction = horizontalDirection(pressedDirection());

      if (direction != 0) {
         setLanguageIndex(currentLanguageIndex + direction);
         // Timers are reset so key repeat starts over after each step.
         keysPressedSinceTick = 0L;
         frameNano = 0L;
         startTime = 0L;
         // The change is stored together with the next save.
         requestRedraw(true);
      }
   }

   private static void loadLanguageOptions() {
      String optionsString = midlet.getAppProperty("Multi-Language-Options");

      // Without the property, all five supported languages are offered.
      if (optionsString == null) {
         offeredLanguageCodes = "en,de,es,fr,it";
         return;
      }

      optionsString = optionsString.trim();

      int langCount = countListEntries(optionsString);
      StringBuffer sb = new StringBuffer();

      // Keep only the listed languages that the game supports.
      for (int i = 0; i < langCount; i++) {
         String language = splitField(optionsString, i, ',');

         if (indexOfLanguage("en,de,es,fr,it", language) != -1) {
            if (sb.length() != 0) {
               sb.append(",");
            }

            sb.append(language);
         }
      }

      offeredLanguageCodes = sb.toString();
   }

   private static int indexOfLanguage(String list, String language) {
      int count = countListEntries(list);

      for (int i = 0; i < count; i++) {
         if (splitField(list, i, ',').equals(language)) {
            return i;
         }
      }

      return -1;
   }

   /**
    * Counts entries, not commas: "en,de,es" gives 3, and a list with no comma gives 1.
    */
   private static int countListEntries(String list) {
      int count = 0;
      int index = -1;

      do {
         index = list.indexOf(",", index + 1);

         if (index != 0) {
            count++;
         }
      } while (index != -1);

      return count;
   }

   // Returns true when no stored language was found and the choice is still open.
   public static boolean setDefaultLanguage() {
      loadLanguageOptions();

      languageCount = countListEntries(offeredLanguageCodes);
      currentLanguageIndex = -1;

      // A single language needs no selection and is not read back from storage.
      if (languageCount == 1) {
         setLanguageIndex(0);
         return false;
      }

      loadRecordStore("playla");

      // A stored index is used only when it fits the current option list.
      if (currentLanguageIndex >= 0 && currentLanguageIndex < languageCount) {
         setLanguageIndex(currentLanguageIndex);
         return false;
      }

      restoreLanguageFromLocale();

      if (currentLanguageIndex == -1) {
         // Falls back to the first option when the locale matches none.
         setLanguageIndex(0);
      }

      // True tells the caller that the selection menu is still needed.
      return true;
   }

   private static void restoreLanguageFromLocale() {
      String localeLanguage = getLocaleLanguage();

      if (localeLanguage != null) {
         for (int i = 0; i < languageCount; i++) {
            if (splitField(offeredLanguageCodes, i, ',').equals(localeLanguage)) {
               setLanguageIndex(i);
               return;
            }
         }
      }

      currentLanguageIndex = -1;
   }

   private static String getLocaleLanguage() {
      String locale = null;

      try {
         locale = System.getProperty("microedition.locale");
      } catch (Exception ignored) {
      }

      if (locale != null && !locale.equals("")) {
         int separatorIndex = locale.indexOf('-');

         if (separatorIndex == -1) {
            separatorIndex = locale.indexOf('_');
         }

         if (separatorIndex != -1) {
            locale = locale.substring(0, separatorIndex);
         }

         if (!locale.equals("") && "en,de,es,fr,it".indexOf(locale) != -1) {
            if (locale.equals("ml")) {
               locale = "en";
            }

            return locale;
         }
      }

      return null;
   }

   public static void setLanguageIndex(int index) {
      // Stepping wraps one place at each end: -1 becomes the last entry and languageCount becomes
      // 0.
      if (index < 0) {
         index = languageCount - 1;
      }

      if (index >= languageCount) {
         index = 0;
      }

      currentLanguageIndex = index;
      currentLanguageCode = splitField(offeredLanguageCodes, currentLanguageIndex, ',');
      // GameUrl-<lang> and GameLinkName-<lang> follow the language: initialize reads them before
      // any language is set, and a link without its name would leave the menu entry unnamed.
      loadGameLinkProperties();
   }

   public static void resetLanguageIndex() {
      currentLanguageIndex = -1;
   }

   public static int loadLanguageIndex(byte[] data, int offset) {
      // Read as a signed byte; range is checked by setDefaultLanguage, not here.
      currentLanguageIndex = data[offset++];
      return offset;
   }

   public static int saveLanguageIndex(byte[] data, int offset) {
      data[offset++] = (byte)currentLanguageIndex;
      return offset;
   }

   /**
    * Only one clip is stored, so save and restore calls cannot nest.
    */
   public static final void saveClip(Graphics g) {
      labelX = g.getClipX();
      labelY = g.getClipY();
      labelWidth = g.getClipWidth();
      labelHeight = g.getClipHeight();
   }

   public static final void restoreClip(Graphics g) {
      setClipRect(g, labelX, labelY, labelWidth, labelHeight);
   }

   public static final void setClipRect(Graphics g, int x, int y, int width, int height) {
      g.setClip(x, y, width, height);
   }

   public static final void clipRect(Graphics g, int x, int y, int width, int height) {
      g.clipRect(x, y, width, height);
   }

   public static final void drawLine(Graphics g, int x1, int y1, int x2, int y2) {
      g.drawLine(x1, y1, x2, y2);
   }

   public static final void drawRectangle(Graphics g, int x, int y, int width, int height) {
      g.drawRect(x, y, width, height);
   }

   // In bounds mode the four mirrored points only widen the per-row spans; otherwise they are drawn.
   public static void plotEllipsePoints(Graphics g, int x, int y, int xOffset, int yOffset, boolean bounds, boolean drawCorners, int corner, boolean extended) {
      if (bounds) {
         int upperY = y - yOffset;
         int lowerY = y + yOffset;
         int left = x - xOffset;
         int right = (x + xOffset) + roundRectStretchX;

         // Rows outside the span arrays are dropped.
         if (upperY >= 0 && upperY < rowSpanLeft.length) {
            if (rowSpanLeft[upperY] > left) rowSpanLeft[upperY] = left;
            if (rowSpanRight[upperY] < right) rowSpanRight[upperY] = right;
         }

         if (lowerY >= 0 && lowerY < rowSpanLeft.length) {
            if (rowSpanLeft[lowerY] > left) rowSpanLeft[lowerY] = left;
            if (rowSpanRight[lowerY] < right) rowSpanRight[lowerY] = right;
         }

         return;
      }

      if (!drawCorners) {
         drawPoint(g, x - xOffset, y - yOffset);
         drawPoint(g, x - xOffset, (y + yOffset) + roundRectStretchY);
         drawPoint(g, (x + xOffset) + roundRectStretchX, y - yOffset);
         drawPoint(g, (x + xOffset) + roundRectStretchX, (y + yOffset) + roundRectStretchY);
         return;
      }

      // Corner 2 tests the lower pair against the inner spans, 1 the upper pair, 0 all four.
      switch (corner) {
         case 2: {
            drawPixelIfInSpan(g, x - xOffset, (y + yOffset) + roundRectStretchY, extended);
            drawPixelIfInSpan(g, (x + xOffset) + roundRectStretchX, (y + yOffset) + roundRectStretchY, extended);

            if (extended) {
               drawPoint(g, x - xOffset, y - yOffset);
               drawPoint(g, (x + xOffset) + roundRectStretchX, y - yOffset);
            }
         }
         break;

         case 1: {
            drawPixelIfInSpan(g, x - xOffset, y - yOffset, extended);
            drawPixelIfInSpan(g, (x + xOffset) + roundRectStretchX, y - yOffset, extended);

            if (extended) {
               drawPoint(g, x - xOffset, (y + yOffset) + roundRectStretchY);
               drawPoint(g, (x + xOffset) + roundRectStretchX, (y + yOffset) + roundRectStretchY);
            }
         }
         break;

         case 0: {
            drawPixelIfInSpan(g, x - xOffset, y - yOffset, extended);
            drawPixelIfInSpan(g, x - xOffset, (y + yOffset) + roundRectStretchY, extended);
            drawPixelIfInSpan(g, (x + xOffset) + roundRectStretchX, y - yOffset, extended);
            drawPixelIfInSpan(g, (x + xOffset) + roundRectStretchX, (y + yOffset) + roundRectStretchY, extended);
         }
         break;
      }
   }

   /**
    * With allowAdjacent only points on or outside the inner span are drawn, otherwise only points
    * on or inside it.
    */
   private static void drawPixelIfInSpan(Graphics g, int x, int y, boolean allowAdjacent) {
      if (y < 0 || y >= innerSpanLeft.length) return;

      if (allowAdjacent) {
         if (x <= innerSpanLeft[y] || x >= innerSpanRight[y]) {
            drawPoint(g, x, y);
         }
      } else if (x >= innerSpanLeft[y] && x <= innerSpanRight[y]) {
         drawPoint(g, x, y);
      }
   }

   // Midpoint ellipse; with useExtendedClip the outline is collected per row and filled with horizontal lines.
   private static void fillEllipseScanlines(Graphics g, int x, int y, int width, int height, int arc, boolean useExtendedClip) {
      if (0 >= width) return;
      if (0 >= height) return;
      if (arc == 0) return;

      if (useExtendedClip) {
         if (rowSpanLeft == null) {
            int screenWidth  = ScreenConfig.screenWidth;
            int screenHeight = ScreenConfig.screenHeight;

            // Allocated once and sized to the longer screen side; rows past that are never
            // recorded.
            rowSpanLeft = new int[screenWidth > screenHeight ? screenWidth : screenHeight];
            rowSpanRight = new int[rowSpanLeft.length];
         }

         int lastRow = y + height;

         if (lastRow >= rowSpanLeft.length - 1) {
            lastRow = rowSpanLeft.length - 1;
         }

         int firstRow = y;

         if (0 > firstRow) {
            firstRow = 0;
         }

         for (int row = firstRow; row <= lastRow; row++) {
            // Starting each row empty means the first point sets both ends, and untouched rows
            // keep left above right and are skipped.
            rowSpanLeft[row] = Integer.MAX_VALUE;
            rowSpanRight[row] = Integer.MIN_VALUE;
         }
      }

      int xRadiusSq  = (width >> 1) * (width >> 1);
      int yRadiusSq  = (height >> 1) * (height >> 1);

      int xOffset    = 0;
      int yOffset    = height >> 1;
      // Integer midpoint error terms; yOffset walks from half the height down to 0, and every step
      // mirrors into four points.
      int decision   = xRadiusSq * (1 - height) + (yRadiusSq << 1);
      int diagonalDecision = yRadiusSq - (xRadiusSq << 1) * (height - 1);
      int centerX = x + (width >> 1);
      int centerY = y + (height >> 1);

      plotEllipsePoints(g, centerX, centerY, 0, yOffset, useExtendedClip, false, 0, false);

      do {
         if (decision < 0) {
            decision  += (yRadiusSq << 1) * ((xOffset << 1) + 3);
            diagonalDecision += (yRadiusSq << 2) * (xOffset + 1);
            xOffset++;
         } else if (diagonalDecision < 0) {
            decision  += (yRadiusSq << 1) * ((xOffset << 1) + 3) - (xRadiusSq << 2) * (yOffset - 1);
            diagonalDecision += (yRadiusSq << 2) * (xOffset + 1) - (xRadiusSq << 1) * ((yOffset << 1) - 3);
            xOffset++;
            yOffset--;
         } else {
            decision  -= (xRadiusSq << 2) * (yOffset - 1);
            diagonalDecision -= (xRadiusSq << 1) * ((yOffset << 1) - 3);
            yOffset--;
         }

         plotEllipsePoints(g, centerX, centerY, xOffset, yOffset, useExtendedClip, false, 0, false);
      } while (yOffset > 0);

      if (useExtendedClip) {
         int lastRow = y + height;
         if (lastRow >= rowSpanLeft.length - 1) {
            lastRow = rowSpanLeft.length - 1;
         }

         int firstRow = y;
         if (0 > firstRow) {
            firstRow = 0;
         }

         for (int row = firstRow; row <= lastRow; row++) {
            if (rowSpanLeft[row] <= rowSpanRight[row]) {
               // Rows below the centre are pushed down by roundRectStretchY, leaving room for
               // the body between the caps.
               drawHLine(g, rowSpanLeft[row], row <= y + (height >> 1) ? row : row + roundRectStretchY, rowSpanRight[row]);
            }
         }
      }
   }

   public static final void drawEllipse(Graphics g, int x, int y, int width, int height) {
      g.drawArc(x, y, width, height, 0, 360);
   }

   public static final void fillEllipse(Graphics g, int x, int y, int width, int height) {
      g.fillArc(x, y, width, height, 0, 360);
   }

   public static final void fillArcRange(Graphics g, int x, int y, int width, int height, int startAngle, int arcAngle) {
      g.fillArc(x, y, width, height, startAngle, arcAngle);
   }

   public static final void fillRoundRect(Graphics g, int x, int y, int width, int height, int requestedArcWidth, int requestedArcHeight) {
      if (width <= 0) return;
      if (height <= 0) return;

      // One-pixel sizes reduce to a single line.
      if (width == 1) {
         drawVLine(g, x, y, y + height);
         return;
      }

      if (height == 1) {
         drawHLine(g, x, y, x + width);
         return;
      }

      int arcWidth = width < requestedArcWidth ? width : requestedArcWidth;
      int arcHeight = height < requestedArcHeight ? height : requestedArcHeight;

      // The odd bit restores the pixel lost by halving an odd arc; width 40 with arc 10 puts the
      // right half 30 px further right.
      roundRectStretchX = width - arcWidth + (arcWidth & 1);
      roundRectStretchY = height - arcHeight + (arcHeight & 1);

      int clipY = g.getClipY();
      // Rows are indexed from the clip top so that the span arrays, one entry per row from 0,
      // cover the visible area.
      g.translate(0, clipY);
      y -= clipY;

      fillEllipseScanlines(g, x, y, arcWidth, arcHeight, 360, true);
      // The body spans the rows between the caps; height 20 with arc 10 fills 11 rows starting 5
      // below y.
      g.fillRect(x, y + (arcHeight >> 1) + (arcHeight & 1), width + 1, height - arcHeight + 1);
      g.translate(0, -clipY);
   }

   public static final void drawPoint(Graphics g, int x, int y) {
      g.drawLine(x, y, x, y);
   }

   public static final void drawHLine(Graphics g, int x, int y, int endX) {
      g.drawLine(x, y, endX, y);
   }

   public static final void drawVLine(Graphics g, int x, int y, int endY) {
      g.drawLine(x, y, x, endY);
   }

   public static final int packRgb(int r, int g, int b) {
      return r << 16 | g << 8 | b;
   }

   public static final int blendColors(int color1, int weight1, int color2, int weight2) {
      // The share of color2 is in 256ths; weights 1 and 3 give 192, three quarters color2.
      // The weights must not sum to zero.
      return interpolateRgb(color1, color2, (weight2 << 8) / (weight1 + weight2));
   }

   public static final int interpolateRgb(int fromColor, int toColor, int share) {
      // Red and blue are blended together in one int and green separately; alpha is dropped.
      return (fromColor & 0xFF00FF) + (((toColor & 0xFF00FF) - (fromColor & 0xFF00FF)) * share >> 8) & 0xFF00FF | (fromColor & 0xFF00) + (((toColor & 0xFF00) - (fromColor & 0xFF00)) * share >> 8) & 0xFF00;
   }

   public static final TextScroller getCurrentHandler() {
      // Packed value: the low byte is the type (1 means a scroller), the next byte the scroller
      // slot, the third byte the text id.
      int handlerEntry = getDataValue(0, currentScreenId, 2);
      int type = handlerEntry & 255;

      if (type != 1) return null;
      return dialogScrollers[handlerEntry >> 8 & 255];
   }

   public static final void applyCurrentHandler() {
      TextScroller handler = getCurrentHandler();
      setActiveDialog(handler);

      int textId = getDataValue(0, currentScreenId, 2) >> 16 & 255;

      // Text id 0 takes the dynamic text; other ids index strings from 90 upward.
      if (textId == 0) {
         handler.setText(midlet.getScreenText());
      } else {
         textId += 90;
         handler.setText(textId < 0 ? null : strings[textId]);
      }
   }

   public static final void registerHandler(TextScroller handler, int index, long bounds, int bodyFont, int headerFont, int dialogEntryId) {
      handler.init(bounds, bodyFont, headerFont, dialogEntryId);
      dialogScrollers[index] = handler;
   }

   public static final void drawText(Graphics g, int x, int y, int w, int h, String text, int headerFont, int bodyFont, int anchor) {
      drawTextWrapped(g, x, y, w, h, text, headerFont, bodyFont, anchor, true);
   }

   public static final void drawTextWrapped(Graphics g, int x, int y, int w, int h, String text, int headerFont, int bodyFont, int anchor, boolean autoDetectSpecial) {
      boolean hasSpecial = false;

      if (autoDetectSpecial) {
         hasSpecial = containsSoftHyphen(text);
      }

      // Fills lineCharCounts, which the loop below reads; an entry of -1 ends the text.
      int linesHeight = layoutTextLines(w, h, text, headerFont, bodyFont);
      int lineStart = 0;
      int lineFont = -1;

      for (int i = 0; i < 20; i++) {
         short charLength = lineCharCounts[i];

         if (charLength < 0) return;

         lineFont = selectLineFont(lineFont, text, lineStart, headerFont, bodyFont);
         int fontHeight = fontHeight(lineFont) + 0;

         if (i == 0) {
            // The vertical offset is set once from the first line's font height.
            if ((anchor & Graphics.VCENTER) != 0) {
               y = y + (h >> 1) - (linesHeight >> 1) + (fontHeight >> 1);
            } else if ((anchor & Graphics.BOTTOM) != 0) {
               y = y + h - linesHeight + fontHeight;
            }
         }

         drawTextLine(g, lineFont, text, lineStart, charLength, -1, x, y, anchor, hasSpecial, w);

         y += fontHeight;
         lineStart += charLength;
      }
   }

   // Splits the text into at most 20 lines; returns their total height, or maxHeight + 1 when they do not fit.
   public static final int layoutTextLines(int maxWidth, int maxHeight, String text, int headerFont, int bodyFont) {
      int totalHeight = 0;
      int lineStart = 0;
      int lineIndex = 0;
      int lineFont = -1;
      int textLength = text.length();

      // Stops at 20 lines, at the end of the text, or once maxHeight is reached, so the total can
      // pass maxHeight by one line.
      while (lineIndex < 20 && lineStart < textLength && totalHeight < maxHeight) {
         lineFont = selectLineFont(lineFont, text, lineStart, headerFont, bodyFont);

         int fontHeight = fontHeight(lineFont) + 0;
         lineCharCounts[lineIndex] = (short)measureLineLength(lineFont, maxWidth, text, lineStart);
         totalHeight += fontHeight;
         lineStart += lineCharCounts[lineIndex];
         lineIndex++;
      }

      if (lineIndex >= 20) {
         // Twenty lines count as not fitting, even if the text ended exactly there; no -1
         // terminator is written in that case.
         return maxHeight + 1;
      }

      for (; lineIndex < 20; lineIndex++) {
         lineCharCounts[lineIndex] = -1;
      }

      return totalHeight;
   }
































	/**
	 * Marks an empty action slot in keyActionIds; getActionAt also returns it for out-of-range
	 * slots.
	 */
	private static final int ACTION_NONE = -128;


















	/**
	 * Returns how many characters of the text, from start, fit on one line of
	 * the given width. Handles {..} tags, '|' line breaks and soft hyphens.
	 */
	public static final int measureLineLength(int font, int maxWidth, String s, int start) {
		// An empty string or a start at or past the end gives 0.
		int length;
		if ((length = s.length()) >= 1 && start < length) {
			int breakPos = -1;
			int forcedBreak = 0;
			int pos = start;
			int lineChars = 0;
			int spacing = 0;
			detectAlignment(s, start - 2);
			int indent = 'i' == paragraphAlignTag ? ScreenConfig.screenWidth / 10 : 0;
			measure: while (true) {
				int width = indent;
				while (forcedBreak == 0 && width < maxWidth && pos < length) {
					char charAt;
					if ((charAt = s.charAt(pos)) == '{') {
						pos++;
						for (; charAt != '}' && pos < length; pos++) {
							if ((charAt = s.charAt(pos)) == 't') {
								int tabWidth = ScreenConfig.screenWidth / 10;
								// Tabs jump to the next multiple of a tenth of the screen width,
								// and always move forward. With a 240-pixel screen the step is 24,
								// so widths 30 and 24 both become 48.
								width = (width / tabWidth + 1) * tabWidth;
							}
						}
						continue;
					}
					// Each character adds the spacing of the character before it, so the last
					// character's spacing is never counted.
					int advanced = width + spacing;
					spacing = charSpacing(font, charAt);
					width = advanced + charWidth(font, charAt);
					if (charAt != ' ' && charAt != '\t') {
						// A hyphen after a word is a break point. Because the later back-up goes
						// to breakPos + 1, the hyphen stays on this line.
						if (pos > 0 && charAt == '-' && width < maxWidth) {
							char previous;
							if ((previous = s.charAt(pos - 1)) != ' ' && previous != '}') {
								breakPos = pos;
								if (width > maxMeasuredLineWidth) {
									maxMeasuredLineWidth = width;
								}
							}
							pos++;
							continue;
						}
						// A soft hyphen is a break point that takes no width unless the line
						// actually breaks there. The measure restarts with the width taken back to
						// before it.
						if (charAt == '\u00ad' && width < maxWidth) {
							breakPos = pos;
							if (width > maxMeasuredLineWidth) {
								maxMeasuredLineWidth = width;
							}
							pos++;
							indent = width - (charWidth(font, charAt) + spacing);
							continue measure;
						}
						if (charAt == '|') {
							forcedBreak = 1;
							pos++;
							continue;
						}
						// A character that no longer fits is not consumed, so it starts the next
						// line.
						if (0 < width && width < maxWidth) {
							pos++;
						}
						continue;
					}
					// A space is a break point, except before ':', '?' or '!', and except between
					// two digits. This keeps "1 000" and "word !" on one line.
					if (pos < length - 1) {
						char next;
						if ((next = s.charAt(pos + 1)) >= '0' && next <= '9') {
							char previous;
							if (pos > 0 && ((previous = s.charAt(pos - 1)) < '0' || previous > '9')) {
								breakPos = pos;
								if (width > maxMeasuredLineWidth) {
									maxMeasuredLineWidth = width;
								}
							}
						} else if (next != ':' && next != '?' && next != '!') {
							breakPos = pos;
							if (width > maxMeasuredLineWidth) {
								maxMeasuredLineWidth = width;
							}
						}
					} else {
						breakPos = pos;
						if (width > maxMeasuredLineWidth) {
							maxMeasuredLineWidth = width;
						}
					}
					pos++;
				}
				// If the line stops at a space or tab, the scan moves past the spaces and does not
				// back up to breakPos. Otherwise it backs up to just after the last break point.
				// With no break point at all, the word is cut where it overflowed.
				skipSpaces: {
					if (forcedBreak == 0 && pos < length) {
						char charAt;
						if ((charAt = s.charAt(pos)) == ' ' || charAt == '\t') {
							while (true) {
								if (charAt != ' ' && charAt != '\t' || pos >= length) {
									break skipSpaces;
								}
								pos++;
								if (pos < length) {
									charAt = s.charAt(pos);
								}
							}
						}
						if (breakPos > -1) {
							pos = breakPos + 1;
						}
					}
				}
				// maxMeasuredLineWidth is a running maximum over all calls; nothing here resets it.
				if (width < maxWidth && width > maxMeasuredLineWidth) {
					maxMeasuredLineWidth = width;
				}
				// The count includes consumed spaces, the '|' and tag characters, so callers can
				// add counts to step through the string.
				return pos - start;
			}
		}
		return 0;
	}

	/**
	 * lineLengths must hold consecutive counts from measureLineLength, starting at start. Each
	 * line starts where the previous one ended.
	 */
	public static final void drawWrappedLines(Graphics graphics, int x, int y, String s, int start, short[] lineLengths,
			int visibleLength, int firstLine, int lineCount, int headerFont, int bodyFont, int anchor,
			boolean stripHyphens) {
		int pos = start;
		int font = -1;
		for (int line = 0; line < lineCount; line++) {
			short lineLength = lineLengths[firstLine + line];
			// The alignment is read backwards from near the line's end, so the nearest tag or '|'
			// before that point decides it.
			detectAlignment(s, pos + lineLength - 2);
			font = selectLineFont(font, s, pos, headerFont, bodyFont);
			drawTextLine(graphics, font, s, pos, lineLength, visibleLength, x, y, anchor, stripHyphens,
					(int) (currentClipState() >> 16) & 0xffff);
			y = y + fontHeight(font) + 0;
			pos += lineLength;
		}
	}

	/**
	 * Picks the header font for paragraphs that start with {h}, otherwise the
	 * body font.
	 */
	public static final int selectLineFont(int current, String s, int pos, int headerFont, int bodyFont) {
		int length = s.length();
		// Without a current font, the scan goes back to the paragraph start ('|' or index 0) to
		// see whether the paragraph opened with {h}.
		if (current < 0) {
			if (length - pos > 2) {
				char next = s.charAt(pos + 1);
				char afterNext = s.charAt(pos + 2);
				for (int index = pos; index >= 0; index--) {
					char charAt;
					if ((charAt = s.charAt(index)) == '{' && next == 'h' && afterNext == '}'
							&& (index == 0 || s.charAt(index - 1) == '|')) {
						return headerFont;
					}
					if (charAt == '|') {
						return bodyFont;
					}
					afterNext = next;
					next = charAt;
				}
			}
			return bodyFont;
		}
		// Only a line that starts a paragraph can change the font; other lines keep the current
		// one.
		if (pos > 0 && s.charAt(pos - 1) != '|') {
			return current;
		}
		if (length - pos > 2 && s.charAt(pos) == '{' && s.charAt(pos + 1) == 'h' && s.charAt(pos + 2) == '}') {
			return headerFont;
		}
		return bodyFont;
	}

	/**
	 * Returns the position of the tag {tag} between from and to, or -1.
	 */
	public static final int findTag(String s, char tag, int from, int to) {
		// 123 is '{'. The whole three-character tag must end before to. For example, "ab{r}cd"
		// with from 0 and to 7 gives 2.
		for (int tagStart = s.indexOf(123, from); tagStart >= from && tagStart < to - 2; tagStart = s.indexOf(123, tagStart + 3)) {
			if (s.charAt(tagStart + 1) == tag && s.charAt(tagStart + 2) == '}') {
				return tagStart;
			}
		}
		return -1;
	}

	public static final boolean containsSoftHyphen(String s) {
		// 173 is the soft hyphen U+00AD.
		if (s.indexOf(173) >= 0) {
			return true;
		}
		return false;
	}

	private static final void drawTextLine(Graphics graphics, int font, String s, int start, int length,
			int visibleLength, int x, int y, int anchor, boolean stripHyphens, int areaWidth) {
		int fullLength = length;
		// A non-negative visibleLength limits how many characters are drawn. fullLength keeps the
		// whole line's width for centering, so partly shown text keeps its final position.
		if (visibleLength >= 0) {
			length = visibleLength;
		}
		char charAt;
		for (; length > 0 && ((charAt = s.charAt(start + length - 1)) == ' ' || charAt == '\t' || charAt == '|'); length--) {}
		// Soft hyphens are dropped, except a last one, which is drawn as '-'. After this,
		// centering uses the stripped length.
		if (stripHyphens) {
			StringBuffer buffer = new StringBuffer();
			for (int index = 0; index < length; index++) {
				char current;
				if ((current = s.charAt(start + index)) == '\u00ad') {
					if (index == length - 1) {
						buffer.append('-');
					}
				} else {
					buffer.append(current);
				}
			}
			s = buffer.toString();
			start = 0;
			fullLength = length = s.length();
		}
		int end = start + length;
		int tagPos;
		// Text up to and including a {r} tag is drawn here. The rest is drawn afterwards at the
		// right edge, anchored TOP | RIGHT.
		if ((tagPos = findTag(s, 'r', start, end)) >= start) {
			end = tagPos + 3;
		}
		if (paragraphAlignTag != '\0') {
			if (paragraphAlignTag == 'c') {
				// Anchor bits are HCENTER=1, LEFT=4 and RIGHT=8. {c} sets HCENTER and clears LEFT
				// and RIGHT; other tags set LEFT and clear HCENTER and RIGHT.
				anchor = (anchor | 1) & ~0xc;
			} else {
				anchor = (anchor | 4) & ~9;
				if (paragraphAlignTag == 'i') {
					int indentTagStart = s.indexOf("{i}", start);
					// The {i} indent is skipped when the tag sits inside the line right after a
					// character other than '}'.
					int inlineTag = start < indentTagStart && indentTagStart < start + length ? s.charAt(indentTagStart - 1) != '}' ? 1 : 0 : 0;
					if (inlineTag == 0) {
						x += ScreenConfig.screenWidth / 10;
					}
				}
			}
		}
		if ((anchor & 1) != 0) {
			// Centering is done by hand: x moves by half of the free width, then drawing is
			// left-anchored. An area 200 wide with text 120 wide gives x += 40.
			x += areaWidth - textWidth(font, s, start, fullLength) >> 1;
			anchor = anchor & ~1 | 4;
		} else if ((anchor & 8) != 0) {
			x += areaWidth;
		}
		int segmentStart = start;
		for (int tagStart = s.indexOf(123, segmentStart); tagStart >= 0 && tagStart < end; tagStart = s.indexOf(123, segmentStart)) {
			x += drawText(font, graphics, s, segmentStart, tagStart - segmentStart, x, y, anchor);
			// 125 is '}'. An unclosed tag ends drawing at the end of the line.
			if ((segmentStart = s.indexOf(125, segmentStart)) < 0 || segmentStart >= end) {
				segmentStart = end;
				break;
			}
			if (s.charAt(segmentStart - 1) == 't') {
				int tabWidth = ScreenConfig.screenWidth / 10;
				x = (x / tabWidth + 1) * tabWidth;
			}
			segmentStart++;
		}
		drawText(font, graphics, s, segmentStart, end - segmentStart, x, y, anchor);
		// text after a {r} tag is drawn right-aligned
		if (end < start + length) {
			drawTextLine(graphics, font, s, end, length + start - end, visibleLength, 0, y, Graphics.TOP | Graphics.RIGHT, stripHyphens, areaWidth);
		}
	}

	/**
	 * Finds the alignment tag ({l}, {c} or {i}) of the paragraph that holds the
	 * given position.
	 */
	private static final void detectAlignment(String s, int from) {
		// The first tag found going backwards wins. A '|' before any tag, or a negative start,
		// means no alignment.
		for (int index = from; index >= 0; index--) {
			char charAt;
			if ((charAt = s.charAt(index)) == '|') {
				paragraphAlignTag = '\0';
				return;
			}
			char mode;
			if (charAt == '}' && index > 1 && s.charAt(index - 2) == '{'
					&& ((mode = s.charAt(index - 1)) == 'l' || mode == 'c' || mode == 'i')) {
				paragraphAlignTag = mode;
				return;
			}
		}
		paragraphAlignTag = '\0';
	}

	public static TextScroller createDialog() {
		return new TextScroller(0);
	}

	public static TextScroller createScrollingDialog() {
		TextScroller dialog = new TextScroller(1);
		dialog.setFocused(true);
		dialog.textCentered = true;
		dialog.wrapAround = true;
		return dialog;
	}

	public static void buildMenus() {
		registerHandler(createDialog(), 0, RectLayout.panelTextArea, 3, 0, 11);
		registerHandler(createScrollingDialog(), 1, RectLayout.panelTextArea, 3, 0, -128);
		registerHandler(createDialog(), 2, RectLayout.rightPanelTextArea, 3, 0, 11);
		registerHandler(createDialog(), 3, RectLayout.leftPanelTextArea, 3, 0, 11);
		registerHandler(createDialog(), 4, RectLayout.panelTextArea, 4, 0, 11);
	}

	/**
	 * Returns the text of the current screen, or null if it has none.
	 */
	public final String getScreenText() {
		switch (currentScreenId) {
		case 14:
			return getHelpText();
		case 16:
			return getStatsText();
		case 24:
			return getExitText();
		case 40:
			return getTitleText();
		case 41:
			return buildCareerIntroText();
		case 58:
			return getRankText();
		case 61:
			return getInstructionsTextForScreen61();
		case 62:
			return getInstructionsTextForScreen62();
		case 64:
			return getSubtitleText();
		case 66:
			return getAmateurRankText();
		case 67:
			return buildCellPriceText();
		case 71:
			return buildNextStopText();
		case 77:
			return getPartyTurnText();
		case 78:
			return buildBestScoreText();
		case 79:
			return getNameText();
		case 80:
			return buildRanking();
		case 83:
			return buildPartySummaryText();
		case 89:
			return getDetailText();
		case 90:
			return getCountdownText();
		case 91:
			return getLabelText();
		case 93:
			return getStageCompleteText();
		case 94:
			return buildStageText();
		case 101:
			return getGameOverText();
		case 102:
			return getPlayAgainText();
		case 107:
			return getNewCareerWarningText();
		case 114:
			return getThanksForPlayingText();
		case 115:
			return getQuitQuestionText();
		case 123:
			return getPartyTypeText();
		case 127:
			return getCurrentScoreText();
		case 132:
			return getAboutText();
		case 133:
			return buildVersionText();
		case 134:
			return getLiveLabel();
		case 135:
			return getLiveUrl();
		case 136:
			return getDemoTitleText();
		case 137:
			return getTrophyText();
		case 154:
			return buildLinkLabel();
		case 158:
			return getCreditsText();
		case 163:
			return getLiveFooter();
		case 166:
			return getTurnPlayerNameText();
		case 168:
			return getGoodLuckText();
		case 173:
			return getMinigameTipText();
		case 174:
			return getStatusText();
		case 178:
			return getMenuText();
		case 186:
			return getVersionText();
		case 188:
			return getContactText();
		case 190:
			return getMoreGamesText();
		default:
			return null;
		}
	}

	public static final int getScreenValue(int index) {
		return getItemControlFlags(index);
	}

	/**
	 * Returns the text of an item on the current screen.
	 */
	public static final String getScreenItemText(int index) {
		switch (currentScreenId) {
		case 32:
			return getCategoryName(index);
		case 50:
			return getOptionName(index);
		case 57:
			return getDescriptionText(index);
		case 63:
			return getHintText(index);
		case 148:
			return languageNameAt(index);
		case 156:
			return formatCountPlusTwo(index);
		case 157:
			return getTitleText(index);
		case 164:
			return formatIndexPlusTwo(index);
		case 165:
			return getNameText(index);
		case 183:
			return getLabelText(index);
		default:
			return getActionLabel(index);
		}
	}

	/**
	 * Thread 0 runs the main loop and thread 3 the splash loop. Slots 1 and 2 do nothing here.
	 */
	public final void runTask(int threadId) {
		switch (threadId) {
		case 0:
			runGameLoop();
			break;
		case 1:
		case 2:
			break;
		case 3:
			runSplashLoop();
		}
	}

	/**
	 * Every thread runs this same Runnable and finds its role by its slot in threads. A thread
	 * whose slot was already taken by another exits at once.
	 */
	public final void run() {
		int threadId = 0;

		synchronized (threads) {
			threadId = findThreadIndex();
			if (threadId == -1)
				return;
		}

		try {
			runTask(threadId);
		} catch (Exception ex) {
		}

		// The slot is cleared only if this thread still owns it, so a replacement started
		// meanwhile is kept.
		synchronized (threads) {
			if (!isThreadStale(threadId))
				clearThread(threadId);
		}
	}

	public static final boolean isThreadStale(int threadId) {
		synchronized (threads) {
			return threads[threadId] != Thread.currentThread();
		}
	}

	public static final void clearThread(int threadId) {
		synchronized (threads) {
			threads[threadId] = null;
		}
	}

	public static final void startThread(int threadId) {
		startThreadWithPriority(threadId, 1);
	}

	public static final void startThreadWithPriority(int threadId, int priority) {
		Thread thread = new Thread(midlet);
		thread.setPriority(priority);
		synchronized (threads) {
			// The thread is registered before start() so that run() can find its own slot.
			threads[threadId] = thread;
		}
		thread.start();
	}

	private static final int findThreadIndex() {
		Thread currentThread = Thread.currentThread();
		for (int i = 0; i < 4; i++)
			if (threads[i] == currentThread)
				return i;
		return -1;
	}

	// destroyApp is called when App is not in active state any longer
	public void destroyApp(boolean unconditional) {
		shutdownGame();
	}

	/**
	 * App startup
	 */
	public void startApp() {
		startGame();
	}

	public static void paintSplash() {
		drawSplash();
	}

	public static void runSplashLoop() {
		try {
			Thread.sleep(500);
		} catch (Exception e) {
		}

		loadFonts();

		loadSpriteData();

		buildMenus();
		// Positions from RectLayout, as after an orientation change (GameCanvas.updateLayout).
		refreshScreen();

		initialize();

		loadStringOffsets();

		// Waits until at least 9000 ms after stateTimer, with the elapsed time capped at stateDeadline -
		// stateTimer. If loading took 3000 ms, the sleep is about 6000 ms.
		int elapsed = clock.elapsedMs - stateTimer;
		int span = stateDeadline - stateTimer;
		int remaining = 9000 - (elapsed < span ? elapsed : span);

		while (remaining >= 100) {

			try {
				Thread.sleep(remaining);
			} catch (Exception e) {
			}

			elapsed = clock.elapsedMs - stateTimer;
			span = stateDeadline - stateTimer;
			remaining = 9000 - (elapsed < span ? elapsed : span);
		}

		// Action 79 is posted under lock so that it cannot overlap painting or key handling.
		synchronized (lock) {
			handleKeyInput(79);
		}
	}

	/**
	 * Nulls the splash image array references, making them eligible for GC.
	 */
	public static void releaseSplash() {
		splashImages = null;
	}

	public static final void loadSplashImages() {
		splashImages = new Image[3];
		for (int i = 0; i < 3; ++i)
			splashImages[i] = loadImage("/splash" + (i + 1) + ".png");

		launchGame();
	}

	private static final void drawSplash() {

		final int elapsed = clock.elapsedMs - stateTimer;
		final int span = stateDeadline - stateTimer;
		final int cappedElapsed = elapsed < span ? elapsed : span;

		int newFrame = splashFrame;
		// The splash frame moves on every 3000 ms, up to index 2, the last of the three images.
		if (cappedElapsed - splashFrameShownAt > 3000 && newFrame < 2)
			++newFrame;

		if (!isRedrawPending() && newFrame == splashFrame)
			return;

		// Clear screen to a SOLID colour
		clearToWhite(newFrame);

		// Draw the splash image centred on screen
		graphics.drawImage(splashImages[newFrame],
				ScreenConfig.screenWidth >> 1,
				ScreenConfig.screenHeight >> 1,
				Graphics.HCENTER | Graphics.VCENTER);

		// Advance to next frame
		if (splashFrame != newFrame) {
			splashFrame = newFrame;
			splashFrameShownAt = cappedElapsed;

			// release the previous splash image to save memory
			if (splashFrame > 0)
				splashImages[splashFrame - 1] = null;
		}
	}

	private static void clearToWhite(final int frame) {
		setClipRect(graphics, 0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
		graphics.setColor(0xFFFFFF);
		graphics.fillRect(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
	}

	/**
	 * App pause - called when screen shown by phone call, app switching, OFF
	 * button
	 */
	public void pauseApp() {
		synchronized (lock) {
			enterPause();
		}
	}

	public static final void advanceFrame() {
		synchronized (lock) {
			++frameCounter;
			updateSounds();
		}
	}

	public static final void syncBarrier() {
		synchronized (lock) {
		}
	}

	public static final void pauseGame() {
		synchronized (lock) {
			enterPause();
		}
	}

	public static final void resetAndRequest() {
		resumeGame();
		requestClear();
	}

	public static final void paintScreen(Graphics g, int width, int height) {
		synchronized (lock) {

			paintFrame(g, width, height);

			if (isPaused())
				drawStatusBar(g);

			paintSplashOverlay(g, width, height);

			drawTextCheckReport(g, width, height);
		}
	}

	private static final void drawStatusBar(Graphics g) {

		final int thirdHeight = ScreenConfig.screenHeight / 3;
		// The strip is a third of the screen, but at least 44 pixels: a 320-pixel screen gives 106
		// and a 120-pixel screen gives 44.
		final int stripHeight = 44 > thirdHeight ? 44 : thirdHeight;

		g.setColor(0x000000);
		g.fillRect(0, ScreenConfig.screenHeight - stripHeight, ScreenConfig.screenWidth, stripHeight);

		g.setColor(0xCCCCCC);
		drawLine(g, 1, ScreenConfig.screenHeight - stripHeight + 2,
				ScreenConfig.screenWidth - 2, ScreenConfig.screenHeight - stripHeight + 2);

		g.setFont(defaultFont());

		g.drawString(getPausedLabel(),
				ScreenConfig.screenWidth >> 1, ScreenConfig.screenHeight - stripHeight + 6,
				Graphics.HCENTER | Graphics.TOP);

		final String resumeLabel = getResumeLabel();

		if (RectLayout.swapped) {
			g.drawString(resumeLabel,
					ScreenConfig.screenWidth - 2, ScreenConfig.screenHeight - 2,
					Graphics.RIGHT | Graphics.BOTTOM);
		} else {
			g.drawString(resumeLabel,
					2, ScreenConfig.screenHeight - 2,
					Graphics.LEFT | Graphics.BOTTOM);
		}
	}

	public static final void resumeGame() {
		startTime = 0L;
		keysPressedSinceTick = 0L;
		frameNano = 0L;

		if (appRunState == 2) {
			appRunState = 1;

			startClock();
			startMainLoop();
			resumeAllSounds();

			requestRedraw(true);
			gameCanvas.refresh();
		}
	}

	public static final void enterPause() {
		// While needsRedraw is set, pause requests are ignored.
		if (needsRedraw)
			return;

		if (appRunState == 1) {
			appRunState = 2;
			startTime = 0L;
			keysPressedSinceTick = 0L;
			frameNano = 0L;

			pauseAllSounds();
			requestRedraw(true);

			pauseClock();
			stopMainLoopOnPause();

			gameCanvas.refresh();
		}
	}

	public static void shutdownGame() {
		synchronized (lock) {
			stopClock();

			stopMainLoopOnExit();

			// On screen 182 the clock is still reset and the back key still handled, but the queue
			// is kept.
			if (currentScreenId == 182)
				return;

			silenceAllSounds();

		}
	}

	/**
	 * start game
	 */
	public final void startGame() {
		synchronized (lock) {
			// Only the first call does any work. It passes through the goalMet state, and
			// resumeGame then moves it to running. gameCanvas must be set by initDisplayAndCanvas before
			// resumeGame refreshes it.
			if (appRunState == 0) {
				appRunState = 2;
				initDisplayAndCanvas(this);

				loadDataTables();
				// The screens' slot masks, then the splash screen 155 (stateTimer starts the
				// splash loop's 9 s here).
				initDefaultTiles();
				resumeGame();

				display.setCurrent(gameCanvas);

				// display the first image (splash)
				loadSplashImages();
			}
		}
	}

	public static final int getRemainingStateTime() {
		final int remaining = stateDeadline - clock.elapsedMs;
		return remaining > 0 ? remaining : 0;
	}

	public static final int getSpanLength() {
		return stateDeadline - stateTimer;
	}

	public static final Stopwatch getClock() {
		return clock;
	}

	public static final String getLeftKeyLabel() {
		// The left label falls back from slot 0 to slot 5, and the right label from slot 1 to slot
		// 3. With neither set, the label is null.
		int actionId = keyActionIds[0];

		if (actionId == ACTION_NONE)
			actionId = keyActionIds[5];
		if (actionId == ACTION_NONE)
			return null;

		return getString(actionId);
	}

	public static final String getRightKeyLabel() {
		int actionId = keyActionIds[1];
		if (actionId == ACTION_NONE)
			actionId = keyActionIds[3];
		if (actionId == ACTION_NONE)
			return null;

		return getString(actionId);
	}

	/**
	 * try to do an action
	 */
	public static final boolean tryActionSlot(int slotIndex) {

		final int actionId = keyActionIds[slotIndex];
		if (actionId == ACTION_NONE)
			return false;

		handleKeyInput(actionId);
		return true;
	}

	public static final int getListActionCount() {
		return listActionCount;
	}

	/**
	 * Returns the last-selected item for the current screen.
	 */
	public static final int getLastSelected() {
		// screenSelections is indexed by screen id.
		return screenSelections[currentScreenId];
	}

	/**
	 * Records the last-selected item for the current screen and requests a redraw.
	 */
	public static final void setLastSelected(int index) {
		screenSelections[currentScreenId] = index;
		requestRedraw(false);
	}

	public static final String getActionLabel(int slotIndex) {
		return getString(listActionIds[slotIndex]);
	}

	public static final int getActionAt(int slotIndex) {
		// listActionCount is the count of valid actions; slots past it read as ACTION_NONE.
		if (listActionCount <= slotIndex)
			return ACTION_NONE;

		return listActionIds[slotIndex];
	}

	public static final void requestRedraw(boolean fullRedraw) {
		redrawRequested = true;
		// fullRedrawRequested stays set until cleared elsewhere; later false requests do not reset it.
		fullRedrawRequested |= fullRedraw;
	}

	private static final boolean needsFullRedraw() {
		// A nonzero data byte for the screen forces a full redraw every time.
		final boolean alwaysRedraw = (getDataValue(0, currentScreenId, 1) & 0xFF) != 0;
		return redrawRequested || alwaysRedraw || isPaused();
	}

	public static final boolean isRedrawPending() {
		return fullRedrawInPaint || isPaused();
	}

	public static final void startClock() {
		clock.resume();
	}

	public static final void pauseClock() {
		clock.pause();
	}

	public static final void stopClock() {
		clock.reset();
	}

	public static final void setActiveDialog(TextScroller dialog) {
		activeDialog = dialog;
	}

	/**
	 * parentScreens is a back-link table: parentScreens[s] holds the screen s was entered from, and 0 means no
	 * link. Going forward to a screen that already has a link unwinds and clears the links from
	 * the current screen back to it, so the chain never loops. For example, with parentScreens[5]=3 and
	 * parentScreens[9]=5, going from 9 to 5 clears parentScreens[9] and leaves 3 <- 5. Going back clears only
	 * the current screen's link.
	 */
	private static final void changeScreen(int targetScreen, boolean isBack) {
		int oldScreen = currentScreenId;
		if (!isBack) {
			if (parentScreens[targetScreen] != 0) {
				int screen = oldScreen;
				while (screen != targetScreen && screen != 0) {
					int next = parentScreens[screen];
					parentScreens[screen] = 0;
					screen = next;
				}
			} else {
				parentScreens[targetScreen] = oldScreen;
			}
		} else {
			parentScreens[oldScreen] = 0;
		}

		screenChanging = true;
		leaveCurrentScreen();
		currentScreenId = targetScreen;
		enterCurrentScreen();
		screenChanging = false;

		requestRedraw(oldScreen != targetScreen);
	}

	private static final boolean consumeSlot(int slotIndex) {
		final int actionId = keyActionIds[slotIndex];

		if (actionId != ACTION_NONE) {
			tryActionSlot(slotIndex);

			keysPressedSinceTick = 0L;
			frameNano = 0L;
			return true;
		}

		return false;
	}

	/**
	 * Handles a key press: the soft keys first, then the game's key handling.
	 */
	public static final boolean handleKey(int keyCode) {
		// Key code 8 uses slot 5 and -8 uses slot 4. If a slot is empty, the negated key code goes
		// to the game's key handling.
		if (keyCode == 8 && consumeSlot(5))
			return true;
		if (keyCode == -8 && consumeSlot(4))
			return true;

		if (handleKeyInput(-keyCode))
			return true;

		return false;
	}

	public static final void setPendingAction(int pendingActionId) {
		AppTHQplay.pendingActionId = pendingActionId;
	}

	public static final boolean runPendingAction() {
		// Here -1 means no pending action, not ACTION_NONE. The action is not cleared after it
		// runs.
		if (pendingActionId != -1) {
			return handleKeyInput(pendingActionId);
		}
		return false;
	}

  

  /**
  Handles a key input.
  @param keyId id of the key pressed
  @return true if the action of the key handled the result
    */
  public static final boolean handleKeyInput(int keyId)
  {
    // Cleared first, before either early return, so it is reset even when the dialog consumes the
    // key or the slot's condition rejects it.
    pendingActionId = -1;
    // A key matching the entry the dialog is showing only advances the dialog, and the slot table
    // is not consulted.
    if (activeDialog != null && activeDialog.getDialogEntryId() == keyId) {
      activeDialog.advance();
      syncDialog();
      return true;
    }
    // Remembered so that the result code is applied only when the opcode left the screen in place.
    // If the opcode switched screens, the result code is skipped and the key counts as unhandled.
    int previousScreen = currentScreenId;
    int packed;
    // The packed slot holds the condition code in bits 0-7, the opcode in bits 8-15 and the result
    // code from bit 16 up. For example, 0xFFFE2A05 gives condition 5, opcode 42 and result code
    // -2.
    if (!runCondition((packed = slotValue(keyId)) & 0xFF))
    {
      return false;
    }
    
    runOpcode(packed >> 8 & 0xFF);
    
    if (previousScreen == currentScreenId)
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
      acceptAndCollectGarbage();
      break;
    case 3:
      acceptAndSaveAll();
      break;
    case 4:
      acceptDefaultGroups();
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
      acceptRequestedAndRefresh();
      break;
    case 9:
      acceptAndLoad();
      break;
    case 10:
      acceptOption();
      break;
    case 11:
      acceptDefaultGroupsAndClear();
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
      acceptAndSaveGameData();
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
      backupPlayersChoice();
      break;
    case 36:
      restorePlayersChoice();
      break;
    case 37:
      startLevel();
      break;
    case 38:
      backupMinigameChoice();
      break;
    case 39:
      restoreMinigameChoice();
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
      resetSceneUnlessParty();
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
      resetToMenus();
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
      advanceStage();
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
      setCoinsToTotal();
      break;
    case 58:
      setCoinsToTotalWithSound();
      break;
    case 59:
      markStageDone();
      break;
    case 60:
      clearChallenge();
      break;
    case 61:
      midlet.countCoinsDown();
      break;
    case 62:
      midlet.countCoinsUp();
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
      backupRoundsChoice();
      break;
    case 67:
      restoreRoundsChoice();
      break;
    case 68:
      playCueA();
      break;
    case 69:
      playMenuMusic();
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
      // free play: the minigame picked on screen 183 is the one initLevel loads
      currentMinigame = freePlayMinigameSelection;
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
      // per tick of the play screen 99: the minigame's update and round-end check
      updateGame();
      break;
    case 80:
      recordBestScore();
      break;
    case 81:
      saveLastSelected();
      break;
    case 82:
      loadLastSelected();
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
      advanceFrame();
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
      toggleMusic();
      break;
    case 92:
      toggleSounds();
      break;
    case 93:
      pauseAllSoundsAction();
      break;
    case 94:
      midlet.applyStateChange();
      break;
    case 95:
      // music fade-out before a loading screen (table 0 column 1 of screens 60, 69, 75, 97, 106, 117, 119, 140, 159, 172)
      initLoad();
      break;
    case 96:
      switchSoundOn();
      break;
    case 97:
      switchSoundOff();
      break;
    case 98:
      toggleVibration();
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
      playMinigameMusic();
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
      backupPartyLevelChoice();
      break;
    case 107:
      restorePartyLevelChoice();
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
      leaveRound();
      break;
    case 113:
      releaseArrays();
      break;
    case 114:
      resetRowOffsetsAction();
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
      acceptRequestedAndSaveGameData();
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
    int selected = screenSelections[currentScreenId];
    // The action table turns the selected item into a key id. That key then goes through
    // handleKeyInput, so its condition, opcode and result code all apply.
    handleKeyInput(listActionIds[selected]);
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
      changeScreen(parentScreens[currentScreenId], true); 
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
    currentScreenId = 0;
    clearScreenActions();
    // notifyDestroyed does not call destroyApp, so the cleanup is called explicitly first.
    midlet.destroyApp(true);
    midlet.notifyDestroyed();
  }
  
  /**
  Runs the first entry of the script whose condition holds.
  @param script result code of the script, 193 for the first
    */
  private static final void runScriptAt(int script)
  {
    // Scripts are numbered from 0, so result code 193 selects the first one and 194 the second.
    // Table 2 gives the script's first row in table 3.
    script -= 193;
    int row = getDataValue(2, script, 0);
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
      result = isTrial();
      break;
    case 2:
      result = isInputEmpty();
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
      result = hasMarkedCell();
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
      result = isScoreZero();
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
      result = hasMultipleLanguages();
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
    // Bit 7 inverts the outcome. For example, 0x83 is the negation of isCategoryInRange, and 0x80 is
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
    lastPaintTime = clock.elapsedMs;
    if (!needsFullRedraw())
    {
      return;
    }
    redrawRequested = false;
    // fullRedrawInPaint takes the value of fullRedrawRequested for this paint only and is cleared at the end.
    // fullRedrawRequested is reset so the next paint starts from false unless it is set again.
    fullRedrawInPaint = fullRedrawRequested;
    fullRedrawRequested = false;

    // The common frame is drawn first, the per-screen drawing goes on top of it, and the overlay
    // goes last.
    renderFrame(graphics);
    
    // Screens 0, 11, 12, 36, 125, 129, 155 and 160 have no drawing of their own here.
    switch (currentScreenId)
    {
    case 1:
      drawLoadingScreen();
      break;
    case 2:
      drawIdleBackgroundForScreen2();
      break;
    case 3:
      drawLoadingTextForScreen3();
      break;
    case 4:
      drawGameScreen();
      break;
    case 5:
      drawBackdropForScreen5();
      break;
    case 6:
      drawBackdropForScreen6();
      break;
    case 7:
      drawSavingTextForScreen7();
      break;
    case 8:
      drawBackdropForScreen8();
      break;
    case 9:
      drawBackdropForScreen9();
      break;
    case 10:
      drawLoadingTextForScreen10();
      break;
    case 13:
      drawMainMenu();
      break;
    case 14:
      paintPlainScreen();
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
      paintPlainScreen();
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
      paintCareerWelcome();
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
      drawGameScreenScrolled();
      break;
    case 51:
      drawPanelScrollOut();
      break;
    case 52:
      paintPlainScreen();
      break;
    case 53:
      paintOutfitMenu();
      break;
    case 54:
      drawLoadingTextWithKeyBarFillForScreen54();
      break;
    case 55:
      showConfirmTitle();
      break;
    case 56:
      paintDemoTitleForScreen56();
      break;
    case 57:
      paintItemMenuScreen();
      break;
    case 58:
      showContinueTitle();
      break;
    case 59:
      drawIdleBackgroundWithKeyBarFill();
      break;
    case 60:
      drawMinigameLoadingScreen();
      break;
    case 61:
      paintAlternateTitleStatic();
      break;
    case 62:
      paintWellDoneTitle();
      break;
    case 63:
      drawPartyTypeMenu();
      break;
    case 64:
      paintTitle();
      break;
    case 65:
      drawListForScreen65();
      break;
    case 66:
      drawLoadingTextForScreen66();
      break;
    case 67:
      drawWaitScreen(getStageMinigameName());
      break;
    case 68:
      drawBackdropForScreen68();
      break;
    case 69:
      drawQuitRoundLoadingScreen();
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
      drawBackdropForScreen74();
      break;
    case 75:
      drawLeaveFreePlayRoundLoadingScreen();
      break;
    case 76:
      paintPlainScreen();
      break;
    case 77:
      paintPlainScreen();
      break;
    case 78:
      showSceneWithoutTitleForScreen78();
      break;
    case 79:
      showOutfitsTitle();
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
      drawWaitScreen(getStageMinigameName());
      break;
    case 90:
      paintResultsTitle();
      break;
    case 91:
      drawLoadingTextForScreen91();
      break;
    case 92:
      drawLoadingTextForScreen92();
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
      showSceneWithoutTitleForScreen96();
      break;
    case 97:
      drawLeavePartyRoundLoadingScreen();
      break;
    case 98:
      drawSavingTextForScreen98();
      break;
    case 99:
      drawPlayScreen();
      break;
    case 100:
      showCareerPauseMenuScreen();
      break;
    case 101:
      drawMenuSlide();
      break;
    case 102:
      drawListForScreen102();
      break;
    case 103:
      drawPlaySceneForScreen103();
      break;
    case 104:
      drawSavingTextForScreen104();
      break;
    case 105:
      drawSavingTextForScreen105();
      break;
    case 106:
      drawLeaveBoardLoadingScreen();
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
      drawResultsTitle();
      break;
    case 111:
      paintMessage();
      break;
    case 112:
      drawPlaySceneForScreen112();
      break;
    case 113:
      midlet.drawSavingTextAndLaunchGameLink();
      break;
    case 114:
      paintDemoTitleForScreen114();
      break;
    case 115:
      paintNoticeScreen();
      break;
    case 116:
      drawBackdropForScreen116();
      break;
    case 117:
      drawLanguageLoadingScreen();
      break;
    case 118:
      drawPlaySceneForScreen118();
      break;
    case 119:
      drawStringsLoadingScreen();
      break;
    case 120:
      drawPlaySceneForScreen120();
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
      drawLoadingTextForScreen127();
      break;
    case 128:
      drawPlainBackground();
      break;
    case 130:
      drawNameEntry();
      break;
    case 131:
      showAreYouSureTitle();
      break;
    case 132:
      paintPlainScreen();
      break;
    case 133:
      paintPlainScreen();
      break;
    case 134:
      paintDemoTitleOnEndScreen();
      break;
    case 135:
      showDemoTitleOnVisitPrompt();
      break;
    case 136:
      showDemoTitleOnFullGameOffer();
      break;
    case 137:
      showDemoCaptionForScreen137();
      break;
    case 138:
      paintLanguageMenu();
      break;
    case 139:
      drawStartupLoadingScreen();
      break;
    case 140:
      drawCareerLoadingScreen();
      break;
    case 141:
      drawProgressBar();
      break;
    case 142:
      paintOptionsMenu();
      break;
    case 143:
      showPauseMenuScreen();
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
      paintOptionsMenu();
      break;
    case 149:
      drawLoadingTextWithKeyBarFillForScreen149();
      break;
    case 150:
      drawMenuLoadingScreen();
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
      drawGameLinkScreen();
      break;
    case 156:
      drawInfoPage();
      break;
    case 157:
      midlet.drawBoardScreen();
      break;
    case 158:
      paintPlainScreen();
      break;
    case 159:
      drawLeaveCareerRoundLoadingScreen();
      break;
    case 161:
      drawLoadingTextWithStageColorKeyBar();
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
      drawHowToPlayTitle();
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
      drawPlaySceneAtPanelBuffer();
      break;
    case 172:
      drawResetProgressLoadingScreen();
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
      paintPleaseWaitText();
      break;
    case 177:
      paintPlainScreen();
      break;
    case 178:
      paintAlternateTitle();
      break;
    case 179:
      paintDemoTitleForScreen179();
      break;
    case 180:
      drawSavingTextWithKeyBarFill();
      break;
    case 181:
      showMenuTitle();
      break;
    case 182:
      paintPlainScreen();
      break;
    case 183:
      paintFreePlayMenu();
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
    fullRedrawInPaint = false;
    // Set only after a complete paint; tickGame waits for it before running the screen's entry
    // actions.
    screenPainted = true;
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
    if (lastPaintTime >= stateDeadline)
    {
      handleKeyInput(68);
    }
    int packed;
    // In the screen's row of table 0, bits 0-7 are the opcode run on every tick and bits 24-31 the
    // entry opcode.
    runOpcode((packed = getDataValue(0, currentScreenId, 0)) & 0xFF);
    if (screenPainted)
    {
      // The entry actions wait until the screen has been painted, and each flag is set before its
      // action runs. While a flag stays set, its action does not run again.
      if (!entryActionDone)
      {
        entryActionDone = true;
        runOpcode(packed >>> 24);
      }
      if (!entrySubActionDone)
      {
        entrySubActionDone = true;
        // This is bits 8-15 of the second word of the row, and 255 there means no action.
        runSubOpcode(getDataValue(0, currentScreenId, 1) >> 8 & 0xFF);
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
  static void syncDialog()
  {
    if (activeDialog != null)
    {
      int dialogEntryId = activeDialog.getDialogEntryId();
      // Work is done only when the entry has changed since the last sync, so the redraw is not
      // forced on every tick.
      if (lastDialogId != dialogEntryId)
      {
        // The marks on the items in keyActionIds slots 0 and 5 are cleared before the new entry is
        // selected.
        removeScreenAction(keyActionIds[0]);
        removeScreenAction(keyActionIds[5]);
        // An entry of -128 means the dialog has none, and the menu is shown in its place. -128 is
        // remembered so this happens once per change.
        if (dialogEntryId != ACTION_NONE)
        {
          lastDialogId = dialogEntryId;
          addScreenAction(dialogEntryId);
        }
        else
        {
          lastDialogId = ACTION_NONE;
          showMenu();
        }
        requestRedraw(true);
      }
    }
  }
  
  /** Displays the current menu. */
  public static final void showMenu()
  {
    // Nothing is shown while the menu is closed or haveScreenSlotsChanged is false, and then the selection is
    // left as it is.
    if (!screenChanging)
    {
      if (!haveScreenSlotsChanged())
      {
        return;
      }

      clearScreenActions();
      refreshSlots();
      requestRedraw(true);
    }
  }

  private static final void enterCurrentScreen() {
    AppTHQplay.entryActionDone = false;
    AppTHQplay.screenPainted = false;
    AppTHQplay.entrySubActionDone = false;
    // Clears the per-screen one-shot flags. Bits 16..23 of column 0 go to dispatchFlagBits, and only
    // a mode byte of 2 in column 2 leads to the selection clamp; mode 1 opens the screen's dialog
    // (applyCurrentHandler) before its first paint.
    AppTHQplay.dispatchFlagBits(getDataValue(0, AppTHQplay.currentScreenId, 0) >> 16 & 255);
    int screenMode = 0;
    {
      screenMode = getDataValue(0, AppTHQplay.currentScreenId, 2) & 255;
    }
    if (screenMode == 1) {
      AppTHQplay.applyCurrentHandler();
    } else {
      if (screenMode == 2) {
        switch (AppTHQplay.currentScreenId) {
        case 32:
          // Screen ids 32 to 183 each have their own option count and a stored selection field.
          // All other screens use getListActionCount and getLastSelected. This switch, the two below it
          // and the write-back must keep the same list of cases.
          AppTHQplay.screenOptionCount = getCategoryLimit();
          break;
        case 50:
          AppTHQplay.screenOptionCount = getOptionCount();
          break;
        case 57:
          AppTHQplay.screenOptionCount = getStageOptionCount();
          break;
        case 63:
          AppTHQplay.screenOptionCount = getPartyTypeOptionCount();
          break;
        case 148:
          AppTHQplay.screenOptionCount = languageOptionCount();
          break;
        case 156:
          AppTHQplay.screenOptionCount = getPlayersOptionCount();
          break;
        case 157:
          AppTHQplay.screenOptionCount = getBoardRowCount();
          break;
        case 164:
          AppTHQplay.screenOptionCount = getRoundsOptionCount();
          break;
        case 165:
          AppTHQplay.screenOptionCount = getPartyLevelOptionCount();
          break;
        case 183:
          AppTHQplay.screenOptionCount = getMinigameOptionCount();
          break;
        default:
          AppTHQplay.screenOptionCount = getListActionCount();
          break;
        }
        switch (AppTHQplay.currentScreenId) {
        case 32:
          AppTHQplay.currentOptionIndex = AppTHQplay.outfitCategorySelection;
          break;
        case 50:
          AppTHQplay.currentOptionIndex = AppTHQplay.outfitOptionSelection;
          break;
        case 57:
          AppTHQplay.currentOptionIndex = AppTHQplay.currentStage;
          break;
        case 63:
          AppTHQplay.currentOptionIndex = AppTHQplay.partyTypeSelection;
          break;
        case 148:
          AppTHQplay.currentOptionIndex = AppTHQplay.languageSelection;
          break;
        case 156:
          AppTHQplay.currentOptionIndex = AppTHQplay.partyPlayersSelection;
          break;
        case 157:
          AppTHQplay.currentOptionIndex = AppTHQplay.currentMinigame;
          break;
        case 164:
          AppTHQplay.currentOptionIndex = AppTHQplay.partyRoundsSelection;
          break;
        case 165:
          AppTHQplay.currentOptionIndex = AppTHQplay.partyLevel;
          break;
        case 183:
          AppTHQplay.currentOptionIndex = AppTHQplay.freePlayMinigameSelection;
          break;
        default:
          AppTHQplay.currentOptionIndex = getLastSelected();
          break;
        }
        // Clamp the stored selection to the last available option
        if (AppTHQplay.currentOptionIndex >= AppTHQplay.screenOptionCount) {
          // When the option count is 0, the selection becomes -1.
          AppTHQplay.currentOptionIndex = AppTHQplay.screenOptionCount - 1;
          final int newSelection = AppTHQplay.currentOptionIndex;
          // oldSelection is read before the write-back, so showMenu runs only when the stored field
          // really changes.
          int oldSelection = 0;
          switch (AppTHQplay.currentScreenId) {
          case 32:
            oldSelection = AppTHQplay.outfitCategorySelection;
            break;
          case 50:
            oldSelection = AppTHQplay.outfitOptionSelection;
            break;
          case 57:
            oldSelection = AppTHQplay.currentStage;
            break;
          case 63:
            oldSelection = AppTHQplay.partyTypeSelection;
            break;
          case 148:
            oldSelection = AppTHQplay.languageSelection;
            break;
          case 156:
            oldSelection = AppTHQplay.partyPlayersSelection;
            break;
          case 157:
            oldSelection = AppTHQplay.currentMinigame;
            break;
          case 164:
            oldSelection = AppTHQplay.partyRoundsSelection;
            break;
          case 165:
            oldSelection = AppTHQplay.partyLevel;
            break;
          case 183:
            oldSelection = AppTHQplay.freePlayMinigameSelection;
            break;
          default:
            oldSelection = getLastSelected();
            break;
          }
          switch (AppTHQplay.currentScreenId) {
          case 32:
            AppTHQplay.outfitCategorySelection = newSelection;
            break;
          case 50:
            AppTHQplay.outfitOptionSelection = newSelection;
            break;
          case 57:
            AppTHQplay.currentStage = newSelection;
            break;
          case 63:
            AppTHQplay.partyTypeSelection = newSelection;
            break;
          case 148:
            AppTHQplay.languageSelection = newSelection;
            break;
          case 156:
            AppTHQplay.partyPlayersSelection = newSelection;
            break;
          case 157:
            AppTHQplay.currentMinigame = newSelection;
            break;
          case 164:
            AppTHQplay.partyRoundsSelection = newSelection;
            break;
          case 165:
            AppTHQplay.partyLevel = newSelection;
            break;
          case 183:
            AppTHQplay.freePlayMinigameSelection = newSelection;
            break;
          default:
            AppTHQplay.setLastSelected(newSelection);
            break;
          }
          if (newSelection != oldSelection) {
            AppTHQplay.showMenu();
          }
        }
      }
    }
    // Runs on every path, including resets and screens with no options.
    AppTHQplay.refreshSlots();
    AppTHQplay.startScreenTimeout();
  }
  
  private static final void leaveCurrentScreen() {
    // Column 0 packs three flag bytes. Bits 24..31 are applied only on the first release after
    // enterCurrentScreen, which clears entryActionDone. Bits 8..15 are applied on every release.
    final int flags = getDataValue(0, AppTHQplay.currentScreenId, 0);
    if (!AppTHQplay.entryActionDone) {
      AppTHQplay.dispatchFlagBits(flags >>> 24);
      AppTHQplay.entryActionDone = true;
    }
    AppTHQplay.dispatchFlagBits(flags >> 8 & 255);
    if (AppTHQplay.activeDialog != null) {
      TextScroller.clearText();
    }
    // Dialog, selection and times are cleared even when no dialog was open.
    AppTHQplay.activeDialog = null;
    AppTHQplay.screenOptionCount = 0;
    AppTHQplay.currentOptionIndex = 0;
    AppTHQplay.clearScreenActions();
    AppTHQplay.clearStateDeadline();
  }
  
  /**
   * Table 4 keys hold the screen id in the low 16 bits and the slot id above them. For example,
   * screen 57 with slot 3 looks up (3 << 16) | 57 = 196665. The first matching row wins, and -1
   * means no row matches.
   */
  private static final int findSlot(final int id) {
    final int query = AppTHQplay.currentScreenId | id << 16;
    for (int count = getDataRows(4), i = 0; i < count; ++i) {
      if (getDataValue(4, i, 0) == query) {
        return i;
      }
    }
    return -1;
  }
  
  /**
   * A missing row reads as value 0, the same as a stored 0.
   */
  private static final int slotValue(final int id) {
    final int index = findSlot(id);
    if (index == -1) {
      return 0;
    }
    return getDataValue(4, index, 1);
  }
  
  /**
   * Each row is a bitmask read by refreshSlots: bit b of byte r marks slot r * 8 + b. For example,
   * 64 is bit 6 (slot 6), Byte.MIN_VALUE is bit 7 (slot 7), -64 is bits 6 and 7, 24 is bits 3 and
   * 4, and row 138 byte 8 = 12 marks slots 66 and 67. The selection is cleared first, and
   * changeScreen(155) runs only after all rows are set.
   */
  public static void initDefaultTiles() {
    AppTHQplay.clearScreenActions();
    final byte[] row13 = AppTHQplay.screenSlotMasks[13];
    row13[0] = 64;
    row13[1] = 2;
    row13[3] = Byte.MAX_VALUE;
    row13[4] = 80;
    row13[6] = 80;
    AppTHQplay.screenSlotMasks[14][0] = Byte.MIN_VALUE;
    final byte[] row15 = AppTHQplay.screenSlotMasks[15];
    row15[0] = -64;
    row15[5] = 47;
    final byte[] row16 = AppTHQplay.screenSlotMasks[16];
    row16[0] = Byte.MIN_VALUE;
    row16[7] = 1;
    AppTHQplay.screenSlotMasks[22][0] = 24;
    AppTHQplay.screenSlotMasks[24][0] = 24;
    final byte[] row32 = AppTHQplay.screenSlotMasks[32];
    row32[0] = -64;
    row32[2] = 8;
    AppTHQplay.screenSlotMasks[34][0] = 24;
    AppTHQplay.screenSlotMasks[40][0] = 24;
    AppTHQplay.screenSlotMasks[41][7] = 1;
    AppTHQplay.screenSlotMasks[44][0] = 1;
    AppTHQplay.screenSlotMasks[49][0] = 38;
    AppTHQplay.screenSlotMasks[50][0] = -64;
    AppTHQplay.screenSlotMasks[52][0] = Byte.MIN_VALUE;
    final byte[] row53 = AppTHQplay.screenSlotMasks[53];
    row53[0] = -64;
    row53[5] = 80;
    AppTHQplay.screenSlotMasks[55][0] = 24;
    AppTHQplay.screenSlotMasks[57][0] = -64;
    final byte[] row58 = AppTHQplay.screenSlotMasks[58];
    row58[0] = Byte.MIN_VALUE;
    row58[7] = 1;
    AppTHQplay.screenSlotMasks[61][0] = Byte.MIN_VALUE;
    AppTHQplay.screenSlotMasks[62][0] = Byte.MIN_VALUE;
    AppTHQplay.screenSlotMasks[63][0] = -64;
    AppTHQplay.screenSlotMasks[64][0] = 24;
    AppTHQplay.screenSlotMasks[66][0] = Byte.MIN_VALUE;
    AppTHQplay.screenSlotMasks[67][0] = 24;
    AppTHQplay.screenSlotMasks[71][7] = 1;
    final byte[] row76 = AppTHQplay.screenSlotMasks[76];
    row76[0] = 64;
    row76[2] = 6;
    final byte[] row77 = AppTHQplay.screenSlotMasks[77];
    row77[0] = 4;
    row77[1] = 1;
    AppTHQplay.screenSlotMasks[78][7] = 1;
    AppTHQplay.screenSlotMasks[79][7] = 1;
    final byte[] row80 = AppTHQplay.screenSlotMasks[80];
    row80[0] = 4;
    row80[2] = 32;
    AppTHQplay.screenSlotMasks[81][1] = 4;
    final byte[] row82 = AppTHQplay.screenSlotMasks[82];
    row82[0] = 64;
    row82[2] = 6;
    final byte[] row83 = AppTHQplay.screenSlotMasks[83];
    row83[0] = 5;
    row83[2] = 16;
    AppTHQplay.screenSlotMasks[89][7] = 1;
    AppTHQplay.screenSlotMasks[90][7] = 1;
    AppTHQplay.screenSlotMasks[91][7] = 1;
    AppTHQplay.screenSlotMasks[93][7] = 1;
    AppTHQplay.screenSlotMasks[94][7] = 1;
    AppTHQplay.screenSlotMasks[96][7] = 1;
    AppTHQplay.screenSlotMasks[99][1] = 16;
    final byte[] row100 = AppTHQplay.screenSlotMasks[100];
    row100[0] = 64;
    row100[2] = 1;
    row100[3] = Byte.MIN_VALUE;
    row100[4] = -67;
    AppTHQplay.screenSlotMasks[101][0] = 24;
    AppTHQplay.screenSlotMasks[102][0] = 24;
    AppTHQplay.screenSlotMasks[107][0] = 24;
    AppTHQplay.screenSlotMasks[109][1] = 4;
    AppTHQplay.screenSlotMasks[114][0] = 24;
    AppTHQplay.screenSlotMasks[115][0] = 24;
    AppTHQplay.screenSlotMasks[123][7] = 1;
    AppTHQplay.screenSlotMasks[127][7] = 1;
    AppTHQplay.screenSlotMasks[131][7] = 1;
    AppTHQplay.screenSlotMasks[132][0] = Byte.MIN_VALUE;
    AppTHQplay.screenSlotMasks[133][0] = Byte.MIN_VALUE;
    AppTHQplay.screenSlotMasks[134][7] = 1;
    AppTHQplay.screenSlotMasks[135][0] = 1;
    final byte[] row136 = AppTHQplay.screenSlotMasks[136];
    row136[1] = 2;
    row136[2] = 64;
    AppTHQplay.screenSlotMasks[137][1] = 2;
    AppTHQplay.screenSlotMasks[138][8] = 12;
    AppTHQplay.screenSlotMasks[140][0] = 24;
    final byte[] row142 = AppTHQplay.screenSlotMasks[142];
    row142[0] = -64;
    row142[4] = 12;
    row142[5] = Byte.MIN_VALUE;
    row142[6] = 3;
    final byte[] row143 = AppTHQplay.screenSlotMasks[143];
    row143[0] = 64;
    row143[2] = 1;
    row143[3] = Byte.MIN_VALUE;
    row143[4] = -100;
    AppTHQplay.screenSlotMasks[146][1] = 4;
    AppTHQplay.screenSlotMasks[148][0] = -64;
    final byte[] row151 = AppTHQplay.screenSlotMasks[151];
    row151[0] = Byte.MIN_VALUE;
    row151[1] = -64;
    final byte[] row152 = AppTHQplay.screenSlotMasks[152];
    row152[0] = Byte.MIN_VALUE;
    row152[1] = -64;
    AppTHQplay.screenSlotMasks[154][0] = 1;
    AppTHQplay.screenSlotMasks[156][0] = -64;
    final byte[] row157 = AppTHQplay.screenSlotMasks[157];
    row157[0] = -64;
    row157[1] = 16;
    AppTHQplay.screenSlotMasks[158][0] = Byte.MIN_VALUE;
    AppTHQplay.screenSlotMasks[163][0] = 1;
    AppTHQplay.screenSlotMasks[164][0] = -64;
    AppTHQplay.screenSlotMasks[165][0] = -64;
    AppTHQplay.screenSlotMasks[166][7] = 1;
    AppTHQplay.screenSlotMasks[168][7] = 1;
    AppTHQplay.screenSlotMasks[173][7] = 1;
    AppTHQplay.screenSlotMasks[174][7] = 1;
    final byte[] row175 = AppTHQplay.screenSlotMasks[175];
    row175[0] = -64;
    row175[6] = 12;
    AppTHQplay.screenSlotMasks[178][0] = 24;
    AppTHQplay.screenSlotMasks[181][0] = 1;
    AppTHQplay.screenSlotMasks[183][0] = -64;
    AppTHQplay.screenSlotMasks[186][0] = Byte.MIN_VALUE;
    AppTHQplay.screenSlotMasks[188][0] = Byte.MIN_VALUE;
    final byte[] row190 = AppTHQplay.screenSlotMasks[190];
    row190[0] = Byte.MIN_VALUE;
    row190[1] = 8;
    AppTHQplay.screenSlotMasks[191][1] = 4;
    AppTHQplay.screenSlotMasks[192][1] = 4;
    AppTHQplay.changeScreen(155, false);
  }
  
  private static final void refreshSlots() {
    // Each bit of the screen's 9-byte row marks slot (byte * 8 + bit) as present
    final byte[] row = AppTHQplay.screenSlotMasks[AppTHQplay.currentScreenId];
    for (int count = 9, r = 0; r < count; ++r) {
      final int bits = row[r];
      int id = r << 3;
      for (int b = 0; b < 8; ++b) {
        // The byte is sign-extended, but only bits 0..7 are tested, so negative bytes mark the
        // same slots as their unsigned values.
        if ((bits & 1 << b) != 0x0) {
          if (runCondition(slotValue(id) & 0xFF)) {
            addScreenAction(id);
          }
        }
        ++id;
      }
    }
    final int maxItems;
    // A positive limit is capped at listActionCount - 1, the index of the last kind-2 entry. Zero or
    // negative limits are left untouched.
    if ((maxItems = AppTHQplay.screenSelections[AppTHQplay.currentScreenId]) > 0) {
      if (maxItems > AppTHQplay.listActionCount - 1) {
        AppTHQplay.screenSelections[AppTHQplay.currentScreenId] = AppTHQplay.listActionCount - 1;
      }
    }
    // -128 is the same "none" marker that clearScreenActions stores in keyActionIds.
    AppTHQplay.lastDialogId = ACTION_NONE;
    AppTHQplay.syncDialog();
  }
  
  /**
   * Kind 2 ids are appended in order with no duplicate check, so adding an id twice stores it
   * twice. Every other kind holds a single id per kind, and a later id replaces the earlier one.
   */
  public static final void addScreenAction(final int id) {
    int kind;
    if ((kind = getDataValue(1, id, 0)) == 2) {
      listActionIds[listActionCount++] = id;
    } else {
      keyActionIds[kind] = id;
    }
  }
  
  /**
   * -128 is the empty marker and is ignored. For kind 2, only the first occurrence is removed by
   * shifting the tail left. The old last entry stays past listActionCount and is never read.
   */
  public static final void removeScreenAction(final int id) {
    if (id == ACTION_NONE) {
      return;
    }
    int kind;
    if ((kind = getDataValue(1, id, 0)) == 2) {
      for (int i = 0; i < listActionCount; ++i) {
        if (listActionIds[i] == id) {
          System.arraycopy(listActionIds, i + 1, listActionIds, i, listActionIds.length - (i + 1));
          --listActionCount;
          break;
        }
      }
    } else {
      keyActionIds[kind] = ACTION_NONE;
    }
  }
  
  /**
   * Returns true at the first present slot where isSelected differs from isLocked. Returns false
   * when the screen row marks no slots.
   */
  private static final boolean haveScreenSlotsChanged() {
    final byte[] row = AppTHQplay.screenSlotMasks[AppTHQplay.currentScreenId];
    for (int count = 9, r = 0; r < count; ++r) {
      final int bits = row[r];
      int id = r << 3;
      for (int b = 0; b < 8; ++b) {
        if ((bits & 1 << b) != 0x0) {
          final boolean selected = runCondition(slotValue(id) & 0xFF);
          if (selected) {
            if (!isLocked(id)) {
              return true;
            }
          } else {
            if (isLocked(id)) {
              return true;
            }
          }
        }
        ++id;
      }
    }
    return false;
  }
  
  /**
   * The rule is reversed between kinds. Kind 2 counts as locked when the id is absent from the
   * first listActionCount action entries. Other kinds count as locked when the id is the one stored
   * for its kind.
   */
  private static final boolean isLocked(final int id) {
    int kind;
    if ((kind = getDataValue(1, id, 0)) == 2) {
      boolean found = false;
      for (int i = 0; i < listActionCount; ++i) {
        if (listActionIds[i] == id) {
          found = true;
          break;
        }
      }
      if (!found) {
        return true;
      }
    } else if (keyActionIds[kind] == id) {
      return true;
    }
    return false;
  }
  
  private static final void startScreenTimeout() {
    AppTHQplay.clock.update();
    AppTHQplay.stateTimer = AppTHQplay.clock.elapsedMs;
    // Slot 68 turns the timeout on. The upper 16 bits of column 1 are read unsigned, so timeout is
    // 0..65535, and 0 means no limit. For example, timeout = 3000 at stateTimer = 12000 gives stateDeadline =
    // 15000.
    if (runCondition(slotValue(68) & 0xFF)) {
      final int timeout;
      if ((timeout = (getDataValue(0, AppTHQplay.currentScreenId, 1) >>> 16)) > 0) {
        AppTHQplay.stateDeadline = AppTHQplay.stateTimer + timeout;
      } else {
        AppTHQplay.stateDeadline = Integer.MAX_VALUE;
      }
    }
  }
  
  /**
   * -128 marks a kind with no id. The action list is emptied by count only, and old entries are
   * left in place.
   */
  private static final void clearScreenActions() {
    listActionCount = 0;
    for (int i = 0; i < keyActionIds.length; ++i) {
      keyActionIds[i] = ACTION_NONE;
    }
  }
  
  /**
   * Types 6 to 12, and any unlisted type, draw nothing.
   */
  public static final void drawPrimitive(final int type, final Graphics g, final int x, final int y, final int w, final int h, final int frame) {
    switch (type) {
    case 1: {
      drawHighlightBox(g, x, y, w, h, frame);
      break;
    }
    case 2: {
      drawSelectBox(g, x, y, w, h, frame);
      break;
    }
    case 3: {
      drawMeter(g, x, y, w, h, frame);
      break;
    }
    case 4: {
      drawMeterAlt(g, x, y, w, h, frame);
      break;
    }
    case 5: {
      drawWhiteEllipse(g, x, y, w, h);
      break;
    }
    case 6: {
      break;
    }
    case 7: {
      break;
    }
    case 8: {
      break;
    }
    case 9: {
      break;
    }
    case 10: {
      break;
    }
    case 11: {
      break;
    }
    case 12: {
      break;
    }
    }
  }
  
  public static void initLayout() {
    AppTHQplay.panelBufferX = 0;
    AppTHQplay.panelBufferY = RectLayout.screenRectX;
    AppTHQplay.panelBufferWidth = RectLayout.screenRectW;
    AppTHQplay.panelBufferHeight = RectLayout.screenRectH;
    AppTHQplay.backBufferX = 0;
    AppTHQplay.backBufferY = 0;
    // Set only for screens shorter than 240 pixels.
    isShortScreen = (240 > ScreenConfig.screenHeight);
    boardOverflowsCloseUp = (RectLayout.centeredBoardAreaY + 240 > RectLayout.softKeyBarY);
    gameState = RectLayout.centeredBoardAreaY - computeBoardTop(RectLayout.centeredBoardAreaY, 0, true, false);
    // Multiplying by 49152 / 16 (3072) turns pixels into fixed-point units, and * 16 / 49152 turns
    // them back. For example, 10 px becomes 30720. The multiply comes before the divide so no
    // precision is lost.
    arenaOriginFixedX = (RectLayout.balanceArenaX + (RectLayout.balanceArenaW >> 1) - (RectLayout.balanceArenaW >> 1)) * 49152 / 16;
    arenaOriginFixedY = RectLayout.balanceArenaY * 49152 / 16;
    AppTHQplay.arenaOriginPacked = pack(arenaOriginFixedX, arenaOriginFixedY);
    final long firstPoint = AppTHQplay.arenaOriginPacked;
    // The two points differ only by balanceArenaW / 5 pixels in their first coordinate. For a 50 px
    // marker that is 10 px, or 30720 units, and the other half of the difference is 0.
    final long secondPoint = pack(arenaOriginFixedX + RectLayout.balanceArenaW / 5 * 49152 / 16, arenaOriginFixedY);
    // Component-wise difference of the two packed (high, low) int pairs
    AppTHQplay.swingOffsetPacked = (long)((int)(firstPoint >> 32) - (int)(secondPoint >> 32)) << 32 | ((int)firstPoint - (int)secondPoint & 0xFFFFFFFFL);
    AppTHQplay.arenaOriginX = arenaOriginFixedX * 16 / 49152;
    AppTHQplay.arenaOriginY = arenaOriginFixedY * 16 / 49152;
    AppTHQplay.arenaWidthThird = RectLayout.balanceArenaW / 3;
    AppTHQplay.arenaWidthSixth = RectLayout.balanceArenaW / 6;
    AppTHQplay.arenaWidthHalf = RectLayout.balanceArenaW >> 1;
    AppTHQplay.arenaWidthEighth = RectLayout.balanceArenaW >> 3;
    AppTHQplay.levelIndex = RectLayout.itemSelectorStripY - 9;
    AppTHQplay.ballFlightTicks = fixedDiv(ScreenConfig.screenHeight * 49152 / 16, 81920) * 16 / 49152;
    AppTHQplay.aimMinX = (RectLayout.itemSelectorStripX + 22) * 49152 / 16;
    AppTHQplay.aimMaxX = (RectLayout.itemSelectorStripX + RectLayout.itemSelectorStripW - 22) * 49152 / 16;
    AppTHQplay.ballStartY = ScreenConfig.screenHeight - 15;
    AppTHQplay.playerFrame = ScreenConfig.screenHeight - 15 - (RectLayout.balanceMeterH >> 1);
    AppTHQplay.laneHalfSpacing = RectLayout.firstCritterLaneW >> 1;
    AppTHQplay.ballStartFixedY = AppTHQplay.ballStartY * 49152 / 16;
    AppTHQplay.aimStartFixedX = (RectLayout.rowsAndLanesFieldX + AppTHQplay.laneHalfSpacing) * 49152 / 16;
    // The rowsAndLanesFieldX and laneHalfSpacing terms cancel, leaving firstCritterLaneW * 3 pixels.
    AppTHQplay.aimSpanFixed = (RectLayout.rowsAndLanesFieldX + (RectLayout.firstCritterLaneW * 3 + AppTHQplay.laneHalfSpacing) - (RectLayout.rowsAndLanesFieldX + AppTHQplay.laneHalfSpacing)) * 49152 / 16;
    // Existing body positions are rescaled only on screen 173 or in a draw mode, with currentMinigame
    // == 2. Bodies whose alpha is 0 or less keep their old values.
    if ((playState > 0 || currentScreenId == 173) && currentMinigame == 2) {
      for (int i = 0; i < 2; ++i) {
        if (ballSizes[i] > 0) {
          ballFixedX[i] = fixedMul(fixedDiv(ballFixedX[i], ScreenConfig.screenHeight * 49152 / 16), ScreenConfig.screenWidth * 49152 / 16);
          ballPixelY[i] = fixedDiv(fixedMul(ballPixelY[i] * 49152 / 16, ScreenConfig.screenHeight * 49152 / 16), ScreenConfig.screenWidth * 49152 / 16) * 16 / 49152;
        }
      }
    }
    AppTHQplay.targetY = RectLayout.balanceMeterY + (RectLayout.balanceMeterH >> 1);
    AppTHQplay.targetX = RectLayout.balanceMeterY + RectLayout.balanceMeterH;
    AppTHQplay.aimTargetBottomFixedY = (AppTHQplay.targetX - 0) * 49152 / 16;
    AppTHQplay.aimTargetMiddleFixedY = (AppTHQplay.targetY - 0) * 49152 / 16;
    if (playState > 0 && currentMinigame == 2) {
      updateSlots();
    }
    // With height 320 and targetX 200, this gives (320 + 60 - 200) / 10 = 18. maxCombo uses
    // the same formula.
    AppTHQplay.trailSegmentSpacing = (ScreenConfig.screenHeight + 60 - AppTHQplay.targetX) / 10;
    AppTHQplay.maxCombo = (ScreenConfig.screenHeight + 60 - AppTHQplay.targetX) / 10;
    AppTHQplay.unitStartSize = RectLayout.rect23W;
    AppTHQplay.laneAreaWidth = RectLayout.orbTargetAreaW;
    AppTHQplay.playerJumpHeight = 180 - RectLayout.menuPictureH;
    AppTHQplay.laneAreaCenterX = RectLayout.orbTargetAreaX + (RectLayout.orbTargetAreaW >> 1);
    AppTHQplay.rank = RectLayout.orbTargetAreaY + (AppTHQplay.laneAreaWidth >> 1);
    // The unary minus applies before the arithmetic shift, which rounds toward negative infinity.
    // For example, unitStartSize 41 gives -21.
    AppTHQplay.unitLaunchLeftX = -AppTHQplay.unitStartSize >> 1;
    AppTHQplay.unitLaunchRightX = ScreenConfig.screenWidth + (AppTHQplay.unitStartSize >> 1);
    AppTHQplay.unitLaunchY = ScreenConfig.screenHeight;
    AppTHQplay.unitLaunchLeftPacked = pack(AppTHQplay.unitLaunchLeftX * 49152 / 16, AppTHQplay.unitLaunchY * 49152 / 16);
    AppTHQplay.unitLaunchRightPacked = pack(AppTHQplay.unitLaunchRightX * 49152 / 16, AppTHQplay.unitLaunchY * 49152 / 16);
    // Multiply first, then shift, giving 7/8 of unitStartSize. For example, 40 gives 35.
    AppTHQplay.textY = 7 * AppTHQplay.unitStartSize >> 3;
    AppTHQplay.textX = AppTHQplay.playerJumpHeight / 6;
    AppTHQplay.playerLaneStep = RectLayout.menuPictureW >> 2;
    AppTHQplay.lowerBandTop = RectLayout.rect144Y + RectLayout.rect144H;
    AppTHQplay.lowerBandHeight = RectLayout.screenRectH - RectLayout.rect144Y - RectLayout.rect144H;
    // The old buffer is released before a new one is made at the current screen size.
    releaseOffscreen();
    ensureOffscreen(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
    initColors();
    if (AppTHQplay.menuSceneryOn || playState > 0) {
      buildMenuLayout();
      final int screen = currentScreenId;
      if (playState <= 0 && screen != 173 && screen != 174) {
        if (isMenuScreen(screen)) {
          drawScene(0, 0, true, 0);
        } else if (isSpinnerScreen(screen)) {
          AppTHQplay.redrawClip();
        } else if (isRegularScreen(screen)) {
          AppTHQplay.drawFrame(false);
        }
      } else {
        drawFrameWithFlags(false, false);
      }
    }
  }
  
  /**
   * Returns only the first match in priority order F, C, B, E, as values 1, 4, 8 and 2.
   * pressedDirectionMask combines all matches with OR. Key codes 50, 52, 54 and 56 are the MIDP numeric
   * keys 2, 4, 6 and 8.
   */
  public static int firstPressedDirection(final boolean poll) {
    if (isUpPressed(poll)) {
      return 1;
    }
    if (isDownPressed(poll)) {
      return 4;
    }
    if (isLeftPressed(poll)) {
      return 8;
    }
    if (isRightPressed(poll)) {
      return 2;
    }
    return 0;
  }
  
  public static int pressedDirectionMask(final boolean poll) {
    int mask = 0;
    if (isUpPressed(poll)) {
      mask = 1;
    }
    if (isDownPressed(poll)) {
      mask |= 0x4;
    }
    if (isLeftPressed(poll)) {
      mask |= 0x8;
    }
    if (isRightPressed(poll)) {
      mask |= 0x2;
    }
    return mask;
  }
  
  public static boolean isDownPressed(final boolean poll) {
    return isKeyPressed(javax.microedition.lcdui.Canvas.DOWN) || isKeyDown(javax.microedition.lcdui.Canvas.KEY_NUM8);
  }
  
  public static boolean isUpPressed(final boolean poll) {
    return isKeyPressed(javax.microedition.lcdui.Canvas.UP) || isKeyDown(javax.microedition.lcdui.Canvas.KEY_NUM2);
  }
  
  public static boolean isLeftPressed(final boolean poll) {
    return isKeyPressed(javax.microedition.lcdui.Canvas.LEFT) || isKeyDown(javax.microedition.lcdui.Canvas.KEY_NUM4);
  }
  
  public static boolean isRightPressed(final boolean poll) {
    return isKeyPressed(javax.microedition.lcdui.Canvas.RIGHT) || isKeyDown(javax.microedition.lcdui.Canvas.KEY_NUM6);
  }
  
  public static boolean isFirePressed() {
    return isKeyPressed(javax.microedition.lcdui.Canvas.FIRE) || isKeyDown(javax.microedition.lcdui.Canvas.KEY_NUM5);
  }
  
  public static int pressedDirection() {
    return firstPressedDirection(false);
  }
  
  /**
   * 53 is the MIDP numeric key 5.
   */
  public static boolean isFireKeyCode(final int keyCode) {
    return mapKeyToAction(keyCode) == javax.microedition.lcdui.Canvas.FIRE || keyCode == javax.microedition.lcdui.Canvas.KEY_NUM5;
  }
  
  public static void playCueA() {
    playCueE();
  }
  
  public static void playMenuMusic() {
    playCueD();
  }
  
  public static void playMinigameMusic() {
    playCueIndex(currentMinigame);
  }
  
  public static final void playCueD() {
    queueMusicPlay(0, 100, 1000);
  }
  
  public static final void playCueE() {
    queueMusicPlay(1, 100, 1000);
  }
  
  /**
   * Tones 0 and 1 belong to playCueD and playCueE, so indexed cues start at tone 2.
   */
  public static final void playCueIndex(final int index) {
    queueMusicPlay(index + 2, 100, 1000);
  }
  
  public static final void initLoad() {
    // Fades the music out over 1 s.
    queueMusicStop(1000);
  }
  
  public static final void readDemoMode() {
    final String val;
    // A missing property means false. The match is case-sensitive after trimming spaces, so only
    // "TRUE" turns demo mode on.
    paused2 = ((val = ((MIDlet)midlet).getAppProperty("Demo-Mode")) != null && "TRUE".equals(val.trim()));
  }
  
  /**
   * Condition 1: demo (trial) mode, as readDemoMode set it.
   */
  public static boolean isTrial() {
    return paused2;
  }
  
  public final void openLiveUrl() {
    // Does nothing outside demo mode or when the property is missing. Any exception from
    // platformRequest is ignored.
    if (paused2) {
      try {
        String url;
        if ((url = ((MIDlet)this).getAppProperty("VF-Live-URL")) != null) {
          ((MIDlet)this).platformRequest(url);
        }
      }
      catch (Exception ex) {}
    }
  }
  
  public static String getDemoTitleText() {
    return AppTHQplay.strings[309];
  }
  
  public static void showContinueTitle() {
    AppTHQplay.drawSoftKeys(AppTHQplay.strings[58], true, false, false);
  }
  
  public static void switchSoundOn() {
    setMusicAndEffectsEnabled(true);
  }
  
  public static void switchSoundOff() {
    setMusicAndEffectsEnabled(false);
  }
  
  public static void toggleMusic() {
    setMusicChannelEnabled(!isMusicChannelEnabled());
    requestRedraw(false);
  }
  
  public static void toggleSounds() {
    setEffectsChannelEnabled(!isEffectsChannelEnabled());
    requestRedraw(false);
  }
  
  /** The Vibration option (op 98); kept for the session only, as playgd's record has no field for it. */
  public static boolean vibrationEnabled;
  
  public static void toggleVibration() {
    vibrationEnabled = !vibrationEnabled;
    requestRedraw(false);
  }
  
  /**
   * Write order: a boolean, the tables, 4 ints, 3 flag bytes, then the last score and score, each
   * cut to one byte. deserializeState must read the same order and widths.
   */
  public static final int serializeState(final byte[] dst, int off) {
    off = writeRecords(dst, writeBoolean(dst, off, careerInProgress));
    for (int i = 0; i < 4; ++i) {
      off = writeInt(dst, off, bestScores[i]);
    }
    for (int i = 0; i < 3; ++i) {
      off = writeByte(dst, off, flagBytes[i]);
    }
    off = writeByte(dst, off, getMusicVolume());
    off = writeByte(dst, off, getEffectsVolume());
    return off;
  }
  
  public static final int deserializeState(final byte[] src, int off) {
    // The read side moves 1 byte per boolean and byte and 4 bytes per int, so the writers must use
    // those widths.
    careerInProgress = readBoolean(src, off++);
    off = readRecords(src, off);
    for (int i = 0; i < 4; ++i) {
      bestScores[i] = readInt(src, off);
      off += 4;
    }
    for (int i = 0; i < 3; ++i) {
      flagBytes[i] = readByte(src, off++);
    }
    // The two bytes stored from getMusicVolume and getEffectsVolume are passed back to
    // setMusicVolume and setEffectsVolume.
    setMusicVolume(readByte(src, off++));
    setEffectsVolume(readByte(src, off++));
    return off;
  }
  

    /**
     * Clears the four best scores and flag bytes 1 and 2, then sets flag byte 0 to 1.
     * This runs after resetRecords(), which resets the records.
     */
    public static final void resetRunState() {
        careerInProgress = false;
        resetRecords();
        for (int i = 0; i < 4; i++) {
            bestScores[i] = 0;
        }
        for (int i = 1; i < 3; i++) {
            flagBytes[i] = 0;
        }
        flagBytes[0] = 1;
    }

    public static boolean hasMultipleLanguages() {
        return getLanguageCount() > 1;
    }

    public static int languageOptionCount() {
        return getLanguageCount();
    }

    public static String languageNameAt(int index) {
        return getLanguageNames()[index];
    }

    public static void refreshState() {
        requestReload();
    }

    /**
     * Stores the current language index into the field that belongs to the active screen. Screens
     * not listed here use the next-item index instead. The menu is rebuilt only when the stored
     * value actually changed. The screen-to-field mapping must stay identical to the one in
     * hasPendingChange().
     */
    public final void applyStateChange() {
        int previousSelection;
        int newSelection = getLanguageIndex();
        switch (currentScreenId) {
            case 32:
                previousSelection = outfitCategorySelection;
                break;
            case 50:
                previousSelection = outfitOptionSelection;
                break;
            case 57:
                previousSelection = currentStage;
                break;
            case 63:
                previousSelection = partyTypeSelection;
                break;
            case 148:
                previousSelection = languageSelection;
                break;
            case 156:
                previousSelection = partyPlayersSelection;
                break;
            case 157:
                previousSelection = currentMinigame;
                break;
            case 164:
                previousSelection = partyRoundsSelection;
                break;
            case 165:
                previousSelection = partyLevel;
                break;
            case 183:
                previousSelection = freePlayMinigameSelection;
                break;
            default:
                previousSelection = getLastSelected();
                break;
        }
        switch (currentScreenId) {
            case 32:
                outfitCategorySelection = newSelection;
                break;
            case 50:
                outfitOptionSelection = newSelection;
                break;
            case 57:
                currentStage = newSelection;
                break;
            case 63:
                partyTypeSelection = newSelection;
                break;
            case 148:
                languageSelection = newSelection;
                break;
            case 156:
                partyPlayersSelection = newSelection;
                break;
            case 157:
                currentMinigame = newSelection;
                break;
            case 164:
                partyRoundsSelection = newSelection;
                break;
            case 165:
                partyLevel = newSelection;
                break;
            case 183:
                freePlayMinigameSelection = newSelection;
                break;
            default:
                setLastSelected(newSelection);
                break;
        }
        if (newSelection != previousSelection) {
            showMenu();
        }
    }

    /**
     * True when the active screen's field differs from the current language index. It uses the
     * same screen-to-field mapping as applyStateChange(), so the two must be edited together.
     */
    public static boolean hasPendingChange() {
        int storedSelection;
        switch (currentScreenId) {
            case 32:
                storedSelection = outfitCategorySelection;
                break;
            case 50:
                storedSelection = outfitOptionSelection;
                break;
            case 57:
                storedSelection = currentStage;
                break;
            case 63:
                storedSelection = partyTypeSelection;
                break;
            case 148:
                storedSelection = languageSelection;
                break;
            case 156:
                storedSelection = partyPlayersSelection;
                break;
            case 157:
                storedSelection = currentMinigame;
                break;
            case 164:
                storedSelection = partyRoundsSelection;
                break;
            case 165:
                storedSelection = partyLevel;
                break;
            case 183:
                storedSelection = freePlayMinigameSelection;
                break;
            default:
                storedSelection = getLastSelected();
                break;
        }
        return storedSelection != getLanguageIndex();
    }

    /**
     * Does nothing if a buffer already exists, even when w and h differ. To resize, call
     * releaseOffscreen() first.
     */
    public static final void ensureOffscreen(int w, int h) {
        if (backgroundImage == null) {
            backgroundImage = Image.createImage(w, h);
            backGraphics = backgroundImage.getGraphics();
        }
    }

    public static final void releaseOffscreen() {
        backgroundImage = null;
        backGraphics = null;
    }

    /**
     * Redirects all drawing into the off-screen buffer, shifted by (-x, -y). backGraphics must
     * already exist, or translate() throws a NullPointerException. Only one previous Graphics is
     * saved, so calls must not nest. Each call must be paired with popTranslate using the same x
     * and y.
     */
    public static final void pushTranslate(int x, int y) {
        savedGraphics = graphics;
        graphics = backGraphics;
        graphics.translate(-x, -y);
    }

    /**
     * Undoes pushTranslate's shift first, then restores the saved Graphics. Reversing these steps
     * would shift the screen Graphics instead of the buffer.
     */
    public static final void popTranslate(int x, int y) {
        graphics.translate(x, y);
        graphics = savedGraphics;
    }

    public static final void drawFrame(boolean scrollX) {
        pushTranslate(backBufferX, backBufferY);
        // the banner rectangle is packed as x, y, width, height in 16-bit fields
        long panelRect = RectLayout.screenRect;
        // Only the scrolled variant shifts the panel by the current scroll amount.
        int dx = scrollX ? -panelBufferX : 0;
        int dy = scrollX ? -panelBufferY : 0;
        // Each field is masked to 0..65535, so none can be negative before the offsets are
        // subtracted. For example, panelRect = 0x0010002000300040 gives x=16, y=32, w=48, h=64.
        int h = (int) panelRect & 0xffff;
        int w = (int) (panelRect >> 16) & 0xffff;
        int y = ((int) (panelRect >> 32) & 0xffff) - offsetY;
        int x = ((int) (panelRect >> 48) & 0xffff) - offsetX;
        pushDrawState(x + dx, y + dy, w, h, x, y);
        drawPanel(graphics, scrollX);
        // restore the state saved by drawPanel
        stackTop -= 2;
        int oldOy = stack[--stackTop];
        int oldOx = stack[--stackTop];
        int oldY = stack[--stackTop];
        int oldX = stack[--stackTop];
        screenHeight = stack[stackTop - 1];
        screenWidth = stack[stackTop - 2];
        graphics.translate(-oldX, -oldY);
        setClipRect(graphics, 0, 0, screenWidth, screenHeight);
        offsetX -= oldOx;
        offsetY -= oldOy;
        // This must come after the unwind above, because the unwind translates the buffer
        // Graphics, not the screen one.
        popTranslate(backBufferX, backBufferY);
    }

    public static void drawDefaultFrame() {
        drawFrameWithFlags(false, false);
    }

    public static final void drawFrameWithFlags(boolean withBackdrop, boolean fullScreen) {
        releaseOffscreen();
        // With both flags false, the buffer is sized panelBufferWidth by panelBufferHeight and the scroll shift is
        // applied. Otherwise it covers the full screen with no shift. It is released first because
        // ensureOffscreen never resizes an existing buffer.
        ensureOffscreen(!withBackdrop && !fullScreen ? panelBufferWidth : ScreenConfig.screenWidth, !withBackdrop && !fullScreen ? panelBufferHeight : ScreenConfig.screenHeight);
        pushTranslate(backBufferX, backBufferY);
        long panelRect = RectLayout.screenRect;
        int dx = !withBackdrop && !fullScreen ? -panelBufferX : 0;
        int dy = !withBackdrop && !fullScreen ? -panelBufferY : 0;
        int h = (int) panelRect & 0xffff;
        int w = (int) (panelRect >> 16) & 0xffff;
        int y = ((int) (panelRect >> 32) & 0xffff) - offsetY;
        int x = ((int) (panelRect >> 48) & 0xffff) - offsetX;
        pushDrawState(x + dx, y + dy, w, h, x, y);
        drawPanel(graphics, false);
        animateScroll(currentMinigame * 333, false, false, false, true, false, true, 1);
        if (withBackdrop) {
            drawBackdrop(graphics);
        }
        // This unwinds the state that drawPanel saved. It follows the same layout as in drawFrame.
        stackTop -= 2;
        int oldOy = stack[--stackTop];
        int oldOx = stack[--stackTop];
        int oldY = stack[--stackTop];
        int oldX = stack[--stackTop];
        screenHeight = stack[stackTop - 1];
        screenWidth = stack[stackTop - 2];
        graphics.translate(-oldX, -oldY);
        setClipRect(graphics, 0, 0, screenWidth, screenHeight);
        offsetX -= oldOx;
        offsetY -= oldOy;
        popTranslate(backBufferX, backBufferY);
    }

    public static final void redrawClip() {
        // The clip width serves as the check for a buffer of the wrong size. A buffer narrower or
        // wider than the screen is replaced with a full-screen one before the spinner is drawn.
        if (backGraphics != null && backGraphics.getClipWidth() != ScreenConfig.screenWidth) {
            releaseOffscreen();
            ensureOffscreen(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
        }
        pushTranslate(backBufferX, backBufferY);
        drawSpinner(screenWidth >> 1, screenHeight >> 1);
        popTranslate(backBufferX, backBufferY);
    }

    public static void redrawAll() {
        redrawClip();
    }

    public static final boolean isSpinnerScreen(int screen) {
        // Screens 145, 146 and 147 always count. Screen 84 counts only while the current game's done
        // flag is 0. currentMinigame must be a valid doneFlags index.
        return screen == 145 || screen == 147 || screen == 146 || (screen == 84 && doneFlags[currentMinigame] == 0);
    }

    public static void drawMenuScreen() {
        Graphics g = graphics;
        drawFlash(g);
        drawCenteredText(true, getStageMinigameName());
        drawBoard(g, RectLayout.centeredBoardArea, false, false, true, 0, RectLayout.centeredBoardAreaY - RectLayout.centeredBoardAreaY, false);
        int screen = currentScreenId;
        // Each of the two panels here is opened by drawPanel and closed immediately after its
        // text. Every drawPanel needs exactly one unwind, otherwise later frames read the wrong
        // saved values.
        if (RectLayout.swapped && !isPaused()) {
            long rightArea = RectLayout.screenRect;
            int h = (int) rightArea & 0xffff;
            int w = (int) (rightArea >> 16) & 0xffff;
            int y = ((int) (rightArea >> 32) & 0xffff) - offsetY;
            int x = ((int) (rightArea >> 48) & 0xffff) - offsetX;
            pushDrawState(x + 0, y + 0, w, h, x, y);
            String rightLabel = getRightKeyLabel();
            if (screen == 99) {
                drawSprite(graphics, 285, screenWidth - 15, (RectLayout.topBarH >> 1) - 3, 0);
            } else {
                drawTextAligned(1, rightLabel, 24);
            }
            stackTop -= 2;
            int rightShiftY = stack[--stackTop];
            int rightShiftX = stack[--stackTop];
            int rightTranslateY = stack[--stackTop];
            int rightTranslateX = stack[--stackTop];
            screenHeight = stack[stackTop - 1];
            screenWidth = stack[stackTop - 2];
            graphics.translate(-rightTranslateX, -rightTranslateY);
            setClipRect(graphics, 0, 0, screenWidth, screenHeight);
            offsetX -= rightShiftX;
            offsetY -= rightShiftY;
            long leftArea = RectLayout.screenRect;
            int leftAreaHeight = (int) leftArea & 0xffff;
            int leftAreaWidth = (int) (leftArea >> 16) & 0xffff;
            int leftAreaY = ((int) (leftArea >> 32) & 0xffff) - offsetY;
            int leftAreaX = ((int) (leftArea >> 48) & 0xffff) - offsetX;
            pushDrawState(leftAreaX + 0, leftAreaY + 2, leftAreaWidth, leftAreaHeight, leftAreaX, leftAreaY);
            int status = getScreenValue(getLastSelected());
            String leftLabel;
            // A top nibble of 0x2 or 0x1 in the status word replaces the left-key label with
            // strings[57].
            if ((status & 0xf0000000) != 536870912 && (status & 0xf0000000) != 268435456) {
                leftLabel = getLeftKeyLabel();
            } else {
                leftLabel = strings[57];
            }
            drawTextAligned(1, leftLabel, 40);
            stackTop -= 2;
            int leftShiftY = stack[--stackTop];
            int leftShiftX = stack[--stackTop];
            int leftTranslateY = stack[--stackTop];
            int leftTranslateX = stack[--stackTop];
            screenHeight = stack[stackTop - 1];
            screenWidth = stack[stackTop - 2];
            graphics.translate(-leftTranslateX, -leftTranslateY);
            setClipRect(graphics, 0, 0, screenWidth, screenHeight);
            offsetX -= leftShiftX;
            offsetY -= leftShiftY;
            return;
        }
        // Two layouts are opened here. Both are unwound at the end of the method, in reverse
        // order.
        applyClipState(RectLayout.softKeyBar);
        applyClipState(RectLayout.softKeyLabelArea);
        int status = getScreenValue(getLastSelected());
        String leftLabel = getLeftKeyLabel();
        if ((status & 0xf0000000) == 536870912 || (status & 0xf0000000) == 268435456) {
            leftLabel = strings[57];
        }
        String rightLabel = getRightKeyLabel();
        drawTextAligned(1, leftLabel, 6);
        // Screen 99 always shows the icon instead of the right-key text. Screen 157 shows the icon
        // too unless partyMode is set.
        if (screen != 99 && (screen != 157 || partyMode)) {
            drawTextAligned(1, rightLabel, 10);
        } else {
            drawSprite(graphics, 285, screenWidth - 15, (screenHeight >> 1) - 3, 0);
        }
        stackTop -= 2;
        int labelShiftY = stack[--stackTop];
        int labelShiftX = stack[--stackTop];
        int labelTranslateY = stack[--stackTop];
        int labelTranslateX = stack[--stackTop];
        screenHeight = stack[stackTop - 1];
        screenWidth = stack[stackTop - 2];
        graphics.translate(-labelTranslateX, -labelTranslateY);
        setClipRect(graphics, 0, 0, screenWidth, screenHeight);
        offsetX -= labelShiftX;
        offsetY -= labelShiftY;
        stackTop -= 2;
        int barShiftY = stack[--stackTop];
        int barShiftX = stack[--stackTop];
        int barTranslateY = stack[--stackTop];
        int barTranslateX = stack[--stackTop];
        screenHeight = stack[stackTop - 1];
        screenWidth = stack[stackTop - 2];
        graphics.translate(-barTranslateX, -barTranslateY);
        setClipRect(graphics, 0, 0, screenWidth, screenHeight);
        offsetX -= barShiftX;
        offsetY -= barShiftY;
    }

    private static final void drawTransition(boolean flip) {
        Graphics g = graphics;
        drawPanel(g, false);
        animateScroll(currentMinigame * 333, false, true, true, false, true, false, 0);
        // When flip is true, the buffer moves from -screenWidth to 0, sliding in. Otherwise it
        // moves from 0 to -screenWidth, sliding out.
        drawShakeFrame(g, flip ? interpolate(-screenWidth, 0) : interpolate(0, -screenWidth));
        drawBackdrop(graphics);
        // applyClipState opens a frame that the unwind below closes. The white fill is limited to the
        // flash area.
        applyClipState(RectLayout.titleBand);
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        stackTop -= 2;
        int oldOy = stack[--stackTop];
        int oldOx = stack[--stackTop];
        int oldY = stack[--stackTop];
        int oldX = stack[--stackTop];
        screenHeight = stack[stackTop - 1];
        screenWidth = stack[stackTop - 2];
        graphics.translate(-oldX, -oldY);
        setClipRect(graphics, 0, 0, screenWidth, screenHeight);
        offsetX -= oldOx;
        offsetY -= oldOy;
    }

    public static void slideInTransition() {
        drawTransition(true);
        // The panel starts offset by screenWidth - panelX and interpolates to 0. For example, with
        // screenWidth 240 and panelX 20 it starts 220 px to the right, just past the right edge.
        drawBoard(graphics, RectLayout.centeredBoardArea, false, true, true, interpolate(RectLayout.centeredBoardAreaW + (screenWidth - (RectLayout.centeredBoardAreaX + RectLayout.centeredBoardAreaW)), 0), RectLayout.centeredBoardAreaY - RectLayout.centeredBoardAreaY, false);
    }

    public static void slideOutTransition() {
        drawTransition(false);
        drawCenteredText(false, getStageMinigameName());
        drawBoard(graphics, RectLayout.leftBoardArea, false, true, true, interpolate(RectLayout.centeredBoardAreaX - RectLayout.leftBoardAreaX, 0), 0, false);
    }

    public static final void drawSpinner(int cx, int cy) {
        // stageColors has 12 entries indexed currentMinigame + currentStage*4, so currentMinigame must be 0..3 and
        // currentStage 0..2. The gradient is 7/8 of the screen width, for example 210 px on a 240 px
        // screen.
        int color = GameConstants.stageColors[currentMinigame + (currentStage << 2)];
        drawIndexedQuads(cx, cy, 7 * (screenWidth >> 3), color, 16777215, 2, 2);
    }

    /**
     * The screen is cut into six horizontal bands. Even bands move by +shift and odd bands by
     * -shift. Each band is one pixel taller than height/6 so integer rounding leaves no gaps. For
     * example, a height of 320 gives band tops 0, 53, 106, 160, 213, 266 and a band height of 54.
     * The image is anchored at its top-left corner.
     */
    public static final void drawShakeFrame(Graphics g, int shift) {
        for (int i = 0; i < 6; i++) {
            setClipRect(g, 0, i * screenHeight / 6, screenWidth, (screenHeight / 6) + 1);
            g.drawImage(backgroundImage, (i & 1) == 0 ? shift : -shift, backBufferY, Graphics.TOP | Graphics.LEFT);
            setClipRect(g, 0, 0, screenWidth, screenHeight);
        }
    }

    public static final void drawFlash(Graphics g) {
        g.drawImage(backgroundImage, backBufferX, backBufferY, Graphics.TOP | Graphics.LEFT);
        drawCursor(g);
        drawBackdrop(graphics);
        applyClipState(RectLayout.titleBand);
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        stackTop -= 2;
        int oldOy = stack[--stackTop];
        int oldOx = stack[--stackTop];
        int oldY = stack[--stackTop];
        int oldX = stack[--stackTop];
        screenHeight = stack[stackTop - 1];
        screenWidth = stack[stackTop - 2];
        graphics.translate(-oldX, -oldY);
        setClipRect(graphics, 0, 0, screenWidth, screenHeight);
        offsetX -= oldOx;
        offsetY -= oldOy;
    }

    public static final void drawCursor(Graphics g) {
        g.setColor(16777215);
        int x = RectLayout.centeredBoardAreaX + (RectLayout.centeredBoardAreaW >> 1);
        int y = RectLayout.centeredBoardAreaY + ((RectLayout.centeredBoardAreaY + (RectLayout.centeredBoardAreaH >> 2)) - RectLayout.centeredBoardAreaY);
        int size = screenWidth << 1;
        // The ring turns 2 degrees per tick and draws 8 arcs, each 25 degrees wide and 45 degrees
        // apart. For example, frameCounter=200 gives start 40 and arcs at 40, 85, ..., 355. The
        // diameter is twice the screen width, so the arcs reach past the edges.
        int start = (frameCounter << 1) % 360;
        for (int i = 0; i < 8; i++) {
            fillArcRange(g, x - (size >> 1), y - (size >> 1), size, size, (start + (i * 45)) % 360, 25);
        }
    }

    /**
     * The record is a boolean, a 4-byte int, four groups of five board bytes plus a done flag,
     * then currentStage, tutorialSeen and introSeen, 32 bytes in all. The field order must match readState
     * exactly. When nothing is loaded, nothing is written and index is returned unchanged.
     */
    public static final int writeState(byte[] data, int index) {
        if (careerInProgress) {
            int pos = writeInt(data, writeBoolean(data, index, rightPressed), coinBalance);
            for (int page = 0; page < 4; page++) {
                for (int cell = 0; cell < 5; cell++) {
                    pos = writeByte(data, pos, boardState[page][cell]);
                }
                pos = writeByte(data, pos, doneFlags[page]);
            }
            index = writeByte(data, writeByte(data, writeByte(data, pos, currentStage), tutorialSeen), introSeen);
        }
        return index;
    }

    /**
     * This mirrors writeState byte for byte. Stage is stored as a single byte, so only values in
     * -128..127 survive a round trip. When nothing is loaded, the state is cleared and no input is
     * consumed.
     */
    public static final int readState(byte[] data, int index) {
        if (careerInProgress) {
            rightPressed = readBoolean(data, index);
            index++;
            coinBalance = readInt(data, index);
            index += 4;
            for (int page = 0; page < 4; page++) {
                for (int cell = 0; cell < 5; cell++) {
                    boardState[page][cell] = readByte(data, index);
                    index++;
                }
                doneFlags[page] = readByte(data, index);
                index++;
            }
            currentStage = readByte(data, index);
            index++;
            tutorialSeen = readByte(data, index);
            index++;
            introSeen = readByte(data, index);
            index++;
        } else {
            clearState();
        }
        return index;
    }

    public static final void clearState() {
        coinBalance = 0;
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 5; j++) {
                boardState[i][j] = 0;
            }
            doneFlags[i] = 0;
        }
        currentStage = 0;
        tutorialSeen = 0;
        introSeen = 0;
        rightPressed = false;
        // minigameVisited are reset here but are not part of the saved record, so readState leaves them
        // as they were.
        for (int i = 0; i < 4; i++) {
            minigameVisited[i] = false;
        }
    }

    /**
     * The blob is read strictly in sequence. First come 68 four-byte ints (272 bytes) in the order
     * below, then 3 bytes for critterSizes, then 16 bytes for sequenceTableSizes. Adding, removing or
     * reordering a table shifts every later value. sequenceTableSizes must already be a 4x4 array before
     * this runs.
     */
    public static final void loadConstants() {
        readResource("/gameconstants");
        int offset = 0;
        GameConstants.timeLimits = new int[3];
        for (int i = 0; i < 3; i++) {
            GameConstants.timeLimits[i] = readInt(blob, offset);
            offset += 4;
        }
        GameConstants.targetScores = new int[3];
        for (int i = 0; i < 3; i++) {
            GameConstants.targetScores[i] = readInt(blob, offset);
            offset += 4;
        }
        GameConstants.spawnRates = new int[6];
        for (int i = 0; i < 6; i++) {
            GameConstants.spawnRates[i] = readInt(blob, offset);
            offset += 4;
        }
        GameConstants.lifeCounts = new int[2];
        for (int i = 0; i < 2; i++) {
            GameConstants.lifeCounts[i] = readInt(blob, offset);
            offset += 4;
        }
        GameConstants.speedLimits = new int[3];
        for (int i = 0; i < 3; i++) {
            GameConstants.speedLimits[i] = readInt(blob, offset);
            offset += 4;
        }
        GameConstants.speedSteps = new int[3];
        for (int i = 0; i < 3; i++) {
            GameConstants.speedSteps[i] = readInt(blob, offset);
            offset += 4;
        }
        GameConstants.bonusTimes = new int[3];
        for (int i = 0; i < 3; i++) {
            GameConstants.bonusTimes[i] = readInt(blob, offset);
            offset += 4;
        }
        GameConstants.penaltyTimes = new int[3];
        for (int i = 0; i < 3; i++) {
            GameConstants.penaltyTimes[i] = readInt(blob, offset);
            offset += 4;
        }
        GameConstants.comboLimits = new int[3];
        for (int i = 0; i < 3; i++) {
            GameConstants.comboLimits[i] = readInt(blob, offset);
            offset += 4;
        }
        GameConstants.levelThresholds = new int[5];
        for (int i = 0; i < 5; i++) {
            GameConstants.levelThresholds[i] = readInt(blob, offset);
            offset += 4;
        }
        GameConstants.levelRewards = new int[5];
        for (int i = 0; i < 5; i++) {
            GameConstants.levelRewards[i] = readInt(blob, offset);
            offset += 4;
        }
        GameConstants.moveSpeeds = new int[3];
        for (int i = 0; i < 3; i++) {
            GameConstants.moveSpeeds[i] = readInt(blob, offset);
            offset += 4;
        }
        GameConstants.turnSpeeds = new int[3];
        for (int i = 0; i < 3; i++) {
            GameConstants.turnSpeeds[i] = readInt(blob, offset);
            offset += 4;
        }
        GameConstants.stageColors = new int[12];
        for (int i = 0; i < 12; i++) {
            GameConstants.stageColors[i] = readInt(blob, offset);
            offset += 4;
        }
        GameConstants.hintDelays = new int[3];
        for (int i = 0; i < 3; i++) {
            GameConstants.hintDelays[i] = readInt(blob, offset);
            offset += 4;
        }
        GameConstants.spawnRanges = new int[4][2];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 2; j++) {
                GameConstants.spawnRanges[i][j] = readInt(blob, offset);
                offset += 4;
            }
        }
        critterSizes = new byte[3];
        for (int i = 0; i < 3; i++) {
            critterSizes[i] = (byte) ((readByte(blob, offset) * 16) >> 4);
            offset++;
        }
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                sequenceTableSizes[i][j] = readByte(blob, offset);
                offset++;
            }
        }
    }

    public static void initLevel() {
        // Arrays are allocated before the per-game loader runs, which fills them. A currentMinigame
        // outside 0..3 allocates nothing game-specific and loads nothing.
        allocateArrays();
        levelTime = 0;
        score = 0;
        timedGoalMet = false;
        roundLost = false;
        bonusChanged = false;
        scoreText = null;
        sequenceFinished = false;
        repeatPassCount = 0;
        comboCount = 0;
        challengeGoalType = getNextItemIndex();
        resetMarks();
        switch (currentMinigame) {
            case 0:
                loadMinigameOne();
                return;
            case 1:
                loadMinigameTwo();
                return;
            case 2:
                loadMinigameThree();
                return;
            case 3:
                loadMinigameFour();
                return;
            default:
                return;
        }
    }

    public static final void resetMarks() {
        // These start at -10000 rather than 0, so the difference between any non-negative time and
        // these marks starts at 10000 or more.
        pendingTextTime = -10000;
        lastSpawnTime = -10000;
    }

    public static final void allocateArrays() {
        // Game 0 uses 7-slot arrays and game 2 uses 9-slot arrays, with a few 2-slot ones. Game 3
        // allocates nothing here.
        switch (currentMinigame) {
            case 0:
                orbShadowY = new int[7];
                orbAngles = new int[7];
                orbX = new int[7];
                orbY = new int[7];
                orbFlightTimes = new int[7];
                orbSizes = new byte[7];
                orbKinds = new byte[7];
                orbFromLeft = new boolean[7];
                orbIsAvoid = new boolean[7];
                keyRepeat = new int[7];
                break;
            case 1:
                previousRiverTiles = new byte[20];
                rowScrollSpeeds = new int[4];
                break;
            case 2:
                critterTypes = new byte[9];
                critterPositionX = new int[9];
                critterPositionY = new int[9];
                critterDelays = new int[9];
                critterShowTimes = new int[9];
                critterPhases = new byte[9];
                critterLanes = new byte[9];
                critterRadii = new byte[9];
                ballAngles = new int[2];
                ballFixedX = new int[2];
                ballPixelY = new int[2];
                ballThrowTimes = new int[2];
                ballShadowSizes = new byte[2];
                ballSizes = new byte[2];
                ballRows = new byte[2];
                break;
            default:
                break;
        }
        // Only even games get fresh player arrays, 7 slots for game 0 and 9 for game 2. Games 1
        // and 3 keep whatever arrays were already there.
        if (currentMinigame % 2 == 0) {
            slotPointValues = new byte[currentMinigame == 0 ? 7 : 9];
            slotSpawnTimes = new int[currentMinigame == 0 ? 7 : 9];
        }
    }
    public static int swingDelta;
    public static boolean holdingDirection;

    /**
     * Minigames 0..2 drop their own arrays, and even minigames also drop slotPointValues and
     * slotSpawnTimes. The level arrays always go.
     */
    public static final void releaseArrays() {
        switch (currentMinigame) {
            case 0:
                orbShadowY = null;
                orbAngles = null;
                orbX = null;
                orbY = null;
                orbFlightTimes = null;
                orbSizes = null;
                orbKinds = null;
                orbFromLeft = null;
                orbIsAvoid = null;
                break;
            case 1:
                previousRiverTiles = null;
                rowScrollSpeeds = null;
                break;
            case 2:
                critterTypes = null;
                critterPositionX = null;
                critterPositionY = null;
                critterDelays = null;
                critterShowTimes = null;
                critterPhases = null;
                critterLanes = null;
                critterRadii = null;
                ballAngles = null;
                ballFixedX = null;
                ballPixelY = null;
                ballThrowTimes = null;
                ballShadowSizes = null;
                ballSizes = null;
                ballRows = null;
                break;
            default:
                break;
        }
        if (currentMinigame % 2 == 0) {
            slotPointValues = null;
            slotSpawnTimes = null;
        }
        sequenceBlocks = null;
        cellRecordIds = null;
        cellRecordData = null;
        stepRecords = null;
        System.gc();
    }

    public static final void setPendingText(String text) {
        // Popup strings replace text unless one is already shown. Any other text is taken only
        // 2600 ticks after the last accepted one.
        if ((isPopupText(text) && !isSpecialText()) || getTick() - pendingTextTime > 2600) {
            if (text != null && text.equals(strings[0x17]) && (challengeNumber != 0 || partyMode)) {
                text = strings[partyMode ? 0x1a : 0x19];
                queueMusicStop(0);
                queueMusicPlay(7, 100, 0);
            } else if (text != null && (text.equals(strings[0x17]) || text.equals(strings[0x18]))) {
                queueMusicStop(0);
                queueMusicPlay(6, 100, 0);
            } else if (!isPopupText(text)) {
                comboCount++;
                inputEnabled = false;
                actionParam = -1;
                if (challengeNumber == 0 || partyMode) {
                    textBuffer.setLength(0);
                    textBuffer.append(comboCount);
                    String countText = textBuffer.toString();
                    String template = strings[0x9d];
                    textBuffer.setLength(0);
                    if (template != null) {
                        textBuffer.append(template);
                    }
                    replaceParam(textBuffer, 0, countText);
                    text = textBuffer.toString();
                }
            }
            scoreText = text;
            pendingTextTime = getTick();
        }
    }

    /**
     * True only for the four popup strings; null gives false.
     */
    public static final boolean isPopupText(String popupText) {
        if (popupText != null) {
            if (popupText.equals(strings[0x17])
                    || popupText.equals(strings[0x19])
                    || popupText.equals(strings[0x1a])
                    || popupText.equals(strings[0x18])) {
                return true;
            }
        }
        return false;
    }

    public static final boolean isSpecialText() {
        if (scoreText != null
                && (scoreText.equals(strings[0x17])
                        || scoreText.equals(strings[0x19])
                        || scoreText.equals(strings[0x1a])
                        || scoreText.equals(strings[0x18]))) {
            return true;
        }
        return false;
    }

    /**
     * During cooldown, except on page 189 and unless drawNow, the input is 0. Otherwise elapsed is
     * capped at total and halved: 300 of 200 gives 100.
     */
    public static final int computeTimeBar(boolean drawNow) {
        int progress;
        if (pausedAtFrame > 0 && currentScreenId != 189 && !drawNow) {
            progress = 0;
        } else {
            int elapsed = clock.elapsedMs - stateTimer;
            int total = stateDeadline - stateTimer;
            progress = elapsed < total ? elapsed : total;
        }
        return sin(progress >> 1, 9);
    }

    /**
     * Each block of the first file is an int count plus that many bytes; every block is read so
     * index stays aligned, but only group groupIndex, sequence chosenSequence is kept. With seqCount 4,
     * chosenSequence 1 and groupIndex 2, the kept block is flat index 9.
     */
    public static final void loadLevelPair(String sequenceFile, String cellFile, int level, int paletteCount) {
        stepRecords = new byte[paletteCount][8];
        // sequenceTableSizes row: [0] groups, [1] sequences per group, [2] sub-blocks, [3] cells per
        // sub-block.
        byte seqCount = sequenceTableSizes[level][1];
        byte subCount = sequenceTableSizes[level][2];
        byte cellCount = sequenceTableSizes[level][3];
        readResource(sequenceFile);
        int index = 0;
        int length = readShort(AppTHQplay.blob, 0) + 1;
        index += 2;
        sequenceBlocks = new byte[length];
        // Every slot starts at -1, and advanceCells wraps on the first negative entry. A kept
        // count equal to the header value still leaves a -1 at the end; one above it throws here.
        for (int i = 0; i < length; i++) {
            sequenceBlocks[i] = -1;
        }
        chosenSequence = Math.abs(Stopwatch.nextRandom()) % seqCount;
        // Difficulty mode without partyMode reads group findMarkedSlot()+1; otherwise group 0.
        int groupIndex = challengeNumber != 0 && !partyMode ? findMarkedSlot() + 1 : 0;
        for (int i = 0; i < sequenceTableSizes[level][0]; i++) {
            for (int j = 0; j < seqCount; j++) {
                int count = readInt(AppTHQplay.blob, index);
                index += 4;
                for (int k = 0; k < count; k++) {
                    byte value = AppTHQplay.blob[index++];
                    // only the selected sequence is kept
                    if (j + seqCount * i == chosenSequence + groupIndex * seqCount) {
                        sequenceBlocks[k] = value;
                    }
                }
            }
        }
        index = 0;
        readResource(cellFile);
        // The second file has one byte of per-cell capacity, then for each sub-block and cell a
        // count byte and that many records of an id byte plus 8 data bytes. A count above the
        // capacity throws; unused slots keep id 0.
        byte entries = AppTHQplay.blob[index++];
        // Ids index rows of stepRecords, so each id must be below paletteCount (3 from loadMinigameFour).
        cellRecordIds = new byte[subCount * cellCount][entries];
        cellRecordData = new byte[subCount * cellCount][entries][8];
        for (int block = 0; block < subCount; block++) {
            for (int k = 0; k < cellCount; k++) {
                byte count = AppTHQplay.blob[index++];
                for (int record = 0; record < count; record++) {
                    cellRecordIds[k + cellCount * block][record] = AppTHQplay.blob[index++];
                    for (int dataIndex = 0; dataIndex < 8; dataIndex++) {
                        cellRecordData[k + cellCount * block][record][dataIndex] = AppTHQplay.blob[index++];
                    }
                }
            }
        }
        // Set to -1 so the first advanceCells call lands on step 0 and row 0.
        sequenceStep = -1;
        sequenceRow = -1;
        stepIdMask = sequenceBlocks[0];
        // 10000 means the sequence has not wrapped yet
        sequenceRowCount = 10000;
    }

    public static final void advanceCells(boolean move, boolean clear) {
        byte cellCount = sequenceTableSizes[currentMinigame][3];
        sequenceStep++;
        if (move) {
            sequenceRow++;
        } else {
            // Without move, steps walk the cells of a row in order: with 4 cells, step 9 is row 2,
            // column 1.
            sequenceRow = sequenceStep / cellCount;
        }
        int wrappedRow = sequenceRowCount == 10000 ? sequenceRow : sequenceRowCount - repeatRowCount + sequenceRow % repeatRowCount;
        if ((challengeNumber == 0 || partyMode) && sequenceRowCount != 10000 && sequenceRow % repeatRowCount == 0) {
            repeatPassCount++;
        }
        byte blockAt;
        if ((blockAt = sequenceBlocks[wrappedRow]) < 0 && sequenceRowCount == 10000) {
            // Difficulty mode without partyMode stops at the end instead, and startPhase then returns
            // early.
            sequenceFinished = challengeNumber != 0 && !partyMode;
            if (challengeNumber == 0 || partyMode) {
                repeatPassCount++;
            }
            // sequenceRowCount holds the number of real rows, and the last repeatRowCount of them repeat. With
            // 50 rows and a repeat limit of 20, rows 30..49 play in turn from here on. A first entry
            // that is already negative gives repeatRowCount 0 and a negative block, so the data needs
            // at least one real row.
            sequenceRowCount = sequenceRow;
            int maxRepeatRows;
            if (currentMinigame == 0) {
                if (currentStage == 0) {
                    maxRepeatRows = 38;
                } else if (currentStage == 1) {
                    maxRepeatRows = 34;
                } else {
                    maxRepeatRows = 37;
                }
            } else if (currentMinigame == 1) {
                maxRepeatRows = 20;
            } else {
                maxRepeatRows = 18;
            }
            repeatRowCount = sequenceRowCount < maxRepeatRows ? sequenceRowCount : maxRepeatRows;
            wrappedRow = sequenceRowCount - repeatRowCount;
            sequenceRow = 0;
            blockAt = sequenceBlocks[wrappedRow];
        }
        int column = move ? Math.abs(Stopwatch.nextRandom()) % cellCount : sequenceStep % cellCount;
        stepIdMask = 0;
        for (int i = 0; i < cellRecordIds[0].length; i++) {
            // Id 0 is an empty slot and adds no bit. Id n sets bit n, so ids 1 and 2 give the bits
            // 2 and 4 tested in startPhase.
            if (cellRecordIds[column + cellCount * blockAt][i] > 0) {
                stepIdMask |= 1 << cellRecordIds[column + cellCount * blockAt][i];
            }
            if (!clear) {
                for (int j = 0; j < 8; j++) {
                    stepRecords[cellRecordIds[column + cellCount * blockAt][i]][j] = cellRecordData[column + cellCount * blockAt][i][j];
                }
            } else {
                // Clear copies cells 0..3 of the block whatever the column, while the mask still
                // comes from the chosen column only.
                for (int j = 0; j < 4; j++) {
                    for (int k = 0; k < 8; k++) {
                        stepRecords[cellRecordIds[j + cellCount * blockAt][i]][k] = cellRecordData[j + cellCount * blockAt][i][k];
                    }
                }
            }
        }
    }

    public static final void loadMinigameFour() {
        final String levelNameBase = "/minigame4-party";
        textBuffer.setLength(0);
        textBuffer.append(levelNameBase);
        // currentStage 0 without partyMode loads /minigame4-party1.
        textBuffer.append(partyMode ? partyLevel + 1 : currentStage + 1);
        loadLevelPair(textBuffer.toString(), "/minigame4-levels", currentMinigame, 3);
        tiltStep = -7;
        balancePhaseStartTime = levelTime;
        balancePhaseLength = 0;
        swingHeading = 40;
        tiltOffset = 0;
        playerPose = 2;
        leanAmount = 0;
        leanVectorY = 0;
        leanVectorX = 0;
        leanVelocity = 0;
        leanAccel = 0;
        steerInput = 0;
        prevSteerInput = 0;
        orbitAngle = 0;
        holdingDirection = false;
        inputEnabled = false;
        gestureId = currentStage;
        hopCounter = 0;
        hopDelay = 0;
        hopRate = 0;
        // A negative balanceFallTime means not fallen; drawArena and drawResult rely on it.
        balanceFallTime = -10000;
        balanceFallEffectShown = false;
        actionParam = -1;
        slotCount = 0;
        stepIdMask |= 2;
        // Runs last because it reads actionParam and swingHeading set above.
        startPhase(true);
        swingPhase = false;
        pendingAction = 0;
        swingDelta = 0;
        bonusChanged = false;
    }

    public static final void updateDrag() {
        // With challengeNumber 0 and no partyMode, gestureId rises at every fifth hit except 15 and 20, up
        // to 3. inputEnabled blocks a second rise on the same hit.
        if (!inputEnabled && comboCount > 0 && !partyMode && challengeNumber == 0 && gestureId < 3
                && (comboCount % 5 == 0 && comboCount != 15 && comboCount != 20 || comboCount == 25)) {
            gestureId++;
            inputEnabled = true;
        }
        dragDeltaX = getDataValue(10, gestureId, 1);
        dragDeltaY = getDataValue(10, gestureId, 2);
        pointerState = getDataValue(10, gestureId, 0);
    }

    /**
     * Returns 1 when tiltOffset is zero or opposite swingHeading, else -1. Heading 40 with tiltOffset -7
     * gives 1; with 3 it gives -1.
     */
    public static final int currentDirection() {
        if (swingHeading > 0 && tiltOffset <= 0) {
            return 1;
        }
        if (swingHeading < 0 && tiltOffset >= 0) {
            return 1;
        }
        return -1;
    }

    public static final void updateMotion(boolean settleOnly) {
        if (settleOnly) {
            settleAngle();
            decayOffset();
            return;
        }
        int input = pressedDirectionMask(false);
        // Bit 2 steers +1 and bit 8 steers -1; both together cancel to 0.
        steerInput = ((input & 2) == 0 ? 0 : 1) + ((input & 8) == 0 ? 0 : -1);
        int direction;
        // Input matching the current direction, with no hold, counts as pushing and skips the lean
        // update.
        boolean pushing = (direction = currentDirection()) == steerInput && !holdingDirection;
        updateSwingState();
        if (!swingPhase && !pushing) {
            if (holdingDirection) {
                leanAccel = dragDeltaY * (swingHeading > 0 ? -steerInput : steerInput);
            }
            if (direction > 0) {
                // The gain shrinks as |leanVelocity| nears 20480: at 10240, an accel of 100 adds 50.
                leanVelocity += leanAccel * (20480 - Math.abs(leanVelocity)) / 20480;
            } else {
                leanVelocity -= leanAccel * (20480 - Math.abs(leanVelocity)) / 20480;
            }
            leanAmount += leanVelocity;
        }
        int angle = swingHeading > 0 ? 256 - tiltOffset : 256 + tiltOffset;
        if (!invincibleCheatOn && !roundLost && (scoreText == null || !scoreText.equals(strings[0x18]))) {
            leanVectorX = cos(angle, leanAmount);
            leanVectorY = -sin(angle, leanAmount);
        }
        // Multiplying by 16/49152 divides by 3072, so leanVectorX 307200 gives 100.
        int tilt = leanVectorX * 16 / 49152;
        // Leaning out on the swingHeading side falls at 6/10 of the arena width, the other side at 6/9.
        // An arena 100 wide gives 60 and 66.
        if (Math.abs(tilt) > (leanVectorX > 0 && swingHeading > 0 || swingHeading < 0 && leanVectorX < 0
                ? RectLayout.balanceArenaW * 6 / 10 : RectLayout.balanceArenaW * 6 / 9)) {
            if (!roundLost) {
                balanceFallTime = levelTime;
            }
            roundLost = true;
            setPendingText(strings[0x17]);
        }
        if (levelTime - balancePhaseStartTime > balancePhaseLength) {
            // A roll of 0..10 in the remaining cases gives a 9-tick swing without a sequence step.
            startPhase(bonusChanged || swingPhase || actionParam < 0
                    || !partyMode && currentStage == 0 && (challengeNumber == 0 && comboCount < 3 || challengeNumber != 0)
                    || Math.abs(Stopwatch.nextRandom()) % 100 > 10);
        }
        // Compared before prevSteerInput is overwritten, so any change of input ends the hold.
        if (prevSteerInput != steerInput) {
            holdingDirection = false;
        }
        prevSteerInput = steerInput;
    }

    public static final void startPhase(boolean advance) {
        if (sequenceFinished) {
            return;
        }
        balancePhaseStartTime = levelTime;
        if (advance) {
            advanceCells(false, false);
        }
        // Checked again because advanceCells sets sequenceFinished when the sequence ends.
        if (sequenceFinished) {
            return;
        }
        byte textLevel = 0;
        // Id 1 starts a hop phase. stepRecords[1] holds length, hopDelay, hopRate, text level and
        // the bonusChanged flag.
        if (advance && (stepIdMask & 2) != 0) {
            balancePhaseLength = stepRecords[1][0];
            swingPhase = false;
            // A bounce forces delay and rate to 1. actionParam 1000 then blocks further bounces
            // and freezes the counter until it is set back to -1.
            boolean bounce = actionParam >= 0 && actionParam != 1000
                    && Math.abs(Stopwatch.nextRandom()) % 100 > 50 && (challengeNumber != 0 || comboCount > 1);
            hopDelay = bounce ? 1 : stepRecords[1][1];
            hopRate = bounce ? 1 : stepRecords[1][2];
            if (bounce) {
                actionParam = 1000;
            }
            textLevel = stepRecords[1][3];
            bonusChanged = stepRecords[1][4] > 0;
        } else if (!advance || (stepIdMask & 4) != 0) {
            balancePhaseLength = advance ? stepRecords[2][0] : 9;
            swingPhase = true;
            textLevel = advance ? stepRecords[2][1] : 0;
            pendingAction = swingHeading;
            swingDelta = (swingHeading > 0 ? -40 : 40) * 2;
            tiltStep = -7;
        }
        if (advance && actionParam != 1000) {
            actionParam++;
        }
        if (textLevel > 0) {
            // The text index is 142 plus textLevel-1 plus a roll, capped at 148. A textLevel of 3
            // with a roll of 5 caps to strings[148].
            int textOffset = textLevel - 1 + Math.abs(Stopwatch.nextRandom()) % 7;
            int textIndex = 142 + (6 < textOffset ? 6 : textOffset);
            setPendingText(textIndex < 0 ? null : strings[textIndex]);
        }
        updateDrag();
    }

    public static final void drawMeters() {
        for (int m = 5; m >= 0; m--) {
            graphics.setColor(Palette.meterColors[m]);
            drawVLine(graphics, m + RectLayout.balanceMeterX, RectLayout.balanceMeterY, RectLayout.balanceMeterY + RectLayout.balanceMeterH);
        }
    }

    public static final void drawTitleBar() {
        drawSprite(graphics, 248, RectLayout.itemSelectorStripX, RectLayout.itemSelectorStripY);
    }

    public static final void updateSwingState() {
        if (swingPhase) {
            int phaseTick;
            if ((phaseTick = levelTime - balancePhaseStartTime) == 1) {
                queueEffectPlay(pendingAction > 0 ? 12 : 13, 100);
            }
            decayOffset();
            // (phaseTick << 7) / balancePhaseLength runs 0..128 over the phase, so balancePhaseLength must not be 0. For
            // 9 ticks, phaseTick 3 gives 42.
            swingHeading = pendingAction + sin((phaseTick << 7) / balancePhaseLength, swingDelta);
            if (phaseTick >= balancePhaseLength - 1) {
                playerPose = swingHeading > 0 ? 2 : 8;
            } else if (phaseTick < 4) {
                settleAngle();
            } else {
                playerPose = swingHeading > 0 ? 12 : 13;
            }
            // Lean moves 4096 toward zero per tick and never past it.
            if (leanAmount > 0) {
                leanAmount = Math.max(0, leanAmount - 4096);
                return;
            }
            leanAmount = Math.min(0, leanAmount + 4096);
            return;
        }
        swingHeading = pendingAction > 0 ? -40 : 40;
        hopCounter += hopRate;
        // Only one hop step per call, even when hopCounter exceeds hopDelay more than once.
        if (hopCounter >= hopDelay) {
            // From 0 with step -7, tiltOffset runs -7, -14, -21, then clamps to -25. It climbs back
            // through -18, -11, -4 and 3 to exactly 10, and reaching 10 while rising is a landing.
            if (tiltStep > 0 && tiltOffset == 10) {
                tiltStep = -7;
                leanVelocity = 0;
                int goalType = challengeGoalType;
                if (!isSpecialText()) {
                    slotCount++;
                }
                if (!roundLost && goalType != 2 && goalType != 3) {
                    awardPoints();
                }
                if (steerInput == prevSteerInput && prevSteerInput != 0) {
                    holdingDirection = true;
                }
            } else if (tiltStep < 0 && tiltOffset == -25) {
                tiltStep = 7;
            }
            hopCounter -= hopDelay;
            tiltOffset += tiltStep;
            tiltOffset = clamp(tiltOffset, -25, 10);
        }
        int swingStep = fixedDiv(212992, fixedDiv(hopDelay << 12, hopRate << 12)) >> 12;
        orbitAngle -= swingStep;
        orbitAngle = wrapAngle(orbitAngle);
        // Bounce phases (delay and rate 1) use pointerState as the base. swingStep 52 adds 832 at or above
        // zero offset and 384 below.
        leanAccel = (hopDelay == 1 && hopRate == 1 ? pointerState : dragDeltaX) + (swingStep >> (tiltOffset >= 0 ? 2 : 3) << 6);
        if (steerInput != 0) {
            // Poses 0..5 face positive swingHeading with rest 2, and 6..11 face negative swingHeading with
            // rest 8. Input along the swingHeading raises the pose and input against it lowers it.
            int facingPose = swingHeading > 0 ? playerPose : playerPose - 6;
            if (steerInput > 0 && swingHeading > 0 || steerInput < 0 && swingHeading < 0) {
                playerPose = Math.min(5, facingPose + 1);
            } else {
                playerPose = Math.max(0, facingPose - 1);
            }
            if (swingHeading < 0) {
                playerPose = Math.min(11, playerPose + 6);
            }
            return;
        }
        settleAngle();
    }

    /**
     * Moves tiltOffset 5 toward zero without crossing it: -7 becomes -2, then 0.
     */
    public static final void decayOffset() {
        if (tiltOffset < 0) {
            tiltOffset = Math.min(0, tiltOffset + 5);
            return;
        }
        if (tiltOffset > 0) {
            tiltOffset = Math.max(0, tiltOffset - 5);
        }
    }

    public static final void settleAngle() {
        int restPose = swingHeading > 0 ? 2 : 8;
        if (playerPose > restPose) {
            playerPose = Math.max(restPose, playerPose - 1);
            return;
        }
        playerPose = Math.min(restPose, playerPose + 1);
    }

    public static final void drawArena(boolean drawPlayer) {
        int playerX = 0;
        int playerY = 0;
        // Without the player the rings use a fixed swingHeading of 40 and an offset of 0.
        int ringPhaseX = drawPlayer ? swingHeading : 40;
        int ringPhaseY = drawPlayer ? tiltOffset : 0;
        int w = RectLayout.balanceArenaW;
        int h = RectLayout.balanceArenaH;
        boolean fixedOrigin = !drawPlayer || isSpecialText();
        int originX = fixedOrigin ? arenaOriginX : 0;
        int originY = fixedOrigin ? arenaOriginY : 0;
        int leanOffsetX = 0;
        int leanOffsetY = 0;
        if (drawPlayer) {
            long origin = arenaOriginPacked;
            long delta = rotate(swingOffsetPacked, orbitAngle);
            // x and y are packed into the high and low halves of the long
            long position = (long) ((int) (origin >> 32) + (int) (delta >> 32)) << 32 | (int) origin + (int) delta & 0xffffffffL;
            if (!fixedOrigin) {
                originX = (int) (position >> 32) * 16 / 49152;
                originY = (int) position * 16 / 49152;
            }
            playerX = swingHeading < 0 ? originX + arenaWidthEighth : originX + arenaWidthHalf;
            if (swingPhase && playerPose > 11) {
                playerX = originX + arenaWidthThird;
            }
            playerY = originY + 2;
            leanOffsetX = leanVectorX * 16 / 49152;
            leanOffsetY = leanVectorY * 16 / 49152;
            if (balanceFallTime < 0) {
                drawSprite(graphics, 244 + getSavedPart(getReplayIndex(), 0), playerX + leanOffsetX, playerY + leanOffsetY, playerPose);
            }
        }
        if (drawPlayer) {
            drawTitleBar();
        }
        drawMeters();
        int ringStepX = sin(ringPhaseX, w >> 1);
        int ringStepY = sin(ringPhaseY, h);
        // Two ring layers, the second shifted by balanceArenaH - balanceArenaH. Each has five ellipses
        // at -2..2 steps.
        for (int k = 0; k < 2; k++) {
            int stepY = -2;
            int stepX = -2;
            graphics.setColor(Palette.ringColors[k]);
            int layerY = (RectLayout.balanceArenaH - RectLayout.balanceArenaH) * k;
            for (int m = 4; m >= 0; m--) {
                int dx = ringStepX * stepX++;
                int dy = ringStepY * stepY++;
                fillArcRange(graphics, originX + dx, originY + layerY + dy, w, h, 0, 360);
            }
            if (drawPlayer) {
                if (balanceFallTime < 0) {
                    drawPlayer(graphics, playerX + leanOffsetX, playerY + leanOffsetY, playerPose);
                } else {
                    playerX = swingHeading < 0 ? arenaOriginX + arenaWidthSixth : arenaOriginX + arenaWidthHalf;
                    playerY = arenaOriginY;
                    drawResult(graphics, playerX + leanOffsetX, playerY + leanOffsetY, 0, 121);
                }
            }
        }
    }

    public static final void drawPlayer(Graphics g, int x, int y, int frame) {
        drawIndicators(g, 230, x, y, frame, false);
    }

    public static final void drawResult(Graphics graphics, int x, int y, int dy, int drop) {
        int elapsed = levelTime - balanceFallTime;
        setClipRect(graphics, 0, 0, screenWidth, RectLayout.itemSelectorStripY + RectLayout.itemSelectorStripH);
        // The first 15 ticks drop by 121, with the effect and sound once through balanceFallEffectShown,
        // which loadMinigameFour clears. The next 15 rise back by up to drop/4, after which the figure
        // rests at y+dy+121-drop/4.
        if (elapsed < 15) {
            int fallY = y + dy + sin((elapsed << 7) / 15, 121);
            drawSprite(AppTHQplay.graphics, 244 + getSavedPart(getReplayIndex(), 0), x, fallY, swingHeading > 0 ? 2 : 8);
            drawPlayer(graphics, x, fallY, swingHeading > 0 ? 2 : 8);
            if (!balanceFallEffectShown) {
                balanceFallEffectShown = true;
                Command.spawnCloud(x, RectLayout.itemSelectorStripY + RectLayout.itemSelectorStripH, 41);
                queueEffectPlay(18, 100);
            }
        } else {
            elapsed -= 15;
            drawPlayer(graphics, x, y + dy + 121 - (elapsed > 15 ? drop >> 2 : sin((elapsed << 7) / 15, drop >> 2)), swingHeading > 0 ? 2 : 8);
        }
        // Restores the full-screen clip for later drawing.
        setClipRect(graphics, 0, 0, screenWidth, screenHeight);
    }

    public static final void awardPoints() {
        if (!isSpecialText()) {
            int level;
            // Level 0 earns 20, level 1 earns 40, and others earn 50.
            int points = (level = partyMode ? partyLevel : currentStage) == 0 ? 20 : level == 1 ? 40 : 50;
            score += points;
            boolean showPopup = true;
            if (challengeNumber != 0 && !partyMode) {
                score = Math.min(challengeGoal, score);
                // Below input mode 2 the score becomes the landing count and shows no popup.
                if (challengeGoalType < 2) {
                    score = slotCount;
                    showPopup = false;
                }
            }
            if (challengeNumber == 0) {
                queueEffectPlay(14, 100);
            }
            if (showPopup) {
                Command.spawnScore(RectLayout.rect92X + arenaWidthHalf, RectLayout.rect92Y - 60, RectLayout.rect92Y - 121, points);
            }
        }
    }

    public static final void drawSideMarkers() {
        int timeBar = computeTimeBar(false);
        drawPackedSprite(RectLayout.lowerLeftHintArrow, 0, -timeBar, 0, false);
        drawPackedSprite(RectLayout.lowerRightHintArrow, 1, timeBar, 0, false);
    }


	public static final void loadMinigameTwo() {

		//load level data

		String levelNameBase="/minigame2-party";
		// Party index 0 gives "/minigame2-party1".
		AppTHQplay.textBuffer.setLength(0);
		AppTHQplay.textBuffer.append(levelNameBase);
		AppTHQplay.textBuffer.append(AppTHQplay.partyMode?AppTHQplay.partyLevel+1:AppTHQplay.currentStage+1);
		loadLevelPair(AppTHQplay.textBuffer.toString(),"/minigame2-levels",AppTHQplay.currentMinigame,5);	
		
		//reset data
		
		AppTHQplay.actionQueued=false;
		AppTHQplay.actionDone=false;
		AppTHQplay.pendingAction=1;
		// -10000 keeps both timers far in the past. A negative slotCount means not actionQueued, and the
		// 10-levelTime change fade is already over.
		AppTHQplay.slotCount=-10000;
		AppTHQplay.lastSpawnTime=-10000;
		AppTHQplay.bonusChanged=false;
		AppTHQplay.jumpStep=0;
		AppTHQplay.isJumping=false;
		AppTHQplay.lastStandingLane=0;
		// Column 2 is the middle of the five.
		AppTHQplay.gestureId=2;
		AppTHQplay.riverPlayerRow=0;
		AppTHQplay.jumpFromColumn=2;
		AppTHQplay.jumpFromRow=0;
		AppTHQplay.actionParam=1;
		AppTHQplay.inputEnabled=false;

		for(int i=0;i<4;i++) {
			AppTHQplay.rowScrollOffsets[i]=0;
		} 

		loadLevelRows(false);
	} 

	public static final int laneIndex(int col,int row,boolean ahead) {
		int lane;
		// With ahead set, the offset is taken eight ticks later (speed<<3). The lane is wrapped
		// only once, so only one lap of overshoot is folded.
		lane=col-((ahead?AppTHQplay.rowScrollOffsets[row]+(AppTHQplay.rowScrollSpeeds[row]<<3):AppTHQplay.rowScrollOffsets[row])>>10);
		if(lane<0) {
			lane+=5;
		}
		if(lane>4) {
			lane-=5;
		}
		return lane;
	}

	public static final int scrolledColumnPosition(int col,int row) {
		col=(col<<10)-AppTHQplay.rowScrollOffsets[row];
		if(col<0) {
			col+=5120;
		}
		if(col>4096) {
			col-=5120;
		} 
		return col;
	}

	public static final int cellScreenX(int col,int row) {
		int lane=laneIndex(col,row,false);
		// A scroll fraction of 512 shifts the cell 20 px left.
		return RectLayout.rowsAndLanesFieldX-6+40*lane-(40*(AppTHQplay.rowScrollOffsets[row]&1023)>>10);
	} 

	public static final int targetScreenX() {
		int m=0*AppTHQplay.dragDeltaY;
		// The target's x follows its lane only, not the row's scroll.
		return -m+RectLayout.rowsAndLanesFieldX-6+(40+m)*AppTHQplay.dragDeltaX;
	} 

	public static final int targetScreenY() {
		int row=AppTHQplay.dragDeltaY;
		// The bob phase steps 128 per row and freezes while tickerWidth>0.
		return RectLayout.rowsAndLanesFieldY+(18+0*row)*row+0+(cos(((row<<7)+(AppTHQplay.tickerWidth>0?0:AppTHQplay.frameCounter*10))%511,2)+8);
	} 

	public static final void updateGame(boolean skip) {
		int input;
		int lane;
		if(!AppTHQplay.actionQueued) {
			if(skip) {
				return;
			}
			// Offsets are fixed point, 1024 per column, wrapping every five columns (5120). They
			// stay in 1..5120, and 5120 is a five-column shift that the %5 and laneIndex fold back
			// to zero.
			for(int i=0;i<4;i++) {
				AppTHQplay.rowScrollOffsets[i]+=AppTHQplay.rowScrollSpeeds[i];
				if(AppTHQplay.rowScrollOffsets[i]>=5120) {
					AppTHQplay.rowScrollOffsets[i]-=5120;
				}
				if(AppTHQplay.rowScrollOffsets[i]<=0) {
					AppTHQplay.rowScrollOffsets[i]+=5120;
				}
			} 
			if(AppTHQplay.gestureId<0) {
				AppTHQplay.gestureId+=4;
			}
			if(AppTHQplay.gestureId>4) {
				AppTHQplay.gestureId-=5;
			}
			input=pressedDirectionMask(false);
			int inputX=((input&2)==0?0:1)+((input&8)==0?0:-1);
			int inputY=horizontalDirection(input);
			if(!AppTHQplay.isJumping&&(inputX!=0||inputY!=0)) {
				AppTHQplay.pendingAction=inputX!=0?inputX:AppTHQplay.pendingAction;
				AppTHQplay.actionParam=inputY!=0&&(inputY>0||AppTHQplay.riverPlayerRow>0)?inputY:AppTHQplay.actionParam;
				AppTHQplay.jumpFromColumn=AppTHQplay.gestureId;
				AppTHQplay.jumpFromRow=AppTHQplay.riverPlayerRow;
				int newRow=AppTHQplay.riverPlayerRow+inputY;
				if(inputY!=0&&newRow<4&&newRow>=0) {
					int oldCol=AppTHQplay.gestureId;
					int oldRow=AppTHQplay.riverPlayerRow;
					// keep the column that lies under the player on the new row
					int columnShift=scrolledColumnPosition(oldCol,oldRow)+512-scrolledColumnPosition(oldCol,oldRow+inputY);
					// The 512 added above rounds to the nearest column before >>10 floors. A raw
					// difference of 1536 becomes 2048, two columns; 1023 becomes 1535, one column.
					AppTHQplay.gestureId=(byte)(AppTHQplay.gestureId+(columnShift>>10));
					if(AppTHQplay.gestureId<0) {
						AppTHQplay.gestureId+=5;
					}
					if(AppTHQplay.gestureId>4) {
						AppTHQplay.gestureId-=5;
					}
					AppTHQplay.riverPlayerRow+=inputY;
					AppTHQplay.isJumping=true;
					AppTHQplay.jumpStep=0;
					queueEffectPlay(19,100);
					int dx=cellScreenX(oldCol,oldRow)-cellScreenX(AppTHQplay.gestureId,AppTHQplay.riverPlayerRow);
					if(dx<0) {
						AppTHQplay.pendingAction=1;
					}                    
					else if(dx>0) {
						AppTHQplay.pendingAction=-1;
					}

				} 
				if(inputX!=0) {
					int aheadLane=laneIndex(AppTHQplay.gestureId+inputX,AppTHQplay.riverPlayerRow,true);
					int currentLane=laneIndex(AppTHQplay.gestureId,AppTHQplay.riverPlayerRow,false);
					// A sideways step is taken only if the lane eight ticks ahead lies further
					// that way than the current one. Going from lane 4 to 0, or 0 to 4, fails this
					// test, so the player cannot step across the seam.
					if((inputX<0&&aheadLane<currentLane)||(inputX>0&&aheadLane>currentLane)) {
						AppTHQplay.gestureId=(byte)((AppTHQplay.gestureId+inputX)%5);
						if(AppTHQplay.gestureId<0) {
							AppTHQplay.gestureId=4;
						}
						AppTHQplay.isJumping=true;
						AppTHQplay.jumpStep=0;
						queueEffectPlay(19,100);
					} 
				} 
			} 
			if(AppTHQplay.isJumping&&AppTHQplay.jumpStep<8) {
				AppTHQplay.jumpStep++;
				if(AppTHQplay.jumpStep==8) {
					AppTHQplay.jumpFromColumn=AppTHQplay.gestureId;
					AppTHQplay.jumpFromRow=AppTHQplay.riverPlayerRow;
					AppTHQplay.isJumping=false;
					if(AppTHQplay.riverPlayerRow==0) {
						AppTHQplay.actionParam=1;
					} 
				} 
			} 
			lane=laneIndex(AppTHQplay.gestureId,AppTHQplay.riverPlayerRow,false);
			boolean onTile=true;
			// The cell is the lane shifted back by the whole-column scroll, mod 5, five cells per
			// row.
			if(AppTHQplay.riverTiles!=null&&AppTHQplay.riverTiles[(lane+(AppTHQplay.rowScrollOffsets[AppTHQplay.riverPlayerRow]>>10))%5+AppTHQplay.riverPlayerRow*5]==0) {
				onTile=false;
			}
			int playerScreenX=cellScreenX(AppTHQplay.gestureId,AppTHQplay.riverPlayerRow);
			int minX=RectLayout.rowsAndLanesFieldX-14-0;
			int maxX=RectLayout.rowsAndLanesFieldX+156-14;
			// Leaving the visible strip also counts as falling off.
			if(playerScreenX<minX||playerScreenX>maxX) {
				onTile=false;
			}
			// There is no fall while hopping or invincibleCheatOn; the check waits for the landing.
			if(!onTile&&!AppTHQplay.invincibleCheatOn&&!AppTHQplay.isJumping) {
				AppTHQplay.actionQueued=true;
				AppTHQplay.slotCount=AppTHQplay.levelTime;
				setPendingText(AppTHQplay.strings[23]);
			} 
			int targetLane=AppTHQplay.dragDeltaX;
			// This also catches a target the player's lane skipped over since the last still
			// frame, with lastStandingLane on the other side. It only applies while standing on the
			// target's row.
			if(!AppTHQplay.isJumping&&!AppTHQplay.bonusChanged&&(lane==targetLane||(lane==targetLane+1&&AppTHQplay.lastStandingLane==targetLane-1)||(lane==targetLane-1&&AppTHQplay.lastStandingLane==targetLane+1))&&AppTHQplay.riverPlayerRow==AppTHQplay.dragDeltaY) {
				if(AppTHQplay.challengeNumber==0) {
					queueEffectPlay(14,100);
				}
				if(!isSpecialText()) {
					int targetX=targetScreenX();
					int targetY=targetScreenY();
					if(AppTHQplay.challengeNumber==0||AppTHQplay.partyMode) {
						int level=AppTHQplay.partyMode?AppTHQplay.partyLevel:AppTHQplay.currentStage;
						int points;
						// Points by level are 0 → 60, 1 → 125 and any other → 165. Other
						// difficulties score 1 per catch.
						points=level==0?60:level==1?125:165;
						AppTHQplay.score+=points;
						Command.spawnScore(targetX,targetY,targetY-100,points);
					} else {
						AppTHQplay.score++;
					} 
					// The sparkle takes screen coordinates times 3072, so x 100 becomes 307200.
					Command.spawnRing(targetX*49152/16,targetY*49152/16);
				} 
				loadLevelRows(true);
			} else if(AppTHQplay.bonusChanged&&AppTHQplay.levelTime-AppTHQplay.lastSpawnTime>AppTHQplay.spawnDelay) {
				AppTHQplay.bonusChanged=false;
				AppTHQplay.lastSpawnTime=AppTHQplay.levelTime;
			}
			if(!AppTHQplay.isJumping) {
				// lastStandingLane changes only while standing, so the skip test above compares against
				// the last still frame.
				AppTHQplay.lastStandingLane=lane;
			}
		}
	}

	public static final void loadLevelRows(boolean markChange) {
		if(isSpecialText()||AppTHQplay.sequenceFinished) {
			return;
		}
		advanceCells(true,true);
		// sequenceFinished is tested again after advanceCells. Nothing is loaded while a bubble or
		// dialog is up.
		if(AppTHQplay.sequenceFinished) {
			return;
		}                    
		AppTHQplay.bonusChanged=false;
		// With no rows pending, the target is hidden for stepRecords[0][0] ticks and a tip is shown.
		// The tip index is 142 plus stepRecords[0][1]-1 plus a random 0..6, capped at 148. For
		// example, 2 and random 3 give text 146.
		if(AppTHQplay.stepIdMask==0) {
			AppTHQplay.bonusChanged=true;
			AppTHQplay.spawnDelay=AppTHQplay.stepRecords[0][0];
			int random=Stopwatch.nextRandom();
			int tip=AppTHQplay.stepRecords[0][1]-1+(random<0?-random:random)%7;
			int textIndex=142+(6<tip?6:tip);
			setPendingText(textIndex<0?null:AppTHQplay.strings[textIndex]);
			advanceCells(true,true);
		}
		// The old layout is kept so drawTile can fade the riverTiles that change.
		System.arraycopy(AppTHQplay.riverTiles,0,AppTHQplay.previousRiverTiles,0,20);
		int lane=laneIndex(AppTHQplay.gestureId,AppTHQplay.riverPlayerRow,false);
		for(int i=1;i<5;i++) {
			for(int j=0; j<5; j++) {
				// stepRecords rows 1..4 fill board rows 0..3. In each, columns 0..4 are riverTiles, 5 the
				// speed, 6 the direction (0 means negative) and 7 the target lane.
				AppTHQplay.riverTiles[j+5*(i-1)]=AppTHQplay.stepRecords[i][j];
				// never remove the tile the player is standing on
				if(j==AppTHQplay.gestureId&&i-1==AppTHQplay.riverPlayerRow&&AppTHQplay.riverTiles!=null&&AppTHQplay.riverTiles[(lane+(AppTHQplay.rowScrollOffsets[AppTHQplay.riverPlayerRow]>>10))%5+AppTHQplay.riverPlayerRow*5]==0) {
					AppTHQplay.riverTiles[j+5*(i-1)]=1;
				}
			}

			AppTHQplay.rowScrollSpeeds[i-1]=AppTHQplay.stepRecords[i][5]*(AppTHQplay.stepRecords[i][6]==0?-1:1);
			if(AppTHQplay.stepRecords[i][7]>0) {
				// A target lane of 0 reads as no target, and the last row that has one wins.
				AppTHQplay.dragDeltaX=AppTHQplay.stepRecords[i][7];
				AppTHQplay.dragDeltaY=(byte)(i-1);
				int random=Stopwatch.nextRandom();
				AppTHQplay.pointerState=(byte)((random<0?-random:random)%3);
			}
		}
		// Without markChange no change fade starts, as on level load.
		if(markChange) {
			AppTHQplay.lastSpawnTime=AppTHQplay.levelTime;
		}

	} 

	public static final void drawBoundaries() {
		drawBubbleRow(RectLayout.rowsAndLanesFieldX-0,RectLayout.rowsAndLanesFieldX-8);
		drawBubbleRow(RectLayout.rowsAndLanesFieldX+156+0,RectLayout.rowsAndLanesFieldX+156+8);
	}

	public static final void drawBoard(boolean showActors) {
		// For 10 ticks after a row change every tile is drawn, so appearing and vanishing riverTiles
		// can fade.
		boolean changing=AppTHQplay.levelTime-AppTHQplay.lastSpawnTime<10&&showActors;
		int lastColumn=AppTHQplay.inputEnabled?3:4;
		boolean drawAll=!showActors||changing;
		// Back rows and right columns are drawn first so nearer riverTiles overdraw them.
		for(int row=3; row>=0; row--) {
			setClipRect(graphics,RectLayout.rowsAndLanesFieldX-9,0,174,screenHeight);
			for(int col=lastColumn; col>=0; col--) {
				if(drawAll||AppTHQplay.riverTiles==null||AppTHQplay.riverTiles[(col+(AppTHQplay.rowScrollOffsets[row]>>10))%5+row*5]!=0) {
					drawTile(col,row,changing);
				} 
			}
		}
		setClipRect(graphics,0,0,screenWidth,screenHeight);
		drawBoundaries();
		int y=RectLayout.rowsAndLanesFieldY+8+18*AppTHQplay.riverPlayerRow+4;
		int x=cellScreenX(AppTHQplay.gestureId,AppTHQplay.riverPlayerRow);
		int prevY=RectLayout.rowsAndLanesFieldY+8+18*AppTHQplay.jumpFromRow+4;
		int prevX=cellScreenX(AppTHQplay.jumpFromColumn,AppTHQplay.jumpFromRow);
		// progress falls from 1024 at step 0 to 0 at step 8, 128 per step, sliding the drawing
		// from the previous cell to the current one.
		int progress=1024-(AppTHQplay.jumpStep<<7);
		int drawX=x-((x-prevX)*progress>>10);
		int baseY=y-((y-prevY)*progress>>10);
		int arc=progress;
		// arc peaks at 511 mid-hop. There the lift arc*arc*16>>18 comes to 15 px.
		if(progress>511) {
			arc=1023-arc;
		} 
		int drawY=baseY-(arc*arc*16>>18)+cos(((AppTHQplay.riverPlayerRow<<7)+(AppTHQplay.tickerWidth<=0&&!isPaused()?AppTHQplay.frameCounter*10:0))%511,2);
		for(int row=3; row>=0; row--) {
			if(showActors) {
				if(AppTHQplay.dragDeltaY==3-row&&!AppTHQplay.bonusChanged) {
					if(AppTHQplay.scoreText!=null) {
						if(!AppTHQplay.scoreText.equals(AppTHQplay.strings[24])) {
							drawFadingSprite(graphics,targetScreenX(),targetScreenY()-7,AppTHQplay.pointerState);
						}
					} else {
						drawFadingSprite(graphics,targetScreenX(),targetScreenY()-7,AppTHQplay.pointerState);
					} 
				} 
				if(AppTHQplay.riverPlayerRow==row) {
					if(!AppTHQplay.actionQueued) {
						graphics.setColor(9539970);
						// The shadow shrinks from 32 px wide on the ground to 16 at the top of a
						// hop, and stays a quarter as tall as it is wide.
						int size=16+(16*(512-arc)>>9);
						fillEllipse(graphics,0+drawX+14-(size>>1),drawY-(size>>3)+(2+(10*arc>>9)),size,size>>2);
					} 
					if(AppTHQplay.slotCount<0) {
						int frame;
						if(!AppTHQplay.isJumping) {
							// Idle frames alternate every 8 frames from base 2 after a positive
							// vertical move, else from base 0.
							frame=(AppTHQplay.actionParam>0?2:0)+(AppTHQplay.tickerWidth<=0&&!isPaused()?AppTHQplay.frameCounter>>3:0)%2;
						} else {
							// Hop frames are 0 or 4 by facing, plus 7 or 5 by the last vertical
							// move. The first three steps use the frame before.
							frame=(AppTHQplay.pendingAction>0?0:4)+(AppTHQplay.actionParam>0?7:5);
							if(AppTHQplay.jumpStep<3) {
								frame--;
							} 
						}
						drawSprite(graphics,0+drawX+14,drawY-50+4,frame,false);
					} else {
						drawFall(graphics,0+drawX+14,drawY,0);
					}
				} 
			}
		}

	}

	public static final void drawBubbleRow(int startX,int endX) {
		int topY=RectLayout.rowsAndLanesFieldY;
		int bottomY=RectLayout.rowsAndLanesFieldY+8+72-4;
		int stepX=(startX-endX<<10)/4;
		int stepY=(topY-bottomY<<10)/4;
		int x=0;
		int y=0;
		int phase=(AppTHQplay.tickerWidth<=0&&!isPaused()?AppTHQplay.frameCounter*10:0);
		for(int i=4; i>=0; i--) {
			int step=4-i;
			// Bubbles grow from 10 px at the top to 18 at the bottom.
			int size=10+2*step;
			int lastX=x;
			int lastY=y;
			x=startX-(stepX*step>>10);
			y=topY-(stepY*step>>10)+cos(((step+1<<7)+phase)%511,2);
			// lastX is 0 only before the first bubble, so each line joins a bubble to the previous
			// one.
			if(lastX!=0) {
				graphics.setColor(0);
				drawLine(graphics,x,y,lastX,lastY);
			} 
			graphics.setColor(interpolateRgb(0,16711680,200+step*10));
			int half=size>>1;
			fillEllipse(graphics,x-half,y-half,size,size);
			graphics.setColor(interpolateRgb(16777215,16711680,170+step*15));
			int inner=size-size/3;
			int innerHalf=inner>>1;
			graphics.fillRect(x-innerHalf,y-innerHalf,inner,inner);
		} 

	} 

	public static final void drawTile(int col,int row,boolean changing) {
		int left=RectLayout.rowsAndLanesFieldX-9+40*col;
		int y=RectLayout.rowsAndLanesFieldY+8+18*row+0;
		int x=left-(40*(AppTHQplay.rowScrollOffsets[row]&1023)>>10);
		int topColor=interpolateRgb(14275840,16512768,128);
		int sideColor=interpolateRgb(0,15394304,128);
		int minX=RectLayout.rowsAndLanesFieldX;
		int maxX=minX+156;
		int cell=(col+(AppTHQplay.rowScrollOffsets[row]>>10))%5;
		boolean toggled=changing&&AppTHQplay.previousRiverTiles!=null&&AppTHQplay.riverTiles[cell+row*5]!=AppTHQplay.previousRiverTiles[cell+row*5];
		if(changing&&!toggled&&AppTHQplay.riverTiles[cell+row*5]==0) {
			return;
		} 
		int fade=0;
		// Tiles within 36 px past either edge fade toward the background; 18 px past the left edge
		// gives 128. Toggled riverTiles fade by time instead: emptied ones fade out and new ones fade
		// in.
		if(x<minX||x>maxX-36||toggled) {
			if(toggled) {
				int amount=sin((AppTHQplay.levelTime-AppTHQplay.lastSpawnTime<<7)/10,255);
				fade=AppTHQplay.riverTiles[cell+row*5]==0?amount:255-amount;
			} else {
				if(x<minX) {
					fade=(minX-x<<8)/36;
				} 
				if(x>maxX-36) {
					fade=(x-(maxX-36)<<8)/36;
				} 
				fade=clamp(fade,0,255);
			} 
			int backColor=interpolateRgb(13627381,2667992,80*row);
			topColor=interpolateRgb(topColor,backColor,fade);
			sideColor=interpolateRgb(sideColor,backColor,fade);
			// A fully faded tile drops 8 px and shrinks to zero width.
			y+=8*fade>>8;
		} 
		graphics.setColor(topColor);
		int shrink=36*fade>>8;
		int depth=(3-row)*1;
		int width=36-shrink;
		int height=14-depth;
		int drawX=x+(shrink>>1);
		int drawY=y+(depth>>1)+cos(((row<<7)+(AppTHQplay.tickerWidth<=0&&!isPaused()?AppTHQplay.frameCounter*10:0))%511,2);
		graphics.fillRect(drawX,drawY,width,height);
		graphics.setColor(sideColor);
		// height+depth is always 14, so the side strip is 2 px tall.
		graphics.fillRect(drawX,drawY+height-1,width,(height+depth>>3)+1);
	}

	public static final void drawFall(Graphics graphics,int x,int y,int offset) {
		int elapsed=AppTHQplay.levelTime-AppTHQplay.slotCount;
		setClipRect(graphics,0,0,screenWidth,y+7+offset);
		// For 20 ticks the sprite drops up to 47 px under a clip at the water line y+7, with one
		// splash. After that it settles by up to 14 px.
		if(elapsed<20) {
			drawSprite(graphics,x,y-23+7+offset+sin((elapsed<<7)/20,47),AppTHQplay.pendingAction>0?1:0,true);
			if(!AppTHQplay.actionDone) {
				AppTHQplay.actionDone=true;
				Command.spawnCloud(x,y+7+offset,56);
				queueEffectPlay(18,100);
			} 
		} else {
			elapsed-=20;
			int sinkY=y+47-(elapsed>20?14:sin((elapsed<<7)/20,14));
			// A fall near either board edge is drawn 22 px outside it.
			if(x>RectLayout.rowsAndLanesFieldX-16&&x<RectLayout.rowsAndLanesFieldX+16) {
				x=RectLayout.rowsAndLanesFieldX-22;
			} else if(x>RectLayout.rowsAndLanesFieldX+156-16&&x<RectLayout.rowsAndLanesFieldX+156+16) {
				x=RectLayout.rowsAndLanesFieldX+156+22;
			} 
			drawSprite(graphics,x,sinkY,2,false);
		} 
		setClipRect(graphics,0,0,screenWidth,screenHeight);
	}

	public static final void drawSprite(Graphics graphics,int x,int y,int frame,boolean altSheet) {
		drawIndicators(graphics,altSheet?188:174,x,y,frame,false);
	}

	public static final void drawFadingSprite(Graphics graphics,int x,int y,int frame) {
		int elapsed=AppTHQplay.levelTime-AppTHQplay.lastSpawnTime;
		// For 16 ticks after a row change the target is revealed from its bottom edge upward.
		if(elapsed<16) {
			int visible=sin(elapsed<<3,29);
			setClipRect(graphics,0,y+14-visible,screenWidth,visible);
			drawSprite(graphics,279,x,y,frame);
			setClipRect(graphics,0,0,screenWidth,screenHeight);
			return;
		}
		drawSprite(graphics,279,x,y,frame);
	}

	public static final void drawArrows() {
		int offset=computeTimeBar(false);
		drawPackedSprite(RectLayout.upperLeftHintArrow,0,-offset,0,false);
		drawPackedSprite(RectLayout.upperRightHintArrow,1,offset,0,false);
		drawPackedSprite(RectLayout.topHintArrow,0,0,-offset,true);
		drawPackedSprite(RectLayout.bottomHintArrow,1,0,offset,true);
	}

	public static void resetRowOffsets() {
		// Only level 1 uses the four-column board, with all rows aligned.
		if(AppTHQplay.currentMinigame==1) {
			AppTHQplay.inputEnabled=true;
			for(int i=0; i<4; i++) {
				AppTHQplay.rowScrollOffsets[i]=0;
			}
		}
	}

	public static final void loadMinigameThree() {
		String levelNameBase="/minigame3-party";
		AppTHQplay.textBuffer.setLength(0);
		AppTHQplay.textBuffer.append(levelNameBase);
		AppTHQplay.textBuffer.append(AppTHQplay.partyMode?AppTHQplay.partyLevel+1:AppTHQplay.currentStage+1);
		loadLevelPair(AppTHQplay.textBuffer.toString(),"/minigame3-levels",AppTHQplay.currentMinigame,2);
		for(int i=8; i>=0; i--) {
			AppTHQplay.critterPositionX[i]=0;
			AppTHQplay.critterPositionY[i]=0;
			AppTHQplay.slotPointValues[i]=0;
			AppTHQplay.critterTypes[i]=0;
			AppTHQplay.slotSpawnTimes[i]=-10000;
			AppTHQplay.critterDelays[i]=0;
			AppTHQplay.critterShowTimes[i]=0;
			AppTHQplay.critterPhases[i]=0;
			AppTHQplay.critterLanes[i]=0;
			AppTHQplay.critterRadii[i]=0;
		} 
		for(int i=1; i>=0; i--) {
			initPath(i);
			AppTHQplay.ballSizes[i]=0;
		} 
		AppTHQplay.ballSlideX=0;
		AppTHQplay.readyBallIndex=0;
		AppTHQplay.ballSlideSpeed=0;
		AppTHQplay.ballSlideDirection=1;
		AppTHQplay.aimAngle=80;
		AppTHQplay.trailShortenedThisWave=true;
		// Party 0 gets 10 throws and the others get 7.
		AppTHQplay.recordCount=AppTHQplay.partyMode?(AppTHQplay.partyLevel==0?10:7):(AppTHQplay.currentStage==0?10:7);
		AppTHQplay.aimTrailLength=AppTHQplay.recordCount;
		AppTHQplay.savedLastSelection=AppTHQplay.lowerBandHeight;
		AppTHQplay.lastThrowTime=-10000;
		// An enemy is added only outside challengeNumber 0 and bonus mode.
		if(AppTHQplay.challengeNumber!=0&&!AppTHQplay.partyMode) spawnEnemy();
		startPath();
		for(int i=1; i>=0; i--) {
			AppTHQplay.ballFixedX[i]=AppTHQplay.aimMinX;
			AppTHQplay.ballPixelY[i]=AppTHQplay.ballStartY;
		} 
	}

	public static final void updateBalls() {
		for(int i=1; i>=0; i--) {
			if(AppTHQplay.ballSizes[i]>0) {
				// For 10 ticks after a throw the active ball rises up to 60 px from rect78Y+45.
				if(i==AppTHQplay.readyBallIndex&&AppTHQplay.levelTime-AppTHQplay.lastThrowTime<10) {
					AppTHQplay.ballPixelY[i]=RectLayout.rect78Y+45-sin((AppTHQplay.levelTime-AppTHQplay.lastThrowTime<<7)/10,60);
				} else if(AppTHQplay.ballThrowTimes[i]<0) {
					int speed=AppTHQplay.ballSlideSpeed<0?-AppTHQplay.ballSlideSpeed:AppTHQplay.ballSlideSpeed;
					// Acceleration toward ballSlideDirection drops as speed nears 16384: it is 4096 at
					// rest and 2048 at speed 8192. Both balls share one ballSlideSpeed.
					AppTHQplay.ballSlideSpeed+=4096*(16384-speed)/16384*AppTHQplay.ballSlideDirection;
					AppTHQplay.ballFixedX[i]+=AppTHQplay.ballSlideSpeed;
					if(AppTHQplay.ballFixedX[i]>AppTHQplay.aimMaxX) {
						AppTHQplay.ballSlideSpeed=0;
						AppTHQplay.ballSlideDirection=-1;
					} else if(AppTHQplay.ballFixedX[i]<AppTHQplay.aimMinX) {
						AppTHQplay.ballSlideSpeed=0;
						AppTHQplay.ballSlideDirection=1;
					} 
					AppTHQplay.ballFixedX[i]=clamp(AppTHQplay.ballFixedX[i],AppTHQplay.aimMinX,AppTHQplay.aimMaxX);
					AppTHQplay.ballSlideX=AppTHQplay.ballFixedX[i];
					computeAngle(i);
				} else {
					int elapsed=AppTHQplay.levelTime-AppTHQplay.ballThrowTimes[i];
					// x is packed in the high and y in the low 32 bits
					long position=pack(AppTHQplay.ballFixedX[i],AppTHQplay.ballPixelY[i]*49152/16);
					long velocity=fromPolar(256-AppTHQplay.ballAngles[i],81920);
					// The halves are added separately so a carry out of y never reaches x. y is
					// first scaled by 3072 (49152/16) so both halves move in the same units, then
					// scaled back.
					long moved=((long)((int)(position>>32)+(int)(velocity>>32))<<32)|(((int)position+(int)velocity)&0xffffffffL);
					AppTHQplay.ballFixedX[i]=(int)(moved>>32);
					AppTHQplay.ballPixelY[i]=(int)moved*16/49152;
					// progress runs 0..128 over ballFlightTicks ticks, and height is 45 minus an
					// arc of 66, floored at 0.
					int progress=(elapsed<<7)/AppTHQplay.ballFlightTicks;
					int height=45-sin(progress,66);
					AppTHQplay.ballSizes[i]=(byte)(0>height?0:height);
					AppTHQplay.ballShadowSizes[i]=AppTHQplay.ballRows[i]==0?AppTHQplay.ballSizes[i]:(byte)(45-sin(progress,60));
					// Kind 0 balls also land on reaching rowsAndLanesFieldY. A ball is cleared once its
					// height reaches 0.
					if(AppTHQplay.ballRows[i]==0&&AppTHQplay.ballPixelY[i]<=RectLayout.rowsAndLanesFieldY) {
						AppTHQplay.ballSizes[i]=0;
					} 
					if(AppTHQplay.ballSizes[i]<=0) {
						clearPath(i);
					} 
				} 
			} 
		} 
	} 


    public static final void failSlot(int slot) {
        // A timed-out critter of type challengeGoalExtra ends the game when not invincibleCheatOn. Other types
        // are only cleared once more than three inputs have been made.
        if (challengeGoalType > 3 && AppTHQplay.critterTypes[slot] != challengeGoalExtra) {
            AppTHQplay.clearSlot(slot);
            return;
        }
        AppTHQplay.clearSlot(slot);
        if (!invincibleCheatOn) {
            roundLost = true;
            setPendingText(strings[23]);
        }
    }

    public static final void updateSlots() {
        // The counter restarts at 555 on every call. Each live slot, highest index first,
        // therefore draws the same scramble inputs every frame, keeping its wobble steady over
        // time.
        Command.scrambleSeed = 555;
        for (int slot = 8; slot >= 0; --slot) {
            if (slotSpawnTimes[slot] < 0) continue;
            // Age in ticks since spawn. State becomes 1 (up) 5 ticks after the delay, and 2
            // (leaving) 10 ticks past delay plus show time.
            int warpAge = levelTime - AppTHQplay.slotSpawnTimes[slot];
            if (warpAge - AppTHQplay.critterDelays[slot] - 10 > AppTHQplay.critterShowTimes[slot]) {
                AppTHQplay.critterPhases[slot] = 2;
            } else if (warpAge - 5 > AppTHQplay.critterDelays[slot]) {
                AppTHQplay.critterPhases[slot] = 1;
            }
            int wobblePhaseX = warpAge << 7;
            int wobblePhaseY = warpAge << 7;
            ++Command.scrambleSeed;
            int wobbleX = sin(wobblePhaseX / (3 + Command.scramble(Command.scrambleSeed) % 4), 1);
            ++Command.scrambleSeed;
            int wobbleY = sin(wobblePhaseY / (3 + Command.scramble(Command.scrambleSeed) % 8), 1);
            // Lanes run 1 to 4 from laneX, with one streamStreakLength per lane plus laneHalfSpacing and the x
            // wobble.
            AppTHQplay.critterPositionX[slot] = RectLayout.rowsAndLanesFieldX + RectLayout.firstCritterLaneW * (AppTHQplay.critterLanes[slot] - 1) + laneHalfSpacing + wobbleX;
            // y is only updated while the slot is inside its hit window. Outside it, drawSlot sets
            // y during the rise and drop animations.
            if (!AppTHQplay.isHitWindow(slot)) continue;
            AppTHQplay.critterPositionY[slot] = (AppTHQplay.critterPhases[slot] > 0 ? targetY : targetX) - AppTHQplay.critterRadii[slot] + wobbleY;
        }
    }

    public static final void computeAngle(int path) {
        long dstPacked = AppTHQplay.pack(AppTHQplay.ballFixedX[path], ballStartFixedY);
        // fixedDiv gives the body's fixed-point position between aimMinX and aimMaxX. The
        // source x then starts at aimStartFixedX and moves along aimSpanFixed in proportion.
        int aimFraction = AppTHQplay.fixedDiv(AppTHQplay.ballFixedX[path] - aimMinX, aimMaxX - aimMinX);
        long srcPacked = AppTHQplay.pack(aimStartFixedX + AppTHQplay.fixedMul(aimSpanFixed, aimFraction), ballRows[path] == 0 ? aimTargetBottomFixedY : aimTargetMiddleFixedY);
        // subtract both 32-bit halves of the packed points separately
        AppTHQplay.ballAngles[path] = AppTHQplay.angleOf(((long)((int)(dstPacked >> 32) - (int)(srcPacked >> 32)) << 32) | ((int)dstPacked - (int)srcPacked) & 0xFFFFFFFFL);
        // Copied here because render reads aimAngle to aim the trail and place the icon of
        // an unfired path.
        aimAngle = AppTHQplay.ballAngles[path];
    }

    public static final void updateThrowingGame(boolean timeUp) {
        if (!trailShortenedThisWave) {
            trailShortenedThisWave = true;
            // aimTrailLength drops once per wave. trailShortenedThisWave stays true until the wave-end branch below
            // clears it.
            aimTrailLength--;
        }
        if (!timeUp) {
            AppTHQplay.updateBalls();
        }
        AppTHQplay.updateSlots();
        boolean throwReady = levelTime - lastThrowTime > 10;
        if (bonusChanged) {
            boolean noneSpawned = true;
            int slot = 8;
            while (slot >= 0) {
                if (slotSpawnTimes[slot] >= 0) {
                    noneSpawned = false;
                }
                --slot;
            }
            // No live slot means the wave is over. The next spawnDelay comes from stepRecords row 0,
            // and a message 142 to 148 is picked from base plus a random step of 0 to 6.
            if (noneSpawned) {
                bonusChanged = false;
                spawnDelay = stepRecords[0][0];
                int base = stepRecords[0][1] - 1;
                int rnd = Stopwatch.nextRandom();
                int textOffset = base + (rnd < 0 ? -rnd : rnd) % 7;
                int textIndex = 142 + (6 < textOffset ? 6 : textOffset);
                AppTHQplay.setPendingText(textIndex < 0 ? null : strings[textIndex]);
                trailShortenedThisWave = false;
                lastSpawnTime = levelTime;
            }
        }
        int path = 1;
        while (path >= 0) {
            if (ballSizes[path] > 0) {
                int slot = 8;
                while (slot >= 0) {
                    if (ballThrowTimes[path] > 0) {
                        int pointSpacing = ballSizes[path] / 3;
                        int pointRadius = pointSpacing >> 1;
                        if (AppTHQplay.isHitWindow(slot)) {
                            int ballY = AppTHQplay.ballPixelY[path];
                            boolean hit = false;
                            // ballFixedX is stored at 3072 units per pixel (49152 / 16). With ballFixedX
                            // 307200 and size 45, this gives 100 - 22 + 7 = 85.
                            int firstPointX = AppTHQplay.ballFixedX[path] * 16 / 49152 - (ballSizes[path] >> 1) + pointRadius;
                            int c = 2;
                            // Three points along the body are tested, at offsets 0, pointSpacing
                            // and 2 * pointSpacing from firstPointX. For size 45 that is 85, 100 and
                            // 115. The test stops at the first hit.
                            while (c >= 0) {
                                hit = hit ? true
                                        : AppTHQplay.collides(firstPointX + pointSpacing * (2 - c), ballY, pointRadius, AppTHQplay.critterPositionX[slot], AppTHQplay.critterPositionY[slot], AppTHQplay.critterRadii[slot], AppTHQplay.ballRows[path], AppTHQplay.critterPhases[slot]);
                                --c;
                            }
                            if (hit) {
                                Command.spawnFlame(AppTHQplay.critterPositionX[slot] * 49152 / 16, AppTHQplay.critterPositionY[slot] * 49152 / 16, 10, AppTHQplay.critterTypes[slot] % Palette.warmColors.length, 0);
                                int soundSlot;
                                if (challengeNumber == 0) {
                                    soundSlot = 14;
                                } else {
                                    int rnd = Stopwatch.nextRandom();
                                    soundSlot = 8 + (rnd < 0 ? -rnd : rnd) % 2;
                                }
                                queueEffectPlay(soundSlot, 100);
                                // After more than three inputs, hitting a critter not of type
                                // challengeGoalExtra ends the game if not invincibleCheatOn or while the wave is
                                // ending.
                                if (AppTHQplay.challengeGoalType > 3 && (!invincibleCheatOn || bonusChanged) && AppTHQplay.critterTypes[slot] != challengeGoalExtra) {
                                    roundLost = true;
                                    AppTHQplay.setPendingText(strings[23]);
                                }
                                if (!roundLost && !AppTHQplay.isSpecialText()) {
                                    if (challengeNumber != 0 && !partyMode) {
                                        ++AppTHQplay.score;
                                    } else {
                                        int level = partyMode ? AppTHQplay.partyLevel : currentStage;
                                        // Points are the slot multiplier times 20, 30 or 40 for
                                        // currentStage 0, 1, or 2 and up. For example, multiplier 3 at
                                        // currentStage 1 gives 90.
                                        int points = slotPointValues[slot] * (level == 0 ? 20 : (level == 1 ? 30 : 40));
                                        AppTHQplay.score += points;
                                        int popupY = AppTHQplay.critterPhases[slot] == 0 ? RectLayout.rowsAndLanesFieldY + RectLayout.rect65H : RectLayout.rowsAndLanesFieldY;
                                        int popupTopY = AppTHQplay.critterPhases[slot] == 0 ? RectLayout.rowsAndLanesFieldY : RectLayout.rowsAndLanesFieldY - RectLayout.rect65H;
                                        Command.spawnScore(RectLayout.rowsAndLanesFieldX + RectLayout.firstCritterLaneW * (AppTHQplay.critterLanes[slot] - 1) + laneHalfSpacing, popupY, popupTopY, points);
                                    }
                                }
                                // The slot is cleared at once so the other path or a later point
                                // cannot score it again.
                                AppTHQplay.clearSlot(slot);
                            }
                        }
                    } else if (!timeUp && (AppTHQplay.isDownPressed(false) || AppTHQplay.isUpPressed(false)) && throwReady) {
                        // Row 0 is the primary fire key and row 1 the secondary. The row must
                        // match the critter's row in collides.
                        AppTHQplay.ballRows[path] = (byte)(AppTHQplay.isDownPressed(false) ? 0 : 1);
                        AppTHQplay.computeAngle(path);
                        // The next free path is readied now, so the one just fired keeps flying
                        // while another waits.
                        AppTHQplay.startPath();
                        lastThrowTime = levelTime;
                        AppTHQplay.ballThrowTimes[path] = levelTime;
                        AppTHQplay.keysPressedSinceTick = 0L;
                        AppTHQplay.frameNano = 0L;
                        AppTHQplay.startTime = 0L;
                    }
                    --slot;
                }
            }
            --path;
        }
        if (levelTime - lastSpawnTime > spawnDelay && !bonusChanged) {
            AppTHQplay.spawnEnemy();
        }
        int slot = 8;
        while (slot >= 0) {
            // Slots still live 15 ticks past delay plus show time are treated as missed.
            if (slotSpawnTimes[slot] >= 0 && levelTime - slotSpawnTimes[slot] > AppTHQplay.critterDelays[slot] + AppTHQplay.critterShowTimes[slot] + 15) {
                AppTHQplay.failSlot(slot);
            }
            --slot;
        }
    }

    public static boolean collides(int pointX, int pointY, int pointRadius, int critterX, int critterY, int critterRadius, int shotRow, int critterRow) {
        int halfCritterRadius = critterRadius >> 1;
        // A raised critter whose y is within half its size of targetX counts as row 0. Near
        // the edge it can be hit from either row's rule.
        if (critterRow > 0 && critterY < targetX + halfCritterRadius && critterY > targetX - halfCritterRadius) {
            critterRow = 0;
        }
        // A shot only strikes critters on its own row.
        if (shotRow != critterRow) {
            return false;
        }
        // Distances are in 20.12 fixed point. Pixel differences must stay below 2^19, or the shift
        // overflows.
        int dx = pointX - critterX << 12;
        int dy = pointY - critterY << 12;
        return AppTHQplay.fixedSqrt(AppTHQplay.fixedMul(dx, dx) + AppTHQplay.fixedMul(dy, dy)) <= pointRadius + critterRadius << 12;
    }

    public static final void spawnEnemy() {
        if (AppTHQplay.isSpecialText() || sequenceFinished) {
            return;
        }
        AppTHQplay.advanceCells(true, false);
        // Checked again because advanceCells runs between the two tests.
        if (sequenceFinished) {
            return;
        }
        // stepIdMask 0 (a rest cell) spawns nothing. It only sets bonusChanged so updateThrowingGame ends the wave once every
        // slot is empty.
        if (stepIdMask == 0) {
            bonusChanged = true;
            return;
        }
        bonusChanged = false;
        int attempts = 0;
        int slot = AppTHQplay.findFreeSlot();
        if (slot < 0) {
            return;
        }
        int sharedDelay = 0;
        boolean laneBusy = false;
        boolean laneShared = false;
        // stepRecords row 1 is the spawn record: size, lane (0 = choose), spawnDelay, delay, show
        // time, score multiplier, type. Size is halved into a radius, e.g. 40 gives 20, and
        // drawing doubles it again.
        critterRadii[slot] = (byte)((stepRecords[1][0] >> 1) * 16 >> 4);
        critterLanes[slot] = stepRecords[1][1];
        if (critterLanes[slot] == 0) {
            critterLanes[slot] = 1;
            int rnd = Stopwatch.nextRandom();
            int startLane = 1 + (rnd < 0 ? -rnd : rnd) % 4;
            int lane = 4 < startLane ? 4 : startLane;
            boolean laneFree;
            // look for a lane that no live slot uses
            do {
                laneFree = true;
                for (int otherSlot = 0; otherSlot < 9; otherSlot++) {
                    if (slotSpawnTimes[otherSlot] >= 0 && lane == critterLanes[otherSlot]) {
                        laneFree = false;
                    }
                }
                if (laneFree) {
                    critterLanes[slot] = (byte)lane;
                    break;
                }
                lane++;
                attempts++;
                if (lane > 4) {
                    lane = 1;
                }
            } while (attempts < 4);
            // Every lane had a live slot. This search starts from lane 1, since critterLanes[slot]
            // still holds the 1 set above, not the random start.
            if (!laneFree) {
                // all lanes busy: join a lane whose critters are all up, else try the next lane
                int searchAttempts = 0;
                while (true) {
                    laneBusy = false;
                    for (int otherSlot = 0; otherSlot < 9; otherSlot++) {
                        // A slot only counts if it is live, is in the candidate lane and has not
                        // yet reached its exit window (age - 5 < show + delay + 5).
                        if (slotSpawnTimes[otherSlot] < 0 || levelTime - slotSpawnTimes[otherSlot] - 5 >= critterShowTimes[otherSlot] + critterDelays[otherSlot] + 5
                                || critterLanes[slot] != critterLanes[otherSlot]) {
                            continue;
                        }
                        laneBusy = true;
                        if (critterPhases[otherSlot] <= 0) {
                            continue;
                        }
                        // The lane is shared only if no live slot there is still down (state 0).
                        // The new critter then reuses that slot's critterShowTimes as its delay.
                        boolean allUp = true;
                        for (int laneSlot = 0; laneSlot < 9; laneSlot++) {
                            if (slotSpawnTimes[laneSlot] >= 0 && critterLanes[slot] == critterLanes[laneSlot] && critterPhases[laneSlot] == 0) {
                                allUp = false;
                            }
                        }
                        if (!allUp) {
                            continue;
                        }
                        laneShared = true;
                        sharedDelay = critterShowTimes[otherSlot];
                        searchAttempts = 3;
                        break;
                    }
                    ++searchAttempts;
                    // The lane is busy but not shareable, so try the next lane, wrapping 4 to 1,
                    // for at most three steps.
                    if (laneBusy && searchAttempts < 4 && !laneShared) {
                        critterLanes[slot]++;
                        if (critterLanes[slot] > 4) {
                            critterLanes[slot] = 1;
                        }
                    }
                    // An empty lane is kept as is. After four tries the last lane is kept even
                    // though it is busy.
                    if (!laneBusy || searchAttempts >= 4) {
                        break;
                    }
                }
            }
        }
        spawnDelay = stepRecords[1][2];
        critterDelays[slot] = laneBusy && laneShared ? sharedDelay : stepRecords[1][3];
        critterShowTimes[slot] = stepRecords[1][4];
        slotPointValues[slot] = stepRecords[1][5];
        // While comboCount is below 10 on currentStage 0 outside free play, timings are stretched by half, e.g.
        // 20 becomes 30. Values of 0 or 1 stay unchanged.
        if (currentStage == 0 && comboCount < 10 && !partyMode) {
            if (spawnDelay > 1) {
                AppTHQplay.spawnDelay += AppTHQplay.spawnDelay / 2;
            }
            if (critterDelays[slot] > 1) {
                AppTHQplay.critterDelays[slot] += AppTHQplay.critterDelays[slot] / 2;
            }
            if (critterShowTimes[slot] > 1) {
                AppTHQplay.critterShowTimes[slot] += AppTHQplay.critterShowTimes[slot] / 2;
            }
        }
        critterTypes[slot] = stepRecords[1][6];
        critterPhases[slot] = 0;
        slotSpawnTimes[slot] = levelTime;
        lastSpawnTime = levelTime;
    }

    public static final void clearSlot(int slot) {
        // A negative slotSpawnTimes marks the slot as free, and every liveness test checks slotSpawnTimes >=
        // 0. This assumes levelTime never goes negative.
        AppTHQplay.slotSpawnTimes[slot] = -10000;
        AppTHQplay.critterPhases[slot] = 0;
    }

    public static final int findFreeSlot() {
        // Slots are searched from index 8 down. Returns -1 when all nine are live.
        int slot = 8;
        while (slot >= 0) {
            if (slotSpawnTimes[slot] < 0) {
                return slot;
            }
            --slot;
        }
        return -1;
    }

    public static final void startPath() {
        int path = AppTHQplay.findFreePath();
        if (path < 0) {
            return;
        }
        AppTHQplay.readyBallIndex = path;
        AppTHQplay.initPath(path);
    }

    public static final void clearPath(int path) {
        AppTHQplay.ballSizes[path] = 0;
    }

    public static final void initPath(int path) {
        AppTHQplay.ballRows[path] = 0;
        ballFixedX[path] = ballSlideX;
        int startSize = 45;
        ballSizes[path] = (byte)startSize;
        ballShadowSizes[path] = (byte)startSize;
        // A new path starts 45 pixels below the graphics, unfired (ballThrowTimes -10000) and on row 0.
        ballPixelY[path] = screenHeight + startSize;
        AppTHQplay.ballAngles[path] = 0;
        AppTHQplay.ballThrowTimes[path] = -10000;
        ballSlideSpeed = 0;
    }

    public static final int findFreePath() {
        int i = 1;
        while (i >= 0) {
            if (AppTHQplay.ballSizes[i] == 0) {
                return i;
            }
            --i;
        }
        return -1;
    }

    public static final void drawSlot(Graphics g, int step, int stepCount, int slot, int phase) {
        // The critter is clipped above targetX and its hole sprite below it. The clip is
        // reset to the full graphics at the end, which later drawing relies on.
        setClipRect(g, 0, 0, screenWidth, targetX);
        boolean isClimbing = phase == 1;
        boolean isSinkingLow = phase == 10;
        boolean isSinkingHigh = phase == 20;
        int fullSize = AppTHQplay.critterRadii[slot] << 1;
        int travel = phase < 0 ? fullSize + (targetX - targetY)
                : (phase == 0 ? fullSize
                : (!isSinkingLow && !isSinkingHigh
                        ? (isClimbing ? targetX - targetY + AppTHQplay.critterRadii[slot] : targetY + AppTHQplay.critterRadii[slot])
                        : AppTHQplay.critterRadii[slot]));
        // Progress scaled to 0..128, e.g. step 3 of 5 gives 76.
        int progress = (step << 7) / stepCount;
        AppTHQplay.critterPositionY[slot] = phase < 0 ? targetX + fullSize - sin(progress, travel)
                : (phase == 0 ? targetX + travel - sin(progress, travel)
                : (isSinkingLow ? targetX + sin(progress, travel)
                : (isSinkingHigh ? targetY + sin(progress, travel)
                : (isClimbing ? targetX - sin(progress, travel) + AppTHQplay.critterRadii[slot]
                : targetY - sin(progress, travel) + AppTHQplay.critterRadii[slot]))));
        drawBubble(g, AppTHQplay.critterTypes[slot], AppTHQplay.critterPositionX[slot], AppTHQplay.critterPositionY[slot], slot, fullSize);
        int holeHeight = !isSinkingLow && !isClimbing ? fullSize : AppTHQplay.critterRadii[slot];
        int holeOffset;
        if (phase > 0 && !isSinkingLow && !isClimbing) {
            holeOffset = holeHeight;
        } else {
            holeOffset = sin(progress, holeHeight);
        }
        setClipRect(g, 0, targetX, screenWidth, screenHeight - targetX);
        // Hole sprite tier: 0 or 1 when the doubled size equals critterSizes[0] or [1], otherwise 2.
        int holeTier = fullSize == critterSizes[0] ? 0 : (fullSize == critterSizes[1] ? 1 : 2);
        drawWavySprite(g, 294 + holeTier, AppTHQplay.critterPositionX[slot],
                isClimbing ? targetX - holeHeight + holeOffset : (isSinkingLow ? targetX - holeOffset : targetX - (holeHeight - holeOffset)),
                0, fullSize, fullSize, false);
        setClipRect(g, 0, 0, screenWidth, screenHeight);
    }

    public static final void render() {
        if (slotSpawnTimes == null) {
            return;
        }
        if (playState > 0 || challengeNumber == 0 || partyMode) {
            if (levelIntroRunning && boardVisible) {
                AppTHQplay.drawParticles(true);
            } else {
                int slot = 8;
                while (slot >= 0) {
                    if (slotSpawnTimes[slot] < 0) {
                        --slot;
                        continue;
                    }
                    // Timeline, with age = ticks since spawn minus 5. Phase 0 or -1 covers the
                    // first 5 ticks, phase 10 the last 10 ticks of the delay, and phase 1 the next
                    // 5. The critter then holds still, then phase 20 runs for 10 ticks and phase 2
                    // after that.
                    int age = levelTime - slotSpawnTimes[slot] - 5;
                    if (age < 0) {
                        AppTHQplay.drawSlot(graphics, age + 5, 5, slot, critterDelays[slot] > 0 ? 0 : -1);
                    } else if (age > critterDelays[slot] - 10 && age <= critterDelays[slot] && critterDelays[slot] > 0) {
                        AppTHQplay.drawSlot(graphics, age - critterDelays[slot] + 10, 10, slot, 10);
                    } else if (age > critterDelays[slot] && age < critterDelays[slot] + 5 && critterDelays[slot] > 0) {
                        AppTHQplay.drawSlot(graphics, age - critterDelays[slot], 5, slot, 1);
                    } else if (age > critterShowTimes[slot] + critterDelays[slot] + 5 - 10 && age <= critterShowTimes[slot] + critterDelays[slot] + 5) {
                        int exitAge = age - critterShowTimes[slot] - critterDelays[slot] - 5;
                        AppTHQplay.drawSlot(graphics, exitAge + 10, 10, slot, 20);
                    } else if (age > critterShowTimes[slot] + critterDelays[slot] + 5) {
                        int exitAge = age - critterShowTimes[slot] - critterDelays[slot] - 5;
                        AppTHQplay.drawSlot(graphics, exitAge, 5, slot, 2);
                    } else {
                        int critterIndex = critterTypes[slot];
                        int size = critterRadii[slot] << 1;
                        if (critterDelays[slot] == 0 && age < critterDelays[slot] + 5) {
                            drawBubble(graphics, critterIndex, critterPositionX[slot], targetY, slot, size);
                        } else {
                            drawBubble(graphics, critterIndex, critterPositionX[slot], critterPositionY[slot] + critterRadii[slot], slot, size);
                        }
                        int holeTier = size == critterSizes[0] ? 0 : (size == critterSizes[1] ? 1 : 2);
                        drawWavySprite(graphics, 294 + holeTier, AppTHQplay.critterPositionX[slot], targetX, 0, size, size, false);
                    }
                    --slot;
                }
            }
        }
        // Set when any live path is on row 0. Raised critters are then drawn again after the
        // paths, on top of them.
        boolean anyPathOnRowZero = false;
        int iconSprite = 226 + AppTHQplay.getSavedPart(AppTHQplay.getReplayIndex(), 0);
        int path = 1;
        while (path >= 0) {
            if (AppTHQplay.ballSizes[path] > 0) {
                if (!anyPathOnRowZero) {
                    anyPathOnRowZero = ballRows[path] == 0;
                }
                int ballHeight = AppTHQplay.ballSizes[path] / 3;
                int halfBallHeight = ballHeight >> 1;
                int centerX = AppTHQplay.ballFixedX[path] * 16 / 49152;
                int ballLeft = centerX - (AppTHQplay.ballSizes[path] >> 1);
                int ballTop = AppTHQplay.ballPixelY[path] - halfBallHeight;
                graphics.setColor(0x26A6C6);
                int shadowY = 0;
                if (AppTHQplay.ballThrowTimes[path] < 0) {
                    int idleY = ballStartY + ballHeight - halfBallHeight;
                    shadowY = levelTime - lastThrowTime > 10 ? idleY : (idleY > ballTop + ballHeight ? idleY : ballTop + ballHeight);
                } else if (!AppTHQplay.isSpecialText()) {
                    shadowY = ballRows[path] == 0 ? ballTop + ballHeight : ballTop + ballHeight + sin((levelTime - AppTHQplay.ballThrowTimes[path] << 7) / AppTHQplay.ballFlightTicks, 5 * (ballStartY - playerFrame) >> 1);
                }
                if (AppTHQplay.ballThrowTimes[path] >= 0) {
                    AppTHQplay.fillRoundRect(graphics, ballLeft, shadowY, AppTHQplay.ballShadowSizes[path], AppTHQplay.ballShadowSizes[path] / 3, 40, 20);
                }
                int iconX = 0;
                if (AppTHQplay.ballThrowTimes[path] < 0) {
                    int trailX = screenWidth >> 1;
                    AppTHQplay.drawTrail(graphics, AppTHQplay.aimAngle, trailX, ballTop + 40, 40);
                    iconX = trailX - AppTHQplay.cos(AppTHQplay.aimAngle, 40) - 14;
                    // The icon is drawn in two layers, layer 0 before the launcher sprite and
                    // layer 1 after it.
                    drawSprite(graphics, iconSprite, iconX, ballTop, 0);
                }
                if (AppTHQplay.ballThrowTimes[path] < 0) {
                    drawSprite(graphics, 297, ballLeft, ballTop, 0);
                } else {
                    graphics.setColor(0xA60004);
                    AppTHQplay.fillRoundRect(graphics, ballLeft, ballTop, AppTHQplay.ballSizes[path], ballHeight, 40, 20);
                    int shineSize = AppTHQplay.ballSizes[path] / 5;
                    graphics.setColor(0xFD0001);
                    AppTHQplay.fillRoundRect(graphics, ballLeft, ballTop, AppTHQplay.ballSizes[path], AppTHQplay.ballSizes[path] >> 2, 40, 20);
                    graphics.setColor(0xFF7D49);
                    AppTHQplay.fillRoundRect(graphics, centerX - (shineSize << 1), AppTHQplay.ballPixelY[path] - AppTHQplay.ballSizes[path] / 7, shineSize << 2, 7 * (AppTHQplay.ballSizes[path] >> 5), 40, 20);
                }
                if (iconX > 0) {
                    drawSprite(graphics, iconSprite, iconX, ballTop, 1);
                }
            }
            --path;
        }
        if (anyPathOnRowZero) {
            int slot = 8;
            while (slot >= 0) {
                int age = levelTime - AppTHQplay.slotSpawnTimes[slot] - 5;
                if ((AppTHQplay.critterDelays[slot] > 0 || age > AppTHQplay.critterDelays[slot] + 5) && AppTHQplay.slotSpawnTimes[slot] >= 0
                        && AppTHQplay.critterPhases[slot] > 0 && age > AppTHQplay.critterDelays[slot]
                        && age < AppTHQplay.critterDelays[slot] + AppTHQplay.critterShowTimes[slot] + 5 - 10) {
                    int bubbleY = AppTHQplay.isHitWindow(slot) ? AppTHQplay.critterPositionY[slot] + AppTHQplay.critterRadii[slot] : AppTHQplay.critterPositionY[slot];
                    drawBubble(graphics, AppTHQplay.critterTypes[slot], AppTHQplay.critterPositionX[slot], bubbleY, slot, AppTHQplay.critterRadii[slot] << 1);
                }
                --slot;
            }
        }
    }

    public static final void drawFrame(Graphics g, int x, int y) {
        int playerIndex = AppTHQplay.getReplayIndex();
        int body = AppTHQplay.getSavedPart(playerIndex, 0);
        int gemI = AppTHQplay.getSavedPart(playerIndex, 5);
        int hair = AppTHQplay.getSavedPart(playerIndex, 1);
        // four 16-bit fields: left, top, width, height from the high word down
        long frameRect = RectLayout.rect156;
        int left = x - 4;
        int top = y;
        int height = (int)frameRect & 0xFFFF;
        int width = (int)(frameRect >> 16) & 0xFFFF;
        int areaY = ((int)(frameRect >> 32) & 0xFFFF) - offsetY;
        int areaX = ((int)(frameRect >> 48) & 0xFFFF) - offsetX;
        pushDrawState(areaX + left, areaY + top, width, height, areaX, areaY);
        drawSprite(g, 202 + body, screenWidth, 0);
        int dir = AppTHQplay.getDirection(playerIndex);
        // A field 3 value of 2 gives -1 and skips the image; there are six images per direction.
        if (dir >= 0) {
            drawSprite(g, 214 + dir * 6 + gemI, screenWidth, 0);
        }
        // isFastType picks the second group of four images.
        drawSprite(g, 206 + (AppTHQplay.isFastType(playerIndex) << 2) + hair, screenWidth, 0);
        // pop the state pushed above and restore the previous viewport
        stackTop -= 2;
        // The popped order must mirror what pushDrawState pushed. Width and height are read in
        // place, and stackTop is left just above them.
        int shiftY = stack[--stackTop];
        int shiftX = stack[--stackTop];
        int translateY = stack[--stackTop];
        int translateX = stack[--stackTop];
        int savedHeight = screenHeight = stack[stackTop - 1];
        int savedWidth = screenWidth = stack[stackTop - 2];
        graphics.translate(-translateX, -translateY);
        setClipRect(graphics, 0, 0, savedWidth, savedHeight);
        offsetX -= shiftX;
        offsetY -= shiftY;
    }

    public static final int isFastType(int slot) {
        switch (AppTHQplay.getSavedPart(slot, 2)) {
            case 0: 
            case 4: 
            case 5: {
                return 1;
            }
        }
        return 0;
    }

    public static final int getDirection(int slot) {
        switch (AppTHQplay.getSavedPart(slot, 3)) {
            case 2: {
                return -1;
            }
            case 1: {
                return 1;
            }
        }
        return 0;
    }


	public static final void drawTrail(Graphics g, int targetAngle, int x, int y, int lineLength) {
		if ((partyMode ? partyLevel < 2 : currentStage < 2) && levelTime - lastThrowTime > 10) {
			// drawnTrailLength holds last frame's aimTrailLength. An effect fires at the newest segment only
			// when the trail has grown past 3.
			if (aimTrailLength != drawnTrailLength && aimTrailLength > 3) {
				// positions are converted to fixed point: 16 pixels = 0xC000 units
				Command.spawnFlame((x - cos(targetAngle, trailSegmentSpacing * (drawnTrailLength - 1))) * 0xC000 / 16,
					(y - sin(targetAngle, trailSegmentSpacing * (drawnTrailLength - 1))) * 0xC000 / 16,
					10, 0, -1);
			}
			int spriteIndex = 0;
			for (int i = 0; i < aimTrailLength; i++) {
				int distance = trailSegmentSpacing * i;
				int trailY = sin(targetAngle, distance);
				if (i > 3) {
					drawSprite(g, 289, x - cos(targetAngle, distance), y - trailY, spriteIndex);
					if ((i & 1) == 0) {
						// Beyond the fourth segment, the sprite index steps up every second
						// segment and is capped at 3.
						spriteIndex = (3 < ++spriteIndex) ? 3 : spriteIndex;
					}
				}
			}
		}
		drawnTrailLength = aimTrailLength;
		int colorRow = getSavedPart(getReplayIndex(), 0);
		// Seven offset pairs are drawn, each mirrored on both sides. Each line is drawn twice one
		// pixel apart for a 2-pixel width. The outermost pair uses the second colour.
		for (int i = 6; i >= 0; i--) {
			g.setColor(i == 6 ? Palette.trailColors[colorRow][1] : Palette.trailColors[colorRow][0]);
			int offsetX = cos(targetAngle - 384, i);
			int offsetY = sin(targetAngle - 384, i);
			int extentX = cos(targetAngle, lineLength);
			int extentY = sin(targetAngle, lineLength);
			int baseX = x + offsetX;
			int baseY = y + offsetY;
			drawLine(g, baseX, baseY, baseX - extentX, baseY - extentY);
			drawLine(g, baseX - 1, baseY, baseX - extentX - 1, baseY - extentY);
			int mirrorX = x - offsetX;
			int mirrorY = y - offsetY;
			drawLine(g, mirrorX, mirrorY, mirrorX - extentX, mirrorY - extentY);
			drawLine(g, mirrorX - 1, mirrorY, mirrorX - extentX - 1, mirrorY - extentY);
		}
	}

	public static final void drawParticles(boolean darken) {
		// The scramble counter is reseeded each frame so every bubble draws the same pseudo-random
		// values from frame to frame.
		Command.scrambleSeed = 555;
		// While anything is frozen, the bobbing is held at time 0.
		int bobTime = requestedActionFlags > 0 ? 0 : clock.elapsedMs;
		int levelElapsed = getTick();
		for (int i = 3; i >= 0; i--) {
			Command.scrambleSeed++;
			int sizeIndex = 1 + Command.scramble(Command.scrambleSeed) % 2;
			int topX = RectLayout.rect92X + (RectLayout.firstCritterLaneW * i + laneHalfSpacing);
			int topY = RectLayout.lowerLeftHintArrowY + RectLayout.screenRectY;
			if (darken) {
				// In darkened mode, bubbles are drawn only while the tick is below 1024.
				if (levelElapsed < 1024) {
					setClipRect(graphics, 0, 0, screenWidth, targetX);
					int waveAmt = sin(levelElapsed >> 3, 9 * (critterSizes[sizeIndex] >> 3));
					drawBubble(graphics, i, topX, topY + waveAmt, -i % 3 - 1, critterSizes[sizeIndex]);
					// mirrored reflection below the horizon
					setClipRect(graphics, 0, targetX, screenWidth, screenHeight - targetX);
					int reflectSize = critterSizes[sizeIndex] << 1;
					int holeTier = critterSizes[sizeIndex] == critterSizes[0] ? 0 : critterSizes[sizeIndex] == critterSizes[1] ? 1 : 2;
					drawWavySprite(graphics, 294 + holeTier, topX - (sizeIndex >> 1), topY - waveAmt, sizeIndex, reflectSize, reflectSize, false);
					setClipRect(graphics, 0, 0, screenWidth, screenHeight);
				}
			}
			else {
				Command.scrambleSeed++;
				int bob = sin((bobTime << 7) / (96 * i + Command.scramble(Command.scrambleSeed) % 512), 2);
				int reflectSize = critterSizes[sizeIndex] << 1;
				int holeTier = critterSizes[sizeIndex] == critterSizes[0] ? 0 : critterSizes[sizeIndex] == critterSizes[1] ? 1 : 2;
				drawWavySprite(graphics, 294 + holeTier, topX - (sizeIndex >> 1), topY - 3 - (bob >> 1), 0, reflectSize, reflectSize, false);
				drawBubble(graphics, i, topX, topY + bob, -i % 3 - 1, critterSizes[sizeIndex]);
			}
		}
	}

	public static final void drawBubble(Graphics g, int colorIdx, int cx, int cy, int slot, int size) {
		// The clip is saved only with detail on. The restore at the end follows the same test, so
		// the two must stay paired.
		if (playState > 0) {
			saveClip(g);
		}
		setClipRect(g, 0, 0, screenWidth, targetX);
		// This resets the shared counter too, so after each bubble the caller's sequence starts
		// again from 555.
		Command.scrambleSeed = 555;
		if (playState > 0 && slot >= 0) {
			g.setColor(0);
			int isBurst = 0;
			if (critterPhases[slot] == 2) {
				isBurst = 1;
			}
			int ox = cx;
			int oy = cy;
			int tx = ox;
			int ty = oy + 6;
			int phase = levelTime >> 1;
			// string hanging below the bubble, drawn in 10 swaying segments
			for (int i = 9; i >= 0; i--) {
				int wave = sin((phase + (9 - i)) * 48 & 0x1ff, 2);
				int endX = 9 - i == 0 ? tx + wave : tx;
				int lift = 0;
				if (isBurst != 0) {
					// A burst string is lifted about 1.19 times the gap to the horizon. A 32-pixel
					// gap lifts it 38.
					lift = (targetX - (cy + size)) * 38 >> 5;
				}
				drawLine(g, ox, oy + lift, endX, ty + lift);
				drawLine(g, ox + 1, oy + lift, endX + 1, ty + lift);
				ox = endX;
				oy = ty;
				tx = cx + wave;
				ty += 6;
			}
		}

		int headX = cx + sin((levelTime >> 1) * 48 & 0x1ff, 2);
		int spriteIndex = (size == critterSizes[0]) ? 0 : (size == critterSizes[1] ? 1 : 2);
		// A negative slot gives a frame directly: -1 is frame 0 and -2 is frame 1.
		drawSprite(g, 291 + spriteIndex, headX, cy, slot < 0 ? -(slot + 1) : critterTypes[slot]);
		if (playState > 0) {
			g.setColor(Palette.orbColors[colorIdx % Palette.orbColors.length]);
			g.fillRect(headX - 3 + 1, cy - 1, 6, 6);
		}
		if (playState == 0) {
			setClipRect(g, 0, 0, screenWidth, screenHeight);
		} else {
			restoreClip(g);
		}
	}

	private static boolean isHitWindow(int slot) {
		// There are two windows after spawn: 5 to first+5 ticks, then first+10 to first+10+second.
		// For first = 20 and second = 8, that is ticks 5–25 and 30–38.
		int age = levelTime - slotSpawnTimes[slot];
		int secondWindowStart = critterDelays[slot] + 10;
		if ((age >= 5 && age <= critterDelays[slot] + 5) ||
			(age >= secondWindowStart && age <= secondWindowStart + critterShowTimes[slot])) {
			return true;
		}
		return false;
	}

	public static final void drawSideBars() {
		int offset = computeTimeBar(false);
		drawPackedSprite(RectLayout.topHintArrow, 0, 0, -offset, true);
		drawPackedSprite(RectLayout.bottomHintArrow, 1, 0, offset, true);
	}

	public static final void loadMinigameOne() {
		String levelNameBase = "/minigame1-party";
		textBuffer.setLength(0);
		textBuffer.append(levelNameBase);
		// The file name takes a 1-based level number, so level 0 loads "/minigame1-party1".
		textBuffer.append(partyMode ? partyLevel + 1 : currentStage + 1);
		loadLevelPair(textBuffer.toString(), "/minigame1-levels", currentMinigame, 5);
		facingDirection = 1;
		prevMoveDirection = 0;
		moveDirection = 0;
		jumpTrigger = 0;
		playerJumpY = 0;
		// The -10000 tick marks keep the hit shake and the move-start frame from firing at level
		// start.
		jumpStartTime = -10000;
		moveStartTime = -10000;
		playerPose = 0;
		for (int i = 6; i >= 0; i--) resetUnit(i);
	}

	public static final void updateUnits(boolean roundEnded) {
		updateUnitPositions();
		if (roundEnded) return;
		int keys = pressedDirectionMask(false);
		// For 16 ticks after a hit, input is ignored. This is the same window as the shake in
		// drawUnitsAndHud.
		int inputBlocked = levelTime - jumpStartTime < 16 ? 1 : 0;
		jumpTrigger = 0;
		if (inputBlocked == 0) {
			jumpTrigger = !isFirePressed() && !isUpPressed(false) ? 0 : -1;
		}
		if (jumpTrigger < 0) {
			jumpStartTime = levelTime;
			keysPressedSinceTick = frameNano = startTime = 0L;
		}
		int dir = 0;
		// Bit 2 moves right and bit 8 moves left. Both held together cancel to 0.
		if ((keys & 2) != 0) dir = 1;
		if ((keys & 8) != 0) dir += -1;
		moveDirection = jumpTrigger >= 0 && inputBlocked == 0 ? dir : 0;
		if (dir != 0) facingDirection = dir;
		if (moveDirection != 0 && prevMoveDirection == 0) moveStartTime = levelTime;
		if (bonusChanged) {
			boolean allEmpty = true;
			for (int i = 6; i >= 0; i--) if (orbSizes[i] > 0) allEmpty = false;
			// Once every slot is empty, the first pass restarts the timer. About 11 ticks later
			// the popup shows and spawning resumes.
			if (allEmpty) {
				if (levelTime - lastSpawnTime > 20) lastSpawnTime = levelTime;
				else if (levelTime - lastSpawnTime > 10) {
					spawnDelay = stepRecords[0][0];
					int rnd = Stopwatch.nextRandom();
					int textOffset = stepRecords[0][1] - 1 + (rnd < 0 ? -rnd : rnd) % 7;
					// The text index is capped at 148. A negative result shows no text.
					int textIndex = 142 + (6 < textOffset ? 6 : textOffset);
					setPendingText(textIndex < 0 ? null : strings[textIndex]);
					lastSpawnTime = levelTime;
					bonusChanged = false;
				}
			}
		}
		boolean streakAboveThree = challengeGoalType > 3;
		for (int i = 6; i >= 0; i--) {
			if (orbSizes[i] <= 0) continue;
			int flightAge = levelTime - keyRepeat[i];
			// A unit is judged only on the one tick where it has flown exactly orbFlightTimes ticks. If
			// that tick is never seen, the unit gets no judgement and is dropped 10 ticks later.
			if (flightAge == orbFlightTimes[i]) {
				boolean match = false;
				if (orbKinds[i] == 1) match = moveDirection < 0;
				else if (orbKinds[i] == 3) match = moveDirection > 0;
				else if (orbKinds[i] == 4) match = playerJumpY < RectLayout.orbCatchPlayerAnchorY - textX;
				else match = (moveDirection == 0) && playerJumpY > RectLayout.orbCatchPlayerAnchorY - textX;
				// Avoid units share the last highlightOrbColors entry as their key. Other units use
				// orbKinds - 1, which is 0 to 3.
				int orbKey = orbIsAvoid[i] ? Palette.highlightOrbColors.length - 1 : orbKinds[i] - 1;

				// A penalty needs invincibleCheatOn to be false and one of three cases. Either a normal
				// unit was missed, or an avoid unit (orbIsAvoid) was matched, or a streak above
				// 3 matched with the wrong remembered colour.
				if ((!match && !orbIsAvoid[i] || match && orbIsAvoid[i] || match && streakAboveThree && challengeGoalExtra != orbKey) && !invincibleCheatOn) {
					// With a streak above 3, a miss while challengeGoalExtra differs from this orb's
					// key does nothing. The unit is left to expire.
					if (!streakAboveThree || match || challengeGoalExtra == orbKey) {
						roundLost = true;
						setPendingText(strings[23]);
						if (orbIsAvoid[i] || match && streakAboveThree && challengeGoalExtra != orbKey) {
							Command.spawnFlame(orbX[i] * 0xC000 / 16, orbY[i] * 0xC000 / 16, 10, orbKinds[i] - 1, orbIsAvoid[i] ? 2000 : 1);
							int rnd;
							queueEffectPlay(challengeNumber == 0 ? 14 : 10 + ((rnd = Stopwatch.nextRandom()) < 0 ? -rnd : rnd) % 2, 100);
							removeUnit(i);
						}
					}
				} else if (!orbIsAvoid[i]) {
					if (!roundLost && !isSpecialText()) {
						// On a harder challengeNumber outside the alternate level, the score counts
						// catches one by one.
						if (challengeNumber != 0 && !partyMode) {
							score++;
						} else {
							int level = partyMode ? partyLevel : currentStage;
							// Points per catch are the unit value times 10, 15 or 20 by level. For
							// example, value 3 on level 1 scores 45.
							int multiplier = level == 0 ? 10 : (level == 1 ? 15 : 20);
							int pointValue = slotPointValues[i] * multiplier;
							score += pointValue;
							Command.spawnScore(getLaneX(i), getLaneY(i), getLaneY(i) - laneAreaWidth, pointValue);
						}
					}
					Command.spawnFlame(orbX[i] * 0xC000 / 16, orbY[i] * 0xC000 / 16, 10, orbKinds[i] - 1, 1);
					int rnd;
					queueEffectPlay(challengeNumber == 0 ? 14 : 10 + ((rnd = Stopwatch.nextRandom()) < 0 ? -rnd : rnd) % 2, 100);
					removeUnit(i);
				}
			} else if (flightAge >= orbFlightTimes[i] + 10 && keyRepeat[i] > 0) {
				removeUnit(i);
			}
		}
		if (levelTime - lastSpawnTime > spawnDelay && !roundLost && !bonusChanged) spawnUnit();
		prevMoveDirection = moveDirection;
	}

	public static final void updateUnitPositions() {
		for (int i = 6; i >= 0; i--) {
			if (orbSizes[i] <= 0) continue;
			int spawnDelta = levelTime - slotSpawnTimes[i];
			// The unit waits 10 ticks at the launch point. On the 10th tick its flight starts, and
			// the launch angle is fixed once in orbAngles.
			if (spawnDelta == 10) {
				// Set up movement toward lane/target
				keyRepeat[i] = levelTime;
				int laneX = getLaneX(i);
				int laneY = getLaneY(i);

				long laneFixedPos = AppTHQplay.pack(laneX * 0xC000 / 16, laneY * 0xC000 / 16);
				long launchFixedPos = orbFromLeft[i] ? unitLaunchLeftPacked : unitLaunchRightPacked;
				int laneFixedX = (int)(laneFixedPos >> 0x20);
				int launchFixedX = (int)(launchFixedPos >> 0x20);
				int laneFixedY = (int)laneFixedPos;
				int launchFixedY = (int)launchFixedPos;
				// The two packed positions are subtracted half by half: x in the high 32 bits, y
				// in the low 32 bits. The low difference is masked so a negative y difference does
				// not sign-extend into the x half. The result is the vector from the lane target
				// back to the launch point.
				long diff = ((long)(launchFixedX - laneFixedX) << 0x20) | ((launchFixedY - laneFixedY) & 0xFFFFFFFFL);

				orbAngles[i] = AppTHQplay.angleOf(diff);
			} else if (spawnDelta > 10) {
				// Animate movement, update position
				int flightAge = levelTime - keyRepeat[i];
				int flightTicks = orbFlightTimes[i];
				// normT runs from 0 to 128 over the flight. For example, flightTicks = 16 and flightAge = 8 give
				// 64. flightTicks is the flight length from spawnUnit and is used as the divisor.
				int normT = (flightAge << 7) / flightTicks;

				orbSizes[i] = (byte)(unitStartSize - sin(normT >> 1, textY));

				// The unit vanishes once its size reaches the smallest value the curve can give.
				if (orbSizes[i] == unitStartSize - textY) removeUnit(i);

				if (flightAge < flightTicks) {
					int laneX = getLaneX(i);
					int laneY = getLaneY(i);
					int floor = RectLayout.orbCatchPlayerAnchorY + RectLayout.orbCatchPlayerAnchorH;

					orbX[i] = (orbFromLeft[i] ? unitLaunchLeftX + sin(normT, laneX - unitLaunchLeftX) : unitLaunchRightX + sin(normT, laneX - unitLaunchRightX));
					orbY[i] = unitLaunchY + sin(normT, laneY - unitLaunchY);
					orbShadowY[i] = unitLaunchY + sin(normT, floor - unitLaunchY);
				} else {
					// Final landing physics: push both positions along the launch angle
					long orbFixedPos = AppTHQplay.pack(orbX[i] * 0xC000 / 16, orbY[i] * 0xC000 / 16);
					long shadowFixedPos = AppTHQplay.pack(orbX[i] * 0xC000 / 16, orbShadowY[i] * 0xC000 / 16);
					boolean up = !orbFromLeft[i] && orbKinds[i] != 1;
					// After landing, each tick moves the unit by a fixed step along the launch
					// angle. At 3072 units per pixel, 3000 is just under one pixel, so x = 100
					// with a full -3000 step gives (307200 - 3000) * 16 / 0xC000 = 99.
					int stepX = up ? -3000 : -8000;
					long stepFixed = AppTHQplay.pack(cos(orbAngles[i], stepX), -sin(orbAngles[i], 3000));

					// This is the same per-half arithmetic as the subtraction above, but adding
					// the velocity to each packed position. An add on the whole long would carry
					// the low half into the high half.
					long movedOrb = ((long)((int)(orbFixedPos >> 0x20) + (int)(stepFixed >> 0x20)) << 0x20) | (((int)orbFixedPos + (int)stepFixed) & 0xFFFFFFFFL);
					long movedShadow = ((long)((int)(shadowFixedPos >> 0x20) + (int)(stepFixed >> 0x20)) << 0x20) | (((int)shadowFixedPos + (int)stepFixed) & 0xFFFFFFFFL);

					orbShadowY[i] = (int)movedShadow * 16 / 0xC000;
					orbX[i] = (int)(movedOrb >> 0x20) * 16 / 0xC000;
					orbY[i] = (int)movedOrb * 16 / 0xC000;
				}
			}
		}
	}

	public static final void spawnUnit() {
		if (isSpecialText() || sequenceFinished) return;
		// advanceCells can set sequenceFinished, so the flag is checked again after the call.
		advanceCells(true, false);
		if (sequenceFinished) return;
		if (stepIdMask == 0) {
			bonusChanged = true;
		} else {
			bonusChanged = false;
			int slot = findFreeUnitSlot();
			// When all seven slots are busy, lastSpawnTime is left alone, so a spawn is tried
			// again on the next tick.
			if (slot < 0) return;
			resetUnit(slot);
			// The bits are applied in order, so when several are set the highest one wins and
			// overwrites the slot fields and spawnDelay.
			if ((stepIdMask & 2) != 0) {
				orbKinds[slot] = 1;
				orbFromLeft[slot] = stepRecords[1][0] == 0;
				// The flight length is 8 ticks plus the table entry.
				orbFlightTimes[slot] = 8 + 1 * stepRecords[1][1];
				spawnDelay = stepRecords[1][2];
				orbIsAvoid[slot] = stepRecords[1][4] != 0;
				slotPointValues[slot] = stepRecords[1][5];
			}
			if ((stepIdMask & 4) != 0) {
				orbKinds[slot] = 2;
				orbFromLeft[slot] = stepRecords[2][0] == 0;
				orbFlightTimes[slot] = 8 + 1 * stepRecords[2][1];
				spawnDelay = stepRecords[2][2];
				orbIsAvoid[slot] = stepRecords[2][4] != 0;
				slotPointValues[slot] = stepRecords[2][5];
			}
			if ((stepIdMask & 8) != 0) {
				orbKinds[slot] = 3;
				orbFromLeft[slot] = stepRecords[3][0] == 0;
				orbFlightTimes[slot] = 8 + 1 * stepRecords[3][1];
				spawnDelay = stepRecords[3][2];
				orbIsAvoid[slot] = stepRecords[3][4] != 0;
				slotPointValues[slot] = stepRecords[3][5];
			}
			if ((stepIdMask & 16) != 0) {
				orbKinds[slot] = 4;
				orbFromLeft[slot] = stepRecords[4][0] == 0;
				orbFlightTimes[slot] = 8 + 1 * stepRecords[4][1];
				spawnDelay = stepRecords[4][2];
				orbIsAvoid[slot] = stepRecords[4][4] != 0;
				slotPointValues[slot] = stepRecords[4][5];
			}
			slotSpawnTimes[slot] = levelTime;
			orbSizes[slot] = (byte) unitStartSize;
			orbX[slot] = orbFromLeft[slot] ? unitLaunchLeftX : unitLaunchRightX;
			orbY[slot] = unitLaunchY;
			lastSpawnTime = levelTime;
			// slower pace on the first level
			if (currentStage == 0 && comboCount < 6 && !partyMode) {
				// On the first level with comboCount below 6, flight time and spawnDelay are
				// stretched by half: 20 becomes 30.
				if (orbFlightTimes[slot] > 1) orbFlightTimes[slot] += (orbFlightTimes[slot] >> 1);
				if (spawnDelay > 1) spawnDelay += (spawnDelay >> 1);
			}
			if (repeatPassCount > 0) {
				// Each repeatPassCount step cuts 5%. With repeatPassCount = 2, a flight time of 30 becomes 27.
				orbFlightTimes[slot] -= repeatPassCount * orbFlightTimes[slot] / 20;
				spawnDelay -= repeatPassCount * spawnDelay / 20;
			}
		}
	}

	public static final void drawUnitsAndHud() {
		if (playState > 0) {
			graphics.setColor(0x26A6C6);
			int shadowY = unitLaunchY + (3 * (unitStartSize >> 3));
			for (int i = 6; i >= 0; i--) {
				if (orbSizes[i] <= 0) continue;
				// Until a unit has launched, its shadow sits at a fixed height.
				int y = keyRepeat[i] > 0 ? orbShadowY[i] - (orbSizes[i] >> 3) : shadowY;
				int h = orbSizes[i] >> 2;
				// ground marker under each unit
				fillRoundRect(graphics, orbX[i] - (orbSizes[i] >> 1), y, orbSizes[i], 4 > h ? 4 : h, 40, 20);
			}
		}
		int shakeTime = levelTime - jumpStartTime;
		int shake = (shakeTime < 16 ? 1 : 0);
		int jumpLift = 0;
		if (shake != 0) {
			// The player is still for the first 2 ticks of a hit, then follows the curve with (shakeTime -
			// 2) * 128 / 7 as its angle.
			jumpLift = (shakeTime < 2) ? 0 : sin(((shakeTime - 2) << 7) / 7, playerJumpHeight);
		}
		playerJumpY = RectLayout.orbCatchPlayerAnchorY - jumpLift;
		if (moveDirection == 0) {
			int x = RectLayout.orbCatchPlayerAnchorX + facingDirection * playerLaneStep;
			int y = RectLayout.orbCatchPlayerAnchorY + RectLayout.orbCatchPlayerAnchorH;
			if (shake == 0) {
				int restPose = adjustForDirection(0);
				// Smoothly transition to target icon frame
				if (playerPose < adjustForDirection(4)) {
					// Below frame 4, the icon eases one frame per call toward the target.
					if (playerPose > restPose) playerPose = restPose > playerPose - 1 ? restPose : playerPose - 1;
					else playerPose = restPose < playerPose + 1 ? restPose : playerPose + 1;
				} else playerPose = restPose;
				drawFrame(graphics, x, y, playerPose);
			} else {
				if (shakeTime < 2) {
					playerPose = adjustForDirection(3);
					drawFrame(graphics, x, y, playerPose);
				} else {
					setClipRect(graphics, 0, 0, screenWidth, y);
					playerPose = adjustForDirection(4);
					drawFrame(graphics, x, y + playerJumpHeight - jumpLift, playerPose);
					setClipRect(graphics, 0, 0, screenWidth, screenHeight);
				}
			}
		} else {
			// A move shows frame 1 for 2 ticks, then frame 2. Left-facingDirection frames are 5 higher, as
			// in adjustForDirection.
			playerPose = levelTime - moveStartTime < 2 ? 1 : 2;
			if (moveDirection < 0) playerPose += 5;
			int x = RectLayout.orbCatchPlayerAnchorX + moveDirection * playerLaneStep;
			int y = RectLayout.orbCatchPlayerAnchorY + RectLayout.orbCatchPlayerAnchorH;
			drawFrame(graphics, x, y, playerPose);
		}
		if (playState > 0) {
			for (int i = 6; i >= 0; i--) {
				// Orbs are drawn in front of the player only once below orbCatchPlayerAnchorY plus half their
				// size.
				if (orbSizes[i] > 0 && orbY[i] > RectLayout.orbCatchPlayerAnchorY + (orbSizes[i] >> 1)) {
					int half = orbSizes[i] >> 1;
					drawOrb(graphics, orbX[i] - half, orbY[i] - half, orbSizes[i], orbIsAvoid[i] ? Palette.highlightOrbColors.length - 1 : orbKinds[i] - 1, true);
				}
			}
		}
	}

	public static final int adjustForDirection(int frame) {
		if (facingDirection > 0) {
			return frame;
		}
		return frame + 5;
	}

	public static final void drawFrame(Graphics g, int cx, int cy, int frame) {
		drawIndicators(g, 160, cx, cy, frame, false);
	}

	public static final void removeUnit(int slot) {
		orbSizes[slot] = 0;
	}

	public static final void resetUnit(int slot) {
		orbShadowY[slot] = unitLaunchY;
		orbAngles[slot] = 0;
		slotPointValues[slot] = 0;
		orbX[slot] = 0;
		orbY[slot] = 0;
		orbSizes[slot] = 0;
		orbFlightTimes[slot] = 0;
		// A far-past spawn tick keeps the 10-tick launch check from firing for an empty slot.
		slotSpawnTimes[slot] = keyRepeat[slot] = -10000;
		orbKinds[slot] = 0;
		orbIsAvoid[slot] = false;
		orbFromLeft[slot] = true;
	}

	public static final int findFreeUnitSlot() {
		for (int i = 6; i >= 0; i--) if (orbSizes[i] == 0) return i;
		return -1;
	}

	public static final void drawOrb(Graphics g, int x, int y, int size, int colorIdx, boolean highlight) {
		int half = size >> 1;
		int cx = x + half;
		int cy = y + half;
		// Java's % keeps the sign, so a key of -1 stays negative and takes the fixed fallback
		// colours.
		colorIdx %= (highlight ? Palette.highlightOrbColors.length : Palette.orbColors.length);

		g.setColor(colorIdx < 0 ? 0x44BEDD : (highlight ? Palette.highlightOrbColors[colorIdx] : Palette.orbColors[colorIdx]));
		fillArcRange(g, x, y, size, size, 0, 360);

		g.setColor(colorIdx < 0 ? 0x86D5E9 : (highlight ? Palette.highlightOrbInnerColors[colorIdx] : Palette.orbInnerColors[colorIdx]));
		int third = size / 3;
		int inner = 3 * (size >> 3);
		fillArcRange(g, cx - third, cy - third, inner, inner, 0, 360);
		int sixth = size / 6;
		int fifth = size / 5;
		fillArcRange(g, cx + sixth, cy + sixth, fifth, fifth, 0, 360);

		// Small white highlight
		g.setColor(0xFFFFFF);
		int shine = size >> 4;
		int shineSize = inner >> 1;
		fillArcRange(g, cx - third + shine, cy - third + shine, shineSize, shineSize, 0, 360);
	}

	private static final int getLaneX(int slot) {
		int laneOffset = RectLayout.orbCatchPlayerAnchorW - RectLayout.screenRectX;
		// Value 1 sits left and 3 right. Values 2 and 4 are centred, and 4 is raised by
		// playerJumpHeight.
		int shift = orbKinds[slot] == 1 ? -laneOffset : orbKinds[slot] == 3 ? laneOffset : 0;
		return laneAreaCenterX + shift;
	}

	private static final int getLaneY(int slot) {
		return rank + (orbKinds[slot] == 4 ? -playerJumpHeight : laneAreaWidth >> 4);
	}

	public static final void drawOverlay() {
		int offset = computeTimeBar(false);
		drawPackedSprite(RectLayout.leftHintArrow, 0, -offset, 0, false);
		drawPackedSprite(RectLayout.rightHintArrow, 1, offset, 0, false);
		drawPackedSprite(RectLayout.topHintArrow, 2, 0, -offset, true);
	}
    public static boolean closeUpEnabled;
    public static int selectedSlot;
    public static int bufferState;
    public static byte blendMode;
    public static byte[][] byteTables;

    public static final void drawBouncingArrow() {
        int bounce = tickerWidth > 0 ? 0 : sin(frameCounter << 3, 4);
        drawSprite(graphics, 283, RectLayout.rect65X, RectLayout.rect65Y + bounce);
        drawWavySprite(graphics, 284, RectLayout.rect65X, RectLayout.rect65Y + bounce + 6, 0, 66, 16, false);
    }

    public static final boolean isRegularScreen(int screen) {
        if (screen != 39) {
            return true;
        }
        return false;
    }

    public static final boolean isMenuScreen(int screen) {
        if (screen != 32 && screen != 50 && screen != 49 && screen != 40 && screen != 24 && screen != 23 && screen != 25
                && screen != 38 && screen != 33 && screen != 18 && screen != 19 && screen != 28 && screen != 52
                && screen != 22) {
            return false;
        }
        return true;
    }

    public static int getCategoryLimit() {
        return 17;
    }

    public static int getOptionCount() {
        return getDataValue(11, outfitCategorySelection - 1, 1);
    }

    public static String getCategoryName(int category) {
        int index;
        if ((index = 160 + category) < 0) {
            return null;
        }
        return strings[index];
    }

    public static String getOptionName(int option) {
        // Locked options all show one shared text instead of their own name.
        if (!isOptionUnlocked(option)) {
            return strings[152];
        }
        int offset = 0;
        for (int category = 0; category < outfitCategorySelection - 1; category++) {
            offset += getDataValue(11, category, 1);
        }
        int index;
        // Texts for all categories' options are stored back to back from 177, so this category's
        // block starts after the option counts of the earlier ones; counts 3 and 4 before it and
        // option 1 give 177 + 7 + 1 = 185.
        if ((index = 177 + offset + option) < 0) {
            return null;
        }
        return strings[index];
    }

    public static void editSlotName() {
        openInput(1, 0, 8, labels[getSlotIndex()]);
    }

    public static void applySlotName() {
        String name = getTrimmedText();
        int blank = 1;
        if (name != null) {
            for (int pos = 0; pos < name.length(); pos++) {
                if (name.charAt(pos) != ' ') {
                    blank = 0;
                    break;
                }
            }
        }
        // A null, empty or all-space name is replaced by the text at 252.
        if (blank != 0 || name == null || name.length() == 0) {
            name = strings[252];
        }
        labels[getSlotIndex()] = name;
    }

    public static void commitSelection() {
        // outfitCategorySelection is 1-based and 0 means no category, so it must be at least 1 here.
        recordBytes[outfitCategorySelection - 1] = (byte) outfitOptionSelection;
        sparklesPending = true;
        // Written into the packed slot right away (slot 0 outside party mode), which playgd keeps.
        saveSelections();
    }

    public static void restoreSelection() {
        // Drops the option being browsed and goes back to the committed one.
        outfitOptionSelection = recordBytes[outfitCategorySelection - 1];
        requestRedraw();
        if (isCloseUpCategory()) {
            drawScene(0, 0, true, RectLayout.softKeyBarY - (RectLayout.softKeyBarH >> 1) - (RectLayout.centeredBoardAreaY + 240));
        }
    }

    public static boolean noCategorySelected() {
        if (outfitCategorySelection == 0) {
            return true;
        }
        return false;
    }

    public static final boolean isCloseUpCategory() {
        int category;
        // Uses 0-based categories 6, 7 and 13, and only while closeUpEnabled is set.
        if ((category = outfitCategorySelection - 1) != 6 && category != 7 && category != 13 || !closeUpEnabled) {
            return false;
        }
        return true;
    }

    public static boolean needsCloseUp() {
        return isCloseUpCategory();
    }

    public static boolean isCategoryInRange() {
        if (outfitCategorySelection < 17) {
            return true;
        }
        return false;
    }

    public static boolean canEditCategory() {
        // Category 10 maps to part 9, whose sprite only counts when part 8 is nonzero; drawBoard
        // sets rightPressed when part 8 is 0.
        if (rightPressed && outfitCategorySelection == 10) {
            return false;
        }
        return true;
    }

    public static boolean canConfirm() {
        return isCurrentCellSet();
    }

    public static final boolean isOptionUnlocked(int option) {
        if (recordTable[outfitCategorySelection - 1][option] != 0) {
            return true;
        }
        return false;
    }

    public static final boolean isCurrentCellSet() {
        // With no category chosen, or on screen 32, every cell counts as set.
        if (currentScreenId != 32 && AppTHQplay.outfitCategorySelection != 0) {
            int category = AppTHQplay.outfitCategorySelection - 1;
            // Categories past 15 share row 15.
            byte[] row = AppTHQplay.recordTable[15 < category ? 15 : category];
            int choice;
            switch (currentScreenId) {
                case 32:
                    choice = AppTHQplay.outfitCategorySelection;
                    break;
                case 50:
                    choice = outfitOptionSelection;
                    break;
                case 57:
                    choice = currentStage;
                    break;
                case 63:
                    choice = partyTypeSelection;
                    break;
                case 148:
                    choice = languageSelection;
                    break;
                case 156:
                    choice = partyPlayersSelection;
                    break;
                case 157:
                    choice = currentMinigame;
                    break;
                case 164:
                    choice = partyRoundsSelection;
                    break;
                case 165:
                    choice = partyLevel;
                    break;
                case 183:
                    choice = freePlayMinigameSelection;
                    break;
                default:
                    choice = getLastSelected();
                    break;
            }
            if (row[choice] != 0) {
                return true;
            }
            return false;
        }
        return true;
    }

    public static final int getSavedPart(int slot, int part) {
        // Masks the part's 3 bits before shifting down, so results stay in 0..7; part 15 sits at
        // bits 45-47, well clear of the sign bit.
        return (int) ((packedSlots[slot] & 7L << part * 3) >> part * 3);
    }

    public static final void setSavedPart(int slot, int part, int value) {
        // Only ORs the bits in, so the slot must be cleared first or old bits merge with new ones;
        // a value above 7 spills into the next part.
        packedSlots[slot] |= (long) value << part * 3;
    }

    public static void saveSelections() {
        // Cleared first because setSavedPart can only set bits.
        packedSlots[getSlotIndex()] = 0L;
        for (int part = 0; part < 16; part++) {
            setSavedPart(getSlotIndex(), part, recordBytes[part]);
        }
    }

    public static void loadSlotShadowed() {
        loadSlot(true);
    }

    public static void loadSlotPlain() {
        loadSlot(false);
    }

    public static final void loadSlot(boolean withShadow) {
        outroDone = true;
        requestRedraw();
        drawScene(0, 0, withShadow, 0);
        outfitCategorySelection = 0;
        Command.clearAll();
        // Selections are rebuilt from packed bits after the scene is drawn and outfitCategorySelection is
        // reset.
        for (int part = 0; part < 16; part++) {
            recordBytes[part] = (byte) getSavedPart(getSlotIndex(), part);
        }
    }

    public static final void spawnSparkles() {
        selectHighlightAreas();
        // Center is left plus half the width, e.g. x 40, width 60 gives 70.
        int centerX = ((int) (firstHighlightArea >> 48) & 0xffff) + (((int) (firstHighlightArea >> 16) & 0xffff) >> 1);
        int centerY = ((int) (firstHighlightArea >> 32) & 0xffff) + (((int) firstHighlightArea & 0xffff) >> 1);
        int random;
        int randomAlt;
        int color = Palette.customSparkColors == null
                ? Palette.sparkColors[((random = Stopwatch.nextRandom()) < 0 ? -random : random) % 4]
                : Palette.customSparkColors[((randomAlt = Stopwatch.nextRandom()) < 0 ? -randomAlt : randomAlt) % 4];
        // Pixel centers are scaled by 49152/16 = 3072, so 70 becomes 215040.
        Command.spawnSparks(centerX * 49152 / 16, centerY * 49152 / 16, color);
        // Zero means this category set no second area.
        if (secondHighlightArea != 0L) {
            int secondX = ((int) (secondHighlightArea >> 48) & 0xffff) + (((int) (secondHighlightArea >> 16) & 0xffff) >> 1);
            int secondY = ((int) (secondHighlightArea >> 32) & 0xffff) + (((int) secondHighlightArea & 0xffff) >> 1);
            Command.spawnSparks(secondX * 49152 / 16, secondY * 49152 / 16, color);
        }
        queueEffectPlay(20, 100);
    }

    public static void redrawAvatar() {
        drawScene(0, 0, false, 0);
    }

    public static final void drawScene(int x, int y, boolean withShadow, int shadowY) {
        if (backGraphics != null && backGraphics.getClipWidth() != ScreenConfig.screenWidth) {
            releaseOffscreen();
            ensureOffscreen(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
        }
        pushTranslate(x, y);
        applyClipState(RectLayout.screenRect);
        drawStatusBar();
        if (withShadow && currentScreenId != 22) {
            drawShadow(graphics, 0, shadowY, RectLayout.centeredBoardArea);
        }
        // Restore the clip state saved by applyClipState.
        stackTop -= 2;
        // Frame layout from the top: two skipped entries, added offset Y, added offset X,
        // translate Y, translate X.
        int addedOffsetY = stack[--stackTop];
        int addedOffsetX = stack[--stackTop];
        int translateY = stack[--stackTop];
        int translateX = stack[--stackTop];
        // Height and width below the popped frame are read in place, not popped, bringing back the
        // enclosing screen size.
        int height = screenHeight = stack[stackTop - 1];
        int width = screenWidth = stack[stackTop - 2];
        graphics.translate(-translateX, -translateY);
        setClipRect(graphics, 0, 0, width, height);
        offsetX -= addedOffsetX;
        offsetY -= addedOffsetY;
        popTranslate(x, y);
    }

    public static void drawSceneAndEffects() {
        drawScene(0, 0, true, 0);
        Command.drawEffects();
        if (sparklesPending) {
            sparklesPending = false;
            spawnSparkles();
        }
        // Cleared after every frame because selectHighlightAreas sets only some of the three
        // areas; a stale secondHighlightArea would make spawnSparkles emit at a second, wrong spot.
        firstHighlightArea = 0L;
        secondHighlightArea = 0L;
        thirdHighlightArea = 0L;
    }

    /**
     * Slot 0 holds the default outfit that loadDefaultSelections reads; when partyMode is set, user
     * slots start at 1, so partyOutfitIndex 0 maps to slot 1.
     */
    public static final int getSlotIndex() {
        if (partyMode) {
            return partyOutfitIndex + 1;
        }
        return 0;
    }

    public static final void loadDefaultSelections() {
        for (int part = 0; part < 16; part++) {
            recordBytes[part] = (byte) getSavedPart(0, part);
        }
    }

    public static void newSlot() {
        partyOutfitIndex++;
        for (int part = 0; part < 16; part++) {
            recordBytes[part] = 0;
        }
        outfitCategorySelection = 0;
    }

    public static boolean canAddSlot() {
        // Checks the next slot index, partyOutfitIndex + 1, against partyPlayersSelection + 2.
        if (partyOutfitIndex + 1 < partyPlayersSelection + 2) {
            return true;
        }
        return false;
    }

    private static int getSelection(int part, boolean live, boolean fromData) {
        if (fromData) {
            // Value taken from data table 11, at column 3 + currentStage * 4 + currentMinigame.
            return getDataValue(11, part, 3 + currentStage * 4 + currentMinigame);
        }
        // While browsing on screen 50, the category being browsed shows the highlighted option
        // rather than the committed one, giving a live preview.
        if (outfitCategorySelection - 1 == part && live && currentScreenId == 50) {
            return outfitOptionSelection;
        }
        return recordBytes[part];
    }

    public static final void selectHighlightAreas() {
        switch (outfitCategorySelection - 1) {
            case 0:
                firstHighlightArea = RectLayout.rect128;
                return;
            case 1:
            case 2:
            case 8:
            case 9:
            case 11:
                firstHighlightArea = RectLayout.rect94;
                return;
            case 3:
                firstHighlightArea = RectLayout.rect103;
                return;
            case 4:
            case 10:
                firstHighlightArea = RectLayout.rect155;
                return;
            case 5:
                firstHighlightArea = RectLayout.rect103;
                secondHighlightArea = RectLayout.rect155;
                return;
            case 6:
            case 7:
                firstHighlightArea = RectLayout.rect111;
                secondHighlightArea = RectLayout.rect112;
                return;
            case 12:
                firstHighlightArea = RectLayout.rect154;
                secondHighlightArea = RectLayout.rect68;
                thirdHighlightArea = RectLayout.rect153;
                return;
            case 13:
                firstHighlightArea = RectLayout.rect71;
                secondHighlightArea = RectLayout.rect72;
                return;
            case 14:
                firstHighlightArea = RectLayout.rect128;
                return;
            case 15:
                firstHighlightArea = RectLayout.rect103;
                break;
            default:
                break;
        }
    }

    public static final int getCellValue(boolean fromSaved, int slot, boolean live, boolean fromData, int part) {
        if (fromSaved) {
            return getSavedPart(slot, part);
        }
        return getSelection(part, live, fromData);
    }

    public static final void drawBoard(Graphics g, long rect, boolean withLabel, boolean useSelected, boolean fromData, int x, int y, boolean closeUp) {
        int selectedView;
        // With partyMode set and no selected view, the board shows the current user slot; otherwise it
        // shows the preview slot.
        int slot = (selectedView = partyMode && useSelected ? 1 : 0) == 0 && partyMode ? getSlotIndex() : getReplayIndex();
        boolean live = selectedView != 0 ? true : isCurrentCellSet();
        int screen = currentScreenId;
        if (selectedView != 0 && (screen == 130 || screen == 131)) {
            slot = findMatchingSlot();
        }
        // Saved bits are read on every screen except 50, where live edits in recordBytes must show.
        boolean fromSaved = partyMode && screen != 50;
        if (!withLabel && selectedView == 0 && partyMode && screen != 50 && screen != 37 && screen != 51 || screen == 33
                || screen == 34 || screen == 19) {
            drawShadow(g, x, y, rect);
        } else if (!withLabel) {
            int barX = ((int) (rect >> 48) & 0xffff) + x + 42;
            int barY = computeBoardTop(rect, y, false, false) + 240;
            int barTop = barY - 7;
            int leftX = barX - 25;
            int rightX = barX + 31;
            drawSideArrow(g, leftX, barTop, -40);
            drawSideArrow(g, rightX, barTop, 40);
        }
        if (withLabel && screen != 19 && screen != 47 && screen != 48 && screen != 49) {
            drawSlotNameLabel(screen != 26 && screen != 29 ? 0 : RectLayout.leftBoardAreaX - RectLayout.centeredBoardAreaX, 0, false);
        }
        int left = ((int) (rect >> 48) & 0xffff) + x;
        int top = computeBoardTop(rect, y, closeUp, false);
        int partOffset = getCellValue(fromSaved, slot, live, fromData, 5);
        int accessory;
        // Board parts are drawn in this fixed order, later sprites painted over earlier ones.
        rightPressed = (accessory = getCellValue(fromSaved, slot, live, fromData, 8)) == 0;
        int body = getCellValue(fromSaved, slot, live, fromData, 0);
        drawSprite(g, 17 + body, left, top);
        drawBlink(g, body, left, top);
        drawSprite(g, 148 + getCellValue(fromSaved, slot, live, fromData, 14), left, top);
        drawSprite(g, 152 + getCellValue(fromSaved, slot, live, fromData, 15), left, top);
        // Two parts combine into one sprite index: base + part3 * (option count of category 5) +
        // part5; with count 4, part3 2 and part5 1 this gives 45 + 9 = 54.
        drawSprite(g, 45 + getCellValue(fromSaved, slot, live, fromData, 3) * getDataValue(11, 5, 1) + partOffset, left, top);
        drawSprite(g, 81 + getCellValue(fromSaved, slot, live, fromData, 4) * getDataValue(11, 5, 1) + partOffset, left, top);
        drawSprite(g, 144 + getCellValue(fromSaved, slot, live, fromData, 13), left, 120 + top);
        drawSprite(g, 117 + getCellValue(fromSaved, slot, live, fromData, 6) * getDataValue(11, 7, 1)
                + getCellValue(fromSaved, slot, live, fromData, 7), left, 120 + top);
        drawSprite(g, 139 + getCellValue(fromSaved, slot, live, fromData, 11), left, top);
        drawSprite(g, 141 + getCellValue(fromSaved, slot, live, fromData, 12), left, top);
        drawSprite(g, 21 + getCellValue(fromSaved, slot, live, fromData, 2) * getDataValue(11, 1, 1)
                + getCellValue(fromSaved, slot, live, fromData, 1), left, top);
        // Accessory 0 always uses sprite 129; otherwise the index is 130 + (accessory - 1) * count
        // + part9, so part 9 matters only when part 8 is nonzero.
        drawSprite(g, 129 + (accessory == 0 ? 0
                : 1 + (accessory - 1) * getDataValue(11, 9, 1) + getCellValue(fromSaved, slot, live, fromData, 9)), left, top);
        drawSprite(g, 136 + getCellValue(fromSaved, slot, live, fromData, 10), left, top);
        if (withLabel && !live) {
            drawLockedOptionText();
        }
    }

    public static final int computeBoardTop(long rect, int dy, boolean closeUp, boolean ignoreCloseUp) {
        int top = ((int) (rect >> 32) & 0xffff) + dy + 0;
        int screen = currentScreenId;
        // On close-up screens the unclamped top is used so the zoom can go past the limits.
        if (closeUp && isCloseUpCategory() && (screen == 50 || screen == 37 || screen == 51) && !ignoreCloseUp) {
            return top;
        }
        // The board is 240 pixels tall; overflow is how far its bottom would pass the lower limit.
        int overflow = top + 240 - (closeUp ? RectLayout.softKeyBarY : RectLayout.screenRectH);
        int clamped;
        // Pulled up by any overflow, then pushed back down to the minimum top; the minimum wins.
        // Top 50 against bottom 250 gives overflow 40 and top 10, raised to 20 if that is the
        // minimum.
        if ((clamped = top - (0 > overflow ? 0 : overflow)) < (closeUp ? 0 : RectLayout.screenRectY + RectLayout.screenRectY)) {
            clamped += (closeUp ? 0 : RectLayout.screenRectY + RectLayout.screenRectY) - clamped;
        }
        return clamped;
    }

    public static final void drawSlotNameLabel(int dx, int dy, boolean alternate) {
        long rect;
        if (alternate) {
            rect = RectLayout.slotNameLabelRight;
        } else {
            rect = RectLayout.slotNameLabel;
        }
        int height = (int) rect & 0xffff;
        int width = (int) (rect >> 16) & 0xffff;
        int top = ((int) (rect >> 32) & 0xffff) - offsetY;
        int left;
        // The rect holds screen coordinates, so the current offsets are taken away before the
        // state is pushed.
        pushDrawState((left = ((int) (rect >> 48) & 0xffff) - offsetX) + dx, top + dy, width, height, left, top);
        drawTextAligned(0, labels[getSlotIndex()], (alternate ? 1 : 4) | 2);
        // Restore the clip state saved by pushDrawState.
        stackTop -= 2;
        int addedOffsetY = stack[--stackTop];
        int addedOffsetX = stack[--stackTop];
        int translateY = stack[--stackTop];
        int translateX = stack[--stackTop];
        int savedHeight = screenHeight = stack[stackTop - 1];
        int savedWidth = screenWidth = stack[stackTop - 2];
        graphics.translate(-translateX, -translateY);
        setClipRect(graphics, 0, 0, savedWidth, savedHeight);
        offsetX -= addedOffsetX;
        offsetY -= addedOffsetY;
    }

    public static final void drawPulseCircle(Graphics g, long rect, int dy) {
        int size = (int) (rect >> 16) & 0xffff;
        int centerX = ((int) (rect >> 48) & 0xffff) + (size >> 1);
        int centerY = ((int) (rect >> 32) & 0xffff) + (size >> 1);
        int angle;
        int grow = sin(angle = clock.elapsedMs >> 1, 5);
        int fade = sin(angle, 50);
        // Weights 50 + fade and 50 - fade always add up to 100, moving the color between white and
        // light grey.
        g.setColor(blendColors(16777215, 50 + fade, packRgb(215, 220, 225), 50 - fade));
        int diameter = size + grow;
        // The circle grows around a fixed center, so half of the growth is taken off each side.
        fillArcRange(g, centerX - (diameter >> 1), centerY - (diameter >> 1) + dy, diameter, diameter, 0, 360);
    }

    public static final void drawStatusBar() {
        Graphics target;
        drawWarmTiles(target = AppTHQplay.graphics, screenWidth >> 1, screenHeight >> 2, screenWidth >> 1, screenHeight / 3,
                packRgb(215, 220, 225), 16777215, 5, 5, packRgb(185, 190, 195));
        int floorTop = screenHeight - screenHeight * 3 / 7;
        drawGradientBars(target, packRgb(180, 185, 190), packRgb(205, 210, 215), 0, floorTop, screenWidth, screenHeight - floorTop, 8);
    }

    public static final void drawSideArrow(Graphics g, int x, int y, int angle) {
        if (sceneryStage == 0) {
            g.setColor(15000804);
        } else {
            // Nonzero sceneryStage shifts the bar color toward black by 64.
            g.setColor(interpolateRgb(15000804, 0, 64));
        }
        drawTriangleMarker(g, x, y, angle, 24, true, 64);
    }

    public static final void drawScrollingStrips(Graphics g) {
        for (int strip = 0; strip < 4; strip++) {
            // When paused, strips are still drawn but do not move.
            if (!isPaused()) {
                keyRepeat[strip] += 3;
                // Once a strip has moved past the right end it wraps back by a spacing of 128 plus
                // 16 per strip, which keeps the four strips apart.
                if (keyRepeat[strip] > screenWidth + 128 + 128 * strip + 16 * strip) {
                    keyRepeat[strip] = screenWidth - 128 * (3 - strip) - 16 * (4 - strip);
                }
            }
            int stripX = screenWidth - keyRepeat[strip] + 64 + 128 * strip + 16 * strip;
            drawSprite(g, 287, stripX, (screenHeight >> 1) - 20);
            drawSprite(g, 288, stripX, (screenHeight >> 1) + 20);
        }
    }

    public static final void drawBlink(Graphics g, int body, int x, int y) {
        indicatorBlinkTimer--;
        // A new blink starts only once the last one ended and frameCounter is a multiple of 77.
        if (indicatorBlinkTimer < 0 && frameCounter % 77 == 0) {
            int random;
            recordCount = ((random = Stopwatch.nextRandom()) < 0 ? -random : random) % 3;
            // Types 0 and 1 show for 9 frames (timer 8 to 0); type 2 shows for 21 frames.
            indicatorBlinkTimer = recordCount < 2 ? 8 : 20;
        }
        if (indicatorBlinkTimer >= 0) {
            if (recordCount < 2) {
                drawSprite(g, 156 + body, x, y, recordCount == 0 ? 0 : 2);
                return;
            }
            // Type 2 shows frame 1 only while the timer is from 15 down to 5, with frame 0 on both
            // sides.
            drawSprite(g, 156 + body, x, y, indicatorBlinkTimer <= 15 && indicatorBlinkTimer >= 5 ? 1 : 0);
        }
    }

    public static final void drawShadow(Graphics g, int dx, int dy, long rect) {
        int centerX = ((int) (rect >> 48) & 0xffff) + 42;
        // Placed 8 pixels above the 240-pixel board's bottom, using the close-up clamp.
        int baseY = computeBoardTop(rect, dy, true, false) + 240 - 8;
        int width = 112;
        // Each layer is 16 pixels narrower and a third as tall as it is wide: 112x37, 96x32,
        // 80x26; with more than 7 colors the width reaches zero or less.
        for (int layer = 0; layer < Palette.shadowColors.length; layer++) {
            int ellipseWidth = width;
            int ellipseHeight = width / 3;
            g.setColor(Palette.shadowColors[layer]);
            fillEllipse(g, centerX - (ellipseWidth >> 1) + dx, baseY - (ellipseHeight >> 1), ellipseWidth, ellipseHeight);
            width -= 16;
        }
    }

	/**
	 * Draws the game screen in order: background, frame, optional markers, the main panel shifted
	 * by panelX/panelY, then the status and item name area. Every clip pushed here is popped
	 * again, so stackTop, offsetX, offsetY and the screen size end as they started. flush
	 * presents the frame only after all of that.
	 */
	public static final void drawGameScreen(boolean drawMarkers, boolean flush, int panelX, int panelY) {
		Graphics gfx = AppTHQplay.graphics;
		AppTHQplay.graphics.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		drawScrollingStrips(gfx);
		if (drawMarkers && markersVisible()) {
			selectHighlightAreas();
			// Markers follow the panel's vertical shift, so they are drawn minus the gap between
			// the content top and the panel's laid-out position.
			int markerShift = RectLayout.centeredBoardAreaY - computeBoardTop(RectLayout.centeredBoardArea, panelY, true, false);
			// A packed rectangle of 0 means the marker is absent, so each of the three is drawn
			// only when set.
			if (firstHighlightArea != 0L) {
				drawPulseCircle(gfx, firstHighlightArea, -markerShift);
			}
			if (secondHighlightArea != 0L) {
				drawPulseCircle(gfx, secondHighlightArea, -markerShift);
			}
			if (thirdHighlightArea != 0L) {
				drawPulseCircle(gfx, thirdHighlightArea, -markerShift);
			}
		}
		Command.drawEffects();
		drawBoard(gfx, RectLayout.centeredBoardArea, true, false, false, panelX, panelY, true);
		int scene = currentScreenId;
		// A compact status layout draws the status line and the item name in two separate clips
		// over the same rectangle. Otherwise they go into the nested info and name rectangles.
		if (RectLayout.swapped && !isPaused()) {
			// packed rectangle: x, y, width, height in 16-bit fields from high to low
			long statusArea = RectLayout.screenRect;
			int statusAreaHeight = (int) statusArea & 0xffff;
			int statusAreaWidth = (int) (statusArea >> 16) & 0xffff;
			int statusAreaY = ((int) (statusArea >> 32) & 0xffff) - offsetY;
			int statusAreaX;
			// Inside this clip, screenWidth and screenHeight hold the clipped area's size, and
			// the icon position below is measured from it.
			pushDrawState((statusAreaX = ((int) (statusArea >> 48) & 0xffff) - offsetX) + 0, statusAreaY + 0, statusAreaWidth, statusAreaHeight, statusAreaX, statusAreaY);
			String statusLine = getRightKeyLabel();
			// Scene 99 shows icon 285 near the right edge instead of the status text.
			if (scene == 99) {
				drawSprite(AppTHQplay.graphics, 285, screenWidth - 15, (RectLayout.topBarH >> 1) - 3, 0);
			} else {
				drawTextAligned(1, statusLine, 24);
			}
			// restore the clip pushed above
			stackTop -= 2;
			// Restoring skips the two words dropped just before, pops shift y, shift x, translate
			// y and translate x, then reads width and height from the two slots below the new top
			// without removing them. screenWidth and screenHeight therefore return to the
			// enclosing clip's size. This order has to mirror pushDrawState exactly.
			int statusShiftY = stack[--stackTop];
			int statusShiftX = stack[--stackTop];
			int statusTranslateY = stack[--stackTop];
			int statusTranslateX = stack[--stackTop];
			int statusClipHeight = screenHeight = stack[stackTop - 1];
			int statusClipWidth = screenWidth = stack[stackTop - 2];
			AppTHQplay.graphics.translate(-statusTranslateX, -statusTranslateY);
			setClipRect(AppTHQplay.graphics, 0, 0, statusClipWidth, statusClipHeight);
			offsetX -= statusShiftX;
			offsetY -= statusShiftY;
			long itemArea;
			int itemAreaHeight = (int) (itemArea = RectLayout.screenRect) & 0xffff;
			int itemAreaWidth = (int) (itemArea >> 16) & 0xffff;
			int itemAreaY = ((int) (itemArea >> 32) & 0xffff) - offsetY;
			int itemAreaX;
			// The label clip reuses the status rectangle, moved 2 pixels down in its clip position
			// only. The last two arguments keep the unshifted corner.
			pushDrawState((itemAreaX = ((int) (itemArea >> 48) & 0xffff) - offsetX) + 0, itemAreaY + 2, itemAreaWidth, itemAreaHeight, itemAreaX, itemAreaY);
			int itemFlags;
			String itemLabel;
			// The top four bits of the item flags act as one field. Values 1 and 2 (0x10000000 and
			// 0x20000000) replace the item name with string 57.
			if (((itemFlags = getScreenValue(getLastSelected())) & 0xf0000000) != 536870912 && (itemFlags & 0xf0000000) != 268435456) {
				itemLabel = getLeftKeyLabel();
			} else {
				itemLabel = strings[57];
			}
			drawTextAligned(1, itemLabel, 40);
			stackTop -= 2;
			int itemShiftY = stack[--stackTop];
			int itemShiftX = stack[--stackTop];
			int itemTranslateY = stack[--stackTop];
			int itemTranslateX = stack[--stackTop];
			int itemClipHeight = screenHeight = stack[stackTop - 1];
			int itemClipWidth = screenWidth = stack[stackTop - 2];
			AppTHQplay.graphics.translate(-itemTranslateX, -itemTranslateY);
			setClipRect(AppTHQplay.graphics, 0, 0, itemClipWidth, itemClipHeight);
			offsetX -= itemShiftX;
			offsetY -= itemShiftY;
		} else {
			// The name rectangle is pushed inside the info rectangle, so the restore below pops
			// name before info.
			applyClipState(RectLayout.softKeyBar);
			applyClipState(RectLayout.softKeyLabelArea);
			int itemFlags = getScreenValue(getLastSelected());
			String itemLabel = getLeftKeyLabel();
			if ((itemFlags & 0xf0000000) == 536870912 || (itemFlags & 0xf0000000) == 268435456) {
				itemLabel = strings[57];
			}
			String statusLine = getRightKeyLabel();
			drawTextAligned(1, itemLabel, 6);
			// Scene 157 also shows the icon unless a continue is available.
			if (scene != 99 && (scene != 157 || partyMode)) {
				drawTextAligned(1, statusLine, 10);
			} else {
				drawSprite(AppTHQplay.graphics, 285, screenWidth - 15, (screenHeight >> 1) - 3, 0);
			}
			// restore both clips pushed above
			stackTop -= 2;
			// The name clip is popped first and the info clip after it, the reverse of the push
			// order. Swapping the two blocks would restore the wrong translation and offsets.
			int nameShiftY = stack[--stackTop];
			int nameShiftX = stack[--stackTop];
			int nameTranslateY = stack[--stackTop];
			int nameTranslateX = stack[--stackTop];
			int nameClipHeight = screenHeight = stack[stackTop - 1];
			int nameClipWidth = screenWidth = stack[stackTop - 2];
			AppTHQplay.graphics.translate(-nameTranslateX, -nameTranslateY);
			setClipRect(AppTHQplay.graphics, 0, 0, nameClipWidth, nameClipHeight);
			offsetX -= nameShiftX;
			offsetY -= nameShiftY;
			stackTop -= 2;
			int infoShiftY = stack[--stackTop];
			int infoShiftX = stack[--stackTop];
			int infoTranslateY = stack[--stackTop];
			int infoTranslateX = stack[--stackTop];
			int infoClipHeight = screenHeight = stack[stackTop - 1];
			int infoClipWidth = screenWidth = stack[stackTop - 2];
			AppTHQplay.graphics.translate(-infoTranslateX, -infoTranslateY);
			setClipRect(AppTHQplay.graphics, 0, 0, infoClipWidth, infoClipHeight);
			offsetX -= infoShiftX;
			offsetY -= infoShiftY;
		}
		if (flush) {
			renderFrame(0, 0);
		}
	}

	/**
	 * The notice box (strings[159]: the career unlocks more items) is drawn only while no career
	 * is under way (isFlagSet() false), on top of the game screen.
	 */
	public final void drawNoticeScreen() {
		drawGameScreen(false, true, 0, 0);
		if (!isFlagSet()) {
			applyClipState(RectLayout.messageBand);
			graphics.setColor(16777215);
			graphics.fillRect(0, 0, screenWidth, screenHeight);
			drawTextAligned(0, strings[159], 3);
			stackTop -= 2;
			int noticeShiftY = stack[--stackTop];
			int noticeShiftX = stack[--stackTop];
			int noticeTranslateY = stack[--stackTop];
			int noticeTranslateX = stack[--stackTop];
			int noticeClipHeight = screenHeight = stack[stackTop - 1];
			int noticeClipWidth = screenWidth = stack[stackTop - 2];
			graphics.translate(-noticeTranslateX, -noticeTranslateY);
			setClipRect(graphics, 0, 0, noticeClipWidth, noticeClipHeight);
			offsetX -= noticeShiftX;
			offsetY -= noticeShiftY;
		}
	}

	public static void drawGameScreenScrolled() {
		// The offset applies only while scrolling. It centres on the footer, 240 below the content
		// top. With softKeyBarY 300, softKeyBarH 20 and centeredBoardAreaY 40, the offset is 300 - 10 - 280 =
		// 10.
		drawGameScreen(true, true, 0, isCloseUpCategory() ? RectLayout.softKeyBarY - (RectLayout.softKeyBarH >> 1) - (RectLayout.centeredBoardAreaY + 240) : 0);
	}

	/**
	 * scrollIn moves the panel from its list position, lifted by lowerBandTop, to the footer
	 * position. With scrollIn false the same path runs in reverse.
	 */
	public static final void drawPanelScroll(boolean scrollIn) {
		int panelOffset = computeBoardTop(RectLayout.centeredBoardArea, 0, true, true);
		int footerOffset = RectLayout.softKeyBarY - (RectLayout.softKeyBarH >> 1) - (RectLayout.centeredBoardAreaY + 240);
		int listOffset = -lowerBandTop + panelOffset;
		int position = interpolate(scrollIn ? listOffset : footerOffset, scrollIn ? footerOffset : listOffset);
		drawBackground();
		drawShadow(graphics, 0, position, RectLayout.centeredBoardArea);
		drawBoard(graphics, RectLayout.centeredBoardArea, true, false, false, 0, position, true);
	}

	public static void drawPanelScrollIn() {
		drawPanelScroll(true);
	}

	public static void drawPanelScrollOut() {
		drawPanelScroll(false);
	}

	public static void drawTitleIntro() {
		Graphics gfx;
		drawPanel(gfx = AppTHQplay.graphics, false);
		int phase;
		// triangle wave over the frame counter
		if ((phase = (frameCounter << 1) % 2000) > 999) {
			phase = 1999 - phase;
		}
		animateScroll(phase, true, false, false, true, true, false, 0);
		drawSprite(AppTHQplay.graphics, 0, RectLayout.menuPictureX + (RectLayout.menuPictureW >> 1), RectLayout.menuPictureY + (RectLayout.menuPictureH >> 1));
		// The logo is drawn only when its bottom is at or above the footer top, so it never
		// overlaps the footer.
		if (RectLayout.menuLogoY + RectLayout.menuLogoH <= RectLayout.softKeyBarY) {
			drawWavySprite(AppTHQplay.graphics, 1, RectLayout.menuLogoX, RectLayout.menuLogoY, 0, 85, 36, false);
		}
		drawSlidingTitle(gfx, interpolate(0, -screenWidth));
	}

	public static void drawTitleSlide() {
		drawSlidingTitle(graphics, interpolate(-screenWidth, 0));
	}

	public static void drawPanelSlideIn() {
		graphics.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		drawBoard(graphics, RectLayout.centeredBoardArea, true, false, false, interpolate(screenWidth, 0), 0, true);
		// Unary minus binds before the shift, so the start is (-screenWidth) >> 1, rounded down.
		// Widths 176 and 175 both give -88.
		drawSlotNameLabel(interpolate(-screenWidth >> 1, 0), 0, false);
	}

	public static final void drawBackground() {
		graphics.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		drawScrollingStrips(graphics);
	}

	public static void drawMenuSlide() {
		drawBackground();
		drawBoard(graphics, boardOverflowsCloseUp ? RectLayout.centeredBoardArea : RectLayout.leftBoardArea, false, false, false,
				boardOverflowsCloseUp ? interpolate(-RectLayout.leftBoardAreaW - RectLayout.leftBoardAreaX - (RectLayout.centeredBoardAreaX - RectLayout.leftBoardAreaX), RectLayout.leftBoardAreaX - RectLayout.centeredBoardAreaX) : interpolate(-RectLayout.leftBoardAreaW - RectLayout.leftBoardAreaX, 0), 0, true);
	}

	public static void drawMenuSlideDown() {
		drawBackground();
		drawBoard(graphics, RectLayout.centeredBoardArea, false, false, false, interpolate(RectLayout.leftBoardAreaX - RectLayout.centeredBoardAreaX, 0), boardOverflowsCloseUp ? 0 : interpolate(RectLayout.leftBoardAreaY - RectLayout.centeredBoardAreaY, 0), true);
	}

	public static void drawNameSelect() {
		drawIdleBackground();
		drawScrollingStrips(graphics);
		drawBoard(graphics, boardOverflowsCloseUp ? RectLayout.centeredBoardArea : RectLayout.leftBoardArea, false, false, false, boardOverflowsCloseUp ? RectLayout.leftBoardAreaX - RectLayout.centeredBoardAreaX : 0, 0, true);
		drawSoftKeys(null, false, true, false);
		drawLabel(RectLayout.rightPanelTextArea, labels[getSlotIndex()], 0, 0);
	}

	public static void drawListStatusScreen() {
		drawListWithStatus();
	}

	public static void drawListForScreen102() {
		drawListScreen();
	}

	public static void drawConfirmScreen() {
		drawStatusText(strings[2]);
	}

	public static final void drawListScreen() {
		drawIdleBackground();
		drawScrollingStrips(graphics);
		drawShadow(graphics, boardOverflowsCloseUp ? RectLayout.rightBoardAreaX - RectLayout.centeredBoardAreaX : 0, 0, boardOverflowsCloseUp ? RectLayout.centeredBoardArea : RectLayout.rightBoardArea);
		drawBoard(graphics, boardOverflowsCloseUp ? RectLayout.centeredBoardArea : RectLayout.rightBoardArea, true, false, false, boardOverflowsCloseUp ? RectLayout.rightBoardAreaX - RectLayout.centeredBoardAreaX : 0, 0, true);
	}

	public static void drawListForScreen65() {
		drawListScreen();
	}

	public static void drawPlainBackground() {
		drawIdleBackground();
		drawScrollingStrips(graphics);
	}

	public static void drawInfoScreen() {
		drawStatusText(strings[1]);
	}

	public static void drawInfoScreenHidden() {
		drawColorFill(false);
		drawStatusText(strings[1]);
	}

	public static void drawIdleBackground() {
		if (menuSceneryOn) {
			int phase = 0;
			// With a compact HUD the && stops before the wave is computed, so phase stays 0 and
			// the backdrop is still.
			if (!isPaused() && (phase = (frameCounter << 1) % 2000) > 999) {
				phase = 1999 - phase;
			}
			drawFrame(phase, true, false, false);
			return;
		}
		graphics.setColor(16777215);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
	}

	public static void drawLoadingTextForScreen66() {
		drawStatusText(strings[1]);
	}

	public static void drawHowToPlayTitle() {
		drawGameScreen(false, false, 0, 0);
		drawSoftKeys(strings[19], false, false, false);
	}

	public static void drawMenuTitle() {
		drawBackground();
		drawSoftKeys(strings[3], false, false, false);
	}

	public static void drawResultsTitle() {
		drawBackground();
		drawSoftKeys(strings[14], false, false, false);
	}

	public static void drawBlankScreen() {
		drawBackground();
	}

	public static void drawLoadingTextForScreen91() {
		drawStatusText(strings[1]);
	}

	public static void drawEmptyScreen() {
		drawBackground();
	}

	public static void drawGameOnly() {
		drawGameScreen(false, false, 0, 0);
	}

	public static void drawExitConfirmScreen() {
		drawStatusText(strings[2]);
	}

	public static void drawListLeave() {
		drawListSlideOut();
	}

	public static void drawListWithStatus() {
		drawIdleBackground();
		drawScrollingStrips(graphics);
		drawSoftKeys(strings[14], false, true, true);
		drawBoard(graphics, boardOverflowsCloseUp ? RectLayout.centeredBoardArea : RectLayout.rightBoardArea, false, false, false, boardOverflowsCloseUp ? RectLayout.rightBoardAreaX - RectLayout.centeredBoardAreaX : 0, 0, true);
		drawSlotNameLabel(RectLayout.rightBoardAreaX - RectLayout.centeredBoardAreaX, 0, false);
		int scene = currentScreenId;
		if (RectLayout.swapped && !isPaused()) {
			// packed rectangle: x, y, width, height in 16-bit fields from high to low
			long statusArea = RectLayout.screenRect;
			int statusAreaHeight = (int) statusArea & 0xffff;
			int statusAreaWidth = (int) (statusArea >> 16) & 0xffff;
			int statusAreaY = ((int) (statusArea >> 32) & 0xffff) - offsetY;
			int statusAreaX;
			pushDrawState((statusAreaX = ((int) (statusArea >> 48) & 0xffff) - offsetX) + 0, statusAreaY + 0, statusAreaWidth, statusAreaHeight, statusAreaX, statusAreaY);
			String statusLine = getRightKeyLabel();
			if (scene == 99) {
				drawSprite(graphics, 285, screenWidth - 15, (RectLayout.topBarH >> 1) - 3, 0);
			} else {
				drawTextAligned(1, statusLine, 24);
			}
			// restore the clip pushed above
			stackTop -= 2;
			int statusShiftY = stack[--stackTop];
			int statusShiftX = stack[--stackTop];
			int statusTranslateY = stack[--stackTop];
			int statusTranslateX = stack[--stackTop];
			int statusClipHeight = screenHeight = stack[stackTop - 1];
			int statusClipWidth = screenWidth = stack[stackTop - 2];
			graphics.translate(-statusTranslateX, -statusTranslateY);
			setClipRect(graphics, 0, 0, statusClipWidth, statusClipHeight);
			offsetX -= statusShiftX;
			offsetY -= statusShiftY;
			long itemArea;
			int itemAreaHeight = (int) (itemArea = RectLayout.screenRect) & 0xffff;
			int itemAreaWidth = (int) (itemArea >> 16) & 0xffff;
			int itemAreaY = ((int) (itemArea >> 32) & 0xffff) - offsetY;
			int itemAreaX;
			pushDrawState((itemAreaX = ((int) (itemArea >> 48) & 0xffff) - offsetX) + 0, itemAreaY + 2, itemAreaWidth, itemAreaHeight, itemAreaX, itemAreaY);
			int itemFlags;
			String itemLabel;
			if (((itemFlags = getScreenValue(getLastSelected())) & 0xf0000000) != 536870912 && (itemFlags & 0xf0000000) != 268435456) {
				itemLabel = getLeftKeyLabel();
			} else {
				itemLabel = strings[57];
			}
			drawTextAligned(1, itemLabel, 40);
			stackTop -= 2;
			int itemShiftY = stack[--stackTop];
			int itemShiftX = stack[--stackTop];
			int itemTranslateY = stack[--stackTop];
			int itemTranslateX = stack[--stackTop];
			int itemClipHeight = screenHeight = stack[stackTop - 1];
			int itemClipWidth = screenWidth = stack[stackTop - 2];
			graphics.translate(-itemTranslateX, -itemTranslateY);
			setClipRect(graphics, 0, 0, itemClipWidth, itemClipHeight);
			offsetX -= itemShiftX;
			offsetY -= itemShiftY;
			return;
		}
		applyClipState(RectLayout.softKeyBar);
		applyClipState(RectLayout.softKeyLabelArea);
		int itemFlags = getScreenValue(getLastSelected());
		String itemLabel = getLeftKeyLabel();
		if ((itemFlags & 0xf0000000) == 536870912 || (itemFlags & 0xf0000000) == 268435456) {
			itemLabel = strings[57];
		}
		String statusLine = getRightKeyLabel();
		drawTextAligned(1, itemLabel, 6);
		if (scene != 99 && (scene != 157 || partyMode)) {
			drawTextAligned(1, statusLine, 10);
		} else {
			drawSprite(graphics, 285, screenWidth - 15, (screenHeight >> 1) - 3, 0);
		}
		// restore both clips pushed above
		stackTop -= 2;
		int nameShiftY = stack[--stackTop];
		int nameShiftX = stack[--stackTop];
		int nameTranslateY = stack[--stackTop];
		int nameTranslateX = stack[--stackTop];
		int nameClipHeight = screenHeight = stack[stackTop - 1];
		int nameClipWidth = screenWidth = stack[stackTop - 2];
		graphics.translate(-nameTranslateX, -nameTranslateY);
		setClipRect(graphics, 0, 0, nameClipWidth, nameClipHeight);
		offsetX -= nameShiftX;
		offsetY -= nameShiftY;
		stackTop -= 2;
		int infoShiftY = stack[--stackTop];
		int infoShiftX = stack[--stackTop];
		int infoTranslateY = stack[--stackTop];
		int infoTranslateX = stack[--stackTop];
		int infoClipHeight = screenHeight = stack[stackTop - 1];
		int infoClipWidth = screenWidth = stack[stackTop - 2];
		graphics.translate(-infoTranslateX, -infoTranslateY);
		setClipRect(graphics, 0, 0, infoClipWidth, infoClipHeight);
		offsetX -= infoShiftX;
		offsetY -= infoShiftY;
	}

	public static void drawListSlideOut() {
		drawBackground();
		drawBoard(graphics, boardOverflowsCloseUp ? RectLayout.centeredBoardArea : RectLayout.rightBoardArea, false, false, false, boardOverflowsCloseUp ? interpolate(0, RectLayout.rightBoardAreaX - RectLayout.centeredBoardAreaX) : interpolate(RectLayout.centeredBoardAreaX - RectLayout.rightBoardAreaX, 0),
				boardOverflowsCloseUp ? 0 : interpolate(RectLayout.centeredBoardAreaY - RectLayout.rightBoardAreaY, 0), true);
		drawSlotNameLabel(interpolate(0, RectLayout.rightBoardAreaX - RectLayout.centeredBoardAreaX), 0, false);
	}

	public static void drawListSlideIn() {
		drawBackground();
		drawBoard(graphics, boardOverflowsCloseUp ? RectLayout.centeredBoardArea : RectLayout.rightBoardArea, false, false, false, boardOverflowsCloseUp ? interpolate(RectLayout.rightBoardAreaX - RectLayout.centeredBoardAreaX, 0) : interpolate(0, RectLayout.centeredBoardAreaX - RectLayout.rightBoardAreaX),
				boardOverflowsCloseUp ? 0 : interpolate(0, RectLayout.centeredBoardAreaY - RectLayout.rightBoardAreaY), true);
		drawSlotNameLabel(interpolate(RectLayout.rightBoardAreaX - RectLayout.centeredBoardAreaX, 0), 0, false);
	}

	public static void drawNameEntry() {
		showTextWithOptions(null, true, false, false, false);
		drawLabel(RectLayout.panelTitle, labels[getSlotIndex()], 0, 0);
	}

	public static void drawNameConfirm() {
		showTextWithOptions(null, true, false, false, false);
		drawLabel(RectLayout.panelTitle, labels[getSlotIndex()], 0, 0);
	}

	public static void drawEmptyMessage() {
		drawTextField(0, "", 0, true, 0, 0);
	}

	/**
	 * Elapsed clock ticks, capped at the transition length, run through three 256-tick phases:
	 * slide, band, slide. Opening slides the overlay away, grows the band, then slides the message
	 * in. Closing runs the mirror of that. If stateDeadline - stateTimer is below 512, the
	 * later phases are never reached.
	 */
	public static final void drawBandTransition(boolean opening) {
		Graphics gfx = AppTHQplay.graphics;
		int elapsed = clock.elapsedMs - stateTimer;
		int duration = stateDeadline - stateTimer;
		int progress;
		// Each phase's progress is halved to 0..127 before it goes to fixedScale.
		if ((progress = elapsed < duration ? elapsed : duration) < 256) {
			if (opening) {
				drawGameScreen(false, false, 0, 0);
				drawSlotNameLabel(fixedScale(progress >> 1, -screenWidth >> 1), 0, false);
				return;
			}
			drawTextField(0, "", 0, true, fixedScale(progress >> 1, -screenWidth >> 1), 0);
			return;
		}
		if (progress < 512) {
			drawGameScreen(false, false, 0, 0);
			gfx.setColor(16777215);
			int bandSize = opening ? fixedScale(progress - 256 >> 1, RectLayout.messageBandH) : RectLayout.messageBandH - fixedScale(progress - 256 >> 1, RectLayout.messageBandH);
			// The band stays centred on the band area. With bandHeight 40 and bandSize 10, its top
			// is at bandY + 15.
			gfx.fillRect(0, RectLayout.messageBandY + (RectLayout.messageBandH >> 1) - (bandSize >> 1), screenWidth, bandSize);
			return;
		}
		if (opening) {
			drawTextField(0, "", 0, true, fixedScale(progress - 512 >> 1, screenWidth >> 1) - (screenWidth >> 1), 0);
			return;
		}
		drawGameScreen(false, false, 0, 0);
		drawSlotNameLabel(fixedScale(progress - 512 >> 1, screenWidth >> 1) - (screenWidth >> 1), 0, false);
	}

	public static void drawBandOpen() {
		drawBandTransition(true);
	}

	public static void drawBandClose() {
		drawBandTransition(false);
	}

	/**
	 * Builds one '|'-terminated line per rank for partyPlayersSelection + 2 entries, using template
	 * strings[323 + rank]. Token 0 receives the name and token 1 the score. sortedScores and
	 * partyScores need count entries, and labels needs count + 1.
	 */
	public static final String buildRanking() {
		int count;
		boolean[] used = new boolean[count = partyPlayersSelection + 2];
		sortDescending(count);
		numberBuffer.setLength(0);
		for (int rank = 0; rank < count; rank++) {
			int score = sortedScores[rank];
			textBuffer.setLength(0);
			textBuffer.append(score);
			// textBuffer is reused for the template right after this, so the score text is copied
			// out first.
			String scoreText = textBuffer.toString();
			int stringIndex;
			String template;
			if ((stringIndex = 323 + rank) < 0) {
				template = null;
			} else {
				template = strings[stringIndex];
			}
			textBuffer.setLength(0);
			if (template != null) {
				textBuffer.append(template);
			}
			// first not yet used entry with this score supplies the name
			for (int entry = 0; entry < count; entry++) {
				if (partyScores[entry] == sortedScores[rank] && !used[entry]) {
					replaceParam(textBuffer, 0, labels[entry + 1]);
					used[entry] = true;
					break;
				}
			}
			replaceParam(textBuffer, 1, scoreText);
			numberBuffer.append(textBuffer.toString());
			numberBuffer.append('|');
		}
		return numberBuffer.toString();
	}

	/**
	 * The string is stored as one signed length byte followed by each char. readRecords reads
	 * every char as 2 bytes. Only lengths 0 to 127 survive the byte cast. "AB" takes 1 + 4 = 5
	 * bytes.
	 */
	public static int writeString(String text, byte[] data, int offset) {
		byte length = (byte) text.length();
		int position = writeByte(data, offset, length);
		for (byte index = 0; index < length; index++) {
			position = writeChar(data, position, text.charAt(index));
		}
		return position;
	}

	/**
	 * The stream holds seven records, each a string followed by an 8-byte score, then 16 rows of 6
	 * unlock bytes. readRecords must consume in the same order. Seven 2-char labels give 7 * 13 +
	 * 96 = 187 bytes.
	 */
	public static final int writeRecords(byte[] data, int offset) {
		for (int index = 0; index < 7; index++) {
			offset = writeLong(data, writeString(labels[index], data, offset), packedSlots[index]);
		}
		for (int row = 0; row < 16; row++) {
			for (int column = 0; column < 6; column++) {
				offset = writeByte(data, offset, recordTable[row][column]);
			}
		}
		return offset;
	}

	public static final int readRecords(byte[] data, int offset) {
		for (int index = 0; index < 7; index++) {
			textBuffer.setLength(0);
			byte length = readByte(data, offset);
			offset++;
			for (byte position = 0; position < length; position++) {
				char character = readChar(data, offset);
				offset += 2;
				textBuffer.append(character);
			}
			labels[index] = textBuffer.toString();
			packedSlots[index] = readLong(data, offset);
			offset += 8;
		}
		// The working outfit bytes are refreshed from saved slot 0 as soon as all seven pairs are
		// read. The unlock bytes follow in the stream either way.
		loadDefaultSelections();
		for (int row = 0; row < 16; row++) {
			for (int column = 0; column < 6; column++) {
				recordTable[row][column] = readByte(data, offset);
				offset++;
			}
		}
		return offset;
	}

	public static final void resetRecords() {
		for (int index = 0; index < 7; index++) {
			int stringIndex;
			labels[index] = (stringIndex = 252 + index) < 0 ? null : strings[stringIndex];
			packedSlots[index] = 0L;
			for (int part = 0; part < 16; part++) {
				// Default per-record, per-part values come from table 11, column 27 + index.
				setSavedPart(index, part, getDataValue(11, part, 27 + index));
			}
		}
		loadDefaultSelections();
		for (int row = 0; row < 16; row++) {
			// Column 0 of table 11 gives how many of the row's 6 flags start set. A value of 2
			// sets columns 0 and 1 and clears 2 to 5. A value of 6 or more sets all of them, and 0
			// or less sets none.
			int unlockedCount = getDataValue(11, row, 0);
			for (int column = 0; column < 6; column++) {
				if (column < unlockedCount) {
					recordTable[row][column] = 1;
				} else {
					recordTable[row][column] = 0;
				}
			}
		}
	}

	/**
	 * itemIndex < 0 unlocks every row's item for the current stage. Otherwise only the
	 * itemIndex-th row that has an item here is unlocked. The column is 15 + currentStage * 4 +
	 * currentMinigame, so world 1, stage 2 uses column 21. A negative slot means the row has no item
	 * for this stage.
	 */
	public static final void unlockStageItems(int itemIndex) {
		int counter = 0;
		for (int row = 0; row < 16; row++) {
			int itemColumn;
			// counter++ runs only when itemColumn is >= 0 and itemIndex >= 0, so it counts only rows
			// that have an item.
			if ((itemColumn = getDataValue(11, row, 15 + currentStage * 4 + currentMinigame)) >= 0 && (itemIndex < 0 || itemIndex == counter++)) {
				recordTable[row][itemColumn] = 1;
			}
		}
	}

	public static final void applyUnlockAll() {
		if (unlockAllCheatOn) {
			for (int row = 0; row < 16; row++) {
				for (int column = 0; column < 6; column++) {
					recordTable[row][column] = 1;
				}
			}
		}
	}

	public static final void resetBestTimes() {
		recordScores = new int[4];
		for (int index = 0; index < 4; index++) {
			// 0 is the "no record yet" value, as resetRunState clears the bests.
			recordScores[index] = 0;
		}
	}

	/**
	 * Always false.
	 */
	public static boolean hasOnlineMode() {
		return false;
	}

	public static void sendStartEvent() {
		loadGroupsThenRun(16842817, 0);
	}

	public static void refresh() {
		gameCanvas.refresh();
	}

	public static void saveLastSelected() {
		savedLastSelection = getLastSelected();
	}

	public static void loadLastSelected() {
		setLastSelected(savedLastSelection);
	}

	/**
	 * Trial mode reports nothing as locked. With itemIndex >= 0, the item is locked unless that
	 * counted item's flag is 1. With itemIndex < 0, the stage is locked while fewer than 3 of its
	 * items are unlocked, so a stage with fewer than 3 item rows always reports locked.
	 */
	public static final boolean isStageItemLocked(int itemIndex) {
		if (paused2) {
			return false;
		}
		int counter = 0;
		int unlockedCount = 0;
		for (int row = 0; row < 16; row++) {
			int slot;
			if ((slot = getDataValue(11, row, 15 + currentStage * 4 + currentMinigame)) >= 0) {
				if (recordTable[row][slot] == 1 && (itemIndex < 0 || itemIndex == counter)) {
					if (itemIndex >= 0) {
						return false;
					}
					unlockedCount++;
				}
				// counter advances for every row that has an item here, unlocked or not, so item
				// numbers match unlockStageItems.
				counter++;
			}
		}
		if (itemIndex >= 0) {
			return true;
		}
		if (unlockedCount < 3) {
			return true;
		}
		return false;
	}

  /**
   * Draws the soft-key bar. A transition first paints the background: the animated frame when
   * muted, plain white otherwise. Every draw state pushed inside must be popped before the final
   * setClipRect, or screen size, translation and offsets stay shifted.
   */
  public static final void drawSoftKeys(String title, boolean isTransition, boolean isButtonPressed, boolean isButton3Pressed) {
    if (isTransition) {
      if (menuSceneryOn) {
        int phase = 0;
        if (!isPaused()) {
          // Triangle wave over 0..999. frameCounter 600 gives 1200, which folds to 1999 - 1200 = 799.
          // While paused the frame stays at 0.
          phase = (frameCounter << 1) % 2000;
          if (phase > 999) {
            phase = 1999 - phase;
          }
        }
        drawFrame(phase, true, false, false);
      } else {
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
      }
    }
    // Only pages 34, 24 and 40 get a vertical focus. It is the larger of header height and
    // orientation width, less panelOffset. With header 40, width 30 and panelOffset 10 it is 30;
    // on other pages it is 0.
    int focusY = currentScreenId == 34 || currentScreenId == 24 || currentScreenId == 40
        ? (RectLayout.titleBandY + RectLayout.titleBandH > (isShortScreen ? RectLayout.rect47Y : RectLayout.panelFrameY)
            ? RectLayout.titleBandY + RectLayout.titleBandH
            : (isShortScreen ? RectLayout.rect47Y : RectLayout.panelFrameY)) - RectLayout.panelFrameY
        : 0;
    // Same button-state selection as the drawSprite call at the end, so frame and clip match.
    drawPackedFrame(
        isButtonPressed ? (isButton3Pressed ? RectLayout.leftPanelFrame : RectLayout.rightPanelFrame) : RectLayout.panelFrame,
        focusY);
    if (!isButtonPressed) {
      drawLabel(RectLayout.panelTitle, title, 0, 0);
    }

    int screen = currentScreenId;
    String leftLabel;
    String rightLabel;
    if (!RectLayout.swapped || isPaused()) {
      applyClipState(RectLayout.softKeyBar);
      applyClipState(RectLayout.softKeyLabelArea);
      int state = getScreenValue(getLastSelected());
      leftLabel = getLeftKeyLabel();
      // States whose top four bits are 2 or 1 swap the left label for strings[57].
      if ((state & 0xF0000000) == 536870912
          || (state & 0xF0000000) == 268435456) {
        leftLabel = strings[57];
      }
      rightLabel = getRightKeyLabel();
      drawTextAligned(1, leftLabel, 6);
      if (screen == 99 || (screen == 157 && !partyMode)) {
        drawSprite(
            graphics,
            285,
            screenWidth - 15,
            (screenHeight >> 1) - 3,
            0);
      } else {
        drawTextAligned(1, rightLabel, 10);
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
      long rect = RectLayout.screenRect;
      // rect packs four 16-bit fields: height in bits 0-15, width in 16-31, y in 32-47 and x in
      // 48-63. Each is masked with 65535, so it reads as unsigned.
      int rectHeight = (int) rect & 65535;
      int rectWidth = (int) (rect >> 16) & 65535;
      int rectY = (int) (rect >> 32) & 65535;
      int rectX = (int) (rect >> 48) & 65535;
      pushDrawState(0 + (rectX - offsetX),
          0 + (rectY - offsetY), rectWidth,
          rectHeight, rectX - offsetX, rectY - offsetY);
      rightLabel = getRightKeyLabel();
      if (screen == 99) {
        drawSprite(
            graphics,
            285,
            screenWidth - 15,
            (RectLayout.topBarH >> 1) - 3,
            0);
      } else {
        drawTextAligned(1, rightLabel, 24);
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
      rect = RectLayout.screenRect;
      rectHeight = (int) rect & 65535;
      rectWidth = (int) (rect >> 16) & 65535;
      rectY = (int) (rect >> 32) & 65535;
      rectX = (int) (rect >> 48) & 65535;
      // Same rectangle as the first push, but the second argument is two pixels larger.
      pushDrawState(0 + (rectX - offsetX),
          (rectY - offsetY) + 2, rectWidth,
          rectHeight, rectX - offsetX, rectY - offsetY);
      int state = getScreenValue(getLastSelected());
      if ((state & 0xF0000000) != 536870912
          && (state & 0xF0000000) != 268435456) {
        leftLabel = getLeftKeyLabel();
      } else {
        leftLabel = strings[57];
      }
      drawTextAligned(1, leftLabel, 40);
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
    drawSprite(isButtonPressed
        ? (isButton3Pressed ? RectLayout.leftPanelTextArea : RectLayout.rightPanelTextArea) : RectLayout.panelTextArea,
        isButtonPressed ? (isButton3Pressed ? RectLayout.leftPanelUpArrow : RectLayout.rightPanelUpArrow)
            : RectLayout.panelUpArrow,
        isButtonPressed ? (isButton3Pressed ? RectLayout.leftPanelDownArrow : RectLayout.rightPanelDownArrow)
            : RectLayout.panelDownArrow,
        focusY);
  }
  /**
   * Builds a menu summary string (available slot names).
   * @param selectedIndex index of the selected item
   * @param showAll whether to show all items
   * @return the formatted string
   */
  public static String buildMenuText(int selectedIndex, boolean showAll) {
    // Walks all 16 entries in table 11, in column 15 + currentStage * 4 + currentMinigame. A negative value
    // means the entry is absent and it is not counted.
    int count = 0;
    for (int entry = 0; entry < 16; entry++) {
      int itemColumn =
          getDataValue(
              11, entry, 15 + currentStage * 4 + currentMinigame);
      if (itemColumn < 0) {
        continue;
      }
      // With showAll, only entries whose recordTable cell is 0 are listed. Without it, every present
      // entry counts, and only the selectedIndex-th one is returned.
      if (!showAll || recordTable[entry][itemColumn] == 0) {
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
        midlet.getAppProperty("Enable-Cheats");
    cheatsEnabled =
        cheats != null && "TRUE".equals(cheats.trim());
  }
  /**
   * Handle cheat codes.
   * If allowed, applies effects based on the code.
   * @param code numeric cheat code
   */
  public static void handleCheatCode(int code) {
    // Every code is ignored unless cheats were enabled from the descriptor.
    if (!cheatsEnabled) {
      return;
    }
    int screen = currentScreenId;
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
        unlockAllCheatOn = !unlockAllCheatOn;
        break;
      case 13107:
        if (screen == 157) {
          // Fills only the current page's row.
          for (int i = 0; i < 5; i++) {
            boardState[currentMinigame][i] = 2;
          }
          introSeen = 1;
          doneFlags[currentMinigame] = 1;
          unlockStageItems(-1);
          setPendingAction(72);
        }
        rightPressed = true;
        return;
      case 25700:
        coinBalance += 5000;
        break;
      case 30583:
        if (screen == 99) {
          invincibleCheatOn = !invincibleCheatOn;
        }
        rightPressed = true;
        return;
      case 30995:
        toggleBuffer();
        break;
      case 33830:
        if (screen == 99 && challengeNumber != 0) {
          int goalType = getNextItemIndex();
          if (goalType == 2
              || goalType == 3
              || (currentMinigame == 1 && goalType > 3)) {
            timedGoalMet = true;
          }
          score = challengeGoal;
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
    levelIntroRunning = now < 2000;
    // Every 128 ticks a tick is scheduled, unless sceneryStage is 2. In that case the tick falls
    // through to the 32-tick branch, since the branches are exclusive.
    if ((frameCounter & 127) == 0 && sceneryStage != 2) {
      Command.spawnBubbles(3);
    } else if ((frameCounter & 31) == 0) {
      // Random x in the middle half of the screen, scaled by 49152 / 16 = 3072. With width 240 and
      // offset 40: (60 + 40) * 49152 / 16 = 307200. Needs screenWidth of at least 2, or the modulo
      // divides by zero.
      int worldX =
        ((screenWidth >> 2)
            + Math.abs(Stopwatch.nextRandom())
                % (screenWidth >> 1))
            * 49152
        / 16;
      // Needs lowerBandHeight of at least 4, or lowerBandHeight >> 2 is zero and the modulo throws.
      int worldY =
        (lowerBandTop
            + Math.abs(Stopwatch.nextRandom())
                % (lowerBandHeight >> 2))
            * 49152
        / 16;
      Command.spawnSunBeam(worldX, worldY, 256);
    } else if ((frameCounter & 3) == 0) {
      Command.spawnRays(sceneryStage == 0 ? 6 : 2);
    }
    // Delta must be taken before lastAdvanceTime is overwritten below. Slots are advanced from the last
    // one down.
    int delta = now - Command.lastAdvanceTime;
    int slotIndex = Command.count;
    while (--slotIndex >= 0) {
      Command.slots[slotIndex].advance(delta);
    }
    Command.lastAdvanceTime = now;
    boolean roundEnded = isSpecialText();
    if (!levelIntroRunning) {
      // pendingTextTime is not moved here, so once 2600 ms pass this fires every frame.
      if (now - pendingTextTime > 2600 || roundEnded) {
        levelTime++;
        // Reads as (!partyMode && challengeNumber != 0) || levelTime != 1. In replay or free mode, the
        // first bonus point shows strings[142] instead of updating the page.
        if (!partyMode && challengeNumber != 0 || levelTime != 1) {
          switch (currentMinigame) {
            case 0:
              updateUnits(roundEnded);
              break;
            case 1:
              updateGame(roundEnded);
              break;
            case 2:
              updateThrowingGame(roundEnded);
              break;
            case 3:
              updateMotion(roundEnded);
              break;
          }
        } else {
          setPendingText(strings[142]);
        }
      }
      int goalType = challengeGoalType;
      // Stop once the strings[24] alert is already pending, so it is not raised again.
      if (scoreText != null
          && scoreText.equals(strings[24])) {
        return;
      }
      // If time remains, the round has ended, or goalType is not 2, 3 or special, the alert is
      // shown only when goalType >= 0, score >= challengeGoal and goalType is outside 2..3.
      // Otherwise a special goalType below challengeGoal shows strings[23]; others set timedGoalMet.
      if (getRemainingTime() > 0 || roundEnded
          || (goalType != 2 && goalType != 3 && !isSpecialStage(goalType))) {
        if (goalType < 0 || score < challengeGoal) {
          return;
        }
        if (goalType >= 2 && goalType <= 3) {
          return;
        }
      } else {
        if (isSpecialStage(goalType)
            && score < challengeGoal) {
          setPendingText(strings[23]);
          return;
        }
        timedGoalMet = true;
      }
      setPendingText(strings[24]);
    }
  }
  /**
   * Starts gameplay.
   */
  public static void startLevel() {
    // Stopwatch starts before the stage loads, so loading time counts as elapsed.
    levelClock.start();
    playState = 1;
    Command.ensureInit();
    initLevel();
    drawFrameWithFlags(false, false);
    actionQueued = false;
  }
  /**
   * Pause the game loop.
   */
  public static void pauseLevel() {
    levelClock.pause();
    playState = 2;
    // Remembers the tick at which play paused.
    pausedAtFrame = frameCounter;
    // Queues a pause of every playing channel.
    queueStopAllSounds();
  }
  /**
   * Restarts the current stage and clears the timers.
   */
  public static void restartLevel() {
    // Unlike startLevel, this skips Command.ensureInit and drawFrameWithFlags.
    levelClock.start();
    playState = 1;
    initLevel();
    pausedAtFrame = 0;
    startTime = 0L;
    keysPressedSinceTick = 0L;
    frameNano = 0L;
  }
  /**
   * Stops gameplay.
   */
  public static void exitToMenu() {
    levelClock.reset();
    playState = 0;
    // Drops every scheduled command slot without advancing them.
    Command.count = 0;
    if (!actionQueued) {
      drawFrame(false);
    }
    actionQueued = false;
    actionDone = true;
    pausedAtFrame = 0;
    levelIntroRunning = false;
    // Game sounds stop at once, and commands queued before this are dropped.
    silenceAllSounds();
  }
  /**
   * @return true if the loaded flag is set; false if clear
   */
  public static boolean isFlagSet() { return careerInProgress; }
  /**
   * Toggles a game/UI setting.
   */
  public static void toggleOption() {
    // Sets the flag from paused2 rather than inverting careerInProgress.
    careerInProgress = !paused2;
    resetState();
    setMenuTheme((byte)currentStage);
  }
  /**
   * Resets the state for a new game from the first page.
   */
  public static void resetToMenus() {
    // Slot state is cleared only when not already muted. The scene is rebuilt only on first entry
    // or after a level change.
    if (!menuSceneryOn) {
      resetState();
    }
    menuSceneryOn = true;
    partyMode = false;
    currentMinigame = 0;
    if (!levelFailed || showIntro) {
      levelFailed = true;
      setMenuTheme((byte)0);
      drawFrame(false);
    }
    partyScores = null;
    sortedScores = null;
    clearKeyEdges();
    levelFailed = true;
    showIntro = false;
  }
  /**
   * Starts replay playback.
   */
  public static void startReplay() { partyMode = true; partyOutfitIndex = 0; partyTurnIndex = 0; partyRoundIndex = 0; }
  /**
   * @return true if replay is active; otherwise false
   */
  public static boolean isReplaying() { return partyMode; }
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
  public static int getStageOptionCount() { return 3; }
  /**
   * @return the integer value
   */
  public static int getMinigameOptionCount() { return 4; }
  /**
   * @return the integer value
   */
  public static int getPlayersOptionCount() { return 5; }
  /**
   * @return the integer value
   */
  public static int getRoundsOptionCount() { return 5; }
  /**
   * @return the integer value
   */
  public static int getPartyLevelOptionCount() { return 3; }
  /**
   * @return the integer value
   */
  public static int getBoardRowCount() { return 4; }
  /**
   * @return the integer value
   */
  public static int getPartyTypeOptionCount() { return 2; }


  /**
   * Returns a description line from the strings table.
   * @param index index of the resource
   * @return the text, or null if unavailable
   */
  public static String getDescriptionText(int index) {
    // Closed stages all map to strings[152]. index must keep 259 + index below 351, the table
    // length.
    int stringIndex = isStageOpen(index) ? 259 + index : 152;
    return stringIndex < 0 ? null : strings[stringIndex];
  }
  /**
   * Returns a label string for the specified id.
   * @param id item id
   * @return the readable label
   */
  public static String getLabelText(int id) {
    // The stringIndex < 0 guard only catches negative ids. Ids past the end of the 351-entry table throw.
    int stringIndex = 134 + id;
    return stringIndex < 0 ? null : strings[stringIndex];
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
    int stringIndex = 243 + id;
    return stringIndex < 0 ? null : strings[stringIndex];
  }
  /**
   * Returns a title/header string for a section.
   * @param id item id
   * @return the text, or null if unavailable
   */
  public static String getTitleText(int id) {
    int stringIndex = 246 + id;
    return stringIndex < 0 ? null : strings[stringIndex];
  }
  /**
   * Returns a hint string for the mode.
   * @param id item id
   * @return the text, or null if unavailable
   */
  public static String getHintText(int id) {
    int stringIndex = 250 + id;
    return stringIndex < 0 ? null : strings[stringIndex];
  }
  /**
   * Saves the players option (partyPlayersSelection).
   */
  public static void backupPlayersChoice() { savedPlayerCountChoice = (byte)partyPlayersSelection; }
  /**
   * Saves the chosen minigame (currentMinigame).
   */
  public static void backupMinigameChoice() { savedMinigameChoice = (byte)currentMinigame; }
  /**
   * Saves the rounds option (partyRoundsSelection).
   */
  public static void backupRoundsChoice() { savedRoundCountChoice = (byte)partyRoundsSelection; }
  /**
   * Saves the party level option (partyLevel).
   */
  public static void backupPartyLevelChoice() { savedLevelChoice = (byte)partyLevel; }
  /**
   * Restores the saved players option.
   */
  public static void restorePlayersChoice() { partyPlayersSelection = savedPlayerCountChoice; }
  /**
   * Restores the saved minigame.
   */
  public static void restoreMinigameChoice() { currentMinigame = savedMinigameChoice; }
  /**
   * Restores the saved rounds option.
   */
  public static void restoreRoundsChoice() { partyRoundsSelection = savedRoundCountChoice; }
  /**
   * Restores the saved party level option.
   */
  public static void restorePartyLevelChoice() { partyLevel = savedLevelChoice; }
  /**
   * @return true if the special state is active; otherwise false
   */
  public static boolean hasSpecialState() { return isRoundsParty(); }
  /**
   * Rebuilds the menu layout while the flag is set.
   */
  public static void refreshCheats() { if (paused2) { laneSwitching = true; buildMenuLayout(); laneSwitching = false; } }
  /**
   * @return true if timer active is active; otherwise false
   */
  public static final boolean isRoundsParty() { return partyTypeSelection != 0; }
  /**
   * @return true if free mode is active; otherwise false
   */
  public static boolean isFreeMode() { return challengeNumber == 0; }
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
  public static boolean isFinalStage() { return currentStage == 3; }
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
    if (score > bestScores[currentMinigame]) { bestScores[currentMinigame] = score; return true; }
    return false;
  }
  /**
   * Returns current replay step index.
   * @return the integer value
   */
  public static final int getReplayIndex() { return partyMode ? partyTurnIndex + 1 : 0; }
  /**
   * Returns current score value.
   * @return the integer value
   */
  public static final int getCurrentScore() { return challengeNumber == 0 || partyMode ? score : 0; }
  /**
   * Starts a new round.
   */
  public static void startRound() {
    newItemsUnlocked = false;
    int roundScore = getCurrentScore();
    if (!partyMode) {
      targetCoins = coinBalance + roundScore;
      // Never below 1: a score of 30 gives 1, a score of 100 gives 5.
      coinCountStep = Math.max(1, roundScore / 20);
      goalMet = isLevelUnlocked(getNextItemIndex());
      if (goalMet) {
        // First empty slot 1 or 2 maps to level 0, and 3 or 4 to level 1. Slot 0 gives -1 and a
        // full row gives -1 as well; both become level 2.
        int level = (findEmptySlot() - 1) >> 1;
        if (level < 0) { level = 2; }
        newItemsUnlocked = isStageItemLocked(level);
        if (newItemsUnlocked) { unlockStageItems(level); }
      }
      if (goalMet) {
        // A marked cell must exist on the current page; -1 would index out of range.
        boardState[currentMinigame][findMarkedSlot()] = 2;
        return;
      }
    } else {
      int playerIndex = getReplayIndex() - 1;
      // Replay adds the score to the current step's entry.
      partyScores[playerIndex] += roundScore;
    }
  }
  /**
   * @return true if row limit reached is active; otherwise false
   */
  public static boolean hasReachedRowLimit() { return partyTurnIndex + 1 >= partyPlayersSelection + 2; }
  /**
   * @return true if column limit reached is active; otherwise false
   */
  public static boolean hasReachedColLimit() { return partyRoundIndex + 1 >= partyRoundsSelection + 2; }
  /**
   * @return true if last page is active; otherwise false
   */
  public static boolean isLastPage() { return currentMinigame >= 3; }
  /**
   * Resets the row index.
   */
  public static void resetRowPos() { partyTurnIndex = 0; }
  /**
   * Resets the column index.
   */
  public static void resetColPos() { partyRoundIndex = 0; }
  /**
   * Resets the page index.
   */
  public static void resetPage() { currentMinigame = 0; }
  /**
   * Increment row index.
   */
  public static void incrementRowPos() { partyTurnIndex++; }
  /**
   * Increment column index.
   */
  public static void incrementColPos() { partyRoundIndex++; }
  /**
   * Moves to the next page, wrapping after the fourth.
   */
  public static void nextPage() { currentMinigame = (currentMinigame + 1) % 4; }
  /**
   * Advances the stage and marks it as seen.
   */
  public static void advanceStage() {
    // The flag index is clamped to 2, so stages 2 and up share one flag. The flag is read before
    // it is set, so outroDone is true only on first arrival, and only below stage 3.
    currentStage++;
    int stage;
    outroDone = flagBytes[(2 < (stage = currentStage) ? 2 : stage)] == 0 && currentStage < 3;
    flagBytes[(2 < (stage = currentStage) ? 2 : stage)] = 1;
  }
  /**
   * Resets game state to defaults.
   */
  public static void resetBoard() { clearBoard(); careerInProgress = false; }
  /**
   * Clears the board and the done flags.
   */
  public static final void clearBoard() {
    int i = 0;
    // Clearing the board also zeroes coinBalance.
    coinBalance = 0;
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
  public static boolean isCurrentRowFilled() { return isRowFilled(currentMinigame); }
  /**
   * @return true if can advance row is active; otherwise false
   */
  public static boolean canAdvanceRow() {
    // A row with no empty cell costs 0, so this passes whenever the row is not fully filled.
    return coinBalance >= findEmptySlotCost() && !isRowFilled(currentMinigame);
  }
  /**
   * Returns the cost of the first empty slot on the current page.
   * @return the integer value
   */
  public static final int findEmptySlotCost() {
    for (int i = 0; i < 5; i++) {
      if (boardState[currentMinigame][i] == 0) {
        // Cost comes from table 12, indexed by slot and stage.
        return getDataValue(12, i, 0 + currentStage);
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
      if (boardState[currentMinigame][i] == 0) {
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
      if (boardState[currentMinigame][i] == 1) { return i; }
    }
    return -1;
  }
  /**
   * Finds the first unfilled slot index.
   * @return the integer value
   */
  public static final int findUnfilledSlot() {
    for (int i = 0; i < 5; i++) {
      if (boardState[currentMinigame][i] != 2) { return i; }
    }
    return -1;
  }
  /**
   * Places a marker on the first empty board cell.
   */
  public static void placeMarker() {
    // Cost is taken before marking, since afterward the first empty slot moves on. The row must
    // have an empty cell, or index -1 throws.
    targetCoins = coinBalance - findEmptySlotCost();
    boardState[currentMinigame][findEmptySlot()] = 1;
    queueEffectPlay(15, 100);
  }

    
   




    
    

   



    

    public static final int getNextItemIndex()
    {
        if (AppTHQplay.challengeNumber != 0 && !AppTHQplay.partyMode)
        {
            // Five slots per stage, so stage 2 with marked slot 3 reads entry 13.
            int entryIndex = currentStage * 5 + findMarkedSlot();
            return getDataValue(9, AppTHQplay.currentMinigame, 0 + entryIndex);
        }
        return -1;
    }

    public static void updateLevelStats()
    {
        AppTHQplay.challengeNumber = (byte) (findMarkedSlot() + 1);
        int itemIndex = getNextItemIndex();
        // Entries come three per index and are picked by stage, so stage is expected below 3;
        // index 2 at stage 1 reads entry 7. A -1 from getNextItemIndex makes the offset stage - 3.
        AppTHQplay.challengeGoal = getDataValue(8, AppTHQplay.currentMinigame, 0 + itemIndex * 3 + currentStage);
        AppTHQplay.timeLimitMs = AppTHQplay.challengeGoal * 1000;
        // Above index 3 the table value packs two numbers as high * 1000 + low, so 12345 gives
        // challengeGoal 12 and challengeGoalExtra 345. timeLimitMs was already set from the whole packed
        // value, 12345000, and becomes 345000 only when currentMinigame is 1, the same case
        // isSpecialStage reports.
        if (itemIndex > 3)
        {
            AppTHQplay.challengeGoalExtra = AppTHQplay.challengeGoal % 1000;
            AppTHQplay.challengeGoal = AppTHQplay.challengeGoal / 1000;
            if (AppTHQplay.currentMinigame == 1)
                AppTHQplay.timeLimitMs = AppTHQplay.challengeGoalExtra * 1000;
        }
    }

    public static void resetStage()
    {
        Command.clearAll();
        drawFrame(false);
        // Puts layerScrollPosition on the current row's centre, inside the effect window updateScene checks
        // for screen 157.
        AppTHQplay.layerScrollPosition = AppTHQplay.currentMinigame * 333;
    }

    public static final boolean isLevelUnlocked(int level)
    {
        // Negative levels are never unlocked. Levels 2 and 3 follow timedGoalMet alone, and the
        // rest need a score of at least challengeGoal.
        if (level >= 0)
        {
            if (level == 2 || level == 3)
                return timedGoalMet;
            if (AppTHQplay.score >= AppTHQplay.challengeGoal)
                return true;
        }
        return false;
    }

    public static void resetSceneUnlessParty()
    {
        // In partyMode mode the scene is kept and only pausedAtFrame is reset.
        if (!AppTHQplay.partyMode)
        {
            Command.clearAll();
            drawFrame(false);
        }
        AppTHQplay.pausedAtFrame = 0;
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
        return isStageOpen(currentStage);
    }

    public static boolean consumeTutorialFlag()
    {
        // One-shot: returns true only while tutorialSeen is still 0, then sets it to 1.
        boolean wasUnseen = AppTHQplay.tutorialSeen == 0;
        AppTHQplay.tutorialSeen = 1;
        return wasUnseen;
    }

    public static boolean consumeIntroFlag()
    {
        // One-shot on introSeen, the same way as consumeTutorialFlag.
        boolean wasUnseen = AppTHQplay.introSeen == 0;
        AppTHQplay.introSeen = 1;
        return wasUnseen;
    }

    public static boolean isStageUnplayed()
    {
        if (AppTHQplay.doneFlags[AppTHQplay.currentMinigame] == 0)
            return true;
        return false;
    }

    public static boolean hasMarkedCell()
    {
        // Only the first five entries of the current boardState row are checked, so the row needs
        // at least five entries unless a 1 turns up earlier.
        for (int i = 0; i < 5; i++)
        {
            if (AppTHQplay.boardState[AppTHQplay.currentMinigame][i] == 1)
                return true;
        }

        return false;
    }

    public static void markStageDone()
    {
        AppTHQplay.doneFlags[AppTHQplay.currentMinigame] = 1;
    }

    public static void clearChallenge()
    {
        AppTHQplay.challengeNumber = 0;
    }

    public static void initTracking()
    {
        // Six entries cover the largest playerCount that findMatchingSlot compares.
        AppTHQplay.partyScores = new int[6];
        AppTHQplay.sortedScores = new int[6];
        for (int i = 0; i < 6; i++)
        {
            AppTHQplay.partyScores[i] = 0;
            AppTHQplay.sortedScores[i] = 0;
        }

        setMenuTheme((byte) AppTHQplay.partyLevel);
        drawFrame(false);
    }

    public static boolean consumeSelectPress()
    {
        if (AppTHQplay.partyMode)
        {
            boolean timerActive = isRoundsParty();
            // The condition reduces to a running timer with partyRoundIndex nonzero. In partyMode mode
            // every other state returns true on each call.
            if (timerActive && (!timerActive || AppTHQplay.partyRoundIndex != 0))
                return false;
            return true;
        }
        // Outside partyMode mode only the first call per currentMinigame returns true; later calls return
        // false while minigameVisited stays set.
        boolean justTapped = !AppTHQplay.minigameVisited[AppTHQplay.currentMinigame];
        AppTHQplay.minigameVisited[AppTHQplay.currentMinigame] = true;
        return justTapped;
    }

    public static void restartStage()
    {
        Command.clearAll();
        // pausedAtFrame restarts from the current frameCounter, and layerScrollPosition is re-centred on the current
        // row, the same as in resetStage.
        AppTHQplay.pausedAtFrame = AppTHQplay.frameCounter;
        AppTHQplay.layerScrollPosition = AppTHQplay.currentMinigame * 333;
        drawFrameWithFlags(false, true);
    }

    public static void resetCounter()
    {
        AppTHQplay.pausedAtFrame = AppTHQplay.frameCounter;
    }

    public static void clearCounter()
    {
        AppTHQplay.pausedAtFrame = 0;
    }

    public static final int findMatchingSlot()
    {
        // initTracking gives partyScores and sortedScores six entries, so partyPlayersSelection must stay at most
        // 4.
        int playerCount = AppTHQplay.partyPlayersSelection + 2;
        sortDescending(playerCount);
        boolean tied = true;
        for (int i = 0; i < playerCount - 1; i++)
            if (partyScores[i] != partyScores[i + 1])
                tied = false;

        if (sortedScores[0] == sortedScores[1])
            tied = true;
        // Returns -1 when all compared partyScores are equal or the first two sortedScores tie.
        // Otherwise it returns the 1-based position of the first partyScores entry equal to
        // sortedScores[0], or -1 if there is none.
        if (tied)
            return -1;
        for (int i = 0; i < playerCount; i++)
            if (partyScores[i] == sortedScores[0])
                return i + 1;

        return -1;
    }

    public static boolean isPlatformReady()
    {
        return TextScroller.hasTextBelow();
    }

    public static void endStage()
    {
        resetState();
        setMenuTheme((byte) currentStage);
    }

    public static void flushPending()
    {
        resetState();
    }

    /**
     * Sends event 73 only on a net press in the bit-8 direction; handleDownPress mirrors
     * this for bit 2.
     */
    public final void handleUpPress()
    {
        updateFrame();
        int pressedMask = pressedDirectionMask(false);
        int direction = 0;
        // Bit 2 counts one way and bit 8 the other, so pressing both cancels out and no event
        // is sent.
        if ((pressedMask & 2) != 0)
            direction++;
        if ((pressedMask & 8) != 0)
            direction--;
        if (direction < 0)
            handleKeyInput(73);
    }

    public final void handleDownPress()
    {
        updateFrame();
        int pressedMask = pressedDirectionMask(false);
        int direction = 0;
        if ((pressedMask & 2) != 0)
            direction++;
        if ((pressedMask & 8) != 0)
            direction--;
        if (direction > 0)
            handleKeyInput(73);
    }

    public static void updateFrame()
    {
        // Periods are tested largest first, so each tick schedules at most one command. Every
        // 128th tick takes the first branch, unless sceneryStage is 2, in which case it falls to
        // the 32-tick branch. Other multiples of 32 take the second branch and remaining multiples
        // of 4 the third. screenWidth must be at least 2 and lowerBandHeight at least 4, or the modulus
        // divides by zero.
        if ((AppTHQplay.frameCounter & 127) == 0 && AppTHQplay.sceneryStage != 2)
            Command.spawnBubbles(3);
        else if ((AppTHQplay.frameCounter & 31) == 0)
            Command.spawnSunBeam((screenWidth / 4 + Math.abs(Stopwatch.nextRandom()) % (screenWidth / 2)) * 0xc000 / 16, (AppTHQplay.lowerBandTop + Math.abs(Stopwatch.nextRandom()) % (lowerBandHeight / 4)) * 0xc000 / 16, 256);
        else if ((AppTHQplay.frameCounter & 3) == 0)
            Command.spawnRays(AppTHQplay.sceneryStage != 0 ? 2 : 6);
        // Elapsed time since the previous pass is fed to every command slot and then stored, so a
        // second call within the same millisecond advances them by 0.
        int now = clock.elapsedMs;
        int elapsed = now - Command.lastAdvanceTime;
        for (int k = Command.count; --k >= 0;)
            Command.slots[k].advance(elapsed);

        Command.lastAdvanceTime = now;
        if (isInputBlocked())
        {
            // Each 70-tick cycle plays sound 16 at tick 0, spawns ten particles at tick 5 and
            // plays sound 17 at tick 30; other ticks do nothing. This cycle runs only while
            // isInputBlocked is true.
            if (AppTHQplay.frameCounter % 70 == 0)
            {
                queueEffectPlay(16, 100);
                return;
            }
            if (AppTHQplay.frameCounter % 70 == 5)
            {
                // ten particles, each starting at the left or right screen edge
                for (int minStartY = screenHeight / 2, yRange = screenHeight / 4, minEndX = screenWidth / 4, endXRange = screenWidth / 2, ball = 9; ball >= 0; ball--)
                {
                    int startX = Math.abs(Stopwatch.nextRandom()) % 100 >= 50 ? screenWidth : screenWidth - screenWidth;
                    int startY = minStartY + Math.abs(Stopwatch.nextRandom()) % yRange;
                    int endX = minEndX + Math.abs(Stopwatch.nextRandom()) % endXRange;
                    int endY = Math.abs(Stopwatch.nextRandom()) % yRange;
                    // Palette.colors must hold at least four entries.
                    int color = Palette.colors[Math.abs(Stopwatch.nextRandom()) % 4];
                    // Values are multiplied by 0xc000 before dividing by 16, which is 3072 per
                    // unit: 100 becomes 307200. Inputs above 43690 overflow int before the divide.
                    Command.spawnBall(startX * 0xc000 / 16, startY * 0xc000 / 16, endX * 0xc000 / 16, endY * 0xc000 / 16, color, 0);
                }

                return;
            }
            if (AppTHQplay.frameCounter % 70 == 30)
                queueEffectPlay(17, 100);
        }
    }

    public final void updateEffects()
    {
        updateFrame();
        // This is the same 70-tick cycle as updateFrame, but without the isInputBlocked gate.
        if (AppTHQplay.frameCounter % 70 == 0)
        {
            queueEffectPlay(16, 100);
            return;
        }
        if (AppTHQplay.frameCounter % 70 == 5)
        {
            for (int minStartY = screenHeight / 2, yRange = screenHeight / 4, minEndX = screenWidth / 4, endXRange = screenWidth / 2, ball = 9; ball >= 0; ball--)
            {
                int startX = Math.abs(Stopwatch.nextRandom()) % 100 >= 50 ? screenWidth : screenWidth - screenWidth;
                int startY = minStartY + Math.abs(Stopwatch.nextRandom()) % yRange;
                int endX = minEndX + Math.abs(Stopwatch.nextRandom()) % endXRange;
                int endY = Math.abs(Stopwatch.nextRandom()) % yRange;
                int color = Palette.colors[Math.abs(Stopwatch.nextRandom()) % 4];
                Command.spawnBall(startX * 0xc000 / 16, startY * 0xc000 / 16, endX * 0xc000 / 16, endY * 0xc000 / 16, color, 0);
            }

            return;
        }
        if (AppTHQplay.frameCounter % 70 == 30)
            queueEffectPlay(17, 100);
    }

    public static void updateAndRender()
    {
        updateScene();
    }

    public final void handleSelectKey()
    {
        // updateScene runs first and may move the selection, so getActionAt sees the option
        // after this frame's move.
        updateScene();
        int direction = horizontalDirection(pressedDirection());
        if (direction != 0)
        {
            int action = getActionAt(getLastSelected());
            if (action == 34 || action == 35)
            {
                if (action == 34)
                {
                    // Wrapping into 0..4 holds only for one-step moves: below 0 becomes 4 and 5
                    // becomes 0. getMusicVolume() of 0 with direction of 1 selects slot 4.
                    int volume = getMusicVolume() - direction;
                    if (volume >= 5)
                        volume = 0;
                    if (volume < 0)
                        volume = 4;
                    setMusicVolume(volume);
                } else
                if (action == 35)
                {
                    int volume = getEffectsVolume() - direction;
                    if (volume >= 5)
                        volume = 0;
                    if (volume < 0)
                        volume = 4;
                    setEffectsVolume(volume);
                }
                handleKeyInput(76);
                startTime = 0L;
                requestRedraw(false);
            }
        }
    }

    public static void updateScene()
    {
        int pressedMask = pressedDirection();
        int step = 0;
        if ((pressedMask & 2) != 0)
            step++;
        if ((pressedMask & 8) != 0)
            step--;
        if (step != 0)
        {
            int currentValue = 0;
            int optionCount = 0;
            switch (currentScreenId)
            {
            default:
                optionCount = getListActionCount();
                break;

            case 32: // ' '
                optionCount = getCategoryLimit();
                break;

            case 50: // '2'
                optionCount = getOptionCount();
                break;

            case 57: // '9'
                optionCount = getStageOptionCount();
                break;

            case 63: // '?'
                optionCount = getPartyTypeOptionCount();
                break;

            case 156:
                optionCount = getPlayersOptionCount();
                break;

            case 157:
                optionCount = getBoardRowCount();
                break;

            case 164:
                optionCount = getRoundsOptionCount();
                break;

            case 165:
                optionCount = getPartyLevelOptionCount();
                break;

            case 183:
                optionCount = getMinigameOptionCount();
                break;

            case 148: // '\224'
                optionCount = languageOptionCount();
                break;
            }
            switch (currentScreenId)
            {
            default:
                currentValue = getLastSelected();
                break;

            case 32: // ' '
                currentValue = AppTHQplay.outfitCategorySelection;
                break;

            case 50: // '2'
                currentValue = AppTHQplay.outfitOptionSelection;
                break;

            case 57: // '9'
                currentValue = AppTHQplay.currentStage;
                break;

            case 63: // '?'
                currentValue = AppTHQplay.partyTypeSelection;
                break;

            case 156:
                currentValue = AppTHQplay.partyPlayersSelection;
                break;

            case 157:
                currentValue = AppTHQplay.currentMinigame;
                break;

            case 164:
                currentValue = AppTHQplay.partyRoundsSelection;
                break;

            case 165:
                currentValue = AppTHQplay.partyLevel;
                break;

            case 183:
                currentValue = AppTHQplay.freePlayMinigameSelection;
                break;

            case 148: // '\224'
                currentValue = AppTHQplay.languageSelection;
                break;
            }
            // wrap the selection around the option count
            int wrappedValue = (currentValue + step) % optionCount;
            // Java's % keeps the sign of the dividend, so stepping back from 0 gives -1, which is
            // mapped to the last option. With optionCount = 5, 0 - 1 gives 4 and 4 + 1 gives 0.
            // An optionCount of 0 throws ArithmeticException one line earlier.
            if (wrappedValue < 0)
                wrappedValue = optionCount - 1;
            int newValue = wrappedValue;
            int previousValue = 0;
            switch (currentScreenId)
            {
            default:
                previousValue = getLastSelected();
                break;

            case 32: // ' '
                previousValue = AppTHQplay.outfitCategorySelection;
                break;

            case 50: // '2'
                previousValue = AppTHQplay.outfitOptionSelection;
                break;

            case 57: // '9'
                previousValue = AppTHQplay.currentStage;
                break;

            case 63: // '?'
                previousValue = AppTHQplay.partyTypeSelection;
                break;

            case 156:
                previousValue = AppTHQplay.partyPlayersSelection;
                break;

            case 157:
                previousValue = AppTHQplay.currentMinigame;
                break;

            case 164:
                previousValue = AppTHQplay.partyRoundsSelection;
                break;

            case 165:
                previousValue = AppTHQplay.partyLevel;
                break;

            case 183:
                previousValue = AppTHQplay.freePlayMinigameSelection;
                break;

            case 148: // '\224'
                previousValue = AppTHQplay.languageSelection;
                break;
            }
            switch (currentScreenId)
            {
            default:
                setLastSelected(newValue);
                break;

            case 32: // ' '
                AppTHQplay.outfitCategorySelection = newValue;
                break;

            case 50: // '2'
                AppTHQplay.outfitOptionSelection = newValue;
                break;

            case 57: // '9'
                AppTHQplay.currentStage = newValue;
                break;

            case 63: // '?'
                AppTHQplay.partyTypeSelection = newValue;
                break;

            case 156:
                AppTHQplay.partyPlayersSelection = newValue;
                break;

            case 157:
                AppTHQplay.currentMinigame = newValue;
                break;

            case 164:
                AppTHQplay.partyRoundsSelection = newValue;
                break;

            case 165:
                AppTHQplay.partyLevel = newValue;
                break;

            case 183:
                AppTHQplay.freePlayMinigameSelection = newValue;
                break;

            case 148: // '\224'
                AppTHQplay.languageSelection = newValue;
                break;
            }
            // The menu is shown again only when the value changed; with a single option the wrap
            // returns the same index.
            if (newValue != previousValue)
                showMenu();
            // Timers reset on every up or down press, even when the selection stays the same.
            AppTHQplay.keysPressedSinceTick = 0L;
            AppTHQplay.frameNano = 0L;
            AppTHQplay.startTime = 0L;
        }
        if ((AppTHQplay.frameCounter & 127) == 0 && AppTHQplay.sceneryStage != 2)
            Command.spawnBubbles(3);
        else if ((AppTHQplay.frameCounter & 31) == 0)
            Command.spawnSunBeam((screenWidth / 4 + Math.abs(Stopwatch.nextRandom()) % (screenWidth / 2)) * 0xc000 / 16, (AppTHQplay.lowerBandTop + Math.abs(Stopwatch.nextRandom()) % (lowerBandHeight / 4)) * 0xc000 / 16, 256);
        else if ((AppTHQplay.frameCounter & 3) == 0)
            Command.spawnRays(AppTHQplay.sceneryStage != 0 ? 2 : 6);
        int now = clock.elapsedMs;
        int delta = now - Command.lastAdvanceTime;
        for (int i = Command.count; --i >= 0;)
            Command.slots[i].advance(delta);

        Command.lastAdvanceTime = now;
        if (AppTHQplay.currentScreenId != 157)
        {
            if (isInputBlocked())
            {
                if (AppTHQplay.frameCounter % 70 == 0)
                {
                    queueEffectPlay(16, 100);
                    return;
                }
                if (AppTHQplay.frameCounter % 70 == 5)
                {
                    for (int minStartY = screenHeight / 2, yRange = screenHeight / 4, minEndX = screenWidth / 4, endXRange = screenWidth / 2, ball = 9; ball >= 0; ball--)
                    {
                        int startX = Math.abs(Stopwatch.nextRandom()) % 100 >= 50 ? screenWidth : screenWidth - screenWidth;
                        int startY = minStartY + Math.abs(Stopwatch.nextRandom()) % yRange;
                        int endX = minEndX + Math.abs(Stopwatch.nextRandom()) % endXRange;
                        int endY = Math.abs(Stopwatch.nextRandom()) % yRange;
                        int color = Palette.colors[Math.abs(Stopwatch.nextRandom()) % 4];
                        Command.spawnBall(startX * 0xc000 / 16, startY * 0xc000 / 16, endX * 0xc000 / 16, endY * 0xc000 / 16, color, 0);
                    }

                    return;
                }
                if (AppTHQplay.frameCounter % 70 == 30)
                    queueEffectPlay(17, 100);
                return;
            }
        } else
        {
            // only rows whose position is near the current selection get effects
            for (int row = 0; row < 4; row++)
            {
                // resetStage and restartStage set layerScrollPosition to currentMinigame * 333. That puts rows
                // at 0, 333, 666 and 999, and a row qualifies only while layerScrollPosition is strictly
                // within 9 of it, so layerScrollPosition 666 matches row 2 alone.
                if (isRowFilled(row) && AppTHQplay.layerScrollPosition > row * 333 - 10 && AppTHQplay.layerScrollPosition < row * 333 + 10)
                {
                    int effectRow = row;
                    if (AppTHQplay.frameCounter % 70 == 0)
                    {
                        queueEffectPlay(16, 100);
                    } else
                    if (AppTHQplay.frameCounter % 70 == 5)
                    {
                        for (int minStartY = screenHeight / 2, yRange = screenHeight / 4, minEndX = screenWidth / 4, endXRange = screenWidth / 2, ball = 9; ball >= 0; ball--)
                        {
                            int startX = Math.abs(Stopwatch.nextRandom()) % 100 >= 50 ? screenWidth : screenWidth - screenWidth;
                            int startY = minStartY + Math.abs(Stopwatch.nextRandom()) % yRange;
                            int endX = minEndX + Math.abs(Stopwatch.nextRandom()) % endXRange;
                            int endY = Math.abs(Stopwatch.nextRandom()) % yRange;
                            int color = Palette.colors[Math.abs(Stopwatch.nextRandom()) % 4];
                            // The row index is passed here where the other spawns pass 0.
                            Command.spawnBall(startX * 0xc000 / 16, startY * 0xc000 / 16, endX * 0xc000 / 16, endY * 0xc000 / 16, color, effectRow);
                        }

                    } else
                    if (AppTHQplay.frameCounter % 70 == 30)
                        queueEffectPlay(17, 100);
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
        int pressedMask = pressedDirection();
        int step = 0;
        if ((pressedMask & 2) != 0)
            step++;
        if ((pressedMask & 8) != 0)
            step--;
        if (step != 0)
        {
            int currentValue = 0;
            int optionCount = 0;
            switch (currentScreenId)
            {
            default:
                optionCount = getListActionCount();
                break;

            case 32: // ' '
                optionCount = getCategoryLimit();
                break;

            case 50: // '2'
                optionCount = getOptionCount();
                break;

            case 57: // '9'
                optionCount = getStageOptionCount();
                break;

            case 63: // '?'
                optionCount = getPartyTypeOptionCount();
                break;

            case 156:
                optionCount = getPlayersOptionCount();
                break;

            case 157:
                optionCount = getBoardRowCount();
                break;

            case 164:
                optionCount = getRoundsOptionCount();
                break;

            case 165:
                optionCount = getPartyLevelOptionCount();
                break;

            case 183:
                optionCount = getMinigameOptionCount();
                break;

            case 148: // '\224'
                optionCount = languageOptionCount();
                break;
            }
            switch (currentScreenId)
            {
            default:
                currentValue = getLastSelected();
                break;

            case 32: // ' '
                currentValue = AppTHQplay.outfitCategorySelection;
                break;

            case 50: // '2'
                currentValue = AppTHQplay.outfitOptionSelection;
                break;

            case 57: // '9'
                currentValue = AppTHQplay.currentStage;
                break;

            case 63: // '?'
                currentValue = AppTHQplay.partyTypeSelection;
                break;

            case 156:
                currentValue = AppTHQplay.partyPlayersSelection;
                break;

            case 157:
                currentValue = AppTHQplay.currentMinigame;
                break;

            case 164:
                currentValue = AppTHQplay.partyRoundsSelection;
                break;

            case 165:
                currentValue = AppTHQplay.partyLevel;
                break;

            case 183:
                currentValue = AppTHQplay.freePlayMinigameSelection;
                break;

            case 148: // '\224'
                currentValue = AppTHQplay.languageSelection;
                break;
            }
            int wrappedValue = (currentValue + step) % optionCount;
            if (wrappedValue < 0)
                wrappedValue = optionCount - 1;
            int newValue = wrappedValue;
            int previousValue = 0;
            switch (currentScreenId)
            {
            default:
                previousValue = getLastSelected();
                break;

            case 32: // ' '
                previousValue = AppTHQplay.outfitCategorySelection;
                break;

            case 50: // '2'
                previousValue = AppTHQplay.outfitOptionSelection;
                break;

            case 57: // '9'
                previousValue = AppTHQplay.currentStage;
                break;

            case 63: // '?'
                previousValue = AppTHQplay.partyTypeSelection;
                break;

            case 156:
                previousValue = AppTHQplay.partyPlayersSelection;
                break;

            case 157:
                previousValue = AppTHQplay.currentMinigame;
                break;

            case 164:
                previousValue = AppTHQplay.partyRoundsSelection;
                break;

            case 165:
                previousValue = AppTHQplay.partyLevel;
                break;

            case 183:
                previousValue = AppTHQplay.freePlayMinigameSelection;
                break;

            case 148: // '\224'
                previousValue = AppTHQplay.languageSelection;
                break;
            }
            switch (currentScreenId)
            {
            default:
                setLastSelected(newValue);
                break;

            case 32: // ' '
                AppTHQplay.outfitCategorySelection = newValue;
                break;

            case 50: // '2'
                AppTHQplay.outfitOptionSelection = newValue;
                break;

            case 57: // '9'
                AppTHQplay.currentStage = newValue;
                break;

            case 63: // '?'
                AppTHQplay.partyTypeSelection = newValue;
                break;

            case 156:
                AppTHQplay.partyPlayersSelection = newValue;
                break;

            case 157:
                AppTHQplay.currentMinigame = newValue;
                break;

            case 164:
                AppTHQplay.partyRoundsSelection = newValue;
                break;

            case 165:
                AppTHQplay.partyLevel = newValue;
                break;

            case 183:
                AppTHQplay.freePlayMinigameSelection = newValue;
                break;

            case 148: // '\224'
                AppTHQplay.languageSelection = newValue;
                break;
            }
            if (newValue != previousValue)
                showMenu();
            AppTHQplay.keysPressedSinceTick = 0L;
            AppTHQplay.frameNano = 0L;
            AppTHQplay.startTime = 0L;
        }
        int direction = horizontalDirection(pressedDirection());
        if (direction != 0)
        {
            int action = getActionAt(getLastSelected());
            if (action == 34 || action == 35)
            {
                if (action == 34)
                {
                    int volume = getMusicVolume() - direction;
                    if (volume >= 5)
                        volume = 0;
                    if (volume < 0)
                        volume = 4;
                    setMusicVolume(volume);
                } else
                if (action == 35)
                {
                    int volume = getEffectsVolume() - direction;
                    if (volume >= 5)
                        volume = 0;
                    if (volume < 0)
                        volume = 4;
                    setEffectsVolume(volume);
                }
                handleKeyInput(76);
                startTime = 0L;
                requestRedraw(false);
            }

                

        }
    }

    public static final boolean isInputBlocked()
    {
        int id = AppTHQplay.currentScreenId;
        // Screen 131 always blocks. Otherwise input is blocked in demo mode once row 3 is filled.
        // It is also blocked when none of these apply: levelFailed, partyMode, an empty current row, a
        // nonzero playState, or screen 173 or 157.
        if (id != 131 && (AppTHQplay.levelFailed || AppTHQplay.partyMode || !isRowFilled(AppTHQplay.currentMinigame) || AppTHQplay.playState != 0 || id == 173 || id == 157) && (!AppTHQplay.paused2 || !isRowFilled(3)))
            return false;
        return true;
    }

    public static void clearWaiting()
    {
        AppTHQplay.levelFailed = false;
    }

    public final void countCoinsDown()
    {
        updateFrame();
        AppTHQplay.coinBalance = AppTHQplay.coinBalance - 50;
        // coinBalance never falls below targetCoins. With targetCoins 100 and coinBalance 130, the
        // step gives 80, which is raised to 100 and sends event 70.
        AppTHQplay.coinBalance =  (AppTHQplay.targetCoins > AppTHQplay.coinBalance) ? AppTHQplay.targetCoins : AppTHQplay.coinBalance;
        if (AppTHQplay.coinBalance <= AppTHQplay.targetCoins)
            handleKeyInput(70);
    }

    public final void countCoinsUp()
    {
        updateFrame();
        AppTHQplay.coinBalance += AppTHQplay.coinCountStep;
        // Capped at targetCoins, so both directions use targetCoins as the point that sends
        // event 70.
        AppTHQplay.coinBalance = AppTHQplay.targetCoins < AppTHQplay.coinBalance ? AppTHQplay.targetCoins : AppTHQplay.coinBalance;
        if (AppTHQplay.coinBalance >= AppTHQplay.targetCoins)
            handleKeyInput(70);
    }

    public static void setCoinsToTotal()
    {
        AppTHQplay.coinBalance = AppTHQplay.targetCoins;
    }

    public static void setCoinsToTotalWithSound()
    {
        AppTHQplay.coinBalance = AppTHQplay.targetCoins;
        queueEffectPlay(14, 100);
    }

    public static boolean canContinue()
    {
        // Continuing is refused only in a normal stage (partyMode off, challengeNumber set) while actionDone
        // is set.
        if (!AppTHQplay.partyMode && AppTHQplay.challengeNumber != 0)
            return !AppTHQplay.actionDone;
        return true;
    }

    public static void leaveRound()
    {
        // exitToMenu runs while actionDone still holds its old value; it is cleared only afterwards,
        // which lets canContinue return true again.
        AppTHQplay.actionQueued = true;
        exitToMenu();
        AppTHQplay.actionDone = false;
    }

    public static final boolean isSpecialStage(int goalType)
    {
        if (AppTHQplay.currentMinigame == 1 && goalType > 3)
            return true;
        return false;
    }

    public static boolean canSave()
    {
        if (AppTHQplay.challengeNumber > 0 && !AppTHQplay.goalMet)
            return true;
        return false;
    }

    public static boolean isCheatEnabled()
    {
        return  false;
    }

    public final void drawSelectionIcon()
    {
        requestRedraw();
        // Slots are 13 apart, starting 6 in from the left: slot 1 sits at left + 6 and slot 3 at
        // left + 32. The y is the vertical middle of the layout.
        int arrowX = RectLayout.stageDotsX + 6 + 13 * (findUnfilledSlot() - 1);
        Command.spawnFlame(arrowX * 0xc000 / 16, (RectLayout.stageDotsY + (RectLayout.stageDotsH >> 1)) * 0xc000 / 16, 10, 0, -1);
        queueEffectPlay(14, 100);
    }

    public static boolean isSupported()
    {
        return true;
    }

    public static void resetState()
    {
        AppTHQplay.layerScrollPosition = 0;
        AppTHQplay.currentMinigame = 0;
        AppTHQplay.sceneSliding = true;
    }

    public static void restoreSavedState()
    {
        // The saved fields are bytes, so only -128..127 survive; anything stored above 127 comes
        // back negative after sign extension.
        AppTHQplay.partyPlayersSelection = AppTHQplay.savedPlayerCountChoice;
        AppTHQplay.currentMinigame = AppTHQplay.savedMinigameChoice;
        AppTHQplay.partyRoundsSelection = AppTHQplay.savedRoundCountChoice;
        AppTHQplay.partyLevel = AppTHQplay.savedLevelChoice;
    }


	/**
	 * Returns false only while paused2 is set, levelFailed is clear and currentMinigame is not 0.
	 */
	public static boolean isInputLocked() {
		return !(paused2 && !levelFailed && currentMinigame != 0);
	}

	/**
	 * True while the game is paused by the system (pauseApp, hideNotify): the black strip shows
	 * and only the left soft key, which resumes, is taken.
	 */
	public static boolean isPaused() {
		return appRunState == 2;
	}

	public static boolean isScoreZero() {
		return score == 0;
	}

	public static void recordBestScore() {
		updateHighScore();
	}

	public static boolean isTouchEnabled() {
		return newItemsUnlocked;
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

	public static void resetRowOffsetsAction() {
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
		return timeLimitMs - (fixedMul(levelTime << 12, 227555) >> 12);
	}

	/**
	 * With measureOnly set, nothing is drawn and keyRepeat needs at least six entries.
	 * currentMinigame 2 uses fixed columns and ignores x for every entry but 0. There, entry 2 keeps
	 * its old value when the direction is negative. Entries 4 and 5 are written only for
	 * currentMinigame 1.
	 */
	public static final void drawIndicators(final Graphics graphics, final int sprite, final int x, final int y, final int frame, final boolean measureOnly) {
		final int slot = getReplayIndex();
		final int firstOffset = getSavedPart(slot, 0);
		final int secondOffset = getSavedPart(slot, 5);
		final int thirdOffset = getSavedPart(slot, 1);
		if (measureOnly) {
			// only record the positions, nothing is drawn
			final boolean fixedLayout = currentMinigame == 2;
			AppTHQplay.keyRepeat[0] = sprite + firstOffset;
			if (fixedLayout) {
				AppTHQplay.keyRepeat[1] = 206 + isFastType(slot) * 4 + thirdOffset;
			}
			else {
				AppTHQplay.keyRepeat[1] = sprite + 10 + thirdOffset;
			}
			final int direction = getDirection(slot);
			if (!fixedLayout) {
				AppTHQplay.keyRepeat[2] = sprite + 4 + secondOffset;
			}
			else if (direction >= 0) {
				AppTHQplay.keyRepeat[2] = 214 + direction * 6 + secondOffset;
			}
			if (fixedLayout) {
				AppTHQplay.keyRepeat[3] = 226 + firstOffset;
			}
			else if (AppTHQplay.currentMinigame == 3) {
				AppTHQplay.keyRepeat[3] = 244 + firstOffset;
			}
			else if (AppTHQplay.currentMinigame == 1) {
				AppTHQplay.keyRepeat[3] = 188 + firstOffset;
				AppTHQplay.keyRepeat[4] = 192 + secondOffset;
				AppTHQplay.keyRepeat[5] = 198 + thirdOffset;
			}
		}
		else {
			drawSprite(graphics, sprite + firstOffset, x, y, frame);
			drawSprite(graphics, sprite + 4 + secondOffset, x, y, frame);
			drawSprite(graphics, sprite + 10 + thirdOffset, x, y, frame);
		}
	}

	public static final void drawSparks(final Command command) {
		final Graphics graphics = AppTHQplay.graphics;
		final int color = command.arg3;
		// The counter is seeded from the command and stepped before every scramble call, so each
		// particle gets the same values on every frame. Adding or removing a call shifts every
		// later particle.
		Command.scrambleSeed = command.arg4;
		final int spread = command.getProgress() << 1;
		final int originX = command.arg1;
		final int originY = command.arg2;
		for (int i = 4; i >= 0; --i) {
			for (int j = 9; j >= 0; --j) {
				++Command.scrambleSeed;
				final int size = 2 + ((4 + Command.scramble(Command.scrambleSeed) % 4) * (1024 - spread) >> 10);
				++Command.scrambleSeed;
				final int angle = 128 + Command.scramble(Command.scrambleSeed) % 256;
				++Command.scrambleSeed;
				final int radius = 16384 + Command.scramble(Command.scrambleSeed) % 262144;
				final int dx = sin(angle, radius) * spread >> 10;
				// The squared term drops particles further as they spread: at spread 1024 it adds
				// 262144 units, about 85 px.
				final int dy = (cos(angle, radius) * spread >> 10) + (spread * spread >> 2);
				++Command.scrambleSeed;
				graphics.setColor(interpolateRgb(color, 16777215, Command.scramble(Command.scrambleSeed) % 255));
				// world coordinates to screen pixels
				graphics.fillRect((originX + dx) * 16 / 49152, (originY + dy) * 16 / 49152, size, size);
			}
		}
	}

	public static final void drawRing(final Command command) {
		final Graphics graphics = AppTHQplay.graphics;
		Command.scrambleSeed = command.arg3;
		final int progress = command.getProgress();
		final int size = clamp(8 * (1024 - progress) >> 10, 1, 99);
		final int halfSize = size >> 1;
		graphics.setColor(16777215);
		for (int i = 4; i >= 0; --i) {
			final int angle = 171 + 43 * i;
			final int pointX = command.arg1 + (sin(angle, 122880) * progress >> 10);
			final int pointY = command.arg2 + (cos(angle, 122880) * progress >> 10);
			// Scaling by 16/49152 gives one pixel per 3072 world units. Multiplying first
			// overflows once a coordinate passes 134217727.
			graphics.fillRect(pointX * 16 / 49152 - halfSize, pointY * 16 / 49152 - halfSize, size, size);
		}
	}

	public static final void drawBubbles(final Command command) {
		final Graphics graphics = AppTHQplay.graphics;
		Command.scrambleSeed = command.arg4;
		final int maxCount = command.arg3;
		++Command.scrambleSeed;
		final int count = 2 + Command.scramble(Command.scrambleSeed) % maxCount;
		final int baseY = RectLayout.topBarH;
		++Command.scrambleSeed;
		final int rise = Command.scramble(Command.scrambleSeed) % 64;
		++Command.scrambleSeed;
		// Bubbles start 32 px outside one edge, chosen 50/50, and at progress 1024 reach 32 px
		// outside the other.
		final int startX = (Command.scramble(Command.scrambleSeed) % 100 < 50) ? -32 : (screenWidth + 32);
		final int endX = (startX < 0) ? (screenWidth + 32) : -32;
		final int progress = command.getProgress();
		graphics.setColor(6012091);
		final int halfWidth = clamp(2, 1, 2);
		final int innerHalfWidth = halfWidth >> 1;
		final int phase = frameCounter >> 1;
		for (int i = count - 1; i >= 0; --i) {
			final int travelX = (startX - endX) * progress >> 10;
			final int travelY = (baseY - rise) * progress >> 10;
			++Command.scrambleSeed;
			final int bubbleX = startX - travelX + Command.scramble(Command.scrambleSeed) % 32;
			++Command.scrambleSeed;
			final int bubbleY = baseY - travelY + Command.scramble(Command.scrambleSeed) % 32;
			// Adding i puts neighbouring bubbles out of step. While pausedAtFrame runs or isPaused
			// holds, every bubble stays on frame 1.
			switch ((pausedAtFrame <= 0 && !isPaused()) ? ((phase + i) & 0x3) : 1) {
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
		if (pausedAtFrame > 0 || isPaused()) {
			return;
		}
		final Graphics graphics = AppTHQplay.graphics;
		// arg3 must be at least 2, or the divisor in the colour blend is zero for the inner
		// ellipse.
		final int maxRadius = command.arg3;
		final int progress = command.getProgress();
		final int centerX = command.arg1 * 16 / 49152;
		final int centerY = command.arg2 * 16 / 49152;
		// The early return comes before saveClip, so every save here is matched by restoreClip.
		saveClip(graphics);
		// The clip band starts at row lowerBandTop and is lowerBandHeight rows high.
		setClipRect(graphics, 0, lowerBandTop, screenWidth, lowerBandHeight);
		for (int i = 1; i >= 0; --i) {
			final int radius = maxRadius / (i + 1) * progress >> 10;
			graphics.setColor(interpolateRgb(13694461, 3590381, clamp((radius << 8) / (maxRadius / (i + 1)), 0, 255)));
			// Each ellipse is centred on the point and four times wider than it is high.
			drawEllipse(graphics, centerX - (radius << 1), centerY - (radius >> 1), radius << 2, radius);
		}
		restoreClip(graphics);
	}

	public static final void drawRays(final Command command) {
		if (pausedAtFrame > 0 || isPaused()) {
			return;
		}
		final Graphics graphics = AppTHQplay.graphics;
		final int count = command.arg3;
		saveClip(graphics);
		setClipRect(graphics, 0, AppTHQplay.lowerBandTop, AppTHQplay.screenWidth, AppTHQplay.lowerBandHeight);
		Command.scrambleSeed = command.arg4;
		final int progress = command.getProgress();
		graphics.setColor(16777215);
		// screenWidth and lowerBandHeight must be non-zero, since both are used as divisors below.
		for (int i = count - 1; i >= 0; --i) {
			++Command.scrambleSeed;
			final int rayX = Command.scramble(Command.scrambleSeed) % screenWidth;
			++Command.scrambleSeed;
			final int rayY = lowerBandTop + Command.scramble(Command.scrambleSeed) % lowerBandHeight;
			// rays grow towards the bottom of the clip area and shrink with the progress
			final int halfLength = (1 + (8 * (127 + ((rayY - lowerBandTop << 8) / lowerBandHeight >> 1)) >> 8)) * (1024 - progress) >> 10;
			// At progress 0 the half length runs from 4 at the top of the band to 8 at the bottom,
			// and at progress 1024 it is 0.
			drawHLine(graphics, rayX - halfLength, rayY, rayX + halfLength);
			drawVLine(graphics, rayX, rayY - (halfLength >> 1), rayY + (halfLength >> 1));
		}
		restoreClip(graphics);
	}

	public static final void drawTarget(final Command command) {
		final Graphics graphics = AppTHQplay.graphics;
		saveClip(graphics);
		setClipRect(graphics, 0, lowerBandTop, screenWidth, lowerBandHeight);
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
			final int slowPhase = scaled / 650;
			final int middlePhase = scaled / 487;
			final int fastPhase = scaled / 325;
			final int width = command.arg3 + 14;
			final int backDomeHeight = sin(slowPhase, 3 * screenHeight / 11);
			final int middleDomeHeight = sin(middlePhase, screenHeight / 5);
			final int frontDomeHeight = sin(fastPhase, screenHeight >> 2);
			// Clipping to the rows above arg2 cuts the domes at their base. Afterwards the clip is
			// reset to the full screen, not to the caller's clip.
			setClipRect(graphics, 0, 0, screenWidth, command.arg2);
			graphics.setColor(11004919);
			final int backDomeWidth = width - sin(slowPhase, width / 5);
			fillArcRange(graphics, command.arg1 - (backDomeWidth >> 1), command.arg2 + 16 - backDomeHeight, backDomeWidth, backDomeHeight, 0, 360);
			graphics.setColor(13627381);
			final int middleDomeWidth = width - sin(slowPhase, width >> 1);
			fillArcRange(graphics, command.arg1 - (middleDomeWidth >> 1), command.arg2 + 16 - middleDomeHeight, middleDomeWidth, middleDomeHeight, 0, 360);
			graphics.setColor(16777215);
			final int frontDomeWidth = width - sin(slowPhase, 3 * width >> 2);
			fillArcRange(graphics, command.arg1 - (frontDomeWidth >> 1), command.arg2 + 16 - frontDomeHeight, frontDomeWidth, frontDomeHeight, 0, 360);
			setClipRect(graphics, 0, 0, screenWidth, screenHeight);
		}
		final int spread = command.getProgress() << 1;
		for (int i = 4; i >= 0; --i) {
			for (int j = 9; j >= 0; --j) {
				++Command.scrambleSeed;
				final int size = 1 + ((4 + Command.scramble(Command.scrambleSeed) % 4) * (1024 - spread) >> 10);
				++Command.scrambleSeed;
				final int angle = 128 + Command.scramble(Command.scrambleSeed) % 256;
				++Command.scrambleSeed;
				final int radius = 262144 + Command.scramble(Command.scrambleSeed) % 262144;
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
		Command.scrambleSeed = command.arg1 + command.arg4;
		final int spread = command.getProgress() << 1;
		if (spread < 1024) {
			final int size = 1 + (8 * (1024 - spread) >> 10);
			// arg5 picks the colour: below 0 a fixed colour, 0 the warm palette, 2000 black, and
			// any other value the cool palette. For both palettes arg4 must be a valid index.
			graphics.setColor((command.arg5 < 0) ? 16742400 : ((command.arg5 == 0) ? Palette.warmColors[command.arg4] : ((command.arg5 == 2000) ? 0 : Palette.coolColors[command.arg4])));
			for (int i = count - 1; i >= 0; --i) {
				++Command.scrambleSeed;
				final int angle = Command.scramble(Command.scrambleSeed) % 512;
				final int dx = sin(angle, 262144) * spread >> 10;
				final int dy = cos(angle, 262144) * spread >> 10;
				// Only particles whose screen y is below RectLayout.topBarH are drawn.
				if ((command.arg2 + dy) * 16 / 49152 > RectLayout.topBarH) {
					graphics.fillRect((command.arg1 + dx) * 16 / 49152, (command.arg2 + dy) * 16 / 49152, size, size);
				}
			}
		}
		if (command.arg5 >= 0) {
			final int progress = command.getProgress();
			// Reseeding from arg4 alone keeps the debris independent of arg1. When arg5 is not 0,
			// each particle takes one more scramble for its colour, so the layout differs between
			// the two colour modes.
			Command.scrambleSeed = command.arg4 * 11;
			for (int j = command.arg3 - 1; j >= 0; --j) {
				++Command.scrambleSeed;
				final int size = 1 + ((4 + Command.scramble(Command.scrambleSeed) % 4) * (1024 - progress) >> 10);
				++Command.scrambleSeed;
				final int angle = 128 + Command.scramble(Command.scrambleSeed) % 256;
				++Command.scrambleSeed;
				final int radius = 4096 + Command.scramble(Command.scrambleSeed) % 262144;
				final int dx = sin(angle, radius) * progress >> 10;
				final int dy = (cos(angle, radius) * progress >> 10) + (progress * progress >> 2);
				int color;
				if (command.arg5 == 0) {
					color = Palette.warmColors[command.arg4];
				}
				else {
					++Command.scrambleSeed;
					color = interpolateRgb(13694461, 3590381, Command.scramble(Command.scrambleSeed) % 255);
				}
				graphics.setColor(color);
				graphics.fillRect((command.arg1 + dx) * 16 / 49152, (command.arg2 + dy) * 16 / 49152, size, size);
			}
		}
	}

	public static final void drawBall(final Command command) {
		final Graphics graphics = AppTHQplay.graphics;
		final int color = command.arg3;
		Command.scrambleSeed = command.arg4;
		int spread = command.getProgress() << 1;
		final int targetX = command.arg5;
		final int targetY = command.arg6;
		final int size = 8 * (1024 - spread) >> 10;
		final int shiftX = (currentScreenId != 157) ? 0 : (command.arg7 * 333 - layerScrollPosition);
		// spread is twice the progress. The first half of the progress range is the flight, and the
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
			// While pausedAtFrame runs or isPaused holds, the flicker stops and the colour stays at
			// blend 100.
			if (pausedAtFrame <= 0 && !isPaused()) {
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
				++Command.scrambleSeed;
				final int particleSize = 1 + ((4 + Command.scramble(Command.scrambleSeed) % 4) * (1024 - spread) >> 10);
				++Command.scrambleSeed;
				final int angle = 128 + Command.scramble(Command.scrambleSeed) % 256;
				++Command.scrambleSeed;
				final int radius = 16384 + Command.scramble(Command.scrambleSeed) % 262144;
				final int dx = sin(angle, radius) * spread >> 10;
				final int dy = (cos(angle, radius) * spread >> 10) + (spread * spread >> 2);
				++Command.scrambleSeed;
				graphics.setColor(interpolateRgb(color, 16777215, Command.scramble(Command.scrambleSeed) % 255));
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

	public static final void drawCursor(final boolean usePanelBuffer) {
		// The background image is anchored at its top left corner.
		graphics.drawImage(backgroundImage, usePanelBuffer ? panelBufferX : backBufferX, usePanelBuffer ? panelBufferY : backBufferY, Graphics.TOP | Graphics.LEFT);
		animateScroll((levelFailed && showIntro) ? 0 : (currentMinigame * 333), false, false, false, true, !usePanelBuffer && !showIntro, false, 1);
	}

	public static final void drawScreen(final boolean usePanelBuffer) {
		applyClipState(RectLayout.screenRect);
		drawCursor(usePanelBuffer);
		if (currentMinigame < 2) {
			Command.drawTargetEffects();
		}
		drawByState();
		if (currentMinigame == 2) {
			// For example, aimAngle 192 gives (192 - 128) >> 4 = 4.
			drawFrame(graphics, aimAngle - 128 >> 4, 0);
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
		final boolean showOverlay = levelIntroRunning || currentScreenId == 189;
		// currentMinigame 0 to 3 picks the scene. Any other value draws only the HUD, which always
		// comes last so it sits on top.
		switch (currentMinigame) {
		case 0: {
			AppTHQplay.drawUnitsAndHud();
			Command.drawEffects();
			AppTHQplay.drawTimedMessage();
			if (showOverlay) {
				AppTHQplay.drawOverlay();
				break;
			}
			break;
		}
		case 1: {
			AppTHQplay.drawBoard(true);
			Command.drawEffects();
			AppTHQplay.drawTimedMessage();
			if (showOverlay) {
				AppTHQplay.drawArrows();
				break;
			}
			break;
		}
		case 2: {
			AppTHQplay.render();
			Command.drawEffects();
			AppTHQplay.drawTimedMessage();
			if (showOverlay) {
				AppTHQplay.drawSideBars();
				break;
			}
			break;
		}
		case 3: {
			AppTHQplay.drawArena(true);
			Command.drawEffects();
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

    public static final void drawHud(boolean introHighlighted, boolean skipIntro, boolean introVisible, boolean hideStatus) {
        int currentScreen;
        // keepBackground is 1 only when a screen is active (hideStatus is false and playState is
        // not positive) and that screen is 70, 71 or 72, or a party is on with playState 0 and
        // the screen is not 131. In every other case, including screen 0, the area is wiped white
        // first.
        int keepBackground = (currentScreen = !hideStatus && playState <= 0 ? currentScreenId : 0) == 0
                || currentScreen != 71 && currentScreen != 70 && currentScreen != 72
                        && (!partyMode || playState != 0 || currentScreen == 131) ? 0 : 1;
        // This pushes a draw state that the six-entry unwind after the branches pops again. Any
        // early return added in between would leave stackTop, offsetX and offsetY shifted for
        // every later frame.
        applyClipState(RectLayout.topBar);
        if (keepBackground == 0) {
            graphics.setColor(16777215);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
        }
        if (!hideStatus && !partyMode && (!boardVisible || playState != 0 || currentScreen == 172 || currentScreen == 173
                || currentScreen == 174 || currentScreen == 108 || currentScreen == 109 || currentScreen == 115
                || currentScreen == 110 || currentScreen == 111)) {
            int itemIndex;
            // Item indexes 2 and 3 replace the score line with the remaining-time line. The status
            // line drawn further down only appears for indexes above 3.
            if ((itemIndex = getNextItemIndex()) >= 2 && itemIndex <= 3) {
                String label = strings[333];
                textBuffer.setLength(0);
                if (label != null) {
                    textBuffer.append(label);
                }
                // This is the same remaining-time value computed in drawStatusLine. Both
                // expressions must stay identical or the two displays will disagree.
                String time = formatTime(timeLimitMs - (fixedMul(levelTime << 12, 227555) >> 12));
                textBuffer.append(" ");
                int textY = screenHeight >> 1;
                int labelWidth = drawText(2, graphics, textBuffer.toString(), 3, textY, 6);
                drawText(0, graphics, time, labelWidth + 3, textY, 6);
            } else {
                textBuffer.setLength(0);
                textBuffer.append(score);
                String scoreText = textBuffer.toString();
                textBuffer.setLength(0);
                textBuffer.append(challengeGoal);
                String goalText = textBuffer.toString();
                int labelIndex;
                // Difficulty 0 always uses label 334 whatever the column. Otherwise columns 2, 0
                // and 1 pick labels 329, 330 and 331, and any other column falls back to 335.
                if (challengeNumber == 0) {
                    labelIndex = 334;
                } else if (currentMinigame == 2) {
                    labelIndex = 329;
                } else if (currentMinigame == 0) {
                    labelIndex = 330;
                } else if (currentMinigame == 1) {
                    labelIndex = 331;
                } else {
                    labelIndex = 335;
                }
                String label;
                if (labelIndex < 0) {
                    label = null;
                } else {
                    label = strings[labelIndex];
                }
                textBuffer.setLength(0);
                if (label != null) {
                    textBuffer.append(label);
                }
                if (challengeNumber != 0) {
                    textBuffer.append(" ");
                    int textY = screenHeight >> 1;
                    int labelWidth = drawText(2, graphics, textBuffer.toString(), 3, textY, 6);
                    int scoreWidth = drawText(0, graphics, scoreText, labelWidth + 3, textY, 6);
                    if (goalText != null) {
                        textBuffer.setLength(0);
                        textBuffer.append("/");
                        textBuffer.append(goalText);
                        drawText(0, graphics, textBuffer.toString(), labelWidth + scoreWidth, textY, 6);
                    }
                } else {
                    textBuffer.append(" ");
                    int textY = screenHeight >> 1;
                    int labelWidth = drawText(2, graphics, textBuffer.toString(), 3, textY, 6);
                    drawText(0, graphics, scoreText, labelWidth + 3, textY, 6);
                }
                if (itemIndex > 3 && currentMinigame == 1) {
                    drawStatusLine();
                }
            }
        } else if (partyMode) {
            if (currentScreen == 131) {
                textBuffer.setLength(0);
                textBuffer.append(" ");
                if (isRoundsParty()) {
                    int index;
                    textBuffer.append((index = 246 + currentMinigame) < 0 ? null : strings[index]);
                } else {
                    textBuffer.append(strings[250]);
                }
                drawTextAligned(2, textBuffer.toString(), 6);
            } else if (playState > 0) {
                textBuffer.setLength(0);
                textBuffer.append(score);
                String scoreText = textBuffer.toString();
                String label = strings[334];
                textBuffer.setLength(0);
                if (label != null) {
                    textBuffer.append(label);
                }
                textBuffer.append(" ");
                int textY = screenHeight >> 1;
                int labelWidth = drawText(2, graphics, textBuffer.toString(), 3, textY, 6);
                drawText(0, graphics, scoreText, labelWidth + 3, textY, 6);
            }
        } else if (keepBackground == 0) {
            textBuffer.setLength(0);
            textBuffer.append(coinBalance);
            String coinsText = textBuffer.toString();
            String label = strings[332];
            textBuffer.setLength(0);
            if (label != null) {
                textBuffer.append(label);
            }
            textBuffer.append(" ");
            int textY = screenHeight >> 1;
            int labelWidth = drawText(2, graphics, textBuffer.toString(), 3, textY, 6);
            drawText(0, graphics, coinsText, labelWidth + 3, textY, 6);
        }
        // restore the draw state saved by applyClipState
        stackTop -= 2;
        // The unwind skips the top two entries, then pops deltaY, deltaX, translateY and
        // translateX in that order. It then reads width and height from just below without popping
        // them, so the push layout must match exactly.
        int deltaY = stack[--stackTop];
        int deltaX = stack[--stackTop];
        int translateY = stack[--stackTop];
        int translateX = stack[--stackTop];
        int height = screenHeight = stack[stackTop - 1];
        int width = screenWidth = stack[stackTop - 2];
        graphics.translate(-translateX, -translateY);
        setClipRect(graphics, 0, 0, width, height);
        offsetX -= deltaX;
        offsetY -= deltaY;
        // The intro is drawn only after the translation and clip are undone, so it uses
        // full-screen coordinates.
        if (!skipIntro) {
            drawMenuIntro(graphics, introHighlighted, introVisible);
        }
    }

    public static final void drawStatusLine() {
        String time = formatTime(timeLimitMs - (fixedMul(levelTime << 12, 227555) >> 12));
        String label = strings[333];
        textBuffer.setLength(0);
        if (label != null) {
            textBuffer.append(label);
        }
        int timeWidth;
        if (RectLayout.swapped) {
            timeWidth = drawText(0, graphics, time, screenWidth - 44, screenHeight >> 1, 10);
        } else {
            timeWidth = drawTextAligned(0, time, 10);
        }
        textBuffer.append("  ");
        String labelText = textBuffer.toString();
        int labelX = screenWidth - (RectLayout.swapped ? timeWidth + 44 : timeWidth);
        drawText(2, graphics, labelText, labelX, screenHeight >> 1, 10);
    }

    public static final void drawGradientBars(Graphics gfx, int topColor, int bottomColor, int x, int y, int width,
            int height, int step) {
        saveClip(gfx);
        setClipRect(gfx, x, y, width, height);
        // Bands are forced to at least 1 so the division below cannot hit zero when height is
        // smaller than step. Step itself must not be zero.
        int bands = height / step;
        bands = 1 > bands ? 1 : bands;
        // The extra pixel, plus drawing bands + 1 strips, covers rounding gaps. For example,
        // height 100 and step 30 give 3 bands of height 34 at offsets 0, 25, 50 and 75, with blend
        // weights running from (3, 0) to (0, 3).
        int bandHeight = height / bands + 1;
        for (int band = 0; band <= bands; band++) {
            int bandY = y + height * band / (bands + 1);
            gfx.setColor(blendColors(topColor, bands - band, bottomColor, band));
            gfx.fillRect(x, bandY, width, bandHeight);
        }
        restoreClip(gfx);
    }

    public static final void drawIndexedQuads(int centerX, int centerY, int radius, int fromColor, int toColor,
            int cellWidth, int cellHeight) {
        Graphics target = AppTHQplay.graphics;
        int left = centerX - radius;
        int top = centerY - radius;
        int width = radius << 1;
        int height = radius << 1;
        for (int row = 0; row < height; row += cellHeight) {
            for (int col = 0; col < width; col += cellWidth) {
                // Positions are scaled to 0..511 across the box and folded at the middle so the
                // value peaks at the centre. For example, with width 40, col 20 gives 256 and
                // folds to 255, while col 30 gives 384 and folds to 127. A radius of 0 skips the
                // loops, so there is no division by zero.
                int fractionX = (col << 9) / width;
                int fractionY = (row << 9) / height;
                if (fractionX > 254) {
                    fractionX = 511 - fractionX;
                }
                if (fractionY > 254) {
                    fractionY = 511 - fractionY;
                }
                target.setColor(interpolateRgb(interpolateRgb(fromColor, toColor, fractionX),
                        interpolateRgb(fromColor, toColor, fractionY), fractionX));
                target.fillRect(left + col, top + row, cellWidth, cellHeight);
            }
        }
    }

    public static final void drawGlowTiles(Graphics gfx, int centerX, int centerY, int radiusX, int radiusY,
            int innerColor, int outerColor, int cellWidth, int cellHeight, int shadeColor) {
        int left = centerX - radiusX;
        int top = centerY - radiusY;
        int width = radiusX << 1;
        int height = radiusY << 1;
        int clipHeight = gfx.getClipHeight();
        int clipWidth = gfx.getClipWidth();
        for (int row = 0; row < height; row += cellHeight) {
            // Rows and columns are skipped unless they overlap 0 up to the clip size. This treats
            // the clip as starting at the origin.
            if (top + row > -cellHeight && top + row < clipHeight) {
                for (int col = 0; col < width; col += cellWidth) {
                    if (left + col > -cellWidth && left + col < clipWidth) {
                        int fractionX = (col << 9) / width;
                        int fractionY = (row << 9) / height;
                        if (fractionX > 254) {
                            fractionX = 511 - fractionX;
                        }
                        if (fractionY > 254) {
                            fractionY = 511 - fractionY;
                        }
                        int color = interpolateRgb(innerColor, outerColor,
                                clamp(((sqrt(fractionX * fractionY) << 8) / 247 << 1) - 200, 64, 255));
                        // Only the lower two thirds are darkened toward shadeColor. For example, a
                        // row at three quarters of the height gives (192 - 130) * 3 = 186.
                        if (row > height / 3) {
                            color = interpolateRgb(color, shadeColor, clamp(((row << 8) / height - 130) * 3, 0, 255));
                        }
                        gfx.setColor(color);
                        gfx.fillRect(left + col, top + row, cellWidth, cellHeight);
                    }
                }
            }
        }
    }

    public static final void drawWarmTiles(Graphics gfx, int centerX, int centerY, int radiusX, int radiusY,
            int innerColor, int outerColor, int cellWidth, int cellHeight, int shadeColor) {
        int left = centerX - radiusX;
        int top = centerY - radiusY;
        int width = radiusX << 1;
        int height = radiusY << 1;
        for (int row = 0; row < height; row += cellHeight) {
            // This variant culls against the whole screen size rather than the current clip.
            if (top + row > -cellHeight && top + row < screenHeight) {
                for (int col = 0; col < width; col += cellWidth) {
                    if (left + col > -cellWidth && left + col < screenWidth) {
                        int fractionX = (col << 9) / width;
                        int fractionY = (row << 9) / height;
                        if (fractionX > 254) {
                            fractionX = 511 - fractionX;
                        }
                        if (fractionY > 254) {
                            fractionY = 511 - fractionY;
                        }
                        int color = interpolateRgb(innerColor, outerColor,
                                clamp((sqrt(fractionX * fractionY) << 8) / 247 * 3 / 2 - 100, 0, 255));
                        // Only the bottom sixth is shaded. At the last row (255 - 212) * 8 = 344,
                        // which clamps to fully shadeColor.
                        if (row > height * 5 / 6) {
                            color = interpolateRgb(color, shadeColor, clamp(((row << 8) / height - 212) * 8, 0, 255));
                        }
                        gfx.setColor(color);
                        gfx.fillRect(left + col, top + row, cellWidth, cellHeight);
                    }
                }
            }
        }
    }

    public static void drawHighlightBox(Graphics gfx, int x, int y, int width, int height, int filled) {
        gfx.setColor(16742400);
        drawRectangle(gfx, x, y + 1, width - 1, height - 1);
        if (filled != 0) {
            gfx.fillRect(x + 2, y + 3, width - 4, height - 4);
        }
    }

    public static void drawSelectBox(Graphics gfx, int x, int y, int width, int height, int filled) {
        gfx.setColor(16742400);
        drawRectangle(gfx, x, y + 1, width - 1, height - 1);
        if (filled != 0) {
            gfx.fillRect(x + 2, y + 3, width - 4, height - 4);
        }
    }

    public static void drawMeter(Graphics gfx, int x, int y, int width, int height, int level) {
        drawMeterSegments(16742400, gfx, x, y, width, height, level);
    }

    public static void drawMeterAlt(Graphics gfx, int x, int y, int width, int height, int level) {
        drawMeterSegments(16742400, gfx, x, y, width, height, level);
    }

    public static void drawWhiteEllipse(Graphics gfx, int x, int y, int width, int height) {
        gfx.setColor(16777215);
        drawArcRange(gfx, x, y, width * 16 >> 4, height * 16 >> 4, 0, 360);
    }

    // segments at or below the level use the given color, the rest are grey
    private static void drawMeterSegments(int color, Graphics gfx, int x, int y, int width, int height, int level) {
        int segment = width / 4;
        // Four segments are drawn starting with index 4, so the first one drawn is lit only when
        // level is 4 or more. A level of 0 or below leaves all four grey.
        for (int index = 4; index > 0; index--) {
            int segmentColor;
            if (index <= level) {
                segmentColor = color;
            } else {
                segmentColor = 10855845;
            }
            gfx.setColor(segmentColor);
            gfx.fillRect(x, y, segment - 1, height - 1);
            y += segment;
        }
    }

    public static void refreshScreen() {
        initLayout();
    }

    public static final void drawWavySprite(Graphics gfx, int sprite, int x, int y, int frame, int halfWidth,
            int height, boolean asOrb) {
        // The counter is reset every call, so each line gets the same pseudo-random offset from
        // frame to frame. Only the phase moves the wobble.
        Command.scrambleSeed = 655;
        if (playState > 0) {
            saveClip(gfx);
        }
        // The phase freezes at 0 while pausedAtFrame is positive, which holds the wobble still.
        int phase = pausedAtFrame > 0 ? 0 : clock.elapsedMs >> 1;
        int width = halfWidth << 1;
        // draw every other line with its own horizontal wobble
        for (int line = height - 1; line >= 0; line -= 2) {
            restoreClip(gfx);
            clipRect(gfx, x - halfWidth, y + line, width, 2);
            Command.scrambleSeed++;
            int shift = sin(Command.scramble(Command.scrambleSeed) % 512 + phase, 2);
            if (asOrb) {
                drawOrb(gfx, x + shift, y, halfWidth, -1, false);
            } else {
                drawSprite(gfx, sprite, x + shift, y, frame);
            }
        }
        // In playState 0 the clip is left at the full screen instead of being restored.
        if (playState == 0) {
            setClipRect(gfx, 0, 0, screenWidth, screenHeight);
            return;
        }
        restoreClip(gfx);
    }

    public static final boolean isReady() {
        // The non-short-circuit | makes sure isRedrawPending runs for its effects, while the
        // result is always true.
        return isRedrawPending() | true;
    }

    public static void toggleState() {
        // The handler is dereferenced without a null check here, unlike in drawSprite.
        TextScroller handler = getCurrentHandler();
        handler.setFocused(!handler.focused);
        showMenu();
    }

    public static boolean isHandlerFocused() {
        return getCurrentHandler().focused;
    }

    public static final void drawSprite(long bounds, long itemBounds, long altBounds, int yShift) {
        TextScroller handler;
        if ((handler = getCurrentHandler()) == null) {
            return;
        }
        // bounds packs x, y, width and height as 16-bit values, x in the top bits
        int height = (int) bounds & 0xffff;
        int width = (int) (bounds >> 16) & 0xffff;
        int y = ((int) (bounds >> 32) & 0xffff) - offsetY;
        int x = ((int) (bounds >> 48) & 0xffff) - offsetX;
        pushDrawState(x, y + yShift, width, height, x, y);
        handler.paint(graphics);
        // The pushed state is unwound before drawItem and drawItemAlt run, so both draw under the
        // outer translation and clip rather than the handler's.
        stackTop -= 2;
        int deltaY = stack[--stackTop];
        int deltaX = stack[--stackTop];
        int translateY = stack[--stackTop];
        int translateX = stack[--stackTop];
        int savedHeight = screenHeight = stack[stackTop - 1];
        int savedWidth = screenWidth = stack[stackTop - 2];
        graphics.translate(-translateX, -translateY);
        setClipRect(graphics, 0, 0, savedWidth, savedHeight);
        offsetX -= deltaX;
        offsetY -= deltaY;
        drawItem(graphics, itemBounds, handler, yShift);
        drawItemAlt(graphics, altBounds, handler, yShift);
    }

    public static final void drawScene() {
        TextScroller handler;
        if ((handler = getCurrentHandler()).focused) {
            // Reaching the end requests state 70 but still paints this frame.
            if (handler.isAtEnd() && !TextScroller.hasTextBelow()) {
                setPendingAction(70);
            }
            applyClipState(RectLayout.panelTextArea);
            handler.paint(graphics);
            stackTop -= 2;
            int deltaY = stack[--stackTop];
            int deltaX = stack[--stackTop];
            int translateY = stack[--stackTop];
            int translateX = stack[--stackTop];
            int height = screenHeight = stack[stackTop - 1];
            int width = screenWidth = stack[stackTop - 2];
            graphics.translate(-translateX, -translateY);
            setClipRect(graphics, 0, 0, width, height);
            offsetX -= deltaX;
            offsetY -= deltaY;
            return;
        }
        drawSprite(RectLayout.panelTextArea, RectLayout.panelUpArrow, RectLayout.panelDownArrow, 0);
    }

    public static String getRankText() {
        int index;
        if ((index = 300 + freePlayMinigameSelection) < 0) {
            return null;
        }
        return strings[index];
    }

    public static String getInstructionsTextForScreen62() {
        int index;
        if ((index = 292 + currentMinigame) < 0) {
            return null;
        }
        return strings[index];
    }

    public static String getStatsText() {
        String format = strings[95];
        textBuffer.setLength(0);
        if (format != null) {
            textBuffer.append(format);
        }
        // Placeholders 0 to 3 take bestScores[0..3], so the queue needs at least four entries.
        // The numbers are built in numberBuffer because textBuffer already holds the format.
        for (int slot = 0; slot < 4; slot++) {
            numberBuffer.setLength(0);
            numberBuffer.append(bestScores[slot]);
            replaceParam(textBuffer, slot, numberBuffer.toString());
        }
        return textBuffer.toString();
    }

    public static String getPartyTypeText() {
        int index;
        String format;
        if ((index = 111 + AppTHQplay.partyTypeSelection) < 0) {
            format = null;
        } else {
            format = strings[index];
        }
        textBuffer.setLength(0);
        if (format != null) {
            textBuffer.append(format);
        }
        // With partyTypeSelection 0 or below, format 111 is returned with its placeholders left unfilled.
        if (AppTHQplay.partyTypeSelection > 0) {
            int columnIndex;
            replaceParam(textBuffer, 0, (columnIndex = 246 + currentMinigame) < 0 ? null : strings[columnIndex]);
            int roundsIndex;
            replaceParam(textBuffer, 1, (roundsIndex = 314 + partyRoundsSelection) < 0 ? null : strings[roundsIndex]);
        }
        return textBuffer.toString();
    }

    public static String getPartyTurnText() {
        boolean timed;
        String value;
        if (timed = isRoundsParty()) {
            // The displayed number is one-based, so partyRoundIndex 0 shows as 1.
            int number = partyRoundIndex + 1;
            textBuffer.setLength(0);
            textBuffer.append(number);
            value = textBuffer.toString();
        } else {
            int index;
            value = (index = 246 + currentMinigame) < 0 ? null : strings[index];
        }
        int formatIndex;
        if (timed) {
            formatIndex = 114;
        } else {
            formatIndex = 113;
        }
        String format = strings[formatIndex];
        textBuffer.setLength(0);
        if (format != null) {
            textBuffer.append(format);
        }
        replaceParam(textBuffer, 0, value);
        // The line is copied out before textBuffer is cleared again. The result has the form
        // prefix|line.
        String line = textBuffer.toString();
        String prefix = getTurnPlayerName();
        textBuffer.setLength(0);
        textBuffer.append(prefix);
        textBuffer.append('|');
        textBuffer.append(line);
        return textBuffer.toString();
    }

    public static String getMinigameTipText() {
        int index;
        if ((index = 319 + currentMinigame) < 0) {
            return null;
        }
        return strings[index];
    }

    public static String getCurrentScoreText() {
        int count = getCurrentScore();
        textBuffer.setLength(0);
        textBuffer.append(count);
        String countText = textBuffer.toString();
        String format = strings[121];
        textBuffer.setLength(0);
        if (format != null) {
            textBuffer.append(format);
        }
        replaceParam(textBuffer, 0, countText);
        return textBuffer.toString();
    }

    public static String getTurnPlayerNameText() {
        return getTurnPlayerName();
    }

    public static String getHelpText() {
        String text = strings[98];
        textBuffer.setLength(0);
        if (text != null) {
            textBuffer.append(text);
        }
        if (paused2) {
            return textBuffer.toString();
        }
        textBuffer.append(" ");
        textBuffer.append(strings[99]);
        return textBuffer.toString();
    }

    public static String getDetailText() {
        String detailLine = buildStatusText(true);
        int slot = findMarkedSlot();
        String format = strings[101];
        textBuffer.setLength(0);
        if (format != null) {
            textBuffer.append(format);
        }
        int index;
        replaceParam(textBuffer, 10, (index = 336 + slot) < 0 ? null : strings[index]);
        replaceParam(textBuffer, 0, detailLine);
        return textBuffer.toString();
    }

    public static String getAmateurRankText() {
        return strings[301];
    }

    public static String getThanksForPlayingText() {
        return strings[125];
    }

    public static String getStatusText() {
        textBuffer.setLength(0);
        textBuffer.append(coinBalance);
        String coinsText = textBuffer.toString();
        // A zero score uses format 116 with the coins only. Otherwise format 108 takes the score
        // in slot 0 and the coins in slot 1, prefixed by string 153 when updateHighScore returns
        // true.
        if (AppTHQplay.score == 0) {
            String format = strings[116];
            textBuffer.setLength(0);
            if (format != null) {
                textBuffer.append(format);
            }
            replaceParam(textBuffer, 0, coinsText);
        } else {
            textBuffer.setLength(0);
            textBuffer.append(AppTHQplay.score);
            String scoreText = textBuffer.toString();
            textBuffer.setLength(0);
            if (updateHighScore()) {
                textBuffer.append(strings[153]);
                textBuffer.append(" ");
            }
            textBuffer.append(strings[108]);
            replaceParam(textBuffer, 0, scoreText);
            replaceParam(textBuffer, 1, coinsText);
        }
        return textBuffer.toString();
    }

    public static String getGoodLuckText() {
        return strings[154];
    }

    public static String getLabelText() {
        if (isRowFilled(currentMinigame)) {
            return strings[120];
        }
        int index;
        if ((index = 296 + currentMinigame) < 0) {
            return null;
        }
        return strings[index];
    }

    public static String getCountdownText() {
        String format = strings[126];
        textBuffer.setLength(0);
        if (format != null) {
            textBuffer.append(format);
        }
        int index;
        replaceParam(textBuffer, 0, (index = 336 + findEmptySlot() - 1) < 0 ? null : strings[index]);
        // Subtraction binds before the shift, so an empty slot of 5 gives (5 - 1) >> 1 = 2.
        return buildMenuText(findEmptySlot() - 1 >> 1, false);
    }

    public static String getStageCompleteText() {
        String text = strings[109];
        textBuffer.setLength(0);
        if (text != null) {
            textBuffer.append(text);
        }
        if (goalMet && !paused2) {
            textBuffer.append(" ");
            textBuffer.append(strings[110]);
            return buildMenuText(2, false);
        }
        return textBuffer.toString();
    }

    public static String getNewCareerWarningText() {
        return strings[123];
    }

    public static String getMenuText() {
        if (paused2) {
            return strings[305];
        }
        return strings[117];
    }

    public static String getTrophyText() {
        int index;
        // The table holds 351 strings, so currentStage must stay at 2 or below. The check here only
        // guards against negative indexes.
        if ((index = 348 + currentStage) < 0) {
            return null;
        }
        return strings[index];
    }

    public static String getCreditsText() {
        return strings[304];
    }

    public static String getVersionText() {
        return strings[306];
    }

    public static String getMoreGamesText() {
        return strings[308];
    }

    public static String getContactText() {
        return strings[307];
    }

    public static String buildCellPriceText() {
        if (isRowFilled(currentMinigame)) {
            return strings[122];
        }

        // Each number is turned into a String before textBuffer is cleared, because the same
        // buffer is reused for the template.
        int cost = findEmptySlotCost();
        textBuffer.setLength(0);
        textBuffer.append(cost);
        String costStr = textBuffer.toString();

        // The wording changes when coinBalance does not cover the cost.
        boolean affordable = coinBalance >= cost;
        String label = strings[affordable ? 107 : 124];
        textBuffer.setLength(0);
        if (label != null) {
            textBuffer.append(label);
        }

        int slotIndex = 336 + findEmptySlot();
        replaceParam(textBuffer, 0, slotIndex < 0 ? null : strings[slotIndex]);
        replaceParam(textBuffer, 1, costStr);

        return textBuffer.toString();
    }

    public static String buildNextStopText() {
        String label = strings[127];

        textBuffer.setLength(0);
        if (label != null) {
            textBuffer.append(label);
        }

        replaceParam(textBuffer, 0, getStageMinigameName());
        return textBuffer.toString();
    }

    public static String buildCareerIntroText() {
        boolean noneDone = true;
        for (int i = 0; i < 4; i++) {
            if (doneFlags[i] > 0) {
                noneDone = false;
                break;
            }
        }
        // isStageItemLocked is called before textBuffer is reset, and its result picks between
        // strings[129] and strings[106].
        boolean connect = isStageItemLocked(-1);

        if (noneDone) {
            String label = strings[128];
            textBuffer.setLength(0);
            if (label != null) {
                textBuffer.append(label);
            }

            replaceParam(textBuffer, 0, getStageMinigameName());

            textBuffer.append('|');
            textBuffer.append('|');

            textBuffer.append(strings[connect ? 129 : 106]);
        } else {
            String label = strings[connect ? 129 : 106];
            textBuffer.setLength(0);
            if (label != null) {
                textBuffer.append(label);
            }
        }
        // When paused2 is false, the text built above is not returned and the result comes from
        // buildMenuText.
        if (paused2) {
            return textBuffer.toString();
        }

        return buildMenuText(1, true);
    }

    public static String buildBestScoreText() {
        int levelIndex = 246 + currentMinigame;
        String levelName = levelIndex < 0 ? null : strings[levelIndex];

        textBuffer.setLength(0);
        textBuffer.append(bestScores[currentMinigame]);
        String valueStr = textBuffer.toString();

        // A zero entry in bestScores shows the level name. A non-zero entry shows the number
        // itself.
        String label = strings[(bestScores[currentMinigame] == 0) ? 104 : 105];
        textBuffer.setLength(0);
        if (label != null) {
            textBuffer.append(label);
        }
        replaceParam(textBuffer, 0, (bestScores[currentMinigame] == 0) ? levelName : valueStr);
        return textBuffer.toString();
    }

    public static String buildVersionText() {
        String version = midlet.getAppProperty("MIDlet-Version");
        String appName = midlet.getAppProperty("MIDlet-Name");

        // Uses its own buffer rather than textBuffer. getAppProperty returns null for an attribute
        // that is not in the descriptor.
        StringBuffer buffer = new StringBuffer(strings[133]);
        replaceParam(buffer, 0, version);
        replaceParam(buffer, 1, appName);

        return buffer.toString();
    }

    public static String getStageMinigameName() {
        int stringIndex;
        String text;
        // Four strings per currentStage, one per column: currentStage 1, column 2 gives strings[268].
        if ((stringIndex = 262 + currentMinigame + (currentStage * 4)) > -1) {
            text = strings[stringIndex];
        } else {
            text = null;
        }
        return text;
    }

    public static String getTitleText() {
        return strings[21];
    }

    public static String getSubtitleText() {
        return strings[22];
    }

    public static String getGameOverText() {
        String label;
        if (challengeNumber == 0) {
            label = strings[27];
        } else {
            label = strings[28];
        }
        return label;
    }

    public static String getPlayAgainText() {
        return (challengeNumber == 0) ? strings[29] : strings[30];
    }

    public static String getQuitQuestionText() {
        String label;
        // partyMode takes priority over challengeNumber.
        if (partyMode) {
            label = strings[33];
        } else if (challengeNumber == 0) {
            label = strings[31];
        } else {
            label = strings[32];
        }
        return label;
    }

    public static String getInstructionsTextForScreen61() {
        String label;
        int slotIndex;
        slotIndex = 292 + (currentMinigame);
        if (slotIndex > -1) {
            label = strings[slotIndex];
        } else {
            label = null;
        }
        return label;
    }

    public static String getNameText() {
        return buildStatusText(false);
    }

    public static String getAboutText() {
        return strings[100];
    }

    public static String getExitText() {
        return strings[130];
    }

    public static String getLiveLabel() {
        int index;
        String label;
        if (paused2) {
            index = 310;
        } else {
            index = 102;
        }
        label = strings[index];
        return label;
    }

    public static String buildStageText() {
        String header;
        header = strings[103];

        textBuffer.setLength(0);
        if (header != null) {
            textBuffer.append(header);
        }

        // currentStage counts from 1, so currentStage 1 selects strings[259].
        int stageIndex = 259 + currentStage - 1;
        header = stageIndex < 0 ? null : strings[stageIndex];
        replaceParam(textBuffer, 0, header);

        if (outroDone) {
            textBuffer.append(" ");
            textBuffer.append(strings[156]);
        }
        return textBuffer.toString();
    }

    public static void sortDescending(int count) {
        // Sorts a copy: partyScores is left untouched and only sortedScores is reordered. count must
        // not exceed either array's length, or arraycopy throws. A count of 0 or 1 leaves the copy
        // as is.
        System.arraycopy(partyScores, 0, sortedScores, 0, count);

        for (int i = 1; i < count; i++) {
            for (int j = 0; j < count - i; j++) {
                // Bubble sort, largest first. The swap happens only on a strict less-than, so
                // equal keys keep their order.
                if (sortedScores[j] < sortedScores[j + 1]) {
                    int swapped = sortedScores[j];
                    sortedScores[j] = sortedScores[j + 1];
                    sortedScores[j + 1] = swapped;
                }
            }
        }
    }

    private static String buildStatusText(boolean detailed) {
        int slotIndex;
        String template, secondsText, goalText;
        slotIndex = getNextItemIndex();
        int seconds = timeLimitMs / 1000;

        textBuffer.setLength(0);
        textBuffer.append(seconds);
        secondsText = textBuffer.toString();

        textBuffer.setLength(0);
        textBuffer.append(challengeGoal);
        goalText = textBuffer.toString();

        // Item slots 2 and 3 show the whole-second countdown. timeLimitMs is in milliseconds and
        // truncates, so 2500 shows as 2.
        if (slotIndex == 2 || slotIndex == 3) {
            slotIndex = detailed ? 274 : 283;
            template = strings[slotIndex];
            textBuffer.setLength(0);
            if (template != null) {
                textBuffer.append(template);
            }

            replaceParam(textBuffer, 0, secondsText);
        } else if (slotIndex < 0 || slotIndex >= 2) {
            slotIndex = detailed ? (279 + (currentMinigame)) : (288 + (currentMinigame));
            template = slotIndex < 0 ? null : strings[slotIndex];
            textBuffer.setLength(0);
            if (template != null) {
                textBuffer.append(template);
            }

            replaceParam(textBuffer, 0, goalText);

            // Column 1 keeps the seconds text as the second value. Columns 2 and others use a
            // bonus name picked by challengeGoalExtra from strings[341 + ...] or strings[344 + ...].
            if (currentMinigame != 1) {
                int bonusIndex = ((currentMinigame == 2) ? 341 : 344) + challengeGoalExtra;
                secondsText = bonusIndex < 0 ? null : strings[bonusIndex];
            }
            replaceParam(textBuffer, 1, secondsText);
        } else {
            if (detailed) {
                // Column 3 has its own template. The other columns use consecutive entries from
                // 275, or from 284 when detailed is false.
                slotIndex = (currentMinigame == 3) ? 282 : (275 + (currentMinigame));
            } else {
                slotIndex = (currentMinigame == 3) ? 291 : (284 + (currentMinigame));
            }
            template = slotIndex < 0 ? null : strings[slotIndex];
            textBuffer.setLength(0);
            if (template != null) {
                textBuffer.append(template);
            }

            replaceParam(textBuffer, 0, goalText);
        }
        return textBuffer.toString();
    }

    public final String getLiveUrlText() {
        String url;
        if (paused2) {
            // The live URL comes from the VF-Live-URL application attribute and falls back to
            // "N/A". The method returns null whenever paused2 is false.
            if ((url = getAppProperty("VF-Live-URL")) == null) {
                url = "N/A";
            }

            String template = strings[138];

            textBuffer.setLength(0);
            if (template != null) {
                textBuffer.append(template);
            }
            replaceParam(textBuffer, 0, url);
            return textBuffer.toString();
        }

        return null;
    }

    public final String getLiveUrl() {
        return getLiveUrlText();
    }

    public static String buildPartySummaryText() {
        String header, firstLine;
        textBuffer.setLength(0);
        // Both counts are shown plus 2, so a stored 0 displays as 2.
        textBuffer.append(partyPlayersSelection + 2);
        String playersText = textBuffer.toString();

        textBuffer.setLength(0);
        textBuffer.append(partyRoundsSelection + 2);
        String roundsText = textBuffer.toString();

        header = strings[118];

        textBuffer.setLength(0);
        if (header != null) {
            textBuffer.append(header);
        }
        replaceParam(textBuffer, 0, playersText);
        int partyLevelIndex = 243 + partyLevel;
        replaceParam(textBuffer, 1, partyLevelIndex < 0 ? null : strings[partyLevelIndex]);
        header = textBuffer.toString();

        if (partyTypeSelection > 0) {
            firstLine = header;

            textBuffer.setLength(0);
            if (firstLine != null) {
                textBuffer.append(firstLine);
            }
            textBuffer.append('|');
            // The appended template uses placeholders 2 and 3, because 0 and 1 in the same buffer
            // were already filled in above.
            textBuffer.append(strings[119]);
            int levelIndex = 246 + currentMinigame;
            replaceParam(textBuffer, 2, levelIndex < 0 ? null : strings[levelIndex]);
            replaceParam(textBuffer, 3, roundsText);
            header = textBuffer.toString();
        }
        return header;
    }

    public static String getLiveFooter() {
        if (paused2) {
            return strings[312];
        }
        return null;
    }

    public static int getItemControlFlags(int index) {
        int action;
        // Item 34 is the music volume and 35 the effects volume, as handleSelectKey sets them.
        if ((action = getActionAt(index)) == 34) {
            return 0x20005000 | getMusicVolume();
        }
        if (action == 35) {
            return 0x20005000 | getEffectsVolume();
        }
        // Item 48 is the vibration switch: tag 0x1 draws its box, checked with bit 0.
        if (action == 48) {
            return 0x10000000 | (vibrationEnabled ? 1 : 0);
        }

        return 0;
    }

    public static final void renderFrame(int dx, int dy) {
        // unpack the viewport: height, width, y and x in 16-bit fields
        long packed = RectLayout.itemSelectorStrip;
        int h = (int) packed & 0xffff;
        int w = (int) (packed >> 16) & 0xffff;
        int originY = ((int) (packed >> 32) & 0xffff) - offsetY;
        int originX = ((int) (packed >> 48) & 0xffff) - offsetX;
        // The viewport fill happens between this push and the restore, so it uses the shifted
        // state. Each item then pushes its own state inside drawItem.
        pushDrawState(originX + dx, originY + dy, w, h, originX, originY);
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        // restore the drawing state saved by pushDrawState
        stackTop -= 2;
        // Values are popped in the reverse of the order pushDrawState stored them. Width and
        // height are read at stackTop - 2 and stackTop - 1 without being popped.
        int shiftY = stack[--stackTop];
        int shiftX = stack[--stackTop];
        int translateY = stack[--stackTop];
        int translateX = stack[--stackTop];
        int savedHeight = screenHeight = stack[stackTop - 1];
        int savedWidth = screenWidth = stack[stackTop - 2];
        graphics.translate(-translateX, -translateY);
        setClipRect(graphics, 0, 0, savedWidth, savedHeight);
        offsetX -= shiftX;
        offsetY -= shiftY;

        // Item count per currentScreenId. The ids here must match the cases of the switch below and the
        // one in drawItem, or the count and the selection will refer to different lists.
        int itemCount = (currentScreenId == 32) ? AppTHQplay.getCategoryLimit() : ((
            currentScreenId == 50) ? getOptionCount() : ((
            currentScreenId == 183) ? AppTHQplay.getMinigameOptionCount() : ((
            currentScreenId == 164) ? AppTHQplay.getRoundsOptionCount() : ((
            currentScreenId == 165) ? AppTHQplay.getPartyLevelOptionCount() : ((
            currentScreenId == 156) ? AppTHQplay.getPlayersOptionCount() : ((
            currentScreenId == 148) ? languageOptionCount() : ((
            currentScreenId == 63) ? AppTHQplay.getPartyTypeOptionCount() : ((
            currentScreenId == 57) ? AppTHQplay.getStageOptionCount() : ((
            currentScreenId == 157) ? AppTHQplay.getBoardRowCount() : AppTHQplay.getListActionCount())))))))));

        int current;
        switch (currentScreenId) {
            case 32:
                current = AppTHQplay.outfitCategorySelection;
                break;
            case 50:
                current = outfitOptionSelection;
                break;
            case 57:
                current = currentStage;
                break;
            case 63:
                current = partyTypeSelection;
                break;
            case 148:
                current = languageSelection;
                break;
            case 156:
                current = partyPlayersSelection;
                break;
            case 157:
                current = currentMinigame;
                break;
            case 164:
                current = partyRoundsSelection;
                break;
            case 165:
                current = partyLevel;
                break;
            case 183:
                current = freePlayMinigameSelection;
                break;
            default:
                current = getLastSelected();
                break;
        }

        // On a screen change the previous and current selections are both set to the current one,
        // so no slide plays. After that, a selection change records the old selection and the
        // start time in optionStripSlideStart.
        if (optionStripScreen != currentScreenId) {
            optionStripScreen = currentScreenId;
            optionStripPreviousSelection = optionStripSelection = current;
        }
        if (current != optionStripSelection) {
            optionStripPreviousSelection = optionStripSelection;
            optionStripSelection = current;
            optionStripSlideStart = clock.elapsedMs;
        }

        // Offset that centres the current item: minus half its width, minus the width plus
        // optionStripGap gap of every item before it. With widths 40, 30 and 50, a gap of 4 and
        // current = 2, the offset is -25 - 44 - 34 = -103.
        int toX = -measureItem(current);
        toX >>= 1;

        for (int i = 0; i < current; i++) {
            toX -= measureItem(i) + optionStripGap;
        }

        int fromX = -measureItem(optionStripPreviousSelection);
        fromX >>= 1;
        for (int i = 0; i < optionStripPreviousSelection; i++) {
            fromX -= measureItem(i) + optionStripGap;
        }

        // ease from the previous selection to the current one
        int elapsed = clock.elapsedMs - optionStripSlideStart << 1;
        int easeWeight = 1024 - ((elapsed < 1024) ? elapsed : 1024);
        easeWeight *= easeWeight;
        easeWeight >>= 10;

        // Fixed-point blend in 1/1024 units. fromX is the strip offset for the previous selection
        // and toX the offset for the current one.
        toX = (fromX * easeWeight + toX * (1024 - easeWeight)) >> 10;

        for (int i = 0; i < itemCount; i++) {
            toX += drawItem(i, screenWidth / 2 + toX + dx, dy) + optionStripGap;
        }
    }

    public static int measureItem(int index) {
        String label;
        // An item whose name equals strings[86] is shown and measured as gameLinkName instead.
        // drawItem applies the same swap, so widths match what is drawn.
        if ((label = getScreenItemText(index)).equals(strings[86])) {
            label = gameLinkName;
        }

        int width = textWidth(2, label);

        int flags = getScreenValue(index);
        // Items tagged 0x1 or 0x2 in the top nibble of their flags get 7 extra pixels for the
        // frame drawn beside the label.
        if ((flags & 0xF0000000) == 268435456 || (flags & 0xF0000000) == 536870912) {
            width += 7;
        }
        return width;
    }

    private static final int drawItem(int itemIndex, int x, int y) {
        int iconHeight, mode, width;
        String label;
        long packed = RectLayout.itemSelectorStrip;
        int rectH = (int) packed & 0xffff;
        int rectW = (int) (packed >> 16) & 0xffff;
        int originY = ((int) (packed >> 32) & 0xffff) - offsetY;
        int originX = ((int) (packed >> 48) & 0xffff) - offsetX;
        // Only the vertical offset y goes into the draw state. The horizontal position x is passed
        // straight to each draw call.
        pushDrawState(originX + 0, originY + y, rectW, rectH, originX, originY);
        int current;
        boolean selected;
        switch (currentScreenId) {
            case 32:
                current = AppTHQplay.outfitCategorySelection;
                break;
            case 50:
                current = outfitOptionSelection;
                break;
            case 57:
                current = currentStage;
                break;
            case 63:
                current = partyTypeSelection;
                break;
            case 148:
                current = languageSelection;
                break;
            case 156:
                current = partyPlayersSelection;
                break;
            case 157:
                current = currentMinigame;
                break;
            case 164:
                current = partyRoundsSelection;
                break;
            case 165:
                current = partyLevel;
                break;
            case 183:
                current = freePlayMinigameSelection;
                break;
            default:
                current = getLastSelected();
                break;
        }
        // Mode 0 draws the selected item and mode 2 all the others.
        if (itemIndex == current) {
            mode = 0;
            selected = true;
        } else {
            mode = 2;
            selected = false;
        }

        if ((label = getScreenItemText(itemIndex)).equals(strings[86])) {
            label = gameLinkName;
        }

        width = measureItem(itemIndex);

        int flags = getScreenValue(itemIndex);
        if ((flags & 0xF0000000) == 536870912) {
            iconHeight = spriteHeight(selected ? 13 : 12);
            // Tag 0x2 items pass the low 12 bits of the flags to drawFrame. Tag 0x1 items pass
            // only bit 0.
            drawSprite(graphics, selected ? 13 : 12, x, (screenHeight >> 1) - (iconHeight << 1) + 1, flags & 0xFFF);
            drawText(mode, graphics, label, x + iconHeight + 1, screenHeight >> 1, 0x6 | 0x0);
        } else if ((flags & 0xF0000000) == 268435456) {
            iconHeight = spriteHeight(selected ? 11 : 10);
            drawSprite(graphics, selected ? 11 : 10, x, (screenHeight >> 1) - (iconHeight >> 1), flags & 0x1);
            x += spriteWidth(selected ? 11 : 10) + 2;
            drawText(mode, graphics, label, x, screenHeight >> 1, 0x6 | 0x0);
        } else {
            drawText(mode, graphics, label, x, screenHeight >> 1, 0x6 | 0x0);
        }

        // restore the drawing state saved by pushDrawState
        stackTop -= 2;
        int shiftY = stack[--stackTop];
        int shiftX = stack[--stackTop];
        int translateY = stack[--stackTop];
        int translateX = stack[--stackTop];
        int savedHeight = screenHeight = stack[stackTop - 1];
        int savedWidth = screenWidth = stack[stackTop - 2];
        graphics.translate(-translateX, -translateY);
        setClipRect(graphics, 0, 0, savedWidth, savedHeight);
        offsetX -= shiftX;
        offsetY -= shiftY;
        return width;
    }

    public static final void setMenuTheme(byte mode) {
        // While partyMode is set, the mode passed in is ignored and partyLevel is used. The menu
        // layout is rebuilt in both cases.
        sceneryStage = partyMode ?
            (byte) partyLevel : mode;
        buildMenuLayout();
    }

    public static final void ensureBuffer(int width, int height) {
        Graphics g;
        // The buffer image is recreated only when the requested size changes. Otherwise the
        // existing image is drawn over again.
        if (skyImage != null && (width != skyImage.getWidth() || height != skyImage.getHeight())) {
            releaseBuffer();
        }
        if (skyImage == null) {
            skyImage = Image.createImage(width, height);
            skyGraphics = skyImage.getGraphics();
        }

        g = skyGraphics;

        int x = sceneItemX[skyItemIndex], y = sceneItemY[skyItemIndex];

        // Modes 0 and 2 move y down by 21. Mode 0 takes the 21 back off when drawing frame 14, so
        // only the glow tiles and banner use the lowered y.
        if (sceneryStage == 0 || sceneryStage == 2) {
            y += 21;
        }
        drawGlowTiles(g, x + 21, y, ScreenConfig.screenWidth * 6 / 7, (y > 96) ? y : 96, Palette.glowInnerColors[sceneryStage], Palette.glowOuterColors[sceneryStage], 2, 2, Palette.glowShadeColors[sceneryStage]);
        int i;
        if (sceneryStage == 2) {
            // scatter pseudo-random dots over the background
            Command.scrambleSeed = 5155;
            for (i = 0; i < 80; i++) {
                g.setColor(interpolateRgb(16777215, Palette.glowOuterColors[sceneryStage], Command.scramble(++Command.scrambleSeed) % 128));
                g.fillRect(Command.scramble(++Command.scrambleSeed) % ((skyImage == null) ? width : skyImage.getWidth()), Command.scramble(++Command.scrambleSeed) % ((skyImage == null) ? height : skyImage.getHeight()), 1, 1);
            }
            drawBanner(g, x, y);
        } else {
            drawSprite(g, 14, x, (sceneryStage == 0) ? (y - 21) : y);
        }

        // Each sceneryStage value owns five frame ids, 264 to 268 plus 5 * sceneryStage. If frame
        // 267 of that group has no image, none of the overlays below are drawn.
        if (spriteImage(267 + sceneryStage * 5, 0) == null) {
            return;
        }

        drawSprite(g, 268 + sceneryStage * 5, (sceneryStage == 0) ? 0 : ((sceneryStage == 1) ? -16 : -48), (sceneryStage == 2) ? 0 : 9);

        drawSprite(g, 264 + sceneryStage * 5, 0, 75);
        drawSprite(g, 267 + sceneryStage * 5, (screenWidth >> 1) - 54, 0);
        drawSprite(g, 266 + sceneryStage * 5, width - 143, 9);

        drawSprite(g, 265 + sceneryStage * 5, (width >> 1) - 13, (height >> 1) - 39);
    }

    public static final void drawBanner(Graphics dst, int x, int y) {
        drawSprite(dst, 286, x, y);
    }

    public static final void releaseBuffer() {
        skyImage = null;
        skyGraphics = null;
    }

    public static final void setBackdropRaised(boolean raised, boolean instant) {
        // The timestamp and sceneSliding change only on a real transition that is not instant.
        // sceneRaised itself is always updated.
        if (raised != sceneRaised && !instant) {
            sceneSlideStartTime = clock.elapsedMs;
            sceneSliding = true;
        }
        sceneRaised = raised;
    }

    /**
     * Resets the slot's counters so addSprite refills its layer list from index 0.
     */
    public static final void setSlot(int layer, int width, int baseY) {
        laneX[layer] = width;
        laneY[layer] = 0;
        layerBaseY[layer] = baseY;
        layerItemCounts[layer] = 0;
    }

    public static final int addSprite(int kind, int x, int y, int layer, int width) {
        // Capacity is 94 sprites. Returns the new sprite index, or -1 when full. Because indices
        // stay below 94, they fit in the byte-sized layer lists.
        if (laneIndex < 94) {
            sceneItemX[laneIndex] = x;
            sceneItemY[laneIndex] = y;
            sceneItemLayers[laneIndex] = (byte) layer;
            sceneItemKinds[laneIndex] = (byte) kind;
            // A length of 0 is stored as 64.
            sceneItemWidths[laneIndex] = (width == 0) ? 64 : width;
            layerItems[layer][layerItemCounts[layer]] = (byte) laneIndex;
            layerItemCounts[layer] = (byte) (layerItemCounts[layer] + 1);
            laneIndex++;
            return laneIndex - 1;
        }
        return -1;
    }

    /**
     * Fractions of the screen width, with integer division. At width 240: slot 0 gives 205, slot 1
     * gives 15, slot 2 gives 96, slot 3 gives 60, and any other slot gives 171.
     */
    public static final int getPageSlotX(int slot) {
        int slotX;
        switch (slot) {
            case 0:
                slotX = 6 * ScreenConfig.screenWidth / 7;
                break;
            case 1:
                slotX = ScreenConfig.screenWidth >> 4;
                break;
            case 2:
                slotX = (ScreenConfig.screenWidth << 1) / 5;
                break;
            case 3:
                slotX = ScreenConfig.screenWidth >> 2;
                break;
            default:
                slotX = 5 * ScreenConfig.screenWidth / 7;
                break;
        }
        return slotX;
    }
	



    public static final void buildMenuLayout() {
		// Page starts sit at 0, 4/3, 8/3 and 4 screen widths; a 240-pixel width gives 0, 320, 640
		// and 960.
		int page1X = ScreenConfig.screenWidth + ScreenConfig.screenWidth / 3;
		int page2X = (ScreenConfig.screenWidth << 1) + (ScreenConfig.screenWidth << 1) / 3;
		int page3X = ScreenConfig.screenWidth << 2;
		laneIndex = 0;
        // Integer division makes this 0 whenever the screen is taller than wide, and -32 for a
        // 320x240 screen.
        int cardY = -(ScreenConfig.screenWidth / ScreenConfig.screenHeight) * 32;
		// Sprites are grouped by depth: each setSlot call with first argument n is
		// followed by the addSprite calls whose fourth argument is n, from 4 down to 0.
		setSlot(4, (ScreenConfig.screenWidth << 3) / 7, cardY);
		int playerOffset = sceneryStage == 1 ? ScreenConfig.screenHeight / 7 : 0;
        skyItemIndex = addSprite(0, ScreenConfig.screenWidth / 3, RectLayout.itemSelectorStripY + playerOffset, 4, 42);
        // The sky reaches down to the hills' strip (hillY below), which lies 16 pixels lower on a
        // landscape screen.
        ensureBuffer(ScreenConfig.screenWidth, RectLayout.messageBandY - (cardY >> 1) - 18);

		int hillY = RectLayout.messageBandY - (cardY >> 1);
		setSlot(3, ScreenConfig.screenWidth << 1, hillY);
		farBeamBlockerIndex = addSprite(8, ScreenConfig.screenWidth, RectLayout.itemSelectorStripY - 15 - (hillY - 40 - 60), 3, 32);

		// Each pass lays two alternating 47-wide tiles, 94 pixels, covering twice the screen
		// width.
		for (int x = 0; x < ScreenConfig.screenWidth << 1; x += 94) {
			addSprite(1, x, 0, 3, 47);
			addSprite(2, x + 47, 0, 3, 47);
		}
		setSlot(2, ScreenConfig.screenWidth << 2, RectLayout.messageBandY);
		addSprite(24, (ScreenConfig.screenWidth << 2) - 76, RectLayout.rect38H, 2, 76);
		addSprite(25, ScreenConfig.screenWidth * 3, RectLayout.rect38H, 2, 74);
		addSprite(4, ScreenConfig.screenWidth * 3 - 74, RectLayout.rect38H, 2, 74);
		addSprite(3, ScreenConfig.screenWidth << 1, RectLayout.rect38H, 2, 76);
		addSprite(24, (ScreenConfig.screenWidth << 1) - 76, RectLayout.rect38H, 2, 76);
		nearBeamBlockerIndex = addSprite(5, ScreenConfig.screenWidth - 75, RectLayout.rect38H, 2, 150);
		addSprite(3, 0, RectLayout.rect38H, 2, 76);

		for (int x = 0; x < ScreenConfig.screenWidth << 2; x += 94) {
			addSprite(22, x, -(cardY >> 1), 2, 47);
			addSprite(23, x + 47, -(cardY >> 1), 2, 47);
		}
		setSlot(1, ScreenConfig.screenWidth * 5, RectLayout.itemSelectorStripY);

		if (!goalMet) {
			// Fixed seed, so the same board gives the same sprite kinds on every rebuild.
			Command.scrambleSeed = 555;
			for (int page = 0; page < 4; page++) {
				for (int slot = 0; slot < 5; slot++) {
					if (boardState[page][slot] == 2 || partyMode || paused2 && laneSwitching) {
						Command.scrambleSeed++;
						int kindRoll = Command.scramble(Command.scrambleSeed) % 100;
						boolean cornerSlot = page == 3 && (slot == 0 || slot == 4);
						// Type 27 appears only at page 3 slots 0 and 4; elsewhere kindRoll picks 9, 17
						// or 26.
						int kind = cornerSlot ? 27 : (kindRoll > 67 ? 9 : kindRoll > 33 ? 17 : 26);
						int x = (page == 0 ? 0 : page == 1 ? page1X : page == 2 ? page2X : page3X) + getPageSlotX(slot);
						int y;
						if (cornerSlot) {
							y = 3 * (RectLayout.screenRectY >> 1);
						} else {
							int randomValue = Stopwatch.nextRandom();
							// Negation leaves only Integer.MIN_VALUE negative, and its remainder
							// by 8 is 0, so shift is 0..7.
							int shift = (randomValue < 0 ? -randomValue : randomValue) % 8;
							// Shifts below 3 are raised to 3, so y is -6, -3, -2 or -1 (-46 >> 3 =
							// -6, -46 >> 7 = -1).
							y = -46 >> (3 > shift ? 3 : shift);
						}
                    addSprite(kind, x, y, 1, 27);
					}
				}
			}
		}

		addSprite(18, 0 + ScreenConfig.screenWidth - 27 - 22, 0, 1, 44);
		addSprite(12, 0 + ScreenConfig.screenWidth - 40 - 20, -8, 1, 40);
		addSprite(21, 0, -4, 1, 16);
		addSprite(10, 27, 0, 1, 44);
		addSprite(19, 40, -8, 1, 40);
		addSprite(11, page1X + ScreenConfig.screenWidth - 80 + 16, -5, 1, 16);
		addSprite(6, page1X + ScreenConfig.screenWidth - 40, -8, 1, 160);
		addSprite(10, page1X + 13, 0, 1, 44);
		addSprite(19, page1X + 20, -8, 1, 40);
		addSprite(10, page1X + 27, -16, 1, 44);
		addSprite(19, page1X + 40, -16, 1, 40);
		addSprite(18, page2X + ScreenConfig.screenWidth - 27 - 22, 0, 1, 44);
		addSprite(12, page2X + ScreenConfig.screenWidth - 40 - 20, -8, 1, 40);
		addSprite(18, page2X + ScreenConfig.screenWidth - 27 - 44, -8, 1, 44);
		addSprite(7, page3X + ScreenConfig.screenWidth - 171, RectLayout.screenRectY, 1, 171);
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
	    public static final void animateScroll(int targetScrollInput, boolean instantScroll, boolean isVisible, boolean nudgeForward, boolean skipNudge, boolean forceDraw, boolean backPass, int showBoardItems) {
		if (!skipNudge) {
			// 30 * 16 >> 4 is 30, so the target moves 30 units either way and is then clamped into
			// 0..1000.
			targetScrollInput = clamp(targetScrollInput + ((nudgeForward ? 30 : -30) * 16 >> 4), 0, 1000);
		}
		if (!instantScroll) {
			if (targetScrollInput != layerScrollTarget) {
				layerScrollTarget = targetScrollInput;
                layerScrollTargetTime = clock.elapsedMs;
			}
			// Subtraction binds before the shift: half the ms since the target changed, capped at
			// 1024, so full weight comes after 2048 ms.
			int elapsed = clamp(clock.elapsedMs - layerScrollTargetTime >> 1, 0, 1024);
			// Moves elapsed/1024 of the remaining gap each frame; from 0 towards 1000 with elapsed
			// 256 the step is -250, leaving 250.
			int step = (layerScrollPosition - layerScrollTarget) * elapsed >> 10;
			layerScrollPosition -= step;
		} else {
			layerScrollPosition = targetScrollInput;
		}
		// Layers go from 4 down to 0; a layer with no range keeps its old offset and is not drawn,
		// and layer 0 is drawn only when isVisible.
		for (int i = 4; i >= 0; i--) {
			if(laneX[i] > 0) {
				int scroll = laneX[i] - screenWidth;
				laneY[i] = scroll * layerScrollPosition / 1000;
                if (i != 0 || isVisible && i == 0) {
                    drawLayer(i, forceDraw, backPass, showBoardItems);
                }
				// Ground goes right after layer 3, so layers drawn later cover it.
				if(i == 3) {
					if(forceDraw || (showBoardItems > 0 && !backPass)) {
						Command.drawGroundLayerEffects();
                        drawGround();
					}
				} else if(i == 1 && (forceDraw || (backPass && currentStage > 0) || (!backPass && currentStage == 0)) && sceneryStage < 2 && (!goalMet && currentStage > 0 || farBeamBlockerIndex < 0 || !overlapsPlayer(sceneItemX[farBeamBlockerIndex] - laneY[3], 32)) && (nearBeamBlockerIndex < 0 || !overlapsPlayer(sceneItemX[nearBeamBlockerIndex] - laneY[2] + 37, 113) || sceneItemY[nearBeamBlockerIndex] + layerBaseY[2] - 93 >= sceneItemY[skyItemIndex] + 10)) {
                    drawBeam();
				}
			}
		}
	}

        /**
         * Touching edges count as overlap; the player spans 42 pixels from sceneItemX[skyItemIndex].
         */
        public static final boolean overlapsPlayer(int x, int width) {
		if(x <= sceneItemX[skyItemIndex] + 42 && x + width >= sceneItemX[skyItemIndex]) {
			return true;
		}
		return false;
	}

        /**
         * state runs 0..1024 over 512 ms after sceneSlideStartTime and is reversed when not sceneRaised, so
         * offsets reach full at sceneRaised and return to zero otherwise.
         */
        public static final int getSlideOffset(int layer) {
		int slideProgress;
		if(sceneSliding) {
			// Subtraction binds before the shift.
			slideProgress = clamp(clock.elapsedMs - sceneSlideStartTime << 1, 0, 1024);
			if(!sceneRaised){
                slideProgress = 1024 - slideProgress;
            }
		} else if(sceneRaised) {
			slideProgress = 1024;
		} else {
			slideProgress = 0;
		}

		int offset = 0;
		if(layer == 1) {
			// At full progress this is -3 (-2560 >> 10 rounds down); layer 4 gives 15, layer 3 gives 5,
			// others 0.
			offset = -(5 * slideProgress >> 1) >> 10;
		} else if(layer == 4) {
			offset = 15 * slideProgress >> 10;
		} else if(layer == 3) {
			offset = 5 * slideProgress >> 10;
		}

		return offset;
	}

        public static final void drawLayer(int layer, boolean forceDraw, boolean backPass, int showBoardItems) {
		byte itemCount = layerItemCounts[layer];
		int offset = 0;

		int slideProgress;
		if(sceneSliding) {
			// Clears sceneSliding once the slide ends; getSlideOffset then takes the sceneRaised branch,
			// which gives the same end value.
			if ((slideProgress = clamp(clock.elapsedMs - sceneSlideStartTime << 1, 0, 1024)) == 1024) {
				sceneSliding = false;
			}
			if(!sceneRaised){
                slideProgress = 1024 - slideProgress;
            }
		} else if(sceneRaised) {
            slideProgress = 1024;
        } else {
            slideProgress = 0;
        }

		if (sceneRaised || slideProgress > 0 && !sceneRaised) {
			offset = getSlideOffset(layer);
		}

        // Fixed seed, so random values drawn per item repeat every frame.
        Command.scrambleSeed = 555;
		for (int i = itemCount - 1; i >= 0; i--) {
			byte index;
			if(isItemOnScreen(index = layerItems[layer][i])) {
                drawItem(index, laneY[layer], layerBaseY[layer] + offset, forceDraw, backPass, showBoardItems);
			}
		}
    }


        public static final boolean isItemOnScreen(int item) {
		int x;
		// sceneItemLayers[item] serves as the item's layer; visible when its right edge is at or past 0
		// and its left edge is left of screenWidth.
		if((x = sceneItemX[item] - laneY[sceneItemLayers[item]]) + sceneItemWidths[item] >= 0 && x < screenWidth) {
			return true;
		}

		return false;
	}

        public static final int getItemScreenCenterX(int item) {
		byte layer = sceneItemLayers[item];
		// Screen x of the item's centre after its layer's offset.
		return sceneItemX[item] - laneY[layer] + (sceneItemWidths[item] >> 1);
	}

        public static final void drawStars(Graphics g, int x, int y) {
		// Pattern changes every third tick and holds at the tick-1 seed while cooling down or
		// paused.
		int seed = (pausedAtFrame <= 0 && !isPaused() ? frameCounter : 1) / 3 * 99;

        Command.scrambleSeed = seed;
		g.setColor(0xFFFFFF);

		// Always 4, already even, so ten 4x4 dots on radius 22 and twenty 2x2 dots at radius 21
		// plus radiusJitter.
		int dotSize = clamp(4, 2, 99);
		dotSize -= (dotSize & 1);
		if(dotSize > 0) {
			int dotCenterOffset = (dotSize >> 1) - 1;
			for (int i = 9, angle; i >= 0; i--) {
                Command.scrambleSeed++;
				angle = Command.scramble(Command.scrambleSeed) % 512;
				g.fillRect((x - dotCenterOffset) + sin(angle, 22), (y - dotCenterOffset) + cos(angle, 22), dotSize, dotSize);
			}
		}
		
		for (int i = 19, angle, radiusJitter; i >= 0; i--) {
            Command.scrambleSeed++;
			angle = Command.scramble(Command.scrambleSeed) % 512;
            Command.scrambleSeed++;
            radiusJitter = Command.scramble(Command.scrambleSeed) % 16;
			g.fillRect((x - 1) + sin(angle, 21 + radiusJitter), (y - 1) + cos(angle, 21 + radiusJitter), 2, 2);
		}
	}
	
        public static final void drawBeam() {
		Graphics g = graphics;
		int x = sceneItemX[skyItemIndex] + (sceneItemWidths[skyItemIndex] >> 1);
		int y = sceneItemY[skyItemIndex] + 21;
		saveClip(g);
		int alpha = 50;
		// Alpha is 50, 25 or 15 for sceneryStage 0, 1, 2; 50 gives 0x32FFFFFF.
		if(sceneryStage == 2) {
            alpha = 15;
		} else if (sceneryStage == 1) {
			alpha = 25;
		}

		setArgbColor(g, 0xFFFFFF | (alpha << 24));

		// Rays turn with a quarter of layer 2's offset, wrapped into 0..511.
		int rotation = -(laneY[2] >> 2) & 511;
		int radius = 304;
		int halfSpread = 16;
		drawTriangleMarker(g, x, y, (-128) - rotation, halfSpread, false, radius);
		halfSpread = 24;
		drawTriangleMarker(g, x, y, (-212) - rotation, halfSpread, false, radius);
		halfSpread = 18;
		drawTriangleMarker(g, x, y, (-290) - rotation, halfSpread, false, radius);
		halfSpread = 6;
		drawTriangleMarker(g, x, y, (-358) - rotation, halfSpread, false, radius);
		halfSpread = 24;
		drawTriangleMarker(g, x, y, (70) - rotation, halfSpread, false, radius);
		halfSpread = 17;
		drawTriangleMarker(g, x, y, (-30) - rotation, halfSpread, false, radius);
		restoreClip(g);
	}
	
        public static final void drawGround() {
		Graphics g = graphics;
		int w = screenWidth >> 1;
		int left = getItemScreenCenterX(skyItemIndex) - (w >> 1);
		int top = RectLayout.itemSelectorStripY + RectLayout.screenRectY;
		int height = screenHeight - top;
		g.setColor(Palette.groundColors[sceneryStage]);
		// Fixed seed keeps each row's noise the same every frame; only phase moves the wave.
		Command.scrambleSeed = 665;
		int phase = pausedAtFrame <= 0 && !isPaused() ? frameCounter << 5 : 1;
		// rows narrow towards the top, each shifted by a little noise and a wave
		for (int row = height; row >= 0; row -= 3) {
			// With height 100 and row 50, (50 << 10) / 100 = 512 and 64 * 512 >> 10 = 32; inset
			// grows from 0 at row 0 to 64 at row height.
			int inset = 64 * ((row << 10) / height) >> 10;
			Command.scrambleSeed++;
			int rowX = left - 10 + Command.scramble(Command.scrambleSeed) % 20 + sin((row << 5) + phase, 4) % 512;
			int half = inset >> 1;
			g.fillRect(rowX + half, top + row, w - inset, 3);
			g.fillRect(rowX + (inset >> 2), top + row + 1, w - half, 1);
		}
        }

        public static final void drawTriangleMarker(Graphics g, int x, int y, int angle, int halfSpread, boolean full, int radius) {
		// Triangle spans angles angle - halfSpread to angle + halfSpread at radius around (x, y).
		int startAngle = angle - halfSpread, endAngle = angle + halfSpread;
		int startX = sin(startAngle, radius) + x;
		int startY = cos(startAngle, radius) + y;
		int endX = sin(endAngle, radius) + x;
		int endY = cos(endAngle, radius) + y;
		int color;
		if(!full) {
			// opaque color; a match of the key color uses the key color itself
			if (((color = g.getColor() | 0xff000000) & 0xffffff) == (transparentColor & 0xffffff)) {
				color = transparentColor;
			}
			DirectUtils.getDirectGraphics(g).fillTriangle(x, y, startX, startY, endX, endY, color);
			return;
		}
		// Full form fills a quad between radius 8 at angle ± 128 and radius at angle ± halfSpread, as two
		// triangles.
		int baseStartX = sin(angle - 128, 8) + x, baseStartY = cos(angle - 128, 8) + y;
		int baseEndX = sin(angle + 128, 8) + x, baseEndY = cos(angle + 128, 8) + y;
		if (((color = g.getColor() | 0xff000000) & 0xffffff) == (transparentColor & 0xffffff)) {
			color = transparentColor;
		}
		DirectUtils.getDirectGraphics(g).fillTriangle(baseStartX, baseStartY, startX, startY, endX, endY, color);
		if (((color = g.getColor() | 0xff000000) & 0xffffff) == (transparentColor & 0xffffff)) {
			color = transparentColor;
		}
		DirectUtils.getDirectGraphics(g).fillTriangle(baseStartX, baseStartY, baseEndX, baseEndY, endX, endY, color);
	}
	
        public static void drawDots(Graphics g, int h, int x, int y) {
		// Ring radius is 4/5 of h and each dot h/4; h of 20 gives radius 16 and 5-pixel dots.
		int ringRadius = (h << 2) / 5;
		h = (h >> 2);
		for(int i = 0; i < 4; i++) {
			int dotX = x - 1 + sin((i << 7) + 128, ringRadius);
			int dotY = y - 1 + sin(i << 7, ringRadius);
			int randomX = Stopwatch.nextRandom();
			int randomY;
			// Jitter is -4..3 on each axis.
			g.fillRect(dotX + (randomX < 0 ? -randomX : randomX) % 8 - 4, dotY + ((randomY = Stopwatch.nextRandom()) < 0 ? -randomY : randomY) % 8 - 4, h, h);
		}
	}

	    public static final void refreshScreen(boolean isVisible, boolean nudgeForward, boolean skipNudge) {
        // Columns 0..3 map to 0, 333, 666 and 999; page 131 or skipNudge skips the 30-unit nudge
        // and clamp.
        animateScroll((currentMinigame * 333), false, isVisible, nudgeForward, (skipNudge || currentScreenId == 131), true, false, 0);

    }

	    public static final void drawFrame(int scrollInput, boolean instantScroll, boolean isVisible, boolean nudgeForward) {
		setBackdropRaised(false, false);
		// The image's top-left corner goes at backBufferX, backBufferY.
		graphics.drawImage(backgroundImage, backBufferX, backBufferY, Graphics.TOP | Graphics.LEFT);
		animateScroll(scrollInput, instantScroll, isVisible, nudgeForward, true, true, false, 0);
		drawBackdrop(graphics);
		Command.drawEffects();
		if(currentScreenId == 157 && !partyMode) {
			drawHud(false, true, false, true);
		}
	}

        public static final void drawPanel(Graphics g, boolean renderViewer) {
		int gradientTop = RectLayout.itemSelectorStripY + RectLayout.screenRectY;
		if(!renderViewer) {
            // Every push must pair with one inline restore; each restore takes six ints off the
            // 72-int stack, so an unpaired push or restore shifts every later frame.
            applyClipState(RectLayout.sceneLowerArea);
			graphics.setColor(Palette.panelColors[sceneryStage]);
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
            g.setColor(Palette.floorColors[sceneryStage]);
			g.fillRect(0, RectLayout.messageBandY + RectLayout.rect38H, screenWidth, RectLayout.itemSelectorStripY - RectLayout.messageBandY - RectLayout.rect38H);
		}
        applyClipState(RectLayout.sceneSkyArea);
		int skyColor = currentStage == 0 ? 0xE9E9E9 : Palette.skyColors[sceneryStage];

		graphics.setColor(skyColor);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		int stripeColor = currentStage == 0 ? 0xC1C1C1 : 0xD3D3D3;
		g.setColor(stripeColor);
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
		drawGradientBars(g, 0xCFEFF5, 0x28B5D8, 0, gradientTop, screenWidth, screenHeight - gradientTop, 2);
	}

        public static final void drawSelectedPage(Graphics g, int page, int x, int y) {
		saveClip(g);
        // Ids without a case still push and restore, keeping the stack balanced.
        setClipRect(g, x, y, screenWidth, screenHeight);

        setClipRect(x, y, screenWidth, screenHeight);

		switch(page)
		{
			case 0:
				drawUnitsAndHud();
			break;
			case 1:
				drawBoard(false);
			break;
			case 2:
				drawParticles(false);
			break;
			case 3:
				resetTimer();
				drawArena(false);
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

        public static final void drawLabel(long packedRect, String text, int x, int y) {
		// packedRect packs four unsigned 16-bit fields: bits 0-15 height, 16-31 width, 32-47 y, 48-63 x;
		// 0x0010002000300040L gives x 16, y 32, width 48, height 64.
		int height = ((int)packedRect) & 0xFFFF;
		int width = ((int)(packedRect >> 16)) & 0xFFFF;
		// Subtracting the current offsets makes the rect relative to the frame already pushed.
		int originY = (((int)(packedRect >> 32)) & 0xFFFF) - offsetY;
		int originX = (((int)(packedRect >> 48)) & 0xFFFF) - offsetX;

		pushDrawState(originX + x, originY + y, width, height, originX, originY);
		drawTextAligned(0, text, 3);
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

		// Compares the packed value, so any rect equal to titleBand matches.
		if(packedRect == RectLayout.titleBand && text != null && (text.equals(strings[8]) || currentScreenId == 157 && !partyMode)) {
			long dotsRect = RectLayout.stageDots;
			height = ((int)dotsRect) & 0xFFFF;
			width = ((int)(dotsRect >> 16)) & 0xFFFF;
			originY = (((int)(dotsRect >> 32)) & 0xFFFF) - offsetY;
			originX = (((int)(dotsRect >> 48)) & 0xFFFF) - offsetX;
            pushDrawState(originX + x, originY + y, width, height, originX, originY);
			int dotY = screenHeight >> 1;
			// Five dots at x 6, 19, 32, 45 and 58; style 0 marks a slot whose state is 2 on page
			// currentMinigame.
			for (int i = 4; i >= 0; i--) {
				drawSprite(graphics, 290, 6 + 13 * i, dotY, boardState[currentMinigame][i] == 2 ? 0 : 1);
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

    public static final void drawPackedFrame(long packedRect, int yOffset) {
        boolean isPrimary = packedRect == RectLayout.rightPanelFrame;
        boolean hasInner = isPrimary || packedRect == RectLayout.leftPanelFrame;
        boolean hasBorder = packedRect == RectLayout.panelFrame;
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
        int deltaY = stack[--stackTop];
        int deltaX = stack[--stackTop];
        int translateY = stack[--stackTop];
        int translateX = stack[--stackTop];
        screenHeight = stack[stackTop - 1];
        screenWidth = stack[stackTop - 2];
        graphics.translate(-translateX, -translateY);
        setClipRect(graphics, 0, 0, screenWidth, screenHeight);
        offsetX -= deltaX;
        offsetY -= deltaY;
        // The inner frame is pushed only after the outer state is popped, so both use the same
        // base offsets.
        if (hasInner) {
            long innerRect;
            if (isPrimary) {
                innerRect = RectLayout.rightPanelSideSprite;
            } else {
                innerRect = RectLayout.leftPanelSideSprite;
            }
            spanH = ((int)innerRect & 0xFFFF);
            spanW = ((int)(innerRect >> 16) & 0xFFFF);
            originY = ((int)(innerRect >> 32) & 0xFFFF) - offsetY;
            pushDrawState((((int)(innerRect >> 48) & 0xFFFF) - offsetX) + 0, originY + yOffset, spanW, spanH, (((int)(innerRect >> 48) & 0xFFFF) - offsetX), originY);
            drawSprite(graphics, 0x10, 0, 0, isPrimary ? 0 : 1);
            stackTop -= 2;
            int innerDeltaY = stack[--stackTop];
            int innerDeltaX = stack[--stackTop];
            int innerTranslateY = stack[--stackTop];
            int innerTranslateX = stack[--stackTop];
            screenHeight = stack[stackTop - 1];
            screenWidth = stack[stackTop - 2];
            graphics.translate(-innerTranslateX, -innerTranslateY);
            setClipRect(graphics, 0, 0, screenWidth, screenHeight);
            offsetX -= innerDeltaX;
            offsetY -= innerDeltaY;
        }
    }

    public static final void drawBackdrop(Graphics graphics) {
        int backdropTop = RectLayout.rect38Y;
        int backdropWidth = RectLayout.rect38W;
        int backdropRange = RectLayout.rect38Y + 0;
        // The backdrop top moves by at most three quarters of backdropRange. With backdropRange 200
        // and progress 512, it rises 150*512>>10 = 75 px.
        int maxRise = 3 * (backdropRange >> 2);
        int progress;
        if (sceneSliding) {
            // Additive binds tighter than shift, so this is (elapsedMs - sceneSlideStartTime)*2, and
            // progress reaches 1024 after 512 ms; the transition then stops.
            if ((progress = clamp(clock.elapsedMs - sceneSlideStartTime << 1, 0, 1024)) == 1024) {
                sceneSliding = false;
            }
            if (!sceneRaised) {
                // When not game over the slide runs backwards, from 1024 down to 0.
                progress = 1024 - progress;
            }
        } else {
            progress = sceneRaised ? 1024 : 0;
        }
        if (sceneRaised || progress > 0 && !sceneRaised) {
            backdropTop -= maxRise * progress >> 10;
        }
        graphics.setColor(Palette.backdropColors[sceneryStage]);
        graphics.fillRect(0, backdropTop, backdropWidth, screenHeight - backdropTop);
    }

    public static final void drawMenuIntro(Graphics graphics, boolean highlighted, boolean visible) {
        if (visible) {
            drawBoard(graphics, highlighted ? RectLayout.centeredBoardArea : RectLayout.leftBoardArea, false, true, highlighted, 0, 0, false);
        }
    }

    public static final void drawTimedMessage() {
        if (pendingTextTime > 0) {
            int timer;
            // Phases relative to pendingTextTime+256: below 0 the bar opens, 0 to 256 the text
            // slides in from the right, it holds until 1744, slides out left until 2000, and the
            // bar closes by 2256.
            if ((timer = getTick() - pendingTextTime - 256) < 2256) {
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

    public static final void drawLoadingBar(String text) {
        int timer = clock.elapsedMs - stateTimer;
        int duration = stateDeadline - stateTimer;
        // Time is capped at the span stateDeadline - stateTimer, so a late frame shows the final pose.
        if (timer > duration) {
            timer = duration;
        }
        if (timer < 512 && menuSceneryOn) {
            graphics.setColor(0xFFFFFF);
            // The first 256 ms open the bar vertically; the next 256 slide the bar in from the
            // left and the text in from the right.
            if (timer < 256) {
                int barHeight = sin(timer >> 1, RectLayout.messageBandH);
                graphics.fillRect(0, RectLayout.messageBandY + (RectLayout.messageBandH >> 1) - (barHeight >> 1), screenWidth, barHeight);
            } else {
                graphics.fillRect(0, RectLayout.messageBandY, screenWidth, RectLayout.messageBandH);
                int slideOffset = sin((timer - 256) >> 1, screenWidth >> 1);
                drawSegmentBar(graphics, 0, 100, (screenWidth >> 1) - slideOffset, RectLayout.messageBandY);
                if (text != null) {
                    drawText(0, graphics, text, screenWidth - slideOffset, RectLayout.messageBandTextY + (RectLayout.messageBandTextH >> 1), 3);
                }
            }
        } else {
            applyClipState(RectLayout.messageBand);
            int filled = loadProgress[1];
            int total = loadProgress[0];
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
            if (text != null) {
                drawText(0, graphics, text, screenWidth >> 1, RectLayout.messageBandTextY + (RectLayout.messageBandTextH >> 1) - RectLayout.messageBandY, 3);
            }
            // Unwinds the draw state entered by applyClipState above; every path through here must
            // keep the stack balanced.
            stackTop -= 2;
            int deltaY = stack[--stackTop];
            int deltaX = stack[--stackTop];
            int translateY = stack[--stackTop];
            int translateX = stack[--stackTop];
            screenHeight = stack[stackTop - 1];
            screenWidth = stack[stackTop - 2];
            graphics.translate(-translateX, -translateY);
            setClipRect(graphics, 0, 0, screenWidth, screenHeight);
            offsetX -= deltaX;
            offsetY -= deltaY;
        }
    }

    public static final void drawSegmentBar(Graphics graphics, int progress, int total, int dx, int dy) {
        int cellWidth = RectLayout.loadingBarSegmentW;
        int cellHeight = RectLayout.loadingBarSegmentH;
        // Centres ten cells of cellWidth plus nine 1px gaps: the row is 10*cellWidth+9 wide, so it
        // starts 5*cellWidth+4 left of centre.
        int segmentX = (screenWidth >> 1) - (5 * cellWidth) - 4;
        // Lit index is 10*(progress*15/16)/total, so it runs 0 to 9 and segments up to and
        // including it are orange. With 100 of 100, 93*10/100 gives 9 and all ten light; with 0,
        // segment 0 still lights.
        int litIndex = 0 + 10 * (progress * 15 >> 4) / total;
        for (int segment = 0; segment < 10; ++segment) {
            graphics.setColor((litIndex < segment) ? 10855845 : 16742400);
            graphics.fillRect(segmentX + dx, RectLayout.loadingBarSegmentY - RectLayout.messageBandY + dy, cellWidth, cellHeight);
            segmentX += cellWidth + 1;
        }
    }

    public static final void drawItem(int index, int dx, int dy, boolean forceDraw, boolean backPass, int showBoardItems) {
        Graphics gfx = graphics;
        byte type = sceneItemKinds[index];
        int px = sceneItemX[index] - dx;
        int py = sceneItemY[index] + dy;
        boolean flip = false;
        // Back-pass items draw only once currentStage is above 0. Front-pass items draw at currentStage 0 or
        // when levelFailed. forceDraw overrides both.
        boolean visible = forceDraw || backPass && currentStage > 0 || !backPass && (levelFailed || currentStage == 0);
        // Several cases set flip and fall through to the case below, so paired types share one
        // drawing with the frame index swapped.
        switch (type) {
            case 0:
                if (backPass || forceDraw) {
                    gfx.drawImage(skyImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                }
                if (sceneryStage == 0 && (!backPass || forceDraw)) {
                    drawStars(gfx, sceneItemX[index] + 21, sceneItemY[index] + 21);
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
                int baseY = sceneItemY[index] + layerBaseY[1];
                if (!backPass || forceDraw) {
                    drawSprite(gfx, 0x100 + 3, px, baseY - 106, 0);
                }
                if (backPass && !forceDraw) {
                    break;
                }
                int streamX = px + 171 - 42;
                int streamY = baseY - streamStreakLength;
                gfx.setColor(11402495);
                if (pausedAtFrame == 0 && !isPaused()) {
                    for (int lane = 0; lane < 3; ++lane) {
                        streamStreakOffsets[lane] += 15;
                        if (streamStreakOffsets[lane] > streamStreakLength) {
                            // A wrapped lane restarts one cell above the next lane (0 to 1, 1 to
                            // 2, 2 to 0), which keeps the three lanes staggered.
                            streamStreakOffsets[lane] = streamStreakOffsets[(lane == 0) ? 1 : ((lane == 1) ? 2 : 0)] - streamStreakLength + 15;
                            int randomValue = Stopwatch.nextRandom();
                            if (randomValue < 0) {
                                randomValue = -randomValue;
                            }
                            // Bias is always 3 or 4.
                            streamStreakWidths[lane] = (byte) ((3 + randomValue % 2) * 16 >> 4);
                        }
                    }
                }
                setClipRect(gfx, 0, streamY + 19, screenWidth, streamStreakLength - 19);
                for (int column = 0; column < 6; ++column) {
                    int columnX = 6 * column;
                    int streakLength = streamStreakLength;
                    Command.scrambleSeed++;
                    int columnOffsetY = Command.scramble(Command.scrambleSeed) % streakLength;
                    // Reseeding the counter per column makes the lane widths of each column repeat
                    // every frame. The shared counter is left changed for later callers.
                    Command.scrambleSeed = 555 * (column + 1);
                    for (int lane = 0; lane < 3; ++lane) {
                        byte baseWidth = streamStreakWidths[lane];
                        Command.scrambleSeed++;
                        int width = (baseWidth + Command.scramble(Command.scrambleSeed) % 3) * 16 >> 4;
                        gfx.fillRect(streamX + columnX - (width >> 1), columnOffsetY + streamY + streamStreakOffsets[lane], width, streamStreakLength);
                    }
                }
                gfx.setColor(Palette.tintColors[(2 < currentStage) ? 2 : currentStage]);
                for (int column = 1; column < 5; ++column) {
                    int columnX = 5 * column;
                    int halfStreakLength = streamStreakLength >> 1;
                    Command.scrambleSeed++;
                    int columnOffsetY = Command.scramble(Command.scrambleSeed) % halfStreakLength;
                    Command.scrambleSeed = 555 * (column + 1);
                    for (int lane = 0; lane < 3; ++lane) {
                        Command.scrambleSeed++;
                        int width = Command.scramble(Command.scrambleSeed) % 4 * 16 >> 4;
                        gfx.fillRect(streamX + columnX - (width >> 1), columnOffsetY + streamY + streamStreakOffsets[lane], width, streamStreakLength);
                    }
                }
                int splashX = px + 171 - 28;
                int splashY = RectLayout.rect144Y + RectLayout.rect144H;
                setClipRect(gfx, 0, splashY, screenWidth, screenHeight - splashY);
                // Angle freezes at 0 while paused or cooling down, so the splash stops pulsing.
                int angle = (pausedAtFrame <= 0 && !isPaused()) ? frameCounter << 4 : 0;
                int growH = sin(angle, 2);
                int growW = sin(angle, 5);
                // Rings are drawn largest first so smaller ones sit on top: 56x36, 46x26 and 36x16
                // before growth.
                for (int ring = 2; ring >= 0; --ring) {
                    int color;
                    if (ring == 0) {
                        color = Palette.tintColors[(2 < currentStage) ? 2 : currentStage];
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
                if (pausedAtFrame == 0 && !isPaused()) {
                    int dotCount = streamStreakLength / 8;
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
                            + ((!levelFailed && currentStage > 0) ? 0 : sin(((pausedAtFrame <= 0 && !isPaused()) ? frameCounter * 6 : 0) & 0x1FF, 4))
                            - 40 - 60, 0);
                    return;
                }
                break;
            case 9: {
                if (!forceDraw && (showBoardItems <= 0 || backPass)) {
                    break;
                }
                Command.scrambleSeed++;
                int row = Command.scramble(Command.scrambleSeed) % 3 << 2;
                int tick = (pausedAtFrame <= 0 && !isPaused()) ? frameCounter : 0;
                Command.scrambleSeed++;
                // Row is 0, 4 or 8. Within it, four frames each last four ticks, phase-shifted per
                // item by the random term.
                drawSprite(gfx, 0x102, px, py - 46, row + (tick + Command.scramble(Command.scrambleSeed) % 512 >> 2) % 4);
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
                    int id = currentScreenId;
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
                Command.scrambleSeed++;
                int row = Command.scramble(Command.scrambleSeed) % 3 << 2;
                int tick = (pausedAtFrame <= 0 && !isPaused()) ? frameCounter : 0;
                Command.scrambleSeed++;
                int frame = row + (tick + Command.scramble(Command.scrambleSeed) % 512 >> 2) % 4;
                if (!forceDraw && (showBoardItems <= 0 || backPass)) {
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
                // The column fills from just below the cap down to RectLayout.screenRectH.
                gfx.fillRect(px, py - 10, 47, RectLayout.screenRectH - (py - 10));
                break;
            }
            case 26: {
                if (!forceDraw && (showBoardItems <= 0 || backPass)) {
                    break;
                }
                Command.scrambleSeed++;
                int row = Command.scramble(Command.scrambleSeed) % 3 << 2;
                int tick = (pausedAtFrame <= 0 && !isPaused()) ? frameCounter : 0;
                Command.scrambleSeed++;
                drawSprite(gfx, 0x103, px, py - 46, row + (tick + Command.scramble(Command.scrambleSeed) % 512 >> 2) % 4);
                return;
            }
            case 27: {
                if (!forceDraw && (showBoardItems <= 0 || backPass)) {
                    break;
                }
                Command.scrambleSeed++;
                int row = Command.scramble(Command.scrambleSeed) % 3 << 2;
                int tick = (pausedAtFrame <= 0 && !isPaused()) ? frameCounter : 0;
                Command.scrambleSeed++;
                int frame = row + (tick + Command.scramble(Command.scrambleSeed) % 512 >> 2) % 4;
                // Clipping at py cuts the frame drawn 23 px above it off at the item's base line.
                setClipRect(gfx, 0, 0, screenWidth, py);
                Command.scrambleSeed++;
                drawSprite(gfx, 0x101 + Command.scramble(Command.scrambleSeed) % 2, px, py - 23, frame);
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
        int alpha = (frameCounter - pausedAtFrame) << 3;
        if (50 < alpha) {
            alpha = 50;
        }
        fillTranslucentRect(graphics, 0, 0, screenWidth, screenHeight, (alpha << 25) | 0);
    }

    public static final void renderScene(boolean drawHudLayer, boolean skipBackdrop, boolean primary, boolean showDetails, boolean showCursor, boolean fullRefresh) {
        if (playState != 1) {
            graphics.drawImage(backgroundImage, backBufferX, backBufferY, Graphics.TOP | Graphics.LEFT);
        }
        if (!skipBackdrop) {
            // Pausing comes before refreshScreen, and the backdrop is drawn after the refresh so
            // it lies over the scene.
            setBackdropRaised(true, false);
        }
        refreshScreen(fullRefresh, primary, skipBackdrop);
        if (!skipBackdrop) {
            drawBackdrop(graphics);
        }
        if (isInputBlocked()) {
            Command.drawEffects();
        }
        // HUD is drawn last so it stays on top.
        if (drawHudLayer) {
            drawHud(primary, showCursor, showDetails, false);
        }
    }

    public static void drawCenteredText(boolean entering, String str) {
        int timer = clock.elapsedMs - stateTimer;
        int duration = stateDeadline - stateTimer;
        if (timer > duration) {
            timer = duration;
        }
        int textWidth = textWidth(0, str);
        int halfWidth = screenWidth >> 1;
        // Entering slides from half a width right to rest at 0. Leaving moves left and is pushed
        // fully off screen after 256 ms.
        int slideX = entering ? ((timer > 256) ? 0 : (halfWidth - sin(timer >> 1, halfWidth))) : ((timer > 256) ? (-screenWidth) : (-sin(timer >> 1, halfWidth)));
        long bannerRect = RectLayout.centeredTextBanner;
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
        // Nothing is shown until isReady holds.
        if (isReady()) {
            drawSoftKeys(msg, true, false, false);
        }
    }

    public static final void showDialog(String msg) {
        drawMainScreen();
        drawSoftKeys(msg, false, false, false);
    }

	/**
	 * Draws the message over the current screen, and asks for a repaint only when the value
	 * tracked for the current page has changed.
	 */
	public static final void showMessage(String message) {
		// recent is 1 within 12 ticks of pausedAtFrame. A negative difference, with pausedAtFrame ahead of
		// frameCounter, also counts as recent.
		int recent = frameCounter - pausedAtFrame < 0xc ? 0x1 : 0x0;
		// The screen is redrawn only while loading or recent. Otherwise nothing is drawn and only
		// the change check below runs.
		if (isRedrawPending() || recent != 0) {
			if (playState == 2) drawMainScreen();
			else {
				drawCursor(false);
				drawSelectedPage(graphics, currentMinigame, 0, 0);
				drawHud(false, true, false, false);
			}
			drawFadeOverlay();
			drawLabel(RectLayout.messageBandText, message, 0, 0);
			fillBackground();
			int page = currentScreenId;
			if (!RectLayout.swapped || isPaused()) {
				applyClipState(RectLayout.softKeyBar);
				applyClipState(RectLayout.softKeyLabelArea);
				int pageCode = getScreenValue(getLastSelected());
				String leftText = getLeftKeyLabel();
				// Only the top four bits are tested. A value of 0x20000000 or 0x10000000 there
				// replaces the left key text with strings[57].
				if ((pageCode & 0xf0000000) == 536870912 || (pageCode & 0xf0000000) == 268435456) {
					leftText = strings[57 - 0];
				}
				String rightText = getRightKeyLabel();
				drawTextAligned(0x1, leftText, 0x6);
				// && binds tighter than ||, so page 0x63 always draws frame 285, and page 0x9d
				// draws it only when partyMode is false.
				if (page == 0x63 || page == 0x9d && !partyMode) drawSprite(graphics, 285, screenWidth - 15, (screenHeight >> 1) - 3, 0x0);
				else drawTextAligned(0x1, rightText, 0xa);
				// restore the clip and translation saved by the matching applyClipState call
				stackTop -= 2;
				int shiftY = stack[--stackTop];
				int shiftX = stack[--stackTop];
				int originY = stack[--stackTop];
				int originX = stack[--stackTop];
				// The six ints of the frame have been removed. The two just below are only read,
				// not popped, so they must hold the enclosing layer's width and height.
				screenHeight = stack[stackTop - 0x1];
				int clipWidth = screenWidth = stack[stackTop - 0x2];
				// Translating by the negated origin cancels the translation stored with this
				// frame.
				graphics.translate(-originX, -originY);
				setClipRect(graphics, 0, 0, clipWidth, screenHeight);
				// offsetX and offsetY hold the total shift, so each restore subtracts the shift
				// stored with its frame.
				offsetX -= shiftX;
				offsetY -= shiftY;
				// This second restore undoes the first applyClipState. The restores must run in the
				// reverse order of the applyClipState calls, or the translation and offsets come back
				// mixed.
				stackTop -= 2;
				int outerShiftY = stack[--stackTop];
				int outerShiftX = stack[--stackTop];
				int outerOriginY = stack[--stackTop];
				int outerOriginX = stack[--stackTop];
				screenHeight = stack[stackTop - 0x1];
				int outerClipWidth = screenWidth = stack[stackTop - 0x2];
				graphics.translate(-outerOriginX, -outerOriginY);
				setClipRect(graphics, 0, 0, outerClipWidth, screenHeight);
				offsetX -= outerShiftX;
				offsetY -= outerShiftY;
			}
		else {
				// packed rectangle: x << 48 | y << 32 | width << 16 | height
				long banner;
				// For example, x=10, y=200, w=240, h=20 packs as 0x000A00C800F00014. Each field is
				// masked to 16 bits, so every value must fit in 0..65535.
				int bannerHeight = (int)(banner = RectLayout.screenRect) & 0xffff;
				int bannerWidth = (int)(banner >> 16) & 0xffff;
				// Subtracting the sourcePixelsRead offset moves the absolute y into the current translated
				// space. The call below does the same for x.
				int bannerY = ((int)(banner >> 32) & 0xffff) - offsetY;
				pushDrawState((((int)(banner >> 48) & 0xffff) - offsetX) + 0x0, bannerY + 0x0, bannerWidth, bannerHeight, ((int)(banner >> 48) & 0xffff) - offsetX, bannerY);
				String rightText = getRightKeyLabel();
				if (page == 0x63) drawSprite(graphics, 285, screenWidth - 15, (RectLayout.topBarH >> 1) - 3, 0x0);
				else drawTextAligned(0x1, rightText, 0x18);
				stackTop -= 2;
				int shiftY = stack[--stackTop];
				int shiftX = stack[--stackTop];
				int originY = stack[--stackTop];
				int originX = stack[--stackTop];
				screenHeight = stack[stackTop - 0x1];
				int clipWidth = screenWidth = stack[stackTop - 0x2];
				graphics.translate(-originX, -originY);
				setClipRect(graphics, 0, 0, clipWidth, screenHeight);
				offsetX -= shiftX;
				offsetY -= shiftY;
				long leftBanner;
				int leftBannerHeight = (int)(leftBanner = RectLayout.screenRect) & 0xffff;
				int leftBannerWidth = (int)(leftBanner >> 16) & 0xffff;
				int leftBannerY = ((int)(leftBanner >> 32) & 0xffff) - offsetY;
				// This push starts two pixels lower than the first one but keeps the same origin.
				pushDrawState((((int)(leftBanner >> 48) & 0xffff) - offsetX) + 0x0, leftBannerY + 0x2, leftBannerWidth, leftBannerHeight, ((int)(leftBanner >> 48) & 0xffff) - offsetX, leftBannerY);
				int pageCode = getScreenValue(getLastSelected());
				drawTextAligned(0x1, (pageCode & 0xf0000000) == 536870912 || (pageCode & 0xf0000000) == 268435456 ? strings[57 - 0x0] : getLeftKeyLabel(), 0x28);
				stackTop -= 2;
				int leftShiftY = stack[--stackTop];
				int leftShiftX = stack[--stackTop];
				int leftOriginY = stack[--stackTop];
				int leftOriginX = stack[--stackTop];
				screenHeight = stack[stackTop - 0x1];
				int leftClipWidth = screenWidth = stack[stackTop - 0x2];
				graphics.translate(-leftOriginX, -leftOriginY);
				setClipRect(graphics, 0, 0, leftClipWidth, screenHeight);
				offsetX -= leftShiftX;
				offsetY -= leftShiftY;
			}
		}
		// When neither ready nor recent, a repaint is requested only if the page's tracked value
		// differs from the one saved at the last request.
		if (!needsFullRedraw() && recent == 0) {
			int selection = 0x0;
			switch (currentScreenId) {
				default:
					selection = getLastSelected();
					break;
				case 50:
					selection = outfitOptionSelection;
					break;
				case 57:
					selection = currentStage;
					break;
				case 63:
					selection = partyTypeSelection;
					break;
				case 32:
					selection = outfitCategorySelection;
					break;
				case 148:
					selection = languageSelection;
					break;
				case 0x9c:
					selection = partyPlayersSelection;
					break;
				case 0xa4:
					selection = partyRoundsSelection;
					break;
				case 0xb7:
					selection = freePlayMinigameSelection;
					break;
				case 0x9d:
					selection = currentMinigame;
					break;
				case 0xa5:
					selection = partyLevel;
					break;
			}
			// Returning here skips both renderFrame and the update of lastDrawnSelection.
			if (selection == lastDrawnSelection) return;
		}
		renderFrame(0, 0);
		// This must map each page to the same field as the switch above, or lastDrawnSelection is compared
		// against a different field than the one it was saved from.
		switch (currentScreenId) {
			default:
				lastDrawnSelection = getLastSelected();
				return;
			case 50:
				lastDrawnSelection = outfitOptionSelection;
				return;
			case 57:
				lastDrawnSelection = currentStage;
				return;
			case 63:
				lastDrawnSelection = partyTypeSelection;
				return;
			case 32:
				lastDrawnSelection = outfitCategorySelection;
				return;
			case 148:
				lastDrawnSelection = languageSelection;
				return;
			case 0x9c:
				lastDrawnSelection = partyPlayersSelection;
				return;
			case 0xa4:
				lastDrawnSelection = partyRoundsSelection;
				return;
			case 0xb7:
				lastDrawnSelection = freePlayMinigameSelection;
				return;
			case 0x9d:
				lastDrawnSelection = currentMinigame;
				return;
			case 0xa5:
				lastDrawnSelection = partyLevel;
				return;
		}
	}

	public static final void showTextWithOptions(String text, boolean hideTitle, boolean primary, boolean showDetails, boolean skipBackdrop) {
		// hideTitle and showDetails are merged into one flag for renderScene.
		if (needsFullRedraw()) renderScene(true, skipBackdrop, primary, hideTitle || showDetails, false, true);
		drawSoftKeys(text, false, hideTitle, primary);
	}

	public static final void showText(String text, boolean hideTitle, boolean primary) {
		if (needsFullRedraw()) renderScene(false, false, primary, hideTitle, false, false);
		drawSoftKeys(text, false, hideTitle, primary);
	}

	/**
	 * Draws the wait screen (background, frame, message and soft keys) only when ready, then
	 * always calls drawScene.
	 */
	public static final void drawWaitScreen(String message) {
		if (needsFullRedraw()) {
			if (menuSceneryOn) {
				int pulse = 0;
				// This is a triangle wave. (frameCounter * 2) % 2000 is folded above 999, so frameCounter
				// 600 gives 1200, which folds to 799. The range is 0..999 only while frameCounter * 2
				// stays non-negative.
				if (!isPaused() && (pulse = (frameCounter << 0x1) % 2000) > 999) pulse = 1999 - pulse;
				drawFrame(pulse, true, false, false);
			} else {
				// 0xFFFFFF is white.
				graphics.setColor(16777215);
				graphics.fillRect(0, 0, screenWidth, screenHeight);
			}
			drawPackedFrame(RectLayout.messageBand, 0x0);
			drawLabel(RectLayout.messageBandText, message, 0, 0);
			int page = currentScreenId;
			if (!RectLayout.swapped || isPaused()) {
				applyClipState(RectLayout.softKeyBar);
				applyClipState(RectLayout.softKeyLabelArea);
				int pageCode = getScreenValue(getLastSelected());
				String leftText = getLeftKeyLabel();
				if ((pageCode & 0xf0000000) == 536870912 || (pageCode & 0xf0000000) == 268435456) {
					leftText = strings[57 - 0];
				}
				String rightText = getRightKeyLabel();
				drawTextAligned(0x1, leftText, 0x6);
				if (page == 0x63 || page == 0x9d && !partyMode) drawSprite(graphics, 285, screenWidth - 15, (screenHeight >> 1) - 3, 0x0);
				else drawTextAligned(0x1, rightText, 0xa);
				stackTop -= 2;
				int shiftY = stack[--stackTop];
				int shiftX = stack[--stackTop];
				int originY = stack[--stackTop];
				int originX = stack[--stackTop];
				screenHeight = stack[stackTop - 0x1];
				int clipWidth = screenWidth = stack[stackTop - 0x2];
				graphics.translate(-originX, -originY);
				setClipRect(graphics, 0, 0, clipWidth, screenHeight);
				offsetX -= shiftX;
				offsetY -= shiftY;
				stackTop -= 2;
				int outerShiftY = stack[--stackTop];
				int outerShiftX = stack[--stackTop];
				int outerOriginY = stack[--stackTop];
				int outerOriginX = stack[--stackTop];
				screenHeight = stack[stackTop - 0x1];
				int outerClipWidth = screenWidth = stack[stackTop - 0x2];
				graphics.translate(-outerOriginX, -outerOriginY);
				setClipRect(graphics, 0, 0, outerClipWidth, screenHeight);
				offsetX -= outerShiftX;
				offsetY -= outerShiftY;
			}
		else {
				long banner;
				int bannerHeight = (int)(banner = RectLayout.screenRect) & 0xffff;
				int bannerWidth = (int)(banner >> 16) & 0xffff;
				int bannerY = ((int)(banner >> 32) & 0xffff) - offsetY;
				pushDrawState((((int)(banner >> 48) & 0xffff) - offsetX) + 0x0, bannerY + 0x0, bannerWidth, bannerHeight, ((int)(banner >> 48) & 0xffff) - offsetX, bannerY);
				String rightText = getRightKeyLabel();
				if (page == 0x63) drawSprite(graphics, 285, screenWidth - 15, (RectLayout.topBarH >> 1) - 3, 0x0);
				else drawTextAligned(0x1, rightText, 0x18);
				stackTop -= 2;
				int shiftY = stack[--stackTop];
				int shiftX = stack[--stackTop];
				int originY = stack[--stackTop];
				int originX = stack[--stackTop];
				screenHeight = stack[stackTop - 0x1];
				int clipWidth = screenWidth = stack[stackTop - 0x2];
				graphics.translate(-originX, -originY);
				setClipRect(graphics, 0, 0, clipWidth, screenHeight);
				offsetX -= shiftX;
				offsetY -= shiftY;
				long leftBanner;
				int leftBannerHeight = (int)(leftBanner = RectLayout.screenRect) & 0xffff;
				int leftBannerWidth = (int)(leftBanner >> 16) & 0xffff;
				int leftBannerY = ((int)(leftBanner >> 32) & 0xffff) - offsetY;
				pushDrawState((((int)(leftBanner >> 48) & 0xffff) - offsetX) + 0x0, leftBannerY + 0x2, leftBannerWidth, leftBannerHeight, ((int)(leftBanner >> 48) & 0xffff) - offsetX, leftBannerY);
				int pageCode = getScreenValue(getLastSelected());
				drawTextAligned(0x1, (pageCode & 0xf0000000) == 536870912 || (pageCode & 0xf0000000) == 268435456 ? strings[57 - 0x0] : getLeftKeyLabel(), 0x28);
				stackTop -= 2;
				int leftShiftY = stack[--stackTop];
				int leftShiftX = stack[--stackTop];
				int leftOriginY = stack[--stackTop];
				int leftOriginX = stack[--stackTop];
				screenHeight = stack[stackTop - 0x1];
				int leftClipWidth = screenWidth = stack[stackTop - 0x2];
				graphics.translate(-leftOriginX, -leftOriginY);
				setClipRect(graphics, 0, 0, leftClipWidth, screenHeight);
				offsetX -= leftShiftX;
				offsetY -= leftShiftY;
			}
		}
		drawScene();
	}

	public static void requestClear() {
		clearRequested = true;
	}

	public static final void drawStatusText(String text) {
		// A null text skips the demo substitution and goes straight to drawLoadingBar.
		if (paused2 && text != null) {
			int unused = 0x0;
			if (text.equals(strings[2 - 0])) text = strings[1 - 0];
		}
		// clearRequested is a one-shot request set by requestClear. It forces a single black fill and is
		// cleared here.
		if (isPaused() || clearRequested) {
			graphics.setColor(0);
			graphics.fillRect(0, 0, screenWidth, screenHeight);
			clearRequested = false;
		}
		drawLoadingBar(text);
	}

	public static final void drawPausedBackground() {
		if (isPaused()) {
			if (menuSceneryOn) {
				int pulse = 0x0;
				if (!isPaused() && (pulse = (frameCounter << 0x1) % 2000) > 999) pulse = 1999 - pulse;
				drawFrame(pulse, true, false, false);
				return;
			}
			graphics.setColor(16777215);
			graphics.fillRect(0, 0, screenWidth, screenHeight);
		}
	}

	public static final void drawColorFill(boolean useStageColor) {
		if (isRedrawPending()) {
			applyClipState(RectLayout.softKeyBar);
			// currentStage must be a valid index into Palette.backdropColors.
			int color = useStageColor ? Palette.backdropColors[currentStage] : 16777215;
			graphics.setColor(color);
			graphics.fillRect(0, 0, screenWidth, screenHeight);
			stackTop -= 2;
			int shiftY = stack[--stackTop];
			int shiftX = stack[--stackTop];
			int originY = stack[--stackTop];
			int originX = stack[--stackTop];
			screenHeight = stack[stackTop - 0x1];
			int clipWidth = screenWidth = stack[stackTop - 0x2];
			graphics.translate(-originX, -originY);
			setClipRect(graphics, 0, 0, clipWidth, screenHeight);
			offsetX -= shiftX;
			offsetY -= shiftY;
		}
	}

	public static final void fillBackground() {
		applyClipState(RectLayout.rect38);
		// sceneryStage is a byte used as an index, so it must be non-negative and within
		// Palette.backdropColors.
		int color = Palette.backdropColors[sceneryStage];
		graphics.setColor(color);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		stackTop -= 2;
		int shiftY = stack[--stackTop];
		int shiftX = stack[--stackTop];
		int originY = stack[--stackTop];
		int originX = stack[--stackTop];
		screenHeight = stack[stackTop - 0x1];
		int clipWidth = screenWidth = stack[stackTop - 0x2];
		graphics.translate(-originX, -originY);
		setClipRect(graphics, 0, 0, clipWidth, screenHeight);
		offsetX -= shiftX;
		offsetY -= shiftY;
	}

	public static final void drawMainScreen() {
		// With playState below 1, the backdrop fill is added on top of what drawScreen drew.
		drawScreen(true);
		if (playState < 1) {
			applyClipState(RectLayout.rect38);
			graphics.setColor(Palette.backdropColors[sceneryStage]);
			graphics.fillRect(0, 0, screenWidth, screenHeight);
			stackTop -= 2;
			int shiftY = stack[--stackTop];
			int shiftX = stack[--stackTop];
			int originY = stack[--stackTop];
			int originX = stack[--stackTop];
			screenHeight = stack[stackTop - 0x1];
			int clipWidth = screenWidth = stack[stackTop - 0x2];
			graphics.translate(-originX, -originY);
			setClipRect(graphics, 0, 0, clipWidth, screenHeight);
			offsetX -= shiftX;
			offsetY -= shiftY;
		}
		int page = currentScreenId;
		if (!RectLayout.swapped || isPaused()) {
			applyClipState(RectLayout.softKeyBar);
			applyClipState(RectLayout.softKeyLabelArea);
			int pageCode = getScreenValue(getLastSelected());
			String leftText = getLeftKeyLabel();
			// 404 * 1 - 347 is 57, the same entry the other screens use.
			if ((pageCode & 0xf0000000) == 536870912 || (pageCode & 0xf0000000) == 268435456) leftText = strings[404 * 1 - 347];
			String rightText = getRightKeyLabel();
			drawTextAligned(1, leftText, 6);
			if (page == 99 || page == 157 && !partyMode) drawSprite(graphics, 285, screenWidth - 15, (screenHeight >> 1) - 3, 0);
			else drawTextAligned(1, rightText, 10);
			stackTop -= 2;
			int shiftY = stack[--stackTop];
			int shiftX = stack[--stackTop];
			int originY = stack[--stackTop];
			int originX = stack[--stackTop];
			screenHeight = stack[stackTop - 1];
			int clipWidth = screenWidth = stack[stackTop - 2];
			graphics.translate(-originX, -originY);
			setClipRect(graphics, 0, 0, clipWidth, screenHeight);
			offsetX -= shiftX;
			offsetY -= shiftY;
			stackTop -= 2;
			int outerShiftY = stack[--stackTop];
			int outerShiftX = stack[--stackTop];
			int outerOriginY = stack[--stackTop];
			int outerOriginX = stack[--stackTop];
			screenHeight = stack[stackTop - 1];
			int outerClipWidth = screenWidth = stack[stackTop - 2];
			graphics.translate(-outerOriginX, -outerOriginY);
			setClipRect(graphics, 0, 0, outerClipWidth, screenHeight);
			offsetX -= outerShiftX;
			offsetY -= outerShiftY;
		} else {
			// In the banner layout, the right key is drawn first, then the left key under a second
			// push.
			long banner = RectLayout.screenRect;
			int bannerHeight = (int) banner & 0xffff;
			int bannerWidth = (int) (banner >> 0x10) & 0xffff;
			int bannerY = ((int) (banner >> 0x20) & 0xffff) - offsetY;
			pushDrawState(((int) (banner >> 0x30) & 0xffff) - offsetX + 0x0, bannerY + 0x0, bannerWidth, bannerHeight, ((int) (banner >> 0x30) & 0xffff) - offsetX, bannerY);
			String rightText = getRightKeyLabel();
			if (page == 99) drawSprite(graphics, 285, screenWidth - 15, (RectLayout.topBarH >> 1) - 3, 0x0);
			else drawTextAligned(1, rightText, 24);
			stackTop -= 2;
			int shiftY = stack[--stackTop];
			int shiftX = stack[--stackTop];
			int originY = stack[--stackTop];
			int originX = stack[--stackTop];
			screenHeight = stack[stackTop - 0x1];
			int clipWidth = screenWidth = stack[stackTop - 0x2];
			graphics.translate(-originX, -originY);
			setClipRect(graphics, 0, 0, clipWidth, screenHeight);
			offsetX -= shiftX;
			offsetY -= shiftY;
			long leftBanner = RectLayout.screenRect;
			bannerHeight = (int) leftBanner & 0xffff;
			bannerWidth = (int) (leftBanner >> 0x10) & 0xffff;
			bannerY = ((int) (leftBanner >> 0x20) & 0xffff) - offsetY;
			pushDrawState(((int) (leftBanner >> 0x30) & 0xffff) - offsetX + 0x0, bannerY + 0x2, bannerWidth, bannerHeight, ((int) (leftBanner >> 0x30) & 0xffff) - offsetX, bannerY);
			int pageCode = getScreenValue(getLastSelected());
			drawTextAligned(1, (pageCode & 0xf0000000) == 536870912 || (pageCode & 0xf0000000) == 268435456 ? strings[404 * 1 - 347] : getLeftKeyLabel(), 40);
			stackTop -= 2;
			int leftShiftY = stack[--stackTop];
			int leftShiftX = stack[--stackTop];
			int leftOriginY = stack[--stackTop];
			int leftOriginX = stack[--stackTop];
			screenHeight = stack[stackTop - 0x1];
			int leftClipWidth = screenWidth = stack[stackTop - 0x2];
			graphics.translate(-leftOriginX, -leftOriginY);
			setClipRect(graphics, 0, 0, leftClipWidth, screenHeight);
			offsetX = offsetX - leftShiftX;
			offsetY -= leftShiftY;
		}
	}

	public static final void drawPackedSprite(long rect, int anchor, int dx, int dy, boolean flip) {
		// A highlighted button at column 0 draws frame 282 twice: once 18 pixels left with the
		// given anchor, and once 18 right and 9 lower with anchor 0. Only the x and y fields of
		// rect are used.
		if (currentMinigame == 0 && rect == RectLayout.bottomHintArrow) {
			drawSprite(graphics, 282, ((int) (rect >> 0x30) & 0xffff) + dx - 18, ((int) (rect >> 0x20) & 0xffff) + dy, anchor);
			drawSprite(graphics, 282, ((int) (rect >> 0x30) & 0xffff) + dx + 18, ((int) (rect >> 0x20) & 0xffff) + dy + 9, 0);
		} else {
			int frame = !flip ? 281 : 282;
			drawSprite(graphics, frame, ((int) (rect >> 0x30) & 0xffff) + dx, ((int) (rect >> 0x20) & 0xffff) + dy, anchor);
		}
	}

	public static final void loadGameLinkProperties() {
		String enabled;
		// getAppProperty reads the application descriptor. Only the exact, case-sensitive value
		// "TRUE" enables the link; any other value, or no value, disables it.
		if ((enabled = midlet.getAppProperty("GameLinkEnabled")) != null && "TRUE".equals(enabled)) {
			gameLinkEnabled = true;
			String language = getCurrentLanguage();
			// gameLinkUrl is null when no URL property exists for this language.
			gameLinkUrl = midlet.getAppProperty("GameUrl-" + language);
			String linkName;
			// Without a name property, gameLinkName keeps its previous value.
			if ((linkName = midlet.getAppProperty("GameLinkName-" + language)) != null) gameLinkName = decodeUnicodeEscapes(linkName);
			return;
		}
		gameLinkEnabled = false;
	}

	public static final int getDefaultState() {
		return 0x0;
	}

	public static void drawGameLinkScreen() {
		drawSoftKeys(gameLinkName, true, false, false);
	}

	public static boolean isLinkAvailable() {
		return gameLinkEnabled;
	}

	public final void launchGameLink() {
		try {
			// platformRequest returns true when the MIDlet must exit before the request can be
			// served, and buildLinkLabel picks its message from this. On an exception, gameLinkNeedsExit
			// keeps its old value.
			gameLinkNeedsExit = midlet.platformRequest(gameLinkUrl);
		} catch (Exception ex) {
		}
	}

	public static void pauseAllSoundsAction() {
		queueStopAllSounds();
	}

	public static void initLoadingScreen() {
		loadProgress[0] = 0x80;
		int[] counters = loadProgress;
		int elapsed = clock.elapsedMs - stateTimer;
		int range = stateDeadline - stateTimer;
		int progress = elapsed < range ? elapsed : range;
		int barLength = getSpanLength();
		// Progress is clamped to both the time range and the bar length, then scaled to 0..128 to
		// match the full value stored in slot 0. For example, bar length 200 and progress 100 give
		// (100 << 7) / 200 = 64. A negative elapsed time gives a negative result, and getSpanLength
		// must not return 0.
		counters[1] = ((progress < barLength ? progress : barLength) << 7) / getSpanLength();
		drawStatusText(strings[1 - 0]);
	}

	public static void resumeLevel() {
		unpauseLevel();
	}

	public static String buildLinkLabel() {
		// textBuffer is shared, so it is emptied before each use.
		textBuffer.setLength(0);
		if (gameLinkNeedsExit) textBuffer.append(strings[139 - 0]);
else textBuffer.append(strings[138 - 0]);
		replaceParam(textBuffer, 0x0, gameLinkUrl);
		return textBuffer.toString();
	}

	/**
	 * Loading screen: a white fill plus the soft keys, using the same layout as drawMainScreen.
	 */
	public static void drawLoadingScreen() {
		graphics.setColor(16777215);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		int page = currentScreenId;
		if (!RectLayout.swapped || isPaused()) {
			applyClipState(RectLayout.softKeyBar);
			applyClipState(RectLayout.softKeyLabelArea);
			int pageCode = getScreenValue(getLastSelected());
			String leftText = getLeftKeyLabel();
			if ((pageCode & 0xf0000000) == 536870912 || (pageCode & 0xf0000000) == 268435456) leftText = strings[404 * 1 - 347];
			String rightText = getRightKeyLabel();
			drawTextAligned(1, leftText, 6);
			if (page == 99 || page == 157 && !partyMode) drawSprite(graphics, 285, screenWidth - 15, (screenHeight >> 1) - 3, 0);
			else drawTextAligned(1, rightText, 10);
			stackTop -= 2;
			int shiftY = stack[--stackTop];
			int shiftX = stack[--stackTop];
			int originY = stack[--stackTop];
			int originX = stack[--stackTop];
			screenHeight = stack[stackTop - 1];
			int clipWidth = screenWidth = stack[stackTop - 2];
			graphics.translate(-originX, -originY);
			setClipRect(graphics, 0, 0, clipWidth, screenHeight);
			offsetX -= shiftX;
			offsetY -= shiftY;
			stackTop -= 2;
			int outerShiftY = stack[--stackTop];
			int outerShiftX = stack[--stackTop];
			int outerOriginY = stack[--stackTop];
			int outerOriginX = stack[--stackTop];
			screenHeight = stack[stackTop - 1];
			int outerClipWidth = screenWidth = stack[stackTop - 2];
			graphics.translate(-outerOriginX, -outerOriginY);
			setClipRect(graphics, 0, 0, outerClipWidth, screenHeight);
			offsetX -= outerShiftX;
			offsetY -= outerShiftY;
		} else {
			long banner = RectLayout.screenRect;
			int bannerHeight = (int) banner & 0xffff;
			int bannerWidth = (int) (banner >> 0x10) & 0xffff;
			int bannerY = ((int) (banner >> 0x20) & 0xffff) - offsetY;
			pushDrawState(((int) (banner >> 0x30) & 0xffff) - offsetX + 0x0, bannerY + 0x0, bannerWidth, bannerHeight, ((int) (banner >> 0x30) & 0xffff) - offsetX, bannerY);
			String rightText = getRightKeyLabel();
			if (page == 99) drawSprite(graphics, 285, screenWidth - 15, (RectLayout.topBarH >> 1) - 3, 0x0);
			else drawTextAligned(1, rightText, 24);
			stackTop -= 2;
			int shiftY = stack[--stackTop];
			int shiftX = stack[--stackTop];
			int originY = stack[--stackTop];
			int originX = stack[--stackTop];
			screenHeight = stack[stackTop - 1];
			int clipWidth = screenWidth = stack[stackTop - 2];
			graphics.translate(-originX, -originY);
			setClipRect(graphics, 0, 0, clipWidth, screenHeight);
			offsetX -= shiftX;
			offsetY -= shiftY;
			long leftBanner = RectLayout.screenRect;
			bannerHeight = (int) leftBanner & 0xffff;
			bannerWidth = (int) (leftBanner >> 0x10) & 0xffff;
			bannerY = ((int) (leftBanner >> 0x20) & 0xffff) - offsetY;
			pushDrawState(((int) (leftBanner >> 0x30) & 0xffff) - offsetX + 0x0, bannerY + 0x2, bannerWidth, bannerHeight, ((int) (leftBanner >> 0x30) & 0xffff) - offsetX, bannerY);
			int pageCode = getScreenValue(getLastSelected());
			drawTextAligned(1, (pageCode & 0xf0000000) == 536870912 || (pageCode & 0xf0000000) == 268435456 ? strings[404 * 1 - 347] : getLeftKeyLabel(), 40);
			stackTop -= 2;
			int leftShiftY = stack[--stackTop];
			int leftShiftX = stack[--stackTop];
			int leftOriginY = stack[--stackTop];
			int leftOriginX = stack[--stackTop];
			screenHeight = stack[stackTop - 0x1];
			int leftClipWidth = screenWidth = stack[stackTop - 0x2];
			graphics.translate(-leftOriginX, -leftOriginY);
			setClipRect(graphics, 0, 0, leftClipWidth, screenHeight);
			offsetX = offsetX - leftShiftX;
			offsetY -= leftShiftY;
		}
	}


    /**
     * Clears the screen to black, then draws the soft-key labels inside clip entries. Each branch
     * ends with two pops from stack.
     */
    public static void drawGameScreen() {
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        int page = currentScreenId;
        if (RectLayout.swapped && !isPaused()) {
            // packed rect: x in bits 48-63, y in 32-47, width in 16-31, height in 0-15
            long banner = RectLayout.screenRect;
            // Example: 0x0010_0020_0050_0018 decodes to x 16, y 32, width 80 and height 24, before
            // the offsets are subtracted. The mask after each cast keeps every field in 0..65535.
            int bannerH = (int)banner & 0xFFFF;
            int bannerW = (int)(banner >> 16) & 0xFFFF;
            int bannerY = ((int)(banner >> 32) & 0xFFFF) - offsetY;
            int bannerX = ((int)(banner >> 48) & 0xFFFF) - offsetX;
            // Nothing on this path pushes an entry, yet it ends with two pops. Those entries must
            // already be on the stack, from the calls made before each pop or from the caller.
            pushDrawState(bannerX + 0, bannerY + 0, bannerW, bannerH, bannerX, bannerY);
            String rightLabel = getRightKeyLabel();
            if (page == 99) {
                // In this branch the icon's y is centred on RectLayout.topBarH rather than on screenHeight.
                drawSprite(graphics, 285, (screenWidth - 15), (RectLayout.topBarH >> 1) - 3, 0);
            } else {
                drawTextAligned(1, rightLabel, 24);
            }
            // pop the saved clip size, translation and offsets
            stackTop -= 2;
            // Skipping two slots and then popping four means each stack entry spans six ints. From
            // the bottom they are translation x, translation y, offset x, offset y, and two more
            // slots that the next pop reads back as width and height.
            int shiftY = stack[--stackTop];
            int shiftX = stack[--stackTop];
            int originY = stack[--stackTop];
            int originX = stack[--stackTop];
            // The outer clip size is read from the two slots just below the removed entry, without
            // popping them. So stackTop must be at least 8 before this pop, or these reads fall
            // below index 0.
            screenHeight = stack[stackTop - 1];
            screenWidth = stack[stackTop - 2];
            // The translation recorded in the entry is undone and the clip is reset to the
            // restored screenWidth by screenHeight. Drawing after this uses the outer coordinate space again.
            graphics.translate(-originX, -originY);
            setClipRect(graphics, 0, 0, screenWidth, screenHeight);
            offsetX -= shiftX;
            offsetY -= shiftY;
            // The same packed rectangle is decoded again because offsetX and offsetY changed in
            // the pop above. Reusing the banner's numbers would place this draw in the inner
            // space.
            long leftBanner = RectLayout.screenRect;
            int leftBannerH = (int)leftBanner & 0xFFFF;
            int leftBannerW = (int)(leftBanner >> 16) & 0xFFFF;
            int leftBannerY = ((int)(leftBanner >> 32) & 0xFFFF) - offsetY;
            int leftBannerX = ((int)(leftBanner >> 48) & 0xFFFF) - offsetX;
            // This is the same rectangle as the banner, but its y argument is 2 pixels lower.
            pushDrawState(leftBannerX + 0, leftBannerY + 2, leftBannerW, leftBannerH, leftBannerX, leftBannerY);
            int leftKind = getScreenValue(getLastSelected());
            String leftLabel = (((leftKind & 0xF0000000) == 0x20000000 || (leftKind & 0xF0000000) == 0x10000000) ? strings[57] : getLeftKeyLabel());
            drawTextAligned(1, leftLabel, 40);
            stackTop -= 2;
            int leftShiftY = stack[--stackTop];
            int leftShiftX = stack[--stackTop];
            int leftOriginY = stack[--stackTop];
            int leftOriginX = stack[--stackTop];
            screenHeight = stack[stackTop - 1];
            screenWidth = stack[stackTop - 2];
            graphics.translate(-leftOriginX, -leftOriginY);
            setClipRect(graphics, 0, 0, screenWidth, screenHeight);
            offsetX -= leftShiftX;
            offsetY -= leftShiftY;
            return;
        }
        // These two entries are removed by the two pops at the end of the method, softKeyLabelArea first
        // and softKeyBar second.
        applyClipState(RectLayout.softKeyBar);
        applyClipState(RectLayout.softKeyLabelArea);
        int leftKind = getScreenValue(getLastSelected());
        String leftLabel = getLeftKeyLabel();
        // Only the top four bits of the row kind matter. A value of 1 or 2 there, such as
        // 0x20000042, replaces the left label with strings[57].
        if ((leftKind & 0xF0000000) == 0x20000000 || (leftKind & 0xF0000000) == 0x10000000) {
            leftLabel = strings[57];
        }
        String rightLabel = getRightKeyLabel();
        drawTextAligned(1, leftLabel, 6);
        // Page 99 always shows icon 285 instead of the right label, and page 157 does too unless
        // partyMode is set.
        if (page != 99 && (page != 157 || partyMode)) {
            drawTextAligned(1, rightLabel, 10);
        } else {
            drawSprite(graphics, 285, (screenWidth - 15), (screenHeight >> 1) - 3, 0);
        }
        stackTop -= 2;
        int shiftY = stack[--stackTop];
        int shiftX = stack[--stackTop];
        int originY = stack[--stackTop];
        int originX = stack[--stackTop];
        screenHeight = stack[stackTop - 1];
        screenWidth = stack[stackTop - 2];
        graphics.translate(-originX, -originY);
        setClipRect(graphics, 0, 0, screenWidth, screenHeight);
        offsetX -= shiftX;
        offsetY -= shiftY;
        stackTop -= 2;
        int outerShiftY = stack[--stackTop];
        int outerShiftX = stack[--stackTop];
        int outerOriginY = stack[--stackTop];
        int outerOriginX = stack[--stackTop];
        screenHeight = stack[stackTop - 1];
        screenWidth = stack[stackTop - 2];
        graphics.translate(-outerOriginX, -outerOriginY);
        setClipRect(graphics, 0, 0, screenWidth, screenHeight);
        offsetX -= outerShiftX;
        offsetY -= outerShiftY;
    }

    public static void showMenuTitle() {
        drawSoftKeys(strings[3], true, false, false);
    }

    public static void showConfirmTitle() {
        drawSoftKeys(strings[15], true, false, false);
    }

    public static void showCareerPauseMenuScreen() {
        showMessage(strings[0]);
    }

    public static void showPauseMenuScreen() {
        showMessage(strings[0]);
    }

    public static void showLevelName() {
        // strings has 351 entries, so currentMinigame must stay at or below 104 here. Any value below
        // -246 passes null to showDialog.
        int textIndex = 246 + currentMinigame;
        // A negative index is sent on as null instead of being used to index strings.
        showDialog(textIndex < 0 ? null : strings[textIndex]);
    }

    /**
     * Unless muted, fills color and adds the white bar in the swapped layout; the status text
     * strings[1] is drawn in every case.
     */
    public static void drawProgressBar() {
        if (!menuSceneryOn) {
            drawColorFill(false);
            if (RectLayout.swapped && isRedrawPending()) {
                graphics.setColor(0xFFFFFF);
                // (3 * screenWidth) >> 2 is the left edge of the rightmost quarter. With screenWidth 240 the white bar
                // covers x 180 to 239, at height RectLayout.topBarH.
                graphics.fillRect(3 * screenWidth >> 2, 0, screenWidth >> 2, RectLayout.topBarH);
            }
        }
        drawStatusText(strings[1]);
    }

    public static void drawStartupLoadingScreen() {
        drawStatusText(strings[1]);
    }

    public static void drawCareerLoadingScreen() {
        drawStatusText(strings[1]);
    }

    public static final void drawBackdrop(boolean force) {
        // The backdrop is drawn only when isRedrawPending() is true, unless force is set.
        if (isRedrawPending() || force) {
            // backBufferX and backBufferY give the image's
            // top-left corner.
            graphics.drawImage(backgroundImage, backBufferX, backBufferY, Graphics.TOP | Graphics.LEFT);
            animateScroll(currentMinigame * 333, false, true, false, true, true, false, 0);
        }
    }

    public static void drawBackdropOnly() {
        drawBackdrop(true);
    }

    public static void drawLoadingTextForScreen92() {
        drawStatusText(strings[1]);
    }

    public static void drawPlaySceneAtPanelBuffer() {
        drawScreen(true);
    }

    public static void drawResetProgressLoadingScreen() {
        drawStatusText(strings[1]);
    }

    public static void drawBackdropForScreen116() {
        drawBackdrop(false);
    }

    public static void drawLanguageLoadingScreen() {
        drawStatusText(strings[1]);
    }

    public static void drawStringsLoadingScreen() {
        drawStatusText(strings[1]);
    }

    public static void drawBackdropForScreen68() {
        drawBackdrop(false);
    }

    public static void drawQuitRoundLoadingScreen() {
        drawStatusText(strings[1]);
    }

    /**
     * When muted, the screen fades with the animation tick; otherwise it is filled white.
     * drawIdleBackgroundForScreen2 is the same minus the trailing drawColorFill.
     */
    public static void drawIdleBackgroundWithKeyBarFill() {
        if (menuSceneryOn) {
            int alpha = 0;
            if (!isPaused()) {
                // This is a triangle wave that rises from 0 to 999 and falls back over 1000 ticks.
                // Example: frameCounter 600 gives 1200, which folds to 799. It stays in 0..999 only
                // while frameCounter is non-negative and frameCounter << 1 fits in an int. While paused,
                // alpha stays 0.
                alpha = (frameCounter << 1) % 2000;
                if (alpha > 999) {
                    alpha = 1999 - alpha;
                }
            }
            drawFrame(alpha, true, false, false);
        } else {
            graphics.setColor(0xFFFFFF);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
        }
        drawColorFill(false);
    }

    public static void drawMinigameLoadingScreen() {
        drawStatusText(strings[1]);
    }

    public static void drawLeaveCareerRoundLoadingScreen() {
        drawStatusText(strings[1]);
    }

    public static void drawBackdropForScreen74() {
        drawBackdrop(false);
    }

    public static void drawLeaveFreePlayRoundLoadingScreen() {
        drawStatusText(strings[1]);
    }

    public static void drawLoadingTextForScreen127() {
        drawStatusText(strings[1]);
    }

    public static void drawBackdropForScreen8() {
        drawBackdrop(false);
    }

    public static void drawBackdropForScreen9() {
        drawBackdrop(false);
    }

    public static void drawLoadingTextForScreen10() {
        drawStatusText(strings[1]);
    }

    public static void drawLoadingTextWithKeyBarFillForScreen54() {
        // The flag passed to drawColorFill is the only difference between drawLoadingTextWithKeyBarFillForScreen54,
        // drawLoadingTextWithStageColorKeyBar and drawLoadingTextWithKeyBarFillForScreen149.
        drawColorFill(false);
        drawStatusText(strings[1]);
    }

    public static void drawLoadingTextWithStageColorKeyBar() {
        drawColorFill(true);
        drawStatusText(strings[1]);
    }

    public static void drawLoadingTextWithKeyBarFillForScreen149() {
        drawColorFill(false);
        drawStatusText(strings[1]);
    }

    public static void drawSavingTextWithKeyBarFill() {
        drawColorFill(false);
        drawStatusText(strings[2]);
    }

    public static void drawIdleBackgroundForScreen2() {
        if (menuSceneryOn) {
            int alpha = 0;
            if (!isPaused()) {
                alpha = (frameCounter << 1) % 2000;
                if (alpha > 999) {
                    alpha = 1999 - alpha;
                }
            }
            drawFrame(alpha, true, false, false);
        } else {
            graphics.setColor(0xFFFFFF);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
        }
    }

    public static void drawLoadingTextForScreen3() {
        drawStatusText(strings[1]);
    }

    public static void drawLeavePartyRoundLoadingScreen() {
        drawStatusText(strings[1]);
    }

    public static void drawBackdropForScreen6() {
        drawBackdrop(false);
    }

    public static void drawBackdropForScreen5() {
        drawBackdrop(false);
    }

    public static void drawSavingTextForScreen7() {
        drawStatusText(strings[2]);
    }

    public static void drawSavingTextForScreen105() {
        drawStatusText(strings[2]);
    }

    public static void drawPlayScreen() {
        drawScreen(false);
    }

    public static void drawLeaveBoardLoadingScreen() {
        drawStatusText(strings[1]);
    }

    public static void drawPlaySceneForScreen103() {
        drawScreen(false);
    }

    public static void drawSavingTextForScreen104() {
        drawStatusText(strings[2]);
    }

    public static void drawPlaySceneForScreen112() {
        drawScreen(false);
    }

    public static void drawPlaySceneForScreen118() {
        drawScreen(false);
    }

    public static void drawPlaySceneForScreen120() {
        drawScreen(false);
    }

    public final void drawSavingTextAndLaunchGameLink() {
        drawStatusText(strings[2]);
        if (isRedrawPending()) {
            launchGameLink();
        }
    }

    public static void drawSavingTextForScreen98() {
        drawStatusText(strings[2]);
    }

    public static void paintDemoTitleForScreen56() {
        paintDemoTitleForScreen179();
    }

    public static void drawMenuLoadingScreen() {
        drawStatusText(strings[1]);
    }

    public static void drawMainMenu() {
        int tIdx;
        // Demo mode titles the menu with strings[311] instead of strings[5].
        if (paused2) {
            tIdx = 311;
        } else {
            tIdx = 5;
        }
        String title = strings[tIdx];
        if (needsFullRedraw()) {
            if (menuSceneryOn) {
                int alpha = 0;
                if (!isPaused()) {
                    alpha = (frameCounter << 1) % 2000;
                    if (alpha > 999) {
                        alpha = 1999 - alpha;
                    }
                }
                drawFrame(alpha, true, false, false);
            } else {
                graphics.setColor(0xFFFFFF);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
            }
            // The sprite is centred in the Layout box; with menuPictureW 100 and menuPictureX 20 it lands at x
            // 70.
            drawSprite(graphics, 0, RectLayout.menuPictureX + (RectLayout.menuPictureW >> 1), RectLayout.menuPictureY + (RectLayout.menuPictureH >> 1));
            // The hint animation is drawn only if its bottom edge does not pass RectLayout.softKeyBarY.
            if (RectLayout.menuLogoY + RectLayout.menuLogoH <= RectLayout.softKeyBarY) {
                drawWavySprite(graphics, 1, RectLayout.menuLogoX, RectLayout.menuLogoY, 0, 85, 36, false);
            }
            int page = currentScreenId;
            if (RectLayout.swapped && !isPaused()) {
                // packed rect: x in bits 48-63, y in 32-47, width in 16-31, height in 0-15
                long btn = RectLayout.screenRect;
                int btnH = (int)btn & 0xFFFF;
                int btnW = (int)(btn >> 16) & 0xFFFF;
                int btnY = ((int)(btn >> 32) & 0xFFFF) - offsetY;
                int btnX = ((int)(btn >> 48) & 0xFFFF) - offsetX;
                pushDrawState(btnX + 0, btnY + 0, btnW, btnH, btnX, btnY);
                String rightLabel = getRightKeyLabel();
                if (page == 99) {
                    drawSprite(graphics, 285, (screenWidth - 15), (RectLayout.topBarH >> 1) - 3, 0);
                } else {
                    drawTextAligned(1, rightLabel, 24);
                }
                // pop the saved clip size, translation and offsets
                stackTop -= 2;
                int shiftY = stack[--stackTop];
                int shiftX = stack[--stackTop];
                int originY = stack[--stackTop];
                int originX = stack[--stackTop];
                screenHeight = stack[stackTop - 1];
                screenWidth = stack[stackTop - 2];
                graphics.translate(-originX, -originY);
                setClipRect(graphics, 0, 0, screenWidth, screenHeight);
                offsetX -= shiftX;
                offsetY -= shiftY;
                long leftBanner = RectLayout.screenRect;
                int leftBannerH = (int)leftBanner & 0xFFFF;
                int leftBannerW = (int)(leftBanner >> 16) & 0xFFFF;
                int leftBannerY = ((int)(leftBanner >> 32) & 0xFFFF) - offsetY;
                int leftBannerX = ((int)(leftBanner >> 48) & 0xFFFF) - offsetX;
                pushDrawState(leftBannerX + 0, leftBannerY + 2, leftBannerW, leftBannerH, leftBannerX, leftBannerY);
                int leftKind = getScreenValue(getLastSelected());
                String leftLabel = (((leftKind & 0xF0000000) == 0x20000000 || (leftKind & 0xF0000000) == 0x10000000) ? strings[57] : getLeftKeyLabel());
                drawTextAligned(1, leftLabel, 40);
                stackTop -= 2;
                int leftShiftY = stack[--stackTop];
                int leftShiftX = stack[--stackTop];
                int leftOriginY = stack[--stackTop];
                int leftOriginX = stack[--stackTop];
                screenHeight = stack[stackTop - 1];
                screenWidth = stack[stackTop - 2];
                graphics.translate(-leftOriginX, -leftOriginY);
                setClipRect(graphics, 0, 0, screenWidth, screenHeight);
                offsetX -= leftShiftX;
                offsetY -= leftShiftY;
            } else {
                applyClipState(RectLayout.softKeyBar);
                applyClipState(RectLayout.softKeyLabelArea);
                int leftKind = getScreenValue(getLastSelected());
                String leftLabel = getLeftKeyLabel();
                if ((leftKind & 0xF0000000) == 0x20000000 || (leftKind & 0xF0000000) == 0x10000000) {
                    leftLabel = strings[57];
                }
                String rightLabel = getRightKeyLabel();
                drawTextAligned(1, leftLabel, 6);
                if (page != 99 && (page != 157 || partyMode)) {
                    drawTextAligned(1, rightLabel, 10);
                } else {
                    drawSprite(graphics, 285, (screenWidth - 15), (screenHeight >> 1) - 3, 0);
                }
                stackTop -= 2;
                int shiftY = stack[--stackTop];
                int shiftX = stack[--stackTop];
                int originY = stack[--stackTop];
                int originX = stack[--stackTop];
                screenHeight = stack[stackTop - 1];
                screenWidth = stack[stackTop - 2];
                graphics.translate(-originX, -originY);
                setClipRect(graphics, 0, 0, screenWidth, screenHeight);
                offsetX -= shiftX;
                offsetY -= shiftY;
                stackTop -= 2;
                int outerShiftY = stack[--stackTop];
                int outerShiftX = stack[--stackTop];
                int outerOriginY = stack[--stackTop];
                int outerOriginX = stack[--stackTop];
                screenHeight = stack[stackTop - 1];
                screenWidth = stack[stackTop - 2];
                graphics.translate(-outerOriginX, -outerOriginY);
                setClipRect(graphics, 0, 0, screenWidth, screenHeight);
                offsetX -= outerShiftX;
                offsetY -= outerShiftY;
            }
            // The title box is drawn last, so it sits above the labels and backdrop.
            drawLabel(RectLayout.panelTitle, title, 0, 0);
        }
        // re-render when ready or when the selected value changed
        stateCheck: {
            if (!needsFullRedraw()) {
                int selection;
                switch (currentScreenId) {
                    case 32:
                        selection = outfitCategorySelection;
                        break;
                    case 50:
                        selection = outfitOptionSelection;
                        break;
                    case 57:
                        selection = currentStage;
                        break;
                    case 63:
                        selection = partyTypeSelection;
                        break;
                    case 148:
                        selection = languageSelection;
                        break;
                    case 156:
                        selection = partyPlayersSelection;
                        break;
                    case 157:
                        selection = currentMinigame;
                        break;
                    case 164:
                        selection = partyRoundsSelection;
                        break;
                    case 165:
                        selection = partyLevel;
                        break;
                    case 183:
                        selection = freePlayMinigameSelection;
                        break;
                    default:
                        selection = getLastSelected();
                }
                // lastDrawnSelection holds one value for all pages, so it is compared without regard to
                // which page stored it.
                if (selection == lastDrawnSelection) {
                    break stateCheck;
                }
            }
            renderFrame(0, 0);
            int selection;
            switch (currentScreenId) {
                case 32:
                    selection = outfitCategorySelection;
                    break;
                case 50:
                    selection = outfitOptionSelection;
                    break;
                case 57:
                    selection = currentStage;
                    break;
                case 63:
                    selection = partyTypeSelection;
                    break;
                case 148:
                    selection = languageSelection;
                    break;
                case 156:
                    selection = partyPlayersSelection;
                    break;
                case 157:
                    selection = currentMinigame;
                    break;
                case 164:
                    selection = partyRoundsSelection;
                    break;
                case 165:
                    selection = partyLevel;
                    break;
                case 183:
                    selection = freePlayMinigameSelection;
                    break;
                default:
                    selection = getLastSelected();
            }
            // The value recorded here is what the next call compares against to decide whether to
            // render.
            lastDrawnSelection = selection;
        }
        int hmm = getActionAt(getLastSelected());
        // In demo mode, column kinds 0x1b to 0x1d end with paintNotice drawn over the menu.
        if (paused2 && (hmm == 0x1c || hmm == 0x1d || hmm == 0x1b)) {
            paintNotice();
        }
    }

    /**
     * Same drawing as drawMainMenu, with title strings[62] and no demo check. When nothing changed
     * it returns before renderFrame.
     */
    public static void drawPartyTypeMenu() {
        String title = strings[62];
        if (needsFullRedraw()) {
            if (menuSceneryOn) {
                int alpha = 0;
                if (!isPaused()) {
                    alpha = (frameCounter << 1) % 2000;
                    if (alpha > 999) {
                        alpha = 1999 - alpha;
                    }
                }
                drawFrame(alpha, true, false, false);
            } else {
                graphics.setColor(0xFFFFFF);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
            }
            drawSprite(graphics, 0, RectLayout.menuPictureX + (RectLayout.menuPictureW >> 1), RectLayout.menuPictureY + (RectLayout.menuPictureH >> 1));
            if (RectLayout.menuLogoY + RectLayout.menuLogoH <= RectLayout.softKeyBarY) {
                drawWavySprite(graphics, 1, RectLayout.menuLogoX, RectLayout.menuLogoY, 0, 85, 36, false);
            }
            int page = currentScreenId;
            if (RectLayout.swapped && !isPaused()) {
                // packed rect: x in bits 48-63, y in 32-47, width in 16-31, height in 0-15
                long btn = RectLayout.screenRect;
                int btnH = (int)btn & 0xFFFF;
                int btnW = (int)(btn >> 16) & 0xFFFF;
                int btnY = ((int)(btn >> 32) & 0xFFFF) - offsetY;
                int btnX = ((int)(btn >> 48) & 0xFFFF) - offsetX;
                pushDrawState(btnX + 0, btnY + 0, btnW, btnH, btnX, btnY);
                String rightLabel = getRightKeyLabel();
                if (page == 99) {
                    drawSprite(graphics, 285, (screenWidth - 15), (RectLayout.topBarH >> 1) - 3, 0);
                } else {
                    drawTextAligned(1, rightLabel, 24);
                }
                // pop the saved clip size, translation and offsets
                stackTop -= 2;
                int shiftY = stack[--stackTop];
                int shiftX = stack[--stackTop];
                int originY = stack[--stackTop];
                int originX = stack[--stackTop];
                screenHeight = stack[stackTop - 1];
                screenWidth = stack[stackTop - 2];
                graphics.translate(-originX, -originY);
                setClipRect(graphics, 0, 0, screenWidth, screenHeight);
                offsetX -= shiftX;
                offsetY -= shiftY;
                long leftBanner = RectLayout.screenRect;
                int leftBannerH = (int)leftBanner & 0xFFFF;
                int leftBannerW = (int)(leftBanner >> 16) & 0xFFFF;
                int leftBannerY = ((int)(leftBanner >> 32) & 0xFFFF) - offsetY;
                int leftBannerX = ((int)(leftBanner >> 48) & 0xFFFF) - offsetX;
                pushDrawState(leftBannerX + 0, leftBannerY + 2, leftBannerW, leftBannerH, leftBannerX, leftBannerY);
                int leftKind = getScreenValue(getLastSelected());
                String leftLabel = (((leftKind & 0xF0000000) == 0x20000000 || (leftKind & 0xF0000000) == 0x10000000) ? strings[57] : getLeftKeyLabel());
                drawTextAligned(1, leftLabel, 40);
                stackTop -= 2;
                int leftShiftY = stack[--stackTop];
                int leftShiftX = stack[--stackTop];
                int leftOriginY = stack[--stackTop];
                int leftOriginX = stack[--stackTop];
                screenHeight = stack[stackTop - 1];
                screenWidth = stack[stackTop - 2];
                graphics.translate(-leftOriginX, -leftOriginY);
                setClipRect(graphics, 0, 0, screenWidth, screenHeight);
                offsetX -= leftShiftX;
                offsetY -= leftShiftY;
            } else {
                applyClipState(RectLayout.softKeyBar);
                applyClipState(RectLayout.softKeyLabelArea);
                int leftKind = getScreenValue(getLastSelected());
                String leftLabel = getLeftKeyLabel();
                if ((leftKind & 0xF0000000) == 0x20000000 || (leftKind & 0xF0000000) == 0x10000000) {
                    leftLabel = strings[57];
                }
                String rightLabel = getRightKeyLabel();
                drawTextAligned(1, leftLabel, 6);
                if (page != 99 && (page != 157 || partyMode)) {
                    drawTextAligned(1, rightLabel, 10);
                } else {
                    drawSprite(graphics, 285, (screenWidth - 15), (screenHeight >> 1) - 3, 0);
                }
                stackTop -= 2;
                int shiftY = stack[--stackTop];
                int shiftX = stack[--stackTop];
                int originY = stack[--stackTop];
                int originX = stack[--stackTop];
                screenHeight = stack[stackTop - 1];
                screenWidth = stack[stackTop - 2];
                graphics.translate(-originX, -originY);
                setClipRect(graphics, 0, 0, screenWidth, screenHeight);
                offsetX -= shiftX;
                offsetY -= shiftY;
                stackTop -= 2;
                int outerShiftY = stack[--stackTop];
                int outerShiftX = stack[--stackTop];
                int outerOriginY = stack[--stackTop];
                int outerOriginX = stack[--stackTop];
                screenHeight = stack[stackTop - 1];
                screenWidth = stack[stackTop - 2];
                graphics.translate(-outerOriginX, -outerOriginY);
                setClipRect(graphics, 0, 0, screenWidth, screenHeight);
                offsetX -= outerShiftX;
                offsetY -= outerShiftY;
            }
            drawLabel(RectLayout.panelTitle, title, 0, 0);
        }
        if (!needsFullRedraw()) {
            int selection;
            switch (currentScreenId) {
                case 32:
                    selection = outfitCategorySelection;
                    break;
                case 50:
                    selection = outfitOptionSelection;
                    break;
                case 57:
                    selection = currentStage;
                    break;
                case 63:
                    selection = partyTypeSelection;
                    break;
                case 148:
                    selection = languageSelection;
                    break;
                case 156:
                    selection = partyPlayersSelection;
                    break;
                case 157:
                    selection = currentMinigame;
                    break;
                case 164:
                    selection = partyRoundsSelection;
                    break;
                case 165:
                    selection = partyLevel;
                    break;
                case 183:
                    selection = freePlayMinigameSelection;
                    break;
                default:
                    selection = getLastSelected();
            }
            if (selection == lastDrawnSelection) {
                return;
            }
        }
        renderFrame(0, 0);
        int selection;
        switch (currentScreenId) {
            case 32:
                selection = outfitCategorySelection;
                break;
            case 50:
                selection = outfitOptionSelection;
                break;
            case 57:
                selection = currentStage;
                break;
            case 63:
                selection = partyTypeSelection;
                break;
            case 148:
                selection = languageSelection;
                break;
            case 156:
                selection = partyPlayersSelection;
                break;
            case 157:
                selection = currentMinigame;
                break;
            case 164:
                selection = partyRoundsSelection;
                break;
            case 165:
                selection = partyLevel;
                break;
            case 183:
                selection = freePlayMinigameSelection;
                break;
            default:
                selection = getLastSelected();
        }
        lastDrawnSelection = selection;
    }
	/**
	 * Draws the strings[60] screen. A full redraw paints the background, logo, label boxes and
	 * header. A partial redraw repaints only when the selection has changed. In both cases the
	 * selection is recorded afterwards.
	 */
	public static void paintFreePlayMenu()
	{
		String title = strings[60];
		if (needsFullRedraw())
		{
			if (menuSceneryOn)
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
				graphics.fillRect(0, 0, screenWidth, screenHeight);
			}
			// The sprite is centred in the layout area.
			drawSprite(graphics, 0, RectLayout.menuPictureX + (RectLayout.menuPictureW >> 1), RectLayout.menuPictureY + (RectLayout.menuPictureH >> 1));
			// The logo is drawn only when its bottom edge fits above softKeyBarY. It is never
			// drawn cut off.
			if (RectLayout.menuLogoY + RectLayout.menuLogoH <= RectLayout.softKeyBarY)
			{
				drawWavySprite(graphics, 1, RectLayout.menuLogoX, RectLayout.menuLogoY, 0, 85, 36, false);
			}
			int state = currentScreenId;
			if (RectLayout.swapped && !isPaused())
			{
				// rectangle packed as x:16 | y:16 | width:16 | height:16
				long rect = RectLayout.screenRect;
				int rectHeight = (int) rect & 0xffff;
				int rectWidth = (int) (rect >> 16) & 0xffff;
				// Subtracting the offsets turns the packed position into current-frame
				// coordinates. For example, 0x000A00140064001E gives x 10, y 20, width 100, height
				// 30. Each field is read as unsigned, 0 to 65535.
				int rectY = ((int) (rect >> 32) & 0xffff) - offsetY;
				int rectX = ((int) (rect >> 48) & 0xffff) - offsetX;
				pushDrawState(rectX + 0, rectY + 0, rectWidth, rectHeight, rectX, rectY);
				String rightLabel = getRightKeyLabel();
				if (state == 99)
				{
					// In split mode the icon is centred on RectLayout.topBarH. The other branch uses
					// screenHeight as it stands inside the inner frame.
					drawSprite(graphics, 285, screenWidth - 15, (RectLayout.topBarH >> 1) - 3, 0);
				}
				else
				{
					drawTextAligned(1, rightLabel, 24);
				}
				// pop the clip frame: restores size, translation, clip and offsets
				stackTop -= 2;
				// Each pop takes six ints off the stack: two skipped, then dy, dx, ty and tx in
				// reverse push order. Popping a different count than pushDrawState pushed shifts every
				// frame below it.
				int rightDeltaY = stack[--stackTop];
				int rightDeltaX = stack[--stackTop];
				int rightTranslateY = stack[--stackTop];
				int rightTranslateX = stack[--stackTop];
				// Width and height are read without popping. They stay on the stack as the
				// enclosing frame's size, so the two ints under each frame must hold the size to
				// go back to.
				int rightHeight = screenHeight = stack[stackTop - 1];
				int rightWidth = screenWidth = stack[stackTop - 2];
				// The translation is undone before the clip is set, so the clip 0,0,width,height
				// is in the enclosing frame's coordinates.
				graphics.translate(-rightTranslateX, -rightTranslateY);
				setClipRect(graphics, 0, 0, rightWidth, rightHeight);
				// The offsets are taken back out so that later rectangle decodes, which subtract
				// offsetX and offsetY, come out relative to the enclosing frame.
				offsetX -= rightDeltaX;
				offsetY -= rightDeltaY;
				// The second box is decoded only after the first frame is popped. Decoding it
				// earlier would also subtract the first frame's offsets.
				long labelRect = RectLayout.screenRect;
				int labelHeight = (int) labelRect & 0xffff;
				int labelWidth = (int) (labelRect >> 16) & 0xffff;
				int labelY = ((int) (labelRect >> 32) & 0xffff) - offsetY;
				int labelX = ((int) (labelRect >> 48) & 0xffff) - offsetX;
				// This clip starts 2 below the decoded y, while the last two arguments keep the
				// decoded position.
				pushDrawState(labelX + 0, labelY + 2, labelWidth, labelHeight, labelX, labelY);
				int itemFlags = getScreenValue(getLastSelected());
				// When the top four bits of the item flags are 0x1 or 0x2, strings[57] is shown in
				// place of the left label. The other branch below keeps the same rule.
				drawTextAligned(1, (itemFlags & 0xf0000000) != 0x20000000 && (itemFlags & 0xf0000000) != 0x10000000 ? getLeftKeyLabel() : strings[57], 40);
				stackTop -= 2;
				int leftDeltaY = stack[--stackTop];
				int leftDeltaX = stack[--stackTop];
				int leftTranslateY = stack[--stackTop];
				int leftTranslateX = stack[--stackTop];
				int leftHeight = screenHeight = stack[stackTop - 1];
				int leftWidth = screenWidth = stack[stackTop - 2];
				graphics.translate(-leftTranslateX, -leftTranslateY);
				setClipRect(graphics, 0, 0, leftWidth, leftHeight);
				offsetX -= leftDeltaX;
				offsetY -= leftDeltaY;
			}
			else
			{
				// The outer frame is pushed first and the inner one second. They are popped in the
				// reverse order below.
				applyClipState(RectLayout.softKeyBar);
				applyClipState(RectLayout.softKeyLabelArea);
				int itemFlags = getScreenValue(getLastSelected());
				String leftLabel = getLeftKeyLabel();
				if ((itemFlags & 0xf0000000) == 0x20000000 || (itemFlags & 0xf0000000) == 0x10000000)
				{
					leftLabel = strings[57];
				}
				String rightLabel = getRightKeyLabel();
				drawTextAligned(1, leftLabel, 6);
				// Without split boxes, state 157 also shows the icon unless partyMode is set. In
				// split mode only state 99 does.
				if (state != 99 && (state != 157 || partyMode))
				{
					drawTextAligned(1, rightLabel, 10);
				}
				else
				{
					drawSprite(graphics, 285, screenWidth - 15, (screenHeight >> 1) - 3, 0);
				}
				// pop the inner clip frame
				stackTop -= 2;
				int innerDeltaY = stack[--stackTop];
				int innerDeltaX = stack[--stackTop];
				int innerTranslateY = stack[--stackTop];
				int innerTranslateX = stack[--stackTop];
				int innerHeight = screenHeight = stack[stackTop - 1];
				int innerWidth = screenWidth = stack[stackTop - 2];
				graphics.translate(-innerTranslateX, -innerTranslateY);
				setClipRect(graphics, 0, 0, innerWidth, innerHeight);
				offsetX -= innerDeltaX;
				offsetY -= innerDeltaY;
				// pop the outer clip frame
				stackTop -= 2;
				int outerDeltaY = stack[--stackTop];
				int outerDeltaX = stack[--stackTop];
				int outerTranslateY = stack[--stackTop];
				int outerTranslateX = stack[--stackTop];
				int outerHeight = screenHeight = stack[stackTop - 1];
				int outerWidth = screenWidth = stack[stackTop - 2];
				graphics.translate(-outerTranslateX, -outerTranslateY);
				setClipRect(graphics, 0, 0, outerWidth, outerHeight);
				offsetX -= outerDeltaX;
				offsetY -= outerDeltaY;
			}
			// The header is drawn last, after all frames are popped, so it sits over the boxes and
			// uses the full screen size.
			drawLabel(RectLayout.panelTitle, title, 0, 0);
		}
		// On a full redraw this check is skipped, so refreshScreen always runs.
		if (!needsFullRedraw())
		{
			int selection;
			// This switch must stay identical to the one after refreshScreen. If a state maps
			// differently in the two, lastDrawnSelection stops matching what this check compares, and
			// partial redraws either repeat or never happen.
			switch (currentScreenId)
			{
				case 32:
					selection = outfitCategorySelection;
					break;
				case 50:
					selection = outfitOptionSelection;
					break;
				case 57:
					selection = currentStage;
					break;
				case 63:
					selection = partyTypeSelection;
					break;
				case 148:
					selection = languageSelection;
					break;
				case 156:
					selection = partyPlayersSelection;
					break;
				case 157:
					selection = currentMinigame;
					break;
				case 164:
					selection = partyRoundsSelection;
					break;
				case 165:
					selection = partyLevel;
					break;
				case 183:
					selection = freePlayMinigameSelection;
					break;
				default:
					selection = getLastSelected();
					break;
			}
			// nothing changed since the last repaint
			if (selection == lastDrawnSelection)
			{
				return;
			}
		}
		renderFrame(0, 0);
		int selection;
		switch (currentScreenId)
		{
			case 32:
				selection = outfitCategorySelection;
				break;
			case 50:
				selection = outfitOptionSelection;
				break;
			case 57:
				selection = currentStage;
				break;
			case 63:
				selection = partyTypeSelection;
				break;
			case 148:
				selection = languageSelection;
				break;
			case 156:
				selection = partyPlayersSelection;
				break;
			case 157:
				selection = currentMinigame;
				break;
			case 164:
				selection = partyRoundsSelection;
				break;
			case 165:
				selection = partyLevel;
				break;
			case 183:
				selection = freePlayMinigameSelection;
				break;
			default:
				selection = getLastSelected();
				break;
		}
		// lastDrawnSelection is shared by every paint method. A screen change on a partial redraw with
		// an equal selection value therefore returns early.
		lastDrawnSelection = selection;
	}

	/**
	 * Same body as paintFreePlayMenu with strings[4] as the title. The three paint methods must be
	 * changed together.
	 */
	public static void paintOutfitMenu()
	{
		String title = strings[4];
		if (needsFullRedraw())
		{
			if (menuSceneryOn)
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
				graphics.fillRect(0, 0, screenWidth, screenHeight);
			}
			drawSprite(graphics, 0, RectLayout.menuPictureX + (RectLayout.menuPictureW >> 1), RectLayout.menuPictureY + (RectLayout.menuPictureH >> 1));
			if (RectLayout.menuLogoY + RectLayout.menuLogoH <= RectLayout.softKeyBarY)
			{
				drawWavySprite(graphics, 1, RectLayout.menuLogoX, RectLayout.menuLogoY, 0, 85, 36, false);
			}
			int state = currentScreenId;
			if (RectLayout.swapped && !isPaused())
			{
				// rectangle packed as x:16 | y:16 | width:16 | height:16
				long rect = RectLayout.screenRect;
				int rectHeight = (int) rect & 0xffff;
				int rectWidth = (int) (rect >> 16) & 0xffff;
				int rectY = ((int) (rect >> 32) & 0xffff) - offsetY;
				int rectX = ((int) (rect >> 48) & 0xffff) - offsetX;
				pushDrawState(rectX + 0, rectY + 0, rectWidth, rectHeight, rectX, rectY);
				String rightLabel = getRightKeyLabel();
				if (state == 99)
				{
					drawSprite(graphics, 285, screenWidth - 15, (RectLayout.topBarH >> 1) - 3, 0);
				}
				else
				{
					drawTextAligned(1, rightLabel, 24);
				}
				// pop the clip frame: restores size, translation, clip and offsets
				stackTop -= 2;
				int rightDeltaY = stack[--stackTop];
				int rightDeltaX = stack[--stackTop];
				int rightTranslateY = stack[--stackTop];
				int rightTranslateX = stack[--stackTop];
				int rightHeight = screenHeight = stack[stackTop - 1];
				int rightWidth = screenWidth = stack[stackTop - 2];
				graphics.translate(-rightTranslateX, -rightTranslateY);
				setClipRect(graphics, 0, 0, rightWidth, rightHeight);
				offsetX -= rightDeltaX;
				offsetY -= rightDeltaY;
				long labelRect = RectLayout.screenRect;
				int labelHeight = (int) labelRect & 0xffff;
				int labelWidth = (int) (labelRect >> 16) & 0xffff;
				int labelY = ((int) (labelRect >> 32) & 0xffff) - offsetY;
				int labelX = ((int) (labelRect >> 48) & 0xffff) - offsetX;
				pushDrawState(labelX + 0, labelY + 2, labelWidth, labelHeight, labelX, labelY);
				int itemFlags = getScreenValue(getLastSelected());
				drawTextAligned(1, (itemFlags & 0xf0000000) != 0x20000000 && (itemFlags & 0xf0000000) != 0x10000000 ? getLeftKeyLabel() : strings[57], 40);
				stackTop -= 2;
				int leftDeltaY = stack[--stackTop];
				int leftDeltaX = stack[--stackTop];
				int leftTranslateY = stack[--stackTop];
				int leftTranslateX = stack[--stackTop];
				int leftHeight = screenHeight = stack[stackTop - 1];
				int leftWidth = screenWidth = stack[stackTop - 2];
				graphics.translate(-leftTranslateX, -leftTranslateY);
				setClipRect(graphics, 0, 0, leftWidth, leftHeight);
				offsetX -= leftDeltaX;
				offsetY -= leftDeltaY;
			}
			else
			{
				applyClipState(RectLayout.softKeyBar);
				applyClipState(RectLayout.softKeyLabelArea);
				int itemFlags = getScreenValue(getLastSelected());
				String leftLabel = getLeftKeyLabel();
				if ((itemFlags & 0xf0000000) == 0x20000000 || (itemFlags & 0xf0000000) == 0x10000000)
				{
					leftLabel = strings[57];
				}
				String rightLabel = getRightKeyLabel();
				drawTextAligned(1, leftLabel, 6);
				if (state != 99 && (state != 157 || partyMode))
				{
					drawTextAligned(1, rightLabel, 10);
				}
				else
				{
					drawSprite(graphics, 285, screenWidth - 15, (screenHeight >> 1) - 3, 0);
				}
				// pop the inner clip frame
				stackTop -= 2;
				int innerDeltaY = stack[--stackTop];
				int innerDeltaX = stack[--stackTop];
				int innerTranslateY = stack[--stackTop];
				int innerTranslateX = stack[--stackTop];
				int innerHeight = screenHeight = stack[stackTop - 1];
				int innerWidth = screenWidth = stack[stackTop - 2];
				graphics.translate(-innerTranslateX, -innerTranslateY);
				setClipRect(graphics, 0, 0, innerWidth, innerHeight);
				offsetX -= innerDeltaX;
				offsetY -= innerDeltaY;
				// pop the outer clip frame
				stackTop -= 2;
				int outerDeltaY = stack[--stackTop];
				int outerDeltaX = stack[--stackTop];
				int outerTranslateY = stack[--stackTop];
				int outerTranslateX = stack[--stackTop];
				int outerHeight = screenHeight = stack[stackTop - 1];
				int outerWidth = screenWidth = stack[stackTop - 2];
				graphics.translate(-outerTranslateX, -outerTranslateY);
				setClipRect(graphics, 0, 0, outerWidth, outerHeight);
				offsetX -= outerDeltaX;
				offsetY -= outerDeltaY;
			}
			drawLabel(RectLayout.panelTitle, title, 0, 0);
		}
		if (!needsFullRedraw())
		{
			int selection;
			switch (currentScreenId)
			{
				case 32:
					selection = outfitCategorySelection;
					break;
				case 50:
					selection = outfitOptionSelection;
					break;
				case 57:
					selection = currentStage;
					break;
				case 63:
					selection = partyTypeSelection;
					break;
				case 148:
					selection = languageSelection;
					break;
				case 156:
					selection = partyPlayersSelection;
					break;
				case 157:
					selection = currentMinigame;
					break;
				case 164:
					selection = partyRoundsSelection;
					break;
				case 165:
					selection = partyLevel;
					break;
				case 183:
					selection = freePlayMinigameSelection;
					break;
				default:
					selection = getLastSelected();
					break;
			}
			// nothing changed since the last repaint
			if (selection == lastDrawnSelection)
			{
				return;
			}
		}
		renderFrame(0, 0);
		int selection;
		switch (currentScreenId)
		{
			case 32:
				selection = outfitCategorySelection;
				break;
			case 50:
				selection = outfitOptionSelection;
				break;
			case 57:
				selection = currentStage;
				break;
			case 63:
				selection = partyTypeSelection;
				break;
			case 148:
				selection = languageSelection;
				break;
			case 156:
				selection = partyPlayersSelection;
				break;
			case 157:
				selection = currentMinigame;
				break;
			case 164:
				selection = partyRoundsSelection;
				break;
			case 165:
				selection = partyLevel;
				break;
			case 183:
				selection = freePlayMinigameSelection;
				break;
			default:
				selection = getLastSelected();
				break;
		}
		lastDrawnSelection = selection;
	}

	public static void showOutfitsTitle()
	{
		drawSoftKeys(strings[63], true, false, false);
	}

	public static void showDemoTitleOnFullGameOffer()
	{
		// Outside demo mode this leaves the label as it is.
		if (paused2)
		{
			drawSoftKeys(strings[150], true, false, false);
		}
	}

	public static void showSceneWithoutTitleForScreen96()
	{
		showTextWithOptions(null, true, false, false, false);
	}

	/**
	 * Identical to showSceneWithoutTitleForScreen96.
	 */
	public static void showSceneWithoutTitleForScreen78()
	{
		showTextWithOptions(null, true, false, false, false);
	}

	public static void showDemoTitleOnVisitPrompt()
	{
		if (paused2)
		{
			showTextWithOptions(strings[150], false, false, false, false);
		}
	}

	public static void showDemoCaptionForScreen137()
	{
		if (paused2)
		{
			showTextWithOptions(strings[313], false, false, false, false);
		}
	}

	public static void showAreYouSureTitle()
	{
		showTextWithOptions(strings[18], false, false, true, false);
	}

	/**
	 * Same body as paintFreePlayMenu with strings[64] as the title.
	 */
	public static void paintOptionsMenu()
	{
		String title = strings[64];
		if (needsFullRedraw())
		{
			if (menuSceneryOn)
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
				graphics.fillRect(0, 0, screenWidth, screenHeight);
			}
			drawSprite(graphics, 0, RectLayout.menuPictureX + (RectLayout.menuPictureW >> 1), RectLayout.menuPictureY + (RectLayout.menuPictureH >> 1));
			if (RectLayout.menuLogoY + RectLayout.menuLogoH <= RectLayout.softKeyBarY)
			{
				drawWavySprite(graphics, 1, RectLayout.menuLogoX, RectLayout.menuLogoY, 0, 85, 36, false);
			}
			int state = currentScreenId;
			if (RectLayout.swapped && !isPaused())
			{
				// rectangle packed as x:16 | y:16 | width:16 | height:16
				long rect = RectLayout.screenRect;
				int rectHeight = (int) rect & 0xffff;
				int rectWidth = (int) (rect >> 16) & 0xffff;
				int rectY = ((int) (rect >> 32) & 0xffff) - offsetY;
				int rectX = ((int) (rect >> 48) & 0xffff) - offsetX;
				pushDrawState(rectX + 0, rectY + 0, rectWidth, rectHeight, rectX, rectY);
				String rightLabel = getRightKeyLabel();
				if (state == 99)
				{
					drawSprite(graphics, 285, screenWidth - 15, (RectLayout.topBarH >> 1) - 3, 0);
				}
				else
				{
					drawTextAligned(1, rightLabel, 24);
				}
				// pop the clip frame: restores size, translation, clip and offsets
				stackTop -= 2;
				int rightDeltaY = stack[--stackTop];
				int rightDeltaX = stack[--stackTop];
				int rightTranslateY = stack[--stackTop];
				int rightTranslateX = stack[--stackTop];
				int rightHeight = screenHeight = stack[stackTop - 1];
				int rightWidth = screenWidth = stack[stackTop - 2];
				graphics.translate(-rightTranslateX, -rightTranslateY);
				setClipRect(graphics, 0, 0, rightWidth, rightHeight);
				offsetX -= rightDeltaX;
				offsetY -= rightDeltaY;
				long labelRect = RectLayout.screenRect;
				int labelHeight = (int) labelRect & 0xffff;
				int labelWidth = (int) (labelRect >> 16) & 0xffff;
				int labelY = ((int) (labelRect >> 32) & 0xffff) - offsetY;
				int labelX = ((int) (labelRect >> 48) & 0xffff) - offsetX;
				pushDrawState(labelX + 0, labelY + 2, labelWidth, labelHeight, labelX, labelY);
				int itemFlags = getScreenValue(getLastSelected());
				drawTextAligned(1, (itemFlags & 0xf0000000) != 0x20000000 && (itemFlags & 0xf0000000) != 0x10000000 ? getLeftKeyLabel() : strings[57], 40);
				stackTop -= 2;
				int leftDeltaY = stack[--stackTop];
				int leftDeltaX = stack[--stackTop];
				int leftTranslateY = stack[--stackTop];
				int leftTranslateX = stack[--stackTop];
				int leftHeight = screenHeight = stack[stackTop - 1];
				int leftWidth = screenWidth = stack[stackTop - 2];
				graphics.translate(-leftTranslateX, -leftTranslateY);
				setClipRect(graphics, 0, 0, leftWidth, leftHeight);
				offsetX -= leftDeltaX;
				offsetY -= leftDeltaY;
			}
			else
			{
				applyClipState(RectLayout.softKeyBar);
				applyClipState(RectLayout.softKeyLabelArea);
				int itemFlags = getScreenValue(getLastSelected());
				String leftLabel = getLeftKeyLabel();
				if ((itemFlags & 0xf0000000) == 0x20000000 || (itemFlags & 0xf0000000) == 0x10000000)
				{
					leftLabel = strings[57];
				}
				String rightLabel = getRightKeyLabel();
				drawTextAligned(1, leftLabel, 6);
				if (state != 99 && (state != 157 || partyMode))
				{
					drawTextAligned(1, rightLabel, 10);
				}
				else
				{
					drawSprite(graphics, 285, screenWidth - 15, (screenHeight >> 1) - 3, 0);
				}
				// pop the inner clip frame
				stackTop -= 2;
				int innerDeltaY = stack[--stackTop];
				int innerDeltaX = stack[--stackTop];
				int innerTranslateY = stack[--stackTop];
				int innerTranslateX = stack[--stackTop];
				int innerHeight = screenHeight = stack[stackTop - 1];
				int innerWidth = screenWidth = stack[stackTop - 2];
				graphics.translate(-innerTranslateX, -innerTranslateY);
				setClipRect(graphics, 0, 0, innerWidth, innerHeight);
				offsetX -= innerDeltaX;
				offsetY -= innerDeltaY;
				// pop the outer clip frame
				stackTop -= 2;
				int outerDeltaY = stack[--stackTop];
				int outerDeltaX = stack[--stackTop];
				int outerTranslateY = stack[--stackTop];
				int outerTranslateX = stack[--stackTop];
				int outerHeight = screenHeight = stack[stackTop - 1];
				int outerWidth = screenWidth = stack[stackTop - 2];
				graphics.translate(-outerTranslateX, -outerTranslateY);
				setClipRect(graphics, 0, 0, outerWidth, outerHeight);
				offsetX -= outerDeltaX;
				offsetY -= outerDeltaY;
			}
			drawLabel(RectLayout.panelTitle, title, 0, 0);
		}
		if (!needsFullRedraw())
		{
			int selection;
			switch (currentScreenId)
			{
				case 32:
					selection = outfitCategorySelection;
					break;
				case 50:
					selection = outfitOptionSelection;
					break;
				case 57:
					selection = currentStage;
					break;
				case 63:
					selection = partyTypeSelection;
					break;
				case 148:
					selection = languageSelection;
					break;
				case 156:
					selection = partyPlayersSelection;
					break;
				case 157:
					selection = currentMinigame;
					break;
				case 164:
					selection = partyRoundsSelection;
					break;
				case 165:
					selection = partyLevel;
					break;
				case 183:
					selection = freePlayMinigameSelection;
					break;
				default:
					selection = getLastSelected();
					break;
			}
			// nothing changed since the last repaint
			if (selection == lastDrawnSelection)
			{
				return;
			}
		}
		renderFrame(0, 0);
		int selection;
		switch (currentScreenId)
		{
			case 32:
				selection = outfitCategorySelection;
				break;
			case 50:
				selection = outfitOptionSelection;
				break;
			case 57:
				selection = currentStage;
				break;
			case 63:
				selection = partyTypeSelection;
				break;
			case 148:
				selection = languageSelection;
				break;
			case 156:
				selection = partyPlayersSelection;
				break;
			case 157:
				selection = currentMinigame;
				break;
			case 164:
				selection = partyRoundsSelection;
				break;
			case 165:
				selection = partyLevel;
				break;
			case 183:
				selection = freePlayMinigameSelection;
				break;
			default:
				selection = getLastSelected();
				break;
		}
		lastDrawnSelection = selection;
	}

    /**
     * Draws the page titled strings[62]. When isReady() holds, it draws the background, cursor
     * button, soft keys and title, then always renders. Otherwise it renders only when the page's
     * state value differs from lastDrawnSelection.
     */
    public static void drawGameScreenTitled() {
        String label = strings[62];
        if (needsFullRedraw()) {
            if (menuSceneryOn) {
                // Stays 0 while paused, because the assignment sits behind the short-circuit
                // !isPaused() test.
                int phase = 0;
                // ping-pong phase over 0..999
                if (!isPaused()
                        && (phase = (frameCounter << 1) % 2000) > 999) {
                    // Folds 0..1999 into a rising and falling wave with a period of 1000 ticks.
                    // frameCounter 300 gives 600. frameCounter 600 gives 1200, which folds to 799.
                    phase = 1999 - phase;
                }
                drawFrame(phase, true, false, false);
            } else {
                // 16777215 is 0xFFFFFF, a plain white fill used when menuSceneryOn is off.
                graphics.setColor(16777215);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
            }
            drawSprite(graphics, 0, RectLayout.menuPictureX + (RectLayout.menuPictureW >> 1),
                    RectLayout.menuPictureY + (RectLayout.menuPictureH >> 1));
            // The cursor button is skipped once its bottom edge would pass RectLayout.softKeyBarY.
            if (RectLayout.menuLogoY + RectLayout.menuLogoH <= RectLayout.softKeyBarY) {
                drawWavySprite(graphics, 1, RectLayout.menuLogoX,
                        RectLayout.menuLogoY, 0, 85,
                        36, false);
            }
            int page = currentScreenId;
            if (RectLayout.swapped && !isPaused()) {
                // the banner rect is packed as four 16-bit fields
                long banner = RectLayout.screenRect;
                // Fields from the low bits up: height, width, y, x, each 0..65535. For example
                // 0x0010002000300040 gives x 16, y 32, width 48 and height 64. x and y are then
                // made relative to the current offsetX and offsetY.
                int bannerHeight = (int) banner & 0xFFFF;
                int bannerWidth = (int) (banner >> 16) & 0xFFFF;
                int bannerY = ((int) (banner >> 32) & 0xFFFF) - offsetY;
                int bannerX = ((int) (banner >> 48) & 0xFFFF) - offsetX;
                pushDrawState(bannerX + 0, bannerY + 0, bannerWidth,
                        bannerHeight, bannerX, bannerY);
                String right = getRightKeyLabel();
                if (page == 99) {
                    // x is 15 px left of the current screenWidth. y is half of RectLayout.topBarH less 3,
                    // not half of screenHeight as in the other branch.
                    drawSprite(graphics, 285,
                            screenWidth - 15,
                            (RectLayout.topBarH >> 1) - 3, 0);
                } else {
                    drawTextAligned(1, right, 24);
                }
                // pop the draw state pushed above
                stackTop -= 2;
                // The four values come off in reverse of how they sit, deltaY first and translateX last. A
                // pop that reads them in another order restores the wrong origin.
                int deltaY = stack[--stackTop];
                int deltaX = stack[--stackTop];
                int translateY = stack[--stackTop];
                int translateX = stack[--stackTop];
                int height = stack[stackTop - 1];
                // height and width are only peeked, so they stay on the stack. They restore screenHeight,
                // screenWidth and the clip of the enclosing level.
                screenHeight = stack[stackTop - 1];
                int width = stack[stackTop - 2];
                screenWidth = stack[stackTop - 2];
                // Undoes the pushed translation and offset, so the next banner read measures from
                // the outer origin.
                graphics.translate(-translateX, -translateY);
                setClipRect(graphics, 0, 0, width, height);
                offsetX -= deltaX;
                offsetY -= deltaY;
                // Reread after the pop because offsetX and offsetY have just changed, and bannerY and
                // bannerX depend on them.
                banner = RectLayout.screenRect;
                bannerHeight = (int) banner & 0xFFFF;
                bannerWidth = (int) (banner >> 16) & 0xFFFF;
                bannerY = ((int) (banner >> 32) & 0xFFFF) - offsetY;
                bannerX = ((int) (banner >> 48) & 0xFFFF) - offsetX;
                // This second state sits 2 px lower than the first and holds the left-key text.
                pushDrawState(bannerX + 0, bannerY + 2, bannerWidth,
                        bannerHeight, bannerX, bannerY);
                int rawRole = getScreenValue(getLastSelected());
                String left;
                // 536870912 is 0x20000000 and 268435456 is 0x10000000. A kind whose top four bits
                // are 1 or 2 shows strings[57] on the left key instead of getLeftKeyLabel().
                if ((rawRole & 0xF0000000) == 536870912
                        || (rawRole & 0xF0000000) == 268435456) {
                    left = strings[57];
                } else {
                    left = getLeftKeyLabel();
                }
                drawTextAligned(1, left, 40);
                stackTop -= 2;
                deltaY = stack[--stackTop];
                deltaX = stack[--stackTop];
                translateY = stack[--stackTop];
                translateX = stack[--stackTop];
                height = stack[stackTop - 1];
                screenHeight = stack[stackTop - 1];
                width = stack[stackTop - 2];
                screenWidth = stack[stackTop - 2];
                graphics.translate(-translateX, -translateY);
                setClipRect(graphics, 0, 0, width, height);
                offsetX -= deltaX;
                offsetY -= deltaY;
            } else {
                // Pushes the bar, then the area. The two pops below unwind them in reverse, area
                // first. Every push needs exactly one six-int pop, or stackTop and the translation
                // drift for the rest of the frame.
                applyClipState(RectLayout.softKeyBar);
                applyClipState(RectLayout.softKeyLabelArea);
                int role = getScreenValue(getLastSelected());
                String left = getLeftKeyLabel();
                if ((role & 0xF0000000) == 536870912
                        || (role & 0xF0000000) == 268435456) {
                    left = strings[57];
                }
                String right = getRightKeyLabel();
                drawTextAligned(1, left, 6);
                if (page == 99
                        || page == 157 && !partyMode) {
                    drawSprite(graphics, 285,
                            screenWidth - 15,
                            (screenHeight >> 1) - 3, 0);
                } else {
                    drawTextAligned(1, right, 10);
                }
                // pop both pushed panels
                stackTop -= 2;
                int deltaY = stack[--stackTop];
                int deltaX = stack[--stackTop];
                int translateY = stack[--stackTop];
                int translateX = stack[--stackTop];
                int height = stack[stackTop - 1];
                screenHeight = stack[stackTop - 1];
                int width = stack[stackTop - 2];
                screenWidth = stack[stackTop - 2];
                graphics.translate(-translateX, -translateY);
                setClipRect(graphics, 0, 0, width, height);
                offsetX -= deltaX;
                offsetY -= deltaY;
                // This second pop restores the state from before applyClipState(RectLayout.softKeyBar).
                stackTop -= 2;
                deltaY = stack[--stackTop];
                deltaX = stack[--stackTop];
                translateY = stack[--stackTop];
                translateX = stack[--stackTop];
                height = stack[stackTop - 1];
                screenHeight = stack[stackTop - 1];
                width = stack[stackTop - 2];
                screenWidth = stack[stackTop - 2];
                graphics.translate(-translateX, -translateY);
                setClipRect(graphics, 0, 0, width, height);
                offsetX -= deltaX;
                offsetY -= deltaY;
            }
            // The title is drawn after all pops, in the outer coordinate space.
            drawLabel(RectLayout.panelTitle, label, 0, 0);
        }
        // While not ready, the render is skipped if the page's state value is unchanged. lastDrawnSelection
        // is left as it was on that early return.
        if (!needsFullRedraw()) {
            int selection;
            // Pages 32, 50, 57, 63, 148, 156, 157, 164, 165 and 183 each track a dedicated field;
            // every other page uses getLastSelected(). This table appears again below, and both copies
            // must match.
            switch (currentScreenId) {
                case 32:
                    selection = outfitCategorySelection;
                    break;
                case 50:
                    selection = outfitOptionSelection;
                    break;
                case 57:
                    selection = currentStage;
                    break;
                case 63:
                    selection = partyTypeSelection;
                    break;
                case 148:
                    selection = languageSelection;
                    break;
                case 156:
                    selection = partyPlayersSelection;
                    break;
                case 157:
                    selection = currentMinigame;
                    break;
                case 164:
                    selection = partyRoundsSelection;
                    break;
                case 165:
                    selection = partyLevel;
                    break;
                case 183:
                    selection = freePlayMinigameSelection;
                    break;
                default:
                    selection = getLastSelected();
                    break;
            }
            if (selection == lastDrawnSelection) {
                return;
            }
        }
        renderFrame(0, 0);
        // Read again after renderFrame, so lastDrawnSelection holds the value current once this frame is
        // drawn.
        int selection;
        switch (currentScreenId) {
            case 32:
                selection = outfitCategorySelection;
                break;
            case 50:
                selection = outfitOptionSelection;
                break;
            case 57:
                selection = currentStage;
                break;
            case 63:
                selection = partyTypeSelection;
                break;
            case 148:
                selection = languageSelection;
                break;
            case 156:
                selection = partyPlayersSelection;
                break;
            case 157:
                selection = currentMinigame;
                break;
            case 164:
                selection = partyRoundsSelection;
                break;
            case 165:
                selection = partyLevel;
                break;
            case 183:
                selection = freePlayMinigameSelection;
                break;
            default:
                selection = getLastSelected();
                break;
        }
        lastDrawnSelection = selection;
    }

    public static void drawStatusMessage() {
        int textIndex = 250 + partyTypeSelection;
        // A negative index gives a null text instead of an exception. A partyTypeSelection above 100 runs
        // past the 351-entry table.
        drawSoftKeys(textIndex < 0 ? null : strings[textIndex], true, false, false);
    }

    /**
     * Same flow as drawGameScreenTitled, with strings[74] as the title.
     */
    public static void drawInfoPage() {
        String label = strings[74];
        if (needsFullRedraw()) {
            if (menuSceneryOn) {
                // Same phase as in drawGameScreenTitled: 0 while paused.
                int phase = 0;
                // ping-pong phase over 0..999
                if (!isPaused()
                        && (phase = (frameCounter << 1) % 2000) > 999) {
                    phase = 1999 - phase;
                }
                drawFrame(phase, true, false, false);
            } else {
                graphics.setColor(16777215);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
            }
            drawSprite(graphics, 0, RectLayout.menuPictureX + (RectLayout.menuPictureW >> 1),
                    RectLayout.menuPictureY + (RectLayout.menuPictureH >> 1));
            if (RectLayout.menuLogoY + RectLayout.menuLogoH <= RectLayout.softKeyBarY) {
                drawWavySprite(graphics, 1, RectLayout.menuLogoX,
                        RectLayout.menuLogoY, 0, 85,
                        36, false);
            }
            int page = currentScreenId;
            // The banner and pop sequence here must stay in step with the copy in drawGameScreenTitled.
            if (RectLayout.swapped && !isPaused()) {
                // the banner rect is packed as four 16-bit fields
                long banner = RectLayout.screenRect;
                int bannerHeight = (int) banner & 0xFFFF;
                int bannerWidth = (int) (banner >> 16) & 0xFFFF;
                int bannerY = ((int) (banner >> 32) & 0xFFFF) - offsetY;
                int bannerX = ((int) (banner >> 48) & 0xFFFF) - offsetX;
                pushDrawState(bannerX + 0, bannerY + 0, bannerWidth,
                        bannerHeight, bannerX, bannerY);
                String right = getRightKeyLabel();
                if (page == 99) {
                    drawSprite(graphics, 285,
                            screenWidth - 15,
                            (RectLayout.topBarH >> 1) - 3, 0);
                } else {
                    drawTextAligned(1, right, 24);
                }
                // pop the draw state pushed above
                stackTop -= 2;
                int deltaY = stack[--stackTop];
                int deltaX = stack[--stackTop];
                int translateY = stack[--stackTop];
                int translateX = stack[--stackTop];
                int height = stack[stackTop - 1];
                screenHeight = stack[stackTop - 1];
                int width = stack[stackTop - 2];
                screenWidth = stack[stackTop - 2];
                graphics.translate(-translateX, -translateY);
                setClipRect(graphics, 0, 0, width, height);
                offsetX -= deltaX;
                offsetY -= deltaY;
                banner = RectLayout.screenRect;
                bannerHeight = (int) banner & 0xFFFF;
                bannerWidth = (int) (banner >> 16) & 0xFFFF;
                bannerY = ((int) (banner >> 32) & 0xFFFF) - offsetY;
                bannerX = ((int) (banner >> 48) & 0xFFFF) - offsetX;
                pushDrawState(bannerX + 0, bannerY + 2, bannerWidth,
                        bannerHeight, bannerX, bannerY);
                int rawRole = getScreenValue(getLastSelected());
                String left;
                if ((rawRole & 0xF0000000) == 536870912
                        || (rawRole & 0xF0000000) == 268435456) {
                    left = strings[57];
                } else {
                    left = getLeftKeyLabel();
                }
                drawTextAligned(1, left, 40);
                stackTop -= 2;
                deltaY = stack[--stackTop];
                deltaX = stack[--stackTop];
                translateY = stack[--stackTop];
                translateX = stack[--stackTop];
                height = stack[stackTop - 1];
                screenHeight = stack[stackTop - 1];
                width = stack[stackTop - 2];
                screenWidth = stack[stackTop - 2];
                graphics.translate(-translateX, -translateY);
                setClipRect(graphics, 0, 0, width, height);
                offsetX -= deltaX;
                offsetY -= deltaY;
            } else {
                // As in drawGameScreenTitled, the two pops below unwind these pushes in reverse order.
                applyClipState(RectLayout.softKeyBar);
                applyClipState(RectLayout.softKeyLabelArea);
                int role = getScreenValue(getLastSelected());
                String left = getLeftKeyLabel();
                if ((role & 0xF0000000) == 536870912
                        || (role & 0xF0000000) == 268435456) {
                    left = strings[57];
                }
                String right = getRightKeyLabel();
                drawTextAligned(1, left, 6);
                if (page == 99
                        || page == 157 && !partyMode) {
                    drawSprite(graphics, 285,
                            screenWidth - 15,
                            (screenHeight >> 1) - 3, 0);
                } else {
                    drawTextAligned(1, right, 10);
                }
                // pop both pushed panels
                stackTop -= 2;
                int deltaY = stack[--stackTop];
                int deltaX = stack[--stackTop];
                int translateY = stack[--stackTop];
                int translateX = stack[--stackTop];
                int height = stack[stackTop - 1];
                screenHeight = stack[stackTop - 1];
                int width = stack[stackTop - 2];
                screenWidth = stack[stackTop - 2];
                graphics.translate(-translateX, -translateY);
                setClipRect(graphics, 0, 0, width, height);
                offsetX -= deltaX;
                offsetY -= deltaY;
                stackTop -= 2;
                deltaY = stack[--stackTop];
                deltaX = stack[--stackTop];
                translateY = stack[--stackTop];
                translateX = stack[--stackTop];
                height = stack[stackTop - 1];
                screenHeight = stack[stackTop - 1];
                width = stack[stackTop - 2];
                screenWidth = stack[stackTop - 2];
                graphics.translate(-translateX, -translateY);
                setClipRect(graphics, 0, 0, width, height);
                offsetX -= deltaX;
                offsetY -= deltaY;
            }
            drawLabel(RectLayout.panelTitle, label, 0, 0);
        }
        if (!needsFullRedraw()) {
            int selection;
            switch (currentScreenId) {
                case 32:
                    selection = outfitCategorySelection;
                    break;
                case 50:
                    selection = outfitOptionSelection;
                    break;
                case 57:
                    selection = currentStage;
                    break;
                case 63:
                    selection = partyTypeSelection;
                    break;
                case 148:
                    selection = languageSelection;
                    break;
                case 156:
                    selection = partyPlayersSelection;
                    break;
                case 157:
                    selection = currentMinigame;
                    break;
                case 164:
                    selection = partyRoundsSelection;
                    break;
                case 165:
                    selection = partyLevel;
                    break;
                case 183:
                    selection = freePlayMinigameSelection;
                    break;
                default:
                    selection = getLastSelected();
                    break;
            }
            if (selection == lastDrawnSelection) {
                return;
            }
        }
        renderFrame(0, 0);
        int selection;
        switch (currentScreenId) {
            case 32:
                selection = outfitCategorySelection;
                break;
            case 50:
                selection = outfitOptionSelection;
                break;
            case 57:
                selection = currentStage;
                break;
            case 63:
                selection = partyTypeSelection;
                break;
            case 148:
                selection = languageSelection;
                break;
            case 156:
                selection = partyPlayersSelection;
                break;
            case 157:
                selection = currentMinigame;
                break;
            case 164:
                selection = partyRoundsSelection;
                break;
            case 165:
                selection = partyLevel;
                break;
            case 183:
                selection = freePlayMinigameSelection;
                break;
            default:
                selection = getLastSelected();
                break;
        }
        lastDrawnSelection = selection;
    }

    public final void drawBoardScreen() {
        // With partyMode set, this draws like drawGameScreenTitled with strings[75] as the title, then
        // returns. The rest runs only when partyMode is off.
        if (partyMode) {
            String label = strings[75];
            if (needsFullRedraw()) {
                if (menuSceneryOn) {
                    // Same phase as in drawGameScreenTitled: 0 while paused.
                    int phase = 0;
                    // ping-pong phase over 0..999
                    if (!isPaused()
                            && (phase = (frameCounter << 1) % 2000) > 999) {
                        phase = 1999 - phase;
                    }
                    drawFrame(phase, true, false, false);
                } else {
                    graphics.setColor(16777215);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                }
                drawSprite(graphics, 0, RectLayout.menuPictureX + (RectLayout.menuPictureW >> 1),
                        RectLayout.menuPictureY + (RectLayout.menuPictureH >> 1));
                if (RectLayout.menuLogoY + RectLayout.menuLogoH <= RectLayout.softKeyBarY) {
                    drawWavySprite(graphics, 1, RectLayout.menuLogoX,
                            RectLayout.menuLogoY, 0, 85,
                            36, false);
                }
                int page = currentScreenId;
                if (RectLayout.swapped && !isPaused()) {
                    // the banner rect is packed as four 16-bit fields
                    long banner = RectLayout.screenRect;
                    int bannerHeight = (int) banner & 0xFFFF;
                    int bannerWidth = (int) (banner >> 16) & 0xFFFF;
                    int bannerY = ((int) (banner >> 32) & 0xFFFF) - offsetY;
                    int bannerX = ((int) (banner >> 48) & 0xFFFF) - offsetX;
                    pushDrawState(bannerX + 0, bannerY + 0, bannerWidth,
                            bannerHeight, bannerX, bannerY);
                    String right = getRightKeyLabel();
                    if (page == 99) {
                        drawSprite(graphics, 285,
                                screenWidth - 15,
                                (RectLayout.topBarH >> 1) - 3, 0);
                    } else {
                        drawTextAligned(1, right, 24);
                    }
                    // pop the draw state pushed above
                    stackTop -= 2;
                    int deltaY = stack[--stackTop];
                    int deltaX = stack[--stackTop];
                    int translateY = stack[--stackTop];
                    int translateX = stack[--stackTop];
                    int height = stack[stackTop - 1];
                    screenHeight = stack[stackTop - 1];
                    int width = stack[stackTop - 2];
                    screenWidth = stack[stackTop - 2];
                    graphics.translate(-translateX, -translateY);
                    setClipRect(graphics, 0, 0, width, height);
                    offsetX -= deltaX;
                    offsetY -= deltaY;
                    banner = RectLayout.screenRect;
                    bannerHeight = (int) banner & 0xFFFF;
                    bannerWidth = (int) (banner >> 16) & 0xFFFF;
                    bannerY = ((int) (banner >> 32) & 0xFFFF) - offsetY;
                    bannerX = ((int) (banner >> 48) & 0xFFFF) - offsetX;
                    pushDrawState(bannerX + 0, bannerY + 2, bannerWidth,
                            bannerHeight, bannerX, bannerY);
                    int rawRole = getScreenValue(getLastSelected());
                    String left;
                    if ((rawRole & 0xF0000000) == 536870912
                            || (rawRole & 0xF0000000) == 268435456) {
                        left = strings[57];
                    } else {
                        left = getLeftKeyLabel();
                    }
                    drawTextAligned(1, left, 40);
                    stackTop -= 2;
                    deltaY = stack[--stackTop];
                    deltaX = stack[--stackTop];
                    translateY = stack[--stackTop];
                    translateX = stack[--stackTop];
                    height = stack[stackTop - 1];
                    screenHeight = stack[stackTop - 1];
                    width = stack[stackTop - 2];
                    screenWidth = stack[stackTop - 2];
                    graphics.translate(-translateX, -translateY);
                    setClipRect(graphics, 0, 0, width, height);
                    offsetX -= deltaX;
                    offsetY -= deltaY;
                } else {
                    // The two pops below unwind these pushes in reverse order.
                    applyClipState(RectLayout.softKeyBar);
                    applyClipState(RectLayout.softKeyLabelArea);
                    int role = getScreenValue(getLastSelected());
                    String left = getLeftKeyLabel();
                    if ((role & 0xF0000000) == 536870912
                            || (role & 0xF0000000) == 268435456) {
                        left = strings[57];
                    }
                    String right = getRightKeyLabel();
                    drawTextAligned(1, left, 6);
                    if (page == 99
                            || page == 157 && !partyMode) {
                        drawSprite(graphics, 285,
                                screenWidth - 15,
                                (screenHeight >> 1) - 3, 0);
                    } else {
                        drawTextAligned(1, right, 10);
                    }
                    // pop both pushed panels
                    stackTop -= 2;
                    int deltaY = stack[--stackTop];
                    int deltaX = stack[--stackTop];
                    int translateY = stack[--stackTop];
                    int translateX = stack[--stackTop];
                    int height = stack[stackTop - 1];
                    screenHeight = stack[stackTop - 1];
                    int width = stack[stackTop - 2];
                    screenWidth = stack[stackTop - 2];
                    graphics.translate(-translateX, -translateY);
                    setClipRect(graphics, 0, 0, width, height);
                    offsetX -= deltaX;
                    offsetY -= deltaY;
                    stackTop -= 2;
                    deltaY = stack[--stackTop];
                    deltaX = stack[--stackTop];
                    translateY = stack[--stackTop];
                    translateX = stack[--stackTop];
                    height = stack[stackTop - 1];
                    screenHeight = stack[stackTop - 1];
                    width = stack[stackTop - 2];
                    screenWidth = stack[stackTop - 2];
                    graphics.translate(-translateX, -translateY);
                    setClipRect(graphics, 0, 0, width, height);
                    offsetX -= deltaX;
                    offsetY -= deltaY;
                }
                drawLabel(RectLayout.panelTitle, label, 0, 0);
            }
            if (!needsFullRedraw()) {
                int selection;
                switch (currentScreenId) {
                    case 32:
                        selection = outfitCategorySelection;
                        break;
                    case 50:
                        selection = outfitOptionSelection;
                        break;
                    case 57:
                        selection = currentStage;
                        break;
                    case 63:
                        selection = partyTypeSelection;
                        break;
                    case 148:
                        selection = languageSelection;
                        break;
                    case 156:
                        selection = partyPlayersSelection;
                        break;
                    case 157:
                        selection = currentMinigame;
                        break;
                    case 164:
                        selection = partyRoundsSelection;
                        break;
                    case 165:
                        selection = partyLevel;
                        break;
                    case 183:
                        selection = freePlayMinigameSelection;
                        break;
                    default:
                        selection = getLastSelected();
                        break;
                }
                if (selection == lastDrawnSelection) {
                    return;
                }
            }
            renderFrame(0, 0);
            int selection;
            switch (currentScreenId) {
                case 32:
                    selection = outfitCategorySelection;
                    break;
                case 50:
                    selection = outfitOptionSelection;
                    break;
                case 57:
                    selection = currentStage;
                    break;
                case 63:
                    selection = partyTypeSelection;
                    break;
                case 148:
                    selection = languageSelection;
                    break;
                case 156:
                    selection = partyPlayersSelection;
                    break;
                case 157:
                    selection = currentMinigame;
                    break;
                case 164:
                    selection = partyRoundsSelection;
                    break;
                case 165:
                    selection = partyLevel;
                    break;
                case 183:
                    selection = freePlayMinigameSelection;
                    break;
                default:
                    selection = getLastSelected();
                    break;
            }
            lastDrawnSelection = selection;
            return;
        }
        // The phase passed is currentMinigame times 333, so 3 gives 999.
        drawFrame(currentMinigame
                * 333, false, true, false);
        // Every 128 ticks this schedules a tick effect, except at sceneryStage 2. There, that tick
        // falls through to the 32-tick release branch. A tick that takes one branch never reaches
        // the later ones.
        if ((frameCounter & 127) == 0
                && sceneryStage != 2) {
            Command.spawnBubbles(3);
        } else if ((frameCounter & 31) == 0) {
            int minX = screenWidth >> 2;
            int rangeX = screenWidth >> 1;
            int rndX = Stopwatch.nextRandom();
            // random position scaled to fixed point
            int spawnX = (minX + (rndX < 0 ? -rndX : rndX) % rangeX) * 49152 / 16;
            int minY = lowerBandTop;
            // lowerBandHeight must be at least 4, or the modulo below divides by zero. y spans lowerBandTop to
            // lowerBandTop + rangeY - 1 before scaling.
            int rangeY = lowerBandHeight >> 2;
            int rndY = Stopwatch.nextRandom();
            Command.spawnSunBeam(spawnX,
                    (minY + (rndY < 0 ? -rndY : rndY) % rangeY) * 49152 / 16,
                    256);
        } else if ((frameCounter & 3) == 0) {
            // On the remaining multiples of 4: 6 when sceneryStage is 0, 2 for any other value.
            Command.spawnRays(sceneryStage == 0 ? 6 : 2);
        }
        // An index below 0 gives a null caption. A currentMinigame above 104 runs past the 351-entry
        // strings table.
        int index = 246 + currentMinigame;
        // The title band (titleBand): drawLabel draws the row's five cells under it on this screen.
        drawLabel(RectLayout.titleBand,
                index < 0 ? null : strings[index],
                0, 0);
        int page = currentScreenId;
        // Same soft-key drawing as in drawGameScreenTitled, with the same six-int push and pop pairing.
        if (RectLayout.swapped && !isPaused()) {
            // the banner rect is packed as four 16-bit fields
            long banner = RectLayout.screenRect;
            int bannerHeight = (int) banner & 0xFFFF;
            int bannerWidth = (int) (banner >> 16) & 0xFFFF;
            int bannerY = ((int) (banner >> 32) & 0xFFFF) - offsetY;
            int bannerX = ((int) (banner >> 48) & 0xFFFF) - offsetX;
            pushDrawState(bannerX + 0, bannerY + 0, bannerWidth,
                    bannerHeight, bannerX, bannerY);
            String right = getRightKeyLabel();
            if (page == 99) {
                drawSprite(graphics, 285,
                        screenWidth - 15,
                        (RectLayout.topBarH >> 1) - 3, 0);
            } else {
                drawTextAligned(1, right, 24);
            }
            // pop the draw state pushed above
            stackTop -= 2;
            int deltaY = stack[--stackTop];
            int deltaX = stack[--stackTop];
            int translateY = stack[--stackTop];
            int translateX = stack[--stackTop];
            int height = stack[stackTop - 1];
            screenHeight = stack[stackTop - 1];
            int width = stack[stackTop - 2];
            screenWidth = stack[stackTop - 2];
            graphics.translate(-translateX, -translateY);
            setClipRect(graphics, 0, 0, width, height);
            offsetX -= deltaX;
            offsetY -= deltaY;
            banner = RectLayout.screenRect;
            bannerHeight = (int) banner & 0xFFFF;
            bannerWidth = (int) (banner >> 16) & 0xFFFF;
            bannerY = ((int) (banner >> 32) & 0xFFFF) - offsetY;
            bannerX = ((int) (banner >> 48) & 0xFFFF) - offsetX;
            pushDrawState(bannerX + 0, bannerY + 2, bannerWidth,
                    bannerHeight, bannerX, bannerY);
            int rawRole = getScreenValue(getLastSelected());
            String left;
            if ((rawRole & 0xF0000000) == 536870912
                    || (rawRole & 0xF0000000) == 268435456) {
                left = strings[57];
            } else {
                left = getLeftKeyLabel();
            }
            drawTextAligned(1, left, 40);
            stackTop -= 2;
            deltaY = stack[--stackTop];
            deltaX = stack[--stackTop];
            translateY = stack[--stackTop];
            translateX = stack[--stackTop];
            height = stack[stackTop - 1];
            screenHeight = stack[stackTop - 1];
            width = stack[stackTop - 2];
            screenWidth = stack[stackTop - 2];
            graphics.translate(-translateX, -translateY);
            setClipRect(graphics, 0, 0, width, height);
            offsetX -= deltaX;
            offsetY -= deltaY;
        } else {
            // The two pops below unwind these pushes in reverse order, area first.
            applyClipState(RectLayout.softKeyBar);
            applyClipState(RectLayout.softKeyLabelArea);
            int role = getScreenValue(getLastSelected());
            String left = getLeftKeyLabel();
            if ((role & 0xF0000000) == 536870912
                    || (role & 0xF0000000) == 268435456) {
                left = strings[57];
            }
            String right = getRightKeyLabel();
            drawTextAligned(1, left, 6);
            if (page == 99
                    || page == 157 && !partyMode) {
                drawSprite(graphics, 285,
                        screenWidth - 15,
                        (screenHeight >> 1) - 3, 0);
            } else {
                drawTextAligned(1, right, 10);
            }
            // pop both pushed panels
            stackTop -= 2;
            int deltaY = stack[--stackTop];
            int deltaX = stack[--stackTop];
            int translateY = stack[--stackTop];
            int translateX = stack[--stackTop];
            int height = stack[stackTop - 1];
            screenHeight = stack[stackTop - 1];
            int width = stack[stackTop - 2];
            screenWidth = stack[stackTop - 2];
            graphics.translate(-translateX, -translateY);
            setClipRect(graphics, 0, 0, width, height);
            offsetX -= deltaX;
            offsetY -= deltaY;
            stackTop -= 2;
            deltaY = stack[--stackTop];
            deltaX = stack[--stackTop];
            translateY = stack[--stackTop];
            translateX = stack[--stackTop];
            height = stack[stackTop - 1];
            screenHeight = stack[stackTop - 1];
            width = stack[stackTop - 2];
            screenWidth = stack[stackTop - 2];
            graphics.translate(-translateX, -translateY);
            setClipRect(graphics, 0, 0, width, height);
            offsetX -= deltaX;
            offsetY -= deltaY;
        }
        drawButtons(false, false);
        // The buttons are drawn either way. paintNotice runs only while input is not locked.
        if (isInputLocked()) {
            return;
        }
        paintNotice();
    }


    /**
     * Paints the menu with title strings[76]. Every clip push inside is matched by a restore,
     * because stack, screenWidth, screenHeight and the origin are shared statics that the next
     * screen relies on.
     */
    public static void paintMenuScreen() {
        String title = strings[76];
        // Background, panel, softkeys and title are painted only when isRedrawPending() holds. The
        // selection check below runs on every call.
        if (isRedrawPending()) {
            if (menuSceneryOn) {
                int level = 0;
                // Ping-pong level between 0 and 999 driven by the frame counter
                if (!isPaused() && (level = (frameCounter << 1) % 2000) > 999) {
                    // Example: frameCounter 600 gives 1200, which folds to 799. In static mode the
                    // level stays 0.
                    level = 1999 - level;
                }
                drawFrame(level, true, false, false);
            } else {
                // 16777215 is 0xFFFFFF, white. The fill covers the whole current clip.
                AppTHQplay.graphics.setColor(16777215);
                AppTHQplay.graphics.fillRect(0, 0, screenWidth, screenHeight);
            }
            // Layer 0 is centred in the content area.
            drawSprite(AppTHQplay.graphics, 0, RectLayout.menuPictureX + (RectLayout.menuPictureW >> 1), RectLayout.menuPictureY + (RectLayout.menuPictureH >> 1));
            // The panel is drawn only when its full height fits above softKeyBarY; a partly
            // visible panel is skipped.
            if (RectLayout.menuLogoY + RectLayout.menuLogoH <= RectLayout.softKeyBarY) {
                drawWavySprite(AppTHQplay.graphics, 1, RectLayout.menuLogoX, RectLayout.menuLogoY, 0, 85, 36, false);
            }
            int state = currentScreenId;
            if (RectLayout.swapped && !isPaused()) {
                // Rectangle packed as x, y, width, height in 16-bit fields
                long rect;
                // Each field is masked to 16 bits, so every field is read as unsigned, 0 to 65535.
                // Example: 0x0010002000300040 gives x 16, y 32, width 48 and height 64.
                // Subtracting the current origin turns x and y into local coordinates.
                int rectHeight = (int) (rect = RectLayout.screenRect) & 0xffff;
                int rectWidth = (int) (rect >> 16) & 0xffff;
                int rectY = ((int) (rect >> 32) & 0xffff) - offsetY;
                int rectX;
                // The right label gets its own clip. That clip is restored before the left label's
                // clip is pushed, and both are built from the same packed area.
                pushDrawState((rectX = ((int) (rect >> 48) & 0xffff) - offsetX) + 0, rectY + 0, rectWidth, rectHeight, rectX, rectY);
                String rightLabel = getRightKeyLabel();
                // In state 99, frame 285 is drawn 15 pixels in from the right edge in place of the
                // right label.
                if (state == 99) {
                    drawSprite(AppTHQplay.graphics, 285, screenWidth - 15, (RectLayout.topBarH >> 1) - 3, 0);
                } else {
                    drawTextAligned(1, rightLabel, 24);
                }
                // Restore the clip pushed above
                stackTop -= 2;
                // A restore drops six slots. The two topmost are skipped. The next four give the
                // origin deltas and the translation, read in reverse of how they sit in the array.
                int topDeltaY = stack[--stackTop];
                int topDeltaX = stack[--stackTop];
                int topShiftY = stack[--stackTop];
                int topShiftX = stack[--stackTop];
                // Width and height come from the two slots just below the new top. They are read
                // without moving stackTop, so they stay on the stack.
                int topHeight = screenHeight = stack[stackTop - 1];
                int topWidth = screenWidth = stack[stackTop - 2];
                // The translation is undone before the clip is reapplied, because the clip is set
                // at 0,0 in the restored coordinate space.
                AppTHQplay.graphics.translate(-topShiftX, -topShiftY);
                setClipRect(AppTHQplay.graphics, 0, 0, topWidth, topHeight);
                // The origin deltas come off last, so the rectangle unpacked next is measured from
                // the restored origin.
                offsetX -= topDeltaX;
                offsetY -= topDeltaY;
                long leftRect;
                int leftRectHeight = (int) (leftRect = RectLayout.screenRect) & 0xffff;
                int leftRectWidth = (int) (leftRect >> 16) & 0xffff;
                int leftRectY = ((int) (leftRect >> 32) & 0xffff) - offsetY;
                int leftRectX;
                // The clip's top sits 2 pixels below the area's top, while the last two arguments
                // keep the unshifted position.
                pushDrawState((leftRectX = ((int) (leftRect >> 48) & 0xffff) - offsetX) + 0, leftRectY + 2, leftRectWidth, leftRectHeight, leftRectX, leftRectY);
                int attributes;
                // If the top nibble of the selected entry's attributes is 0x2 or 0x1, the left
                // label becomes strings[57]. Any other nibble keeps getLeftKeyLabel().
                drawTextAligned(1, ((attributes = getScreenValue(getLastSelected())) & 0xf0000000) != 536870912 && (attributes & 0xf0000000) != 268435456 ? getLeftKeyLabel() : strings[57], 40);
                stackTop -= 2;
                int bottomDeltaY = stack[--stackTop];
                int bottomDeltaX = stack[--stackTop];
                int bottomShiftY = stack[--stackTop];
                int bottomShiftX = stack[--stackTop];
                int bottomHeight = screenHeight = stack[stackTop - 1];
                int bottomWidth = screenWidth = stack[stackTop - 2];
                AppTHQplay.graphics.translate(-bottomShiftX, -bottomShiftY);
                setClipRect(AppTHQplay.graphics, 0, 0, bottomWidth, bottomHeight);
                offsetX -= bottomDeltaX;
                offsetY -= bottomDeltaY;
            } else {
                // The two clips nest. Below, the inner one is restored before the outer; the other
                // order would reapply the wrong saved state.
                applyClipState(RectLayout.softKeyBar);
                applyClipState(RectLayout.softKeyLabelArea);
                int attributes = getScreenValue(getLastSelected());
                String leftLabel = getLeftKeyLabel();
                // If the top nibble is 0x2 or 0x1, the left label becomes strings[57].
                if ((attributes & 0xf0000000) == 536870912 || (attributes & 0xf0000000) == 268435456) {
                    leftLabel = strings[57];
                }
                String rightLabel = getRightKeyLabel();
                drawTextAligned(1, leftLabel, 6);
                // The right label is replaced by frame 285 in state 99, and in state 157 unless
                // partyMode is set.
                if (state != 99 && (state != 157 || partyMode)) {
                    drawTextAligned(1, rightLabel, 10);
                } else {
                    drawSprite(AppTHQplay.graphics, 285, screenWidth - 15, (screenHeight >> 1) - 3, 0);
                }
                // Restore both clips pushed above
                stackTop -= 2;
                // The inner clip is popped first, since it was pushed last.
                int innerDeltaY = stack[--stackTop];
                int innerDeltaX = stack[--stackTop];
                int innerShiftY = stack[--stackTop];
                int innerShiftX = stack[--stackTop];
                int innerHeight = screenHeight = stack[stackTop - 1];
                int innerWidth = screenWidth = stack[stackTop - 2];
                AppTHQplay.graphics.translate(-innerShiftX, -innerShiftY);
                setClipRect(AppTHQplay.graphics, 0, 0, innerWidth, innerHeight);
                offsetX -= innerDeltaX;
                offsetY -= innerDeltaY;
                // The outer clip is popped second, which returns the clip and origin to their
                // state before the softkey bar.
                stackTop -= 2;
                int outerDeltaY = stack[--stackTop];
                int outerDeltaX = stack[--stackTop];
                int outerShiftY = stack[--stackTop];
                int outerShiftX = stack[--stackTop];
                int outerHeight = screenHeight = stack[stackTop - 1];
                int outerWidth = screenWidth = stack[stackTop - 2];
                AppTHQplay.graphics.translate(-outerShiftX, -outerShiftY);
                setClipRect(AppTHQplay.graphics, 0, 0, outerWidth, outerHeight);
                offsetX -= outerDeltaX;
                offsetY -= outerDeltaY;
            }
            drawLabel(RectLayout.panelTitle, title, 0, 0);
        }
        // With no redraw pending, an unchanged selection returns early and keeps the scroll
        // position. A redraw or a changed selection resets the scroll.
        if (!isRedrawPending()) {
            int selection;
            // States 32, 50, 57, 63, 148, 156, 157, 164, 165 and 183 each keep their own item
            // index. Every other state uses getLastSelected().
            switch (currentScreenId) {
                case 32:
                    selection = outfitCategorySelection;
                    break;
                case 50:
                    selection = outfitOptionSelection;
                    break;
                case 57:
                    selection = currentStage;
                    break;
                case 63:
                    selection = partyTypeSelection;
                    break;
                case 148:
                    selection = languageSelection;
                    break;
                case 156:
                    selection = partyPlayersSelection;
                    break;
                case 157:
                    selection = currentMinigame;
                    break;
                case 164:
                    selection = partyRoundsSelection;
                    break;
                case 165:
                    selection = partyLevel;
                    break;
                case 183:
                    selection = freePlayMinigameSelection;
                    break;
                default:
                    selection = getLastSelected();
                    break;
            }
            if (selection == lastDrawnSelection) {
                return;
            }
        }
        renderFrame(0, 0);
        int selection;
        switch (currentScreenId) {
            case 32:
                selection = outfitCategorySelection;
                break;
            case 50:
                selection = outfitOptionSelection;
                break;
            case 57:
                selection = currentStage;
                break;
            case 63:
                selection = partyTypeSelection;
                break;
            case 148:
                selection = languageSelection;
                break;
            case 156:
                selection = partyPlayersSelection;
                break;
            case 157:
                selection = currentMinigame;
                break;
            case 164:
                selection = partyRoundsSelection;
                break;
            case 165:
                selection = partyLevel;
                break;
            case 183:
                selection = freePlayMinigameSelection;
                break;
            default:
                selection = getLastSelected();
                break;
        }
        // Remembered so the next call can tell whether the selection moved.
        lastDrawnSelection = selection;
    }

    /**
     * Same layout, softkey, clip and scroll rules as paintMenuScreen, with title strings[77].
     */
    public static void paintSubMenuScreen() {
        String title = strings[77];
        if (isRedrawPending()) {
            if (menuSceneryOn) {
                int level = 0;
                // Ping-pong level between 0 and 999 driven by the frame counter
                if (!isPaused() && (level = (frameCounter << 1) % 2000) > 999) {
                    level = 1999 - level;
                }
                drawFrame(level, true, false, false);
            } else {
                AppTHQplay.graphics.setColor(16777215);
                AppTHQplay.graphics.fillRect(0, 0, screenWidth, screenHeight);
            }
            drawSprite(AppTHQplay.graphics, 0, RectLayout.menuPictureX + (RectLayout.menuPictureW >> 1), RectLayout.menuPictureY + (RectLayout.menuPictureH >> 1));
            if (RectLayout.menuLogoY + RectLayout.menuLogoH <= RectLayout.softKeyBarY) {
                drawWavySprite(AppTHQplay.graphics, 1, RectLayout.menuLogoX, RectLayout.menuLogoY, 0, 85, 36, false);
            }
            int state = currentScreenId;
            if (RectLayout.swapped && !isPaused()) {
                // Rectangle packed as x, y, width, height in 16-bit fields
                long rect;
                int rectHeight = (int) (rect = RectLayout.screenRect) & 0xffff;
                int rectWidth = (int) (rect >> 16) & 0xffff;
                int rectY = ((int) (rect >> 32) & 0xffff) - offsetY;
                int rectX;
                pushDrawState((rectX = ((int) (rect >> 48) & 0xffff) - offsetX) + 0, rectY + 0, rectWidth, rectHeight, rectX, rectY);
                String rightLabel = getRightKeyLabel();
                if (state == 99) {
                    drawSprite(AppTHQplay.graphics, 285, screenWidth - 15, (RectLayout.topBarH >> 1) - 3, 0);
                } else {
                    drawTextAligned(1, rightLabel, 24);
                }
                // Restore the clip pushed above
                stackTop -= 2;
                int topDeltaY = stack[--stackTop];
                int topDeltaX = stack[--stackTop];
                int topShiftY = stack[--stackTop];
                int topShiftX = stack[--stackTop];
                int topHeight = screenHeight = stack[stackTop - 1];
                int topWidth = screenWidth = stack[stackTop - 2];
                AppTHQplay.graphics.translate(-topShiftX, -topShiftY);
                setClipRect(AppTHQplay.graphics, 0, 0, topWidth, topHeight);
                offsetX -= topDeltaX;
                offsetY -= topDeltaY;
                long leftRect;
                int leftRectHeight = (int) (leftRect = RectLayout.screenRect) & 0xffff;
                int leftRectWidth = (int) (leftRect >> 16) & 0xffff;
                int leftRectY = ((int) (leftRect >> 32) & 0xffff) - offsetY;
                int leftRectX;
                pushDrawState((leftRectX = ((int) (leftRect >> 48) & 0xffff) - offsetX) + 0, leftRectY + 2, leftRectWidth, leftRectHeight, leftRectX, leftRectY);
                int attributes;
                drawTextAligned(1, ((attributes = getScreenValue(getLastSelected())) & 0xf0000000) != 536870912 && (attributes & 0xf0000000) != 268435456 ? getLeftKeyLabel() : strings[57], 40);
                stackTop -= 2;
                int bottomDeltaY = stack[--stackTop];
                int bottomDeltaX = stack[--stackTop];
                int bottomShiftY = stack[--stackTop];
                int bottomShiftX = stack[--stackTop];
                int bottomHeight = screenHeight = stack[stackTop - 1];
                int bottomWidth = screenWidth = stack[stackTop - 2];
                AppTHQplay.graphics.translate(-bottomShiftX, -bottomShiftY);
                setClipRect(AppTHQplay.graphics, 0, 0, bottomWidth, bottomHeight);
                offsetX -= bottomDeltaX;
                offsetY -= bottomDeltaY;
            } else {
                applyClipState(RectLayout.softKeyBar);
                applyClipState(RectLayout.softKeyLabelArea);
                int attributes = getScreenValue(getLastSelected());
                String leftLabel = getLeftKeyLabel();
                if ((attributes & 0xf0000000) == 536870912 || (attributes & 0xf0000000) == 268435456) {
                    leftLabel = strings[57];
                }
                String rightLabel = getRightKeyLabel();
                drawTextAligned(1, leftLabel, 6);
                if (state != 99 && (state != 157 || partyMode)) {
                    drawTextAligned(1, rightLabel, 10);
                } else {
                    drawSprite(AppTHQplay.graphics, 285, screenWidth - 15, (screenHeight >> 1) - 3, 0);
                }
                // Restore both clips pushed above
                stackTop -= 2;
                int innerDeltaY = stack[--stackTop];
                int innerDeltaX = stack[--stackTop];
                int innerShiftY = stack[--stackTop];
                int innerShiftX = stack[--stackTop];
                int innerHeight = screenHeight = stack[stackTop - 1];
                int innerWidth = screenWidth = stack[stackTop - 2];
                AppTHQplay.graphics.translate(-innerShiftX, -innerShiftY);
                setClipRect(AppTHQplay.graphics, 0, 0, innerWidth, innerHeight);
                offsetX -= innerDeltaX;
                offsetY -= innerDeltaY;
                stackTop -= 2;
                int outerDeltaY = stack[--stackTop];
                int outerDeltaX = stack[--stackTop];
                int outerShiftY = stack[--stackTop];
                int outerShiftX = stack[--stackTop];
                int outerHeight = screenHeight = stack[stackTop - 1];
                int outerWidth = screenWidth = stack[stackTop - 2];
                AppTHQplay.graphics.translate(-outerShiftX, -outerShiftY);
                setClipRect(AppTHQplay.graphics, 0, 0, outerWidth, outerHeight);
                offsetX -= outerDeltaX;
                offsetY -= outerDeltaY;
            }
            drawLabel(RectLayout.panelTitle, title, 0, 0);
        }
        if (!isRedrawPending()) {
            int selection;
            switch (currentScreenId) {
                case 32:
                    selection = outfitCategorySelection;
                    break;
                case 50:
                    selection = outfitOptionSelection;
                    break;
                case 57:
                    selection = currentStage;
                    break;
                case 63:
                    selection = partyTypeSelection;
                    break;
                case 148:
                    selection = languageSelection;
                    break;
                case 156:
                    selection = partyPlayersSelection;
                    break;
                case 157:
                    selection = currentMinigame;
                    break;
                case 164:
                    selection = partyRoundsSelection;
                    break;
                case 165:
                    selection = partyLevel;
                    break;
                case 183:
                    selection = freePlayMinigameSelection;
                    break;
                default:
                    selection = getLastSelected();
                    break;
            }
            if (selection == lastDrawnSelection) {
                return;
            }
        }
        renderFrame(0, 0);
        int selection;
        switch (currentScreenId) {
            case 32:
                selection = outfitCategorySelection;
                break;
            case 50:
                selection = outfitOptionSelection;
                break;
            case 57:
                selection = currentStage;
                break;
            case 63:
                selection = partyTypeSelection;
                break;
            case 148:
                selection = languageSelection;
                break;
            case 156:
                selection = partyPlayersSelection;
                break;
            case 157:
                selection = currentMinigame;
                break;
            case 164:
                selection = partyRoundsSelection;
                break;
            case 165:
                selection = partyLevel;
                break;
            case 183:
                selection = freePlayMinigameSelection;
                break;
            default:
                selection = getLastSelected();
                break;
        }
        lastDrawnSelection = selection;
    }

    /**
     * Same layout, softkey, clip and scroll rules as paintMenuScreen, with title strings[6]. On a
     * redraw it adds a locked notice when currentStage is not available.
     */
    public static void paintItemMenuScreen() {
        String title = strings[6];
        if (isRedrawPending()) {
            if (menuSceneryOn) {
                int level = 0;
                // Ping-pong level between 0 and 999 driven by the frame counter
                if (!isPaused() && (level = (frameCounter << 1) % 2000) > 999) {
                    level = 1999 - level;
                }
                drawFrame(level, true, false, false);
            } else {
                AppTHQplay.graphics.setColor(16777215);
                AppTHQplay.graphics.fillRect(0, 0, screenWidth, screenHeight);
            }
            drawSprite(AppTHQplay.graphics, 0, RectLayout.menuPictureX + (RectLayout.menuPictureW >> 1), RectLayout.menuPictureY + (RectLayout.menuPictureH >> 1));
            if (RectLayout.menuLogoY + RectLayout.menuLogoH <= RectLayout.softKeyBarY) {
                drawWavySprite(AppTHQplay.graphics, 1, RectLayout.menuLogoX, RectLayout.menuLogoY, 0, 85, 36, false);
            }
            int state = currentScreenId;
            if (RectLayout.swapped && !isPaused()) {
                // Rectangle packed as x, y, width, height in 16-bit fields
                long rect;
                int rectHeight = (int) (rect = RectLayout.screenRect) & 0xffff;
                int rectWidth = (int) (rect >> 16) & 0xffff;
                int rectY = ((int) (rect >> 32) & 0xffff) - offsetY;
                int rectX;
                pushDrawState((rectX = ((int) (rect >> 48) & 0xffff) - offsetX) + 0, rectY + 0, rectWidth, rectHeight, rectX, rectY);
                String rightLabel = getRightKeyLabel();
                if (state == 99) {
                    drawSprite(AppTHQplay.graphics, 285, screenWidth - 15, (RectLayout.topBarH >> 1) - 3, 0);
                } else {
                    drawTextAligned(1, rightLabel, 24);
                }
                // Restore the clip pushed above
                stackTop -= 2;
                int topDeltaY = stack[--stackTop];
                int topDeltaX = stack[--stackTop];
                int topShiftY = stack[--stackTop];
                int topShiftX = stack[--stackTop];
                int topHeight = screenHeight = stack[stackTop - 1];
                int topWidth = screenWidth = stack[stackTop - 2];
                AppTHQplay.graphics.translate(-topShiftX, -topShiftY);
                setClipRect(AppTHQplay.graphics, 0, 0, topWidth, topHeight);
                offsetX -= topDeltaX;
                offsetY -= topDeltaY;
                long leftRect;
                int leftRectHeight = (int) (leftRect = RectLayout.screenRect) & 0xffff;
                int leftRectWidth = (int) (leftRect >> 16) & 0xffff;
                int leftRectY = ((int) (leftRect >> 32) & 0xffff) - offsetY;
                int leftRectX;
                pushDrawState((leftRectX = ((int) (leftRect >> 48) & 0xffff) - offsetX) + 0, leftRectY + 2, leftRectWidth, leftRectHeight, leftRectX, leftRectY);
                int attributes;
                drawTextAligned(1, ((attributes = getScreenValue(getLastSelected())) & 0xf0000000) != 536870912 && (attributes & 0xf0000000) != 268435456 ? getLeftKeyLabel() : strings[57], 40);
                stackTop -= 2;
                int bottomDeltaY = stack[--stackTop];
                int bottomDeltaX = stack[--stackTop];
                int bottomShiftY = stack[--stackTop];
                int bottomShiftX = stack[--stackTop];
                int bottomHeight = screenHeight = stack[stackTop - 1];
                int bottomWidth = screenWidth = stack[stackTop - 2];
                AppTHQplay.graphics.translate(-bottomShiftX, -bottomShiftY);
                setClipRect(AppTHQplay.graphics, 0, 0, bottomWidth, bottomHeight);
                offsetX -= bottomDeltaX;
                offsetY -= bottomDeltaY;
            } else {
                applyClipState(RectLayout.softKeyBar);
                applyClipState(RectLayout.softKeyLabelArea);
                int attributes = getScreenValue(getLastSelected());
                String leftLabel = getLeftKeyLabel();
                if ((attributes & 0xf0000000) == 536870912 || (attributes & 0xf0000000) == 268435456) {
                    leftLabel = strings[57];
                }
                String rightLabel = getRightKeyLabel();
                drawTextAligned(1, leftLabel, 6);
                if (state != 99 && (state != 157 || partyMode)) {
                    drawTextAligned(1, rightLabel, 10);
                } else {
                    drawSprite(AppTHQplay.graphics, 285, screenWidth - 15, (screenHeight >> 1) - 3, 0);
                }
                // Restore both clips pushed above
                stackTop -= 2;
                int innerDeltaY = stack[--stackTop];
                int innerDeltaX = stack[--stackTop];
                int innerShiftY = stack[--stackTop];
                int innerShiftX = stack[--stackTop];
                int innerHeight = screenHeight = stack[stackTop - 1];
                int innerWidth = screenWidth = stack[stackTop - 2];
                AppTHQplay.graphics.translate(-innerShiftX, -innerShiftY);
                setClipRect(AppTHQplay.graphics, 0, 0, innerWidth, innerHeight);
                offsetX -= innerDeltaX;
                offsetY -= innerDeltaY;
                stackTop -= 2;
                int outerDeltaY = stack[--stackTop];
                int outerDeltaX = stack[--stackTop];
                int outerShiftY = stack[--stackTop];
                int outerShiftX = stack[--stackTop];
                int outerHeight = screenHeight = stack[stackTop - 1];
                int outerWidth = screenWidth = stack[stackTop - 2];
                AppTHQplay.graphics.translate(-outerShiftX, -outerShiftY);
                setClipRect(AppTHQplay.graphics, 0, 0, outerWidth, outerHeight);
                offsetX -= outerDeltaX;
                offsetY -= outerDeltaY;
            }
            drawLabel(RectLayout.panelTitle, title, 0, 0);
        }
        // An unchanged selection leaves through this label instead of returning, so the
        // locked-notice check below still runs.
        checkSelection: {
            if (!isRedrawPending()) {
                int selection;
                switch (currentScreenId) {
                    case 32:
                        selection = outfitCategorySelection;
                        break;
                    case 50:
                        selection = outfitOptionSelection;
                        break;
                    case 57:
                        selection = currentStage;
                        break;
                    case 63:
                        selection = partyTypeSelection;
                        break;
                    case 148:
                        selection = languageSelection;
                        break;
                    case 156:
                        selection = partyPlayersSelection;
                        break;
                    case 157:
                        selection = currentMinigame;
                        break;
                    case 164:
                        selection = partyRoundsSelection;
                        break;
                    case 165:
                        selection = partyLevel;
                        break;
                    case 183:
                        selection = freePlayMinigameSelection;
                        break;
                    default:
                        selection = getLastSelected();
                        break;
                }
                if (selection == lastDrawnSelection) {
                    break checkSelection;
                }
            }
            renderFrame(0, 0);
            int selection;
            switch (currentScreenId) {
                case 32:
                    selection = outfitCategorySelection;
                    break;
                case 50:
                    selection = outfitOptionSelection;
                    break;
                case 57:
                    selection = currentStage;
                    break;
                case 63:
                    selection = partyTypeSelection;
                    break;
                case 148:
                    selection = languageSelection;
                    break;
                case 156:
                    selection = partyPlayersSelection;
                    break;
                case 157:
                    selection = currentMinigame;
                    break;
                case 164:
                    selection = partyRoundsSelection;
                    break;
                case 165:
                    selection = partyLevel;
                    break;
                case 183:
                    selection = freePlayMinigameSelection;
                    break;
                default:
                    selection = getLastSelected();
                    break;
            }
            lastDrawnSelection = selection;
        }
        // The notice is shown only on a full redraw, on top of everything painted above.
        if (isRedrawPending() && !isStageOpen(currentStage)) {
            paintNotice();
        }
    }

    public static void paintNoticeScreen() {
        drawSoftKeys(strings[20], true, false, false);
    }

    public static void paintResultsTitle() {
        drawSoftKeys(strings[14], true, false, false);
    }

    public static void paintDemoTitleForScreen179() {
        // Nothing is painted until paused2 is set. The connecting and saving screens follow
        // the same rule.
        if (paused2) {
            drawSoftKeys(strings[150], true, false, false);
        }
    }

    public static void paintDemoTitleForScreen114() {
        if (paused2) {
            drawSoftKeys(strings[150], true, false, false);
        }
    }

    public static void paintDemoTitleOnEndScreen() {
        if (paused2) {
            drawSoftKeys(strings[150], true, false, false);
        }
    }

    /**
     * The background is animated with effects spawned on a frame schedule, and the message is
     * drawn last so it stays on top.
     */
    public static void paintAnimatedWaitScreen() {
        if (paused2) {
            // The level is currentMinigame times 333; for example, index 3 gives 999.
            drawFrame(currentMinigame * 333, false, true, false);
            // A burst comes every 128 frames unless sceneryStage is 2. At level 2 that frame is
            // also a multiple of 32, so it takes the single spawn below instead.
            if ((frameCounter & 0x7f) == 0 && sceneryStage != 2) {
                Command.spawnBubbles(3);
            } else if ((frameCounter & 0x1f) == 0) {
                // This needs screenWidth of at least 2 and lowerBandHeight of at least 4; otherwise
                // the modulo below divides by zero.
                int quarterWidth = screenWidth >> 2;
                int halfWidth = screenWidth >> 1;
                int randomX;
                // x lands in the middle half of the width and is then scaled by 49152 / 16, that
                // is 3072. Example: screenWidth 240 gives 60 to 179, so 184320 to 549888.
                int spawnX = (quarterWidth + ((randomX = Stopwatch.nextRandom()) < 0 ? -randomX : randomX) % halfWidth) * 49152 / 16;
                int top = AppTHQplay.lowerBandTop;
                int quarterHeight = lowerBandHeight >> 2;
                int randomY;
                // y lands in the top quarter of the playfield and is scaled by the same 3072.
                Command.spawnSunBeam(spawnX, (top + ((randomY = Stopwatch.nextRandom()) < 0 ? -randomY : randomY) % quarterHeight) * 49152 / 16, 256);
            } else if ((frameCounter & 3) == 0) {
                Command.spawnRays(sceneryStage == 0 ? 6 : 2);
            }
            drawSoftKeys(strings[150], false, false, false);
        }
    }

    /**
     * Same effect schedule and ranges as paintAnimatedWaitScreen, but this one paints without
     * waiting for paused2.
     */
    public static void paintAnimatedInfoScreen() {
        drawFrame(currentMinigame * 333, false, true, false);
        if ((frameCounter & 0x7f) == 0 && sceneryStage != 2) {
            Command.spawnBubbles(3);
        } else if ((frameCounter & 0x1f) == 0) {
            int quarterWidth = screenWidth >> 2;
            int halfWidth = screenWidth >> 1;
            int randomX;
            int spawnX = (quarterWidth + ((randomX = Stopwatch.nextRandom()) < 0 ? -randomX : randomX) % halfWidth) * 49152 / 16;
            int top = AppTHQplay.lowerBandTop;
            int quarterHeight = lowerBandHeight >> 2;
            int randomY;
            Command.spawnSunBeam(spawnX, (top + ((randomY = Stopwatch.nextRandom()) < 0 ? -randomY : randomY) % quarterHeight) * 49152 / 16, 256);
        } else if ((frameCounter & 3) == 0) {
            Command.spawnRays(sceneryStage == 0 ? 6 : 2);
        }
        drawSoftKeys(strings[14], false, false, false);
    }

    public static void paintHintScreen() {
        int textIndex;
        // The text index is 250 plus partyTypeSelection, so partyTypeSelection must be at most 100 to stay
        // within strings. Example: 2 gives strings[252]. A sum below zero passes null.
        paintBackdropScreen((textIndex = 250 + partyTypeSelection) < 0 ? null : strings[textIndex]);
    }

    /**
     * Screen 41, the career's welcome (buildCareerIntroText in its dialog): the board's backdrop under
     * the title Career, strings[59]. paintHintScreen's title is the party type, strings[250 + n].
     */
    public static void paintCareerWelcome() {
        paintBackdropScreen(strings[59]);
    }

    /**
     * The background image, backdrop and overlay are painted only on a redraw. The message is
     * repainted on every call.
     */
    public static final void paintBackdropScreen(String message) {
        if (isRedrawPending()) {
            if (playState != 1) {
                // With the TOP | LEFT anchor, backBufferX and backBufferY are the image's top-left
                // corner. The image is skipped in playState 1.
                graphics.drawImage(backgroundImage, backBufferX, backBufferY, Graphics.TOP | Graphics.LEFT);
            }
            // The level is currentMinigame times 333, as on the animated screens.
            animateScroll(currentMinigame * 333, true, true, false, true, true, false, 0);
            drawBackdrop(graphics);
        }
        drawSoftKeys(message, false, false, false);
    }

    public static void paintBackdropDefault() {
        paintBackdropScreen(strings[13]);
    }

    public static void paintSlideTitleLeft() {
        paintHeaderSlideIn();
        drawLabel(RectLayout.titleBand, labels[getReplayIndex()], interpolate(-screenWidth, 0), 0);
    }

    public static void paintSlideTitleDown() {
        paintHeaderSlideOut();
        drawLabel(RectLayout.titleBand, labels[getReplayIndex()], interpolate(0, -screenWidth), 0);
    }

    public static void paintSlideTitleBack() {
        paintHeaderSlideIn();
        drawLabel(RectLayout.titleBand, labels[getReplayIndex()], interpolate(-screenWidth, 0), 0);
    }

    public static void paintPleaseWaitText() {
        showText(strings[13], false, false);
    }

    public static void paintBlank() {
        renderScene(false, false, false, false, false, false);
    }

    public static void paintStatusScreen() {
        int slot;
        // The slot is selected even when negative. A negative slot draws the static scene instead
        // of starting a slide, and the title is drawn either way.
        updateStatusMessage(slot = getNextItemIndex());
        if (slot >= 0) {
            paintHeaderSlideIn();
        } else {
            renderScene(true, false, false, true, true, true);
        }
        drawLabel(RectLayout.titleBand, statusText, interpolate(-screenWidth, 0), 0);
    }

    /**
     * Paint order is scene, empty message, pause layer, then the title on top.
     */
    public static void paintPauseScreen() {
        renderScene(true, false, true, true, false, true);
        drawSoftKeys(null, false, true, true);
        setBackdropRaised(true, false);
        drawLabel(RectLayout.titleBand, strings[8], 0, 0);
    }

    public static void paintPauseOverlay() {
        renderScene(true, false, true, true, false, true);
        drawSoftKeys(null, false, true, true);
    }

    public static void paintConfirmScreen() {
        showTextWithOptions(strings[24], false, true, true, false);
    }

    public static void paintQuestionScreen() {
        renderScene(true, false, true, true, false, true);
        drawSoftKeys(strings[18], false, false, true);
    }

    public static void paintResultScreen() {
        paintPanelScreen(strings[25]);
    }

    /**
     * The image, frame, overlay and softkeys are painted only on a redraw. The message is
     * repainted on every call, and the image is skipped in playState 1.
     */
    public static final void paintPanelScreen(String message) {
        if (isRedrawPending()) {
            if (playState != 1) {
                graphics.drawImage(backgroundImage, backBufferX, backBufferY, Graphics.TOP | Graphics.LEFT);
            }
            refreshScreen(true, false, false);
            drawBackdrop(graphics);
            drawHud(false, false, false, false);
        }
        drawSoftKeys(message, false, false, false);
    }

    public static void paintSummaryScreen() {
        paintPanelScreen(strings[23]);
    }

    /**
     * Draws the title screen: background, optional soft keys, title string 8 when alternate and 7
     * otherwise, the bars, then the soft-key labels. Both exits pop exactly the two entries pushed
     * inside them, so the caller's clip, translation and origin are unchanged on return.
     */
    private static void drawTitleScreen(boolean alternate, boolean skipSoftKeys) {
        renderScene(true, false, alternate, true, false, true);
        if (!skipSoftKeys) {
            drawSoftKeys(null, false, true, alternate);
        }
        long titleRegion = RectLayout.titleBand;
        int titleIndex;
        if (alternate) {
            titleIndex = 8;
        } else {
            titleIndex = 7;
        }
        drawLabel(titleRegion, strings[titleIndex], 0, 0);
        // With hideBottom true, the non-alternate title gets only the bottom bar and the alternate
        // title gets only the top bar.
        drawButtons(true, !alternate);
        int state = currentScreenId;
        // The touch path draws each soft key in its own rectangle and returns early. The other
        // path applies two nested regions and pops both at the end. This soft-key block is
        // repeated in paintTimedWorldTransition, paintAlternateTitleStatic and paintSelection, so
        // all four copies must be changed together.
        if (RectLayout.swapped && !isPaused()) {
            long rect;
            // screenRect packs four unsigned 16-bit fields: x in bits 48-63, y in 32-47, width in
            // 16-31 and height in 0-15. For example, x=10, y=300, w=240, h=20 is
            // 0x000A012C00F00014.
            int rectHeight = (int) (rect = RectLayout.screenRect) & 0xffff;
            int rectWidth = (int) (rect >> 16) & 0xffff;
            // Subtracting the current origin turns the packed absolute position into one relative
            // to the active translation.
            int rectY = ((int) (rect >> 32) & 0xffff) - offsetY;
            int rectX;
            pushDrawState((rectX = ((int) (rect >> 48) & 0xffff) - offsetX) + 0, rectY + 0, rectWidth, rectHeight, rectX, rectY);
            String rightText = getRightKeyLabel();
            if (state == 99) {
                // The right key shows sprite 285 instead of text in state 99. It sits 15 px in
                // from the right edge and is centred vertically, 3 px above the middle.
                drawSprite(graphics, 285, screenWidth - 15, (RectLayout.topBarH >> 1) - 3, 0);
            } else {
                drawTextAligned(1, rightText, 24);
            }
            // restore the clip region saved by pushDrawState
            stackTop -= 2;
            // Entries are popped in reverse of the order they were pushed. The first `-= 2` skips
            // the popped entry's own width and height.
            int deltaY = stack[--stackTop];
            int deltaX = stack[--stackTop];
            int translateY = stack[--stackTop];
            int translateX = stack[--stackTop];
            // The width and height restored here belong to the entry below the popped one and are
            // read without popping. At least one earlier entry must remain, or these reads index
            // below zero.
            int height = screenHeight = stack[stackTop - 1];
            int width = screenWidth = stack[stackTop - 2];
            // The translation has to be undone before setClipRect, because the clip is set in the
            // current translated coordinates.
            graphics.translate(-translateX, -translateY);
            setClipRect(graphics, 0, 0, width, height);
            offsetX -= deltaX;
            offsetY -= deltaY;
            long leftRect;
            // The rectangle is decoded again because the pop above changed offsetX and offsetY,
            // which the relative position depends on.
            int leftRectHeight = (int) (leftRect = RectLayout.screenRect) & 0xffff;
            int leftRectWidth = (int) (leftRect >> 16) & 0xffff;
            int leftRectY = ((int) (leftRect >> 32) & 0xffff) - offsetY;
            int leftRectX;
            // The second rectangle is pushed 2 px lower in its translate argument, while the
            // origin offsets stay unshifted.
            pushDrawState((leftRectX = ((int) (leftRect >> 48) & 0xffff) - offsetX) + 0, leftRectY + 2, leftRectWidth, leftRectHeight, leftRectX, leftRectY);
            int flags;
            // When the top four bits of the left command's flags are 0x10000000 or 0x20000000,
            // strings[57] replaces the left soft-key text.
            drawTextAligned(1, ((flags = getScreenValue(getLastSelected())) & 0xf0000000) != 536870912 && (flags & 0xf0000000) != 268435456 ? getLeftKeyLabel() : strings[57], 40);
            stackTop -= 2;
            int leftDeltaY = stack[--stackTop];
            int leftDeltaX = stack[--stackTop];
            int leftTranslateY = stack[--stackTop];
            int leftTranslateX = stack[--stackTop];
            int leftHeight = screenHeight = stack[stackTop - 1];
            int leftWidth = screenWidth = stack[stackTop - 2];
            graphics.translate(-leftTranslateX, -leftTranslateY);
            setClipRect(graphics, 0, 0, leftWidth, leftHeight);
            offsetX -= leftDeltaX;
            offsetY -= leftDeltaY;
            return;
        }
        // The two pops at the end of this method must balance these two region calls. An unmatched
        // call leaves stackTop off by one entry.
        applyClipState(RectLayout.softKeyBar);
        applyClipState(RectLayout.softKeyLabelArea);
        int flags = getScreenValue(getLastSelected());
        String leftText = getLeftKeyLabel();
        if ((flags & 0xf0000000) == 536870912 || (flags & 0xf0000000) == 268435456) {
            leftText = strings[57];
        }
        String rightText = getRightKeyLabel();
        drawTextAligned(1, leftText, 6);
        // In this path the right text is also replaced by the sprite in state 157 while
        // partyMode is false. The touch path checks only state 99.
        if (state != 99 && (state != 157 || partyMode)) {
            drawTextAligned(1, rightText, 10);
        } else {
            drawSprite(graphics, 285, screenWidth - 15, (screenHeight >> 1) - 3, 0);
        }
        stackTop -= 2;
        int deltaY = stack[--stackTop];
        int deltaX = stack[--stackTop];
        int translateY = stack[--stackTop];
        int translateX = stack[--stackTop];
        int height = screenHeight = stack[stackTop - 1];
        int width = screenWidth = stack[stackTop - 2];
        graphics.translate(-translateX, -translateY);
        setClipRect(graphics, 0, 0, width, height);
        offsetX -= deltaX;
        offsetY -= deltaY;
        stackTop -= 2;
        int outerDeltaY = stack[--stackTop];
        int outerDeltaX = stack[--stackTop];
        int outerTranslateY = stack[--stackTop];
        int outerTranslateX = stack[--stackTop];
        int outerHeight = screenHeight = stack[stackTop - 1];
        int outerWidth = screenWidth = stack[stackTop - 2];
        graphics.translate(-outerTranslateX, -outerTranslateY);
        setClipRect(graphics, 0, 0, outerWidth, outerHeight);
        offsetX -= outerDeltaX;
        offsetY -= outerDeltaY;
    }

    public static void paintTitle() {
        drawTitleScreen(false, false);
    }

    public static void paintTitleWithoutSoftKeys() {
        drawTitleScreen(false, true);
    }

    public static void paintBlankText() {
        showTextWithOptions(null, true, false, false, false);
    }

    public static void paintMessage() {
        showTextWithOptions(strings[16], false, false, false, false);
    }

    public static final void drawWorldTransition(boolean timed) {
        // elapsed drives the header slide below; the clock fields drive the view progress.
        int elapsed = elapsedInState();
        // The image is anchored at its top-left corner.
        graphics.drawImage(backgroundImage, backBufferX, backBufferY, Graphics.TOP | Graphics.LEFT);
        int progress;
        if (timed) {
            // In the timed path, progress is milliseconds divided by 10, clamped at the state's
            // end. For example, 2500 ms gives 250, so the view receives 749.
            int sinceStart = clock.elapsedMs - stateTimer;
            int duration = stateDeadline - stateTimer;
            // progress reaches 999 only when the duration is about 9990 ms; a shorter duration
            // stops short of it.
            progress = (sinceStart < duration ? sinceStart : duration) / 10;
        } else {
            progress = interpolate(0, 999);
        }
        animateScroll(999 - progress, true, true, false, true, true, false, 0);
        drawBackdrop(graphics);
        Command.drawEffects();
        if (elapsed < 500) {
            setBackdropRaised(true, false);
            int startX = -RectLayout.leftBoardAreaW - RectLayout.leftBoardAreaX;
            // fraction falls from 128 at elapsed 0, through 64 at 250 ms, to 0 at 500 ms. After
            // 500 ms the header sprite is no longer drawn.
            int fraction = (500 - elapsed << 7) / 500;
            int spriteX = startX + fixedScale(fraction, 0 - startX);
            int startY;
            // The vertical start is twice leftBoardAreaY, and the sprite moves from there in step
            // with the horizontal slide.
            int spriteY = (startY = RectLayout.leftBoardAreaY << 1) + fixedScale(fraction, 0 - startY);
            drawBoard(graphics, RectLayout.leftBoardArea, false, true, false, spriteX, spriteY, false);
        }
    }

    public static void paintWorldTransition() {
        drawWorldTransition(false);
    }

    public static void paintHeaderSlideIn() {
        renderScene(true, false, false, true, true, true);
        drawBoard(graphics, RectLayout.leftBoardArea, false, true, false, interpolate(-RectLayout.leftBoardAreaW - RectLayout.leftBoardAreaX, 0), 0, false);
    }

    public static void paintHeaderSlideOut() {
        renderScene(true, false, false, true, true, true);
        drawBoard(graphics, RectLayout.leftBoardArea, false, true, false, interpolate(0, -RectLayout.leftBoardAreaW - RectLayout.leftBoardAreaX), 0, false);
    }

    public static void paintCounter() {
        drawFrame(currentMinigame * 333, false, true, false);
        // Effects run on a frame cadence. Every 128th frame schedules tick 3 unless sceneryStage is
        // 2. Otherwise every 32nd frame places an effect at a random point, and every 4th frame
        // resumes with 6 when sceneryStage is 0 and 2 otherwise. When sceneryStage is 2, the 128th
        // frames fall through to the 32-frame branch.
        if ((frameCounter & 0x7f) == 0 && sceneryStage != 2) {
            Command.spawnBubbles(3);
        } else if ((frameCounter & 0x1f) == 0) {
            // X is picked in [screenWidth/4, 3*screenWidth/4). screenWidth must be at least 2 and
            // lowerBandHeight at least 4, or the remainder divides by zero.
            int minX = screenWidth >> 2;
            int rangeX = screenWidth >> 1;
            int randomX;
            // The pixel value is multiplied by 49152/16 = 3072. For example, 60 px becomes 184320.
            int spawnX = (minX + ((randomX = Stopwatch.nextRandom()) < 0 ? -randomX : randomX) % rangeX) * 49152 / 16;
            int areaTop = AppTHQplay.lowerBandTop;
            // Y is picked in [lowerBandTop, lowerBandTop + lowerBandHeight/4).
            int rangeY = lowerBandHeight >> 2;
            int randomY;
            Command.spawnSunBeam(spawnX, (areaTop + ((randomY = Stopwatch.nextRandom()) < 0 ? -randomY : randomY) % rangeY) * 49152 / 16, 256);
        } else if ((frameCounter & 3) == 0) {
            Command.spawnRays(sceneryStage == 0 ? 6 : 2);
        }
        Graphics g;
        (g = AppTHQplay.graphics).setColor(16777215);
        // The white strip grows from 0 to the soft-key bar height over the state.
        g.fillRect(0, 0, screenWidth, interpolate(0, RectLayout.topBarH));
        int count = AppTHQplay.coinBalance;
        // textBuffer is shared, so it is cleared before each use. When the caption string is null,
        // only the number is shown.
        textBuffer.setLength(0);
        textBuffer.append(count);
        String countText = textBuffer.toString();
        String caption = strings[332];
        textBuffer.setLength(0);
        if (caption != null) {
            textBuffer.append(caption);
        }
        applyClipState(RectLayout.topBar);
        // The start offset is the caption width plus the number width, measured before the
        // trailing space is appended, so the text slides in from the left to x=3.
        int slideX = interpolate(-(textWidth(0, textBuffer.toString()) + textWidth(0, countText)), 0);
        textBuffer.append(" ");
        int textX = 3 + slideX;
        int textY = (screenHeight >> 1) + 0;
        String captionText = textBuffer.toString();
        // drawString returns the drawn width, which places the number directly after the caption
        // and its space.
        int captionWidth = drawText(2, AppTHQplay.graphics, captionText, textX, textY, 6);
        drawText(0, AppTHQplay.graphics, countText, captionWidth + textX, textY, 6);
        // This single pop matches the one applyClipState above.
        stackTop -= 2;
        int deltaY = stack[--stackTop];
        int deltaX = stack[--stackTop];
        int translateY = stack[--stackTop];
        int translateX = stack[--stackTop];
        int height = screenHeight = stack[stackTop - 1];
        int width = screenWidth = stack[stackTop - 2];
        AppTHQplay.graphics.translate(-translateX, -translateY);
        setClipRect(AppTHQplay.graphics, 0, 0, width, height);
        offsetX -= deltaX;
        offsetY -= deltaY;
    }

    public static void paintPanelSlideIn() {
        renderScene(true, false, false, true, true, true);
        drawBoard(graphics, RectLayout.leftBoardArea, false, true, false, interpolate(-RectLayout.leftBoardAreaW - RectLayout.leftBoardAreaX, 0), 0, false);
    }

    public static void paintHeaderSlideOutWithTitle() {
        renderScene(true, false, true, true, true, true);
        drawBoard(graphics, RectLayout.leftBoardArea, false, true, false, interpolate(0, -RectLayout.leftBoardAreaW - RectLayout.leftBoardAreaX), 0, false);
        drawLabel(RectLayout.titleBand, strings[7], interpolate(0, -screenWidth), 0);
    }

    public static void paintSidePanelSlideInWithTitle() {
        renderScene(true, false, true, true, true, true);
        drawBoard(graphics, RectLayout.rightBoardArea, false, true, true, interpolate(RectLayout.rightBoardAreaX + (screenWidth - (RectLayout.rightBoardAreaW + RectLayout.rightBoardAreaX)), 0), 0, false);
        drawLabel(RectLayout.titleBand, strings[8], interpolate(screenWidth, 0), 0);
    }

    public static void paintSidePanelSlideOutWithTitle() {
        renderScene(true, false, false, true, true, true);
        drawBoard(graphics, RectLayout.rightBoardArea, false, true, true, interpolate(0, RectLayout.rightBoardAreaX + (screenWidth - (RectLayout.rightBoardAreaW + RectLayout.rightBoardAreaX))), 0, false);
        drawLabel(RectLayout.titleBand, strings[8], interpolate(0, screenWidth), 0);
    }

    public static void paintHeaderSlideInWithTitle() {
        renderScene(true, false, false, true, true, true);
        drawBoard(graphics, RectLayout.leftBoardArea, false, true, false, interpolate(-RectLayout.leftBoardAreaW - RectLayout.leftBoardAreaX, 0), 0, false);
        drawLabel(RectLayout.titleBand, strings[7], interpolate(-screenWidth, 0), 0);
    }

    public static void paintTimedWorldTransition() {
        drawWorldTransition(true);
        int state = currentScreenId;
        if (RectLayout.swapped && !isPaused()) {
            long rect;
            int rectHeight = (int) (rect = RectLayout.screenRect) & 0xffff;
            int rectWidth = (int) (rect >> 16) & 0xffff;
            int rectY = ((int) (rect >> 32) & 0xffff) - offsetY;
            int rectX;
            pushDrawState((rectX = ((int) (rect >> 48) & 0xffff) - offsetX) + 0, rectY + 0, rectWidth, rectHeight, rectX, rectY);
            String rightText = getRightKeyLabel();
            if (state == 99) {
                drawSprite(graphics, 285, screenWidth - 15, (RectLayout.topBarH >> 1) - 3, 0);
            } else {
                drawTextAligned(1, rightText, 24);
            }
            stackTop -= 2;
            int deltaY = stack[--stackTop];
            int deltaX = stack[--stackTop];
            int translateY = stack[--stackTop];
            int translateX = stack[--stackTop];
            int height = screenHeight = stack[stackTop - 1];
            int width = screenWidth = stack[stackTop - 2];
            graphics.translate(-translateX, -translateY);
            setClipRect(graphics, 0, 0, width, height);
            offsetX -= deltaX;
            offsetY -= deltaY;
            long leftRect;
            int leftRectHeight = (int) (leftRect = RectLayout.screenRect) & 0xffff;
            int leftRectWidth = (int) (leftRect >> 16) & 0xffff;
            int leftRectY = ((int) (leftRect >> 32) & 0xffff) - offsetY;
            int leftRectX;
            pushDrawState((leftRectX = ((int) (leftRect >> 48) & 0xffff) - offsetX) + 0, leftRectY + 2, leftRectWidth, leftRectHeight, leftRectX, leftRectY);
            int flags;
            drawTextAligned(1, ((flags = getScreenValue(getLastSelected())) & 0xf0000000) != 536870912 && (flags & 0xf0000000) != 268435456 ? getLeftKeyLabel() : strings[57], 40);
            stackTop -= 2;
            int leftDeltaY = stack[--stackTop];
            int leftDeltaX = stack[--stackTop];
            int leftTranslateY = stack[--stackTop];
            int leftTranslateX = stack[--stackTop];
            int leftHeight = screenHeight = stack[stackTop - 1];
            int leftWidth = screenWidth = stack[stackTop - 2];
            graphics.translate(-leftTranslateX, -leftTranslateY);
            setClipRect(graphics, 0, 0, leftWidth, leftHeight);
            offsetX -= leftDeltaX;
            offsetY -= leftDeltaY;
            return;
        }
        applyClipState(RectLayout.softKeyBar);
        applyClipState(RectLayout.softKeyLabelArea);
        int flags = getScreenValue(getLastSelected());
        String leftText = getLeftKeyLabel();
        if ((flags & 0xf0000000) == 536870912 || (flags & 0xf0000000) == 268435456) {
            leftText = strings[57];
        }
        String rightText = getRightKeyLabel();
        drawTextAligned(1, leftText, 6);
        if (state != 99 && (state != 157 || partyMode)) {
            drawTextAligned(1, rightText, 10);
        } else {
            drawSprite(graphics, 285, screenWidth - 15, (screenHeight >> 1) - 3, 0);
        }
        stackTop -= 2;
        int deltaY = stack[--stackTop];
        int deltaX = stack[--stackTop];
        int translateY = stack[--stackTop];
        int translateX = stack[--stackTop];
        int height = screenHeight = stack[stackTop - 1];
        int width = screenWidth = stack[stackTop - 2];
        graphics.translate(-translateX, -translateY);
        setClipRect(graphics, 0, 0, width, height);
        offsetX -= deltaX;
        offsetY -= deltaY;
        stackTop -= 2;
        int outerDeltaY = stack[--stackTop];
        int outerDeltaX = stack[--stackTop];
        int outerTranslateY = stack[--stackTop];
        int outerTranslateX = stack[--stackTop];
        int outerHeight = screenHeight = stack[stackTop - 1];
        int outerWidth = screenWidth = stack[stackTop - 2];
        graphics.translate(-outerTranslateX, -outerTranslateY);
        setClipRect(graphics, 0, 0, outerWidth, outerHeight);
        offsetX -= outerDeltaX;
        offsetY -= outerDeltaY;
    }

    public static void paintTimedWorldTransitionRepeat() {
        paintTimedWorldTransition();
    }

    public static void paintPanelSlideOut() {
        renderScene(true, false, false, true, true, true);
        drawBoard(graphics, RectLayout.leftBoardArea, false, true, false, interpolate(0, -RectLayout.leftBoardAreaW - RectLayout.leftBoardAreaX), 0, false);
    }

    public static void paintSidePanelSlideIn() {
        renderScene(true, false, true, true, true, true);
        drawBoard(graphics, RectLayout.rightBoardArea, false, true, true, interpolate(RectLayout.rightBoardAreaX + (screenWidth - (RectLayout.rightBoardAreaW + RectLayout.rightBoardAreaX)), 0), 0, false);
    }

    public static void paintAlternateTitle() {
        drawTitleScreen(true, false);
    }

    /**
     * Unlike the other paint methods this one is an instance method. It dispatches playback only
     * during the first 1500 ms of the state, or for the whole state if that is shorter.
     */
    public final void paintAlternateTitleWithoutSoftKeys() {
        drawTitleScreen(true, true);
        int sinceStart = clock.elapsedMs - stateTimer;
        int duration = stateDeadline - stateTimer;
        if ((sinceStart < duration ? sinceStart : duration) < 1500) {
            Command.drawEffects();
        }
    }

    public static void paintBlankTextAlt() {
        showTextWithOptions(null, true, true, false, false);
    }

    public static void paintWellDoneTitle() {
        showTextWithOptions(strings[17], false, true, true, false);
    }

    public static void paintAlternateTitleStatic() {
        renderScene(true, false, true, true, false, true);
        drawLabel(RectLayout.titleBand, strings[8], 0, 0);
        int state = currentScreenId;
        if (RectLayout.swapped && !isPaused()) {
            long rect;
            int rectHeight = (int) (rect = RectLayout.screenRect) & 0xffff;
            int rectWidth = (int) (rect >> 16) & 0xffff;
            int rectY = ((int) (rect >> 32) & 0xffff) - offsetY;
            int rectX;
            pushDrawState((rectX = ((int) (rect >> 48) & 0xffff) - offsetX) + 0, rectY + 0, rectWidth, rectHeight, rectX, rectY);
            String rightText = getRightKeyLabel();
            if (state == 99) {
                drawSprite(graphics, 285, screenWidth - 15, (RectLayout.topBarH >> 1) - 3, 0);
            } else {
                drawTextAligned(1, rightText, 24);
            }
            stackTop -= 2;
            int deltaY = stack[--stackTop];
            int deltaX = stack[--stackTop];
            int translateY = stack[--stackTop];
            int translateX = stack[--stackTop];
            int height = screenHeight = stack[stackTop - 1];
            int width = screenWidth = stack[stackTop - 2];
            graphics.translate(-translateX, -translateY);
            setClipRect(graphics, 0, 0, width, height);
            offsetX -= deltaX;
            offsetY -= deltaY;
            long leftRect;
            int leftRectHeight = (int) (leftRect = RectLayout.screenRect) & 0xffff;
            int leftRectWidth = (int) (leftRect >> 16) & 0xffff;
            int leftRectY = ((int) (leftRect >> 32) & 0xffff) - offsetY;
            int leftRectX;
            pushDrawState((leftRectX = ((int) (leftRect >> 48) & 0xffff) - offsetX) + 0, leftRectY + 2, leftRectWidth, leftRectHeight, leftRectX, leftRectY);
            int flags;
            drawTextAligned(1, ((flags = getScreenValue(getLastSelected())) & 0xf0000000) != 536870912 && (flags & 0xf0000000) != 268435456 ? getLeftKeyLabel() : strings[57], 40);
            stackTop -= 2;
            int leftDeltaY = stack[--stackTop];
            int leftDeltaX = stack[--stackTop];
            int leftTranslateY = stack[--stackTop];
            int leftTranslateX = stack[--stackTop];
            int leftHeight = screenHeight = stack[stackTop - 1];
            int leftWidth = screenWidth = stack[stackTop - 2];
            graphics.translate(-leftTranslateX, -leftTranslateY);
            setClipRect(graphics, 0, 0, leftWidth, leftHeight);
            offsetX -= leftDeltaX;
            offsetY -= leftDeltaY;
            return;
        }
        applyClipState(RectLayout.softKeyBar);
        applyClipState(RectLayout.softKeyLabelArea);
        int flags = getScreenValue(getLastSelected());
        String leftText = getLeftKeyLabel();
        if ((flags & 0xf0000000) == 536870912 || (flags & 0xf0000000) == 268435456) {
            leftText = strings[57];
        }
        String rightText = getRightKeyLabel();
        drawTextAligned(1, leftText, 6);
        if (state != 99 && (state != 157 || partyMode)) {
            drawTextAligned(1, rightText, 10);
        } else {
            drawSprite(graphics, 285, screenWidth - 15, (screenHeight >> 1) - 3, 0);
        }
        stackTop -= 2;
        int deltaY = stack[--stackTop];
        int deltaX = stack[--stackTop];
        int translateY = stack[--stackTop];
        int translateX = stack[--stackTop];
        int height = screenHeight = stack[stackTop - 1];
        int width = screenWidth = stack[stackTop - 2];
        graphics.translate(-translateX, -translateY);
        setClipRect(graphics, 0, 0, width, height);
        offsetX -= deltaX;
        offsetY -= deltaY;
        stackTop -= 2;
        int outerDeltaY = stack[--stackTop];
        int outerDeltaX = stack[--stackTop];
        int outerTranslateY = stack[--stackTop];
        int outerTranslateX = stack[--stackTop];
        int outerHeight = screenHeight = stack[stackTop - 1];
        int outerWidth = screenWidth = stack[stackTop - 2];
        graphics.translate(-outerTranslateX, -outerTranslateY);
        setClipRect(graphics, 0, 0, outerWidth, outerHeight);
        offsetX -= outerDeltaX;
        offsetY -= outerDeltaY;
    }

    public static final void updateStatusMessage(int index) {
        // When isRedrawPending() is false, statusText keeps its previous value.
        if (isRedrawPending()) {
            // A negative index shows strings[158]. Otherwise the challenge's goal in short
            // (buildStatusText, as getNameText), built before textBuffer is reused here.
            if (index < 0) {
                statusText = strings[158];
                return;
            }
            String goal = buildStatusText(false);
            String prefix = strings[115];
            textBuffer.setLength(0);
            if (prefix != null) {
                textBuffer.append(prefix);
            }
            // The goal is substituted into the prefix held in textBuffer.
            replaceParam(textBuffer, 0, goal);
            statusText = textBuffer.toString();
        }
    }

    public static void paintSelection() {
        int index;
        // A negative index also switches the fifth background flag on.
        updateStatusMessage(index = getNextItemIndex());
        renderScene(true, false, false, true, index < 0, true);
        if (statusText != null) {
            // A message at least half the screen wide is offset by 16, except strings[158], which
            // is compared by content.
            drawLabel(RectLayout.titleBand, statusText, !statusText.equals(strings[158]) && textWidth(0, statusText) >= ScreenConfig.screenWidth >> 1 ? 16 : 0, 0);
        }
        int state = currentScreenId;
        if (RectLayout.swapped && !isPaused()) {
            long rect;
            int rectHeight = (int) (rect = RectLayout.screenRect) & 0xffff;
            int rectWidth = (int) (rect >> 16) & 0xffff;
            int rectY = ((int) (rect >> 32) & 0xffff) - offsetY;
            int rectX;
            pushDrawState((rectX = ((int) (rect >> 48) & 0xffff) - offsetX) + 0, rectY + 0, rectWidth, rectHeight, rectX, rectY);
            String rightText = getRightKeyLabel();
            if (state == 99) {
                drawSprite(graphics, 285, screenWidth - 15, (RectLayout.topBarH >> 1) - 3, 0);
            } else {
                drawTextAligned(1, rightText, 24);
            }
            stackTop -= 2;
            int deltaY = stack[--stackTop];
            int deltaX = stack[--stackTop];
            int translateY = stack[--stackTop];
            int translateX = stack[--stackTop];
            int height = screenHeight = stack[stackTop - 1];
            int width = screenWidth = stack[stackTop - 2];
            graphics.translate(-translateX, -translateY);
            setClipRect(graphics, 0, 0, width, height);
            offsetX -= deltaX;
            offsetY -= deltaY;
            long leftRect;
            int leftRectHeight = (int) (leftRect = RectLayout.screenRect) & 0xffff;
            int leftRectWidth = (int) (leftRect >> 16) & 0xffff;
            int leftRectY = ((int) (leftRect >> 32) & 0xffff) - offsetY;
            int leftRectX;
            pushDrawState((leftRectX = ((int) (leftRect >> 48) & 0xffff) - offsetX) + 0, leftRectY + 2, leftRectWidth, leftRectHeight, leftRectX, leftRectY);
            int flags;
            drawTextAligned(1, ((flags = getScreenValue(getLastSelected())) & 0xf0000000) != 536870912 && (flags & 0xf0000000) != 268435456 ? getLeftKeyLabel() : strings[57], 40);
            stackTop -= 2;
            int leftDeltaY = stack[--stackTop];
            int leftDeltaX = stack[--stackTop];
            int leftTranslateY = stack[--stackTop];
            int leftTranslateX = stack[--stackTop];
            int leftHeight = screenHeight = stack[stackTop - 1];
            int leftWidth = screenWidth = stack[stackTop - 2];
            graphics.translate(-leftTranslateX, -leftTranslateY);
            setClipRect(graphics, 0, 0, leftWidth, leftHeight);
            offsetX -= leftDeltaX;
            offsetY -= leftDeltaY;
            return;
        }
        applyClipState(RectLayout.softKeyBar);
        applyClipState(RectLayout.softKeyLabelArea);
        int flags = getScreenValue(getLastSelected());
        String leftText = getLeftKeyLabel();
        if ((flags & 0xf0000000) == 536870912 || (flags & 0xf0000000) == 268435456) {
            leftText = strings[57];
        }
        String rightText = getRightKeyLabel();
        drawTextAligned(1, leftText, 6);
        if (state != 99 && (state != 157 || partyMode)) {
            drawTextAligned(1, rightText, 10);
        } else {
            drawSprite(graphics, 285, screenWidth - 15, (screenHeight >> 1) - 3, 0);
        }
        stackTop -= 2;
        int deltaY = stack[--stackTop];
        int deltaX = stack[--stackTop];
        int translateY = stack[--stackTop];
        int translateX = stack[--stackTop];
        int height = screenHeight = stack[stackTop - 1];
        int width = screenWidth = stack[stackTop - 2];
        graphics.translate(-translateX, -translateY);
        setClipRect(graphics, 0, 0, width, height);
        offsetX -= deltaX;
        offsetY -= deltaY;
        stackTop -= 2;
        int outerDeltaY = stack[--stackTop];
        int outerDeltaX = stack[--stackTop];
        int outerTranslateY = stack[--stackTop];
        int outerTranslateX = stack[--stackTop];
        int outerHeight = screenHeight = stack[stackTop - 1];
        int outerWidth = screenWidth = stack[stackTop - 2];
        graphics.translate(-outerTranslateX, -outerTranslateY);
        setClipRect(graphics, 0, 0, outerWidth, outerHeight);
        offsetX -= outerDeltaX;
        offsetY -= outerDeltaY;
    }

    /**
     * Bar offsets are minus barHeight for the top bar and plus barHeight for the bottom bar. When
     * showTopOnly is true, the top bar is skipped and the bottom bar is drawn regardless of
     * hideBottom.
     */
    public static final void drawButtons(boolean hideBottom, boolean showTopOnly) {
        int barHeight = computeTimeBar(true);
        if (!showTopOnly) {
            drawPackedSprite(RectLayout.leftHintArrow, 0, -barHeight, 0, false);
        }
        if (!hideBottom || showTopOnly) {
            drawPackedSprite(RectLayout.rightHintArrow, 1, barHeight, 0, false);
        }
    }

    // maps the time spent in the current state onto the range from..to
    public static int interpolate(int from, int to) {
        int sinceStart = clock.elapsedMs - stateTimer;
        int duration = stateDeadline - stateTimer;
        return from + fixedScale(((sinceStart < duration ? sinceStart : duration) << 7) / getSpanLength(), to - from);
    }

    public static final void paintNotice() {
        // One region is applied and popped once below. The fill makes the whole region white
        // before the text is drawn.
        applyClipState(RectLayout.messageBand);
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        drawTextAligned(0, strings[150], 3);
        stackTop -= 2;
        int deltaY = stack[--stackTop];
        int deltaX = stack[--stackTop];
        int translateY = stack[--stackTop];
        int translateX = stack[--stackTop];
        int height = screenHeight = stack[stackTop - 1];
        int width = screenWidth = stack[stackTop - 2];
        graphics.translate(-translateX, -translateY);
        setClipRect(graphics, 0, 0, width, height);
        offsetX -= deltaX;
        offsetY -= deltaY;
    }

    public static void enterFirstState() {
        changeScreen(1);
    }





	public static final void drawCoinCounter(int slideDirection) {
		drawScreen(false);

		graphics.setColor(0xffffff);
		final int h = RectLayout.topBarH;
		graphics.fillRect(0, (screenHeight >> 1) - (h >> 1), screenWidth, h);

		final int count = coinBalance;
		textBuffer.setLength(0);
		textBuffer.append(count);
		final String countText = textBuffer.toString();
		final String caption = strings[332];
		textBuffer.setLength(0);
		if (caption != null) {
			textBuffer.append(caption);
		}
		// The width is measured before the trailing space is appended. The number is instead
		// placed after the label using the width that drawString returns.
		final int totalTextWidth = textWidth(2, caption) + textWidth(0, countText);
		final int x = (screenWidth >> 1) - (totalTextWidth >> 1);

		int startX;
		if (slideDirection == 0) {
			startX = x;
		} else {
			// With slideDirection > 0, interpolate starts right of the screen at screenWidth +
			// totalTextWidth and ends at the centred x. With slideDirection < 0, it starts at x and ends
			// fully off the left edge at -totalTextWidth.
			startX = interpolate(slideDirection > 0 ? screenWidth + totalTextWidth : x,
					slideDirection > 0 ? x : -totalTextWidth);
		}

		textBuffer.append(" ");

		final int textX = 3 + startX;
		final int textY = screenHeight >> 1;
		final int labelWidth = drawText(2, graphics, textBuffer.toString(), textX, textY, 6);
		drawText(0, graphics, countText, labelWidth + textX, textY, 6);
		final int screen = currentScreenId;

		if (RectLayout.swapped && !isPaused()) {
			{
				final long panel = RectLayout.screenRect;
				// A packed rect holds x in bits 48-63, y in 32-47, width in 16-31 and height in
				// 0-15, each as an unsigned 16-bit value. For example, x=10, y=20, w=30, h=40
				// packs as (10<<48)|(20<<32)|(30<<16)|40. The x and y are then made relative to
				// the current offsetX and offsetY.
				final int panelH = (int) panel & 0xffff;
				final int panelW = (int) (panel >> 16) & 0xffff;
				final int panelY = ((int) (panel >> 32) & 0xffff) - offsetY;
				final int panelX = ((int) (panel >> 48) & 0xffff) - offsetX;
				pushDrawState(panelX + 0, panelY + 0, panelW, panelH, panelX, panelY);

				final String rightLabel = getRightKeyLabel();
				if (screen == 99) {
					drawSprite(graphics, 285, screenWidth - 15, (RectLayout.topBarH >> 1) - 3, 0);
				} else {
					drawTextAligned(1, rightLabel, 24);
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
				final long panel = RectLayout.screenRect;
				final int panelH = (int) panel & 0xffff;
				final int panelW = (int) (panel >> 16) & 0xffff;
				final int panelY = ((int) (panel >> 32) & 0xffff) - offsetY;
				final int panelX = ((int) (panel >> 48) & 0xffff) - offsetX;
				pushDrawState(panelX + 0, panelY + 2, panelW, panelH, panelX, panelY);

				final int flags = getScreenValue(getLastSelected());
				// The alternate label strings[57] is used when the top nibble of the item flags is
				// 1 (0x10000000) or 2 (0x20000000).
				drawTextAligned(1, (flags & 0xf0000000) != 536870912 && (flags & 0xf0000000) != 268435456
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

		applyClipState(RectLayout.softKeyBar);
		applyClipState(RectLayout.softKeyLabelArea);
		final int flags = getScreenValue(getLastSelected());
		String leftLabel = getLeftKeyLabel();
		if ((flags & 0xf0000000) == 536870912
				|| (flags & 0xf0000000) == 268435456) {
			leftLabel = strings[57];
		}
		String rightLabel = getRightKeyLabel();

		drawTextAligned(1, leftLabel, 6);

		// Screens 99 and 157 draw a frame instead of the right label, but 157 does so only
		// while partyMode is false.
		if (screen != 99 && (screen != 157 || partyMode)) {
			drawTextAligned(1, rightLabel, 10);
		} else {
			drawSprite(graphics, 285, screenWidth - 15, (screenHeight >> 1) - 3, 0);
		}

		// both regions pushed above are restored here
		{
			// The stack is last-in first-out, so this first block undoes the later applyClipState
			// (RectLayout.softKeyLabelArea) and the next block undoes RectLayout.softKeyBar.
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
		drawCoinCounter(0);
	}

	public static void paintCounterIdle() {
		drawCoinCounter(0);
	}

	public static void paintCounterSliding() {
		drawCoinCounter(-1);
	}

	public static final void drawItem(Graphics graphics, long rect,
			TextScroller item, int dy) {
		final int height = (int) rect & 0xffff;
		final int width = (int) (rect >> 16) & 0xffff;
		final int y = ((int) (rect >> 32) & 0xffff) - offsetY;
		final int x = ((int) (rect >> 48) & 0xffff) - offsetX;

		pushDrawState(x + 0, y + dy, width, height, x, y);

		if (item == null || TextScroller.canScrollUp()) {
			drawSprite(graphics, 15, 0, 0, 0);
		}

		// restore the draw state saved by pushDrawState
		stackTop -= 2;
		final int deltaY = stack[--stackTop];
		final int deltaX = stack[--stackTop];
		final int transY = stack[--stackTop];
		final int transX = stack[--stackTop];
		final int clipH = screenHeight = stack[stackTop - 1];
		final int clipW = screenWidth = stack[stackTop - 2];
		AppTHQplay.graphics.translate(-transX, -transY);
		setClipRect(AppTHQplay.graphics, 0, 0, clipW, clipH);
		offsetX -= deltaX;
		offsetY -= deltaY;
	}

	public static final void drawItemAlt(Graphics graphics, long rect,
			TextScroller item, int dy) {
		final int height = (int) rect & 0xffff;
		final int width = (int) (rect >> 16) & 0xffff;
		final int y = ((int) (rect >> 32) & 0xffff) - offsetY;
		final int x = ((int) (rect >> 48) & 0xffff) - offsetX;

		pushDrawState(x + 0, y + dy, width, height, x, y);

		if (item == null || TextScroller.hasTextBelow()) {
			drawSprite(graphics, 15, 0, 0, 1);
		}

		// restore the draw state saved by pushDrawState
		stackTop -= 2;
		final int deltaY = stack[--stackTop];
		final int deltaX = stack[--stackTop];
		final int transY = stack[--stackTop];
		final int transX = stack[--stackTop];
		final int clipH = screenHeight = stack[stackTop - 1];
		final int clipW = screenWidth = stack[stackTop - 2];
		AppTHQplay.graphics.translate(-transX, -transY);
		setClipRect(AppTHQplay.graphics, 0, 0, clipW, clipH);
		offsetX -= deltaX;
		offsetY -= deltaY;
	}

	public static void dispatchFlag(int flag) {
		switch (flag) {
		case 0x1:
			careerInProgress = false;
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
			savedLevelChoice = savedRoundCountChoice = savedPlayerCountChoice = savedMinigameChoice = 0;
			partyTypeSelection = 0;
			break;
		case 0x80:
			switchLanguage(languageSelection);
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
		// The bits are cleared and loadProgress[1] is bumped only when at least one bit of the
		// mask was set.
		if (matched = (queuedActionFlags & mask) != 0) {
			queuedActionFlags &= ~mask;
			loadProgress[1]++;
		}

		return matched;
	}

	public final boolean runNextQueuedAction() {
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
		return (queuedActionFlags == 0);
	}

	public static int queuePendingFlags() {
		int count = 0;
		// Only the low 24 bits of requestedActionFlags are queued. The count adds bits from both sources,
		// so a bit already pending, or present in both, is counted again.
		int staticFlags = (requestedActionFlags & 0xffffff);
		if (staticFlags != 0) {
			queuedActionFlags |= staticFlags;
			count += bitCount(staticFlags);
		}
		int dynamicFlags = getDefaultState();
		if (dynamicFlags != 0) {
			queuedActionFlags |= dynamicFlags;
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
				currentMinigame == 0 ? 160 : currentMinigame == 1 ? 174 : currentMinigame == 2 ? 202 : 230,
				0,
				0,
				0,
				true);

	}

	public static void resetTimer() {
		AppTHQplay.clearRequested = false;
		scheduleDelay(1000);
	}

	// The second argument holds the flags that dispatchFlag runs once the key is accepted.
	public static boolean loadGroupsWithSlotTimersThenRun(int mask, int flags, boolean useSlotTimers) {
		// On success requestedActionFlags is cleared to 0. On refusal it keeps the flags.
		requestedActionFlags = flags;
		if (
				useSlotTimers ? loadGroup(mask,
					AppTHQplay.rowScrollOffsets
				) : loadGroup(mask)
		) {
			requestedActionFlags = 0;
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

	public static boolean loadGroupsThenRun(int mask, int flags) {
			return loadGroupsWithSlotTimersThenRun(

					mask,

					flags,

					false);
		}

	public static void acceptAndSaveAll() {
		// Flags 10 = 0x8|0x2 save "playgd" and then "playgf", lowest bit first. 11 adds 0x1, which
		// clears state before either save. 266 = 0x100|0x8|0x2 adds ensureOffscreen last, and 1290
		// further adds 0x400 for buildMenuLayout.
		loadGroupsThenRun(16777219, 10);
	}

	public static void acceptAndSaveGameData() {
		loadGroupsThenRun(16777219, 2);
	}

	public static void acceptDefaultGroups() {
			loadGroupsThenRun(
				16777219,
				0
			);
		}

	public static void acceptRequestedAndSaveGameData() {
		loadGroupsThenRun(
					getRequestedMask(),
					2
		);
	}

	public static void acceptRequestedAndRefresh() {
		loadGroupsThenRun(
				getRequestedMask(),
				266
		);
	}

	public static void acceptColumnAndRefresh() {
		// Shift binds weaker than +, so this is 1 << (7 + currentMinigame). For example, currentMinigame
		// 0 gives 0x80 and currentMinigame 2 gives 0x200.
		int mask = 0x1000001 | 1 << 7 + currentMinigame | 0x200000;
		int flags = 266;
		if (goalMet) {
			flags = 1290;
		}
		loadGroupsThenRun(mask | 0x40, flags);
	}

	public static void acceptAndReset() {
		// careerInProgress is cleared even when the key is refused.
		careerInProgress = false;
		if(loadGroupsThenRun(getRequestedMask(),
				64
			)){
			showMenu();
		}
	}

	public static void acceptExtendedAndLoad() {
		loadGroupsThenRun(50331648,
			4);
	}

	public static void acceptAndRefreshScreen() {
				loadGroupsThenRun(16777219,
					256);
	}

	public static void acceptAndLoad() {
		loadGroupsThenRun(16777219,
			4);
	}

	public static void acceptOption() {
		loadGroupsThenRun(0x1000005 | 0x40,
					0);
	}

	public static void acceptOptionAndLoadFile() {
		loadGroupsThenRun(0x1000005 | 0x40,
					16);
	}

	public static void acceptColumnAndRefreshScreen() {
		int mask = 0x1000001 | 1 << 7 + currentMinigame | 0x200000;
		if (partyMode) {
			mask |= 0x8000;
		}
		loadGroupsThenRun(mask | 0x40, 256);
	}

	public static void acceptColumnAndSave() {
		loadGroupsThenRun(

					0x1000001 | (1 << 7 + currentMinigame | 0x8000) | 0x200000 | 0x40,
					258
				);
	}

	public static void acceptColumnAndInitLevel() {
		// Both shifts use the same precedence, so currentMinigame 1 sets 0x100 and 0x1000.
		loadGroupsWithSlotTimersThenRun(

					0x1000001 | 1 << 7 + currentMinigame
									| 1 << 11 + currentMinigame
									| (partyMode ? 4194304 : 8388608),
					32, true);
	}

	public static void acceptAndCollectGarbage() {
		if (loadGroupsThenRun(
				16777225,
				0
			)) {
			System.gc();
		}
	}

	public static void acceptAndSwitchLanguage() {
		loadGroupsThenRun(getRequestedMask(),
			128);
	}

	public static void acceptState() {
		loadGroupsThenRun(getRequestedMask(),
			0);
	}

	public static void acceptAndClear() {
		loadGroupsThenRun(getRequestedMask(),
			11);
	}

	public static void acceptDefaultGroupsAndClear() {
		loadGroupsThenRun(16777219, 11);
	}

	private static final int countOccurrences(String text, String key) {
		int count = 0, offset = -1;

		do {
			// The search resumes one past the last match, so overlapping matches count: "aaa"
			// contains "aa" twice.
			offset = text.indexOf(key, offset + 1);
			if (offset != -1) {
				count++;
			}
		} while (offset != -1);

		return count;
	}

	private static final void splitOptions() {
		int offset, start = 0, index = 0;

		do {
			offset = "".indexOf("|",
					start);
			if (offset != -1) {
				final String optionText = "".substring(
						start, offset);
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

				entryCharsets[index] = textBuffer.toString();

				start = offset + 1;

				index++;
			}
		} while (offset != -1);
	}

	public static final boolean isValidChar(char c) {
		switch (entryCharMode) {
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

		textBuffer.setLength(0);
		textBuffer.append("");

		for (int i = 0; i < "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".length(); i++) {
			final char c = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(i);
			if (isValidChar(c)) {
				textBuffer.append(c);
			}
		}

		entryCharsets = new String[]{

		textBuffer.toString(),

		};
	}

	// Parses "low:high;" pairs into shorts with the high value in the upper byte.
	private static final void parseShortPairs(String text, short[] packedPairs) {
		int index = 0, end = -1, colon;

		do {
			// end starts at -1, which indexOf treats as 0, so the first key begins at index 0.
			// Every pair needs a closing ';', or substring throws.
			colon = text.indexOf(":", end);

			if (colon != -1) {
				int low = Integer.parseInt(text.substring(end + 1, colon));

				end = text.indexOf(";", colon);

				int high = Integer.parseInt(text.substring(colon + 1,
						end));

				// Each value is cut to 8 bits. For example, "5:3;" stores 0x0305 = 773, and a
				// value of 300 keeps only 44.
				packedPairs[index] = (short) (((high << 8) & 0xff00) | (low & 0xff));

				index++;
			}
		} while (colon != -1);
	}

	public static final void setMode(boolean useOptionCharsets, int mode, int maxLength) {
		entryCharMode = mode;
		entryMaxLength = maxLength;

		if (!useOptionCharsets) {
			initCharset();
		} else {
			entryCharsets = new String[countOccurrences("",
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
		return entryMaxLength;
	}

	public static void drawTextField(int font, String text, int inputFont,
			boolean hasHeader, int shiftX, int shiftY) {

		if (hasHeader) {
			drawGameScreen(false, false, 0, 0);

			graphics.setColor(0xffffff);
			graphics.fillRect(0, RectLayout.messageBandY, screenWidth, RectLayout.messageBandH);
		}

		final long rect = hasHeader ? RectLayout.messageBandText : RectLayout.messageBandText;

		{
			// The packed rect is read from the low bits up: height, width, y and x, with x and y
			// made relative to the current offsets. They go to pushDrawState in the same argument
			// order that drawItem uses.
			final int rectHeight = (int) rect & 0xffff;
			final int rectWidth = (int) (rect >> 16) & 0xffff;
			final int rectY = ((int) (rect >> 32) & 0xffff) - offsetY;
			final int rectX = ((int) (rect >> 48) & 0xffff) - offsetX;

			pushDrawState(rectX + shiftX, rectY + shiftY,
					rectWidth, rectHeight, rectX, rectY);

			drawText(font, graphics, text,
					RectLayout.messageBandTextW >> 1,
					(RectLayout.messageBandTextH >> 1)
							- fontHeight(font),
							3);

			final String entryText = enteredText
					+ (entryPendingChar != null ? entryPendingChar
							: "");
			final int width = textWidth(inputFont, getText(false)), measuredWidth = measureText(inputFont, getText(false));
			final int diff = ((measuredWidth - width) >> 1);

			final int pendingCharWidth = (entryPendingChar == null ? 0
					: (charWidth(inputFont, entryPendingChar.charAt(0)) + charSpacing(
							inputFont, entryPendingChar.charAt(0))));
			final int cursorWidth = (entryPendingChar == null ? 1 : pendingCharWidth);

			// the cursor blinks every 500 ms
			graphics.setColor(((clock.elapsedMs
					- tickerWidth)
					/ 500 % 2 == 0 ? 0xffffff : 0));

			// The cursor is drawn only when there is no horizontal shift.
			if (shiftX == 0) {
				// The division happens first. A text height of 14 gives 18, and a height of 13
				// gives 9.
				int cursorHeight = ((fontHeight(inputFont) / 7) * 9);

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

			if (entryText.length() != 0) {
				drawText(
						inputFont,
						graphics,
						entryText,
						(screenWidth >> 1) - diff - 1,
						(hasHeader ? screenHeight >> 1
								: (screenHeight >> 1)
								+ fontHeight(inputFont)),
								3);
			}

			// restore the draw state saved by pushDrawState
			stackTop -= 2;
			final int deltaY = stack[--stackTop];
			final int deltaX = stack[--stackTop];
			final int transY = stack[--stackTop];
			final int transX = stack[--stackTop];
			final int clipH = screenHeight = stack[stackTop - 1];
			final int clipW = screenWidth = stack[stackTop - 2];
			graphics.translate(-transX, -transY);
			setClipRect(graphics, 0, 0, clipW, clipH);
			offsetX -= deltaX;
			offsetY -= deltaY;
		}

		final int areaX = ((int) (rect >> 48) & 0xffff) + shiftX;
		final int areaY = ((int) (rect >> 32) & 0xffff) + shiftY;
		final int areaWidth = (int) (rect >> 16) & 0xffff;
		final int areaHeight = (int) rect & 0xffff;
		// The arrows sit above and below the rect centre by nine tenths of the text height, so a
		// height of 20 gives 18. The upper arrow sits 5 px higher still.
		drawItem(graphics, packClipState(areaX + (areaWidth >> 1) - (RectLayout.panelUpArrowW >> 1),
				areaY + (areaHeight >> 1) - fontHeight(inputFont) / 10 * 9 - 5,
				RectLayout.panelUpArrowW, RectLayout.panelUpArrowH), null, 0);
		drawItemAlt(graphics, packClipState(areaX + (areaWidth >> 1) - (RectLayout.panelUpArrowW >> 1),
				areaY + (areaHeight >> 1) + fontHeight(inputFont) / 10 * 9,
				RectLayout.panelUpArrowW, RectLayout.panelUpArrowH), null, 0);

		if (hasHeader) {
			drawArrows(false, (screenWidth >> 3) + shiftX, RectLayout.messageBandY
					+ (RectLayout.messageBandH >> 1) - 4
					+ shiftY);
			drawArrows(true, (7 * screenWidth >> 3) + shiftX, RectLayout.messageBandY
					+ (RectLayout.messageBandH >> 1) - 4
					+ shiftY);
		}
	}

	public static final void drawArrows(boolean pointsRight, int x, int startY) {
		graphics.setColor(0);

		// Five columns, i = 0..4, with lengths 8, 6, 4, 2 and 0, each starting one pixel lower,
		// form a triangle. Its tall edge is at x when pointsRight is true and at x+8 otherwise.
		for (int i = 0, length = 8; length >= 0; i++, length -= 2) {
			drawVLine(graphics, pointsRight ? x + i : x
					+ 8 - i, startY + i,
					startY + i + length);
		}
	}

	public static void deleteLastChar() {
		entryPendingChar = null;
		entryCharIndex = 0;

		if (enteredText.length() != 0) {
			// The removed last character becomes the pending character again, so it can be
			// scrolled instead of retyped.
			entryPendingChar = enteredText.substring(enteredText
					.length() - 1);
			enteredText = enteredText.substring(0, enteredText
					.length() - 1);

			// entryCharIndex becomes the character's index in the entry's character list, which
			// scrollChar steps through. It stays 0 if the character is not in that list.
			for (int i = 0; i < entryCharsets[0].length(); i++) {
				if (entryCharsets[0].charAt(i) == entryPendingChar.charAt(0)) {
					entryCharIndex = i;
					break;
				}
			}
		}

		startTime = 0L;

		showMenu();
		requestRedraw(true);
	}

	public static boolean isInputEmpty() {
		return ((enteredText.length() == 0) && (entryPendingChar == null));
	}

	public static void handleInput() {
		// Zeroing entryLastPressTime ends the 200 ms repeat guard for the next press.
		if (getReleaseTime() >= entryLastPressTime) {
			entryLastPressTime = 0;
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

	private static final boolean isRepeatGuardActive() {
		// This returns true while within 200 ms of the last accepted press, and callers then
		// ignore the press.
		return (clock.elapsedMs < entryLastPressTime + 200);
	}

	private static final void commitChar() {
		if (entryPendingChar == null) {
			return;
		}

		if (isRepeatGuardActive()) {
			return;
		}

		// The guard restarts before the length check, so a press refused for length also blocks
		// presses for 200 ms.
		entryLastPressTime = clock.elapsedMs;

		if (getText(false).length() >= getMaxLength()) {
			return;
		}

		enteredText = enteredText + entryPendingChar;

		entryPendingChar = null;
		entryCharIndex = 0;
		tickerWidth = 0;
		keysPressedSinceTick = 0L;
		frameNano = 0L;
		startTime = 0L;

		showMenu();
		requestRedraw(true);
	}

	private static final void scrollChar(int direction) {
		if (isRepeatGuardActive()) {
			return;
		}

		entryLastPressTime = clock.elapsedMs;

		final String charMap = (entryCharsets[0]
		);
		if (entryPendingChar == null) {
			// With no pending character, direction 1 gives index 0 (the first character).
			// Direction -1 gives -2, which the check below wraps to the last character.
			entryCharIndex = (direction - 1);
		} else {
			entryCharIndex += direction;
		}

		// Wrapping covers a single step past either end only.
		if (entryCharIndex < 0) {
			entryCharIndex = (charMap.length() - 1);
		}

		if (entryCharIndex >= charMap.length()) {
			entryCharIndex = 0;
		}

		entryPendingChar = charMap.substring(entryCharIndex, entryCharIndex + 1);

		showMenu();
		requestRedraw(true);
	}

	public static final void openInput(int mode, int fontId, int maxLength,
			String initialText) {
		entryPendingChar = null;
		entryLastPressTime = (tickerWidth = 0);
		enteredText = initialText;

		setMode(false, mode, maxLength);
	}

	private static String getText(boolean trim) {
		String text;
		if (entryPendingChar != null) {
			text = enteredText + entryPendingChar;
		} else {
			text = enteredText;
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
