/**
 * Fixed pool of 15 timed entries processed by the game loop. When the pool is full,
 * a new entry whose kind is not in the isExpendableKind set overwrites a slot whose kind is.
 */
public final class Command {

    /**
     * Allocated once by initSlots and never reallocated. Only indices below count are live.
     * removeSlot reorders the objects, so each entry's stored slot index must be kept equal to its
     * array position.
     */
    public static Command[] slots = null;

    /**
     * Number of live entries, from 0 to 15. ensureInit and clearAll empty the pool by zeroing this
     * alone, and setFields overwrites the stale fields when a slot is reused.
     */
    public static int count = 0;
    // low byte: kind, second byte: slot index, upper 16 bits: elapsed counter
    private int flags;

    /**
     * The meaning of arg1 to arg7 depends on the kind. For example, spawnBall stores x, y, color,
     * a random seed, targetX, targetY and lane in that order.
     */
    public int arg1;
    public int arg2;
    public int arg3;
    public int arg4;
    public int arg5;
    public int arg6;
    public int arg7;
    public static int lastAdvanceTime;
    public static int scrambleSeed;

    public static final int scramble(int value) {
        // Operator precedence makes this ((value XOR constant) * multiplier + 11) masked to 31
        // bits, so the result is never negative.
        return (value ^ 0xdeece66d) * -554899859 + 11 & 0x7fffffff;
    }

    public static final void spawnSparks(int x, int y, int color) {
        int rnd = Stopwatch.nextRandom();
        // Negating a negative random before taking % 9999 gives a per-effect seed that the drawing
        // code can reuse each frame.
        if (rnd < 0) rnd = -rnd;
        enqueue(1, x, y, color, rnd % 9999, 0, 0, 0);
    }

    public static final void spawnCloud(int x, int y, int size) {
        int rnd = Stopwatch.nextRandom();
        if (rnd < 0) rnd = -rnd;
        enqueue(2, x, y, size, rnd % 9999, 0, 0, 0);
        rnd = Stopwatch.nextRandom();
        if (rnd < 0) rnd = -rnd;
        // A stop always queues a second entry of kind 10, which is handled only by drawTargetEffects.
        enqueue(10, x, y, size, rnd % 9999, 0, 0, 0);
    }

    public static final void spawnFlame(int x, int y, int particles, int dialogEntryId, int colorMode) {
        enqueue(3, x, y, particles, dialogEntryId, colorMode, 0, 0);
    }

    public static final void spawnScore(int x, int y, int peakY, int value) {
        enqueue(4, x, y, peakY, value, 0, 0, 0);
    }

    public static final void spawnSunBeam(int x, int y, int maxRadius) {
        enqueue(5, x, y, maxRadius, 0, 0, 0, 0);
    }

    public static final void spawnRays(int count) {
        int rnd = Stopwatch.nextRandom();
        if (rnd < 0) rnd = -rnd;
        enqueue(6, 0, 0, count, rnd % 9999, 0, 0, 0);
    }

    public static final void spawnBubbles(int maxCount) {
        int rnd = Stopwatch.nextRandom();
        if (rnd < 0) rnd = -rnd;
        enqueue(7, 0, 0, maxCount, rnd % 9999, 0, 0, 0);
    }

    public static final void spawnBall(int x, int y, int targetX, int targetY, int color, int lane) {
        int rnd = Stopwatch.nextRandom();
        if (rnd < 0) rnd = -rnd;
        enqueue(8, x, y, color, rnd % 9999, targetX, targetY, lane);
    }

    public static final void spawnRing(int x, int y) {
        int rnd = Stopwatch.nextRandom();
        if (rnd < 0) rnd = -rnd;
        enqueue(9, x, y, rnd % 9999, 0, 0, 0, 0);
    }

    private Command(int slotIndex) {
        setSlotIndex(slotIndex);
    }
    /**
     * Each Command is created with its own index, and these 15 objects are only moved around
     * afterwards.
     */
    private static final void initSlots() {
        slots = new Command[15];
        for (int i = 0; i < 15; i++) {
            slots[i] = new Command(i);
        }
    }

    public static final void ensureInit() {
        if (slots == null || slots[0] == null) {
            Command.initSlots();
        }
        count = 0;
    }

    public static final void clearAll() {
        count = 0;
    }

    public static final void drawEffects() {
        int i = count;
        // Walks from the newest live entry down to the oldest. The oldest entries are drawn last,
        // on top of the newer ones.
        while (--i >= 0) {
            slots[i].dispatchPrimary();
        }
    }

    public static final void drawGroundLayerEffects() {
        int i = count;
        while (--i >= 0) {
            slots[i].dispatchSecondary();
        }
    }

    public static final void drawTargetEffects() {
        int i = count;
        while (--i >= 0) {
            slots[i].dispatchTertiary();
        }
    }

