/*
 * Plays rounds of the game on the emulated phone, in name order, on one shared run started in
 * English. Each round is reached through the level grid, and after play calls hideNotify only the
 * test advances it. tick calls update and paint draws to an off-screen image, both on the phone's
 * event thread, so they never race the phone's own events. Private GameCanvas fields are read and
 * set by reflection to put bugs and power-ups exactly in a shot's path. Every test ends back on
 * the main menu, so the next one can start from there.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Rounds are played with the round's timer stopped: the test ticks (update) and paints the round
 * itself, so that bugs stand where the shot goes.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.startInEnglish();
    }

    /** From the main menu, Play and the level's cell on the first page of the grid. */
    static GameCanvas play(int level) throws Exception {
        Phone.tap(120, 55);
        Phone.waitFor(LevelSelectCanvas.class);
        // Cells are 60 pixels apart, three to a row, starting at (60, 70). For example, level 4
        // gives (4-1)%3 = 0 and (4-1)/3 = 1, so the tap lands at (60, 130).
        Phone.tap(60 + 60 * ((level - 1) % 3), 70 + 60 * ((level - 1) / 3));
        GameCanvas board = (GameCanvas) Phone.waitFor(GameCanvas.class);
        // Lets the events queued by the tap be handled before the round's timer is stopped.
        Phone.settle();
        board.hideNotify();
        return board;
    }

    /** Paints the round on the phone's event thread, where the phone's own paints run too. */
    static void paint(final GameCanvas board) throws InterruptedException {
        Phone.onPhone(new Runnable() {
            public void run() {
                // A fresh 240 by 320 image, the size Phone.start gives the device, so nothing
                // drawn here reaches the emulator's display.
                board.paint(Image.createImage(240, 320).getGraphics());
            }
        });
    }

    /** Ticks the round on the phone's event thread, as its timer would. */
    static void tick(final GameCanvas board, final int ticks) throws InterruptedException {
        Phone.onPhone(new Runnable() {
            public void run() {
                for (int i = 0; i < ticks; i++) {
                    // All the ticks run inside one event-thread call, so no phone event falls
                    // between them.
                    board.update();
                }
            }
        });
    }

    static int score() throws Exception {
        // score is static, so the field is read with a null owner.
        return Phone.field(GameCanvas.class, "score").getInt(null);
    }

    /** Puts a small bug where a shot from the wand will reach it, two ticks of flight later. */
    static MovingSprite bugInReach(GameCanvas board) throws Exception {
        // The shot is taken to start 4 pixels right of the wand centre. The bug is set 10 pixels
        // left of that, plus two ticks of travel at GameCanvas.speed.
        int shotX = Phone.intOf(board, "centerX") + 4;
        int height = Phone.intOf(board, "playerHeight");
        // The bug's row is the base less the player's height, plus a third of that height, less 3.
        // For example, with base 300 and height 60 the row is 300 - 60 + 20 - 3 = 257.
        MovingSprite bug = new MovingSprite(Phone.intOf(board, "baseY") - height + height / 3 - 3, Assets.smallBugFrames[0]);
        bug.x = shotX - 10 - 2 * GameCanvas.speed;
        ((Vector) Phone.field(GameCanvas.class, "items").get(board)).addElement(bug);
        return bug;
    }

    static void shoot(GameCanvas board) throws Exception {
        shoot(board, 1);
    }

    /** Presses on the wand, holds it three ticks and the given frames of its swing, and releases it. */
    static void shoot(GameCanvas board, int swingFrames) throws Exception {
        int x = Phone.intOf(board, "centerX") + 5;
        int y = Phone.intOf(board, "baseY") - 10;
        Phone.display().pointerPressed(x, y);
        tick(board, 3);
        for (int i = 0; i < swingFrames; i++) {
            // Each paint counts as one frame of the swing, so swingFrames sets how long the wand
            // is held before release.
            paint(board);
        }
        Phone.display().pointerReleased(x, y);
        // Makes sure the release is handled before the final paint draws the shot's result.
        Phone.settle();
        paint(board);
    }

    @Test
    public void levelGridPagesAndOnlyStartsUnlockedLevels() throws Exception {
        Phone.tap(120, 55);
        LevelSelectCanvas grid = (LevelSelectCanvas) Phone.waitFor(LevelSelectCanvas.class);
        assertTrue(Levels.unlocked[0]);
        // Level 3 must still be locked for the tap at (180, 70) to be refused. Only
        // winningUnlocks, which runs last by name, wins a round.
        assertFalse(Levels.unlocked[2]);
        Phone.tap(180, 70); // level 3, locked
        assertSame(grid, Phone.current());
        // Three taps on the right edge are expected to bring the grid from page 0 to page 3, and
        // one tap on the left edge back to page 2.
        Phone.tap(230, 160);
        Phone.tap(230, 160);
        Phone.tap(230, 160);
        assertEquals(3, Phone.intOf(grid, "currentPage"));
        Phone.tap(10, 160);
        assertEquals(2, Phone.intOf(grid, "currentPage"));
        Phone.tap(230, 310); // back icon
        Phone.waitFor(MainMenuCanvas.class);
        // Leaving the grid is expected to set its page to 1.
        assertEquals(1, Phone.intOf(grid, "currentPage"));
    }

    @Test
    public void aShotScoresTheBugsPointsAndDoubleForEachFurtherCatch() throws Exception {
        GameCanvas board = play(1);
        bugInReach(board);
        shoot(board);
        assertEquals(10, board.lastScore);
        // One shot costs one shot of ammo, so the round is expected to start with 49.
        assertEquals(48, Phone.intOf(board, "ammo"));

        MovingSprite first = bugInReach(board);
        bugInReach(board);
        shoot(board);
        assertTrue(first.active);
        // The second shot is expected to add 10 and 40, ten doubled twice, for 60 in all. The
        // first of the two bugs is still expected to be active afterwards.
        assertEquals(10 * 2 * 2, board.lastScore);
        assertEquals(10 + 10 + 40, score());
        Phone.key(-7);
        Phone.tap(180, 160); // quit
        Phone.waitFor(MainMenuCanvas.class);
    }

    /**
     * Sends a 24-wide power-up flying where a shot held for five swing frames reaches it: six
     * steps of flight later, its left edge 13 pixels left of the shot.
     */
    static void powerUpInReach(GameCanvas board, String kind) throws Exception {
        int height = Phone.intOf(board, "playerHeight");
        // The power-up's fields are named from kind: "bottle" gives bottleFlying, bottleX and
        // bottleY.
        Phone.field(GameCanvas.class, kind + "Flying").setBoolean(board, true);
        Phone.field(GameCanvas.class, "itemCaught").setBoolean(board, false);
        Phone.field(GameCanvas.class, kind + "X").setInt(board, Phone.intOf(board, "centerX") - 13 - 6 * GameCanvas.speed);
        Phone.field(GameCanvas.class, kind + "Y").setInt(board, Phone.intOf(board, "baseY") - height + height / 3 - 1);
        // Zeroing these starts the six counted steps and the clock's tick count from a known
        // point.
        Phone.field(GameCanvas.class, "animStep").setInt(board, 0);
        Phone.field(GameCanvas.class, "secondTicks").setInt(board, 0);
    }

    static int clock(GameCanvas board) throws Exception {
        // Converts minutes and seconds to total seconds, so 1 minute 59 gives 119.
        return Phone.intOf(board, "minutes") * 60 + Phone.intOf(board, "seconds");
    }

    @Test
    public void bottleGivesFifteenShotsAtMostAndWatchTwentySeconds() throws Exception {
        GameCanvas board = play(1);
        Phone.field(GameCanvas.class, "ammo").setInt(board, 30);
        powerUpInReach(board, "bottle");
        shoot(board, 5);
        // One shot spent and 15 added, so 30 becomes 44.
        assertEquals(30 - 1 + 15, Phone.intOf(board, "ammo"));
        Phone.field(GameCanvas.class, "bottleFlying").setBoolean(board, false);
        powerUpInReach(board, "bottle");
        shoot(board, 5);
        // A second bottle from 44 would give 44 - 1 + 15 = 58, but the count is expected to stop
        // at 49.
        assertEquals(49, Phone.intOf(board, "ammo"));

        Phone.field(GameCanvas.class, "bottleFlying").setBoolean(board, false);
        // At 50 seconds, adding 20 carries past the minute. clock counts total seconds, so the
        // carry does not change the check.
        Phone.field(GameCanvas.class, "seconds").setInt(board, 50);
        powerUpInReach(board, "watch");
        int before = clock(board);
        shoot(board, 5);
        assertEquals(before + 20, clock(board));
        Phone.key(-7);
        Phone.tap(180, 160);
        Phone.waitFor(MainMenuCanvas.class);
    }

    @Test
    public void boosterWearsOffAndAFreezeEndsWithItsRound() throws Exception {
        GameCanvas board = play(1);
        powerUpInReach(board, "bubble");
        shoot(board, 5);
        // reach is expected to be 8 right after the catch and back at 4 once 200 ticks have
        // passed.
        assertEquals(8, Phone.intOf(board, "reach"));
        tick(board, 200);
        assertEquals(4, Phone.intOf(board, "reach"));

        Phone.field(GameCanvas.class, "bubbleFlying").setBoolean(board, false);
        powerUpInReach(board, "freeze");
        shoot(board, 5);
        assertTrue(Phone.flag(board, "frozen"));
        // With no ammo, the next paint fails the round, so retry at (30, 215) restarts it and the
        // freeze is expected to be cleared.
        Phone.field(GameCanvas.class, "ammo").setInt(board, 0);
        paint(board);
        Phone.tap(30, 215); // retry
        board.hideNotify();
        assertFalse(Phone.flag(board, "frozen"));
        Phone.key(-7);
        Phone.tap(180, 160);
        Phone.waitFor(MainMenuCanvas.class);
    }

    @Test
    public void winningUnlocksTheNextLevelForGood() throws Exception {
        GameCanvas board = play(1);
        // Lowered to 10 so that one bug wins level 1.
        GameCanvas.targetScore = 10;
        bugInReach(board);
        shoot(board);
        assertTrue(Phone.flag(board, "gameOver"));
        // A win's total is expected to be the round's 10 points plus one point per second left on
        // the clock.
        assertEquals(10 + clock(board), GameCanvas.totalScore);
        Phone.tap(30, 215); // next
        board.hideNotify();
        // Next is expected to move on to level 2 and clear gameOver.
        assertEquals(2, GameCanvas.level);
        assertFalse(Phone.flag(board, "gameOver"));
        Phone.key(-7);
        Phone.tap(180, 160); // quit
        Phone.waitFor(MainMenuCanvas.class);

        // The unlock is checked once after a round has started and again from the grid alone after
        // a second restart, so it must hold either way.
        Phone.restart();
        Phone.waitFor(MainMenuCanvas.class);
        play(1);
        assertTrue(Levels.unlocked[1]);
        assertFalse(Levels.unlocked[2]);
        Phone.key(-7);
        Phone.tap(180, 160);
        Phone.waitFor(MainMenuCanvas.class);
        Phone.restart();
        Phone.waitFor(MainMenuCanvas.class);
        Phone.tap(120, 55);
        Phone.waitFor(LevelSelectCanvas.class);
        assertTrue(Levels.unlocked[1]);
        Phone.tap(230, 310);
        Phone.waitFor(MainMenuCanvas.class);
    }

    @Test
    public void runningOutOfTimeOrShotsFailsTheRound() throws Exception {
        GameCanvas board = play(1);
        // Taken as ten ticks a second over the 119-second clock, less the ticks already counted in
        // secondTicks.
        tick(board, 10 * 119 - Phone.intOf(board, "secondTicks"));
        assertEquals(0, clock(board));
        paint(board);
        assertTrue(Phone.flag(board, "levelFailed"));
        Phone.tap(30, 215); // retry
        board.hideNotify();
        assertFalse(Phone.flag(board, "levelFailed"));
        // Retry is expected to put the clock back to its full 119 seconds.
        assertEquals(119, clock(board));

        Phone.field(GameCanvas.class, "ammo").setInt(board, 0);
        paint(board);
        assertTrue(Phone.flag(board, "levelFailed"));
        // (210, 215) is home on the failure screen, beside retry at (30, 215).
        Phone.tap(210, 215); // home
        Phone.waitFor(MainMenuCanvas.class);
    }

    @Test
    public void pauseTurnsTheSoundOffForGood() throws Exception {
        GameCanvas board = play(1);
        Phone.key(-7);
        assertTrue(Phone.flag(board, "paused"));
        // Tapping sound is expected to both turn sound off and close the pause.
        Phone.tap(120, 160); // sound
        assertFalse(Phone.flag(board, "paused"));
        assertFalse(SettingsStore.soundOn);
        Phone.key(-7);
        Phone.tap(180, 160);
        Phone.waitFor(MainMenuCanvas.class);

        // Phone.restart resets soundOn to true, so false after the restart can only come from the
        // stored setting.
        Phone.restart();
        Phone.waitFor(MainMenuCanvas.class);
        play(1);
        assertFalse(SettingsStore.soundOn);
        Phone.key(-7);
        Phone.tap(180, 160);
        Phone.waitFor(MainMenuCanvas.class);
    }
}
