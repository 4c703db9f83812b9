package unnamed;

/** The add-on's run mode; in mode 0 its debug switch (MenuAction 10) is refused. */
public final class RunMode {
    public static int mode;
}
