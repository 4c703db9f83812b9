package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import BelmeTec.MainCanvas;

import main.GameMidlet;

// Chat screen with one page per conversation and a shared text input box.
public final class PageNavigator extends BaseScreen {
    
    private static final String friendLabel = StringDecoder.decode(new char[0], -9731);
    /** The page menu's entry that closes the private page shown (hidden text). */
    private static final String closePageLabel = StringDecoder.decode(new char[0], -3501);
    private Vector pages = new Vector();
    private BaseScreen currentScreen;
    public Page newPage;
    public int pageIndex;
    public static MultiTapTextBox inputBox;
    public static PageNavigator current;
    public static int margin;
    private static int contentTop;
    public MenuItem2 defaultItem = new MenuItem2(StringTable.selectLabel, 10);
    private boolean inputVisible = true;

    public static PageNavigator getInstance() {
        if (current == null) {
            current = new PageNavigator();
        }
        return current;
    }

    public final void open(BaseScreen screen) {
        currentScreen = screen;
        BaseScreen.score = 0;
        this.getInstance().pageIndex = this.getInstance().pages.size() - 1;
        this.layoutCurrentPage();
        Palette.get().selectedIndex = this.pageIndex;
        this.getInstance().loadCurrentPage();
        this.inputVisible = this.pageAt((int)this.pageIndex).inputAllowed;
        this.updateInputBounds();
        Palette.get().setTab(this.pageAt((int)this.pageIndex).screen, this.pageIndex);
        super.enterFullScreen();
    }

    private void layoutCurrentPage() {
        if (!GameScreen2.refreshPending || MainCanvas.layoutMode != 0) {
            Palette.get().open(this.pageAt(this.pageIndex).screen, MainCanvas.screenWidth - (PageNavigator.margin << 1), MainCanvas.screenHeight - MainCanvas.topInset - MainCanvas.softKeyBarHeight - 10 + (GameScreen2.refreshPending && this.currentScreen != Table.current ? -20 : 0), this.pages.size());
            PageNavigator.contentTop = Palette.get().y = 10 + MainCanvas.topInset;
            return;
        }
        Palette.get().open(this.pageAt(this.pageIndex).screen, MainCanvas.screenWidth - (PageNavigator.margin << 1), MainCanvas.screenHeight - MainCanvas.softKeyBarHeight - (PageNavigator.margin << 1), this.pages.size());
    }

    @Override
    public final void onPointerPressed(int n, int n2) {
        switch (n) {
            case 10: {
                open(this.currentScreen);
                return;
            }
            case 2: {
                this.currentScreen.enterFullScreen();
                this.currentScreen = null;
                return;
            }
            case 6: {
                this.removePage(this.pageAt(this.pageIndex));
            }
        }
    }

    public final void onCommand(int n, int n2) {
        Vector<MenuItem2> menuItems;
        Page page;
        String text;
        switch (n) {
            case 1: {
                NetworkSender.getInstance().sendChat(PageNavigator.inputBox.getText());
                PageNavigator.inputBox.setText("");
                return;
            }
            case 2: {
                this.currentScreen.enterFullScreen();
                this.currentScreen = null;
                return;
            }
            case 3: {
                if (PageNavigator.inputBox.getText().equals("")) return;
                {
                    page = this.pageAt(this.pageIndex);
                    text = PageNavigator.inputBox.getText();
                    char[] encodedMarker = new char[2 + 1];
                    encodedMarker[2] ^= 0x1c5d;
                    if (text.indexOf(StringDecoder.decode(encodedMarker, 9958 << 16 | 0x5760)) != -1) {
                        char[] encodedSeparator = new char[0 + 1];
                        encodedSeparator[0] ^= 0x7c87;
                        page.addLine(String.valueOf(new StringBuffer(String.valueOf(GameMidlet.player.name)).append(StringDecoder.decode(encodedSeparator, 13003 << 16 | 0x12a6)).append(text)));
                        char[] encodedListSeparator = new char[0 + 1];
                        encodedListSeparator[0] ^= 0x5163;
                        String string = String.valueOf(new StringBuffer(String.valueOf(text)).append(StringDecoder.decode(encodedListSeparator, 26135 << 16 | 0x414)));
                        int n3 = 0;
                        while (n3 < page.lines.size()) {
                            String string2 = (String)page.lines.elementAt(n3);
                            string = String.valueOf(new StringBuffer(String.valueOf(string)).append(string2));
                            ++n3;
                        }
                        PacketSender.getInstance().sendIntStringAlt(page.id, string);
                        PageNavigator.inputBox.setText("");
                        return;
                    }
                    PacketSender.getInstance().sendTextTo(page.id, text);
                }
                PageNavigator.inputBox.setText("");
                char[] encodedOwnSeparator = new char[0 + 1];
                encodedOwnSeparator[0] ^= 0x3d31;
                page.addLine(String.valueOf(new StringBuffer(String.valueOf(GameMidlet.player.name)).append(StringDecoder.decode(encodedOwnSeparator, 23393 << 16 | 0x75d3)).append(text)));
                return;
            }
            case 10: {
                open(this.currentScreen);
                return;
            }
            case 5: {
                menuItems = new Vector();
                if (this.pageAt(this.pageIndex) != this.newPage) {
                    menuItems.addElement(new MenuItem2(StringTable.selectLabel, 10));
                }
                if (this.pageAt(this.pageIndex).id != -1) {
                    // a private page: its partner may be made a friend
                    Squad partner = new Squad(this.pageAt(this.pageIndex).id, 0);
                    partner.name = this.pageAt(this.pageIndex).screen;
                    menuItems.addElement(new MenuItem2(friendLabel, new ResumePageCommand(partner)));
                    menuItems.addElement(new MenuItem2(closePageLabel, 6));
                }
                menuItems.addElement(new MenuItem2(StringTable.closeLabel, 2));
                MenuManager.get().show(menuItems, 0);
                return;
            }
            case 4: {
                break;
            }
            default: {
                return;
            }
        }
        this.currentScreen.enterFullScreen();
        this.currentScreen = null;
    }

