package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import BelmeTec.MainCanvas;
import main.GameMidlet;

/**
 * The tile map of the scene the player is in, and the things on it.
 *
 * A map comes from the server as one block (MapScreen.applyBlock, keyed by the scene id):
 * <pre>
 *   B columns, B rows,
 *   S n, n x (S sprite id, B column, B row)   objects standing on the map,
 *   S n, n x (U text, B column, B row)        labels of the map (FloatingLabel),
 *   columns*rows B                           cell attributes (0 free, SOLID, ...),
 *   columns*rows B                           tile codes (frames of GameData's tile table)
 * </pre>
 * openStream reads the head of a block and leaves the stream at the tile codes.
 * Tiles are tileSize pixels square; objects and units stand on pixel positions.
 */
public final class GameMap implements Listener {

    /** Cell attribute of a cell nothing may enter. */
    public static final short SOLID = 1;
    /** Cell attribute of a farm plot (markCell). */
    public static final short CELL = 51;

    public static GameMap current;

    public static int tileSize = 24;
    public static int columns;
    public static int rows;
    public static short[] tiles = new short[0];
    public static short[] attrs = new short[0];
    /** Scene shown (-1 none): 24 and 53 are farms, 25 the farm's map, 57 on the battle maps. */
    public static int sceneId = -1;
    /** Scene waiting for its map block; -1 none. */
    public static int pendingScene = -1;
    /** Scene to show once back from the home (set by MessageRouter). */
    public static int returnScene = -1;
    public static int selection = -1;
    public static int pendingAction = -1;

    /** Things standing on the map (BaseTile). */
    public static Vector objects = new Vector();
    /** Things walking on it (Unit): the player, other players, animals, runners. */
    public static Vector objectsLayer = new Vector();
    /** Things flying over it (dropped items: MapThing; particles), drawn last. */
    public static Vector flyers = new Vector();

    /** The unit the player has picked on the map, or null. */
    public static Unit selectedObject;
    /** Right-key command that drops the selection. */
    public static MenuEntry cursorTarget;
    /** Pixel the player walks to along a path (one, moved for each walk: MapBattleScene.startNextCollect). */
    public static Point moveTarget = new Point();
    /** Index in objectsLayer of the unit the view follows; -1 none. */
    public static int focusIndex = -1;

    public static SpriteSheet tileSheet;
    /** Drawn under standing things (their shadow). */
    public static Image shadowImage;
    /** Drawn at the foot of the map's labels. */
    public static Image marker;

    /** Map blocks received, by scene id. */
    private static Hashtable blocks = new Hashtable();
    /** Objects of the block last opened: {sprite id, column, row}. */
    private static Vector blockObjects = new Vector();
    /** Labels of the block last opened: FloatingLabel. */
    private static Vector blockLabels = new Vector();

    public GameMap() {
        current = this;
        cursorTarget = new MenuEntry(StringTable.cancelLabel, this);
        shadowImage = PackedResources.findImage(StringDecoder.decode(new char[0], -9101));
        marker = PackedResources.findImage(StringDecoder.decode(new char[0], -9106));
        Image sheet = PackedResources.findImage(StringDecoder.decode(new char[0], -9102));
        if (sheet != null) {
            tileSheet = new SpriteSheet(sheet, tileSize * GameScreen.scale, tileSize * GameScreen.scale);
        }
    }

    /** The cancel command: drops the selection. */
    public final void onEvent() {
        selectedObject = null;
    }

    /** Keeps a map block the server sent. */
    public static void store(int id, byte[] data) {
        blocks.put(new Integer(id), data);
    }

    public static boolean hasMap(int id) {
        return blocks.get(new Integer(id)) != null;
    }

    /** Forgets the blocks and the walkers of the session. */
    public static void forget() {
        blocks.clear();
        clear(objectsLayer);
        selectedObject = null;
    }

