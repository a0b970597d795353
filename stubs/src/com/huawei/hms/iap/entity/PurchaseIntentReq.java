// Stand-in for Huawei HMS in-app purchases (not served by any registry).
package com.huawei.hms.iap.entity;

public class PurchaseIntentReq {

    private String productId;
    private int priceType;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }
}
