/*
 * Connects the app to the Zlink deep-link SDK and routes the schemes it resolves. `init`
 * configures the SDK with app identity, event reporting, network and clipboard services, and two
 * scheme callbacks that both end in `dispatchResolvedScheme`. Routing depends on a three-state
 * session flag (pending, KMP, host). A scheme that arrives while the session is pending, or while
 * no live KMP activity is attached, is buffered in one slot. `attachKmpActivity` or
 * `completePendingEngineSession` later hands it out. A separate host clipboard fallback is armed
 * by `prepareHostClipboardFallback`, delayed by `scheduleHostClipboardFallback` and run by
 * `runHostClipboardFallback`; it is disarmed for good once the SDK posts to a URL containing
 * "/api/cb_d".
 */
package com.elroren.zlink;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.apm.ApmAgent;
import com.bytedance.common.utility.CommonHttpException;
import com.bytedance.common.utility.NetworkClient;
import com.bytedance.frameworks.baselib.network.http.BaseRequestContext;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.Retrofit;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.ttnet.http.RequestContext;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.bytedance.ug.sdk.clipboard_handler.ClipboardHandler;
import com.bytedance.ug.sdk.deeplink.CallBackForAppLink;
import com.bytedance.ug.sdk.deeplink.ClipboardUtils;
import com.bytedance.ug.sdk.deeplink.IZlinkDepend;
import com.bytedance.ug.sdk.deeplink.LaunchLogManager;
import com.bytedance.ug.sdk.deeplink.SchemeType;
import com.bytedance.ug.sdk.deeplink.ZlinkApi;
import com.bytedance.ug.sdk.deeplink.ZlinkDependAbility;
import com.bytedance.ug.sdk.deeplink.api.IClipboardHandler;
import com.bytedance.ug.sdk.deeplink.callback.CallBackForFetchScheme;
import com.bytedance.ug.sdk.deeplink.interfaces.IClipboard;
import com.bytedance.ug.sdk.deeplink.interfaces.INetwork;
import com.elroren.CozeApplication;
import com.elroren.applog.AppLogHelper;
import com.elroren.common.UserSettings;
import com.elroren.plugin.ZlinkPlugin;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Zlink SDK integration manager.
 *
 * <p>Handles deep links and clipboard attribution through the Zlink SDK and delivers
 * resolved schemes either to the KMP activity or to the host plugin.
 */
public class ZlinkSdkManager {

    // ============================================================
    // Constants
    // ============================================================

    private static final String TAG = "ZlinkSdkManager";
    /**
     * Passed to `withLaunchLogForAppLink` in `init` as the activity name for app-link launch logs.
     */
    private static final String ACTIVITY_NAME = "MainActivity";

    // ============================================================
    // Session State
    // ============================================================

    /**
     * null = session pending, true = KMP session, false = host session
     */
    private static volatile Boolean kmpSession = null;

    /**
     * Sent as the "zlink_sdk_version" field of every clipboard attribution event built in
     * `dealWithClipboard`.
     */
    private static final String ZLINK_SDK_VERSION = "1.2.2";

    /**
     * All three names are returned by `getDeepLinkActivities`; `deepLinkActivityName` returns
     * either the Ionic or the entry name.
     */
    private static final String IONIC_ACTIVITY_CANONICAL_NAME = "com.elroren.space.MainActivity";
    /**
     * Also the explicit target component of every intent that `dispatchResolvedScheme` starts.
     */
    private static final String KMP_ACTIVITY_CANONICAL_NAME = "com.elroren.MainActivity";
    private static final String EXPERIENCE_ENTRY_ACTIVITY_CANONICAL_NAME = "com.elroren.EntryActivity";
    /**
     * Wait after an activity gains window focus before the host clipboard fallback runs; a new
     * schedule restarts the full 2500 ms wait.
     */
    private static final long HOST_CLIPBOARD_FALLBACK_DELAY_MS = 2500;

    // ============================================================
    // SDK Instances
    // ============================================================

