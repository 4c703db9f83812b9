package unnamed;

import BelmeTec.MainCanvas;
import java.util.Vector;

import main.GameMidlet;

public final class TurnController implements Listener {
   public static boolean finishing;

   public final void onEvent() {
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
      items.addElement(new MenuEntry(buffer.append(StringDecoder.decode(chars, 1538 << 16 | 31684)).toString(), new MenuAction(57)));
      chars = new char[6 + 1];
      chars[6] ^= 0x6da9;
      items.addElement(new MenuEntry(StringDecoder.decode(chars, 9998 << 16 | 10696), new MenuAction(58)));
      MenuManager.get().show(items, 1);
   }

   public static void tick() {
      char[] chars = new char[61 + 1];
      chars[61] ^= 0x44b2;
      handleText(StringDecoder.decode(chars, 616 << 16 | 26710));
      if (finishing) {
         AddonState.commands.run(2);
         AddonState.pause(1000L);
      } else {
         int mode = AddonState.mode;
         if (TaskRunner.enabled && mode == 0 && Table.matchActive) {
            AddonState.pause(2000L);
            SettingsMenuAction.enabled = false;
            Table.activeScreen.onKeyPressed(0);
         } else {
            if (TaskRunner.enabled && (mode == 1 || mode == 2) && GameMidlet.screenState != 3) {
               AddonState.pause(1000L);
               MainCanvas.instance.onKeyPressed(-7);
               AddonState.pause(200L);
               MainCanvas.instance.onKeyPressed(-5);
               AddonState.pause(200L);
               MainCanvas.instance.onKeyPressed(-7);
            }

            // the server's states: 9 the hall's game grid, 3 its lobby (the room list), where the seat is asked for
            if (TaskRunner.enabled && (GameMidlet.screenState == 9 || GameMidlet.screenState == -1) && !finishing) {
               AddonState.mode = -1;
               AddonState.pause(8000L);
               AddonState.get().setRoute(23);
            } else if (TaskRunner.enabled && GameMidlet.screenState == 3 && !finishing) {
               AddonState.pause(300L);
               sendForSeat(TableBotSettings.seatIndex);
            } else if (!TaskRunner.enabled && mode == 2) {
               AddonState.pause(2000L);
               MainCanvas.resetScreens();
               PacketSender.get().setMode(3);
               AddonState.mode = 2;
            } else if (!TaskRunner.enabled && mode == 1) {
               AddonState.pause(2000L);
               if (TableBotSettings.modeIndex == 1) {
                  PacketWriter.get().sitAnywhere();
               } else {
                  PacketWriter.get().sitDown(Byte.parseByte(TableBotSettings.roomValue), Byte.parseByte(TableBotSettings.addressText), TableBotSettings.pathText);
               }

               AddonState.pause(2000L);
               SettingsMenuAction.enabled = true;
            }

         }
      }
   }

   public static void handleText(String text) {
   }

   public static void sendForSeat(int seat) {
      if (seat == 1) {
         NetworkSender.get().sendSwap(SeatRoom.id, 0, 7);
      } else if (seat == 2) {
         NetworkSender.get().sendSwap(SeatRoom.id, 0, 4);
      } else if (seat == 3) {
         if (AddonState.difficulty == 0) {
            NetworkSender.get().sendSwap(SeatRoom.id, 0, 4);
         }

         if (AddonState.difficulty == 1) {
            NetworkSender.get().sendSwap(SeatRoom.id, 0, 5);
         }
      } else if (seat == 4) {
         NetworkSender.get().sendSwap(SeatRoom.id, 0, 8);
      } else if (seat == 5) {
         if (AddonState.difficulty == 0) {
            NetworkSender.get().sendSwap(SeatRoom.id, 0, 7);
         }

         if (AddonState.difficulty == 1) {
            NetworkSender.get().sendSwap(SeatRoom.id, 0, 8);
         }
      }

   }

   public static void markDone() {
      finishing = true;
      TaskRunner.paused = false;
   }
}
