/*
 * A stand-in for the game's server, to run and try the client locally. It is NOT the real
 * server: a plain program that keeps everything in memory (accounts are lost when it stops),
 * speaks the client's framing and key exchange (Session) and answers what the client's code
 * reads, computed from the requests: accounts and login, identity and session start, the data
 * tables (Tables), the world maps with the other players and chat, the race and its bets, the
 * game hall with its table games and wheel (Hall), and the farm (Farm).
 *
 * Start (after `mvn -B -q package -DskipTests`, which compiles stubs/ too), with the port of the
 * client's game.jad (Game-Port):
 *     java -cp target/classes server.GameServer 19000
 * It listens on the loopback address only and logs each packet it gets.
 *
 * Client -> stand-in, before login: -27 key request; -1 I version, -17 device info (its scale
 * is kept for the images), -79 U device; -52 I saved-login hash; -56 U name, U password, U tag
 * (login); -30 U name, U password, U code (register); 5 (empty: a quick account).
 * Stand-in -> client: -56 B 0, U why (refused) or -56 B 1, -57 I id, U name, 76 B slot, I amount
 * (coins, gems, farm gold), -121 and -122 (versions of the data tables); -30 B ok, U text;
 * 5 U "name password". After the client's -123 (its tables are in): -54 B tutorial (session start).
 * Data requests -110..-120, -97, -98 are answered with the same opcode (MessageHandler's list).
 * World: 50 B page, B entry, S x, S y (and -61 I place, -1 = home) -> -50 8; -73 S map, I n, block;
 * -67 B 1, S n, n x (I id, B 0) to everyone on the map; -66 S id, B col, B row for each.
 * 93 B col, B row -> -66 to the others on the map; on a gate (Tables.Grid.gates) the player goes
 * through it: -50 9 (the hall's game grid; -96 back to the map), -50 12 (home: the client's 1
 * is answered with the home map), or the farm, the race or another map as by 50.
 * -100 I map: the client shows that map of its own (back from the farm): the player is put there.
 * 55/77 U text -> 77 U "name: text" to the others on the map (or at the race); -6/-72 I id,
 * U text -> -6 I from, U name, U text to that player. Friends and messages (-19, -91, -88, -76):
 * see Friends; the countdowns (-39, 83): see Countdowns; the things on the map (-37, -124, -125):
 * see MapObjects; a battle on map 1, its stall's offers and the count prompt (-65, -126, -43,
 * -127, -75 and its -6): see MapBattle;
 * the pages (-58): see Pages.
 * Race: page 57 or more -> -50 8, -73 track, 51 the race (the bets, then the run); 5 I runner,
 * I amount a bet; 8 leave -> -50 11; when the race is over 76 coins of the winners and -76 the result.
 * -99 I runner (the one picked) -> -99 S image, U name, S level, B attack, B defence, B speed.
 */
