package unnamed;

public class SeedDef {
}
