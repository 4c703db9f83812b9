package unnamed;

import java.io.PrintStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import BelmeTec.MainCanvas;
import main.GameMidlet;

public final class ItemGridMenu extends BaseScreen {
    public static ItemGridMenu instance;
    private static String[] itemNames;
    private static int menuLeft;
    public static int menuTop;
    public static int panelWidth;
    public static int panelHeight;
    public static int cellSize3;
    private static int columns = 5;
    private static int rowCount2;
    public static int visibleRows = 5;
    private static int lineHeight;
    private static int offsetY;
    public static int tabIndex; // current tab
    private int tabCount;
    public Vector[] tabItems;
    private Vector fallbackItems;
    private MenuItem2[] tabMenus;
    private boolean[] tabSpecial;
    private String[] titles;

    public static String title;
    /** Hidden text sent with the client's information (PacketSender.sendClientInfo). */
    public static String itemName = StringDecoder.decode(new char[0], -12202);

    public static int selectedItem = 0;
    public static boolean active = false;

    private static int bonusLevel = 0;
    public static int scrollOffset = 0;
    private static Vector notes = new Vector<>();

    private static BaseScreen delegate;
    private int slideOffset;

    private int lastTick = 0;
    public boolean expanded = false;

    public static boolean needsRedraw = false;
    public static boolean bonusMode = false;

    private static boolean scrolledTop = false;
    private static int detailWidth = 0;
    private static int detailHeight;
    private static String detailText = "";
    private int leftHintTimer;
    private int rightHintTimer;
    private boolean focused = false;
    private int popupWidth = 80 * GameScreen.scale;

    public static ItemGridMenu getInstance() {
        if (instance == null)
            instance = new ItemGridMenu();

        return instance;
    }

    public final void enterFullScreen() {
        ItemGridMenu self = this;
        delegate = MainCanvas.currentScreen;
        self.slideOffset = MainCanvas.screenHeight + 50;
        self.lastTick = MainCanvas.currentTimeSeconds();
        needsRedraw = true;
        detailWidth = 86;
        if (MainCanvas.layoutMode != 0)
            detailWidth = 86 + 40 * MainCanvas.layoutMode;

        bonusMode = false;
        super.enterFullScreen();
    }

