/*
 * Opens the socket connection for a ServerConnection on its own thread. It starts a
 * ConnectionWatchdog, opens the socket and its data streams, starts the writer and reader threads,
 * and sends a packet of type -27.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

final class SocketConnectTask implements Runnable {
	
	private final String url;
	final ServerConnection connection;

	SocketConnectTask(ServerConnection connection, String url) {
		this.connection = connection;
		this.url = url;
	}

	public final void run() {
		ServerConnection.timedOut = false;
		ConnectionWatchdog watchdog = new ConnectionWatchdog(this);

		new Thread(watchdog).start();

		this.connection.connecting = true;
		// Both flags are set before the connect attempt. connecting is cleared only on success, so
		// it stays true after a failure.
		this.connection.connected = true;

		try {
			ServerConnection.setSocket(this.connection,
					(SocketConnection) Connector.open(this.url));

			ServerConnection.setOutput(this.connection,
					ServerConnection
							.getSocket(this.connection).openDataOutputStream());
			this.connection.input = ServerConnection
					.getSocket(this.connection).openDataInputStream();

			new Thread(ServerConnection.writerTask(this.connection)).start();
			this.connection.readerThread = new Thread(new ReaderTask(
					this.connection));
			this.connection.readerThread.start();

			this.connection.lastActivity = System.currentTimeMillis();

			Packet packet = new Packet((byte) -27);

			ServerConnection.send(this.connection, packet);
			this.connection.connecting = false;
		} catch (Exception ex) {
			ex.printStackTrace();

			try {
				// After a failure, the task waits half a second and then checks
				// ServerConnection.timedOut; if it is set, the task returns without closing the
				// socket or calling onFailure.
				Thread.sleep(500L);
			} catch (InterruptedException ignored) {
			}

			if (ServerConnection.timedOut) {
				return;
			}

			if (this.connection.onFailure != null) {
				this.connection.closeSocket();
				this.connection.onFailure.onEvent();
			}

		}
	}

}
