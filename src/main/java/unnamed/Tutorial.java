package unnamed;

import BelmeTec.MainCanvas;
import javax.microedition.lcdui.Graphics;

/**
 * The tutorial overlay: a box at the bottom of the screen with the current step's text,
 * drawn over the screen it guides (MainCanvas.handler). The player dismisses a step's
 * text with fire or a tap; the farm and shop actions move on to the next step (advance).
 */
public final class Tutorial {
    private static final int STEPS = 8;
    private static final String[] TEXTS = StringDecoder.table(-8100, STEPS);

    /** The tutorial phase the server's events have reached (0 for none). */
    public static int mode;
    public static int step;
    /** Set while the step's text is on screen. */
    public static boolean visible;
    /** Set while the text waits to be dismissed. */
    public static boolean active;
    public static boolean finished;

    /** The screen or panel the step is about. */
    private Object target;
    private String[] lines;
    private int frame;

    /** Starts the tutorial from its first step over the target. */
    public final void init(Object target) {
        step = 0;
        finished = false;
        MainCanvas.tutorialActive = true;
        show(target);
    }

    /** Goes on with the tutorial at its current step over the target. */
    public final void start(Object target) {
        MainCanvas.tutorialActive = true;
        show(target);
    }

    /** Shows the current step's text over the target. */
    public final void show(Object target) {
        this.target = target;
        lines = null;
        visible = true;
        active = true;
    }

    /** The next step; after the last one the tutorial ends. */
    public static void advance() {
        step++;
        if (step >= STEPS) {
            finished = true;
            visible = false;
            active = false;
            MainCanvas.tutorialActive = false;
            MainCanvas.handler = null;
        } else if (MainCanvas.handler != null) {
            MainCanvas.handler.show(MainCanvas.handler.target);
        }
    }

    /**
     * The farm it guides is left before the last step (a world map is shown): its text goes, and
     * the other screens take their keys again; the steps go on when the own farm is entered again.
     */
    public static void leave() {
        visible = false;
        active = false;
        MainCanvas.handler = null;
    }

    /** The OK of a step's text. */
    static void dispatch(Tutorial tutorial) {
        tutorial.dismiss();
    }

    private void dismiss() {
        active = false;
        visible = false;
    }

    /** Input: fire or a tap dismisses the text. */
    public final void tick() {
        if (!active) {
            return;
        }
        if (MainCanvas.consumePressed(5) || MainCanvas.pointerReleased) {
            MainCanvas.pointerReleased = false;
            MainCanvas.keyHeld[5] = false; // used up: held, fire would also run the screen's left key
            dismiss();
        }
    }

    /** Animation: the blinking mark that asks for a key. */
    public final void render() {
        frame++;
    }

    public final void paint(Graphics g) {
        if (!visible || finished) {
            return;
        }
        Font font = MainCanvas.fontSmall;
        if (lines == null) {
            lines = font.wrap(TEXTS[step], MainCanvas.screenWidth - 20);
        }
        int height = lines.length * font.getHeight() + 10;
        int top = MainCanvas.screenHeight - MainCanvas.softKeyBarHeight - height - 4;
        MainCanvas.setupGraphics(g);
        MainCanvas.renderer.drawPanel(g, 4, top, MainCanvas.screenWidth - 8, height, 0); // the menus' panel, under the device's white text
        for (int i = 0; i < lines.length; i++) {
            font.drawText(g, lines[i], 10, top + 5 + i * font.getHeight(), 0);
        }
        if (active && frame / 5 % 2 == 0) {
            int x = MainCanvas.screenWidth - 14;
            int y = top + height - 8;
            g.setColor(0xFFFFFF);
            g.fillTriangle(x, y, x + 6, y, x + 3, y + 4);
        }
    }
}
