import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The record stores through the MIDlet's own calls: playla (language index), playgd (named records,
 * unlocks, best scores, sound volumes) and playgf (career), saved and loaded as the screens' flags do
 * (dispatchFlag), with their byte layouts; then Reset Progress in the options menu, after its
 * confirmation, clears the stored career and bests.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SaveTest {

    /**
     * The methods run in name order, and b_ depends on the stores that a_ leaves saved. Both tests
     * need English, no sound and the main menu (13).
     */
    @BeforeClass
    public static void start() throws Exception {
        Game.start();
        // English, no sound, main menu
        waitForScreen(138, 30000);
        // Each -2 steps the language selection until index 0 is selected.
        while (AppTHQplay.getLanguageIndex() != 0) {
            Game.press(-2);
        }
        Game.press(-6);
        waitForScreen(55, 40000);
        Game.press(-7);
        waitForScreen(13, 40000);
    }

    /**
     * Polls every 50 ms until the screen id matches or the time runs out. The assert then fails
     * with the id actually reached, and a further 400 ms pass before the caller continues.
     */
    static void waitForScreen(int screen, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (AppTHQplay.currentScreenId != screen && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(screen, AppTHQplay.currentScreenId);
        Thread.sleep(400);
    }

    @Test
    public void a_eachStoreReadsBackWhatWasSaved() throws Exception {
        // The MIDlet's lock keeps the game loop from changing these fields between a set and its
        // assert.
        synchronized (AppTHQplay.lock) {
            // playla: one signed byte, the language index
            byte[] data = new byte[1024];
            AppTHQplay.setLanguageIndex(3);
            assertEquals(1, AppTHQplay.writeRecordData("playla", data, 0));
            assertEquals(3, data[0]);
            AppTHQplay.saveRecordStore("playla");
            AppTHQplay.setLanguageIndex(0);
            AppTHQplay.loadRecordStore("playla");
            assertEquals(3, AppTHQplay.getLanguageIndex());
            AppTHQplay.setLanguageIndex(0);
            // Index 0 is stored again so that later starts read English.
            AppTHQplay.saveRecordStore("playla");

            // playgd: careerInProgress, 7 x (length, chars, s64), 16x6 unlocks, 4 bests, 3 flag bytes, 2 volumes
            AppTHQplay.careerInProgress = true;
            AppTHQplay.labels[0] = "Ann";
            AppTHQplay.packedSlots[0] = 0x0102030405060708L;
            AppTHQplay.recordTable[5][2] = 1;
            AppTHQplay.bestScores[2] = 4321;
            AppTHQplay.setMusicVolume(2);
            AppTHQplay.setEffectsVolume(4);
            // Each label takes 1 length byte, 2 bytes per char and an 8-byte slot. "Ann" takes 1 +
            // 6 + 8 = 15 bytes, and the 16 bytes are 4 ints of bests.
            int length = AppTHQplay.writeRecordData("playgd", data, 0);
            int records = 0;
            for (int i = 0; i < 7; i++) {
                records += 1 + 2 * AppTHQplay.labels[i].length() + 8;
            }
            assertEquals(1 + records + 96 + 16 + 3 + 2, length);
            assertEquals(1, data[0]);
            assertEquals(3, data[1]);
            // data[2..7] are the chars of "Ann", high byte first, so data[8] begins the slot.
            assertEquals('A', (data[2] << 8) | data[3]);
            assertEquals(1, data[8]); // the score's first (high) byte
            // The unlocks are stored row by row, 6 per row, so [5][2] is byte 32 of the 96.
            assertEquals(1, data[1 + records + 5 * 6 + 2]);
            // Each best takes 4 bytes, so index 2 starts 8 bytes into the bests.
            assertEquals(4321, AppTHQplay.readInt(data, 1 + records + 96 + 8));
            assertEquals(2, data[length - 2]);
            assertEquals(4, data[length - 1]);
            // 0x2 saves playgd and 0x4 loads it. The fields are overwritten in between so that
            // only the load can bring the values back.
            AppTHQplay.dispatchFlag(0x2);
            AppTHQplay.careerInProgress = false;
            AppTHQplay.labels[0] = "X";
            AppTHQplay.packedSlots[0] = 0;
            AppTHQplay.recordTable[5][2] = 0;
            AppTHQplay.bestScores[2] = 0;
            AppTHQplay.setMusicVolume(0);
            AppTHQplay.dispatchFlag(0x4);
            assertTrue(AppTHQplay.careerInProgress);
            assertEquals("Ann", AppTHQplay.labels[0]);
            assertEquals(0x0102030405060708L, AppTHQplay.packedSlots[0]);
            assertEquals(1, AppTHQplay.recordTable[5][2]);
            assertEquals(4321, AppTHQplay.bestScores[2]);
            assertEquals(2, AppTHQplay.getMusicVolume());
            assertEquals(4, AppTHQplay.getEffectsVolume());

            // playgf: 32 bytes while a career is loaded (money, board, done flags, stage)
            AppTHQplay.coinBalance = 2500;
            AppTHQplay.boardState[1][3] = 1;
            AppTHQplay.doneFlags[2] = 1;
            AppTHQplay.currentStage = 2;
            assertEquals(32, AppTHQplay.writeRecordData("playgf", data, 0));
            // Money is an int at bytes 1 to 4. The board starts at byte 5 in rows of 6, so [1][3]
            // is byte 14, and the stage is byte 29.
            assertEquals(2500, AppTHQplay.readInt(data, 1));
            assertEquals(1, data[5 + 6 + 3]);
            assertEquals(2, data[29]);
            // 0x8 saves playgf and 0x10 loads it. clearState wipes memory in between.
            AppTHQplay.dispatchFlag(0x8);
            AppTHQplay.clearState();
            AppTHQplay.dispatchFlag(0x10);
            assertEquals(2500, AppTHQplay.coinBalance);
            assertEquals(1, AppTHQplay.boardState[1][3]);
            assertEquals(1, AppTHQplay.doneFlags[2]);
            assertEquals(2, AppTHQplay.currentStage);
        }
    }

    @Test
    public void b_resetProgressInTheOptionsClearsThem() throws Exception {
        // with a saved career the menu offers Continue; Options is the entry after Outfits
        synchronized (AppTHQplay.lock) {
            AppTHQplay.showMenu();
        }
        Thread.sleep(300);
        // Continue is offered only because a_ saved careerInProgress as true.
        assertEquals("Continue", AppTHQplay.getScreenItemText(0));
        Game.choose("Options");
        waitForScreen(142, 3000);
        Game.press(-3); // wraps to the last entry: Reset Progress
        assertEquals("Reset Progress", AppTHQplay.getScreenItemText(AppTHQplay.getLastSelected()));
        Game.press(-6);
        // the confirmation; No leaves everything as it was
        waitForScreen(34, 3000);
        assertNotNull(AppTHQplay.getActiveDialog());
        assertEquals("All progress will be lost. Continue?", AppTHQplay.strings[93]);
        Game.press(-7);
        waitForScreen(142, 3000);
        assertEquals(4321, AppTHQplay.bestScores[2]);
        Game.press(-6);
        waitForScreen(34, 3000);
        Game.press(-6); // Yes
        waitForScreen(142, 10000);
        Game.press(-7);
        waitForScreen(13, 3000);
        // Career in place of Continue shows that the stored career flag was cleared.
        assertEquals("Career", AppTHQplay.getScreenItemText(0));
        // what is read back from the stores is cleared; the volumes are kept
        synchronized (AppTHQplay.lock) {
            // These are set to 9 before the loads, so a load that wrote nothing would leave 9
            // rather than 0.
            AppTHQplay.bestScores[2] = 9;
            AppTHQplay.coinBalance = 9;
            AppTHQplay.dispatchFlag(0x4);
            AppTHQplay.dispatchFlag(0x10);
        }
        assertFalse(AppTHQplay.careerInProgress);
        assertEquals(0, AppTHQplay.bestScores[2]);
        assertEquals(AppTHQplay.strings[252], AppTHQplay.labels[0]);
        assertEquals(0, AppTHQplay.coinBalance);
        assertEquals(0, AppTHQplay.boardState[1][3]);
        // This is the music volume 2 that a_ saved, which survives the reset.
        assertEquals(2, AppTHQplay.getMusicVolume());
    }
}
