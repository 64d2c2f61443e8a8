/*
 * Scrolls wrapped text inside a packed rectangle in one of three modes: mode 1 moves it by pixels
 * (automatically when focused, by keys otherwise), mode 2 reveals it character by character, and
 * any other mode steps whole lines on key repeat. The text and all scroll state are static, so
 * every instance shares them, while each instance keeps its own box size, font ids and flags. The
 * expected order is init, then setText, then update once per tick followed by paint. layout fills
 * a 128-entry line-length cache on demand, counts the lines that fit in the box and keeps
 * textBelow current, calling syncDialog whenever that flag changes.
 */
import javax.microedition.lcdui.Graphics;

public final class TextScroller {
   /**
    * Chooses what update does: 1 scrolls by pixels, 2 reveals characters, and any other value
    * steps by lines.
    */
   private int mode;
   /**
    * Width field of bounds (bits 16-31), passed to measureLineLength when a line is measured.
    */
   private int anchor;
   private int boxHeight;
   private int bodyFontId;
   /**
    * Holds the headerFont argument of init, not a pixel height; it is passed to selectLineFont as
    * the second font id.
    */
   private int fontHeight;
   private int dialogEntryId;
   public long bounds;
   public boolean focused = false;
   public boolean textCentered = false;
   public boolean wrapAround = false;
   public boolean reverse = false;
   private static String text;
   private static int textLength;
   public static int topIndex;
   public static int lineCount;
   private static int topOffset;
   /**
    * Character count of each wrapped line, indexed from the start of the text; -1 marks a line not
    * yet measured.
    */
   private static short[] lineLengths = new short[128];
   private static int lastTime;
   /**
    * Vertical shift of the top line; -1 is the resting value, and it goes further negative as mode
    * 1 pulls the top line upward.
    */
   private static int pixelOffset;
   /**
    * Blank gap above the text that must be used up before pixelOffset moves.
    */
   private static int leadInPixels;
   private static int padding;
   /**
    * Number of characters shown so far on line lineIndex in mode 2.
    */
   private static int partialProgress;
   private static int lineIndex;
   private static int charPosition;
   /**
    * Y position, inside the box, of the line currently being revealed.
    */
   private static int partialOffset;
   private static boolean textBelow;
   private static boolean hasSoftHyphens;

   public TextScroller(int mode) {
      this.mode = mode;
   }

   public final void setFocused(boolean focused) {
      // Restarting lastTime here keeps scrollPixels from treating the whole unfocused period as
      // elapsed scrolling time.
      this.focused = focused;
      lastTime = AppTHQplay.clock.elapsedMs;
   }

   public final void paint(Graphics graphics) {
      this.paintAt(graphics, 0, 0);
   }

   private void paintAt(Graphics graphics, int x, int y) {
      // bounds packs x, y, width and height as 16-bit fields, from high to low
      long packed = this.bounds;
      int height = (int)packed & '\uffff';
      int width = (int)(packed >> 16) & '\uffff';
      // The box position is shifted by the current global offsets before the new draw state is
      // pushed.
      int top = ((int)(packed >> 32) & '\uffff') - AppTHQplay.offsetY;
      int left = ((int)(packed >> 48) & '\uffff') - AppTHQplay.offsetX;
      AppTHQplay.pushDrawState(left + x, top + y, width, height, left, top);
      int textAnchor = this.textCentered ? Graphics.TOP | Graphics.HCENTER : Graphics.TOP | Graphics.LEFT;
      // While mode 2 is still revealing, lines topIndex to lineIndex-1 are drawn only on a full
      // redraw; the current line is drawn on every call, showing partialProgress characters.
      if (this.mode == 2 && !this.isAtEnd()) {
         if(AppTHQplay.isRedrawPending()) {
            AppTHQplay.drawWrappedLines(graphics, 0, 0, text, topOffset, lineLengths, -1, topIndex, lineIndex - topIndex, this.fontHeight, this.bodyFontId, textAnchor, hasSoftHyphens);
         }

         AppTHQplay.drawWrappedLines(graphics, 0, partialOffset, text, charPosition, lineLengths, partialProgress, lineIndex, 1, this.fontHeight, this.bodyFontId, textAnchor, hasSoftHyphens);
      } else {
         // In every other case all visible lines are drawn in full (-1), moved down by the pixel
         // scroll and the lead-in; the +1 matches the +1 that layout starts its y from.
         AppTHQplay.drawWrappedLines(graphics, 0, pixelOffset + leadInPixels + 1, text, topOffset, lineLengths, -1, topIndex, lineCount, this.fontHeight, this.bodyFontId, textAnchor, hasSoftHyphens);
      }

      // restore the clip and origin saved by pushDrawState
      AppTHQplay.stackTop -= 2;
      // After two entries are dropped, four values are popped and the clip size is read from the
      // next two entries without popping them.
      int shiftY = AppTHQplay.stack[--AppTHQplay.stackTop];
      int shiftX = AppTHQplay.stack[--AppTHQplay.stackTop];
      int translateY = AppTHQplay.stack[--AppTHQplay.stackTop];
      int translateX = AppTHQplay.stack[--AppTHQplay.stackTop];
      int clipHeight = AppTHQplay.screenHeight = AppTHQplay.stack[AppTHQplay.stackTop - 1];
      int clipWidth = AppTHQplay.screenWidth = AppTHQplay.stack[AppTHQplay.stackTop - 2];
      AppTHQplay.graphics.translate(-translateX, -translateY);
      AppTHQplay.setClipRect(AppTHQplay.graphics, 0, 0, clipWidth, clipHeight);
      AppTHQplay.offsetX -= shiftX;
      AppTHQplay.offsetY -= shiftY;
   }

