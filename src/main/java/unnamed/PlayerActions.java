package unnamed;

import java.util.Vector;

import main.GameMidlet;

/**
 * The table menu's list of the other players at the table: each opens his menu of named actions
 * (MenuBuilderAction), an action sent with his id, the table, the room and its code (-81).
 */
final class PlayerActions {
    /** The table menu's entry and the actions' names (hidden texts). */
    static final String label = StringDecoder.decode(new char[0], -3503);
    private static final String[] names = StringDecoder.table(-3504, 3);
    private static final byte[] codes = {0, 1, 2};

    static void show() {
        Room room = new Room();
        room.roomId = Table.roomId;
        room.hostId = Table.ownerId;
        Vector items = new Vector();
        for (int i = 0; i < Table.maxSeats; i++) {
            Avatar player = (Avatar) Table.players.elementAt(i);
            if (player.id == Table.ownerId) {
                Room.hostName = player.name;
            }
            if (player.id != -1 && player.id != GameMidlet.player.id) {
                items.addElement(new MenuEntry(player.name,
                        new MenuBuilderAction(room, player.name, names, player.id, Table.tableId, codes)));
            }
        }
        MenuManager.get().show(items, 0);
    }
}
