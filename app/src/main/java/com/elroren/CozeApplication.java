/*
 * Process startup class that decides, per process and only once privacy consent exists, how to set
 * up the TT WebView SDK, and then, in the main process only, wires launch monitoring, link
 * callbacks, app-state reset and SDK start-up. attachBaseContext runs first. With consent it
 * publishes this instance early, picks either the independent-process or the in-process WebView
 * path, and records that choice in ttWebViewIndependentProcess. onCreate reads that flag to stop
 * early. Otherwise it stores the static application reference, continues only in the main process,
 * and registers for process-wide foreground and background events. SDK start-up is deferred to
 * initSDK, which is reached through a consent check that runs on a background thread and posts
 * back to the main thread.
 */
package com.elroren;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.bytedance.lynx.webview.TTWebDataCenter;
import com.bytedance.lynx.webview.TTWebSdk;
import com.bytedance.lynx.webview.internal.AppInfo;
import com.bytedance.lynx.webview.internal.AppInfoGetter;
import com.bytedance.lynx.webview.internal.LogExCallback;
import com.bytedance.lynx.webview.util.ProcessUtils;
import com.bytedance.push.starter.PushHook;
import com.elroren.applog.AppLogHelper;
import com.elroren.eventbus.MessageEvent;
import com.elroren.feedback.IonicFeedbackConfig;
import com.elroren.feedback.IonicFeedbackShakeController;
import com.elroren.plugin.PerformanceMonitorPlugin;
import com.elroren.privacy.PrivacyManager;
import com.elroren.zlink.ZlinkSdkManager;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import app.launch.AppStateResetManager;

public class CozeApplication extends Application implements DefaultLifecycleObserver, IonicSdkInitializer {
    /**
     * Set at the start of onCreate and read by both static getters, so it is null until onCreate
     * has begun.
     */
    private static Application application;
    private static final String TAG = "CozeApplication";
    private static final String TT_WEBVIEW_TRACE = "TTWebViewTrace";
    /**
     * Static, so the once-only AnyDoor guard holds for the whole process, however many times
     * initSDK is called.
     */
    private static final AtomicBoolean ANY_DOOR_INITIALIZED = new AtomicBoolean(false);

    public static Application getApplication() {
        return application;
    }

    /**
     * Requires onCreate to have run; before that, application is null and this call throws
     * NullPointerException.
     */
    public static Context getContext() {
        return application.getApplicationContext();
    }

