package unnamed;

/**
 * Starts or stops the add-on's table bot (TurnController, whose turns ToggleThreadAction runs
 * every five seconds) in a way of taking a table: 1 quick join, 2 a table of its settings
 * (TableBotSettings.modeIndex); the same entry again stops it. The game's own state
 * (AddonState.mode) is the bot's to read, not to set.
 */
final class ModeAction implements Listener {
    private static final String botLabel = StringDecoder.decode(new char[0], -12030);
    private final byte mode;

    ModeAction(byte mode) {
        this.mode = mode;
    }

    public final void onEvent() {
        if (TaskRunner.enabled && TableBotSettings.modeIndex == this.mode) {
            TaskRunner.enabled = false;
            new ToggleThreadAction(false).onEvent();
        } else {
            TableBotSettings.modeIndex = this.mode;
            TaskRunner.enabled = true;
            TaskRunner.paused = false;
            TurnController.finishing = false;
            new ToggleThreadAction(true).onEvent();
        }
        AddonState.showMessage(AddonState.stateLabel(TaskRunner.enabled) + botLabel);
    }
}
