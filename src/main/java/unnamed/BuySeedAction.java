package unnamed;

/** A seed cell of the farm shop chosen (SeedShopItem): the seed's purchase, as the grid's code 7 opens it. */
final class BuySeedAction implements Listener {
    private final int seedId;

    BuySeedAction(int seedId) {
        this.seedId = seedId;
    }

    public final void onEvent() {
        MapBattleScene.getInstance().showBuyDialog(this.seedId, 0);
    }
}
