package unnamed;

import BelmeTec.MainCanvas;
import java.io.IOException;
import java.io.PrintStream;

import main.GameMidlet;

public final class NetworkSender extends BasePacketSender {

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

	public final void sendMessage(String s) {
		this.sendChat(s);
	}

	public final void sendText(String s) {
		this.sendChat(s);
	}

	public final void sendRequest(int i, int i1) {
		PrintStream out = System.out;
		char[] cs = new char[3 + 1];
		cs[3] ^= 0x1496;
		StringBuffer buffer = new StringBuffer(StringDecoder.decode(cs, 455 << 16 | 0x2b93)).append(i);
		char[] cs1 = new char[2 + 1];
		cs1[2] ^= 0x7041;
		out.println(buffer.append(StringDecoder.decode(cs1, 10199 << 16 | 0x45f5)).append(i1).toString());
		if (GameScreen2.exitFlag == 0) {
			MainCanvas.resetScreens();
		}
		GameMap.pendingScene = i;
		beginPacket((byte) 50);
		try {
			this.packet.stream().writeByte(i);
			this.packet.stream().writeByte(i1);
			this.packet.stream().writeShort(GameMidlet.player.posX);
			this.packet.stream().writeShort(GameMidlet.player.posY);
		} catch (IOException e) {
			e.printStackTrace();
		}
		send();
	}

	public final void sendTrade(int i, int i1, int i2, int i3) {
		beginPacket((byte) 54);
		try {
			this.packet.stream().writeShort(i);
			this.packet.stream().writeShort(i1);
			this.packet.stream().writeByte(i2);
			this.packet.stream().writeShort(i3);
		} catch (IOException e) {
		}
		send();
	}

	public final void sendChat(String s) {
		if (GameConfig.getInstance().isBlocked(s)) {
			return;
		}
		for (int i = 0; i < MenuIds.presets.length; i++) {
			if (s.compareTo(MenuIds.presets[i]) == 0) {
				GameMidlet.player.usePreset((byte) i);
				return;
			}
		}
		if (GameMidlet.mode == 10) {
			super.beginPacket((byte) 77);
		} else {
			super.beginPacket((byte) 55);
		}
		writeTextField(s);
		send();
	}

	public final void sendLeave(int i) {
		beginPacket((byte) -21);
		writeIntField(i);
		send();
	}

	public final void sendToggle(int i, boolean flag) {
		beginPacket((byte) -19);
		try {
			this.packet.stream().writeInt(i);
			this.packet.stream().writeBoolean(flag);
		} catch (IOException e) {
		}
		send();
	}

	public final void sendAction(int i, int i1, int i2) {
		PrintStream out = System.out;
		char[] cs = new char[13 + 1];
		cs[13] ^= 0x38a0;
		StringBuffer buffer = new StringBuffer(StringDecoder.decode(cs, 18430 << 16 | 0x6a24)).append(i);
		char[] cs1 = new char[0 + 1];
		cs1[0] ^= 0x6ab9;
		out.println(buffer.append(StringDecoder.decode(cs1, 840 << 16 | 0x41c8)).append(GameMidlet.player.id).toString());
		beginPacket((byte) 58);
		try {
			this.packet.stream().writeInt(i);
			this.packet.stream().writeShort(i1);
			this.packet.stream().writeByte(i2);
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
		PrintStream out = System.out;
		char[] cs = new char[4 + 1];
		cs[4] ^= 0x3f5b;
		out.println(new StringBuffer(StringDecoder.decode(cs, 5126 << 16 | 0x3617)).append(i).toString());
		beginPacket((byte) -22);
		writeIntField(i);
		send();
	}

	public final void sendByteAction(byte b) {
		beginPacket((byte) 60);
		writeByteField(b);
		send();
	}

	public final void sendShort(short w) {
		beginPacket((byte) -38);
		writeShortField(w);
		send();
	}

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

	public final void sendQuit(int i, int i1) {
		beginPacket((byte) -68);
		try {
			this.packet.stream().writeByte(0);
			this.packet.stream().writeInt(i1);
		} catch (Exception e) {
		}
		send();
	}

	public final void sendPurchase(int i, int i1, int i2) {
		beginPacket((byte) -77);
		try {
			this.packet.stream().writeInt(i);
			this.packet.stream().writeByte(i1);
			this.packet.stream().writeByte(i2);
		} catch (Exception e) {
		}
		send();
	}

	public final void sendSwap(int i, int i1, int i2) {
		beginPacket((byte) -78);
		try {
			this.packet.stream().writeInt(i);
			this.packet.stream().writeByte(i1);
			this.packet.stream().writeShort(i2);
		} catch (Exception e) {
		}
		send();
	}

	public final void sendCancel(int i) {
		beginPacket((byte) 89);
		try {
			this.packet.stream().writeByte(0);
			this.packet.stream().writeInt(i);
		} catch (Exception e) {
		}
		send();
	}

	public final void sendPosition(int i, int i1) {
		PrintStream out = System.out;
		char[] cs = new char[4 + 1];
		cs[4] ^= 0x37e5;
		out.println(StringDecoder.decode(cs, 19496 << 16 | 0x5bbc));
		beginPacket((byte) 93);
		try {
			this.packet.stream().writeByte(i);
			this.packet.stream().writeByte(i1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		send();
	}
}
