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
 * Party through the MIDlet: type 63, players 156, rounds 164, level 165, then a turn prompt (77)
 * per player and round (name, next minigame), the minigame (60 loading, 99 play), and at the end
 * the ranking (80) sorted by the scores the turns added up.
 */
public class PartyTest {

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

    static String dialogText() throws Exception {
        Field text = TextScroller.class.getDeclaredField("text");
        text.setAccessible(true);
        return (String) text.get(AppTHQplay.getActiveDialog());
    }

    @Test
    public void threePlayersTwoRoundsThenRanking() throws Exception {
        String[] strings = AppTHQplay.strings;
        waitForScreen(138, 25000);
        press(-6); // language: Select
        waitForScreen(55, 10000);
        press(-7); // sound: No
        waitForScreen(13, 10000);
        Field entries = AppTHQplay.class.getDeclaredField("keyBuffer");
        entries.setAccessible(true);
        for (int i = 0; i < 12 && ((int[]) entries.get(null))[AppTHQplay.getLastSelected()] != 28; i++) {
            press(-4);
        }
        press(-6); // Party
        waitForScreen(63, 3000);
        press(-6); // type 0: a new minigame each round
        waitForScreen(156, 3000);
        press(-4); // 3 players
        press(-6);
        waitForScreen(164, 3000);
        assertEquals(1, AppTHQplay.softKeyLeftX);
        press(-6); // 2 rounds
        waitForScreen(165, 3000);
        press(-6); // level 1
        // each player of round 1 plays minigame 1, then each of round 2 plays minigame 2
        int[] scores = {30, 70, 50, 20, 0, 40};
        for (int turn = 0; turn < 6; turn++) {
            waitForScreen(77, 5000);
            String prompt = dialogText();
            assertTrue(prompt, prompt.startsWith(AppTHQplay.labels[turn % 3 + 1] + "|"));
            assertTrue(prompt, prompt.indexOf(strings[246 + turn / 3]) > 0);
            press(-6); // Next
            waitForScreen(99, 30000);
            assertEquals(turn / 3, AppTHQplay.softKeyRightX);
            AppTHQplay.score = scores[turn];
            AppTHQplay.setPendingAction(74); // the round ends as the minigame ends it
        }
        // totals: player 1 50, player 2 70, player 3 90
        waitForScreen(80, 5000);
        String ranking = dialogText();
        int third = ranking.indexOf(AppTHQplay.labels[3]);
        int second = ranking.indexOf(AppTHQplay.labels[2]);
        int first = ranking.indexOf(AppTHQplay.labels[1]);
        assertTrue(ranking, third >= 0 && third < second && second < first);
        assertTrue(ranking, ranking.indexOf("90") > third && ranking.indexOf("50") > first);
        press(-6); // Next: party over, main menu
        waitForScreen(13, 3000);
        assertTrue(!AppTHQplay.levelPaused);
        painting = false;
    }
}
