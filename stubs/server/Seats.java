/*
 * Part of the stand-in for the game's server (not the real server): a table's seats and players.
 * -68 B 0, I seat: the player moves to that seat of his table while no game is on and it is
 * free; everyone at the table gets its state again (8). Else a message says why not.
 * -81 I player, B table, S room, B action: an action on a player at the same table; everyone
 * there hears it as the actor's line (9 B room, B table, I actor, U "action N on name").
 */
package server;

import java.io.DataInputStream;
import java.io.IOException;

final class Seats {

    static boolean packet(Session s, int type, DataInputStream in) throws IOException {
        Hall.Table t = s.table;
        if (type == -81) {
            int target = in.readInt();
            int table = in.readByte();
            int room = in.readShort();
            int action = in.readByte();
            if (t != null && t.id == table && t.room.id == room && t.seatOf(target) >= 0) {
                t.sendAll(t.out(9).i(s.id()).u("action " + action + " on " + t.seats[t.seatOf(target)].account.name));
            }
            return true;
        }
        if (type != -68) {
            return false;
        }
        int kind = in.readByte();
        int seat = in.readInt();
        if (t == null || kind != 0) {
            return true;
        }
        if (t.game != null || seat < 0 || seat >= t.seats.length || t.seats[seat] != null) {
            GameServer.message(s, "Seat " + seat + " is not free");
            return true;
        }
        t.seats[s.seat] = null;
        t.seats[seat] = s;
        t.ready[seat] = t.ready[s.seat];
        t.ready[s.seat] = false;
        s.seat = seat;
        t.sendAll(Hall.state(t));
        return true;
    }
}
