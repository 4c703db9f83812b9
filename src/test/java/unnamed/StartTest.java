package unnamed;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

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
                return Connection2.get().isConnected();
            }
        }, 10000);
        Client.paint();
        assertTrue(MainCanvas.currentScreen != null);
    }
}
