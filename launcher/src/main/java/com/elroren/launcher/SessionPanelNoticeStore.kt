package com.elroren.launcher

import com.elroren.domain.conversation.ConversationSummary
import com.elroren.runtime.kv.CozeKeyValueStore
import com.elroren.runtime.stability.CozeStability
import com.elroren.runtime.stability.StabilityError
import com.elroren.runtime.stability.StabilityErrorSource
import com.elroren.runtime.stability.StabilityIssueType

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal fun Map<String, Long>.toRevisionJson(): JsonObject = buildJsonObject {
    forEach { (key, value) -> put(key, value) }
}

/**
 * Returns null when the owner fails isValid.
 */
fun sessionPanelNoticeOwner(
    userId: String,
    organizationId: String?,
): SessionPanelNoticeOwner? = SessionPanelNoticeOwner(
    userId = userId,
    organizationId = organizationId,
).takeIf { it.isValid }

fun sessionPanelNoticeScope(
    userId: String,
    organizationId: String?,
    conversation: ConversationSummary?,
): SessionPanelNoticeScope? {
    if (conversation == null) return null
    // Returns null when there is no registry context, and also when the built scope fails isValid.
    val registryContext = agentPanelRegistryContext(
        accountId = userId,
        organizationId = organizationId,
        conversation = conversation,
    ) ?: return null
    return SessionPanelNoticeScope(
        owner = SessionPanelNoticeOwner(
            userId = registryContext.accountId,
            organizationId = registryContext.organizationId,
        ),
        targetType = registryContext.targetType,
        targetId = registryContext.targetId,
    ).takeIf { it.isValid }
}

/**
 * Null input gives an empty map, and entries whose value is not a long are dropped. Keys are
 * trimmed and blank keys are skipped. If two keys trim to the same text, such as " a" and "a",
 * toMap keeps the later one.
 */
internal fun JsonObject?.toRevisionMap(): Map<String, Long> = this?.mapNotNull { (key, value) ->
    val revision = value.jsonPrimitive.longOrNull ?: return@mapNotNull null
    key.trim().takeIf(String::isNotEmpty)?.let { normalizedKey -> normalizedKey to revision }
}?.toMap().orEmpty()

/**
 * Reporting does nothing when stability is null. The stage string is used both in the message and
 * as the phase attribute.
 */
fun createSessionPanelNoticeStore(
    keyValueStore: CozeKeyValueStore,
    stability: CozeStability?,
): SessionPanelNoticeStore = SessionPanelNoticeStore(
    keyValueStore = keyValueStore,
    reportError = { stage, error ->
        stability?.reportError(
            StabilityError(
                name = "SessionPanelNoticePersistenceFailure",
                message = "Session Panel notice $stage failed",
                stack = error.stackTraceToString(),
                categories = mapOf(
                    "event_version" to "1",
                    "module" to "chat",
                    "scene" to "session_panel_notice",
                    "phase" to stage,
                    "recovery_state" to "degraded",
                ),
                source = StabilityErrorSource("handled"),
                critical = false,
                issueType = StabilityIssueType.EXCEPTION,
            ),
        )
    },
)

/**
 * Each array element must be a JSON object, because jsonObject throws otherwise. Items whose
 * panelKey or pluginId is missing, null or blank after trimming are skipped, and kept values are
 * stored trimmed.
 */
internal fun JsonArray?.toNoticeTargets(): List<SessionPanelNoticeTarget> =
    this?.mapNotNull { element ->
        val item = element.jsonObject
        val panelKey = item["panelKey"]?.jsonPrimitive?.contentOrNull
            ?.trim()
            ?.takeIf(String::isNotEmpty) ?: return@mapNotNull null
        val pluginId = item["pluginId"]?.jsonPrimitive?.contentOrNull
            ?.trim()
            ?.takeIf(String::isNotEmpty) ?: return@mapNotNull null
        SessionPanelNoticeTarget(panelKey = panelKey, pluginId = pluginId)
    }.orEmpty()

