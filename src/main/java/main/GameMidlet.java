/*
 * Starts the game once per process. startApp reads the server host and port from the application
 * descriptor and fills the server tables with that one entry. It then loads the frame timer,
 * creates the main canvas, prepares the login screen, shows the splash screen and starts the
 * canvas thread. The static fields hold state that other classes share. showMessage, exit and
 * openUrl use midlet, so startApp must have run first.
 */
package main;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import BelmeTec.MainCanvas;
import unnamed.FrameTimer;
import unnamed.LoginScreen;
import unnamed.Player;
import unnamed.SplashScreen;
import unnamed.StringDecoder;

/** The MIDlet: creates the canvas, shows the splash screen and starts the canvas's loop. */
public class GameMidlet extends MIDlet {

    public static GameMidlet midlet;
    public static MainCanvas mainScreen;
    public static Player player = new Player();
    public static String lastMessage = StringDecoder.decode(new char[1], -1);
    public static String title = StringDecoder.decode(new char[1], -2);
    public static int pendingCount;
    public static String[][][] serverNames;
    public static String[][][] serverHosts;
    public static int[][][] serverPorts;
    public static byte savedFlag;
    public static String savedText = "";
    public static byte screenState;
    public static int mode;
    public static int gameMode;
    public static int deviceType;
    public static byte platformId;
    public static int clientVersion;
    public static String deviceId = "";
    public static String hostName;
    public static int port;

    protected void startApp() {
        // startApp is called again when the MIDlet resumes from a pause; returning here keeps the
        // one canvas and its thread.
        if (mainScreen != null) {
            return;
        }
        midlet = this;
        // the server: JAD attributes Game-Host and Game-Port, one entry of the server tables
        hostName = getAppProperty("Game-Host");
        String portText = getAppProperty("Game-Port");
        // A missing Game-Port leaves port 0; a value that is not a number throws
        // NumberFormatException out of startApp.
        port = portText == null ? 0 : Integer.parseInt(portText.trim());
        // Each table holds two groups of one entry, all naming the same server: a host "h" gives
        // names {{{"h","h"}},{{"h","h"}}}.
        serverNames = new String[][][] {{{hostName, hostName}}, {{hostName, hostName}}};
        serverHosts = new String[][][] {{{hostName}}, {{hostName}}};
        serverPorts = new int[][][] {{{port}}, {{port}}};
        FrameTimer.load();
        mainScreen = new MainCanvas();
        LoginScreen login = LoginScreen.getInstance();
        login.loadState();
        login.onActivate();
        login.show();
        Display.getDisplay(this).setCurrent(new SplashScreen());
        mainScreen.startThread();
    }

    protected void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public static void showText(String text) {
        MainCanvas.showInfo(text);
    }

    public static void showMessage(String title, String text) {
        Alert alert = new Alert(title, text, null, AlertType.INFO);
        // FOREVER keeps the alert up until the user dismisses it; the display then returns to the
        // main canvas.
        alert.setTimeout(Alert.FOREVER);
        Display.getDisplay(midlet).setCurrent(alert, mainScreen);
    }

    public static void exit() {
        midlet.destroyApp(true);
        midlet.notifyDestroyed();
    }

    public static void openUrl(String url) {
        try {
            midlet.platformRequest(url);
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
    }
}
