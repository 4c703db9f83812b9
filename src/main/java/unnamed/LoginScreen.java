/*
 * Runs the login and sign-up screen: three multi-tap text fields (name, password, confirm), a
 * focus index that moves between them, a panel and a sliding logo, and soft-key entries that carry
 * integer IDs. onCommand and onPointerPressed switch on those IDs. The dialogs and menus opened
 * here are given IDs (50–55, 100, 101) that match cases in onCommand. Credentials, the remember
 * flag and two counters persist through saveState and loadState, which must read fields in exactly
 * the order they are written. Successful input ends either in ServerChooser starting or in a
 * packet sent through PacketSender.
 */
package unnamed;

import BelmeTec.MainCanvas;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import main.GameMidlet;

public final class LoginScreen extends BaseScreen {
   /**
    * Lazily created shared screen returned by getInstance; saveState and sendCredentials read the
    * fields through it.
    */
   public static LoginScreen instance;
   /** MainCanvas.state on the menu grid (GameScreen2 sets 2 when it opens). */
   public static final int STATE_MENU = 2;
   public MultiTapTextBox nameField;
   public MultiTapTextBox passwordField;
   public MultiTapTextBox confirmField;
   /**
    * 0 is the name field, 1 the password field, and 2 the remember toggle (or the confirm field in
    * sign-up mode); update wraps it within 0..2.
    */
   private int focusIndex;
   /**
    * Current logo centre Y; onExit eases it toward logoTargetY.
    */
   private int logoY;
   private int logoTargetY;
   private MenuEntry rememberItem;
   private MenuEntry loginItem;
   private MenuEntry registerItem;
   /**
    * Starts true; when true, saveState also writes the name and password.
    */
   private boolean rememberLogin = true;
   private MenuEntry menuItem;
   /**
    * True while the confirm field is shown and the top soft key is the register entry instead of
    * the login entry.
    */
   private boolean signupMode = false;
   /**
    * Empty means no login is stored; paintExtra and case 8 of onPointerPressed test for the empty
    * string.
    */
   private String savedLogin;
   public int boxX;
   public int boxY;
   public int boxWidth;
   public int boxHeight;
   public int buttonX;
   public int buttonY;
   public int panelWidth;
   public int panelX;
   /**
    * Set when the screen activates and when registration passes validation; onExit compares it
    * with the clock.
    */
   public long startTime;
   /**
    * Static counters persisted by saveState and restored by loadState.
    */
   public static int sessionCount = 0;
   public static String lastName;
   public static boolean configLoaded = false;

   /**
    * Builds the single instance on first use; later calls return the same object.
    */
   public static LoginScreen getInstance() {
      if (instance == null) {
         instance = new LoginScreen();
      }

      return instance;
   }

   public final void onBack() {
      // ID 54 matches the onCommand case that saves state and exits.
      MainCanvas.showIntChoice(StringTable.exitConfirm, 54);
   }

   public final void show() {
      // Soft-key entries are built before the screen goes full screen, so leftTarget is already
      // set when it is shown.
      this.onEnter();
      super.enterFullScreen();
      MainCanvas.closeDialog();
   }

   public final void onActivate() {
      this.startTime = System.currentTimeMillis();
      // Packed resources stay open only around the logo load and are released right after. If the
      // load throws IOException, the trace is printed and logoImage keeps its previous value.
      PackedResources.init(StringTable.loginPack);

      try {
         // Mode 6 loads the logo from a fixed decoded path; any other mode prefixes that path with
         // StringTable.getBase().
         if (GameMidlet.mode == 6) {
            char[] cs = new char[1 + 1];
            cs[1] ^= 0x2c09;
            BaseScreen.logoImage = ImageCache.createImage(StringDecoder.decode(cs, 30343 << 16 | 0x1596));
         } else {
            StringBuffer buffer = new StringBuffer(String.valueOf(StringTable.getBase()));
            char[] cs = new char[1 + 1];
            cs[1] ^= 0x18b;
            BaseScreen.logoImage = ImageCache.createImage(buffer.append(StringDecoder.decode(cs, 13375 << 16 | 0x4ad8)).toString());
         }
      } catch (IOException e) {
         e.printStackTrace();
      }

      PackedResources.release();
      this.logoY = -50;
      MainCanvas.effects.setDelay(MathUtil.random(22) + 1);
      // Both coordinates take the same value, e.g. 20 columns gives 20 * 24 / 2 + 30 = 270.
      GameMidlet.player.posY = GameMidlet.player.posX = GameMap.columns * 24 / 2 + 30;
      Camera.get().limitY = 200;
      Camera.get().limitX = 200;
      this.nameField.setFocused(true);
      this.passwordField.setFocused(false);
      // Focus is reset to the name field each time the screen activates.
      this.focusIndex = 0;
      this.nameField.setFocused(true);
   }

