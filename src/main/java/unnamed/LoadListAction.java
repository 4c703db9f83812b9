package unnamed;

import java.util.Vector;

final class LoadListAction implements Listener {
  public final void onEvent() {
    Vector uiMenuItems = new Vector();
    Vector list = MapBattleScene.getSeedStock();
    int size = list.size();
    for (int idx = 0; idx < size; idx++) {
      ItemRecord2 record = (ItemRecord2) list.elementAt(idx);
      StringBuffer text = new StringBuffer().append(record.count);
      char[] separator = new char[0 + 1];
      separator[0] ^= 0x7e1c;
      text.append(StringDecoder.decode(separator, 26241 << 16 | 0x4ae5)).append(record.name);
      char[] suffix = new char[0 + 1];
      suffix[0] ^= 0x5158;
      uiMenuItems.addElement(new PaintableMenuItem(
          text.append(StringDecoder.decode(suffix, 4298 << 16 | 0x72ac)).toString(),
          new PlantAllAction(record), record));
    }

    if (uiMenuItems.size() > 0) {
      MapBattleScene.showMenu(uiMenuItems);
    } else {
      Alerts.show(Icons.titles[2], Icons.messages[0],
          new EmptyListener());
    }
  }
}
