import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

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

    static String dialogText() throws Exception {
        Field text = TextScroller.class.getDeclaredField("text");
        text.setAccessible(true);
        return (String) text.get(AppTHQplay.getActiveDialog());
    }

    @Test
    public void threePlayersTwoRoundsThenRanking() throws Exception {
        String[] strings = AppTHQplay.strings;
        Game.toMainMenu();
        Field entries = AppTHQplay.class.getDeclaredField("keyBuffer");
        entries.setAccessible(true);
        for (int i = 0; i < 12 && ((int[]) entries.get(null))[AppTHQplay.getLastSelected()] != 28; i++) {
            Game.press(-4);
        }
        Game.press(-6); // Party
        Game.waitForScreen(63, 3000);
        Game.press(-6); // type 0: a new minigame each round
        Game.waitForScreen(156, 3000);
        Game.press(-4); // 3 players
        Game.press(-6);
        Game.waitForScreen(164, 3000);
        assertEquals(1, AppTHQplay.softKeyLeftX);
        Game.press(-6); // 2 rounds
        Game.waitForScreen(165, 3000);
        Game.press(-6); // level 1
        // each player of round 1 plays minigame 1, then each of round 2 plays minigame 2
        int[] scores = {30, 70, 50, 20, 0, 40};
        for (int turn = 0; turn < 6; turn++) {
            Game.waitForScreen(77, 5000);
            String prompt = dialogText();
            assertTrue(prompt, prompt.startsWith(AppTHQplay.labels[turn % 3 + 1] + "|"));
            assertTrue(prompt, prompt.indexOf(strings[246 + turn / 3]) > 0);
            Game.press(-6); // Next
            Game.waitForScreen(99, 30000);
            assertEquals(turn / 3, AppTHQplay.softKeyRightX);
            AppTHQplay.score = scores[turn];
            AppTHQplay.setPendingAction(74); // the round ends as the minigame ends it
        }
        // totals: player 1 50, player 2 70, player 3 90
        Game.waitForScreen(80, 5000);
        String ranking = dialogText();
        int third = ranking.indexOf(AppTHQplay.labels[3]);
        int second = ranking.indexOf(AppTHQplay.labels[2]);
        int first = ranking.indexOf(AppTHQplay.labels[1]);
        assertTrue(ranking, third >= 0 && third < second && second < first);
        assertTrue(ranking, ranking.indexOf("90") > third && ranking.indexOf("50") > first);
        Game.press(-6); // Next: party over, main menu
        Game.waitForScreen(13, 3000);
        assertTrue(!AppTHQplay.levelPaused);
        Game.painting = false;
    }
}
