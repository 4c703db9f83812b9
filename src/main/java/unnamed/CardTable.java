package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import BelmeTec.MainCanvas;
import main.GameMidlet;

/**
 * The four-seat card table: a draw-and-discard game for money whose rules are the server's.
 * Each player is dealt nine cards. On his turn a player takes a card, from the deck (53) or
 * the last discard (49), then discards one (21: the card); when told to, he lays down the
 * cards he picks (67: the cards). At the end the hands are shown and the money
 * settled. PacketHandler hands over what the server says; the cards are drawn by GameRenderer.
 * Seats are indexes into Table.players, players are ids.
 */
public final class CardTable extends Table {
    public static CardTable instance;
    /** Where each screen slot (0 top, 1 left, 2 bottom, 3 right) holds its hand, its face-up
     *  cards and its text; GameRenderer.layoutButtons sets them. */
    public static Point[] handPositions;
    public static Point[] shownPositions;
    public static Point[] infoPositions;
    /** The cloth of the table, drawn once for the screen size. */
    public static Image cache;

    private static final String drawLabel = StringDecoder.decode(new char[0], -1101);
    private static final String takeLabel = StringDecoder.decode(new char[0], -1102);
    private static final String discardLabel = StringDecoder.decode(new char[0], -1103);
    private static final String layLabel = StringDecoder.decode(new char[0], -1104);
    private static final String winnerLabel = StringDecoder.decode(new char[0], -1107);
    private static final String instantLabel = StringDecoder.decode(new char[0], -1108);
    private static final String bonusLabel = StringDecoder.decode(new char[0], -1109);

    /** What the player whose turn it is does next. */
    private static final int TAKE = 0;
    private static final int DISCARD = 1;
    private static final int LAY = 2;

    private final Vector hand = new Vector();
    private final Vector[] shown = new Vector[4];
    private final int[] counts = new int[4];
    private final int[] money = new int[4];
    private final Card back = new Card((byte) -1);
    private int deck;
    private int pot;
    private int stake;
    private int turnSeat = -1;
    private int role;
    private int lastDiscardSeat = -1;
    private int winnerId = -1;
    private int cursor;
    private boolean waiting;
    private final MenuEntry menuItem;
    private final MenuEntry drawItem;
    private final MenuEntry takeItem;
    private final MenuEntry discardItem;
    private final MenuEntry layItem;
    private final MenuEntry closeItem;

    public static CardTable getInstance() {
        if (instance == null) {
            instance = new CardTable();
        }
        return instance;
    }

    public CardTable() {
        for (int i = 0; i < 4; i++) {
            shown[i] = new Vector();
        }
        menuItem = new MenuEntry(StringTable.menuText, 0);
        drawItem = new MenuEntry(drawLabel, 21);
        takeItem = new MenuEntry(takeLabel, 22);
        discardItem = new MenuEntry(discardLabel, 23);
        layItem = new MenuEntry(layLabel, 24);
        closeItem = new MenuEntry(StringTable.closeLabel, 25);
        MainCanvas.renderer.loadUnitImages();
    }

    public final void layoutSlots() {
        super.layoutSlots();
        MainCanvas.renderer.layoutButtons();
        cache = null;
    }

    private int mySeat() {
        return findSeatIndex(GameMidlet.player.id);
    }

    /** A new hand: the seat that starts, my cards (-1 for none), my money and the deck. */
    public final void onDeal(byte firstSeat, Vector cards, int balance, int deck) {
        MainCanvas.resetScreens();
        relayoutSeats();
        hand.removeAllElements();
        for (int i = 0; i < cards.size(); i++) {
            Card card = (Card) cards.elementAt(i);
            if (card.value >= 0) {
                addToHand(card);
            }
        }
        for (int i = 0; i < 4; i++) {
            shown[i].removeAllElements();
            counts[i] = hand.size();
            money[i] = 0;
        }
        Avatar me = findPlayer(GameMidlet.player.id);
        if (me != null) {
            me.setGold(balance);
        }
        this.deck = deck;
        winnerId = -1;
        lastDiscardSeat = -1;
        cursor = 0;
        finished = false;
        quitRequested = false;
        matchActive = true;
        onTurn(firstSeat);
    }

    /** The money on the table and the stake of the hand. */
    public final void onPot(int pot, int stake) {
        this.pot = pot;
        this.stake = stake;
    }

    /** The seat whose turn it is took a card from the deck; the card is told only to him. */
    public final void onDraw(boolean drawn, byte card) {
        deck--;
        if (turnSeat == mySeat() && drawn) {
            addToHand(new Card(card));
        } else if (turnSeat >= 0) {
            counts[turnSeat]++;
        }
        role = DISCARD;
        waiting = false;
        refreshTargets();
    }

