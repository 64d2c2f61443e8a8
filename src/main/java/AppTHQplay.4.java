import com.nokia.mid.ui.DirectUtils;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Holds all game state in statics, so every helper here relies on the single instance set up
 * elsewhere in this class.
 */
public class AppTHQplay extends MIDlet implements Runnable {

   public static int frameRate = 60;
   public static GameCanvas gameCanvas;
   public static AppTHQplay instance;
   public static Graphics screenGraphics;
   public static int viewX;
   public static int viewY;
   public static int viewWidth;
   public static int viewHeight;
   private static final int[] keyCodes = new int[16];
   public static final String[] strings = new String[351];
   private static long launchTime;
   private static byte[][] resourceData;
   private static byte[] resourceBuffer;
   private static boolean resourcesLoaded;
   private static byte[] recordBuffer;
   private static boolean recordDirty;
   private static byte[][] resourceTable;
   public static long keyTimer;
   public static long keyRepeatTimer;
   public static long keyHoldTimer;
   public static int currentArgbColor;
   private static int languageCount;
   private static String currentLanguage;
   private static int languageIndex;
   private static String languageOptions;
   private static int savedClipX;
   private static int savedClipY;
   private static int savedClipWidth;
   private static int savedClipHeight;
   public static int roundRectExtraWidth;
   public static int roundRectExtraHeight;
   public static int[] spanLeft;
   public static int[] spanRight;
   public static int[] innerSpanLeft;
   public static int[] innerSpanRight;
   private static final TextScroller[] textScrollers;
   private static short[] lineLengths;
   public static int frameCounter;
   public static int tickCount;
   public static int gameMode;
   public static int menuSelection;
   public static int menuOffset;
   public static volatile int pendingKeys;
   private static byte[][] imageData;
   public static int screenId;
   public static int nextScreenId;
   public static int previousScreenId;
   public static int screenState;
   public static int heldKeys;
   public static int pressedKeys;
   public static long lastFrameTime;
   public static byte[] saveData;
   public static Image offscreenImage;
   public static byte[][] paletteData;
   public static byte[] alphaData;
   public static byte soundVolume;
   public static String statusText;
   public static boolean paused;
   public static byte[][] spriteData;
   public static byte[][][] animationData;
   public static byte[][] levelData;
   public static boolean soundEnabled;
   public static boolean vibrationEnabled;
   public static int musicId;
   public static byte[] settingsData;
   public static int[] scores;
   public static boolean[] unlockedLevels;
   public static boolean[] completedLevels;
   public static byte[][] mapData;
   public static long pauseTime;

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
      byte[] indices = decompressPixels(pixelData);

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
      currentArgbColor = color;
      DirectUtils.getDirectGraphics(graphics).setARGBColor(color);
   }

   public static void runGameLoop() {
      while (!isFlagSet(0)) {
         long startTime = Stopwatch.now();

         updateGame();

         int timeUsed = (int)(Stopwatch.now() - startTime);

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

   public static void handleLeftKey() {
      pressKey(0);
   }

   public static void handleFireKey() {
      releaseKey(0);
   }

   public static void handleBackKey() {
      releaseKey(0);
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

      finishFrame();
   }

   public static boolean handleCommand(int id) {
      // While paused every command is consumed; only -6 resumes.
      if (isPaused()) {
         if (id == -6) {
            resumeGame();
         }
         return true;
      }

      if (id == -6) {
         // Action 5 is tried only when action 0 declines the command.
         return performAction(0) || performAction(5);
      }

      if (id == -7) {
         return performAction(1) || performAction(3);
      }

      if (id == 0) {
         return performAction(3);
      }

      return false;
   }

   public static String getCurrentLanguage() {
      return currentLanguage;
   }

   public static int getLanguageIndex() {
      return languageIndex;
   }

   public static int getLanguageCount() {
      return languageCount;
   }

   public static void paintMenu() {
      Graphics g = screenGraphics;

      int screenWidth  = ScreenInfo.screenWidth;
      int screenHeight = ScreenInfo.screenHeight;

      setClipRect(g, 0, 0, screenWidth, screenHeight);

      g.setColor(0x00FFFFFF);
      g.fillRect(0, 0, screenWidth, screenHeight);

      Font font = getDefaultFont();
      int lineHeight = font.getHeight() + 2;
      int listHeight;

      // Swapped soft keys put labels at the top and the bottom, so two text lines are reserved
      // instead of one.
      if (SoftKeyLayout.swapped) {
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

      if (SoftKeyLayout.swapped) {
         // Moves the list below the top soft-key label.
         y += itemHeight;
      }

      for (int i = 0; i < languageCount; i++) {
         String s = getLanguageName(i);

         int stringY = y + 1;
         int stringX = screenWidth >> 1;

         if (languageIndex == i) {
            // Selected entry gets a dark outline under the highlight colour.
            g.setColor(0x00444444);
            g.drawString(s, stringX, stringY + 1, Graphics.TOP | Graphics.HCENTER);
            g.drawString(s, stringX, stringY - 1, Graphics.TOP | Graphics.HCENTER);
            g.drawString(s, stringX + 1, stringY, Graphics.TOP | Graphics.HCENTER);
            g.drawString(s, stringX - 1, stringY, Graphics.TOP | Graphics.HCENTER);
            g.setColor(0x00990099);
            g.drawString(s, stringX, stringY, Graphics.TOP | Graphics.HCENTER);
         } else {
            g.setColor(0x00444444);
            g.drawString(s, stringX, stringY, Graphics.TOP | Graphics.HCENTER);
         }

         y += itemHeight;
      }

      if (!isPaused()) {
         g.setColor(0x00444444);

         // Screens narrower than 120 px have no room for the labels, so only an arrow is drawn.
         if (ScreenInfo.screenWidth < 120) {
            g.drawChar('>', 2, ScreenInfo.screenHeight - 2, Graphics.LEFT | Graphics.BOTTOM);
            return;
         }

         String s1 = getSelectLabel();
         String s2 = getExitLabel();

         if (SoftKeyLayout.swapped) {
            g.drawString(s2, ScreenInfo.screenWidth - 2, 2, Graphics.TOP | Graphics.RIGHT);
            g.drawString(s1, ScreenInfo.screenWidth - 2, ScreenInfo.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
            return;
         }

         g.drawString(s1, 2, ScreenInfo.screenHeight - 2, Graphics.LEFT | Graphics.BOTTOM);
         g.drawString(s2, ScreenInfo.screenWidth - 2, ScreenInfo.screenHeight - 2, Graphics.RIGHT | Graphics.BOTTOM);
      }
   }

   public static void switchToCurrentLanguage() {
      switchLanguage(languageIndex);
   }

   public static void switchLanguage(int language) {
      // On the first call no strings are loaded yet, so only the choice is stored.
      boolean GET_STRINGS_WITHOUT_RESET = currentLanguage == null;

      setLanguageIndex(language);
      // The choice is saved before any reload.
      saveRecordStore("playla");

      if (!GET_STRINGS_WITHOUT_RESET) {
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
      return currentLanguage == null ? split("Resume,Weiter,Seguir,Retour,Riprendi", 0, ',') : split("Resume,Weiter,Seguir,Retour,Riprendi", indexOfLanguage("en,de,es,fr,it", currentLanguage), ',');
   }

   public static String getPausedLabel() {
      return currentLanguage == null ? split("Paused,Pausiert,En pausa,Pause,In pausa", 0, ',') : split("Paused,Pausiert,En pausa,Pause,In pausa", indexOfLanguage("en,de,es,fr,it", currentLanguage), ',');
   }

   public static String getExitLabel() {
      return split("Exit,Been.,Salir,Quit.,Esci", indexOfLanguage("en,de,es,fr,it", currentLanguage), ',');
   }

   public static String getSelectLabel() {
      return split("Select,W\u00e4hlen,Selec.,S\u00e9lect.,Selez.", indexOfLanguage("en,de,es,fr,it", currentLanguage), ',');
   }

   private static String getLanguageName(int index) {
      // Maps the language code at this menu position to its native name.
      String s = split(languageOptions, index, ',');

      return split("English,Deutsch,Espa\u00f1ol,Fran\u00e7ais,Italiano", indexOfLanguage("en,de,es,fr,it", s), ',');
   }

   public static String[] getLanguageNames() {
      String[] strings = new String[languageCount];

      for (int i = 0; i < languageCount; i++) {
         strings[i] = getLanguageName(i);
      }

      return strings;
   }

   public static void cycleLanguage() {
      int direction = dirFromFlags(getKeyFlags());

      if (direction != 0) {
         setLanguageIndex(languageIndex + direction);
         // Timers are reset so key repeat starts over after each step.
         keyRepeatTimer = 0L;
         keyHoldTimer = 0L;
         keyTimer = 0L;
         // The change is stored together with the next save.
         setDirty(true);
      }
   }

   private static void loadLanguageOptions() {
      String optionsString = ((MIDlet)instance).getAppProperty("Multi-Language-Options");

      // Without the property, all five supported languages are offered.
      if (optionsString == null) {
         languageOptions = "en,de,es,fr,it";
         return;
      }

      optionsString = optionsString.trim();

      int langCount = countCommas(optionsString);
      StringBuffer sb = new StringBuffer();

      // Keep only the listed languages that the game supports.
      for (int i = 0; i < langCount; i++) {
         String language = split(optionsString, i, ',');

         if (indexOfLanguage("en,de,es,fr,it", language) != -1) {
            if (sb.length() != 0) {
               sb.append(",");
            }

            sb.append(language);
         }
      }

      languageOptions = sb.toString();
   }

   private static int indexOfLanguage(String list, String language) {
      int count = countCommas(list);

      for (int i = 0; i < count; i++) {
         if (split(list, i, ',').equals(language)) {
            return i;
         }
      }

      return -1;
   }

   /**
    * Counts entries, not commas: "en,de,es" gives 3, and a list with no comma gives 1.
    */
   private static int countCommas(String language) {
      int count = 0;
      int index = -1;

      do {
         index = language.indexOf(",", index + 1);

         if (index != 0) {
            count++;
         }
      } while (index != -1);

      return count;
   }

   // Returns true when no stored language was found and the choice is still open.
   public static boolean setDefaultLanguage() {
      loadLanguageOptions();

      languageCount = countCommas(languageOptions);
      languageIndex = -1;

      // A single language needs no selection and is not read back from storage.
      if (languageCount == 1) {
         setLanguageIndex(0);
         return false;
      }

      loadRecordStore("playla");

      // A stored index is used only when it fits the current option list.
      if (languageIndex >= 0 && languageIndex < languageCount) {
         setLanguageIndex(languageIndex);
         return false;
      }

      restoreLanguageFromLocale();

      if (languageIndex == -1) {
         // Falls back to the first option when the locale matches none.
         setLanguageIndex(0);
      }

      // True tells the caller that the selection menu is still needed.
      return true;
   }

   private static void restoreLanguageFromLocale() {
      String s = getLocaleLanguage();

      if (s != null) {
         for (int i = 0; i < languageCount; i++) {
            if (split(languageOptions, i, ',').equals(s)) {
               setLanguageIndex(i);
               return;
            }
         }
      }

      languageIndex = -1;
   }

   private static String getLocaleLanguage() {
      String s = null;

      try {
         s = System.getProperty("microedition.locale");
      } catch (Exception ignored) {
      }

      if (s != null && !s.equals("")) {
         int i = s.indexOf('-');

         if (i == -1) {
            i = s.indexOf('_');
         }

         if (i != -1) {
            s = s.substring(0, i);
         }

         if (!s.equals("") && "en,de,es,fr,it".indexOf(s) != -1) {
            if (s.equals("ml")) {
               s = "en";
            }

            return s;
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

      languageIndex = index;
      currentLanguage = split(languageOptions, languageIndex, ',');
   }

   public static void resetLanguageIndex() {
      languageIndex = -1;
   }

   public static int loadLanguageIndex(byte[] data, int i) {
      // Read as a signed byte; range is checked by setDefaultLanguage, not here.
      languageIndex = data[i++];
      return i;
   }

   public static int saveLanguageIndex(byte[] data, int i) {
      data[i++] = (byte)languageIndex;
      return i;
   }

   /**
    * Only one clip is stored, so save and restore calls cannot nest.
    */
   public static final void saveClip(Graphics g) {
      savedClipX = g.getClipX();
      savedClipY = g.getClipY();
      savedClipWidth = g.getClipWidth();
      savedClipHeight = g.getClipHeight();
   }

   public static final void restoreClip(Graphics g) {
      setClipRect(g, savedClipX, savedClipY, savedClipWidth, savedClipHeight);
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
   public static void drawCornerMarkers(Graphics g, int x, int y, int xOffset, int yOffset, boolean bounds, boolean drawCorners, int corner, boolean extended) {
      if (bounds) {
         int tempY1 = y - yOffset;
         int tempY2 = y + yOffset;
         int left = x - xOffset;
         int right = (x + xOffset) + roundRectExtraWidth;

         // Rows outside the span arrays are dropped.
         if (tempY1 >= 0 && tempY1 < spanLeft.length) {
            if (spanLeft[tempY1] > left) spanLeft[tempY1] = left;
            if (spanRight[tempY1] < right) spanRight[tempY1] = right;
         }

         if (tempY2 >= 0 && tempY2 < spanLeft.length) {
            if (spanLeft[tempY2] > left) spanLeft[tempY2] = left;
            if (spanRight[tempY2] < right) spanRight[tempY2] = right;
         }

         return;
      }

      if (!drawCorners) {
         drawPoint(g, x - xOffset, y - yOffset);
         drawPoint(g, x - xOffset, (y + yOffset) + roundRectExtraHeight);
         drawPoint(g, (x + xOffset) + roundRectExtraWidth, y - yOffset);
         drawPoint(g, (x + xOffset) + roundRectExtraWidth, (y + yOffset) + roundRectExtraHeight);
         return;
      }

      // Corner 2 tests the lower pair against the inner spans, 1 the upper pair, 0 all four.
      switch (corner) {
         case 2: {
            drawPixelIfInSpan(g, x - xOffset, (y + yOffset) + roundRectExtraHeight, extended);
            drawPixelIfInSpan(g, (x + xOffset) + roundRectExtraWidth, (y + yOffset) + roundRectExtraHeight, extended);

            if (extended) {
               drawPoint(g, x - xOffset, y - yOffset);
               drawPoint(g, (x + xOffset) + roundRectExtraWidth, y - yOffset);
            }
         }
         break;

         case 1: {
            drawPixelIfInSpan(g, x - xOffset, y - yOffset, extended);
            drawPixelIfInSpan(g, (x + xOffset) + roundRectExtraWidth, y - yOffset, extended);

            if (extended) {
               drawPoint(g, x - xOffset, (y + yOffset) + roundRectExtraHeight);
               drawPoint(g, (x + xOffset) + roundRectExtraWidth, (y + yOffset) + roundRectExtraHeight);
            }
         }
         break;

         case 0: {
            drawPixelIfInSpan(g, x - xOffset, y - yOffset, extended);
            drawPixelIfInSpan(g, x - xOffset, (y + yOffset) + roundRectExtraHeight, extended);
            drawPixelIfInSpan(g, (x + xOffset) + roundRectExtraWidth, y - yOffset, extended);
            drawPixelIfInSpan(g, (x + xOffset) + roundRectExtraWidth, (y + yOffset) + roundRectExtraHeight, extended);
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
         if (spanLeft == null) {
            int screenWidth  = ScreenInfo.screenWidth;
            int screenHeight = ScreenInfo.screenHeight;

            // Allocated once and sized to the longer screen side; rows past that are never
            // recorded.
            spanLeft = new int[screenWidth > screenHeight ? screenWidth : screenHeight];
            spanRight = new int[spanLeft.length];
         }

         int lastRow = y + height;

         if (lastRow >= spanLeft.length - 1) {
            lastRow = spanLeft.length - 1;
         }

         int firstRow = y;

         if (0 > firstRow) {
            firstRow = 0;
         }

         for (int row = firstRow; row <= lastRow; row++) {
            // Starting each row empty means the first point sets both ends, and untouched rows
            // keep left above right and are skipped.
            spanLeft[row] = Integer.MAX_VALUE;
            spanRight[row] = Integer.MIN_VALUE;
         }
      }

      int xRadiusSq  = (width >> 1) * (width >> 1);
      int yRadiusSq  = (height >> 1) * (height >> 1);

      int xOffset    = 0;
      int yOffset    = height >> 1;
      // Integer midpoint error terms; yOffset walks from half the height down to 0, and every step
      // mirrors into four points.
      int decision   = xRadiusSq * (1 - height) + (yRadiusSq << 1);
      int decision2  = yRadiusSq - (xRadiusSq << 1) * (height - 1);
      int x1 = x + (width >> 1);
      int y1 = y + (height >> 1);

      drawCornerMarkers(g, x1, y1, 0, yOffset, useExtendedClip, false, 0, false);

      do {
         if (decision < 0) {
            decision  += (yRadiusSq << 1) * ((xOffset << 1) + 3);
            decision2 += (yRadiusSq << 2) * (xOffset + 1);
            xOffset++;
         } else if (decision2 < 0) {
            decision  += (yRadiusSq << 1) * ((xOffset << 1) + 3) - (xRadiusSq << 2) * (yOffset - 1);
            decision2 += (yRadiusSq << 2) * (xOffset + 1) - (xRadiusSq << 1) * ((yOffset << 1) - 3);
            xOffset++;
            yOffset--;
         } else {
            decision  -= (xRadiusSq << 2) * (yOffset - 1);
            decision2 -= (xRadiusSq << 1) * ((yOffset << 1) - 3);
            yOffset--;
         }

         drawCornerMarkers(g, x1, y1, xOffset, yOffset, useExtendedClip, false, 0, false);
      } while (yOffset > 0);

      if (useExtendedClip) {
         int lastRow = y + height;
         if (lastRow >= spanLeft.length - 1) {
            lastRow = spanLeft.length - 1;
         }

         int firstRow = y;
         if (0 > firstRow) {
            firstRow = 0;
         }

         for (int row = firstRow; row <= lastRow; row++) {
            if (spanLeft[row] <= spanRight[row]) {
               // Rows below the centre are pushed down by roundRectExtraHeight, leaving room for
               // the body between the caps.
               drawHLine(g, spanLeft[row], row <= y + (height >> 1) ? row : row + roundRectExtraHeight, spanRight[row]);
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

   public static final void fillRoundRect(Graphics g, int x, int y, int width, int height, int arcRadius1, int arcRadius2) {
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

      int arcWidth = width < arcRadius1 ? width : arcRadius1;
      int arcHeight = height < arcRadius2 ? height : arcRadius2;

      // The odd bit restores the pixel lost by halving an odd arc; width 40 with arc 10 puts the
      // right half 30 px further right.
      roundRectExtraWidth = width - arcWidth + (arcWidth & 1);
      roundRectExtraHeight = height - arcHeight + (arcHeight & 1);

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
      // t is the share of color2 in 256ths; weights 1 and 3 give t = 192, three quarters color2.
      // The weights must not sum to zero.
      return interpolateRgb(color1, color2, (weight2 << 8) / (weight1 + weight2));
   }

   public static final int interpolateRgb(int color1, int color2, int t) {
      // Red and blue are blended together in one int and green separately; alpha is dropped.
      return (color1 & 0xFF00FF) + (((color2 & 0xFF00FF) - (color1 & 0xFF00FF)) * t >> 8) & 0xFF00FF | (color1 & 0xFF00) + (((color2 & 0xFF00) - (color1 & 0xFF00)) * t >> 8) & 0xFF00;
   }

   public static final TextScroller getCurrentHandler() {
      // Packed value: the low byte is the type (1 means a scroller), the next byte the scroller
      // slot, the third byte the text id.
      int key = getDataValue(0, screenId, 2);
      int type = key & 255;

      if (type != 1) return null;
      return textScrollers[key >> 8 & 255];
   }

   public static final void applyCurrentHandler() {
      TextScroller handler = getCurrentHandler();
      activateScroller(handler);

      int key = getDataValue(0, screenId, 2) >> 16 & 255;

      // Text id 0 takes the dynamic text; other ids index strings from 90 upward.
      if (key == 0) {
         handler.setText(instance.getDynamicText());
      } else {
         key += 90;
         handler.setText(key < 0 ? null : strings[key]);
      }
   }

   public static final void registerHandler(TextScroller handler, int index, long width, int attr, int height, int wrapMode) {
      handler.init(width, attr, height, wrapMode);
      textScrollers[index] = handler;
   }

   public static final void drawText(Graphics g, int x, int y, int w, int h, String text, int color, int font, int anchor) {
      drawTextWrapped(g, x, y, w, h, text, color, font, anchor, true);
   }

   public static final void drawTextWrapped(Graphics g, int x, int y, int w, int h, String text, int color, int font, int anchor, boolean autoDetectSpecial) {
      boolean hasSpecial = false;

      if (autoDetectSpecial) {
         hasSpecial = hasSpecialChars(text);
      }

      // Fills lineLengths, which the loop below reads; an entry of -1 ends the text.
      int linesHeight = layoutTextLines(w, h, text, color, font);
      int charIndex = 0;
      int style = -1;

      for (int i = 0; i < 20; i++) {
         short charLength = lineLengths[i];

         if (charLength < 0) return;

         style = resolveTextStyle(style, text, charIndex, color, font);
         int fontHeight = getTextHeight(style) + 0;

         if (i == 0) {
            // The vertical offset is set once from the first line's font height.
            if ((anchor & Graphics.VCENTER) != 0) {
               y = y + (h >> 1) - (linesHeight >> 1) + (fontHeight >> 1);
            } else if ((anchor & Graphics.BOTTOM) != 0) {
               y = h - linesHeight + fontHeight;
            }
         }

         drawTextLine(g, style, text, charIndex, charLength, -1, x, y, anchor, hasSpecial, w);

         y += fontHeight;
         charIndex += charLength;
      }
   }

   // Splits the text into at most 20 lines; returns their total height, or maxHeight + 1 when they do not fit.
   public static final int layoutTextLines(int maxWidth, int maxHeight, String text, int color, int font) {
      int totalHeight = 0;
      int charIndex = 0;
      int lineIndex = 0;
      int style = -1;
      int textLength = text.length();

      // Stops at 20 lines, at the end of the text, or once maxHeight is reached, so the total can
      // pass maxHeight by one line.
      while (lineIndex < 20 && charIndex < textLength && totalHeight < maxHeight) {
         style = resolveTextStyle(style, text, charIndex, color, font);

         int fontHeight = getTextHeight(style) + 0;
         lineLengths[lineIndex] = (short)measureLineLength(style, maxWidth, text, charIndex);
         totalHeight += fontHeight;
         charIndex += lineLengths[lineIndex];
         lineIndex++;
      }

      if (lineIndex >= 20) {
         // Twenty lines count as not fitting, even if the text ended exactly there; no -1
         // terminator is written in that case.
         return maxHeight + 1;
      }

      for (; lineIndex < 20; lineIndex++) {
         lineLengths[lineIndex] = -1;
      }

      return totalHeight;
   }

}
