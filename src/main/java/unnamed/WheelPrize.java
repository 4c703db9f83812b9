/*
 * Public data holder for one wheel prize: kind, item id, value, x, y, width, height and name.
 */
package unnamed;

public final class WheelPrize {
    
    public byte kind;
    public short itemId;
    
    public int value;
    public int x;
    public int y;
    public int width;
    public int height;
    public String name;

}
