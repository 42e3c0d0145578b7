package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

import app.Assets;
import app.Labels;
import app.LoadingCanvas;
import app.Transition;

/**
 * The language list: the menu's bars hold Labels.languageNames, and a tap on one keeps that
 * language in a record store, loads its texts and shows the main menu.
 */
public final class PlayCanvas extends Canvas {

    private static final String storeName = "VSLang001322";
    private LoadingCanvas owner;
    /** Index in Labels.languageNames, or -1 while none has been chosen. */
    public int language = -1;

    public PlayCanvas(LoadingCanvas owner) {
        this.owner = owner;
        setFullScreenMode(true);
        try {
            RecordStore store = RecordStore.openRecordStore(storeName, true);
            if (store.getNumRecords() > 0) {
                // The first byte of record 1 is the index in Labels.languageNames.
                language = store.getRecord(1)[0];
            }
            store.closeRecordStore();
        } catch (Exception ex) {
            System.out.println("Problen in Read Language DB=" + ex);
        }
        // The first start shows this list after the splash; later starts go to the main menu.
        LoadingCanvas.firstStart = language < 0;
    }

    protected final void paint(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.drawImage(Assets.mainBackground, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
        // Draws through the main menu's Transition, whose bars hold the language names while this
        // screen shows.
        owner.mainMenu.transition.paint(g);
    }

    protected final void pointerPressed(int x, int y) {
        owner.mainMenu.transition.pointerPressed(x, y);
        // Repaints so the pressed bar shows as selected.
        repaint();
    }

    protected final void pointerReleased(int x, int y) {
        Transition list = owner.mainMenu.transition;
        list.pointerReleased(x, y);
        // A language is chosen only when the press and the release are on the same bar.
        if (list.selected >= 0) {
            language = list.selected;
            try {
                // Stored as one signed byte, so an index must stay below 128 to read back the
                // same.
                byte[] record = { (byte) language };
                RecordStore store = RecordStore.openRecordStore(storeName, true);
                if (store.getNumRecords() > 0) {
                    store.setRecord(1, record, 0, 1);
                } else {
                    store.addRecord(record, 0, 1);
                }
                store.closeRecordStore();
            } catch (Exception ex) {
                System.out.println("Problen in Write Language DB=" + ex);
            }
            // The chosen texts load before Labels is rebuilt and the main menu is shown.
            new Localization(this);
            new Labels();
            owner.mainMenu.showMainMenu();
        }
        repaint();
    }
}
