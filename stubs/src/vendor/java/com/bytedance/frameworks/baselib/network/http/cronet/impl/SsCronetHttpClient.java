// Stand-in for the vendor HTTP stack's Cronet client (com.bytedance.frameworks.baselib.network.http.cronet.impl.
// SsCronetHttpClient): there is no Cronet kernel here, so its Cronet client holds no engine; business-scene meta info
// handed to it is logged.
package com.bytedance.frameworks.baselib.network.http.cronet.impl;

import android.content.Context;
import android.util.Log;

import org.chromium.CronetClient;

public final class SsCronetHttpClient {
    private static volatile SsCronetHttpClient sInstance;
    private static final CronetClient CRONET_CLIENT = new CronetClient();

    private SsCronetHttpClient() {
    }

    public static SsCronetHttpClient inst(Context context) {
        if (sInstance == null) {
            synchronized (SsCronetHttpClient.class) {
                if (sInstance == null) {
                    sInstance = new SsCronetHttpClient();
                }
            }
        }
        return sInstance;
    }

    public static Object getCronetClient() {
        return CRONET_CLIENT;
    }

    public void sendBizSceneMetaInfo(String meta) {
        Log.i("SsCronetHttpClient", "biz scene meta (no Cronet kernel): " + meta);
    }
}
