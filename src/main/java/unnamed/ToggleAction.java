package unnamed;

/** An entry of the animal's menu: throws its feed for the animal picked (MapBattleScene.dropFeed). */
final class ToggleAction implements Listener
{
  private MapBattleScene scene;
  private final ItemRecord2 record;
  private final AnimalDef entry;

  ToggleAction(MapBattleScene scene, ItemRecord2 record, AnimalDef entry)
  {
    this.scene = scene;
    this.record = record;
    this.entry = entry;
  }

  public final void onEvent()
  {
    if (GameMap.selectedObject != null)
    {
      this.scene.dropFeed(this.record, this.entry.kind == 1 ? 0 : 1);
    }
  }
}
