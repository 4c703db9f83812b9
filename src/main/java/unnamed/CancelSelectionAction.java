package unnamed;

import BelmeTec.MainCanvas;

final class CancelSelectionAction implements Listener {

    private MapScreen screen;

    CancelSelectionAction(MapScreen mapScreen) {
        screen = mapScreen;
    }


    public final void onEvent() {
        MapScreen.clearSelection(screen);
        MapScreen.setBattleIndex(screen, -1);
        MapScreen.setSelectedIndex(screen, -1);
        MainCanvas.resetScreens();
    }
}
