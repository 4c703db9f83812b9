package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import BelmeTec.MainCanvas;
import main.GameMidlet;

/** The account jobs of the login screen, in order: register, a quick account, log in. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountTest {

    @BeforeClass
    public static void start() throws Exception {
        Client.start();
    }

    private static void waitShown(final String text) throws InterruptedException {
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                try {
                    String shown = Client.shown();
                    return shown != null && shown.indexOf(text) >= 0;
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        }, 10000);
    }

    @Test
    public void aRegisterMakesAnAccount() throws Exception {
        LoginScreen login = LoginScreen.getInstance();
        Client.loginMenu(0); // register: the screen goes to sign-up mode
        login.nameField.setText("Rita");
        login.passwordField.setText("Secret7");
        login.confirmField.setText("Secret7");
        Client.key(-7); // register
        Client.key(-5); // agree to the terms
        Client.key(-6); // OK on the code prompt: -30 goes out
        waitShown("rita made");
        Client.key(-5);
    }

    @Test
    public void bQuickAccountComesFromTheMenu() throws Exception {
        Client.loginMenu(8); // asks the server for an account (5)
        waitShown("guest");
        String account = Client.shown();
        Client.key(-5);
        Client.loginMenu(8); // now the entry shows the account kept
        assertTrue(Client.shown().endsWith(account));
        Client.key(-5);
    }

    @Test
    public void cLogInWithTheRegisteredAccount() throws Exception {
        LoginScreen login = LoginScreen.getInstance();
        login.nameField.setText("Rita");
        login.passwordField.setText("Wrong7");
        Client.key(-7); // log in
        waitShown("Wrong password");
        assertSame(login, MainCanvas.currentScreen);
        Client.key(-5);
        login.passwordField.setText("Secret7");
        Client.key(-7);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen != LoginScreen.instance; // the session has started
            }
        }, 10000);
        assertTrue(GameMidlet.player.id > 0);
        assertEquals(null, Client.shown());
    }
}
