/*
 * Keeps a list of chat pages, a main page with id -1 plus one private page per partner id, and
 * shows one at a time in the shared TabWindow, drawn over the screen it was opened from. Incoming
 * text enters through receiveMessage or addMessage, which find or create the page by id and mark
 * it unread. Outgoing text is typed into the single static input box and sent by onCommand code 1
 * or 3. open must run before paint or onCommand, since both use previousScreen, and codes 2 and 4
 * return to that screen. Switching pages saves the box text as the leaving page's draft, and
 * loadCurrentPage rebinds the soft keys, the draft and input visibility.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import BelmeTec.MainCanvas;

import main.GameMidlet;

// Chat screen with one page per conversation and a shared text input box.
public final class PageNavigator extends BaseScreen {
    
    /**
     * Label of the page-menu entry that carries a ResumePageCommand for the current private page's
     * partner.
     */
    private static final String friendLabel = StringDecoder.decode(new char[0], -9731);
    /** The page menu's entry that closes the private page shown (hidden text). */
    private static final String closePageLabel = StringDecoder.decode(new char[0], -3501);
    /**
     * Holds Page objects, with the main page at index 0 from the constructor onward; the TabWindow
     * tab count is kept equal to its size.
     */
    private Vector pages = new Vector();
    /**
     * Screen shown before open; it is painted beneath the pages and returned to on codes 2 and 4,
     * after which it is null until the next open.
     */
    private BaseScreen previousScreen;
    public Page mainPage;
    /**
     * Kept within 0..size-1 by the wrap in switchPage and the clamp in removePage.
     */
    public int pageIndex;
    /**
     * One box shared by every page; each page's unsent text survives a switch only as that page's
     * draft.
     */
    public static MultiTapTextBox inputBox;
    /**
     * Singleton slot, filled only by getInstance.
     */
    public static PageNavigator current;
    public static int margin;
    private static int contentTop;
    public MenuEntry defaultItem = new MenuEntry(StringTable.selectLabel, 10);
    /**
     * Mirrors the current page's inputAllowed and decides whether the box is drawn, receives keys
     * and is ticked.
     */
    private boolean inputVisible = true;

    public static PageNavigator getInstance() {
        if (current == null) {
            current = new PageNavigator();
        }
        return current;
    }

    public final void open(BaseScreen screen) {
        previousScreen = screen;
        BaseScreen.score = 0;
        // Opens on the most recently added page; with the main page and two private pages, size 3
        // gives index 2.
        this.getInstance().pageIndex = this.getInstance().pages.size() - 1;
        // The window is sized first, because loadCurrentPage relayouts the page and
        // updateInputBounds reads the window's y and height.
        this.layoutCurrentPage();
        TabWindow.get().selectedIndex = this.pageIndex;
        this.getInstance().loadCurrentPage();
        this.inputVisible = this.pageAt(this.pageIndex).inputAllowed;
        this.updateInputBounds();
        TabWindow.get().setTab(this.pageAt(this.pageIndex).title, this.pageIndex);
        super.enterFullScreen();
    }

    private void layoutCurrentPage() {
        if (!GameScreen2.touchLayout || MainCanvas.layoutMode != 0) {
            // Width is the screen minus both margins (240 - 2*10 = 220). Height is the screen
            // minus the top inset, soft-key bar and 10, and 20 less again on touch layouts not
            // opened from Table.current: 320 - 20 - 30 - 10 = 260, or 240.
            TabWindow.get().open(this.pageAt(this.pageIndex).title, MainCanvas.screenWidth - (PageNavigator.margin << 1), MainCanvas.screenHeight - MainCanvas.topInset - MainCanvas.softKeyBarHeight - 10 + (GameScreen2.touchLayout && this.previousScreen != Table.current ? -20 : 0), this.pages.size());
            PageNavigator.contentTop = TabWindow.get().y = 10 + MainCanvas.topInset;
            return;
        }
        // Touch layout in mode 0 subtracts both margins from the height and leaves the window's y
        // and contentTop as they are.
        TabWindow.get().open(this.pageAt(this.pageIndex).title, MainCanvas.screenWidth - (PageNavigator.margin << 1), MainCanvas.screenHeight - MainCanvas.softKeyBarHeight - (PageNavigator.margin << 1), this.pages.size());
    }

    @Override
    public final void onPointerPressed(int code, int index) {
        // Codes match the MenuEntry codes used here: 10 reopens on the last page, 2 returns to the
        // previous screen, 6 removes the current page.
        switch (code) {
            case 10: {
                open(this.previousScreen);
                return;
            }
            case 2: {
                this.previousScreen.enterFullScreen();
                this.previousScreen = null;
                return;
            }
            case 6: {
                this.removePage(this.pageAt(this.pageIndex));
            }
        }
    }

    public final void onCommand(int code, int index) {
        Vector<MenuEntry> menuItems;
        Page page;
        String text;
        switch (code) {
            case 1: {
                // Code 1 sends the typed text through NetworkSender as a chat line, with no local
                // echo, then empties the box.
                NetworkSender.getInstance().sendChat(PageNavigator.inputBox.getText());
                PageNavigator.inputBox.setText("");
                return;
            }
            case 2: {
                this.previousScreen.enterFullScreen();
                this.previousScreen = null;
                return;
            }
            case 3: {
                // Empty input is ignored and nothing is sent or echoed.
                if (PageNavigator.inputBox.getText().equals("")) return;
                {
                    page = this.pageAt(this.pageIndex);
                    text = PageNavigator.inputBox.getText();
                    char[] encodedMarker = new char[2 + 1];
                    encodedMarker[2] ^= 0x1c5d;
                    // When the text contains the decoded marker, the own line is echoed first, so
                    // the history sent next already ends with it. That history is the text, a
                    // decoded separator and then every page line, joined with nothing between
                    // lines, and it is sent with sendIntStringAlt instead of sendTextTo.
                    if (text.indexOf(StringDecoder.decode(encodedMarker, 9958 << 16 | 0x5760)) != -1) {
                        char[] encodedSeparator = new char[0 + 1];
                        encodedSeparator[0] ^= 0x7c87;
                        page.addLine(String.valueOf(new StringBuffer(String.valueOf(GameMidlet.player.name)).append(StringDecoder.decode(encodedSeparator, 13003 << 16 | 0x12a6)).append(text)));
                        char[] encodedListSeparator = new char[0 + 1];
                        encodedListSeparator[0] ^= 0x5163;
                        String history = String.valueOf(new StringBuffer(String.valueOf(text)).append(StringDecoder.decode(encodedListSeparator, 26135 << 16 | 0x414)));
                        int i = 0;
                        while (i < page.lines.size()) {
                            String line = (String)page.lines.elementAt(i);
                            history = String.valueOf(new StringBuffer(String.valueOf(history)).append(line));
                            ++i;
                        }
                        PacketSender.getInstance().sendIntStringAlt(page.id, history);
                        PageNavigator.inputBox.setText("");
                        return;
                    }
                    // The plain case sends only the text to the page's id, then falls through to
                    // clear the box and echo the line under the player's name.
                    PacketSender.getInstance().sendTextTo(page.id, text);
                }
                PageNavigator.inputBox.setText("");
                char[] encodedOwnSeparator = new char[0 + 1];
                encodedOwnSeparator[0] ^= 0x3d31;
                page.addLine(String.valueOf(new StringBuffer(String.valueOf(GameMidlet.player.name)).append(StringDecoder.decode(encodedOwnSeparator, 23393 << 16 | 0x75d3)).append(text)));
                return;
            }
            case 10: {
                open(this.previousScreen);
                return;
            }
            case 5: {
                // Code 5 builds the page menu: select (code 10) everywhere except the main page,
                // the friend and close-page entries only on private pages, and close (code 2)
                // always.
                menuItems = new Vector();
                if (this.pageAt(this.pageIndex) != this.mainPage) {
                    menuItems.addElement(new MenuEntry(StringTable.selectLabel, 10));
                }
                if (this.pageAt(this.pageIndex).id != -1) {
                    // a private page: its partner may be made a friend
                    Friend partner = new Friend(this.pageAt(this.pageIndex).id, 0);
                    partner.name = this.pageAt(this.pageIndex).title;
                    menuItems.addElement(new MenuEntry(friendLabel, new ResumePageCommand(partner)));
                    menuItems.addElement(new MenuEntry(closePageLabel, 6));
                }
                menuItems.addElement(new MenuEntry(StringTable.closeLabel, 2));
                MenuManager.get().show(menuItems, 0);
                return;
            }
            case 4: {
                // Code 4 leaves the switch to reach the shared tail below, so it behaves the same
                // as code 2.
                break;
            }
            default: {
                return;
            }
        }
        // Reached only from code 4.
        this.previousScreen.enterFullScreen();
        this.previousScreen = null;
    }

    @Override
    public final void onEnter() {
        if (MainCanvas.layoutMode == 0) {
            if (GameScreen2.touchLayout) {
                super.leftTarget = new MenuEntry(StringTable.closeLabel, 4);
            } else {
                super.leftTarget = new MenuEntry(StringTable.menuLabel, 5);
            }
        } else {
            // When called from the constructor the list is still empty and mainPage is still null,
            // so pageAt returns null, the two compare equal and close is chosen.
            super.leftTarget = this.pageAt(this.pageIndex) == this.mainPage ? new MenuEntry(StringTable.closeLabel, 4) : new MenuEntry(StringTable.selectLabel, 10);
        }
        // Each call replaces mainPage with a new empty page with id -1 and no soft-key commands.
        this.mainPage = new Page(StringTable.mainPageTitle, -1, null, null, false);
    }

    public PageNavigator() {
        if (MainCanvas.layoutMode == 0) {
            // The margin must be set before the box's left edge is computed from it.
            PageNavigator.margin = 10;
            PageNavigator.contentTop = 10;
        } else {
            PageNavigator.contentTop = PageNavigator.margin = GameScreen.screenMargin;
        }
        PageNavigator.inputBox = new MultiTapTextBox();
        PageNavigator.inputBox.boxLeft = PageNavigator.margin + 5;
        this.updateInputBounds();
        PageNavigator.inputBox.setAlphaMode(true);
        PageNavigator.inputBox.setCompactLimit();
        // onEnter must run before mainPage is added, because it is what creates mainPage.
        this.onEnter();
        this.mainPage.scrollY += 20;
        this.pages.addElement(this.mainPage);
        this.pageIndex = 0;
        // Binds the main page's null commands to the soft keys, leaving them empty.
        this.loadCurrentPage();
    }

    public final void updateInputBounds() {
        if (MainCanvas.currentScreen == this) {
            this.layoutCurrentPage();
            this.pageAt(this.pageIndex).relayout();
        }
        // Puts the box 6 pixels above the window's bottom edge: y 30, height 260 and box height 24
        // give 30 + 260 - 24 - 6 = 260.
        PageNavigator.inputBox.boxTop = TabWindow.get().y + TabWindow.get().height - PageNavigator.inputBox.boxHeight - 6;
        // Screen width minus both window paddings and 10: 240 - 2*5 - 10 = 220.
        PageNavigator.inputBox.boxWidth = MainCanvas.screenWidth - (TabWindow.get().padding << 1) - 10;
    }

    private void loadCurrentPage() {
        // Clearing dirty marks the page as read; refreshPageList then draws its tab in style 0.
        this.pageAt(this.pageIndex).dirty = false;
        // A page's right command becomes the right soft key and its left command the top target.
        super.rightTarget = this.pageAt(this.pageIndex).rightCommand;
        this.topTarget = this.pageAt(this.pageIndex).leftCommand;
        if (super.rightTarget != null) {
            // The draft is restored only on pages with a right command, so the main page, which
            // has none, leaves the box text as it is.
            PageNavigator.inputBox.setText(this.pageAt(this.pageIndex).draft);
        }
        this.inputVisible = this.pageAt(this.pageIndex).inputAllowed;
        this.pageAt(this.pageIndex).relayout();
        if (MainCanvas.currentScreen == this) {
            TabWindow.get().setTab(this.pageAt(this.pageIndex).title, this.pageIndex);
        }
        if (GameScreen2.touchLayout && MainCanvas.layoutMode == 0) {
            // the touch layout's left key: on a private page the page's menu (its partner may be made a friend), else close
            super.leftTarget = this.pageAt(this.pageIndex).id != -1 ? new MenuEntry(StringTable.menuLabel, 5) : new MenuEntry(StringTable.closeLabel, 4);
        }
    }

    /** Opens the pages at the private page of a player, made when there is none: a chat the user starts. */
    public final void chatWith(int id, String name) {
        open(MainCanvas.currentScreen);
        selectPage(id, name);
    }

    /** The title of the private page of a player (his name), or null when there is none. */
    public final String titleOf(int id) {
        Page page = this.findPageById(id);
        return page == null ? null : page.title;
    }

    public final void addMessage(int id, String name, String text) {
        // Lookup by id, so messages with id -1 land on the main page.
        Page page = this.findPageById(id);
        if (page == null) {
            char[] encodedFirst = new char[0 + 1];
            encodedFirst[0] ^= 0x755c;
            char[] encodedSecond = new char[1 + 1];
            encodedSecond[1] ^= 0x1804;
            char[] encodedThird = new char[4 + 1];
            encodedThird[4] ^= 0x67d5;
            // Three comparisons of the sender name against decoded strings decide whether a new
            // page gets the send command, the box's menu item and input.
            page = new Page(name, id, name.equals(StringDecoder.decode(encodedFirst, 2586 << 16 | 0x594f)) ? null : new MenuEntry(StringTable.sendLabel, 3), name.equals(StringDecoder.decode(encodedSecond, 27982 << 16 | 0x2ba0)) ? null : PageNavigator.inputBox.getMenuItem(), !name.equals(StringDecoder.decode(encodedThird, 26929 << 16 | 0x6289)));
            this.addPage(page);
        } else {
            page.dirty = true;
            page.title = name; // a page the user started before the partner's name was known takes it
            if (MainCanvas.currentScreen == this) {
                this.refreshPageList();
            }
        }
        // The message is appended for new and existing pages alike.
        page.addMessage(name, text);
    }

    private Page findPageById(int id) {
        int i = 0;
        while (i < this.pages.size()) {
            // Linear search; the first page with a matching id wins.
            if (((Page)this.pages.elementAt(i)).id == id) {
                return (Page)this.pages.elementAt(i);
            }
            ++i;
        }
        return null;
    }

    public final Page pageAt(int index) {
        // Returns null past the end; a negative index goes on to elementAt, which throws
        // ArrayIndexOutOfBoundsException.
        if (index < this.pages.size()) {
            return (Page)this.pages.elementAt(index);
        }
        return null;
    }

    public final void paint(Graphics graphics) {
        // The previous screen is drawn first so the pages appear over it.
        this.previousScreen.paintExtra(graphics);
        MainCanvas.setupGraphics(graphics);
        TabWindow.get().paint(graphics);
        // Moves the origin to the content area so the page can draw in its own coordinates.
        graphics.translate(PageNavigator.margin, PageNavigator.contentTop + TabWindow.headerHeight + GameScreen.panelPadding);
        this.pageAt(this.pageIndex).paint(graphics);
        if (this.inputVisible) {
            // Subtracting the current translation returns the origin to the screen corner, since
            // the box position is in screen coordinates.
            graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
            PageNavigator.inputBox.paint(graphics);
        }
        if (GameScreen2.touchLayout) {
            GameScreen2.paintMenu(graphics, this.leftTarget, this.rightTarget, this.topTarget);
            return;
        }
        super.paint(graphics);
    }

    private void switchPage(int step) {
        // Saves the leaving page's unsent text before the index changes.
        this.pageAt(this.pageIndex).draft = PageNavigator.inputBox.getText();
        this.pageIndex += step;
        // Wraps around: with 3 pages, step -1 from index 0 gives -1, which becomes 2, and step +1
        // from index 2 gives 3, which becomes 0. Only steps of one page are wrapped correctly.
        if (this.pageIndex < 0) {
            this.pageIndex = this.pages.size() - 1;
        }
        if (this.pageIndex >= this.pages.size()) {
            this.pageIndex = 0;
        }
        this.loadCurrentPage();
        this.pageAt(this.pageIndex).activate();
        Page.lastId = Page.currentId;
    }

    @Override
    public final void keyPressed(int key) {
        // Keys -3 and -4 switch pages, and the same key still goes on to the box and the base
        // class.
        if (key == -3) {
            this.switchPage(-1);
        }
        if (key == -4) {
            this.switchPage(1);
        }
        if (this.inputVisible) {
            PageNavigator.inputBox.onKey(key);
        }
        super.keyPressed(key);
    }

    @Override
    public final void update() {
        if (GameScreen2.touchLayout && MainCanvas.layoutMode != 0) {
            MainCanvas.renderer.processButtons(this.leftTarget, this.rightTarget, this.topTarget);
        } else {
            super.update();
        }
        // The pending flag is cleared only when the tab poll returns a nonzero step, so it stays
        // set until a tab tap yields one.
        if (MainCanvas.pendingSwitch) {
            int step = TabWindow.get().pollTabTap();
            if (step != 0) {
                this.switchPage(step);
                MainCanvas.pendingSwitch = false;
            }
        }
        this.pageAt(this.pageIndex).update();
    }

    @Override
    public final void onExit() {
        if (this.inputVisible) {
            // Only ticked while visible, so a page without input freezes the box.
            PageNavigator.inputBox.tick();
        }
        if (this.previousScreen != null) {
            this.previousScreen.onExit();
        }
    }

    public final void removePage(Page page) {
        this.pages.removeElement(page);
        // Clamps after removal: with 3 pages at index 2, removing that page leaves size 2 and
        // index 1.
        if (this.pageIndex >= this.pages.size()) {
            this.pageIndex = this.pages.size() - 1;
        }
        TabWindow.get().selectedIndex = this.pageIndex;
        TabWindow.get().setCount(this.pages.size());
        this.refreshPageList();
        this.loadCurrentPage();
    }

    public final void selectPage(int id, String title) {
        Page page = this.findPageById(id);
        if (page == null) {
            // A chat the user starts always gets the send command, the box's menu item and input,
            // and its first line is chatWithPrefix followed by the title.
            page = new Page(title, id, new MenuEntry(StringTable.sendLabel, 3), PageNavigator.inputBox.getMenuItem(), true);
            this.addPage(page);
            page.addLine(String.valueOf(new StringBuffer(String.valueOf(StringTable.chatWithPrefix)).append(title)));
        }
        int i = 0;
        // Finds the page by identity; a newly added page ends up at size - 1.
        while (i < this.pages.size()) {
            if (this.pages.elementAt(i) == page) {
                this.pageIndex = i;
            }
            ++i;
        }
        this.loadCurrentPage();
    }

    public final void addPage(Page page) {
        this.pages.addElement(page);
        // Tab count and styles are synced only while this screen is shown; otherwise open rebuilds
        // the window with the current page count.
        if (MainCanvas.currentScreen == this) {
            TabWindow.get().setCount(this.pages.size());
            this.refreshPageList();
        }
    }

    private void refreshPageList() {
        int i = 0;
        while (i < this.pages.size()) {
            if (this.pageAt(i).dirty) {
                // Tab style 4 marks unread pages and style 0 marks read ones.
                TabWindow.get().setTabStyle(4, i);
            } else {
                TabWindow.get().setTabStyle(0, i);
            }
            ++i;
        }
    }

    public final void receiveMessage(int id, String name, String text) {
        char[] encodedSeparator = new char[0 + 1];
        encodedSeparator[0] ^= 0x4854;
        // The ignore check is run on the name, a decoded separator and the text joined together; a
        // match drops the message.
        if (IgnoreList.getInstance().isBlocked(String.valueOf(new StringBuffer(String.valueOf(name)).append(StringDecoder.decode(encodedSeparator, 30226 << 16 | 0x3a7f)).append(text)))) {
            return;
        }
        this.addMessage(id, name, text);
    }
}
