package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import BelmeTec.MainCanvas;

/** The race's runner panel: the runner picked while the bets are open, his figures from the server. */
public class RaceRunnerTest {

    @BeforeClass
    public static void start() throws Exception {
        Client.start();
        Client.loginOnMap("punter");
    }

    @Test
    public void theRunnerPanelShowsThePickedRunnersFiguresAndChangesWithThePick() throws Exception {
        Client.through(1, 1); // the race track's gate
        Client.waitFor(new Client.Condition() {
            public boolean holds() { // the bets open: the first runner's panel
                return BattleScreen.current != null && MainCanvas.currentScreen == BattleScreen.current
                        && BattleScreen.current.runners != null && "Runner 1".equals(name()) && betsOpen();
            }
        }, 40000);
        Client.paint();
        short level = ((Short) Client.field(BattleScreen.current, "infoLevel")).shortValue();
        assertTrue(level >= 1 && level <= 20);
        Client.key(-2); // the next runner picked
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return "Runner 2".equals(name());
            }
        }, 5000);
        assertEquals(951, ((Short) Client.field(BattleScreen.current, "infoIcon")).shortValue());
        byte speed = ((Byte) Client.field(BattleScreen.current, "infoSpeed")).byteValue();
        assertTrue(speed >= 0 && speed <= 4);
        Client.paint();
        int s = GameScreen.scale;
        Client.tap(field("panelX") + field("rightPanelX") + field("rightPanelWidth") - s - 30 * s, // the fifth runner's row, tapped
                field("panelY") + field("rightPanelY") + 3 * s + ((Byte) Client.field(BattleScreen.current, "slotSpacing")) * 4 + 31 * s / 2);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return "Runner 5".equals(name());
            }
        }, 5000);
    }

    private static int field(String name) throws Exception {
        return ((Integer) Client.field(BattleScreen.current, name)).intValue();
    }

    /** The bets are open for some seconds yet, time enough for the picks below to be answered. */
    private static boolean betsOpen() {
        try {
            return (Boolean) Client.field(BattleScreen.current, "spectator") && !BattleScreen.current.localPlayer
                    && (Short) Client.field(BattleScreen.current, "secondsLeft") > 5;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static String name() {
        try {
            return (String) Client.field(BattleScreen.current, "infoName");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
