/*
 * Keeps game content (image entries, sprite frames, drawables, item records, shop items and
 * effects) in device record stores, and asks the server for any piece that is missing or whose
 * version differs from the one it is given. load reads the stored data and versions, sends one
 * request per outdated piece and counts the requests in pendingLoads. Each set or update method
 * lowers that count, stores the bytes it received and calls saveIfReady. At zero, saveIfReady
 * writes the version header and entries, turns entry bytes into images, indexes them by id and
 * notifies the main screen. Static lookups then serve drawables, entries, icons and shop items,
 * fetching some ids on demand, and the class also persists a small game state and the server list.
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
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

import main.GameMidlet;

public final class GameDataStore
{
    /**
     * Stored version of each cached piece. load reads them from a five-int record and compares
     * them with the caller's versions. saveIfReady writes them back in the order drawables, shop
     * items, frames, records, effects, which must match the read order in load.
     */
    private static int framesVersion;
    private static int drawablesVersion;
    private static int recordsVersion;
    /**
     * Indexed by each frame's index field, so slots with no frame stay null; built by
     * parseSpriteFrames.
     */
    public static SpriteFrame[] spriteFrames;
    /**
     * Indexed by imageId and built by toDrawableArray; getDrawable reads it only for ids below
     * 2000.
     */
    public static Drawable[] drawables;
    public static Vector itemRecords;
    /**
     * Image entries while loading. saveIfReady empties this vector and sets it to null once the
     * entries are in entryById, so findEntry and updateEntry can only be used before that point.
     */
    private static Vector entries;
    /**
     * Image entries keyed by the decimal string of their id; filled by saveIfReady and read by
     * getEntry.
     */
    private static Hashtable entryById;
    /**
     * Mirrored copies of entries, keyed like entryById. It is created only on legacy or
     * forced-prerender platforms, and drawEntry reads it only in those modes.
     */
    private static Hashtable renderedEntries;
    /**
     * Count of outstanding server requests. It is -1 until load sets it to 0, rises by one per
     * request and falls by one in each set or update method; saveIfReady proceeds only at exactly
     * 0.
     */
    public static int pendingLoads;
    /** The event to resume when a session starts; -1 when there is none. */
    public static int pendingId = -1;
    /** The map id sent with the map request (51). */
    public static int mapRequestId;
    public static Vector shopItems;
    private static int shopItemsVersion;
    private static int effectsVersion;
    public static Vector effectList;
    public static Vector lookupList;
    /**
     * Icon caches keyed by the id string. An empty CachedImage is stored on first request, and
     * trimCaches evicts entries that have gone unused.
     */
    public static Hashtable iconCache;
    public static Hashtable remoteIconCache;
    /**
     * Drawables with ids of 2000 or more, keyed by the id string; a placeholder stays here until
     * the server sends the real one.
     */
    public static Hashtable remoteObjects;
    public static Vector triggerList;
    /**
     * Read from a record in load. When it is still null, checkChecksum builds it from seedString,
     * and saveEntries writes it back.
     */
    public static String checksum;
    /**
     * Built by readEntries from the current time and consumed by checkChecksum, so readEntries
     * must run first.
     */
    private static String seedString;
    
    static {
        GameDataStore.entries = new Vector();
        GameDataStore.entryById = new Hashtable();
        // Starting at -1 keeps saveIfReady inert until load has reset the counter.
        GameDataStore.pendingLoads = -1;
        GameDataStore.shopItems = new Vector();
        GameDataStore.effectList = new Vector();
        GameDataStore.iconCache = new Hashtable();
        GameDataStore.remoteIconCache = new Hashtable();
        GameDataStore.remoteObjects = new Hashtable();
        GameDataStore.triggerList = new Vector();
    }
    
    /**
     * Deletes every record store the suite owns. The first failure ends the loop silently, so
     * stores after it in the list remain.
     */
    public static void clearRecordStores() {
        try {
            final String[] stores;
            if ((stores = RecordStore.listRecordStores()) != null) {
                for (int i = 0; i < stores.length; ++i) {
                    RecordStore.deleteRecordStore(stores[i]);
                }
            }
        }
        catch (Exception ex) {}
    }
    
    /**
     * Compares what storage holds with the versions the server reported and requests each piece
     * that is missing or stale. Every request raises pendingLoads and its matching set or update
     * call lowers it. If nothing is requested the counter stays 0, and the closing saveIfReady
     * finishes loading at once. Any exception is printed and skips the checks after it.
     */
    public static void load(final Vector newEntries, final int newFramesVersion, final int newDrawablesVersion, final int newRecordsVersion, final int newShopItemsVersion, final int newEffectsVersion) {
        final char[] keyChars = new char[5 + 1];
        keyChars[5] ^= 0x1401;
        final String key = StringDecoder.decode(keyChars, 21775 << 16 | 0x2f6b);
        final char[] valueChars = new char[1 + 1];
        valueChars[1] ^= 0x1c1f;
        // A fixed string value is saved under a fixed key before any loading starts.
        MathUtil.saveString(key, StringDecoder.decode(valueChars, 14569 << 16 | 0xa35));
        try {
            // Reset so the counter reflects only the requests this call makes.
            GameDataStore.pendingLoads = 0;
            final char[] settingsChars = new char[1 + 1];
            settingsChars[1] ^= 0x1479;
            final byte[] data;
            // Without this record the five stored versions keep their previous values (0 on a
            // first run), so any non-zero server version triggers a request.
            if ((data = MathUtil.loadBytes(StringDecoder.decode(settingsChars, 7637 << 16 | 0x7290))) != null) {
                final ByteArrayInputStream input = new ByteArrayInputStream(data);
                final DataInputStream reader;
                GameDataStore.drawablesVersion = (reader = new DataInputStream(input)).readInt();
                GameDataStore.shopItemsVersion = reader.readInt();
                GameDataStore.framesVersion = reader.readInt();
                GameDataStore.recordsVersion = reader.readInt();
                GameDataStore.effectsVersion = reader.readInt();
            }
            // readEntries returns false only when no entries are stored; then the caller's list is
            // adopted whole and every entry is requested.
            if (!readEntries()) {
                GameDataStore.entries = newEntries;
                for (int size = newEntries.size(), i = 0; i < size; ++i) {
                    final ImageEntry entry;
                    ActionDispatcher.getInstance().requestEntry((entry = (ImageEntry)newEntries.elementAt(i)).id);
                    ++GameDataStore.pendingLoads;
                }
            }
            else {
                // Otherwise new ids are appended and requested, and ids whose version differs are
                // requested again. For example, stored version 3 against new version 4 sends one
                // request, and updateEntry later copies version 4 in. Stored entries absent from
                // the new list are kept.
                for (int count = newEntries.size(), j = 0; j < count; ++j) {
                    final ImageEntry newEntry;
                    final ImageEntry stored;
                    if ((stored = findEntry((newEntry = (ImageEntry)newEntries.elementAt(j)).id)) == null) {
                        GameDataStore.entries.addElement(newEntry);
                        ActionDispatcher.getInstance().requestEntry(newEntry.id);
                        ++GameDataStore.pendingLoads;
                    }
                    else if (newEntry.version != stored.version) {
                        ActionDispatcher.getInstance().requestEntry(newEntry.id);
                        ++GameDataStore.pendingLoads;
                    }
                }
            }
            final char[] framesChars = new char[1 + 1];
            framesChars[1] ^= 0x3c9b;
            final byte[] frameData = MathUtil.loadBytes(StringDecoder.decode(framesChars, 14523 << 16 | 0x3e2a));
            final char[] checksumChars = new char[11 + 1];
            checksumChars[11] ^= 0x3040;
            // Must be read before checkChecksum, which builds a fresh checksum only when this is
            // null.
            GameDataStore.checksum = MathUtil.readRecord(StringDecoder.decode(checksumChars, 10157 << 16 | 0x66e2));
            boolean framesLoaded = false;
            if (frameData == null) {
                framesLoaded = false;
            }
            else {
                GameDataStore.spriteFrames = parseSpriteFrames(frameData);
                framesLoaded = true;
            }
            // A missing or outdated piece adopts the new version immediately and sends a request.
            // The version is persisted only when saveIfReady runs at zero pending loads.
            if (!framesLoaded) {
                GameDataStore.framesVersion = newFramesVersion;
                ActionDispatcher.getInstance().requestSpriteFrames();
                ++GameDataStore.pendingLoads;
            }
            else if (GameDataStore.framesVersion != newFramesVersion) {
                GameDataStore.framesVersion = newFramesVersion;
                ActionDispatcher.getInstance().requestSpriteFrames();
                ++GameDataStore.pendingLoads;
            }
            // checkChecksum also builds the checksum and loads any stored drawables. Parents are
            // linked here only when the stored drawables are current; after a request,
            // setDrawables does the linking when the data arrives.
            if (!checkChecksum()) {
                GameDataStore.drawablesVersion = newDrawablesVersion;
                ActionDispatcher.getInstance().requestDrawables();
                ++GameDataStore.pendingLoads;
            }
            else if (GameDataStore.drawablesVersion != newDrawablesVersion) {
                GameDataStore.drawablesVersion = newDrawablesVersion;
                ActionDispatcher.getInstance().requestDrawables();
                ++GameDataStore.pendingLoads;
            }
            else {
                linkObjects();
            }
            final char[] namesChars = new char[8 + 1];
            namesChars[8] ^= 0x15e2;
            final byte[] nameData;
            boolean namesLoaded = false;
            if ((nameData = MathUtil.loadBytes(StringDecoder.decode(namesChars, 29218 << 16 | 0x6582))) == null) {
                namesLoaded = false;
            }
            else {
                parseItemRecords(nameData);
                namesLoaded = true;
            }
            // Same missing-or-stale rule as the sprite frames, applied to the item records.
            if (!namesLoaded) {
                GameDataStore.recordsVersion = newRecordsVersion;
                ActionDispatcher.getInstance().requestItemRecords();
                ++GameDataStore.pendingLoads;
            }
            else if (GameDataStore.recordsVersion != newRecordsVersion) {
                GameDataStore.recordsVersion = newRecordsVersion;
                ActionDispatcher.getInstance().requestItemRecords();
                ++GameDataStore.pendingLoads;
            }
            final char[] itemsChars = new char[2 + 1];
            itemsChars[2] ^= 0x7400;
            final byte[] itemData;
            boolean itemsLoaded = false;
            if ((itemData = MathUtil.loadBytes(StringDecoder.decode(itemsChars, 27664 << 16 | 0x2196))) == null) {
                itemsLoaded = false;
            }
            else {
                // parseShopItems returns a new vector, whereas parseItemRecords and parseEffects
                // assign their own fields.
                GameDataStore.shopItems = parseShopItems(itemData);
                itemsLoaded = true;
            }
            if (!itemsLoaded) {
                GameDataStore.shopItemsVersion = newShopItemsVersion;
                ActionDispatcher.getInstance().requestShopItems();
                ++GameDataStore.pendingLoads;
            }
            else if (GameDataStore.shopItemsVersion != newShopItemsVersion) {
                GameDataStore.shopItemsVersion = newShopItemsVersion;
                ActionDispatcher.getInstance().requestShopItems();
                ++GameDataStore.pendingLoads;
            }
            final char[] effectsChars = new char[3 + 1];
            effectsChars[3] ^= 0x2032;
            final byte[] effectData;
            boolean effectsLoaded = false;
            if ((effectData = MathUtil.loadBytes(StringDecoder.decode(effectsChars, 9263 << 16 | 0x2cc6))) == null) {
                effectsLoaded = false;
            }
            else {
                parseEffects(effectData);
                effectsLoaded = true;
            }
            if (!effectsLoaded) {
                GameDataStore.effectsVersion = newEffectsVersion;
                ActionDispatcher.getInstance().requestEffects();
                ++GameDataStore.pendingLoads;
            }
            else if (GameDataStore.effectsVersion != newEffectsVersion) {
                GameDataStore.effectsVersion = newEffectsVersion;
                ActionDispatcher.getInstance().requestEffects();
                ++GameDataStore.pendingLoads;
            }
            // Finishes loading now when no request was sent; otherwise the last set or update call
            // does it.
            saveIfReady();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Receives one entry sent by the server and copies its data, version and baseId into the
     * stored entry with the same id. The counter is lowered even when no stored entry matches.
     */
    public static void updateEntry(final ImageEntry entry) {
        --GameDataStore.pendingLoads;
        for (int size = GameDataStore.entries.size(), i = 0; i < size; ++i) {
            final ImageEntry stored;
            if ((stored = (ImageEntry)GameDataStore.entries.elementAt(i)).id == entry.id) {
                stored.data = entry.data;
                stored.version = entry.version;
                stored.baseId = entry.baseId;
                break;
            }
        }
        saveIfReady();
    }
    
    /**
     * Writes a short count, then for each entry a short id, short baseId, int length, the raw
     * bytes and a short version; readEntries reads exactly this layout. Ids, baseIds and versions
     * are stored in 16 bits.
     */
    private static void saveEntries() {
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        final DataOutputStream writer = new DataOutputStream(buffer);
        try {
            writer.writeShort(GameDataStore.entries.size());
            for (int i = 0; i < GameDataStore.entries.size(); ++i) {
                final ImageEntry entry = (ImageEntry)GameDataStore.entries.elementAt(i);
                writer.writeShort(entry.id);
                writer.writeShort(entry.baseId);
                writer.writeInt(entry.data.length);
                writer.write(entry.data);
                writer.writeShort(entry.version);
            }
            final char[] entriesChars = new char[0 + 1];
            entriesChars[0] ^= 0xc45;
            MathUtil.saveBytes(StringDecoder.decode(entriesChars, 15467 << 16 | 0x4f41), buffer.toByteArray());
            writer.close();
            // The checksum is saved with the entries so a later load reads it instead of building
            // a new one.
            final char[] checksumChars = new char[6 + 1];
            checksumChars[6] ^= 0x6f80;
            MathUtil.saveString(StringDecoder.decode(checksumChars, 10157 << 16 | 0x66e2), GameDataStore.checksum);
        }
        catch (Exception ex) {}
    }
    
    /**
     * Rebuilds entries from storage and returns false only when the store does not exist.
     * seedString is built before that check, so checkChecksum can use it even on a first run.
     */
    private static boolean readEntries() {
        final char[] entriesChars = new char[10 + 1];
        entriesChars[10] ^= 0x467a;
        final DataInputStream reader = openStream(StringDecoder.decode(entriesChars, 15467 << 16 | 0x4f41));
        // day count since the epoch, shifted by 15340 days
        final String dayString = new StringBuffer(String.valueOf((int)(System.currentTimeMillis() / 86400000L - 15340L))).toString();
        final String lengthString = new StringBuffer(String.valueOf(dayString.length())).toString();
        // The seed is the digit count of the day number, then the current milliseconds, then the
        // day number. For example, day "512" and millis 1000 give "3" + "1000" + "512" =
        // "31000512".
        GameDataStore.seedString = new StringBuffer(String.valueOf(lengthString)).append(System.currentTimeMillis()).append(dayString).toString();
        if (reader == null) {
            return false;
        }
        try {
            final short count = reader.readShort();
            GameDataStore.entries = new Vector();
            for (int i = 0; i < count; ++i) {
                final ImageEntry entry;
                (entry = new ImageEntry()).id = reader.readShort();
                entry.baseId = reader.readShort();
                final int length = reader.readInt();
                // A negative length or one past the remaining bytes throws, which sends control to
                // the catch that deletes the store, before any oversized array is allocated.
                if (length < 0 || length > reader.available()) {
                    throw new IOException();
                }
                reader.read(entry.data = new byte[length]);
                entry.version = reader.readShort();
                GameDataStore.entries.addElement(entry);
            }
            reader.close();
        }
        catch (Exception ex) {
            // A read error deletes the stored entries, so the next load requests them again.
            final char[] storeChars = new char[11 + 1];
            storeChars[11] ^= 0x56e8;
            deleteStore(StringDecoder.decode(storeChars, 15467 << 16 | 0x4f41));
        }
        return true;
    }
    
    /**
     * Sizes the array to the largest imageId plus one so ids index it directly. Negative ids are
     * dropped, and a repeated id keeps the last drawable. For example, ids 0, 5 and 3 give length
     * 6 with slots 1, 2 and 4 null; an empty list gives one null slot.
     */
    private static Drawable[] toDrawableArray(final Vector list) {
        short maxId = 0;
        for (int i = 0; i < list.size(); ++i) {
            Drawable drawable;
            if ((drawable = (Drawable)list.elementAt(i)).imageId > maxId) {
                maxId = drawable.imageId;
            }
        }
        final Drawable[] array = new Drawable[maxId + 1];
        for (int j = 0; j < list.size(); ++j) {
            final Drawable drawable = (Drawable)list.elementAt(j);
            if (drawable.imageId >= 0) {
                array[drawable.imageId] = drawable;
            }
        }
        return array;
    }
    
    /**
     * With single set, the data holds one record and no count prefix; otherwise a short count
     * comes first. Each record starts with a short id, an int and a short price and a short
     * parent, and the parent picks the rest. A parent of -2 gives a simple drawable (name,
     * direction, frame). A parent of -1 gives a sprite item (four attribute bytes, a frame and 15
     * frame/offset triples). Any other parent gives an animated sprite, which only adds an entry
     * id. Read errors are rethrown unchecked.
     */
    public static Vector parseDrawables(final byte[] data, final boolean single) {
        try {
            final ByteArrayInputStream input = new ByteArrayInputStream(data);
            final DataInputStream reader = new DataInputStream(input);
            short count = 1;
            if (!single) {
                count = reader.readShort();
            }
            final Vector<Drawable> list = new Vector<Drawable>();
            for (int i = 0; i < count; ++i) {
                final short id = reader.readShort();
                final int firstParam = reader.readInt();
                final short secondParam = reader.readShort();
                final short parent;
                if ((parent = reader.readShort()) == -2) {
                    final Drawable drawable;
                    (drawable = new SimpleDrawable()).imageId = id;
                    drawable.prices[0] = firstParam;
                    drawable.prices[1] = secondParam;
                    drawable.parentId = parent;
                    drawable.name = reader.readUTF();
                    drawable.direction = reader.readByte();
                    drawable.frameId = reader.readShort();
                    list.addElement(drawable);
                }
                else if (parent == -1) {
                    final SpriteItem item;
                    (item = new SpriteItem()).imageId = id;
                    item.prices[0] = firstParam;
                    item.prices[1] = secondParam;
                    item.parentId = parent;
                    item.name = reader.readUTF();
                    item.direction = reader.readByte();
                    item.state = reader.readByte();
                    item.category = reader.readByte();
                    item.kind = reader.readByte();
                    item.frameId = reader.readShort();
                    // Exactly 15 triples per sprite item are read; renderEntry walks these frame
                    // ids.
                    item.frameIds = new short[15];
                    item.offsetX = new byte[15];
                    item.offsetY = new byte[15];
                    for (int j = 0; j < 15; ++j) {
                        item.frameIds[j] = reader.readShort();
                        item.offsetX[j] = reader.readByte();
                        item.offsetY[j] = reader.readByte();
                    }
                    list.addElement(item);
                }
                else {
                    final AnimatedSprite anim;
                    (anim = new AnimatedSprite()).imageId = id;
                    anim.prices[0] = firstParam;
                    anim.prices[1] = secondParam;
                    anim.parentId = parent;
                    anim.entryId = reader.readShort();
                    list.addElement(anim);
                }
            }
            return list;
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Handles the server's full drawable list. It replaces the array, stores the raw bytes for
     * later loads, and then copies parent fields into children.
     */
    public static void setDrawables(final byte[] array) {
        --GameDataStore.pendingLoads;
        GameDataStore.drawables = toDrawableArray(parseDrawables(array, false));
        final char[] storeChars = new char[5 + 1];
        storeChars[5] ^= 0x7a40;
        MathUtil.saveBytes(StringDecoder.decode(storeChars, 545 << 16 | 0x7813), array);
        linkObjects();
        saveIfReady();
    }
    
    /**
     * Loads stored drawables when their record exists and returns whether it does. When no
     * checksum was stored, it first builds one from seedString: the digits at odd positions,
     * excluding the final character, are summed. The result is the sum's digit count, then the
     * first five seed characters, then the sum, then the rest of the seed. For seed "31000512",
     * digits 1, 0 and 5 sum to 6, giving "1" + "31000" + "6" + "512" = "1310006512".
     */
    private static boolean checkChecksum() {
        final char[] storeChars = new char[0 + 1];
        storeChars[0] ^= 0x18a;
        final byte[] data = MathUtil.loadBytes(StringDecoder.decode(storeChars, 545 << 16 | 0x7813));
        if (GameDataStore.checksum == null) {
            final char[] seedChars = GameDataStore.seedString.toCharArray();
            int digitSum = 0;
            for (int i = 1; i < seedChars.length - 1; i += 2) {
                digitSum += Integer.parseInt(new StringBuffer(String.valueOf(seedChars[i])).toString());
            }
            final String sumString = new StringBuffer(String.valueOf(digitSum)).toString();
            GameDataStore.checksum = new StringBuffer(String.valueOf(sumString.length())).append(GameDataStore.seedString.substring(0, 5)).append(digitSum).append(GameDataStore.seedString.substring(5, GameDataStore.seedString.length())).toString();
        }
        if (data == null) {
            return false;
        }
        GameDataStore.drawables = toDrawableArray(parseDrawables(data, false));
        return true;
    }
    
    /**
     * Each drawable whose parentId points to an existing slot copies name, direction, state and
     * frame from that parent. drawables must be non-null, which holds after checkChecksum returns
     * true or after setDrawables.
     */
    private static void linkObjects() {
        for (int i = 0; i < GameDataStore.drawables.length; ++i) {
            if (GameDataStore.drawables[i] != null && GameDataStore.drawables[i].parentId >= 0 && GameDataStore.drawables[i].parentId < GameDataStore.drawables.length && GameDataStore.drawables[GameDataStore.drawables[i].parentId] != null) {
                final Drawable parent = GameDataStore.drawables[GameDataStore.drawables[i].parentId];
                final Drawable child;
                (child = GameDataStore.drawables[i]).name = parent.name;
                child.direction = parent.direction;
                child.state = parent.state;
                child.frameId = parent.frameId;
            }
        }
    }
    
    /**
     * Replaces itemRecords with records of short id, name, description, int price, byte type and
     * short rank. A read error is rethrown unchecked after the records already read have been
     * added.
     */
    private static void parseItemRecords(final byte[] data) {
        try {
            final ByteArrayInputStream input = new ByteArrayInputStream(data);
            final DataInputStream dataInputStream = new DataInputStream(input);
            final short count = dataInputStream.readShort();
            GameDataStore.itemRecords = new Vector();
            for (int i = 0; i < count; ++i) {
                final ItemRecord2 record;
                (record = new ItemRecord2()).id = dataInputStream.readShort();
                record.name = dataInputStream.readUTF();
                record.description = dataInputStream.readUTF();
                record.prices[0] = dataInputStream.readInt();
                record.type = dataInputStream.readByte();
                record.rank = dataInputStream.readShort();
                GameDataStore.itemRecords.addElement(record);
            }
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    public static void setItemRecords(final byte[] array) {
        --GameDataStore.pendingLoads;
        parseItemRecords(array);
        final char[] storeChars = new char[2 + 1];
        storeChars[2] ^= 0xe7d;
        MathUtil.saveBytes(StringDecoder.decode(storeChars, 29218 << 16 | 0x6582), array);
        saveIfReady();
    }
    
    /**
     * Reads a short count and then records of index, image id, unsigned source x and y (0 to 255)
     * and signed width and height bytes. The array is sized to the largest index plus one; indexes
     * 2 and 7 give length 8 with six null slots.
     */
    private static SpriteFrame[] parseSpriteFrames(final byte[] data) {
        try {
            final ByteArrayInputStream input = new ByteArrayInputStream(data);
            final DataInputStream dataInputStream = new DataInputStream(input);
            final short count = dataInputStream.readShort();
            final Vector<SpriteFrame> list = new Vector<SpriteFrame>();
            short maxId = 0;
            for (int i = 0; i < count; ++i) {
                final SpriteFrame frame;
                (frame = new SpriteFrame()).index = dataInputStream.readShort();
                if (frame.index > maxId) {
                    maxId = frame.index;
                }
                frame.imageId = dataInputStream.readShort();
                frame.srcX = (short)dataInputStream.readUnsignedByte();
                frame.srcY = (short)dataInputStream.readUnsignedByte();
                frame.width = dataInputStream.readByte();
                frame.height = dataInputStream.readByte();
                list.addElement(frame);
            }
            final SpriteFrame[] array = new SpriteFrame[maxId + 1];
            for (int j = 0; j < list.size(); ++j) {
                final SpriteFrame frame = (SpriteFrame)list.elementAt(j);
                if (frame.index >= 0) {
                    array[frame.index] = frame;
                }
            }
            return array;
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Writes three strings through MathUtil.saveString. Each value is another class's field
     * followed by a suffix field.
     */
    public static void saveConfig() {
        MathUtil.saveString(TabWindow.recordKey, new StringBuffer(String.valueOf(GameMidlet.title)).append(MapBattleScene.valueSuffix).toString());
        MathUtil.saveString(GameMidlet.lastMessage, new StringBuffer(String.valueOf(MathUtil.recordKey)).append(GameScreenStatus.valueSuffix).toString());
        MathUtil.saveString(MathUtil.recordKey, new StringBuffer(String.valueOf(GameMidlet.pendingCount)).append(ModeB.valueSuffix).toString());
    }
    
    /**
     * Handles the server's sprite frames; they are parsed before storing, so a parse error stops
     * the call before anything is saved.
     */
    public static void setSpriteFrames(final byte[] array) {
        --GameDataStore.pendingLoads;
        GameDataStore.spriteFrames = parseSpriteFrames(array);
        final char[] storeChars = new char[2 + 1];
        storeChars[2] ^= 0xd5;
        MathUtil.saveBytes(StringDecoder.decode(storeChars, 14523 << 16 | 0x3e2a), array);
        saveIfReady();
    }
    
    /**
     * The second string of each record is read and discarded. Duration arrives in seconds: 30
     * becomes 30000 ms, 32767 becomes -1, and other negative values pass through unchanged. Each
     * option is a pair of bytes kept as a Point.
     */
    private static Vector parseShopItems(final byte[] data) {
        try {
            final ByteArrayInputStream input = new ByteArrayInputStream(data);
            final DataInputStream dataInputStream = new DataInputStream(input);
            final short count = dataInputStream.readShort();
            final Vector<ShopItem> list = new Vector<ShopItem>();
            for (int index = 0; index < count; ++index) {
                final ShopItem shopItem;
                (shopItem = new ShopItem()).id = dataInputStream.readShort();
                shopItem.name = dataInputStream.readUTF();
                dataInputStream.readUTF();
                shopItem.firstValue = dataInputStream.readShort();
                shopItem.secondValue = dataInputStream.readShort();
                shopItem.firstFlag = dataInputStream.readByte();
                shopItem.secondFlag = dataInputStream.readByte();
                shopItem.duration = dataInputStream.readShort();
                // 32767 marks an unlimited duration; otherwise seconds become milliseconds
                if (shopItem.duration == 32767) {
                    shopItem.duration = -1;
                }
                if (shopItem.duration >= 0) {
                    shopItem.duration *= 1000;
                }
                shopItem.thirdValue = dataInputStream.readShort();
                shopItem.thirdFlag = dataInputStream.readByte();
                shopItem.options = new Vector();
                for (byte optionCount = dataInputStream.readByte(), j = 0; j < optionCount; ++j) {
                    final Point menuItem;
                    (menuItem = new Point()).x = dataInputStream.readByte();
                    menuItem.y = dataInputStream.readByte();
                    shopItem.options.addElement(menuItem);
                }
                list.addElement(shopItem);
            }
            return list;
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * The old vector is emptied before it is replaced, so code still holding it sees no items.
     */
    public static void setShopItems(final byte[] array) {
        --GameDataStore.pendingLoads;
        GameDataStore.shopItems.removeAllElements();
        GameDataStore.shopItems = parseShopItems(array);
        final char[] storeChars = new char[14 + 1];
        storeChars[14] ^= 0x76a7;
        MathUtil.saveBytes(StringDecoder.decode(storeChars, 27664 << 16 | 0x2196), array);
        saveIfReady();
    }
    
    /**
     * Replaces effectList with records of short id and value, then type, level and count bytes,
     * and prints a label with the record count to the console.
     */
    private static void parseEffects(final byte[] data) {
        try {
            final ByteArrayInputStream input = new ByteArrayInputStream(data);
            final DataInputStream dataInputStream = new DataInputStream(input);
            GameDataStore.effectList = new Vector();
            final short count = dataInputStream.readShort();
            final char[] labelChars = new char[5 + 1];
            labelChars[5] ^= 0x5c71;
            System.out.println(new StringBuffer(StringDecoder.decode(labelChars, 10937 << 16 | 0x29aa)).append(count).toString());
            for (int index = 0; index < count; ++index) {
                final EffectRecord effectRecord;
                (effectRecord = new EffectRecord()).id = dataInputStream.readShort();
                effectRecord.value = dataInputStream.readShort();
                effectRecord.type = dataInputStream.readByte();
                effectRecord.level = dataInputStream.readByte();
                effectRecord.count = dataInputStream.readByte();
                GameDataStore.effectList.addElement(effectRecord);
            }
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Clearing first also empties any reference to the old list held elsewhere, because
     * parseEffects assigns a new vector.
     */
    public static void setEffects(final byte[] array) {
        --GameDataStore.pendingLoads;
        GameDataStore.effectList.removeAllElements();
        parseEffects(array);
        final char[] storeChars = new char[0 + 1];
        storeChars[0] ^= 0x4608;
        MathUtil.saveBytes(StringDecoder.decode(storeChars, 9263 << 16 | 0x2cc6), array);
        saveIfReady();
    }
    
    /**
     * Runs only when pendingLoads is exactly 0. It persists versions and entries, builds images
     * (merging base data where needed), indexes the entries, optionally prerenders mirrored
     * copies, then releases the entry list and notifies the main screen and Navigator.
     */
    private static void saveIfReady() {
        if (GameDataStore.pendingLoads != 0) {
            return;
        }
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        final DataOutputStream writer = new DataOutputStream(buffer);
        try {
            writer.writeInt(GameDataStore.drawablesVersion);
            writer.writeInt(GameDataStore.shopItemsVersion);
            writer.writeInt(GameDataStore.framesVersion);
            writer.writeInt(GameDataStore.recordsVersion);
            writer.writeInt(GameDataStore.effectsVersion);
            final char[] storeChars = new char[2 + 1];
            storeChars[2] ^= 0x3d26;
            MathUtil.saveBytes(StringDecoder.decode(storeChars, 7637 << 16 | 0x7290), buffer.toByteArray());
            writer.close();
        }
        catch (Exception ex) {}
        // Called before the base data is merged, so each stored entry keeps only its own bytes.
        saveEntries();
        for (int size = GameDataStore.entries.size(), i = 0; i < size; ++i) {
            final ImageEntry entry;
            // An entry with a baseId starts from a copy of the base entry's bytes, then its own
            // bytes overwrite the start. With a base of 100 bytes and an entry of 40, bytes 0 to
            // 39 come from the entry and 40 to 99 from the base. The base must still be in entries
            // with its data present, and the entry must not be longer than the base.
            if ((entry = (ImageEntry)GameDataStore.entries.elementAt(i)).baseId != -1) {
                final byte[] base = findEntry(entry.baseId).data;
                final byte[] data = new byte[base.length];
                System.arraycopy(base, 0, data, 0, base.length);
                System.arraycopy(entry.data, 0, data, 0, entry.data.length);
                entry.data = data;
            }
            entry.image = MathUtil.toImage(entry.data);
        }
        // Created only in these modes; otherwise it keeps whatever value it had.
        if (MainCanvas.legacyPlatform || MainCanvas.forcePrerender) {
            GameDataStore.renderedEntries = new Hashtable();
        }
        // Raw bytes are dropped once the images exist, and each entry is indexed by the string
        // form of its id.
        for (int j = 0; j < GameDataStore.entries.size(); ++j) {
            final ImageEntry entry;
            (entry = (ImageEntry)GameDataStore.entries.elementAt(j)).data = null;
            GameDataStore.entryById.put(new StringBuffer().append(entry.id).toString(), entry);
        }
        // Runs after every entry is indexed, because renderEntry looks entries up through
        // getEntry.
        for (int k = 0; k < GameDataStore.entries.size(); ++k) {
            if (GameDataStore.renderedEntries != null) {
                renderEntry((ImageEntry)GameDataStore.entries.elementAt(k));
            }
        }
        // After this, findEntry and updateEntry can no longer be used until load assigns a new
        // vector.
        GameDataStore.entries.removeAllElements();
        GameDataStore.entries = null;
        GameMidlet.mainScreen.onDataReady();
        Navigator.getInstance().refresh();
    }
    
    /**
     * Builds a copy of the entry's image in which every sprite-frame region using this entry is
     * mirrored in place. It also mirrors the 15 parent frames of each animated sprite below id
     * 2000 whose entryId matches. Coordinates are scaled by GameScreen.scale: a frame at srcX 10,
     * width 8 and scale 2 copies pixels 20 to 35 back at x 20. The fill color is then made
     * transparent by clearKeyColor, and the result is stored in renderedEntries.
     */
    private static void renderEntry(final ImageEntry entry) {
        final Image image;
        final Graphics graphics = (image = Image.createImage(entry.image.getWidth(), entry.image.getHeight())).getGraphics();
        graphics.setColor(16711935);
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        for (int i = 0; i < GameDataStore.spriteFrames.length; ++i) {
            if (GameDataStore.spriteFrames[i] != null && entry.id == GameDataStore.spriteFrames[i].imageId) {
                graphics.drawRegion(entry.image, GameDataStore.spriteFrames[i].srcX * GameScreen.scale, GameDataStore.spriteFrames[i].srcY * GameScreen.scale, GameDataStore.spriteFrames[i].width * GameScreen.scale, GameDataStore.spriteFrames[i].height * GameScreen.scale, Sprite.TRANS_MIRROR, GameDataStore.spriteFrames[i].srcX * GameScreen.scale, GameDataStore.spriteFrames[i].srcY * GameScreen.scale, 0);
            }
        }
        for (int j = 0; j < GameDataStore.drawables.length; ++j) {
            if (GameDataStore.drawables[j] != null) {
                if (GameDataStore.drawables[j].parentId >= 0) {
                    if (GameDataStore.drawables[j].imageId < 2000) {
                        // Drawables reached here are animated sprites, and their parent must be a
                        // SpriteItem, or the cast fails.
                        final SpriteItem spriteItem = (SpriteItem)getDrawable(GameDataStore.drawables[j].parentId);
                        for (int k = 0; k < spriteItem.frameIds.length; ++k) {
                            final SpriteFrame spriteFrame = GameDataStore.spriteFrames[spriteItem.frameIds[k]];
                            if (((AnimatedSprite)GameDataStore.drawables[j]).entryId == entry.id) {
                                graphics.drawRegion(getEntry(entry.id).image, spriteFrame.srcX * GameScreen.scale, spriteFrame.srcY * GameScreen.scale, spriteFrame.width * GameScreen.scale, spriteFrame.height * GameScreen.scale, Sprite.TRANS_MIRROR, spriteFrame.srcX * GameScreen.scale, spriteFrame.srcY * GameScreen.scale, 0);
                            }
                        }
                    }
                }
            }
        }
        final Image keyed = MathUtil.clearKeyColor(image, -65281);
        final ImageEntry rendered;
        (rendered = new ImageEntry()).baseId = entry.baseId;
        rendered.id = entry.id;
        rendered.image = keyed;
        rendered.version = entry.version;
        GameDataStore.renderedEntries.put(new StringBuffer().append(rendered.id).toString(), rendered);
    }
    
    /**
     * Source rectangles are in unscaled units and multiplied by GameScreen.scale, while the
     * destination is used as given. In prerender modes, any non-zero transform draws the mirrored
     * copy untransformed, so every such transform yields the mirror.
     */
    public static void drawEntry(final Graphics graphics, final int entryId, final int srcX, final int srcY, final int width, final int height, final int destX, final int destY, final int transform) {
        if (transform != 0 && (MainCanvas.legacyPlatform || MainCanvas.forcePrerender)) {
            graphics.drawRegion(((ImageEntry)GameDataStore.renderedEntries.get(new StringBuffer().append(entryId).toString())).image, srcX * GameScreen.scale, srcY * GameScreen.scale, width * GameScreen.scale, height * GameScreen.scale, 0, destX, destY, 0);
        }
        else {
            graphics.drawRegion(getEntry(entryId).image, srcX * GameScreen.scale, srcY * GameScreen.scale, width * GameScreen.scale, height * GameScreen.scale, transform, destX, destY, 0);
        }
    }
    
    /**
     * Returns null when the record is absent; otherwise a stream over the whole record.
     */
    public static DataInputStream openStream(final String name) {
        final byte[] bytes;
        if ((bytes = MathUtil.loadBytes(name)) == null) {
            return null;
        }
        final ByteArrayInputStream input = new ByteArrayInputStream(bytes);
        return new DataInputStream(input);
    }
    
    /**
     * Writes the saved flag byte followed by the saved text, the order loadGameState reads back.
     */
    public static void saveGameState() {
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        final DataOutputStream writer = new DataOutputStream(buffer);
        try {
            writer.writeByte(GameMidlet.savedFlag);
            writer.writeUTF(GameMidlet.savedText);
            final char[] storeChars = new char[3 + 1];
            storeChars[3] ^= 0x63c4;
            MathUtil.saveBytes(StringDecoder.decode(storeChars, 7909 << 16 | 0x53a4), buffer.toByteArray());
            writer.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Leaves both fields unchanged when nothing is stored; a read error is only printed.
     */
    public static void loadGameState() {
        final char[] storeChars = new char[4 + 1];
        storeChars[4] ^= 0xd00;
        final DataInputStream in;
        if ((in = openStream(StringDecoder.decode(storeChars, 7909 << 16 | 0x53a4))) == null) {
            return;
        }
        try {
            GameMidlet.savedFlag = in.readByte();
            GameMidlet.savedText = in.readUTF();
            in.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Saves only the server table currently selected by Settings value 4. The layout is the
     * selection byte, the group count, then for each group its entry count and name followed by a
     * name, host and int port per entry.
     */
    public static void saveServerTables() {
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        final DataOutputStream writer = new DataOutputStream(buffer);
        try {
            writer.writeByte(Settings.get().values[4]);
            writer.writeByte(GameMidlet.serverHosts[Settings.get().values[4]].length);
            for (int i = 0; i < GameMidlet.serverHosts[Settings.get().values[4]].length; ++i) {
                writer.writeByte(GameMidlet.serverHosts[Settings.get().values[4]][i].length);
                writer.writeUTF(GameMidlet.serverNames[Settings.get().values[4]][i][0]);
                for (int j = 0; j < GameMidlet.serverHosts[Settings.get().values[4]][i].length; ++j) {
                    writer.writeUTF(GameMidlet.serverNames[Settings.get().values[4]][i][j + 1]);
                    writer.writeUTF(GameMidlet.serverHosts[Settings.get().values[4]][i][j]);
                    writer.writeInt(GameMidlet.serverPorts[Settings.get().values[4]][i][j]);
                }
            }
            final char[] storeChars = new char[1 + 1];
            storeChars[1] ^= 0x7036;
            MathUtil.saveBytes(StringDecoder.decode(storeChars, 11615 << 16 | 0x18b5), buffer.toByteArray());
            writer.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Reads the layout saveServerTables writes. A record saved for another selection is ignored,
     * and a record with zero groups is deleted.
     */
    public static void loadServerTables() {
        final char[] storeChars = new char[1 + 1];
        storeChars[1] ^= 0x38c1;
        final DataInputStream in;
        if ((in = openStream(StringDecoder.decode(storeChars, 11615 << 16 | 0x18b5))) == null) {
            return;
        }
        try {
            if (in.readByte() != Settings.get().values[4]) {
                return;
            }
            final byte groupCount;
            if ((groupCount = in.readByte()) == 0) {
                final char[] emptyChars = new char[1 + 1];
                emptyChars[1] ^= 0x7ac5;
                deleteStore(StringDecoder.decode(emptyChars, 11615 << 16 | 0x18b5));
                return;
            }
            // The outer dimension is fixed at 2, so Settings value 4 must be 0 or 1. Only the
            // selected half is filled; the other half's groups stay null.
            GameMidlet.serverNames = new String[2][groupCount][];
            GameMidlet.serverHosts = new String[2][groupCount][];
            GameMidlet.serverPorts = new int[2][groupCount][];
            for (int i = 0; i < groupCount; ++i) {
                final byte entryCount = in.readByte();
                GameMidlet.serverNames[Settings.get().values[4]][i] = new String[entryCount + 1];
                GameMidlet.serverNames[Settings.get().values[4]][i][0] = in.readUTF();
                GameMidlet.serverHosts[Settings.get().values[4]][i] = new String[entryCount];
                GameMidlet.serverPorts[Settings.get().values[4]][i] = new int[entryCount];
                for (int j = 0; j < entryCount; ++j) {
                    GameMidlet.serverNames[Settings.get().values[4]][i][j + 1] = in.readUTF();
                    GameMidlet.serverHosts[Settings.get().values[4]][i][j] = in.readUTF();
                    GameMidlet.serverPorts[Settings.get().values[4]][i][j] = in.readInt();
                }
            }
            in.close();
        }
        catch (IOException ex) {
            ex.printStackTrace();
            final char[] failChars = new char[6 + 1];
            failChars[6] ^= 0x497d;
            deleteStore(StringDecoder.decode(failChars, 11615 << 16 | 0x18b5));
        }
    }
    
    /**
     * Linear search that works only while entries is non-null, during load and before saveIfReady
     * completes.
     */
    private static ImageEntry findEntry(final int id) {
        for (int size = GameDataStore.entries.size(), i = 0; i < size; ++i) {
            final ImageEntry entry;
            if ((entry = (ImageEntry)GameDataStore.entries.elementAt(i)).id == id) {
                return entry;
            }
        }
        return null;
    }
    
    /**
     * Returns null for an id that was never indexed, including any id looked up before saveIfReady
     * has run.
     */
    public static ImageEntry getEntry(final int id) {
        return (ImageEntry)GameDataStore.entryById.get(new StringBuffer().append(id).toString());
    }
    
    /**
     * Linear search over shopItems; returns the first match or null.
     */
    public static ShopItem getShopItem(final int id) {
        for (int size = GameDataStore.shopItems.size(), i = 0; i < size; ++i) {
            if (((ShopItem)GameDataStore.shopItems.elementAt(i)).id == id) {
                return (ShopItem)GameDataStore.shopItems.elementAt(i);
            }
        }
        return null;
    }
    
    public static void setLookupList(final Vector list) {
        GameDataStore.lookupList = list;
    }
    
    /**
     * True only for the five codes 10, 20, 30, 40 and 50.
     */
    public static boolean isValidCode(final int code) {
        return code == 10 || code == 20 || code == 30 || code == 40 || code == 50;
    }
    
    /**
     * Returns the first item whose drawable is a SpriteItem with the given state. A null list
     * gives null.
     */
    public static SpriteItem findSpriteItem(final Vector list, final int state) {
        if (list == null) {
            return null;
        }
        for (int i = 0; i < list.size(); ++i) {
            final ItemEntry itemEntry;
            final Drawable drawable = getDrawable((itemEntry = (ItemEntry)list.elementAt(i)).itemId);
            if (itemEntry != null) {
                if (drawable instanceof SpriteItem) {
                    if (((SpriteItem)drawable).state == state) {
                        return (SpriteItem)drawable;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * First entry with the given itemId, or null; the list must not be null.
     */
    public static ItemEntry findItemEntry(final Vector list, final int itemId) {
        for (int size = list.size(), i = 0; i < size; ++i) {
            final ItemEntry itemEntry;
            if ((itemEntry = (ItemEntry)list.elementAt(i)).itemId == itemId) {
                return itemEntry;
            }
        }
        return null;
    }
    
    /**
     * Compares each item's drawable state with the given value. Every itemId must resolve to a
     * drawable, or the call throws.
     */
    public static ItemEntry findEntryByKind(final int state, final Vector list) {
        for (int size = list.size(), i = 0; i < size; ++i) {
            final ItemEntry itemEntry;
            if (getDrawable((itemEntry = (ItemEntry)list.elementAt(i)).itemId).state == state) {
                return itemEntry;
            }
        }
        return null;
    }
    
    /**
     * Ids below 2000 index the drawables array directly and must lie within it.
     */
    public static Drawable getDrawable(final short id) {
        Drawable drawable;
        // ids from 2000 on are fetched on demand and cached
        if (id >= 2000) {
            if ((drawable = (Drawable)GameDataStore.remoteObjects.get(new StringBuffer().append(id).toString())) == null) {
                (drawable = new SpriteItem()).imageId = -1;
                GameDataStore.remoteObjects.put(new StringBuffer().append(id).toString(), drawable);
                PacketSender.getInstance().requestDrawable(id);
            }
        }
        else {
            drawable = GameDataStore.drawables[id];
        }
        return drawable;
    }
    
    /**
     * A child drawable shows its parent's name.
     */
    public static String getLabel(final Drawable drawable) {
        if (drawable.parentId >= 0) {
            return getDrawable(drawable.parentId).name;
        }
        return drawable.name;
    }
    
    /**
     * Draws only when the cached icon's lastUsed is not -1. Each call goes through getIcon, which
     * refreshes the use time or requests the icon.
     */
    public static void drawIcon(final Graphics graphics, final int iconId, final int x, final int y, final int anchor) {
        if (getIcon((short)iconId).lastUsed != -1) {
            graphics.drawImage(getIcon((short)iconId).image, x, y, anchor);
        }
    }
    
    /**
     * The first call stores an empty CachedImage and asks the server for it. Later calls stamp
     * lastUsed with the current time in seconds when it is non-negative, which keeps the icon from
     * being trimmed.
     */
    public static CachedImage getRemoteIcon(final short id) {
        CachedImage frame;
        if ((frame = (CachedImage)GameDataStore.remoteIconCache.get(new StringBuffer().append(id).toString())) == null) {
            GameDataStore.remoteIconCache.put(new StringBuffer().append(id).toString(), frame = new CachedImage());
            PacketSender.getInstance().requestRemoteIcon(id);
        }
        else if (frame.lastUsed >= 0) {
            frame.lastUsed = (int)(System.currentTimeMillis() / 1000L);
        }
        return frame;
    }
    
    /**
     * Same caching as getRemoteIcon, but the request goes through ActionDispatcher.
     */
    public static CachedImage getIcon(final short id) {
        CachedImage frame;
        if ((frame = (CachedImage)GameDataStore.iconCache.get(new StringBuffer().append(id).toString())) == null) {
            GameDataStore.iconCache.put(new StringBuffer().append(id).toString(), frame = new CachedImage());
            ActionDispatcher.getInstance().requestIcon(id);
        }
        else if (frame.lastUsed >= 0) {
            frame.lastUsed = (int)(System.currentTimeMillis() / 1000L);
        }
        return frame;
    }
    
    /**
     * Each cache is trimmed only when it holds more than 50 icons. Then any icon whose lastUsed is
     * not -1 and is older than MainCanvas.memoryBudget seconds is removed. With a budget of 60,
     * lastUsed 1000 and a current time of 1075, the age of 75 exceeds 60 and the icon is removed.
     */
    public static void trimCaches() {
        if (GameDataStore.iconCache.size() > 50) {
            final Enumeration<String> keys = GameDataStore.iconCache.keys();
            while (keys.hasMoreElements()) {
                final String key;
                final CachedImage frame;
                if ((frame = (CachedImage)GameDataStore.iconCache.get(key = keys.nextElement())).lastUsed != -1 && System.currentTimeMillis() / 1000L - frame.lastUsed > MainCanvas.memoryBudget) {
                    GameDataStore.iconCache.remove(key);
                }
            }
        }
        if (GameDataStore.remoteIconCache.size() > 50) {
            final Enumeration<String> keys = GameDataStore.remoteIconCache.keys();
            while (keys.hasMoreElements()) {
                final String key;
                final CachedImage frame;
                if ((frame = (CachedImage)GameDataStore.remoteIconCache.get(key = keys.nextElement())).lastUsed != -1 && System.currentTimeMillis() / 1000L - frame.lastUsed > MainCanvas.memoryBudget) {
                    GameDataStore.remoteIconCache.remove(key);
                }
            }
        }
    }
    
    /**
     * A child takes its parent's kind; the parent, or the drawable itself when it has none, must
     * be a SpriteItem.
     */
    public static int getKind(final Drawable drawable) {
        byte kind;
        if (drawable.parentId >= 0) {
            kind = ((SpriteItem)getDrawable(drawable.parentId)).kind;
        }
        else {
            kind = ((SpriteItem)drawable).kind;
        }
        return kind;
    }
    
    /**
     * Linear search over triggerList for a matching spriteId; null when absent.
     */
    public static CompositeSprite findSprite3(final short spriteId) {
        for (int i = 0; i < GameDataStore.triggerList.size(); ++i) {
            final CompositeSprite sprite3;
            if ((sprite3 = (CompositeSprite)GameDataStore.triggerList.elementAt(i)).spriteId == spriteId) {
                return sprite3;
            }
        }
        return null;
    }
    
    /**
     * Any error, such as a missing store, is ignored.
     */
    public static void deleteStore(final String name) {
        try {
            RecordStore.deleteRecordStore(name); // the name MathUtil saves under, with no prefix
        }
        catch (Exception ex) {}
    }
    
    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
