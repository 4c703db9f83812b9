/*
 * Shows a map marker whose picture comes from the countdown resource pack, or from the game's icon
 * table when the pack has no image for its id. The constructor looks the image up once, and paint
 * draws it and, for two particular ids, a text label above it. For id 846 the label is
 * GameScreenStatus.eventCount. For id 1029, while MapBattleScene has a route under way, the label
 * is the route's item icon and remaining time, and the label's position is also stored in
 * MapScreen.labelX/labelY.
 */
package unnamed;

import BelmeTec.MainCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CountdownSprite extends BaseTile {

    private Image iconImage;

    public CountdownSprite(int id, int px, int py) {
        super(id, px, py, 0);

        // The pack must be opened before findImage and released afterwards; the image is keyed by
        // the id written as a decimal string.
        PackedResources.init(StringTable.countdownPack);
        iconImage = PackedResources.findImage(id + "");
        if (iconImage != null) {
            iconImage.getWidth();
        }
        PackedResources.release();
    }

    public final void tick() {
    }

    public final void paint(Graphics g) {
        // Anchor 33 is BOTTOM|HCENTER, so the fallback icon is placed exactly like the pack image
        // in the other branch.
        if (iconImage == null) {
            icon = GameDataStore.getIcon((short) id).image;
            GameDataStore.drawIcon(g, id, posX * Entity2.defaultLayer, posY * Entity2.defaultLayer, 33);
        } else {
            g.drawImage(iconImage, posX * Entity2.defaultLayer, posY * Entity2.defaultLayer, Graphics.BOTTOM | Graphics.HCENTER);
        }
        if (id == 846) {
            MainCanvas.fontTitle.drawText(g, GameScreenStatus.eventCount + "", posX * Entity2.defaultLayer, posY * Entity2.defaultLayer - 30 * Entity2.defaultLayer, 2);
        } else if (id == 1029 && MapBattleScene.routeId != 0) {
            // the farm's route under way (as CountdownEntry shows it): the item it is about and the time it has left
            FarmItemDef itemDef = MapBattleScene.findItemDef(GameData.findRoute(MapBattleScene.routeId).eventId);
            String s = "";
            int i;
            // routeTimeLeft is split as seconds: 3725 gives i = 1, then j = (3725 - 3600) / 60 =
            // 2, then 5 left over, and each part is followed by its decoded unit text.
            if ((i = MapBattleScene.routeTimeLeft / 3600) > 0) {
                char[] cs = new char[0 + 1];
                cs[0] ^= 0x5eed;
                s += i + StringDecoder.decode(cs, 25738 << 16 | 0x4ef5);
            }
            int j;
            // Minutes are also written when they are zero but hours are shown, so 3600 still gives
            // an hour part, a minute part and 0.
            if ((j = (MapBattleScene.routeTimeLeft - (i * 3600)) / 60) > 0 || i > 0) {
                char[] cs = new char[0 + 1];
                cs[0] ^= 0x1bf0;
                s += j + StringDecoder.decode(cs, 19817 << 16 | 0x2160);
            }
            s += (MapBattleScene.routeTimeLeft - (i * 3600) - (j * 60)) + "";
            // At zero time left the whole label is replaced by one decoded string.
            if (MapBattleScene.routeTimeLeft == 0) {
                char[] cs = new char[1 + 1];
                cs[1] ^= 0x797b;
                s = StringDecoder.decode(cs, 30352 << 16 | 0x547c);
            }
            // Stored in unscaled map units (divided by defaultLayer), while the drawing below uses
            // scaled pixels.
            MapScreen.labelX = posX - (MainCanvas.fontCaption.getStringWidth(s) / 2 / Entity2.defaultLayer);
            MapScreen.labelY = posY - (GameDataStore.getIcon((short) id).height / Entity2.defaultLayer) - 10;
            GameDataStore.drawIcon(g, itemDef.iconId, posX * Entity2.defaultLayer - (MainCanvas.fontCaption.getStringWidth(s) / 2), posY * Entity2.defaultLayer - GameDataStore.getIcon((short) id).height - 10 * Entity2.defaultLayer, 3);
            // The text starts 10 scaled units right of the item icon, which sits at the left end
            // of the centred label.
            MainCanvas.fontCaption.drawText(g, s, posX * Entity2.defaultLayer - (MainCanvas.fontCaption.getStringWidth(s) / 2) + 10 * Entity2.defaultLayer, posY * Entity2.defaultLayer - GameDataStore.getIcon((short) id).height - 10 * Entity2.defaultLayer - GameScreen.captionFontHeight / 2 + 2, 0);
        }
    }
}
