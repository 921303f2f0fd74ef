/*
 * Runs one conn, send, recv cycle each time isWatting is false, marking it true first so one
 * sendData gives one cycle.
 */
package com.pd.d5home.plugin.net;

class UDPClientThread extends Thread {
	final UDPClient client;
	UDPClientThread(UDPClient client){
		super();
		this.client = client;
	}
	@Override
	public void run() {
		 while(client.running){
			 if(!client.isWatting)
			 {
				 client.isWatting = true;
				 if(client.conn()){
					 if(client.send()==true){
							client.recv();
					 }
				 }
			 }
		 }
	}

}
