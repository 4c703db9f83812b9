package unnamed;

/** The room the table bot asks a seat in (TurnController.sendForSeat; TableBotSettings sets it, 0 any). */
public final class SeatRoom {
    public static int id;
}
