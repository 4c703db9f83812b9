package unnamed;

/** The 8-part frame BattleScreen draws its right-hand panel with. */
public final class UiSkin {
    public static Sprite2 panelFrame;
}
