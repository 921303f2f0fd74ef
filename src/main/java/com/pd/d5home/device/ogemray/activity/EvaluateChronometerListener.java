/*
 * Drives a timed evaluation from the chronometer's displayed text. At 02:00 it marks the start
 * button as done and sets evalState to 3. At 05:00 it plays the default notification sound. At
 * 10:00 it stops the timer, releases the session and opens the result screen.
 */
package com.pd.d5home.device.ogemray.activity;

import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.widget.Chronometer;

import com.pd.d5home.R;

class EvaluateChronometerListener implements Chronometer.OnChronometerTickListener {
    final EvaluateActivity activity;

    EvaluateChronometerListener(EvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        // Checks compare the exact text, so they rely on the chronometer's MM:SS format; a tick
        // that shows a different string skips that step.
        if ("02:00".equals(chronometer.getText()
                .toString())) {
            activity.startView.setBackgroundResource(R.drawable.evaluate_blue);
            activity.startView.setText(R.string.evaluate_ok);
            activity.evalState = 3;

        }
        if ("05:00".equals(chronometer.getText()
                .toString())) {// 如果是五分钟的话，就给与提示音
            try {
                // A new player is built for each alert; any failure, such as no default
                // notification sound, is caught so ticking continues.
                MediaPlayer mp = new MediaPlayer();
                mp.reset();
                mp.setDataSource(this.activity, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

                mp.prepare();

                mp.start();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if ("10:00".equals(chronometer.getText()
                .toString())) {// 如果是十分钟的话，就自动跳转到下个界面
            if (activity.timer != null) {
                activity.timer.stop();
            }
            if (activity.session != null) {
                activity.session.destroy();
                // The field is cleared so later code does not destroy the same session twice.
                activity.session = null;
            }
            activity.goToResult();
        }

    }
}
