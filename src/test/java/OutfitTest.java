import static org.junit.Assert.assertEquals;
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
 * The outfit creator through the MIDlet: outfit menu 53 -> categories 32 -> name entry 49 and
 * options 50; a locked option is refused; leaving saves playgd, which is read back as at a start.
 */
public class OutfitTest {

    @BeforeClass
    public static void start() throws Exception {
        File home = new File(System.getenv("HOME"));
        home.mkdirs();
        FileWriter asound = new FileWriter(new File(home, ".asoundrc"));
        asound.write("pcm.!default {\n  type null\n}\n");
        asound.close();
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "--resizableDevice", "240", "320",
                "AppTHQplay", "--propertiesjad", "AppTHQplay.jad"});
        Thread painter = new Thread() {
            public void run() {
                Graphics g = Image.createImage(240, 320).getGraphics();
                while (true) {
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

    static void waitForScreen(int screen) throws Exception {
        long end = System.currentTimeMillis() + 25000;
        while (AppTHQplay.scrollRange != screen && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(screen, AppTHQplay.scrollRange);
        Thread.sleep(300);
    }

    @Test
    public void pickAnOptionAndANameThenFindThemAgain() throws Exception {
        waitForScreen(138);
        Game.press(-6); // English
        waitForScreen(55);
        Game.press(-7); // no sound
        waitForScreen(13);
        for (int i = 0; i < 4; i++) {
            Game.press(-4);
        }
        assertEquals("Outfits", AppTHQplay.getScreenItemText(AppTHQplay.getLastSelected()));
        Game.press(-6);
        waitForScreen(53);
        Game.press(-6); // My Outfit: slot 0 into the working bytes
        waitForScreen(32);
        assertEquals(0, AppTHQplay.layoutLeft);
        assertEquals("Name", AppTHQplay.getScreenItemText(0));

        // item 0 opens the name entry with the stored name; up picks a letter, right adds it
        Game.press(-6);
        waitForScreen(49);
        for (int i = 0; i < 6; i++) {
            Game.press(-3); // deletes "Player"; the last letter taken off ('P') stays pending
        }
        Game.press(-1); // 'Q'
        Game.press(-4);
        Game.press(-1); // 'A'
        Game.press(-1);
        Game.press(-4);
        Game.press(-6); // Save
        waitForScreen(32);
        assertEquals("QB", AppTHQplay.labels[0]);

        // category 1 (Skin): options 0 and 1 are open, 2 and 3 locked
        Game.press(-4);
        assertEquals(1, AppTHQplay.layoutLeft);
        Game.press(-6);
        waitForScreen(50);
        assertEquals(AppTHQplay.recordBytes[0], AppTHQplay.layoutTop);
        assertEquals(0, AppTHQplay.layoutTop);
        Game.press(-4);
        Game.press(-6); // picks option 1
        waitForScreen(32);
        assertEquals(1, AppTHQplay.recordBytes[0]);

        Game.press(-6);
        waitForScreen(50);
        Game.press(-4);
        assertEquals(2, AppTHQplay.layoutTop);
        String[] strings = (String[]) field("strings");
        assertEquals(strings[152], AppTHQplay.getScreenItemText(2));
        assertEquals(null, AppTHQplay.getLeftKeyLabel()); // no Select on a locked option
        Game.press(-6);
        Game.press(-5);
        assertEquals(50, AppTHQplay.scrollRange);
        assertEquals(1, AppTHQplay.recordBytes[0]);
        Game.press(-7); // Back drops the browsed option
        waitForScreen(32);
        Game.press(-7); // leaving 32 saves playgd
        waitForScreen(53);

        // read back as at the next start: the stored record replaces the working values
        synchronized (AppTHQplay.lock) {
            AppTHQplay.labels[0] = "X";
            AppTHQplay.recordBytes[0] = 0;
            AppTHQplay.dispatchFlag(0x4);
        }
        assertEquals("QB", AppTHQplay.labels[0]);
        assertEquals(1, AppTHQplay.recordBytes[0]);
        assertTrue(AppTHQplay.recordTable[0][1] != 0 && AppTHQplay.recordTable[0][2] == 0);
    }
}
