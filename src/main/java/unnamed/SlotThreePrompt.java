package unnamed;

import main.GameMidlet;

final class SlotThreePrompt
implements Listener {
    private boolean entered;

    public SlotThreePrompt(boolean entered) {
        this.entered = entered;
    }

    @Override
    public void perform() {
        if (!this.entered) {
            char[] cs = "".toCharArray();
            cs[9] ^= 0x2419;
            InputDialog.route(PromptStrings.decode(cs, 12732 << 16 | 0x3827), new SlotThreePrompt(true), 1);
        } else {
            GameMidlet.instance.slots[3] = Integer.parseInt(InputDialog.readInput());
            char[] cs = "".toCharArray();
            cs[9] ^= 0x6263;
            StringBuffer stringBuffer = new StringBuffer().append(PromptStrings.decode(cs, 31135 << 16 | 0x3fbc)).append(GameMidlet.instance.slots[3]);
            char[] cs1 = "".toCharArray();
            cs1[1] ^= 0x5ace;
            stringBuffer = stringBuffer.append(PromptStrings.decode(cs1, 21441 << 16 | 0x2a3));
            GameScreen.instance.showText(stringBuffer.toString());
        }
    }
}
