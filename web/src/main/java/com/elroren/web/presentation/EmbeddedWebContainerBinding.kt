/*
 * Connects Compose UI to a web container service: a binding held in a composition local starts,
 * renders and closes embedded sessions, and the composables read it to drive their lifecycle.
 * EmbeddedWebContent starts a session from a page config and stores the returned id. It then
 * watches the service's session map for that id and turns phase, visibility, URL and height
 * changes into caller callbacks. The document variants first register HTML with the binding to get
 * a content id, build a config from that id, then delegate to the same path. Leaving composition,
 * or changing the config or binding, closes the started session and releases the registered
 * document.
 */
package com.elroren.web.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.web.EmbeddedWebCloseHook
import com.elroren.web.WebContainerService
import com.elroren.web.contract.EmbeddedWebPageConfig
import com.elroren.web.contract.EmbeddedWebSessionStartResult
import com.elroren.web.contract.WebError
import com.elroren.web.contract.WebResult
import com.elroren.web.document.WebHtmlDocument
import com.elroren.web.host.WebColorScheme
import com.elroren.web.host.WebSessionId
import com.elroren.web.session.WebContainerSession
import com.elroren.web.session.WebSessionPhase
import kotlinx.coroutines.flow.StateFlow

/**
 * Thin wrapper over the service; renderSession is supplied by the caller and draws one session
 * with the given modifier, motion, pull-refresh flag and surface-deactivation flag, in that order.
 */
class EmbeddedWebContainerBinding(
    private val service: WebContainerService,
    private val renderSession: @Composable (
        WebSessionId,
        Modifier,
        WebContainerPageMotion,
        Boolean,
        Boolean,
    ) -> Unit,
) {
    /**
     * Shared session map that the composables observe to follow each session's phase, visibility,
     * URL and content height.
     */
    internal val sessions: StateFlow<Map<WebSessionId, WebContainerSession>> = service.sessions

    /**
     * The composables handle its Started and Failed outcomes; messages the page sends through the
     * protocol are passed to onProtocolMessage.
     */
    internal suspend fun start(
        config: EmbeddedWebPageConfig,
        onProtocolMessage: (String) -> Unit,
    ): EmbeddedWebSessionStartResult = service.startSession(
        config = config,
        onProtocolMessage = onProtocolMessage,
    )

    internal fun close(
        sessionId: WebSessionId,
        closeHook: EmbeddedWebCloseHook?,
    ) {
        service.closeEmbedded(sessionId, closeHook)
    }

    /**
     * Returns the content id that page configs are built from; each registration is meant to be
     * matched by one release of that id, as the document composable does.
     */
    internal fun register(document: WebHtmlDocument): String = service.registerHtmlDocument(document)

    internal fun release(contentId: String) {
        service.releaseHtmlDocument(contentId)
    }

    suspend fun setColorScheme(colorScheme: WebColorScheme) {
        service.setColorScheme(colorScheme)
    }

    @Composable
    fun Content(
        sessionId: WebSessionId,
        modifier: Modifier = Modifier,
        motion: WebContainerPageMotion = WebContainerPageMotion(),
        enablePullRefresh: Boolean = true,
        enableSurfaceDeactivation: Boolean = true,
    ) {
        // Keying on the id value gives each session its own composition group, so switching to
        // another id drops the renderer's remembered state instead of reusing it for the new
        // session.
        key(sessionId.value) {
            renderSession(
                sessionId,
                modifier,
                motion,
                enablePullRefresh,
                enableSurfaceDeactivation,
            )
        }
    }

    /**
     * Creates a fresh controller on each call, bound to this id; the content composable hands one
     * out only while the session is Active.
     */
    internal fun controller(sessionId: WebSessionId): EmbeddedWebSessionController =
        EmbeddedWebSessionController(
            service = service,
            sessionId = sessionId,
        )
}

/**
 * Defaults to null; the content composables treat a missing binding as an unsupported capability
 * and report it rather than throwing.
 */
val LocalEmbeddedWebContainerBinding: ProvidableCompositionLocal<EmbeddedWebContainerBinding?> =
    compositionLocalOf { null }

/**
 * Shared engine of the content composables; key identifies what to start, so a new key or a new
 * binding resets state and starts a fresh session.
 */
