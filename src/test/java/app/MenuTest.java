/*
 * Checks the main menu's bars on one emulated phone run that all the tests share. The tests run in
 * name order because each one starts where the one before it left off. Every message the emulator
 * shows is collected, so the tests can see both the addresses the phone is handed and that stray
 * taps raise none.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/** The main menu's bars, from the top: Play, Score, More Apps, Remove Ads, Option, Exit. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

    static MainMenuCanvas menu;
    static final Vector messages = new Vector();

    @BeforeClass
    public static void startPhone() throws Exception {
        // Test d reads the first two collected messages and test b expects none, so no earlier
        // test may raise one.
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable error) {
                messages.addElement(text);
            }
        });
        menu = Phone.startInEnglish();
    }

    @Test
    public void a_tapOnABarRunsThatItem() throws Exception {
        // The bars are tapped at y 55, 97, 139 and so on, so y 97 is the second bar, Score.
        Phone.tap(120, 97);
        Phone.waitFor(ScoreCanvas.class);
        Phone.key(-7);
        Phone.waitFor(MainMenuCanvas.class);
    }

    @Test
    public void b_tapBesideTheBarsOrAcrossTwoBarsRunsNothing() throws Exception {
        // x 10 is expected to lie left of the bars, so barAt gives -1. The press and release that
        // follow fall on different bars, so pointerReleased clears selected.
        Phone.tap(10, 97);
        Phone.display().pointerPressed(120, 97);
        Phone.display().pointerReleased(120, 139);
        Phone.settle();
        assertSame(menu, Phone.current());
        assertEquals(-1, menu.transition.selected);
        assertTrue(messages.isEmpty());
    }

    @Test
    public void c_helpScrollsAndGoesBack() throws Exception {
        Phone.tap(120, 223); // Option
        Phone.tap(120, 202); // Help
        Phone.waitFor(HelpCanvas.class);
        Phone.display().pointerPressed(120, 100);
        Phone.display().pointerDragged(120, 150);
        Phone.settle();
        // A 50-pixel drag is expected to scroll the help text by 25.
        assertEquals(25, ScrollingText.scrollOffset);
        Phone.tap(200, 310); // Back
        Phone.waitFor(MainMenuCanvas.class);
        // Back from help returns to the Option submenu, not to the top level.
        assertTrue(Phone.flag(menu, "inSubMenu"));
        Phone.tap(230, 310); // the back icon of the Option menu
        assertFalse(Phone.flag(menu, "inSubMenu"));
    }

    @Test
    public void d_moreAppsAndRemoveAdsHandTheirAddressesToThePhone() throws Exception {
        Phone.tap(120, 139);
        Phone.tap(120, 181);
        // Opening the addresses happens asynchronously, so this waits up to 40 times 50 ms for
        // both messages.
        for (int i = 0; i < 40 && messages.size() < 2; i++) {
            Thread.sleep(50);
        }
        assertTrue(messages.elementAt(0).toString().endsWith("http://www.games.example/wap/index.aspx?Appid=YOUR_APP_ID&Cid=10002"));
        assertTrue(messages.elementAt(1).toString().endsWith("http://store.ovi.com/content/367997"));
    }

    @Test
    public void e_exitEndsTheMidlet() throws Exception {
        Phone.tap(120, 265);
        // Polls for up to two seconds for the emulator to drop this MIDlet.
        for (int i = 0; i < 40 && MIDletBridge.getCurrentMIDlet() == Phone.midlet; i++) {
            Thread.sleep(50);
        }
        assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
