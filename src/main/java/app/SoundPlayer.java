/*
 * Wraps one MMAPI Player for the bundled WAV sound. loadSound creates, realizes and prefetches it,
 * and release stops and frees it. The static helpers restart or stop any given player and print
 * rather than throw on errors.
 */
package app;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

final class SoundPlayer {

	public SoundPlayer(GameCanvas game) {
	}

	protected Player player;

	public static void startLoop(Player mPlayer, int loops) {
		try {
			if (mPlayer == null) {
				return;
			}
			mPlayer.stop();
			// A loop count of -1 repeats without end, whatever loops is passed.
			mPlayer.setLoopCount(-1);
			mPlayer.start();

		} catch (Exception ex) {
			System.out.println("play ex ==> " + ex);
		}
	}

	public static void stopPlayer(Player player) {

		try {
			if (player != null) {
				player.stop();
			}
		} catch (Exception ex) {
			System.out.println("stop ex==> " + ex);
		}

	}

	public final void release() {
		// Any exception, including a null player when loadSound was never called or failed, is
		// swallowed here.
		try {
			player.stop();
			player.deallocate();
			player = null;
			System.gc();
		} catch (Exception e) {
		}
	}

	public final void loadSound() {

		try {
			player = Manager.createPlayer(this.getClass().getResourceAsStream(
					"/sound/bubbleBug.wav"),
					"audio/x-wav");
			if (player == null) {
				return;
			}
			// Realizing and prefetching up front prepares the player before its first start, and a
			// loop count of 1 plays the sound once.
			player.setLoopCount(1);
			player.realize();
			player.prefetch();

		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("MediaException in my sound ==>" + ex);
		}
	}

}
