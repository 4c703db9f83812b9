/*
 * Full-screen canvas that shows the notice text in black on a white background. Any key press or
 * screen tap switches the display to MainCanvas.instance.
 */
package unnamed;

import BelmeTec.MainCanvas;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import main.GameMidlet;

public final class SplashScreen extends Canvas {

    public SplashScreen() {
        setFullScreenMode(true);
    }

    public final void paint(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0);
        // HCENTER | BOTTOM puts the text's bottom edge at the vertical middle, so the text sits
        // just above the centre.
        g.drawString(StringTable.noticeText, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.BOTTOM);
    }

    public final void keyPressed(int key) {
        Display.getDisplay(GameMidlet.midlet).setCurrent(MainCanvas.instance);
    }

    protected final void pointerPressed(int x, int y) {
        Display.getDisplay(GameMidlet.midlet).setCurrent(MainCanvas.instance);
    }
}
