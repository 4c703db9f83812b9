/*
 * When fired, sends a request to the server with the arguments 0 and -1.
 */
package unnamed;

final class ReturnToMenuAction implements Listener {

    public final void onEvent() {
        NetworkSender.getInstance().sendRequest(0, -1);
    }

}
