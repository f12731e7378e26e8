package com.elroren.web.android

import android.os.Handler
import android.os.Looper
import android.webkit.PermissionRequest
import android.webkit.WebView
import com.elroren.web.bridge.WebBridgeSurfaceInfo
import com.elroren.web.bridge.annieXBridgeScript
import com.elroren.web.contract.WebError
import com.elroren.web.host.PlatformWebHost
import com.elroren.web.host.WebColorScheme
import com.elroren.web.host.WebDocumentId
import com.elroren.web.host.WebHostCommand
import com.elroren.web.host.WebHostEvent
import com.elroren.web.host.WebHostEventStream
import com.elroren.web.host.WebSessionId
import com.elroren.web.policy.WebOrigin
import kotlinx.coroutines.flow.Flow

/** Android implementation of [PlatformWebHost] that manages WebView sessions on the main thread. */
class AndroidWebHost(
    private val annieXWrapperScript: String = annieXBridgeScript,
    private val authTokenProvider: () -> String?,
    private val authCookieProvider: (WebOrigin) -> Map<String, String> = { emptyMap() },
    private val accountGenerationProvider: () -> Long = { 0L },
    private val fileChooser: AndroidWebFileChooser,
    private val mediaPermissionHandler: (PermissionRequest) -> AndroidWebMediaPermissionLease =
        { request ->
            request.deny()
            AndroidWebMediaPermissionLease {}
        },
    private val capability: AndroidWebCapability = AndroidWebCapability.detect(),
) : PlatformWebHost {
    // Counters are shared by every session and incremented before use, so session "s1" gets
    // "s1:document-1" first and ids never repeat within this host.
    private var nextDocumentNumber = 0L
    private var nextNavigationNumber = 0L
    private val mainHandler = Handler(Looper.getMainLooper())
    private val eventStream = WebHostEventStream()
    private val sessions = linkedMapOf<WebSessionId, AndroidWebSessionController>()
    // Attach commands that arrive before the session's WebView is acquired wait here; a later one
    // for the same session replaces the earlier.
    private val pendingAttach = linkedMapOf<WebSessionId, WebHostCommand.AttachDocument>()

    override val events: Flow<WebHostEvent> = eventStream.events

    // Runs inline on the main thread; from any other thread the command is posted and runs later,
    // in posting order.
    override fun execute(command: WebHostCommand) = onMain {
        when (command) {
            is WebHostCommand.AttachDocument -> {
                val controller = sessions[command.sessionId]
                if (controller == null) {
                    pendingAttach[command.sessionId] = command
                } else {
                    controller.attach(command)
                }
            }
            is WebHostCommand.OpenSystemSurface -> emit(
                WebHostEvent.SystemSurfaceCompleted(
                    sessionId = command.sessionId,
                    navigation = null,
                    changedAuthState = false,
                    error = WebError.UnsupportedCapability("android_system_auth_surface"),
                )
            )
            is WebHostCommand.ResolveNavigation -> {
                sessions[command.sessionId]?.resolveNavigation(command.navigationId, command.allow)
            }
            is WebHostCommand.NavigateDocument -> {
                sessions[command.sessionId]?.navigateDocument(command)
            }
            is WebHostCommand.OpenExternalScheme -> {
                sessions[command.sessionId]?.openExternalScheme(command)
            }
            is WebHostCommand.Reply -> {
                sessions[command.sessionId]?.reply(command)
            }
            is WebHostCommand.EmitDocumentEvent -> {
                sessions[command.sessionId]?.emitDocumentEvent(command)
            }
            is WebHostCommand.EvaluateJavaScript -> {
                val controller = sessions[command.sessionId]
                if (controller == null) {
                    // With no session, a null result is still emitted so the request id gets an
                    // answer.
                    emit(WebHostEvent.JavaScriptResult(command.sessionId, command.documentId, command.requestId, null))
                } else {
                    controller.evaluateJavaScript(command)
                }
            }
            is WebHostCommand.RequestFocus -> {
                sessions[command.sessionId]?.requestFocus(command.target)
            }
            is WebHostCommand.SetDisplayBrightness -> {
                sessions[command.sessionId]?.setDisplayBrightness(command.brightnessOverride)
            }
            is WebHostCommand.SetColorScheme -> {
                // Updates a waiting attach so the WebView created on acquire starts in the latest
                // scheme.
                pendingAttach[command.sessionId]?.let { pendingAttach[command.sessionId] = it.copy(colorScheme = command.colorScheme) }
                sessions[command.sessionId]?.setColorScheme(command.colorScheme)
            }
            is WebHostCommand.GoBack -> sessions[command.sessionId]?.goBack()
            is WebHostCommand.GoForward -> sessions[command.sessionId]?.goForward()
            is WebHostCommand.Close -> close(command.sessionId)
        }
    }

    override fun dispose() = onMain {
        pendingAttach.clear()
        // Copied and cleared first because a controller's close callback removes itself from this
        // map.
        val controllers = sessions.values.toList()
        sessions.clear()
        controllers.forEach { it.close() }
        // Closed after the controllers, so anything they emit while closing goes out before the
        // stream ends.
        eventStream.close()
    }

    internal fun acquire(sessionId: WebSessionId, createWebView: (WebColorScheme) -> WebView): WebView {
        // Throws when called off the main thread.
        check(Looper.myLooper() == Looper.getMainLooper()) { "Android WebView sessions must be acquired on the main thread" }
        // A second acquire for the same session returns the existing WebView.
        sessions[sessionId]?.let {
            // Reuse the existing WebView after detaching it from its previous parent.
            detachAndroidWebViewFromParent(it.webView)
            return it.webView
        }
        // Light when no attach is waiting.
        val scheme = pendingAttach[sessionId]?.colorScheme ?: WebColorScheme.Light
        val webView = createWebView(scheme)
        val controller = AndroidWebSessionController(
            sessionId = sessionId,
            webView = webView,
            annieXWrapperScript = annieXWrapperScript,
            authTokenProvider = authTokenProvider,
            authCookieProvider = authCookieProvider,
            accountGenerationProvider = accountGenerationProvider,
            fileChooser = fileChooser,
            mediaPermissionHandler = mediaPermissionHandler,
            capability = capability,
            nextDocumentId = { WebDocumentId("${sessionId.value}:document-${++nextDocumentNumber}") },
            nextNavigationId = { "${sessionId.value}:navigation-${++nextNavigationNumber}" },
            emit = ::emit,
            onClosed = { gone ->
                sessions.remove(gone.sessionId)
                emit(gone)
            },
        )
        // Registered before the waiting attach is replayed, and removed from the waiting map so it
        // runs only once.
        sessions[sessionId] = controller
        pendingAttach.remove(sessionId)?.let(controller::attach)
        return webView
    }

    internal fun surfaceInfo(sessionId: WebSessionId): WebBridgeSurfaceInfo? {
        check(Looper.myLooper() == Looper.getMainLooper()) {
            "Android WebView surface info must be read on the main thread"
        }
        return sessions[sessionId]?.surfaceInfo()
    }

    internal fun setContentReadyListener(
        sessionId: WebSessionId,
        listener: ((WebDocumentId) -> Unit)?,
    ) {
        // Does nothing when the session does not exist.
        sessions[sessionId]?.setContentReadyListener(listener)
    }

    private fun close(sessionId: WebSessionId) {
        pendingAttach.remove(sessionId)
        // An unknown or already closed session still gets a Closed event.
        sessions.remove(sessionId)?.close() ?: emit(WebHostEvent.Closed(sessionId))
    }

    private fun emit(event: WebHostEvent) {
        eventStream.emit(event)
    }

    private fun onMain(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) action() else mainHandler.post(action)
    }
}
