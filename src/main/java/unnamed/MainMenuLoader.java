/*
 * Builds and shows the pages of the add-on menu. prepareItems adds one entry, above the last entry
 * of a host menu, and that entry opens the root page. Each instance remembers one page number and
 * opens that page when run. select builds a fresh list of entries for the number, where each
 * toggle's label shows its state when the page opens, and hands the list to MenuManager. The root
 * page lists pages 1 to 7 as entries that are themselves MainMenuLoader instances, so moving
 * through the pages always goes through select.
 */
package unnamed;

import BelmeTec.MainCanvas;
import java.util.Vector;

/**
 * The add-on's root menu, in numbered pages. The login menu, the map's menu and the farm's
 * menu get one entry that opens page 0 (prepareItems); the add-on's own menus open pages by
 * number (SubMenu, the race menu, AddonState.addonMenu). Each page lists the add-on menus,
 * toggles, inputs and background actions of one kind; a number without a page opens page 0.
 */
public final class MainMenuLoader implements Listener {
    /**
     * Page numbers given to the constructor and select; ROOT and any number not listed fall to the
     * default branch.
     */
    public static final int ROOT = 0;
    public static final int REPEAT = 1;
    public static final int CHAT = 2;
    public static final int BOTS = 3;
    public static final int SETTINGS = 4;
    public static final int OPTIONS = 5;
    public static final int RACE = 6;
    public static final int ACCOUNTS = 7;

    /** Entry labels (hidden texts): 0 the login entry, 1-7 the pages, then single entries. */
    private static final String[] labels = StringDecoder.table(-12100, 40);

    /**
     * The page this instance opens when its entry is chosen.
     */
    private final int page;

    public MainMenuLoader(int page) {
        this.page = page;
    }

    public final void onEvent() {
        select(this.page);
    }

    /** Adds the entry of the add-on menu to a menu, above its last entry (exit, back, the way to the world). */
    public static void prepareItems(Vector items) {
        // The entry opens the root page, through a new loader.
        MenuEntry entry = new MenuEntry(labels[0], new MainMenuLoader(ROOT));
        if (items.size() > 0) {
            // With three entries the new one goes to index 2 and the old last entry moves to 3; an
            // empty menu just gets this one entry.
            items.insertElementAt(entry, items.size() - 1);
        } else {
            items.addElement(entry);
        }
    }

