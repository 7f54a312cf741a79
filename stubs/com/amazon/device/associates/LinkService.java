// Stand-in for the Amazon Associates SDK's link service: logs the product page it is asked to open.
package com.amazon.device.associates;

import android.util.Log;

public class LinkService {

    public void openRetailPage(OpenProductPageRequest request) {
        Log.i("AssociatesAPI", "openRetailPage product " + request.getProductId());
    }
}
