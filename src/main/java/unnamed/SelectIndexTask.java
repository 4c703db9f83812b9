package unnamed;

// 选择索引任务 - 发送指定的索引
final class SelectIndexTask implements Listener {

    private final int index;

    // 构造函数
    public SelectIndexTask(int target) {
        this.index = target;
    }

    public final void onEvent() {
        PacketSender.getInstance().sendGoToPlace(this.index);
    }
}
