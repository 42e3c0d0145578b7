package app;

import java.util.TimerTask;

/**
 * Timer callback for the score screen: ticks the first canvas, then repaints the second; both may
 * be the same instance.
 */
final class ClockTask extends TimerTask {
    private ScoreCanvas first;
    private ScoreCanvas second;

    public ClockTask(ScoreCanvas t, ScoreCanvas c) {
        first = t;
        second = c;
    }

	/**
	 * Ticks before repainting, so the paint shows the state after this tick.
	 */
	public final void run() {
        first.onTick();
        second.repaint();
    }
}
