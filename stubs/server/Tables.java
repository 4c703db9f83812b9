/*
 * Part of the stand-in for the game's server (not the real server): the data tables the client
 * caches, generated from the few definitions below in the layouts the client's parsers read
 * (GameDataStore: parseSpriteFrames, parseDrawables, parseItemRecords, parseShopItems, parseEffects;
 * GameData: parseTileTable, parseDatabase), the images (PNG, drawn here at the device's
 * scale) and the world's map blocks (GameMap.openStream). A table's version is a hash of its
 * bytes, so the client's stored copy is reused while nothing changes.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Tables {
    /** The things worn and sold: name, price in coins, state (race crowd class 10..50). */
    static final String[] ITEM_NAMES = {"Cap", "Scarf", "Coat", "Boots", "Gloves", "Hat", "Cape", "Belt", "Ring", "Crown"};
    static final int[] ITEM_PRICES = {100, 150, 400, 250, 120, 300, 800, 90, 1500, 20000};
    /**
     * Each item's action (its catalogue option): code, value. Code 2 wears it by value percent; 100 the wheel;
     * 18 (the gloves) takes a typed text, the name embroidered on it (its note; the value is the mode sent back).
     */
    static final int[][] ITEM_ACTIONS = {{2, 25}, {2, 20}, {2, 10}, {2, 20}, {18, 1}, {2, 25}, {2, 10}, {2, 50}, {100, 0}, {2, 5}};
    static final int[] ITEM_STATES = {10, 20, 30, 40, 50, 10, 20, 30, 40, 50};
    /** Image entries of GameDataStore (one sprite sheet) and image slots of GameData (tiles, farm). */
    static final int SHEET = 1;
    static final int SLOTS = 2;
    /** The client's map cell, in the pixels its orders, requests and things on the map carry. */
    static final int CELL = 24;
    /** Tile codes of the world maps (frames 0..3 of the tile table) and their cell attributes. */
    static final int GRASS = 0, PATH = 1, WATER = 2, WALL = 3, GATE = 36;
    static final int SOLID = 1;
    /** The race track's scene (GameMap: 57 and on are the race maps). */
    static final int TRACK = 57;
    /** The player's home: a world map of its own (reached with state 12). */
    static final int HOME = 12;
    /** Where a gate leads besides a page: the game hall (state 9), home (state 12). */
    static final int TO_HALL = -9, TO_HOME = -12;

    private static final Map<String, byte[]> cache = new HashMap<String, byte[]>();

    // The GameDataStore tables (-111 .. -115).

    static byte[] spriteFrames() {
        Blob b = new Blob();
        b.s(16);
        for (int i = 0; i < 16; i++) {
            b.s(i).s(SHEET).b(i % 4 * 16).b(i / 4 * 16).b(16).b(16);
        }
        return b.bytes();
    }

    /** Drawables 0..13: ten worn items (SpriteItem), two plain ones, two animated ones. */
    static byte[] drawables() {
        Blob b = new Blob();
        int n = ITEM_NAMES.length;
        b.s(n + 4);
        for (int id = 0; id < n; id++) {
            b.s(id).i(ITEM_PRICES[id]).s(gems(id)).s(-1);
            b.u(ITEM_NAMES[id]).b(0).b(ITEM_STATES[id]).b(0).b(id % 3).s(id + 1);
            for (int j = 0; j < 15; j++) {
                b.s((id + j) % 16).b(0).b(0);
            }
        }
        for (int k = 0; k < 2; k++) {
            b.s(n + k).i(0).s(0).s(-2).u(k == 0 ? "Sign" : "Lamp").b(0).s(12 + k);
        }
        for (int k = 0; k < 2; k++) {
            b.s(n + 2 + k).i(0).s(0).s(k).s(SHEET);
        }
        return b.bytes();
    }

    /** Item records: id, name, description (what its action does), value, type, rank (its drawable, ItemMenuEntry). */
    static byte[] names() {
        Blob b = new Blob();
        b.s(ITEM_NAMES.length);
        for (int id = 0; id < ITEM_NAMES.length; id++) {
            int[] action = ITEM_ACTIONS[id];
            String does = action[0] == 2 ? "Wears " + action[1] + "% a use" : action[0] == 18 ? "Takes a name" : "Spins the wheel";
            b.s(id).u(ITEM_NAMES[id]).u(does).i(ITEM_PRICES[id]).b(ITEM_STATES[id] / 10).s(id);
        }
        return b.bytes();
    }

    /**
     * Shop items: the worn items for sale, half of them for a while only: id, name, (text), price
     * in coins, price in gems, their money (0 coins, 1 gems), seconds, no third price, and one
     * option, the item's action (code, value).
     */
    static byte[] shopItems() {
        Blob b = new Blob();
        b.s(ITEM_NAMES.length);
        for (int id = 0; id < ITEM_NAMES.length; id++) {
            b.s(id).u(ITEM_NAMES[id]).u("").s(ITEM_PRICES[id]).s(gems(id)).b(0).b(1);
            b.s(id % 2 == 0 ? 32767 : 600 * (id + 1)).s(0).b(0).b(1).b(ITEM_ACTIONS[id][0]).b(ITEM_ACTIONS[id][1]);
        }
        return b.bytes();
    }

    /** An item's price in gems. */
    static int gems(int id) {
        return ITEM_PRICES[id] / 100 + 1;
    }

    /** Effects: id, value, type, level, count. */
    static byte[] effects() {
        Blob b = new Blob();
        b.s(4);
        for (int id = 1; id <= 4; id++) {
            b.s(id).s(id * 10).b(id % 2).b(id).b(1);
        }
        return b.bytes();
    }

    // The GameData tables (-118, -119).

    /** Frames 0..3 and 36 (GATE): the map tiles (slot 0); 4..35: the farm's pictures, 16 x 16 (slot 1). */
    static byte[] tileTable() {
        Blob b = new Blob();
        b.s(4 + 32 + 1);
        for (int i = 0; i < 4; i++) {
            b.s(i).s(0).b(i * 24).b(0).b(24).b(24);
        }
        for (int k = 0; k < 32; k++) {
            b.s(4 + k).s(1).b(k % 8 * 16).b(k / 8 * 16).b(16).b(16);
        }
        b.s(GATE).s(0).b(96).b(0).b(24).b(24);
        return b.bytes();
    }

    // Images.

    static byte[] sheet(int scale) {
        Pic p = new Pic(64, 64);
        for (int i = 0; i < 16; i++) {
            int x = i % 4 * 16;
            int y = i / 4 * 16;
            int c = color(i);
            p.fill(x + 3, y + 1, 10, 14, dark(c));
            p.fill(x + 4, y + 2, 8, 12, c);
            p.fill(x + 6, y + 4, 4, 3, 0xFFF0D0B0);
        }
        return p.png(scale);
    }

    /**
     * The team game's frame strips, one disc a frame, of the frame sizes it cuts: 871 the team
     * marks (four of 12 x 12), 872 and 873 the slots (six of 48 or 32 square), 874 the dice
     * (eight of 54 x 50; of 108 square at scale 2).
     */
    static byte[] strip(int id, int scale) {
        int w = id == 871 ? 12 : id == 872 ? 48 : id == 873 ? 32 : 54;
        int h = id == 874 ? (scale == 2 ? 54 : 50) : w;
        int n = id == 871 ? 4 : id == 874 ? 8 : 6;
        Pic p = new Pic(w, h * n);
        for (int f = 0; f < n; f++) {
            int c = color(id + f);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int dx = 2 * x - w + 1;
                    int dy = 2 * y - h + 1;
                    if (dx * dx + dy * dy < Math.min(w, h) * Math.min(w, h) * 3 / 4) {
                        p.set(x, f * h + y, c);
                    }
                }
            }
        }
        return p.png(scale);
    }

    /** An icon or single frame: a disc of a colour taken from the id. */
    static byte[] icon(int id, int scale) {
        if (id >= 871 && id <= 874) {
            return strip(id, scale);
        }
        Pic p = new Pic(16, 16);
        int c = color(id);
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                int dx = 2 * x - 15;
                int dy = 2 * y - 15;
                int d = dx * dx + dy * dy;
                if (d < 200) {
                    p.set(x, y, d < 130 ? c : dark(c));
                }
            }
        }
        return p.png(scale);
    }

    static byte[] slot(int slot, int scale) {
        if (slot == 0) {
            Pic p = new Pic(120, 24);
            p.fill(96, 0, 24, 24, 0xFF8B2E16);
            p.fill(101, 4, 14, 20, 0xFF2A1408);
            p.fill(0, 0, 24, 24, 0xFF4C9A3A);
            p.fill(5, 7, 2, 2, 0xFF6CBA4A);
            p.fill(16, 15, 2, 2, 0xFF6CBA4A);
            p.fill(24, 0, 24, 24, 0xFFC8A870);
            p.fill(48, 0, 24, 24, 0xFF3060C0);
            p.fill(52, 8, 8, 1, 0xFF80A0F0);
            p.fill(72, 0, 24, 24, 0xFF707070);
            for (int y = 0; y < 24; y += 6) {
                p.fill(72, y, 24, 1, 0xFF404040);
                p.fill(72 + (y / 6 % 2) * 6 + 5, y, 1, 6, 0xFF404040);
            }
            return p.png(scale);
        }
        Pic p = new Pic(128, 64);
        for (int k = 0; k < 32; k++) {
            int x = k % 8 * 16;
            int y = k / 8 * 16;
            p.fill(x, y + 12, 16, 4, 0xFF6B4423);
            int stage = k % 8;
            int c = k < 16 ? color(k / 8 * 5 + 3) : color(k);
            if (k < 16 && stage > 0) {
                p.fill(x + 7, y + 12 - stage, 2, stage, 0xFF2E8B2E);
                p.fill(x + 8 - stage / 2, y + 10 - stage, stage, stage / 2 + 1, stage >= 6 ? c : 0xFF3CB043);
            } else if (k >= 16) {
                p.fill(x + 3, y + 4, 10, 8, c);
                p.fill(x + 11, y + 2, 4, 4, dark(c));
            }
        }
        return p.png(scale);
    }

    /** The image entries of GameDataStore: the sheet and the farm animals' pictures. */
    static int[] entries() {
        int[] ids = new int[1 + 4 * Farm.ANIMALS.length];
        ids[0] = SHEET;
        for (int i = 1; i < ids.length; i++) {
            ids[i] = 19 + i;
        }
        return ids;
    }

    static short version(byte[] data) {
        return (short) (Arrays.hashCode(data) & 0x7fff);
    }

    static int bigVersion(byte[] data) {
        return Arrays.hashCode(data);
    }

    /** Kept by key: tables and images are made once per scale. */
    static byte[] cached(String key) {
        byte[] data = cache.get(key);
        if (data != null) {
            return data;
        }
        String[] k = key.split(":");
        int scale = Integer.parseInt(k[k.length - 1]);
        if (k[0].equals("entry")) {
            int id = Integer.parseInt(k[1]);
            data = id == SHEET ? sheet(scale) : Farm.isAnimalEntry(id) ? Farm.animalImage(id, scale) : icon(id, scale);
        } else if (k[0].equals("sheet")) {
            data = sheet(scale);
        } else if (k[0].equals("slot")) {
            data = slot(Integer.parseInt(k[1]), scale);
        } else if (k[0].equals("icon")) {
            data = icon(Integer.parseInt(k[1]), scale);
        } else if (k[0].equals("frames")) {
            data = spriteFrames();
        } else if (k[0].equals("drawables")) {
            data = drawables();
        } else if (k[0].equals("names")) {
            data = names();
        } else if (k[0].equals("shop")) {
            data = shopItems();
        } else if (k[0].equals("effects")) {
            data = effects();
        } else if (k[0].equals("tiles")) {
            data = tileTable();
        } else if (k[0].equals("database")) {
            data = Farm.database();
        } else if (k[0].equals("map")) {
            data = mapBlock(Integer.parseInt(k[1]));
        }
        cache.put(key, data);
        return data;
    }

    // The world's maps.

    /** Columns, rows and cell attributes of a map, computed from its id. */
    static final class Grid {
        final int id;
        final int cols;
        final int rows;
        final byte[] attrs;
        final byte[] tiles;

        Grid(int id) {
            this.id = id;
            boolean track = id >= TRACK;
            boolean farm = id == Farm.MAP;
            cols = track ? 40 : farm ? 30 : 16 + id % 4 * 2;
            rows = track ? 8 : farm ? 14 : 12 + id % 3 * 2;
            attrs = new byte[cols * rows];
            tiles = new byte[cols * rows];
            Random r = new Random(id * 7919L + 17);
            for (int y = 0; y < rows; y++) {
                for (int x = 0; x < cols; x++) {
                    int c = y * cols + x;
                    boolean edge = x == 0 || y == 0 || x == cols - 1 || y == rows - 1;
                    boolean way = x == cols / 2 || y == rows / 2 || y == 1;
                    if (edge) {
                        attrs[c] = SOLID;
                        tiles[c] = WALL;
                    } else if (!track && !farm && !way && r.nextInt(100) < 9) {
                        attrs[c] = SOLID;
                        tiles[c] = WATER;
                    } else {
                        tiles[c] = (byte) (way || track && y % 2 == 0 ? PATH : GRASS);
                    }
                }
            }
            for (int k = 0; farm && k < Farm.MARKS.length; k++) {
                attrs[Farm.MARKS[k][2] * cols + Farm.MARKS[k][1]] = (byte) Farm.MARKS[k][0];
            }
            for (int[] g : gates()) {
                tiles[g[1] * cols + g[0]] = GATE;
            }
        }

        /**
         * The gates of a world map: column, row, where to (a page, TO_HALL or TO_HOME). Map 0 leads
         * to the farm (left), the hall (right), the race (top left), home (bottom) and map 1 (top
         * right); every other world map, home too, leads back to map 0 (left).
         */
        int[][] gates() {
            if (id >= TRACK || id == Farm.MAP) {
                return new int[0][];
            }
            if (id != 0) {
                return new int[][] {{1, rows / 2, 0}};
            }
            return new int[][] {{1, rows / 2, Farm.GATE}, {cols - 2, rows / 2, TO_HALL}, {1, 1, TRACK},
                    {cols / 2, rows - 2, TO_HOME}, {cols - 2, 1, 1}};
        }

        /** Where the gate at a cell leads, or null. */
        int[] gate(int x, int y) {
            for (int[] g : gates()) {
                if (g[0] == x && g[1] == y) {
                    return g;
                }
            }
            return null;
        }

        boolean clear(int x, int y) {
            return x >= 0 && y >= 0 && x < cols && y < rows && attrs[y * cols + x] != SOLID;
        }

        /** The free cell nearest the middle, moved along the middle row by some cells. */
        int[] spawn(int shift) {
            for (int d = 0; d < cols; d++) {
                int x = cols / 2 + (shift % 5 - 2) + d;
                int y = rows / 2;
                if (clear(x, y)) {
                    return new int[] {x, y};
                }
            }
            return new int[] {cols / 2, rows / 2};
        }
    }

    private static final Map<Integer, Grid> grids = new HashMap<Integer, Grid>();

    static Grid grid(int id) {
        Grid g = grids.get(id);
        if (g == null) {
            g = new Grid(id);
            grids.put(id, g);
        }
        return g;
    }

    /** B columns, B rows, S n, n x (S sprite, B col, B row), S n, n x (U label, B col, B row), attributes, tile codes. */
    static byte[] mapBlock(int id) {
        Grid g = grid(id);
        Blob b = new Blob();
        b.b(g.cols).b(g.rows);
        Random r = new Random(id);
        b.s(2);
        for (int k = 0; k < 2; k++) {
            int x = 1 + r.nextInt(g.cols - 2);
            int y = 1 + r.nextInt(g.rows / 2 - 1);
            b.s(900 + (id + k) % 5).b(x).b(y);
        }
        int[][] gates = g.gates();
        b.s(gates.length); // a label at each gate: where it leads
        for (int[] gate : gates) {
            int to = gate[2];
            b.u(to == TO_HALL ? "Hall" : to == TO_HOME ? "Home" : to == TRACK ? "Race" : to == Farm.GATE ? "Farm" : "Map " + to).b(gate[0]).b(gate[1]);
        }
        for (int c = 0; c < g.attrs.length; c++) {
            b.b(g.attrs[c]);
        }
        for (int c = 0; c < g.tiles.length; c++) {
            b.b(g.tiles[c]);
        }
        return b.bytes();
    }

    // Helpers.

    static int color(int i) {
        int[] palette = {0xFFD04040, 0xFF40A040, 0xFF4060D0, 0xFFD0A030, 0xFFA040C0, 0xFF40B0B0,
                0xFFE07020, 0xFF808080, 0xFFF0E040, 0xFF604020, 0xFFE080A0, 0xFF2080E0};
        return palette[(i % palette.length + palette.length) % palette.length];
    }

    static int dark(int c) {
        return 0xFF000000 | (c >> 1 & 0x7F7F7F);
    }

    /** A table being written: big-endian numbers, modified UTF-8 strings. */
    static final class Blob {
        private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        private final DataOutputStream data = new DataOutputStream(buffer);

        Blob b(int v) {
            try {
                data.writeByte(v);
            } catch (IOException e) {
            }
            return this;
        }

        Blob s(int v) {
            try {
                data.writeShort(v);
            } catch (IOException e) {
            }
            return this;
        }

        Blob i(int v) {
            try {
                data.writeInt(v);
            } catch (IOException e) {
            }
            return this;
        }

        Blob u(String v) {
            try {
                data.writeUTF(v);
            } catch (IOException e) {
            }
            return this;
        }

        byte[] bytes() {
            return buffer.toByteArray();
        }
    }

    /** A picture in ARGB, written as a PNG at a whole scale. */
    static final class Pic {
        final int w;
        final int h;
        final int[] argb;

        Pic(int w, int h) {
            this.w = w;
            this.h = h;
            this.argb = new int[w * h];
        }

        void set(int x, int y, int c) {
            if (x >= 0 && y >= 0 && x < w && y < h) {
                argb[y * w + x] = c;
            }
        }

        void fill(int x, int y, int fw, int fh, int c) {
            for (int j = y; j < y + fh; j++) {
                for (int i = x; i < x + fw; i++) {
                    set(i, j, c);
                }
            }
        }

        byte[] png(int scale) {
            int sw = w * scale;
            int sh = h * scale;
            ByteArrayOutputStream rows = new ByteArrayOutputStream();
            for (int y = 0; y < sh; y++) {
                rows.write(0);
                for (int x = 0; x < sw; x++) {
                    int c = argb[y / scale * w + x / scale];
                    rows.write(c >> 16);
                    rows.write(c >> 8);
                    rows.write(c);
                    rows.write(c >>> 24);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(rows.toByteArray());
            deflater.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            while (!deflater.finished()) {
                z.write(chunk, 0, deflater.deflate(chunk));
            }
            deflater.end();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(0x89);
            png.write('P');
            png.write('N');
            png.write('G');
            png.write(13);
            png.write(10);
            png.write(26);
            png.write(10);
            Blob header = new Blob().i(sw).i(sh).b(8).b(6).b(0).b(0).b(0);
            chunk(png, "IHDR", header.bytes());
            chunk(png, "IDAT", z.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        }

        private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
            byte[] t = type.getBytes();
            CRC32 crc = new CRC32();
            crc.update(t);
            crc.update(data);
            byte[] head = new Blob().i(data.length).bytes();
            png.write(head, 0, 4);
            png.write(t, 0, 4);
            png.write(data, 0, data.length);
            byte[] tail = new Blob().i((int) crc.getValue()).bytes();
            png.write(tail, 0, 4);
        }
    }
}
