package unnamed;

public class Store extends Unit {
}
