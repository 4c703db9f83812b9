package unnamed;

import main.GameMidlet;

/** A room whose seat menus MenuBuilderAction builds: its id, its host, and the host's name. */
public final class Room {
    /** Name of the host of the room the player is in. */
    public static String hostName = "";
    public int roomId;
    public int hostId = -1;

    /** True when the local player hosts the room. */
    public static boolean isHost(Room room) {
        return room != null && room.hostId == GameMidlet.player.id;
    }
}
