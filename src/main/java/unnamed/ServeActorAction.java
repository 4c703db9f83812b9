package unnamed;

import BelmeTec.MainCanvas;

/**
 * The scan's "serve" of an animal that has its second need (flags[1]): uses on it the
 * first care item (subType 4) the player holds that fits the animal, as the animal's
 * menu would offer it. Without one the scan ends with a message.
 */
final class ServeActorAction implements Listener {
    private final MapBattleScene scene;
    private final Unit actor;

    ServeActorAction(MapBattleScene scene, Unit actor) {
        this.scene = scene;
        this.actor = actor;
    }

    public final void onEvent() {
        serve(this.scene, this.actor, 1);
    }

    /** Serves the need of the actor with a care item; the need is taken as met. */
    static void serve(MapBattleScene scene, Unit actor, int need) {
        AnimalDef def = GameData.findEntry(actor.kindId);
        for (int i = 0; i < MapBattleScene.toolStock.size(); ++i) {
            ItemRecord2 record = (ItemRecord2) MapBattleScene.toolStock.elementAt(i);
            FarmItemDef item = MapBattleScene.findItemDef(record.id);
            if (item.subType == 4 && (item.category == def.kind || item.category == 101 || item.category == 100 && def.kind != 4)) {
                actor.flags[need] = false;
                MapBattleScene.doUseItemOnActor(scene, item, record.id, actor);
                return;
            }
        }
        scene.onCommand(8, -1);
        MainCanvas.showMessage(StringTable.noItemMessage);
    }
}
