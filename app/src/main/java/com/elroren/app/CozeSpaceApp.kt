/*
 * Hosts the Android production entry screen and turns inbound share Intents into share requests
 * for the app UI. Until privacy startup reports Ready, the screen shows either a consent surface
 * or a startup status surface and returns early. Once startup is Ready, it builds the production
 * environment and runs a keyed effect that parses the current share Intent on the blocking
 * dispatcher. It stores the result, error and completed request id in Compose state, which
 * `SpaceRoot` receives. File reading copies each shared URI through a temporary cache file while
 * enforcing file-count, per-file and whole-batch byte limits.
 */
package com.elroren.app

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.database.Cursor
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Process
import android.os.SystemClock
import android.provider.OpenableColumns
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import com.elroren.AndroidProcessStartupContext
import com.elroren.app.navigation.AndroidConversationRoutePersistence
import com.elroren.app.navigation.HomeRouteStore
import com.elroren.core.config.AndroidLocalDebugLoginConfig
import com.elroren.core.platform.account.AppLogHelper
import com.elroren.core.platform.account.CozeAccountManager
import com.elroren.core.privacy.PrivacyConsentGate
import com.elroren.data.settings.AppSettingsRequestParams
import com.elroren.domain.share.InboundShareAction
import com.elroren.domain.share.InboundShareFile
import com.elroren.feature.auth.PrivacyConsentHostSurface
import com.elroren.launcher.CozeAppStartupFmpMeasurement
import com.elroren.launcher.CozeAppStartupPath
import com.elroren.launcher.CozeAppearanceController
import com.elroren.launcher.CozeAppearanceTheme
import com.elroren.launcher.CozeExternalShareRequest
import com.elroren.launcher.CozeProductionEnvironment
import com.elroren.launcher.CozeProductionRouteIntent
import com.elroren.launcher.ProductionRealtimeBinding
import com.elroren.launcher.isDarkTheme
import com.elroren.launcher.rememberCozeAppearanceController
import com.elroren.launcher.reportExternalShareHostDiagnostic
import com.elroren.launcher.reportExternalShareHostError
import com.elroren.runtime.settings.CozeAppearance
import com.elroren.share.AndroidInboundShareAction
import com.elroren.feedback.IonicFeedbackConfig
import com.elroren.share.toAndroidInboundSharePayload
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.theme.CozeThemeMode
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.KotlinAndroidUITheme
import java.io.File
import java.net.URLConnection
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Android 生产入口：隐私启动就绪后创建生产 Runtime，并解析外部分享 Intent。
 */
