package unnamed;

/**
 * Answers a choice the server asked for (MessageRouter.showChoices: packet -5 with id, mode
 * and labels): sends -5 back with the id, the mode and the index chosen. The add-on's
 * entries (ChoiceAction(1), ChoiceAction(2)) and ClickTracker's automatic picks answer
 * the last choice asked again with choice 1 or 2.
 */
final class ChoiceAction implements Listener {
    /** The last choice the server asked for; -1 before any. */
    private static int lastId = -1;
    private static byte lastMode;

    private final int index;
    private final int id;
    private final byte mode;

    ChoiceAction(int index, int id, byte mode) {
        this.index = index;
        this.id = id;
        this.mode = mode;
        lastId = id;
        lastMode = mode;
    }

    /** Picks choice index of the last choice the server asked for. */
    ChoiceAction(int index) {
        this.index = index;
        this.id = -1;
        this.mode = 0;
    }

    public final void onEvent() {
        int choiceId = this.id;
        byte choiceMode = this.mode;
        if (choiceId == -1) {
            choiceId = lastId;
            choiceMode = lastMode;
        }
        if (choiceId == -1) {
            return;
        }
        PacketSender sender = PacketSender.getInstance();
        sender.beginPacket((byte) -5);
        sender.writeValue(choiceId);
        sender.writeValue(choiceMode);
        sender.writeValue((byte) this.index);
        sender.endPacket();
    }
}
