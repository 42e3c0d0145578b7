/*
 * Runs the main menu. A Transition draws the current label set, and a pointer release turns the
 * selected index into an action: the level select, scores, the help or about text, an external
 * page, the options submenu or exit. inSubMenu decides whether an index is read against the main
 * labels or the options labels, and every switch between the two restarts the transition with the
 * new labels. Ad strips are painted at top and bottom; a press arms a strip and the matching
 * release fires it. A repaint timer runs only while the canvas is shown and drives periodic ad
 * refreshes.
 */
package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.AdBar;

public final class MainMenuCanvas extends Canvas {

    public LoadingCanvas splash;
    public Transition transition;
    private HelpCanvas textScreen;
    public ScoreStore scoreStore;
    public ScoreCanvas scoreScreen;
    private LevelSelectCanvas levelSelect;
    public Levels levels;
    private boolean inSubMenu;
    public static boolean enabled = false;

    private Timer refreshTimer;
    private int tickCount = 0;

    /**
     * Each sub-screen is built once here with this canvas as its owner, and is reused on every
     * visit.
     */
    public MainMenuCanvas(LoadingCanvas splash) {
        this.splash = splash;
        setFullScreenMode(true);
        transition = new Transition();
        textScreen = new HelpCanvas(this);
        levels = new Levels(this);
        levelSelect = new LevelSelectCanvas(this);
        scoreStore = new ScoreStore(this);
        scoreScreen = new ScoreCanvas(this);
    }

    public final void showMainMenu() {
        transition.start(Labels.mainMenuLabels, Assets.menuBarAlt, Assets.menuBar, 0, getWidth(), 0, getHeight());
        inSubMenu = false;
        System.out.println("in main menu...");
        AdBar.setTopActive(false);
        AdBar.setBottomActive(false);
        splash.midlet.show(this);
    }

