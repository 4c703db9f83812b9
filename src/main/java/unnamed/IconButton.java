package unnamed;

import javax.microedition.lcdui.Graphics;

final class IconButton extends MenuItem2
{
  IconButton(String label)
  {
    super(label, 1);
  }

  public final void paint(Graphics g, int x, int y)
  {
    MapBattleScene.iconSprite.draw(0, x, y, 0, 3, g);
  }
}
