package unnamed;

import BelmeTec.MainCanvas;

/**
 * Requests updates for units below 100 on a worker thread, repeating the pass
 * while {@link ProgressState#busy} is set, then shows the result message.
 */
final class CareForAllTask implements Listener, Runnable {

    /**
     * When set, {@link #onEvent()} does not start the worker.
     */
    private static boolean started = false;

    /**
     * Starts the refresh on a separate thread unless it is blocked.
     */
    public final void onEvent() {

        if (started) return;

        new Thread(this).start();

    }

    /**
     * Requests an update for every unit below 100 and repeats the pass until
     * the busy flag is cleared, then reports whether any update was sent.
     */
    public final void run() {

        int farmId = MapBattleScene.mapId;

        int limit = MapBattleScene.actors.size();

        boolean updated = false;

        StringUtil.report(122, limit, 1);

        while (true) {

            for (int p = 0; p < limit; p++) {

                Unit actor = (Unit) MapBattleScene.actors.elementAt(p);

                // Request an update for units below 100
                if (actor.food < 100) {

                    ProgressState.busy = true;
                    Requests.get().requestUseItem(farmId, actor.id, 122);

                    updated = true;

                }

            }

            if (!ProgressState.busy) {
                break;
            }

            System.currentTimeMillis();

            if (ProgressState.busy) {
            }

            StringUtil.report(122, limit, 1);

        }

        if (updated) {

            MainCanvas.showMessage(Resources.messages[0][4]);

            return;

        }

        MainCanvas.showMessage(Resources.messages[0][5]);

    }

}
