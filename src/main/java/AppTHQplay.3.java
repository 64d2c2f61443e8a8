import java.io.DataInputStream;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Loading helpers call midlet.getClass(), so midlet must be set before they run.
 */
public class AppTHQplay extends MIDlet implements Runnable {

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
        return streamPosition;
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
        } catch (Exception e1) {}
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
            flagCounters[0] = 1;
            flagCounters[1] = 0;
            return false;
        }
        long now = Stopwatch.now();
        // The first call of a cycle only records the start time and counts pending application
        // loads. It always returns false, so at least one more call is needed.
        if (!loadFailed) {
            loadStartTime = now;
            int pending;
            soundsLoaded = (pending = queuePendingFlags()) == 0;
            if (!soundsLoaded) {
                flagCounters[0] = pending;
                flagCounters[1] = 0;
            }
            loadFailed = true;
            return false;
        }
        // The same mask, the same extras and no reload request mean the current load continues;
        // anything else restarts it below.
        if (!loadPending && mask == streamPosition && !differ(extras, resourceOffsets)) {
            if (resourcesOpen && resourcesLoaded && imagesLoaded && soundsLoaded) {
                // Holds the result back until 1000 Clock units have passed since loading began,
                // even if all work is done.
                if (now - loadStartTime < 1000L) {
                    return false;
                }
                // Clearing loadFailed makes the next call begin a new load cycle.
                loadFailed = false;
                return true;
            }
            int timeSlice = frameRate;
            // Performs at least one step. It keeps going only while wait is set, work remains and
            // the slice, measured in Stopwatch.now() units, has not run out.
            while (loadStep() && wait && Stopwatch.now() - now < timeSlice) {}
            return false;
        }
        loadPending = false;
        streamPosition = mask;
        if (extras != null) {
            if (resourceOffsets == null || resourceOffsets.length != extras.length) {
                resourceOffsets = new int[extras.length];
            }
            // Copies extras so a later change to the caller's array is detected by differ as a new
            // request.
            System.arraycopy(extras, 0, resourceOffsets, 0, extras.length);
        } else {
            resourceOffsets = null;
        }
        // While application loads are pending, their count stays in the progress totals and the
        // new counts are added to it.
        if (soundsLoaded) {
            flagCounters[0] = 0;
            flagCounters[1] = 0;
        }
        int imagesPending;
        resourcesLoaded = (imagesPending = markNeededImages()) == 0;
        int total = imagesPending + 0;
        int stage2Pending;
        imagesLoaded = (stage2Pending = updateSoundSlots()) == 0;
        int stage3Pending;
        resourcesOpen = (stage3Pending = countStringsToLoad()) == 0;
        flagCounters[0] += total + stage2Pending + stage3Pending;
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
        if (!resourcesLoaded) {
            resourcesLoaded = loadImages();
            return true;
        }
        if (!imagesLoaded) {
            openSoundStream();
            imagesLoaded = loadNextSound();
            return true;
        }
        if (!resourcesOpen) {
            openStringStream();
            resourcesOpen = loadNextString();
            return true;
        }
        if (!soundsLoaded) {
            soundsLoaded = midlet.processEvents();
            return true;
        }
        return false;
    }

    public static final void drawSprite(Graphics graphics, int sprite, int x, int y) {
        drawSprite(graphics, sprite, x, y, 0);
    }

    public static final void drawSprite(Graphics graphics, int sprite, int x, int y, int frame) {
        drawSprite(graphics, sprite, resourceData[sprite], x, y, frame);
    }

    private static final boolean hasSprite(int sprite) {
        if (resourceData[sprite] != null) {
            return true;
        }
        return false;
    }

    public static final int spriteWidth(int sprite) {
        return resourceData[sprite][6] & 0xff;
    }

    public static final int spriteHeight(int sprite) {
        return resourceData[sprite][7] & 0xff;
    }

    public static final Image spriteImage(int sprite, int frame) {
        int index = imageIndex(sprite, frame);
        return images[index];
    }

    public static final void loadSpriteData() {
        try {
            DataInputStream stream;
            (stream = new DataInputStream(midlet.getClass().getResourceAsStream("/outfits"))).skipBytes(3);
            packPosition = stream.readUnsignedShort();
            imageData = new byte[packPosition][];
            packBuffer = new byte[packPosition];
            images = new Image[packPosition];
            for (int i = 0; i < packPosition; i++) {
                byte[] def = new byte[6];
                // Only bytes 2..4 (flags and the 16-bit source index) come from the file. Bytes
                // 0..1 (palette) and 5 (shape) are copied from each sprite header that uses the
                // image.
                readBytes(stream, def, 2, 3);
                imageData[i] = def;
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
                resourceData[i] = def;
                System.arraycopy(header, 0, def, 0, 9);
                def[9] = (byte) animCount;
                System.arraycopy(animBytes, 0, def, 10, animCount << 2);
                def[10 + (animCount << 2)] = (byte) (frameTotal >> 8);
                def[10 + (animCount << 2) + 1] = (byte) frameTotal;
                System.arraycopy(frameBytes, 0, def, 10 + (animCount << 2) + 2, frameTotal << 1);
                int frames = frameCount(i);
                for (int frame = 0; frame < frames; frame++) {
                    int index = imageIndex(i, frame);
                    imageData[index][0] = header[0];
                    imageData[index][1] = header[1];
                    imageData[index][5] = header[8];
                }
            }
            int paletteCount;
            paletteData = new byte[paletteCount = stream.readUnsignedShort()][];
            spriteData = new byte[paletteCount][];
            for (int i = 0; i < paletteCount; i++) {
                int size;
                byte[] palette = new byte[size = stream.readUnsignedShort() * 3];
                readBytes(stream, palette, 0, size);
                paletteData[i] = palette;
                int extraSize;
                if ((extraSize = stream.readUnsignedShort()) > 0) {
                    byte[] extra = new byte[extraSize];
                    readBytes(stream, extra, 0, extraSize);
                    spriteData[i] = extra;
                }
            }
            stream.close();
            return;
        } catch (Exception e1) {
            return;
        }
    }

    // Marks the images the requested sprites need and returns how many are still missing
    public static final int markNeededImages() {
        int missing = 0;
        for (int i = 0; i < packPosition; i++) {
            packBuffer[i] = 0;
        }
        // Assumes resourceData has at least 298 slots.
        for (int sprite = 0; sprite < 298; sprite++) {
            if (isSpriteNeeded(sprite)) {
                int frames = frameCount(sprite);
                for (int frame = 0; frame < frames; frame++) {
                    int index = imageIndex(sprite, frame);
                    packBuffer[index] = 1;
                }
            }
        }
        for (int i = 0; i < packPosition; i++) {
            if (packBuffer[i] == 0) {
                // Images no longer needed are dropped so they can be collected.
                images[i] = null;
            } else if (images[i] == null) {
                missing++;
            }
        }
        // Restarts the sequential scan of the image stream.
        streamLength = 0;
        packOpen = true;
        return missing;
    }

    public static final boolean loadImages() {
        // Advances until one image is actually decoded or the list ends, so each call does at most
        // one decode.
        for (boolean loaded = false; streamLength < packPosition && !loaded; loaded = loadNextImage()) {}
        if (streamLength == packPosition) {
            try {
                dataStream.close();
            } catch (Exception e1) {}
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
            int source = sourceIndex(streamLength);
            if (streamLength != 0 && source != sourceIndex(streamLength - 1)) {
                readDone = false;
                // Sources are stored one after another in the stream, and images of one source are
                // consecutive. When the source changes and the previous block was never decoded,
                // its width, height and width*height pixel bytes are skipped to reach the next
                // block.
                if (packOpen) {
                    int size = readPixelHeader();
                    dataStream.skipBytes(size);
                }
                packOpen = true;
            }
            // Must be evaluated before the need check, because readDone was just cleared above
            // when the source changed.
            boolean shared = isPixelDataShared(source, streamLength);
            if (packBuffer[streamLength] == 1 && images[streamLength] == null) {
                packOpen = false;
                images[streamLength] = loadImage(shared);
                loaded = true;
            }
        } catch (Exception e1) {}
        // Advances even after an exception, so a failing image stays null and is not retried in
        // this pass.
        streamLength++;
        return loaded;
    }

    private static boolean isExtraRequested(int sprite) {
        if (resourceOffsets != null) {
            for (int i = resourceOffsets.length - 1; i >= 0; i--) {
                if (resourceOffsets[i] == sprite) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isSpriteNeeded(int sprite) {
        if (hasSprite(sprite) && ((getDataValue(6, sprite, 0) & streamPosition) != 0 || isExtraRequested(sprite))) {
            return true;
        }
        return false;
    }

    // True when an earlier image of the same source already holds the decoded pixels
    private static boolean isPixelDataShared(int source, int index) {
        // Walks back through the run of images with the same source. Pixels count as shared only
        // if one of them was decoded since readDone was last set. Recursion depth equals the
        // run length.
        if (readDone && index > 0 && source == sourceIndex(index - 1)) {
            if (images[index - 1] != null) {
                return true;
            }
            return isPixelDataShared(source, index - 1);
        }
        return false;
    }

    private static int sourceIndex(int index) {
        byte[] def;
        return ((def = imageData[index])[3] & 0xff) << 8 | def[4] & 0xff;
    }

    private static int frameCount(int sprite) {
        byte[] def;
        int offset = 10 + ((def = resourceData[sprite])[9] & 0xff) * 4;
        return (def[offset] & 0xff) << 8 | def[offset + 1] & 0xff;
    }

    private static int imageIndex(int sprite, int frame) {
        byte[] def;
        int offset = 10 + ((def = resourceData[sprite])[9] & 0xff) * 4;
        // The frame wraps modulo the frame count: with 3 frames, frame 7 uses entry 1. A sprite
        // with zero frames divides by zero.
        int entry = offset + 2 + (frame % ((def[offset] & 0xff) << 8 | def[offset + 1] & 0xff) << 1);
        return (def[entry] & 0xff) << 8 | def[entry + 1] & 0xff;
    }

    private static int readPixelHeader() throws Exception {
        readPosition = dataStream.readUnsignedShort();
        readLimit = dataStream.readUnsignedShort();
        return readPosition * readLimit;
    }

    private static Image loadImage(boolean shared) throws Exception {
        Object o = null;
        Image image = decodeImage(shared);
        flagCounters[1]++;
        return image;
    }

    private static final Image decodeImage(boolean shared) throws Exception {
        byte[] def;
        int palette = ((def = imageData[streamLength])[0] & 0xff) << 8 | def[1] & 0xff;
        int flags = def[2] & 0xff;
        if (!shared) {
            readPosition = dataStream.readUnsignedShort();
            readLimit = dataStream.readUnsignedShort();
            readDone = true;
            // readBuffer aliases blob, so any later write to blob, including
            // readResource, changes the pixels that shared images reuse.
            readBuffer = blob;
            readBytes(dataStream, readBuffer, 0, readPosition * readLimit);
        }
        byte[] paletteBytes = paletteData[palette];
        Object o = null;
        byte[] extras = spriteData[palette];
        Image image = null;
        // Byte 5 holds the sprite's shape byte; shaped sprites are drawn as primitives, so they
        // get a null image but still count as loaded.
        if ((def[5] & 0xff) <= 0) {
            image = createImage(readBuffer, readPosition, readLimit, paletteBytes, extras, flags);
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
        // 0, 0, 0 selects FACE_SYSTEM, STYLE_PLAIN and SIZE_MEDIUM.
        return Font.getFont(0, 0, 0);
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
            table[24] = (short) rangeCount;
            table[25] = table[0];
            table[26] = table[3 * (rangeCount - 1) + 1];
        }
        return offset;
    }
}
