package com.elroren.plugin.runtime.service

import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonObject

/** Exposes plugin events by topic. */
interface PluginEventPort {
    /**
     * Returns the events for one topic; supportedEvents lists the topics that deliver.
     */
    fun events(eventId: PluginEventId): Flow<JsonObject>

    /** Reports the topics for which events can be received. */
    val supportedEvents: Set<PluginEventId>

    /** Releases this port's event resources. */
    suspend fun release()
}
