package unnamed;

public class SessionCache {
}