   /**
    * In mode 2 mid-reveal, skips to the last visible line fully shown; otherwise clears any
    * lead-in first, or else turns the page by lineCount lines and lays out again.
    */
   public final void advance() {
      if (!this.isAtEnd()) {
         for(int line = lineIndex; line < topIndex + lineCount - 1; ++line) {
            charPosition += lineLengths[line];
         }

         lineIndex = topIndex + lineCount - 1;
         partialProgress = lineLengths[lineIndex];
      } else {
         if(leadInPixels > 0) {
            leadInPixels = 0;
         } else {
            topIndex += lineCount;
            if(this.mode == 2) {
               partialProgress = 0;

               for(int line = lineIndex; line < topIndex; ++line) {
                  charPosition += lineLengths[line];
               }

               lineIndex = topIndex;
               partialOffset = 0;
            }

            // Mode 1 moves back one line, so the partly shown bottom line reappears at the top of
            // the new page.
            if(this.mode == 1) {
               pixelOffset = -1;
               --topIndex;
            }
         }

         this.layout();
      }

      // Restarting the timer keeps the next timed step from counting time spent before the jump.
      lastTime = AppTHQplay.clock.elapsedMs;
      AppTHQplay.requestRedraw(true);
   }

   /**
    * Only mode 2 can report false, namely until the last visible line is fully revealed; all other
    * modes always count as at the end.
    */
   public final boolean isAtEnd() {
      boolean atEnd = true;
      if(this.mode == 2) {
         boolean lastLine;
         if(lineIndex == topIndex + lineCount - 1) {
            lastLine = true;
         } else {
            lastLine = false;
         }

         boolean lineFinished;
         if(partialProgress >= lineLengths[lineIndex]) {
            lineFinished = true;
         } else {
            lineFinished = false;
         }

         atEnd = lastLine && lineFinished;
      }

      return atEnd;
   }

   public static boolean hasTextBelow() {
      return textBelow;
   }

   public static boolean canScrollUp() {
      boolean canScroll = true;
      // Scrolling up is possible while an earlier line exists or the top line has moved above its
      // resting -1.
      if(topIndex <= 0 && pixelOffset >= -1) {
         canScroll = false;
      }

      return canScroll;
   }

   public final int getDialogEntryId() {
      // Gives -128 when focused, or when nothing lies below and the reveal is complete; otherwise
      // gives the stored entry id.
      return !hasTextBelow() && this.isAtEnd() || this.focused?-128:this.dialogEntryId;
   }

   public final void init(long bounds, int bodyFont, int headerFont, int dialogEntryId) {
      this.bounds = bounds;
      // The low 16 bits of bounds are the height and the next 16 are the width.
      this.anchor = (int)(bounds >> 16) & '\uffff';
      this.boxHeight = (int)bounds & '\uffff';
      this.bodyFontId = bodyFont;
      this.fontHeight = headerFont;
      topIndex = 0;
      topOffset = 0;
      // textBelow is set directly here, so syncDialog is not called.
      textBelow = true;
      this.dialogEntryId = dialogEntryId;
      resetLineLengths();
   }

   public final void setText(String newText) {
      text = newText;
      textLength = newText.length();

      char last;
      // Trailing '|' and space characters are left out of textLength (for "Hi| " it becomes 2), so
      // layout stops before them.
      for(int pos = newText.length() - 1; pos >= 0 && ((last = newText.charAt(pos)) == 124 || last == 32); --pos) {
         --textLength;
      }

      hasSoftHyphens = AppTHQplay.containsSoftHyphen(newText);
      resetLineLengths();
      this.reset();
      this.layout();
   }

   public static void clearText() {
      text = null;
      textLength = 0;
   }

   public final void update() {
      switch(this.mode) {
      case 1:
         this.scrollPixels();
         break;
      case 2:
         this.scrollChars();
         break;
      default:
         this.handleLineKeys();
      }

   }

