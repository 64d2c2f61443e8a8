import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Minigame 1 (catch the orbs) from free play: main menu, Free Play (screen 183), the first
 * minigame, the first stage (57), loading (60), play (99). An orb must be met with the move its
 * kind asks for when it lands (1 left, 2 stand still, 3 right, 4 jump): doing so scores, doing
 * anything else fails the round, which then ends.
 */
public class Minigame1Test {

    @BeforeClass
    public static void start() throws Exception {
        Game.start();
    }

    /**
     * Waits for the next launched orb and meets its landing tick with the right move (or, with
     * right false, a wrong one); false when the round has ended or no orb came.
     */
    static boolean meetNextOrb(boolean right) throws Exception {
        // Picks the launched orb with the earliest landing tick (launch tick plus flight time)
        // among the seven slots. Its landing must be more than 9 ticks ahead, leaving room for a
        // jump.
        int slot = -1;
        int land = Integer.MAX_VALUE;
        long end = System.currentTimeMillis() + 15000;
        while (slot < 0 && AppTHQplay.currentScreenId == 99 && System.currentTimeMillis() < end) {
            for (int i = 0; i < 7; i++) {
                int at = AppTHQplay.keyRepeat[i] + AppTHQplay.orbFlightTimes[i];
                if (AppTHQplay.orbSizes[i] > 0 && AppTHQplay.keyRepeat[i] > 0 && at > AppTHQplay.levelTime + 9
                        && at < land) {
                    slot = i;
                    land = at;
                }
            }
            Thread.sleep(5);
        }
        if (slot < 0) {
            return false;
        }
        int kind = AppTHQplay.orbKinds[slot];
        // Kind 1 is left, 3 right and 4 up; kind 2 presses nothing.
        int key = kind == 1 ? -3 : kind == 3 ? -4 : kind == 4 ? -1 : 0;
        if (!right) {
            // The wrong move is right for kind 1 and left for every other kind, which also counts
            // as a move for kind 2.
            key = kind == 1 ? -4 : -3;
        }
        // a jump is pressed once, 9 ticks ahead, so that it is at its top on landing; a side is held
        while (AppTHQplay.levelTime < land - (key == -1 ? 9 : 4)) {
            Thread.sleep(2);
        }
        if (key != 0) {
            AppTHQplay.gameCanvas.keyPressed(key);
        }
        // The key is released only after the landing tick has passed.
        while (AppTHQplay.levelTime <= land) {
            Thread.sleep(2);
        }
        if (key != 0) {
            AppTHQplay.gameCanvas.keyReleased(key);
        }
        // Gives the game time to score the catch before the caller reads it.
        Thread.sleep(100);
        return true;
    }

    @Test
    public void roundScoresThenFails() throws Exception {
        Game.freePlay(0);
        String[] strings = AppTHQplay.strings;
        // the right moves score 10 a catch at stage 0 (unit value 1 of block 0)
        while (AppTHQplay.score < 20) {
            int before = AppTHQplay.score;
            assertTrue("no orb in flight", meetNextOrb(true));
            assertEquals(before + 10, AppTHQplay.score);
            assertTrue(AppTHQplay.scoreText == null || !AppTHQplay.scoreText.equals(strings[23]));
        }
        // a wrong move fails the round: no points, 'Failed!' shows, then the round ends
        int score = AppTHQplay.score;
        int coins = AppTHQplay.coinBalance;
        assertTrue("no orb in flight", meetNextOrb(false));
        assertEquals(score, AppTHQplay.score);
        assertEquals(strings[23], AppTHQplay.scoreText);
        // after the popup the round ends: the result screen marks the new best score
        Game.waitForScreen(174, 8000);
        assertEquals(score, AppTHQplay.bestScores[0]);
        assertEquals(coins + score, AppTHQplay.coinBalance); // free play pays its score in coins
        String result = Game.dialogText();
        assertTrue(result, result.startsWith(strings[153]));
        // Above 0, so the score appears after the heading text, not in place of it.
        assertTrue(result, result.indexOf(String.valueOf(score)) > 0);
        Game.press(-6); // Continue: back to the stage list
        Game.waitForScreen(57, 3000);
        Game.painting = false;
    }
}
