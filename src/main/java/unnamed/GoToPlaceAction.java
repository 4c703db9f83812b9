/*
 * Listener that, when fired, asks the server to go to the place id it was built with.
 */
package unnamed;

// 选择索引任务 - 发送指定的索引
final class GoToPlaceAction implements Listener {

    private final int index;

    // 构造函数
    public GoToPlaceAction(int placeId) {
        this.index = placeId;
    }

    public final void onEvent() {
        PacketSender.getInstance().sendGoToPlace(this.index);
    }
}
