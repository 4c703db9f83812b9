/*
 * A menu listener whose option picks one branch. Options 0 to 6 flip a SceneEffects display flag
 * and show a message made of the flag's new state text plus a decoded label. Options 7 to 14 set
 * AddonState.characterId to 0 to 7. Options 15 and 16 flip a flag with no message. Any other
 * option does nothing.
 */
package unnamed;

import BelmeTec.MainCanvas;

public final class EffectToggleAction implements Listener {
  /**
   * Set at construction and read on every event, so changing it changes what the next event does.
   */
  public int option;

  public EffectToggleAction(int option) {
    this.option = option;
  }

  public final void onEvent() {
    switch (this.option) {

      case 0: {
        // The flag is flipped before stateText reads it, so the message reports the state just
        // set, not the old one.
        SceneEffects.getInstance().showEmbers = !SceneEffects.getInstance().showEmbers;
        StringBuffer buffer = new StringBuffer(String.valueOf(stateText(SceneEffects.getInstance().showEmbers)));
        // Each label comes from a small char array whose last slot is XORed into place and then
        // decoded with its own key. The decoded text is placed after the state text in the
        // message.
        char[] encoded = new char[3 + 1];
        encoded[3] ^= 0x559d;
        MainCanvas.showMessage(buffer.append(StringDecoder.decode(encoded, 30355 << 16 | 0x3989)).toString());
        return;
      }

      case 1: {
        SceneEffects.getInstance().showDust = !SceneEffects.getInstance().showDust;
        StringBuffer buffer = new StringBuffer(String.valueOf(stateText(SceneEffects.getInstance().showDust)));
        char[] encoded = new char[5 + 1];
        encoded[5] ^= 0x4643;
        MainCanvas.showMessage(buffer.append(StringDecoder.decode(encoded, 10095 << 16 | 0x13bd)).toString());
        return;
      }

      case 2: {
        SceneEffects.getInstance().showLeaves = !SceneEffects.getInstance().showLeaves;
        StringBuffer buffer = new StringBuffer(String.valueOf(stateText(SceneEffects.getInstance().showLeaves)));
        char[] encoded = new char[2 + 1];
        encoded[2] ^= 0x40cf;
        MainCanvas.showMessage(buffer.append(StringDecoder.decode(encoded, 10645 << 16 | 0x33f9)).toString());
        return;
      }

      case 3: {
        SceneEffects.getInstance().showRain = !SceneEffects.getInstance().showRain;
        StringBuffer buffer = new StringBuffer(String.valueOf(stateText(SceneEffects.getInstance().showRain)));
        char[] encoded = new char[4 + 1];
        encoded[4] ^= 0x5e4e;
        MainCanvas.showMessage(buffer.append(StringDecoder.decode(encoded, 13824 << 16 | 0x492c)).toString());
        return;
      }

      case 4: {
        SceneEffects.getInstance().showFlakes = !SceneEffects.getInstance().showFlakes;
        StringBuffer buffer = new StringBuffer(String.valueOf(stateText(SceneEffects.getInstance().showFlakes)));
        char[] encoded = new char[1 + 1];
        encoded[1] ^= 0x6356;
        MainCanvas.showMessage(buffer.append(StringDecoder.decode(encoded, 30879 << 16 | 0x649)).toString());
        return;
      }

      case 5: {
        SceneEffects.getInstance().showFlash = !SceneEffects.getInstance().showFlash;
        StringBuffer buffer = new StringBuffer(String.valueOf(stateText(SceneEffects.getInstance().showFlash)));
        char[] encoded = new char[5 + 1];
        encoded[5] ^= 0x4c39;
        MainCanvas.showMessage(buffer.append(StringDecoder.decode(encoded, 26831 << 16 | 0x60b5)).toString());
        return;
      }

      case 6: {
        SceneEffects.getInstance().showStars = !SceneEffects.getInstance().showStars;
        StringBuffer buffer = new StringBuffer(String.valueOf(stateText(SceneEffects.getInstance().showStars)));
        char[] encoded = new char[6 + 1];
        encoded[6] ^= 0x6793;
        MainCanvas.showMessage(buffer.append(StringDecoder.decode(encoded, 3985 << 16 | 0x525)).toString());
        return;
      }

      // Options 7 to 14 map to characterId equal to option minus 7; for example, option 10 gives
      // 3.
      case 7:
        AddonState.characterId = 0;
        return;

      case 8:
        AddonState.characterId = 1;
        return;

      case 9:
        AddonState.characterId = 2;
        return;

      case 10:
        AddonState.characterId = 3;
        return;

      case 11:
        AddonState.characterId = 4;
        return;

      case 12:
        AddonState.characterId = 5;
        return;

      case 13:
        AddonState.characterId = 6;
        return;

      case 14:
        AddonState.characterId = 7;
        return;

      case 15:
        // These two flags change silently, with no message.
        SceneEffects.getInstance().showGlow = !SceneEffects.getInstance().showGlow;
        return;

      case 16:
        SceneEffects.getInstance().showAura = !SceneEffects.getInstance().showAura;
        return;
    }
  }

  /**
   * Returns one decoded text when isOn is true and another when it is false. Each call decodes
   * afresh from a new array.
   */
  public String stateText(boolean isOn) {
    if (isOn) {
      char[] encoded = new char[1 + 1];
      encoded[1] ^= 0x3ba4;
      return StringDecoder.decode(encoded, 22111 << 16 | 0x5bbb);
    }
    char[] encoded = new char[12 + 1];
    encoded[12] ^= 0x680b;
    return StringDecoder.decode(encoded, 5744 << 16 | 0x583);
  }
}
