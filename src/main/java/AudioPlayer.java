import java.io.ByteArrayInputStream;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

/**
 * Plays in-memory audio data through the MIDP Player API.
 * Implements {@link PlayerListener} to handle player lifecycle events.
 */
public final class AudioPlayer extends PlayerBase implements PlayerListener {

    private Player player;

    public final void createPlayer() {

        {
            // Audio bytes come from the shared soundDataBlocks table, indexed by the source entry.
            byte[] data = (byte[])AppTHQplay.soundDataBlocks[super.source.dataIndex];
            try {
                ByteArrayInputStream in = new ByteArrayInputStream(data);
                Player p = Manager.createPlayer(in, super.source.getMimeType());
                p.addPlayerListener(this);
                AudioPlayer.configure(p, super.source.loopsForever);
                in.close();
                this.player = p;
            } catch (Exception exception) {
            }
            return;
        }

    }

    public final void releasePlayer() {
        // MIDP state 0 is CLOSED; a closed player is not closed again.
        if (this.player != null && this.player.getState() != Player.CLOSED) {
            this.player.close();
        }
        this.player = null;
    }

    public final Object getPlayer() {
        return this.player;
    }

    public final boolean startPlayback(int volume) {
        try {
            // MIDP state 0 is CLOSED (MicroEmulator closes a player at the end of its media), and a
            // closed player cannot start again, so a new one is made from the same data.
            if (this.player.getState() == Player.CLOSED) {
                this.player.close();
                this.createPlayer();
            }
            this.applyVolume(volume);
            this.player.start();
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    public final void stopPlayback() {
        try {
            this.player.stop();
            return;
        }
        catch (Exception exception) {
            return;
        }
    }

    public final void setVolumeLevel(int level) {
        // State 100 is UNREALIZED, where controls are not available.
        if (this.player.getState() != Player.UNREALIZED) {
            VolumeControl vc = (VolumeControl)((Controllable)this.player).getControl("VolumeControl");
            if (vc != null) {
                vc.setLevel(level);
            }
        }
    }

    public final boolean isStarted() {
        // MIDP state 400 is STARTED.
        if (this.player.getState() == Player.STARTED) {
            return true;
        }
        return false;
    }

    public final void playerUpdate(Player player, String event, Object data) {
        if ("deviceAvailable".equals(event)) {
            // Reports the source kind so that the caller can react when the audio device becomes
            // available again.
            AppTHQplay.restartChannelSound(super.source.kind);
            return;
        }
        if ("deviceUnavailable".equals(event)) {
            return;
        }
        if ("endOfMedia".equals(event)) {
            return;
        }
    }

    private static void configure(Player p, boolean looping) {
        // A loop count of -1 repeats forever, so loopsForever sources loop. Others keep the default
        // of 1 (MicroEmulator's sampled player starts playing on any setLoopCount).
        if (looping) {
            p.setLoopCount(-1);
        }
        try {
            // Realizing and prefetching here means start() has less to do later. Failures are
            // ignored.
            p.realize();
            p.prefetch();
        } catch (Exception exception) {
        }
    }
}
