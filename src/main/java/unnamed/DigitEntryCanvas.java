package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Number entry for the list of ServerSettingsForm: the phone keys type up to three digits
 * ('*' deletes one), '#' or fire takes them as the first part of a new entry and opens the
 * form for its second part.
 */
final class DigitEntryCanvas extends Canvas {
    private static final String prompt = StringDecoder.decode(new char[0], -12043);
    private final ServerSettingsForm form;
    private final StringBuffer digits = new StringBuffer();

    DigitEntryCanvas(ServerSettingsForm form) {
        this.form = form;
    }

    protected final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0xFFFFFF);
        g.drawString(prompt, getWidth() / 2, getHeight() / 3, Graphics.TOP | Graphics.HCENTER);
        g.drawString(this.digits.toString() + "_", getWidth() / 2, getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
    }

    protected final void keyPressed(int key) {
        if (key >= KEY_NUM0 && key <= KEY_NUM9) {
            if (this.digits.length() < 3) {
                this.digits.append((char) key);
            }
        } else if (key == KEY_STAR) {
            if (this.digits.length() > 0) {
                this.digits.setLength(this.digits.length() - 1);
            }
        } else if (key == KEY_POUND || getGameAction(key) == FIRE) {
            this.form.prefixField.setString(this.digits.toString());
            this.form.display.setCurrent(this.form.addForm);
            return;
        }
        repaint();
    }
}
