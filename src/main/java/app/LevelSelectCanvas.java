package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Paged grid of level buttons; pages are numbered from 1.
 */
public final class LevelSelectCanvas extends Canvas {
    MainMenuCanvas owner;
    private int cols;
    private int rows;
    private int gap;
    private int levelCount;
    private int pageCount;
    private int currentPage = 1;
    private int originX;
    private int originY;
    private int cellWidth;
    private int cellHeight;
    private int[][] cellLevels;
    private GameCanvas board;

    public LevelSelectCanvas(MainMenuCanvas owner) {
        this.owner = owner;
        board= new GameCanvas(this);
        setFullScreenMode(true);
        this.cols = 4;
        this.rows = 3;
        gap = 10;
        levelCount = 30;

        // round the page count up when the last page is only partly filled
        pageCount = levelCount / (cols * rows);
        // With 30 levels and 12 per page: 30/12 is 2 by integer division, 2.5 as float, so
        // pageCount becomes 3.
        float level = (float) levelCount / (cols * rows);
        System.out.println("SSSSSSS " + level);
        if (level > pageCount) {
            pageCount = (int) (level + 1);
        } else {
            pageCount = levelCount / (cols * rows);
        }

        
        cellWidth = Assets.unlockIcon.getWidth();
        cellHeight = Assets.unlockIcon.getHeight();
        // Indexed [column-loop index][row-loop index], matching the nested loops in paint and
        // pointerReleased.
        cellLevels = new int[cols][rows];

    }

    /**
     * Dots are 8 pixels wide with 10 pixels between them, centered horizontally 15 pixels above
     * the grid; the current page is white.
     */
    private void drawPageDots(Graphics g, int totalPage, int currentPage) {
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
            g.drawImage(Assets.mainBackground, this.getWidth() / 2, this.getHeight() / 2, 1 | 2);
        }

        if (pageCount > 1) {
            if (currentPage > 1) {
                g.drawImage(Assets.leftIcon, 0, this.getHeight() / 2 - Assets.leftIcon.getHeight() / 2, 4 | 16);
            }
            if (currentPage < pageCount) {
                g.drawImage(Assets.rightIcon, this.getWidth() - Assets.rightIcon.getWidth(), this.getHeight() / 2 - Assets.leftIcon.getHeight() / 2, 4 | 16);
            }
        }
        // First level index on this page: page 2 starts at 12.
        int currentIndex = (cols * rows) * (currentPage - 1);
        // The horizontal span uses rows and the vertical span uses cols, matching the j and i
        // loops that place cells along x and y.
        originX = ((getWidth() - (cellWidth + gap) * rows) / 2) + (gap / 2);
        originY = ((getHeight() - (cellHeight + gap) * cols) / 2) + (gap / 2);

        for (int i = 0; i < cols; i++) {
            for (int j = 0; j < rows; j++) {
                g.setColor(133, 11, 11);
                g.setFont(Labels.emphasisFont);
                // Cells past the last level still receive a number above levelCount; the tap
                // handler checks that bound before using it.
                cellLevels[i][j] = currentIndex + 1;
                if (currentIndex < levelCount) {
                    if (Levels.unlocked[currentIndex]) {
                        g.drawImage(Assets.unlockIcon, originX + (cellWidth + gap) * j, originY + (cellHeight + gap) * i, 4 | 16);
                        g.drawString(new StringBuffer().append(currentIndex + 1).toString(), originX + (cellWidth + gap) * j + Assets.unlockIcon.getWidth() / 2 - Labels.emphasisFont.stringWidth((new StringBuffer().append(currentIndex + 1).toString())) / 2, originY + (cellHeight + gap) * i + Assets.unlockIcon.getHeight() / 2 - Labels.emphasisFont.getHeight() / 2, 4 | 16);
                    } else {
                        g.drawImage(Assets.lockIcon, originX + (cellWidth + gap) * j, originY + (cellHeight + gap) * i, 4 | 16);
                        g.drawString(new StringBuffer().append(currentIndex + 1).toString(), originX + (cellWidth + gap) * j + Assets.unlockIcon.getWidth() / 2 - Labels.emphasisFont.stringWidth(new StringBuffer().append(currentIndex + 1).toString()) / 2, originY + (cellHeight + gap) * i + Assets.unlockIcon.getHeight() / 2 - Labels.emphasisFont.getHeight() / 2, 4 | 16);
                    }
                    ++currentIndex;
                }
            }
        }

        drawPageDots(g, pageCount, currentPage);
        Image backImage = Assets.backIcon;
        if (backImage != null) {
            g.drawImage(backImage, this.getWidth(), this.getHeight(), 32 | 8);

        }
    }

    protected final void pointerPressed(int i, int i1) {
    }

    protected final void pointerReleased(int i, int i1) {
        // Arrow hit areas are only active when there is more than one page; both use the left
        // icon's size.
        if (pageCount > 1) {
            if ((i > 0) && (i < Assets.leftIcon.getWidth())
                    && (i1 > ((getHeight() / 2) - Assets.leftIcon.getHeight() / 2))
                    && (i1 < ((getHeight() / 2) + Assets.leftIcon.getHeight() / 2))) {
                if (currentPage > 1) {
                    --currentPage;
                }
            } else if ((i < getWidth()) && (i > getWidth() - Assets.leftIcon.getWidth())
                    && (i1 > ((getHeight() / 2) - Assets.leftIcon.getHeight() / 2))
                    && (i1 < ((getHeight() / 2) + Assets.leftIcon.getHeight() / 2))) {
                if (currentPage < pageCount) {
                    ++currentPage;
                }

            }
        }

        // Leaving through the back icon resets the page to 1 so the next visit starts on the first
        // page.
        if ((i > getWidth() - Assets.backIcon.getWidth()) && (i < getWidth())
                && (i1 < getHeight()) && (i1 > getHeight() - Assets.backIcon.getHeight())) {
            currentPage=1;
            owner.showMainMenu();
        } else {
            for (int j = 0; j < cols; j++) {
                for (int k = 0; k < rows; k++) {
                    if (i > originX + ((cellWidth + gap) * k) && i < originX + (cellWidth + gap) * k + cellWidth && i1 > originY + ((cellHeight + gap) * j) && i1 < originY + (cellHeight + gap) * j + cellHeight) {
                        // Checks the bound before indexing so empty cells on the last page do
                        // nothing, and locked levels are ignored.
                        if (cellLevels[j][k] <= levelCount) 
                            if (Levels.unlocked[cellLevels[j][k] - 1]) {
                            int tempLevel = cellLevels[j][k];
                            // The static level and score are set before startLevel so the new
                            // level reads them.
                            GameCanvas.level = tempLevel;
                            GameCanvas.totalScore = 0;
                            board.startLevel();
                            owner.scoreScreen.prepare();
                            // The timer starts only after the level and play screen are prepared.
                            board.startTimer();
                        
                            currentPage=1;
                             owner.splash.midlet.show(board);
                            System.out.println("inside loadlevel");
                        }
                        System.out.println(new StringBuffer("TotalScreen ").append(pageCount).toString());
                        System.out.println(new StringBuffer("currentScreen ").append(currentPage).toString());
                        System.out.println(new StringBuffer("CurentIndex ").append(cellLevels[j][k]).toString());
                        System.out.println("---------------------");
                    }
                }
            }
        }
        repaint();
    }
}