    /** Opens a page of the add-on menu. */
    public final void select(int number) {
        Vector items = new Vector();
        switch (number) {
            case REPEAT:
                add(items, 8, new Tick7Menu());
                add(items, 9, new Tick9Menu());
                // A toggle's label is the current state plus its text, and its action is built
                // with the opposite state, so choosing it switches the flag. The label is fixed
                // when the page is built, so reopening the page shows the new state.
                items.addElement(new MenuEntry(AddonState.stateLabel(Tick10Poller.running) + labels[10], new Tick10Poller(!Tick10Poller.running)));
                add(items, 11, new Tick11Menu());
                add(items, 12, new Tick12Menu());
                add(items, 13, new ByteTick2Menu());
                add(items, 14, new ByteTick3Menu());
                add(items, 15, new ByteTick12Menu());
                add(items, 16, new ByteTick13Menu());
                add(items, 17, new Tick4Menu());
                add(items, 18, new Tick5Menu());
                add(items, 19, new Tick6Menu());
                add(items, 20, new OptionsMenuAction2());
                break;
            case CHAT:
                items.addElement(new MenuEntry(AddonState.stateLabel(RepeatMessageTask.running) + labels[21], new RepeatMessageTask(!RepeatMessageTask.running)));
                items.addElement(new MenuEntry(AddonState.stateLabel(RotatingMessageTask.active) + labels[22], new RotatingMessageTask(!RotatingMessageTask.active)));
                add(items, 23, new RepeatSendTask(false));
                add(items, 24, new NameEntryForm(0));
                items.addElement(new MenuEntry(AddonState.stateLabel(ChatRelay.enabled) + ChatRelaySwitch.label, new ChatRelaySwitch(false)));
                break;
            case BOTS:
                add(items, 25, new TurnController());
                add(items, 26, new TableBotSettings());
                items.addElement(new MenuEntry(AddonState.stateLabel(TaskRunner.enabled) + labels[27], new MenuAction(14)));
                items.addElement(new MenuEntry(AddonState.stateLabel(TaskRunner.paused) + labels[28], new MenuAction(15)));
                add(items, 29, new OptionsMenuAction(0));
                // The null check keeps the farm entries off when no screen is current and the
                // scene field is also null.
                if (MainCanvas.currentScreen != null && MainCanvas.currentScreen == MapBattleScene.current) { // the farm is shown
                    add(items, 30, new FarmToolsMenu());
                    add(items, 31, new FarmAnimalsMenu());
                }
                break;
            case SETTINGS:
                add(items, 32, new SettingsScreen());
                add(items, 33, new DisplaySettingsForm());
                add(items, 34, new OpenMenuAction());
                add(items, 35, new SettingsMenuAction(0));
                add(items, 36, new SubMenu(3));
                add(items, 37, new SaveAction());
                add(items, 38, new LoadAction());
                break;
            case OPTIONS:
                // Each id pairs by position with the label key -12150 - i, so the 28 entries use
                // keys -12150 down to -12177.
                int[] ids = {8, 9, 11, 7, 25, 26, 16, 17, 84, 87, 56, 51, 10, 49, 55, 68, 69, 70, 74, 78, 79, 97, 80, 81, 82, 83, 91, 18};
                for (int i = 0; i < ids.length; i++) {
                    items.addElement(new MenuEntry(StringDecoder.decode(new char[0], -12150 - i), new MenuAction(ids[i])));
                }
                break;
            case RACE:
                add(items, 39, new RaceTick7Menu());
                items.addElement(new MenuEntry(StringDecoder.decode(new char[0], -12140), new RaceTick8Menu()));
                items.addElement(new MenuEntry(StringDecoder.decode(new char[0], -12141), new RaceTick9Menu()));
                items.addElement(new MenuEntry(StringDecoder.decode(new char[0], -12142), new RaceTick10Menu()));
                items.addElement(new MenuEntry(StringDecoder.decode(new char[0], -12143), new SettingsMenuAction(4)));
                break;
            case ACCOUNTS:
                items.addElement(new MenuEntry(StringDecoder.decode(new char[0], -12144), new EntryEditorScreen()));
                items.addElement(new MenuEntry(StringDecoder.decode(new char[0], -12145), new SessionLogin()));
                items.addElement(new MenuEntry(StringDecoder.decode(new char[0], -12146), new LevelSelectAction(-1)));
                items.addElement(new MenuEntry(StringDecoder.decode(new char[0], -12147), new TimeGreeting()));
                items.addElement(new MenuEntry(StringDecoder.decode(new char[0], -12148), new MenuAction(6969)));
                items.addElement(new MenuEntry(StringDecoder.decode(new char[0], -12149), new MenuCommandAction(263)));
                break;
            default:
                // labels[1] to labels[7] each open their own page through a new loader.
                for (int p = REPEAT; p <= ACCOUNTS; p++) {
                    add(items, p, new MainMenuLoader(p));
                }
                items.addElement(new MenuEntry(StringDecoder.decode(new char[0], -12180), new MenuBuilder()));
                items.addElement(new MenuEntry(StringDecoder.decode(new char[0], -12181), new MenuBuilder2()));
                items.addElement(new MenuEntry(StringDecoder.decode(new char[0], -12182), new SubMenu(1)));
                items.addElement(new MenuEntry(StringDecoder.decode(new char[0], -12183), new SubMenu(2)));
                items.addElement(new MenuEntry(StringDecoder.decode(new char[0], -12184), new MainMenuScreen()));
                items.addElement(new MenuEntry(StringDecoder.decode(new char[0], -12185), new MainMenuAction()));
                // the entries nothing else offers: the click tracking on and off, the quantity menu, the bookmarks
                items.addElement(new MenuEntry(StringDecoder.decode(new char[0], -12186), new SettingsMenuAction(1)));
                items.addElement(new MenuEntry(StringDecoder.decode(new char[0], -12187), new SettingsMenuAction(2)));
                items.addElement(new MenuEntry(StringDecoder.decode(new char[0], -12188), new QuantityMenu(1)));
                // The root page's list is passed to ServerMenuCommand.addItems before it is shown.
                ServerMenuCommand.addItems(items);
                break;
        }
        MenuManager.get().show(items, 1);
    }

    /**
     * label is an index into labels, not a text key.
     */
    private static void add(Vector items, int label, Listener action) {
        items.addElement(new MenuEntry(labels[label], action));
    }
}
