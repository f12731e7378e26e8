/*
 * Settings the SDK reads through VEAccountInit.getConfig; VEAccountAPI takes baseURL, clientType
 * and the common headers from here for the requests it builds.
 */
package com.bytedance.sdk.veaccount;

import android.content.Context;

import java.util.Map;

public interface VEAccountConfig {
    Context getApplicationContext();
    String baseURL();
    String clientType();
    Map<String, String> getNetworkCommonHeaders();
    Map<String, String> getNetworkCommonParams();
    boolean isSupportMultiLogin();
}
