/*
 * Two-step prompt that stores a typed number in AddonState.slots[3]. The first call, made with
 * entered false, opens the input form and gives it a new instance with entered true as its
 * listener. That second instance reads the text, stores it and shows a message containing the
 * stored value.
 */
package unnamed;

import BelmeTec.MainCanvas;

import main.GameMidlet;

final class SlotThreePrompt
implements Listener {
    private boolean entered;

    public SlotThreePrompt(boolean entered) {
        this.entered = entered;
    }

    @Override
    public void onEvent() {
        if (!this.entered) {
            char[] cs = new char[9 + 1];
            cs[9] ^= 0x2419;
            MainCanvas.inputForm.show(StringDecoder.decode(cs, 12732 << 16 | 0x3827), new SlotThreePrompt(true), 1);
        } else {
            // Integer.parseInt throws NumberFormatException on text that is not a whole number, so
            // nothing is stored or shown then.
            AddonState.slots[3] = Integer.parseInt(MainCanvas.inputForm.input.getText());
            char[] cs = new char[9 + 1];
            cs[9] ^= 0x6263;
            StringBuffer buffer = new StringBuffer().append(StringDecoder.decode(cs, 31135 << 16 | 0x3fbc)).append(AddonState.slots[3]);
            char[] cs1 = new char[1 + 1];
            cs1[1] ^= 0x5ace;
            buffer = buffer.append(StringDecoder.decode(cs1, 21441 << 16 | 0x2a3));
            MainCanvas.showInfo(buffer.toString());
        }
    }
}
