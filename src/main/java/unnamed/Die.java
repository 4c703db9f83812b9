package unnamed;

import BelmeTec.MainCanvas;
import javax.microedition.lcdui.Graphics;

public final class Die {

    boolean active;
    int targetSeq;
    private static byte frameHeight;
    private static byte frameWidth;
    private int x;
    private int y;
    private int frameIndex;
    private int sequenceIndex;
    private int frame;
    private static int[][] sequences = {
            new int[]{
                    6, 0, 7, 1, 6, 2, 7, 3
            }, new int[8], new int[8]
    };

    public Die(int i, int j, int k, int l, boolean flag) {
        x = i;
        y = j;
        sequenceIndex = k;
        targetSeq = l;
        active = false;
        frameHeight = 50;
        frameWidth = 54;
        if (GameScreen.scale == 2) {
            frameHeight = 108;
            frameWidth = 108;
        }
    }

    public final void paint(Graphics g) {
        if (GameDataStore.getCachedStat((short) 874).lastUsed != -1) {
            g.drawRegion(GameDataStore.getCachedStat((short) 874).image, 0, frame * frameHeight, frameWidth, frameHeight, 0, x, y, Graphics.TOP | Graphics.HCENTER);
        }
    }

    public final void tick() {
        if (!active) {
            if (MainCanvas.frameCount % 2 == 0) {
                frameIndex++;
                if (frameIndex > sequences[sequenceIndex].length - 1) {
                    frameIndex = 0;
                }
            }
            frame = sequences[sequenceIndex][frameIndex];
        } else {
            frame = targetSeq;
        }
    }
}
