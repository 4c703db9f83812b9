package unnamed;

public class Entry {
}
