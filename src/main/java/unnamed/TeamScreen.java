/*
 * Runs a six-sign dice betting table: a 3x2 grid of sign slots, chip piles for each seat, three
 * dice and flying score particles. Server events enter through startRound, onBetsPlaced,
 * onMoveTurn, beginMove, onDiceRolled and onScoresReceived, which set flags, the phase and the
 * soft-key targets. update turns taps and keys into a cursor position, then either adds chips to a
 * slot or picks a from/to pair for submitPick. onExit advances the animations and sends bets or a
 * pass when the turn timer runs out. paintExtra draws everything from this shared state.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import BelmeTec.MainCanvas;
import main.GameMidlet;

/**
 * The team game's table (game type 22), a dice table: the owner holds the bank, each other
 * player spreads six chips over six signs and may then move one pile to another sign, and three
 * dice are rolled. DiceTableHandler hands over what the server says.
 */
public final class TeamScreen extends Table
{
    /**
     * Picks sign and chip sizes from the screen width before layoutSignSlots, because the slot
     * grid is computed from signWidth and signHeight. For example, a 240-pixel-wide screen at
     * scale 2 gets 96-pixel signs and 23-pixel chips.
     */
    public TeamScreen()
    {
        try
        {
            StringBuffer path = new StringBuffer(String.valueOf(StringTable.getBasePath()));
            char[] cs = new char[6 + 1];
            cs[6] ^= 0x3745;
            // The path is the base path plus a decoded name. A failed load only prints the trace
            // and leaves cursorImage unset.
            cursorImage = ImageCache.createImage(path.append(StringDecoder.decode(cs, 9478 << 16 | 0x5596)).toString());
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }

        // Clears the dice faces to -1, the bet flags, and every bet count, so the first round
        // starts empty.
        resetArrays();
        scores=null;
        // The ids 7, 8 and 9 are the cases onCommand handles: 7 passes, 8 closes the result view,
        // and 9 sends the chips or cancels a pick.
        skipItem = new MenuEntry(StringTable.encodedStringUpperA, 7);
        closeItem = new MenuEntry(StringTable.encodedStringV, 8);
        placeItem = new MenuEntry(StringTable.encodedStringUpperA, 9);

        // signHeight also serves as the row height when the sign sprite sheet is cut in
        // paintExtra. Changing it here moves both the grid and the sprite rows.
        if (MainCanvas.screenWidth > 200)
        {
            chipHeight = 23;
            chipWidth = 23;

            signHeight = 48;
            signWidth = 48;

            if (GameScreen.scale == 2)
            {
                signHeight = 96;
                signWidth = 96;
            }
        }
        else
        {
            chipHeight = 12;
            chipWidth = 12;

            signHeight = 32;
            signWidth = 32;
        }

        layoutSignSlots();
    }

    /**
     * Called when the server names the seat that may move one pile. For the local player it clears
     * that seat's betsPlaced flag so that the input guard in update lets taps and keys through
     * again. It also sets phase 2, which onExit uses to pass on timeout.
     */
    public final void onMoveTurn(byte seat)
    {
        int local = findSeatIndex(GameMidlet.player.id);

        Avatar mover = (Avatar) players.elementAt(seat);

        if (local == seat)
        {
            betsPlaced[local] = false;
            myMoveTurn = true;
            topTarget = null;
            phase = 2;
            awaitingReply = false;
        }

        // moverId makes that player's score blink in paintExtra. The countdown restarts from
        // roundSeconds.
        moverId = mover.id;
        turnSeconds = roundSeconds;
        startTime = MainCanvas.currentTimeSeconds();

        if (!hintShown)
        {
            hintShown = true;
        }

        // Only a local mover who is not the owner gets the action label and the skip entry, whose
        // command 7 passes the move.
        if ((GameMidlet.player.id != ownerId) && local == seat)
        {
            rightTarget = actionItem;
            char[] cs = new char[1 + 1];
            cs[1] ^= 0xacd;
            rightTarget.label = StringDecoder.decode(cs, 11724 << 16 | 0x887);
            topTarget = skipItem;
        }
    }

    /**
     * scores is indexed by seat. The loop always reads five seats, so players and newScores need
     * at least five entries. quitRequested hides the countdown, blocks pointer input and stops
     * timeout sends until command 8 clears it.
     */
    public final void onScoresReceived(int[] newScores)
    {
        scores = newScores;
        diceShown = true;
        quitRequested = true;

        topTarget = null;

        hintShown = false;
        fadeTimer = 0;

        rightTarget = closeItem;

        for (byte i = 0; i < 5; i++)
        {
            Avatar p = (Avatar)players.elementAt(i);

            if (p.id == -1)
            {
                continue;
            }
            // Each occupied seat shows its round result as a message, and that result is added to
            // its running score.
            showSeatMessage(p.id, String.valueOf(scores[i]));
            p.setScore(p.getScore() + scores[i]);
        }
    }

