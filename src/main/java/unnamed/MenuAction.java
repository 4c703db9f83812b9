/*
 * Turns a numeric action id into a settings change, a submenu or a prompt for the addon's menus.
 * Each MenuAction keeps the id its constructor got, and onEvent switches on it: flip a static flag
 * in AddonState or TaskRunner and report the result through AddonState.showMessage, store a fixed
 * value, build a menu, open a link, or show MainCanvas.inputForm. The show* methods build a Vector
 * of MenuEntry objects whose listeners are mostly new MenuAction instances, so picking an entry
 * comes back into onEvent with another id. Numeric settings take two steps: one id opens the input
 * form with a follow-up MenuAction, and that follow-up id checks the text with numberTyped before
 * parsing and storing it. All the settings live in static fields elsewhere, so an instance holds
 * nothing but its id.
 */
package unnamed;

import java.io.InputStream;
import java.util.Vector;

import BelmeTec.MainCanvas;

import main.GameMidlet;

/**
 * One instance exists per menu entry or prompt, and the id alone decides what onEvent does.
 * Instances are created freely while menus are built, and nothing else is kept between calls.
 */
public final class MenuAction implements Listener {

    /**
     * This is the selector for both switches in onEvent. Ids 0 to 97 except 48 and 50 are handled
     * by the first switch, and 141, 6969, 9696 and 696969 by the second. Any other id does
     * nothing.
     */
    public int id;
    /**
     * This field is static, so all instances share it; in this class only the finally block of id
     * 4 writes it, and it sets it to null.
     */
    public static InputStream stream;

    public MenuAction(int id) {
        this.id = id;
    }

