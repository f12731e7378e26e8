/*
 * Maps a platform-neutral command and event contract onto Android WebViews, with one session
 * controller per session id. Commands come in through execute, are moved onto the main thread, and
 * are routed to that session's controller. An attach command that arrives before a WebView exists
 * is held in pendingAttach and replayed when acquire builds the controller. The Compose content
 * calls acquire from its AndroidView factory and applies a motion snapshot to offset, graphics
 * layer and view state. Top-level helpers decide which navigations and resources a trusted
 * document may load, build navigation requests, adjust night mode, and convert plugin responses
 * for the WebView.
 */
package com.elroren.web.android

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.PermissionRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imeAnimationSource
import androidx.compose.foundation.layout.imeAnimationTarget
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.viewinterop.AndroidView
import com.elroren.runtime.plugin.PluginResourceResponse
import com.elroren.web.bridge.WebBridgeSurfaceInfo
import com.elroren.web.bridge.AnnieXBridgeScript
import com.elroren.web.contract.WebError
import com.elroren.web.host.PlatformWebHost
import com.elroren.web.host.WebColorScheme
import com.elroren.web.host.WebDocumentId
import com.elroren.web.host.WebHostCommand
import com.elroren.web.host.WebHostEvent
import com.elroren.web.host.WebHostEventStream
import com.elroren.web.host.WebNavigationBody
import com.elroren.web.host.WebNavigationRequest
import com.elroren.web.host.WebSessionId
import com.elroren.web.plan.WebExecutionPlan
import com.elroren.web.plan.allowsBrowserNavigationTarget
import com.elroren.web.plan.usesBrowserNavigationSemantics
import com.elroren.web.policy.WebOrigin
import com.elroren.web.policy.WebProtocolProfile
import com.elroren.web.policy.WebUrl
import com.elroren.web.presentation.WebContainerPageMotion
import java.io.ByteArrayInputStream
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.Flow

