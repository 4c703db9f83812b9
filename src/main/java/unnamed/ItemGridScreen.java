/*
 * A screen that lays a room's TableRecord items out as a grid of square cells, and lets the player
 * join a table, sit anywhere or ask for a table by number. The constructor sizes the cells and
 * columns from the screen width. enterFullScreen loads the shared images once. setItems supplies
 * the Vector of records, and setUpScroller then sizes the shared layout's scroll area from their
 * count. paint draws a status line, the visible slice of the grid and the menu. The inherited
 * offset is the selected cell index, and both command handlers act on it or send packets.
 */
package unnamed;

import BelmeTec.MainCanvas;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;

/** The grid of a room's tables: join one, sit anywhere, or open a locked one with its password. */
public final class ItemGridScreen extends BaseScreen {

    /**
     * Singleton slot; getInstance fills it on its first call and returns the same screen
     * afterwards.
     */
    public static ItemGridScreen current;

    /**
     * Row stride (items per row).
     */
    private int columns;

    public static byte MODE_DEFAULT = 1;
    public static byte MODE_ALTERNATE = 2;
    /**
     * Static, so it is shared by every instance; paintGrid draws the per-cell count badge only
     * while it equals MODE_DEFAULT.
     */
    public static byte currentMode = MODE_DEFAULT;

    public static ItemGridScreen getInstance() {
        if (current == null) {
            return current = new ItemGridScreen();
        }
        return current;
    }

