package unnamed;

/**
 * Starts or stops the add-on's table bot in a mode (1 or 2, see TurnController.tick, which
 * ToggleThreadAction runs every five seconds): the same entry again stops it.
 */
final class ModeAction implements Listener {
    private static final String botLabel = StringDecoder.decode(new char[0], -12030);
    private final byte mode;

    ModeAction(byte mode) {
        this.mode = mode;
    }

    public final void onEvent() {
        if (GameState2.active && GameState2.mode == this.mode) {
            GameState2.active = false;
            new ToggleThreadAction(false).onEvent();
        } else {
            GameState2.mode = this.mode;
            GameState2.active = true;
            TurnController.finishing = false;
            new ToggleThreadAction(true).onEvent();
        }
        GameState2.showMessage(GameState2.stateLabel(GameState2.active) + botLabel);
    }
}
