package unnamed;

public class DefaultTarget {
}
