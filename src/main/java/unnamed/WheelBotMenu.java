/*
 * Menu actions that set up a WheelBot run on one item, with each instance doing the step chosen by
 * its type. The default type shows a five-entry menu whose entries are instances of types 1 to 4
 * and 10. Types 1 to 4 prompt for a number and hand the reply to types 5 to 8, and type 7 prompts
 * again for type 9. Those types parse the input, write WheelBot's static angle or steps, and then
 * open WheelPanel or run a WheelBot. Type 6 instead builds a form of numeric fields that
 * commandAction reads. The static createFields carries the count from type 7 to type 9, and values
 * keeps the last accepted list for prefilling the form.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import BelmeTec.MainCanvas;
import main.GameMidlet;

final class WheelBotMenu implements Listener, CommandListener {

  private final short itemId;
  private final int type;
  
  /**
   * Builds the form and its three commands on every instance, although only type 6 shows them; in
   * MIDP terms the commands are of type OK, SCREEN and CANCEL.
   */
  public WheelBotMenu(short itemId, int type) {
    char[] formTitle = new char[10 + 1];
    formTitle[10] ^= 0x4be5;
    this.form = new Form(StringDecoder.decode(formTitle, 26957 << 16 | 0x276d));
    char[] okLabel = new char[2 + 1];
    okLabel[2] ^= 0xac6;
    this.okCommand = new Command(StringDecoder.decode(okLabel, 1055 << 16 | 0x102), 4, 1);
    char[] clearLabel = new char[0 + 1];
    clearLabel[0] ^= 0x253d;
    this.clearCommand = new Command(StringDecoder.decode(clearLabel, 18880 << 16 | 0x3202), 1, 1);
    char[] backLabel = new char[0 + 1];
    backLabel[0] ^= 0x5282;
    this.backCommand = new Command(StringDecoder.decode(backLabel, 2035 << 16 | 0x6bbc), 3, 2);
    this.display = Display.getDisplay(GameMidlet.midlet);
    this.itemId = itemId;
    this.type = type; 
  }
  
  public final void onEvent() {  
    switch (this.type) {
    // Each prompt passes a new instance with the follow-up type, so the reply is handled by a
    // fresh object that carries the same item id.
    case 1: {
      char[] prompt = new char[1 + 1];
      prompt[1] ^= 0x2df1;
      MainCanvas.inputForm.show(StringDecoder.decode(prompt, 17386 << 16 | 0x48af), new WheelBotMenu(this.itemId, 5), 1);
      break;
    }
    case 2: {
      char[] prompt = new char[7 + 1];
      prompt[7] ^= 0x6647;
      MainCanvas.inputForm.show(StringDecoder.decode(prompt, 32282 << 16 | 0xc23), new WheelBotMenu(this.itemId, 6), 1);
      break;
    }
    case 3: {
      char[] prompt = new char[3 + 1];
      prompt[3] ^= 0x44ca;
      MainCanvas.inputForm.show(StringDecoder.decode(prompt, 12811 << 16 | 0x90a), new WheelBotMenu(this.itemId, 7), 1);
      break;
    }
    case 4: {
      char[] prompt = new char[7 + 1];
      prompt[7] ^= 0x21ea;
      MainCanvas.inputForm.show(StringDecoder.decode(prompt, 26159 << 16 | 0x5e03), new WheelBotMenu(this.itemId, 8), 1);      
      break;
    }
    case 5: 
      try {
        // Negative or non-numeric input is ignored with nothing shown; a valid value is stored
        // offset by 90, so 30 gives an angle of 120.
        int value = Integer.parseInt(MainCanvas.inputForm.input.getText());
        if (value >= 0) {
          WheelBot.angle = value + 90;
          ItemGridMenu.getInstance().leave();          
          WheelPanel.getInstance().open(MainCanvas.currentScreen, this.itemId);
        }
      } catch (final NumberFormatException e) {       
      }
      break;
    case 6:
      try {
        int value = Integer.parseInt(MainCanvas.inputForm.input.getText());
        if (value > 0) {
          // The field count is limited to 1..45, so 60 becomes 45; zero and below are ignored.
          if (value > 45) {
            value = 45;
          }
          createFields = value;
          fields = new TextField[createFields];
          for (int i = 0; i < createFields; i++) {
            char[] prefixChars = new char[7 + 1];
            prefixChars[7] ^= 0xb34;
            String prefix = StringDecoder.decode(prefixChars, 17600 << 16 | 0x4899);
            char[] suffixChars = new char[0 + 1];
            suffixChars[0] ^= 0x6d80;
            // Each field holds up to three digits and is labelled with a 1-based index between the
            // prefix and the suffix.
            this.fields[i] = new TextField(prefix + (i + 1) + StringDecoder.decode(suffixChars, 16057 << 16 | 0x7595),  "", 3, TextField.NUMERIC); 
            this.form.append(this.fields[i]);
          }
          if (values.length > 0) {
            // saved values may outnumber the fields created this time
            for (int i = 0; i < values.length && i < this.fields.length; i++) {
              this.fields[i].setString(Integer.toString(values[i]));
            }
          }
          this.form.addCommand(this.okCommand);
          this.form.addCommand(this.clearCommand);
          this.form.addCommand(this.backCommand);
          // This form's commands reach commandAction, which relies on the fields built here for OK
          // and Clear.
          this.form.setCommandListener(this);          
          this.display.setCurrent(this.form);
        }
      } catch (final NumberFormatException e) {        
      }           
      break;
    case 7:
      try {
        int value = Integer.parseInt(MainCanvas.inputForm.input.getText());
        if (value > 0) {
          if (value > 45) {
            value = 45;
          }
          // Only the count is kept here, in the static createFields, because the angle comes from
          // the next prompt, handled by type 9.
          createFields = value;
          char[] prompt = new char[13 + 1];
          prompt[13] ^= 0x4bff;
          MainCanvas.inputForm.show(StringDecoder.decode(prompt, 18192 << 16 | 0x209b), new WheelBotMenu(this.itemId, 9), 1);
        }
      } catch (final NumberFormatException e) {        
      }           
      break;
    case 8:
      try {
        int value = Integer.parseInt(MainCanvas.inputForm.input.getText());
        if (value > 0) {
          if (value > 45) {
            value = 45;
          }
          // The loop fills all 60 slots with 3, 6, ... 180, so every random step is a multiple of
          // 3 within that range.
          int[] availableAngles = new int[60];
          int count = 0;
          for (int i = 3; i <= 180; i += 3) {
            availableAngles[count] = i;
            count++;
          }
          // One angle is drawn per step, with MathUtil.random given the 60-entry length as its
          // bound.
          WheelBot.steps = new int[value];
          for (int j = 0; j < value; j++) {
            int randomIndex = MathUtil.random(availableAngles.length);
            WheelBot.steps[j] = availableAngles[randomIndex];
          }
          new WheelBot(this.itemId).onEvent();
        }
      } catch (final NumberFormatException e) {        
      }
      break;
    case 9:
      try {
        int value = Integer.parseInt(MainCanvas.inputForm.input.getText());
        // Zero is accepted and angles over 180 are clamped, so createFields 4 and input 200 give
        // steps {180, 180, 180, 180}; createFields must already have been set by type 7.
        if (value >= 0) {
          if (value > 180) {
            value = 180;
          }
          WheelBot.steps = new int[createFields];
          for (int i = 0; i < createFields; i++) {
            WheelBot.steps[i] = value;
          }
          new WheelBot(this.itemId).onEvent();
        }
      } catch (final NumberFormatException e) {        
      }           
      break;
    case 10:
      // Unlike type 5, this uses a fixed angle of 360 with no prompt.
      WheelBot.angle = 360;
      ItemGridMenu.getInstance().leave();
      WheelPanel.getInstance().open(MainCanvas.currentScreen, this.itemId);
      break;
    default:
      Vector _items = new Vector();
      char[] label = new char[7 + 1];
      label[7] ^= 0x2c40;
      _items.addElement(new MenuEntry(StringDecoder.decode(label, 27629 << 16 | 0x3866), new WheelBotMenu(this.itemId, 1)));
      label = new char[10 + 1];
      label[10] ^= 0x2f92;
      _items.addElement(new MenuEntry(StringDecoder.decode(label, 30039 << 16 | 0x2120), new WheelBotMenu(this.itemId, 2)));
      label = new char[3 + 1];
      label[3] ^= 0x49fa;
      _items.addElement(new MenuEntry(StringDecoder.decode(label, 19847 << 16 | 0xc70), new WheelBotMenu(this.itemId, 3)));
      label = new char[2 + 1];
      label[2] ^= 0x4d19;
      _items.addElement(new MenuEntry(StringDecoder.decode(label, 9477 << 16 | 0x1fe0), new WheelBotMenu(this.itemId, 4)));
      label = new char[13 + 1];
      label[13] ^= 0x7d7d;
      _items.addElement(new MenuEntry(StringDecoder.decode(label, 27345 << 16 | 0x352c), new WheelBotMenu(this.itemId, 10)));
      MenuManager.get().show(_items, 2);
      break;
    }
  }
    
  private final Form form;
  private final Command okCommand;
  private final Command clearCommand;
  private final Command backCommand;
  private final Display display;
  /**
   * Created only by type 6, so it is null on instances that never built the form.
   */
  private TextField[] fields;
  private static int createFields;
  /**
   * Last accepted list of non-negative values, shared by all instances; it starts empty, so the
   * first form has nothing to prefill.
   */
  private static int[] values = new int[0];
  
  public final void commandAction(Command aCommand, Displayable displayable) {
    if (displayable == this.form) {
      if (aCommand == this.okCommand) {
        // This local array shadows the static values, which is why the saved list is written
        // through WheelBotMenu.values.
        final int[] values = new int[this.fields.length];
        int count = 0;
        int valueCount = 0;
        for (int i = 0; i < this.fields.length; i++) {
          // Blank or unparsable fields become -1, and any negative value is dropped when the list
          // is compacted below.
          String string = this.fields[i].getString().trim();
          try {
            if (string.length() > 0) {
              values[i] = Integer.parseInt(string);
            } else {
              values[i] =  -1;
            }
          } catch (NumberFormatException e) {
            values[i] =  -1;
          }
          if (values[i] >= 0) {
            count++;
          }
        }
        // Keeps the valid values in field order, so fields 10, blank, x, 20 give {10, 20}.
        if (count > 0) {
          WheelBotMenu.values = new int[count];
          for (int j = 0; j < values.length; j++) {
            if (values[j] >= 0) {
              WheelBotMenu.values[valueCount] = values[j];
              valueCount++;
            }
          }
        }
        // With nothing valid, the saved list is cleared and an error alert with timeout -2
        // (Alert.FOREVER) stays until dismissed, after which MIDP shows the form again.
        if (valueCount == 0) {
          WheelBotMenu.values = new int[0];  
          char[] titleChars = new char[1 + 1];
          titleChars[1] ^= 0x6541;
          String title = StringDecoder.decode(titleChars, 27051 << 16 | 0x7f8d);
          char[] textChars = new char[12 + 1];
          textChars[12] ^= 0x24b9;
          final Alert alert;
          (alert = new Alert(title, StringDecoder.decode(textChars, 22127 << 16 | 0x6d37), null, AlertType.ERROR)).setTimeout(-2);
          this.display.setCurrent(alert);
          return;
        }
        // Steps and the saved list become the same array, and the canvas is shown again before the
        // run starts.
        WheelBot.steps = WheelBotMenu.values;
        this.display.setCurrent(MainCanvas.instance);
        new WheelBot(this.itemId).onEvent();
        return;
      } else if (aCommand == this.clearCommand) {
        // Clear only empties the fields and stays on the form; the saved values are untouched
        // until the next OK.
        for (int i = 0; i < this.fields.length; i++) {
          this.fields[i].setString("");
        }
        return;
      }
    }
    // Back, or a command from any other screen, returns to the canvas and fires SendSetAction for
    // this item.
    this.display.setCurrent(MainCanvas.instance);
    new SendSetAction(this.itemId).onEvent();
  }
}
