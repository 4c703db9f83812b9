package unnamed;

import BelmeTec.MainCanvas;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;

public final class MessageListScreen extends BaseScreen {

    public static MessageListScreen current;

    private int mode = 0;
    private int state = 0;

    private BaseScreen previousScreen;

    private MenuItem2 okItem;
    private MenuItem2 middleButton;
    private MenuItem2 lastButton;
    private Image iconImage;

    private int x;
    private int y;
    private int width;
    private int height;

    private int itemHeight;

    private Vector items;

    private int scrollOffset;
    private int scrollDir;

    public static MessageListScreen get() {
        if (current == null) {
            current = new MessageListScreen();
        }
        return current;
    }

    public MessageListScreen() {
        new MenuItem(0, 1);
        scrollOffset = 0;
        scrollDir = -1;
    }

    public final void enter(BaseScreen previous) {
        refresh();
        state = 0;
        offset = 0;
        previousScreen = previous;
        onEnter();
        super.enterFullScreen();
    }

    public final void refresh() {
        if (iconImage == null) {
            PackedResources.init(StringTable.encodedStringAs);
            char[] cs = new char[0 + 1];
            cs[0] ^= 0x61d3;
            iconImage = PackedResources.findImage(StringDecoder.decode(cs, 3870 << 16 | 0x7239));
            PackedResources.release();
            iconImage = ImageCache.orBlank(iconImage, 16, 16);
        }
        String s;
        if (GameMap.sceneId == 25) {
            mode = 1;
            s = StringTable.encodedStringArrayK[1];
            Requests.get().navigate(0, 0);
            MainCanvas.closeDialog();
        } else {
            s = StringTable.encodedStringArrayK[0];
            mode = 0;
        }
        computeLayout();
        Palette.get().open(s, width, height, 2);
        if (GameScreen2.refreshPending) {
            Palette.menuY = 25 + BaseScreen.cellSize + 1;
        }
        y = Palette.menuY;
        layoutItems();
    }

    public final void setOffset(int i, boolean flag) {
        if (flag && offset == i) {
            if (super.rightTarget != null) {
                super.rightTarget.execute();
            } else if (super.leftTarget != null) {
                super.leftTarget.execute();
            }
        }
        super.setOffset(i, flag);
    }

    public final void onCommand(int i, int j) {
        switch (i) {
            case 0:
                MainCanvas.layout.enabled = false;
                previousScreen.enterFullScreen();
                iconImage = null;
                break;
            case 1:
            case 2:
                if (mode == 0) {
                    StringTriple message = (StringTriple) items.elementAt(offset);
                    if (message.extra.indexOf(StringTable.encodedStringAUpperF) != -1) {
                        String text = MainCanvas.fontSmall.replace(message.extra, StringTable.encodedStringAUpperG, GameMidlet.player.name);
                        MainCanvas.showChoice(StringTable.encodedStringCUpperK, new LinkOpener(text));
                        break;
                    }
                    char[] cs = new char[3 + 1];
                    cs[3] ^= 0x2f9c;
                    if (message.extra.indexOf(StringDecoder.decode(cs, 14129 << 16 | 0x5831)) != -1) {
                        char[] cs1 = new char[0 + 1];
                        cs1[0] ^= 0x1b69;
                        int index = message.extra.indexOf(StringDecoder.decode(cs1, 20201 << 16 | 0x5f11));
                        char[] cs2 = new char[5 + 1];
                        cs2[5] ^= 0x66f8;
                        String prefix = message.extra.substring(0, index + StringDecoder.decode(cs2, 31304 << 16 | 0x3643).length());
                        String rest = MainCanvas.fontSmall.replace(message.extra, prefix, "");
                        MultiTapTextBox[] fields = new MultiTapTextBox[2];
                        fields[0] = new MultiTapTextBox();
                        fields[1] = new MultiTapTextBox();
                        fields[0].setInputMode(0);
                        fields[1].setInputMode(1);

                        MainCanvas.inputForm.open(fields, message.value, StringTable.encodedStringTableB, new MenuItem2(StringTable.encodedStringCx, new ItemSwapTask(this, rest, fields)));
                        MainCanvas.focusedText = fields[0];
                        break;
                    }
                    char[] cs3 = new char[6 + 1];
                    cs3[6] ^= 0x3217;
                    if (message.extra.indexOf(StringDecoder.decode(cs3, 23409 << 16 | 0xf5d)) != -1) {
                        char[] cs4 = new char[7 + 1];
                        cs4[7] ^= 0x2977;
                        int index = message.extra.indexOf(StringDecoder.decode(cs4, 28092 << 16 | 0x1e42));
                        char[] cs5 = new char[3 + 1];
                        cs5[3] ^= 0x64c4;
                        String prefix = message.extra.substring(0, index + StringDecoder.decode(cs5, 31109 << 16 | 0x416c).length());
                        String rest = MainCanvas.fontSmall.replace(message.extra, prefix, "");
                        BasePacketSender packet = ActionDispatcher.getInstance();
                        packet.sendByte((byte) -76);
                        packet.sendString(rest);
                        packet.flush();
                        MainCanvas.closeDialog();
                        break;
                    }
                    MainCanvas.closeDialog();
                    BasePacketSender packet = PacketSender.getInstance();
                    packet.sendByte((byte) -91);
                    packet.sendString(message.name);
                    packet.flush();
                } else {
                    MainCanvas.inputForm.show(StringTable.encodedStringAw, 100, 1);
                }
                break;
            case 100:
                try {
                    if (MainCanvas.inputForm.input.getText().equals("")) {
                        break;
                    }
                    int value = Integer.parseInt(MainCanvas.inputForm.input.getText());
                    Requests.get().navigate(value, offset == 0 ? 1 : 0);
                    MainCanvas.closeDialog();
                } catch (Exception e) {
                    break;
                }
                break;
        }
    }

