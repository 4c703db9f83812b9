package unnamed;

public class Player extends Store {
}
