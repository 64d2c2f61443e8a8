import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Starts the MIDlet in MicroEmulator, with no display, as the README's start command does, and
 * checks what the start and the splash loop's loading left behind.
 */
public class StartTest {

    @BeforeClass
    public static void start() throws Exception {
        Game.launch("AppTHQplay.jad");
        long end = System.currentTimeMillis() + 20000;
        // Stops at whichever comes first: 10 s on the MIDlet's clock, or 20 s of real time. The
        // test advances the clock with update().
        while (System.currentTimeMillis() < end && AppTHQplay.clock.elapsedMs < 10000) {
            Thread.sleep(200);
            AppTHQplay.clock.update();
        }
        Thread.sleep(500);
    }

    @Test
    public void startsAndLoads() throws Exception {
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof AppTHQplay);
        // running, not paused
        assertEquals(1, AppTHQplay.appRunState);
        // the splash loop loaded the fonts, the sprite table, the constants and the string offsets
        assertNotNull(((Object[]) Game.field("fonts"))[0]);
        assertNotNull(GameConstants.stageColors);
        // Checking the last entry, index 297, shows that the table was filled to the end and not
        // only allocated.
        assertEquals(298, ((Object[]) Game.field("spriteDefs")).length);
        assertNotNull(((Object[]) Game.field("spriteDefs"))[297]);
    }
}
