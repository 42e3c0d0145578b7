/*
 * Holds position, movement and point values for a sprite whose image holds two frames side by
 * side, each half the width and full height. The sprite starts just past the left edge, at x =
 * -width.
 */
package app;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class MovingSprite {
    int x;
    int y;
    Sprite sprite;
    boolean active=false;
    int frame=0;
    int step;
    int points;

    MovingSprite(int y, Image spriteImage) {
        sprite = new Sprite(spriteImage, spriteImage.getWidth() / 2,
                spriteImage.getHeight());
        this.y = y;
        // Points are 10 for images exactly 30 high and 20 for taller ones; shorter images keep 0.
        if (spriteImage.getHeight() == 30) {
            points = 10;
        } else if (spriteImage.getHeight() > 30) {
            points = 20;
        }
        x = -spriteImage.getWidth();
    }
}
