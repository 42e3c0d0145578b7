package app;

import org.junit.Test;

import unnamed.PlayCanvas;

public class StartTest {

    @Test
    public void splashLeadsToLanguagesFirstThenToMainMenu() throws Exception {
        Phone.start();
        Phone.waitFor(LoadingCanvas.class);
        Phone.waitFor(PlayCanvas.class);
        Phone.tap(120, 40);
        Phone.waitFor(MainMenuCanvas.class);
        Phone.restart();
        Phone.waitFor(LoadingCanvas.class);
        Phone.waitFor(MainMenuCanvas.class);
    }
}
