/*
 * Hooks account token handling into the networking layer through reflection. addTokenInterceptor
 * first invokes TTTokenUtils.addTokenInterceptor. When either retry switch in CommonConfigManager
 * is on, it then creates an AccountRetryCallback through its no-argument constructor and passes it
 * to NetworkParams.setRetryForAccountRequestCallback. Each step sits in its own try block, so a
 * failure in the first still lets the second run, and failures are only logged.
 */
package com.bytedance.sdk.veaccount;

import android.util.Log;

import com.ss.android.account.token.TTTokenUtils;

import java.lang.reflect.Method;

public class AccountReflectUtils {

    private static final String TAG = "AccountReflectUtils";


    /**
     * 运用反射开启添加token拦截器
     */
    public static void addTokenInterceptor() {
        try {
            // 反射调用TTTokenUtils.addTokenInterceptor()
            Class<?> tokenUtilsClass = TTTokenUtils.class;
            Method addTokenInterceptorMethod = tokenUtilsClass.getMethod("addTokenInterceptor");
            if (addTokenInterceptorMethod != null) {
                // A null receiver is passed, so this succeeds only for a static method; any other
                // outcome throws and is caught below.
                addTokenInterceptorMethod.invoke(null);
                Log.i(TAG, "Successfully added token interceptor");
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to add token interceptor: " + e.getMessage());
        }

        try {
            // 反射获取AccountRetryCallback实例
            if (CommonConfigManager.isEnableRequestRetryInterceptor() || CommonConfigManager.isEnableRequestRetryMonitor()) {
                Class<?> networkParamsClass = Class.forName("com.ss.melveren.network.NetworkParams");
                Class<?> retryCallbackClass = Class.forName("com.ss.android.account.token.AccountRetryCallback");
                Object retryCallback = retryCallbackClass.newInstance();

                // 反射调用NetworkParams.setRetryForAccountRequestCallback
                Method setCallbackMethod = networkParamsClass.getMethod("setRetryForAccountRequestCallback", Object.class);
                if (setCallbackMethod != null) {
                    setCallbackMethod.invoke(null, retryCallback);
                    Log.i(TAG, "Successfully set account retry callback");
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "Failed to set retry callback: " + e.getMessage());
        }
    }




}
