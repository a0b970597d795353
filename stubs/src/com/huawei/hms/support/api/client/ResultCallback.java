// Stand-in for Huawei HMS (not served by any registry).
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
