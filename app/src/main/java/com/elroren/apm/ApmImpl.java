/*
 * Sets up the APM monitoring SDK through two static calls that keep no state of their own. init
 * hands a buffer size and full FPS tracing to the internal delegate. start builds the run-time
 * config: app identifiers, channel and device id read from AppLogHelper, block detection, a memory
 * widget, and callbacks for session and user id. It then passes that config to the Apm singleton.
 */
package com.elroren.apm;

import android.content.Context;
import android.util.Log;

import com.bytedance.apm.Apm;
import com.bytedance.apm.config.ApmInitConfig;
import com.bytedance.apm.config.ApmStartConfig;
import com.bytedance.apm.core.IDynamicParams;
import com.bytedance.apm.internal.ApmDelegate;
import com.bytedance.memory.MemoryWidget;
import com.bytedance.memory.model.MemoryWidgetConfig;
import com.bytedance.sdk.account.impl.BDAccountDelegateInner;
import com.elroren.applog.AppLogHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Apm 实现类
 */
public class ApmImpl {

    private static final String TAG = "ApmImpl";

    public static void init(Context context) {
        Log.d(TAG, "------Apm Init------");

        // Apm 初始化配置
        ApmInitConfig.Builder initCfgBuilder = ApmInitConfig.builder();
        initCfgBuilder.cacheBufferCount(1100);
        initCfgBuilder.fullFpsTracer(true);

        // 初始化
        ApmDelegate.getInstance().init(context, initCfgBuilder.build());
    }

    public static void start() {
        Log.d(TAG, "------Apm Start------");

        // Apm 启动配置
        ApmStartConfig.Builder startCfgBuilder = ApmStartConfig.builder();

        // The aid, app version, update version code and release code here match the values
        // NpthImpl reports, so a change to one should be made in both. Channel and device id are
        // read once, when start runs.
        startCfgBuilder.aid(Integer.parseInt("8705"))
                .appVersion("2.0.4")
                .channel(AppLogHelper.getChannel())
                .updateVersionCode(String.valueOf(1001))
                .deviceId(AppLogHelper.getDid())
                .releaseBuild(String.valueOf(200040100))
                .blockDetect(true)
                .blockDetectOnlySampled(true)
                .seriousBlockDetect(true)
                .widget(new MemoryWidget(MemoryWidgetConfig.newBuilder().build(), null))
                .dynamicParams(new IDynamicParams() {
                    @Override
                    public Map<String, String> getCommonParams() {
                        // No extra common params; each call returns a new empty map.
                        return new HashMap<>();
                    }

                    @Override
                    public String getSessionId() {
                        return AppLogHelper.getSessionId();
                    }

                    @Override
                    public long getUid() {
                        // The user id comes from the account SDK singleton at the moment of each
                        // call.
                        return BDAccountDelegateInner.instance().getUserId();
                    }
                });

        // 启动 Apm
        Apm.getInstance().start(startCfgBuilder.build());
    }
}
