/*
 * Background writer for a ServerConnection: other code calls enqueue, and run sends the queued
 * packets oldest first through ServerConnection.writeFrame for as long as the connection is
 * connected and still names this worker as its writer task.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

// 包队列处理器 - 后台线程从队列中取出包并处理
final class PacketQueueWorker implements Runnable {

    // 待处理的包队列
    private final Vector queue;

    // 关联的连接
    private ServerConnection connection;

    // 构造函数
    public PacketQueueWorker(ServerConnection conn) {
        this.connection = conn;
        this.queue = new Vector();
    }

    // 将包加入队列
    public final void enqueue(Packet packet) {
        this.queue.addElement(packet);
    }

    public final void run() {
        try {
            if (false) {
                throw (IOException) null;
            }
            // Once the connection names a different writer task, this loop ends at its next check,
            // so a replaced worker stops.
            while (this.connection.connected && ServerConnection.writerTask(this.connection) == this) {
                // 如果连接允许发送
                if (this.connection.encrypted) {
                    // 处理队列中的所有包
                    while (this.queue.size() > 0) {
                        Packet pkt = (Packet) this.queue.elementAt(0);
                        this.queue.removeElementAt(0);
                        ServerConnection.writeFrame(this.connection, pkt);
                    }
                }
                try {
                    Thread.sleep(10L);  // 避免忙等待
                } catch (InterruptedException ex) {
                }
            }
        } catch (IOException ioex) {
            // An IOException from writeFrame ends the thread, and any packets still queued stay
            // unsent.
            ioex.printStackTrace();
        }
    }
}