@Suppress("LongParameterList")
@Composable
internal fun CozeSpaceApp(
    modifier: Modifier = Modifier,
    startDestination: CozeProductionRouteIntent? = null,
    externalOpenUrl: String? = null,
    externalOpenUrlNativeMessageId: String? = null,
    externalHomeQuery: String? = null,
    e2eTrackingEnabled: Boolean = false,
    externalLaunchRequestId: Int = 0,
    onExternalHomeQueryConsumed: (String) -> Unit = {},
    externalShareIntent: Intent? = null,
    onExternalShareIntentConsumed: (Intent) -> Unit = {},
    onOpenIonicHistory: (String) -> Unit = {},
) {
    val context = LocalContext.current
    val privacyStartupReadiness by androidPrivacyStartupReadiness().collectAsState()
    // The gate returns the inputs only when readiness is Ready. Any other state yields null, so
    // everything below this block runs only after privacy startup has finished.
    val productionInputs = gateAndroidProductionLaunchInputs(
        readiness = privacyStartupReadiness,
        inputs = AndroidProductionLaunchInputs(startDestination, externalHomeQuery, externalShareIntent),
    ) ?: run {
        // NeedsConsent gets the consent UI. Every other non-Ready state gets a status surface
        // whose retry restarts privacy startup.
        if (privacyStartupReadiness == AndroidPrivacyStartupReadiness.NeedsConsent) {
            AndroidPrivacyConsentSurface(context = context, modifier = modifier)
        } else {
            AndroidStartupStatusSurface(
                readiness = privacyStartupReadiness,
                onRetry = { retryAndroidPrivacyStartup(context) },
                modifier = modifier,
            )
        }
        // An early return is allowed in a composable. The remembered values below are simply not
        // created until a later recomposition passes the gate.
        return
    }

    val appearanceController = rememberCozeAppearanceController()
    val remoteAbConfig by AppLogHelper.remoteAbConfig.collectAsState()
    // The flag provider is rebuilt only when the remote AB config map changes, and library
    // exposure is layered on top of it.
    val featureFlags = remember(remoteAbConfig) {
        AppLogFeatureFlagProvider(remoteAbConfig::get)
            .withAndroidLibraExposure()
    }
    // `environment` is remembered only on the runtime and the sandbox client, so its commerce
    // lambda must not capture a stale `featureFlags`. Reading through this updated-state delegate
    // gives that lambda the newest provider without rebuilding the environment.
    val currentFeatureFlags by rememberUpdatedState(featureFlags)
    val conversationRoutePersistence = remember(context) {
        AndroidConversationRoutePersistence(HomeRouteStore(context))
    }
    val platform = rememberAndroidProductionPlatform(context, e2eTrackingEnabled)
    val runtime = platform.runtime
    val appDispatchers = androidAppDispatchers
    val authPlatform = platform.auth
    // The environment is rebuilt only when the runtime or the sandbox JSON-RPC client instance
    // changes. Providers passed as lambdas are evaluated on each call rather than at build time.
    val environment = remember(runtime, platform.sandboxJsonRpcClient) {
        val realtimeBinding = ProductionRealtimeBinding.Available(platform.realtimeGateway)
        // The system property coze.backend.baseUrl points the app's three hosts at one backend (the start's stand-in).
        val backendBaseUrl = System.getProperty("coze.backend.baseUrl")
        CozeProductionEnvironment(
            "android",
            false,
            appApiBaseUrl = backendBaseUrl ?: "https://space.service.example",
            cozeWebBaseUrl = backendBaseUrl ?: "https://www.service.example",
            cozeCodingBaseUrl = backendBaseUrl ?: "https://code.service.example",
            appId = "YOUR_APP_ID",
            appName = "coze",
            appVersionCode = "305020100",
            xTtTokenProvider = { CozeAccountManager.getXTtToken().orEmpty() },
            currentAccountWebCookiesProvider = { host ->
                // Debug login cookies win; otherwise fall back to the signed-in session key.
                val debugCookies = AndroidLocalDebugLoginConfig.config.webCookiesForHost(host)
                if (debugCookies.isEmpty()) {
                    // With no debug cookies, a non-null session key is sent under both cookie
                    // names. A null key yields an empty map, so requests carry no account cookies.
                    CozeAccountManager.getSessionKey()
                        ?.let { sessionKey -> linkedMapOf("sessionid" to sessionKey, "sid_tt" to sessionKey) }
                        ?: emptyMap()
                } else {
                    debugCookies
                }
            },
            isAccountLoggedInProvider = {
                CozeAccountManager.isLogin() || !CozeAccountManager.getXTtToken().isNullOrBlank()
            },
            appSettingsDeviceParamsProvider = {
                AppSettingsRequestParams(
                    appId = "YOUR_APP_ID",
                    installId = AppLogHelper.getIid(),
                    deviceId = AppLogHelper.getDid(),
                    devicePlatform = "android",
                    versionCode = "305020100",
                    channel = AppLogHelper.getChannel(),
                )
            },
            realtimeBinding = realtimeBinding,
            localDebugLoginConfig = AndroidLocalDebugLoginConfig.config,
            listeningCommerceTestFailureEnabled = false,
            listeningCommerceTestFreeQuotaSeconds = androidListeningTestFreeQuotaSeconds(context, false),
            listeningCommerceTestMeetingLimitSeconds = androidListeningTestMeetingLimitSeconds(context, false),
            listeningCommerceTestCampaignPhase = androidListeningTestCampaignPhase(context, false),
            listeningCommerceTestVoiceprintLimit = androidListeningTestVoiceprintLimit(context, false),
            listeningVoiceprintPermissionResultDelayMillisProvider = {
                androidListeningTestVoiceprintPermissionResultDelayMillis(context, false)
            },
            listeningMeetingTestPostStatusOverrideProvider = null,
            listeningMinuteTestScenarioProvider = null,
            listeningWebAdditionalHeadersProvider = { cozeListeningEnvironmentHeaders(false) },
            sandboxJsonRpcClient = platform.sandboxJsonRpcClient,
            realtimeGateway = platform.realtimeGateway,
            feedbackHttpClient = platform.feedbackHttpClient,
            feedbackEndpoint = IonicFeedbackConfig.configuredEndpoint(),
            isNetworkAllowedProvider = authPlatform.isPrivacyConsentAgreed,
            privacyConsentChanges = PrivacyConsentGate.agreedState,
            isCommerceEnabledProvider = { currentFeatureFlags.isEnabled("space.mobile.commerce", true) },
            currentTimeMillisProvider = CozeSpaceAppCurrentTimeMillis,
            appStartupFmpProvider = CozeSpaceAppColdStartFmp,
            listeningCurrentTimeMillisProvider = androidListeningCurrentTimeMillisProvider(context, false),
            slardarRelease = "3.5.2(305020100)",
            sourceVersion = "d13de81add3",
            slardarEnvironment = "release",
            appVersionName = "3.5.2",
        )
    }
    // The request parsed from the current share Intent is cleared once the UI reports it consumed.
    var externalShareRequest by remember { mutableStateOf<CozeExternalShareRequest?>(null) }
    var externalShareError by remember { mutableStateOf<String?>(null) }
    // This holds the launch request id whose parse has finished. Null means no parse has completed
    // for the current Intent, which keeps the in-progress flag true while a share is pending.
    var completedExternalShareParsingRequestId by remember { mutableStateOf<Int?>(null) }
    // Identity of the share Intent already handed to the UI, so it is not parsed again.
    var handledExternalShareIntent by remember { mutableStateOf<Intent?>(null) }
    // For example, with request id 3 and a share present, this is true while the completed id is
    // null and becomes false once the parse sets it to 3. Request id 0 never counts as in
    // progress.
    val externalShareCheckInProgress = androidExternalShareCheckInProgress(
        hasExternalShare = productionInputs.externalShare != null,
        completedRequestId = completedExternalShareParsingRequestId,
        requestId = externalLaunchRequestId,
    )

    // The effect reads app settings once per settings instance. When the system appearance is
    // enabled it overrides the stored appearance choice.
    LaunchedEffect(runtime.settings) {
        val appearance = runtime.settings.appSettings()
        appearanceController.update(
            if (appearance.useSystemAppearance) CozeAppearance.System else appearance.appearance,
        )
    }

    // The effect restarts, cancelling any running parse, whenever the share Intent or the launch
    // request id changes. A new launch id therefore reparses even the same Intent object, unless
    // that object was already marked handled.
    LaunchedEffect(productionInputs.externalShare, externalLaunchRequestId) {
        // The identity check (!==) skips the exact Intent instance that the UI already consumed,
        // even if an equal Intent arrives later.
        val externalShare = productionInputs.externalShare
            ?.takeIf { it !== handledExternalShareIntent }
        // With no Intent, or one already handled, all share state is cleared, including the
        // completed id, so no check is reported as in progress.
        if (externalShare == null) {
            externalShareRequest = null
            externalShareError = null
            completedExternalShareParsingRequestId = null
            return@LaunchedEffect
        }
        // Clearing the completed id before the suspend point makes the in-progress flag true for
        // the whole parse.
        completedExternalShareParsingRequestId = null
        Log.i(
            ANDROID_EXTERNAL_SHARE_DIAGNOSTIC_TAG,
            "phase=parse_started request_id=$externalLaunchRequestId" +
                " action=${externalShare.action.orEmpty()}" +
                " mime_type=${externalShare.type.orEmpty()}" +
                " data_scheme=${externalShare.data?.scheme.orEmpty()}" +
                " clip_item_count=${externalShare.clipData?.itemCount ?: 0}",
        )
        // The raw action extra is read here only for diagnostics. The parse maps it to an action
        // separately.
        val shareAction = externalShare.getStringExtra("coze.inbound_share.action").orEmpty()
        val clipItemCount = externalShare.clipData?.itemCount ?: 0
        val hasSharedText = !externalShare.getStringExtra(Intent.EXTRA_TEXT).isNullOrBlank()
        reportExternalShareHostDiagnostic(
            ExternalShareListenerTriggeredMessage,
            false,
            "android",
            "intent_received",
            "triggered",
            shareAction,
            clipItemCount,
            hasSharedText,
            "",
        )
        // Reading shared content does blocking I/O, so it runs on the blocking dispatcher. Any
        // thrown error becomes the failure side of the Result instead of escaping the effect.
        val result = withContext(appDispatchers.blocking) {
            runCatching { context.readExternalShareRequest(externalShare, externalLaunchRequestId) }
        }
        val request = result.getOrNull()
        val error = result.exceptionOrNull()
        // Request, error message and completed id are all set after the parse, so the UI sees the
        // result and the end of the in-progress state together.
        externalShareRequest = request
        externalShareError = error?.message
        completedExternalShareParsingRequestId = externalLaunchRequestId
        val fileCount = request?.files?.size ?: 0
        val hasText = request?.text?.isNotBlank() == true
        // The resolved report goes out only on success, as "empty" when the parse produced no
        // request. Failures are reported below instead.
        if (error == null) {
            reportExternalShareHostDiagnostic(
                ExternalShareCheckResolvedMessage,
                false,
                "android",
                "parse",
                if (request == null) "empty" else "resolved",
                shareAction,
                fileCount,
                hasText,
                "",
            )
        }
        // Precedence runs error, then request, then empty. For example, a null request with no
        // error is reported as "empty".
        val outcome = when {
            error != null -> "failed"
            request != null -> "resolved"
            else -> "empty"
        }
        reportExternalShareHostDiagnostic(
            ExternalShareCheckFinishedMessage,
            false,
            "android",
            "intent_check",
            outcome,
            shareAction,
            fileCount,
            hasText,
            "",
        )
        // A failure emits two host error reports, batch_read and parse, that carry the same
        // throwable, then logs the error class name.
        if (error != null) {
            reportExternalShareHostError(
                ExternalShareBatchReadFailureMessage,
                "android",
                "batch_read",
                "failed",
                shareAction,
                clipItemCount,
                hasSharedText,
                error,
            )
            reportExternalShareHostError(
                ExternalShareSendIntentFailureMessage,
                "android",
                "parse",
                "failed",
                shareAction,
                clipItemCount,
                hasSharedText,
                error,
            )
            Log.e(
                ANDROID_EXTERNAL_SHARE_DIAGNOSTIC_TAG,
                "phase=parse_failed request_id=$externalLaunchRequestId error_type=${error.javaClass.simpleName}",
                error,
            )
        } else if (request == null) {
            Log.w(
                ANDROID_EXTERNAL_SHARE_DIAGNOSTIC_TAG,
                "phase=parse_finished request_id=$externalLaunchRequestId outcome=empty_payload",
            )
        } else {
            Log.i(
                ANDROID_EXTERNAL_SHARE_DIAGNOSTIC_TAG,
                "phase=parse_finished request_id=$externalLaunchRequestId outcome=success" +
                    " attachment_count=${request.files.size} has_text=${request.text.isNotBlank()}",
            )
        }
    }
    // The toast is keyed on the message text. A null message shows nothing.
    LaunchedEffect(externalShareError) {
        val message = externalShareError
        if (message != null) {
            CozeToastManager.showError(message)
        }
    }
    CozeAppearanceTheme(appearanceController) {
        SyncAndroidAppearanceSystemBars(controller = appearanceController)
        Surface(
            modifier = modifier.fillMaxSize(),
            color = MaterialTheme.colors.background,
        ) {
            // Everything the UI needs comes through this call. The share request, its in-progress
            // flag and the consume callback form the share hand-off.
            SpaceRoot(
                runtime = runtime,
                environment = environment,
                appDispatchers = appDispatchers,
                authPlatform = authPlatform,
                appearanceController = appearanceController,
                productionInputs = productionInputs,
                externalLaunchRequestId = externalLaunchRequestId,
                externalOpenUrl = externalOpenUrl,
                externalOpenUrlNativeMessageId = externalOpenUrlNativeMessageId,
                externalShareRequest = externalShareRequest,
                externalShareCheckInProgress = externalShareCheckInProgress,
                featureFlags = featureFlags,
                conversationRoutePersistence = conversationRoutePersistence,
                onExternalHomeQueryConsumed = onExternalHomeQueryConsumed,
                onExternalShareConsumed = {
                    productionInputs.externalShare?.let { intent ->
                        handledExternalShareIntent = intent
                        // The Intent instance is recorded as handled before the callback runs, so
                        // a rerun of the share effect with that same object takes the clearing
                        // branch instead of parsing it again.
                        onExternalShareIntentConsumed(intent)
                    }
                    externalShareRequest = null
                },
                onOpenIonicHistory = onOpenIonicHistory,
                feedbackScreenshotPreview = { bytes -> AndroidFeedbackScreenshotPreview(bytes) },
                claimColdStartFmp = ::claimAndroidColdStartFmp,
            )
        }
    }
}

