/*
 * Abstract base for full-screen game views: it keeps shared static images and layout sizes, makes
 * itself the canvas's current screen on entry, and paints a common layer over the parent's
 * drawing. paint picks between the parent's full paint and bare graphics setup, depending on which
 * layers are open. It then adds a corner status label and the HUD. drawTransition is static and
 * draws rings into an off-screen buffer sized to the screen plus its extra height.
 */
package unnamed;

import BelmeTec.MainCanvas;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BaseScreen extends GameScreen {
    public static int cellSize = 20;
    
    public static Image logoImage;
    public static Image bufferImage;
    public static Image frameImage;
    public static Image bgImage;
    public static Image overlayImage;

    public int offset = 0;

    /**
     * The tapped flag is ignored here and only the offset is stored; subclasses that need the flag
     * must override.
     */
    public void setOffset(int offset, boolean tapped) {
        this.offset = offset;
    }
    
    public static int score = 0;
    public static int softKeyHeight = 20;
    public static int softKeyWidth;
    public static int touchRowHeight;

    static {
        int[] darkColors = {4802889, 3092271};
        int[] lightColors = {14400144, 12689526};
    }

    public BaseScreen() {
    }
    
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
    
    /**
     * Pending key state is cleared before this screen becomes current.
     */
    public void enterFullScreen() {
        MainCanvas.clearPressed();
        MainCanvas.currentScreen = this;
        MainCanvas.menuDepth = 0; // the text box focused on the screen left is not shown here
        ((Canvas) MainCanvas.instance).setFullScreenMode(true);
    }

    /** The device's back (clear) key, when no text box takes it. */
    public void onBack() {
    }
    
    /**
     * Each concrete screen must supply its own exit handling.
     */
    public abstract void onExit();
    
    public void leave() {
    }
    
    public void onKeyPressed(int keyCode) {
    }
    
    public void paint(Graphics graphics) {
        // The parent paints the screen body only when no modal panel, overlay, secondary screen or
        // tutorial is up; otherwise only the graphics state is prepared.
        if (MainCanvas.modalPanel == null && MainCanvas.overlay == null
                && MainCanvas.secondaryScreen == null && !Tutorial.visible) {
            super.paint(graphics);
        } else {
            MainCanvas.setupGraphics(graphics);
        }
        
        // When disconnected, a fixed label goes at the corner point. When connected, the packet
        // count shows there only on the server chooser or ModeB screen, and nothing shows
        // elsewhere.
        if (!ServerConnection.instance().isConnected()) {
            char[] cs = new char[1 + 1];
            cs[1] ^= 0x225f;
            MainCanvas.fontSmall.drawText(graphics, StringDecoder.decode(cs, 25736 << 16 | 0x7d38), MainCanvas.cornerPoint.x, MainCanvas.cornerPoint.y, MainCanvas.cornerPoint.index);
        } else if(MainCanvas.currentScreen == ServerChooser.current || MainCanvas.currentScreen == ModeB.current) {
            MainCanvas.fontSmall.drawText(graphics, new StringBuffer().append(ServerConnection.instance().packetCount).toString(), MainCanvas.cornerPoint.x, MainCanvas.cornerPoint.y, MainCanvas.cornerPoint.index);            
        }

        // The HUD is drawn last so it sits above everything painted before it.
        MainCanvas.renderer.drawHud(graphics);
    }
    public void paintExtra(Graphics g) {
    }
    // Draws the transition frames into the off-screen buffer.
    public static void drawTransition() {
        int fullHeight = MainCanvas.screenHeight + MainCanvas.extraHeight;
        // The buffer is created on the first call and reused afterwards.
        if(bufferImage == null) {
            bufferImage = Image.createImage(MainCanvas.screenWidth, fullHeight);
        }

        Graphics g = bufferImage.getGraphics();

        int step;

        // The board game screen paints its own transition; the rings are drawn only for the table
        // seats panel and the card table, and any other screen returns leaving the buffer as it
        // was.
        if(MainCanvas.currentScreen == BoardGameScreen.current) {
            BoardGameScreen.current.paintTransition(g);
            return;
        } else if(MainCanvas.currentScreen != TableSeatsPanel.current && MainCanvas.currentScreen != CardTable.instance) {
            return;
        }

        // step is a tenth of the longer side: a 240 by 320 buffer gives step 32.
        if(MainCanvas.screenWidth < fullHeight) {
            step = fullHeight / 10;
        }
        else {
            step = MainCanvas.screenWidth / 10;
        }

        // The loop runs step times, and ring r has half-size r*step, so with step 32 ring 3 is 192
        // pixels wide. Ring 0 has zero size, and rings past the buffer edge are clipped. Each ring
        // is drawn twice, the second copy in the lighter colour shifted one pixel right and one
        // down.
        for(int ring = 0; ring < step; ++ring) {
            g.setColor(0x652a04);
            g.drawRect(MainCanvas.centerX - (ring * step) - 1, (fullHeight / 2) - (ring * step), (ring * step) << 1, (ring * step) << 1);
            g.setColor(0xcc760f);
            g.drawRect(MainCanvas.centerX - (ring * step), (fullHeight / 2) - (ring * step) + 1, (ring * step) << 1, (ring * step) << 1);
        }
    }
}
