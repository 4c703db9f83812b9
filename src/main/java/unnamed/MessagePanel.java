/*
 * Shows text lines in a framed modal overlay kept in one static instance. Callers get it from
 * getInstance, pass lines to setLines to size and centre the frame, then call activate to make it
 * MainCanvas's modal panel, where paintExtra draws one row per line. Command 0, also reached
 * through close, closes the dialog and clears the instance, so the next getInstance builds a fresh
 * panel.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import BelmeTec.MainCanvas;

public final class MessagePanel extends OverlayPanel {
    public Vector lines;
    public static MessagePanel instance;
    public int panelY;
    public int panelHeight;
    public int panelX;
    public int width;
    public int height;
    public String label;

    public MessagePanel() {
        this.panelY = 0;
        this.label = "";
        this.topTarget = new MenuEntry(StringTable.backLabel, 0);
    }

    public final void onCommand(final int option, final int index) {
        switch (option) {
            case 0: {
                MainCanvas.closeDialog();
                MessagePanel.instance = null;
            }
            default: {
                return;
            }
        }
    }

    /** Closes the open panel. */
    public static void close() {
        if (MessagePanel.instance != null) {
            MessagePanel.instance.onCommand(0, -1);
        }
    }

    public static MessagePanel getInstance() {
        if (MessagePanel.instance == null) {
            MessagePanel.instance = new MessagePanel();
        }
        return MessagePanel.instance;
    }

    public final void onShow() {
    }

    /** Takes the lines of a table's round and lays its frame out around them, mid-screen; activate shows it. */
    public final void setLines(final Vector lines) {
        this.lines = lines;
        this.width = MainCanvas.screenWidth - 20;
        // The height is two margins of 5 plus padding, plus panelPadding, plus one cellSize row
        // per line: padding 4, panelPadding 6, cellSize 16 and 3 lines give 18 + 6 + 48 = 72.
        this.panelHeight = 2 * (5 + TabWindow.padding) + GameScreen.panelPadding + lines.size() * BaseScreen.cellSize;
        this.panelX = 10;
        // Centres the frame vertically in the area above the soft key bar; a screen 320 high with
        // a 20 bar and height 72 gives y = 114.
        this.panelY = (MainCanvas.screenHeight - MainCanvas.softKeyBarHeight - this.panelHeight) / 2;
    }

    public final void activate() {
        // With no lines set the panel is never made modal, so setLines must come first.
        if (this.lines != null && this.lines.size() > 0) {
            MainCanvas.modalPanel = this;
        }
    }

    public final void paintExtra(final Graphics graphics) {
        MainCanvas.renderer.drawPanel(graphics, this.panelX, this.panelY, this.width, this.panelHeight, 0);
        int y = this.panelY + TabWindow.padding + (5 + GameScreen.panelPadding - BaseScreen.cellSize / 2);
        for (int i = 0; i < this.lines.size(); ++i) {
            final String s;
            // Each line must be a non-empty String, since the cast and substring(0, 1) throw
            // otherwise.
            final String prefix = (s = (String)this.lines.elementAt(i)).substring(0, 1);
            final char[] markerChars = new char[0 + 1];
            markerChars[0] ^= 0x6acd;
            // lines starting with the marker are drawn centred without it
            if (prefix.equals(StringDecoder.decode(markerChars, 27645 << 16 | 0x692c))) {
                MainCanvas.fontSmall.drawText(graphics, s.substring(1), this.panelX + this.width / 2, y + 3 + BaseScreen.cellSize / 2 - GameScreen.smallFontHeight / 2, 2);
            }
            else {
                MainCanvas.fontSmall.drawText(graphics, s, this.panelX + 15, y + 3, 0);
            }
            y += BaseScreen.cellSize;
        }
        super.paintExtra(graphics);
    }
}
