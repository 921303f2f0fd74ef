/*
 * Encodes a Wi-Fi SSID and password into an 88-byte frame and keeps MulticastSender broadcasting
 * it until stop. stop drops the sender, so the next start creates a new thread.
 */
package com.pd.d5home.device.ogemray.smartconfig;

import java.util.Arrays;

public class SmartConfig {
	byte[] payload = new byte[88];
	boolean running = false;
	private MulticastSender sender = null;
		
	private void startSender() {
		running = true;
		if(null == sender) {
			sender = new MulticastSender(this);
			sender.setName("Thread-SmartConfig");
		}
		Thread.State state = sender.getState();
		if(state == Thread.State.NEW) {
			sender.start();
		}
	}
	
	private void encodePayload(String ssid, String pwd) {
		Arrays.fill(payload, (byte) 0);
		payload[0] = 0;
		payload[1] = 1;
		payload[2] = 0;
		// Byte 3 holds the total length 88; the SSID fills from byte 4 and the password from byte
		// 36, 32 bytes each at most.
		payload[3] = 88;
		byte[] ssidsBytes = ssid.getBytes();
		System.arraycopy(ssidsBytes, 0, payload, 4, ssidsBytes.length);
		byte[] pwdBytes = pwd.getBytes();
		System.arraycopy(pwdBytes, 0, payload, 36, pwdBytes.length);
		// scramble everything after the 4-byte frame header
		for (int i = 4; i < 88; i++) {
			// A zero byte becomes (0^197)+197 = 394, stored as 138 (signed -118).
			payload[i] = (byte)((payload[i]^197)+197);
		}		
	}
	
	public void stop() {
		running = false;
		sender = null;
	}
	
	public void start(String ssid, String pwd) {
		// Input that is too long only prints an error; nothing is encoded or sent.
		if(ssid.getBytes().length > 32 || pwd.getBytes().length > 32) {
			System.err.println("ssid OR pwd is(are) out of the max length");
		} else {
			encodePayload(ssid, pwd);
			startSender();
		}		
	}
}
