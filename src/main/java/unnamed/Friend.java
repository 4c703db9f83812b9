package unnamed;

/** A friend: a player whose farm may be visited or who chats with the player. */
public final class Friend {
    public int id;
    public String name;
    /** Key the name is kept under in the registry while it is not loaded. */
    public int nameKey;

    public Friend(int id, int nameKey) {
        this.id = id;
        this.nameKey = nameKey;
    }

    /** Takes the name the registry holds under the key. */
    public final void loadName(int key) {
        name = FriendRegistry.getInstance().nameOf(key);
    }
}
