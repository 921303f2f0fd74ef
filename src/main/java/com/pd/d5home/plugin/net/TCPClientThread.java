package com.pd.d5home.plugin.net;

/**
 * Busy-loops while running is set, doing connect, send and receive for each payload in turn.
 */
class TCPClientThread extends Thread {
	final TCPClient client;
	TCPClientThread(TCPClient client){
		super();
		this.client = client;
	}
	@Override
	public void run() {
		 while(client.running){
			 // isSending blocks a new round until the previous one has finished or failed.
			 if(!client.isSending && client.data != null)
				 {
				 client.isSending = true;
				 if(client.conn()){
					 if(client.send()==true){
							client.recv();
					 }
				 }
			 }
		 }
	}

}