    /** The seat whose turn it is discarded this card. */
    public final void onDiscard(byte card) {
        if (turnSeat < 0) {
            return;
        }
        if (turnSeat == mySeat()) {
            removeFromHand(card);
        } else {
            counts[turnSeat]--;
        }
        shown[turnSeat].addElement(new Card(card));
        lastDiscardSeat = turnSeat;
        waiting = false;
        refreshTargets();
    }

    /** It is this seat's turn: it takes a card, or discards when it already holds ten. */
    public final void onTurn(byte seat) {
        turnSeat = seat;
        int held = turnSeat == mySeat() ? hand.size() : counts[turnSeat];
        role = held >= 10 ? DISCARD : TAKE;
        waiting = false;
        refreshTargets();
    }

    /** The hand's winner. */
    public final void onWinner(int winnerId) {
        this.winnerId = winnerId;
        showMessage(winnerLabel, 50, winnerId);
    }

    /** The hand is closed: the table waits for the next one. */
    public final void onClose() {
        hand.removeAllElements();
        for (int i = 0; i < 4; i++) {
            shown[i].removeAllElements();
        }
        turnSeat = -1;
        matchActive = false;
        finished = false;
        restoreView();
    }

    /**
     * A player took this card from the last discard. When faceUp is set the card is laid face up
     * before him (meld: its place among his face-up cards), otherwise it goes into his hand.
     */
    public final void onTakeDiscard(boolean faceUp, byte meld, int playerId, byte card) {
        if (lastDiscardSeat >= 0 && shown[lastDiscardSeat].size() > 0) {
            shown[lastDiscardSeat].removeElementAt(shown[lastDiscardSeat].size() - 1);
        }
        lastDiscardSeat = -1;
        int seat = findSeatIndex(playerId);
        if (seat < 0) {
            return;
        }
        if (seat == mySeat()) {
            addToHand(new Card(card));
        } else if (faceUp) {
            shown[seat].insertElementAt(new Card(card), Math.max(0, Math.min(meld, shown[seat].size())));
        } else {
            counts[seat]++;
        }
        role = DISCARD;
        waiting = false;
        refreshTargets();
    }

    /**
     * Money changes hands: the player gets amount (a loss when below 0). Then, unless turn is
     * -1, the turn passes to that seat, which is to do role: 0 take, 1 discard, 2 lay down.
     */
    public final void onPay(int playerId, int amount, byte turn, byte role) {
        Avatar player = findPlayer(playerId);
        if (player != null && amount != 0) {
            player.setGold(player.getGold() + amount);
            showSeatBubble(playerId, amount);
        }
        if (turn != -1) {
            turnSeat = turn;
            this.role = role;
            waiting = false;
            refreshTargets();
        }
    }

    /** The hand is over: each seat's money and its cards, shown face up. */
    public final void onResults(int[] paid, int[][] hands) {
        hand.removeAllElements();
        for (int i = 0; i < maxSeats && i < 4; i++) {
            Avatar player = (Avatar) players.elementAt(i);
            shown[i].removeAllElements();
            counts[i] = 0;
            if (player.id == -1) {
                continue;
            }
            for (int j = 0; j < hands[i].length && hands[i][j] != -1; j++) {
                shown[i].addElement(new Card((byte) hands[i][j]));
            }
            money[i] = paid[i];
            if (paid[i] != 0) {
                player.setGold(player.getGold() + paid[i]);
                showSeatBubble(player.id, paid[i]);
            }
        }
        turnSeat = -1;
        matchActive = false;
        finished = true;
        refreshTargets();
    }

