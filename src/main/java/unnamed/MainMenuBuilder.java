package unnamed;

import java.util.Vector;

/**
 * Builds a {@code Vector} of menu entries and shows them via
 * {@link MapBattleScene}.
 */
final class MainMenuBuilder implements Listener {

    public static boolean enabled = false;

    /**
     * Assembles the menu entries and shows them.
     */
    public final void onEvent() {

        Vector actions = new Vector();

        actions.addElement(new SpriteMenuItem(
                Resources.cardLabels[1][5],
                new RemoteRequest(false), 1));

        actions.addElement(new ImageItem2(
                Resources.cardLabels[0][1],
                Resources.cardLabels[1][1],
                new ItemListBuilder()));

        actions.addElement(new ImageItem2(
                Resources.cardLabels[0][2],
                Resources.cardLabels[1][2],
                new TaskScheduler()));

        actions.addElement(new ImageItem2(
                Resources.cardLabels[0][3],
                Resources.cardLabels[1][3],
                new LoadListAction()));

        MapBattleScene.showMenu(actions);

    }

}
