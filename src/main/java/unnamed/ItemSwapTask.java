package unnamed;

import BelmeTec.MainCanvas;

// 提交两个输入框的文本
final class ItemSwapTask implements Listener {

    private final MultiTapTextBox[] boxes;

    ItemSwapTask(MultiTapTextBox[] tb) {
        this.boxes = tb;
    }

    public final void onEvent() {
        EventDispatcher.flush();
        // 检查两个框是否都填写
        if (EventDispatcher.allFilled(this.boxes)) {
            PacketSender.getInstance().sendStringPair(this.boxes[0].getText(), this.boxes[1].getText());
            MainCanvas.resetScreens();
            ItemRefresher.refresh();
            MainCanvas.pendingAction = null;
        }
    }
}
