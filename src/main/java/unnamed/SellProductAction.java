package unnamed;

/** Sells all of a product of the farm's storage (MapBattleScene.costItems at index). */
final class SellProductAction implements Listener {
    private final int index;

    SellProductAction(int index) {
        this.index = index;
    }

    public final void onEvent() {
        ItemRecord2 record = (ItemRecord2) MapBattleScene.costItems.elementAt(this.index);
        MapBattleScene.getInstance().startCard(record.id, record.count);
    }
}
