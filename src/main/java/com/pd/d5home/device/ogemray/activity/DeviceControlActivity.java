/*
 * Shows one socket device's state and relays user actions to it. onResume dispatches a 1001 read
 * and starts a ConfigReaderThread that issues 10013 reads. Results arrive through onJsonResult,
 * are posted to a handler and reach handleResult, which keeps only replies whose targetUi matches
 * this instance's uiTag. handleResult sets state, systemSettings and boundedMac, and
 * updateViewState maps state onto the buttons, texts and error panel. onPause stops the poll
 * thread and the shared TcpCommThread, and onResume starts them again, so reads run only while the
 * screen is resumed.
 */
package com.pd.d5home.device.ogemray.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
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
import com.pd.d5home.device.net.ConfigReaderThread;
import com.pd.d5home.device.net.TcpCommThread;
import com.pd.d5home.device.ogemray.bean.Common;
import com.pd.d5home.device.ogemray.bean.DeviceScanResult;
import com.pd.d5home.device.ogemray.bean.Energy;
import com.pd.d5home.device.ogemray.bean.ErrInfo;
import com.pd.d5home.device.ogemray.bean.OnOff;
import com.pd.d5home.device.ogemray.bean.SystemSettings;
import com.pd.d5home.ui.activity.BaseActivity;
import com.pd.d5home.util.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备操作界面
 */
public class DeviceControlActivity extends BaseActivity implements View.OnClickListener {

	
	private ImageButton settingsButton = null, onOffButton = null,onOffBgButton = null;
	//计时器操作界面
	private LinearLayout clockLayout, evaluateLayout;
	private RelativeLayout aboutLayout, errInfoLayout;
	// 状态信息
	private TextView stateInfoText,socketPowerText,clockInfoText,errInfoText,titleView;

	/**
	 * boundedMac keeps the all-zero mac until a settings read supplies the device's bound mac;
	 * DeviceSetActivity reads the all-zero value as unlocked. uiTag is set from toString() and
	 * routes replies to this instance.
	 */
	private String deviceMac, boundedMac = "00:00:00:00:00:00", uiTag;
	private DeviceScanResult deviceScanResult;
	/**
	 * Created in onResume, then destroyed and cleared in onPause; null means polling is stopped.
	 */
	private ConfigReaderThread pollTask;
	DeviceStore cacheStore = AppManager.getInstance().getCacheStore();
	/**
	 * initialReading keeps the spinner off for the first reading state, which onCreate renders.
	 */
	private boolean initialReading = true, busy = true;
	private SystemSettings systemSettings;
	private ErrInfo errInfo;

	
	/**
	 * Holds message.what from the latest handleResult call; the switch there picks the update path
	 * from it.
	 */
	private int lastMessageCode = 0;
	@Override
	public void onJsonResult(int api, JSONObject json) {
		// Each reply is posted with the api code as message.what and the JSON as obj, so
		// handleResult runs through the handler rather than on the caller's thread.
		handler.sendMessage(handler.obtainMessage(api, json));
	}
	
	private Handler handler = new DeviceControlHandler(this);

