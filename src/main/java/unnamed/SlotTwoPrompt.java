package unnamed;

import main.GameMidlet;

final class SlotTwoPrompt
implements Listener {
    private boolean entered;

    public SlotTwoPrompt(boolean entered) {
        this.entered = entered;
    }

    @Override
    public void perform() {
        if (!this.entered) {
            char[] cs = "".toCharArray();
            cs[8] ^= 0xd8e;
            InputDialog.route(SlotStrings.decode(cs, 26264 << 16 | 0x7fa), new SlotTwoPrompt(true), 1);
        } else {
            GameMidlet.instance.slots[2] = Integer.parseInt(InputDialog.readInput());
            char[] cs = "".toCharArray();
            cs[3] ^= 0x6989;
            StringBuffer stringBuffer = new StringBuffer().append(SlotStrings.decode(cs, 1625 << 16 | 0x4927)).append(GameMidlet.instance.slots[2]);
            char[] cs1 = "".toCharArray();
            cs1[2] ^= 0x41f;
            stringBuffer = stringBuffer.append(SlotStrings.decode(cs1, 298 << 16 | 0x5a71));
            GameScreen.instance.showText(stringBuffer.toString());
        }
    }
}
