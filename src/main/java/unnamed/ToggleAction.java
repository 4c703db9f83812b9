package unnamed;

final class ToggleAction implements Listener
{
  private MapBattleScene scene;
  private final CardRecord record;
  private final Entry entry;

  ToggleAction(MapBattleScene scene, CardRecord record, Entry entry)
  {
    this.scene = scene;
    this.record = record;
    this.entry = entry;
  }

  public final void onEvent()
  {
    if (SelectionState.pendingSelection != null)
    {
      this.scene.setCardState(this.record, this.entry.state == 1 ? 0 : 1);
    }
  }
}
