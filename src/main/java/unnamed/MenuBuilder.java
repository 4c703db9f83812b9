/*
 * Builds the main menu in a fixed order. The start and help entries come first, except in scene
 * 25. Next come an entry with a decoded label for MenuAction 87, two ModeAction entries for modes
 * 1 and 2, score, exit, the time greeting, two SelectAction2 entries for 4 and 5, and two
 * ChoiceAction entries. The list is shown starting from 0.
 */
package unnamed;

import java.util.Vector;

/**
 * Builds a {@link Vector} of {@link MenuEntry} entries and passes the list to
 * {@link MenuManager} for display.
 */
final class MenuBuilder implements Listener {

    public final void onEvent() {

        Vector items = new Vector();

        // These two entries are left out when the board mode is 25
        if (GameMap.sceneId != 25) {

            // These two entries go first, so outside scene 25 every later entry sits two places
            // further down the list than it does in scene 25.
            items.addElement(new MenuEntry(Resources.startLabel,
                    new LevelSelectAction(-1)));
            items.addElement(new MenuEntry(Resources.helpLabel,
                    new HelpAction()));

        }

        char[] firstChars = new char[0 + 1];
        firstChars[0] ^= 0x5bc;
        items.addElement(new MenuEntry(
                StringDecoder.decode(firstChars, 23166 << 16 | 0x2b24), new MenuAction(87)));

        items.addElement(new MenuEntry(Resources.menuTexts[1][3],
                new ModeAction((byte) 1)));

        items.addElement(new MenuEntry(Resources.menuTexts[1][4],
                new ModeAction((byte) 2)));

        items.addElement(new MenuEntry(Resources.scoreLabels[1],
                new ScoreAction(-1)));

        items.addElement(new MenuEntry(Resources.menuTexts[1][0],
                new ExitAction()));

        items.addElement(new MenuEntry(Resources.menuTexts[1][1],
                new TimeGreeting()));

        char[] fourthChars = new char[1 + 1];
        fourthChars[1] ^= 0x244;
        // The SelectAction2 entries for 4 and 5 share the label text menuTexts[1][2] and differ
        // only in the decoded suffix appended to it.
        items.addElement(new MenuEntry(Resources.menuTexts[1][2]
                + StringDecoder.decode(fourthChars, 9780 << 16 | 0x11c8), new SelectAction2(4)));

        char[] fifthChars = new char[0 + 1];
        fifthChars[0] ^= 0x2e01;
        items.addElement(new MenuEntry(Resources.menuTexts[1][2]
                + StringDecoder.decode(fifthChars, 24332 << 16 | 0x6312), new SelectAction2(5)));

        items.addElement(new MenuEntry(Resources.choiceLabels[15], new ChoiceAction(1)));

        items.addElement(new MenuEntry(Resources.choiceLabels[14], new ChoiceAction(2)));

        MenuManager.get().show(items, 0);

    }

}
