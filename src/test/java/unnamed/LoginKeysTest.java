package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import BelmeTec.MainCanvas;

/** On the login screen: the back key, the code input and its answer, an effect of the add-on switched on. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginKeysTest {

    @BeforeClass
    public static void start() throws Exception {
        Client.start();
    }

    @Test
    public void aTheBackKeyAsksToExit() throws Exception {
        LoginScreen login = LoginScreen.getInstance();
        login.nameField.setText("ab");
        Client.key(-8); // a text box has focus: it deletes
        assertEquals("a", login.nameField.getText());
        assertEquals(null, Client.shown());
        Client.key(-2);
        Client.key(-2); // down to the remember box: no text box has focus
        Client.key(-8);
        assertEquals(StringTable.exitConfirm, Client.shown());
        Client.key(-2);
        Client.key(-5); // back, not exit
        assertEquals(null, Client.shown());
        Client.key(-1);
        Client.key(-1);
        login.nameField.setText("");
    }

    @Test
    public void bACodeEnteredAtLoginGetsItsAnswer() throws Exception {
        Client.loginMenu(4); // the code input
        Client.key('2');
        final String code = MainCanvas.inputForm.input.getText();
        assertTrue(code.length() > 0);
        Client.key(-6); // OK
        Client.key(-5); // continue: -88 goes out
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return StatusText.lastMessage.indexOf(code) >= 0;
            }
        }, 10000);
    }

    @Test
    public void cAnEffectSwitchedOnIsDrawn() throws Exception {
        AddonMenuTest.openAddon();
        AddonMenuTest.pick(MainMenuLoader.class, "page", MainMenuLoader.OPTIONS);
        AddonMenuTest.pick(MenuAction.class, "id", 16); // the effects
        AddonMenuTest.pick(EffectToggleAction.class, "option", 0); // embers on
        assertSame(LoginScreen.instance, MainCanvas.currentScreen);
        AmbientParticle ember = (AmbientParticle) SceneEffects.getInstance().emberParticles.elementAt(0);
        int y = ember.posY;
        int x = ember.posX;
        for (int i = 0; i < 3; i++) {
            Client.paint();
        }
        assertTrue(ember.posY != y || ember.posX != x); // drawn each frame, they move
    }

    @Test
    public void dDashesTypedInANameAreLeftOut() throws Exception {
        LoginScreen login = LoginScreen.getInstance();
        for (char c : "ab--".toCharArray()) {
            Client.key(c);
        }
        assertEquals("ab", login.nameField.getText()); // a name takes letters and digits: the b stays
        login.nameField.setText("");
    }
}
