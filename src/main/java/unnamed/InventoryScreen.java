package unnamed;

import BelmeTec.MainCanvas;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import main.GameMidlet;

/**
 * The builder of the item grids (ItemGridMenu): the player's items, the general shop and the item
 * records in one grid of three tabs, and a player's card (Table's "view player"). It lays the
 * entries out with their cells (ItemMenuItem, ItemSlotWidget, ItemMenuEntry) and hands their
 * actions on (ItemUseAction, the shop's prices, the items' menu, SendSpriteCommand, SelectAction);
 * it keeps the entry selected in the grid.
 */
public final class InventoryScreen {
    private static InventoryScreen instance;

    /** The player whose card is shown; drawn beside the notes of the grid (activeCard). */
    public static Store current;
    public static Store activeCard;
    /** The entry last selected in the grid. */
    public static Drawable selected;
    /** The item record last chosen. */
    public static ItemRecord2 chosen;
    /** The command codes of the route entries, by index (SelectRouteCommand): the player's items, the shop. */
    public static byte[] eventCodes = {0, 102};

    /** Labels the program's texts have none for (placeholders). */
    static final String itemsLabel = StringDecoder.decode(new char[0], -2101);
    private static final String firstLabel = StringDecoder.decode(new char[0], -2102);
    private static final String swapLabel = StringDecoder.decode(new char[0], -2103);
    private static final String dismissLabel = StringDecoder.decode(new char[0], -2104);
    private static final String botLabel = StringDecoder.decode(new char[0], -2105);
    private static final String giveLabel = StringDecoder.decode(new char[0], -2106);
    private static final String tradeLabel = StringDecoder.decode(new char[0], -2107);
    private static final String recordsLabel = StringDecoder.decode(new char[0], -2108);

    /** The route asked for (dispatch) whose answer has not come yet; -1 when none. */
    private static byte pending = -1;
    /** The tabs of the items grid last laid out. */
    private static Vector[] tabs;
    /** The tabs of the card last laid out, and the player's items on its second tab (ItemEntry), by cell. */
    private static Vector[] cardTabs;
    private static Vector cardItems = new Vector();

    public static InventoryScreen getInstance() {
        if (instance == null) {
            instance = new InventoryScreen();
        }
        return instance;
    }

    public static InventoryScreen get() {
        return getInstance();
    }

    /** Shows a player's card in the item grid, and the player's own items to give him or sell him. */
    public static void dispatch(Store player) {
        current = player;
        activeCard = player;
        layOutCard(false);
    }

    private static void layOutCard(boolean shown) {
        Store player = current;
        Vector card = new Vector();
        card.addElement(new StatusPanelItem(player, new Gauge(), new Source(player.name, MainCanvas.fontSmall.getStringWidth(player.name))));
        Vector own = new Vector();
        Vector items = GameMidlet.player.items;
        cardItems = new Vector();
        for (int i = 0; i < items.size(); i++) {
            ItemEntry entry = (ItemEntry) items.elementAt(i);
            Drawable drawable = GameDataStore.getDrawable(entry.itemId);
            if (drawable instanceof SpriteItem) {
                own.addElement(new ItemMenuItem(giveLabel, new SendSpriteCommand((SpriteItem) drawable), entry, own.size(), 1));
                cardItems.addElement(entry);
            }
        }
        ItemGridMenu grid = ItemGridMenu.getInstance();
        cardTabs = new Vector[] {card, own};
        grid.setItems(new String[] {player.name, itemsLabel}, cardTabs, null);
        grid.setTabMenu(new MenuItem2(tradeLabel, new ItemCommand(ItemCommand.TRADE, 0, 0)), 1);
        if (shown) {
            grid.moveSelection(1);
        } else {
            grid.enterFullScreen();
        }
    }

    /**
     * Opens the items grid at a route's tab (code 0 the player's items, 102 the shop): asks the
     * server for the player's items (-35, sent with their order), and its answer lays the grid out.
     */
    public static void dispatch(byte code) {
        pending = code;
        PacketSender.getInstance().sendItemList();
    }

