/*
 * Wires the Android production platform. Top-level startup helpers delegate privacy-sensitive
 * initialization, readiness, trace and retry to AndroidPrivacySensitiveStartup. A composable
 * builds and remembers the runtime dependencies, auth platform, sandbox JSON-RPC client, realtime
 * gateway and feedback client. Inside it, one activity bridge receives the results of three
 * activity-result launchers and serves as file picker, permission requester and web authenticator;
 * the bridge is attached while its effect is active. The runtime dependency object is closed
 * whenever it is replaced or leaves composition. Private helpers load optional E2E tracking, show
 * auth toasts and find the hosting Activity.
 */
package com.elroren.app

import com.elroren.data.coding.AndroidSandboxJsonRpcClient
import com.elroren.launcher.CozeProductionAuthPlatform
import com.elroren.platform.android.AndroidCozeRuntimeDepend
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.realtime.RealtimeGateway
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bytedance.ttnet.TTNetInit
import com.elroren.IonicSdkInitializer
import com.elroren.app.commerce.AndroidCJPayHostServiceInitializer
import com.elroren.app.commerce.AndroidCommercePaymentLauncher
import com.elroren.core.platform.account.AppLogHelper
import com.elroren.core.platform.account.CozeAccountManager
import com.elroren.core.platform.sso.ThirdPartyAuthException
import com.elroren.core.platform.sso.ThirdPartySsoClient
import com.elroren.core.privacy.PrivacyConsentGate
import com.elroren.feature.auth.AuthFeedbackKind
import com.elroren.feature.auth.AuthThirdPartyAuthorizationException
import com.elroren.launcher.LaunchTaskReporter
import com.elroren.launcher.RuntimeAuthLoginTracker
import com.elroren.platform.android.file.AndroidCozeFileService
import com.elroren.platform.android.network.AndroidCozeNetworkService
import com.elroren.platform.android.network.AndroidMelveRenProductionNetworkTransportFactory
import com.elroren.platform.android.network.createAndroidFeedbackNetworkService
import com.elroren.platform.android.tracker.AndroidCozeTracker
import com.elroren.runtime.tracker.CozeTracker
import com.elroren.share.AddFavoritesShareActivity
import com.elroren.share.CreateTaskShareActivity
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.StateFlow

/**
 * Returned by rememberAndroidProductionPlatform. The runtime inside is closed by that composable
 * when its keys change or it leaves composition.
 */
data class AndroidProductionPlatform(
    val runtime: AndroidCozeRuntimeDepend,
    val auth: CozeProductionAuthPlatform,
    val sandboxJsonRpcClient: AndroidSandboxJsonRpcClient,
    val realtimeGateway: RealtimeGateway,
    val feedbackHttpClient: CozeNetworkService,
)

internal fun androidPrivacyLaunchTaskReporter(): LaunchTaskReporter =
    AndroidPrivacySensitiveStartup.reporter()

/**
 * Runs initSDK on the main thread and suspends until it finishes. The cast to IonicSdkInitializer
 * happens inside the lambda, so an Application that does not implement it fails the same way an
 * init error does.
 */
internal suspend fun initializeIonicSdkOnMainThread(application: Application) {
    val initialize = { (application as IonicSdkInitializer).initSDK() }
    /**
     * If the caller is already on the main looper, the call runs inline and any exception is
     * thrown directly.
     */
    if (Looper.myLooper() == Looper.getMainLooper()) {
        initialize()
    } else {
        // Otherwise the work is posted to the main looper. runCatching routes success or failure
        // into the deferred, so the error is rethrown from await in the caller's coroutine instead
        // of escaping on the main thread.
        CompletableDeferred<Unit>().also { done ->
            Handler(Looper.getMainLooper()).post {
                runCatching(initialize).fold(
                    onSuccess = { done.complete(Unit) },
                    onFailure = { done.completeExceptionally(it) },
                )
            }
        }.await()
    }
}

/**
 * Only invokes the supplied block once and suspends until it returns; any exception it throws
 * propagates unchanged.
 */
suspend fun restoreAndroidAccountSession(currentSession: suspend () -> Unit) {
    currentSession()
}