// Wraps around to 1 instead of overflowing.
private fun Long.nextRevision(): Long =
    if (this == Long.MAX_VALUE) 1L else this + 1L

/**
 * Keeps, per owner, the revision of each plugin's last change and, per scope, which panels still
 * carry an unread notice. A plugin added after a scope last saw it marks its panels unread there
 * until the panel is acknowledged. Load and save failures are reported and leave the notices off.
 */
class SessionPanelNoticeStore(
    private val keyValueStore: CozeKeyValueStore,
    private val reportError: (stage: String, error: Throwable) -> Unit,
) {
    private val mutex = Mutex()

    suspend fun markPluginAdded(owner: SessionPanelNoticeOwner, pluginId: String) {
        val id = pluginId.trim().takeIf(String::isNotEmpty) ?: return
        update(owner) { state ->
            state.copy(pluginChanges = state.pluginChanges + (id to (state.pluginChanges[id] ?: 0L).nextRevision()))
        }
    }

    /** Records the panels now shown in the scope and returns the keys of those with an unread notice. */
    suspend fun materialize(scope: SessionPanelNoticeScope, targets: List<SessionPanelNoticeTarget>): Set<String> {
        var unreadKeys = emptySet<String>()
        update(scope.owner) { state ->
            val current = state.scopes[scope.scopeKey] ?: PersistedSessionPanelNoticeScope()
            val panelKeys = targets.map { it.panelKey }.toSet()
            val unread = current.unread.filter { it.panelKey in panelKeys }.toMutableList()
            val handled = current.handledPluginChanges.toMutableMap()
            targets.forEach { target ->
                val revision = state.pluginChanges[target.pluginId] ?: return@forEach
                if (handled[target.pluginId] == revision) return@forEach
                if (unread.none { it.panelKey == target.panelKey }) unread += target
            }
            targets.forEach { target -> state.pluginChanges[target.pluginId]?.let { handled[target.pluginId] = it } }
            unreadKeys = unread.map { it.panelKey }.toSet()
            state.copy(scopes = state.scopes + (scope.scopeKey to PersistedSessionPanelNoticeScope(unread, handled)))
        }
        return unreadKeys
    }

    /** Forgets the plugin's change and drops its unread panels from every scope of the owner. */
    suspend fun clearPlugin(owner: SessionPanelNoticeOwner, pluginId: String) {
        val id = pluginId.trim().takeIf(String::isNotEmpty) ?: return
        update(owner) { state ->
            state.copy(
                pluginChanges = state.pluginChanges - id,
                scopes = state.scopes.mapValues { (_, scope) ->
                    scope.copy(
                        unread = scope.unread.filter { it.pluginId != id },
                        handledPluginChanges = scope.handledPluginChanges - id,
                    )
                },
            )
        }
    }

    suspend fun acknowledgePanel(scope: SessionPanelNoticeScope, panelKey: String) {
        update(scope.owner) { state ->
            val current = state.scopes[scope.scopeKey] ?: return@update state
            state.copy(
                scopes = state.scopes + (scope.scopeKey to current.copy(unread = current.unread.filter { it.panelKey != panelKey })),
            )
        }
    }

    private suspend fun update(
        owner: SessionPanelNoticeOwner,
        transform: (PersistedSessionPanelNoticeState) -> PersistedSessionPanelNoticeState,
    ) = mutex.withLock {
        if (!owner.isValid) return@withLock
        val state = runCatching {
            keyValueStore.getString(owner.storageKey)?.let(PersistedSessionPanelNoticeState::decode)
        }.onFailure { reportError("load", it) }.getOrNull() ?: PersistedSessionPanelNoticeState()
        val next = transform(state)
        if (next != state) {
            runCatching { keyValueStore.putString(owner.storageKey, next.encode()) }
                .onFailure { reportError("save", it) }
        }
    }
}
