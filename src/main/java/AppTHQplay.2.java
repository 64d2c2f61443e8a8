import java.io.DataInputStream;
import java.io.InputStream;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AppTHQplay extends MIDlet implements Runnable {
    public static int frameInterval = 60;
    public static byte[] resourceBytes;
    public static AppTHQplay instance;
    public static final Object syncLock = new Object();
    public static Graphics screenGraphics;
    public static int screenWidth;
    public static int screenHeight;
    public static int frameCount;
    public static int[] keyMapping = new int[72];
    public static int gameState;
    // Pending sound commands, encoded as in encodeSoundCommand
    private static final int[] soundCommandQueue = new int[16];
    private static int soundCommandCount;
    public static int activeSoundCount;
    public static final Object[] soundData = new Object[21];
    public static final SoundInfo[] soundInfos = new SoundInfo[21];
    public static final SoundPlayer[] soundPlayers = new SoundPlayer[21];
    private static boolean[] channelEnabled = {true, true, false};
    private static boolean soundTableLoaded;
    private static boolean soundPaused;
    private static int[] channelVolume = {3, 3, 0};
    private static int[] savedChannelVolume = {3, 3, 0};
    private static boolean[] channelVolumeChanged = new boolean[3];
    // Sound id currently playing on each channel, -1 when none
    private static int[] channelSound = {-1, -1, -1};
    public static final String[] strings = new String[351];
    private static final int[] stringOffsets = new int[351];
    private static String textCheckReport;
    // Quarter-wave sine table used by sin and cos
    public static final int[] sineTable = new int[129];
    public static int[] loadCounters;
    public static final byte[] constantBytes;
    public static DataInputStream resourceStream;
    public static int resourceGroupMask;
    public static int loadIndex;
    public static int streamPosition;
    public static int[] intData;
    private static byte[] byteData;
    private static byte[][] frameTables;
    private static byte[][] moduleTables;
    private static byte[][] layerTables;
    private static short[][] shortTables;
    public static long lastTickTime;
    public static long currentTickTime;
    public static int[][] intTables;
    public static int objectCount;
    private static short[] shortData;
    public static int score;
    private static Image[] images;
    public static int selectedIndex;
    public static volatile int threadState;
    public static int keysDown;
    public static int keysPressed;
    public static int keysReleased;
    public static boolean repaintPending;
    public static long startTime;
    public static Image offscreenImage;
    public static byte languageIndex;
    public static int bufferSize;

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
        if (soundInfos[soundId] == null) {
            return true;
        }
        if (type == 1) {
            if (soundPaused) {
                return true;
            }
            // A play on channel 0 restarts the sound: any running instance is stopped and
            // uncounted first.
            if (soundPlayers[soundId] != null && soundPlayers[soundId].isPlaying(true)) {
                soundPlayers[soundId].stop(0);
                activeSoundCount--;
            }
        } else {
            // The sound is already current on channel 1 or 2, so the running player only receives
            // the new value and parameter and is not restarted.
            if (soundId == channelSound[1] || soundId == channelSound[2]) {
                if (soundPaused) {
                    return false;
                }
                SoundPlayer player;
                if ((player = findPlayingPlayer(soundId)) != null) {
                    player.update(value, param);
                    return true;
                }
                return false;
            }
            // The sound is playing but not recorded for this channel, so it is adopted as the
            // channel's current sound instead of being started twice.
            for (int slot = 0; slot < 21; slot++) {
                if (soundPlayers[slot] != null && soundPlayers[slot].isPlaying(true)
                        && soundPlayers[slot].info.id == soundId) {
                    findPlayingPlayer(soundId).update(value, param);
                    channelSound[channel] = soundId;
                    return true;
                }
            }
        }
        if (!soundPaused && isChannelActive(channel)) {
            // A sound already current on channel 1 or 2 with higher priority blocks the new one,
            // and the request counts as handled.
            if (channel != 0 && channelSound[channel] != -1
                    && findPlayingPlayer(channelSound[channel]).getPriority() > soundInfos[soundId].priority) {
                return true;
            }
            // At most two sounds play at once. Eviction may find no victim, so the count is tested
            // again below.
            if (activeSoundCount >= 2) {
                evictLowestPriorityPlayer(soundId);
            }
            if (activeSoundCount < 2) {
                if (soundPlayers[soundId].start(value, param)) {
                    activeSoundCount++;
                    if (channel != 0) {
                        channelSound[channel] = soundId;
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
        if (!soundInfos[soundId].resumable) {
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
            if (soundPlayers[slot] != null && soundPlayers[slot].isPlaying(true) && soundPlayers[slot].info.channel == channel
                    && (soundId == 63 || soundPlayers[slot].info.id == soundId)) {
                soundPlayers[slot].stop(value);
                activeSoundCount--;
            }
        }
        // Channels 1-2 lose their current sound even when no player matched the stop.
        if (channel != 0) {
            channelSound[channel] = -1;
        }
    }

    private static boolean matchesChannel(int channel, int soundId) {
        if (soundInfos[soundId] == null) {
            return false;
        }
        if (channel == 1 && belongsToChannel1(soundId) || channel == 2 && belongsToChannel2(soundId)
                || channel == 0 && belongsToChannel0(soundId)) {
            return true;
        }
        return false;
    }

    private static final SoundPlayer evictLowestPriorityPlayer(int soundId) {
        SoundInfo info;
        int priority = (info = soundInfos[soundId]).priority;
        int channel = info.channel;
        int victim = -1;
        int lowest = Integer.MAX_VALUE;
        for (int slot = 0; slot < 21; slot++) {
            if (soundPlayers[slot] != null && soundPlayers[slot].isPlaying(true)) {
                int slotPriority = soundPlayers[slot].getPriority();
                int slotChannel;
                // Channel 0 victims need priority <= the new sound and ties go to the later slot.
                // When the new sound is on channel 0, a channel 1-2 victim must be strictly lower.
                // Between channels 1-2, <= applies and ties keep the earlier slot. So a new
                // channel-0 sound of priority 5 can evict a channel-0 sound of priority 5, but not
                // a channel-1 sound of priority 5.
                if ((slotChannel = soundPlayers[slot].info.channel) == 0 && slotPriority <= priority && slotPriority <= lowest
                        || slotChannel != 0 && channel == 0 && slotPriority < priority && slotPriority < lowest
                        || slotChannel != 0 && channel != 0 && slotPriority <= priority && slotPriority < lowest) {
                    victim = slot;
                    lowest = slotPriority;
                }
            }
        }
        if (victim != -1) {
            boolean resumable = soundPlayers[victim].info.resumable;
            int victimId = soundPlayers[victim].info.id;
            int victimChannel = soundPlayers[victim].info.channel;
            int resumeValue = soundPlayers[victim].resumeValue;
            // Stopping through executeStopCommand keeps activeSoundCount in step. It also clears
            // channelSound for the victim's channel 1 or 2.
            executeStopCommand(encodeSoundCommand(4 + victimChannel, victimId, 0, 0));
            // A resumable sound pushed out by another channel is queued to play again from its
            // resumeValue. This is skipped when a pending type-7 command, a stop of its channel
            // (id 63 or its own id), or a play of the same sound is already queued.
            if (resumable && victimChannel != channel) {
                // Requeue the evicted sound unless a pending command already covers it
                boolean requeue = true;
                for (int index = 0; index < soundCommandCount; index++) {
                    int queuedType = (soundCommandQueue[index] & 0xf0000000) >> 28;
                    int queuedId = (soundCommandQueue[index] & 0xfc00000) >> 22;
                    if (queuedType == 7 || queuedType == 4 + victimChannel && (queuedId == 63 || queuedId == victimId)
                            || queuedType == 1 + victimChannel && queuedId == victimId) {
                        requeue = false;
                        break;
                    }
                }
                if (requeue) {
                    queueSoundCommand(1 + victimChannel, victimId, resumeValue, 0);
                }
            }
            return soundPlayers[victim];
        }
        return null;
    }

    private static final void setChannelVolume(int volume, int channel) {
        if (channelVolume[channel] == volume) {
            return;
        }
        int current = channelVolume[channel];
        // Turning a channel down to 0 disables it and keeps the old volume for later.
        if (volume == 0 && current != 0) {
            setChannelEnabled(false, channel);
            channelVolume[channel] = volume;
            return;
        }
        // Coming up from 0 stores the target as the saved volume, so enabling the channel restores
        // it.
        if (volume != 0 && current == 0) {
            savedChannelVolume[channel] = volume;
            setChannelEnabled(true, channel);
            return;
        }
        channelVolumeChanged[channel] = true;
        channelVolume[channel] = volume;
    }

    public static boolean isChannelVolumeChanged(int channel) {
        return channelVolumeChanged[channel];
    }

    public static final void loadSoundTable() {
        if (!soundTableLoaded) {
            Object data = null;
            try {
                InputStream input = instance.getClass().getResourceAsStream("/audio");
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
                            dataOffset = soundInfos[dataSource].offset;
                        }
                        soundInfos[id] = createSoundInfo(id, channel, priority, attribute, resumable,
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
                soundData[id] = null;
                if (soundPlayers[id] != null) {
                    soundPlayers[id].close();
                    soundPlayers[id] = null;
                }
            }
        }
        return count;
    }

    public static final void openSoundStream() {
        if (resourceStream == null) {
            resourceStream = new DataInputStream(instance.getClass().getResourceAsStream("/audio"));
            streamPosition = 0;
            loadIndex = 0;
        }
    }

    private static final byte[] readSoundData(SoundInfo info) {
        try {
            // The stream only moves forward, so sounds must be read in ascending offset order.
            // loadNextSound keeps this order by walking ids upward.
            resourceStream.skipBytes(info.offset - streamPosition);
            int size;
            byte[] bytes = new byte[size = resourceStream.readInt()];
            readFully(resourceStream, bytes, 0, size);
            // The next read starts after the 4-byte size and the data block.
            streamPosition = info.offset + 4 + size;
            return bytes;
        } catch (Exception e) {
            return null;
        }
    }

    public static final Object loadSoundData(int id) {
        return readSoundData(soundInfos[id]);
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
        if (soundData[id] == null && soundInfos[id] != null && soundInfos[id].dataSource == source) {
            return true;
        }
        return false;
    }

    private static void attachSoundData(int id, Object data) {
        soundData[id] = data;
        if (soundPlayers[id] != null) {
            soundPlayers[id].close();
        }
        // Any previous player for this id is closed and replaced.
        soundPlayers[id] = createPlayer();
        soundPlayers[id].load(soundInfos[id]);
    }

    // Loads one sound per call; returns true once all sounds are done
    public static final boolean loadNextSound() {
        if (loadIndex < 21) {
            boolean needed = isSoundNeeded(loadIndex);
            boolean missing = soundData[loadIndex] == null && needed;
            // Data is read at the source's index and handed to every later id that shares it. This
            // happens even when the source itself is not needed.
            boolean shared = hasPendingSharers(loadIndex);
            if (missing || shared) {
                Object data;
                // Existing data is reused when the source already holds it.
                if (!missing && (!shared || soundData[loadIndex] != null)) {
                    data = soundData[loadIndex];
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
                loadCounters[1]++;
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
        soundPaused = true;
        for (int slot = 0; slot < 21; slot++) {
            if (soundPlayers[slot] != null) {
                soundPlayers[slot].pause(true);
            }
        }
    }

    public static final void resumeAllSounds() {
        soundPaused = false;
        for (int slot = 0; slot < 21; slot++) {
            if (soundPlayers[slot] != null) {
                soundPlayers[slot].resume();
            }
        }
    }

    public static final void restartChannelSound(int channel) {
        if (channel != 1 && channel != 2) {
            return;
        }
        int soundId;
        if ((soundId = channelSound[channel]) == -1) {
            return;
        }
        SoundInfo info;
        if ((info = soundInfos[soundId]) == null) {
            return;
        }
        SoundPlayer player;
        if ((player = findPlayingPlayer(soundId)) == null) {
            return;
        }
        int resumeValue = player.resumeValue;
        // The channel is stopped with id 63 and, when resumable, replayed from its resume
        // position. The sound therefore restarts in the queue's order.
        queueSoundCommand(4 + channel, 63, 0, 0);
        if (info.resumable) {
            queueSoundCommand(1 + channel, soundId, resumeValue, 0);
        }
    }

    private static boolean isSoundNeeded(int id) {
        if (soundInfos[id] != null && (lookupResourceFlags(7, id, 0) & resourceGroupMask) != 0) {
            return true;
        }
        return false;
    }

    public static void closeResourceStream() {
        if (resourceStream != null) {
            try {
                resourceStream.close();
            } catch (Exception e) {}
            resourceStream = null;
        }
    }

    private static final SoundPlayer findPlayingPlayer(int soundId) {
        for (int slot = 0; slot < 21; slot++) {
            SoundPlayer player;
            if ((player = soundPlayers[slot]) != null && player.info != null && player.info.id == soundId
                    && player.isPlaying(true)) {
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
                if (savedChannelVolume[channel] != 0) {
                    channelVolume[channel] = savedChannelVolume[channel];
                } else {
                    channelVolume[channel] = 3;
                }
                if (channel != 0) {
                    for (int slot = 0; slot < 21; slot++) {
                        if (soundPlayers[slot] != null && soundPlayers[slot].info != null
                                && soundPlayers[slot].info.channel == channel) {
                            soundPlayers[slot].resume();
                            channelVolumeChanged[channel] = true;
                        }
                    }
                    return;
                }
            } else {
                savedChannelVolume[channel] = channelVolume[channel];
                channelVolume[channel] = 0;
                // Channel 0 sounds are stopped through the queue. Channels 1-2 are paused so they
                // can resume.
                if (channel == 0) {
                    queueSoundCommand(4, 63, 0, 0);
                    return;
                }
                for (int slot = 0; slot < 21; slot++) {
                    if (soundPlayers[slot] != null && soundPlayers[slot].info != null
                            && soundPlayers[slot].info.channel == channel) {
                        soundPlayers[slot].pause(false);
                        channelVolumeChanged[channel] = false;
                    }
                }
            }
        }
    }

    private static final boolean isChannelActive(int channel) {
        if (channelEnabled[channel] && channelVolume[channel] != 0) {
            return true;
        }
        return false;
    }

    public static final int getChannelVolume(int channel) {
        return channelVolume[channel];
    }

    public static boolean isAnySoundPlaying() {
        for (int slot = 0; slot < 21; slot++) {
            if (soundPlayers[slot] != null && soundPlayers[slot].isPlaying(true)) {
                return true;
            }
        }
        return false;
    }

    public static SoundPlayer createPlayer() {
        return new DefaultSoundPlayer();
    }

    public static SoundInfo createSoundInfo(int id, int channel, int priority, int attribute, boolean resumable,
            boolean streamed, int dataSource, int offset) {
        return new SoundInfo(id, channel, priority, attribute, resumable, dataSource, offset);
    }

    public static final String getLabelText(int index) {
        return strings[34 + index];
    }

    public static final void loadStringOffsets() {
        try {
            DataInputStream stream;
            (stream = new DataInputStream(instance.getClass()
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
            if ((lookupResourceFlags(5, stringId, 0) & resourceGroupMask) != 0) {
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
        if (resourceStream == null) {
            resourceStream = new DataInputStream(instance.getClass()
                    .getResourceAsStream(new StringBuffer().append('/').append(getStringFileName()).toString()));
            streamPosition = 0;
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
                resourceStream.skipBytes(stringOffsets[loadIndex] - streamPosition);
                int size = resourceStream.readUnsignedShort();
                if (strings[loadIndex] == null) {
                    strings[loadIndex] = resourceStream.readUTF();
                    loadCounters[1]++;
                    loaded = true;
                } else {
                    resourceStream.skipBytes(size);
                }
                streamPosition = stringOffsets[loadIndex] + 2 + size;
                advanceStringIndex();
            } catch (Exception e) {}
        }
        if (loadIndex == 351) {
            try {
                resourceStream.close();
            } catch (Exception e) {}
            resourceStream = null;
            return true;
        }
        return false;
    }

    // Loads all strings, checks them against the limits in /$check and builds a report
    public static final void runTextCheck() {
        // A second call clears the report instead of checking again.
        if (textCheckReport != null) {
            textCheckReport = null;
            setRepaintNeeded(true);
            return;
        }
        int savedMask = AppTHQplay.resourceGroupMask;
        // -1 sets every group bit, so every string is loaded for the check.
        AppTHQplay.resourceGroupMask = -1;
        countStringsToLoad();
        openStringStream();
        while (!loadNextString()) {}
        StringBuffer buffer = new StringBuffer();
        try {
            DataInputStream stream;
            for (short stringId = (stream = new DataInputStream(instance.getClass()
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
        AppTHQplay.resourceGroupMask = savedMask;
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
        loadIndex++;
        // Strings outside the resource groups or absent from the file are skipped.
        while (loadIndex < 351 && ((lookupResourceFlags(5, loadIndex, 0) & resourceGroupMask) == 0
                || stringOffsets[loadIndex] == 0)) {
            loadIndex++;
        }
    }

    // 0: fits, 1: too large, 2: missing glyphs, 3: cannot be wrapped cleanly
    private static final int checkString(String text, int maxWidth, int maxHeight, int altFont, int font,
            boolean wrapped, boolean singleLine) {
        if (getFontKind(font) == 1 && hasMissingGlyphs(text, font)) {
            return 2;
        }
        if (getFontKind(altFont) == 1 && hasMissingGlyphs(text, altFont)) {
            return 2;
        }
        int lineHeight = getFontHeight(font);
        if (wrapped) {
            // The height check only runs once every break has passed.
            if (wrapsCleanly(text, maxWidth, altFont, font)) {
                if (getWrappedHeight(maxWidth, maxHeight, text, altFont, font) > maxHeight) {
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
        int height = getFontKind(font) == 1 ? getNativeFontHeight(font) : lineHeight;
        // A limit of 0 disables that dimension's check.
        if (getStringWidth(font, text) > maxWidth && maxWidth > 0 || height > maxHeight && maxHeight > 0) {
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
        while (offset < length && (count = getLineLength(fontState = selectFont(fontState, text, offset, altFont, font),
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
}
