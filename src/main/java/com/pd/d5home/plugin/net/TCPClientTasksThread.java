package com.pd.d5home.plugin.net;

/**
 * Polls without blocking, so the loop spins while the queue is empty.
 */
class TCPClientTasksThread extends Thread {
	final TCPClientTasks tasks;
	TCPClientTasksThread(TCPClientTasks ts){
		super();
		tasks = ts;
	}
	@Override
	public void run() {
		 while(tasks.running){
			 try {
				// poll throws once destroy has nulled the queue; the catch keeps the loop going
				// until running is seen false.
				tasks.currentTask = tasks.tcpTasks.poll();
			} catch (Exception e) {
				continue;
			}
			 if(!tasks.isSending && tasks.currentTask != null && tasks.currentTask.getData() != null){
				 tasks.isSending = true;
				 if(tasks.conn()){
					 if(tasks.send()==true){
						 tasks.recv();
					 }
				 }
			 }
		 }
	}

}
