/*
 * Keeps the chosen color scheme, a row index into a 7-by-9 color table, and saves it as a single
 * int record in a record store. The static block reads record 1 when the class loads. select
 * stores the new index, writes it back through saveRecord and shows a confirmation dialog. Each
 * instance carries an action code that onEvent maps to opening the scheme menu, exiting the midlet
 * or picking one of seven schemes. setItems puts the menu-opening entry at the top of another
 * menu's list.
 */
package unnamed;

import BelmeTec.MainCanvas;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import main.GameMidlet;

public final class ColorSchemes implements Listener {
   public int action;
   /**
    * This is the row of colors that every getColor call reads. It stays 0 when nothing was saved,
    * and only select sets it elsewhere.
    */
   private static int selectedIndex;
   private static int[][] colors = new int[7][9];
   /**
    * The stream and store fields are reassigned on each load or save and closed after use, not
    * kept open.
    */
   public static ByteArrayInputStream byteIn;
   public static DataInputStream dataIn;
   public static ByteArrayOutputStream byteOut;
   public static DataOutputStream dataOut;
   public static RecordStore store;

   // Restores the saved selection from the record store
   static {
      try {
         char[] chars = new char[10 + 1];
         chars[10] ^= 0x3dc0;
         store = RecordStore.openRecordStore(StringDecoder.decode(chars, 31474 << 16 | 25169), true);
         // An empty store means no scheme was saved yet, so the default index 0 is kept. Record
         // ids start at 1, so the saved value is record 1.
         if (store.getNumRecords() != 0) {
            byteIn = new ByteArrayInputStream(store.getRecord(1));
            dataIn = new DataInputStream(byteIn);
            selectedIndex = dataIn.readInt();
            dataIn.close();
            byteIn.close();
         }

         store.closeRecordStore();
      } catch (Exception e) {
      }

   }

   public ColorSchemes(int action) {
      this.action = action;
   }

   /**
    * Each getColorN returns column N of the selected row.
    */
   public static int getColor0() {
      return colors[selectedIndex][0];
   }

   public static int getColor1() {
      return colors[selectedIndex][1];
   }

   public static int getColor2() {
      return colors[selectedIndex][2];
   }

   public static int getColor3() {
      return colors[selectedIndex][3];
   }

   public static int getColor4() {
      return colors[selectedIndex][4];
   }

   public static int getColor5() {
      return colors[selectedIndex][5];
   }

   public static int getColor6() {
      return colors[selectedIndex][6];
   }

   public static int getColor7() {
      return colors[selectedIndex][7];
   }

   public static int getColor8() {
      return colors[selectedIndex][8];
   }

   /**
    * Builds seven entries whose listeners carry actions 2 to 8 in scheme order, and shows them
    * through MenuManager with argument 1.
    */
   public void populateMenu() {
      Vector items = new Vector();
      char[] chars = new char[0 + 1];
      chars[0] ^= 0xd12;
      items.addElement(new MenuEntry(StringDecoder.decode(chars, 15147 << 16 | 26653), new ColorSchemes(2)));
      chars = new char[4 + 1];
      chars[4] ^= 0x36bd;
      items.addElement(new MenuEntry(StringDecoder.decode(chars, 28458 << 16 | 9196), new ColorSchemes(3)));
      chars = new char[7 + 1];
      chars[7] ^= 0x50d5;
      items.addElement(new MenuEntry(StringDecoder.decode(chars, 13287 << 16 | 12910), new ColorSchemes(4)));
      chars = new char[3 + 1];
      chars[3] ^= 0x36c0;
      items.addElement(new MenuEntry(StringDecoder.decode(chars, 25010 << 16 | 17684), new ColorSchemes(5)));
      chars = new char[3 + 1];
      chars[3] ^= 0x56bc;
      items.addElement(new MenuEntry(StringDecoder.decode(chars, 31468 << 16 | 2428), new ColorSchemes(6)));
      chars = new char[2 + 1];
      chars[2] ^= 0x6298;
      items.addElement(new MenuEntry(StringDecoder.decode(chars, 27052 << 16 | 27223), new ColorSchemes(7)));
      chars = new char[2 + 1];
      chars[2] ^= 0x2c4e;
      items.addElement(new MenuEntry(StringDecoder.decode(chars, 29040 << 16 | 29469), new ColorSchemes(8)));
      MenuManager.get().show(items, 1);
   }