@Composable
private fun AndroidPrivacyConsentSurface(
    context: Context,
    modifier: Modifier,
) {
    // `isPreparing` blocks repeated agree taps while startup after consent is running, and it is
    // shown as the processing state.
    var isPreparing by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    KotlinAndroidUITheme(CozeThemeMode.System) {
        Surface(
            modifier = modifier.fillMaxSize(),
            color = MaterialTheme.colors.background,
        ) {
            PrivacyConsentHostSurface(
                isProcessing = isPreparing,
                onAgree = {
                    if (!isPreparing) {
                        isPreparing = true
                        // The coroutine belongs to this composition. If the surface leaves
                        // composition, the startup call is cancelled, and `finally` still resets
                        // the flag.
                        scope.launch {
                            try {
                                startAndroidPrivacyStartupAfterConsent(context)
                            } finally {
                                isPreparing = false
                            }
                        }
                    }
                },
                onDisagree = { PrivacyConsentGate.disagree(context) },
                onOpenUrl = { url -> openAndroidExternalUrl(context, url) },
            )
        }
    }
}

@Composable
private fun AndroidStartupStatusSurface(
    readiness: AndroidPrivacyStartupReadiness,
    onRetry: () -> Unit,
    modifier: Modifier,
) {
    KotlinAndroidUITheme(CozeThemeMode.System) {
        Surface(
            modifier = modifier.fillMaxSize(),
            color = MaterialTheme.colors.background,
        ) {
            AndroidStartupStatusContent(readiness = readiness, onRetry = onRetry)
        }
    }
}

