/*
 * Holds one bubble's position, radius, speed and animation counters for its owning GameCanvas,
 * plus two sprites whose field initializers read Assets, so the images must be loaded before
 * construction.
 */
package app;

import javax.microedition.lcdui.game.Sprite;

public final class Bubble {

    GameCanvas owner;
    /**
     * Each sheet holds ten frames side by side.
     */
    Sprite bubbleSprite = new Sprite(Assets.bubbleIcon, Assets.bubbleIcon.getWidth() / 10, Assets.bubbleIcon.getHeight());
    Sprite bugSprite = new Sprite(Assets.bubbleBoostIcon, Assets.bubbleBoostIcon.getWidth() / 10, Assets.bubbleBoostIcon.getHeight());
    int xPos,
            yPos,
            radius,
            speed = 4,
            frame = 0,
            step = 0;

    Bubble(int xPos, int yPos, int radius, GameCanvas owner) {
        this.xPos = xPos;
        this.yPos = yPos;
        this.radius = radius;
        this.owner = owner;
    }
}