    /**
     * Ends the match view and rebuilds the bettor list from the current seats. It then respawns
     * the piles of the seat held in pileSeat and restores the idle soft key.
     */
    public final void resetTable()
	{
        matchActive = false;
        finished = true;

        bettors.removeAllElements();

        relayoutSeats();

        for (int i = 0; i < players.size(); i++)
        {
            Avatar p = (Avatar)players.elementAt(i);

            if (p.id == ownerId)
            {
                continue;
            }
            // bettors holds seat indexes as decimal strings in seat order with the owner left out.
            // A seat's position in this vector is its bettor number, which bettorIcon turns into a
            // colour.
            bettors.addElement(""+i);
        }
        spawnPiles();
        rightTarget = idleItem;
	}

    /**
     * Seat 2 sits bottom-centre above the soft-key bar. Seats 0 and 1 sit in the left column and
     * seats 3 and 4 in the right column, mirrored by x. Wider screens scale the offsets by
     * GameScreen.scale.
     */
    public final void layoutSlots()
    {
        super.layoutSlots();

        if (MainCanvas.screenWidth > 150)
        {
            TeamScreen.seatPositions = new Point[] {
                                new Point(20 * GameScreen.scale, 50 + (30 * GameScreen.scale), 6),
                                new Point(20 * GameScreen.scale, MainCanvas.centerY+60, 6),
                                new Point(MainCanvas.centerX, MainCanvas.screenHeight-MainCanvas.softKeyBarHeight - 10, 33),
                                new Point(MainCanvas.screenWidth - (14 * GameScreen.scale), MainCanvas.centerY+60, 10),
                                new Point(MainCanvas.screenWidth - (14 * GameScreen.scale), 50 + (30 * GameScreen.scale), 10)
                    };
        }
        else
        {
            TeamScreen.seatPositions = new Point[] {
                                new Point(20, 13, 6),
                                new Point(20, MainCanvas.centerY-5, 6),
                                new Point(MainCanvas.centerX, MainCanvas.screenHeight-MainCanvas.softKeyBarHeight - 10, 33),
                                new Point(MainCanvas.screenWidth - 14, MainCanvas.centerY-5, 10),
                                new Point(MainCanvas.screenWidth - 14, 13, 10)
                    };
        }
    }

    /**
     * Starts a particle at the source seat that flies to the target seat and carries the amount as
     * its label. An amount of zero spawns nothing. The start heading is the direct angle turned by
     * dir times 90 degrees, with dir in -1..1, so the particle leaves straight or sideways and
     * onExit steers it back.
     */
    public final void spawnParticle(byte fromId, byte toId, int amount)
	{
        if (amount != 0)
		{
            Entity2 source = (Avatar)players.elementAt(fromId);
            Entity2 target = (Avatar)players.elementAt(toId);
            Particle p = new Particle(source.posX, source.posY);
            p.value = (short)amount;
            p.frame = MathUtil.random(3);
            p.baseAngle = MathUtil.angle(target.posX - source.posX, -(target.posY - source.posY));
            p.dir = (byte)MathUtil.randomRange(-1, 1);
            p.heading = MathUtil.normalize(p.baseAngle + p.dir * 90);
            // The >>10 treats MathUtil.cos and sin as fixed point with ten fraction bits, so the
            // particle is pushed about 10 pixels along its heading.
            int moveX = 10 * MathUtil.cos(p.heading)>>10;
            // y is negated because screen y grows downward, while the angle was computed with the
            // y difference negated.
            int moveY = -(10 * MathUtil.sin(p.heading))>>10;
            p.targetX = (short)target.posX;
            p.targetY = (short)(target.posY);
            p.posX += moveX;
            p.posY += moveY;
            p.frame = 0;
            p.speed = (byte)(MathUtil.random(4) + 2);
            p.turnRate = (short)(8+MathUtil.random(5));
            projectiles.addElement(p);
        }
    }

    /**
     * Returns every round field to its idle value: no pick, no move, phase 0, no dice, sparks or
     * piles, and all slot chip counts set to zero.
     */
    private void resetRound()
    {
        pickedFrom = -1;
        pickedTo = -1;

        movingFrom = 0;
        movingTo = 0;
        pileSeat = 0;

        myMoveTurn = false;
        pileMoving = false;
        hintShown = false;

        fadeTimer = 0;
        awaitingReply = false;

        sparks.removeAllElements();
        piles.removeAllElements();
        dice.removeAllElements();

        chipsPlaced= 0;

        diceShown = false;
        matchActive = false;

        moverId = -1;
        phase = 0;

        finished = false;
        resetArrays();

        for (int i = 0; i < slots.size(); i++)
        {
            ((Slot)slots.elementAt(i)).count = 0;
        }
    }

