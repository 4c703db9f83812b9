/*
 * Holds the game's static definitions (seeds, price records, animals, farm items, routes, sprite
 * frames and slot images) and brings them up to date at start-up. restore reads the stored image
 * versions and the stored tile table and database, compares them with the versions it is given,
 * and asks ActionDispatcher for each missing or stale piece while counting outstanding requests in
 * pendingLoads. The arrival handlers updateSlotImage, loadTileTable and loadDatabase each store
 * their data, lower that counter and call finishLoad when it reaches zero. Sprite images are
 * fetched lazily through frameCache, which records a last-use time in seconds for eviction.
 */
package unnamed;

import BelmeTec.MainCanvas;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;

/**
 * Every member is static, so all callers share one set of definitions and load state.
 */
public final class GameData {
    /**
     * Number of slot images covered by imageVersions; restore may clamp or grow it to the count it
     * is given.
     */
    private static byte imageCount;
    private static short[] imageVersions;
    /**
     * A value of -1 here or in databaseVersion never matches a version passed to restore unless
     * that version is also -1, so the table is requested again.
     */
    private static int tileTableVersion;
    private static int databaseVersion;
    /**
     * Indexed by SpriteFrame.index rather than by file order, so indices missing from the tile
     * table stay null.
     */
    public static SpriteFrame[] frames;
    /**
     * Base seeds first, then the extra seeds that carry givesItem, in file order.
     */
    public static SeedDef[] items;
    public static Image[] images;
    private static ItemRecord2[] records;
    /**
     * parseDatabase replaces entryList, events and routes with new Vector objects, so a reference
     * held elsewhere keeps the old contents.
     */
    public static Vector entryList = new Vector();
    public static Vector events = new Vector();
    public static Vector routes = new Vector();
    /**
     * Keyed by the decimal string of the image id, for example id 42 is stored under "42".
     */
    public static Hashtable frameCache = new Hashtable();
    /**
     * Count of requests still outstanding during a restore; -1 outside one, and each arrival
     * handler calls finishLoad when its decrement brings it to 0.
     */
    public static int pendingLoads = -1;
    /** The farm map chosen to go to; -1 when none is. */
    public static int selectedMapId = -1;

    public static void reset() {
        pendingLoads = -1;
    }

