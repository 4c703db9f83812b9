package unnamed;

import game.GameCanvas;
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

    public void setOffset(int offset, boolean darken) {
        this.offset = offset;
    }
    
    public static int score = 0;
    public static int rowCount = 20;
    public static int retryCount;
    public static int speed;

    static {
        int[] darkColors = {4802889, 3092271};
        int[] lightColors = {14400144, 12689526};
    }

    public BaseScreen() {
    }
    
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
    
    public void enterFullScreen() {
        GameCanvas.clearPressed();
        GameCanvas.currentScreen = this;
        ((Canvas) GameCanvas.canvas).setFullScreenMode(true);
    }
    
    public abstract void onExit();
    
    public void onEnter2() {
    }
    
    public void onKeyPressed(int keyCode) {
    }
    
    public void paint(Graphics graphics) {
        if (GameCanvas.currentDialog == null && GameCanvas.currentMenu == null
                && GameCanvas.currentPopup == null && !Overlay.visible) {
            super.paint(graphics);
        } else {
            GameCanvas.paintScreen(graphics);
        }
        
        if (!Connection2.instance().isConnected()) {
            char[] cs = new char[1 + 1];
            cs[1] ^= 0x225f;
            GameCanvas.font.drawString(graphics, StringDecoder.decode(cs, 25736 << 16 | 0x7d38), GameCanvas.hudPos.x, GameCanvas.hudPos.y, GameCanvas.hudPos.anchor);
        } else if(GameCanvas.currentScreen == ModeA.instance || GameCanvas.currentScreen == ModeB.instance) {
            GameCanvas.font.drawString(graphics, new StringBuffer().append(Connection2.instance().count).toString(), GameCanvas.hudPos.x, GameCanvas.hudPos.y, GameCanvas.hudPos.anchor);            
        }

        GameCanvas.hud.paint(graphics);
    }
    public void paintExtra(Graphics g) {
    }
    // Draws the transition frames into the off-screen buffer.
    public static void drawTransition() {
        int fullHeight = GameCanvas.height + GameCanvas.extraHeight;
        if(bufferImage == null) {
            bufferImage = Image.createImage(GameCanvas.width, fullHeight);
        }

        Graphics g = bufferImage.getGraphics();

        int step;

        if(GameCanvas.currentScreen == ModeD.instance) {
            ModeD.instance.paintTransition(g);
            return;
        } else if(GameCanvas.currentScreen != ModeC.instance && GameCanvas.currentScreen != GameClient.instance) {
            return;
        }

        if(GameCanvas.width < fullHeight) {
            step = fullHeight / 10;
        }
        else {
            step = GameCanvas.width / 10;
        }

        for(int ring = 0; ring < step; ++ring) {
            g.setColor(0x652a04);
            g.drawRect(GameCanvas.centerX - (ring * step) - 1, (fullHeight / 2) - (ring * step), (ring * step) << 1, (ring * step) << 1);
            g.setColor(0xcc760f);
            g.drawRect(GameCanvas.centerX - (ring * step), (fullHeight / 2) - (ring * step) + 1, (ring * step) << 1, (ring * step) << 1);
        }
    }
}
