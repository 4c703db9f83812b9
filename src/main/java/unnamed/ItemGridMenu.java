/*
 * Shows a tabbed grid of item entries, five columns wide, over whichever screen was current when
 * it opened; that screen keeps painting underneath and gets control back on close. A caller fills
 * the tabs with setItems or show; refresh then sizes the grid and scroll layout for the current
 * tab, and updateCursor binds the right soft key to the selected entry. Key codes 4, 6, 2 and 8
 * move the selection, and stepping off a row edge or the top row switches tabs. activate opens an
 * amount panel whose level wraps within 0..99, and most state is static and shared through the
 * single instance.
 */
package unnamed;

import java.io.PrintStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import BelmeTec.MainCanvas;
import main.GameMidlet;

public final class ItemGridMenu extends BaseScreen {
    public static ItemGridMenu instance;
    private static String[] tabNames;
    private static int menuLeft;
    public static int menuTop;
    public static int panelWidth;
    public static int panelHeight;
    public static int gridCellSize;
    /**
     * Set by refresh: 5 for a tab with items, 1 for a tab whose item vector is null.
     */
    private static int columns = 5;
    /**
     * Rows the grid draws: item count over 5, rounded up, and never fewer than visibleRows.
     */
    private static int gridRows;
    public static int visibleRows = 5;
    private static int lineHeight;
    /**
     * Vertical shift of one cell height that refresh sets in bonus mode or on a special tab,
     * making room for the money line or the tab title.
     */
    private static int offsetY;
    public static int tabIndex; // current tab
    private int tabCount;
    /**
     * One vector of MenuEntry per tab; a null vector makes that tab draw its fallbackItems entry
     * instead of a grid.
     */
    public Vector[] tabItems;
    private Vector fallbackItems;
    private MenuEntry[] tabMenus;
    private boolean[] tabSpecial;
    private String[] titles;

    public static String title;
    /** Hidden text sent with the client's information (PacketSender.sendClientInfo). */
    public static String itemName = StringDecoder.decode(new char[0], -12202);

    public static int selectedItem = 0;
    public static boolean active = false;

    /**
     * Amount chosen in the active panel; adjustAmount keeps it within 0..99.
     */
    private static int bonusLevel = 0;
    public static int scrollOffset = 0;
    /**
     * Shared TextLine list drawn below the grid or in the popup; addNote appends and reset clears
     * it.
     */
    private static Vector notes = new Vector<>();

    /**
     * Screen that was current when enterFullScreen ran; it is painted under the grid, gets pointer
     * presses and is re-entered by handleBack.
     */
    private static BaseScreen delegate;
    private int slideOffset;

    private int lastTick = 0;
    public boolean expanded = false;

    public static boolean needsRedraw = false;
    public static boolean bonusMode = false;

    /**
     * True while focus sits on the tab row above the grid instead of a cell; the up key sets it
     * from the top row and the down key clears it.
     */
    private static boolean scrolledTop = false;
    private static int detailWidth = 0;
    private static int detailHeight;
    private static String detailText = "";
    /**
     * Frame countdowns that start at 5 when the amount steps down or up, passed to drawItemSlot.
     */
    private int leftHintTimer;
    private int rightHintTimer;
    private boolean focused = false;
    private int popupWidth = 80 * GameScreen.scale;

    /**
     * Every field the constructor sets is static, so the single instance made here sizes the grid
     * for all callers.
     */
    public static ItemGridMenu getInstance() {
        if (instance == null)
            instance = new ItemGridMenu();

        return instance;
    }

    public final void enterFullScreen() {
        // Must be saved before super.enterFullScreen replaces the current screen, or the grid
        // could not paint or return to it.
        delegate = MainCanvas.currentScreen;
        // Starts below the bottom edge; onExit halves it toward 0 on each call.
        this.slideOffset = MainCanvas.screenHeight + 50;
        this.lastTick = MainCanvas.currentTimeSeconds();
        needsRedraw = true;
        detailWidth = 86;
        if (MainCanvas.layoutMode != 0)
            detailWidth = 86 + 40 * MainCanvas.layoutMode;

        bonusMode = false;
        super.enterFullScreen();
    }

