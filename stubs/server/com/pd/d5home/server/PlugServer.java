package com.pd.d5home.server;

import com.pd.d5home.device.util.ByteUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Arrays;

/**
 * Stands in for one smart plug on the LAN and for the vendor's plug relay server (TCP 9955), for
 * the start and the tests. The plug answers local frames (56-byte header, little-endian, MACs
 * reversed) on its UDP port: find, rconfig, onoff, passwd, set_server,
 * bound, init and timer; once it has heard smart-config traffic (UDP 7070, as a plug hears it on
 * joining the Wi-Fi) it broadcasts its 96-byte find frame to the app's port every second. The relay
 * takes remote frames (40-byte header, then a local frame) for this plug's MAC and answers with the
 * plug's reply behind a remote header, or -10004 while the plug is not reachable through it.
 * State: on/off, password area, lock (bound MAC), 8 timer slots, server IP, clock offset, running
 * time and a power reading (mW while on). Everything runs on threads that end on stop().
 */
public class PlugServer {

	public static final int E_PASSWORD = -10000, E_LOCKED = -10001, E_CHECK = -10002, E_LENGTH = -10003,
			E_OFFLINE = -10004;
	private static final int FIND = 9, ONOFF = 1, RCONFIG = 3, PASSWD = 5, BOUND = 6, TIMER = 7, INIT = 8,
			SET_SERVER = 12;

	public final String mac;
	public volatile boolean on, joined, relayOnline = true;
	/** load in mW drawn while on */
	public volatile int power = 60000;
	public final byte[] password = new byte[32], boundMac = new byte[6], server = new byte[8];
	public final byte[][] timers = new byte[8][88];
	/** when the plug was powered on: its find frames report the running time since */
	public volatile long started = System.currentTimeMillis();
	private long clockOffset, tick = started, energy;
	private final DatagramSocket udp, smartConfig;
	private final ServerSocket relay;
	private final InetSocketAddress appFind;
	private volatile boolean running = true;

	/**
	 * A plug with MAC mac on host:port (0 picks a free port), its relay on host:relayPort (-1: none),
	 * its find frames going to findHost:findPort (the app's UDP port). joined: already on the Wi-Fi.
	 */
	public PlugServer(String mac, String host, int port, int relayPort, String findHost, int findPort, boolean joined)
			throws IOException {
		this.mac = mac;
		this.joined = joined;
		udp = new DatagramSocket(new InetSocketAddress(host, port));
		appFind = new InetSocketAddress(findHost, findPort);
		smartConfig = new DatagramSocket(null);
		smartConfig.setReuseAddress(true);
		smartConfig.bind(new InetSocketAddress(7070));
		if (relayPort >= 0) {
			relay = new ServerSocket();
			relay.setReuseAddress(true);
			relay.bind(new InetSocketAddress(host, relayPort));
			start(this::serveRelay);
		} else {
			relay = null;
		}
		start(this::serveUdp);
		start(this::announce);
		start(this::listenSmartConfig);
	}

	public int getPort() {
		return udp.getLocalPort();
	}

	public void stop() {
		running = false;
		udp.close();
		smartConfig.close();
		try {
			if (relay != null) {
				relay.close();
			}
		} catch (IOException e) {
		}
	}

	private void start(Runnable r) {
		Thread t = new Thread(r, "PlugServer");
		t.setDaemon(true);
		t.start();
	}

	private void serveUdp() {
		byte[] buf = new byte[2048];
		while (running) {
			try {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				udp.receive(p);
				byte[] reply = handle(Arrays.copyOf(p.getData(), p.getLength()));
				if (reply != null) {
					udp.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
				}
			} catch (IOException e) {
				// closed on stop(), or one bad datagram
			}
		}
	}

	private void announce() {
		while (running) {
			try {
				if (joined) {
					byte[] f = handle(frame(FIND, 56));
					udp.send(new DatagramPacket(f, f.length, appFind));
				}
				Thread.sleep(1000);
			} catch (IOException | InterruptedException e) {
				// next round, or stopped
			}
		}
	}

