/*
 * Handles the server's dice-table messages. Each packet starts with two bytes that must name this
 * table (Table.isThisTable), and its type then decides how the rest of the stream is read and
 * which TeamScreen.instance call receives it. Bets live in TeamScreen.instance.bets, one row per
 * player with six values, and several cases fill that array before telling the screen. Reads are
 * sequential, so each case must take its fields in the order the server writes them. Any
 * exception, such as a short stream, is printed and the packet is dropped.
 */
package unnamed;

// 服务器消息处理器 - 处理来自服务器的队伍、座位相关消息
public final class DiceTableHandler implements Callback {

    // 单例实例
    public static DiceTableHandler instance;

    public final void handle(Packet packet) {
        try {
            // 校验座位
            if (!Table.isThisTable(packet.input().readByte(), packet.input().readByte())) {
                return;
            }

            byte teamIndex;

            // A type not listed falls out of the switch and is ignored.
            switch (packet.type) {
                // 读取全部座位值并重置桌面
                case 62:
                    // The first byte becomes roundSeconds. Then six bytes per seated player fill
                    // bets row by row, so with 4 players 24 bytes follow, and only after that is
                    // the table reset.
                    teamIndex = packet.input().readByte();
                    TeamScreen.instance.roundSeconds = teamIndex;
                    for (int i = 0; i < Table.players.size(); i++) {
                        for (int s = 0; s < 6; s++) {
                            TeamScreen.instance.bets[i][s] = packet.input().readByte();
                        }
                    }
                    TeamScreen.instance.resetTable();
                    return;

                // 轮到某座位移动一堆筹码
                case 100:
                    teamIndex = packet.input().readByte();
                    TeamScreen.instance.onMoveTurn(teamIndex);
                    return;

                case 37:
                    // Exactly three dice values are read, and the targets are cleared only after
                    // the screen has them.
                    byte[] dice = new byte[3];
                    for (int i = 0; i < 3; i++) {
                        dice[i] = packet.input().readByte();
                    }
                    TeamScreen.instance.onDiceRolled(dice);
                    Table.resetTargets();
                    return;

                // 更新分数
                case 51:
                    // One int per seated player, in seat order, so the array length follows
                    // Table.players.size() when the packet arrives.
                    int[] scores = new int[Table.players.size()];
                    for (int i = 0; i < scores.length; i++) {
                        scores[i] = packet.input().readInt();
                    }
                    TeamScreen.instance.onScoresReceived(scores);
                    return;

                // 座位间移动数值
                case 65:
                    teamIndex = packet.input().readByte();
                    byte fromPlayer = packet.input().readByte();
                    byte toPlayer = packet.input().readByte();
                    byte value = packet.input().readByte();

                    // A move to the same seat, or of zero or less, changes nothing. Otherwise the
                    // value is stored at the target column of the row named by the first byte, and
                    // then the move animation starts.
                    if (fromPlayer != toPlayer && value > 0) {
                        TeamScreen.instance.bets[teamIndex][toPlayer] = value;
                        TeamScreen.instance.beginMove(teamIndex, fromPlayer, toPlayer);
                    }
                    return;

                // 座位之间转移的数额
                case 60:
                    teamIndex = packet.input().readByte();
                    byte seat1 = packet.input().readByte();
                    int amount = packet.input().readInt();
                    TeamScreen.instance.spawnParticle(teamIndex, seat1, amount);
                    return;

                // 更新单位值
                case 21:
                    byte newValue;
                    // A first byte of -1 offers bets and ends the match. Any other value picks the
                    // bets row whose six bytes follow, and onBetsPlaced is told afterwards.
                    if ((newValue = packet.input().readByte()) != -1) {
                        if (newValue != -1) {
                            for (int s = 0; s < 6; s++) {
                                TeamScreen.instance.bets[newValue][s] = packet.input().readByte();
                            }
                            TeamScreen.instance.onBetsPlaced(newValue);
                        }
                    } else {
                        TeamScreen.instance.offerBets();
                        TeamScreen.instance.matchActive = false;
                    }
                    return;

                // Type 49 is accepted after the table check and nothing is applied.
                case 49:
                    return;

                // 开始游戏
                case 20:
                    // The one byte is stored as roundSeconds and also passed to startRound.
                    teamIndex = packet.input().readByte();
                    TeamScreen.instance.roundSeconds = teamIndex;
                    TeamScreen.instance.startRound(teamIndex);
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
