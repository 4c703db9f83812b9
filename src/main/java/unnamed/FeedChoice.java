package unnamed;

/** The feed item chosen for the other animals (showFeedMenu); -1 none. */
public final class FeedChoice {
    public static short item = -1;
}
