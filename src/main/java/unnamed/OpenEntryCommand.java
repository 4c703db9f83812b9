package unnamed;

/** Buys an animal with coins (currency 1). */
final class OpenEntryCommand implements Listener {
    private final AnimalDef entry;

    OpenEntryCommand(AnimalDef entry) {
        this.entry = entry;
    }

    public final void onEvent() {
        Requests.get().requestPurchase(this.entry, 1);
    }
}
