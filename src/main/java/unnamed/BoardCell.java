package unnamed;

/**
 * A cell of the 8 x 8 board of the board game (BoardGameScreen): the piece on it, 0 for none,
 * positive for the pieces of the seat that moves first and negative for the other seat's, and
 * whether it is marked (the selected piece and the cells of the last move).
 */
public final class BoardCell {
    public byte piece;
    public boolean flagged;
}
