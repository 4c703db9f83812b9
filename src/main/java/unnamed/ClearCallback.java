package unnamed;

import BelmeTec.MainCanvas;

/** The world map menu's cancel: drops the cell picked. */
final class ClearCallback implements Listener {

    private MapScreen screen;

    ClearCallback(MapScreen mapScreen) {
        screen = mapScreen;
    }


    public final void onEvent() {
        MapScreen.clearSelection(screen);
        MapScreen.setBattleIndex(screen, -1);
        MapScreen.setSelectedIndex(screen, -1);
        MainCanvas.resetScreens();
    }
}
