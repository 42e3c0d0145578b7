package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the ad service that the game's screens call: it shows no ad. Its bars have no
 * height, nothing is open, armed or dragged, painting draws nothing and the actions do nothing.
 */
public final class AdBar {

    public static boolean topArmed = false;
    public static boolean bottomArmed = false;
    public static boolean dragging = false;
    public static boolean handleGrabbed = false;

    public static int getTopHeight() {
        return 0;
    }

    public static int getBottomHeight() {
        return 0;
    }

    public static int adHeight() {
        return 0;
    }

    public static int overlayHeight() {
        return 0;
    }

    public static boolean canPressTop() {
        return false;
    }

    public static boolean canPressBottom() {
        return false;
    }

    public static boolean canDragHandle() {
        return false;
    }

    public static boolean isOpen() {
        return false;
    }

    public static void setTopActive(boolean active) {
    }

    public static void setBottomActive(boolean active) {
    }

    public static void setHandleDown(boolean down) {
    }

    public static void setOpen(boolean open) {
    }

    public static void setBounds(int width, int height, int top, int bottom) {
    }

    public static void layout(int width, int height, int top, int bottom) {
    }

    public static void setBackground(int color) {
    }

    public static void setBackgroundColor(int color) {
    }

    public static void paintTop(Graphics g) {
    }

    public static void paintBottom(Graphics g) {
    }

    public static void paint(Graphics g) {
    }

    public static void paintOverlay(Graphics g) {
    }

    public static void activateTop() {
    }

    public static void activateBottom() {
    }

    public static void activate() {
    }

    public static void close() {
    }

    public static void refreshAds() {
    }

    public static void refreshAd() {
    }
}
