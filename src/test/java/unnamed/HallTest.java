package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

import BelmeTec.MainCanvas;
import main.GameMidlet;

/**
 * The game hall and its three table games (jobs J20-J24), played from the MIDlet against the
 * stand-in; the other seats are minimal socket clients (Bot). The hall is reached through its
 * gate on the map, and everything in it by keys: the game grid, the lists, the menus.
 */
public class HallTest {

    @BeforeClass
    public static void start() throws Exception {
        Client.start();
        Bot account = new Bot();
        LoginScreen.getInstance().nameField.setText(account.name);
        LoginScreen.getInstance().passwordField.setText(account.password);
        LoginScreen.getInstance().onCommand(1, 0);
        MultiTapTextBox.alphaMode = true; // digits too are typed as on the PC keyboard, once a letter was
        waitFor(new Client.Condition() {
            public boolean holds() {
                return GameMidlet.player.id == account.id && MainCanvas.currentScreen instanceof MapScreen;
            }
        });
    }

    @Test
    public void theRoomsAndTablesArePickedByKeysAndTheTableIsShown() throws Exception {
        new Bot().play(3, 5, "");
        pick(1);
        Vector rooms = RoomListScreen.getInstance().records;
        assertEquals(3, rooms.size()); // the board game's title and its two rooms
        assertEquals(-1, ((RoomRecord) rooms.elementAt(0)).id);
        assertEquals(3, ((RoomRecord) rooms.elementAt(1)).id);
        assertEquals(4, ((RoomRecord) rooms.elementAt(2)).id);
        assertEquals(0, Client.leftOver()); // with the art missing, nothing of the grid shows through
        room(3);
        TableRecord table = record(5);
        assertEquals(1, table.count);
        assertEquals(2, table.level);
        assertFalse(table.locked);
        assertEquals(3, ItemGridScreen.getInstance().roomId);
        new Bot().play(3, 6, "");
        final Vector before = ItemGridScreen.getInstance().items;
        menu(1); // refresh
        waitFor(new Client.Condition() {
            public boolean holds() {
                return ItemGridScreen.getInstance().items != before && record(6).count == 1;
            }
        });
        assertEquals(0, Client.leftOver()); // nor of the rooms
        table(5);
        atTable(BoardGameScreen.getInstance());
        assertEquals(5, Table.tableId); // the table picked, not the first
        assertEquals(0, pixel(2, MainCanvas.centerY)); // the table's own dark room, not the world map
    }

    @Test
    public void aLockedTableTakesOnlyItsPasswordThenChatGoesBothWays() throws Exception {
        Bot owner = new Bot().play(1, 7, "key");
        pick(0);
        room(1);
        assertTrue(record(7).locked);
        for (final String password : new String[] {"nope", "key"}) {
            table(7);
            waitFor(new Client.Condition() {
                public boolean holds() {
                    return MainCanvas.modalPanel == MainCanvas.inputForm;
                }
            });
            type(password);
            press(-6);
            if (password.equals("nope")) {
                waitFor(new Client.Condition() {
                    public boolean holds() {
                        return StatusText.lastMessage.startsWith("Wrong password");
                    }
                });
                assertSame(ItemGridScreen.getInstance(), MainCanvas.currentScreen);
            }
        }
        DataInputStream seated = owner.await(12);
        assertEquals(1, seated.readByte());
        assertEquals(GameMidlet.player.id, seated.readInt());
        atTable(CardTable.getInstance());
        assertEquals(owner.id, Table.ownerId);
        type("hey"); // a key that types opens the chat bar
        press(-5);
        assertEquals("hey", owner.await(9, 4, GameMidlet.player.id).readUTF());
        owner.send(9, "hi");
        final Avatar speaker = Table.findPlayer(owner.id);
        waitFor(new Client.Condition() {
            public boolean holds() {
                return speaker.bubble != null;
            }
        });
        assertEquals(0xFFFFFF, pixel(speaker.bubble.x, speaker.bubble.y)); // its edge, drawn
    }

