import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.Rectangle;

/**
 * Starts the game on a portrait 240x320 screen, then turns the device to 320x240 and back while
 * the sound prompt's dialog is open: GameCanvas.sizeChanged -> updateLayout -> RectLayout.swapRects
 * on the next paint.
 */
public class OrientationTest {

    @BeforeClass
    public static void start() throws Exception {
        File home = new File(System.getenv("HOME"));
        home.mkdirs();
        FileWriter asound = new FileWriter(new File(home, ".asoundrc"));
        asound.write("pcm.!default {\n  type null\n}\n");
        asound.close();
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "--resizableDevice", "240", "320",
                "AppTHQplay", "--propertiesjad", "AppTHQplay.jad"});
        Thread painter = new Thread() {
            public void run() {
                Graphics g = Image.createImage(320, 320).getGraphics();
                while (true) {
                    AppTHQplay.gameCanvas.paint(g);
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                    }
                }
            }
        };
        painter.setDaemon(true);
        painter.start();
    }

    static void waitForScreen(int screen) throws Exception {
        long end = System.currentTimeMillis() + 25000;
        while (AppTHQplay.scrollRange != screen && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(screen, AppTHQplay.scrollRange);
        Thread.sleep(300);
    }

    /** Resizes the emulated display and sends the size event twice, as a device may. */
    static void turn(int w, int h) throws Exception {
        Object display = DeviceFactory.getDevice().getDeviceDisplay();
        for (String name : new String[] {"setDisplayRectangle", "setDisplayPaintable"}) {
            Method m = display.getClass().getMethod(name, Rectangle.class);
            m.invoke(display, new Rectangle(0, 0, w, h));
        }
        MIDletBridge.getMIDletAccess().getDisplayAccess().sizeChanged();
        MIDletBridge.getMIDletAccess().getDisplayAccess().sizeChanged();
        Thread.sleep(400);
    }

    /** The soft-key bar lies inside the screen along its bottom edge. */
    static void assertLaidOut(int w, int h) {
        assertEquals(w, ScreenConfig.screenWidth);
        assertEquals(h, ScreenConfig.screenHeight);
        assertEquals(w, RectLayout.rect21W);
        assertEquals(h, RectLayout.rect21H);
        assertEquals(h, RectLayout.rect5Y + RectLayout.rect5H);
        assertTrue(RectLayout.rect5W <= w);
    }

    @Test
    public void turningRelaysTheScreenOnceAndKeepsTheDialog() throws Exception {
        waitForScreen(138);
        assertLaidOut(240, 320);
        assertFalse(RectLayout.swapped);
        AppTHQplay.gameCanvas.keyPressed(-6);
        AppTHQplay.gameCanvas.keyReleased(-6);
        waitForScreen(55);
        assertNotNull(AppTHQplay.getActiveDialog());
        boolean focused = AppTHQplay.getActiveDialog().focused;

        turn(320, 240);
        assertLaidOut(320, 240); // two size events, one swap
        assertTrue(RectLayout.swapped);
        assertEquals(55, AppTHQplay.scrollRange);
        assertNotNull(AppTHQplay.getActiveDialog());
        assertEquals(focused, AppTHQplay.getActiveDialog().focused);
        assertEquals("Yes", AppTHQplay.getLeftKeyLabel());

        turn(240, 320);
        assertLaidOut(240, 320);
        assertFalse(RectLayout.swapped);
        assertNotNull(AppTHQplay.getActiveDialog());
    }
}
