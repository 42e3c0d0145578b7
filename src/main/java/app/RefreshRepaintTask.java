/*
 * On each run, updates the first game canvas, then repaints the second and calls its ad tick.
 */
package app;

import java.util.TimerTask;

final class RefreshRepaintTask extends TimerTask {
    private GameCanvas first;
    private GameCanvas second;

    public RefreshRepaintTask(GameCanvas t, GameCanvas c) {
        first = t;
        second = c;
    }

	public final void run() {
        first.update();
        second.repaint();
        second.onAdTick();
    }
}
