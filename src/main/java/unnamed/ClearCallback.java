package unnamed;

import BelmeTec.MainCanvas;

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
