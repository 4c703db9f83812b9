/*
 * Part of the stand-in for the game's server (not the real server): the things lying on the
 * world's maps (the client's MapThing). Map 0 has one, a lamp (drawable 11), on a free cell of
 * its middle column. A client picks its cell and takes it (-125 I item, I number, I count): it
 * flies to him, he gets some coins (76) over him (-46), and a new one drops in on another free
 * cell. The thing's two actions (-124 S item, B mode): mode 1 sends the things of that item
 * again (where they lie), mode 2 tells the one who asks their name and how many lie there (-46).
 * Stand-in -> client: -37 B 0, I number, S item, B mode (0 drawable), I from (-2 lying there, -1
 * dropping in), S x, S y (pixels: the foot of the cell), on entering the map and to everyone
 * there when one drops in; -37 B 1, I number, I taker, to everyone there when it is taken.
 */
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class MapObjects {
    static final int MAP = 0, ITEM = 11, COINS = 5;
    private static final String NAME = "Lamp";

    /** The things on map 0: number, column, row. */
    private static final List<int[]> things = new ArrayList<int[]>();
    private static int next = 1;

    private static Out lying(int[] t, int from) {
        return new Out(-37).b(0).i(t[0]).s(ITEM).b(0).i(from).s(t[1] * Tables.CELL + Tables.CELL / 2).s((t[2] + 1) * Tables.CELL - 1);
    }

    /** A player came onto a map: he sees the things lying there (the first one is laid now). */
    static void enter(Session s) {
        if (s.map != MAP) {
            return;
        }
        if (next == 1) {
            Tables.Grid g = Tables.grid(MAP);
            things.add(new int[] {next++, g.cols / 2, g.rows / 2 + 2});
        }
        for (int[] t : things) {
            s.send(lying(t, -2));
        }
    }

    static boolean packet(Session s, byte type, DataInputStream in, int length) throws IOException {
        if (type == -125 && length == 12) {
            in.readInt();
            take(s, in.readInt());
        } else if (type == -124 && length == 3) {
            short item = in.readShort();
            byte mode = in.readByte();
            List<int[]> those = item == ITEM && s.place == Session.MAP && s.map == MAP ? things : new ArrayList<int[]>();
            if (mode == 1) {
                for (int[] t : those) {
                    s.send(lying(t, -2));
                }
            } else {
                s.send(new Out(-46).s(s.id()).u(NAME + " x" + those.size()));
            }
        } else {
            return false;
        }
        return true;
    }

    private static void take(Session s, int number) {
        int[] taken = null;
        for (int[] t : things) {
            if (t[0] == number && s.place == Session.MAP && s.map == MAP) {
                taken = t;
            }
        }
        if (taken == null) {
            return;
        }
        things.remove(taken);
        s.account.amounts[0] += COINS;
        GameServer.amount(s, 0);
        Tables.Grid g = Tables.grid(MAP);
        int[] fresh;
        do {
            fresh = new int[] {next, 1 + GameServer.RANDOM.nextInt(g.cols - 2), 1 + GameServer.RANDOM.nextInt(g.rows - 2)};
        } while (!g.clear(fresh[1], fresh[2]) || g.gate(fresh[1], fresh[2]) != null || fresh[1] == taken[1] && fresh[2] == taken[2]);
        next++;
        things.add(fresh);
        Out gone = new Out(-37).b(1).i(number).i(s.id());
        Out over = new Out(-46).s(s.id()).u(NAME + " +" + COINS);
        for (Session p : GameServer.onMap(MAP)) {
            p.send(gone);
            p.send(over);
            p.send(lying(fresh, -1));
        }
    }
}