   public final void onEnter() {
      // Each entry's ID is the onCommand case it triggers: 0 opens the menu, 1 logs in, 2 toggles
      // remember, 3 validates registration.
      this.menuItem = new MenuEntry(StringTable.menuLabel, 0);
      this.registerItem = new MenuEntry(StringTable.registerLabel, 3);
      this.loginItem = new MenuEntry(StringTable.loginLabel, 1);
      this.rememberItem = new MenuEntry(StringTable.rememberLabel, 2);
      super.leftTarget = this.menuItem;
   }

   public LoginScreen() {
      char[] cs = new char[2 + 1];
      cs[2] ^= 0x7dea;
      this.savedLogin = "";
      this.startTime = 0L;
      // The fields are created before layout() runs, so they are non-null when layout hands this
      // screen to the renderer.
      this.nameField = new MultiTapTextBox();
      this.passwordField = new MultiTapTextBox();
      this.confirmField = new MultiTapTextBox();
      this.layout();
      this.nameField.setFocused(true);
      this.nameField.setInputMode(3);
      this.passwordField.setInputMode(2);
      this.confirmField.setInputMode(2);
      this.focusIndex = 0;
      // If no bytes are stored under MathUtil.dataKey, the config is saved once so that later
      // loads find a record.
      if (MathUtil.loadBytes(MathUtil.dataKey) == null) {
         GameDataStore.saveConfig();
      }
   }

   public final void layout() {
      if (MainCanvas.screenHeight > 200) {
         this.logoTargetY = MainCanvas.centerY - 80;
      } else {
         this.logoTargetY = MainCanvas.centerY - 65;
      }

      this.logoY = -50;
      // Panel width is the screen width less 30, clamped to 70..99. For a 176-pixel screen it is
      // 146, clamped to 99, and panelX = ((176 - 99) >> 1) + 29 = 67.
      this.panelWidth = MainCanvas.screenWidth - 30;
      if (this.panelWidth < 70) {
         this.panelWidth = 70;
      }

      if (this.panelWidth > 99) {
         this.panelWidth = 99;
      }

      this.panelX = (MainCanvas.screenWidth - this.panelWidth >> 1) + 29;
      // Narrow screens override the clamp, e.g. width 128 gives panelWidth 80 and panelX = (48 >>
      // 1) + 20 = 44.
      if (MainCanvas.screenWidth <= 128) {
         this.panelWidth = 80;
         this.panelX = (MainCanvas.screenWidth - this.panelWidth >> 1) + 20;
      }

      // Each scale step above 1 moves the panel 40 pixels left.
      this.panelX -= (GameScreen.scale - 1) * 40;
      MainCanvas.renderer.layoutLoginScreen(this);
      // The renderer fills boxY, so the logo's final position is half of boxY. logoY is set to it
      // at once, so no slide happens after a relayout.
      this.logoTargetY = this.boxY / 2;
      this.logoY = this.logoTargetY;
      Camera.get().target = GameMidlet.player;
      Camera.get().clamp();
   }