    /**
     * Steps run in order: slot images, then the tile table, then the database, and each stale or
     * missing piece adds one request to pendingLoads. The versions array must be at least count
     * long, because the slot loops index it up to count - 1.
     */
    public static void restore(byte count, short[] versions, int newTileTableVersion, int newDatabaseVersion) {
        byte[] stored;
        ByteArrayInputStream byteArrayInputStream;
        DataInputStream dataInputStream;
        char[] cs = new char[7 + 1];
        cs[7] ^= 0x75d8;
        if ((stored = MathUtil.loadBytes(StringDecoder.decode(cs, 31148 << 16 | 0x69cd))) != null) {
            byteArrayInputStream = new ByteArrayInputStream(stored);
            dataInputStream = new DataInputStream(byteArrayInputStream);
            try {
                databaseVersion = dataInputStream.readInt();
                tileTableVersion = dataInputStream.readInt();
            }
            catch (IOException e) {
                char[] cs1 = new char[11 + 1];
                cs1[11] ^= 0x51b5;
                System.out.println(StringDecoder.decode(cs1, 21778 << 16 | 0x778d));
            }
        }
        // Zeroed before any request is counted, so the total covers only this restore.
        pendingLoads = 0;
        // The image array is replaced, so every slot is loaded from storage below or left null
        // until its requested image arrives.
        images = new Image[count];
        // With no saved state, all slots are requested. The -1 versions force the tile table and
        // database to be requested even if their stored copies parse. Example: a stored table
        // parses, tileTableVersion is -1, the new version is 7, so the table is requested and the
        // counter rises.
        if (!GameData.tryLoadState()) {
            imageCount = count;
            imageVersions = versions;
            tileTableVersion = -1;
            databaseVersion = -1;
            // The later stale check compares versions with imageVersions, which here is the same
            // array, so these slots are not requested twice.
            for (int i = 0; i < count; ++i) {
                ActionDispatcher.getInstance().requestSlotImage((short)i);
                ++pendingLoads;
            }
        } else if (imageCount > 0) {
            // Example: the state lists 6 slots but count is 4, so only slots 0 to 3 are loaded and
            // checked; imageVersions keeps its length of 6.
            if (imageCount > count) {
                imageCount = count;
            }
            for (int i = 0; i < imageCount; ++i) {
                char[] cs1 = new char[1 + 1];
                cs1[1] ^= 0x5cd0;
                byte[] data = MathUtil.loadBytes(new StringBuffer(StringDecoder.decode(cs1, 25521 << 16 | 0x291b)).append(i).toString());
                GameData.images[i] = MathUtil.toImage(data);
            }
        }
        // A loaded slot whose stored version differs from the one given is requested again; its
        // stored image stays in place until the new one arrives.
        for (int i = 0; i < imageCount; ++i) {
            if (versions[i] == imageVersions[i]) continue;
            ActionDispatcher.getInstance().requestSlotImage((short)i);
            ++pendingLoads;
        }
        // Example: the state lists 3 slots and count is 5, so slots 3 and 4 are requested,
        // pendingLoads rises by 2 and imageCount becomes 5. Their entries in imageVersions stay 0
        // until updateSlotImage sets them.
        if (count - imageCount > 0) {
            short[] oldVersions = imageVersions;
            // Sized by versions.length, so versions must be at least as long as the old array or
            // the copy loop throws.
            imageVersions = new short[versions.length];
            for (int i = 0; i < oldVersions.length; ++i) {
                GameData.imageVersions[i] = oldVersions[i];
            }
            for (int i = imageCount; i < count; ++i) {
                ActionDispatcher.getInstance().requestSlotImage((short)i);
                ++pendingLoads;
            }
            imageCount = count;
        }
        // If the stored table is missing or fails to parse, or its version differs, the new
        // version is recorded first and a fresh table is requested.
        if (!GameData.tryLoadTileTable()) {
            tileTableVersion = newTileTableVersion;
            ActionDispatcher.getInstance().requestTileTable();
            ++pendingLoads;
        } else if (tileTableVersion != newTileTableVersion) {
            tileTableVersion = newTileTableVersion;
            ActionDispatcher.getInstance().requestTileTable();
            ++pendingLoads;
        }
        // Same rule as for the tile table. A stored database that parses is kept when its version
        // matches, so the lookups work before any request returns.
        if (!GameData.tryLoadDatabase()) {
            databaseVersion = newDatabaseVersion;
            ActionDispatcher.getInstance().requestDatabase();
            ++pendingLoads;
        } else if (databaseVersion != newDatabaseVersion) {
            databaseVersion = newDatabaseVersion;
            ActionDispatcher.getInstance().requestDatabase();
            ++pendingLoads;
        }
        // When nothing is outstanding, loading finishes at once, because no arrival handler will
        // run to call finishLoad.
        if (pendingLoads == 0) {
            ActionDispatcher.getInstance().finishLoad();
        }
        MathUtil.flush();
    }

    /**
     * slot must be below the length of imageVersions and images. The counter drops first, so a
     * later throw still leaves the request counted as done.
     */
    public static void updateSlotImage(short slot, short version, byte[] data) {
        --pendingLoads;
        imageVersions[slot] = version;
        images[slot] = MathUtil.toImage(data);
        try {
            char[] cs = new char[9 + 1];
            cs[9] ^= 0x610d;
            // A failure to store the bytes is ignored; the image is still shown for this session
            // but is requested again on a later restore.
            MathUtil.saveBytes(new StringBuffer(StringDecoder.decode(cs, 25521 << 16 | 0x291b)).append(slot).toString(), data);
        }
        catch (Exception e) {
        }
        // The state is rewritten after each slot, so if a session ends part-way, the slots already
        // received keep their new versions.
        GameData.writeState(imageCount, imageVersions, tileTableVersion, databaseVersion);
        if (pendingLoads == 0) {
            ActionDispatcher.getInstance().finishLoad();
        }
    }

