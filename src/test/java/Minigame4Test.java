import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Minigame 4 (balance and hop through the sequence) from free play: main menu, Free Play (183),
 * the fourth minigame, stage 0 (57), loading (60), play (99). The figure hops by itself; each
 * landing scores 20 at stage 0 (40 at stage 1, 50 above). The lean drifts, and left/right steer
 * it; leaning too far (here: holding left) is a fall, which fails the round and ends it on the
 * result screen with the best score kept.
 */
public class Minigame4Test {

    @BeforeClass
    public static void start() throws Exception {
        Game.start();
    }

    @Test
    public void landingsScoreThenAFallEndsTheRound() throws Exception {
        Game.freePlay(3);

        // a landing (slotCount counts them) scores 20 at stage 0
        long end = System.currentTimeMillis() + 15000;
        // Wait for two landings, so the per-landing score is seen more than once.
        while (AppTHQplay.slotCount < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        assertTrue(AppTHQplay.slotCount >= 2);
        // Each landing scores 20 at stage 0, so 2 landings give 40.
        assertEquals(20 * AppTHQplay.slotCount, AppTHQplay.score);
        assertTrue(AppTHQplay.balanceFallTime < 0); // still standing

        // holding left leans the figure over until it falls: 'Failed!', no more points
        String[] strings = AppTHQplay.strings;
        // The key stays down for the whole wait and is released after it, whether the figure fell
        // or the wait timed out.
        AppTHQplay.gameCanvas.keyPressed(-3);
        end = System.currentTimeMillis() + 15000;
        while (AppTHQplay.balanceFallTime < 0 && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        AppTHQplay.gameCanvas.keyReleased(-3);
        assertTrue(AppTHQplay.balanceFallTime >= 0);
        assertEquals(strings[23], AppTHQplay.scoreText);
        int score = AppTHQplay.score;
        // A second later the score is unchanged, because no landing scores after the fall.
        Thread.sleep(1000);
        assertEquals(score, AppTHQplay.score);
        // the result screen; the best of minigame 4 is kept
        Game.waitForScreen(174, 8000);
        // Index 3 holds the best score of minigame 4.
        assertEquals(score, AppTHQplay.bestScores[3]);
        Game.painting = false;
    }
}
