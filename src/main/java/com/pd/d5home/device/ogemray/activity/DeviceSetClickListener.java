/*
 * Performs the action chosen on the device settings screen: delete, reset or lock toggle. Delete
 * works only on Wi-Fi and sends a clear command over the local link or a remote frame over TCP. If
 * the device is on neither link, it opens an offline-delete dialog. Reset sends a PDCZ init frame
 * over UDP to the device IP, or through the server over TCP; the reply goes to the activity's
 * udpListener or tcpListener. The UDP and TCP clients are stored on the activity and shared with
 * later clicks.
 */
package com.pd.d5home.device.ogemray.activity;

import android.view.View;

import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.device.Device;
import com.pd.d5home.device.DeviceManager;
import com.pd.d5home.device.network.ConnectionType;
import com.pd.d5home.device.network.NetworkUtils;
import com.pd.d5home.device.ogemray.bean.Common;
import com.pd.d5home.device.ogemray.smartconfig.DeviceCommands;
import com.pd.d5home.plugin.net.TCPClient;
import com.pd.d5home.plugin.net.UDPClient;
import com.pd.d5home.plugin.pdcz.PDCZ;
import com.pd.d5home.ui.widget.AlertDialog2;
import com.pd.d5home.common.AppUtils;

/**
 * Click handler for the device settings screen; it branches on activity.lastClickedResId, not on the
 * clicked view, so that field must be set before this runs.
 */
class DeviceSetClickListener implements View.OnClickListener {

    final DeviceSetActivity activity;
    DeviceSetClickListener(DeviceSetActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {

        if (activity.lastClickedResId == R.id.rlDeviceDel) {

            // When not on Wi-Fi, nothing is sent and handleFailure receives the same 10014 code
            // used for the delete command.
            if (ConnectionType.N_WIFI.equals(NetworkUtils.connectionType)) {

                Device device = new Device(10014, activity.scanResult, activity.uiTag);
                // The UDP (local) path is checked first, so a device that is online both ways is
                // cleared locally.
                if (device.getScanResult().isUdpOnLine()) {
                    DeviceCommands.sendPasswordClear(device);
                } else if (device.getScanResult().isTcpOnLine()) {
                    DeviceCommands.sendPasswordRemoteFrame(device);

                } else {
                    // The device is reachable neither way, so the user confirms a server-side
                    // delete instead; DeviceOfflineDeleteListener sends it with the del ordinal.
                    AlertDialog2 dialog = new AlertDialog2(activity);
                    dialog.setContent(R.string.device_offline_del_tip);
                    dialog.setRightButton(R.string.delect_i_know, new DeviceOfflineDeleteListener(this, dialog));
                    dialog.setLeftButton(activity.getResources().getString(R.string.cancel),
                            new DeviceOfflineCancelListener(this, dialog));
                    dialog.show();
                    activity.dialog.dismiss();


                }

                // Closes the settings dialog after each of the three Wi-Fi delete paths.
                activity.dialog.dismiss();

            } else {

                activity.handleFailure(10014);


            }


        } else if (activity.lastClickedResId == R.id.rlDeviceResrt) {

            Device device = new Device(10006, activity.scanResult, activity.uiTag);

            if (device.getScanResult().isUdpOnLine()) {
                // Clients are created lazily and kept on the activity; UDP talks to the device's
                // own IP, while TCP goes to the fixed server host.
                if (activity.udpClient == null) {
                    activity.udpClient = new UDPClient(device.getScanResult().getIp(), Common.PLUG_PORT);
                }

                // The listener is attached before sending so the reply is routed to the activity's
                // handler code.
                activity.udpClient.setListener(activity.udpListener);
//发送重置信息
                activity.udpClient.sendData(new PDCZ().init(AppManager.getInstance().getLocalStore().getEncodedPhone()));

            } else if (device.getScanResult().isTcpOnLine()) {
                if (activity.tcpClient == null) {
                    activity.tcpClient = new TCPClient(Common.SERVER_HOST, Common.TCP_PORT);
                }
                activity.tcpClient.setListener(activity.tcpListener);
                // The TCP frame adds the device MAC because it goes through the server; the UDP
                // frame is sent straight to the device without it.
                activity.tcpClient.sendData(new PDCZ().init(AppManager.getInstance().getLocalStore().getEncodedPhone(), device.getScanResult().getDeviceMac()));

            } else {
                // If the device is offline, no reset is attempted: only a toast is shown and the
                // dialog is closed.
                AppUtils.showToastRes(activity, R.string.device_offline_no_init);
                activity.dialog.dismiss();
            }


        } else if (activity.lastClickedResId == R.id.ivLockDeviceBtn) {

            // The lock command carries the new state in the locked flag: true when the device was
            // unlocked before this click.
            Device device = new Device(10005, activity.scanResult, activity.uiTag);
            device.setLocked(!activity.locked);
            DeviceManager.getInstance().dispatch(device);
            // The activity field is flipped only after dispatch, so refreshLockIcon draws the
            // state that was just sent.
            activity.locked = !activity.locked;
            activity.refreshLockIcon();
        }
    }
}
