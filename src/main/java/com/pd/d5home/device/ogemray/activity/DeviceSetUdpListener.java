/*
 * Handles the UDP reply to the reset frame sent straight to the device. A 60-byte reply carries a
 * signed error code at offset 56. The outcome is the same as the TCP listener's: an error toast,
 * or a dispatched reset event plus an init report. Bad lengths are logged as hex.
 */
package com.pd.d5home.device.ogemray.activity;

import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.device.Device;
import com.pd.d5home.device.DeviceManager;
import com.pd.d5home.plugin.net.UDPClient.UDPListener;
import com.pd.d5home.plugin.util.DataHelper;

class DeviceSetUdpListener implements UDPListener {
    final DeviceSetActivity activity;

    DeviceSetUdpListener(DeviceSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(UDPListener.ACTION action, byte[] data) {
        if (action == UDPListener.ACTION.recv_suc) {
            // Only an exactly 60-byte reply is parsed; other lengths are logged in hex and
            // reported as con_error.
            if (data.length == 60) {

                int errorCode = DataHelper.byteToInt(data, 56);
                if (errorCode < 0) {
                    activity.handler.obtainMessage(22, this.activity.getResources().getString(R.string.error_code) + errorCode)
                            .sendToTarget();
                } else {
                    // Success: dispatch the reset event locally and report init to the requester.
                    Device device = new Device(10006, activity.scanResult, this.activity.uiTag);
                    DeviceManager.getInstance().dispatch(device);
                    AppManager.getInstance().getRequester().deleteDevice(activity.scanResult.getDevice_id(), DeviceOperation.init.ordinal());

                }

            } else {
                activity.logger.debug(
                        "tcpClient wrong recv data:" + DataHelper.byteArrayToHexString(data));
                activity.handler.obtainMessage(22, activity.getString(R.string.con_error)).sendToTarget();
            }

        } else if (action == UDPListener.ACTION.connect_err
                || action == UDPListener.ACTION.send_err
                || action == UDPListener.ACTION.recv_err) {
            // Unlike the TCP listener, every error action here, including recv_err, only shows a
            // timeout toast and does not leave the screen.
            activity.logger.debug("tcpClient error:" + action);

            activity.handler.obtainMessage(22, activity.getString(R.string.con_timeout)).sendToTarget();
        }
    }
}