    /**
     * The ads are painted last, after the clip is reset to the whole screen, so they sit above the
     * menu and the back icon.
     */
    protected final void paint(Graphics graphics) {
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        graphics.drawImage(Assets.mainBackground, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
        transition.paint(graphics);
        if (inSubMenu)
            graphics.drawImage(Assets.backIcon, getWidth(), getHeight() - AdBar.getBottomHeight(), Graphics.BOTTOM | Graphics.RIGHT);
        graphics.setClip(0, 0, getWidth(), getHeight());
        AdBar.setBounds(getWidth(), getHeight(), 2, getHeight() - 2);
        AdBar.setBackground(0xD6973E);
        AdBar.paintTop(graphics);
        AdBar.paintBottom(graphics);
    }

    /**
     * In the options submenu, index 0 opens the play canvas with the language labels, 1 the about
     * text and 2 the help text. In the main menu, indexes 0 to 5 open the level select, scores,
     * two external pages, the options submenu and exit. Any other index does nothing.
     */
    private void handleMenuSelection(int selectedIndex) {
        if (inSubMenu) {
            if (selectedIndex == 0) {
                transition.start(Labels.languageNames, Assets.menuBarAlt, Assets.menuBar, 0, getWidth(), 0, getHeight());
                splash.midlet.show(splash.playCanvas);
            } else if (selectedIndex == 1) {
                // The scroll position is static and shared, so it is reset here so that the text
                // opens at its top.
                ScrollingText.thumbY = 0;
                ScrollingText.scrollOffset = 0;
                String aboutText = " >     Bubble Bug >     Licence Version 2.0.0 >     Powered by Example Games Studio >      >     Email: info@games.example >     Support: support@games.example >     Sales: sales@games.example >      >     All Rights Reserved >     www.games.example >      >      >        ";
                textScreen.setHelpText(aboutText);
                splash.midlet.show(textScreen);
            } else if (selectedIndex == 2) {
                ScrollingText.thumbY = 0;
                ScrollingText.scrollOffset = 0;
                textScreen.setHelpText(Labels.helpText);
                splash.midlet.show(textScreen);
            }
        } else {
            if (selectedIndex == 0) {
                levels.load();
                // The first level is marked unlocked after loading, whatever the stored state
                // says.
                Levels.unlocked[0] = true;
                splash.midlet.show(levelSelect);
            } else if (selectedIndex == 1) {
                scoreStore.loadScores();
                scoreScreen.startTimer();
                ScoreCanvas.loading = false;
                scoreScreen.mode = 0;
                splash.midlet.show(scoreScreen);
            } else if (selectedIndex == 2) {
                try {
                    splash.midlet.platformRequest("http://www.games.example/wap/index.aspx?Appid=YOUR_APP_ID&Cid=10002");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (selectedIndex == 3) {
                try {
                    splash.midlet.platformRequest("http://store.ovi.com/content/367997");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (selectedIndex == 4) {
                inSubMenu = true;
                transition.start(Labels.optionMenuLabels, Assets.menuBarAlt, Assets.menuBar, 0, getWidth(), 0, getHeight());
                splash.midlet.show(this);
            } else if (selectedIndex == 5) {
                splash.midlet.destroyApp(true);
            }
        }
    }

    /**
     * A press in the top or bottom ad strip arms that strip, if the bar allows it, and disarms the
     * other strip; a press anywhere else disarms both.
     */
    protected final void pointerPressed(int x, int y) {
        transition.pointerPressed(x, y);
        if (y > 0 && y < AdBar.getTopHeight()) {
            if (AdBar.canPressTop()) {
                AdBar.setTopActive(true);
                AdBar.setBottomActive(false);
            }
        } else if (y > getHeight() - AdBar.getBottomHeight() && y < getHeight()) {
            if (AdBar.canPressBottom()) {
                AdBar.setBottomActive(true);
                AdBar.setTopActive(false);
            }
        } else {
            AdBar.setBottomActive(false);
            AdBar.setTopActive(false);
        }
        repaint();
    }

    /**
     * An ad fires only if its strip was armed by the matching press, so a drag that starts
     * elsewhere and ends on a strip does nothing. In the submenu, a release on the back icon
     * returns to the main menu before the selected index is handled; the icon sits at the right
     * edge, just above the bottom strip. Both strips are disarmed at the end.
     */
    protected final void pointerReleased(int x, int y) {
        if (y > 0 && y < AdBar.getTopHeight()) {
            if (AdBar.topArmed) {
                AdBar.activateTop();
                AdBar.setTopActive(false);
            }
        } else if (y > getHeight() - AdBar.getBottomHeight() && y < getHeight()) {
            if (AdBar.bottomArmed) {
                AdBar.activateBottom();
                AdBar.setBottomActive(false);
            }
        }
        if (inSubMenu) {
            transition.pointerReleased(x, y);
            if (x > getWidth() - Assets.backIcon.getWidth() && x < getWidth() && y > getHeight() - Assets.backIcon.getHeight() - AdBar.getBottomHeight() && y < getHeight() - AdBar.getBottomHeight()) {
                showMainMenu();
            }
            handleMenuSelection(transition.selected);
        } else {
            transition.pointerReleased(x, y);
            handleMenuSelection(transition.selected);
        }
        AdBar.setBottomActive(false);
        AdBar.setTopActive(false);
        repaint();
    }

    protected final void pointerDragged(int x, int y) {
    }

    protected final void hideNotify() {
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }
        super.hideNotify();
    }

    /**
     * The timer is created on show and cancelled on hide, so ticks stop while another screen is
     * current. The first tick comes after half a second, then one each second.
     */
    protected final void showNotify() {
        if (this.refreshTimer == null) {
            this.refreshTimer = new Timer();
            this.refreshTimer.schedule(new RepaintTask(this), 500L, 1000L);
        }
        super.showNotify();
    }

    /**
     * Ads are refreshed whenever the tick count is a multiple of 30, starting at tick 30, which is
     * about every 30 seconds at the timer's one-second period.
     */
    public final void onTick() {
        tickCount++;
        if ((tickCount > 20) && ((tickCount % 30) == 0)) {
            System.out.println("---In Mainmenu Requesting for updated Ads----");
            AdBar.refreshAds();
        }

        this.repaint();
    }
}
