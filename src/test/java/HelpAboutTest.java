import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Help (screen 14: strings 98 and 99 in the scrolling dialog 1 of buildMenus), about (132), name
 * and version (133, buildVersionText from the descriptor) and credits (186, strings[304]), opened
 * from the main menu with keys, as MenuTest drives the game.
 */
public class HelpAboutTest {

    @BeforeClass
    public static void start() throws Exception {
        Game.start();
        Game.toMainMenu();
    }

    /**
     * Reads a static field by reflection, so private game state can be checked; get(null) works
     * only for static fields.
     */
    static Object field(Class c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    static String string(int id) throws Exception {
        return ((String[]) field(AppTHQplay.class, "strings"))[id];
    }

    /** Moves the main menu's selection to the entry of a slot id and selects it. */
    static void open(int slot) throws Exception {
        // Steps right through at most listActionCount entries, so a slot id the menu lacks fails
        // instead of looping; it also stops once nothing is selected (-1).
        int[] slots = (int[]) field(AppTHQplay.class, "listActionIds");
        int n = ((Integer) field(AppTHQplay.class, "listActionCount")).intValue();
        for (int i = 0; i < n && AppTHQplay.getLastSelected() != -1; i++) {
            if (slots[AppTHQplay.getLastSelected()] == slot) {
                Game.press(-6);
                return;
            }
            Game.press(-4);
        }
        throw new AssertionError("no entry " + slot);
    }

    static String dialogText() throws Exception {
        return (String) field(TextScroller.class, "text");
    }

    /** How far the dialog has scrolled: lines passed, pixels of the top line, lead-in gap left. */
    static int scrolled() throws Exception {
        return TextScroller.topIndex * 1000 - ((Integer) field(TextScroller.class, "pixelOffset")).intValue()
                - ((Integer) field(TextScroller.class, "leadInPixels")).intValue();
    }

    /**
     * The key stays down for ms, so the game sees it held over many ticks; the 200 ms after
     * release lets the last tick settle before anything is measured.
     */
    static void hold(int keyCode, int ms) throws Exception {
        AppTHQplay.gameCanvas.keyPressed(keyCode);
        Thread.sleep(ms);
        AppTHQplay.gameCanvas.keyReleased(keyCode);
        Thread.sleep(200);
    }

    @Test
    public void helpScrolls() throws Exception {
        open(36);
        Game.waitForScreen(14, 3000);
        assertEquals(string(98) + " " + string(99), dialogText());
        // the dialog scrolls by itself
        int before = scrolled();
        // Gives the self-scroll time to move before the second reading.
        Thread.sleep(1500);
        int after = scrolled();
        assertTrue(after > before);
        // fire stops it (toggleState, op 89); then down and up scroll by hand
        Game.press(-5);
        assertFalse(((TextScroller) field(AppTHQplay.class, "activeDialog")).focused);
        before = scrolled();
        // After fire the reading must not change over 800 ms.
        Thread.sleep(800);
        assertEquals(before, scrolled());
        hold(-2, 1500); // past the lead-in gap, so that up has lines to go back over
        after = scrolled();
        assertTrue(after > before);
        hold(-1, 300);
        assertTrue(scrolled() < after);
        Game.press(-5);
        assertTrue(((TextScroller) field(AppTHQplay.class, "activeDialog")).focused);
        // Back returns to the main menu, where the next test's open() starts.
        Game.press(-7);
        Game.waitForScreen(13, 3000);
    }

    @Test
    public void aLineThatStopsOnSpacesKeepsTheNextWord() {
        // the line ends after the spaces, never after the first letter of the word that follows
        for (int width = 1; width < 100; width++) {
            // Holding the lock stops the game, so the measurement does not overlap its ticks.
            synchronized (AppTHQplay.lock) {
                // In "ab  cd", a length of 5 ends after "c", the first letter of the next word;
                // every width from 1 to 99 must avoid it.
                assertTrue("width " + width, AppTHQplay.measureLineLength(0, width, "ab  cd", 0) != 5);
            }
        }
    }

    @Test
    public void aboutShowsVersionThenCredits() throws Exception {
        open(38);
        Game.waitForScreen(132, 3000);
        assertEquals(string(100), dialogText());
        // fire, or the timeout, moves on to the name and version from AppTHQplay.jad
        Game.press(-5);
        Game.waitForScreen(133, 3000);
        // The expected text follows AppTHQplay.jad; changing the name or version there changes it.
        assertEquals("AppTHQplay|Version 1.0.0", dialogText());
        // the credits follow after 5 s
        Game.waitForScreen(186, 8000);
        assertTrue(dialogText().startsWith("Credits|"));
        assertEquals(string(304), dialogText());
        Game.press(-7);
        Game.waitForScreen(13, 3000);
    }
}
