/*
 * Builds and shows a popup menu for one player. It adds an entry carrying code 50 when the room's
 * host check fails and the player's name matches Room.hostName. It then adds one
 * PlayerActionCommand per name, each given its index so the command knows which choice was picked.
 */
package unnamed;

import java.util.Vector;

final class MenuBuilderAction implements Listener {

    private final String playerName;
    private final String[] names;
    private final int playerId;
    private final byte stake;
    private final byte[] codes;
    
    final Room room;

    MenuBuilderAction(Room room, String playerName, String[] names, int playerId,
            byte stake, byte[] codes) {
        this.room = room;
        this.playerName = playerName;
        this.names = names;
        this.playerId = playerId;
        this.stake = stake;
        this.codes = codes;
    }

    public final void onEvent() {
        Vector items = new Vector();
        if (!Room.isHost(this.room) && this.playerName.equals(Room.hostName)) {
            items.addElement(new MenuEntry(StringTable.encodedStringE, 50));
        }

        for (int index = 0; index < this.names.length; ++index) {
            items.addElement(new MenuEntry(this.names[index],
                    new PlayerActionCommand(this, this.playerId, this.stake,
                            this.codes, index)));
        }

        MenuManager.get().show(items, 0);
    }

}
