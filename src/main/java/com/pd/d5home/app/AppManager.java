/*
 * Holds one eagerly created instance that wires together app-wide services. init stores the
 * context, initializes NetworkUtils with it, and builds the settings store, device store, API
 * requester and response dispatcher. The getters hand out these shared objects, so each returns
 * null until init has run; only myInfo exists from construction. startTrackService uses the stored
 * context, so init must come first. It starts D5Service only when ServiceUtils does not report a
 * running service with that class name.
 */
package com.pd.d5home.app;

import android.content.Context;
import android.content.Intent;

import com.pd.d5home.common.Logger;
import com.pd.d5home.data.DeviceStore;
import com.pd.d5home.data.SettingsStore;
import com.pd.d5home.device.network.NetworkUtils;
import com.pd.d5home.entity.MyInfo;
import com.pd.d5home.request.ApiRequester;
import com.pd.d5home.request.ServerResponseDispatcher;
import com.pd.d5home.service.D5Service;
import com.pd.d5home.util.ServiceUtils;

public class AppManager {
    /**
     * Built at class load, so getInstance never returns null, but the fields set by init stay null
     * until it is called.
     */
    private static AppManager instance = new AppManager();

    private ApiRequester requester;
    private ServerResponseDispatcher dispatcher;
    private Context context;
    private MyInfo myInfo = new MyInfo();
    private SettingsStore localStore;
    private DeviceStore cacheStore;
    Logger log = new Logger(AppManager.class);

    public static AppManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        NetworkUtils.init(context);
        localStore = new SettingsStore(context);
        cacheStore = new DeviceStore(context);
        requester = new ApiRequester();
        dispatcher = new ServerResponseDispatcher();

    }

    public Context getContext() {
        return context;
    }

    public ApiRequester getRequester() {
        return requester;
    }

    public ServerResponseDispatcher getDispatcher() {
        return dispatcher;
    }

    public MyInfo getMyInfo() {
        return myInfo;
    }

    public SettingsStore getLocalStore() {
        return localStore;
    }

    public DeviceStore getCacheStore() {
        return cacheStore;
    }

    public void startTrackService() {
        if (!ServiceUtils.isServiceRunning(context, D5Service.class.getName())) {
            log.info("start track service");
            context.startService(new Intent(context, D5Service.class));
        }
    }

}
