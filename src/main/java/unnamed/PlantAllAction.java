package unnamed;

import java.util.Vector;

/**
 * A seed of the add-on's list (LoadListAction), offered once ClearAllPlotsAction has cleared the
 * farm's plots: the seed is planted on the empty plots, as many as there are of it, the way
 * ClearAllPlotsAction clears them; the server's answers (102) lay it out on the plots.
 */
final class PlantAllAction implements Listener {

    /** the seed chosen, and how many of it the farm holds */
    private final ItemRecord2 record;

    PlantAllAction(ItemRecord2 record) {
        this.record = record;
    }

    public final void onEvent() {
        Vector plots = MapBattleScene.plots;
        int left = this.record.count;
        for (int i = 0; i < plots.size() && left > 0; i++) {
            if (((FarmPlot) plots.elementAt(i)).itemId == -1) {
                Requests.get().requestPlant(MapBattleScene.mapId, i, this.record.id);
                left--;
            }
        }
    }
}