	/**
	 * Expects targetUi and status, plus ERRCODE when status is a success; a missing key makes
	 * getString or getInt throw JSONException to the caller. With no error it updates by request
	 * code, a MAC or offline error shows an error and calls onPause to stop reads, and a timeout
	 * or communication failure shows the offline code with its own text.
	 */
	public void handleResult(Message message) throws JSONException {
		lastMessageCode = message.what;
		JSONObject jsonObj = (JSONObject) message.obj;
		// 收到的不是当前界面的消息
		if(!DateUtils.isEqual(jsonObj.getString("targetUi"), uiTag)){
			return;
		}
		
		// 收到的是此界面的消息，也就是当前配置界面发出的消息，并且发送成功了
		if(NetworkUtils.isSuccess(jsonObj.getInt("status"))){
			if(jsonObj.getInt("ERRCODE") == ErrInfo.QCA_CONTROL_NO_ERR){
				switch(lastMessageCode){
				// 1001 is the read sent from onResume: the first light-state element picks on or
				// off, and the timer count and power text refresh before the buttons are redrawn.
				case 1001:
					systemSettings = (SystemSettings) jsonObj.get("SYSSETTINGS");
					state = systemSettings.getLightState()[0] == 1? DeviceStatus.on : DeviceStatus.off;
					boundedMac = systemSettings.getQcaBingedMac();
					Energy energy = (Energy) jsonObj.get("ENERGY");
					// The power value is divided by 1000 before display; getPower is an int, so
					// the division drops the fraction.
					socketPowerText.setText(Html.fromHtml(getResources().getString(R.string.evaluate_w_now)+ ":"+ "<font color = #109006>"+ energy.getPower()/1000+ "</font>"));
					updateClockInfo();
					updateViewState();
					
					// When the device reports a remote server other than Common.CLOUD_SERVER_HOST,
					// a 10012 request is dispatched for the same device and uiTag. No case in this
					// switch handles a 10012 reply.
					if(!systemSettings.getRemote_server().equals(Common.CLOUD_SERVER_HOST)){
							Device device = new Device(10012, deviceScanResult, uiTag);
							DeviceManager.getInstance().dispatch(device);
					}
					break;
				case 1002:
					// Only onoff values 1 and 0 change state and write a control record. Any other
					// value leaves state at reading, as onClick set it.
					if(jsonObj.getInt("onoff") == 1){
						state = DeviceStatus.on;
						updateViewState();
						AppManager.getInstance().getCacheStore().recordControl(deviceScanResult, "ONOFF", 1, getResources().getString(R.string.open_device) + "["
								+ deviceScanResult.getDeviceName() + "]");
					}else if(jsonObj.getInt("onoff") == 0){
						state = DeviceStatus.off;
						updateViewState();
						AppManager.getInstance().getCacheStore().recordControl(deviceScanResult, "ONOFF", 1, getResources().getString(R.string.close_device) + "["
								+ deviceScanResult.getDeviceName() + "]");
					}
					
					break;
				// 10013 is the periodic read started by pollTask. It updates like 1001 but
				// compares the server with Common.SERVER_IP, and skips that check when SERVER_IP is
				// null.
				case 10013:
					systemSettings = (SystemSettings) jsonObj.get("SYSSETTINGS");
					state = systemSettings.getLightState()[0] == 1? DeviceStatus.on : DeviceStatus.off;
					boundedMac = systemSettings.getQcaBingedMac();
					Energy energy2 = (Energy) jsonObj.get("ENERGY");
					socketPowerText.setText(Html.fromHtml(getResources().getString(R.string.evaluate_w_now)+"(W)"+ ":"+ "<font color = #109006>"+ energy2.getPower()/1000+ "</font>"));
					updateClockInfo();
					updateViewState();
					if(Common.SERVER_IP != null){
						if (!systemSettings.getRemote_server().equals(
								Common.SERVER_IP)) {
							Device device = new Device(10012, deviceScanResult, uiTag);
							DeviceManager.getInstance().dispatch(device);
						}
					}
					break;
				}
				return;
			}
			else if (jsonObj.getInt("ERRCODE") == ErrInfo.QCA_CONTROL_ERR_MAC) {
				showError(ErrInfo.QCA_CONTROL_ERR_MAC, getResources().getString(R.string.no_do));
				onPause();
				return;
			}
			else if(jsonObj.getInt("ERRCODE") == ErrInfo.QCA_CONTROL_ERR_ONFFLINE){
				AppManager.getInstance().getCacheStore().recordControl(deviceScanResult,
						getResources().getString(R.string.pr_code)+message.what, jsonObj.getInt("ERRCODE"),
						getResources().getString(R.string.device_no_connect));
				
				showError(ErrInfo.QCA_CONTROL_ERR_MAC, getResources().getString(R.string.device_no_connect));
				onPause();
				return;
			}
		}
		
		// Reached when status is not a success, or when ERRCODE matches none of the three handled
		// values. A status that is neither a timeout nor a communication error leaves the view as
		// it is.
		if(NetworkUtils.isTimeout(jsonObj.getInt("status"))){
			showError(ErrInfo.QCA_CONTROL_ERR_ONFFLINE, getResources().getString(R.string.init_error));
		}else if(NetworkUtils.isCommError(jsonObj.getInt("status"))){
			showError(ErrInfo.QCA_CONTROL_ERR_ONFFLINE, getResources().getString(R.string.device_comm_err));
		}
	}
	