@Composable
private fun EmbeddedWebContentCore(
    key: Any,
    start: suspend (EmbeddedWebContainerBinding, (String) -> Unit) -> EmbeddedWebSessionStartResult,
    modifier: Modifier,
    sizeToContent: Boolean,
    withChrome: Boolean,
    onReady: () -> Unit,
    onUrlChanged: (String) -> Unit,
    onError: (EmbeddedWebContentError) -> Unit,
    onController: (EmbeddedWebSessionController?) -> Unit,
    onContentHeight: (Int) -> Unit,
    onProtocolMessage: (String) -> Unit,
    closeHook: EmbeddedWebCloseHook?
) {
    val binding = LocalEmbeddedWebContainerBinding.current
    // Callbacks are read through updated state so effects always call the latest lambdas without
    // restarting, which for the start effect would open a second session.
    val currentOnProtocolMessage = rememberUpdatedState(onProtocolMessage)
    val currentOnController = rememberUpdatedState(onController)
    val currentOnContentHeight = rememberUpdatedState(onContentHeight)
    val currentCloseHook = rememberUpdatedState(closeHook)
    // Both states reset to null when key or binding changes, so the id or error from a previous
    // start never carries over to the new one.
    val sessionIdState = remember(key, binding) { mutableStateOf<WebSessionId?>(null) }
    val startErrorState = remember(key, binding) { mutableStateOf<WebError?>(null) }
    // Restarts whenever key or binding changes, cancelling any pending start; with no binding it
    // records an unsupported-capability error instead of starting.
    LaunchedEffect(key, binding) {
        if (binding == null) {
            startErrorState.value = WebError.UnsupportedCapability("embedded_web_container")
            return@LaunchedEffect
        }
        when (val result = start(binding) { message -> currentOnProtocolMessage.value(message) }) {
            is EmbeddedWebSessionStartResult.Started -> sessionIdState.value = result.sessionId
            is EmbeddedWebSessionStartResult.Failed -> startErrorState.value = result.error
        }
    }
    val sessionId = sessionIdState.value
    // Rekeyed when the id arrives: the first run captures null and its disposal does nothing,
    // while the run after Started captures the id and closes that session on disposal.
    DisposableEffect(binding, sessionId) {
        val id = sessionIdState.value
        onDispose {
            // Detach the controller and close the session that this content started
            if (id != null) {
                currentOnController.value(null)
                binding?.close(id, currentCloseHook.value)
            }
        }
    }
    val startError = startErrorState.value
    // Reports each distinct start error once, converted to the public error type.
    LaunchedEffect(startError) {
        startErrorState.value?.let { error -> onError(error.toEmbeddedContentError()) }
    }
    // Without a binding an empty map stands in, so every session lookup yields null.
    val sessions = binding?.sessions?.collectAsState()
        ?: remember { mutableStateOf(emptyMap<WebSessionId, WebContainerSession>()) }
    val session = sessionId?.let { sessions.value[it] }
    val phase = session?.phase
    // Passes a controller only while the session is Active and null in any other phase, so callers
    // get no controller for a session that is starting or finished.
    LaunchedEffect(binding, sessionId, phase) {
        val onController = currentOnController.value
        val id = sessionIdState.value?.takeIf { session?.phase == WebSessionPhase.Active }
        onController(id?.let { sessionId -> binding?.controller(sessionId) })
    }
    // Active with visible content fires onReady; Completed with a Failed result reports its error;
    // the keys make each fire once per change of visibility or phase.
    LaunchedEffect(session?.contentVisible, session?.phase) {
        when (phase) {
            WebSessionPhase.Active -> {
                if (session?.contentVisible == true) onReady()
            }
            WebSessionPhase.Completed -> {
                (session?.result as? WebResult.Failed)?.error?.let { error ->
                    onError(error.toEmbeddedContentError())
                }
            }
            else -> Unit
        }
    }
    // Forwards each new URL and, on the next line, each new content height to the caller.
    LaunchedEffect(session?.currentUrl) { session?.currentUrl?.value?.let(onUrlChanged) }
    LaunchedEffect(session?.contentHeight) { session?.contentHeight?.let(currentOnContentHeight.value) }
    // Nothing is drawn until a session id exists, which also covers the case where the start
    // failed.
    val activeSessionId = sessionIdState.value ?: return
    // Before the page reports a height the box is 1 dp tall; once contentHeight reports 240, the
    // box becomes 240 dp.
    val heightModifier = if (sizeToContent) Modifier.height((session?.contentHeight ?: 1).dp) else Modifier
    Box(
        modifier = modifier.then(heightModifier),
        contentAlignment = Alignment.TopStart,
        propagateMinConstraints = true
    ) {
        // withChrome only toggles pull-to-refresh; motion and surface deactivation keep their
        // defaults.
        binding?.Content(activeSessionId, enablePullRefresh = withChrome)
    }
}

/**
 * Turns an HTML document into a page through a registered content id, then reuses
 * EmbeddedWebContent; URL changes are not forwarded from this path.
 */
