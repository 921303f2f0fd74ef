/*
 * Routes one Device request to a local UDP command or a remote TCP command, based on the
 * connection type held in NetworkUtils. On Wi-Fi, dispatchUdp sends find broadcasts through the
 * device store. It hands the request to dispatchTcp when the scan result marks the device as off
 * the LAN. On mobile data, dispatchTcp is used directly. Failures are not thrown; they are posted
 * as a DeviceMessage with a result code through AppManager's dispatcher, so callers learn the
 * outcome from that message.
 */
package com.pd.d5home.device;

import com.pd.d5home.app.AppManager;
import com.pd.d5home.device.network.ConnectionType;
import com.pd.d5home.device.network.NetworkUtils;
import com.pd.d5home.device.ogemray.smartconfig.DeviceCommands;

public class DeviceManager {

    private static final DeviceManager instance = new DeviceManager();

    public static DeviceManager getInstance() {
        return instance;
    }

    public void dispatch(Device device) {

        // Reports 100119 for no network; the Wi-Fi and 3G checks below are a separate if, not an
        // else of this one.
        if (ConnectionType.N_NONET.equals(NetworkUtils.connectionType)) { //NO NET

            DeviceMessage cmd = new DeviceMessage();
            cmd.setDeviceType(device.getType());
            cmd.setResultCode(100119);
            AppManager.getInstance().getDispatcher().sendCommand(cmd);
        }
        // A connection type that is neither Wi-Fi nor 3G gets no command from this chain.
        if (ConnectionType.N_WIFI.equals(NetworkUtils.connectionType)) {
            dispatchUdp(device);
        } else if (ConnectionType.N_3G.equals(NetworkUtils.connectionType)) {
            dispatchTcp(device);
        }
    }

    /**
     * only the following operations via LAN,
     * others use WAN
     */
    public void dispatchUdp(Device device) {
        // Type 1000 is broadcast without any reachability check, so it needs no scan result.
        if (device.getType() == 1000) {
            AppManager.getInstance().getCacheStore().sendFindBroadcast(device);
        } else {
            // A null scan result counts as reachable on the LAN and goes to the local switch. Only
            // an explicit UDP-offline flag hands the request to dispatchTcp, which posts 100121 if
            // TCP is offline too.
            if (device.getScanResult() != null && !device.getScanResult().isUdpOnLine()) {
                dispatchTcp(device);
            } else {
                // 10007 and 1001 share one local command, as do 1002, 10009 and 10010. 10012 has
                // only a local case, so it is never sent over TCP.
                switch (device.getType()) {
                    case 1002:
                        DeviceCommands.sendOnOffLocal(device);
                        break;
                    case 10008:
                        DeviceCommands.sendTimerLocal(device);
                        break;
                    case 10007:
                        DeviceCommands.sendRconfigLocal(device);
                        break;
                    case 1001:
                        DeviceCommands.sendRconfigLocal(device);
                        break;
                    case 10005:
                        DeviceCommands.sendBoundLocal(device);
                        break;
                    case 10006:
                        DeviceCommands.sendInit(device);
                        break;
                    case 10009:
                        DeviceCommands.sendOnOffLocal(device);
                        break;
                    case 10010:
                        DeviceCommands.sendOnOffLocal(device);
                        break;
                    case 10012:
                        DeviceCommands.sendSetServer(device);
                        break;

                }
            }
        }

    }

    /**
     * When the device has no scan result or is not reachable over TCP, result 100121 is reported
     * instead of sending.
     */
    public void dispatchTcp(Device device) {
        if (device.getScanResult() == null || !device.getScanResult().isTcpOnLine()) {
            DeviceMessage cmd = new DeviceMessage();
            cmd.setDeviceType(device.getType());
            cmd.setResultCode(100121);
            AppManager.getInstance().getDispatcher().sendCommand(cmd);
        } else {
            // Here 10007 and 1001 use sendRconfigPlain rather than the local variant, and a type
            // without a case, such as 10012, sends nothing and posts nothing.
            switch (device.getType()) {
                case 1002:
                    DeviceCommands.sendOnOffRemote(device);
                    break;
                case 10008:
                    DeviceCommands.sendTimerRemote(device);
                    break;
                case 10007:
                    DeviceCommands.sendRconfigPlain(device);
                    break;
                case 1001:
                    DeviceCommands.sendRconfigPlain(device);
                    break;
                case 10005:
                    DeviceCommands.sendBoundRemote(device);
                    break;
                case 10006:
                    DeviceCommands.sendInit(device);
                    break;
                case 10009:
                    DeviceCommands.sendOnOffRemote(device);
                    break;
                case 10010:
                    DeviceCommands.sendOnOffRemote(device);
                    break;
            }

        }

    }
}
