/*
 * Opens the item grid for the route code at this command's index, except while the player's mode
 * is 2.
 */
package unnamed;

import main.GameMidlet;

final class SelectRouteCommand implements Listener {
    private final int index;

    SelectRouteCommand(ItemGridBuilder builder, int index) {
        this.index = index;
    }

    public final void onEvent() {
        if(GameMidlet.player.mode != 2) {
            ItemGridBuilder.open(ItemGridBuilder.routeCodes[this.index]);
        }

    }
}
