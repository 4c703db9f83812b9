/*
 * Builds and sends client-to-server messages through one lazily created instance. Each sender
 * opens a packet with a signed type byte via beginPacket, writes its fields to the packet's
 * DataOutputStream, then calls endPacket, so field order and widths must match what the server
 * parses. IOExceptions from the writes are mostly swallowed or printed, and the packet is still
 * ended with whatever was written. Some senders also record the values in AddonState or log them
 * to the console. sendClientInfo sends three packets in a row describing the client and device.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

import BelmeTec.MainCanvas;
import main.GameMidlet;

/*
 * C->S
 */
public final class PacketSender extends BasePacketSender {
    private static PacketSender instance;

    /**
     * The first call creates the instance; the check is not synchronized.
     */
    public static PacketSender getInstance() {
        if(instance == null) {
            instance = new PacketSender();
        }
        return instance;
    }

    public static PacketSender get() {
        return getInstance();
    }

    /** Sends a packet of the given type carrying the given bytes (none when null). */
    public final void send(byte type, byte[] data) {
        // A null data array produces a packet with only its type; a write failure is printed and
        // the packet is still ended.
        this.beginPacket(type);
        if (data != null) {
            try {
                this.packet.stream().write(data);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.endPacket();
    }

    /** Goes to a place (map) by id. */
    public final void sendLocation(int id) {
        // Delegates to sendGoToPlace, which logs the id and sends type -61.
        this.sendGoToPlace(id);
    }

    /**
     * Delegates to sendGameMode, which also stores the mode in AddonState before sending.
     */
    public final void setMode(int mode) {
        this.sendGameMode(mode);
    }

    /** The map change, as NetworkSender sends it. */
    public final void sendPageRequest(int page, int entry) {
        // Sent through NetworkSender, not through this instance's packet.
        NetworkSender.getInstance().sendRequest(page, entry);
    }

    /** The wheel's charge for a spin: the wheel's id and the angle, 0..180. */
    public final void sendSpinResult(int id, int angle) {
        // The id is narrowed to a short here, and sendShortInt also writes the angle as a short; 0
        // to 180 fits.
        this.sendShortInt((short) id, angle);
    }


    public final void sendByteString(byte value, String str) {
        // writeUTF cannot take null, so null becomes an empty string, which goes out as a two-byte
        // zero length.
        if(str == null) {
            str = "";
        }

        this.beginPacket((byte)-55);
        try {
            this.packet.stream().writeByte(value);
            this.packet.stream().writeUTF(str);
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        this.endPacket();
    }
    
    /**
     * Three packets in fixed order: type -1 with the client version, type -17 with device details,
     * and type -79 with the device id.
     */
    public final void sendClientInfo() {
        this.beginPacket((byte)-1);
        this.writeValue(GameMidlet.clientVersion);
        this.endPacket();
        this.beginPacket((byte)-17);
        try {
            this.packet.stream().writeByte(GameMidlet.platformId);
            Runtime runtime = Runtime.getRuntime();
            // Total heap in whole kilobytes, truncated: 2,000,000 bytes gives 1953.
            this.packet.stream().writeInt((int)(runtime.totalMemory() / 1024L));
            char[] cs = new char[3 + 1];
            cs[3] ^= 0x6823;
            String str;
            // A system property lookup with a fixed fallback string when the property is absent.
            if((str = System.getProperty(StringDecoder.decode(cs, 30129 << 16 | 0x4a22))) == null) {
                char[] cs1 = new char[0 + 1];
                cs1[0] ^= 0x36af;
                str = StringDecoder.decode(cs1, 633 << 16 | 0x49f3);
            }
            this.packet.stream().writeUTF(str);
            // Storage capacity in kilobytes, as computed by measureStore.
            this.packet.stream().writeInt(PacketSender.measureStore());
            this.packet.stream().writeInt(MainCanvas.screenWidth);
            this.packet.stream().writeInt(MainCanvas.screenHeight);
            this.packet.stream().writeBoolean(MainCanvas.hasPointer);
            // Scale is sent zero-based, so scale 1 goes out as 0.
            this.packet.stream().writeByte(GameScreen.scale - 1);
            DataOutputStream stream = this.packet.stream();
            char[] cs2 = new char[4 + 1];
            cs2[4] ^= 0x610e;
            stream.writeUTF(StringDecoder.decode(cs2, 6105 << 16 | 0x4957));
            this.packet.stream().writeUTF(ItemGridMenu.itemName);
            this.packet.stream().writeUTF(ModeB.modeName);
            this.packet.stream().writeUTF(GameScreenStatus.eventName);
        }
        catch(IOException e) {
        }

        // Reached even when a write above failed, so the -17 packet may end early with only the
        // fields written before the failure.
        this.endPacket();
        this.beginPacket((byte)-79);
        try {
            this.packet.stream().writeUTF(GameMidlet.deviceId);
        }
        catch(IOException e) {
            e.printStackTrace();
        }

        this.endPacket();
    }

    // Opens a temporary record store to read the available space, then closes and deletes it.
    private static int measureStore() {
        long size = 0L;
        RecordStore store = null;

        done: {
            failed: {
                try {
                    try {
                        char[] cs = new char[0 + 1];
                        cs[0] ^= 0x7067;
                        size = (store = RecordStore.openRecordStore(StringDecoder.decode(cs, 29324 << 16 | 0x6cfa), true))
                                .getSizeAvailable() + store.getSize();
                    }
                    catch(Exception e) {
                        break failed;
                    }
                }
                catch(Throwable e) {
                    try {
                        if(store != null) {
                            store.closeRecordStore();
                        }
                        char[] cs = new char[6 + 1];
                        cs[6] ^= 0x1bfc;
                        RecordStore.deleteRecordStore(StringDecoder.decode(cs, 29324 << 16 | 0x6cfa));
                    }
                    catch(Exception e1) {
                    }
                    throw e;
                }

                try {
                    if(store != null) {
                        store.closeRecordStore();
                    }
                    char[] cs = new char[0 + 1];
                    cs[0] ^= 0x209f;
                    RecordStore.deleteRecordStore(StringDecoder.decode(cs, 29324 << 16 | 0x6cfa));
                }
                catch(Exception e) {
                }
                break done;
            }

            try {
                if(store != null) {
                    store.closeRecordStore();
                }
                char[] cs = new char[1 + 1];
                cs[1] ^= 0x7fd8;
                RecordStore.deleteRecordStore(StringDecoder.decode(cs, 29324 << 16 | 0x6cfa));
            }
            catch(Exception e) {
            }
        }

        // Integer division to kilobytes: 150000 bytes gives 146.
        if(size > 0L) {
            size /= 1024L;
        }

        return ((int)size);
    }
    
    public final void sendItem(int itemId) {
        this.beginPacket((byte)34);
        this.writeCount(itemId);
        this.endPacket();
    }

    public final void sendStringTriple(String a, String b, String c) {
        this.beginPacket((byte)-2);
        try {
            this.packet.stream().writeUTF(a);
            this.packet.stream().writeUTF(b);
            this.packet.stream().writeUTF(c);
        }
        catch(IOException e) {
        }

        this.endPacket();
    }

    public final void sendCode(int code) {
        this.beginPacket((byte)61);
        this.writeValue(code);
        this.endPacket();
    }

    public final void sendTextTo(int id, String text) {
        this.beginPacket((byte)-6);
        try {
            this.packet.stream().writeInt(id);
            this.packet.stream().writeUTF(text);
        }
        catch(IOException e) {
        }

        this.endPacket();
    }
    
    /**
     * Sends the player's tab id, the item count and then each item id as a short, in list order.
     */
    public final void sendItemList() {
        this.beginPacket((byte)-35);

        try {
            this.packet.stream().writeByte(GameMidlet.player.tabId);
            int size = GameMidlet.player.items.size();
            // Written as one byte, so only the low eight bits of the count reach the stream.
            this.packet.stream().writeByte(size);

            for(int i = 0; i < size; i++) {
                // The player's items vector must hold ItemEntry objects for this cast.
                ItemEntry entry = (ItemEntry)GameMidlet.player.items.elementAt(i);
                this.packet.stream().writeShort(entry.itemId);
            }
        }
        catch(IOException e) {
        }

        this.endPacket();
    }

    public final void sendShortByte(int a, int b) {
        this.beginPacket((byte)-36);
        try {
            this.packet.stream().writeShort(a);
            this.packet.stream().writeByte(b);
        }
        catch(IOException e) {
        }

        this.endPacket();
    }

    public final void sendCount(int count) {
        this.beginPacket((byte)-47);
        this.writeCount(count);
        this.endPacket();
    }

    public final void sendShortAndByte(short a, byte b) {
        this.beginPacket((byte)-48);
        this.packet = new Packet((byte)-48);
        try {
            this.packet.stream().writeShort(a);
            this.packet.stream().writeByte(b);
        }
        catch(IOException e) {
        }

        this.endPacket();
    }

    /**
     * AddonState.mode is updated before the packet goes out. The type byte is the same -1 that
     * sendClientInfo uses for the client version.
     */
    public final void sendGameMode(int mode) {
        AddonState.mode = mode;
        this.beginPacket((byte)-1);
        this.writeValue(mode);
        this.endPacket();
    }

    public final void sendByteValue(byte a) {
        this.beginPacket((byte)-51);
        this.writeValue(a);
        this.endPacket();
    }

    /**
     * Logs a fixed label with the value to the console before writing it.
     */
    public final void sendDebugInt(int a) {
        this.beginPacket((byte)-49);
        char[] cs = new char[8 + 1];
        cs[8] ^= 0x6951;
        System.out.println(new StringBuffer(StringDecoder.decode(cs, 27168 << 16 | 0x1214)).append(a).toString());
        this.writeValue(a);
        this.endPacket();
    }

    public final void sendSavedLoginHash(int hash) {
        this.beginPacket((byte)-52);
        this.writeCount(hash);
        this.endPacket();
    }

    public final void sendMode(int a) {
        this.beginPacket((byte)-53);
        this.writeValue(a);
        this.endPacket();
    }

    public final void sendItemAction(int itemId, byte action, int value) {
        this.beginPacket((byte)-59);
        try {
            this.packet.stream().writeInt(itemId);
            this.packet.stream().writeByte(action);
            this.packet.stream().writeByte(value);
        }
        catch(IOException e) {
        }

        this.endPacket();
    }

    public final void sendItemActionText(int itemId, byte action, String text) {
        this.beginPacket((byte)-60);
        try {
            this.packet.stream().writeInt(itemId);
            this.packet.stream().writeByte(action);
            this.packet.stream().writeUTF(text);
        }
        catch(IOException e) {
        }

        this.endPacket();
    }

    /**
     * Logs the place id to the console, then sends it as a count.
     */
    public final void sendGoToPlace(int place) {
        char[] cs = new char[2 + 1];
        cs[2] ^= 0x2b38;
        System.out.println(new StringBuffer(StringDecoder.decode(cs, 16175 << 16 | 0x583e)).append(place).toString());
        this.beginPacket((byte)-61);
        this.writeCount(place);
        this.endPacket();
    }

    public final void sendLogin(String name, String password, String extra) {
        this.beginPacket((byte)-56);
        try {
            this.packet.stream().writeUTF(name);
            this.packet.stream().writeUTF(password);
            this.packet.stream().writeUTF(extra);
        }
        catch(IOException e) {
        }

        this.endPacket();
    }

    public final void sendStringDuo(String a, String b) {
        this.beginPacket((byte)-62);
        try {
            this.packet.stream().writeUTF(a);
            this.packet.stream().writeUTF(b);
        }
        catch(IOException e) {
        }

        this.endPacket();
    }

    /**
     * Both fields are written as shorts, so only the low 16 bits of angle are kept.
     */
    public final void sendShortInt(short id, int angle) {
        this.beginPacket((byte)-64);
        try {
            this.packet.stream().writeShort(id);
            this.packet.stream().writeShort(angle);
        }
        catch(Exception e) {
        }

        this.endPacket();
    }

    public final void sendIntStringAlt(int id, String text) {
        this.beginPacket((byte)-72);
        try {
            this.packet.stream().writeInt(id);
            this.packet.stream().writeUTF(text);
        }
        catch(Exception e) {
        }

        this.endPacket();
    }

    /**
     * Field widths: int cell index, byte mode, short room id, byte value.
     */
    public final void sendAssign(int cellIndex, byte mode, int roomId, byte value) {
        this.beginPacket((byte)-81);
        try {
            this.packet.stream().writeInt(cellIndex);
            this.packet.stream().writeByte(mode);
            this.packet.stream().writeShort(roomId);
            this.packet.stream().writeByte(value);
        }
        catch(Exception e) {
        }

        this.endPacket();
    }

    /**
     * Only the first value is logged; both go into the packet, a as a short and b as an int.
     */
    public final void sendDebugShortInt(int a, int b) {
        char[] cs = new char[14 + 1];
        cs[14] ^= 0x1ad7;
        System.out.println(new StringBuffer(StringDecoder.decode(cs, 5354 << 16 | 0x4ba8)).append(a).toString());
        this.beginPacket((byte)-83);
        try {
            this.packet.stream().writeShort(a);
            this.packet.stream().writeInt(b);
        }
        catch(IOException e) {
        }

        this.endPacket();
    }

    public final void sendPageAnswer(byte mode) {
        this.beginPacket((byte)-58);
        this.writeValue(mode);
        this.endPacket();
    }

    /**
     * Shares type -88 with sendStringPair; the leading byte 0 marks the single-string variant.
     */
    public final void sendLoginCode(String code) {
        this.beginPacket((byte)-88);
        try {
            this.packet.stream().writeByte(0);
            this.packet.stream().writeUTF(code);
        }
        catch(Exception e) {
        }

        this.endPacket();
    }

    public final void sendStringPair(String first, String second) {
        this.beginPacket((byte)-88);
        try {
            // Leading byte 1 marks the two-string variant of type -88.
            this.packet.stream().writeByte(1);
            this.packet.stream().writeUTF(first);
            this.packet.stream().writeUTF(second);
        }
        catch(Exception e) {
        }

        this.endPacket();
    }

    public final void sendIntH(int a) {
        this.beginPacket((byte)-90);
        this.writeValue(a);
        this.endPacket();
    }

    public final void sendByteShortShort(int a, int b, short c) {
        this.beginPacket((byte)-89);
        try {
            this.packet.stream().writeByte(a);
            this.packet.stream().writeShort(b);
            this.packet.stream().writeShort(c);
        }
        catch(Exception e) {
        }

        this.endPacket();
    }

    public final void sendByteCheck(byte a) {
        this.beginPacket((byte)-92);
        // -1 is a marker: the packet is then sent with no payload.
        if(a != -1) {
            this.writeValue(a);
        }

        this.endPacket();
    }

    public final void sendByteC(byte a) {
        this.beginPacket((byte)-94);
        this.writeValue(a);
        this.endPacket();
    }

    /**
     * The payload is the current event code, a constant zero byte, then the short.
     */
    public final void sendBattleShort(short a) {
        this.beginPacket((byte)-95);
        try {
            this.packet.stream().writeByte(GameScreenStatus.eventCode);
            this.packet.stream().writeByte(0);
            this.packet.stream().writeShort(a);
        }
        catch(Exception e) {
        }

        this.endPacket();
    }

    public final void requestDrawable(short a) {
        this.beginPacket((byte)-97);
        this.writeShortValue(a);
        this.endPacket();
    }

    public final void requestRemoteIcon(short a) {
        this.beginPacket((byte)-98);
        this.writeShortValue(a);
        this.endPacket();
    }

    public final void sendUnitId(int unitId) {
        // Key state is cleared before the unit id is sent.
        MainCanvas.clearPressed();
        this.beginPacket((byte)-99);
        this.writeValue(unitId);
        this.endPacket();
    }

    public final void sendBet(int unitId, int amount) {
        MainCanvas.clearPressed();
        // Unit id and amount travel together in one type-5 packet, after pending key state is
        // cleared.
        this.beginPacket((byte)5);
        this.writeValue(unitId);
        this.writeCount(amount);
        this.endPacket();
    }

    public final void sendIntJ(int a) {
        this.beginPacket((byte)2);
        this.writeValue(a);
        this.endPacket();
    }

    public final void sendIntK(int a) {
        this.beginPacket((byte)-102);
        this.writeCount(a);
        this.endPacket();
    }

    public final void sendLevel(int level) {
        this.beginPacket((byte)-106);
        this.writeValue(level);
        this.endPacket();
    }

    public final void sendByteShort(byte a, short b) {
        this.beginPacket((byte)-107);
        try {
            this.packet.stream().writeByte(a);
            this.packet.stream().writeShort(b);
            this.endPacket();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends first, then records both values in AddonState.
     */
    public final void sendSetPair(int a, int b) {
        this.sendDebugShortInt(a, b);
        AddonState.valueA = a;
        AddonState.valueB = b;
    }

    /**
     * Sends the item action, then mirrors its three fields into AddonState.
     */
    public final void sendSetTriple(int itemId, byte action, int value) {
        this.sendItemAction(itemId, action, value);
        AddonState.x = itemId;
        AddonState.kind = action;
        AddonState.y = value;
    }
}
