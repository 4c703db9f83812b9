/*
 * Base for objects that are updated through tick and drawn through paint; register and unregister
 * add or remove the object in MainCanvas's shared gameObjects vector.
 */
package unnamed;

import BelmeTec.MainCanvas;
import javax.microedition.lcdui.Graphics;

public abstract class GameObject {
	public boolean active;
	public short id;

	/**
	 * New objects start inactive with id -1.
	 */
	public GameObject() {
		this.active = false;
		this.id = -1;
	}

	public abstract void tick();

	public abstract void paint(Graphics graphics);

	public final void register() {
		MainCanvas.gameObjects.addElement(this);
	}

	public void unregister() {
		MainCanvas.gameObjects.removeElement(this);
	}
}