    @Override
    public final void onEnter() {
        if (MainCanvas.layoutMode == 0) {
            if (GameScreen2.refreshPending) {
                super.leftTarget = new MenuItem2(StringTable.closeLabel, 4);
            } else {
                super.leftTarget = new MenuItem2(StringTable.menuLabel, 5);
            }
        } else {
            super.leftTarget = this.pageAt(this.pageIndex) == this.newPage ? new MenuItem2(StringTable.closeLabel, 4) : new MenuItem2(StringTable.selectLabel, 10);
        }
        this.newPage = new Page(StringTable.mainPageTitle, -1, null, null, false);
    }

    public PageNavigator() {
        if (MainCanvas.layoutMode == 0) {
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
        this.onEnter();
        this.newPage.scrollY += 20;
        this.pages.addElement(this.newPage);
        this.pageIndex = 0;
        this.loadCurrentPage();
    }

    public final void updateInputBounds() {
        if (MainCanvas.currentScreen == this) {
            this.layoutCurrentPage();
            this.pageAt((int)this.pageIndex).deactivate();
        }
        PageNavigator.inputBox.boxTop = Palette.get().y + Palette.get().height - PageNavigator.inputBox.boxHeight - 6;
        PageNavigator.inputBox.boxWidth = MainCanvas.screenWidth - (Palette.get().padding << 1) - 10;
    }

    private void loadCurrentPage() {
        this.pageAt((int)this.pageIndex).dirty = false;
        super.rightTarget = this.pageAt((int)this.pageIndex).rightCommand;
        this.topTarget = this.pageAt((int)this.pageIndex).leftCommand;
        if (super.rightTarget != null) {
            PageNavigator.inputBox.setText(this.pageAt(this.pageIndex).draft);
        }
        this.inputVisible = this.pageAt((int)this.pageIndex).inputAllowed;
        this.pageAt((int)this.pageIndex).deactivate();
        if (MainCanvas.currentScreen == this) {
            Palette.get().setTab(this.pageAt(this.pageIndex).screen, this.pageIndex);
        }
        if (GameScreen2.refreshPending && MainCanvas.layoutMode == 0) {
            // the touch layout's left key: on a private page the page's menu (its partner may be made a friend), else close
            super.leftTarget = this.pageAt(this.pageIndex).id != -1 ? new MenuItem2(StringTable.menuLabel, 5) : new MenuItem2(StringTable.closeLabel, 4);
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
        return page == null ? null : page.screen;
    }

    public final void openPage(int n, String string, String string2) {
        Page page = this.findPageById(n);
        if (page == null) {
            char[] encodedFirst = new char[0 + 1];
            encodedFirst[0] ^= 0x755c;
            char[] encodedSecond = new char[1 + 1];
            encodedSecond[1] ^= 0x1804;
            char[] encodedThird = new char[4 + 1];
            encodedThird[4] ^= 0x67d5;
            page = new Page(string, n, string.equals(StringDecoder.decode(encodedFirst, 2586 << 16 | 0x594f)) ? null : new MenuItem2(StringTable.sendLabel, 3), string.equals(StringDecoder.decode(encodedSecond, 27982 << 16 | 0x2ba0)) ? null : PageNavigator.inputBox.getMenuItem(), !string.equals(StringDecoder.decode(encodedThird, 26929 << 16 | 0x6289)));
            this.addPage(page);
        } else {
            page.dirty = true;
            page.screen = string; // a page the user started before the partner's name was known takes it
            if (MainCanvas.currentScreen == this) {
                this.refreshPageList();
            }
        }
        page.init(string, string2);
    }

    private Page findPageById(int n) {
        int n2 = 0;
        while (n2 < this.pages.size()) {
            if (((Page)this.pages.elementAt(n2)).id == n) {
                return (Page)this.pages.elementAt(n2);
            }
            ++n2;
        }
        return null;
    }

    public final Page pageAt(int n) {
        if (n < this.pages.size()) {
            return (Page)this.pages.elementAt(n);
        }
        return null;
    }

    public final void paint(Graphics graphics) {
        this.currentScreen.paintExtra(graphics);
        MainCanvas.setupGraphics(graphics);
        Palette.get().paint(graphics);
        graphics.translate(PageNavigator.margin, PageNavigator.contentTop + Palette.headerHeight + GameScreen.panelPadding);
        this.pageAt(this.pageIndex).paint(graphics);
        if (this.inputVisible) {
            graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
            PageNavigator.inputBox.paint(graphics);
        }
        if (GameScreen2.refreshPending) {
            GameScreen2.paintMenu(graphics, this.leftTarget, this.rightTarget, this.topTarget);
            return;
        }
        super.paint(graphics);
    }

    private void switchPage(int n) {
        this.pageAt(this.pageIndex).draft = PageNavigator.inputBox.getText();
        this.pageIndex += n;
        if (this.pageIndex < 0) {
            this.pageIndex = this.pages.size() - 1;
        }
        if (this.pageIndex >= this.pages.size()) {
            this.pageIndex = 0;
        }
        this.loadCurrentPage();
        this.pageAt(this.pageIndex).activate();
        Page.lastIndex = Page.currentIndex;
    }

    @Override
    public final void keyPressed(int n) {
        if (n == -3) {
            this.switchPage(-1);
        }
        if (n == -4) {
            this.switchPage(1);
        }
        if (this.inputVisible) {
            PageNavigator.inputBox.onKey(n);
        }
        super.keyPressed(n);
    }

    @Override
    public final void update() {
        if (GameScreen2.refreshPending && MainCanvas.layoutMode != 0) {
            MainCanvas.renderer.processButtons(this.leftTarget, this.rightTarget, this.topTarget);
        } else {
            super.update();
        }
        if (MainCanvas.pendingSwitch) {
            int n = Palette.get().pollScroll();
            if (n != 0) {
                this.switchPage(n);
                MainCanvas.pendingSwitch = false;
            }
        }
        this.pageAt(this.pageIndex).update();
    }

    @Override
    public final void onExit() {
        if (this.inputVisible) {
            PageNavigator.inputBox.tick();
        }
        if (this.currentScreen != null) {
            this.currentScreen.onExit();
        }
    }

    public final void removePage(Page page) {
        this.pages.removeElement(page);
        if (this.pageIndex >= this.pages.size()) {
            this.pageIndex = this.pages.size() - 1;
        }
        Palette.get().selectedIndex = this.pageIndex;
        Palette.get().setCount(this.pages.size());
        this.refreshPageList();
        this.loadCurrentPage();
    }

    public final void selectPage(int n, String string) {
        Page page = this.findPageById(n);
        if (page == null) {
            page = new Page(string, n, new MenuItem2(StringTable.sendLabel, 3), PageNavigator.inputBox.getMenuItem(), true);
            this.addPage(page);
            page.addLine(String.valueOf(new StringBuffer(String.valueOf(StringTable.chatWithPrefix)).append(string)));
        }
        int n2 = 0;
        while (n2 < this.pages.size()) {
            if (this.pages.elementAt(n2) == page) {
                this.pageIndex = n2;
            }
            ++n2;
        }
        this.loadCurrentPage();
    }

    public final void addPage(Page page) {
        this.pages.addElement(page);
        if (MainCanvas.currentScreen == this) {
            Palette.get().setCount(this.pages.size());
            this.refreshPageList();
        }
    }

    private void refreshPageList() {
        int n = 0;
        while (n < this.pages.size()) {
            if (this.pageAt((int)n).dirty) {
                Palette.get().setState(4, n);
            } else {
                Palette.get().setState(0, n);
            }
            ++n;
        }
    }

    public final void submitOrOpen(int n, String string, String string2) {
        char[] encodedSeparator = new char[0 + 1];
        encodedSeparator[0] ^= 0x4854;
        if (GameConfig.getInstance().isBlocked(String.valueOf(new StringBuffer(String.valueOf(string)).append(StringDecoder.decode(encodedSeparator, 30226 << 16 | 0x3a7f)).append(string2)))) {
            return;
        }
        this.openPage(n, string, string2);
    }
}
