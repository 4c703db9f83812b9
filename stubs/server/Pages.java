/*
 * Part of the stand-in for the game's server (not the real server): the server's pages of text (the
 * client's TextPage). A new account's message box holds the notice of one (its id "page:1"); acting on
 * it (-91 U id) opens the page: -58 U title, U text, B mode. Its Accept sends -58 B mode back; mode 1
 * is the welcome bonus, BONUS coins an account takes once: 76 the coins and -3 a line, or -3 why not.
 */
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

final class Pages {
    static final int BONUS = 100;
    static final String[] NOTICE = {"page:1", "Welcome bonus", "Read the page of the welcome bonus"};
    private static final Set<Integer> taken = new HashSet<Integer>();

    static boolean packet(Session s, int type, DataInputStream in, int length) throws IOException {
        if (type == -58) {
            accept(s, in.readByte());
            return true;
        }
        if (type == -91 && length > 2) {
            in.mark(length);
            if (NOTICE[0].equals(in.readUTF())) {
                StringBuilder text = new StringBuilder();
                for (int i = 1; i <= 12; i++) {
                    text.append(i).append(". Every new farmer may take ").append(BONUS).append(" coins once, with Accept. ");
                }
                s.send(new Out(-58).u(NOTICE[1]).u(text.toString()).b(1));
            }
            in.reset(); // the box is sent again as for any message (Friends)
        }
        return false;
    }

    static void accept(Session s, int mode) {
        if (mode != 1) {
            GameServer.message(s, "Nothing to accept");
        } else if (!taken.add(s.account.id)) {
            GameServer.message(s, "The welcome bonus is taken");
        } else {
            s.account.amounts[0] += BONUS;
            GameServer.amount(s, 0);
            GameServer.message(s, BONUS + " coins taken");
        }
    }
}
