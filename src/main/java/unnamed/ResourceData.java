package unnamed;

public final class ResourceData {

    public short[] shortsA;

    public short[] shortsB;

    public byte[] data;
}
