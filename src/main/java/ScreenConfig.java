/**
 * Static screen dimensions used by layout and rendering code.
 */
public final class ScreenConfig {

    /**
     * These defaults are the landscape size, 320 by 240.
     */
    public static int screenWidth = 320;

    public static int screenHeight = 240;
}
