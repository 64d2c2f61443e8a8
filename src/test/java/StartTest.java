import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator, with no display, as the README's start command does, and
 * checks what the start and the splash loop's loading left behind.
 */
public class StartTest {

    @BeforeClass
    public static void start() throws Exception {
        // MicroEmulator's sound needs an ALSA device; a null one does where there is no card.
        File home = new File(System.getenv("HOME"));
        home.mkdirs();
        FileWriter asound = new FileWriter(new File(home, ".asoundrc"));
        asound.write("pcm.!default {\n  type null\n}\n");
        asound.close();
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320",
                "AppTHQplay", "--propertiesjad", "AppTHQplay.jad"});
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && AppTHQplay.clock.elapsedMs < 10000) {
            Thread.sleep(200);
            AppTHQplay.clock.update();
        }
        Thread.sleep(500);
    }

    static Object field(String name) throws Exception {
        Field f = AppTHQplay.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    @Test
    public void startsAndLoads() throws Exception {
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof AppTHQplay);
        // running, not paused
        assertEquals(1, AppTHQplay.dirtyMask);
        // the splash loop loaded the fonts, the sprite table, the constants and the string offsets
        assertNotNull(((Object[]) field("fonts"))[0]);
        assertNotNull(GameConstants.stageColors);
        assertEquals(298, ((Object[]) field("resourceData")).length);
        assertNotNull(((Object[]) field("resourceData"))[297]);
    }
}
