package unnamed;

import BelmeTec.MainCanvas;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The popup menu overlay (MainCanvas.overlay). It shows a list of MenuEntry entries, or a grid
 * of icon entries next to a point on the map. Choosing an entry closes the menu and runs it;
 * entries that carry only a code go to the current screen's popup handler.
 */
public final class MenuManager {
    public static MenuManager instance;
    /** The menu's icons (GameRenderer loads them): scroll arrows of a long list, SpriteMenuItem's entries. */
    public static SpriteSheet menuSprite;
    /** Tiles drawn by TileItem entries. */
    public static SpriteSheet tiles;

    private Vector items = new Vector();
    private int selected;
    private int first;
    private int visibleRows;
    private boolean grid;
    private int columns;
    private int cellWidth, cellHeight;
    private int x, y, width, height;

    public MenuManager() {
        instance = this;
    }

    public static MenuManager get() {
        if (instance == null) {
            instance = new MenuManager();
        }
        return instance;
    }

    /** Sets the entries without opening the menu. */
    public final void setItems(Vector items) {
        this.items = items;
    }

    /** Opens a list menu: style 0 above the left soft key, 1 in the centre, 2 above the right soft key. */
    public final void show(Vector items, int style) {
        this.items = items;
        this.grid = false;
        this.selected = 0;
        this.first = 0;
        this.cellHeight = GameScreen.smallFontHeight + 8;
        int widest = 0;
        for (int i = 0; i < items.size(); i++) {
            String label = ((MenuEntry) items.elementAt(i)).label;
            int w = label == null ? 0 : MainCanvas.fontButton.getStringWidth(label);
            if (w > widest) {
                widest = w;
            }
        }
        this.width = widest + 20;
        if (this.width < 80) {
            this.width = 80;
        }
        if (this.width > MainCanvas.screenWidth - 4) {
            this.width = MainCanvas.screenWidth - 4;
        }
        int room = MainCanvas.screenHeight - MainCanvas.softKeyBarHeight - 12;
        this.visibleRows = items.size();
        if (this.visibleRows * this.cellHeight > room) {
            this.visibleRows = room / this.cellHeight;
        }
        this.height = this.visibleRows * this.cellHeight + 8;
        if (style == 1) {
            this.x = MainCanvas.centerX - this.width / 2;
            this.y = (MainCanvas.screenHeight - MainCanvas.softKeyBarHeight - this.height) / 2;
        } else {
            this.x = style == 2 ? MainCanvas.screenWidth - this.width - 2 : 2;
            this.y = MainCanvas.screenHeight - MainCanvas.softKeyBarHeight - this.height - 2;
        }
        open();
    }

    /** Opens an icon grid next to a point (the screen's middle when none is set), one cell of the given size per entry. */
    public final void show(Vector items, Point at, int cellW, int cellH) {
        if (at == null) {
            at = new Point(MainCanvas.centerX, MainCanvas.screenHeight / 2);
        }
        this.items = items;
        this.grid = true;
        this.selected = 0;
        this.first = 0;
        this.cellWidth = cellW;
        this.cellHeight = cellH;
        this.columns = (MainCanvas.screenWidth - 8) / cellW;
        if (this.columns > items.size()) {
            this.columns = items.size();
        }
        if (this.columns < 1) {
            this.columns = 1;
        }
        int rows = (items.size() + this.columns - 1) / this.columns;
        this.visibleRows = rows;
        this.width = this.columns * cellW + 8;
        this.height = rows * cellH + GameScreen.smallFontHeight + 12;
        this.x = at.x - this.width / 2;
        this.y = at.y - this.height - 4;
        if (this.y < 0) {
            this.y = at.y + 4;
        }
        if (this.x < 0) {
            this.x = 0;
        } else if (this.x + this.width > MainCanvas.screenWidth) {
            this.x = MainCanvas.screenWidth - this.width;
        }
        if (this.y + this.height > MainCanvas.screenHeight - MainCanvas.softKeyBarHeight) {
            this.y = MainCanvas.screenHeight - MainCanvas.softKeyBarHeight - this.height;
        }
        open();
    }

    private void open() {
        if (this.items.size() == 0) {
            return;
        }
        MainCanvas.clearPressed();
        MainCanvas.pointerPressed = false;
        MainCanvas.pointerReleased = false;
        MainCanvas.overlay = this;
    }

    /** Closes the menu. */
    public final void close() {
        if (MainCanvas.overlay == this) {
            MainCanvas.overlay = null;
        }
    }

