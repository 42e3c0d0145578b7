/*
 * Runs one level of a touch-driven shooting game on a full-screen MIDP Canvas. Bugs drift across
 * the screen while the player drags a wand, then holds and releases on it to shoot bubbles.
 * Catches add to score, which must reach targetScore before the two-minute clock or the ammo runs
 * out. update advances the time-based state: the clock, bug spawning, charge ticks and the freeze
 * and booster timers. paint draws each frame and also moves sprites, spawns power-ups, resolves
 * shots through checkHit and moveFlying, and detects win or loss. Pointer and key handlers only
 * set flags such as pressing, fire and paused, which the next update or paint acts on.
 */
package app;

import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import unnamed.AdBar;

/**
 * All game state lives in instance fields, but score, targetScore, speed, level and totalScore are
 * static, so their values outlive one canvas and are shared by every instance.
 */
public final class GameCanvas extends Canvas {
    private ScoreForm scoreForm;
    private LevelTable levelTable;
    protected LevelSelectCanvas owner;
    private SettingsStore settings;
    private SoundPlayer sound;
    private ScorePopup scorePopup;
    /**
     * Last bullet visited by the bullet loop in paint; moveFlying reads its speed to lift a caught
     * power-up, so a bullet loop must have run before a caught power-up is moved.
     */
    private Bubble currentBullet;
    /**
     * Bug being examined by paint's loops; checkHit with kind 1 rewrites this object, so it must
     * point at the bug that was just tested.
     */
    private MovingSprite currentItem;
    private Vector bullets;
    private Vector items;
    private Random random;
    /**
     * Points earned in the current level; startLevel clears it, checkHit adds to it and paint
     * compares it with targetScore.
     */
    private static int score = 0;
    /**
     * Score needed to win the level; paint prints it in the top-left corner.
     */
    static int targetScore = 300;
    private int bonus = 0;
    /**
     * Pixels per move step for drifting bugs and power-ups; a freeze halves it with integer
     * division and update restores savedSpeed when the freeze ends.
     */
    static int speed = 1;
    /**
     * Set when a power-up is caught, which switches moveFlying to the rising path; cleared when
     * the power-up leaves the screen.
     */
    private boolean itemCaught = false;
    /**
     * Set by pointerReleased and consumed by the next paint, which fires at most one bubble and
     * then clears it.
     */
    private boolean fire = false;
    /**
     * Counts update calls while the wand is held; once it exceeds 2, paint starts the charge
     * animation.
     */
    private int chargeTicks = 0;
    /**
     * Charge animation frame: -1 when idle, 0 to 10 while charging; it becomes the bubble frame
     * and enlarges the hit radius.
     */
    private int frame = -1;
    /**
     * True while the wand is held; update counts chargeTicks only while it is set.
     */
    private boolean pressing = false;
    private boolean facingRight = false;
    private boolean facingLeft = false;
    static int level = 1;
    /**
     * Catches made by the current shot, reset after each shot's hit tests; more than one catch
     * doubles the points of a bug.
     */
    private int catchCount = 0;
    private Sprite player;
    /**
     * Counts down once per ten unfrozen update calls; minutes and seconds below hold the clock
     * that is shown.
     */
    private int countdown;
    private int minutes;
    private int seconds;
    /**
     * While set, update counts freezeTicks instead of clock ticks, so the clock stops for the
     * whole freeze.
     */
    private boolean frozen = false;
    /**
     * Read by each Bubble through its owner to choose the bubble sprite instead of the bug sprite;
     * set by a booster catch for 200 update calls.
     */
    boolean bubbleActive = false;
    private boolean bottleFlying = false;
    private boolean watchFlying = false;
    private boolean freezeFlying = false;
    private boolean bubbleFlying = false;
    private int freezeX;
    private int freezeY;
    private int bubbleX;
    private int bubbleY;
    private int bottleX;
    private int bottleY;
    private int watchX;
    private int watchY;
    /**
     * Random index 0 to 9 into the bug frame arrays, chosen in update for each new bug.
     */
    private int spawnIndex;
    private int spawnY;
    /**
     * Bubble image height; a bullet is removed once its top is more than this plus 10 pixels above
     * the screen.
     */
    private int bottomHeight;
    private int backgroundIndex = 0;
    /**
     * Shots left, kept within 0 to 49; paint also draws one gauge strip per unit and fails the
     * level when it reaches 0.
     */
    private int ammo = 49;
    private int gaugeY;
    private int shotX;
    private int playerHeight = Assets.wandIcon.getHeight();
    private int playerWidth = Assets.wandIcon.getWidth();
    /**
     * Wand position: centerX is its horizontal center and baseY its bottom edge, matching the
     * bottom-center anchor used to draw it; pointerDragged moves both.
     */
    private int centerX = this.getWidth() / 2;
    private int baseY = this.getHeight() / 2 + this.playerHeight / 2;
    /**
     * Sideways shift of the charge sprite from the wand center; pointerPressed resets it to 10 and
     * each charge frame lowers it by 2, so frame 10 sits at -12.
     */
    private int offsetX = 10;
    /**
     * Half the width of a small bug frame; checkHit adds half of it again to the bug x in its
     * second test.
     */
    private int catchWidth = Assets.smallBugFrames[0].getWidth() / 2;
    private int itemHeight = Assets.smallBugFrames[0].getHeight();
    private int dragTicks = 0;
    /**
     * Half the width of a large bug frame, used like catchWidth on levels that spawn large bugs.
     */
    private int ballWidth = Assets.largeBugFrames[0].getWidth() / 2;
    /**
     * Results of the two circle tests in checkHit; a catch needs both to be true.
     */
    private boolean hitPlayer = false;
    private boolean hitItem = false;
    private int savedSpeed;
    /**
     * Added to the charge frame in the hit radius: 4 normally and 8 while the booster is active,
     * so a frame-3 shot reaches 17 instead of 27 pixels.
     */
    private int reach = 4;
    /**
     * After startLevel this refers to the same array as Levels.unlockedDefaults, so marking a
     * level here writes into that shared array.
     */
    private boolean[] levelUnlocked;
    private boolean gameOver = false;
    private boolean levelFailed = false;
    /**
     * Power-ups of each kind spawned this level; paint caps bottles and watches at 3 each, and
     * freezes and boosters at 2 each.
     */
    private int bottleSpawns;
    private int watchSpawns;
    private int freezeSpawns;
    private int bubbleSpawns;
    /**
     * Step counter of the single flying power-up's path in moveFlying; one counter serves all four
     * kinds because at most one flies at a time.
     */
    private int animStep = 0;
    public static int totalScore = 0;
    int lastScore;
    private int dropX;
    private int dropY;
    private boolean dropActive = false;
    private boolean watchDropActive = false;
    private boolean ballDropActive = false;
    /**
     * Counts update calls; each time it reaches 10 the clock drops by one second and the counter
     * restarts.
     */
    private int secondTicks = 0;
    /**
     * Number of update calls between bug spawns; after a spawn the next bug needs spawnDelay + 1
     * calls, so 51 with the default of 50.
     */
    int spawnDelay = 50;
    private int freezeTicks = 0;
    private int bubbleTicks = 0;
    private int dropTicks = 0;
    /**
     * Set when quitting with totalScore above 500; paint then shows the submit-score dialog and
     * input is routed to it.
     */
    private boolean finished = false;
    private boolean paused = false;
    /**
     * At most one timer exists at a time: startTimer only creates one when this is null, and
     * stopTimer cancels it and clears the field.
     */
    private Timer tickTimer;
    private int spawnCountdown;
    /**
     * Counts onAdTick calls and decides when a new ad is requested.
     */
    private int adCounter;

    /**
     * Builds the helpers, each given this canvas, and the empty bullet and bug lists, and resets
     * totalScore, so a new canvas starts a fresh run. startLevel still has to run before play.
     */
    public GameCanvas(LevelSelectCanvas owner) {
        this.spawnCountdown = this.spawnDelay;
        this.adCounter = 0;
        this.owner = owner;
        this.setFullScreenMode(true);
        this.levelTable = new LevelTable(this);
        this.settings = new SettingsStore(this);
        this.scorePopup = new ScorePopup(this);
        this.sound = new SoundPlayer(this);
        totalScore = 0;
        this.bullets = new Vector();
        this.random = new Random();
        this.items = new Vector();
        this.levelUnlocked = new boolean[30];
        this.scoreForm = new ScoreForm(this);
        this.bottomHeight = Assets.bubbleIcon.getHeight();
        // The wand charge sprite cuts its image into 11 equal-width frames, which matches charge
        // frames 0 to 10.
        this.player = new Sprite(Assets.bubbleTopLeftIcon, Assets.bubbleTopLeftIcon.getWidth() / 11, Assets.bubbleTopLeftIcon.getHeight());
        new Sprite(Assets.scoreIcon, Assets.scoreIcon.getWidth() / 10, Assets.scoreIcon.getHeight());
    }

