/*
 * Menu entry whose paint draws the icon of its source FarmItemDef, looked up by that item's
 * iconId, at the given point.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class SourceIconButton extends MenuEntry
{
  private final FarmItemDef source;

  SourceIconButton(String label, int itemId, FarmItemDef source)
  {
    super(label, 18, itemId);
    this.source = source;
  }

  public final void paint(Graphics g, int x, int y)
  {
    GameDataStore.drawIcon(g, this.source.iconId, x, y, 3);
  }
}
