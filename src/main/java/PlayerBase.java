/**
 * Abstract base class for audio players, providing source management, volume fading,
 * and a state machine controlling play/pause/stop lifecycle.
 *
 * <p>States (integer constants):
 * <ul>
 *   <li>0 – stopped</li>
 *   <li>1 – fading towards the target volume</li>
 *   <li>2 – at the target volume</li>
 *   <li>3 – fading out before stopping</li>
 *   <li>4 – suspended, restarted by applyPending</li>
 * </ul>
 */
public abstract class PlayerBase {

    public SoundEntry source;

    /**
     * Uses the state codes listed in the class comment. Only state 4 is left untouched by update's
     * fading and is resumed by applyPending.
     */
    private int state;

    /**
     * Current volume before channel scaling. Fades interpolate it, and applyVolume passes it
     * through volumeFor to the player.
     */
    private int level;

    private int startLevel;

    private int fadeStartTime;

    private int fadeDuration;

    public int targetVolume;

    public abstract void createPlayer();

    public abstract void releasePlayer();

    public abstract Object getPlayer();

    public abstract boolean startPlayback(int volume);

    public abstract void stopPlayback();

    public abstract void setVolumeLevel(int level);

    public abstract boolean isStarted();

    public final void setSource(SoundEntry entry) {
        // Only a non-null entry releases the current player before a new one is built for the new
        // source.
        if (entry != null) {
            this.releasePlayer();
        }
        this.source = entry;
        this.createPlayer();
    }

    public final void stop(boolean releaseImmediately) {
        if (this.source == null) {
            return;
        }
        int newState = 0;
        // Only looping, non-kind-0 sources that are playing and not fading out are suspended
        // (state 4) so that applyPending can restart them. Everything else ends in state 0.
        if (this.source.kind == 0) {
        } else if (!this.source.loopsForever) {
        } else if (this.state == 3) {
        } else if (this.state != 0) {
            newState = 4;
        }
        this.pause(0);
        this.state = newState;
        if (releaseImmediately) {
            this.releasePlayer();
        }
    }

    public final void applyPending() {
        if (this.state != 4 || this.source == null) {
            return;
        }
        int kind = this.source.kind;
        // Kind 1 sources resume only if the music channel is on, and kind 0 only if the effects
        // channel is on. Otherwise they stay suspended in state 4.
        if (kind == 1 && !AppTHQplay.isMusicChannelEnabled()) {
            return;
        }
        if (kind == 0 && !AppTHQplay.isEffectsChannelEnabled()) {
            return;
        }
        this.play(0, this.targetVolume);
    }

    public final void setTarget(int fadeTime, int target) {
        // When the level already matches, no fade is started. The state is set to 0 for silence or
        // 2 for steady playback.
        if (this.level == target) {
            this.targetVolume = target;
            this.state = target == 0 ? 0 : 2;
            return;
        }
        // While suspended, only the target is recorded. Playback resumes later at targetVolume.
        if (this.state == 4) {
            this.targetVolume = target;
            return;
        }
        if (fadeTime == 0) {
            this.state = 2;
            this.applyVolume(target);
            this.targetVolume = target;
            return;
        }
        this.state = 1;
        // A timed fade starts from the current level, and update interpolates it from
        // fadeStartTime.
        this.startLevel = this.level;
        this.targetVolume = target;
        this.fadeStartTime = AppTHQplay.clock.elapsedMs;
        this.fadeDuration = fadeTime;
    }

    public final boolean play(int fadeTime, int target) {
        this.targetVolume = target;
        // A released player is rebuilt from the same source before starting.
        if (this.getPlayer() == null) {
            this.setSource(this.source);
        }
        // A timed start begins silent at level 0 and fades up in update. An instant start plays at
        // the target level right away.
        if (fadeTime != 0) {
            this.state = 1;
            this.level = 0;
            this.startLevel = 0;
        } else {
            this.state = 2;
            this.level = target;
        }
        boolean started = this.tryStart(this.level);
        this.fadeStartTime = AppTHQplay.clock.elapsedMs;
        this.fadeDuration = fadeTime;
        return started;
    }

    public final boolean tryStart(int volume) {
        try {
            return this.startPlayback(volume);
        }
        catch (Exception e) {
            return false;
        }
    }

    public final void halt() {
        try {
            // The level is zeroed before stopPlayback, so it stays 0 even if stopping throws.
            this.level = 0;
            this.stopPlayback();
            return;
        }
        catch (Exception exception) {
            return;
        }
    }

    public final boolean isInUse(boolean skipPausedCheck) {
        // With skipPausedCheck false, a suspended player counts as free. With it true, the same
        // player counts as in use.
        if (!skipPausedCheck && this.state == 4) {
            return false;
        }
        if (this.source == null) {
            return false;
        }
        if (this.state == 4) {
            return true;
        }
        if (this.state != 0 && this.source.loopsForever) {
            return true;
        }
        if (this.getPlayer() != null && this.isStarted()) {
            return true;
        }
        return false;
    }

    public final void pause(int fadeTime) {
        if (this.state == 0) {
            return;
        }
        if (this.state == 4) {
            this.state = 0;
            return;
        }
        if (fadeTime == 0) {
            this.state = 0;
            this.halt();
            return;
        }
        this.state = 3;
        this.startLevel = this.level;
        this.fadeStartTime = AppTHQplay.clock.elapsedMs;
        this.fadeDuration = fadeTime;
        this.targetVolume = 0;
    }

    public final int getPosition() {
        if (this.state == 0) {
            return 0;
        }
        // Reports 0 once a fade-out is past its halfway point. Example: a 600 ms fade started at
        // 1000 reports 0 after 1300.
        if (this.state == 3 && AppTHQplay.clock.elapsedMs > this.fadeStartTime + (this.fadeDuration >> 1)) {
            return 0;
        }
        return this.source.duration;
    }

    public final int volumeFor(int pct) {
        // Scales by the channel volume and clamps to 1..100, so level 0 still maps to 1 until halt
        // stops the player. Example: pct 80 with channel volume 2 gives 40.
        return AppTHQplay.clamp(pct * AppTHQplay.getChannelVolume(this.source.kind) / 4, 1, 100);
    }

    public final void applyVolume(int volume) {
        this.level = volume;
        this.setVolumeLevel(this.volumeFor(volume));
    }

    public final void update() {
        if (AppTHQplay.isChannelVolumeChanged(this.source.kind)) {
            this.applyVolume(this.level);
        }
        if (this.state != 4 && this.level != this.targetVolume) {
            if (this.fadeDuration == 0) {
                this.applyVolume(this.targetVolume);
            } else {
                // Linear fade, with elapsed time capped at fadeDuration so it lands exactly on the
                // target. Example: start 0, target 80, duration 1000, 250 ms elapsed gives 0 +
                // 80*250/1000 = 20.
                this.applyVolume(this.startLevel + (this.targetVolume - this.startLevel) * Math.min(AppTHQplay.clock.elapsedMs - this.fadeStartTime, this.fadeDuration) / this.fadeDuration);
            }
        }
        if (this.state == 1 && this.level == this.targetVolume) {
            this.state = 2;
        }
        // A fade-out that has reached 0 ends in state 0 and stops the player.
        if (this.state == 3 && this.targetVolume == 0 && this.level == 0) {
            this.state = 0;
            this.halt();
        }
    }

    public final boolean needsRestart() {
        if (this.state == 0) {
            return false;
        }
        if (this.state == 4) {
            return false;
        }
        // True for states 1 to 3 when the player is not running, for instance when non-looping
        // media has ended.
        if (this.isStarted()) {
            return false;
        }
        return true;
    }
}
