/*
 * Two-step prompt for AddonState.slots[0]. The instance with entered false opens the input form,
 * passing a new entered-true instance as the listener. When the form fires, that instance parses
 * the text into the slot and displays a confirmation containing the value.
 */
package unnamed;

import BelmeTec.MainCanvas;

import main.GameMidlet;

final class SlotZeroPrompt
implements Listener {
    private boolean entered;

    public SlotZeroPrompt(boolean entered) {
        this.entered = entered;
    }

    @Override
    public void onEvent() {
        if (!this.entered) {
            char[] cs = new char[0 + 1];
            cs[0] ^= 0x2081;
            MainCanvas.inputForm.show(StringDecoder.decode(cs, 8448 << 16 | 0xa19), new SlotZeroPrompt(true), 1);
        } else {
            // Non-numeric input throws NumberFormatException here, so the slot keeps its old value
            // and no message appears.
            AddonState.slots[0] = Integer.parseInt(MainCanvas.inputForm.input.getText());
            char[] cs = new char[20 + 1];
            cs[20] ^= 0x340a;
            StringBuffer buffer = new StringBuffer().append(StringDecoder.decode(cs, 32032 << 16 | 0x24b0)).append(AddonState.slots[0]);
            char[] cs1 = new char[1 + 1];
            cs1[1] ^= 0x1cb;
            buffer = buffer.append(StringDecoder.decode(cs1, 13088 << 16 | 0x5293));
            MainCanvas.showInfo(buffer.toString());
        }
    }
}
