/*
 * Sends one byte payload at a time over TCP from a background TCPClientThread and reports every
 * stage to a TCPListener. sendData stores the payload and starts the thread; the thread's loop
 * calls conn, then send, then recv whenever isSending is false and data is set, and isSending
 * stays true until a stage fails or recv finishes. The socket, address and thread are static, so
 * every TCPClient shares one connection and one worker. setListener has to be called before
 * sendData, since each stage calls the listener.
 */
package com.pd.d5home.plugin.net;

import com.pd.d5home.device.ogemray.bean.Common;
import com.pd.d5home.net.RestApi;
import com.pd.d5home.plugin.pdcz.HeaderR;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

public class TCPClient{
	private String host;
	private int port;
	private TCPListener listener;
	private static Socket socket;
	private static InetSocketAddress address;
	private int timeout = Common.TCP_CONNECT_TIME_OUT;
	/**
	 * Read timeout in milliseconds; a read that waits longer throws inside recv and is reported as
	 * recv_err.
	 */
	private int timeoutSo = 10000;
	private static TCPClientThread thread = null;
	boolean running = false;
	boolean isSending = false;
	byte[] data = null;

	public interface TCPListener {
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

	public TCPClient(String host, int port) {
		 this.host= host;
		 this.port = port;
	}
	/**
	 * Resolves the host only when no socket exists; a lookup failure falls back to a fixed
	 * address, and the chosen address is also written to Common.SERVER_IP.
	 */
	final boolean conn(){
		boolean ret = false;
		try {
			if(socket == null){
				socket =  new Socket();
				try {
					address = new InetSocketAddress(InetAddress.getByName(host), port);
				} catch (Exception e) {
					address = new InetSocketAddress(Common.FALLBACK_SERVER_IP, port);
				}
				Common.SERVER_IP = address.getAddress().getHostAddress();
			}
			// A socket that is still connected is reused, so connect_suc is reported only for a
			// new connection, and ret is still true.
			if(!socket.isConnected()||socket.isClosed()){
				socket.connect(address, timeout);
			    socket.setSoTimeout(timeoutSo);
			    listener.onReceive(TCPListener.ACTION.connect_suc, ("[" + host + ":" +port + "]tcp connect successed").getBytes());
			}
		    ret = true; 
		} catch (IOException e) {
			 // a failed connect closes the socket, so the next conn builds a new one
			 socket = null;
			 listener.onReceive(TCPListener.ACTION.connect_err,e.getMessage().getBytes());
			 isSending = false;
			 data = null;
		}
		return ret;
	}
	final boolean recv(){
		boolean ret = false;
		byte[] buff = new byte[1024];
		int nRecv = 0;
		int len = 0;
		try{
			// Leaving the loop without a complete reply (stream end, full buffer or running cleared)
			// is reported as a timeout.
			while(running && len < buff.length){
				nRecv =socket.getInputStream().read(buff, len, buff.length - len);
				if(nRecv == -1){
					break;
				}
				len += nRecv;
				// a reply is complete once the 100-byte header is in and the length it announces is reached
				if(len >= 100){
					byte[] bs = new byte[len];
					System.arraycopy(buff, 0, bs, 0, len);
					// Example: if the header announces 300 bytes and the first read returns 120,
					// len is 120 and reading continues; a second read of 180 makes len 300 and the
					// whole 300-byte copy goes to the listener. A reply announcing more than 1024
					// bytes cannot complete.
					HeaderR header = new HeaderR(bs, 0);
					if(len >= header.getLen()){
						listener.onReceive(TCPListener.ACTION.recv_suc, bs);
						isSending = false;
						return true;
					}
				}
			}
			listener.onReceive(TCPListener.ACTION.recv_timeout, "timeout".getBytes());
			isSending = false;
		}catch(IOException e){
			listener.onReceive(TCPListener.ACTION.recv_err, ("超时").getBytes());
			isSending = false;
		} 
		return ret;
	}
	
	

	final boolean send(){
		boolean ret = false;
		if(socket != null && socket.isConnected()&&!socket.isClosed()){
			try {
				socket.getOutputStream().write(data);
				socket.getOutputStream().flush();
				listener.onReceive(TCPListener.ACTION.send_suc,("[" + host + ":" +port + "]tcp send successed").getBytes());
				// Clearing data stops the thread loop from sending the same payload again;
				// isSending stays true until recv ends.
				data = null;
				ret = true;
			} catch (IOException e) {
				listener.onReceive(TCPListener.ACTION.send_err,e.getMessage().getBytes());
				data = null;
				isSending = false;
			}
			
		}else{
			isSending = false;
			data = null;
			listener.onReceive(TCPListener.ACTION.send_err, "socket is not currect connected".getBytes())	;
		}
		return ret;
	}

	/**
	 * Clearing running ends the thread loop, and nulling the static thread lets the next sendData
	 * build a new one, since a finished Thread cannot be started again.
	 */
	public void destroy(){
		running = false;
		isSending = false;
		if(socket != null){
			if(!socket.isClosed()){
				try {
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		socket = null;
		thread = null;
	}
	public void sendData(byte[] data) {
	
		if(thread == null){
			thread = new TCPClientThread(this);
			thread.setName("Thread-TCPClient");
		}
	
		// A payload that the thread has not yet picked up is replaced, not queued.
		this.data = data;
		running = true; 
		if(thread.getState() == Thread.State.NEW){
			thread.start();
		}
	}
	
	public void setListener(TCPListener listener) {
		this.listener = listener;
	}
}