   /**
    * IDs 0–9 match the MenuEntry IDs built in case 0 of onCommand.
    */
   public final void onPointerPressed(int itemId, int unused) {
      switch(itemId) {
      case 0:
         this.signupMode = true;
         return;
      case 1:
         this.signupMode = false;
         super.topTarget = this.loginItem;
         return;
      case 2:
         // Exit and reset prompts pass IDs 54 and 55, which onCommand handles by saving state and
         // exiting.
         MainCanvas.showIntChoice(StringTable.exitConfirm, 54);
         return;
      case 3:
         MainCanvas.showChoiceScreen(StringTable.resetPrompt, 55, null);
         return;
      case 4:
         // Code entry returns through ID 100 in onCommand.
         MainCanvas.inputForm.show(StringTable.codeInputTitle, 100, 3);
         return;
      case 5:
         Settings.get().open();
         return;
      case 6: {
         char[] cs = new char[0 + 1];
         cs[0] ^= 0x3e7a;
         GameMidlet.showText(new StringBuffer(StringDecoder.decode(cs, 15405 << 16 | 0x5f8c)).append(GameMidlet.mode).toString());
         return;
      }
      case 7: {
         char[] cs = new char[55 + 1];
         cs[55] ^= 0x3473;
         StringBuffer buffer = new StringBuffer(StringDecoder.decode(cs, 24884 << 16 | 0x7d16)).append(GameMidlet.mode);
         char[] cs1 = new char[4 + 1];
         cs1[4] ^= 0x21b6;
         GameMidlet.showText(buffer.append(StringDecoder.decode(cs1, 18878 << 16 | 0x599)).append(GameMidlet.hostName).toString());
         return;
      }
      case 8:
         // With a stored login, that login is shown as text and nothing is sent.
         if (!this.savedLogin.equals("")) {
            char[] cs = new char[3 + 1];
            cs[3] ^= 0x7889;
            GameMidlet.showText(new StringBuffer(StringDecoder.decode(cs, 9040 << 16 | 0x56fb)).append(this.savedLogin).toString());
            return;
         }

         // Starts a connection only when none is open; in both cases packet type 5 is then sent
         // with no payload.
         if (!ServerConnection.getInstance().connected) {
            MainCanvas.setStatus(StringTable.connectingText);
            MainCanvas.connectToServer();
         } else {
            MainCanvas.hideStatus();
         }

         PacketSender.getInstance().send((byte)5, null);
         return;
      case 9:
         MainCanvas.showError(new StringBuffer(String.valueOf(StringTable.clearDataMessage)).append(StringTable.clearDataItem).toString());
         // The message is shown before the record stores are cleared.
         GameDataStore.clearRecordStores();
         return;
      default:
      }

   }

   /**
    * Flips the flag and relabels the soft-key entry so its text matches the current state.
    */
   private void toggleRemember() {
      if (!this.rememberLogin) {
         this.rememberLogin = true;
         this.rememberItem.label = StringTable.rememberLabel;
      } else {
         this.rememberLogin = false;
         this.rememberItem.label = StringTable.rememberAltLabel;
      }

   }

