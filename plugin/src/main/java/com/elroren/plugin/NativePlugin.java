/*
 * Connects a web layer to native Android through a Capacitor plugin registered as "Native". Its
 * @PluginMethod entry points receive a PluginCall and end it with resolve or reject, often with a
 * JSObject that holds a status field. Work that touches the activity or window is posted to a
 * main-looper Handler. The preloaded-topics read runs on its own thread and waits on a shared lock
 * until a static producer calls setPreloadedTopics and then notifyPreloadFinished. Static state
 * links code that runs before and after load: a device-registration request cached beforehand is
 * replayed in load, and the instance reference lives from load until handleOnDestroy.
 */
package com.elroren.plugin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.getcapacitor.settings.SettingsManager;

import org.json.JSONObject;

/**
 * The annotation name is the plugin name the web side uses to reach these methods. Static members
 * are shared by every instance, while the handler and monitor fields belong to one loaded plugin.
 */
@CapacitorPlugin(name = "Native")
public class NativePlugin extends Plugin {

    private static final String TAG = "NativePlugin";

    // 导航栏模式常量
    private static final int NAVIGATION_MODE_THREE_BUTTON = 0;
    /**
     * With the three-button value above, these match the integers read from the secure
     * navigation_mode setting. isButtonNavigation accepts 0 and 1, and isGestureNavigation accepts
     * only 2.
     */
    private static final int NAVIGATION_MODE_TWO_BUTTON = 1;
    private static final int NAVIGATION_MODE_GESTURAL = 2;
    /**
     * -1 comes back when there is no context, when reading the setting throws, or when the
     * fallback finds no gesture flag. It is also sent on the error path of getBottomStatusHeight.
     */
    private static final int NAVIGATION_MODE_UNKNOWN = -1;
    /**
     * Each store package name is used twice: getPackageInfo checks that the store is installed,
     * and setPackage makes the intent resolve only inside that store.
     */
    private static final String OPPO_MARKET_PACKAGE = "com.heytap.market";
    private static final String VIVO_MARKET_PACKAGE = "com.bbk.appstore";
    /**
     * These are minimum long version codes for each store app. Below them the dedicated review
     * page is skipped, and requestAppReview falls through to the next option.
     */
    private static final long OPPO_REVIEW_MIN_MARKET_VERSION = 84000L;
    private static final long VIVO_REVIEW_MIN_MARKET_VERSION = 5020L;
    /**
     * Passed to startActivityForResult when opening the first store's comment page.
     */
    private static final int OPPO_REVIEW_REQUEST_CODE = 100;

    // 当前已加载的插件实例
    private static NativePlugin instance;

    // 存储预加载的可感兴趣话题数据
    private static volatile String preloadedTopics;

    // 标记预加载是否已完成（用于处理异步时序）
    private static volatile boolean isPreloadFinished;

    // 用于线程同步的锁对象
    private static final Object preloadLock = new Object();

    // 静态标志：插件加载前请求的设备注册通知，待加载后再发送
    private static boolean isCachedDeviceInfo = false;

    /**
     * Window, view and activity work is posted here, so it runs on the main thread whichever
     * thread invoked the plugin method.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created lazily by the first startKeyboardHeightMonitor call. It is set back to null by
     * stopKeyboardHeightMonitor.
     */
    private AndroidKeyboardHeightMonitor keyboardHeightMonitor;

    @Override
    public void load() {
        super.load();
        // instance is assigned before the cached event is replayed, so getInstance already returns
        // this plugin while onRegisterDevice runs.
        instance = this;

        // Replays a registration request made through cacheRegisterDevice before this plugin
        // existed. The flag is cleared afterwards, so a later load sends nothing unless the
        // request is cached again.
        if (isCachedDeviceInfo) {
            onRegisterDevice();
            isCachedDeviceInfo = false;
        }
    }

    // 允许外部获取当前 Instance
    public static NativePlugin getInstance() {
        // Returns null before load runs and again after handleOnDestroy.
        return instance;
    }

    // 外部触发缓存
    public static void cacheRegisterDevice() {
        // Only the flag is stored here. The ids sent later are read by onRegisterDevice when load
        // runs, not at the moment this is called.
        isCachedDeviceInfo = true;
    }

