/*
 * Field-only holder: position and size, column and row counts, label, price, kind byte and
 * children.
 */
package unnamed;

import java.util.Vector;

public final class ItemDef {
    public short width;
    public short height;
    public short x;
    public short y;
    public short cols;
    public short rows;
    public String label;
    public int price;
    public byte kind;
    public Vector children;
}
