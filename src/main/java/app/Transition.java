package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A column of labelled bars centred in an area; every menu of the game runs through it. selected
 * is the index of the bar chosen by the last press, or -1.
 */
public final class Transition {

    private static final int GAP = 6;
    private String[] labels = new String[0];
    private Image selectedBar;
    private Image bar;
    private int left;
    private int top;
    public int selected = -1;

    /**
     * Resets selected so that a choice on an earlier menu does not carry into this one.
     */
    public final void start(String[] labels, Image selectedBar, Image bar, int x, int width, int y, int height) {
        this.labels = labels;
        this.selectedBar = selectedBar;
        this.bar = bar;
        left = x + (width - bar.getWidth()) / 2;
        // The column is n bars plus n-1 gaps. For example, 3 bars 30 high in 320 from y 0 give top
        // = (320 - 108 + 6) / 2 = 109.
        top = y + (height - labels.length * (bar.getHeight() + GAP) + GAP) / 2;
        selected = -1;
    }

    public final void paint(Graphics g) {
        g.setFont(Labels.boldFont);
        g.setColor(0xFFFFFF);
        for (int i = 0; i < labels.length; i++) {
            int barY = top + i * (bar.getHeight() + GAP);
            g.drawImage(i == selected ? selectedBar : bar, left, barY, Graphics.TOP | Graphics.LEFT);
            g.drawString(labels[i], left + bar.getWidth() / 2,
                    barY + (bar.getHeight() - Labels.boldFont.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
        }
    }

    public final void pointerPressed(int x, int y) {
        selected = barAt(x, y);
    }

    /**
     * A release off the pressed bar leaves no choice.
     */
    public final void pointerReleased(int x, int y) {
        if (barAt(x, y) != selected) {
            selected = -1;
        }
    }

    private int barAt(int x, int y) {
        // A tap left of, right of or above the column hits nothing.
        if (x < left || x >= left + bar.getWidth() || y < top) {
            return -1;
        }
        // Each row is a bar plus GAP. A tap 32 into the 36-pixel row of a 30-high bar lands in the
        // gap and hits nothing.
        int index = (y - top) / (bar.getHeight() + GAP);
        if (index >= labels.length || y - top - index * (bar.getHeight() + GAP) >= bar.getHeight()) {
            return -1;
        }
        return index;
    }
}
