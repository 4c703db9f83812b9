package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class PacketWriter extends BasePacketSender
{

   public static PacketWriter getInstance() {
      if (instance == null) {
         instance = new PacketWriter();
      }

      return instance;
   }

   public static PacketWriter get() {
      return getInstance();
   }

   public final void sendCode6() {
      beginPacket((byte)6);
      endPacket();
   }

   public final void sendCode7Byte(byte value) {
      beginPacket((byte)7);
      writeCode(value);
      endPacket();
   }

   public final void sendCode56Byte(int value) {
      try {
         sendFlagged((byte)56);
         this.packet.stream().writeByte(value);
      } catch (Exception e) {
         ;
      }

      endPacket();
   }

   public final void sendCode8Utf(byte first, byte second, String text) {
      beginPacket((byte)8);

      try {
         this.packet.stream().writeByte(first);
         this.packet.stream().writeByte(second);
         this.packet.stream().writeUTF(text);
      } catch (IOException e) {
         ;
      }

      endPacket();
   }

   public final void sendCode28() {
      beginPacket((byte)28);
      endPacket();
   }

   public final void sendCodeMinus18() {
      beginPacket((byte)-18);
      endPacket();
   }

   public final void sendCode21Array(byte[] data) {
      try {
         this.sendFlagged((byte)21);
         this.packet.stream().writeByte(data.length);

         for(int i = 0; i < data.length; ++i) {
            this.packet.stream().write(data[i]);
         }
      } catch (Exception e) {
         ;
      }

      endPacket();
   }

   public final void sendCode49() {
      try {
         this.sendFlagged((byte)49);
      } catch (Exception e) {
         ;
      }

      endPacket();
   }

   public final void sendFlagged(byte code) throws IOException {
      super.beginPacket(code);
      this.packet.stream().writeByte(Table.roomId);
      this.packet.stream().writeByte(Table.tableId);
   }

   public final void sendCode53() {
      try {
         this.sendFlagged((byte)53);
      } catch (Exception e) {
         ;
      }

      endPacket();
   }

   public final void sendCode21Byte(byte value) {
      try {
         this.sendFlagged((byte)21);
         this.packet.stream().writeByte(value);
      } catch (Exception e) {
         ;
      }

      endPacket();
   }

   public final void sendCode64Bytes(int[] values, byte last) {
      try {
         this.sendFlagged((byte)64);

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
         this.sendFlagged((byte)65);
         // groups are separated by -1 whenever the kind changes or an empty entry follows
         byte previousKind = -1;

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

   public final void sendCode67(int[] values) {
      try {
         this.sendFlagged((byte)67);

         for(int i = 0; i < values.length; ++i) {
            if (values[i] != -1) {
               this.packet.stream().writeByte(values[i]);
            }
         }
      } catch (Exception e) {
         ;
      }

      endPacket();
   }

   public final void sendCode68(int[] values, int first) {
      try {
         this.sendFlagged((byte)68);
         this.packet.stream().writeByte(first);

         for(int i = 0; i < 5 && values[i] != -1; ++i) {
            this.packet.stream().writeByte(values[i]);
         }
      } catch (Exception e) {
         ;
      }

      endPacket();
   }

   public final void sendCode9Text(String text) {
      try {
         this.sendFlagged((byte)9);
         this.packet.stream().writeUTF(text);
      } catch (IOException e) {
         ;
      }

      endPacket();
   }

   public final void sendCode16Bool(boolean flag) {
      try {
         this.sendFlagged((byte)16);
         this.packet.stream().writeBoolean(flag);
      } catch (IOException e) {
         ;
      }

      endPacket();
   }

   public final void sendInt19(int value) {
      try {
         this.sendFlagged((byte)19);
         this.packet.stream().writeInt(value);
      } catch (IOException e) {
         ;
      }

      endPacket();
   }

   public final void sendText18(String text) {
      try {
         this.sendFlagged((byte)18);
         this.packet.stream().writeUTF(text);
      } catch (IOException e) {
         ;
      }

      endPacket();
   }

   public final void sendInt11(int value) {
      try {
         this.sendFlagged((byte)11);
         this.packet.stream().writeInt(value);
      } catch (IOException e) {
         ;
      }

      endPacket();
   }

   public final void sendCode64Grid(BoardCell[][] grid) {
      try {
         this.sendFlagged((byte)64);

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

   public final void sendCode21Pair(int first, int second) {
      try {
         this.sendFlagged((byte)21);
         this.packet.stream().writeByte(first);
         this.packet.stream().writeByte(second);
      } catch (IOException e) {
         e.printStackTrace();
      }

      endPacket();
   }

   public final void sendCode49Alt() {
      try {
         this.sendFlagged((byte)49);
      } catch (IOException e) {
         e.printStackTrace();
      }

      endPacket();
   }

   public final void sendCode24() {
      try {
         this.sendFlagged((byte)24);
      } catch (IOException e) {
         e.printStackTrace();
      }

      endPacket();
   }

   public final void sendCode21Vector(Vector slots) {
      try {
         this.sendFlagged((byte)21);
         if (slots.size() > 0) {
            for(int i = 0; i < slots.size(); ++i) {
               Slot slot = (Slot)slots.elementAt(i);
               this.packet.stream().writeByte(slot.count);
               slot.count = 0;
            }
         }
      } catch (Exception e) {
         ;
      }

      endPacket();
   }

   public final void sendCode65Pair(byte first, byte second) {
      try {
         this.sendFlagged((byte)65);
         this.packet.stream().writeByte(first);
         this.packet.stream().writeByte(second);
      } catch (Exception e) {
         ;
      }

      endPacket();
   }

   public final void sendCode49Final() {
      try {
         this.sendFlagged((byte)49);
      } catch (Exception e) {
         ;
      }

      endPacket();
   }

   private static PacketWriter instance;
}
