/*
 * Builds the client's outgoing request packets through one shared writer. Each send method opens a
 * packet with an operation code, writes its fields to the packet stream and then calls endPacket.
 * endPacket sits after the try block, so it still runs when a write throws, because the catch
 * blocks only swallow or print the error. Table requests go through beginTablePacket, which puts
 * the current Table.roomId and Table.tableId after the code, so both must be set first. Codes 21,
 * 49, 64 and 65 are each used by more than one method and differ only in payload.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class PacketWriter extends BasePacketSender
{

   /**
    * Created on the first call and reused afterwards; the check is not synchronized.
    */
   public static PacketWriter getInstance() {
      if (instance == null) {
         instance = new PacketWriter();
      }

      return instance;
   }

   /**
    * Alias for getInstance.
    */
   public static PacketWriter get() {
      return getInstance();
   }

   public final void requestRooms() {
      beginPacket((byte)6);
      endPacket();
   }

   public final void requestTables(byte room) {
      beginPacket((byte)7);
      writeCode(room);
      endPacket();
   }

   public final void sendLevel(int level) {
      try {
         beginTablePacket((byte)56);
         this.packet.stream().writeByte(level);
      } catch (Exception e) {
         ;
      }

      endPacket();
   }

   public final void sitDown(byte room, byte table, String password) {
      beginPacket((byte)8);

      try {
         this.packet.stream().writeByte(room);
         this.packet.stream().writeByte(table);
         this.packet.stream().writeUTF(password);
      } catch (IOException e) {
         ;
      }

      endPacket();
   }

   public final void sitAnywhere() {
      beginPacket((byte)28);
      endPacket();
   }

   public final void sendCodeMinus18() {
      beginPacket((byte)-18);
      endPacket();
   }

   public final void sendCode21Array(byte[] data) {
      try {
         this.beginTablePacket((byte)21);
         // A length byte comes before the data so the receiver knows how many bytes follow.
         this.packet.stream().writeByte(data.length);

         for(int i = 0; i < data.length; ++i) {
            this.packet.stream().write(data[i]);
         }
      } catch (Exception e) {
         ;
      }

      endPacket();
   }

   public final void sendTakeDiscard() {
      try {
         this.beginTablePacket((byte)49);
      } catch (Exception e) {
         ;
      }

      endPacket();
   }

   /**
    * Shared header for table packets: the code, then the room byte, then the table byte. It throws
    * IOException, so every caller wraps it in try.
    */
   public final void beginTablePacket(byte code) throws IOException {
      super.beginPacket(code);
      this.packet.stream().writeByte(Table.roomId);
      this.packet.stream().writeByte(Table.tableId);
   }

   public final void sendDrawFromDeck() {
      try {
         this.beginTablePacket((byte)53);
      } catch (Exception e) {
         ;
      }

      endPacket();
   }

   public final void sendDiscard(byte card) {
      try {
         this.beginTablePacket((byte)21);
         this.packet.stream().writeByte(card);
      } catch (Exception e) {
         ;
      }

      endPacket();
   }

   /**
    * The values carry no count prefix; the receiver must know how many come before the final byte.
    */
   public final void sendCode64Bytes(int[] values, byte last) {
      try {
         this.beginTablePacket((byte)64);

         for(int i = 0; i < values.length; ++i) {
            this.packet.stream().writeByte(values[i]);
         }

         this.packet.stream().writeByte(last);
      } catch (Exception e) {
         ;
      }

      endPacket();
   }

   public final void sendCode65Array(SlotEntry[] entries) {
      try {
         this.beginTablePacket((byte)65);
         // groups are separated by -1 whenever the kind changes or an empty entry follows
         byte previousKind = -1;

         // Reads exactly ten entries, so the array must hold at least ten. Example: kinds
         // 1,1,2,0,0,3 with values v0 to v5 write v0 v1 -1 v2 -1 v5. The kind change adds a
         // separator, the first empty entry closes the group, the second empty writes nothing, and
         // a group at the end is not closed.
         for(int i = 0; i < 10; ++i) {
            if (entries[i].kind != 0) {
               if (entries[i].kind != previousKind && previousKind != -1) {
                  this.packet.stream().writeByte(-1);
               }

               previousKind = entries[i].kind;
               this.packet.stream().writeByte(entries[i].value);
            } else if (previousKind != -1) {
               this.packet.stream().writeByte(-1);
               previousKind = -1;
            }
         }
      } catch (Exception e) {
         ;
      }

      endPacket();
   }

   public final void sendLaidCards(int[] cards) {
      try {
         this.beginTablePacket((byte)67);

         for(int i = 0; i < cards.length; ++i) {
            // Slots holding -1 are skipped, so only real cards are sent, in array order.
            if (cards[i] != -1) {
               this.packet.stream().writeByte(cards[i]);
            }
         }
      } catch (Exception e) {
         ;
      }

      endPacket();
   }

   public final void sendCode68(int[] values, int first) {
      try {
         this.beginTablePacket((byte)68);
         this.packet.stream().writeByte(first);

         // Writes at most five values after first and stops at the first -1, so a leading -1 sends
         // only first.
         for(int i = 0; i < 5 && values[i] != -1; ++i) {
            this.packet.stream().writeByte(values[i]);
         }
      } catch (Exception e) {
         ;
      }

      endPacket();
   }

   public final void sendTableChat(String text) {
      try {
         this.beginTablePacket((byte)9);
         this.packet.stream().writeUTF(text);
      } catch (IOException e) {
         ;
      }

      endPacket();
   }

   public final void sendReady(boolean ready) {
      try {
         this.beginTablePacket((byte)16);
         this.packet.stream().writeBoolean(ready);
      } catch (IOException e) {
         ;
      }

      endPacket();
   }

   public final void sendStake(int stake) {
      try {
         this.beginTablePacket((byte)19);
         this.packet.stream().writeInt(stake);
      } catch (IOException e) {
         ;
      }

      endPacket();
   }

   public final void sendPassword(String password) {
      try {
         this.beginTablePacket((byte)18);
         this.packet.stream().writeUTF(password);
      } catch (IOException e) {
         ;
      }

      endPacket();
   }

   public final void sendKick(int playerId) {
      try {
         this.beginTablePacket((byte)11);
         this.packet.stream().writeInt(playerId);
      } catch (IOException e) {
         ;
      }

      endPacket();
   }

   public final void sendCode64Grid(BoardCell[][] grid) {
      try {
         this.beginTablePacket((byte)64);

         // Walks the 8 by 8 board and sends each flagged cell as row*8+column; row 2, column 5
         // becomes 21. The flag is cleared as the cell is written, so a later call sends only
         // newly flagged cells.
         for(int row = 0; row < 8; ++row) {
            for(int column = 0; column < 8; ++column) {
               if (grid[row][column].flagged) {
                  grid[row][column].flagged = false;
                  this.packet.stream().writeByte((row << 3) + column);
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      endPacket();
   }

   public final void sendBoardMove(int from, int to) {
      try {
         this.beginTablePacket((byte)21);
         this.packet.stream().writeByte(from);
         this.packet.stream().writeByte(to);
      } catch (IOException e) {
         e.printStackTrace();
      }

      endPacket();
   }

   public final void sendCode49Alt() {
      try {
         this.beginTablePacket((byte)49);
      } catch (IOException e) {
         e.printStackTrace();
      }

      endPacket();
   }

   public final void sendCode24() {
      try {
         this.beginTablePacket((byte)24);
      } catch (IOException e) {
         e.printStackTrace();
      }

      endPacket();
   }

   public final void sendBets(Vector slots) {
      try {
         this.beginTablePacket((byte)21);
         if (slots.size() > 0) {
            for(int i = 0; i < slots.size(); ++i) {
               Slot slot = (Slot)slots.elementAt(i);
               // Each slot's count is written and then reset to zero, so the same bets are not
               // sent again.
               this.packet.stream().writeByte(slot.count);
               slot.count = 0;
            }
         }
      } catch (Exception e) {
         ;
      }

      endPacket();
   }

   public final void sendPileMove(byte from, byte to) {
      try {
         this.beginTablePacket((byte)65);
         this.packet.stream().writeByte(from);
         this.packet.stream().writeByte(to);
      } catch (Exception e) {
         ;
      }

      endPacket();
   }

   public final void sendPass() {
      try {
         this.beginTablePacket((byte)49);
      } catch (Exception e) {
         ;
      }

      endPacket();
   }

   private static PacketWriter instance;
}