@Composable
internal fun AndroidFeedbackScreenshotPreview(bytes: ByteArray) {
    // `BitmapFactory` returns null for bytes it cannot decode. The decode is remembered per array
    // instance, so a new array with the same content decodes again.
    val bitmap = remember(bytes) { BitmapFactory.decodeByteArray(bytes, 0, bytes.size) }
    // Undecodable bytes render nothing rather than a placeholder.
    if (bitmap != null) {
        Image(
            bitmap = bitmap.asImageBitmap(),
            contentDescription = "截图预览",
            modifier = Modifier
                .fillMaxWidth()
                .height(CozeTokens.Spacing.s6 * 7),
        )
    }
}

/** Reports the cold-start first meaningful paint once per process. */
internal fun claimAndroidColdStartFmp(): CozeAppStartupFmpMeasurement? {
    // Only the first caller in the process wins the compare-and-set. Every later call returns
    // null, so the measurement is reported at most once.
    if (!androidColdStartFmpClaimed.compareAndSet(false, true)) return null
    val trace = androidPrivacyStartupTrace()
    // Checks are taken in order. A process not started for the foreground is BackgroundPrewarmed
    // even if startup retried, and a retried startup (more than one full attempt) is Recovered
    // even if consent was shown.
    val path = when {
        !AndroidProcessStartupContext.startedForForeground() -> CozeAppStartupPath.BackgroundPrewarmed
        trace.fullAttemptCount > 1 -> CozeAppStartupPath.Recovered
        trace.consentRequired -> CozeAppStartupPath.PrivacyConsent
        else -> CozeAppStartupPath.Clean
    }
    // The duration is time since process start, clamped to at least 0 ms. The attempt count is
    // clamped to at least 1, so a trace with zero attempts reports 1.
    return CozeAppStartupFmpMeasurement(
        (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime()).coerceAtLeast(0L),
        path,
        trace.fullAttemptCount.coerceAtLeast(1),
    )
}

