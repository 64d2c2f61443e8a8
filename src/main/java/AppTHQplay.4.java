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
         long startTime = Stopwatch.now();

         incrementPause();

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
      startThread(0);
   }

   public static void handleFireKey() {
      clearThread(0);
   }

   public static void handleBackKey() {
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
         return consumeSlot(0) || consumeSlot(5);
      }

      if (id == -7) {
         return consumeSlot(1) || consumeSlot(3);
      }

      if (id == 0) {
         return consumeSlot(3);
      }

      return false;
   }

   public static String getCurrentLanguage() {
      return cachedText;
   }

   public static int getLanguageIndex() {
      return cachedTextWidth;
   }

   public static int getLanguageCount() {
      return textWidth;
   }

   public static void paintMenu() {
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
      int fitHeight = listHeight / (textWidth == 0 ? 1 : textWidth);
      // Items use the line height unless the list would not fit; at height 320 with an 18 px line,
      // 5 languages get 18 px each.
      int itemHeight = lineHeight < fitHeight ? lineHeight : fitHeight;

      g.setFont(font);

      // Centres the list; with the values above the list starts at 151 - 45 = 106.
      int y = (listHeight >> 1) - (textWidth * itemHeight >> 1);

      if (RectLayout.swapped) {
         // Moves the list below the top soft-key label.
         y += itemHeight;
      }

      for (int i = 0; i < textWidth; i++) {
         String s = getLanguageName(i);

         int stringY = y + 1;
         int stringX = screenWidth >> 1;

         if (cachedTextWidth == i) {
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
         if (ScreenConfig.screenWidth < 120) {
            g.drawChar('>', 2, ScreenConfig.screenHeight - 2, Graphics.LEFT | Graphics.BOTTOM);
            return;
         }

         String s1 = getSelectLabel();
         String s2 = getExitLabel();

         if (RectLayout.swapped) {
            g.drawString(s2, ScreenConfig.screenWidth - 2, 2, Graphics.TOP | Graphics.RIGHT);
            g.drawString(s1, ScreenConfig.screenWidth - 2, ScreenConfig.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
            return;
         }

         g.drawString(s1, 2, ScreenConfig.screenHeight - 2, Graphics.LEFT | Graphics.BOTTOM);
         g.drawString(s2, ScreenConfig.screenWidth - 2, ScreenConfig.screenHeight - 2, Graphics.RIGHT | Graphics.BOTTOM);
      }
   }

   public static void switchToCurrentLanguage() {
      switchLanguage(cachedTextWidth);
   }

   public static void switchLanguage(int language) {
      // On the first call no strings are loaded yet, so only the choice is stored.
      boolean GET_STRINGS_WITHOUT_RESET = cachedText == null;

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
      return cachedText == null ? splitField("Resume,Weiter,Seguir,Retour,Riprendi", 0, ',') : splitField("Resume,Weiter,Seguir,Retour,Riprendi", indexOfLanguage("en,de,es,fr,it", cachedText), ',');
   }

   public static String getPausedLabel() {
      return cachedText == null ? splitField("Paused,Pausiert,En pausa,Pause,In pausa", 0, ',') : splitField("Paused,Pausiert,En pausa,Pause,In pausa", indexOfLanguage("en,de,es,fr,it", cachedText), ',');
   }

   public static String getExitLabel() {
      return splitField("Exit,Been.,Salir,Quit.,Esci", indexOfLanguage("en,de,es,fr,it", cachedText), ',');
   }

   public static String getSelectLabel() {
      return splitField("Select,W\u00e4hlen,Selec.,S\u00e9lect.,Selez.", indexOfLanguage("en,de,es,fr,it", cachedText), ',');
   }

   private static String getLanguageName(int index) {
      // Maps the language code at this menu position to its native name.
      String s = splitField(currentLabel, index, ',');

      return splitField("English,Deutsch,Espa\u00f1ol,Fran\u00e7ais,Italiano", indexOfLanguage("en,de,es,fr,it", s), ',');
   }

   public static String[] getLanguageNames() {
      String[] strings = new String[textWidth];

      for (int i = 0; i < textWidth; i++) {
         strings[i] = getLanguageName(i);
      }

      return strings;
   }

   public static void cycleLanguage() {
      int direction = horizontalDirection(computeFlags());

      if (direction != 0) {
         setLanguageIndex(cachedTextWidth + direction);
         // Timers are reset so key repeat starts over after each step.
         lastTickTime = 0L;
         frameNano = 0L;
         startTime = 0L;
         // The change is stored together with the next save.
         requestRedraw(true);
      }
   }

   private static void loadLanguageOptions() {
      String optionsString = ((MIDlet)midlet).getAppProperty("Multi-Language-Options");

      // Without the property, all five supported languages are offered.
      if (optionsString == null) {
         currentLabel = "en,de,es,fr,it";
         return;
      }

      optionsString = optionsString.trim();

      int langCount = countCommas(optionsString);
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

      currentLabel = sb.toString();
   }

   private static int indexOfLanguage(String list, String language) {
      int count = countCommas(list);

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

      textWidth = countCommas(currentLabel);
      cachedTextWidth = -1;

      // A single language needs no selection and is not read back from storage.
      if (textWidth == 1) {
         setLanguageIndex(0);
         return false;
      }

      loadRecordStore("playla");

      // A stored index is used only when it fits the current option list.
      if (cachedTextWidth >= 0 && cachedTextWidth < textWidth) {
         setLanguageIndex(cachedTextWidth);
         return false;
      }

      restoreLanguageFromLocale();

      if (cachedTextWidth == -1) {
         // Falls back to the first option when the locale matches none.
         setLanguageIndex(0);
      }

      // True tells the caller that the selection menu is still needed.
      return true;
   }

   private static void restoreLanguageFromLocale() {
      String s = getLocaleLanguage();

      if (s != null) {
         for (int i = 0; i < textWidth; i++) {
            if (splitField(currentLabel, i, ',').equals(s)) {
               setLanguageIndex(i);
               return;
            }
         }
      }

      cachedTextWidth = -1;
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
      // Stepping wraps one place at each end: -1 becomes the last entry and textWidth becomes
      // 0.
      if (index < 0) {
         index = textWidth - 1;
      }

      if (index >= textWidth) {
         index = 0;
      }

      cachedTextWidth = index;
      cachedText = splitField(currentLabel, cachedTextWidth, ',');
   }

   public static void resetLanguageIndex() {
      cachedTextWidth = -1;
   }

   public static int loadLanguageIndex(byte[] data, int i) {
      // Read as a signed byte; range is checked by setDefaultLanguage, not here.
      cachedTextWidth = data[i++];
      return i;
   }

   public static int saveLanguageIndex(byte[] data, int i) {
      data[i++] = (byte)cachedTextWidth;
      return i;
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
   public static void drawCornerMarkers(Graphics g, int x, int y, int xOffset, int yOffset, boolean bounds, boolean drawCorners, int corner, boolean extended) {
      if (bounds) {
         int tempY1 = y - yOffset;
         int tempY2 = y + yOffset;
         int left = x - xOffset;
         int right = (x + xOffset) + menuIndex;

         // Rows outside the span arrays are dropped.
         if (tempY1 >= 0 && tempY1 < menuX.length) {
            if (menuX[tempY1] > left) menuX[tempY1] = left;
            if (menuY[tempY1] < right) menuY[tempY1] = right;
         }

         if (tempY2 >= 0 && tempY2 < menuX.length) {
            if (menuX[tempY2] > left) menuX[tempY2] = left;
            if (menuY[tempY2] < right) menuY[tempY2] = right;
         }

         return;
      }

      if (!drawCorners) {
         drawPoint(g, x - xOffset, y - yOffset);
         drawPoint(g, x - xOffset, (y + yOffset) + menuSize);
         drawPoint(g, (x + xOffset) + menuIndex, y - yOffset);
         drawPoint(g, (x + xOffset) + menuIndex, (y + yOffset) + menuSize);
         return;
      }

      // Corner 2 tests the lower pair against the inner spans, 1 the upper pair, 0 all four.
      switch (corner) {
         case 2: {
            drawPixelIfInSpan(g, x - xOffset, (y + yOffset) + menuSize, extended);
            drawPixelIfInSpan(g, (x + xOffset) + menuIndex, (y + yOffset) + menuSize, extended);

            if (extended) {
               drawPoint(g, x - xOffset, y - yOffset);
               drawPoint(g, (x + xOffset) + menuIndex, y - yOffset);
            }
         }
         break;

         case 1: {
            drawPixelIfInSpan(g, x - xOffset, y - yOffset, extended);
            drawPixelIfInSpan(g, (x + xOffset) + menuIndex, y - yOffset, extended);

            if (extended) {
               drawPoint(g, x - xOffset, (y + yOffset) + menuSize);
               drawPoint(g, (x + xOffset) + menuIndex, (y + yOffset) + menuSize);
            }
         }
         break;

         case 0: {
            drawPixelIfInSpan(g, x - xOffset, y - yOffset, extended);
            drawPixelIfInSpan(g, x - xOffset, (y + yOffset) + menuSize, extended);
            drawPixelIfInSpan(g, (x + xOffset) + menuIndex, y - yOffset, extended);
            drawPixelIfInSpan(g, (x + xOffset) + menuIndex, (y + yOffset) + menuSize, extended);
         }
         break;
      }
   }

   /**
    * With allowAdjacent only points on or outside the inner span are drawn, otherwise only points
    * on or inside it.
    */
   private static void drawPixelIfInSpan(Graphics g, int x, int y, boolean allowAdjacent) {
      if (y < 0 || y >= menuWidth.length) return;

      if (allowAdjacent) {
         if (x <= menuWidth[y] || x >= menuHeight[y]) {
            drawPoint(g, x, y);
         }
      } else if (x >= menuWidth[y] && x <= menuHeight[y]) {
         drawPoint(g, x, y);
      }
   }

   // Midpoint ellipse; with useExtendedClip the outline is collected per row and filled with horizontal lines.
   private static void fillEllipseScanlines(Graphics g, int x, int y, int width, int height, int arc, boolean useExtendedClip) {
      if (0 >= width) return;
      if (0 >= height) return;
      if (arc == 0) return;

      if (useExtendedClip) {
         if (menuX == null) {
            int screenWidth  = ScreenConfig.screenWidth;
            int screenHeight = ScreenConfig.screenHeight;

            // Allocated once and sized to the longer screen side; rows past that are never
            // recorded.
            menuX = new int[screenWidth > screenHeight ? screenWidth : screenHeight];
            menuY = new int[menuX.length];
         }

         int lastRow = y + height;

         if (lastRow >= menuX.length - 1) {
            lastRow = menuX.length - 1;
         }

         int firstRow = y;

         if (0 > firstRow) {
            firstRow = 0;
         }

         for (int row = firstRow; row <= lastRow; row++) {
            // Starting each row empty means the first point sets both ends, and untouched rows
            // keep left above right and are skipped.
            menuX[row] = Integer.MAX_VALUE;
            menuY[row] = Integer.MIN_VALUE;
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
         if (lastRow >= menuX.length - 1) {
            lastRow = menuX.length - 1;
         }

         int firstRow = y;
         if (0 > firstRow) {
            firstRow = 0;
         }

         for (int row = firstRow; row <= lastRow; row++) {
            if (menuX[row] <= menuY[row]) {
               // Rows below the centre are pushed down by menuSize, leaving room for
               // the body between the caps.
               drawHLine(g, menuX[row], row <= y + (height >> 1) ? row : row + menuSize, menuY[row]);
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
      menuIndex = width - arcWidth + (arcWidth & 1);
      menuSize = height - arcHeight + (arcHeight & 1);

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
      int key = getDataValue(0, scrollRange, 2);
      int type = key & 255;

      if (type != 1) return null;
      return blockTypes[key >> 8 & 255];
   }

   public static final void applyCurrentHandler() {
      TextScroller handler = getCurrentHandler();
      setActiveDialog(handler);

      int key = getDataValue(0, scrollRange, 2) >> 16 & 255;

      // Text id 0 takes the dynamic text; other ids index strings from 90 upward.
      if (key == 0) {
         handler.setText(midlet.getScreenText());
      } else {
         key += 90;
         handler.setText(key < 0 ? null : strings[key]);
      }
   }

   public static final void registerHandler(TextScroller handler, int index, long width, int attr, int height, int wrapMode) {
      handler.init(width, attr, height, wrapMode);
      blockTypes[index] = handler;
   }

   public static final void drawText(Graphics g, int x, int y, int w, int h, String text, int color, int font, int anchor) {
      drawTextWrapped(g, x, y, w, h, text, color, font, anchor, true);
   }

   public static final void drawTextWrapped(Graphics g, int x, int y, int w, int h, String text, int color, int font, int anchor, boolean autoDetectSpecial) {
      boolean hasSpecial = false;

      if (autoDetectSpecial) {
         hasSpecial = containsSoftHyphen(text);
      }

      // Fills charWidths, which the loop below reads; an entry of -1 ends the text.
      int linesHeight = layoutTextLines(w, h, text, color, font);
      int charIndex = 0;
      int style = -1;

      for (int i = 0; i < 20; i++) {
         short charLength = charWidths[i];

         if (charLength < 0) return;

         style = selectLineFont(style, text, charIndex, color, font);
         int fontHeight = fontHeight(style) + 0;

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
         style = selectLineFont(style, text, charIndex, color, font);

         int fontHeight = fontHeight(style) + 0;
         charWidths[lineIndex] = (short)measureLineLength(style, maxWidth, text, charIndex);
         totalHeight += fontHeight;
         charIndex += charWidths[lineIndex];
         lineIndex++;
      }

      if (lineIndex >= 20) {
         // Twenty lines count as not fitting, even if the text ended exactly there; no -1
         // terminator is written in that case.
         return maxHeight + 1;
      }

      for (; lineIndex < 20; lineIndex++) {
         charWidths[lineIndex] = -1;
      }

      return totalHeight;
   }

}
