package unnamed;

public class ItemRefresher {
}
