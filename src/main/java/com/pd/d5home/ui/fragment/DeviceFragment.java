/*
 * Shows the family's devices in a pull-to-refresh grid and probes which of them are reachable. The
 * list comes from the cache store, filtered by filterType. The UDP server is started only when
 * Wi-Fi is connected. Each device whose isUdpOnLine is false gets a find request over TCP through
 * one shared TCPClientTasks. The probes and the grid report through listener objects that are
 * given this fragment. handleResponse reacts to result codes, and onResume and onPause start and
 * stop the probes and the handler's scheduled messages.
 */
package com.pd.d5home.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.common.Logger;
import com.pd.d5home.device.network.NetworkUtils;
import com.pd.d5home.device.ogemray.bean.Common;
import com.pd.d5home.device.ogemray.bean.DeviceScanResult;
import com.pd.d5home.device.ogemray.widget.DeviceStateSelectPopupWindow;
import com.pd.d5home.plugin.net.TCPClient;
import com.pd.d5home.plugin.net.TCPClientTasks;
import com.pd.d5home.plugin.net.UDPServer;
import com.pd.d5home.plugin.pdcz.PDCZ;
import com.pd.d5home.receiver.D5Receiver;
import com.uit.pullrefresh.scroller.impl.RefreshGridView;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class DeviceFragment extends Fragment{
    Logger logger = new Logger(this.getClass());
    private RefreshGridView gridView;
    DeviceListAdapter adapter;
    List<DeviceScanResult> list;
    TextView tvTitle;
    DeviceStateSelectPopupWindow popDeviceMenu;
    /**
     * Passed to filterByOnline. The starting value 3 gives the full list, which updateView also
     * queries directly; DeviceFilterListener sets 1 for online and 2 for offline.
     */
    int filterType = 3;
    private Date lastRefreshTime = new Date();
    private RelativeLayout rlNoDeiveBg;

    private View.OnClickListener clickListener = new DeviceFilterListener(this);

    /**
     * 探测UDP在线设备
     */
    private UDPServer udpServer;
    private UDPServer.UDPListener udpListener = new DeviceUdpFindListener(this);

    /**
     * 探测TCP在线设备
     */
    private TCPClientTasks tcpTasks;
    private PDCZ pdCodec;
    private TCPClient.TCPListener tcpListener = new DeviceTcpFindListener(this);


    /**
     * Gets what=2000 after 5000 ms and what=3000 at once in onResume; onPause removes every
     * pending message.
     */
    Handler handler = new DeviceHandler(this);

    /**
     * 检测在线设备.
     */
    public void checkOnlineDevices() {
        // With no devices there is nothing to probe, so any running TCP tasks are torn down.
        if (list == null || list.size() <= 0) {
            stopTcpCheck();
            return;
        } else {
            logger.debug("checkTCPOnline");
            // The tasks and the codec are created lazily and reused across calls. stopTcpCheck
            // drops only the tasks, so the codec survives a stop.
            if (tcpTasks == null) {
                tcpTasks = new TCPClientTasks(Common.DEVICE_HUB_HOST, Common.TCP_PORT);
            }

            if (pdCodec == null) {
                pdCodec = new PDCZ();
            }

            boolean comandTcp = false;
            for (int i = 0, len = list.size(); i < len; i++) {
                // Only devices not already seen over UDP get a TCP find request. For example, 3
                // devices with 2 of them UDP-online queue one request.
                if (!list.get(i).isUdpOnLine()) {
                    byte[] appData = pdCodec.find("d5home", AppManager.getInstance().getLocalStore().getUserId(), list.get(i).getDeviceMac());

                    tcpTasks.sendData(appData, tcpListener);
                    comandTcp = true;
                }
            }

            // If every device answered over UDP, no request was queued, so the tasks are released
            // rather than kept.
            if (!comandTcp) {
                stopTcpCheck();
            }
        }
    }

    public void handleResponse(int code, JSONObject o) {
        switch (code) {
            // Code 400: with a network, UDP probing starts on Wi-Fi and TCP probing runs again;
            // without a network, both are stopped.
            case 400:
                if (D5Receiver.networkConnected) {
                    if (D5Receiver.wifiConnected) {
                        startUdpServer();
                    }
                    checkOnlineDevices();
                } else {
                    stopUdpServer();
                    stopTcpCheck();
                }
                break;
            case 102:
                // The list reply ends a pull, so the grid can be pulled again.
                gridView.f();
                break;
        }
    }

    /**
     * 显示下拉菜单.
     */
    public void showFilterPopup(final LayoutInflater inflater, final View view) {
        // A new popup is built on each call, and the shared DeviceFilterListener handles its rows.
        // The x offset -65 moves it left of the title by that many pixels.
        popDeviceMenu = new DeviceStateSelectPopupWindow(getActivity(), 2, clickListener);
        popDeviceMenu.showAsDropDown(view.findViewById(R.id.tvTitle), -65, 0);
    }

    /**
     * 停止检测在线设备.
     */
    public void stopTcpCheck() {
        if (tcpTasks != null) {
            // Clearing the field makes checkOnlineDevices build fresh tasks next time.
            tcpTasks.destroy();
            tcpTasks = null;
        }
    }

    /**
     * 开启UDP探测服务.
     */
    public void startUdpServer() {
        if (list == null || list.size() <= 0) {
            stopUdpServer();
            return;
        } else {
            if (udpServer == null)
                udpServer = new UDPServer();
            // An existing server instance is reused, and start is called on every refresh with the
            // same listener.
            udpServer.start(udpListener);
        }
    }

    /**
     * 停止UDP探测服务.
     */
    public void stopUdpServer() {
        if (udpServer != null) {
            udpServer.stop();
            udpServer = null;
        }
    }

    /**
     * 加载数据.
     */
    public void refreshData() {
        // list must be loaded before probing, because both probe methods stop and return on an
        // empty list.
        list = AppManager.getInstance().getCacheStore().filterByOnline(filterType);

        if (NetworkUtils.isWifiConnected(AppManager.getInstance().getContext())) {
            startUdpServer();
        }

        checkOnlineDevices();

        // On the first call, from onCreateView, the adapter does not exist yet, so the view update
        // is skipped.
        if (adapter != null) {
            updateView();
        }
    }


    /**
     * 更新界面.
     */
    public void updateView() {
        // The adapter gets the filtered list, but the empty-state background depends on the
        // unfiltered one. An empty filter result alone does not show it.
        list = AppManager.getInstance().getCacheStore().filterByOnline(filterType);
        List<DeviceScanResult> allDevices = AppManager.getInstance().getCacheStore().filterByOnline(3);
        if (allDevices != null && allDevices.size() > 0) {
            rlNoDeiveBg.setVisibility(View.GONE);
        } else {
            rlNoDeiveBg.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_device, container, false);
        rlNoDeiveBg = (RelativeLayout) v.findViewById(R.id.rlNoDeiveBg);

        // Runs before the grid and adapter are created; see the adapter check in refreshData.
        refreshData();
        gridView = (RefreshGridView) v.findViewById(R.id.gridView);
        adapter = new DeviceListAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnRefreshListener(new DeviceRefreshListener(this));

        tvTitle = (TextView) v.findViewById(R.id.tvTitle);
        tvTitle.setOnClickListener(new DeviceMenuClickListener(this, inflater));

        v.findViewById(R.id.ivAdd).setOnClickListener(new DeviceAddClickListener(this));

        return v;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Asks for the device list, then refreshData works on whatever the cache store holds now.
        AppManager.getInstance().getRequester().requestFamilyDevices();
        refreshData();
        // Schedules what=2000 for 5000 ms later and posts what=3000 at once to DeviceHandler.
        handler.sendEmptyMessageDelayed(2000, 5000);
        handler.sendEmptyMessage(3000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears every pending handler message and callback, then stops both probes, so nothing
        // scheduled fires while the fragment is paused.
        handler.removeCallbacksAndMessages(null);
        stopUdpServer();
        stopTcpCheck();
    }
}
