/*
 * Sets up localization for the owner's play canvas, then builds Labels, which reads the localized
 * texts.
 */
package app;

import unnamed.Localization;

final class InitTask implements Runnable {
    private LoadingCanvas owner;

    InitTask(LoadingCanvas canvas) {
        owner = canvas;
    }

    public final void run() {
        new Localization(owner.playCanvas);
        new Labels();
    }
}
