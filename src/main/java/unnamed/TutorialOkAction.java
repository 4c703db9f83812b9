package unnamed;

final class TutorialOkAction implements Listener {
    private Tutorial tutorial;

    TutorialOkAction(final Tutorial tutorial) {
        this.tutorial = tutorial;
    }

    public final void onEvent() {
        Tutorial.dispatch(this.tutorial);
    }
}
