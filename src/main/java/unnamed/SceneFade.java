package unnamed;

import javax.microedition.lcdui.Graphics;

import BelmeTec.MainCanvas;

/**
 * The canvas's scene-effects layer: clears behind a scene, and after a scene change
 * fades it in from black, over a number of frames, once a delay has run out.
 */
public final class SceneFade {

    private int frames;
    private int remaining;
    private int delay;

    public final void reset(int frames) {
        this.frames = frames;
        this.remaining = frames;
    }

    public final void setDelay(int frames) {
        this.delay = frames;
    }

    public final void tick() {
        if (this.delay > 0) {
            this.delay--;
        } else if (this.remaining > 0) {
            this.remaining--;
        }
    }

    public final void paintBackground(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
    }

    /** Black bars that narrow as the fade runs out. */
    public final void paintForeground(Graphics g) {
        if (this.remaining <= 0) {
            return;
        }
        int bar = 8 * this.remaining / this.frames;
        g.setColor(0);
        for (int y = 0; y < MainCanvas.screenHeight; y += 8) {
            g.fillRect(0, y, MainCanvas.screenWidth, bar);
        }
    }
}
