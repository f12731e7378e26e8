/*
 * Application subclass that sets up the TT WebView engine per process in attachBaseContext and
 * logs that choice as analytics events. In onCreate it registers for process foreground and
 * background changes and starts a background check of stored privacy consent. Both methods skip
 * most work in processes that TTWebSdk.needInitIndependent flags, where only the WebView
 * sub-process setup runs. The static application field is set at the start of onCreate, and
 * getApplication, getAppContext and initSdk depend on that.
 */
package com.elroren.space;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.lynx.webview.TTWebDataCenter;
import com.bytedance.lynx.webview.TTWebSdk;
import com.bytedance.lynx.webview.internal.AppInfo;
import com.bytedance.lynx.webview.internal.AppInfoGetter;
import com.bytedance.lynx.webview.util.ProcessUtils;
import com.bytedance.push.starter.PushHook;
import com.elroren.applog.AppLogHelper;
import com.elroren.common.SDKManager;
import com.elroren.eventbus.MessageEvent;
import com.elroren.plugin.PerformanceMonitorPlugin;
import com.elroren.utils.TTWebViewConfigHelper;
import com.elroren.zlink.ZlinkSdkManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import state.AppStateTracker;

import base.BaseApplication;

/**
 * Implements DefaultLifecycleObserver so that onCreate can register this instance with
 * ProcessLifecycleOwner; onStart and onStop then fire for the whole process, not for a single
 * activity.
 */
public class CozeApplication extends BaseApplication implements androidx.lifecycle.DefaultLifecycleObserver {
    /**
     * Set only in onCreate, so it is null during attachBaseContext; getAppContext called before
     * then would throw NullPointerException.
     */
    private static Application application;
    private static final String TAG = "CozeApplication";

