package unnamed;

import BelmeTec.MainCanvas;

// 提交两个输入框的文本
final class ItemSwapTask implements Listener {

    private final MultiTapTextBox[] boxes;

    ItemSwapTask(MultiTapTextBox[] tb) {
        this.boxes = tb;
    }

    /** The reply form of a message (MessageListScreen): sends the two fields. */
    ItemSwapTask(MessageListScreen screen, String rest, MultiTapTextBox[] tb) {
        this(tb);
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
        // 检查两个框是否都填写
        if (ItemSwapTask.allFilled(this.boxes)) {
            PacketSender.getInstance().sendStringPair(this.boxes[0].getText(), this.boxes[1].getText());
            MainCanvas.resetScreens();
            MessageListScreen.get().refresh();
            MainCanvas.pendingAction = null;
        }
    }
}
