package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;

/** The farm's pet (AnimalDef kind 3): it does not grow, and it follows the player about. */
public final class PetActor extends Unit {

    /** The feed chosen for the pet (showFeedMenu, SetTargetAction); -1 none. */
    public static int chosenFeed = -1;

    public PetActor(int id) {
        super(0, 0, id, (byte) 3);
    }

    /** Stands beside the player. */
    public void prepare() {
        super.prepare();
        Player player = GameMidlet.player;
        this.setPos(player.posX - GameMap.tileSize, player.posY);
    }

    /** One frame: unless the player is coming to serve it, when the player is more than two cells away, walks to a cell behind the player. */
    public void tick() {
        Player player = GameMidlet.player;
        if (!this.highlighted && this.moveState == 0 && (MathUtil.abs(player.posX - this.posX) > 2 * GameMap.tileSize || MathUtil.abs(player.posY - this.posY) > 2 * GameMap.tileSize)) {
            int behind = player.direction == Unit.leftDirection ? GameMap.tileSize : -GameMap.tileSize;
            this.targetX = player.posX + behind;
            this.targetY = player.posY;
            this.moveState = 1;
        }
        super.tick();
    }

    public void paint(Graphics g) {
        MapBattleScene.drawActor(g, this);
    }
}
