package unnamed;

import javax.microedition.lcdui.Image;

/** The title image of the icon-grid screen: loaded by GameScreen2, drawn by GameRenderer.drawSplash. */
public final class Assets {
    public static Image titleImage;
}
