/*
 * One entry of a player-action menu: when chosen, it sends an assignment naming the player, the
 * stake, the menu's room and the action code at index.
 */
package unnamed;

final class PlayerActionCommand implements Listener {

    private MenuBuilderAction menu;
    private final int playerId;
    private final byte stake;
    private final byte[] codes;
    private final int index;

    PlayerActionCommand(final MenuBuilderAction menu, int playerId, byte stake, byte[] codes, int index) {
        this.menu = menu;
        this.playerId = playerId;
        this.stake = stake;
        this.codes = codes;
        this.index = index;
    }

    @Override
    public final void onEvent() {
        // The room id is read from menu when the event fires, not when the entry is built;
        // codes[index] is read then too, so index must lie inside codes.
        PacketSender.get().sendAssign(playerId, stake, menu.room.roomId, codes[index]);
    }

}