/**
 * Ready is the only readiness that lets the production runtime be created.
 */
internal fun shouldCreateAndroidProductionRuntime(readiness: AndroidPrivacyStartupReadiness): Boolean {
    return readiness == AndroidPrivacyStartupReadiness.Ready
}

internal fun <T> gateAndroidProductionLaunchInputs(
    readiness: AndroidPrivacyStartupReadiness,
    inputs: AndroidProductionLaunchInputs<T>,
): AndroidProductionLaunchInputs<T>? {
    return if (shouldCreateAndroidProductionRuntime(readiness)) inputs else null
}

fun androidExternalShareCheckInProgress(
    hasExternalShare: Boolean,
    completedRequestId: Int?,
    requestId: Int,
): Boolean {
    // All three conditions must hold. Launches with request id 0 or below never show a share
    // check.
    return hasExternalShare && requestId > 0 && completedRequestId != requestId
}

/**
 * This matches the notification settings route exactly, or any of its detail subroutes. For
 * example, "settings/insite-notification/detail/42" matches, while
 * "settings/insite-notification/list" does not.
 */
fun String.requiresExternalLaunchAuth(): Boolean {
    return this == "settings/insite-notification" ||
        startsWith("settings/insite-notification/detail/")
}

/**
 * This is a prefix test, so any route starting with one of the three prefixes is exempt. That
 * includes a route such as "login-help".
 */
