package unnamed;

import BelmeTec.MainCanvas;
import java.util.Vector;

public final class GamePacketHandler extends BasePacketSender implements Callback {

    private static GamePacketHandler instance = new GamePacketHandler();

    public static void init() {
        Table.maxSeats = 2;
        ItemGridScreen.currentMode = 0;
        SceneController.setScene(2, BoardGameScreen.getInstance());
        ServerMessageHandler.instance.fallbackHandler = instance;
        ServerMessageHandler.currentTable = BoardGameScreen.getInstance();
    }

    public final void handle(Packet message) {
        try {
            if (!Table.isThisTable(message.body().readByte(), message.body().readByte())) {
                return;
            }
            switch (message.type) {
                case 20: {
                    byte subType = message.body().readByte();
                    int timer = message.body().readInt();
                    byte[][] board = new byte[8][8];
                    for (int i = 0; i < 8; i++) {
                        for (int j = 0; j < 8; j++) {
                            board[i][j] = message.body().readByte();
                        }

                    }

                    for (int i = 0; i < 2; i++) {
                        Store g = Table.findPlayer(message.body().readInt());
                        g.dirX = message.body().readShort();
                        g.offsetY = 0;
                        g.offsetX = 0;
                        g.homeX = g.pivot = message.body().readShort();
                        g.homeY = message.body().readShort();
                        g.speed = message.body().readShort();
                        g.scaleShift *= 2;
                        g.setPose(4);
                    }

                    BoardGameScreen.getInstance().startRound(timer, subType, board);
                    break;
                }
                case 21: {
                    int key = message.body().readInt();
                    byte first = message.body().readByte();
                    byte second = message.body().readByte();
                    BoardGameScreen.getInstance().applyMove(key, first, second);
                    break;
                }
                case 24: {
                    int index = message.body().readInt();

                    byte[][] board = new byte[8][8];
                    for (int i = 0; i < 8; i++) {
                        for (int j = 0; j < 8; j++) {
                            board[i][j] = message.body().readByte();
                        }

                    }
                    BoardGameScreen.getInstance().updateBoard(index, board);
                    break;
                }
                case 49: {
                    int rank = message.body().readInt();

                    BoardGameScreen.getInstance().endTurn(rank);
                    break;
                }
                case 51: {
                    java.util.Vector itemData = new java.util.Vector();
                    for (int ij = 0; ij < 2; ij++) {

                        int stashX = message.body().readInt();
                        int xp = message.body().readInt();

                        Store seat = Table.findPlayer(stashX);

                        seat.scaleShift /= 2;
                        seat.timer = 0;
                        seat.setGold(seat.getGold() + xp);

                        if (xp != 0) {
                            MainCanvas.addSprite(xp, seat.posX, seat.posY, 30);

                            StringBuffer nameBuffer = new StringBuffer(String.valueOf(seat.name));
                            char[] cs = new char[1 + 1];
                            cs[1] ^= 0x5e12;
                            String playerName = nameBuffer.append(StringDecoder.decode(cs, 26373 << 16 | 0x28f)).toString();
                            String amt;
                            if (xp > 0) {
                                BoardGameScreen.getInstance().pendingId = seat.id;

                                StringBuffer amtBuffer = new StringBuffer(String.valueOf(playerName)).append(StringTable.gainedText);
                                char[] cs1 = new char[1 + 1];
                                cs1[1] ^= 0x95d;
                                amt = amtBuffer.append(StringDecoder.decode(cs1, 28515 << 16 | 0x5742)).append(xp).append(StringTable.amountSuffix).toString();

                            } else {

                                StringBuffer amtBuffer = new StringBuffer(String.valueOf(playerName)).append(StringTable.lostText);
                                char[] cs1 = new char[0 + 1];
                                cs1[0] ^= 0x3fcd;
                                amt = amtBuffer.append(StringDecoder.decode(cs1, 31887 << 16 | 0x7f60)).append(xp).append(StringTable.amountSuffix).toString();

                            }
                            char[] cs1 = new char[1 + 1];
                            cs1[1] ^= 0x7cb7;
                            itemData.addElement(StringDecoder.decode(cs1, 14891 << 16 | 0x544a));
                            itemData.addElement(amt);
                        }
                    }

                    BoardGameScreen.getInstance().showResults(itemData);

                    break;
                }
                case 64: {

                    byte numItems = message.body().readByte();
                    byte[] ids1 = new byte[numItems];
                    MenuItem[] items1 = new MenuItem[numItems];
                    for (int i = 0; i < numItems; i++) {
                        items1[i] = new MenuItem();
                        ids1[i] = message.body().readByte();
                        items1[i].x = message.body().readByte();
                        items1[i].y = message.body().readByte();
                    }

                    byte colors = message.body().readByte();

                    byte rsmcnt = message.body().readByte();
                    java.util.Vector rsd = new java.util.Vector();
                    for (int i = 0; i < rsmcnt; i++) {
                        rsd.addElement(message.body().readUTF());
                    }

                    for (int i = 0; i < 2; i++) {
                        Store seat = Table.findPlayer(message.body().readInt());
                        seat.mark = message.body().readByte();
                        seat.dirX = message.body().readShort();
                        seat.offsetX = (short) (message.body().readShort() - seat.homeX);
                        seat.offsetY = (short) (message
                                .body().readShort() - seat.homeY);
                        seat.flagged = message.body().readBoolean();
                        if (seat.flagged) {
                            BoardGameScreen.getInstance().anyFlagged = true;
                        }
                    }

                    BoardGameScreen.getInstance().showSummary(ids1, items1, colors, rsd);

                    break;
                }
                case 71:
                    byte[][] board = new byte[8][];
                    for (int ij = 0; ij < 8; ij++) {
                        board[ij] = new byte[8];
                    }
                    for (int i = 0; i < 8; i++) {
                        for (int j = 0; j < 8; j++) {
                            board[i][j] = message.body().readByte();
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
