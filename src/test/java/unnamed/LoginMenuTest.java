package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import BelmeTec.MainCanvas;
import main.GameMidlet;

/** The login screen's own jobs: help, settings, display settings, text entry; exit last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginMenuTest {

    @BeforeClass
    public static void start() throws Exception {
        Client.start();
    }

    private static void waitDisplayed(final Class type) throws InterruptedException {
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return type.isInstance(Display.getDisplay(GameMidlet.midlet).getCurrent());
            }
        }, 5000);
    }

    @Test
    public void helpEntryShowsItsPage() throws Exception {
        Client.loginMenu(6);
        assertTrue(Client.shown().endsWith(String.valueOf(GameMidlet.mode)));
        Client.key(-5);
        assertEquals(null, Client.shown());
    }

    @Test
    public void settingsAreStoredAndReadBack() throws Exception {
        boolean sound = Settings.soundOn;
        Client.loginMenu(5);
        assertSame(Settings.get(), MainCanvas.currentScreen);
        Client.paint();
        Client.key(-5); // toggles the first row, the sound
        Client.key(-7); // back: the values are stored
        assertSame(LoginScreen.instance, MainCanvas.currentScreen);
        assertEquals(!sound, Settings.soundOn);
        Settings.current = null; // as at the next start
        assertEquals(sound ? 0 : 1, Settings.get().values[0]);
        Settings.get().onCommand(1, -1); // the sound as it was, stored again
        Settings.get().onCommand(0, -1);
    }

    @Test
    public void displaySpeedSetsTheFrameDelayAfterARestart() throws Exception {
        AddonMenuTest.openAddon();
        AddonMenuTest.pick(MainMenuLoader.class, "page", MainMenuLoader.SETTINGS);
        DisplaySettingsForm settings = (DisplaySettingsForm) AddonMenuTest.pick(DisplaySettingsForm.class, null, 0);
        waitDisplayed(Form.class);
        Form form = (Form) Display.getDisplay(GameMidlet.midlet).getCurrent();
        ((Gauge) form.get(0)).setValue(80); // the device reports no change of a gauge: OK reads it
        settings.commandAction((javax.microedition.lcdui.Command) Client.field(settings, "okCommand"), form);
        assertEquals(20L, FrameTimer.frameDelay);
        waitDisplayed(MainCanvas.class);
        FrameTimer.frameDelay = 50L; // the next start: the loop's pace is read back
        FrameTimer.load();
        assertEquals(20L, FrameTimer.frameDelay);
        FrameTimer.frameDelay = 50L;
    }

    @Test
    public void keypadTypesByMultiTap() throws Exception {
        final LoginScreen login = LoginScreen.getInstance();
        login.nameField.setText("");
        Client.key('2');
        Client.key('2'); // the second letter of key 2
        Client.key('3');
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return login.nameField.charTimeout == 0; // a pause: the letter is kept
            }
        }, 5000);
        Client.key('3'); // so the same key starts a new letter
        String[] keys = (String[]) Client.field(MultiTapTextBox.class, "shiftLetterKeys");
        String typed = "" + keys[2].charAt(1) + keys[3].charAt(0) + keys[3].charAt(0);
        assertEquals(typed.toLowerCase(), login.nameField.getText());
    }

    @Test
    public void zExitDestroysTheMidlet() throws Exception {
        assertSame(GameMidlet.midlet, MIDletBridge.getCurrentMIDlet());
        Client.loginMenu(2);
        Client.key(-5); // confirm
        assertNotSame(GameMidlet.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
