import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * Pausing a free-play round (main menu 13 -> minigame list 183 -> stage list 57 -> loading 60 ->
 * play 99): the Pause soft key opens the pause menu 143 and stops the game clock (levelTime, moved
 * by the per-tick updateGame) and the level stopwatch; the music and sound volumes; Resume, Restart
 * (the round and its stopwatch from 0) and Quit (question 115);
 * the system pause of a hidden canvas, which only the left soft key ends; a pause right after a round
 * starts leaves the record stores as they were. Then exit from the main menu after its confirmation
 * (24) closes the MIDlet.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PauseTest {

    @BeforeClass
    public static void start() throws Exception {
        Game.start();
        // language list, sound prompt, main menu
        Game.waitForScreen(138, 25000);
        // The left soft key on the language list, then on the sound prompt.
        Game.press(-6);
        Game.waitForScreen(55, 20000);
        Game.press(-6);
        Game.waitForScreen(13, 20000);
        // Let the main menu settle before the first test presses keys.
        Thread.sleep(1500);
    }

    static int intField(String name) throws Exception {
        // Game.field returns int fields boxed as Integer.
        return ((Integer) Game.field(name)).intValue();
    }

    /** The round's stopwatch and the frame count, read under the game's lock. */
    static int[] clocks() throws Exception {
        // Under the lock no frame can run between updating the stopwatch and reading the frame
        // count, so the two values belong together.
        synchronized (AppTHQplay.lock) {
            AppTHQplay.levelClock.update();
            return new int[] {AppTHQplay.levelClock.elapsedMs, intField("frameCounter")};
        }
    }

    @Test
    public void a_pauseResumeRestartQuit() throws Exception {
        // Free Play, the first minigame and stage, then the round
        Game.press(-4);
        Game.press(-6);
        Game.waitForScreen(183, 3000);
        Game.press(-6);
        Game.waitForScreen(57, 3000);
        Game.press(-6);
        Game.waitForScreen(99, 15000);
        // Give the clocks time to move, so that the paused stopwatch reads above 0.
        Thread.sleep(2500);
        // playState is 1 while playing, 2 on the pause menu, and 0 after Quit.
        assertEquals(1, intField("playState"));

        // Pause: the pause menu, and the clocks stand still
        Game.press(-7);
        Game.waitForScreen(143, 2000);
        assertEquals(2, intField("playState"));
        assertEquals("Resume", AppTHQplay.getScreenItemText(0));
        int[] paused = clocks();
        assertTrue(paused[0] > 0);
        int time = intField("levelTime");
        Thread.sleep(1000);
        assertEquals(paused[0], clocks()[0]);
        assertEquals(time, intField("levelTime"));

        // Music and Sounds: down and up step their volumes, Change turns them off and on again
        Game.press(-4);
        Game.press(-4);
        assertEquals("Music", AppTHQplay.getScreenItemText(AppTHQplay.getLastSelected()));
        int music = AppTHQplay.getChannelVolume(1);
        // Music starts at volume 3.
        assertEquals(3, music);
        // Down lowers the music volume by one step.
        Game.press(-2);
        assertEquals(music - 1, AppTHQplay.getChannelVolume(1));
        // The item's value carries the volume in its low bits, so it is 0x20005002 at volume 2.
        assertEquals(0x20005000 | (music - 1), AppTHQplay.getScreenValue(AppTHQplay.getLastSelected()));
        // Change turns music off, and a second press turns it back on with its volume kept.
        Game.press(-6);
        assertFalse(AppTHQplay.isMusicChannelEnabled());
        Game.press(-6);
        assertTrue(AppTHQplay.isMusicChannelEnabled());
        assertEquals(music - 1, AppTHQplay.getChannelVolume(1));
        Game.press(-4);
        assertEquals("Sounds", AppTHQplay.getScreenItemText(AppTHQplay.getLastSelected()));
        // Up raises the sound volume to 4.
        Game.press(-1);
        assertEquals(4, AppTHQplay.getChannelVolume(0));
        // Three steps left go back to Resume.
        Game.press(-3);
        Game.press(-3);
        Game.press(-3);
        assertEquals("Resume", AppTHQplay.getScreenItemText(AppTHQplay.getLastSelected()));
        // All the menu work left the stopwatch stopped.
        assertEquals(paused[0], clocks()[0]);

        // Resume goes on from there, the minigame's music (sound 2) at the volume set: 2 of 4
        Game.press(-6);
        Game.waitForScreen(99, 2000);
        int[] resumed = clocks();
        assertEquals(1, intField("playState"));
        // Both the stopwatch and the frame counter have moved on since the pause.
        assertTrue(resumed[0] > paused[0] && resumed[1] > paused[1]);
        long until = System.currentTimeMillis() + 5000;
        // The music may take a while to start, so wait up to 5 s.
        while (((Player) AppTHQplay.soundPlayers[2].getPlayer()).getState() != Player.STARTED
                && System.currentTimeMillis() < until) {
            Thread.sleep(50);
        }
        assertEquals(Player.STARTED, ((Player) AppTHQplay.soundPlayers[2].getPlayer()).getState());
        // volumeFor scales 100 by 2 of 4, which gives 50.
        assertEquals(50, AppTHQplay.soundPlayers[2].volumeFor(100));

        // Hiding the canvas pauses everything; only the left soft key resumes
        AppTHQplay.gameCanvas.hideNotify();
        assertTrue(AppTHQplay.isPaused());
        Thread.sleep(200); // a frame that was waiting for the lock may still end
        int[] hidden = clocks();
        Thread.sleep(600);
        // The right soft key does not end the system pause: the screen stays at 99 and both clocks
        // stay frozen.
        Game.press(-7);
        assertEquals(99, AppTHQplay.currentScreenId);
        assertTrue(AppTHQplay.isPaused());
        assertEquals(hidden[0], clocks()[0]);
        assertEquals(hidden[1], clocks()[1]);
        Game.press(-6);
        assertFalse(AppTHQplay.isPaused());
        Thread.sleep(500);
        // Half a second after resuming, the stopwatch runs again.
        assertTrue(clocks()[0] > hidden[0]);

        // Restart: the round starts again from game time 0 (levelTime steps every 2.6 s)
        long end = System.currentTimeMillis() + 10000;
        // At 2.6 s per step, levelTime reaches 2 after about 5.2 s, which makes the drop on
        // restart visible and keeps beforeMs above 3000.
        while (intField("levelTime") < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        int before = intField("levelTime");
        assertTrue(before >= 2);
        int beforeMs = clocks()[0];
        Game.press(-7);
        Game.waitForScreen(143, 2000);
        // One step right from Resume reaches Restart.
        Game.press(-4);
        assertEquals("Restart", AppTHQplay.getScreenItemText(AppTHQplay.getLastSelected()));
        Game.press(-6);
        Game.waitForScreen(99, 2000);
        assertTrue(intField("levelTime") < before);
        assertEquals(0, intField("score"));
        // the round's clock started again from 0 (waitForScreen waited 300 ms of it)
        int restartedMs = clocks()[0];
        assertTrue(beforeMs + " then " + restartedMs, restartedMs < 1500 && beforeMs > 3000);

        // Quit asks first, then goes back to the main menu with the level stopped
        Game.press(-7);
        Game.waitForScreen(143, 2000);
        // the menu kept Restart selected; left twice wraps to the last entry, Quit
        Game.press(-3);
        Game.press(-3);
        assertEquals("Quit", AppTHQplay.getScreenItemText(AppTHQplay.getLastSelected()));
        Game.press(-6);
        Game.waitForScreen(115, 2000);
        Game.press(-6);
        Game.waitForScreen(13, 3000);
        // After Quit no round is playing.
        assertEquals(0, intField("playState"));
    }

    /** The stores read back, as dispatchFlag loads them: careerInProgress, a record's name, a best, the coins. */
    static String storedValues() {
        synchronized (AppTHQplay.lock) {
            // 0x4 and 0x10 reload the stores into the fields read below.
            AppTHQplay.dispatchFlag(0x4);
            AppTHQplay.dispatchFlag(0x10);
            return AppTHQplay.careerInProgress + " " + AppTHQplay.labels[0] + " " + AppTHQplay.bestScores[2] + " "
                    + AppTHQplay.coinBalance;
        }
    }

    @Test
    public void ab_quickPauseRightAfterARoundStartsKeepsTheStores() throws Exception {
        synchronized (AppTHQplay.lock) { // a career, a named record and a best, saved
            AppTHQplay.careerInProgress = true;
            AppTHQplay.labels[0] = "Ann";
            AppTHQplay.bestScores[2] = 4321;
            AppTHQplay.coinBalance = 2500;
            // 0x2 and 0x8 write the stores that 0x4 and 0x10 read back.
            AppTHQplay.dispatchFlag(0x2);
            AppTHQplay.dispatchFlag(0x8);
        }
        // This is the baseline that the early pause must leave unchanged.
        assertEquals("true Ann 4321 2500", storedValues());
        Game.choose("Free Play");
        Game.waitForScreen(183, 3000);
        Game.press(-6);
        Game.waitForScreen(57, 3000);
        Game.press(-6);
        // Pause as soon as the round's screen is set, before a tick has followed its first paint:
        // leaving it then also applies its table-0 column 0 bits 24-31 as block flags
        long end = System.currentTimeMillis() + 15000;
        boolean early = false;
        // Polling every 1 ms under the lock means the entryActionDone check and the pause press
        // both happen before a tick can run.
        while (AppTHQplay.currentScreenId != 143 && System.currentTimeMillis() < end) {
            synchronized (AppTHQplay.lock) {
                if (AppTHQplay.currentScreenId == 99) {
                    early = !((Boolean) Game.field("entryActionDone")).booleanValue();
                    AppTHQplay.gameCanvas.keyPressed(-7);
                    AppTHQplay.gameCanvas.keyReleased(-7);
                }
            }
            Thread.sleep(1);
        }
        // Without an early pause this test would prove nothing.
        assertTrue(early);
        Game.waitForScreen(143, 1000);
        // The early pause left the stores unchanged.
        assertEquals("true Ann 4321 2500", storedValues());
        // Quit and Yes: back to the main menu, the stores still as they were
        Game.choose("Quit");
        Game.waitForScreen(115, 2000);
        Game.press(-6);
        Game.waitForScreen(13, 3000);
        assertEquals("true Ann 4321 2500", storedValues());
    }

    @Test
    public void b_exitAfterConfirmation() throws Exception {
        // This depends on the quit above leaving the main menu showing, and the name order runs
        // that test first.
        assertEquals(13, AppTHQplay.currentScreenId);
        Game.press(-7);
        Game.waitForScreen(24, 3000);
        // Yes: the end screen 134, which outside demo mode draws nothing and on its timeout runs
        // exitApp -> destroyApp -> shutdownGame, notifyDestroyed, with no further key
        Game.press(-6);
        // Give the end screen's timeout time to run the exit.
        Thread.sleep(500);
        Game.painting = false;
        // shutdownGame reset the clock, and MicroEmulator went back to its launcher
        assertEquals(0, AppTHQplay.currentScreenId);
        assertEquals(0, AppTHQplay.clock.elapsedMs);
        // The game's MIDlet is no longer the current one.
        assertNotSame(AppTHQplay.midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void c_aStopwatchPausedBeforeItStartedStartsFromZero() {
        Stopwatch watch = new Stopwatch(null);
        // A pause before the watch has started, then a resume, must start it near 0 and not at
        // some large value.
        watch.pause();
        watch.resume();
        assertTrue(watch.elapsedMs >= 0 && watch.elapsedMs < 1000);
    }
}