fun String.requiresEnterpriseAccount(): Boolean {
    return !startsWith("login") &&
        !startsWith("phone-account") &&
        !startsWith("settings/organization-manage")
}

@Composable
private fun SyncAndroidSystemBars(darkIcons: Boolean) {
    val view = LocalView.current
    // `SideEffect` reapplies the bar appearance after every successful recomposition, so theme
    // changes reach the window. Contexts that lead to no Activity are ignored.
    SideEffect {
        view.context.findActivity()?.window?.let { window ->
            WindowCompat.getInsetsController(window, window.decorView).apply {
                // A dark theme arrives here as true, which turns off the light-bar appearance.
                // Both status and navigation bars then get light icons.
                isAppearanceLightStatusBars = !darkIcons
                isAppearanceLightNavigationBars = !darkIcons
            }
        }
    }
}

@Composable
private fun SyncAndroidAppearanceSystemBars(controller: CozeAppearanceController) {
    SyncAndroidSystemBars(darkIcons = controller.isDarkTheme())
}

/**
 * This walks the `ContextWrapper` chain through each base context. An Activity is itself a
 * `ContextWrapper`, so it is found inside the loop, and a plain non-wrapper context ends the walk
 * with null.
 */
private fun Context.findActivity(): Activity? {
    var current = this
    while (current is ContextWrapper) {
        if (current is Activity) return current
        current = current.baseContext
    }
    return null
}

internal fun Context.readExternalShareRequest(
    intent: Intent,
    requestId: Int,
): CozeExternalShareRequest? {
    // The add-favorites wire value selects AddFavorites. Any other value, including a missing
    // extra, falls back to CreateTask. A null payload means nothing shareable, and the result is
    // null.
    val payload = intent.toAndroidInboundSharePayload(
        when (intent.getStringExtra("coze.inbound_share.action")) {
            AndroidInboundShareAction.AddFavorites.wireValue -> AndroidInboundShareAction.AddFavorites
            else -> AndroidInboundShareAction.CreateTask
        },
    ) ?: return null
    // The count is checked before any file is read. For example, 11 URIs fail at once with no I/O.
    if (payload.uris.size > MAX_EXTERNAL_SHARE_FILES) {
        throw IllegalArgumentException("最多支持分享 $MAX_EXTERNAL_SHARE_FILES 个文件")
    }
    // One budget instance is shared by every file in this request, so the limit applies to the
    // batch as a whole.
    val totalBytesBudget = ExternalShareByteBudget(MAX_EXTERNAL_SHARE_TOTAL_BYTES)
    // Each failed read is reported as a single-file failure with item count 1 and then rethrown.
    // One bad file fails the whole request, and the composable receives it as the error.
    val files = mapExternalShareItemsPreservingValid(
        items = payload.uris,
        read = { uri ->
            readExternalSharedFile(
                uri = uri,
                fallbackMimeType = intent.type,
                byteBudget = totalBytesBudget,
            )
        },
        onFailure = { throwable ->
            reportExternalShareHostError(
                ExternalShareReadSingleFileFailureMessage,
                "android",
                "file_read",
                "failed",
                payload.action.wireValue,
                1,
                false,
                throwable,
            )
            Log.e(ANDROID_EXTERNAL_SHARE_DIAGNOSTIC_TAG, "phase=file_read outcome=failed", throwable)
        },
    )
    // A request with blank text and no files is dropped to null, so callers see it as an empty
    // share.
    return CozeExternalShareRequest(
        id = requestId,
        action = when (payload.action) {
            AndroidInboundShareAction.CreateTask -> InboundShareAction.CreateTask
            AndroidInboundShareAction.AddFavorites -> InboundShareAction.AddFavorites
        },
        text = payload.text,
        files = files,
    ).takeIf { it.text.isNotBlank() || it.files.isNotEmpty() }
}

