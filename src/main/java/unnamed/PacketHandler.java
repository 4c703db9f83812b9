/*
 * Parses the card table's server packets and forwards each one as a call on the CardTable
 * singleton. register() installs the shared instance as ServerMessageHandler's game handler and
 * CardTable as the current table, and only then does handle() receive these packets. handle()
 * reads the room and table bytes and drops packets for any other table. It then switches on
 * packet.type and reads that type's fields in wire order before making the callback. Most cases
 * close the open dialog first, and any exception while reading is printed and ends handling with
 * no callback.
 */
package unnamed;

import java.util.Vector;

import BelmeTec.MainCanvas;

/** The card table's packets (game type 7), handed on to CardTable. */
public final class PacketHandler extends BasePacketSender implements Callback {

  private static PacketHandler instance = new PacketHandler();

  /**
   * Sets the shared static state for this game: four seats, the default grid mode, and CardTable
   * in room list slot 1. It must run before any table packets arrive, because handle() is reached
   * only after gameHandler points at this instance.
   */
  public static void register() {
    Table.maxSeats = 4;
    ItemGridScreen.currentMode = ItemGridScreen.MODE_DEFAULT;
    RoomListScreen.setTable(1, CardTable.getInstance());
    ServerMessageHandler.instance.gameHandler = instance;
    ServerMessageHandler.currentTable = CardTable.getInstance();
  }