/**
 * Every initializer receives the application context, so no Activity passed in is retained. The
 * three steps run in the order written: payment host service, consent gate, then preparation of
 * privacy-sensitive startup.
 */
fun initializeAndroidProduction(context: Context) {
    val applicationContext = context.applicationContext
    AndroidCJPayHostServiceInitializer.initialize(applicationContext)
    PrivacyConsentGate.initialize(applicationContext)
    AndroidPrivacySensitiveStartup.prepare(applicationContext)
}

internal fun androidPrivacyStartupReadiness(): StateFlow<AndroidPrivacyStartupReadiness> =
    AndroidPrivacySensitiveStartup.readiness

fun androidRealtimeGateway(): RealtimeGateway =
    AndroidPrivacySensitiveStartup.realtimeGateway()

fun androidPrivacyStartupTrace(): AndroidPrivacyStartupTrace =
    AndroidPrivacySensitiveStartup.trace()

/**
 * Retries with the application context, matching the context used by initializeAndroidProduction.
 */
fun retryAndroidPrivacyStartup(context: Context) {
    AndroidPrivacySensitiveStartup.retry(context.applicationContext)
}

/**
 * Runs the privacy-sensitive SDK startup once the user has agreed to the privacy policy.
 */
suspend fun startAndroidPrivacyStartupAfterConsent(context: Context): Result<Unit> =
    AndroidPrivacySensitiveStartup.prepareAfterConsent(context.applicationContext)

/**
 * Each piece is held in remember with explicit keys, so it is rebuilt only when those keys change.
 * A new context therefore cascades into a new bridge, file service, network service, payment
 * launcher and runtime dependency object.
 */
