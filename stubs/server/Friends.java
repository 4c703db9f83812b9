/*
 * Part of the stand-in for the game's server (not the real server): the friend lists, the message
 * boxes and the coins players send each other, kept in memory by account id.
 *
 * Client -> stand-in: -19 I id, Z on: makes that player a friend (on) or no longer one; the one
 * made a friend finds a message in his box that asks him to answer alike, and sees the request in
 * his list. -19 (empty): the list again. -91 U id: "" asks for the message box, an id acts on that
 * message (a friend's message: makes him a friend back). -88 B 1, U name, U coins: the reply form
 * of a message (two fields): sends that player that many coins, as a gift in his box. -76 U rest:
 * the command a message carries (the rest of its text): a gift's takes its coins.
 * Stand-in -> client: -19 S n, n x (I id, U name), S m, m x (I id, U name): the friends, then the
 * players whose requests wait (after the session start -54 and after each change). -91 S n,
 * n x (U id, U title, U body): the message box, or -3 U text when it is empty. 76 the coins.
 *
 * A new account's box holds an invitation (a link), the form to send coins and a page's notice
 * (Pages). The client acts on a message by the markers in its body (MessageListScreen), hidden
 * strings it reads as their placeholders: the stand-in writes the same placeholders (hidden),
 * computed as the client's StringDecoder computes them. Messages stay in the box once acted on,
 * but for a gift taken.
 */
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Friends {
    private static final Map<Integer, Set<Integer>> friends = new HashMap<Integer, Set<Integer>>();
    /** Messages by account: {id, title, body}. */
    private static final Map<Integer, List<String[]>> boxes = new HashMap<Integer, List<String[]>>();
    /** Gifts not taken: token -> {account, coins}. */
    private static final Map<String, int[]> gifts = new HashMap<String, int[]>();
    private static int nextGift = 1;
    private static final String FRIEND = "friend:", GIFT = "gift:";
    /** The markers of the message kinds: a link (its player-name slot), the reply form, a command (each: its end). */
    private static final String LINK = hidden(-291), PLAYER_NAME = hidden(-292);
    private static final String FORM = hidden(14129 << 16 | 0x5831), FORM_END = hidden(20201 << 16 | 0x5f11);
    private static final String COMMAND = hidden(23409 << 16 | 0xf5d), COMMAND_END = hidden(28092 << 16 | 0x1e42);

    /** The client's placeholder of the hidden string of a key (StringDecoder.decode). */
    static String hidden(int key) {
        return "~" + Integer.toString(key, 36);
    }

    static boolean packet(Session s, byte type, DataInputStream in, int length) throws IOException {
        switch (type) {
            case -19: {
                if (length == 0) {
                    list(s);
                    return true;
                }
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
            case -88:
                if (length == 0 || in.readByte() != 1) {
                    return false;
                }
                give(s, GameServer.account(in.readUTF()), in.readUTF());
                return true;
            case -76:
                take(s, in.readUTF());
                return true;
            default:
                return false;
        }
    }

    /** A new account's messages: an invitation for friends (a link naming the player) and the form to send coins. */
    static void welcome(Account a) {
        List<String[]> box = of(boxes, a.id, new ArrayList<String[]>());
        box.add(new String[] {"invite", "Invite your friends", LINK + "invite/" + PLAYER_NAME});
        box.add(new String[] {"form", "Send coins to a player", FORM + FORM_END});
        box.add(Pages.NOTICE);
    }

    /** Makes (or unmakes) b a friend of a; b is told in his message box and his list. */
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
        list(b.session);
    }

    /** Sends the friends of the session's account, and who asks to be one. */
    static void list(Session s) {
        if (s == null || s.account == null) {
            return;
        }
        int me = s.account.id;
        Set<Integer> mine = of(friends, me, new LinkedHashSet<Integer>());
        Out o = new Out(-19).s(mine.size());
        for (int id : mine) {
            o.i(id).u(GameServer.account(id).name);
        }
        List<Integer> asking = new ArrayList<Integer>();
        for (Map.Entry<Integer, Set<Integer>> e : friends.entrySet()) {
            if (e.getValue().contains(me) && !mine.contains(e.getKey())) {
                asking.add(e.getKey());
            }
        }
        o.s(asking.size());
        for (int id : asking) {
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

    /** The reply form: coins from the sender's to another player, as a gift in his box (a command to take it). */
    static void give(Session s, Account to, String amount) {
        Account from = s.account;
        int coins;
        try {
            coins = Integer.parseInt(amount.trim());
        } catch (NumberFormatException e) {
            coins = 0;
        }
        if (to == null || to == from) {
            GameServer.message(s, "No such player");
            return;
        }
        if (coins <= 0 || coins > from.amounts[0]) {
            GameServer.message(s, "You have " + from.amounts[0] + " coins");
            return;
        }
        from.amounts[0] -= coins;
        GameServer.amount(s, 0);
        String token = String.valueOf(nextGift++);
        gifts.put(token, new int[] {to.id, coins});
        of(boxes, to.id, new ArrayList<String[]>()).add(new String[] {GIFT + token,
                from.name + " sent you " + coins + " coins", COMMAND + COMMAND_END + GIFT + token});
        GameServer.message(s, coins + " coins sent to " + to.name);
    }

    /** A message's command: a gift of the player's is taken (its coins, and its message leaves the box). */
    static void take(Session s, String command) {
        int[] gift = command.startsWith(GIFT) ? gifts.get(command.substring(GIFT.length())) : null;
        if (gift == null || gift[0] != s.account.id) {
            GameServer.message(s, "Nothing to take");
            return;
        }
        gifts.remove(command.substring(GIFT.length()));
        s.account.amounts[0] += gift[1];
        GameServer.amount(s, 0);
        for (Iterator<String[]> i = of(boxes, s.account.id, new ArrayList<String[]>()).iterator(); i.hasNext();) {
            if (i.next()[0].equals(command)) {
                i.remove();
            }
        }
        box(s);
    }

    private static <T> T of(Map<Integer, T> map, int id, T empty) {
        T v = map.get(id);
        if (v == null) {
            map.put(id, v = empty);
        }
        return v;
    }
}
