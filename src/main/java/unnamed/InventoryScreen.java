package unnamed;

import BelmeTec.MainCanvas;
import java.util.Vector;

/**
 * A player's card and items, shown in the item grid (ItemGridMenu): the player viewed
 * (current; Table's "view player"), the entry selected in the grid, and the actions of its
 * entries (ItemSlotWidget, ItemUseAction, SelectAction, SelectRouteCommand).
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
    /** The command codes of the route entries, by index (SelectRouteCommand). */
    public static byte[] eventCodes = new byte[0];

    public static InventoryScreen getInstance() {
        if (instance == null) {
            instance = new InventoryScreen();
        }
        return instance;
    }

    public static InventoryScreen get() {
        return getInstance();
    }

    /** Shows a player's card in the item grid. */
    public static void dispatch(Store player) {
        current = player;
        activeCard = player;
        Vector card = new Vector();
        card.addElement(new StatusPanelItem(player, new Gauge(), new Source(player.name, MainCanvas.fontSmall.getStringWidth(player.name))));
        ItemGridMenu grid = ItemGridMenu.getInstance();
        grid.setItems(new String[] {player.name}, new Vector[] {card}, null);
        grid.enterFullScreen();
    }

    /** Runs a route entry's command code on the current screen. */
    public static void dispatch(byte code) {
        CommandService.dispatch(code);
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

    /** Opens an entry: selects it and shows its name. */
    public static void openItem(Drawable entry) {
        select(entry);
        MainCanvas.showInfo(entry.name);
    }
}