  public final void handle(final Packet packet) {
    try {
      // Room and table are read for every packet, so each payload below starts right after these
      // two bytes.
      byte room = packet.getInput().readByte();
      byte table = packet.getInput().readByte();
      if (!Table.isThisTable(room, table)) {
        return;
      }
      switch (packet.type) {
      case 20:
        // A deal carries the first seat, then exactly nine card bytes, then balance and deck, and
        // the ready marks are cleared before CardTable sees the new hand.
        byte firstSeat = packet.getInput().readByte();        
        final Vector cards = new Vector();
        for (int i = 0; i < 9; i++) {
          byte card = packet.getInput().readByte();
          cards.addElement(new Card(card));
        }
        final int balance = packet.getInput().readInt();
        final int deck = packet.getInput().readInt();
        MainCanvas.closeDialog();
        Table.clearReady();
        CardTable.getInstance().onDeal(firstSeat, cards, balance, deck);
        break;
      case 0x31:
        final int tablePot = packet.getInput().readInt();
        final int stake = packet.getInput().readInt();
        CardTable.getInstance().onPot(tablePot, stake);
        break;
      case 0x43:
        // The card byte follows only when the flag is true; otherwise onDraw gets -1.
        final boolean drawn = packet.getInput().readBoolean();
        byte drawnCard = -1;
        if (drawn) {
          drawnCard = packet.getInput().readByte();
        }
        MainCanvas.closeDialog();
        CardTable.getInstance().onDraw(drawn, drawnCard);
        break;
      case 68:
        final byte discarded = packet.getInput().readByte();
        MainCanvas.closeDialog();
        CardTable.getInstance().onDiscard(discarded);
        break;
      case 0x3f:
        final byte seat = packet.getInput().readByte();
        MainCanvas.closeDialog();
        CardTable.getInstance().onTurn(seat);
        break;
      case 69:
        // The winner id is followed by four ints that are read only to consume them.
        final int winnerId = packet.getInput().readInt();
        for (int i = 0; i < 4; i++) {
          packet.getInput().readInt();
        }
        CardTable.getInstance().onWinner(winnerId);
        break;
      case 70:
        packet.getInput().readInt();
        CardTable.getInstance().onClose();
        break;
      case 64:
        final int takerId = packet.getInput().readInt();
        final boolean faceUp = packet.getInput().readBoolean();
        // The meld byte is present only for a face-up take, and 0 is passed otherwise; the taken
        // card byte always follows.
        byte meld = 0;
        if (faceUp) {
          meld = packet.getInput().readByte();
        }
        final byte taken = packet.getInput().readByte();
        MainCanvas.closeDialog();
        CardTable.getInstance().onTakeDiscard(faceUp, meld, takerId, taken);
        break;
      case 21:
        final int payeeId = packet.getInput().readInt();
        final int amount = packet.getInput().readInt();
        final byte turn = packet.getInput().readByte();
        byte nextRole = 0;
        // A turn of -1 means no role byte follows, and nextRole stays 0.
        if (turn != -1) {
          nextRole = packet.getInput().readByte();
        }
        MainCanvas.closeDialog();
        CardTable.getInstance().onPay(payeeId, amount, turn, nextRole);
        break;
      case 51:
        final int[] roundRewards = new int[4];
        for (int i = 0; i < 4; i++) {
          roundRewards[i] =  packet.getInput().readInt();
        }
        final int[] paid = new int[4];
        for (int i = 0; i < 4; i++) {
          paid[i] =  packet.getInput().readInt();
        }
        // Every slot starts at -1, so seats with fewer than eleven shown cards keep empty markers.
        final int[][] hands = new int[4][11];
        for (int i = 0; i < 4; i++) {
          for (int j = 0; j < 11; j++) {
            hands[i][j] = -1;
          }
        }
        int handSeat = 0;
        int cardIndex = 0;
        // Cards run to the end of the stream, and a -1 moves to the next seat (never past seat 3)
        // and restarts at slot 0. Slot 10 is reused once reached. For example, bytes 5, 7, -1, 9
        // give seat 0 {5, 7, -1...} and seat 1 {9, -1...}.
        while (packet.getInput().available() > 0) {
          byte shownCard = packet.getInput().readByte();
          if (shownCard == -1) {
            if (handSeat < 3) handSeat++;
            cardIndex = 0;
          } else {
            hands[handSeat][cardIndex] = shownCard;
            if (cardIndex < 10) {
              cardIndex++;
            }
          }
        }
        MainCanvas.closeDialog();
        CardTable.getInstance().onResults(paid, hands);
        break;
      case 62:
        final byte laidSeat = packet.getInput().readByte();
        final int points = packet.getInput().readInt();
        final int gain = packet.getInput().readInt();
        final int bonus = packet.getInput().readInt();
        final int[][] laid = new int[4][11];
        final int[][] melds = new int[4][3];
        for (int i = 0; i < 4; i++) {
          for (int j = 0; j < 11; j++) {
            laid[i][j] = -1;
            if (j < 3) {
              melds[i][j] = -1;
            }
          }
        }
        int row = 0;
        int col = 0;
        // Each seat lists up to three meld cards, and a -1 or -2 byte is consumed and ends that
        // seat early, so a seat with three melds has no terminator.
        for (int i = 0; i < 4; i++) {
          for (int k = 0; k < 3; k++) {
            byte firstCard = packet.getInput().readByte();
            if (firstCard == -2 || firstCard == -1) {
              break;
            }
            melds[i][k] = firstCard;
          }
        }
        // Laid cards fill rows as the results packet does, except that on row 3 a -1 is stored as
        // a card instead of ending the row.
        while (packet.getInput().available() > 0) {
          byte laidCard = packet.getInput().readByte();
          if (row < 3 && laidCard == -1) {
            row++;
            col = 0;
          } else {
            laid[row][col] = laidCard;
            if (col < 10) {
              col++;
            }
          }
        }
        CardTable.getInstance().onSettle(laidSeat, points, gain, laid, melds, bonus);
        break;
      case 65:
        final int showerId = packet.getInput().readInt();
        final boolean instant = packet.getInput().readBoolean();
        final boolean doubleWin = packet.getInput().readBoolean();
        final int[] seatValues = new int[4];
        final int[] shownCards = new int[4 * 3];
        // Seat values and shown cards are read only for an instant win; otherwise both arrays stay
        // all zero and the rest of the packet is left unread.
        if (instant) {
          for (int j = 0; j < 4; j++) {
            seatValues[j] = packet.getInput().readInt();
          }
          for (int j = 0; j < 12; j++) {
            shownCards[j] = -1;
          }
          int shownCount = 0;
          while (packet.getInput().available() > 0) {
            byte shownCard = packet.getInput().readByte();
            shownCards[shownCount] = shownCard;
            shownCount++;
          }
        }
        MainCanvas.closeDialog();
        CardTable.getInstance().onShowdown(instant, shownCards, doubleWin, showerId);
        break;
      }
    } catch (final Exception ex) {
      ex.printStackTrace();
    }
  }
}
