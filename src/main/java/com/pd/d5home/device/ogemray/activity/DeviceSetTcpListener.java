/*
 * Handles the TCP reply to the reset frame. A 100-byte reply carries a signed error code at offset
 * 96. A negative code is posted as a message-22 toast; otherwise the reset event is dispatched and
 * init is reported. A reply of any other length posts con_error.
 */
package com.pd.d5home.device.ogemray.activity;

import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.device.Device;
import com.pd.d5home.device.DeviceManager;
import com.pd.d5home.plugin.net.TCPClient.TCPListener;
import com.pd.d5home.plugin.util.DataHelper;

class DeviceSetTcpListener implements TCPListener {
    final DeviceSetActivity activity;

    DeviceSetTcpListener(DeviceSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(TCPListener.ACTION action, byte[] data) {
        if (action == TCPListener.ACTION.recv_suc) {

            // A reply is accepted only at exactly 100 bytes; the status int is read starting at
            // offset 96.
            if (data.length == 100) {

                int errorCode = DataHelper.byteToInt(data, 96);
                if (errorCode < 0) {
                    // Errors go through the handler as message 22, and DeviceSetHandler shows them
                    // as a toast text such as the error_code prefix plus -3.
                    activity.handler.obtainMessage(22, this.activity.getResources().getString(R.string.error_code) + errorCode)
                            .sendToTarget();
                } else {

                    // Success: dispatch the reset event locally and report init to the requester.
                    Device device = new Device(10006, activity.scanResult, this.activity.uiTag);
                    DeviceManager.getInstance().dispatch(device);
                    AppManager.getInstance().getRequester().deleteDevice(activity.scanResult.getDevice_id(), DeviceOperation.init.ordinal());

                }

            } else {
                activity.handler.obtainMessage(22, activity.getString(R.string.con_error)).sendToTarget();
            }

        } else if (action == TCPListener.ACTION.connect_err
                || action == TCPListener.ACTION.send_err
                || action == TCPListener.ACTION.recv_err) {
            // A receive error is handled the same way as a successful reply: the reset event is
            // dispatched and init is reported.
            if (action == TCPListener.ACTION.recv_err) {

                Device device = new Device(10006, activity.scanResult, this.activity.uiTag);
                DeviceManager.getInstance().dispatch(device);
                AppManager.getInstance().getRequester().deleteDevice(activity.scanResult.getDevice_id(), DeviceOperation.init.ordinal());

            } else {

                // Connect and send errors show a timeout toast and leave the settings screens.
                activity.handler.obtainMessage(22, activity.getString(R.string.con_timeout)).sendToTarget();
                activity.exitActivities();
            }

        }
    }
}
