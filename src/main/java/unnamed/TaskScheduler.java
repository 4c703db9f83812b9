/*
 * Starts a worker thread from its listener that walks the map's actors and collects pending
 * products from kinds 50, 51, 55 and 56. Each matching actor's product is reset to zero first; a
 * collect request follows only when its definition kind is 1 or 2, removing one marker, -50 or
 * -51.
 */
package unnamed;

/** The farm bots' "collect all": collects the products of the pen's and the barn's animals on a worker thread. */
final class TaskScheduler implements Listener, Runnable {
    public final void onEvent() {
        (new Thread(this)).start();
    }

    public final void run() {
        for (int i = 0; i < MapBattleScene.actors.size(); i++) {
            Unit actor = (Unit) MapBattleScene.actors.elementAt(i);
            AnimalDef def = GameData.findEntry(actor.kindId);
            if (actor.product > 0 && (actor.kindId == 50 || actor.kindId == 51 || actor.kindId == 55 || actor.kindId == 56)) {
                actor.product = 0;
                if (def.kind == 1) {
                    Requests.get().requestCollect(MapBattleScene.mapId, actor.id);
                    removeMarker(-50);
                }
                if (def.kind == 2) {
                    Requests.get().requestCollect(MapBattleScene.mapId, actor.id);
                    removeMarker(-51);
                }
            }
        }

    }

    /**
     * Removes only the first category-8 object with this id, so each collection clears at most one
     * marker.
     */
    public static void removeMarker(int code) {
        for (int j = 0; j < GameMap.objects.size(); j++) {
            BaseTile marker = (BaseTile) GameMap.objects.elementAt(j);
            if (marker.category == 8 && marker.id == code) {
                GameMap.objects.removeElement(marker);
                return;
            }
        }

    }
}
