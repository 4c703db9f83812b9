/*
 * Plain mutable holder of one record's fields, with no behaviour.
 */
package unnamed;

public final class TableRecord {
    public byte id;
    public byte level;
    public byte count;
    public boolean locked;
    public boolean visible;
    public int value;
    public String label;
}
