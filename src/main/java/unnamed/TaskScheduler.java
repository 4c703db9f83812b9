package unnamed;

final class TaskScheduler implements Listener, Runnable {
    public final void onEvent() {
        (new Thread(this)).start();
    }

    public final void run() {
        for (int i = 0; i < MapBattleScene.actors.size(); i++) {
            Unit c = (Unit) MapBattleScene.actors.elementAt(i);
            Entry d = GameData.findEntry(c.typeId);
            if (c.cooldown > 0 && (c.typeId == 50 || c.typeId == 51 || c.typeId == 55 || c.typeId == 56)) {
                c.cooldown = 0;
                if (d.kind == 1) {
                    Dispatcher.getInstance().dispatch(MapBattleScene.mapId, c.ownerId);
                    removeEffect(-50);
                }
                if (d.kind == 2) {
                    Dispatcher.getInstance().dispatch(MapBattleScene.mapId, c.ownerId);
                    removeEffect(-51);
                }
            }
        }

    }

    public static void removeEffect(int i) {
        for (int j = 0; j < TileLayer.tiles.size(); j++) {
            BaseTile dw1 = (BaseTile) TileLayer.tiles.elementAt(j);
            if (dw1.category == 8 && dw1.effectId == i) {
                TileLayer.tiles.removeElement(dw1);
                return;
            }
        }

    }
}