    /**
     * 设置预加载的兴趣话题数据
     */
    public static void setPreloadedTopics(String topics) {
        // Writing under the same lock as the reader means the reader's read-then-clear step cannot
        // interleave with this write.
        synchronized (preloadLock) {
            preloadedTopics = topics;
        }
    }

    /**
     * 标记预加载任务已完成
     * 必须在 setPreloadedTopics 执行完毕后调用
     */
    public static void notifyPreloadFinished() {
        // Wakes any reader blocked in getPreloadedInterestedTopics. If this runs before
        // setPreloadedTopics, a woken reader takes null and answers with an empty string.
        synchronized (preloadLock) {
            isPreloadFinished = true;
            preloadLock.notifyAll();
        }
    }

    @Override
    public void handleOnDestroy() {
        super.handleOnDestroy();
        // The monitor is released before the reference is dropped, so its resources are freed
        // together with the plugin.
        stopKeyboardHeightMonitor();
        // 解除引用，防止内存泄漏
        instance = null;
    }

    /**
     * 获取预加载的可感兴趣话题
     * 如果数据尚未准备好，最多等待 2 秒
     */
    @PluginMethod
    public void getPreloadedInterestedTopics(PluginCall call) {
        // 在新线程中执行，避免阻塞主线程（UI 线程）
        new Thread(() -> {
            String data;
            synchronized (preloadLock) {
                // 如果数据还没准备好，等待最多 2 秒
                if (!isPreloadFinished) {
                    // wait releases preloadLock, which lets notifyPreloadFinished enter and wake
                    // this thread. If no notify comes, it returns after 2000 ms. When the flag is
                    // already set, the data is taken at once with no wait.
                    try {
                        // 使用 wait 等待 notifyAll
                        preloadLock.wait(2000);
                    } catch (InterruptedException e) {
                        // After an interrupt the thread still goes on to read whatever is stored,
                        // which may be null.
                        Log.e(TAG, "Interrupted while waiting for preloaded topics", e);
                    }
                }
                // The read, the clear and the flag reset all happen inside one lock hold. For
                // example, a first call after a finished preload gets the topics immediately, and
                // a second call waits 2 s and gets "".
                data = preloadedTopics;
                preloadedTopics = null;
                isPreloadFinished = false;
            }

            // 到达这里说明数据已就绪或超时
            JSObject ret = new JSObject();
            // 使用 put 直接存入字符串
            ret.put("data", data != null ? data : "");
            // Missing data resolves as "" rather than null. The reset under the lock hands the topics
            // out once, so a later call waits up to 2 s again unless another preload finishes.
            call.resolve(ret);
        }).start();
    }

    @PluginMethod
    public void echo(PluginCall call) {
        // Echoes the value back unchanged. It is null when the caller sent no "value".
        String value = call.getString("value");
        JSObject ret = new JSObject();
        ret.put("value", value);
        call.resolve(ret);
    }

    @PluginMethod
    public void getBundleId(PluginCall call) {
        // The bundle id comes from Common rather than from this plugin's context.
        String packageName = Common.getPackageName();

        JSObject ret = new JSObject();
        ret.put("bundleId", packageName);
        call.resolve(ret);
    }

    @PluginMethod
    public void getOpenURL(PluginCall call) {
        JSObject ret = new JSObject();
        // Returns whatever setOpenURL or other Common callers last stored.
        ret.put("openURL", Common.getOpenURL());
        call.resolve(ret);
    }

    @PluginMethod
    public void setOpenURL(PluginCall call) {
        // A missing "url" argument is passed on as null.
        Common.setOpenURL(call.getString("url"));
        call.resolve();
    }