    /**
     * Builds six slots in three columns and two rows, 10 pixels apart across and 8 down, centred
     * on the screen. For a 240x320 screen with 48-pixel signs, gridX = 120-48-24-10 = 38 and gridY
     * = 160-48-12 = 100. Slot 4 (column 1, row 1) then lands at x = 96, y = 156. paintExtra
     * recomputes the same positions from gridX and gridY, so both formulas must change together.
     */
    private void layoutSignSlots()
    {
        slots.removeAllElements();
        gridX = (MainCanvas.screenWidth / 2) - signWidth - signWidth / 2 - 10;
        gridY = (MainCanvas.screenHeight / 2) - signHeight - 12;

        for (int i = 0; i < SIGNS; i++)
        {
            Slot s = new Slot();
            s.index = i;

            s.x = gridX + ((i % 3) * (signWidth + 10));
            s.y = gridY + ((i / 3) * (signHeight + 8));
            slots.addElement(s);
        }
    }

    /**
     * Dice are created only once per round, because a non-empty vector returns early. On wide
     * screens they sit 64*scale pixels apart starting 64*scale left of centre: at width 240 and
     * scale 1 that gives x = 56, 120, 184. Narrow screens space them 49 pixels apart instead.
     */
    private void spawnDice()
	{
		if (dice.size() > 0)
		{
			return;
		}
		if (MainCanvas.screenWidth > 200)
		{
            int baseX = MainCanvas.screenWidth / 2 - 64 * GameScreen.scale;

			for (int i = 0; i < DICE_COUNT; i++)
			{
				addDie(baseX + (i << 6) * GameScreen.scale, 10, i, i);
			}
        }
        else
        {
            int baseX = MainCanvas.screenWidth / 2 - 49;

            for (int i = 0; i < DICE_COUNT; i++)
            {
                addDie(baseX + i * 49, 0, i, i);
            }
        }
	}

    /**
     * A pick is ignored while a pile is still animating. Otherwise the soft keys are cleared, the
     * pair is sent, and moverId is reset to -1 so no score blinks while the reply is awaited.
     */
    private void submitPick()
    {
        if (!pileMoving)
        {
            resetTargets();
            awaitingReply = true;
            PacketWriter.getInstance().sendPileMove(pickedFrom,pickedTo);
            finished = true;
            moverId = -1;
        }
    }

    /**
     * Static, so it only touches static table state: the soft keys, finished and the packet sent.
     */
    private static void pass()
	{
		resetTargets();
        finished = true;
		PacketWriter.getInstance().sendPass();
	}

    /**
     * Adds one chip to the slot under the cursor, then appends six sparks, one for each slot,
     * carrying that slot's current count. They are coloured for the local player's bettor number.
     * Earlier sparks stay in the vector until sendBets or command 8 clears it.
     */
    private void spawnSparks()
    {
        ((Slot)slots.elementAt(cursorIndex)).count++;

        for (int i = 0; i < SIGNS; i++)
        {
            Slot s = (Slot)slots.elementAt(i);
            int seat = indexOfValue(bettors, findSeatIndex(GameMidlet.player.id));
            int x = s.x + signWidth / 2;
            int y = s.y + signHeight / 2;
            int count = s.count;
            int spriteId = bettorIcon(seat);

            Spark spark = new Spark(x, y, count, spriteId);
            sparks.addElement(spark);
        }
    }

    /**
     * Creates one pile for each sign from bets[pileSeat], coloured by that seat's bettor number.
     * Piles with a value of zero or less are skipped when drawn.
     */
    private void spawnPiles()
    {
        for (int i = 0; i < SIGNS; i++)
        {
            Slot s = (Slot)slots.elementAt(i);
            int seat = indexOfValue(bettors, pileSeat);
            int spriteId = bettorIcon(seat);
            addPile(s.x, s.y, s.x, s.y, bets[pileSeat][i], spriteId, i, i);
        }
    }

    private void paintDice(Graphics g)
	{
		if (dice.size() <= 0) { return; }
		for (int i = 0; i < dice.size(); i++)
		{
			((Die)dice.elementAt(i)).paint(g);
		}
	}

    /**
     * Maps bettor order 0..3 to sprite rows 3, 0, 1 and 2. Any other value gives -1. The row picks
     * the chip colour and, in paintExtra, the quarter of the sign where that bettor's pile sits.
     */
    private static int bettorIcon(int bettor)
    {
        switch (bettor)
        {
            case 0:
                return 3;
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            }
        return -1;
    }

    private void addDie(int x, int y, int index, int anim)
	{
		Die die = new Die(x, y, index, anim, false);
		dice.addElement(die);
	}

    private void addPile(int x, int y, int startX, int startY, int value, int spriteId, int slotIdx, int num)
    {
        // slotIdx becomes the pile's slot index, which onExit matches against movingFrom to find
        // the piles to slide.
        BetPile pile = new BetPile(x,y,startX,startY,value,spriteId,slotIdx,false);
        piles.addElement(pile);
    }

