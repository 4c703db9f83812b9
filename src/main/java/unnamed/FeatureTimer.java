package unnamed;

public class FeatureTimer {
}
