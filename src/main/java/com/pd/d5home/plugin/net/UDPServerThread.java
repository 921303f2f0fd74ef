/*
 * Binds a DatagramSocket to Common.UDP_PORT and, while running is set, receives packets into one
 * reused 1024-byte buffer, copying each 96-byte packet out with its sender's IP into a Find for
 * the server's listener.
 */
package com.pd.d5home.plugin.net;

import com.pd.d5home.device.ogemray.bean.Common;
import com.pd.d5home.plugin.pdcz.Find;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

class UDPServerThread extends Thread {
	final UDPServer server;
	UDPServerThread(UDPServer server){
		super();
		this.server = server;
	}
	@Override

	public void run() {
		byte[] buff = new byte[1024];
		byte[] bs;
		try {
			server.ds = new DatagramSocket(Common.UDP_PORT);
			while (server.running) {
				if(server.ds.isClosed()){
					break;
				}
				server.dp = new DatagramPacket(buff, buff.length);
				server.ds.receive(server.dp);
				int len = server.dp.getLength();
				// only 96-byte packets are device announcements
				if (len == 96) {
					String ip = server.dp.getAddress().getHostAddress();
					bs = new byte[len];
					System.arraycopy(buff, 0, bs, 0, len);
					Find find = new Find();
					find.setData(bs, 0, ip);
					server.listener.onReceive(find);
				}
			}
		} catch (SocketException e) {
		} catch (IOException e) {
			server.log.error("IOException", e);
		}
	}

}
