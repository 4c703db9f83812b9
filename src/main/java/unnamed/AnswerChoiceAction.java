/*
 * A listener that sends its fixed byte choice for the current map through Requests on each event.
 */
package unnamed;

// 字节指令任务 - 发送字节命令码
final class AnswerChoiceAction implements Listener {

    private final byte value;

    // 构造函数
    AnswerChoiceAction(byte cmd) {
        this.value = cmd;
    }

    // 事件处理 - 分发命令
    public final void onEvent() {
        Requests.get().requestChoice(MapBattleScene.mapId, this.value);
    }
}
