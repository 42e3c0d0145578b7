package app;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Starts the game in the headless emulator, as the phone does, with the game's classes as the
 * test's own, and plays it through the emulator's display: taps, keys and the current screen.
 */
final class Phone {

    static StartMidlet midlet;

    static StartMidlet start() {
        // The system class loader makes the game's statics the ones the tests read. The record
        // stores are kept in memory, so they last across restart.
        Headless.main(new String[] { "--appclassloader", "system", "--rms", "memory",
                "--resizableDevice", "240", "320", "app.StartMidlet" });
        return started();
    }

    /** Ends the MIDlet and starts a new one on the same phone, its record stores kept. */
    static StartMidlet restart() {
        midlet.destroyApp(true);
        // A new run of the program starts with new statics.
        Levels.unlocked = new boolean[30];
        Levels.unlockedDefaults = new boolean[30];
        SettingsStore.soundOn = true;
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        return started();
    }

    private static StartMidlet started() {
        // After a restart this is the new MIDlet instance.
        midlet = (StartMidlet) MIDletBridge.getCurrentMIDlet();
        return midlet;
    }

    static DisplayAccess display() {
        // Looked up on each call, because restart replaces the MIDlet.
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    static void tap(int x, int y) throws InterruptedException {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        // Returns only once the phone has handled both the press and the release.
        settle();
    }

    static void key(int code) throws InterruptedException {
        display().keyPressed(code);
        display().keyReleased(code);
        settle();
    }

    /** Waits until the phone has handled the events sent so far. */
    static void settle() throws InterruptedException {
        // An empty task queued with callSerially runs after the events already sent, so its end
        // marks them handled.
        onPhone(new Runnable() {
            public void run() {
            }
        });
    }

    /** Runs the work on the phone's event thread, after the events sent so far, and waits for it. */
    static void onPhone(final Runnable work) throws InterruptedException {
        final Object done = new Object();
        // The lock is taken before queueing, so the notify cannot come before the wait starts.
        synchronized (done) {
            display().getDisplay().callSerially(new Runnable() {
                public void run() {
                    work.run();
                    synchronized (done) {
                        done.notify();
                    }
                }
            });
            // Gives up after five seconds rather than blocking the test for good.
            done.wait(5000);
        }
    }

    /** Starts on the main menu in English. */
    static MainMenuCanvas startInEnglish() throws InterruptedException {
        start();
        waitFor(unnamed.PlayCanvas.class);
        // The first start shows the language list, and y 55 is its first bar, English.
        tap(120, 55);
        return (MainMenuCanvas) waitFor(MainMenuCanvas.class);
    }

    /** A private field of the game's, read or written as a player can't. */
    static Field field(Class owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    static int intOf(Object owner, String name) throws Exception {
        return field(owner.getClass(), name).getInt(owner);
    }

    static boolean flag(Object owner, String name) throws Exception {
        return field(owner.getClass(), name).getBoolean(owner);
    }

    /** Waits up to ten seconds for a screen of the given class, and returns it. */
    static Displayable waitFor(Class screen) throws InterruptedException {
        for (int i = 0; i < 200 && !screen.isInstance(current()); i++) {
            Thread.sleep(50);
        }
        // Checked again after the loop, so a timeout fails with the screen actually showing.
        if (!screen.isInstance(current())) {
            throw new AssertionError("expected " + screen.getName() + ", showing " + current());
        }
        return current();
    }
}
