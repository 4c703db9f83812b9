package unnamed;

public class ChatRelay {
   /**
    * When false, relay forwards nothing.
    */
   public static boolean enabled = false;
   public static String tag = null;
   public static boolean started = false;

   /**
    * Forwards chat text only when relaying is enabled and the source both starts and ends with
    * tag, for example "*Bob*" with tag "*".
    */
   public static void relay(String source, String text) {
      if (!started) {
         started = true;
         (new Thread(new IdleKeeper())).start();
      }

      if (enabled && source.startsWith(tag) && source.endsWith(tag)) {
         if (text.indexOf(AddonTexts.tokens[6]) == -1) {
            // Texts without the marker token are sent cut to their first 40 characters.
            NetworkSender.getInstance().sendChat(text.length() > 40 ? text.substring(0, 40) : text);
         } else {
            // Sends only what follows the marker, starting two characters past where it begins.
            NetworkSender.getInstance().sendChat(text.substring(text.indexOf(AddonTexts.tokens[6]) + 2, text.length()));
         }
      }

   }
}