    /**
     * Action 0 closes, 1 runs the selected entry, 7 to 11 open buy or sell dialogs for the entry
     * at index, 15 follows a route; 12, 13 and any other number do nothing. Each list lookup is
     * bounds-checked, so an index past the end is ignored.
     */
    public final void onCommand(int action, int index) {
        FarmItemDef entry;
        switch (action) {
            case 0 :
                this.handleBack();
                return;

            case 1 :
                if (selectedItem < this.tabItems[tabIndex].size()) {
                    ((MenuEntry) this.tabItems[tabIndex].elementAt(selectedItem)).listener.onEvent();
                    // Called again because the listener may have changed the tab's entries, so the
                    // right soft key is rebound.
                    this.updateCursor();
                }

                return;

            case 7 :
                MapBattleScene.getInstance().showBuyDialog(index, 0);
                return;

            case 8 :
                if (index < GameData.entryList.size()) {
                    AnimalDef animal = (AnimalDef) GameData.entryList.elementAt(index);
                    MapBattleScene.getInstance().showAnimalBuy(animal);
                }

                return;

            case 9 :
                if (index < GameData.events.size()) {
                    entry = (FarmItemDef) GameData.events.elementAt(index);
                    MapBattleScene.getInstance().showBuyDialog(entry.id, 4);
                }

                return;

            case 10 :
                if (index < MapBattleScene.productStock.size()) {
                    ItemRecord2 record = (ItemRecord2) MapBattleScene.productStock.elementAt(index);
                    MapBattleScene.getInstance().sellItem(record.id, record.count);
                }

                return;

            case 11 :
                if (index < MapBattleScene.rewardStock.size()) {
                    entry = MapBattleScene.findItemDef(((ItemRecord2) MapBattleScene.rewardStock
                            .elementAt(index)).id);
                    MapBattleScene.getInstance().sellItem(entry.id, entry.price);
                }

                return;

            case 12 :
            case 13 :
                return;

            case 15 :
                // With index 0 the route opens only while a pending scene is set (not -1); in both
                // cases the grid closes afterwards.
                if (index != 0 || GameMap.pendingScene == -1) {
                    ItemGridBuilder.getInstance();
                    ItemGridBuilder.open(ItemGridBuilder.routeCodes[index]);
                }

                getInstance().handleBack();
        }
    }

    public final void onPointerPressed(int x, int y) {
        delegate.onPointerPressed(x, y);
    }

    /** Closes the grid for what an item's action opens (ItemUseAction 26, the wheel bot). */
    public final void leave() {
        handleBack();
    }

    /**
     * A first back while the amount panel is open only closes that panel; a second back restores
     * the underlying screen. The four PeriodicJob flags are cleared either way.
     */
    public final void handleBack() {
        PeriodicJob.enabled = false;
        PeriodicJob.done = false;
        PeriodicJob.locked = false;
        PeriodicJob.waiting = false;
        if (active) {
            active = false;
            return;
        }

        MainCanvas.layout.enabled = false;
        expanded = false;
        delegate.enterFullScreen();

        if (MainCanvas.hasPendingCommand) {
            // With a pending command, scene 25 with a non-zero tutorial mode restarts the tutorial
            // (mode 2 moves to 3) and stops the player, and scene 57 starts a new one.
            if (GameMap.sceneId == 25 && Tutorial.mode != 0) {
                MainCanvas.handler = new Tutorial();
                if (Tutorial.mode == 2)
                    Tutorial.mode = 3;

                MainCanvas.handler.init(MainCanvas.currentScreen);
                GameMidlet.player.state = Player.stopPose;
            } else if (GameMap.sceneId == 57) {
                MainCanvas.handler = new Tutorial();
                MainCanvas.handler.start(MainCanvas.currentScreen);
            }
        }
    }

    public final void onEnter() {
        // The entries are built with 0 and 1, the same numbers onCommand treats as close and run
        // selected.
        super.leftTarget = new MenuEntry(StringTable.encodedStringC, 0);
        super.rightTarget = new MenuEntry(StringTable.encodedStringM, 1);
    }