    public final void onCommand(int action, int index) {
        ItemGridMenu self = this;
        FarmItemDef entry;
        switch (action) {
            case 0 :
                self.handleBack();
                return;

            case 1 :
                if (selectedItem < self.tabItems[tabIndex].size()) {
                    ((MenuItem2) self.tabItems[tabIndex].elementAt(selectedItem)).listener.onEvent();
                    self.updateCursor();
                }

                return;

            case 7 :
                MapBattleScene.getInstance().showBuyDialog(index, 0);
                return;

            case 8 :
                if (index < GameData.entryList.size()) {
                    AnimalDef o = (AnimalDef) GameData.entryList.elementAt(index);
                    MapBattleScene.getInstance().showAnimalBuy(o);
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
                    ItemRecord2 q = (ItemRecord2) MapBattleScene.productStock.elementAt(index);
                    MapBattleScene.getInstance().sellItem(q.id, q.count);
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
                byte[] bonus = new byte[]{
                        0, 102
                };
                if (index != 0 || GameMap.pendingScene == -1) {
                    InventoryScreen.getInstance();
                    InventoryScreen.dispatch(bonus[index]);
                }

                getInstance().handleBack();
        }
    }

    public final void onPointerPressed(int x, int y) {
        delegate.onPointerPressed(x, y);
    }

    /** Closes the grid for what an item's action opens (ItemUseAction 26, the wheel bot). */
    public final void onEnter2() {
        handleBack();
    }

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
            if (GameMap.sceneId == 25 && Handler.mode != 0) {
                MainCanvas.handler = new Handler();
                if (Handler.mode == 2)
                    Handler.mode = 3;

                MainCanvas.handler.init(MainCanvas.currentScreen);
                GameMidlet.player.state = Player.stopPose;
            } else if (GameMap.sceneId == 57) {
                MainCanvas.handler = new Handler();
                MainCanvas.handler.start(MainCanvas.currentScreen);
            }
        }
    }

    public final void onEnter() {
        super.leftTarget = new MenuItem2(StringTable.encodedStringC, 0);
        super.rightTarget = new MenuItem2(StringTable.encodedStringM, 1);
    }

    public ItemGridMenu() {
        lineHeight = BaseScreen.cellSize;
        cellSize3 = 30 * GameScreen.scale;
        if (MainCanvas.screenWidth < 150)
            cellSize3 = 24;

        if (MainCanvas.layoutMode == 1)
            cellSize3 = 35;

        computeLayout();
        onEnter();
        detailHeight = 25 * (2 - GameScreen.scale) + 40 * (MainCanvas.layoutMode + 1) + 10 * (GameScreen.scale - 1);
    }

    public static void computeLayout() {
        panelWidth = cellSize3 * 5 + 11 + GameScreen.screenWidth + 2;
        panelHeight = cellSize3 * 6 + 10 + GameScreen.screenWidth;
        menuLeft = MainCanvas.centerX - cellSize3 * 5 / 2;
        menuTop = (MainCanvas.screenHeight - BaseScreen.rowCount) / 2 - panelHeight / 2;
    }

    public static int getBonusLevel() {
        return bonusLevel;
    }

    public static void activate() {
        active = true;
        refreshDetail();
    }

    public static boolean isActive() {
        return active;
    }

    public static void addNote(String s) {
        if (s != null)
            notes.addElement(new Source(s, MainCanvas.fontSmall.getStringWidth(s)));
    }

    public final void setItems(String[] names, Vector[] items, Vector fallback) {
        tabIndex = 0;
        tabItems = items;
        tabMenus = new MenuItem2[items.length];
        tabSpecial = new boolean[items.length];
        titles = new String[items.length];
        fallbackItems = fallback;
        itemNames = names;
        PrintStream out = System.out;
        char[] cs = new char[6 + 1];
        cs[6] ^= 0x907;
        out.println(new StringBuffer(StringDecoder.decode(cs, 3413 << 16 | 0x708a))
                .append(tabItems.length).toString());
        tabCount = tabItems.length;
        active = false;
        Palette.get().open(itemNames[tabIndex], panelWidth,
                panelHeight, tabCount);

        refresh();
    }

    /** Fills the grid with tabs of items (setItems) and shows it over the current screen. */
    public final void show(String[] names, Vector[] items, Vector fallback) {
        setItems(names, items, fallback);
        enterFullScreen();
    }

    public final void refresh() {
        selectedItem = 0;
        offsetY = 0;
        if (bonusMode || tabSpecial[tabIndex])
            offsetY = BaseScreen.cellSize;

        if (tabItems[tabIndex] != null) {
            rowCount2 = tabItems[tabIndex].size() / 5;
            if (rowCount2 >= 3 && !expanded && !bonusMode && !tabSpecial[tabIndex])
                visibleRows = 5;
            else
                visibleRows = 2;

            if (tabItems[tabIndex].size() % 5 != 0)
                rowCount2++;

            if (rowCount2 < visibleRows)
                rowCount2 = visibleRows;
        }

        int count = 1;
        if (tabItems[tabIndex] == null)
            columns = 1;
        else {
            count = tabItems[tabIndex].size();
            columns = 5;
        }

        scrollOffset = -cellSize3 / 2;
        if (visibleRows > 2 || bonusMode || tabSpecial[tabIndex])
            scrollOffset = 0;

        MainCanvas.layout.setup(menuLeft, Palette.get().y + Palette.headerHeight
                + GameScreen.screenWidth + (bonusMode || tabSpecial[tabIndex] ? offsetY : 0), cellSize3,
                cellSize3, cellSize3 * columns, cellSize3 * rowCount2, cellSize3 * 5, visibleRows
                        * cellSize3 - scrollOffset, count);

        updateCursor();

        Palette.get().setTab(itemNames[tabIndex], tabIndex);
    }

    public final void onExit() {
        delegate.onExit();
        int size;

        if (slideOffset != 0)
            slideOffset += -slideOffset >> 1;

        if (slideOffset == -1)
            slideOffset = 0;

        if (tabItems[tabIndex] != null) {
            size = tabItems[tabIndex].size();
            for (int n = 0; n < size; n++)
                if (needsRedraw)
                    ((MenuItem2) tabItems[tabIndex].elementAt(n)).run();
        }
        if (tabMenus[tabIndex] != null) {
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
        Palette.bannerText = MainCanvas.shiftChars(GameMidlet.lastMessage, -2);
    }

    public final void setTabMenu(MenuItem2 menu, int index) {
        tabMenus[index] = menu;
    }

    public final void update() {
        ItemGridMenu self = this;
        int cursorX;
        int cursorY;
        int textY;
        int cellLeft;
        int cellTop;
        if (active) {
            if (MainCanvas.consumePressed(4)) {
                self.adjustAmount(-1);
                self.leftHintTimer = 5;
            } else if (MainCanvas.consumePressed(6)) {
                self.adjustAmount(1);
                self.rightHintTimer = 5;
            }

            if (MainCanvas.pointerIn(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight
                    - MainCanvas.spare))
                MainCanvas.pointerPressed = false;

            if (MainCanvas.pointerReleased) {
                cellLeft = selectedItem % columns * cellSize3;
                cellTop = (selectedItem / columns + 1) * cellSize3;
                if (cellLeft + cellSize3 / 2 - detailWidth / 2 + menuLeft + 5 < 0)
                    cellLeft = -cellSize3 / 2 + detailWidth / 2 - menuLeft - 5;
                else if (cellLeft + cellSize3 / 2 - detailWidth / 2 + detailWidth > MainCanvas.screenWidth)
                    cellLeft = MainCanvas.screenWidth - detailWidth - cellSize3 / 2 + detailWidth / 2;

                cursorX = cellLeft + menuLeft;
                cursorY = cellTop + (menuTop + Palette.headerHeight + GameScreen.screenWidth);
                textY = (detailHeight - (GameScreen.screenWidth << 1)) / 4;
                cellTop = cursorY + (GameScreen.screenWidth + 8);
                cellLeft = cursorX + cellSize3 / 2 - 35 * (MainCanvas.layoutMode + 1) / 2 - 2
                        - 10 - 10 * GameScreen.scale;
                cursorY = cellTop + textY / 2 + textY + GameScreen.slotC / 2;
                if (MainCanvas.pointerIn(cellLeft, cursorY - 15 * GameScreen.scale - 5,
                        20 + 20 * GameScreen.scale, 30 * GameScreen.scale)) {
                    self.adjustAmount(-1);
                    self.leftHintTimer = 5;
                } else if (MainCanvas.pointerIn(cellLeft + 35 * (MainCanvas.layoutMode + 1),
                        cursorY - 15 * GameScreen.scale - 5, 20 + 20 * GameScreen.scale,
                        30 * GameScreen.scale)) {
                    self.adjustAmount(1);
                    self.rightHintTimer = 5;
                } else if (MainCanvas.pointerIn(cellLeft + 20 + 20 * GameScreen.scale, cursorY
                        - 15 * GameScreen.scale - 5, cellLeft + 35
                                * (MainCanvas.layoutMode + 1) - (cellLeft + 20 + 20 * GameScreen.scale),
                        30 * GameScreen.scale))
                    ((GameScreen) self).rightTarget.execute();
            }

            if (self.leftHintTimer > 0)
                self.leftHintTimer--;

            if (self.rightHintTimer > 0)
                self.rightHintTimer--;
        } else {
            if (MainCanvas.consumePressed(6)) {
                if (selectedItem % columns == columns - 1 || columns == 1 || scrolledTop)
                    self.moveSelection(1);
                else
                    selectedItem++;

                MainCanvas.layout.setSelection(selectedItem);
                self.updateCursor();
            } else if (MainCanvas.consumePressed(4)) {
                if (selectedItem % columns == 0 || columns == 1 || scrolledTop)
                    self.moveSelection(-1);
                else
                    selectedItem--;

                MainCanvas.layout.setSelection(selectedItem);
                self.updateCursor();
            } else if (MainCanvas.consumePressed(2)) {
                if (self.tabItems[tabIndex] != null && self.tabItems[tabIndex].size() > 0 && !scrolledTop) {
                    if (selectedItem / columns <= 0) {
                        for (int tab = 0; tab < self.tabItems.length; tab++)
                            if (tab != tabIndex)
                                Palette.get().setState(4, tab);

                        scrolledTop = true;
                    } else
                        selectedItem -= columns;
                }

                MainCanvas.layout.setSelection(selectedItem);
                self.updateCursor();
            } else if (MainCanvas.consumePressed(8)) {
                if (scrolledTop) {
                    scrolledTop = false;
                    for (int tab = 0; tab < self.tabItems.length; tab++)
                        if (tab != tabIndex)
                            Palette.get().setState(0, tab);
                } else if (columns > 1 && selectedItem / columns + 1 < rowCount2)
                    selectedItem += columns;

                MainCanvas.layout.setSelection(selectedItem);
                self.updateCursor();
            }

            if (MainCanvas.pointerPressed && !(
                    (cellTop = Palette.get().pollScroll()) == 0)) {
                self.moveSelection(cellTop);
                MainCanvas.pointerPressed = false;
            }
        }

        super.update();
    }

    private void adjustAmount(int i) { // steps the bonus level, wrapping within 0..99
        if ((bonusLevel += i) < 0)
            bonusLevel = 99;

        if (bonusLevel > 99)
            bonusLevel = 0;

        updateCursor();
        refreshDetail();
    }

    public final void setOffset(int index, boolean shouldReturnToMapImmidiateActionCodeIEhThatDoor) {
        ItemGridMenu self = this;
        if (active)
            return;

        if (selectedItem == index && self.rightTarget != null
                && !shouldReturnToMapImmidiateActionCodeIEhThatDoor)
            self.rightTarget.execute();

        selectedItem = index;
        self.updateCursor();
    }

    private static void refreshDetail() {
        if (tabIndex == 1) {
            FarmItemDef p = (FarmItemDef) GameData.events.elementAt(selectedItem);
            detailText = MainCanvas.formatCount(p.price * bonusLevel, p.goldPrice * bonusLevel, true);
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

    public final void moveSelection(int i) {
        ItemGridMenu self = this;
        tabIndex += i;
        if (tabIndex == self.tabCount)
            tabIndex = 0;

        if (tabIndex < 0)
            tabIndex = self.tabCount - 1;

        self.refresh();
    }

    public final void updateCursor() {
        ItemGridMenu self = this;
        MenuItem2 item;

        if (self.tabItems[tabIndex] != null
                && selectedItem < self.tabItems[tabIndex].size()) {
            super.rightTarget = (MenuItem2) self.tabItems[tabIndex].elementAt(selectedItem);
        } else if (self.fallbackItems != null && tabIndex < self.fallbackItems.size()) {
            if ((item = (MenuItem2) self.fallbackItems.elementAt(tabIndex)) != null)
                super.rightTarget = item;
        } else
            super.rightTarget = null;

        needsRedraw = true;
        self.lastTick = MainCanvas.currentTimeSeconds();
    }

    public final void setFocused(boolean g) {
        this.focused = g;
    }

    /** The grid over the screen it was opened from, then the soft keys. */
    public final void paint(Graphics g) {
        paintExtra(g);
        super.paint(g);
    }

    public final void paintExtra(Graphics g) {
        ItemGridMenu self = this;
        int th = cellSize3;
        delegate.paint(g);
        MainCanvas.setupGraphics(g);
        Palette.get().paint(g);
        g.setColor(0);
        g.translate(menuLeft, Palette.get().y + Palette.headerHeight
                + GameScreen.screenWidth);
        String s;
        if (bonusMode) {
            s = MainCanvas.formatCount(GameMidlet.player.amounts[0], GameMidlet.player.amounts[2], true);
            MainCanvas.fontSmall.drawText(g, s, 0, 0, 0);
            g.translate(0, offsetY);
        }
        if (self.tabItems[tabIndex] != null) {
            if (self.tabSpecial[tabIndex]) {
                MainCanvas.fontSmall.drawText(g, self.titles[tabIndex], 0, 0, 0);
                g.translate(0, offsetY);
            }

            g.setClip(0, 0, 5 * th, th * visibleRows
                    - scrollOffset);
            g.translate(0, -Layout.scrollY);

            int count = rowCount2 * columns;
            for (int cell = 0; cell < count; cell++)
                Palette.drawCell(g, th * (cell % columns), th * (cell / columns), th, th);

            if (!self.focused && !scrolledTop)
                Palette.drawCursor(3 + selectedItem % columns * th, selectedItem
                                / columns * th + 3, th - 5, th - 5, MainMenu2.getStat6(),
                        g);

            int size = self.tabItems[tabIndex].size();
            int start;
            if ((start = Layout.scrollY / th * columns) < 0)
                start = 0;

            int end;
            if ((end = Layout.scrollY / th * columns + (visibleRows + 1)
                    * columns) > self.tabItems[tabIndex].size())
                end = self.tabItems[tabIndex].size();

            for (int cell = start; cell < end && cell < size; cell++)
                ((MenuItem2) self.tabItems[tabIndex].elementAt(cell)).paint(g, th * (cell % columns), th * (cell / columns));

            g.translate(0, Layout.scrollY - scrollOffset);
            g.setClip(0, 0, panelWidth - 9, panelHeight);
            if (visibleRows == 2) { // notes are listed below the grid
                if (bonusMode && InventoryScreen.activeCard != null) {
                    g.translate(0, offsetY);
                    g.setColor(10674392);
                    g.fillTriangle(30 * GameScreen.scale, visibleRows * th
                            - (GameScreen.scale == 2 ? 10 : 0), 8
                            * GameScreen.scale, visibleRows * th + 40 * GameScreen.scale, 30
                            * GameScreen.scale + 22 * GameScreen.scale, visibleRows * th + 40
                            * GameScreen.scale);
                    g.setColor(13364969);
                    g.fillArc(8 * GameScreen.scale, visibleRows * th + 40
                            * GameScreen.scale - 10 * GameScreen.scale, 44 * GameScreen.scale, 20
                            * GameScreen.scale, 0, 360);
                    InventoryScreen.activeCard.draw(g, 30 * GameScreen.scale, visibleRows
                            * th + 45 * GameScreen.scale, false);
                    g.translate(60 * GameScreen.scale, 0);
                }

                if (notes != null && selectedItem < self.tabItems[tabIndex].size()) {
                    int offset = bonusMode ? 80 : 0;
                    g.setClip(0, visibleRows * th, panelWidth - offset + 5, panelHeight);
                    for (int i = 0; i < notes.size(); i++) {
                        Source source = (Source) notes.elementAt(i);
                        int shift = 0;
                        if (source.width > panelWidth + 5 - offset) {
                            source.clip(panelWidth + 5 - offset);
                            if (source.offset >= 0)
                                shift = source.offset;
                        }

                        MainCanvas.fontSmall.drawText(g, source.text, 2 - shift, visibleRows * th + i
                                * lineHeight, 0);
                    }
                }
            } else { // note popup beside the selected cell
                if (MainCanvas.currentTimeSeconds() - self.lastTick > 0 && !active && notes != null
                        && selectedItem < self.tabItems[tabIndex].size()) {
                    int popupX = selectedItem % columns * th - self.popupWidth / 2 + th / 2;
                    int popupY = (selectedItem / columns + 1) * th - Layout.scrollY + 5;
                    int popupHeight = notes.size() * BaseScreen.cellSize + (GameScreen.screenWidth << 1) + 8;
                    if (popupY + popupHeight + menuTop + 12 > MainCanvas.screenHeight)
                        popupY -= popupHeight + th + 10;

                    if (popupY + menuTop < 0)
                        popupY = -menuTop;

                    if (popupX + menuLeft + 5 + self.popupWidth > MainCanvas.screenWidth)
                        popupX = MainCanvas.screenWidth - (menuLeft + 5 + self.popupWidth);
                    else if (popupX + menuLeft < 0)
                        popupX = -menuLeft;

                    g.setClip(popupX, popupY, self.popupWidth, popupHeight
                            * GameScreen.scale);
                    MainCanvas.renderer.drawCornerBox(g, popupX, popupY, self.popupWidth, popupHeight, Palette.colors[2],
                            Palette.colors[3], 1);
                    int textX = popupX + GameScreen.screenWidth;
                    int textY = popupY + (GameScreen.screenWidth - BaseScreen.cellSize / 2);
                    for (int i = 0; i < notes.size(); i++) {
                        Source source = (Source) notes.elementAt(i);
                        int shift = 0;
                        if (source.width > self.popupWidth + 5) {
                            source.clip(self.popupWidth);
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
                g.translate(menuLeft, MainCanvas.layout.gridTop);
                MainCanvas.renderer.drawItemSlot(g, selectedItem, columns, th,
                        detailWidth, detailHeight, tabIndex, bonusLevel, detailText, self.leftHintTimer,
                        self.rightHintTimer);
            }
        } else {
            g.setClip(-5, 0, panelWidth - 10, panelHeight);
            ((MenuItem2) self.fallbackItems.elementAt(tabIndex)).paint(g, 0, 0);
        }

        if (MainCanvas.handler == null || Handler.active || !Handler.visible)
            super.paintExtra(g);
    }

    public static void reset() {
        needsRedraw = false;
        notes.removeAllElements();
        if (active)
            refreshDetail();
    }
}
