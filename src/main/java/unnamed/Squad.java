package unnamed;

public class Squad {
}
