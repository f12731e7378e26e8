/*
 * Hosts the device pages in an embedded web view and turns their protocol messages into app
 * callbacks. ComputerVncWebView keeps the page's session controller, reruns the viewport gesture
 * script whenever the controller or interactionMode changes, and copies remote clipboard text to
 * the phone. MobileRealtimePlayer reports Starting once per document, then reads each message both
 * as a possible technical failure and as a possible status. When no document can be built, each
 * reports that through its error or status path and composes no page.
 */
package com.elroren.feature.device

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.elroren.domain.device.MobileStreamConfig
import com.elroren.web.document.WebHtmlDocument
import com.elroren.web.presentation.EmbeddedWebDocumentContent
import com.elroren.web.presentation.EmbeddedWebSessionController
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * The remote computer's screen, drawn by the VNC page in an embedded web view. interactionMode
 * true lets viewport gestures pan and zoom the picture; false hands touches to the remote desktop.
 * The page's controller reaches the caller through onBridgeController once the page is up.
 */
@Composable
fun ComputerVncWebView(
    url: String,
    modifier: Modifier = Modifier,
    interactionMode: Boolean = true,
    showZoomControls: Boolean = false,
    onBridgeController: (ComputerVncController) -> Unit = {},
    onRemoteClipboardSynced: () -> Unit = {},
    onLoadError: () -> Unit = {},
) {
    // viewOnly starts false, but once a session exists the gesture script below sets the page's
    // rfb.viewOnly to interactionMode; autoScale is off whenever zoom controls are shown.
    val document = rememberComputerVncDocument(
        linkUrl = url,
        viewOnly = false,
        autoScale = !showZoomControls,
    )
    val currentOnLoadError by rememberUpdatedState(onLoadError)
    if (document == null) {
        // Without the packaged VNC client there is no page to show.
        LaunchedEffect(url) { currentOnLoadError() }
        return
    }
    // Keyed on document, so a new page starts with no controller; until onController delivers one,
    // the gesture effect does nothing.
    var session by remember(document) { mutableStateOf<EmbeddedWebSessionController?>(null) }
    val writeClipboardText = rememberComputerClipboardTextWriter()
    // Runs when the controller first arrives and again on every interactionMode toggle, so the
    // page always matches the current mode.
    LaunchedEffect(session, interactionMode) {
        session?.evaluateJavaScript(buildComputerViewportGestureScript(interactionMode))
    }
    // onController may deliver null; only a non-null controller is wrapped and handed to
    // onBridgeController.
    EmbeddedWebDocumentContent(
        document = document,
        config = ::computerVncEmbeddedPageConfig,
        modifier = modifier,
        withChrome = false,
        onError = { currentOnLoadError() },
        onController = { controller ->
            session = controller
            controller?.let { onBridgeController(EmbeddedComputerVncController(it)) }
        },
        onProtocolMessage = { message ->
            // "event|clipboard|{"text":…}": the remote text goes to the phone's clipboard.
            if (message.startsWith("event|clipboard|")) {
                // Malformed JSON, a non-object payload, a missing key or a JSON null text all give
                // null, so nothing is written.
                val text = runCatching {
                    Json.parseToJsonElement(message.removePrefix("event|clipboard|")).jsonObject["text"]?.jsonPrimitive?.contentOrNull
                }.getOrNull()
                // onRemoteClipboardSynced fires only when the writer reports that the text was
                // stored.
                if (text != null && writeClipboardText(text)) onRemoteClipboardSynced()
            }
        },
    )
}

/**
 * The cloud phone's live stream, played by the realtime player page. Its status events arrive as
 * MobileRealtimePlayerStatus; SDK failures go to onError and, parsed, to the technical reporter.
 */
@Composable
internal fun MobileRealtimePlayer(
    streamConfig: MobileStreamConfig,
    title: String,
    modifier: Modifier = Modifier,
    onStatusChanged: (MobileRealtimePlayerStatus) -> Unit,
    onError: (String) -> Unit,
    technicalReporter: DevicePlayerUiTechnicalReporter = DevicePlayerUiTechnicalReporter.None,
) {
    val document: WebHtmlDocument? = rememberMobileRealtimePlayerDocument(streamConfig, title)
    val currentOnStatusChanged by rememberUpdatedState(onStatusChanged)
    if (document == null) {
        // Keyed on streamConfig, so the Unavailable status is sent once per configuration.
        LaunchedEffect(streamConfig) {
            currentOnStatusChanged(
                MobileRealtimePlayerStatus(MobileRealtimePlayerState.Unavailable, "云手机播放器资源缺失"),
            )
        }
        return
    }
    // Starting is sent once per document, before the page posts its own Connecting status.
    LaunchedEffect(document) {
        currentOnStatusChanged(MobileRealtimePlayerStatus(MobileRealtimePlayerState.Starting))
    }
    EmbeddedWebDocumentContent(
        document = document,
        config = ::mobileRealtimeEmbeddedPageConfig,
        modifier = modifier,
        withChrome = false,
        onError = {
            currentOnStatusChanged(MobileRealtimePlayerStatus(MobileRealtimePlayerState.Disconnected, "云手机画面加载失败"))
        },
        onProtocolMessage = { message ->
            mobilePlayerTechnicalFailureFromProtocolMessage(message)?.let { failure ->
                technicalReporter.reportSafely(failure)
                // A support-check failure becomes an Unavailable status whose text contains the
                // phrase the screen's unsupported dialog looks for; other operations go to
                // onError. The same message is then still parsed for a status.
                when (failure.operation) {
                    DevicePlayerUiTechnicalOperation.SupportCheck -> currentOnStatusChanged(
                        MobileRealtimePlayerStatus(MobileRealtimePlayerState.Unavailable, "当前设备不支持云手机实时画面"),
                    )
                    else -> onError(failure.operation.message)
                }
            }
            mobileRealtimeStatusFromProtocolMessage(message)?.let(currentOnStatusChanged)
        },
    )
}

// Reads "event|status|{"state":"Connected"}"; unknown states are ignored.
private fun mobileRealtimeStatusFromProtocolMessage(message: String): MobileRealtimePlayerStatus? {
    // limit = 3 keeps any '|' inside the JSON in parts[2]; "event|status|{…}" splits into "event",
    // "status" and the payload.
    val parts = message.split('|', limit = 3)
    if (parts.size < 3 || parts[0] != "event" || parts[1] != "status") return null
    val payload = runCatching { Json.parseToJsonElement(parts[2]).jsonObject }.getOrNull() ?: return null
    // The enum name must match exactly, so "connected" in lower case gives null.
    val state = payload["state"]?.jsonPrimitive?.contentOrNull
        ?.let { name -> MobileRealtimePlayerState.entries.firstOrNull { it.name == name } }
        ?: return null
    // A missing or null message becomes an empty string.
    return MobileRealtimePlayerStatus(state, payload["message"]?.jsonPrimitive?.contentOrNull.orEmpty())
}