    /**
     * The two switches run one after the other, but no id appears in both, so any id acts at most
     * once. Ids whose branch uses return end the call inside the first switch; that skips nothing,
     * because those ids never match the second switch. The common toggle pattern flips a static
     * boolean and then shows stateLabel of the new value joined to a suffix string from
     * StringDecoder.decode, so the message reports the state after the change.
     */
    public final void onEvent() {
        switch (id) {
            case 0: {
                // For example, if soundOn is false it becomes true, and the message starts with
                // stateLabel(true). The entry that leads here is built by showMainMenu, whose
                // label reflects soundOn as it was when that menu was built.
                AddonState.soundOn = !AddonState.soundOn;
                char[] cs = new char[6 + 1];
                cs[6] ^= 0x4486;
                // StringBuffer with String.valueOf joins the state label to the suffix; valueOf
                // turns a null label into the text "null" instead of throwing.
                AddonState.showMessage(new StringBuffer(String.valueOf(AddonState.stateLabel(AddonState.soundOn))).append(StringDecoder.decode(cs, 14674 << 16 | 0x15c2)).toString());
                break;
            }

            case 1: {
                // This is the same flip-and-report step as id 0, applied to vibrateOn.
                AddonState.vibrateOn = !AddonState.vibrateOn;
                char[] cs = new char[7 + 1];
                cs[7] ^= 0x626f;
                AddonState.showMessage(new StringBuffer(String.valueOf(AddonState.stateLabel(AddonState.vibrateOn))).append(StringDecoder.decode(cs, 21242 << 16 | 0x6051)).toString());
                break;
            }

            case 2: {
                // This is the same flip-and-report step, for musicOn.
                AddonState.musicOn = !AddonState.musicOn;
                char[] cs = new char[10 + 1];
                cs[10] ^= 0x3c3;
                AddonState.showMessage(new StringBuffer(String.valueOf(AddonState.stateLabel(AddonState.musicOn))).append(StringDecoder.decode(cs, 19044 << 16 | 0x2fff)).toString());
                break;
            }

            case 3: {
                // This is the same flip-and-report step, for fxOn.
                AddonState.fxOn = !AddonState.fxOn;
                char[] cs = new char[9 + 1];
                cs[9] ^= 0x6b40;
                AddonState.showMessage(new StringBuffer(String.valueOf(AddonState.stateLabel(AddonState.fxOn))).append(StringDecoder.decode(cs, 2337 << 16 | 0x7d15)).toString());
                break;
            }

            // Id 4 is reached from the first entry of showStartMenu. It runs command 4 through the
            // CommandService singleton.
            case 4:
                try {
                    // Any exception from the command is printed and swallowed, so the menu code
                    // carries on. The finally block clears the shared stream whether or not the
                    // command threw.
                    CommandService.instance().run(4);
                } catch (Exception e) {
                    e.printStackTrace();
                    // This return runs after finally has cleared stream, so id 4 clears the field
                    // on both the failing path and the normal path.
                    return;
                } finally {
                    stream = null;
                }

                return;

            case 5: {
                // This flips hintsOn. showSoundMenu reads the same flag to pick its first label.
                AddonState.hintsOn = !AddonState.hintsOn;
                char[] cs = new char[3 + 1];
                cs[3] ^= 0x35f6;
                AddonState.showMessage(new StringBuffer(String.valueOf(AddonState.stateLabel(AddonState.hintsOn))).append(StringDecoder.decode(cs, 31373 << 16 | 0x759d)).toString());
                break;
            }

            case 6:
                // Ids 6, 7, 8, 9, 11, 16, 17, 25, 29, 30, 51, 56, 84 and 87 only build and show a
                // submenu and change no setting.
                showEmptyMenu();
                break;

            case 7:
                showToggleMenu();
                break;

            case 8:
                showMainMenu();
                break;

            case 9:
                showSoundMenu();
                break;

            case 10: {
                // When RunMode.mode is 0, debugOn is left as it is and only a fixed message is
                // shown; the flip below happens only in other modes.
                if (RunMode.mode == 0) {
                    char[] cs = new char[30 + 1];
                    cs[30] ^= 0x6683;
                    AddonState.showMessage(StringDecoder.decode(cs, 24394 << 16 | 0x1e6f));
                    return;
                }

                // This is the ordinary flip-and-report step for debugOn, reached only when the
                // mode check above did not return.
                AddonState.debugOn = !AddonState.debugOn;
                char[] cs = new char[0 + 1];
                cs[0] ^= 0x3fa5;
                AddonState.showMessage(new StringBuffer(String.valueOf(AddonState.stateLabel(AddonState.debugOn))).append(StringDecoder.decode(cs, 10240 << 16 | 0x3f7a)).toString());
                break;
            }

            case 11:
                showDisplayMenu();
                break;

            case 12: {
                // This flips showFps. showDisplayMenu uses it to choose the label of its first
                // entry.
                AddonState.showFps = !AddonState.showFps;
                char[] cs = new char[3 + 1];
                cs[3] ^= 0x5de2;
                AddonState.showMessage(new StringBuffer(String.valueOf(AddonState.stateLabel(AddonState.showFps))).append(StringDecoder.decode(cs, 18323 << 16 | 0x5968)).toString());
                break;
            }

            case 13: {
                // This flips showGrid, which labels the second entry of showDisplayMenu.
                AddonState.showGrid = !AddonState.showGrid;
                char[] cs = new char[4 + 1];
                cs[4] ^= 0x3ec3;
                AddonState.showMessage(new StringBuffer(String.valueOf(AddonState.stateLabel(AddonState.showGrid))).append(StringDecoder.decode(cs, 1757 << 16 | 0x2ed4)).toString());
                break;
            }

            case 14: {
                // Flipping enabled also clears paused, so turning the runner on starts it
                // unpaused, and turning it off leaves paused false as well.
                TaskRunner.enabled = !TaskRunner.enabled;
                char[] cs = new char[13 + 1];
                cs[13] ^= 0x571d;
                AddonState.showMessage(new StringBuffer(String.valueOf(AddonState.stateLabel(TaskRunner.enabled))).append(StringDecoder.decode(cs, 21013 << 16 | 0x4142)).toString());
                // This line runs after the message has been built, so it does not change the
                // reported state, which is taken from enabled.
                TaskRunner.paused = false;
                break;
            }

            case 15: {
                // Flipping paused forces enabled to false. Together with id 14, this means either
                // action leaves at most one of the two flags true.
                TaskRunner.paused = !TaskRunner.paused;
                char[] cs = new char[1 + 1];
                cs[1] ^= 0x18a6;
                AddonState.showMessage(new StringBuffer(String.valueOf(AddonState.stateLabel(TaskRunner.paused))).append(StringDecoder.decode(cs, 16963 << 16 | 0x388)).toString());
                TaskRunner.enabled = false;
                break;
            }

            case 16:
                showEffectsMenu();
                break;

            case 17:
                showCharacterMenu();
                break;

            case 18: {
                char[] cs = new char[1 + 1];
                cs[1] ^= 0x5c6b;
                // Id 18 shows an alert through Alerts.show with a title, a body and a
                // MenuCommandAction(58) as the action tied to it; what that action does is decided
                // in that class.
                String title = StringDecoder.decode(cs, 30825 << 16 | 0x3622);
                char[] cs1 = new char[12 + 1];
                cs1[12] ^= 0x2ed9;
                Alerts.show(title, StringDecoder.decode(cs1, 17858 << 16 | 0x203c), new MenuCommandAction(58));
                break;
            }

            case 19:
                // Unlike the neighbouring ids, this sets flags[0] to true instead of flipping it
                // and shows no message; showToggleMenu picks its first label from this flag.
                AddonState.flags[0] = true;
                break;

            case 20: {
                // flags[1] to flags[4] are flipped by ids 20 to 23 and shown by the second to
                // fifth entries of showToggleMenu.
                AddonState.flags[1] = !AddonState.flags[1];
                char[] cs = new char[2 + 1];
                cs[2] ^= 0x3f96;
                AddonState.showMessage(new StringBuffer(String.valueOf(AddonState.stateLabel(AddonState.flags[1]))).append(StringDecoder.decode(cs, 24976 << 16 | 0x6ff8)).toString());
                break;
            }

            case 21: {
                AddonState.flags[2] = !AddonState.flags[2];
                char[] cs = new char[13 + 1];
                cs[13] ^= 0x40ca;
                AddonState.showMessage(new StringBuffer(String.valueOf(AddonState.stateLabel(AddonState.flags[2]))).append(StringDecoder.decode(cs, 18937 << 16 | 0xdfb)).toString());
                break;
            }

            case 22: {
                AddonState.flags[3] = !AddonState.flags[3];
                char[] cs = new char[15 + 1];
                cs[15] ^= 0x45ed;
                AddonState.showMessage(new StringBuffer(String.valueOf(AddonState.stateLabel(AddonState.flags[3]))).append(StringDecoder.decode(cs, 26671 << 16 | 0x2f0a)).toString());
                break;
            }

            case 23: {
                AddonState.flags[4] = !AddonState.flags[4];
                char[] cs = new char[14 + 1];
                cs[14] ^= 0x4d99;
                AddonState.showMessage(new StringBuffer(String.valueOf(AddonState.stateLabel(AddonState.flags[4]))).append(StringDecoder.decode(cs, 10685 << 16 | 0x50f8)).toString());
                break;
            }

            case 24: {
                // flags[5] is the flag behind showSwitchMenu's first entry.
                AddonState.flags[5] = !AddonState.flags[5];
                char[] cs = new char[11 + 1];
                cs[11] ^= 0x63da;
                AddonState.showMessage(new StringBuffer(String.valueOf(AddonState.stateLabel(AddonState.flags[5]))).append(StringDecoder.decode(cs, 29792 << 16 | 0x7345)).toString());
                break;
            }

            case 25:
                showSwitchMenu();
                break;

            case 26:
            case 27:
                // Ids 26 and 27 lead to the same game settings menu.
                showGameSettings();
                break;

            case 28: {
                // Flipping shadowOn changes which prefix showGameSettings uses, but only when that
                // menu is rebuilt.
                AddonState.shadowOn = !AddonState.shadowOn;
                char[] cs = new char[4 + 1];
                cs[4] ^= 0x5494;
                AddonState.showMessage(new StringBuffer(String.valueOf(AddonState.stateLabel(AddonState.shadowOn))).append(StringDecoder.decode(cs, 14238 << 16 | 0x7aac)).toString());
                break;
            }

            case 29:
                showLevelMenu();
                break;

            case 30:
                showScoreMenu();
                break;

            case 31:
                // Ids 31 to 38 set level to id minus 29, so 31 gives 2 and 38 gives 9; for
                // example, the fourth entry of showLevelMenu is id 34 and sets level 5.
                AddonState.level = 2;
                break;

            case 32:
                AddonState.level = 3;
                break;

            case 33:
                AddonState.level = 4;
                break;

            case 34:
                AddonState.level = 5;
                break;

            case 35:
                AddonState.level = 6;
                break;

            case 36:
                AddonState.level = 7;
                break;

            case 37:
                AddonState.level = 8;
                break;

            case 38:
                AddonState.level = 9;
                break;

            case 39:
                // Ids 39 to 47 set scoreLimit from a fixed ladder, 100 up to 50000, in the order
                // of the nine entries of showScoreMenu; id 43, the fifth entry, gives 5000.
                AddonState.scoreLimit = 100;
                break;

            case 40:
                AddonState.scoreLimit = 500;
                break;

            case 41:
                AddonState.scoreLimit = 1000;
                break;

            case 42:
                AddonState.scoreLimit = 2000;
                break;

            case 43:
                AddonState.scoreLimit = 5000;
                break;

            case 44:
                AddonState.scoreLimit = 10000;
                break;

            case 45:
                AddonState.scoreLimit = 20000;
                break;

            case 46:
                AddonState.scoreLimit = 30000;
                break;

            case 47:
                AddonState.scoreLimit = 50000;
                break;

            // In Java a switch matches a case label no matter where default sits, so the cases
            // below it still work; unmatched ids, including 48, 50 and all ids of the second
            // switch, reach this and do nothing.
            default:
                break;

            case 49: {
                // This is the same flip-and-report step, for sleepOn.
                AddonState.sleepOn = !AddonState.sleepOn;
                char[] cs = new char[6 + 1];
                cs[6] ^= 0x423f;
                AddonState.showMessage(new StringBuffer(String.valueOf(AddonState.stateLabel(AddonState.sleepOn))).append(StringDecoder.decode(cs, 11043 << 16 | 0x58bf)).toString());
                break;
            }

            case 51:
                showLinksMenu();
                break;

            case 52: {
                char[] cs = new char[19 + 1];
                cs[19] ^= 0x7c5f;
                // Ids 52, 53 and 54 pass a decoded address to openUrl; they match the three
                // entries of showLinksMenu in order.
                openUrl(StringDecoder.decode(cs, 18491 << 16 | 0xefa));
                break;
            }

            case 53: {
                char[] cs = new char[22 + 1];
                cs[22] ^= 0x5962;
                openUrl(StringDecoder.decode(cs, 24344 << 16 | 0x139e));
                break;
            }

            case 54: {
                char[] cs = new char[22 + 1];
                cs[22] ^= 0x5209;
                openUrl(StringDecoder.decode(cs, 3769 << 16 | 0x7ddc));
                break;
            }

            case 55: {
                // Id 55 turns modeOn off directly when it is on. When it is off, it asks for a
                // number first: the input form is shown with MenuAction(65), which reads the text
                // when the form hands control to that listener.
                if (AddonState.modeOn) {
                    AddonState.modeOn = false;
                    char[] cs = new char[20 + 1];
                    cs[20] ^= 0x2836;
                    AddonState.showMessage(new StringBuffer(String.valueOf(AddonState.stateLabel(AddonState.modeOn))).append(StringDecoder.decode(cs, 15238 << 16 | 0x357e)).toString());
                    return;
                }

                char[] cs = new char[7 + 1];
                cs[7] ^= 0x4e16;
                // The last argument 1 is passed as it stands to inputForm.show, and the same value
                // is used by every prompt in this class.
                MainCanvas.inputForm.show(StringDecoder.decode(cs, 30761 << 16 | 0x58b5), new MenuAction(65), 1);
                break;
            }

            case 56:
                showStartMenu();
                break;

            case 57:
                // the table bot's own menu (TurnController): its turns started and stopped, their state shown there
                new ToggleThreadAction(true).onEvent();
                break;

            case 58:
                // Ids 57 and 58 both run ToggleThreadAction right away and differ only in the
                // boolean given to its constructor.
                new ToggleThreadAction(false).onEvent();
                break;

            case 59:
                // Ids 59 to 62 select a section of the addon menu by MainMenuLoader constant, and
                // ids 63, 64 and 86 select by plain number.
                AddonState.addonMenu.select(MainMenuLoader.BOTS);
                break;

            case 60:
                AddonState.addonMenu.select(MainMenuLoader.OPTIONS);
                break;

            case 61:
                AddonState.addonMenu.select(MainMenuLoader.ACCOUNTS);
                break;

            case 62:
                AddonState.addonMenu.select(MainMenuLoader.RACE);
                break;

            case 63:
                AddonState.addonMenu.select(8);
                break;

            case 64:
                AddonState.addonMenu.select(9);
                break;

            case 65:
                // Id 65 is the second step of id 55. A text that is not an integer returns here
                // and changes nothing, so count keeps its old value.
                if (!numberTyped()) {
                    return;
                }
                // count is stored before the sign check, so an entry of 0 or less is still written
                // but no menu follows, and modeOn stays false.
                AddonState.count = Integer.parseInt(MainCanvas.inputForm.input.getText());
                // For example, "3" stores 3 and shows a two-entry menu leading to ids 66 and 67,
                // while "-2" stores -2 and shows nothing.
                if (AddonState.count > 0) {
                    Vector menu = new Vector();
                    char[] cs = new char[1 + 1];
                    cs[1] ^= 0x3db5;
                    menu.addElement(new MenuEntry(StringDecoder.decode(cs, 16205 << 16 | 0x4a24), new MenuAction(66)));
                    char[] cs1 = new char[3 + 1];
                    cs1[3] ^= 0x2d23;
                    menu.addElement(new MenuEntry(StringDecoder.decode(cs1, 5241 << 16 | 0x382b), new MenuAction(67)));
                    char[] cs2 = new char[1 + 1];
                    cs2[1] ^= 0x3ba9;
                    MainCanvas.showMenu(StringDecoder.decode(cs2, 20564 << 16 | 0x47bd), menu);
                }
                break;

            case 66: {
                // Ids 66 and 67 both turn modeOn on and differ only in the gameMode they set, 1 or
                // 2; the message is built before gameMode is written.
                AddonState.modeOn = true;
                char[] cs = new char[3 + 1];
                cs[3] ^= 0x20f0;
                AddonState.showMessage(new StringBuffer(String.valueOf(AddonState.stateLabel(AddonState.modeOn))).append(StringDecoder.decode(cs, 21627 << 16 | 0x52ea)).toString());
                // gameMode is shared with the chat path (ids 76 and 77), so the most recent choice
                // on either path decides its value.
                AddonState.gameMode = 1;
                break;
            }

            case 67: {
                AddonState.modeOn = true;
                char[] cs = new char[6 + 1];
                cs[6] ^= 0x5547;
                AddonState.showMessage(new StringBuffer(String.valueOf(AddonState.stateLabel(AddonState.modeOn))).append(StringDecoder.decode(cs, 534 << 16 | 0x6b2)).toString());
                AddonState.gameMode = 2;
                break;
            }

            case 68: {
                // Quota, timer and limit follow the same two-step shape as mode: when the feature
                // is on, this id turns it off and reports; when it is off, it prompts, and the
                // follow-up id (71, 72 or 73) stores the number and turns the feature on.
                if (AddonState.quotaOn) {
                    AddonState.quotaOn = false;
                    char[] cs = new char[7 + 1];
                    cs[7] ^= 0x6764;
                    AddonState.showMessage(new StringBuffer(String.valueOf(AddonState.stateLabel(AddonState.quotaOn))).append(StringDecoder.decode(cs, 6688 << 16 | 0x4f57)).toString());
                    return;
                }

                char[] cs = new char[11 + 1];
                cs[11] ^= 0x54df;
                MainCanvas.inputForm.show(StringDecoder.decode(cs, 27521 << 16 | 0x4752), new MenuAction(71), 1);
                break;
            }

            case 69: {
                if (AddonState.timerOn) {
                    AddonState.timerOn = false;
                    char[] cs = new char[9 + 1];
                    cs[9] ^= 0x5106;
                    AddonState.showMessage(new StringBuffer(String.valueOf(AddonState.stateLabel(AddonState.timerOn))).append(StringDecoder.decode(cs, 23275 << 16 | 0x4cc7)).toString());
                    return;
                }

                char[] cs = new char[2 + 1];
                cs[2] ^= 0x341a;
                MainCanvas.inputForm.show(StringDecoder.decode(cs, 11409 << 16 | 0x5e88), new MenuAction(72), 1);
                break;
            }

            case 70: {
                if (AddonState.limitOn) {
                    AddonState.limitOn = false;
                    char[] cs = new char[4 + 1];
                    cs[4] ^= 0x1da3;
                    AddonState.showMessage(new StringBuffer(String.valueOf(AddonState.stateLabel(AddonState.limitOn))).append(StringDecoder.decode(cs, 23312 << 16 | 0x7a3f)).toString());
                    return;
                }

                char[] cs = new char[3 + 1];
                cs[3] ^= 0x454c;
                MainCanvas.inputForm.show(StringDecoder.decode(cs, 6935 << 16 | 0x71eb), new MenuAction(73), 1);
                break;
            }

            case 71: {
                if (!numberTyped()) {
                    return;
                }
                // Any text parseInt accepts is stored, including 0 and negative numbers, because
                // numberTyped checks only that the text parses.
                AddonState.quota = Integer.parseInt(MainCanvas.inputForm.input.getText());
                AddonState.quotaOn = true;
                char[] cs = new char[11 + 1];
                cs[11] ^= 0x3e1c;
                AddonState.showMessage(new StringBuffer(String.valueOf(AddonState.stateLabel(AddonState.quotaOn))).append(StringDecoder.decode(cs, 22947 << 16 | 0x765b)).toString());
                break;
            }

            case 72: {
                if (!numberTyped()) {
                    return;
                }
                // The timer value is stored first and then passed on, so AddonState.timer and the
                // interval of RotatingMessageTask match after this id.
                AddonState.timer = Integer.parseInt(MainCanvas.inputForm.input.getText());
                AddonState.timerOn = true;
                RotatingMessageTask.setInterval(AddonState.timer); // the seconds between the rotating chat lines
                char[] cs = new char[4 + 1];
                cs[4] ^= 0x55e2;
                AddonState.showMessage(new StringBuffer(String.valueOf(AddonState.stateLabel(AddonState.timerOn))).append(StringDecoder.decode(cs, 28218 << 16 | 0xc9c)).toString());
                break;
            }

            case 73: {
                if (!numberTyped()) {
                    return;
                }
                // This stores the limit without a range check, the same way as id 71 does.
                AddonState.limit = Integer.parseInt(MainCanvas.inputForm.input.getText());
                AddonState.limitOn = true;
                char[] cs = new char[13 + 1];
                cs[13] ^= 0x1b0b;
                AddonState.showMessage(new StringBuffer(String.valueOf(AddonState.stateLabel(AddonState.limitOn))).append(StringDecoder.decode(cs, 3156 << 16 | 0x715)).toString());
                break;
            }

            case 74: {
                // Turning chat off also puts TextMode back to 0 before the message, so TextMode
                // does not keep the mode set by ids 76 or 77.
                if (AddonState.chatOn) {
                    AddonState.chatOn = false;
                    TextMode.setMode(0); // the chat bar types plainly again
                    char[] cs = new char[8 + 1];
                    cs[8] ^= 0x6dd2;
                    AddonState.showMessage(new StringBuffer(String.valueOf(AddonState.stateLabel(AddonState.chatOn))).append(StringDecoder.decode(cs, 28871 << 16 | 0x7157)).toString());
                    return;
                }

                char[] cs = new char[10 + 1];
                cs[10] ^= 0x6c2;
                // The follow-up MenuAction(75) reads a cap and then asks which chat mode to use.
                MainCanvas.inputForm.show(StringDecoder.decode(cs, 28620 << 16 | 0x15e), new MenuAction(75), 1);
                break;
            }

            case 75:
                if (!numberTyped()) {
                    return;
                }
                // As with id 65, cap is written even when it is not positive, but only a positive
                // cap shows the menu leading to ids 76 and 77; otherwise chatOn stays false.
                AddonState.cap = Integer.parseInt(MainCanvas.inputForm.input.getText());
                if (AddonState.cap > 0) {
                    Vector menu = new Vector();
                    char[] cs = new char[0 + 1];
                    cs[0] ^= 0x32f;
                    menu.addElement(new MenuEntry(StringDecoder.decode(cs, 14621 << 16 | 0x1417), new MenuAction(76)));
                    char[] cs1 = new char[0 + 1];
                    cs1[0] ^= 0x45ef;
                    menu.addElement(new MenuEntry(StringDecoder.decode(cs1, 395 << 16 | 0x5c4e), new MenuAction(77)));
                    char[] cs2 = new char[7 + 1];
                    cs2[7] ^= 0x5266;
                    MainCanvas.showMenu(StringDecoder.decode(cs2, 731 << 16 | 0xcca), menu);
                }
                break;

            case 76: {
                AddonState.chatOn = true;
                char[] cs = new char[8 + 1];
                cs[8] ^= 0x35b2;
                AddonState.showMessage(new StringBuffer(String.valueOf(AddonState.stateLabel(AddonState.chatOn))).append(StringDecoder.decode(cs, 30439 << 16 | 0x613)).toString());
                // gameMode is written after the message is built and then passed to TextMode, so
                // the chat bar mode and AddonState.gameMode agree after this id.
                AddonState.gameMode = 1;
                TextMode.setMode(AddonState.gameMode); // the chat bar's typing mode, kept in the settings
                break;
            }

            case 77: {
                AddonState.chatOn = true;
                char[] cs = new char[9 + 1];
                cs[9] ^= 0x1007;
                AddonState.showMessage(new StringBuffer(String.valueOf(AddonState.stateLabel(AddonState.chatOn))).append(StringDecoder.decode(cs, 20555 << 16 | 0xafb)).toString());
                AddonState.gameMode = 2;
                TextMode.setMode(AddonState.gameMode); // the chat bar's typing mode, kept in the settings
                break;
            }

            case 78: {
                // Flipping invert also resets index to 0, so whatever index counts starts again
                // from 0 after each flip in either direction.
                AddonState.invert = !AddonState.invert;
                char[] cs = new char[11 + 1];
                cs[11] ^= 0x4673;
                AddonState.showMessage(new StringBuffer(String.valueOf(AddonState.stateLabel(AddonState.invert))).append(StringDecoder.decode(cs, 16259 << 16 | 0x74f2)).toString());
                AddonState.index = 0;
                break;
            }

            case 79: {
                // This is a plain flip-and-report step for fullScreen.
                AddonState.fullScreen = !AddonState.fullScreen;
                char[] cs = new char[23 + 1];
                cs[23] ^= 0x482a;
                AddonState.showMessage(new StringBuffer(String.valueOf(AddonState.stateLabel(AddonState.fullScreen))).append(StringDecoder.decode(cs, 17127 << 16 | 0x390d)).toString());
                break;
            }

            case 80: {
                // Ids 80 to 83 and 91 control slots 0 to 4. When a slot is on, the id turns it
                // off; when it is off, the id prompts, and the follow-up id stores the number in
                // slots and turns the slot on. The pairs are 80 to 92, 81 to 93, 82 to 94, 83 to
                // 95 and 91 to 96.
                if (AddonState.slotEnabled[0]) {
                    AddonState.slotEnabled[0] = false;
                    char[] cs = new char[9 + 1];
                    cs[9] ^= 0x5191;
                    AddonState.showMessage(new StringBuffer(String.valueOf(AddonState.stateLabel(AddonState.slotEnabled[0]))).append(StringDecoder.decode(cs, 24502 << 16 | 0x317d)).toString());
                    return;
                }

                char[] cs = new char[7 + 1];
                cs[7] ^= 0x68ef;
                MainCanvas.inputForm.show(StringDecoder.decode(cs, 9271 << 16 | 0x7754), new MenuAction(92), 1);
                break;
            }

            case 81: {
                if (AddonState.slotEnabled[1]) {
                    AddonState.slotEnabled[1] = false;
                    char[] cs = new char[14 + 1];
                    cs[14] ^= 0x3f01;
                    AddonState.showMessage(new StringBuffer(String.valueOf(AddonState.stateLabel(AddonState.slotEnabled[1]))).append(StringDecoder.decode(cs, 1290 << 16 | 0x1601)).toString());
                    return;
                }

                char[] cs = new char[1 + 1];
                cs[1] ^= 0x282d;
                MainCanvas.inputForm.show(StringDecoder.decode(cs, 1193 << 16 | 0xef1), new MenuAction(93), 1);
                break;
            }

            case 82: {
                if (AddonState.slotEnabled[2]) {
                    AddonState.slotEnabled[2] = false;
                    char[] cs = new char[4 + 1];
                    cs[4] ^= 0x14d9;
                    AddonState.showMessage(new StringBuffer(String.valueOf(AddonState.stateLabel(AddonState.slotEnabled[2]))).append(StringDecoder.decode(cs, 32082 << 16 | 0x334)).toString());
                    return;
                }

                char[] cs = new char[4 + 1];
                cs[4] ^= 0x634b;
                MainCanvas.inputForm.show(StringDecoder.decode(cs, 16658 << 16 | 0x2b7d), new MenuAction(94), 1);
                break;
            }

            case 83: {
                if (AddonState.slotEnabled[3]) {
                    AddonState.slotEnabled[3] = false;
                    char[] cs = new char[7 + 1];
                    cs[7] ^= 0x1639;
                    AddonState.showMessage(new StringBuffer(String.valueOf(AddonState.stateLabel(AddonState.slotEnabled[3]))).append(StringDecoder.decode(cs, 29097 << 16 | 0x7a89)).toString());
                    return;
                }

                char[] cs = new char[7 + 1];
                cs[7] ^= 0x38fe;
                MainCanvas.inputForm.show(StringDecoder.decode(cs, 28964 << 16 | 0x6ca1), new MenuAction(95), 1);
                break;
            }

            case 84:
                showExtrasMenu();
                break;

            case 85: {
                // This flips tipsOn, which picks the first label of showExtrasMenu.
                AddonState.tipsOn = !AddonState.tipsOn;
                char[] cs = new char[14 + 1];
                cs[14] ^= 0x5309;
                AddonState.showMessage(new StringBuffer(String.valueOf(AddonState.stateLabel(AddonState.tipsOn))).append(StringDecoder.decode(cs, 23298 << 16 | 0x50ba)).toString());
                break;
            }

            case 86:
                AddonState.addonMenu.select(11);
                break;

            case 87:
                showFrameDelayMenu();
                break;

            case 88:
                // Ids 88, 89 and 90 hand fixed values to DisplaySettingsForm.setFrameDelay in the
                // order of showFrameDelayMenu's entries: 20, then 70, then 50.
                DisplaySettingsForm.setFrameDelay(20L);
                break;

            case 89:
                DisplaySettingsForm.setFrameDelay(70L);
                break;

            case 90:
                DisplaySettingsForm.setFrameDelay(50L);
                break;

            case 91: {
                // Slot 4 uses id 91 as its switch instead of continuing the 80 to 83 run, and its
                // follow-up is id 96.
                if (AddonState.slotEnabled[4]) {
                    AddonState.slotEnabled[4] = false;
                    char[] cs = new char[8 + 1];
                    cs[8] ^= 0x4431;
                    AddonState.showMessage(new StringBuffer(String.valueOf(AddonState.stateLabel(AddonState.slotEnabled[4]))).append(StringDecoder.decode(cs, 20308 << 16 | 0x62f1)).toString());
                    return;
                }

                char[] cs = new char[8 + 1];
                cs[8] ^= 0x2f8e;
                MainCanvas.inputForm.show(StringDecoder.decode(cs, 13402 << 16 | 0x1f6d), new MenuAction(96), 1);
                break;
            }

            case 92: {
                if (!numberTyped()) {
                    return;
                }
                // The slot number is stored before the slot is marked on, so the slot never reads
                // as on while slots[0] still holds its old value.
                AddonState.slots[0] = Integer.parseInt(MainCanvas.inputForm.input.getText());
                AddonState.slotEnabled[0] = true;
                char[] cs = new char[20 + 1];
                cs[20] ^= 0x5a98;
                AddonState.showMessage(new StringBuffer(String.valueOf(AddonState.stateLabel(AddonState.slotEnabled[0]))).append(StringDecoder.decode(cs, 12869 << 16 | 0xc7d)).toString());
                break;
            }

            case 93: {
                if (!numberTyped()) {
                    return;
                }
                AddonState.slots[1] = Integer.parseInt(MainCanvas.inputForm.input.getText());
                AddonState.slotEnabled[1] = true;
                char[] cs = new char[14 + 1];
                cs[14] ^= 0x3544;
                AddonState.showMessage(new StringBuffer(String.valueOf(AddonState.stateLabel(AddonState.slotEnabled[1]))).append(StringDecoder.decode(cs, 29472 << 16 | 0x147c)).toString());
                break;
            }

            case 94: {
                if (!numberTyped()) {
                    return;
                }
                AddonState.slots[2] = Integer.parseInt(MainCanvas.inputForm.input.getText());
                AddonState.slotEnabled[2] = true;
                char[] cs = new char[16 + 1];
                cs[16] ^= 0x1605;
                AddonState.showMessage(new StringBuffer(String.valueOf(AddonState.stateLabel(AddonState.slotEnabled[2]))).append(StringDecoder.decode(cs, 30113 << 16 | 0x7779)).toString());
                break;
            }

            case 95: {
                if (!numberTyped()) {
                    return;
                }
                AddonState.slots[3] = Integer.parseInt(MainCanvas.inputForm.input.getText());
                AddonState.slotEnabled[3] = true;
                char[] cs = new char[10 + 1];
                cs[10] ^= 0x2e21;
                AddonState.showMessage(new StringBuffer(String.valueOf(AddonState.stateLabel(AddonState.slotEnabled[3]))).append(StringDecoder.decode(cs, 23700 << 16 | 0x92)).toString());
                break;
            }

            case 96: {
                if (!numberTyped()) {
                    return;
                }
                // This is the last slot; the index 4 here has to match slotEnabled[4] below and in
                // id 91.
                AddonState.slots[4] = Integer.parseInt(MainCanvas.inputForm.input.getText());
                AddonState.slotEnabled[4] = true;
                char[] cs = new char[5 + 1];
                cs[5] ^= 0x357e;
                AddonState.showMessage(new StringBuffer(String.valueOf(AddonState.stateLabel(AddonState.slotEnabled[4]))).append(StringDecoder.decode(cs, 1443 << 16 | 0x7697)).toString());
                break;
            }

            case 97: {
                // This is a plain flip-and-report step for logOn.
                AddonState.logOn = !AddonState.logOn;
                char[] cs = new char[10 + 1];
                cs[10] ^= 0x3100;
                AddonState.showMessage(new StringBuffer(String.valueOf(AddonState.stateLabel(AddonState.logOn))).append(StringDecoder.decode(cs, 18002 << 16 | 0x5b9d)).toString());
                break;
            }
        }

        // This switch handles only ids the first switch sends to default, and it is reached only
        // when the first switch did not return.
        switch (id) {
            case 6969: {
                // Id 6969 shows a three-entry menu leading to ids 9696, 141 and 696969, and passes
                // 2 to MenuManager.show where the other menus pass 1.
                Vector menu = new Vector();
                char[] cs = new char[13 + 1];
                cs[13] ^= 0x7b7;
                menu.addElement(new MenuEntry(StringDecoder.decode(cs, 17507 << 16 | 0x62d6), new MenuAction(9696)));
                char[] cs1 = new char[7 + 1];
                cs1[7] ^= 0x502d;
                menu.addElement(new MenuEntry(StringDecoder.decode(cs1, 27017 << 16 | 0x2cf9), new MenuAction(141)));
                char[] cs2 = new char[0 + 1];
                cs2[0] ^= 0x76eb;
                menu.addElement(new MenuEntry(StringDecoder.decode(cs2, 29943 << 16 | 0x3466), new MenuAction(696969)));
                MenuManager.get().show(menu, 2);
                break;
            }

            case 9696: {
                char[] cs = new char[2 + 1];
                cs[2] ^= 0x1b6c;
                // Each of the three link ids builds a LinkOpener from a string run through
                // AddonState.applyKey, then shows a menu with an open entry and a back entry whose
                // EmptyListener does nothing when chosen.
                LinkOpener action = new LinkOpener(AddonState.applyKey(StringDecoder.decode(cs, 15974 << 16 | 0x155f), 2425));
                Vector menu = new Vector();
                menu.addElement(new MenuEntry(StringTable.openLabel, action));
                menu.addElement(new MenuEntry(StringTable.backLabel, new EmptyListener()));
                char[] cs1 = new char[208 + 1];
                cs1[208] ^= 0x865;
                // The title of this menu comes from xorDecode with its own key, while ids 141 and
                // 696969 use AddonState.applyKey for their titles.
                MainCanvas.showMenu(xorDecode(StringDecoder.decode(cs1, 20928 << 16 | 0x1ced), 77665), menu);
                break;
            }

            case 141: {
                char[] cs = new char[16 + 1];
                cs[16] ^= 0x3bc2;
                LinkOpener action = new LinkOpener(AddonState.applyKey(StringDecoder.decode(cs, 9246 << 16 | 0x6c14), 2425));
                Vector menu = new Vector();
                menu.addElement(new MenuEntry(StringTable.openLabel, action));
                menu.addElement(new MenuEntry(StringTable.backLabel, new EmptyListener()));
                char[] cs1 = new char[167 + 1];
                cs1[167] ^= 0x5fec;
                // The key passed here, 54227, differs from the 2425 used for the link string in
                // the same case.
                MainCanvas.showMenu(AddonState.applyKey(StringDecoder.decode(cs1, 3086 << 16 | 0xfec), 54227), menu);
                break;
            }

            case 696969: {
                char[] cs = new char[4 + 1];
                cs[4] ^= 0x2abc;
                LinkOpener action = new LinkOpener(AddonState.applyKey(StringDecoder.decode(cs, 1070 << 16 | 0x56ac), 2425));
                Vector menu = new Vector();
                menu.addElement(new MenuEntry(StringTable.openLabel, action));
                menu.addElement(new MenuEntry(StringTable.backLabel, new EmptyListener()));
                char[] cs1 = new char[232 + 1];
                cs1[232] ^= 0x263d;
                // This is the last case of the switch, so leaving out break has no effect.
                MainCanvas.showMenu(AddonState.applyKey(StringDecoder.decode(cs1, 20872 << 16 | 0x1acf), 2425), menu);
            }
        }

    }

