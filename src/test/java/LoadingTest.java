import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Loading screens and drawing, through the MIDlet in MicroEmulator: the first loading screen
 * (139) fills its bar while it loads the images (/outfits, /images) and strings of its group, then
 * the sound prompt follows; a group loads only what tables 5 and 6 give it plus the extra sprites
 * asked for; the main menu draws its selected entry centred in its strip and, from a fresh start,
 * stands on the backdrop scenery; the loading screen
 * before a minigame (60) fills its bar while it loads that minigame's own sprites.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoadingTest {

    @BeforeClass
    public static void start() throws Exception {
        Game.start();
    }

    /**
     * Polls every 20 ms and adds no settle delay, so short screens like 139 are caught at once.
     */
    static void waitForScreen(int screen, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (AppTHQplay.currentScreenId != screen && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(screen, AppTHQplay.currentScreenId);
    }

    /** Every string and sprite of the groups in mask (or in extras) is loaded, the others not. */
    static void assertGroupLoaded(int mask, int[] extras) throws Exception {
        // Ids whose offset is 0 have no string and are skipped.
        int[] offsets = (int[]) Game.field("stringOffsets");
        for (int id = 0; id < 351; id++) {
            // An entry belongs when its table mask shares any bit with the asked mask.
            boolean inGroup = (AppTHQplay.getDataValue(5, id, 0) & mask) != 0;
            if (offsets[id] != 0) {
                assertEquals("string " + id, inGroup, AppTHQplay.strings[id] != null);
            }
        }
        for (int sprite = 0; sprite < 298; sprite++) {
            boolean inGroup = (AppTHQplay.getDataValue(6, sprite, 0) & mask) != 0;
            for (int i = 0; extras != null && i < extras.length; i++) {
                inGroup |= extras[i] == sprite;
            }
            Image image = AppTHQplay.spriteImage(sprite, 0);
            if (inGroup) {
                // decoded from /images at the size its /outfits header gives
                assertNotNull("sprite " + sprite, image);
                assertEquals(AppTHQplay.spriteWidth(sprite), image.getWidth());
                assertEquals(AppTHQplay.spriteHeight(sprite), image.getHeight());
            } else if (extras == null || AppTHQplay.spriteWidth(sprite) != AppTHQplay.spriteWidth(extras[0])
                    || AppTHQplay.spriteHeight(sprite) != AppTHQplay.spriteHeight(extras[0])) {
                assertNull("sprite " + sprite, image); // (sprites of one size share an image)
            }
        }
    }

    /** How many of the ten cells of the loading bar on screen (drawSegmentBar) are lit (orange). */
    static int litCells() {
        // Samples one row through the middle of the bar. Ten cells of width W with 1-pixel gaps
        // span 10W+9 pixels centred on x=120, and each cell is read 2 pixels in. With W = 10: x =
        // 68, 79, ..., 167.
        int[] bar = Game.pixels(0, RectLayout.loadingBarSegmentY + RectLayout.loadingBarSegmentH / 2, 240, 1);
        int lit = 0;
        for (int i = 0; i < 10; i++) {
            // The mask drops alpha before the comparison with the lit colour.
            lit += (bar[120 - 5 * RectLayout.loadingBarSegmentW - 4 + i * (RectLayout.loadingBarSegmentW + 1) + 2] & 0xFFFFFF) == 0xFF7800 ? 1 : 0;
        }
        return lit;
    }

    @Test
    public void a_firstLoadingScreenFillsItsBarAndLoadsItsGroup() throws Exception {
        waitForScreen(138, 25000); // language list
        // Taken before the press, so the 1 s minimum below counts from leaving the list.
        long start = System.currentTimeMillis();
        Game.press(-6);
        waitForScreen(139, 3000);
        boolean partly = false;
        int fewestLit = 10;
        int mostLit = 0;
        while (AppTHQplay.currentScreenId == 139 && System.currentTimeMillis() - start < 30000) {
            // True once the second counter is seen behind the first, that is, once loading is
            // caught part way.
            partly |= AppTHQplay.loadProgress[1] < AppTHQplay.loadProgress[0];
            int lit = litCells();
            fewestLit = Math.min(fewestLit, lit);
            mostLit = Math.max(mostLit, lit);
            // A 5 ms poll, so even a short load is sampled many times.
            Thread.sleep(5);
        }
        // the bar counts the images, sounds and strings of the group as they load and shows on screen
        assertTrue(partly);
        // Some cells lit, and never all of them at once, shows the bar moving rather than fixed.
        assertTrue(mostLit > 0 && fewestLit < 10);
        // a loading screen stays at least 1 s, then the sound prompt follows
        assertTrue(System.currentTimeMillis() - start >= 1000);
        waitForScreen(55, 1000);
        assertEquals(0x1000003, AppTHQplay.getRequestedMask());
        assertGroupLoaded(0x1000003, null);
        assertEquals("Loading...", AppTHQplay.strings[1]);
        assertEquals(138, AppTHQplay.spriteImage(0, 0).getWidth()); // menu picture, RectLayout.menuPicture
    }

    @Test
    public void b_aGroupDropsWhatItDoesNotNeedAndTakesExtraSprites() throws Exception {
        int[] extras = {1};
        synchronized (AppTHQplay.lock) { // the game stands still while the test loads groups itself
            assertFalse(AppTHQplay.loadGroup(0, extras)); // the first call only starts a cycle
            long start = System.currentTimeMillis();
            // Repeats the call until it reports the cycle done.
            while (!AppTHQplay.loadGroup(0, extras)) {
                Thread.sleep(20);
            }
            // 900 rather than 1000 leaves room for timing; a cycle keeps its minimum time even off
            // a loading screen.
            assertTrue(System.currentTimeMillis() - start >= 900);
            // With mask 0, only the extra sprite, and any sprite sharing its size, may stay
            // loaded; every string must be gone.
            assertGroupLoaded(0, extras);
            // loading the group back restores its strings and images
            while (!AppTHQplay.loadGroup(0x1000003)) {
                Thread.sleep(20);
            }
            assertGroupLoaded(0x1000003, null);
        }
    }

    @Test
    public void c_mainMenuDrawsTheSelectedEntryCentredInItsStrip() throws Exception {
        Game.press(-6); // sound on: loading (150) with nothing left to load shows a full bar, then the main menu
        waitForScreen(150, 3000);
        int mostLit = 0;
        while (AppTHQplay.currentScreenId == 150) {
            mostLit = Math.max(mostLit, litCells());
            Thread.sleep(5);
        }
        // The bar must reach all ten cells at least once.
        assertEquals(10, mostLit);
        waitForScreen(13, 5000);
        Game.press(-4);
        // the strip slides to the entry: sample once it stands still
        int[] span = blackSpan();
        long end = System.currentTimeMillis() + 5000;
        // last starts null, so at least two samples are taken. The loop ends when two samples 200
        // ms apart match, or after 5 s.
        for (int[] last = null; !Arrays.equals(last, span) && System.currentTimeMillis() < end; ) {
            last = span;
            Thread.sleep(200);
            span = blackSpan();
        }
        int left = span[0];
        int right = span[1];
        int width = AppTHQplay.textWidth(0, AppTHQplay.getScreenItemText(1));
        // The black pixels lie inside the glyphs, so the span is narrower than the measured text
        // width. An empty strip gives right -1 and fails here.
        assertTrue(right > left && right - left < width);
        // Rounds the centre up, with 3 pixels of slack: left 100 and right 139 give 120.
        assertEquals(120, (left + right + 1) / 2, 3);
    }

    /** The leftmost and rightmost black pixel in the main menu's strip: the selected entry (font 0) is drawn in black, the others in grey (font 2). */
    static int[] blackSpan() {
        // Rows are 240 wide, so i % 240 is the column.
        int[] strip = Game.pixels(0, RectLayout.itemSelectorStripY, 240, RectLayout.itemSelectorStripH);
        int left = 240;
        int right = -1;
        for (int i = 0; i < strip.length; i++) {
            if ((strip[i] & 0xFFFFFF) == 0) {
                left = Math.min(left, i % 240);
                right = Math.max(right, i % 240);
            }
        }
        return new int[] {left, right};
    }

    /**
     * Runs after c_ by name order, while the main menu still shows.
     */
    @Test
    public void ca_mainMenuDrawsTheScenery() throws Exception {
        // from a fresh start the main menu stands on the sky and sea (buildMenuLayout), not on white
        int[] rgb = Game.pixels(0, 0, 240, 120);
        int drawn = 0;
        for (int i = 0; i < rgb.length; i++) {
            drawn += (rgb[i] & 0xFFFFFF) != 0xFFFFFF ? 1 : 0;
        }
        // At least 90% of the top 120 rows must be non-white.
        assertTrue(drawn + " of " + rgb.length, drawn > rgb.length * 9 / 10);
    }

    @Test
    public void d_minigameLoadingScreenLoadsItsOwnSprites() throws Exception {
        // c_ left the selection on entry 1.
        Game.press(-6); // Free Play
        waitForScreen(183, 3000);
        assertNull(AppTHQplay.spriteImage(174, 0)); // minigame 2's own sprites wait for its loading
        // One step right selects the second minigame.
        Game.press(-4);
        Game.press(-6);
        waitForScreen(57, 3000);
        Game.press(-6);
        waitForScreen(60, 3000);
        boolean partly = false;
        while (AppTHQplay.currentScreenId == 60) {
            // One sample must show both more than one item to load and a bar not yet full.
            partly |= AppTHQplay.loadProgress[0] > 1 && litCells() < 10;
            Thread.sleep(5);
        }
        assertTrue(partly);
        waitForScreen(99, 1000);
        assertGroupLoaded(AppTHQplay.getRequestedMask(), null);
        assertNotNull(AppTHQplay.spriteImage(174, 0));
    }

    /** Plays free play's minigame from its list (183) to its result (174), falling as soon as it can. */
    static void playToResult(int minigame) throws Exception {
        // Presses right until the list selects the wanted minigame; indices start at 0, so 1 is
        // minigame 2.
        while (AppTHQplay.freePlayMinigameSelection != minigame) {
            Game.press(-4);
        }
        Game.press(-6);
        Game.waitForScreen(57, 3000);
        Game.press(-6);
        Game.waitForScreen(99, 15000);
        assertGroupLoaded(AppTHQplay.getRequestedMask(), null);
        long end = System.currentTimeMillis() + 15000;
        if (minigame == 1) { // step right until the player leaves the tiles or the strip
            while (!AppTHQplay.actionQueued && System.currentTimeMillis() < end) {
                Minigame2Test.move(-4);
            }
        } else { // let the figure score a landing, then lean it over (holding left)
            // Waits for slotCount to reach 1; by then the score must be 20.
            while (AppTHQplay.slotCount < 1 && System.currentTimeMillis() < end) {
                Thread.sleep(5);
            }
            assertEquals(20, AppTHQplay.score);
            // Left is held until balanceFallTime turns non-negative, then released.
            AppTHQplay.gameCanvas.keyPressed(-3);
            while (AppTHQplay.balanceFallTime < 0 && System.currentTimeMillis() < end) {
                Thread.sleep(5);
            }
            AppTHQplay.gameCanvas.keyReleased(-3);
        }
        // Both paths must end on the failure text.
        assertEquals(AppTHQplay.strings[23], AppTHQplay.scoreText);
        Game.waitForScreen(174, 8000);
        // The round's score becomes the stored best.
        assertEquals(AppTHQplay.score, AppTHQplay.bestScores[minigame]);
    }

    @Test
    public void e_aMinigameOfAnotherGroupPlaysToItsResultAfterThisOne() throws Exception {
        // quit this round; the career board comes between this minigame and the next
        Game.press(-7);
        Game.waitForScreen(143, 3000);
        Game.choose("Quit");
        Game.waitForScreen(115, 3000);
        Game.press(-6);
        Game.waitForScreen(13, 3000);
        Game.choose("Career");
        Game.waitForScreen(41, 3000);
        Game.press(-6);
        Game.waitForScreen(157, 3000);
        Game.press(-7); // Pause: the main menu
        Game.waitForScreen(13, 3000);
        Game.choose("Free Play");
        Game.waitForScreen(183, 3000);
        // minigame 2, then minigame 4, whose group (0x400) shares nothing with minigame 2's (0x100)
        playToResult(1);
        Game.press(-6); // Continue: the stage list; Back: the minigame list
        Game.waitForScreen(57, 3000);
        Game.press(-7);
        Game.waitForScreen(183, 3000);
        playToResult(3);
        // Loading minigame 4's group dropped sprite 174, which d_ saw arrive with minigame 2.
        assertNull(AppTHQplay.spriteImage(174, 0)); // minigame 2's own sprites were dropped
        Game.painting = false;
    }
}
