/*
 * Clears every farm plot after a confirmation. The first call shows an alert whose confirm entry
 * is a retry instance, and that instance starts a worker thread. The thread resets each plot's
 * tile, asks the server to clear the plots that hold an item, and then shows a closing alert.
 */
package unnamed;

import java.util.Vector;

final class ClearAllPlotsAction implements Listener, Runnable {

	private final boolean retry;
	
	public ClearAllPlotsAction(boolean retry) {
		
		this.retry = retry;
		
	}

    public final void onEvent() {

            if (!retry) {

                    String title = Resources.alertTitles[0];
                    char[] confirmChars = new char[10 + 1];
                    confirmChars[10] ^= 0x1251;
                    Alerts.show(title,
                                    StringDecoder.decode(confirmChars, 18937 << 16 | 0x195b), new ClearAllPlotsAction(true));

                    return;
            }

            new Thread(this).start();

    }
	
	// Worker thread body
	public final void run() {
		
		int sessionId = MapBattleScene.mapId;
		
		Vector entries = MapBattleScene.plots;
		
		for (int i = 0; i < entries.size(); i++) {
			
			FarmPlot entry = (FarmPlot) entries.elementAt(i);
			
			// Level 2 plots get tile 120 and all others get 34, and the map tile is updated to
			// match.
			if (entry.level == 2) {
				entry.tileCode = 120;
			} else {
				entry.tileCode = 34;
			}
			
			// The map is stored row by row, so row 2, column 3 with 10 columns gives cell 23.
			int cell = entry.row * GameMap.columns + entry.col;
			GameMap.tiles[cell] = (short) entry.tileCode;
			
			// Only plots holding an item send a request, and itemId is reset to -1 either way.
			if (entry.itemId != -1) {
				
				Requests.get().requestPlant(sessionId, i, -1);
				
			}
			
			entry.itemId = -1;
			
		}
		
		String title = Resources.alertTitles[0];
		char[] doneChars = new char[10 + 1];
		doneChars[10] ^= 0x5013;
		Alerts.show(title,
				StringDecoder.decode(doneChars, 7750 << 16 | 0x6c00), new LoadListAction());
		
	}

}
