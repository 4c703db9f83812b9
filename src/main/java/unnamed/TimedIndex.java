/*
 * Mutable pair of an int index and a long time value.
 */
package unnamed;

final class TimedIndex {
    public int index;
    public long time;

    public TimedIndex(int index, long time) {
        this.index = index;
        this.time = time;
    }
}
