/*
 * Two-step prompt for AddonState.slots[2]. An instance with entered false opens the input form and
 * hands it a new instance with entered true. That second instance parses the typed text into the
 * slot and shows an info message with the value between two fixed pieces of text.
 */
package unnamed;

import BelmeTec.MainCanvas;

import main.GameMidlet;

final class SlotTwoPrompt
implements Listener {
    private boolean entered;

    public SlotTwoPrompt(boolean entered) {
        this.entered = entered;
    }

    @Override
    public void onEvent() {
        if (!this.entered) {
            char[] cs = new char[8 + 1];
            cs[8] ^= 0xd8e;
            MainCanvas.inputForm.show(StringDecoder.decode(cs, 26264 << 16 | 0x7fa), new SlotTwoPrompt(true), 1);
        } else {
            // Parsing fails with NumberFormatException on non-numeric input, before the slot
            // changes.
            AddonState.slots[2] = Integer.parseInt(MainCanvas.inputForm.input.getText());
            char[] cs = new char[3 + 1];
            cs[3] ^= 0x6989;
            StringBuffer buffer = new StringBuffer().append(StringDecoder.decode(cs, 1625 << 16 | 0x4927)).append(AddonState.slots[2]);
            char[] cs1 = new char[2 + 1];
            cs1[2] ^= 0x41f;
            buffer = buffer.append(StringDecoder.decode(cs1, 298 << 16 | 0x5a71));
            MainCanvas.showInfo(buffer.toString());
        }
    }
}
