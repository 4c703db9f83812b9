package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import BelmeTec.MainCanvas;
import main.GameMidlet;

/**
 * The two-player board game table: an 8 x 8 board of pieces that the players move in turn, a
 * timer for each turn, then the results and a summary. The rules are the server's: the client
 * picks a piece of its own and a target cell, sends the move (21: from, to as row * 8 + col)
 * and draws what the server answers (GamePacketHandler). Pieces above 0 belong to the seat
 * that moves first, pieces below 0 to the other seat; the board is turned so that the local
 * player's pieces are at the bottom.
 */
public final class BoardGameScreen extends Table {
    public static BoardGameScreen current;
    /** The board's squares, drawn once for the current cell size. */
    public static Image cache;

    /** The player who won the last game, -1 before. */
    public int winnerId = -1;
    /** Set when a seat of the summary is marked. */
    public boolean anyFlagged;

    private final BoardCell[][] cells = new BoardCell[8][8];
    private int firstSeat;
    private int turnId = -1;
    private int turnTime;
    private long turnStart;
    private boolean waiting;
    private int cursor = 27;
    private int selected = -1;
    private int cellSize;
    private int boardX;
    private int boardY;
    private byte[] summaryPieces;
    private Point[] summaryCounts;
    private byte winningSide;
    private Vector summaryLines;
    private final MenuEntry menuItem;
    private final MenuEntry moveItem;
    private final MenuEntry closeItem;

    public static BoardGameScreen getInstance() {
        if (current == null) {
            current = new BoardGameScreen();
        }
        return current;
    }

