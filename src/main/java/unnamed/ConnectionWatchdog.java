package unnamed;

/**
 * Connect timeout: gives up a connect attempt that has not finished after a while,
 * closes the socket and reports the failure.
 */
final class ConnectionWatchdog implements Runnable {
    /** How long a connect attempt may take, in milliseconds. */
    private static final long TIMEOUT = 20000L;

    private final SocketConnectTask task;

    ConnectionWatchdog(SocketConnectTask task) {
        this.task = task;
    }

    public final void run() {
        try {
            Thread.sleep(TIMEOUT);
        } catch (InterruptedException ignored) {
        }
        ServerConnection connection = this.task.connection;
        if (connection.connecting) {
            connection.closeSocket();
            ServerConnection.timedOut = true;
            if (connection.onFailure != null) {
                connection.onFailure.onEvent();
            }
        }
    }
}
