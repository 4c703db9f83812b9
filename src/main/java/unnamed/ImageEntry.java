package unnamed;

import javax.microedition.lcdui.Image;

/** A downloaded image: its bytes as saved in the record store and the image made from them. */
public final class ImageEntry {
    public short id;
    public short baseId;
    public short version;
    public byte[] data;
    public Image image;
}