    public BoardGameScreen() {
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 8; col++) {
                cells[row][col] = new BoardCell();
            }
        }
        menuItem = new MenuEntry(StringTable.menuText, 0);
        moveItem = new MenuEntry(StringTable.selectLabel, 30);
        closeItem = new MenuEntry(StringTable.closeLabel, 31);
    }

    public final void layoutSlots() {
        super.layoutSlots();
        int side = Math.min(MainCanvas.screenWidth - 8, MainCanvas.screenHeight - MainCanvas.softKeyBarHeight - 70);
        cellSize = side / 8;
        boardX = (MainCanvas.screenWidth - cellSize * 8) / 2;
        boardY = (MainCanvas.screenHeight - MainCanvas.softKeyBarHeight - cellSize * 8) / 2;
    }

    /** A new game: the time of a turn in seconds, the seat that moves first and the board. */
    public final void startRound(int turnSeconds, byte seat, byte[][] board) {
        MainCanvas.resetScreens();
        clearReady();
        relayoutSeats();
        setBoard(board);
        firstSeat = seat;
        turnTime = turnSeconds;
        turnId = ((Avatar) players.elementAt(firstSeat)).id;
        turnStart = System.currentTimeMillis();
        waiting = false;
        selected = -1;
        summaryPieces = null;
        winnerId = -1;
        anyFlagged = false;
        quitRequested = false;
        finished = false;
        matchActive = true;
        refreshTargets();
    }

    /** Player playerId moved the piece on cell from to cell to. */
    public final void applyMove(int playerId, byte from, byte to) {
        clearFlags();
        BoardCell source = cells[from >> 3][from & 7];
        BoardCell target = cells[to >> 3][to & 7];
        target.piece = source.piece;
        source.piece = 0;
        source.flagged = true;
        target.flagged = true;
        if (playerId == GameMidlet.player.id) {
            selected = -1;
        }
    }

    /** The board after the move of player index, with what it took or changed. */
    public final void updateBoard(int index, byte[][] board) {
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 8; col++) {
                cells[row][col].piece = board[row][col];
            }
        }
    }

    /** The turn passes to the player with this id. */
    public final void endTurn(int playerId) {
        turnId = playerId;
        turnStart = System.currentTimeMillis();
        waiting = false;
        selected = -1;
        refreshTargets();
    }

    public final void setBoard(byte[][] board) {
        updateBoard(-1, board);
        clearFlags();
    }

    /** The game is over: the lines name each player's gain or loss, in the panel shown once the results are closed. */
    public final void showResults(Vector lines) {
        MessagePanel.getInstance().setLines(lines);
        matchActive = false;
        finished = true;
        selected = -1;
        refreshTargets();
    }

    /**
     * The summary of the game: for each entry a piece (pieces) with its count (x) and owner seat
     * (y), the winning side (side: 0 the first seat, 1 the other, else none) and text lines.
     */
    public final void showSummary(byte[] pieces, Point[] counts, byte side, Vector lines) {
        summaryPieces = pieces;
        summaryCounts = counts;
        winningSide = side;
        summaryLines = lines;
    }

    private void clearFlags() {
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 8; col++) {
                cells[row][col].flagged = false;
            }
        }
    }

    private boolean myTurn() {
        return matchActive && !waiting && turnId == GameMidlet.player.id;
    }

    /** The sign of the local player's pieces. */
    private int mySide() {
        return findSeatIndex(GameMidlet.player.id) == firstSeat ? 1 : -1;
    }

    private void refreshTargets() {
        if (finished) {
            leftTarget = menuItem;
            rightTarget = closeItem;
        } else if (matchActive) {
            leftTarget = menuItem;
            rightTarget = myTurn() ? moveItem : null;
        }
        topTarget = null;
    }

    /** Picks a piece of one's own, or moves the picked one to the cell. */
    private void choose(int cell) {
        int piece = cells[cell >> 3][cell & 7].piece * mySide();
        if (piece > 0) {
            selected = cell == selected ? -1 : cell;
        } else if (selected != -1) {
            PacketWriter.getInstance().sendBoardMove(selected, cell);
            waiting = true;
            refreshTargets();
        }
    }

    public final void onCommand(int id, int arg) {
        switch (id) {
            case 30:
                if (myTurn()) {
                    choose(cursor);
                }
                return;
            case 31:
                finished = false;
                summaryPieces = null;
                super.onCommand(50, 0);
                return;
        }
        super.onCommand(id, arg);
    }

    /** The cell shown at screen row and column: the board is turned for the second seat. */
    private int cellAt(int row, int col) {
        return mySide() > 0 ? (7 - row) * 8 + col : row * 8 + 7 - col;
    }

    public final void update() {
        super.update();
        if (!myTurn() || MainCanvas.currentScreen != this) {
            return;
        }
        int row = screenRow(cursor);
        int col = screenCol(cursor);
        if (MainCanvas.consumePressed(2) && row > 0) {
            row--;
        } else if (MainCanvas.consumePressed(8) && row < 7) {
            row++;
        } else if (MainCanvas.consumePressed(4) && col > 0) {
            col--;
        } else if (MainCanvas.consumePressed(6) && col < 7) {
            col++;
        }
        cursor = cellAt(row, col);
        if (MainCanvas.pointerPressed && MainCanvas.pointerIn(boardX, boardY, cellSize * 8, cellSize * 8)) {
            MainCanvas.pointerPressed = false;
            cursor = cellAt((MainCanvas.pointerY - boardY) / cellSize, (MainCanvas.pointerX - boardX) / cellSize);
            choose(cursor);
        }
    }

    private int screenRow(int cell) {
        return mySide() > 0 ? 7 - (cell >> 3) : cell >> 3;
    }

    private int screenCol(int cell) {
        return mySide() > 0 ? cell & 7 : 7 - (cell & 7);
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
        if (finished && !matchActive) {
            paintBoard(g);
        }
        paintSeats(g);
        if (!matchActive && !finished) {
            return;
        }
        Font font = MainCanvas.fontCaption;
        if (matchActive) {
            long left = turnTime - (System.currentTimeMillis() - turnStart) / 1000L;
            font.drawValue(g, (int) (left > 0 ? left : 0), MainCanvas.centerX, 2, 2);
            Avatar mover = findPlayer(turnId);
            if (mover != null && MainCanvas.frameCount % 10 < 7) {
                g.setColor(0xFFDD00);
                g.fillTriangle(mover.posX - 6, mover.posY - 60, mover.posX + 6, mover.posY - 60, mover.posX, mover.posY - 52);
            }
        }
        if (finished) {
            paintResults(g);
        }
    }

    /** Draws the board and its pieces; Table draws it under the seats while a game is on. */
    public final void paintBoard(Graphics g) {
        MainCanvas.setupGraphics(g);
        if (cache == null || cache.getWidth() != cellSize * 8) {
            cache = Image.createImage(cellSize * 8, cellSize * 8);
            Graphics board = cache.getGraphics();
            for (int i = 0; i < 64; i++) {
                board.setColor((i / 8 + i % 8) % 2 == 0 ? 0xE8D0A0 : 0x8B5A2B);
                board.fillRect(i % 8 * cellSize, i / 8 * cellSize, cellSize, cellSize);
            }
        }
        g.drawImage(cache, boardX, boardY, Graphics.TOP | Graphics.LEFT);
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 8; col++) {
                int cell = cellAt(row, col);
                BoardCell node = cells[cell >> 3][cell & 7];
                int x = boardX + col * cellSize;
                int y = boardY + row * cellSize;
                if (node.flagged || cell == selected) {
                    g.setColor(cell == selected ? 0x40C040 : 0xC0C040);
                    g.fillRect(x, y, cellSize, cellSize);
                }
                if (node.piece != 0) {
                    paintPiece(g, node.piece, x + cellSize / 2, y + cellSize / 2);
                }
                if (cell == cursor && myTurn()) {
                    g.setColor(0xFFFF00);
                    g.drawRect(x, y, cellSize - 1, cellSize - 1);
                    g.drawRect(x + 1, y + 1, cellSize - 3, cellSize - 3);
                }
            }
        }
    }

    /** A piece: a disc in its side's colour, with its kind when it is more than a plain man. */
    private void paintPiece(Graphics g, int piece, int x, int y) {
        int radius = cellSize / 2 - 2;
        g.setColor(piece > 0 ? 0xF4F4F4 : 0x202020);
        g.fillArc(x - radius, y - radius, radius * 2, radius * 2, 0, 360);
        g.setColor(piece > 0 ? 0x202020 : 0xF4F4F4);
        g.drawArc(x - radius, y - radius, radius * 2, radius * 2, 0, 360);
        if (piece > 1 || piece < -1) {
            MainCanvas.fontSmall.drawValue(g, piece > 0 ? piece : -piece, x, y - MainCanvas.fontSmall.getHeight() / 2, 2);
        }
    }

    /** The summary, in a panel over the board. */
    private void paintResults(Graphics g) {
        Font font = MainCanvas.fontSmall;
        int lineHeight = font.getHeight() + 2;
        int lines = (summaryLines != null ? summaryLines.size() : 0)
                + (summaryPieces != null ? 2 : 0);
        int width = MainCanvas.screenWidth - 20;
        int height = lines * lineHeight + 16;
        int x = 10;
        int y = MainCanvas.centerY - height / 2;
        MainCanvas.renderer.drawPanel(g, x, y, width, height, 0);
        y += 8;
        for (int i = 0; summaryLines != null && i < summaryLines.size(); i++, y += lineHeight) {
            font.drawText(g, (String) summaryLines.elementAt(i), MainCanvas.centerX, y, 2);
        }
        if (summaryPieces != null) {
            if (winningSide == 0 || winningSide == 1) {
                paintPiece(g, winningSide == 0 ? 1 : -1, x + 14, y + lineHeight);
            }
            int step = (width - 40) / Math.max(summaryPieces.length, 1);
            for (int i = 0; i < summaryPieces.length; i++) {
                int cx = x + 34 + i * step + step / 2;
                paintPiece(g, summaryCounts[i].y == 0 ? summaryPieces[i] : -summaryPieces[i], cx, y + lineHeight / 2);
                font.drawValue(g, summaryCounts[i].x, cx, y + lineHeight, 2);
            }
        }
        Avatar winner = findPlayer(winnerId);
        if (winner != null && MainCanvas.frameCount % 10 < 7) {
            g.setColor(0xFFDD00);
            g.fillTriangle(winner.posX - 6, winner.posY - 60, winner.posX + 6, winner.posY - 60, winner.posX, winner.posY - 52);
        }
    }

    /** The picture a transition starts from: the table with its board. */
    public final void paintTransition(Graphics g) {
        paintExtra(g);
    }
}
