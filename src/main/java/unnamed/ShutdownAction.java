/*
 * When the event fires, saves through AutoSaver if it is enabled, then closes the message handler
 * and exits the MIDlet, in that order.
 */
package unnamed;

import main.GameMidlet;

final class ShutdownAction implements Listener {

    public final void onEvent() {
        if (AutoSaver.enabled) {
            new AutoSaver(false).save();
        }
        MessageHandler.getInstance().close();
        GameMidlet.exit();
    }
}
