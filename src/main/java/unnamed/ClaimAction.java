package unnamed;

import BelmeTec.MainCanvas;

final class ClaimAction implements Listener {
    private MapBattleScene scene;
    private final Unit unit;

    ClaimAction(MapBattleScene z, Unit c) {
        scene = z;
        unit = c;
    }

    public final void onEvent() {
        boolean flag = false;
        for (int i = 0; i < MapBattleScene.unitSlots.size(); i++) {
            ItemRecord2 q = (ItemRecord2) MapBattleScene.unitSlots.elementAt(i);
            if (MapBattleScene.findItemDef(q.id).subType == 6) {
                Requests.get().requestUseItem(MapBattleScene.mapId, unit.id, q.id);
                flag = true;
                scene.onPointerPressed(10, -1);
                break;
            }
        }

        if (!flag) {
            MapBattleScene.getInstance().onCommand(8, -1);
            MainCanvas.showMessage(StringTable.noItemMessage);
        }
    }
}