    /** Key navigation; fire or the left soft key chooses, the right soft key closes. */
    public final void update() {
        int step = this.grid ? this.columns : 1;
        if (MainCanvas.consumePressed(2)) {
            moveTo(this.selected - step);
        } else if (MainCanvas.consumePressed(8)) {
            moveTo(this.selected + step);
        } else if (this.grid && MainCanvas.consumePressed(4)) {
            moveTo(this.selected - 1);
        } else if (this.grid && MainCanvas.consumePressed(6)) {
            moveTo(this.selected + 1);
        } else if (MainCanvas.consumePressed(5) || MainCanvas.consumePressed(12)) {
            choose(this.selected);
        } else if (MainCanvas.consumePressed(13)) {
            close();
        }
    }

    /** Pointer handling: a tap on an entry chooses it, a tap outside the menu closes it. */
    public final void lateUpdate() {
        if (!MainCanvas.pointerReleased) {
            return;
        }
        MainCanvas.pointerReleased = false;
        int index = entryAt(MainCanvas.pointerX, MainCanvas.pointerY);
        if (index >= 0) {
            choose(index);
        } else if (!MainCanvas.inRect(this.x, this.y, this.width, this.height)) {
            close();
        }
    }

    private int entryAt(int px, int py) {
        int col = 0;
        int row;
        if (this.grid) {
            if (px < this.x + 4 || py < this.y + 4) {
                return -1;
            }
            col = (px - this.x - 4) / this.cellWidth;
            row = (py - this.y - 4) / this.cellHeight;
            if (col >= this.columns) {
                return -1;
            }
        } else {
            if (px < this.x || px > this.x + this.width || py < this.y + 4) {
                return -1;
            }
            row = (py - this.y - 4) / this.cellHeight;
            if (row >= this.visibleRows) {
                return -1;
            }
            row += this.first;
        }
        int index = row * (this.grid ? this.columns : 1) + col;
        return index < this.items.size() ? index : -1;
    }

    private void moveTo(int index) {
        if (index < 0 || index >= this.items.size()) {
            return;
        }
        this.selected = index;
        if (!this.grid) {
            if (this.selected < this.first) {
                this.first = this.selected;
            } else if (this.selected >= this.first + this.visibleRows) {
                this.first = this.selected - this.visibleRows + 1;
            }
        }
    }

    private void choose(int index) {
        MenuEntry item = (MenuEntry) this.items.elementAt(index);
        close();
        MainCanvas.clearPressed();
        MainCanvas.keyHeld[5] = false; // fire chose: held on, the screen under it would take it too (the farm's menu)
        if (item.listener == null && item.screen == null && !TextInputScreen.active) {
            MainCanvas.currentScreen.onPointerPressed(item.arg, item.index);
        } else {
            item.execute();
        }
    }

    public final void paint(Graphics g) {
        MainCanvas.setupGraphics(g);
        MainCanvas.renderer.drawPanel(g, this.x, this.y, this.width, this.height, 0);
        if (this.grid) {
            for (int i = 0; i < this.items.size(); i++) {
                int cx = this.x + 4 + i % this.columns * this.cellWidth;
                int cy = this.y + 4 + i / this.columns * this.cellHeight;
                if (i == this.selected) {
                    g.setColor(ColorSchemes.getColor1());
                    g.fillRect(cx, cy, this.cellWidth, this.cellHeight);
                }
                ((MenuEntry) this.items.elementAt(i)).paint(g, cx + this.cellWidth / 2, cy + this.cellHeight / 2);
            }
            String label = ((MenuEntry) this.items.elementAt(this.selected)).label;
            MainCanvas.fontSmall.drawText(g, label, this.x + this.width / 2,
                    this.y + this.height - GameScreen.smallFontHeight - 4, 2);
            return;
        }
        for (int row = 0; row < this.visibleRows; row++) {
            int i = this.first + row;
            int top = this.y + 4 + row * this.cellHeight;
            if (i == this.selected) {
                g.setColor(ColorSchemes.getColor1());
                g.fillRect(this.x + 3, top, this.width - 6, this.cellHeight);
            }
            ((MenuEntry) this.items.elementAt(i)).paint(g, this.x + this.width / 2, top + 4);
        }
        if (menuSprite != null && this.visibleRows < this.items.size()) {
            if (this.first > 0) {
                menuSprite.draw(0, this.x + this.width - 14, this.y + 14, 0, 3, g);
            }
            if (this.first + this.visibleRows < this.items.size()) {
                menuSprite.draw(1, this.x + this.width - 14, this.y + this.height - 14, 0, 3, g);
            }
        }
    }

    /** Paints the menu over a screen that draws it itself, when it is the open overlay. */
    public static void drawOverlay(Graphics g) {
        if (instance != null && MainCanvas.overlay == instance) {
            instance.paint(g);
        }
    }
}