    private static int enqueue(int kind, int a1, int a2, int a3, int a4, int a5, int a6, int a7) {
        // Pool full: an expendable kind is dropped and -1 is returned. A non-expendable kind (5,
        // 7, 8 or 9) overwrites the newest expendable entry in place, keeping that slot's index.
        // Example: with 15 entries and one kind 4 score at index 12, spawnBall reuses index 12. If
        // no slot is expendable, the ball is lost.
        if (count >= 15) {
            if (Command.isExpendableKind(kind)) {
                return -1;
            }
            int i = count;
            while (--i >= 0) {
                if (!slots[i].canReplace()) continue;
                slots[i].setFields(kind, a1, a2, a3, a4, a5, a6, a7);
                return i;
            }
            return -1;
        }
        slots[count].setFields(kind, a1, a2, a3, a4, a5, a6, a7);
        slots[count].setSlotIndex(count);
        return count++;
    }

    private final void setFields(int kind, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7) {
        // Zeroes the elapsed counter in the upper 16 bits and keeps the slot index in bits 8 to
        // 15. The next line then puts the kind in the low byte.
        this.flags = this.flags & 0xFFFF | 0;
        this.flags = this.flags & 0xFFFFFF00 | kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
        this.arg5 = arg5;
        this.arg6 = arg6;
        this.arg7 = arg7;
    }

    public final int getCounter() {
        return this.flags >>> 16;
    }

    private void setSlotIndex(int index) {
        this.flags = this.flags & 0xFFFF00FF | index << 8;
    }

    private int getSlotIndex() {
        return this.flags >> 8 & 0xFF;
    }

    private int getKind() {
        return this.flags & 0xFF;
    }

    private boolean canReplace() {
        return Command.isExpendableKind(this.getKind());
    }

    /**
     * Kinds 1, 2, 3, 4, 6 and 10 are short visual effects that may be dropped or overwritten when
     * the pool is full.
     */
    private static boolean isExpendableKind(int kind) {
        if (kind == 4) {
            return true;
        }
        switch (kind) {
            case 1: 
            case 2: 
            case 3: 
            case 6: 
            case 10: {
                return true;
            }
        }
        return false;
    }

    /**
     * Shifts every later entry down one place and moves this object to the last live position
     * before count drops. The array stays a permutation of the same 15 objects, and drawing order
     * is kept.
     */
    private void removeSlot() {
        int index = this.getSlotIndex();
        Command saved = slots[index];
        while (index < count - 1) {
            slots[index] = slots[index + 1];
            slots[index].setSlotIndex(index);
            ++index;
        }
        slots[index] = saved;
        slots[index].setSlotIndex(index);
        --count;
    }

    /**
     * Returns true, so advance always removes an entry once it runs past its duration.
     */
    private static boolean isTrimming() {
        return true;
    }

    /**
     * Lifetimes in the same units as the amounts passed to advance. Any kind not listed gets 1000.
     */
    private int getDuration() {
        switch (this.getKind()) {
            case 1: {
                return 2000;
            }
            case 2: {
                return 2300;
            }
            case 3: {
                return 1250;
            }
            case 4: {
                return 512;
            }
            case 5: {
                return 6000;
            }
            case 6: {
                return 400;
            }
            case 7: {
                return 7000;
            }
            case 8: {
                return 4000;
            }
            case 9: {
                return 600;
            }
            case 10: {
                return 1024;
            }
        }
        return 1000;
    }

    public final int getProgress() {
        // Progress is scaled to 0..1024. Example: a kind 4 score (duration 512) with counter 256
        // gives 256*1024/512 = 512, which is halfway.
        return AppTHQplay.clamp((this.flags >> 16 << 10) / this.getDuration(), 0, 1024);
    }

    public final void advance(int amount) {
        int next = this.getCounter() + amount;
        // Example: a kind 6 entry (duration 400) at 350 advanced by 60 reaches 410 and is removed.
        // Its counter is still written below, but the object now sits past count, and setFields
        // resets it on reuse.
        if (Command.isTrimming() && next > this.getDuration()) {
            this.removeSlot();
        }
        this.flags = this.flags & 0xFFFF | next << 16;
    }

    private void dispatchPrimary() {
        switch (this.getKind()) {
            case 1: {
                AppTHQplay.drawSparks(this);
                break;
            }
            case 2: {
                AppTHQplay.drawCloud(this);
                break;
            }
            case 3: {
                AppTHQplay.drawFlame(this);
                break;
            }
            case 4: {
                AppTHQplay.drawScore(this);
                break;
            }
            case 8: {
                AppTHQplay.drawBall(this);
                break;
            }
            case 9: {
                AppTHQplay.drawRing(this);
            }
        }
    }

    private void dispatchSecondary() {
        switch (this.getKind()) {
            case 5: {
                AppTHQplay.drawSunBeam(this);
                break;
            }
            case 6: {
                AppTHQplay.drawRays(this);
                break;
            }
            case 7: {
                // Kind 7 bubbles are not drawn while currentScreenId is 70, but they still age and
                // expire normally.
                if (AppTHQplay.currentScreenId == 70) break;
                AppTHQplay.drawBubbles(this);
            }
        }
    }

    private void dispatchTertiary() {
        switch (this.getKind()) {
            case 10: {
                AppTHQplay.drawTarget(this);
            }
        }
    }
}
