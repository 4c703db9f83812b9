/*
 * Wraps a stream and XORs each byte read with 0xfff.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * XOR-based InputStream wrapper
 */
public class XorInputStream extends InputStream {

    private InputStream source;

    public XorInputStream(InputStream in) {
        source = in;
    }

    public int read() throws IOException {
        int value = source.read();
        // End of stream stays -1; other bytes are XORed and narrowed to a signed byte, so 0x41
        // reads as -66.
        return value == -1 ? -1 : (byte) (value & 0xfffff ^ 0xfff);
    }
}
