package com.pd.d5home.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pd.d5home.app.AppManager;
import com.pd.d5home.common.Logger;
import com.pd.d5home.plugin.baidu.map.BaiduLocation;
import com.pd.d5home.support.AppTraceRecorder;

public class LocationTrackTask implements Runnable {
	
	Logger log = new Logger(getClass());
	
	private boolean running = false;
	private RestMessage message;
	private BaiduLocation location = null;
	private Handler handler = null;
	
	public LocationTrackTask(RestMessage message, Handler handler) {
		this.message = message;
		this.handler = handler;
		this.running = true;

		if (this.message == null) {
			log.error("RestMessage is NULL!");
		} else if (!(message.getData() instanceof Context)) {
			log.error("RestMessage object is not instanceof Context!");
		} else {
			if (location == null) {
				location = BaiduLocation.getInstance();
			}
		}
	}
	
	public void stop() {
		log.debug("track task closed");
		running = false;
		handler.removeCallbacksAndMessages(null);
		handler = null;
		location = null;
	}
	
	@Override
	public void run() {
		Looper.prepare();
		while (running) {
			log.debug("track task begin location...");
			// location
			try {
				if (AppManager.getInstance().getLocalStore() == null) {
					AppManager.getInstance().init((Context)message.getData());
				}
				if (AppManager.getInstance().getLocalStore().isTrackStatus()) {
					BaiduLocation.getInstance().getLocation(handler);
				}
				// the apps opened and closed since the last pass, while app use is on
				AppTraceRecorder.recordForegroundChanges((Context) message.getData());
			} catch (Exception e) {
				log.error("Exception" , e);
			}

			// pause
			try {
				log.debug("track task begin sleeping[1200000]ms...");
				Thread.sleep(1200000L);
			} catch (InterruptedException e) {
				log.error("InterruptedException", e);
			}
		}
	}

}
