package unnamed;

import BelmeTec.MainCanvas;

public abstract class BaseScreen2 extends GameScreen {

   public final void setAsCurrentScreen() {
      MainCanvas.secondaryScreen = this;
   }

}
