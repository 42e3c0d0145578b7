package app;

import java.util.TimerTask;

/**
 * Timer callback for the splash: each tick repaints it, and each paint advances its progress.
 */
final class RepaintTask2 extends TimerTask {
    private LoadingCanvas owner;

    public RepaintTask2(LoadingCanvas canvas) {
        owner = canvas;
    }

	/**
	 * Runs on the Timer's own thread, not on the event thread.
	 */
	public final void run() {
        owner.refresh();
    }
}