    @PluginMethod
    public void getParams(PluginCall call) {
        try {
            // Most fields come from Common getters, and any exception they throw goes to the catch
            // below. app_version and version_name both come from getAppVersion, so they are always
            // equal. device_brand comes from Common, while device_type is Build.BRAND.
            JSObject params = new JSObject();

            // 设备ID
            params.put("device_id", Common.getDeviceID());

            // 安装ID
            params.put("iid", Common.getInstallID());

            // 会话ID
            params.put("session_id", Common.getSessionID());

            // 应用ID
            params.put("aid", Common.getAppId());

            // OAID
            params.put("oaid", Common.getOaid());

            // 应用名称
            params.put("app_name", Common.getAppName());

            // 应用版本
            params.put("app_version", Common.getAppVersion());

            // 版本代码
            params.put("version_code", Common.getVersionCode());

            // 版本名称
            params.put("version_name", Common.getAppVersion());

            // 应用渠道
            params.put("channel", Common.getChannel());

            // 设备语言
            params.put("language", Common.getLanguage());

            // 设备地区
            params.put("region", Common.getCountry());

            // 设备品牌
            params.put("device_brand", Common.getDeviceBrand());

            // 应用包名
            params.put("package_name", Common.getPackageName());

            // 设备型号
            params.put("device_model", Build.MODEL);

            // 设备制造商
            params.put("device_manufacturer", Build.MANUFACTURER);

            // 平台
            params.put("device_platform", "android");

            // 系统版本
            params.put("os_version", Build.VERSION.RELEASE);

            // SDK版本
            params.put("sdk_version", String.valueOf(Build.VERSION.SDK_INT));

            // 设备类型（取自品牌）
            String deviceType = Build.BRAND;
            params.put("device_type", deviceType);

            // 包装成标准格式返回
            JSObject ret = new JSObject();
            ret.put("status", "success");
            // The fields are nested under "data" next to a status flag, instead of being placed at
            // the top level.
            ret.put("data", params);

            call.resolve(ret);

        } catch (Exception e) {
            Log.e(TAG, "Error getting params", e);

            JSObject error = new JSObject();
            error.put("status", "error");
            error.put("message", "Failed to get params: " + e.getMessage());

            // The failure string and the error object, which carries the exception message, are
            // both passed to reject.
            call.reject("GET_PARAMS_FAILED", error);
        }
    }

    @PluginMethod
    public void sendLog(PluginCall call) {
        try {
            // Neither value is checked. A missing event name or params object reaches
            // Common.sendLog as null.
            String eventName = call.getString("event");
            JSObject params = call.getObject("params");

            // 调用 Common 类统一处理上报
            Common.sendLog(eventName, params);

            // 返回成功响应
            JSObject result = new JSObject();
            result.put("status", "success");
            result.put("message", "Event logged successfully");
            call.resolve(result);

        } catch (Exception e) {
            Log.e(TAG, "Error sending log to AppLogHelper", e);
            JSObject error = new JSObject();
            error.put("status", "error");
            error.put("message", "Failed to send log: " + e.getMessage());
            call.reject("SEND_LOG_FAILED", error);
        }
    }

