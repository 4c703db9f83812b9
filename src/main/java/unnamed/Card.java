package unnamed;

/**
 * A playing card of the card table (CardTable), drawn by GameRenderer 54 x 72 around x, y.
 * Its value is rank * 4 + suit: ranks 0..12 run ace, two, ..., king, suits 0..3 are spades,
 * clubs, diamonds, hearts. The value -1 is a card seen from the back.
 */
public final class Card {
    /** The face picture of each rank: GameRenderer's faces run 3, 4, ..., K, A, 2. */
    public static final byte[] faces = {11, 12, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    /** The value, -1 for a card face down. */
    public byte value;
    /** The rank, an index into faces. */
    public int rank;
    /** The suit. */
    public int suit;
    /** The rank glyphs: 0 for the black suits, 1 for the red ones. */
    public int glyphSet;
    public int x;
    public int y;
    public boolean selected;

    public Card(byte value) {
        this.value = value;
        if (value >= 0) {
            this.rank = value / 4;
            this.suit = value % 4;
            this.glyphSet = this.suit < 2 ? 0 : 1;
        }
    }
}
