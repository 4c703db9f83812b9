/*
 * One farm plot, drawn in world pixels (positions times Entity2.defaultLayer). paint skips plots
 * outside the camera's horizontal span, marks the plot, and shows its level under the cursor. It
 * then draws the planted seed at its stage. While the crop is still live, it also draws boost and
 * shield markers and a tooltip holding a health bar, a countdown and a growth bar. The tooltip
 * appears when the cursor's cell equals col and row, or when index matches
 * MapBattleScene.selectedIndex.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import BelmeTec.MainCanvas;

public final class FarmPlot extends BaseTile {
  /**
   * Grid cell, compared with MapBattleScene.cursor and used to place a selected plot's tooltip on
   * a 24-pixel grid.
   */
  public int col;
  public int row;
  /**
   * Seed id looked up with GameData.findItemDef. A value of -1 means nothing is planted, and
   * drawing stops after the cursor label.
   */
  public int itemId;
  /**
   * Compared with the seed's growTime * 60 for the growth bar, and with that plus lifeTime * 60 to
   * hide the tooltip. A negative value also hides it.
   */
  public short elapsed;
  /**
   * A value of -1 means the plot is not in the selection; any other value is matched against
   * MapBattleScene.selectedIndex.
   */
  public short index = -1;
  /**
   * Compared with growTime * 3600 for the countdown text.
   */
  public long secondsGrown;
  public boolean complete;
  public boolean hasShield;
  public boolean hasBoost;
  public boolean marked = false;
  public byte progress;
  public byte healthPercent;
  public byte tileCode;
  public byte level;
  public int stage;
  /** The plot asks for water (it shows the thirsty state, MapBattleScene.setState 3). */
  public boolean needsWater;
  
  
  
  public final void paint(Graphics g) {
    // Culls horizontally only, with 10 pixels of slack on each side; plots off screen vertically
    // are still drawn.
    if ((this.posX * Entity2.defaultLayer >= Camera.get().x - 10)
      && (this.posX * Entity2.defaultLayer <= Camera.get().x + MainCanvas.screenWidth + 10)) {
      
      if (this.marked) {
        g.drawImage(MapBattleScene.cursorImage, (this.posX - 13) * Entity2.defaultLayer, (this.posY - 18) * Entity2.defaultLayer, 0);
      }
      
      int hoverX = MapBattleScene.cursor.x;
      int hoverY = MapBattleScene.cursor.y;
      if ((this.col == hoverX) && (this.row == hoverY)) {
        Font font = MainCanvas.fontCaption;
        char[] chars = new char[1 + 1];
        chars[1] ^= 0x773a;
        font.drawText(g, new StringBuffer(StringDecoder.decode(chars, 1074 << 16 | 0x2817)).append(this.level).toString(), this.posX * Entity2.defaultLayer, (this.posY - 44) * Entity2.defaultLayer,  2);
      }
      
      if (this.itemId == -1) {
        return;
      }
      
      SeedDef item = GameData.findItemDef(this.itemId);
      
      item.draw(g, this.stage, this.posX * Entity2.defaultLayer, this.posY * Entity2.defaultLayer, 33);
      
      int duration = item.growTime * 60 + item.lifeTime * 60;
      // A crop past its duration (when lifeTime is not -1), a finished one at progress 100, or one
      // with a negative elapsed gets no markers or tooltip.
      if (((this.elapsed > duration) && (item.lifeTime != -1)) || (this.progress == 100) || (this.elapsed < 0)) {
        return;
      }
      
      if (this.hasBoost) {
        g.drawImage(MapBattleScene.frameImages[1], (this.posX + 5) * Entity2.defaultLayer, (this.posY - 12) * Entity2.defaultLayer, 3);
      }
      if (this.hasShield) {
        g.drawImage(MapBattleScene.frameImages[0], (this.posX - 7) * Entity2.defaultLayer, this.posY * Entity2.defaultLayer, 3);
      }
      
      if (((this.col == hoverX) && (this.row == hoverY)) || ((this.index != -1) && (this.index == MapBattleScene.selectedIndex))) {
        int rx = hoverX * 24 * Entity2.defaultLayer;
        int ry = hoverY * 24 * Entity2.defaultLayer;
        // A selected plot puts the tooltip at its own cell, even when the cursor is elsewhere.
        if ((this.index != -1) && (this.index == MapBattleScene.selectedIndex)) {
          
          rx = this.col * 24 * Entity2.defaultLayer;
          ry = this.row * 24 * Entity2.defaultLayer;
        }
        
        item.draw(g, 7, rx - 3, ry - 40 * Entity2.defaultLayer,  33);
        
        g.setColor(1);
        
        g.fillRect(rx - 4 * Entity2.defaultLayer, ry - 38 * Entity2.defaultLayer, 31 * Entity2.defaultLayer, 5 * Entity2.defaultLayer);
        
        g.setColor(65280);
        
        // The green fill spans up to 30 units: 50 percent gives 50 * 30 / 100 = 15, then scaled by
        // defaultLayer.
        g.fillRect(rx - 3 * Entity2.defaultLayer, ry - 37 * Entity2.defaultLayer, this.healthPercent * 30 / 100 * Entity2.defaultLayer, 3 * Entity2.defaultLayer);
        
        g.setColor(2512938);
        
        g.drawRect(rx - 4 * Entity2.defaultLayer, ry - 38 * Entity2.defaultLayer, 31 * Entity2.defaultLayer, 4 * Entity2.defaultLayer);
        
        long remaining = item.growTime * 60 * 60 - this.secondsGrown;
        long totalRemaining = item.growTime * 60 - this.elapsed;
        
        if (remaining < 0L) {
          remaining = 0L;
        }
        
        // Splits the seconds left into hours, minutes and seconds; for example, 3725 gives 1, 2
        // and 5, joined by two decoded separators.
        long hrs = remaining / 60L / 60L;
        long min = remaining / 60L % 60L;
        long sec = remaining % 60L;
        String timeText = "";
        char[] chars = new char[0 + 1];
        chars[0] ^= 0x781f;
        char[] chars1 = new char[0 + 1];
        chars1[0] ^= 0x887;
        timeText = new StringBuffer(String.valueOf(timeText)).append(hrs).append(StringDecoder.decode(chars, 32692 << 16 | 0x6eda)).append(min).append(StringDecoder.decode(chars1, 21444 << 16 | 0x1c62)).append(sec).toString();
        // If either countdown reaches zero, the text is replaced with the finished text.
        if ((totalRemaining <= 0L) || (remaining <= 0L)) {
          timeText = StringTable.finishedText;
        }
        
        MainCanvas.fontCaption.drawText(g, timeText, rx + 5 * Entity2.defaultLayer, ry - 49 * Entity2.defaultLayer, 0);
        
        // The percentage is truncated before scaling. With growTime 2, the full span is 120;
        // elapsed 60 gives 50 percent, then 15 units. While the crop grows, the width is kept
        // within 1 to 29, and it becomes 30 once elapsed passes growTime * 60.
        int barWidth = this.elapsed * 100 / (item.growTime * 60) * 30 / 100;
        if (barWidth == 0) {
          barWidth = 1;
        }
        if (barWidth >= 30) {
          barWidth = 29;
        }
        if (item.growTime * 60 - this.elapsed < 0) {
          barWidth = 30;
        }
        
        g.setColor(1);
        
        g.fillRect(rx - 4 * Entity2.defaultLayer, ry - 32 * Entity2.defaultLayer, 31 * Entity2.defaultLayer, 5 * Entity2.defaultLayer);
        
        g.setColor(255, 255, 0);
        
        g.fillRect(rx - 3 * Entity2.defaultLayer, ry - 31 * Entity2.defaultLayer, barWidth * Entity2.defaultLayer, 3 * Entity2.defaultLayer);
        
        g.setColor(2512938);
        
        g.drawRect(rx - 4 * Entity2.defaultLayer, ry - 32 * Entity2.defaultLayer, 31 * Entity2.defaultLayer, 4 * Entity2.defaultLayer);
        
        int iconOffset = 0;
        // With both markers, boost moves to x+11 and shield moves left to x-2 so they sit side by
        // side. With one marker only, boost sits at x+5 and shield at x+4.
        if (this.hasBoost) {
          iconOffset = 1;
          MapBattleScene.markerSprite.draw(1, rx + (5 + (this.hasShield ? 6 : 0)) * Entity2.defaultLayer, ry - 22 * Entity2.defaultLayer, 0,  g);
        }
        if (this.hasShield) {
          MapBattleScene.markerSprite.draw(0, rx + (4 - iconOffset * 6) * Entity2.defaultLayer, ry - 22 * Entity2.defaultLayer, 0,  g);
        }
      }
    }
  }
  
}
