/*
 * Starts or stops a background loop that sends a chat message once a minute. With enabled true,
 * onEvent starts one thread unless running is already set; with enabled false it clears running,
 * and the loop ends after its current sleep. Messages come from a saved record split on a
 * separator, or else from a default text.
 */
package unnamed;

final class RepeatMessageTask implements Listener, Runnable
{

   public final void onEvent() {
      if (!this.enabled) {
         running = false;
      } else {
         if (running) {
            return;
         }

         running = true;
         (thread = new Thread(this)).start();
      }
   }

   public final void run() {
      String saved;
      String[] messages;
      if ((saved = MathUtil.readRecord(UiTexts.strings[0][0].toLowerCase())) != null && saved.length() > 0) {
         char[] key = new char[0 + 1];
         key[0] ^= 0x6636;
         messages = NameEntryForm.split(saved, StringDecoder.decode(key, 3464 << 16 | 0x254f));
      } else {
         String fallback = UiTexts.strings[0][5];
         char[] key = new char[0 + 1];
         key[0] ^= 0x385a;
         messages = NameEntryForm.split(fallback, StringDecoder.decode(key, 988 << 16 | 0x3d8c));
      }

      int index = 0;

      // The loop also ends when a newer thread has replaced the static thread field.
      while(running && thread == Thread.currentThread()) {
         if (!TaskRunner.paused) {
            if (index >= messages.length) {
               index = 0;
            }

            NetworkSender.getInstance().sendChat(messages[index]);
            ++index;
         }

         // The sleep also runs while paused, so a resume waits up to a minute.
         StringUtil.sleep(60000);
      }

   }

   static volatile boolean running = false;
   private static volatile Thread thread;
   private final boolean enabled;

   public RepeatMessageTask(final boolean enabled) {
      this.enabled = enabled;
   }
}
