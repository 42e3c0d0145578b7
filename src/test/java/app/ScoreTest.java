/*
 * Runs score submission and fetching on the emulated phone against a ScoreServer inside the test.
 * The JVM's HTTP proxy is pointed at that server before the phone starts. The tests share one run
 * in name order, and b_ stops the server, so every test after it sees no answer.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import scores.ScoreServer;

/** The score server replacement runs in the test; the game reaches it through the proxy setting. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScoreTest {

    static ScoreServer server;
    static MainMenuCanvas menu;

    @BeforeClass
    public static void startPhoneAndServer() throws Exception {
        // Port 0 lets the server pick its port, which port() reads back. "DE" is expected back as
        // each entry's country.
        server = new ScoreServer(0, "DE");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        menu = Phone.startInEnglish();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static void submit(ScoreForm form, String name) throws Exception {
        ((TextField) form.get(0)).setString(name);
        // Fires the form's submit command directly, through the private field that holds it, as a
        // press on it would.
        form.commandAction((Command) Phone.field(ScoreForm.class, "submitCommand").get(form), form);
        Phone.settle();
    }

    /** Opens the score screen's heading menu and taps Today. */
    static ScoreCanvas today() throws Exception {
        Phone.tap(120, 97);
        ScoreCanvas scores = (ScoreCanvas) Phone.waitFor(ScoreCanvas.class);
        Phone.key(-6);
        Phone.tap(120, 139);
        // Polls for up to five seconds for the fetch started by the tap to clear loading.
        for (int i = 0; i < 100 && ScoreCanvas.loading; i++) {
            Thread.sleep(50);
        }
        return scores;
    }

    @Test
    public void a_scoreSubmittedThroughTheFormComesBackInTodaysTable() throws Exception {
        GameCanvas board = PlayTest.play(1);
        GameCanvas.totalScore = 640;
        Phone.key(-7);
        Phone.tap(180, 160); // quit: above 500 it offers submission first
        // Paints so the submission offer is drawn before its yes is tapped.
        PlayTest.paint(board);
        Phone.tap(30, 215); // yes
        ScoreForm form = (ScoreForm) Phone.waitFor(ScoreForm.class);
        // A one-letter name is expected to be refused with an alert, leaving the form open for a
        // second try.
        submit(form, "A");
        Phone.waitFor(Alert.class);
        submit(form, "Ann Lee");
        Phone.waitFor(MainMenuCanvas.class);
        // Gives the submission, which runs off the UI thread, time to reach the server.
        Thread.sleep(1000);

        ScoreCanvas scores = today();
        // mode 1 marks the fetched table, against 0 for the local table in b_.
        assertEquals(1, scores.mode);
        assertEquals("Ann Lee", StatusParser.names.elementAt(0));
        assertEquals("640", StatusParser.scores.elementAt(0));
        assertEquals("DE", StatusParser.countries.elementAt(0));
        Phone.key(-7);
        Phone.waitFor(MainMenuCanvas.class);
        // The submitted score is also expected in the local store, which is reloaded first so its
        // static arrays are current.
        menu.scoreStore.loadScores();
        assertEquals("Ann Lee", ScoreStore.names[0]);
        assertEquals(640, ScoreStore.scores[0]);
    }

    @Test
    public void a_tapsWhileATableLoadsStartNoOtherFetch() throws Exception {
        ScoreCanvas scores = today();
        Phone.key(-6);
        // Setting loading by hand holds the fetch state steady, so the Month tap must be ignored
        // and mode must stay 1.
        ScoreCanvas.loading = true; // as while Today's table is still on its way
        Phone.tap(120, 181); // Month
        ScoreCanvas.loading = false;
        assertEquals(1, scores.mode);
        Phone.key(-7);
        Phone.key(-7);
        Phone.waitFor(MainMenuCanvas.class);
    }

    @Test
    public void b_noAnswerGivesTheAlertAndTheLocalTable() throws Exception {
        // Every later test runs with the server gone.
        server.stop();
        ScoreCanvas scores = today();
        Phone.waitFor(Alert.class);
        assertEquals(0, scores.mode);
        assertFalse(ScoreCanvas.loading);
        Phone.waitFor(ScoreCanvas.class);
        Phone.key(-7);
        Phone.waitFor(MainMenuCanvas.class);
    }

    @Test
    public void c_localTableKeepsTheTenHighestHighestFirst() throws Exception {
        // Saves eleven scores from 1000 to 11000, then one of 500. Only 2000 to 11000 should
        // remain, highest first, with P1 and Low dropped.
        for (int i = 1; i <= 11; i++) {
            menu.scoreStore.saveScore("P" + i, i * 1000);
        }
        menu.scoreStore.saveScore("Low", 500);
        menu.scoreStore.loadScores();
        assertEquals(10, ScoreStore.scores.length);
        for (int i = 0; i < 10; i++) {
            // For example, i = 0 expects P11 with 11000 and i = 9 expects P2 with 2000.
            assertEquals("P" + (11 - i), ScoreStore.names[i]);
            assertEquals((11 - i) * 1000, ScoreStore.scores[i]);
        }
    }
}
