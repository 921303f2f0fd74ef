package com.pd.d5home.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.device.ogemray.smartconfig.SmartConfig;
import com.pd.d5home.plugin.net.UDPServer;
import com.pd.d5home.plugin.pdcz.AddPDCZDeviceManager;
import com.pd.d5home.plugin.pdcz.Find;
import com.pd.d5home.ui.widget.AddDeviceStep;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Adds smart plugs: sends the Wi-Fi name and password by smart config, lists the unbound plugs
 * that announce themselves on UDP, then takes each selected plug through password, set server and
 * registration (100) with AddPDCZDeviceManager, one after the other.
 */
public class AddDeviceActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 搜索时长
	 */
	private static final long SEARCH_TIME = 60 * 1000;

	List<Find> foundDevices = new ArrayList<Find>();
	/**
	 * 选中待添加的设备, new plugs start selected
	 */
	List<Find> pendingDevices = new ArrayList<Find>();
	List<AddPDCZDeviceManager.FailedFind> failedDevices = new ArrayList<AddPDCZDeviceManager.FailedFind>();
	Handler uiHandler = new AddDeviceHandler(this);
	AddDeviceListAdapter deviceAdapter;
	/**
	 * Default names continue after the plugs the family already has.
	 */
	int nicknameOffset;
	/**
	 * targetUi of the test commands
	 */
	String uiTag;
	int selectedPosition;

	LinearLayout step2Layout;
	LinearLayout step3Layout;
	LinearLayout step4Layout;
	LinearLayout uploadingLayout;
	TextView uploadingText;
	TextView resultText;
	TextView failedText;
	ProgressBar progressBar;

	private AddDeviceStep stepView;
	private LinearLayout step1Layout;
	private EditText passwordText;
	private SmartConfig smartConfig = new SmartConfig();
	private UDPServer udpServer = new UDPServer();
	private AddPDCZDeviceManager deviceManager = new AddPDCZDeviceManager();
	private List<Find> uploadList;
	private int uploadIndex;
	private Runnable searchEnd = new Runnable() {
		@Override
		public void run() {
			smartConfig.stop();
			uiHandler.sendEmptyMessage(foundDevices.isEmpty() ? 4000 : 2000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_add_device);
		super.onCreate(savedInstanceState);
		setTitleText(getString(R.string.add_device_title));
		uiTag = toString();
		nicknameOffset = AppManager.getInstance().getCacheStore().filterByOnline(3).size();

		stepView = (AddDeviceStep) findViewById(R.id.addDeviceStep);
		step1Layout = (LinearLayout) findViewById(R.id.llStep1);
		step2Layout = (LinearLayout) findViewById(R.id.llStep2);
		step3Layout = (LinearLayout) findViewById(R.id.llStep3);
		step4Layout = (LinearLayout) findViewById(R.id.llStep4);
		uploadingLayout = (LinearLayout) findViewById(R.id.llUploading);
		uploadingText = (TextView) findViewById(R.id.tvUploading);
		resultText = (TextView) findViewById(R.id.tvResult);
		failedText = (TextView) findViewById(R.id.tvFailed);
		progressBar = (ProgressBar) findViewById(R.id.pbSearch);
		passwordText = (EditText) findViewById(R.id.etWifiPwd);
		((TextView) findViewById(R.id.tvSsid)).setText(getString(R.string.add_device_ssid,
				AppManager.getInstance().getLocalStore().getWifiSsid()));

		deviceAdapter = new AddDeviceListAdapter(this);
		((ListView) findViewById(R.id.lvDevices)).setAdapter(deviceAdapter);
		findViewById(R.id.btnSearch).setOnClickListener(this);
		findViewById(R.id.btnRetry).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		stepView.setStep(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSearch:
		case R.id.btnRetry:
			startSearch();
			break;
		case R.id.btn_ok:
			startUpload();
			break;
		default:
			break;
		}
	}

	private void startSearch() {
		step1Layout.setVisibility(View.GONE);
		step4Layout.setVisibility(View.GONE);
		step2Layout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		stepView.setStep(1);
		smartConfig.start(AppManager.getInstance().getLocalStore().getWifiSsid(),
				passwordText.getText().toString());
		udpServer.start(new UdpDeviceListener(this));
		uiHandler.removeCallbacks(searchEnd);
		uiHandler.postDelayed(searchEnd, SEARCH_TIME);
	}

	private void startUpload() {
		uiHandler.removeCallbacks(searchEnd);
		smartConfig.stop();
		udpServer.stop();
		stepView.setStep(2);
		findViewById(R.id.btn_ok).setEnabled(false);
		uploadingLayout.setVisibility(View.VISIBLE);
		failedDevices.clear();
		uploadList = new ArrayList<Find>(pendingDevices);
		uploadIndex = 0;
		uploadNext();
	}

	// Starts the next plug at step 0; after the last one, 5000 closes the screen, or the list
	// keeps only the failed plugs and 8000 lets the user add them again.
	private void uploadNext() {
		if (uploadIndex >= uploadList.size()) {
			if (failedDevices.isEmpty()) {
				uiHandler.sendEmptyMessage(5000);
				return;
			}
			List<Find> failed = new ArrayList<Find>();
			for (AddPDCZDeviceManager.FailedFind failedFind : failedDevices) {
				failed.add(failedFind.getFind());
			}
			foundDevices.retainAll(failed);
			pendingDevices.retainAll(failed);
			uiHandler.sendEmptyMessage(3000);
			uiHandler.sendEmptyMessage(8000);
			return;
		}
		Find find = uploadList.get(uploadIndex);
		uiHandler.obtainMessage(7000, getString(R.string.add_device_adding, find.getNickName(),
				uploadIndex + 1, uploadList.size())).sendToTarget();
		deviceManager.configDevice(find, 0, this);
	}

	/**
	 * what 0, 1, 2: AddPDCZDeviceManager failed at that step; 100: the registration reply; 1002:
	 * the reply to a row's test switch.
	 */
	@Override
	public synchronized void onJsonResult(int what, JSONObject obj) {
		switch (what) {
		case 0:
		case 1:
		case 2:
			if (uploadList != null && uploadIndex < uploadList.size()) {
				failedDevices.add(deviceManager.new FailedFind(what, uploadList.get(uploadIndex)));
				uploadIndex++;
				uploadNext();
			}
			break;
		case 100:
			if (uploadList != null && uploadIndex < uploadList.size()) {
				Find find = uploadList.get(uploadIndex);
				if (!"111".equals(obj.optString("status"))) {
					failedDevices.add(deviceManager.new FailedFind(2, find));
				}
				uploadIndex++;
				uploadNext();
			}
			break;
		case 1002:
			if (obj.optInt("status") == 100111 && obj.has("onoff") && selectedPosition < foundDevices.size()) {
				foundDevices.get(selectedPosition).setOnOff(obj.optInt("onoff") == 1);
				uiHandler.sendEmptyMessage(3000);
			} else if (obj.optInt("status") != 100111) {
				uiHandler.obtainMessage(6000, getString(R.string.con_error)).sendToTarget();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		uiHandler.removeCallbacks(searchEnd);
		smartConfig.stop();
		udpServer.stop();
		super.onDestroy();
	}
}