    /**
     * Keyboard twin of the tap handling in update. While betting, each press adds a chip to the
     * cursor slot until six are placed. chipsPlaced keeps counting after that, so extra presses
     * change nothing. In a move turn, the first press picks the source slot and the second picks
     * the target and submits it: pressing on slot 1 and then on slot 4 sends the move 1 to 4.
     */
    public final void onActionKey()
	{
		if (!myMoveTurn)
        {
            if (!betsPlaced[findSeatIndex(GameMidlet.player.id)])
            {
                if (chipsPlaced < 6)
                {
                    spawnSparks();
                }
                chipsPlaced++;
                return;
            }

        }

        else if (pickedTo == -1)
        {
            if (pickedFrom == -1)
            {
                pickedFrom = cursorIndex;

                char[] cs = new char[1 + 1];
                cs[1] ^= 0x1535;
                rightTarget.label = StringDecoder.decode(cs, 20336 << 16 | 0x6526);

                showHint();
                return;
            }

            pickedTo = cursorIndex;
            submitPick();
        }
	}

    // Pointer taps on the slot grid and key navigation of the cursor
    public final void update()
    {
        // Everything below runs only for a non-owner whose bets are not yet marked placed.
        super.update();

        if (!betsPlaced[findSeatIndex(GameMidlet.player.id)] && GameMidlet.player.id != ownerId)
        {
            // A tap counts only while the match runs, no reply is pending and results are not
            // showing. The flag is consumed so that one tap acts once.
            if (!awaitingReply && matchActive && !quitRequested && slots.size() > 0 && MainCanvas.pointerPressed)
            {
                MainCanvas.pointerPressed = false;

                for (int i = 0; i < slots.size(); i++)
                {
                    Slot s = (Slot)slots.elementAt(i);

                    // The hit test includes the right and bottom edges of each sign.
                    if (MainCanvas.pointerX >= s.x && MainCanvas.pointerX <= s.x + signWidth
                            && MainCanvas.pointerY >= s.y && MainCanvas.pointerY <= s.y + signHeight)
                    {
                        cursorIndex = (byte)i;

                        if (!myMoveTurn)
                        {
                            if (!betsPlaced[findSeatIndex(GameMidlet.player.id)])
                            {
                                if (chipsPlaced < 6)
                                {
                                    spawnSparks();
                                }
                                chipsPlaced++;
                            }
                            break;
                        }

                        if (pickedTo == -1)
                        {
                            if (pickedFrom == -1)
                            {
                                pickedFrom = cursorIndex;

                                char[] cs = new char[0 + 1];
                                cs[0] ^= 0x55c7;
                                rightTarget.label = StringDecoder.decode(cs, 11043 << 16 | 0x74cc);

                                showHint();
                                break;
                            }

                            pickedTo = cursorIndex;
                            submitPick();
                        }
                        break;
                    }
                }
            }

            // Code 6 steps forward through slots 0..5 and wraps from 5 to 0, so stepping past the
            // end of a row goes to the next row.
            if (MainCanvas.consumePressed(6))
            {
                cursorIndex++;
                if (cursorIndex > 5)
                {
                    cursorIndex = 0;
                }
                return;
            }

            if (MainCanvas.consumePressed(4))
            {
                cursorIndex--;
                if (cursorIndex < 0)
                {
                    cursorIndex = 5;
                }
                return;
            }

            // Code 8 moves from the top row to the one below. In the bottom row it is consumed
            // without effect, and code 2 is not checked in that same call.
            if (MainCanvas.consumePressed(8))
            {
                if (cursorIndex / 3 <= 0)
                {
                    cursorIndex += 3;
                    return;
                }
            }
            else if (MainCanvas.consumePressed(2) && cursorIndex > 2)
            {
                cursorIndex -= 3;
            }
        }
    }

    public final void onEnter()
    {
        super.onEnter();

        // A fresh round state is made only when no match is running and the last one has not
        // finished. Entering mid-match keeps the bets and picks.
        if (!matchActive && !finished)
        {
            resetRound();
        }
    }

    /**
     * The order matters: the state is reset first, then the bettor list is rebuilt from the seats,
     * so bettor colours match the new seating before any piles are drawn. Non-owners are offered
     * bets. The owner gets no soft keys. The countdown starts from the given seconds.
     */
    public final void startRound(byte seconds)
    {
        super.refreshLayout();

        MainCanvas.resetScreens();

        resetRound();

        clearReady();

        bettors.removeAllElements();

        relayoutSeats();

        for (int i = 0; i < players.size(); i++)
        {
            Avatar p = (Avatar)players.elementAt(i);

            if (p.id == ownerId)
            {
                continue;
            }
            bettors.addElement(""+i);
        }

        if (GameMidlet.player.id != ownerId)
        {
            offerBets();
        }

        else
        {
            rightTarget = null;
            topTarget = null;
        }

        quitRequested = false;
        matchActive = true;
        turnSeconds = seconds;
        startTime = MainCanvas.currentTimeSeconds();
    }

    /**
     * The server reports that a seat has finished betting. Its flag is set and its piles appear on
     * the grid.
     */
    public final void onBetsPlaced(final byte seatId)
	{
        pileSeat = seatId;
        betsPlaced[pileSeat] = true;
		spawnPiles();
	}

