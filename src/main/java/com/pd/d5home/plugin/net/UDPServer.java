/*
 * Listens for device announcements on a background UDPServerThread and hands each one, as a Find,
 * to the listener given to start.
 */
package com.pd.d5home.plugin.net;

import com.pd.d5home.common.Logger;
import com.pd.d5home.plugin.pdcz.Find;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class UDPServer {
	Logger log = new Logger(getClass());
	private UDPServerThread thread = null;
	boolean running = false;
	DatagramSocket ds = null;
	DatagramPacket dp = null;
	UDPListener listener ;

	public interface UDPListener {
		void onReceive(Find find);
	}

	public void start(UDPListener listener) {
		running = true;
		this.listener = listener;
		if(thread == null){
			thread = new UDPServerThread(this);
			thread.setName("Thread-UDPServer");
		}
		if(thread.getState() == Thread.State.NEW){
			thread.start();
		}
	}
	
	/**
	 * Closing the socket ends the thread's blocked receive; the thread is nulled so a later start
	 * creates a new one.
	 */
	public void  stop(){
		running = false;
		if(ds != null){
			if(!ds.isClosed()){
				ds.close();
			}
		}
		thread = null ;
	}

}
