package unnamed;

/** Display options of the add-on menus. */
public final class Options {
    /** The add-on menu shows its alternative labels. */
    public static boolean altLabels;
}
