package unnamed;

/**
 * The module handler while the player is at home (screen state 12, and from the start of
 * a session). The home is a place of the world map: its packets are world packets, so
 * they go to the world handler.
 */
public final class HomeHandler implements Callback {
    public static HomeHandler instance;

    public final void handle(Packet packet) {
        Callback world = MessageHandler.getInstance().worldHandler;
        if (world != null) {
            world.handle(packet);
        }
    }
}
