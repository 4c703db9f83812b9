/*
 * Paints the current route's event icon, the route's name and the time left on it, all centred on
 * the screen width, with the time drawn between the icon and the name.
 */
package unnamed;

import BelmeTec.MainCanvas;
import javax.microedition.lcdui.Graphics;

final class CountdownEntry extends MenuEntry {
	CountdownEntry(String label, GameScreen screen) {
		super(label,2,screen);
	}
	public final void paint(Graphics g, int x, int y) {
		RouteDef route = GameData.findRoute(MapBattleScene.routeId);
		FarmItemDef event = MapBattleScene.findItemDef(route.eventId);
		GameData.draw(g, event.iconId, MainCanvas.screenWidth / 2, (ItemGridMenu.panelHeight / 2) - 30, 3);
		// The name sits 5 pixels plus half the icon's height below the icon's y, then a further
		// cellSize + 2 below, which puts it underneath the time.
		MainCanvas.fontCaption.drawText(g, route.name, MainCanvas.screenWidth / 2, ((ItemGridMenu.panelHeight / 2) - 30) + 5 + (GameData.getFrame(event.iconId).height / 2) + BaseScreen.cellSize + 2, 2);
		String hoursMinutes = "";
		// Splits routeTimeLeft, in seconds. For 3725, hours is 1, minutes is (3725 - 3600) / 60 =
		// 2, and seconds is 3725 - 3600 - 120 = 5.
		int hours = MapBattleScene.routeTimeLeft / 3600;
		Font font = MainCanvas.fontSmall;
		if (hours > 0) {
			StringBuffer buffer = new StringBuffer(String.valueOf(hours));
			char[] hoursSuffix = new char[0 + 1];
			hoursSuffix[0] ^= 0x2dc;
			hoursMinutes = buffer.append(StringDecoder.decode(hoursSuffix, 13174 << 16 | 0x317)).toString();
		}
		int minutes = (MapBattleScene.routeTimeLeft - (hours * 3600)) / 60;
		// When hours is set, the minutes are written even if they are zero. When both are zero,
		// only the bare seconds number remains; seconds never get a suffix.
		if (minutes > 0 || hours > 0) {
			StringBuffer buffer = new StringBuffer(String.valueOf(hoursMinutes)).append(minutes);
			char[] minutesSuffix = new char[0 + 1];
			minutesSuffix[0] ^= 0x71bf;
			hoursMinutes = buffer.append(StringDecoder.decode(minutesSuffix, 22311 << 16 | 0x4c8b)).toString();
		}
		int seconds = MapBattleScene.routeTimeLeft - (hours * 3600) - (minutes * 60);
		String time = new StringBuffer(String.valueOf(hoursMinutes)).append(seconds).toString();
		// A time of zero replaces the digits with a fixed label drawn in the caption font.
		if (MapBattleScene.routeTimeLeft == 0) {
			time = StringTable.zeroTimeLabel;
			font = MainCanvas.fontCaption;
		}
		font.drawText(g, time, MainCanvas.screenWidth / 2, ((ItemGridMenu.panelHeight / 2) - 30) + 5 + (GameData.getFrame(event.iconId).height / 2), 2);
	}
}
