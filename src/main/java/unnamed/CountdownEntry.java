package unnamed;

import BelmeTec.MainCanvas;
import javax.microedition.lcdui.Graphics;

final class CountdownEntry extends MenuItem2 {
	CountdownEntry(String s, GameScreen scale) {
		super(s,2,scale);
	}
	public final void paint(Graphics g, int x, int y) {
		RouteDef rd = GameData.findRoute(MapBattleScene.routeId);
		FarmItemDef icon = MapBattleScene.findItemDef(rd.from);
		GameData.draw(g, icon.iconId, MainCanvas.screenWidth / 2, (ItemGridMenu.panelHeight / 2) - 30, 3);
		MainCanvas.fontCaption.drawText(g, rd.name, MainCanvas.screenWidth / 2, ((ItemGridMenu.panelHeight / 2) - 30) + 5 + (GameData.getFrame(icon.iconId).height / 2) + BaseScreen.cellSize + 2, 2);
		String s = "";
		int hours = MapBattleScene.routeTimeLeft / 3600;
		Font font = MainCanvas.fontSmall;
		if (hours > 0) {
			StringBuffer buffer = new StringBuffer(String.valueOf(hours));
			char[] hoursSuffix = new char[0 + 1];
			hoursSuffix[0] ^= 0x2dc;
			s = buffer.append(StringDecoder.decode(hoursSuffix, 13174 << 16 | 0x317)).toString();
		}
		int minutes = (MapBattleScene.routeTimeLeft - (hours * 3600)) / 60;
		if (minutes > 0 || hours > 0) {
			StringBuffer buffer = new StringBuffer(String.valueOf(s)).append(minutes);
			char[] minutesSuffix = new char[0 + 1];
			minutesSuffix[0] ^= 0x71bf;
			s = buffer.append(StringDecoder.decode(minutesSuffix, 22311 << 16 | 0x4c8b)).toString();
		}
		int seconds = MapBattleScene.routeTimeLeft - (hours * 3600) - (minutes * 60);
		String s2 = new StringBuffer(String.valueOf(s)).append(seconds).toString();
		if (MapBattleScene.routeTimeLeft == 0) {
			s2 = StringTable.zeroTimeLabel;
			font = MainCanvas.fontCaption;
		}
		font.drawText(g, s2, MainCanvas.screenWidth / 2, ((ItemGridMenu.panelHeight / 2) - 30) + 5 + (GameData.getFrame(icon.iconId).height / 2), 2);
	}
}
