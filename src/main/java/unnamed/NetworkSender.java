/*
 * Singleton that builds client requests and sends them to the server. Every send method follows
 * the same order: beginPacket with a type byte, then writes to this.packet's stream, then send,
 * and the fields must be written between those two calls. Most methods ignore an IOException, so a
 * failed write still sends the fields written so far. Several methods only forward to sendRequest
 * or sendChat.
 */
package unnamed;

import BelmeTec.MainCanvas;
import java.io.IOException;

import main.GameMidlet;

public final class NetworkSender extends BasePacketSender {

	/**
	 * Created on the first getInstance call; get and instance return the same object.
	 */
	private static NetworkSender instance;

	public static NetworkSender getInstance() {
		if (instance == null) {
			instance = new NetworkSender();
		}
		return instance;
	}

	public static NetworkSender get() {
		return getInstance();
	}

	public static NetworkSender instance() {
		return getInstance();
	}

	/** Goes to a place: the map change of sendRequest. */
	public final void sendAction(int map, int entry) {
		this.sendRequest(map, entry);
	}

	public final void sendMessage(String text) {
		this.sendChat(text);
	}

	public final void sendText(String text) {
		this.sendChat(text);
	}

	public final void sendRequest(int page, int entry) {
		char[] cs = new char[3 + 1];
		cs[3] ^= 0x1496;
		StringBuffer buffer = new StringBuffer(StringDecoder.decode(cs, 455 << 16 | 0x2b93)).append(page);
		char[] cs1 = new char[2 + 1];
		cs1[2] ^= 0x7041;
		System.out.println(buffer.append(StringDecoder.decode(cs1, 10199 << 16 | 0x45f5)).append(entry).toString());
		// Screens are reset only while exitFlag is 0.
		if (GameScreen2.exitFlag == 0) {
			MainCanvas.resetScreens();
		}
		// The pending scene is set before the packet is built, so it is kept even if a later
		// stream write fails.
		GameMap.pendingScene = page;
		// Packet 50 holds page and entry as bytes, then the player's x and y as shorts; writeByte
		// sends only the low 8 bits of page and entry.
		beginPacket((byte) 50);
		try {
			this.packet.stream().writeByte(page);
			this.packet.stream().writeByte(entry);
			this.packet.stream().writeShort(GameMidlet.player.posX);
			this.packet.stream().writeShort(GameMidlet.player.posY);
		} catch (IOException e) {
			e.printStackTrace();
		}
		send();
	}

	public final void sendTrade(int targetId, int item, int mode, int count) {
		// Packet 54 holds target and item as shorts, then a mode byte and a count short.
		beginPacket((byte) 54);
		try {
			this.packet.stream().writeShort(targetId);
			this.packet.stream().writeShort(item);
			this.packet.stream().writeByte(mode);
			this.packet.stream().writeShort(count);
		} catch (IOException e) {
		}
		send();
	}

	public final void sendChat(String text) {
		// Blocked text is dropped before any packet is started.
		if (IgnoreList.getInstance().isBlocked(text)) {
			return;
		}
		// Text equal to a preset is not sent as chat; the player uses the preset at that index
		// instead.
		for (int i = 0; i < AddonTexts.presets.length; i++) {
			if (text.compareTo(AddonTexts.presets[i]) == 0) {
				GameMidlet.player.usePreset((byte) i);
				return;
			}
		}
		// Mode 10 sends the chat as packet 77 and any other mode as packet 55, with the same text
		// field.
		if (GameMidlet.mode == 10) {
			super.beginPacket((byte) 77);
		} else {
			super.beginPacket((byte) 55);
		}
		writeTextField(text);
		send();
	}

	public final void sendLeave(int i) {
		beginPacket((byte) -21);
		writeIntField(i);
		send();
	}

	public final void sendToggle(int friendId, boolean on) {
		beginPacket((byte) -19);
		try {
			this.packet.stream().writeInt(friendId);
			this.packet.stream().writeBoolean(on);
		} catch (IOException e) {
		}
		send();
	}