   public final void onCommand(int commandId, int unused) {
      switch(commandId) {
      case 0: {
         // Builds the options menu. The first entry switches mode (register when logging in, login
         // when signing up), exit is always last, and the about and account entries appear only
         // when Settings value 4 is 0.
         Vector items = new Vector();
         if (this.signupMode) {
            items.addElement(new MenuEntry(StringTable.loginLabel, 1));
         } else {
            items.addElement(new MenuEntry(StringTable.registerLabel, 0));
         }

         MenuEntry exitItem = new MenuEntry(StringTable.exitItem, 2);
         items.addElement(new MenuEntry(StringTable.codeInputItem, 4));
         items.addElement(new MenuEntry(StringTable.settingsItem, 5));
         if (Settings.get().values[4] == 0) {
            items.addElement(new MenuEntry(StringTable.aboutItem, 6));
         }

         items.addElement(new MenuEntry(StringTable.serverItem, 7));
         if (Settings.get().values[4] == 0) {
            items.addElement(new MenuEntry(StringTable.accountItem, 8));
         }

         items.addElement(new MenuEntry(StringTable.clearDataItem, 9));
         items.addElement(exitItem);
         MainMenuLoader.prepareItems(items);
         ColorSchemes.setItems(items);
         MenuManager.get().show(items, 0);
         return;
      }
      case 1: {
         // The name is lowercased and trimmed before the empty check. An empty name does nothing;
         // a name without a password moves focus to the password field instead of connecting.
         String name = this.nameField.getText().toLowerCase().trim();
         String password = this.passwordField.getText();
         if (!name.equals("")) {
            if (password.equals("")) {
               this.focusIndex = 1;
               this.nameField.setFocused(false);
               this.passwordField.setFocused(true);
               return;
            }

            ServerChooser.get().start();
         }

         return;
      }
      case 2:
         this.toggleRemember();
         return;
      case 3:
         // Checks run in a fixed order and only the first failure is shown: empty name, empty
         // password, empty confirm, then mismatch, using registerErrors[0..3].
         if (this.nameField.getText().equals("")) {
            MainCanvas.showError(StringTable.registerErrors[0]);
         } else if (this.passwordField.getText().equals("")) {
            MainCanvas.showError(StringTable.registerErrors[1]);
         } else if (this.confirmField.getText().equals("")) {
            MainCanvas.showError(StringTable.registerErrors[2]);
         } else if (!this.passwordField.getText().equals(this.confirmField.getText())) {
            MainCanvas.showError(StringTable.registerErrors[3]);
         } else {
            MainCanvas.closeDialog();
            // Resets the clock reference that onExit compares against, then asks the user to
            // accept terms via IDs 51–53.
            this.startTime = System.currentTimeMillis();
            Vector options = new Vector();
            options.addElement(new MenuEntry(StringTable.agreeLabel, 51));
            options.addElement(new MenuEntry(StringTable.declineLabel, 52));
            options.addElement(new MenuEntry(StringTable.termsLabel, 53));
            MainCanvas.showMenu(StringTable.termsTitle, options);
         }
         return;
      case 50:
         MainCanvas.showError(StringTable.cancelledMessage);
         return;
      case 51:
         // When Settings value 4 is 0, acceptance first asks for a code whose OK entry carries ID
         // 101; otherwise it submits at once with whatever the input form already holds.
         if (Settings.get().values[4] == 0) {
            MainCanvas.inputForm.show(StringTable.codeTitle, 101, 1);
            MainCanvas.inputForm.leftTarget = new MenuEntry(StringTable.okLabel, 101);
         } else {
            this.submitLogin();
         }
         return;
      case 52:
         return;
      case 53: {
         char[] cs = new char[5 + 1];
         cs[5] ^= 0x56f3;
         GameMidlet.showText(StringDecoder.decode(cs, 27062 << 16 | 0x3917));
         return;
      }
      case 54:
         this.saveState();
         GameMidlet.exit();
         return;
      case 55: {
         // Clearing configLoaded before saveState makes the saved record carry false, so the next
         // loadState deletes the store it guards.
         configLoaded = false;
         this.saveState();
         char[] cs = new char[1 + 1];
         cs[1] ^= 0x3334;
         GameDataStore.deleteStore(StringDecoder.decode(cs, 14897 << 16 | 0x3bda));
         GameMidlet.exit();
         return;
      }
      case 100: {
         String code;
         // An empty code is ignored. Otherwise a LoginTask wraps it and runs either directly or
         // from a continue/cancel menu when Settings value 4 is 0.
         if ((code = MainCanvas.inputForm.input.getText()).equals("")) {
            return;
         }

         Listener task = new LoginTask(code);
         if (Settings.get().values[4] == 0) {
            Vector options;
            (options = new Vector()).addElement(new MenuEntry(StringTable.continueLabel, task));
            options.addElement(new MenuEntry(StringTable.cancelLabel, 50));
            MainCanvas.showMenu(StringTable.confirmTitle, options);
            return;
         }

         task.onEvent();
         return;
      }
      case 101:
         this.submitLogin();
         return;
      default:
      }
   }

   /**
    * Sends a packet of type -30 carrying the lowercased name, the lowercased password and the
    * input form's current text, in that order, then returns the screen to login mode.
    */
   private void submitLogin() {
      MainCanvas.hideStatus();
      MainCanvas.connectToServer();
      BasePacketSender sender = PacketSender.getInstance();
      String name = this.nameField.getText().toLowerCase();
      String password = this.passwordField.getText().toLowerCase();
      String code = MainCanvas.inputForm.input.getText();
      sender.beginPacket((byte)-30);
      sender.writeString(name);
      sender.writeString(password);
      sender.writeString(code);
      sender.endPacket();
      this.signupMode = false;
      super.topTarget = this.loginItem;
   }

