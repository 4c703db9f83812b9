package unnamed;

import BelmeTec.MainCanvas;
import java.util.Vector;

import main.GameMidlet;

public final class ServerMessageHandler extends BasePacketSender implements Callback {

	public static ServerMessageHandler instance = new ServerMessageHandler();
	public Callback fallbackHandler;
	public static Table currentTable;

	public static void register() {
		MessageHandler.getInstance().serverHandler = instance;
	}

	public final void handle(Packet packet) {
		try {
			switch (packet.type) {
				case 6:
					Vector alertRecords = new Vector();
					while (packet.getInput().available() > 0) {
						ItemRecord item = new ItemRecord();
						item.id = packet.getInput().readByte();
						item.flags = packet.getInput().readByte();
						packet.getInput().readByte();
						item.value = packet.getInput().readByte();
						alertRecords.addElement(item);
					}
					SceneController.getInstance().setRecords(alertRecords);
					SceneController.getInstance().refresh();
					MainCanvas.resetScreens();
					return;

				case 7:
					Vector records = new Vector();
					byte context = packet.getInput().readByte();
					while (packet.getInput().available() > 0) {
						DataRecord entry = new DataRecord();
						entry.id = packet.getInput().readByte();
						// low nibble holds the level, high nibble the count
						int levelAndCount = packet.getInput().readUnsignedByte();
						entry.level = (byte) (levelAndCount % 16);
						entry.count = (byte) (levelAndCount / 16);
						int flags = packet.getInput().readUnsignedByte();
						entry.locked = (flags & 1) != 0;
						entry.visible = (flags & 2) != 0;
						entry.value = packet.getInput().readInt();
						entry.label = new StringBuffer(
								String.valueOf(MainCanvas.formatNumber(entry.value))).append(
								StringTable.getFallback()).toString();
						records.addElement(entry);
					}
					ItemGridScreen.getInstance().selectedIndex = context;
					ItemGridScreen.getInstance().setItems(records);
					ItemGridScreen.getInstance().enterFullScreen();
					ItemGridScreen.getInstance().updateScrollBar();
					MainCanvas.resetScreens();
					return;

				case 8:
					MainCanvas.state = 0;
					byte mode = packet.getInput().readByte();
					byte round = packet.getInput().readByte();
					int p1Id = packet.getInput().readInt();
					int p2Id = packet.getInput().readInt();
					Vector players = new Vector();
					while (packet.getInput().available() > 0) {
						Store store = new Store();
						store.id = packet.getInput().readInt();
						if (store.id != -1) {
							if (store.id == GameMidlet.player.id) {
								store = GameMidlet.player;
							}
							store.setName(packet.getInput().readUTF());
							store.setGold(packet.getInput().readInt());
							byte itemCount = packet.getInput().readByte();
							for (int i = 0; i < itemCount; i++) {
								ItemEntry entry = new ItemEntry(packet.getInput().readShort());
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
					currentTable.setupTable(mode, round, p1Id, p2Id, players);
					ModeC.getInstance().dirty = true;
					Table.finished = false;
					int count = players.size();
					for (int i = 0; i < count; i++) {
						Store store = (Store) players.elementAt(i);
						if (store.id == p1Id) {
							store.ready = true;
						}
						if (store.id == GameMidlet.player.id) {
							GameMidlet.player.setGold(store.getGold());
						}
					}
					currentTable.redraw();
					currentTable.enterFullScreen();
					ModeC.getInstance();
					ModeC.show();
					MainCanvas.resetScreens();
					MainCanvas.state = 1;
					return;

				case 9:
					byte inviteMode = packet.getInput().readByte();
					byte inviteRound = packet.getInput().readByte();
					int inviterId = packet.getInput().readInt();
					String inviteMsg = packet.getInput().readUTF();
					if (Table.isThisTable(inviteMode, inviteRound)) {
						Table.showSeatMessage(inviterId, inviteMsg);
					}
					return;

				case 11:
					byte acceptMode = packet.getInput().readByte();
					byte acceptRound = packet.getInput().readByte();
					int acceptorId = packet.getInput().readInt();
					MainCanvas.modalPanel = null;
					if (Table.isThisTable(acceptMode, acceptRound)) {
						if (acceptorId == GameMidlet.player.id) {
							MainCanvas.showChoice(StringTable.leftTableText, new ReturnToMenuAction());
						} else {
							currentTable.clearSeat(acceptorId);
						}
					}
					return;

				case 12:
					Store player = new Store();
					byte seatIndex = packet.getInput().readByte();
					player.id = packet.getInput().readInt();
					player.setName(packet.getInput().readUTF());
					player.setGold(packet.getInput().readInt());
					byte itemCount = packet.getInput().readByte();
					for (int i = 0; i < itemCount; i++) {
						player.addItem(new ItemEntry(packet.getInput().readShort()));
					}
					player.status = 0;
					player.setScore(packet.getInput().readInt());
					player.rank = packet.getInput().readShort();
					player.ready = false;
					ModeC.getInstance().dirty = true;
					player.ready = false;
					currentTable.setPlayer(seatIndex, player);
					return;

				case 14:
					int removedId = packet.getInput().readInt();
					int activeId = packet.getInput().readInt();
					if (Table.matchActive && Table.maxSeats == 2) {
						currentTable.handleCommand(StringTable.duelEndText);
					}
					ModeC.getInstance().dirty = true;
					currentTable.clearSeat(removedId);
					Table.setActiveSeat(activeId);
					return;

				case 16:
					int readyHash = packet.getInput().readInt();
					boolean readyFlag = packet.getInput().readBoolean();
					if (readyHash == GameMidlet.player.id) {
						MainCanvas.resetScreens();
					}
					Table.setSeatReady(readyHash, readyFlag);
					return;

				case 19:
					byte overMode = packet.getInput().readByte();
					byte overRound = packet.getInput().readByte();
					int overGold = packet.getInput().readInt();
					if (Table.isThisTable(overMode, overRound)) {
						Table.setStake(overGold);
					}
					return;

				case 52:
					packet.getInput().readByte();
					packet.getInput().readByte();
					int giverId = packet.getInput().readInt();
					int giftAmount = packet.getInput().readInt();
					String giftMsg = packet.getInput().readUTF();
					Store giver = Table.findPlayer(giverId);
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
					byte failureCode = packet.getInput().readByte();
					switch (failureCode) {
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
							Table.maxSeats = 5;
							ItemGridScreen.currentMode = ItemGridScreen.MODE_ALTERNATE;
							SceneController.setScene(3, TeamScreen.getInstance());
							currentTable = TeamScreen.getInstance();
							if (DiceTableHandler.instance == null) {
								DiceTableHandler.instance = new DiceTableHandler();
							}
							instance.fallbackHandler = DiceTableHandler.instance;
							break;
						default:
							return;
					}
					MainCanvas.showMessage(StringTable.noticeText);
					PacketWriter.getInstance().flush();
					return;

				default:
					this.fallbackHandler.handle(packet);
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
