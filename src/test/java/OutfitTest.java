import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The outfit creator through the MIDlet: outfit menu 53 -> categories 32 -> name entry 49 and
 * options 50; a locked option is refused; leaving saves playgd, which is read back as at a start.
 */
public class OutfitTest {

    @BeforeClass
    public static void start() throws Exception {
        Game.start();
    }

    /**
     * On the name entry 49: left takes the given number of letters off (the last one taken off,
     * 'P', stays pending), then up picks a letter and right adds it: "QB"; Save.
     */
    static void enterNameQB(int letters) throws Exception {
        // The count must match the stored name: 6 for "Player", 8 for "Player 1".
        for (int i = 0; i < letters; i++) {
            Game.press(-3);
        }
        Game.press(-1); // 'Q'
        Game.press(-4);
        Game.press(-1); // 'A'
        // A second up steps 'A' to 'B'.
        Game.press(-1);
        Game.press(-4);
        Game.press(-6); // Save
    }

    @Test
    public void pickAnOptionAndANameThenFindThemAgain() throws Exception {
        Game.toMainMenu();
        // Four steps right from the main menu's first entry reach Outfits.
        for (int i = 0; i < 4; i++) {
            Game.press(-4);
        }
        assertEquals("Outfits", AppTHQplay.getScreenItemText(AppTHQplay.getLastSelected()));
        Game.press(-6);
        Game.waitForScreen(53, 25000);
        assertTrue(Game.paintTexts().contains("Outfits")); // its title
        Game.press(-6); // My Outfit: slot 0 into the working bytes
        Game.waitForScreen(32, 25000);
        assertEquals(0, AppTHQplay.outfitCategorySelection);
        assertEquals("Name", AppTHQplay.getScreenItemText(0));

        // item 0 opens the name entry with the stored name; up picks a letter, right adds it
        Game.press(-6);
        Game.waitForScreen(49, 25000);
        String[] strings = (String[]) Game.field("strings");
        Vector texts = Game.paintTexts(); // its soft keys
        assertTrue(texts.contains(strings[35]) && texts.contains(strings[39]));
        enterNameQB(6); // deletes "Player"
        Game.waitForScreen(32, 25000);
        assertEquals("QB", AppTHQplay.labels[0]);

        // category 1 (Skin): options 0 and 1 are open, 2 and 3 locked
        Game.press(-4);
        assertEquals(1, AppTHQplay.outfitCategorySelection);
        Game.press(-6);
        Game.waitForScreen(50, 25000);
        // The option list opens on the stored skin byte.
        assertEquals(AppTHQplay.recordBytes[0], AppTHQplay.outfitOptionSelection);
        assertEquals(0, AppTHQplay.outfitOptionSelection);
        Game.press(-4);
        Game.press(-6); // picks option 1
        Game.waitForScreen(32, 25000);
        assertEquals(1, AppTHQplay.recordBytes[0]);

        Game.press(-6);
        Game.waitForScreen(50, 25000);
        Game.press(-4);
        assertEquals(2, AppTHQplay.outfitOptionSelection);
        assertEquals(strings[152], AppTHQplay.getScreenItemText(2));
        // A null left key label means the option cannot be selected.
        assertEquals(null, AppTHQplay.getLeftKeyLabel()); // no Select on a locked option
        // Neither the left soft key nor fire (-5) picks a locked option: the screen stays at 50
        // and the byte stays at 1.
        Game.press(-6);
        Game.press(-5);
        assertEquals(50, AppTHQplay.currentScreenId);
        assertEquals(1, AppTHQplay.recordBytes[0]);
        Game.press(-7); // Back drops the browsed option
        Game.waitForScreen(32, 25000);
        Game.press(-7); // leaving 32 saves playgd
        Game.waitForScreen(53, 25000);

        // read back as at the next start: the stored record replaces the working values
        synchronized (AppTHQplay.lock) {
            // Overwrite the working values, so that the asserts can only pass if the values came
            // from the store.
            AppTHQplay.labels[0] = "X";
            AppTHQplay.recordBytes[0] = 0;
            AppTHQplay.dispatchFlag(0x4);
        }
        assertEquals("QB", AppTHQplay.labels[0]);
        assertEquals(1, AppTHQplay.recordBytes[0]);
        // Row 0 of recordTable reads back with entry 1 set and entry 2 zero, matching the open and
        // locked options.
        assertTrue(AppTHQplay.recordTable[0][1] != 0 && AppTHQplay.recordTable[0][2] == 0);
    }
}
