// Stand-in for Huawei HMS JOS (not served by any registry): there is no app store here, so an update is
// offered only where the system property hms.update.version names a newer version.
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {

    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        Intent intent = new Intent();
        String version = System.getProperty("hms.update.version");
        if (version != null) {
            intent.putExtra("updatesdk_update_info", new ApkUpgradeInfo(version));
        }
        callBack.onUpdateInfo(intent);
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean force) {
        new AlertDialog.Builder(context)
                .setMessage("发现新版本 " + info.version)
                .setPositiveButton("更新", null)
                .setCancelable(!force)
                .show();
    }
}