	/**
	 * Clearing pollTask lets the next onResume build a new ConfigReaderThread. The shared
	 * TcpCommThread is destroyed here too, which also happens when handleResult calls onPause on a
	 * device error.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		if (pollTask != null) {
			pollTask.destroy();
			pollTask = null;
		}
		
		TcpCommThread.getInstance().destroy();
		
	}
	
	private void updateClockInfo() 
	{
		// Needs systemSettings to be set. Example: three used timers show "3" followed by the
		// clock_rw text, and zero shows clock_none.
		int count = systemSettings.getUsedTimerList().size();
		if (count == 0) {
			clockInfoText.setText(R.string.clock_none);
		} else {
			clockInfoText.setText(new StringBuilder().append(count).append(getResources().getString(R.string.clock_rw)).toString());
		
		}
	}
	
	/**
	 * The code is only stored in errInfo; the err view shows errInfo's text through showErrorInfo.
	 */
	private void showError(int code, String msg) 
	{
		state = DeviceStatus.err;
		errInfo = new ErrInfo(code, msg);
		updateViewState();
	}

	boolean hasState = false;

	private DeviceStatus state = DeviceStatus.reading;
	boolean opPending = false;
	
	//“转圈”动画
	RotateAnimation rotateAnimation;

	public void initAnimation(){
		// Spins a full turn about the view's centre every 1500 ms. A repeat count of 8 gives nine
		// turns, about 13.5 seconds, unless the animation is stopped sooner.
		rotateAnimation = new RotateAnimation(0f, 360f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);	//设置动画
		rotateAnimation.setDuration(1500);
		rotateAnimation.setRepeatCount(8);	//动画重复的次数
		LinearInterpolator lin = new LinearInterpolator();	//线形
		rotateAnimation.setInterpolator(lin);
		rotateAnimation.setAnimationListener(new DeviceControlAnimationListener(this));
	
	}
	
