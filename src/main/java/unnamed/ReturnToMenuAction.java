package unnamed;

final class ReturnToMenuAction implements Listener {

    public final void execute() {
        Dispatcher.get().navigate(0, -1);
    }

}
