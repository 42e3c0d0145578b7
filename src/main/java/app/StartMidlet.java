package app;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the phone starts; the splash it builds builds every other screen.
 */
public final class StartMidlet extends MIDlet {

    /**
     * Null until the first startApp, so show must not be called before it.
     */
    public Display display;
    private LoadingCanvas splash;

    protected final void startApp() {
        // A resume after pauseApp keeps the screens already built.
        if (splash == null) {
            display = Display.getDisplay(this);
            splash = new LoadingCanvas(this);
            display.setCurrent(splash);
        }
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
        // The MIDlet ends whatever unconditional says.
        notifyDestroyed();
    }

    public final void show(Displayable screen) {
        display.setCurrent(screen);
    }
}
