// Stand-in for the Amazon Associates SDK: a request for one product's page.
package com.amazon.device.associates;

public class OpenProductPageRequest {

    private final String mProductId;

    public OpenProductPageRequest(String productId) {
        mProductId = productId;
    }

    public String getProductId() {
        return mProductId;
    }
}
