package unnamed;

import java.util.Vector;

public final class ItemRecord2 {
   public short id;
   public byte type;
   public int[] prices = new int[2];
   public int count;
   public short rank;
   public String name = "";
   /** [0]: the icon the farm shows the item with (its SeedDef, AnimalDef or FarmItemDef icon). */
   public short[] icons = new short[1];
   /** The item's description (the second text of its entry in the game data's names). */
   public String description = "";

   public static ItemRecord2 findById(Vector records, int id) {
      int size = records.size();

      for(int i = 0; i < size; ++i) {
         ItemRecord2 record;
         if ((record = (ItemRecord2)records.elementAt(i)).id == id) {
            return record;
         }
      }

      return null;
   }
}
