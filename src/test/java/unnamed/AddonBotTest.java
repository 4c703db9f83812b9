package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.PrintStream;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import BelmeTec.MainCanvas;
import main.GameMidlet;

/**
 * The add-on's background actions in a session, each started and stopped from its root as the
 * map's menu (left soft key) and the farm's menu offer it: pollers, the chat automation, the
 * click tracker, the farm bots, the wheel bot. A bare socket client (WorldTest.Peer) on the same
 * map hears the chat; the stand-in's log (what it got) is read as it prints it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AddonBotTest {

    private static WorldTest.Peer near;
    /** The stand-in's log lines. */
    private static final Vector log = new Vector();

    @BeforeClass
    public static void login() throws Exception {
        System.setProperty("farm.speed", "30");
        System.setOut(new PrintStream(System.out) {
            public void println(String line) {
                log.addElement(line);
                super.println(line);
            }
        });
        Client.start();
        WorldTest.Peer.login("botter").close();
        near = WorldTest.Peer.login("near");
        near.go(0);
        LoginScreen screen = LoginScreen.getInstance();
        screen.nameField.setText("botter");
        screen.passwordField.setText("botter");
        screen.onCommand(1, 0);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == MapScreen.get() && GameMap.sceneId == 0;
            }
        }, 15000);
    }

    /** How many packets of the type (and length) the stand-in logged from this client. */
    static int got(String packet) {
        int n = 0;
        for (int i = 0; i < log.size(); i++) {
            n += ((String) log.elementAt(i)).startsWith("botter > " + packet) ? 1 : 0;
        }
        return n;
    }

    static void gets(final String packet, final int times) throws Exception {
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return got(packet) >= times;
            }
        }, 10000);
    }

    /** Opens a page of the add-on from the menu of the screen shown (the map's, the farm's). */
    static void page(int page) throws Exception {
        Client.key(-6);
        AddonMenuTest.pick(MainMenuLoader.class, "page", MainMenuLoader.ROOT);
        if (page != MainMenuLoader.ROOT) {
            AddonMenuTest.pick(MainMenuLoader.class, "page", page);
        }
    }

    /** A poller turned on or off from its menu on the REPEAT page. */
    static void toggle(Class menu, Class poller) throws Exception {
        page(MainMenuLoader.REPEAT);
        AddonMenuTest.pick(menu, null, 0);
        AddonMenuTest.pick(poller, null, 0);
    }

    /** No more packets of the type come once the poller's last round is over. */
    static void stopped(String packet) throws Exception {
        Thread.sleep(700);
        int n = got(packet);
        Thread.sleep(1500);
        assertEquals(n, got(packet));
    }

    @Test
    public void aAPollerOnTheMapRunsTillItIsTurnedOff() throws Exception {
        toggle(MusicToggleCommand.class, MusicToggle.class); // the map's command 5 every 500 ms: the messages
        int asked = got("-91 (2)");
        gets("-91 (2)", asked + 3);
        assertTrue(MusicToggle.active);
        assertTrue(MainCanvas.currentScreen == MapScreen.get()); // the box is empty: its notice only
        toggle(MusicToggleCommand.class, MusicToggle.class);
        assertFalse(MusicToggle.active);
        stopped("-91 ");
    }

    @Test
    public void bAPollerActsOnTheMessageShownTillItIsTurnedOff() throws Exception {
        near.send(-19, new WorldTest.Out().i(GameMidlet.player.id).b(1).bytes()); // a friend's message in the box
        near.expect(-19);
        toggle(ByteTick2Menu.class, ByteTick2Poller.class); // command 2 every 500 ms; the map has none
        int acted = got("-91 (1"); // the message's id: "friend:" and near's
        messages();
        gets("-91 (1", acted + 3); // the message shown, acted on again and again
        toMap();
        toggle(ByteTick2Menu.class, ByteTick2Poller.class);
        assertFalse(ByteTick2Poller.running);
        acted = got("-91 (1");
        messages();
        stopped("-91 (1");
        assertEquals(acted, got("-91 (1"));
        toMap();
    }

    /** The messages, from the map's menu. */
    static void messages() throws Exception {
        Client.key(-6);
        Vector items = (Vector) Client.field(MenuManager.get(), "items");
        for (int i = 0; ((MenuItem2) items.elementAt(i)).arg != 5; i++) {
            Client.key(-2);
        }
        Client.key(-5);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == MessageListScreen.current;
            }
        }, 5000);
    }

    /** Back from the messages to the map (right soft key). */
    static void toMap() throws Exception {
        HallTest.press(-7);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == MapScreen.get();
            }
        }, 5000);
    }

    @Test
    public void cTheChatTasksSpeakOnTheMapTillStopped() throws Exception {
        String prefix = GameMidlet.player.name + ": ";
        page(MainMenuLoader.CHAT);
        AddonMenuTest.pick(RepeatSendTask.class, null, 0); // asks how many times
        MainCanvas.inputForm.input.setText("2");
        Client.key(-6);
        String text = StringDecoder.decode(null, 11503 << 16 | 0x54d0);
        assertEquals(prefix + text, near.expect(77).readUTF());
        assertEquals(prefix + text, near.expect(77).readUTF());
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.modalPanel == MainCanvas.dialog; // the count sent
            }
        }, 5000);
        Client.key(-5);
        page(MainMenuLoader.CHAT);
        AddonMenuTest.pick(RepeatMessageTask.class, null, 0); // on: its lines, the first at once
        assertEquals(prefix + Icons.strings[0][5], near.expect(77).readUTF());
        page(MainMenuLoader.CHAT);
        AddonMenuTest.pick(RepeatMessageTask.class, null, 0); // off
        assertFalse(RepeatMessageTask.running);
        page(MainMenuLoader.CHAT);
        AddonMenuTest.pick(RotatingMessageTask.class, null, 0); // on: a line every 5 s
        assertEquals(prefix + Icons.texts[0][5], near.expect(77).readUTF());
        assertEquals(prefix + Icons.texts[0][5], near.expect(77).readUTF());
        page(MainMenuLoader.CHAT);
        AddonMenuTest.pick(RotatingMessageTask.class, null, 0); // off
        int said = got("55 ") + got("77 "); // what the tasks say, either way
        Thread.sleep(6000);
        assertEquals(said, got("55 ") + got("77 "));
    }

    @Test
    public void dAChatLineOfAnotherPlayerReachesTheClickTracker() throws Exception {
        page(MainMenuLoader.ROOT);
        AddonMenuTest.pick(SettingsMenuAction.class, "action", 1); // the tracking on
        assertTrue(SettingsMenuAction.enabled);
        WorldTest.Peer source = WorldTest.Peer.login(StringTable2.getText14()); // the source it watches
        source.go(0);
        source.send(77, new WorldTest.Out().u(StringTable2.getText15()).bytes()); // its line of the round's end
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return ClickTracker.matched;
            }
        }, 5000);
        assertTrue(TurnController.finishing); // the table bot is told
        source.socket.close();
        page(MainMenuLoader.ROOT);
        AddonMenuTest.pick(SettingsMenuAction.class, "action", 2); // off
        assertFalse(SettingsMenuAction.enabled);
        assertFalse(ClickTracker.matched);
    }

    /** The first farm animal the client knows of that is of the kind, else null. */
    private static Unit animal(int kind) {
        for (int i = 0; i < MapBattleScene.actors.size(); i++) {
            Unit u = (Unit) MapBattleScene.actors.elementAt(i);
            if (u.kindId == kind) {
                return u;
            }
        }
        return null;
    }

    @Test
    public void eTheFarmBotsClearThePlotsCollectTheProductsAndFeedTheAnimals() throws Exception {
        Client.through(1, 6); // the own farm
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == MapBattleScene.current && MapBattleScene.actors.size() == 2;
            }
        }, 10000);
        final BuildingPanel plot = FarmTest.plot(1); // planted as FarmTest plants it: tilled, then wheat
        Player me = GameMidlet.player;
        me.direction = 0;
        me.setPos(plot.ownerX * 24 - 11, plot.ownerY * 24 + 12);
        me.targetX = me.posX;
        me.targetY = me.posY;
        Thread.sleep(300);
        FarmTest.fire();
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return plot.cost == 34 && MapBattleScene.pendingAction == -1;
            }
        }, 8000);
        Client.key(-5);
        FarmTest.fire();
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return plot.itemId == 1;
            }
        }, 5000);
        page(MainMenuLoader.BOTS); // the farm's menu
        AddonMenuTest.pick(MainMenuBuilder.class, null, 0);
        int planted = got("102 ");
        AddonMenuTest.pick(RemoteRequest.class, null, 0); // clear all: asks first
        AddonMenuTest.pick(RemoteRequest.class, null, 0);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.modalPanel == MainCanvas.dialog; // done
            }
        }, 5000);
        Client.key(-5); // then planting from a list is offered: not now
        Client.key(-7);
        assertEquals(-1, plot.itemId);
        gets("102 ", planted + 1); // the planted plot's clearing
        Thread.sleep(4500); // the hen's product: two farm minutes at 30 times the speed; the food falls meanwhile
        MapBattleScene.getInstance().enter(MapBattleScene.mapId, true); // the farm's reload (every 300 s)
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return animal(50) != null && animal(50).product > 0;
            }
        }, 5000);
        assertEquals(-1, FarmTest.plot(1).itemId); // the stand-in cleared it too
        assertEquals(null, ItemRecord2.findById(MapBattleScene.costItems, 50)); // no eggs in the storage yet
        page(MainMenuLoader.BOTS);
        AddonMenuTest.pick(ScreenBuilder.class, null, 0);
        AddonMenuTest.pick(TaskScheduler.class, null, 0); // collect all
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return ItemRecord2.findById(MapBattleScene.costItems, 50) != null;
            }
        }, 5000);
        assertTrue(animal(50).food < 100 && animal(51).food < 100);
        page(MainMenuLoader.BOTS);
        AddonMenuTest.pick(ScreenBuilder.class, null, 0);
        AddonMenuTest.pick(ItemUpdater.class, null, 0); // feed all
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return StatusText.lastMessage == Resources.messages[0][4]; // done, something was given
            }
        }, 8000);
        assertEquals(100, animal(50).food);
        assertEquals(100, animal(51).food);
    }

    /**
     * The wheel bot. What offers it (GameOptionsMenu, from the item grid) and its step (the
     * bookmarks' step entry, ServerMenuCommand) are not reached by keys yet: both are set here.
     */
    @Test
    public void fTheWheelBotSpinsAtTheAngleAskedFor() throws Exception {
        final int coins = GameMidlet.player.amounts[0];
        if (MainCanvas.overlay != null) {
            MenuManager.get().onEnter(); // the farm's menu, which fire held over the farm opens, closed
        }
        MapBattleScene.getInstance().onPointerPressed(16, 0); // the farm's storage grid, where the bot is offered
        PacketWriter.getInstance().sendCode7Byte((byte) 6); // the wheel's room: its answers (-64) reach the wheel
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == WheelPanel.getInstance();
            }
        }, 10000);
        LoopAction.stepCount = 6; // the wheel's room, asked for again before each spin after the first
        new GameOptionsMenu((short) 0, 3).onEvent(); // the same angle N times
        MainCanvas.inputForm.input.setText("2");
        Client.key(-6);
        MainCanvas.inputForm.input.setText("60");
        Client.key(-6);
        final Vector spins = new Vector(); // each spin's prizes, as the wheel shows them
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                try {
                    Object prizes = Client.field(WheelPanel.getInstance(), "results");
                    if (((Vector) prizes).size() > 0 && (spins.isEmpty() || spins.lastElement() != prizes)) {
                        spins.addElement(prizes);
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                return !LoopAction.busy && MainCanvas.currentScreen == MapBattleScene.current; // the bot closed the wheel
            }
        }, 40000);
        assertEquals(2, spins.size());
        int[] won = new int[5]; // by kind: 2 coins, 4 gold
        for (int k = 0; k < spins.size(); k++) {
            Vector prizes = (Vector) spins.elementAt(k);
            for (int i = 0; i < prizes.size(); i++) {
                won[((RoomInfo2) prizes.elementAt(i)).flag] += ((RoomInfo2) prizes.elementAt(i)).value;
            }
        }
        assertEquals(coins - 200 + won[2], GameMidlet.player.amounts[0]);
        assertEquals(12, won[4] - 5 * (won[2] / 40 - 2)); // the stand-in's prizes for strength 60: coins 40 (sector + 1), gold 5 sector + 6
    }
}
