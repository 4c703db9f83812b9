/*
 * Walks the client through a race and the lucky wheel against the server, checking coin and
 * resource balances at each step. The class setup registers and logs in a new account, then waits
 * for the map and a positive coin balance, because every later test measures coin changes against
 * it. The tests run in name order because they share state: a_ leaves the player outside the race
 * on scene 21, and b_ walks back to scene 0 from there. c_ feeds a hand-built wheel packet to
 * WheelHandler, and d_ starts a race locally partway through its run. All four tests read and
 * change GameMidlet.player.amounts and the MainCanvas screens.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import BelmeTec.MainCanvas;
import main.GameMidlet;

/** The race (watch, bet, result, winnings) and the lucky wheel (spin, prizes). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RaceWheelTest {

    @BeforeClass
    public static void start() throws Exception {
        Client.start();
        LoginScreen login = LoginScreen.getInstance();
        login.nameField.setText("racer");
        login.passwordField.setText("pw");
        login.onCommand(101, 0); // register
        // The pause gives the registration time to be answered before the login command is sent.
        Thread.sleep(1000);
        login.onCommand(1, 0);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == MapScreen.get() && GameMidlet.player.amounts[0] > 0;
            }
        }, 15000);
    }

    @Test
    public void a_raceWatchedBetOnAndWon() throws Exception {
        // The balance is captured before entering, so the bet can later be measured as the drop in
        // coins.
        final int coins = GameMidlet.player.amounts[0];
        Client.through(1, 1); // the race track's gate
        Client.waitFor(new Client.Condition() {
            public boolean holds() { // the field, not getInstance: the packet thread makes the screen
                return BattleScreen.current != null && MainCanvas.currentScreen == BattleScreen.current && BattleScreen.current.runners != null;
            }
        }, 10000);
        final BattleScreen race = BattleScreen.current;
        Client.paint();
        // The strict less-than keeps the lower index on a tie. Example: legs {4, 4} total 8 ticks
        // and beat legs {10, 10, 10} at 30 ticks.
        int best = 0; // the runner needing the fewest ticks over his legs is the first in
        int bestTicks = Integer.MAX_VALUE;
        // The loop reads exactly six runners, so the runners array must hold at least six.
        for (int i = 0; i < 6; i++) {
            int ticks = 0;
            for (int k = 0; k < race.runners[i].legLengths.length; k++) {
                ticks += race.runners[i].legLengths[k];
            }
            if (ticks < bestTicks) {
                bestTicks = ticks;
                best = i;
            }
        }
        // The cursor starts on runner 0, so the test presses -2 once for each runner above the
        // best one.
        for (int i = 0; i < best; i++) {
            Client.key(-2); // down to the runner
        }
        Client.key(-5); // bet: the grid of amounts
        Client.paint();
        Client.key(-4); // the second amount
        Client.key(-5); // confirm
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return GameMidlet.player.amounts[0] < coins;
            }
        }, 5000);
        // The bet is derived from the balance rather than from the grid. Example: 1000 coins
        // before and 900 after gives a bet of 100.
        final int bet = coins - GameMidlet.player.amounts[0];
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.secondaryScreen instanceof ResultPanel;
            }
        }, 30000);
        ResultPanel result = (ResultPanel) MainCanvas.secondaryScreen;
        Client.paint();
        assertEquals(race.runners[best].id, result.winnerId);
        assertEquals(bet, result.firstValue);
        // A winning bet pays five times the stake. Example: with a bet of 100, winnings are 500
        // and the balance goes from 1000 to 1000 - 100 + 500 = 1400.
        assertEquals(5 * bet, result.winnings);
        assertEquals(coins - bet + 5 * bet, GameMidlet.player.amounts[0]);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.secondaryScreen == null; // the next race's bets close the result
            }
        }, 10000);
        Client.key(-6); // the race's menu
        // The menu's entries are private, so they are read through reflection.
        java.util.Vector items = (java.util.Vector) field(MenuManager.get(), "items");
        // The loop presses -2 once for each entry before the first one whose screen is this race
        // and whose arg is 0. If no entry matches, elementAt throws and the test fails.
        for (int i = 0; ((MenuEntry) items.elementAt(i)).screen != race || ((MenuEntry) items.elementAt(i)).arg != 0; i++) {
            Client.key(-2);
        }
        Client.key(-5); // its exit: back to the world
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == MapScreen.get() && GameMap.sceneId == 21;
            }
        }, 10000);
    }

    @Test
    public void b_wheelSpunCostPaidPrizesApplied() throws Exception {
        // A copy of the balances, so the baseline keeps its values while amounts changes during
        // the spin.
        final int[] had = (int[]) GameMidlet.player.amounts.clone();
        final WheelPanel wheel = WheelPanel.getInstance();
        // The walk happens only when the player is off scene 0, as after a_.
        if (GameMap.sceneId != 0) {
            Client.walk(1, GameMap.rows / 2); // the gate back to map 0
            Client.waitFor(new Client.Condition() {
                public boolean holds() {
                    return MainCanvas.currentScreen == MapScreen.get() && GameMap.sceneId == 0;
                }
            }, 10000);
        }
        Client.through(14, 6); // the hall's gate: the grid of games
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen instanceof GameScreen2;
            }
        }, 10000);
        // Three -4 presses move from the first game in the grid to the fourth.
        Client.key(-4);
        Client.key(-4);
        Client.key(-4); // the wheel, the fourth game
        Client.key(-5);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == RoomListScreen.getInstance();
            }
        }, 10000);
        Client.key(-5); // its room
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == wheel;
            }
        }, 10000);
        assertEquals(0, Client.leftOver()); // with its art missing, nothing of the rooms shows through
        // The press and release go straight to the canvas. The one-second sleep between them is
        // the hold that charges the spin.
        MainCanvas.instance.onKeyPressed(-5); // start, hold to charge, let go: the spin is sent
        Thread.sleep(1000);
        MainCanvas.instance.onKeyReleased(-5);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                // A spin costs exactly 100 coins, taken before the prizes are applied.
                return GameMidlet.player.amounts[0] == had[0] - 100;
            }
        }, 5000);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return wheel.rightTarget.arg == 2; // Close, once the three prizes are shown
            }
        }, 20000);
        // The private results list is read before closing, so the prizes can be summed.
        java.util.Vector prizes = (java.util.Vector) field(wheel, "results");
        int[] won = new int[3];
        for (int i = 0; i < prizes.size(); i++) {
            WheelPrize prize = (WheelPrize) prizes.elementAt(i);
            // Prize kinds 2 to 4 add to amounts[kind - 2], and kinds 0 and 1 touch no balance.
            // Example: kind 3 with value 2 adds 2 to won[1].
            if (prize.kind > 1) {
                won[prize.kind - 2] += prize.value;
            }
        }
        Client.key(-5); // close
        assertSame(RoomListScreen.getInstance(), MainCanvas.currentScreen);
        assertEquals(3, prizes.size());
        // Each balance must equal its baseline plus the prizes won, and coins also lose the 100
        // the spin cost.
        assertEquals(had[0] - 100 + won[0], GameMidlet.player.amounts[0]);
        assertEquals(had[1] + won[1], GameMidlet.player.amounts[1]);
        assertEquals(had[2] + won[2], GameMidlet.player.amounts[2]);
    }

    @Test
    public void c_wheelReadsEachKindOfPrize() throws Exception {
        final int[] had = (int[]) GameMidlet.player.amounts.clone();
        final WheelPanel wheel = WheelPanel.getInstance();
        // Opening the panel here gives the handler a wheel to show, without any spin being sent to
        // the server.
        wheel.open(MainCanvas.currentScreen, (short) 0);
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
        // The packet body is laid out as the player id (int), the sector (byte) and the prize
        // count (byte), then kind (byte), short and value (int) for each prize.
        out.writeInt(GameMidlet.player.id);
        out.writeByte(4); // sector
        out.writeByte(3);
        // Traced through the kind - 2 rule: {1, 3, 1} changes no balance, {3, 0, 2} adds 2 to
        // amounts[1], and {4, 0, 7} adds 7 to amounts[2].
        int[][] prizes = {{1, 3, 1}, {3, 0, 2}, {4, 0, 7}}; // item 3, gems, the third resource
        for (int i = 0; i < prizes.length; i++) {
            out.writeByte(prizes[i][0]);
            out.writeShort(prizes[i][1]);
            out.writeInt(prizes[i][2]);
        }
        // The handler runs on the test's thread, so nothing needs to arrive over the network.
        new WheelHandler().handle(new Packet((byte) -64, bytes.toByteArray()));
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return wheel.rightTarget.arg == 2;
            }
        }, 20000);
        Client.key(-5); // close
        // Coins stay unchanged because no spin was paid for and the only coin-kind prize is
        // absent.
        assertEquals(had[0], GameMidlet.player.amounts[0]);
        assertEquals(had[1] + 2, GameMidlet.player.amounts[1]);
        assertEquals(had[2] + 7, GameMidlet.player.amounts[2]);
    }

    @Test
    public void d_lateComerSeesTheRaceSoFarThenItsEnd() throws Exception {
        final BattleScreen race = BattleScreen.getInstance();
        Unit[] units = new Unit[6];
        for (int i = 0; i < 6; i++) {
            units[i] = new Unit();
            units[i].id = i + 1;
            units[i].legLengths = new int[] {4, 4}; // ticks of each leg
            units[i].legSpeeds = new int[] {3, 5}; // pixels a tick on it
        }
        // The last runner needs 10 + 10 + 10 = 30 ticks, while each of the others needs 4 + 4 = 8.
        units[5].legLengths = new int[] {10, 10, 10};
        units[5].legSpeeds = new int[] {2, 2, 2};
        final ResultPanel result = new ResultPanel();
        result.winnerId = 1;
        result.winnerName = "Runner 1";
        result.winnings = 40;
        race.resultPanel = result;
        int points = GameMidlet.player.racePoints[0];
        race.start(units, (short) 5, false, false); // 5 - 4 seconds run: 20 ticks
        assertEquals(2, units[5].progress); // two legs of 10 ticks, the third is left to run
        // After 20 elapsed ticks, runner 0 has finished both of its 4-tick legs, so its position
        // is 20 + 4 * 3 + 4 * 5 = 52.
        assertEquals(20 + 4 * 3 + 4 * 5, units[0].posX);
        assertEquals(2, units[0].progress);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.secondaryScreen == result;
            }
        }, 5000);
        Client.paint();
        // Once the race is over, the slow runner has run all three legs: 20 + 30 * 2 = 80.
        assertEquals(20 + 30 * 2, units[5].posX);
        assertEquals(3, units[5].progress);
        // The result panel's 40 winnings are added to the first race-point counter.
        assertEquals(points + 40, GameMidlet.player.racePoints[0]);
        // A runner that has finished is taken off the map's objects layer.
        assertTrue(!GameMap.objectsLayer.contains(units[5]));
    }

    /**
     * getDeclaredField looks only at the object's own runtime class, so a field declared in a
     * superclass throws NoSuchFieldException here.
     */
    static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
