/**
 * Fixed RGB colour tables used by the drawing code. Tables indexed by stage or sceneryStage have
 * one entry per stage (0 to 2) plus one for stage 3, the value after the last stage.
 */
public final class Palette {

    /**
     * Flame particles of colour mode 0, indexed by critter kind modulo the length.
     */
    public static int[] warmColors = {0xFF0000, 0xFF8000, 0xFFFF00, 0xFF0080};

    /**
     * Flame particles of the other colour modes, indexed by orb key 0 to 3; they match the orbs.
     */
    public static int[] coolColors = {0xFF0000, 0x00C000, 0x0000FF, 0xFFFF00};

    /**
     * Trail line colours per outfit part 0 (0 to 3): inner lines, then the outermost pair.
     */
    public static int[][] trailColors = {
        {0xFFFFFF, 0x808080},
        {0xFF0000, 0x800000},
        {0x00FF00, 0x008000},
        {0x0000FF, 0x000080}
    };

    /**
     * Orb body colours; orbInnerColors holds the matching inner colours and has the same length.
     */
    public static int[] orbColors = {0xFF00FF, 0x00FFFF, 0xFF8000, 0x8000FF};

    /**
     * Each inner colour is its orbColors entry halfway to white. For example, 0xFF00FF gives
     * 0xFF80FF and 0xFF8000 gives 0xFFC080, so a new orb colour needs its inner colour worked out
     * the same way.
     */
    public static int[] orbInnerColors = {0xFF80FF, 0x80FFFF, 0xFFC080, 0xC080FF};

    /**
     * Highlighted orb colours for keys 0 to 3, then the last entry for avoid units; highlightOrbInnerColors
     * holds the matching inner colours and has the same length.
     */
    public static int[] highlightOrbColors = {0xFF0000, 0x00C000, 0x0000FF, 0xFFFF00, 0x404040};

    /**
     * Entry 4 pairs with the avoid colour 0x404040, so this table needs a fifth entry too. The
     * first four equal coolColors' colours lightened, so a flame matches its highlighted orb.
     */
    public static int[] highlightOrbInnerColors = {0xFF8080, 0x80FF80, 0x8080FF, 0xFFFF80, 0x808080};

    /**
     * Sparkle colours picked at random modulo 4.
     */
    public static int[] sparkColors = {0xFFFFFF, 0xFFFF00, 0x00FFFF, 0xFF00FF};

    /**
     * When not null, four colours used instead of sparkColors.
     */
    public static int[] customSparkColors;

    /**
     * Shadow ellipse layers, outermost first.
     */
    public static int[] shadowColors = {0x606060, 0x404040, 0x202020};

    /**
     * Effect colours picked at random modulo 4.
     */
    public static int[] colors = {0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00};

    /**
     * Glow tile backdrop per stage: inner, outer and shade colours.
     */
    public static int[] glowInnerColors = {0x80C0FF, 0x80FF80, 0xFFC080, 0xE0A0FF};

    /**
     * Same index as glowInnerColors, and one step darker in the same hue. For stage 0 the three
     * layers are 0x80C0FF, 0x4080FF and 0x2040A0.
     */
    public static int[] glowOuterColors = {0x4080FF, 0x40C040, 0xFF8040, 0xA060E0};

    /**
     * The darkest of the three glow layers, so all three tables need an entry for every stage
     * index, including 3.
     */
    public static int[] glowShadeColors = {0x2040A0, 0x206020, 0xA04020, 0x603080};

    /**
     * Four entries like the other stage-indexed tables, so stage 3, the value after the last
     * stage, still finds a colour.
     */
    public static int[] groundColors = {0x408040, 0x806040, 0xC0A060, 0x606080};

    public static int[] panelColors = {0x203060, 0x204020, 0x603020, 0x402060};

    public static int[] floorColors = {0x6080A0, 0x60A060, 0xA08060, 0x8060A0};

    public static int[] skyColors = {0x87CEEB, 0xB0E0B0, 0xFFD0A0, 0xD0B0FF};

    public static int[] backdropColors = {0x3060C0, 0x30A030, 0xE07020, 0x8040C0};

    /**
     * Stream and splash colour per minigame, the index capped at 2.
     */
    public static int[] tintColors = {0x4080FF, 0x40C0C0, 0x2060A0};

    /**
     * The six meter columns, red to green.
     */
    public static int[] meterColors = {0xFF0000, 0xFF6000, 0xFFC000, 0xC0FF00, 0x60FF00, 0x00FF00};

    /**
     * The two ring layers of the arena.
     */
    public static int[] ringColors = {0xFFFFFF, 0xC0C0C0};
}
