/*
 * Starts moving a map screen's player. If the screen holds a tile position, the player and camera
 * are placed on that tile. Then movement is enabled, the given mode is applied, and the right soft
 * key is replaced by an EndMoveAction that carries the mode and label back.
 */
package unnamed;

import main.GameMidlet;

final class MapMoveAction implements Listener {
  final MapScreen screen;
  private final int mode;
  private final String label;

  MapMoveAction(MapScreen screen, int mode, String label) {
    this.screen = screen;
    this.mode = mode;
    this.label = label;
  }

  public final void onEvent() {
    MapScreen.resetState(screen);
    // A tile X of -1 means no tile is set, so the player and camera stay where they are.
    if (MapScreen.getTileX(screen) != -1) {
      MapScreen.setTileX(screen, MapScreen.getTileX(screen));
      MapScreen.setTileY(screen, MapScreen.getTileY(screen));
      // Positions are the tile index times tileSize. For example, tile 3 with a tileSize of 16
      // puts the player at 48, and the camera moves to 48 * scale.
      GameMidlet.player.posX = MapScreen.getTileX(screen) * GameMap.tileSize;
      GameMidlet.player.posY = MapScreen.getTileY(screen) * GameMap.tileSize;
      Camera.get().moveTo(
          GameMidlet.player.posX * GameScreen.scale,
          GameMidlet.player.posY * GameScreen.scale);
    }

    MapScreen.moveEnabled = true;
    MapScreen.mapLoaded = true;
    MapScreen.applyMode(screen, mode);
    screen.rightTarget = new MenuEntry(StringTable.encodedStringCUpperR,
        new EndMoveAction(this, mode, label));
    // Only the right soft key stays active while moving. Clearing the left and top targets removes
    // their other actions.
    screen.leftTarget = null;
    screen.topTarget = null;
  }
}
