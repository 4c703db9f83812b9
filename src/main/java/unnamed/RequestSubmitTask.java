/*
 * Listener that clears effects, hands its stored Request to the ActionDispatcher singleton, then
 * resets the screens to the game view.
 */
package unnamed;

import BelmeTec.MainCanvas;

// 请求提交任务 - 将请求提交到调度器
final class RequestSubmitTask implements Listener {

    private final Request request;

    RequestSubmitTask(Request req) {
        this.request = req;
    }

    public final void onEvent() {
        // 清空效果
        Effects.clear();

        // 将请求分发给调度器
        ActionDispatcher.getInstance().dispatch(this.request);

        // 恢复游戏视图
        MainCanvas.resetScreens();
    }
}
