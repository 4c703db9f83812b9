/*
 * Base view whose paintExtra and update do nothing until a subclass overrides them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class SimpleView {

    public void paintExtra(Graphics g) {
    }

    public void update() {
    }

}
