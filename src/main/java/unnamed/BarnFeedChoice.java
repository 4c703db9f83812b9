package unnamed;

/** The feed item chosen for the barn's animals (showFeedMenu of kind 2); -1 none. */
public final class BarnFeedChoice {
    public static short item = -1;
}