    public final void onEnter() {
        okItem = new MenuItem2(StringTable.encodedStringArrayK[0], 1);
        super.leftTarget = okItem;
        middleButton = new MenuItem2(StringTable.encodedStringM, 2);
        super.rightTarget = middleButton;
        lastButton = new MenuItem2(StringTable.encodedStringC, 0);
        super.topTarget = lastButton;
    }

    public final void paint(Graphics g) {
        MainCanvas.setupGraphics(g);
        if (GameScreen2.refreshPending) {
            MainCanvas.renderer.paintBackgroundTiles(g);
            MainCanvas.renderer.drawHeader(g, StringTable.encodedStringCe.toUpperCase(), GameMidlet.player.amounts[0] + StringTable.encodedStringB, GameMidlet.player.amounts[2] + StringTable.encodedStringUpperC);
        } else if (previousScreen != null) {
            previousScreen.paintExtra(g);
        }

        if (MultiTapTextBox.instance != null && MainCanvas.focusedText == MultiTapTextBox.instance) {
            return;
        }
        if (!GameScreen2.refreshPending) {
            Palette.get().paint(g);
            g.translate(0, y + Palette.headerHeight + GameScreen.screenWidth);
            g.setClip(x + 5, 0, width - 10, Palette.get().height - Palette.headerHeight - 2 * GameScreen.screenWidth);
        } else {
            g.translate(0, y);
            g.setClip(x + 5, 0, width - 10, height);
        }
        if (state == 1) {
            int j = (height - Palette.headerHeight + 2 * GameScreen.screenWidth) / 6;
            MainCanvas.fontTitle.drawText(g, StringTable.encodedStringAy + GameMidlet.player.name, x + width / 2, j / 2, 2);
            if (!MapBattleScene.lockedInput) {
                char[] cs = new char[1 + 1];
                cs[1] ^= 0x69ca;
                MainCanvas.fontTitle.drawText(g, StringTable.encodedStringAH + StringDecoder.decode(cs, 11171 << 16 | 0x21) + GameMidlet.player.id, x + width / 2, j / 2 + j, 2);
            }
            MainCanvas.fontTitle.drawText(g, GameMidlet.player.amounts[2] + StringTable.encodedStringUpperC, x + width / 2, j / 2 + (j << 1), 2);
            if (MapBattleScene.lockedInput) {
                MainCanvas.fontTitle.drawText(g, GameScreenStatus.getStatusText(), x + width / 2, j / 2 + j * 3, 2);
            }
        } else {
            g.translate(0, -Layout.scrollY);
            if (mode == 0) {
                paintItems(g);
            } else {
                paintButtons(g);
            }
        }
        if (MainCanvas.modalPanel == null || !MainCanvas.hasPointer) {
            super.paint(g);
        }
    }

    public final void setItems(Vector vector) {
        computeLayout();
        items = vector;
        layoutItems();
        scrollOffset = 0;
        offset = 0; // a list that comes while shown (the answer to a message acted on) may be shorter
    }