	private void listenSmartConfig() {
		byte[] buf = new byte[256];
		while (running && !joined) {
			try {
				smartConfig.receive(new DatagramPacket(buf, buf.length));
				joined = true;
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serveRelay() {
		while (running) {
			try {
				Socket s = relay.accept();
				start(() -> serveConnection(s));
			} catch (IOException e) {
				return;
			}
		}
	}

	/** Remote frames on one connection until the app closes it. */
	private void serveConnection(Socket s) {
		try (Socket socket = s) {
			socket.setSoTimeout(30000);
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			while (running) {
				byte[] head = new byte[40];
				in.readFully(head);
				int total = ByteUtils.readInt(head, 36);
				byte[] local = new byte[Math.max(0, Math.min(total, 4096) - 40)];
				in.readFully(local);
				byte[] reply = ByteUtils.readMac(head, 12).equalsIgnoreCase(mac) && relayOnline ? handle(local)
						: error(local, E_OFFLINE);
				byte[] r = new byte[40 + reply.length];
				r[2] = head[2];
				System.arraycopy(ByteUtils.encodeMac(mac), 0, r, 4, 8);
				System.arraycopy(head, 4, r, 12, 8);
				System.arraycopy(head, 20, r, 20, 8);
				System.arraycopy(head, 32, r, 32, 4);
				ByteUtils.writeBytes(r, ByteUtils.intToBytes(r.length), 36);
				System.arraycopy(reply, 0, r, 40, reply.length);
				out.write(r);
				out.flush();
			}
		} catch (IOException e) {
			// connection closed
		}
	}

	/** The reply to one local frame; null for frames a plug does not answer. */
	synchronized byte[] handle(byte[] f) {
		if (f.length < 56) {
			return null;
		}
		int cmd = f[2];
		if (!"5c6c5c6c".equals(ByteUtils.bytesToHex(ByteUtils.subBytes(f, 12, 4)))) {
			return error(f, E_CHECK);
		}
		if (f.length < ByteUtils.readShort(f, 4)) {
			return error(f, E_LENGTH);
		}
		if (cmd == FIND) {
			byte[] r = reply(f, 96, on ? 1 : 0);
			ByteUtils.writeBytes(r, "V1.0.0".getBytes(), 60);
			ByteUtils.writeBytes(r, ByteUtils.intToBytes(runtime()), 92);
			return r;
		}
		if (hasPassword() && !Arrays.equals(password, ByteUtils.subBytes(f, 16, 32))) {
			return error(f, E_PASSWORD);
		}
		if (isLocked() && !Arrays.equals(boundMac, ByteUtils.subBytes(f, 48, 6))) {
			return error(f, E_LOCKED);
		}
		switch (cmd) {
		case ONOFF:
			return reply(f, 60, onOff(ByteUtils.subBytes(f, 56, 72)));
		case RCONFIG:
			byte[] r = reply(f, 56 + 884 + 16, 0);
			r[56] = (byte) (on ? 1 : 0);
			System.arraycopy(boundMac, 0, r, 60, 6);
			for (int i = 0; i < 8; i++) {
				System.arraycopy(timers[i], 0, r, 100 + i * 88, 88);
			}
			System.arraycopy(server, 0, r, 56 + 836, 8);
			ByteUtils.writeBytes(r, ByteUtils.longToBytes(now()), 56 + 844);
			ByteUtils.writeBytes(r, ByteUtils.intToBytes(runtime()), 940);
			ByteUtils.writeBytes(r, ByteUtils.longToBytes(usedEnergy()), 944);
			ByteUtils.writeBytes(r, ByteUtils.intToBytes(on ? power : 0), 952);
			return r;
		case PASSWD:
			System.arraycopy(ByteUtils.subBytes(f, 56, 32), 0, password, 0, 32);
			return reply(f, 60, 0);
		case BOUND:
			System.arraycopy(ByteUtils.subBytes(f, 56, 6), 0, boundMac, 0, 6);
			return reply(f, 60, isLocked() ? 1 : 0);
		case INIT:
			usedEnergy();
			on = false;
			Arrays.fill(password, (byte) 0);
			Arrays.fill(boundMac, (byte) 0);
			for (byte[] t : timers) {
				Arrays.fill(t, (byte) 0);
			}
			return reply(f, 60, 0);
		case SET_SERVER:
			System.arraycopy(ByteUtils.subBytes(f, 56, 8), 0, server, 0, 8);
			return reply(f, 60, 0);
		case TIMER:
			clockOffset = ByteUtils.readLong(ByteUtils.subBytes(f, 56, 8), 0) - System.currentTimeMillis();
			r = reply(f, 64, 0);
			ByteUtils.writeBytes(r, ByteUtils.longToBytes(now()), 56);
			return r;
		default:
			return error(f, E_CHECK);
		}
	}

	/**
	 * An OnOff body (72 bytes: carry 8 big-endian, count, interval, number, off, week, onoffnumber,
	 * lasttime, note 32, disable): disable 2 clears timer slot number; carry 0 with interval 0 acts
	 * now (off 0 off, 1 on, 2 toggle); else it fills timer slot number (a free one for -1) as CS_Timer lays it out.
	 * Returns the on/off state.
	 */
	private int onOff(byte[] b) {
		long carry = ByteUtils.readLong(ByteUtils.reorderBytes(ByteUtils.subBytes(b, 0, 8)), 0);
		int count = ByteUtils.readInt(b, 8), interval = ByteUtils.readInt(b, 12), number = ByteUtils.readInt(b, 16),
				off = ByteUtils.readInt(b, 20), week = ByteUtils.readInt(b, 24), lasttime = ByteUtils.readInt(b, 32),
				disable = ByteUtils.readInt(b, 68);
		if (disable == 2) {
			Arrays.fill(timers[number & 7], (byte) 0);
		} else if (carry == 0 && interval == 0) {
			usedEnergy();
			on = off == 2 ? !on : off == 1;
		} else {
			// a new timer (number -1) takes the first free slot
			for (int i = 0; number < 0 && i < 8; i++) {
				number = timers[i][0] == 0 ? i : number;
			}
			byte[] t = timers[number & 7];
			Arrays.fill(t, (byte) 0);
			t[0] = 1;
			t[1] = (byte) week;
			t[2] = (byte) off;
			t[3] = (byte) number;
			ByteUtils.writeBytes(t, ByteUtils.intToBytes(count), 4);
			ByteUtils.writeBytes(t, ByteUtils.intToBytes(interval * 1000), 8);
			ByteUtils.writeBytes(t, ByteUtils.intToBytes(lasttime * 1000), 16);
			ByteUtils.writeBytes(t, ByteUtils.longToBytes(now() + carry * 1000), 32);
			ByteUtils.writeBytes(t, ByteUtils.longToBytes(now() + carry * 1000), 40);
			System.arraycopy(b, 36, t, 56, 32);
		}
		return on ? 1 : 0;
	}

	/** A reply of length bytes: the request's header turned round, the int value at 56. */
	private byte[] reply(byte[] f, int length, int value) {
		byte[] r = new byte[length];
		System.arraycopy(f, 0, r, 0, 16);
		r[3] = (byte) (1 | (isLocked() ? 2 : 0) | (hasPassword() ? 4 : 0));
		ByteUtils.writeBytes(r, ByteUtils.shortToBytes(length), 4);
		ByteUtils.writeBytes(r, ByteUtils.shortToBytes(0), 6); // device type 0: a socket
		System.arraycopy(ByteUtils.encodeMac(mac), 0, r, 48, 8);
		ByteUtils.writeBytes(r, ByteUtils.intToBytes(value), 56);
		return r;
	}

	private byte[] error(byte[] f, int code) {
		return reply(f.length >= 16 ? f : Arrays.copyOf(f, 16), 60, code);
	}

	private byte[] frame(int cmd, int length) {
		byte[] f = new byte[length];
		f[0] = 1;
		f[1] = 1;
		f[2] = (byte) cmd;
		ByteUtils.writeBytes(f, ByteUtils.shortToBytes(length), 4);
		ByteUtils.writeBytes(f, ByteUtils.hexToBytes("5c6c5c6c"), 12);
		return f;
	}

	private boolean hasPassword() {
		for (byte b : password) {
			if (b != 0) {
				return true;
			}
		}
		return false;
	}

	private boolean isLocked() {
		for (byte b : boundMac) {
			if (b != 0) {
				return true;
			}
		}
		return false;
	}

	private long now() {
		return System.currentTimeMillis() + clockOffset;
	}

	private int runtime() {
		return (int) ((System.currentTimeMillis() - started) / 1000);
	}

	/** Energy used so far in mWh; brought up to date on each call and before each switch. */
	private long usedEnergy() {
		long t = System.currentTimeMillis();
		energy += on ? power * (t - tick) : 0;
		tick = t;
		return energy / 3600000;
	}
}