    /** -35 from the server: the player's items; lays the grid out again when it was asked for or is shown. */
    public static void readItems(DataInputStream in) throws IOException {
        GameMidlet.player.tabId = in.readByte();
        Vector items = new Vector();
        for (int n = in.readUnsignedByte(); n > 0; n--) {
            ItemEntry entry = new ItemEntry(in.readShort());
            entry.progress = in.readByte();
            entry.note = in.readUTF();
            items.addElement(entry);
        }
        GameMidlet.player.items = items;
        ItemGridMenu grid = ItemGridMenu.getInstance();
        if (MainCanvas.currentScreen == grid && grid.tabItems == cardTabs) {
            layOutCard(true); // what was given or sold has left the card's tab
        }
        boolean shown = MainCanvas.currentScreen == grid && grid.tabItems == tabs;
        if (pending != -1 || shown) {
            layOut(pending == -1 ? ItemGridMenu.tabIndex : pending == eventCodes[1] ? 1 : 0, shown);
            pending = -1;
        }
    }

    /** Lays the player's items (tab 0) and the shop's catalogue (tab 1) out in the grid and shows it at a tab. */
    private static void layOut(int tab, boolean shown) {
        InventoryScreen self = getInstance();
        Vector own = new Vector();
        Vector items = GameMidlet.player.items;
        for (int i = 0; i < items.size(); i++) {
            ItemEntry entry = (ItemEntry) items.elementAt(i);
            Drawable drawable = GameDataStore.getDrawable(entry.itemId);
            // an item's action is the first option (code, value) of its catalogue entry (a choice:
            // the catalogue is the only data giving items codes); one without opens the item (17)
            ShopItem offer = GameDataStore.getShopItem(entry.itemId);
            MenuItem option = offer == null || offer.options.isEmpty() ? new MenuItem(17, 0) : (MenuItem) offer.options.elementAt(0);
            own.addElement(new ItemMenuItem(StringTable.selectLabel, new ItemUseAction(self, drawable, entry.itemId, option.x, drawable.name, i, option.y), entry, i, 0));
        }
        Vector shop = new Vector();
        for (int i = 0; i < GameDataStore.itemList.size(); i++) {
            ShopItem offer = (ShopItem) GameDataStore.itemList.elementAt(i);
            Drawable drawable = GameDataStore.getDrawable(offer.id);
            shop.addElement(new ItemSlotWidget(self, StringTable.selectLabel, new ItemUseAction(self, drawable, offer.id, 0, offer.name, -1, 0), drawable, offer.id, i, -1));
        }
        Vector records = new Vector(); // the item records (-113): a cell each, chosen as SelectAction notes it
        for (int i = 0; GameDataStore.itemRecords != null && i < GameDataStore.itemRecords.size(); i++) {
            ItemRecord2 record = (ItemRecord2) GameDataStore.itemRecords.elementAt(i);
            records.addElement(new ItemMenuEntry(StringTable.selectLabel, new SelectAction(self, record), record, i));
        }
        ItemGridMenu grid = ItemGridMenu.getInstance();
        int chosenItem = ItemGridMenu.selectedItem;
        tabs = new Vector[] {own, shop, records};
        Vector empty = new Vector(); // an empty tab offers the other route (ItemGridMenu's code 15)
        empty.addElement(new MenuItem2(StringTable.shopTab, 15, 1));
        empty.addElement(new MenuItem2(itemsLabel, 15, 0));
        grid.setItems(new String[] {itemsLabel, StringTable.shopTab, recordsLabel}, tabs, empty);
        grid.setTabMenu(new ItemsMenu(), 0);
        if (tab != 0) {
            grid.moveSelection(tab);
        }
        if (shown) {
            ItemGridMenu.selectedItem = Math.min(chosenItem, Math.max(0, tabs[tab].size() - 1));
            MainCanvas.layout.setSelection(ItemGridMenu.selectedItem);
            grid.updateCursor();
        } else {
            grid.enterFullScreen();
        }
    }

    /** Notes the entry selected in the grid. */
    public static void select(Drawable entry) {
        selected = entry;
    }

    /** Notes the item record chosen. */
    public final void select(ItemRecord2 record) {
        chosen = record;
    }

    /** Item action 26: uses the item (PacketSender.sendItem). */
    public final void onAction(short itemId) {
        PacketSender.getInstance().sendItem(itemId);
    }

