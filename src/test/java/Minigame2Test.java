import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Minigame 2 (hop across the scrolling rows) from free play (the path of Minigame1Test, second
 * minigame): down/up hop between the four rows, left/right step along one. Standing on the
 * target's row and lane scores once; landing off the tiles or off the board's strip ends the round.
 */
public class Minigame2Test {

    @BeforeClass
    public static void start() throws Exception {
        Game.start();
    }

    static boolean standing() {
        // actionQueued also marks a fall, since the tests treat it as "fell off", so a fallen
        // player never counts as standing.
        return !AppTHQplay.isJumping && !AppTHQplay.actionQueued;
    }

    /** Presses a key once the player stands, and waits until the move is over. */
    static void move(int key) throws Exception {
        Game.press(key);
        long end = System.currentTimeMillis() + 3000;
        // The wait also ends on a fall, so a move that ends the round does not wait out the full 3
        // s.
        while (!standing() && !AppTHQplay.actionQueued && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    /** True when cell col of row is a tile and lies well inside the strip. */
    static boolean safe(int col, int row) {
        int lane = AppTHQplay.laneIndex(col, row, true);
        // (col % 5 + 5) % 5 keeps a negative column in 0..4 (-1 gives 4), and each row holds 5
        // tiles. Lanes 0 and 4 count as unsafe because they lie at the strip's edges.
        return AppTHQplay.riverTiles[(col % 5 + 5) % 5 + row * 5] != 0 && lane >= 1 && lane <= 3;
    }

    @Test
    public void hopScoresThenFallsOff() throws Exception {
        Game.freePlay(1);
        // hop row by row to the target's row, then step to its lane
        long end = System.currentTimeMillis() + 40000;
        while (AppTHQplay.score == 0 && System.currentTimeMillis() < end) {
            assertTrue("fell off", !AppTHQplay.actionQueued);
            int row = AppTHQplay.riverPlayerRow;
            int col = AppTHQplay.gestureId;
            // Here dragDeltaY holds the target's row and dragDeltaX its lane.
            if (row != AppTHQplay.dragDeltaY) {
                int d = AppTHQplay.dragDeltaY > row ? 1 : -1;
                // This is how far the next row's scroll sits from this one's at the player's
                // column. The +512 makes the shift by 10 round to the nearest 1024-unit column, so
                // 1600 gives +2 and 400 gives 0.
                int shift = AppTHQplay.scrolledColumnPosition(col, row) + 512 - AppTHQplay.scrolledColumnPosition(col, row + d);
                if (safe(col + (shift >> 10), row + d)) {
                    move(d > 0 ? -2 : -1);
                    continue;
                }
            } else {
                int d = AppTHQplay.laneIndex(col, row, false) < AppTHQplay.dragDeltaX ? 1 : -1;
                if (AppTHQplay.riverTiles[(col + d + 5) % 5 + row * 5] != 0) {
                    move(d > 0 ? -4 : -3);
                    continue;
                }
            }
            // No safe move is open yet, so wait for the rows to scroll.
            Thread.sleep(30);
        }
        // stage 0: 60 a target, once: the next board puts its target on another row
        assertEquals(60, AppTHQplay.score);
        assertTrue(!AppTHQplay.actionQueued);
        // Waiting longer shows that the target scores only once.
        Thread.sleep(1500);
        assertEquals(60, AppTHQplay.score);
        // stepping right until the player leaves the tiles or the strip: a fall ends the round
        end = System.currentTimeMillis() + 10000;
        while (!AppTHQplay.actionQueued && System.currentTimeMillis() < end) {
            move(-4);
        }
        assertTrue(AppTHQplay.actionQueued);
        // strings[23] is the round's fail text.
        assertEquals(AppTHQplay.strings[23], AppTHQplay.scoreText);
        Game.waitForScreen(174, 8000);
        // Index 1 holds the best score of minigame 2.
        assertEquals(AppTHQplay.score, AppTHQplay.bestScores[1]);
        Game.painting = false;
    }
}
