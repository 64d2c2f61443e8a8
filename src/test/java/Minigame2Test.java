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
 * Minigame 2 (hop across the scrolling rows) from free play (the path of Minigame1Test, second
 * minigame): down/up hop between the four rows, left/right step along one. Standing on the
 * target's row and lane scores; landing off the tiles or off the board's strip ends the round.
 */
public class Minigame2Test {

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

    /** From the start to the play screen of a minigame at stage 0, through free play. */
    static void freePlay(int minigame) throws Exception {
        waitForScreen(138, 25000);
        press(-6); // language: Select
        waitForScreen(55, 20000);
        press(-7); // sound: No
        waitForScreen(13, 20000);
        press(-4); // Free Play
        press(-6);
        waitForScreen(183, 3000);
        for (int i = 0; i < minigame; i++) {
            press(-4);
        }
        press(-6);
        waitForScreen(57, 3000);
        press(-6); // stage 0
        waitForScreen(99, 20000);
        assertEquals(minigame, AppTHQplay.softKeyRightX);
    }

    static boolean standing() {
        return !AppTHQplay.touchHeld && !AppTHQplay.actionQueued;
    }

    /** Presses a key once the player stands, and waits until the move is over. */
    static void move(int key) throws Exception {
        press(key);
        long end = System.currentTimeMillis() + 3000;
        while (!standing() && !AppTHQplay.actionQueued && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    /** True when cell col of row is a tile and lies well inside the strip. */
    static boolean safe(int col, int row) {
        int lane = AppTHQplay.laneIndex(col, row, true);
        return AppTHQplay.slotTypes[(col % 5 + 5) % 5 + row * 5] != 0 && lane >= 1 && lane <= 3;
    }

    @Test
    public void hopScoresThenFallsOff() throws Exception {
        freePlay(1);
        // hop row by row to the target's row, then step to its lane
        long end = System.currentTimeMillis() + 40000;
        while (AppTHQplay.score == 0 && System.currentTimeMillis() < end) {
            assertTrue("fell off", !AppTHQplay.actionQueued);
            int row = AppTHQplay.pointerX;
            int col = AppTHQplay.gestureId;
            if (row != AppTHQplay.dragDeltaY) {
                int d = AppTHQplay.dragDeltaY > row ? 1 : -1;
                int shift = AppTHQplay.wrapAngleDiff(col, row) + 512 - AppTHQplay.wrapAngleDiff(col, row + d);
                if (safe(col + (shift >> 10), row + d)) {
                    move(d > 0 ? -2 : -1);
                    continue;
                }
            } else {
                int d = AppTHQplay.laneIndex(col, row, false) < AppTHQplay.dragDeltaX ? 1 : -1;
                if (AppTHQplay.slotTypes[(col + d + 5) % 5 + row * 5] != 0) {
                    move(d > 0 ? -4 : -3);
                    continue;
                }
            }
            Thread.sleep(30);
        }
        // stage 0: 60 a target (the next board can put its target under the player again)
        int score = AppTHQplay.score;
        assertTrue(score > 0 && score % 60 == 0);
        assertTrue(!AppTHQplay.actionQueued);
        // stepping right until the player leaves the tiles or the strip: a fall ends the round
        end = System.currentTimeMillis() + 10000;
        while (!AppTHQplay.actionQueued && System.currentTimeMillis() < end) {
            move(-4);
        }
        assertTrue(AppTHQplay.actionQueued);
        assertEquals(AppTHQplay.strings[23], AppTHQplay.scoreText);
        waitForScreen(174, 8000);
        assertEquals(AppTHQplay.score, AppTHQplay.cornerColors[1]);
        painting = false;
    }
}
