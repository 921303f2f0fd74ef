/*
 * Queues byte payloads, each with its own TCPClient.TCPListener, and sends them one by one over
 * TCP from a background TCPClientTasksThread. sendData adds a TCPTask to a bounded queue and
 * starts the thread; the thread polls a task into currentTask and runs conn, send and recv for it,
 * and every callback goes to that task's listener. The socket, address and thread are static and
 * shared by all instances; after a good reply the socket stays open for the next task, while a
 * failed connect, write or read closes it so the next conn opens a new one.
 */
package com.pd.d5home.plugin.net;

import com.pd.d5home.device.ogemray.bean.Common;
import com.pd.d5home.plugin.pdcz.HeaderR;
import com.pd.d5home.plugin.pdcz.TCPTask;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class TCPClientTasks {
	private String host;
	private int port;
	private static Socket socket;
	private static InetSocketAddress address;
	private int timeout = Common.TCP_CONNECT_TIME_OUT;
	private int timeoutSo = 10000;
	private static TCPClientTasksThread thread = null;
	BlockingQueue<TCPTask> tcpTasks;
	/**
	 * Set by the thread before each cycle; conn, send and recv read their data and listener from
	 * it, so it must not be null while they run.
	 */
	TCPTask currentTask ;
	boolean running = false;
	boolean isSending = false;
	/**
	 * Queue capacity; once 60 tasks are waiting, add in sendData throws IllegalStateException
	 * instead of blocking.
	 */
	private final int maxSize = 60;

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

	public TCPClientTasks(String host, int port) {
		 this.host= host;
		 this.port = port;
	}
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
			// Connects only a fresh socket, so a live connection is reused by the next task.
			if(socket  != null &&( !socket.isConnected()||socket.isClosed())){
				socket.connect(address, timeout);
			    socket.setSoTimeout(timeoutSo);
			    currentTask.getListener().onReceive(TCPClient.TCPListener.ACTION.connect_suc, ("[" + host + ":" +port + "]tcp connect successed").getBytes());
			}
			ret = true;
		} catch (IOException e) {
			currentTask.getListener().onReceive(TCPClient.TCPListener.ACTION.connect_err,e.getMessage().getBytes());
			if (socket != null) {
				try {
					socket.close();
					// Nulling it makes the next conn build a new Socket and resolve the host
					// again.
					socket = null;
				} catch (IOException e1) {
				}
			}
			isSending = false;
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
					// Example: with a 120-byte first read and a header announcing 150 bytes, a
					// second read of 30 bytes brings len to 150 and the task's listener gets all
					// 150 bytes; a successful reply returns here, leaving the socket open.
					HeaderR header = new HeaderR(bs, 0);
					if(len >= header.getLen()){
						currentTask.getListener().onReceive(TCPClient.TCPListener.ACTION.recv_suc, bs);
						isSending = false;
						return true;
					}
				}
			}
			currentTask.getListener().onReceive(TCPClient.TCPListener.ACTION.recv_timeout, "timeout".getBytes());
			isSending = false;
		}catch(IOException e){
			currentTask.getListener().onReceive(TCPClient.TCPListener.ACTION.recv_err, ("超时").getBytes());
			isSending = false;
		} 
		// A failed read closes the socket, so the next task does not read this one's late reply.
		if (socket != null) {
			try {
				socket.close();
				socket = null;
			} catch (IOException e) {
			}
		}
		return ret;
	}

	final boolean send(){
		boolean ret = false;
		if (socket != null && socket.isConnected() && !socket.isClosed()) {
			try {
				// Only the current task's data is written; nothing is cleared here because the
				// thread takes a fresh task from the queue for the next cycle.
				socket.getOutputStream().write(currentTask.getData());
				socket.getOutputStream().flush();
				currentTask.getListener().onReceive(TCPClient.TCPListener.ACTION.send_suc,
						("[" + host + ":" + port + "]tcp send successed").getBytes());
				ret = true;
			} catch (IOException e) {
				currentTask.getListener().onReceive(TCPClient.TCPListener.ACTION.send_err, e.getMessage().getBytes());
				if (socket != null) {
					try {
						socket.close();
						socket = null;
					} catch (IOException e1) {
					}
				}
				isSending = false;
			}
			
		}else{
			isSending = false;
			currentTask.getListener().onReceive(TCPClient.TCPListener.ACTION.send_err, "socket is not currect connected".getBytes())	;
		}
		return ret;
	}

	/**
	 * Pending tasks are dropped without any callback; running is cleared first so the thread loop
	 * ends, and nulling the static thread lets a later sendData start a new one.
	 */
	public void destroy(){
		running = false;
		isSending = false;
		if(tcpTasks != null){
			tcpTasks.clear();
			tcpTasks = null;
		}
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
		if(tcpTasks != null){
			tcpTasks.clear();
		}
		tcpTasks = null;
	}
	
	public void sendData( byte[] out, TCPClient.TCPListener listener) {
		if(thread == null){
			thread = new TCPClientTasksThread(this);
			thread.setName("Thread-TCPClientTask");
		}
		if(tcpTasks == null){
			tcpTasks = new LinkedBlockingQueue<TCPTask>(maxSize);
		}
		tcpTasks.add(new TCPTask(out,listener));
		running = true; 
		// start runs only on a NEW thread; an already running thread picks up the added task on a
		// later poll.
		if(thread.getState() == Thread.State.NEW){
			thread.start();
		}
	}

}
