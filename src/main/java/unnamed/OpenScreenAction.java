package unnamed;

final class OpenScreenAction implements Listener {
    public final void perform() {
        MidP.instance.showMessage(StringTable.resetNotice, new ResetStateAction());
    }
}
