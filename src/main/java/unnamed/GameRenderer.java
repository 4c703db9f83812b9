/*
 * Loads the game's shared UI images and draws the common pieces on top of them: text boxes,
 * rounded and tabbed panels, soft-key labels and touch buttons, unit faces, item grids, record
 * lists and headers. It also computes screen layout that other screens read back from static
 * fields. The constructor fills static image fields here and in other classes, first from the
 * packed UI resource between PackedResources.init and release, then from path-prefixed files
 * through ImageCache. The unit drawing methods read images that only loadUnitImages fills.
 * releaseResources and loadPanelImages swap the panel images and the TabWindow palette back and
 * forth. Touch buttons use buttonAt to find the button under the pointer, and processButtons keeps
 * per-button pressed flags from press through drag to release.
 */
package unnamed;

import BelmeTec.MainCanvas;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;

public final class GameRenderer implements Renderer {
    /**
     * Sheet of 8x8 frames. drawCornerBox uses frames style*4 to style*4+3 for its four corners,
     * and drawTabbedPanel uses 4+tabStyle and 5+tabStyle for tab corners. loadPanelImages replaces
     * it with a file-based sheet and releaseResources with a packed one.
     */
    private static SpriteSheet cornerSprite;
    /**
     * Background drawn behind selected and animated units. loadUnitImages assigns it near its end
     * and returns early once it is non-null, so it also marks the unit images as loaded.
     */
    private static Image selectedFrame;
    /**
     * Background for units drawn by drawUnit. Like every unit background here, it is placed 27
     * pixels left of and 36 pixels above the unit's x and y.
     */
    private static Image unitFrame;
    /**
     * Smaller background for drawUnitBadge, placed 13 pixels left of and 16 pixels above the
     * unit's position.
     */
    private static Image badgeFrame;
    /**
     * Image tiled over the whole screen by paintBackgroundTiles on a 50x71 grid. releaseResources
     * sets it to null and loadPanelImages loads it again.
     */
    private static Image tile;
    /**
     * The 14 images loaded by loadUnitImages. Entry 12 is then replaced by a mirrored 2x2
     * composite that is drawn for any unit whose value is -1. drawUnitParts picks the other
     * entries as a table base of 0 or 4 plus the unit's suit, or 11 in one special case.
     */
    private static Image[] unitFrames;
    /**
     * Two 8x9 glyph sheets. unit.glyphSet chooses the sheet and unit.faces[unit.rank] chooses the
     * frame.
     */
    private static SpriteSheet[] unitPartSprites;
    /**
     * Sheet of 12x12 frames for drawIconLabel: frame 0 is the normal box, frame 1 is drawn for
     * state 2, and frame 2 is overlaid when checked.
     */
    private static SpriteSheet checkboxSprite;
    // Each entry holds triples of (image index, x offset, y offset)
    private static byte[][] unitDrawTable;
    /**
     * Animation counter for drawArrows. It runs 0 to 14 and wraps, so arrowFrame/5 moves the
     * arrows out by 0, 1 or 2 pixels.
     */
    private static int arrowFrame;
    /**
     * Set to 1 when a press lands on the left button. It is cleared when the pointer drags onto
     * another button or off all of them, and when the release fires the action. The center and
     * right flags below follow the same rules.
     */
    private byte leftPressed;
    private byte centerPressed;
    private byte rightPressed;
    /**
     * Fill color for the selected-row shadow in fillShadow, set in the static initializer.
     */
    private static int shadowColor;
    /**
     * Fill color used by drawSeparator and by the soft-key bar body in drawDivider.
     */
    private static int highlightColor;
    /**
     * Interior fill of drawPanelFrame, painted after the border images and inset 10 pixels.
     */
    private static int panelColor;
    /**
     * Color of the one-pixel line drawDivider draws along the top of the soft-key bar.
     */
    private static int lineColor;
    /**
     * Sheet of 6x11 frames. drawItemSlot picks a frame by dividing each value by 3, so values 0-2
     * give frame 0 and values 3-5 give frame 1.
     */
    private static SpriteSheet rankSprite;
    /**
     * The eight border pieces of drawPanelFrame. Entries 0, 1 and 2 are the top-left, top and
     * top-right pieces; 3 and 4 are the left and right edges; 5, 6 and 7 form the bottom row.
     * drawPanelFrame takes every piece's size from entry 0.
     */
    private static Image[] panelParts;
    /**
     * Sheet of 45x44 frames. Frame 0 is drawn at the start of every non-header row of
     * drawRecordList.
     */
    private static SpriteSheet listIconSprite;
    /**
     * Sheet of 10x10 corner frames for paintRoundedBox. It is null between releaseResources and
     * the next loadPanelImages.
     */
    private static SpriteSheet ring;

    /**
     * Loads images in a fixed order: packed lookups first, then the pack is released, then
     * file-based images, then the panel and secondary sets. loadPanelImages, called near the end,
     * overwrites the cornerSprite loaded from the pack here, so after construction the file-based
     * corner sheet is the one in use.
     */
    public GameRenderer() {
        PackedResources.init(StringTable.uiPack);
        char[] cs = new char[0 + 1];
        // Each resource name comes from StringDecoder.decode, given a char array with one element
        // set and an int key packed as high<<16|low. The same pattern repeats for every image in
        // this class.
        cs[0] ^= 0x3426;
        Avatar.coinSprite = SpriteSheet.load(StringDecoder.decode(cs, 1351 << 16 | 0x6b81),
                50, 48);
        char[] cs1 = new char[0 + 1];
        cs1[0] ^= 0x68f4;
        Avatar.gemSprite = SpriteSheet.load(StringDecoder.decode(cs1, 24699 << 16 | 0x3625),
                11, 10);
        char[] cs2 = new char[2 + 1];
        cs2[2] ^= 0x775b;
        MainCanvas.stripeImage = PackedResources.findImage(StringDecoder.decode(cs2,
                15341 << 16 | 0x5930));
        char[] cs3 = new char[1 + 1];
        cs3[1] ^= 0x71e8;
        ImageBank.images[0] = PackedResources.findImage(StringDecoder.decode(cs3,
                20189 << 16 | 0x7d12));
        char[] cs4 = new char[1 + 1];
        cs4[1] ^= 0x4dcb;
        ImageBank.images[1] = PackedResources.findImage(StringDecoder.decode(cs4,
                20291 << 16 | 0x32e8));
        char[] cs5 = new char[4 + 1];
        cs5[4] ^= 0x4750;
        TabWindow.sliderSprite = SpriteSheet.load(StringDecoder.decode(cs5, 2376 << 16 | 0x6801), 9, 6);
        char[] cs6 = new char[0 + 1];
        cs6[0] ^= 0x105;
        Dialog.spinner = SpriteSheet.load(StringDecoder.decode(cs6, 24766 << 16 | 0x6181),
                16, 16);
        char[] cs7 = new char[1 + 1];
        cs7[1] ^= 0x6d23;
        MenuManager.menuSprite = SpriteSheet.load(StringDecoder.decode(cs7, 4152 << 16 | 0x2336),
                24, 24);
        char[] cs8 = new char[2 + 1];
        cs8[2] ^= 0x55a3;
        RaceController.raceBackground = PackedResources.findImage(StringDecoder.decode(cs8,
                14469 << 16 | 0x6d8c));
        char[] cs9 = new char[0 + 1];
        cs9[0] ^= 0x650f;
        RaceController.raceOverlay = PackedResources.findImage(StringDecoder.decode(cs9,
                10693 << 16 | 0x3086));
        char[] cs10 = new char[0 + 1];
        cs10[0] ^= 0x7e8b;
        UiSkin.panelFrame = SpriteSheet.load(StringDecoder.decode(cs10, 2384 << 16 | 0x88f), 17, 19);
        char[] cs11 = new char[6 + 1];
        cs11[6] ^= 0x26c5;
        Avatar.heartSprite = new SpriteSheet(PackedResources.findImage(StringDecoder.decode(cs11,
                22137 << 16 | 0x78fa)), 9, 9);
        char[] cs12 = new char[0 + 1];
        cs12[0] ^= 0x798d;
        checkboxSprite = SpriteSheet.load(StringDecoder.decode(cs12, 8972 << 16 | 0x31b5), 12, 12);
        char[] cs13 = new char[1 + 1];
        cs13[1] ^= 0x273c;
        MultiTapTextBox.sprite = SpriteSheet.load(StringDecoder.decode(cs13, 13184 << 16 | 0x714b),
                4, 19);
        char[] cs14 = new char[1 + 1];
        cs14[1] ^= 0x4bd;
        cornerSprite = SpriteSheet.load(StringDecoder.decode(cs14, 6883 << 16 | 0x5b98), 8, 8);
        char[] cs15 = new char[2 + 1];
        cs15[2] ^= 0x722d;
        TabWindow.arrowSprite = SpriteSheet.load(StringDecoder.decode(cs15, 14061 << 16 | 0x5f54), 4, 6);
        char[] cs16 = new char[0 + 1];
        cs16[0] ^= 0x3dc6;
        rankSprite = new SpriteSheet(PackedResources.findImage(StringDecoder.decode(cs16, 9011 << 16 | 0x4fee)), 6, 11);
        // Loads two images whose names are the same decoded base with 0 or 1 appended, into
        // ModeB.frameImages[0] and [1].
        for (int i = 0; i < 2; ++i) {
            char[] cs17 = new char[1 + 1];
            cs17[1] ^= 0x41e6;
            ModeB.frameImages[i] = PackedResources.findImage(new StringBuffer(StringDecoder.decode(cs17, 6453 << 16 | 0x64fd)).append(i).toString());
        }

        // Closes the pack after the last packed lookup. Every image loaded later comes from a file
        // path built on StringTable.getPathPrefix().
        PackedResources.release();
        // A failure here is only printed. If the first image fails, the icon sheet is not
        // attempted and both fields keep their earlier values.
        try {
            char[] cs17 = new char[9 + 1];
            cs17[9] ^= 0x141c;
            BaseScreen.frameImage = ImageCache.createImage(new StringBuffer(String.valueOf(StringTable.getPathPrefix())).append(StringDecoder.decode(cs17,
                    16379 << 16 | 0x34cf)).toString());
            char[] cs18 = new char[9 + 1];
            cs18[9] ^= 0x7552;
            RoomListScreen.icons = new SpriteSheet(ImageCache.createImage(new StringBuffer(String.valueOf(StringTable.getPathPrefix())).append(StringDecoder.decode(cs18,
                    29678 << 16 | 0x353a)).toString()),
                    11, 11);
        } catch (IOException e) {
            // The constructor still goes on to the panel and secondary images after this error.
            e.printStackTrace();
        }
        // the touch layout (GameScreen2.touchLayout) is on from the start: its panels and background tile
        loadPanelImages();
        // the room list's row icon and the table list's selection banner (RoomListScreen, ItemGridScreen)
        loadSecondaryImages();
    }