    /**
     * Resets every per-level counter and flag for the current static level, then lets levelTable
     * apply the level and reports progress. It does not start the timer; the callers call
     * startTimer first.
     */
    protected final void startLevel() {
        System.gc();
        this.bullets.removeAllElements();
        this.items.removeAllElements();
        // The level being entered is then marked unlocked in the shared array. For example, level
        // 5 sets index 4.
        this.levelUnlocked = Levels.unlockedDefaults;
        this.gameOver = false;
        this.levelFailed = false;
        this.frozen = false;
        this.freezeTicks = 0;
        this.bottleSpawns = 0;
        this.watchSpawns = 0;
        this.freezeSpawns = 0;
        this.bubbleSpawns = 0;
        this.levelUnlocked[level - 1] = true;
        this.finished = false;
        // The clock starts at 1:59, and countdown at 120.
        this.countdown = 120;
        this.minutes = 1;
        this.seconds = 59;
        score = 0;
        this.bonus = 0;
        this.dropActive = false;
        this.itemCaught = false;
        this.bottleFlying = false;
        this.watchFlying = false;
        this.freezeFlying = false;
        this.bubbleFlying = false;
        this.ammo = 49;
        System.out.println("set level " + level);
        // Runs after score and ammo are reset, so anything applyLevel sets is not overwritten by
        // the resets above.
        this.levelTable.applyLevel();
        this.owner.owner.levels.updateProgress(true, level, this.levelUnlocked);
        // Starting ten below spawnDelay makes the first bug appear on the eleventh update call,
        // instead of after a full delay.
        this.spawnCountdown = this.spawnDelay - 10;
        this.settings.loadSetting();
        // The sound is loaded before the loop starts, and only when sound is switched on.
        if (SettingsStore.soundOn) {
            this.sound.loadSound();
        }

        if (SettingsStore.soundOn) {
            SoundPlayer.startLoop(this.sound.player, -1);
        }

    }

