package unnamed;

import BelmeTec.MainCanvas;
import java.util.Vector;

/** Message-box helpers over MainCanvas.dialog. */
public final class Alerts {

    /** Shows a title and a text with one OK entry that runs onOk. */
    public static void show(String title, String text, Listener onOk) {
        MainCanvas.showAction(new StringBuffer(String.valueOf(title)).append('\n').append(text).toString(), onOk);
    }

    /** Asks a question with a yes entry and a no entry. */
    public static void confirm(String message, String yesLabel, Listener yes, String noLabel, Listener no) {
        Vector items = new Vector();
        items.addElement(new MenuEntry(yesLabel, yes));
        items.addElement(new MenuEntry(noLabel, no));
        MainCanvas.showMenu(message, items);
    }
}