    /**
     * Id 56 opens this menu. Its first entry runs command 4 through id 4, and the other two hand
     * control to ChoiceAction with 1 or 2.
     */
    public void showStartMenu() {
        Vector menu = new Vector();
        char[] cs = new char[3 + 1];
        cs[3] ^= 0x5449;
        menu.addElement(new MenuEntry(StringDecoder.decode(cs, 11165 << 16 | 0x47ff), new MenuAction(4)));
        char[] cs1 = new char[6 + 1];
        cs1[6] ^= 0x6c4c;
        menu.addElement(new MenuEntry(StringDecoder.decode(cs1, 31279 << 16 | 0x6ed), new ChoiceAction(1)));
        char[] cs2 = new char[5 + 1];
        cs2[5] ^= 0x49f9;
        menu.addElement(new MenuEntry(StringDecoder.decode(cs2, 20554 << 16 | 0x7345), new ChoiceAction(2)));
        MenuManager.get().show(menu, 1);
    }

    /**
     * Id 87 opens this menu; its entries map to ids 88, 89 and 90 and so to frame delays 20, 70
     * and 50.
     */
    public void showFrameDelayMenu() {
        Vector menu = new Vector();
        char[] cs = new char[0 + 1];
        cs[0] ^= 0x263c;
        menu.addElement(new MenuEntry(StringDecoder.decode(cs, 24799 << 16 | 0x966), new MenuAction(88)));
        char[] cs1 = new char[8 + 1];
        cs1[8] ^= 0x4ad9;
        menu.addElement(new MenuEntry(StringDecoder.decode(cs1, 28092 << 16 | 0x6ad8), new MenuAction(89)));
        char[] cs2 = new char[7 + 1];
        cs2[7] ^= 0x7947;
        menu.addElement(new MenuEntry(StringDecoder.decode(cs2, 2715 << 16 | 0x1f9c), new MenuAction(90)));
        MenuManager.get().show(menu, 1);
    }

