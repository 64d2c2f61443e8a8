import static org.junit.Assert.assertEquals;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;
import org.microemu.device.j2se.J2SEDisplayGraphics;

/**
 * The tests' way into the game: starts the MIDlet in MicroEmulator with no display, paints the
 * canvas from a thread of its own so the game ticks, presses keys and waits for screens.
 */
public class Game {

    /**
     * Written by the tests and read by the painter thread, so the change must be visible across
     * threads.
     */
    static volatile boolean painting = true;

    /** What the painter last drew (320x320, so a turned screen fits too); read it through pixels. */
    static Image frame;

    public static void start() throws Exception {
        launch("AppTHQplay.jad");
        startPainter();
    }

    /**
     * Starts the MIDlet with the descriptor jad and no display. MicroEmulator's sound needs an ALSA
     * device; a null one does where there is no card.
     */
    static void launch(String jad) throws Exception {
        File home = new File(System.getenv("HOME"));
        home.mkdirs();
        // Replaces any .asoundrc already in HOME.
        FileWriter asound = new FileWriter(new File(home, ".asoundrc"));
        asound.write("pcm.!default {\n  type null\n}\n");
        asound.close();
        // The tests read AppTHQplay's statics directly, so the MIDlet must be loaded by the same
        // class loader as they are.
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320",
                "AppTHQplay", "--propertiesjad", jad});
    }

    /**
     * The game ticks in its paint path: paints as a display would. Headless paints too, into an image
     * of its own, and its paint may take the game's redraw request: each frame here is asked whole.
     */
    static void startPainter() {
        frame = Image.createImage(320, 320);
        Thread painter = new Thread() {
            public void run() {
                Graphics g = frame.getGraphics();
                while (painting) {
                    // as a display's paint, each frame starts untranslated and unclipped
                    g.translate(-g.getTranslateX(), -g.getTranslateY());
                    g.setClip(0, 0, 320, 320);
                    // Asks for a whole frame each time, since Headless's own paint may already
                    // have taken the game's redraw request.
                    AppTHQplay.requestRedraw(true);
                    // Held while painting, so pixels() never reads a half-drawn frame.
                    synchronized (frame) {
                        AppTHQplay.gameCanvas.paint(g);
                    }
                    try {
                        // With the paint time, this sets the game's tick rate in the tests; the
                        // timeouts elsewhere assume it.
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                    }
                }
            }
        };
        // A daemon thread, so it never keeps the JVM alive after the tests.
        painter.setDaemon(true);
        painter.start();
    }

    /** The frame's pixels in this rect, read under the painter's lock, so never half drawn. */
    static int[] pixels(int x, int y, int w, int h) {
        int[] rgb = new int[w * h];
        synchronized (frame) {
            frame.getRGB(rgb, 0, w, x, y, w, h);
        }
        return rgb;
    }

    /** The texts that a full paint of the current screen draws (its title, entries, soft keys). */
    static Vector paintTexts() {
        final Vector texts = new Vector();
        Graphics2D g = new BufferedImage(320, 320, BufferedImage.TYPE_INT_RGB).createGraphics();
        g.setClip(0, 0, 320, 320);
        // Paints into a throwaway image under the game's lock, so frame is left untouched.
        synchronized (AppTHQplay.lock) {
            AppTHQplay.requestRedraw(true);
            AppTHQplay.gameCanvas.paint(new J2SEDisplayGraphics(g, null) {
                public void drawSubstring(String s, int offset, int length, int x, int y, int anchor) {
                    // Only drawSubstring calls are recorded; they draw nothing into the image.
                    texts.addElement(s.substring(offset, offset + length));
                }
            });
        }
        return texts;
    }

    static Object field(String name) throws Exception {
        Field f = AppTHQplay.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    static void waitForScreen(int screen, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (AppTHQplay.currentScreenId != screen && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(screen, AppTHQplay.currentScreenId);
        // Gives the new screen time to paint and take keys before the next press.
        Thread.sleep(300);
    }

    /** Moves a list (main menu, pause menus) right to the entry with this label and selects it. */
    static void choose(String label) throws Exception {
        // At most 12 presses right; if the label is not found by then, the assert fails.
        for (int i = 0; i < 12 && !label.equals(AppTHQplay.getScreenItemText(AppTHQplay.getLastSelected())); i++) {
            press(-4);
        }
        assertEquals(label, AppTHQplay.getScreenItemText(AppTHQplay.getLastSelected()));
        press(-6);
    }

    /** The text of the screen's dialog. */
    static String dialogText() throws Exception {
        Field text = TextScroller.class.getDeclaredField("text");
        text.setAccessible(true);
        // A static field of TextScroller, so it holds the last dialog text set, whichever screen
        // is up.
        return (String) text.get(null);
    }

    static void press(int keyCode) throws Exception {
        AppTHQplay.gameCanvas.keyPressed(keyCode);
        // Held for 150 ms and then given 250 ms, so the game sees the press and the release on
        // separate ticks.
        Thread.sleep(150);
        AppTHQplay.gameCanvas.keyReleased(keyCode);
        Thread.sleep(250);
    }

    /** From the start to the main menu: English, no sound. */
    static void toMainMenu() throws Exception {
        waitForScreen(138, 25000);
        press(-6); // language: Select
        waitForScreen(55, 10000);
        press(-7); // sound: No
        waitForScreen(13, 10000);
    }

    /** From the start to the play screen of a minigame at stage 0, through free play. */
    static void freePlay(int minigame) throws Exception {
        toMainMenu();
        freePlayFromMenu(minigame);
    }

    /** From the main menu (Career first) to the play screen of a minigame at stage 0. */
    static void freePlayFromMenu(int minigame) throws Exception {
        press(-4); // Free Play
        press(-6);
        waitForScreen(183, 3000);
        // Counts right presses from the first minigame, which the list is assumed to show on
        // entry.
        for (int i = 0; i < minigame; i++) {
            press(-4);
        }
        press(-6);
        waitForScreen(57, 3000);
        press(-6); // stage 0
        waitForScreen(99, 10000);
        assertEquals(minigame, AppTHQplay.currentMinigame);
    }
}
