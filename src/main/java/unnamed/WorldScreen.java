package unnamed;

public class WorldScreen {
}
