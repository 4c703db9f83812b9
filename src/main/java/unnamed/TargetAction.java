/*
 * Listener that passes its stored Tutorial to the static Tutorial.dispatch when fired.
 */
package unnamed;

final class TargetAction implements Listener {
    private Tutorial tutorial;

    TargetAction(final Tutorial tutorial) {
        this.tutorial = tutorial;
    }

    public final void onEvent() {
        Tutorial.dispatch(this.tutorial);
    }
}
