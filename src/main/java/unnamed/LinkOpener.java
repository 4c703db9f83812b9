/*
 * Passes the URL given at construction to GameMidlet.openUrl each time the event fires.
 */
package unnamed;

import main.GameMidlet;

final class LinkOpener implements Listener {

	private final String url;
	
	public LinkOpener(String url) {
		
		this.url = url;
		
	}

	public final void onEvent() {
		
		GameMidlet.openUrl(url);
		
	}
	
}
