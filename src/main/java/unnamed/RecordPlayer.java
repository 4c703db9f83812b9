package unnamed;

/**
 * Switches the play-back of the list kept in ServerSettingsForm on or off
 * (OpenMenuAction). ServerSettingsForm switches it off before the list is edited.
 */
final class RecordPlayer implements Listener {
    public static boolean running;
    private final boolean start;

    RecordPlayer(boolean start) {
        this.start = start;
    }

    public final void onEvent() {
        running = this.start;
        AddonState.autoPlay = this.start;
        AddonState.showMessage(AddonState.stateLabel(this.start));
    }
}
