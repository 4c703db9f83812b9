package unnamed;

/** A saved pair of strings: a login name and its password. */
public final class StringPair {
    public String key;
    public String value;

    public StringPair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