/** Reads every item in order; a failure is reported and then aborts the whole batch. */
inline fun <T, R> mapExternalShareItemsPreservingValid(
    items: List<T>,
    read: (T) -> R,
    onFailure: (Throwable) -> Unit,
): List<R> = buildList {
    // Items are read in list order, and successful results are kept in that order.
    for (item in items) {
        try {
            add(read(item))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            onFailure(e)
            throw e
        }
    }
}

private fun Context.readExternalSharedFile(
    uri: Uri,
    fallbackMimeType: String?,
    byteBudget: ExternalShareByteBudget,
): InboundShareFile {
    val mimeType = contentResolver.getType(uri)
        ?: fallbackMimeType?.takeIf { it.isNotBlank() && it != "*/*" }
        ?: URLConnection.guessContentTypeFromName(uri.lastPathSegment.orEmpty())
    // The name comes from a non-blank "displayName" query parameter, then the provider's display
    // name column, then the text after the last '/' in the last path segment, and finally a
    // default derived from the MIME type.
    val rawFileName = uri.getQueryParameter(EXTERNAL_SHARE_DISPLAY_NAME_QUERY)
        ?.takeIf(String::isNotBlank)
        ?: queryDisplayName(uri)
        ?: uri.lastPathSegment?.substringAfterLast('/')?.takeIf(String::isNotBlank)
        ?: defaultSharedFileName(mimeType)
    val fileName = normalizeExternalSharedFileName(rawFileName)
    // The temporary path is prefixed with the current time in milliseconds. It sits in a subfolder
    // of the cache directory that is created on demand.
    val temporaryFile = File(
        cacheDir,
        "external-share/${System.currentTimeMillis()}-$fileName",
    )
    temporaryFile.parentFile?.mkdirs()
    try {
        // A provider that returns no stream fails this file, and that failure aborts the batch.
        val inputStream = contentResolver.openInputStream(uri)
            ?: throw IllegalStateException("无法读取分享文件")
        inputStream.use { input ->
            temporaryFile.outputStream().use { output ->
                val buffer = ByteArray(EXTERNAL_SHARE_COPY_BUFFER_BYTES)
                // `readBytes` is the running total for this file only. It is a Long, so totals
                // above 2 GiB cannot overflow.
                var readBytes = 0L
                while (true) {
                    // Check the per-file limit and the batch budget before each chunk is written.
                    val read = input.read(buffer)
                    if (read <= 0) break
                    readBytes += read
                    // The check runs before the chunk is written, so the temporary file never
                    // exceeds the limit. With 32 KiB chunks, the chunk that pushes the total past
                    // 104,857,600 bytes throws.
                    if (readBytes > MAX_EXTERNAL_SHARE_FILE_BYTES) {
                        throw IllegalArgumentException("分享文件超过 100MB 限制")
                    }
                    // The budget is given this file's running total, not the chunk size, and it is
                    // checked before each write.
                    byteBudget.requireAvailable(readBytes)
                    output.write(buffer, 0, read)
                }
            }
        }
        // The copied file is read back fully into memory. An empty file fails, and only a
        // non-empty file's size is charged to the shared budget.
        return InboundShareFile(
            name = fileName,
            mimeType = mimeType,
            content = temporaryFile.readBytes().also { bytes ->
                if (bytes.isEmpty()) throw IllegalArgumentException("分享文件内容为空")
                byteBudget.consume(bytes.size)
            },
        )
    } finally {
        // The temporary file is deleted on success and on every failure, so only the in-memory
        // bytes outlive this call.
        temporaryFile.delete()
    }
}