    /**
     * Id 51 opens this menu; its entries map to ids 52, 53 and 54, and each of those opens one
     * address.
     */
    public void showLinksMenu() {
        Vector menu = new Vector();
        char[] cs = new char[15 + 1];
        cs[15] ^= 0x439b;
        menu.addElement(new MenuEntry(StringDecoder.decode(cs, 6331 << 16 | 0x4d1b), new MenuAction(52)));
        char[] cs1 = new char[22 + 1];
        cs1[22] ^= 0xd5c;
        menu.addElement(new MenuEntry(StringDecoder.decode(cs1, 15796 << 16 | 0x2ee2), new MenuAction(53)));
        char[] cs2 = new char[14 + 1];
        cs2[14] ^= 0x6b0a;
        menu.addElement(new MenuEntry(StringDecoder.decode(cs2, 1892 << 16 | 0x642c), new MenuAction(54)));
        MenuManager.get().show(menu, 1);
    }

    /**
     * Labels are built from the current values when the menu is built, so after a change through
     * ids 28 to 47 the menu shows the new value only once ids 26 or 27 rebuild it.
     */
    public void showGameSettings() {
        Vector menu = new Vector();
        String prefix;
        // The first entry's prefix is one of two strings chosen by shadowOn, and that entry leads
        // to id 28, which flips shadowOn.
        if (AddonState.shadowOn) {
            char[] cs = new char[2 + 1];
            cs[2] ^= 0x5d09;
            prefix = StringDecoder.decode(cs, 29052 << 16 | 0x5fc9);
        } else {
            char[] cs = new char[2 + 1];
            cs[2] ^= 0x6548;
            prefix = StringDecoder.decode(cs, 17367 << 16 | 0x5e9d);
        }
        char[] cs = new char[2 + 1];
        cs[2] ^= 0x6bff;
        menu.addElement(new MenuEntry(new StringBuffer(String.valueOf(prefix)).append(StringDecoder.decode(cs, 31191 << 16 | 0x1322)).toString(), new MenuAction(28)));
        char[] cs1 = new char[7 + 1];
        cs1[7] ^= 0x5707;
        // The current level is added after the label, so with level 5 the entry ends in "5";
        // choosing it opens showLevelMenu through id 29.
        menu.addElement(new MenuEntry(new StringBuffer(StringDecoder.decode(cs1, 31622 << 16 | 0x74a9)).append(AddonState.level).toString(), new MenuAction(29)));
        char[] cs2 = new char[2 + 1];
        cs2[2] ^= 0x90b;
        // The current scoreLimit is added the same way, and the entry opens showScoreMenu through
        // id 30.
        menu.addElement(new MenuEntry(new StringBuffer(StringDecoder.decode(cs2, 13854 << 16 | 0x32b)).append(AddonState.scoreLimit).toString(), new MenuAction(30)));
        MenuManager.get().show(menu, 1);
    }