   public final void onExit() {
      // Quits when the system clock has been set back since the screen started.
      if ((System.currentTimeMillis() - this.startTime) / 1000L < 0L) {
         ((MIDlet)GameMidlet.midlet).notifyDestroyed();
      }

      // Fields advance only while this screen is current and no modal panel is open; the confirm
      // field advances only in sign-up mode. The focused field supplies the right soft key.
      if (this == MainCanvas.currentScreen && MainCanvas.modalPanel == null) {
         this.nameField.tick();
         this.passwordField.tick();
         if (this.signupMode) {
            this.confirmField.tick();
         }

         if (this.nameField.isFocused()) {
            super.rightTarget = this.nameField.getMenuItem();
         } else if (this.passwordField.isFocused()) {
            super.rightTarget = this.passwordField.getMenuItem();
         } else if (this.confirmField.isFocused()) {
            super.rightTarget = this.confirmField.getMenuItem();
         }
      }

      // Eases the logo towards its target position.
      if (this.logoTargetY != this.logoY) {
         // Halves the remaining gap on each call, e.g. from -50 toward 40 the logo moves to -5,
         // then 17, then 28.
         this.logoY += this.logoTargetY - this.logoY >> 1;
      }

      // Sign-up mode always shows register on top. Focus index 2 in login mode puts the remember
      // entry on the right key instead.
      if (this.signupMode) {
         super.topTarget = this.registerItem;
      } else if (this.focusIndex == 2) {
         super.rightTarget = this.rememberItem;
      } else {
         super.topTarget = this.loginItem;
      }

      MainCanvas.effects.tick();
   }

   public final void keyPressed(int keyCode) {
      // Only the focused field receives the key; the base screen still sees every key afterwards.
      if (this.nameField.isFocused()) {
         this.nameField.onKey(keyCode);
      } else if (this.passwordField.isFocused()) {
         this.passwordField.onKey(keyCode);
      } else if (this.confirmField.isFocused()) {
         this.confirmField.onKey(keyCode);
      }

      super.keyPressed(keyCode);
   }

   public final void paint(Graphics graphics) {
      // Screen content is drawn first, so whatever super.paint draws appears above it.
      this.paintExtra(graphics);
      super.paint(graphics);
   }

