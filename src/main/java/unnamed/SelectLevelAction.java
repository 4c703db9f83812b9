/*
 * Passes the level given at construction to PacketSender's sendLevel when fired.
 */
package unnamed;

final class SelectLevelAction implements Listener {

  private final int level;

  SelectLevelAction(int level) {
    this.level = level;
  }

  public final void onEvent() {
    PacketSender.getInstance().sendLevel(this.level);
  }
}
