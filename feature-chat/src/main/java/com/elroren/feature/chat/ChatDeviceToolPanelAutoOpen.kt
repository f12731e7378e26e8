/*
 * Turns a chat session's live stream into requests to open a device tool panel. A composable
 * collects stream frames while the page is active and feeds each one to a
 * ChatDeviceToolPanelLiveObserver. Every observation goes to a reporter whose exceptions are
 * discarded, and the latest panel signal is held with a rising request number until the UI
 * consumes it. Parsing helpers turn a raw JSON frame into a phase, event id, event type and tool
 * identity, and tables map tool ids to panel manifests and activation payloads.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import com.elroren.domain.conversation.ChatRepository
import com.elroren.domain.conversation.SessionId

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject

val NoopChatDeviceToolPanelTechnicalReporter = ChatDeviceToolPanelTechnicalReporter {}

@Composable
fun rememberChatDeviceToolPanelRequest(
    repository: ChatRepository,
    sessionId: SessionId,
    sessionType: ChatSessionType,
    pageActive: Boolean,
    technicalReporter: ChatDeviceToolPanelTechnicalReporter = NoopChatDeviceToolPanelTechnicalReporter,
): ChatPendingAgentPanelRequest {
    // Both pieces of state are keyed on sessionId, so switching sessions drops any pending signal
    // and restarts the counter at 0.
    var pendingSignal by remember(sessionId) {
        mutableStateOf<ChatDeviceToolPanelSignal?>(null)
    }
    var requestId by remember(sessionId) { mutableLongStateOf(0L) }

    // The effect restarts whenever any key changes. Clearing the signal first means a request from
    // the previous stream, or from a page that has gone inactive, is never shown again.
    LaunchedEffect(repository, sessionId, sessionType, pageActive) {
        pendingSignal = null
        if (!pageActive) return@LaunchedEffect
        val observer = ChatDeviceToolPanelLiveObserver(sessionType)
        repository.observeConversationStreamFrames(sessionId.value).collect { frame ->
            val result = observer.observeResult(frame) ?: return@collect
            technicalReporter.reportSafely(result.toTechnicalObservation())
            val signal = result.signal
            if (signal != null) {
                // The counter is raised before the signal is published, so each signal gets a
                // fresh id even if it equals the last one; two identical signals get ids 1 and 2.
                requestId += 1
                pendingSignal = signal
            }
        }
    }

    // With nothing pending, an empty request is returned.
    val signal = pendingSignal ?: return ChatPendingAgentPanelRequest()
    // onConsumed clears the signal only if the handled id matches this captured id. If signal 3
    // arrives before the UI consumes signal 2, consuming 2 leaves 3 pending.
    val currentNonce = requestId
    val manifestName = signal.manifestName
    return ChatPendingAgentPanelRequest(
        requestId = currentNonce,
        manifestName = manifestName,
        activationPayload = signal.activationPayload,
        refreshWhenMissing = manifestName in RefreshableDevicePanelManifests,
        onConsumed = { handledNonce ->
            if (handledNonce == currentNonce) pendingSignal = null
        },
    )
}

private fun ChatDeviceToolPanelLiveObserver.Observation.toTechnicalObservation(): ChatDeviceToolPanelObservation =
    ChatDeviceToolPanelObservation(
        eventId,
        toolId,
        toolUseId,
        matched,
    )

internal fun ChatDeviceToolPanelTechnicalReporter.reportSafely(
    observation: ChatDeviceToolPanelObservation,
) {
    // Any exception from report is dropped, so a failing reporter cannot end frame collection.
    runCatching { report(observation) }
}

internal fun parseChatDeviceToolStreamFrame(raw: String): ChatDeviceToolStreamFrame? {
    // Invalid JSON or a root that is not an object gives null instead of an exception.
    val root = runCatching { DeviceToolEventJson.parseToJsonElement(raw).jsonObject }.getOrNull()
        ?: return null

    // Frames without a kind are session events wrapped under "session".
    val kind = root.string("kind")
    // A frame with a kind is its own payload. Otherwise only a root whose "source" equals
    // SessionEventSource is accepted, and its "session" object becomes the payload.
    val payload = when {
        kind != null -> root
        root["source"].integerOrNull() == SessionEventSource -> root["session"] as? JsonObject
        else -> null
    } ?: return null
    // An explicit phase wins; otherwise the kind supplies it, with "event" mapped to event_final.
    // If there is neither, the frame is dropped.
    val phase = payload.string("phase")
        ?: when (kind) {
            "event_start" -> EventStartPhase
            "event_delta" -> EventDeltaPhase
            "event" -> EventFinalPhase
            else -> return null
        }

    // Only the three known phases pass this step. The final phase reads "final" and falls back to
    // "event".
    val typedPayload = when (phase) {
        EventStartPhase -> payload["start"] as? JsonObject
        EventDeltaPhase -> payload["delta"] as? JsonObject
        EventFinalPhase -> (payload["final"] ?: payload["event"]) as? JsonObject
        else -> null
    } ?: return null

    // For example, a delta payload with delta_event_type "agent.tool_result" and no "type" gives
    // eventType "agent.tool_result".
    val eventType = firstNonEmpty(typedPayload.string("type"), typedPayload.string("delta_event_type"))
    if (eventType.isEmpty()) return null
    // Frames with event types that are not tool events are still returned, with a null identity.
    return ChatDeviceToolStreamFrame(
        phase = phase,
        eventId = payload.string("event_id").orEmpty(),
        eventType = eventType,
        identity = typedPayload.deviceToolIdentity(eventType, phase),
    )
}

private fun JsonObject.deviceToolIdentity(
    eventType: String,
    phase: String,
): ChatDeviceToolIdentity? {
    // Final events keep their identity under a key ending in "_event", so agent.tool_use uses
    // agent_tool_use_event at event_final but agent_tool_use at start or delta.
    val key = when (eventType) {
        "agent.tool_use" -> if (phase == EventFinalPhase) "agent_tool_use_event" else "agent_tool_use"
        "agent.tool_result" -> if (phase == EventFinalPhase) "agent_tool_result_event" else "agent_tool_result"
        "agent.mcp_tool_use" -> if (phase == EventFinalPhase) "agent_mcp_tool_use_event" else "agent_mcp_tool_use"
        "agent.mcp_tool_result" -> if (phase == EventFinalPhase) "agent_mcp_tool_result_event" else "agent_mcp_tool_result"
        else -> return null
    }
    val identity = this[key] as? JsonObject ?: return null
    // MCP events carry their use id as mcp_tool_use_id. Missing fields become empty strings.
    val useIdKey = if (eventType == "agent.mcp_tool_use" || eventType == "agent.mcp_tool_result") {
        "mcp_tool_use_id"
    } else {
        "tool_use_id"
    }
    return ChatDeviceToolIdentity(
        toolId = identity.string("tool_id").orEmpty(),
        toolName = identity.string("name").orEmpty(),
        toolUseId = identity.string(useIdKey).orEmpty(),
    )
}

/**
 * Each value is trimmed, blanks are dropped, and toolId is tried before toolName. toolId "x" with
 * toolName " mobile_use " returns "mobile_use".
 */
