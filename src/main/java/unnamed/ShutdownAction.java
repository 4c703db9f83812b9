package unnamed;

final class ShutdownAction implements Listener {

    public final void onEvent() {
        if (AutoSaver.enabled) {
            new AutoSaver(false).save();
        }
        MessageHandler.getInstance().close();
        EventDispatcher.shutdown();
    }
}
