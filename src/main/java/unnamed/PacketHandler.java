package unnamed;

import java.util.Vector;

import BelmeTec.MainCanvas;

public final class PacketHandler extends BasePacketSender implements Callback {

  private static PacketHandler instance = new PacketHandler();

  public static void register() {
    Table.maxSeats = 4;
    ItemGridScreen.currentMode = ItemGridScreen.MODE_DEFAULT;
    SceneController.setScene(1, CardTable.getInstance());
    ServerMessageHandler.instance.fallbackHandler = instance;
    ServerMessageHandler.currentTable = CardTable.getInstance();
  }

  public final void handle(final Packet packet) {
    try {
      byte handState = packet.getStream().readByte();
      byte nextTurnId = packet.getStream().readByte();
      if (!Table.isThisTable(handState, nextTurnId)) {
        return;
      }
      switch (packet.type) {
      case 20:
        byte playerId = packet.getStream().readByte();        
        final Vector cards2 = new Vector();
        for (int i = 0; i < 9; i++) {
          byte receivedCard = packet.getStream().readByte();
          cards2.addElement(new Card(receivedCard));
        }
        final int balance = packet.getStream().readInt();
        final int bankChips = packet.getStream().readInt();
        MainCanvas.closeDialog();
        Table.clearReady();
        CardTable.getInstance().onDeal(playerId, cards2, balance, bankChips);
        break;
      case 0x31:
        final int potValue = packet.getStream().readInt();
        final int pot = packet.getStream().readInt();
        CardTable.getInstance().onPot(potValue, pot);
        break;
      case 0x43:
        final boolean occupied = packet.getStream().readBoolean();
        byte seatId = (byte)(-1);
        if (occupied) {
          seatId = packet.getStream().readByte();
        }
        MainCanvas.closeDialog();
        CardTable.getInstance().onDraw(occupied, seatId);
        break;
      case 68:
        final byte readyWaitId = packet.getStream().readByte();
        MainCanvas.closeDialog();
        CardTable.getInstance().onDiscard(readyWaitId);
        break;
      case 0x3f:
        final byte actionPlayerId = packet.getStream().readByte();
        MainCanvas.closeDialog();
        CardTable.getInstance().onTurn(actionPlayerId);
        break;
      case 69:
        final int winnerId = packet.getStream().readInt();
        for (int i = 0; i < 4; i++) {
          packet.getStream().readInt();
        }
        CardTable.getInstance().onWinner(winnerId);
        break;
      case 70:
        packet.getStream().readInt();
        CardTable.getInstance().onClose();
        break;
      case 64:
        final int actionValue = packet.getStream().readInt();
        final boolean foldOrNotFinished = packet.getStream().readBoolean();
        byte actionType = (byte)0;
        if (foldOrNotFinished) {
          actionType = packet.getStream().readByte();
        }
        final byte actionCode = packet.getStream().readByte();
        MainCanvas.closeDialog();
        CardTable.getInstance().onTakeDiscard(foldOrNotFinished, actionType, actionValue, actionCode);
        break;
      case 21:
        final int previousActionPlayerId = packet.getStream().readInt();
        final int previousBetAmount = packet.getStream().readInt();
        final byte previousCurrentTurn = packet.getStream().readByte();
        byte nextRole = (byte)0;
        if (previousCurrentTurn != (byte)(-1)) {
          nextRole = packet.getStream().readByte();
        }
        MainCanvas.closeDialog();
        CardTable.getInstance().onPay(previousActionPlayerId, previousBetAmount, previousCurrentTurn, nextRole);
        break;
      case 51:
        final int[] roundRewards = new int[4];
        for (int i = 0; i < 4; i++) {
          roundRewards[i] =  packet.getStream().readInt();
        }
        final int[] paidCoins = new int[4];
        for (int i = 0; i < 4; i++) {
          paidCoins[i] =  packet.getStream().readInt();
        }
        final int[][] finalBets = new int[4][11];
        for (int i = 0; i < 4; i++) {
          for (int j = 0; j < 11; j++) {
            finalBets[i][j] = -1;
          }
        }
        int i2 = 0;
        int j2 = 0;
        while (packet.getStream().available() > 0) {
          byte typeFull = packet.getStream().readByte();
          if (typeFull == (byte)(-1)) {
            if (i2 < 3) i2++;
            j2 = 0;
          } else {
            finalBets[i2][j2] = typeFull;
            if (j2 < 10) {
              j2++;
            }
          }
        }
        MainCanvas.closeDialog();
        CardTable.getInstance().onResults(paidCoins, finalBets);
        break;
      case 62:
        final byte winChanceText = packet.getStream().readByte();
        final int levelIndex = packet.getStream().readInt();
        final int totalCoins = packet.getStream().readInt();
        final int totalPets = packet.getStream().readInt();
        final int[][] changeStatus = new int[4][11];
        final int[][] comboIds = new int[4][3];
        for (int i = 0; i < 4; i++) {
          for (int j = 0; j < 11; j++) {
            changeStatus[i][j] = -1;
            if (j < 3) {
              comboIds[i][j] = -1;
            }
          }
        }
        int row = 0;
        int col = 0;
        for (int i = 0; i < 4; i++) {
          for (int k = 0; k < 3; k++) {
            byte comboId_check = packet.getStream().readByte();
            if (comboId_check == (byte)(-2) || comboId_check == (byte)(-1)) {
              break;
            }
            comboIds[i][k] = comboId_check;
          }
        }
        while (packet.getStream().available() > 0) {
          byte keepCard = packet.getStream().readByte();
          if (row < 3 && keepCard == (byte)(-1)) {
            row++;
            col = 0;
          } else {
            changeStatus[row][col] = keepCard;
            if (col < 10) {
              col++;
            }
          }
        }
        CardTable.getInstance().onSettle(winChanceText, levelIndex, totalCoins, changeStatus, comboIds, totalPets);
        break;
      case 65:
        final int modeOrColor = packet.getStream().readInt();
        final boolean isMega = packet.getStream().readBoolean();
        final boolean bonusFlag = packet.getStream().readBoolean();
        final int[] herroWonBets = new int[4];
        final int[] megaHerroWonBets = new int[4 * 3];
        if (isMega) {
          for (int j = 0; j < 4; j++) {
            herroWonBets[j] = packet.getStream().readInt();
          }
          for (int j = 0; j < 12; j++) {
            megaHerroWonBets[j] = -1;
          }
          int index44 = 0;
          while (packet.getStream().available() > 0) {
            byte wonBetLow_check = packet.getStream().readByte();
            megaHerroWonBets[index44] = wonBetLow_check;
            index44++;
          }
        }
        MainCanvas.closeDialog();
        CardTable.getInstance().onShowdown(isMega, megaHerroWonBets, bonusFlag, modeOrColor);
        break;
      }
    } catch (final Exception ex) {
      ex.printStackTrace();
    }
  }
}
