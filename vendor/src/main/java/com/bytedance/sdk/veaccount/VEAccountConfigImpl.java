/*
 * Concrete config that passes its constructor values to AbsVEAccountConfig. It creates a
 * MelveRenAdapter on the first getNetwork call, returns that same adapter afterwards, and always
 * reports multi-login as supported.
 */
package com.bytedance.sdk.veaccount;

import android.content.Context;

import com.bytedance.sdk.veaccount.network.INetWork;
import com.bytedance.sdk.veaccount.network.MelveRenAdapter;

public class VEAccountConfigImpl extends AbsVEAccountConfig {

    private static final String TAG = "TTAccountConfigImpl";

    private INetWork networkImpl;

    public VEAccountConfigImpl(Context appContext, String baseUrl, String clientType, String appName) {
        super(appContext, baseUrl, clientType, appName);
    }

    @Override
    public INetWork getNetwork() {
        if (networkImpl == null) {
            networkImpl = new MelveRenAdapter();
        }
        return networkImpl;
    }

    @Override
    public boolean isSupportMultiLogin() {
        return true;
    }
}
