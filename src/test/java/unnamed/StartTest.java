/*
 * Checks that the client starts up and that touch input leaves nothing queued. The first test
 * checks that the display shows the canvas, that the server connection comes up and that a screen
 * paints. The second runs three drags and a tap, then expects the canvas's static pointerEvents
 * queue to be empty.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.Test;

import BelmeTec.MainCanvas;
import main.GameMidlet;

public class StartTest {

    @BeforeClass
    public static void start() throws Exception {
        Client.start();
    }

    @Test
    public void theMidletShowsTheCanvasAndConnects() throws Exception {
        assertSame(MainCanvas.instance, Display.getDisplay(GameMidlet.midlet).getCurrent());
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return ServerConnection.get().isConnected();
            }
        }, 10000);
        Client.paint();
        assertTrue(MainCanvas.currentScreen != null);
    }

    @Test
    public void dragsLeaveNoPointsBehind() throws Exception {
        // Each drag presses at x 20, sends ten moves from x 30 to x 120, releases at x 120 and
        // then pauses 150 ms.
        for (int drag = 0; drag < 3; drag++) {
            MainCanvas.instance.pointerPressed(20, 60);
            for (int x = 30; x <= 120; x += 10) {
                MainCanvas.instance.pointerDragged(x, 60);
            }
            MainCanvas.instance.pointerReleased(120, 60);
            Thread.sleep(150);
        }
        // A plain tap after the drags, so the empty-queue check covers a later touch as well.
        MainCanvas.instance.pointerPressed(20, 60); // the next touch
        MainCanvas.instance.pointerReleased(20, 60);
        assertEquals(0, ((Vector) Client.field(MainCanvas.class, "pointerEvents")).size());
    }
}