    /**
     * Records a pile move for onExit to animate. A move onto the same sign is ignored and leaves
     * the phase unchanged.
     */
    public final void beginMove(final byte seat, final byte from, final byte to)
	{
		if (from != to)
		{
            pileSeat = seat;
            movingFrom = from;
            movingTo = to;
            pileMoving = true;
            phase = 3;
		}
	}

    /**
     * Stores the faces, then sends a bet list of six fresh slots in which only the slot matching
     * the first face holds six chips. The dice are spawned afterwards.
     */
    public final void onDiceRolled(byte[] faces)
    {
        diceFaces = faces;

        Vector v = new Vector();

        for (int i = 0; i < SIGNS; i++)
        {
            Slot s = new Slot();
            if (i == diceFaces[0])
            {
                s.count = 6;
            }
            v.addElement(s);
        }
        PacketWriter.getInstance().sendBets(v);
        spawnDice();
    }

    /**
     * Sets both soft keys for the betting phase: the right key acts as the action and the top key
     * sends the chips (command 9).
     */
    public final void offerBets()
    {
        rightTarget = actionItem;

        topTarget = placeItem;
        char[] cs = new char[2 + 1];
        cs[2] ^= 0x4308;
        rightTarget.label = StringDecoder.decode(cs, 4852 << 16 | 0x64b5);
        char[] cs1 = new char[1 + 1];
        cs1[1] ^= 0x5d19;
        topTarget.label = StringDecoder.decode(cs1, 27782 << 16 | 0x6add);
    }

    private void showHint()
    {
        topTarget = placeItem;
        char[] cs = new char[4 + 1];
        cs[4] ^= 0x130b;
        topTarget.label = StringDecoder.decode(cs, 26618 << 16 | 0x6233);
    }

    /**
     * Seat positions are rebuilt before the superclass lays out the full-screen view, so it reads
     * the new positions.
     */
    public final void enterFullScreen()
    {
        layoutSlots();
        super.enterFullScreen();
    }

    /**
     * Returns the position of the decimal string of value, or -1 when it is absent. With the owner
     * at seat 2, bettors is ["0","1","3","4"], so seat 3 gives 2 and bettorIcon(2) gives sprite
     * row 1.
     */
    private static int indexOfValue(Vector vec, int value)
    {
        for (int i = 0; i < vec.size(); i++)
        {
            if (((String)vec.elementAt(i)).equals(""+value))
            {
                return i;
            }

        }
        return -1;
    }

    private void resetArrays()
    {
        for (int j = 0; j < diceFaces.length; j++)
        {
            diceFaces[j] = -1;
        }

        for (int i = 0; i < betsPlaced.length; i++)
        {
            betsPlaced[i] = false;
        }

        for (int i = 0; i < bets.length; i++)
        {
            for (int sign = 0; sign < bets[i].length; sign++)
            {
                bets[i][sign] = 0;
            }

        }
    }

    /**
     * After the seats change, the bettor list is rebuilt so that bettor numbers and colours follow
     * the new seating.
     */
    public final void recalcSeats()
    {
        super.recalcSeats();

        bettors.removeAllElements();

        for (int i = 0; i < players.size(); i++)
        {
            Avatar p = (Avatar)players.elementAt(i);

            if (p.id == ownerId)
            {
                continue;
            }
            bettors.addElement(""+i);
        }
    }

    public final void onCommand(int commandId, int arg)
    {
        switch (commandId)
        {
            case 7:
                pass();
            break;
            // Closes the result view: it clears particles, sparks, piles, picks and scores, and
            // ends the match flags so input and the countdown stop.
            case 8:
                restoreView();
                projectiles.removeAllElements();
                quitRequested = false;
                matchActive = false;
                finished = false;
                moverId = -1;
                scores = null;
                sparks.removeAllElements();
                piles.removeAllElements();
                pickedFrom = -1;
                pickedTo = -1;
            break;
            case 9:
                // Command 9 sends the spread chips while betting. During a move turn it cancels a
                // chosen source slot and brings back the skip entry.
                if (!(myMoveTurn))
                {
                    if (!betsPlaced[findSeatIndex(GameMidlet.player.id)])
                    {
                        phase = 1;
                        sendBets();
                    }

                }

                else if ((pickedFrom != -1))
                {
                    pickedFrom = -1;
                    char[] cs = new char[0 + 1];
                    cs[0] ^= 0x4361;
                    rightTarget.label = StringDecoder.decode(cs, 11074 << 16 | 0x5dee);
                    topTarget = skipItem;
                }
            break;
        }
        // The superclass always sees the command as well, after the local handling.
        super.onCommand(commandId, arg);
    }

    /**
     * paintExtra is called first so the table lies underneath. Particles with negative speed are
     * not labelled.
     */
    public final void paint(Graphics g)
    {
        paintExtra(g);

        MainCanvas.setupGraphics(g);

        for (int i = 0; i < projectiles.size(); i++)
        {
            Particle p = (Particle)projectiles.elementAt(i);

            if (p.speed < 0)
            {
                continue;
            }
            char[] cs = new char[0 + 1];
            cs[0] ^= 0x95b;
            MainCanvas.fontLarge.drawText(g, new StringBuffer(StringDecoder.decode(cs, 18980 << 16 | 0x3db2)).append(p.value).toString(), p.posX, p.posY, 2);
        }

        super.paint(g);
    }

