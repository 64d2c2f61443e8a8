import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Career through the MIDlet: a new career shows the board (157) of 4 minigames x 5 challenges
 * with the money; Select pays for the next cell of the row (table 12; the first is free) and shows
 * the challenge (173), then the minigame loads (60) and plays (99). A failed challenge leaves its
 * cell paid but not filled, a second Select replays it without paying, and meeting the target
 * fills it and unlocks an outfit item. The board is saved on entry (playgf) and Continue in the
 * main menu reads it back.
 */
public class CareerTest {

    @BeforeClass
    public static void start() throws Exception {
        Game.start();
    }

    static void waitForBoard() throws Exception {
        long end = System.currentTimeMillis() + 90000;
        while (AppTHQplay.scrollRange != 157 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        Game.waitForScreen(157, 0);
    }

    @Test
    public void challengeFailsThenFillsItsCell() throws Exception {
        byte[][] board = AppTHQplay.boardState;
        String[] strings = AppTHQplay.strings;
        Game.toMainMenu();
        assertEquals(strings[59], AppTHQplay.getScreenItemText(0)); // no saved career: Career first
        Game.press(-6);
        Game.waitForScreen(41, 3000);
        Game.press(-6); // Continue: a new career
        Game.waitForScreen(157, 3000);
        assertEquals(0, AppTHQplay.softKeyRightX); // row 0: minigame 1
        assertEquals(0, AppTHQplay.layoutCenterX);
        assertEquals(0, AppTHQplay.mirrored);
        for (int row = 0; row < 4; row++) {
            for (int cell = 0; cell < 5; cell++) {
                assertEquals(0, board[row][cell]);
            }
        }

        // Select pays for the first cell (free at stage 0) and shows its challenge: catch 10 orbs
        Game.press(-6);
        Game.waitForScreen(173, 3000);
        assertEquals(1, board[0][0]);
        assertEquals(1, AppTHQplay.hintIndex);
        assertEquals(10, AppTHQplay.actionTimer);
        Game.press(-6);
        Game.waitForScreen(99, 10000);
        // no moves: the first orb is missed, the challenge fails and the board comes back
        waitForBoard();
        assertEquals(1, board[0][0]);
        assertEquals(0, AppTHQplay.mirrored);

        // Select replays the paid cell, straight to the loading; catching 10 orbs fills it
        assertEquals(0, AppTHQplay.recordTable[0][2]);
        Game.press(-6);
        Game.waitForScreen(99, 10000);
        assertEquals(1, AppTHQplay.hintIndex);
        while (AppTHQplay.scrollRange == 99) {
            Minigame1Test.meetNextOrb(true);
        }
        waitForBoard();
        assertEquals(2, board[0][0]);
        assertEquals(0, AppTHQplay.mirrored); // a challenge earns no coins
        assertEquals(1, AppTHQplay.recordTable[0][2]); // the row's first outfit item (table 11)

        // the next cell costs 100 coins (table 12): with none, Select does nothing
        Game.press(-6);
        Thread.sleep(500);
        assertEquals(157, AppTHQplay.scrollRange);
        assertEquals(0, board[0][1]);

        // the board was saved on entry; Pause goes to the menu, which now offers Continue
        Game.press(-7);
        Game.waitForScreen(13, 3000);
        assertEquals(strings[58], AppTHQplay.getScreenItemText(0));
        board[0][0] = 0; // as after a restart: only the record store holds the board
        Game.press(-6);
        Game.waitForScreen(157, 10000);
        assertEquals(2, board[0][0]);
        assertEquals(0, board[0][1]);
        Game.painting = false;
    }
}
