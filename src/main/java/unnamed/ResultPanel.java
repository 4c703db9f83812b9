/*
 * Paints a box centred on the screen with the battle's round number, a caption, the winner's name
 * and image, and four labelled numbers, then lets OverlayPanel paint its part. Lines are stacked
 * by advancing bodyY.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import BelmeTec.MainCanvas;

public final class ResultPanel extends OverlayPanel {
  private int panelWidth = 200;
  /**
   * Eleven small-font lines; a 12-pixel font gives 132.
   */
  private int panelHeight =  (short) (GameScreen.smallFontHeight * 11);

  public int firstValue;
  public int secondValue;

  public int thirdValue;

  public int winnings;
  public byte winnerId;

  public String winnerName;

  public final void paintExtra(Graphics g) {
    MainCanvas.renderer.drawCornerBox(g, (MainCanvas.screenWidth - this.panelWidth) / 2, (MainCanvas.screenHeight - this.panelHeight) / 2, this.panelWidth, this.panelHeight, TabWindow.colors[2], TabWindow.colors[3], 1);

    // Coordinates from here on are relative to the box's top-left corner, so x = panelWidth / 2
    // centres text.
    g.translate((MainCanvas.screenWidth - this.panelWidth) / 2, (MainCanvas.screenHeight - this.panelHeight) / 2);
    int bodyY = 0;

    bodyY += GameScreen.smallFontHeight;

    // Drawn half a line plus 2 * scale above bodyY; the next step adds that amount back.
    MainCanvas.fontSmall.drawText(g, new StringBuffer(String.valueOf(BattleScreen.getInstance().round)).toString(), this.panelWidth / 2, bodyY - GameScreen.smallFontHeight / 2 - 2 * GameScreen.scale, 2);
    bodyY += GameScreen.smallFontHeight / 2 + 2 * GameScreen.scale;

    char[] chars = new char[15 + 1];
    chars[15] ^= 0x71e8;
    MainCanvas.fontSmall.drawText(g, StringDecoder.decode(chars, 15932 << 16 | 0x1b11), this.panelWidth / 2, bodyY, 2);
    bodyY += GameScreen.smallFontHeight + 6 * GameScreen.scale;

    MainCanvas.fontButton.drawText(g, this.winnerName, this.panelWidth / 2, bodyY, 2);
    bodyY += GameScreen.smallFontHeight << 1;

    // Only the first six runners are checked; if no id equals winnerId, no image is drawn.
    for (int i = 0; i < 6; i++) {
      if (this.winnerId == BattleScreen.getInstance().runners[i].id) {
        CachedImage frame = GameDataStore.getIcon(BattleScreen.getInstance().runners[i].imageId);
        if (frame.lastUsed != -1) {
          // The icon is split into five equal rows and the row at formationTable[0][0] is drawn.
          // For example, a 200-pixel icon gives 40-pixel rows, so row 2 starts at y 80. Nothing is
          // drawn while lastUsed is -1.
          int dh = frame.height / 5;
          g.drawRegion(frame.image, 0, BattleScreen.formationTable[0][0] * dh, frame.width, dh, 0, this.panelWidth / 2, bodyY + GameScreen.smallFontHeight / 2, 3);
        }
      }
    }
    bodyY += GameScreen.smallFontHeight / 2;

    char[] chars1 = new char[4 + 1];
    chars1[4] ^= 0x5df3;
    // Each of the four rows moves bodyY down one line inside the call and draws its label at x 10.
    // The number is drawn at panelWidth - 20, shifted by half the height difference of the two
    // fonts so it sits on the label's line. For example, 12- and 16-pixel fonts give bodyY - 2.
    MainCanvas.fontSmall.drawText(g, StringDecoder.decode(chars1, 7508 << 16 | 0x6c67), 10, bodyY += GameScreen.smallFontHeight, 0);
    MainCanvas.fontCaption.drawText(g, new StringBuffer().append(this.firstValue).toString(), this.panelWidth - 20, bodyY + GameScreen.smallFontHeight / 2 - GameScreen.captionFontHeight / 2, 1);
    char[] chars2 = new char[7 + 1];
    chars2[7] ^= 0x46d6;
    MainCanvas.fontSmall.drawText(g, StringDecoder.decode(chars2, 9906 << 16 | 0x55ef), 10, bodyY += GameScreen.smallFontHeight, 0);
    MainCanvas.fontCaption.drawText(g, new StringBuffer().append(this.secondValue).toString(), this.panelWidth - 20, bodyY + GameScreen.smallFontHeight / 2 - GameScreen.captionFontHeight / 2, 1);
    char[] chars3 = new char[2 + 1];
    chars3[2] ^= 0x1834;
    MainCanvas.fontSmall.drawText(g, StringDecoder.decode(chars3, 7965 << 16 | 0x285e), 10, bodyY += GameScreen.smallFontHeight, 0);
    MainCanvas.fontCaption.drawText(g, new StringBuffer().append(this.thirdValue).toString(), this.panelWidth - 20, bodyY + GameScreen.smallFontHeight / 2 - GameScreen.captionFontHeight / 2, 1);
    char[] chars4 = new char[6 + 1];
    chars4[6] ^= 0x6614;
    MainCanvas.fontSmall.drawText(g, StringDecoder.decode(chars4, 1964 << 16 | 0x33ef), 10, bodyY += GameScreen.smallFontHeight, 0);
    MainCanvas.fontCaption.drawText(g, new StringBuffer().append(this.winnings).toString(), this.panelWidth - 20, bodyY + GameScreen.smallFontHeight / 2 - GameScreen.captionFontHeight / 2, 1);

    super.paintExtra(g);
  }

  /**
   * Keeps the followedIndex the battle had when the panel was built; later changes to it are not
   * picked up.
   */
  public ResultPanel() {
    super.playerIndex = BattleScreen.getInstance().followedIndex;
  }
}
