package unnamed;

import javax.microedition.lcdui.Image;

/** Two images GameRenderer takes from the resource pack at start-up. */
public final class ImageBank {
    public static Image[] images = new Image[2];
}