    /**
     * Id 29 opens this menu. Its eight entries run ids 31 to 38 in order, which set level 2 to 9.
     */
    public void showLevelMenu() {
        Vector menu = new Vector();
        char[] cs = new char[0 + 1];
        cs[0] ^= 0x5cbf;
        menu.addElement(new MenuEntry(StringDecoder.decode(cs, 25244 << 16 | 0x7bc7), new MenuAction(31)));
        char[] cs1 = new char[9 + 1];
        cs1[9] ^= 0x1917;
        menu.addElement(new MenuEntry(StringDecoder.decode(cs1, 16307 << 16 | 0x7180), new MenuAction(32)));
        char[] cs2 = new char[4 + 1];
        cs2[4] ^= 0x7f41;
        menu.addElement(new MenuEntry(StringDecoder.decode(cs2, 12057 << 16 | 0x5b9f), new MenuAction(33)));
        char[] cs3 = new char[7 + 1];
        cs3[7] ^= 0x2ba0;
        menu.addElement(new MenuEntry(StringDecoder.decode(cs3, 27844 << 16 | 0x2292), new MenuAction(34)));
        char[] cs4 = new char[10 + 1];
        cs4[10] ^= 0x77b9;
        menu.addElement(new MenuEntry(StringDecoder.decode(cs4, 25823 << 16 | 0x4c85), new MenuAction(35)));
        char[] cs5 = new char[3 + 1];
        cs5[3] ^= 0x5537;
        menu.addElement(new MenuEntry(StringDecoder.decode(cs5, 27482 << 16 | 0x31af), new MenuAction(36)));
        char[] cs6 = new char[9 + 1];
        cs6[9] ^= 0x128e;
        menu.addElement(new MenuEntry(StringDecoder.decode(cs6, 21925 << 16 | 0x1a24), new MenuAction(37)));
        char[] cs7 = new char[1 + 1];
        cs7[1] ^= 0x415e;
        menu.addElement(new MenuEntry(StringDecoder.decode(cs7, 29838 << 16 | 0x659d), new MenuAction(38)));
        MenuManager.get().show(menu, 1);
    }