/** Android implementation of [PlatformWebHost] that manages WebView sessions on the main thread. */
class AndroidWebHost(
    private val annieXWrapperScript: String = AnnieXBridgeScript,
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
    // These counters are shared by every session and pre-incremented, so the first ids for session
    // "s" are "s:document-1" and "s:navigation-1". The session value in the id keeps ids from
    // different sessions apart.
    private var nextDocumentNumber = 0L
    private var nextNavigationNumber = 0L
    // onMain uses this handler to post work that is submitted from a thread other than the main
    // looper.
    private val mainHandler = Handler(Looper.getMainLooper())
    private val eventStream = WebHostEventStream()
    // Insertion-ordered map that is changed inside onMain or after acquire's main-thread check. A
    // controller stays here until Close, dispose or a render-process-gone callback removes it.
    private val sessions = linkedMapOf<WebSessionId, AndroidWebSessionController>()
    // Holds at most one attach command per session, because a later AttachDocument overwrites the
    // earlier one. acquire consumes it when it creates the controller.
    private val pendingAttach = linkedMapOf<WebSessionId, WebHostCommand.AttachDocument>()

    override val events: Flow<WebHostEvent> = eventStream.events

    // Called off the main thread, the command is posted and runs later in handler order. On the
    // main thread it runs at once.
    override fun execute(command: WebHostCommand) = onMain {
        // Most branches drop the command with no event when the session is unknown.
        // OpenSystemSurface is always answered with an UnsupportedCapability completion.
        when (command) {
            is WebHostCommand.AttachDocument -> {
                val controller = sessions[command.sessionId]
                if (controller == null) {
                    // No controller exists yet, so the attach is kept and replayed by acquire.
                    pendingAttach[command.sessionId] = command
                } else {
                    controller.attach(command)
                }
            }
            is WebHostCommand.OpenSystemSurface -> emit(
                WebHostEvent.SystemSurfaceCompleted(
                    sessionId = command.sessionId,
                    callbackUrl = null,
                    cancelled = false,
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
                    // Answers with a null result, so each EvaluateJavaScript yields a
                    // JavaScriptResult for its requestId even when there is no session.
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
                // Keeps a buffered attach in step with the new scheme, because acquire reads that
                // scheme to build the WebView's context. For example, Dark sent before acquire
                // produces a WebView created with a dark configuration.
                pendingAttach[command.sessionId]?.let { pendingAttach[command.sessionId] = it.copy(colorScheme = command.colorScheme) }
                sessions[command.sessionId]?.setColorScheme(command.colorScheme)
            }
            is WebHostCommand.GoBack -> sessions[command.sessionId]?.goBack()
            is WebHostCommand.GoForward -> sessions[command.sessionId]?.goForward()
            is WebHostCommand.Close -> close(command.sessionId)
        }
    }

    // Clears pendingAttach, copies the controllers and empties the map before closing them, so no
    // close call sees a live entry. The event stream is closed last, so anything emitted while
    // closing is still sent first.
    override fun dispose() = onMain {
        pendingAttach.clear()
        val controllers = sessions.values.toList()
        sessions.clear()
        controllers.forEach { it.close() }
        eventStream.close()
    }

    // Must run on the main thread. An existing session returns its WebView, detached from its old
    // parent so a new container can add it. Otherwise a new WebView is built and a controller is
    // registered.
    internal fun acquire(sessionId: WebSessionId, createWebView: (WebColorScheme) -> WebView): WebView {
        check(Looper.myLooper() == Looper.getMainLooper()) { "Android WebView sessions must be acquired on the main thread" }
        sessions[sessionId]?.let {
            // Reuse the existing WebView after detaching it from its previous parent.
            detachAndroidWebViewFromParent(it.webView)
            return it.webView
        }
        // Falls back to Light when no attach has been buffered for this session.
        val scheme = pendingAttach[sessionId]?.colorScheme ?: WebColorScheme.Light
        val webView = createWebView(scheme)
        // The render-process-gone callback removes the session before emitting. Later commands for
        // that id are then dropped, and the next acquire builds a fresh WebView.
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
            onRenderProcessGone = { gone ->
                sessions.remove(gone.sessionId)
                emit(gone)
            },
        )
        // The controller is registered before the buffered attach is replayed, and the pending
        // entry is removed so it is applied only once.
        sessions[sessionId] = controller
        pendingAttach.remove(sessionId)?.let(controller::attach)
        return webView
    }

    internal fun surfaceInfo(sessionId: WebSessionId): WebBridgeSurfaceInfo? {
        check(Looper.myLooper() == Looper.getMainLooper()) {
            "Android WebView surface info must be read on the main thread"
        }
        // Returns null when no WebView has been acquired for this session.
        return sessions[sessionId]?.surfaceInfo()
    }

    internal fun setContentReadyListener(
        sessionId: WebSessionId,
        listener: ((WebDocumentId) -> Unit)?,
    ) {
        // Has no thread check and does nothing when the session does not exist yet.
        sessions[sessionId]?.setContentReadyListener(listener)
    }

    private fun close(sessionId: WebSessionId) {
        pendingAttach.remove(sessionId)
        // Closing an unknown session still emits Closed, so the caller gets a Closed event either
        // way.
        sessions.remove(sessionId)?.close() ?: emit(WebHostEvent.Closed(sessionId))
    }

    private fun emit(event: WebHostEvent) {
        eventStream.emit(event)
    }

    // Runs the action inline on the main looper and posts it otherwise.
    private fun onMain(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) action() else mainHandler.post(action)
    }
}

