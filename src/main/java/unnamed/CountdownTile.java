/*
 * Places a countdown object on the map grid, counts its seconds down on repeated ticks and tells
 * the server when the count reaches zero. place turns a cell into an anchor at the cell's
 * horizontal centre and bottom edge, then registers the tile. tick also sizes a shake box from the
 * sprite frame the first time that frame has a width, and fills the icon offsets when shakeLevel
 * is positive. paint reads these fields, so the extra icons and the culling width appear only
 * after such a tick.
 */
package unnamed;

import BelmeTec.MainCanvas;
import javax.microedition.lcdui.Graphics;

public final class CountdownTile extends BaseTile {
    public short amount;
    public short spriteId;
    public short iconId;
    public short shakeLevel;
    public int remainingSeconds;
    /**
     * Two thirds of the sprite frame width, set once by tick; while it is 0 it also marks that
     * sizing has not happened yet.
     */
    private int shakeRangeX = 0;
    private int shakeRangeY = 0;
    public long lastTickMs;
    /**
     * Per-icon pixel offsets, paired with jitterY by index; both stay null unless shakeLevel is
     * above 0.
     */
    public byte[] jitterX;
    public byte[] jitterY;

    /**
     * Places a countdown object the server sends (-39, ServerPacketHandler): a sprite standing on a
     * cell, an amount with its icon over it (shake above 0 scatters the icon round it), and the
     * seconds until it is due, when the client tells the server (83). A new one at a cell takes
     * the old one's place.
     */
    public static void place(int sprite, int col, int row, int amount, int icon, int shake, int seconds) {
        CountdownTile tile = new CountdownTile();
        tile.spriteId = (short) sprite;
        tile.amount = (short) amount;
        tile.iconId = (short) icon;
        tile.shakeLevel = (short) shake;
        tile.remainingSeconds = seconds;
        tile.lastTickMs = System.currentTimeMillis();
        // Example: with tileSize 24, cell (2, 3) gives posX 2*24+12 = 60 and posY 4*24 = 96.
        tile.posX = col * GameMap.tileSize + GameMap.tileSize / 2;
        tile.posY = (row + 1) * GameMap.tileSize;
        // Walks backwards so that removing an element does not shift the ones still to be checked.
        for (int i = GameMap.objects.size() - 1; i >= 0; --i) {
            Object o = GameMap.objects.elementAt(i);
            if (o instanceof CountdownTile && ((CountdownTile) o).posX == tile.posX && ((CountdownTile) o).posY == tile.posY) {
                GameMap.objects.removeElementAt(i);
            }
        }
        GameMap.register(tile);
    }

    public final void tick() {
        // At most one second is counted per call, however long the gap since the last step.
        if(System.currentTimeMillis() - this.lastTickMs >= 1000L) {
            if(this.remainingSeconds > 0) {
                --this.remainingSeconds;
                // Only the step from 1 to 0 sends command 83, and the count stops at 0, so the
                // command is not sent again.
                if(this.remainingSeconds == 0) {
                    BasePacketSender sender;
                    (sender = Requests.get()).setCommand((byte)83);
                    sender.send();
                }
            }

            this.lastTickMs = System.currentTimeMillis();
            CachedImage frame;
            // Example: a frame 60 wide and 50 high gives shakeRangeX (60/3)<<1 = 40 and
            // shakeRangeY 25; a frame of width 0 leaves both at 0, to be tried again on the next
            // step.
            if((frame = GameData.getFrame(this.spriteId)).width > 0 && this.shakeRangeX == 0) {
                this.shakeRangeX = frame.width / 3 << 1;
                this.shakeRangeY = frame.height / 2;
                if(this.shakeLevel > 0) {
                    // Random offsets for the icons drawn around the sprite
                    int count = MathUtil.random(3) + 3;
                    this.jitterX = new byte[count];
                    this.jitterY = new byte[count];

                    for(int idx = 0; idx < count; ++idx) {
                        // Subtracting half the span centres the offsets on zero; with shakeRangeX
                        // 40 the span is 30, shifted down by 15.
                        this.jitterX[idx] = (byte)(MathUtil.random(this.shakeRangeX - 10) - (this.shakeRangeX - 10) / 2);
                        this.jitterY[idx] = (byte)(MathUtil.random(this.shakeRangeY - 10) - (this.shakeRangeY - 10) / 2);
                    }

                    return;
                }
            }

        }
    }

    public final void paint(Graphics graphics) {
        // Culling applies only when depth is below 0: the tile is skipped when the scaled span of
        // shakeRangeX/2 either side of posX lies wholly left or wholly right of the screen.
        if(super.depth < 0 && (this.posX * Entity2.defaultLayer + this.shakeRangeX / 2 < Camera.get().x || this.posX * Entity2.defaultLayer - this.shakeRangeX / 2 > Camera.get().x + MainCanvas.screenWidth)) {
            return;
        }

        GameData.draw(graphics, this.spriteId, this.posX * Entity2.defaultLayer, this.posY * Entity2.defaultLayer, 33);
        if(this.shakeLevel > 0 && this.jitterX != null) {
            for(int j = 0; j < this.jitterX.length; ++j) {
                GameData.draw(graphics, this.iconId, this.posX * Entity2.defaultLayer + this.jitterX[j], this.posY * Entity2.defaultLayer - (GameData.getFrame(this.spriteId).height / 2 + 5) + this.jitterY[j], 3);
            }
        }

        // The amount line sits one medium font height above the sprite, and one caption font
        // height higher while a timer line is drawn beneath it.
        int lift = GameData.getFrame(this.spriteId).height + GameScreen.mediumFontHeight;
        if(this.remainingSeconds > 0) {
            lift += GameScreen.captionFontHeight;
        }

        GameData.draw(graphics, this.iconId, (this.posX - 8) * Entity2.defaultLayer, this.posY * Entity2.defaultLayer - lift, 3);

		Font font = MainCanvas.fontMedium;
		char[] chars = new char[0 + 1];
		chars[0] = (char)(chars[0] ^ 0x1c30);
		font.drawText(graphics, (new StringBuffer(StringDecoder.decode(chars, 16398 << 16 | 0x6604))).append(this.amount).toString(), this.posX * Entity2.defaultLayer, this.posY * Entity2.defaultLayer - lift - GameScreen.mediumFontHeight / 2, 0);

        if(this.remainingSeconds > 0) {
            // Example: 3725 seconds gives hours 1, minutes (3725-3600)/60 = 2 and seconds 5,
            // appended without padding.
            int hours = this.remainingSeconds / 3600;
            int minutes = (this.remainingSeconds - hours * 3600) / 60;
            int seconds = this.remainingSeconds - hours * 3600 - minutes * 60;

			Font timeFont = MainCanvas.fontCaption;

			StringBuffer text = new StringBuffer(String.valueOf(hours));
			char[] chars1 = new char[0 + 1];
			chars1[0] = (char) (chars1[0] ^ 0x108b);
			StringBuffer text2 = text.append(StringDecoder.decode(chars1, 20064 << 16 | 0x68b0));

			text2 = text2.append(minutes);
			char[] chars2 = new char[0 + 1];
            chars2[0] = (char)(chars2[0] ^ 0x1647);

            timeFont.drawText(graphics, text2.append(StringDecoder.decode(chars2, 29030 << 16 | 0x3b45)).append(seconds)
								   .toString(), (this.posX + 3) * Entity2.defaultLayer, this.posY * Entity2.defaultLayer - lift + MainCanvas.fontMedium.getHeight() / 2 + 2 * Entity2.defaultLayer, 2);
        }
    }
}
