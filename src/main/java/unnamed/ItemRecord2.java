package unnamed;

import java.util.Vector;

public final class ItemRecord2 {
   public short id;
   public byte type;
   public int[] values = new int[2];
   public int count;
   public short rank;
   public String name = "";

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
