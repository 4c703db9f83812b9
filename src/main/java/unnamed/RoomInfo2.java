package unnamed;

public final class RoomInfo2 {
    
    public byte flag;
    public short type;
    
    public int value;
    public int x;
    public int y;
    public int width;
    public int height;
    public String name;

}
