/*
 * Loads the game's images from the application resources into static fields when an instance is
 * constructed; the instance itself keeps no state. Other classes read the fields directly, so
 * construction must come first: Bubble and ScorePopup read Assets images as they are built, and
 * LoadingCanvas constructs Assets before it creates the play and menu canvases. Most images are
 * stored whole, and the code that uses a sprite sheet cuts it into frames later. The option strip
 * is split here into four equal frames, and the backgrounds and animation frames load from
 * numbered file names.
 */
package app;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class Assets {


    /**
     * Images open to any class; each stays null until an Assets instance has been constructed.
     */
    public static Image menuBarAlt,
            menuBar,
            backgrounds[], homeIcon,
            nextIcon,
            cancelIcon,
            animationFrames[],
            smallBugFrames[],
            largeBugFrames[],
            mainBackground,
            retryIcon,
            backIcon,
            yesIcon;
    protected static Image transition,
            softKeyBar,
            bubbleTopLeftIcon,
            wandIcon,
            bubbleIcon, scoreIcon,
            pauseIcon,
            optionIcons[],
            meterIcon,
            stripIcon,
            timerIcon,
            bottleIcon,
            boosterIcon,
            freezeIcon,
            alertIcon,
            plusIcon,
            leftIcon,
            rightIcon,
            lockIcon,
            unlockIcon,
            bubbleBoostIcon;

    /**
     * Everything loads in a fixed order inside one try block: if any resource is missing, loading
     * stops there, so every field after that point stays null while earlier fields keep their
     * images.
     */
    protected Assets() {
        try {

            System.out.println("Testing ...");
            Assets.bubbleTopLeftIcon = Image.createImage("/bubble_lt.png");
            Assets.bubbleIcon = Image.createImage("/bubble.png");
            Assets.wandIcon = Image.createImage("/wand.png");
            Assets.timerIcon = Image.createImage("/timer.png");
            Assets.scoreIcon = Image.createImage("/score.png");
            Assets.plusIcon = Image.createImage("/plus.png");
            System.out.println("Testing ...");
            Assets.bottleIcon = Image.createImage("/bottle.png");
            Assets.alertIcon = Image.createImage("/alert.png");
            Assets.boosterIcon = Image.createImage("/booster.png");
            Assets.freezeIcon = Image.createImage("/freeze.png");
            Assets.lockIcon = Image.createImage("/lock.png");
            Assets.unlockIcon = Image.createImage("/unlock.png");

            Assets.meterIcon = Image.createImage("/meter.png");
            Assets.stripIcon = Image.createImage("/strip.png");
            Assets.bubbleBoostIcon = Image.createImage("/b_boost.png");
            Assets.leftIcon = Image.createImage("/left.png");
            Assets.rightIcon = Image.createImage("/right.png");

            menuBarAlt = Image.createImage("/menubar1.png");
            menuBar = Image.createImage("/menubar.png");
            cancelIcon = Image.createImage("/cancel.png");
            Image.createImage("/play.png");
            pauseIcon = Image.createImage("/pause.png");

            backIcon = Image.createImage("/back.png");
            yesIcon = Image.createImage("/yes.png");
            homeIcon = Image.createImage("/home.png");

            nextIcon = Image.createImage("/next.png");
            retryIcon = Image.createImage("/retry.png");
            mainBackground = Image.createImage("/main-bg.jpg");


            // The strip is cut into four frames of equal width: for a 200-pixel-wide sheet each
            // frame is 50 pixels wide and frame 2 starts at x = 100; leftover columns from an
            // uneven split are dropped.
            Assets.optionIcons = new Image[4];
            Image optionIcon = Image.createImage("/gameOptions.png");
            for (int i = 0; i < Assets.optionIcons.length; i++) {
                Assets.optionIcons[i] = Image.createImage(optionIcon, i*(optionIcon.getWidth()/optionIcons.length), 0, optionIcon.getWidth()/optionIcons.length, optionIcon.getHeight(), 0);
            }
            Assets.backgrounds = new Image[3];
            for (int i = 0; i < Assets.backgrounds.length; i++) {
                Assets.backgrounds[i] = Image.createImage("/bg/" + i + ".jpg");
            }
            Assets.softKeyBar = Image.createImage("/Lskrsk.png");
            Assets.transition = Image.createImage("/trans.png");

            System.out.println("Testing 000");
            Assets.animationFrames = new Image[10];

            System.out.println("Testing 111");
            // Files are numbered from 1, so /animation/1.png goes into index 0 and
            // /animation/10.png into index 9.
            for (int i = 1; i <= 10; i++) {
                Assets.animationFrames[i - 1] = Image.createImage("/animation/" + i + ".png");
            }
            Assets.smallBugFrames = new Image[10];
            Assets.largeBugFrames = new Image[10];
            // Unlike the animation frames, the bug frames are numbered 0 to 9 on disk.
            for (int index = 0; index < 10; ++index) {
                Assets.smallBugFrames[index] = Image.createImage("/bug_s/" + index + ".png");
            }
            for (int index = 0; index < 10; ++index) {
                Assets.largeBugFrames[index] = Image.createImage("/bug_l/" + index + ".png");
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }
}
