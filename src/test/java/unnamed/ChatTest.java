package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import BelmeTec.MainCanvas;
import main.GameMidlet;

/**
 * Private chat, friends, messages and the map's countdown, by keys and taps against the
 * stand-in, with other players as bare socket clients (WorldTest.Peer) on the same map. The
 * first test runs before the chat window was ever opened in this JVM.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChatTest {

    private static WorldTest.Peer near;

    @BeforeClass
    public static void login() throws Exception {
        System.setProperty("countdown.seconds", "4");
        Client.start();
        near = WorldTest.Peer.login("near");
        WorldTest.Peer.login("chatter").close();
        LoginScreen screen = LoginScreen.getInstance();
        screen.nameField.setText("chatter");
        screen.passwordField.setText("chatter");
        screen.onCommand(1, 0);
        onMap();
        near.go(0);
    }

    private static void onMap() throws InterruptedException {
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == MapScreen.get() && GameMap.sceneId == 0 && GameMap.pendingScene == -1;
            }
        }, 10000);
    }

    @Test
    public void a_theFirstPrivateLineShows() throws Exception {
        near.send(-6, new WorldTest.Out().i(GameMidlet.player.id).u("psst").bytes());
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return PageNavigator.current != null && PageNavigator.current.pageAt(1) != null;
            }
        }, 10000);
        PageNavigator pages = PageNavigator.current;
        Client.key(-6);
        WorldTest.choose(StringTable.mainPageTitle); // the chat pages, at the last page: near's
        Page page = pages.pageAt(pages.pageIndex);
        assertEquals(near.id, page.id);
        assertEquals("near" + StringDecoder.decode(new char[0], -9730) + "psst", page.lines.lastElement());
        assertEquals(0, page.scrollY); // its one line in sight, not scrolled above the window's top
        Client.key(-6); // a private page's left key: the page's menu, which closes the pages
        WorldTest.choose(StringTable.closeLabel);
        assertSame(MapScreen.get(), MainCanvas.currentScreen);
    }

    @Test
    public void b_aPrivateChatIsStartedByTappingAPlayer() throws Exception {
        final WorldTest.Peer pal = WorldTest.Peer.login("pal");
        pal.go(0);
        WorldTest.Peer other = WorldTest.Peer.login("other");
        other.go(0);
        PageNavigator pages = talkTo(pal);
        Client.key(-5); // send, with nothing typed: nothing goes out
        Client.key('h');
        Client.key('i');
        Client.key(-5);
        DataInputStream said = pal.expect(-6);
        assertEquals(GameMidlet.player.id, said.readInt());
        assertEquals("chatter", said.readUTF());
        assertEquals("hi", said.readUTF()); // the first line that went out is the typed one
        assertFalse(other.sawBefore(-6, -66));
        pal.send(-6, new WorldTest.Out().i(GameMidlet.player.id).u("hello").bytes());
        final Page page = pages.pageAt(pages.pageIndex);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return page.lines.size() == 3;
            }
        }, 10000);
        assertEquals("pal", page.screen); // the page takes its partner's name
        Client.key(-6);
        WorldTest.choose(StringTable.closeLabel);
        other.close();
        pal.close();
    }

    @Test
    public void c_aChatPartnerIsMadeAFriendAndListed() throws Exception {
        final WorldTest.Peer buddy = WorldTest.Peer.login("buddy");
        buddy.go(0);
        talkTo(buddy);
        Client.key(-6); // a private page's left key: the page's menu
        WorldTest.choose(StringDecoder.decode(new char[0], -9731));
        buddy.expect(-19);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return SquadRegistry.getSquad(buddy.id) != null;
            }
        }, 10000);
        Client.key(-6);
        WorldTest.choose(StringTable.closeLabel);
        onMap();
        friends();
        assertTrue(labels().contains("buddy"));
        WorldTest.choose("buddy"); // his entries: a chat from the list
        WorldTest.choose(StringTable.chatWithPrefix + "buddy");
        PageNavigator pages = PageNavigator.getInstance();
        assertSame(pages, MainCanvas.currentScreen);
        assertEquals(buddy.id, pages.pageAt(pages.pageIndex).id);
        Client.key(-6);
        WorldTest.choose(StringTable.closeLabel);
        Client.key(-7); // out of the hall, back to the map
        onMap();
        buddy.close();
    }

    @Test
    public void d_aFriendsRequestIsAnsweredFromTheList() throws Exception {
        final WorldTest.Peer pen = WorldTest.Peer.login("pen");
        friends();
        pen.send(-19, new WorldTest.Out().i(GameMidlet.player.id).b(1).bytes());
        pen.expect(-19);
        WorldTest.choose(refreshLabel()); // the list again: pen asks
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.overlay != null;
            }
        }, 10000);
        WorldTest.choose(StringTable.requestPrefix + "pen");
        WorldTest.choose(StringTable.acceptLabel);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return SquadRegistry.getSquad(pen.id) != null;
            }
        }, 10000);
        Client.key(-7); // out of the hall, back to the map
        onMap();
        pen.close();
    }

    @Test
    public void e_aFriendsFarmIsVisitedFromTheList() throws Exception {
        friends();
        WorldTest.choose("buddy"); // made a friend in c_
        WorldTest.choose(StringDecoder.decode(new char[0], -9734)); // his farm
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == MapBattleScene.current;
            }
        }, 10000);
        assertEquals("buddy", SquadRegistry.getSquad(GameDataStore.mapRequestId).name);
        Client.key(-6); // the farm's menu: back to the world
        WorldTest.choose(StringDecoder.decode(new char[0], -9105));
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == MapScreen.get();
            }
        }, 10000);
        Client.walk(1, GameMap.rows / 2);
        onMap();
    }

    @Test
    public void f_eachMessageKindIsActedOn() throws Exception {
        final WorldTest.Peer mate = WorldTest.Peer.login("mate");
        mate.send(-19, new WorldTest.Out().i(GameMidlet.player.id).b(1).bytes()); // a friend's message
        mate.expect(-19);
        WorldTest.Peer giver = WorldTest.Peer.login("giver");
        giver.send(-88, new WorldTest.Out().b(1).u("chatter").u("25").bytes()); // a gift in chatter's box, the last
        giver.expect(-3);
        Client.key(-6);
        WorldTest.choose(StringTable.encodedStringArrayK[0]); // the map's messages
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == MessageListScreen.current;
            }
        }, 10000);
        Client.paint();

        act("invite"); // a link: asked first, with the player's name in it
        assertSame(MainCanvas.dialog, MainCanvas.modalPanel);
        Vector options = (Vector) Client.field(MainCanvas.dialog, "options");
        Listener link = ((MenuItem2) options.elementAt(0)).listener;
        assertTrue(link instanceof LinkOpener);
        assertEquals(StringTable.encodedStringAUpperF + "invite/chatter", Client.field(link, "url"));
        WorldTest.choose(StringTable.acceptLabel);

        act("form"); // the reply form: two fields, a name and a number, go out as -88
        assertSame(MainCanvas.inputForm, MainCanvas.modalPanel);
        for (char c : "giver".toCharArray()) {
            Client.key(c);
        }
        Client.key(-2);
        Client.key('5');
        Client.key(-6); // its OK
        String gift = "chatter sent you 5 coins"; // the stand-in took chatter's coins to giver's box
        String last = null;
        for (int tries = 0; tries < 20 && !gift.equals(last); tries++) {
            Thread.sleep(200);
            last = lastMessage(giver);
        }
        assertEquals(gift, last);

        String command = null; // a command: the rest of its text goes out as -76 (giver's gift: its coins come)
        Vector items = (Vector) Client.field(MessageListScreen.current, "items");
        for (int i = 0; i < items.size(); i++) {
            if (((StringTriple) items.elementAt(i)).name.startsWith("gift:")) {
                command = ((StringTriple) items.elementAt(i)).name;
            }
        }
        final String taken = command;
        act(command);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return index(taken) == -1; // the stand-in gave its coins and dropped it from the box: a shorter list
            }
        }, 10000);
        Client.paint();

        act("friend:" + mate.id); // the plain kind: -91 with its id (a friend's: made a friend back)
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return SquadRegistry.getSquad(mate.id) != null;
            }
        }, 10000);
        Client.key(-7); // back to the map
        onMap();
        giver.close();
        mate.close();
    }

    /** The title of the last message in a player's box. */
    private static String lastMessage(WorldTest.Peer peer) throws Exception {
        peer.send(-91, new WorldTest.Out().u("").bytes());
        DataInputStream box = peer.expect(-91);
        String title = null;
        for (int i = box.readShort(); i > 0; i--) {
            box.readUTF();
            title = box.readUTF();
            box.readUTF();
        }
        return title;
    }

    /** Picks the message of that id in the list shown, with a tap, and acts on it with fire. */
    private static void act(final String id) throws Exception {
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.modalPanel == null && MainCanvas.currentScreen == MessageListScreen.current && index(id) >= 0;
            }
        }, 10000);
        MessageListScreen list = MessageListScreen.current;
        int index = index(id);
        if (list.offset != index) {
            int top = ((Integer) Client.field(list, "y")).intValue();
            int height = ((Integer) Client.field(list, "itemHeight")).intValue();
            Client.tap(MainCanvas.screenWidth / 2, top + index * height + height / 2 - Layout.scrollY);
        }
        assertEquals(index, list.offset);
        Client.key(-5);
    }

    private static int index(String id) {
        try {
            Vector items = (Vector) Client.field(MessageListScreen.current, "items");
            for (int i = 0; i < items.size(); i++) {
                if (((StringTriple) items.elementAt(i)).name.equals(id)) {
                    return i;
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return -1;
    }

    @Test
    public void g_theMapsCountdownShowsAndSays83AtZero() throws Exception {
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                CountdownTile shown = countdown();
                return shown != null && shown.remainingSeconds > 1;
            }
        }, 10000);
        final CountdownTile chest = countdown();
        final int coins = GameMidlet.player.amounts[0];
        Client.paint();
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return GameMidlet.player.amounts[0] == coins + chest.amount; // its coins, once it said 83
            }
        }, 10000);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                CountdownTile shown = countdown(); // none for a moment between the two
                return GameMidlet.player.bubble != null // shown over the one who got them
                        && shown != null && shown != chest && shown.remainingSeconds > 1; // and a new one begins
            }
        }, 10000);
    }

    private static CountdownTile countdown() {
        for (int i = 0; i < GameMap.objects.size(); i++) {
            if (GameMap.objects.elementAt(i) instanceof CountdownTile) {
                return (CountdownTile) GameMap.objects.elementAt(i);
            }
        }
        return null;
    }

    /** Taps a player standing on the map and chooses the map menu's private chat with him. */
    private static PageNavigator talkTo(final WorldTest.Peer peer) throws Exception {
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                Unit him = WorldTest.unit(peer.id); // read once: he may go between two reads
                return him != null && him.posX > 0;
            }
        }, 10000);
        Unit him = WorldTest.unit(peer.id);
        Client.tapMap(him.posX, him.posY - GameMap.tileSize / 2);
        Client.key(-6);
        Vector items = labels();
        String entry = null;
        for (int i = 0; i < items.size(); i++) {
            if (((String) items.elementAt(i)).startsWith(StringTable.chatWithPrefix)) {
                entry = (String) items.elementAt(i);
            }
        }
        WorldTest.choose(entry);
        PageNavigator pages = PageNavigator.getInstance();
        assertSame(pages, MainCanvas.currentScreen);
        assertEquals(peer.id, pages.pageAt(pages.pageIndex).id);
        return pages;
    }

    /** Opens the friends list from the main menu: the hall's gate, the grid's fifth choice, its friends entry. */
    private static void friends() throws Exception {
        if (MainCanvas.currentScreen == MapScreen.get()) {
            Client.through(14, 6);
            Client.waitFor(new Client.Condition() {
                public boolean holds() {
                    return MainCanvas.currentScreen instanceof GameScreen2 && MainCanvas.transition == -1;
                }
            }, 10000);
            if (((Integer) Client.field(GameScreen2.get(), "selectedIndex")).intValue() != 4) {
                Client.key(-2); // the fifth choice, under the first
            }
        }
        Client.key(-5);
        assertSame(MainMenu.mainInstance, MainCanvas.secondaryScreen);
        for (int i = 0; i < 4; i++) {
            Client.key(-2); // past the items, the shop, the messages and the chat pages
        }
        Client.key(-5);
        assertSame(MenuManager.get(), MainCanvas.overlay);
        Client.paint();
        assertEquals(refreshLabel(), labels().elementAt(0));
    }

    private static String refreshLabel() {
        return StringDecoder.decode(new char[0], -9733);
    }

    /** The labels of the popup menu shown. */
    static Vector labels() throws Exception {
        Vector items = (Vector) Client.field(MenuManager.get(), "items");
        Vector labels = new Vector();
        for (int i = 0; i < items.size(); i++) {
            labels.addElement(((MenuItem2) items.elementAt(i)).label);
        }
        return labels;
    }
}