@Composable
fun rememberAndroidProductionPlatform(
    context: Context,
    enableE2eTracking: Boolean = false,
): AndroidProductionPlatform {
    val application = context.applicationContext
    val activity = context.findActivity()
    val coroutineScope = rememberCoroutineScope()
    // Keyed on context alone. The launchers and the Activity are supplied later through attach, so
    // the bridge survives launcher re-registration.
    val activityBridge = remember(context) { AndroidProductionActivityBridge(context) }
    // Results of the system document picker, permission dialog and web-auth activity are delivered
    // to the bridge's complete callbacks.
    val fileLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.OpenMultipleDocuments(),
        activityBridge::completeFiles,
    )
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        activityBridge::completePermissions,
    )
    val webAuthLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        activityBridge::completeWebAuthentication,
    )

    // When the Activity or any launcher changes, Compose runs the previous onDispose first, so the
    // bridge is detached before it is attached to the new values.
    DisposableEffect(activity, fileLauncher, permissionLauncher, webAuthLauncher) {
        activityBridge.attach(
            activity = activity,
            launchFiles = fileLauncher::launch,
            launchPermissions = permissionLauncher::launch,
            launchActivity = webAuthLauncher::launch,
        )
        onDispose(activityBridge::detach)
    }

    // The two share activities are passed as primaryCommerceTargets. ComponentName takes only the
    // package from context, so using the composition context here does not tie the service to that
    // Activity.
    val fileService = remember(context, activityBridge) {
        AndroidCozeFileService(
            context = application,
            activityHost = activityBridge,
            primaryCommerceTargets = listOf(
                ComponentName(context, CreateTaskShareActivity::class.java),
                ComponentName(context, AddFavoritesShareActivity::class.java),
            ),
        )
    }
    // Rebuilt only when fileService changes. Managed uploads are validated through
    // fileService.requireManagedUploadFile, and the session id is read from the app-log helper on
    // demand.
    val networkService = remember(fileService) {
        // Network calls first suspend until privacy consent is agreed and only then wait for the
        // MelveRen init latch, so no request goes out before consent.
        AndroidCozeNetworkService(
            transportFactory = AndroidMelveRenProductionNetworkTransportFactory,
            beforeRequest = {
                PrivacyConsentGate.awaitAgreed()
                TTNetInit.getInitCompletedLatch().await()
            },
            managedUploadFileValidator = fileService::requireManagedUploadFile,
            platformSessionIdProvider = com.elroren.applog.AppLogHelper::getSessionId,
        )
    }
    // Payments resolve the current Activity lazily from the composition's context.
    val paymentLauncher = remember(context) {
        // The launcher's coroutines run in the composition's scope, which is cancelled when this
        // composable leaves composition.
        AndroidCommercePaymentLauncher(application, coroutineScope) { context.findActivity() }
    }
    // Returns null when tracking is disabled. When it is enabled, a failure throws during
    // composition instead of silently falling back.
    val e2eTracking = remember(context, enableE2eTracking) {
        createE2eTrackingTracker(application, enableE2eTracking)
    }
    // The Activity is only handed to the runtime when its lifecycle is already at least STARTED.
    val runtimeActivity = remember(activity) {
        // Evaluated only when activity changes, not when its lifecycle later advances. For
        // example, an Activity first composed in CREATED gives null here, so the runtime starts
        // with initialForeground false and no initially started Activity.
        activity?.takeIf {
            (it as? LifecycleOwner)
                ?.lifecycle
                ?.currentState
                ?.isAtLeast(Lifecycle.State.STARTED) == true
        }
    }

    // Any changed key builds a fresh AndroidCozeRuntimeDepend. The tracker falls back to
    // AndroidCozeTracker(false) when E2E capture is not installed.
    val runtimeDepend = remember(
        context, activityBridge, networkService, fileService, paymentLauncher, e2eTracking, runtimeActivity,
    ) {
        AndroidCozeRuntimeDepend(
            context = application,
            initialForeground = runtimeActivity != null,
            account = CozeAccountManager.accountService,
            commerce = AndroidProductionCommerceService(paymentLauncher),
            filePicker = activityBridge,
            permissionRequester = activityBridge,
            webAuthenticator = activityBridge,
            appChannelProvider = AppLogHelper::getChannel,
            httpClient = networkService,
            fileService = fileService,
            tracker = e2eTracking ?: AndroidCozeTracker(false),
            realtimeGateway = AndroidPrivacySensitiveStartup.realtimeGateway(),
            anyDoor = AndroidAnyDoorService(),
            blockingDispatcher = androidAppDispatchers.blocking,
            initiallyStartedActivity = runtimeActivity,
        )
    }
    // Keyed on the instance, so the previous runtime dependency object is closed as soon as a
    // replacement is remembered or the composable is disposed.
    DisposableEffect(runtimeDepend) {
        onDispose(runtimeDepend::close)
    }
    // Uses the runtime's own tracker and logger, so login events go to the same sink, whether E2E
    // or default.
    val authTracker = remember(runtimeDepend, coroutineScope) {
        RuntimeAuthLoginTracker(runtimeDepend.tracker, runtimeDepend.logger, coroutineScope)
    }
    val authPlatform = remember(context, activityBridge, authTracker) {
        // Both authorization callbacks look up the Activity at call time. If none is found, they
        // return a failure rather than throwing; the third-party path uses error code NoActivity.
        // Consent checks, agreement and preparation read PrivacyConsentGate and privacy startup
        // through the composition context.
        CozeProductionAuthPlatform(
            loginTracker = authTracker,
            authorizeThirdParty = authorizeThirdParty@{ loginType ->
                val thirdPartyActivity = context.findActivity()
                    ?: return@authorizeThirdParty Result.failure(
                        AuthThirdPartyAuthorizationException(
                            errorCode = "NoActivity",
                            message = "无法获取当前页面",
                        ),
                    )
                // SSO failures are normalized. A ThirdPartyAuthException contributes its errCode
                // as text and its message; any other error gives a null code and its own message.
                ThirdPartySsoClient.authorize(thirdPartyActivity, loginType).fold(
                    onSuccess = { Result.success(it) },
                    onFailure = { error ->
                        val oauthFailure = error as? ThirdPartyAuthException
                        Result.failure(
                            AuthThirdPartyAuthorizationException(
                                errorCode = oauthFailure?.errCode?.toString(),
                                message = oauthFailure?.message ?: error.message,
                            ),
                        )
                    },
                )
            },
            authorizeLarkChannel = { clientId, scopes ->
                context.findActivity()?.let { larkActivity ->
                    ThirdPartySsoClient.authorizeLark(larkActivity, clientId, scopes)
                } ?: Result.failure(ThirdPartyAuthException(message = "无法获取当前页面"))
            },
            isPrivacyConsentAgreed = { PrivacyConsentGate.isAgreed(context) },
            agreePrivacyConsent = { PrivacyConsentGate.agree(context) },
            disagreePrivacyConsent = { PrivacyConsentGate.disagree(context) },
            showFeedback = ::showAndroidAuthFeedback,
            feedbackHost = toastHostContent,
            onAuthenticated = CozeAccountManager::completeTuringLoginVerify,
            onLoginFailure = { CozeAccountManager.cancelTuringLoginVerify() },
            onLoginCancelled = CozeAccountManager::cancelTuringLoginVerify,
            preparePrivacyConsent = { AndroidPrivacySensitiveStartup.prepareAfterConsent(context) },
        )
    }
    // Created once for this call site with no keys. Token and session key are passed as function
    // references, so each use reads the account manager at that moment.
    val jsonRpcClient = remember {
        AndroidSandboxJsonRpcClient(
            xTtTokenProvider = CozeAccountManager::getXTtToken,
            sessionKeyProvider = CozeAccountManager::getSessionKey,
        )
    }
    // Remembered without keys, like the feedback client below, so both are obtained once for as
    // long as this composable stays in composition.
    val realtimeGateway = remember { AndroidPrivacySensitiveStartup.realtimeGateway() }
    val feedbackNetworkService = remember { createAndroidFeedbackNetworkService(androidAppDispatchers.blocking) }

    return AndroidProductionPlatform(
        runtime = runtimeDepend,
        auth = authPlatform,
        sandboxJsonRpcClient = jsonRpcClient,
        realtimeGateway = realtimeGateway,
        feedbackHttpClient = feedbackNetworkService,
    )
}

