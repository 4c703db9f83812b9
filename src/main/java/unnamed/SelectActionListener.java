package unnamed;

import BelmeTec.MainCanvas;

/** An item of the animal's menu used on the animal picked; for one of care (subType 4) the player goes to it. */
final class SelectActionListener implements Listener {
  private MapBattleScene scene;
  private final FarmItemDef event;
  private final ItemRecord2 record;

  SelectActionListener(MapBattleScene scene, FarmItemDef event, ItemRecord2 record) {
    this.scene = scene;
    this.event = event;
    this.record = record;
  }

  public final void onEvent() {
    if (GameMap.selectedObject != null) {
      if (event.subType == 4) {
        MapBattleScene.doStartAction(scene, (byte) 4, record.id);
        scene.servedActor = GameMap.selectedObject;
        scene.servedActor.highlighted = true;
        scene.servedActor.stop();
      }

      Requests.get().requestUseItem(MapBattleScene.mapId, GameMap.selectedObject.id, record.id);
    }
  }
}
