package unnamed;

public class SquadRegistry {
}