    /**
     * Every entry resets the selection to the first cell before the inherited enterFullScreen
     * runs.
     */
    public final void enterFullScreen() {
        GameScreen2.refreshIfNeeded();
        BaseScreen.drawTransition();
        super.offset = 0;
        MainCanvas.renderer.loadButtonImage(currentMode);
        // The four images are static and load only while cache is null, so they are shared by all
        // instances and normally read once; if the first load throws, cache stays null and the
        // next entry tries again.
        if (cache == null) {
            try {
                char[] chars = new char[7 + 1];
                chars[7] ^= 0x3003;
                cache = ImageCache.createImage(new StringBuffer(String.valueOf(StringTable.basePath())).append(StringDecoder.decode(chars, 0x4C8C05A8)).toString());
                char[] chars1 = new char[17 + 1];
                chars1[17] ^= 0x448f;
                iconImage = ImageCache.createImage(new StringBuffer(String.valueOf(StringTable.basePath())).append(StringDecoder.decode(chars1, 0x563D6CE3)).toString());
                char[] chars2 = new char[8 + 1];
                chars2[8] ^= 0x6d1b;
                flagImage = ImageCache.createImage(new StringBuffer(String.valueOf(StringTable.basePath())).append(StringDecoder.decode(chars2, 0x523636C8)).toString());
                char[] chars3 = new char[6 + 1];
                chars3[6] ^= 0x4113;
                lockImage = ImageCache.createImage(new StringBuffer(String.valueOf(StringTable.basePath())).append(StringDecoder.decode(chars3, 0x72D13C8C)).toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        MainCanvas.state = 1;
        dirty = true;
        GameMidlet.player.active = false;
        super.enterFullScreen();
    }

    public ItemGridScreen() {
        super.topTarget = new MenuEntry(StringTable.encodedStringC, 2);
        if (MainCanvas.layoutMode != 0) {
            super.rightTarget = new MenuEntry(StringTable.encodedStringH, 5);
        } else {
            super.rightTarget = joinItem;
        }
        super.leftTarget = new MenuEntry(StringTable.encodedStringB, 6);
        // The scaled size holds only when layoutMode is neither 0 nor 1. For layoutMode 0 with a
        // 240 px wide screen: 240/4 = 60, which is under 70, so the width becomes 240/3 = 80; the
        // width is not under 180, so 80 stays.
        cellStep = (short) (110 * GameScreen.scale);
        if (MainCanvas.layoutMode == 1) {
            cellStep = 95;
        } else if (MainCanvas.layoutMode == 0) {
            cellStep = (short) (MainCanvas.screenWidth / 4);
            if (cellStep < 70) {
                cellStep = (short) (MainCanvas.screenWidth / 3);
            }
            if (MainCanvas.screenWidth < 180) {
                cellStep = (short) (MainCanvas.screenWidth / 2);
            }
        }
        // Takes one column more than fits, then drops it if the grid would run closer than half a
        // cell to the right edge. For width 240 and cell 80: 240/80+1 = 4, and 4*80 = 320 > 240-40
        // = 200, so the result is 3.
        columns = MainCanvas.screenWidth / cellStep + 1;
        if (columns * cellStep > MainCanvas.screenWidth - cellStep / 2) {
            columns--;
        }
        offsetX = cellStep / 2;
        offsetY = cellStep / 2;
        offsetY += 10;
        // Cells are drawn with anchor 3 (centered), so a cell's center is at offsetX plus column
        // times cellStep. Leftover width is split evenly on both sides. With 3 columns of 80 on
        // 240 px there is none, and offsetX stays 40.
        if (MainCanvas.screenWidth > columns * cellStep) {
            offsetX = (MainCanvas.screenWidth - columns * cellStep) / 2 + cellStep / 2;
        }
    }

    public final void leave() {
        MainCanvas.closeDialog();
        closeAndRefresh();
    }

    public final void onCommand(int commandId, int itemId) {
        switch (commandId) {
            case 1: {
                // Uses the selected offset as an index into items, so items must already be set
                // and hold that index.
                TableRecord selected = (TableRecord) items.elementAt(this.offset);
                // With the limit switched on, a table whose value is above the player's fourth
                // limit shows a message instead of joining.
                if (AddonState.limitOn && selected.value > GameMidlet.player.limits[3]) {
                    getInstance().showLimitMessage();
                } else {
                    // A locked table asks for a password through JoinTableAction; an open one sits
                    // down at once with an empty password.
                    if (selected.locked) {
                        MainCanvas.inputForm.show(StringTable.encodedStringV, new JoinTableAction(this), 2);
                    } else {
                        PacketWriter.getInstance().sitDown(this.roomId, selected.id, "");
                        MainCanvas.closeDialog();
                    }
                }
            }
            break;
            case 2: {
                closeAndRefresh();
            }
            break;
            case 3: {
                // Reuses pointer command 1, which shows a message and asks the server for this
                // room's tables again.
                onPointerPressed(1, -1);
            }
            break;
            case 4: {
                askTableNumber();
            }
            break;
            case 5: {
                MainCanvas.closeDialog();
                PacketWriter.getInstance().sitAnywhere();
            }
            break;
            case 6: {
                // Builds a pop-up menu whose ids 5, 6 and 7 are among those that onPointerPressed
                // handles.
                Vector menuItems = new Vector();
                menuItems.addElement(new MenuEntry(StringTable.encodedStringH, 5));
                char[] chars = new char[0 + 1];
                chars[0] ^= 0x6912;
                menuItems.addElement(new MenuEntry(StringDecoder.decode(chars, 0x7F252DB8), 6));
                menuItems.addElement(Navigator.getInstance().refreshItem);
                menuItems.addElement(new MenuEntry(StringTable.encodedStringAk, 7));
                MenuManager.get().show(menuItems, 0);
            }
            break;
        }
    }

    /**
     * Ids 3 and 7 do the same thing: both close the dialog and send the player's map id as the
     * location. Ids not listed do nothing.
     */
    public final void onPointerPressed(int commandId, int itemId) {
        switch (commandId) {
            case 1: {
                MainCanvas.showMessage(StringTable.encodedStringA);
                PacketWriter.getInstance().requestTables(roomId);
                return;
            }
            case 3: {
                MainCanvas.closeDialog();
                PacketSender.getInstance().sendLocation(GameMidlet.player.mapId);
                return;
            }
            case 4: {
                closeAndRefresh();
                return;
            }
            case 5: {
                MainCanvas.closeDialog();
                PacketWriter.getInstance().sitAnywhere();
                return;
            }
            case 6: {
                askTableNumber();
                return;
            }
            case 7: {
                MainCanvas.closeDialog();
                PacketSender.getInstance().sendLocation(GameMidlet.player.mapId);
                return;
            }
        }
    }

    private void askTableNumber() {
        MainCanvas.inputForm.show(StringTable.encodedStringAl, new NumberInputAction(this), 3);
    }

    protected final void askPassword() {
        MainCanvas.inputForm.show(StringTable.encodedStringAn, new SendAction(this), 0);
    }

    public final void showLimitMessage() {
        char[] chars = new char[46 + 1];
        chars[46] ^= 0x4629;
        MainCanvas.showAction(StringDecoder.decode(chars, 0x1B2836D9), new EmptyListener());
    }

    /**
     * Disables the shared layout and asks for the room list, so the table grid is left for the
     * rooms.
     */
    private static void closeAndRefresh() {
        MainCanvas.layout.enabled = false;
        PacketWriter.getInstance().requestRooms();
        MainCanvas.closeDialog();
    }

    public final void paint(Graphics g) {
        AddonState.mode = 1;
        MainCanvas.setupGraphics(g);
        MainCanvas.renderer.paintBackgroundTiles(g); // the hall's, as under its grid and rooms: no earlier frame shows between the tables
        char[] chars = new char[1 + 1];
        chars[1] ^= 0x27e3;
        StringBuffer status = new StringBuffer(StringDecoder.decode(chars, 0x2FA01DC7)).append(RoomListScreen.statusText);
        char[] chars1 = new char[0 + 1];
        chars1[0] ^= 0x22d6;
        RoomListScreen.drawStatus(g, status.append(StringDecoder.decode(chars1, 0x30441D20)).append(roomId).toString());
        paintGrid(g);
        GameScreen2.paintMenu(g, super.leftTarget, super.rightTarget, super.topTarget);
    }

    private void paintGrid(Graphics g) {
        // Moves the origin to the first cell's center, then scrolls it up by scrollY, so cells can
        // be placed at column and row times cellStep.
        g.translate(offsetX, offsetY);
        g.translate(0, -Scroller.scrollY);
        int startIndex;
        // Starts one row above the first visible row, clamped to 0. For scrollY 170, cellStep 80
        // and 3 columns: 170/80 = 2, and 2*3-3 = 3.
        if ((startIndex = Scroller.scrollY / cellStep * columns - columns) < 0) {
            startIndex = 0;
        }
        int endIndex;
        // Draws a screenful of rows plus three more, clamped to the item count. With start 3,
        // height 320, cellStep 80 and 3 columns: 3 + 4*3 + 6 + 3 = 24.
        if ((endIndex = startIndex + MainCanvas.screenHeight / cellStep * columns + (columns << 1) + columns) > items.size()) {
            endIndex = items.size();
        }
        for (int i = startIndex; i < endIndex; i++) {
            int x = i % columns * cellStep;
            int y = i / columns * cellStep;
            TableRecord item = (TableRecord) items.elementAt(i);
            // The highlight is drawn under the selected cell unless the cursor is hidden while the
            // screen is dirty.
            if ((!MainCanvas.cursorHidden || !super.dirty) && i == super.offset) {
                g.drawImage(bannerImage, x, y, 3);
            }
            // The cell's base sprite frame is picked by the record's level.
            buttonSprite.draw(item.level, x, y, 0, 3, g);
            // The upper-left quarter shows the table id over the cache image. The upper center
            // shows the label, but only for a positive value.
            g.drawImage(cache, x - cellStep / 4, y - 30 * GameScreen.scale, 3);
            MainCanvas.fontSmall.drawText(g, new StringBuffer().append(item.id).toString(),
                    x - cellStep / 4,
                    y - 30 * GameScreen.scale - GameScreen.smallFontHeight / 2, 2);
            if (item.value > 0) {
                MainCanvas.fontSmall.drawText(g, item.label, x,
                        y - 30 * GameScreen.scale - GameScreen.smallFontHeight / 2, 2);
            }
            // In default mode, a table holding fewer than 4 gets its count drawn in the
            // upper-right quarter.
            if (currentMode == MODE_DEFAULT && item.count < 4) {
                g.drawImage(iconImage, x + cellStep / 4,
                        y - 30 * GameScreen.scale, 3);
                MainCanvas.fontButton.drawText(g, new StringBuffer().append(item.count).toString(),
                        x + cellStep / 4,
                        y - 30 * GameScreen.scale - GameScreen.smallFontHeight / 2, 2);
            }
            // Visible and locked tables get a marker in the lower-left and lower-right quarters,
            // each drawn over iconImage.
            if (item.visible) {
                g.drawImage(iconImage, x - cellStep / 4, y + cellStep / 3, 3);
                g.drawImage(flagImage, x - cellStep / 4, y + cellStep / 3, 3);
            }
            if (item.locked) {
                g.drawImage(iconImage, x + cellStep / 4, y + cellStep / 3, 3);
                g.drawImage(ItemGridScreen.lockImage, x + cellStep / 4, y + cellStep / 3, 3);
            }
        }
    }

    public final void update() {
        // With the touch layout active and a layout mode other than 0, the renderer handles the
        // three buttons in place of the inherited key update.
        if (GameScreen2.touchLayout && MainCanvas.layoutMode != 0) {
            MainCanvas.renderer.processButtons(super.leftTarget, super.rightTarget, super.topTarget);
        } else {
            super.update();
        }
    }

    public final void onExit() {
    }

    public final void setItems(Vector items) {
        this.items = items;
    }

    public final void setUpScroller() {
        // Rounds up to whole rows, so 7 items in 3 columns give 2 rows plus 1, that is 3 rows.
        int rows = items.size() / columns;
        if (items.size() % columns != 0) {
            ++rows;
        }
        // Replaces the top margin set in the constructor; it must follow setItems, because it
        // reads items.size().
        offsetY = 100 * GameScreen.scale;
        if (MainCanvas.screenWidth < 200) {
            offsetY = 50;
        }
        // Passes the grid's top-left corner (first center minus half a cell), the cell size, the
        // full content size plus 10, and a view that runs from that corner to the screen bottom
        // less 4.
        MainCanvas.layout.setup(offsetX - cellStep / 2, offsetY - cellStep / 2,
                cellStep, cellStep, columns * cellStep, rows * cellStep + 10,
                columns * cellStep, MainCanvas.screenHeight - (offsetY - cellStep / 2) - 4,
                items.size());
    }

    public final void setOffset(int index, boolean pressed) {
        // A press on the cell that is already selected runs the join entry. This check comes
        // before the range test, and any index outside items leaves the selection unchanged.
        if (pressed && super.offset == index && joinItem != null) {
            joinItem.execute();
        }
        if (index >= 0 && index < items.size()) {
            super.setOffset(index, pressed);
        }
    }

    public static SpriteSheet buttonSprite;
    public static Image cache;
    private static Image iconImage;
    public static Image bannerImage;
    private static Image flagImage;
    private static Image lockImage;

    /**
     * Sent with the sit-down and table requests and shown after the status text in paint.
     */
    public byte roomId;

    /**
     * Left margin offset for the grid.
     */
    private int offsetX;

    /**
     * Top margin offset for the grid.
     */
    private int offsetY;

    /**
     * Item cell stride (width/height in pixels).
     */
    private short cellStep;
    private MenuEntry joinItem;
    int unusedCount;
    /**
     * The TableRecord list. It is null until setItems is called, and paint, onCommand and
     * setUpScroller all read it.
     */
    Vector items;
    /** The number typed for a table to create. */
    int numberValue;

    {
        // Instance initializers run before the constructor body, so joinItem already exists when a
        // layoutMode of 0 uses it as the right target.
        joinItem = new MenuEntry(StringTable.encodedStringUpperM, 1);
    }
}
