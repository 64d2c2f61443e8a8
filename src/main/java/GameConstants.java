/**
 * Tuning tables read from the resource /gameconstants by AppTHQplay.loadConstants, in the order
 * declared here (68 big-endian ints in all). They stay null until loadConstants runs.
 */
public final class GameConstants {

    /**
     * Read first; the tables follow in the order declared here, so adding, removing or moving a
     * field shifts where every later table starts in /gameconstants.
     */
    public static int[] timeLimits;

    public static int[] targetScores;

    public static int[] spawnRates;

    public static int[] lifeCounts;

    public static int[] speedLimits;

    public static int[] speedSteps;

    public static int[] bonusTimes;

    public static int[] penaltyTimes;

    public static int[] comboLimits;

    public static int[] levelThresholds;

    public static int[] levelRewards;

    public static int[] moveSpeeds;

    public static int[] turnSpeeds;

    /**
     * Twelve start colours for the spinner gradient, indexed minigame + stage * 4.
     */
    public static int[] stageColors;

    public static int[] hintDelays;

    /**
     * Four rows of two values.
     */
    public static int[][] spawnRanges;
}
