/*
 * Package-private UrlBuilder subclass that only forwards the base URL to its parent.
 */
package com.bytedance.sdk.veaccount;

class ParamLimitUrlBuilder extends UrlBuilder {

    public ParamLimitUrlBuilder(String baseUrl) {
        super(baseUrl);
    }
}
