package unnamed;

final class ChatSendAction implements Listener
{

   ChatSendAction(final FarmScene scene, final FarmItemDef def, final int slot) {
      this.scene = scene;
      this.def = def;
      this.slot = slot;
   }

   public final void onEvent() {
      FarmScene.doCommitCell(this.scene, (byte)3, this.def.id);
      Requests.get().requestUseItem(FarmScene.mapId, this.slot, this.def.id);
   }

   private FarmScene scene;
   private final FarmItemDef def;
   private final int slot;
}