    /**
     * 退出应用
     */
    @PluginMethod
    public void exitApp(PluginCall call) {
        JSObject result = new JSObject();
        result.put("success", true);
        // The call is resolved first so the web side gets its answer before the task is moved away
        // and the process ends.
        call.resolve(result);

        // After 100 ms the task goes to the background, and 200 ms later the process exits. If
        // there is no activity at that point, nothing further happens beyond the resolve.
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().moveTaskToBack(true);
                    new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            System.exit(0);
                        }
                    }, 200);
                }
            }
        }, 100);
    }

    /**
     * 获取底部导航栏高度
     */
    @PluginMethod
    public void getBottomStatusHeight(PluginCall call) {
        mainHandler.post(() -> {
            try {
                // All heights below are in pixels until they are converted to dp at the end.
                Resources resources = getContext().getResources();
                float density = resources.getDisplayMetrics().density;
                int navigationMode = getNavigationMode();
                // Returns -1 when insets cannot be read at all, or 0 when the window is attached
                // but has no bottom inset.
                int visibleBottomHeight = getNavigationBarHeightFromInsets();
                int stableBottomHeight = getNavigationBarHeightFromResources(resources);
                int realHeight = 0;
                boolean hasNavigationBar = false;

                if (visibleBottomHeight > 0) {
                    hasNavigationBar = true;
                }

                // Gesture mode forces a height of 0 and no bar, even when the insets report a
                // small bottom inset.
                if (isGestureNavigation(navigationMode)) {
                    realHeight = 0;
                    hasNavigationBar = false;

                } else if (visibleBottomHeight > 0 || isButtonNavigation(navigationMode)) {
                    // The inset height is preferred. In button mode with a 0 inset, the stable
                    // resource height is used instead. For example, mode 0, inset 0 and stable 144
                    // px at density 3.0 resolve to height 48 with hasNavigationBar true.
                    realHeight = visibleBottomHeight > 0 ? visibleBottomHeight : stableBottomHeight;
                    hasNavigationBar = realHeight > 0;

                } else if (visibleBottomHeight < 0) {
                    // This branch is reached only when insets were unreadable and the mode is
                    // neither button nor gesture. The system config then decides. If the inset is
                    // 0 in an unknown mode, no branch runs, so the height stays 0 with no bar.
                    hasNavigationBar = hasNavigationBar();
                    if (hasNavigationBar) {
                        realHeight = stableBottomHeight;
                    }
                }

                // Pixels are converted to dp by dividing by density and rounding, for example 126
                // px / 3.0 = 42.
                realHeight = Math.round(realHeight / density);
                stableBottomHeight = Math.round(stableBottomHeight / density);

                JSObject ret = new JSObject();
                ret.put("status", "success");
                ret.put("height", realHeight);
                ret.put("hasNavigationBar", hasNavigationBar);
                // visibleHeight carries the same value as height.
                ret.put("visibleHeight", realHeight);
                ret.put("stableHeight", stableBottomHeight);
                ret.put("navigationMode", navigationMode);

                call.resolve(ret);

            } catch (Exception e) {
                Log.e(TAG, "Error getting bottom navigation bar height", e);

                JSObject error = new JSObject();
                error.put("status", "error");
                error.put("height", 0);
                error.put("hasNavigationBar", false);
                error.put("visibleHeight", 0);
                error.put("stableHeight", 0);
                error.put("navigationMode", NAVIGATION_MODE_UNKNOWN);
                error.put("message", "Failed to get navigation bar height: " + e.getMessage());

                // The error object carries zeroed fields and the unknown mode, along with the
                // message.
                call.reject("GET_NAVIGATION_HEIGHT_FAILED", error);
            }
        });
    }

    /**
     * Takes the larger reading of the decor view and the content view. Since each unavailable view
     * yields -1, the result is -1 only when both are unavailable.
     */
    private int getNavigationBarHeightFromInsets() {
        Activity activity = getActivity();
        if (activity == null || activity.getWindow() == null) {
            return -1;
        }

        Window window = activity.getWindow();
        return Math.max(
                getBottomSystemInset(window.getDecorView()),
                getBottomSystemInset(window.findViewById(android.R.id.content))
        );
    }

    private int getBottomSystemInset(View view) {
        if (view == null) {
            return -1;
        }

        WindowInsetsCompat windowInsets = ViewCompat.getRootWindowInsets(view);
        if (windowInsets == null) {
            return -1;
        }

        // Takes the larger of the navigation-bar and system-bar bottom insets, so a bottom inset
        // reported under either type is counted.
        Insets navigationBars = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());
        Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        return Math.max(navigationBars.bottom, systemBars.bottom);
    }

    private int getNavigationBarHeightFromResources(Resources resources) {
        // getIdentifier returns 0 when the dimension does not exist, which makes the stable height
        // 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Android 10 及以下使用 PopupWindow 探测可见区域。
     * Android 11 及以上设备由 WebView WindowInsets 发送 keyboardHeightChange。
     */
    @PluginMethod
    public void startKeyboardHeightMonitor(PluginCall call) {
        // On API 30 and above the call resolves with status "unsupported" and is not rejected, so
        // callers can tell "not needed" apart from a failure.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            JSObject result = new JSObject();
            result.put("status", "unsupported");
            result.put("reason", "Android 11 and above use WindowInsets keyboard events");
            call.resolve(result);
            return;
        }

        mainHandler.post(() -> {
            try {
                AppCompatActivity activity = getActivity();
                if (activity == null) {
                    JSObject error = new JSObject();
                    error.put("status", "error");
                    error.put("message", "Activity is not ready");
                    call.reject("START_KEYBOARD_HEIGHT_MONITOR_FAILED", error);
                    return;
                }

                // One monitor is reused across calls, but start runs on every call. Its callback
                // sends the events through notifyKeyboardHeightChange.
                if (keyboardHeightMonitor == null) {
                    keyboardHeightMonitor = new AndroidKeyboardHeightMonitor(
                            activity,
                            this::notifyKeyboardHeightChange
                    );
                }
                keyboardHeightMonitor.start();

                JSObject result = new JSObject();
                result.put("status", "success");
                call.resolve(result);
            } catch (Exception e) {
                Log.e(TAG, "Error starting keyboard height monitor", e);
                JSObject error = new JSObject();
                error.put("status", "error");
                error.put("message", "Failed to start keyboard height monitor: " + e.getMessage());
                call.reject("START_KEYBOARD_HEIGHT_MONITOR_FAILED", error);
            }
        });
    }

    /**
     * 获取当前页面屏幕亮度。
     * Android 返回范围 0-1，-1 表示跟随系统亮度。
     */
    @PluginMethod
    public void getScreenBrightness(PluginCall call) {
        mainHandler.post(() -> {
            try {
                Activity activity = getActivity();
                if (activity == null) {
                    JSObject error = new JSObject();
                    error.put("status", "error");
                    error.put("message", "Activity is not ready");
                    call.reject("GET_SCREEN_BRIGHTNESS_FAILED", error);
                    return;
                }

                // This is the window's own override, not the system setting. Its default,
                // BRIGHTNESS_OVERRIDE_NONE, reads as -1.
                float brightness = activity.getWindow().getAttributes().screenBrightness;
                JSObject result = new JSObject();
                result.put("brightness", brightness);
                call.resolve(result);
            } catch (Exception e) {
                Log.e(TAG, "Error getting screen brightness", e);
                JSObject error = new JSObject();
                error.put("status", "error");
                error.put("message", "Failed to get screen brightness: " + e.getMessage());
                call.reject("GET_SCREEN_BRIGHTNESS_FAILED", error);
            }
        });
    }

    /**
     * 设置当前页面屏幕亮度，范围 0-1，-1 表示跟随系统亮度。
     */
    @PluginMethod
    public void setScreenBrightness(PluginCall call) {
        Float brightness = call.getFloat("brightness");
        if (brightness == null) {
            JSObject error = new JSObject();
            error.put("status", "error");
            error.put("message", "brightness is required");
            call.reject("SET_SCREEN_BRIGHTNESS_FAILED", error);
            return;
        }

        // Validation runs on the calling thread, before anything is posted. For example, 0 and 1
        // pass, -1 means follow the system, and 1.5 or -0.5 are rejected.
        boolean followSystem = brightness == -1;
        if (!followSystem && (brightness < 0 || brightness > 1)) {
            JSObject error = new JSObject();
            error.put("status", "error");
            error.put("message", "brightness must be -1 or between 0 and 1");
            call.reject("SET_SCREEN_BRIGHTNESS_FAILED", error);
            return;
        }

        mainHandler.post(() -> {
            try {
                Activity activity = getActivity();
                if (activity == null) {
                    JSObject error = new JSObject();
                    error.put("status", "error");
                    error.put("message", "Activity is not ready");
                    call.reject("SET_SCREEN_BRIGHTNESS_FAILED", error);
                    return;
                }

                Window window = activity.getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // -1 equals BRIGHTNESS_OVERRIDE_NONE, so storing it returns the window to the
                // system brightness.
                layoutParams.screenBrightness = brightness;
                // The modified attributes take effect only once they are handed back through
                // setAttributes.
                window.setAttributes(layoutParams);
                call.resolve();
            } catch (Exception e) {
                Log.e(TAG, "Error setting screen brightness", e);
                JSObject error = new JSObject();
                error.put("status", "error");
                error.put("message", "Failed to set screen brightness: " + e.getMessage());
                call.reject("SET_SCREEN_BRIGHTNESS_FAILED", error);
            }
        });
    }

    @PluginMethod
    public void setSelectionMenuSuppressed(PluginCall call) {
        // A missing or null flag counts as false.
        boolean suppressed = Boolean.TRUE.equals(call.getBoolean("suppressed", false));
        mainHandler.post(() -> {
            // The flag is set before either branch. Turning suppression on resolves at once.
            // Turning it off resolves only when finishTextSelection invokes the callback, and the
            // WebView passed to it may be null.
            AndroidSelectionMenuSuppressor.setSuppressed(suppressed);
            if (suppressed) {
                call.resolve();
                return;
            }

            WebView webView = getBridge() == null ? null : getBridge().getWebView();
            SelectionAwareCapacitorWebView.finishTextSelection(webView, call::resolve);
        });
    }

    @PluginMethod
    public void tapTextSelection(PluginCall call) {
        Double x = call.getDouble("x");
        Double y = call.getDouble("y");
        // The devicePixelRatio argument is passed on as scaleX and defaults to 1.0.
        Double scaleX = call.getDouble("devicePixelRatio", 1.0);
        Integer delayMs = call.getInt("delayMs", 0);

        // The coordinates are required and are checked before posting, so no UI work is queued for
        // an invalid call.
        if (x == null || y == null) {
            call.reject("TAP_TEXT_SELECTION_FAILED", "x and y are required");
            return;
        }

        mainHandler.post(() -> {
            try {
                WebView webView = getBridge() == null ? null : getBridge().getWebView();
                // Nulls fall back to a scale of 1.0 and a 0 ms delay. The call is resolved only
                // when the helper invokes the callback, while a synchronous exception rejects it.
                SelectionAwareCapacitorWebView.tapTextSelection(
                        webView,
                        x,
                        y,
                        scaleX == null ? 1.0 : scaleX,
                        delayMs == null ? 0 : delayMs.longValue(),
                        call::resolve
                );
            } catch (Exception e) {
                Log.e(TAG, "Error tapping text selection", e);
                call.reject("TAP_TEXT_SELECTION_FAILED", e);
            }
        });
    }

    @PluginMethod
    public void openExpoGo(PluginCall call) {
        mainHandler.post(() -> {
            AppCompatActivity activity = getActivity();
            if (activity == null) {
                call.reject("EXPO_ACTIVITY_UNAVAILABLE");
                return;
            }

            // There are three paths. The download flag opens a fixed link through ACTION_VIEW. A
            // blank or missing url uses the package's launch intent. Any other url is opened
            // inside that package.
            boolean download = Boolean.TRUE.equals(call.getBoolean("download", false));
            String projectUrl = call.getString("url");
            Intent intent;

            if (download) {
                intent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://downloads.example/installers/Expo-Go-54.0.3.apk")
                );
            } else if (projectUrl == null || projectUrl.trim().isEmpty()) {
                // getLaunchIntentForPackage returns null when the package is not installed, which
                // the null check below reports as not_installed.
                intent = activity.getPackageManager().getLaunchIntentForPackage("host.exp.exponent");
            } else {
                Uri projectUri = Uri.parse(projectUrl);
                String scheme = projectUri.getScheme();
                if ((!"exp".equals(scheme) && !"exps".equals(scheme)) ||
                        projectUri.getHost() == null ||
                        projectUri.getHost().isEmpty()) {
                    call.reject("INVALID_EXPO_URL");
                    return;
                }

                intent = new Intent(Intent.ACTION_VIEW, projectUri);
                // Pinning the package keeps a project link from opening in any other handler.
                intent.setPackage("host.exp.exponent");
            }

            JSObject result = new JSObject();
            if (intent == null) {
                result.put("status", "not_installed");
                call.resolve(result);
                return;
            }

            try {
                activity.startActivity(intent);
                result.put("status", download ? "download_opened" : "opened");
                call.resolve(result);
            } catch (ActivityNotFoundException e) {
                if (download) {
                    call.reject("EXPO_DOWNLOAD_UNAVAILABLE");
                } else {
                    result.put("status", "not_installed");
                    call.resolve(result);
                }
            } catch (Exception e) {
                call.reject("EXPO_LAUNCH_FAILED");
            }
        });
    }

    /**
     * 请求 Android 应用商店评分。
     * OPPO / VIVO 使用商店原生评论页；其他安卓端跳转商店应用页。
     */
    @PluginMethod
    public void requestAppReview(PluginCall call) {
        // The options are tried in order: the first store's comment page, then the second store's,
        // then a generic market details link. Every outcome resolves, with "requested" or
        // "failed", and none rejects.
        mainHandler.post(() -> {
            AppCompatActivity activity = getActivity();
            if (activity == null) {
                call.resolve(reviewResult("failed"));
                return;
            }

            if (tryRequestOppoAppReview(activity)) {
                call.resolve(reviewResult("requested"));
                return;
            }

            if (tryRequestVivoAppReview(activity)) {
                call.resolve(reviewResult("requested"));
                return;
            }

            String packageName = activity.getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            try {
                activity.startActivity(intent);
                call.resolve(reviewResult("requested"));
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, "No app store is available for review", e);
                call.resolve(reviewResult("failed"));
            } catch (Exception e) {
                Log.e(TAG, "Failed to open app store for review", e);
                call.resolve(reviewResult("failed"));
            }
        });
    }

    private boolean tryRequestOppoAppReview(Activity activity) {
        try {
            // NameNotFoundException means the store is not installed. Returning false lets
            // requestAppReview try the next option.
            PackageInfo marketPackage = activity.getPackageManager().getPackageInfo(OPPO_MARKET_PACKAGE, 0);
            if (marketPackage.getLongVersionCode() < OPPO_REVIEW_MIN_MARKET_VERSION) {
                return false;
            }

            // The store's comment-page URI is built from this app's package name, and
            // CATEGORY_DEFAULT together with setPackage keep it inside that store.
            Intent intent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("oaps://mk/developer/comment?pkg=" + activity.getPackageName())
            );
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setPackage(OPPO_MARKET_PACKAGE);
            // Success is reported as soon as the activity starts. The user may still not leave a
            // review.
            activity.startActivityForResult(intent, OPPO_REVIEW_REQUEST_CODE);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
            return false;
        } catch (Exception e) {
            Log.w(TAG, "Failed to request OPPO in-app review", e);
            return false;
        }
    }

    private boolean tryRequestVivoAppReview(Activity activity) {
        try {
            PackageInfo marketPackage = activity.getPackageManager().getPackageInfo(VIVO_MARKET_PACKAGE, 0);
            if (marketPackage.getLongVersionCode() < VIVO_REVIEW_MIN_MARKET_VERSION) {
                return false;
            }

            // This is the market details URI with an extra query parameter, restricted to the
            // second store by setPackage.
            Intent intent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName() + "&th_name=need_comment")
            );
            intent.setPackage(VIVO_MARKET_PACKAGE);
            activity.startActivity(intent);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
            return false;
        } catch (Exception e) {
            Log.w(TAG, "Failed to request VIVO app review", e);
            return false;
        }
    }

    /**
     * Wraps a status string as the only field of the review result.
     */
    private JSObject reviewResult(String status) {
        JSObject result = new JSObject();
        result.put("status", status);
        return result;
    }

    private void stopKeyboardHeightMonitor() {
        // Returns early when no monitor exists, so handleOnDestroy can call this whether or not
        // monitoring was ever started.
        if (keyboardHeightMonitor == null) {
            return;
        }

        keyboardHeightMonitor.release();
        keyboardHeightMonitor = null;
    }

    private void notifyKeyboardHeightChange(int keyboardHeight, int rawKeyboardHeight) {
        JSObject event = new JSObject();
        event.put("keyboardHeight", keyboardHeight);
        event.put("rawKeyboardHeight", rawKeyboardHeight);
        event.put("source", "popup-window");
        event.put("platformVersion", Build.VERSION.SDK_INT);
        // No retain flag is passed, so keyboard events that arrive while no listener is registered
        // are dropped, unlike onRegisterDevice.
        notifyListeners("keyboardHeightChange", event);
    }

    /**
     * 检查是否有底部导航栏
     */
    private boolean hasNavigationBar() {
        try {
            Resources resources = getContext().getResources();

            // 方法1：检查系统配置 config_showNavigationBar
            int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
            if (id > 0) {
                // When the system config exists, its value wins outright, and the menu-key check
                // is skipped.
                return resources.getBoolean(id);
            }

            // 方法2：检查硬件菜单键
            boolean hasKeys = ViewConfiguration.get(getContext()).hasPermanentMenuKey();

            // 没有硬件菜单键时视为有导航栏
            return !hasKeys;

        } catch (Exception e) {
            Log.e(TAG, "Error checking navigation bar existence", e);
            // Any failure counts as having no bar, so getBottomStatusHeight then reports a height
            // of 0.
            return false;
        }
    }

    /**
     * 获取当前导航模式（判断是手势还是按键导航）
     */
    private int getNavigationMode() {
        Context context = getContext();
        if (context == null) return NAVIGATION_MODE_UNKNOWN;

        try {
            // getInt without a default throws SettingNotFoundException when the key is absent,
            // which routes to the fallback.
            return Settings.Secure.getInt(context.getContentResolver(), "navigation_mode");

        } catch (Settings.SettingNotFoundException e) {
            // 降级方案：读取华为设备的导航设置键
            return getHuaweiNavigationModeFallback(context);

        } catch (Exception e) {
            Log.e(TAG, "Error getting navigation mode", e);
        }

        return NAVIGATION_MODE_UNKNOWN;
    }

    /**
     * 华为设备的导航模式兜底：依次检查 Secure 与 Global 表中的手势导航键。
     */
    private int getHuaweiNavigationModeFallback(Context context) {
        // Secure 表：secure_gesture_navigation 为 1 表示手势导航
        try {
            // Each lookup throws when its key is absent and is caught on its own, so the Global
            // check still runs. The fallback only ever returns gestural or unknown, never a button
            // mode.
            int val = Settings.Secure.getInt(context.getContentResolver(), "secure_gesture_navigation");
            if (val == 1) {
                return NAVIGATION_MODE_GESTURAL;
            }
        } catch (Exception ignored) {
            // 忽略；无此键视为非手势
        }

        // Global 表：navigationbar_is_min 为 1 表示手势导航
        try {
            int val = Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min");
            if (val == 1) {
                return NAVIGATION_MODE_GESTURAL;
            }
        } catch (Exception ignored) {
            // 忽略
        }

        // 非手势；依赖 getBottomStatusHeight() 中的 inset 值判断是否有导航栏。
        return NAVIGATION_MODE_UNKNOWN;
    }

    /**
     * 监听 WebView 设置变更，应用到 Native
     */
    @PluginMethod
    public void onSettingsChanged(PluginCall call) {
        String json = call.getString("settingsJson");
        // A missing settingsJson skips the update but still resolves the call.
        if (json != null) {
            SettingsManager.updateSettings(json);
        }
        call.resolve();
    }

    /**
     * 触发设备注册信息的监听
     * 事件会保留，直到有监听者接收
     */
    public void onRegisterDevice() {
        JSObject ret = new JSObject();
        // The ids are read when this runs, so values replayed from load reflect the moment load
        // ran.
        ret.put("device_id", Common.getDeviceID());
        ret.put("iid", Common.getInstallID());
        ret.put("session_id", Common.getSessionID());

        // true asks Capacitor to keep the event until a listener is added, so a registration fired
        // from load is not lost.
        notifyListeners("onRegisterDevice", ret, true);
    }

    @PluginMethod
    public void getLibraExperimentValue(PluginCall call) {
        String key = call.getString("key");
        // Both a missing key and an empty key are rejected.
        if (key == null || key.isEmpty()) {
            call.reject("key is required");
            return;
        }

        JSObject ret = new JSObject();
        // When the service is unavailable, only supported=false is returned, with no value field.
        if (!LibraExperimentService.isAvailable()) {
            ret.put("supported", false);
            call.resolve(ret);
            return;
        }

        boolean withExposure = Boolean.TRUE.equals(call.getBoolean("withExposure", false));
        Object value = LibraExperimentService.getValue(key, withExposure);
        ret.put("supported", true);
        // JSONObject.NULL keeps the key present with a JSON null. Putting a plain null would leave
        // the key out.
        ret.put("value", value == null ? JSONObject.NULL : value);
        call.resolve(ret);
    }

    @PluginMethod
    public void getLibraExposureVIDs(PluginCall call) {
        JSObject ret = new JSObject();
        // Unlike getLibraExperimentValue, the unsupported answer still includes an empty value,
        // and a null result is also turned into "".
        if (!LibraExperimentService.isAvailable()) {
            ret.put("supported", false);
            ret.put("value", "");
            call.resolve(ret);
            return;
        }

        String value = LibraExperimentService.exposureVIDs();
        ret.put("supported", true);
        ret.put("value", value == null ? "" : value);
        call.resolve(ret);
    }

    private boolean isButtonNavigation(int mode) {
        // Only modes 0 and 1 count as buttons, so unknown (-1) matches neither helper.
        return mode == NAVIGATION_MODE_THREE_BUTTON || mode == NAVIGATION_MODE_TWO_BUTTON;
    }

    private boolean isGestureNavigation(int mode) {
        return mode == NAVIGATION_MODE_GESTURAL;
    }

}
