package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Static helpers: random numbers and integer trigonometry (angles in degrees, sines and
 * cosines scaled by 1024), images made from bytes, cut out or keyed, and the record store.
 * Each record-store name holds one record.
 */
public final class MathUtil {
    /** Record-store names read by the start-up checks. */
    public static String recordKey = StringDecoder.decode(new char[0], -8011);
    public static String dataKey = StringDecoder.decode(new char[0], -8012);
    public static String prefix;

    private static Random random = new Random();
    /** sin of 0..90 degrees, scaled by 1024. */
    private static final short[] SINES = new short[91];

    static {
        for (int i = 0; i <= 90; i++) {
            SINES[i] = (short) (Math.sin(Math.toRadians(i)) * 1024.0 + 0.5);
        }
    }

    /** Starts a session with a fresh random sequence. */
    public static void init() {
        random = new Random(System.currentTimeMillis());
    }

    /** A random number from 0 to n - 1 (0 when n is not positive). */
    public static int random(int n) {
        if (n <= 0) {
            return 0;
        }
        return (random.nextInt() >>> 1) % n;
    }

    /** A random number from the smaller to the larger of a and b, both included. */
    public static int randomRange(int a, int b) {
        if (a > b) {
            int t = a;
            a = b;
            b = t;
        }
        return a + random(b - a + 1);
    }

    public static int abs(int v) {
        return v < 0 ? -v : v;
    }

    public static int sign(int v) {
        return v > 0 ? 1 : v < 0 ? -1 : 0;
    }

    /** The angle in 0..359 degrees. */
    public static int normalize(int deg) {
        deg %= 360;
        return deg < 0 ? deg + 360 : deg;
    }

    public static int sin(int deg) {
        deg = normalize(deg);
        if (deg <= 90) {
            return SINES[deg];
        }
        if (deg <= 180) {
            return SINES[180 - deg];
        }
        if (deg <= 270) {
            return -SINES[deg - 180];
        }
        return -SINES[360 - deg];
    }

    public static int cos(int deg) {
        return sin(deg + 90);
    }

    /** The direction of (dx, dy) in degrees, counter-clockwise from the x axis, y up. */
    public static int angle(int dx, int dy) {
        if (dx == 0 && dy == 0) {
            return 0;
        }
        int ax = abs(dx);
        int ay = abs(dy);
        int best = 0;
        int bestError = Integer.MAX_VALUE;
        for (int a = 0; a <= 90; a++) {
            int error = abs(ay * SINES[90 - a] - ax * SINES[a]);
            if (error < bestError) {
                bestError = error;
                best = a;
            }
        }
        if (dx < 0) {
            best = 180 - best;
        }
        if (dy < 0) {
            best = 360 - best;
        }
        return normalize(best);
    }

    public static int distance(int x1, int y1, int x2, int y2) {
        long dx = x2 - x1;
        long dy = y2 - y1;
        return (int) Math.sqrt(dx * dx + dy * dy);
    }

    /** The image in the bytes; a blank placeholder where they hold none. */
    public static Image toImage(byte[] data) {
        try {
            return Image.createImage(data, 0, data.length);
        } catch (Exception e) {
            return Image.createImage(1, 1);
        }
    }

    /** The part of img in the rectangle, cut to the image's bounds. */
    public static Image subImage(int x, int y, int w, int h, Image img) {
        if (x < 0) {
            w += x;
            x = 0;
        }
        if (y < 0) {
            h += y;
            y = 0;
        }
        w = Math.min(w, img.getWidth() - x);
        h = Math.min(h, img.getHeight() - y);
        if (w <= 0 || h <= 0) {
            return Image.createImage(1, 1);
        }
        return Image.createImage(img, x, y, w, h, 0);
    }

    /** A copy of img with every pixel of the key colour clear (16-bit screens round colours). */
    public static Image clearKeyColor(Image img, int keyColor) {
        int w = img.getWidth();
        int h = img.getHeight();
        int[] pixels = new int[w * h];
        img.getRGB(pixels, 0, w, 0, 0, w, h);
        int key = keyColor & 0xF8F8F8;
        for (int i = 0; i < pixels.length; i++) {
            if ((pixels[i] & 0xF8F8F8) == key) {
                pixels[i] = 0;
            }
        }
        return Image.createRGBImage(pixels, w, h, true);
    }

    public static void saveBytes(String name, byte[] data) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(name, true);
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        close(store);
    }

    /** The bytes saved under the name, or null. */
    public static byte[] loadBytes(String name) {
        RecordStore store = null;
        byte[] data = null;
        try {
            store = RecordStore.openRecordStore(name, false);
            if (store.getNumRecords() > 0) {
                data = store.getRecord(1);
            }
        } catch (Exception e) {
        }
        close(store);
        return data;
    }

    public static void saveString(String name, String value) {
        try {
            saveBytes(name, value.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void close(RecordStore store) {
        try {
            if (store != null) {
                store.closeRecordStore();
            }
        } catch (Exception e) {
        }
    }

    /** The string saved under the name, or null. */
    public static String readRecord(String name) {
        byte[] data = loadBytes(name);
        try {
            return data == null ? null : new String(data, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /** Frees what the loads left behind. */
    public static void flush() {
        System.gc();
    }
}
