package unnamed;

final class ChatSendAction implements Listener
{

   ChatSendAction(final MapBattleScene scene, final FarmItemDef def, final int slot) {
      this.scene = scene;
      this.def = def;
      this.slot = slot;
   }

   public final void onEvent() {
      MapBattleScene.doStartAction(this.scene, (byte)3, this.def.id);
      Requests.get().requestUseItem(MapBattleScene.mapId, this.slot, this.def.id);
   }

   private MapBattleScene scene;
   private final FarmItemDef def;
   private final int slot;
}
