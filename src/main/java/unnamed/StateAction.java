package unnamed;

/**
 * Switches the add-on's table automation on or off (SettingsMenuAction.enabled, as
 * SettingsMenuAction 1 and 2 do), optionally with a new amount for QuantityMenu; -1 keeps
 * the amount.
 */
final class StateAction implements Listener {
    private final boolean on;
    private final int amount;

    StateAction(boolean on, int amount) {
        this.on = on;
        this.amount = amount;
    }

    public final void onEvent() {
        SettingsMenuAction.enabled = this.on;
        if (this.amount != -1) {
            QuantityMenu.quantity = this.amount;
        }
        AddonState.showMessage(AddonState.stateLabel(this.on));
    }
}
