import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.Rectangle;

/**
 * Starts the game on a portrait 240x320 screen, then turns the device to 320x240 and back while
 * the sound prompt's dialog is open: GameCanvas.sizeChanged -> updateLayout -> RectLayout.swapRects
 * on the next paint. Then a round of free play turned to landscape and back, playing and paused, keeps
 * its backdrop (the offscreen buffer that initLayout makes anew at each turn), and in landscape its sky
 * (the layer that buildMenuLayout sizes) meets the sea with no plain grey between them.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OrientationTest {

    @BeforeClass
    public static void start() throws Exception {
        Game.start();
    }

    /** Resizes the emulated display and sends the size event twice, as a device may. */
    static void turn(int w, int h) throws Exception {
        Object display = DeviceFactory.getDevice().getDeviceDisplay();
        // Both the display rectangle and the paintable area are set to the full new size. The
        // methods are called through reflection by name.
        for (String name : new String[] {"setDisplayRectangle", "setDisplayPaintable"}) {
            Method m = display.getClass().getMethod(name, Rectangle.class);
            m.invoke(display, new Rectangle(0, 0, w, h));
        }
        MIDletBridge.getMIDletAccess().getDisplayAccess().sizeChanged();
        // A second size event must not swap the rects back, and assertLaidOut checks for exactly
        // one swap.
        MIDletBridge.getMIDletAccess().getDisplayAccess().sizeChanged();
        // swapRects runs on the next paint, so leave time for one.
        Thread.sleep(400);
    }

    /** The soft-key bar lies inside the screen along its bottom edge. */
    static void assertLaidOut(int w, int h) {
        assertEquals(w, ScreenConfig.screenWidth);
        assertEquals(h, ScreenConfig.screenHeight);
        assertEquals(w, RectLayout.screenRectW);
        assertEquals(h, RectLayout.screenRectH);
        // The bar's bottom edge is the screen's bottom edge.
        assertEquals(h, RectLayout.softKeyBarY + RectLayout.softKeyBarH);
        assertTrue(RectLayout.softKeyBarW <= w);
    }

    @Test
    public void turningRelaysTheScreenOnceAndKeepsTheDialog() throws Exception {
        Game.waitForScreen(138, 25000);
        assertLaidOut(240, 320);
        assertFalse(RectLayout.swapped);
        // The left soft key on the language list (138) leads on to the sound prompt (55).
        AppTHQplay.gameCanvas.keyPressed(-6);
        AppTHQplay.gameCanvas.keyReleased(-6);
        Game.waitForScreen(55, 25000);
        assertNotNull(AppTHQplay.getActiveDialog());
        // Remember the focus, to check that it survives the turn.
        boolean focused = AppTHQplay.getActiveDialog().focused;

        turn(320, 240);
        assertLaidOut(320, 240); // two size events, one swap
        assertTrue(RectLayout.swapped);
        assertEquals(55, AppTHQplay.currentScreenId);
        assertNotNull(AppTHQplay.getActiveDialog());
        assertEquals(focused, AppTHQplay.getActiveDialog().focused);
        // After the relayout the left soft key still offers the prompt's answer.
        assertEquals("Yes", AppTHQplay.getLeftKeyLabel());

        turn(240, 320);
        assertLaidOut(240, 320);
        assertFalse(RectLayout.swapped);
        assertNotNull(AppTHQplay.getActiveDialog());
    }

    /** How many pixels of the round's backdrop buffer are not white. */
    static int drawnPixels() {
        // The lock keeps initLayout from replacing the buffer while it is being read.
        synchronized (AppTHQplay.lock) {
            Image image = AppTHQplay.backgroundImage;
            int[] rgb = new int[image.getWidth() * image.getHeight()];
            image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
            int drawn = 0;
            for (int i = 0; i < rgb.length; i++) {
                // Alpha is masked off, and only pure white counts as undrawn.
                drawn += (rgb[i] & 0xFFFFFF) != 0xFFFFFF ? 1 : 0;
            }
            return drawn;
        }
    }

    /** Pixels of the panel's plain grey on screen in the 30 rows above the sea (messageBandY), across the width. */
    static int greyAboveTheSea() {
        // This reads the 30 rows just above messageBandY, so messageBandY must be at least 30.
        int[] rows = Game.pixels(0, RectLayout.messageBandY - 30, ScreenConfig.screenWidth, 30);
        int grey = 0;
        for (int i = 0; i < rows.length; i++) {
            int r = rows[i] >> 16 & 0xFF;
            // Grey here means equal red, green and blue from 0xC0 to 0xFE, so white is not
            // counted.
            grey += r >= 0xC0 && r < 0xFF && r == (rows[i] >> 8 & 0xFF) && r == (rows[i] & 0xFF) ? 1 : 0;
        }
        return grey;
    }

    @Test
    public void turningThenBackDuringARoundKeepsItsBackdrop() throws Exception {
        // This test goes on from the sound prompt the previous test left open. Name order runs
        // that test first.
        Game.press(-7); // sound: No
        Game.waitForScreen(13, 10000);
        Game.freePlayFromMenu(1);
        int drawn = drawnPixels();
        assertTrue(drawn > 0);
        // after each turn the new buffer holds the backdrop again, not a blank (white) image

        turn(320, 240);
        assertLaidOut(320, 240);
        assertEquals(99, AppTHQplay.currentScreenId);
        assertEquals(320, AppTHQplay.backgroundImage.getWidth());
        // The rule is half of the portrait count, because the landscape buffer has a different
        // size and so a different pixel count.
        assertTrue(drawnPixels() > drawn / 2);
        // Let the sky be painted before the screen is read.
        Thread.sleep(300);
        assertEquals(0, greyAboveTheSea());

        Game.press(-7); // Pause
        Game.waitForScreen(143, 2000);
        // The turn happens while the round is paused, and the backdrop must survive both the turn
        // and the resume.
        turn(240, 320);
        assertLaidOut(240, 320);
        assertTrue(drawnPixels() > drawn / 2);
        Game.press(-6); // Resume
        Game.waitForScreen(99, 2000);
        assertTrue(drawnPixels() > drawn / 2);
        Game.painting = false;
    }
}
