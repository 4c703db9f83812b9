package unnamed;

public class RouteDef {
}