    /**
     * A seat laid its cards down: per seat the cards it laid (laid) and the first card of each of
     * its melds (melds); then the seat's points, gain and bonus.
     */
    public final void onSettle(byte seat, int points, int gain, int[][] laid, int[][] melds, int bonus) {
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < laid[i].length && laid[i][j] >= 0; j++) {
                if (i == mySeat()) {
                    removeFromHand((byte) laid[i][j]);
                } else if (counts[i] > 0) {
                    counts[i]--;
                }
                shown[i].addElement(new Card((byte) laid[i][j]));
            }
            for (int k = 0; k < melds[i].length && melds[i][k] >= 0; k++) {
                Card first = findShown(i, melds[i][k]);
                if (first != null) {
                    first.selected = true;
                }
            }
        }
        if (seat < 0 || seat >= players.size()) {
            return;
        }
        Avatar player = (Avatar) players.elementAt(seat);
        showMessage(String.valueOf(points), 30, player.id);
        if (gain + bonus != 0) {
            player.setGold(player.getGold() + gain + bonus);
            showSeatBubble(player.id, gain + bonus);
        }
    }

    /** A player ends the hand at once (instant), showing his cards; bonus marks a double win. */
    public final void onShowdown(boolean instant, int[] cards, boolean bonus, int playerId) {
        int seat = findSeatIndex(playerId);
        if (seat < 0) {
            return;
        }
        if (instant) {
            shown[seat].removeAllElements();
            for (int i = 0; i < cards.length && cards[i] != -1; i++) {
                shown[seat].addElement(new Card((byte) cards[i]));
            }
            winnerId = playerId;
            showMessage(bonus ? bonusLabel : instantLabel, 50, playerId);
        } else if (bonus) {
            showMessage(bonusLabel, 50, playerId);
        }
    }

    private Card findShown(int seat, int value) {
        for (int i = 0; i < shown[seat].size(); i++) {
            Card card = (Card) shown[seat].elementAt(i);
            if (card.value == value) {
                return card;
            }
        }
        return null;
    }

    /** Puts the card into my hand, which stays sorted by value. */
    private void addToHand(Card card) {
        int i = 0;
        while (i < hand.size() && ((Card) hand.elementAt(i)).value < card.value) {
            i++;
        }
        hand.insertElementAt(card, i);
    }

    private void removeFromHand(byte value) {
        for (int i = 0; i < hand.size(); i++) {
            if (((Card) hand.elementAt(i)).value == value) {
                hand.removeElementAt(i);
                break;
            }
        }
        if (cursor >= hand.size()) {
            cursor = hand.size() - 1;
        }
        if (cursor < 0) {
            cursor = 0;
        }
    }

    private boolean myTurn() {
        return matchActive && !waiting && turnSeat >= 0 && turnSeat == mySeat();
    }

    private void refreshTargets() {
        topTarget = null;
        if (finished) {
            leftTarget = menuItem;
            rightTarget = closeItem;
            return;
        }
        if (!matchActive) {
            return;
        }
        leftTarget = menuItem;
        rightTarget = null;
        if (myTurn()) {
            if (role == TAKE) {
                rightTarget = drawItem;
                if (lastDiscardSeat >= 0) {
                    topTarget = takeItem;
                }
            } else if (role == DISCARD) {
                rightTarget = discardItem;
            } else if (role == LAY) {
                rightTarget = layItem;
            }
        }
    }

    /** The card to discard: the only one picked, else the one under the cursor. */
    private Card chosenCard() {
        Card chosen = null;
        for (int i = 0; i < hand.size(); i++) {
            Card card = (Card) hand.elementAt(i);
            if (card.selected) {
                if (chosen != null) {
                    chosen = null;
                    break;
                }
                chosen = card;
            }
        }
        if (chosen == null && cursor < hand.size()) {
            chosen = (Card) hand.elementAt(cursor);
        }
        return chosen;
    }

    public final void onCommand(int id, int arg) {
        PacketWriter writer = PacketWriter.getInstance();
        switch (id) {
            case 21:
                if (myTurn()) {
                    waiting = true;
                    writer.sendDrawFromDeck();
                }
                break;
            case 22:
                if (myTurn()) {
                    waiting = true;
                    writer.sendTakeDiscard();
                }
                break;
            case 23: {
                Card card = chosenCard();
                if (myTurn() && card != null) {
                    waiting = true;
                    writer.sendDiscard(card.value);
                }
                break;
            }
            case 24:
                if (myTurn()) {
                    int[] values = new int[hand.size()];
                    for (int i = 0; i < hand.size(); i++) {
                        Card card = (Card) hand.elementAt(i);
                        values[i] = card.selected ? card.value : -1;
                        card.selected = false;
                    }
                    waiting = true;
                    writer.sendLaidCards(values);
                }
                break;
            case 25:
                onClose();
                break;
            default:
                super.onCommand(id, arg);
                return;
        }
        refreshTargets();
    }

    /** Moves the cursor over my hand (4, 6), picks or drops a card (2, 8) or taps one. */
    public final void update() {
        super.update();
        if (!matchActive || MainCanvas.currentScreen != this || hand.size() == 0) {
            return;
        }
        if (MainCanvas.consumePressed(4) && cursor > 0) {
            cursor--;
        } else if (MainCanvas.consumePressed(6) && cursor < hand.size() - 1) {
            cursor++;
        } else if (MainCanvas.consumePressed(2) || MainCanvas.consumePressed(8)) {
            Card card = (Card) hand.elementAt(cursor);
            card.selected = !card.selected;
        }
        if (MainCanvas.pointerPressed) {
            for (int i = hand.size() - 1; i >= 0; i--) {
                Card card = (Card) hand.elementAt(i);
                if (MainCanvas.pointerIn(card.x - 27, card.y - 36, 54, 72)) {
                    MainCanvas.pointerPressed = false;
                    cursor = i;
                    card.selected = !card.selected;
                    break;
                }
            }
        }
    }

    public final void onExit() {
        super.onExit();
        if (!matchActive && !finished) {
            refreshButtons();
        }
    }

    public final void paint(Graphics g) {
        paintExtra(g);
        super.paint(g);
    }

    public final void paintExtra(Graphics g) {
        super.paintExtra(g);
        if (matchActive || finished) {
            paintTable(g);
        }
        paintSeats(g);
        if (matchActive || finished) {
            paintCards(g);
        }
    }

    /** The cloth, the deck and the pot. */
    private void paintTable(Graphics g) {
        MainCanvas.setupGraphics(g);
        int width = MainCanvas.screenWidth - 2 * Table.slotWidth;
        int height = MainCanvas.clipHeight / 2;
        if (cache == null) {
            cache = Image.createImage(width, height);
            Graphics cloth = cache.getGraphics();
            cloth.setColor(0x0B5B2E);
            cloth.fillRect(0, 0, width, height);
            cloth.setColor(0x3C8C50);
            cloth.drawRect(2, 2, width - 5, height - 5);
        }
        g.drawImage(cache, MainCanvas.centerX, MainCanvas.clipHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        Font font = MainCanvas.fontCaption;
        if (matchActive) {
            back.x = MainCanvas.centerX - 30;
            back.y = MainCanvas.clipHeight / 2;
            MainCanvas.renderer.drawUnit(g, back);
            font.drawValue(g, deck, back.x, back.y + 38, 2);
        }
        font.drawText(g, new StringBuffer(MainCanvas.formatNumber(pot)).append(StringTable.getFallback()).toString(),
                MainCanvas.centerX + 30, MainCanvas.clipHeight / 2 - font.getHeight(), 2);
        font.drawText(g, MainCanvas.formatNumber(stake), MainCanvas.centerX + 30, MainCanvas.clipHeight / 2 + 2, 2);
    }

    /** Each seat's hand, its face-up cards and its count or money, and my hand. */
    private void paintCards(Graphics g) {
        MainCanvas.setupGraphics(g);
        if (handPositions == null) {
            return;
        }
        Font font = MainCanvas.fontSmall;
        int mine = mySeat();
        for (int seat = 0; seat < maxSeats && seat < 4; seat++) {
            Avatar player = (Avatar) players.elementAt(seat);
            if (player.id == -1) {
                continue;
            }
            int slot = slotOrder[seat];
            paintShown(g, seat, shownPositions[slot]);
            Point info = infoPositions[slot];
            if (finished) {
                font.drawValue(g, money[seat], info.x, info.y, info.index);
            } else if (seat != mine) {
                back.x = handPositions[slot].x;
                back.y = handPositions[slot].y;
                MainCanvas.renderer.drawUnit(g, back);
                font.drawValue(g, counts[seat], info.x, info.y, info.index);
            }
            if ((seat == turnSeat && matchActive || player.id == winnerId && finished) && MainCanvas.frameCount % 10 < 7) {
                g.setColor(0xFFDD00);
                g.fillTriangle(player.posX - 6, player.posY - 60, player.posX + 6, player.posY - 60, player.posX, player.posY - 52);
            }
        }
        if (matchActive) {
            paintHand(g, handPositions[2]);
        }
    }

    /** The last face-up cards of a seat, small and overlapping. */
    private void paintShown(Graphics g, int seat, Point at) {
        synchronized (shown[seat]) { // as the hand: the reader thread changes them
            int count = Math.min(shown[seat].size(), 6);
            int first = shown[seat].size() - count;
            int x = at.x - (count - 1) * 7;
            for (int i = 0; i < count; i++) {
                Card card = (Card) shown[seat].elementAt(first + i);
                card.x = x + i * 14;
                card.y = at.y;
                MainCanvas.renderer.drawUnitBadge(g, card, false);
                if (card.selected) {
                    g.setColor(0xFFDD00);
                    g.drawRect(card.x - 13, card.y - 16, 25, 31);
                }
            }
        }
    }

    /** My cards in a row; picked ones stand higher, the cursor is framed on my turn. */
    private void paintHand(Graphics g, Point at) {
        synchronized (hand) { // the reader thread changes the hand (a Vector locks itself) while it is drawn
            int count = hand.size();
            int spacing = count > 1 ? Math.min(40, (MainCanvas.screenWidth - 60) / (count - 1)) : 0;
            int x = MainCanvas.centerX - spacing * (count - 1) / 2;
            for (int i = 0; i < count; i++) {
                Card card = (Card) hand.elementAt(i);
                card.x = x + i * spacing;
                card.y = at.y - (card.selected ? 12 : 0);
                MainCanvas.renderer.drawUnitAnimated(g, card);
                if (i == cursor && myTurn()) {
                    g.setColor(0xFFFF00);
                    g.drawRect(card.x - 27, card.y - 36, 53, 71);
                }
            }
        }
    }
}
