package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import BelmeTec.MainCanvas;
import main.GameMidlet;

/**
 * The table rules the client holds itself, fed the stand-in's packets through its own
 * handlers: the card hand's order and the melds laid down (PacketHandler, CardTable), the
 * board turned for the second seat and what a press on a square does (BoardGameScreen).
 */
public class HallRulesTest {
    static final int ME = 777;
    static final int OTHER = 500;

    @BeforeClass
    public static void start() throws Exception {
        Client.start();
        GameMidlet.player.id = ME;
    }

    @Test
    public void theHandStaysInOrderAndTheMeldsLaidDownLeaveIt() throws Exception {
        join(1, ME, OTHER);
        CardTable game = (CardTable) HallTest.atTable(CardTable.getInstance());
        receive(20, (byte) 1, (byte) 2, (byte) 0, cards(40, 3, 17, 8, 0, 51, 1, 9, 10), 1000, 30);
        assertEquals("[0, 1, 3, 8, 9, 10, 17, 40, 51]", hand(game));
        assertEquals(21, game.rightTarget.arg); // nine cards: take one
        receive(67, (byte) 1, (byte) 2, true, (byte) 30);
        assertEquals("[0, 1, 3, 8, 9, 10, 17, 30, 40, 51]", hand(game));
        assertEquals(23, game.rightTarget.arg); // ten: discard one
        // seat 0 lays two sets down, {0, 1, 3} and {8, 9, 10}: their first cards, then the six
        receive(62, (byte) 1, (byte) 2, (byte) 0, 30, 0, 0, cards(0, 8, -1, -1, -1, -1), cards(0, 1, 3, 8, 9, 10, -1, -1, -1));
        assertEquals("[17, 30, 40, 51]", hand(game));
        Vector laid = ((Vector[]) HallTest.get(game, "shown"))[0];
        assertEquals(6, laid.size());
        for (int i = 0; i < 6; i++) {
            Card card = (Card) laid.elementAt(i);
            assertEquals(card.value == 0 || card.value == 8, card.selected);
        }
    }

    @Test
    public void theBoardIsTurnedForTheSecondSeatWhoMovesOnlyHisOwnPieces() throws Exception {
        join(3, OTHER, ME);
        BoardGameScreen game = (BoardGameScreen) HallTest.atTable(BoardGameScreen.getInstance());
        byte[] board = new byte[64];
        for (int c = 0; c < 64; c++) {
            board[c] = (byte) ((c / 8 + c % 8) % 2 == 0 ? 0 : c < 24 ? 1 : c >= 40 ? -1 : 0);
        }
        receive(20, (byte) 3, (byte) 2, (byte) 0, 60, board, OTHER, (short) 0, (short) 0, (short) 0, (short) 3, ME,
                (short) 0, (short) 0, (short) 0, (short) 3);
        receive(49, (byte) 3, (byte) 2, ME);
        HallTest.set(game, "cursor", 27);
        HallTest.press(-1); // up: towards the first seat's rows 0..2, at the top
        assertEquals(19, HallTest.get(game, "cursor"));
        HallTest.press(-3); // left: the columns run the other way
        assertEquals(20, HallTest.get(game, "cursor"));
        for (int cell : new int[] {17, 40}) { // the other's man; mine, picked and dropped
            HallTest.set(game, "cursor", cell);
            HallTest.press(-5);
            assertEquals(cell == 17 ? -1 : 40, HallTest.get(game, "selected"));
            HallTest.press(-5);
            assertEquals(-1, HallTest.get(game, "selected"));
        }
        HallTest.press(-5); // mine picked
        HallTest.set(game, "cursor", 33);
        HallTest.press(-5); // an empty square: the move is sent, the turn waits for the answer
        assertNull(game.rightTarget);
        receive(21, (byte) 3, (byte) 2, ME, (byte) 40, (byte) 33);
        BoardCell[][] cells = (BoardCell[][]) HallTest.get(game, "cells");
        assertEquals("0 -1", cells[5][0].piece + " " + cells[4][1].piece);
        assertEquals(-1, HallTest.get(game, "selected"));
    }

    /**
     * Leaves the table the other test sat at, then sits at table 2 of a room with two players
     * (of two seats, or four): seat 0 owns the table.
     */
    static void join(int room, int first, int second) throws Exception {
        if (Table.current != null) {
            Table.current.onKeyPressed(0);
            if (MainCanvas.modalPanel != null) {
                HallTest.press(-5); // the notice of a two-seat table
            }
        }
        Object[] values = {(byte) room, (byte) 2, first, 100, first, "a", 1000, (byte) 0, 0, false, (short) 1,
            second, "b", 1000, (byte) 0, 0, false, (short) 1, -1, -1};
        receive(61, (byte) (room == 3 ? 21 : 7));
        Object[] sent = new Object[room == 3 ? 18 : 20];
        System.arraycopy(values, 0, sent, 0, sent.length);
        receive(8, sent);
    }

    static byte[] cards(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }

    static String hand(CardTable game) throws Exception {
        Vector hand = (Vector) HallTest.get(game, "hand");
        StringBuffer s = new StringBuffer("[");
        for (int i = 0; i < hand.size(); i++) {
            s.append(i > 0 ? ", " : "").append(((Card) hand.elementAt(i)).value);
        }
        return s.append("]").toString();
    }

    /** Hands a packet to the client's table handlers as the reader does. */
    static void receive(int type, Object... values) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(bytes);
        for (Object v : values) {
            if (v instanceof Byte) {
                data.writeByte((Byte) v);
            } else if (v instanceof Short) {
                data.writeShort((Short) v);
            } else if (v instanceof Integer) {
                data.writeInt((Integer) v);
            } else if (v instanceof Boolean) {
                data.writeBoolean((Boolean) v);
            } else if (v instanceof byte[]) {
                data.write((byte[]) v);
            } else {
                data.writeUTF((String) v);
            }
        }
        ServerMessageHandler.instance.handle(new Packet((byte) type, bytes.toByteArray()));
    }
}
