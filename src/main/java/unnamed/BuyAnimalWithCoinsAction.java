package unnamed;

final class BuyAnimalWithCoinsAction implements Listener {
    private final AnimalDef entry;

    BuyAnimalWithCoinsAction(AnimalDef entry) {
        this.entry = entry;
    }

    public final void onEvent() {
        Requests.get().requestPurchase(this.entry, 1);
    }
}
