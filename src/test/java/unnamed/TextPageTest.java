/*
 * Opens a server text page from its notice in the message list, scrolls it, accepts it and closes
 * it. The class setup logs in through ItemsTest.login, which ends on the hall's main menu.
 * Accepting the page is answered with 100 coins and a status message. The test checks the final
 * balance and status, and that TextPage.current and the secondary screen are cleared when the page
 * closes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import BelmeTec.MainCanvas;
import main.GameMidlet;

/** A server's page of text (TextPage), opened from its notice in the message box: scrolled, accepted, closed. */
public class TextPageTest {

    @BeforeClass
    public static void login() throws Exception {
        ItemsTest.login(); // the hall's main menu
    }

    @Test
    public void aPageOpensScrollsIsAcceptedAndCloses() throws Exception {
        TravelTest.mainMenuEntry(2); // the messages
        TravelTest.shown(MessageListScreen.class);
        Vector items = (Vector) Client.field(MessageListScreen.current, "items");
        // The items are read through reflection. The loop presses -2 once for each entry above the
        // one whose id is "page:1".
        for (int i = 0; !((StringTriple) items.elementAt(i)).id.equals("page:1"); i++) {
            Client.key(-2); // down to the page's notice
        }
        Client.key(-5);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return TextPage.current != null && MainCanvas.secondaryScreen == TextPage.current;
            }
        }, 5000);
        TextPage page = TextPage.current;
        Client.paint();
        Client.key(-2); // held down: the page scrolls
        Client.key(-2);
        // scrollPos is static, so it is read from the class. holds() cannot throw checked
        // exceptions, so reflection errors are rethrown as AssertionError.
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                try {
                    return ((Integer) Client.field(TextPage.class, "scrollPos")).intValue() > 0;
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        }, 3000);
        // Coins are recorded just before Accept, so the bonus is measured against this exact
        // balance.
        final int coins = GameMidlet.player.amounts[0];
        Client.key(-6); // Accept: the stand-in gives the welcome bonus
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return GameMidlet.player.amounts[0] == coins + 100;
            }
        }, 5000);
        // Accepting does not close the page. Only the -7 key does, and that returns to the message
        // list.
        assertSame(page, MainCanvas.secondaryScreen);
        Client.key(-7); // Close
        assertNull(MainCanvas.secondaryScreen);
        assertNull(TextPage.current);
        assertSame(MessageListScreen.current, MainCanvas.currentScreen);
        assertTrue(StatusText.lastMessage.endsWith("coins taken"));
        assertEquals(coins + 100, GameMidlet.player.amounts[0]);
    }
}
