package unnamed;

final class ShutdownAction implements Listener {

    public final void trigger() {
        if (AutoSaver.enabled) {
            new AutoSaver(false).save();
        }
        MessageHandler.getInstance().close();
        EventDispatcher.shutdown();
    }
}
