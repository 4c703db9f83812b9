/*
 * Base screen that draws three soft-key labels and turns soft-key taps and keys into navigation to
 * its left, right and top MenuEntry targets. update reads MainCanvas's pointer and key state; a
 * tap in the top-left corner toggles touch input, and on device type 9 the next corner also
 * toggles it and stores the choice in Settings. navigate is the single dispatch point: an entry's
 * listener wins, then its screen, and otherwise the command goes to TextInputScreen when that is
 * active or to this screen's onCommand.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import BelmeTec.MainCanvas;

import main.GameMidlet;

public class GameScreen {

    /**
     * Multiplies the 50-pixel corner touch zones; with scale 2 each zone is 100 by 100.
     */
    public static int scale = 1;
    public static int panelPadding, screenMargin;

    public MenuEntry leftTarget;
    public MenuEntry rightTarget;
    public MenuEntry topTarget;
    public static byte titleFontHeight;
    public static byte mediumFontHeight;
    public static byte smallFontHeight;
    public static byte captionFontHeight;
    public boolean dirty;
    /**
     * Set when alphaMode was on as touch input was switched on, so switching touch off again turns
     * alphaMode back on.
     */
    public static boolean wasPressed = false;

    public void onEnter() {
    }

    public void keyPressed(int key) {
    }

    public void paint(Graphics g) {

        MainCanvas.setupGraphics(g);

        MainCanvas.renderer.drawButtonLabels(g, leftTarget, rightTarget, topTarget);

    }

    /** Draws the soft-key labels. */
    public void paintExtra(Graphics g) {
        MainCanvas.renderer.drawButtonLabels(g, leftTarget, rightTarget, topTarget);
    }

    public void onPointerPressed(int code, int index) {
    }

    public void onKeyPressed(int code) {
    }

    public void onCommand(int code, int index) {
    }

    /**
     * Clears the pointer and pressed-key flags before navigating, so the tap that chose the entry
     * is no longer pending when the target runs.
     */
    private void enter(MenuEntry item) {
        if (item != null) {
            MainCanvas.pointerPressed = false;
            MainCanvas.pointerReleased = false;
            MainCanvas.clearPressed();
            navigate(item);
        }
    }

    public void onExit() {
    }

    public void update() {

        if (MainCanvas.pointerReleased) {
            // Only releases inside a band softKeyBarHeight high, starting at the first soft-key
            // point, are matched to buttons, and they act only in layout mode 0.
            if (MainCanvas.pointerIn(0, MainCanvas.softKeyPoints[0].y, MainCanvas.screenWidth - 1, MainCanvas.softKeyBarHeight)) {

                switch (MainCanvas.renderer.findHitButton()) {
                    case 0:
                        if (MainCanvas.layoutMode == 0) {
                            enter(leftTarget);
                        }

                        break;

                    case 1:

                        if (MainCanvas.layoutMode == 0) {
                            enter(rightTarget);
                        }
                        break;

                    case 2:
                        if (MainCanvas.layoutMode == 0) {
                            enter(topTarget);
                        }

                    default:
                        break;
                }
            }

            // A tap in the top-left 50-by-50 area (times scale) flips Settings.touchEnabled and
            // calls sizeChanged(0, 0); pointerReleased is cleared so the same release is not used
            // again.
            if (MainCanvas.isTouched()) {
                if (MainCanvas.pointerIn(0, 0, 50 * scale, 50 * scale)) {
                    if (!Settings.touchEnabled) {
                        if (MultiTapTextBox.alphaMode) {
                            wasPressed = true;
                            MultiTapTextBox.alphaMode = false;
                        }
                    } else if (wasPressed) {
                        MultiTapTextBox.alphaMode = true;
                        wasPressed = false;
                    }
                    Settings.touchEnabled = !Settings.touchEnabled;
                    MainCanvas.instance.sizeChanged(0, 0);
                    MainCanvas.pointerReleased = false;
                }
                // On device type 9 the 50-wide area to its right also toggles touch input, saving
                // 1 or 0 in Settings values[4] and relaying out; when the focused text is the page
                // navigator's input box, TextInputScreen is attached to it or deactivated to
                // match.
                if (GameMidlet.deviceType == 9) {
                    if (MainCanvas.pointerIn(50 * scale, 0, 50 * scale, 50 * scale)) {
                        if (!Settings.touchEnabled) {
                            Settings.touchEnabled = true;
                            Settings.get().values[4] = 1;
                            MainCanvas.instance.relayout();
                            MainCanvas.currentScreen.dirty = true;
                            if (MainCanvas.focusedText == PageNavigator.inputBox) {
                                TextInputScreen.get().textBox = PageNavigator.inputBox;
                                TextInputScreen.active = true;
                            }
                        } else {
                            Settings.touchEnabled = false;
                            Settings.get().values[4] = 0;
                            MainCanvas.instance.relayout();
                            if (MainCanvas.focusedText == PageNavigator.inputBox) {
                                TextInputScreen.active = false;
                            }
                        }
                        MainCanvas.pointerReleased = false;
                    }
                }
            }
        }

        // Key 5 uses the right target; without one it falls back to the left target, but only
        // while this screen is still the current one.
        if (MainCanvas.consumePressed(5)) {
            if (rightTarget != null) {
                MainCanvas.clearPressed();
                navigate(rightTarget);
            } else {
                if (MainCanvas.currentScreen == this) {
                    navigate(leftTarget);
                    return;
                }
            }
        } else {
            // Key 12 goes to the left target and key 13 to the top target; in command mode a
            // release of key 13 also counts, and its flag is cleared so it fires once.
            if (MainCanvas.consumePressed(12)) {
                navigate(leftTarget);
            } else {
                if (MainCanvas.commandMode) {
                    if (MainCanvas.consumePressed(13) || MainCanvas.keyReleased[13]) {
                        MainCanvas.keyReleased[13] = false;
                        navigate(topTarget);
                    }
                } else if (MainCanvas.consumePressed(13)) {
                    navigate(topTarget);
                }
            }
        }
    }

    /**
     * A null entry does nothing. Otherwise the listener is preferred, then the entry's screen
     * receives arg as a key code, and only entries with neither become commands (arg, index), sent
     * to TextInputScreen while it is active.
     */
    public final void navigate(MenuEntry item) {

        if (item != null) {

            if (item.listener != null) {
                item.listener.onEvent();
            } else if (item.screen != null) {
                item.screen.onKeyPressed(item.arg);
            } else {

                if (TextInputScreen.active) {
                    TextInputScreen.get().commandAction(item.arg, item.index);
                } else {
                    onCommand(item.arg, item.index);
                }
            }
        }
    }

}