    private static final LaunchLogManager launchLogManager = ZlinkApi.INSTANCE.getLaunchLogManager();
    /**
     * Only set to true, never reset in this class, so once the SDK's clipboard request is seen,
     * the host fallback stays off for the rest of the process.
     */
    private static final AtomicBoolean clipboardRequestStarted = new AtomicBoolean(false);
    /**
     * Armed by `prepareHostClipboardFallback`, consumed by `runHostClipboardFallback` through
     * `getAndSet(false)`, and cleared when the SDK request starts.
     */
    private static final AtomicBoolean hostClipboardFallbackPending = new AtomicBoolean(false);
    /**
     * Main-looper handler, so the delayed fallback check and its clipboard read run on the UI
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single shared instance, so `removeCallbacks` can cancel any earlier post of it before a
     * new post.
     */
    private static final Runnable hostFallbackRunnable = new Runnable() {
        @Override
        public void run() {
            triggerHostClipboardFallback();
        }
    };
    /**
     * Holds at most one scheme; a later buffered scheme overwrites an earlier one that has not
     * been taken yet.
     */
    private static final AtomicReference<String> pendingKmpScheme = new AtomicReference<>();
    /**
     * Weak, so a destroyed activity is not kept alive by this static field; volatile because
     * `attachKmpActivity` replaces the reference from its caller's thread.
     */
    private static volatile WeakReference<Activity> kmpActivity = new WeakReference<>(null);

    // ============================================================
    // Initialization
    // ============================================================

    /**
     * Registers the Zlink SDK's lifecycle callbacks on the application.
     */
    public static void registerLinkCallBack(Application application) {
        ZlinkApi.INSTANCE.registerLifeCycle(application);
    }

    /**
     * Switching to a host session drops any buffered scheme and the attached activity. Switching
     * to KMP keeps the buffered scheme so the next `attachKmpActivity` can still return it.
     */
    public static void setKmpSession(boolean enabled) {
        kmpSession = enabled;
        if (!enabled) {
            pendingKmpScheme.set(null);
            kmpActivity.clear();
        }
    }

    /**
     * Sets the session mode. For a host session, returns the pending scheme if the session
     * was still pending before this call, otherwise null.
     */
    public static String completePendingEngineSession(boolean wasKmpSession) {
        // Only a change out of the pending state may hand back the buffered scheme. For example:
        // pending, a scheme is buffered, then host completion returns it. A second host completion
        // returns null.
        boolean firstCompletion = kmpSession == null;
        kmpSession = wasKmpSession;
        if (wasKmpSession) {
            // For KMP, the buffered scheme stays in the slot for `attachKmpActivity` to collect.
            return null;
        }

        kmpActivity.clear();
        // The slot is emptied even when null is returned, so a stale scheme cannot surface later.
        String scheme = pendingKmpScheme.getAndSet(null);
        return firstCompletion ? scheme : null;
    }

    /**
     * Marks the session as pending. If a session mode was already set, the pending scheme
     * and the attached activity are dropped.
     */
    public static void setEngineSessionPending() {
        // Going from pending to pending keeps the buffered scheme. Leaving a decided session for
        // pending discards it and the attached activity.
        boolean firstCompletion = kmpSession == null;
        kmpSession = null;
        if (!firstCompletion) {
            pendingKmpScheme.set(null);
            kmpActivity.clear();
        }
    }

    public static boolean isKmpSession() {
        // A pending session (null) counts as not KMP.
        return Boolean.TRUE.equals(kmpSession);
    }

    public static boolean isZlinkIntent(Intent intent) {
        // Intents carrying the "coze.zlink.resolved" extra were started by
        // `dispatchResolvedScheme`; rejecting them stops such intents from being handed back to
        // the SDK.
        return intent != null
                && intent.getData() != null
                && !intent.getBooleanExtra("coze.zlink.resolved", false)
                && ZlinkApi.INSTANCE.isZlink(intent.getData(), SchemeType.ALL);
    }

    public static boolean requiresSdkResolvedScheme(Intent intent) {
        if (intent == null || intent.getBooleanExtra("coze.zlink.resolved", false)) {
            return false;
        }

        Uri data = intent.getData();
        // Needs SDK resolution for an http/https app-link host, or any URI whose host is "zlink"
        // (case-insensitive).
        return data != null && (isAppLinkUri(data) || "zlink".equalsIgnoreCase(data.getHost()));
    }

