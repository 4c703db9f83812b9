/*
 * Acts as the menu entry for one route in ItemGridMenu. paint draws the route's event icon in its
 * grid cell. When this entry's index equals the shared ItemGridMenu.selectedItem, paint also draws
 * a row of cost slots, each with its required count. Running the entry while it is selected fills
 * the menu's note area with the route name, its length, the event price and a footer. paint
 * changes the graphics translation and clip while drawing and restores both before it returns.
 */
package unnamed;

import BelmeTec.MainCanvas;
import javax.microedition.lcdui.Graphics;

/**
 * Grid item representing a squad deployment option.
 */
final class SquadItem extends MenuEntry {
    /**
     * Supplies the event id, the parallel costIds and costCounts arrays, the name and the length
     * that paint and run use.
     */
    private final RouteDef route;
    /**
     * Compared with ItemGridMenu.selectedItem to decide whether this entry draws its cost row and
     * responds to run.
     */
    private final int itemIndex;

    /**
     * Constructs a squad item.
     * 
     * @param text The display text
     * @param listener The listener
     * @param route The route definition
     * @param itemIndex The item index
     */
    SquadItem(String text, Listener listener, RouteDef route, int itemIndex) {
        super(text, listener);
        this.route = route;
        this.itemIndex = itemIndex;
    }

    /**
     * Paints the squad deployment preview.
     * 
     * @param graphics The graphics context
     * @param x The x position
     * @param y The y position
     */
    public final void paint(Graphics graphics, int x, int y) {
        // Draw event icon
        GameData.draw(graphics,
                MapBattleScene.findItemDef(this.route.eventId).iconId,
                x + ItemGridMenu.gridCellSize / 2, y + ItemGridMenu.gridCellSize / 2, 3);
        // Shifting by the scroll offset and clipping to the five-cell-wide panel makes the cost
        // row scroll with the grid and stay inside it.
        graphics.translate(0, Scroller.scrollY);
        graphics.setClip(0, 0, 5 * ItemGridMenu.gridCellSize, ItemGridMenu.panelHeight);

        // Draw slot items if this item is selected
        if (this.itemIndex == ItemGridMenu.selectedItem) {
            for (int slotIndex = 0; slotIndex < this.route.costIds.length; ++slotIndex) {
                ItemRecord2 item;
                // Slots are 30*scale apart, starting left of the panel centre by half the row
                // width. For example, with panelWidth 240 and three slots, scale 1 gives x = 75,
                // 105, 135 and scale 2 gives x = 45, 105, 165.
                int centerX = ItemGridMenu.panelWidth / 2
                        - this.route.costIds.length * 30 * GameScreen.scale / 2
                        + slotIndex * 30 * GameScreen.scale
                        + 15 * (GameScreen.scale - 1);
                // The row's y is fixed below two grid cells plus margins and is the same for every
                // slot.
                int rowY = (ItemGridMenu.gridCellSize << 1)
                        + 25 * GameScreen.scale
                        + (GameScreen.screenMargin << 2)
                        + 10 * (GameScreen.scale - 1);

                // The id range picks the stock lookup and the icon source: ids under 100 look up
                // the product list, and ids of 100 and above look up the reward list.
                if (this.route.costIds[slotIndex] < 50) {
                    // Item slot (IDs below 50)
                    item = MapBattleScene.findProductItem(this.route.costIds[slotIndex]);
                    GameData.findItemDef(this.route.costIds[slotIndex])
                            .draw(graphics, 7, centerX, rowY, 3);
                } else if (this.route.costIds[slotIndex] < 100) {
                    // Unit slot (IDs 50-99)
                    item = MapBattleScene.findProductItem(this.route.costIds[slotIndex]);
                    GameDataStore.drawIcon(graphics,
                            GameData.findEntry(this.route.costIds[slotIndex]).icon,
                            centerX, rowY, 3);
                } else {
                    // Special slot (IDs 100+)
                    item = MapBattleScene.findRewardItem(this.route.costIds[slotIndex]);
                    GameData.draw(graphics,
                            MapBattleScene.findItemDef(this.route.costIds[slotIndex]).iconId,
                            centerX, rowY, 3);
                }

                // Draw quantity needed
                Font font = MainCanvas.fontSmall;
                // A missing item, or stock below the required count, switches to the hint font to
                // mark the shortfall.
                if (item == null || item.count < this.route.costCounts[slotIndex]) {
                    // Not enough items to deploy
                    font = MainCanvas.fontHint;
                }
                // The required count is drawn 8*scale pixels below the slot's icon.
                font.drawText(graphics, new StringBuffer(
                        String.valueOf(
                                this.route.costCounts[slotIndex]))
                        .toString(),
                        centerX - 1, rowY + 8 * GameScreen.scale, 2);

                // Draw separator
                if (slotIndex != this.route.costIds.length - 1) {
                    // The separator sits 15*scale to the right of this slot and is left out after
                    // the last slot.
                    Font separatorFont = MainCanvas.fontSmall;
                    char[] separatorEncoded = new char[0 + 1];
                    separatorEncoded[0] ^= 0x15b9;
                    String separatorText = StringDecoder.decode(
                            separatorEncoded, 14948 << 16 | 0x11a
                    );
                    separatorFont.drawText(graphics, separatorText,
                            centerX + 15 * GameScreen.scale,
                            rowY, 2);
                }
            }
        }

        // Restores the grid clip (visible rows times cell size minus the scroll offset) and then
        // undoes the translation, so later cells paint in their own coordinates.
        graphics.setClip(0, 0, 5 * ItemGridMenu.gridCellSize,
                ItemGridMenu.visibleRows * ItemGridMenu.gridCellSize - ItemGridMenu.scrollOffset);
        graphics.translate(0, -Scroller.scrollY);
    }

    /**
     * Handles execution of this item.
     */
    public final void run() {
        // Running an entry that is not selected does nothing.
        if (this.itemIndex == ItemGridMenu.selectedItem) {
            // Clears earlier notes so that only this route's lines show.
            ItemGridMenu.reset();

            // Add description
            ItemGridMenu.addNote(this.route.name);

            // Add title
            StringBuffer titleLine = new StringBuffer(
                    String.valueOf(StringTable.routeTitlePrefix)).append(this.route.length);
            // The title line is built from the prefix, the route length and a decoded suffix.
            char[] titleLineChars = new char[0 + 1];
            titleLineChars[0] ^= 0x4a52;
            ItemGridMenu.addNote(titleLine
                    .append(StringDecoder.decode(
                            titleLineChars, 21060 << 16 | 0x75d9)).toString());

            // Add cost info
            FarmItemDef event = MapBattleScene.findItemDef(this.route.eventId);
            // price takes precedence; goldPrice is shown only when price is zero or less, and no
            // cost line appears when both are zero or less.
            if (event.price > 0) {
                ItemGridMenu.addNote(new StringBuffer(
                        String.valueOf(StringTable.eventCostPrefix)).append(
                        MainCanvas.formatNumber(event.price)).append(
                        StringTable.valueSuffix).toString());
            } else if (event.goldPrice > 0) {
                ItemGridMenu.addNote(new StringBuffer(
                        String.valueOf(StringTable.eventCostPrefix)).append(
                        MainCanvas.formatNumber(event.goldPrice)).append(
                        StringTable.valueSuffix).toString());
            }

            // Add closing line
            ItemGridMenu.addNote(StringTable.routeFooter);
        }
    }
}
