package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A sprite that walks the map: the farm's animals, the runners of the race, the avatars.
 * It steps towards targetX, targetY a few pixels a frame, or along its path, facing the
 * way it goes. Its look is a drawable of the game data: imageId, frameIndex picks the row
 * of frameHeight pixels.
 */
public class Unit extends Entity2 {

    /** The direction value of a unit facing left; 0 faces right. */
    public static int leftDirection = 1;

    /** The largest cooldown capStat() lets through. */
    public static final int MAX_COOLDOWN = 300;

    /** Server id: the animal's, the runner's, the player's. */
    public int id;
    /** Kind of the animal (the AnimalDef id) or of the unit. */
    public int kindId;
    public byte kind;
    public short imageId = -1;
    public int level;

    public int targetX;
    public int targetY;
    public int direction;
    public int lastDirection;
    /** Pixels a frame. */
    public int speed = 2;
    /** 0 when the unit stands where it was sent; any other value while a move is on. */
    public int moveState;
    /** Frames to wait before the next step; -1 none. */
    public int stepDelay = -1;
    /** The waypoints (Point, pixels) still to walk, or null. */
    public Vector path;
    /** Where startWalking() leads. */
    public Point pathTarget;
    /** A Point the unit is sent to by its own logic (chooseTarget), or null. */
    public Point pendingMove;
    public int targetId = -1;
    public int targetIndex = -1;

    /** Growth stage shown, 0..2; set from age by MapBattleScene. */
    public int frame;
    public int frameIndex;
    public int frameHeight = 24;
    /** Minutes since the animal was bought; -1 for one that does not grow. */
    public int age;
    /** Products waiting to be collected. */
    public int product;
    /** How fed the animal is, 0..100. */
    public int food = 100;
    public boolean sick;
    /** [0] wants care, [1] wants a cure. */
    public boolean[] flags = new boolean[2];
    public boolean highlighted;
    public SpeechBubble bubble;

    /** The race: time of each leg, speed on it, legs run. */
    public int[] legLengths = new int[0];
    public int[] legSpeeds = new int[0];
    public int progress;
    /** Ticks run on the current leg. */
    public int legTicks;
    public int bet;

    /** Lane battle: the side owning the unit, frames till it acts, chance to act (percent). */
    public int owner;
    public int cooldown;
    public int rate = 100;
    public boolean absorbing;
    public boolean absorbRequested;

    public Unit() {
    }

    public Unit(int x, int y, int id, byte kind) {
        this.posX = this.targetX = x;
        this.posY = this.targetY = y;
        this.id = id;
        this.kind = kind;
    }

    /** Ready to be shown after a (re)load: stands still where it is. */
    public void prepare() {
        stop();
        frameIndex = 0;
    }

    /** Back to the start: standing, nothing pending. */
    public void reset() {
        stop();
        cooldown = 0;
        absorbing = false;
        absorbRequested = false;
    }

    /** Stays where it is. */
    public void stop() {
        pendingMove = null;
        path = null;
        targetX = posX;
        targetY = posY;
        moveState = 0;
        state = 0;
    }

    /** Keeps the cooldown within 0..MAX_COOLDOWN. */
    public void capStat() {
        if (cooldown > MAX_COOLDOWN) {
            cooldown = MAX_COOLDOWN;
        } else if (cooldown < 0) {
            cooldown = 0;
        }
    }

    /** Called when the unit arrives and stands. */
    public void onIdle() {
    }

    /** Picks where to go next; units without a will of their own stay. */
    public void chooseTarget() {
        stop();
    }

    /** Heads for a point. */
    public void applyMove(Point l) {
        pendingMove = l;
        targetX = l.x;
        targetY = l.y;
        moveState = 1;
    }

    /** Counts the cooldown down and, at rate percent, lets the idle unit choose its next move. */
    public void absorbNearby() {
        if (cooldown > 0) {
            --cooldown;
        } else if (state == 0 && MathUtil.random(100) < rate) {
            chooseTarget();
        }
    }

    /** Stands at a point. */
    public final void setPos(int x, int y) {
        posX = targetX = x;
        posY = targetY = y;
    }

    public void setPose(int pose) {
        state = (byte) pose;
        frameIndex = 0;
    }

    /** Starts a fresh, empty path. */
    public void createPath() {
        path = new Vector();
    }

    /** Plans the walk from where the unit stands to pathTarget over the map's free cells and starts it. */
    public void startWalking() {
        if (path == null) {
            createPath();
        }
        path.removeAllElements();
        if (pathTarget == null) {
            return;
        }
        GameMap.findPath(posX, posY, pathTarget.x, pathTarget.y, path);
        moveState = moveState == 0 ? 1 : moveState;
        state = 1;
    }

    /** One frame of walking: towards targetX, targetY, then on to the next waypoint. */
    public void updateMovement() {
        if (stepDelay > 0) {
            --stepDelay;
            return;
        }
        if (posX == targetX && posY == targetY) {
            if (path != null && path.size() > 0) {
                Point next = (Point) path.elementAt(0);
                path.removeElementAt(0);
                targetX = next.x;
                targetY = next.y;
            } else {
                if (moveState != 0 || state == 1) {
                    moveState = 0;
                    state = 0;
                    pendingMove = null;
                    onIdle();
                }
                return;
            }
        }
        state = 1;
        if (targetX < posX) {
            direction = leftDirection;
        } else if (targetX > posX) {
            direction = 0;
        }
        lastDirection = direction;
        posX += step(targetX - posX);
        posY += step(targetY - posY);
        if (++frameIndex > 3) {
            frameIndex = 0;
        }
    }

    private int step(int distance) {
        if (distance > speed) {
            return speed;
        }
        if (distance < -speed) {
            return -speed;
        }
        return distance;
    }

    /** One tick of the race: the current leg's speed in pixels, and the next leg once its ticks are run. */
    public final void run() {
        if (progress < legLengths.length) {
            posX += legSpeeds[progress];
            if (++legTicks >= legLengths[progress]) {
                legTicks = 0;
                progress++;
            }
        }
    }

    public void tick() {
        updateMovement();
        if (bubble != null && bubble.isFinished()) {
            bubble = null;
        }
    }

    /** Draws the unit's icon standing at its feet, then its bubble. */
    public void paint(Graphics g) {
        int scale = GameScreen.scale;
        if (imageId != -1) {
            GameDataStore.drawIcon(g, imageId, posX * scale, posY * scale, 33);
        }
        if (bubble != null) {
            bubble.setPosition(posX * scale, (posY - frameHeight - 20) * scale);
            bubble.draw(g);
        }
    }
}
