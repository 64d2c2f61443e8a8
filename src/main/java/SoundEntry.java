/**
 * Represents a sound resource entry with metadata.
 * Contains the index into the data array, kind, format, duration, and priority.
 */
public final class SoundEntry {

    /**
     * Index into AppTHQplay.soundDataBlocks, where AudioPlayer reads the audio bytes.
     */
    public final int dataIndex;

    /**
     * Channel selector. PlayerBase checks 0 against the effects switch and 1 against the music
     * switch, and passes the kind to the channel volume lookup.
     */
    public final int kind;

    private final int format;

    public final boolean loopsForever;

    public final int duration;

    public final int offset;

    public final int priority;

    public SoundEntry(int dataIndex, int kind, int fmt, int duration, boolean loopsForever, int offset, int priority) {
        this.dataIndex = dataIndex;
        this.kind = kind;
        this.format = fmt;
        this.loopsForever = loopsForever;
        this.duration = duration;
        this.offset = offset;
        this.priority = priority;
    }

    public final String getMimeType() {
        // Format codes 1 to 3 map to MIDI, WAV and MPEG MIME types. Any other code gives null.
        switch (this.format) {
            case 1: {
                return "audio/midi";
            }
            case 2: {
                return "audio/x-wav";
            }
            case 3: {
                return "audio/mpeg";
            }
        }
        return null;
    }
}
