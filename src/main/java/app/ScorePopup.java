/*
 * Draws a small rising score marker for a GameCanvas, built from the score sprite sheet and the
 * plus icon.
 */
package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class ScorePopup {

    GameCanvas owner;
    Sprite sprite;
    int offsetY = 0;

    ScorePopup(GameCanvas owner) {
        this.owner = owner;
        sprite = new Sprite(Assets.scoreIcon, Assets.scoreIcon.getWidth() / 10, Assets.scoreIcon.getHeight());
    }

    /**
     * Paints frame 2, then frame 0 one frame width to the right, then the plus icon after them,
     * all raised by offsetY. offsetY grows by 4 on each call, so repeated draws make the marker
     * climb.
     */
    protected final void drawScore(Graphics graphics, int xPos, int yPos) {
        this.sprite.setRefPixelPosition(xPos, yPos - offsetY);
        this.sprite.setFrame(2);
        this.sprite.paint(graphics);
        this.sprite.setRefPixelPosition(xPos + this.sprite.getWidth(), yPos - offsetY);
        this.sprite.setFrame(0);
        this.sprite.paint(graphics);
        graphics.drawImage(Assets.plusIcon, xPos + 2 * this.sprite.getWidth(), yPos - offsetY, Graphics.TOP | Graphics.LEFT);
        offsetY+=4;
    }
}