    /**
     * Opens the map block of a scene: sets columns and rows, reads the objects and the cell
     * attributes, and returns the stream at the tile codes; null when the block has not come.
     */
    public static InputStream openStream(int id) {
        byte[] data = (byte[]) blocks.get(new Integer(id));
        if (data == null) {
            return null;
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        try {
            columns = in.readUnsignedByte();
            rows = in.readUnsignedByte();
            blockObjects.removeAllElements();
            int count = in.readShort();
            for (int i = 0; i < count; ++i) {
                blockObjects.addElement(new int[] {in.readShort(), in.readUnsignedByte(), in.readUnsignedByte()});
            }
            blockLabels.removeAllElements();
            count = in.readShort();
            for (int i = 0; i < count; ++i) {
                String text = in.readUTF();
                int col = in.readUnsignedByte();
                blockLabels.addElement(new FloatingLabel(text, col * tileSize + tileSize / 2, in.readUnsignedByte() * tileSize + tileSize / 2));
            }
            attrs = new short[columns * rows];
            for (int i = 0; i < attrs.length; ++i) {
                attrs[i] = (short) in.readUnsignedByte();
            }
        } catch (IOException e) {
            return null;
        }
        return in;
    }

    /**
     * Makes a scene the one shown. Reads the tile codes from the stream, or keeps those
     * already in tiles (tilesReady); attributes that do not fit the tiles are cleared (a map
     * widened by MapBattleScene.loadFarm brings its own, widened alike).
     * Places the block's objects and labels, and the player.
     */
    public static void load(InputStream in, int id, boolean tilesReady) throws IOException {
        if (!tilesReady) {
            tiles = new short[columns * rows];
            for (int i = 0; i < tiles.length; ++i) {
                tiles[i] = (short) in.read();
            }
        }
        if (columns > 0) {
            rows = tiles.length / columns;
        }
        if (attrs.length != tiles.length) {
            attrs = new short[tiles.length];
        }
        sceneId = id;
        pendingScene = -1;
        selectedObject = null;
        focusIndex = -1;
        if (!tilesReady) {
            objects.removeAllElements();
        }
        clear(objectsLayer);
        flyers.removeAllElements();
        for (int i = 0; i < blockObjects.size(); ++i) {
            int[] o = (int[]) blockObjects.elementAt(i);
            spawn(o[0], o[1] * tileSize + tileSize / 2, (o[2] + 1) * tileSize);
        }
        for (int i = 0; i < blockLabels.size(); ++i) {
            objects.addElement(blockLabels.elementAt(i));
        }
        Player player = GameMidlet.player;
        if (!isClear(player.posX, player.posY)) {
            placeOnClearCell(player);
        }
        rebuild(objects);
        MainCanvas.mapPixelW = columns * tileSize;
        MainCanvas.mapPixelH = rows * tileSize;
        Camera.get().setMap(current);
    }

    /** Puts a walker on the free cell nearest the middle of the map. */
    private static void placeOnClearCell(Unit unit) {
        int middle = rows / 2 * columns + columns / 2;
        for (int d = 0; d < tiles.length; ++d) {
            for (int sign = -1; sign <= 1; sign += 2) {
                int cell = middle + sign * d;
                if (cell >= 0 && cell < attrs.length && attrs[cell] != SOLID) {
                    unit.setPos(cell % columns * tileSize + tileSize / 2, (cell / columns + 1) * tileSize - 1);
                    return;
                }
            }
        }
    }

    /** Shows a scene: at once when its map is here, else once MapScreen.applyBlock brings it. */
    public final void loadScene(int id) {
        InputStream in = openStream(id);
        if (in == null) {
            pendingScene = id;
            return;
        }
        try {
            load(in, id, false);
        } catch (IOException e) {
            pendingScene = id;
        }
    }

    /** Places one of the map's own sprites. */
    public static void spawn(int type, int x, int y) {
        objects.addElement(new CountdownSprite(type, x, y));
    }

    /** Marks a cell as a farm plot. */
    public static void markCell(int col, int row) {
        if (col >= 0 && row >= 0 && col < columns && row * columns + col < attrs.length) {
            attrs[row * columns + col] = CELL;
        }
    }

    /** Index of the cell under a pixel. */
    public static int cellIndex(int x, int y) {
        return y / tileSize * columns + x / tileSize;
    }

    /** Whether a walker may stand on a pixel. */
    public static boolean isClear(int x, int y) {
        int cols = columns;
        short[] cells = attrs; // read apart from the columns: a map opened on the reader thread sets them one after the other
        if (x < 0 || y < 0 || cols == 0) {
            return false;
        }
        int col = x / tileSize;
        int cell = y / tileSize * cols + col;
        return col < cols && cell < cells.length && cells[cell] != SOLID;
    }

    /** The walker of an id (a player, an animal), or null: where a dropped thing comes from or flies to (MapThing). */
    public static Entity2 findWalker(int id) {
        for (int i = 0; i < objectsLayer.size(); ++i) {
            Object o = objectsLayer.elementAt(i);
            if (o instanceof Unit && ((Unit) o).id == id) {
                return (Entity2) o;
            }
        }
        return null;
    }

    /** Puts a thing on the map: walkers among the walkers, the rest among the objects. */
    public static void register(Entity2 e) {
        Vector layer = e instanceof Unit ? objectsLayer : objects;
        if (!layer.contains(e)) {
            layer.addElement(e);
        }
        rebuild(layer);
    }

    public static void remove(Entity2 e) {
        if (e == selectedObject) {
            selectedObject = null;
        }
        objectsLayer.removeElement(e);
        objects.removeElement(e);
        flyers.removeElement(e);
    }

    /** Empties a layer, keeping the player on the map. */
    public static void clear(Vector layer) {
        layer.removeAllElements();
        if (layer == objectsLayer && GameMidlet.player != null && sceneId != -1) {
            layer.addElement(GameMidlet.player);
        }
        focusIndex = -1;
    }

    /** Makes the view follow a walker. */
    public static void setFocus(Entity2 e) {
        if (!objectsLayer.contains(e)) {
            objectsLayer.addElement(e);
        }
        focusIndex = objectsLayer.indexOf(e);
        Camera.get().selectedUnit = e;
    }

    /** Sorts a layer from back to front: by the row things stand on, then by priority. */
    public static void rebuild(Vector layer) {
        for (int i = 1; i < layer.size(); ++i) {
            Entity2 e = (Entity2) layer.elementAt(i);
            int j = i - 1;
            while (j >= 0 && behind(e, (Entity2) layer.elementAt(j))) {
                --j;
            }
            if (j != i - 1) {
                layer.removeElementAt(i);
                layer.insertElementAt(e, j + 1);
            }
        }
    }

    private static boolean behind(Entity2 a, Entity2 b) {
        if (a.posY != b.posY) {
            return a.posY < b.posY;
        }
        int pa = a instanceof BaseTile ? ((BaseTile) a).priority : 0;
        int pb = b instanceof BaseTile ? ((BaseTile) b).priority : 0;
        return pa < pb;
    }

    /**
     * Finds a walk from one pixel to another over cells that are clear, cell by cell
     * (breadth first), and adds its waypoints to path; the goal is reached in a straight
     * line when no walk exists or it lies outside the map.
     */
    public static void findPath(int fromX, int fromY, int toX, int toY, Vector path) {
        int start = cellIndex(fromX, fromY);
        int goal = cellIndex(toX, toY);
        int size = columns * rows;
        if (size == 0 || start < 0 || goal < 0 || start >= size || goal >= size || !isClear(toX, toY)) {
            path.addElement(new Point(toX, toY));
            return;
        }
        int[] from = new int[size];
        for (int i = 0; i < size; ++i) {
            from[i] = -2;
        }
        int[] queue = new int[size];
        int head = 0;
        int tail = 0;
        queue[tail++] = start;
        from[start] = -1;
        while (head < tail && from[goal] == -2) {
            int cell = queue[head++];
            int col = cell % columns;
            for (int d = 0; d < 4; ++d) {
                int next = d == 0 ? (col > 0 ? cell - 1 : -1)
                        : d == 1 ? (col < columns - 1 ? cell + 1 : -1)
                        : d == 2 ? cell - columns : cell + columns;
                if (next >= 0 && next < size && from[next] == -2 && attrs[next] != SOLID) {
                    from[next] = cell;
                    queue[tail++] = next;
                }
            }
        }
        if (from[goal] == -2) {
            path.addElement(new Point(toX, toY));
            return;
        }
        int at = path.size();
        for (int cell = from[goal]; cell != -1 && cell != start; cell = from[cell]) {
            path.insertElementAt(new Point(cell % columns * tileSize + tileSize / 2, (cell / columns + 1) * tileSize - 1), at);
        }
        path.addElement(new Point(toX, toY));
    }

    /** Moves everything on the map one frame on. */
    public static void tick() {
        for (int i = 0; i < objects.size(); ++i) {
            ((Entity2) objects.elementAt(i)).tick();
        }
        for (int i = 0; i < objectsLayer.size(); ++i) {
            Entity2 e = (Entity2) objectsLayer.elementAt(i);
            if (e != GameMidlet.player) {
                e.tick();
            }
        }
        for (int i = 0; i < flyers.size(); ++i) {
            ((Entity2) flyers.elementAt(i)).tick();
        }
        rebuild(objectsLayer);
    }

    /** Draws the map as the view sees it: the visible tiles, then the things on it. */
    public static void paint(Graphics g) {
        Camera camera = Camera.get();
        g.translate(-g.getTranslateX() - camera.x, -g.getTranslateY() - camera.y);
        int size = tileSize * GameScreen.scale;
        // a map being opened on the reader thread has its columns before its tiles (openStream, load): the tiles are drawn by their own count
        int cols = columns;
        short[] grid = tiles;
        if (cols > 0 && size > 0) {
            int firstCol = Math.max(0, camera.x / size);
            int firstRow = Math.max(0, camera.y / size);
            int lastCol = Math.min(cols - 1, (camera.x + MainCanvas.screenWidth) / size);
            int lastRow = Math.min(grid.length / cols - 1, (camera.y + MainCanvas.screenHeight) / size);
            for (int row = firstRow; row <= lastRow; ++row) {
                for (int col = firstCol; col <= lastCol; ++col) {
                    drawTile(g, grid[row * cols + col], col * size, row * size, size);
                }
            }
        }
        paintLayer(g, objects);
        paintLayer(g, objectsLayer);
        paintLayer(g, flyers);
    }

    private static void paintLayer(Graphics g, Vector layer) {
        for (int i = 0; i < layer.size(); ++i) {
            Entity2 e = (Entity2) layer.elementAt(i);
            if (shadowImage != null && e instanceof Unit) {
                g.drawImage(shadowImage, e.posX * GameScreen.scale, e.posY * GameScreen.scale + 1, 33);
            }
            e.paint(g);
        }
    }

    /**
     * A thing on the map (MapThing, the server's -37): it lies at a pixel (from -2), comes out of
     * the walker of the id from and bounces there, or drops in from above (from no walker). One of
     * the same number already here gives it its place.
     */
    public static void drop(int number, short item, byte mode, int from, short x, short y) {
        MapThing thing = new MapThing(mode, item, number);
        take(number, -1);
        thing.moveTo(from, x, y);
        flyers.addElement(thing);
    }

    /**
     * A thing taken by the walker of an id: it flies to him and is gone (no such walker here: it
     * flies off); taker -1 drops it at once.
     */
    public static void take(int number, int taker) {
        for (int i = flyers.size() - 1; i >= 0; --i) {
            Object o = flyers.elementAt(i);
            if (o instanceof MapThing && ((MapThing) o).number == number) {
                if (taker == -1) {
                    flyers.removeElementAt(i);
                } else {
                    ((MapThing) o).startMove(taker);
                }
            }
        }
    }

    /** One tile: its frame of the tile table, or a flat colour of its code while the art is missing. */
    private static void drawTile(Graphics g, int code, int x, int y, int size) {
        SpriteFrame frame = code >= 0 && GameData.frames != null && code < GameData.frames.length ? GameData.frames[code] : null;
        Image image = frame != null && GameData.images != null && frame.imageId >= 0 && frame.imageId < GameData.images.length
                ? GameData.images[frame.imageId] : null;
        if (image != null) {
            g.drawRegion(image, frame.srcX * GameScreen.scale, frame.srcY * GameScreen.scale,
                    frame.width * GameScreen.scale, frame.height * GameScreen.scale, 0, x, y + size, 36);
        } else {
            g.setColor(0x406020 + (code * 0x0d1307 & 0x3f3f3f));
            g.fillRect(x, y, size, size);
        }
    }
}
