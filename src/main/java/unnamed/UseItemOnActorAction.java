package unnamed;

/**
 * Uses an item on an animal: the animal is selected, the player goes to it when the item
 * is one of care (subType 4, action 4), and the use is sent (Requests.requestUseItem).
 */
final class UseItemOnActorAction implements Listener {
    private final MapBattleScene scene;
    private final FarmItemDef def;
    private final short itemId;
    private final Unit actor;

    UseItemOnActorAction(MapBattleScene scene, FarmItemDef def, short itemId, Unit actor) {
        this.scene = scene;
        this.def = def;
        this.itemId = itemId;
        this.actor = actor;
    }

    public final void onEvent() {
        GameMap.selectedObject = this.actor;
        if (this.def.subType == 4) {
            MapBattleScene.doStartAction(this.scene, (byte) 4, this.itemId);
        }
        Requests.get().requestUseItem(MapBattleScene.mapId, this.actor.id, this.itemId);
    }
}