    public final void paintExtra(Graphics g)
    {
        super.paintExtra(g);

        if (matchActive || finished)
        {
            MainCanvas.setupGraphics(g);

            if (slots.size() > 0)
            {
                // A picked source slot flashes white, visible when frameCount % 20 is 11..19, nine
                // frames out of every twenty.
                if ((pickedFrom != -1))
                {
                    g.setColor(0xffFFFF);

                    if ((MainCanvas.frameCount % 20) > 10)
                    {
                        g.fillRect(gridX + ((pickedFrom % 3) * (signWidth + 10)), gridY + ((pickedFrom / 3) * (signHeight + 8)), signWidth, signHeight);
                    }
                }


                if ((pickedTo != -1))
                {
                    g.setColor(0x10F9B4);

                    if ((MainCanvas.frameCount % 20) > 10)
                    {
                        g.fillRect(gridX + ((pickedTo % 3) * (signWidth + 10)), gridY + ((pickedTo / 3) * (signHeight + 8)), signWidth, signHeight);
                    }
                }
                for (int i = 0; i < slots.size(); i++)
                {
                    Slot s = (Slot)slots.elementAt(i);

                    // Sign images come from one sprite sheet with the signs stacked vertically.
                    // Slot index times signHeight selects the row, and drawing happens only when
                    // the icon's lastUsed is not -1.
                    if (GameDataStore.getIcon((short)((MainCanvas.screenWidth > 200) ? 872 : 873)).lastUsed != -1)
                    {
                        g.drawRegion(GameDataStore.getIcon((short)((MainCanvas.screenWidth > 200) ? 872 : 873)).image, 0, s.index * signHeight, signWidth, signHeight, 0, gridX + ((i % 3) * (signWidth + 10)), gridY + ((i / 3) * (signHeight + 8)), 0);
                    }
                }
            }
        }

        paintSeats(g);

        if (matchActive || finished)
        {
            MainCanvas.setupGraphics(g);

            for (int i = 0; i < players.size(); i++)
            {
                Avatar p = (Avatar)players.elementAt(i);

                // Seats whose id is -1 are skipped unless that id equals ownerId.
                if ((p.id != ownerId) && (p.id == -1))
                {
                    continue;
                }

                // the score of the player whose move it is blinks
                if ((moverId != p.id) || ((MainCanvas.frameCount % 10) >= 5))
                {
                    MainCanvas.fontCaption.drawText(g, new StringBuffer().append(p.getScore()).append(StringTable.getFallback()).toString(), p.posX, p.posY + 5, 2);
                }

                // Only bettors get a 12x12 colour badge below their score, cut from icon 871 at
                // row bettorIcon*12.
                if (!(((indexOfValue(bettors, findSeatIndex(p.id)) != -1) && (GameDataStore.getIcon((short)871).lastUsed != -1))))
                {
                    continue;
                }

                g.drawRegion(GameDataStore.getIcon((short)871).image, 0, bettorIcon(indexOfValue(bettors, findSeatIndex(p.id))) * 12, 12, 12, 0, p.posX, (p.posY + 5) + GameScreen.captionFontHeight, 17);
            }

            if (matchActive || finished)
            {
                // elapsed is computed in onExit, so the countdown shown here lags by at most one
                // call. It disappears once the dice appear.
                int remaining = turnSeconds-elapsed;

                if ((remaining > 0) && !quitRequested && dice.size() <= 0)
                {
                    MainCanvas.fontLarge.drawText(g, new StringBuffer().append(remaining).toString(), MainCanvas.centerX, 10, 2);
                }

                // fadeTimer climbs by one per paint up to 100. The hint text shows only while it
                // is below 50, so the hint stays about 50 frames after showHint.
                if (hintShown)
                {
                    if (fadeTimer < 100)
                    {
                        fadeTimer++;
                    }
                    else
                    {
                        fadeTimer = 100;
                    }

                    if (fadeTimer < (100 / 2))
                    {
                        char[] cs = new char[3 + 1];
                        cs[3] ^= 0x5857;
                        MainCanvas.fontMedium.drawText(g, StringDecoder.decode(cs, 23551 << 16 | 0x12f8), MainCanvas.centerX, gridY - 40, 2);
                    }
                }
            }

            if (sparks.size() > 0)
            {
                for (int i = 0; i < sparks.size(); i++)
                {
                    Spark spark = (Spark)sparks.elementAt(i);

                    if (spark.life <= 0)
                    {
                        continue;
                    }
                    spark.paint(g);
                }
            }

            if (piles.size() > 0)
            {
                for (int i = 0; i < piles.size(); i++)
                {
                    BetPile pile = (BetPile)piles.elementAt(i);

                    if (pile.value <= 0)
                    {
                        continue;
                    }

                    int px;
                    int py;
                    Font font;
                    if (!pile.done)
                    {
                        font=MainCanvas.fontLarge;
                        if (MainCanvas.screenWidth<=200)
                            font=MainCanvas.fontCaption;
                        if (MainCanvas.highlightCount>0)
                            font = MainCanvas.fontTitle;

                        // Each bettor's chip sits in its own quarter of the sign: icon 0 top-left,
                        // 1 top-right, 2 bottom-left, 3 bottom-right. With 48-pixel signs, icon 3
                        // lands at curX+36, curY+36.
                        px = (pile.curX + (signWidth / 4)) + (pile.bettorIcon % 2) * signWidth / 2;
                        py = (pile.curY + (signHeight / 4)) + (pile.bettorIcon / 2) * signHeight / 2;

                        if (GameDataStore.getIcon((short)((MainCanvas.screenWidth > 200) ? 870 : 871)).lastUsed != -1)
                        {
                            g.drawRegion(GameDataStore.getIcon((short)((MainCanvas.screenWidth > 200) ? 870 : 871)).image, 0, pile.bettorIcon * chipHeight, chipWidth, chipHeight, 0, px,   py, Graphics.VCENTER | Graphics.HCENTER);
                        }

                        // The text is raised by half the font height so the number is centred on
                        // the chip.
                        font.drawText(g, new StringBuffer().append(pile.value).toString(), px , py - font.getHeight()/2, 2);
                    }
                }
            }

            if (GameMidlet.player.id != ownerId)
            {
                if ((matchActive && dice.size() == 0))
                {
                    // The cursor bobs by frameCount % 4 plus 5 pixels below the slot centre.
                    // Anchor 3 is HCENTER|VCENTER in MIDP.
                    g.drawImage(cursorImage, gridX + (signWidth / 2) + ((cursorIndex % 3) * (signWidth + 10)), gridY + (signHeight / 2) + ((cursorIndex / 3) * (signHeight + 8)) + (MainCanvas.frameCount % 4) + 5, 3);
                }
            }

            paintDice(g);

        }

    }

