package unnamed;

/**
 * The accept of an item's prompt (ItemPromptAction): the item's action of that index
 * with its value, sent as an item action (-59: I item, B index, B value), as ItemActionSender does.
 */
final class PromptAction implements Listener {
    private final int index;
    private final int value;
    private final ItemEntry item;

    PromptAction(int index, int value, ItemEntry item) {
        this.index = index;
        this.value = value;
        this.item = item;
    }

    public final void onEvent() {
        PacketSender.getInstance().sendItemAction(this.item.itemId, (byte) this.index, this.value);
    }
}
