/*
 * Runs one Android WebView session for a host that talks in WebHostCommand values and hears back
 * through WebHostEvent values passed to emit. attach checks the plan, sets up the data store,
 * settings and clients, and then loads either a remote URL or inline HTML. Before each load a
 * fresh document id is reserved and the transports are reinstalled, and onPageStarted later adopts
 * that id as currentDocumentId. Commands that carry any other document id are dropped. The
 * WebViewClient and WebChromeClient apply navigation, resource and permission rules. Shared
 * mutable fields tie the asynchronous WebView callbacks back to the commands, and most entry
 * points recheck the account generation and stop once closed is set.
 */
package com.elroren.web.android

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.CookieManager
import android.webkit.PermissionRequest
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.webkit.ProfileStore
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import com.elroren.web.bridge.AnnieXBridgeProtocol
import com.elroren.web.bridge.AnnieXDecodeResult
import com.elroren.web.bridge.WebBridgeOrientation
import com.elroren.web.bridge.WebBridgeSafeArea
import com.elroren.web.bridge.WebBridgeSurfaceInfo
import com.elroren.web.contract.WebError
import com.elroren.web.document.WebHtmlDocument
import com.elroren.web.host.WebColorScheme
import com.elroren.web.host.WebDisplayBrightnessOverride
import com.elroren.web.host.WebDocumentId
import com.elroren.web.host.WebFocusTarget
import com.elroren.web.host.WebHostCommand
import com.elroren.web.host.WebHostEvent
import com.elroren.web.host.WebNavigationRequest
import com.elroren.web.host.WebSessionId
import com.elroren.web.plan.WebExecutionPlan
import com.elroren.web.plan.allowsBrowserNavigationTarget
import com.elroren.web.plan.allowsNavigation
import com.elroren.web.plan.usesBrowserNavigationSemantics
import com.elroren.web.plugin.PluginAppBridgeLease
import com.elroren.web.plugin.PluginAppEnvelopeResult
import com.elroren.web.policy.WebAuthHeaderProfile
import com.elroren.web.policy.WebCookieProfile
import com.elroren.web.policy.WebDataStoreProfile
import com.elroren.web.policy.WebOrigin
import com.elroren.web.policy.WebProtocolProfile
import com.elroren.web.policy.WebUrl
import com.elroren.web.policy.WebUserAgentProfile
import com.elroren.web.resource.WebLocalResourceLease
import com.elroren.web.resource.WebLocalResourceResolution
import com.elroren.web.resource.WebLocalResourceUrlScope
import com.elroren.web.resource.activateEmbeddedPluginCompatibilityDocument
import java.io.ByteArrayInputStream
import java.net.HttpURLConnection
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast
import kotlinx.serialization.json.JsonPrimitive
import kotlin.text.substringBefore

/**
 * The provider lambdas are called when needed, not once: accountGenerationProvider on every
 * generation check, authTokenProvider and authCookieProvider while building credentials, and
 * nextNavigationId per queued navigation. nextDocumentId is called by prepareRemoteDocument and
 * loadHtmlDocument and is also handed to androidDocumentIdForPageStart. emit receives every event
 * except render-process loss, which goes to onRenderProcessGone after a close that emits no Closed
 * event.
 */