    public static boolean shouldReportHostLaunchLog(Intent intent) {
        if (intent == null) {
            // A null intent is still reported; resolved intents and app-link URIs are not.
            return true;
        }
        if (intent.getBooleanExtra("coze.zlink.resolved", false)) {
            return false;
        }
        return !isAppLinkUri(intent.getData());
    }

    /**
     * Hands a Zlink intent to the SDK. Returns true when the scheme still has to be
     * resolved by the SDK.
     */
    public static boolean parseNewIntent(Intent intent) {
        // Non-Zlink intents never reach the SDK. A Zlink intent is always passed to the SDK, but
        // the result is true only when `requiresSdkResolvedScheme` also holds.
        if (!isZlinkIntent(intent)) {
            return false;
        }
        ZlinkApi.INSTANCE.parseNewIntent(intent);
        return requiresSdkResolvedScheme(intent);
    }

    public static String attachKmpActivity(Activity activity) {
        // Replaces any earlier activity. It returns and clears the buffered scheme, so the caller
        // opens a scheme that arrived before attach.
        kmpActivity = new WeakReference<>(activity);
        return pendingKmpScheme.getAndSet(null);
    }

    public static void detachKmpActivity(Activity activity) {
        // Identity check, so a late detach from an older activity does not clear a newer one that
        // is already attached.
        if (kmpActivity.get() == activity) {
            kmpActivity.clear();
        }
    }

