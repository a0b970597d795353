// Stand-in for Huawei HMS in-app purchases (not served by any registry). Billing is not rebuilt: it answers
// unpaid. The checkout's result is cancelled (60000) or the failure code that the result carries;
// only a test's own call to setPaidPurchase makes one paid, and owned purchases are only those a
// test adds to ownedPurchases.
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import java.util.ArrayList;
import java.util.List;

public class IapClient {

    public static final int ACCOUNT_NOT_SIGNED_IN = 60050;
    public static final String ACTION_CHECKOUT = "com.huawei.hms.iap.CHECKOUT";

    /** InAppPurchaseData JSON of the purchases the account owns. */
    public static final List<String> ownedPurchases = new ArrayList<>();
    private static String paidPurchase;

    /** For tests only: the next checkout result is paid with this InAppPurchaseData JSON. */
    public static void setPaidPurchase(String inAppPurchaseData) {
        paidPurchase = inAppPurchaseData;
    }

    public Task<IsEnvReadyResult> isEnvReady() {
        if (HuaweiIdAuthManager.signedIn == null) {
            Intent signIn = new HuaweiIdAuthService().getSignInIntent();
            return Task.failure(new IapApiException(new Status(ACCOUNT_NOT_SIGNED_IN, signIn)));
        }
        return Task.success(new IsEnvReadyResult());
    }

    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        List<ProductInfo> products = new ArrayList<>();
        for (String productId : req.getProductIds()) {
            products.add(new ProductInfo(productId));
        }
        return Task.success(new ProductInfoResult(products));
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Intent checkout = new Intent(ACTION_CHECKOUT).putExtra("productId", req.getProductId());
        return Task.success(new PurchaseIntentResult(new Status(0, checkout)));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        if (paidPurchase != null) {
            PurchaseResultInfo paid = new PurchaseResultInfo(0, paidPurchase);
            paidPurchase = null;
            return paid;
        }
        int code = IapClientHelper.parseRespCodeFromIntent(data);
        return new PurchaseResultInfo(code == 0 ? IapClientHelper.ORDER_STATE_CANCEL : code, null);
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        return Task.success(new OwnedPurchasesResult(new ArrayList<>(ownedPurchases)));
    }
}
