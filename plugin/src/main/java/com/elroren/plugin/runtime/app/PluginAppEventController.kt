/*
 * Manages event subscriptions for a single JSON-RPC session. Subscribe checks the request, checks
 * the capability, reserves a lease and starts a coroutine that collects the event port's stream.
 * Each payload that passes validation is sent as a notification, but only while its subscription
 * is still in the map. Unsubscribe and close remove subscriptions, cancel their jobs and release
 * their leases. All shared maps, the counter and the closed flag are read and written only under
 * one mutex, and close runs only once.
 */
package com.elroren.plugin.runtime.app

import com.elroren.plugin.runtime.capability.PluginCapability
import com.elroren.plugin.runtime.rpc.PluginJsonRpcFault
import com.elroren.plugin.runtime.rpc.PluginJsonRpcHandler
import com.elroren.plugin.runtime.rpc.PluginJsonRpcSubscriptionLease
import com.elroren.plugin.runtime.service.PluginAppServices
import com.elroren.plugin.runtime.service.PluginEventId
import com.elroren.web.contract.PluginDocumentTrustProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.put

/** Owns event subscriptions for a Plugin App JSON-RPC session. */
internal class PluginAppEventController(
    private val scope: CoroutineScope,
    private val services: PluginAppServices,
    private val generation: Long,
    trustProfile: PluginDocumentTrustProfile,
    private val requireCapability: suspend (PluginCapability) -> Unit,
    private val reserveSubscription: suspend () -> PluginJsonRpcSubscriptionLease?,
    private val notify: suspend (String, JsonElement) -> Unit,
) {
    /**
     * Only TrustedFirstParty documents count as trusted; every other profile receives only
     * agent.message conversation frames.
     */
    private val trusted = trustProfile == PluginDocumentTrustProfile.TrustedFirstParty
    private val mutex = Mutex()
    private val subscriptions = mutableMapOf<String, ActiveEventSubscription>()
    /**
     * Holds every id issued in this session. Unsubscribing an id that was issued but already
     * stopped returns ok instead of an unknown-id error.
     */
    private val knownSubscriptionIds = mutableSetOf<String>()
    /**
     * Ids join the generation and this counter, so generation 7's third subscribe gets
     * "event-7-3".
     */
    private var sequence = 0L
    private var closed = false

    /**
     * The map is empty when there is no event port or it supports no events, so both methods stay
     * unregistered.
     */
    fun handlers(): Map<String, PluginJsonRpcHandler> = buildMap {
        val eventPort = services.events
        if (eventPort?.supportedEvents?.isNotEmpty() == true) {
            put(SubscribeMethod, ::subscribe)
            put(UnsubscribeMethod, ::unsubscribe)
        }
    }

    suspend fun close() {
        // The subscriptions are copied out under the lock and stopped after it is released, so
        // joining the jobs never holds the mutex that notifyIfActive needs.
        val active =
            mutex.withLock {
                // A second close returns at once without stopping or releasing anything again.
                if (closed) return
                closed = true
                subscriptions.values.toList().also {
                    subscriptions.clear()
                    knownSubscriptionIds.clear()
                }
            }
        for (subscription in active) {
            stop(subscription)
        }
        // Release failures are ignored so close always completes.
        runCatching { services.events?.release() }
    }

    private suspend fun subscribe(params: JsonElement): JsonElement {
        val request =
            params as? JsonObject ?: invalidEvent("INVALID_EVENT_SUBSCRIPTION", "Invalid event subscribe envelope")
        // The request must have exactly one key; missing or extra keys are rejected.
        if (request.keys != setOf("eventId")) {
            invalidEvent("INVALID_EVENT_SUBSCRIPTION", "Invalid event subscribe envelope")
        }
        // eventId must be a JSON string equal to some wireName; a number or an unknown name is
        // reported as unsupported.
        val eventId =
            (request["eventId"] as? JsonPrimitive)?.takeIf { it.isString }?.contentOrNull?.let { wireName ->
                PluginEventId.entries.singleOrNull { it.wireName == wireName }
            } ?: invalidEvent("INVALID_EVENT_SUBSCRIPTION", "Unsupported Coze event")
        // The capability is checked before the port lookup, so a caller without it gets the
        // capability failure even for an unsupported event.
        requireCapability(eventId.capability())
        val eventPort = services.events ?: methodNotFound()
        if (eventId !in eventPort.supportedEvents) methodNotFound()
        // The lease is reserved outside the lock; if the session closes meanwhile, it is released
        // below.
        val lease =
            reserveSubscription()
                ?: throw PluginJsonRpcFault(-32000, "SUBSCRIPTION_LIMIT", "Plugin App event subscription limit reached")
        val active =
            mutex.withLock {
                if (closed) {
                    null
                } else {
                    val id = "event-$generation-${++sequence}"
                    val job =
                        scope.launch(start = CoroutineStart.LAZY) {
                            eventPort.events(eventId).collect { payload ->
                                val validated = validatePayload(eventId, payload) ?: return@collect
                                notifyIfActive(id, eventId, validated)
                            }
                        }
                    ActiveEventSubscription(id, eventId, lease, job).also {
                        subscriptions[id] = it
                        knownSubscriptionIds.add(id)
                        job.start()
                    }
                }
            }
        // A null result means close ran first, so the lease is released and a session-closed fault
        // is thrown.
        return active?.let {
            buildJsonObject { put("subscriptionId", it.id) }
        } ?: run {
            runCatching { lease.release() }
            throw sessionClosed()
        }
    }

    private suspend fun unsubscribe(params: JsonElement): JsonElement {
        val request =
            params as? JsonObject ?: invalidEvent("INVALID_EVENT_SUBSCRIPTION", "Invalid event unsubscribe envelope")
        if (request.keys != setOf("subscriptionId")) {
            invalidEvent("INVALID_EVENT_SUBSCRIPTION", "Invalid event unsubscribe envelope")
        }
        val subscriptionId =
            request.nonEmptyString("subscriptionId") ?: invalidEvent("INVALID_EVENT_SUBSCRIPTION", "Invalid subscription id")
        val subscription = mutex.withLock {
            subscriptions.remove(subscriptionId).also {
                // An id that was issued but removed gives null here and ends with ok; only an id
                // that was never issued is an error.
                if (it == null && subscriptionId !in knownSubscriptionIds) {
                    invalidEvent("INVALID_EVENT_SUBSCRIPTION", "Unknown subscription id")
                }
            }
        }
        subscription?.let {
            // The event's capability is checked again before a live subscription is stopped. When
            // the check fails, the subscription is put back so it stays live and close can stop it.
            try {
                requireCapability(it.eventId.capability())
            } catch (e: Throwable) {
                // If close ran meanwhile, it has already taken its copy of the map, so this
                // subscription has to be stopped here.
                val restored = mutex.withLock { if (closed) false else { subscriptions[it.id] = it; true } }
                if (!restored) stop(it)
                throw e
            }
            stop(it)
        }
        return buildJsonObject { put("ok", true) }
    }

    internal suspend fun notifyIfActive(subscriptionId: String, eventId: PluginEventId, payload: JsonObject) {
        // The id must still be live and belong to the same event; the notify call itself runs
        // outside the lock.
        val active = mutex.withLock { !closed && subscriptions[subscriptionId]?.eventId == eventId }
        if (!active) return
        // Failures from notify are swallowed so that one failed send does not end the collector.
        runCatching {
            notify(
                NotificationMethod,
                buildJsonObject {
                    put("subscriptionId", subscriptionId)
                    put("eventId", eventId.wireName)
                    put("payload", payload)
                },
            )
        }
    }

    internal fun validatePayload(eventId: PluginEventId, payload: JsonObject): JsonObject? = when (eventId) {
        PluginEventId.CONVERSATION_STREAM -> payload.validConversationFrame()
        PluginEventId.BROWSER_TASK_CHANGED -> payload.validBrowserTaskChange()
    }

    private fun JsonObject.validConversationFrame(): JsonObject? {
        // The kind chooses which nested object supplies the type: "event" uses event.type,
        // "event_start" uses start.type and "event_delta" uses delta.delta_event_type. For
        // example, a delta whose type is "tool.call" is dropped unless the document is trusted.
        val kind = nonEmptyString("kind") ?: return null
        nonEmptyString("session_id") ?: return null
        nonEmptyString("event_id") ?: return null
        val eventType =
            when (kind) {
                "event" -> {
                    val event = this["event"] as? JsonObject ?: return null
                    event.nonEmptyString("processed_at_ms") ?: return null
                    event.nonEmptyString("type") ?: return null
                }
                "event_start" -> {
                    val start = this["start"] as? JsonObject ?: return null
                    start.nonEmptyString("started_at_ms") ?: return null
                    start.nonEmptyString("type") ?: return null
                }
                "event_delta" -> (this["delta"] as? JsonObject)?.nonEmptyString("delta_event_type") ?: return null
                else -> return null
            }
        // Untrusted documents only receive agent.message frames.
        return takeIf { trusted || eventType == "agent.message" }
    }

    private fun JsonObject.validBrowserTaskChange(): JsonObject? {
        // The top level must have exactly task and canOperate.
        if (keys != setOf("task", "canOperate")) return null
        val task = this["task"] as? JsonObject ?: return null
        // The task may use only the listed keys. session_key and title may be empty strings, while
        // session_id and claw_id must be non-empty.
        if (task.keys.any { it !in BrowserTaskKeys }) return null
        task.nonEmptyString("session_id") ?: return null
        task.string("session_key") ?: return null
        task.nonEmptyString("claw_id") ?: return null
        task.string("title") ?: return null
        // Optional fields may be absent, but when present they must have the right type.
        if ("root_session_id" in task && task.string("root_session_id") == null) return null
        if ("device_id" in task && task.nonEmptyString("device_id") == null) return null
        if ("description" in task && task.string("description") == null) return null
        // status must read as an integer from 1 to 4; 0 or 5 is rejected.
        val status = (task["status"] as? JsonPrimitive)?.intOrNull ?: return null
        if (status !in 1..4) return null
        ((this["canOperate"] as? JsonPrimitive)?.booleanOrNull) ?: return null
        // A valid payload is returned unchanged.
        return this
    }

    private fun JsonObject.nonEmptyString(name: String): String? =
        string(name)?.takeIf(String::isNotEmpty)

    /**
     * Returns null for an absent key, a JSON null, a number, a boolean or a nested value.
     */
    private fun JsonObject.string(name: String): String? =
        (this[name] as? JsonPrimitive)?.takeIf(JsonPrimitive::isString)?.contentOrNull

    private fun PluginEventId.capability(): PluginCapability = when (this) {
        PluginEventId.CONVERSATION_STREAM -> PluginCapability.EVENTS_CONVERSATION_STREAM
        PluginEventId.BROWSER_TASK_CHANGED -> PluginCapability.EVENTS_BROWSER_TASK_CHANGED
    }

    private suspend fun stop(subscription: ActiveEventSubscription) {
        // The lease is released only after the collector has finished; release failures are
        // ignored.
        subscription.job.cancelAndJoin()
        runCatching { subscription.lease.release() }
    }

    /**
     * Codes -32601 and -32602 are JSON-RPC's method-not-found and invalid-params codes; -32000
     * falls in its server-defined range.
     */
    private fun methodNotFound(): Nothing = throw PluginJsonRpcFault(-32601, "METHOD_NOT_FOUND", "Method not found")
    private fun sessionClosed(): PluginJsonRpcFault = PluginJsonRpcFault(-32000, "SESSION_CLOSED", "Plugin App session closed")
    private fun invalidEvent(stableCode: String, message: String): Nothing = throw PluginJsonRpcFault(-32602, stableCode, message)

    /**
     * Groups everything needed to stop a subscription: its job and lease, plus the event it was
     * created for.
     */
    data class ActiveEventSubscription(
        val id: String,
        val eventId: PluginEventId,
        val lease: PluginJsonRpcSubscriptionLease,
        val job: Job,
    )

    private companion object {
        const val SubscribeMethod = "coze/events/subscribe"
        const val UnsubscribeMethod = "coze/events/unsubscribe"
        const val NotificationMethod = "coze/notifications/event"
        // Sets the allowed keys of a browser task; any other key rejects the payload.
        val BrowserTaskKeys: Set<String> =
            setOf("root_session_id", "device_id", "session_id", "session_key", "claw_id", "title", "description", "status")
    }
}
