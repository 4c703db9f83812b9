/*
 * Runs one menu command code. -1 opens a decoded URL through the platform. -2, and any code other
 * than 263, is sent to the server as a short before the dialog closes. 263 first asks for
 * confirmation.
 */
package unnamed;

import BelmeTec.MainCanvas;

import main.GameMidlet;

final class MenuCommandAction implements Listener {
    private final int command;

    MenuCommandAction(int command) {
        this.command = command;
    }

    public final void onEvent() {
        String message;
        if (this.command == -1) {
            char[] urlChars = new char[26 + 1];
            urlChars[26] ^= 0x28f9;

            String url = StringDecoder.decode(urlChars, 4402 << 16 | 0x2bb8);
            openUrl(url);
        } else if (this.command == -2) {
            NetworkSender.getInstance().sendShort((short) 263);
            MainCanvas.closeDialog();
        } else if (this.command != 263) {
            NetworkSender.getInstance().sendShort((short) this.command);
            MainCanvas.closeDialog();
        } else {
            // Command 263 is never sent directly: the confirm dialog's two choices map to -1,
            // which opens the URL, and -2, which sends 263 and closes the dialog.
            char[] exitChars = new char[34 + 1];
            exitChars[34] ^= 0x1d1e;
            message = StringDecoder.decode(exitChars, 647 << 16 | 0x4c3f);

            char[] buttonChars = new char[1 + 1];
            buttonChars[1] ^= 0x1f8c;
            String buttonText = StringDecoder.decode(buttonChars, 28455 << 16 | 0x25bc);

            MenuCommandAction yesAction = new MenuCommandAction(-1);

            char[] backChars = new char[2 + 1];
            backChars[2] ^= 0x21cd;
            String backText = StringDecoder.decode(backChars, 5875 << 16 | 0x4b38);

            MenuCommandAction noAction = new MenuCommandAction(-2);

            Alerts.confirm(message, buttonText, yesAction, backText, noAction);
        }
    }

    /**
     * platformRequest errors are swallowed, so a failed request leaves the screen unchanged and
     * shows no message.
     */
    public void openUrl(String url) {
        try {
            GameMidlet.midlet.platformRequest(url);
        } catch (Exception e) {
            ;
        }

    }
}
