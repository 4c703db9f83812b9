package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import BelmeTec.MainCanvas;

/**
 * A character: another player on the map or at a table, a figure of the race's crowd,
 * and (as Player) the local player. It wears items (ItemEntry, drawables of the game
 * data) drawn over each other, has a name, a level, money and the figures its card shows.
 */
public class Avatar extends Unit {

    /** Sprites of the money and life icons (loaded by GameRenderer). */
    public static SpriteSheet coinSprite;
    public static SpriteSheet gemSprite;
    public static SpriteSheet heartSprite;

    public String name = "";
    /** Money: [0] coins, [1] gems, [2] the farm's gold. */
    public int[] amounts = new int[3];
    public int score;
    /** Pose frame a seated character returns to. */
    public int animFrame;
    /** The items worn (ItemEntry). */
    public Vector items = new Vector();

    /** Seat and game figures. */
    public boolean ready;
    public int status;
    public int rank;
    public int slot;
    public int betTotal;
    public byte index;
    public int mode;
    /** The player card's figures: price, bonus count, costs, fill of its gauge (percent). */
    public int cost;
    public int bonusCount;
    public int[] costs = new int[4];
    public boolean filled;

    /** Board-game figures of the seat. */
    public int dirX;
    public int homeX;
    public int homeY;
    public int pivot;
    public int offsetX;
    public int offsetY;
    public int scaleShift = 1;
    public int timer;
    public byte mark;
    public boolean flagged;

    /** The crowd: when the figure last moved (seconds) and how long it waits. */
    public int lastRefresh;
    public short nextDelay;

    public final void setName(String name) {
        this.name = name;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final int getGold() {
        return amounts[0];
    }

    public final void setGold(int gold) {
        amounts[0] = gold;
    }

    public final void setGems(int gems) {
        amounts[1] = gems;
    }

    public final int getScore() {
        return score;
    }

    public final void setScore(int score) {
        this.score = score;
    }

    public final void setFrame(int frame) {
        frameIndex = frame;
    }

    /** Turns to face the other way. */
    public final void turnAround() {
        direction = direction == 0 ? leftDirection : 0;
        lastDirection = direction;
    }

    public final void addItem(ItemEntry item) {
        items.addElement(item);
    }

    /** Takes the height of the worn items, so the bubble and tags sit above them. */
    public final void refresh() {
        int height = 0;
        for (int i = 0; i < items.size(); ++i) {
            Image image = partImage((ItemEntry) items.elementAt(i));
            if (image != null && image.getHeight() > height) {
                height = image.getHeight();
            }
        }
        if (height > 0) {
            frameHeight = height / GameScreen.scale;
        }
    }

    private static Image partImage(ItemEntry item) {
        CachedImage frame = GameDataStore.getIcon(item.itemId);
        return frame.lastUsed != -1 ? frame.image : null;
    }

    /** The shadow the character stands on. */
    public void draw(Graphics g, int x, int y) {
        g.setColor(0x303030);
        g.fillArc(x - 8 * GameScreen.scale, y - 3 * GameScreen.scale, 16 * GameScreen.scale, 6 * GameScreen.scale, 0, 360);
    }

    /**
     * The character standing at x, y (its feet): the worn items one over the other, turned
     * to the left when mirrored; a plain figure while no item image has come.
     */
    public void draw(Graphics g, int x, int y, boolean mirrored) {
        boolean drawn = false;
        for (int i = 0; i < items.size(); ++i) {
            Image image = partImage((ItemEntry) items.elementAt(i));
            if (image != null) {
                g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(),
                        mirrored ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, x, y, 33);
                drawn = true;
            }
        }
        if (!drawn) {
            int s = GameScreen.scale;
            g.setColor(0xE0B080);
            g.fillArc(x - 5 * s, y - frameHeight * s, 10 * s, 10 * s, 0, 360);
            g.setColor(id == -1 ? 0x808080 : 0x3060C0 + (id & 0x7) * 0x200000);
            g.fillRect(x - 6 * s, y - (frameHeight - 10) * s, 12 * s, (frameHeight - 10) * s);
        }
    }

    public void paint(Graphics g) {
        int x = posX * GameScreen.scale;
        int y = posY * GameScreen.scale;
        draw(g, x, y);
        draw(g, x, y, direction == leftDirection);
        if (name != null && name.length() > 0) {
            MainCanvas.fontCaption.drawText(g, name, x, y - (frameHeight + 4) * GameScreen.scale - MainCanvas.fontCaption.getHeight(), 2);
        }
        if (bubble != null) {
            bubble.setPosition(x, y - (frameHeight + 20) * GameScreen.scale - bubble.height);
            bubble.draw(g);
        }
    }
}
