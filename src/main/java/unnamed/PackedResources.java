package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class PackedResources {
	static PackedResources instance;
	private String[] names;
	private int[] offsets, lengths;
	private byte[] data;
	private int count, bytesRead;
	private String path;
	private byte[] key = new byte[] {};
	private int keyLength = this.key.length;
	private DataInputStream stream;

	public PackedResources() {
	}

	public static void release() {
		if (instance == null) {
			return; // released already by another thread's load
		}
		instance.closeStream();
		instance = null;
		System.gc();
	}

	public PackedResources(String fileName) {
		super();
		int offset = 0;
		int totalSize = 0;
		this.path = fileName;
		this.bytesRead = 0;
		InputStream in = getClass().getResourceAsStream(this.path);
		if (in == null) {
			return; // a missing pack is an empty one
		}
		stream = new DataInputStream(in);
		try {
			this.count = stream.readUnsignedByte();
			this.bytesRead++;
			this.names = new String[this.count];
			this.offsets = new int[this.count];
			this.lengths = new int[this.count];
			// Each entry: name length, XOR-encoded name, data length
			for (int i = 0; i < this.count; i++) {
				int namelen = stream.readByte();
				byte[] nameBytes = new byte[namelen];
				stream.read(nameBytes);
				decode(nameBytes);
				this.names[i] = new String(nameBytes);
				this.offsets[i] = offset;
				this.lengths[i] = stream.readUnsignedShort();
				offset += this.lengths[i];
				totalSize += (1 * this.lengths[i]);
				this.bytesRead += 1 + namelen + 2;
			}
			this.data = new byte[totalSize];
			stream.readFully(this.data);
			decode(this.data);
		} catch (IOException ioexception) {
			ioexception.printStackTrace();
		}
		closeStream();
	}

	public static Image getImage(String name) {
		StringBuffer fullName = new StringBuffer(String
				.valueOf(name));
		char[] suffix = new char[3 + 1];
		suffix[3] ^= 0x28e2;
		fullName.append(StringDecoder.decode(suffix, 31494 << 16 | 0x3dbb));
		return findImage(fullName
				.toString());
	}

	public static void init(String path) {
		instance = new PackedResources(
				new StringBuffer(String.valueOf(StringTable.getResourceDir()))
						.append(path)
						.toString());
	}

	// XOR the bytes in place with the repeating key
	private void decode(byte[] data) {
		if (this.keyLength == 0) {
			return;
		}
		for (int i = 0, dataLen = data.length; i < dataLen; i++) {
			data[i] ^= this.key[i % this.keyLength];
		}
	}

	private void closeStream() {
		try {
			if (this.stream == null)
				return;
			this.stream.close();
		} catch (IOException ioexception) {
			return;
		}
	}

	/** The named image of the open pack; a blank placeholder where there is none. */
	public static Image findImage(String name) {
		if (instance == null) {
			return ImageCache.blank();
		}
		for (int i = 0; i < instance.count; i++) {
			if (instance.names[i].compareTo(name) == 0)
				return Image.createImage(instance.data,
						instance.offsets[i],
						instance.lengths[i]);
		}
		return ImageCache.blank();
	}

	public final byte[] getBytes(String name) {
		for (int i = 0; i < this.count; i++) {
			if (this.names[i].compareTo(name) == 0) {
				byte[] result = new byte[this.lengths[i]];
				System.arraycopy(this.data,
						this.offsets[i],
						result,
						0,
						this.lengths[i]);
				return result;
			}
		}
		return null;
	}

	private byte[] findBytes(String name) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		for (int i = 0; i < this.count; i++) {
			if (this.names[i].equals(name)) {
				output.write(this.data,
						this.offsets[i],
						this.lengths[i]);
				return output.toByteArray();
			}
		}
		return null;
	}

	public static String getString(String name) {
		try {
			StringBuffer valueString = new StringBuffer().append(name);
			char[] suffix = new char[3 + 1];
			suffix[3] ^= 0x6c9;
			valueString.append(StringDecoder.decode(suffix, 26971 << 16 | 0x4854));
			byte[] bytes = instance.findBytes(valueString
					.toString());
			char[] encodingChars = new char[1 + 1];
			encodingChars[1] ^= 0x33d;
			return new String(bytes, StringDecoder.decode(encodingChars, 10880 << 16 | 0x6b11));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T{
		throw (T) e;
	}
}
