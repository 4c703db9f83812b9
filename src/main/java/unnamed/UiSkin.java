package unnamed;

/** The 8-part frame BattleScreen draws its right-hand panel with. */
public final class UiSkin {
    public static SpriteSheet panelFrame;
}
