/*
 * TextPage is a single shared overlay panel that turns a markup string into positioned text lines
 * and images, sizes itself around that content, and draws it in a clipped, scrollable area.
 * setContent parses the markup into segments that alternate between text and image descriptors.
 * Text flows through layoutText, then layoutParagraph, then layoutWords, which wraps with
 * fontSmall and appends TextLine entries while moving lineY down one lineHeight per line. On each
 * frame, update turns pointer drags, flings and held keys into scrollTarget and eases scrollPos
 * toward it, and paintExtra draws the visible lines and images shifted up by scrollPos. The scroll
 * fields are static, so every instance shares them; command 0 clears current so the next get
 * builds a fresh page.
 */
package unnamed;

import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import BelmeTec.MainCanvas;

public final class TextPage extends OverlayPanel {
    /**
     * Instance handed out by get; onCommand case 0 sets it back to null.
     */
    public static TextPage current;
    /**
     * originX and originY are the panel's top-left corner, centred on the screen by setContent;
     * innerX is the left inset of the text inside the panel.
     */
    private int originX, innerX, originY;
    private int width, height;
    private Vector lines = new Vector();
    private Vector imageItems = new Vector();
    /**
     * Holds the caller's table from setContent, keyed by the decimal string of each image key.
     */
    private Hashtable images;
    private String title = "", markup = "";
    /**
     * lineX and lineY form the layout cursor; lineY is the y of the last line or image placed and
     * ends up as the content height.
     */
    private int lineX = 5, lineY = 5, tabWidth = 30;
    /**
     * A value of -1 means no accept entry is offered; any other value is sent back by onCommand
     * case 1.
     */
    private byte mode;
    /**
     * scrollPos is the drawn offset and scrollTarget the offset it eases toward; scrollVel keeps
     * the fractional remainder between frames, and maxScroll is the largest in-range offset.
     */
    private static int scrollTarget, scrollPos, scrollVel, scrollDelta, maxScroll;
    private static int flingVel;
    private static int lineHeight = 14;
    private long lastTime;
    private int maxLineWidth = 0;

    /**
     * Scroll position captured when a drag starts; drag offsets are added to it.
     */
    private int pendingPos = 0;
    private boolean dragging = false;
    /**
     * Fling speed in tenths of a pixel per frame; zero means no fling is running.
     */
    private int flingSpeed;
    /**
     * Counts update calls since the last setContent; used to time drags.
     */
    private int frame;
    /**
     * Re-sampled every third canvas frame while the pointer is down, so the release velocity
     * reflects only recent movement.
     */
    private int dragStartFrame, dragStartY;

    /**
     * Creates the page lazily on first use and returns the same object until case 0 of onCommand
     * clears it.
     */
    public static TextPage get() {
        if (current == null) {
            current = new TextPage();
            return current;
        }
        return current;
    }

    /**
     * The codes 0 and 1 match the values passed to the MenuEntry objects built in the constructor
     * and in setContent.
     */
    public final void onCommand(int code, int arg) {
        switch (code) {
        case 0:
            PrintStream out = System.out;
            char[] cs = new char[15 + 1];
            cs[15] ^= 0x4a03;
            out.println(StringDecoder.decode(cs, 31771 << 16 | 0x72e7));
            lines.removeAllElements();
            imageItems.removeAllElements();
            // images is the caller's Hashtable reference, so this empties that table as well.
            images.clear();
            MainCanvas.secondaryScreen = null;
            MainCanvas.closeDialog();
            current = null;
            break;
        case 1:
            // Sends the mode stored by setContent.
            PacketSender.getInstance().sendPageAnswer(mode);
            break;
        }
    }

    /**
     * Sizes the panel to the whole screen first; setContent may shrink it later.
     */
    public TextPage() {
        updateSize();
        super.topTarget = new MenuEntry(StringTable.closeLabel, 0);
        lineHeight = GameScreen.smallFontHeight;
    }

    /**
     * Leaves a 20 pixel margin; for example, a 240x320 screen with a 20 pixel soft-key bar gives
     * 220x280.
     */
    private void updateSize() {
        width = MainCanvas.screenWidth - 20;
        height = MainCanvas.screenHeight - MainCanvas.softKeyBarHeight - 20;
    }

