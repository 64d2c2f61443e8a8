import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Language choice through the MIDlet: with five languages offered and none stored, the list at the
 * first start preselects the language of microedition.locale; the options menu (142) opens the
 * language list (148), and choosing another language there switches every text and stores it
 * (playla). A second MicroEmulator, started with a descriptor whose Multi-Language-Options names
 * one language, shows no list.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LanguageTest {

    /**
     * The one-language run in a second JVM. A reader thread appends its output to singleOut while
     * the test may read it, hence a StringBuffer. b_ runs after a_ by name order, which gives the
     * child time to finish.
     */
    static Process single;
    static final StringBuffer singleOut = new StringBuffer();

    /** The one-language run, in its own JVM: prints the first screen after the splash, then the prompt's key label. */
    public static void main(String[] args) throws Exception {
        Game.launch(args[0]);
        Game.startPainter();
        // One 40 s deadline covers both waits.
        long end = System.currentTimeMillis() + 40000;
        // Screen 0 means no screen yet; 155 is the splash.
        while ((AppTHQplay.currentScreenId == 0 || AppTHQplay.currentScreenId == 155) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // b_ matches this line exactly, e.g. "after splash 139 1 fr".
        System.out.println("after splash " + AppTHQplay.currentScreenId + " " + AppTHQplay.getLanguageCount() + " "
                + AppTHQplay.getCurrentLanguage());
        while (AppTHQplay.currentScreenId != 55 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        // Lets the prompt set its soft key labels before they are read.
        Thread.sleep(300);
        System.out.println("prompt " + AppTHQplay.getLeftKeyLabel());
        // Ends the JVM even while emulator threads still run, so waitFor in b_ returns.
        System.exit(0);
    }

    @BeforeClass
    public static void start() throws Exception {
        // new File throws NullPointerException if HOME is unset.
        File home = new File(System.getenv("HOME"));
        home.mkdirs();
        // the same descriptor, offering French only
        File jad = new File(home, "french.jad");
        FileWriter w = new FileWriter(jad);
        w.write(new String(Files.readAllBytes(Paths.get("AppTHQplay.jad")), "UTF-8"));
        // Appended as the last attribute, so the copied descriptor must end with a newline or this
        // joins the line before it.
        w.write("Multi-Language-Options: fr\n");
        w.close();
        // The child is a separate JVM and never sees the microedition.locale set below. stderr is
        // merged, so errors show in b_'s failure message.
        single = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "LanguageTest", jad.getPath()).redirectErrorStream(true).start();
        // Drains the child's output so the child cannot block on a full pipe.
        new Thread() {
            public void run() {
                try {
                    BufferedReader r = new BufferedReader(new InputStreamReader(single.getInputStream()));
                    for (String line; (line = r.readLine()) != null;) {
                        singleOut.append(line).append('\n');
                    }
                } catch (Exception e) {
                }
            }
        }.start();
        // an Italian phone
        System.setProperty("microedition.locale", "it-IT");
        Game.launch("AppTHQplay.jad");
        Game.startPainter();
    }

    static void waitForScreen(int screen, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (AppTHQplay.currentScreenId != screen && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(screen, AppTHQplay.currentScreenId);
        // Gives the new screen time to build its items before they are read.
        Thread.sleep(400);
    }

    static String item(int i) {
        return AppTHQplay.getScreenItemText(i);
    }

    @Test
    public void a_switchFromTheOptionsMenu() throws Exception {
        waitForScreen(138, 30000);
        assertEquals(5, AppTHQplay.getLanguageCount());
        assertEquals("it", AppTHQplay.getCurrentLanguage()); // from microedition.locale
        // Italian is the last of the five, so down wraps to index 0.
        Game.press(-2); // down wraps to the first: English
        Game.press(-6);
        waitForScreen(55, 40000);
        Game.press(-7); // no sound
        waitForScreen(13, 40000);
        assertEquals("Options", item(5));
        // Five steps right from entry 0 reach Options at 5.
        for (int i = 0; i < 5; i++) {
            Game.press(-4);
        }
        Game.press(-6);
        waitForScreen(142, 3000);
        assertEquals("Music", item(0));
        assertEquals("Language", item(2));
        // Two steps reach Language at 2.
        Game.press(-4);
        Game.press(-4);
        Game.press(-6);
        // the language list starts at the current language
        waitForScreen(148, 3000);
        assertEquals(0, AppTHQplay.languageSelection);
        assertEquals("Deutsch", item(1));
        Game.press(-4);
        assertEquals(1, AppTHQplay.languageSelection);
        Game.press(-6);
        // the strings are reloaded, then the options come back in German
        waitForScreen(142, 30000);
        assertEquals("de", AppTHQplay.getCurrentLanguage());
        assertEquals("Musik", item(0));
        assertEquals("Sprache", item(2));
        assertEquals("Zurück", AppTHQplay.getRightKeyLabel());
        Game.press(-7);
        waitForScreen(13, 3000);
        assertEquals("Optionen", item(5));
        assertEquals("Wählen", AppTHQplay.getLeftKeyLabel());
        // the choice was stored: at a start no list is needed, and German is read back
        synchronized (AppTHQplay.lock) {
            assertFalse(AppTHQplay.setDefaultLanguage());
        }
        assertEquals(1, AppTHQplay.getLanguageIndex());
        assertEquals("de", AppTHQplay.getCurrentLanguage());
    }

    @Test
    public void b_oneLanguageHasNoList() throws Exception {
        // true only if the child exited within 60 s.
        assertTrue(single.waitFor(60, java.util.concurrent.TimeUnit.SECONDS));
        String out = singleOut.toString();
        // straight from the splash to the loading screen (139), in French
        assertTrue(out, out.contains("after splash 139 1 fr\n"));
        assertTrue(out, out.contains("prompt Oui\n"));
    }
}
