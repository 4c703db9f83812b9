package unnamed;

import BelmeTec.MainCanvas;

/**
 * The chat relay's switch on the add-on's chat page: turned on, it first asks for the tag that
 * the names of the players it repeats start and end with (ChatRelay.tag); chosen again, it turns
 * the relay off.
 */
final class ChatRelaySwitch implements Listener {

    static final String label = StringDecoder.decode(new char[0], -12189);

    /** whether the tag has been typed */
    private final boolean tagged;

    ChatRelaySwitch(boolean tagged) {
        this.tagged = tagged;
    }

    public final void onEvent() {
        if (this.tagged) {
            ChatRelay.tag = MainCanvas.inputForm.input.getText();
            ChatRelay.enabled = true;
        } else if (ChatRelay.enabled) {
            ChatRelay.enabled = false;
        } else {
            MainCanvas.inputForm.show(label, new ChatRelaySwitch(true), 0);
        }
    }
}
