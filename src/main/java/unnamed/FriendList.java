package unnamed;

import java.util.Vector;

import BelmeTec.MainCanvas;

/**
 * The friends list (FriendRegistry), a popup menu opened from the map's menu, the farm's menu
 * (MapScreen.addItems) and the main menu: refresh (asks the server for the list again), the
 * friends, and the players whose friend requests wait. A friend's entry offers a private chat
 * and a visit to his farm; a request's entry asks, and accepting makes him a friend back.
 */
final class FriendList implements Listener {
    private static final String refreshLabel = StringDecoder.decode(new char[0], -9733);
    private static final String visitLabel = StringDecoder.decode(new char[0], -9734);

    private static final int REFRESH = 0, FRIEND = 1, CHAT = 2, VISIT = 3, REQUEST = 4, ACCEPT = 5;

    private final int kind;
    private final Friend friend;

    private FriendList(int kind, Friend friend) {
        this.kind = kind;
        this.friend = friend;
    }

    /** Shows the list as the registry holds it. */
    static void show() {
        FriendRegistry friends = FriendRegistry.getInstance();
        Vector menu = new Vector();
        menu.addElement(new MenuEntry(refreshLabel, new FriendList(REFRESH, null)));
        for (int i = 0; i < friends.list.size(); i++) {
            Friend friend = (Friend) friends.list.elementAt(i);
            menu.addElement(new MenuEntry(friend.name, new FriendList(FRIEND, friend)));
        }
        for (int i = 0; i < friends.requests.size(); i++) {
            Friend asking = (Friend) friends.requests.elementAt(i);
            menu.addElement(new MenuEntry(StringTable.requestPrefix + asking.name, new FriendList(REQUEST, asking)));
        }
        menu.addElement(MainCanvas.backButton);
        MenuManager.get().show(menu, 0);
    }

    public final void onEvent() {
        switch (this.kind) {
            case REFRESH:
                FriendRegistry.getInstance().request();
                return;
            case FRIEND: {
                Vector menu = new Vector();
                menu.addElement(new MenuEntry(StringTable.chatWithPrefix + this.friend.name, new FriendList(CHAT, this.friend)));
                menu.addElement(new MenuEntry(visitLabel, new FriendList(VISIT, this.friend)));
                menu.addElement(MainCanvas.backButton);
                MenuManager.get().show(menu, 0);
                return;
            }
            case CHAT:
                PageNavigator.getInstance().chatWith(this.friend.id, this.friend.name);
                return;
            case VISIT:
                Requests.get().navigate(this.friend.id, 1); // another's farm by its owner's id
                return;
            case REQUEST:
                MainCanvas.showChoice(StringTable.requestPrefix + this.friend.name, new FriendList(ACCEPT, this.friend));
                return;
            case ACCEPT:
                NetworkSender.getInstance().sendToggle(this.friend.id, true);
                return;
            default:
                return;
        }
    }
}
