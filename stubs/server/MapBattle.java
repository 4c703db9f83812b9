/*
 * Part of the stand-in for the game's server (not the real server): a battle on a world map, the
 * offers of a stall and the count prompt (the client's ServerPacketHandler -65, -43, -75). No line
 * of the client says what starts them, so the places are a choice, both on map 1: its cell SPOT
 * starts a battle, its cell STALL has offers.
 * Battle: the one who steps on SPOT fights a foe at FOE; his own unit is his avatar. -65 B type,
 * I battle, S 0 (slots), B 0 (side: the player's turn), S 2 x (S id, B col, B row, B flag: 0 his
 * side, 1 the foe's), S 0 (points). The order -126 B type, S x, S y, B count, I unit (pixels of
 * the cell) moves his unit to a free cell, answered by -65 with the unit there; a unit sent onto
 * the foe or next to it beats it: -46 over him, the coins (76), and -50 11, the end of a battle.
 * Offers: one who stands on STALL gets its rows, -43 S n, n x (U name, I count, I price), the
 * items 0.. with the stall's stock and their prices. The request -127 S x, S y, I target, B level,
 * I quantity, I slot for the stall's cell asks for row slot; the client then goes home (50 page
 * 0), and on that map the stand-in asks how many: -75 I PROMPT + slot. The client's answer, -6
 * I id, U count, buys that many (76 the coins, -3 what was bought); one past the stock or the
 * coins is told so (-3) and asked again.
 */
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

final class MapBattle {
    static final int MAP = 1, FOE_ID = 32000, PRIZE = 50, PROMPT = 1 << 20;
    static final int[] SPOT = {9, 4}, FOE = {11, 3}, STALL = {12, 9};
    /** The stall's stock, a count for each of the items 0.. it offers. */
    static final int[] STOCK = {5, 5, 5};

    private static int battles;
    /** The battle of each player in one: his unit's cell. */
    private static final Map<Session, int[]> units = new HashMap<Session, int[]>();
    /** The row of the stall each player asked for, till he is asked how many; then till he says it. */
    private static final Map<Session, Integer> asked = new HashMap<Session, Integer>();
    private static final Map<Session, Integer> prompted = new HashMap<Session, Integer>();

    private static boolean at(Session s, int[] cell) {
        return s.place == Session.MAP && s.map == MAP && s.col == cell[0] && s.row == cell[1];
    }

    /** A player stepped on a cell of a map (93). */
    static void stepped(Session s) {
        if (at(s, SPOT) && !units.containsKey(s)) {
            units.put(s, new int[] {s.col, s.row});
            battles++;
            state(s);
        } else if (at(s, STALL)) {
            Out o = new Out(-43).s(STOCK.length);
            for (int i = 0; i < STOCK.length; i++) {
                o.u(Tables.ITEM_NAMES[i]).i(STOCK[i]).i(Tables.ITEM_PRICES[i]);
            }
            s.send(o);
        }
    }

    private static void state(Session s) {
        int[] u = units.get(s);
        s.send(new Out(-65).b(1).i(battles).s(0).b(0).s(2).s(s.id()).b(u[0]).b(u[1]).b(0).s(FOE_ID).b(FOE[0]).b(FOE[1]).b(1)
                .s(0));
    }

    /** A player came onto a map (the home the client goes to after a request): a battle left is over; the count is asked. */
    static void enter(Session s) {
        units.remove(s);
        Integer row = asked.remove(s);
        if (row != null) {
            prompt(s, row);
        }
    }

    private static void prompt(Session s, int row) {
        prompted.put(s, row);
        s.send(new Out(-75).i(PROMPT + row));
    }

    /** The answer to the prompt (-6 I id, U text), asked again when it is not a count to have; false when the id is not the prompt's. */
    static boolean answer(Session s, int id, String text) {
        Integer row = prompted.get(s);
        if (row == null || id != PROMPT + row) {
            return false;
        }
        prompted.remove(s);
        int count;
        try {
            count = Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            count = 0;
        }
        int cost = count * Tables.ITEM_PRICES[row];
        if (count < 1 || count > STOCK[row] || cost > s.account.amounts[0]) {
            GameServer.message(s, "The stall has " + STOCK[row] + " " + Tables.ITEM_NAMES[row] + ", you " + s.account.amounts[0] + " coins");
            prompt(s, row);
        } else {
            STOCK[row] -= count;
            s.account.amounts[0] -= cost;
            GameServer.addItem(s.account, row, count);
            GameServer.amount(s, 0);
            GameServer.message(s, "Bought " + count + " " + Tables.ITEM_NAMES[row] + " for " + cost + " coins");
        }
        return true;
    }

    static boolean packet(Session s, byte type, DataInputStream in, int length) throws IOException {
        if (type == -126) {
            in.readByte();
            int col = in.readShort() / Tables.CELL;
            int row = in.readShort() / Tables.CELL;
            in.readByte();
            int[] u = units.get(s);
            if (u != null && in.readInt() == s.id() && Tables.grid(MAP).clear(col, row)) {
                u[0] = col;
                u[1] = row;
                if (Math.abs(col - FOE[0]) + Math.abs(row - FOE[1]) <= 1) {
                    units.remove(s);
                    s.account.amounts[0] += PRIZE;
                    GameServer.amount(s, 0);
                    s.send(new Out(-46).s(s.id()).u("+" + PRIZE));
                    s.send(new Out(-50).b(11));
                    return true;
                }
            }
            if (u != null) {
                state(s);
            }
            return true;
        }
        if (type == -127) {
            int col = in.readShort() / Tables.CELL;
            int row = in.readShort() / Tables.CELL;
            in.readInt();
            in.readByte();
            in.readInt();
            int slot = in.readInt();
            if (s.place == Session.MAP && s.map == MAP && col == STALL[0] && row == STALL[1] && slot >= 0 && slot < STOCK.length) {
                asked.put(s, slot);
            }
            return true;
        }
        return false;
    }
}