    private void layoutItems() {
        if (items == null) {
            return;
        }
        items.size();
        int j = items.size() * itemHeight;
        int k = items.size();
        if (GameMap.sceneId == 25) {
            j = itemHeight << 1;
            k = 2;
        }
        MainCanvas.layout.setup(x, y + (!GameScreen2.refreshPending ? Palette.headerHeight + GameScreen.screenWidth : 0), width, itemHeight, width, j, width, height - (Palette.headerHeight + 2 * GameScreen.screenWidth) - GameScreen.screenWidth, k);
    }

    private void computeLayout() {
        if (GameScreen2.refreshPending) {
            width = MainCanvas.screenWidth + 8;
            height = MainCanvas.screenHeight - 25 - BaseScreen.cellSize + 2 * GameScreen.screenWidth;
        } else {
            width = MainCanvas.dialog.width;
            height = MainCanvas.dialog.height;
        }
        itemHeight = BaseScreen.speed;
        x = MainCanvas.centerX - width / 2;
    }

    private void paintButtons(Graphics g) {
        for (int i = 0; i < 2; i++) {
            if (!dirty && i == offset) {
                MainCanvas.renderer.fillBackgroundRect(g, x + 3 * GameScreen.scale, i * itemHeight + 5, width - 6 * GameScreen.scale, itemHeight);
            }
            MainCanvas.fontSmall.drawText(g, StringTable.encodedStringArrayL[i], x + 10 + (offset == i ? scrollOffset : 0), i * itemHeight + 5 + itemHeight / 2 - GameScreen.slotC / 2, 0);
        }

    }

    private void paintItems(Graphics g) {
        int paddingLeft = iconImage.getWidth() + 14;
        int itemCount = items.size();
        for (int i = 0; i < itemCount; i++) {
            if (i == offset && !dirty) {
                if (GameScreen2.refreshPending) {
                    g.setColor(14328855);
                    g.fillRect(x, i * itemHeight, width - 3 * GameScreen.scale, itemHeight);
                } else {
                    MainCanvas.renderer.fillBackgroundRect(g, x + 6, i * itemHeight, width - 6 * GameScreen.scale, itemHeight);
                }
            }
            g.drawImage(iconImage, x + paddingLeft / 2, i * itemHeight + itemHeight / 2, 3);
        }

        for (int i = 0; i < itemCount; i++) {
            StringTriple message = (StringTriple) items.elementAt(i);
            g.setClip(x + paddingLeft - 3, Layout.scrollY, width - paddingLeft - 2, height - (!GameScreen2.refreshPending ? Palette.headerHeight + 2 * GameScreen.screenWidth : 0));
            MainCanvas.fontSmall.drawText(g, message.value, x + paddingLeft, i * itemHeight + itemHeight / 2 - GameScreen.slotC / 2, 0);
        }

    }

    public final void update() {
        super.update();
        if (!GameScreen2.refreshPending) {
            if (MainCanvas.pressed[4] || MainCanvas.pressed[6]) {
                toggleMode();
            }
            if (MainCanvas.pointerReleased) {
                if (MainCanvas.pointerIn(0, Palette.menuY, MainCanvas.screenWidth, Palette.headerHeight)) {
                    MainCanvas.pointerReleased = false;
                    toggleMode();
                }
            }
        }
    }

    private void toggleMode() {
        String s;
        if (state == 0) {
            state = 1;
            super.leftTarget = null;
            s = StringTable.encodedStringArrayK[2];
        } else {
            if (mode == 1) {
                s = StringTable.encodedStringArrayK[1];
            } else {
                s = StringTable.encodedStringArrayK[0];
            }
            state = 0;
        }
        Palette.get().setTab(s, state);
    }

    public final void keyPressed(int i) {
    }


    public final void onExit() {
        if (previousScreen != null) {
            previousScreen.onExit();
        }
        int i;
        if (mode == 0) {
            StringTriple message = (StringTriple) items.elementAt(offset);
            i = MainCanvas.fontSmall.getStringWidth(message.value);
        } else {
            i = MainCanvas.fontSmall.getStringWidth(StringTable.encodedStringArrayL[offset]);
        }
        if (i > width - 20) {
            scrollOffset += scrollDir;
            if (scrollOffset <= -(i - (width - 30))) {
                scrollDir = 1;
            }
            if (scrollOffset > 0) {
                scrollDir = -1;
            }
        } else {
            scrollOffset = 0;
        }
        if (state == 0) {
            if (GameMap.sceneId != 25) {
                super.leftTarget = okItem;
                super.rightTarget = null;
            } else {
                super.leftTarget = null;
                super.rightTarget = middleButton;
            }
        } else {
            super.leftTarget = null;
            super.rightTarget = null;
        }
    }
}
