/*
 * Defines the drawing and layout operations the canvas calls through one renderer: boxes, panels,
 * tabs, soft-key labels, unit cards, item grids, backgrounds and record lists, plus setup steps
 * such as loading images, laying out screens and buttons, and resetting. Most drawing methods take
 * the Graphics to paint on followed by position and size in pixels, so an implementation draws
 * into whatever clip the caller has set.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** The canvas's drawing and layout helper (MainCanvas.renderer): panels, soft-key labels, text boxes. */
public interface Renderer {
    void drawTextBox(Graphics g, int x, int y, int width, int height, MultiTapTextBox textBox, boolean active);
    void drawCornerBox(Graphics g, int x, int y, int width, int height, int fillColor, int borderColor, int style);
    /**
     * Takes height before width, unlike the other box methods, which take width first; swapping
     * the two at a call site compiles without error.
     */
    void drawTabbedPanel(Graphics g, int x, int y, int height, int width, int selectedTab, int firstTab, int spacing, int frame, int tabHeight, int tabCount, int visibleTabs, int[] blinkCounters, int[] tabStyles, String title);
    /**
     * Takes the same three soft-key entries as processButtons, in the order left, center, right.
     */
    void drawButtonLabels(Graphics g, MenuEntry left, MenuEntry center, MenuEntry right);
    void drawFramedPanel(Graphics g, int x, int y, int width, int height);
    void drawPanel(Graphics g, int x, int y, int width, int height, int style);
    void loadUnitImages();
    void drawUnit(Graphics g, Card unit);
    void drawUnitAnimated(Graphics g, Card unit);
    void drawUnitBadge(Graphics g, Card unit, boolean flip);
    void reset();
    void drawHud(Graphics g);
    void layoutScreen();
    /**
     * Returns an int to the caller; what the value means is left to the implementation.
     */
    int findHitButton();
    void layoutLoginScreen(LoginScreen screen);
    void drawIconLabel(Graphics g, int x, int y, int state, boolean checked);
    void layoutButtons();
    /**
     * Unlike drawItemGrid, this draws one slot chosen by index, with its own label and two side
     * values.
     */
    void drawItemSlot(Graphics g, int index, int columns, int cellSize, int boxWidth, int boxHeight, int kind, int count, String label, int leftValue, int rightValue);
    void drawItemGrid(Graphics g, int cellWidth, int cols, int rows, boolean skipTitle, int selectedIndex, int[] icons);
    void paintBackgroundTiles(Graphics g);
    void drawSplash(Graphics g, int x, int y);
    void drawHeader(Graphics g, String title, String left, String right);
    void drawTextLine(Graphics g, String text, int x, int y, int align);
    void fillBackgroundRect(Graphics g, int x, int y, int width, int height);
    void loadButtonImage(int index);
    void drawSeparator(Graphics g, int top, int width, int bottom);
    void fillShadow(Graphics g, int y, int width, int height);
    void drawDivider(Graphics g);
    /**
     * Receives the entries whose labels drawButtonLabels draws, in the same order.
     */
    void processButtons(MenuEntry left, MenuEntry center, MenuEntry right);
    void paintRoundedBox(Graphics g, int x, int y, int width, int height);
    void fillBackgroundBand(Graphics g, int y, int width, int height);
    void drawRecordList(Graphics g, Vector records, int rowHeight, int selected);
}
