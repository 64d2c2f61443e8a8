import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

/**
 * The descriptor properties the game reads: GameLinkEnabled / GameUrl-en / GameLinkName-en (the
 * "more games" entry), Demo-Mode and VF-Live-URL, Enable-Cheats. The MIDlet starts with all of
 * them set; the host's MicroEmulator is wrapped so that platformRequest is recorded (nothing is
 * fetched) and a property can be taken away, after which the game's own reader runs again. The
 * tests run in name order: b leaves the game in a round, which c uses; d and e play the cheats on
 * the career board and the outfit screens; f exits.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DescriptorTest {

    /**
     * The platformRequest URLs, in order; nothing is opened.
     */
    static final Vector requests = new Vector();
    /**
     * Property names for which getAppProperty answers null, as if the descriptor lacked them.
     */
    static final Set removed = new HashSet();

    @BeforeClass
    public static void start() throws Exception {
        File jad = new File("target/descriptor-test.jad");
        FileWriter w = new FileWriter(jad);
        // The Java text writes a literal backslash-u escape into the file, so the é exists only
        // once the game decodes it, which a_ checks.
        w.write("MIDlet-Name: AppTHQplay\nMIDlet-Version: 1.0.0\nMIDlet-Vendor: AppTHQplay\n"
                + "MIDlet-1: AppTHQplay, , AppTHQplay\nMIDlet-Jar-URL: AppTHQplay.jar\n"
                + "MicroEdition-Profile: MIDP-2.0\nMicroEdition-Configuration: CLDC-1.1\n"
                + "GameLinkEnabled: TRUE\nGameUrl-en: http://localhost/games\n"
                + "GameLinkName-en: Caf\\u00e9 Games\nDemo-Mode: TRUE\n"
                + "VF-Live-URL: http://localhost/live\nEnable-Cheats: TRUE\n");
        w.close();
        Game.launch(jad.getPath());
        // Kept before the proxy replaces it, so the calls that are not intercepted still reach the
        // real emulator.
        final MicroEmulator host = MIDletBridge.getMicroEmulator();
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(
                MicroEmulator.class.getClassLoader(), new Class[] {MicroEmulator.class},
                new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] a) throws Throwable {
                        if (m.getName().equals("platformRequest")) {
                            requests.addElement(a[0]);
                            // FALSE means the MIDlet need not exit for the request, so the game
                            // carries on.
                            return Boolean.FALSE;
                        }
                        if (m.getName().equals("getAppProperty") && removed.contains(a[0])) {
                            return null;
                        }
                        // Every other call goes to the real emulator unchanged.
                        return m.invoke(host, a);
                    }
                }));
        Game.startPainter();
        Game.toMainMenu();
        // The -en property names are read only with this language.
        assertEquals("en", AppTHQplay.getCurrentLanguage());
    }

    static boolean menuHas(int slot) throws Exception {
        // Only the first listActionCount entries are live; the array may be longer.
        int[] slots = (int[]) HelpAboutTest.field(AppTHQplay.class, "listActionIds");
        int n = ((Integer) HelpAboutTest.field(AppTHQplay.class, "listActionCount")).intValue();
        for (int i = 0; i < n; i++) {
            if (slots[i] == slot) {
                return true;
            }
        }
        return false;
    }

    static void type(String digits) throws Exception {
        for (int i = 0; i < digits.length(); i++) {
            // MIDP's number key codes equal the digits' character codes ('0' is KEY_NUM0, 48), so
            // a char serves as the key code.
            Game.press(digits.charAt(i));
        }
    }

    @Test
    public void a_gameLinkEntryRequestsItsUrl() throws Exception {
        // the entry (slot 52, strings[86]) is drawn with the decoded GameLinkName-en
        assertTrue(menuHas(52));
        assertEquals("Caf\u00e9 Games", AppTHQplay.gameLinkName);
        HelpAboutTest.open(52);
        Game.waitForScreen(154, 3000);
        assertEquals("Visit http://localhost/games?", HelpAboutTest.dialogText());
        Game.press(-6); // OK: launchGameLink
        Game.waitForScreen(13, 3000);
        assertEquals("http://localhost/games", requests.lastElement());

        // without GameLinkEnabled the menu has no such entry
        removed.add("GameLinkEnabled");
        // Taking the property away does nothing by itself; the game's reader must run again.
        AppTHQplay.loadGameLinkProperties();
        // The menu is built again only on return to it, so a visit to help refreshes it.
        HelpAboutTest.open(36); // help and back: the menu is built again
        Game.waitForScreen(14, 3000);
        Game.press(-7);
        Game.waitForScreen(13, 3000);
        assertFalse(menuHas(52));
        assertTrue(menuHas(38));
    }

    @Test
    public void b_demoModeLocksAndLiveUrl() throws Exception {
        // True here, where Demo-Mode is TRUE; readDemoMode sets it false once the property is
        // gone.
        assertTrue(AppTHQplay.paused2);
        // the help leaves strings[99] out
        HelpAboutTest.open(36);
        Game.waitForScreen(14, 3000);
        assertEquals(HelpAboutTest.string(98), HelpAboutTest.dialogText());
        Game.press(-7);
        Game.waitForScreen(13, 3000);
        // Snapshot, so exactly one new request can be counted.
        int n = requests.size();

        // free play: minigames 2-4 are locked (condition 40), even stage 0: the locked-content
        // message; Yes offers VF-Live-URL (135), whose OK requests it and comes back; No goes back
        HelpAboutTest.open(26);
        Game.waitForScreen(183, 3000);
        Game.press(-4);
        Game.press(-6);
        Game.waitForScreen(57, 3000);
        Game.press(-6);
        Game.waitForScreen(178, 3000);
        assertEquals(HelpAboutTest.string(305), HelpAboutTest.dialogText());
        Game.press(-6);
        Game.waitForScreen(135, 3000);
        assertEquals("Visit http://localhost/live?", HelpAboutTest.dialogText());
        Game.press(-6);
        Game.waitForScreen(178, 3000);
        assertEquals(n + 1, requests.size());
        assertEquals("http://localhost/live", requests.lastElement());
        Game.press(-7);
        Game.waitForScreen(57, 3000);
        // without VF-Live-URL the text offers N/A
        removed.add("VF-Live-URL");
        // getLiveUrl reads the property at each call, so it is taken away only around this call.
        assertEquals("Visit N/A?", ((AppTHQplay) MIDletBridge.getCurrentMIDlet()).getLiveUrl());
        removed.remove("VF-Live-URL");
        // Snapshot, so openLiveUrl without demo mode can be shown to request nothing.
        n = requests.size();
        Game.press(-7);
        Game.waitForScreen(183, 3000);
        Game.press(-3);
        // minigame 1: with cheat 1212 every stage is open, yet the demo plays stage 0 only
        Game.press(-6);
        Game.waitForScreen(57, 3000);
        type("1212");
        Game.press(-4); // stage 1
        assertEquals(1, HelpAboutTest.field(AppTHQplay.class, "currentStage"));
        Game.press(-6);
        Game.waitForScreen(178, 3000);
        Game.press(-7);
        Game.waitForScreen(57, 3000);

        // without Demo-Mode stage 1 plays
        removed.add("Demo-Mode");
        AppTHQplay.readDemoMode();
        assertFalse(AppTHQplay.paused2);
        assertEquals(null, ((AppTHQplay) MIDletBridge.getCurrentMIDlet()).getLiveUrl());
        ((AppTHQplay) MIDletBridge.getCurrentMIDlet()).openLiveUrl();
        assertEquals(n, requests.size());
        Game.press(-6);
        Game.waitForScreen(99, 10000);
    }

    @Test
    public void c_cheatCodeInARound() throws Exception {
        assertEquals(99, AppTHQplay.currentScreenId);
        // 1234 adds 1000 to the score; the code is read as the digits come
        type("123");
        int score = AppTHQplay.score;
        type("4");
        assertEquals(score + 1000, AppTHQplay.score);

        // without Enable-Cheats the same code does nothing
        removed.add("Enable-Cheats");
        AppTHQplay.readEnableCheats();
        type("123");
        score = AppTHQplay.score;
        type("4");
        assertEquals(score, AppTHQplay.score);
    }

    @Test
    public void d_boardCheats() throws Exception {
        // Restored and read again, since c_ left the cheats off.
        removed.remove("Enable-Cheats");
        AppTHQplay.readEnableCheats();
        Game.press(-7); // pause, Quit, Yes: the main menu
        Game.waitForScreen(143, 2000);
        HelpAboutTest.open(39);
        Game.waitForScreen(115, 2000);
        Game.press(-6);
        Game.waitForScreen(13, 3000);
        HelpAboutTest.open(25); // a new career
        Game.waitForScreen(41, 3000);
        Game.press(-6);
        Game.waitForScreen(157, 3000);
        byte[][] board = AppTHQplay.boardState;
        // 3333 fills the current row, and the board is saved: after leaving it, Continue reads it
        Thread.sleep(2000);
        type("3333");
        Thread.sleep(500);
        for (int cell = 0; cell < 5; cell++) {
            assertEquals(2, board[0][cell]);
        }
        Game.press(-7);
        Game.waitForScreen(13, 3000);
        // Only the in-memory cell is cleared, so the 2 after Continue shows that 3333 saved the
        // board.
        board[0][2] = 0; // as after a restart: only the record store holds the board
        HelpAboutTest.open(24);
        Game.waitForScreen(157, 10000);
        assertEquals(2, board[0][2]);
        assertEquals(0, board[1][0]);
        // 1313 fills the board, which goes on as a complete board: stage complete, the next stage
        type("1313");
        Game.waitForScreen(158, 3000);
        assertEquals(1, AppTHQplay.currentStage);
        Game.press(-7);
        Game.waitForScreen(157, 3000);
        // The next stage's board starts with no cells paid.
        assertEquals(0, board[0][0]);
    }

    @Test
    public void e_unlockAllCheat() throws Exception {
        Game.press(-7);
        Game.waitForScreen(13, 3000);
        // 1488: the outfit screens open with every option unlocked (skin's option 3 is locked)
        assertEquals(0, AppTHQplay.recordTable[0][3]);
        type("1488");
        HelpAboutTest.open(29);
        Game.waitForScreen(53, 3000);
        assertEquals(1, AppTHQplay.recordTable[0][3]);
        Game.press(-6); // My Outfit
        Game.waitForScreen(32, 3000);
        Game.press(-4);
        Game.press(-6); // skin
        Game.waitForScreen(50, 3000);
        for (int i = 0; i < 4; i++) {
            assertFalse(HelpAboutTest.string(152).equals(AppTHQplay.getScreenItemText(i)));
        }
        Game.press(-7);
        Game.waitForScreen(32, 3000);
        Game.press(-7);
        Game.waitForScreen(53, 3000);
        Game.press(-7);
        Game.waitForScreen(13, 3000);
    }

    @Test
    public void f_demoExit() throws Exception {
        // c_ through e_ ran without demo mode; exit's demo end needs it back.
        removed.remove("Demo-Mode");
        AppTHQplay.readDemoMode();
        // in demo mode exit Yes shows the demo end 134, which has no timeout (outside demo mode it
        // ends the MIDlet with no further key: PauseTest); Continue offers the full game (136),
        // Visit shows VF-Live-URL (135), OK requests it and comes back, Exit ends the MIDlet
        Game.press(-7);
        Game.waitForScreen(24, 3000);
        Game.press(-6);
        Game.waitForScreen(134, 3000);
        assertEquals(HelpAboutTest.string(310), HelpAboutTest.dialogText());
        // The screen is checked again after a pause, to show that 134 does not time out on its
        // own.
        Thread.sleep(500);
        assertEquals(134, AppTHQplay.currentScreenId);
        Game.press(-6);
        Game.waitForScreen(136, 3000);
        assertEquals(HelpAboutTest.string(309), HelpAboutTest.dialogText());
        assertTrue(Game.paintTexts().contains(HelpAboutTest.string(150))); // titled as the demo
        Game.press(-6);
        Game.waitForScreen(135, 3000);
        assertEquals("Visit http://localhost/live?", HelpAboutTest.dialogText());
        assertTrue(Game.paintTexts().contains(HelpAboutTest.string(150)));
        int n = requests.size();
        Game.press(-6);
        Game.waitForScreen(136, 3000);
        assertEquals(n + 1, requests.size());
        assertEquals("http://localhost/live", requests.lastElement());
        Game.press(-7);
        // Screen 0 and a different current MIDlet show that this MIDlet has ended.
        assertEquals(0, AppTHQplay.currentScreenId);
        assertNotSame(AppTHQplay.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
