/*
 * Round-trips data through the MIDP record store, using MathUtil's single-record stores and
 * LoginScreen's saved login state. The class setup starts the client, and after each test the
 * shared "test-store" is deleted, so every test begins without it.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Record-store round trips: MathUtil's one-record stores and the login screen's state. */
public class RecordStoreTest {

    @BeforeClass
    public static void start() throws Exception {
        Client.start();
    }

    @After
    public void removeStore() throws Exception {
        // Both tests create "test-store", so the delete finds a store to remove.
        RecordStore.deleteRecordStore("test-store");
    }

    @Test
    public void mathUtilKeepsOneRecordUnderAName() {
        MathUtil.saveBytes("test-store", new byte[] {1, 2, 3});
        // Only the last save stays readable, because a store holds just one record.
        MathUtil.saveBytes("test-store", new byte[] {4, 5}); // replaces the record
        assertArrayEquals(new byte[] {4, 5}, MathUtil.loadBytes("test-store"));
        // The accented text checks that non-ASCII characters survive the round trip.
        MathUtil.saveString("test-store", "\u00e9t\u00e9");
        assertEquals("\u00e9t\u00e9", MathUtil.readRecord("test-store"));
        // Loading a store that was never written returns null.
        assertNull(MathUtil.loadBytes("test-none"));
    }

    @Test
    public void loginStateKeepsTheRememberedLogin() {
        MathUtil.saveBytes("test-store", new byte[] {7});
        LoginScreen login = LoginScreen.getInstance();
        login.nameField.setText("Rita");
        login.passwordField.setText("Secret7");
        login.saveState(); // remember is on
        login.nameField.setText("");
        login.passwordField.setText("");
        login.loadState();
        assertEquals("Rita", login.nameField.getText());
        assertEquals("Secret7", login.passwordField.getText());
        assertArrayEquals(new byte[] {7}, MathUtil.loadBytes("test-store")); // other stores stay
        login.onCommand(2, -1); // remember off: name and password are not kept
        login.saveState();
        login.nameField.setText("");
        login.loadState();
        assertEquals("", login.nameField.getText());
        // Command 2 is sent a second time to turn remember back on for later tests.
        login.onCommand(2, -1);
    }
}
