/*
 * Holds x offsets, y offsets and image ids as separate arrays.
 */
package unnamed;

public final class ResourceData {

    public short[] xOffsets;

    public short[] yOffsets;

    public byte[] imageIds;
}