    public ItemGridMenu() {
        lineHeight = BaseScreen.cellSize;
        // Cell size is 30 per scale step, forced to 24 below 150 pixels of screen width and to 35
        // in layout mode 1; the mode check runs last, so it wins.
        gridCellSize = 30 * GameScreen.scale;
        if (MainCanvas.screenWidth < 150)
            gridCellSize = 24;

        if (MainCanvas.layoutMode == 1)
            gridCellSize = 35;

        computeLayout();
        onEnter();
        // For scale 1 and layout mode 0: 25*1 + 40*1 + 0 = 65; for scale 2 and mode 0: 0 + 40 + 10
        // = 50.
        detailHeight = 25 * (2 - GameScreen.scale) + 40 * (MainCanvas.layoutMode + 1) + 10 * (GameScreen.scale - 1);
    }

    public static void computeLayout() {
        // Five cells wide and six cells high plus borders and padding; with a 30 pixel cell and
        // padding 4 this gives 167 by 194.
        panelWidth = gridCellSize * 5 + 11 + GameScreen.panelPadding + 2;
        panelHeight = gridCellSize * 6 + 10 + GameScreen.panelPadding;
        // The left edge puts the five columns centred on the screen, and menuTop centres the panel
        // in the height above the soft key bar.
        menuLeft = MainCanvas.centerX - gridCellSize * 5 / 2;
        menuTop = (MainCanvas.screenHeight - BaseScreen.softKeyHeight) / 2 - panelHeight / 2;
    }

    public static int getBonusLevel() {
        return bonusLevel;
    }

    public static void activate() {
        active = true;
        // refreshDetail reads the entry at selectedItem, so the selection must point at a valid
        // entry before this runs.
        refreshDetail();
    }

    public static boolean isActive() {
        return active;
    }

    public static void addNote(String note) {
        if (note != null)
            notes.addElement(new TextLine(note, MainCanvas.fontSmall.getStringWidth(note)));
    }

    /**
     * Rebuilds every per-tab array at the length of items and resets to tab 0, so names must hold
     * at least that many entries and items at least one. tabSpecial starts all false and titles
     * all null.
     */
    public final void setItems(String[] names, Vector[] items, Vector fallback) {
        tabIndex = 0;
        tabItems = items;
        tabMenus = new MenuEntry[items.length];
        tabSpecial = new boolean[items.length];
        titles = new String[items.length];
        fallbackItems = fallback;
        tabNames = names;
        PrintStream out = System.out;
        char[] cs = new char[6 + 1];
        cs[6] ^= 0x907;
        out.println(new StringBuffer(StringDecoder.decode(cs, 3413 << 16 | 0x708a))
                .append(tabItems.length).toString());
        tabCount = tabItems.length;
        active = false;
        // The tab window must be opened before refresh, which positions the grid from its y and
        // sets its tab.
        TabWindow.get().open(tabNames[tabIndex], panelWidth,
                panelHeight, tabCount);

        refresh();
    }

    /** Fills the grid with tabs of items (setItems) and shows it over the current screen. */
    public final void show(String[] names, Vector[] items, Vector fallback) {
        setItems(names, items, fallback);
        enterFullScreen();
    }

