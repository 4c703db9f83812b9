/*
 * Shows the current time as hour:minute:second on one line, with a greeting below it chosen from
 * six by the hour of day.
 */
package unnamed;

import BelmeTec.MainCanvas;
import java.util.Calendar;

final class TimeGreeting implements Listener {

    /**
     * Parses current system time and displays an appropriate message.
     */
    public final void onEvent() {

        Calendar calendar = Calendar.getInstance();

        StringBuffer message = new StringBuffer();

        // Fields are appended without zero padding, so 9:05:07 shows as 9:5:7.
        message.append(calendar.get(Calendar.HOUR_OF_DAY)).append(':');
        message.append(calendar.get(Calendar.MINUTE)).append(':');
        message.append(calendar.get(Calendar.SECOND)).append('\n');

        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        // The hour ranges are 0–4 for index 0, 5–8 for 1, 9–12 for 2, 13–16 for 3, 17–21 for 4 and
        // 22–23 for 5. For example, hour 17 fails every test up to 17 and picks index 4.
        if (hour < 5) {
            message.append(Resources.greetings[0]);
        } else if (hour < 9) {
            message.append(Resources.greetings[1]);
        } else if (hour < 13) {
            message.append(Resources.greetings[2]);
        } else if (hour < 17) {
            message.append(Resources.greetings[3]);
        } else if (hour < 22) {
            message.append(Resources.greetings[4]);
        } else {
            message.append(Resources.greetings[5]);
        }

        MainCanvas.showMessage(message.toString());

    }

}
