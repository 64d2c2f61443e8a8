import java.util.Random;

/**
 * Timer utility that tracks elapsed time with pause/resume support.
 * Supports an optional parent stopwatch for nested timing.
 */
public final class Stopwatch {

    public int elapsedMs;

    private int state;

    private long markTime;

    private long startTime;

    private long pausedTotal;

    private Stopwatch parent;

    public Stopwatch(Stopwatch parentStopwatch) {
        this.state = 0;
        this.parent = parentStopwatch;
    }

    public static final long now() {
        return System.currentTimeMillis();
    }

    public static Random random = new Random();

    public static final int nextRandom() {
        return random.nextInt();
    }

    public final void resume() {
        // State 0 is never started, 1 running, 2 paused.
        long t = this.currentTime();
        switch (this.state) {
            case 0: {
                this.startTime = t;
                break;
            }
            case 2: {
                // Time spent paused is added up so that elapsedMs leaves it out.
                this.pausedTotal += (t - this.markTime);
            }
        }
        this.state = 1;
        this.update();
    }

    /** Starts afresh from 0. */
    public final void start() {
        this.reset();
        this.resume();
    }

    public final void pause() {
        // Only a running stopwatch pauses: a second pause keeps the first mark, and one that never
        // started stays unstarted.
        if (this.state != 1) {
            return;
        }
        this.update();
        this.markTime = this.currentTime();
        this.state = 2;
    }

    public final void reset() {
        this.elapsedMs = 0;
        this.markTime = 0;
        this.startTime = 0;
        this.pausedTotal = 0;
        this.state = 0;
    }

    public final void update() {
        if (this.state == 1) {
            // elapsedMs changes only while running. Callers must call update (or resume) to
            // refresh it.
            this.elapsedMs = (int)(this.currentTime() - this.startTime - this.pausedTotal);
        }
    }

    private final long currentTime() {
        if (this.parent == null) {
            return Stopwatch.now();
        }
        // With a parent, time is the parent's elapsedMs, so pausing the parent also freezes this
        // stopwatch.
        return this.parent.elapsedMs;
    }
}