    /**
     * Start an independent thread to check privacy consent in Application.onCreate
     * This way can execute as early as possible, not affected by onResume timing
     */
    private void startPrivacyCheckThread() {
        // Reading preferences and parsing JSON happen on this thread so onCreate does not wait for
        // them; initSdk is later posted back to the main looper.
        new Thread(() -> checkPrivacyConsentOnStart(), "Coze-PrivacyCheck").start();
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getAppContext() {
        return CozeApplication.getApplication().getApplicationContext();
    }

    private void registerLogExCallback(Context context) {
        // Sends the WebView SDK's debug, info and error log calls to the matching android.util.Log
        // levels under the SDK's own tag.
        TTWebDataCenter.registerLogexCallback(context, new com.bytedance.lynx.webview.internal.LogExCallback() {
            @Override
            public void onLogExd(String tag, String msg) {
                // 用户注册回调去打印应用的log
                Log.d(tag, msg);
            }

            @Override
            public void onLogExi(String tag, String msg) {
                Log.i(tag, msg);
            }

            @Override
            public void onLogExe(String tag, String msg) {
                Log.e(tag, msg);
            }
        });
    }

    /**
     * Sub-process path, used when needInitIndependent is true: only the log callback and the
     * engine init run, with no app info getter, ABI or load policy set.
     */
    private void initTTWebViewSubProcess(Context context) {
        Log.d(TAG, "TTWebViewTrace initTTWebViewSubProcess start");
        registerLogExCallback(context);
        TTWebSdk.initTTWebView(context);
        Log.d(TAG, "TTWebViewTrace initTTWebViewSubProcess finish");
    }

    /**
     * The app info getter and log callback are registered before initTTWebView so the SDK can use
     * them during init; setUseTTWebView(true) comes only after init has returned without throwing.
     */
    private void initTTWebViewTask(Context context) {
        Log.d(TAG, "TTWebViewTrace initTTWebViewTask start");
        configureAppInfoGetter(context);
        registerLogExCallback(context);
        TTWebSdk.setHostAbi("64");
        TTWebSdk.setLoadPolicy(TTWebSdk.LoadPolicy.builtin_and_online);
        TTWebSdk.initTTWebView(context);
        TTWebSdk.setUseTTWebView(true);
        Log.d(TAG, "TTWebViewTrace initTTWebViewTask finish");
    }

    /**
     * Check privacy consent status
     */
    private void checkPrivacyConsentOnStart() {
        try {
            // Check SharedPreferences (using same method as PrivacyManager.isPrivacyAgreed)
            SharedPreferences prefs = getSharedPreferences("CapacitorStorage", MODE_PRIVATE);
            String statusStr = prefs.getString("privacy_consent_status", null);

            // A missing or empty value means no consent is stored, so nothing happens and the SDK
            // stays uninitialized until initSdk is called elsewhere.
            if (statusStr != null && !statusStr.isEmpty()) {
                org.json.JSONObject statusJson = new org.json.JSONObject(statusStr);
                // Any state other than exactly "agreed", including a missing field (optString
                // gives ""), leaves the SDK uninitialized; malformed JSON throws and ends in the
                // catch below.
                String state = statusJson.optString("state", "");

                // If state is "agreed", initialize immediately in main thread
                if ("agreed".equals(state)) {
                    // Initialize SDK in main thread
                    new Handler(Looper.getMainLooper()).post(this::initSdk);
                }
            }
        } catch (Exception error) {
            Log.w(TAG, "Error checking privacy consent in Application.onCreate: " + error.getMessage());
        }
    }

    /**
     * Early setting of mApplication on the base context's package info via reflection
     */
    private void attachApplicationToPackageInfo(Context base) {
        // Walks two levels of framework fields by reflection, base.mPackageInfo then its
        // mApplication, and points the latter at this instance. Any failure, such as a missing
        // field, is only logged and startup continues.
        try {
            java.lang.reflect.Field mPackageInfoField = base.getClass().getDeclaredField("mPackageInfo");
            mPackageInfoField.setAccessible(true);
            Object mPackageInfo = mPackageInfoField.get(base);
            java.lang.reflect.Field mApplicationField = mPackageInfo.getClass().getDeclaredField("mApplication");
            mApplicationField.setAccessible(true);
            mApplicationField.set(mPackageInfo, this);
        } catch (Exception ignored) {
            Log.w(TAG, "Failed to set mApplication early: " + ignored.getMessage());
        }
    }

    /**
     * Sent just before initTTWebViewTask, so the event records an attempt even if the init then
     * throws.
     */
    private void reportTTWebViewHit(Context context) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("storage_key", "app_tt_webview_enable");
            payload.put("process_name", ProcessUtils.getCurProcessName(context));
            Log.d(TAG, "TTWebViewTrace report hit " + payload);
            AppLogHelper.reportEvent("tt_webview_hit", payload);
        } catch (Exception ignored) {
            Log.w(TAG, "Failed to report TTWebView hit: " + ignored.getMessage(), ignored);
        }
    }

    /**
     * Reported for every process that reaches the decision step, whether or not init follows; the
     * raw stored value is sent with the parsed flag so the two can be compared.
     */
    private void reportTTWebViewAccess(Context context, boolean shouldInitTTWebView, boolean ttWebViewEnabled) {
        try {
            JSONObject payload = new JSONObject();
            String rawValue = TTWebViewConfigHelper.getTTWebViewEnabledRawValue(context);
            payload.put("storage_key", "app_tt_webview_enable");
            payload.put("raw_value", rawValue);
            payload.put("enabled", ttWebViewEnabled);
            payload.put("should_init", shouldInitTTWebView);
            payload.put("process_name", ProcessUtils.getCurProcessName(context));
            Log.d(TAG, "TTWebViewTrace report access " + payload);
            AppLogHelper.reportEvent("tt_webview_access", payload);
        } catch (Exception ignored) {
            Log.w(TAG, "Failed to report TTWebView access: " + ignored.getMessage(), ignored);
        }
    }

    private void configureAppInfoGetter(Context context) {
        TTWebSdk.setAppInfoGetter(new AppInfoGetter() {
            @Override
            public AppInfo getAppInfo() {
                // The full app info is returned empty; only the minimum variant below is filled
                // in.
                return new AppInfo();
            }

            @Override
            public AppInfo getMinimumAppInfo() {
                // App id, update version code and channel are fixed values; the device id falls
                // back to "" when AppLogHelper has none yet.
                AppInfo info = new AppInfo();
                info.setAppId(String.valueOf(8705));
                String did = AppLogHelper.getDid();
                info.setDeviceId(did != null ? did : "");
                info.setUpdateVersionCode(String.valueOf(1001));
                info.setChannel("local_test");
                Context appContext = context.getApplicationContext();
                if (appContext != null) {
                    String packageName = appContext.getPackageName();
                    String processName = ProcessUtils.getCurProcessName(appContext);
                    // Calling equals on packageName also gives false when processName is null, so
                    // the main-process flag is then left unset.
                    if (packageName != null && packageName.equals(processName)) {
                        info.setIsMainProcess("1");
                    }
                    return info;
                }
                info.setIsMainProcess("1");
                return info;
            }
        });
    }

    /**
     * Example with package "com.x": process "com.x" gives true, "com.x:miniapp1" and
     * "com.x:minigame" give true, "com.x:push" gives false, and a null process name gives false.
     */
    private boolean isMainOrMiniAppProcess(Context context) {
        String processName = ProcessUtils.getCurProcessName(context);
        if (processName == null) {
            return false;
        }
        String packageName = context.getPackageName();
        if (processName.equals(packageName)) {
            return true;
        }
        if (processName.contains(":")) {
            return processName.contains("miniapp") || processName.contains("minigame");
        }
        return false;
    }

    /**
     * Runs before onCreate, so every decision here is made before the static application field is
     * set.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.d(TAG, "TTWebViewTrace attachBaseContext start");

        // Early setting of mApplication
        attachApplicationToPackageInfo(base);

        // The same check is repeated in onCreate to skip the rest of app startup in these
        // processes.
        boolean needInitIndependent = TTWebSdk.needInitIndependent(this);
        Log.d(TAG, "TTWebViewTrace needInitIndependent=" + needInitIndependent);
        if (needInitIndependent) {
            try {
                Log.d(TAG, "TTWebViewTrace init subprocess TTWebView");
                initTTWebViewSubProcess(this);
            } catch (Exception e) {
                Log.e(TAG, "TTWebViewTrace init subprocess TTWebView failed, fallback to system WebView", e);
            }
            // Returning here skips both analytics reports, so sub-processes never send WebView
            // events.
            return;
        }

        // Both conditions must hold: the process is the main or a mini app or game process, and
        // the stored config enables TTWebView.
        boolean shouldInitTTWebView = isMainOrMiniAppProcess(this);
        boolean ttWebViewEnabled = TTWebViewConfigHelper.isTTWebViewEnabled(this);
        Log.d(TAG, "TTWebViewTrace decision shouldInit=" + shouldInitTTWebView + ", enabled=" + ttWebViewEnabled);
        reportTTWebViewAccess(this, shouldInitTTWebView, ttWebViewEnabled);

        // If init fails the exception is only logged and the process goes on with the system
        // WebView.
        if (shouldInitTTWebView && ttWebViewEnabled) {
            try {
                reportTTWebViewHit(this);
                initTTWebViewTask(this);
                Log.d(TAG, "TTWebViewTrace init main process TTWebView done");
            } catch (Exception e) {
                Log.e(TAG, "TTWebViewTrace init main process TTWebView failed, fallback to system WebView", e);
            }
        } else {
            Log.d(TAG, "TTWebViewTrace skip TTWebView init and fallback to system WebView");
        }
    }

    /**
     * Initialize SDK
     * Note: If user has already agreed to privacy policy, SDK will be initialized automatically in checkPrivacyConsentOnStart()
     */
    public void initSdk() {
        // Both arguments come from the static field, so this must run after onCreate has set it;
        // the privacy thread's post to the main looper meets that.
        SDKManager.init(CozeApplication.getApplication(), CozeApplication.getAppContext());
    }

    @Override
    public void onCreate() {
        // Assigned before any early return so getApplication works in every process type.
        application = this;
        if (TTWebSdk.needInitIndependent(this)) {
            super.onCreate();
            return;
        }
        // When PushHook refuses host onCreate, only the framework onCreate runs: no lifecycle
        // observer, no link callback and no automatic SDK init happen in that process.
        if(!PushHook.allowInvokeHostOnCreate(this)) {
            super.onCreate();
            return;
        }
        super.onCreate();

        // Record launch start time for cold start measurement
        PerformanceMonitorPlugin.recordLaunchTime();

        // Add lifecycle observer to listen for app foreground/background
        androidx.lifecycle.ProcessLifecycleOwner
            .get()
            .getLifecycle()
            .addObserver(this);

        // Clear background timestamp on cold start
        try {
            // Clearing the stored background timestamp at cold start stops a time saved in an
            // earlier process from counting as a return from background.
            AppStateTracker.getInstance(CozeApplication.this)
                .clearBackgroundTimestamp();
            Log.d(TAG, "Cold start detection completed");
        } catch (Exception error) {
            Log.w(TAG, "Error clearing background timestamp on cold start: " + error.getMessage(), error);
        }
        // Registered before the privacy thread starts, so it does not wait on consent or on SDK
        // init.
        ZlinkSdkManager.registerLinkCallBack(application);

        // Start an independent thread to check privacy consent for auto initialization of SDK
        // This way can execute as early as possible, not affected by onResume timing
        startPrivacyCheckThread();

    }

    /**
     * 应用进入前台时调用
     * 包括：冷启动、从后台切回前台
     */
    @Override
    public void onStart(@androidx.annotation.NonNull androidx.lifecycle.LifecycleOwner owner) {
        // The foreground event is posted before the state check, so subscribers receive it even if
        // checkAppStateReset throws.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.APP_FOREGROUND));
        try {
            AppStateTracker.getInstance(CozeApplication.this)
                .checkAppStateReset(CozeApplication.this);
        } catch (Exception error) {
            Log.w(TAG, "Error checking app state reset: " + error.getMessage(), error);
        }
    }

    /**
     * 应用进入后台时调用
     * 用于记录后台时间
     */
    @Override
    public void onStop(@androidx.annotation.NonNull androidx.lifecycle.LifecycleOwner owner) {
        // Posted first, then the background time is recorded; a failure while recording is only
        // logged.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.APP_BACKGROUND));

        // Record background time
        try {
            AppStateTracker.getInstance(CozeApplication.this)
                .recordBackgroundTime();
        } catch (Exception error) {
            Log.w(TAG, "Error recording background time: " + error.getMessage(), error);
        }
    }

}
