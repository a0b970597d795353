package com.dorvovik.huawei.common;

import android.app.Activity;

import com.huawei.hms.api.HuaweiApiClient;

/**
 * Connects a HuaweiApiClient for the game APIs that need one.
 */
public class ConnectClientSupport {

    private static ConnectClientSupport INS = new ConnectClientSupport();

    public interface IConnectCallBack {
        /**
         * @param client the connected client, or null when it could not connect
         */
        void onResult(HuaweiApiClient client);
    }

    public static ConnectClientSupport get() {
        return INS;
    }

    public void connect(Activity activity, IConnectCallBack callBack) {
        HuaweiApiClient client = new HuaweiApiClient();
        callBack.onResult(client.connect(activity) ? client : null);
    }
}
