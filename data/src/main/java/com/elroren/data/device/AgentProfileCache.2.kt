package com.elroren.data.device

import com.elroren.data.common.json.arrayValue
import com.elroren.data.common.json.longValue
import com.elroren.data.common.json.objectValues
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.domain.device.AgentProfile
import com.elroren.runtime.kv.CozeKeyValueStore
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@OptIn(DeviceConfigFactsApi::class)
class AgentProfileCache(
    private val store: CozeKeyValueStore?,
    private val accountGenerationProvider: () -> Long = { 0 },
) {
    private val mutex = Mutex()
    private var scope: AgentProfileCacheScope? = null
    private var generation = 0L
    private var memory = LinkedHashMap<String, AgentProfile>()
    private var restored = false
    private var requestRevisions = LinkedHashMap<String, Long>()

    suspend fun read(scope: AgentProfileCacheScope, agentId: String): AgentProfile? = mutex.withLock {
        readLocked(scope)[agentId]
    }

    suspend fun read(token: AgentProfileCacheToken): AgentProfile? = mutex.withLock {
        if (!isCurrentAccount(token)) return@withLock null
        readLocked(token.scope)[token.agentId]
    }

    suspend fun capture(
        scope: AgentProfileCacheScope,
        agentId: String,
        accountGeneration: Long = accountGenerationProvider(),
    ): AgentProfileCacheToken = mutex.withLock {
        ensureScope(scope)
        AgentProfileCacheToken(scope, generation, accountGeneration, agentId, requestRevisions.advance(agentId))
    }

    suspend fun write(
        token: AgentProfileCacheToken,
        profile: AgentProfile,
    ): Boolean {
        // Rejected before taking the lock, so a profile whose id differs from the token's agent is
        // never stored.
        if (profile.id.isBlank() || profile.id != token.agentId) return false
        return mutex.withLock {
            // Any later capture or update for this agent advances its revision, so this token no
            // longer matches and the write returns false.
            if (!isCurrentRequest(token)) return@withLock false
            val scope = token.scope
            val current = readLocked(scope)
            // An equal profile counts as written without touching the store.
            if (current[profile.id] == profile) return@withLock true
            // Removing before putting moves the entry to the end. The loop then evicts from the
            // front, keeping the 50 most recently written.
            val updated = LinkedHashMap(current).apply {
                remove(profile.id)
                put(profile.id, profile)
                while (size > MAX_ENTRIES) remove(keys.first())
            }
            // The store is written before memory is swapped, so if persist throws, memory keeps
            // its old entries.
            persist(scope, updated.values.toList())
            memory = updated
            true
        }
    }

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
            // readLocked returns the same map as memory, so copying memory copies current.
            val updated = LinkedHashMap(memory).apply {
                remove(agentId)
                put(agentId, next)
            }
            persist(scope, updated.values.toList())
            memory = updated
            next
        }
    }

    private suspend fun readLocked(scope: AgentProfileCacheScope): Map<String, AgentProfile> {
        ensureScope(scope)
        if (restored) return memory
        // Marking restored on every early return means the store is read at most once per scope.
        val localStore = store ?: return memory.also { restored = true }
        val key = storageKey(scope)
        val raw = localStore.getString(key) ?: return memory.also { restored = true }
        val root = parseDataJsonObjectOrNull(raw)
            ?.takeIf { it.longValue("schemaVersion")?.toInt() == 1 }
        // A payload that fails to parse or has a schemaVersion other than 1 is deleted, and the
        // cache starts empty.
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

    private suspend fun persist(scope: AgentProfileCacheScope, profiles: List<AgentProfile>) {
        store?.putString(storageKey(scope), profiles.toCacheJson(scope))
    }

    // A new scope bumps generation and drops revisions, so every token captured under the old
    // scope fails isCurrentAccount.
    private fun ensureScope(next: AgentProfileCacheScope) {
        if (scope == next) return
        scope = next
        generation++
        restored = false
        memory = LinkedHashMap()
        requestRevisions = LinkedHashMap()
    }

    private fun isCurrentAccount(token: AgentProfileCacheToken): Boolean =
        token.scope == scope &&
            token.generation == generation &&
            token.accountGeneration == accountGenerationProvider()
    private fun isCurrentRequest(token: AgentProfileCacheToken): Boolean =
        isCurrentAccount(token) && requestRevisions[token.agentId] == token.requestRevision

    private fun MutableMap<String, Long>.advance(agentId: String): Long {
        // The first call for an agent returns 1.
        val next = (this[agentId] ?: 0L) + 1L
        this[agentId] = next
        return next
    }

    // Length-prefixed segments keep the key unambiguous.
    private fun storageKey(scope: AgentProfileCacheScope): String =
        "$KEY_PREFIX.${scope.userId.length}:${scope.userId}|" +
            "${scope.enterpriseId.length}:${scope.enterpriseId}|" +
            "${scope.organizationId.length}:${scope.organizationId}"

    private companion object {
        const val KEY_PREFIX = "space-mobile.agent-profile-cache"
        const val MAX_ENTRIES = 50
    }
}
