/*
 * Listener that forwards each onEvent call to the Listener given to its constructor.
 */
package unnamed;

final class DelegatingAction implements Listener {
    private final Listener delegate;

    DelegatingAction(final Listener delegate) {
        this.delegate = delegate;
    }

    public final void onEvent() {
        this.delegate.onEvent();
    }
}
