package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The friend list: the friends by id, and their names by key as the server sent them; and the
 * players whose friend requests wait (who made the player a friend and are none of his).
 */
public final class FriendRegistry {
    private static FriendRegistry instance;

    final Vector list = new Vector();
    final Vector requests = new Vector();
    private final Hashtable names = new Hashtable();
    /** The user asked for the list again (FriendList): it is shown once it comes. */
    private boolean asked;

    public static FriendRegistry getInstance() {
        if (instance == null) {
            instance = new FriendRegistry();
        }
        return instance;
    }

    /** The friend with that id (a farm's owner), or null. */
    public static Friend getFriend(int id) {
        Vector list = getInstance().list;
        for (int i = 0; i < list.size(); ++i) {
            Friend friend = (Friend) list.elementAt(i);
            if (friend.id == id) {
                return friend;
            }
        }
        return null;
    }

    /** Adds a friend and the name kept under its key. */
    public final void add(int id, int nameKey, String name) {
        Friend friend = getFriend(id);
        if (friend == null) {
            list.addElement(friend = new Friend(id, nameKey));
        }
        friend.nameKey = nameKey;
        names.put(new Integer(nameKey), name);
    }

    /** A player whose friend request waits. */
    public final void addRequest(int id, String name) {
        Friend friend = new Friend(id, 0);
        friend.name = name;
        requests.addElement(friend);
    }

    /** Asks the server for the list again (-19 with nothing); its answer is shown. */
    public final void request() {
        asked = true;
        BasePacketSender sender = NetworkSender.getInstance();
        sender.beginPacket((byte) -19);
        sender.send();
    }

    public final String nameOf(int key) {
        return (String) names.get(new Integer(key));
    }

    /**
     * Makes the friends' names load again from the registry: all of them, or those not loaded; the
     * list the user asked for again is shown.
     */
    public final void refresh(boolean all) {
        for (int i = 0; i < list.size(); ++i) {
            Friend friend = (Friend) list.elementAt(i);
            if (all || friend.name == null) {
                friend.loadName(friend.nameKey);
            }
        }
        if (asked) {
            asked = false;
            FriendList.show();
        }
    }

    /** Forgets the friends, for a new session. */
    public final void clear() {
        list.removeAllElements();
        requests.removeAllElements();
        names.clear();
    }
}
