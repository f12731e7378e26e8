/*
 * Hosts the Capacitor web app and controls what the user sees while it starts. onCreate reads the
 * launch intent, builds the bridge config and registers plugins by reflection, all before
 * super.onCreate, then shows the splash, a recovery loading overlay or nothing. A one-shot idle
 * handler then finishes WebView setup, the version check and privacy-gated SDK start. Lifecycle
 * callbacks are forwarded to the recovery manager and to static plugin hooks, and VIEW intents
 * that arrive while paused are held until onResume. mainHandler, the splash timeout and the
 * overlay views are shared by the splash, recovery and JS bridge paths, which all hand UI work to
 * the main thread.
 */
package com.elroren.space;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.core.splashscreen.SplashScreen;

import app.launch.AppStateResetManager;
import app.launch.DeviceScorePolicy;
import app.launch.NativeTypewriter;
import app.launch.PendingIntentHolder;
import app.launch.RouteUtils;

import com.elroren.IonicSdkInitializer;
import com.elroren.applog.AppLogHelper;
import com.elroren.plugin.AccountPlugin;
import com.elroren.plugin.ContinuousAsrPlugin;
import com.elroren.plugin.FrontierPlugin;
import com.elroren.plugin.SelectionAwareCapacitorWebView;
import com.elroren.plugin.SystemThemePlugin;
import com.elroren.plugin.continuousasr.ContinuousAsrForegroundService;
import com.elroren.privacy.PrivacyManager;
import com.elroren.sso.LarkSSOManager;
import com.elroren.utils.WebViewVersionChecker;
import com.elroren.utils.WebViewVersionChecker.WebViewCheckResult;
import com.elroren.utils.WebViewWarningDialog;
import com.elroren.zlink.ZlinkSdkManager;
import com.getcapacitor.Bridge;
import com.getcapacitor.BridgeActivity;
import com.getcapacitor.CapConfig;
import com.getcapacitor.Plugin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends BridgeActivity {
    /**
     * Plugin classes, registered in this order by registerPlugins. A class that is absent from the
     * build, or is not a Capacitor Plugin, is skipped with a warning, so adding a plugin only
     * needs its fully qualified name here.
     */
    private static final List<String> pluginClassNames = Arrays.asList(
        "com.elroren.plugin.NativePlugin",
        "com.elroren.plugin.AnyDoorPlugin",
        "com.elroren.plugin.AccountPlugin",
        "com.elroren.plugin.ASRPlugin",
        "com.elroren.plugin.FrontierPlugin",
        "com.elroren.plugin.SystemThemePlugin",
        "com.elroren.plugin.NetPlugin",
        "com.elroren.plugin.PassportPlugin",
        "com.elroren.plugin.PhotoPlugin",
        "com.elroren.plugin.VEAccountPlugin",
        "com.elroren.plugin.PushNotificationsPlugin",
        "com.elroren.plugin.DeviceScorePlugin",
        "com.elroren.plugin.PerformanceMonitorPlugin",
        "com.elroren.plugin.ListeningAsrPlugin",
        "com.elroren.plugin.PayPlugin",
        "com.elroren.plugin.PermissionsPlugin",
        "com.elroren.plugin.LivePhotoPlugin",
        "com.elroren.plugin.DownloadPlugin",
        "com.elroren.plugin.ContinuousAsrPlugin",
        "com.elroren.plugin.ZlinkPlugin",
        "com.elroren.plugin.imageconverter.ImageConverterPlugin",
        "com.elroren.space.pluginresource.PluginResourceCachePlugin",
        "com.getcapacitor.community.safearea.SafeAreaPlugin",
        "com.capacitorjs.plugins.app.AppPlugin",
        "com.elroren.inappwebview.InAppWebViewPlugin",
        "com.elroren.inappwebview.WebViewContainerPlugin",
        "com.elroren.inappwebview.FavoritePreviewWebViewPlugin",
        "com.getcapacitor.community.media.MediaPlugin",
        "com.capacitorjs.plugins.clipboard.ClipboardPlugin",
        "com.elroren.login.OneKeyLoginPlugin",
        "de.mindlib.sendIntent.SendIntent",
        "com.elroren.sso.DouYinSSOPlugin",
        "com.elroren.sso.LarkSSOPlugin",
        "io.ionic.backgroundrunner.plugin.BackgroundRunnerPlugin",
        "com.plugin.podcast.CapacitorPodcastPlugin",
        "com.capacitorjs.plugins.splashscreen.SplashScreenPlugin",
        "com.capacitorjs.plugins.filesystem.FilesystemPlugin",
        "com.capacitorjs.plugins.filesystem.CustomFilePlugin",
        "io.capawesome.capacitorjs.plugins.filepicker.FilePickerPlugin",
        "com.capacitorjs.plugins.device.DevicePlugin",
        "com.capacitorjs.plugins.toast.ToastPlugin",
        "com.capacitorjs.plugins.filetransfer.FileTransferPlugin",
        "com.capacitorjs.plugins.haptics.HapticsPlugin",
        "nl.raphael.settings.NativeSettingsPlugin",
        "com.capacitorjs.plugins.camera.CameraPlugin",
        "com.capacitorjs.plugins.preferences.PreferencesPlugin",
        "com.capacitorjs.plugins.browser.BrowserPlugin",
        "com.capacitorjs.plugins.fileviewer.FileViewerPlugin",
        "com.capacitorjs.plugins.share.SharePlugin",
        "com.capacitorjs.osinappbrowser.InAppBrowserPlugin",
        "com.capacitorjs.plugins.keyboard.KeyboardPlugin",
        "com.capacitorjs.plugins.network.NetworkPlugin"
    );

    /**
     * Created only by the idle handler, and only when the launch is not a reset launch; its
     * preferences observer is removed in onDestroy.
     */
    private PrivacyManager privacyManager;

    // 标识JS桥接是否已经注入
    private boolean sbrInjected = false;

    // WebView检查重试计数
    private int webViewCheckRetries = 0;
    /**
     * Counts optimizeWebView retries. Nothing resets it, so the cap of 10 applies across the whole
     * life of the activity.
     */
    private int webViewOptimizeRetries = 0;
    /**
     * Created lazily on the first unsupported-version result and reused after that; dismissed and
     * cleared in onDestroy.
     */
    private WebViewWarningDialog warningDialog;

    /**
     * Data Uri of the launching intent; reportLaunchLog uses it to choose between a scheme launch
     * and a plain launch.
     */
    private Uri launchUri = null;
    /**
     * True when the surface extra equals "embedded_history". It skips the startup presentation,
     * adds the embedded mode to the start route, turns off initial focus, and makes back and
     * moveTaskToBack finish the activity.
     */
    private boolean embeddedHistory = false;
    /**
     * May become null from getStringExtra; reportPageOpen sends an empty string in that case.
     */
    private String requestId = "";
    /**
     * Holds a VIEW intent that arrives while the activity is not resumed; onResume takes it and
     * delivers it.
     */
    private final PendingIntentHolder intentDispatcher = new PendingIntentHolder();
    /**
     * True only between onResume and onPause; onNewIntent passes it to the holder to decide
     * whether a deep link is delivered now or held.
     */
    private boolean resumed = false;
    /**
     * True for a reset launch. It is passed to the recovery manager and stops the idle handler
     * from creating the privacy manager.
     */
    private boolean freshLaunch = false;
    /**
     * True when the launch intent carries a non-empty recovery reason; onCreate then shows the
     * recovery loading overlay instead of the splash.
     */
    private boolean webViewRecovery = false;

    /**
     * Created and attached in onCreate, given pause, resume, background and focus events, told
     * when the frontend is ready, and detached in onDestroy.
     */
    private WebViewRecoveryManager helper;
    /**
     * Inflated at most once per show cycle and placed above the content. hideRecoveryLoading
     * removes it and sets it to null.
     */
    private View recoveryLoadingView;
    /**
     * While this is non-null, showRecoveryLoading does nothing, so the loading overlay cannot
     * cover the retry screen.
     */
    private View recoveryFallbackView;
    /**
     * Bound to the main looper. onDestroy removes everything posted through it: the splash
     * timeout, the retry loops and the selection-menu passes.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Null when no splash was shown. The timeout, the JS bridge and both recovery overlays call
     * finish() on it.
     */
    private NativeTypewriter splashController;
    /**
     * Posted with the minimum splash duration as its delay. hideSplashNow and the recovery
     * overlays remove it first, so it only fires when the frontend has not hidden the splash in
     * time.
     */
    private final Runnable splashTimeoutRunnable = () -> {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        Log.w("MainActivity", "Splash screen timeout, forcing dismiss");
        if (splashController != null) {
            splashController.finish();
        }
    };

    /**
     * Everything before super.onCreate sets up inputs that BridgeActivity reads while it builds
     * the bridge: the config, the registered plugins, the splash screen and the theme. Moving any
     * of them after super.onCreate means they are not picked up for this launch.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent launchIntent = getIntent();
        freshLaunch = AppStateResetManager.isResetLaunch(launchIntent);
        String recoveryReason = launchIntent == null
            ? null
            : launchIntent.getStringExtra("webview_recovery_reason");
        webViewRecovery = recoveryReason != null && !recoveryReason.isEmpty();
        launchUri = launchIntent.getData();
        // The constant is the receiver of equals, so a missing surface extra gives false.
        embeddedHistory = "embedded_history".equals(launchIntent.getStringExtra("coze.ionic.surface"));
        requestId = launchIntent.getStringExtra("coze.ionic.request_id");
        String startRoute = RouteUtils.normalizePath(launchIntent.getStringExtra("coze.ionic.start_route"));
        // Assigned to the inherited config field so that the bridge created in super.onCreate
        // loads this start path.
        this.config = buildCapConfig(startRoute, embeddedHistory);
        ContinuousAsrPlugin.handleShortcutIntent(this, launchIntent);
        AccountPlugin.configureLocalDebugSession("", "", "", "", "", "", "", "", "");
        // Plugins must be registered before super.onCreate, because the bridge is built there with
        // the plugins registered so far.
        registerPlugins();
        // Installed before super.onCreate, which the androidx splash screen requires. The theme is
        // then switched away from the splash theme.
        SplashScreen.installSplashScreen(this);
        // Set theme before super.onCreate
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        // Runs again once the bridge may exist, so the cookie settings can be applied to the real
        // WebView; optimizeWebView repeats it later.
        syncDebugSession();
        reportPageOpen(startRoute);
        // Created only after super.onCreate so that the activity's window and bridge exist when it
        // is attached.
        helper = new WebViewRecoveryManager(this, freshLaunch, WebViewRecoveryConfig.create(this));
        helper.attach();

        // Set window background immediately after super.onCreate
        applyWindowBackground();
        // Window flags and the theme appearance are applied here and again in every onResume.
        applyWindowTheme();

        // Only one startup view is chosen: an embedded surface gets nothing, a recovery launch
        // gets the loading overlay, and any other launch may get the splash.
        if (embeddedHistory) {
            Log.i("MainActivity", "Skipping startup presentation for embedded history");
        } else if (webViewRecovery) {
            Log.i("MainActivity", "Skipping NativeTypewriter for WebView recovery");
            showRecoveryLoading();
        } else {
            // Show splash after super.onCreate
            showSplash();
        }

        // 尽快注入 JS 桥接
        new Handler().post(() -> {
            // First attempt, on the next pass of the main loop; if the WebView is not there yet,
            // the idle handler and optimizeWebView try again.
            injectJsBridge();
        });

        // 在主线程空闲时再检查与初始化
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                // Returning false below removes this handler after its first run, so this block
                // runs at most once per activity instance.
                injectJsBridge();
                optimizeWebView();
                checkWebViewVersion();
                // A reset launch skips the privacy manager, so initSdk is not reached through this
                // activity on that launch.
                if (!freshLaunch) {
                    initPrivacyManager();
                }
                return false;
            }
        });
    }

    /**
     * The WebView is made transparent so the dark or light background set on the activity shows
     * through until the page paints.
     */
    private void applyWindowBackground() {
        final boolean isDarkMode = SystemThemePlugin.resolveStartupDarkMode(this);
        SystemThemePlugin.applyActivityBackgroundAppearance(this, isDarkMode);
        if (getBridge() != null && getBridge().getWebView() != null) {
            getBridge().getWebView().setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Marks the app as in the foreground for the continuous ASR service and asks the Frontier
     * plugin to connect.
     */
    @Override
    public void onStart() {
        super.onStart();
        ContinuousAsrForegroundService.setAppInForeground(true);
        FrontierPlugin.requestConnection();
    }

    /**
     * The foreground flag is cleared and the recovery manager is told about the background before
     * the bridge handles onStop.
     */
    @Override
    public void onStop() {
        ContinuousAsrForegroundService.setAppInForeground(false);
        if (helper != null) {
            helper.onBackground();
        }
        super.onStop();
    }

    /**
     * The recovery manager is detached before the bridge is torn down. Pending main-handler work
     * is cleared after super, which also stops retry loops and the splash timeout.
     */
    @Override
    public void onDestroy() {
        if (helper != null) {
            helper.detach();
        }
        super.onDestroy();
        mainHandler.removeCallbacksAndMessages(null);

        // 清理隐私管理器
        if (privacyManager != null) {
            privacyManager.removePreferencesObserver();
        }

        // 清理警告对话框
        if (warningDialog != null) {
            warningDialog.dismiss();
            warningDialog = null;
        }

        if (splashController != null) {
            splashController.destroy();
            splashController = null;
        }
    }

    /**
     * An embedded surface finishes itself instead of sending the whole task to the back, and
     * reports success.
     */
    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        if (embeddedHistory) {
            finishAfterTransition();
            return true;
        }
        return super.moveTaskToBack(nonRoot);
    }

    /**
     * An embedded surface with no WebView to go back in closes itself; every other case uses the
     * bridge's default back handling.
     */
    @Override
    @Deprecated
    public void onBackPressed() {
        if (embeddedHistory && (getBridge() == null || getBridge().getWebView() == null)) {
            finishAfterTransition();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Every text-selection action mode is started with the callback wrapped by the selection-aware
     * WebView helper.
     */
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return super.onWindowStartingActionMode(SelectionAwareCapacitorWebView.wrapSelectionActionModeCallback(callback));
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return super.onWindowStartingActionMode(SelectionAwareCapacitorWebView.wrapSelectionActionModeCallback(callback), type);
    }

    /**
     * The selection menu is cleared three times on the same mode: right away, on the next main
     * loop pass, and again 80 ms later.
     */
    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        SelectionAwareCapacitorWebView.clearSelectionActionModeMenu(mode);
        mainHandler.post(() -> SelectionAwareCapacitorWebView.clearSelectionActionModeMenu(mode));
        mainHandler.postDelayed(() -> SelectionAwareCapacitorWebView.clearSelectionActionModeMenu(mode), 80L);
    }

    /**
     * Marks the activity as resumed before anything else, then reapplies the theme and notifies
     * the recovery manager.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;

        AppLogHelper.onResume(this);
        applyWindowTheme();
        if (helper != null) {
            helper.onResume();
        }

        // A held deep link goes to super.onNewIntent directly, so it skips this class's override
        // and is neither held again nor given to SSO handling a second time.
        Intent pendingIntent = intentDispatcher.takeIntent();
        if (pendingIntent != null) {
            super.onNewIntent(pendingIntent);
        }

        // 清理任何残留的 translationX
        View rootView = getWindow().getDecorView();
        // Resets any horizontal offset left on the decor view, so the content always returns flush
        // to the screen edge.
        if (rootView.getTranslationX() != 0f) {
            rootView.setTranslationX(0f);
        }

        // 飞书SSO：在恢复时处理带数据的 intent
        Intent currentIntent = getIntent();
        // The SSO manager sees the current intent on every resume, as long as it carries data.
        if (currentIntent != null && currentIntent.getData() != null) {
            LarkSSOManager.handleResume(this, currentIntent);
        }
    }

    /**
     * setIntent comes first so that getIntent in onResume sees this intent. An SSO callback is
     * handled and ends here. A VIEW intent with data may be held until resume. Every other intent
     * goes straight to the bridge.
     */
    @Override
    public void onNewIntent(Intent intent) {
        setIntent(intent);

        // 飞书SSO：处理飞书回调
        if (LarkSSOManager.isLarkCallbackIntent(intent)) {
            LarkSSOManager.handleNewIntent(this, intent);
            return;
        }

        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            // Returns the intent to deliver now, or null when the holder keeps it for onResume.
            // The result depends on the resumed flag.
            Intent routedIntent = intentDispatcher.offerIntent(intent, resumed);
            if (routedIntent != null) {
                super.onNewIntent(routedIntent);
            }
        } else {
            super.onNewIntent(intent);
        }
        // Any data-carrying intent that was not an SSO callback is still offered to the SSO
        // manager after the bridge has routed it.
        if (intent != null && intent.getData() != null) {
            LarkSSOManager.handleNewIntent(this, intent);
        }
        ContinuousAsrPlugin.handleShortcutIntent(this, intent);
    }

    /**
     * Every non-null result is passed to the SSO manager after the bridge has dispatched it to
     * plugins.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 飞书SSO：处理返回的结果
        if (data != null) {
            LarkSSOManager.handleActivityResult(this, data);
        }
    }

    @Override
    public void onPause() {
        // Cleared before super.onPause, so a deep link that arrives during or after pausing is
        // held rather than delivered.
        resumed = false;
        if (helper != null) {
            helper.onPause();
        }
        super.onPause();
        AppLogHelper.onPause(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (helper != null) {
            helper.onWindowFocusChanged(hasFocus);
        }
        // Only gaining focus schedules the clipboard fallback; losing focus does nothing here.
        if (hasFocus) {
            ZlinkSdkManager.scheduleHostClipboardFallback(this);
        }
    }

    /**
     * The dark mode is resolved again on each call, so a theme change made while paused is applied
     * on the next resume.
     */
    private void applyWindowTheme() {
        // Always keep edge-to-edge window flags
        configureWindowFlags(getWindow());
        boolean isDarkMode = SystemThemePlugin.resolveStartupDarkMode(this);
        SystemThemePlugin.applyActivityThemeAppearance(this, isDarkMode);
    }

    /**
     * Build Capacitor config - combines CapConfig.loadDefault with the plugins configuration
     * read from capacitor.config.json and the given start route.
     */
    private CapConfig buildCapConfig(String startRoute, boolean useEmbeddedSurface) {
        CapConfig defaults = CapConfig.loadDefault(this);
        JSONObject pluginConfig = new JSONObject();
        // Only the "plugins" object of the bundled config file is kept. A missing file, bad JSON
        // or no "plugins" key leaves an empty plugin configuration and startup goes on.
        try (InputStream input = getAssets().open("capacitor.config.json")) {
            JSONObject rootConfig = new JSONObject(readStream(input));
            JSONObject sourcePluginConfig = rootConfig.optJSONObject("plugins");
            if (sourcePluginConfig != null) {
                pluginConfig = sourcePluginConfig;
            }
        } catch (Exception error) {
            Log.w("MainActivity", "Unable to copy Capacitor plugin configuration", error);
        }
        // An embedded surface gets the embedded-mode marker added to its start route.
        String effectiveStartRoute = useEmbeddedSurface
            ? RouteUtils.appendEmbeddedMode(startRoute)
            : startRoute;

        // Copies every loaded default except three: the start path, initial focus (always off for
        // an embedded surface) and the plugin configuration read above.
        return new CapConfig.Builder(this)
            .setHTML5mode(defaults.isHTML5Mode())
            .setServerUrl(defaults.getServerUrl())
            .setErrorPath(defaults.getErrorPath())
            .setHostname(defaults.getHostname())
            .setStartPath(effectiveStartRoute)
            .setAndroidScheme(defaults.getAndroidScheme())
            .setAllowNavigation(defaults.getAllowNavigation())
            .setOverriddenUserAgentString(defaults.getOverriddenUserAgentString())
            .setAppendedUserAgentString(defaults.getAppendedUserAgentString())
            .setBackgroundColor(defaults.getBackgroundColor())
            .setAllowMixedContent(defaults.isMixedContentAllowed())
            .setCaptureInput(defaults.isInputCaptured())
            .setUseLegacyBridge(defaults.isUsingLegacyBridge())
            .setResolveServiceWorkerRequests(defaults.isResolveServiceWorkerRequests())
            .setWebContentsDebuggingEnabled(defaults.isWebContentsDebuggingEnabled())
            .setZoomableWebView(defaults.isZoomableWebView())
            .setLoggingEnabled(defaults.isLoggingEnabled())
            .setInitialFocus(defaults.isInitialFocus() && !useEmbeddedSurface)
            .setPluginsConfiguration(pluginConfig)
            .create();
    }

    /**
     * Throwable is caught, not just ClassNotFoundException, so linkage errors from a partly
     * present plugin also skip that entry instead of crashing startup.
     */
    private void registerPlugins() {
        for (String className : pluginClassNames) {
            try {
                Class<?> pluginClass = Class.forName(className);
                if (!Plugin.class.isAssignableFrom(pluginClass)) {
                    Log.w("MainActivity", "Skip non-Capacitor plugin class: " + className);
                    continue;
                }
                registerPlugin(pluginClass.asSubclass(Plugin.class));
            } catch (Throwable error) {
                Log.w("MainActivity", "Optional Ionic plugin is not available: " + className, error);
            }
        }
    }

    /**
     * Reads in 8 KB chunks until end of stream and decodes only once at the end, so multi-byte
     * UTF-8 characters split across chunks still decode correctly. The caller's try-with-resources
     * closes the stream.
     */
    private String readStream(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int size;
        while ((size = input.read(buffer)) != -1) {
            output.write(buffer, 0, size);
        }
        return output.toString(StandardCharsets.UTF_8.name());
    }

    /**
     * An embedded launch reports app_engine "kmp" with ionic_mode "embedded_history"; any other
     * launch reports "ionic" with "full_app". page_engine is always "ionic".
     */
    private void reportPageOpen(String route) {
        Bundle params = new Bundle();
        params.putString("app_engine", embeddedHistory ? "kmp" : "ionic");
        params.putString("page_engine", "ionic");
        params.putString("ionic_mode", embeddedHistory ? "embedded_history" : "full_app");
        params.putString("route", route);
        params.putString("request_id", requestId == null ? "" : requestId);
        AppLogHelper.reportEvent("ionic_page_open", params);
    }
    
    /**
     * Clears the translucent and fullscreen flags so the app draws the bars itself, then sets a
     * transparent status bar and a white navigation bar.
     */
    private void configureWindowFlags(Window window) {
        // Configure window flags for edge-to-edge
        window.clearFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION |
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        
        // Add flag for drawing system bar backgrounds
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        
      window.setStatusBarColor(Color.TRANSPARENT);
      window.setNavigationBarColor(Color.WHITE);
    }
    

    private void initPrivacyManager() {
        try {
            // The callback given here is what starts initSdk; any exception thrown while building
            // the manager is logged and swallowed.
            privacyManager = new PrivacyManager(this, () -> {
                initSdk();
            });
        } catch (Exception e) {
            Log.e("MainActivity", "Error initializing privacy manager: " + e.getMessage(), e);
        }
    }

    /**
     * When the bridge is not there yet, this retries every 100 ms with no limit on the number of
     * tries. SDK start and the launch log run only after the bridge exists.
     */
    private void initSdk() {
        try {
            Bridge appBridge = this.bridge;
            if (appBridge == null) {
                Log.w("MainActivity", "Bridge not initialized yet, retrying setupBDEventListener in 100ms");
                new Handler().postDelayed(() -> initSdk(), 100);
                return;
            }
            // SDK start is delegated to the Application, which must implement IonicSdkInitializer;
            // otherwise only a warning is logged.
            if (getApplication() instanceof IonicSdkInitializer) {
                ((IonicSdkInitializer) getApplication()).initSDK();
            } else {
                Log.w("MainActivity", "Application does not expose Ionic SDK initialization");
            }

            // Reported after SDK start, so the launch log goes through an initialized SDK.
            reportLaunchLog();
        } catch (Exception e) {
            Log.e("MainActivity", "Error during SDK initialization: " + e.getMessage(), e);
        }
        
    }

    /**
     * A launch with a data Uri is reported as a scheme launch with no event name; any other launch
     * is reported as "enter_launch".
     */
    private void reportLaunchLog() {
        if (launchUri != null) {
            ZlinkSdkManager.reportLaunchLog(null, launchUri, "Scheme");
        } else {
            ZlinkSdkManager.reportLaunchLog("enter_launch", null, "AppDelegate");
        }
    }

    // Show splash first, then restore normal content after frontend decides.
    private void showSplash() {
        // 确保隐私协议已同意，否则不显示启动画面
        if (!PrivacyManager.isPrivacyAgreed(this)) {
            // Without privacy consent no splash controller is created, so no timeout is posted and
            // hideSplash has nothing to finish.
            return;
        }

        long minimumSplashDuration = DeviceScorePolicy.getSplashDuration(this);
        boolean disableSystemPreview = getResources().getBoolean(R.bool.ionic_disable_system_preview);
        // The image intro needs the system preview turned off in resources and no extra saying the
        // launch artwork was already shown.
        boolean shouldShowImageIntro = disableSystemPreview &&
            !getIntent().getBooleanExtra("com.elroren.space.LAUNCH_ARTWORK_SHOWN", false);

        // Example: a duration of 0 with no image intro shows nothing. A duration of 1200 with no
        // intro shows the typewriter and times out at 1200 ms.
        if (minimumSplashDuration <= 0 && !shouldShowImageIntro) {
            return;
        }

        splashController = new NativeTypewriter(this);
        if (shouldShowImageIntro) {
            splashController.showWithSplash(minimumSplashDuration > 0);
            // Example: a duration of 0 with the image intro calls showWithSplash(false) and raises
            // the timeout to 400 ms. A duration of 1200 keeps 1200.
            minimumSplashDuration = Math.max(minimumSplashDuration, 400L);
        } else {
            splashController.showTypewriter();
        }

        // Timeout guard: force hide splash if exceeding minimum duration
        mainHandler.postDelayed(splashTimeoutRunnable, minimumSplashDuration);
    }


    /**
     * Check WebView version and apply compatibility fixes if needed
     */
    private void checkWebViewVersion() {
        // If the bridge is still null, getBridge().getWebView() throws; the catch below logs it
        // and the whole check is skipped.
        try {
            WebViewCheckResult checkResult = WebViewVersionChecker.checkWebViewVersion(this, getBridge().getWebView());
            Log.i("MainActivity", "WebView 版本检查结果: " + checkResult.toString());
            
            // 如果版本不满足要求，显示警告对话框
            if (!checkResult.isSupported) {
                Log.w("MainActivity", "WebView 版本不满足要求，显示警告对话框");
                // The compatibility step below runs whatever the result is; applyWebViewCompat
                // hands the decision to the checker.
                showWebViewWarning(checkResult);
            }
            
            // 应用兼容性修复
            applyWebViewCompat(checkResult);
        } catch (Exception e) {
            Log.w("MainActivity", "检查 WebView 版本时发生错误", e);
        }
    }

    /**
     * 显示 WebView 版本警告对话框
     * @param checkResult 检查结果
     */
    private void showWebViewWarning(WebViewCheckResult checkResult) {
        try {
            // vivo设备上，先不弹窗
            if(Build.MANUFACTURER.toLowerCase().equals("vivo")){
            }else{
                // 对话框实例不存在时创建
                if (warningDialog == null) {
                    // Reused across calls, so a repeated check updates one dialog rather than
                    // stacking new ones.
                    warningDialog = new WebViewWarningDialog(this);
                }
            
                // The continue callback only reports a "user_continue" event.
                warningDialog.show(checkResult, () -> {
                    // 用户点击继续回调
                    onWebViewWarningContinue(checkResult);
                });
            }
            
           
            // 记录对话框显示事件
            reportWebViewCheck(checkResult, "show");
        } catch (Exception e) {
            Log.e("MainActivity", "显示 WebView 警告对话框时发生错误", e);
        }
    }

    /**
     * 用户点击继续后的回调
     * @param checkResult 检查结果
     */
    private void onWebViewWarningContinue(WebViewCheckResult checkResult) {
        // Reports the same version fields as the show event, with the action set to
        // "user_continue".
        reportWebViewCheck(checkResult, "user_continue");
    }
    /**
     * 记录 WebView 检查事件
     * @param checkResult 检查结果
     * @param action 动作类型：show(显示)、user_continue(用户继续)
     */
    private void reportWebViewCheck(WebViewCheckResult checkResult, String action) {
        // Each event carries the action plus the current, required and package versions. A JSON
        // error is logged and the event is dropped.
        try {
            JSONObject data = new JSONObject();
            data.put("action", action);
            data.put("current_version", checkResult.currentVersion);
            data.put("required_version", checkResult.requiredVersion);
            data.put("package_name", checkResult.packageName);
            data.put("package_version", checkResult.packageVersion);
            
            AppLogHelper.reportEvent("webview_version_check", data);
        } catch (Exception e) {
            Log.w("MainActivity", "记录 WebView 兼容性事件时发生错误", e);
        }
    }

    /**
     * Apply WebView compatibility fixes, retrying until the bridge is ready
     */
    private void applyWebViewCompat(WebViewCheckResult checkResult) {
        // Up to 10 retries, 500 ms apart, about 5 s in total. The counter is shared across calls
        // and never reset.
        try {
            // 检查 Activity 是否仍然有效
            if (isFinishing() || isDestroyed()) {
                return;
            }
            
            if (getBridge() != null && getBridge().getWebView() != null) {
                WebViewVersionChecker.applyCompatibilityFixesIfNeeded(getBridge().getWebView(), checkResult);
            } else {
                // Bridge 尚未初始化，延迟重试
                if (webViewCheckRetries < 10) { // 最多重试 10 次（约 5 秒）
                    webViewCheckRetries++;
                    mainHandler.postDelayed(() -> applyWebViewCompat(checkResult), 500);
                } else {
                    Log.w("MainActivity", "Bridge or WebView not initialized after 10 retries, skipping compatibility fixes");
                }
            }
        } catch (Exception e) {
            Log.e("MainActivity", "应用 WebView 兼容性修复时发生错误", e);
        }
    }

    /**
     * 注入用于启动图控制的 JS 桥接对象
     * 前端可以通过调用 window.androidSplash.hideSplash() 来关闭启动图
     */
    private void injectJsBridge() {
        // The flag is set only after addJavascriptInterface succeeds, so callers can keep calling
        // this until the WebView exists. After that it does nothing.
        if (sbrInjected) {
            return;
        }
        try {
            if (getBridge() != null && getBridge().getWebView() != null) {
                // Exposed to page scripts as window.androidSplash.
                getBridge().getWebView().addJavascriptInterface(new SplashJsBridge(), "androidSplash");
                sbrInjected = true;
            }
        } catch (Exception error) {
            Log.e("MainActivity", "Failed to inject JSB", error);
        }
    }

    // WebView 配置优化
    private void optimizeWebView() {
        // Up to 10 retries, 200 ms apart, about 2 s in total. When the WebView appears, the cookie
        // setup and JS bridge injection are redone first, then the settings are applied.
        try {
            // 检查 Activity 是否仍然有效
            if (isFinishing() || isDestroyed()) {
                return;
            }

            if (getBridge() == null || getBridge().getWebView() == null) {
                // Bridge 尚未初始化，延迟重试
                if (webViewOptimizeRetries < 10) { // 最多重试 10 次（约 2 秒）
                    webViewOptimizeRetries++;
                    mainHandler.postDelayed(() -> optimizeWebView(), 200);
                } else {
                    Log.w("MainActivity", "Bridge or WebView not initialized after 10 retries, skipping optimization");
                }
                return;
            }

            android.webkit.WebView webView = getBridge().getWebView();
            if (webView == null) {
                return;
            }

            syncDebugSession();
            injectJsBridge();

          // Keeps the renderer at important priority and does not waive it while the WebView is
          // not visible.
          webView.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_IMPORTANT, false);

          // 使用硬件加速
          webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

          // WebView 背景透明
          webView.setBackgroundColor(Color.TRANSPARENT);

            // 启用 WebView 内部优化
            webView.getSettings().setOffscreenPreRaster(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);
        } catch (Exception e) {
            Log.e("MainActivity", "Error optimizing WebView settings", e);
        }
    }

    /**
     * Does nothing unless a local debug session exists. With no WebView yet, cookies are still
     * synced but cookie acceptance is not turned on; that only happens once a WebView exists.
     */
    private void syncDebugSession() {
        if (!AccountPlugin.hasLocalDebugSession()) {
            return;
        }
        if (getBridge() == null || getBridge().getWebView() == null) {
            AccountPlugin.syncLocalDebugCookies();
            return;
        }
        android.webkit.WebView webView = getBridge().getWebView();
        android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        AccountPlugin.syncLocalDebugCookies();
    }

    /**
     * Calls from any thread are re-posted to the main thread. This cancels the splash timeout and
     * finishes the splash, so the loading overlay replaces it rather than sitting under it.
     */
    public void showRecoveryLoading() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(this::showRecoveryLoading);
            return;
        }
        if (isFinishing() || isDestroyed() || recoveryFallbackView != null) {
            return;
        }
        mainHandler.removeCallbacks(splashTimeoutRunnable);
        if (splashController != null) {
            splashController.finish();
        }
        ViewGroup parent = findViewById(android.R.id.content);
        if (parent == null) {
            return;
        }
        if (recoveryLoadingView == null) {
            // Inflated with the content view as parent for layout parameters, then added at full
            // size and brought to the front.
            recoveryLoadingView = LayoutInflater.from(this).inflate(R.layout.webview_recovery_loading, parent, false);
            parent.addView(recoveryLoadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        recoveryLoadingView.setVisibility(View.VISIBLE);
        recoveryLoadingView.bringToFront();
    }

    /**
     * Removes the view and clears the field, so the next showRecoveryLoading inflates a new one.
     */
    public void hideRecoveryLoading() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(this::hideRecoveryLoading);
            return;
        }
        if (recoveryLoadingView == null) {
            return;
        }
        ViewParent parent = recoveryLoadingView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(recoveryLoadingView);
        }
        recoveryLoadingView = null;
    }

    /**
     * Hides the loading overlay and the splash before showing the retry screen. If the screen is
     * already present it is reused, and its listener is replaced with the new onRetry.
     */
    public void showRecoveryFallback(final Runnable onRetry) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> showRecoveryFallback(onRetry));
            return;
        }
        if (isFinishing() || isDestroyed()) {
            return;
        }
        hideRecoveryLoading();
        mainHandler.removeCallbacks(splashTimeoutRunnable);
        if (splashController != null) {
            splashController.finish();
        }
        ViewGroup parent = findViewById(android.R.id.content);
        if (parent == null) {
            return;
        }
        if (recoveryFallbackView == null) {
            recoveryFallbackView = LayoutInflater.from(this).inflate(R.layout.webview_recovery_fallback, parent, false);
            parent.addView(recoveryFallbackView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        View retryButton = recoveryFallbackView.findViewById(R.id.webview_recovery_retry);
        retryButton.setEnabled(true);
        // The button is disabled on click so one failure runs onRetry only once; the next call to
        // showRecoveryFallback enables it again.
        retryButton.setOnClickListener(view -> {
            view.setEnabled(false);
            onRetry.run();
        });
        recoveryFallbackView.setVisibility(View.VISIBLE);
        recoveryFallbackView.bringToFront();
    }

    /**
     * Once this clears the field, showRecoveryLoading can show the loading overlay again.
     */
    public void hideRecoveryFallback() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(this::hideRecoveryFallback);
            return;
        }
        if (recoveryFallbackView == null) {
            return;
        }
        ViewParent parent = recoveryFallbackView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(recoveryFallbackView);
        }
        recoveryFallbackView = null;
    }

    /**
     * 提供给前端调用的 JS 桥接类
     */
    public class SplashJsBridge {
        /**
         * WebView calls JavascriptInterface methods on a background thread, so the work is posted
         * to the main handler.
         */
        @JavascriptInterface
        public void hideSplash() {
            // 必须在主线程执行 UI 操作
            mainHandler.post(SplashJsBridge.this::hideSplashNow);
        }

        /**
         * The timeout is removed before the finishing check, so it cannot fire after the frontend
         * has asked to hide. The recovery manager is told the frontend is ready before the splash
         * is finished.
         */
        private void hideSplashNow() {
            mainHandler.removeCallbacks(splashTimeoutRunnable);
            // 确保 Activity 仍然有效
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (helper != null) {
                helper.onFrontendReady();
            }

            if (splashController != null) {
                splashController.finish();
            }
        }
    }
}
