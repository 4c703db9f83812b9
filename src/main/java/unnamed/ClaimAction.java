package unnamed;

import BelmeTec.MainCanvas;

/** The scan's feed or cure of an animal: uses on it the feed chosen in its menu, or else the first food item (subType 6). */
final class ClaimAction implements Listener {
    private MapBattleScene scene;
    private final Unit unit;

    ClaimAction(MapBattleScene scene, Unit unit) {
        this.scene = scene;
        this.unit = unit;
    }

    /** The feed chosen in the menu of a barn animal or a pet (showFeedMenu, SetTargetAction), else -1. */
    static int chosenFeed(Unit unit) {
        return unit instanceof BarnActor ? BarnActor.chosenFeed : unit instanceof PetActor ? PetActor.chosenFeed : -1;
    }

    public final void onEvent() {
        boolean fed = false;
        int feed = chosenFeed(unit);
        for (int i = 0; i < MapBattleScene.toolStock.size(); i++) {
            ItemRecord2 record = (ItemRecord2) MapBattleScene.toolStock.elementAt(i);
            if (feed == -1 ? MapBattleScene.findItemDef(record.id).subType == 6 : record.id == feed) {
                Requests.get().requestUseItem(MapBattleScene.mapId, unit.id, record.id);
                fed = true;
                scene.onPointerPressed(10, -1);
                break;
            }
        }

        if (!fed) {
            MapBattleScene.getInstance().onCommand(8, -1);
            MainCanvas.showMessage(StringTable.noItemMessage);
        }
    }
}
