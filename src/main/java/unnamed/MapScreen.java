package unnamed;

public class MapScreen {
}
