package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.io.SocketConnection;

final class SocketConnectTask implements Runnable {
	
	private final String url;
	final Connection2 connection;

	SocketConnectTask(Connection2 connection, String url) {
		this.connection = connection;
		this.url = url;
	}

	public final void run() {
		Connection2.closing = false;
		ConnectionWatchdog watchdog = new ConnectionWatchdog(this);

		new Thread(watchdog).start();

		this.connection.connecting = true;
		this.connection.connected = true;

		try {
			String url = this.url;

			Connection2.setSocket(this.connection,
					(SocketConnection) Connector.open(url));

			Connection2.setOutput(this.connection,
					((OutputConnection) Connection2
							.getSocket(this.connection)).openDataOutputStream());
			this.connection.input = ((InputConnection) Connection2
					.getSocket(this.connection)).openDataInputStream();

			new Thread(Connection2.writerTask(this.connection)).start();
			this.connection.readerThread = new Thread(new ReaderTask(
					this.connection));
			this.connection.readerThread.start();

			this.connection.lastActivity = System.currentTimeMillis();

			Packet packet = new Packet((byte) -27);

			Connection2.send(this.connection, packet);
			this.connection.connecting = false;
		} catch (Exception ex) {
			ex.printStackTrace();

			try {
				Thread.sleep(500L);
			} catch (InterruptedException ignored) {
			}

			if (Connection2.closing) {
				return;
			}

			if (this.connection.onFailure != null) {
				this.connection.closeSocket();
				this.connection.onFailure.onEvent();
			}

		}
	}

}
