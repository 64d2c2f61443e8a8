import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AppTHQplay extends MIDlet implements Runnable {

  private static final void updateSelection() {
    AppTHQplay.firstFrame = false;
    AppTHQplay.adShown = false;
    AppTHQplay.firstInput = false;
    // Clears the per-screen one-shot flags. Bits 16..23 of column 0 go to setBlockFlags, and only
    // a mode byte of 2 in column 2 leads to the selection clamp.
    AppTHQplay.setBlockFlags(getDataValue(0, AppTHQplay.scrollRange, 0) >> 16 & 255);
    int v = 0;
    {
      v = getDataValue(0, AppTHQplay.scrollRange, 2) & 255;
    }
    if (v == 1) {
      AppTHQplay.resetCurrent();
    } else {
      if (v == 2) {
        switch (AppTHQplay.scrollRange) {
        case 32:
          // Screen ids 32 to 183 each have their own option count and a stored selection field.
          // All other screens use otherOptionCount and getOtherSlot. This switch, the two below it
          // and the write-back must keep the same list of cases.
          AppTHQplay.dialogX = getCategoryLimit();
          break;
        case 50:
          AppTHQplay.dialogX = getOptionCount();
          break;
        case 57:
          AppTHQplay.dialogX = getSpriteRows();
          break;
        case 63:
          AppTHQplay.dialogX = getBorderSize();
          break;
        case 148:
          AppTHQplay.dialogX = playerTotal();
          break;
        case 156:
          AppTHQplay.dialogX = getTileRows();
          break;
        case 157:
          AppTHQplay.dialogX = getPanelCols();
          break;
        case 164:
          AppTHQplay.dialogX = getTileCols();
          break;
        case 165:
          AppTHQplay.dialogX = getPanelRows();
          break;
        case 183:
          AppTHQplay.dialogX = getSpriteCols();
          break;
        default:
          AppTHQplay.dialogX = getOptionCount();
          break;
        }
        switch (AppTHQplay.scrollRange) {
        case 32:
          AppTHQplay.dialogY = AppTHQplay.layoutLeft;
          break;
        case 50:
          AppTHQplay.dialogY = AppTHQplay.layoutTop;
          break;
        case 57:
          AppTHQplay.dialogY = AppTHQplay.layoutCenterX;
          break;
        case 63:
          AppTHQplay.dialogY = AppTHQplay.layoutBottom;
          break;
        case 148:
          AppTHQplay.dialogY = AppTHQplay.layoutCenterY;
          break;
        case 156:
          AppTHQplay.dialogY = AppTHQplay.softKeyLeftX;
          break;
        case 157:
          AppTHQplay.dialogY = AppTHQplay.softKeyRightX;
          break;
        case 164:
          AppTHQplay.dialogY = AppTHQplay.softKeyY;
          break;
        case 165:
          AppTHQplay.dialogY = AppTHQplay.softKeyHeight;
          break;
        case 183:
          AppTHQplay.dialogY = AppTHQplay.layoutRight;
          break;
        default:
          AppTHQplay.dialogY = getLastSelected();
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
          switch (AppTHQplay.scrollRange) {
          case 32:
            oldSel = AppTHQplay.layoutLeft;
            break;
          case 50:
            oldSel = AppTHQplay.layoutTop;
            break;
          case 57:
            oldSel = AppTHQplay.layoutCenterX;
            break;
          case 63:
            oldSel = AppTHQplay.layoutBottom;
            break;
          case 148:
            oldSel = AppTHQplay.layoutCenterY;
            break;
          case 156:
            oldSel = AppTHQplay.softKeyLeftX;
            break;
          case 157:
            oldSel = AppTHQplay.softKeyRightX;
            break;
          case 164:
            oldSel = AppTHQplay.softKeyY;
            break;
          case 165:
            oldSel = AppTHQplay.softKeyHeight;
            break;
          case 183:
            oldSel = AppTHQplay.layoutRight;
            break;
          default:
            oldSel = getLastSelected();
            break;
          }
          switch (AppTHQplay.scrollRange) {
          case 32:
            AppTHQplay.layoutLeft = newSel;
            break;
          case 50:
            AppTHQplay.layoutTop = newSel;
            break;
          case 57:
            AppTHQplay.layoutCenterX = newSel;
            break;
          case 63:
            AppTHQplay.layoutBottom = newSel;
            break;
          case 148:
            AppTHQplay.layoutCenterY = newSel;
            break;
          case 156:
            AppTHQplay.softKeyLeftX = newSel;
            break;
          case 157:
            AppTHQplay.softKeyRightX = newSel;
            break;
          case 164:
            AppTHQplay.softKeyY = newSel;
            break;
          case 165:
            AppTHQplay.softKeyHeight = newSel;
            break;
          case 183:
            AppTHQplay.layoutRight = newSel;
            break;
          default:
            AppTHQplay.setLastSelected(newSel);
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
    final int flags = getDataValue(0, AppTHQplay.scrollRange, 0);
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
    final int query = AppTHQplay.scrollRange | id << 16;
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
   * changeScreen(155) runs only after all rows are set.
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
    AppTHQplay.changeScreen(155, false);
  }
  
  private static final void refreshSlots() {
    // Each bit of the screen's 9-byte row marks slot (byte * 8 + bit) as present
    final byte[] row = AppTHQplay.animData[AppTHQplay.scrollRange];
    for (int count = 9, r = 0; r < count; ++r) {
      final int bits = row[r];
      int id = r << 3;
      for (int b = 0; b < 8; ++b) {
        // The byte is sign-extended, but only bits 0..7 are tested, so negative bytes mark the
        // same slots as their unsigned values.
        if ((bits & 1 << b) != 0x0) {
          if (runCondition(slotValue(id) & 0xFF)) {
            addSelected(id);
          }
        }
        ++id;
      }
    }
    final int maxItems;
    // A positive limit is capped at keyBufferCount - 1, the index of the last kind-2 entry. Zero or
    // negative limits are left untouched.
    if ((maxItems = AppTHQplay.spawnTable[AppTHQplay.scrollRange]) > 0) {
      if (maxItems > AppTHQplay.keyBufferCount - 1) {
        AppTHQplay.spawnTable[AppTHQplay.scrollRange] = AppTHQplay.keyBufferCount - 1;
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
      keyBuffer[keyBufferCount++] = id;
    } else {
      colorTable[kind] = id;
    }
  }
  
  /**
   * -128 is the empty marker and is ignored. For kind 2, only the first occurrence is removed by
   * shifting the tail left. The old last entry stays past keyBufferCount and is never read.
   */
  public static final void unmarkSelected(final int id) {
    if (id == -128) {
      return;
    }
    int kind;
    if ((kind = getDataValue(1, id, 0)) == 2) {
      for (int i = 0; i < keyBufferCount; ++i) {
        if (keyBuffer[i] == id) {
          System.arraycopy(keyBuffer, i + 1, keyBuffer, i, keyBuffer.length - (i + 1));
          --keyBufferCount;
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
    final byte[] row = AppTHQplay.animData[AppTHQplay.scrollRange];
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
   * first keyBufferCount action entries. Other kinds count as locked when the id is the one stored
   * for its kind.
   */
  private static final boolean isLocked(final int id) {
    int kind;
    if ((kind = getDataValue(1, id, 0)) == 2) {
      boolean found = false;
      for (int i = 0; i < keyBufferCount; ++i) {
        if (keyBuffer[i] == id) {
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
    AppTHQplay.stateTimer = AppTHQplay.clock.elapsedMs;
    // Slot 68 turns the timeout on. The upper 16 bits of column 1 are read unsigned, so v is
    // 0..65535, and 0 means no limit. For example, v = 3000 at stateTimer = 12000 gives stateDeadline =
    // 15000.
    if (runCondition(slotValue(68) & 0xFF)) {
      final int v;
      if ((v = (getDataValue(0, AppTHQplay.scrollRange, 1) >>> 16)) > 0) {
        AppTHQplay.stateDeadline = AppTHQplay.stateTimer + v;
      } else {
        AppTHQplay.stateDeadline = Integer.MAX_VALUE;
      }
    }
  }
  
  /**
   * -128 marks a kind with no id. The action list is emptied by count only, and old entries are
   * left in place.
   */
  private static final void clearSelection() {
    keyBufferCount = 0;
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
      drawHighlightBox(g, x, y, w, h, color);
      break;
    }
    case 2: {
      drawSelectBox(g, x, y, w, h, color);
      break;
    }
    case 3: {
      drawMeter(g, x, y, w, h, color);
      break;
    }
    case 4: {
      drawMeterAlt(g, x, y, w, h, color);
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
    AppTHQplay.musicIndex = 0;
    AppTHQplay.vibrateIndex = RectLayout.rect21X;
    AppTHQplay.currentMusic = RectLayout.rect21W;
    AppTHQplay.pendingMusic = RectLayout.rect21H;
    AppTHQplay.musicVolume = 0;
    AppTHQplay.effectVolume = 0;
    // Set only for screens shorter than 240 pixels.
    musicEnabled = (240 > ScreenConfig.screenHeight);
    effectsEnabled = (RectLayout.rect51Y + 240 > RectLayout.rect5Y);
    gameState = RectLayout.rect51Y - computeBoardX(RectLayout.rect51Y, 0, true, false);
    // Multiplying by 49152 / 16 (3072) turns pixels into fixed-point units, and * 16 / 49152 turns
    // them back. For example, 10 px becomes 30720. The multiply comes before the divide so no
    // precision is lost.
    previousState = (RectLayout.rect129X + (RectLayout.rect129W >> 1) - (RectLayout.rect129W >> 1)) * 49152 / 16;
    subState = RectLayout.rect129Y * 49152 / 16;
    AppTHQplay.stateStartTime = pack(previousState, subState);
    final long ppA = AppTHQplay.stateStartTime;
    // The two points differ only by markerWidth / 5 pixels in their first coordinate. For a 50 px
    // marker that is 10 px, or 30720 units, and the other half of the difference is 0.
    final long ppB = pack(previousState + RectLayout.rect129W / 5 * 49152 / 16, subState);
    // Component-wise difference of the two packed (high, low) int pairs
    AppTHQplay.menuStartTime = (long)((int)(ppA >> 32) - (int)(ppB >> 32)) << 32 | ((int)ppA - (int)ppB & 0xFFFFFFFFL);
    AppTHQplay.stateFrame = previousState * 16 / 49152;
    AppTHQplay.stateTicks = subState * 16 / 49152;
    AppTHQplay.menuSelection = RectLayout.rect129W / 3;
    AppTHQplay.menuTop = RectLayout.rect129W / 6;
    AppTHQplay.menuItemCount = RectLayout.rect129W >> 1;
    AppTHQplay.menuVisibleCount = RectLayout.rect129W >> 3;
    AppTHQplay.levelIndex = RectLayout.rect122Y - 9;
    AppTHQplay.lives = fixedDiv(ScreenConfig.screenHeight * 49152 / 16, 81920) * 16 / 49152;
    AppTHQplay.playerX = (RectLayout.rect122X + 22) * 49152 / 16;
    AppTHQplay.playerY = (RectLayout.rect122X + RectLayout.rect122W - 22) * 49152 / 16;
    AppTHQplay.playerSpeed = ScreenConfig.screenHeight - 15;
    AppTHQplay.playerFrame = ScreenConfig.screenHeight - 15 - (RectLayout.rect109H >> 1);
    AppTHQplay.playerState = RectLayout.rect109W >> 1;
    AppTHQplay.cameraX = AppTHQplay.playerSpeed * 49152 / 16;
    AppTHQplay.cameraY = (RectLayout.rect109X + AppTHQplay.playerState) * 49152 / 16;
    // The meterLeft and playerState terms cancel, leaving meterWidth * 3 pixels.
    AppTHQplay.combo = (RectLayout.rect109X + (RectLayout.rect109W * 3 + AppTHQplay.playerState) - (RectLayout.rect109X + AppTHQplay.playerState)) * 49152 / 16;
    // Existing body positions are rescaled only on screen 173 or in a draw mode, with softKeyRightX
    // == 2. Bodies whose alpha is 0 or less keep their old values.
    if ((defaultX > 0 || scrollRange == 173) && softKeyRightX == 2) {
      for (int i = 0; i < 2; ++i) {
        if (particleFrames[i] > 0) {
          effectY[i] = fixedMul(fixedDiv(effectY[i], ScreenConfig.screenHeight * 49152 / 16), ScreenConfig.screenWidth * 49152 / 16);
          effectSpeedX[i] = fixedDiv(fixedMul(effectSpeedX[i] * 49152 / 16, ScreenConfig.screenHeight * 49152 / 16), ScreenConfig.screenWidth * 49152 / 16) * 16 / 49152;
        }
      }
    }
    AppTHQplay.targetY = RectLayout.rect109Y + (RectLayout.rect109H >> 1);
    AppTHQplay.targetX = RectLayout.rect109Y + RectLayout.rect109H;
    AppTHQplay.timeLeft = (AppTHQplay.targetX - 0) * 49152 / 16;
    AppTHQplay.bonusTime = (AppTHQplay.targetY - 0) * 49152 / 16;
    if (defaultX > 0 && softKeyRightX == 2) {
      updateSlots();
    }
    // With height 320 and targetX 200, this gives (320 + 60 - 200) / 10 = 18. maxCombo uses
    // the same formula.
    AppTHQplay.cellSize = (ScreenConfig.screenHeight + 60 - AppTHQplay.targetX) / 10;
    AppTHQplay.maxCombo = (ScreenConfig.screenHeight + 60 - AppTHQplay.targetX) / 10;
    AppTHQplay.hits = RectLayout.rect23W;
    AppTHQplay.misses = RectLayout.rect116W;
    AppTHQplay.bestScore = 180 - RectLayout.rect141H;
    AppTHQplay.totalScore = RectLayout.rect116X + (RectLayout.rect116W >> 1);
    AppTHQplay.rank = RectLayout.rect116Y + (AppTHQplay.misses >> 1);
    // The unary minus applies before the arithmetic shift, which rounds toward negative infinity.
    // For example, hits 41 gives -21.
    AppTHQplay.stars = -AppTHQplay.hits >> 1;
    AppTHQplay.coins = ScreenConfig.screenWidth + (AppTHQplay.hits >> 1);
    AppTHQplay.gems = ScreenConfig.screenHeight;
    AppTHQplay.levelStartTime = pack(AppTHQplay.stars * 49152 / 16, AppTHQplay.gems * 49152 / 16);
    AppTHQplay.pauseStartTime = pack(AppTHQplay.coins * 49152 / 16, AppTHQplay.gems * 49152 / 16);
    // Multiply first, then shift, giving 7/8 of hits. For example, 40 gives 35.
    AppTHQplay.textY = 7 * AppTHQplay.hits >> 3;
    AppTHQplay.textX = AppTHQplay.bestScore / 6;
    AppTHQplay.textLineHeight = RectLayout.rect141W >> 2;
    AppTHQplay.textLines = RectLayout.rect144Y + RectLayout.rect144H;
    AppTHQplay.textScroll = RectLayout.rect21H - RectLayout.rect144Y - RectLayout.rect144H;
    // The old buffer is released before a new one is made at the current screen size.
    releaseOffscreen();
    ensureOffscreen(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
    initColors();
    if (AppTHQplay.levelFinished) {
      buildMenuLayout();
      final int s = scrollRange;
      if (defaultX <= 0 && s != 173 && s != 174) {
        if (isMenuScreen(s)) {
          drawScene(0, 0, true, 0);
        } else if (isSoftKeyCode(s)) {
          AppTHQplay.redrawClip();
        } else if (isRegularScreen(s)) {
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
    playCueIndex(softKeyRightX);
  }
  
  public static final void playCueD() {
    queueTimedCommand(0, 100, 1000);
  }
  
  public static final void playCueE() {
    queueTimedCommand(1, 100, 1000);
  }
  
  /**
   * Tones 0 and 1 belong to playCueD and playCueE, so indexed cues start at tone 2.
   */
  public static final void playCueIndex(final int index) {
    queueTimedCommand(index + 2, 100, 1000);
  }
  
  public static final void initLoad() {
    applyClipState(1000);
  }
  
  public static final void readDemoMode() {
    final String val;
    // A missing property means false. The match is case-sensitive after trimming spaces, so only
    // "TRUE" turns demo mode on.
    paused2 = ((val = ((MIDlet)midlet).getAppProperty("Demo-Mode")) != null && "TRUE".equals(val.trim()));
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
    requestRedraw(false);
  }
  
  public static void toggleSecondFlag() {
    setFlagZero(!isFlagZero());
    requestRedraw(false);
  }
  
  /**
   * Write order: a boolean, the tables, 4 ints, 3 flag bytes, then the last score and score, each
   * cut to one byte. deserializeState must read the same order and widths.
   */
  public static final int serializeState(final byte[] dst, int off) {
    off = writeRecords(dst, writeBoolean(dst, off, levelStarted));
    for (int i = 0; i < 4; ++i) {
      off = writeInt(dst, off, cornerColors[i]);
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
    levelStarted = readBoolean(src, off++);
    off = readRecords(src, off);
    for (int i = 0; i < 4; ++i) {
      cornerColors[i] = readInt(src, off);
      off += 4;
    }
    for (int i = 0; i < 3; ++i) {
      flagBytes[i] = readByte(src, off++);
    }
    // The two bytes stored from getLastScore and getScore are passed to applyFlagByte1 and
    // applyFlagByte2.
    final byte firstFlag = readByte(src, off++);
    setFlagOnSlot(firstFlag);
    final byte secondFlag = readByte(src, off++);
    clearFlagOnSlot(secondFlag);
    return off;
  }
  
}
