package unnamed;

import BelmeTec.MainCanvas;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** One chat page (one conversation) of the PageNavigator: its lines, its soft keys and its draft. */
public final class Page {
    /** Ids of the page shown last and of the one shown before it. */
    public static int currentId = -1;
    public static int lastId = -1;

    public int id;
    /** The page title, shown on its tab. */
    public String title;
    public Vector lines = new Vector();
    public boolean inputAllowed;
    public boolean dirty;
    public MenuEntry rightCommand;
    public MenuEntry leftCommand;
    public String draft = "";
    public int scrollY;
    private Vector rows = new Vector();
    private int rowWidth;

    public Page(String title, int id, MenuEntry right, MenuEntry left, boolean inputAllowed) {
        this.title = title;
        this.id = id;
        this.rightCommand = right;
        this.leftCommand = left;
        this.inputAllowed = inputAllowed;
    }

    /** A message from a sender. */
    public final void addMessage(String from, String text) {
        addLine(new StringBuffer(String.valueOf(from)).append(StringDecoder.decode(new char[0], -9730)).append(text).toString());
    }

    public final void addLine(String line) {
        this.lines.addElement(line);
        wrap(line);
        scrollToEnd();
    }

    /** The page is shown: it becomes the current one and shows its last lines. */
    public final void activate() {
        currentId = this.id;
        this.dirty = false;
        scrollToEnd();
    }

    /**
     * Lays the lines out again for the window's width, and shows the last ones in its height: a line
     * added before the window was opened was scrolled for another window's height (or none).
     */
    public final void relayout() {
        this.rows.removeAllElements();
        this.rowWidth = TabWindow.get().width - 2 * TabWindow.padding - 10;
        for (int i = 0; i < this.lines.size(); i++) {
            wrap((String) this.lines.elementAt(i));
        }
        scrollToEnd();
    }

    private void wrap(String line) {
        if (this.rowWidth <= 0) {
            this.rowWidth = TabWindow.get().width - 2 * TabWindow.padding - 10;
        }
        String[] parts = MainCanvas.fontSmall.wrap(line, this.rowWidth);
        for (int i = 0; i < parts.length; i++) {
            this.rows.addElement(parts[i]);
        }
    }

    private int viewHeight() {
        return TabWindow.get().height - TabWindow.headerHeight - PageNavigator.inputBox.boxHeight - 20;
    }

    private void scrollToEnd() {
        int max = this.rows.size() * GameScreen.smallFontHeight - viewHeight();
        this.scrollY = max > 0 ? max : 0;
    }

    /** Up and down scroll the page by one line. */
    public final void update() {
        int max = this.rows.size() * GameScreen.smallFontHeight - viewHeight();
        if (MainCanvas.consumePressed(2) && this.scrollY > 0) {
            this.scrollY -= GameScreen.smallFontHeight;
        } else if (MainCanvas.consumePressed(8) && this.scrollY < max) {
            this.scrollY += GameScreen.smallFontHeight;
        }
    }

    /** Draws the lines, the graphics being translated to the page's top left. */
    public final void paint(Graphics g) {
        g.setClip(0, 0, this.rowWidth + 10, viewHeight());
        int first = this.scrollY / GameScreen.smallFontHeight;
        int top = first * GameScreen.smallFontHeight - this.scrollY;
        for (int i = first < 0 ? 0 : first; i < this.rows.size() && top < viewHeight(); i++, top += GameScreen.smallFontHeight) {
            MainCanvas.fontSmall.drawText(g, (String) this.rows.elementAt(i), 5, top, 0);
        }
    }
}
