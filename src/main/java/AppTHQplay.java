import java.io.DataInputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AppTHQplay extends MIDlet implements Runnable {
    public static boolean active;
    public static int frameRate = 60;
    public static GameCanvas gameCanvas;
    public static Display display;
    public static byte[] sampleBuffer;
    public static int lastCameraX;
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
    public static final Object[] slotTargets = new Object[21];
    // 21 sound channels
    public static final SoundEntry[] slotSpecs = new SoundEntry[21];
    public static final PlayerBase[] menuItems = new PlayerBase[21];
    private static boolean[] slotEnabled = {true, true, false};
    private static boolean soundStateFlag;
    private static boolean soundResumeFlag;
    private static int[] initialSlots = {3, 3, 0};
    private static int[] savedSlots = {3, 3, 0};
    private static boolean[] readyFlags = new boolean[3];
    private static int[] lastSlot = {-1, -1, -1};
    public static final String[] strings = new String[351];
    private static final int[] stringLengths = new int[351];
    private static String fallbackText;
    public static final int[] lookupTable = new int[129];
    public static int[] flagCounters;
    public static final byte[] blob;
    public static DataInputStream dataStream;
    public static int streamPosition;
    public static int streamLength;
    public static int streamIndex;
    public static int[] resourceOffsets;
    private static boolean resourcesOpen;
    private static boolean resourcesLoaded;
    private static boolean imagesLoaded;
    private static boolean soundsLoaded;
    private static long loadStartTime;
    private static boolean loadFailed;
    private static boolean loadPending;
    private static byte[][] resourceData;
    private static byte[][] imageData;
    private static byte[][] paletteData;
    private static byte[][] spriteData;
    private static Image[] images;
    private static byte[] packBuffer;
    private static int packPosition;
    private static boolean packOpen;
    private static byte[] readBuffer;
    private static int readPosition;
    private static int readLimit;
    private static boolean readDone;
    private static byte[][] frameData;
    private static short[][] frameOffsets;
    private static byte[][] moduleData;
    private static short[][] moduleOffsets;
    private static byte[][] fontData;
    private static byte[][] fontMaps;
    private static short[][] fontWidths;
    private static Font[] fonts;
    private static char[] charMap;
    public static String charset;
    public static int currentFont;
    private static int loadedFont;
    public static long startTime;
    private static long lastTickTime;
    public static long frameNano;
    public static long lastSaveTime;
    private static long frameStartTime;
    private static long frameElapsed;
    private static int lastPressTick;
    private static int lastReleaseTick;
    private static int pressMark;
    public static int[][] keyMappings;
    public static int[] keyStates;
    public static int[] pixelBuffer;
    public static int transparentColor;
    private static int textWidth;
    private static String cachedText;
    private static int cachedTextWidth;
    private static String currentLabel;
    private static int labelX;
    private static int labelY;
    private static int labelWidth;
    private static int labelHeight;
    public static int menuIndex;
    public static int menuSize;
    public static int[] menuX;
    public static int[] menuY;
    public static int[] menuWidth;
    public static int[] menuHeight;
    private static final TextScroller[] blockTypes;
    private static short[] charWidths;
    private static char lastChar;
    private static int charIndex;
    public static int layoutLeft;
    public static int layoutTop;
    public static int layoutRight;
    public static int layoutBottom;
    public static int layoutCenterX;
    public static int layoutCenterY;
    public static int softKeyLeftX;
    public static int softKeyRightX;
    public static int softKeyY;
    public static int softKeyHeight;
    private static Thread[] threads;
    private static Image[] cachedImages;
    private static int threadCount;
    private static int runningThreads;
    public static int frameCounter;
    public static volatile int dirtyMask;
    private static boolean needsRedraw;
    private static byte[][] animData;
    private static int[] spawnTable;
    public static final Stopwatch clock;
    public static int scrollRange;
    private static int pendingStateId;
    private static int[] colorTable;
    private static int[] keyBuffer;
    private static int keyBufferCount;
    public static int stateTimer;
    public static int stateDeadline;
    private static int stateCounter;
    private static boolean paused;
    private static boolean touched;
    private static boolean redrawNeeded;
    private static TextScroller activeDialog;
    private static int dialogX;
    private static int dialogY;
    private static boolean firstFrame;
    private static boolean firstInput;
    private static boolean adShown;
    private static boolean menuClosed;
    private static int lastDialogId;
    private static int[] scores;
    public static int musicIndex;
    public static int vibrateIndex;
    public static int currentMusic;
    public static int pendingMusic;
    public static int musicVolume;
    public static int effectVolume;
    public static boolean musicEnabled;
    public static boolean effectsEnabled;
    public static int gameState;
    public static int previousState;
    public static int subState;
    public static int stateFrame;
    public static int stateTicks;
    public static long stateStartTime;
    public static int menuSelection;
    public static int menuTop;
    public static int menuItemCount;
    public static int menuVisibleCount;
    public static long menuStartTime;
    public static int levelIndex;
    public static int lives;
    public static int playerX;
    public static int playerY;
    public static int playerSpeed;
    public static int playerFrame;
    public static int playerState;
    public static int cameraX;
    public static int cameraY;
    public static int targetX;
    public static int targetY;
    public static int timeLeft;
    public static int bonusTime;
    public static int combo;
    public static int maxCombo;
    public static int hits;
    public static int misses;
    public static int bestScore;
    public static int totalScore;
    public static int rank;
    public static int stars;
    public static int coins;
    public static int gems;
    public static long levelStartTime;
    public static long pauseStartTime;
    public static int textX;
    public static int textY;
    public static int textLineHeight;
    public static int textLines;
    public static int textScroll;
    public static StringBuffer textBuffer;
    public static boolean paused2;
    public static byte[] flagBytes;
    public static int[] cornerColors;
    public static int mirrored;
    public static Image backgroundImage;
    public static Graphics backGraphics;
    private static Graphics savedGraphics;
    public static byte[][] boardState;
    public static byte[] doneFlags;
    public static byte checkHigh;
    public static byte checkLow;
    public static int score;
    public static int bonus;
    public static String scoreText;
    public static boolean gameOverFlag;
    public static int scoreX;
    public static int scoreY;
    public static boolean scoreChanged;
    public static boolean bonusChanged;
    public static int displayedScore;
    public static int displayedBonus;
    public static boolean showHints;
    public static int lastInput;
    public static byte[] playerFlags;
    public static int prevDirection;
    public static byte[][] keyMatrix;
    public static byte[] tileBytes;
    public static byte[][] tileLayers;
    public static byte[][][] animations;
    public static byte[][] tilePalettes;
    public static int mapWidth;
    public static int mapHeight;
    public static int mapOffsetX;
    public static int mapOffsetY;
    public static int tileWidth;
    public static int tileHeight;
    public static int tileCount;
    public static boolean mapLoaded;
    public static int scoreMultiplier;
    public static int shakeTicks;
    public static int shakeAmount;
    public static int blinkTimer;
    public static int difficultyLevel;
    public static int animPhase;
    public static int spawnTimer;
    public static int padCount;
    public static int padSize;
    public static int cursorRow;
    public static int cursorCol;
    public static int selectedRow;
    public static int selectedCol;
    public static int moveTimer;
    public static int dropTimer;
    public static int dropSpeed;
    public static boolean gameOver;
    public static int cameraOffsetX;
    public static int cameraOffsetY;
    public static boolean cameraLocked;
    public static int lastSpawnTick;
    public static int cooldown;
    public static int spawnInterval;
    public static int spawnCount;
    public static int spawnLimit;
    public static int spawnIndex;
    public static boolean soundOn;
    public static int pendingAction;
    public static int actionParam;
    public static boolean actionDone;
    public static boolean actionQueued;
    public static int slotCount;
    public static byte[] slotTypes;
    public static byte[] slotStates;
    public static int[] slotValues;
    public static int[] slotTimers;
    public static int dragDeltaX;
    public static int dragDeltaY;
    public static int pointerState;
    public static int gestureId;
    public static int pointerX;
    public static int pointerY;
    public static int pointerTicks;
    public static boolean touchHeld;
    public static int prevTarget;
    public static boolean inputEnabled;
    public static int lastMoveDir;
    public static byte[] pieceTypes;
    public static byte[] pieceStates;
    public static int[] pieceX;
    public static int[] pieceY;
    public static int[] pieceTargetX;
    public static int[] pieceTargetY;
    public static int[] pieceTimers;
    public static byte[] effectTypes;
    public static byte[] effectFrames;
    public static byte[] effectStates;
    public static int[] effectX;
    public static int[] effectY;
    public static int[] effectSpeedX;
    public static int[] effectSpeedY;
    public static byte[] particleTypes;
    public static byte[] particleFrames;
    public static byte[] particleLife;
    public static int particleCount;
    public static int effectCount;
    public static int pieceCount;
    public static byte fallSpeed;
    public static int boardX;
    public static int boardY;
    public static int boardWidth;
    public static int boardHeight;
    public static int cellSize;
    public static boolean isSoftKey;
    public static boolean boardVisible;
    public static boolean boardDirty;
    public static int bitState;
    public static int prevCursorCol;
    public static int comboTimer;
    public static int chainCount;
    public static int clearCount;
    public static int clearTimer;
    public static int dropCount;
    public static int[] columnHeights;
    public static int[] columnTargets;
    public static int[] columnOffsets;
    public static int[] rowOffsets;
    public static int[] rowTargets;
    public static byte[] cellTypes;
    public static byte[] cellStates;
    public static boolean[] cellMarked;
    public static boolean[] cellRevealed;
    public static int[] cellTimers;
    public static String[] labels;
    public static long[] packedSlots;
    public static byte[] recordBytes;
    public static byte[][] recordTable;
    public static boolean recordsLoaded;
    public static int recordIndex;
    public static int recordCount;
    public static int recordSize;
    public static int[] recordScores;
    public static boolean keyHeld;
    public static int[] keyRepeat;
    public static boolean leftPressed;
    public static boolean rightPressed;
    public static boolean upPressed;
    public static boolean downPressed;
    public static int defaultX;
    public static Stopwatch levelClock;
    public static int levelTime;
    public static boolean levelStarted;
    public static boolean levelPaused;
    public static boolean levelFinished;
    public static boolean levelFailed;
    public static boolean showIntro;
    public static boolean introDone;
    public static boolean outroDone;
    public static int currentLevel;
    public static final boolean[] levelUnlocked;
    public static int[] levelScores;
    public static int[] levelTimes;
    public static int unlockedLevels;
    public static int selectedLevel;
    public static int levelCount;
    public static byte playerDirection;
    public static byte playerAction;
    public static byte playerAnim;
    public static byte playerHealth;
    public static int actionTimer;
    public static int animTimer;
    public static int hurtTimer;
    public static boolean hintsEnabled;
    public static boolean hintVisible;
    public static byte hintIndex;
    public static int hintTimer;
    public static final StringBuffer numberBuffer;
    public static int digitSpacing;
    public static int numberX;
    public static int numberY;
    public static int numberWidth;
    public static int numberHeight;
    public static int laneSpacing;
    public static int laneIndex;
    public static int targetLane;
    public static int laneOffsetY;
    public static int laneTimer;
    public static int[] laneX;
    public static int[] laneY;
    public static int[] laneSpeed;
    public static byte[] laneTypes;
    public static byte[][] laneItems;
    public static int[] itemX;
    public static int[] itemY;
    public static byte[] itemTypes;
    public static byte[] itemStates;
    public static int[] itemTimers;
    public static long roundStartTime;
    public static long roundTime;
    public static long bestRoundTime;
    public static int lastItem;
    public static int lastLane;
    public static int lastHit;
    public static boolean itemHit;
    public static boolean itemMissed;
    public static int hitCount;
    public static Image overlayImage;
    public static Graphics overlayGraphics;
    public static byte overlayAlpha;
    public static int[] laneOffsets;
    public static byte[] laneBias;
    public static boolean laneSwitching;
    public static int switchFrom;
    public static int switchTo;
    public static boolean promptActive;
    public static String promptTitle;
    public static String promptText;
    public static boolean promptConfirmed;
    private static boolean promptDismissed;
    public static String statusText;
    private static int statusTimer;
    public static int statusColor;
    public static String[] menuLabels;
    public static short[] textOffsets;
    public static short[] textLengths;
    private static int scrollOffset;
    private static int scrollSpeed;
    private static int scrollLimit;
    private static String tickerText;
    private static int tickerX;
    private static int tickerWidth;
    private static String tickerNext;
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
            lookupTable[i + 1] = (int) (sin >> 8);
        }
        flagCounters = new int[2];
        blob = new byte[32696];
        loadFailed = false;
        resourceData = new byte[298][];
        fontData = new byte[5][];
        fonts = new Font[5];
        currentFont = -1;
        // -1 means no font is current or loaded.
        AppTHQplay.loadedFont = -1;
        char[] keyChars = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '*', '0', '#'};
        int[] keyCodes = {49, 50, 51, 52, 53, 54, 55, 56, 57, 42, 48, 35};
        pixelBuffer = new int[27216];
        transparentColor = 16711935;
        blockTypes = new TextScroller[5];
        charWidths = new short[20];
        threads = new Thread[4];
        dirtyMask = 0;
        animData = new byte[193][9];
        spawnTable = new int[193];
        clock = new Stopwatch(null);
        scrollRange = 0;
        pendingStateId = -1;
        colorTable = new int[6];
        keyBuffer = new int[16];
        // Integer.MAX_VALUE means no deadline until one is set.
        stateDeadline = Integer.MAX_VALUE;
        menuClosed = false;
        lastDialogId = -128;
        scores = new int[193];
        textBuffer = new StringBuffer(1000);
        flagBytes = new byte[3];
        cornerColors = new int[4];
        savedGraphics = null;
        boardState = new byte[4][5];
        keyMatrix = new byte[4][4];
        slotTypes = new byte[20];
        slotTimers = new int[4];
        inputEnabled = true;
        boardVisible = true;
        labels = new String[7];
        packedSlots = new long[7];
        recordBytes = new byte[16];
        recordTable = new byte[16][6];
        keyRepeat = new int[6];
        levelClock = new Stopwatch(getClock());
        showIntro = true;
        levelUnlocked = new boolean[4];
        numberBuffer = new StringBuffer(10);
        digitSpacing = 10;
        laneSpacing = 78;
        laneX = new int[5];
        laneY = new int[5];
        laneSpeed = new int[5];
        laneTypes = new byte[5];
        laneItems = new byte[5][94];
        itemX = new int[94];
        itemY = new int[94];
        itemTypes = new byte[94];
        itemStates = new byte[94];
        itemTimers = new int[94];
        lastItem = -1;
        lastLane = -1;
        lastHit = -1;
    }

    public static void resetCommand(String key) {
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

    public static int readCommandInt(String key, byte[] data, int offset) {
        // Same keys as resetCommand; an unknown key returns 0.
        return key.equals("playla") ? loadLanguageIndex(data, offset)
                : key.equals("playgd") ? deserializeState(data, offset)
                : key.equals("playgf") ? readState(data, offset)
                : 0;
    }

    public static int readCommandValue(String key, byte[] data, int offset) {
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
        // Read once here; with laneSpacing at its default of 78 this gives {-78, 0, 78}. A later
        // change to laneSpacing does not update the offsets.
        laneOffsets = new int[]{-laneSpacing, 0, laneSpacing};
        laneBias = new byte[3];
    }

    public static final void startApp2(AppTHQplay app) {
        // Must be set before the next line, which reads midlet.
        midlet = app;
        display = Display.getDisplay(midlet);
        gameCanvas = new GameCanvas();
    }

    public static final void toggleBuffer() {
        if (sampleBuffer == null) {
            sampleBuffer = new byte[2048];
        } else {
            sampleBuffer = null;
        }
        // Stamps the toggle time, and drawTestOverlay shows its panel for 2500 ms after it. A
        // stamp of 0 means no panel, so a toggle at elapsed time 0 shows nothing.
        lastCameraX = clock.elapsedMs;
        requestRedraw(true);
    }

    public static final long currentClipState() {
        int stackTop_ = stackTop;
        // Fewer than 6 entries means only the base frame is on the stack, so the whole screen is
        // reported.
        return stackTop_ < 6 ? packClipState(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight) :
                packClipState(stack[stackTop_ - 6], stack[stackTop_ - 5],
                        stack[stackTop_ - 2], stack[stackTop_ - 1]);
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

    public static final int drawTextAligned(int x, String text, int align) {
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
            dy += baseline(x);
        }

        return drawText(x, graphics, text, dx, dy, align);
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
        if (isPausedState()) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
        }

    }

    public static void drawTestOverlay() {
        // Shows a full white screen with "TST true" or "TST false", depending on whether
        // sampleBuffer is allocated, for 2500 ms after toggleBuffer. Redraws keep being requested
        // meanwhile, and the stamp is cleared afterwards. Anchor 17 is HCENTER | TOP.
        if (lastCameraX > 0) {
            if (lastCameraX >= clock.elapsedMs - 2500) {
                graphics.setColor(16777215);
                graphics.fillRect(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
                graphics.setColor(0);
                graphics.drawString("TST " + (sampleBuffer != null), ScreenConfig.screenWidth / 2, ScreenConfig.screenHeight / 2, 17);
                requestRedraw(true);
            } else {
                lastCameraX = 0;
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

    public static final void queueTimedCommand(int slot, int kind, int volume) {
        if (matchesChannel(1, slot)) {
            // Only queued when matchesChannel(1, slot) allows; kind and volume go into the 7-bit and
            // 15-bit fields.
            enqueue(2, slot, kind, volume);
        }

    }

    public static final void queueValue(int slot) {
        // Type 5 aimed at slot 63, the all-slots marker, with the argument in the value field.
        // When pruning, it cancels every older type 2 and every older type 5.
        enqueue(5, 63, 0, slot);
    }

    public static final void queueToggle(int slot, int enabled) {
        if (matchesChannel(0, slot)) {
            // Only queued when matchesChannel(0, slot) allows; enabled travels in the 7-bit kind field.
            enqueue(1, slot, enabled, 0);
        }

    }

    public static final void clearQueue() {
        // Pauses channels at once and also queues type 7. Commands already queued are then dropped
        // at the next update, while ones queued after this call survive.
        resetSpriteStates();
        clearAllSprites();
    }

    public static final void clearAllSprites() {
        // Type 7 on all slots. When pruning, it cancels everything queued before it; when run, it
        // pauses every playing channel.
        enqueue(7, 63, 0, 0);
    }

    public static final int getLastScore() {
        return initialSlots[1];
    }

    public static final int getScore() {
        return initialSlots[0];
    }

    public static final void setFlagOnSlot(int slot) {
        setChannelVolume(slot, 1);
    }

    public static final void clearFlagOnSlot(int slot) {
        setChannelVolume(slot, 0);
    }

    public static final boolean isSpriteTypeOne(int slot) {
        // slot must be 0..20 with slotSpecs[slot] set, or this throws.
        if (slotSpecs[slot].kind == 1) {
            return true;
        }
        return false;
    }

    public static final boolean isSpriteTypeTwo(int slot) {
        if (slotSpecs[slot].kind == 2) {
            return true;
        }
        return false;
    }

    public static final boolean isSpriteTypeZero(int slot) {
        if (slotSpecs[slot].kind == 0) {
            return true;
        }
        return false;
    }

    public static final void setFlagOne(boolean enabled) {
        setChannelEnabled(enabled, 1);
    }

    public static final void setFlagZero(boolean enabled) {
        setChannelEnabled(enabled, 0);
    }

    public static final void setBothFlags(boolean enabled) {
        setChannelEnabled(enabled, 1);
        setChannelEnabled(enabled, 0);
    }

    public static final boolean isFlagOne() {
        return getFlag(1);
    }

    public static final boolean isFlagZero() {
        return getFlag(0);
    }

    private static final void queueCommand(int command) {
        // A full queue drops the command without notice.
        if (commandCount < 16) {
            commandQueue[commandCount++] = command;
        }
    }

    private static final void enqueue(int command, int slot, int kind, int value) {
        queueCommand(encodeCommand(command, slot, kind, value));
    }

    // Packs a command: 4 bits type, 6 bits slot, 7 bits kind, 15 bits value
    private static final int encodeCommand(int command, int slot, int kind, int value) {
        // No field is masked, so each must fit its width: type 0..7, slot 0..63, kind 0..127,
        // value 0..32767. A wider value spills into the field to its left. A type of 8 or more
        // sets the sign bit, and the decoders' signed >> 28 then gives a negative type that no
        // switch case matches. An all-zero word marks a free or cancelled entry.
        return (command << 28) | (slot << 22) | (kind << 15) | (value << 0);
    }

    private static final void removeCommands(int before, int command, int slot) {
        for (int i = 0; i < before; ++i) {
            if ((command == -1 || (commandQueue[i] & 0xF0000000) >> 28 == command)
                    && (slot == -1 || (commandQueue[i] & 0xFC00000) >> 22 == slot)) {
                commandQueue[i] = 0;
            }
        }

    }

    // Later commands cancel earlier ones that they supersede
    private static final void removeExpiredCommands() {
        // Walks from newest to oldest, so each command cancels only entries queued before it. Type
        // 1 cancels older 1s on its slot, 2 cancels older 2s, 4 cancels older 1s and 4s, 5 cancels
        // every older 2 on any slot plus older 5s on its slot, and 7 cancels everything older. An
        // entry already zeroed decodes as type 0 and cancels nothing.
        for (int i = commandCount - 1; i >= 0; --i) {
            int slot;
            // Slot 63 is the all-slots marker and becomes the -1 wildcard for removeCommands.
            if ((slot = (commandQueue[i] & 0xFC00000) >> 22) == 63) {
                slot = -1;
            }

            switch ((commandQueue[i] & 0xF0000000) >> 28) {
                case 1:
                    removeCommands(i, 1, slot);
                    break;
                case 2:
                    removeCommands(i, 2, slot);
                    break;
                case 4:
                    removeCommands(i, 1, slot);
                    removeCommands(i, 4, slot);
                    break;
                case 5:
                    removeCommands(i, 2, -1);
                    removeCommands(i, 5, slot);
                    break;
                case 7:
                    removeCommands(i, -1, -1);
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
                // A type 2 entry stays queued and is retried on each update until handleCode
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
                    resetSpriteStates();
                    commandQueue[i] = 0;
            }
        }

    }

    public static final void updateSprites() {
        if (AppTHQplay.commandCount != 0) {
            // activeCount is recounted from channels that can play before any queued command runs.
            activeCount = 0;

            int i;
            PlayerBase player;
            for (i = 0; i < 21; ++i) {
                if ((player = menuItems[i]) != null && player.canPlay(true)) {
                    ++activeCount;
                }
            }

            // Pruning runs before execution, so a superseded command is never executed.
            removeExpiredCommands();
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
            if ((player = menuItems[i]) != null
                    && player.source != null && player.isActive()
                    && player.source.sequential) {
                // Restarts a sequential source. Kind 0 pairs stop type 4 with play type 1, and
                // kind 1 pairs stop type 5 with play type 2; these are the same pairs
                // removeExpiredCommands treats as superseding. The volume travels in the 7-bit
                // kind field, so a targetVolume above 127 would spill into the slot bits.
                int kind = player.source.kind;
                int dataIndex = player.source.dataIndex;
                int volume = player.targetVolume;
                executeStopCommand(encodeCommand(4 + kind, dataIndex, 0, 0));
                executePlayCommand(encodeCommand(1 + kind, dataIndex, volume, 0));
            }

            if (player != null && player.canPlay(true)) {
                player.update();
            }
        }

        // readyFlags last for one update only. They are cleared on every call, even when nothing
        // was queued.
        for (i = 0; i < 3; ++i) {
            readyFlags[i] = false;
        }

    }

    private static final boolean getFlag(int index) {
        return slotEnabled[index];
    }

    private static final void resetSpriteStates() {
        for (int i = 0; i < 21; ++i) {
            if (menuItems[i] != null && menuItems[i].canPlay(true)) {
                menuItems[i].pause(0);
            }
        }

        activeCount = 0;
        // activeCount is reset to match the channels just paused.
        lastSlot[1] = -1;
    }

    /**
     * Reads /tables, the game's data tables, as text: each table starts with a line
     * "table T ROWS COLS", then ROWS lines of COLS integers (decimal, or 0x hex); '#' starts a
     * comment. Tables that the file leaves out have no rows and read as 0.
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
                    table = new int[values[1]][values[2]];
                    dataTables[values[0]] = table;
                    row = 0;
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
        if (rows == null || row < 0 || row >= rows.length || column >= rows[row].length) {
            return 0;
        }
        return rows[row][column];
    }

    public static final int getDataRows(int table) {
        return dataTables[table] == null ? 0 : dataTables[table].length;
    }

    /**
     * Reads /fonts: for each of the five fonts, a length byte and that many bytes of font data
     * (type, face, style, size, unused, spacing, baseline adjustment); type 0 is a system font,
     * type 1 a bitmap font whose character ranges follow.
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
                offset = readCharRanges(font, fontMaps, fontWidths, offset);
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

    public static final String getStringFileName() {
        return "text_" + cachedText;
    }

    /**
     * Fills the record of the named store, written by readCommandValue, into the store's first
     * record.
     */
    public static final void saveRecordStore(String name) {
        byte[] data = new byte[1024];
        int length = readCommandValue(name, data, 0);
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
        resetCommand(name);
        try {
            javax.microedition.rms.RecordStore store = javax.microedition.rms.RecordStore.openRecordStore(name, false);
            if (store.getNumRecords() > 0) {
                byte[] data = store.getRecord(1);
                if (data != null) {
                    readCommandInt(name, data, 0);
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
    // m5: start sequence, canvas events, key state, splash painting, piece 3 text/sprite drawing
    // ---------------------------------------------------------------------------------------

    /**
     * Starts the splash thread. Thread 3 runs runSplashLoop (runTask), which loads fonts, sprite
     * tables, menus and strings while the splash shows, then posts action 79. The main-loop
     * thread 0 is already running: resumeGame started it through handleLeftKey.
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
     * Runs after paintFrame, where redrawNeeded is already cleared, so it is set for the call:
     * every paint shows the current splash image whole. Once action 79 has left screen 0, the
     * splash images are released and nothing more is drawn here.
     * DOUBT: the name comes from a call site only; this body is the plainest use of the splash
     * members of piece 5 (paintSplash, releaseSplash) that nothing else calls.
     */
    public static final void drawPageText(Graphics g, int width, int height) {
        if (cachedImages == null) {
            return;
        }
        if (scrollRange != 0) {
            releaseSplash();
            return;
        }
        graphics = g;
        boolean pending = redrawNeeded;
        redrawNeeded = true;
        paintSplash();
        redrawNeeded = pending;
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
    //   startTime        keys held as the game sees them; the game zeroes it (with lastTickTime
    //                    and frameNano) to forget a held key until it is pressed again.
    //   lastTickTime     keys pressed since the last tick, so a tap shorter than a tick counts
    //                    once; clearKeyEdges empties it after each tick.
    //   lastPressTick / lastReleaseTick  clock time of the last press / release.
    //   pressMark        the last four digits typed, one per hex nibble (cheat codes: 1111 is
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
            lastTickTime |= mask;
            lastPressTick = clock.elapsedMs;
            if (keyCode >= '0' && keyCode <= '9') {
                pressMark = (pressMark << 4 | keyCode - '0') & 0xffff;
                handleCheatCode(pressMark);
            }
            handleKey(keyCode);
        }
    }

    public static final void onKeyReleased(int keyCode) {
        synchronized (lock) {
            long mask = keyMask(keyCode);
            setHeldKeys(heldKeys() & ~mask);
            startTime &= ~mask;
            lastReleaseTick = clock.elapsedMs;
        }
    }

    /**
     * True while the game action is held, or if it was pressed since the last tick.
     */
    public static final boolean isKeyPressed(int action) {
        if (action < 0 || action >= 64) {
            return false;
        }
        return ((startTime | lastTickTime) & 1L << action) != 0L;
    }

    /**
     * True while the raw key code is held, or if it was pressed since the last tick. Only codes
     * 32..63 are tracked (digits, '#', '*').
     */
    public static final boolean isKeyDown(int keyCode) {
        if (keyCode < 32 || keyCode >= 64) {
            return false;
        }
        return ((startTime | lastTickTime) & 1L << keyCode) != 0L;
    }

    /**
     * Called after each tick: presses have now been seen once.
     */
    public static final void clearKeyEdges() {
        lastTickTime = 0L;
    }

    /**
     * For TextScroller's line scrolling: returns the current time when a key was pressed since
     * the last tick, or when a key is held and delay has passed since lastTime (the last step);
     * otherwise -1.
     */
    public static final int pollKeyRepeat(int lastTime, int delay) {
        int now = clock.elapsedMs;
        if (lastTickTime != 0L) {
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
        return lastReleaseTick;
    }

    // ----- text drawing (piece 3: font type 0 system, 1 bitmap) ---------------------------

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
        Font f = fonts[font];
        int spacing = fontData[font][5];
        int width = textWidth(font, text, start, length);
        graphics.setFont(f);
        int top;
        if ((anchor & 64) != 0) {
            top = y - baseline(font);
        } else {
            top = (int) anchorBox(x, y, width, f.getHeight(), anchor & ~0xd);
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
            left += f.charWidth(c) + spacing;
        }
        return width;
    }

    // A bitmap font (fontData[font][0] == 1) draws each character as one frame of the sprite
    // fontData[font][1] << 8 | fontData[font][2]: the frame is the character's glyph index (its
    // position in the font's character ranges, read by readCharRanges into fontWidths[font]),
    // and its glyph byte in fontMaps[font] is the character's advance width.

    private static final int bitmapSprite(int font) {
        return (fontData[font][1] & 0xff) << 8 | fontData[font][2] & 0xff;
    }

    /**
     * Index of the character's glyph in the font, or -2 when the font has none for it.
     */
    public static final int glyphIndex(int font, char c) {
        short[] ranges = fontWidths[font];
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
        return fontMaps[font][glyph] & 0xff;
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
            left += (fontMaps[font][glyph] & 0xff) + spacing;
        }
        return width;
    }

    // ----- sprite drawing (piece 3) --------------------------------------------------------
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
  Plain painter for the screens of paintFrame whose own painter stands in no piece (the list is in
  /tmp/join/notes_m6b.md). Nothing tells what those screens looked like, so this draws only the
  common soft-key bar over the transition background (the animated frame when levelFinished,
  plain white otherwise), with no title text.
    */
  public static void paintPlainScreen()
  {
    drawSoftKeys(null, true, false, false);
  }

    // ---- Fixed-point helpers (20.12: 4096 is 1.0) ----

    // Product of two 20.12 values. The long intermediate keeps pixel distances squared (piece 11
    // collides) from overflowing; for example fixedMul(3 << 12, 2 << 12) = 6 << 12.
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
    // (piece 27 interpolate: fraction 0..128 of the elapsed time).
    public static final int fixedScale(int fraction, int value) {
        return fraction * value >> 7;
    }

    // Arctangent of a 20.12 ratio between -1.0 and 1.0 (angleOf, piece 3), in the 512-per-turn
    // units of sin/cos: 4096 gives 64 (45 degrees), 0 gives 0, -4096 gives -64. Uses
    // atan(r) ~ r * pi/4 + 0.273 * r * (1 - |r|), i.e. 64 r + 22.25 r (1 - |r|) in these units.
    public static final int arcTan(int ratio) {
        int abs = ratio < 0 ? -ratio : ratio;
        return (int) ((long) ratio * (1048576 + 89 * (4096 - abs)) + (1L << 25) >> 26);
    }

    // ---- Screen table flags and selection (callers: piece 7 updateSelection, releaseCurrent) ----

    // Runs one flag byte of a screen row (table 0, column 0): each set bit goes to dispatchFlag
    // (28) in ascending order, the same order processEvents uses, so 0x2 saves playgd, 0x8 saves
    // playgf, 0x20 runs initLevel, 0x80 switches the language.
    public static final void setBlockFlags(int flags) {
        for (int bit = 0; bit < 8; bit++) {
            int mask = 1 << bit;
            if ((flags & mask) != 0) {
                dispatchFlag(mask);
            }
        }
    }

    // Mode byte 1 of a screen row: the screen's stored selection starts again at the first item.
    // Same screen-to-field list as updateSelection.
    public static final void resetCurrent() {
        switch (scrollRange) {
            case 32:
                layoutLeft = 0;
                break;
            case 50:
                layoutTop = 0;
                break;
            case 57:
                layoutCenterX = 0;
                break;
            case 63:
                layoutBottom = 0;
                break;
            case 148:
                layoutCenterY = 0;
                break;
            case 156:
                softKeyLeftX = 0;
                break;
            case 157:
                softKeyRightX = 0;
                break;
            case 164:
                softKeyY = 0;
                break;
            case 165:
                softKeyHeight = 0;
                break;
            case 183:
                layoutRight = 0;
                break;
            default:
                setLastSelected(0);
                break;
        }
    }

    // On leaving a screen its timeout ends: recomputeScroll sets a new deadline only for screens
    // whose slot 68 condition holds, so the others must start with none.
    public static final void resetTimes() {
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

    // ---- Redraw request and drawing (plainest version, see notes_m7.md) ----

    // Piece 13 (restoreSelection, loadSlot) asks for a plain redraw without a full repaint.
    public static final void requestRedraw() {
        requestRedraw(false);
    }

    // Outfit board with a locked option selected (drawBoard, withLabel and not live). Plain
    // version: the locked text (strings[152]) centred over the current area.
    public static final void drawEndGameMask() {
        drawTextAligned(0, strings[152], 1 | 2);
    }

    // ---- m14: members that no piece defines (callers in pieces 14-28) ----

    /**
     * Opens a screen going forward. Piece 16 (changeScreen(73/76/70)) and piece 27 (enterState(1),
     * mapped here) call it with one argument; the screen-history walk is changeScreen(int, boolean)
     * of piece 5, which runOpcode/runResultCode call with isBack false for a normal jump.
     */
    public static final void changeScreen(int targetScreen) {
        changeScreen(targetScreen, false);
    }

    /**
     * Milliseconds since the current state started (piece 27 drawWorldTransition: the header sprite
     * slides out over the first 500 ms). Same reading as the sinceStart that interpolate computes.
     */
    public static final int elapsedInState() {
        return clock.elapsedMs - stateTimer;
    }

    /**
     * Restarts the state span so that it ends delay ms from now (piece 28 resetTimer: 1000 ms).
     * tickGame sends the timeout key 68 once the clock passes stateDeadline, and interpolate /
     * getSpanLength measure the same span. Same steps as piece 7's recomputeScroll, with a given
     * length instead of the table value.
     */
    public static final void scheduleDelay(int delay) {
        clock.update();
        stateTimer = clock.elapsedMs;
        stateDeadline = stateTimer + delay;
    }

    /**
     * Outlines an arc (piece 18 drawWhiteEllipse: 0..360). Companion of piece 4's fillArcRange,
     * which fills the same arc.
     */
    public static final void drawArcRange(Graphics g, int x, int y, int width, int height, int startAngle, int arcAngle) {
        g.drawArc(x, y, width, height, startAngle, arcAngle);
    }

    /**
     * Whether drawGameScreen (piece 14) draws the pulsing category markers. The marker rects come
     * from selectHighlightAreas, which switches on the category layoutLeft - 1, so they exist only
     * while a category is chosen. GUESSED: nothing in the pieces gives the test itself.
     */
    public static final boolean markersVisible() {
        return layoutLeft != 0;
    }

    /**
     * Title banner slid horizontally by dx (piece 14 drawTitleIntro slides it out, drawTitleSlide
     * slides it in). GUESSED wholesale: plainest version, the menu title (string 5, 311 in demo
     * mode, as piece 23 drawMainMenu) in the title rect RectLayout.titleX/Y/Width/Height.
     */
    public static final void drawSlidingTitle(Graphics g, int dx) {
        String title = strings[paused2 ? 311 : 5];
        drawLabel(packClipState(RectLayout.titleX, RectLayout.titleY, RectLayout.titleWidth, RectLayout.titleHeight), title, dx, 0);
    }

    /**
     * Resumes play after the in-game pause (called by piece 22's resumeGame, the opcode 101 twin of
     * piece 15's pauseGame for opcode 100). Undoes what pauseGame set: the level stopwatch runs
     * again, defaultX goes back to 1 (playing, as startGame/restartLevel), and switchFrom is
     * cleared so the effects that test switchFrom <= 0 move again (restartLevel also clears it).
     * LOW confidence on the name; the body mirrors pauseGame.
     */
    public static final void showAd() {
        levelClock.resume();
        defaultX = 1;
        switchFrom = 0;
    }

    /**
     * First line of the party turn text (piece 18: getTimeText returns "prefix|round line",
     * getNameText2 returns it alone): the name of the player whose turn it is, labels[slot] with
     * slot getReplayIndex() (selectedLevel + 1 in party mode). GUESSED from getNameText2 and the
     * party use of getTimeText (jobs 8); no piece shows the body.
     */
    public static final String buildTextTable() {
        return labels[getReplayIndex()];
    }
}