    public static boolean hasAttachedKmpActivity() {
        Activity activity = kmpActivity.get();
        // The same liveness test that `dispatchResolvedScheme` applies before starting the KMP
        // activity.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Initializes the Zlink SDK.
     */
    public static void init(Application app) {
        // Runs before the SDK is initialized. `prepareHostClipboardFallback` returns early once
        // the SDK's clipboard request has been marked, so arming must happen before that can
        // occur.
        prepareHostClipboardFallback();

        ZlinkDependAbility ability = new ZlinkDependAbility.Builder()
                .withDebug(isDebugBuild())
                .withApplication(app)
                .withEnableClipboardOutside(true)
                .withForbiddenCheckClipBoard(false)
                .withAutoCheck(true)
                .withZlinkDepend(new IZlinkDepend() {
                    @Override
                    public String getAppId() {
                        return AppLogHelper.getAppId();
                    }

                    @Override
                    public String getDeviceId() {
                        return AppLogHelper.getDid();
                    }

                    @Override
                    public boolean isConfirmedPrivacy() {
                        // Clipboard access depends on the user's clipboard setting
                        return UserSettings.isClipboardEnabled();
                    }

                    @Override
                    public void onEvent(String eventName, JSONObject jsonObject) {
                        // Events without a name are dropped, not reported.
                        if (eventName != null) {
                            AppLogHelper.reportEvent(eventName, jsonObject);
                        }
                    }

                    @Override
                    public List<String> getSchemeList() {
                        List<String> schemeList = new ArrayList<>();
                        schemeList.add("coze-space");
                        return schemeList;
                    }

                    @Override
                    public List<String> getDeepLinkActivities() {
                        List<String> activityList = new ArrayList<>();
                        // The three activities that `getDeepLinkActivities` returns, kept in line
                        // with the constants and with `deepLinkActivityName`.
                        activityList.add(EXPERIENCE_ENTRY_ACTIVITY_CANONICAL_NAME);
                        activityList.add(KMP_ACTIVITY_CANONICAL_NAME);
                        activityList.add(IONIC_ACTIVITY_CANONICAL_NAME);
                        return activityList;
                    }

                    @Override
                    public boolean dealWithSchema(String scheme) {
                        // SDK-resolved schemes go through the same session routing as app links.
                        return dispatchScheme(scheme);
                    }

                    @Override
                    public boolean dealWithClipboard(boolean success, String scheme, boolean fromDevicePrint) {
                        // An empty or null scheme counts as handled and produces no event and no
                        // dispatch.
                        if (scheme == null || scheme.isEmpty()) {
                            return true;
                        }

                        JSONObject eventData = new JSONObject();
                        // The label follows `fromDevicePrint`: true gives "device_fingerprint",
                        // false gives "clipboard". The same label is used in the event and passed
                        // to the host plugin.
                        final String zlinkAttributionSource = fromDevicePrint ? "device_fingerprint" : "clipboard";
                        try {
                            eventData.put("scheme", scheme);
                            eventData.put("isCheckedClipboard", success);
                            eventData.put("fromDevicePrint", fromDevicePrint);
                            eventData.put("attribution_source", zlinkAttributionSource);
                            eventData.put("zlink_sdk_version", ZLINK_SDK_VERSION);
                        } catch (JSONException error) {
                            Log.e(TAG, "Failed to build Zlink attribution event", error);
                            // If the payload cannot be built, nothing is reported or forwarded and
                            // false is returned to the SDK.
                            return false;
                        }

                        // One payload is reported under two event names, and only then forwarded
                        // for dispatch.
                        AppLogHelper.reportEvent("deep_link_open", eventData);
                        AppLogHelper.reportEvent("zlink_schema_open", eventData);
                        forwardClipboardScheme(
                                scheme,
                                zlinkAttributionSource
                        );
                        return true;
                    }

                    @Override
                    public void monitorEvent(String serviceName, JSONObject status, JSONObject metric, JSONObject extra) {
                        ApmAgent.monitorEvent(serviceName, status, metric, extra);
                    }

                    @Override
                    public long delayMillis() {
                        return 500L;
                    }

                    @Override
                    public long getUpdateVersionCode() {
                        return 1001L;
                    }

                    @Override
                    public boolean settingsRefactorEnable() {
                        return true;
                    }

                    @Override
                    public void log(int logLevel, String tag, String message, Throwable e) {
                        // No-op
                    }
                })
                .withService(INetwork.class, new INetwork() {
                    @Override
                    public String get(String url, Map<String, String> headers, boolean addCommonParams, long timeoutMs) throws Exception {
                        NetworkClient.ReqContext ctx = new NetworkClient.ReqContext();
                        ctx.addCommonParams = addCommonParams;
                        return NetworkClient.getDefault().get(url, headers, ctx);
                    }

                    @Override
                    public String post(String url, Map<String, String> headerMap, byte[] bytes, long timeoutMs, boolean useGzip, String contentType, boolean addCommonParams) {
                        // Every POST URL is checked before sending. The clipboard request is
                        // marked as started even if the send then fails.
                        onClipboardRequestUrl(url);
                        try {
                            // Works on a copy, so the caller's header map is not modified by the
                            // added encoding or content-type headers.
                            Map<String, String> newHeaders = headerMap != null ? new HashMap<>(headerMap) : new HashMap<>();
                            byte[] newContent = bytes;

                            if (useGzip) {
                                try {
                                    newContent = NetworkClient.compressWithgzip(newContent);
                                    newHeaders.put("Content-Encoding", "gzip");
                                } catch (Exception e) {
                                    // A compression failure is rethrown as `CommonHttpException`.
                                    // The catch below turns it into an empty-string result.
                                    throw new CommonHttpException(0, e.getMessage());
                                }
                            }

                            if (contentType != null && !contentType.isEmpty()) {
                                newHeaders.put("Content-Type", contentType);
                            }

                            NetworkClient.ReqContext ctx = new NetworkClient.ReqContext();
                            ctx.addCommonParams = addCommonParams;

                            return NetworkClient.getDefault().post(url, newContent, newHeaders, ctx);
                        } catch (CommonHttpException e) {
                            e.printStackTrace();
                        }
                        // Reached only after a `CommonHttpException`; the SDK receives "" in place
                        // of a response body.
                        return "";
                    }

                    @Override
                    public void fetchScheme(String urlPrefix, String scheme, int timeoutMs, final CallBackForFetchScheme callBackForFetchScheme) {
                        Retrofit retrofit = RetrofitUtils.getSsRetrofit(urlPrefix);
                        // Without a Retrofit instance or a scheme, the method returns and neither
                        // callback method is called.
                        if (retrofit == null || scheme == null) {
                            return;
                        }

                        IRedirectApi apiImpl = retrofit.create(IRedirectApi.class);
                        BaseRequestContext baseRequestContext = new RequestContext();
                        baseRequestContext.force_handle_response = true;
                        // Redirects are not followed, so the 3xx response itself arrives here with
                        // its Location header intact.
                        baseRequestContext.followRedirectInternal = false;
                        baseRequestContext.timeout_connect = timeoutMs;
                        apiImpl.fetchSchema(scheme, baseRequestContext).enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, SsResponse<String> response) {
                                try {
                                    String result = "";
                                    List<Header> headers = response.headers();
                                    if (headers != null) {
                                        Iterator<Header> iterator = headers.iterator();
                                        while (iterator.hasNext()) {
                                            Header header = iterator.next();
                                            // The header name is matched case-insensitively and
                                            // the first Location wins. With no Location header,
                                            // `onSuccess` still fires with the status code and an
                                            // empty result.
                                            if (header.getName() != null && header.getName().toLowerCase().equals("location")) {
                                                result = header.getValue();
                                                break;
                                            }
                                        }
                                    }

                                    if (callBackForFetchScheme != null) {
                                        callBackForFetchScheme.onSuccess(response.code(), result);
                                    }
                                } catch (Throwable throwable) {
                                    // Ignore
                                }

                                // The call is cancelled after its headers have been read, even
                                // when the callback threw.
                                call.cancel();
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                if (callBackForFetchScheme != null) {
                                    callBackForFetchScheme.onFailure(t);
                                }
                            }
                        });
                    }
                })
                .withLaunchLogForAppLink(true, ACTIVITY_NAME)
                .withHuaWeiReferrer(true)
                .withCallBackForAppLink(new CallBackForAppLink() {
                    @Override
                    public boolean dealWithSchema(String scheme) {
                        // App-link schemes take the same routing as SDK-resolved schemes.
                        return dispatchScheme(scheme);
                    }

                    @Override
                    public void dealWithSchemaIsEmpty() {
                        // Ignore
                    }

                    @Override
                    public List<String> getHostList() {
                        List<String> hostList = new ArrayList<>();
                        // Must match the host that `isAppLinkUri` checks, or app links and intent
                        // classification will disagree.
                        hostList.add("app-links.example");
                        return hostList;
                    }
                })
                .withService(IClipboard.class, new IClipboard() {
                    @Override
                    public ClipData getClipBoardContent(Context context) {
                        // A missing clip is replaced by an empty plain-text clip, so the SDK never
                        // receives null.
                        ClipData result = ClipboardUtils.getClipBoardContent(context);
                        if (result == null) {
                            result = ClipData.newPlainText(null, "");
                        }
                        return result;
                    }

                    @Override
                    public void clearClipBoard(Context context, String str, ClipData clipData) {
                        ClipboardUtils.clearClipBoard(context, str, clipData);
                    }

                    @Override
                    public void clearClipBoard(Context context) {
                        ClipboardUtils.clearClipBoard(context);
                    }

                    @Override
                    public void appendTextToClipboard(Context context, CharSequence text) {
                        ClipboardUtils.appendTextToClipboard(context, text);
                    }

                    @Override
                    public void writeClipBoard(Context context, CharSequence label, CharSequence text) {
                        ClipboardUtils.writeClipBoard(context, label, text);
                    }
                })
                .build();

        // Registered before `init`; `runHostClipboardFallback` later fetches this handler through
        // `getClipboardHandler`.
        ZlinkApi.INSTANCE.registerApi(IClipboardHandler.class, new ClipboardHandler());
        ZlinkApi.INSTANCE.init(ability);
    }

    // ============================================================
    // Scheme Dispatching
    // ============================================================

    private static boolean dispatchResolvedScheme(String scheme) {
        // A blank scheme is refused with false and is never buffered.
        if (scheme == null || scheme.trim().isEmpty()) {
            return false;
        }

        // Reads the volatile flag once, so the branches below all see the same session state.
        Boolean currentSession = kmpSession;
        if (currentSession == null) {
            // Pending session: the scheme waits for `completePendingEngineSession` or
            // `attachKmpActivity`, and true is returned to the SDK.
            pendingKmpScheme.set(scheme);
            return true;
        }
        if (!currentSession) {
            // Host session: reported as handled, but nothing is dispatched here.
            return true;
        }

        Activity activity = kmpActivity.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            // KMP session with no live activity: the scheme is buffered for the next
            // `attachKmpActivity`.
            pendingKmpScheme.set(scheme);
            return true;
        }

        try {
            Context context = CozeApplication.getContext();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
            intent.setClassName(context, KMP_ACTIVITY_CANONICAL_NAME);
            // Marks the intent so that `isZlinkIntent`, `requiresSdkResolvedScheme` and
            // `shouldReportHostLaunchLog` skip it when the KMP activity receives it.
            intent.putExtra("coze.zlink.resolved", true);
            // `CLEAR_TOP` with `SINGLE_TOP` reuses a running instance through `onNewIntent`.
            // `NEW_TASK` is required because the application context is not an activity.
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK
            );
            context.startActivity(intent);
            return true;
        } catch (Throwable error) {
            Log.e(TAG, "Failed to dispatch resolved Zlink scheme", error);
            // On failure the scheme is not buffered; false tells the caller it was not handled.
            return false;
        }
    }

    private static void dispatchResolvedClipboardScheme(String scheme, String attributionSource) {
        // Only a KMP session reuses scheme dispatch, and it drops the attribution source. A
        // pending or host session goes to the plugin, and if there is no plugin instance the
        // scheme is lost.
        if (Boolean.TRUE.equals(kmpSession)) {
            dispatchResolvedScheme(scheme);
            return;
        }

        ZlinkPlugin plugin = ZlinkPlugin.getInstance();
        if (plugin != null) {
            plugin.onZlinkClipboard(scheme, attributionSource);
        }
    }

    public static void prepareHostClipboardFallback() {
        // Once the SDK's own clipboard request has started, arming is a no-op.
        if (clipboardRequestStarted.get()) {
            return;
        }
        hostClipboardFallbackPending.set(true);
        // Cancels any queued run; after re-arming, a new schedule is needed.
        mainHandler.removeCallbacks(hostFallbackRunnable);
    }

    public static void scheduleHostClipboardFallback(Activity activity) {
        // Requires an armed fallback and an activity that holds window focus. Android limits
        // clipboard reads by apps without focus.
        if (!hostClipboardFallbackPending.get()
                || activity == null
                || !activity.hasWindowFocus()) {
            return;
        }

        // Remove then post, so repeated focus changes keep only one queued check.
        mainHandler.removeCallbacks(hostFallbackRunnable);
        mainHandler.postDelayed(hostFallbackRunnable, HOST_CLIPBOARD_FALLBACK_DELAY_MS);
    }

    private static void runHostClipboardFallback() {
        // `getAndSet` consumes the arming, so each prepare yields at most one run.
        if (!hostClipboardFallbackPending.getAndSet(false) || clipboardRequestStarted.get()) {
            return;
        }
        if (!UserSettings.isClipboardEnabled()) {
            return;
        }

        final ClipData clipData = readHostFallbackClipDataSafely();
        // Only proceeds when the first clip item's text starts with "ttcb" (case-sensitive).
        if (!isZlinkTtcbClipData(clipData)) {
            return;
        }

        IClipboardHandler clipboardHandler = ZlinkApi.INSTANCE.getClipboardHandler();
        if (clipboardHandler == null) {
            return;
        }

        // The SDK check runs off the main thread. The flag is checked again because the SDK
        // request may have started since the check above.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!clipboardRequestStarted.get()) {
                        clipboardHandler.checkScheme(clipData);
                    }
                } catch (Throwable throwable) {
                    // Failures of the fallback check are ignored.
                }
            }
        }, "ZlinkHostClipboardCheck").start();
    }

    private static ClipData readHostFallbackClipDataSafely() {
        try {
            ClipboardManager clipboardManager =
                    (ClipboardManager) CozeApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // No clipboard service or no primary clip gives null, as does any exception thrown
            // while reading.
            if (clipboardManager == null || !clipboardManager.hasPrimaryClip()) {
                return null;
            }
            return clipboardManager.getPrimaryClip();
        } catch (Throwable ignored) {
            return null;
        }
    }

    // ============================================================
    // Launch Log Reporting
    // ============================================================

    /**
     * Reports a launch log event to the Zlink SDK.
     *
     * <p>Resolution order for uriScheme:
     * <ol>
     *   <li>{@code referralInfo}, when not empty</li>
     *   <li>Launch URI {@code ?gd_label=...} query param</li>
     * </ol>
     * Nothing is reported when neither yields a scheme.
     *
     * @param referralInfo Referral payload (may be null)
     * @param uri          Launch URI (may be null)
     */
    public static void reportLaunchLog(String referralInfo, Uri uri, String referrer) {
        // Example: a null `referralInfo` with a URI of ?gd_label=abc reports "abc". An empty
        // `referralInfo` and a null URI report nothing.
        String uriScheme = "";
        if (referralInfo != null && !referralInfo.isEmpty()) {
            uriScheme = referralInfo;
        } else if (uri != null) {
            uriScheme = uri.getQueryParameter("gd_label");
            if (uriScheme == null) {
                uriScheme = "";
            }
        }

        // Nothing is reported without a scheme
        if (uriScheme.isEmpty()) {
            return;
        }

        // No extra fields are added to the launch log.
        HashMap<String, Object> payload = new HashMap<>();
        launchLogManager.reportLaunchLogEvent(uriScheme, uri, referrer, payload);
    }

    private static boolean isAppLinkUri(Uri uri) {
        return uri != null
                && ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))
                && "app-links.example".equalsIgnoreCase(uri.getHost());
    }

    private static boolean isZlinkTtcbClipData(ClipData clipData) {
        // An empty clip or a null first item is never treated as a Zlink clip.
        if (clipData == null
                || clipData.getItemCount() <= 0
                || clipData.getItemAt(0) == null) {
            return false;
        }

        CharSequence text = clipData.getItemAt(0).getText();
        return text != null && text.toString().startsWith("ttcb");
    }

    private static void markClipboardRequestStartedIfNeeded(String url) {
        // Substring match anywhere in the URL, query included.
        if (url == null || !url.contains("/api/cb_d")) {
            return;
        }

        clipboardRequestStarted.set(true);
        hostClipboardFallbackPending.set(false);
        mainHandler.removeCallbacks(hostFallbackRunnable);
    }

    /**
     * Returns the shared flag itself, so callers see live updates and can change the state this
     * class relies on.
     */
    public static AtomicBoolean isClipboardRequestStarted() {
        return clipboardRequestStarted;
    }

    public static void forwardClipboardScheme(String scheme, String attributionSource) {
        // Public entry used by `dealWithClipboard`.
        dispatchResolvedClipboardScheme(scheme, attributionSource);
    }

    public static boolean dispatchScheme(String scheme) {
        // Public entry used by both scheme callbacks configured in `init`.
        return dispatchResolvedScheme(scheme);
    }

    public static void onClipboardRequestUrl(String url) {
        // Called by the network service for every POST.
        markClipboardRequestStartedIfNeeded(url);
    }

    public static String deepLinkActivityName(boolean useExperienceEntry) {
        // false selects the Ionic activity; the KMP activity is never returned.
        return useExperienceEntry
                ? EXPERIENCE_ENTRY_ACTIVITY_CANONICAL_NAME
                : IONIC_ACTIVITY_CANONICAL_NAME;
    }

    public static void triggerHostClipboardFallback() {
        // Also the target of `hostFallbackRunnable`, so it runs on the main thread when posted.
        runHostClipboardFallback();
    }

    private static boolean isDebugBuild() {
        // Passed to `withDebug`; constant false, so SDK debug mode is off in every build.
        return false;
    }

    /**
     * Retrofit API that requests a URL without following redirects, so the Location
     * header of the response can be read.
     */
    public interface IRedirectApi {
        @GET
        Call<String> fetchSchema(@Url String url, @ExtraInfo Object extraInfo);
    }
}
