package unnamed;

final class DropFeedAction implements Listener
{
  private MapBattleScene scene;
  private final ItemInfo record;
  private final AnimalDef entry;

  DropFeedAction(MapBattleScene scene, ItemInfo record, AnimalDef entry)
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
