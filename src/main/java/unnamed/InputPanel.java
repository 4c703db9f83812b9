package unnamed;

import BelmeTec.MainCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * The modal text-input panel (MainCanvas.inputForm): a prompt, one text field (or several, see
 * {@link #open}) and OK / back soft keys. OK closes the panel, then runs the listener or sends
 * the command code to the current screen; the caller reads the text from {@link #input}.
 */
public final class InputPanel extends OverlayPanel {
    public MultiTapTextBox input = new MultiTapTextBox();
    private MultiTapTextBox[] fields;
    private int focus;
    private String[] lines = new String[0];
    private String prompt = "";
    private String note;
    private Listener listener;
    private int x, y, width, height;

    /** Shows the panel; OK runs the listener. The mode is the field's input mode. */
    public final void show(String prompt, Listener listener, int mode) {
        this.listener = listener;
        open(prompt, new MenuEntry(StringTable.okLabel, 0), mode);
    }

    /** Shows the panel; OK sends the command code to the current screen. */
    public final void show(String prompt, int command, int mode) {
        this.listener = null;
        open(prompt, new MenuEntry(StringTable.okLabel, command), mode);
    }

    private void open(String prompt, MenuEntry ok, int mode) {
        this.input.setText("");
        this.input.setInputMode(mode);
        this.fields = new MultiTapTextBox[] {this.input};
        this.note = null;
        begin(prompt, ok);
    }

    /** Shows several fields under a title and a note; the OK entry runs as it is. */
    public final void open(MultiTapTextBox[] fields, String title, String note, MenuEntry ok) {
        this.listener = ok.listener;
        this.fields = fields;
        this.note = note;
        begin(title, new MenuEntry(ok.label, ok.arg));
    }

    private void begin(String prompt, MenuEntry ok) {
        this.prompt = prompt == null ? "" : prompt;
        super.leftTarget = ok;
        super.rightTarget = null;
        super.topTarget = new MenuEntry(StringTable.backLabel, -1);
        this.focus = 0;
        for (int i = 0; i < this.fields.length; i++) {
            this.fields[i].setFocused(i == 0);
        }
        refresh();
        MainCanvas.clearPressed();
        MainCanvas.modalPanel = this;
    }

    /** Lays the panel out for the current screen size. */
    public final void refresh() {
        this.width = MainCanvas.screenWidth - 20;
        if (this.width > 220) {
            this.width = 220;
        }
        this.lines = MainCanvas.fontSmall.wrap(this.prompt, this.width - 16);
        int fieldCount = this.fields == null ? 1 : this.fields.length;
        int fieldHeight = this.input.boxHeight + 6;
        this.height = (this.lines.length + (this.note == null ? 0 : 1)) * GameScreen.smallFontHeight + fieldCount * fieldHeight + 20;
        this.x = MainCanvas.centerX - this.width / 2;
        this.y = (MainCanvas.screenHeight - MainCanvas.softKeyBarHeight - this.height) / 2;
        if (this.fields == null) {
            return;
        }
        int top = this.y + 8 + this.lines.length * GameScreen.smallFontHeight + 4;
        for (int i = 0; i < this.fields.length; i++) {
            this.fields[i].boxLeft = this.x + 8;
            this.fields[i].boxWidth = this.width - 16;
            this.fields[i].boxTop = top + i * fieldHeight;
        }
    }

    /** OK or back: closes the panel, then runs the chosen entry. */
    public final void onCommand(int code, int index) {
        MainCanvas.modalPanel = null;
        MainCanvas.focusedText = null;
        MainCanvas.clearPressed();
        if (code == -1) {
            return;
        }
        if (this.listener != null) {
            this.listener.onEvent();
        } else {
            MainCanvas.currentScreen.onCommand(code, index);
        }
    }

    /** Raw keys go to the focused field; up and down move between several fields. */
    public final void keyPressed(int key) {
        this.fields[this.focus].onKey(key);
    }

    public final void update() {
        for (int i = 0; i < this.fields.length; i++) {
            this.fields[i].tick();
            if (this.fields[i].isFocused() && i != this.focus) {
                this.fields[this.focus].setFocused(false);
                this.focus = i;
            }
        }
        if (this.fields.length > 1) {
            if (MainCanvas.consumePressed(2) && this.focus > 0) {
                moveFocus(this.focus - 1);
            } else if (MainCanvas.consumePressed(8) && this.focus < this.fields.length - 1) {
                moveFocus(this.focus + 1);
            }
        }
        super.update();
    }

    private void moveFocus(int index) {
        this.fields[this.focus].setFocused(false);
        this.focus = index;
        this.fields[index].setFocused(true);
    }

    public final void paintExtra(Graphics g) {
        MainCanvas.setupGraphics(g);
        MainCanvas.renderer.drawPanel(g, this.x, this.y, this.width, this.height, 0);
        int top = this.y + 8;
        for (int i = 0; i < this.lines.length; i++, top += GameScreen.smallFontHeight) {
            MainCanvas.fontSmall.drawText(g, this.lines[i], MainCanvas.centerX, top, 2);
        }
        for (int i = 0; i < this.fields.length; i++) {
            this.fields[i].paint(g);
        }
        if (this.note != null) {
            MainCanvas.setupGraphics(g);
            MainCanvas.fontCaption.drawText(g, this.note, MainCanvas.centerX,
                    this.y + this.height - GameScreen.smallFontHeight - 4, 2);
        }
        super.paintExtra(g);
    }
}