private const val ANDROID_PRIVACY_STARTUP_TAG = "AndroidPrivacyStartup"

/**
 * The capture class is named only as a string, so it need not be on the classpath unless tracking
 * is enabled.
 */
private const val E2E_TRACKING_FACTORY_CLASS = "com.elroren.e2e.android.E2eTrackingCapture"

/**
 * Loads the optional E2E tracking capture by reflection. When enabled, any failure to
 * create the tracker is fatal.
 */
private fun createE2eTrackingTracker(
    context: Context,
    enableE2eTracking: Boolean,
): CozeTracker? {
    // Disabled tracking returns before any reflection runs.
    if (!enableE2eTracking) return null
    // Any failure, whether a missing class, a missing create(Context) or a throwing invocation, is
    // rethrown as IllegalStateException with the original as cause.
    return runCatching {
        val method = Class.forName(E2E_TRACKING_FACTORY_CLASS)
            .getMethod("create", Context::class.java)
        // The safe cast yields null if create returns null or a non-tracker, which leads to the
        // second IllegalStateException below.
        method.invoke(null, context) as? CozeTracker
    }.getOrElse { error ->
        throw IllegalStateException("Unable to install E2E tracking capture", error)
    } ?: throw IllegalStateException("E2E tracking factory returned no tracker")
}

/**
 * The when is exhaustive over AuthFeedbackKind, so each kind maps to exactly one toast style.
 */
private fun showAndroidAuthFeedback(kind: AuthFeedbackKind, message: String) {
    when (kind) {
        AuthFeedbackKind.Text -> CozeToastManager.showText(message)
        AuthFeedbackKind.Success -> CozeToastManager.showSuccess(message)
        AuthFeedbackKind.Error -> CozeToastManager.showError(message)
    }
}

/**
 * Any failure to start the view intent, such as no app handling the URL, is caught and shown as an
 * error toast instead of crashing.
 */
fun openAndroidExternalUrl(context: Context, url: String) {
    runCatching {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }.onFailure {
        CozeToastManager.showError("无法打开链接")
    }
}

/**
 * Walks the chain of ContextWrapper base contexts until it finds an Activity. It returns null once
 * it reaches a non-wrapper context, which happens for the application context.
 */
private fun Context.findActivity(): Activity? {
    var current: Context = this
    while (current is ContextWrapper) {
        if (current is Activity) return current
        current = current.baseContext
    }
    return null
}
