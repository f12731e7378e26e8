/*
 * Sets up the analytics logging SDK for the app and wraps its static API in static helpers. init
 * builds one InitConfig with privacy switches, report endpoints chosen by build type and monitor
 * defaults, registers a shared data observer and then starts AppLog. The getters and reporting
 * helpers forward to AppLog or use the stored context and config. When the SDK reports a usable
 * device id, the observer passes it through onIdsChanged to updateIds, which tells the experiment
 * service, the plugin common layer and EventBus subscribers that the device is registered.
 * initialize or init must run before the context-based helpers, and only init sets config.
 */
package com.elroren.applog;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.BDInstallInitHook;
import com.bytedance.applog.IDataObserver;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.UriConfig;
import com.bytedance.applog.monitor.v3.MonitorConfigManager;
import com.bytedance.applog.util.EventsSenderUtils;
import com.bytedance.bdinstall.Builder;
import com.bytedance.bdinstall.Env;
import com.bytedance.bdinstall.Level;
import com.bytedance.bdinstall.sensitive.DefaultSensitiveInterceptor;
import com.elroren.eventbus.MessageEvent;
import com.elroren.pangolin.Pangolin;
import com.elroren.plugin.Common;
import com.elroren.plugin.LibraExperimentService;
import com.ss.android.deviceregister.DeviceRegisterManager;
import com.ss.android.deviceregister.base.Oaid;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AppLogHelper {
    private static final String TAG = "AppLogHelper";

    /**
     * Application context used by getOaid, addNetCommonParams and putCommonParams; it stays null
     * until initialize or init runs.
     */
    private static Context sAppContext;
    /**
     * Set only by init, and read by getAppName, so init must run before getAppName.
     */
    private static InitConfig config;
    public static final int FLAG_NONE = 0;
    /**
     * Single observer registered in init. Only the two id callbacks act, and each needs a
     * non-empty device id before it passes the ids on; config, AB config and AbVid changes are
     * ignored.
     */
    private static IDataObserver dataObserver = new IDataObserver() {

        /**
         * @param did  设备ID
         * @param iid  安装ID
         * @param ssid 类ID
         */
        @Override
        public void onIdLoaded(String did, String iid, String ssid) {
            if (did != null && !did.isEmpty()) {
                AppLogHelper.onIdsChanged(did, iid, ssid);
            }
        }

        /**
         * @param changed      是否发生变化
         * @param appId        新应用ID
         * @param did          设备ID
         * @param oldDid       旧设备ID
         * @param iid          安装ID
         * @param oldUserUniID 旧 UserUniID
         * @param ssid         类id
         */
        @Override
        public void onRemoteIdGet(
            boolean changed, String appId, String did,
            String oldDid, String iid, String oldUserUniID, String ssid
        ) {
            // Unlike onIdLoaded, ids fetched remotely are passed on only when the SDK marks them
            // as changed, so an unchanged remote fetch does not announce registration again.
            if (changed && did != null && !did.isEmpty()) {
                AppLogHelper.onIdsChanged(did, iid, ssid);
            }
        }

        @Override
        public void onRemoteConfigGet(boolean changed, JSONObject config) {
        }

        @Override
        public void onRemoteAbConfigGet(boolean changed, JSONObject abConfig) {
        }

        /**
         * @param previousAbVid AbVid 变化前的值
         * @param currentAbVid  AbVid 变化后的值
         */
        @Override
        public void onAbVidsChange(String previousAbVid, String currentAbVid) {

        }
    };

    /**
     * Stores only the application context and does not configure or start the SDK, for callers
     * that need the context-based helpers without init.
     */
    public static void initialize(Context applicationContext) {
        sAppContext = applicationContext.getApplicationContext();
    }

    public static void init(Context applicationContext) {
        sAppContext = applicationContext.getApplicationContext();

        DeviceRegisterManager.setSwitchToBdtracker(true);
        config = new InitConfig("8705", Pangolin.getChannel());
        config.setAppName("扣子");

        config.setAutoStart(true);
        config.setHandleLifeCycle(true);

        config.setAutoActive(true);

        // Don't collect the IMEI
        config.setImeiEnable(false);
        // Don't collect the MAC address
        config.setMacEnable(false);
        // Every device identifier getter in this interceptor returns null, so it supplies no IMEI,
        // MEID, SIM serial or hardware serial to the SDK.
        config.setDefaultSensitiveInterceptor(new DefaultSensitiveInterceptor() {
            @Override
            public String getImeiByIndex(int index) {
                return null;
            }

            @Override
            public String getMeidByIndex(int index) {
                return null;
            }

            @Override
            public String getSimSerialNumber() {
                return null;
            }

            @Override
            public String getSerial() {
                return null;
            }
        });
        config.setBDInstallInitHook(
            new BDInstallInitHook() {

                @Override
                public void beforeInit(Builder builder) {
                    // Check the permission status before calling sensitive APIs.
                    builder.checkPermissionBeforeCallSensitiveApi(true);
                }

                @Override
                public void afterHook() {

                }
            }
        );
        AppLog.setEncryptAndCompress(true);
        // enable new monitor
        AppLog.setNewMonitorEnabled(true);

        // Monitor timings are in milliseconds: 10 * 1000 gives 10 s before the cold-start report,
        // and 60 * 1000 gives 60 s between reports. These static defaults are assigned before
        // AppLog.init at the end of this method.
        MonitorConfigManager.defaultColdStartReportDelay = 10 * 1000;
        MonitorConfigManager.defaultReportInterval = 60 * 1000;

        UriConfig.Builder uriBuilder = new UriConfig.Builder();
        uriBuilder.setInstallEnv(Env.DEFAULT);
        uriBuilder.setSendUris(new String[]{
            "https://log.zijieapi.com/service/2/app_log/",
            "https://applog.zijieapi.com/service/2/app_log/",
        });
        uriBuilder.setMonitor("https://log.zijieapi.com" + UriConfig.getMonitorPath());
        uriBuilder.setSettingUri("https://log.zijieapi.com/service/2/log_settings/");

        // Any build type other than debug or inhouse sends real-time events to the production
        // real-time endpoint. Debug and inhouse builds send them to a verification endpoint
        // instead, and also turn on the event sender and its verify host, using the same literal
        // that is passed to InitConfig.
        if (!"debug".equals(BuildConfig.BUILD_TYPE) && !"inhouse".equals(BuildConfig.BUILD_TYPE)) {
            uriBuilder.setRealUris(new String[]{
                "https://rtlog.zijieapi.com/service/2/app_log/"
            });
        } else {
            uriBuilder.setRealUris(new String[]{
                "https://data.bytedance.net/et_api/logview/android_sdk_verify/"
            });
            EventsSenderUtils.setEventsSenderEnable("8705", true, applicationContext);
            EventsSenderUtils.setEventVerifyHost("8705", "https://log.bytedance.net");
        }

        // The URI config is built after the build-type branch so that it includes the real-time
        // endpoint chosen there.
        config.setUriConfig(uriBuilder.build());

        // The sentry switch and its cold-start sampling rate of 100 are static defaults too, and
        // are set before AppLog.init like the timings above.
        MonitorConfigManager.defaultSentryEnabled = true;
        MonitorConfigManager.defaultSentryColdStartSamplingRate = 100;
        // The observer is registered before AppLog.init so that it is in place when the SDK
        // starts.
        AppLog.addDataObserver(dataObserver);
        AppLog.setEnableEventUserId(true);
        AppLog.init(applicationContext, config);
    }

    public static String getAppId() {
        return AppLog.getAppId();
    }

    public static String getChannel() {
        return Pangolin.getChannel();
    }

    public static String getDid() {
        return AppLog.getDid();
    }

    public static String getIid() {
        return AppLog.getIid();
    }

    public static String getUserId() {
        return AppLog.getUserID();
    }

    public static String getSessionId() {
        return AppLog.getSessionId();
    }

    public static String getAppName() {
        return config.getAppName();
    }

    /**
     * Reads the OAID through the device register library using sAppContext, so initialize or init
     * must have run first.
     */
    public static String getOaid() {
        Oaid oaid = Oaid.instance(sAppContext);
        return oaid.getOaidId();
    }

    public static void onResume(Context context) {
        AppLog.onResume(context);
    }

    public static void onPause(Context context) {
        AppLog.onPause(context);
    }

    /**
     * Both network helpers pass the stored application context to AppLog, not a context from the
     * caller.
     */
    public static String addNetCommonParams(String url, boolean withBody, Level level) {
        return AppLog.addNetCommonParams(sAppContext, url, withBody, level);
    }

    public static void putCommonParams(Map<String, String> params, boolean allowOverwrite, Level level) {
        AppLog.putCommonParams(sAppContext, params, allowOverwrite, level);
    }

    public static void reportEvent(String event, JSONObject params) {
        AppLog.onEventV3(event, params);
    }

    public static void reportEvent(String event, Bundle params) {
        AppLog.onEventV3(event, params);
    }

    public static void setHeaderInfo(String key, String value) {
        AppLog.setHeaderInfo(key, value);
    }

    public static void getSsidGroup(Map<String, String> ssidMap) {
        AppLog.getSsidGroup(ssidMap);
    }

    /**
     * 更新给到平台的信息
     *
     * @param did 设备ID
     * @param iid 安装ID
     * @param ssid 类ID
     */
    private static void updateIds(String did, String iid, String ssid) {
        // Checks again for a non-empty did because the public onIdsChanged can also be called
        // directly. The experiment service is told first, then Common receives the three ids, and
        // last EventBus subscribers get ON_REGISTER_DEVICE.
        if (did != null && !did.isEmpty()) {
            LibraExperimentService.onDeviceIdentityAvailable();
            Common.onRegisterDevice(did, iid, ssid);
            EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.ON_REGISTER_DEVICE));
        }
    }

    /**
     * Public entry point used by the observer; it only delegates to updateIds, which drops calls
     * whose did is null or empty.
     */
    public static void onIdsChanged(String did, String iid, String ssid) {
        updateIds(did, iid, ssid);
    }
}
