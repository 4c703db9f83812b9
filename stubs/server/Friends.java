/*
 * Part of the stand-in for the game's server (not the real server): the friend lists and the
 * message boxes, kept in memory by account id.
 *
 * Client -> stand-in: -19 I id, Z on: makes that player a friend (on) or no longer one; the one
 * made a friend finds a message in his box that asks him to answer alike. -91 U id: "" asks for
 * the message box, an id acts on that message (a friend's message: makes him a friend back).
 * Stand-in -> client: -19 S n, n x (I id, U name): the friends (after the session start -54 and
 * after each change). -91 S n, n x (U id, U title, U body): the message box, or -3 U text when
 * it is empty. Messages stay in the box once acted on.
 */
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Friends {
    private static final Map<Integer, Set<Integer>> friends = new HashMap<Integer, Set<Integer>>();
    /** Messages by account: {id, title, body}. */
    private static final Map<Integer, List<String[]>> boxes = new HashMap<Integer, List<String[]>>();
    private static final String FRIEND = "friend:";

    static boolean packet(Session s, byte type, DataInputStream in) throws IOException {
        switch (type) {
            case -19: {
                int id = in.readInt();
                befriend(s.account, GameServer.account(id), in.readBoolean());
                return true;
            }
            case -91: {
                String id = in.readUTF();
                if (id.startsWith(FRIEND)) {
                    befriend(s.account, GameServer.account(Integer.parseInt(id.substring(FRIEND.length()))), true);
                }
                box(s);
                return true;
            }
            default:
                return false;
        }
    }

    /** Makes (or unmakes) b a friend of a; b is told in his message box. */
    static void befriend(Account a, Account b, boolean on) {
        if (b == null || b == a) {
            return;
        }
        Set<Integer> mine = of(friends, a.id, new LinkedHashSet<Integer>());
        if (!on) {
            mine.remove(b.id);
        } else if (mine.add(b.id) && !of(friends, b.id, new LinkedHashSet<Integer>()).contains(a.id)) {
            of(boxes, b.id, new ArrayList<String[]>()).add(new String[] {FRIEND + a.id,
                    a.name + " made you a friend", "Make " + a.name + " a friend too?"});
        }
        list(a.session);
    }

    /** Sends the friends of the session's account. */
    static void list(Session s) {
        if (s == null || s.account == null) {
            return;
        }
        Set<Integer> mine = of(friends, s.account.id, new LinkedHashSet<Integer>());
        Out o = new Out(-19).s(mine.size());
        for (int id : mine) {
            o.i(id).u(GameServer.account(id).name);
        }
        s.send(o);
    }

    static void box(Session s) {
        List<String[]> box = of(boxes, s.account.id, new ArrayList<String[]>());
        if (box.isEmpty()) {
            GameServer.message(s, "No messages");
            return;
        }
        Out o = new Out(-91).s(box.size());
        for (String[] m : box) {
            o.u(m[0]).u(m[1]).u(m[2]);
        }
        s.send(o);
    }

    private static <T> T of(Map<Integer, T> map, int id, T empty) {
        T v = map.get(id);
        if (v == null) {
            map.put(id, v = empty);
        }
        return v;
    }
}
