package unnamed;

import java.util.Vector;

import BelmeTec.MainCanvas;

public final class ServerPacketHandler extends BasePacketSender implements Callback {

   public static ServerPacketHandler INSTANCE = new ServerPacketHandler();


   public static void register() {
      MessageHandler.getNetwork().packetHandler = INSTANCE;
   }

   // Handles an incoming server packet according to its command id.
   public final void onMessage(Packet packet) {
      try {
         switch(packet.command) {
         case -75:
            int userCount = packet.reader().readInt();
            MainCanvas.inputForm.show(StringTable.encodedStringS, new IntMessage(userCount), 0);
         case -74:
         case -72:
         case -71:
         case -70:
         case -69:
         case -68:
         case -64:
         case -63:
         case -62:
         case -61:
         case -60:
         case -59:
         case -58:
         case -57:
         case -56:
         case -55:
         case -54:
         case -53:
         case -52:
         case -51:
         case -50:
         case -49:
         case -48:
         case -47:
         case -45:
         case -44:
         case -42:
         case -41:
         case -40:
         case 50:
         case 52:
         case 53:
         case 54:
         case 55:
         case 56:
         case 57:
         case 58:
         case 59:
         case 60:
         case 61:
         case 62:
         case 63:
         case 64:
         case 65:
         case 66:
         case 67:
         case 68:
         case 69:
         case 70:
         case 71:
         case 72:
         case 73:
         case 74:
         case 75:
         case 78:
         default:
            return;
         case -73:
            short blockId = packet.reader().readShort();
            int blockLength = packet.reader().readInt();
            if(blockLength < 0 || blockLength > packet.reader().available()) {
               return;
            }

            byte[] blockData = new byte[blockLength];
            packet.reader().read(blockData);
            MapScreen.get().applyBlock(blockData, blockId);
            return;
         case -67:
            byte updateType = packet.reader().readByte();
            byte status = -1;
            short position = 0;
            Vector stores = null;
            if(updateType != 0) {
               stores = new Vector();
               short storeCount = packet.reader().readShort();

               for(int storeIndex = 0; storeIndex < storeCount; ++storeIndex) {
                  Store store = new Store();
                  store.id = packet.reader().readInt();
                  store.slot = packet.reader().readByte();
                  stores.addElement(store);
               }
            } else {
               position = packet.reader().readShort();
               status = packet.reader().readByte();
            }

            MapScreen.get().applyUpdate(updateType, status, position, stores);
            return;
         case -66:
            Entry entry = new Entry();
            entry.id = packet.reader().readShort();
            entry.x = packet.reader().readByte();
            entry.y = packet.reader().readByte();
            MapScreen.get().applyEntry(entry);
            return;
         case -65:
            byte battleType = packet.reader().readByte();
            int battleId = packet.reader().readInt();
            short slotCount = packet.reader().readShort();
            short[] slots = new short[slotCount];

            for(int slotIndex = 0; slotIndex < slotCount; ++slotIndex) {
               slots[slotIndex] = packet.reader().readByte();
            }

            byte side = packet.reader().readByte();
            Vector entries = new Vector();
            short entryCount = packet.reader().readShort();

            for(int entryIndex = 0; entryIndex < entryCount; ++entryIndex) {
               Entry battleEntry = new Entry();
               battleEntry.id = packet.reader().readShort();
               battleEntry.x = packet.reader().readByte() * 24;
               battleEntry.y = packet.reader().readByte() * 24;
               battleEntry.flag = packet.reader().readByte();
               entries.addElement(battleEntry);
            }

            Vector points = MessageHandler.readPointList(packet);
            BattleData.reset();
            MapScreen.get().applyBattle(battleType, battleId, slots, side, entries, points);
            return;
         case -46:
            short messageId = packet.reader().readShort();
            String message = packet.reader().readUTF();
            MapScreen.get().showMessage(messageId, message);
            return;
         case -43:
            short serverCount = packet.reader().readShort();
            ServerEntry[] servers = new ServerEntry[serverCount];

            for(int serverIndex = 0; serverIndex < serverCount; ++serverIndex) {
               servers[serverIndex] = new ServerEntry();
               servers[serverIndex].name = packet.reader().readUTF();
               servers[serverIndex].count = packet.reader().readInt();
               servers[serverIndex].price = packet.reader().readInt();
            }

            MapScreen.get().showEntries(servers);
            return;
         case 51:
            EventDispatcher.get();
            EventDispatcher.start(BattleData.read(packet));
            return;
         case 76:
            MessageHandler.handleStatusUpdate(packet);
            return;
         case 77:
            MessageHandler.handleNamedUpdate(packet);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
