/*
 * Keeps agent profiles for one account scope in memory, mirrored as a single hand-built JSON
 * document in a key-value store, and guards changes with tokens. All public methods run under one
 * mutex. The first read in a scope restores the stored document once through toAgentProfile. Every
 * change rewrites the whole list through toCacheJson before swapping the in-memory map. Callers
 * capture a token and later pass it to write or update; a scope switch, an account-generation
 * change or, for write, a newer capture or update for the same agent makes the token stale, so the
 * call is refused.
 */
package com.elroren.data.device

import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.arrayValue
import com.elroren.data.common.json.longValue
import com.elroren.data.common.json.objectValues
import com.elroren.domain.device.AgentBridgeUpgradeState
import com.elroren.domain.device.AgentPermissionModeOption
import com.elroren.domain.device.AgentProfile
import com.elroren.domain.device.AgentProfileDeployType
import com.elroren.domain.device.AgentProfileStatus
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.runtime.kv.CozeKeyValueStore
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Written into every document by toCacheJson; readLocked removes stored documents whose
 * schemaVersion is not 1.
 */
private const val AGENT_PROFILE_CACHE_SCHEMA_VERSION = 1

/**
 * Returns null, so the item is dropped, when id is missing or blank, status or deployType is
 * absent or not an exact enum name, or isDeleted is neither a JSON boolean nor a strict
 * "true"/"false" string. Other fields fall back to defaults: name becomes "Agent",
 * nameEditInitialValue takes the resolved name, and an unknown bridgeUpgradeState becomes null.
 */
internal fun DataJsonValue.ObjectValue.toAgentProfile(): AgentProfile? {
    val id = rawStringValue("id")?.takeIf { it.isNotBlank() } ?: return null
    val name = rawStringValue("name") ?: "Agent"
    val status = rawStringValue("status")
        ?.let { requested -> AgentProfileStatus.entries.firstOrNull { it.name == requested } }
        ?: return null
    val deployType = rawStringValue("deployType")
        ?.let { requested ->
            AgentProfileDeployType.entries.firstOrNull { it.name == requested }
        }
        ?: return null
    val isDeleted = booleanValue("isDeleted") ?: return null
    return AgentProfile(
        id = id,
        name = name,
        description = rawStringValue("description").orEmpty(),
        avatarUrl = rawStringValue("avatarUrl").orEmpty(),
        typeTitle = rawStringValue("typeTitle").orEmpty(),
        status = status,
        deployType = deployType,
        framework = rawStringValue("framework").orEmpty(),
        projectId = rawStringValue("projectId").orEmpty(),
        ownerId = rawStringValue("ownerId").orEmpty(),
        ownerName = rawStringValue("ownerName").orEmpty(),
        ownerAvatarUrl = rawStringValue("ownerAvatarUrl").orEmpty(),
        createdAtMillis = longValue("createdAtMillis"),
        quotaStatus = nullableStringValue("quotaStatus"),
        conversationSessionId = nullableStringValue("conversationSessionId"),
        conversationPinned = nullableBooleanValue("conversationPinned"),
        supportsPermissionMode = booleanValue("supportsPermissionMode") ?: false,
        permissionMode = nullableStringValue("permissionMode"),
        permissionModeOptions = arrayValue("permissionModeOptions")
            ?.objectValues()
            ?.mapNotNull { it.toPermissionModeOption() }
            ?: emptyList(),
        bridgeUpgradeState = nullableStringValue("bridgeUpgradeState")?.let { requested ->
            AgentBridgeUpgradeState.entries.firstOrNull { it.name == requested }
        },
        isDeleted = isDeleted,
        isDefault = nullableBooleanValue("isDefault"),
        isPreview = booleanValue("isPreview") ?: false,
        nameEditInitialValue = rawStringValue("nameEditInitialValue") ?: name
    )
}

/**
 * An option without a non-blank mode yields null and is skipped by the mapNotNull in
 * toAgentProfile; dangerous defaults to false.
 */
private fun DataJsonValue.ObjectValue.toPermissionModeOption(): AgentPermissionModeOption? {
    val mode = rawStringValue("mode")?.takeIf { it.isNotBlank() } ?: return null
    return AgentPermissionModeOption(
        mode = mode,
        label = rawStringValue("label").orEmpty(),
        description = rawStringValue("description").orEmpty(),
        dangerous = booleanValue("dangerous") ?: false,
        icon = nullableStringValue("icon")
    )
}

