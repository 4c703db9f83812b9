package unnamed;

import BelmeTec.MainCanvas;

/** The Help entry of the add-on menus: shows the help text in a message box. */
final class HelpAction implements Listener {
    public final void onEvent() {
        MainCanvas.showInfo(StringTable.defaultHelpTitle);
    }
}