    /**
     * Id 30 opens this menu. Its nine entries run ids 39 to 47 in order, which set scoreLimit from
     * 100 to 50000.
     */
    public void showScoreMenu() {
        Vector menu = new Vector();
        char[] cs = new char[2 + 1];
        cs[2] ^= 0x3ae6;
        menu.addElement(new MenuEntry(StringDecoder.decode(cs, 19816 << 16 | 0x271a), new MenuAction(39)));
        char[] cs1 = new char[2 + 1];
        cs1[2] ^= 0x1834;
        menu.addElement(new MenuEntry(StringDecoder.decode(cs1, 4814 << 16 | 0x411a), new MenuAction(40)));
        char[] cs2 = new char[5 + 1];
        cs2[5] ^= 0x45e8;
        menu.addElement(new MenuEntry(StringDecoder.decode(cs2, 14356 << 16 | 0x4352), new MenuAction(41)));
        char[] cs3 = new char[1 + 1];
        cs3[1] ^= 0x1b40;
        menu.addElement(new MenuEntry(StringDecoder.decode(cs3, 21071 << 16 | 0x31bb), new MenuAction(42)));
        char[] cs4 = new char[7 + 1];
        cs4[7] ^= 0x1482;
        menu.addElement(new MenuEntry(StringDecoder.decode(cs4, 12901 << 16 | 0x407), new MenuAction(43)));
        char[] cs5 = new char[6 + 1];
        cs5[6] ^= 0x7517;
        menu.addElement(new MenuEntry(StringDecoder.decode(cs5, 4531 << 16 | 0x6157), new MenuAction(44)));
        char[] cs6 = new char[8 + 1];
        cs6[8] ^= 0xae2;
        menu.addElement(new MenuEntry(StringDecoder.decode(cs6, 10169 << 16 | 0x7865), new MenuAction(45)));
        char[] cs7 = new char[8 + 1];
        cs7[8] ^= 0x5056;
        menu.addElement(new MenuEntry(StringDecoder.decode(cs7, 28405 << 16 | 0x6ed), new MenuAction(46)));
        char[] cs8 = new char[7 + 1];
        cs8[7] ^= 0xfb6;
        menu.addElement(new MenuEntry(StringDecoder.decode(cs8, 8833 << 16 | 0x3688), new MenuAction(47)));
        MenuManager.get().show(menu, 1);
    }

    /**
     * Id 6 opens this method, which passes MenuManager a menu with no entries.
     */
    public void showEmptyMenu() {
        Vector menu = new Vector();
        MenuManager.get().show(menu, 1);
    }

    /**
     * Each of the five entries has a prefix chosen by one of flags[0] to flags[4], plus a fixed
     * suffix, and leads to ids 19 to 23. Because labels are fixed when the menu is built, a flip
     * through those ids shows only when id 7 rebuilds the menu.
     */
    public void showToggleMenu() {
        Vector menu = new Vector();
        String label;
        if (AddonState.flags[0]) {
            char[] cs = new char[2 + 1];
            cs[2] ^= 0x477f;
            label = StringDecoder.decode(cs, 31447 << 16 | 0x6c00);
        } else {
            char[] cs = new char[0 + 1];
            cs[0] ^= 0x6156;
            label = StringDecoder.decode(cs, 28774 << 16 | 0x2e3);
        }
        char[] cs = new char[7 + 1];
        cs[7] ^= 0x1635;
        menu.addElement(new MenuEntry(new StringBuffer(String.valueOf(label)).append(StringDecoder.decode(cs, 8348 << 16 | 0x4fe7)).toString(), new MenuAction(19)));
        String label1;
        if (AddonState.flags[1]) {
            char[] cs1 = new char[3 + 1];
            cs1[3] ^= 0x419b;
            label1 = StringDecoder.decode(cs1, 6495 << 16 | 0x663c);
        } else {
            char[] cs1 = new char[1 + 1];
            cs1[1] ^= 0x63e;
            label1 = StringDecoder.decode(cs1, 3157 << 16 | 0x4dfa);
        }
        char[] cs1 = new char[5 + 1];
        cs1[5] ^= 0x6471;
        menu.addElement(new MenuEntry(new StringBuffer(String.valueOf(label1)).append(StringDecoder.decode(cs1, 9036 << 16 | 0x4ea5)).toString(), new MenuAction(20)));
        String label2;
        if (AddonState.flags[2]) {
            char[] cs2 = new char[0 + 1];
            cs2[0] ^= 0x490e;
            label2 = StringDecoder.decode(cs2, 18673 << 16 | 0x397d);
        } else {
            char[] cs2 = new char[2 + 1];
            cs2[2] ^= 0x4f7d;
            label2 = StringDecoder.decode(cs2, 23888 << 16 | 0x3fba);
        }
        char[] cs2 = new char[16 + 1];
        cs2[16] ^= 0x1267;
        menu.addElement(new MenuEntry(new StringBuffer(String.valueOf(label2)).append(StringDecoder.decode(cs2, 27892 << 16 | 0x62c4)).toString(), new MenuAction(21)));
        String label3;
        if (AddonState.flags[3]) {
            char[] cs3 = new char[1 + 1];
            cs3[1] ^= 0x79b9;
            label3 = StringDecoder.decode(cs3, 25825 << 16 | 0x5feb);
        } else {
            char[] cs3 = new char[1 + 1];
            cs3[1] ^= 0x6789;
            label3 = StringDecoder.decode(cs3, 28243 << 16 | 0x335a);
        }
        char[] cs3 = new char[3 + 1];
        cs3[3] ^= 0x316e;
        menu.addElement(new MenuEntry(new StringBuffer(String.valueOf(label3)).append(StringDecoder.decode(cs3, 12312 << 16 | 0x78bf)).toString(), new MenuAction(22)));
        String label4;
        if (AddonState.flags[4]) {
            char[] cs4 = new char[3 + 1];
            cs4[3] ^= 0x3fae;
            label4 = StringDecoder.decode(cs4, 21451 << 16 | 0x4d40);
        } else {
            char[] cs4 = new char[3 + 1];
            cs4[3] ^= 0x6371;
            label4 = StringDecoder.decode(cs4, 11822 << 16 | 0x2e60);
        }
        char[] cs4 = new char[1 + 1];
        cs4[1] ^= 0x5b89;
        menu.addElement(new MenuEntry(new StringBuffer(String.valueOf(label4)).append(StringDecoder.decode(cs4, 15657 << 16 | 0x2bae)).toString(), new MenuAction(23)));
        MenuManager.get().show(menu, 1);
    }

