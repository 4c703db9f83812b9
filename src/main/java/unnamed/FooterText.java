package unnamed;

/** The footer line of the unit details. It holds a placeholder from StringDecoder. */
public final class FooterText {

    public static String get() {
        return StringDecoder.decode(new char[0], -581);
    }
}
