import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AppTHQplay extends MIDlet implements Runnable {
  public static Display display;
  public static AppTHQplay midlet;
  public static int imageX;
  public static int arcOffsetX;
  public static int itemWidth;
  public static int retryCount;
  public static final String[] strings = new String[351];
  public static final int[] valueTable = new int[129];
  public static int spawnTimer;
  private static byte[][] spriteTables;
  private static Image[] images;
  private static int cursorY4;
  private static byte[][] tileData;
  private static short[][] altRangeTables;
  private static byte[][] chunksN;
  private static int frameCounter;
  private static long lastSaveTime;
  private static long keysChangedLow;
  private static long seed;
  private static int lastPressTick;
  private static int animationStep;
  public static int maxY;
  private static final TextScroller[] blockTypes;
  public static int pageIndex2;
  public static int cursorQ;
  public static int rowCount;
  public static int timerValue;
  public static int stage;
  public static int ammoCount;
  public static int columnOffset;
  public static int coinCount2;
  public static int bestScore4;
  public static int altLevelSlot;
  private static Thread[] threads;
  private static boolean needsRedraw;
  private static byte[][] animData;
  private static int[] spawnTable;
  public static final Stopwatch clock;
  public static int screenId;
  private static int[] colorTable;
  private static int[] actionTable;
  private static int nextStateId;
  public static int cursorX;
  public static int cursorY;
  private static boolean redrawNeeded;
  private static boolean wasRedrawn;
  private static boolean inTransition;
  private static TextScroller activeDialog;
  private static int dialogX;
  private static int dialogY;
  private static boolean firstFrame;
  private static boolean firstInput;
  private static boolean adShown;
  private static boolean menuClosed;
  private static int lastDialogId;
  public static int originX;
  public static int viewX;
  public static int viewY;
  public static int viewWidth;
  public static int scrollX;
  public static int scrollY;
  public static boolean mirrored;
  public static boolean hasBonus;
  public static int mode;
  public static int anchorYFixed;
  public static int anchorZ;
  public static int lastLevel;
  public static int bestScore2;
  public static long startTime2;
  public static int lastKey;
  public static int sixthWidth;
  public static int halfWidth;
  public static int colCount;
  public static long deadline;
  public static int boardTop;
  public static int maxHealth;
  public static int baseX;
  public static int coinCount;
  public static int baseY;
  public static int gapY;
  public static int cursorRow;
  public static int cursorColumn;
  public static int jumpBoost;
  public static int horizonY;
  public static int bonusCount2;
  public static int lives;
  public static int activeFlags;
  public static int sceneY;
  public static int initialBonus;
  public static int maxLife;
  public static int menuOffset;
  public static int scrollRange;
  public static int baseX2;
  public static int baseY2;
  public static int leftX;
  public static int creditsOffset;
  public static int groundY;
  public static long startTime3;
  public static long saveTimestamp;
  public static int menuScroll;
  public static int menuCount;
  public static int menuCursor;
  public static int anchorX;
  public static int anchorY;
  public static boolean demoMode;
  public static byte[] flagBytes;
  public static int[] actionQueue;
  public static int bottomLimit;
  private static Graphics bufferGraphics2;
  public static byte[] dataBytes;
  public static int bestScore3;
  public static boolean paused2;
  public static boolean coinPlayed;
  public static boolean isSoftKey;
  public static int deathCount;
  public static boolean flagB;
  public static boolean flagA;
  public static int[] spawnTick;
  public static int[] spawnDelay;
  public static int[] bodyX;
  public static int[] bodyTarget;
  public static byte[] bodyAlpha;
  public static byte[] bodyType;
  public static int mapWidth;
  public static int[] enemyY;
  public static int drawMode;
  public static boolean isLoaded;
  public static boolean hasBackground;
  public static boolean isMuted;
  public static boolean touchHeld;
  public static boolean keyLatched;
  public static final boolean[] usedFlags;
  public static int[] keyIndexes;
  public static byte playerFlags;
  public static int maxScroll;
  public static int[] itemWidths;
  public static int[] itemX;
  public static long middleSlot;
  public static Image backgroundImage2;
  public static Graphics bufferGraphics;
  private static boolean isReady;
  public static short[] heightTable;
  private static int bufferC;

  private static final void updateSelection() {
    AppTHQplay.firstFrame = false;
    AppTHQplay.adShown = false;
    AppTHQplay.firstInput = false;
    // Clears the per-screen one-shot flags. Bits 16..23 of column 0 go to setBlockFlags, and only
    // a mode byte of 2 in column 2 leads to the selection clamp.
    AppTHQplay.setBlockFlags(getDataValue(0, AppTHQplay.screenId, 0) >> 16 & 255);
    int v = 0;
    {
      v = getDataValue(0, AppTHQplay.screenId, 2) & 255;
    }
    if (v == 1) {
      AppTHQplay.resetCurrent();
    } else {
      if (v == 2) {
        switch (AppTHQplay.screenId) {
        case 32:
          // Screen ids 32 to 183 each have their own option count and a stored selection field.
          // All other screens use otherOptionCount and getOtherSlot. This switch, the two below it
          // and the write-back must keep the same list of cases.
          AppTHQplay.dialogX = pageOptionCount();
          break;
        case 50:
          AppTHQplay.dialogX = cursorOptionCount();
          break;
        case 57:
          AppTHQplay.dialogX = stageOptionCount();
          break;
        case 63:
          AppTHQplay.dialogX = timerOptionCount();
          break;
        case 148:
          AppTHQplay.dialogX = ammoOptionCount();
          break;
        case 156:
          AppTHQplay.dialogX = columnOptionCount();
          break;
        case 157:
          AppTHQplay.dialogX = coinOptionCount();
          break;
        case 164:
          AppTHQplay.dialogX = scoreOptionCount();
          break;
        case 165:
          AppTHQplay.dialogX = levelSlotOptionCount();
          break;
        case 183:
          AppTHQplay.dialogX = rowOptionCount();
          break;
        default:
          AppTHQplay.dialogX = otherOptionCount();
          break;
        }
        switch (AppTHQplay.screenId) {
        case 32:
          AppTHQplay.dialogY = AppTHQplay.pageIndex2;
          break;
        case 50:
          AppTHQplay.dialogY = AppTHQplay.cursorQ;
          break;
        case 57:
          AppTHQplay.dialogY = AppTHQplay.stage;
          break;
        case 63:
          AppTHQplay.dialogY = AppTHQplay.timerValue;
          break;
        case 148:
          AppTHQplay.dialogY = AppTHQplay.ammoCount;
          break;
        case 156:
          AppTHQplay.dialogY = AppTHQplay.columnOffset;
          break;
        case 157:
          AppTHQplay.dialogY = AppTHQplay.coinCount2;
          break;
        case 164:
          AppTHQplay.dialogY = AppTHQplay.bestScore4;
          break;
        case 165:
          AppTHQplay.dialogY = AppTHQplay.altLevelSlot;
          break;
        case 183:
          AppTHQplay.dialogY = AppTHQplay.rowCount;
          break;
        default:
          AppTHQplay.dialogY = getOtherSlot();
          break;
        }
        // Clamp the stored selection to the last available option
        if (AppTHQplay.dialogY >= AppTHQplay.dialogX) {
          // When the option count is 0, the selection becomes -1.
          AppTHQplay.dialogY = AppTHQplay.dialogX - 1;
          final int newSel = AppTHQplay.dialogY;
          // oldSel is read before the write-back, so showMenu runs only when the stored field
          // really changes.
          int oldSel = 0;
          switch (AppTHQplay.screenId) {
          case 32:
            oldSel = AppTHQplay.pageIndex2;
            break;
          case 50:
            oldSel = AppTHQplay.cursorQ;
            break;
          case 57:
            oldSel = AppTHQplay.stage;
            break;
          case 63:
            oldSel = AppTHQplay.timerValue;
            break;
          case 148:
            oldSel = AppTHQplay.ammoCount;
            break;
          case 156:
            oldSel = AppTHQplay.columnOffset;
            break;
          case 157:
            oldSel = AppTHQplay.coinCount2;
            break;
          case 164:
            oldSel = AppTHQplay.bestScore4;
            break;
          case 165:
            oldSel = AppTHQplay.altLevelSlot;
            break;
          case 183:
            oldSel = AppTHQplay.rowCount;
            break;
          default:
            oldSel = getOtherSlot();
            break;
          }
          switch (AppTHQplay.screenId) {
          case 32:
            AppTHQplay.pageIndex2 = newSel;
            break;
          case 50:
            AppTHQplay.cursorQ = newSel;
            break;
          case 57:
            AppTHQplay.stage = newSel;
            break;
          case 63:
            AppTHQplay.timerValue = newSel;
            break;
          case 148:
            AppTHQplay.ammoCount = newSel;
            break;
          case 156:
            AppTHQplay.columnOffset = newSel;
            break;
          case 157:
            AppTHQplay.coinCount2 = newSel;
            break;
          case 164:
            AppTHQplay.bestScore4 = newSel;
            break;
          case 165:
            AppTHQplay.altLevelSlot = newSel;
            break;
          case 183:
            AppTHQplay.rowCount = newSel;
            break;
          default:
            AppTHQplay.setLastSaveTime(newSel);
            break;
          }
          if (newSel != oldSel) {
            AppTHQplay.showMenu();
          }
        }
      }
    }
    // Runs on every path, including resets and screens with no options.
    AppTHQplay.refreshSlots();
    AppTHQplay.recomputeScroll();
  }
  
  private static final void releaseCurrent() {
    // Column 0 packs three flag bytes. Bits 24..31 are applied only on the first release after
    // updateSelection, which clears firstFrame. Bits 8..15 are applied on every release.
    final int flags = getDataValue(0, AppTHQplay.screenId, 0);
    if (!AppTHQplay.firstFrame) {
      AppTHQplay.setBlockFlags(flags >>> 24);
      AppTHQplay.firstFrame = true;
    }
    AppTHQplay.setBlockFlags(flags >> 8 & 255);
    if (AppTHQplay.activeDialog != null) {
      TextScroller.clearText();
    }
    // Dialog, selection and times are cleared even when no dialog was open.
    AppTHQplay.activeDialog = null;
    AppTHQplay.dialogX = 0;
    AppTHQplay.dialogY = 0;
    AppTHQplay.clearSelection();
    AppTHQplay.resetTimes();
  }
  
  /**
   * Table 4 keys hold the screen id in the low 16 bits and the slot id above them. For example,
   * screen 57 with slot 3 looks up (3 << 16) | 57 = 196665. The first matching row wins, and -1
   * means no row matches.
   */
  private static final int findSlot(final int id) {
    final int query = AppTHQplay.screenId | id << 16;
    for (int count = getDataRows(4), i = 0; i < count; ++i) {
      final int key = getDataValue(4, i, 0);
      if (key == query) {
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
   * setScreen(155) runs only after all rows are set.
   */
  public static void initDefaultTiles() {
    AppTHQplay.clearSelection();
    final byte[] row13 = AppTHQplay.animData[13];
    row13[0] = 64;
    row13[1] = 2;
    row13[3] = Byte.MAX_VALUE;
    row13[4] = 80;
    row13[6] = 80;
    AppTHQplay.animData[14][0] = Byte.MIN_VALUE;
    final byte[] row15 = AppTHQplay.animData[15];
    row15[0] = -64;
    row15[5] = 47;
    final byte[] row16 = AppTHQplay.animData[16];
    row16[0] = Byte.MIN_VALUE;
    row16[7] = 1;
    AppTHQplay.animData[22][0] = 24;
    AppTHQplay.animData[24][0] = 24;
    final byte[] row32 = AppTHQplay.animData[32];
    row32[0] = -64;
    row32[2] = 8;
    AppTHQplay.animData[34][0] = 24;
    AppTHQplay.animData[40][0] = 24;
    AppTHQplay.animData[41][7] = 1;
    AppTHQplay.animData[44][0] = 1;
    AppTHQplay.animData[49][0] = 38;
    AppTHQplay.animData[50][0] = -64;
    AppTHQplay.animData[52][0] = Byte.MIN_VALUE;
    final byte[] row53 = AppTHQplay.animData[53];
    row53[0] = -64;
    row53[5] = 80;
    AppTHQplay.animData[55][0] = 24;
    AppTHQplay.animData[57][0] = -64;
    final byte[] row58 = AppTHQplay.animData[58];
    row58[0] = Byte.MIN_VALUE;
    row58[7] = 1;
    AppTHQplay.animData[61][0] = Byte.MIN_VALUE;
    AppTHQplay.animData[62][0] = Byte.MIN_VALUE;
    AppTHQplay.animData[63][0] = -64;
    AppTHQplay.animData[64][0] = 24;
    AppTHQplay.animData[66][0] = Byte.MIN_VALUE;
    AppTHQplay.animData[67][0] = 24;
    AppTHQplay.animData[71][7] = 1;
    final byte[] row76 = AppTHQplay.animData[76];
    row76[0] = 64;
    row76[2] = 6;
    final byte[] row77 = AppTHQplay.animData[77];
    row77[0] = 4;
    row77[1] = 1;
    AppTHQplay.animData[78][7] = 1;
    AppTHQplay.animData[79][7] = 1;
    final byte[] row80 = AppTHQplay.animData[80];
    row80[0] = 4;
    row80[2] = 32;
    AppTHQplay.animData[81][1] = 4;
    final byte[] row82 = AppTHQplay.animData[82];
    row82[0] = 64;
    row82[2] = 6;
    final byte[] row83 = AppTHQplay.animData[83];
    row83[0] = 5;
    row83[2] = 16;
    AppTHQplay.animData[89][7] = 1;
    AppTHQplay.animData[90][7] = 1;
    AppTHQplay.animData[91][7] = 1;
    AppTHQplay.animData[93][7] = 1;
    AppTHQplay.animData[94][7] = 1;
    AppTHQplay.animData[96][7] = 1;
    AppTHQplay.animData[99][1] = 16;
    final byte[] row100 = AppTHQplay.animData[100];
    row100[0] = 64;
    row100[2] = 1;
    row100[3] = Byte.MIN_VALUE;
    row100[4] = -67;
    AppTHQplay.animData[101][0] = 24;
    AppTHQplay.animData[102][0] = 24;
    AppTHQplay.animData[107][0] = 24;
    AppTHQplay.animData[109][1] = 4;
    AppTHQplay.animData[114][0] = 24;
    AppTHQplay.animData[115][0] = 24;
    AppTHQplay.animData[123][7] = 1;
    AppTHQplay.animData[127][7] = 1;
    AppTHQplay.animData[131][7] = 1;
    AppTHQplay.animData[132][0] = Byte.MIN_VALUE;
    AppTHQplay.animData[133][0] = Byte.MIN_VALUE;
    AppTHQplay.animData[134][7] = 1;
    AppTHQplay.animData[135][0] = 1;
    final byte[] row136 = AppTHQplay.animData[136];
    row136[1] = 2;
    row136[2] = 64;
    AppTHQplay.animData[137][1] = 2;
    AppTHQplay.animData[138][8] = 12;
    AppTHQplay.animData[140][0] = 24;
    final byte[] row142 = AppTHQplay.animData[142];
    row142[0] = -64;
    row142[4] = 12;
    row142[5] = Byte.MIN_VALUE;
    row142[6] = 3;
    final byte[] row143 = AppTHQplay.animData[143];
    row143[0] = 64;
    row143[2] = 1;
    row143[3] = Byte.MIN_VALUE;
    row143[4] = -100;
    AppTHQplay.animData[146][1] = 4;
    AppTHQplay.animData[148][0] = -64;
    final byte[] row151 = AppTHQplay.animData[151];
    row151[0] = Byte.MIN_VALUE;
    row151[1] = -64;
    final byte[] row152 = AppTHQplay.animData[152];
    row152[0] = Byte.MIN_VALUE;
    row152[1] = -64;
    AppTHQplay.animData[154][0] = 1;
    AppTHQplay.animData[156][0] = -64;
    final byte[] row157 = AppTHQplay.animData[157];
    row157[0] = -64;
    row157[1] = 16;
    AppTHQplay.animData[158][0] = Byte.MIN_VALUE;
    AppTHQplay.animData[163][0] = 1;
    AppTHQplay.animData[164][0] = -64;
    AppTHQplay.animData[165][0] = -64;
    AppTHQplay.animData[166][7] = 1;
    AppTHQplay.animData[168][7] = 1;
    AppTHQplay.animData[173][7] = 1;
    AppTHQplay.animData[174][7] = 1;
    final byte[] row175 = AppTHQplay.animData[175];
    row175[0] = -64;
    row175[6] = 12;
    AppTHQplay.animData[178][0] = 24;
    AppTHQplay.animData[181][0] = 1;
    AppTHQplay.animData[183][0] = -64;
    AppTHQplay.animData[186][0] = Byte.MIN_VALUE;
    AppTHQplay.animData[188][0] = Byte.MIN_VALUE;
    final byte[] row190 = AppTHQplay.animData[190];
    row190[0] = Byte.MIN_VALUE;
    row190[1] = 8;
    AppTHQplay.animData[191][1] = 4;
    AppTHQplay.animData[192][1] = 4;
    AppTHQplay.setScreen(155, false);
  }
  
  private static final void refreshSlots() {
    // Each bit of the screen's 9-byte row marks slot (byte * 8 + bit) as present
    final byte[] row = AppTHQplay.animData[AppTHQplay.screenId];
    for (int count = 9, r = 0; r < count; ++r) {
      final int bits = row[r];
      int id = r << 3;
      for (int b = 0; b < 8; ++b) {
        // The byte is sign-extended, but only bits 0..7 are tested, so negative bytes mark the
        // same slots as their unsigned values.
        if ((bits & 1 << b) != 0x0) {
          if (isSelected(slotValue(id) & 0xFF)) {
            addSelected(id);
          }
        }
        ++id;
      }
    }
    final int maxItems;
    // A positive limit is capped at nextStateId - 1, the index of the last kind-2 entry. Zero or
    // negative limits are left untouched.
    if ((maxItems = AppTHQplay.spawnTable[AppTHQplay.screenId]) > 0) {
      if (maxItems > AppTHQplay.nextStateId - 1) {
        AppTHQplay.spawnTable[AppTHQplay.screenId] = AppTHQplay.nextStateId - 1;
      }
    }
    // -128 is the same "none" marker that clearSelection stores in colorTable.
    AppTHQplay.lastDialogId = -128;
    AppTHQplay.syncDialog();
  }
  
  /**
   * Kind 2 ids are appended in order with no duplicate check, so adding an id twice stores it
   * twice. Every other kind holds a single id per kind, and a later id replaces the earlier one.
   */
  public static final void addSelected(final int id) {
    int kind;
    if ((kind = getDataValue(1, id, 0)) == 2) {
      actionTable[nextStateId++] = id;
    } else {
      colorTable[kind] = id;
    }
  }
  
  /**
   * -128 is the empty marker and is ignored. For kind 2, only the first occurrence is removed by
   * shifting the tail left. The old last entry stays past nextStateId and is never read.
   */
  public static final void unmarkSelected(final int id) {
    if (id == -128) {
      return;
    }
    int kind;
    if ((kind = getDataValue(1, id, 0)) == 2) {
      for (int i = 0; i < nextStateId; ++i) {
        if (actionTable[i] == id) {
          System.arraycopy(actionTable, i + 1, actionTable, i, actionTable.length - (i + 1));
          --nextStateId;
          break;
        }
      }
    } else {
      colorTable[kind] = -128;
    }
  }
  
  /**
   * Returns true at the first present slot where isSelected differs from isLocked. Returns false
   * when the screen row marks no slots.
   */
  private static final boolean hasActiveSelection() {
    final byte[] row = AppTHQplay.animData[AppTHQplay.screenId];
    for (int count = 9, r = 0; r < count; ++r) {
      final int bits = row[r];
      int id = r << 3;
      for (int b = 0; b < 8; ++b) {
        if ((bits & 1 << b) != 0x0) {
          final boolean selected = isSelected(slotValue(id) & 0xFF);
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
   * first nextStateId action entries. Other kinds count as locked when the id is the one stored
   * for its kind.
   */
  private static final boolean isLocked(final int id) {
    int kind;
    if ((kind = getDataValue(1, id, 0)) == 2) {
      boolean found = false;
      for (int i = 0; i < nextStateId; ++i) {
        if (actionTable[i] == id) {
          found = true;
          break;
        }
      }
      if (!found) {
        return true;
      }
    } else if (colorTable[kind] == id) {
      return true;
    }
    return false;
  }
  
  private static final void recomputeScroll() {
    AppTHQplay.clock.update();
    AppTHQplay.cursorX = AppTHQplay.clock.elapsedMs;
    // Slot 68 turns the timeout on. The upper 16 bits of column 1 are read unsigned, so v is
    // 0..65535, and 0 means no limit. For example, v = 3000 at cursorX = 12000 gives cursorY =
    // 15000.
    if (isSelected(slotValue(68) & 0xFF)) {
      final int v;
      if ((v = (getDataValue(0, AppTHQplay.screenId, 1) >>> 16)) > 0) {
        AppTHQplay.cursorY = AppTHQplay.cursorX + v;
      } else {
        AppTHQplay.cursorY = Integer.MAX_VALUE;
      }
    }
  }
  
  /**
   * -128 marks a kind with no id. The action list is emptied by count only, and old entries are
   * left in place.
   */
  private static final void clearSelection() {
    nextStateId = 0;
    for (int i = 0; i < colorTable.length; ++i) {
      colorTable[i] = -128;
    }
  }
  
  /**
   * Types 6 to 12, and any unlisted type, draw nothing.
   */
  public static final void drawPrimitive(final int type, final Graphics g, final int x, final int y, final int w, final int h, final int color) {
    switch (type) {
    case 1: {
      drawFramedBox(g, x, y, w, h, color);
      break;
    }
    case 2: {
      drawFramedBoxAlt(g, x, y, w, h, color);
      break;
    }
    case 3: {
      drawBorderBox(g, x, y, w, h, color);
      break;
    }
    case 4: {
      drawBorderBoxAlt(g, x, y, w, h, color);
      break;
    }
    case 5: {
      drawWhiteArc(g, x, y, w, h);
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
    AppTHQplay.originX = 0;
    AppTHQplay.viewX = LayoutMetrics.viewX;
    AppTHQplay.viewY = LayoutMetrics.viewY;
    AppTHQplay.viewWidth = LayoutMetrics.viewW;
    AppTHQplay.scrollX = 0;
    AppTHQplay.scrollY = 0;
    // Set only for screens shorter than 240 pixels.
    mirrored = (240 > DisplayInfo.screenHeight);
    hasBonus = (LayoutMetrics.contentWidth + 240 > LayoutMetrics.cursorBand);
    mode = LayoutMetrics.contentWidth - computeCellOffset(LayoutMetrics.contentWidth, 0, true, false);
    // Multiplying by 49152 / 16 (3072) turns pixels into fixed-point units, and * 16 / 49152 turns
    // them back. For example, 10 px becomes 30720. The multiply comes before the divide so no
    // precision is lost.
    anchorYFixed = (LayoutMetrics.panelLeft + (LayoutMetrics.panelWidth >> 1) - (LayoutMetrics.markerWidth >> 1)) * 49152 / 16;
    anchorZ = LayoutMetrics.panelTop * 49152 / 16;
    AppTHQplay.startTime2 = packLong(anchorYFixed, anchorZ);
    final long ppA = AppTHQplay.startTime2;
    // The two points differ only by markerWidth / 5 pixels in their first coordinate. For a 50 px
    // marker that is 10 px, or 30720 units, and the other half of the difference is 0.
    final long ppB = packLong(anchorYFixed + LayoutMetrics.markerWidth / 5 * 49152 / 16, anchorZ);
    // Component-wise difference of the two packed (high, low) int pairs
    AppTHQplay.deadline = (long)((int)(ppA >> 32) - (int)(ppB >> 32)) << 32 | ((int)ppA - (int)ppB & 0xFFFFFFFFL);
    AppTHQplay.lastLevel = anchorYFixed * 16 / 49152;
    AppTHQplay.bestScore2 = anchorZ * 16 / 49152;
    AppTHQplay.lastKey = LayoutMetrics.barWidth / 3;
    AppTHQplay.sixthWidth = LayoutMetrics.barWidth / 6;
    AppTHQplay.halfWidth = LayoutMetrics.barWidth >> 1;
    AppTHQplay.colCount = LayoutMetrics.barWidth >> 3;
    AppTHQplay.boardTop = LayoutMetrics.boardBottom - 9;
    AppTHQplay.maxHealth = fixedDiv(DisplayInfo.screenHeight * 49152 / 16, 81920) * 16 / 49152;
    AppTHQplay.baseX = (LayoutMetrics.trackLeft + 22) * 49152 / 16;
    AppTHQplay.coinCount = (LayoutMetrics.trackLeft + LayoutMetrics.trackWidth - 22) * 49152 / 16;
    AppTHQplay.baseY = DisplayInfo.screenHeight - 15;
    AppTHQplay.gapY = DisplayInfo.screenHeight - 15 - (LayoutMetrics.meterHeight >> 1);
    AppTHQplay.cursorRow = LayoutMetrics.meterWidth >> 1;
    AppTHQplay.cursorColumn = AppTHQplay.baseY * 49152 / 16;
    AppTHQplay.jumpBoost = (LayoutMetrics.meterLeft + AppTHQplay.cursorRow) * 49152 / 16;
    // The meterLeft and cursorRow terms cancel, leaving meterWidth * 3 pixels.
    AppTHQplay.sceneY = (LayoutMetrics.meterLeft + (LayoutMetrics.meterWidth * 3 + AppTHQplay.cursorRow) - (LayoutMetrics.meterLeft + AppTHQplay.cursorRow)) * 49152 / 16;
    // Existing body positions are rescaled only on screen 173 or in a draw mode, with coinCount2
    // == 2. Bodies whose alpha is 0 or less keep their old values.
    if ((drawMode > 0 || screenId == 173) && coinCount2 == 2) {
      for (int i = 0; i < 2; ++i) {
        if (bodyAlpha[i] > 0) {
          bodyX[i] = fixedMul(fixedDiv(bodyX[i], DisplayInfo.screenHeight * 49152 / 16), DisplayInfo.screenWidth * 49152 / 16);
          bodyTarget[i] = fixedDiv(fixedMul(bodyTarget[i] * 49152 / 16, DisplayInfo.screenHeight * 49152 / 16), DisplayInfo.screenWidth * 49152 / 16) * 16 / 49152;
        }
      }
    }
    AppTHQplay.bonusCount2 = LayoutMetrics.meterTop + (LayoutMetrics.meterHeight >> 1);
    AppTHQplay.horizonY = LayoutMetrics.meterTop + LayoutMetrics.meterHeight;
    AppTHQplay.lives = (AppTHQplay.horizonY - 0) * 49152 / 16;
    AppTHQplay.activeFlags = (AppTHQplay.bonusCount2 - 0) * 49152 / 16;
    if (drawMode > 0 && coinCount2 == 2) {
      updateSlots();
    }
    // With height 320 and horizonY 200, this gives (320 + 60 - 200) / 10 = 18. initialBonus uses
    // the same formula.
    AppTHQplay.mapWidth = (DisplayInfo.screenHeight + 60 - AppTHQplay.horizonY) / 10;
    AppTHQplay.initialBonus = (DisplayInfo.screenHeight + 60 - AppTHQplay.horizonY) / 10;
    AppTHQplay.maxLife = LayoutMetrics.spriteWidth;
    AppTHQplay.menuOffset = LayoutMetrics.iconSize;
    AppTHQplay.scrollRange = 180 - LayoutMetrics.arcAngle;
    AppTHQplay.baseX2 = LayoutMetrics.iconLeft + (LayoutMetrics.iconSize >> 1);
    AppTHQplay.baseY2 = LayoutMetrics.iconTop + (AppTHQplay.menuOffset >> 1);
    // The unary minus applies before the arithmetic shift, which rounds toward negative infinity.
    // For example, maxLife 41 gives -21.
    AppTHQplay.leftX = -AppTHQplay.maxLife >> 1;
    AppTHQplay.creditsOffset = DisplayInfo.screenWidth + (AppTHQplay.maxLife >> 1);
    AppTHQplay.groundY = DisplayInfo.screenHeight;
    AppTHQplay.startTime3 = packLong(AppTHQplay.leftX * 49152 / 16, AppTHQplay.groundY * 49152 / 16);
    AppTHQplay.saveTimestamp = packLong(AppTHQplay.creditsOffset * 49152 / 16, AppTHQplay.groundY * 49152 / 16);
    // Multiply first, then shift, giving 7/8 of maxLife. For example, 40 gives 35.
    AppTHQplay.menuCount = 7 * AppTHQplay.maxLife >> 3;
    AppTHQplay.menuScroll = AppTHQplay.scrollRange / 6;
    AppTHQplay.menuCursor = LayoutMetrics.arcRadius >> 2;
    AppTHQplay.anchorX = LayoutMetrics.tileAttr + LayoutMetrics.cursorY;
    AppTHQplay.anchorY = LayoutMetrics.viewH - LayoutMetrics.tileAttr - LayoutMetrics.cursorY;
    // The old buffer is released before a new one is made at the current screen size.
    releaseOffscreen();
    ensureOffscreen(DisplayInfo.screenWidth, DisplayInfo.screenHeight);
    initColors();
    if (AppTHQplay.isMuted) {
      buildMenuLayout();
      final int s = screenId;
      if (drawMode <= 0 && s != 173 && s != 174) {
        if (isSpecialKey(s)) {
          drawViewport(0, 0, true, 0);
        } else if (isSoftKeyCode(s)) {
          AppTHQplay.redrawClip();
        } else if (isNotExitKey(s)) {
          AppTHQplay.drawFrame(false);
        }
      } else {
        drawFrameWithFlags(false, false);
      }
    }
  }
  
  /**
   * Returns only the first match in priority order F, C, B, E, as values 1, 4, 8 and 2.
   * computeFlagsAll combines all matches with OR. Key codes 50, 52, 54 and 56 are the MIDP numeric
   * keys 2, 4, 6 and 8.
   */
  public static int computeFlagsFirst(final boolean poll) {
    if (hasFlagF(poll)) {
      return 1;
    }
    if (hasFlagC(poll)) {
      return 4;
    }
    if (hasFlagB(poll)) {
      return 8;
    }
    if (hasFlagE(poll)) {
      return 2;
    }
    return 0;
  }
  
  public static int computeFlagsAll(final boolean poll) {
    int mask = 0;
    if (hasFlagF(poll)) {
      mask = 1;
    }
    if (hasFlagC(poll)) {
      mask |= 0x4;
    }
    if (hasFlagB(poll)) {
      mask |= 0x8;
    }
    if (hasFlagE(poll)) {
      mask |= 0x2;
    }
    return mask;
  }
  
  public static boolean hasFlagC(final boolean poll) {
    return isKeyPressed(6) || isKeyDown(56);
  }
  
  public static boolean hasFlagF(final boolean poll) {
    return isKeyPressed(1) || isKeyDown(50);
  }
  
  public static boolean hasFlagB(final boolean poll) {
    return isKeyPressed(2) || isKeyDown(52);
  }
  
  public static boolean hasFlagE(final boolean poll) {
    return isKeyPressed(5) || isKeyDown(54);
  }
  
  public static boolean hasFlagD() {
    return isKeyPressed(8) || isKeyDown(53);
  }
  
  public static int computeFlags() {
    return computeFlagsFirst(false);
  }
  
  /**
   * 53 is the MIDP numeric key 5.
   */
  public static boolean hasCategory(final int mapped) {
    return mapKeyToAction(mapped) == 8 || mapped == 53;
  }
  
  public static void playCueA() {
    playCueE();
  }
  
  public static void playCueB() {
    playCueD();
  }
  
  public static void playCueC() {
    playCueIndex(coinCount2);
  }
  
  public static final void playCueD() {
    playTone(0, 100, 1000);
  }
  
  public static final void playCueE() {
    playTone(1, 100, 1000);
  }
  
  /**
   * Tones 0 and 1 belong to playCueD and playCueE, so indexed cues start at tone 2.
   */
  public static final void playCueIndex(final int index) {
    playTone(index + 2, 100, 1000);
  }
  
  public static final void initLoad() {
    applyClipState(1000);
  }
  
  public static final void readDemoMode() {
    final String val;
    // A missing property means false. The match is case-sensitive after trimming spaces, so only
    // "TRUE" turns demo mode on.
    demoMode = ((val = ((MIDlet)midlet).getAppProperty("Demo-Mode")) != null && "TRUE".equals(val.trim()));
  }
  
  public final void openLiveUrl() {
    // Does nothing outside demo mode or when the property is missing. Any exception from
    // platformRequest is ignored.
    if (demoMode) {
      try {
        String url;
        if ((url = ((MIDlet)this).getAppProperty("VF-Live-URL")) != null) {
          ((MIDlet)this).platformRequest(url);
        }
      }
      catch (Exception ex) {}
    }
  }
  
  public static String getTitleText() {
    return AppTHQplay.strings[309];
  }
  
  public static void showHelpPage() {
    AppTHQplay.drawSoftKeys(AppTHQplay.strings[58], true, false, false);
  }
  
  public static void showMenuOne() {
    setBothFlags(true);
  }
  
  public static void showMenuTwo() {
    setBothFlags(false);
  }
  
  public static void toggleFirstFlag() {
    setFlagOne(!isFlagOne());
    drawHintFrame(false);
  }
  
  public static void toggleSecondFlag() {
    setFlagZero(!isFlagZero());
    drawHintFrame(false);
  }
  
  /**
   * Write order: a boolean, the tables, 4 ints, 3 flag bytes, then the last score and score, each
   * cut to one byte. deserializeState must read the same order and widths.
   */
  public static final int serializeState(final byte[] dst, int off) {
    off = writeTables(dst, writeBoolean(dst, off, isLoaded));
    for (int i = 0; i < 4; ++i) {
      off = writeInt(dst, off, actionQueue[i]);
    }
    for (int i = 0; i < 3; ++i) {
      off = writeByte(dst, off, flagBytes[i]);
    }
    off = writeByte(dst, off, (byte)getLastScore());
    off = writeByte(dst, off, (byte)getScore());
    return off;
  }
  
  public static final int deserializeState(final byte[] src, int off) {
    // The read side moves 1 byte per boolean and byte and 4 bytes per int, so the writers must use
    // those widths.
    isLoaded = readBoolean(src, off++);
    off = readTables(src, off);
    for (int i = 0; i < 4; ++i) {
      actionQueue[i] = readInt(src, off);
      off += 4;
    }
    for (int i = 0; i < 3; ++i) {
      flagBytes[i] = readByte(src, off++);
    }
    // The two bytes stored from getLastScore and getScore are passed to applyFlagByte1 and
    // applyFlagByte2.
    final byte firstFlag = readByte(src, off++);
    applyFlagByte1(firstFlag);
    final byte secondFlag = readByte(src, off++);
    applyFlagByte2(secondFlag);
    return off;
  }
  
}
