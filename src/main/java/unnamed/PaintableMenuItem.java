package unnamed;

import javax.microedition.lcdui.Graphics;

// 可绘制的菜单项 - 在菜单项中显示带图标的物品
final class PaintableMenuItem extends MenuItem2 {

    private final ItemRecord2 record;

    // 构造函数 - 使用物品记录初始化
    public PaintableMenuItem(String label, Listener action, ItemRecord2 rec) {
        super(label, action);
        this.record = rec;
    }

    // 绘制方法 - 在坐标处绘制物品图标
    public final void paint(Graphics g, int x, int y) {
        GameData.findItemDef(this.record.id).draw(g, 7, x, y, 3);
    }
}
