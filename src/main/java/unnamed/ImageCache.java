package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class ImageCache {
	private static Hashtable cache = new Hashtable();
	
	public static Image load(String fileName) {
		Image image;
		if ((image = (Image) cache.get(fileName)) == null) {
			try {
				char[] prefix = new char[12 + 1];
				prefix[12] ^= 0x7b4;
				StringBuffer path = new StringBuffer().append(StringDecoder.decode(prefix, 17569 << 16 | 0xc5a)).append(fileName);
				char[] suffix = new char[1 + 1];
				suffix[1] ^= 0x71c9;
				image =
					Image.createImage(
						path.append(StringDecoder.decode(suffix, 24520 << 16 | 0xc8)).toString());
			} catch (IOException e) {
				e.printStackTrace();
				image = Image.createImage(1,1);
			}
			cache.put(fileName, image);
		}
		return image;
	}

	private static Image blank;

	/** The image at the path; a blank placeholder where the art is missing. */
	public static Image createImage(String path) throws IOException {
		try {
			return Image.createImage(path);
		} catch (IOException e) {
			return blank();
		}
	}

	/**
	 * The placeholder for missing art: transparent, and large enough for the regions the
	 * code cuts from its images.
	 */
	public static Image blank() {
		if (blank == null) {
			blank = Image.createRGBImage(new int[256 * 256], 256, 256, true);
		}
		return blank;
	}

	/** The image, or where it is the placeholder, a blank one of the size its caller cuts or measures. */
	public static Image orBlank(Image image, int width, int height) {
		return image != blank() ? image : Image.createRGBImage(new int[width * height], width, height, true);
	}
}
