package unnamed;

final class ActionRunner implements Listener {
    private MultiTapTextBox tb;

    ActionRunner(MultiTapTextBox textBox) {
        super();
        this.tb = textBox;
    }

    public final void onEvent() {
        if (MultiTapTextBox.focusOf(tb)) {
            tb.commitPending();
        }
    }
}