   public final void paintExtra(Graphics graphics) {
      MainCanvas.effects.paintBackground(graphics);
      MainCanvas.effects.paintForeground(graphics);
      MainCanvas.setupGraphics(graphics);
      // Panel contents are drawn only when no overlay is shown and this screen is current; the
      // logo is drawn in every case.
      if (MainCanvas.overlay == null && this == MainCanvas.currentScreen) {
         MainCanvas.renderer.drawPanel(graphics, this.boxX, this.boxY, this.boxWidth, this.boxHeight, 0);
         // Clips drawing to the panel inset by 4 pixels on each side.
         graphics.setClip(this.boxX + 4, this.boxY + 4, this.boxWidth - 8, this.boxHeight - 8);
         if (!this.savedLogin.equals("") && Settings.get().values[4] == 0) {
            char[] cs = new char[2 + 1];
            cs[2] ^= 0x38b2;
            MainCanvas.renderer.drawTextLine(graphics, new StringBuffer(StringDecoder.decode(cs, 3488 << 16 | 0x45a6)).append(this.savedLogin).toString(), this.boxX + this.boxWidth - 8, this.boxY + this.boxHeight - GameScreen.smallFontHeight - 4, 1);
         }

         this.nameField.paint(graphics);
         // The clip is set again after the name field paints, before the labels are drawn.
         graphics.setClip(this.boxX + 4, this.boxY + 4, this.boxWidth - 8, this.boxHeight - 8);
         StringBuffer buffer = new StringBuffer(String.valueOf(StringTable.nameLabel));
         char[] cs = new char[0 + 1];
         cs[0] ^= 0x3f8;
         int textWidth;
         int labelX;
         // Centres the labels left of the fields when they fit, else right-aligns them.
         if ((textWidth = MainCanvas.fontSmall.getStringWidth(buffer.append(StringDecoder.decode(cs, 6901 << 16 | 0x1311)).toString())) < this.nameField.boxLeft - this.boxX) {
            // Example of the fitting case: a 60-pixel gap and a 40-pixel label give (60 - 40) / 2
            // + panelPadding.
            labelX = (this.nameField.boxLeft - this.boxX - textWidth) / 2 + GameScreen.panelPadding;
         } else {
            labelX = this.nameField.boxLeft - textWidth - 5;
         }

         MainCanvas.renderer.drawTextLine(graphics, StringTable.nameLabel, this.boxX + labelX, this.nameField.boxTop + this.nameField.boxHeight / 2 - GameScreen.smallFontHeight / 2, 0);
         StringBuffer buffer1 = new StringBuffer(String.valueOf(StringTable.passwordLabel));
         char[] cs1 = new char[0 + 1];
         cs1[0] ^= 0x2209;
         MainCanvas.renderer.drawTextLine(graphics, buffer1.append(StringDecoder.decode(cs1, 15352 << 16 | 0x59fd)).toString(), this.boxX + labelX, this.passwordField.boxTop + this.nameField.boxHeight / 2 - GameScreen.smallFontHeight / 2, 0);
         if (!this.signupMode) {
            // Login mode draws the remember icon, which reflects the focus index and the flag;
            // sign-up mode draws a two-line confirm label and the confirm field instead.
            MainCanvas.renderer.drawIconLabel(graphics, this.buttonX, this.buttonY, this.focusIndex, this.rememberLogin);
         } else {
            MainCanvas.renderer.drawTextLine(graphics, StringTable.confirmPasswordLabel, this.boxX + labelX, this.confirmField.boxTop + this.nameField.boxHeight / 2 - GameScreen.smallFontHeight, 0);
            StringBuffer buffer2 = new StringBuffer(String.valueOf(StringTable.passwordLabel));
            char[] cs2 = new char[0 + 1];
            cs2[0] ^= 0x2ac9;
            MainCanvas.renderer.drawTextLine(graphics, buffer2.append(StringDecoder.decode(cs2, 13231 << 16 | 0x7a33)).toString(), this.boxX + labelX, this.confirmField.boxTop + this.nameField.boxHeight / 2, 0);
            this.confirmField.paint(graphics);
         }

         this.passwordField.paint(graphics);
      }

      MainCanvas.setupGraphics(graphics);
      // Anchor 3 is Graphics.HCENTER | Graphics.VCENTER, so logoY is the logo's vertical centre.
      graphics.drawImage(BaseScreen.logoImage, MainCanvas.centerX, this.logoY, 3);
   }

   public final void update() {
      // A press inside the remember button area (10 pixels wider on the left, and one scaled cell
      // plus 10 tall) toggles the flag.
      if (MainCanvas.pointerDown && MainCanvas.pointerIn(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight) && MainCanvas.pointerIn(this.buttonX - 10, this.buttonY, 70, BaseScreen.cellSize * GameScreen.scale + 10)) {
         this.toggleRemember();
      }

      // Up lowers the focus index and down raises it, each wrapping around the range 0..2.
      if (MainCanvas.pressed[2]) {
         if (this.focusIndex > 0) {
            --this.focusIndex;
         } else {
            this.focusIndex = 2;
         }
      }

      if (MainCanvas.pressed[8]) {
         if (this.focusIndex < 2) {
            ++this.focusIndex;
         } else {
            this.focusIndex = 0;
         }
      }

      if (MainCanvas.pressed[2] || MainCanvas.pressed[8]) {
         // Pressed keys are cleared so the base update does not handle the same up/down press
         // again.
         MainCanvas.clearPressed();
         if (this.focusIndex == 0) {
            this.nameField.setFocused(true);
            this.passwordField.setFocused(false);
            this.confirmField.setFocused(false);
         } else if (this.focusIndex == 1) {
            this.nameField.setFocused(false);
            this.passwordField.setFocused(true);
            this.confirmField.setFocused(false);
         } else {
            this.nameField.setFocused(false);
            this.passwordField.setFocused(false);
            // At index 2 neither text field keeps focus and the right soft key is cleared; the
            // confirm field takes focus only in sign-up mode.
            super.rightTarget = null;
            if (this.signupMode) {
               this.confirmField.setFocused(true);
            }
         }
      }

      super.update();
   }

