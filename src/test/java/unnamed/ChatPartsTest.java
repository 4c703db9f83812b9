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

/**
 * The chat's parts set from its menus, by keys against the stand-in: one private page closed from
 * the page's menu, the chat bar's typing mode and the rotating lines' interval from the add-on's
 * inputs. A bare socket client (WorldTest.Peer) on map 0 hears the chat.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChatPartsTest {

    private static WorldTest.Peer near;

    @BeforeClass
    public static void login() throws Exception {
        Client.start();
        near = WorldTest.Peer.login("near");
        near.go(0);
        Client.loginOnMap("typer");
    }

    @Test
    public void a_onePrivatePageIsClosedAndTheOthersStay() throws Exception {
        WorldTest.Peer far = WorldTest.Peer.login("far");
        near.send(-6, new WorldTest.Out().i(GameMidlet.player.id).u("one").bytes());
        far.send(-6, new WorldTest.Out().i(GameMidlet.player.id).u("two").bytes());
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return PageNavigator.current != null && PageNavigator.current.pageAt(2) != null;
            }
        }, 10000);
        PageNavigator pages = PageNavigator.current;
        Client.key(-6);
        WorldTest.choose(StringTable.mainPageTitle); // the chat pages, at the last
        int shown = pages.pageAt(pages.pageIndex).id;
        int other = shown == far.id ? near.id : far.id;
        Client.key(-6); // the page's menu
        WorldTest.choose(StringDecoder.decode(new char[0], -3501)); // close this page
        assertSame(pages, MainCanvas.currentScreen);
        assertEquals(null, pages.titleOf(shown));
        assertEquals(other, pages.pageAt(pages.pageIndex).id); // the other one, shown now
        assertEquals(null, pages.pageAt(2));
        Client.key(-6);
        WorldTest.choose(StringTable.closeLabel);
        assertSame(MapScreen.get(), MainCanvas.currentScreen);
        far.close();
    }

    @Test
    public void b_theTypingModeIsSetKeptAndChangesWhatTheChatBarSends() throws Exception {
        AddonBotTest.page(MainMenuLoader.OPTIONS);
        AddonMenuTest.pick(MenuAction.class, "id", 74); // the chat input: a number, then the mode
        MainCanvas.inputForm.input.setText("3");
        Client.key(-6);
        AddonMenuTest.pick(MenuAction.class, "id", 76); // mode 1
        assertEquals(1, TextMode.mode);
        assertEquals("1", MathUtil.readRecord(Resources.keys[0])); // where a restart reads it
        for (char c : "a~~".toCharArray()) {
            Client.key(c); // the last two typed are one in mode 1
        }
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return TextInputScreen.get().textBox.getText().equals("a~");
            }
        }, 5000);
        Client.key(-5);
        assertEquals("typer: a~", near.expect(77).readUTF());
        AddonBotTest.page(MainMenuLoader.OPTIONS);
        AddonMenuTest.pick(MenuAction.class, "id", 74); // off: typed as it is again
        assertEquals(0, TextMode.mode);
        assertEquals("0", MathUtil.readRecord(Resources.keys[0]));
    }

    @Test
    public void c_theRotatingLinesComeAtTheIntervalSet() throws Exception {
        AddonBotTest.page(MainMenuLoader.OPTIONS);
        AddonMenuTest.pick(MenuAction.class, "id", 69); // the timer: seconds
        MainCanvas.inputForm.input.setText("2");
        Client.key(-6);
        AddonBotTest.page(MainMenuLoader.CHAT);
        AddonMenuTest.pick(RotatingMessageTask.class, null, 0); // on
        near.expect(77);
        long first = System.currentTimeMillis();
        near.expect(77);
        near.expect(77);
        long gap = (System.currentTimeMillis() - first) / 2;
        AddonBotTest.page(MainMenuLoader.CHAT);
        AddonMenuTest.pick(RotatingMessageTask.class, null, 0); // off
        assertTrue("lines " + gap + " ms apart", gap > 1000 && gap < 4000); // 2 s, not the 5 s of before
    }

    /** Opens the add-on's ignore list's menu and chooses an entry: 1 the switch, 2 the names' form. */
    private static NameEntryForm ignoreList(int entry) throws Exception {
        AddonBotTest.page(MainMenuLoader.CHAT);
        AddonMenuTest.pick(NameEntryForm.class, "mode", 0);
        return (NameEntryForm) AddonMenuTest.pick(NameEntryForm.class, "mode", entry);
    }

    @Test
    public void d_anIgnoredLineLeavesTheChatPagesShown() throws Exception {
        String names = NameEntryForm.ignoredText;
        NameEntryForm form = ignoreList(2);
        AddonMenuTest.shows(javax.microedition.lcdui.Form.class);
        form.nameField.setString("spam");
        form.commandAction(form.okCommand, form.form);
        ignoreList(1); // on
        Client.key(-6);
        WorldTest.choose(StringTable.mainPageTitle);
        final PageNavigator pages = PageNavigator.current;
        final WorldTest.Peer pest = WorldTest.Peer.login("pest");
        pest.send(-6, new WorldTest.Out().i(GameMidlet.player.id).u("spam spam").bytes()); // held back
        pest.send(-6, new WorldTest.Out().i(GameMidlet.player.id).u("hello").bytes());
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return pages.titleOf(pest.id) != null;
            }
        }, 10000);
        assertSame(pages, MainCanvas.currentScreen);
        Client.key(-6);
        WorldTest.choose(StringTable.closeLabel);
        ignoreList(1); // off
        form = ignoreList(2);
        AddonMenuTest.shows(javax.microedition.lcdui.Form.class);
        form.nameField.setString(names);
        form.commandAction(form.okCommand, form.form);
        pest.close();
    }

    @Test
    public void e_twoDashesTypedBeforeTheEndOfTheChatBarKeepWhatFollows() throws Exception {
        for (char c : "abc".toCharArray()) {
            Client.key(c);
        }
        Client.key(-3); // back before the c
        Client.key('-');
        Client.key('-'); // twice: an underscore
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return TextInputScreen.get().textBox.getText().equals("ab_c");
            }
        }, 5000);
        Client.key(-5); // sent
    }
}
