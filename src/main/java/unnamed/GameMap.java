package unnamed;

public class GameMap {
}