    public final void refresh() {
        // Each tab change also resets the selection to the first cell and the scroll offset.
        selectedItem = 0;
        offsetY = 0;
        if (bonusMode || tabSpecial[tabIndex])
            offsetY = BaseScreen.cellSize;

        if (tabItems[tabIndex] != null) {
            // visibleRows is chosen from the floored row count, before the remainder adds a row.
            // 17 items: 17/5 = 3, so 5 visible rows, then 4 rows rounded up to 5. 12 items: 2, so
            // 2 visible rows and 3 grid rows.
            gridRows = tabItems[tabIndex].size() / 5;
            if (gridRows >= 3 && !expanded && !bonusMode && !tabSpecial[tabIndex])
                visibleRows = 5;
            else
                visibleRows = 2;

            if (tabItems[tabIndex].size() % 5 != 0)
                gridRows++;

            if (gridRows < visibleRows)
                gridRows = visibleRows;
        }

        int count = 1;
        if (tabItems[tabIndex] == null)
            columns = 1;
        else {
            count = tabItems[tabIndex].size();
            columns = 5;
        }

        // In two-row mode the viewport is half a cell taller, e.g. 2*30 + 15 = 75 with a 30 pixel
        // cell, so part of the next row shows.
        scrollOffset = -gridCellSize / 2;
        if (visibleRows > 2 || bonusMode || tabSpecial[tabIndex])
            scrollOffset = 0;

        // Arguments: grid origin below the tab header (shifted in bonus mode or on a special tab),
        // cell width and height, content size, a viewport of five cells wide by the visible rows,
        // and the item count.
        MainCanvas.layout.setup(menuLeft, TabWindow.get().y + TabWindow.headerHeight
                + GameScreen.panelPadding + (bonusMode || tabSpecial[tabIndex] ? offsetY : 0), gridCellSize,
                gridCellSize, gridCellSize * columns, gridCellSize * gridRows, gridCellSize * 5, visibleRows
                        * gridCellSize - scrollOffset, count);

        updateCursor();

        TabWindow.get().setTab(tabNames[tabIndex], tabIndex);
    }

    /**
     * Runs the underlying screen's step first, then advances the slide and the current tab's
     * entries.
     */
    public final void onExit() {
        delegate.onExit();
        int size;

        // Moves by half the remaining distance, rounding toward minus infinity: 370, 185, 92, 46,
        // 23, 11, 5, 2, 1, 0.
        if (slideOffset != 0)
            slideOffset += -slideOffset >> 1;

        // A negative offset stops at -1 because -1 + (1 >> 1) stays -1, so it is snapped to 0.
        if (slideOffset == -1)
            slideOffset = 0;

        if (tabItems[tabIndex] != null) {
            size = tabItems[tabIndex].size();
            for (int i = 0; i < size; i++)
                if (needsRedraw)
                    ((MenuEntry) tabItems[tabIndex].elementAt(i)).run();
        }
        if (tabMenus[tabIndex] != null) {
            // The top soft key shows the tab's menu set through setTabMenu, or nothing when that
            // tab has none.
            super.topTarget = tabMenus[tabIndex];
            return;
        }

        super.topTarget = null;
    }

    public static void loadAssets() {
        char[] cs = new char[1 + 1];
        cs[1] ^= 0xace;
        GameMidlet.lastMessage = StringDecoder.decode(cs, 4645 << 16 | 0x4b3c);
        char[] cs1 = new char[1 + 1];
        cs1[1] ^= 0x2071;
        MathUtil.prefix = StringDecoder.decode(cs1, 30267 << 16 | 0x218c);
        TabWindow.bannerText = MainCanvas.shiftChars(GameMidlet.lastMessage, -2);
    }

    public final void setTabMenu(MenuEntry menu, int index) {
        tabMenus[index] = menu;
    }

