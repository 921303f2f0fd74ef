/*
 * Shows the list of timers stored on one device and opens the timer editor for a chosen or new
 * timer. onCreate reads the device MAC from the intent and looks up the device's scan result in
 * the cache store. Each onResume dispatches request 10007. Replies come in through onJsonResult
 * and are posted to the handler as Messages. handleMessage then rebuilds timerItems from the
 * SystemSettings reply and refreshes the adapter. Tapping a row passes that timer's bytes, use
 * count and the device time to DeviceClockSetActivity. The dataLoaded flag decides whether a
 * failure also replaces the loading text.
 */
package com.pd.d5home.device.ogemray.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.pd.d5home.device.ogemray.bean.SystemSettings;
import com.pd.d5home.device.ogemray.widget.ItemClickListener;
import com.pd.d5home.device.ogemray.widget.ListViewCompat;
import com.pd.d5home.device.ogemray.widget.SwipeMenuLayout;
import com.pd.d5home.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceClockListActivity extends BaseActivity implements AdapterView.OnItemClickListener, ItemClickListener {
    /**
     * Holds this instance's toString(), set in initData and sent as the serial number on every
     * request this screen dispatches.
     */
    String tag;
    WeekScheduleHelper weekFormatter;
    DeviceStore dataManager = AppManager.getInstance().getCacheStore();
    DeviceScanResult deviceInfo;
    /**
     * Stays null until the first successful 10007 reply; onItemClick indexes it directly by row
     * position.
     */
    ArrayList<DeviceClockItem> timerItems;
    /**
     * 定时列表Adapter
     */
    private DeviceClockListAdapter timerAdapter;
    /**
     * 载入提示View
     */
    private TextView loadingInfoView;
    /**
     * 滑出菜单View
     */
    private SwipeMenuLayout openedItemView;
    /**
     * 定时列表View
     */
    private ListViewCompat timerListView;
    /**
     * 插座设备Mac
     */
    private String deviceMac;
    /**
     * 定时添加View
     */
    private ImageView addClockView;
    /**
     * 系统的当前时间
     */
    private Date deviceTime;
    /**
     * 是否数据载入完毕
     */
    private boolean dataLoaded = false;
    private SystemSettings systemSettings;
    /**
     * onJsonResult posts each reply here as a Message whose what is the request flag and whose obj
     * is the JSON.
     */
    private Handler handler = new ClockListHandler(this);

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every resume so that errors arriving before the fresh reply show in the loading
        // view again.
        dataLoaded = false;
        Device device = new Device(10007);
        device.setScanResult(deviceInfo);
        device.setSerialNo(tag);
        // Runs on every resume, so coming back from the editor reloads the list from the device.
        DeviceManager.getInstance().dispatch(device);
    }

    /**
     * 初始化Views
     */
    private void initViews() {
        loadingInfoView = (TextView) findViewById(R.id.tvLoadingInfo);
        addClockView = (ImageView) findViewById(R.id.ivAddClock);
        timerListView = (ListViewCompat) findViewById(R.id.lvDeviceClocks);
        timerAdapter = new DeviceClockListAdapter(this);
        timerListView.setAdapter(timerAdapter);
        timerListView.setOnItemClickListener(this);
        addClockView.setOnClickListener(new DeviceClockAddClickListener(this));
    }

    /**
     * 初始化Datas
     */
    private void initData() {
        // Throws if the intent has no extras, so every caller must supply the MAC under this key.
        deviceMac = getIntent().getExtras().getString("MSG_SETED_DEVICE_MAC");
        deviceInfo = dataManager.findByMac(deviceMac);
        tag = toString();
        weekFormatter = new WeekScheduleHelper();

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
     * 处理从底层返回的数据
     *
     * @param msg
     * @throws JSONException
     */
    public void handleMessage(Message msg) throws JSONException {
        JSONObject jo = (JSONObject) msg.obj;
        // ERRCODE is read only when the status counts as success; connect errors and timeouts are
        // told apart from status alone.
        if (NetworkUtils.isSuccess(jo.getInt("status"))) {
            int errorCode = jo.getInt("ERRCODE");

            if (errorCode == ErrInfo.QCA_CONTROL_NO_ERR) {
                switch (msg.what) {
                    case 10010:
                        // Reply to request 10010: the control is recorded in the cache store with
                        // a message built from the device name, and a toast is shown.
                        AppManager.getInstance().getCacheStore().recordControl(deviceInfo, "USECOLCKORNOT", 1, String.format(getResources().getString(R.string.del_device_push), deviceInfo.getDeviceName()));
                        AppUtils.showToast(getApplicationContext(), getResources().getString(R.string.del_device_succ));
                        break;
                    case 10007:
                        // The reply holds a SystemSettings Java object rather than plain JSON, so
                        // it is cast, not parsed.
                        systemSettings = (SystemSettings) jo.get("SYSSETTINGS");
                        deviceTime = systemSettings.getSystem_time();
                        // A new list replaces the old one on each reply, so repeated loads never
                        // duplicate rows.
                        timerItems = new ArrayList<DeviceClockItem>();
                        for (int i = 0; i < systemSettings.getUsedTimerList().size(); i++) {
                            timerItems.add(new DeviceClockItem(DeviceClockListActivity.this, systemSettings.getUsedTimerList().get(i)));
                        }
                        loadingInfoView.setVisibility(View.GONE);
                        dataLoaded = true;
                        timerAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            } else if (errorCode == ErrInfo.QCA_CONTROL_ERR_MAC) {

                AppUtils.showToastRes(getApplicationContext(), R.string.no_do);

                // Only before the first successful load does the loading text change; later
                // failures only show a toast.
                if (!dataLoaded) {
                    loadingInfoView.setText(R.string.no_do);
                }

            } else if (errorCode == ErrInfo.QCA_CONTROL_ERR_ONFFLINE) {

                // The record key is the pr_code string followed by the request flag, for example
                // that string followed by 10007.
                AppManager.getInstance().getCacheStore().recordControl(deviceInfo, getResources().getString(R.string.pr_code) + msg.what, errorCode, getResources().getString(R.string.device_no_connect));
                AppUtils.showToastRes(getApplicationContext(), R.string.get_info_error);


                if (!dataLoaded) {
                    loadingInfoView.setText(R.string.get_info_error);
                }

            }

        } else if (NetworkUtils.isConnectError(jo.getInt("status"))) {

            // A connect error and a timeout both end with the same toast and loading text.
            AppUtils.showToastRes(getApplicationContext(), R.string.con_error);


            if (!dataLoaded) {
                loadingInfoView.setText(R.string.get_info_error);
            }

        } else if (NetworkUtils.isTimeout(jo.getInt("status"))) {

            AppUtils.showToastRes(getApplicationContext(), R.string.con_error);


            if (!dataLoaded) {
                loadingInfoView.setText(R.string.get_info_error);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is used as the index, so the adapter rows must follow the order of
        // timerItems.
        openTimerEditor(timerItems.get(position).timer, false);
    }

    @Override
    public void onSlide(View v, int status) {
        // Closes the previously opened row when a different row starts sliding, so at most one
        // menu stays open.
        if (openedItemView != null && openedItemView != v) {
            openedItemView.closeMenu();
        }
        // 2：删除按钮，记住已滑出菜单的项
        if (status == SwipeMenuLayout.SLIDE_STATUS_ON) {
            openedItemView = (SwipeMenuLayout) v;
        }

    }

    /**
     * 打开定时编辑器
     *
     * @param timer 定时
     * @param add   是否增加定时
     */
    public void openTimerEditor(CS_Timer timer, boolean add) {
        // Any exception while building the intent or starting the editor is printed, and the
        // editor does not open.
        try {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), DeviceClockSetActivity.class);
            intent.putExtra("MSG_SETED_DEVICE_MAC", deviceMac);
            intent.putExtra("MSG_IS_ADD_TIMER", add);
            intent.putExtra("MSG_TIMER_RUNTIME", timer.getUseCount());
            intent.putExtra("MSG_DEVICE_TIMER", timer.getBytes());
            // The Date goes through the intent as a Serializable extra; the editor reads it back
            // as its device date.
            intent.putExtra("MSG_DEVICE_DATE", this.deviceTime);
            startActivity(intent);
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views exist by the time initViews looks
        // them up.
        setContentView(R.layout.activity_device_clock_list);
        super.onCreate(savedInstanceState);

        initViews();
        initData();

    }
}
