/*
 * Listener that submits the map screen's current target position and id, level and quantity,
 * together with the request's slot, to the ActionDispatcher, then clears the selection state and
 * shows the home view.
 */
package unnamed;

// 发送请求任务 - 将请求提交到调度器
final class SendRequestTask implements Listener {

    private MapScreen screen;
    private final Request request;

    SendRequestTask(MapScreen screen, Request req) {
        this.screen = screen;
        this.request = req;
    }

    public final void onEvent() {
        // 检查提交条件
        if (MapScreen.isBlocked(this.screen, GameDataStore.getDrawable(this.request.itemId))) {
            return;
        }

        // 提交请求到调度器
        ActionDispatcher.getInstance().submit(MapScreen.getTarget(this.screen).x, MapScreen.getTarget(this.screen).y, MapScreen.getTarget(this.screen).id, MapScreen.getLevel(this.screen), MapScreen.getQuantity(this.screen), this.request.slot);

        // 重置状态
        MapScreen.busy = false;
        // The selection index and level are reset to -1, and the static busy and pending flags,
        // which are shared by every MapScreen, are cleared so the next request starts fresh.
        this.screen.selectedIndex = -1;
        MapScreen.setLevel(this.screen, -1);
        MapScreen.pending = false;

        this.screen.addRequest(this.request);

        // 如果是最终请求，增加计数
        if (MapScreen.isFinal(this.request)) {
            this.request.count++;
        }

        // 返回到主页
        ActionDispatcher.show(ActionDispatcher.HOME);
        MapScreen.afterSubmit(this.screen);
    }
}