    /**
     * Id 8 opens this menu. The first entry is labelled by soundOn and flips it through id 0; the
     * second selects an addon menu section through id 60.
     */
    public void showMainMenu() {
        Vector menu = new Vector();
        String label;
        if (AddonState.soundOn) {
            char[] cs = new char[0 + 1];
            cs[0] ^= 0x4297;
            label = StringDecoder.decode(cs, 20772 << 16 | 0x66fd);
        } else {
            char[] cs = new char[0 + 1];
            cs[0] ^= 0xeec;
            label = StringDecoder.decode(cs, 12943 << 16 | 0x2f27);
        }
        char[] cs = new char[4 + 1];
        cs[4] ^= 0x6525;
        menu.addElement(new MenuEntry(new StringBuffer(String.valueOf(label)).append(StringDecoder.decode(cs, 19023 << 16 | 0x1c44)).toString(), new MenuAction(0)));
        char[] cs1 = new char[5 + 1];
        cs1[5] ^= 0x644e;
        menu.addElement(new MenuEntry(StringDecoder.decode(cs1, 17569 << 16 | 0x192d), new MenuAction(60)));
        MenuManager.get().show(menu, 1);
    }

    /**
     * Id 9 opens this menu. The first entry is labelled by hintsOn and flips it through id 5; the
     * second selects a section through id 62.
     */
    public void showSoundMenu() {
        Vector menu = new Vector();
        String label;
        if (AddonState.hintsOn) {
            char[] cs = new char[0 + 1];
            cs[0] ^= 0x406a;
            label = StringDecoder.decode(cs, 17970 << 16 | 0x13ff);
        } else {
            char[] cs = new char[0 + 1];
            cs[0] ^= 0x73b7;
            label = StringDecoder.decode(cs, 17811 << 16 | 0x6c28);
        }
        char[] cs = new char[2 + 1];
        cs[2] ^= 0xd8b;
        menu.addElement(new MenuEntry(new StringBuffer(String.valueOf(label)).append(StringDecoder.decode(cs, 20155 << 16 | 0x2e6)).toString(), new MenuAction(5)));
        char[] cs1 = new char[1 + 1];
        cs1[1] ^= 0x3632;
        menu.addElement(new MenuEntry(StringDecoder.decode(cs1, 28968 << 16 | 0x1b8e), new MenuAction(62)));
        MenuManager.get().show(menu, 1);
    }

    /**
     * Id 11 opens this menu. The entries flip showFps through id 12 and showGrid through id 13,
     * and the third selects section 8 through id 63.
     */
    public void showDisplayMenu() {
        Vector menu = new Vector();
        String label;
        if (AddonState.showFps) {
            char[] cs = new char[1 + 1];
            cs[1] ^= 0x5cdf;
            label = StringDecoder.decode(cs, 21343 << 16 | 0x5072);
        } else {
            char[] cs = new char[2 + 1];
            cs[2] ^= 0x56a5;
            label = StringDecoder.decode(cs, 23818 << 16 | 0x3559);
        }
        char[] cs = new char[7 + 1];
        cs[7] ^= 0x6c7d;
        menu.addElement(new MenuEntry(new StringBuffer(String.valueOf(label)).append(StringDecoder.decode(cs, 16324 << 16 | 0x7c32)).toString(), new MenuAction(12)));
        String label1;
        if (AddonState.showGrid) {
            char[] cs1 = new char[1 + 1];
            cs1[1] ^= 0x2abd;
            label1 = StringDecoder.decode(cs1, 1688 << 16 | 0x2500);
        } else {
            char[] cs1 = new char[3 + 1];
            cs1[3] ^= 0x37b4;
            label1 = StringDecoder.decode(cs1, 10732 << 16 | 0x4e5);
        }
        char[] cs1 = new char[2 + 1];
        cs1[2] ^= 0x399e;
        menu.addElement(new MenuEntry(new StringBuffer(String.valueOf(label1)).append(StringDecoder.decode(cs1, 1659 << 16 | 0x860)).toString(), new MenuAction(13)));
        char[] cs2 = new char[6 + 1];
        cs2[6] ^= 0x7b61;
        menu.addElement(new MenuEntry(StringDecoder.decode(cs2, 27963 << 16 | 0x5ba5), new MenuAction(63)));
        MenuManager.get().show(menu, 1);
    }

