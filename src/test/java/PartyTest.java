import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Party through the MIDlet: type 63, players 156, rounds 164, level 165, then a turn prompt (77)
 * per player and round (name, next minigame), the minigame (60 loading, 99 play), and at the end
 * the ranking (80) sorted by the scores the turns added up.
 */
public class PartyTest {

    @BeforeClass
    public static void start() throws Exception {
        Game.start();
    }

    @AfterClass
    public static void stop() {
        Game.painting = false;
    }

    @Test
    public void threePlayersTwoRoundsThenRanking() throws Exception {
        String[] strings = AppTHQplay.strings;
        toMenuEntry(28); // Party
        Game.waitForScreen(63, 3000);
        Game.press(-6); // type 0: a new minigame each round
        Game.waitForScreen(156, 3000);
        twoPlayers();
        // twoPlayers leaves selection 0 (2 players), and one step right makes it 1 (3 players).
        Game.press(-4); // 3 players
        Game.press(-6);
        Game.waitForScreen(164, 3000);
        assertEquals(1, AppTHQplay.partyPlayersSelection);
        Game.press(-6); // 2 rounds
        Game.waitForScreen(165, 3000);
        Game.press(-6); // level 1
        // each player of round 1 plays minigame 1, then each of round 2 plays minigame 2
        int[] scores = {30, 70, 50, 20, 0, 40};
        for (int turn = 0; turn < 6; turn++) {
            Game.waitForScreen(77, 5000);
            String prompt = Game.dialogText();
            // labels[1..3] hold the players' names, and the prompt starts with the name and '|'.
            assertTrue(prompt, prompt.startsWith(AppTHQplay.labels[turn % 3 + 1] + "|"));
            // turn / 3 picks strings[246] for round 1's minigame and strings[247] for round 2's.
            assertTrue(prompt, prompt.indexOf(strings[246 + turn / 3]) > 0);
            Game.press(-6); // Next
            Game.waitForScreen(99, 30000);
            assertEquals(turn / 3, AppTHQplay.currentMinigame);
            // The turn's score is set directly, without playing the minigame.
            AppTHQplay.score = scores[turn];
            AppTHQplay.setPendingAction(74); // the round ends as the minigame ends it
        }
        // totals: player 1 50, player 2 70, player 3 90
        Game.waitForScreen(80, 5000);
        String ranking = Game.dialogText();
        // The ranking lists the highest score first: player 3, then player 2, then player 1.
        int third = ranking.indexOf(AppTHQplay.labels[3]);
        int second = ranking.indexOf(AppTHQplay.labels[2]);
        int first = ranking.indexOf(AppTHQplay.labels[1]);
        assertTrue(ranking, third >= 0 && third < second && second < first);
        // Each total follows its player's name.
        assertTrue(ranking, ranking.indexOf("90") > third && ranking.indexOf("50") > first);
        Game.press(-6); // Next: party over, main menu
        Game.waitForScreen(13, 3000);
        assertTrue(!AppTHQplay.partyMode);
    }

    /** From the start (or the main menu a test left) to the main menu entry with the given id. */
    static void toMenuEntry(int entry) throws Exception {
        if (AppTHQplay.currentScreenId != 13) {
            Game.toMainMenu();
        }
        // listActionIds is private and is read again on each step, because the selection changes.
        Field entries = AppTHQplay.class.getDeclaredField("listActionIds");
        entries.setAccessible(true);
        // At most 12 steps, so a missing entry cannot loop forever. The select press then lands on
        // whatever entry is selected.
        for (int i = 0; i < 12 && ((int[]) entries.get(null))[AppTHQplay.getLastSelected()] != entry; i++) {
            Game.press(-4);
        }
        Game.press(-6);
    }

    /** On the players screen 156: 2 players, whatever a test before chose. */
    static void twoPlayers() throws Exception {
        // Up to 5 steps left, from whichever player count an earlier test chose.
        for (int i = 0; i < 5 && AppTHQplay.partyPlayersSelection != 0; i++) {
            Game.press(-3);
        }
        assertEquals(0, AppTHQplay.partyPlayersSelection);
    }

    /** Party type, 2 players, 2 rounds, level 1: the first turn prompt. */
    static void startTwoPlayerParty() throws Exception {
        toMenuEntry(28);
        Game.waitForScreen(63, 3000);
        Game.press(-6);
        Game.waitForScreen(156, 3000);
        twoPlayers();
        Game.press(-6);
        Game.waitForScreen(164, 3000);
        Game.press(-6);
        Game.waitForScreen(165, 3000);
        Game.press(-6);
        Game.waitForScreen(77, 5000);
    }

    @Test
    public void partyOutfitsNamesAPlayerWhomTheRankingShows() throws Exception {
        toMenuEntry(29); // Outfits
        Game.waitForScreen(53, 3000);
        Game.press(-4);
        Game.press(-6); // Party Outfits: how many players, then each one's name and outfit
        Game.waitForScreen(156, 3000);
        assertTrue(AppTHQplay.partyMode);
        twoPlayers();
        Game.press(-6);
        Game.waitForScreen(32, 3000);
        // Slot 1 is player 1's outfit, while slot 0 is My Outfit.
        assertEquals(1, AppTHQplay.getSlotIndex());
        Game.press(-6); // the name of player 1
        Game.waitForScreen(49, 3000);
        OutfitTest.enterNameQB(8); // deletes "Player 1"
        Game.waitForScreen(32, 3000);
        assertEquals("QB", AppTHQplay.labels[1]);
        // The right soft key here is Done and moves on to the next player.
        Game.press(-7); // Done: player 2
        Game.waitForScreen(32, 3000);
        assertEquals(2, AppTHQplay.getSlotIndex());
        Game.press(-7); // Done: the last player, back to the outfit menu
        Game.waitForScreen(53, 3000);
        assertTrue(!AppTHQplay.partyMode);
        Game.press(-7);
        Game.waitForScreen(13, 3000);

        startTwoPlayerParty();
        assertTrue(Game.dialogText(), Game.dialogText().startsWith("QB|"));
        // 2 players times 2 rounds gives 4 prompts. A skipped turn adds nothing, so the ranking
        // shows "QB: 0".
        for (int turn = 0; turn < 4; turn++) {
            Game.waitForScreen(77, 3000);
            Game.press(-7); // Skip
        }
        Game.waitForScreen(80, 3000);
        assertTrue(Game.dialogText(), Game.dialogText().indexOf("QB: 0") > 0);
        Game.press(-6);
        Game.waitForScreen(13, 3000);
    }

    @Test
    public void quitFromPauseEndsTheParty() throws Exception {
        startTwoPlayerParty();
        Game.press(-6); // Next: the first player's minigame
        Game.waitForScreen(99, 30000);
        Game.press(-7); // Pause
        Game.waitForScreen(143, 3000);
        Game.choose("Quit");
        Game.waitForScreen(115, 3000);
        Game.press(-6); // Yes
        Game.waitForScreen(13, 3000);
        assertTrue(!AppTHQplay.partyMode);
        assertEquals(0, AppTHQplay.getSlotIndex()); // My Outfit is the user's again
    }
}
