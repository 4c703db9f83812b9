package unnamed;

import BelmeTec.MainCanvas;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The message box (MainCanvas.dialog), shown as the modal panel: a wrapped text, an optional
 * list of choices and one button entry. Choosing closes the box first, then runs the entry.
 */
public final class Dialog extends OverlayPanel {
    /** The loading spinner, eight frames. */
    public static SpriteSheet spinner;

    public int width;
    public int height;
    private int x, y;
    private String text = "";
    private String[] lines = new String[0];
    private MenuEntry button;
    private Vector options;
    private int selected;
    private int rowHeight;

    public Dialog() {
        relayout();
    }

    /** Opens the box; with no choices the button is the one entry, otherwise it is the back key. */
    public final void show(String text, MenuEntry button, Vector options) {
        this.text = text == null ? "" : text;
        this.button = button;
        this.options = options;
        this.selected = 0;
        if (options != null) {
            super.leftTarget = new MenuEntry(StringTable.acceptLabel, 0);
            super.topTarget = button == null ? null : new MenuEntry(button.label, 1);
        } else {
            super.leftTarget = button == null ? null : new MenuEntry(button.label, 1);
            super.topTarget = null;
        }
        setWidth(this.width);
        MainCanvas.clearPressed();
        MainCanvas.pointerReleased = false;
        MainCanvas.modalPanel = this;
    }

    /** Lays the box out again for the screen size. */
    public final void relayout() {
        this.width = MainCanvas.screenWidth - 20;
        if (this.width > 220) {
            this.width = 220;
        }
    }

    public final void setWidth(int width) {
        this.width = width;
        this.rowHeight = GameScreen.smallFontHeight + 6;
        this.lines = MainCanvas.fontSmall.wrap(this.text, width - 16);
        int rows = this.options == null ? 0 : this.options.size();
        this.height = this.lines.length * GameScreen.smallFontHeight + rows * this.rowHeight + 16;
        int room = MainCanvas.screenHeight - MainCanvas.softKeyBarHeight - 4;
        if (this.height > room) {
            this.height = room;
        }
        this.x = MainCanvas.centerX - width / 2;
        this.y = (MainCanvas.screenHeight - MainCanvas.softKeyBarHeight - this.height) / 2;
    }

    /** Closes the box; with run set the highlighted choice runs afterwards. */
    public final void close(boolean run) {
        if (MainCanvas.modalPanel == this) {
            MainCanvas.modalPanel = null;
        }
        if (run) {
            onCommand(0, -1);
        }
    }

    /** 0 runs the highlighted choice (or the button when there are none), 1 the button. */
    public final void onCommand(int code, int index) {
        MenuEntry item = this.button;
        if (code == 0 && this.options != null && this.selected < this.options.size()) {
            item = (MenuEntry) this.options.elementAt(this.selected);
        }
        if (MainCanvas.modalPanel == this) {
            MainCanvas.modalPanel = null;
        }
        MainCanvas.clearPressed();
        MainCanvas.keyHeld[5] = false; // fire chose: held on, the screen under it would take it too (the farm's menu)
        if (item != null && (item.listener != null || item.screen != null || item.arg != -1)) {
            item.execute();
        }
    }

    public final void update() {
        int count = this.options == null ? 0 : this.options.size();
        if (MainCanvas.consumePressed(2) && this.selected > 0) {
            this.selected--;
        } else if (MainCanvas.consumePressed(8) && this.selected < count - 1) {
            this.selected++;
        } else if (MainCanvas.consumePressed(5)) {
            onCommand(count > 0 ? 0 : 1, -1);
            return;
        }
        if (count > 0 && MainCanvas.pointerReleased) {
            int top = this.y + 8 + this.lines.length * GameScreen.smallFontHeight;
            for (int i = 0; i < count; i++) {
                if (MainCanvas.inRect(this.x, top + i * this.rowHeight, this.width, this.rowHeight)) {
                    MainCanvas.pointerReleased = false;
                    this.selected = i;
                    onCommand(0, -1);
                    return;
                }
            }
        }
        super.update();
    }

    public final void paintExtra(Graphics g) {
        MainCanvas.setupGraphics(g);
        MainCanvas.renderer.drawPanel(g, this.x, this.y, this.width, this.height, 0);
        g.setClip(this.x, this.y, this.width, this.height);
        int top = this.y + 8;
        for (int i = 0; i < this.lines.length; i++, top += GameScreen.smallFontHeight) {
            MainCanvas.fontSmall.drawText(g, this.lines[i], MainCanvas.centerX, top, 2);
        }
        int count = this.options == null ? 0 : this.options.size();
        for (int i = 0; i < count; i++, top += this.rowHeight) {
            if (i == this.selected) {
                g.setColor(ColorSchemes.getColor1());
                g.fillRect(this.x + 4, top, this.width - 8, this.rowHeight);
            }
            ((MenuEntry) this.options.elementAt(i)).paint(g, MainCanvas.centerX, top + 3);
        }
        super.paintExtra(g);
    }
}
