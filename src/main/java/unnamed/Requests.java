package unnamed;

/**
 * Sender of the farm requests. Every int argument is written as I (4 bytes), a short as
 * S. The server's answer reuses the request's opcode and is read by FarmHandler.
 *
 * Client -> server:
 *   101 farm         I farmId                 102 plant       I map, I cell, I seed (-1 clears)
 *   103 harvest      I map, I cell            104 use item    I map, I target, I item
 *   105 actor action I map, I actorId         106 collect     I map, I actorId
 *   107 purchase     I what, I currency       108 expand      I map
 *   109 reset        S what                   110 skip wait   I what
 *   111 upgrade      I what, I currency       112 extend      I what, I currency
 *   113 chest by key I what                   114 chest by coin I what
 *   115 refill       I what, I currency       116 daily gift  (empty)
 *   117 choice       I map, I choice          118 start route I routeId
 * navigate goes to a farm by its owner's id (50 page 52 or 23; the id goes as 51 on arrival).
 * MapBattleScene also sends 83, 85, 87, 92, 95 and 98 (empty) through this sender.
 */
public final class Requests extends BasePacketSender {
    private static Requests instance;

    public static Requests get() {
        if (instance == null) {
            instance = new Requests();
        }
        return instance;
    }

    private void send(int type, int value) {
        this.beginPacket((byte) type);
        this.writeValue(value);
        this.endPacket();
    }

    private void send(int type, int first, int second) {
        this.beginPacket((byte) type);
        this.writeValue(first);
        this.writeValue(second);
        this.endPacket();
    }

    public final void requestFarm(int farmId) {
        this.send(101, farmId);
    }

    /** Asks for the farm chosen on the map. */
    public final void requestMap() {
        this.requestFarm(GameData.selectedMapId);
    }

    public final void requestPlant(int map, int cell, int seed) {
        this.beginPacket((byte) 102);
        this.writeValue(map);
        this.writeValue(cell);
        this.writeValue(seed);
        this.endPacket();
    }

    public final void requestHarvest(int map, int cell) {
        this.send(103, map, cell);
    }

    public final void requestUseItem(int map, int target, int item) {
        this.beginPacket((byte) 104);
        this.writeValue(map);
        this.writeValue(target);
        this.writeValue(item);
        this.endPacket();
    }

    public final void requestActorAction(int map, int actorId) {
        this.send(105, map, actorId);
    }

    public final void requestCollect(int map, int actorId) {
        this.send(106, map, actorId);
    }

    public final void requestPurchase(int what, int currency) {
        this.send(107, what, currency);
    }

    /** Buys an animal of the given kind, paying in currency 1 or 2. */
    public final void requestPurchase(AnimalDef def, int currency) {
        this.requestPurchase(def.id, currency);
    }

    public final void requestExpand(int map) {
        this.send(108, map);
    }

    public final void requestReset(short what) {
        this.beginPacket((byte) 109);
        this.writeShortValue(what);
        this.endPacket();
    }

    public final void requestSkipWait(int what) {
        this.send(110, what);
    }

    public final void requestUpgrade(int what, int currency) {
        this.send(111, what, currency);
    }

    public final void requestExtend(int what, int currency) {
        this.send(112, what, currency);
    }

    public final void requestChestByKey(int what) {
        this.send(113, what);
    }

    public final void requestChestByCoin(int what) {
        this.send(114, what);
    }

    public final void requestRefill(int what, int currency) {
        this.send(115, what, currency);
    }

    public final void requestDailyGift() {
        this.beginPacket((byte) 116);
        this.endPacket();
    }

    public final void requestChoice(int map, int choice) {
        this.send(117, map, choice);
    }

    public final void requestStart(int routeId) {
        this.send(118, routeId);
    }

    /**
     * Goes to a farm by the number given at the prompt of the farm's map (MessageListScreen in
     * scene 25): the number, the owner's id, is kept for the farm's load on arrival (MessageRouter,
     * state 10: 51 mapRequestId). Kind 1 (the prompt's
     * first entry) goes to another's farm (page 52), kind 0 to the own (page 23); 0 is no farm and
     * only clears the number (the farm's map opening the prompt).
     */
    public final void navigate(int farmId, int kind) {
        GameDataStore.mapRequestId = farmId;
        if (farmId != 0) {
            NetworkSender.getInstance().sendRequest(kind == 1 ? 52 : 23, 0);
        }
    }
}
