package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import BelmeTec.MainCanvas;
import main.GameMidlet;

public final class TeamScreen extends Table
{
    public TeamScreen()
    {
        try
        {
            StringBuffer path = new StringBuffer(String.valueOf(StringTable.getBasePath()));
            char[] cs = new char[6 + 1];
            cs[6] ^= 0x3745;
            cursorImage = ImageCache.createImage(path.append(StringDecoder.decode(cs, 9478 << 16 | 0x5596)).toString());
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }

        resetArrays();
        scores=null;
        normalLabel = new MenuItem2(StringTable.encodedStringUpperA, 7);
        warningLabel = new MenuItem2(StringTable.encodedStringV, 8);
        hintLabel = new MenuItem2(StringTable.encodedStringUpperA, 9);

        if (MainCanvas.screenWidth > 200)
        {
            cellHeight = 23;
            cellWidth = 23;

            slotHeight = 48;
            slotWidth = 48;

            if (GameScreen.scale == 2)
            {
                slotHeight = 96;
                slotWidth = 96;
            }
        }
        else
        {
            cellHeight = 12;
            cellWidth = 12;

            slotHeight = 32;
            slotWidth = 32;
        }

        layoutSeatSlots();
    }

    public final void onSeatTaken(byte seat)
    {
        int local = findSeatIndex(GameMidlet.player.id);

        Store entity = (Store) players.elementAt(seat);

        if (local == seat)
        {
            seatDone[local] = false;
            hasPicked = true;
            topTarget = null;
            phase = 2;
            awaitingReply = false;
        }

        betAmount = entity.id;
        selectedSlot = turnSeat;
        startTime = MainCanvas.currentTimeSeconds();

        if (!hintShown)
        {
            hintShown = true;
        }

        if ((GameMidlet.player.id != activePlayerId) && local == seat)
        {
            rightTarget = allInItem;
            char[] cs = new char[1 + 1];
            cs[1] ^= 0xacd;
            rightTarget.label = StringDecoder.decode(cs, 11724 << 16 | 0x887);
            topTarget = normalLabel;
        }
    }

    public final void onScoresReceived(int[] arr)
    {
        scores = arr;
        isDealing = true;
        quitRequested = true;

        topTarget = null;

        hintShown = false;
        fadeTimer = 0;

        rightTarget = warningLabel;

        for (byte i = 0; i < 5; i = (byte)(i + 1))
        {
            Store p = (Store)players.elementAt(i);

            if (p.id == -1)
            {
                continue;
            }
            showSeatMessage(p.id, String.valueOf(scores[i]));
            p.setScore(p.getScore() + scores[i]);
        }
    }

    public final void resetTable()
	{
        matchActive = false;
        finished = true;

        teamIds.removeAllElements();

        relayoutSeats();

        for (int i = 0; i < players.size(); i++)
        {
            Store p = (Store)players.elementAt(i);

            if (p.id == activePlayerId)
            {
                continue;
            }
            teamIds.addElement(""+i);
        }
        spawnSlotTexts();
        rightTarget = idleItem;
	}

    public final void layoutSlots()
    {
        super.layoutSlots();

        if (MainCanvas.screenWidth > 150)
        {
            TeamScreen.moves = new MenuItem[] {
                                new MenuItem(20 * GameScreen.scale, 50 + (30 * GameScreen.scale), 6),
                                new MenuItem(20 * GameScreen.scale, MainCanvas.centerY+60, 6),
                                new MenuItem(MainCanvas.centerX, MainCanvas.screenHeight-MainCanvas.spare - 10, 33),
                                new MenuItem(MainCanvas.screenWidth - (14 * GameScreen.scale), MainCanvas.centerY+60, 10),
                                new MenuItem(MainCanvas.screenWidth - (14 * GameScreen.scale), 50 + (30 * GameScreen.scale), 10)
                    };
        }
        else
        {
            TeamScreen.moves = new MenuItem[] {
                                new MenuItem(20, 13, 6),
                                new MenuItem(20, MainCanvas.centerY-5, 6),
                                new MenuItem(MainCanvas.centerX, MainCanvas.screenHeight-MainCanvas.spare - 10, 33),
                                new MenuItem(MainCanvas.screenWidth - 14, MainCanvas.centerY-5, 10),
                                new MenuItem(MainCanvas.screenWidth - 14, 13, 10)
                    };
        }
    }

