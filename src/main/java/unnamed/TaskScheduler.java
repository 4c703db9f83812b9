package unnamed;

final class TaskScheduler implements Listener, Runnable {
    public final void onEvent() {
        (new Thread(this)).start();
    }

    public final void run() {
        for (int i = 0; i < MapBattleScene.actors.size(); i++) {
            Unit c = (Unit) MapBattleScene.actors.elementAt(i);
            AnimalDef d = GameData.findEntry(c.kindId);
            if (c.product > 0 && (c.kindId == 50 || c.kindId == 51 || c.kindId == 55 || c.kindId == 56)) {
                c.product = 0;
                if (d.kind == 1) {
                    Requests.get().requestCollect(MapBattleScene.mapId, c.id);
                    removeEffect(-50);
                }
                if (d.kind == 2) {
                    Requests.get().requestCollect(MapBattleScene.mapId, c.id);
                    removeEffect(-51);
                }
            }
        }

    }

    public static void removeEffect(int i) {
        for (int j = 0; j < GameMap.objects.size(); j++) {
            BaseTile dw1 = (BaseTile) GameMap.objects.elementAt(j);
            if (dw1.category == 8 && dw1.id == i) {
                GameMap.objects.removeElement(dw1);
                return;
            }
        }

    }
}
