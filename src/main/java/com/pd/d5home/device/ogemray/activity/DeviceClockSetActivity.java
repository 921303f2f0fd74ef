/*
 * Edits one device timer: its open time, its close time and its weekday mask, then sends the
 * result to the device. initData unpacks the intent extras into a CS_Timer and two Dates and
 * dispatches request 10007. loadTimerState copies the timer's times and lock flags into the
 * fields, and refreshIcons draws them. Replies come through onJsonResult to the handler and then
 * to handleMessage. A 10008 reply carrying the device time drives updateTimeRange, which computes
 * the delays and calls sendTimerCommand to dispatch 10009. A successful 10009 reply closes the
 * screen. Weekday choices return through onActivityResult.
 */
package com.pd.d5home.device.ogemray.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.data.DeviceStore;
import com.pd.d5home.device.Device;
import com.pd.d5home.device.DeviceManager;
import com.pd.d5home.device.network.NetworkUtils;
import com.pd.d5home.device.util.WeekScheduleHelper;
import com.pd.d5home.device.ogemray.bean.CS_Timer;
import com.pd.d5home.device.ogemray.bean.DeviceScanResult;
import com.pd.d5home.device.ogemray.bean.ErrInfo;
import com.pd.d5home.device.ogemray.bean.OnOff;
import com.pd.d5home.ui.activity.BaseActivity;
import com.pd.d5home.ui.widget.NumericWheelAdapter;
import com.pd.d5home.ui.widget.WheelView;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceClockSetActivity extends BaseActivity implements View.OnClickListener {
    String tag;
    DeviceScanResult deviceInfo;
    DeviceStore dataManager = AppManager.getInstance().getCacheStore();
    ImageView openLockIcon;
    ImageView closeLockIcon;
    LinearLayout timePickerLayout;
    WheelView hourWheel;
    WheelView minuteWheel;
    Date openTime;
    Date closeTime;
    TextView openTimeView;
    TextView closeTimeView;
    /**
     * Set by loadTimerState and shown as locked or unlocked icons by refreshIcons.
     */
    boolean openLocked = false;
    boolean closeLocked = false;
    boolean pickingOpenTime = false;
    TextView saveView;
    /**
     * 0 means a one-shot timer, both in updateTimeRange and in sendTimerCommand.
     */
    int weekMask = 0;
    /**
     * 选择星期输出数据的Key
     */
    private final static String MESSAGE_WEEK_RESULT = "MSG_WEEKS_RESULT";
    /**
     * 选择星期界面返回的正确代码
     */
    private final static int RESULT_WEEK_SELECTED = -1;
    /**
     * 定时循环时间View
     */
    private TextView cycleTimeView;
    /**
     * 新加定时标记
     */
    private boolean addMode = false;
    /**
     * 原始时间
     */
    private Date originalDate;
    /**
     * 定时周期选择layout
     */
    private RelativeLayout cycleLayout;
    private RelativeLayout openLayout;
    private RelativeLayout closeLayout;
    private WeekScheduleHelper weekFormatter;
    /**
     * 取消button
     */
    private Button cancelButton = null;
    /**
     * 确定button
     */
    private Button okButton = null;
    /**
     * 1 when the next open comes before the next close, 0 otherwise. This field, not the seconds
     * parameter of the same name, is passed to the OnOff constructor.
     */
    private int carry = 1;
    private Handler handler = new DeviceClockSetHandler(this);
    /**
     * 取消定时设置
     */
    private TextView cancelView;
    /**
     * 定时
     */
    private CS_Timer timer;
    /**
     * 定时编辑器的点击监听
     */
    View.OnClickListener clickListener = new DeviceClockSetClickListener(this);
    /**
     * 插座设备Mac
     */
    private String deviceMac;

    private void closeActivity() {
        finish();
    }

    public long addOneDay(long time) {
        // Adds 86,400,000 ms, exactly 24 hours.
        return 24 * 60 * 60 * 1000 + time;
    }

    /**
     * 根据设备时间计算开、关时间并发送定时
     *
     * @param date 设备系统时间
     */
    private void updateTimeRange(Date date) {
        // date is changed in place: it takes the open hour and minute, then the close hour and
        // minute, and is passed on holding the close time. Its seconds stay those of the device
        // time. The longs openTime and closeTime hide the fields of the same names.
        long currentTime = date.getTime();
        int lasttime = 1;
        date.setHours(openTime.getHours());
        date.setMinutes(openTime.getMinutes());
        long openTime = date.getTime();
        date.setHours(closeTime.getHours());
        date.setMinutes(closeTime.getMinutes());
        long closeTime = date.getTime();

        // For a one-shot timer, if either time has passed, both move to the next day so they stay
        // in the same day.
        if (weekMask == 0) {      //是只执行一次的意思。
            //首先进行是否小于0的判断
            if ((openTime - currentTime) / 1000 < 0 || (closeTime - currentTime) / 1000 < 0) {
                openTime = addOneDay(openTime);
                closeTime = addOneDay(closeTime);
            }
        } else {
            // With a weekday mask, each time moves a day ahead on its own. Example: at 22:00 with
            // open 23:00 and close 07:00, open stays at +3600 s and close becomes tomorrow at
            // +32400 s.
            if ((openTime - currentTime) / 1000 < 0) {
                openTime = addOneDay(openTime);
            }
            if ((closeTime - currentTime) / 1000 < 0) {
                closeTime = addOneDay(closeTime);
            }
        }

        //先直接对时间进行比较，不用判断非周期存在隔天的情况。
        lasttime = ((int) ((openTime - closeTime) / 1000));
        // Open comes first. In the example above lasttime = -28800, so carry = 1, the first delay
        // is 3600 s and the gap is 28800 s.
        if (lasttime < 0) {
            carry = 1;
            currentTime = (openTime - currentTime) / 1000;
            lasttime *= -1;
        } else {
            // Close comes first. Example at 22:00 with open 07:00 and close 23:00 and a weekday
            // mask: open moves to +32400 s and close is +3600 s, so carry = 0, the delay is 3600 s
            // and the gap is 28800 s.
            carry = 0;
            currentTime = (closeTime - currentTime) / 1000;
        }
        sendTimerCommand(currentTime, lasttime, date);
    }

    String formatTwoDigits(int number) {
        // The "00" pattern pads to two digits, so 7 becomes "07".
        DecimalFormat formatter = new DecimalFormat("00");
        return formatter.format(number);
    }

    /**
     * Reads hour and minute in the local time zone, so 7:05 becomes "07:05".
     */
    private String formatTime(Date time) {
        StringBuilder result = new StringBuilder();
        result.append(formatTwoDigits(time.getHours()));
        result.append(":");
        result.append(formatTwoDigits(time.getMinutes()));
        return result.toString();
    }

    private void initData() {
        deviceMac = getIntent().getExtras().getString("MSG_SETED_DEVICE_MAC");
        byte[] timerBytes = getIntent().getExtras().getByteArray("MSG_DEVICE_TIMER");
        addMode = getIntent().getExtras().getBoolean("MSG_IS_ADD_TIMER");
        this.originalDate = (Date) getIntent().getExtras().get("MSG_DEVICE_DATE");
        // openTime and closeTime begin at the device date and only their hour and minute are
        // changed later; the extras hand back one object, so the close time is a copy.
        this.openTime = (Date) getIntent().getExtras().get("MSG_DEVICE_DATE");
        this.closeTime = (Date) this.openTime.clone();
        // The timer is rebuilt from the bytes the list screen sent under MSG_DEVICE_TIMER.
        timer = new CS_Timer(timerBytes);
        weekFormatter = new WeekScheduleHelper();
        weekMask = timer.getWeek();
        int runTime = getIntent().getExtras().getInt("MSG_TIMER_RUNTIME");
        // A use count of 1 clears the weekday mask, so the timer is edited and sent as one-shot.
        if (runTime == 1) {

            weekMask = 0;
        }
        deviceInfo = dataManager.findByMac(deviceMac);
        tag = toString();
        // Dispatched once from onCreate, unlike the list screen, which requests again on every
        // resume.
        Device device = new Device(10007);
        device.setScanResult(deviceInfo);
        device.setSerialNo(tag);
        DeviceManager.getInstance().dispatch(device);
    }

    private void loadTimerState() {
        // A new timer starts with both sides unlocked, and the times stay at the device date's
        // hour and minute.
        if (addMode) {
            openLocked = false;
            closeLocked = false;
        } else {
            // Switch state 1 means the start time is the open time and the end time is the close
            // time; the close side is locked only when lasttime is positive.
            if (timer.getSwitchState() == 1) {
                openTime.setHours(timer.getStartTime().getHours());
                openTime.setMinutes(timer.getStartTime().getMinutes());
                closeTime.setHours(timer.getEndDate().getHours());
                closeTime.setMinutes(timer.getEndDate().getMinutes());
                openTimeView.setText(formatTime(timer.getStartTime()));
                closeTimeView.setText(formatTime(timer.getEndDate()));
                openLocked = true;
                closeLocked = timer.getLasttime() > 0;
            } else if (timer.getSwitchState() == 0) {
                closeTime.setHours(timer.getStartTime().getHours());
                closeTime.setMinutes(timer.getStartTime().getMinutes());
                openTime.setHours(timer.getEndDate().getHours());
                openTime.setMinutes(timer.getEndDate().getMinutes());
                closeTimeView.setText(formatTime(timer.getStartTime()));
                openTimeView.setText(formatTime(timer.getEndDate()));
                closeLocked = true;
                openLocked = timer.getLasttime() > 0;
            } else {
                // Any other switch state locks both sides and leaves both times at the device
                // date.
                openLocked = true;
                closeLocked = true;
            }
        }
    }

    /**
     * 刷新图标
     */
    private void refreshIcons() {
        cycleTimeView.setText(weekFormatter.getWeekText(weekMask));
        if (openLocked) {
            openLockIcon.setBackgroundResource(R.drawable.device_locked);
        } else {
            openLockIcon.setBackgroundResource(R.drawable.device_unlocked);
        }
        if (closeLocked) {
            closeLockIcon.setBackgroundResource(R.drawable.device_locked);
        } else {
            closeLockIcon.setBackgroundResource(R.drawable.device_unlocked);
        }
    }

    private void initViews() {
        openLockIcon = (ImageView) findViewById(R.id.ivOpen);
        closeLockIcon = (ImageView) findViewById(R.id.ivClose);
        openLayout = (RelativeLayout) findViewById(R.id.rlOpen);
        closeLayout = (RelativeLayout) findViewById(R.id.rlClose);
        cycleLayout = (RelativeLayout) findViewById(R.id.rlCycle);
        saveView = (TextView) findViewById(R.id.tvSave);
        closeTimeView = (TextView) findViewById(R.id.tvCloseTime);
        openTimeView = (TextView) findViewById(R.id.tvOpenTime);
        cycleTimeView = (TextView) findViewById(R.id.tvCycleTime);
        cancelView = (TextView) findViewById(R.id.tvCancel);
        // The wheels start at the phone's current time, not the device time.
        Calendar calendar = Calendar.getInstance();
        int curHour = calendar.get(Calendar.HOUR_OF_DAY);
        int curMinute = calendar.get(Calendar.MINUTE);
        hourWheel = (WheelView) findViewById(R.id.wvHour);
        // The range starts at 0, so a wheel index equals the hour or minute it shows.
        hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
        hourWheel.setCyclic(true);
        hourWheel.setCurrentItem(curHour);
        minuteWheel = (WheelView) findViewById(R.id.wvMins);
        minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        minuteWheel.setCyclic(true);
        minuteWheel.setCurrentItem(curMinute);
        hourWheel.textSize = 40;
        minuteWheel.textSize = 40;
        timePickerLayout = (LinearLayout) findViewById(R.id.llTimePicker);
        // The picker starts hidden.
        timePickerLayout.setVisibility(View.GONE);
        cancelButton = (Button) findViewById(R.id.btn_vp_cancle);
        okButton = (Button) findViewById(R.id.btn_vp_ok);
        // Every control on this screen reports to the same listener object.
        cancelButton.setOnClickListener(clickListener);
        okButton.setOnClickListener(clickListener);
        openLayout.setOnClickListener(clickListener);
        closeLayout.setOnClickListener(clickListener);
        cycleLayout.setOnClickListener(clickListener);
        saveView.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);
    }

    /**
     * 接收网络请求返回的Json数据
     *
     * @param flag 请求的Flag
     * @param data Json返回的数据
     */
    @Override
    public void onJsonResult(int flag, JSONObject data) {
        Message msg = handler.obtainMessage(flag, data);
        handler.sendMessage(msg);
    }


    /**
     * 发送设置定时动作
     *
     * @param carry    距第一次动作的秒数
     * @param lasttime 两次动作之间的秒数
     * @param date     设备时间
     */
    public void sendTimerCommand(long carry, int lasttime, Date date) {
        // this.carry is the 0/1 order flag; the carry parameter is the number of seconds until the
        // first action.
        OnOff onOff = new OnOff(timer.getCode(), this.carry);
        onOff.setCarry(carry);
        onOff.setLasttime(lasttime);
        onOff.setDisable(0);
        // A count of -1 is the default; the one-shot branch below replaces it with 1.
        onOff.setCount(-1);
        int week = weekMask;
        if (weekMask == 0) {
            // A one-shot timer goes out as every weekday with a count of 1; elsewhere count -1 is
            // sent. weekMask stays 0, so a save after a failed one is one-shot again.
            week = WeekScheduleHelper.EVERY_DAY;
            onOff.setCount(1);
        }
        onOff.setWeek(week);
        //默认间隔1个小时 3600
        onOff.setInterval(3600);
        // Request 10009 carries the OnOff; a successful reply closes the screen.
        Device device = new Device(10009);
        device.setScanResult(deviceInfo);
        device.setSerialNo(tag);
        device.setOnOff(onOff);
        DeviceManager.getInstance().dispatch(device);
    }

    /**
     * 处理从底层返回的数据
     *
     * @param msg
     * @throws JSONException
     */
    public void handleMessage(Message msg) throws JSONException {

        JSONObject jo = (JSONObject) msg.obj;

        if (NetworkUtils.isSuccess(jo.getInt("status"))) {
            int errorCode = jo.getInt("ERRCODE");

            if (errorCode == ErrInfo.QCA_CONTROL_NO_ERR) {
                switch (msg.what) {
                    case 10008:
                        // The device time arrives as epoch milliseconds and becomes the reference
                        // point for updateTimeRange.
                        long time = jo.getLong("deviceSysTime");
                        Date date = new Date(time);
                        updateTimeRange(date);
                        break;
                    case 10009:
                        int counts = jo.getInt("USECOLCKORNOT");
                        AppManager.getInstance().getCacheStore().recordControl(deviceInfo, "SETORNEWCLOCK", 1, String.format(getResources().getString(R.string.set_xx_clock_succ), deviceInfo.getDeviceName()));
                        AppUtils.showToastRes(getApplicationContext(), R.string.set_clock_succ);
                        // The editor closes only after the device confirms; on a failure it stays
                        // open so the user can save again.
                        closeActivity();
                        break;
                    default:
                        break;
                }
            } else if (errorCode == ErrInfo.QCA_CONTROL_ERR_MAC) {

                AppUtils.showToastRes(getApplicationContext(), R.string.no_do);

            }
            // This is a separate if rather than an else-if, but the codes are distinct, so at most
            // one branch runs. Other error codes show nothing.
            if (errorCode == ErrInfo.QCA_CONTROL_ERR_ONFFLINE) {
                AppUtils.showToastRes(getApplicationContext(), R.string.device_no_connect);
                AppManager.getInstance().getCacheStore().recordControl(deviceInfo, getResources().getString(R.string.pr_code) + msg.what, errorCode, getResources().getString(R.string.device_no_connect));
            }
        } else if (NetworkUtils.isConnectError(jo.getInt("status"))) {
            AppUtils.showToastRes(getApplicationContext(), R.string.con_error);
        } else if (NetworkUtils.isTimeout(jo.getInt("status"))) {
            AppUtils.showToastRes(getApplicationContext(), R.string.con_timeout);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked; the request code is ignored. A result without the key gives
        // getInt's default of 0, which makes the timer one-shot.
        switch (resultCode) {
            case RESULT_WEEK_SELECTED:
                //如果结果正确
                this.weekMask = data.getExtras().getInt(MESSAGE_WEEK_RESULT);
                cycleTimeView.setText(weekFormatter.getWeekText(weekMask));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so that initViews can find the views.
        setContentView(R.layout.activity_device_clock_set);
        super.onCreate(savedInstanceState);
        initViews();
        initData();
        // Must follow both init calls: it needs the timer and the Date fields from initData and
        // the time views from initViews; refreshIcons then draws the lock flags it set.
        loadTimerState();
        refreshIcons();
    }
}
