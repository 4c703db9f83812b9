/*
 * Plain data holder for a room's id, texts and item vector, with no behaviour.
 */
package unnamed;

import java.util.Vector;

public final class RoomInfo {
	public int id;
	public String name;
	public String description;
	public String url;
	public String iconPath;
	public String label;
	public Vector items;

	public RoomInfo() {
	}
}
