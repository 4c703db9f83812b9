package unnamed;

import BelmeTec.MainCanvas;

/** Shows the tallies the add-on keeps from the table chat (ClickTracker, CounterStats). */
final class ScoreAction implements Listener {
    private static final String[] labels = StringDecoder.table(-12031, 3);
    private final int which;

    /** which: -1 for all tallies, else 0-2 for one. */
    ScoreAction(int which) {
        this.which = which;
    }

    public final void onEvent() {
        int[] values = {ClickTracker.firstCount, ClickTracker.secondCount, CounterStats.total};
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < values.length; i++) {
            if (this.which == -1 || this.which == i) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(labels[i]).append(values[i]);
            }
        }
        MainCanvas.showInfo(text.toString());
    }
}
