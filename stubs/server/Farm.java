/*
 * Part of the stand-in for the game's server (not the real server): the farm, in its own file
 * as the client's farm (MapBattleScene, FarmHandler, Requests) may still change. Each account
 * has a farm: plots that grow seeds, animals that eat and give products, and a stock of seeds,
 * products and tools. Coins are the account's amounts[0], the farm's gold amounts[2].
 *
 * Client -> stand-in (I int, S short; the farm id is the owner's account id):
 *   50 page 23 (own farm) or 52 (another's): to the farm -> -73 the farm's map as block 25 (places
 *       marked 70..79) and as the page's, -50 10; 50 page 25 on the farm -> -73 block 25
 *   51 I farm: load the farm come to, the one of that id (the own one when the id is no farm)
 *       -> 123 stock, 101 farm
 *   101 I farm: load a farm (own one when the id is no farm) -> 123 stock, 101 farm
 *   102 I farm, I cell, I seed (-1 clears) -> 102 I cell, I seed (or 104 I cell when refused)
 *   103 I farm, I cell -> 103 I cell, I amount (0 unless ripe)
 *   104 I farm, I target, I item: 100 water, tools on a plot -> 104 I cell; feed, care and
 *       medicine on an animal (target = its id) -> 101
 *   105 I farm, I animal: sell it -> 122 I animal, I coins
 *   106 I farm, I animal: collect its product -> 106 I animal, I amount
 *   107 I item, I currency (1 coins, 2 gold): buy one -> 107 S item, I 1, I money, B slot (an animal: and 101);
 *       item 0: the upgrade of the next plot (level 2, the client offers it on the first plot below
 *       the level of the one before) for coins -> 107 S 0, I 0, I coins, B 0 and 101
 *   120 I item, I quantity, B currency: buy seeds or tools (BuyWithCoinsAction, BuyWithGoldAction) -> 107 S item, I quantity,
 *       I money, B slot; refused (-3) when the money is short
 *   121 S item, I amount: sell products (a reward: one, the amount being its price)
 *       -> 121 I coins got, I coins, S item
 *   108 I farm: one more plot; 109 S any: clear spent plots; 116: the daily gift
 *       -> 108/109/116 I farm, I money, B slot, U text (and 101)
 *   113 I any: open the chest, once a farm day -> 113 S reward, S amount (or -3 U text); 87: about
 *       the chest -> -3 U text
 *   118 I route: start it, its costs (ROUTES) taken from the stock -> 123, 101 with the route
 *       running (slots: its id, wait: the real seconds left); -3 U text when refused
 *   110 I any: skip the running route's wait for gold -> 110 I farm, I gold, B 2, U text, 123, 101;
 *   92: take the route's yield once it is over -> 123, 101 (no route), -3 U text
 *   111, 112, 115 (paid in coins or gold), 95, 98: the farm menu's own commands (see command)
 *   -83 S tool, I -1: a plot tool on every sown plot, while the stock lasts (the add-on's "tools on
 *       all") -> 104 I cell each, 123, 101
 * Time runs farm.speed (a system property, 1 by default) times faster than the wall clock.
 * Growth: a plot grows by the second, at half speed until watered and half as fast again with
 * fertilizer; a crop is ripe after its growTime minutes and withers lifeTime minutes later.
 * An animal's product is ready every cycleTime minutes; its food falls by 1 every 20 seconds,
 * and at 0 it falls sick. Once a cycle has passed since it was last cared for (a care tool, subType
 * 4) it asks for care: its first need (the client's flags[0]).
 */
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Farm {
    /** The farm's map (block 25) and the world's gates to the own farm (23) and another's (52). */
    static final int MAP = 25, GATE = 23, VISIT = 52;
    /** The reward of the chest and the routes (GameData's unlisted items): id, name, coins when sold. */
    static final int REWARD = 130;
    static final int REWARD_PRICE = 100;
    static final String REWARD_NAME = "Gold bar";
    /** Routes: id, name, reward (an item, one a minute), minutes, then pairs of an item it costs and how many. */
    static final Object[][] ROUTES = {{1, "Market", REWARD, 3, 21, 5}};
    static final int WATER = 100;

    /** Seeds: id, name, grow minutes, life minutes, coins, gold, product id, yield. */
    static final Object[][] SEEDS = {
            {1, "Wheat", 1, 30, 10, 1, 21, 3},
            {2, "Corn", 2, 30, 20, 2, 22, 3},
            {3, "Pumpkin", 4, 60, 40, 4, 23, 2}};
    /** Crop products: id, name, coins a piece when sold. */
    static final Object[][] CROPS = {{21, "Wheat", 8}, {22, "Corn", 15}, {23, "Pumpkin", 45}};
    /** Animals: id, name, kind (1 pen, 2 barn, 3 pet, 4 grazing), coins, gold, cycle minutes, product coins. */
    static final Object[][] ANIMALS = {
            {50, "Hen", 1, 200, 5, 2, 12},
            {51, "Cow", 2, 800, 20, 5, 40},
            {52, "Dog", 3, 500, 10, 0, 0},
            {53, "Sheep", 4, 600, 15, 4, 30}};
    /**
     * Tools: id, name, category (0 plots, 100 and 101 animals), subType (2 fertilizer, 3 shield, 4 care,
     * 6 food and medicine, which cures and feeds: the client offers it for an animal below 100 food, CareForAllTask
     * feeds with 122; 5 feed chosen for the barn (2) or the pet (3) in its menu, showFeedMenu), coins, gold.
     */
    static final Object[][] TOOLS = {
            {111, "Fertilizer", 0, 2, 30, 1},
            {112, "Scarecrow", 0, 3, 50, 2},
            {121, "Medicine", 100, 6, 40, 2},
            {122, "Feed", 100, 6, 10, 1},
            {123, "Brush", 101, 4, 25, 1},
            {124, "Hay", 2, 5, 15, 1},
            {125, "Grain", 2, 5, 20, 1},
            {126, "Bone", 3, 5, 15, 1},
            {127, "Biscuit", 3, 5, 20, 1}};

    static final class Plot {
        int seed = -1;
        double growth;
        long updated;
        boolean watered;
        boolean boost;
        boolean shield;
        boolean harvested;
        int level = 1;
    }

    static final class Animal {
        int id;
        /** Its AnimalDef id (ANIMALS). */
        int def;
        long cycleStart;
        long fedAt;
        long cared;
        int food = 100;
        boolean sick;
    }

    static final class Land {
        final Account owner;
        int plots = 6;
        final Plot[] cells = new Plot[48];
        final List<Animal> animals = new ArrayList<Animal>();
        final Map<Integer, Integer> seeds = new TreeMap<Integer, Integer>();
        final Map<Integer, Integer> products = new TreeMap<Integer, Integer>();
        final Map<Integer, Integer> tools = new TreeMap<Integer, Integer>();
        final Map<Integer, Integer> rewards = new TreeMap<Integer, Integer>();
        int nextAnimal = 1;
        /** How many animals the farm has room for (111 adds to it). */
        int room = 8;
        long giftDay = -1;
        long chestDay = -1;
        /** The route running (0 none) and when it is over. */
        int route;
        long routeEnd;

        Land(Account owner) {
            this.owner = owner;
            for (int i = 0; i < cells.length; i++) {
                cells[i] = new Plot();
            }
            seeds.put(1, 5);
            seeds.put(2, 3);
            tools.put(111, 2);
            tools.put(121, 1);
            tools.put(122, 5);
            tools.put(123, 2);
            tools.put(124, 3);
            tools.put(125, 2);
            tools.put(126, 2);
            tools.put(127, 2);
            buy(50);
            buy(51);
        }

        Animal buy(int def) {
            Animal a = new Animal();
            a.id = nextAnimal++;
            a.def = def;
            a.cycleStart = a.fedAt = a.cared = now();
            animals.add(a);
            return a;
        }

        Animal animal(int id) {
            for (Animal a : animals) {
                if (a.id == id) {
                    return a;
                }
            }
            return null;
        }
    }

    static Object[] def(Object[][] table, int id) {
        for (Object[] d : table) {
            if ((Integer) d[0] == id) {
                return d;
            }
        }
        return null;
    }

    static int n(Object[] d, int i) {
        return (Integer) d[i];
    }

    static Land land(Account a) {
        if (a.farm == null) {
            a.farm = new Land(a);
        }
        return a.farm;
    }

    static void add(Map<Integer, Integer> stock, int id, int count) {
        Integer had = stock.get(id);
        int now = (had == null ? 0 : had) + count;
        if (now > 0) {
            stock.put(id, now);
        } else {
            stock.remove(id);
        }
    }

    static int count(Map<Integer, Integer> stock, int id) {
        Integer had = stock.get(id);
        return had == null ? 0 : had;
    }

    // Time.

    /** How many times faster than the wall clock the farm's time runs (property farm.speed, 1 by default). */
    static final int SPEED = Integer.getInteger("farm.speed", 1);
    private static final long START = System.currentTimeMillis();

    /** The farm's clock in milliseconds. */
    static long now() {
        return START + (System.currentTimeMillis() - START) * SPEED;
    }

    static void grow(Plot p, long now) {
        if (p.seed >= 0 && !p.harvested) {
            p.growth += (now - p.updated) / 1000.0 * (p.watered ? 1 : 0.5) * (p.boost ? 1.5 : 1);
        }
        p.updated = now;
    }

    static boolean ripe(Plot p) {
        Object[] d = def(SEEDS, p.seed);
        return d != null && !p.harvested && p.growth >= n(d, 2) * 60 && p.growth <= (n(d, 2) + n(d, 3)) * 60;
    }

    static void feedTime(Animal a, long now) {
        int lost = (int) ((now - a.fedAt) / 20000);
        if (lost > 0) {
            a.food = Math.max(0, a.food - lost);
            a.fedAt += lost * 20000L;
        }
        if (a.food == 0) {
            a.sick = true;
        }
    }

    static int product(Animal a, long now) {
        Object[] d = def(ANIMALS, a.def);
        int cycle = n(d, 5) * 60000;
        if (cycle == 0 || a.sick || now - a.cycleStart < cycle) {
            return 0;
        }
        return 1 + a.food / 50;
    }

    // Places.

    /**
     * A map change to a farm's gate (page 23 the own farm, 52 another's) or, on the farm, to its
     * map (25); false for the other pages. At a gate the client gets the farm's map twice, as
     * block 25 (MapBattleScene.loadFarm widens it) and as the gate's scene, which it shows at
     * once; then state 10, upon which it asks for the farm (51): loadFarm makes the gate's scene
     * the farm's (GameMap.sceneId + 1: 24 or 53).
     */
    static boolean go(Session s, int page) {
        if (page != GATE && page != VISIT && page != MAP) {
            return false;
        }
        byte[] block = Tables.cached("map:" + MAP + ":1");
        if (page == MAP) {
            if (s.place == Session.FARM) {
                s.send(new Out(-73).s(MAP).i(block.length).raw(block));
            }
            return s.place == Session.FARM;
        }
        GameServer.leavePlace(s);
        s.place = Session.FARM;
        s.map = page; // on the farm: the page come through, which tells whose farm 51 asks for
        // as for a map: state 8, then the page's block, shown (the farm's scene is the page's + 1)
        s.send(new Out(-50).b(8));
        s.send(new Out(-73).s(page).i(block.length).raw(block));
        s.send(new Out(-73).s(MAP).i(block.length).raw(block));
        s.send(new Out(-50).b(10));
        return true;
    }

    static void leave(Session s) {
    }

    /** The places of the farm's map, marked as cell attributes (MapBattleScene.findMarkers): mark, column, row. */
    static final int[][] MARKS = {{70, 3, 2}, {71, 7, 2}, {72, 3, 7}, {73, 7, 7}, {74, 13, 4}, {75, 20, 4},
            {76, 2, 12}, {77, 14, 9}, {78, 21, 9}, {79, 26, 11}};

    // Packets.

    static boolean packet(Session s, int type, DataInputStream in, int length) throws IOException {
        Account me = s.account;
        Land own = land(me);
        long now = now();
        switch (type) {
            case 51: {
                Account owner = GameServer.account(in.readInt());
                send(s, owner == null ? own : land(owner));
                return true;
            }
            case 101: {
                Account owner = GameServer.account(in.readInt());
                send(s, owner == null ? own : land(owner));
                return true;
            }
            case 102: {
                int farm = in.readInt();
                int cell = in.readInt();
                int seed = in.readInt();
                Plot p = farm == me.id && cell >= 0 && cell < own.plots ? own.cells[cell] : null;
                if (p != null && seed == -1) {
                    p.seed = -1;
                    p.harvested = false;
                    s.send(new Out(104).i(cell));
                } else if (p != null && (p.seed == -1 || p.harvested) && count(own.seeds, seed) > 0 && def(SEEDS, seed) != null) {
                    add(own.seeds, seed, -1);
                    p.seed = seed;
                    p.growth = 0;
                    p.updated = now;
                    p.watered = p.boost = p.shield = p.harvested = false;
                    s.send(new Out(102).i(cell).i(seed));
                } else if (cell >= 0) {
                    s.send(new Out(104).i(cell));
                }
                return true;
            }
            case 103: {
                int farm = in.readInt();
                int cell = in.readInt();
                int amount = 0;
                if (farm == me.id && cell >= 0 && cell < own.plots) {
                    Plot p = own.cells[cell];
                    grow(p, now);
                    if (ripe(p)) {
                        Object[] d = def(SEEDS, p.seed);
                        amount = n(d, 7) + (p.boost ? 1 : 0);
                        add(own.products, n(d, 6), amount);
                        p.harvested = true;
                    }
                }
                s.send(new Out(103).i(cell).i(amount));
                return true;
            }
            case 104: {
                int farm = in.readInt();
                int target = in.readInt();
                int item = in.readInt();
                use(s, own, farm == me.id, target, item, now);
                return true;
            }
            case 105: {
                in.readInt();
                Animal a = own.animal(in.readInt());
                if (a != null) {
                    own.animals.remove(a);
                    Object[] d = def(ANIMALS, a.def);
                    me.amounts[0] += n(d, 3) / 2;
                    s.send(new Out(122).i(a.id).i(me.amounts[0]));
                }
                return true;
            }
            case 106: {
                int farm = in.readInt();
                Animal a = farm == me.id ? own.animal(in.readInt()) : null;
                if (a != null) {
                    feedTime(a, now);
                    int amount = product(a, now);
                    if (amount > 0) {
                        add(own.products, a.def, amount);
                        a.cycleStart = now;
                    }
                    s.send(new Out(106).i(a.id).i(amount));
                }
                return true;
            }
            case 107: {
                int item = in.readInt();
                int currency = in.readInt();
                if (item == 0) {
                    upgrade(s, own);
                } else {
                    buy(s, own, item, currency, 1);
                }
                return true;
            }
            case 120: {
                int item = in.readInt();
                int quantity = in.readInt();
                buy(s, own, item, in.readByte(), quantity);
                return true;
            }
            case 121: {
                int item = in.readShort();
                Map<Integer, Integer> from = stock(own, item);
                int amount = Math.min(in.readInt(), count(from, item));
                Object[] crop = def(CROPS, item);
                Object[] animal = def(ANIMALS, item);
                int price = crop != null ? n(crop, 2) : animal != null ? n(animal, 6) : item == REWARD ? REWARD_PRICE : 0;
                if (item == REWARD) {
                    amount = Math.min(1, count(from, item)); // the client gives a reward's price: one is sold
                }
                if (amount > 0 && price > 0) {
                    add(from, item, -amount);
                    me.amounts[0] += amount * price;
                    s.send(new Out(121).i(amount * price).i(me.amounts[0]).s(item));
                } else {
                    GameServer.message(s, "Nothing of that to sell");
                }
                return true;
            }
            case 108: {
                in.readInt();
                int cost = 200 * (own.plots - 5);
                if (own.plots >= own.cells.length || me.amounts[0] < cost) {
                    GameServer.message(s, "One more plot costs " + cost + " coins");
                    return true;
                }
                me.amounts[0] -= cost;
                own.plots++;
                s.send(new Out(108).i(me.id).i(me.amounts[0]).b(0).u("A new plot for " + cost + " coins"));
                send(s, own);
                return true;
            }
            case 109: {
                int cleared = 0;
                for (int i = 0; i < own.plots; i++) {
                    Plot p = own.cells[i];
                    grow(p, now);
                    Object[] d = def(SEEDS, p.seed);
                    if (p.seed >= 0 && (p.harvested || p.growth > (n(d, 2) + n(d, 3)) * 60)) {
                        p.seed = -1;
                        p.harvested = false;
                        cleared++;
                    }
                }
                s.send(new Out(109).i(me.id).i(me.amounts[0]).b(0).u(cleared + " plots cleared"));
                send(s, own);
                return true;
            }
            case 116: {
                long day = now / 86400000L;
                if (own.giftDay == day) {
                    GameServer.message(s, "The gift of today was taken");
                    return true;
                }
                own.giftDay = day;
                me.amounts[2] += 50;
                s.send(new Out(116).i(me.id).i(me.amounts[2]).b(2).u("Daily gift: 50 gold"));
                return true;
            }
            case 113: {
                in.readInt();
                long day = now / 86400000L;
                if (own.chestDay == day) {
                    GameServer.message(s, "The chest opens again tomorrow");
                    return true;
                }
                own.chestDay = day;
                int amount = 1 + GameServer.RANDOM.nextInt(3);
                add(own.rewards, REWARD, amount);
                s.send(new Out(113).s(REWARD).s(amount));
                return true;
            }
            case 87:
                GameServer.message(s, own.chestDay == now / 86400000L ? "The chest opens again tomorrow"
                        : "The chest can be opened");
                return true;
            case 118:
                startRoute(s, own, in.readInt(), now);
                return true;
            case -83:
                return toolOnAll(s, own, in.readShort(), now);
            case 110: {
                in.readInt();
                int cost = 5;
                if (own.route == 0 || own.routeEnd <= now || me.amounts[2] < cost) {
                    GameServer.message(s, own.route == 0 ? "No route is running" : own.routeEnd <= now ? "The route is back"
                            : "Skipping the wait costs " + cost + " gold");
                    return true;
                }
                me.amounts[2] -= cost;
                own.routeEnd = now;
                s.send(new Out(110).i(me.id).i(me.amounts[2]).b(2).u("The route is back for " + cost + " gold"));
                send(s, own);
                return true;
            }
            case 92: {
                Object[] r = def(ROUTES, own.route);
                if (r == null || own.routeEnd > now) {
                    GameServer.message(s, r == null ? "No route is running"
                            : (own.routeEnd - now) / 1000 / SPEED + " seconds to go");
                    return true;
                }
                own.route = 0;
                add(own.rewards, n(r, 2), n(r, 3));
                GameServer.message(s, r[1] + " brought " + n(r, 3) + " " + REWARD_NAME);
                send(s, own);
                return true;
            }
            default:
                return command(s, type, in, own, now);
        }
    }

    /** A plot tool (category 0) used on each sown plot while the stock holds one; then the farm. */
    static boolean toolOnAll(Session s, Land own, int item, long now) {
        Object[] tool = def(TOOLS, item);
        if (tool == null || n(tool, 2) != 0) {
            return false;
        }
        for (int i = 0; i < own.plots && count(own.tools, item) > 0; i++) {
            Plot p = own.cells[i];
            if (p.seed >= 0 && !p.harvested) {
                use(s, own, true, i, item, now);
            }
        }
        send(s, own);
        return true;
    }

    /** Starts a route when none runs and the stock holds its costs, which are taken. */
    static void startRoute(Session s, Land own, int id, long now) {
        Object[] r = def(ROUTES, id);
        if (r == null || own.route != 0) {
            GameServer.message(s, r == null ? "No such route" : "A route is running");
            return;
        }
        for (int k = 4; k < r.length; k += 2) {
            if (count(stock(own, n(r, k)), n(r, k)) < n(r, k + 1)) {
                GameServer.message(s, "The route needs " + n(r, k + 1) + " of item " + n(r, k));
                return;
            }
        }
        for (int k = 4; k < r.length; k += 2) {
            add(stock(own, n(r, k)), n(r, k), -n(r, k + 1));
        }
        own.route = id;
        own.routeEnd = now + n(r, 3) * 60000L;
        send(s, own);
    }

    /** The stock an item is kept in: rewards from 100 on (the client's reserve items), else products. */
    static Map<Integer, Integer> stock(Land own, int item) {
        return item >= 100 ? own.rewards : own.products;
    }

    /** Raises the next plot to level 2: the first below the one before it, for 100 coins a plot. */
    static void upgrade(Session s, Land own) {
        Account me = s.account;
        int cost = 100;
        int next = 0;
        while (next < own.plots && own.cells[next].level == 2) {
            next++;
        }
        if (next >= own.plots || me.amounts[0] < cost) {
            GameServer.message(s, next >= own.plots ? "All plots are upgraded" : "An upgrade costs " + cost + " coins");
            return;
        }
        me.amounts[0] -= cost;
        own.cells[next].level = 2;
        s.send(new Out(107).s(0).i(0).i(me.amounts[0]).b(0));
        send(s, own);
    }

    static void use(Session s, Land own, boolean mine, int target, int item, long now) {
        Object[] tool = def(TOOLS, item);
        if (!mine || item != WATER && count(own.tools, item) <= 0) {
            GameServer.message(s, "You have none of that");
            return;
        }
        if (item == WATER || n(tool, 3) == 2 || n(tool, 3) == 3) {
            if (target < 0 || target >= own.plots) {
                return;
            }
            Plot p = own.cells[target];
            grow(p, now);
            if (item == WATER) {
                p.watered = true;
            } else if (p.seed >= 0 && !p.harvested) {
                add(own.tools, item, -1);
                p.boost |= n(tool, 3) == 2;
                p.shield |= n(tool, 3) == 3;
            }
            s.send(new Out(104).i(target));
            return;
        }
        Animal a = own.animal(target);
        if (a == null) {
            return;
        }
        feedTime(a, now);
        add(own.tools, item, -1);
        if (n(tool, 3) == 4) {
            a.cared = now;
        }
        if (n(tool, 3) == 6) {
            a.sick = false; // the client gives any of subType 6 to the sick and the hungry alike (ClaimAction)
            a.food = 100;
        }
        if (n(tool, 3) == 5) {
            a.food = 100; // a feed of the barn or the pet (chosen in its menu, ClaimAction)
            GameServer.log("  " + tool[1] + " fed to animal " + a.id);
        }
        a.fedAt = now;
        send(s, own);
    }

    static void buy(Session s, Land own, int item, int currency, int quantity) {
        Account me = s.account;
        Object[] seed = def(SEEDS, item);
        Object[] animal = def(ANIMALS, item);
        Object[] tool = def(TOOLS, item);
        int slot = currency == 2 ? 2 : 0;
        int price;
        if (seed != null) {
            price = n(seed, slot == 2 ? 5 : 4);
        } else if (animal != null) {
            price = n(animal, slot == 2 ? 4 : 3);
        } else if (tool != null) {
            price = n(tool, slot == 2 ? 5 : 4);
        } else {
            GameServer.message(s, "Nothing to buy as " + item);
            return;
        }
        if (animal != null || quantity < 1) {
            quantity = 1;
        }
        if ((long) me.amounts[slot] < (long) price * quantity) {
            GameServer.message(s, quantity + " cost " + (long) price * quantity + (slot == 2 ? " gold" : " coins"));
            return;
        }
        if (animal != null && own.animals.size() >= own.room) {
            GameServer.message(s, "The farm has room for " + own.room + " animals");
            return;
        }
        me.amounts[slot] -= price * quantity;
        if (seed != null) {
            add(own.seeds, item, quantity);
        } else if (tool != null) {
            add(own.tools, item, quantity);
        } else {
            own.buy(item);
        }
        s.send(new Out(107).s(item).i(quantity).i(me.amounts[slot]).b(slot));
        if (animal != null) {
            send(s, own);
        }
    }

    // The farm menu's own commands (MapBattleScene.onKeyPressed), each pair paid in coins or in gold.

    /**
     * 111 I what, I currency (0 coins, 1 gold): room for one more animal, 300 coins or 10 gold;
     * 112 the same: one more plot, 200 coins or 10 gold; 115 I what, I currency (1 coins, 2 gold):
     * the water refilled, all plots watered, 20 coins or 1 gold (what: the client's 1, not read)
     * -> 111/112/115 I farm, I money, B slot, U text, and 123, 101; refused -> -3 U text.
     * 95: about the farm, 98: about the daily gift -> -3 U text.
     */
    static boolean command(Session s, int type, DataInputStream in, Land own, long now) throws IOException {
        Account me = s.account;
        if (type == 95 || type == 98) {
            GameServer.message(s, type == 95 ? own.plots + " plots, " + own.animals.size() + " animals, room for " + own.room
                    : own.giftDay == now / 86400000L ? "The gift of today was taken" : "The gift of today is there");
            return true;
        }
        if (type != 111 && type != 112 && type != 115) {
            return false;
        }
        in.readInt();
        int slot = in.readInt() == (type == 115 ? 2 : 1) ? 2 : 0;
        int cost = slot == 2 ? (type == 115 ? 1 : 10) : type == 111 ? 300 : type == 112 ? 200 : 20;
        String unit = slot == 2 ? " gold" : " coins";
        if (type == 112 && own.plots >= own.cells.length || me.amounts[slot] < cost) {
            GameServer.message(s, type == 112 && own.plots >= own.cells.length ? "No more plots" : "That costs " + cost + unit);
            return true;
        }
        me.amounts[slot] -= cost;
        String text;
        if (type == 111) {
            text = "Room for " + ++own.room + " animals";
        } else if (type == 112) {
            text = "Plot " + ++own.plots + " added";
        } else {
            int watered = 0;
            for (int i = 0; i < own.plots; i++) {
                Plot p = own.cells[i];
                grow(p, now);
                watered += p.seed >= 0 && !p.harvested && !p.watered ? 1 : 0;
                p.watered = true;
            }
            text = watered + " plots watered";
        }
        s.send(new Out(type).i(me.id).i(me.amounts[slot]).b(slot).u(text + " for " + cost + unit));
        send(s, own);
        return true;
    }

    /** 123 the stock (the player's own), then 101 the farm. */
    static void send(Session s, Land land) {
        long now = now();
        Land own = land(s.account);
        Out stock = new Out(123);
        List<Map<Integer, Integer>> lists = new ArrayList<Map<Integer, Integer>>();
        lists.add(own.seeds);
        lists.add(own.products);
        lists.add(own.tools);
        lists.add(own.rewards);
        for (Map<Integer, Integer> list : lists) {
            stock.s(list.size());
            for (Map.Entry<Integer, Integer> e : list.entrySet()) {
                stock.s(e.getKey()).i(e.getValue());
            }
        }
        s.send(stock.b(0).z(land != own));
        // the columns added to the pasture and to the yard, then the route running and its real seconds left
        long left = land.route == 0 ? 0 : Math.max(0, land.routeEnd - now) / 1000 / SPEED;
        Out o = new Out(101).i(land.owner.id).b(1).b(1).s(land.route).i((int) left);
        o.s(land.plots);
        for (int i = 0; i < land.plots; i++) {
            Plot p = land.cells[i];
            grow(p, now);
            o.i(p.seed).s((int) Math.min(32767, p.growth)).b(p.harvested ? 100 : 0).b(100);
            o.z(p.boost).z(p.shield).b(p.level).z(p.seed >= 0 && !p.harvested && !p.watered);
        }
        o.s(land.animals.size());
        for (Animal a : land.animals) {
            feedTime(a, now);
            int product = product(a, now);
            int cycle = n(def(ANIMALS, a.def), 5) * 60000;
            o.i(a.id).i(a.def).i((int) ((now - a.cycleStart) / 1000)).i(a.food).z(a.sick);
            o.z(cycle > 0 && now - a.cared >= cycle).z(false).i(product);
        }
        s.send(o);
    }

    // The farm's tables (GameData.parseDatabase) and pictures.

    static byte[] database() {
        Tables.Blob b = new Tables.Blob();
        b.s(SEEDS.length + CROPS.length);
        for (Object[] d : SEEDS) {
            b.b(n(d, 0)).u((String) d[1]).b(0).b(0).s(n(d, 2)).s(300 + n(d, 0)).s(n(d, 4)).s(n(d, 3)).s(n(d, 6));
            for (int k = 0; k < 8; k++) {
                b.s(4 + (n(d, 0) - 1) % 2 * 8 + Math.min(k, 7));
            }
        }
        for (Object[] d : CROPS) {
            b.b(n(d, 0)).u((String) d[1]).b(0).b(0).s(0).s(300 + n(d, 0)).s(n(d, 2)).s(-1).s(n(d, 0));
            for (int k = 0; k < 8; k++) {
                b.s(20 + n(d, 0) - 21);
            }
        }
        b.s(1).b(1).s(0);
        for (Object[] d : SEEDS) {
            b.s(n(d, 5));
        }
        for (Object[] d : CROPS) {
            b.s(0);
        }
        b.s(0);
        b.s(ANIMALS.length);
        for (int a = 0; a < ANIMALS.length; a++) {
            Object[] d = ANIMALS[a];
            b.b(n(d, 0)).u((String) d[1]).u("").i(n(d, 3)).s(n(d, 4)).s(400 + a);
            b.s(n(d, 6) > 0 ? animalEntry(a, 3) : -1);
            for (int k = 0; k < 3; k++) {
                b.s(animalEntry(a, k));
            }
            b.b(n(d, 2));
            for (int k = 0; k < 36; k++) {
                b.b(0);
            }
            b.b(1).s(0).s(0).s(n(d, 5));
        }
        b.b(TOOLS.length);
        for (Object[] d : TOOLS) {
            b.s(n(d, 0)).s(n(d, 4)).b(n(d, 2)).b(n(d, 3)).u((String) d[1]).s(n(d, 5)).s(500 + n(d, 0));
        }
        b.b(1).s(REWARD).s(REWARD_PRICE).u(REWARD_NAME).s(0).s(500 + REWARD);
        b.b(0);
        b.s(ROUTES.length);
        for (Object[] r : ROUTES) {
            b.s(n(r, 0)).u((String) r[1]).s(n(r, 2)).s(n(r, 3)).s((r.length - 4) / 2);
            for (int k = 4; k < r.length; k++) {
                b.s(n(r, k));
            }
        }
        return b.bytes();
    }

    /** GameDataStore image entries of the animals: 20 + 4 * animal + stage (0..2), + 3 its product. */
    static int animalEntry(int animal, int k) {
        return 20 + animal * 4 + k;
    }

    static boolean isAnimalEntry(int id) {
        return id >= 20 && id < 20 + 4 * ANIMALS.length;
    }

    /** An animal stage: two square frames one over the other; a product: one small square. */
    static byte[] animalImage(int id, int scale) {
        int a = (id - 20) / 4;
        int k = (id - 20) % 4;
        int c = Tables.color(a * 3 + 1);
        if (k == 3) {
            Tables.Pic p = new Tables.Pic(12, 12);
            p.fill(2, 2, 8, 8, c);
            return p.png(scale);
        }
        Tables.Pic p = new Tables.Pic(16, 32);
        int size = 8 + 3 * k;
        for (int f = 0; f < 2; f++) {
            int y = f * 16 + 16 - size;
            p.fill(8 - size / 2, y, size, size - 2, c);
            p.fill(8 - size / 2 + f, y + size - 2, 2, 2, Tables.dark(c));
            p.fill(8 + size / 2 - 2 - f, y + size - 2, 2, 2, Tables.dark(c));
        }
        return p.png(scale);
    }
}