private fun Context.queryDisplayName(uri: Uri): String? {
    var cursor: Cursor? = null
    return try {
        cursor = contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
        // A null cursor, an empty result or a blank name all give null, so the caller falls
        // through to the next name source.
        if (cursor != null && cursor.moveToFirst()) cursor.getString(0)?.takeIf(String::isNotBlank) else null
    } finally {
        // The cursor is closed even when the query or the read throws.
        cursor?.close()
    }
}

private fun defaultSharedFileName(mimeType: String?): String {
    // Only the main type family is checked, so "image/png" still gives "shared-file.jpg". An
    // unknown or null type gives "shared-file" with no extension.
    val extension = when {
        mimeType?.startsWith("image/") == true -> ".jpg"
        mimeType?.startsWith("video/") == true -> ".mp4"
        mimeType?.startsWith("audio/") == true -> ".mp3"
        mimeType == "application/pdf" -> ".pdf"
        mimeType == "text/plain" -> ".txt"
        else -> ""
    }
    return "shared-file$extension"
}

private fun normalizeExternalSharedFileName(name: String): String {
    // Both '/' and '\' separators are stripped, so "dir/sub\\photo.png" becomes "photo.png". Only
    // the last segment can reach the temporary path.
    val afterPathSeparators = name.substringAfterLast('/').substringAfterLast('\\')
    val withoutControlCharacters = afterPathSeparators
        .replace(Regex("[\\u0000-\\u001F]"), "_")
        .ifBlank { null }
    // Control characters U+0000 to U+001F become '_'. A blank result falls back to "shared-file",
    // and anything else is cut to 128 characters.
    return withoutControlCharacters?.take(MAX_EXTERNAL_SHARE_FILE_NAME_LENGTH) ?: "shared-file"
}

/**
 * This process-wide flag makes the cold-start measurement claimable once per process.
 */
private val androidColdStartFmpClaimed = AtomicBoolean(false)

private const val ExternalShareReadSingleFileFailureMessage = "readSingleSharedFile failed"

private const val ANDROID_EXTERNAL_SHARE_DIAGNOSTIC_TAG = "ExternalShareDiag"
private const val ExternalShareSendIntentFailureMessage = "[use-received-file] SendIntent error"
private const val ExternalShareListenerTriggeredMessage = "[use-received-file] sendIntentListener triggered"
private const val ExternalShareCheckResolvedMessage = "[use-received-file] checkSendIntentReceived resolved"
private const val ExternalShareCheckFinishedMessage = "[use-received-file] finishReceivedFileCheck"
private const val ExternalShareBatchReadFailureMessage = "批量读取分享文件失败"
/**
 * The copy buffer is 32 KiB, which is also the largest step by which a file's running total can
 * grow between checks.
 */
private const val EXTERNAL_SHARE_COPY_BUFFER_BYTES = 32 * 1024
private const val MAX_EXTERNAL_SHARE_FILES = 10
/**
 * The batch budget is 100 MiB, which is 104,857,600 bytes, across all files in one share request.
 */
private const val MAX_EXTERNAL_SHARE_TOTAL_BYTES = 100L * 1024L * 1024L
/**
 * The per-file limit equals the batch limit, so a single file may use the whole budget.
 */
private const val MAX_EXTERNAL_SHARE_FILE_BYTES = MAX_EXTERNAL_SHARE_TOTAL_BYTES
private const val MAX_EXTERNAL_SHARE_FILE_NAME_LENGTH = 128
/**
 * This is the URI query parameter name that, when present and non-blank, overrides the provider's
 * display name.
 */
private const val EXTERNAL_SHARE_DISPLAY_NAME_QUERY = "displayName"