   /**
    * Record layout: header string, offset byte, saved login, remember flag, name and password when
    * remembered, session count, config flag. loadState must read the fields in this same order.
    */
   public final void saveState() {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);

      try {
         char[] cs = new char[0 + 1];
         cs[0] ^= 0x7276;
         out.writeUTF(StringDecoder.decode(cs, 5733 << 16 | 0x66a0));
         out.writeByte(this.offset);
         out.writeUTF(this.savedLogin);
         out.writeBoolean(this.rememberLogin);
         if (this.rememberLogin) {
            out.writeUTF(getInstance().nameField.getText());
            out.writeUTF(getInstance().passwordField.getText());
         }

         out.writeInt(sessionCount);
         out.writeBoolean(configLoaded);
         char[] cs1 = new char[6 + 1];
         cs1[6] ^= 0x22ca;
         // The bytes are taken and stored before the stream is closed; any exception is printed
         // and nothing is stored.
         MathUtil.saveBytes(StringDecoder.decode(cs1, 6027 << 16 | 0x2995), bytes.toByteArray());
         out.close();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public final void loadState() {
      char[] cs = new char[5 + 1];
      cs[5] ^= 0x281b;
      DataInputStream in;
      // When no stream can be opened, loading stops and the current values stay as they are.
      if ((in = GameDataStore.openStream(StringDecoder.decode(cs, 6027 << 16 | 0x2995))) == null) {
         return;
      } else {
         String header = "";

         try {
            header = in.readUTF();
            this.offset = in.readByte();
            this.savedLogin = in.readUTF();
            this.rememberLogin = in.readBoolean();
            if (this.rememberLogin) {
               this.nameField.setText(in.readUTF());
               this.passwordField.setText(in.readUTF());
            }

            sessionCount = in.readInt();
            configLoaded = in.readBoolean();
            in.close();
         } catch (Exception e) {
            char[] cs1 = new char[6 + 1];
            cs1[6] ^= 0x54a4;
            GameDataStore.deleteStore(StringDecoder.decode(cs1, 6027 << 16 | 0x2995));
         }

         // When configLoaded is false, either as read or after a failed read, a second store is
         // deleted.
         if (!configLoaded) {
            char[] cs1 = new char[0 + 1];
            cs1[0] ^= 0x7909;
            GameDataStore.deleteStore(StringDecoder.decode(cs1, 25491 << 16 | 0x15e3));
         }

         char[] cs1 = new char[4 + 1];
         cs1[4] ^= 0x61c5;
         // A header that differs from the expected decoded value clears every record store.
         if (!StringDecoder.decode(cs1, 5733 << 16 | 0x66a0).equals(header)) {
            GameDataStore.clearRecordStores();
         }

         // Logs in straight away when remembered credentials are present.
         if (this.rememberLogin && !this.nameField.getText().equals("") && !this.passwordField.getText().equals("")) {
            ServerChooser.get().start();
         }

      }
   }

   /**
    * Persists immediately, so the new login is saved even if the app exits right after.
    */
   public final void setLogin(String login) {
      this.savedLogin = login;
      this.saveState();
   }

   public final void sendCredentials() {
      // State is saved before connecting. The hash of the saved login is sent first, then the
      // lowercased name and password with a decoded third string.
      getInstance().saveState();
      MainCanvas.connectToServer();
      PacketSender.getInstance().sendSavedLoginHash(getInstance().savedLogin.hashCode());
      PacketSender sender = PacketSender.getInstance();
      String name = this.nameField.getText().toLowerCase();
      String password = this.passwordField.getText().toLowerCase();
      char[] cs = new char[2 + 1];
      cs[2] ^= 0x5078;
      sender.sendLogin(name, password, StringDecoder.decode(cs, 27915 << 16 | 0x56c0));
   }
}
