package unnamed;

final class OpenEntryCommand implements Listener {
    private final Entry entry;

    OpenEntryCommand(Entry entry) {
        this.entry = entry;
    }

    public final void onEvent() {
        Dispatcher.getInstance().open(this.entry, 1);
    }
}
