/*
 * Watches conversation stream frames and decides when a finished tool result should open a device
 * tool panel. Tool-use frames record a tool id for each toolUseId. The start phase of a result
 * stores its identity under the event id. The final phase merges the stored data, drops repeated
 * events and builds a signal. All three maps keep state between calls, so one instance should see
 * a session's frames in stream order.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ConversationStreamFrameWire

internal class ChatDeviceToolPanelLiveObserver(
    private val sessionType: ChatSessionType,
) {
    data class Observation(
        val eventId: String,
        val toolId: String,
        val toolUseId: String,
        val matched: Boolean,
        val signal: ChatDeviceToolPanelSignal?,
    )

    /**
     * Maps toolUseId to a canonical tool id learned from tool-use frames, and never stores an
     * empty key.
     */
    private val toolByUseId = mutableMapOf<String, String>()
    /**
     * Identity seen at a result's event_start, keyed by event id, and removed when the matching
     * final frame arrives.
     */
    private val resultStarts = mutableMapOf<String, ChatDeviceToolIdentity>()
    /**
     * Event ids whose final frame has already been handled, so each result is reported once.
     */
    private val observedResults = mutableSetOf<String>()

    /**
     * Shorthand for callers that need only the signal.
     */
    fun observe(wire: ConversationStreamFrameWire): ChatDeviceToolPanelSignal? {
        return observeResult(wire)?.signal
    }

    fun observeResult(wire: ConversationStreamFrameWire): Observation? {
        val frame = parseChatDeviceToolStreamFrame(wire.contentV2) ?: return null
        when (frame.eventType) {
            "agent.tool_use",
            "agent.mcp_tool_use",
            -> {
                val identity = frame.identity ?: return null
                val toolId = canonicalDeviceToolId(identity.toolId, identity.toolName) ?: return null
                // An empty toolUseId is not stored, so a later lookup with an empty id finds
                // nothing.
                if (identity.toolUseId.isNotEmpty()) {
                    toolByUseId[identity.toolUseId] = toolId
                }
                return null
            }
            "agent.tool_result",
            "agent.mcp_tool_result",
            -> Unit
            else -> return null
        }
        // When the frame has no event id, its toolUseId serves as the key for pairing start and
        // final frames.
        val eventId = frame.eventId.ifEmpty { frame.identity?.toolUseId.orEmpty() }
        if (frame.phase == "event_start") {
            if (eventId.isNotEmpty() && frame.identity != null) {
                resultStarts[eventId] = frame.identity
            }
            return null
        }
        // Other phases and frames with no usable key produce nothing.
        if (frame.phase != "event_final" || eventId.isEmpty()) {
            return null
        }
        // The start entry is removed before the duplicate check, so it is cleared even when a
        // repeated final frame is ignored.
        val startIdentity = resultStarts.remove(eventId)
        if (!observedResults.add(eventId)) {
            return null
        }
        // Values from the final frame are combined with the stored start identity through
        // firstNonEmpty.
        val toolUseId = firstNonEmpty(frame.identity?.toolUseId, startIdentity?.toolUseId)
        val identifiedToolId = canonicalDeviceToolId(
            firstNonEmpty(frame.identity?.toolId, startIdentity?.toolId),
            firstNonEmpty(frame.identity?.toolName, startIdentity?.toolName),
        ) ?: toolByUseId[toolUseId]
        if (toolUseId.isNotEmpty()) {
            toolByUseId.remove(toolUseId)
        }
        // Every identified tool counts as a device tool, except mobile_use, which counts only in
        // Agent sessions.
        val isDevice = identifiedToolId != null && (
            identifiedToolId != "mobile_use" ||
                sessionType == ChatSessionType.Agent
            )
        val toolId = identifiedToolId.orEmpty()
        // getValue expects each matched canonical tool id to have a manifest entry.
        val signal = toolId.takeIf { isDevice }?.let {
            ChatDeviceToolPanelSignal(
                eventKey = eventId,
                manifestName = DeviceToolPanelManifestByToolId.getValue(it),
                activationPayload = deviceToolActivationPayload(it),
                toolId = it,
                toolUseId = toolUseId,
            )
        }
        // An observation is returned for every new final result, including unmatched ones, which
        // have a null signal and may have an empty toolId.
        return Observation(
            eventId = eventId,
            toolId = toolId,
            toolUseId = toolUseId,
            matched = isDevice,
            signal = signal,
        )
    }
}
