package unnamed;

public class AlternateTarget {
}