/** Android 原生宿主的资源与会话容器。 */
@Composable
public fun AndroidWebSessionContent(
  host: AndroidWebHost,
  id: WebSessionId,
  modifier: Modifier = Modifier.fillMaxSize(),
  motion: WebContainerPageMotion = WebContainerPageMotion(),
  interactive: Boolean = true,
  sessionContentVisible: Boolean = true,
) {
  // The document is shown only when both the session and the route motion allow it.
  val contentVisible = shouldShowAndroidWebDocumentContent(sessionContentVisible, motion.contentVisible())
  // Re-registers the content-ready callback whenever host, id or motion changes, and removes it
  // when the effect leaves composition.
  DisposableEffect(host, id, motion) {
    host.setContentReadyListener(id, motion.onContentReady)
    onDispose { host.setContentReadyListener(id, null) }
  }
  // The factory sets the listener again after acquire, because a call made before the session
  // existed was ignored.
  AndroidView(
    factory = { context ->
      val webView = host.acquire(id) { colorScheme ->
        WebView(context.withWebColorScheme(colorScheme)).apply {
          // The view is never hidden; content is shown or hidden only through alpha, as
          // applyAndroidWebContentState also does.
          visibility = View.VISIBLE
        }
      }
      host.setContentReadyListener(id, motion.onContentReady)
      webView.layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT,
      )
      webView.applyAndroidWebContentState(
        snapshot = snapshotAndroidWebPageMotion(motion, contentVisible),
        interactive = interactive,
      )
      webView
    },
    modifier = modifier.webViewImePadding().offset {
      // The snapshot is recomputed inside the offset lambda and translations are rounded to whole
      // pixels, for example 12.6 becomes 13.
      val snapshot = snapshotAndroidWebPageMotion(motion, contentVisible)
      IntOffset(
        snapshot.translationX.roundToInt(),
        snapshot.translationY.roundToInt(),
      )
    }.graphicsLayer {
      val snapshot = snapshotAndroidWebPageMotion(motion, contentVisible)
      scaleX = snapshot.scaleX
      scaleY = snapshot.scaleY
      alpha = snapshot.surfaceAlpha
      // Scaling from the top-left corner keeps that corner at the translated position.
      transformOrigin = TransformOrigin(0f, 0f)
    },
    update = { view ->
      view.applyAndroidWebContentState(
        snapshotAndroidWebPageMotion(motion, contentVisible),
        interactive,
      )
    },
  )
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun Modifier.webViewImePadding(): Modifier {
  val ime = WindowInsets.ime
  val animationSource = WindowInsets.imeAnimationSource
  val animationTarget = WindowInsets.imeAnimationTarget
  // The insets object is rebuilt only when the current, source or target IME insets change.
  val imeInsets = remember(ime, animationSource, animationTarget) {
    SettledImeWindowInsets(
      current = ime,
      animationSource = animationSource,
      animationTarget = animationTarget,
    )
  }
  return windowInsetsPadding(imeInsets)
}

/** WebView 始终保持可见，只通过透明度与焦点控制内容；不可交互时清除已有焦点。 */
internal fun View.applyAndroidWebContentState(
  snapshot: AndroidWebMotionSnapshot,
  interactive: Boolean,
) {
  // With interactive true but contentAlpha 0, the view is disabled, made unfocusable, and loses
  // any focus it held.
  val content = resolveAndroidWebContentState(snapshot, interactive)
  visibility = View.VISIBLE
  alpha = snapshot.contentAlpha
  isEnabled = content.contentInteractive
  isFocusableInTouchMode = content.contentInteractive
  isFocusable = content.contentInteractive
  if (!content.contentInteractive) clearFocus()
}

/**
 * The native surface is always reported visible. Interaction needs the caller's flag, a visible
 * motion and non-zero content alpha.
 */
internal fun resolveAndroidWebContentState(
  snapshot: AndroidWebMotionSnapshot,
  interactive: Boolean,
): AndroidWebContentState = AndroidWebContentState(
  nativeSurfaceVisible = true,
  contentInteractive = interactive && snapshot.visible && snapshot.contentAlpha > 0f,
)

/**
 * Does nothing when the view has no parent or its parent is not a ViewGroup.
 */
internal fun detachAndroidWebViewFromParent(webView: WebView) {
  ((webView.parent as? ViewGroup)?.removeView(webView))
}

private fun Context.withWebColorScheme(colorScheme: WebColorScheme): Context =
  WebColorSchemeContext(
    base = this,
    initialColorScheme = colorScheme,
  )

/**
 * Replaces only the night bits of uiMode and keeps the others. For example, 0x21 (normal, night
 * yes) with Light becomes 0x11.
 */
internal fun Context.webConfiguration(colorScheme: WebColorScheme): Configuration =
  Configuration(resources.configuration).apply {
    uiMode = when (colorScheme) {
      WebColorScheme.Light -> Configuration.UI_MODE_NIGHT_NO
      WebColorScheme.Dark -> Configuration.UI_MODE_NIGHT_YES
    } or (uiMode and Configuration.UI_MODE_NIGHT_MASK.inv())
  }

