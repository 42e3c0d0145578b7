/*
 * Starts the app through Phone.start, then calls Phone.waitFor for LoadingCanvas and then for
 * PlayCanvas, in that order.
 */
package app;

import org.junit.Test;

import unnamed.PlayCanvas;

public class StartTest {

    @Test
    public void splashLeadsToTheLanguageListOnTheFirstStart() throws Exception {
        Phone.start();
        Phone.waitFor(LoadingCanvas.class);
        Phone.waitFor(PlayCanvas.class);
    }
}
