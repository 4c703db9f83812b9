/*
 * Mutable pair of an int value and a name, read and overwritten by ConfigSync.
 */
package unnamed;

final class NamedValue {
    public int value;
    public String name;

    public NamedValue(int value, String name) {
        this.value = value;
        this.name = name;
    }
}
