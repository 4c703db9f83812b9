/*
 * Drives the add-on's menus by simulated key presses and reads their private state through
 * Client.field, choosing entries by the class of their listener rather than by position. One
 * client, started once, is shared by all tests, which run in name order. So each test must leave
 * the screen the next one expects: the login screen up to zAnAccount…, which logs in, and the map
 * afterwards for zzTheTableBot…. Some tests swap System.err, System.out or the emulator's
 * MicroEmulator to observe side effects. The pick and shows helpers are also called from other
 * test classes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.PrintStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

import BelmeTec.MainCanvas;
import main.GameMidlet;

/**
 * The add-on's menus as they open from the login menu: its pages, an input, a settings form, links,
 * saved accounts; then, logged in, the table bot started from the map's menu.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AddonMenuTest {

    @BeforeClass
    public static void start() throws Exception {
        // A single start for the whole class, so state such as AddonState flags and login fields
        // carries over from one test to the next.
        Client.start();
    }

    /** Opens the add-on's root page from the login menu (left soft key). */
    static void openAddon() throws Exception {
        // The left soft key opens the current screen's menu. The root entry is then found by its
        // page number, so its position in the menu does not matter.
        Client.key(-6);
        pick(MainMenuLoader.class, "page", MainMenuLoader.ROOT);
    }

    /**
     * Chooses, with down and fire, the entry of the menu shown (the popup or the message box)
     * (a list or a grid) whose action is of the class and, when a field is named, has that number in it.
     */
    static Listener pick(Class c, String field, int value) throws Exception {
        // A message box keeps its entries in "options"; any other menu is the MenuManager popup,
        // with entries in "items".
        boolean box = MainCanvas.modalPanel == MainCanvas.dialog;
        Vector items = (Vector) Client.field(box ? (Object) MainCanvas.dialog : MenuManager.get(), box ? "options" : "items");
        // Each press of next is meant to move the cursor exactly one entry, so the loop index and
        // the highlighted entry stay in step from the first entry onward.
        int next = !box && ((Boolean) Client.field(MenuManager.get(), "grid")).booleanValue() ? -4 : -2; // right in a grid
        for (int i = 0; i < items.size(); i++) {
            Listener action = ((MenuEntry) items.elementAt(i)).listener;
            // With a field named, its value must come back as an Integer. For example,
            // pick(MenuAction.class, "id", 68) steps past entries until one has a MenuAction whose
            // id is 68, then presses fire.
            if (c.isInstance(action) && (field == null || ((Integer) Client.field(action, field)).intValue() == value)) {
                Client.key(-5);
                return action;
            }
            Client.key(next);
        }
        // Reached only after every entry has been stepped past without a match; the message lists
        // the class, the value and the entries seen.
        throw new AssertionError("no entry " + c.getName() + " " + value + " in " + items);
    }

    /** Waits until the device shows a screen of the class. */
    static void shows(final Class c) throws Exception {
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                // Checks the LCDUI Display's current Displayable, not MainCanvas.currentScreen,
                // because the add-on's forms, alerts and lists are shown outside the game canvas.
                return c.isInstance(Display.getDisplay(GameMidlet.midlet).getCurrent());
            }
        }, 5000);
    }

    @Test
    public void aLoginMenuOpensTheAddOnPagesAndAnInputSetsItsNumber() throws Exception {
        openAddon();
        pick(MainMenuLoader.class, "page", MainMenuLoader.OPTIONS);
        // The OPTIONS page must be open for id 68 to be found among its entries.
        pick(MenuAction.class, "id", 68); // the quota: asks for a number
        assertSame(MainCanvas.inputForm, MainCanvas.modalPanel);
        MainCanvas.inputForm.input.setText("250");
        Client.key(-6); // OK
        assertEquals(250, AddonState.quota);
        assertTrue(AddonState.quotaOn);
        // The status line must begin with the "on" state label, showing that the quota was
        // switched on as well as set.
        assertTrue(StatusText.lastMessage.startsWith(AddonState.stateLabel(true)));
        // The input closes without leaving the login screen.
        assertSame(LoginScreen.instance, MainCanvas.currentScreen);
    }

    @Test
    public void aBAnInputLeftEmptySetsNothingAndThrowsNothing() throws Exception {
        // Anything the game loop catches and prints as a RuntimeException is collected here. The
        // original stream is put back in finally so later tests print normally.
        final Vector thrown = new Vector(); // what the game's loop prints of what it catches
        PrintStream err = System.err;
        System.setErr(new PrintStream(err) {
            public void println(Object x) {
                if (x instanceof RuntimeException) {
                    thrown.addElement(x);
                }
                super.println(x);
            }
        });
        try {
            // Entry 70 should set AddonState.limitOn and entry 80 AddonState.slotEnabled[0]; an
            // empty OK must set neither.
            int[] ids = {70, 80}; // the limit, the first slot: each asks for a number
            for (int i = 0; i < ids.length; i++) {
                openAddon();
                pick(MainMenuLoader.class, "page", MainMenuLoader.OPTIONS);
                pick(MenuAction.class, "id", ids[i]);
                assertSame(MainCanvas.inputForm, MainCanvas.modalPanel);
                Client.key(-6); // OK, nothing typed
            }
            // Gives the game loop 200 ms to print anything it caught before System.err is
            // restored.
            Thread.sleep(200);
        } finally {
            System.setErr(err);
        }
        assertEquals(0, thrown.size());
        assertFalse(AddonState.limitOn || AddonState.slotEnabled[0]);
        assertSame(null, MainCanvas.modalPanel);
        assertSame(LoginScreen.instance, MainCanvas.currentScreen);
    }

    @Test
    public void bALinkEntryAsksThePlatformToOpenItsAddress() throws Exception {
        final MicroEmulator device = MIDletBridge.getMicroEmulator();
        final Vector asked = new Vector();
        // A proxy stands in for the emulator: platformRequest calls are recorded and answered with
        // false so nothing is opened, and every other call is forwarded to the real emulator.
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {MicroEmulator.class}, new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] args) throws Throwable {
                        if (m.getName().equals("platformRequest")) {
                            asked.addElement(args[0]);
                            return Boolean.FALSE;
                        }
                        return m.invoke(device, args);
                    }
                }));
        try {
            openAddon();
            pick(MainMenuLoader.class, "page", MainMenuLoader.ACCOUNTS);
            // 6969 opens the links submenu and 9696 one link within it; the LinkOpener entry then
            // fires the request.
            pick(MenuAction.class, "id", 6969); // the links
            pick(MenuAction.class, "id", 9696);
            Listener link = pick(LinkOpener.class, null, 0); // open
            assertEquals(1, asked.size());
            // The address handed to the platform must be exactly the opener's url field.
            assertEquals(Client.field(link, "url"), asked.elementAt(0));
        } finally {
            // Restores the real emulator even if an assertion failed, since later tests open forms
            // through it.
            MIDletBridge.setMicroEmulator(device);
        }
    }

    @Test
    public void cTheBotLimitsAreCheckedAndStoredWhereTheStartReadsThem() throws Exception {
        openAddon();
        pick(MainMenuLoader.class, "page", MainMenuLoader.SETTINGS);
        // pick returns the chosen listener; here it is the SettingsScreen, whose form becomes the
        // current Displayable.
        SettingsScreen settings = (SettingsScreen) pick(SettingsScreen.class, null, 0);
        Form form = (Form) Client.field(settings, "form");
        shows(Form.class);
        assertSame(form, Display.getDisplay(GameMidlet.midlet).getCurrent());
        ((TextField) Client.field(settings, "confirmDelayField")).setString("25000"); // over 20000: refused
        ((TextField) Client.field(settings, "maxField")).setString("3000");
        settings.commandAction((Command) Client.field(settings, "saveCommand"), form);
        // The delay is over the 20000 limit, so an Alert appears. The assertion below shows the
        // whole save is refused: storedMax stays 1000 instead of taking 3000.
        shows(Alert.class);
        assertEquals(1000, SettingsMenuAction.storedMax);
        ((TextField) Client.field(settings, "confirmDelayField")).setString("1200");
        settings.commandAction((Command) Client.field(settings, "saveCommand"), form);
        // With a valid delay the save goes through and the canvas is shown again.
        shows(MainCanvas.class);
        assertEquals(1200, SettingsMenuAction.confirmDelay);
        assertEquals(3000, SettingsMenuAction.storedMax);
        // Opened with createIfNecessary false, so the save must already have created the store.
        // Record 1 holds the delay and record 2 the maximum, as decimal text.
        RecordStore store = RecordStore.openRecordStore(UiTexts.labels[13], false); // the store SettingsMenuAction reads at start
        assertEquals("1200", new String(store.getRecord(1)));
        assertEquals("3000", new String(store.getRecord(2)));
        // Closed so the store's open count does not stay raised for later readers.
        store.closeRecordStore();
    }

    @Test
    public void dTheNumberListFormOpensAndKeepsItsLevel() throws Exception {
        openAddon();
        pick(MainMenuLoader.class, "page", MainMenuLoader.SETTINGS);
        pick(OpenMenuAction.class, null, 0);
        ServerSettingsForm numbers = (ServerSettingsForm) pick(ServerSettingsForm.class, null, 0);
        Form form = (Form) Client.field(numbers, "mainForm");
        shows(Form.class);
        assertSame(form, Display.getDisplay(GameMidlet.midlet).getCurrent());
        ((TextField) Client.field(numbers, "nameField")).setString("12");
        ((TextField) Client.field(numbers, "addressField")).setString("7");
        ((TextField) Client.field(numbers, "levelField")).setString("42");
        // OK must apply the level to AddonState.level.
        numbers.commandAction((Command) Client.field(numbers, "okCommand"), form);
        shows(MainCanvas.class);
        assertEquals(42, AddonState.level);
        // A fresh form reads "42" back into its level field, so the value outlives the form that
        // saved it.
        assertEquals("42", ((TextField) Client.field(new ServerSettingsForm(), "levelField")).getString()); // read back
        // Fire dismisses the notice so the next test starts on the login screen.
        Client.key(-5); // the notice
    }

    @Test
    public void eTheTableBotStartedBeforeLoginLeavesTheLoginScreenAlone() throws Exception {
        // Logging in once through the socket client makes the server know the account before this
        // client uses it.
        WorldTest.Peer.login("keeper").close();
        LoginScreen login = LoginScreen.getInstance();
        // Credentials that keys alone would log in with: the bot's turns must not use them.
        login.nameField.setText("keeper"); // a login that keys alone would make
        login.passwordField.setText("keeper");
        openAddon();
        pick(MenuBuilder.class, null, 0);
        pick(ModeAction.class, null, 0); // the bot on: its turns every 5 s
        assertTrue(TaskRunner.enabled && ToggleThreadAction.running);
        // 6000 ms covers at least one 5 s turn. Before the hall the bot has nothing to do, so the
        // screen, the overlay and the player id must be unchanged.
        Thread.sleep(6000); // a turn: nothing to do before the hall
        assertSame(LoginScreen.instance, MainCanvas.currentScreen);
        assertSame(null, MainCanvas.overlay);
        assertTrue(GameMidlet.player.id <= 0);
        openAddon();
        pick(MenuBuilder.class, null, 0);
        pick(ModeAction.class, null, 0); // off
        assertFalse(TaskRunner.enabled || ToggleThreadAction.running);
        // The fields are emptied so the next test starts from a blank login.
        login.nameField.setText("");
        login.passwordField.setText("");
    }

    @Test
    public void zAnAccountSavedFromTheLoginIsListedAndLogsIn() throws Exception {
        WorldTest.Peer.login("keeper").close(); // the stand-in knows keeper, password keeper
        LoginScreen login = LoginScreen.getInstance();
        login.nameField.setText("keeper");
        login.passwordField.setText("keeper");
        openAddon();
        pick(MainMenuLoader.class, "page", MainMenuLoader.ACCOUNTS);
        // The saved account is taken from the login fields, so it must be picked while they are
        // filled.
        pick(SessionLogin.class, null, 0); // saves the name and password typed
        login.nameField.setText("");
        login.passwordField.setText("");
        openAddon();
        pick(MainMenuLoader.class, "page", MainMenuLoader.ACCOUNTS);
        // The accounts list must show only the one saved account, in this case keeper.
        EntryEditorScreen accounts = (EntryEditorScreen) pick(EntryEditorScreen.class, null, 0);
        shows(List.class);
        List list = (List) Client.field(accounts, "entryList");
        assertEquals(1, list.size());
        assertEquals("keeper", list.getString(0));
        // Selecting the entry logs in with the saved name and password even though the login
        // fields are now empty.
        accounts.commandAction(List.SELECT_COMMAND, list); // log in with it
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen != LoginScreen.instance && GameMidlet.player.id > 0;
            }
        }, 10000);
        assertEquals("keeper", GameMidlet.player.name);
    }

    @Test
    public void zzTheTableBotGoesFromTheHallToTheLobbyAndTakesASeat() throws Exception {
        // Relies on zAnAccount… having logged in; name order puts it just before this test.
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == MapScreen.get() && GameMap.sceneId == 0;
            }
        }, 10000);
        AddonBotTest.page(MainMenuLoader.BOTS); // the map's menu
        TableBotSettings settings = (TableBotSettings) pick(TableBotSettings.class, null, 0); // its settings
        Form form = (Form) Client.field(settings, "form");
        shows(Form.class);
        ((ChoiceGroup) Client.field(settings, "seatGroup")).setSelectedIndex(2, true); // a table of four
        ((TextField) Client.field(settings, "roomField")).setString("2"); // in room 2
        settings.commandAction((Command) Client.field(settings, "okCommand"), form);
        shows(MainCanvas.class);
        AddonBotTest.page(MainMenuLoader.BOTS);
        // Id 14 enables the TaskRunner; the TurnController menu's id 57 then starts its turn
        // thread.
        pick(MenuAction.class, "id", 14); // on
        assertTrue(TaskRunner.enabled);
        AddonBotTest.page(MainMenuLoader.BOTS);
        pick(TurnController.class, null, 0); // its own menu: its turns started
        pick(MenuAction.class, "id", 57);
        assertTrue(ToggleThreadAction.running);
        // A one-element array so the anonymous PrintStream can count the seat requests (lines
        // starting "keeper > -78 ") that the server logs.
        final int[] asked = new int[1]; // the seat requests the stand-in logs
        System.setOut(new PrintStream(System.out) {
            public void println(String line) {
                asked[0] += line.startsWith("keeper > -78 ") ? 1 : 0;
                super.println(line);
            }
        });
        Client.through(14, 6); // the hall's game grid: the bot goes on from there
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                // Done when the Table screen is shown and the player is found among its seats.
                return MainCanvas.currentScreen instanceof Table && Table.findPlayer(GameMidlet.player.id) != null;
            }
        }, 30000);
        assertEquals(2, Table.roomId); // the room
        assertEquals(4, Table.maxSeats);
        int seated = asked[0];
        // 6000 ms is more than one 5 s turn; once seated, the bot must send no further seat
        // request, so the count stays the same.
        Thread.sleep(6000); // a turn of the bot at the table: no more asking
        assertEquals(seated, asked[0]);
    }
}
