package unnamed;

/** Drawing options of the world: the effect sprite drawn over floating labels, if any. */
public final class Config {
    private static Config instance;
    /** Drawn above each floating label when set. */
    public SpriteSheet effect;

    public static Config getInstance() {
        if (instance == null) {
            instance = new Config();
        }
        return instance;
    }
}
