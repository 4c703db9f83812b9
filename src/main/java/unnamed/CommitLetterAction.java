/*
 * A listener that commits the text box's pending letter, but only when MultiTapTextBox.focusOf
 * returns true for that box.
 */
package unnamed;

final class CommitLetterAction implements Listener {
    private MultiTapTextBox textBox;

    CommitLetterAction(MultiTapTextBox textBox) {
        super();
        this.textBox = textBox;
    }

    public final void onEvent() {
        if (MultiTapTextBox.focusOf(textBox)) {
            textBox.commitPending();
        }
    }
}
