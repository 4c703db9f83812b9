package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import BelmeTec.MainCanvas;
import main.GameMidlet;

/**
 * The table's parts reached from its menu and its rounds, by keys against the stand-in, with the
 * other seats taken by socket clients (HallTest.Bot): the numbered grid of the seats and the
 * panel of a round's lines.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TablePartsTest {

    @BeforeClass
    public static void start() throws Exception {
        Client.start();
        MultiTapTextBox.alphaMode = true;
        Client.loginOnMap("seated");
    }

    @Test
    public void a_theSeatsGridOpensWithTheirStatesAndAFreeSeatChosenIsSatOn() throws Exception {
        HallTest.Bot owner = new HallTest.Bot().play(1, 3, "");
        HallTest.pick(0);
        HallTest.room(1);
        HallTest.table(3);
        HallTest.atTable(CardTable.getInstance());
        owner.send(16, Boolean.TRUE);
        owner.await(16);
        HallTest.waitFor(new Client.Condition() {
            public boolean holds() {
                return ((Avatar) Table.players.elementAt(0)).ready; // the owner's seat
            }
        });
        HallTest.menu(16);
        GridSelectMenu grid = GridSelectMenu.current;
        assertSame(grid, MainCanvas.currentScreen);
        assertEquals("[2, 1, 0, 0]", Arrays.toString((int[]) HallTest.get(grid, "slots"))); // ready, mine, free, free
        Client.paint();
        HallTest.press(-4);
        HallTest.press(-4);
        HallTest.press(-5); // the third seat
        HallTest.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == CardTable.getInstance() && Table.findSeatIndex(GameMidlet.player.id) == 2;
            }
        });
        DataInputStream state = owner.await(8);
        state.skip(10);
        assertEquals(owner.id, state.readInt()); // the owner's seat, then the free one, then mine
        state.readUTF();
        state.skip(12);
        assertEquals(-1, state.readInt());
        assertEquals(GameMidlet.player.id, state.readInt());
        HallTest.hall();
    }

    @Test
    public void b_theRoundsLinesShowInTheMessagePanelOnceTheRoundIsClosed() throws Exception {
        final HallTest.Bot owner = new HallTest.Bot().play(4, 2, "");
        HallTest.pick(1);
        HallTest.room(4);
        HallTest.table(2);
        HallTest.atTable(BoardGameScreen.getInstance());
        HallTest.press(-5); // ready
        owner.await(16);
        owner.send(20);
        owner.await(20);
        HallTest.waitFor(new Client.Condition() {
            public boolean holds() {
                return Table.matchActive;
            }
        });
        owner.send(15); // leaving loses the game
        HallTest.waitFor(new Client.Condition() {
            public boolean holds() {
                return Table.finished && BoardGameScreen.getInstance().winnerId == GameMidlet.player.id;
            }
        });
        HallTest.press(-5); // closes the board's summary: the table is reset
        MessagePanel panel = MessagePanel.instance;
        assertSame(panel, MainCanvas.modalPanel);
        assertTrue(panel.lines.toString(), panel.lines.toString().contains(GameMidlet.player.name));
        int[] shown = inside(panel);
        HallTest.press(-7); // back
        assertEquals(null, MainCanvas.modalPanel);
        assertTrue(!Arrays.equals(shown, inside(panel))); // the panel and its lines were drawn there
    }

    @Test
    public void c_aPlayersActionIsSentFromHisMenuAndAnswered() throws Exception {
        HallTest.hall();
        final HallTest.Bot owner = new HallTest.Bot().play(1, 4, "");
        HallTest.pick(0);
        HallTest.room(1);
        HallTest.table(4);
        HallTest.atTable(CardTable.getInstance());
        HallTest.menu(17); // the players: his menu, the only one
        WorldTest.choose(owner.name);
        WorldTest.choose(StringDecoder.decode(new char[0], -3505)); // his second action
        assertEquals("action 1 on " + owner.name, owner.await(9, 4, GameMidlet.player.id).readUTF());
        HallTest.waitFor(new Client.Condition() {
            public boolean holds() {
                return Table.findPlayer(GameMidlet.player.id).bubble != null; // the answer, over the actor
            }
        });
    }

    /** The pixels of the screen painted once, inside a panel's frame. */
    private static int[] inside(MessagePanel panel) {
        Image image = Image.createImage(MainCanvas.screenWidth, MainCanvas.screenHeight);
        MainCanvas.instance.paint(image.getGraphics());
        int[] rgb = new int[panel.width * panel.panelHeight];
        image.getRGB(rgb, 0, panel.width, panel.panelX, panel.panelY, panel.width, panel.panelHeight);
        return rgb;
    }
}
