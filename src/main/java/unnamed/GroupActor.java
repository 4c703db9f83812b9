package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A farm animal that lives with the others of its kind and eats the feed the player
 * throws (MapBattleScene.dropFeed). Its lane is the queue of thrown feed it eats from
 * (MapBattleScene.feedQueues); while feed lies there it goes for it (FeedingUnit),
 * otherwise it keeps near the first animal of its kind: owner is its own id, homeLane the
 * id of that first animal (MapBattleScene.updateActorFrames), which stands and waits.
 */
public class GroupActor extends FeedingUnit {

    public GroupActor(int id, byte kind, byte lane) {
        super(id, kind);
        this.owner = id;
        this.homeLane = id;
        this.lane = lane;
    }

    /** Heads for a place beside the point (the first animal of the group). */
    public void applyMove(Point leader) {
        Point to = new Point(leader.x - 16 + MathUtil.random(33), leader.y - 8 + MathUtil.random(17));
        if (!GameMap.isClear(to.x, to.y)) {
            return;
        }
        this.pendingMove = to;
        this.targetX = to.x;
        this.targetY = to.y;
        this.moveState = 1;
    }

    /** Arrived: rests a while before it moves again. */
    public void onIdle() {
        this.cooldown = 20 + MathUtil.random(100);
    }

    /** One frame: wants the feed of its lane while there is some, eats it or moves on, walks. */
    public void tick() {
        this.absorbRequested = MapBattleScene.feedQueues[this.lane].size() > 0;
        this.updateActive();
        if (!this.highlighted) {
            this.absorbNearby();
        }
        this.capStat();
        if (this.pendingMove != null) {
            this.targetX = this.pendingMove.x;
            this.targetY = this.pendingMove.y;
        }
        super.tick();
    }

    public void paint(Graphics g) {
        MapBattleScene.drawActor(g, this);
    }
}
