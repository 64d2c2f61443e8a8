import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Career through the MIDlet: a new career shows the board (157) of 4 minigames x 5 challenges
 * with the coins; left and right move over the rows. Select on an unpaid cell asks its price (67:
 * table 12, the first is free), Yes pays it and shows its goal (89), then the loading (60), the
 * challenge's goal label over the loaded scene (173) and play (99). A failed challenge leaves its cell paid but not
 * filled, Select replays it without paying, and meeting the target fills it. With too few coins
 * the price question says so and offers no Yes. Coins come from free play's score and are kept
 * in the career save (playgf), which Continue reads back. The career pause menu (100) gives up a
 * challenge or quits it; free play then pauses into its own menu and question. The board shows
 * its coins after a visit to My Outfit too. A new career's welcome names the board's first row. The
 * last stage's completion ends the career (40, 64) and leaves none to continue. After a challenge's
 * end tune, which does not loop, the board leads on to the menu's music and Continue.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CareerTest {

    @BeforeClass
    public static void start() throws Exception {
        Game.start();
        Game.toMainMenu();
    }

    static void waitForBoard() throws Exception {
        // A challenge or round runs until its result, far past the few seconds the other waits
        // allow, so this loop allows up to 90 s.
        long end = System.currentTimeMillis() + 90000;
        while (AppTHQplay.currentScreenId != 157 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        // With no wait left this only asserts that the board arrived, then gives waitForScreen's
        // 300 ms settle.
        Game.waitForScreen(157, 0);
    }

    /** Pause into the pause menu of this screen id, Quit, the question it asks, Yes: the main menu. */
    static void quitFromPause(int menu, String question) throws Exception {
        // -7 is the key the game takes as Pause, Back and No; -6 as Select, Yes and Continue.
        Game.press(-7);
        Game.waitForScreen(menu, 2000);
        Game.choose(AppTHQplay.strings[73]);
        Game.waitForScreen(115, 2000);
        assertEquals(question, Game.dialogText());
        Game.press(-6);
        Game.waitForScreen(13, 3000);
    }

    /** The board's top line, the coins, as painted: its text's dark pixels. */
    static int coinsLine() throws Exception {
        // Lets the painter draw the board at least once after the screen change, so the pixels are
        // not a stale frame.
        Thread.sleep(1000);
        int[] line = Game.pixels(RectLayout.topBarX, RectLayout.topBarY, RectLayout.topBarW, RectLayout.topBarH);
        int dark = 0; // the text's pixels: the backdrop behind it is white or sky
        for (int i = 0; i < line.length; i++) {
            // A pixel counts as text when its channels sum below 0x120 (288). White sums 765 and
            // sky 0x87CEEB sums 576, so the backdrop never counts.
            dark += (line[i] >> 16 & 0xFF) + (line[i] >> 8 & 0xFF) + (line[i] & 0xFF) < 0x120 ? 1 : 0;
        }
        return dark;
    }

    /** From the main menu with a saved career: Career, the new-career warning (107), Yes, the welcome (41). */
    static void newCareerOverSaved() throws Exception {
        Game.choose(AppTHQplay.strings[59]);
        Game.waitForScreen(107, 3000);
        Game.press(-6);
        Game.waitForScreen(41, 3000);
    }

    /** From the board's paid cell: its goal (89), Continue, the goal label (173), play. */
    static void playPaidCell() throws Exception {
        Game.press(-6);
        Game.waitForScreen(89, 3000);
        assertEquals(AppTHQplay.getDetailText(), Game.dialogText());
        Game.press(-6);
        Game.waitForScreen(173, 10000);
        Game.waitForScreen(99, 3000);
    }

    @Test
    public void a_rowsChallengesAndTooFewCoins() throws Exception {
        // Read again after later steps, so the asserts rely on the game keeping this same array.
        byte[][] board = AppTHQplay.boardState;
        String[] strings = AppTHQplay.strings;
        // Holds only while no career save exists yet; the later tests depend on the state this one
        // leaves.
        assertEquals(strings[59], AppTHQplay.getScreenItemText(0)); // no saved career: Career first
        Game.press(-6);
        Game.waitForScreen(41, 3000);
        assertTrue(Game.dialogText(), Game.dialogText().startsWith("Welcome to " + strings[262] + "!||" + strings[129]));
        Game.press(-6); // Continue: a new career
        Game.waitForScreen(157, 3000);
        assertEquals(0, AppTHQplay.currentMinigame); // row 0: minigame 1
        assertEquals(0, AppTHQplay.currentStage);
        assertEquals(0, AppTHQplay.coinBalance);

        // right and left move over the rows, and wrap
        Game.press(-4);
        assertEquals(1, AppTHQplay.currentMinigame);
        Game.press(-4);
        Game.press(-4);
        assertEquals(3, AppTHQplay.currentMinigame);
        Game.press(-4);
        assertEquals(0, AppTHQplay.currentMinigame);
        Game.press(-3);
        assertEquals(3, AppTHQplay.currentMinigame);
        Game.press(-3);
        Game.press(-3);
        Game.press(-3);
        assertEquals(0, AppTHQplay.currentMinigame);

        // Select asks the first cell's price (free at stage 0); Yes pays it and shows its challenge
        Game.press(-6);
        Game.waitForScreen(67, 3000);
        assertEquals("Play " + strings[336] + " for 0 coins?", Game.dialogText());
        Game.press(-6);
        Game.waitForScreen(89, 3000);
        // Cell states seen here: 0 unpaid, 1 paid but not filled, 2 filled.
        assertEquals(1, board[0][0]);
        assertEquals(1, AppTHQplay.challengeNumber);
        assertEquals(10, AppTHQplay.challengeGoal);
        assertEquals("Challenge: " + strings[336] + "|Catch 10 orbs!", Game.dialogText());
        Game.press(-6); // Continue: the loading, then the goal label over the loaded scene
        Game.waitForScreen(173, 10000);
        assertEquals("Goal: 10 orbs", AppTHQplay.statusText);
        Game.waitForScreen(99, 3000); // the label has arrived: play
        // no moves: the first orb is missed, the challenge fails and the board comes back
        waitForBoard();
        assertEquals(1, board[0][0]);

        // Select replays the paid cell without paying; catching 10 orbs fills it
        assertEquals(0, AppTHQplay.recordTable[0][2]);
        playPaidCell();
        assertEquals(1, AppTHQplay.challengeNumber);
        // The loop body is empty; meetNextOrb does the catching and returns false once no orb is
        // left.
        while (Minigame1Test.meetNextOrb(true)) {
        }
        waitForBoard();
        assertEquals(2, board[0][0]);
        assertEquals(0, AppTHQplay.coinBalance); // a challenge's score is no coins
        assertEquals(1, AppTHQplay.recordTable[0][2]); // the row's first outfit item (table 11)

        // the next cell costs 100 coins (table 12): with none the question says so and has no Yes
        Game.press(-6);
        Game.waitForScreen(67, 3000);
        assertEquals(strings[337] + " costs 100 coins. You need more coins!", Game.dialogText());
        Game.press(-6);
        // With no Yes, Select must leave the question up; the pause gives it time to change screen
        // if it wrongly would.
        Thread.sleep(300);
        assertEquals(67, AppTHQplay.currentScreenId);
        Game.press(-7); // No
        Game.waitForScreen(157, 3000);
        assertEquals(0, board[0][1]);
    }

    @Test
    public void b_freePlayCoinsBuyTheNextCell() throws Exception {
        byte[][] board = AppTHQplay.boardState;
        String[] strings = AppTHQplay.strings;
        // the board was saved on entry; Pause goes to the menu, which now offers Continue
        Game.press(-7);
        Game.waitForScreen(13, 3000);
        assertEquals(strings[58], AppTHQplay.getScreenItemText(0));

        // a free-play round of minigame 1 pays its score in coins
        Game.choose(strings[60]);
        Game.waitForScreen(183, 3000);
        Game.press(-6);
        Game.waitForScreen(57, 3000);
        Game.press(-6);
        Game.waitForScreen(99, 10000);
        // Plays until the score covers the next cell's 100-coin price.
        while (AppTHQplay.score < 100) {
            assertTrue("no orb in flight", Minigame1Test.meetNextOrb(true));
        }
        int score = AppTHQplay.score;
        // Lets the next orb go by, so the round ends with the score read just above.
        assertTrue("no orb in flight", Minigame1Test.meetNextOrb(false));
        Game.waitForScreen(174, 8000);
        assertEquals(score, AppTHQplay.coinBalance);
        Game.press(-6); // Continue: the stage list; leaving the result saves the coins
        Game.waitForScreen(57, 3000);
        Game.press(-7);
        Game.waitForScreen(183, 3000);
        Game.press(-7);
        Game.waitForScreen(13, 3000);

        // as after a restart only the record store holds the career: Continue reads it back
        board[0][0] = 0;
        AppTHQplay.coinBalance = 0;
        Game.choose(strings[58]);
        waitForBoard();
        assertEquals(2, board[0][0]);
        assertEquals(score, AppTHQplay.coinBalance);

        // now the next cell can be paid
        Game.press(-6);
        Game.waitForScreen(67, 3000);
        assertEquals("Play " + strings[337] + " for 100 coins?", Game.dialogText());
        Game.press(-6);
        Game.waitForScreen(89, 3000);
        assertEquals(1, board[0][1]);
        assertEquals(score - 100, AppTHQplay.coinBalance);
        Game.press(-6);
        Game.waitForScreen(173, 10000);
        Game.waitForScreen(99, 3000);
    }

    @Test
    public void c_giveUpThenQuitThenFreePlayPause() throws Exception {
        String[] strings = AppTHQplay.strings;
        // the career pause menu: Give Up ends the challenge, failed, on the board
        Game.press(-7);
        Game.waitForScreen(100, 2000);
        Game.choose(strings[66]);
        waitForBoard();
        // Giving up keeps the cell paid (1) rather than returning it to 0, so the replay below
        // costs nothing.
        assertEquals(1, AppTHQplay.boardState[0][1]);
        assertEquals(0, AppTHQplay.challengeNumber);

        // Quit asks to quit the challenge; Yes goes to the main menu
        playPaidCell();
        // strings[32] is the career's quit question; free play's own is strings[31].
        quitFromPause(100, strings[32]);

        // free play then pauses into its own menu, with its own question
        Game.choose(strings[60]);
        Game.waitForScreen(183, 3000);
        Game.press(-6);
        Game.waitForScreen(57, 3000);
        Game.press(-6);
        Game.waitForScreen(99, 10000);
        quitFromPause(143, strings[31]);
    }

    @Test
    public void d_newCareerWarning() throws Exception {
        String[] strings = AppTHQplay.strings;
        // A row other than 0, so the welcome must name row 0 rather than the current minigame.
        AppTHQplay.currentMinigame = 1; // as after free play on River Hop
        Game.choose(strings[59]);
        Game.waitForScreen(107, 3000);
        assertEquals(strings[123], Game.dialogText());
        Game.press(-7); // No: the saved career stays
        Game.waitForScreen(13, 3000);
        assertEquals(strings[58], AppTHQplay.getScreenItemText(0));
        assertEquals(2, AppTHQplay.boardState[0][0]);
        newCareerOverSaved(); // its welcome names the board's first row
        assertTrue(Game.dialogText(), Game.dialogText().startsWith("Welcome to " + strings[262] + "!"));
        assertEquals(0, AppTHQplay.boardState[0][0]);
        assertEquals(0, AppTHQplay.coinBalance);
    }

    @Test
    public void e_coinsAfterMyOutfit() throws Exception {
        String[] strings = AppTHQplay.strings;
        Game.press(-6); // the new career's board
        Game.waitForScreen(157, 3000);
        // A nonzero count shows that some coins text was painted; the later compare needs the same
        // count.
        int coins = coinsLine();
        assertTrue(coins > 0); // "Coins: 0"
        // Pause: the main menu; Outfits, My Outfit and back, and a new career's board again
        Game.press(-7);
        Game.waitForScreen(13, 3000);
        Game.choose(strings[63]);
        Game.waitForScreen(53, 3000);
        Game.press(-6);
        Game.waitForScreen(32, 3000);
        Game.press(-7);
        Game.waitForScreen(53, 3000);
        Game.press(-7);
        Game.waitForScreen(13, 3000);
        // The new career is needed so the board's coins are 0 again, as in the first count.
        newCareerOverSaved();
        Game.press(-6);
        Game.waitForScreen(157, 3000);
        assertEquals(coins, coinsLine());
        Game.press(-7);
        Game.waitForScreen(13, 3000);
        // Leaves f_ at the new career's welcome (41).
        newCareerOverSaved();
    }

    @Test
    public void f_lastStageEndsTheCareer() throws Exception {
        String[] strings = AppTHQplay.strings;
        // the last stage's board with every challenge won: Continue opens it, complete
        AppTHQplay.currentStage = 2;
        for (int row = 0; row < 4; row++) {
            for (int cell = 0; cell < 5; cell++) {
                AppTHQplay.boardState[row][cell] = 2;
            }
        }
        Game.press(-6);
        Game.waitForScreen(158, 10000); // stage complete
        // 3 is the value after the last stage, 2.
        assertEquals(3, AppTHQplay.currentStage);
        Game.press(-7); // Back: the career's end
        Game.waitForScreen(40, 3000);
        assertEquals(strings[21], Game.dialogText());
        Game.press(-6);
        Game.waitForScreen(64, 3000);
        assertEquals(strings[22], Game.dialogText());
        Game.press(-6);
        Game.waitForScreen(13, 3000);
        assertEquals(strings[59], AppTHQplay.getScreenItemText(0)); // no career left to continue
    }

    @Test
    public void g_afterTheRoundsEndTuneTheMenuMusicAndContinue() throws Exception {
        // After f_ no career is saved, so Career leads straight to the welcome with no warning.
        Game.choose(AppTHQplay.strings[59]); // a new career
        Game.waitForScreen(41, 3000);
        Game.press(-6); // Continue: the new career's board
        Game.waitForScreen(157, 3000);
        Game.press(-6);
        Game.waitForScreen(67, 3000);
        playPaidCell(); // Yes: the free cell
        // the music on (it was turned off at the start), from the career pause menu
        Game.press(-7);
        Game.waitForScreen(100, 2000);
        // Off because toMainMenu answered No to sound.
        assertFalse(AppTHQplay.isMusicChannelEnabled());
        Game.choose("Music");
        assertTrue(AppTHQplay.isMusicChannelEnabled());
        Game.choose("Resume");
        Game.waitForScreen(99, 2000);
        // no moves: the challenge fails, and its end tune (sound 7: channel 1, not looping) plays
        waitForBoard();
        // Long enough for the non-looping tune to have ended, so a STARTED state here would mean
        // it looped.
        Thread.sleep(6000); // on the board, past the tune's end
        assertEquals(157, AppTHQplay.currentScreenId);
        assertTrue(((Player) AppTHQplay.soundPlayers[7].getPlayer()).getState() != Player.STARTED);
        // the main menu's music starts, and Continue loads the board: the game runs on
        Game.press(-7);
        Game.waitForScreen(13, 3000);
        // Polls for up to 5 s, since the menu music may start a little after the menu shows.
        long end = System.currentTimeMillis() + 5000;
        while (((Player) AppTHQplay.soundPlayers[0].getPlayer()).getState() != Player.STARTED
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(Player.STARTED, ((Player) AppTHQplay.soundPlayers[0].getPlayer()).getState());
        Game.choose(AppTHQplay.strings[58]);
        waitForBoard();
        // Ends the painter loop. startPainter does not set this back to true, so a new painter
        // would stop at once.
        Game.painting = false;
    }
}
