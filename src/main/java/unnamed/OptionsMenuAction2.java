/*
 * Shows a one-choice menu, then the shared back button. The choice offers to start the toggled
 * thread when ToggleThreadAction.running is false and to stop it otherwise.
 */
package unnamed;

import BelmeTec.MainCanvas;
import java.util.Vector;

final class OptionsMenuAction2 implements Listener {

	public final void onEvent() {
		Vector items = new Vector();

		if (!ToggleThreadAction.running) {
			items.addElement(new MenuEntry(UiTexts.menuTexts[5],
					new ToggleThreadAction(true)));
		} else {
			items.addElement(new MenuEntry(UiTexts.menuTexts[6],
					new ToggleThreadAction(false)));
		}

		items.addElement(MainCanvas.backButton);

		MainCanvas.showMenu(UiTexts.texts[1][0], items);
	}

}