    /**
     * Called for every repaint, and does game logic as well as drawing. Power-ups spawn and move,
     * bugs and bullets advance, the charge animation steps, a pending shot is resolved, and win or
     * loss is decided. Movement is skipped while paused, won or failed, so frames drawn then are
     * still.
     */
    protected final void paint(Graphics graphics) {
        graphics.setFont(Labels.plainFont);
        graphics.setColor(16764159);
        // Background images and overlays use anchor 3, which is HCENTER | VCENTER in MIDP
        // Graphics, so they are centered on the screen.
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        graphics.drawImage(Assets.backgrounds[this.backgroundIndex], this.getWidth() / 2, this.getHeight() / 2, 3);
        if (this.frozen) {
            graphics.drawImage(Assets.transition, this.getWidth() / 2, this.getHeight() / 2, 3);
        }

        graphics.setColor(16777215);
        // The ammo gauge starts near the bottom of the meter image and climbs 3 pixels per strip.
        // For example, 49 ammo stacks strips over 147 pixels.
        this.gaugeY = this.getHeight() / 2 + Assets.meterIcon.getHeight() / 2 - 2;

        // Anchor 40 is BOTTOM | RIGHT, so each strip's bottom-right corner sits 5 pixels from the
        // right edge.
        for (int i = 0; i < this.ammo; ++i) {
            graphics.drawImage(Assets.stripIcon, this.getWidth() - 5, this.gaugeY, 40);
            this.gaugeY -= 3;
        }

        // Anchor 10 is VCENTER | RIGHT, placing the meter against the right edge at mid-height.
        graphics.drawImage(Assets.meterIcon, this.getWidth(), this.getHeight() / 2, 10);

        // power-ups: maybe spawn one while none is flying, otherwise draw and move the flying one
        if (!this.bottleFlying && !this.watchFlying && !this.freezeFlying && !this.bubbleFlying) {
            // A single roll of 0 to 99 per paint gives each kind a 1 in 100 chance, so at most one
            // power-up appears per frame. Freezes need level above 5 and boosters level above 10.
            if (!this.paused && !this.gameOver && !this.levelFailed) {
                int roll = this.random.nextInt(100);
                if (roll == 1 && this.bottleSpawns < 3) {
                    this.bottleFlying = true;
                    this.bottleX = -Assets.bottleIcon.getWidth();
                    // Starts just off the left edge at a random y from 60 to height - 121, which
                    // needs a screen taller than 180 pixels or nextInt throws
                    // IllegalArgumentException.
                    this.bottleY = this.random.nextInt(this.getHeight() - 180) + 60;
                    ++this.bottleSpawns;
                }

                if (roll == 2 && this.watchSpawns < 3) {
                    this.watchFlying = true;
                    this.watchX = -Assets.timerIcon.getWidth();
                    this.watchY = this.random.nextInt(this.getHeight() - 180) + 60;
                    ++this.watchSpawns;
                }

                if (roll == 3 && level > 5 && this.freezeSpawns < 2) {
                    this.freezeFlying = true;
                    this.freezeX = -Assets.freezeIcon.getWidth();
                    this.freezeY = this.random.nextInt(this.getHeight() - 180) + 60;
                    ++this.freezeSpawns;
                }

                if (roll == 4 && level > 10 && this.bubbleSpawns < 2) {
                    this.bubbleFlying = true;
                    this.bubbleX = -Assets.boosterIcon.getWidth();
                    this.bubbleY = this.random.nextInt(this.getHeight() - 180) + 60;
                    ++this.bubbleSpawns;
                }
            }
        } else if (this.bottleFlying) {
            // Only the first flying kind in this chain is drawn and moved, and spawning waits
            // until none flies, so only one power-up is ever on screen.
            graphics.drawImage(Assets.bottleIcon, this.bottleX, this.bottleY, 20);
            this.moveFlying(2);
            // The power-up ends when it passes 20 pixels beyond the right edge or rises more than
            // 10 pixels above the top; clearing itemCaught returns moveFlying to the free path for
            // the next one.
            if (this.bottleX > this.getWidth() + 20 || this.bottleY + Assets.bottleIcon.getHeight() < -10) {
                this.bottleFlying = false;
                this.itemCaught = false;
            }
        } else if (this.watchFlying) {
            graphics.drawImage(Assets.timerIcon, this.watchX, this.watchY, 20);
            this.moveFlying(3);
            if (this.watchX > this.getWidth() + 20 || this.watchY + Assets.timerIcon.getHeight() < -10) {
                this.watchFlying = false;
                this.itemCaught = false;
            }
        } else if (this.freezeFlying) {
            graphics.drawImage(Assets.freezeIcon, this.freezeX, this.freezeY, 20);
            this.moveFlying(4);
            if (this.freezeX > this.getWidth() + 20 || this.freezeY + Assets.freezeIcon.getHeight() < -10) {
                this.freezeFlying = false;
                this.itemCaught = false;
            }
        } else if (this.bubbleFlying) {
            graphics.drawImage(Assets.boosterIcon, this.bubbleX, this.bubbleY, 20);
            this.moveFlying(5);
            if (this.bubbleX > this.getWidth() + 20 || this.bubbleY + Assets.boosterIcon.getHeight() < -10) {
                this.bubbleFlying = false;
                this.itemCaught = false;
            }
        }

        // Draws every bug, then moves it along one of two paths, depending on whether it has been
        // caught.
        try {
            for (int i = 0; i < this.items.size(); ++i) {
                if (this.items.elementAt(i) != null) {
                    this.currentItem = (MovingSprite) this.items.elementAt(i);
                    MovingSprite item = this.currentItem;
                    item.sprite.setRefPixelPosition(item.x, item.y);
                    item.sprite.paint(graphics);
                    // Motion stops while paused, won or failed, but sprites are still drawn so the
                    // dialog shows the frozen scene.
                    if (!this.paused && !this.gameOver && !this.levelFailed) {
                        this.currentItem.sprite.nextFrame();
                        // An uncaught bug moves 4 steps right, 3 right and up, 3 right and down,
                        // then one reset step with no motion. The up and down steps cancel, so it
                        // drifts right at speed pixels per moving step.
                        if (!this.currentItem.active) {
                            MovingSprite moving;
                            if ((moving = this.currentItem).step <= 3) {
                                moving.x += speed;
                                ++moving.step;
                            } else if (moving.step > 3 && moving.step <= 6) {
                                moving.x += speed;
                                moving.y -= speed;
                                ++moving.step;
                            } else if (moving.step > 6 && moving.step <= 9) {
                                moving.x += speed;
                                moving.y += speed;
                                ++moving.step;
                            } else {
                                moving.step = 0;
                            }

                            // A bug that passes 10 pixels beyond the right edge is dropped from
                            // the list without scoring.
                            if (this.currentItem.x > this.getWidth() + 10) {
                                this.items.removeElementAt(i);
                            }
                        } else if (this.currentItem.active) {
                            // A caught bug rises 4 pixels per step, swinging 6 steps right and 5
                            // steps left, and is removed once its bottom is 10 pixels above the
                            // screen.
                            MovingSprite moving;
                            if ((moving = this.currentItem).step <= 5) {
                                moving.x += 4;
                                moving.y -= 4;
                                ++moving.step;
                            } else if (moving.step > 5 && moving.step <= 10) {
                                moving.x -= 4;
                                moving.y -= 4;
                                ++moving.step;
                            } else {
                                moving.step = 0;
                            }

                            if (this.currentItem.y + this.itemHeight < -10) {
                                this.items.removeElementAt(i);
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }

        // The charge animation begins once update has counted three ticks of holding.
        if (this.chargeTicks > 2) {
            // Facing right mirrors the sprite and moves it right of the wand; facing left moves it
            // left and leaves it untransformed.
            if (this.facingRight) {
                this.player.setRefPixelPosition(this.centerX + this.player.getWidth() / 4 + this.offsetX, this.baseY - Assets.wandIcon.getHeight());
                // Mirrored, the sprite faces right; untransformed, it faces left.
                this.player.setTransform(Sprite.TRANS_MIRROR);
            } else if (this.facingLeft) {
                this.player.setRefPixelPosition(this.centerX - this.player.getWidth() / 4 - this.offsetX, this.baseY - Assets.wandIcon.getHeight());
                this.player.setTransform(Sprite.TRANS_NONE);
            }

            // Each paint advances one frame while the press lasts, so the charge runs 11 frames.
            if (this.frame < 10) {
                ++this.frame;
                this.offsetX -= 2;
            }

            this.player.setFrame(this.frame);
            if (this.player != null) {
                this.player.paint(graphics);
            }

            // Reaching frame 10 cancels the charge entirely: pressing and frame are reset, so
            // releasing afterwards does not fire.
            if (this.frame == 10) {
                this.pressing = false;
                this.chargeTicks = 0;
                this.frame = -1;
            }
        }

        try {
            // Runs on the paint after a release; chargeTicks is already 0 then, so the charge
            // block above has left frame at the value reached during the hold.
            if (this.fire) {
                System.out.println("frame!!" + this.frame);
                // Only a release during frames 0 to 9 fires. The shot costs one ammo only when a
                // direction was set by the press.
                if (this.frame < 10 && this.frame >= 0) {
                    if (this.facingLeft) {
                        this.bullets.addElement(new Bubble(this.centerX - this.playerWidth / 2, this.baseY - this.playerHeight, this.frame, this));
                        --this.ammo;
                        this.shotX = this.centerX - this.offsetX / 2;
                    } else if (this.facingRight) {
                        this.bullets.addElement(new Bubble(this.centerX - this.playerWidth, this.baseY - this.playerHeight, this.frame, this));
                        --this.ammo;
                        this.shotX = this.centerX + this.offsetX / 2;
                    }

                    // Hit radius is (frame + reach) * 5 / 2 with integer division. For example,
                    // frame 3 with reach 4 gives 17 pixels. The test point is one third down from
                    // the wand's top: baseY 200 with height 60 gives 160.
                    if (this.bottleFlying) {
                        this.checkHit(this.bottleX + 2, this.shotX, this.bottleY + 2, this.baseY - this.playerHeight + this.playerHeight / 3, (this.frame + this.reach) * 5 / 2, 2);
                    } else if (this.watchFlying) {
                        this.checkHit(this.watchX + 2, this.shotX, this.watchY + 2, this.baseY - this.playerHeight + this.playerHeight / 3, (this.frame + this.reach) * 5 / 2, 3);
                    } else if (this.freezeFlying) {
                        this.checkHit(this.freezeX + 2, this.shotX, this.freezeY + 2, this.baseY - this.playerHeight + this.playerHeight / 3, (this.frame + this.reach) * 5 / 2, 4);
                    } else if (this.bubbleFlying) {
                        this.checkHit(this.bubbleX + 2, this.shotX, this.bubbleY + 2, this.baseY - this.playerHeight + this.playerHeight / 3, (this.frame + this.reach) * 5 / 2, 5);
                    }

                    // One shot tests every uncaught bug, so several can be caught at once and
                    // catchCount rises with each.
                    for (int i = 0; i < this.items.size(); ++i) {
                        if (this.items.elementAt(i) != null) {
                            this.currentItem = (MovingSprite) this.items.elementAt(i);
                            if (!this.currentItem.active) {
                                this.checkHit(this.currentItem.x + 3, this.shotX, this.currentItem.y + 3, this.baseY - this.playerHeight + this.playerHeight / 3, (this.frame + this.reach) * 5 / 2, 1);
                            }
                        }
                    }

                    // Resetting here limits the doubled scoring to catches made by the same shot.
                    this.catchCount = 0;
                }

                // Cleared even when no bubble was fired, so one release is handled only once;
                // frame returns to idle.
                this.fire = false;
                this.frame = -1;
            }
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }

        try {
            // Draws each bullet with the bug or bubble sprite, then moves it upward in a zigzag.
            for (int i = 0; i < this.bullets.size(); ++i) {
                if (this.bullets.elementAt(i) != null) {
                    this.currentBullet = (Bubble) this.bullets.elementAt(i);
                    Bubble bullet = this.currentBullet;
                    // The booster flag is read through each bullet's owner, so all bullets switch
                    // sprites together when it changes.
                    if (!bullet.owner.bubbleActive) {
                        bullet.bugSprite.setRefPixelPosition(bullet.xPos, bullet.yPos);
                        bullet.bugSprite.setFrame(bullet.frame);
                        bullet.bugSprite.paint(graphics);
                    } else {
                        bullet.bubbleSprite.setRefPixelPosition(bullet.xPos, bullet.yPos);
                        bullet.bubbleSprite.setFrame(bullet.frame);
                        bullet.bubbleSprite.paint(graphics);
                    }

                    // Six steps up and right, five up and left, then one reset step, so each cycle
                    // gains 11 steps of height.
                    if (!this.paused && !this.gameOver && !this.levelFailed) {
                        Bubble moving;
                        if ((moving = this.currentBullet).step <= 5) {
                            moving.xPos += moving.speed;
                            moving.yPos -= moving.speed;
                            ++moving.step;
                        } else if (moving.step > 5 && moving.step <= 10) {
                            moving.xPos -= moving.speed;
                            moving.yPos -= moving.speed;
                            ++moving.step;
                        } else {
                            moving.step = 0;
                        }
                    }

                    // Bullets are removed only by leaving through the top; hitting a target does
                    // not remove one.
                    if (this.currentBullet.yPos + this.bottomHeight < -10) {
                        this.bullets.removeElementAt(i);
                    }
                }
            }
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }

        // Anchor 33 is BOTTOM | HCENTER, which is why baseY is treated as the wand's bottom edge
        // everywhere.
        graphics.drawImage(Assets.wandIcon, this.centerX, this.baseY, 33);
        // A score popup stays for 10 update calls after a catch, since update counts dropTicks
        // while dropActive is set; the else branch resets it.
        if (this.dropActive && this.dropTicks < 10) {
            if (this.watchDropActive) {
                this.scorePopup.drawScore(graphics, this.dropX + 5, this.dropY + 10);
            }

            if (this.ballDropActive) {
                // rising points of the caught bug: the tens digit followed by a zero
                ScorePopup popup = this.scorePopup;
                // Two digit frames are drawn side by side, rising 4 pixels per paint via offsetY.
                int popupX = this.dropX - 5;
                int popupY = this.dropY;
                // The tens digit comes from lastScore / 10 and is followed by a fixed zero frame.
                // For example, lastScore 40 shows 4 then 0.
                int digit = popup.owner.lastScore / 10;
                popup.sprite.setRefPixelPosition(popupX, popupY - popup.offsetY);
                popup.sprite.setFrame(digit);
                popup.sprite.paint(graphics);
                popup.sprite.setRefPixelPosition(popupX + popup.sprite.getWidth(), popupY - popup.offsetY);
                popup.sprite.setFrame(0);
                popup.sprite.paint(graphics);
                popup.offsetY += 4;
            }
        } else {
            // Clears both popup kinds and the rise offset so the next catch starts a fresh popup.
            this.dropTicks = 0;
            this.dropActive = false;
            this.scorePopup.offsetY = 0;
            if (this.watchDropActive) {
                this.watchDropActive = false;
            }

            if (this.ballDropActive) {
                this.ballDropActive = false;
            }
        }

        // Time reaching 0:00 or ammo reaching 0 fails the level once. This check runs before the
        // win check, so a frame where both happen ends in failure.
        if ((this.minutes == 0 && this.seconds == 0 || this.ammo == 0) && !this.levelFailed && !this.gameOver) {
            this.levelFailed = true;
            if (SettingsStore.soundOn) {
                SoundPlayer.stopPlayer(this.sound.player);
            }
        }

        // On a win, the remaining seconds become bonus on top of the 15 per caught power-up, and
        // score plus bonus go into totalScore. For example, 0:45 left adds 45.
        if (score >= targetScore && !this.gameOver && !this.levelFailed) {
            this.bonus += this.minutes * 60 + this.seconds;
            this.gameOver = true;
            totalScore += score;
            totalScore += this.bonus;
            if (SettingsStore.soundOn) {
                SoundPlayer.stopPlayer(this.sound.player);
            }
        }

        // Labels and values are placed by anchors 36 (BOTTOM | LEFT), 17 (TOP | HCENTER), 24 (TOP
        // | RIGHT) and 20 (TOP | LEFT), shifted down past the ad bar height.
        graphics.setFont(Labels.boldFont);
        graphics.setColor(0);
        graphics.drawString(Labels.levelLabel, 2, this.getHeight() - (2 + Labels.plainFont.getHeight()), 36);
        graphics.drawString(Labels.timeLabel, this.getWidth() / 2, 2 + AdBar.adHeight(), 17);
        graphics.drawString(Labels.currentLabel, this.getWidth() - 5, 2 + AdBar.adHeight(), 24);
        graphics.drawString(Labels.targetLabel, 2, 2 + AdBar.adHeight(), 20);
        graphics.drawString(String.valueOf(level), 15, this.getHeight(), 36);
        // Example: 1 minute and 59 seconds is shown as 00:1:59.
        graphics.drawString("00:" + this.minutes + ":" + this.seconds,
                this.getWidth() / 2, 2 + Labels.plainFont.getHeight() + AdBar.adHeight(), 17);
        graphics.drawString(String.valueOf(score), this.getWidth() - 5,
                2 + Labels.plainFont.getHeight() + AdBar.adHeight(), 24);
        graphics.drawString(String.valueOf(targetScore), 6,
                2 + Labels.plainFont.getHeight() + AdBar.adHeight(), 20);
        // Each end dialog stops the timer, so later frames are repainted only by input events.
        // Finishing level 30 offers score submission instead of a next level.
        if (this.gameOver && level == 30) {
            this.stopTimer();
            this.drawDialog(graphics, "", Labels.gameCompleteLabel, Labels.submitScoreLabel);
            graphics.drawImage(Assets.yesIcon, this.getWidth() / 2 - Assets.alertIcon.getWidth() / 2 + 10,
                    this.getHeight() / 2 + Assets.alertIcon.getHeight() / 2, 36);
            graphics.drawImage(Assets.cancelIcon, this.getWidth() / 2 + Assets.alertIcon.getWidth() / 2 - 10,
                    this.getHeight() / 2 + Assets.alertIcon.getHeight() / 2, 40);
        } else if (this.gameOver) {
            // The win dialog has three buttons: next at the left, retry in the center and home at
            // the right; pointerReleased tests the same positions.
            this.stopTimer();
            this.drawDialog(graphics, Labels.winLabel, Labels.totalLabel + ": " + totalScore,
                    Labels.bonusLabel + ": " + this.bonus);
            graphics.drawImage(Assets.nextIcon, this.getWidth() / 2 - Assets.alertIcon.getWidth() / 2 + 10,
                    this.getHeight() / 2 + Assets.alertIcon.getHeight() / 2, 36);
            graphics.drawImage(Assets.retryIcon, this.getWidth() / 2,
                    this.getHeight() / 2 + Assets.alertIcon.getHeight() / 2, 33);
            graphics.drawImage(Assets.homeIcon, this.getWidth() / 2 + Assets.alertIcon.getWidth() / 2 - 10,
                    this.getHeight() / 2 + Assets.alertIcon.getHeight() / 2, 40);
        } else if (this.levelFailed) {
            // The loss dialog offers retry on the left and home on the right.
            this.stopTimer();
            this.drawDialog(graphics, Labels.loseLabel, Labels.loseMessage, "");
            graphics.drawImage(Assets.retryIcon, this.getWidth() / 2 - Assets.alertIcon.getWidth() / 2 + 10,
                    this.getHeight() / 2 + Assets.alertIcon.getHeight() / 2, 36);
            graphics.drawImage(Assets.homeIcon, this.getWidth() / 2 + Assets.alertIcon.getWidth() / 2 - 10,
                    this.getHeight() / 2 + Assets.alertIcon.getHeight() / 2, 40);
        }

        // Shown after quitting with totalScore above 500: the left button opens the score form and
        // the right one leaves to the menu.
        if (this.finished) {
            this.stopTimer();
            this.drawDialog(graphics, "", Labels.submitScoreLabel, "");
            graphics.drawImage(Assets.yesIcon, this.getWidth() / 2 - Assets.alertIcon.getWidth() / 2 + 10,
                    this.getHeight() / 2 + Assets.alertIcon.getHeight() / 2, 36);
            graphics.drawImage(Assets.cancelIcon, this.getWidth() / 2 + Assets.alertIcon.getWidth() / 2 - 10,
                    this.getHeight() / 2 + Assets.alertIcon.getHeight() / 2, 40);
        }

        // During play the ad bar and pause icon are drawn, and paint returns early, so none of the
        // pause screen below is drawn.
        if (!this.paused && !this.gameOver && !this.levelFailed) {
            graphics.setClip(0, 0, this.getWidth(), this.getHeight());
            // The ad bar is laid out to stop at the pause icon's top, so the two do not overlap at
            // the bottom.
            AdBar.layout(this.getWidth(), this.getHeight(), 2, this.getHeight() - Assets.pauseIcon.getHeight());
            AdBar.setBackgroundColor(14063422);
            AdBar.paint(graphics);
            graphics.drawImage(Assets.pauseIcon, this.getWidth() - 2, this.getHeight() - 2, 40);
            return;
        }

        // The pause screen also stops the timer and music, so it is drawn only once per input
        // event until play resumes.
        if (this.paused && !this.gameOver && !this.levelFailed) {
            this.stopTimer();
            if (SettingsStore.soundOn) {
                SoundPlayer.stopPlayer(this.sound.player);
            }

            graphics.setClip(0, 0, this.getWidth(), this.getHeight());
            // The overlay image is drawn twice, which stacks it over the scene.
            graphics.drawImage(Assets.transition, this.getWidth() / 2, this.getHeight() / 2, 3);
            graphics.drawImage(Assets.transition, this.getWidth() / 2, this.getHeight() / 2, 3);
            graphics.drawImage(Assets.alertIcon, this.getWidth() / 2, this.getHeight() / 2, 3);
            // With sound on, the middle slot shows optionIcons[3] instead of optionIcons[1] and
            // the icons are spaced 15 and 30 pixels apart. With sound off, all three come from
            // indexes 0 to 2, spaced 10 and 20 pixels apart.
            if (SettingsStore.soundOn) {
                int left = this.getWidth() / 2 - Assets.optionIcons[0].getWidth() * 3 / 2 - 30;
                for (int i = 0; i < 3; ++i) {
                    if (i == 1) {
                        graphics.drawImage(Assets.optionIcons[3], left + Assets.optionIcons[3].getWidth() + 30,
                                this.getHeight() / 2 - Assets.optionIcons[3].getHeight() / 2, 20);
                    } else {
                        graphics.drawImage(Assets.optionIcons[i], left + Assets.optionIcons[0].getWidth() * i + (i + 1) * 15,
                                this.getHeight() / 2 - Assets.optionIcons[0].getHeight() / 2, 20);
                    }
                }
            } else {
                // Same three-icon row as pointerReleased tests, left edge centered on the row's
                // total width less 20.
                int left = this.getWidth() / 2 - Assets.optionIcons[0].getWidth() * 3 / 2 - 20;
                for (int i = 0; i < 3; ++i) {
                    graphics.drawImage(Assets.optionIcons[i], left + Assets.optionIcons[0].getWidth() * i + (i + 1) * 10,
                            this.getHeight() / 2 - Assets.optionIcons[0].getHeight() / 2, 20);
                }
            }

            graphics.setClip(0, 0, this.getWidth(), this.getHeight());
            AdBar.layout(this.getWidth(), this.getHeight(), 2, this.getHeight() - Assets.cancelIcon.getHeight());
            AdBar.setBackgroundColor(14063422);
            AdBar.paint(graphics);
            AdBar.paintOverlay(graphics);
            graphics.drawImage(Assets.cancelIcon, this.getWidth() - 2, this.getHeight() - 2, 40);
        }

    }

    /**
     * Moves the one flying power-up, chosen by kind (2 bottle, 3 watch, 4 freeze, 5 booster), and
     * shares animStep across kinds. Each kind only changes its own coordinates, so calling it with
     * another kind just advances the counter.
     */
    private void moveFlying(int kind) {
        if (!this.paused && !this.gameOver && !this.levelFailed) {
            // A free power-up takes 6 steps right, 5 right and up, 5 right and down, then a reset
            // step. The up and down steps cancel, so it crosses the screen at its spawn height.
            if (!this.itemCaught) {
                if (this.animStep <= 5) {
                    if (kind == 2) {
                        this.bottleX += speed;
                    }

                    if (kind == 3) {
                        this.watchX += speed;
                    }

                    if (kind == 4) {
                        this.freezeX += speed;
                    }

                    if (kind == 5) {
                        this.bubbleX += speed;
                    }

                    ++this.animStep;
                } else if (this.animStep > 5 && this.animStep <= 10) {
                    if (kind == 2) {
                        this.bottleX += speed;
                        this.bottleY -= speed;
                    }

                    if (kind == 3) {
                        this.watchX += speed;
                        this.watchY -= speed;
                    }

                    if (kind == 4) {
                        this.freezeX += speed;
                        this.freezeY -= speed;
                    }

                    if (kind == 5) {
                        this.bubbleX += speed;
                        this.bubbleY -= speed;
                    }

                    ++this.animStep;
                } else if (this.animStep > 10 && this.animStep <= 15) {
                    if (kind == 2) {
                        this.bottleX += speed;
                        this.bottleY += speed;
                    }

                    if (kind == 3) {
                        this.watchX += speed;
                        this.watchY += speed;
                    }

                    if (kind == 4) {
                        this.freezeX += speed;
                        this.freezeY += speed;
                    }

                    if (kind == 5) {
                        this.bubbleX += speed;
                        this.bubbleY += speed;
                    }

                    ++this.animStep;
                } else {
                    this.animStep = 0;
                }
            }

            // A caught power-up rises by the current bullet's speed each step, drifting 1 or 2
            // pixels right for six steps and back for five. It then leaves through the top of the
            // screen.
            if (this.itemCaught) {
                if (this.animStep <= 5) {
                    if (kind == 2) {
                        ++this.bottleX;
                        this.bottleY -= this.currentBullet.speed;
                    }

                    if (kind == 3) {
                        this.watchX += 2;
                        this.watchY -= this.currentBullet.speed;
                    }

                    if (kind == 4) {
                        this.freezeX += 2;
                        this.freezeY -= this.currentBullet.speed;
                    }

                    if (kind == 5) {
                        this.bubbleX += 2;
                        this.bubbleY -= this.currentBullet.speed;
                    }

                    ++this.animStep;
                    return;
                }

                // The returns after each phase keep the reset from running in the same call as a
                // move.
                if (this.animStep > 5 && this.animStep <= 10) {
                    if (kind == 2) {
                        --this.bottleX;
                        this.bottleY -= this.currentBullet.speed;
                    }

                    if (kind == 3) {
                        this.watchX -= 2;
                        this.watchY -= this.currentBullet.speed;
                    }

                    if (kind == 4) {
                        this.freezeX -= 2;
                        this.freezeY -= this.currentBullet.speed;
                    }

                    if (kind == 5) {
                        this.bubbleX -= 2;
                        this.bubbleY -= this.currentBullet.speed;
                    }

                    ++this.animStep;
                    return;
                }

                // Reached on the step after 10, this reset makes no move, matching the free path's
                // reset step.
                this.animStep = 0;
            }

        }
    }

    /**
     * Decides whether the shot point (shotX, targetY) catches the target at (x, y), using two
     * circle tests of the same radius; both must pass. kind 1 is a bug and 2 to 5 are power-ups. A
     * catch updates the target, the score or bonus, and the effect of that power-up.
     */
    private void checkHit(int x, int shotX, int y, int targetY, int radius, int kind) {
        // The tests only run for charge frames below 10; otherwise the flags keep their values
        // from the last call.
        if (this.frame < 10) {
            this.hitPlayer = false;
            this.hitItem = false;
            // First test: squared distance to the target's corner. For example, offsets 10 and 12
            // give 244, which is inside a radius of 17 (289).
            if ((x - shotX) * (x - shotX) + (y - targetY) * (y - targetY) < radius * radius) {
                this.hitPlayer = true;
            }

            // The levels that spawn large bugs use the large bug width for this test, every other
            // level the small one.
            if (kind == 1) {
                // Second test: moves x right by a quarter of the bug frame width (half of the
                // stored half width) and both offsets by 2, so the shot must also be near the
                // bug's middle.
                if (!largeBugLevel()) {
                    if ((x + this.catchWidth / 2 - shotX - 2) * (x + this.catchWidth / 2 - shotX - 2) + (y - targetY - 2) * (y - targetY - 2) < radius * radius) {
                        this.hitItem = true;
                    }
                } else if ((x + this.ballWidth / 2 - shotX - 2) * (x + this.ballWidth / 2 - shotX - 2) + (y - targetY - 2) * (y - targetY - 2) < radius * radius) {
                    this.hitItem = true;
                }
            }

            // For power-ups the second test shifts x by the full icon width, so the shot must
            // cover both the left corner and a point one icon width to the right.
            if (kind == 2 && (x + Assets.bottleIcon.getWidth() - shotX - 2) * (x + Assets.bottleIcon.getWidth() - shotX - 2) + (y - targetY - 2) * (y - targetY - 2) < radius * radius) {
                this.hitItem = true;
            }

            if (kind == 3 && (x + Assets.timerIcon.getWidth() - shotX - 2) * (x + Assets.timerIcon.getWidth() - shotX - 2) + (y - targetY - 2) * (y - targetY - 2) < radius * radius) {
                this.hitItem = true;
            }

            if (kind == 4 && (x + Assets.freezeIcon.getWidth() - shotX - 2) * (x + Assets.freezeIcon.getWidth() - shotX - 2) + (y - targetY - 2) * (y - targetY - 2) < radius * radius) {
                this.hitItem = true;
            }

            if (kind == 5 && (x + Assets.boosterIcon.getWidth() - shotX - 2) * (x + Assets.boosterIcon.getWidth() - shotX - 2) + (y - targetY - 2) * (y - targetY - 2) < radius * radius) {
                this.hitItem = true;
            }
        }

        // A catch needs both tests to pass. Each catching kind raises catchCount, moves the target
        // beside the shot point and flags it as caught.
        if (this.hitPlayer && this.hitItem) {
            System.out.println("cover");
            if (kind == 2) {
                System.out.println("bottle catch");
                // The bottle refills 15 ammo up to the cap of 49. For example, 40 becomes 49, not
                // 55.
                ++this.catchCount;
                if (this.facingLeft) {
                    this.bottleX = shotX + 5;
                }

                if (this.facingRight) {
                    this.bottleX = shotX - 5;
                }

                this.bottleY = targetY - 25;
                this.itemCaught = true;
                // The cap keeps ammo within the gauge's 49 strips.
                this.ammo += 15;
                if (this.ammo > 49) {
                    this.ammo = 49;
                }

                this.bonus += 15;
            }

            if (kind == 3) {
                System.out.println("watch catch");
                ++this.catchCount;
                if (this.facingLeft) {
                    this.watchX = shotX - 5;
                }

                if (this.facingRight) {
                    this.watchX = shotX - 5;
                }

                this.watchY = targetY - 25;
                this.itemCaught = true;
                // The watch adds 20 seconds, carrying into minutes. For example, 0:50 becomes
                // 1:10.
                this.seconds += 20;
                if (this.seconds > 59) {
                    this.seconds -= 60;
                    ++this.minutes;
                }

                // A watch catch also shows a popup at the watch's new spot.
                this.watchDropActive = true;
                this.bonus += 15;
                this.dropActive = true;
                this.dropX = this.watchX;
                this.dropY = this.watchY;
            }

            if (kind == 4) {
                System.out.println("freezeeeeeeeee");
                ++this.catchCount;
                if (this.facingLeft) {
                    this.freezeX = shotX - 5;
                }

                if (this.facingRight) {
                    this.freezeX = shotX - 5;
                }

                this.freezeY = targetY - 25;
                // A second freeze keeps the speed saved by the first.
                if (!this.frozen) {
                    this.savedSpeed = speed;
                }
                this.frozen = true;
                this.itemCaught = true;
                // Integer halving: speed 3 becomes 1, and speed 1 becomes 0, which stops the drift
                // until update restores savedSpeed after 200 frozen ticks.
                speed /= 2;
                this.bonus += 15;
            }

            if (kind == 5) {
                System.out.println("bubble booster");
                ++this.catchCount;
                if (this.facingLeft) {
                    this.bubbleX = shotX + 5;
                }

                if (this.facingRight) {
                    this.bubbleX = shotX - 5;
                }

                this.bubbleY = targetY - 25;
                // The booster switches bullets to the bubble sprite and doubles reach to 8 until
                // update counts 200 ticks.
                this.bubbleActive = true;
                // With reach 8 the radius grows by 10 pixels at every frame, e.g. frame 0 goes
                // from 10 to 20.
                this.reach = 8;
                this.itemCaught = true;
                this.bonus += 15;
            }

            if (kind == 1) {
                ++this.catchCount;
                // A caught bug switches to the rising path from its first step, and stops being
                // tested by later shots.
                this.currentItem.active = true;
                this.currentItem.step = 0;
                if (this.facingRight) {
                    this.currentItem.x = shotX - 20;
                }

                if (this.facingLeft) {
                    this.currentItem.x = shotX;
                }

                this.currentItem.y = targetY - 15;
                // several catches with one shot score double per catch
                if (this.catchCount > 1) {
                    // Multiplication binds tighter than the shift, so this is points * catchCount
                    // * 2. For example, 10 points as the second catch of a shot gives 40, and as
                    // the third gives 60.
                    this.lastScore = this.currentItem.points * this.catchCount << 1;
                    score += this.lastScore;
                } else {
                    this.lastScore = this.currentItem.points;
                    score += this.lastScore;
                }

                this.ballDropActive = true;
                this.dropActive = true;
                this.dropX = this.currentItem.x;
                this.dropY = this.currentItem.y;
            }

        }
    }

    /**
     * Levels 4, 9, 15 and 23 to 30 spawn large bugs, the rest small ones.
     */
    private static boolean largeBugLevel() {
        return level == 4 || level == 9 || level == 15 || (level > 22 && level <= 30);
    }

    /**
     * Advances time-based state once per call while play is running: the clock, the freeze and
     * booster timers, popup life, bug spawning and charge ticks. Nothing here draws; paint shows
     * the result.
     */
    protected final void update() {
        if (!this.paused && !this.gameOver && !this.levelFailed) {
            // While frozen the clock does not tick; after 200 frozen calls speed returns to the
            // value saved by the first freeze.
            if (!this.frozen) {
                ++this.secondTicks;
            } else {
                // freezeTicks counts up only while frozen, so a second freeze during the first
                // neither extends nor restarts the freeze.
                ++this.freezeTicks;
                if (this.freezeTicks >= 200) {
                    this.frozen = false;
                    speed = this.savedSpeed;
                    this.freezeTicks = 0;
                }
            }

            // The booster lasts 200 calls, after which bullets show the bug sprite again and reach
            // drops back to 4.
            if (this.bubbleActive) {
                ++this.bubbleTicks;
                if (this.bubbleTicks >= 200) {
                    this.bubbleActive = false;
                    this.bubbleTicks = 0;
                    this.reach = 4;
                }
            }

            // Ten unfrozen calls make one clock second.
            if (this.secondTicks == 10) {
                --this.countdown;
                --this.seconds;
                // Below zero, the seconds wrap to 59 while minutes remain. In the last minute they
                // stop at 0, which paint treats as time up.
                if (this.minutes != 0 && this.seconds < 0) {
                    --this.minutes;
                    this.seconds = 59;
                }

                this.secondTicks = 0;
            }

            // Counted only while a popup is showing; paint hides the popup after 10.
            if (this.dropActive) {
                ++this.dropTicks;
            }

            // When the countdown reaches spawnDelay, one bug spawns at a random height and the
            // countdown restarts from 0.
            if (this.spawnCountdown < this.spawnDelay) {
                ++this.spawnCountdown;
            } else {
                this.spawnIndex = this.random.nextInt(10);
                // Spawn height runs from 50 to height - 91, so the screen must be taller than 140
                // pixels.
                this.spawnY = this.random.nextInt(this.getHeight() - 140) + 50;
                // The index picks one of 10 frame sets, so each frame array needs at least 10
                // entries.
                if (!largeBugLevel()) {
                    this.items.addElement(new MovingSprite(this.spawnY, Assets.smallBugFrames[this.spawnIndex]));
                } else {
                    this.items.addElement(new MovingSprite(this.spawnY, Assets.largeBugFrames[this.spawnIndex]));
                }

                this.spawnCountdown = 0;
            }

            // Charge time is counted here, but the animation frame advances in paint, once per
            // paint.
            if (this.pressing) {
                ++this.chargeTicks;
            }

        }
    }

    /**
     * Starts a charge when the press lands on the wand and picks the shot direction from which
     * half was pressed. On the pause screen it forwards the press to the transition object and
     * handles the ad bar. Direction, offsetX and fire are cleared first, so a press outside the
     * wand leaves no direction and a later shot costs nothing.
     */
    protected final void pointerPressed(int x, int y) {
        this.facingLeft = false;
        this.facingRight = false;
        this.offsetX = 10;
        this.fire = false;
        if (!this.paused && !this.levelFailed && !this.gameOver) {
            // A press in the ad strip at the top while the bar is open only adjusts the ad bar
            // state.
            if (y > 0 && y < AdBar.adHeight() && AdBar.isOpen()) {
                AdBar.setHandleDown(false);
                AdBar.setOpen(true);
            }

            // The wand's hit box extends 10 pixels beyond the image on each side, 5 above its top
            // and 10 below its bottom.
            if (x > this.centerX - Assets.wandIcon.getWidth() / 2 - 10 && x < this.centerX + Assets.wandIcon.getWidth() / 2 + 10 && y > this.baseY - Assets.wandIcon.getHeight() - 5 && y < this.baseY + 10) {
                this.pressing = true;
                // The right half, from the center out, faces right and the left half faces left.
                // Pressing exactly at centerX counts as right.
                if (x >= this.centerX && x < this.centerX + Assets.wandIcon.getWidth() / 2 + 10) {
                    this.facingLeft = false;
                    this.facingRight = true;
                } else if (x < this.centerX && x > this.centerX - Assets.wandIcon.getWidth() / 2 - 10) {
                    this.facingRight = false;
                    this.facingLeft = true;
                }
            }
        }

        // While paused, presses in the strip just above the cancel icon grab the ad bar handle
        // when AdBar allows it.
        if (this.paused) {
            this.owner.owner.transition.pointerPressed(x, y);
            if (y > 0 && y < AdBar.adHeight()) {
                if (AdBar.isOpen()) {
                    AdBar.setOpen(true);
                    AdBar.setHandleDown(false);
                }
            } else if (y > this.getHeight() - (Assets.cancelIcon.getHeight() + AdBar.overlayHeight()) && y < this.getHeight() - Assets.cancelIcon.getHeight() && AdBar.canDragHandle()) {
                AdBar.setHandleDown(true);
                AdBar.setOpen(false);
            }
        }

        this.repaint();
    }

    /**
     * Releasing after a charge has started queues a shot for the next paint. During play a release
     * in the bottom-right corner toggles pause through keyPressed(-7). On the pause screen it
     * chooses a menu option. In the end dialogs it restarts, advances or leaves.
     */
    protected final void pointerReleased(int x, int y) {
        // Resetting this makes pointerDragged ignore the first drag event of the next gesture.
        this.dragTicks = 0;
        if (!this.paused && !this.gameOver && !this.levelFailed) {
            if (y < AdBar.adHeight() && y > 0 && AdBar.dragging) {
                AdBar.close();
                AdBar.setOpen(false);
            }

            // Fires if the hold lasted past two ticks or the animation has begun, so quick taps on
            // the wand do not shoot.
            if (this.chargeTicks > 2 || this.frame >= 0) {
                this.fire = true;
            }

            // Clearing pressing and chargeTicks before the next paint keeps the charge block from
            // advancing the frame that the shot will use.
            this.pressing = false;
            this.chargeTicks = 0;
            // Area of the pause icon in the bottom-right corner, sized by the yes icon plus
            // margins.
            if (x > this.getWidth() - (Assets.yesIcon.getWidth() + 10) && x < this.getWidth() && y > this.getHeight() - Assets.yesIcon.getHeight() - 5 && y < this.getHeight()) {
                this.keyPressed(-7);
            }

            this.repaint();
        } else if (this.paused && !this.gameOver && !this.levelFailed) {
            // Releases anywhere outside the ad bar's drag strip are treated as taps on the option
            // row or the cancel icon.
            this.owner.owner.transition.pointerReleased(x, y);
            if (y > 0 && y < AdBar.adHeight()) {
                if (AdBar.dragging) {
                    AdBar.close();
                    AdBar.setOpen(false);
                }
            } else if (y <= this.getHeight() - Assets.cancelIcon.getHeight() - AdBar.overlayHeight() || y >= this.getHeight() - Assets.cancelIcon.getHeight()) {
                // Option hit boxes use the sound-off spacing of 10 pixels, and indexes 0, 1 and 2
                // map to resume, sound toggle and quit in handleMenuOption.
                int left = this.getWidth() / 2 - Assets.optionIcons[0].getWidth() * 3 / 2 - 20;

                for (int i = 0; i < 3; ++i) {
                    if (x > left + Assets.optionIcons[0].getWidth() * i + (i + 1) * 10 && x < left + Assets.optionIcons[0].getWidth() * (i + 1) + (i + 1) * 10 && y > this.getHeight() / 2 - Assets.optionIcons[0].getHeight() / 2 && y < this.getHeight() / 2 - Assets.optionIcons[0].getHeight() / 2 + Assets.optionIcons[0].getHeight()) {
                        this.handleMenuOption(i);
                    }
                }

                // The cancel icon in the corner resumes play, like option 0.
                if (x < this.getWidth() && x > this.getWidth() - Assets.cancelIcon.getWidth() - 10 && y < this.getHeight() && y > this.getHeight() - Assets.cancelIcon.getHeight() - 10) {
                    this.handleMenuOption(0);
                }
            } else if (AdBar.handleGrabbed) {
                // Releasing inside the drag strip with the handle grabbed activates the ad.
                AdBar.activate();
                AdBar.setHandleDown(false);
            }

            // The handle and open state are cleared after every release on the pause screen.
            AdBar.setHandleDown(false);
            AdBar.setOpen(false);
            this.repaint();
        }

        // The finished dialog's left button opens the score form and the right button acts like
        // the pause key, which leaves to the menu while finished is set.
        if (this.finished) {
            if (x > this.getWidth() / 2 - Assets.alertIcon.getWidth() / 2 && x < this.getWidth() / 2 - Assets.alertIcon.getWidth() / 2 + Assets.nextIcon.getWidth() + 10 && y < this.getHeight() / 2 + Assets.alertIcon.getHeight() / 2 + 5 && y > this.getHeight() / 2 + Assets.alertIcon.getHeight() / 2 - Assets.homeIcon.getHeight() - 5) {
                this.scoreForm.showForm(totalScore);
            } else if (x < this.getWidth() / 2 + Assets.alertIcon.getWidth() / 2 && x > this.getWidth() / 2 + Assets.alertIcon.getWidth() / 2 - Assets.homeIcon.getWidth() - 10 && y < this.getHeight() / 2 + Assets.alertIcon.getHeight() / 2 + 5 && y > this.getHeight() / 2 + Assets.alertIcon.getHeight() / 2 - Assets.homeIcon.getHeight() - 5) {
                this.keyPressed(-7);
            }
        } else if (this.gameOver && level == 30) {
            if (x > this.getWidth() / 2 - Assets.alertIcon.getWidth() / 2 && x < this.getWidth() / 2 - Assets.alertIcon.getWidth() / 2 + Assets.nextIcon.getWidth() + 10 && y < this.getHeight() / 2 + Assets.alertIcon.getHeight() / 2 + 5 && y > this.getHeight() / 2 + Assets.alertIcon.getHeight() / 2 - Assets.homeIcon.getHeight() - 5) {
                this.scoreForm.showForm(totalScore);
            } else if (x < this.getWidth() / 2 + Assets.alertIcon.getWidth() / 2 && x > this.getWidth() / 2 + Assets.alertIcon.getWidth() / 2 - Assets.homeIcon.getWidth() - 10 && y < this.getHeight() / 2 + Assets.alertIcon.getHeight() / 2 + 5 && y > this.getHeight() / 2 + Assets.alertIcon.getHeight() / 2 - Assets.homeIcon.getHeight() - 5) {
                this.handleMenuOption(2);
            }
        } else if (this.gameOver || this.levelFailed) {
            // Right button: home through option 2, which leaves or asks about the score first.
            if (x < this.getWidth() / 2 + Assets.alertIcon.getWidth() / 2 && x > this.getWidth() / 2 + Assets.alertIcon.getWidth() / 2 - Assets.homeIcon.getWidth() - 10 && y < this.getHeight() / 2 + Assets.alertIcon.getHeight() / 2 + 5 && y > this.getHeight() / 2 + Assets.alertIcon.getHeight() / 2 - Assets.homeIcon.getHeight() - 5) {
                this.handleMenuOption(2);
            } else if (x > this.getWidth() / 2 - Assets.alertIcon.getWidth() / 2 && x < this.getWidth() / 2 - Assets.alertIcon.getWidth() / 2 + Assets.nextIcon.getWidth() + 10 && y < this.getHeight() / 2 + Assets.alertIcon.getHeight() / 2 + 5 && y > this.getHeight() / 2 + Assets.alertIcon.getHeight() / 2 - Assets.homeIcon.getHeight() - 5) {
                // Left button: after a win it advances the level and cycles the background through
                // 0, 1 and 2; after a loss it replays the same level.
                if (this.gameOver) {
                    if (this.backgroundIndex < 2) {
                        ++this.backgroundIndex;
                    } else {
                        this.backgroundIndex = 0;
                    }

                    // The level number is raised before startLevel, which reads it to mark the
                    // level unlocked and report progress.
                    ++level;
                    this.startTimer();
                    this.startLevel();
                } else if (this.levelFailed) {
                    // The timer is started before the level is reset. Its ticks are harmless in
                    // between, because this code runs synchronously.
                    this.startTimer();
                    this.startLevel();
                }
            } else if (x > this.getWidth() / 2 - Assets.retryIcon.getWidth() / 2 - 5 && x < this.getWidth() / 2 + Assets.retryIcon.getWidth() / 2 + 5 && y < this.getHeight() / 2 + Assets.alertIcon.getHeight() / 2 + 5 && y > this.getHeight() / 2 + Assets.alertIcon.getHeight() / 2 - Assets.homeIcon.getHeight() - 5 && this.gameOver) {
                // The center retry button exists only in the win dialog and replays the level
                // without advancing it.
                this.startTimer();
                this.startLevel();
            }
        }

    }

    /**
     * Moves the wand to the pointer during play, and faces it toward the side the pointer moved
     * to. Only every second drag event is acted on, since dragTicks alternates between 0 and 1.
     */
    protected final void pointerDragged(int x, int y) {
        if (!this.paused && !this.gameOver && !this.levelFailed) {
            // every other drag event is ignored
            if (this.dragTicks <= 0) {
                ++this.dragTicks;
                return;
            }

            // Keeps the wand off the left edge, clear of the meter at the right, below the ad bar
            // and at most 5 pixels beyond the bottom.
            if (x > this.playerWidth / 2 && x < this.getWidth() - Assets.meterIcon.getWidth() - 10 && y > this.playerHeight + AdBar.adHeight() && y < this.getHeight() + 5) {
                if (x > this.centerX) {
                    this.facingLeft = false;
                    this.facingRight = true;
                } else if (x < this.centerX) {
                    this.facingRight = false;
                    this.facingLeft = true;
                }

                // The wand follows the pointer directly, so the pointer becomes the wand's
                // bottom-center point.
                this.centerX = x;
                this.baseY = y;
            }

            this.dragTicks = 0;
        }
    }

    /**
     * Two key codes are handled and every call repaints. -7 leaves from the finished dialog,
     * pauses during play or resumes from pause. -6 opens the score form or runs the menu option
     * selected in the transition object.
     */
    protected final void keyPressed(int keyCode) {
        switch (keyCode) {
            // The pause icon tap in pointerReleased comes through this case, so it pauses and
            // resumes the same way as the key.
            case -7:
                if (this.finished) {
                    this.exitToMenu();
                } else if (!this.gameOver && !this.levelFailed && !this.paused) {
                    // Only the flag and the music change here; the next paint sees paused and
                    // stops the timer.
                    this.paused = true;
                    this.finished = false;
                    if (SettingsStore.soundOn) {
                        SoundPlayer.stopPlayer(this.sound.player);
                    }
                } else if (!this.gameOver && !this.levelFailed && this.paused) {
                    // Resuming restarts the timer, which the pause screen stopped.
                    this.startTimer();
                    this.paused = false;
                    this.finished = false;
                    if (SettingsStore.soundOn) {
                        SoundPlayer.startLoop(this.sound.player, -1);
                    }
                }
                break;
            // The case is last in the switch, so the missing break has no effect.
            case -6:
                if (this.finished) {
                    this.scoreForm.showForm(totalScore);
                } else if (this.paused && !this.gameOver && !this.levelFailed) {
                    this.handleMenuOption(this.owner.owner.transition.selected);
                }
        }

        this.repaint();
    }

    /**
     * Carries out a pause-menu choice: 0 resumes, 1 toggles sound and resumes, and 2 quits.
     * finished is cleared first, so only option 2 can leave it set.
     */
    private void handleMenuOption(int option) {
        this.finished = false;
        // Resuming restarts music before the timer, matching the order of the -7 key path.
        if (option == 0) {
            System.out.println("from pause....");
            if (SettingsStore.soundOn) {
                SoundPlayer.startLoop(this.sound.player, -1);
            }

            this.startTimer();
            this.paused = false;
        } else if (option == 1) {
            // The new setting is saved, then reloaded into SettingsStore.soundOn, so the check
            // below sees the new state.
            System.out.println("sound change");

            // Switching off saves false and releases the player, and switching on saves true and
            // loads the sound. An exception is printed and play still resumes.
            try {
                if (SettingsStore.soundOn) {
                    this.settings.saveSetting(false);
                    this.sound.release();
                } else {
                    this.settings.saveSetting(true);
                    this.sound.loadSound();
                }

                this.settings.loadSetting();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            this.startTimer();
            this.paused = false;
            if (SettingsStore.soundOn) {
                SoundPlayer.startLoop(this.sound.player, -1);
            }
        } else if (option == 2) {
            // Starting the timer lets the finished dialog be drawn; exitToMenu stops it again when
            // leaving.
            this.startTimer();
            // Above 500 total points the player is first offered score submission through the
            // finished dialog; otherwise the game goes straight to the menu.
            if (totalScore > 500) {
                this.finished = true;
                this.paused = false;
            } else {
                this.paused = false;
                this.exitToMenu();
            }

            // Bugs and bullets are cleared after either quit path.
            this.bullets.removeAllElements();
            this.items.removeAllElements();
        }

    }

    /**
     * Draws the alert box centered, with three text lines stacked upward from the middle, one
     * plain-font height apart and horizontally centered by anchor 17. An empty string leaves its
     * line blank.
     */
    private void drawDialog(Graphics graphics, String title, String line1, String line2) {
        graphics.drawImage(Assets.alertIcon, this.getWidth() / 2, this.getHeight() / 2, 3);
        graphics.setColor(0);
        graphics.setFont(Labels.boldFont);
        graphics.drawString(title, this.getWidth() / 2, this.getHeight() / 2 - 2 * Labels.plainFont.getHeight(), 17);
        graphics.drawString(line1, this.getWidth() / 2, this.getHeight() / 2 - Labels.plainFont.getHeight(), 17);
        graphics.drawString(line2, this.getWidth() / 2, this.getHeight() / 2, 17);
    }

    /**
     * Leaves the game: it clears the dialog flags, stops the timer and music, and asks the
     * level-select screen's owner to show the main menu.
     */
    private void exitToMenu() {
        this.finished = false;
        this.paused = false;
        System.gc();
        this.stopTimer();
        if (SettingsStore.soundOn) {
            SoundPlayer.stopPlayer(this.sound.player);
        }

        // Called last, so the timer and sound are already stopped when the menu appears.
        this.owner.owner.showMainMenu();
    }

    /**
     * A held key repeats the press action, so holding -7 toggles pause again on each repeat.
     */
    protected final void keyRepeated(int keyCode) {
        this.keyPressed(keyCode);
    }

    /**
     * Creates a timer only when none exists, so repeated calls from resume and restart paths do
     * not stack timers.
     */
    public final void startTimer() {
        if (this.tickTimer == null) {
            this.tickTimer = new Timer();
            // The first run is 100 ms after scheduling, then every 100 ms.
            this.tickTimer.schedule(new RefreshRepaintTask(this, this), 100L, 100L);
        }

    }

    /**
     * Cancels and drops the timer so the next startTimer creates a new one; calling it with no
     * timer does nothing.
     */
    private void stopTimer() {
        if (this.tickTimer != null) {
            this.tickTimer.cancel();
            this.tickTimer = null;
        }

    }

    /**
     * MIDP calls this when the canvas leaves the screen. The timer and music stop until showNotify
     * runs again.
     */
    protected final void hideNotify() {
        this.stopTimer();
        if (SettingsStore.soundOn) {
            SoundPlayer.stopPlayer(this.sound.player);
        }

        super.hideNotify();
    }

    /**
     * Restarts the timer and music when the canvas is shown again, even if the game is paused or
     * over. For those states the next paint stops the timer again.
     */
    protected final void showNotify() {
        this.startTimer();
        if (SettingsStore.soundOn) {
            SoundPlayer.startLoop(this.sound.player, -1);
        }

        super.showNotify();
    }

    /**
     * Counts calls and requests a fresh ad on multiples of 300 (300, 600 and so on), then
     * repaints.
     */
    public final void onAdTick() {
        ++this.adCounter;
        // The lower limit of 50 only matters if the counter could reach a multiple of 300 below
        // it, and none exists above zero.
        if (this.adCounter > 50 && this.adCounter % 300 == 0) {
            System.out.println("---In GameCanvas Requesting for updated Ads----");
            AdBar.refreshAd();
        }

        this.repaint();
    }
}
