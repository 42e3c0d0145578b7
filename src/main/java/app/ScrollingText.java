/*
 * Wraps a block of text to a given width and draws it in a clipped window with a scroll thumb,
 * scrolling on key presses. The constructor wraps the text once and sizes the thumb. scrollBy
 * moves the offset and recomputes the thumb position, and paintText draws the lines shifted up by
 * the offset. The offset and thumb position are static, so all instances share them, and callers
 * reset them before showing new text.
 */
package app;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class ScrollingText {

    private int scrollThumbWidth = 4,
            thumbHeight = 0;
    public static int thumbY = 0;
    private int padding = 1;
    private Font font;
    private int textInset = 1;
    private int lineSpacing = 2;
    private int width = 0,
            height = 0,
            textWidth = 0,
            viewHeight = 0;
    public static int scrollOffset = 0;
    private int contentHeight = 0;
    private int touchStart = 0;
    private String[] lines = null;

    public ScrollingText(String text, int width, int height) {
        this.width = width;
        this.height = height;
        this.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.padding = 0;
        this.touchStart = 0;
        this.textWidth = width - 5;
        // The view is the height minus two font heights. Empty text produces no lines, so
        // contentHeight is 0, the thumb division throws, and the catch leaves thumbHeight at 0.
        this.viewHeight = height - (this.font.getHeight() << 1);
        try {
            this.lines = wrapText(text, this.font, this.textWidth);
            this.contentHeight = (this.lineSpacing + this.font.getHeight()) * this.lines.length;
            // The thumb height is the visible share of the view: with viewHeight 200 and
            // contentHeight 400 it is 200 * 200 / 400 = 100. It is capped at viewHeight when the
            // text fits.
            this.thumbHeight = Math.min(this.viewHeight, (this.viewHeight * this.viewHeight) / this.contentHeight);

            this.thumbY = 0;
            this.scrollOffset = 0;

        } catch (Exception e) {
            System.out.println("Exception in SetText = " + e);
        }
    }

    /**
     * Clamps the offset between 0 and contentHeight - viewHeight, and never below 0 for short
     * text. With content 400, view 200 and offset 190, a step of 25 stops at 200 and puts the
     * thumb at 200 * 200 / 400 = 100.
     */
    private void scrollBy(int direction) {
        this.scrollOffset += direction;
        if (this.scrollOffset < 0) {
            this.scrollOffset = 0;
        } else if (this.scrollOffset > this.contentHeight - this.viewHeight) {
            this.scrollOffset = Math.max(0, this.contentHeight - this.viewHeight);
        }
        if (this.contentHeight > 0) {
            this.thumbY = this.viewHeight * this.scrollOffset / this.contentHeight;
        }
    }

    /**
     * Splits the text on single spaces and fills lines greedily: a word is appended while the line
     * stays within maxWidth; otherwise the line is flushed and the word starts the next one. A
     * word wider than maxWidth gets a line to itself and is not broken.
     */
    private static String[] wrapText(String text, Font font, int maxWidth) {
        Vector lines = new Vector();
        StringBuffer newLine = new StringBuffer();
        int lineWidth = 0;
        int start = 0;
        int end = text.indexOf(' ');
        if (end == -1) {
            end = text.length();
        }
        int spaceWidth = font.stringWidth(" ");
        while (end != -1) {
            String word = text.substring(start, end);
            int wordWidth = font.stringWidth(word);
            // A lone '>' word flushes the current line, even an empty one, and is not itself
            // added. end moves three further so that the next word search skips past the spaces
            // after the marker.
            if (word.equals(">")) {
                word = text.substring(start + 1, end);
                end += 3;
                lines.addElement(newLine.toString());
                newLine.delete(0, newLine.length());
                newLine.setLength(0);
                lineWidth = 0;
            }
            lineWidth += wordWidth;
            if (newLine.length() > 0) {
                    lineWidth += spaceWidth;
            }
            if ((newLine.length() > 0) && (lineWidth > maxWidth)) {
                lines.addElement(newLine.toString());
                newLine.setLength(0);
                newLine.append(word);
                lineWidth = wordWidth;
            } else {
                if (newLine.length() > 0) {
                    newLine.append(' ');
                }
                newLine.append(word);
            }
            if (end == text.length()) {
                break;
            }
            start = end + 1;
            end = text.indexOf(' ', start);
            if (end == -1) {
                end = text.length();
            }
        }
        if (newLine.length() > 0) {
            lines.addElement(newLine.toString());
        }
        String[] wrappedLines = new String[lines.size()];
        lines.copyInto(wrappedLines);
        return wrappedLines;
    }

    public final void paintText(Graphics g) {
        g.setColor(0xCC9900);
        g.fillRect(0, 0, this.width, this.height);
        g.setColor(0x000000);
        g.fillRect(this.padding, this.padding, this.width - 2 * this.padding, this.height - 2 * this.padding);
        g.setColor(0xffffff);
        g.setFont(this.font);
        g.translate(this.padding + this.textInset, this.padding + this.textInset);
        // Clipping to the text area hides lines scrolled above or below the window; the clip is
        // widened again before the thumb is drawn in the column to the right.
        g.setClip(0, 0, this.textWidth + 5, this.viewHeight);
        if (this.lines != null) {
            for (int i = 0; i < this.lines.length; ++i) {
                g.drawString(this.lines[i],
                        0, (this.font.getHeight() + this.lineSpacing) * i - this.scrollOffset, Graphics.TOP | Graphics.LEFT);
            }
        }
        g.setClip(0, 0, this.width, this.height);
        g.setColor(0x3090C7);
        g.fillRect(textWidth + 5, this.thumbY, scrollThumbWidth, this.thumbHeight);
        g.translate(-(this.padding + this.textInset), -(this.padding + this.textInset));
    }

    // raw key codes: -1 is up, -2 is down
    protected final void handleKeyScroll(int keyCode) {
        switch (keyCode) {
            case -1:
                this.scrollBy(-25);
                break;
            case -2:
                this.scrollBy(25);
                break;
        }
    }
}
