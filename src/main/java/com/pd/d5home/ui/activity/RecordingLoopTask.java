/*
 * Runs the recording session on a worker thread. Each pass restarts the preview after the first
 * clip, starts recording, may start one upload of existing .3gp files, sleeps for the clip length,
 * then counts and stops the clip. The loop state it reads (finishing, recordCount, clipsToRecord
 * and uploadPending) is shared with the close button and the upload task. Afterwards it moves the
 * cache directory out while an SOS upload is running, and returns to the caller once every clip is
 * counted.
 */
package com.pd.d5home.ui.activity;

import android.os.Looper;

import com.pd.d5home.common.SosUploader;

import java.io.File;

class RecordingLoopTask implements Runnable {
  final RecorderActivity activity;

  RecordingLoopTask(RecorderActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // Looper.prepare throws if this thread already has a Looper, so each run needs a fresh thread.
    Looper.prepare();
    RecorderActivity.isActive = true;
    // Without shortLimit exactly one clip is recorded; with it, clipsToRecord clips are.
    if (!activity.shortLimit) {
      activity.clipsToRecord = 1;
    }

    while (!activity.finishing && activity.recordCount < activity.clipsToRecord) {
      // Vibrates only before the first clip.
      if (activity.recordCount == 0) {
        activity.vibrator.vibrate(300);
      }
      RecorderActivity.log.debug("isUpload = " + activity.shortLimit);
      if (activity.recordCount != 0)
        activity.restartPreview();
      activity.startVideoRecording();

      // An upload starts at most once per pass while uploadPending is true; VideoUploadTask clears
      // that flag.
      if (activity.shortLimit && activity.uploadPending) {
        File dir = new File(RecorderActivity.recordDirectory);
        File[] files = dir.listFiles();
        if (files != null) {
          for (File file : files) {
            if (file.getName().lastIndexOf(".3gp") != -1) {
              RecorderActivity.log.debug("record中上传视频");
              new Thread(new VideoUploadTask(RecordingLoopTask.this)).start();
              break;
            }
          }
        }
      }

      try {
        // Clip length is 4600 ms in short mode, otherwise 120000 ms (two minutes).
        Thread.sleep(activity.shortLimit ? 4600 : 120_000);
        // If close was pressed during the sleep, the clip is neither counted nor stopped here.
        if (!activity.finishing) {
          activity.recordCount++;
          activity.stopVideoRecording();
        }
      } catch (final InterruptedException ex) {
        activity.closeCamera();
        RecorderActivity.log.error(ex);
      }
    }
    RecorderActivity.isActive = false;
    RecorderActivity.log.debug("录指完成  视频数目 = " + (activity.recordCount + 1));
    if (SosUploader.running) {
      String from = RecorderActivity.recordDirectory;
      // Removing the separator plus ".cache" turns "/a/.cache/b" into "/a/b". Parent directories
      // are created first so the rename has a target.
      String to = from.replace(File.separator + ".cache", "");
      RecorderActivity.log.debug("recorder 正在转移文件夹,from=" + from + ",to=" + to);
      new File(to).getParentFile().mkdirs();
      boolean isSuc = new File(RecorderActivity.recordDirectory).renameTo(new File(to));
      RecorderActivity.log.debug("转移文件夹结果：" + isSuc);
      SosUploader.running = false;
    }

    // This is true only when the loop ended by running out of clips.
    if (activity.recordCount >= activity.clipsToRecord) {
      activity.doReturnToCaller(false);
    }
  }
}
