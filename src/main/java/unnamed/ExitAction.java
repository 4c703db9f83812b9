/*
 * Ends the application through GameMidlet.exit when its menu entry fires.
 */
package unnamed;

import main.GameMidlet;

final class ExitAction implements Listener {
    public final void onEvent() {
        GameMidlet.exit();
    }
}