@Composable
private fun EmbeddedWebDocumentContentCore(
    document: WebHtmlDocument,
    config: (String) -> EmbeddedWebPageConfig,
    modifier: Modifier,
    sizeToContent: Boolean,
    withChrome: Boolean,
    onReady: () -> Unit,
    onError: (EmbeddedWebContentError) -> Unit,
    onController: (EmbeddedWebSessionController?) -> Unit,
    onContentHeight: (Int) -> Unit,
    onProtocolMessage: (String) -> Unit,
    closeHook: EmbeddedWebCloseHook?
) {
    val binding = LocalEmbeddedWebContainerBinding.current
    if (binding == null) {
        // Reports Unsupported once for each onError instance and shows nothing.
        LaunchedEffect(onError) { onError(EmbeddedWebContentError.Unsupported) }
        return
    }
    val entry = remember(document, binding) { mutableStateOf<String?>(null) }
    // Registering inside the effect pairs each register with exactly one release,
    // including when the document or binding changes.
    DisposableEffect(document, binding) {
        val resolved = binding.register(document)
        entry.value = resolved
        onDispose { binding.release(resolved) }
    }
    // entry is filled by the effect after the first composition, so the first pass returns empty
    // and the content appears on the next recomposition.
    val resolvedEntry = entry.value ?: return
    // The config is rebuilt from the content id on every composition; EmbeddedWebContent keys its
    // session on that config, so a config that compares unequal restarts the session.
    EmbeddedWebContent(
        config = config(resolvedEntry),
        modifier = modifier,
        sizeToContent = sizeToContent,
        withChrome = withChrome,
        onReady = onReady,
        onError = onError,
        onController = onController,
        onContentHeight = onContentHeight,
        onProtocolMessage = onProtocolMessage,
        closeHook = closeHook
    )
}

@Composable
fun EmbeddedWebContent(
    config: EmbeddedWebPageConfig,
    modifier: Modifier = Modifier,
    sizeToContent: Boolean = false,
    withChrome: Boolean = true,
    onReady: () -> Unit = {},
    onUrlChanged: (String) -> Unit = {},
    onError: (EmbeddedWebContentError) -> Unit = {},
    onController: (EmbeddedWebSessionController?) -> Unit = {},
    onContentHeight: (Int) -> Unit = {},
    onProtocolMessage: (String) -> Unit = {},
    closeHook: EmbeddedWebCloseHook? = null
) {
    EmbeddedWebContentCore(
        key = config,
        start = { binding, callback -> binding.start(config, callback) },
        modifier = modifier,
        sizeToContent = sizeToContent,
        withChrome = withChrome,
        onReady = onReady,
        onUrlChanged = onUrlChanged,
        onError = onError,
        onController = onController,
        onContentHeight = onContentHeight,
        onProtocolMessage = onProtocolMessage,
        closeHook = closeHook
    )
}

/**
 * Sizes itself to the page's reported height with chrome left on; the controller, protocol
 * messages and close hook are not exposed.
 */
@Composable
fun EmbeddedHtmlContent(
    document: WebHtmlDocument,
    config: (String) -> EmbeddedWebPageConfig,
    modifier: Modifier = Modifier,
    onReady: () -> Unit = {},
    onError: (EmbeddedWebContentError) -> Unit = {},
    onContentHeight: (Int) -> Unit = {}
) {
    EmbeddedWebDocumentContent(
        document = document,
        config = config,
        modifier = modifier,
        sizeToContent = true,
        onReady = onReady,
        onError = onError,
        onContentHeight = onContentHeight
    )
}

@Composable
fun EmbeddedWebDocumentContent(
    document: WebHtmlDocument,
    config: (String) -> EmbeddedWebPageConfig,
    modifier: Modifier = Modifier,
    sizeToContent: Boolean = false,
    withChrome: Boolean = true,
    onReady: () -> Unit = {},
    onError: (EmbeddedWebContentError) -> Unit = {},
    onController: (EmbeddedWebSessionController?) -> Unit = {},
    onContentHeight: (Int) -> Unit = {},
    onProtocolMessage: (String) -> Unit = {},
    closeHook: EmbeddedWebCloseHook? = null
) {
    EmbeddedWebDocumentContentCore(
        document = document,
        config = config,
        modifier = modifier,
        sizeToContent = sizeToContent,
        withChrome = withChrome,
        onReady = onReady,
        onError = onError,
        onController = onController,
        onContentHeight = onContentHeight,
        onProtocolMessage = onProtocolMessage,
        closeHook = closeHook
    )
}

/**
 * Maps service errors to the public type: an invalid page config becomes InvalidEntry, and any
 * error not listed becomes Unknown.
 */
private fun WebError.toEmbeddedContentError(): EmbeddedWebContentError =
    when (this) {
        is WebError.LoadFailed -> EmbeddedWebContentError.LoadFailed(category)
        is WebError.InvalidPageConfig -> EmbeddedWebContentError.InvalidEntry
        is WebError.PlanDenied -> EmbeddedWebContentError.PolicyDenied(code)
        is WebError.UnsupportedCapability -> EmbeddedWebContentError.Unsupported
        else -> EmbeddedWebContentError.Unknown
    }