    /**
     * Sends the chip counts held in the slots and drops the sparks. awaitingReply blocks taps
     * until the server answers.
     */
    private void sendBets()
    {
        resetTargets();
        awaitingReply = true;
        PacketWriter.getInstance().sendBets(slots);
        sparks.removeAllElements();
    }

    /**
     * Besides its superclass work, this advances the turn timer and every animation, and it does
     * so only while a match runs or has finished. Otherwise it just refreshes the buttons.
     */
    public final void onExit()
    {
        super.onExit();

        if ((!matchActive && !finished))
        {
            refreshButtons();
            return;
        }

        elapsed = (int)((System.currentTimeMillis() / 1000) - startTime);

        // time ran out: send what was picked so far
        if (matchActive && !quitRequested && !finished && ((turnSeconds - elapsed) < 0))
        {
            awaitingReply = true;
            if (GameMidlet.player.id != ownerId)
            {
                if (phase == 0)
                {
                    phase = 1;
                    sendBets();
                }
                if (phase == 2)
                {
                    phase = 3;
                    pass();
                }
            }
        }
        if (piles.size() > 0 && slots.size() > 0)
        {

            for (int i = 0; i < piles.size(); i++)
            {
                BetPile pile = (BetPile)piles.elementAt(i);

                // Each call moves a pile half the remaining distance. Going right from 0 to 10 it
                // reaches 5, 7, 8, 9 and then snaps to 10 when the half rounds to zero. Going
                // left, the arithmetic shift makes -1>>1 equal -1, so the last step is taken as a
                // move rather than a snap.
                if (pile.curX != pile.targetX)
                {
                    if ((pile.targetX - pile.curX) >> 1 == 0)
                    {
                        pile.curX = pile.targetX;
                    }
                    else
                    {
                        pile.curX += (pile.targetX - pile.curX) >> 1;
                    }
                }
                if (pile.curY != pile.targetY)
                {
                    if ((pile.targetY - pile.curY) >> 1 == 0)
                    {
                        pile.curY = pile.targetY;
                    }
                    else
                    {
                        pile.curY += (pile.targetY - pile.curY) >> 1;
                    }
                }

                if (pile.moving)
                {
                    if ((pile.curX == pile.targetX) && (pile.curY == pile.targetY))
                    {
                        pile.done = true;
                    }
                }

                // The index is stepped back after removal so the next pile is not skipped. When a
                // moving pile arrives, a pile with the target slot's bet count is created at the
                // target.
                if (pile.done)
                {
                    piles.removeElement(pile);
                    i--;

                    if (pileMoving)
                    {
                        Slot target = (Slot)slots.elementAt(movingTo);
                        int seat = indexOfValue(bettors, pileSeat);
                        int spriteId = bettorIcon(seat);
                        addPile(target.x, target.y, target.x, target.y, bets[pileSeat][movingTo], spriteId, movingTo, movingTo);
                        pileMoving = false;
                    }
                }
            }

            // While a move is pending, every pile on the source slot is retargeted to the
            // destination each call.
            Slot target = (Slot)slots.elementAt(movingTo);
            if (pileMoving)
            {
                for (int j = 0; j < piles.size(); j++)
                {
                    BetPile pile = (BetPile)piles.elementAt(j);
                    if (pile.slotIndex == movingFrom)
                    {
                        pile.targetX = target.x;
                        pile.targetY = target.y;
                        pile.moving = true;
                    }
                }
            }
        }

        if (dice.size() > 0)
        {
            for (int i = 0; i < dice.size(); i++)
            {
                Die die = (Die)dice.elementAt(i);
                die.tick();

                // The dice keep ticking, and once the scores have arrived each die is fixed to its
                // server face.
                if (diceShown)
                {
                    die.face = diceFaces[i];
                    die.landed = true;
                }
            }
        }

        // projectiles turn towards their target, then speed up
        for (int i = 0; i < projectiles.size(); i++)
        {
            Particle p = (Particle)projectiles.elementAt(i);
            int angle = MathUtil.angle(p.targetX - p.posX, -(p.targetY - p.posY));

            // A particle turns by turnRate in the direction of dir each call until it is within 10
            // of the target angle. Then it locks on and gains 2 speed per call. It is removed when
            // it is closer to the target than its speed.
            if (MathUtil.abs(angle - p.heading) > 10)
            {
                p.heading -= (p.turnRate * p.dir);
                p.heading = MathUtil.normalize(p.heading);
            }
            else
            {
                p.heading = angle;
                p.speed += 2;
            }

            if (p.frame >= 4)
            {
                p.frame = 0;
            }
            p.frame++;

            int moveX = (p.speed * MathUtil.cos(p.heading))>>10;
            int moveY = -(p.speed * MathUtil.sin(p.heading))>>10;
            int distance = MathUtil.distance(p.posX, p.posY, p.targetX, p.targetY);
            if (distance >= p.speed)
            {
                p.posX += moveX;
                p.posY += moveY;
            }
            else
            {
                projectiles.removeElement(p);
            }
        }
    }

