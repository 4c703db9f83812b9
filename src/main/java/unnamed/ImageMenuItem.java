package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class ImageMenuItem extends MenuItem2 
{
    private final Image image;

    public ImageMenuItem(String s, String s1, Listener h)
    {
        super(s1, h);
        image = ImageCache.load(s);
    }

    public final void paint(Graphics g, int i, int j)
    {        
        g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), 0, i, j, 3);
    }
}
