/*
 * Shows a settings form with one slider for a speed value, which is stored as a frame delay, and
 * two linked sliders for the backlight level, then returns to the main canvas when any command is
 * chosen. The constructor builds the gauges from the current FrameTimer.frameDelay and the static
 * lightLevel. itemStateChanged keeps the coarse and fine light sliders in step and sends each new
 * level to the device at once. The speed only takes effect, and is saved, when OK is chosen in
 * commandAction, and onEvent puts the form on screen.
 */
package unnamed;

import BelmeTec.MainCanvas;

import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

import main.GameMidlet;

// 设置表单 - 配置数值和背光亮度
public final class DisplaySettingsForm implements Listener, CommandListener, ItemStateListener {

    // 静态亮度级别
    private static int lightLevel = 50;

    private final Form form = new Form(UiTexts.titles[1]);

    /**
     * MIDP command type 4 is Command.OK and type 2 (the cancel command below) is Command.BACK,
     * both with priority 1; only the OK command leads to a saved delay.
     */
    private final Command okCommand = new Command(UiTexts.commandLabels[1], 4, 1);

    private final Command cancelCommand = new Command(UiTexts.commandLabels[4], 2, 1);

    /**
     * Slider from 0 to 100 whose value is 100 minus the frame delay, so a higher value means a
     * shorter delay.
     */
    private Gauge timeGauge;

    /**
     * Coarse backlight slider in steps of ten: its value runs from 0 to 10 and is shown as
     * lightLevel / 10.
     */
    private Gauge coarseLightGauge;

    /**
     * Fine backlight slider from 0 to 100 that holds lightLevel directly.
     */
    private Gauge fineLightGauge;

    // 用于跟踪变化的上次值
    private int lastTimeValue;

    // 构造函数 - 创建带滑块的设置表单
    public DisplaySettingsForm() {
        // 使用当前级别初始化上次值
        this.lastTimeValue = (int) (100L - FrameTimer.frameDelay);

        // 创建数值滑块
        StringBuffer buffer = new StringBuffer().append(UiTexts.titles[2]);
        // Each label is a UiTexts title followed by decoded text; the speed label also embeds the
        // current value, so a frame delay of 30 puts 70 in both the label and the gauge.
        char[] cs = new char[0 + 1];
        cs[0] ^= 0x4b70;
        StringBuffer buffer1 = buffer.append(StringDecoder.decode(cs, 20495 << 16 | 0xbac)).append(this.lastTimeValue);
        char[] cs1 = new char[1 + 1];
        cs1[1] ^= 0x72fc;
        // The label keeps the value from construction and moving the gauge does not rewrite it; a
        // Gauge clamps an initial value outside 0..100, so a frame delay above 100 opens this
        // slider at 0.
        this.timeGauge = new Gauge(buffer1.append(StringDecoder.decode(cs1, 22812 << 16 | 0x2c4)).toString(), true, 100,
                this.lastTimeValue);

        // 创建粗略亮度滑块（0-10级）
        StringBuffer buffer2 = new StringBuffer().append(UiTexts.titles[3]);
        char[] cs2 = new char[7 + 1];
        cs2[7] ^= 0x2b76;
        // Integer division drops the units digit, so a lightLevel of 50 or of 57 both open this
        // slider at 5.
        this.coarseLightGauge = new Gauge(buffer2.append(StringDecoder.decode(cs2, 24345 << 16 | 0x4920)).toString(), true, 10, lightLevel / 10);

        // 创建精细亮度滑块（0-100级）
        StringBuffer buffer3 = new StringBuffer().append(UiTexts.titles[3]);
        char[] cs3 = new char[2 + 1];
        cs3[2] ^= 0x10de;
        this.fineLightGauge = new Gauge(buffer3.append(StringDecoder.decode(cs3, 5563 << 16 | 0x2f03)).toString(), true, 100, lightLevel);

        // 向表单添加元素
        this.form.append(this.timeGauge);
        this.form.append(this.coarseLightGauge);
        this.form.append(this.fineLightGauge);

        // 添加确定和取消命令
        this.form.addCommand(this.okCommand);
        this.form.addCommand(this.cancelCommand);
        // Both listeners are needed for commands and slider moves to reach this object; without
        // the item listener the backlight would not follow the sliders live.
        this.form.setCommandListener(this);
        this.form.setItemStateListener(this);
    }

