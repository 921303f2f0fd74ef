/*
 * Streams the SmartConfig payload over multicast until the owner stops it. Each pass sends the 88
 * bytes in order as separate datagrams, opening and closing one socket per packet. Each byte and
 * its index are carried in the group address. The running flag is only checked between full
 * passes.
 */
package com.pd.d5home.device.ogemray.smartconfig;

import com.pd.d5home.device.ogemray.bean.Common;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.UnknownHostException;

class MulticastSender extends Thread {

	// the byte value and its index are carried in the multicast group address
	private void sendPacket(int value, int index) {
		String ip = "";
		// Bytes are signed, so -59 becomes 197 to fit an address octet.
		int unsignedValue = value<0 ? value+256 : value;
		ip = Common.SMART_CONFIG_PREFIX+"."+String.valueOf(index)+"."+String.valueOf(unsignedValue)+".254";
		byte buf[] = "multicastmsg".getBytes();
        MulticastSocket ms = null;
		try {
			ms = new MulticastSocket(7777);
			InetAddress adr = InetAddress.getByName(ip);
			DatagramPacket dp = new DatagramPacket(buf, buf.length, adr, 7070);
			ms.send(dp);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(ms != null) {
				ms.close();
			}
		}
	}
	
	final SmartConfig owner;
	
	MulticastSender(SmartConfig smartConfig) {
		super();
		owner = smartConfig;
	}

	@Override
	public void run() {
		while(owner.running) {
			for(int i=0;i<88;) {
				sendPacket(owner.payload[i], i);
				i++;
			}
		}
	}

}