/**
 * A field that is absent, JSON null or not a string yields null, so optional values that
 * toCacheJson writes as null read back as null.
 */
internal fun DataJsonValue.ObjectValue.rawStringValue(name: String): String? =
    (fields[name] as? DataJsonValue.StringValue)?.value

private fun DataJsonValue.ObjectValue.nullableStringValue(name: String): String? =
    (fields[name] as? DataJsonValue.StringValue)?.value

// Accepts both JSON booleans and the strict strings "true"/"false".
private fun DataJsonValue.ObjectValue.booleanValue(name: String): Boolean? =
    when (val value = fields[name]) {
        is DataJsonValue.BooleanValue -> value.value
        is DataJsonValue.StringValue -> value.value.toBooleanStrictOrNull()
        else -> null
    }

private fun DataJsonValue.ObjectValue.nullableBooleanValue(name: String): Boolean? = booleanValue(name)

/**
 * Builds the whole stored document: header fields that readLocked compares against the scope, then
 * the profiles in list order, or an empty items array for an empty list. Order matters because
 * restore rebuilds the map in this order and write evicts from its front.
 */
internal fun List<AgentProfile>.toCacheJson(scope: AgentProfileCacheScope): String {
    val prefix = buildString {
        append("{\"schemaVersion\":")
        append(AGENT_PROFILE_CACHE_SCHEMA_VERSION)
        append(",\"userId\":")
        append(scope.userId.jsonQuoted())
        append(",\"enterpriseId\":")
        append(scope.enterpriseId.jsonQuoted())
        append(",\"organizationId\":")
        append(scope.organizationId.jsonQuoted())
        append(",\"items\":[")
    }
    return joinToString(separator = ",", prefix = prefix, postfix = "]}", transform = AgentProfile::toCacheJson)
}

/**
 * Writes each field under the same key that toAgentProfile reads, with optional values as JSON
 * null. Enums are stored by name, so renaming an entry makes restore drop the profile (status,
 * deployType) or clear bridgeUpgradeState.
 */
private fun AgentProfile.toCacheJson(): String =
    buildString {
        append('{')
        appendJsonStringField("id", id)
        appendJsonStringField("name", name)
        appendJsonStringField("description", description)
        appendJsonStringField("avatarUrl", avatarUrl)
        appendJsonStringField("typeTitle", typeTitle)
        appendJsonStringField("status", status.name)
        appendJsonStringField("deployType", deployType.name)
        appendJsonStringField("framework", framework)
        appendJsonStringField("projectId", projectId)
        appendJsonStringField("ownerId", ownerId)
        appendJsonStringField("ownerName", ownerName)
        appendJsonStringField("ownerAvatarUrl", ownerAvatarUrl)
        appendJsonValueField("createdAtMillis", createdAtMillis?.toString() ?: "null")
        appendJsonValueField("quotaStatus", quotaStatus?.jsonQuoted() ?: "null")
        appendJsonValueField(
            "conversationSessionId",
            conversationSessionId?.jsonQuoted() ?: "null",
        )
        appendJsonValueField(
            "conversationPinned",
            conversationPinned?.toString() ?: "null",
        )
        appendJsonValueField("supportsPermissionMode", supportsPermissionMode.toString())
        appendJsonValueField("permissionMode", permissionMode?.jsonQuoted() ?: "null")
        // Written by hand with its own leading comma because the nested objects bypass
        // appendJsonValueField; the closing ']' then makes the next field add its comma.
        append(",\"permissionModeOptions\":[")
        permissionModeOptions.joinTo(this, ",") { it.toCacheJson() }
        append(']')
        appendJsonValueField(
            "bridgeUpgradeState",
            bridgeUpgradeState?.name?.jsonQuoted() ?: "null",
        )
        appendJsonValueField("isDeleted", isDeleted.toString())
        appendJsonValueField("isDefault", isDefault?.toString() ?: "null")
        appendJsonValueField("isPreview", isPreview.toString())
        appendJsonStringField("nameEditInitialValue", nameEditInitialValue)
        append('}')
    }

private fun AgentPermissionModeOption.toCacheJson(): String =
    buildString {
        append('{')
        appendJsonStringField("mode", mode)
        appendJsonStringField("label", label)
        appendJsonStringField("description", description)
        appendJsonValueField("dangerous", dangerous.toString())
        appendJsonValueField("icon", icon?.jsonQuoted() ?: "null")
        append('}')
    }

