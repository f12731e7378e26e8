/*
 * Base configuration that keeps the application context, base URL, app ID and app secret given at
 * construction. Subclasses supply the network implementation and the multi-login flag. The
 * constructor stores context.getApplicationContext() rather than the passed Context, so context
 * must be non-null.
 */
package com.bytedance.sdk.veaccount;

import android.content.Context;

import com.bytedance.sdk.veaccount.network.INetWork;

public abstract class AbsVEAccountConfig {
    protected Context applicationContext;
    protected String baseUrl;
    protected String appId;
    protected String appSecret;

    public AbsVEAccountConfig(Context context, String baseUrl, String appId, String appSecret) {
        this.applicationContext = context.getApplicationContext();
        this.baseUrl = baseUrl;
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public abstract INetWork getNetwork();

    public abstract boolean isSupportMultiLogin();
}
