import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

/**
 * Drives the MIDlet from the splash to the main menu with key presses: language list (screen
 * 138), sound prompt (55), loading (139, 150), main menu (13), an entry of it (help, 14) and back.
 * Headless never paints, and the game ticks in its paint path, so a thread here paints the
 * canvas into an image as a display would.
 */
public class MenuTest {

    static volatile boolean painting = true;

    @BeforeClass
    public static void start() throws Exception {
        // MicroEmulator's sound needs an ALSA device; a null one does where there is no card.
        File home = new File(System.getenv("HOME"));
        home.mkdirs();
        FileWriter asound = new FileWriter(new File(home, ".asoundrc"));
        asound.write("pcm.!default {\n  type null\n}\n");
        asound.close();
        // Headless keeps record stores in memory, so no language is stored yet.
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320",
                "AppTHQplay", "--propertiesjad", "AppTHQplay.jad"});
        Thread painter = new Thread() {
            public void run() {
                Graphics g = Image.createImage(240, 320).getGraphics();
                while (painting) {
                    AppTHQplay.gameCanvas.paint(g);
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                    }
                }
            }
        };
        painter.setDaemon(true);
        painter.start();
    }

    static Object field(String name) throws Exception {
        Field f = AppTHQplay.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    static void waitForScreen(int screen, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (AppTHQplay.scrollRange != screen && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(screen, AppTHQplay.scrollRange);
        Thread.sleep(300);
    }

    static String[] items() throws Exception {
        int n = ((Integer) field("keyBufferCount")).intValue();
        String[] texts = new String[n];
        for (int i = 0; i < n; i++) {
            texts[i] = AppTHQplay.getScreenItemText(i);
        }
        return texts;
    }

    @Test
    public void splashToMainMenuAndBack() throws Exception {
        // splash (screen 155), then the language list, as no language is stored
        waitForScreen(138, 25000);
        assertEquals(5, AppTHQplay.getLanguageCount());
        assertEquals("Deutsch", AppTHQplay.getLanguageNames()[1]);
        int first = AppTHQplay.getLanguageIndex();
        Game.press(-1); // up: wraps to the last language
        assertEquals(4, AppTHQplay.getLanguageIndex());
        Game.press(-2); // down, twice: Deutsch
        Game.press(-2);
        assertEquals((first + 1) % 5, AppTHQplay.getLanguageIndex());
        assertEquals(1, AppTHQplay.getLanguageIndex());
        Game.press(-6); // left soft key: Select

        // loading, then the sound prompt in German
        waitForScreen(55, 10000);
        assertEquals("de", AppTHQplay.getCurrentLanguage());
        assertEquals("Ja", AppTHQplay.getLeftKeyLabel());
        assertEquals("Nein", AppTHQplay.getRightKeyLabel());
        assertNotNull(AppTHQplay.getActiveDialog());
        assertEquals("Ton einschalten?", ((String[]) field("strings"))[94]);
        Game.press(-6); // Ja

        // loading, then the main menu with its entries in German
        waitForScreen(13, 10000);
        // Ja turned music and effects on
        assertTrue(AppTHQplay.isFlagOne() && AppTHQplay.isFlagZero());
        assertEquals("Wählen", AppTHQplay.getLeftKeyLabel());
        assertEquals("Beenden", AppTHQplay.getRightKeyLabel());
        String[] menu = items();
        assertEquals("Karriere", menu[0]);
        assertEquals("Freies Spiel", menu[1]);
        assertEquals("Optionen", menu[5]);
        assertEquals("Hilfe", menu[6]);
        assertEquals("Info", menu[7]);
        assertEquals("Beenden", menu[menu.length - 1]);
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
        for (int i = menu.length - 1; i > 6; i--) {
            Game.press(-3);
        }
        assertEquals(6, AppTHQplay.getLastSelected());
        assertEquals("Hilfe", AppTHQplay.getScreenItemText(AppTHQplay.getLastSelected()));

        // open Help, then come back with the back soft key
        Game.press(-6);
        waitForScreen(14, 3000);
        assertEquals("Zurück", AppTHQplay.getRightKeyLabel());
        assertNotNull(AppTHQplay.getActiveDialog());
        Game.press(-7);
        waitForScreen(13, 3000);
        assertEquals(6, AppTHQplay.getLastSelected());
        assertEquals(menu.length, items().length);

        // the Exit soft key asks first; No comes back to the menu
        Game.press(-7);
        waitForScreen(24, 3000);
        Game.press(-7);
        waitForScreen(13, 3000);
        painting = false;
    }
}
