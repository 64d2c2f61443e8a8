import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Drives the MIDlet from the splash to the main menu with key presses: language list (screen
 * 138), sound prompt (55), loading (139, 150), main menu (13), an entry of it (help, 14) and back.
 * Headless never paints, and the game ticks in its paint path, so Game's thread paints the canvas
 * into an image as a display would.
 */
public class MenuTest {

    @BeforeClass
    public static void start() throws Exception {
        Game.start();
    }

    /**
     * Texts of the current screen's entries, as many as listActionCount.
     */
    static String[] items() throws Exception {
        int n = ((Integer) Game.field("listActionCount")).intValue();
        String[] texts = new String[n];
        for (int i = 0; i < n; i++) {
            texts[i] = AppTHQplay.getScreenItemText(i);
        }
        return texts;
    }

    @Test
    public void splashToMainMenuAndBack() throws Exception {
        // splash (screen 155), then the language list, as no language is stored
        Game.waitForScreen(138, 25000);
        assertEquals(5, AppTHQplay.getLanguageCount());
        assertEquals("Deutsch", AppTHQplay.getLanguageNames()[1]);
        // Up must land on 4, so first is 0; two downs then give 0 and 1, which is (first + 1) % 5.
        int first = AppTHQplay.getLanguageIndex();
        Game.press(-1); // up: wraps to the last language
        assertEquals(4, AppTHQplay.getLanguageIndex());
        Game.press(-2); // down, twice: Deutsch
        Game.press(-2);
        assertEquals((first + 1) % 5, AppTHQplay.getLanguageIndex());
        assertEquals(1, AppTHQplay.getLanguageIndex());
        Game.press(-6); // left soft key: Select

        // loading, then the sound prompt in German
        Game.waitForScreen(55, 10000);
        assertEquals("de", AppTHQplay.getCurrentLanguage());
        assertEquals("Ja", AppTHQplay.getLeftKeyLabel());
        assertEquals("Nein", AppTHQplay.getRightKeyLabel());
        assertNotNull(AppTHQplay.getActiveDialog());
        // strings is private, so it is read by reflection.
        assertEquals("Ton einschalten?", ((String[]) Game.field("strings"))[94]);
        Game.press(-6); // Ja

        // loading, then the main menu with its entries in German
        Game.waitForScreen(13, 10000);
        // Ja turned music and effects on
        assertTrue(AppTHQplay.isMusicChannelEnabled() && AppTHQplay.isEffectsChannelEnabled());
        assertEquals("Wählen", AppTHQplay.getLeftKeyLabel());
        assertEquals("Beenden", AppTHQplay.getRightKeyLabel());
        String[] menu = items();
        assertEquals("Karriere", menu[0]);
        assertEquals("Freies Spiel", menu[1]);
        assertEquals("Optionen", menu[5]);
        assertEquals("Hilfe", menu[6]);
        assertEquals("Info", menu[7]);
        assertEquals("Beenden", menu[menu.length - 1]);
        // The menu opens on its first entry.
        assertEquals(0, AppTHQplay.getLastSelected());

        // the menu is a horizontal strip (renderFrame): right and left move the selection
        Game.press(-4);
        assertEquals(1, AppTHQplay.getLastSelected());
        Game.press(-4);
        assertEquals(2, AppTHQplay.getLastSelected());
        Game.press(-3);
        assertEquals(1, AppTHQplay.getLastSelected());
        Game.press(-3);
        Game.press(-3); // wraps to the last entry
        assertEquals(menu.length - 1, AppTHQplay.getLastSelected());
        // One step left for each entry above 6, from the last entry down to Hilfe.
        for (int i = menu.length - 1; i > 6; i--) {
            Game.press(-3);
        }
        assertEquals(6, AppTHQplay.getLastSelected());
        assertEquals("Hilfe", AppTHQplay.getScreenItemText(AppTHQplay.getLastSelected()));

        // open Help, then come back with the back soft key
        Game.press(-6);
        Game.waitForScreen(14, 3000);
        assertEquals("Zurück", AppTHQplay.getRightKeyLabel());
        assertNotNull(AppTHQplay.getActiveDialog());
        Game.press(-7);
        Game.waitForScreen(13, 3000);
        // The selection is kept across Help and back.
        assertEquals(6, AppTHQplay.getLastSelected());
        // Coming back builds the same number of entries.
        assertEquals(menu.length, items().length);

        // the Exit soft key asks first; No comes back to the menu
        Game.press(-7);
        Game.waitForScreen(24, 3000);
        Game.press(-7);
        Game.waitForScreen(13, 3000);
        Game.painting = false;
    }
}
