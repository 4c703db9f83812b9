/*
 * Part of the stand-in for the game's server (not the real server): the countdown objects of the
 * world's maps (the client's CountdownTile). Map 0 has one, on a free cell: a chest of coins that
 * comes due after some seconds (the system property countdown.seconds, 60 by default). Each
 * client on the map counts it down and, at zero, says so (83, empty); the first to do so once it
 * is due gets the coins (76), everyone on the map sees it over him (-46 S id, U text), and a new
 * countdown begins.
 * Stand-in -> client: -39 S sprite, B col, B row, S amount, S icon, S shake, I seconds (on entering
 * the map, and to everyone there when a new countdown begins).
 */
package server;

import java.io.DataInputStream;
import java.util.List;

final class Countdowns {
    static final int MAP = 0, SPRITE = 910, ICON = 911, SHAKE = 1;
    /** The cell of the chest on map 0: under the middle row, off the ways to the gates. */
    static final int COL = 5, ROW = 8;

    /** When the chest comes due (ms), and the coins it holds. */
    private static long due;
    private static int coins;

    private static int seconds() {
        return Integer.getInteger("countdown.seconds", 60);
    }

    private static void begin() {
        due = System.currentTimeMillis() + seconds() * 1000L;
        coins = 10 * (1 + GameServer.RANDOM.nextInt(10));
    }

    private static Out chest() {
        int left = (int) Math.max(0, (due - System.currentTimeMillis() + 999) / 1000);
        return new Out(-39).s(SPRITE).b(COL).b(ROW).s(coins).s(ICON).s(SHAKE).i(left);
    }

    /** A player came onto a map: he sees its countdown. */
    static void enter(Session s) {
        if (s.map != MAP) {
            return;
        }
        if (System.currentTimeMillis() >= due) {
            begin(); // none yet, or one nobody took: the client counts down a new one
        }
        s.send(chest());
    }

    static boolean packet(Session s, byte type, DataInputStream in, int length) {
        if (type != 83 || length != 0) {
            return false;
        }
        if (s.place != Session.MAP || s.map != MAP) {
            return true;
        }
        // a client's clock may run a little ahead: a second early still counts; earlier, it is told the time left
        if (System.currentTimeMillis() < due - 1000) {
            s.send(chest());
            return true;
        }
        s.account.amounts[0] += coins;
        GameServer.amount(s, 0);
        Out over = new Out(-46).s(s.id()).u("+" + coins);
        begin();
        List<Session> here = GameServer.onMap(MAP);
        for (Session p : here) {
            p.send(over);
            p.send(chest());
        }
        return true;
    }
}
