package unnamed;

public final class WheelPrize {
    
    public byte flag;
    public short type;
    
    public int value;
    public int x;
    public int y;
    public int width;
    public int height;
    public String name;

}
