/*
 * Dispatches incoming server packets by type for the room and table screens: room lists, table
 * lists, full table state, chat, seat joins and leaves, ready flags, stakes, gifts and game-type
 * selection. Each case reads its fields in the order the packet carries them, then updates Table,
 * currentTable and the screens. Any other type is passed to gameHandler, which case 61 sets for
 * one game type. register installs the shared instance as the message handler's tableHandler. An
 * exception while reading is caught and printed, which ends handling of that packet only.
 */
package unnamed;

import BelmeTec.MainCanvas;
import java.util.Vector;

import main.GameMidlet;

public final class ServerMessageHandler extends BasePacketSender implements Callback {

	public static ServerMessageHandler instance = new ServerMessageHandler();
	public Callback gameHandler;
	/**
	 * The table screen that table-state packets update; case 61 with game type 22 sets it to the
	 * team screen.
	 */
	public static Table currentTable;

	public static void register() {
		MessageHandler.getInstance().tableHandler = instance;
	}

	public final void handle(Packet packet) {
		try {
			switch (packet.type) {
				case 6:
					Vector rooms = new Vector();
					// Each room record is four bytes, and the third byte is read and discarded;
					// reading stops when no bytes remain.
					while (packet.getInput().available() > 0) {
						RoomRecord item = new RoomRecord();
						item.id = packet.getInput().readByte();
						item.flags = packet.getInput().readByte();
						packet.getInput().readByte();
						item.value = packet.getInput().readByte();
						rooms.addElement(item);
					}
					RoomListScreen.getInstance().setRecords(rooms);
					RoomListScreen.getInstance().refresh();
					MainCanvas.resetScreens();
					return;

				case 7:
					Vector tables = new Vector();
					byte listRoom = packet.getInput().readByte();
					while (packet.getInput().available() > 0) {
						TableRecord entry = new TableRecord();
						entry.id = packet.getInput().readByte();
						// low nibble holds the level, high nibble the count
						int levelAndCount = packet.getInput().readUnsignedByte();
						// For example, byte 0x35 (53) gives level 5 and count 3.
						entry.level = (byte) (levelAndCount % 16);
						entry.count = (byte) (levelAndCount / 16);
						int flags = packet.getInput().readUnsignedByte();
						entry.locked = (flags & 1) != 0;
						entry.visible = (flags & 2) != 0;
						entry.value = packet.getInput().readInt();
						entry.label = new StringBuffer(
								String.valueOf(MainCanvas.formatNumber(entry.value))).append(
								StringTable.getFallback()).toString();
						tables.addElement(entry);
					}
					ItemGridScreen.getInstance().roomId = listRoom;
					ItemGridScreen.getInstance().setItems(tables);
					ItemGridScreen.getInstance().enterFullScreen();
					ItemGridScreen.getInstance().setUpScroller();
					MainCanvas.resetScreens();
					return;

				case 8:
					// state stays 0 while the table is rebuilt and is set to 1 only at the end, so
					// an exception partway through leaves it at 0.
					MainCanvas.state = 0;
					byte room = packet.getInput().readByte();
					byte table = packet.getInput().readByte();
					int ownerId = packet.getInput().readInt();
					int stake = packet.getInput().readInt();
					Vector players = new Vector();
					while (packet.getInput().available() > 0) {
						Avatar store = new Avatar();
						store.id = packet.getInput().readInt();
						// An id of -1 marks an empty seat, which gets a blank name and reads no
						// further fields.
						if (store.id != -1) {
							if (store.id == GameMidlet.player.id) {
								// The local player's own Avatar is reused, so its fields are
								// updated in place.
								store = GameMidlet.player;
							}
							store.setName(packet.getInput().readUTF());
							store.setGold(packet.getInput().readInt());
							byte itemCount = packet.getInput().readByte();
							for (int i = 0; i < itemCount; i++) {
								ItemEntry entry = new ItemEntry(packet.getInput().readShort());
								// Item ids are still read for the local player so the stream stays
								// aligned, but items are added only to other players.
								if (store.id != GameMidlet.player.id) {
									store.addItem(entry);
								}
							}
							int score = packet.getInput().readInt();
							store.setScore(score);
							store.ready = packet.getInput().readBoolean();
							store.setScore(score);
							store.setGold(store.getGold());
							store.rank = packet.getInput().readShort();
						} else {
							store.setName("");
						}
						players.addElement(store);
					}
					currentTable.setupTable(room, table, ownerId, stake, players);
					TableSeatsPanel.getInstance().dirty = true;
					Table.finished = false;
					int count = players.size();
					// The owner's seat is always marked ready, and the local player's gold is
					// taken from its seat record.
					for (int i = 0; i < count; i++) {
						Avatar store = (Avatar) players.elementAt(i);
						if (store.id == ownerId) {
							store.ready = true;
						}
						if (store.id == GameMidlet.player.id) {
							GameMidlet.player.setGold(store.getGold());
						}
					}
					currentTable.redraw();
					currentTable.enterFullScreen();
					TableSeatsPanel.getInstance();
					TableSeatsPanel.show();
					MainCanvas.resetScreens();
					MainCanvas.state = 1;
					return;

				case 9:
					byte chatRoom = packet.getInput().readByte();
					byte chatTable = packet.getInput().readByte();
					int speakerId = packet.getInput().readInt();
					String message = packet.getInput().readUTF();
					// Chat, stake and kick packets name a room and table and are ignored unless
					// these match the current table.
					if (Table.isThisTable(chatRoom, chatTable)) {
						Table.showSeatMessage(speakerId, message);
					}
					return;

				case 11:
					byte kickRoom = packet.getInput().readByte();
					byte kickTable = packet.getInput().readByte();
					int kickedId = packet.getInput().readInt();
					// Any open modal panel is closed before the kick is checked, even when the
					// kick is for another table.
					MainCanvas.modalPanel = null;
					if (Table.isThisTable(kickRoom, kickTable)) {
						// If the local player was removed, a choice with a return-to-menu action
						// is shown; otherwise only that seat is cleared.
						if (kickedId == GameMidlet.player.id) {
							MainCanvas.showChoice(StringTable.leftTableText, new ReturnToMenuAction());
						} else {
							currentTable.clearSeat(kickedId);
						}
					}
					return;

				case 12:
					Avatar player = new Avatar();
					byte seatIndex = packet.getInput().readByte();
					player.id = packet.getInput().readInt();
					player.setName(packet.getInput().readUTF());
					player.setGold(packet.getInput().readInt());
					// A join packet holds the seat index, then the same player fields as a seat
					// record in packet 8 but without the ready flag; the new player always starts
					// not ready.
					byte itemCount = packet.getInput().readByte();
					for (int i = 0; i < itemCount; i++) {
						player.addItem(new ItemEntry(packet.getInput().readShort()));
					}
					player.status = 0;
					player.setScore(packet.getInput().readInt());
					player.rank = packet.getInput().readShort();
					player.ready = false;
					TableSeatsPanel.getInstance().dirty = true;
					player.ready = false;
					currentTable.setPlayer(seatIndex, player);
					return;

				case 14:
					int removedId = packet.getInput().readInt();
					int newOwnerId = packet.getInput().readInt();
					// In an active two-seat match, a player leaving ends the duel before the seat
					// is cleared and ownership passes to newOwnerId.
					if (Table.matchActive && Table.maxSeats == 2) {
						currentTable.handleCommand(StringTable.duelEndText);
					}
					TableSeatsPanel.getInstance().dirty = true;
					currentTable.clearSeat(removedId);
					Table.setOwner(newOwnerId);
					return;

				case 16:
					int readyId = packet.getInput().readInt();
					boolean ready = packet.getInput().readBoolean();
					if (readyId == GameMidlet.player.id) {
						MainCanvas.resetScreens();
					}
					Table.setSeatReady(readyId, ready);
					return;

				case 19:
					byte stakeRoom = packet.getInput().readByte();
					byte stakeTable = packet.getInput().readByte();
					int newStake = packet.getInput().readInt();
					if (Table.isThisTable(stakeRoom, stakeTable)) {
						Table.setStake(newStake);
					}
					return;

				case 52:
					// The room and table bytes are skipped, and the gift applies to whichever
					// seated player has the giver's id.
					packet.getInput().readByte();
					packet.getInput().readByte();
					int giverId = packet.getInput().readInt();
					int giftAmount = packet.getInput().readInt();
					String giftMsg = packet.getInput().readUTF();
					Avatar giver = Table.findPlayer(giverId);
					// A zero amount or a giver not found at the table changes nothing and shows no
					// message.
					if (giftAmount != 0 && giver != null) {
						giver.setGold(giver.getGold() + giftAmount);
						if (GameMidlet.player.id == giverId) {
							GameMidlet.player.setGold(giver.getGold());
						}
						Table.showSeatMessage(giverId, giftMsg);
						Table.showSeatBubble(giverId, giftAmount);
					}
					return;

				case 61:
					byte gameType = packet.getInput().readByte();
					// Game types 3, 7, 21 and 22 install their handling and then show the notice
					// and flush the writer; any other type returns without the notice.
					switch (gameType) {
						case 3:
							WheelHandler.apply();
							break;
						case 7:
							PacketHandler.register();
							break;
						case 21:
							GamePacketHandler.init();
							break;
						case 22:
							// Team games use five seats, the alternate grid mode, and the team
							// screen as table 3, and they route other packets to one shared
							// DiceTableHandler that is created on first use.
							Table.maxSeats = 5;
							ItemGridScreen.currentMode = ItemGridScreen.MODE_ALTERNATE;
							RoomListScreen.setTable(3, TeamScreen.getInstance());
							currentTable = TeamScreen.getInstance();
							if (DiceTableHandler.instance == null) {
								DiceTableHandler.instance = new DiceTableHandler();
							}
							instance.gameHandler = DiceTableHandler.instance;
							break;
						default:
							return;
					}
					MainCanvas.showMessage(StringTable.noticeText);
					PacketWriter.getInstance().flush();
					return;

				default:
					// An exception thrown by the delegated handler is caught and printed below,
					// like a read error.
					this.gameHandler.handle(packet);
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
