package unnamed;

public class AnimalDef {
}
