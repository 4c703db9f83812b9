package unnamed;

public final class StringTriple {

    public String name;
    public String value;
    public String extra;

}
