import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

/**
 * Minigame 4 (balance and hop through the sequence) from free play: main menu, Free Play (183),
 * the fourth minigame, stage 0 (57), loading (60), play (99). The figure hops by itself; each
 * landing scores 20 at stage 0 (40 at stage 1, 50 above). The lean drifts, and left/right steer
 * it; leaning too far (here: holding left) is a fall, which fails the round and ends it on the
 * result screen with the best score kept.
 */
public class Minigame4Test {

    static volatile boolean painting = true;

    @BeforeClass
    public static void start() throws Exception {
        File home = new File(System.getenv("HOME"));
        home.mkdirs();
        FileWriter asound = new FileWriter(new File(home, ".asoundrc"));
        asound.write("pcm.!default {\n  type null\n}\n");
        asound.close();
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

    static void waitForScreen(int screen, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (AppTHQplay.scrollRange != screen && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(screen, AppTHQplay.scrollRange);
        Thread.sleep(300);
    }

    static void press(int keyCode) throws Exception {
        AppTHQplay.gameCanvas.keyPressed(keyCode);
        Thread.sleep(150);
        AppTHQplay.gameCanvas.keyReleased(keyCode);
        Thread.sleep(250);
    }

    @Test
    public void landingsScoreThenAFallEndsTheRound() throws Exception {
        waitForScreen(138, 25000);
        press(-6); // language: Select
        waitForScreen(55, 10000);
        press(-7); // sound: No
        waitForScreen(13, 10000);
        press(-4); // Free Play
        press(-6);
        waitForScreen(183, 3000);
        press(-4);
        press(-4);
        press(-4);
        press(-6); // the fourth minigame
        waitForScreen(57, 3000);
        press(-6); // stage 0
        waitForScreen(99, 10000);
        assertEquals(3, AppTHQplay.softKeyRightX);

        // a landing (slotCount counts them) scores 20 at stage 0
        long end = System.currentTimeMillis() + 15000;
        while (AppTHQplay.slotCount < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        assertTrue(AppTHQplay.slotCount >= 2);
        assertEquals(20 * AppTHQplay.slotCount, AppTHQplay.score);
        assertTrue(AppTHQplay.tileCount < 0); // still standing

        // holding left leans the figure over until it falls: 'Failed!', no more points
        String[] strings = AppTHQplay.strings;
        AppTHQplay.gameCanvas.keyPressed(-3);
        end = System.currentTimeMillis() + 15000;
        while (AppTHQplay.tileCount < 0 && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        AppTHQplay.gameCanvas.keyReleased(-3);
        assertTrue(AppTHQplay.tileCount >= 0);
        assertEquals(strings[23], AppTHQplay.scoreText);
        int score = AppTHQplay.score;
        Thread.sleep(1000);
        assertEquals(score, AppTHQplay.score);
        // the result screen; the best of minigame 4 is kept
        waitForScreen(174, 8000);
        assertEquals(score, AppTHQplay.cornerColors[3]);
        painting = false;
    }
}
