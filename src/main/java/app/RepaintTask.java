/*
 * On each timer run, lets the main menu canvas advance its tick, then repaints it.
 */
package app;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {
    private MainMenuCanvas owner;

    public RepaintTask(MainMenuCanvas canvas) {
        owner = canvas;
    }

	public final void run() {
        owner.onTick();
        owner.repaint();
    }
}