   /**
    * Example: boxHeight 40, line height 12, pixelOffset -1: y runs 12, 24, 36 and three lines
    * count; the fourth gives 48 and fails. Mode 1 still counts that partial line but does not
    * advance pos past it.
    */
   private void layout() {
      int y = pixelOffset + 1;
      lineCount = 0;
      computeTopOffset();
      int pos = topOffset;
      int format = -1;

      // The 128 limit matches the size of lineLengths.
      while(pos < textLength && y < this.boxHeight && topIndex + lineCount < 128) {
         // Each line's font choice is derived from the previous one, starting from -1.
         format = AppTHQplay.selectLineFont(format, text, pos, this.fontHeight, this.bodyFontId);
         if(lineLengths[topIndex + lineCount] < 0) {
            lineLengths[topIndex + lineCount] = (short)AppTHQplay.measureLineLength(format, this.anchor, text, pos);
         }

         y = y + AppTHQplay.fontHeight(format) + 0;
         if(this.mode == 1 ? y < this.boxHeight : y <= this.boxHeight) {
            pos += lineLengths[topIndex + lineCount];
            if(this.mode != 1) {
               ++lineCount;
            }
         }

         if(this.mode == 1) {
            ++lineCount;
         }

         // in reverse mode stop at a line holding a 'p' marker
         int lineStart = pos - lineLengths[topIndex + lineCount - 1];
         int marker;
         if((marker = AppTHQplay.findTag(text, 'p', lineStart, pos)) >= lineStart && marker < pos && this.reverse) {
            break;
         }
      }

      // textBelow means more text is left below the box. It is set only while the cache still has room,
      // so text past 128 lines is never reached.
      if(pos < textLength && topIndex + lineCount < 128) {
         setTextBelow(true);
         return;
      }

      // With wrapAround, mode 1 keeps textBelow true until the top passes the end, so auto-scroll
      // carries the text fully out of the box.
      if(this.mode == 1 && this.wrapAround && topOffset < textLength) {
         setTextBelow(true);
         return;
      }

      setTextBelow(false);
   }

   /**
    * Sums the cached lengths of the lines above topIndex; those entries must already be measured,
    * or a -1 would be added in.
    */
   private static void computeTopOffset() {
      topOffset = 0;

      for(int line = 0; line < topIndex; ++line) {
         topOffset += lineLengths[line];
      }

   }

   private void handleLineKeys() {
      int time;
      // A negative result skips the tick; otherwise the result becomes lastTime once the view
      // moves.
      if((time = AppTHQplay.pollKeyRepeat(lastTime, 800)) < 0) {
         return;
      }

      int action = AppTHQplay.pressedDirection();
      int previousTop = topIndex;
      // Direction 1 is up and 4 is down; in reverse mode up goes back through retreatLine and down
      // advances a whole page.
      if(action == 1) {
         if(this.reverse) {
            this.retreatLine();
         } else {
            --topIndex;
         }
      } else if(action == 4) {
         if(this.reverse) {
            topIndex += lineCount;
         } else {
            ++topIndex;
         }
      }

      // topIndex is clamped at 0, and a downward move with nothing below is undone.
      if(topIndex < 0) {
         topIndex = 0;
      } else if(topIndex > previousTop && !hasTextBelow()) {
         topIndex = previousTop;
      }

      if(topIndex != previousTop) {
         this.layout();
         AppTHQplay.requestRedraw(true);
         lastTime = time;
      }
   }

   /**
    * Walks back one cached line at a time from topOffset while the summed heights still fit the
    * box, stopping before a second line holding a 'p' tag.
    */
   private void retreatLine() {
      int pos = topOffset;
      int height = 0 + AppTHQplay.fontHeight(AppTHQplay.selectLineFont(-1, text, pos, this.fontHeight, this.bodyFontId)) + 0;
      boolean markerSeen = false;

      while(height <= this.boxHeight && topIndex > 0) {
         int lineStart = pos - lineLengths[topIndex - 1];
         int marker;
         if((marker = AppTHQplay.findTag(text, 'p', lineStart, pos)) >= lineStart && marker < pos) {
            if(markerSeen) {
               return;
            }

            markerSeen = true;
         }

         --topIndex;
         pos = lineStart;
         height = height + AppTHQplay.fontHeight(AppTHQplay.selectLineFont(-1, text, pos, this.fontHeight, this.bodyFontId)) + 0;
      }

   }