@Suppress("LongParameterList", "TooManyFunctions")
internal class AndroidWebSessionController(
    private val sessionId: WebSessionId,
    val webView: WebView,
    private val annieXWrapperScript: String,
    private val authTokenProvider: () -> String?,
    private val authCookieProvider: (WebOrigin) -> Map<String, String>,
    private val accountGenerationProvider: () -> Long,
    private val fileChooser: AndroidWebFileChooser,
    private val mediaPermissionHandler: (PermissionRequest) -> AndroidWebMediaPermissionLease,
    private val capability: AndroidWebCapability,
    private val nextDocumentId: () -> WebDocumentId,
    private val nextNavigationId: () -> String,
    private val emit: (WebHostEvent) -> Unit,
    private val onRenderProcessGone: (WebHostEvent.RenderProcessGone) -> Unit,
) {
    /**
     * Each prepared document first uninstalls all three of these. prepareRemoteDocument then
     * reinstalls all three, while loadHtmlDocument reinstalls only the bridge and protocol
     * transports. onPageStarted suspends all three, and close uninstalls them.
     */
    private val bridgeTransport = AndroidBridgeTransport()
    private val protocolTransport = AndroidProtocolTransport()
    private val locationObserver = AndroidLocationObserver()
    /**
     * Keyed by ids from nextNavigationId. enqueueNavigationRequest fills it, and resolveNavigation
     * removes one entry per decision. It is cleared on every page start and on close, so a
     * decision that arrives after the document changed finds nothing and is ignored.
     */
    private val pendingNavigations = mutableMapOf<String, PendingNavigation>()
    /**
     * Holds at most one pending message per document and callback pair. onBridgeMessage ignores a
     * repeat of a key until reply removes it. The map is cleared by loadDocument, by each page
     * start and by close, so replies never reach a later document.
     */
    private val bridgeReplies = mutableMapOf<BridgeReplyKey, AndroidBridgeMessage>()
    /**
     * Limits blockedHtmlResourceResponse to one SecurityBlocked event per document, and
     * onPageStarted resets it. compareAndSet lets exactly one caller win even when resource
     * intercepts run outside the main thread.
     */
    private val htmlResourceBlockReported = AtomicBoolean(false)
    /**
     * Stays null until attach accepts a plan. Once it is set, a later attach returns at once.
     */
    private var policy: WebExecutionPlan.TrustedDocument? = null
    private var htmlDocument: WebHtmlDocument? = null
    /**
     * Leases handed over by attach. The local resource lease drives shouldInterceptRequest, and
     * the plugin lease feeds transport installs, data-store isolation and onProtocolMessage.
     */
    private var localResourceLease: WebLocalResourceLease? = null
    private var pluginAppBridgeLease: PluginAppBridgeLease? = null
    /**
     * At most one media permission request is outstanding, paired with the lease its handler
     * returned. cancelMediaPermissionRequest clears both together.
     */
    private var mediaPermissionRequest: PermissionRequest? = null
    private var mediaPermissionLease: AndroidWebMediaPermissionLease? = null
    /**
     * Assigned only in onPageStarted. Commands, bridge and protocol messages compare their
     * document id against it.
     */
    private var currentDocumentId: WebDocumentId? = null
    /**
     * The URL the session expects to commit and finish. It is set before each load and on page
     * start, and the commit, finish and error callbacks ignore any other URL.
     */
    private var currentDocumentUrl: String? = null
    /**
     * An id reserved by a successful prepare step and consumed by the next onPageStarted.
     */
    private var preparedDocumentId: WebDocumentId? = null
    /**
     * A single-use pass. The next main-frame request for exactly this URL goes through
     * shouldOverrideUrlLoading once, and the field is then cleared.
     */
    private var approvedNavigationUrl: String? = null
    /**
     * A redirect target that shouldOverrideUrlLoading allowed. When onPageStarted sees this URL it
     * passes resumesOriginalRedirect = true to androidDocumentIdForPageStart.
     */
    private var resumedRedirectUrl: String? = null
    /**
     * The window brightness before the first Maximum override. Null means there is no override to
     * undo.
     */
    private var originalScreenBrightness: Float? = null
    /**
     * Latches so that ResponseReceived and ContentVisible each fire at most once per document.
     * onPageStarted resets both.
     */
    private var responseReceived = false
    private var visualContentReady = false
    private var visualStateRequestId = 0L
    private var contentReadyListener: ((WebDocumentId) -> Unit)? = null
    /**
     * Taken from the attach command. While it is null, ensureCurrentAccountGeneration returns
     * false, so nothing loads before attach.
     */
    private var accountGeneration: Long? = null
    /**
     * Set only after WebViewCompat.setProfile succeeds, so close deletes only a profile that was
     * actually assigned.
     */
    private var ephemeralProfileName: String? = null
    /**
     * Once true it never resets. It keeps the mismatch event to one per session and lets callers
     * skip a second, generic load error.
     */
    private var generationMismatchReported = false
    private var colorScheme = WebColorScheme.Light

    /**
     * A one-way flag set by close. Most public methods check it and return without side effects.
     */
    var closed = false
        private set

    /**
     * Runs at most once per session and only before close. The order is fixed: the generation is
     * stored before the first check, the payload and plugin lease are validated, and the fields
     * are stored before configureDataStore and configureSettings, which read pluginAppBridgeLease,
     * colorScheme and policy. Only after that is a URL or HTML document loaded.
     */
    fun attach(command: WebHostCommand.AttachDocument) {
        if (closed || policy != null) return
        accountGeneration = command.accountGeneration
        if (!ensureCurrentAccountGeneration()) return
        val trustedPolicy = command.plan
        val initialUrl = trustedPolicy.initialUrl
        val document = command.htmlDocument
        // Exactly one of initialUrl and htmlDocument must be present. With both null the two sides
        // read true == true, and with both set they read false == false, so either case is
        // rejected with invalid_document_payload.
        if ((initialUrl == null) == (document == null)) {
            emit(
                WebHostEvent.PageError(
                    sessionId = sessionId,
                    documentId = null,
                    error = WebError.LoadFailed("invalid_document_payload"),
                ),
            )
            return
        }
        // A PluginApp plan needs a bridge lease. Because policy is still null at this point, a
        // later attach carrying a lease can still succeed.
        if (
            trustedPolicy.bridge.protocolProfile == WebProtocolProfile.PluginApp &&
            command.pluginAppBridgeLease == null
        ) {
            emit(
                WebHostEvent.SecurityBlocked(
                    sessionId = sessionId,
                    documentId = null,
                    category = "plugin_app_registration_unavailable",
                ),
            )
            emit(
                WebHostEvent.PageError(
                    sessionId = sessionId,
                    documentId = null,
                    error = WebError.LoadFailed("plugin_app_bridge_unavailable"),
                ),
            )
            return
        }
        // From here on policy is set, so a later attach is ignored even if the data-store step
        // below fails.
        policy = trustedPolicy
        htmlDocument = document
        localResourceLease = command.localResourceLease
        pluginAppBridgeLease = command.pluginAppBridgeLease
        colorScheme = command.colorScheme
        if (!configureDataStore(trustedPolicy)) {
            emit(
                WebHostEvent.PageError(
                    sessionId = sessionId,
                    documentId = null,
                    error = WebError.LoadFailed("android_webview_multi_profile_unavailable"),
                ),
            )
            return
        }
        configureSettings(trustedPolicy)
        configureClients(trustedPolicy)
        // Remote loads get the plan's initial headers merged with any account token header. Inline
        // documents are loaded against the plan's base URL.
        val loaded =
            if (initialUrl != null) {
                loadDocument(trustedPolicy, initialUrl.value, initialHeaders(trustedPolicy, initialUrl.origin))
            } else {
                requireNotNull(document)
                loadHtmlDocument(trustedPolicy, document)
            }
        if (!loaded) {
            // A generation mismatch has already produced AccountGenerationMismatch, so no second,
            // generic load error is added.
            if (generationMismatchReported) return
            emit(
                WebHostEvent.PageError(
                    sessionId = sessionId,
                    documentId = null,
                    error = WebError.LoadFailed("trusted_bridge_unavailable"),
                ),
            )
        }
    }

    /**
     * Handles the host's answer to a NavigationRequested event. Because the entry is removed
     * first, each navigation id is resolved at most once, even when the answer is deny or the
     * session has closed.
     */
    fun resolveNavigation(
        navigationId: String,
        allow: Boolean,
    ) {
        val navigation = pendingNavigations.remove(navigationId) ?: return
        if (!allow) return
        if (closed || !ensureCurrentAccountGeneration()) return
        // The request is replayed only when it can be reissued without loss, or when the plan uses
        // browser navigation semantics. Otherwise an allowed navigation is dropped silently.
        if (
            !navigation.request.canReplayLosslessly &&
            policy?.usesBrowserNavigationSemantics() != true
        ) {
            return
        }
        val target = WebUrl.parse(navigation.request.targetUrl) ?: return
        val trustedPolicy = policy ?: return
        // The target is rechecked against the plan before loading. The request's own headers are
        // sent as they were, without adding auth headers.
        if (
            !trustedPolicy.allowsBrowserNavigationTarget(target) ||
            !loadDocument(trustedPolicy, navigation.request.targetUrl, navigation.request.headers)
        ) {
            emitLoadError("trusted_bridge_unavailable")
        }
    }

    /**
     * Answers a bridge call from onBridgeMessage. Removing the stored message means each callback
     * gets one reply. Replies for another document, or for unknown callbacks, are dropped.
     */
    fun reply(command: WebHostCommand.Reply) {
        if (closed || command.documentId != currentDocumentId) return
        val key = BridgeReplyKey(command.documentId, command.callbackId)
        val request = bridgeReplies.remove(key) ?: return
        bridgeTransport.reply(request, command.callbackId, command.messageJson)
    }

    /**
     * A host-driven load. A target the plan refuses is ignored silently. Only account auth headers
     * are added, not the plan's initial headers.
     */
    fun navigateDocument(command: WebHostCommand.NavigateDocument) {
        if (closed || command.documentId != currentDocumentId) return
        if (!ensureCurrentAccountGeneration()) return
        val trustedPolicy = policy ?: return
        if (!trustedPolicy.allowsNavigation(command.targetUrl)) return
        if (!loadDocument(
                trustedPolicy,
                command.targetUrl.value,
                authHeaders(trustedPolicy, command.targetUrl.origin),
            )
        ) {
            emitLoadError("trusted_bridge_unavailable")
        }
    }

    fun openExternalScheme(command: WebHostCommand.OpenExternalScheme) {
        val trustedPolicy = policy ?: return
        if (closed) return
        if (command.documentId != currentDocumentId) return
        if (!ensureCurrentAccountGeneration()) return
        // The scheme is the text before the first colon, lowercased in the root locale. For
        // example "TEL:123" gives "tel". A URL with no colon uses the whole string as the scheme.
        val scheme = command.targetUrl.substringBefore(':').lowercase(Locale.ROOT)
        if (scheme !in trustedPolicy.navigation.externalSchemes) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(command.targetUrl)).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
        }
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (webView.context.findActivity() == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Any exception from startActivity, such as no app able to handle the intent, becomes an
        // ExternalNavigationFailed event instead of escaping.
        val failed =
            runCatching {
                webView.context.startActivity(intent)
            }.isFailure
        if (failed) {
            emit(
                WebHostEvent.ExternalNavigationFailed(
                    sessionId = sessionId,
                    documentId = command.documentId,
                    category = "android_external_navigation_failed",
                ),
            )
        }
    }

    fun emitDocumentEvent(command: WebHostCommand.EmitDocumentEvent) {
        if (closed || command.documentId != currentDocumentId) return
        // JsonPrimitive.toString yields a quoted, escaped JSON string literal, which is also a
        // JavaScript string literal. For example a"b becomes "a\"b", so the name cannot end the
        // call early. The && guard makes the call do nothing when the page defines no handler.
        val name = JsonPrimitive(command.eventName).toString()
        webView.evaluateJavascript(
            "window.__webViewContainerEmit && window.__webViewContainerEmit($name);",
            null,
        )
    }

    /**
     * Every request gets exactly one JavaScriptResult for its requestId. The value is null when
     * the session is closed, the document is stale or the protocol profile is None. Otherwise it
     * is the raw string the WebView returns.
     */
    fun evaluateJavaScript(command: WebHostCommand.EvaluateJavaScript) {
        if (
            closed ||
            command.documentId != currentDocumentId ||
            policy?.bridge?.protocolProfile == WebProtocolProfile.None
        ) {
            emit(WebHostEvent.JavaScriptResult(sessionId, command.documentId, command.requestId, null))
            return
        }
        webView.evaluateJavascript(command.script) { rawValue ->
            emit(WebHostEvent.JavaScriptResult(sessionId, command.documentId, command.requestId, rawValue))
        }
    }

    fun requestFocus(target: WebFocusTarget) {
        if (closed) return
        val inputManager =
            webView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        when (target) {
            WebFocusTarget.Viewport -> {
                webView.requestFocus()
                webView.requestFocusFromTouch()
            }

            // The soft keyboard is asked for only after the WebView holds focus, because
            // showSoftInput acts on the focused view.
            WebFocusTarget.Keyboard -> {
                webView.requestFocus()
                webView.requestFocusFromTouch()
                inputManager?.showSoftInput(webView, InputMethodManager.SHOW_IMPLICIT)
            }

            // The keyboard is hidden through the window token before focus is cleared.
            WebFocusTarget.None -> {
                inputManager?.hideSoftInputFromWindow(webView.windowToken, 0)
                webView.clearFocus()
            }
        }
    }

    /**
     * Moves one step back in WebView history. First it prepares a fresh document for the target
     * entry's origin and approves that exact URL, so shouldOverrideUrlLoading lets it pass. Any
     * pending media request is cancelled even when the move is abandoned later. A target URL
     * without a parsable origin ends the call silently.
     */
    fun goBack() {
        if (closed || !webView.canGoBack()) return
        cancelMediaPermissionRequest()
        val trustedPolicy = policy ?: return
        val targetUrl =
            webView.copyBackForwardList()
                .let { history -> history.getItemAtIndex(history.currentIndex - 1)?.url }
        val targetOrigin = targetUrl?.let(WebUrl::parse)?.origin ?: return
        if (!prepareRemoteDocument(trustedPolicy, targetOrigin)) {
            if (!generationMismatchReported) emitLoadError("trusted_bridge_unavailable")
            return
        }
        approvedNavigationUrl = targetUrl
        currentDocumentUrl = targetUrl
        webView.goBack()
    }

    /**
     * Mirrors goBack, one history index forward instead of back.
     */
    fun goForward() {
        if (closed || !webView.canGoForward()) return
        cancelMediaPermissionRequest()
        val trustedPolicy = policy ?: return
        val targetUrl =
            webView.copyBackForwardList()
                .let { history -> history.getItemAtIndex(history.currentIndex + 1)?.url }
        val targetOrigin = targetUrl?.let(WebUrl::parse)?.origin ?: return
        if (!prepareRemoteDocument(trustedPolicy, targetOrigin)) {
            if (!generationMismatchReported) emitLoadError("trusted_bridge_unavailable")
            return
        }
        approvedNavigationUrl = targetUrl
        currentDocumentUrl = targetUrl
        webView.goForward()
    }

    /**
     * The public close always reports Closed. Render-process loss calls the private variant
     * without that event.
     */
    fun close() {
        close(emitClosed = true)
    }

    /**
     * closed is set first, so callbacks fired during teardown see it and return. The page's revoke
     * hook is tried inside runCatching, transports are removed, and brightness is restored. The
     * clients are then replaced with a plain WebViewClient so these overrides stop running. The
     * view is detached from its parent before destroy, and the ephemeral profile is deleted after
     * the WebView is destroyed.
     */
    private fun close(emitClosed: Boolean) {
        if (closed) return
        closed = true
        cancelMediaPermissionRequest()
        fileChooser.cancel(sessionId)
        pendingNavigations.clear()
        bridgeReplies.clear()
        resumedRedirectUrl = null
        runCatching {
            webView.evaluateJavascript("window.__cozeNativeBridgeRevoke && window.__cozeNativeBridgeRevoke();", null)
        }
        bridgeTransport.uninstall()
        protocolTransport.uninstall()
        locationObserver.uninstall()
        restoreDisplayBrightness()
        webView.stopLoading()
        webView.webChromeClient = null
        webView.webViewClient = WebViewClient()
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.destroy()
        ephemeralProfileName?.let { profileName ->
            ephemeralProfileName = null
            runCatching { ProfileStore.getInstance().deleteProfile(profileName) }
        }
        if (emitClosed) emit(WebHostEvent.Closed(sessionId))
    }

    /**
     * Returns false only for an Unsupported decision, or for an Ephemeral decision whose profile
     * cannot be assigned and has no fallback. The degraded and opaque-frame decisions still
     * succeed but report a CapabilityDegraded category first.
     */
    private fun configureDataStore(policy: WebExecutionPlan.TrustedDocument): Boolean {
        val isolationAvailable =
            allowsAndroidOpaquePluginFrameIsolation(policy, pluginAppBridgeLease)
        when (
            androidWebDataStoreDecision(
                policy.experience.dataStoreProfile,
                capability.multiProfile,
                isolationAvailable,
            )
        ) {
            AndroidWebDataStoreDecision.Shared -> {
                return true
            }

            AndroidWebDataStoreDecision.DegradedShared -> {
                reportEphemeralDataStoreDegraded()
                return true
            }

            AndroidWebDataStoreDecision.OpaquePluginFrame -> {
                reportOpaquePluginFrameIsolation()
                return true
            }

            AndroidWebDataStoreDecision.Unsupported -> {
                return false
            }

            // Only the Ephemeral decision falls through to per-session profile assignment below.
            AndroidWebDataStoreDecision.Ephemeral -> Unit
        }
        // Naming the profile after the session id gives each session its own profile.
        val profileName = "coze-ephemeral-${sessionId.value}"
        val assigned =
            runCatching {
                WebViewCompat.setProfile(webView, profileName)
                ephemeralProfileName = profileName
                true
            }.getOrDefault(false)
        // If setProfile fails, a strict Ephemeral plan is still accepted when opaque plugin frame
        // isolation is available. EphemeralIfSupported degrades to the shared store instead. For
        // example, a failed assignment under EphemeralIfSupported emits
        // android_ephemeral_data_store_unavailable and returns true.
        if (!assigned && isolationAvailable && policy.experience.dataStoreProfile == WebDataStoreProfile.Ephemeral) {
            reportOpaquePluginFrameIsolation()
            return true
        }
        if (!assigned && policy.experience.dataStoreProfile == WebDataStoreProfile.EphemeralIfSupported) {
            reportEphemeralDataStoreDegraded()
            return true
        }
        // Here assignment either succeeded, or failed for a strict Ephemeral plan without
        // isolation. In that case attach reports android_webview_multi_profile_unavailable.
        return assigned
    }

    private fun reportOpaquePluginFrameIsolation() {
        emit(
            WebHostEvent.CapabilityDegraded(
                sessionId = sessionId,
                category = "android_plugin_opaque_frame_isolation",
            ),
        )
    }

    private fun reportEphemeralDataStoreDegraded() {
        emit(
            WebHostEvent.CapabilityDegraded(
                sessionId = sessionId,
                category = "android_ephemeral_data_store_unavailable",
            ),
        )
    }

    /**
     * Applied once from attach. DOM storage, database and automatic window opening follow the
     * JavaScript switch. File and content access and mixed content stay off, safe browsing stays
     * on, and media autoplay needs a user gesture unless the plan allows playback.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun configureSettings(policy: WebExecutionPlan.TrustedDocument) {
        webView.settings.apply {
            javaScriptEnabled = policy.experience.allowsJavaScript
            domStorageEnabled = policy.experience.allowsJavaScript
            databaseEnabled = policy.experience.allowsJavaScript
            javaScriptCanOpenWindowsAutomatically = policy.experience.allowsJavaScript
            @Suppress("DEPRECATION")
            setSupportMultipleWindows(true)
            setSupportZoom(policy.experience.allowsZoom)
            builtInZoomControls = policy.experience.allowsZoom
            displayZoomControls = false
            allowFileAccess = false
            allowContentAccess = false
            @Suppress("DEPRECATION")
            allowFileAccessFromFileURLs = false
            @Suppress("DEPRECATION")
            allowUniversalAccessFromFileURLs = false
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            cacheMode = WebSettings.LOAD_DEFAULT
            mediaPlaybackRequiresUserGesture = !policy.experience.allowsMediaPlayback
            safeBrowsingEnabled = true
            // The right-hand userAgentString reads the WebView's current value. SystemDefault
            // keeps it unchanged, and the other profiles append one product token to it.
            userAgentString =
                when (policy.experience.userAgentProfile) {
                    WebUserAgentProfile.SystemDefault ->
                        userAgentString

                    WebUserAgentProfile.LegacyMicroMessenger ->
                        "$userAgentString MicroMessenger/6.6.1.1220"

                    WebUserAgentProfile.CozeAnnieX ->
                        "$userAgentString Coze/1.8.0"
                }
        }
        // The third-party cookie setting applies to this WebView only.
        CookieManager.getInstance().setAcceptThirdPartyCookies(
            webView,
            policy.experience.allowsThirdPartyCookies,
        )
        applyColorScheme()
        // Inline HTML documents skip the cache and show no scrollbars or overscroll effects. They
        // also get a transparent background, which applyColorScheme leaves alone for this content
        // type.
        if (policy.content is WebExecutionPlan.TrustedDocument.ContentSource.HtmlDocument) {
            webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
            webView.setBackgroundColor(Color.TRANSPARENT)
            webView.isHorizontalScrollBarEnabled = false
            webView.isVerticalScrollBarEnabled = false
            webView.overScrollMode = View.OVER_SCROLL_NEVER
        }
    }

    /**
     * Called from configureSettings and from setColorScheme. If the context is a
     * WebColorSchemeContext, any configuration it returns is dispatched to the WebView.
     * Algorithmic darkening is turned on only for Dark, and only where the feature exists.
     */
    private fun applyColorScheme() {
        val context = webView.context
        (context as? WebColorSchemeContext)
            ?.updateColorScheme(colorScheme)
            ?.let(webView::dispatchConfigurationChanged)
        if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
            WebSettingsCompat.setAlgorithmicDarkeningAllowed(
                webView.settings,
                colorScheme == WebColorScheme.Dark,
            )
        }
        // Remote pages get an opaque backdrop matching the scheme, black for Dark and white
        // otherwise. Inline HTML keeps its transparency.
        if (
            policy?.content !is
                WebExecutionPlan.TrustedDocument.ContentSource.HtmlDocument
        ) {
            webView.setBackgroundColor(
                if (colorScheme == WebColorScheme.Dark) {
                    Color.BLACK
                } else {
                    Color.WHITE
                },
            )
        }
    }

    /**
     * The overrides below read the policy parameter, which is the plan attach accepted. They do
     * not read the nullable field.
     */
    private fun configureClients(policy: WebExecutionPlan.TrustedDocument) {
        webView.webViewClient =
            object : WebViewClient() {
                // Returning true cancels a navigation and returning false lets the WebView
                // continue. The checks run in order: subframes pass, a stale generation cancels,
                // blank URLs are blocked, a URL approved by this controller passes once, redirects
                // are checked, browser-style continuation passes, the initial load's redirects are
                // checked, and anything else goes to the host. Any RuntimeException blocks the
                // request.
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest,
                ): Boolean {
                    try {
                        if (!request.isForMainFrame) return false
                        if (!ensureCurrentAccountGeneration()) return true
                        val targetUrl = request.url?.toString().orEmpty()
                        if (targetUrl.isBlank()) return blockInvalidNavigationRequest()
                        if (approvedNavigationUrl == targetUrl) {
                            approvedNavigationUrl = null
                            return false
                        }
                        // Only whether this is null matters. A redirect whose URL does not parse
                        // skips this branch and falls to the later checks.
                        val redirectedFrom = targetUrl.takeIf { request.isRedirect }?.let(WebUrl::parse)
                        if (redirectedFrom != null) {
                            val allowed = isAllowedOriginalRedirect(policy, targetUrl)
                            if (allowed) {
                                approvedNavigationUrl = null
                                // Remembered so that the coming onPageStarted treats this URL as a
                                // continuation of the original load.
                                resumedRedirectUrl = targetUrl
                            } else {
                                emit(
                                    WebHostEvent.SecurityBlocked(
                                        sessionId = sessionId,
                                        documentId = currentDocumentId,
                                        category = "navigation_origin_denied",
                                    ),
                                )
                            }
                            return !allowed
                        }
                        if (shouldContinueAndroidBrowserNavigation(policy, targetUrl)) {
                            approvedNavigationUrl = null
                            return false
                        }
                        // Before any page has started, there is no document to queue a request
                        // against. Redirects of the initial load are judged directly, and a
                        // refusal is reported as a load error, not a security block.
                        if (currentDocumentId == null) {
                            val allowed = isAllowedPreDocumentRedirect(policy, targetUrl)
                            approvedNavigationUrl = null
                            if (!allowed) emitLoadError("navigation_origin_denied")
                            return !allowed
                        }
                        val navigation =
                            androidNavigationRequest(
                                targetUrl,
                                request.method,
                                request.requestHeaders,
                                request.isRedirect,
                            ) ?: return blockInvalidNavigationRequest()
                        // Queued requests are always cancelled here. The host decides later
                        // through resolveNavigation, which reloads through loadDocument.
                        return enqueueNavigationRequest(navigation)
                    } catch (error: RuntimeException) {
                        return blockInvalidNavigationRequest()
                    }
                }

                // Suspends the transports before anything else. It then picks the document id for
                // this page, and fails the load if none is available. On success it resets all
                // per-document state, arms the bridge for the page origin before injecting
                // fallback scripts, and emits DocumentChanged followed by PageBegin.
                override fun onPageStarted(
                    view: WebView,
                    url: String?,
                    favicon: Bitmap?,
                ) {
                    cancelMediaPermissionRequest()
                    bridgeTransport.suspendDocument()
                    protocolTransport.suspendDocument()
                    locationObserver.suspendDocument()
                    val trustedPolicy = checkNotNull(policy)
                    val isAllowedRedirect = resumedRedirectUrl == url
                    resumedRedirectUrl = null
                    val documentId =
                        androidDocumentIdForPageStart(
                            preparedDocumentId = preparedDocumentId,
                            currentDocumentId = currentDocumentId,
                            resumesOriginalRedirect = isAllowedRedirect,
                            requiresPreparedDocument = trustedPolicy.bridge.origins.isNotEmpty(),
                            nextDocumentId = nextDocumentId,
                        )
                    if (documentId == null) {
                        emitLoadError("unprepared_main_document")
                        return
                    }
                    // The reserved id is consumed so a later page start cannot reuse it.
                    preparedDocumentId = null
                    currentDocumentId = documentId
                    currentDocumentUrl = url
                    visualContentReady = false
                    responseReceived = false
                    htmlResourceBlockReported.set(false)
                    pendingNavigations.clear()
                    bridgeReplies.clear()
                    // The origin is null for URLs that do not parse or have no origin, and null is
                    // passed on to the transports unchanged.
                    val origin = url?.let(WebUrl::parse)?.origin
                    bridgeTransport.prepareDocumentOrigin(origin)
                    bridgeTransport.injectFallbackScript(view, origin)
                    protocolTransport.injectFallbackScript(view, origin)
                    emit(
                        WebHostEvent.DocumentChanged(
                            sessionId = sessionId,
                            documentId = documentId,
                            origin = origin,
                        ),
                    )
                    emit(
                        WebHostEvent.PageBegin(
                            sessionId = sessionId,
                            documentId = documentId,
                            url = url?.let(WebUrl::parse),
                        ),
                    )
                }

                // The fallback scripts are injected again at commit and again at finish.
                // ResponseReceived fires at whichever of the two comes first for the current URL.
                override fun onPageCommitVisible(
                    view: WebView,
                    url: String?,
                ) {
                    if (url != currentDocumentUrl) return
                    val origin = url?.let(WebUrl::parse)?.origin
                    bridgeTransport.injectFallbackScript(view, origin)
                    protocolTransport.injectFallbackScript(view, origin)
                    emitResponseReceived()
                }

                override fun onPageFinished(
                    view: WebView,
                    url: String?,
                ) {
                    if (url != currentDocumentUrl) return
                    val documentId = currentDocumentId ?: return
                    val documentOrigin = url?.let(WebUrl::parse)?.origin
                    bridgeTransport.injectFallbackScript(view, documentOrigin)
                    protocolTransport.injectFallbackScript(view, documentOrigin)
                    emitResponseReceived()
                    emit(
                        WebHostEvent.PageEnd(
                            sessionId = sessionId,
                            documentId = documentId,
                            url = url?.let(WebUrl::parse),
                        ),
                    )
                    // Browser-style sessions mark content visible as soon as the page finishes.
                    // Other sessions wait for the WebView to report that the current visual state
                    // has been drawn.
                    if (checkNotNull(policy).usesBrowserNavigationSemantics()) {
                        markVisualContentReady()
                        emitHistoryChanged()
                        locationObserver.requestLocation(documentOrigin)
                        return
                    }
                    // The counter only gives each callback a distinct id. The callback decides by
                    // the captured documentId, not by requestId.
                    visualStateRequestId += 1
                    view.postVisualStateCallback(
                        visualStateRequestId,
                        object : WebView.VisualStateCallback() {
                            override fun onComplete(requestId: Long) {
                                // The callback can fire after a newer page has started or after
                                // close, so it marks content visible only while this document is
                                // still current.
                                if (
                                    isCurrentAndroidWebVisualDocument(
                                        expectedDocumentId = documentId,
                                        currentDocumentId = currentDocumentId,
                                        closed = closed,
                                    )
                                ) {
                                    markVisualContentReady()
                                }
                            }
                        },
                    )
                    emitHistoryChanged()
                    locationObserver.requestLocation(documentOrigin)
                    // Only inline HTML sessions report height, after a post so layout has run. A
                    // contentHeight of 0 is sent as 1.
                    if (htmlDocument != null) {
                        view.post {
                            emit(
                                WebHostEvent.ContentHeightChanged(
                                    sessionId = sessionId,
                                    documentId = documentId,
                                    height = view.contentHeight.coerceAtLeast(1),
                                ),
                            )
                        }
                    }
                }

                // Failures of subresources, subframes or a superseded URL are ignored. For
                // example, a current main-frame failure with code -6 is reported as network_-6.
                override fun onReceivedError(
                    view: WebView,
                    request: WebResourceRequest,
                    error: WebResourceError,
                ) {
                    if (
                        !isCurrentMainFrameLoadFailure(
                            isForMainFrame = request.isForMainFrame,
                            failedUrl = request.url.toString(),
                            currentDocumentUrl = currentDocumentUrl,
                        )
                    ) {
                        return
                    }
                    emitLoadError("network_${error.errorCode}")
                }

                // Same filter as onReceivedError. The HTTP status code goes into the LoadFailed
                // error.
                override fun onReceivedHttpError(
                    view: WebView,
                    request: WebResourceRequest,
                    errorResponse: WebResourceResponse,
                ) {
                    if (
                        !isCurrentMainFrameLoadFailure(
                            isForMainFrame = request.isForMainFrame,
                            failedUrl = request.url.toString(),
                            currentDocumentUrl = currentDocumentUrl,
                        )
                    ) {
                        return
                    }
                    emit(
                        WebHostEvent.PageError(
                            sessionId = sessionId,
                            documentId = currentDocumentId,
                            error = WebError.LoadFailed("http_error", errorResponse.statusCode),
                        ),
                    )
                }

                override fun onReceivedSslError(
                    view: WebView,
                    handler: SslErrorHandler,
                    error: SslError,
                ) {
                    // Every certificate error is cancelled before anything else, so the load never
                    // continues past it. The check below only decides whether to report it, with
                    // isForMainFrame forced to true because only the URL is compared.
                    handler.cancel()
                    if (
                        !isCurrentMainFrameLoadFailure(
                            isForMainFrame = true,
                            failedUrl = error.url,
                            currentDocumentUrl = currentDocumentUrl,
                        )
                    ) {
                        return
                    }
                    emitLoadError("ssl_error")
                }

                // The event is built while currentDocumentId is still set. Returning true tells
                // the WebView the loss was handled here, and close runs without a Closed event
                // because the host hears of it through onRenderProcessGone.
                override fun onRenderProcessGone(
                    view: WebView,
                    detail: RenderProcessGoneDetail,
                ): Boolean {
                    val event =
                        WebHostEvent.RenderProcessGone(
                            sessionId = sessionId,
                            documentId = currentDocumentId,
                            crashed = detail.didCrash(),
                        )
                    close(emitClosed = false)
                    onRenderProcessGone(event)
                    return true
                }

                // Returning null lets the WebView fetch normally. Remote URL sessions always
                // return null here. Inline HTML sessions let about:, data: and blob: URLs pass,
                // and judge everything else by the local resource lease if there is one, or by
                // isAllowedHtmlResource if not.
                override fun shouldInterceptRequest(
                    view: WebView,
                    request: WebResourceRequest?,
                ): WebResourceResponse? {
                    val htmlDocument = htmlDocument ?: return null
                    val url = request?.url?.toString().orEmpty()
                    if (url.startsWith("about:") || url.startsWith("data:") || url.startsWith("blob:")) {
                        return null
                    }
                    localResourceLease?.let { localResources ->
                        if (!ensureCurrentAccountGeneration()) {
                            return blockedHtmlResourceResponse("local_resource_generation")
                        }
                        return when (val urlScope = localResources.resourceUrlScope(url)) {
                            WebLocalResourceUrlScope.Owned -> {
                                // The Range header is found case-insensitively and passed to
                                // resolve, so partial requests can be answered from local
                                // resources.
                                val range =
                                    request
                                        ?.requestHeaders
                                        ?.entries
                                        ?.firstOrNull { (name, _) -> name.equals("Range", ignoreCase = true) }
                                        ?.value
                                when (
                                    val resolved =
                                        localResources.resolve(
                                            method = request?.method.orEmpty(),
                                            url = url,
                                            rangeHeader = range,
                                        )
                                ) {
                                    is WebLocalResourceResolution.Hit ->
                                        resolved.response.toAndroidWebResourceResponse()

                                    // A miss falls back to the network only for https when the
                                    // plan allows remote network access. For example, a miss for
                                    // an http URL is blocked as local_resource_miss even when
                                    // remote access is allowed.
                                    WebLocalResourceResolution.Miss ->
                                        if (
                                            policy.resources.allowsRemoteNetwork &&
                                            WebUrl.parse(url)?.origin?.scheme == "https"
                                        ) {
                                            null
                                        } else {
                                            blockedHtmlResourceResponse("local_resource_miss")
                                        }

                                    is WebLocalResourceResolution.Blocked ->
                                        blockedHtmlResourceResponse(
                                            "local_resource_${resolved.category}",
                                        )
                                }
                            }

                            // URLs outside the lease follow the same https-only remote rule and
                            // are otherwise denied.
                            WebLocalResourceUrlScope.Foreign -> {
                                if (
                                    policy.resources.allowsRemoteNetwork &&
                                    WebUrl.parse(url)?.origin?.scheme == "https"
                                ) {
                                    null
                                } else {
                                    blockedHtmlResourceResponse("local_resource_url_denied")
                                }
                            }

                            is WebLocalResourceUrlScope.Blocked ->
                                blockedHtmlResourceResponse("local_resource_${urlScope.category}")
                        }
                    }
                    if (isAllowedHtmlResource(url, policy)) return null
                    return blockedHtmlResourceResponse("html_resource_denied")
                }
            }
        webView.webChromeClient =
            object : WebChromeClient() {
                override fun onCreateWindow(
                    view: WebView,
                    isDialog: Boolean,
                    isUserGesture: Boolean,
                    resultMsg: Message,
                ): Boolean {
                    // The new window's target is read from the view's current hit-test result. No
                    // window is ever created; a valid target is queued to the host like any other
                    // navigation.
                    val navigation = androidNewWindowNavigationRequest(view.hitTestResult?.extra)
                    if (navigation == null) {
                        blockInvalidNavigationRequest()
                        return false
                    }
                    enqueueNavigationRequest(navigation)
                    return false
                }

                override fun onShowFileChooser(
                    webView: WebView,
                    filePathCallback: ValueCallback<Array<Uri>>,
                    fileChooserParams: FileChooserParams,
                ): Boolean {
                    // Returning false tells the WebView that no chooser is shown. Otherwise the
                    // chooser's own result is passed through.
                    if (!policy.experience.allowsFileSelection) return false
                    return fileChooser.open(
                        sessionId = sessionId,
                        params = fileChooserParams,
                        callback = filePathCallback,
                    )
                }

                override fun onPermissionRequest(request: PermissionRequest) {
                    if (!policy.experience.allowsMediaCapture) {
                        request.deny()
                        return
                    }
                    // A new request replaces any outstanding one, whose lease is cancelled first.
                    cancelMediaPermissionRequest()
                    mediaPermissionRequest = request
                    mediaPermissionLease =
                        mediaPermissionHandler(request)
                }

                override fun onPermissionRequestCanceled(request: PermissionRequest) {
                    // Clears state only when the cancelled request is the one currently held.
                    cancelMediaPermissionRequest(request)
                }
            }
    }

    private fun emitHistoryChanged() {
        val documentId = currentDocumentId ?: return
        emit(
            WebHostEvent.HistoryChanged(
                sessionId = sessionId,
                documentId = documentId,
                canGoBack = webView.canGoBack(),
                canGoForward = webView.canGoForward(),
            ),
        )
    }

    private fun emitResponseReceived() {
        val documentId = currentDocumentId ?: return
        if (responseReceived) return
        responseReceived = true
        emit(
            WebHostEvent.ResponseReceived(
                sessionId = sessionId,
                documentId = documentId,
            ),
        )
    }

    /**
     * If the current document is already visible, a newly set listener is called at once, so a
     * late listener still learns of it.
     */
    fun setContentReadyListener(listener: ((WebDocumentId) -> Unit)?) {
        contentReadyListener = listener
        if (listener != null && visualContentReady) {
            currentDocumentId?.let(listener)
        }
    }

    /**
     * Fires once per document: the ContentVisible event first, then the listener.
     */
    internal fun markVisualContentReady() {
        val documentId = currentDocumentId ?: return
        if (visualContentReady) return
        visualContentReady = true
        emit(WebHostEvent.ContentVisible(sessionId, documentId))
        contentReadyListener?.invoke(documentId)
    }

    /**
     * Reports the view size in dp. Width and height each fall back from the view to its root view
     * to the display metrics when the measured size is zero. For example, 1080 px at density 2.75
     * is 392.7, which rounds to 393 dp. A density of zero or below is treated as 1.
     */
    fun surfaceInfo(): WebBridgeSurfaceInfo {
        val density = webView.resources.displayMetrics.density.takeIf { it > 0f } ?: 1f
        // The safe area combines system bars and display cutout. The status bar height is read on
        // its own.
        val insets =
            ViewCompat.getRootWindowInsets(webView)
                ?.getInsets(
                    WindowInsetsCompat.Type.systemBars() or
                        WindowInsetsCompat.Type.displayCutout(),
                )
        val statusBarInsets =
            ViewCompat.getRootWindowInsets(webView)
                ?.getInsets(WindowInsetsCompat.Type.statusBars())
        val widthPx =
            webView.width.takeIf { it > 0 }
                ?: webView.rootView.width.takeIf { it > 0 }
                ?: webView.resources.displayMetrics.widthPixels
        val heightPx =
            webView.height.takeIf { it > 0 }
                ?: webView.rootView.height.takeIf { it > 0 }
                ?: webView.resources.displayMetrics.heightPixels
        val widthDp = (widthPx / density).roundToInt().coerceAtLeast(0)
        val heightDp = (heightPx / density).roundToInt().coerceAtLeast(0)
        return WebBridgeSurfaceInfo(
            is32Bit = AndroidWebSurfaceInfo.is32BitProcess(),
            screenWidth = widthDp,
            screenHeight = heightDp,
            statusBarHeight = ((statusBarInsets?.top ?: 0) / density).roundToInt(),
            orientation =
                if (widthDp > heightDp) {
                    // A square surface counts as portrait, because landscape needs width strictly
                    // greater than height.
                    WebBridgeOrientation.Landscape
                } else {
                    WebBridgeOrientation.Portrait
                },
            safeArea =
                WebBridgeSafeArea(
                    marginTop = ((insets?.top ?: 0) / density).roundToInt(),
                    marginBottom = ((insets?.bottom ?: 0) / density).roundToInt(),
                    marginLeft = ((insets?.left ?: 0) / density).roundToInt(),
                    marginRight = ((insets?.right ?: 0) / density).roundToInt(),
                ),
        )
    }

    /**
     * The callback id comes from the decoded message. A decode failure is still forwarded if it
     * carries a callback id, so the host can answer it, and is dropped silently without one. A
     * repeated callback id is ignored while the first call awaits its reply.
     */
    internal fun onBridgeMessage(message: AndroidBridgeMessage) {
        if (closed || message.documentId != currentDocumentId) return
        val callbackId =
            when (val decoded = AnnieXBridgeProtocol.decode(message.messageJson)) {
                is AnnieXDecodeResult.Success ->

                    decoded.call.callbackId

                is AnnieXDecodeResult.Failure ->

                    decoded.callbackId ?: return

            }
        val key = BridgeReplyKey(message.documentId, callbackId)
        if (bridgeReplies.containsKey(key)) return
        bridgeReplies[key] = message
        emit(
            WebHostEvent.BridgeCall(
                sessionId = sessionId,
                documentId = message.documentId,
                sourceOrigin = message.sourceOrigin,
                isMainFrame = message.isMainFrame,
                callbackId = callbackId,
                messageJson = message.messageJson,
            ),
        )
    }

    /**
     * Returns false without loading when the generation is stale, the URL has no origin, or the
     * transports cannot be installed. The generation is checked again just before loadUrl because
     * the cookie step between the two checks calls out to the providers.
     */
    private fun loadDocument(
        policy: WebExecutionPlan.TrustedDocument,
        url: String,
        headers: Map<String, String>,
    ): Boolean {
        if (!ensureCurrentAccountGeneration()) return false
        cancelMediaPermissionRequest()
        // Replies pending for the previous document are dropped before the new load begins.
        bridgeReplies.clear()
        resumedRedirectUrl = null
        val target = WebUrl.parse(url) ?: return false
        val targetOrigin = target.origin ?: return false
        if (!prepareRemoteDocument(policy, targetOrigin)) return false
        installAuthCookies(policy)
        // The load's own main-frame request must pass shouldOverrideUrlLoading, so its exact URL
        // is approved.
        approvedNavigationUrl = url
        currentDocumentUrl = url
        if (!ensureCurrentAccountGeneration()) return false
        webView.loadUrl(url, headers)
        return true
    }

    /**
     * Reserves a new document id and installs the bridge and protocol transports and the location
     * observer for it. If the protocol install fails, the bridge is removed again, so neither
     * transport is left half set up. preparedDocumentId is set only on success.
     */
    private fun prepareRemoteDocument(
        policy: WebExecutionPlan.TrustedDocument,
        preparedOrigin: WebOrigin,
    ): Boolean {
        if (!ensureCurrentAccountGeneration()) return false
        val documentId = nextDocumentId()
        bridgeTransport.uninstall()
        protocolTransport.uninstall()
        locationObserver.uninstall()
        if (
            !bridgeTransport.install(
                webView = webView,
                policy = policy,
                wrapperScript = annieXWrapperScript,
                documentId = documentId,
                preparedOrigin = preparedOrigin,
                onMessage = ::onBridgeMessage,
            )
        ) {
            return false
        }
        if (
            !protocolTransport.install(
                webView = webView,
                policy = policy,
                documentId = documentId,
                pluginAppBridgeLease = pluginAppBridgeLease,
                onMessage = ::onProtocolMessage,
            )
        ) {
            bridgeTransport.uninstall()
            return false
        }
        locationObserver.install(webView, policy, documentId) { location ->
            emit(
                WebHostEvent.LocationChanged(
                    sessionId = sessionId,
                    documentId = location.documentId,
                    url = location.url,
                ),
            )
        }
        preparedDocumentId = documentId
        return true
    }

    /**
     * Loads inline HTML under the plan's base URL, which must parse and have an origin. No
     * location observer is installed. The base URL is approved and becomes the expected document
     * URL, so the load passes navigation checks and its callbacks are accepted.
     */
    private fun loadHtmlDocument(
        policy: WebExecutionPlan.TrustedDocument,
        document: WebHtmlDocument,
    ): Boolean {
        if (!ensureCurrentAccountGeneration()) return false
        val baseUrlValue = policy.resources.baseUrl?.value ?: return false
        val baseUrl = WebUrl.parse(baseUrlValue) ?: return false
        val baseOrigin = baseUrl.origin ?: return false
        cancelMediaPermissionRequest()
        val documentId = nextDocumentId()
        bridgeTransport.uninstall()
        protocolTransport.uninstall()
        locationObserver.uninstall()
        if (
            !bridgeTransport.install(
                webView = webView,
                policy = policy,
                wrapperScript = annieXWrapperScript,
                documentId = documentId,
                preparedOrigin = baseOrigin,
                onMessage = ::onBridgeMessage,
            )
        ) {
            return false
        }
        if (
            !protocolTransport.install(
                webView = webView,
                policy = policy,
                documentId = documentId,
                pluginAppBridgeLease = pluginAppBridgeLease,
                onMessage = ::onProtocolMessage,
            )
        ) {
            bridgeTransport.uninstall()
            return false
        }
        preparedDocumentId = documentId
        approvedNavigationUrl = baseUrlValue
        currentDocumentUrl = baseUrlValue
        if (!ensureCurrentAccountGeneration()) return false
        // PluginApp documents are rewritten first, and a null result aborts the load.
        val html =
            if (policy.bridge.protocolProfile == WebProtocolProfile.PluginApp) {
                document.html.activateEmbeddedPluginCompatibilityDocument() ?: return false
            } else {
                document.html
            }
        webView.loadDataWithBaseURL(
            baseUrlValue,
            html,
            "text/html",
            "utf-8",
            null,
        )
        return true
    }

    /**
     * Every blocked resource gets an empty 403 response with nosniff. Only the first block after
     * each page start emits SecurityBlocked, under that block's category.
     */
    private fun blockedHtmlResourceResponse(category: String): WebResourceResponse {
        if (htmlResourceBlockReported.compareAndSet(false, true)) {
            emit(
                WebHostEvent.SecurityBlocked(
                    sessionId = sessionId,
                    documentId = currentDocumentId,
                    category = category,
                ),
            )
        }
        return WebResourceResponse(
            "text/plain",
            "utf-8",
            HttpURLConnection.HTTP_FORBIDDEN,
            "Forbidden",
            mapOf(
                "Content-Length" to "0",
                "X-Content-Type-Options" to "nosniff",
            ),
            ByteArrayInputStream(ByteArray(0)),
        )
    }

    /**
     * Without an argument this always cancels. With one, it acts only when that exact instance is
     * the request held, compared by identity.
     */
    private fun cancelMediaPermissionRequest(expected: PermissionRequest? = null) {
        if (expected != null && mediaPermissionRequest !== expected) return
        mediaPermissionLease?.cancel()
        mediaPermissionRequest = null
        mediaPermissionLease = null
    }

    private fun emitLoadError(category: String) {
        emit(
            WebHostEvent.PageError(
                sessionId = sessionId,
                documentId = currentDocumentId,
                error = WebError.LoadFailed(category),
            ),
        )
    }

    /**
     * Without a plugin lease the raw message is forwarded. With one, only unwrapped payloads reach
     * the host, and rejections become SecurityBlocked events prefixed plugin_app_.
     */
    internal fun onProtocolMessage(
        documentId: WebDocumentId,
        message: String,
    ) {
        if (closed || documentId != currentDocumentId) return
        when (val result = pluginAppBridgeLease?.unwrap(message)) {
            is PluginAppEnvelopeResult.Accepted ->
                emit(
                    WebHostEvent.ProtocolMessage(
                        sessionId = sessionId,
                        documentId = documentId,
                        message = result.payload,
                    ),
                )

            is PluginAppEnvelopeResult.Rejected ->
                emit(
                    WebHostEvent.SecurityBlocked(
                        sessionId = sessionId,
                        documentId = documentId,
                        category = "plugin_app_${result.category}",
                    ),
                )

            null ->
                emit(
                    WebHostEvent.ProtocolMessage(
                        sessionId = sessionId,
                        documentId = documentId,
                        message = message,
                    ),
                )
        }
    }

    fun setDisplayBrightness(brightnessOverride: WebDisplayBrightnessOverride) {
        when (brightnessOverride) {
            WebDisplayBrightnessOverride.Maximum -> setMaximumDisplayBrightness()
            WebDisplayBrightnessOverride.SystemDefault -> restoreDisplayBrightness()
        }
    }

    fun setColorScheme(value: WebColorScheme) {
        if (closed || colorScheme == value) return
        colorScheme = value
        applyColorScheme()
    }

    /**
     * The original value is saved only on the first override, so repeated Maximum calls still
     * restore the pre-override brightness. Nothing happens when the context has no Activity.
     */
    private fun setMaximumDisplayBrightness() {
        val window = webView.context.findActivity()?.window ?: return
        val attributes = window.attributes
        if (originalScreenBrightness == null) {
            originalScreenBrightness = attributes.screenBrightness
        }
        attributes.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
        window.attributes = attributes
    }

    /**
     * The saved value is cleared only after it has been written back. If no Activity is found, it
     * stays saved for a later restore.
     */
    private fun restoreDisplayBrightness() {
        val restoreValue = originalScreenBrightness ?: return
        val window = webView.context.findActivity()?.window ?: return
        val attributes = window.attributes
        attributes.screenBrightness = restoreValue
        window.attributes = attributes
        originalScreenBrightness = null
    }

    /**
     * Map addition gives the right operand priority, so an auth header overrides an initial header
     * with the same key.
     */
    private fun initialHeaders(
        policy: WebExecutionPlan.TrustedDocument,
        origin: WebOrigin,
    ): Map<String, String> = policy.credentials.initialHeaders + authHeaders(policy, origin)

    /**
     * A token header is added only under the CurrentAccountToken profile and for listed origins.
     * The generation is checked before and after calling the provider, so a token fetched across
     * an account switch is discarded. A null or blank token adds nothing.
     */
    private fun authHeaders(
        policy: WebExecutionPlan.TrustedDocument?,
        origin: WebOrigin,
    ): Map<String, String> {
        val trusted = policy ?: return emptyMap()
        if (
            trusted.credentials.authHeaderProfile != WebAuthHeaderProfile.CurrentAccountToken ||
            origin !in trusted.credentials.authHeaderOrigins
        ) {
            return emptyMap()
        }
        if (!ensureCurrentAccountGeneration()) return emptyMap()
        val token = authTokenProvider().orEmpty()
        if (!ensureCurrentAccountGeneration()) return emptyMap()
        return if (token.isBlank()) emptyMap() else mapOf("x-tt-token" to token)
    }

    /**
     * Writes each provider cookie for each configured origin with Path=/, Secure and
     * SameSite=None, then flushes the cookie store. The whole step is skipped when the generation
     * is stale or the profile is not CurrentAccount.
     */
    private fun installAuthCookies(policy: WebExecutionPlan.TrustedDocument) {
        if (
            !ensureCurrentAccountGeneration() ||
            policy.credentials.cookieProfile != WebCookieProfile.CurrentAccount
        ) {
            return
        }
        val cookieManager = CookieManager.getInstance()
        policy.credentials.cookieOrigins.forEach { origin ->
            authCookieProvider(origin)
                .forEach { (name, value) ->
                    cookieManager.setCookie(
                        origin.toString(),
                        "$name=$value; Path=/; Secure; SameSite=None",
                    )
                }
        }
        cookieManager.flush()
    }

    /**
     * This check is not latched. It returns true again whenever the provider matches the stored
     * generation, but the mismatch event is emitted only once per session.
     */
    private fun ensureCurrentAccountGeneration(): Boolean {
        val expected = accountGeneration ?: return false
        if (accountGenerationProvider() == expected) return true
        if (!generationMismatchReported) {
            generationMismatchReported = true
            emit(WebHostEvent.AccountGenerationMismatch(sessionId))
        }
        return false
    }

    /**
     * Clears both single-use passes, so a blocked request leaves no approval behind. It returns
     * true, the cancel answer for shouldOverrideUrlLoading.
     */
    private fun blockInvalidNavigationRequest(): Boolean {
        approvedNavigationUrl = null
        resumedRedirectUrl = null
        emit(
            WebHostEvent.SecurityBlocked(
                sessionId = sessionId,
                documentId = currentDocumentId,
                category = "navigation_request_invalid",
            ),
        )
        return true
    }

    /**
     * Always returns true so the WebView cancels its own navigation. Without a current document
     * the request is blocked instead of queued. When closed or stale, it cancels without any
     * event.
     */
    private fun enqueueNavigationRequest(request: WebNavigationRequest): Boolean {
        if (closed || !ensureCurrentAccountGeneration()) return true
        val documentId = currentDocumentId ?: return blockInvalidNavigationRequest()
        val navigationId = nextNavigationId()
        pendingNavigations[navigationId] = PendingNavigation(request)
        emit(
            WebHostEvent.NavigationRequested(
                sessionId,
                documentId,
                navigationId,
                request,
                true,
            ),
        )
        return true
    }
}
