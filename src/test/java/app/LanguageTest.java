/*
 * Plays a language change on the emulated phone, from the English main menu through Option and
 * Language to German, and checks that the menu labels and help text switch.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.PlayCanvas;

public class LanguageTest {

    @Test
    public void chosenLanguageSwitchesTheTextsAndSurvivesARestart() throws Exception {
        Phone.startInEnglish();
        assertEquals("Play", Labels.mainMenuLabels[0]);
        Phone.tap(120, 223); // Option
        Phone.tap(120, 118); // Language
        Phone.waitFor(PlayCanvas.class);
        Phone.tap(120, 139); // Deutsch
        Phone.waitFor(MainMenuCanvas.class);
        assertEquals("Spielen", Labels.mainMenuLabels[0]);
        assertEquals("Zurück", Labels.backLabel);
        assertTrue(Labels.helpText.indexOf("Zauberstab") > 0);

        // Restart keeps the in-memory record stores, so German must be read back and the splash
        // must go straight to the main menu.
        Phone.restart();
        Phone.waitFor(LoadingCanvas.class);
        Phone.waitFor(MainMenuCanvas.class);
        assertEquals("Spielen", Labels.mainMenuLabels[0]);
    }
}