    public final void update() {
        int cursorX;
        int cursorY;
        int textY;
        int cellLeft;
        int cellTop;
        if (active) {
            if (MainCanvas.consumePressed(4)) {
                this.adjustAmount(-1);
                this.leftHintTimer = 5;
            } else if (MainCanvas.consumePressed(6)) {
                this.adjustAmount(1);
                this.rightHintTimer = 5;
            }

            // While the panel is open, presses above the soft key bar are dropped here so they
            // reach neither the grid nor the tab row.
            if (MainCanvas.pointerIn(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight
                    - MainCanvas.softKeyBarHeight))
                MainCanvas.pointerPressed = false;

            if (MainCanvas.pointerReleased) {
                cellLeft = selectedItem % columns * gridCellSize;
                cellTop = (selectedItem / columns + 1) * gridCellSize;
                // The panel is centred on the selected cell, so its left edge is clamped to stay
                // on screen; this must match where drawItemSlot draws it for the hit boxes to line
                // up.
                if (cellLeft + gridCellSize / 2 - detailWidth / 2 + menuLeft + 5 < 0)
                    cellLeft = -gridCellSize / 2 + detailWidth / 2 - menuLeft - 5;
                else if (cellLeft + gridCellSize / 2 - detailWidth / 2 + detailWidth > MainCanvas.screenWidth)
                    cellLeft = MainCanvas.screenWidth - detailWidth - gridCellSize / 2 + detailWidth / 2;

                cursorX = cellLeft + menuLeft;
                cursorY = cellTop + (menuTop + TabWindow.headerHeight + GameScreen.panelPadding);
                textY = (detailHeight - (GameScreen.panelPadding << 1)) / 4;
                cellTop = cursorY + (GameScreen.panelPadding + 8);
                cellLeft = cursorX + gridCellSize / 2 - 35 * (MainCanvas.layoutMode + 1) / 2 - 2
                        - 10 - 10 * GameScreen.scale;
                cursorY = cellTop + textY / 2 + textY + GameScreen.smallFontHeight / 2;
                // Three hit boxes on one row of the panel: the left box steps down, the box
                // 35*(layoutMode+1) to the right steps up, and the gap between them runs the right
                // soft key.
                if (MainCanvas.pointerIn(cellLeft, cursorY - 15 * GameScreen.scale - 5,
                        20 + 20 * GameScreen.scale, 30 * GameScreen.scale)) {
                    this.adjustAmount(-1);
                    this.leftHintTimer = 5;
                } else if (MainCanvas.pointerIn(cellLeft + 35 * (MainCanvas.layoutMode + 1),
                        cursorY - 15 * GameScreen.scale - 5, 20 + 20 * GameScreen.scale,
                        30 * GameScreen.scale)) {
                    this.adjustAmount(1);
                    this.rightHintTimer = 5;
                } else if (MainCanvas.pointerIn(cellLeft + 20 + 20 * GameScreen.scale, cursorY
                        - 15 * GameScreen.scale - 5, cellLeft + 35
                                * (MainCanvas.layoutMode + 1) - (cellLeft + 20 + 20 * GameScreen.scale),
                        30 * GameScreen.scale))
                    this.rightTarget.execute();
            }

            if (this.leftHintTimer > 0)
                this.leftHintTimer--;

            if (this.rightHintTimer > 0)
                this.rightHintTimer--;
        } else {
            if (MainCanvas.consumePressed(6)) {
                // On the last column, with a single column, or while the tab row has focus, right
                // moves to the next tab instead of the next cell.
                if (selectedItem % columns == columns - 1 || columns == 1 || scrolledTop)
                    this.moveSelection(1);
                else
                    selectedItem++;

                MainCanvas.layout.setSelection(selectedItem);
                this.updateCursor();
            } else if (MainCanvas.consumePressed(4)) {
                if (selectedItem % columns == 0 || columns == 1 || scrolledTop)
                    this.moveSelection(-1);
                else
                    selectedItem--;

                MainCanvas.layout.setSelection(selectedItem);
                this.updateCursor();
            } else if (MainCanvas.consumePressed(2)) {
                if (this.tabItems[tabIndex] != null && this.tabItems[tabIndex].size() > 0 && !scrolledTop) {
                    // From the top row, up moves focus to the tab row and restyles every other tab
                    // with style 4; down restores style 0.
                    if (selectedItem / columns <= 0) {
                        for (int tab = 0; tab < this.tabItems.length; tab++)
                            if (tab != tabIndex)
                                TabWindow.get().setTabStyle(4, tab);

                        scrolledTop = true;
                    } else
                        selectedItem -= columns;
                }

                MainCanvas.layout.setSelection(selectedItem);
                this.updateCursor();
            } else if (MainCanvas.consumePressed(8)) {
                if (scrolledTop) {
                    scrolledTop = false;
                    for (int tab = 0; tab < this.tabItems.length; tab++)
                        if (tab != tabIndex)
                            TabWindow.get().setTabStyle(0, tab);
                } else if (columns > 1 && selectedItem / columns + 1 < gridRows)
                    selectedItem += columns;

                MainCanvas.layout.setSelection(selectedItem);
                this.updateCursor();
            }

            // pollTabTap returns 0 when no tab was hit and otherwise a step; that step is stored
            // in cellTop and passed to moveSelection.
            if (MainCanvas.pointerPressed && !(
                    (cellTop = TabWindow.get().pollTabTap()) == 0)) {
                this.moveSelection(cellTop);
                MainCanvas.pointerPressed = false;
            }
        }

        super.update();
    }

