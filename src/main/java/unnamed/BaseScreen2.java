package unnamed;

public abstract class BaseScreen2 extends GameScreen {

   public final void setAsCurrentScreen() {
      MainScreen.instance.activeScreen = this;
   }

}
