/*
 * Event listener that keeps a title and message and, when fired, passes them to
 * GameMidlet.showMessage.
 */
package unnamed;

import main.GameMidlet;

final class MessageAction implements Listener {
    private final String title;
    private final String message;

    MessageAction(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public final void onEvent() {
        GameMidlet.showMessage(this.title, new StringBuffer().append(this.message).toString());
    }
}
