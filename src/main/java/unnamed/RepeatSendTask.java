/*
 * Asks for a repeat count and then sends the same decoded text that many times on a new thread.
 * The first instance (confirmed false) only opens the shared input panel with a confirmed instance
 * as its callback. That second instance reads the typed count and starts itself as the thread.
 */
package unnamed;

import BelmeTec.MainCanvas;

// 循环发送任务 - 循环发送命令
final class RepeatSendTask implements Listener, Runnable {

    // 确认标志
    private final boolean confirmed;
    // 循环次数
    private int count;

    // 构造函数
    public RepeatSendTask(boolean confirmed) {
        this.confirmed = confirmed;
    }

    // 事件处理 - 设置循环
    public final void onEvent() {
        if (!this.confirmed) {
            InputPanel form = MainCanvas.inputForm;
            char[] cs = new char[7 + 1];
            cs[7] ^= 0x3cb8;
            form.show(StringDecoder.decode(cs, 20762 << 16 | 0x7362), new RepeatSendTask(true), 1);
            return;
        }

        try {
            // Text that is not a number, or a count of zero or less, ends here silently; a count
            // above 10 shows an alert instead of sending.
            this.count = Integer.parseInt(MainCanvas.inputForm.input.getText());
        } catch (NumberFormatException nfex) {
            return;
        }

        if (this.count <= 0) {
            return;
        }

        if (this.count > 10) {
            char[] cs = new char[13 + 1];
            cs[13] ^= 0x2cbd;
            MainCanvas.showAlert(StringDecoder.decode(cs, 19803 << 16 | 0x1e6d));
            return;
        }

        new Thread(this).start();
    }

    public final void run() {
        // Example: a count of 3 makes three sends about 100 ms apart, followed by one alert that
        // includes the count.
        for (int i = 0; i < this.count; i++) {
            NetworkSender sender = NetworkSender.getInstance();
            char[] cs = new char[1 + 1];
            cs[1] ^= 0x5a4b;
            sender.sendText(StringDecoder.decode(cs, 11503 << 16 | 0x54d0));
            StringUtil.sleep(100);
        }

        StringBuffer buffer = new StringBuffer();
        char[] cs = new char[1 + 1];
        cs[1] ^= 0x119f;
        StringBuffer buffer1 = buffer.append(StringDecoder.decode(cs, 11311 << 16 | 0x7150)).append(this.count);
        char[] cs1 = new char[0 + 1];
        cs1[0] ^= 0x6b74;
        MainCanvas.showAlert(buffer1.append(StringDecoder.decode(cs1, 19274 << 16 | 0x79f4)).toString());
    }
}
