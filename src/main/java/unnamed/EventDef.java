package unnamed;

public class EventDef {
}
