package unnamed;

/** Uses a tool on a plot (tryUseTool): the player goes to the plot (action 3), and the use is sent. */
final class ChatSendAction implements Listener
{

   ChatSendAction(final MapBattleScene scene, final FarmItemDef def, final int cellIndex) {
      this.scene = scene;
      this.def = def;
      this.cellIndex = cellIndex;
   }

   public final void onEvent() {
      MapBattleScene.doStartAction(this.scene, (byte)3, this.def.id);
      Requests.get().requestUseItem(MapBattleScene.mapId, this.cellIndex, this.def.id);
   }

   private MapBattleScene scene;
   private final FarmItemDef def;
   private final int cellIndex;
}
