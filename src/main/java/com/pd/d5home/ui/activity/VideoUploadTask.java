package com.pd.d5home.ui.activity;

import com.pd.d5home.common.SosUploader;

class VideoUploadTask implements Runnable{
	
	final RecordingLoopTask task;
	
	VideoUploadTask(RecordingLoopTask task){
		this.task = task;
	}

	@Override
	public void run() {
		// Runs on a background thread; clearing uploadPending afterwards keeps later loop passes
		// from starting another upload.
		task.activity.uploader = SosUploader.getInstance();
		task.activity.uploader.init(task.activity);
		task.activity.uploadPending = false;
	}
	
}
