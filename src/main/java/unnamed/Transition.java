package unnamed;

/** A screen change's transition: the circle opens onto the new screen, or closes and waits. */
public final class Transition {

    public boolean opening;

    public Transition(boolean opening) {
        this.opening = opening;
    }
}
