/*
 * A die drawn from a vertical strip in icon 874. While it has not landed, tick steps through one
 * of the frame sequences every second canvas frame; once landed, its face becomes the frame. paint
 * cuts that frame out of the strip.
 */
package unnamed;

import BelmeTec.MainCanvas;
import javax.microedition.lcdui.Graphics;

public final class Die {

    boolean landed;
    int face;
    /**
     * Frame size is static, so every die shares the size set by the latest constructor: 54 wide by
     * 50 high, or 108 by 108 when GameScreen.scale is 2.
     */
    private static byte frameHeight;
    private static byte frameWidth;
    private int x;
    private int y;
    private int frameIndex;
    private int sequenceIndex;
    private int frame;
    /**
     * Sequence 0 alternates frames 6 and 7 with frames 0 to 3. Sequences 1 and 2 hold only frame
     * 0.
     */
    private static int[][] sequences = {
            new int[]{
                    6, 0, 7, 1, 6, 2, 7, 3
            }, new int[8], new int[8]
    };

    public Die(int x, int y, int sequence, int face, boolean flag) {
        this.x = x;
        this.y = y;
        sequenceIndex = sequence;
        this.face = face;
        landed = false;
        frameHeight = 50;
        frameWidth = 54;
        if (GameScreen.scale == 2) {
            frameHeight = 108;
            frameWidth = 108;
        }
    }

    public final void paint(Graphics g) {
        if (GameDataStore.getIcon((short) 874).lastUsed != -1) {
            // The frame's strip row starts at frame * frameHeight, so frame 3 at scale 1 is taken
            // from y 150. The die is centred horizontally on x with its top at y.
            g.drawRegion(GameDataStore.getIcon((short) 874).image, 0, frame * frameHeight, frameWidth, frameHeight, 0, x, y, Graphics.TOP | Graphics.HCENTER);
        }
    }

    public final void tick() {
        if (!landed) {
            if (MainCanvas.frameCount % 2 == 0) {
                frameIndex++;
                // Wraps back to the start: in an 8-entry sequence, index 7 becomes 8 and goes back
                // to 0.
                if (frameIndex > sequences[sequenceIndex].length - 1) {
                    frameIndex = 0;
                }
            }
            frame = sequences[sequenceIndex][frameIndex];
        } else {
            frame = face;
        }
    }
}
