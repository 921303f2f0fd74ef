/*
 * Background loop that keeps asking one device for its configuration while the refresh flag is
 * set, picking the route from the current connection type. On Wi-Fi it prefers the LAN socket
 * every 2 s and falls back to the remote command every 5 s. On 3G it first drops queued TCP tasks
 * with port 10013 and then sends remotely every 5 s. Otherwise it only waits. destroy clears
 * running, so the loop ends after the current sleep.
 */
package com.pd.d5home.device.net;

import com.pd.d5home.device.Device;
import com.pd.d5home.device.network.ConnectionType;
import com.pd.d5home.device.network.NetworkUtils;
import com.pd.d5home.device.ogemray.smartconfig.DeviceCommands;

public class ConfigReaderThread extends Thread {
    private boolean needsRefresh = true;//是否需要刷新
    private int sleepMillis = 2000;
    private boolean running = true;
    private Device device;

    public ConfigReaderThread(Device dev) {
        setName("Thread-ReadConfig");
        running = true;
        device = dev;
    }

    public void requestRefresh() {
        needsRefresh = true;
    }

    public void destroy() {
        running = false;
    }

    @Override
    public void run() {
        while (running) {
            try {
                if (needsRefresh) {
                    if (NetworkUtils.connectionType == ConnectionType.N_WIFI) {
                        sleepMillis = 2000;
                        // The scan result is dereferenced without a null check, so the device must
                        // carry one before the thread starts.
                        if (device.getScanResult().isUdpOnLine()) {
                            DeviceCommands.sendRconfigSocket(device);
                        } else if (device.getScanResult().isTcpOnLine()) {
                            sleepMillis = 5000;
                            DeviceCommands.sendRconfigRemote(device);//wan
                        }
                    } else if (NetworkUtils.connectionType == ConnectionType.N_3G) {
                        // Clearing pending 10013 tasks first keeps repeated refreshes from piling
                        // up in the bounded TCP queue.
                        TcpCommThread.removePendingCommands();
                        sleepMillis = 5000;//延时5s再刷新
                        if (device.getScanResult().isTcpOnLine()) {
                            DeviceCommands.sendRconfigRemote(device);
                        }
                    } else {
                        sleepMillis = 5000;
                    }
                }
                // sleepMillis keeps the value chosen in the last pass that changed it; an
                // interrupt only prints and the loop goes on.
                Thread.sleep(sleepMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
