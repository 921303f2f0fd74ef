/*
 * Device settings screen, opened from DeviceControlActivity with the device mac and bound mac in
 * its extras. The lock flag starts from the bound mac. onItemClick opens a confirm popup for lock,
 * reset or delete, or a rename dialog, and records the tapped item in lastClickedResId. Network
 * replies reach onJsonResult, are posted to handler and end in handleResult. It confirms lock
 * changes and deletes reset or removed devices on the server, and it uses handleFailure to undo a
 * lock toggle or offer offline deletion. onResume reloads the cached device and onPause destroys
 * any UDP or TCP client.
 */
package com.pd.d5home.device.ogemray.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.data.DeviceStore;
import com.pd.d5home.device.network.NetworkUtils;
import com.pd.d5home.device.ogemray.bean.DeviceScanResult;
import com.pd.d5home.device.ogemray.bean.ErrInfo;
import com.pd.d5home.device.ogemray.widget.ConfirmPopupWindow;
import com.pd.d5home.plugin.net.TCPClient;
import com.pd.d5home.plugin.net.UDPClient;
import com.pd.d5home.support.ActivityRegistry;
import com.pd.d5home.ui.activity.BaseActivity;
import com.pd.d5home.ui.widget.AlertDialog2;
import com.pd.d5home.ui.widget.ModifyNameDialog;
import com.pd.d5home.util.TimeFormatter;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceSetActivity extends BaseActivity implements View.OnClickListener {
	private String deviceMac;
	String pendingName;
	private TextView macText, useTimeText;
	int lastClickedResId = 0;
	private ImageView lockImage;
	private RelativeLayout deleteLayout;
	String uiTag;
	private String boundedMac;
	DeviceScanResult scanResult;
	boolean locked;
	ConfirmPopupWindow dialog;

	/**
	 * Finishes both this screen and the DeviceControlActivity cached in ActivityRegistry, so
	 * neither screen for this device stays open.
	 */
	public void exitActivities() {
		finish();

		DeviceControlActivity control = (DeviceControlActivity) ActivityRegistry.getInstance().getCached(DeviceControlActivity.class.getName());
		control.finish();
	}

	/**
	 * Reset and delete are refused with a toast while the cached device is locked. The lock item
	 * always opens the popup, worded by the current locked flag. Every popup is anchored
	 * bottom-centre on the rlDeviceDel view.
	 */
	public void onItemClick(View view) {
		switch (view.getId()) {
		case R.id.ivLockDeviceBtn:
			// lastClickedResId tells the shared confirmListener which action the popup confirms.
			lastClickedResId = R.id.ivLockDeviceBtn;
			String info = locked ? getString(R.string.device_unlock_confirm_info)
					: getString(R.string.device_lock_confirm_info);
			dialog = new ConfirmPopupWindow(this, confirmListener, info);
			dialog.showAtLocation((View) this.findViewById(R.id.rlDeviceDel), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.rlDeviceResrt:
			if (!scanResult.isLocked()) {
				lastClickedResId = R.id.rlDeviceResrt;
				dialog = new ConfirmPopupWindow(this, confirmListener, getString(R.string.device_reset_confirm_info));
				dialog.showAtLocation((View) this.findViewById(R.id.rlDeviceDel), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else {
				AppUtils.showToastRes(getApplicationContext(), R.string.device_lock_already);
			}
			break;
		case R.id.rlDeviceDel:
			if (!scanResult.isLocked()) {
				lastClickedResId = R.id.rlDeviceDel;
				dialog = new ConfirmPopupWindow(this, confirmListener, getString(R.string.device_delete_confirm_info));
				dialog.showAtLocation((View) this.findViewById(R.id.rlDeviceDel), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else {
				AppUtils.showToastRes(getApplicationContext(), R.string.device_lock_already);
			}
			break;
		case R.id.rlRenameDevice:
			ModifyNameDialog nameDialog = new ModifyNameDialog(this);
			nameDialog.setContent(R.string.device_renames);
			nameDialog.setRightButton(R.string.ok, new RenameConfirmListener(this, nameDialog));
			nameDialog.show();
			break;
			
		}
	}

	DeviceStore cacheStore = AppManager.getInstance().getCacheStore();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_device_set);
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		deviceMac = extras.getString("MSG_SETED_DEVICE_MAC");
		boundedMac = extras.getString("MSG_SETED_DEVICE_BOUNDED_MAC");

		initViews();

		uiTag = toString();
	}

	TCPClient.TCPListener tcpListener = new DeviceSetTcpListener(this);

	TCPClient tcpClient;

	private void initViews() {
		setTitleText(getResources().getString(R.string.set));
		lockImage = (ImageView) findViewById(R.id.ivLockDeviceBtn);
		// Example: the all-zero bound mac that DeviceControlActivity sends by default gives locked
		// false, and any other value, null included, gives true.
		locked = "00:00:00:00:00:00".equals(boundedMac) ? false : true;
		deleteLayout = (RelativeLayout) findViewById(R.id.rlDeviceDel);
		macText = (TextView) findViewById(R.id.tvMyMac);
		macText.setText(deviceMac);
		useTimeText = (TextView) findViewById(R.id.tvUseTime);
		refreshLockIcon();
	}

	public void refreshLockIcon() {
		
			if (locked) {
				lockImage.setBackgroundResource(R.drawable.device_locked);
			} else {
				lockImage.setBackgroundResource(R.drawable.device_unlocked);
			}
		}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (udpClient != null) {
			udpClient.destroy();
			udpClient = null;
		}
		if (tcpClient != null) {
			tcpClient.destroy();
			tcpClient = null;
		}
	}

	UDPClient udpClient;
	UDPClient.UDPListener udpListener = new DeviceSetUdpListener(this);

	@Override
	protected void onResume() {
		// Reloaded on each resume so the runtime and the isLocked checks follow the cache.
		// super.onResume still runs after finish().
		scanResult = cacheStore.findByMac(deviceMac);
		if(scanResult == null){
			finish();
		} else {
			showUseTime();
		}
		super.onResume();
	}

	private void showUseTime() {
		useTimeText.setText(TimeFormatter.formatDuration(scanResult.getTotal_runtime()));
	}

	View.OnClickListener confirmListener = new DeviceSetClickListener(this);

	Handler handler = new DeviceSetHandler(this);

	/**
	 * handleResult treats locked as the state already requested, so a failed 10005 flips it back
	 * and redraws the icon.
	 */
	void handleFailure(int what) {
		if (what == 10005) {
			locked = !locked;
			refreshLockIcon();
		}
		
		// A failed 10014 opens a dialog about deleting an offline device, and its button uses
		// DeviceDeleteListener.
		if(what == 10014){
			AlertDialog2 ad = new AlertDialog2(DeviceSetActivity.this);
    		ad.setContent(R.string.device_offline_del_tip);
    		ad.setRightButton(R.string.delect_i_know, new DeviceDeleteListener(DeviceSetActivity.this, ad));
    		ad.show();
		}
	}

	/**
	 * Branches on ERRCODE only when status is a success, and other ERRCODE values do nothing. A
	 * status that is not a success, a communication error or a timeout is ignored, and missing
	 * keys throw JSONException.
	 */
	public void handleResult(Message message) throws JSONException {
		JSONObject json = (JSONObject) message.obj;
		if(NetworkUtils.isSuccess(json.getInt("status"))){
			switch (json.getInt("ERRCODE")) {
			case ErrInfo.QCA_CONTROL_NO_ERR:
				if (message.what == 10005) {

					// A negative ISDEVICELOCK undoes the toggle and its icon, and returns without a
					// toast or record.
					if (json.getInt("ISDEVICELOCK") < 0) {
						handleFailure(message.what);
						return;
					}

					// The toast, the record and scanResult's lock flag all take the locked value
					// that was already toggled.
					String content= "";
					if (locked) {
						content = String.format(getResources().getString(R.string.lock_device_succ),
								scanResult.getDeviceName());
					} else {
						content = String.format(getResources().getString(R.string.unlock_device_succ),
								scanResult.getDeviceName());
					}
					AppUtils.showToast(getApplicationContext(), content);
					scanResult.setLocked(locked);
					AppManager
							.getInstance()
							.getCacheStore()
							.recordControl(scanResult, "LOCK", 1,
									content);
					if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
					}
				}

				else if (message.what == 10006) {
					// The value is discarded, but getInt throws JSONException when INITRSCODE is
					// missing. The server deletion, the record and the cache removal therefore run
					// only when the key is present.
					json.getInt("INITRSCODE");
					AppManager
							.getInstance()
							.getRequester()
							.deleteDevice(scanResult.getDevice_id(),
									DeviceOperation.init.ordinal());
					AppManager
							.getInstance()
							.getCacheStore()
							.recordControl(scanResult, "INIT", 1,
									String.format(
											getResources().getString(R.string.device_init_succ),
											scanResult.getDeviceName()));
					AppManager.getInstance().getCacheStore().removeDevice(scanResult);

				}

				else if(message.what == 10014){
					// Same rule with SETPASSRESULT. This path deletes the device only on the
					// server and leaves the cache entry in place.
					json.getInt("SETPASSRESULT");
					AppManager
					.getInstance()
					.getRequester()
					.deleteDevice(scanResult.getDevice_id(),
							DeviceOperation.del.ordinal());
				}
				
				break;
			
			// An offline reply first goes through handleFailure, then is recorded under pr_code
			// plus the request code and shown as device_locked_err.
			case ErrInfo.QCA_CONTROL_ERR_ONFFLINE:
				handleFailure(message.what);
				AppManager
						.getInstance()
						.getCacheStore()
						.recordControl(
								scanResult,
								getResources().getString(R.string.pr_code)
										+ message.what,
								json.getInt("ERRCODE"),
								getResources().getString(
										R.string.device_locked_err));
				AppUtils.showToast(getApplicationContext(),
						getResources().getString(
								R.string.device_locked_err));
				break;
			case ErrInfo.QCA_CONTROL_ERR_MAC:
				handleFailure(message.what);
				AppUtils.showToastRes(getApplicationContext(),
						R.string.device_no_connect);
				break;
			default:
				
			}
		}else if(NetworkUtils.isCommError(json.getInt("status"))){
			handleFailure(message.what);
			AppUtils.showToastRes(getApplicationContext(), R.string.con_error);
		}else if(NetworkUtils.isTimeout(json.getInt("status"))){
			handleFailure(message.what);
			AppUtils.showToastRes(getApplicationContext(), R.string.con_timeout);
		}
	}

	@Override
	public void onJsonResult(int api, JSONObject json) {
		handler.sendMessage(handler.obtainMessage(api, json));
	}
}
