import java.io.DataInputStream;
import java.io.InputStream;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AppTHQplay extends MIDlet implements Runnable {

    // Command layout: bits 28-31 type, 22-27 sound id, 15-21 parameter, 0-14 value
    private static final boolean executePlayCommand(int command) {
        int soundId = (command & 0xfc00000) >> 22;
        int param = (command & 0x3f8000) >> 15;
        int value = (command & 0x7fff) >> 0;
        int type;
        // Type 1 maps to channel 0 and types 2-3 map to channels 1-2, matching the 1 + channel
        // used when queueing. The shift is arithmetic, so a type of 8 or more decodes negative;
        // for example 0x90000000 yields -7. Only types below 8 decode as written.
        int channel = (type = (command & 0xf0000000) >> 28) - 1;
        if (slotSpecs[soundId] == null) {
            return true;
        }
        if (type == 1) {
            if (soundResumeFlag) {
                return true;
            }
            // A play on channel 0 restarts the sound: any running midlet is stopped and
            // uncounted first.
            if (menuItems[soundId] != null && menuItems[soundId].canPlay(true)) {
                menuItems[soundId].pause(0);
                activeCount--;
            }
        } else {
            // The sound is already current on channel 1 or 2, so the running player only receives
            // the new value and parameter and is not restarted.
            if (soundId == lastSlot[1] || soundId == lastSlot[2]) {
                if (soundResumeFlag) {
                    return false;
                }
                PlayerBase player;
                if ((player = findPlayingPlayer(soundId)) != null) {
                    player.setTarget(value, param);
                    return true;
                }
                return false;
            }
            // The sound is playing but not recorded for this channel, so it is adopted as the
            // channel's current sound instead of being started twice.
            for (int slot = 0; slot < 21; slot++) {
                if (menuItems[slot] != null && menuItems[slot].canPlay(true)
                        && menuItems[slot].source.dataIndex == soundId) {
                    findPlayingPlayer(soundId).setTarget(value, param);
                    lastSlot[channel] = soundId;
                    return true;
                }
            }
        }
        if (!soundResumeFlag && isChannelActive(channel)) {
            // A sound already current on channel 1 or 2 with higher priority blocks the new one,
            // and the request counts as handled.
            if (channel != 0 && lastSlot[channel] != -1
                    && findPlayingPlayer(lastSlot[channel]).source.priority > slotSpecs[soundId].priority) {
                return true;
            }
            // At most two sounds play at once. Eviction may find no victim, so the count is tested
            // again below.
            if (activeCount >= 2) {
                evictLowestPriorityPlayer(soundId);
            }
            if (activeCount < 2) {
                if (menuItems[soundId].play(value, param)) {
                    activeCount++;
                    if (channel != 0) {
                        lastSlot[channel] = soundId;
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
        if (!slotSpecs[soundId].sequential) {
            return true;
        }
        return false;
    }

    // Sound id 63 stops every sound of the channel
    private static final void executeStopCommand(int command) {
        int soundId = (command & 0xfc00000) >> 22;
        int value = (command & 0x7fff) >> 0;
        // Stop types are 4 + channel, so types 4, 5 and 6 address channels 0, 1 and 2. The same
        // layout is used by the requeue check in evictLowestPriorityPlayer.
        int channel = ((command & 0xf0000000) >> 28) - 4;
        for (int slot = 0; slot < 21; slot++) {
            if (menuItems[slot] != null && menuItems[slot].canPlay(true) && menuItems[slot].source.kind == channel
                    && (soundId == 63 || menuItems[slot].source.dataIndex == soundId)) {
                menuItems[slot].pause(value);
                activeCount--;
            }
        }
        // Channels 1-2 lose their current sound even when no player matched the stop.
        if (channel != 0) {
            lastSlot[channel] = -1;
        }
    }

    private static boolean matchesChannel(int channel, int soundId) {
        if (slotSpecs[soundId] == null) {
            return false;
        }
        if (channel == 1 && isSpriteTypeOne(soundId) || channel == 2 && isSpriteTypeTwo(soundId)
                || channel == 0 && isSpriteTypeZero(soundId)) {
            return true;
        }
        return false;
    }

    private static final PlayerBase evictLowestPriorityPlayer(int soundId) {
        SoundEntry info;
        int priority = (info = slotSpecs[soundId]).priority;
        int channel = info.kind;
        int victim = -1;
        int lowest = Integer.MAX_VALUE;
        for (int slot = 0; slot < 21; slot++) {
            if (menuItems[slot] != null && menuItems[slot].canPlay(true)) {
                int slotPriority = menuItems[slot].source.priority;
                int slotChannel;
                // Channel 0 victims need priority <= the new sound and ties go to the later slot.
                // When the new sound is on channel 0, a channel 1-2 victim must be strictly lower.
                // Between channels 1-2, <= applies and ties keep the earlier slot. So a new
                // channel-0 sound of priority 5 can evict a channel-0 sound of priority 5, but not
                // a channel-1 sound of priority 5.
                if ((slotChannel = menuItems[slot].source.kind) == 0 && slotPriority <= priority && slotPriority <= lowest
                        || slotChannel != 0 && channel == 0 && slotPriority < priority && slotPriority < lowest
                        || slotChannel != 0 && channel != 0 && slotPriority <= priority && slotPriority < lowest) {
                    victim = slot;
                    lowest = slotPriority;
                }
            }
        }
        if (victim != -1) {
            boolean resumable = menuItems[victim].source.sequential;
            int victimId = menuItems[victim].source.dataIndex;
            int victimChannel = menuItems[victim].source.kind;
            int resumeValue = menuItems[victim].targetVolume;
            // Stopping through executeStopCommand keeps activeCount in step. It also clears
            // lastSlot for the victim's channel 1 or 2.
            executeStopCommand(encodeCommand(4 + victimChannel, victimId, 0, 0));
            // A resumable sound pushed out by another channel is queued to play again from its
            // resumeValue. This is skipped when a pending type-7 command, a stop of its channel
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
                    enqueue(1 + victimChannel, victimId, resumeValue, 0);
                }
            }
            return menuItems[victim];
        }
        return null;
    }

    private static final void setChannelVolume(int volume, int channel) {
        if (initialSlots[channel] == volume) {
            return;
        }
        int current = initialSlots[channel];
        // Turning a channel down to 0 disables it and keeps the old volume for later.
        if (volume == 0 && current != 0) {
            setChannelEnabled(false, channel);
            initialSlots[channel] = volume;
            return;
        }
        // Coming up from 0 stores the target as the saved volume, so enabling the channel restores
        // it.
        if (volume != 0 && current == 0) {
            savedSlots[channel] = volume;
            setChannelEnabled(true, channel);
            return;
        }
        readyFlags[channel] = true;
        initialSlots[channel] = volume;
    }

    public static boolean isChannelVolumeChanged(int channel) {
        return readyFlags[channel];
    }

    public static final void loadSoundTable() {
        if (!soundStateFlag) {
            Object data = null;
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
                        int priority = stream.readUnsignedByte();
                        int attribute = stream.readUnsignedByte();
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
                            dataOffset = slotSpecs[dataSource].offset;
                        }
                        slotSpecs[id] = createSoundInfo(id, channel, priority, attribute, resumable,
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
            soundStateFlag = true;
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
                slotTargets[id] = null;
                if (menuItems[id] != null) {
                    menuItems[id].releasePlayer();
                    menuItems[id] = null;
                }
            }
        }
        return count;
    }

    public static final void openSoundStream() {
        if (dataStream == null) {
            dataStream = new DataInputStream(midlet.getClass().getResourceAsStream("/audio"));
            streamIndex = 0;
            streamLength = 0;
        }
    }

    private static final byte[] readSoundData(SoundEntry info) {
        try {
            // The stream only moves forward, so sounds must be read in ascending offset order.
            // loadNextSound keeps this order by walking ids upward.
            dataStream.skipBytes(info.offset - streamIndex);
            int size;
            byte[] bytes = new byte[size = dataStream.readInt()];
            readBytes(dataStream, bytes, 0, size);
            // The next read starts after the 4-byte size and the data block.
            streamIndex = info.offset + 4 + size;
            return bytes;
        } catch (Exception e) {
            return null;
        }
    }

    public static final Object loadSoundData(int id) {
        return readSoundData(slotSpecs[id]);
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
        if (slotTargets[id] == null && slotSpecs[id] != null && slotSpecs[id].dataSource == source) {
            return true;
        }
        return false;
    }

    private static void attachSoundData(int id, Object data) {
        slotTargets[id] = data;
        if (menuItems[id] != null) {
            menuItems[id].releasePlayer();
        }
        // Any previous player for this id is closed and replaced.
        menuItems[id] = createPlayer();
        menuItems[id].setSource(slotSpecs[id]);
    }

    // Loads one sound per call; returns true once all sounds are done
    public static final boolean loadNextSound() {
        if (streamLength < 21) {
            boolean needed = isSoundNeeded(streamLength);
            boolean missing = slotTargets[streamLength] == null && needed;
            // Data is read at the source's index and handed to every later id that shares it. This
            // happens even when the source itself is not needed.
            boolean shared = hasPendingSharers(streamLength);
            if (missing || shared) {
                Object data;
                // Existing data is reused when the source already holds it.
                if (!missing && (!shared || slotTargets[streamLength] != null)) {
                    data = slotTargets[streamLength];
                } else {
                    data = loadSoundData(streamLength);
                }
                if (missing) {
                    attachSoundData(streamLength, data);
                }
                if (shared) {
                    for (int id = streamLength + 1; id < 21; id++) {
                        if (sharesPendingData(streamLength, id)) {
                            attachSoundData(id, data);
                        }
                    }
                }
            }
            if (needed) {
                // Only needed sounds advance the load counter, matching the count returned by
                // updateSoundSlots.
                flagCounters[1]++;
            }
            streamLength++;
        }
        // Further calls after the last sound keep returning true.
        if (streamLength == 21) {
            closeResourceStream();
            return true;
        }
        return false;
    }

    public static final void pauseAllSounds() {
        soundResumeFlag = true;
        for (int slot = 0; slot < 21; slot++) {
            if (menuItems[slot] != null) {
                menuItems[slot].stop(true);
            }
        }
    }

    public static final void resumeAllSounds() {
        soundResumeFlag = false;
        for (int slot = 0; slot < 21; slot++) {
            if (menuItems[slot] != null) {
                menuItems[slot].applyPending();
            }
        }
    }

    public static final void restartChannelSound(int channel) {
        if (channel != 1 && channel != 2) {
            return;
        }
        int soundId;
        if ((soundId = lastSlot[channel]) == -1) {
            return;
        }
        SoundEntry info;
        if ((info = slotSpecs[soundId]) == null) {
            return;
        }
        PlayerBase player;
        if ((player = findPlayingPlayer(soundId)) == null) {
            return;
        }
        int resumeValue = player.targetVolume;
        // The channel is stopped with id 63 and, when resumable, replayed from its resume
        // position. The sound therefore restarts in the queue's order.
        enqueue(4 + channel, 63, 0, 0);
        if (info.sequential) {
            enqueue(1 + channel, soundId, resumeValue, 0);
        }
    }

    private static boolean isSoundNeeded(int id) {
        if (slotSpecs[id] != null && (getDataValue(7, id, 0) & streamPosition) != 0) {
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
            if ((player = menuItems[slot]) != null && player.source != null && player.source.dataIndex == soundId
                    && player.canPlay(true)) {
                return player;
            }
        }
        return null;
    }

    private static final void setChannelEnabled(boolean enabled, int channel) {
        if (enabled != getFlag(channel)) {
            slotEnabled[channel] = enabled;
            if (enabled) {
                // With no saved volume the channel comes back at 3.
                if (savedSlots[channel] != 0) {
                    initialSlots[channel] = savedSlots[channel];
                } else {
                    initialSlots[channel] = 3;
                }
                if (channel != 0) {
                    for (int slot = 0; slot < 21; slot++) {
                        if (menuItems[slot] != null && menuItems[slot].source != null
                                && menuItems[slot].source.kind == channel) {
                            menuItems[slot].applyPending();
                            readyFlags[channel] = true;
                        }
                    }
                    return;
                }
            } else {
                savedSlots[channel] = initialSlots[channel];
                initialSlots[channel] = 0;
                // Channel 0 sounds are stopped through the queue. Channels 1-2 are paused so they
                // can resume.
                if (channel == 0) {
                    enqueue(4, 63, 0, 0);
                    return;
                }
                for (int slot = 0; slot < 21; slot++) {
                    if (menuItems[slot] != null && menuItems[slot].source != null
                            && menuItems[slot].source.kind == channel) {
                        menuItems[slot].stop(false);
                        readyFlags[channel] = false;
                    }
                }
            }
        }
    }

    private static final boolean isChannelActive(int channel) {
        if (slotEnabled[channel] && initialSlots[channel] != 0) {
            return true;
        }
        return false;
    }

    public static final int getChannelVolume(int channel) {
        return initialSlots[channel];
    }

    public static boolean isAnySoundPlaying() {
        for (int slot = 0; slot < 21; slot++) {
            if (menuItems[slot] != null && menuItems[slot].canPlay(true)) {
                return true;
            }
        }
        return false;
    }

    public static PlayerBase createPlayer() {
        return new AudioPlayer();
    }

    public static SoundEntry createSoundInfo(int id, int channel, int priority, int attribute, boolean resumable,
            boolean streamed, int dataSource, int offset) {
        return new SoundEntry(id, channel, priority, attribute, resumable, dataSource, offset);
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
                stringLengths[stringId] = offset;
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
            if ((getDataValue(5, stringId, 0) & streamPosition) != 0) {
                if (strings[stringId] == null && stringLengths[stringId] != 0) {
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
            streamIndex = 0;
            // -1 lets advanceStringIndex land on the first string that is both present and in the
            // current groups.
            streamLength = -1;
            advanceStringIndex();
        }
    }

    // Loads one string per call; returns true once all strings are done
    public static final boolean loadNextString() {
        boolean loaded = false;
        while (streamLength < 351 && !loaded) {
            try {
                // The size covers the readUTF block including its own length prefix. The next
                // entry therefore starts at offset + 2 + size.
                dataStream.skipBytes(stringLengths[streamLength] - streamIndex);
                int size = dataStream.readUnsignedShort();
                if (strings[streamLength] == null) {
                    strings[streamLength] = dataStream.readUTF();
                    flagCounters[1]++;
                    loaded = true;
                } else {
                    dataStream.skipBytes(size);
                }
                streamIndex = stringLengths[streamLength] + 2 + size;
                advanceStringIndex();
            } catch (Exception e) {}
        }
        if (streamLength == 351) {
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
        if (fallbackText != null) {
            fallbackText = null;
            requestRedraw(true);
            return;
        }
        int savedMask = AppTHQplay.streamPosition;
        // -1 sets every group bit, so every string is loaded for the check.
        AppTHQplay.streamPosition = -1;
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
        AppTHQplay.streamPosition = savedMask;
        countStringsToLoad();
        openStringStream();
        while (!loadNextString()) {}
        fallbackText = buffer.toString();
    }

    // Red screen with the failures, or a green bar when every string passed
    public static final void drawTextCheckReport(Graphics graphics, int width, int height) {
        if (fallbackText != null) {
            if (fallbackText.length() > 0) {
                graphics.setColor(16711680);
                graphics.fillRect(0, 0, width, height);
                graphics.setColor(16777215);
                int length = fallbackText.length();
                Font font = graphics.getFont();
                int offset = 0;
                int line = 0;
                int lineHeight = font.getHeight();
                while (offset < length) {
                    int count = lineLength(font, width, fallbackText, offset);
                    graphics.drawSubstring(fallbackText, offset, count, 0, line * lineHeight, 0);
                    offset += count;
                    line++;
                }
                return;
            }
            graphics.setColor(65280);
            Graphics target = graphics;
            int offset = 0;
            int line = 0;
            // Green fills the top half when no string failed.
            target.fillRect(0, 0, width, height >> 1);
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
        streamLength++;
        // Strings outside the resource groups or absent from the file are skipped.
        while (streamLength < 351 && ((getDataValue(5, streamLength, 0) & streamPosition) == 0
                || stringLengths[streamLength] == 0)) {
            streamLength++;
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
        // -lookupTable[44]. Entry 128 is reached at angles 128 and 384.
        switch (index >> 7) {
            case 0:
                value = lookupTable[index];
                break;
            case 1:
                value = lookupTable[256 - index];
                break;
            case 2:
                value = -lookupTable[index - 256];
                break;
            case 3:
                value = -lookupTable[512 - index];
                break;
            default:
                break;
        }
        // The product is taken as a long so large scales do not overflow before the shift. The
        // shift rounds negative results toward minus infinity.
        return (int) (value * scale >> 16);
    }
}
