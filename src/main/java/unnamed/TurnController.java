package unnamed;

import BelmeTec.MainCanvas;
import java.util.Vector;

import main.GameMidlet;

public final class TurnController implements Listener {
   public static boolean finishing;

   public final void onEvent() {
      Object ignored = null;
      Vector items = new Vector();
      String prefix;
      char[] chars;
      if (ToggleThreadAction.running) {
         chars = new char[2 + 1];
         chars[2] ^= 0x5611;
         prefix = StringDecoder.decode(chars, 21787 << 16 | 21022);
      } else {
         chars = new char[1 + 1];
         chars[1] ^= 0x5ef3;
         prefix = StringDecoder.decode(chars, 3537 << 16 | 10694);
      }

      StringBuffer buffer = new StringBuffer(String.valueOf(prefix));
      chars = new char[1 + 1];
      chars[1] ^= 0x22ce;
      items.addElement(new MenuItem2(buffer.append(StringDecoder.decode(chars, 1538 << 16 | 31684)).toString(), new MenuAction(57)));
      chars = new char[6 + 1];
      chars[6] ^= 0x6da9;
      items.addElement(new MenuItem2(StringDecoder.decode(chars, 9998 << 16 | 10696), new MenuAction(58)));
      MenuManager.get().show(items, 1);
   }

   public static void tick() {
      char[] chars = new char[61 + 1];
      chars[61] ^= 0x44b2;
      handleText(StringDecoder.decode(chars, 616 << 16 | 26710));
      if (finishing) {
         GameState2.network.run(2);
         GameState2.pause(1000L);
      } else {
         int mode = GameState2.mode;
         if (TaskRunner.enabled && mode == 0 && Table.matchActive) {
            GameState2.pause(2000L);
            SettingsMenuAction.enabled = false;
            Table.activeScreen.onKeyPressed(0);
         } else {
            if (TaskRunner.enabled && (mode == 1 || mode == 2) && GameMidlet.screenState != 3) {
               GameState2.pause(1000L);
               MainCanvas.instance.onKeyPressed(-7);
               GameState2.pause(200L);
               MainCanvas.instance.onKeyPressed(-5);
               GameState2.pause(200L);
               MainCanvas.instance.onKeyPressed(-7);
            }

            // the server's states: 9 the hall's game grid, 3 its lobby (the room list), where the seat is asked for
            if (TaskRunner.enabled && (GameMidlet.screenState == 9 || GameMidlet.screenState == -1) && !finishing) {
               GameState2.mode = -1;
               GameState2.pause(8000L);
               GameState2.get().setRoute(23);
            } else if (TaskRunner.enabled && GameMidlet.screenState == 3 && !finishing) {
               GameState2.pause(300L);
               sendForSeat(SettingsScreen2.sizeIndex);
            } else if (!TaskRunner.enabled && mode == 2) {
               GameState2.pause(2000L);
               MainCanvas.resetScreens();
               PacketSender.get().setMode(3);
               GameState2.mode = 2;
            } else if (!TaskRunner.enabled && mode == 1) {
               GameState2.pause(2000L);
               if (SettingsScreen2.modeIndex == 1) {
                  PacketWriter.get().sitAnywhere();
               } else {
                  PacketWriter.get().sitDown(Byte.parseByte(SettingsScreen2.sizeValue), Byte.parseByte(SettingsScreen2.addressText), SettingsScreen2.pathText);
               }

               GameState2.pause(2000L);
               SettingsMenuAction.enabled = true;
            }

         }
      }
   }

   public static void handleText(String text) {
   }

   public static void sendForSeat(int seat) {
      if (seat == 1) {
         NetworkSender.get().sendSwap(Codes.base, 0, 7);
      } else if (seat == 2) {
         NetworkSender.get().sendSwap(Codes.base, 0, 4);
      } else if (seat == 3) {
         if (GameState2.difficulty == 0) {
            NetworkSender.get().sendSwap(Codes.base, 0, 4);
         }

         if (GameState2.difficulty == 1) {
            NetworkSender.get().sendSwap(Codes.base, 0, 5);
         }
      } else if (seat == 4) {
         NetworkSender.get().sendSwap(Codes.base, 0, 8);
      } else if (seat == 5) {
         if (GameState2.difficulty == 0) {
            NetworkSender.get().sendSwap(Codes.base, 0, 7);
         }

         if (GameState2.difficulty == 1) {
            NetworkSender.get().sendSwap(Codes.base, 0, 8);
         }
      }

   }

   public static void markDone() {
      finishing = true;
      TaskRunner.paused = false;
   }
}