    /**
     * Resets to the full size before laying out again, because setContent only ever shrinks width
     * and height from their current values.
     */
    public final void refresh() {
        updateSize();
        setContent(images, title, markup, mode);
    }

    /**
     * Splits text at one decoded separator and at the next one after it. The span before the first
     * becomes an unprefixed paragraph, and the span between the two gets a decoded prefix that
     * paintExtra later checks as each line's first character. The loop repeats on whatever
     * follows.
     */
    private void layoutText(String text) {
        for (;;) {
            char[] cs = new char[0 + 1];
            cs[0] ^= 0x6167;
            int pos;
            if ((pos = text.indexOf(StringDecoder.decode(cs, 16556 << 16 | 0x7a74))) == -1) break;
            layoutParagraph(text.substring(0, pos), "");
            String rest = text.substring(pos + 1);
            char[] cs1 = new char[0 + 1];
            cs1[0] ^= 0x6c31;
            int pos2;
            if ((pos2 = rest.indexOf(StringDecoder.decode(cs1, 24688 << 16 | 0x4813))) == -1) {
                char[] cs2 = new char[0 + 1];
                cs2[0] ^= 0x2a4f;
                // No closing separator was found, so the rest of the text is treated as prefixed
                // and layout ends here.
                layoutParagraph(rest, StringDecoder.decode(cs2, 4750 << 16 | 0x439a));
                return;
            }
            String sub = rest.substring(0, pos2);
            char[] cs2 = new char[0 + 1];
            cs2[0] ^= 0x3e83;
            layoutParagraph(sub, StringDecoder.decode(cs2, 7468 << 16 | 0x4f32));
            text = rest.substring(pos2 + 1);
        }
        layoutParagraph(text, "");
    }

    /**
     * After a decoded marker, the single character that follows is read as the alignment digit,
     * and text up to the closing separator uses that alignment. For example, marker then "2" gives
     * align 2, which paintExtra centres. Text outside markers uses alignment 0.
     */
    private void layoutParagraph(String str, String prefix) {
        for (;;) {
            if (str.equals("")) return;
            char[] cs = new char[0 + 1];
            cs[0] ^= 0x610e;
            int pos;
            if ((pos = str.indexOf(StringDecoder.decode(cs, 1170 << 16 | 0x3f79))) == -1) break;
            String before = str.substring(0, pos);
            if (!before.equals("")) {
                layoutWords(before, prefix, 0);
            }
            // Only one character is read, so alignments are limited to 0 to 9; a non-digit throws
            // NumberFormatException, and a marker at the very end throws from substring.
            final int align = Integer.parseInt(str.substring(pos + 1, pos + 2));
            String after = str.substring(pos + 2, str.length());
            char[] cs1 = new char[0 + 1];
            cs1[0] ^= 0x3709;
            int pos2;
            if ((pos2 = after.indexOf(StringDecoder.decode(cs1, 1296 << 16 | 0xbcb))) == -1) {
                layoutWords(after, prefix, align);
                return;
            }
            layoutWords(after.substring(0, pos2), prefix, align);
            str = after.substring(pos2 + 1);
        }
        layoutWords(str, prefix, 0);
    }

    /**
     * The prefix is added after wrapping, so its width is counted neither in the wrap width nor in
     * maxLineWidth.
     */
    private void layoutWords(String str, String prefix, final int align) {
        boolean useRichFont = false;
        String[] words;
        char[] cs = new char[2 + 1];
        cs[2] ^= 0x1126;
        if (str.indexOf(StringDecoder.decode(cs, 11954 << 16 | 0x7e06)) != -1) {
            useRichFont = true;
            words = MainCanvas.fontSmall.wrap(str, width - 30 - 8 * GameScreen.scale);
        } else {
            words = MainCanvas.fontSmall.wrap(str, width - 30 - 8 * GameScreen.scale);
        }
        for (int i = 0; i < words.length; i++) {
            int lineWidth;
            if (useRichFont) {
                lineWidth = MainCanvas.fontSmall.getStringWidth(words[i]);
            } else {
                lineWidth = MainCanvas.fontSmall.getStringWidth(words[i]);
            }
            // The widest wrapped line later lets setContent narrow the panel.
            if (lineWidth > maxLineWidth) {
                maxLineWidth = lineWidth;
            }
            // lineY is advanced before use, so the first line after setContent lands at lineHeight
            // - 10.
            TextLine line = new TextLine(lineX, lineY += lineHeight,
                    new StringBuffer().append(prefix).append(words[i]).toString());
            line.align = align;
            lines.addElement(line);
        }
    }

