package unnamed;

public class MoveCommand {
}
