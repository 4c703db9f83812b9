package unnamed;

import java.util.Vector;

import BelmeTec.MainCanvas;

/**
 * A farm command that is paid in either currency (MapBattleScene.onKeyPressed's pairs: the code,
 * then the code + 1 in the second currency): its entry offers the two, as the shop's price
 * dialog does.
 */
final class PaidCommand implements Listener {
    private final String title;
    private final int code;
    private final GameScreen scene;

    PaidCommand(String title, int code, GameScreen scene) {
        this.title = title;
        this.code = code;
        this.scene = scene;
    }

    public final void onEvent() {
        Vector choices = new Vector();
        choices.addElement(new MenuItem2(StringTable.firstUnit, this.code, this.scene));
        choices.addElement(new MenuItem2(StringTable.secondUnit, this.code + 1, this.scene));
        choices.addElement(MainCanvas.backButton);
        MainCanvas.showMenu(this.title, choices);
    }
}
