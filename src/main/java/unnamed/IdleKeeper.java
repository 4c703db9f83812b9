/*
 * Keeps a background thread alive indefinitely, sleeping in long intervals and swallowing any
 * exception so the loop never ends.
 */
package unnamed;

final class IdleKeeper
implements Runnable {
    @Override
    public void run() {
        while (true) {
            try {
                while (true) {
                    Thread.sleep(999000L);
                }
            }
            catch (Exception exception) {
            }
        }
    }
}
