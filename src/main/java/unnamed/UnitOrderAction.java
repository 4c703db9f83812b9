/*
 * Sends a move order for one unit to the screen's current cell, then shows the action name as
 * done.
 */
package unnamed;

final class UnitOrderAction implements Listener
{

   public UnitOrderAction(MapScreen screen, final Unit unit, final String actionName) {
      this.screen = screen;
      this.unit = unit;
      this.actionName = actionName;
   }

   public final void onEvent() {
      // Cell coordinates are scaled by 24; cell (3,5) becomes (72,120).
      MoveCommand command = new MoveCommand(2, MapScreen.cellX(this.screen) * 24, MapScreen.cellY(this.screen) * 24, 1, this.unit.id);
      ActionDispatcher.getInstance().dispatch(command);
      MapScreen.showDone(this.screen, this.actionName);
   }

   private MapScreen screen;
   private final Unit unit;
   private final String actionName;
}
