package unnamed;

public class R {
}