    /**
     * Lazily creates the one shared table, which is kept in the static instance.
     */
    public static Table getInstance()
    {
        if (instance == null)
            return instance = new TeamScreen();
        else
            return instance;
    }

    /**
     * Places each occupied seat at the position chosen by slotOrder and clears its bet total and
     * pose. Seats at positions 2, 3 and 4 face leftDirection, and the rest face direction 0.
     */
    public final void relayoutSeats()
    {
        for (int i = 0; i < maxSeats; i++)
        {
            Avatar p = (Avatar)players.elementAt(i);
            if (p.id == -1) { continue; }

            p.betTotal = 0;
            p.setPose((byte)0);

            p.setFrame(p.animFrame);

            p.setPos(seatPositions[slotOrder[i]].x, seatPositions[slotOrder[i]].y);

            if (slotOrder[i] != 2 && slotOrder[i] != 3 && slotOrder[i] != 4)
            {
                p.direction = 0;
                p.lastDirection = 0;
            }
            else
            {
                p.lastDirection = p.direction = Avatar.leftDirection;
            }
        }
    }

    private static final int   DICE_COUNT             = 3;
    private static final byte  SIGNS                  = 6;

    public static TeamScreen instance = null;

    private Vector          sparks          = new Vector();
    private Vector          piles           = new Vector();
    private Vector          bettors         = new Vector();
    private Vector          dice            = new Vector();
    private Vector          slots           = new Vector();

    private static Point[] seatPositions;

    private static int      signWidth;
    private static int      signHeight;
    public static int       chipWidth;
    public static int       chipHeight;

    /**
     * Chip counts for each of the five seats and each of the six signs. They feed spawnPiles and
     * the pile created at a move's target.
     */
    public byte[][]         bets            = new byte[5][SIGNS];
    private byte[]          diceFaces       = new byte[DICE_COUNT];

    /**
     * Phase 0 is betting, 1 bets sent, 2 own move turn, 3 move sent or animating. onExit's timeout
     * branch reads only 0 and 2.
     */
    private byte            phase;
    /**
     * pickedFrom and pickedTo are slot indexes, with -1 meaning nothing is picked.
     */
    private byte            pickedFrom      = -1;
    private byte            pickedTo        = -1;

    private byte            movingFrom      = 0;
    private byte            movingTo        = 0;
    private byte            pileSeat        = 0;
    private byte            chipsPlaced     = 0;
    private byte            cursorIndex     ;
    private byte            fadeTimer       = 0;
    public  byte            roundSeconds;

    private boolean         myMoveTurn;
    private boolean         pileMoving;
    private boolean         hintShown;
    public  boolean         awaitingReply;
    private boolean         diceShown       = false;
    private boolean[]       betsPlaced      = new boolean[SIGNS];

    private int             gridX;
    private int             gridY;
    private int[]           scores;
    private int             elapsed;

    private Vector          projectiles    = new Vector();

    private Image           cursorImage;

    private MenuEntry        skipItem;
    private MenuEntry        closeItem;
    private MenuEntry        placeItem;
}
