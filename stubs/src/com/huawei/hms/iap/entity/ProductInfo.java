// Stand-in for Huawei HMS in-app purchases (not served by any registry).
package com.huawei.hms.iap.entity;

public class ProductInfo {

    private final String productId;

    public ProductInfo(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
