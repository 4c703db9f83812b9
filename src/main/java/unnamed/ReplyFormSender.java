package unnamed;

import BelmeTec.MainCanvas;

// Sends the text of two input boxes
final class ReplyFormSender implements Listener {

    private final MultiTapTextBox[] boxes;

    ReplyFormSender(MultiTapTextBox[] boxes) {
        this.boxes = boxes;
    }

    /** The reply form of a message (MessageListScreen): sends the two fields. */
    ReplyFormSender(MessageListScreen screen, String rest, MultiTapTextBox[] boxes) {
        this(boxes);
    }

    /** True when every field holds some text. */
    static boolean allFilled(MultiTapTextBox[] boxes) {
        for (int i = 0; i < boxes.length; i++) {
            if (boxes[i].getText().trim().length() == 0) {
                return false;
            }
        }
        return true;
    }

    public final void onEvent() {
        PacketSender.get().flush();
        // Checks that both boxes are filled in
        if (ReplyFormSender.allFilled(this.boxes)) {
            PacketSender.getInstance().sendStringPair(this.boxes[0].getText(), this.boxes[1].getText());
            MainCanvas.resetScreens();
            MessageListScreen.get().refresh();
            MainCanvas.pendingAction = null;
        }
    }
}
