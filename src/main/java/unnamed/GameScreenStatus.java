package unnamed;

/**
 * Session values: the strings GameData.prepareSession assembles at start-up (logText,
 * status; the message list shows status while input is locked), the ones the client-info
 * and race packets carry (eventName, eventCode), the suffix GameDataStore stores beside a
 * saved key, and the count a world object (id 846) shows. Start values are hidden texts.
 */
public final class GameScreenStatus {
    public static String logText = "";
    public static String status = "";
    public static String eventName = StringDecoder.decode(new char[0], -12020);
    public static String valueSuffix = StringDecoder.decode(new char[0], -12021);
    public static byte eventCode;
    public static int eventCount;

    public static String getStatusText() {
        return status;
    }
}
