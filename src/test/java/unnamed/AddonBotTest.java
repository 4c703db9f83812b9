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
 * click tracker, the farm bots; and the wheel bot, from the items' menu. A bare socket client
 * (WorldTest.Peer) on the same map hears the chat; the stand-in's log (what it got) is read as
 * it prints it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AddonBotTest {

    private static WorldTest.Peer near;
    /** The stand-in's log lines. */
    private static final Vector log = new Vector();
    /** The runtime exceptions printed (the game's loop prints what it catches). */
    private static final Vector errors = new Vector();

    @BeforeClass
    public static void login() throws Exception {
        System.setProperty("farm.speed", "30");
        System.setOut(new PrintStream(System.out) {
            public void println(String line) {
                log.addElement(line);
                super.println(line);
            }
        });
        System.setErr(new PrintStream(System.err) {
            public void println(Object thrown) {
                if (thrown instanceof RuntimeException) {
                    errors.addElement(thrown);
                }
                super.println(thrown);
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

    @Test
    public void aAPollerOnTheMapAsksForTheMessagesTillItIsTurnedOff() throws Exception {
        toggle(Tick5Menu.class, Tick5Poller.class); // the map's command 5 every 500 ms: the messages
        shown(MessageListScreen.get());
        final int asked = got("-91 (2)");
        press(-7, MapScreen.get()); // back on the map: the poller asks again
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return got("-91 (2)") == asked + 1 && MainCanvas.currentScreen instanceof MessageListScreen;
            }
        }, 5000);
        press(-7, MapScreen.get()); // the map's menu within the round: the messages come under it
        MainCanvas.instance.onKeyPressed(-6);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.overlay != null;
            }
        }, 2000);
        MainCanvas.instance.onKeyReleased(-6);
        shown(MessageListScreen.get());
        AddonMenuTest.pick(MainMenuLoader.class, "page", MainMenuLoader.ROOT);
        AddonMenuTest.pick(MainMenuLoader.class, "page", MainMenuLoader.REPEAT);
        AddonMenuTest.pick(Tick5Menu.class, null, 0);
        AddonMenuTest.pick(Tick5Poller.class, null, 0); // off
        assertFalse(Tick5Poller.active);
        Thread.sleep(600); // its last round
        toMap();
        int n = got("-91 ");
        Thread.sleep(1500);
        assertEquals(n, got("-91 "));
    }

    @Test
    public void bAPollerActsOnTheMessageShownTillItIsTurnedOff() throws Exception {
        toggle(ByteTick2Menu.class, ByteTick2Poller.class); // command 2 every 500 ms; the map has none
        messages(); // the first: the invitation, a link
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return link(); // acted on by the poller: the link's choice
            }
        }, 5000);
        while (MainCanvas.modalPanel != null || MainCanvas.currentScreen != MapScreen.get()) {
            Client.key(-7); // the choice closed, back to the map
        }
        toggle(ByteTick2Menu.class, ByteTick2Poller.class);
        assertFalse(ByteTick2Poller.running);
        Thread.sleep(600); // its last round
        messages();
        Thread.sleep(1500);
        assertFalse(link());
        toMap();
    }

    /** Whether the message box asks whether to open a message's link. */
    static boolean link() {
        try {
            Vector options = (Vector) Client.field(MainCanvas.dialog, "options");
            return MainCanvas.modalPanel == MainCanvas.dialog && ((MenuEntry) options.elementAt(0)).listener instanceof LinkOpener;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Presses a key and lets it go as soon as the screen it leads to is shown. */
    static void press(int key, final BaseScreen screen) throws Exception {
        MainCanvas.instance.onKeyPressed(key);
        shown(screen);
        MainCanvas.instance.onKeyReleased(key);
    }

    static void shown(final BaseScreen screen) throws Exception {
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == screen;
            }
        }, 5000);
    }

    /** The messages, from the map's menu. */
    static void messages() throws Exception {
        entry(5);
        shown(MessageListScreen.get());
    }

    /** Opens the menu of the screen shown and chooses the entry of the code. */
    static void entry(int code) throws Exception {
        Client.key(-6);
        Vector items = (Vector) Client.field(MenuManager.get(), "items");
        for (int i = 0; ((MenuEntry) items.elementAt(i)).arg != code; i++) {
            Client.key(-2);
        }
        Client.key(-5);
    }

    /** Back from the messages to the map (right soft key). */
    static void toMap() throws Exception {
        HallTest.press(-7);
        shown(MapScreen.get());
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
        assertEquals(prefix + UiTexts.strings[0][5], near.expect(77).readUTF());
        page(MainMenuLoader.CHAT);
        AddonMenuTest.pick(RepeatMessageTask.class, null, 0); // off
        assertFalse(RepeatMessageTask.running);
        page(MainMenuLoader.CHAT);
        AddonMenuTest.pick(RotatingMessageTask.class, null, 0); // on: a line every 5 s
        assertEquals(prefix + UiTexts.texts[0][5], near.expect(77).readUTF());
        assertEquals(prefix + UiTexts.texts[0][5], near.expect(77).readUTF());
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
        WorldTest.Peer source = WorldTest.Peer.login(TrackerTexts.getWatchedSource()); // the source it watches
        source.go(0);
        source.send(77, new WorldTest.Out().u(TrackerTexts.getRoundEndText()).bytes()); // its line of the round's end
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

    /** The chat relay, switched on with a tag from the chat page, repeats the line of a player whose name starts and ends with it. */
    @Test
    public void dBTheChatRelayRepeatsATaggedPlayersLine() throws Exception {
        page(MainMenuLoader.CHAT);
        AddonMenuTest.pick(ChatRelaySwitch.class, null, 0); // asks for the tag
        MainCanvas.inputForm.input.setText("zz");
        Client.key(-6);
        WorldTest.Peer source = WorldTest.Peer.login("zzsourcezz");
        source.go(0);
        source.send(77, new WorldTest.Out().u("hello all").bytes());
        String repeated = GameMidlet.player.name + ": hello all";
        while (!near.expect(77).readUTF().equals(repeated)) { // the source's line first
        }
        source.socket.close();
        page(MainMenuLoader.CHAT);
        AddonMenuTest.pick(ChatRelaySwitch.class, null, 0); // off
        assertFalse(ChatRelay.enabled);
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

    /** The wheel bot, offered in the items' menu for the wheel's item (the ring), spins at the angle asked for, twice. */
    @Test
    public void eTheWheelBotStartedFromTheItemsSpinsTwice() throws Exception {
        WheelBot.wheelRoom = 6; // the wheel's room, asked for again before each spin after the first: nothing the stand-in serves sets it
        Client.through(14, 6); // the hall's grid of games
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen instanceof GameScreen2 && MainCanvas.transition == -1;
            }
        }, 10000);
        Client.key(-2); // its fifth choice: the main menu
        Client.key(-5);
        Client.key(-5); // its first entry: the items
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == ItemGridMenu.instance;
            }
        }, 10000);
        Client.key(-4); // the ring: its action, the wheel, asked first
        Client.key(-5);
        Client.key(-5);
        final WheelPanel wheel = WheelPanel.getInstance();
        shown(wheel);
        MainCanvas.instance.onKeyPressed(-5); // a spin by hand: the wheel's answers come from now on
        Thread.sleep(1000);
        MainCanvas.instance.onKeyReleased(-5);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return wheel.rightTarget.arg == 2; // its prizes shown
            }
        }, 20000);
        Client.key(-5); // closed
        final int coins = GameMidlet.player.amounts[0];
        Client.key(-5); // the main menu again, its items
        Client.key(-5);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == ItemGridMenu.instance;
            }
        }, 10000);
        Client.key(-4); // the ring
        Client.key(-7); // the items' menu
        AddonMenuTest.pick(WheelBotMenu.class, null, 0); // the wheel bot
        AddonMenuTest.pick(WheelBotMenu.class, "type", 3); // the same angle N times
        Client.key('2');
        Client.key(-6);
        Client.key('6');
        Client.key('0');
        Client.key(-6);
        final Vector spins = new Vector(); // each spin's prizes, as the wheel shows them
        spins.addElement(Client.field(wheel, "results")); // the one by hand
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
                return spins.size() == 3 && !WheelBot.busy; // the bot closed the wheel
            }
        }, 40000);
        int[] won = new int[5]; // by kind: 2 coins, 4 gold
        for (int k = 1; k < spins.size(); k++) {
            Vector prizes = (Vector) spins.elementAt(k);
            for (int i = 0; i < prizes.size(); i++) {
                won[((WheelPrize) prizes.elementAt(i)).kind] += ((WheelPrize) prizes.elementAt(i)).value;
            }
        }
        assertEquals(coins - 200 + won[2], GameMidlet.player.amounts[0]);
        assertEquals(12, won[4] - 5 * (won[2] / 40 - 2)); // the stand-in's prizes for strength 60: coins 40 (sector + 1), gold 5 sector + 6
        Client.key(-7); // back to the map
        shown(MapScreen.get());
    }

    @Test
    public void fTheFarmBotsClearThePlotsCareForTheAnimalsAndCollectTheProducts() throws Exception {
        farm();
        FarmTest.menu(StringTable.seedTab); // a plot sown as the farm's menu offers it
        FarmTest.choose(((ItemRecord2) MapBattleScene.getSeedStock().elementAt(0)).name);
        Client.key(-5); // the first plot
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return FarmTest.plot(0).itemId == 1 && MapBattleScene.pendingAction == -1;
            }
        }, 20000);
        Client.key(-6); // the picking ends
        page(MainMenuLoader.BOTS); // the farm's menu
        AddonMenuTest.pick(FarmToolsMenu.class, null, 0);
        Client.paint(); // the farm bots' menu and its icons
        AddonMenuTest.pick(ClearAllPlotsAction.class, null, 0); // clear all: asks first
        AddonMenuTest.pick(ClearAllPlotsAction.class, null, 0);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.modalPanel == MainCanvas.dialog; // done
            }
        }, 5000);
        Client.key(-5); // then planting from a list is offered: not now
        Client.key(-7);
        assertEquals(-1, FarmTest.plot(0).itemId);
        entry(21); // out to the world and back: the farm as the stand-in has it now, minutes later
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == MapScreen.get() && GameMap.pendingScene == -1;
            }
        }, 10000);
        Client.walk(1, GameMap.rows / 2);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == MapScreen.get() && GameMap.sceneId == 0;
            }
        }, 10000);
        farm();
        assertEquals(-1, FarmTest.plot(0).itemId); // cleared there too
        assertTrue(animal(50).product > 0 && animal(50).food < 100 && animal(51).food < 100);
        page(MainMenuLoader.BOTS);
        AddonMenuTest.pick(FarmAnimalsMenu.class, null, 0);
        AddonMenuTest.pick(CareForAllTask.class, null, 0); // care for all
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return animal(50).food == 100 && animal(51).food == 100;
            }
        }, 8000);
        assertEquals(null, ItemRecord2.findById(MapBattleScene.productStock, 50)); // no eggs in the storage yet
        page(MainMenuLoader.BOTS);
        AddonMenuTest.pick(FarmAnimalsMenu.class, null, 0);
        AddonMenuTest.pick(TaskScheduler.class, null, 0); // collect all
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return ItemRecord2.findById(MapBattleScene.productStock, 50) != null;
            }
        }, 5000);
    }

    /**
     * Clear all, then the seed chosen from the list it offers sown on the cleared plots (corn: three of
     * six), with no item of the player's dismissed (89); then the fertilizer used on all: the first two.
     */
    @Test
    public void gPlantFromAListSowsTheSeedChosenAndToolsOnAllFertilize() throws Exception {
        page(MainMenuLoader.BOTS); // on the farm still
        AddonMenuTest.pick(FarmToolsMenu.class, null, 0);
        AddonMenuTest.pick(ClearAllPlotsAction.class, null, 0);
        AddonMenuTest.pick(ClearAllPlotsAction.class, null, 0);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.modalPanel == MainCanvas.dialog;
            }
        }, 5000);
        Client.key(-5); // planting from a list: the seeds
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.overlay == MenuManager.get();
            }
        }, 3000);
        Vector seeds = (Vector) Client.field(MenuManager.get(), "items");
        for (int i = 0; i < seeds.size(); i++) {
            MenuEntry seed = (MenuEntry) seeds.elementAt(i);
            if (((ItemRecord2) Client.field(seed, "record")).id == 2) {
                FarmTest.choose(seed.label);
            }
        }
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return FarmTest.plot(2).itemId == 2 && ItemRecord2.findById(MapBattleScene.getSeedStock(), 2) == null;
            }
        }, 5000);
        assertEquals(2, FarmTest.plot(0).itemId);
        assertEquals(-1, FarmTest.plot(3).itemId);
        assertEquals(0, got("89 "));
        int thrown = errors.size();
        page(MainMenuLoader.BOTS);
        AddonMenuTest.pick(FarmToolsMenu.class, null, 0);
        AddonMenuTest.pick(ItemListBuilder.class, null, 0); // tools on all
        AddonMenuTest.pick(SendSetAction.class, null, 0); // the fertilizer, two of it
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return FarmTest.plot(1).hasBoost && ItemRecord2.findById(MapBattleScene.toolStock, 111) == null;
            }
        }, 5000);
        assertTrue(FarmTest.plot(0).hasBoost && !FarmTest.plot(2).hasBoost);
        assertEquals(thrown, errors.size()); // no exception in the game's loop
    }

    /** Through map 0's gate to the own farm: a hen and a cow. */
    static void farm() throws Exception {
        Client.through(1, 6);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == MapBattleScene.current && GameMap.sceneId == 24 && MapBattleScene.actors.size() == 2;
            }
        }, 10000);
        Thread.sleep(300);
    }
}
