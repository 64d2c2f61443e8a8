import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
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
        Game.start();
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
        Game.waitForScreen(138, 25000);
        assertLaidOut(240, 320);
        assertFalse(RectLayout.swapped);
        AppTHQplay.gameCanvas.keyPressed(-6);
        AppTHQplay.gameCanvas.keyReleased(-6);
        Game.waitForScreen(55, 25000);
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
