package unnamed;

import BelmeTec.MainCanvas;

final class SelectActionListener implements Listener {
  private MapBattleScene scene;
  private final FarmItemDef event;
  private final ItemInfo record;

  SelectActionListener(MapBattleScene scene, FarmItemDef event, ItemInfo record) {
    this.scene = scene;
    this.event = event;
    this.record = record;
  }

  public final void onEvent() {
    if (GameMap.selectedObject != null) {
      if (event.subType == 4) {
        MapBattleScene.doCommitCell(scene, (byte) 4, record.id);
        scene.focusSprite = (Unit) GameMap.selectedObject;
        scene.focusSprite.highlighted = true;
        scene.focusSprite.stop();
      }

      Requests.get().requestUseItem(MapBattleScene.mapId, ((Unit) GameMap.selectedObject).id, record.id);
    }
  }
}
