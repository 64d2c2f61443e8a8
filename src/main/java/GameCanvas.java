import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * Full-screen canvas that forwards painting, visibility and key events to
 * {@link AppTHQplay} and redoes the layout when the screen orientation changes.
 */
public final class GameCanvas extends FullCanvas {

    /**
     * Set by sizeChanged and cleared by paint, so a burst of size changes leads to one layout
     * pass.
     */
    private boolean sizePending;
    private Object lock = new Object();

    public final void paint(Graphics g) {
        synchronized (this.lock) {
            // The flag is cleared before updateLayout runs, so a size change that arrives during
            // the layout pass sets it again and is handled on the following paint.
            if (this.sizePending) {
                this.sizePending = false;
                this.updateLayout();
            }
        }
        AppTHQplay.paintScreen(g, this.getWidth(), this.getHeight());
    }

    public final void showNotify() {
        AppTHQplay.resetAndRequest();
    }

    public final void hideNotify() {
        AppTHQplay.pauseGame();
    }

    public final void keyPressed(int keyCode) {
        Stopwatch.now();
        AppTHQplay.onKeyPressed(keyCode);
    }

    public final void keyReleased(int keyCode) {
        AppTHQplay.onKeyReleased(keyCode);
    }

    private void updateLayout() {
        synchronized (AppTHQplay.lock) {
            boolean rotated = this.getWidth() > this.getHeight();
            // Example: a 320x240 surface gives rotated true, so the rects are swapped only if
            // RectLayout.swapped is still false. Another 320x240 change then does nothing.
            if (!rotated && RectLayout.swapped || rotated && !RectLayout.swapped) {
                RectLayout.swapRects();

                if (AppTHQplay.getActiveDialog() != null) {
                    // The focus flag is read before the menus are rebuilt and is set again on
                    // whatever dialog is active afterwards, so a rebuild does not change which
                    // dialog has focus.
                    boolean wasActive = AppTHQplay.getActiveDialog().focused;
                    AppTHQplay.buildMenus();
                    AppTHQplay.applyCurrentHandler();
                    AppTHQplay.getActiveDialog().setFocused(wasActive);
                } else {
                    AppTHQplay.buildMenus();
                }
                AppTHQplay.refreshScreen();
            }
        }
    }

    public final void sizeChanged(int w, int h) {
        synchronized (this.lock) {
            this.sizePending = true;
        }
        AppTHQplay.requestRedraw(true);
        this.refresh();
    }
    public final void refresh() {
        this.repaint();
    }

}