internal fun WebColorScheme.androidThemeResource(): Int =
  when (this) {
    WebColorScheme.Light -> android.R.style.Theme_Material_Light_NoActionBar
    WebColorScheme.Dark -> android.R.style.Theme_Material_NoActionBar
  }

/**
 * Walks the ContextWrapper chain to the first Activity. Returns null when it reaches a context
 * that is neither an Activity nor a wrapper.
 */
internal fun Context.findActivity(): Activity? {
  var current: Context? = this
  while (current != null) {
    if (current is Activity) return current
    current = (current as? ContextWrapper)?.baseContext
  }
  return null
}

public fun shouldShowAndroidWebDocumentContent(
  sessionContentVisible: Boolean,
  routeContentVisible: Boolean,
): Boolean = sessionContentVisible && routeContentVisible

/**
 * A null or blank URL gives null, and a null or blank method becomes GET. Header entries whose key
 * or value is not a String are dropped. The body is Absent only for GET in any case; "post", for
 * example, gives Unavailable.
 */
public fun androidNavigationRequest(
  targetUrl: String?,
  method: String?,
  headers: Map<*, *>?,
  isRedirect: Boolean,
): WebNavigationRequest? {
  val url = targetUrl?.takeIf(String::isNotBlank) ?: return null
  val normalizedMethod = method?.takeIf(String::isNotBlank) ?: "GET"
  val normalizedHeaders = buildMap<String, String> {
    headers.orEmpty().forEach { (key, value) -> if (key is String && value is String) put(key, value) }
  }
  return WebNavigationRequest(
    targetUrl = url,
    method = normalizedMethod,
    headers = normalizedHeaders,
    body = if (normalizedMethod.equals("GET", ignoreCase = true)) WebNavigationBody.Absent
    else WebNavigationBody.Unavailable,
    isRedirect = isRedirect,
  )
}

/**
 * False once closed, and also when the current id is null or differs from the expected id.
 */
public fun isCurrentAndroidWebVisualDocument(
  expectedDocumentId: WebDocumentId,
  currentDocumentId: WebDocumentId?,
  closed: Boolean,
): Boolean =
  !closed && expectedDocumentId == currentDocumentId

/**
 * Surface alpha is clamped, so 1.3 becomes 1, and is 0 unless the motion is visible and content is
 * shown. Content alpha is either 1 or 0.
 */
internal fun snapshotAndroidWebPageMotion(
  motion: WebContainerPageMotion,
  contentVisible: Boolean,
): AndroidWebMotionSnapshot {
  val visible = motion.visible()
  return AndroidWebMotionSnapshot(
    translationX = motion.translationX().toFloat(),
    translationY = motion.translationY().toFloat(),
    scaleX = motion.scaleX().toFloat(),
    scaleY = motion.scaleY().toFloat(),
    surfaceAlpha = if (visible && contentVisible) motion.alpha().toFloat().coerceIn(0f, 1f) else 0f,
    contentAlpha = if (contentVisible) 1f else 0f,
    visible = visible,
  )
}

/**
 * When source and target are equal, no IME animation is running, so the current inset is read
 * lazily. Otherwise the target is used, for example source 0 and target 800 give 800 at once.
 */
internal fun resolveWebViewImeBottom(
  animationSourceBottom: Int,
  animationTargetBottom: Int,
  currentBottom: () -> Int,
): Int = if (animationSourceBottom == animationTargetBottom) {
  currentBottom()
} else {
  animationTargetBottom
}

internal fun isAllowedHtmlResource(url: String, policy: WebExecutionPlan.TrustedDocument): Boolean {
  if (url.isBlank()) return true
  val normalized = url.substringBefore('#')
  if (url.startsWith("about:") || url.startsWith("data:") || url.startsWith("blob:")) return true
  val currentDocument = policy.resources.baseUrl?.value?.substringBefore('#')
  return normalized == currentDocument ||
    url in policy.resources.packagedUrls ||
    policy.resources.urls.map { resource -> resource.value }.contains(url) ||
    policy.resources.urls.map { resource -> resource.value.substringBefore('#') }.contains(normalized) ||
    WebUrl.parse(url)?.let { parsed ->
      parsed.origin in policy.resources.origins ||
        (policy.resources.allowsRemoteNetwork && parsed.origin.scheme == "https")
    } == true ||
    (
      policy.bridge.protocolProfile == WebProtocolProfile.ComputerVnc &&
        url.isValidSecureWebSocketUrl()
    )
}

