package unnamed;

final class ExitAction implements Listener {
    public final void onEvent() {
        EventDispatcher.exit();
    }
}
