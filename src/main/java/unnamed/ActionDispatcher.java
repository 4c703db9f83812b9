package unnamed;

import java.io.IOException;


/**
 * Sender of the data and resource requests (the caches of GameData and GameDataStore)
 * and of the world's navigation and map actions. The answer to each data request
 * reuses its opcode; MessageHandler reads it.
 *
 * Client -> server (I int, S short, B byte):
 *   -110 S imageId     image entry          -111 sprite frames    -112 drawables
 *   -113 item records   -114 shop items      -115 effects
 *   -116 S iconId       -117 S slot (slot image)   -118 tile table   -119 database
 *   -120 S frameId      -123 all GameData tables are in (no answer)
 *   -100 I mapId        the map the player is shown in
 *   -124 S objectId, B mode            act on a map object (1 or 2)
 *   -125 I itemId, I slot, I count     a request placed from the request list
 *   -126 B type, S x, S y, B count, I unitId   a move order for a unit
 *   -127 S x, S y, I targetId, B level, I quantity, I slot   submit a request at a map target
 * Navigation (showHome, showTab, show) is the map change NetworkSender.sendRequest(page, -1).
 */
public final class ActionDispatcher extends BasePacketSender {
    /** The page the player's home is. */
    public static final int HOME = 0;

    private static ActionDispatcher instance;

    public static ActionDispatcher getInstance() {
        if (instance == null) {
            instance = new ActionDispatcher();
        }
        return instance;
    }

    /** Goes to a page (map). */
    public static void show(int page) {
        getInstance().showTab(page);
    }

    public final void showHome() {
        this.showTab(HOME);
    }

    public final void showTab(int page) {
        NetworkSender.getInstance().sendRequest(page, -1);
    }

    public final void sendShownMap(int mapId) {
        this.beginPacket((byte) -100);
        this.writeValue(mapId);
        this.endPacket();
    }

    private void requestId(byte type, short id) {
        this.beginPacket(type);
        this.writeShortValue(id);
        this.endPacket();
    }

    private void request(byte type) {
        this.beginPacket(type);
        this.endPacket();
    }

    public final void requestEntry(short id) {
        this.requestId((byte) -110, id);
    }

    public final void requestSpriteFrames() {
        this.request((byte) -111);
    }

    public final void requestDrawables() {
        this.request((byte) -112);
    }

    public final void requestItemRecords() {
        this.request((byte) -113);
    }

    public final void requestShopItems() {
        this.request((byte) -114);
    }

    public final void requestEffects() {
        this.request((byte) -115);
    }

    public final void requestIcon(short id) {
        this.requestId((byte) -116, id);
    }

    public final void requestSlotImage(short slot) {
        this.requestId((byte) -117, slot);
    }

    public final void requestTileTable() {
        this.request((byte) -118);
    }

    public final void requestDatabase() {
        this.request((byte) -119);
    }

    public final void requestFrame(short id) {
        this.requestId((byte) -120, id);
    }

    /** All of GameData's tables are loaded. */
    public final void finishLoad() {
        this.request((byte) -123);
    }

    /** Acts on a map object: mode 1 or 2. */
    public final void dispatch(short objectId, int mode) {
        this.beginPacket((byte) -124);
        this.writeShortValue(objectId);
        this.writeValue((byte) mode);
        this.endPacket();
    }

    public final void dispatch(Request request) {
        this.beginPacket((byte) -125);
        this.writeValue(request.itemId);
        this.writeValue(request.slot);
        this.writeValue(request.count);
        this.endPacket();
    }

    public final void dispatch(MoveCommand command) {
        this.beginPacket((byte) -126);
        try {
            this.packet.stream().writeByte(command.type);
            this.packet.stream().writeShort(command.x);
            this.packet.stream().writeShort(command.y);
            this.packet.stream().writeByte(command.count);
            this.packet.stream().writeInt(command.unitId);
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.endPacket();
    }

    public final void submit(int x, int y, int targetId, int level, int quantity, int slot) {
        this.beginPacket((byte) -127);
        try {
            this.packet.stream().writeShort(x);
            this.packet.stream().writeShort(y);
            this.packet.stream().writeInt(targetId);
            this.packet.stream().writeByte(level);
            this.packet.stream().writeInt(quantity);
            this.packet.stream().writeInt(slot);
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.endPacket();
    }
}