   private void scrollPixels() {
      if(this.focused) {
         int now = AppTHQplay.clock.elapsedMs;
         if(hasTextBelow()) {
            // Scrolls one pixel per elapsed frame and at least one; for example 120 ms with
            // frameRate 50 gives 2.
            int frames = (now - lastTime) / AppTHQplay.frameRate;
            int step = frames > 1 ? frames : 1;

            lastTime = now;
            if(leadInPixels > 0) {
               leadInPixels = Math.max(0, leadInPixels - step);
            } else {
               pixelOffset -= step;
               int format = AppTHQplay.selectLineFont(-1, text, topOffset, this.fontHeight, this.bodyFontId);
               int lineHeight;
               // Once the top line is fully above the box, the view moves to the next line: height
               // 12, offset -13 gives topIndex+1 and offset -1.
               if((lineHeight = AppTHQplay.fontHeight(format) + 0) + pixelOffset < 0) {
                  ++topIndex;
                  pixelOffset = lineHeight + pixelOffset;
               }
            }

            this.layout();
            AppTHQplay.requestRedraw(true);
         }
      } else {
         // Without focus, keys move the text 2 pixels per tick, and a lead-in is adjusted before
         // pixelOffset.
         int action = AppTHQplay.pressedDirection();
         int previousPixel = pixelOffset;
         int previousSub = leadInPixels;
         int lineHeight = AppTHQplay.fontHeight(AppTHQplay.selectLineFont(-1, text, topOffset, this.fontHeight, this.bodyFontId)) + 0;
         if(leadInPixels > 0) {
            if(action == 1 && canScrollUp()) {
               leadInPixels += 2;
            } else if(action == 4 && hasTextBelow()) {
               leadInPixels = Math.max(0, leadInPixels - 2);
            }
         } else if(action == 1 && canScrollUp()) {
            pixelOffset += 2;
         } else if(action == 4 && hasTextBelow()) {
            pixelOffset -= 2;
         }

         if(pixelOffset != previousPixel) {
            if(pixelOffset < previousPixel) {
               if(hasTextBelow()) {
                  if(lineHeight + pixelOffset < 0) {
                     ++topIndex;
                     pixelOffset = lineHeight + pixelOffset;
                  }
               } else {
                  pixelOffset = previousPixel;
               }
            } else if(pixelOffset >= 0) {
               if(topIndex > 0) {
                  --topIndex;
                  computeTopOffset();
                  pixelOffset = -AppTHQplay.fontHeight(AppTHQplay.selectLineFont(-1, text, topOffset, this.fontHeight, this.bodyFontId)) - 0 + pixelOffset;
               } else {
                  pixelOffset = -1;
               }
            }
         }

         if(pixelOffset != previousPixel || leadInPixels != previousSub) {
            this.layout();
            AppTHQplay.requestRedraw(true);
         }

      }
   }

   /**
    * Reveals one character per 30 ms of elapsed time, capped at the line length.
    */
   private void scrollChars() {
      if(!this.isAtEnd()) {
         boolean lineFinished;
         if(partialProgress >= lineLengths[lineIndex]) {
            lineFinished = true;
         } else {
            lineFinished = false;
         }

         if(lineFinished) {
            partialProgress = 0;
            // The height is taken at charPosition before it advances, so it is the height of the
            // line just finished.
            partialOffset = partialOffset + AppTHQplay.fontHeight(AppTHQplay.selectLineFont(-1, text, charPosition, this.fontHeight, this.bodyFontId)) + 0;
            charPosition += lineLengths[lineIndex];
            ++lineIndex;
         } else {
            int now;
            int elapsed = ((now = AppTHQplay.clock.elapsedMs) - lastTime) / 30;
            int progress = partialProgress + elapsed;
            short length = lineLengths[lineIndex];
            partialProgress = progress < length ? progress : length;
            // lastTime moves only when a character was added, so ticks shorter than 30 ms keep
            // adding up instead of being dropped.
            if(elapsed > 0) {
               lastTime = now;
            }
         }

         // Finishing the reveal changes getDialogEntryId, so the dialog is synced and a full
         // redraw is requested.
         if(this.isAtEnd()) {
            AppTHQplay.syncDialog();
            AppTHQplay.requestRedraw(true);
         } else {
            AppTHQplay.requestRedraw(false);
         }

      }
   }

   private static void setTextBelow(boolean value) {
      // syncDialog is called only on an actual change.
      if(value != textBelow) {
         textBelow = value;
         AppTHQplay.syncDialog();
      }

   }

   private static void resetLineLengths() {
      for(int line = 0; line < 128; ++line) {
         lineLengths[line] = -1;
      }

   }

   private void reset() {
      topIndex = 0;
      topOffset = 0;
      setTextBelow(true);
      pixelOffset = -1;
      // wrapAround starts with a gap of boxHeight + padding, so the text enters from below, and
      // focusing starts the automatic scroll.
      if(this.wrapAround) {
         leadInPixels = this.boxHeight + padding;
         this.setFocused(true);
      } else {
         leadInPixels = 0;
      }

      partialProgress = 0;
      lineIndex = 0;
      charPosition = 0;
      partialOffset = 0;
      lastTime = AppTHQplay.clock.elapsedMs;
   }
}
