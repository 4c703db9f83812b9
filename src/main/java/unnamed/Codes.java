package unnamed;

/** The base value the table bot sends with its seat request (TurnController.sendForSeat). */
public final class Codes {
    public static int base;
}