   /**
    * The action code minus 2 gives the scheme index, so code 5 selects scheme 3. Codes not listed
    * do nothing.
    */
   public final void onEvent() {
      switch(this.action) {
      case 0:
         this.populateMenu();
         break;
      case 1:
         // Action 1 ends the application through the midlet's destroyApp(true).
         GameMidlet.midlet.destroyApp(true);
         break;
      case 2:
         this.select(0);
         break;
      case 3:
         this.select(1);
         break;
      case 4:
         this.select(2);
         break;
      case 5:
         this.select(3);
         break;
      case 6:
         this.select(4);
         break;
      case 7:
         this.select(5);
         break;
      case 8:
         this.select(6);
      }

   }

   /**
    * The index is stored and persisted first. The scheme's name is picked after that, and an index
    * outside 0 to 6 keeps the name decoded first.
    */
   public void select(int index) {
      selectedIndex = index;
      saveRecord();
      char[] chars = new char[8 + 1];
      chars[8] ^= 0x65cb;
      String name = StringDecoder.decode(chars, 6249 << 16 | 27239);
      switch(selectedIndex) {
      case 0:
         chars = new char[8 + 1];
         chars[8] ^= 0x1175;
         name = StringDecoder.decode(chars, 6201 << 16 | 5502);
         break;
      case 1:
         chars = new char[7 + 1];
         chars[7] ^= 0x681d;
         name = StringDecoder.decode(chars, 26388 << 16 | 755);
         break;
      case 2:
         chars = new char[16 + 1];
         chars[16] ^= 0x2344;
         name = StringDecoder.decode(chars, 15156 << 16 | 31074);
         break;
      case 3:
         chars = new char[1 + 1];
         chars[1] ^= 0x7987;
         name = StringDecoder.decode(chars, 28538 << 16 | 14528);
         break;
      case 4:
         chars = new char[8 + 1];
         chars[8] ^= 0x27d3;
         name = StringDecoder.decode(chars, 2301 << 16 | 27189);
         break;
      case 5:
         chars = new char[8 + 1];
         chars[8] ^= 0x7691;
         name = StringDecoder.decode(chars, 15397 << 16 | 30409);
         break;
      case 6:
         chars = new char[1 + 1];
         chars[1] ^= 0x1bb0;
         name = StringDecoder.decode(chars, 20378 << 16 | 16187);
      }

      chars = new char[3 + 1];
      chars[3] ^= 0x771a;
      // The message is a decoded prefix, the scheme name and a decoded suffix, joined in that
      // order.
      StringBuffer buffer = (new StringBuffer(StringDecoder.decode(chars, 11511 << 16 | 26802))).append(name);
      chars = new char[21 + 1];
      chars[21] ^= 0x29d;
      String message = buffer.append(StringDecoder.decode(chars, 14360 << 16 | 28680)).toString();
      this.showMessage(message);
   }

   /**
    * Inserts at position 0 so the scheme entry, with action 0, heads the given list.
    */
   public static void setItems(Vector items) {
      char[] chars = new char[6 + 1];
      chars[6] ^= 0x7b4d;
      items.insertElementAt(new MenuEntry(StringDecoder.decode(chars, 6113 << 16 | 31894), new ColorSchemes(0)), 0);
   }

   // Writes the current selection to the record store
   public static void saveRecord() {
      // Writes the index as a 4-byte big-endian int. Any exception is caught and ignored, so the
      // in-memory choice stays changed even when nothing is written.
      try {
         byteOut = new ByteArrayOutputStream();
         dataOut = new DataOutputStream(byteOut);
         dataOut.writeInt(selectedIndex);
         dataOut.flush();
         dataOut.close();
         byteOut.flush();
         char[] chars = new char[11 + 1];
         chars[11] ^= 0x1de0;
         store = RecordStore.openRecordStore(StringDecoder.decode(chars, 31474 << 16 | 25169), true);
         byte[] data = byteOut.toByteArray();
         byteOut.close();
         // The first save adds record 1 and later saves overwrite it, so the store keeps one
         // record.
         if (store.getNumRecords() == 0) {
            store.addRecord(data, 0, data.length);
         } else {
            store.setRecord(1, data, 0, data.length);
         }

         store.closeRecordStore();
      } catch (Exception e) {
      }

   }

   /**
    * Shows the message in the shared dialog with one button whose entry runs MenuAction(17), and
    * passes no option list.
    */
   public void showMessage(String message) {
      Dialog dialog = MainCanvas.dialog;
      char[] chars = new char[1 + 1];
      chars[1] ^= 0x47a3;
      dialog.show(message, new MenuEntry(StringDecoder.decode(chars, 9642 << 16 | 12173), new MenuAction(17)), null);
   }
}
