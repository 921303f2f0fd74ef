package com.pd.d5home.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
	
	private static final TaskExecutor INSTANCE = new TaskExecutor();
	
	private ExecutorService executor;
	
	private TaskExecutor() {
		resetExecutor();
	}
	
	public static TaskExecutor getInstance(){
		return INSTANCE;
	}
	
	public void shutdownExecutor(long mills){
		if(executor != null && !executor.isShutdown()){
			try {
				executor.awaitTermination(mills, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			executor.shutdown();
		}
	}
	
	public void execute(Runnable task){
		executor.execute(task);
	}
	
	public void resetExecutor(){
		shutdownExecutor(1000);
		executor = Executors.newFixedThreadPool(5);
	}
}
