package unnamed;

/** Time stamp of the feature timer, synced from the server's key list (ConfigSync). */
public final class FeatureTimer {
    public static int syncTime;
}
