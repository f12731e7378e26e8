/*
 * Static facade that looks up a service implementation from ServiceManager on every call and
 * forwards configuration, event, exception and network-tag requests to it. Each lookup can yield
 * null. In that case the reporting methods do nothing and the getters return null, so callers must
 * handle a null result.
 */
package com.evnoza;

import androidx.annotation.NonNull;

import com.ss.android.ugc.aweme.framework.services.ServiceManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * 服务管理器
 */
public class BTCHServiceManager {
    private static final String TAG = "BTCHServiceManager";
    private BTCHServiceManager() {

    }

    /**
     * 获取服务配置信息
     */
    public static ByteBenchConfiguration getConfigurationByService() {
        IBTCHConfiguration IConfig = ServiceManager.get().getService(IBTCHConfiguration.class);
        if (IConfig != null) {
            // The service's own result can also be null, as BTCHConfigDowngrade returns when it is
            // the registered implementation.
            return IConfig.getByteBenchConfig();
        }
        return null;

    }

    /**
     * 事件埋点
     */
    public static void onEventReport(@NonNull String event, @NonNull JSONObject msg) {
        IBTCHApplog iByteBenchApplog = ServiceManager.get().getService(IBTCHApplog.class);
        if (iByteBenchApplog != null) {
            iByteBenchApplog.onEvent(event, msg);
        }
    }

    /**
     * 错误日志上报
     */
    public static void onExceptionReport(@NonNull Throwable throwable) {
        IBTCHSlardar iByteBenchSlardar = ServiceManager.get().getService(IBTCHSlardar.class);
        if (iByteBenchSlardar != null) {
            iByteBenchSlardar.onException(throwable);
        }
    }

    /**
     * Returns null when no IBTCHNetTag implementation is registered, otherwise whatever map that
     * service supplies.
     */
    public static Map<String, String> getNetTag() {
        IBTCHNetTag IBTCHNetTag = ServiceManager.get().getService(IBTCHNetTag.class);
        if (IBTCHNetTag != null) {
            return IBTCHNetTag.getNetTag();
        }
        return null;
    }

}
