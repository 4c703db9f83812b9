package unnamed;

/** The room the table bot asks a seat in (TurnController.sendForSeat; SettingsScreen2 sets it, 0 any). */
public final class Codes {
    public static int base;
}