    /**
     * True only when attachBaseContext, with consent given, found that the TT WebView SDK needs
     * its own process; onCreate then runs only the framework part.
     */
    private boolean ttWebViewIndependentProcess;

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // 隐私协议同意后才初始化 TT WebView
        if (!PrivacyManager.isPrivacyAgreed(context)) {
            return;
        } else {
            // 提前设置 Application 的 context
            makeApplicationContextAvailable(context);
            ttWebViewIndependentProcess = TTWebSdk.needInitIndependent(this);
            // The independent-process path sets up only logging and the SDK itself, then returns
            // so none of the main-process WebView policy below applies; an exception is logged and
            // the process carries on with the system WebView.
            if (ttWebViewIndependentProcess) {
                try {
                    initTTWebViewSubProcess(this);
                } catch (Exception e) {
                    Log.e(TAG, "TTWebViewTrace subprocess init failed; use system WebView", e);
                }
                return;
            }

            // Example with package com.app: the processes com.app and com.app:miniapp1 pass,
            // com.app:push does not, so other subprocesses skip WebView setup entirely.
            boolean shouldInit = shouldInitTTWebView(this);
            if (!shouldInit) return;
            try {
                initTTWebViewTask(this);
            } catch (Exception e) {
                Log.e(TAG, "TTWebViewTrace main process init failed; use system WebView", e);
            }
        }
    }

    private final CozeApplicationVariant variant = new CozeApplicationVariant();

    @Override
    public void onCreate() {

        // Assigned before anything else so the variant, and anything it calls, can already use
        // getApplication and getContext.
        application = this;

        variant.onProcessCreateStarted(this);
        // The WebView's own process needs only the framework onCreate; everything app-level below
        // is skipped there.
        if (ttWebViewIndependentProcess) {
            super.onCreate();
            return;
        }

        // When the push hook refuses host start-up for this process, only the framework onCreate
        // runs.
        if (!PushHook.allowInvokeHostOnCreate(this)) {
            super.onCreate();
            return;
        }

        super.onCreate();
        // Every remaining step is for the main process only; any other process name, such as one
        // with a colon suffix, stops here after the framework onCreate.
        if (!this.getPackageName().equals(Application.getProcessName())) return;

        // The shake-to-feedback controller is installed only when the feedback config enables it
        // for the release build type.
        if (IonicFeedbackConfig.isEnabledForBuildType("release")) {
            IonicFeedbackShakeController.install(this);
        }

        PerformanceMonitorPlugin.recordLaunchTime();
        variant.onMainProcessCreate(this);

        // Process-wide observer: onStart and onStop below fire when the app as a whole moves to
        // the foreground or background, not once per activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // Runs after the observer is registered; the process-level ON_START comes only after the
        // first activity starts, so this clearing happens before the first checkAndReset.
        clearBackgroundTimeOnColdStart();

        ZlinkSdkManager.registerLinkCallBack(this);

        // 检查隐私协议状态，已同意则初始化SDK
        checkAndInitSDKIfPrivacyAgreed();
    }

    @Override
    public void initSDK() {
        // The variant reports whether it handled the privacy agreement, and AnyDoor starts only
        // when it returns true.
        boolean privacyAgreementHandled = variant.initializeSdk(this);
        if (privacyAgreementHandled) {
            initAnyDoorIfAvailable();
        }
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        variant.onAppForeground();
        // 通知App已回到前台
        org.greenrobot.eventbus.EventBus.getDefault()
                .post(new com.elroren.eventbus.MessageEvent(com.elroren.eventbus.MessageEvent.Type.APP_FOREGROUND));
        // The reset check runs after the foreground event is posted; an exception here is logged
        // rather than thrown out of the lifecycle callback.
        try {
            AppStateResetManager resetManager = AppStateResetManager.getInstance(this);
            resetManager.checkAndReset(this);
        } catch (Exception e) {
            Log.w(TAG, "Unable to check app state reset", e);
        }
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        variant.onAppBackground();
        // 通知App已退到后台
        org.greenrobot.eventbus.EventBus.getDefault()
                .post(new com.elroren.eventbus.MessageEvent(com.elroren.eventbus.MessageEvent.Type.APP_BACKGROUND));
        // Records the moment the app left the foreground; clearBackgroundTimeOnColdStart wipes
        // this value again at the next cold start.
        try {
            AppStateResetManager resetManager = AppStateResetManager.getInstance(this);
            resetManager.recordBackgroundTime();
        } catch (Exception e) {
            Log.w(TAG, "Unable to record app background time", e);
        }
    }

    private void clearBackgroundTimeOnColdStart() {
        try {
            // Clear any stale background timestamp at cold start.
            AppStateResetManager resetManager = AppStateResetManager.getInstance(this);
            resetManager.clearOnColdStart();
        } catch (Exception e) {
            Log.w(TAG, "Unable to clear cold-start background time", e);
        }
    }

    /**
     * checkAndInitSDKIfPrivacyAgreed
     * 通过读取 Capacitor SharedPreferences 中的隐私协议状态来判断是否应该初始化SDK
     * Capacitor SharedPreferences 位于文件 "CapacitorStorage" 中，key 为 "privacy_consent_status"
     * 如果用户已同意隐私协议，在主线程调用 initSDK()
     */
    private void checkAndInitSDKIfPrivacyAgreed() {
        Application app = this;
        // 使用后台线程以避免阻塞主线程
        new Thread(() -> {
            try {
                android.content.SharedPreferences prefs = app.getSharedPreferences("CapacitorStorage", Context.MODE_PRIVATE);
                String privacyConsentStatus = prefs.getString("privacy_consent_status", null);

                if (privacyConsentStatus != null && !privacyConsentStatus.isEmpty()) {
                    // 使用JSONObject正确解析JSON字符串
                    org.json.JSONObject json = new org.json.JSONObject(privacyConsentStatus);
                    // A missing key or any state other than "agreed" skips start-up; malformed
                    // JSON throws and lands in the catch below, which only logs.
                    String state = json.optString("state");
                    if ("agreed".equals(state)) {
                        // 用户已同意隐私协议，在主线程中初始化SDK
                        new Handler(Looper.getMainLooper()).post(() -> this.initSDK());
                    }
                }
            } catch (Exception e) {
                // 读取或解析失败，不初始化
                Log.w(TAG, "Unable to restore the Ionic privacy consent state", e);
            }
        }, "Coze-PrivacyCheck").start();
    }

    /**
     * initAnyDoorIfAvailable
     * 尝试通过反射初始化 AnyDoor，类不存在时不做处理
     */
    private void initAnyDoorIfAvailable() {
        // Once the flag is set, every later initSDK call returns here without reflection.
        if (ANY_DOOR_INITIALIZED.get()) {
            return;
        }
        // Success and a missing class both set the flag, so neither is tried again; any other
        // failure leaves the flag clear, and the next initSDK call retries.
        try {
            // 通过反射调用 AnyDoor 的初始化方法
            Class<?> anyDoorClass = Class.forName("com.elroren.anydoor.AnyWhereDoorHelper");
            java.lang.reflect.Method initMethod = anyDoorClass.getMethod("init");
            initMethod.invoke(null);
            ANY_DOOR_INITIALIZED.set(true);
        } catch (ClassNotFoundException e) {
            // AnyDoor 类不存在，不做任何处理
            ANY_DOOR_INITIALIZED.set(true);
        } catch (Exception e) {
            // AnyDoor 初始化失败，记录日志但不影响应用启动
            Log.w(TAG, "AnyDoor init failed", e);
        }
    }

    /**
     * Writes this instance into the mApplication field of the base context's mPackageInfo by
     * reflection, so code reaching the Application through that object during attachBaseContext
     * already finds it. A null mPackageInfo, or any reflection failure, leaves things unchanged
     * and is only logged.
     */
    private void makeApplicationContextAvailable(Context baseContext) {
        try {
            Field packageInfoField = baseContext.getClass().getDeclaredField("mPackageInfo");
            packageInfoField.setAccessible(true);
            Object packageInfo = packageInfoField.get(baseContext);
            if (packageInfo == null) {
                return;
            }

            Field applicationField = packageInfo.getClass().getDeclaredField("mApplication");
            applicationField.setAccessible(true);
            applicationField.set(packageInfo, this);
        } catch (Exception e) {
            Log.w(TAG, "Failed to make Application context available early", e);
        }
    }

    /**
     * Order matters here. The app info getter and the log callback are registered before
     * initTTWebView so the SDK has them during init. The ABI and load policy are also set
     * beforehand, and TT WebView use is switched on only after init returns.
     */
    private void initTTWebViewTask(Context application) {
        setBasicInfoForTTWebView(application);
        initAlogForTTWebView(application);
        // 设置成arm64
        TTWebSdk.setHostAbi("64");
        TTWebSdk.setLoadPolicy(TTWebSdk.LoadPolicy.builtin_and_online);
        TTWebSdk.initTTWebView(application);
        // 设置是否使用ttwebview
        TTWebSdk.setUseTTWebView(true);
    }

    /**
     * Subprocess variant: only the log callback is registered before init, with no app info, ABI,
     * load policy or use switch.
     */
    private void initTTWebViewSubProcess(Context application) {
        initAlogForTTWebView(application);
        TTWebSdk.initTTWebView(application);
    }

    /**
     * A null process name means the name could not be resolved, so setup is skipped. Apart from
     * the main process, only colon-suffixed processes whose name contains miniapp or minigame
     * qualify.
     */
    private boolean shouldInitTTWebView(Context application) {
        String currentProcessName = ProcessUtils.getCurProcessName(application);
        if (currentProcessName == null) {
            return false;
        }

        String packageName = application.getPackageName();
        if (currentProcessName.equals(packageName)) {
            return true;
        }
        if (currentProcessName.contains(":")
                && (currentProcessName.contains("miniapp") || currentProcessName.contains("minigame"))
        ) {
            return true;
        }
        return false;
    }

    private void setBasicInfoForTTWebView(final Context application) {
        // 基础信息设置，最小化设置
        AppInfoGetter appInfoGetter = new AppInfoGetter() {
            @Override
            public AppInfo getMinimumAppInfo() {
                AppInfo appInfo = new AppInfo();
                appInfo.setAppId("YOUR_APP_ID");
                String currentDeviceId = AppLogHelper.getDid();
                appInfo.setDeviceId(currentDeviceId != null ? currentDeviceId : "");
                appInfo.setUpdateVersionCode(String.valueOf(1001));
                appInfo.setChannel("local_test");

                Context context = application.getApplicationContext();
                if (context == null) {
                    appInfo.setIsMainProcess("1");
                } else {
                    String packageName = context.getPackageName();
                    String currentProcessName = ProcessUtils.getCurProcessName(context);
                    if (packageName != null && packageName.equals(currentProcessName)) {
                        appInfo.setIsMainProcess("1");
                    }
                }

                return appInfo;
            }

            @Override
            public AppInfo getAppInfo() {
                return new AppInfo();
            }
        };
        TTWebSdk.setAppInfoGetter(appInfoGetter);
    }

    private void initAlogForTTWebView(Context context) {
        // Bridges the SDK's log callbacks to Logcat. Info and error messages are written with the
        // level or the error code as the Logcat tag, and debug messages are dropped.
        TTWebDataCenter.registerLogexCallback(context, new LogExCallback() {
            @Override
            public void onLogExi(String lvl, String content) {
                Log.i(lvl, content);
            }

            @Override
            public void onLogExd(String key, String content) {

            }

            @Override
            public void onLogExe(String errCode, String errMsg) {
                Log.e(errCode, errMsg);
            }
        });
    }


}
