/*
 * Reads board-game packets for the current table and forwards their contents to the
 * BoardGameScreen singleton. init installs the shared instance as ServerMessageHandler's game
 * handler and makes BoardGameScreen the current table, so it has to run before these packets are
 * handled. handle checks each packet's two leading bytes against the table, then dispatches on the
 * packet type. Round start, result and summary packets also update the two seated Avatars found
 * through Table.findPlayer, and the result packet halves the scale shift that round start doubled.
 */
package unnamed;

import BelmeTec.MainCanvas;
import java.util.Vector;

/** The board game's packets (game type 21), handed on to BoardGameScreen. */
public final class GamePacketHandler extends BasePacketSender implements Callback {

    /**
     * Created eagerly; init hands this one object to ServerMessageHandler, so every packet goes
     * through the same handler.
     */
    private static GamePacketHandler instance = new GamePacketHandler();

    /**
     * Sets a two-seat table and item grid mode 0, and registers BoardGameScreen for table type 2,
     * before wiring in the handler and the current table.
     */
    public static void init() {
        Table.maxSeats = 2;
        ItemGridScreen.currentMode = 0;
        RoomListScreen.setTable(2, BoardGameScreen.getInstance());
        ServerMessageHandler.instance.gameHandler = instance;
        ServerMessageHandler.currentTable = BoardGameScreen.getInstance();
    }

