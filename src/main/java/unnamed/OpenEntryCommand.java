package unnamed;

final class OpenEntryCommand implements Listener {
    private final AnimalDef entry;

    OpenEntryCommand(AnimalDef entry) {
        this.entry = entry;
    }

    public final void onEvent() {
        Requests.get().requestPurchase(this.entry, 1);
    }
}
