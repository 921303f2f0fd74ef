/*
 * Implements press-to-record for voice posts. Pressing starts recording and notes the time;
 * releasing or cancelling stops it, shows the length in whole seconds and at once sends the post
 * with the text, address and audio file. Returning false leaves the event to the view's other
 * handlers.
 */
package com.pd.d5home.ui.activity;

import android.view.MotionEvent;
import android.view.View;

import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;

class VoiceTouchListener implements View.OnTouchListener {

    final AddDynamicActivity activity;
    VoiceTouchListener(AddDynamicActivity activity) {
        this.activity = activity;
    }


    // 点击音频布局事件
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.voiceText.setText(activity.getString(R.string.dynamic_touch_yy_send));
                activity.recordAudio();
                activity.recordStartTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activity.stopRecording();
                activity.recordEndTime = System.currentTimeMillis();
                // The duration is truncated to whole seconds; for example, a 2900 ms press gives
                // 2.
                int time = (int) ((activity.recordEndTime - activity.recordStartTime) / 1000);
                activity.voiceText.setText(time + "\"");
                // Both times are reset so the next press starts from zero.
                activity.recordEndTime = 0;
                activity.recordStartTime = 0;
                // 发送
                String content = activity.contentEdit.getText().toString();
                activity.address = activity.addressText.getText().toString();
                // If the field still shows the get_address placeholder text, an empty address is
                // sent instead.
                if(activity.address.equalsIgnoreCase(AppManager.getInstance().getContext().getResources().getString(R.string.get_address))){
                    activity.address = "";
                }
                AppManager.getInstance().getRequester().sendPost(activity.sendAudioType, content, activity.mediaPath, activity.address, time);
                activity.showLoading(activity,R.string.send_ing);
                break;
        }
        return false;
    }

}
