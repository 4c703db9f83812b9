/*
 * Gives Listener an implementation whose onEvent does nothing at all.
 */
package unnamed;

// No-op listener
final class EmptyListener implements Listener {
    public final void onEvent() {
    }
}