internal fun canonicalDeviceToolId(toolId: String?, toolName: String?): String? =
    listOf(toolId, toolName)
        .mapNotNull { value -> value?.trim()?.takeIf(String::isNotEmpty) }
        .firstOrNull(DeviceToolPanelManifestByToolId::containsKey)

/**
 * Returns null for a missing key, a non-primitive, JSON null or blank text, and otherwise the
 * trimmed content.
 */
private fun JsonObject.string(key: String): String? =
    (this[key] as? JsonPrimitive)?.contentOrNull?.trim()?.takeIf(String::isNotEmpty)

private fun Any?.integerOrNull(): Int? =
    (this as? JsonPrimitive)?.intOrNull

/**
 * Returns an empty string when every value is null or empty.
 */
internal fun firstNonEmpty(vararg values: String?): String =
    values.firstOrNull { !it.isNullOrEmpty() }.orEmpty()

/**
 * browser_use gets the guide view payload; every other id gets the stream view payload.
 */
internal fun deviceToolActivationPayload(toolId: String): SimpleJsonValue.ObjectValue =
    SimpleJsonValue.ObjectValue(
        if (toolId == BrowserUseToolId) {
            mapOf(
                "schemaVersion" to SimpleJsonValue.StringValue("browser-panel-v1"),
                "view" to SimpleJsonValue.StringValue("guide"),
            )
        } else {
            mapOf(
                "entry" to SimpleJsonValue.StringValue("agent_action"),
                "view" to SimpleJsonValue.StringValue("stream"),
                "source" to SimpleJsonValue.StringValue("agent_session"),
            )
        },
    )

private val DeviceToolEventJson = Json { ignoreUnknownKeys = false }
/**
 * The manifests for which a request sets refreshWhenMissing.
 */
private val RefreshableDevicePanelManifests = setOf(
    BrowserPanelManifestName,
    MobilePanelManifestName,
)
/**
 * Its keys are the only ids canonicalDeviceToolId will return.
 */
internal val DeviceToolPanelManifestByToolId = mapOf(
    BrowserUseToolId to BrowserPanelManifestName,
    MobileUseToolId to MobilePanelManifestName,
)
/**
 * The "source" value that marks a root wrapping a session event.
 */
private const val SessionEventSource = 0
private const val EventStartPhase = "event_start"
private const val EventDeltaPhase = "event_delta"
private const val EventFinalPhase = "event_final"
private const val AgentToolUseEventType = "agent.tool_use"
private const val AgentToolResultEventType = "agent.tool_result"
private const val AgentMcpToolUseEventType = "agent.mcp_tool_use"
private const val AgentMcpToolResultEventType = "agent.mcp_tool_result"
private const val BrowserUseToolId = "browser_use"
private const val MobileUseToolId = "mobile_use"
private const val BrowserPanelManifestName = "plg-builtin-browser"
private const val MobilePanelManifestName = "plg-builtin-mobile-use"
