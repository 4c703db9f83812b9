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
    private final Squad squad;

    private FriendList(int kind, Squad squad) {
        this.kind = kind;
        this.squad = squad;
    }

    /** Shows the list as the registry holds it. */
    static void show() {
        FriendRegistry friends = FriendRegistry.getInstance();
        Vector menu = new Vector();
        menu.addElement(new MenuItem2(refreshLabel, new FriendList(REFRESH, null)));
        for (int i = 0; i < friends.list.size(); i++) {
            Squad friend = (Squad) friends.list.elementAt(i);
            menu.addElement(new MenuItem2(friend.name, new FriendList(FRIEND, friend)));
        }
        for (int i = 0; i < friends.requests.size(); i++) {
            Squad asking = (Squad) friends.requests.elementAt(i);
            menu.addElement(new MenuItem2(StringTable.requestPrefix + asking.name, new FriendList(REQUEST, asking)));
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
                menu.addElement(new MenuItem2(StringTable.chatWithPrefix + this.squad.name, new FriendList(CHAT, this.squad)));
                menu.addElement(new MenuItem2(visitLabel, new FriendList(VISIT, this.squad)));
                menu.addElement(MainCanvas.backButton);
                MenuManager.get().show(menu, 0);
                return;
            }
            case CHAT:
                PageNavigator.getInstance().chatWith(this.squad.id, this.squad.name);
                return;
            case VISIT:
                Requests.get().navigate(this.squad.id, 1); // another's farm by its owner's id
                return;
            case REQUEST:
                MainCanvas.showChoice(StringTable.requestPrefix + this.squad.name, new FriendList(ACCEPT, this.squad));
                return;
            case ACCEPT:
                NetworkSender.getInstance().sendToggle(this.squad.id, true);
                return;
            default:
                return;
        }
    }
}
