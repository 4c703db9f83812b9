package unnamed;

import javax.microedition.lcdui.Graphics;

final class SecondaryIconButton extends MenuItem2
{
  SecondaryIconButton(String label, Listener action)
  {
    super(label, action);
  }

  public final void paint(Graphics g, int x, int y)
  {
    MapBattleScene.iconSprite.draw(1, x, y, 0, 3, g);
  }
}
