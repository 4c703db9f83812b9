/*
 * Part of the stand-in for the game's server (not the real server): the farm (being written).
 */
package server;

import java.io.DataInputStream;
import java.io.IOException;

final class Farm {
    static final class Land {
    }

    static byte[] database() {
        return new Tables.Blob().s(0).s(0).s(0).b(0).b(0).b(0).s(0).bytes();
    }

    static boolean go(Session s, int page) {
        return false;
    }

    static void leave(Session s) {
    }

    static boolean packet(Session s, int type, DataInputStream in, int length) throws IOException {
        return false;
    }
}
