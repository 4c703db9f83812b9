/*
 * Part of the stand-in for the game's server (not the real server): the game hall. Rooms hold
 * tables; a table has seats, an owner, a stake and maybe a password. The owner starts a game
 * when everyone else is ready. Three table games and the wheel, each by the layouts its client
 * handler reads (PacketHandler, GamePacketHandler, DiceTableHandler, WheelHandler); every
 * table packet starts with B room, B table both ways (PacketWriter.beginTablePacket, Table.isThisTable).
 *
 * Client -> stand-in: -1 I 3 enter the hall; 6 rooms; 7 B room: its tables; 8 B room, B table,
 * U password: sit down; 28 any free seat; -78 I room (0 any), B 0, S seats, in the lobby: a seat
 * at a table of that size (the add-on's table bot); -59 I 6, B 1, B n: the wheel again; then, prefixed:
 * 15 leave, 16 Z ready, 19 I stake, 18 U password, 56 B level, 11 I kick, 9 U chat, 20 start,
 * and the games' moves.
 * Stand-in -> client: -73 61 the tables' room, then -50 3; 6 room list, 61 B game (7 cards,
 * 21 board, 22 team, 3 wheel), 7 table list, 8 table state, 12 seated, 14 left, 11 kicked,
 * 16 ready, 19 stake, 9 chat.
 */
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Hall {
    static final int WHEEL = 3, CARDS = 7, BOARD = 21, TEAM = 22;
    /** The rooms: id, game, seats per table, stake of a new table. */
    static final Room[] ROOMS = {new Room(1, CARDS, 4, 100), new Room(2, CARDS, 4, 1000), new Room(3, BOARD, 2, 100),
            new Room(4, BOARD, 2, 500), new Room(5, TEAM, 5, 20), new Room(6, WHEEL, 0, 100)};
    /** Section titles of the room list (StringTable.sectionTitles index = place in this list). */
    static final int[] SECTIONS = {CARDS, BOARD, TEAM, WHEEL};

    static final class Room {
        final int id;
        final int game;
        final int seats;
        final int stake;
        final Map<Integer, Table> tables = new TreeMap<Integer, Table>();

        Room(int id, int game, int seats, int stake) {
            this.id = id;
            this.game = game;
            this.seats = seats;
            this.stake = stake;
            for (int t = 1; seats > 0 && t <= 12; t++) {
                tables.put(t, new Table(this, t));
            }
        }

        /** Tables 1..99; those past 12 are made when someone sits at them. */
        Table table(int id, boolean create) {
            Table t = tables.get(id);
            if (t == null && create && seats > 0 && id >= 1 && id <= 99) {
                t = new Table(this, id);
                tables.put(id, t);
            }
            return t;
        }

        int players() {
            int n = 0;
            for (Table t : tables.values()) {
                n += t.count();
            }
            return n;
        }
    }

    static final class Table {
        final Room room;
        final int id;
        final Session[] seats;
        final boolean[] ready;
        int owner = -1;
        String password = "";
        int stake;
        int level = 2;
        Game game;

        Table(Room room, int id) {
            this.room = room;
            this.id = id;
            this.seats = new Session[room.seats];
            this.ready = new boolean[room.seats];
            this.stake = room.stake;
        }

        int count() {
            int n = 0;
            for (Session s : seats) {
                n += s != null ? 1 : 0;
            }
            return n;
        }

        int seatOf(int accountId) {
            for (int i = 0; i < seats.length; i++) {
                if (seats[i] != null && seats[i].id() == accountId) {
                    return i;
                }
            }
            return -1;
        }

        int idAt(int seat) {
            return seats[seat] == null ? -1 : seats[seat].id();
        }

        /** A packet of this table: B room, B table first. */
        Out out(int type) {
            return new Out(type).b(room.id).b(id);
        }

        void sendAll(Out o) {
            for (Session s : seats) {
                if (s != null) {
                    s.send(o);
                }
            }
        }

        void sendOthers(Out o, Session except) {
            for (Session s : seats) {
                if (s != null && s != except) {
                    s.send(o);
                }
            }
        }
    }

    /** A game under way at a table; seats are the table's. */
    abstract static class Game {
        final Table t;
        final Account[] players;

        Game(Table t) {
            this.t = t;
            this.players = new Account[t.seats.length];
            for (int i = 0; i < t.seats.length; i++) {
                players[i] = t.seats[i] == null ? null : t.seats[i].account;
            }
        }

        /** Deals or sets up; returns why it cannot start, or null. */
        abstract String start();

        abstract void move(int seat, int type, DataInputStream in, int length) throws IOException;

        /** The player of a seat left the table while the game was on. */
        abstract void left(int seat);

        int id(int seat) {
            return players[seat] == null ? -1 : players[seat].id;
        }

        /** Moves coins between two players (what the loser has at most) and returns it. */
        int pay(int fromSeat, int toSeat, int amount) {
            Account from = players[fromSeat];
            int paid = Math.max(0, Math.min(amount, from.amounts[0]));
            from.amounts[0] -= paid;
            players[toSeat].amounts[0] += paid;
            return paid;
        }

        void over() {
            t.game = null;
            for (int i = 0; i < t.ready.length; i++) {
                t.ready[i] = false;
            }
        }
    }

    // The lobby.

    static Room room(int id) {
        for (Room r : ROOMS) {
            if (r.id == id) {
                return r;
            }
        }
        return null;
    }

    /** The hall's own scene, the tables' room: the client loads it on -50 3 (Table's level row). */
    static final int SCENE = 61;
    /** The client's state at a table (-50, sent to the one seated), not the lobby's 3, in which the table bot asks for a seat. */
    static final int SEATED = 4;

    static void enter(Session s) {
        if (s.place != Session.HALL) {
            GameServer.leavePlace(s);
            s.place = Session.HALL;
            byte[] room = room();
            s.send(new Out(-73).s(SCENE).i(room.length).raw(room));
            s.send(new Out(-50).b(3));
        }
        s.send(rooms());
    }

    /** The tables' room as a map block (Tables.mapBlock): a floor within walls, nothing on it, no labels. */
    static byte[] room() {
        Tables.Blob b = new Tables.Blob().b(8).b(8).s(0).s(0);
        for (int pass = 0; pass < 2; pass++) {
            for (int c = 0; c < 64; c++) {
                boolean wall = c < 8 || c >= 56 || c % 8 == 0 || c % 8 == 7;
                b.b(pass == 0 ? (wall ? Tables.SOLID : 0) : wall ? Tables.WALL : Tables.PATH);
            }
        }
        return b.bytes();
    }

    /** Per game a title record (id -1, value = section), then its rooms: id, load 0..2, 0, game. */
    static Out rooms() {
        Out o = new Out(6);
        for (int k = 0; k < SECTIONS.length; k++) {
            o.b(-1).b(0).b(0).b(k);
            for (Room r : ROOMS) {
                if (r.game == SECTIONS[k]) {
                    int capacity = Math.max(1, r.tables.size() * r.seats);
                    o.b(r.id).b(Math.min(2, 3 * r.players() / capacity)).b(0).b(r.game);
                }
            }
        }
        return o;
    }

    /** Tells the client which game it plays (61), once per change. */
    static void choose(Session s, int game) {
        if (s.game != game || game == WHEEL) {
            s.game = game;
            s.send(new Out(61).b(game));
        }
    }

    static void tables(Session s, int roomId) {
        Room r = room(roomId);
        if (r == null) {
            return;
        }
        s.room = r.id;
        choose(s, r.game);
        if (r.game == WHEEL) {
            return;
        }
        Out o = new Out(7).b(r.id);
        for (Table t : r.tables.values()) {
            if (t.id <= 12 || t.count() > 0) {
                o.b(t.id).b(t.level & 15 | Math.min(15, t.count()) << 4);
                o.b((t.password.length() > 0 ? 1 : 0) | (t.game != null ? 2 : 0)).i(t.stake);
            }
        }
        s.send(o);
    }

    static void join(Session s, int roomId, int tableId, String password) {
        if (s.place != Session.HALL) {
            enter(s);
        }
        Room r = room(roomId);
        Table t = r == null ? null : r.table(tableId, true);
        if (t == null) {
            GameServer.message(s, "No table " + tableId + " in room " + roomId);
            return;
        }
        if (s.table == t) {
            s.send(state(t));
            return;
        }
        if (t.count() > 0 && t.password.length() > 0 && !t.password.equals(password)) {
            GameServer.message(s, "Wrong password for table " + tableId);
            return;
        }
        if (t.game != null) {
            GameServer.message(s, "A game is on at table " + tableId);
            return;
        }
        int free = -1;
        for (int i = t.seats.length - 1; i >= 0; i--) {
            if (t.seats[i] == null) {
                free = i;
            }
        }
        if (free == -1) {
            GameServer.message(s, "Table " + tableId + " is full");
            return;
        }
        if (s.account.amounts[0] < t.stake) {
            GameServer.message(s, "The stake is " + t.stake + " coins");
            return;
        }
        leave(s);
        if (t.count() == 0) {
            t.owner = s.id();
            t.password = password;
            t.stake = r.stake;
            t.level = 2;
        }
        t.seats[free] = s;
        t.ready[free] = false;
        s.table = t;
        s.seat = free;
        s.room = r.id;
        choose(s, r.game);
        s.send(state(t));
        s.send(new Out(-50).b(SEATED));
        Account a = s.account;
        t.sendOthers(new Out(12).b(free).i(a.id).u(a.name).i(a.amounts[0]).b(0).i(a.wins).s(1 + a.wins / 5), s);
    }

    /** 8: B room, B table, I owner, I stake, per seat I id (-1 empty) [U, I coins, B 0, I wins, Z ready, S rank]. */
    static Out state(Table t) {
        Out o = new Out(8).b(t.room.id).b(t.id).i(t.owner).i(t.stake);
        for (int i = 0; i < t.seats.length; i++) {
            Session p = t.seats[i];
            if (p == null) {
                o.i(-1);
            } else {
                Account a = p.account;
                o.i(a.id).u(a.name).i(a.amounts[0]).b(0).i(a.wins).z(t.ready[i]).s(1 + a.wins / 5);
            }
        }
        return o;
    }

    static void quickJoin(Session s) {
        Room best = room(s.room);
        for (int pass = 0; pass < 2; pass++) {
            for (Room r : ROOMS) {
                if (r.seats == 0 || best != null && r != best && r.game != best.game) {
                    continue;
                }
                for (Table t : r.tables.values()) {
                    boolean wanted = pass == 1 || t.count() > 0;
                    if (wanted && t.game == null && t.password.length() == 0 && t.count() < t.seats.length && t.stake <= s.account.amounts[0]) {
                        join(s, r.id, t.id, "");
                        return;
                    }
                }
            }
        }
        GameServer.message(s, "No free seat");
    }

    /**
     * The table bot's seat request (TurnController.sendForSeat), made in the lobby: a seat at a
     * free table of that many seats, in the room named (0: any room). A choice: the request's
     * last number, 4, 5, 7 or 8, is read as the table's size. One seated already stays.
     */
    static void seat(Session s, int roomId, int seats) {
        if (s.table != null) {
            return;
        }
        for (Room r : ROOMS) {
            if ((roomId == 0 || r.id == roomId) && r.seats == seats) {
                for (Table t : r.tables.values()) {
                    if (t.game == null && t.password.length() == 0 && t.count() < seats && t.stake <= s.account.amounts[0]) {
                        join(s, r.id, t.id, "");
                        return;
                    }
                }
            }
        }
        GameServer.message(s, "No free seat at a table of " + seats);
    }

    /** Leaves the table the player sits at, if any. */
    static void leave(Session s) {
        Table t = s.table;
        if (t == null) {
            return;
        }
        int seat = s.seat;
        t.seats[seat] = null; // one who left a game gets no result of it
        if (t.game != null) {
            t.game.left(seat);
        }
        t.ready[seat] = false;
        s.table = null;
        s.seat = -1;
        if (t.owner == s.id()) {
            t.owner = -1;
            for (int i = 0; i < t.seats.length && t.owner == -1; i++) {
                t.owner = t.idAt(i);
            }
        }
        if (t.count() == 0) {
            t.password = "";
            t.stake = t.room.stake;
        }
        t.sendAll(new Out(14).i(s.id()).i(t.owner));
    }

    /** Hall and table packets; false when the type is not one of them. */
    static boolean packet(Session s, int type, DataInputStream in, int length) throws IOException {
        switch (type) {
            case 6:
                enter(s);
                return true;
            case 7:
                tables(s, in.readByte());
                return true;
            case 8:
                if (length < 4) {
                    return false;
                }
                int roomId = in.readByte();
                int tableId = in.readByte();
                join(s, roomId, tableId, in.readUTF());
                return true;
            case 28:
                quickJoin(s);
                return true;
            case -78:
                if (s.place != Session.HALL || length != 7) {
                    return false; // not the lobby's seat request
                }
                int asked = in.readInt();
                in.readByte();
                seat(s, asked, in.readShort());
                return true;
            case -64:
                spin(s, in.readShort(), in.readShort());
                return true;
            case -59:
                Room wheel = room(in.readInt());
                if (wheel != null && wheel.game == WHEEL && in.readByte() == 1) {
                    choose(s, WHEEL); // the add-on's wheel bot asks for its next spin (WheelBot)
                }
                return true;
            case 9: case 11: case 15: case 16: case 18: case 19: case 20: case 21: case 24: case 49:
            case 53: case 56: case 64: case 65: case 67: case 68:
                break;
            default:
                return false;
        }
        Table t = s.table;
        if (t == null || length < 2 || in.readByte() != t.room.id || in.readByte() != t.id) {
            return true;
        }
        boolean owner = t.owner == s.id();
        switch (type) {
            case 15:
                leave(s);
                return true;
            case 16: {
                boolean ready = in.readBoolean();
                t.ready[s.seat] = ready;
                t.sendAll(new Out(16).i(s.id()).z(ready));
                return true;
            }
            case 9:
                t.sendOthers(t.out(9).i(s.id()).u(in.readUTF()), s);
                return true;
            case 19: {
                int stake = in.readInt();
                if (owner && t.game == null && stake >= 0 && stake <= s.account.amounts[0]) {
                    t.stake = stake;
                    for (int i = 0; i < t.ready.length; i++) {
                        t.ready[i] = false;
                    }
                    t.sendAll(t.out(19).i(stake));
                }
                return true;
            }
            case 18:
                if (owner) {
                    t.password = in.readUTF();
                    GameServer.message(s, t.password.length() > 0 ? "Table locked" : "Table open");
                }
                return true;
            case 56:
                if (owner) {
                    t.level = Math.max(0, Math.min(15, in.readByte()));
                }
                return true;
            case 11: {
                int kicked = in.readInt();
                int seat = t.seatOf(kicked);
                if (owner && t.game == null && seat >= 0 && kicked != s.id()) {
                    t.sendAll(t.out(11).i(kicked));
                    Session k = t.seats[seat];
                    t.seats[seat] = null;
                    t.ready[seat] = false;
                    k.table = null;
                    k.seat = -1;
                }
                return true;
            }
            case 20:
                if (owner && t.game == null) {
                    start(s, t);
                }
                return true;
            default:
                if (t.game != null) {
                    t.game.move(s.seat, type, in, length);
                }
                return true;
        }
    }

    static void start(Session s, Table t) {
        int seated = t.count();
        for (int i = 0; i < t.seats.length; i++) {
            if (t.seats[i] != null && t.idAt(i) != t.owner && !t.ready[i]) {
                GameServer.message(s, t.seats[i].name() + " is not ready");
                return;
            }
        }
        if (seated < 2) {
            GameServer.message(s, "Nobody to play with");
            return;
        }
        Game g = t.room.game == CARDS ? new CardGame(t) : t.room.game == BOARD ? new BoardGame(t) : new TeamGame(t);
        t.game = g;
        String why = g.start();
        if (why != null) {
            t.game = null;
            GameServer.message(s, why);
        }
    }

    // The wheel (game 3): -64 S id, S strength 0..180 -> -64 I player, B sector, B 3, 3 x (B kind, S item, I value).

    static void spin(Session s, int id, int strength) {
        Account a = s.account;
        int cost = room(6).stake;
        if (a.amounts[0] < cost) {
            GameServer.message(s, "A spin costs " + cost + " coins");
            return;
        }
        a.amounts[0] -= cost;
        s.send(new Out(76).b(0).i(a.amounts[0]));
        int sector = (Math.max(0, strength) / 15 + GameServer.RANDOM.nextInt(12)) % 12;
        int coins = 20 * (sector + 1) * (1 + Math.max(0, strength) / 60);
        int gold = 5 * sector + Math.max(0, strength) / 10;
        Out o = new Out(-64).i(a.id).b(sector).b(3);
        o.b(2).s(0).i(coins);
        if (sector == 0) {
            int item = GameServer.RANDOM.nextInt(Tables.ITEM_NAMES.length);
            o.b(1).s(item).i(1);
            GameServer.addItem(a, item, 1);
        } else {
            o.b(3).s(0).i(sector % 4);
            a.amounts[1] += sector % 4;
        }
        o.b(4).s(0).i(gold);
        a.amounts[0] += coins;
        a.amounts[2] += gold;
        s.send(o);
    }

    // The card game (61: 7), four seats: nine cards each; on his turn a player takes a card from
    // the deck (53 -> 67) or the last discard (49 -> 64), then discards one (21 -> 68, and 63 the next
    // seat). After four discards each, one after the other lays down his melds (21 role 2; 67 -> 62):
    // sets of three or four of a rank, runs of three or more of a suit. Fewest points left in hand
    // (ace 1 .. king 13) wins; each other player pays him the stake (69, 51).

    static final class CardGame extends Game {
        static final int TAKE = 0, DISCARD = 1, LAY = 2, ROUNDS = 4;
        final List<Integer> deck = new ArrayList<Integer>();
        final List<List<Integer>> hands = new ArrayList<List<Integer>>();
        final boolean[] in = new boolean[4];
        final boolean[] laid = new boolean[4];
        final int[] discards = new int[4];
        final int[] points = new int[4];
        int turn;
        int phase;
        int lastDiscard = -1;
        int lastDiscardSeat = -1;
        int stake;

        CardGame(Table t) {
            super(t);
        }

        String start() {
            stake = t.stake;
            for (int i = 0; i < 4; i++) {
                if (players[i] != null && players[i].amounts[0] < stake) {
                    return players[i].name + " has fewer than " + stake + " coins";
                }
            }
            for (int v = 0; v < 52; v++) {
                deck.add(v);
            }
            Collections.shuffle(deck, GameServer.RANDOM);
            int n = 0;
            for (int i = 0; i < 4; i++) {
                List<Integer> hand = new ArrayList<Integer>();
                hands.add(hand);
                if (players[i] != null) {
                    in[i] = true;
                    n++;
                    for (int k = 0; k < 9; k++) {
                        hand.add(deck.remove(deck.size() - 1));
                    }
                }
            }
            turn = t.seatOf(t.owner);
            phase = TAKE;
            for (int i = 0; i < 4; i++) {
                if (in[i]) {
                    Out o = t.out(20).b(turn);
                    for (int card : hands.get(i)) {
                        o.b(card);
                    }
                    t.seats[i].send(o.i(players[i].amounts[0]).i(deck.size()));
                }
            }
            t.sendAll(t.out(49).i(stake * n).i(stake));
            return null;
        }

        void move(int seat, int type, DataInputStream data, int length) throws IOException {
            if (!in[seat] || seat != turn) {
                return;
            }
            List<Integer> hand = hands.get(seat);
            if (type == 53 && phase == TAKE) {
                if (deck.isEmpty()) {
                    layFrom(seat);
                    return;
                }
                int card = deck.remove(deck.size() - 1);
                hand.add(card);
                t.seats[seat].send(t.out(67).z(true).b(card));
                t.sendOthers(t.out(67).z(false), t.seats[seat]);
                phase = DISCARD;
            } else if (type == 49 && phase == TAKE && lastDiscard >= 0 && lastDiscardSeat != seat) {
                hand.add(lastDiscard);
                t.sendAll(t.out(64).i(id(seat)).z(false).b(lastDiscard));
                lastDiscard = -1;
                phase = DISCARD;
            } else if (type == 21 && phase == DISCARD) {
                Integer card = (int) data.readByte();
                if (!hand.remove(card)) {
                    return;
                }
                t.sendAll(t.out(68).b(card));
                lastDiscard = card;
                lastDiscardSeat = seat;
                discards[seat]++;
                int next = next(seat);
                boolean all = true;
                for (int i = 0; i < 4; i++) {
                    all &= !in[i] || discards[i] >= ROUNDS;
                }
                if (all) {
                    layFrom(next);
                } else {
                    turn = next;
                    phase = TAKE;
                    t.sendAll(t.out(63).b(turn));
                }
            } else if (type == 67 && phase == LAY) {
                List<Integer> chosen = new ArrayList<Integer>();
                while (data.available() > 0) {
                    Integer card = (int) data.readByte();
                    if (hand.contains(card) && !chosen.contains(card)) {
                        chosen.add(card);
                    }
                }
                lay(seat, chosen);
            }
        }

        int next(int seat) {
            for (int k = 1; k <= 4; k++) {
                int i = (seat + k) % 4;
                if (in[i]) {
                    return i;
                }
            }
            return seat;
        }

        /** The laying round starts (or goes on) at the first seat from this one that has not laid. */
        void layFrom(int seat) {
            phase = LAY;
            for (int k = 0; k < 4; k++) {
                int i = (seat + k) % 4;
                if (in[i] && !laid[i]) {
                    turn = i;
                    t.sendAll(t.out(21).i(id(i)).i(0).b(i).b(LAY));
                    return;
                }
            }
            finish();
        }

        void lay(int seat, List<Integer> chosen) {
            List<Integer> hand = hands.get(seat);
            List<List<Integer>> melds = melds(chosen);
            List<Integer> down = new ArrayList<Integer>();
            for (List<Integer> m : melds) {
                hand.removeAll(m);
                down.addAll(m);
            }
            points[seat] = sum(hand);
            laid[seat] = true;
            Out o = t.out(62).b(seat).i(points[seat]).i(0).i(0);
            for (int i = 0; i < 4; i++) {
                int k = 0;
                for (; i == seat && k < melds.size() && k < 3; k++) {
                    o.b(melds.get(k).get(0));
                }
                if (k < 3) {
                    o.b(-1);
                }
            }
            for (int i = 0; i < 4; i++) {
                if (i > 0) {
                    o.b(-1);
                }
                for (int k = 0; i == seat && k < down.size(); k++) {
                    o.b(down.get(k));
                }
            }
            t.sendAll(o);
            layFrom(next(seat));
        }

        /** Sets of a rank first, then runs of a suit, from the cards given; the rest is no meld. */
        static List<List<Integer>> melds(List<Integer> cards) {
            List<List<Integer>> melds = new ArrayList<List<Integer>>();
            List<Integer> rest = new ArrayList<Integer>(cards);
            for (int rank = 0; rank < 13; rank++) {
                List<Integer> set = new ArrayList<Integer>();
                for (int c : rest) {
                    if (c / 4 == rank) {
                        set.add(c);
                    }
                }
                if (set.size() >= 3) {
                    melds.add(set);
                    rest.removeAll(set);
                }
            }
            for (int suit = 0; suit < 4; suit++) {
                List<Integer> run = new ArrayList<Integer>();
                for (int rank = 0; rank <= 13; rank++) {
                    Integer c = rank * 4 + suit;
                    if (rank < 13 && rest.contains(c)) {
                        run.add(c);
                    } else {
                        if (run.size() >= 3) {
                            melds.add(run);
                        }
                        run = new ArrayList<Integer>();
                    }
                }
            }
            return melds;
        }

        static int sum(List<Integer> hand) {
            int p = 0;
            for (int c : hand) {
                p += c / 4 + 1;
            }
            return p;
        }

        void finish() {
            int winner = -1;
            int[] paid = new int[4];
            for (int i = 0; i < 4; i++) {
                if (in[i]) {
                    if (!laid[i]) {
                        points[i] = sum(hands.get(i));
                    }
                    if (winner == -1 || points[i] < points[winner]) {
                        winner = i;
                    }
                }
            }
            for (int i = 0; i < 4 && winner != -1; i++) {
                if (players[i] != null && i != winner) {
                    paid[i] = -pay(i, winner, stake);
                    paid[winner] -= paid[i];
                }
            }
            if (winner == -1) {
                over();
                return;
            }
            players[winner].wins++;
            Out result = t.out(69).i(id(winner));
            for (int i = 0; i < 4; i++) {
                result.i(players[i] == null ? -1 : points[i]);
            }
            t.sendAll(result);
            Out o = t.out(51);
            for (int i = 0; i < 8; i++) {
                o.i(paid[i % 4]);
            }
            for (int i = 0; i < 4; i++) {
                if (i > 0) {
                    o.b(-1);
                }
                for (int k = 0; k < hands.get(i).size() && k < 11; k++) {
                    o.b(hands.get(i).get(k));
                }
            }
            t.sendAll(o);
            over();
        }

        void left(int seat) {
            in[seat] = false;
            int n = 0;
            for (boolean b : in) {
                n += b ? 1 : 0;
            }
            if (n < 2) {
                finish();
            } else if (seat == turn) {
                if (phase == LAY) {
                    layFrom(next(seat));
                } else {
                    turn = next(seat);
                    phase = TAKE;
                    t.sendAll(t.out(63).b(turn));
                }
            }
        }
    }

    // The board game (61: 21), two seats, 8 x 8, draughts: men move one square diagonally forward
    // (the first seat's pieces, > 0, towards row 7; the other's, < 0, towards row 0), jump an
    // opponent's piece to take it and go on jumping with the same piece; a man reaching the far row
    // becomes a king (2), which moves both ways. Moves: 21 B from, B to (row * 8 + col) -> 21, 24
    // (board after a take), 49 (whose turn); no piece or no move left loses: 51, 64.

    static final class BoardGame extends Game {
        final byte[] board = new byte[64];
        int first;
        int turn;
        int forced = -1;

        BoardGame(Table t) {
            super(t);
        }

        String start() {
            if (players[0] == null || players[1] == null) {
                return "The board game needs two players";
            }
            for (int i = 0; i < 2; i++) {
                if (players[i].amounts[0] < t.stake) {
                    return players[i].name + " has fewer than " + t.stake + " coins";
                }
            }
            first = t.seatOf(t.owner);
            turn = first;
            for (int c = 0; c < 64; c++) {
                int row = c / 8;
                boolean dark = (row + c % 8) % 2 == 1;
                board[c] = (byte) (!dark ? 0 : row < 3 ? 1 : row > 4 ? -1 : 0);
            }
            Out o = t.out(20).b(first).i(60).raw(board);
            for (int i = 0; i < 2; i++) {
                o.i(id(i)).s(0).s(0).s(0).s(3);
            }
            t.sendAll(o);
            return null;
        }

        int sign(int seat) {
            return seat == first ? 1 : -1;
        }

        void move(int seat, int type, DataInputStream in, int length) throws IOException {
            if (type != 21 || seat != turn) {
                return;
            }
            int from = in.readByte();
            int to = in.readByte();
            if (!legal(seat, from, to, forced)) {
                t.seats[seat].send(t.out(49).i(id(seat)));
                return;
            }
            int piece = board[from];
            board[from] = 0;
            boolean took = Math.abs(to / 8 - from / 8) == 2;
            if (took) {
                board[(from / 8 + to / 8) / 2 * 8 + (from % 8 + to % 8) / 2] = 0;
            }
            boolean crowned = piece == 1 && to / 8 == 7 || piece == -1 && to / 8 == 0;
            board[to] = (byte) (crowned ? 2 * piece : piece);
            t.sendAll(t.out(21).i(id(seat)).b(from).b(to));
            if (took || crowned) {
                t.sendAll(t.out(24).i(seat).raw(board));
            }
            int other = 1 - seat;
            if (!canMove(other, -1)) {
                end(seat);
            } else if (took && !crowned && canMove(seat, to)) {
                forced = to;
                t.sendAll(t.out(49).i(id(seat)));
            } else {
                forced = -1;
                turn = other;
                t.sendAll(t.out(49).i(id(other)));
            }
        }

        /** A move of the seat's piece; only jumps of the piece on cell only when only >= 0. */
        boolean legal(int seat, int from, int to, int only) {
            if (from < 0 || from > 63 || to < 0 || to > 63 || board[to] != 0 || board[from] * sign(seat) <= 0) {
                return false;
            }
            int dr = to / 8 - from / 8;
            int dc = to % 8 - from % 8;
            int step = Math.abs(dr);
            if (step != Math.abs(dc) || step < 1 || step > 2 || only >= 0 && (from != only || step != 2)) {
                return false;
            }
            if (Math.abs(board[from]) == 1 && dr * sign(seat) < 0) {
                return false;
            }
            return step == 1 || board[(from / 8 + to / 8) / 2 * 8 + (from % 8 + to % 8) / 2] * sign(seat) < 0;
        }

        /** Whether the seat has a move (cell >= 0: a jump of that piece). */
        boolean canMove(int seat, int cell) {
            for (int from = 0; from < 64; from++) {
                if (cell >= 0 && from != cell) {
                    continue;
                }
                for (int d = -18; d <= 18; d++) {
                    int to = from + d;
                    if (to >= 0 && to < 64 && Math.abs(to % 8 - from % 8) <= 2 && legal(seat, from, to, cell)) {
                        return true;
                    }
                }
            }
            return false;
        }

        void end(int winner) {
            int loser = 1 - winner;
            int amount = pay(loser, winner, t.stake);
            players[winner].wins++;
            t.sendAll(t.out(51).i(id(winner)).i(amount).i(id(loser)).i(-amount));
            int[][] count = new int[2][3];
            for (int c = 0; c < 64; c++) {
                if (board[c] != 0) {
                    count[board[c] > 0 ? 0 : 1][Math.abs(board[c])]++;
                }
            }
            Out o = t.out(64);
            int n = 0;
            for (int side = 0; side < 2; side++) {
                for (int kind = 1; kind <= 2; kind++) {
                    n += count[side][kind] > 0 ? 1 : 0;
                }
            }
            o.b(n);
            for (int side = 0; side < 2; side++) {
                for (int kind = 1; kind <= 2; kind++) {
                    if (count[side][kind] > 0) {
                        o.b(kind).b(count[side][kind]).b(side);
                    }
                }
            }
            o.b(winner == first ? 0 : 1).b(0);
            for (int i = 0; i < 2; i++) {
                o.i(id(i)).b(0).s(0).s(0).s(0).z(i == winner);
            }
            t.sendAll(o);
            over();
        }

        void left(int seat) {
            end(1 - seat);
        }
    }

    // The team game (61: 22), five seats: the owner holds the bank; each other player spreads six
    // chips over six signs (21 B x 6 -> 21 B seat, B x 6); then each in turn may move one pile to
    // another sign (100 B seat; 65 B from, B to -> 65; 49 passes). Three dice are rolled (37) and
    // shown before the round is settled: each player then answers with a 21 (TeamScreen.onDiceRolled
    // sends it on the dice: six on the first die's sign, not a bet); once every player's is in, each
    // pile as placed and moved wins the stake per chip for each die showing its sign, and loses it
    // when none does (60 the transfers, 51 the scores of the seats, which the client shows till its
    // player closes them, ready for the next round; 21 B -1 only when a round is called off).

    static final class TeamGame extends Game {
        static final int BET = 0, MOVES = 1, SHOWN = 2;
        final boolean[] bettor = new boolean[5];
        final boolean[] locked = new boolean[5];
        final boolean[] last = new boolean[5];
        final int[] dice = new int[3];
        final int[][] bets = new int[5][6];
        int banker;
        int phase;
        int mover = -1;

        TeamGame(Table t) {
            super(t);
        }

        String start() {
            banker = t.seatOf(t.owner);
            int n = 0;
            for (int i = 0; i < 5; i++) {
                if (players[i] != null && i != banker) {
                    if (players[i].amounts[0] < 6 * t.stake) {
                        return players[i].name + " has fewer than " + 6 * t.stake + " coins";
                    }
                    bettor[i] = true;
                    n++;
                }
            }
            if (players[banker].amounts[0] < 18 * t.stake * n) {
                return "The bank needs " + 18 * t.stake * n + " coins";
            }
            phase = BET;
            t.sendAll(t.out(20).b(30));
            return null;
        }

        void move(int seat, int type, DataInputStream in, int length) throws IOException {
            if (type == 21 && phase == SHOWN && bettor[seat] && !last[seat]) {
                last[seat] = true; // the answer to the dice: the bets stay as placed and moved
                afterDice();
            } else if (type == 21 && phase == BET && bettor[seat] && !locked[seat]) {
                int left = 6;
                for (int k = 0; k < 6 && in.available() > 0; k++) {
                    bets[seat][k] = Math.max(0, Math.min(left, in.readByte()));
                    left -= bets[seat][k];
                }
                locked[seat] = true;
                Out o = t.out(21).b(seat);
                for (int k = 0; k < 6; k++) {
                    o.b(bets[seat][k]);
                }
                t.sendAll(o);
                afterBet();
            } else if (type == 65 && phase == MOVES && seat == mover) {
                int from = in.readByte();
                int to = in.readByte();
                if (from >= 0 && from < 6 && to >= 0 && to < 6 && from != to && bets[seat][from] > 0) {
                    bets[seat][to] += bets[seat][from];
                    bets[seat][from] = 0;
                    t.sendAll(t.out(65).b(seat).b(from).b(to).b(bets[seat][to]));
                }
                nextMover();
            } else if (type == 49 && phase == MOVES && seat == mover) {
                nextMover();
            }
        }

        void afterBet() {
            for (int i = 0; i < 5; i++) {
                if (bettor[i] && !locked[i]) {
                    return;
                }
            }
            phase = MOVES;
            mover = -1;
            nextMover();
        }

        void nextMover() {
            for (int i = mover + 1; i < 5; i++) {
                if (bettor[i]) {
                    mover = i;
                    t.sendAll(t.out(100).b(i));
                    return;
                }
            }
            roll();
        }

        void roll() {
            Out o = t.out(37);
            for (int d = 0; d < 3; d++) {
                dice[d] = GameServer.RANDOM.nextInt(6);
                o.b(dice[d]);
            }
            t.sendAll(o);
            phase = SHOWN;
        }

        /** Settles the round once every player has sent his piles after the dice. */
        void afterDice() {
            for (int i = 0; i < 5; i++) {
                if (bettor[i] && !last[i]) {
                    return;
                }
            }
            int[] net = new int[5];
            for (int i = 0; i < 5; i++) {
                if (!bettor[i]) {
                    continue;
                }
                int win = 0;
                for (int k = 0; k < 6; k++) {
                    int hits = 0;
                    for (int d : dice) {
                        hits += d == k ? 1 : 0;
                    }
                    win += bets[i][k] * t.stake * (hits > 0 ? hits : -1);
                }
                net[i] = win > 0 ? pay(banker, i, win) : -pay(i, banker, -win);
                net[banker] -= net[i];
                if (net[i] != 0) {
                    t.sendAll(t.out(60).b(net[i] > 0 ? banker : i).b(net[i] > 0 ? i : banker).i(Math.abs(net[i])));
                }
                if (net[i] > 0) {
                    players[i].wins++;
                }
            }
            Out scores = t.out(51);
            for (int i = 0; i < 5; i++) {
                scores.i(net[i]);
            }
            t.sendAll(scores);
            over();
        }

        void left(int seat) {
            if (seat == banker) {
                t.sendAll(t.out(21).b(-1));
                over();
                return;
            }
            bettor[seat] = false;
            boolean any = false;
            for (boolean b : bettor) {
                any |= b;
            }
            if (!any) {
                t.sendAll(t.out(21).b(-1));
                over();
            } else if (phase == BET) {
                afterBet();
            } else if (phase == SHOWN) {
                afterDice();
            } else if (seat == mover) {
                nextMover();
            }
        }
    }
}