private fun StringBuilder.appendJsonStringField(name: String, value: String) {
    appendJsonValueField(name, value.jsonQuoted())
}

private fun StringBuilder.appendJsonValueField(name: String, value: String) {
    // Right after the opening brace length is 1, so the first field gets no separator and every
    // later field gets a leading comma.
    if (length > 1 && last() != '[') append(',')
    append(name.jsonQuoted())
    append(':')
    append(value)
}

@Suppress("NestedBlockDepth")
private fun String.jsonQuoted(): String = buildString {
    append('"')
    for (character in this@jsonQuoted) {
        when (character) {
            '"' -> append("\\\"")
            '\\' -> append("\\\\")
            '\b' -> append("\\b")
            '\u000C' -> append("\\f")
            '\n' -> append("\\n")
            '\r' -> append("\\r")
            '\t' -> append("\\t")
            else -> if (character.code < 0x20) {
                append("\\u")
                append(
                    character.code.toString(16).padStart(4, '0')
                )
            } else {
                append(character)
            }
        }
    }
    append('"')
}

/**
 * With a null store, profiles live only in memory. accountGenerationProvider is read on every
 * token check, so a changed value stales all earlier tokens; the default of 0 leaves only scope
 * and generation in play.
 */
@OptIn(DeviceConfigFactsApi::class)
class AgentProfileCache(
    private val store: CozeKeyValueStore?,
    private val accountGenerationProvider: () -> Long = { 0 },
) {
    // Guards every field below; the private helpers assume it is already held.
    private val mutex = Mutex()

    // Null until the first call; a call with any other scope resets the state through ensureScope.
    private var scope: AgentProfileCacheScope? = null

    // Bumped on every scope switch, so tokens from an earlier visit to the same scope stay stale:
    // visiting A, B, then A again gives generations 1, 2 and 3.
    private var generation = 0L

    // Insertion order runs from least to most recently changed, which eviction in write relies on.
    private var memory = LinkedHashMap<String, AgentProfile>()

    // True once this scope's stored document has been loaded or found missing or unusable.
    private var restored = false

    // Last revision handed out per agent id; only a token carrying the latest one can write.
    private var requestRevisions = LinkedHashMap<String, Long>()

    // Checks no token, and a scope other than the current one resets the cache and stales every
    // outstanding token.
    suspend fun read(scope: AgentProfileCacheScope, agentId: String): AgentProfile? = mutex.withLock {
        readLocked(scope)[agentId]
    }

    // Returns null for a token from another scope, generation or account generation, without
    // switching scope.
    suspend fun read(token: AgentProfileCacheToken): AgentProfile? = mutex.withLock {
        if (!isCurrentAccount(token)) return@withLock null
        readLocked(token.scope)[token.agentId]
    }

    // Each capture advances the agent's revision, so with tokens at revisions 1 and 2 only the
    // second can write. The default accountGeneration is evaluated at call time, before the lock
    // is taken.
    suspend fun capture(
        scope: AgentProfileCacheScope,
        agentId: String,
        accountGeneration: Long = accountGenerationProvider(),
    ): AgentProfileCacheToken = mutex.withLock {
        ensureScope(scope)
        AgentProfileCacheToken(scope, generation, accountGeneration, agentId, requestRevisions.advance(agentId))
    }

    // Returns false for a blank or mismatched id or a stale token, and true when stored or already
    // equal. The profile is moved to the end, then the oldest entries go while above MAX_ENTRIES:
    // with 50 cached and a new id, the first key is evicted. persist runs before memory is
    // replaced, so if it throws, memory keeps the old map.
    suspend fun write(
        token: AgentProfileCacheToken,
        profile: AgentProfile,
    ): Boolean {
        if (profile.id.isBlank() || profile.id != token.agentId) return false
        return mutex.withLock {
            if (!isCurrentRequest(token)) return@withLock false
            val scope = token.scope
            val current = readLocked(scope)
            // An equal entry is neither moved nor persisted, so its eviction position stays as it
            // was.
            if (current[profile.id] == profile) return@withLock true
            val updated = LinkedHashMap(current).apply {
                remove(profile.id)
                put(profile.id, profile)
                while (size > MAX_ENTRIES) remove(keys.first())
            }
            persist(scope, updated.values.toList())
            memory = updated
            true
        }
    }

    // Needs only a current account, not the latest revision, and its advance also stales the
    // passed token for later writes. Returns null when the profile is not cached, the cached
    // profile when transform returns an equal value, otherwise the new one; the entry moves to the
    // end without growing the map.
    suspend fun update(
        token: AgentProfileCacheToken,
        agentId: String,
        transform: (AgentProfile) -> AgentProfile,
    ): AgentProfile? {
        if (agentId.isBlank() || agentId != token.agentId) return null
        return mutex.withLock {
            if (!isCurrentAccount(token)) return@withLock null
            // Invalidates tokens captured before this update.
            requestRevisions.advance(agentId)
            val scope = token.scope
            val current = readLocked(scope)[agentId] ?: return@withLock null
            val next = transform(current)
            if (next == current) return@withLock current
            val updated = LinkedHashMap(memory).apply {
                remove(agentId)
                put(agentId, next)
            }
            persist(scope, updated.values.toList())
            memory = updated
            next
        }
    }

    // Restores at most once per scope visit. A missing store or key leaves the empty map, and an
    // unparsable document or wrong schemaVersion is also removed from the store. Items failing
    // toAgentProfile are dropped, and for duplicate ids associateBy keeps the last value.
    private suspend fun readLocked(scope: AgentProfileCacheScope): Map<String, AgentProfile> {
        ensureScope(scope)
        if (restored) return memory
        val localStore = store ?: return memory.also { restored = true }
        val key = storageKey(scope)
        val raw = localStore.getString(key) ?: return memory.also { restored = true }
        val root = parseDataJsonObjectOrNull(raw)
            ?.takeIf { it.longValue("schemaVersion")?.toInt() == 1 }
        if (root == null) {
            localStore.remove(key)
            return memory.also { restored = true }
        }
        // Entries stored for another account are ignored but kept in the store.
        if (root.rawStringValue("userId") != scope.userId ||
            root.rawStringValue("enterpriseId") != scope.enterpriseId ||
            root.rawStringValue("organizationId") != scope.organizationId
        ) {
            return memory.also { restored = true }
        }
        val restoredItems = root.arrayValue("items")
            ?.objectValues()
            ?.mapNotNull { it.toAgentProfile() }
            ?.associateBy(AgentProfile::id)
            ?: emptyMap()
        memory = LinkedHashMap(restoredItems)
        restored = true
        return memory
    }

    // Rewrites the full list under the scope's key; with no store nothing is written.
    private suspend fun persist(scope: AgentProfileCacheScope, profiles: List<AgentProfile>) {
        store?.putString(storageKey(scope), profiles.toCacheJson(scope))
    }

    // A switch bumps generation, drops memory and revision counters, and clears restored so the
    // next read loads the new scope's document.
    private fun ensureScope(next: AgentProfileCacheScope) {
        if (scope == next) return
        scope = next
        generation++
        restored = false
        memory = LinkedHashMap()
        requestRevisions = LinkedHashMap()
    }

    // All three values must match the live state; because the provider is consulted here, an
    // account change stales tokens without any call into this cache.
    private fun isCurrentAccount(token: AgentProfileCacheToken): Boolean =
        token.scope == scope &&
            token.generation == generation &&
            token.accountGeneration == accountGenerationProvider()

    // Adds the check write needs: a later capture or update for the same agent makes this token
    // fail.
    private fun isCurrentRequest(token: AgentProfileCacheToken): Boolean =
        isCurrentAccount(token) && requestRevisions[token.agentId] == token.requestRevision

    // Revisions start at 1 for an unseen id and grow by one per call.
    private fun MutableMap<String, Long>.advance(agentId: String): Long {
        val next = (this[agentId] ?: 0L) + 1L
        this[agentId] = next
        return next
    }

    // Length-prefixed segments keep the key unambiguous.
    private fun storageKey(scope: AgentProfileCacheScope): String =
        "$KEY_PREFIX.${scope.userId.length}:${scope.userId}|" +
            "${scope.enterpriseId.length}:${scope.enterpriseId}|" +
            "${scope.organizationId.length}:${scope.organizationId}"

    // KEY_PREFIX starts every storage key, followed by length-prefixed ids: ids ab, c and de give
    // the suffix .2:ab|1:c|2:de. MAX_ENTRIES is enforced only by write.
    private companion object {
        const val KEY_PREFIX = "space-mobile.agent-profile-cache"
        const val MAX_ENTRIES = 50
    }
}
