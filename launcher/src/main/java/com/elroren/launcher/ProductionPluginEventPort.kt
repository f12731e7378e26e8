/*
 * Adapts the chat repository's streams for one root session into plugin event flows of JsonObject.
 * Each flow is checked per element, so it ends when the next element arrives after release() or
 * after an account generation change. Items that the converters map to null are dropped.
 */
package com.elroren.launcher

import com.elroren.domain.conversation.ChatRepository
import com.elroren.domain.conversation.SessionId
import com.elroren.plugin.runtime.service.PluginEventId
import com.elroren.plugin.runtime.service.PluginEventPort
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.takeWhile
import kotlinx.serialization.json.JsonObject

/**
 * accountGeneration is fixed at construction, and currentAccountGeneration is read for each
 * element. For example, a port built at generation 3 ends its flows on the first element seen once
 * the supplier returns 4.
 */
internal class ProductionPluginEventPort(
    private val chatRepository: ChatRepository,
    private val rootSessionId: SessionId,
    private val accountGeneration: Long,
    private val currentAccountGeneration: () -> Long,
) : PluginEventPort {
    /**
     * Advertises every PluginEventId entry, matching the exhaustive when in events.
     */
    override val supportedEvents: Set<PluginEventId> = PluginEventId.entries.toSet()
    /**
     * Nothing resets this flag, so a released port stays released.
     */
    private val released = MutableStateFlow(false)

    override fun events(eventId: PluginEventId): Flow<JsonObject> =
        when (eventId) {
            PluginEventId.CONVERSATION_STREAM -> chatRepository
                .observeConversationStreamFrames(rootSessionId.value)
                .takeWhile { isActive() }
                .mapNotNull { frame -> frame.toPluginSdkFrame() }

            PluginEventId.BROWSER_TASK_CHANGED -> chatRepository
                .observeBrowserTaskChanges(rootSessionId.value)
                .takeWhile { isActive() }
                .mapNotNull { event -> event.toPluginSdkEvent() }
        }

    /**
     * This does not cancel collectors directly. A flow that is already running finishes only when
     * its next element arrives.
     */
    override suspend fun release() {
        released.value = true
    }

    // Events stop once the port is released or the signed-in account has changed.
    private fun isActive(): Boolean =
        !released.value && currentAccountGeneration() == accountGeneration
}