    // 命令事件处理 - 处理确定和取消操作
    public final void commandAction(Command cmd, Displayable d) {
        // Only OK on this form can change the delay; any other command, including cancel, goes
        // straight to the screen switch at the end without saving.
        if (d == this.form && cmd == this.okCommand) {
            this.itemStateChanged(this.timeGauge); // the device's Gauge may not have reported its change (MicroEmulator's never does)
            // Because this read follows the sync just above, newTimeValue equals lastTimeValue
            // unless the gauge moves between the two reads.
            int newTimeValue = this.timeGauge.getValue();
            char[] cs = new char[0 + 1];
            cs[0] ^= 0x3d90;
            // A missing property becomes an empty string so that the equals calls below cannot
            // throw.
            String property = System.getProperty(StringDecoder.decode(cs, 18555 << 16 | 0x6d36));
            if (property == null) {
                property = "";
            }

            // When the values match, the else branch always saves; when they differ, the delay is
            // saved only if the property equals one of the two decoded strings.
            if (this.lastTimeValue != newTimeValue) {
                char[] cs1 = new char[2 + 1];
                cs1[2] ^= 0x2c1c;
                if (!property.equals(StringDecoder.decode(cs1, 11931 << 16 | 0x2350))) {
                    char[] cs2 = new char[4 + 1];
                    cs2[4] ^= 0x3b81;
                    if (property.equals(StringDecoder.decode(cs2, 5036 << 16 | 0xa97))) {
                        // Example: a gauge value of 70 gives a frame delay of 30, which is passed
                        // as the string "30" to MathUtil.saveString with the key
                        // UiTexts.titles[0].
                        FrameTimer.frameDelay = 100 - newTimeValue;
                        MathUtil.saveString(UiTexts.titles[0], Long.toString(FrameTimer.frameDelay));
                    }
                } else {
                    FrameTimer.frameDelay = 100 - newTimeValue;
                    MathUtil.saveString(UiTexts.titles[0], Long.toString(FrameTimer.frameDelay));
                }
            } else {
                FrameTimer.frameDelay = 100 - newTimeValue;
                MathUtil.saveString(UiTexts.titles[0], Long.toString(FrameTimer.frameDelay));
            }
        }

        // 返回上一屏幕
        Display.getDisplay(GameMidlet.midlet).setCurrent(MainCanvas.instance);
    }

    // 事件处理 - 显示设置表单
    public final void onEvent() {
        // Shows the one form built in the constructor, still holding whatever slider values it had
        // when it was last left.
        Display.getDisplay(GameMidlet.midlet).setCurrent(this.form);
    }

    // 项目状态变化事件处理 - 响应滑块值变化
    public final void itemStateChanged(Item item) {
        // Moves of the speed slider only record the value; nothing is applied until OK reads the
        // gauge again.
        if (item == this.timeGauge) {
            this.lastTimeValue = this.timeGauge.getValue();
            return;
        }

        // 处理亮度调整
        if (item == this.coarseLightGauge || item == this.fineLightGauge) {
            // The class lookup runs before every light change, so DeviceControl is called only
            // when the named class loads; if it fails, the alert replaces the form and neither
            // lightLevel nor the other slider changes.
            try {
                char[] cs = new char[21 + 1];
                cs[21] ^= 0x373d;
                Class.forName(StringDecoder.decode(cs, 12562 << 16 | 0x6a80));
            } catch (ClassNotFoundException e) {
                // 类不存在时显示错误
                char[] cs = new char[3 + 1];
                cs[3] ^= 0x5dd4;
                String title = StringDecoder.decode(cs, 31445 << 16 | 0x5fc9);
                char[] cs1 = new char[65 + 1];
                cs1[65] ^= 0x1df7;
                Alert alert = new Alert(title, StringDecoder.decode(cs1, 20718 << 16 | 0x5180), null, AlertType.ERROR);
                // -2 is Alert.FOREVER, so the error stays on screen until the user dismisses it.
                alert.setTimeout(-2);
                Display.getDisplay(GameMidlet.midlet).setCurrent(alert);
                return;
            }

            // 应用亮度调整
            if (item == this.coarseLightGauge) {
                // Example: a coarse value of 7 sets lightLevel to 70 and moves the fine slider to
                // 70.
                lightLevel = this.coarseLightGauge.getValue() * 10;
                // In MIDP, setting a gauge from code does not fire itemStateChanged, so the two
                // sliders cannot trigger each other in a loop.
                this.fineLightGauge.setValue(lightLevel);
            }

            if (item == this.fineLightGauge) {
                lightLevel = this.fineLightGauge.getValue();
                // Example: a fine value of 57 keeps lightLevel at 57 but sets the coarse slider to
                // 5.
                this.coarseLightGauge.setValue(lightLevel / 10);
            }

            // 控制设备灯光
            DeviceControl.setLights(0, lightLevel);
        }
    }

    // 静态实用工具 - 设置并保存级别
    public static void setFrameDelay(long delay) {
        // Uses the same store as the OK path, for callers that set the delay without the form; an
        // already built form keeps its old gauge value and lastTimeValue.
        FrameTimer.frameDelay = delay;
        MathUtil.saveString(UiTexts.titles[0], Long.toString(FrameTimer.frameDelay));
    }
}
