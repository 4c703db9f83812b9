/*
 * Lists the seed stock from MapBattleScene as a menu. Each entry is labelled as count, decoded
 * separator, name and decoded suffix, carries its ItemRecord2 for painting, and runs
 * PlantAllAction on that record when chosen.
 */
package unnamed;

import java.util.Vector;

final class LoadListAction implements Listener {
  public final void onEvent() {
    Vector items = new Vector();
    Vector pending = MapBattleScene.getSeedStock();
    int size = pending.size();
    for (int idx = 0; idx < size; idx++) {
      ItemRecord2 record = (ItemRecord2) pending.elementAt(idx);
      StringBuffer text = new StringBuffer().append(record.count);
      char[] separator = new char[0 + 1];
      separator[0] ^= 0x7e1c;
      text.append(StringDecoder.decode(separator, 26241 << 16 | 0x4ae5)).append(record.name);
      char[] suffix = new char[0 + 1];
      suffix[0] ^= 0x5158;
      items.addElement(new PaintableMenuItem(
          text.append(StringDecoder.decode(suffix, 4298 << 16 | 0x72ac)).toString(),
          new PlantAllAction(record), record));
    }

    // An empty stock gives no menu. An alert with a fixed title and message is shown instead.
    if (items.size() > 0) {
      MapBattleScene.showMenu(items);
    } else {
      Alerts.show(UiTexts.titles[2], UiTexts.messages[0],
          new EmptyListener());
    }
  }
}
