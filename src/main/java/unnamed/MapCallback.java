package unnamed;

public class MapCallback {
}