	final void updateViewState() 
	{
		// The panel is hidden first, so only the err case, through showErrorInfo, can leave it
		// visible.
		errInfoLayout.setVisibility(View.INVISIBLE);
		switch (state) 
		{
			// In err the settings button stays enabled, while on/off, clock and evaluate are
			// disabled.
			case err:
				settingsButton.setEnabled(true);
				stateInfoText.setText(Html.fromHtml("<font color=#ba1f06>" + getString(R.string.err) + "</font>"));
				clockInfoText.setText(R.string.clock_read_error);
				clockLayout.setEnabled(false);
				evaluateLayout.setEnabled(false);
				onOffButton.setEnabled(false);
				onOffButton.setImageResource(R.drawable.btn_socket_onoff_enable);
				showErrorInfo();
				
				break;
			case offline:
				clockLayout.setEnabled(false);
				evaluateLayout.setEnabled(false);
				clockInfoText.setText(R.string.device_offline);
				onOffButton.setEnabled(false);
				stateInfoText.setText(Html.fromHtml(
						"<font color=#918e8c>" + getString(R.string.offline) + "</font>"));
				onOffButton.setImageResource(R.drawable.btn_socket_onoff_enable);
				errInfoLayout.setVisibility(View.INVISIBLE);
				break;
			case reading:
				// The first reading render clears initialReading without spinning. Later readings,
				// such as after a toggle, start the animation unless opPending is set.
				if(!initialReading && !opPending){
					onOffBgButton.startAnimation(rotateAnimation);
				}
				settingsButton.setEnabled(false);
				clockLayout.setEnabled(false);
				evaluateLayout.setEnabled(false);
				onOffButton.setEnabled(false);
				stateInfoText.setText(
						Html.fromHtml("<font color=#918e8c>" + getString(R.string.reading)+ "</font>"));
				errInfoLayout.setVisibility(View.INVISIBLE);
				initialReading = false;
				break;
			// on and off are the only states that enable the clock and evaluate layouts.
			// handleResult assigns systemSettings before it sets either state, and their click
			// handlers read systemSettings.
			case on:
				settingsButton.setEnabled(true);
				clockLayout.setEnabled(true);
				evaluateLayout.setEnabled(true);
				onOffButton.setEnabled(true);
				stateInfoText.setText(Html.fromHtml(
						"<font color=#109006>" + getString(R.string.open)+"</font>"));
				onOffButton.setImageResource(R.drawable.btn_socket_on);
				errInfoLayout.setVisibility(View.INVISIBLE);
				hasState = true;
				break;
			case off:
				settingsButton.setEnabled(true);
				clockLayout.setEnabled(true);
				evaluateLayout.setEnabled(true);
				onOffButton.setEnabled(true);
				stateInfoText.setText(Html.fromHtml(
						"<font color=#ba1f06>" + getString(R.string.close)+"</font>"));
				onOffButton.setImageResource(R.drawable.btn_socket_off);
				errInfoLayout.setVisibility(View.INVISIBLE);
				hasState = true;
				break;
		}
	}
	
	/**
	 * 显示设备的错误代码
	 */
	public void showErrorInfo(){
		// Does nothing unless state is err and showError has stored an errInfo.
		if(state == DeviceStatus.err){
			if(errInfo != null){
				
				errInfoLayout.setVisibility(View.VISIBLE);
				//获得的错误描述
				errInfoText.setText(errInfo.getErrInfo());
			}
		}
	}
	
	
	@Override
	public void onClick(View v) {
		
		Intent intent = null;
		switch (v.getId()) 
		{
			case R.id.device_set_btn:
				intent = new Intent();
				intent.putExtra("MSG_SETED_DEVICE_MAC", deviceMac);
				intent.putExtra("MSG_SETED_DEVICE_BOUNDED_MAC", boundedMac);
				intent.setClass(getApplicationContext(), DeviceSetActivity.class);
				startActivity(intent);
				break;
			case R.id.btnOnOff:
				// Sends a 1002 request with OnOff(3,2) and shows reading until the 1002 reply sets
				// on or off.
				if(!opPending){
					OnOff onOff = new OnOff(3,2);
					
					
					Device device = new Device(1002, deviceScanResult, uiTag);
					device.setOnOff(onOff);
					DeviceManager.getInstance().dispatch(device);
					
					state = DeviceStatus.reading;
					updateViewState();
				}else{
					errInfoLayout.setVisibility(View.VISIBLE);
					errInfoText.setText(R.string.noFrequentOperation);
				}
				
				break;
			case R.id.llEvaluate:
				// Evaluation opens only while the device is on; device_mac is put twice with the
				// same value.
				if(state == DeviceStatus.on){
					intent = new Intent();
					intent.putExtra("device_mac", deviceMac);
					intent.putExtra("name", deviceScanResult.getDeviceName());
					intent.putExtra("device_id", deviceScanResult.getDevice_id());
					intent.putExtra("is_udp_onlie", deviceScanResult.isUdpOnLine());
					intent.putExtra("device_mac", deviceMac);
					intent.putExtra("device_dounded_mac", systemSettings.getQcaBingedMac());
					intent.setClass(getApplicationContext(), EvaluateActivity.class);
					startActivity(intent);
				}else{
					AppUtils.showToastRes(this,R.string.evaluate_no_open);
				}
				break;
			case R.id.llClock:
				intent = new Intent();
				intent.putExtra("MSG_SETED_DEVICE_MAC", deviceMac);
				intent.putExtra("MSG_SETED_DEVICE_BOUNDED_MAC", boundedMac);
				// systemSettings is non-null here, because the layout is enabled only in the on
				// and off states.
				intent.putExtra("MSG_DEVICE_SETTING", systemSettings.getBytes());
				intent.setClass(getApplicationContext(), DeviceClockListActivity.class);
				startActivity(intent);
				break;
			case R.id.rlAbout:
				intent = new Intent();
				intent.putExtra("MSG_SETED_DEVICE", deviceMac);
				intent.setClass(getApplicationContext(), AboutDeviceActivity.class);
				startActivity(intent);
				break;
		}
	}
	
