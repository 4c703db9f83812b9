package unnamed;

final class ExitAction implements Listener {
    public final void invoke() {
        EventDispatcher.exit();
    }
}
