/*
 * Shows help text in a scrolling view sized to the screen minus the soft-key bar image height, and
 * paints that bar with a right-side "Back" label. Taps released in the bottom strip become key
 * codes -6 (left half) or -7 (right half), and drags pass -1 or -2 to the text view. Every key
 * goes to the text view first, and -7 then shows the owner menu. setHelpText must run before the
 * first paint or key, because helpView is null until then.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen help viewer whose bottom strip, as high as its image, is kept free for the
 * soft-key bar.
 */
public final class HelpCanvas extends Canvas {
    private MainMenuCanvas owner;
    private ScrollingText helpView;
    private int pressY = 0;

    public HelpCanvas(MainMenuCanvas owner) {
        this.owner = owner;
        setFullScreenMode(true);
    }

    public final void setHelpText(String text) {
        // Text of length 0 or 1 counts as absent and is replaced by the fixed message.
        if ((text.length() > 1)) {
            helpView = new ScrollingText(text, getWidth(), getHeight()
                    - Assets.softKeyBar.getHeight());
        } else {
            helpView = new ScrollingText("No Help file found", getWidth(),
                    getHeight() - Assets.softKeyBar.getHeight());
        }
    }

    public final void paint(Graphics g) {
        g.setFont(Labels.plainFont);
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        helpView.paintText(g);
        g.setColor(255, 255, 255);
        g.setFont(Labels.boldFont);
        g.setClip(0, 0, getWidth(), getHeight());
        String left = "";
        String right = "Back";
        // A label is drawn only if it has more than one character, so with left empty only "Back"
        // appears.
        if ((left.length() > 1) || (right.length() > 1)) {
            g.setColor(14063422);
            // The bar image is drawn once ending and once starting at mid-width, on the bottom edge.
            g.drawImage(Assets.softKeyBar, this.getWidth() / 2, getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
            g.drawImage(Assets.softKeyBar, this.getWidth() / 2, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
            g.setColor(16777215);
            g.setFont(Labels.boldFont);
            if ((left.length() > 1)) {
                g.drawString(left, Assets.softKeyBar.getWidth() / 2
                        - Labels.boldFont.stringWidth(left) / 2, this.getHeight()
                        - (Assets.softKeyBar.getHeight() / 2 + Labels.boldFont.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
            }
            if ((right.length() > 1)) {
                // Centers the label in the bar copy right of mid-width: with width 240, bar width
                // 120 and label width 30, x is 120 + 60 - 15 = 165.
                g.drawString(right, getWidth() / 2
                        + ((Assets.softKeyBar.getWidth() / 2 - Labels.boldFont.stringWidth(right) / 2)), this.getHeight()
                        - (Assets.softKeyBar.getHeight() / 2 + Labels.boldFont.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
            }
            g.setFont(Labels.plainFont);
        }
    }

    protected final void pointerPressed(int x, int y) {
        pressY = y;
        repaint();
    }

    protected final void pointerReleased(int x, int y) {
        // Bounds are strict, so a tap exactly at x 0, at mid-width or on the strip's top edge does
        // nothing.
        if ((x > 0) && (x < (getWidth() / 2))
                && (y > (getHeight() - Assets.softKeyBar.getHeight()))
                && (y < getHeight())) {
            keyPressed(-6);
        } else if ((x > getWidth() / 2) && (x < getWidth())
                && (y > (getHeight() - Assets.softKeyBar.getHeight()))
                && (y < getHeight())) {
            keyPressed(-7);
        }

        repaint();
    }

    protected final void pointerDragged(int x, int y) {
        // pressY stays fixed during a drag, so every drag event scrolls one step, chosen by which
        // side of the press point the finger is on.
        if (y > pressY) {
            helpView.handleKeyScroll(-2);
        } else if (y < pressY) {
            helpView.handleKeyScroll(-1);
        }

        repaint();
    }

    public final void keyPressed(int key) {
        helpView.handleKeyScroll(key);

        if (key == -7) {
            owner.splash.midlet.show(owner);
        }
        repaint();
    }
}