    public final void spawnParticle(byte fromId, byte toId, int amount)
	{
        if (amount != 0)
		{
            Entity2 source = (Store)players.elementAt(fromId);
            Entity2 target = (Store)players.elementAt(toId);
            Particle p = new Particle(source.posX, source.posY);
            p.value = (short)amount;
            p.frame = MathUtil.random(3);
            p.baseAngle = MathUtil.angle(target.posX - source.posX, -(target.posY - source.posY));
            p.dir = (byte)MathUtil.randomRange(-1, 1);
            p.heading = MathUtil.normalize(p.baseAngle + p.dir * 90);
            int moveX = 10 * MathUtil.cos(p.heading)>>10;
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

    private void resetRound()
    {
        focusIndex = -1;
        pickIndex = -1;

        targetSlot = 0;
        moveToSlot = 0;
        teamIndex = 0;

        hasPicked = false;
        isSwapping = false;
        hintShown = false;

        fadeTimer = 0;
        awaitingReply = false;

        teamEffects.removeAllElements();
        damageTexts.removeAllElements();
        markers.removeAllElements();

        attemptCount= 0;

        isDealing = false;
        matchActive = false;

        betAmount = -1;
        phase = 0;

        finished = false;
        resetArrays();

        for (int i = 0; i < slots.size(); i++)
        {
            ((Slot)slots.elementAt(i)).count = 0;
        }
    }

    private void layoutSeatSlots()
    {
        slots.removeAllElements();
        gridX = (MainCanvas.screenWidth / 2) - slotWidth - slotWidth / 2 - 10;
        gridY = (MainCanvas.screenHeight / 2) - slotHeight - 12;

        for (int i = 0; i < TEAM_MAX; i++)
        {
            Slot s = new Slot();
            s.index = i;

            s.x = gridX + ((i % 3) * (slotWidth + 10));
            s.y = gridY + ((i / 3) * (slotHeight + 8));
            slots.addElement(s);
        }
    }

    private void spawnMarkers()
	{
		if (markers.size() > 0)
		{
			return;
		}
		if (MainCanvas.screenWidth > 200)
		{
            int baseX = MainCanvas.screenWidth / 2 - 64 * GameScreen.scale;

			for (int i = 0; i < MARKER_COUNT; i++)
			{
				addMarker(baseX + (i << 6) * GameScreen.scale, 10, i, i);
			}
        }
        else
        {
            int baseX = MainCanvas.screenWidth / 2 - 49;

            for (int i = 0; i < MARKER_COUNT; i++)
            {
                addMarker(baseX + i * 49, 0, i, i);
            }
        }
	}

    private void submitPick()
    {
        if (!isSwapping)
        {
            resetTargets();
            awaitingReply = true;
            PacketWriter.getInstance().sendCode65Pair(focusIndex,pickIndex);
            finished = true;
            betAmount = -1;
        }
    }

    private static void leaveTable()
	{
		resetTargets();
        finished = true;
		PacketWriter.getInstance().sendCode49Final();
	}

    private void spawnSparks()
    {
        ((Slot)slots.elementAt(cursorIndex)).count++;

        for (int i = 0; i < TEAM_MAX; i++)
        {
            Slot s = (Slot)slots.elementAt(i);
            int seat = indexOfValue(teamIds, findSeatIndex(GameMidlet.player.id));
            int x = s.x + slotWidth / 2;
            int y = s.y + slotHeight / 2;
            int idx = s.count;
            int spriteId = directionToIcon(seat);

            Spark spark = new Spark(x, y, idx, spriteId);
            teamEffects.addElement(spark);
        }
    }

    private void spawnSlotTexts()
    {
        for (int i = 0; i < TEAM_MAX; i++)
        {
            Slot s = (Slot)slots.elementAt(i);
            int seat = indexOfValue(teamIds, teamIndex);
            int spriteId = directionToIcon(seat);
            addDamageText(s.x, s.y, s.x, s.y, slotStates[teamIndex][i], spriteId, i, i);
        }
    }

    private void paintMarkers(Graphics g)
	{
		if (markers.size() <= 0) { return; }
		for (int i = 0; i < markers.size(); i++)
		{
			((Die)markers.elementAt(i)).paint(g);
		}
	}

    private static int directionToIcon(int arg)
    {
        switch (arg)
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

    private void addMarker(int x, int y, int index, int anim)
	{
		Die m = new Die(x, y, index, anim, false);
		markers.addElement(m);
	}

    private void addDamageText(int x, int y, int startX, int startY, int value, int spriteId, int slotIdx, int num)
    {
        BetPile d = new BetPile(x,y,startX,startY,value,spriteId,slotIdx,false);
        damageTexts.addElement(d);
    }

    public final void onReset()
	{
		if (!hasPicked)
        {
            if (!seatDone[findSeatIndex(GameMidlet.player.id)])
            {
                if (attemptCount < 6)
                {
                    spawnSparks();
                }
                attemptCount++;
                return;
            }

        }

        else if (pickIndex == -1)
        {
            if (focusIndex == -1)
            {
                focusIndex = cursorIndex;

                char[] cs = new char[1 + 1];
                cs[1] ^= 0x1535;
                rightTarget.label = StringDecoder.decode(cs, 20336 << 16 | 0x6526);

                showHint();
                return;
            }

            pickIndex = cursorIndex;
            submitPick();
        }
	}

    // Pointer taps on the slot grid and key navigation of the cursor
    public final void update()
    {
        super.update();

        if (!seatDone[findSeatIndex(GameMidlet.player.id)] && GameMidlet.player.id != activePlayerId)
        {
            if (!awaitingReply && matchActive && !quitRequested && slots.size() > 0 && MainCanvas.pointerPressed)
            {
                MainCanvas.pointerPressed = false;

                for (int i = 0; i < slots.size(); i++)
                {
                    Slot s = (Slot)slots.elementAt(i);

                    if (MainCanvas.pointerX >= s.x && MainCanvas.pointerX <= s.x + slotWidth
                            && MainCanvas.pointerY >= s.y && MainCanvas.pointerY <= s.y + slotHeight)
                    {
                        cursorIndex = (byte)i;

                        if (!hasPicked)
                        {
                            if (!seatDone[findSeatIndex(GameMidlet.player.id)])
                            {
                                if (attemptCount < 6)
                                {
                                    spawnSparks();
                                }
                                attemptCount++;
                            }
                            break;
                        }

                        if (pickIndex == -1)
                        {
                            if (focusIndex == -1)
                            {
                                focusIndex = cursorIndex;

                                char[] cs = new char[0 + 1];
                                cs[0] ^= 0x55c7;
                                rightTarget.label = StringDecoder.decode(cs, 11043 << 16 | 0x74cc);

                                showHint();
                                break;
                            }

                            pickIndex = cursorIndex;
                            submitPick();
                        }
                        break;
                    }
                }
            }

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

        if (!matchActive && !finished)
        {
            resetRound();
        }
    }

    public final void startRound(byte rounds)
    {
        super.refreshLayout();

        MainCanvas.resetScreens();

        resetRound();

        clearReady();

        teamIds.removeAllElements();

        relayoutSeats();

        for (int i = 0; i < players.size(); i++)
        {
            Store p = (Store)players.elementAt(i);

            if (p.id == activePlayerId)
            {
                continue;
            }
            teamIds.addElement(""+i);
        }

        if (GameMidlet.player.id != activePlayerId)
        {
            tryFinishRound();
        }

        else
        {
            rightTarget = null;
            topTarget = null;
        }

        quitRequested = false;
        matchActive = true;
        selectedSlot = rounds;
        startTime = MainCanvas.currentTimeSeconds();
    }

    public final void lockTeam(final byte seatId)
	{
        teamIndex = seatId;
        seatDone[teamIndex] = true;
		spawnSlotTexts();
	}

    public final void beginMove(final byte arg1, final byte arg2, final byte arg3)
	{
		if (arg2 != arg3)
		{
            teamIndex = arg1;
            targetSlot = arg2;
            moveToSlot = arg3;
            isSwapping = true;
            phase = 3;
		}
	}

    public final void setTeamValues(byte[] id)
    {
        markerValues = id;

        Vector v = new Vector();

        for (int i = 0; i < 6; i++)
        {
            Slot s = new Slot();
            if (i == markerValues[0])
            {
                s.count = 6;
            }
            v.addElement(s);
        }
        PacketWriter.getInstance().sendCode21Vector(v);
        spawnMarkers();
    }

    public final void tryFinishRound()
    {
        rightTarget = allInItem;

        topTarget = hintLabel;
        char[] cs = new char[2 + 1];
        cs[2] ^= 0x4308;
        rightTarget.label = StringDecoder.decode(cs, 4852 << 16 | 0x64b5);
        char[] cs1 = new char[1 + 1];
        cs1[1] ^= 0x5d19;
        topTarget.label = StringDecoder.decode(cs1, 27782 << 16 | 0x6add);
    }

    private void showHint()
    {
        topTarget = hintLabel;
        char[] cs = new char[4 + 1];
        cs[4] ^= 0x130b;
        topTarget.label = StringDecoder.decode(cs, 26618 << 16 | 0x6233);
    }

    public final void enterFullScreen()
    {
        layoutSlots();
        super.enterFullScreen();
    }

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
        for (int j = 0; j < markerValues.length; j++)
        {
            markerValues[j] = -1;
        }

        for (int i = 0; i < seatDone.length; i++)
        {
            seatDone[i] = false;
        }

        for (int i = 0; i < slotStates.length; i++)
        {
            for (int ii = 0; ii < slotStates[i].length; ii++)
            {
                slotStates[i][ii] = 0;
            }

        }
    }

    public final void recalcSeats()
    {
        super.recalcSeats();

        teamIds.removeAllElements();

        for (int i = 0; i < players.size(); i++)
        {
            Store p = (Store)players.elementAt(i);

            if (p.id == activePlayerId)
            {
                continue;
            }
            teamIds.addElement(""+i);
        }
    }

    public final void onCommand(int arg0, int arg1)
    {
        switch (arg0)
        {
            case 7:
                leaveTable();
            break;
            case 8:
                restoreView();
                projectiles.removeAllElements();
                quitRequested = false;
                matchActive = false;
                finished = false;
                betAmount = -1;
                scores = null;
                teamEffects.removeAllElements();
                damageTexts.removeAllElements();
                focusIndex = -1;
                pickIndex = -1;
            break;
            case 9:
                if (!(hasPicked))
                {
                    if (!seatDone[findSeatIndex(GameMidlet.player.id)])
                    {
                        phase = 1;
                        sendTeamSlots();
                    }

                }

                else if ((focusIndex != -1))
                {
                    focusIndex = -1;
                    char[] cs = new char[0 + 1];
                    cs[0] ^= 0x4361;
                    rightTarget.label = StringDecoder.decode(cs, 11074 << 16 | 0x5dee);
                    topTarget = normalLabel;
                }
            break;
        }
        super.onCommand(arg0, arg1);
    }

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
                if ((focusIndex != -1))
                {
                    g.setColor(0xffFFFF);

                    if ((MainCanvas.frameCount % 20) > 10)
                    {
                        g.fillRect(gridX + ((focusIndex % 3) * (slotWidth + 10)), gridY + ((focusIndex / 3) * (slotHeight + 8)), slotWidth, slotHeight);
                    }
                }


                if ((pickIndex != -1))
                {
                    g.setColor(0x10F9B4);

                    if ((MainCanvas.frameCount % 20) > 10)
                    {
                        g.fillRect(gridX + ((pickIndex % 3) * (slotWidth + 10)), gridY + ((pickIndex / 3) * (slotHeight + 8)), slotWidth, slotHeight);
                    }
                }
                for (int i = 0; i < slots.size(); i++)
                {
                    Slot s = (Slot)slots.elementAt(i);

                    if (GameDataStore.getCachedStat((short)((MainCanvas.screenWidth > 200) ? 872 : 873)).lastUsed != -1)
                    {
                        g.drawRegion(GameDataStore.getCachedStat((short)((MainCanvas.screenWidth > 200) ? 872 : 873)).image, 0, s.index * slotHeight, slotWidth, slotHeight, 0, gridX + ((i % 3) * (slotWidth + 10)), gridY + ((i / 3) * (slotHeight + 8)), 0);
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
                Store p = (Store)players.elementAt(i);

                if ((p.id != activePlayerId) && (p.id == -1))
                {
                    continue;
                }

                // the score of the seat being bet on blinks
                if ((betAmount != p.id) || ((MainCanvas.frameCount % 10) >= 5))
                {
                    MainCanvas.fontCaption.drawText(g, new StringBuffer().append(p.getScore()).append(StringTable.getFallback()).toString(), p.posX, p.posY + 5, 2);
                }

                if (!(((indexOfValue(teamIds, findSeatIndex(p.id)) != -1) && (GameDataStore.getCachedStat((short)871).lastUsed != -1))))
                {
                    continue;
                }

                g.drawRegion(GameDataStore.getCachedStat((short)871).image, 0, directionToIcon(indexOfValue(teamIds, findSeatIndex(p.id))) * 12, 12, 12, 0, p.posX, (p.posY + 5) + GameScreen.slotD, 17);
            }

            if (matchActive || finished)
            {
                int remaining = (int)(selectedSlot-elapsed);

                if ((remaining > 0) && !quitRequested && markers.size() <= 0)
                {
                    MainCanvas.fontLarge.drawText(g, new StringBuffer().append(remaining).toString(), MainCanvas.centerX, 10, 2);
                }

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

            if (teamEffects.size() > 0)
            {
                for (int i = 0; i < teamEffects.size(); i++)
                {
                    Spark e = (Spark)teamEffects.elementAt(i);

                    if (e.life <= 0)
                    {
                        continue;
                    }
                    e.paint(g);
                }
            }

            if (damageTexts.size() > 0)
            {
                for (int i = 0; i < damageTexts.size(); i++)
                {
                    BetPile d = (BetPile)damageTexts.elementAt(i);

                    if (d.value <= 0)
                    {
                        continue;
                    }

                    int px;
                    int py;
                    Font font;
                    if (!d.done)
                    {
                        font=MainCanvas.fontLarge;
                        if (MainCanvas.screenWidth<=200)
                            font=MainCanvas.fontCaption;
                        if (MainCanvas.highlightCount>0)
                            font = MainCanvas.fontTitle;

                        px = (d.curX + (slotWidth / 4)) + (d.kind % 2) * slotWidth / 2;
                        py = (d.curY + (slotHeight / 4)) + (d.kind / 2) * slotHeight / 2;

                        if (GameDataStore.getCachedStat((short)((MainCanvas.screenWidth > 200) ? 870 : 871)).lastUsed != -1)
                        {
                            g.drawRegion(GameDataStore.getCachedStat((short)((MainCanvas.screenWidth > 200) ? 870 : 871)).image, 0, d.kind * cellHeight, cellWidth, cellHeight, 0, px,   py, Graphics.VCENTER | Graphics.HCENTER);
                        }

                        font.drawText(g, new StringBuffer().append(d.value).toString(), px , py - font.getHeight()/2, 2);
                    }
                }
            }

            if (GameMidlet.player.id != activePlayerId)
            {
                if ((matchActive && markers.size() == 0))
                {
                    g.drawImage(cursorImage, gridX + (slotWidth / 2) + ((cursorIndex % 3) * (slotWidth + 10)), gridY + (slotHeight / 2) + ((cursorIndex / 3) * (slotHeight + 8)) + (MainCanvas.frameCount % 4) + 5, 3);
                }
            }

            paintMarkers(g);

        }

    }

    private void sendTeamSlots()
    {
        resetTargets();
        awaitingReply = true;
        PacketWriter.getInstance().sendCode21Vector(slots);
        teamEffects.removeAllElements();
    }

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
        if (matchActive && !quitRequested && !finished && ((selectedSlot - elapsed) < 0))
        {
            awaitingReply = true;
            if (GameMidlet.player.id != activePlayerId)
            {
                if (phase == 0)
                {
                    phase = 1;
                    sendTeamSlots();
                }
                if (phase == 2)
                {
                    phase = 3;
                    leaveTable();
                }
            }
        }
        if (damageTexts.size() > 0 && slots.size() > 0)
        {

            for (int i = 0; i < damageTexts.size(); i++)
            {
                BetPile de = (BetPile)damageTexts.elementAt(i);

                if (de.curX != de.targetX)
                {
                    if ((de.targetX - de.curX) >> 1 == 0)
                    {
                        de.curX = de.targetX;
                    }
                    else
                    {
                        de.curX += (de.targetX - de.curX) >> 1;
                    }
                }
                if (de.curY != de.targetY)
                {
                    if ((de.targetY - de.curY) >> 1 == 0)
                    {
                        de.curY = de.targetY;
                    }
                    else
                    {
                        de.curY += (de.targetY - de.curY) >> 1;
                    }
                }

                if (de.moving)
                {
                    if ((de.curX == de.targetX) && (de.curY == de.targetY))
                    {
                        de.done = true;
                    }
                }

                if (de.done)
                {
                    damageTexts.removeElement(de);
                    i--;

                    if (isSwapping)
                    {
                        Slot ss3 = (Slot)slots.elementAt(moveToSlot);
                        int seat = indexOfValue(teamIds, teamIndex);
                        int spriteId = directionToIcon(seat);
                        addDamageText(ss3.x, ss3.y, ss3.x, ss3.y, slotStates[teamIndex][moveToSlot], spriteId, moveToSlot, moveToSlot);
                        isSwapping = false;
                    }
                }
            }

            Slot ss3 = (Slot)slots.elementAt(moveToSlot);
            if (isSwapping)
            {
                for (int j = 0; j < damageTexts.size(); j++)
                {
                    BetPile de = (BetPile)damageTexts.elementAt(j);
                    if (de.slotIndex == targetSlot)
                    {
                        de.targetX = ss3.x;
                        de.targetY = ss3.y;
                        de.moving = true;
                    }
                }
            }
        }

        if (markers.size() > 0)
        {
            for (int i = 0; i < markers.size(); i++)
            {
                Die ms = (Die)markers.elementAt(i);
                ms.tick();

                if (isDealing)
                {
                    ms.targetSeq = markerValues[i];
                    ms.active = true;
                }
            }
        }

        // projectiles turn towards their target, then speed up
        for (int i = 0; i < projectiles.size(); i++)
        {
            Particle p = (Particle)projectiles.elementAt(i);
            int angle = MathUtil.angle(p.targetX - p.posX, -(p.targetY - p.posY));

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
            int dis = MathUtil.distance(p.posX, p.posY, p.targetX, p.targetY);
            if (dis >= p.speed)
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

    public static Table getInstance()
    {
        if (instance == null)
            return instance = new TeamScreen();
        else
            return instance;
    }

    public final void relayoutSeats()
    {
        for (int i = 0; i < maxSeats; i++)
        {
            Store p = (Store)players.elementAt(i);
            if (p.id == -1) { continue; }

            p.betTotal = 0;
            p.setPose((byte)0);

            p.setFrame(p.animFrame);

            p.setPos(moves[slotOrder[i]].x, moves[slotOrder[i]].y);

            if (slotOrder[i] != 2 && slotOrder[i] != 3 && slotOrder[i] != 4)
            {
                p.direction = 0;
                p.lastDirection = 0;
            }
            else
            {
                p.lastDirection = p.direction = Store.leftDirection;
            }
        }
    }

    private static final int   MARKER_COUNT           = 3;
    private static final byte  TEAM_MAX               = 6;

    public static TeamScreen instance = null;

    private Vector          teamEffects     = new Vector();
    private Vector          damageTexts     = new Vector();
    private Vector          teamIds         = new Vector();
    private Vector          markers         = new Vector();
    private Vector          slots           = new Vector();

    private static MenuItem[] moves;

    private static int      slotWidth;
    private static int      slotHeight;
    public static int       cellWidth;
    public static int       cellHeight;

    public byte[][]         slotStates      = new byte[5][TEAM_MAX];
    private byte[]          markerValues    = new byte[MARKER_COUNT];

    private byte            phase;
    private byte            focusIndex      = -1;
    private byte            pickIndex      = -1;

    private byte            targetSlot      = 0;
    private byte            moveToSlot      = 0;
    private byte            teamIndex       = 0;
    private byte            attemptCount    = 0;
    private byte            cursorIndex     ;
    private byte            fadeTimer       = 0;
    public  byte            turnSeat;

    private boolean         hasPicked;
    private boolean         isSwapping;
    private boolean         hintShown;
    public  boolean         awaitingReply;
    private boolean         isDealing       = false;
    private boolean[]       seatDone          = new boolean[TEAM_MAX];

    private int             gridX;
    private int             gridY;
    private int[]           scores;
    private int             elapsed;

    private Vector          projectiles    = new Vector();

    private Image           cursorImage;

    private MenuItem2        normalLabel;
    private MenuItem2        warningLabel;
    private MenuItem2        hintLabel;
}
