package unnamed;

import javax.microedition.lcdui.Graphics;

final class SourceIconButton extends MenuItem2
{
  private final Source source;

  SourceIconButton(String label, int itemId, Source source)
  {
    super(label, 18, itemId);
    this.source = source;
  }

  public final void paint(Graphics g, int x, int y)
  {
    GameDataStore.drawItem(g, this.source.itemCode, x, y, 3);
  }
}
