package unnamed;

/** Helpers of the add-on layer: its own hidden texts, and waits. */
public final class StringUtil {

    /**
     * The add-on's texts were hidden as arrays of codes. Like StringDecoder, this decodes
     * none of them and gives a placeholder instead.
     */
    public static String decode(int[] codes) {
        return StringDecoder.decode(new char[codes.length], codes.length);
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }

    /** Waits while the server answers one pass of count requests of the given code. */
    public static void report(int code, int count, int seconds) {
        sleep(seconds * 1000L);
    }
}
