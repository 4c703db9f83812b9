/*
 * Starts a route after checking each cost it lists against the count at the same index of
 * costCounts. The first item that is not held, or is held in too small a number, shows a shortage
 * message naming it and stops the check. Only when every cost passes is the start requested and
 * the grid menu backed out of.
 */
package unnamed;

import BelmeTec.MainCanvas;

final class RouteStartCommand implements Listener {
    private final RouteDef route;

    RouteStartCommand(RouteDef route) {
        this.route = route;
    }

    public final void onEvent() {
        for(int i = 0; i < this.route.costIds.length; ++i) {
            String label = "";
            ItemRecord2 record;
            // Ids below 100 are product items: below 50 they are named from the item table, and
            // from 50 up they are named from entries of kind 1 or 2 with a resource prefix. Any
            // other kind leaves the label empty. Ids of 100 and above are reward items.
            if(this.route.costIds[i] < 100) {
                record = MapBattleScene.findProductItem(this.route.costIds[i]);
                if(this.route.costIds[i] < 50) {
                    label = GameData.findItemDef(this.route.costIds[i]).name;
                } else if(GameData.findEntry(this.route.costIds[i]).kind == 1) {
					StringBuffer buffer = new StringBuffer(String.valueOf(StringTable.primaryResourceLabel));
					char[] chars = new char[0 + 1];
					chars[0] = (char) (chars[0] ^ 0x20b4);
					label = buffer.append(StringDecoder.decode(chars, 19577 << 16 | 0x4bce))
							.append(GameData.findEntry(this.route.costIds[i]).name).toString();
                } else if(GameData.findEntry(this.route.costIds[i]).kind == 2) {
					StringBuffer buffer = new StringBuffer(String.valueOf(StringTable.secondaryResourceLabel));
					char[] chars = new char[0 + 1];
					chars[0] = (char) (chars[0] ^ 0x396a);
					label = buffer.append(StringDecoder.decode(chars, 29499 << 16 | 0x23ab))
							.append(GameData.findEntry(this.route.costIds[i]).name).toString();
                }
            } else {
                record = MapBattleScene.findRewardItem(this.route.costIds[i]);
                label = MapBattleScene.findItemDef(this.route.costIds[i]).name;
            }

            if(record == null || record.count < this.route.costCounts[i]) {
                MainCanvas.showMessage((new StringBuffer(String.valueOf(StringTable.insufficientMessage))).append(label).toString());
                return;
            }
        }

        Requests.get().requestStart(this.route.id);
        ItemGridMenu.getInstance().handleBack();
    }
}