    // XORs every char with the key, then subtracts a fixed offset
    public static String xorDecode(String s, int key) {
        // The cast to char keeps only the low 16 bits, so the key's bits above 16 and the part of
        // the subtracted constant that is a multiple of 65536 drop out. For key 77665 the step
        // works like XOR with 12129 and then minus 2934, wrapping modulo 65536. For example, 'A'
        // (65) XOR 12129 gives 12064, and minus 2934 gives 9130.
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            cs[i] = (char) ((cs[i] ^ key) - 19991414);
        }
        return new String(cs);
    }

    /**
     * Id 16 opens this menu. It first sets inMenu and runs SceneEffects.init, and registers a
     * ParticleEmitter only while MainCanvas.gameObjects is empty, so a list that already holds an
     * object gets no second emitter from here.
     */
    public void showEffectsMenu() {
        AddonState.inMenu = true;
        SceneEffects.getInstance().init();
        if (MainCanvas.gameObjects.isEmpty()) {
            new ParticleEmitter(0, 0).register(); // its paint draws the scene effects every frame
        }
        Vector menu = new Vector();
        char[] cs = new char[6 + 1];
        cs[6] ^= 0x2ee6;
        // The first entry leads to the character menu through id 17. Each of the nine entries
        // after it shows toggleLabel of one SceneEffects flag read at build time and hands an
        // EffectToggleAction number.
        menu.addElement(new MenuEntry(StringDecoder.decode(cs, 20453 << 16 | 0x52d8), new MenuAction(17)));
        char[] cs1 = new char[9 + 1];
        cs1[9] ^= 0x2998;
        menu.addElement(new MenuEntry(new StringBuffer(String.valueOf(toggleLabel(SceneEffects.getInstance().showGlow))).append(StringDecoder.decode(cs1, 27089 << 16 | 0x337e)).toString(), new EffectToggleAction(15)));
        char[] cs2 = new char[9 + 1];
        cs2[9] ^= 0x2831;
        menu.addElement(new MenuEntry(new StringBuffer(String.valueOf(toggleLabel(SceneEffects.getInstance().showAura))).append(StringDecoder.decode(cs2, 23119 << 16 | 0x3af0)).toString(), new EffectToggleAction(16)));
        char[] cs3 = new char[1 + 1];
        cs3[1] ^= 0x61bc;
        menu.addElement(new MenuEntry(new StringBuffer(String.valueOf(toggleLabel(SceneEffects.getInstance().showEmbers))).append(StringDecoder.decode(cs3, 21481 << 16 | 0x3815)).toString(), new EffectToggleAction(0)));
        char[] cs4 = new char[7 + 1];
        cs4[7] ^= 0x7f3a;
        menu.addElement(new MenuEntry(new StringBuffer(String.valueOf(toggleLabel(SceneEffects.getInstance().showDust))).append(StringDecoder.decode(cs4, 8706 << 16 | 0x2970)).toString(), new EffectToggleAction(1)));
        char[] cs5 = new char[0 + 1];
        cs5[0] ^= 0x5c56;
        menu.addElement(new MenuEntry(new StringBuffer(String.valueOf(toggleLabel(SceneEffects.getInstance().showLeaves))).append(StringDecoder.decode(cs5, 12187 << 16 | 0x38a6)).toString(), new EffectToggleAction(2)));
        char[] cs6 = new char[14 + 1];
        cs6[14] ^= 0x522e;
        menu.addElement(new MenuEntry(new StringBuffer(String.valueOf(toggleLabel(SceneEffects.getInstance().showRain))).append(StringDecoder.decode(cs6, 11336 << 16 | 0x54ec)).toString(), new EffectToggleAction(3)));
        char[] cs7 = new char[1 + 1];
        cs7[1] ^= 0xb54;
        menu.addElement(new MenuEntry(new StringBuffer(String.valueOf(toggleLabel(SceneEffects.getInstance().showFlakes))).append(StringDecoder.decode(cs7, 21381 << 16 | 0x7b4a)).toString(), new EffectToggleAction(4)));
        char[] cs8 = new char[5 + 1];
        cs8[5] ^= 0x482f;
        // The numbers do not follow the entry order: stars passes 6 and flash passes 5, and glow
        // and aura pass 15 and 16, so a new entry must copy its number from EffectToggleAction and
        // not count it.
        menu.addElement(new MenuEntry(new StringBuffer(String.valueOf(toggleLabel(SceneEffects.getInstance().showStars))).append(StringDecoder.decode(cs8, 3723 << 16 | 0x2a8b)).toString(), new EffectToggleAction(6)));
        char[] cs9 = new char[4 + 1];
        cs9[4] ^= 0x5ad4;
        menu.addElement(new MenuEntry(new StringBuffer(String.valueOf(toggleLabel(SceneEffects.getInstance().showFlash))).append(StringDecoder.decode(cs9, 760 << 16 | 0x3a7f)).toString(), new EffectToggleAction(5)));
        MenuManager.get().show(menu, 1);
    }

    /**
     * Id 17 opens this menu. Its eight entries pass EffectToggleAction numbers 7 to 14 in order
     * and show fixed labels with no state prefix.
     */
    public void showCharacterMenu() {
        Vector menu = new Vector();
        char[] cs = new char[1 + 1];
        cs[1] ^= 0x624f;
        menu.addElement(new MenuEntry(StringDecoder.decode(cs, 20364 << 16 | 0x4897), new EffectToggleAction(7)));
        char[] cs1 = new char[4 + 1];
        cs1[4] ^= 0x7f05;
        menu.addElement(new MenuEntry(StringDecoder.decode(cs1, 2949 << 16 | 0x5e93), new EffectToggleAction(8)));
        char[] cs2 = new char[5 + 1];
        cs2[5] ^= 0x1683;
        menu.addElement(new MenuEntry(StringDecoder.decode(cs2, 13196 << 16 | 0x514c), new EffectToggleAction(9)));
        char[] cs3 = new char[10 + 1];
        cs3[10] ^= 0x1a3f;
        menu.addElement(new MenuEntry(StringDecoder.decode(cs3, 17561 << 16 | 0x11c4), new EffectToggleAction(10)));
        char[] cs4 = new char[3 + 1];
        cs4[3] ^= 0x5aaf;
        menu.addElement(new MenuEntry(StringDecoder.decode(cs4, 4833 << 16 | 0x3711), new EffectToggleAction(11)));
        char[] cs5 = new char[1 + 1];
        cs5[1] ^= 0x2a16;
        menu.addElement(new MenuEntry(StringDecoder.decode(cs5, 17756 << 16 | 0x30d7), new EffectToggleAction(12)));
        char[] cs6 = new char[4 + 1];
        cs6[4] ^= 0x73c8;
        menu.addElement(new MenuEntry(StringDecoder.decode(cs6, 14926 << 16 | 0x3978), new EffectToggleAction(13)));
        char[] cs7 = new char[0 + 1];
        cs7[0] ^= 0x7a60;
        menu.addElement(new MenuEntry(StringDecoder.decode(cs7, 3521 << 16 | 0xe97), new EffectToggleAction(14)));
        MenuManager.get().show(menu, 1);
    }

    /**
     * Id 25 opens this menu. The first entry is labelled by flags[5] and flips it through id 24;
     * the second selects section 9 through id 64.
     */
    public void showSwitchMenu() {
        Vector menu = new Vector();
        String label;
        if (AddonState.flags[5]) {
            char[] cs = new char[2 + 1];
            cs[2] ^= 0xec1;
            label = StringDecoder.decode(cs, 13242 << 16 | 0x6895);
        } else {
            char[] cs = new char[1 + 1];
            cs[1] ^= 0x6c4e;
            label = StringDecoder.decode(cs, 1606 << 16 | 0x9b5);
        }
        char[] cs = new char[1 + 1];
        cs[1] ^= 0x4850;
        menu.addElement(new MenuEntry(new StringBuffer(String.valueOf(label)).append(StringDecoder.decode(cs, 11503 << 16 | 0x14d)).toString(), new MenuAction(24)));
        char[] cs1 = new char[5 + 1];
        cs1[5] ^= 0x38e3;
        menu.addElement(new MenuEntry(StringDecoder.decode(cs1, 22470 << 16 | 0x7827), new MenuAction(64)));
        MenuManager.get().show(menu, 1);
    }

    /**
     * Id 84 opens this menu. The first entry is labelled by tipsOn and flips it through id 85; the
     * second selects section 11 through id 86.
     */
    public void showExtrasMenu() {
        Vector menu = new Vector();
        String label;
        if (AddonState.tipsOn) {
            char[] cs = new char[2 + 1];
            cs[2] ^= 0x6a22;
            label = StringDecoder.decode(cs, 26937 << 16 | 0x16b9);
        } else {
            char[] cs = new char[0 + 1];
            cs[0] ^= 0x68f4;
            label = StringDecoder.decode(cs, 22467 << 16 | 0x7fc);
        }
        char[] cs = new char[3 + 1];
        cs[3] ^= 0x4e93;
        menu.addElement(new MenuEntry(new StringBuffer(String.valueOf(label)).append(StringDecoder.decode(cs, 1496 << 16 | 0x5570)).toString(), new MenuAction(85)));
        char[] cs1 = new char[6 + 1];
        cs1[6] ^= 0x689e;
        menu.addElement(new MenuEntry(StringDecoder.decode(cs1, 604 << 16 | 0x655a), new MenuAction(86)));
        MenuManager.get().show(menu, 1);
    }

    /**
     * This returns one of two strings chosen by the flag, and showEffectsMenu uses it as the
     * prefix for each effect entry.
     */
    public String toggleLabel(boolean on) {
        if (!on) {
            char[] cs = new char[3 + 1];
            cs[3] ^= 0x21ea;
            return StringDecoder.decode(cs, 5880 << 16 | 0x7e46);
        }
        char[] cs = new char[1 + 1];
        cs[1] ^= 0x41b2;
        return StringDecoder.decode(cs, 7145 << 16 | 0xfd7);
    }

    /** Whether the input panel holds a number: the entries that read one set nothing when it doesn't. */
    private static boolean numberTyped() {
        // The number is parsed here only to test it, and the caller parses the same text again to
        // store it. An empty field or a value outside the int range also makes parseInt throw
        // NumberFormatException, so this returns false for those too.
        try {
            Integer.parseInt(MainCanvas.inputForm.input.getText());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static void openUrl(String url) {
        try {
            // platformRequest asks the device to handle the address. Its boolean result, which in
            // MIDP says whether the MIDlet must exit first, is ignored, and any exception is
            // dropped with no message.
            GameMidlet.midlet.platformRequest(url);
        } catch (Exception e) {
        }

    }


}
