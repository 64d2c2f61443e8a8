import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Sound, through the MIDlet running in MicroEmulator: the sounds of /audio load, the prompt's
 * 'on' lets the menu music start a player, an effect starts its own player, the volume steps reach
 * the player's VolumeControl, 'off' stops the music and silences effects, and the record store
 * keeps the setting; in Options, Change and up/down set them.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SoundTest {

    static final int STARTED = 400; // javax.microedition.media.Player.STARTED

    /** The levels that the music player's VolumeControl was given. */
    static final List<Integer> levels = new ArrayList<Integer>();

    @BeforeClass
    public static void start() throws Exception {
        Game.launch("AppTHQplay.jad");
        long end = System.currentTimeMillis() + 20000;
        // Stops at whichever comes first: 10 s on the MIDlet's clock, or 20 s of real time. The
        // test advances the clock itself with update().
        while (System.currentTimeMillis() < end && AppTHQplay.clock.elapsedMs < 10000) {
            Thread.sleep(200);
            AppTHQplay.clock.update();
        }
        // A loading screen loads the sounds of its group (table 7) step by step, at least 1 s.
        Method loadGroup = AppTHQplay.class.getDeclaredMethod("loadGroup", int.class);
        loadGroup.setAccessible(true);
        boolean done = false;
        end = System.currentTimeMillis() + 20000;
        while (!done && System.currentTimeMillis() < end) {
            synchronized (AppTHQplay.lock) {
                done = ((Boolean) loadGroup.invoke(null, 1)).booleanValue();
            }
            Thread.sleep(30);
        }
        assertTrue("sounds loaded", done);
        // The settings store is read as at the start (dispatchFlag 0x4: defaults, no record yet).
        synchronized (AppTHQplay.lock) {
            // Enables the sound state that is read from the store, which the later tests switch on
            // and off.
            AppTHQplay.dispatchFlag(0x4);
        }
    }

    /** Runs one of the MIDlet's actions under its lock, as the key handling does, then lets frames pass. */
    static void run(Runnable action, int waitMs) throws Exception {
        // Holding the lock keeps the action from interleaving with a frame. waitMs then gives the
        // loop time to apply any queued commands.
        synchronized (AppTHQplay.lock) {
            action.run();
        }
        Thread.sleep(waitMs);
    }

    interface Check {
        boolean ok() throws Exception;
    }

    /** Polls until the check holds (the game loop applies queued commands on its next frame). */
    static boolean within(int ms, Check check) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(5);
        }
        return true;
    }

    static Check started(final int id) {
        return new Check() { public boolean ok() { return player(id).getState() == STARTED; } };
    }

    static Check level(final int value) {
        return new Check() { public boolean ok() { return levels.contains(value); } };
    }

    static Player player(int id) {
        return (Player) AppTHQplay.soundPlayers[id].getPlayer();
    }

    /** True when the effect's sampled clip (MicroEmulator's WAV player) starts within the time. */
    static boolean effectRuns(final int id, int withinMs) throws Exception {
        return within(withinMs, new Check() { public boolean ok() throws Exception { return clipRunning(id); } });
    }

    /**
     * A null player counts as not running. getDeclaredField looks only at the player's own class,
     * so a class without a clip field throws NoSuchFieldException.
     */
    static boolean clipRunning(int id) throws Exception {
        Object p = AppTHQplay.soundPlayers[id].getPlayer();
        if (p == null) {
            return false;
        }
        Field f = p.getClass().getDeclaredField("clip");
        f.setAccessible(true);
        javax.sound.sampled.Clip clip = (javax.sound.sampled.Clip) f.get(p);
        return clip != null && clip.isRunning();
    }

    @Test
    public void a_soundTableLoaded() {
        // 21 sounds: 0-7 music (channel 1, MIDI), 8-20 effects (channel 0, WAV)
        for (int id = 0; id < 21; id++) {
            assertNotNull("entry " + id, AppTHQplay.soundEntries[id]);
            assertNotNull("data " + id, AppTHQplay.soundDataBlocks[id]);
            assertNotNull("player " + id, AppTHQplay.soundPlayers[id]);
            assertEquals(id < 8 ? 1 : 0, AppTHQplay.soundEntries[id].kind);
            assertEquals(id < 8 ? "audio/midi" : "audio/x-wav", AppTHQplay.soundEntries[id].getMimeType());
        }
        // no effect plays at load
        assertFalse(AppTHQplay.isAnySoundPlaying());
    }

    @Test
    public void b_promptOnStartsMenuMusic() throws Exception {
        run(new Runnable() { public void run() { AppTHQplay.switchSoundOn(); } }, 0); // prompt: sound on
        assertTrue(AppTHQplay.isMusicChannelEnabled());
        assertTrue(AppTHQplay.isEffectsChannelEnabled());
        // Relies on b_ having enabled both channels first.
        run(new Runnable() { public void run() { AppTHQplay.playCueD(); } }, 0); // music 0, 1 s fade-in
        assertTrue(within(5000, started(0)));
        assertTrue(AppTHQplay.isAnySoundPlaying());
        // the fade-in ends at the full level
        Thread.sleep(1000);
        assertEquals(100, AppTHQplay.soundPlayers[0].targetVolume);
    }

    @Test
    public void c_effectPlaysEachTime() throws Exception {
        // Kept so that a second play can be shown to build a new player object.
        Object before = player(14);
        synchronized (AppTHQplay.lock) {
            AppTHQplay.setCoinsToTotalWithSound(); // plays effect 14
        }
        assertTrue(effectRuns(14, 5000));
        // Waits for the first play to finish, so the next effectRuns can only succeed on a fresh
        // start.
        assertTrue(within(5000, new Check() { public boolean ok() throws Exception { return !clipRunning(14); } }));
        synchronized (AppTHQplay.lock) {
            AppTHQplay.setCoinsToTotalWithSound();
        }
        assertTrue("a second play starts again", effectRuns(14, 5000));
        assertNotSame(before, player(14));
        // the music goes on
        assertEquals(STARTED, player(0).getState());
    }

    @Test
    public void d_volumeStepsReachVolumeControl() throws Exception {
        // Record what the music player's VolumeControl is given (MicroEmulator's ignores it).
        final Object real = AppTHQplay.soundPlayers[0].getPlayer();
        // Replaces the AudioPlayer's player field with a proxy that records setLevel and forwards
        // every other call to the real player. The proxy is never removed, so the later tests run
        // through it.
        Field field = AudioPlayer.class.getDeclaredField("player");
        field.setAccessible(true);
        field.set(AppTHQplay.soundPlayers[0], Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {Player.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                        if (m.getName().equals("getControl") && "VolumeControl".equals(args[0])) {
                            return Proxy.newProxyInstance(getClass().getClassLoader(),
                                    new Class[] {VolumeControl.class}, new InvocationHandler() {
                                        public Object invoke(Object p, Method m2, Object[] a2) {
                                            if (m2.getName().equals("setLevel")) {
                                                levels.add((Integer) a2[0]);
                                                return a2[0];
                                            }
                                            // A proxy handler must not return null for a primitive
                                            // return type, or the call throws
                                            // NullPointerException, so int and boolean methods
                                            // return 0 and false.
                                            return m2.getReturnType() == int.class ? (Object) 0
                                                    : m2.getReturnType() == boolean.class ? (Object) false : null;
                                        }
                                    });
                        }
                        try {
                            return m.invoke(real, args);
                        } catch (java.lang.reflect.InvocationTargetException e) {
                            // Rethrows the player's own exception rather than the
                            // InvocationTargetException, which the Player methods do not declare.
                            throw e.getCause();
                        }
                    }
                }));
        // the music volume item (kind 34) steps as handleSelectKey does: 3 -> 4 -> 1
        run(new Runnable() { public void run() { AppTHQplay.setMusicVolume(4); } }, 0);
        assertEquals(4, AppTHQplay.getMusicVolume());
        assertTrue(within(5000, level(100)));
        run(new Runnable() { public void run() { AppTHQplay.setMusicVolume(1); } }, 0);
        assertTrue(within(5000, level(25)));
        // levels only grows, so contains(25) could match an earlier call. The last entry shows
        // that 25 was the final level set.
        assertEquals(Integer.valueOf(25), levels.get(levels.size() - 1));
        // the menu shows the same values (item colour 0x20005000 | volume)
        assertEquals(1, AppTHQplay.getChannelVolume(1));
        assertEquals(STARTED, player(0).getState());
    }

    @Test
    public void e_offStopsSound() throws Exception {
        // the effect of c_ has ended
        assertTrue(within(5000, new Check() { public boolean ok() throws Exception { return !clipRunning(14); } }));
        run(new Runnable() { public void run() { AppTHQplay.switchSoundOff(); } }, 0); // sound off
        assertFalse(AppTHQplay.isMusicChannelEnabled());
        assertFalse(AppTHQplay.isEffectsChannelEnabled());
        assertTrue(player(0).getState() != STARTED);
        // effects and music asked for while off do not play
        synchronized (AppTHQplay.lock) {
            AppTHQplay.setCoinsToTotalWithSound();
            AppTHQplay.playCueE();
        }
        assertFalse(effectRuns(14, 600));
        assertTrue(player(1).getState() != STARTED);
        assertTrue(player(0).getState() != STARTED);
        // the music toggle alone brings the music back (at its kept volume), effects stay off
        run(new Runnable() { public void run() { AppTHQplay.toggleMusic(); } }, 0);
        assertTrue(AppTHQplay.isMusicChannelEnabled());
        assertEquals(1, AppTHQplay.getChannelVolume(1));
        // Either music 0 or the music 1 cued while off may be the one that resumes.
        assertTrue(within(5000, new Check() { public boolean ok() { return player(0).getState() == STARTED || player(1).getState() == STARTED; } }));
        assertFalse(AppTHQplay.isEffectsChannelEnabled());
        // a volume asked of the music while it is off (a play of the same sound, queued as the
        // game's commands are) is the one it comes back at
        final int music = ((int[]) Game.field("channelSoundIds"))[1];
        final Method enqueue = AppTHQplay.class.getDeclaredMethod("enqueue", int.class, int.class, int.class, int.class);
        enqueue.setAccessible(true);
        run(new Runnable() { public void run() { AppTHQplay.toggleMusic(); } }, 0);
        synchronized (AppTHQplay.lock) {
            // A play of the current music at volume 30 is queued while music is off. After the 300
            // ms pause the toggle should resume it with targetVolume 30.
            enqueue.invoke(null, 2, music, 30, 0);
        }
        Thread.sleep(300);
        run(new Runnable() { public void run() { AppTHQplay.toggleMusic(); } }, 0);
        assertTrue(within(5000, started(music)));
        assertEquals(30, AppTHQplay.soundPlayers[music].targetVolume);
    }

    @Test
    public void f_settingIsKept() throws Exception {
        // saved as the options do (dispatchFlag 0x2), changed, then read back as at the next start (0x4)
        run(new Runnable() { public void run() { AppTHQplay.dispatchFlag(0x2); } }, 0);
        run(new Runnable() { public void run() { AppTHQplay.switchSoundOn(); AppTHQplay.setMusicVolume(3); } }, 0);
        assertTrue(AppTHQplay.isEffectsChannelEnabled());
        run(new Runnable() { public void run() { AppTHQplay.dispatchFlag(0x4); } }, 0);
        assertEquals(1, AppTHQplay.getMusicVolume());
        assertEquals(0, AppTHQplay.getEffectsVolume());
        assertTrue(AppTHQplay.isMusicChannelEnabled());
        assertFalse(AppTHQplay.isEffectsChannelEnabled());
    }

    /** The selected entry of the current list screen. */
    static String selected() {
        return AppTHQplay.getScreenItemText(AppTHQplay.getLastSelected());
    }

    @Test
    public void g_changeKeyInOptions() throws Exception {
        // now by keys, as a user: the prompt's 'No' turns both off; main menu -> Options (142).
        // The loading screens wait for silence: the music that the tests above started fades out
        // first, as before a loading screen.
        run(new Runnable() { public void run() { AppTHQplay.initLoad(); } }, 0);
        // Loading waits for silence, so the music from the earlier tests has to fade out first.
        assertTrue(within(5000, new Check() { public boolean ok() { return !AppTHQplay.isAnySoundPlaying(); } }));
        Game.startPainter();
        Game.toMainMenu();
        // Stops after 12 steps if Options is never selected. The wait for screen 142 then fails.
        for (int i = 0; i < 12 && !"Options".equals(selected()); i++) {
            Game.press(-4);
        }
        Game.press(-6);
        Game.waitForScreen(142, 3000);
        assertEquals("Music", selected());
        assertFalse(AppTHQplay.isMusicChannelEnabled());
        // Change (the left soft key) turns the music on at its kept volume, up and down step it
        Game.press(-6);
        assertTrue(AppTHQplay.isMusicChannelEnabled());
        int volume = AppTHQplay.getChannelVolume(1);
        assertTrue(volume > 0);
        Game.press(-1);
        // The up key wraps after 4, so volume 1 becomes 2 and volume 4 becomes 0.
        assertEquals((volume + 1) % 5, AppTHQplay.getChannelVolume(1));
        Game.press(-2);
        assertEquals(volume, AppTHQplay.getChannelVolume(1));
        // The entry's value carries the volume in its low bits; volume 1 gives 0x20005001.
        assertEquals(0x20005000 | volume, AppTHQplay.getScreenValue(AppTHQplay.getLastSelected()));
        // fire is Change too: the music goes off
        Game.press(-5);
        assertFalse(AppTHQplay.isMusicChannelEnabled());
        assertEquals(0, AppTHQplay.getChannelVolume(1));
        // Sounds
        Game.press(-4);
        assertEquals("Sounds", selected());
        Game.press(-6);
        assertTrue(AppTHQplay.isEffectsChannelEnabled());
        assertTrue(AppTHQplay.getChannelVolume(0) > 0);
        // Vibration switches, and its entry shows the switch (tag 0x1, bit 0)
        Game.press(-4);
        Game.press(-4);
        assertEquals("Vibration", selected());
        boolean vibration = AppTHQplay.vibrationEnabled;
        Game.press(-6);
        assertEquals(!vibration, AppTHQplay.vibrationEnabled);
        assertEquals(0x10000000 | (vibration ? 0 : 1), AppTHQplay.getScreenValue(AppTHQplay.getLastSelected()));
        // A second press restores the setting found at the start.
        Game.press(-6);
        assertEquals(vibration, AppTHQplay.vibrationEnabled);
        Game.painting = false;
    }
}