    /** Opens an entry: in the shop, its prices to buy it with (-77); else it shows its name. */
    public static void openItem(Drawable entry) {
        select(entry);
        ShopItem offer = ItemGridMenu.tabIndex == 1 && ItemGridMenu.getInstance().tabItems == tabs ? GameDataStore.getShopItem(entry.imageId) : null;
        if (offer == null) {
            MainCanvas.showInfo(entry.name);
            return;
        }
        int[] values = {offer.firstValue, offer.secondValue, offer.thirdValue};
        byte[] flags = {offer.firstFlag, offer.secondFlag, offer.thirdFlag};
        Vector prices = new Vector();
        for (int i = 0; i < values.length; i++) {
            if (values[i] > 0) {
                // a price's flag is its money: 0 coins, else gems (a choice; nothing else reads the flags)
                String label = flags[i] == 0 ? MainCanvas.formatCount(values[i], 0, true) : MainCanvas.formatCount(0, values[i], true);
                prices.addElement(new MenuItem2(label, new ItemCommand(ItemCommand.BUY, offer.id, i)));
            }
        }
        MenuManager.get().show(prices, 1);
    }

    /**
     * The items tab's menu (its right soft key): what can be done with the item selected. It is
     * run (SendSetAction) once an item's action 100 is sent: the grid gives way to what comes (the wheel).
     */
    private static final class ItemsMenu extends MenuItem2 implements Listener {
        ItemsMenu() {
            super(StringTable.menuLabel, (Listener) null);
            this.listener = this;
        }

        public final void onEvent() {
            Vector items = GameMidlet.player.items;
            int slot = ItemGridMenu.selectedItem;
            if (ItemGridMenu.tabIndex != 0 || slot >= items.size()) {
                return;
            }
            Vector menu = new Vector();
            menu.addElement(new MenuItem2(firstLabel, new ItemCommand(ItemCommand.FIRST, slot, 0)));
            if (items.size() > 1) {
                menu.addElement(new MenuItem2(swapLabel, new ItemCommand(ItemCommand.SWAP, slot, slot + 1 < items.size() ? slot + 1 : slot - 1)));
            }
            menu.addElement(new MenuItem2(dismissLabel, new ItemCommand(ItemCommand.DISMISS, slot, 0)));
            ItemEntry entry = (ItemEntry) items.elementAt(slot);
            ShopItem offer = GameDataStore.getShopItem(entry.itemId);
            if (offer != null && !offer.options.isEmpty() && ((MenuItem) offer.options.elementAt(0)).x == 100) {
                menu.addElement(new MenuItem2(botLabel, new GameOptionsMenu(entry.itemId, 0))); // the add-on's wheel bot
            }
            MenuManager.get().show(menu, 2);
        }

        public final void run() {
            ItemGridMenu.getInstance().onEnter2();
        }
    }

    /** An entry of the shop's prices, the items' menu or the card's: sends what it does with an item. */
    private static final class ItemCommand implements Listener {
        static final int BUY = 0, FIRST = 1, SWAP = 2, DISMISS = 3, DROP = 4, TRADE = 5, PRICE = 6;
        private final int kind;
        private final int item;
        private final int value;

        ItemCommand(int kind, int item, int value) {
            this.kind = kind;
            this.item = item;
            this.value = value;
        }

        public final void onEvent() {
            Vector items = GameMidlet.player.items;
            switch (this.kind) {
                case BUY:
                    NetworkSender.getInstance().sendPurchase(this.item, this.value, 0);
                    break;
                case FIRST: // the new order goes to the server (-35), which answers with the list
                    Object entry = items.elementAt(this.item);
                    items.removeElementAt(this.item);
                    items.insertElementAt(entry, 0);
                    PacketSender.getInstance().sendItemList();
                    break;
                case SWAP:
                    NetworkSender.getInstance().sendSwap(this.item, 0, this.value);
                    break;
                case DISMISS: // asks first, under the item's name
                    MainCanvas.showChoice(GameDataStore.getDrawable(((ItemEntry) items.elementAt(this.item)).itemId).name, new ItemCommand(DROP, this.item, 0));
                    break;
                case DROP:
                    NetworkSender.getInstance().sendCancel(this.item);
                    break;
                case TRADE: // the item selected on the card's tab of the player's items, for a price asked
                    int cell = ItemGridMenu.selectedItem;
                    if (ItemGridMenu.tabIndex == 1 && cell < cardItems.size()) {
                        MainCanvas.inputForm.show(tradeLabel, new ItemCommand(PRICE, items.indexOf(cardItems.elementAt(cell)), 0), 1);
                    }
                    break;
                default: // the trade's price typed
                    try {
                        NetworkSender.getInstance().sendTrade(current.id, this.item, 0, Integer.parseInt(MainCanvas.inputForm.input.getText().trim()));
                    } catch (NumberFormatException e) {
                    }
                    MainCanvas.resetScreens();
                    break;
            }
        }
    }
}
