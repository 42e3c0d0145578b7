/*
 * Shows a splash logo with a progress bar while the game starts, then hands over to the menu or
 * the play screen. Construction loads all images, builds the play and menu canvases, starts a
 * repaint timer that fires once a second and runs InitTask on its own thread. Each paint advances
 * a frame counter. Once the counter reaches the step count, the timer is cancelled and the next
 * screen is shown, chosen by firstStart.
 */
package app;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.PlayCanvas;

public final class LoadingCanvas extends Canvas {

    public StartMidlet midlet;
    public MainMenuCanvas mainMenu;
    private Image logoImage;
    public PlayCanvas playCanvas;
    private Timer timer;
    private int frameCount = 0;
    /**
     * When this is true, startup skips the main menu and goes straight to the play canvas, with
     * the language labels loaded into the menu's transition.
     */
    public static boolean firstStart = false;
    private int progressSteps = 4;

    public LoadingCanvas(StartMidlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        new Assets();
        try {
            logoImage = Image.createImage("/logo.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        playCanvas = new PlayCanvas(this);
        mainMenu = new MainMenuCanvas(this);

        if (timer == null) {
            timer = new Timer();
            timer.schedule(new RepaintTask2(this), 100L, 1000L);
        }
        try {
            new Thread(new InitTask(this)).start();
        } catch (Exception e) {
            System.out.println("tInitLangData: Exception Found = " + e);
        }
    }

    public final void paint(Graphics graphics) {
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        if (frameCount >= 0 && frameCount < progressSteps) {
            graphics.drawImage(logoImage, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
        } else {
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
            }
            if (!firstStart) {
                mainMenu.showMainMenu();
            } else {
                mainMenu.transition.start(Labels.languageNames, Assets.menuBarAlt, Assets.menuBar, 0, getWidth(), 0, getHeight());
                midlet.display.setCurrent(playCanvas);
            }
        }
        int barWidth = getWidth() - 20;
        int barHeight = 15;
        int barX = 20;
        int barY = getHeight() - 20;
        int totalSegments = progressSteps;
        // For a 240-pixel-wide screen, the outline runs 200 pixels from x = 20 and each segment is
        // 200 / 4 + 1 = 51. The fill therefore grows by 50 pixels per paint and reaches 200 on the
        // paint where frameCount is 4.
        int segmentWidth = (barWidth - barX) / totalSegments + 1;
        // Draw progress bar background
        graphics.setColor(0x3090C7);
        graphics.drawRect(barX, barY, barWidth - barX, barHeight);

        // Draw filled progress
        graphics.setColor(0xCC9900);
        int fillWidth = (segmentWidth - 1) * frameCount;
        graphics.fillRect(barX + 1, barY + 1, fillWidth, barHeight - 1);

        frameCount++;
    }

    public final void keyPressed(int keyCode) {
    }

    public final void refresh() {
        repaint();
    }
}
