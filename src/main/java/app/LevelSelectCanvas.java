/*
 * Shows a paged grid of level buttons with 4 rows, 3 columns and 30 levels. Each cell is drawn
 * locked or unlocked according to Levels.unlocked. paint recomputes the grid origin and stores
 * each cell's level number in cellLevels, and pointerReleased hit-tests against those stored
 * values, so a tap uses the page that was last painted. Side arrows change the page and the
 * bottom-right icon returns to the main menu. Tapping an unlocked level starts it on the shared
 * board and shows that board.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class LevelSelectCanvas extends Canvas {
    MainMenuCanvas owner;
    private int rows;
    private int cols;
    private int gap;
    private int levelCount;
    private int pageCount;
    private int currentPage = 1;
    private int originX;
    private int originY;
    private int cellWidth;
    private int cellHeight;
    private int[][] cellLevels;
    /**
     * Created once here and reused for every level started from this screen.
     */
    private GameCanvas board;

    public LevelSelectCanvas(MainMenuCanvas owner) {
        this.owner = owner;
        board= new GameCanvas(this);
        setFullScreenMode(true);
        this.rows = 4;
        this.cols = 3;
        gap = 10;
        levelCount = 30;

        // round the page count up when the last page is only partly filled
        pageCount = levelCount / (cols * rows);
        float pages = (float) levelCount / (cols * rows);
        System.out.println("SSSSSSS " + pages);
        // With 30 levels and 12 cells, pages is 2.5 and exceeds 2, so pageCount becomes (int) 3.5
        // = 3. For 24 levels, 2.0 is not greater, so the count stays 2.
        if (pages > pageCount) {
            pageCount = (int) (pages + 1);
        } else {
            pageCount = levelCount / (cols * rows);
        }

        
        // Both icons are placed and their numbers centered using the unlock icon's size.
        cellWidth = Assets.unlockIcon.getWidth();
        cellHeight = Assets.unlockIcon.getHeight();
        // Indexed [row][column], matching the nested loops in paint and pointerReleased.
        cellLevels = new int[rows][cols];

    }

    private void drawPageDots(Graphics g, int totalPage, int currentPage) {
        // Each dot takes 8 pixels plus a 10 pixel gap, and the row is centered: 3 pages on width
        // 240 start at 120 - 27 = 93, giving dots at 93, 111 and 129. The row sits 15 pixels above
        // originY, which paint sets before calling this method.
        int dotStart = getWidth() / 2 - ((totalPage * (8 + 10)) / 2);
        int dotY = originY - 15;

        for (int i = 1; i <= totalPage; ++i) {
            if (i != currentPage) {
                g.setColor(0);
            } else {
                g.setColor(255, 255, 255);
            }

            g.fillRoundRect(dotStart, dotY, 8, 8, 8, 8);
            dotStart += (8 + 10);
        }
    }

    protected final void paint(Graphics g) {
        g.setColor(16777215);
        g.setClip(0, 0, getWidth(), getHeight());
        g.fillRect(0, 0, getWidth(), getHeight());
        if (Assets.mainBackground != null) {
            g.drawImage(Assets.mainBackground, this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        }

        // Arrows appear only with more than one page: the left arrow from page 2 on, the right
        // arrow before the last page.
        if (pageCount > 1) {
            if (currentPage > 1) {
                g.drawImage(Assets.leftIcon, 0, this.getHeight() / 2 - Assets.leftIcon.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
            }
            if (currentPage < pageCount) {
                g.drawImage(Assets.rightIcon, this.getWidth() - Assets.rightIcon.getWidth(), this.getHeight() / 2 - Assets.leftIcon.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
            }
        }
        // Zero-based index of the page's first level: page 2 starts at 12.
        int currentIndex = (cols * rows) * (currentPage - 1);
        // Centers the grid: width 240, cell width 50 and gap 10 give (240 - 180) / 2 + 5 = 35.
        originX = ((getWidth() - (cellWidth + gap) * cols) / 2) + (gap / 2);
        originY = ((getHeight() - (cellHeight + gap) * rows) / 2) + (gap / 2);

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                g.setColor(133, 11, 11);
                g.setFont(Labels.emphasisFont);
                // Stores the 1-based number. On page 3 the cells hold 25 to 30, and the index then
                // stops growing, so every later cell holds 31.
                cellLevels[i][j] = currentIndex + 1;
                if (currentIndex < levelCount) {
                    if (Levels.unlocked[currentIndex]) {
                        g.drawImage(Assets.unlockIcon, originX + (cellWidth + gap) * j, originY + (cellHeight + gap) * i, Graphics.LEFT | Graphics.TOP);
                        g.drawString(String.valueOf(currentIndex + 1), originX + (cellWidth + gap) * j + Assets.unlockIcon.getWidth() / 2 - Labels.emphasisFont.stringWidth(String.valueOf(currentIndex + 1)) / 2, originY + (cellHeight + gap) * i + Assets.unlockIcon.getHeight() / 2 - Labels.emphasisFont.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
                    } else {
                        g.drawImage(Assets.lockIcon, originX + (cellWidth + gap) * j, originY + (cellHeight + gap) * i, Graphics.LEFT | Graphics.TOP);
                        g.drawString(String.valueOf(currentIndex + 1), originX + (cellWidth + gap) * j + Assets.unlockIcon.getWidth() / 2 - Labels.emphasisFont.stringWidth(String.valueOf(currentIndex + 1)) / 2, originY + (cellHeight + gap) * i + Assets.unlockIcon.getHeight() / 2 - Labels.emphasisFont.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
                    }
                    ++currentIndex;
                }
            }
        }

        drawPageDots(g, pageCount, currentPage);
        if (Assets.backIcon != null) {
            g.drawImage(Assets.backIcon, this.getWidth(), this.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);

        }
    }

    protected final void pointerPressed(int x, int y) {
    }

    protected final void pointerReleased(int x, int y) {
        if (pageCount > 1) {
            // The hit box is the left icon's width from the left edge, within the icon's height
            // around the vertical middle.
            if ((x > 0) && (x < Assets.leftIcon.getWidth())
                    && (y > ((getHeight() / 2) - Assets.leftIcon.getHeight() / 2))
                    && (y < ((getHeight() / 2) + Assets.leftIcon.getHeight() / 2))) {
                if (currentPage > 1) {
                    --currentPage;
                }
            } else if ((x < getWidth()) && (x > getWidth() - Assets.leftIcon.getWidth())
                    && (y > ((getHeight() / 2) - Assets.leftIcon.getHeight() / 2))
                    && (y < ((getHeight() / 2) + Assets.leftIcon.getHeight() / 2))) {
                if (currentPage < pageCount) {
                    ++currentPage;
                }

            }
        }

        // The back icon is checked after the arrows. Leaving resets the page to 1.
        if ((x > getWidth() - Assets.backIcon.getWidth()) && (x < getWidth())
                && (y < getHeight()) && (y > getHeight() - Assets.backIcon.getHeight())) {
            currentPage=1;
            owner.showMainMenu();
        } else {
            for (int j = 0; j < rows; j++) {
                for (int k = 0; k < cols; k++) {
                    // Bounds are strict, so taps in the gaps between cells match no cell.
                    if (x > originX + ((cellWidth + gap) * k) && x < originX + (cellWidth + gap) * k + cellWidth && y > originY + ((cellHeight + gap) * j) && y < originY + (cellHeight + gap) * j + cellHeight) {
                        // Numbers above levelCount, such as the 31 in trailing cells, are ignored.
                        // Valid numbers are 1-based, so the unlock index is one less.
                        if (cellLevels[j][k] <= levelCount) 
                            if (Levels.unlocked[cellLevels[j][k] - 1]) {
                            // The static level is set and the total score cleared before the board
                            // starts the level and its timer. The page resets to 1 so this screen
                            // reopens on the first page.
                            GameCanvas.level = cellLevels[j][k];
                            GameCanvas.totalScore = 0;
                            board.startLevel();
                            owner.scoreScreen.prepare();
                            board.startTimer();
                        
                            currentPage=1;
                             owner.splash.midlet.show(board);
                            System.out.println("inside loadlevel");
                        }
                        System.out.println("TotalScreen " + pageCount);
                        System.out.println("currentScreen " + currentPage);
                        System.out.println("CurentIndex " + cellLevels[j][k]);
                        System.out.println("---------------------");
                    }
                }
            }
        }
        // Repaints after every release so that page changes and arrow visibility update.
        repaint();
    }
}