    /**
     * Resets all layout state, then rebuilds lines and imageItems from markup. After that it
     * shrinks the panel to fit the content, computes maxScroll and centres the panel.
     */
    public final void setContent(Hashtable imageTable, String title, String markup, byte mode) {
        frame = 0;
        super.leftTarget = null;
        if (mode != -1) {
            super.leftTarget = new MenuEntry(StringTable.acceptLabel, 1);
        }
        this.mode = mode;
        maxLineWidth = 0;
        // The tab is wide enough for the title but never narrower than 20*scale + 50; at scale 1,
        // a 40 pixel title gives 60, which is raised to 70.
        tabWidth = 20 * GameScreen.scale + MainCanvas.fontSmall.getStringWidth(title);
        if (tabWidth < 20 * GameScreen.scale + 50) {
            tabWidth = 20 * GameScreen.scale + 50;
        }
        images = imageTable;
        this.title = title;
        this.markup = markup;
        lines.removeAllElements();
        imageItems.removeAllElements();
        // toggles between text segments and image descriptors
        int imageSegment = 0;
        lineX = 0;
        lineY = -10;

        // Each pass takes the markup up to the next decoded separator. imageSegment flips every
        // pass, so the pieces alternate between text and image descriptors, starting with text.
        for (;;) {
            char[] cs = new char[0 + 1];
            cs[0] ^= 0x3cc3;
            int pos;
            if ((pos = markup.indexOf(StringDecoder.decode(cs, 7855 << 16 | 0x6a1c))) == -1) break;
            String item = markup.substring(0, pos);
            markup = markup.substring(pos + 1, markup.length());
            // An image descriptor holds a numeric key, then anchor and rowFlag separated by
            // decoded characters. An anchor of 17 (TOP|HCENTER) selects column 1 and 24
            // (TOP|RIGHT) selects column 2; any other value selects column 0.
            if (imageSegment != 0) {
                char[] cs1 = new char[0 + 1];
                cs1[0] ^= 0x4624;
                int posAmp = item.indexOf(StringDecoder.decode(cs1, 26987 << 16 | 0x55a0));
                final String tagType = item.substring(0, posAmp);
                String tagContent = item.substring(posAmp + 1, item.length());
                char[] cs2 = new char[0 + 1];
                cs2[0] ^= 0x4356;
                int posSlash = tagContent.indexOf(StringDecoder.decode(cs2, 23366 << 16 | 0x103b));
                final int anchor = Integer.parseInt(tagContent.substring(0, posSlash));
                final int rowFlag = Integer.parseInt(tagContent.substring(posSlash + 1, tagContent.length()));
                final boolean sameRow = rowFlag != 0;
                Image img = (Image) images.get(new StringBuffer().append(tagType).toString());

                int col = 0;
                if (anchor == 17) col = 1;
                else if (anchor == 24) col = 2;

                // The image is placed 5 pixels below the slot where the next text line would go.
                ImageItem imgItem = new ImageItem(Integer.parseInt(tagType), col, lineY + lineHeight + 5, anchor);
                imgItem.height = img.getHeight();

                // A same-row image is bottom-aligned with the previous one. If prev.y is 100 with
                // height 20 and the new image is 30 tall, prev.y becomes 110 and the new y is 100,
                // so both bottoms sit at 130. There must already be a previous image.
                if (sameRow) {
                    ImageItem prev = (ImageItem) imageItems.elementAt(imageItems.size() - 1);
                    Image prevImg = (Image) images.get(new StringBuffer().append(prev.imageKey).toString());
                    int prevH = prevImg.getHeight();
                    if (img.getHeight() > prevH) {
                        prev.y += img.getHeight() - prevH;
                    }
                    imgItem.y = prev.y + prevH - img.getHeight();
                }

                // The -10 matches the starting lineY, so the next text line begins just below the
                // image.
                lineY = imgItem.y + img.getHeight() - 10;
                imageItems.addElement(imgItem);
                // Cleared so the text loop below has nothing left to lay out for this descriptor.
                item = "";
            }

            imageSegment = imageSegment != 0 ? 0 : 1;
            // Splits a text piece at another decoded separator. A piece that parses as hex is laid
            // out with a decoded prefix and pulled up half a line; any other piece is laid out as
            // plain text.
            for (;;) {
                char[] cs1 = new char[0 + 1];
                cs1[0] ^= 0x2578;
                int tagIdx;
                if ((tagIdx = item.indexOf(StringDecoder.decode(cs1, 19907 << 16 | 0x7ee4))) != -1) {
                    String colorTag = item.substring(0, tagIdx);
                    item = item.substring(tagIdx + 1, item.length());
                    try {
                        Integer.parseInt(colorTag, 16);
                        char[] cs2 = new char[0 + 1];
                        cs2[0] ^= 0x6e50;
                        layoutText(new StringBuffer(StringDecoder.decode(cs2, 23705 << 16 | 0x42f9)).append(colorTag).toString());
                        lineY -= lineHeight / 2;
                        continue;
                    } catch (Exception e) {
                        layoutText(colorTag);
                        continue;
                    }
                }
                if (!item.equals("")) {
                    // Drops the piece's last character before layout.
                    layoutText(item.substring(0, item.length() - 1));
                }
                char[] cs2 = new char[0 + 1];
                cs2[0] ^= 0x4f18;
                // The loop stops unless markup lacks the first decoded string but contains the
                // second; in that case all remaining markup becomes the current piece.
                if (markup.indexOf(StringDecoder.decode(cs2, 13794 << 16 | 0x73d2)) != -1) {
                    break;
                }
                char[] cs3 = new char[0 + 1];
                cs3[0] ^= 0x407;
                if (markup.indexOf(StringDecoder.decode(cs3, 22566 << 16 | 0x22c4)) == -1) {
                    break;
                }
                item = markup;
                markup = "";
            }
        }
        // Whatever follows the last separator is laid out as ordinary text.
        layoutText(markup);
        innerX = 9 * GameScreen.scale;
        if (maxLineWidth < 140 * GameScreen.scale) {
            maxLineWidth = 140 * GameScreen.scale;
        }
        // Narrows the panel to the content only when the widest line is between 120 pixels and the
        // wrap width.
        if (maxLineWidth >= 120 && maxLineWidth < width - 30) {
            width = 20 * GameScreen.scale + maxLineWidth;
            innerX = 10 * GameScreen.scale;
        }
        // Shrinks the height to the content plus two lines and a 20 pixel margin, when that is
        // smaller than the current height.
        if (lineY + 10 + (lineHeight << 1) < height - 30) {
            height = 20 + (lineY + 10 + (lineHeight << 1));
        }
        if (height < 80 * GameScreen.scale + MainCanvas.softKeyBarHeight) {
            height = 80 * GameScreen.scale + MainCanvas.softKeyBarHeight;
        }
        // With lineY 400, height 280, header 20, margin 5 and lineHeight 14, this gives 400 - (280
        // - 20 - 10 - 28) = 178.
        maxScroll = lineY - (height - TabWindow.headerHeight - 2 * GameScreen.screenMargin - (lineHeight << 1));
        if (maxScroll < 0) {
            maxScroll = 0;
        }
        scrollTarget = 0;
        scrollPos = 0;
        originX = (MainCanvas.screenWidth - width) / 2;
        originY = (MainCanvas.screenHeight - MainCanvas.softKeyBarHeight - height) / 2;
        lastTime = System.currentTimeMillis();
    }