    /**
     * Any exception thrown while reading or applying a packet ends its handling and is only
     * printed, leaving the fields after it unread.
     */
    public final void handle(Packet message) {
        try {
            // Every packet starts with two bytes naming a table; packets for another table are
            // dropped before their type-specific fields are read.
            if (!Table.isThisTable(message.getInput().readByte(), message.getInput().readByte())) {
                return;
            }
            switch (message.type) {
                case 20: {
                    // Round start: the first seat, the turn length in seconds, then the 8x8 board
                    // as 64 bytes with the outer index first.
                    byte firstSeat = message.getInput().readByte();
                    int turnSeconds = message.getInput().readInt();
                    byte[][] board = new byte[8][8];
                    for (int i = 0; i < 8; i++) {
                        for (int j = 0; j < 8; j++) {
                            board[i][j] = message.getInput().readByte();
                        }

                    }

                    // Exactly two player records follow: id, dirX, home x (also stored as pivot),
                    // home y and speed, all shorts; offsets are reset to zero because the summary
                    // packet stores positions relative to this home point.
                    for (int i = 0; i < 2; i++) {
                        Avatar player = Table.findPlayer(message.getInput().readInt());
                        player.dirX = message.getInput().readShort();
                        player.offsetY = 0;
                        player.offsetX = 0;
                        player.homeX = player.pivot = message.getInput().readShort();
                        player.homeY = message.getInput().readShort();
                        player.speed = message.getInput().readShort();
                        // Doubled here and halved again by the result packet (51), so each round
                        // start has to be paired with a result for the scale to return to its
                        // earlier value.
                        player.scaleShift *= 2;
                        player.setPose(4);
                    }

                    BoardGameScreen.getInstance().startRound(turnSeconds, firstSeat, board);
                    break;
                }
                // A move: the player's id, then the from and to squares as one byte each.
                case 21: {
                    int playerId = message.getInput().readInt();
                    byte from = message.getInput().readByte();
                    byte to = message.getInput().readByte();
                    BoardGameScreen.getInstance().applyMove(playerId, from, to);
                    break;
                }
                // Board refresh tagged with an int index, in the same 64-byte layout as round
                // start.
                case 24: {
                    int index = message.getInput().readInt();

                    byte[][] board = new byte[8][8];
                    for (int i = 0; i < 8; i++) {
                        for (int j = 0; j < 8; j++) {
                            board[i][j] = message.getInput().readByte();
                        }

                    }
                    BoardGameScreen.getInstance().updateBoard(index, board);
                    break;
                }
                // Turn change carries only the id of the next player.
                case 49: {
                    int nextId = message.getInput().readInt();

                    BoardGameScreen.getInstance().endTurn(nextId);
                    break;
                }
                // Results: two records of player id and gold gain. Each gain is added to the
                // player's gold; a nonzero gain also adds a sprite for the amount at the player's
                // position and two entries to lines, so one winner and one loser give showResults
                // four entries, and two zero gains give none.
                case 51: {
                    java.util.Vector lines = new java.util.Vector();
                    for (int i = 0; i < 2; i++) {

                        int playerId = message.getInput().readInt();
                        int gain = message.getInput().readInt();

                        Avatar player = Table.findPlayer(playerId);

                        // Undoes the doubling from round start and resets the player's timer.
                        player.scaleShift /= 2;
                        player.timer = 0;
                        player.setGold(player.getGold() + gain);

                        if (gain != 0) {
                            MainCanvas.addSprite(gain, player.posX, player.posY, 30);

                            StringBuffer nameBuffer = new StringBuffer(String.valueOf(player.name));
                            char[] cs = new char[1 + 1];
                            cs[1] ^= 0x5e12;
                            String playerName = nameBuffer.append(StringDecoder.decode(cs, 26373 << 16 | 0x28f)).toString();
                            String line;
                            // A positive gain records this player as winnerId; if both gains are
                            // positive, the second record wins. Negative gains use the lost text
                            // and print the amount with its sign, for example -50.
                            if (gain > 0) {
                                BoardGameScreen.getInstance().winnerId = player.id;

                                StringBuffer lineBuffer = new StringBuffer(String.valueOf(playerName)).append(StringTable.gainedText);
                                char[] cs1 = new char[1 + 1];
                                cs1[1] ^= 0x95d;
                                line = lineBuffer.append(StringDecoder.decode(cs1, 28515 << 16 | 0x5742)).append(gain).append(StringTable.amountSuffix).toString();

                            } else {

                                StringBuffer lineBuffer = new StringBuffer(String.valueOf(playerName)).append(StringTable.lostText);
                                char[] cs1 = new char[0 + 1];
                                cs1[0] ^= 0x3fcd;
                                line = lineBuffer.append(StringDecoder.decode(cs1, 31887 << 16 | 0x7f60)).append(gain).append(StringTable.amountSuffix).toString();

                            }
                            // A decoded entry is added ahead of each result line, so lines always
                            // holds entries in pairs.
                            char[] cs1 = new char[1 + 1];
                            cs1[1] ^= 0x7cb7;
                            lines.addElement(StringDecoder.decode(cs1, 14891 << 16 | 0x544a));
                            lines.addElement(line);
                        }
                    }

                    BoardGameScreen.getInstance().showResults(lines);

                    break;
                }
                case 64: {

                    // Summary: count triples of a piece byte and two count bytes (stored as x and
                    // y), then one side byte, then lineCount UTF strings; a count of zero gives
                    // empty arrays.
                    byte count = message.getInput().readByte();
                    byte[] pieces = new byte[count];
                    Point[] counts = new Point[count];
                    for (int i = 0; i < count; i++) {
                        counts[i] = new Point();
                        pieces[i] = message.getInput().readByte();
                        counts[i].x = message.getInput().readByte();
                        counts[i].y = message.getInput().readByte();
                    }

                    byte side = message.getInput().readByte();

                    byte lineCount = message.getInput().readByte();
                    java.util.Vector summary = new java.util.Vector();
                    for (int i = 0; i < lineCount; i++) {
                        summary.addElement(message.getInput().readUTF());
                    }

                    // Two player records follow: id, mark, dirX, then x and y positions stored
                    // relative to the home point from round start, so home x 40 and a read x of 55
                    // give offsetX 15.
                    for (int i = 0; i < 2; i++) {
                        Avatar player = Table.findPlayer(message.getInput().readInt());
                        player.mark = message.getInput().readByte();
                        player.dirX = message.getInput().readShort();
                        player.offsetX = (short) (message.getInput().readShort() - player.homeX);
                        player.offsetY = (short) (message
                                .getInput().readShort() - player.homeY);
                        player.flagged = message.getInput().readBoolean();
                        // anyFlagged is only set here, never cleared by this handler, so one
                        // flagged player keeps it true.
                        if (player.flagged) {
                            BoardGameScreen.getInstance().anyFlagged = true;
                        }
                    }

                    BoardGameScreen.getInstance().showSummary(pieces, counts, side, summary);

                    break;
                }
                // Board reset: the same 64 bytes as the other board packets, passed to setBoard
                // with no other fields.
                case 71:
                    byte[][] board = new byte[8][];
                    for (int i = 0; i < 8; i++) {
                        board[i] = new byte[8];
                    }
                    for (int i = 0; i < 8; i++) {
                        for (int j = 0; j < 8; j++) {
                            board[i][j] = message.getInput().readByte();
                        }

                    }
                    BoardGameScreen.getInstance().setBoard(board);

                    break;

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
