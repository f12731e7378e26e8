// Stand-in for the verification SDK's configuration (com.bytedance.bdturing.BdTuringConfig): the host app's context
// and id.
package com.bytedance.bdturing;

import android.content.Context;

public class BdTuringConfig {
    private final Context mContext;
    private final String mAppId;

    public BdTuringConfig(Context context, String appId) {
        mContext = context.getApplicationContext();
        mAppId = appId;
    }

    public Context getApplicationContext() {
        return mContext;
    }

    public String getAppId() {
        return mAppId;
    }
}
