package unnamed;

final class ToggleAction implements Listener
{
  private MapBattleScene scene;
  private final ItemRecord2 record;
  private final Entry entry;

  ToggleAction(MapBattleScene scene, ItemRecord2 record, Entry entry)
  {
    this.scene = scene;
    this.record = record;
    this.entry = entry;
  }

  public final void onEvent()
  {
    if (GameMap.selectedObject != null)
    {
      this.scene.setCardState(this.record, this.entry.state == 1 ? 0 : 1);
    }
  }
}
