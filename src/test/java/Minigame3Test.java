import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Minigame 3 (throw at the critters in the lanes) from free play: main menu, Free Play (183), the
 * third minigame, stage 0 (57), loading (60), play (99). Critters pop up in the four lanes; the
 * ball slides along the bottom and the up key throws it at the far row where the raised critters
 * stand. A hit scores the critter's multiplier times 20 at stage 0; a critter left standing past
 * its show time fails the round, which then ends on the result screen with the best score kept and
 * the result text in the screen's box.
 */
public class Minigame3Test {

    @BeforeClass
    public static void start() throws Exception {
        Game.start();
    }

    /** True when the sliding ball, thrown now, flies through a raised critter's lane. */
    static boolean aimedAtCritter() {
        // computeAngle aims at a point of the far row whose x follows the ball's place between
        // aimMinX and aimMaxX
        int frac = AppTHQplay.fixedDiv(AppTHQplay.ballSlideX - AppTHQplay.aimMinX,
                AppTHQplay.aimMaxX - AppTHQplay.aimMinX);
        // The result is compared with critterPositionX within 4 units, so it must stay in that
        // scale.
        int aimX = (AppTHQplay.aimStartFixedX + AppTHQplay.fixedMul(AppTHQplay.aimSpanFixed, frac)) * 16 / 49152;
        for (int k = 0; k < 9; k++) {
            // A negative spawn time marks an empty slot, and phase 1 is a raised critter, the only
            // kind a throw can hit.
            if (AppTHQplay.slotSpawnTimes[k] >= 0 && AppTHQplay.critterPhases[k] == 1
                    && Math.abs(AppTHQplay.critterPositionX[k] - aimX) < 4) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void hitScoresThenAnEscapedCritterEndsTheRound() throws Exception {
        Game.freePlay(2);
        // 10 aim-guide steps at stage 0 (7 on the others)
        assertEquals(10, AppTHQplay.aimTrailLength);

        // critters rise in the lanes; throw (up) when the ball is lined up with a raised one
        long end = System.currentTimeMillis() + 20000;
        // tick allows at most one throw per levelTime step, so a throw already in flight is not
        // followed by another.
        int tick = -1;
        while (AppTHQplay.score == 0 && System.currentTimeMillis() < end) {
            if (AppTHQplay.levelTime != tick && aimedAtCritter()) {
                tick = AppTHQplay.levelTime;
                AppTHQplay.gameCanvas.keyPressed(-1);
                Thread.sleep(60);
                AppTHQplay.gameCanvas.keyReleased(-1);
            }
            Thread.sleep(5);
        }
        // block 0 critters have multiplier 1: 20 points at stage 0
        assertEquals("at " + AppTHQplay.levelTime + " " + AppTHQplay.scoreText, 20, AppTHQplay.score);
        String[] strings = AppTHQplay.strings;
        // scoreText may still be null, and a hit must not show the fail text.
        assertTrue(AppTHQplay.scoreText == null || !AppTHQplay.scoreText.equals(strings[23]));

        // no more throws: the next critter stays up past its show time and fails the round
        end = System.currentTimeMillis() + 15000;
        while (!strings[23].equals(AppTHQplay.scoreText) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(strings[23], AppTHQplay.scoreText);
        // The fail adds no points.
        assertEquals(20, AppTHQplay.score);
        // the result screen; the best of minigame 3 is kept
        Game.waitForScreen(174, 8000);
        assertEquals(20, AppTHQplay.bestScores[2]);

        // its text stands whole and still in the box that the screen draws its dialog in (slot 3)
        TextScroller dialog = AppTHQplay.getActiveDialog();
        // The result text is drawn in the left panel's text area, and the box has no focus.
        assertEquals(RectLayout.leftPanelTextArea, dialog.bounds);
        assertFalse(dialog.focused);
        // In strings[108], {0} takes the score and {1} the coin balance.
        assertEquals(strings[153] + " " + strings[108].replace("{0}", "20").replace("{1}", "" + AppTHQplay.coinBalance),
                Game.dialogText());
        Thread.sleep(3000);
        assertEquals(174, AppTHQplay.currentScreenId);
        assertEquals(0, TextScroller.topIndex);
        assertFalse("text left below the box", TextScroller.hasTextBelow());
        Game.painting = false;
    }
}
