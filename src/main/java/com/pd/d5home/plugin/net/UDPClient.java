/*
 * Sends one datagram to host:port and waits for the reply on a background UDPClientThread,
 * reporting each stage to a UDPListener. The target address is built in each constructor and held
 * in a static field shared by all instances. sendData stores the payload and clears isWatting,
 * which lets the thread run one conn, send, recv cycle; the thread sets isWatting again, so each
 * sendData call yields one exchange. setListener has to come before sendData.
 */
package com.pd.d5home.plugin.net;

import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.plugin.pdcz.HeaderL;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

public class UDPClient{
	private String host;
	private int port;
	private UDPListener listener;
	private DatagramSocket socket;
	private static InetSocketAddress address;
	private int timeoutSo = 3000;
	private static UDPClientThread thread = null;
	boolean running = false;
	boolean isWatting = false;
	private byte[] data = null;
	private DatagramPacket packetSend;
	private DatagramPacket packetRecv;

	public interface UDPListener {
		enum ACTION {
			connect_suc,
			connect_err,
			connect_timeout,

			send_suc,
			send_err,
			send_timeout,

			recv_suc,
			recv_err,
			recv_timeout
		}

		public  void onReceive(ACTION t, byte[] object);
	}

	public UDPClient(String host, int port) {
		 this.host= host;
		 this.port = port;
		 address = new InetSocketAddress(  host,port);
	}
	final boolean conn(){
		boolean ret = false;
		try {
			if(socket == null){
				socket = new DatagramSocket();
			}
			// The socket is never connected, so this branch runs on every cycle and connect_suc is
			// reported each time.
			if(!socket.isConnected() || socket.isClosed()){
				socket.setSoTimeout(timeoutSo);
				listener.onReceive(UDPListener.ACTION.connect_suc, ("[" + host + ":" +port + "]tcp connect successed").getBytes());
			}
		    ret = true; 
		} catch (IOException e) {
			 listener.onReceive(UDPListener.ACTION.connect_err,e.getMessage().getBytes());
		}
		return ret;
	}
	final boolean recv(){
		boolean ret = false;
		byte[] buff = new byte[1024];
		packetRecv = new DatagramPacket(buff,  buff.length);
		int len = 0;
		try{
			while(running && len < buff.length){
				  // Each datagram is received into the buffer after the bytes already held, so a
				  // reply split across datagrams is joined.
				  packetRecv.setData(buff, len, buff.length - len);
				  socket.receive(packetRecv);
				  len+=packetRecv.getLength();
				  // a reply is complete once the 56-byte header is in and the length it announces is reached
				  if(len >= 56){
					  byte[] bs = new byte[len];
					  System.arraycopy(buff, 0, bs, 0, len);
					  HeaderL headerL = new HeaderL(bs, 0);
					  // Example: if the header announces 80 bytes and a 60-byte datagram arrives,
					  // len is 60 and receiving continues; a second datagram of 20 bytes makes len
					  // 80 and the 80-byte copy is passed on. A wait past the 3000 ms timeout
					  // throws and is reported as recv_err.
					  if(len >= headerL.getLen()){
						  listener.onReceive(UDPListener.ACTION.recv_suc, bs);
						  return true;
					  }
				  }
			}
			listener.onReceive(UDPListener.ACTION.recv_timeout, AppManager.getInstance().getContext().getResources().getString(R.string.con_timeout).getBytes());
		}catch(IOException e){
			listener.onReceive(UDPListener.ACTION.recv_err, AppManager.getInstance().getContext().getResources().getString(R.string.con_timeout).getBytes());
		} 
		return ret;
	}

	final boolean send(){
			boolean ret = false;
			if (socket != null && !socket.isClosed()) {
				try {
					packetSend = new DatagramPacket(data, data.length, address);
					socket.send(packetSend);
					listener.onReceive(UDPListener.ACTION.send_suc,
							("[" + host + ":" + port + "]tcp send successed").getBytes());
					ret = true;
				} catch (IOException e) {
					listener.onReceive(UDPListener.ACTION.send_err, e.getMessage().getBytes());
				}
			} else {
				listener.onReceive(UDPListener.ACTION.send_err, AppManager.getInstance().getContext().getResources().getString(R.string.con_error).getBytes());
			}
			return ret;
		}


	public void destroy(){
		running = false;
		// Setting isWatting keeps the thread from starting another cycle; closing the socket also
		// ends a pending receive with an exception.
		isWatting = true;
		if(socket != null){
				socket.close();
		}
		socket = null;
		thread = null;
	}
	public void sendData(byte[] data) {
		if(thread == null){
			thread = new UDPClientThread(this);
			thread.setName("Thread-UDPClient");
		}
		this.data = data;
		running = true; 
		isWatting = false;
		if(thread.getState() == Thread.State.NEW){
			thread.start();
		}
	}
	
	public void setListener(UDPListener listener) {
		this.listener = listener;
	}
}