package server;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public final class GameServer {
    static final Object LOCK = new Object();
    static final Random RANDOM = new Random();
    static final Timer TIMER = new Timer(true);
    static final List<Session> sessions = new ArrayList<Session>();
    private static final Map<String, Account> accounts = new HashMap<String, Account>();
    private static final Map<Integer, Account> accountsById = new HashMap<Integer, Account>();
    /** Ids stay below 32768: the world's -66 carries them as shorts. */
    private static int nextId = 101;

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        log("stand-in game server listening on " + server.getLocalSocketAddress());
        while (true) {
            Socket socket = server.accept();
            Session s = new Session(socket);
            synchronized (LOCK) {
                sessions.add(s);
            }
            new Thread(s).start();
        }
    }

    static void log(String text) {
        System.out.println(text);
    }

    static void message(Session s, String text) {
        s.send(new Out(-3).u(text));
    }

    static void addItem(Account a, int item, int count) {
        Integer had = a.items.get(item);
        a.items.put(item, (had == null ? 0 : had) + count);
    }

    static void amount(Session s, int slot) {
        s.send(new Out(76).b(slot).i(s.account.amounts[slot]));
    }

    /** One packet of a client; runs holding LOCK. */
    static void handle(Session s, byte type, byte[] payload) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload));
        int n = payload.length;
        log(s.name() + " > " + type + " (" + n + ")");
        switch (type) {
            case -1:
                if (in.readInt() == 3 && s.account != null) {
                    Hall.enter(s);
                }
                return;
            case -17:
                in.readByte();
                in.readInt();
                in.readUTF();
                in.readInt();
                in.readInt();
                in.readInt();
                in.readBoolean();
                s.scale = Math.max(1, Math.min(2, in.readByte() + 1));
                return;
            case -79:
            case -52:
                return;
            case -56:
                login(s, in.readUTF(), in.readUTF());
                return;
            case -30:
                register(s, in.readUTF(), in.readUTF());
                return;
            case 5:
                if (n == 0) {
                    quickAccount(s);
                    return;
                }
                break;
            case -88:
                if (n > 0 && payload[0] == 0) {
                    // the login screen's code (B 0, U code): what a code gives is not in the client; the
                    // stand-in knows no codes and says so in a message (-3), which the client shows
                    in.readByte();
                    message(s, "Code " + in.readUTF() + " is not known");
                    return;
                }
                break;
            default:
                break;
        }
        if (s.account == null) {
            return;
        }
        if (data(s, type, in)) {
            return;
        }
        switch (type) {
            case -123:
                // B the tutorial mode: 1 in an account's first session (a new account), else 0
                s.send(new Out(-54).b(s.account.logins == 1 ? 1 : 0));
                Friends.list(s);
                return;
            case -100: {
                // the map the client shows: a stored one it went back to by itself (the farm's world entry)
                int map = in.readInt();
                if (map >= 0 && map < Tables.TRACK && map != Farm.MAP && (s.place != Session.MAP || s.map != map)) {
                    enterMap(s, map);
                }
                return;
            }
            case -96:
                if (s.place == Session.NOWHERE || s.place == Session.HALL) {
                    enterMap(s, s.world); // out of the hall, back to the map of its gate
                }
                return;
            case 1:
                if (n == 0) {
                    enterMap(s, Tables.HOME); // after state 12 the client asks for its home
                    return;
                }
                break;
            case 50: {
                int page = in.readByte();
                go(s, page);
                return;
            }
            case -61: {
                int place = in.readInt();
                if (place < 128) {
                    go(s, Math.max(0, place));
                }
                return;
            }
            case 93:
                move(s, in.readByte(), in.readByte());
                return;
            case 55:
            case 77:
                chat(s, in.readUTF());
                return;
            case -6:
            case -72:
                whisper(s, in.readInt(), in.readUTF());
                return;
            case 9:
                if (s.table == null) {
                    chat(s, in.readUTF());
                    return;
                }
                break;
            case 5:
                bet(s, in.readInt(), in.readInt());
                return;
            case 8:
                if (n == 0) {
                    leaveRace(s);
                    return;
                }
                break;
            case -99:
                if (race != null) {
                    race.runner(s, in.readInt());
                }
                return;
            default:
                break;
        }
        if (!Pages.packet(s, type, in, n) && !Friends.packet(s, type, in, n) && !Countdowns.packet(s, type, in, n)
                && !MapObjects.packet(s, type, in, n) && !Items.packet(s, type, in, n)
                && !Hall.packet(s, type, in, n) && !Farm.packet(s, type, in, n)
                && !MapBattle.packet(s, type, in, n) && !Seats.packet(s, type, in)) {
            log("  (not handled)");
        }
    }

    static void disconnected(Session s) {
        sessions.remove(s);
        if (s.account != null) {
            leavePlace(s);
            if (s.account.session == s) {
                s.account.session = null;
            }
        }
    }

    // Accounts.

    static void register(Session s, String name, String password) {
        name = name.trim().toLowerCase();
        if (name.length() == 0 || password.length() == 0) {
            s.send(new Out(-30).b(0).u("Name and password are needed"));
        } else if (accounts.containsKey(name)) {
            s.send(new Out(-30).b(0).u("The name " + name + " is taken"));
        } else {
            create(name, password);
            s.send(new Out(-30).b(1).u("Account " + name + " made: log in with it"));
        }
    }

    static void quickAccount(Session s) {
        String name;
        do {
            name = "guest" + (1000 + RANDOM.nextInt(9000));
        } while (accounts.containsKey(name));
        String password = String.valueOf(1000 + RANDOM.nextInt(9000));
        create(name, password);
        s.send(new Out(5).u(name + " " + password));
    }

    static Account create(String name, String password) {
        Account a = new Account(nextId++, name, password);
        accounts.put(name, a);
        accountsById.put(a.id, a);
        Friends.welcome(a);
        log("account " + name + " (" + a.id + ")");
        return a;
    }

    static Account account(int id) {
        return accountsById.get(id);
    }

    static Account account(String name) {
        return accounts.get(name.trim().toLowerCase());
    }

    static void login(Session s, String name, String password) {
        Account a = account(name);
        if (a == null) {
            s.send(new Out(-56).b(0).u("No account " + name));
            return;
        }
        if (!a.password.equals(password)) {
            s.send(new Out(-56).b(0).u("Wrong password"));
            return;
        }
        if (s.account != null && s.account != a) {
            leavePlace(s);
            s.account.session = null;
        }
        Session old = a.session;
        if (old != null && old != s) {
            leavePlace(old);
            old.account = null;
            old.close();
        }
        a.session = s;
        a.logins++;
        s.account = a;
        s.send(new Out(-56).b(1));
        s.send(new Out(-57).i(a.id).u(a.name));
        for (int slot = 0; slot < 3; slot++) {
            amount(s, slot);
        }
        int[] entries = Tables.entries();
        Out versions = new Out(-121).s(entries.length);
        for (int id : entries) {
            versions.s(id).s(Tables.version(Tables.cached("entry:" + id + ":" + s.scale)));
        }
        s.send(versions.i(Tables.bigVersion(Tables.cached("frames:1"))).i(Tables.bigVersion(Tables.cached("drawables:1")))
                .i(Tables.bigVersion(Tables.cached("names:1"))).i(Tables.bigVersion(Tables.cached("shop:1")))
                .i(Tables.bigVersion(Tables.cached("effects:1"))));
        Out slots = new Out(-122).b(Tables.SLOTS);
        for (int i = 0; i < Tables.SLOTS; i++) {
            slots.s(Tables.version(Tables.cached("slot:" + i + ":" + s.scale)));
        }
        s.send(slots.i(Tables.bigVersion(Tables.cached("tiles:1"))).i(Tables.bigVersion(Tables.cached("database:1"))));
        log(a.name + " logged in");
    }

    /** The data requests of ActionDispatcher and PacketSender; the answer reuses the opcode. */
    static boolean data(Session s, byte type, DataInputStream in) throws IOException {
        int scale = s.scale;
        switch (type) {
            case -110: {
                int id = in.readShort();
                byte[] image = Tables.cached("entry:" + id + ":" + scale);
                s.send(new Out(-110).s(id).s(-1).s(Tables.version(image)).raw(image));
                return true;
            }
            case -111:
                s.send(new Out(-111).raw(Tables.cached("frames:1")));
                return true;
            case -112:
                s.send(new Out(-112).raw(Tables.cached("drawables:1")));
                return true;
            case -113:
                s.send(new Out(-113).raw(Tables.cached("names:1")));
                return true;
            case -114:
                s.send(new Out(-114).raw(Tables.cached("shop:1")));
                return true;
            case -115:
                s.send(new Out(-115).raw(Tables.cached("effects:1")));
                return true;
            case -116:
            case -120:
            case -98: {
                int id = in.readShort();
                s.send(new Out(type).s(id).raw(Tables.cached("icon:" + id + ":" + scale)));
                return true;
            }
            case -117: {
                int slot = in.readShort();
                byte[] image = Tables.cached("slot:" + Math.max(0, Math.min(Tables.SLOTS - 1, slot)) + ":" + scale);
                s.send(new Out(-117).s(slot).s(Tables.version(image)).raw(image));
                return true;
            }
            case -118:
                s.send(new Out(-118).raw(Tables.cached("tiles:1")));
                return true;
            case -119:
                s.send(new Out(-119).raw(Tables.cached("database:1")));
                return true;
            case -97: {
                int id = in.readShort();
                s.send(new Out(-97).s(id).i(0).s(0).s(-2).u("Item " + id).b(0).s(id % 16));
                return true;
            }
            default:
                return false;
        }
    }

    // Places: the world's maps, the hall, the race, the farm.

    /** Leaves where the player is: the others there are told. */
    static void leavePlace(Session s) {
        switch (s.place) {
            case Session.MAP:
                leaveMap(s);
                break;
            case Session.HALL:
                Hall.leave(s);
                break;
            case Session.RACE:
                racers.remove(s);
                break;
            case Session.FARM:
                Farm.leave(s);
                break;
            default:
                break;
        }
        s.place = Session.NOWHERE;
    }

    /** A map change (50): the page is the scene; 57 and on are the race tracks, the farm has its own. */
    static void go(Session s, int page) {
        if (page >= Tables.TRACK) {
            enterRace(s);
        } else if (!Farm.go(s, page)) {
            enterMap(s, page);
        }
    }

    static List<Session> onMap(int map) {
        List<Session> here = new ArrayList<Session>();
        for (Session o : sessions) {
            if (o.account != null && o.place == Session.MAP && o.map == map) {
                here.add(o);
            }
        }
        return here;
    }

    static Out who(List<Session> here) {
        Out o = new Out(-67).b(1).s(here.size());
        for (Session p : here) {
            o.i(p.id()).b(0);
        }
        return o;
    }

    static Out at(Session p) {
        return new Out(-66).s(p.id()).b(p.col).b(p.row);
    }

    static void enterMap(Session s, int map) {
        leavePlace(s);
        Tables.Grid g = Tables.grid(map);
        int[] cell = g.spawn(s.id());
        s.place = Session.MAP;
        s.map = map;
        s.world = map;
        s.col = cell[0];
        s.row = cell[1];
        byte[] block = Tables.cached("map:" + map + ":1");
        // the state first: state 8 clears the client's stored blocks (SessionCache.clear)
        s.send(new Out(-50).b(8));
        s.send(new Out(-73).s(map).i(block.length).raw(block));
        List<Session> here = onMap(map);
        Out list = who(here);
        for (Session o : here) {
            o.send(list);
        }
        for (Session o : here) {
            s.send(at(o));
            if (o != s) {
                o.send(at(s));
            }
        }
        Countdowns.enter(s);
        MapBattle.enter(s);
        MapObjects.enter(s);
    }

    static void leaveMap(Session s) {
        int map = s.map;
        s.map = -1;
        s.place = Session.NOWHERE;
        List<Session> here = onMap(map);
        Out list = who(here);
        for (Session o : here) {
            o.send(list);
        }
    }

    static void move(Session s, int col, int row) {
        if (s.place != Session.MAP) {
            return;
        }
        if (!Tables.grid(s.map).clear(col, row)) {
            s.send(at(s));
            return;
        }
        s.col = col;
        s.row = row;
        Out o = at(s);
        for (Session p : onMap(s.map)) {
            if (p != s) {
                p.send(o);
            }
        }
        int[] gate = Tables.grid(s.map).gate(col, row);
        if (gate != null) {
            through(s, gate[2]);
        }
        MapBattle.stepped(s);
    }

    /** A gate stepped on: to the hall (state 9: its game grid), home (state 12), or a page (farm, race, map). */
    static void through(Session s, int to) {
        if (to == Tables.TO_HALL || to == Tables.TO_HOME) {
            leavePlace(s);
            s.send(new Out(-50).b(to == Tables.TO_HALL ? 9 : 12));
        } else {
            go(s, to);
        }
    }

    /** A line said in public: the others where the speaker is get it with the speaker's name. */
    static void chat(Session s, String text) {
        Out o = new Out(77).u(s.name() + ": " + text);
        List<Session> here = s.place == Session.MAP ? onMap(s.map) : s.place == Session.RACE ? racers : new ArrayList<Session>();
        for (Session p : here) {
            if (p != s) {
                p.send(o);
            }
        }
    }

    static void whisper(Session s, int to, String text) {
        if (MapBattle.answer(s, to, text)) {
            return;
        }
        Account a = accountsById.get(to);
        if (a == null || a.session == null) {
            message(s, "Player " + to + " is not here");
            return;
        }
        a.session.send(new Out(-6).i(s.id()).u(s.name()).u(text));
    }

    // The race: six runners over a track in five legs; on each leg a runner keeps a speed (pixels a
    // tick, 20 ticks a second) for some ticks. 51 (RaceData): B n, n x (I id, S image, B k, k x
    // (B ticks, B speed)), S seconds, Z activate, Z spectate, B m, m x I amount (the bet grid).
    // First the bets: 51 spectate, with the seconds left to bet; then the run: 51 activate (one who
    // comes while it runs gets 51 with neither, and the seconds it has run). Who needs the fewest
    // ticks wins; a bet on him pays ODDS times. At the end 76 the coins of the winners, and to each
    // racer -76 B winner, U his name, I bet, I odds, I coins, I won (RaceController.finish).

    static final List<Session> racers = new ArrayList<Session>();
    static Race race;

    static final class Race {
        static final int RUNNERS = 6, STAGES = 5, STAGE_LENGTH = 60, BET_SECONDS = 10, RUN_SECONDS = 11, ODDS = 5;
        /** The amounts a bet can have, the 3 x 3 grid of the client. */
        static final int[] AMOUNTS = {10, 20, 50, 100, 200, 500, 1000, 2000, 5000};
        final int[][] ticks = new int[RUNNERS][STAGES];
        final int[][] speeds = new int[RUNNERS][STAGES];
        /** Each runner's level, attack and defence (the ratings: indices of the client's ratingNames). */
        final int[][] figures = new int[RUNNERS][3];
        final Map<Session, int[]> bets = new HashMap<Session, int[]>();
        /** When the bets close and the runners start. */
        long start = System.currentTimeMillis() + BET_SECONDS * 1000L;
        boolean running;
        int winner;

        Race() {
            int best = Integer.MAX_VALUE;
            for (int r = 0; r < RUNNERS; r++) {
                int time = 0;
                figures[r] = new int[] {1 + RANDOM.nextInt(20), RANDOM.nextInt(5), RANDOM.nextInt(5)};
                for (int k = 0; k < STAGES; k++) {
                    speeds[r][k] = 2 + RANDOM.nextInt(5);
                    ticks[r][k] = (STAGE_LENGTH + speeds[r][k] - 1) / speeds[r][k];
                    time += ticks[r][k];
                }
                if (time < best) {
                    best = time;
                    winner = r + 1;
                }
            }
        }

        /** A runner's panel: his figures, and his speed rated by his mean speed over the legs (2..6 -> 0..4). */
        void runner(Session s, int runner) {
            if (runner < 1 || runner > RUNNERS) {
                return;
            }
            int[] f = figures[runner - 1];
            int sum = 0;
            for (int speed : speeds[runner - 1]) {
                sum += speed;
            }
            s.send(new Out(-99).s(950 + runner - 1).u("Runner " + runner).s(f[0]).b(f[1]).b(f[2]).b(sum / STAGES - 2));
        }

        /** The race as one who comes now sees it: the bets, or the run so far; or its start. */
        Out data(boolean go) {
            Out o = new Out(51).b(RUNNERS);
            for (int r = 0; r < RUNNERS; r++) {
                o.i(r + 1).s(950 + r).b(STAGES);
                for (int k = 0; k < STAGES; k++) {
                    o.b(ticks[r][k]).b(speeds[r][k]);
                }
            }
            long now = System.currentTimeMillis();
            if (go) {
                o.s(RUN_SECONDS).z(true).z(false);
            } else if (running) {
                o.s((int) ((now - start) / 1000)).z(false).z(false);
            } else {
                o.s((int) Math.max(0, (start - now) / 1000)).z(false).z(true);
            }
            o.b(AMOUNTS.length);
            for (int amount : AMOUNTS) {
                o.i(amount);
            }
            return o;
        }
    }

    static void enterRace(Session s) {
        leavePlace(s);
        s.place = Session.RACE;
        racers.add(s);
        byte[] block = Tables.cached("map:" + Tables.TRACK + ":1");
        s.send(new Out(-50).b(8));
        s.send(new Out(-73).s(Tables.TRACK).i(block.length).raw(block));
        if (race == null) {
            startRace();
        } else {
            s.send(race.data(false));
        }
    }

    static void startRace() {
        final Race r = new Race();
        race = r;
        Out o = r.data(false);
        for (Session p : racers) {
            p.send(o);
        }
        later(Race.BET_SECONDS, new Runnable() {
            public void run() {
                r.running = true;
                r.start = System.currentTimeMillis();
                Out go = r.data(true);
                for (Session p : racers) {
                    p.send(go);
                }
                later(Race.RUN_SECONDS, new Runnable() {
                    public void run() {
                        finishRace(r);
                    }
                });
            }
        });
    }

    /** Runs a task holding LOCK some seconds from now. */
    static void later(int seconds, final Runnable task) {
        TIMER.schedule(new TimerTask() {
            public void run() {
                synchronized (LOCK) {
                    task.run();
                }
            }
        }, seconds * 1000L);
    }

    static void finishRace(Race r) {
        race = null;
        for (Session p : racers) {
            int[] bet = r.bets.get(p);
            int won = bet != null && bet[0] == r.winner ? Race.ODDS * bet[1] : 0;
            if (won > 0) {
                p.account.amounts[0] += won;
                amount(p, 0);
            }
            p.send(new Out(-76).b(r.winner).u("Runner " + r.winner).i(bet == null ? 0 : bet[1]).i(Race.ODDS)
                    .i(p.account.amounts[0]).i(won));
        }
        if (!racers.isEmpty()) {
            later(5, new Runnable() {
                public void run() {
                    if (race == null && !racers.isEmpty()) {
                        startRace();
                    }
                }
            });
        }
    }

    static void bet(Session s, int runner, int amount) {
        Account a = s.account;
        if (race == null || race.running || s.place != Session.RACE || runner < 1 || runner > Race.RUNNERS
                || race.bets.containsKey(s)) {
            message(s, "No bet now");
            return;
        }
        if (amount <= 0 || amount > a.amounts[0]) {
            message(s, "You have " + a.amounts[0] + " coins");
            return;
        }
        a.amounts[0] -= amount;
        race.bets.put(s, new int[] {runner, amount});
        amount(s, 0);
    }

    static void leaveRace(Session s) {
        if (s.place == Session.RACE) {
            leavePlace(s);
            s.send(new Out(-50).b(11));
        }
    }
}
