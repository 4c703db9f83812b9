/*
 * Turns the platform canvas's paint, key and pointer callbacks into abstract hooks. Each callback
 * is final and only passes its arguments on to the matching on-method, so a subclass handles
 * events solely by implementing those hooks.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** The canvas adapter: hands paint, key and pointer events to the subclass's hooks. */
public abstract class CanvasAdapter extends Canvas {

    protected final void paint(Graphics g) {
        onPaint(g);
    }

    protected final void keyPressed(int key) {
        onKeyPressed(key);
    }

    protected final void keyReleased(int key) {
        onKeyReleased(key);
    }

    protected final void pointerPressed(int x, int y) {
        onPointerPressed(x, y);
    }

    protected final void pointerReleased(int x, int y) {
        onPointerReleased(x, y);
    }

    protected final void pointerDragged(int x, int y) {
        onPointerDragged(x, y);
    }

    protected abstract void onPaint(Graphics g);

    /**
     * Unlike the paint and pointer hooks, the key hooks are public, so other classes can also call
     * them directly.
     */
    public abstract void onKeyPressed(int key);

    public abstract void onKeyReleased(int key);

    protected abstract void onPointerPressed(int x, int y);

    protected abstract void onPointerReleased(int x, int y);

    protected abstract void onPointerDragged(int x, int y);
}
