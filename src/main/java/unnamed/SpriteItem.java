package unnamed;

/**
 * A root entry of the downloaded drawable table (parent -1): an item kind with its rarity
 * (state), category and kind, and the frames it is built of, each at its offset.
 */
public final class SpriteItem extends Drawable {
    public byte category;
    public byte kind;
    public short[] frameIds;
    public byte[] offsetX;
    public byte[] offsetY;
}
