/*
 * Menu entry holding an image loaded by name once, when built, which is drawn on each paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class ImageMenuItem extends MenuEntry 
{
    private final Image image;

    public ImageMenuItem(String imageName, String label, Listener listener)
    {
        super(label, listener);
        image = ImageCache.load(imageName);
    }

    public final void paint(Graphics g, int i, int j)
    {        
        // Anchor 3 is HCENTER|VCENTER, so the whole image is drawn unrotated, centred on the given
        // point.
        g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), 0, i, j, 3);
    }
}
