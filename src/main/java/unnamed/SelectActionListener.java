package unnamed;

import BelmeTec.MainCanvas;

final class SelectActionListener implements Listener {
  private MapBattleScene scene;
  private final EventDef event;
  private final ItemRecord2 record;

  SelectActionListener(MapBattleScene scene, EventDef event, ItemRecord2 record) {
    this.scene = scene;
    this.event = event;
    this.record = record;
  }

  public final void onEvent() {
    if (GameMap.selectedObject != null) {
      if (event.subType == 4) {
        MapBattleScene.placeCard2(scene, (byte) 4, record.kind);
        scene.pendingActor = (Unit) GameMap.selectedObject;
        scene.pendingActor.placed = true;
        scene.pendingActor.ownerId = MainCanvas.currentTimeSeconds();
      }

      Requests.get().requestUseItem(MapBattleScene.sceneId, ((Unit) GameMap.selectedObject).id, record.kind);
    }
  }
}