    /**
     * From 0, a step of -1 gives 99; from 99, a step of 1 gives 0. The cursor and detail text are
     * rebuilt for the new amount.
     */
    private void adjustAmount(int step) { // steps the bonus level, wrapping within 0..99
        if ((bonusLevel += step) < 0)
            bonusLevel = 99;

        if (bonusLevel > 99)
            bonusLevel = 0;

        updateCursor();
        refreshDetail();
    }

    /**
     * Ignored while the panel is open; choosing the already selected index again without the
     * tapped flag runs the right soft key instead of only moving there.
     */
    public final void setOffset(int index, boolean tapped) {
        if (active)
            return;

        if (selectedItem == index && this.rightTarget != null
                && !tapped)
            this.rightTarget.execute();

        selectedItem = index;
        this.updateCursor();
    }

    /**
     * Tab 1 prices entries of GameData.events and the other tabs entries of GameData.items, each
     * price times bonusLevel, so selectedItem indexes those lists directly. The width is the text
     * width plus 16 plus 30 per layout mode, at least 86 per scale step, and the override below
     * replaces it in any non-zero mode.
     */
    private static void refreshDetail() {
        if (tabIndex == 1) {
            FarmItemDef event = (FarmItemDef) GameData.events.elementAt(selectedItem);
            detailText = MainCanvas.formatCount(event.price * bonusLevel, event.goldPrice * bonusLevel, true);
        } else {
            detailText = MainCanvas.formatCount(
                    GameData.items[selectedItem].prices[0] * bonusLevel,
                    GameData.items[selectedItem].prices[1] * bonusLevel, true);
        }

        if ((detailWidth = MainCanvas.fontSmall.getStringWidth(detailText) + 16 + 30 * MainCanvas.layoutMode)
                < 86 * GameScreen.scale)
            detailWidth = 86 * GameScreen.scale;

        if (MainCanvas.layoutMode != 0)
            detailWidth = 86 + 40 * MainCanvas.layoutMode;
    }

    /**
     * Wraps one step past either end: with 3 tabs, 2 + 1 becomes 0 and 0 - 1 becomes 2; refresh
     * then rebuilds the layout for the new tab.
     */
    public final void moveSelection(int step) {
        tabIndex += step;
        if (tabIndex == this.tabCount)
            tabIndex = 0;

        if (tabIndex < 0)
            tabIndex = this.tabCount - 1;

        this.refresh();
    }

    public final void updateCursor() {
        MenuEntry item;

        // Picks the right soft key from the selected entry, else the tab's fallback entry (a null
        // fallback keeps the old binding), else no key.
        if (this.tabItems[tabIndex] != null
                && selectedItem < this.tabItems[tabIndex].size()) {
            super.rightTarget = (MenuEntry) this.tabItems[tabIndex].elementAt(selectedItem);
        } else if (this.fallbackItems != null && tabIndex < this.fallbackItems.size()) {
            if ((item = (MenuEntry) this.fallbackItems.elementAt(tabIndex)) != null)
                super.rightTarget = item;
        } else
            super.rightTarget = null;

        needsRedraw = true;
        // Restarting this tick hides the note popup until currentTimeSeconds moves past it.
        this.lastTick = MainCanvas.currentTimeSeconds();
    }

    public final void setFocused(boolean focused) {
        this.focused = focused;
    }

    /** The grid over the screen it was opened from, then the soft keys. */
    public final void paint(Graphics g) {
        paintExtra(g);
        super.paint(g);
    }

