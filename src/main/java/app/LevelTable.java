/*
 * Holds three 30-entry tables, one row per level, for target score, spawn delay and speed.
 * applyLevel copies the current level's row into the shared game state.
 */
package app;

/**
 * Manages a table that includes level details i.e. targeted score,
 * spawnDelay,speed
 *
 */

public final class LevelTable {

	private int[] targets = new int[] { 300, 300, 300, 300, 300, 350, 400, 450,
			500, 550, 550, 550, 550, 550, 550, 600, 650, 700, 750, 800, 850,
			900, 950, 1000, 1050, 1100, 1150, 1200, 1250, 1300 };

	private int[] delays = new int[] { 50, 50, 45, 45, 40, 40, 35, 35, 30, 30,
			35, 35, 30, 30, 25, 25, 20, 20, 15, 15, 25, 25, 20, 20, 15, 15, 15,
			10, 10, 10 };

	private int[] speeds = new int[] { 2, 2, 3, 3, 4, 5, 2, 3, 4, 4, 2, 3, 4, 5,
			6, 2, 3, 4, 5, 5, 3, 4, 5, 6, 6, 4, 4, 5, 5, 4 };

	private GameCanvas game;

	public LevelTable(GameCanvas game) {
		this.game = game;
	}

	protected final void applyLevel() {

		// GameCanvas.level is 1-based, so only levels 1 to 30 map to a row. For example, level 6
		// reads index 5: target 350, delay 40, speed 5.
		GameCanvas.targetScore = targets[GameCanvas.level - 1];

		game.spawnDelay = delays[GameCanvas.level - 1];
		GameCanvas.speed = speeds[GameCanvas.level - 1];
	}

}