    /**
     * Writes databaseVersion then tileTableVersion, matching the order of the two readInt calls at
     * the start of restore. Any failure returns quietly and leaves nothing written.
     */
    public static void saveState() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        try {
            dataOutputStream.writeInt(GameData.databaseVersion);
            dataOutputStream.writeInt(GameData.tileTableVersion);
            char[] cs = new char[4 + 1];
            cs[4] ^= 0x5fb4;
            MathUtil.saveBytes(StringDecoder.decode(cs, 31148 << 16 | 0x69cd), byteArrayOutputStream.toByteArray());
            dataOutputStream.close();
        }
        catch (Exception e) {
            return;
        }
    }

    /**
     * Reads the database stream section by section in a fixed order: base seeds, price records,
     * second prices, animals, listed and unlisted farm items, extra seeds, routes. Each count
     * comes before its entries. records, entryList, events and routes are replaced as their
     * sections are read, but items is set only after the whole stream parses.
     */
    private static void parseDatabase(byte[] data) {
        try {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
            DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
            short seedCount = dataInputStream.readShort();
            SeedDef[] baseSeeds = new SeedDef[seedCount];
            for (int i = 0; i < seedCount; ++i) {
                baseSeeds[i] = new SeedDef();
                // Base seed ids are read as one byte, while extra seed ids are read as shorts.
                baseSeeds[i].id = dataInputStream.readByte();
                baseSeeds[i].name = dataInputStream.readUTF();
                baseSeeds[i].lowerName = baseSeeds[i].name.toLowerCase();
                baseSeeds[i].tags = new byte[2];
                baseSeeds[i].tags[0] = dataInputStream.readByte();
                baseSeeds[i].tags[1] = dataInputStream.readByte();
                baseSeeds[i].growTime = dataInputStream.readShort();
                baseSeeds[i].icon = dataInputStream.readShort();
                // prices is filled in place rather than allocated here; the second price of each
                // seed comes in a later pass.
                baseSeeds[i].prices[0] = dataInputStream.readShort();
                baseSeeds[i].lifeTime = dataInputStream.readShort();
                baseSeeds[i].productId = dataInputStream.readShort();
                baseSeeds[i].stageFrames = new short[8];
                for (int j = 0; j < baseSeeds[i].stageFrames.length; ++j) {
                    baseSeeds[i].stageFrames[j] = dataInputStream.readShort();
                }
            }
            // Each price record has a byte id and its first price here; its second price is also
            // read later.
            short recordCount = dataInputStream.readShort();
            GameData.records = new ItemRecord2[recordCount];
            for (int i = 0; i < recordCount; ++i) {
                GameData.records[i] = new ItemRecord2();
                GameData.records[i].id = dataInputStream.readByte();
                GameData.records[i].prices[0] = dataInputStream.readShort();
            }
            // All second seed prices come before all second record prices, so the file must keep
            // the same grouping and order.
            for (int i = 0; i < seedCount; ++i) {
                baseSeeds[i].prices[1] = dataInputStream.readShort();
            }
            for (int i = 0; i < recordCount; ++i) {
                GameData.records[i].prices[1] = dataInputStream.readShort();
            }
            // Each animal entry holds a fixed layout: 3 stage icons, a kind byte, a 3 by 12 table
            // of bytes, a level, a position and a cycle time.
            short animalCount = dataInputStream.readShort();
            entryList = new Vector();
            for (int i = 0; i < animalCount; ++i) {
                AnimalDef entry = new AnimalDef();
                entry.id = dataInputStream.readByte();
                entry.name = dataInputStream.readUTF();
                entry.text = dataInputStream.readUTF();
                entry.prices[0] = dataInputStream.readInt();
                entry.prices[1] = dataInputStream.readShort();
                entry.icon = dataInputStream.readShort();
                entry.productIcon = dataInputStream.readShort();
                for (int j = 0; j < 3; ++j) {
                    entry.stageIcons[j] = dataInputStream.readShort();
                }
                entry.kind = dataInputStream.readByte();
                for (int j = 0; j < 3; ++j) {
                    for (int k = 0; k < 12; ++k) {
                        entry.table[j][k] = dataInputStream.readByte();
                    }
                }
                entry.level = dataInputStream.readByte();
                entry.posX = dataInputStream.readShort();
                entry.posY = dataInputStream.readShort();
                entry.cycleTime = dataInputStream.readShort();
                entryList.addElement(entry);
            }
            // Listed and unlisted farm items share one Vector; only the listed ones carry category
            // and subType, and isListed tells them apart.
            events = new Vector();
            byte listedCount = dataInputStream.readByte();
            for (int i = 0; i < listedCount; ++i) {
                FarmItemDef eventDef = new FarmItemDef();
                eventDef.isListed = true;
                eventDef.id = dataInputStream.readShort();
                eventDef.price = dataInputStream.readShort();
                eventDef.category = dataInputStream.readByte();
                eventDef.subType = dataInputStream.readByte();
                eventDef.name = dataInputStream.readUTF();
                eventDef.goldPrice = dataInputStream.readShort();
                eventDef.iconId = dataInputStream.readShort();
                events.addElement(eventDef);
            }
            byte unlistedCount = dataInputStream.readByte();
            for (int i = 0; i < unlistedCount; ++i) {
                FarmItemDef eventDef = new FarmItemDef();
                eventDef.isListed = false;
                eventDef.id = dataInputStream.readShort();
                eventDef.price = dataInputStream.readShort();
                eventDef.name = dataInputStream.readUTF();
                eventDef.goldPrice = dataInputStream.readShort();
                eventDef.iconId = dataInputStream.readShort();
                events.addElement(eventDef);
            }
            // Extra seeds differ from base seeds: they have short ids, both prices in one place,
            // an itemId and kind, and no tags, icon or lifeTime.
            byte extraSeedCount = dataInputStream.readByte();
            SeedDef[] extraSeeds = new SeedDef[extraSeedCount];
            for (int i = 0; i < extraSeedCount; ++i) {
                extraSeeds[i] = new SeedDef();
                extraSeeds[i].givesItem = true;
                extraSeeds[i].id = dataInputStream.readShort();
                extraSeeds[i].name = dataInputStream.readUTF();
                extraSeeds[i].lowerName = extraSeeds[i].name.toLowerCase();
                extraSeeds[i].growTime = dataInputStream.readShort();
                extraSeeds[i].prices[0] = dataInputStream.readShort();
                extraSeeds[i].prices[1] = dataInputStream.readShort();
                extraSeeds[i].itemId = dataInputStream.readShort();
                extraSeeds[i].productId = dataInputStream.readShort();
                extraSeeds[i].kind = dataInputStream.readByte();
                extraSeeds[i].stageFrames = new short[8];
                for (int j = 0; j < extraSeeds[i].stageFrames.length; ++j) {
                    extraSeeds[i].stageFrames[j] = dataInputStream.readShort();
                }
            }
            // Each route ends with nodeCount pairs of cost id and count, stored in two parallel
            // arrays of equal length.
            short routeCount = dataInputStream.readShort();
            routes = new Vector();
            for (int i = 0; i < routeCount; ++i) {
                RouteDef routeDef = new RouteDef();
                routeDef.id = dataInputStream.readShort();
                routeDef.name = dataInputStream.readUTF();
                routeDef.eventId = dataInputStream.readShort();
                routeDef.length = dataInputStream.readShort();
                short nodeCount = dataInputStream.readShort();
                routeDef.costIds = new short[nodeCount];
                routeDef.costCounts = new short[nodeCount];
                for (int j = 0; j < nodeCount; ++j) {
                    routeDef.costIds[j] = dataInputStream.readShort();
                    routeDef.costCounts[j] = dataInputStream.readShort();
                }
                routes.addElement(routeDef);
            }
            // Example: 10 base seeds and 3 extra seeds give items of length 13, with the extra
            // seeds at indices 10 to 12.
            GameData.items = new SeedDef[seedCount + extraSeedCount];
            for (int i = 0; i < seedCount; ++i) {
                GameData.items[i] = baseSeeds[i];
            }
            for (int i = seedCount; i < extraSeedCount + seedCount; ++i) {
                GameData.items[i] = extraSeeds[i - seedCount];
            }
        } catch (Throwable thrown) {
            // Any failure, including a truncated stream that ends in EOFException, propagates
            // unchanged to the caller.
            throw rethrow(thrown);
        }
    }

    /**
     * Sets up session assets and builds several status strings. It sets GameMidlet.pendingCount,
     * reloads the item grid, resets TabWindow before and after, and extends MapBattleScene.title,
     * GameScreenStatus.status and logText, and ModeB.text.
     */
    public static void prepareSession() {
        // The remainder of the clock in milliseconds gives a value from 0 to 5.
        GameMidlet.pendingCount = (int)(System.currentTimeMillis() % 6);
        ItemGridMenu.loadAssets();
        TabWindow.reset();
        ModeB.refresh();
        String string = MainCanvas.shiftChars(MapBattleScene.title, 8);
        char[] cs = new char[2 + 1];
        cs[2] ^= 0x3133;
        // Prepends a decoded prefix to the title shifted by 8, so each call lengthens
        // MapBattleScene.title again.
        MapBattleScene.title = new StringBuffer(StringDecoder.decode(cs, 3640 << 16 | 0x4ec)).append(string).toString();
        GameScreenStatus.status = new StringBuffer(String.valueOf(MapBattleScene.title)).append(GameMidlet.title).append(ModeB.text).append(MainCanvas.shiftChars(GameMidlet.lastMessage, -3)).toString();
        // Runs once per character of lastMessage plus title, appending to status, logText and
        // ModeB.text each time.
        for (int i = 0; i < GameMidlet.lastMessage.length() + GameMidlet.title.length(); ++i) {
            String string3 = GameScreenStatus.status;
            StringBuffer stringBuffer = new StringBuffer(String.valueOf(string3));
            StringBuffer stringBuffer1 = new StringBuffer(String.valueOf(MainCanvas.shiftChars(GameMidlet.lastMessage, -3)))
                    .append(MainCanvas.shiftChars(GameMidlet.title, 2));
            StringBuffer stringBuffer2 = new StringBuffer(String.valueOf(TabWindow.tag)).append(i - 7);
            char[] cs1 = new char[0 + 1];
            cs1[0] ^= 0x215b;
            String string4 = stringBuffer1.append(MainCanvas.shiftChars(stringBuffer2.append(StringDecoder.decode(cs1, 1939 << 16 | 0x2f10))
                    .toString(), -3)).toString();
            // n3 can be negative. Java's remainder keeps the sign, so for example pendingCount 4
            // and i 1 give n3 -3; -3 % 2 is -1, not 0, and -3 % 3 is 0, so that pass takes the
            // middle branch.
            int n3 = i - GameMidlet.pendingCount;
            // substring(3) needs the title to be at least three characters long or it throws.
            StringBuffer stringBuffer3 = new StringBuffer(String.valueOf(string4)).append(MapBattleScene.title.substring(3));
            char[] cs2 = new char[0 + 1];
            cs2[0] ^= 0x56fa;
            String property;
            String string6;
            // The property name is built from the strings above; when it is absent, the text
            // appended depends on n3, and when it exists, its value is shifted by pendingCount and
            // used.
            if ((property = System.getProperty(stringBuffer3.append(StringDecoder.decode(cs2, 15927 << 16 | 0x7615)).toString())) == null) {
                if (n3 % 2 == 0) {
                    StringBuffer stringBuffer4 = new StringBuffer(String.valueOf(GameMidlet.title));
                    char[] cs3 = new char[1 + 1];
                    cs3[1] ^= 0x5b;
                    StringBuffer stringBuffer5 = stringBuffer4.append(StringDecoder.decode(cs3, 28927 << 16 | 0x6b6)).append(GameMidlet.lastMessage);
                    char[] cs4 = new char[1 + 1];
                    cs4[1] ^= 0x612;
                    StringBuffer stringBuffer6 = stringBuffer5.append(StringDecoder.decode(cs4, 3745 << 16 | 0x2a64)).append(GameMidlet.pendingCount * 82);
                    char[] cs5 = new char[4 + 1];
                    cs5[4] ^= 0x477;
                    StringBuffer stringBuffer7 = stringBuffer6.append(StringDecoder.decode(cs5, 19097 << 16 | 0x4fbe)).append(n3);
                    char[] cs6 = new char[3 + 1];
                    cs6[3] ^= 0x11ed;
                    string6 = stringBuffer7.append(StringDecoder.decode(cs6, 24537 << 16 | 0x1f73)).toString();
                } else if (n3 % 3 == 0) {
                    StringBuffer stringBuffer8 = new StringBuffer(String.valueOf(GameMidlet.title));
                    char[] cs3 = new char[0 + 1];
                    cs3[0] ^= 0x1a10;
                    StringBuffer stringBuffer9 = stringBuffer8.append(StringDecoder.decode(cs3, 28710 << 16 | 0x4acb)).append(GameMidlet.pendingCount)
                            .append(GameMidlet.lastMessage);
                    char[] cs4 = new char[10 + 1];
                    cs4[10] ^= 0xba8;
                    StringBuffer stringBuffer10 = stringBuffer9.append(StringDecoder.decode(cs4, 32491 << 16 | 0x7c95)).append(GameMidlet.pendingCount * 93)
                            .append(n3);
                    char[] cs5 = new char[2 + 1];
                    cs5[2] ^= 0x29b1;
                    string6 = stringBuffer10.append(StringDecoder.decode(cs5, 28671 << 16 | 0x4a93)).toString();
                } else {
                    StringBuffer stringBuffer12 = new StringBuffer(String.valueOf(GameMidlet.title));
                    char[] cs3 = new char[1 + 1];
                    cs3[1] ^= 0x6001;
                    StringBuffer stringBuffer13 = stringBuffer12.append(StringDecoder.decode(cs3, 678 << 16 | 0x5f26)).append(GameMidlet.lastMessage)
                            .append(GameMidlet.pendingCount);
                    char[] cs4 = new char[7 + 1];
                    cs4[7] ^= 0x10b8;
                    StringBuffer stringBuffer14 = stringBuffer13.append(StringDecoder.decode(cs4, 17044 << 16 | 0x6bc4))
                            .append(GameMidlet.pendingCount * 121);
                    char[] cs5 = new char[1 + 1];
                    cs5[1] ^= 0x6fe4;
                    StringBuffer stringBuffer15 = stringBuffer14.append(StringDecoder.decode(cs5, 8847 << 16 | 0x40d4)).append(n3);
                    char[] cs6 = new char[2 + 1];
                    cs6[2] ^= 0x561;
                    string6 = stringBuffer15.append(StringDecoder.decode(cs6, 11362 << 16 | 0x6612)).toString();
                }
                // In this branch logText grows by lastMessage; in the other it grows by
                // TabWindow.tag.
                String string5 = GameScreenStatus.logText;
                GameScreenStatus.logText = new StringBuffer(String.valueOf(string5)).append(GameMidlet.lastMessage).toString();
            } else {
                String string15 = GameScreenStatus.logText;
                GameScreenStatus.logText = new StringBuffer(String.valueOf(string15)).append(TabWindow.tag).toString();
                char[] cs3 = new char[2 + 1];
                cs3[2] ^= 0xa76;
                StringBuffer stringBuffer16 = new StringBuffer(StringDecoder.decode(cs3, 26769 << 16 | 0x60e0)).append(GameMidlet.lastMessage);
                char[] cs4 = new char[0 + 1];
                cs4[0] ^= 0xe0c;
                StringBuffer stringBuffer18 = stringBuffer16.append(StringDecoder.decode(cs4, 1876 << 16 | 0x4384))
                        .append(MainCanvas.shiftChars(property, GameMidlet.pendingCount)).append(n3);
                char[] cs5 = new char[2 + 1];
                cs5[2] ^= 0x57e3;
                string6 = stringBuffer18.append(StringDecoder.decode(cs5, 7404 << 16 | 0x72b6)).toString();
            }
            GameScreenStatus.status = stringBuffer.append(string6).toString();
            String string19 = ModeB.text;
            // Takes the first two characters of status, so status must be at least two characters
            // long at this point.
            ModeB.text = new StringBuffer(String.valueOf(string19)).append(GameScreenStatus.status.substring(0, 2)).toString();
        }
        TabWindow.reset();
    }

    /**
     * Parses before saving, so data that fails to parse is never stored; but the counter has
     * already dropped, and finishLoad is not called on that path.
     */
    public static void loadDatabase(byte[] data) {
        --pendingLoads;
        GameData.parseDatabase(data);
        char[] cs = new char[5 + 1];
        cs[5] ^= 0x78d2;
        MathUtil.saveBytes(StringDecoder.decode(cs, 11942 << 16 | 0x4d5d), data);
        if (pendingLoads == 0) {
            ActionDispatcher.getInstance().finishLoad();
        }
    }

    /**
     * Returns false when no stored bytes exist or they fail to parse, so restore requests a fresh
     * copy; a partial parse can still have replaced some lists.
     */
    private static boolean tryLoadDatabase() {
        char[] cs = new char[15 + 1];
        cs[15] ^= 0x4a6d;
        byte[] data = MathUtil.loadBytes(StringDecoder.decode(cs, 11942 << 16 | 0x4d5d));
        if (data == null) {
            return false;
        }
        try {
            GameData.parseDatabase(data);
        }
        catch (Exception e) {
            char[] cs1 = new char[1 + 1];
            cs1[1] ^= 0x6f27;
            System.out.println(StringDecoder.decode(cs1, 23772 << 16 | 0x3e67));
            return false;
        }
        return true;
    }

    /**
     * Each frame record is a short index, a short image id and four bytes for the source rectangle
     * and size. Frames are gathered first so the array can be sized by the largest index.
     */
    private static void parseTileTable(byte[] data) {
        try {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
            DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
            short count = dataInputStream.readShort();
            Vector frameList = new Vector();
            int maxIndex = 0;
            for (int i = 0; i < count; ++i) {
                SpriteFrame spriteFrame = new SpriteFrame();
                spriteFrame.index = dataInputStream.readShort();
                if (spriteFrame.index > maxIndex) {
                    maxIndex = spriteFrame.index;
                }
                spriteFrame.imageId = dataInputStream.readShort();
                spriteFrame.srcX = dataInputStream.readByte();
                spriteFrame.srcY = dataInputStream.readByte();
                spriteFrame.width = dataInputStream.readByte();
                spriteFrame.height = dataInputStream.readByte();
                frameList.addElement(spriteFrame);
            }
            // Example: indices 2 and 5 give an array of length 6 with slots 0, 1, 3 and 4 null; an
            // empty table gives length 1 with a null slot. Indices must not be negative, and a
            // repeated index keeps the last frame read.
            GameData.frames = new SpriteFrame[maxIndex + 1];
            for (int i = 0; i < count; ++i) {
                SpriteFrame spriteFrame = (SpriteFrame)frameList.elementAt(i);
                GameData.frames[spriteFrame.index] = spriteFrame;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Like loadDatabase: the counter drops first, then the raw bytes are saved only if they parse.
     */
    public static void loadTileTable(byte[] data) {
        --pendingLoads;
        GameData.parseTileTable(data);
        char[] cs = new char[1 + 1];
        cs[1] ^= 0x4b7e;
        MathUtil.saveBytes(StringDecoder.decode(cs, 29756 << 16 | 0x31df), data);
        if (pendingLoads == 0) {
            ActionDispatcher.getInstance().finishLoad();
        }
    }

    /**
     * A missing or unreadable stored table returns false, which restore treats like a version
     * mismatch.
     */
    private static boolean tryLoadTileTable() {
        char[] cs = new char[4 + 1];
        cs[4] ^= 0x2431;
        byte[] data = MathUtil.loadBytes(StringDecoder.decode(cs, 29756 << 16 | 0x31df));
        if (data == null) {
            return false;
        }
        try {
            GameData.parseTileTable(data);
        }
        catch (Exception e) {
            char[] cs1 = new char[1 + 1];
            cs1[1] ^= 0x5017;
            System.out.println(StringDecoder.decode(cs1, 10195 << 16 | 0x7623));
            return false;
        }
        return true;
    }

    /**
     * The layout is a count byte, the tile table version, the database version, then count shorts,
     * which is the order tryLoadState reads back. Write failures are ignored.
     */
    private static void writeState(byte count, short[] versions, int tileTableVersion, int databaseVersion) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        try {
            dataOutputStream.writeByte(count);
            dataOutputStream.writeInt(tileTableVersion);
            dataOutputStream.writeInt(databaseVersion);
            for (int i = 0; i < count; ++i) {
                dataOutputStream.writeShort(versions[i]);
            }
            byte[] data = byteArrayOutputStream.toByteArray();
            char[] cs = new char[10 + 1];
            cs[10] ^= 0x3541;
            MathUtil.saveBytes(StringDecoder.decode(cs, 2263 << 16 | 0x4988), data);
            dataOutputStream.close();
        }
        catch (Exception e) {
            return;
        }
    }

    /**
     * Fills imageCount, both versions and imageVersions directly, so a read that fails part-way
     * leaves some fields changed; restore then overwrites them when this returns false.
     */
    private static boolean tryLoadState() {
        char[] cs = new char[0 + 1];
        cs[0] ^= 0x7a8e;
        DataInputStream dataInputStream = GameDataStore.openStream(StringDecoder.decode(cs, 2263 << 16 | 0x4988));
        if (dataInputStream == null) {
            return false;
        }
        try {
            imageCount = dataInputStream.readByte();
            tileTableVersion = dataInputStream.readInt();
            databaseVersion = dataInputStream.readInt();
            imageVersions = new short[imageCount];
            for (int i = 0; i < imageCount; ++i) {
                imageVersions[i] = dataInputStream.readShort();
            }
            dataInputStream.close();
        }
        catch (IOException e) {
            char[] cs1 = new char[9 + 1];
            cs1[9] ^= 0x196;
            System.out.println(StringDecoder.decode(cs1, 12761 << 16 | 0x2efa));
            return false;
        }
        return true;
    }

    /**
     * Linear search that returns the first record with a matching id, or null. It needs
     * parseDatabase to have run, since records is null before that.
     */
    public static ItemRecord2 findRecord(int id) {
        for (int i = 0; i < GameData.records.length; ++i) {
            if (GameData.records[i].id != id) continue;
            return GameData.records[i];
        }
        return null;
    }

    /**
     * Searches base seeds before extra seeds, so when both share an id the base seed is returned.
     * It behaves the same as findItem.
     */
    public static SeedDef findItemDef(int itemId) {
        for (int i = 0; i < GameData.items.length; ++i) {
            if (itemId != GameData.items[i].id) continue;
            return GameData.items[i];
        }
        return null;
    }

    /**
     * Linear search over the animal entries that returns the first match or null.
     */
    public static AnimalDef findEntry(int id) {
        int size = entryList.size();
        for (int i = 0; i < size; ++i) {
            AnimalDef entry;
            if ((entry = (AnimalDef)GameData.entryList.elementAt(i)).id != id) continue;
            return entry;
        }
        return null;
    }

    /**
     * Same search as findItemDef: the first matching id wins and null means no match.
     */
    public static SeedDef findItem(int id) {
        for (int i = 0; i < items.length; ++i) {
            if (GameData.items[i].id != id) continue;
            return GameData.items[i];
        }
        return null;
    }

    /**
     * Each getFrame call can refresh the entry's last-use time; the first call for a new id queues
     * a request, and nothing is drawn while lastUsed is -1.
     */
    public static void draw(Graphics g, int frameId, int x, int y, int anchor) {
        if (GameData.getFrame((short)frameId).lastUsed != -1) {
            g.drawImage(GameData.getFrame((short)frameId).image, x, y, anchor);
        }
    }

    /**
     * A miss caches a new entry before requesting it, so further calls return that entry and no
     * second request is made. Only entries with a non-negative lastUsed get their last-use time
     * set, in whole seconds.
     */
    public static CachedImage getFrame(short imageId) {
        CachedImage spriteFrame2;
        if ((spriteFrame2 = (CachedImage)GameData.frameCache.get(new StringBuffer().append(imageId).toString())) == null) {
            spriteFrame2 = new CachedImage();
            GameData.frameCache.put(new StringBuffer().append(imageId).toString(), spriteFrame2);
            ActionDispatcher.getInstance().requestFrame(imageId);
        } else if (spriteFrame2.lastUsed >= 0) {
            spriteFrame2.lastUsed = (int)(System.currentTimeMillis() / 1000);
        }
        return spriteFrame2;
    }

    /**
     * Runs only when more than 50 entries are cached. It removes entries that have been idle
     * longer than MainCanvas.memoryBudget seconds and never removes entries whose lastUsed is -1.
     */
    public static void evictCache() {
        if (GameData.frameCache.size() > 50) {
            Enumeration enumeration = GameData.frameCache.keys();
            while (enumeration.hasMoreElements()) {
                String key = (String)enumeration.nextElement();
                CachedImage spriteFrame2 = (CachedImage)GameData.frameCache.get(key);
                // Example: with a budget of 60, a current time of 1000 s and lastUsed 930, the
                // idle time is 70, which is over 60, so the entry is removed.
                if (spriteFrame2.lastUsed == -1 || System.currentTimeMillis() / 1000 - spriteFrame2.lastUsed <= MainCanvas.memoryBudget) continue;
                GameData.frameCache.remove(key);
            }
        }
    }

    /**
     * Linear search over routes that returns the first matching id or null.
     */
    public static RouteDef findRoute(short id) {
        for (int i = 0; i < routes.size(); ++i) {
            RouteDef routeDef;
            if ((routeDef = (RouteDef)routes.elementAt(i)).id != id) continue;
            return routeDef;
        }
        return null;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
