/*
 * Shows a menu of the tool-stock items whose id lies in 111 to 115, each labelled with its
 * definition name and count and bound to a SendSetAction for that id. If no slot qualifies, an
 * alert is shown in place of an empty menu.
 */
package unnamed;

import java.util.Vector;

final class ItemListBuilder implements Listener {

    public final void onEvent() {

        Vector items = new Vector();

        Vector slots = MapBattleScene.toolStock;

        for (int i = 0; i < slots.size(); i++) {

            ItemRecord2 slot = (ItemRecord2) slots.elementAt(i);

            // Both bounds are inclusive, so id 115 is listed but 116 is not.
            if (slot.id >= 111 && slot.id <= 115) {

                // findItemDef must return a definition for every id in this range, because its
                // name is read with no null check.
                FarmItemDef definition = MapBattleScene.findItemDef(slot.id);

                char[] openChars = new char[0 + 1];
                openChars[0] ^= 0x75df;
                char[] closeChars = new char[0 + 1];
                closeChars[0] ^= 0x1571;

                String label = definition.name + StringDecoder.decode(openChars, 8757 << 16 | 0xda2) + slot.count + StringDecoder.decode(closeChars, 21072 << 16 | 0x28c7);

                SendSetAction command = new SendSetAction(slot.id);

                items.addElement(new ButtonItem(label, command, definition));

            }

        }

        if (items.size() > 0) {

            MapBattleScene.showMenu(items);

            return;
        }

        Alerts.show(Resources.alertTitles[2],
                Resources.alertTexts[4], new EmptyListener());

    }

}