/**
 * A new-window request is always a GET with no headers and is never marked as a redirect.
 */
internal fun androidNewWindowNavigationRequest(targetUrl: String?): WebNavigationRequest? =
  androidNavigationRequest(
    targetUrl = targetUrl,
    method = "GET",
    headers = emptyMap<String, String>(),
    isRedirect = false,
  )

internal fun isAllowedPreDocumentRedirect(
  policy: WebExecutionPlan.TrustedDocument,
  targetUrl: String,
): Boolean {
  // A target that does not parse is rejected; otherwise the plan's browser-navigation rule
  // decides.
  val parsed = WebUrl.parse(targetUrl) ?: return false
  return policy.allowsBrowserNavigationTarget(parsed)
}

internal fun isAllowedOriginalRedirect(
  policy: WebExecutionPlan.TrustedDocument,
  targetUrl: String,
): Boolean {
  // Same test as isAllowedPreDocumentRedirect: an unparseable target is rejected, and otherwise
  // the plan's browser-navigation rule decides.
  val parsed = WebUrl.parse(targetUrl) ?: return false
  return policy.allowsBrowserNavigationTarget(parsed)
}

internal fun shouldContinueAndroidBrowserNavigation(
  policy: WebExecutionPlan.TrustedDocument,
  targetUrl: String,
): Boolean {
  // Only plans with browser navigation semantics can continue; after that, the target must parse
  // and be an allowed target.
  if (!policy.usesBrowserNavigationSemantics()) return false
  val parsed = WebUrl.parse(targetUrl) ?: return false
  return policy.allowsBrowserNavigationTarget(parsed)
}

/** 优先使用已准备的文档 ID；恢复原始重定向时沿用当前文档，需要已准备文档时返回 null。 */
internal fun androidDocumentIdForPageStart(
  preparedDocumentId: WebDocumentId?,
  currentDocumentId: WebDocumentId?,
  resumesOriginalRedirect: Boolean,
  requiresPreparedDocument: Boolean,
  nextDocumentId: () -> WebDocumentId,
): WebDocumentId? =
  when {
    // With no prepared id: a resumed original redirect keeps the current id, which may be null.
    // Otherwise requiresPreparedDocument gives null, and only the last case allocates a new id.
    preparedDocumentId != null -> preparedDocumentId
    resumesOriginalRedirect -> currentDocumentId
    requiresPreparedDocument -> null
    else -> nextDocumentId()
  }

/** 只有与当前主文档 URL 一致的主框架失败才视为页面加载失败。 */
internal fun isCurrentMainFrameLoadFailure(
  isForMainFrame: Boolean,
  failedUrl: String?,
  currentDocumentUrl: String?,
): Boolean = isForMainFrame && currentDocumentUrl != null && failedUrl == currentDocumentUrl

internal fun PluginResourceResponse.toAndroidWebResourceResponse(): WebResourceResponse {
  // "text/html; charset=utf-8" gives the MIME type "text/html" and the encoding "utf-8". Without
  // "charset=" the encoding is null.
  val mimeType = this.mimeType.substringBefore(';').trim()
  val encoding = this.mimeType.substringAfter("charset=", "").trim().ifEmpty { null }
  return WebResourceResponse(
    mimeType,
    encoding,
    statusCode,
    when (statusCode) {
      // The reason phrase depends on the status; any status other than 200, 206 or 416 gets a
      // generic phrase.
      200 -> "OK"
      206 -> "Partial Content"
      416 -> "Range Not Satisfiable"
      else -> "Local Resource"
    },
    headers + mapOf(
      "Access-Control-Allow-Origin" to "*",
      "Cross-Origin-Resource-Policy" to "cross-origin",
    ),
    ByteArrayInputStream(body),
  )
}

private fun String.isValidSecureWebSocketUrl(): Boolean =
  startsWith("wss://") &&
    !contains('#') &&
    WebUrl.parse("https://${removePrefix("wss://")}") != null