    /**
     * Runs once per frame. It handles pointer and key input first, then the fling, then the easing
     * step.
     */
    public final void update() {
        if (System.currentTimeMillis() - lastTime >= 1000L) {
            lastTime = System.currentTimeMillis();
        }
        frame++;
        boolean keyPressed = false;
        if (flingVel != 0) {
            // The arithmetic shift halves flingVel toward zero: 1 reaches 0, but -1 stays at -1
            // because -(-1) >> 1 is 0, which is why the next line clears it.
            flingVel += (-flingVel >> 1);
        }
        if (flingVel == -1) flingVel = 0;

        // A drag only begins when the press lands inside the panel.
        if (MainCanvas.pointerPressed) {
            if (MainCanvas.pointerIn(originX, originY, width, height) && !dragging) {
                pendingPos = scrollPos;
                dragging = true;
                flingSpeed = 0;
            }
        }
        if (dragging) {
            int pointerDelta = MainCanvas.dragY();
            if (MainCanvas.pointerDown) {
                if (MainCanvas.frameCount % 3 == 0) {
                    dragStartY = MainCanvas.pointerY;
                    dragStartFrame = frame;
                }
                scrollTarget = pendingPos + pointerDelta;
                flingSpeed = 0;
                // Outside the valid range the drag moves at half rate, which gives a rubber-band
                // feel.
                if (scrollTarget < 0 || scrollTarget > maxScroll) {
                    scrollTarget = pendingPos + pointerDelta / 2;
                }
                scrollPos = scrollTarget;
            }
            if (MainCanvas.pointerReleased) {
                dragging = false;
                // Dragging upward makes velPixel positive and scrolls down. A fling starts only
                // after more than 40 pixels in under 10 frames while still in range; 60 pixels
                // over 4 frames gives 60/4*10 = 150.
                int velPixel = dragStartY - MainCanvas.pointerY;
                int frames = frame - dragStartFrame;
                if (MathUtil.abs(velPixel) > 40 && frames < 10 && scrollTarget > 0 && scrollTarget < maxScroll) {
                    flingSpeed = velPixel / frames * 10;
                }
                dragStartFrame = -1;
                // A short movement counts as a tap and restores the drag target.
                if (Math.abs(pointerDelta) < 10) {
                    scrollTarget = pendingPos + pointerDelta;
                }
            }
        }
        // Held keys move the target 14 pixels per frame, clamped to the range below.
        if (MainCanvas.keyHeld[2]) {
            scrollTarget -= 14;
            keyPressed = true;
        } else if (MainCanvas.keyHeld[8]) {
            keyPressed = true;
            scrollTarget += 14;
        }
        if (keyPressed) {
            if (scrollTarget < 0) scrollTarget = 0;
            if (scrollTarget > maxScroll) {
                scrollTarget = maxScroll;
            }
        }
        if (flingSpeed != 0) {
            // Once past either end, the fling loses a quarter of its speed per frame and
            // overscroll is capped at half the panel height.
            if (scrollPos < 0 || scrollPos > maxScroll) {
                flingSpeed -= flingSpeed / 4;
                scrollPos += flingSpeed / 20;
                if (flingSpeed / 10 <= 1) flingSpeed = 0;
            }
            if (scrollPos < 0) {
                if (scrollPos < -(height / 2)) {
                    scrollPos = -(height / 2);
                    scrollTarget = 0;
                    flingSpeed = 0;
                }
            } else if (scrollPos > maxScroll) {
                if (scrollPos > maxScroll + height / 2) {
                    scrollPos = maxScroll + height / 2;
                    scrollTarget = maxScroll;
                    flingSpeed = 0;
                }
            } else {
                // In range, the fling moves flingSpeed/10 pixels and loses a tenth of its speed;
                // 150 moves 15 pixels, then 135 moves 13.
                scrollPos += flingSpeed / 10;
            }
            scrollTarget = scrollPos;
            flingSpeed -= flingSpeed / 10;
            if (flingSpeed / 10 == 0) flingSpeed = 0;
        } else {
            // Without a fling, any overscroll is pulled back to the nearest end.
            if (scrollPos < 0) scrollTarget = 0;
            if (scrollPos > maxScroll) {
                scrollTarget = maxScroll;
            }
        }
        // ease the scroll position towards the target
        if (scrollPos != scrollTarget) {
            // Moves about a quarter of the remaining gap per frame, keeping the low 4 bits as
            // carry. From 0 toward 100: the first step reaches 25, and the next adds 300 >> 4 =
            // 18, keeping 12.
            scrollDelta = scrollTarget - scrollPos << 2;
            scrollVel += scrollDelta;
            scrollPos += scrollVel >> 4;
            scrollVel &= 15;
        }
        super.update();
    }

