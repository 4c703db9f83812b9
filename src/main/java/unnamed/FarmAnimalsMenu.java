/*
 * Builds a three-entry image menu and shows it on the farm scene. Each entry takes its two labels
 * from rows 0 and 1 of a Resources table column and gets a fresh listener of its own.
 */
package unnamed;

import java.util.Vector;

final class FarmAnimalsMenu implements Listener {

	public static boolean enabled = false;
	
	/**
	 * Assembles the menu entries and shows them.
	 */
    public final void onEvent() {

    	Vector actions = new Vector();
    	
    	actions.addElement(new ImageMenuItem(
    			Resources.imageLabels[0][2],
    			Resources.imageLabels[1][2],
    			new CareForAllTask()));
    	
    	actions.addElement(new ImageMenuItem(
    			Resources.cardLabels[0][2],
    			Resources.cardLabels[1][2],
    			new TaskScheduler()));
    	
    	actions.addElement(new ImageMenuItem(
    			Resources.imageLabels[0][3],
    			Resources.imageLabels[1][3],
    			new ScanAnimalsAction()));
    	
    	MapBattleScene.showMenu(actions);
    		
    }

}
