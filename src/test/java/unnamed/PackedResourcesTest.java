/*
 * Writes a small resource pack into the test classpath root and checks how it is read back by
 * name: images are decoded by the device, raw bytes come back as they were written, and absent
 * names give null bytes or the shared blank image. The pack helper lays out the whole header
 * before any entry data. Each test first replaces the shared instance, so the reads use the pack
 * it names.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The resource packs (PackedResources): images and bytes by name, and a missing pack. */
public class PackedResourcesTest {

    @BeforeClass
    public static void start() throws Exception {
        Client.start(); // the device, which makes the images
    }

    /** Writes a pack onto the test classpath: count u8; per entry s8 name length, name, u16 length; the data. */
    static void pack(String file, String[] names, byte[][] data) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The count and each name length take one byte each, so each must fit in a byte;
        // writeBytes keeps only the low byte of each char.
        out.writeByte(names.length);
        for (int i = 0; i < names.length; i++) {
            out.writeByte(names[i].length());
            out.writeBytes(names[i]);
            // All lengths sit in the header ahead of the data, so a reader finds each entry by
            // summing the earlier lengths, e.g. the PNG's data followed by the five text bytes.
            out.writeShort(data[i].length);
        }
        for (int i = 0; i < data.length; i++) {
            out.write(data[i]);
        }
        // getResource("/") resolves to the classpath root, so "/test.pack" below names this file.
        FileOutputStream f = new FileOutputStream(new File(new File(PackedResourcesTest.class.getResource("/").toURI()), file));
        f.write(bytes.toByteArray());
        f.close();
    }

    @Test
    public void aPackHandsBackItsImagesAndBytesByName() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 3x2 ARGB image encoded as PNG, so its width and height can be checked after
        // decoding.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB), "png", png);
        byte[] text = {1, 2, 3, 4, 5};
        pack("test.pack", new String[] {"a.png", "b.bin"}, new byte[][] {png.toByteArray(), text});
        PackedResources.instance = new PackedResources("/test.pack");
        Image image = PackedResources.findImage("a.png");
        assertEquals(3, image.getWidth());
        assertEquals(2, image.getHeight());
        assertArrayEquals(text, PackedResources.instance.getBytes("b.bin"));
        assertNull(PackedResources.instance.getBytes("c.bin"));
        // An absent image name yields the shared blank image, not null as getBytes does.
        assertSame(ImageCache.blank(), PackedResources.findImage("c.png"));
    }

    @Test
    public void aMissingPackIsEmptyAndHandsBackTheBlankImage() {
        PackedResources.instance = new PackedResources("/no-such.pack");
        assertNull(PackedResources.instance.getBytes("a.png"));
        assertSame(ImageCache.blank(), PackedResources.findImage("a.png"));
        // Lookups made after release still yield the blank image.
        PackedResources.release();
        assertSame(ImageCache.blank(), PackedResources.findImage("a.png"));
    }
}
