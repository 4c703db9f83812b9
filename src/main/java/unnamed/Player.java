package unnamed;

/**
 * The local player (GameMidlet.player): the avatar that walks the maps, and the account
 * behind it: its id, the map it is on, its mode, its inventory (items), money and limits.
 */
public final class Player extends Avatar {

    /** The pose the avatar takes when the tutorial stops it. */
    public static byte stopPose = 0;

    /** The map the player is on. */
    public int mapId = -1;
    /** Stake limits of the tables, by level. */
    public int[] limits = new int[4];
    /** Tab of the inventory the items are ordered in. */
    public byte tabId;
    /** False while the player sits at a table rather than walks. */
    public boolean active = true;
    /** Race results counted so far. */
    public int[] racePoints = new int[1];
    /** Race view: drawing layer and height of the point the view follows. */
    public int layer;
    public int height;
    /** Number of things picked in the last choice (sent by the add-on layer). */
    public int selectedCount;

    public Player() {
        id = -1;
        speed = 3;
    }

    /** The account logged in. */
    public final void setUser(String user) {
        name = user;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    /** A chat preset said as an emote: shown over the avatar instead of sent as text. */
    public final void usePreset(byte preset) {
        bubble = new SpeechBubble(30, AddonTexts.presets[preset], (byte) 1);
    }
}
