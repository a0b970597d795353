// Stand-in for Huawei's update SDK (not served by any registry): an available update.
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {

    public final String version;

    public ApkUpgradeInfo(String version) {
        this.version = version;
    }
}
