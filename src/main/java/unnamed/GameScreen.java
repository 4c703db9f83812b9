package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;

public class GameScreen {

    public static int scale = 1;
    public static int screenWidth, screenHeight;

    public MenuItem2 leftTarget;
    public MenuItem2 rightTarget;
    public MenuItem2 topTarget;
    public static byte slotA;
    public static byte slotB;
    public static byte slotC;
    public static byte slotD;
    public boolean dirty;
    public static boolean wasPressed = false;

    public void onEnter() {
    }

    public void onKeyReleased(int i) {
    }

    public void paint(Graphics g) {

        GameEngine.instance.keyReleased(g);

        GameEngine.instance.renderer.paint(g, leftTarget, rightTarget, topTarget);

    }

    public void onPointerPressed(int i, int j) {
    }

    public void onKeyPressed(int i) {
    }

    public void onCommand(int i, int j) {
    }

    private void enter(MenuItem2 v) {
        if (v != null) {
            GameEngine.instance.touchLocked = false;
            GameEngine.instance.pointerLocked = false;
            GameEngine.instance.clearInput();
            navigate(v);
        }
    }

    public void onExit() {
    }

    public void update() {

        if (GameEngine.instance.pointerLocked) {
            if (GameEngine.instance.pointerReleased(0, GameEngine.instance.buttons[0].top, GameEngine.instance.width - 1, GameEngine.instance.softkeyHeight)) {

                switch (GameEngine.instance.renderer.getSelection()) {
                    case 0:
                        if (GameEngine.instance.rowCount == 0) {
                            enter(leftTarget);
                        }

                        break;

                    case 1:

                        if (GameEngine.instance.rowCount == 0) {
                            enter(rightTarget);
                        }
                        break;

                    case 2:
                        if (GameEngine.instance.rowCount == 0) {
                            enter(topTarget);
                        }

                    default:
                        break;
                }
            }

            if (GameEngine.instance.isTouched()) {
                if (GameEngine.instance.hitTest(0, 0, 50 * scale, 50 * scale)) {
                    if (!Settings.enabled) {
                        if (MultiTapTextBox.alphaMode) {
                            wasPressed = true;
                            MultiTapTextBox.alphaMode = false;
                        }
                    } else if (wasPressed) {
                        MultiTapTextBox.alphaMode = true;
                    }
                    Settings.enabled = !Settings.enabled;
                    GameEngine.instance.canvas.sizeChanged(0, 0);
                    GameEngine.instance.pointerLocked = false;
                }
                if (GameMidlet.deviceType == 9) {
                    if (GameEngine.instance.hitTest(50 , 0, 50 * scale, 50 * scale)) {
                        if (!Settings.enabled) {
                            Settings.enabled = true;
                            Settings.getInstance().flags[4] = 1;
                            GameEngine.instance.canvas.update();
                            GameEngine.instance.state.dirty = true;
                            if (GameEngine.instance.focus == EventDispatcher.getCurrent()) {
                                TextInputScreen.getInstance().target = EventDispatcher.getCurrent();
                                TextInputScreen.active = true;
                            }
                        } else {
                            Settings.enabled = false;
                            Settings.getInstance().flags[4] = 0;
                            GameEngine.instance.canvas.update();
                            if (GameEngine.instance.focus == EventDispatcher.getCurrent()) {
                                TextInputScreen.active = false;
                            }
                        }
                        GameEngine.instance.pointerLocked = false;
                    }
                }
            }
        }

        if (GameEngine.instance.isPressed(5)) {
            if (rightTarget != null) {
                GameEngine.instance.clearInput();
                navigate(rightTarget);
            } else {
                if (GameEngine.instance.activeScreen == this) {
                    navigate(leftTarget);
                    return;
                }
            }
        } else {
            if (GameEngine.instance.isPressed(12)) {
                navigate(leftTarget);
            } else {
                if (GameEngine.instance.rightSoftMode) {
                    if (GameEngine.instance.isPressed(13) || GameEngine.instance.keyStates[13]) {
                        GameEngine.instance.keyStates[13] = false;
                        navigate(topTarget);
                    }
                } else if (GameEngine.instance.isPressed(13)) {
                    navigate(topTarget);
                }
            }
        }
    }

    public final void navigate(MenuItem2 v) {

        if (v != null) {

            if (v.execute != null) {
                v.execute.invoke();
            } else if (v.screen != null) {
                v.screen.onMenuSelect(v.code);
            } else {

                if (TextInputScreen.active) {
                    TextInputScreen.getInstance().feedKey(v.code, v.name);
                } else {
                    onCommand(v.code, v.name);
                }
            }
        }
    }

}
