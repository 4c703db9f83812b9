package unnamed;

public class EventTimer {
}