	private void loadDeviceFromIntent() {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// The extras must contain MSG_DEVICE_MAC; a mac the cache no longer holds leaves
		// deviceScanResult null, and onCreate then finishes the screen.
		deviceMac = extras.getString("MSG_DEVICE_MAC");
		//根据mac地址获得DeviceScanResult对象
		deviceScanResult = cacheStore.findByMac(deviceMac);
		
		// 以当前实例作为界面标识
		uiTag = toString();
		
		// 设备不在线，显示离线界面
		if (deviceScanResult != null && !deviceScanResult.isTcpOnLine() && !deviceScanResult.isUdpOnLine()) {
			state = DeviceStatus.offline;
		}
	}
	
	private void bindViews() {
		
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(deviceScanResult.getDeviceName());
		onOffButton = (ImageButton) findViewById(R.id.btnOnOff);
		onOffBgButton = (ImageButton) findViewById(R.id.btnOnOffBg);
		
		socketPowerText = (TextView) findViewById(R.id.tvSocketPower);
		//设备设置
		settingsButton = (ImageButton) findViewById(R.id.device_set_btn);
		clockLayout = (LinearLayout) findViewById(R.id.llClock);
		evaluateLayout = (LinearLayout) findViewById(R.id.llEvaluate);
		evaluateLayout.setOnClickListener(this);
		

		stateInfoText = (TextView) findViewById(R.id.tvStateInfo);
		onOffButton.setOnClickListener(this);

		settingsButton.setOnClickListener(this);
		clockLayout.setOnClickListener(this);
		aboutLayout = (RelativeLayout) findViewById(R.id.rlAbout);
		aboutLayout.setOnClickListener(this);
		
		errInfoLayout = (RelativeLayout) findViewById(R.id.rlErrInfo);
		errInfoText = (TextView) findViewById(R.id.tvErrInfo);
		
		clockInfoText = (TextView)findViewById(R.id.clock_info);
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_device_control);
		super.onCreate(savedInstanceState);
		
		// A missing device finishes the screen before bindViews, so no view is set up against a
		// null deviceScanResult.
		loadDeviceFromIntent();
		if (deviceScanResult == null) {
			finish();
			return;
		}
		bindViews();
		// rotateAnimation is built before the first render because later reading renders start it.
		initAnimation();
		updateViewState();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}



	@Override
	protected void onResume() {
		super.onResume();
		// 此处重新获取一次设备对象，以得到最新的状态
		deviceScanResult = cacheStore.findByMac(deviceMac);
		if(deviceScanResult == null){
			finish();
			return;
		}
		setTitleText(deviceScanResult.getDeviceName());
		// Each resume sends a new 1001 read, and the screen keeps its last state until the reply
		// arrives.
		Device device = new Device(1001, deviceScanResult, uiTag);
				
		DeviceManager.getInstance().dispatch(device);
		
		// pollTask is null on the first resume and after each onPause, so only one reader exists
		// at a time. requestRefresh is called on it on every resume.
		if (pollTask == null) {
			Device pollDevice = new Device(10013, deviceScanResult,uiTag);

			pollTask = new ConfigReaderThread(pollDevice);
			pollTask.start();
			
		}

		pollTask.requestRefresh();
	}

	
}
