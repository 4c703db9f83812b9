/*
 * Holds three strings, id, title and body, and has no behavior of its own.
 */
package unnamed;

public final class StringTriple {

    public String id;
    public String title;
    public String body;

}