    public final void paintExtra(Graphics g) {
        // The underlying screen is drawn first so the panel covers it; the origin is then moved to
        // the grid's top-left corner.
        delegate.paint(g);
        MainCanvas.setupGraphics(g);
        TabWindow.get().paint(g);
        g.setColor(0);
        g.translate(menuLeft, TabWindow.get().y + TabWindow.headerHeight
                + GameScreen.panelPadding);
        String money;
        if (bonusMode) {
            money = MainCanvas.formatCount(GameMidlet.player.amounts[0], GameMidlet.player.amounts[2], true);
            MainCanvas.fontSmall.drawText(g, money, 0, 0, 0);
            g.translate(0, offsetY);
        }
        if (this.tabItems[tabIndex] != null) {
            if (this.tabSpecial[tabIndex]) {
                MainCanvas.fontSmall.drawText(g, this.titles[tabIndex], 0, 0, 0);
                g.translate(0, offsetY);
            }

            // Clips to the scrolled viewport and shifts up by the scroll, so cell coordinates stay
            // unscrolled while being drawn.
            g.setClip(0, 0, 5 * gridCellSize, gridCellSize * visibleRows
                    - scrollOffset);
            g.translate(0, -Scroller.scrollY);

            int count = gridRows * columns;
            for (int cell = 0; cell < count; cell++)
                TabWindow.drawCell(g, gridCellSize * (cell % columns), gridCellSize * (cell / columns), gridCellSize, gridCellSize);

            if (!this.focused && !scrolledTop)
                TabWindow.drawCursor(3 + selectedItem % columns * gridCellSize, selectedItem
                                / columns * gridCellSize + 3, gridCellSize - 5, gridCellSize - 5, ColorSchemes.getColor6(),
                        g);

            int size = this.tabItems[tabIndex].size();
            int start;
            // Only rows in view are drawn, plus one. With a 30 pixel cell, scrollY 65 and 5
            // visible rows: start = 2*5 = 10 and end = 10 + 6*5 = 40, capped at the item count.
            if ((start = Scroller.scrollY / gridCellSize * columns) < 0)
                start = 0;

            int end;
            if ((end = Scroller.scrollY / gridCellSize * columns + (visibleRows + 1)
                    * columns) > this.tabItems[tabIndex].size())
                end = this.tabItems[tabIndex].size();

            for (int cell = start; cell < end && cell < size; cell++)
                ((MenuEntry) this.tabItems[tabIndex].elementAt(cell)).paint(g, gridCellSize * (cell % columns), gridCellSize * (cell / columns));

            // Undoes the scroll and shifts down by -scrollOffset, so in two-row mode content below
            // starts after the extra half row.
            g.translate(0, Scroller.scrollY - scrollOffset);
            g.setClip(0, 0, panelWidth - 9, panelHeight);
            if (visibleRows == 2) { // notes are listed below the grid
                if (bonusMode && ItemGridBuilder.activeCard != null) {
                    g.translate(0, offsetY);
                    g.setColor(10674392);
                    g.fillTriangle(30 * GameScreen.scale, visibleRows * gridCellSize
                            - (GameScreen.scale == 2 ? 10 : 0), 8
                            * GameScreen.scale, visibleRows * gridCellSize + 40 * GameScreen.scale, 30
                            * GameScreen.scale + 22 * GameScreen.scale, visibleRows * gridCellSize + 40
                            * GameScreen.scale);
                    g.setColor(13364969);
                    g.fillArc(8 * GameScreen.scale, visibleRows * gridCellSize + 40
                            * GameScreen.scale - 10 * GameScreen.scale, 44 * GameScreen.scale, 20
                            * GameScreen.scale, 0, 360);
                    ItemGridBuilder.activeCard.draw(g, 30 * GameScreen.scale, visibleRows
                            * gridCellSize + 45 * GameScreen.scale, false);
                    g.translate(60 * GameScreen.scale, 0);
                }

                // Lines wider than the space are clipped and drawn shifted left by the offset that
                // clip leaves when it is not negative; bonus mode keeps 80 pixels of width for the
                // card drawn to the left.
                if (notes != null && selectedItem < this.tabItems[tabIndex].size()) {
                    int offset = bonusMode ? 80 : 0;
                    g.setClip(0, visibleRows * gridCellSize, panelWidth - offset + 5, panelHeight);
                    for (int i = 0; i < notes.size(); i++) {
                        TextLine source = (TextLine) notes.elementAt(i);
                        int shift = 0;
                        if (source.width > panelWidth + 5 - offset) {
                            source.clip(panelWidth + 5 - offset);
                            if (source.offset >= 0)
                                shift = source.offset;
                        }

                        MainCanvas.fontSmall.drawText(g, source.text, 2 - shift, visibleRows * gridCellSize + i
                                * lineHeight, 0);
                    }
                }
            } else { // note popup beside the selected cell
                // The popup needs the tick to have moved past lastTick, the panel closed, and a
                // selection inside the tab's items.
                if (MainCanvas.currentTimeSeconds() - this.lastTick > 0 && !active && notes != null
                        && selectedItem < this.tabItems[tabIndex].size()) {
                    // Centred under the selected cell: for column 0, a 30 pixel cell and an 80
                    // pixel popup, x = 0 - 40 + 15 = -25, then clamped against menuLeft and the
                    // screen width.
                    int popupX = selectedItem % columns * gridCellSize - this.popupWidth / 2 + gridCellSize / 2;
                    int popupY = (selectedItem / columns + 1) * gridCellSize - Scroller.scrollY + 5;
                    int popupHeight = notes.size() * BaseScreen.cellSize + (GameScreen.panelPadding << 1) + 8;
                    // When the popup would run off the bottom, it is moved above the cell by its
                    // own height plus a cell plus 10.
                    if (popupY + popupHeight + menuTop + 12 > MainCanvas.screenHeight)
                        popupY -= popupHeight + gridCellSize + 10;

                    if (popupY + menuTop < 0)
                        popupY = -menuTop;

                    if (popupX + menuLeft + 5 + this.popupWidth > MainCanvas.screenWidth)
                        popupX = MainCanvas.screenWidth - (menuLeft + 5 + this.popupWidth);
                    else if (popupX + menuLeft < 0)
                        popupX = -menuLeft;

                    g.setClip(popupX, popupY, this.popupWidth, popupHeight
                            * GameScreen.scale);
                    MainCanvas.renderer.drawCornerBox(g, popupX, popupY, this.popupWidth, popupHeight, TabWindow.colors[2],
                            TabWindow.colors[3], 1);
                    int textX = popupX + GameScreen.panelPadding;
                    int textY = popupY + (GameScreen.panelPadding - BaseScreen.cellSize / 2);
                    for (int i = 0; i < notes.size(); i++) {
                        TextLine source = (TextLine) notes.elementAt(i);
                        int shift = 0;
                        if (source.width > this.popupWidth + 5) {
                            source.clip(this.popupWidth);
                            if (source.offset >= 0)
                                shift = source.offset;
                        }

                        MainCanvas.fontSmall.drawText(g, source.text, textX - shift, textY + 5 + i * lineHeight,
                                0);
                    }
                }
            }

            if (active) {
                MainCanvas.setupGraphics(g);
                // The amount panel is drawn last, from freshly reset graphics, so it sits over the
                // grid and any popup.
                g.translate(menuLeft, MainCanvas.layout.gridTop);
                MainCanvas.renderer.drawItemSlot(g, selectedItem, columns, gridCellSize,
                        detailWidth, detailHeight, tabIndex, bonusLevel, detailText, this.leftHintTimer,
                        this.rightHintTimer);
            }
        } else {
            g.setClip(-5, 0, panelWidth - 10, panelHeight);
            ((MenuEntry) this.fallbackItems.elementAt(tabIndex)).paint(g, 0, 0);
        }

        // Soft keys are skipped only while a handler is set, the tutorial is not active and it is
        // visible.
        if (MainCanvas.handler == null || Tutorial.active || !Tutorial.visible)
            super.paintExtra(g);
    }

    /**
     * Clears the redraw flag and the notes, and recomputes the detail text if the amount panel is
     * open.
     */
    public static void reset() {
        needsRedraw = false;
        notes.removeAllElements();
        if (active)
            refreshDetail();
    }
}
