package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import BelmeTec.MainCanvas;
import main.GameMidlet;

/**
 * The add-on's background actions in a session: a poller, the chat automation, the farm bots,
 * the wheel bot. In a session the add-on has no menu entry, so each menu's action is run as its
 * entry does; a bare socket client (WorldTest.Peer) on the same map hears the chat.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AddonBotTest {

    private static WorldTest.Peer near;

    @BeforeClass
    public static void login() throws Exception {
        System.setProperty("farm.speed", "30");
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

    @Test
    public void aAPollerRunsItsCommandOnTheScreenShown() throws Exception {
        near.send(-19, new WorldTest.Out().i(GameMidlet.player.id).b(1).bytes()); // a message in the box
        near.expect(-19);
        new MusicToggleCommand().onEvent(); // its menu: on
        AddonMenuTest.pick(MusicToggle.class, null, 0);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == MessageListScreen.current; // the map's command 5: the messages
            }
        }, 5000);
        new MusicToggleCommand().onEvent(); // its menu: off
        AddonMenuTest.pick(MusicToggle.class, null, 0);
        assertFalse(MusicToggle.active);
        MessageListScreen.current.onCommand(0, 0); // back to the map
    }

    @Test
    public void bChatAutomationSpeaksOnTheMap() throws Exception {
        String prefix = GameMidlet.player.name + ": ";
        new RepeatSendTask(false).onEvent(); // asks how many times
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
        new RepeatMessageTask(true).onEvent(); // its lines, the first at once
        assertEquals(prefix + Icons.strings[0][5], near.expect(77).readUTF());
        new RepeatMessageTask(false).onEvent();
        new RotatingMessageTask(true).onEvent();
        assertEquals(prefix + Icons.texts[0][5], near.expect(77).readUTF());
        new RotatingMessageTask(false).onEvent();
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
    public void cTheFarmBotsCollectTheProductsAndFeedTheAnimals() throws Exception {
        new LevelSelectAction(23).onEvent(); // the own farm
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == MapBattleScene.current && MapBattleScene.actors.size() == 2;
            }
        }, 10000);
        Thread.sleep(4500); // the hen's product: two farm minutes at 30 times the speed; the food falls meanwhile
        MapBattleScene.getInstance().enter(MapBattleScene.mapId, true); // the farm's reload (every 300 s)
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return animal(50) != null && animal(50).product > 0;
            }
        }, 5000);
        assertEquals(null, ItemRecord2.findById(MapBattleScene.costItems, 50)); // no eggs in the storage yet
        new ScreenBuilder().onEvent(); // the bots' grid: collect all
        AddonMenuTest.pick(TaskScheduler.class, null, 0);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return ItemRecord2.findById(MapBattleScene.costItems, 50) != null;
            }
        }, 5000);
        assertTrue(animal(50).food < 100 && animal(51).food < 100);
        new ScreenBuilder().onEvent(); // feed all
        AddonMenuTest.pick(ItemUpdater.class, null, 0);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return StatusText.lastMessage == Resources.messages[0][4]; // done, something was given
            }
        }, 8000);
        assertEquals(100, animal(50).food);
        assertEquals(100, animal(51).food);
    }

    @Test
    public void dTheWheelBotSpinsAtTheAngleAskedFor() throws Exception {
        final int coins = GameMidlet.player.amounts[0];
        MenuManager.get().onEnter(); // the farm's menu, which fire held over the farm opens, closed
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
