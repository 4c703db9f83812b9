package unnamed;

final class ReturnToMenuAction implements Listener {

    public final void onEvent() {
        Dispatcher.get().navigate(0, -1);
    }

}