    @Test
    public void aGuestGetsReadyAndTheOwnerStartsThenTheOwnerLeaves() throws Exception {
        final Bot owner = guestInABoardGame();
        owner.send(15); // leaving loses the game
        waitFor(new Client.Condition() {
            public boolean holds() {
                return Table.ownerId == GameMidlet.player.id && Table.findPlayer(owner.id) == null
                        && BoardGameScreen.getInstance().winnerId == GameMidlet.player.id;
            }
        });
        press(-5); // closes the results
        assertFalse(Table.finished);
    }

    @Test
    public void oneWhoLeavesABoardGameMidGameGetsNoResultOfIt() throws Exception {
        Bot owner = guestInABoardGame();
        menu(5); // off the table by its menu
        waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.modalPanel == MainCanvas.dialog;
            }
        });
        press(-5); // the quit accepted: the owner wins the game left
        waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == ItemGridScreen.getInstance() && MainCanvas.modalPanel == MainCanvas.dialog;
            }
        });
        press(-5); // the notice of a two-seat table
        hall();
        owner.await(51);
        Thread.sleep(1000);
        assertFalse(Table.finished); // the result would be shown over the next table
        owner.send(15);
    }

    /** At a board game's table of a Bot: ready, and the game started by the Bot. */
    private static Bot guestInABoardGame() throws Exception {
        Bot owner = new Bot().play(4, 2, "");
        pick(1);
        room(4);
        table(2);
        atTable(BoardGameScreen.getInstance());
        press(-5); // ready
        DataInputStream ready = owner.await(16);
        assertEquals(GameMidlet.player.id, ready.readInt());
        assertTrue(ready.readBoolean());
        owner.send(20);
        owner.await(20);
        waitFor(new Client.Condition() {
            public boolean holds() {
                return Table.matchActive;
            }
        });
        return owner;
    }

    @Test
    public void theOwnerMakesATableSetsStakeAndLevelViewsAGuestsCardKicksHimAndLeaves() throws Exception {
        hall();
        press(-3);
        press(-2); // the hall's fifth choice, the main menu: its first entry, the items
        press(-5);
        press(-5);
        waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == ItemGridMenu.getInstance() && !notes().isEmpty(); // the first item's lines
            }
        });
        press(-6);
        press(-1);
        pick(0);
        room(1);
        menu(6); // make a table: its number, then its password
        type("11");
        press(-6);
        type("key");
        press(-6);
        atTable(CardTable.getInstance());
        assertEquals(11, Table.tableId);
        assertEquals(GameMidlet.player.id, Table.ownerId); // the first to sit owns the table
        final Bot guest = new Bot();
        for (int slot = 0; slot < 3; slot++) {
            guest.await(76); // his money at login
        }
        guest.send(-77, 3, (byte) 0); // buys boots: his coins are not the owner's
        DataInputStream coins = guest.await(76);
        assertEquals(0, coins.readByte());
        String guestCoins = String.valueOf(coins.readInt());
        guest.play(1, 11, "key");
        waitFor(new Client.Condition() {
            public boolean holds() {
                return Table.findPlayer(guest.id) != null;
            }
        });
        menu(1, 10); // the table's settings: the stake
        type("60");
        press(-6);
        assertEquals(60, guest.await(19, 0, 0).readInt());
        menu(1, 11); // the level row (offered in the hall's own scene): its levels
        press(-2);
        press(-5); // the second
        menu(3); // view a player: the only other one's card at once
        waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == ItemGridMenu.getInstance() && ItemGridBuilder.current.id == guest.id;
            }
        });
        assertTrue(pixel(MainCanvas.centerX, MainCanvas.centerY) != 0xFFFFFF); // the card is drawn
        String card = texts((MenuEntry) ItemGridMenu.getInstance().tabItems[0].elementAt(0));
        assertTrue(card, card.contains(guestCoins) && !card.contains(String.valueOf(GameMidlet.player.getGold())));
        waitFor(new Client.Condition() {
            public boolean holds() {
                return notes().isEmpty(); // the item's lines are not drawn over the card
            }
        });
        press(-6); // back to the table
        waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == CardTable.getInstance();
            }
        });
        menu(2, 14); // kick: the guest's entry
        assertEquals(guest.id, guest.await(11, 0, 0).readInt());
        waitFor(new Client.Condition() {
            public boolean holds() {
                return Table.findPlayer(guest.id) == null;
            }
        });
        menu(5); // leave: the room's tables again
        waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == ItemGridScreen.getInstance() && record(11).count == 0;
            }
        });
        assertEquals(3, record(11).level);
    }

    @Test
    public void theCardGameIsPlayedToItsResult() throws Exception {
        pick(0);
        room(1);
        table(3);
        final CardTable game = (CardTable) atTable(CardTable.getInstance());
        Bot guest = new Bot().play(1, 3, "");
        guest.send(16, Boolean.TRUE);
        guest.await(16);
        final int gold = GameMidlet.player.getGold();
        final Throwable[] thrown = new Throwable[1];
        Thread device = new Thread() { // paints the table as the device does, while the packets change it
            public void run() {
                while (!isInterrupted()) {
                    try {
                        Client.paint();
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        return;
                    } catch (Throwable e) {
                        thrown[0] = e;
                    }
                }
            }
        };
        device.start();
        press(-5); // start
        int rounds = 0;
        while (true) {
            waitFor(new Client.Condition() {
                public boolean holds() {
                    return game.rightTarget != null || Table.finished;
                }
            });
            if (Table.finished) {
                break;
            }
            int command = game.rightTarget.arg;
            byte picked = -1;
            if (command == 23 && rounds == 0) {
                press(-4);
                press(-1); // picks the second card, then the cursor goes back to the first
                press(-3);
                picked = ((Card) ((Vector) get(game, "hand")).elementAt(1)).value;
            }
            press(-5); // draw, discard (the card picked) or lay down (nothing: no meld picked)
            if (command == 23) {
                if (rounds == 0) {
                    assertEquals(picked, guest.await(68, 0, 0).readByte());
                }
                waitFor(new Client.Condition() {
                    public boolean holds() {
                        return game.rightTarget == null || Table.finished;
                    }
                });
                guest.await(63, 1, 1);
                guest.send(53); // the guest draws and discards what he drew
                guest.send(21, guest.await(67, 1, 1).readByte());
                rounds++;
            } else if (command == 24) {
                guest.await(21, 4, guest.id);
                guest.send(67);
            }
        }
        assertEquals(4, rounds);
        int winner = guest.await(69, 0, 0).readInt();
        device.interrupt();
        device.join();
        if (thrown[0] != null) {
            throw new AssertionError(thrown[0]);
        }
        int change = winner == GameMidlet.player.id ? 100 : -100;
        assertEquals(gold + change, Table.findPlayer(GameMidlet.player.id).getGold());
    }

    @Test
    public void theBoardGameIsPlayedToItsResult() throws Exception {
        pick(1);
        room(3);
        table(9);
        final BoardGameScreen game = (BoardGameScreen) atTable(BoardGameScreen.getInstance());
        Bot guest = new Bot().play(3, 9, "");
        guest.send(16, Boolean.TRUE);
        guest.await(16);
        press(-5); // start: the owner's men (1) start on rows 0..2 and move first
        DataInputStream round = guest.await(20);
        round.skip(7);
        byte[] board = new byte[64];
        round.readFully(board);
        int forced = -1;
        int mover = 1;
        for (int moves = 0; moves < 120; moves++) {
            int[] move = Draughts.choose(board, mover, forced);
            if (mover > 0) {
                waitFor(new Client.Condition() {
                    public boolean holds() {
                        return game.rightTarget != null && game.rightTarget.arg == 30;
                    }
                });
                set(game, "cursor", move[0]);
                press(-5);
                set(game, "cursor", move[1]);
                press(-5);
            } else {
                guest.send(21, (byte) move[0], (byte) move[1]);
            }
            DataInputStream moved = guest.await(21, 0, 0);
            moved.skip(4);
            assertEquals(move[0], moved.readByte());
            boolean crowned = Draughts.apply(board, move);
            if (Draughts.moves(board, -mover, -1).isEmpty()) {
                break;
            }
            int next = guest.await(49, 0, 0).readInt() == guest.id ? -1 : 1;
            forced = next == mover && !crowned ? move[1] : -1;
            mover = next;
        }
        assertEquals(GameMidlet.player.id, guest.await(51, 0, 0).readInt());
        waitFor(new Client.Condition() {
            public boolean holds() {
                return game.winnerId == GameMidlet.player.id && Table.finished;
            }
        });
        BoardCell[][] cells = (BoardCell[][]) get(game, "cells");
        for (int cell = 0; cell < 64; cell++) {
            assertEquals(board[cell], cells[cell / 8][cell % 8].piece);
        }
    }

    @Test
    public void twoTeamRoundsArePlayedInARowAndEachIsSettledOnItsBetsAsPlacedAndMoved() throws Exception {
        Bot bank = new Bot().play(5, 4, "");
        pick(2);
        room(5);
        table(4);
        final TeamScreen game = (TeamScreen) atTable(TeamScreen.getInstance());
        for (int round = 0; round < 2; round++) {
            waitFor(new Client.Condition() {
                public boolean holds() {
                    return !Table.matchActive && !Table.finished && game.rightTarget != null && game.rightTarget.arg == 5;
                }
            });
            press(-5); // ready
            bank.await(16);
            bank.send(20);
            bank.await(20);
            waitFor(new Client.Condition() {
                public boolean holds() {
                    return Table.matchActive && game.rightTarget == Table.actionItem;
                }
            });
            final int score = Table.findPlayer(GameMidlet.player.id).getScore();
            if (round == 0) {
                for (int i = 0; i < 9; i++) {
                    press(i == 2 || i == 5 ? -4 : -5); // two marks on each of the first three signs, no more
                }
            } else {
                press(-2); // from the third sign down to the sixth: all six marks there
                for (int i = 0; i < 6; i++) {
                    press(-5);
                }
            }
            press(-7);
            DataInputStream placed = bank.await(21, 1, 1);
            byte[] bets = new byte[6];
            placed.readFully(bets);
            assertEquals(round == 0 ? "[2, 2, 2, 0, 0, 0]" : "[0, 0, 0, 0, 0, 6]", Arrays.toString(bets));
            bank.await(100);
            Thread.sleep(2500); // the turn lasts as long as the round
            if (round == 0) {
                press(-3);
                press(-5); // this pile
                press(-4);
                press(-5); // onto that sign
                DataInputStream moved = bank.await(65, 1, 1);
                assertEquals("1 2 4", moved.readByte() + " " + moved.readByte() + " " + moved.readByte());
                bets[2] += bets[1];
                bets[1] = 0;
            } else {
                press(-7); // no move
            }
            DataInputStream rolled = bank.await(37, 0, 0);
            byte[] die = new byte[3];
            rolled.readFully(die);
            int net = 0;
            for (int k = 0; k < 6; k++) {
                int hits = 0;
                for (int d = 0; d < 3; d++) {
                    hits += die[d] == k ? 1 : 0;
                }
                net += bets[k] * 20 * (hits > 0 ? hits : -1);
            }
            final int expected = score + net;
            waitFor(new Client.Condition() {
                public boolean holds() {
                    return Table.findPlayer(GameMidlet.player.id).getScore() == expected && game.rightTarget != null
                            && game.rightTarget.arg == 8; // the results, closed by their key
                }
            });
            Thread.sleep(300);
            Vector dice = (Vector) get(game, "dice"); // the three dice shown, landed
            for (int d = 0; d < 3; d++) {
                assertEquals((int) die[d], get(dice.elementAt(d), "frame"));
            }
            press(-5); // closes the results
        }
    }

    /** The game grid's arrows reach its five choices and no cell past them; the last, the main menu, acts. */
    @Test
    public void theGridOffersOnlyChoicesThatAct() throws Exception {
        hall();
        assertEquals(5, StringTable.hallLabels.length); // its labels: the four games and the main menu
        int furthest = 0;
        for (int key : new int[] {-3, -3, -3, -1, -4, -4, -4, -4, -2, -3, -3, -3, -2, -4, -2}) {
            press(key);
            furthest = Math.max(furthest, (Integer) get(GameScreen2.get(), "selectedIndex"));
        }
        assertEquals(4, furthest);
        press(-5);
        assertSame(MainMenu.mainInstance, MainCanvas.secondaryScreen);
        press(-7); // closed
        press(-1); // back to the games' row
    }

    // The client.

    /**
     * Back to the game grid as a user goes: off a table by its menu's leave entry, back from the
     * table list and the room list by the right soft key; from the map through the hall's gate.
     */
    static void hall() throws Exception {
        closeLines();
        if (MainCanvas.currentScreen instanceof MapScreen) {
            Client.through(14, 6);
        }
        if (MainCanvas.currentScreen instanceof Table) {
            menu(5); // leave: the room's tables come
            waitFor(new Client.Condition() {
                public boolean holds() {
                    return MainCanvas.currentScreen == ItemGridScreen.getInstance();
                }
            });
            if (MainCanvas.modalPanel != null) {
                press(-5); // the notice of a two-seat table
            }
            closeLines();
        }
        if (MainCanvas.currentScreen == ItemGridScreen.getInstance()) {
            press(-7); // back: the rooms
            waitFor(new Client.Condition() {
                public boolean holds() {
                    return MainCanvas.currentScreen == RoomListScreen.getInstance();
                }
            });
        }
        if (MainCanvas.currentScreen == RoomListScreen.getInstance()) {
            press(-7); // back: the grid of games
        }
        waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen instanceof GameScreen2;
            }
        });
    }

    /** Closes the panel of the last board game's lines (MessagePanel), shown once its table is reset. */
    static void closeLines() throws Exception {
        if (MainCanvas.modalPanel != null && MainCanvas.modalPanel == MessagePanel.instance) {
            press(-7);
        }
    }

    /** Picks a game on the game grid by the arrows and fire; its rooms come. */
    static void pick(int index) throws Exception {
        hall();
        press(-3);
        press(-3);
        press(-3);
        for (int i = 0; i < index; i++) {
            press(-4);
        }
        RoomListScreen.getInstance().records = new Vector();
        press(-5);
        waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == RoomListScreen.getInstance()
                        && RoomListScreen.getInstance().records.size() > 0;
            }
        });
    }

    /** Goes down the room list to a room and chooses it (fire); its tables come. */
    static void room(int id) throws Exception {
        RoomListScreen rooms = RoomListScreen.getInstance();
        ItemGridScreen.getInstance().items = null;
        while (((RoomRecord) rooms.records.elementAt((Integer) get(rooms, "selected"))).id != id) {
            press(-2);
        }
        press(-5);
        waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == ItemGridScreen.getInstance() && ItemGridScreen.getInstance().items != null;
            }
        });
    }

    static TableRecord record(int id) {
        Vector items = ItemGridScreen.getInstance().items;
        for (int i = 0; i < items.size(); i++) {
            if (((TableRecord) items.elementAt(i)).id == id) {
                return (TableRecord) items.elementAt(i);
            }
        }
        return null;
    }

    /** Moves to a table in the table grid by the arrows and sits down (fire). */
    static void table(int id) throws Exception {
        ItemGridScreen grid = ItemGridScreen.getInstance();
        int index = grid.items.indexOf(record(id));
        int columns = (Integer) get(grid, "columns");
        for (int i = 0; i < 20 && grid.offset != index; i++) {
            press(grid.offset / columns < index / columns ? -2 : grid.offset / columns > index / columns ? -1
                    : grid.offset < index ? -4 : -3);
        }
        assertEquals(index, grid.offset);
        press(-5);
    }

    /** Waits for the table screen, past the panel of who sits where. */
    static Table atTable(final Table table) throws Exception {
        waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == table || MainCanvas.currentScreen == TableSeatsPanel.current;
            }
        });
        if (MainCanvas.currentScreen == TableSeatsPanel.current) {
            press(-5);
        }
        waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == table && Table.findPlayer(GameMidlet.player.id) != null;
            }
        });
        return table;
    }

    /** Opens the screen's menu (left soft key) and chooses, by down and fire, the entries of the codes in turn. */
    static void menu(int... codes) throws Exception {
        press(-6);
        for (int code : codes) {
            waitFor(new Client.Condition() {
                public boolean holds() {
                    return MainCanvas.overlay == MenuManager.get();
                }
            });
            Vector items = (Vector) get(MenuManager.get(), "items");
            for (int i = 0; ((MenuEntry) items.elementAt(i)).arg != code; i++) {
                press(-2);
            }
            press(-5);
        }
    }

    /** The lines the item grid draws under its cells (the selected cell's notes). */
    static Vector notes() {
        try {
            return (Vector) Client.field(ItemGridMenu.class, "notes");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The texts a cell draws, painted as the device would (its Graphics, noting each text). */
    static String texts(MenuEntry cell) {
        final StringBuilder texts = new StringBuilder();
        J2SEMutableImage image = (J2SEMutableImage) Image.createImage(MainCanvas.screenWidth, MainCanvas.screenHeight);
        cell.paint(new J2SEDisplayGraphics((Graphics2D) image.getImage().getGraphics(), image) {
            public void drawString(String s, int x, int y, int anchor) {
                texts.append(s).append('|');
                super.drawString(s, x, y, anchor);
            }
        }, 0, 0);
        return texts.toString();
    }

    /** Types a text on the PC keyboard. */
    static void type(String text) throws InterruptedException {
        for (int i = 0; i < text.length(); i++) {
            Client.key(text.charAt(i));
        }
    }

    /** The colour of a point of the canvas painted once, as the device would show it. */
    static int pixel(int x, int y) {
        Image image = Image.createImage(MainCanvas.screenWidth, MainCanvas.screenHeight);
        MainCanvas.instance.paint(image.getGraphics());
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    /** Presses a key once no transition drops it. */
    static void press(int code) throws InterruptedException {
        waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.transition == -1;
            }
        });
        Client.key(code);
    }

    static void waitFor(Client.Condition condition) throws InterruptedException {
        Client.waitFor(condition, 10000);
    }

    static Object get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static void set(Object o, String name, int value) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.setInt(o, value);
    }

    /** The board game's moves as the stand-in allows them (21: row * 8 + col). */
    static final class Draughts {
        static List<int[]> moves(byte[] b, int side, int only) {
            List<int[]> list = new ArrayList<int[]>();
            for (int from = 0; from < 64; from++) {
                for (int d : new int[] {-18, -14, -9, -7, 7, 9, 14, 18}) {
                    int to = from + d;
                    int step = Math.abs(to / 8 - from / 8);
                    if (to < 0 || to > 63 || Math.abs(to % 8 - from % 8) != step || b[to] != 0 || b[from] * side <= 0
                            || only >= 0 && (from != only || step != 2)
                            || Math.abs(b[from]) == 1 && (to - from) * side < 0
                            || step == 2 && b[(from + to) / 2] * side >= 0) {
                        continue;
                    }
                    list.add(new int[] {from, to});
                }
            }
            return list;
        }

        /** The owner takes when he can; the guest offers a man to be taken when he can. */
        static int[] choose(byte[] b, int side, int only) {
            List<int[]> list = moves(b, side, only);
            for (int[] m : list) {
                byte[] after = b.clone();
                apply(after, m);
                boolean take = Math.abs(m[1] - m[0]) > 9;
                if (side > 0 ? take : !take && hasTake(after)) {
                    return m;
                }
            }
            for (int[] m : list) {
                if (side > 0 || Math.abs(m[1] - m[0]) < 10) {
                    return m;
                }
            }
            return list.get(0);
        }

        static boolean hasTake(byte[] b) {
            for (int[] m : moves(b, 1, -1)) {
                if (Math.abs(m[1] - m[0]) > 9) {
                    return true;
                }
            }
            return false;
        }

        /** Moves, takes and crowns; whether the piece was crowned. */
        static boolean apply(byte[] b, int[] m) {
            int piece = b[m[0]];
            b[m[0]] = 0;
            if (Math.abs(m[1] - m[0]) > 9) {
                b[(m[0] + m[1]) / 2] = 0;
            }
            boolean crowned = piece == 1 && m[1] / 8 == 7 || piece == -1 && m[1] / 8 == 0;
            b[m[1]] = (byte) (crowned ? 2 * piece : piece);
            return crowned;
        }
    }

    /** Another player: a socket client of the stand-in with an account of its own. */
    static final class Bot {
        final String name;
        final String password;
        final int id;
        final List<Object[]> got = new ArrayList<Object[]>();
        private final InputStream in;
        private final OutputStream out;
        private final byte[] key;
        private int read;
        private int written;
        private int room;
        private int table;

        Bot() throws Exception {
            String jad = new String(Files.readAllBytes(Paths.get("target/test-game.jad")));
            Socket socket = new Socket("127.0.0.1", Integer.parseInt(jad.replaceAll("(?s).*Game-Port: (\\d+).*", "$1")));
            in = socket.getInputStream();
            out = socket.getOutputStream();
            out.write(new byte[] {-27, 0, 0});
            DataInputStream data = new DataInputStream(in);
            data.readByte();
            data.readUnsignedShort();
            key = new byte[data.readByte()];
            data.readFully(key);
            for (int j = 0; j + 1 < key.length; j++) {
                key[j + 1] ^= key[j];
            }
            Thread reader = new Thread() {
                public void run() {
                    try {
                        while (true) {
                            byte type = next();
                            byte[] p = new byte[(next() & 255) << 8 | next() & 255];
                            for (int i = 0; i < p.length; i++) {
                                p[i] = next();
                            }
                            synchronized (got) {
                                got.add(new Object[] {type, p});
                                got.notifyAll();
                            }
                        }
                    } catch (IOException e) {
                        // closed
                    }
                }
            };
            reader.setDaemon(true);
            reader.start();
            send(5);
            String[] account = await(5).readUTF().split(" ");
            name = account[0];
            password = account[1];
            send(-56, name, password, "");
            await(-56);
            id = await(-57).readInt();
        }

        /** Sits down at a table; the first to sit sets its password. */
        Bot play(int room, int table, String password) throws Exception {
            send(8, (byte) room, (byte) table, password);
            await(8);
            this.room = room;
            this.table = table;
            return this;
        }

        private byte next() throws IOException {
            int b = in.read();
            if (b < 0) {
                throw new IOException("closed");
            }
            byte r = (byte) (b ^ key[read]);
            read = (read + 1) % key.length;
            return r;
        }

        /** Sends B, I, Z or U values; at a table, after B room, B table. */
        synchronized void send(int type, Object... values) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(bytes);
            if (table > 0 && type != 8) {
                data.writeByte(room);
                data.writeByte(table);
            }
            for (Object v : values) {
                if (v instanceof Byte) {
                    data.writeByte((Byte) v);
                } else if (v instanceof Integer) {
                    data.writeInt((Integer) v);
                } else if (v instanceof Boolean) {
                    data.writeBoolean((Boolean) v);
                } else {
                    data.writeUTF((String) v);
                }
            }
            byte[] p = bytes.toByteArray();
            byte[] frame = new byte[p.length + 3];
            frame[0] = (byte) type;
            frame[1] = (byte) (p.length >> 8);
            frame[2] = (byte) p.length;
            System.arraycopy(p, 0, frame, 3, p.length);
            for (int i = 0; i < frame.length; i++) {
                frame[i] ^= key[written];
                written = (written + 1) % key.length;
            }
            out.write(frame);
            out.flush();
        }

        DataInputStream await(int type) throws InterruptedException {
            return await(type, -2, 0);
        }

        /**
         * The first packet of a type not taken yet, waiting for it; of a table's packets (after
         * B room, B table) one whose next B (width 1) or I (4) is the value, read past it.
         */
        DataInputStream await(int type, int width, int value) throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            synchronized (got) {
                while (true) {
                    for (Iterator<Object[]> it = got.iterator(); it.hasNext();) {
                        Object[] packet = it.next();
                        byte[] p = (byte[]) packet[1];
                        if ((Byte) packet[0] == type && (width <= 0 || p.length >= 2 + width
                                && (width == 1 ? p[2] : ByteBuffer.wrap(p, 2, 4).getInt()) == value)) {
                            it.remove();
                            return new DataInputStream(new ByteArrayInputStream(p, 2 + width, p.length));
                        }
                    }
                    long left = end - System.currentTimeMillis();
                    assertTrue("no packet " + type, left > 0);
                    got.wait(left);
                }
            }
        }
    }
}
