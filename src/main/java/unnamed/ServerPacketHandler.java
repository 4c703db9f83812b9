/*
 * Decodes server packets for the world screen and passes their fields to MapScreen, GameMap,
 * CountdownTile, RaceController and MessageHandler. register installs the shared INSTANCE as the
 * network's world handler, and handle is then called with each packet. Each case reads the
 * packet's fields from packet.getInput() in wire order, so changing one read's type or position
 * shifts every later field. Any exception, such as one from a truncated packet, is printed and the
 * packet is dropped, but calls already made keep their effects.
 */
package unnamed;

import java.util.Vector;

import BelmeTec.MainCanvas;

public final class ServerPacketHandler extends BasePacketSender implements Callback {

   public static ServerPacketHandler INSTANCE = new ServerPacketHandler();


   public static void register() {
      MessageHandler.getNetwork().worldHandler = INSTANCE;
   }

   // Handles an incoming server packet according to its command id.
   public final void handle(Packet packet) {
      try {
         switch(packet.type) {
         // This case has no return of its own: after showing the prompt it falls through to the
         // codes below, which return, so nothing else is read.
         case -75:
            int promptId = packet.getInput().readInt();
            MainCanvas.inputForm.show(StringTable.encodedStringS, new PromptReplyAction(promptId), 0);
         // These codes, and any code not listed, return without reading anything.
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
            short blockId = packet.getInput().readShort();
            int blockLength = packet.getInput().readInt();
            // Rejects a negative length, or one larger than the bytes left in the packet, before
            // allocating, so the array is never sized beyond what the packet still holds.
            if(blockLength < 0 || blockLength > packet.getInput().available()) {
               return;
            }

            byte[] blockData = new byte[blockLength];
            packet.getInput().read(blockData);
            MapScreen.get().applyBlock(blockData, blockId);
            return;
         case -67:
            byte updateType = packet.getInput().readByte();
            byte status = -1;
            short position = 0;
            Vector stores = null;
            // A nonzero type carries a list of (int id, byte slot) pairs, while type 0 carries a
            // short position and a byte status instead. Fields that are not read keep their
            // defaults: stores stays null for type 0, and status stays -1 and position 0 for the
            // list form.
            if(updateType != 0) {
               stores = new Vector();
               short storeCount = packet.getInput().readShort();

               for(int storeIndex = 0; storeIndex < storeCount; ++storeIndex) {
                  Avatar store = new Avatar();
                  store.id = packet.getInput().readInt();
                  store.slot = packet.getInput().readByte();
                  stores.addElement(store);
               }
            } else {
               position = packet.getInput().readShort();
               status = packet.getInput().readByte();
            }

            MapScreen.get().applyUpdate(updateType, status, position, stores);
            return;
         case -66:
            Entry entry = new Entry();
            entry.id = packet.getInput().readShort();
            entry.x = packet.getInput().readByte();
            entry.y = packet.getInput().readByte();
            MapScreen.get().applyEntry(entry);
            return;
         case -65:
            byte battleType = packet.getInput().readByte();
            int battleId = packet.getInput().readInt();
            short slotCount = packet.getInput().readShort();
            // A negative slotCount throws here, and the catch below drops the packet.
            short[] slots = new short[slotCount];

            for(int slotIndex = 0; slotIndex < slotCount; ++slotIndex) {
               // Each slot is sent as a single byte and widened to short.
               slots[slotIndex] = packet.getInput().readByte();
            }

            byte side = packet.getInput().readByte();
            Vector entries = new Vector();
            short entryCount = packet.getInput().readShort();

            for(int entryIndex = 0; entryIndex < entryCount; ++entryIndex) {
               Entry battleEntry = new Entry();
               battleEntry.id = packet.getInput().readShort();
               // Positions arrive in tiles and are stored in pixels: with a tile size of 16, a
               // column byte of 3 becomes an x of 48.
               battleEntry.x = packet.getInput().readByte() * GameMap.tileSize;
               battleEntry.y = packet.getInput().readByte() * GameMap.tileSize;
               battleEntry.flag = packet.getInput().readByte();
               entries.addElement(battleEntry);
            }

            Vector points = MessageHandler.readPointList(packet);
            RaceData.reset();
            MapScreen.get().applyBattle(battleType, battleId, slots, side, entries, points);
            return;
         case -46:
            short messageId = packet.getInput().readShort();
            String message = packet.getInput().readUTF();
            MapScreen.get().showMessage(messageId, message);
            return;
         case -43:
            short serverCount = packet.getInput().readShort();
            ServerEntry[] servers = new ServerEntry[serverCount];

            // Each server row is a UTF name, followed by count and price as ints.
            for(int serverIndex = 0; serverIndex < serverCount; ++serverIndex) {
               servers[serverIndex] = new ServerEntry();
               servers[serverIndex].name = packet.getInput().readUTF();
               servers[serverIndex].count = packet.getInput().readInt();
               servers[serverIndex].price = packet.getInput().readInt();
            }

            MapScreen.get().showEntries(servers);
            return;
         case -39:
            // a countdown object on the map: S sprite, B col, B row, S amount, S icon, S shake, I seconds
            short countdownSprite = packet.getInput().readShort();
            byte countdownCol = packet.getInput().readByte();
            byte countdownRow = packet.getInput().readByte();
            short countdownAmount = packet.getInput().readShort();
            short countdownIcon = packet.getInput().readShort();
            short countdownShake = packet.getInput().readShort();
            CountdownTile.place(countdownSprite, countdownCol, countdownRow, countdownAmount, countdownIcon, countdownShake, packet.getInput().readInt());
            return;
         case -37:
            // a thing on the map (MapThing): B 0 lies, I number, S item, B mode, I from, S x, S y (pixels); B 1 taken,
            // I number, I taker
            if(packet.getInput().readByte() == 0) {
               // Java evaluates arguments left to right, so the reads follow the order the comment
               // above lists: int, short, byte, int, short, short.
               GameMap.drop(packet.getInput().readInt(), packet.getInput().readShort(), packet.getInput().readByte(), packet.getInput().readInt(), packet.getInput().readShort(), packet.getInput().readShort());
            } else {
               // The taken form reads the thing's number first, then the taker.
               GameMap.take(packet.getInput().readInt(), packet.getInput().readInt());
            }
            return;
         case 51:
            RaceController.get();
            RaceController.start(RaceData.read(packet));
            return;
         case -76:
            RaceController.finish(packet);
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
