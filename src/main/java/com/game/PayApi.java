/*
 * Runs the purchase of one consumable product through the HMS IAP client and reports the outcome
 * to native code as JSON through JNIintface.OperationResult. State is static and shared by the
 * asynchronous callbacks: act from setActivity and productId from beginPay. A purchase runs
 * beginPay, then the readiness check, then getProductInfo, then sendPayInfo, which opens the
 * payment screen with request code 6666. checkPay parses a payment result Intent and reports
 * success with the purchase token, or failure, or falls back to makeUpOrder to recover owned
 * purchases. setActivity must run first, because every IAP client is created from act.
 */
package com.game;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;
import com.dorvovik.intface.GameConstants;
import com.dorvovik.intface.JNIintface;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class PayApi {

    /**
     * Null until setActivity; every IAP call here creates its client from it.
     */
    static Activity act = null;

    /**
     * Holds one purchase at a time. A second beginPay before the first chain finishes overwrites
     * it, and the first chain's later steps then use the new id.
     */
    static String productId = "";

    static void setActivity(Activity act_){
        act = act_;
    }


    /**
     * Stores the id and checks that the IAP environment is ready; only a ready environment
     * continues to getProductInfo. On failure, status 60050 with a resolution opens that
     * resolution screen, and the purchase does not continue on its own afterwards. Other failures
     * end the chain without telling native code.
     */
    static void beginPay(String productId_){

        productId = productId_;
        Task<IsEnvReadyResult> task = Iap.getIapClient(act).isEnvReady();
        task.addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                getProductInfo();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    Status status = ((IapApiException)e).getStatus();

                    // 60050: 帐号未登录
                    if (status.getStatusCode() == 60050) {
                        if (status.hasResolution()) {
                            try {
                                // Uses the same request code 6666 as the payment screen, so both
                                // results come back to the activity under that one code.
                                status.startResolutionForResult(act, 6666);
                            } catch(IntentSender.SendIntentException exp) {
                            }
                        }
                    } else {
                        // 其他外部错误
                        int returnCode = status.getStatusCode();
                    }
                }
            }
        });

    }

    /**
     * Asks for details of the stored id only. Payment continues only if the returned list holds a
     * product whose id equals productId, and the break makes sure it continues at most once. A
     * missing product or a failed query ends the chain silently.
     */
    static void getProductInfo(){
        List<String> productIdList = new ArrayList<>();
        productIdList.add(productId);
        ProductInfoReq req = new ProductInfoReq();
// priceType: 0：消耗型商品 1：非消耗型商品 2：订阅型商品
        req.setPriceType(0);
        req.setProductIds(productIdList);
// 调用obtainProductInfo接口获取商品详细信息 productIdList：开发者在AppGallery Connect网站上配置的商品ID列表
        Task<ProductInfoResult> task = Iap.getIapClient(act).obtainProductInfo(req);
        task.addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
            @Override
            public void onSuccess(ProductInfoResult result) {
                List<ProductInfo> productList = result.getProductInfoList();
                for(int i = 0;i < productList.size(); i++){
                    if(productList.get(i).getProductId().equals(productId)) {
                        sendPayInfo();
                        break;
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener(){
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException){
                    int returnCode = ((IapApiException) e).getStatusCode();

                }
            }
        });
    }

    /**
     * Creates the purchase intent for the stored id. The payment screen opens only when the
     * returned status has a resolution; without one, or on failure, nothing is reported.
     */
    static void sendPayInfo(){

        PurchaseIntentReq reqInfo = new PurchaseIntentReq();
        reqInfo.setProductId(productId);
// priceType: 0：消耗型商品 1：非消耗型商品 2：订阅型商品
        reqInfo.setPriceType(0);
        Task<PurchaseIntentResult> task = Iap.getIapClient(act).createPurchaseIntent(reqInfo);

        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                Status status = result.getStatus();
                if (status.hasResolution()) {
                    try {
                        status.startResolutionForResult(act, 6666);
                    } catch(IntentSender.SendIntentException e) {

                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException)e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                }
            }
        });
    }


    /**
     * new Handler() binds to the calling thread's Looper, which must exist or the constructor
     * throws. sendEmptyMessage(0) defers the parsing to that thread's next loop pass instead of
     * running it inline.
     */
    static void checkPay(final Intent data){
        new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(act).parsePurchaseResultInfoFromIntent(data);
                Log.d(AppActivity.TAG,"getProductInfo: checkPay getReturnCode :"+purchaseResultInfo.getReturnCode());
                switch(purchaseResultInfo.getReturnCode()) {
                    // -1 first reports a failure, then also runs the 60051 branch.
                    case -1:
                        Log.d(AppActivity.TAG,"getProductInfo: checkPay getReturnCode : ORDER_STATE_FAILED");
                        payFaile("支付失败");
                        // falls through: also query owned purchases
                    case 60051:


                        // Instead of failing, this branch recovers any owned purchase and reports
                        // its token.
                        makeUpOrder();
                        break;
                    // Return code 0 reports success with the token parsed from the purchase data
                    // JSON.
                    case 0:

                        InAppPurchaseData inAppPurchaseDataBean = null;

                        try {
                            inAppPurchaseDataBean = new InAppPurchaseData(purchaseResultInfo.getInAppPurchaseData());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        paySuccessAndGetToken(inAppPurchaseDataBean.getPurchaseToken());
                        break;

                    // 60000 reports a failure with an empty showString, while the default branch
                    // sends the failure text.
                    case 60000:
                        Log.d(AppActivity.TAG,"getProductInfo: checkPay getReturnCode : ORDER_STATE_CANCEL");
                        payFaile("");
                        break;
                    default:
                        Log.d(AppActivity.TAG,"getProductInfo: checkPay getReturnCode : default");
                        payFaile("支付失败");
                        break;
                }
            }
        }.sendEmptyMessage(0);
    }




    /**
     * Queries owned consumable purchases. It is called from checkPay and from
     * GameCallback.loginSuccess, so a purchase left unreported can be sent again later. A JSON
     * parse error or a failed query reports nothing.
     */
    static void makeUpOrder(){
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
// priceType: 0：消耗型商品 2：订阅型商品
        ownedPurchasesReq.setPriceType(0);
        Task<OwnedPurchasesResult> task = Iap.getIapClient(act).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                // Only the first owned purchase is reported.
                if (result != null && result.getInAppPurchaseDataList() != null && result.getInAppPurchaseDataList().size() > 0) {
                    String inAppPurchaseData = result.getInAppPurchaseDataList().get(0);
                    String inAppPurchaseDataSignature  = result.getInAppSignature().get(0);

                    try {
                        InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                        int state = inAppPurchaseDataBean.getPurchaseState();
                        paySuccessAndGetToken(inAppPurchaseDataBean.getPurchaseToken());

                    } catch (JSONException e) {
                    }
                }

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException)e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                }
            }
        });
    }

    /**
     * Sends
     * {"mainCmdID":TAG_USER_OPERATION,"subCmdID":USER_PAYSUCCESS,"data":{"purchaseToken":token}}.
     * With org.json, a null token removes the key, so data arrives empty.
     */
    static void paySuccessAndGetToken(String token){

        try {
            JSONObject dataJs = new JSONObject();

            dataJs.put("purchaseToken",token);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mainCmdID", GameConstants.TAG_USER_OPERATION);
            jsonObject.put("subCmdID", GameConstants.USER_PAYSUCCESS);
            jsonObject.put("data", dataJs);
            JNIintface.OperationResult( jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the failure message with showString as the text to display; checkPay passes "" for
     * 60000 and the failure text otherwise.
     */
    static void payFaile(String showString){
        try {
            JSONObject dataJs = new JSONObject();

            dataJs.put("showString",showString);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mainCmdID", GameConstants.TAG_USER_OPERATION);
            jsonObject.put("subCmdID", GameConstants.USER_FAILE);
            jsonObject.put("data", dataJs);
            JNIintface.OperationResult( jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