	/**
	 * The three-argument overload builds packet 58: target as an int, item as a short and mode as
	 * a byte, after printing the target and player ids.
	 */
	public final void sendAction(int targetId, int itemId, int mode) {
		char[] cs = new char[13 + 1];
		cs[13] ^= 0x38a0;
		StringBuffer buffer = new StringBuffer(StringDecoder.decode(cs, 18430 << 16 | 0x6a24)).append(targetId);
		char[] cs1 = new char[0 + 1];
		cs1[0] ^= 0x6ab9;
		System.out.println(buffer.append(StringDecoder.decode(cs1, 840 << 16 | 0x41c8)).append(GameMidlet.player.id).toString());
		beginPacket((byte) 58);
		try {
			this.packet.stream().writeInt(targetId);
			this.packet.stream().writeShort(itemId);
			this.packet.stream().writeByte(mode);
		} catch (IOException e) {
		}
		send();
	}

	public final void sendTimedAction(int i, int i1) {
		beginPacket((byte) 59);
		try {
			this.packet.stream().writeInt(i);
			this.packet.stream().writeShort(i1);
		} catch (IOException e) {
		}
		send();
	}

	public final void sendJoin(int i) {
		char[] cs = new char[4 + 1];
		cs[4] ^= 0x3f5b;
		System.out.println(new StringBuffer(StringDecoder.decode(cs, 5126 << 16 | 0x3617)).append(i).toString());
		beginPacket((byte) -22);
		writeIntField(i);
		send();
	}

	public final void sendByteAction(byte value) {
		beginPacket((byte) 60);
		writeByteField(value);
		send();
	}

	public final void sendShort(short value) {
		beginPacket((byte) -38);
		writeShortField(value);
		send();
	}

	/**
	 * Packet 84 holds a true flag, a length byte and then each data byte; the length is written
	 * with writeByte, so only its low 8 bits are sent.
	 */
	public final void sendBytes(byte[] data) {
		beginPacket((byte) 84);
		try {
			this.packet.stream().writeBoolean(true);
			this.packet.stream().writeByte(data.length);
			for (int i = 0; i < data.length; i++) {
				this.packet.stream().writeByte(data[i]);
			}
		} catch (Exception e) {
		}
		send();
	}

	public final void sendRefresh() {
		beginPacket((byte) 85);
		send();
	}

	/**
	 * Packet -68 holds a zero byte followed by index as an int.
	 */
	public final void sendQuit(int playerId, int index) {
		beginPacket((byte) -68);
		try {
			this.packet.stream().writeByte(0);
			this.packet.stream().writeInt(index);
		} catch (Exception e) {
		}
		send();
	}

	/**
	 * Purchase and swap both start with item as an int. Purchase then sends value and mode as
	 * bytes, while swap sends mode as a byte and value as a short.
	 */
	public final void sendPurchase(int item, int value, int mode) {
		beginPacket((byte) -77);
		try {
			this.packet.stream().writeInt(item);
			this.packet.stream().writeByte(value);
			this.packet.stream().writeByte(mode);
		} catch (Exception e) {
		}
		send();
	}

	public final void sendSwap(int item, int mode, int value) {
		beginPacket((byte) -78);
		try {
			this.packet.stream().writeInt(item);
			this.packet.stream().writeByte(mode);
			this.packet.stream().writeShort(value);
		} catch (Exception e) {
		}
		send();
	}

	public final void sendCancel(int item) {
		beginPacket((byte) 89);
		try {
			this.packet.stream().writeByte(0);
			this.packet.stream().writeInt(item);
		} catch (Exception e) {
		}
		send();
	}

	/**
	 * Packet 93 carries column and row as one byte each, after a log line is printed.
	 */
	public final void sendPosition(int column, int row) {
		char[] cs = new char[4 + 1];
		cs[4] ^= 0x37e5;
		System.out.println(StringDecoder.decode(cs, 19496 << 16 | 0x5bbc));
		beginPacket((byte) 93);
		try {
			this.packet.stream().writeByte(column);
			this.packet.stream().writeByte(row);
		} catch (Exception e) {
			e.printStackTrace();
		}
		send();
	}
}