    /**
     * Draws the box 4 pixels wide caps from MultiTapTextBox.sprite at both ends, with horizontal
     * stripes between them: frames 2 and 3 and wider 2-pixel border stripes when active, frames 0
     * and 1 and 1-pixel stripes otherwise. It then draws the text or hint, the blinking cursor,
     * and for a short time the case-mode label.
     */
    public final void drawTextBox(Graphics g, int x, int y, int width, int height, MultiTapTextBox textBox, boolean active) {
        if (active) {
            MultiTapTextBox.sprite.draw(2, x + 1, y + 1, 0, g);
            MultiTapTextBox.sprite.draw(3, x + width - 5, y + 1, 0, g);
            TabWindow.fillColor(x + 4, y + 1, width - 8, 2, ColorSchemes.getColor3(), g);
            g.fillRect(x + 4, y + 18, width - 8, 2);
            TabWindow.fillColor(x + 4, y + 3, width - 8, 1, 0x294644, g);
            TabWindow.fillColor(x + 4, y + 4, width - 8, 1, 0x4C827D, g);
            TabWindow.fillColor(x + 4, y + 5, width - 8, 13, ColorSchemes.getColor2(), g);
        } else {
            MultiTapTextBox.sprite.draw(0, x + 1, y + 1, 0, g);
            MultiTapTextBox.sprite.draw(1, x + width - 5, y + 1, 0, g);
            TabWindow.fillColor(x + 4, y + 2, width - 9, 1, ColorSchemes.getColor4(), g);
            g.fillRect(x + 4, y + 18, width - 9, 1);
            TabWindow.fillColor(x + 4, y + 3, width - 9, 1, 0x294644, g);
            TabWindow.fillColor(x + 4, y + 4, width - 9, 1, 0x4C827D, g);
            TabWindow.fillColor(x + 4, y + 5, width - 9, 13, ColorSchemes.getColor2(), g);
        }
        // Clips to the interior so that text shifted by scrollOffset is cut at the box edges. The
        // clip stays set until the case-mode branch resets it.
        g.setClip(x + 3, y + 1, width - 8, height - 2);
        g.setColor(0);
        // displayText must not be null because equals is called on it. An empty text shows the
        // hint in the small font one pixel higher.
        if (!textBox.displayText.equals("")) {
            MainCanvas.fontCaption.drawText(g, textBox.displayText, x + 5 + textBox.scrollOffset, y + (height - BaseScreen.cellSize) / 2 + 1, 0);
        } else {
            MainCanvas.fontSmall.drawText(g, textBox.hint, x + 5 + textBox.scrollOffset, y + (height - BaseScreen.cellSize) / 2, 0);
        }
        // The cursor shows only while focused and with no multi-tap character pending (charTimeout
        // 0). It stays on while cursorBlink is positive and otherwise blinks on tickCount/5: ticks
        // 0-4 shown, 5-9 hidden, 10-14 shown again.
        if (textBox.isFocused() && textBox.charTimeout == 0 && (textBox.cursorBlink > 0 || textBox.tickCount / 5 % 2 == 0)) {
            g.setColor(0xFFFFFF);
            // The cursor's x is the text start plus the width of the text before the cursor, so
            // cursor 3 on "abcdef" sits right after "abc". The -1 + 1 cancel out.
            g.fillRect(x + 5 + textBox.scrollOffset + MainCanvas.fontCaption.getStringWidth(textBox.displayText.substring(0, textBox.cursor)) - 1 + 1, y + (height - BaseScreen.cellSize) / 2 + 2, 1, height - 5 * GameScreen.scale);
        }
        // The label for the current caseMode shows for under two seconds after caseModeTime and
        // only on the active box. The clip is reset to the screen first so the label,
        // right-aligned at x+width-3, is not cut by the interior clip.
        if (active && MainCanvas.currentTimeSeconds() - MultiTapTextBox.caseModeTime < 2) {
            int labelWidth = MainCanvas.fontSmall.getStringWidth(MultiTapTextBox.modeLabels[MultiTapTextBox.caseMode]);
            g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.clipHeight);
            TabWindow.fillColor(x + width - labelWidth - 4, y + 4, labelWidth + 1, height - 6, 0x88DDCC, g);
            TabWindow.fillColor(x + width - labelWidth - 4, y + 4, labelWidth + 1, 1, 0x55AA99, g);
            MainCanvas.fontSmall.drawText(g, MultiTapTextBox.modeLabels[MultiTapTextBox.caseMode], x + width - 3, y + 3, 1);
        }
    }

    /**
     * Builds a box from four 8x8 corner frames, fills the body in three rectangles that leave the
     * corners alone, then draws one-pixel border lines between the corners. For width 40, height
     * 30 at 0,0 the top band covers x 8-31 and y 0-7, the bottom band y 22-28, and the middle
     * strip y 8-21 across the full width. Height should be at least 16 so the side strips are not
     * negative.
     */
    public final void drawCornerBox(Graphics g, int x, int y, int width, int height, int fillColor, int borderColor, int style) {
        cornerSprite.draw(style * 4 + 0, x, y, 0, g);
        cornerSprite.draw(style * 4 + 1, x + width - 8, y, 0, g);
        cornerSprite.draw(style * 4 + 2, x, y + height - 8, 0, g);
        cornerSprite.draw(style * 4 + 3, x + width - 8, y + height - 8, 0, g);
        TabWindow.fillColor(x + 8, y, width - 16, 8, fillColor, g);
        g.fillRect(x + 8, y + height - 8, width - 16, 7);
        g.fillRect(x, y + 8, width, height - 16);
        TabWindow.fillColor(x + 8, y, width - 16, 1, borderColor, g);
        g.fillRect(x + 8, y + height - 1, width - 16, 1);
        g.fillRect(x, y + 8, 1, height - 16);
        g.fillRect(x + width - 1, y + 8, 1, height - 16);
    }

    /**
     * Note that height comes before width in the parameters. The method draws an outer box, then
     * the tabs, then an inner body box below the tabs, and finally the selected tab's label. Tabs
     * left of the selected one are drawn left to right; the rest, from the last visible tab down
     * to the selected one, are drawn right to left, so the selected tab is painted last and
     * overlaps its neighbors.
     */
    public final void drawTabbedPanel(Graphics g, int x, int y, int height, int width, int selectedTab, int firstTab, int spacing, int frame, int tabHeight, int tabCount, int visibleTabs, int[] counters, int[] styles, String text) {
        MainCanvas.setupGraphics(g);
        this.drawCornerBox(g, x, y, width, height, TabWindow.colors[0], TabWindow.colors[1], 0);
        for (int i = firstTab; i < selectedTab; ++i) {
            // Every drawn tab advances its own counter each call, wrapping after 20, so a counter
            // runs through 21 values. While the counter is above 5 the tab falls back to style 0,
            // so a non-zero style shows for 6 of every 21 frames.
            ++counters[i];
            if (counters[i] > 20) {
                counters[i] = 0;
            }
            int tabStyle = styles[i];
            if (counters[i] > 5) {
                tabStyle = 0;
            }
            cornerSprite.draw(4 + tabStyle, x + 3 + (i - firstTab) * spacing, y + 3, 0, g);
            // Tab colors come from TabWindow.colors[2 + tabStyle/2] for the fill and [3 +
            // tabStyle/2] for the top line. Style 0 uses entries 2 and 3, while style 2 uses
            // corner frames 6 and 7 and color entries 3 and 4.
            TabWindow.fillColor(x + 11 + (i - firstTab) * spacing, y + 3, frame - 16, tabHeight - 2, TabWindow.colors[2 + (tabStyle / 2)], g);
            g.fillRect(x + 3 + (i - firstTab) * spacing, y + 11, frame - 1, tabHeight);
            TabWindow.fillColor(x + 11 + (i - firstTab) * spacing, y + 3, frame - 16, 1, TabWindow.colors[3 + (tabStyle / 2)], g);
            g.fillRect(x + 3 + (i - firstTab) * spacing, y + 11, 1, tabHeight + 1);
            g.fillRect(x + 2 + frame + (i - firstTab) * spacing, y + 11, 1, tabHeight + 1);
        }
        // When there are at least visibleTabs tabs, only the window starting at firstTab is drawn.
        // For example, tabCount 5, visibleTabs 3 and firstTab 1 draw tabs 1 to 3.
        int lastTab = tabCount;
        if (tabCount >= visibleTabs) {
            lastTab = visibleTabs + firstTab;
        }
        for (int i = lastTab - 1; i >= selectedTab; --i) {
            ++counters[i];
            if (counters[i] > 20) {
                counters[i] = 0;
            }
            int tabStyle = styles[i];
            if (counters[i] > 5) {
                tabStyle = 0;
            }
            // Only the selected tab in this loop gets its left corner. Tabs further right get only
            // their right corner, because the tab to their left is drawn over them later.
            if (i == selectedTab) {
                cornerSprite.draw(4 + tabStyle, x + 3 + (i - firstTab) * spacing, y + 3, 0, g);
            }
            cornerSprite.draw(5 + tabStyle, x + 3 + frame - 8 + (i - firstTab) * spacing, y + 3, 0, g);
            TabWindow.fillColor(x + 11 + (i - firstTab) * spacing, y + 3, frame - 16, 8, TabWindow.colors[2 + (tabStyle / 2)], g);
            g.fillRect(x + 3 + (i - firstTab) * spacing, y + 11, frame - 1, 15);
            TabWindow.fillColor(x + 11 + (i - firstTab) * spacing, y + 3, frame - 16, 1, TabWindow.colors[3 + (tabStyle / 2)], g);
            g.fillRect(x + 3 + (i - firstTab) * spacing, y + 11, 1, 20);
            g.fillRect(x + 2 + frame + (i - firstTab) * spacing, y + 11, 1, 15);
        }
        this.drawCornerBox(g, x + 3, y + tabHeight, width - 6, height - tabHeight - 3, TabWindow.colors[2], TabWindow.colors[3], 1);
        TabWindow.fillColor(x + 4 + (selectedTab - firstTab) * spacing, y + tabHeight / 2, frame - 2, tabHeight, TabWindow.colors[2], g);
        MainCanvas.fontSmall.drawText(g, text, x + 3 + frame / 2 + (selectedTab - firstTab) * spacing, y + tabHeight / 2 - GameScreen.smallFontHeight / 2, 2);
    }

    /**
     * Each label is placed in its soft-key slot from layoutScreen: the left label left-aligned 2
     * pixels in, the center label centered in the slot, and the right label ending 2 pixels before
     * the slot's right edge. All three are centered vertically in softKeyBarHeight. A null entry
     * or a null label is skipped.
     */
    public final void drawButtonLabels(Graphics g, MenuEntry left, MenuEntry center, MenuEntry right) {
        if (left != null && left.label != null) {
            MainCanvas.fontButton.drawText(g, left.label, MainCanvas.softKeyPoints[0].x + 2, MainCanvas.softKeyPoints[0].y + MainCanvas.softKeyBarHeight / 2 - GameScreen.mediumFontHeight / 2, 0);
        }
        if (center != null && center.label != null) {
            MainCanvas.fontButton.drawText(g, center.label, MainCanvas.softKeyPoints[1].x + BaseScreen.softKeyWidth / 2, MainCanvas.softKeyPoints[1].y + MainCanvas.softKeyBarHeight / 2 - GameScreen.mediumFontHeight / 2, 2);
        }
        if (right != null && right.label != null) {
            MainCanvas.fontButton.drawText(g, right.label, MainCanvas.softKeyPoints[2].x + BaseScreen.softKeyWidth - 2, MainCanvas.softKeyPoints[2].y + MainCanvas.softKeyBarHeight / 2 - GameScreen.mediumFontHeight / 2, 1);
        }
    }

    /**
     * Same as drawPanel with style 0, so the outer box uses TabWindow.colors[0] and [1].
     */
    public final void drawFramedPanel(Graphics g, int x, int y, int width, int height) {
        this.drawPanel(g, x, y, width, height, 0);
    }

    /**
     * Loads the unit images only once; see selectedFrame. Because selectedFrame is assigned after
     * unitFrames and both glyph sheets, a failure before that point lets the next call start over
     * with fresh arrays.
     */
    public final void loadUnitImages() {
        if (selectedFrame != null) {
            return;
        }
        try {
            unitFrames = new Image[14];
            unitPartSprites = new SpriteSheet[2];
            // Each frame name is the path prefix, a decoded base name, the index 0-13, and a
            // decoded suffix.
            for (int i = 0; i < 14; ++i) {
                char[] cs = new char[2 + 1];
                cs[2] ^= 0x554d;
                StringBuffer buffer = new StringBuffer(String.valueOf(StringTable.getPathPrefix())).append(StringDecoder.decode(cs,
                        30108 << 16 | 0x56a8)).append(i);
                char[] cs1 = new char[0 + 1];
                cs1[0] ^= 0x2a9b;
                unitFrames[i] = ImageCache.createImage(buffer.append(StringDecoder.decode(cs1, 30868 << 16 | 0x4240)).toString());
            }
            // Frame 12 becomes a 2x2 mirrored composite
            int width = unitFrames[12].getWidth();
            int height = unitFrames[12].getHeight();
            // The composite is twice the frame's size. It first gets a solid fill, then the frame
            // at top-left, a horizontal mirror (transform 2) at top-right, a vertical flip
            // (transform 1) at bottom-left, and a 180-degree turn (transform 3) at bottom-right.
            // MathUtil.clearKeyColor is then given a color value and the result replaces entry 12.
            Image image = Image.createImage(width << 1, height << 1);
            Graphics graphics = image.getGraphics();
            graphics.setColor(-523560);
            graphics.fillRect(0, 0, width << 1, height << 1);
            graphics.drawImage(unitFrames[12], 0, 0, 0);
            graphics.drawRegion(unitFrames[12], 0, 0, width, height, 2, width, 0, 0);
            graphics.drawRegion(unitFrames[12], 0, 0, width, height, 1, 0, height, 0);
            graphics.drawRegion(unitFrames[12], 0, 0, width, height, 3, width, height, 0);
            Image recolored = MathUtil.clearKeyColor(image, -65315);
            unitFrames[12] = recolored;
            char[] cs = new char[4 + 1];
            cs[4] ^= 0x7bda;
            // Both glyph sheets are cut into 8x9 frames, matching the frame index drawUnitParts
            // takes from unit.faces[unit.rank].
            unitPartSprites[0] = new SpriteSheet(ImageCache.createImage(new StringBuffer(String.valueOf(StringTable.getPathPrefix())).append(StringDecoder.decode(cs,
                    8145 << 16 | 0x46ef)).toString()), 8, 9);
            char[] cs1 = new char[4 + 1];
            cs1[4] ^= 0x6897;
            unitPartSprites[1] = new SpriteSheet(ImageCache.createImage(new StringBuffer(String.valueOf(StringTable.getPathPrefix())).append(StringDecoder.decode(cs1,
                    7034 << 16 | 0x6903)).toString()), 8, 9);
            char[] cs2 = new char[1 + 1];
            cs2[1] ^= 0x6a15;
            selectedFrame = ImageCache.createImage(new StringBuffer(String.valueOf(StringTable.getPathPrefix())).append(StringDecoder.decode(cs2,
                    20314 << 16 | 0x4921)).toString());
            char[] cs3 = new char[8 + 1];
            cs3[8] ^= 0x7b0f;
            unitFrame = ImageCache.createImage(new StringBuffer(String.valueOf(StringTable.getPathPrefix())).append(StringDecoder.decode(cs3,
                    17034 << 16 | 0x762c)).toString());
            char[] cs4 = new char[2 + 1];
            cs4[2] ^= 0x3e17;
            badgeFrame = ImageCache.createImage(new StringBuffer(String.valueOf(StringTable.getPathPrefix())).append(StringDecoder.decode(cs4,
                    17186 << 16 | 0x4e06)).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws two nested boxes: the outer one colored by TabWindow.colors[style] and [style+1] with
     * style-0 corners, and an inner one inset 3 pixels on every side in colors 2 and 3 with
     * style-1 corners. style must be 4 or less to stay inside the six-entry palette.
     */
    public final void drawPanel(Graphics g, int x, int y, int width, int height, int style) {
        this.drawCornerBox(g, x, y, width, height, TabWindow.colors[style], TabWindow.colors[style + 1], 0);
        this.drawCornerBox(g, x + 3, y + 3, width - 6, height - 6, TabWindow.colors[2], TabWindow.colors[3], 1);
    }

    /**
     * A unit covers a 54x72 area centered on unit.x, unit.y, so the background goes at x-27, y-36.
     * A unit with value -1 shows only the mirrored composite in unitFrames[12], with no parts or
     * glyph.
     */
    public final void drawUnit(Graphics g, Card unit) {
        if (unit.value == -1) {
            g.drawImage(unitFrames[12], unit.x - 27, unit.y - 36, 0);
        } else {
            g.drawImage(unitFrame, unit.x - 27, unit.y - 36, 0);
            drawUnitParts(g, unit);
        }
    }

    /**
     * Same as drawUnit, but the background is selectedFrame.
     */
    public final void drawUnitSelected(Graphics g, Card unit) {
        if (unit.value == -1) {
            g.drawImage(unitFrames[12], unit.x - 27, unit.y - 36, 0);
        } else {
            g.drawImage(selectedFrame, unit.x - 27, unit.y - 36, 0);
            drawUnitParts(g, unit);
        }
    }

    /**
     * Reads unitDrawTable[unit.faces[unit.rank]] three bytes at a time: base image, x offset, y
     * offset, with offsets taken from the area's top-left. For example, face 1 with suit 2 draws
     * image 6 at (6,17) and image 2 at (17,13) and (37,13). Every part and the glyph is drawn with
     * anchor 3, centering it on its point.
     */
    private static void drawUnitParts(Graphics g, Card unit) {
        for (int i = 0; i < unitDrawTable[unit.faces[unit.rank]].length;) {
            int part = unitDrawTable[unit.faces[unit.rank]][i++];
            // Bases 0 and 4 get the suit added, so the base 0 or 4 chooses a group of images and
            // the suit chooses one within it.
            if (part == 0 || part == 4) {
                part = part + unit.suit;
            }
            // For suit 0, face 11 uses image 11 instead of image 0 for its base-0 parts.
            if (unit.suit == 0 && unit.faces[unit.rank] == 11 && part == 0) {
                part = 11;
            }
            byte offsetX = unitDrawTable[unit.faces[unit.rank]][i++];
            byte offsetY = unitDrawTable[unit.faces[unit.rank]][i++];
            g.drawImage(unitFrames[part], unit.x - 27 + offsetX, unit.y - 36 + offsetY, 3);
        }
        // Draws the glyph for the unit's face from the sheet chosen by glyphSet, 5 pixels in and 7
        // down from the area's top-left.
        unitPartSprites[unit.glyphSet].draw(unit.faces[unit.rank], unit.x - 27 + 5, unit.y - 36 + 7, 0, 3, g);
    }

    /**
     * Draws the same parts as drawUnitParts over selectedFrame, plus a point-reflected copy of the
     * upper parts and of the glyph, like a face readable from both ends.
     */
    public final void drawUnitAnimated(Graphics g, Card unit) {
        if (unit.value == -1) {
            g.drawImage(unitFrames[12], unit.x - 27, unit.y - 36, 0);
        } else {
            g.drawImage(selectedFrame, unit.x - 27, unit.y - 36, 0);
            int i = 0;
            while (i < unitDrawTable[unit.faces[unit.rank]].length) {
                int part = unitDrawTable[unit.faces[unit.rank]][i++];
                if (part == 0 || part == 4) {
                    part = part + unit.suit;
                }
                if (unit.suit == 0 && unit.faces[unit.rank] == 11 && part == 0) {
                    part = 11;
                }
                byte offsetX = unitDrawTable[unit.faces[unit.rank]][i++];
                byte offsetY = unitDrawTable[unit.faces[unit.rank]][i++];
                g.drawImage(unitFrames[part], unit.x - 27 + offsetX, unit.y - 36 + offsetY, 3);
                // Parts with a y offset under 30 also get a vertically flipped copy reflected
                // through the center. Offset (17,13) from the top-left, for example, lands at
                // (37,59). Parts at y 30 or lower down, such as (27,36), are drawn only once.
                if (offsetY < 30) {
                    g.drawRegion(unitFrames[part], 0, 0, unitFrames[part].getWidth(), unitFrames[part].getHeight(), 1, unit.x + 27 - offsetX, unit.y + 36 - offsetY, 3);
                }
            }
            unitPartSprites[unit.glyphSet].draw(unit.faces[unit.rank], unit.x - 27 + 5, unit.y - 36 + 7, 0, 3, g);
            // The second glyph mirrors the first through the center at (49,65) from the top-left,
            // with the fourth argument 3, the same value drawRegion uses here for a 180-degree
            // turn.
            unitPartSprites[unit.glyphSet].draw(unit.faces[unit.rank], unit.x + 27 - 5, unit.y + 36 - 7, 3, 3, g);
        }
    }

    /**
     * Uses a 26x32 area centered on the unit: the glyph at (6,7), and the suit image unit.suit at
     * (17,17). The base-4 image unitFrames[4 + suit] goes right of the glyph at (13,7) when flip
     * is true, or below it at (6,17) otherwise.
     */
    public final void drawUnitBadge(Graphics g, Card unit, boolean flip) {
        if (unit.value == -1) {
            g.drawImage(unitFrames[12], unit.x - 13, unit.y - 16, 0);
        } else {
            g.drawImage(badgeFrame, unit.x - 13, unit.y - 16, 0);
            unitPartSprites[unit.glyphSet].draw(unit.faces[unit.rank], unit.x - 13 + 6, unit.y - 16 + 7, 0, 3, g);
            if (flip) {
                g.drawImage(unitFrames[unit.suit + 4], unit.x - 13 + 6 + 7, unit.y - 16 + 7, 3);
            } else {
                g.drawImage(unitFrames[unit.suit + 4], unit.x - 13 + 6, unit.y - 16 + 17, 3);
            }
            g.drawImage(unitFrames[unit.suit], unit.x - 13 + 17, unit.y - 16 + 17, 3);
        }
    }


    /**
     * Sets the padding that drawItemSlot subtracts twice from the slot height and adds before its
     * first row.
     */
    public final void reset() {
        GameScreen.panelPadding = 5;
    }

    public final void drawHud(Graphics g) {
        int offsetY = 0;
        // In the two states LoginScreen.STATE_MENU and ModeB.STATE_GAME, the score moves 14 pixels
        // down.
        if (MainCanvas.state == LoginScreen.STATE_MENU || MainCanvas.state == ModeB.STATE_GAME) {
            offsetY = 14;
        }
        // The score shows only when it is positive and no overlay is up. Anchor 17, TOP|HCENTER,
        // centers the frame image horizontally on its x, with the number right-aligned to its
        // left.
        if (BaseScreen.score > 0 && MainCanvas.overlay == null) {
            g.drawImage(BaseScreen.frameImage, MainCanvas.screenWidth - 8 * GameScreen.scale - 2, offsetY + 2, 17);
            MainCanvas.fontButton.drawText(g, new StringBuffer().append(BaseScreen.score).toString(), MainCanvas.screenWidth - 16 * GameScreen.scale - 4, 1 + 6 * GameScreen.scale - GameScreen.mediumFontHeight / 2 + offsetY, 1);
        }
        // bgImage is centered at (25,25), and only once MainCanvas.ready is set. In game mode 9,
        // overlayImage is also centered 50 pixels to its right.
        if (BaseScreen.bgImage != null && MainCanvas.ready) {
            g.drawImage(BaseScreen.bgImage, 25, 25, 3);
            if (GameMidlet.gameMode == 9) {
                g.drawImage(BaseScreen.overlayImage, 75, 25, 3);
            }
        }
    }

    /**
     * Row and soft-key heights are derived from the clip height and then clamped. For a clip
     * height of 320, touchRowHeight is 26 and softKeyHeight is 17, raised to 18, or forced to 35
     * on a touch screen. Without a pointer, or before MainCanvas.instance exists, touchRowHeight
     * is always 20. The three soft-key slots are each a quarter of the screen wide and sit on the
     * bottom edge of the clip area.
     */
    public final void layoutScreen() {
        BaseScreen.touchRowHeight = MainCanvas.clipHeight / 12;
        BaseScreen.softKeyHeight = MainCanvas.clipHeight / 18;
        if (BaseScreen.softKeyHeight < 18) {
            BaseScreen.softKeyHeight = 18;
        }
        if (BaseScreen.softKeyHeight > 45) {
            BaseScreen.softKeyHeight = 45;
        }
        if (MainCanvas.hasPointer) {
            BaseScreen.softKeyHeight = 35;
        }
        // findHitButton and the label drawing read softKeyBarHeight, so it must be set to the
        // final clamped value.
        MainCanvas.softKeyBarHeight = BaseScreen.softKeyHeight;
        if (BaseScreen.touchRowHeight < 20 || MainCanvas.instance == null || !MainCanvas.hasPointer) {
            BaseScreen.touchRowHeight = 20;
        }
        if (BaseScreen.touchRowHeight > 50) {
            BaseScreen.touchRowHeight = 50;
        }
        BaseScreen.softKeyWidth = MainCanvas.screenWidth / 4;
        // With a 240-pixel-wide screen, the slots are 60 wide and start at x 2, centerX-30 and
        // 178.
        MainCanvas.softKeyPoints[0] = new Point(2, MainCanvas.clipHeight - BaseScreen.softKeyHeight, 2);
        MainCanvas.softKeyPoints[1] = new Point(MainCanvas.centerX - BaseScreen.softKeyWidth / 2, MainCanvas.clipHeight - BaseScreen.softKeyHeight, 2);
        MainCanvas.softKeyPoints[2] = new Point(MainCanvas.screenWidth - BaseScreen.softKeyWidth - 2, MainCanvas.clipHeight - BaseScreen.softKeyHeight, 2);
        MainCanvas.cornerPoint = new Point(MainCanvas.screenWidth - 2, 1, 1);
    }

    /**
     * Returns the first slot, 0 to 2, whose softKeyWidth by softKeyBarHeight rectangle contains
     * the pointer, or -1. It depends on layoutScreen having filled softKeyPoints.
     */
    public final int findHitButton() {
        for (int i = 0; i < 3; ++i) {
            if (MainCanvas.pointerIn(MainCanvas.softKeyPoints[i].x, MainCanvas.softKeyPoints[i].y, BaseScreen.softKeyWidth, MainCanvas.softKeyBarHeight)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The login box is 176x140, or the full screen width and 100 high on narrower screens,
     * centered and moved 5 pixels down. Field rows are spaced by boxWidth/7; for width 176 that is
     * 25, putting the name, password and confirm fields at boxY+25, +60 and +95. panelX and
     * panelWidth are read from the screen, not computed here.
     */
    public final void layoutLoginScreen(LoginScreen screen) {
        screen.boxWidth = 176;
        screen.boxHeight = 140;
        if (screen.boxWidth > MainCanvas.screenWidth) {
            screen.boxWidth = MainCanvas.screenWidth;
            screen.boxHeight = 100;
        }
        screen.boxX = MainCanvas.centerX - screen.boxWidth / 2;
        screen.boxY = MainCanvas.centerY - screen.boxHeight / 2 + 5;
        screen.nameField.boxTop = screen.boxY + screen.boxWidth / 7;
        screen.confirmField.boxLeft = screen.passwordField.boxLeft = screen.nameField.boxLeft = screen.panelX;
        screen.confirmField.boxWidth = screen.passwordField.boxWidth = screen.nameField.boxWidth = screen.panelWidth;
        screen.passwordField.boxTop = screen.boxY + (screen.boxWidth / 7 << 1) + 10;
        screen.confirmField.boxTop = screen.boxY + screen.boxWidth / 7 * 3 + 20;
        screen.buttonX = screen.passwordField.boxLeft - 40;
        // For boxHeight 140 the button row is at boxY + 20*4 + 10, which is boxY+90.
        screen.buttonY = screen.boxY + (screen.boxHeight / 7 << 2) + 10;
    }

    /**
     * The box is drawn half a small-font line below y. The label is always
     * StringTable.checkboxLabel, 15 pixels to the right.
     */
    public final void drawIconLabel(Graphics g, int x, int y, int state, boolean checked) {
        int frameIndex = 0;
        if (state == 2) {
            frameIndex = 1;
        }
        checkboxSprite.draw(frameIndex, x, y + GameScreen.smallFontHeight / 2, 0, g);
        if (checked) {
            checkboxSprite.draw(2, x, y + GameScreen.smallFontHeight / 2, 0, g);
        }
        MainCanvas.fontSmall.drawText(g, StringTable.checkboxLabel, x + 15, y + checkboxSprite.height / 2, 0);
    }

    /**
     * Fills a full-width band from x 0 in the scheme's first color.
     */
    public final void fillBackgroundBand(Graphics g, int y, int width, int height) {
        g.setColor(ColorSchemes.getColor1());
        g.fillRect(0, y, width, height);
    }

    /**
     * Only keys 14, 15 and 16 act. They request a resize and call sizeChanged(0,0) right away, so
     * the canvas recomputes its layout. MultiTapTextBox.alphaMode is set beforehand only if
     * GameScreen.wasPressed.
     */
    public final void onSoftKey(int key) {
        if (key == 14 || key == 15 || key == 16) {
            if (GameScreen.wasPressed) {
                MultiTapTextBox.alphaMode = true;
            }
            Settings.resizeRequested = true;
            MainCanvas.instance.sizeChanged(0, 0);
        }
    }

    /**
     * Fills the CardTable position arrays for four seats, in order: top center, left middle,
     * bottom center and right middle. areaHeight centers the side seats, and bottomY keeps the
     * bottom seat 15 pixels above the soft-key bar.
     */
    public final void layoutButtons() {
        int screenHeight = MainCanvas.clipHeight;
        Point[] coords = new Point[]{new Point(MainCanvas.centerX + 5, 5, 0), new Point(5, screenHeight / 2, 0), new Point(MainCanvas.centerX + 5, screenHeight - 50, 0), new Point(MainCanvas.screenWidth - 5, screenHeight / 2, 1)};
        Point[] coords2 = new Point[]{new Point(MainCanvas.centerX, 2, 3), new Point(10, screenHeight / 2, 20), new Point(MainCanvas.centerX - 10, screenHeight - 75 - BaseScreen.softKeyHeight, 3), new Point(MainCanvas.screenWidth - 60, screenHeight / 2, 3)};
        int areaHeight = MainCanvas.clipHeight - 24;
        int bottomY = screenHeight - 15 - MainCanvas.softKeyBarHeight;
        // Screens under 200 pixels wide use a tighter set of positions: the bottom hand sits 20
        // pixels lower and the side seats move inward by a few pixels.
        if (MainCanvas.screenWidth < 200) {
            CardTable.handPositions = new Point[]{new Point(MainCanvas.centerX, Table.slotHeight / 2, 0), new Point(Table.slotWidth / 2, areaHeight / 2, 0), new Point(MainCanvas.centerX, bottomY - Table.slotHeight + 20, 0), new Point(MainCanvas.screenWidth - Table.slotWidth / 2 - 3, areaHeight / 2, 0)};
            CardTable.shownPositions = new Point[]{new Point(MainCanvas.centerX, Table.slotHeight, 0), new Point(Table.slotWidth + 3, areaHeight / 2, 0), new Point(MainCanvas.centerX, bottomY - Table.slotHeight / 2 + 20, 0), new Point(MainCanvas.screenWidth - 3, areaHeight / 2, 0)};
            CardTable.infoPositions = new Point[]{new Point(MainCanvas.centerX, Table.slotHeight + Table.slotHeight / 2 + 2, 2), new Point(Table.slotWidth / 4 * 3 + Table.slotWidth / 2 + 5, areaHeight / 2, 0), new Point(MainCanvas.centerX, bottomY - Table.slotHeight - GameScreen.smallFontHeight - 5, 2), new Point(MainCanvas.screenWidth - Table.slotWidth - 5, areaHeight / 2 - 5, 1)};
        } else {
            CardTable.handPositions = new Point[]{new Point(MainCanvas.centerX, Table.slotHeight / 2, 0), new Point(Table.slotWidth / 2, areaHeight / 2, 0), new Point(MainCanvas.centerX, bottomY - Table.slotHeight / 2, 0), new Point(MainCanvas.screenWidth - Table.slotWidth / 2, areaHeight / 2, 0)};
            CardTable.shownPositions = new Point[]{new Point(MainCanvas.centerX, 0, 0), new Point(Table.slotWidth / 4 * 3, areaHeight / 2, 0), new Point(MainCanvas.centerX, bottomY - Table.slotHeight / 2 + Table.slotHeight / 4, 0), new Point(MainCanvas.screenWidth - Table.slotWidth / 4, areaHeight / 2, 0)};
            CardTable.infoPositions = new Point[]{new Point(MainCanvas.centerX, Table.slotHeight + 2, 2), new Point(Table.slotWidth / 4 * 3 + Table.slotWidth / 2 + 5, areaHeight / 2 - 10, 0), new Point(MainCanvas.centerX, bottomY - Table.slotHeight - GameScreen.smallFontHeight - 1, 2), new Point(MainCanvas.screenWidth - Table.slotWidth - 5, areaHeight / 2 - 10, 1)};
        }
    }

    /**
     * Finds the slot's cell from its index; the +1 on the row puts grid row 0 one cell below the
     * top. For index 5, 3 columns and cellSize 60: cellX 120, top 120, centerX 150. rowStep
     * divides the height inside the padding into four rows for the picture, count, text and rank
     * marks. The clip set here stays on g after return.
     */
    public final void drawItemSlot(Graphics g, int index, int columns, int cellSize, int boxWidth, int boxHeight, int kind, int count, String text, int leftValue, int rightValue) {
        int cellX = index % columns * cellSize;
        int top = (index / columns + 1) * cellSize;
        int centerX = cellX + cellSize / 2;
        g.setClip(centerX - boxWidth / 2, top, boxWidth, boxHeight);
        int rowStep = (boxHeight - (GameScreen.panelPadding << 1)) / 4;
        this.drawPanel(g, centerX - boxWidth / 2, top, boxWidth, boxHeight, 0);
        top += GameScreen.panelPadding + 8;
        // Kind 1 draws entry index of GameData.events, which must be a FarmItemDef. Any other kind
        // draws GameData.items[index].
        if (kind == 1) {
            ((FarmItemDef) GameData.events.elementAt(index)).paint(g, centerX, top + rowStep / 2);
        } else {
            GameData.items[index].draw(g, 7, centerX, top + rowStep / 2, 3);
        }
        MainCanvas.fontButton.drawText(g, new StringBuffer(String.valueOf(count)).toString(), centerX, top + rowStep / 2 + rowStep - 2, 2);
        MainCanvas.fontSmall.drawText(g, new StringBuffer(String.valueOf(text)).toString(), centerX, top + rowStep / 2 + (rowStep << 1), 2);
        int rankY = top + rowStep / 2 + rowStep + GameScreen.smallFontHeight / 2;
        // Two rank frames sit on either side of the count: the left one at centerX-17 with
        // transform 2, and the right one at centerX+18, one pixel higher. A value of 7 picks frame
        // 2.
        rankSprite.draw(leftValue / 3, centerX - 17, rankY + 1, 2, 3, g);
        rankSprite.draw(rightValue / 3, centerX - 17 + 35, rankY, 0, 3, g);
    }

    /**
     * Writes the title under the grid, then moves the origin to the grid's top-left and clips. The
     * last translate scrolls by Scroller.scrollY, so cell coordinates stay in content space. The
     * translations and clip stay on g after return. The highlight box is drawn over the selected
     * cell only when skipTitle is false.
     */
    public final void drawItemGrid(Graphics g, int cellWidth, int cols, int rows, boolean skipTitle, int selectedIndex, int[] icons) {
        MainCanvas.fontTitle.drawText(g, new StringBuffer(String.valueOf(StringTable.gridTitlePrefix)).append(selectedIndex).toString(), MainCanvas.centerX, MainCanvas.centerY + cellWidth * rows / 2 - 20, 2);
        g.translate(MainCanvas.centerX - (cellWidth * cols + 10) / 2 + 4, MainCanvas.centerY - cellWidth * rows / 2 + 4);
        g.setClip(0, 3, cellWidth * cols + 2, cellWidth * rows - 32);
        g.translate(1, -Scroller.scrollY);
        if (!skipTitle) {
            MainCanvas.renderer.paintRoundedBox(g, selectedIndex % cols * cellWidth, selectedIndex / cols * cellWidth, cellWidth, cellWidth);
        }
        // The first drawn index is the first visible row times cols. cellWidth*7/cellWidth is 7
        // for any positive cellWidth, so at most 8 rows are drawn, and the empty loop lowers last
        // until it is at most icons.length. With cols 4, cellWidth 60 and scrollY 130: first is 8
        // and last is 40, clamped to the icon count.
        int first = Scroller.scrollY / cellWidth;
        int last;
        for (last = (first = first * cols) + cellWidth * 7 / cellWidth * cols + cols; last > icons.length; --last) {
        }
        for (int i = first; i < last; ++i) {
            // Each icon is centered in its cell using the icon value as a frame in
            // RoomListScreen.icons.
            RoomListScreen.icons.draw(icons[i], i % cols * cellWidth + cellWidth / 2, i / cols * cellWidth + cellWidth / 2, 0, 3, g);
        }
    }

    public final void paintBackgroundTiles(Graphics g) {
        g.setColor(0); // black under the tiles: where their art is missing, no earlier frame shows through
        g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        // The +1 adds one more tile column and row so a partial tile covers the far edges: a
        // 240x320 screen gets 5x5 tiles covering 250x355.
        for (int col = 0; col < (MainCanvas.screenWidth / 50) + 1; col++) {
            for (int row = 0; row < (MainCanvas.screenHeight / 71) + 1; row++) {
                g.drawImage(tile, col * 50, row * 71, 0);
            }
        }
    }

    /**
     * Anchor 3 centers the title image on x, y.
     */
    public final void drawSplash(Graphics g, int x, int y) {
        g.drawImage(Assets.titleImage, x, y, 3);
    }

    /**
     * Resets the clip to the full screen before painting, so a clip left by an earlier draw does
     * not cut the header. The caption band starts at y 25 and is cellSize high, with its left and
     * right captions 10 pixels from the edges.
     */
    public final void drawHeader(Graphics g, String title, String left, String right) {
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.clipHeight);
        MainCanvas.renderer.paintBackgroundTiles(g);
        MainCanvas.fontTitle.drawText(g, title, MainCanvas.centerX, 2, 2);
        g.setColor(0x5E7E92);
        g.fillRect(0, 25, MainCanvas.screenWidth, BaseScreen.cellSize);
        MainCanvas.fontCaption.drawText(g, left, 10, 28, 0);
        MainCanvas.fontCaption.drawText(g, right, MainCanvas.screenWidth - 10, 28, 1);
    }

    public final void drawTextLine(Graphics g, String text, int x, int y, int align) {
        MainCanvas.fontSmall.drawText(g, text, x, y, align);
    }

    public final void fillBackgroundRect(Graphics g, int x, int y, int width, int height) {
        g.setColor(ColorSchemes.getColor1());
        g.fillRect(x, y, width, height);
    }

    /**
     * Index 0 and 1 pick their own images and any other index picks a third; all are cut into
     * 60x46 frames. On an IOException the previous ItemGridScreen.buttonSprite is kept.
     */
    public final void loadButtonImage(int index) {
        try {
            if (index == 0) {
                char[] cs = new char[2 + 1];
                cs[2] ^= 0x44df;
                ItemGridScreen.buttonSprite = new SpriteSheet(ImageCache.createImage(new StringBuffer(String.valueOf(StringTable.getPathPrefix())).append(StringDecoder.decode(cs,
                        10491 << 16 | 0x11ea)).toString()),
                        60, 46);
            } else if (index == 1) {
                char[] cs = new char[8 + 1];
                cs[8] ^= 0x38ae;
                ItemGridScreen.buttonSprite = new SpriteSheet(ImageCache.createImage(new StringBuffer(String.valueOf(StringTable.getPathPrefix())).append(StringDecoder.decode(cs,
                        27338 << 16 | 0x367d)).toString()),
                        60, 46);
            } else {
                char[] cs = new char[5 + 1];
                cs[5] ^= 0x5b7c;
                ItemGridScreen.buttonSprite = new SpriteSheet(ImageCache.createImage(new StringBuffer(String.valueOf(StringTable.getPathPrefix())).append(StringDecoder.decode(cs,
                        15326 << 16 | 0xc4f)).toString()), 60,
                        46);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the file-based corner sheet, background tile, eight panelParts and ring sheet.
     * TabWindow.colors becomes six zeros until releaseResources puts the scheme colors back. A
     * failure stops the loading and leaves the remaining fields as they were.
     */
    public final void loadPanelImages() {
        try {
            TabWindow.colors = new int[6];
            char[] cs = new char[9 + 1];
            cs[9] ^= 0x4496;
            cornerSprite = new SpriteSheet(ImageCache.createImage(new StringBuffer(String.valueOf(StringTable.getPathPrefix())).append(StringDecoder.decode(cs,
                    27578 << 16 | 0x6961)).toString()), 8, 8);
            char[] cs1 = new char[1 + 1];
            cs1[1] ^= 0x6944;
            tile = ImageCache.createImage(new StringBuffer(String.valueOf(StringTable.getPathPrefix())).append(StringDecoder.decode(cs1,
                    31690 << 16 | 0x889)).toString());
            panelParts = new Image[8];
            // Each part name is the path prefix, a decoded base, the index 0-7, and a decoded
            // suffix, matching the order drawPanelFrame relies on.
            for (int i = 0; i < 8; ++i) {
                char[] cs2 = new char[7 + 1];
                cs2[7] ^= 0xa10;
                StringBuffer buffer = new StringBuffer(String.valueOf(StringTable.getPathPrefix())).append(StringDecoder.decode(cs2,
                        26377 << 16 | 0x7c0d)).append(i);
                char[] cs3 = new char[0 + 1];
                cs3[0] ^= 0x278f;
                panelParts[i] = ImageCache.createImage(buffer.append(StringDecoder.decode(cs3, 5530 << 16 | 0x37f5)).toString());
            }
            char[] cs2 = new char[2 + 1];
            cs2[2] ^= 0x71bf;
            ring = new SpriteSheet(ImageCache.createImage(new StringBuffer(String.valueOf(StringTable.getPathPrefix())).append(StringDecoder.decode(cs2,
                    2071 << 16 | 0x5860)).toString()), 10, 10);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts back the palette that the static initializer set, loads the corner sheet from the UI
     * pack, and drops the tile, the ring and several screen caches. paintBackgroundTiles and
     * paintRoundedBox draw those two images, which stay null until loadPanelImages runs again.
     */
    public final void releaseResources() {
        TabWindow.colors = new int[]{ColorSchemes.getColor2(), ColorSchemes.getColor5(), ColorSchemes.getColor0(), ColorSchemes.getColor3(), 0xFED900, 0x6B7600};
        PackedResources.init(StringTable.uiPack);
        char[] cs = new char[4 + 1];
        cs[4] ^= 0x7c50;
        cornerSprite = SpriteSheet.load(StringDecoder.decode(cs, 7571 << 16 | 0x8d7), 8, 8);
        PackedResources.release();
        tile = null;
        ring = null;
        GameScreen2.cache = null;
        TableSeatsPanel.cache = null;
        CardTable.cache = null;
        Assets.titleImage = null;
        Table.cache = null;
        BoardGameScreen.cache = null;
    }

    /**
     * Loads the record-list icon sheet and the item-grid banner. A failed load skips the images
     * after it.
     */
    public final void loadSecondaryImages() {
        try {
            char[] cs = new char[12 + 1];
            cs[12] ^= 0x7bb;
            listIconSprite = new SpriteSheet(ImageCache.createImage(new StringBuffer(String.valueOf(StringTable.getPathPrefix())).append(StringDecoder.decode(cs,
                    5448 << 16 | 0x493e)).toString()),
                    45, 44);
            char[] cs1 = new char[9 + 1];
            cs1[9] ^= 0x2d46;
            new SpriteSheet(ImageCache.createImage(new StringBuffer(String.valueOf(StringTable.getPathPrefix())).append(StringDecoder.decode(cs1,
                    2333 << 16 | 0x5145)).toString()),
                    11, 4);
            char[] cs2 = new char[10 + 1];
            cs2[10] ^= 0x24be;
            ItemGridScreen.bannerImage = ImageCache.createImage(new StringBuffer(String.valueOf(StringTable.getPathPrefix())).append(StringDecoder.decode(cs2,
                    22768 << 16 | 0x6cc9)).toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops five screen caches, so those screens rebuild them on next use.
     */
    public final void clearCaches() {
        RoomListScreen.cache = null;
        ItemGridScreen.cache = null;
        Table.cache = null;
        BoardGameScreen.cache = null;
        TeamScreen.cache = null;
    }

    /**
     * A bar 30 pixels high, or 50 high and 40 lower when offsetMode is positive, is centered on
     * the line menuY+20+cellSize/2. Two slider arrows sit 35 pixels plus half the given widths
     * left and right of center. The player's picture, name and level are stacked below at
     * menuY+87, +100 and +115.
     */
    public final void drawResultDialog(Graphics g, int offsetMode, int endType, int leftWidth, int rightWidth) {
        g.setColor(0xBDDCD6);
        int offsetY = 0;
        int barHeight = 30;
        if (offsetMode > 0) {
            barHeight = 50;
            offsetY = 40;
        }
        g.fillRect(4, TabWindow.menuY + 20 + BaseScreen.cellSize / 2 + offsetY - barHeight / 2, TabWindow.get().width - 8, barHeight);
        // endType 1 picks the first result title and any other value picks the second.
        MainCanvas.fontSmall.drawText(g, endType == 1 ? StringTable.resultTitles[0] : StringTable.resultTitles[1], TabWindow.get().width / 2, TabWindow.menuY + 20, 2);
        TabWindow.sliderSprite.draw(0, TabWindow.get().width / 2 - 35 - leftWidth / 2, TabWindow.menuY + 20 + BaseScreen.cellSize / 2 + offsetY, 4, 3, g);
        TabWindow.sliderSprite.draw(0, TabWindow.get().width / 2 + 35 + rightWidth / 2, TabWindow.menuY + 20 + BaseScreen.cellSize / 2 + offsetY, 7, 3, g);
        GameMidlet.player.draw(g, TabWindow.get().width / 2 + 1, TabWindow.menuY + 87, false);
        MainCanvas.fontSmall.drawText(g, new StringBuffer(String.valueOf(StringTable.namePrefix)).append(GameMidlet.player.name).toString(), TabWindow.get().width / 2, TabWindow.menuY + 100, 2);
        MainCanvas.fontSmall.drawText(g, new StringBuffer(String.valueOf(StringTable.levelPrefix)).append(GameMidlet.player.level).toString(), TabWindow.get().width / 2, TabWindow.menuY + 115, 2);
    }

    /**
     * Each pointer press handles at most one area and is then consumed. The center area near the
     * top picks row 0, the area around the player picks row 1, and the two boxes 40 pixels left
     * and right of center, moved down 50 pixels per current row, shift the column and start a
     * 6-frame arrow animation. After that, at most one key per call is handled: 2 and 8 move the
     * row up or down, 4 and 6 shift the column.
     */
    public final void handleInput() {
        if (MainCanvas.pointerPressed) {
            if (MainCanvas.inRect(TabWindow.get().x + TabWindow.get().width / 2 - 20, TabWindow.get().y + TabWindow.menuY + BaseScreen.cellSize / 2, 40, 40)) {
                MenuCursor.current().setRow(0);
                MainCanvas.pointerPressed = false;
            } else if (MainCanvas.inRect(TabWindow.get().x + TabWindow.get().width / 2 - 20, TabWindow.get().y + TabWindow.menuY + 95 - GameMidlet.player.frameHeight / 2 - 20, 40, 45)) {
                MenuCursor.current().setRow(1);
                MainCanvas.pointerPressed = false;
            } else if (MainCanvas.inRect(TabWindow.get().x + TabWindow.get().width / 2 - 20 - 40, TabWindow.get().y + TabWindow.menuY + BaseScreen.cellSize / 2 + 50 * MenuCursor.current().row, 40, 40)) {
                MenuCursor.current().shiftColumn(-1);
                MenuCursor.current().leftAnim = 6;
                MainCanvas.pointerPressed = false;
            } else if (MainCanvas.inRect(TabWindow.get().x + TabWindow.get().width / 2 - 20 + 40, TabWindow.get().y + TabWindow.menuY + BaseScreen.cellSize / 2 + 50 * MenuCursor.current().row, 40, 40)) {
                MenuCursor.current().shiftColumn(1);
                MenuCursor.current().rightAnim = 6;
                MainCanvas.pointerPressed = false;
            }
        }
        if (MainCanvas.consumePressed(2)) {
            MenuCursor.current().setRow(MenuCursor.current().row - 1);
        } else if (MainCanvas.consumePressed(4)) {
            MenuCursor.current().shiftColumn(-1);
            MenuCursor.current().leftAnim = 6;
        } else if (MainCanvas.consumePressed(6)) {
            MenuCursor.current().shiftColumn(1);
            MenuCursor.current().rightAnim = 6;
        } else if (MainCanvas.consumePressed(8)) {
            MenuCursor.current().setRow(MenuCursor.current().row + 1);
        }
    }

    /**
     * Labels are centered vertically in the bar at the bottom of the screen: left-aligned 4 pixels
     * from the left, centered, or right-aligned 4 pixels from the right.
     */
    public final void drawTopLabels(Graphics g, MenuEntry left, MenuEntry center, MenuEntry right) {
        int labelY = MainCanvas.screenHeight - MainCanvas.softKeyBarHeight / 2 - GameScreen.mediumFontHeight / 2;
        if (left != null && left.label != "") {
            MainCanvas.fontButton.drawText(g, left.label, 4, labelY, 0);
        }
        if (center != null && center.label != "") {
            MainCanvas.fontButton.drawText(g, center.label, MainCanvas.centerX, labelY, 2);
        }
        if (right != null && right.label != "") {
            MainCanvas.fontButton.drawText(g, right.label, MainCanvas.screenWidth - 4, labelY, 1);
        }
    }

    /**
     * Tiles the eight border pieces around the rectangle, all sized like panelParts[0]. With part
     * width 10 and width 60, the top row has pieces at 0, 10-40 and 40 again, with the corner at
     * 50; the extra middle piece covers any remainder when the width is not a multiple of the part
     * width. The interior fill at the end assumes the border is 10 pixels deep.
     */
    public final void drawPanelFrame(Graphics g, int left, int top, int width, int height) {
        int partWidth = panelParts[0].getWidth();
        int partHeight = panelParts[0].getHeight();
        g.drawImage(panelParts[0], left, top, 0);
        for (int col = 1; col < width / partWidth - 1; ++col) {
            g.drawImage(panelParts[1], left + partWidth * col, top, 0);
        }
        g.drawImage(panelParts[1], left + width - (partWidth << 1), top, 0);
        g.drawImage(panelParts[2], left + width - partWidth, top, 0);
        // Side pieces are tiled only when more than two part heights fit. The extra pair at height
        // minus two part heights covers the remainder above the bottom row.
        if (height / partHeight > 2) {
            for (int row = 1; row < height / partHeight; ++row) {
                g.drawImage(panelParts[3], left, top + partHeight * row, 0);
                g.drawImage(panelParts[4], left + width - partWidth, top + partHeight * row, 0);
            }
            g.drawImage(panelParts[3], left, top + height - (partHeight << 1), 0);
            g.drawImage(panelParts[4], left + width - partWidth, top + height - (partHeight << 1), 0);
        }
        // Heights from just under two part heights up to three part heights get a single pair of
        // side pieces centered vertically.
        if (height > (partHeight << 1) - 20 && height <= partHeight * 3) {
            g.drawImage(panelParts[3], left, top + height / 2 - partHeight / 2, 0);
            g.drawImage(panelParts[4], left + width - partWidth, top + height / 2 - partHeight / 2, 0);
        }
        g.drawImage(panelParts[5], left, top + height - partHeight, 0);
        for (int col = 1; col < width / partWidth - 1; ++col) {
            g.drawImage(panelParts[6], left + partWidth * col, top + height - partHeight, 0);
        }
        g.drawImage(panelParts[6], left + width - (partWidth << 1), top + height - partHeight, 0);
        g.drawImage(panelParts[7], left + width - partWidth, top + height - partHeight, 0);
        g.setColor(panelColor);
        g.fillRect(left + 10, top + 10, width - 20, height - 20);
    }

    /**
     * The left arrow moves left and the right one, drawn with transform 3, moves right by
     * arrowFrame/5 pixels. The counter advances once per call, so the arrows cycle every 15
     * frames.
     */
    public final void drawArrows(Graphics g, int x, int y, int width, int leftFrame, int rightFrame) {
        TabWindow.arrowSprite.draw(leftFrame, x - arrowFrame / 5, y - 3, 0, 3, g);
        TabWindow.arrowSprite.draw(rightFrame, x + width + arrowFrame / 5, y - 3, 3, 3, g);
        ++arrowFrame;
        if (arrowFrame >= 15) {
            arrowFrame = 0;
        }
    }

    /**
     * Fills from top+1 to bottom; when top equals bottom that is 1 row at scale 1 and 2 rows at
     * larger scales.
     */
    public final void drawSeparator(Graphics g, int top, int width, int bottom) {
        if (GameScreen.scale == 1) {
            g.setColor(highlightColor);
            g.fillRect(0, top + 1, width, bottom - top + 1);
        } else {
            g.setColor(highlightColor);
            g.fillRect(0, top + 1, width, bottom - top + 2);
        }
    }

    /**
     * The shadow starts 2 pixels in from the left edge.
     */
    public final void fillShadow(Graphics g, int y, int width, int height) {
        g.setColor(shadowColor);
        g.fillRect(2, y, width, height);
    }

    /**
     * Paints the soft-key bar body one pixel below its top edge, then draws that top line in
     * lineColor.
     */
    public final void drawDivider(Graphics g) {
        g.setColor(highlightColor);
        g.fillRect(0, MainCanvas.screenHeight - MainCanvas.softKeyBarHeight + 1, MainCanvas.screenWidth, MainCanvas.softKeyBarHeight);
        g.setColor(lineColor);
        g.fillRect(0, MainCanvas.screenHeight - MainCanvas.softKeyBarHeight, MainCanvas.screenWidth, 1);
    }

    /**
     * An action runs only if both press and release land on the same button. A press marks its
     * button and consumes pointerPressed. While the pointer is down, the flags of the other
     * buttons are cleared, or all of them when it is over none. A release over a marked button
     * runs its execute, consumes pointerReleased and clears the flag.
     */
    public final void processButtons(MenuEntry left, MenuEntry center, MenuEntry right) {
        if (MainCanvas.pointerPressed) {
            switch (buttonAt(left, center, right)) {
                case 1:
                    leftPressed = 1;
                    MainCanvas.pointerPressed = false;
                    break;
                case 2:
                    centerPressed = 1;
                    MainCanvas.pointerPressed = false;
                    break;
                case 3:
                    rightPressed = 1;
                    MainCanvas.pointerPressed = false;
                    break;
            }

        }
        if (MainCanvas.pointerDown) {
            switch (buttonAt(left, center, right)) {
                case 1:
                    rightPressed = 0;
                    centerPressed = 0;
                    break;
                case 2:
                    rightPressed = 0;
                    leftPressed = 0;
                    break;
                case 3:
                    leftPressed = 0;
                    centerPressed = 0;
                    break;
                default:
                    rightPressed = 0;
                    leftPressed = 0;
                    centerPressed = 0;
                    break;
            }
        }
        if (MainCanvas.pointerReleased) {
            switch (buttonAt(left, center, right)) {
                case 1:
                    if (leftPressed == 1) {
                        left.execute();
                        MainCanvas.pointerReleased = false;
                        leftPressed = 0;
                    }
                    break;
                case 2:
                    if (centerPressed == 1) {
                        centerPressed = 0;
                        center.execute();
                        MainCanvas.pointerReleased = false;
                    }
                    break;
                case 3:
                    if (rightPressed == 1) {
                        rightPressed = 0;
                        right.execute();
                        MainCanvas.pointerReleased = false;
                    }
            }
        }
    }

    /**
     * Each button's hit zone is 95 pixels wide across the bottom bar: the left zone from x 0, the
     * center zone from half the width minus 51, and the right zone ending at the screen edge. An
     * entry with an empty label has no zone, and a non-null entry must have a non-null label.
     * Zones are checked left, center, right, returning 1 to 3, or 0 when none is hit.
     */
    private static int buttonAt(MenuEntry left, MenuEntry center, MenuEntry right) {
        if (left != null && !left.label.equals("") && MainCanvas.pointerIn(0, MainCanvas.screenHeight - MainCanvas.softKeyBarHeight, 87 + 8, MainCanvas.softKeyBarHeight)) {
            return 1;
        }
        if (center != null && !center.label.equals("") && MainCanvas.pointerIn(MainCanvas.screenWidth / 2 - 43 - 8, MainCanvas.screenHeight - MainCanvas.softKeyBarHeight, 87 + 8, MainCanvas.softKeyBarHeight)) {
            return 2;
        }
        if (right != null && !right.label.equals("") && MainCanvas.pointerIn(MainCanvas.screenWidth - 87 - 8, MainCanvas.screenHeight - MainCanvas.softKeyBarHeight, 87 + 8, MainCanvas.softKeyBarHeight)) {
            return 3;
        }
        return 0;
    }

    /**
     * Moves the origin down by topInset and up by the scroll amount, neither undone on return, and
     * draws only rows near the visible part. For rowHeight 30, scrollY 95 and clipHeight 320:
     * first is 3 minus 2, which is 1, and last is 1+9+3, which is 13, clamped to the record count.
     */
    public final void drawRecordList(Graphics g, Vector records, int rowHeight, int selected) {
        MainCanvas.setupGraphics(g);
        g.translate(0, MainCanvas.topInset);
        g.translate(0, -Scroller.scrollY);
        int textOffset = (rowHeight - GameScreen.mediumFontHeight) / 2;
        int first = Scroller.scrollY / rowHeight;
        first -= 2;
        if (first < 0) {
            first = 0;
        }
        int last = first + (MainCanvas.clipHeight - 40) / rowHeight + 3;
        if (last > records.size()) {
            last = records.size();
        }
        int rowY = 4 + first * rowHeight;
        int i = first;
        for (; i < last; ++i) {
            RoomRecord itemRecord = (RoomRecord) records.elementAt(i);
            // A record with id -1 is a section header: it gets no selection shadow and draws
            // StringTable.sectionTitles[value] with a separator 25 pixels down, 4 pixels higher
            // when layoutMode is 0.
            if (i == selected && itemRecord.id != -1) {
                MainCanvas.renderer.fillShadow(g, rowY, MainCanvas.screenWidth - 4, rowHeight);
            }
            if (itemRecord.id == -1) {
                MainCanvas.fontButton.drawText(g, StringTable.sectionTitles[itemRecord.value], 15, rowY + 8 + (MainCanvas.layoutMode == 0 ? -4 : 0), 0);
                MainCanvas.renderer.drawSeparator(g, rowY + 25, MainCanvas.screenWidth, rowY + 25);
            } else {
                listIconSprite.draw(0, 22, rowY + rowHeight / 2 + 1, 0, 3, g);
                // Every non-header row drawn sets AddonState.pageMode to 1.
                AddonState.pageMode = 1;
                MainCanvas.fontCaption.drawText(g, new StringBuffer(String.valueOf(StringTable.itemIdPrefix)).append(itemRecord.id).toString(), 50, rowY + textOffset, 0);
                // The status icon shows only for flags 0 to 2, right-aligned 20 pixels from the
                // screen edge.
                if (itemRecord.flags >= 0 && itemRecord.flags <= 2) {
                    RoomListScreen.icons.draw(itemRecord.flags, MainCanvas.screenWidth - 20, rowY + rowHeight / 2, 0, 3, g);
                }
            }
            rowY += rowHeight;
        }
    }

    /**
     * Four 10x10 ring frames form the corners. Three fills cover the center and the side strips,
     * and one-pixel white lines run between the corners. For width 60 the center fill spans x+10
     * to x+49.
     */
    public final void paintRoundedBox(Graphics g, int x, int y, int width, int height) {
        ring.draw(0, x, y, 0, g);
        ring.draw(1, x + width - 10, y, 0, g);
        ring.draw(2, x, y + height - 10, 0, g);
        ring.draw(3, x + width - 10, y + height - 10, 0, g);
        g.setColor(0x7373);
        g.fillRect(x + 10, y + 1, width - 20, height - 2);
        g.fillRect(x + 1, y + 10, 9, height - 20);
        g.fillRect(x + width - 10, y + 10, 9, height - 20);
        g.setColor(0xFFFFFF);
        g.fillRect(x + 10, y, width - 20, 1);
        g.fillRect(x + 10, y + height - 1, width - 20, 1);
        g.fillRect(x, y + 10, 1, height - 20);
        g.fillRect(x + width - 1, y + 10, 1, height - 20);
    }

    static {
        // Indexed by face value 0-12, so a unit's faces[rank] must stay in that range. Every
        // non-empty entry starts with the triple 4, 6, 17: the base-4 image at (6,17). Faces 8 to
        // 10 have empty tables, so only their glyph is drawn.
        unitDrawTable = new byte[13][];
        unitDrawTable[0] = new byte[]{4, 6, 17, 0, 27, 14, 0, 27, 36};
        unitDrawTable[1] = new byte[]{4, 6, 17, 0, 17, 13, 0, 37, 13};
        unitDrawTable[2] = new byte[]{4, 6, 17, 0, 17, 13, 0, 37, 13, 0, 27, 36};
        unitDrawTable[3] = new byte[]{4, 6, 17, 0, 17, 13, 0, 37, 13, 0, 17, 36, 0, 37, 36};
        unitDrawTable[4] = new byte[]{4, 6, 17, 0, 17, 13, 0, 37, 13, 0, 17, 36, 0, 37, 36, 0, 27, 30};
        unitDrawTable[5] = new byte[]{4, 6, 17, 0, 17, 13, 0, 37, 13, 0, 17, 28, 0, 37, 28};
        unitDrawTable[6] = new byte[]{4, 6, 17, 0, 17, 13, 0, 37, 13, 0, 17, 28, 0, 37, 28, 0, 27, 36};
        unitDrawTable[7] = new byte[]{4, 6, 17, 0, 17, 13, 0, 37, 13, 0, 17, 28, 0, 37, 28, 0, 27, 20};
        unitDrawTable[8] = new byte[0];
        unitDrawTable[9] = new byte[0];
        unitDrawTable[10] = new byte[0];
        unitDrawTable[11] = new byte[]{4, 6, 17, 0, 27, 36};
        unitDrawTable[12] = new byte[]{4, 6, 17, 0, 27, 14};
        // The same palette releaseResources restores. The constructor's call to loadPanelImages
        // replaces it with zeros.
        TabWindow.colors = new int[]{ColorSchemes.getColor2(), ColorSchemes.getColor5(), ColorSchemes.getColor0(), ColorSchemes.getColor3(), 0xFED900, 0x6B7600};
        arrowFrame = 0;
        // Plain RGB values for the shadow, highlight, panel interior and soft-key line colors
        // declared above.
        shadowColor = 0x8991;
        highlightColor = 0x7E7E;
        panelColor = 0x5A5F;
        lineColor = 0xDBF2F2;
    }

}
