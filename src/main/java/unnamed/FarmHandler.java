package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The module handler while the player is on a farm (screen state 10): reads the answers
 * to the farm requests (Requests; an answer reuses its request's opcode) and the farm's
 * own notices, and hands them to the farm scene (MapBattleScene).
 *
 * Server -> client (I int, S short, B byte, U modified UTF, Z boolean):
 *   101 farm       I farmId, B cols, B rows, S slots (the route running, 0 none: CountdownEntry),
 *                  I wait (its seconds left),
 *                  S n, n*(I seed (-1 empty), S elapsed, B progress, B health, Z boost, Z shield,
 *                          B level (1, 2), Z needs water),
 *                  S m, m*(I id, I kindId, I age, I food, Z sick, Z first need, Z second need,
 *                          I product ready)
 *   102 planted    I cell, I seed             103 harvested   I cell, I amount
 *   104 cell       I cell (state to redraw)   106 collected   I actorId, I amount
 *   107 bought     S itemId, I count, I money, B slot
 *   108..112, 115, 116 money changed: I farmId, I money, B slot, U message
 *   113, 114 chest opened: S itemId, S amount
 *   117 choice     B kind, U text (answered with Requests.requestChoice)
 *   119 request    I requestId, U text        121 sold        I amount, I money, S itemId
 *   122 actor sold I actorId, I money
 *   123 stock      4 lists (seeds, products, tools, rewards), each S n, n*(S id, I count);
 *                  then B kind, Z locked
 */
public final class FarmHandler implements Callback {
    public static FarmHandler instance;

    public final void handle(Packet packet) {
        try {
            DataInputStream in = packet.getInput();
            MapBattleScene scene = MapBattleScene.getInstance();
            switch (packet.type) {
                case 101:
                    this.readFarm(in, scene);
                    // the answer to an item used on an animal (CareForAllTask waits for it)
                    ProgressState.busy = false;
                    return;
                case 102: {
                    int cell = in.readInt();
                    scene.plantAt(cell, in.readInt());
                    return;
                }
                case 103: {
                    int cell = in.readInt();
                    MapBattleScene.onHarvested(cell, in.readInt());
                    return;
                }
                case 104:
                    scene.updateCell(in.readInt());
                    ProgressState.busy = false;
                    return;
                case 106: {
                    int actorId = in.readInt();
                    MapBattleScene.onCollected(actorId, in.readInt());
                    return;
                }
                case 107: {
                    ItemRecord2 record = new ItemRecord2();
                    record.id = in.readShort();
                    record.count = in.readInt();
                    int money = in.readInt();
                    MapBattleScene.onItemBought(record, money, in.readByte());
                    return;
                }
                case 108:
                case 109:
                case 110:
                case 111:
                case 112:
                case 115:
                case 116: {
                    int farmId = in.readInt();
                    int money = in.readInt();
                    byte slot = in.readByte();
                    MapBattleScene.onMoneyChanged(farmId, money, slot, in.readUTF());
                    return;
                }
                case 113:
                case 114: {
                    short itemId = in.readShort();
                    MapBattleScene.onChestOpened(itemId, in.readShort());
                    return;
                }
                case 117: {
                    byte kind = in.readByte();
                    scene.showActorPrompt(kind, in.readUTF());
                    return;
                }
                case 119: {
                    int requestId = in.readInt();
                    scene.showRequest(requestId, in.readUTF());
                    return;
                }
                case 121: {
                    int amount = in.readInt();
                    int money = in.readInt();
                    scene.onSold(amount, money, in.readShort());
                    return;
                }
                case 122: {
                    int actorId = in.readInt();
                    MapBattleScene.onActorSold(actorId, in.readInt());
                    return;
                }
                case 123: {
                    Vector seeds = readRecords(in);
                    Vector products = readRecords(in);
                    Vector tools = readRecords(in);
                    Vector rewards = readRecords(in);
                    byte kind = in.readByte();
                    MapBattleScene.setStock(seeds, products, tools, rewards, kind, in.readBoolean());
                    return;
                }
                default:
                    return;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void readFarm(DataInputStream in, MapBattleScene scene) throws IOException {
        int farmId = in.readInt();
        byte cols = in.readByte();
        byte rows = in.readByte();
        short slots = in.readShort();
        int wait = in.readInt();
        Vector cells = new Vector();
        short cellCount = in.readShort();
        for (int i = 0; i < cellCount; i++) {
            FarmPlot cell = new FarmPlot();
            cell.itemId = in.readInt();
            cell.elapsed = in.readShort();
            cell.progress = in.readByte();
            cell.healthPercent = in.readByte();
            cell.hasBoost = in.readBoolean();
            cell.hasShield = in.readBoolean();
            cell.level = in.readByte();
            cell.needsWater = in.readBoolean();
            cells.addElement(cell);
        }
        Vector actors = new Vector();
        short actorCount = in.readShort();
        for (int i = 0; i < actorCount; i++) {
            Unit actor = new Unit();
            actor.id = in.readInt();
            actor.kindId = in.readInt();
            actor.age = in.readInt();
            actor.food = in.readInt();
            actor.sick = in.readBoolean();
            actor.flags[0] = in.readBoolean();
            actor.flags[1] = in.readBoolean();
            actor.product = in.readInt();
            actors.addElement(actor);
        }
        scene.loadFarm(farmId, cells, actors, cols, rows, slots, wait);
    }

    /** S n, n*(S id, I count) as item records. */
    private static Vector readRecords(DataInputStream in) throws IOException {
        Vector records = new Vector();
        short count = in.readShort();
        for (int i = 0; i < count; i++) {
            ItemRecord2 record = new ItemRecord2();
            record.id = in.readShort();
            record.count = in.readInt();
            records.addElement(record);
        }
        return records;
    }
}
