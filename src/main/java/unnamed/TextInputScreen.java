/*
 * A single-line chat input bar, shared as one instance created lazily by get. prompt takes the
 * first key and arms the bar once the box holds text, and feedKey then forwards later keys only
 * while armed. Submitting, command 1, hands the text to the stored listener, at most once every
 * two seconds. Most methods return early when TaskRunner.cancelled is set.
 */
package unnamed;

import BelmeTec.MainCanvas;

import javax.microedition.lcdui.Graphics;

public final class TextInputScreen extends GameScreen {
  public static TextInputScreen current;
  public MultiTapTextBox textBox;
  public static boolean active = false;
  public TextListener listener;
  private long lastSubmitTime;

  public final void commandAction(int code, int index) {
    if (TaskRunner.cancelled) {
      return;
    }

    // Code 0 clears and disarms the bar. Code 1 submits. Other codes do nothing.
    switch (code) {
      case 0:
        textBox.setText("");
        active = false;
        textBox.setFocused(true);
        return;
      case 1:
        long now;
        // Submissions within 2000 ms of the last accepted one are ignored.
        if ((now = System.currentTimeMillis()) - lastSubmitTime < 2000L) {
          return;
        }
        if (TaskRunner.cancelled) {
          // Moving the timestamp 300000000 ms ahead makes the two-second check reject later
          // submissions for that long.
          lastSubmitTime = System.currentTimeMillis() + 300000000L;
          return;
        }

        // Without a listener nothing is sent, and lastSubmitTime keeps its old value.
        if (listener != null) {
          listener.handleText(textBox.getText());
          textBox.setText("");
          active = false;
          textBox.setFocused(true);
          lastSubmitTime = now;
        }
        break;
    }

  }

  public final void reset() {
    if (TaskRunner.cancelled) {
      return;
    }

    textBox.setText("");
    active = false;
    textBox.setFocused(true);

    // With the touch layout, touch input is switched off, setting value 4 is cleared, and the
    // canvas is laid out again.
    if (GameScreen2.touchLayout && Settings.touchEnabled) {
      Settings.touchEnabled = false;
      Settings.get().values[4] = 0;
      MainCanvas.instance.relayout();
    }
  }

  protected TextInputScreen() {
    if (TaskRunner.cancelled) {
      return;
    }

    leftTarget = new MenuEntry(StringTable.encodedStringC, 0);
    rightTarget = new MenuEntry(StringTable.encodedStringAUpperY, 1);
    textBox = new MultiTapTextBox();
    textBox.clearFocusOnExit = false;
    textBox.setFocused(true);
    // layoutInput must run before boxLeft is set so boxWidth is known. A width of screenWidth - 10
    // centres the box at x = 5.
    layoutInput();
    textBox.boxLeft = (MainCanvas.screenWidth - textBox.boxWidth) / 2;
    textBox.setCompactLimit();
    topTarget = textBox.getMenuItem();
  }

  public final void layoutInput() {
    if (TaskRunner.cancelled) {
      return;
    }
    // The box sits 5 px above the soft-key bar. The touch layout raises it by another 2 * scale.
    textBox.boxTop = MainCanvas.clipHeight - MainCanvas.softKeyBarHeight - textBox.boxHeight - 5;
    if (GameScreen2.touchLayout) {
      textBox.boxTop -= 2 * GameScreen.scale;
    }
    textBox.boxWidth = MainCanvas.screenWidth - 10;
  }

  public static TextInputScreen get() {
    if (current == null) {
      return current = new TextInputScreen();
    }
    return current;
  }

  public final void prompt(int key, TextListener listener) {
    if (MainCanvas.modalPanel != null) {
      return;
    }

    if (TaskRunner.cancelled) {
      return;
    }

    textBox.onKey(key);

    // The listener is stored and the bar armed only if the key produced text. An empty box leaves
    // feedKey ignoring input.
    if (!textBox.getText().equals("")) {
      this.listener = listener;
      active = true;
    }
    layoutInput();
  }

  public final void update() {
    textBox.tick();
    // While TextMode.mode is above 0, the text is passed through TextMode.transform on every
    // update.
    if (TextMode.mode > 0) {
      textBox.setText(TextMode.transform(textBox.getText()));
    }

    if (TaskRunner.cancelled) {
      return;
    }

    // With the touch layout and a pending canvas state, button handling takes the place of the
    // normal screen update.
    if (GameScreen2.touchLayout && MainCanvas.pendingState != 0) {
      MainCanvas.renderer.processButtons(leftTarget, rightTarget, topTarget);
      return;
    }

    super.update();
  }

  /** The chat bar draws itself over the current screen. */
  public final void paint(Graphics g) {
    MainCanvas.setupGraphics(g);
    paintExtra(g);
  }

  /**
   * The soft keys are drawn first, so the text box is painted on top of them.
   */
  public final void paintExtra(Graphics g) {
    if (GameScreen2.touchLayout) {
      GameScreen2.paintMenu(g, leftTarget, rightTarget, topTarget);
    } else {
      super.paintExtra(g);
    }

    if (TaskRunner.cancelled) {
      return;
    }

    textBox.paint(g);
  }

  public final void feedKey(int key) {
    if (!active) {
      return;
    }

    if (TaskRunner.cancelled) {
      return;
    }

    textBox.onKey(key);
  }
}
