package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import BelmeTec.MainCanvas;

/**
 * The game's main menu, opened from the game hall's last choice (GameScreen2): a panel over
 * the hall with an entry for each part that no other screen opens: the messages, the chat
 * pages, the settings, the help and the exit. Up and down pick an entry, fire or the left soft
 * key opens it, the right soft key closes the menu; a tap on an entry opens it.
 */
public final class MainMenu extends OverlayPanel implements Listener {
    public static MainMenu mainInstance;

    private final Vector items = new Vector();
    private int selected;
    private int x, y, width, rowHeight;

    public static MainMenu getInstance() {
        if (mainInstance == null) {
            mainInstance = new MainMenu();
        }
        return mainInstance;
    }

    private MainMenu() {
        this.items.addElement(new MenuEntry(ItemGridBuilder.itemsLabel, new SelectRouteCommand(ItemGridBuilder.getInstance(), 0)));
        this.items.addElement(new MenuEntry(StringTable.shopTab, new SelectRouteCommand(ItemGridBuilder.getInstance(), 1)));
        this.items.addElement(new MenuEntry(StringTable.messageLabels[0], 5, MapScreen.get()));
        this.items.addElement(new MenuEntry(StringTable.mainPageTitle, 4, MapScreen.get()));
        this.items.addElement(new MenuEntry(MapScreen.friendsLabel, 7, MapScreen.get()));
        this.items.addElement(new MenuEntry(StringTable.settingsItem, this));
        this.items.addElement(new MenuEntry(StringTable.helpText, new HelpAction()));
        this.items.addElement(new MenuEntry(StringTable.exitItem, new ExitChoice()));
    }

    /** Opens the menu over the hall. */
    public final void show() {
        this.selected = 0;
        this.rowHeight = GameScreen.smallFontHeight + 8;
        this.width = MainCanvas.screenWidth - 40;
        this.x = 20;
        this.y = (MainCanvas.screenHeight - MainCanvas.softKeyBarHeight - this.items.size() * this.rowHeight) / 2;
        MainCanvas.clearPressed();
        setAsCurrentScreen();
    }

    /** Closes the menu. */
    public final void close() {
        if (MainCanvas.secondaryScreen == this) {
            MainCanvas.secondaryScreen = null;
        }
    }

    /** The settings entry: the settings screen, back to the hall. */
    public final void onEvent() {
        Settings.get().open();
    }

    public final void update() {
        if (MainCanvas.consumePressed(2) && this.selected > 0) {
            this.selected--;
        } else if (MainCanvas.consumePressed(8) && this.selected < this.items.size() - 1) {
            this.selected++;
        } else if (MainCanvas.consumePressed(5) || MainCanvas.consumePressed(12)) {
            choose(this.selected);
        } else if (MainCanvas.consumePressed(13)) {
            close();
        } else if (MainCanvas.pointerReleased) {
            MainCanvas.pointerReleased = false;
            int row = (MainCanvas.pointerY - this.y) / this.rowHeight;
            if (MainCanvas.pointerY >= this.y && row < this.items.size()) {
                choose(row);
            } else {
                close();
            }
        }
    }

    private void choose(int index) {
        close();
        MainCanvas.clearPressed();
        ((MenuEntry) this.items.elementAt(index)).execute();
    }

    public final void paint(Graphics g) {
        MainCanvas.setupGraphics(g);
        MainCanvas.renderer.drawPanel(g, this.x, this.y - 4, this.width, this.items.size() * this.rowHeight + 8, 0);
        for (int i = 0; i < this.items.size(); i++) {
            if (i == this.selected) {
                g.setColor(ColorSchemes.getColor1());
                g.fillRect(this.x + 3, this.y + i * this.rowHeight, this.width - 6, this.rowHeight);
            }
            ((MenuEntry) this.items.elementAt(i)).paint(g, this.x + this.width / 2, this.y + i * this.rowHeight + 4);
        }
    }

    /** The exit entry: asks, then leaves the game as the other exits do (ShutdownAction). */
    private static final class ExitChoice implements Listener {
        public final void onEvent() {
            MainCanvas.showChoice(StringTable.exitConfirm, new ShutdownAction());
        }
    }
}