    /**
     * Draws the tab frame and then clips to its body. Translating by -scrollPos lets content
     * coordinates from setContent be used unchanged.
     */
    public final void paintExtra(javax.microedition.lcdui.Graphics g) {
        MainCanvas.setupGraphics(g);
        MainCanvas.renderer.drawTabbedPanel(g, originX, originY, height, width, 0, 0, tabWidth, tabWidth, TabWindow.headerHeight, 1, 1, TabWindow.get().blinkCounters, TabWindow.get().styles, title);

        g.setClip(originX + 4, originY + TabWindow.headerHeight + 4 * GameScreen.scale, width - 8, height - TabWindow.headerHeight - 8 * GameScreen.scale);
        g.translate(originX + innerX, originY + TabWindow.headerHeight);
        g.translate(0, -scrollPos);
        g.setColor(0);

        for (int i = 0; i < lines.size(); i++) {
            TextLine line = (TextLine) lines.elementAt(i);
            // Only lines near the visible window are drawn.
            if (line.y > scrollPos - 10 && line.y < scrollPos + height) {
                if (line.text.length() > 2) {
                    String prefix = line.text.substring(0, 1);
                    char[] cs = new char[0 + 1];
                    cs[0] ^= 0x2153;
                    // Lines with this prefix draw an icon whose id is the rest of the text parsed
                    // as hex.
                    if (prefix.equals(StringDecoder.decode(cs, 2471 << 16 | 0x6695))) {
                        int iconId = Integer.parseInt(line.text.substring(1, line.text.length()), 16);
                        TabWindow.drawIcon(line.x, line.y, MainCanvas.screenWidth - (line.x << 1), 1, iconId, g);
                        continue;
                    }
                }
                int xPos = line.x;
                // Align 2 shifts to the centre of the text area and align 1 to its right edge;
                // align is also passed to drawText as the anchor.
                if (line.align == 2) {
                    xPos += (width - 30) / 2 + 4;
                } else if (line.align == 1) {
                    xPos += width - 30 + 10;
                }
                if (line.text.length() > 2) {
                    String prefix = line.text.substring(0, 1);
                    char[] cs = new char[0 + 1];
                    cs[0] ^= 0x7cfe;
                    if (prefix.equals(StringDecoder.decode(cs, 26544 << 16 | 0x4e0e))) {
                        MainCanvas.fontSmall.drawText(g, line.text.substring(1, line.text.length()), xPos, line.y, line.align);
                        continue;
                    }
                }
                if (line.text.length() > 1) {
                    String prefix = line.text.substring(0, 1);
                    char[] cs = new char[0 + 1];
                    cs[0] ^= 0x6668;
                    // Lines with this prefix are drawn in the title font over a filled bar 20
                    // pixels wider than the text, centred on xPos.
                    if (prefix.equals(StringDecoder.decode(cs, 13983 << 16 | 0x5591))) {
                        g.setColor(8654855);
                        int tagW = MainCanvas.fontTitle.getStringWidth(new StringBuffer().append(line.text.substring(1)).append("").toString()) + 20;
                        g.fillRect(xPos - tagW / 2, line.y + BaseScreen.cellSize / 2 - GameScreen.titleFontHeight / 2 - 1, tagW, MainCanvas.fontTitle.getHeight());
                        MainCanvas.fontTitle.drawText(g, new StringBuffer().append(line.text.substring(1)).append("").toString(), xPos, line.y + BaseScreen.cellSize / 2 - GameScreen.smallFontHeight / 2, line.align);
                        continue;
                    }
                }
                MainCanvas.fontSmall.drawText(g, line.text, xPos, line.y, line.align);
            }
        }

        // The x position is the column times half the inner width, and the stored anchor places
        // the image at that point; images outside the window are skipped.
        for (int i = 0; i < imageItems.size(); i++) {
            ImageItem imgItem = (ImageItem) imageItems.elementAt(i);
            if (imgItem.y + imgItem.height > scrollPos && imgItem.y < scrollPos + height) {
                g.drawImage((Image) images.get(new StringBuffer().append(imgItem.imageKey).toString()), imgItem.col * ((width - (innerX << 1)) / 2), imgItem.y, imgItem.align);
            }
        }
        super.paintExtra(g);
    }
}
