package unnamed;

import java.util.Hashtable;

/**
 * Ids waiting to be reported by HttpReportTask (id -> type), the ids already reported,
 * the session id put in each report, and the switch the reports turn off.
 */
public final class ReportQueue {
    public static Hashtable pending = new Hashtable();
    public static Hashtable sent = new Hashtable();
    public static int sessionId;
    public static boolean enabled = true;
}
