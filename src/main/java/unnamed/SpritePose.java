package unnamed;

public final class SpritePose {

    public short[] offsetX;

    public short[] offsetY;

    public byte[] imageIds;
}
