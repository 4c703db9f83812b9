package unnamed;

import BelmeTec.MainCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * The tabbed window frame that list screens draw their content in (one instance), and the
 * colour table and small drawing helpers of the UI.
 */
public final class TabWindow {
    public static TabWindow instance;
    /** UI colours: frame fill and border, panel fill and border, highlight fill and border. */
    public static int[] colors = new int[6];
    public static SpriteSheet sliderSprite;
    public static SpriteSheet arrowSprite;
    /** Key glyphs of the touch keypad. */
    public static SpriteSheet glyphs;
    /** Height of the tab row. */
    public static int headerHeight = 20;
    /** Space between the frame and its content. */
    public static int padding = 5;
    /** Top of the window's content. */
    public static int menuY;
    /** Text scrolled over the grid screen's banner. */
    public static String bannerText;
    /** Session-key parts assembled by GameData.prepareSession. */
    public static String tag;
    public static String recordKey;

    public int x, y, width, height;
    public int selectedIndex;
    /** Per tab: a blink counter, and a style (0 plain, 4 marked as having news). */
    public int[] blinkCounters = new int[1];
    public int[] styles = new int[1];
    private int count = 1;
    private int firstTab;
    private String title = "";

    static {
        reset();
    }

    public static TabWindow get() {
        if (instance == null) {
            instance = new TabWindow();
        }
        return instance;
    }

    /** Sets the session-key parts to their start values. */
    public static void reset() {
        tag = StringDecoder.decode(new char[0], -9720);
        recordKey = StringDecoder.decode(new char[0], -9721);
    }

    /** Opens the window centred on the screen, with the given title and number of tabs. */
    public final void open(String title, int width, int height, int tabs) {
        this.title = title;
        this.width = width;
        this.height = height;
        setCount(tabs);
        recenter();
        menuY = this.y + headerHeight;
    }

    /** Centres the window again for the screen size. */
    public final void recenter() {
        if (this.width > MainCanvas.screenWidth) {
            this.width = MainCanvas.screenWidth;
        }
        this.x = (MainCanvas.screenWidth - this.width) / 2;
        this.y = (MainCanvas.screenHeight - MainCanvas.softKeyBarHeight - this.height) / 2;
        if (this.y < 0) {
            this.y = 0;
        }
    }

    public final void setCount(int tabs) {
        this.count = tabs < 1 ? 1 : tabs;
        if (this.blinkCounters.length < this.count) {
            int[] counters = new int[this.count];
            int[] marks = new int[this.count];
            System.arraycopy(this.blinkCounters, 0, counters, 0, this.blinkCounters.length);
            System.arraycopy(this.styles, 0, marks, 0, this.styles.length);
            this.blinkCounters = counters;
            this.styles = marks;
        }
        if (this.selectedIndex >= this.count) {
            this.selectedIndex = this.count - 1;
        }
    }

    /** Shows the tab with the given title as the selected one. */
    public final void setTab(String title, int index) {
        this.title = title;
        this.selectedIndex = index;
        int visible = visibleTabs();
        if (index < this.firstTab) {
            this.firstTab = index;
        } else if (index >= this.firstTab + visible) {
            this.firstTab = index - visible + 1;
        }
    }

    /** Marks a tab: style 4 makes it blink, 0 makes it plain. */
    public final void setTabStyle(int style, int tab) {
        if (tab < this.count) {
            this.styles[tab] = style;
        }
    }

    private int visibleTabs() {
        int visible = (this.width - 6) / 40;
        if (visible < 1) {
            visible = 1;
        }
        return visible > this.count ? this.count : visible;
    }

    private int tabWidth() {
        return (this.width - 6) / visibleTabs();
    }

    /** A tap on the tab row: the step from the selected tab to the tapped one, or 0. */
    public final int pollTabTap() {
        if (!MainCanvas.pointerPressed || !MainCanvas.inRect(this.x, this.y, this.width, headerHeight)) {
            return 0;
        }
        MainCanvas.pointerPressed = false;
        int tab = this.firstTab + (MainCanvas.pointerX - this.x - 3) / tabWidth();
        if (tab >= this.count) {
            tab = this.count - 1;
        }
        return tab - this.selectedIndex;
    }

    public final void paint(Graphics g) {
        int spacing = tabWidth();
        MainCanvas.renderer.drawTabbedPanel(g, this.x, this.y, this.height, this.width, this.selectedIndex,
                this.firstTab, spacing, spacing, headerHeight, this.count, visibleTabs(),
                this.blinkCounters, this.styles, this.title);
    }

    public static void fillColor(int x, int y, int width, int height, int color, Graphics g) {
        g.setColor(color);
        g.fillRect(x, y, width, height);
    }

    /** A framed rectangle: the fill colour inside a one-pixel dark border. */
    public static void drawFrame(int x, int y, int width, int height, int color, Graphics g) {
        g.setColor(color);
        g.fillRect(x, y, width, height);
        g.setColor(0);
        g.drawRect(x, y, width - 1, height - 1);
    }

    /** One cell of an item grid. */
    public static void drawCell(Graphics g, int x, int y, int width, int height) {
        drawFrame(x + 2, y + 2, width - 4, height - 4, colors[2], g);
    }

    /** The selection frame of an item grid. */
    public static void drawCursor(int x, int y, int width, int height, int color, Graphics g) {
        g.setColor(color);
        g.drawRect(x, y, width, height);
        g.drawRect(x + 1, y + 1, width - 2, height - 2);
    }

    /** An icon (a packed image by id) at the top of a line of the given width; align 1 centres it. */
    public static void drawIcon(int x, int y, int width, int align, int iconId, Graphics g) {
        if (align == 1) {
            GameDataStore.drawIcon(g, iconId, x + width / 2, y, Graphics.HCENTER | Graphics.TOP);
        } else {
            GameDataStore.drawIcon(g, iconId, x, y, Graphics.LEFT | Graphics.TOP);
        }
    }
}
