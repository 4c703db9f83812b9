package unnamed;

import BelmeTec.MainCanvas;

import javax.microedition.lcdui.Graphics;

public final class TextInputScreen extends GameScreen {
  public static TextInputScreen instance;
  public MultiTapTextBox textBox;
  public static boolean awaitingResult = false;
  public TextListener listener;
  private long lastSubmitTime;

  public final void commandAction(int key, int i) {
    if (TaskRunner.cancelled) {
      return;
    }

    switch (key) {
      case 0:
        textBox.setText("");
        awaitingResult = false;
        textBox.setFocused(true);
        return;
      case 1:
        long now;
        if ((now = System.currentTimeMillis()) - lastSubmitTime < 2000L) {
          return;
        }
        if (TaskRunner.cancelled) {
          lastSubmitTime = System.currentTimeMillis() + 300000000L;
          return;
        }

        if (listener != null) {
          listener.onTextEntered(textBox.getText());
          textBox.setText("");
          awaitingResult = false;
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
    awaitingResult = false;
    textBox.setFocused(true);

    if (GameScreen2.softkeyLayout && Settings.dirty) {
      Settings.dirty = false;
      Settings.get().values[4] = 0;
      MainCanvas.instance.relayout();
    }
  }

  protected TextInputScreen() {
    if (TaskRunner.cancelled) {
      return;
    }

    leftTarget = new MenuItem2(StringTable.encodedStringC, 0);
    rightTarget = new MenuItem2(StringTable.encodedStringAUpperY, 1);
    textBox = new MultiTapTextBox();
    textBox.bordered = false;
    textBox.setFocused(true);
    layoutInput();
    textBox.boxLeft = (MainCanvas.screenWidth - textBox.boxWidth) / 2;
    textBox.setCompactLimit();
    topTarget = textBox.computeTop();
  }

  public final void layoutInput() {
    if (TaskRunner.cancelled) {
      return;
    }
    textBox.boxTop = MainCanvas.clipHeight - MainCanvas.spare - textBox.boxHeight - 5;
    if (GameScreen2.softkeyLayout) {
      textBox.boxTop -= 2 * GameScreen.scale;
    }
    textBox.boxWidth = MainCanvas.screenWidth - 10;
  }

  public static TextInputScreen get() {
    if (instance == null) {
      return instance = new TextInputScreen();
    }
    return instance;
  }

  public final void prompt(int value, TextListener listener) {
    if (MainCanvas.modalPanel != null) {
      return;
    }

    if (TaskRunner.cancelled) {
      return;
    }

    textBox.handleKey(value);

    if (!textBox.getText().equals("")) {
      this.listener = listener;
      awaitingResult = true;
    }
    layoutInput();
  }

  public final void update() {
    textBox.tick();
    if (TextMode.modeCount > 0) {
      textBox.setText(TextMode.transform(textBox.getText()));
    }

    if (TaskRunner.cancelled) {
      return;
    }

    if (GameScreen2.softkeyLayout && MainCanvas.pendingState != 0) {
      MainCanvas.renderer.processButtons(leftTarget, rightTarget, topTarget);
      return;
    }

    super.update();
  }

  public final void paintExtra(Graphics g) {
    if (GameScreen2.softkeyLayout) {
      GameScreen2.paintSoftkeys(g, leftTarget, rightTarget, topTarget);
    } else {
      super.paintExtra(g);
    }

    if (TaskRunner.cancelled) {
      return;
    }

    textBox.paint(g);
  }

  public final void feedKey(int key) {
    if (!awaitingResult) {
      return;
    }

    if (TaskRunner.cancelled) {
      return;
    }

    textBox.handleKey(key);
  }
}
