/*
 * Keeps the home screen's conversation list in one key-value entry as hand-built JSON, with an
 * in-memory copy guarded by a single mutex. Every public suspend call takes the lock and goes
 * through readSnapshotLocked, which drops memory when the scope changes and otherwise loads and
 * decodes the stored entry once, then serves memory. Writers build a new snapshot, serialize it
 * with toCacheJson together with the scope, a timestamp and a flat order of session ids, put it in
 * the store, and only then replace the memory fields. Top-level helpers convert between the
 * grouped snapshot (pinned, agents, projects) and a flat Conversation list, and remove or rename
 * ids inside it.
 */
package com.elroren.data.conversation

import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.arrayValue
import com.elroren.data.common.json.longValue
import com.elroren.data.common.json.objectValue
import com.elroren.data.common.json.objectValues
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.data.common.json.stringValue
import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.ConversationAgentDeployType
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSessionSubType
import com.elroren.domain.conversation.ConversationSessionType
import com.elroren.domain.conversation.ConversationStatus
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.conversation.HomeConversationEntry
import com.elroren.domain.conversation.HomeConversationPagination
import com.elroren.domain.conversation.HomeConversationSnapshot
import com.elroren.domain.conversation.SessionId
import com.elroren.domain.conversation.WorkspaceSummary
import com.elroren.runtime.kv.CozeKeyValueStore
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import com.elroren.domain.conversation.ConversationType

/**
 * Every store call goes through ?., so a null store leaves the cache memory-only: writes update
 * memory, and reads with nothing loaded return null.
 */
public class HomeConversationCache(
    private val store: CozeKeyValueStore?,
    private val hydrationReporter: HomeConversationCacheHydrationReporter =
        HomeConversationCacheHydrationReporter.None,
) {
    /**
     * Serializes all public suspend operations so memory and the stored entry change together;
     * kotlinx Mutex is not reentrant, so readSnapshotLocked must only be called with the lock
     * already held.
     */
    private val mutex = Mutex()

    /**
     * The scope the memory fields belong to; any call with a different scope makes ensureScope
     * empty memory before reading.
     */
    private var scope: HomeConversationCacheScope? = null

    /**
     * True once memory holds a loaded or written snapshot for the current scope; while false, each
     * locked read goes back to the store.
     */
    private var memoryLoaded = false

    private var memory = HomeConversationSnapshot()

    /**
     * Session ids in the order last written or loaded; read sorts the flattened snapshot by it.
     */
    private var memoryFlatOrder: List<String> = emptyList()

    /**
     * Timestamp of the last write or of the loaded payload; null means unknown, and isFresh then
     * reports stale.
     */
    private var cachedAtMillis: Long? = null

    /**
     * Null when nothing is stored, the payload can't be parsed, its schema differs, or it belongs
     * to another user, organization or enterprise.
     */
    public suspend fun readSnapshot(
        scope: HomeConversationCacheScope,
    ): HomeConversationSnapshot? = mutex.withLock {
        readSnapshotLocked(scope)
    }

    public suspend fun writeSnapshot(
        scope: HomeConversationCacheScope,
        snapshot: HomeConversationSnapshot,
        cachedAtMillis: Long,
    ) {
        mutex.withLock {
            // Only the stored copy has its pagination reset, so a restored snapshot starts paging
            // afresh while memory keeps the caller's pagination.
            val stored = snapshot.copy(pagination = HomeConversationPagination())
            // The flat order comes from the snapshot's own flattening: pinned first, then agents,
            // then projects, with duplicates removed.
            val flatOrder = snapshot.toFlatConversations().map { it.sessionId }
            // The store is written before memory, so if putString throws, memory keeps its
            // previous state.
            store?.putString(KEY, stored.toCacheJson(scope, cachedAtMillis, flatOrder))
            // Scope is set directly rather than through ensureScope, because memory is replaced in
            // full just below.
            this.scope = scope
            this.memory = snapshot
            this.memoryFlatOrder = flatOrder
            this.memoryLoaded = true
            this.cachedAtMillis = cachedAtMillis
        }
    }

    /**
     * An absent or other-scope cache yields an empty list rather than null.
     */
    public suspend fun read(scope: HomeConversationCacheScope): List<Conversation> = mutex.withLock {
        val snapshot = readSnapshotLocked(scope) ?: return emptyList()
        snapshot.toFlatConversations(memoryFlatOrder)
    }

    public suspend fun write(
        scope: HomeConversationCacheScope,
        items: List<Conversation>,
        cachedAtMillis: Long,
    ) {
        mutex.withLock {
            // Merging into the previous snapshot keeps existing workspace groupings; with nothing
            // cached, the merge starts empty and no workspaces result.
            val previous = readSnapshotLocked(scope) ?: HomeConversationSnapshot()
            val snapshot = previous.mergeFlatConversations(items).copy(pagination = HomeConversationPagination())
            // The flat order is the caller's list order, so read returns the conversations in the
            // order they were written.
            val flatOrder = items.map { it.sessionId }
            store?.putString(KEY, snapshot.toCacheJson(scope, cachedAtMillis, flatOrder))
            this.scope = scope
            this.memory = snapshot
            this.memoryFlatOrder = flatOrder
            this.memoryLoaded = true
            this.cachedAtMillis = cachedAtMillis
        }
    }

    public suspend fun removeProject(
        scope: HomeConversationCacheScope,
        projectId: String,
    ) {
        // Blank ids return at once without taking the lock or touching the store.
        if (projectId.isBlank()) return
        mutex.withLock {
            val current = readSnapshotLocked(scope) ?: return
            val next = current.removeId(projectId)
            // The snapshot copies compare by value, so when nothing matched the id, neither the
            // store nor memory is written.
            if (next == current) return
            val nextFlatOrder = memoryFlatOrder.filterNot { it == projectId }
            store?.putString(
                KEY,
                next.toCacheJson(scope, cachedAtMillis ?: 0L, nextFlatOrder),
            )
            memory = next
            memoryFlatOrder = nextFlatOrder
            memoryLoaded = true
        }
    }

    /**
     * Returns false when nothing is cached for the scope or the temporary id is not a cached
     * conversation; otherwise stores the change and returns true.
     */
    public suspend fun replaceConversationId(
        scope: HomeConversationCacheScope,
        temporaryConversationId: String,
        projectId: String,
    ): Boolean {
        return mutex.withLock {
            val current = readSnapshotLocked(scope) ?: return@withLock false
            if (current.allConversationSummaries().none { it.id.value == temporaryConversationId } ) return@withLock false
            // If projectId is already cached, renaming would leave two rows with one id, so the
            // temporary row is dropped instead.
            val next = if (current.allConversationSummaries().any { it.id.value == projectId }) {
                current.removeId(temporaryConversationId)
            } else {
                current.replaceConversationId(temporaryConversationId, projectId)
            }
            // The flat order is fixed by its own contents. For example, [a, t1, b] becomes [a, p9,
            // b] when p9 is absent, and [a, b, p9] when p9 is already at the end.
            val nextFlatOrder = if (memoryFlatOrder.contains(projectId)) {
                memoryFlatOrder.filterNot { it == temporaryConversationId }
            } else {
                memoryFlatOrder.map { if (it == temporaryConversationId) projectId else it }
            }
            store?.putString(
                KEY,
                next.toCacheJson(scope, cachedAtMillis ?: 0L, nextFlatOrder),
            )
            memory = next
            memoryFlatOrder = nextFlatOrder
            memoryLoaded = true
            true
        }
    }

    /**
     * Memory is dropped first, then the stored entry is removed; the result is null only when
     * there is no store.
     */
    public suspend fun clear(): Unit? = mutex.withLock {
        clearMemory()
        store?.remove(KEY)
    }

    /**
     * Fresh only for a non-empty snapshot of this scope whose age is in 0..maxAgeMillis. For
     * example, cachedAt 1000, now 1500 and max 500 give age 500, which is fresh; now 1501 is
     * stale, and a future timestamp gives a negative age, which is also stale.
     */
    public suspend fun isFresh(
        scope: HomeConversationCacheScope,
        maxAgeMillis: Long,
        currentTimeMillis: Long,
    ): Boolean = mutex.withLock {
        val snapshot = readSnapshotLocked(scope)
        if (snapshot == null || snapshot.isEmpty) return@withLock false
        val cachedAt = cachedAtMillis ?: return@withLock false
        val age = currentTimeMillis - cachedAt
        age in 0..maxAgeMillis
    }

    /**
     * Resets memory so that the next locked read hydrates from the store again; it takes no lock
     * and leaves scope unchanged.
     */
    public fun clearMemory() {
        memory = HomeConversationSnapshot()
        memoryFlatOrder = emptyList()
        memoryLoaded = false
        cachedAtMillis = null
    }

    /** Must be called while holding [mutex]; hydrates the in-memory copy from the store on first use. */
    private suspend fun readSnapshotLocked(scope: HomeConversationCacheScope): HomeConversationSnapshot? {
        // A scope change empties memory first, so the early return below cannot serve another
        // scope's data.
        ensureScope(scope)
        if (memoryLoaded) return memory
        // Cancellation is rethrown untouched; any other read failure is reported and then
        // rethrown, so callers see the error rather than an empty cache.
        val raw = try {
            store?.getString(KEY)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            hydrationReporter.reportSafely(
                kind = HomeConversationCacheHydrationFailureKind.StorageRead,
                error = error,
            )
            throw error
        }
        // With no stored entry, memoryLoaded stays false, so later calls read the store again.
        if (raw == null) return null
        val root = parseDataJsonObjectOrNull(raw)
        // Unparseable text is reported but left in the store.
        if (root == null) {
            hydrationReporter.reportSafely(
                kind = HomeConversationCacheHydrationFailureKind.Decode,
                error = IllegalStateException("Invalid home conversation cache payload"),
            )
            return null
        }
        // Only the version toCacheJson writes is accepted; any other or missing version is
        // reported and the entry deleted, so it is not decoded again.
        if (root.longValue("schemaVersion")?.toInt() != 7) {
            hydrationReporter.reportSafely(
                kind = HomeConversationCacheHydrationFailureKind.Schema,
                error = IllegalStateException("Unsupported home conversation cache schema"),
            )
            store?.remove(KEY)
            return null
        }
        val cachedUserId = root.stringValue("userId")
        val cachedOrganizationId = root.stringValue("organizationId")
        // A payload from another user or organization is ignored but kept in the store, and
        // memoryLoaded stays false.
        if (cachedUserId != scope.userId || cachedOrganizationId != scope.organizationId) return null
        // Because toCacheJson writes enterpriseId as a string, a missing or non-string field can
        // never equal the scope's value, and the payload is ignored.
        val env = root.fields["enterpriseId"] as? DataJsonValue.StringValue
        if (env?.value != scope.enterpriseId) return null
        // Read from the payload before the lists are decoded; an absent field leaves null, which
        // isFresh treats as stale.
        cachedAtMillis = root.longValue("cachedAtMillis")
        // Entries that fail to decode are skipped one by one instead of failing the whole load.
        val pinned = root.arrayValue("pinned")?.objectValues()?.mapNotNull { it.toEntry() } ?: emptyList()
        val agents = root.arrayValue("agents")?.objectValues()?.mapNotNull { it.toConversationSummary() } ?: emptyList()
        val projects = root.arrayValue("projects")?.objectValues()?.mapNotNull { it.toEntry() } ?: emptyList()
        memory = HomeConversationSnapshot(
            pinned = pinned,
            agents = agents,
            projects = projects,
        )
        // Non-string items are dropped, and an absent array gives an empty order, in which case
        // read keeps the flattened snapshot order.
        memoryFlatOrder = root.arrayValue("flatOrder")?.values?.mapNotNull { (it as? DataJsonValue.StringValue)?.value } ?: emptyList()
        memoryLoaded = true
        return memory
    }

    /**
     * Only the in-memory state moves to the new scope; the stored entry stays, and its scope
     * fields decide on the next read.
     */
    private fun ensureScope(scope: HomeConversationCacheScope) {
        if (this.scope == scope) return
        clearMemory()
        this.scope = scope
    }

    /**
     * An unknown entryType or a missing or invalid nested object yields null, so the entry is
     * skipped.
     */
    private fun DataJsonValue.ObjectValue.toEntry(): HomeConversationEntry? {
        return when (this.stringValue("entryType")) {
            ENTRY_WORKSPACE -> this.objectValue("workspace")?.toWorkspaceSummary()?.let(HomeConversationEntry::Workspace)
            ENTRY_CONVERSATION -> this.objectValue("conversation")?.toConversationSummary()?.let(HomeConversationEntry::Conversation)
            else -> null
        }
    }

    /**
     * A missing or blank id rejects the workspace; a missing name uses a fixed fallback name, and
     * missing numbers default to 0. conversationCount is clamped before narrowing, so -3 becomes 0
     * and 5000000000 becomes 2147483647.
     */
    private fun DataJsonValue.ObjectValue.toWorkspaceSummary(): WorkspaceSummary? {
        val id = this.stringValue("id")?.takeIf(String::isNotBlank) ?: return null
        return WorkspaceSummary(
            id = id,
            name = this.stringValue("name") ?: "未命名项目",
            sessionSubType = toConversationSessionSubType(this.stringValue("sessionSubType")),
            description = this.stringValue("description"),
            isPinned = booleanValue("isPinned"),
            pinTimeMillis = this.longValue("pinTimeMillis") ?: 0,
            createdAtMillis = this.longValue("createdAtMillis") ?: 0,
            updatedAtMillis = this.longValue("updatedAtMillis") ?: 0,
            conversationCount = (this.longValue("conversationCount") ?: 0L).coerceIn(0, Int.MAX_VALUE.toLong()).toInt(),
            conversations = this.arrayValue("conversations")?.objectValues()?.mapNotNull { it.toConversationSummary() } ?: emptyList(),
            driveVolumeId = this.stringValue("driveVolumeId"),
            drivePrefixPath = this.stringValue("drivePrefixPath"),
            driveVolumeName = this.stringValue("driveVolumeName"),
            creatorId = this.stringValue("creatorId")?.takeIf(String::isNotBlank),
        )
    }

    /**
     * A missing or blank sessionId rejects the summary. Unknown kind and status fall back to Agent
     * and Active, other enums to null, and the counts are narrowed with toInt without clamping.
     */
    private fun DataJsonValue.ObjectValue.toConversationSummary(): ConversationSummary? {
        val sessionId = this.stringValue("sessionId")?.takeIf(String::isNotBlank) ?: return null
        return ConversationSummary(
            id = SessionId(sessionId),
            name = this.stringValue("name") ?: "未命名会话",
            description = this.stringValue("description"),
            kind = toConversationKind(this.stringValue("kind")),
            sessionSubType = toConversationSessionSubType(this.stringValue("sessionSubType")),
            status = toConversationStatus(this.stringValue("status")),
            sessionType = toConversationSessionType(this.stringValue("sessionType")),
            avatarUrl = this.stringValue("avatarUrl"),
            previewText = this.stringValue("previewText"),
            unreadCount = (this.longValue("unreadCount") ?: 0L).toInt(),
            isUnread = booleanValue("isUnread"),
            isMentioned = booleanValue("isMentioned"),
            isPinned = booleanValue("isPinned"),
            isMultiUser = booleanValue("isMultiUser"),
            memberCount = (this.longValue("memberCount") ?: 0L).toInt(),
            agentCount = (this.longValue("agentCount") ?: 0L).toInt(),
            updatedAtMillis = this.longValue("updatedAtMillis") ?: 0,
            pinTimeMillis = this.longValue("pinTimeMillis") ?: 0,
            agentId = this.stringValue("agentId"),
            agentDeployType = toConversationAgentDeployType(this.stringValue("agentDeployType")),
            agentFramework = this.stringValue("agentFramework"),
            lastConversationId = this.stringValue("lastConversationId"),
            mentionMessageId = this.stringValue("mentionMessageId"),
            mentionCreateTime = this.stringValue("mentionCreateTime"),
            driveVolumeId = this.stringValue("driveVolumeId"),
            drivePrefixPath = this.stringValue("drivePrefixPath"),
            driveVolumeName = this.stringValue("driveVolumeName"),
            workspaceId = this.stringValue("workspaceId"),
            messageHistoryKind = toKnownConversationKind(this.stringValue("messageHistoryKind")),
        )
    }

    /**
     * Accepts a JSON boolean or the exact strings "true" and "false", since toBooleanStrictOrNull
     * is case-sensitive; anything else, including a missing field, reads as false.
     */
    private fun DataJsonValue.ObjectValue.booleanValue(name: String): Boolean {
        return when (val value = fields[name]) {
            is DataJsonValue.BooleanValue -> value.value
            is DataJsonValue.StringValue -> value.value.toBooleanStrictOrNull() ?: false
            else -> false
        }
    }

    /**
     * Enum names are matched exactly as written by toCacheJson; a null or unknown name becomes
     * Agent.
     */
    private fun toConversationKind(value: String?): ConversationKind =
        ConversationKind.entries.firstOrNull { it.name == value } ?: ConversationKind.Agent

    /**
     * Same match without a default, so an unknown or absent history kind stays null instead of
     * turning into Agent.
     */
    private fun toKnownConversationKind(value: String?): ConversationKind? =
        ConversationKind.entries.firstOrNull { it.name == value }

    private fun toConversationSessionSubType(value: String?): ConversationSessionSubType? =
        ConversationSessionSubType.entries.firstOrNull { it.name == value }

    private fun toConversationSessionType(value: String?): ConversationSessionType? =
        ConversationSessionType.entries.firstOrNull { it.name == value }

    private fun toConversationAgentDeployType(value: String?): ConversationAgentDeployType? =
        ConversationAgentDeployType.entries.firstOrNull { it.name == value }

    /**
     * A null or unknown status name becomes Active.
     */
    private fun toConversationStatus(value: String?): ConversationStatus =
        ConversationStatus.entries.firstOrNull { it.name == value } ?: ConversationStatus.Active

    private companion object {
        /**
         * One entry serves every scope, so writing for a new scope overwrites the previous scope's
         * data.
         */
        const val KEY = "space-mobile.home-conversation-cache"
        const val ENTRY_WORKSPACE = "workspace"
        const val ENTRY_CONVERSATION = "conversation"
    }
}

/**
 * Written into every payload; readSnapshotLocked compares against the same number, so the two must
 * change together.
 */
private const val HOME_CONVERSATION_CACHE_SCHEMA_VERSION = 7

/**
 * Before sorting, the order is pinned entries (workspaces expanded into their members), then
 * agents, then projects; distinctBy keeps the first occurrence, so a pinned copy wins over a later
 * one.
 */
internal fun HomeConversationSnapshot.toFlatConversations(
    flatOrder: List<String> = emptyList(),
): List<Conversation> {
    val conversations = buildList {
        pinned.forEach { addAll(it.toConversations()) }
        addAll(agents.map { it.toCacheConversation() })
        projects.forEach { addAll(it.toConversations()) }
    }.distinctBy { it.sessionId }
    if (flatOrder.isEmpty()) {
        return conversations
    }
    // Follow the cached flat order; conversations missing from it go last.
    val orderById = flatOrder.withIndex().associate { (index, id) -> id to index }
    // sortedBy is stable, so unlisted conversations keep their relative order at the end. For
    // example, order [b, a] applied to [a, c, b] gives [b, a, c].
    return conversations.sortedBy { orderById[it.sessionId] ?: Int.MAX_VALUE }
}

/**
 * A workspace contributes only its member conversations, never a row of its own.
 */
private fun HomeConversationEntry.toConversations(): List<Conversation> =
    when (this) {
        is HomeConversationEntry.Conversation -> listOf(value.toCacheConversation())
        is HomeConversationEntry.Workspace -> value.conversations.map { it.toCacheConversation() }
    }

/**
 * Agent kind maps to Private and every other kind to Project. A missing preview gets a fixed
 * placeholder text, and a missing avatar becomes an empty string.
 */
internal fun ConversationSummary.toCacheConversation(): Conversation {
    val type = if (kind == ConversationKind.Agent) ConversationType.Private else ConversationType.Project
    return Conversation(
        sessionId = id.value,
        type = type,
        title = name,
        preview = previewText ?: "暂无消息，快去聊聊吧",
        avatarUrl = avatarUrl.orEmpty(),
        timestampMillis = updatedAtMillis,
        kind = kind,
        sessionSubType = sessionSubType,
        unreadCount = unreadCount,
        isUnread = isUnread,
        isPinned = isPinned,
        isMentioned = isMentioned,
        isMultiUser = isMultiUser,
        status = status,
        agentId = agentId,
        agentDeployType = agentDeployType,
        lastConversationId = lastConversationId,
        mentionMessageId = mentionMessageId,
        mentionCreateTime = mentionCreateTime,
        driveVolumeId = driveVolumeId,
        drivePrefixPath = drivePrefixPath,
        driveVolumeName = driveVolumeName,
        workspaceId = workspaceId,
        messageHistoryKind = messageHistoryKind,
    )
}

/**
 * Reverse of toCacheConversation: blank avatar or preview become null, type Private maps to a
 * Private session type and anything else to Project, and parameters not passed take
 * ConversationSummary's defaults.
 */
private fun Conversation.toCacheSummary(): ConversationSummary =
    ConversationSummary(
        id = SessionId(sessionId),
        name = title,
        kind = kind,
        sessionSubType = sessionSubType,
        status = status,
        sessionType = if (type == ConversationType.Private) {
            ConversationSessionType.Private
        } else {
            ConversationSessionType.Project
        },
        avatarUrl = avatarUrl.ifBlank { null },
        previewText = preview.ifBlank { null },
        unreadCount = unreadCount,
        isUnread = isUnread,
        isMentioned = isMentioned,
        isPinned = isPinned,
        isMultiUser = isMultiUser,
        updatedAtMillis = timestampMillis,
        agentId = agentId,
        agentDeployType = agentDeployType,
        lastConversationId = lastConversationId,
        mentionMessageId = mentionMessageId,
        mentionCreateTime = mentionCreateTime,
        driveVolumeId = driveVolumeId,
        drivePrefixPath = drivePrefixPath,
        driveVolumeName = driveVolumeName,
        workspaceId = workspaceId,
        messageHistoryKind = messageHistoryKind,
    )

/**
 * Each kept workspace retains only members present in the new list, now carrying their new
 * summaries and minus pinned ones. Pinned workspaces and conversations go to pinned, unpinned
 * agents to agents, and unpinned workspaces to projects, along with unpinned non-agent
 * conversations whose workspaceId matches no kept workspace.
 */
internal fun HomeConversationSnapshot.mergeFlatConversations(
    conversations: List<Conversation>,
): HomeConversationSnapshot {
    val summaryById = conversations
        .map { it.toCacheSummary() }
        .associateBy { it.id.value }
    // Workspaces come from both pinned and projects and are de-duplicated by id, keeping the
    // first, pinned copy.
    val existingWorkspaceSummaries = (pinned + projects).filterIsInstance<HomeConversationEntry.Workspace>()
        .map { it.value }
        .distinctBy { it.id }
    // For example, workspace W with members [a, b], merged with a list holding a unpinned and b
    // pinned, keeps [a]; b reappears under pinned.
    val updatedWorkspaceSummaries = existingWorkspaceSummaries.map { workspace ->
        workspace.copy(
            conversations = workspace.conversations
                .mapNotNull { summaryById[it.id.value] }
                .filterNot { summary -> summary.isPinned },
        )
    }
    // Conversations that point at one of these workspaces are kept off the top level of projects.
    val workspaceIds = updatedWorkspaceSummaries.map { it.id }.toSet()
    val updatedPinnedConversations = conversations
        .map { it.toCacheSummary() }
        .filter { it.isPinned }
        .map { HomeConversationEntry.Conversation(it) }
    // A workspace's pinned flag comes from its cached summary; the flat list cannot change it.
    val updatedPinnedWorkspaces = updatedWorkspaceSummaries
        .filter { it.isPinned }
        .map { HomeConversationEntry.Workspace(it) }

    return copy(
        pinned = (updatedPinnedWorkspaces + updatedPinnedConversations).distinctBy { entry -> entry.stableKey },
        agents = conversations
            .map { it.toCacheSummary() }
            .filter { it.kind == ConversationKind.Agent }
            .filterNot { it.isPinned },
        projects = (
            updatedWorkspaceSummaries
                .filterNot { it.isPinned }
                .map { HomeConversationEntry.Workspace(it) } +
                conversations
                    .map { it.toCacheSummary() }
                    .filter { it.kind != ConversationKind.Agent }
                    .filterNot { it.isPinned }
                    .filter { summary -> summary.workspaceId !in workspaceIds }
                    .map { HomeConversationEntry.Conversation(it) }
            )
            .distinctBy { it.stableKey },
    )
}

/**
 * Removes the id wherever it appears: as a conversation entry, an agent, a workspace, or a
 * workspace member.
 */
internal fun HomeConversationSnapshot.removeId(id: String): HomeConversationSnapshot =
    copy(
        pinned = pinned.mapNotNull { it.removeId(id) },
        agents = agents.filterNot { it.id.value == id },
        projects = projects.mapNotNull { it.removeId(id) },
    )

/**
 * A workspace whose own id matches is removed whole; otherwise only its matching members are
 * dropped.
 */
private fun HomeConversationEntry.removeId(id: String): HomeConversationEntry? =
    when (this) {
        is HomeConversationEntry.Conversation -> takeUnless { value.id.value == id }
        is HomeConversationEntry.Workspace -> takeUnless { value.id == id }?.let {
            copy(value = value.copy(conversations = value.conversations.filterNot { conversation -> conversation.id.value == id }))
        }
    }

/**
 * Only conversation summaries are renamed; a workspace whose id equals temporaryId keeps that id.
 */
internal fun HomeConversationSnapshot.replaceConversationId(
    temporaryId: String,
    projectId: String,
): HomeConversationSnapshot =
    copy(
        pinned = pinned.map { it.replaceConversationId(temporaryId, projectId) },
        agents = agents.map { it.replaceConversationId(temporaryId, projectId) },
        projects = projects.map { it.replaceConversationId(temporaryId, projectId) },
    )

private fun HomeConversationEntry.replaceConversationId(
    temporaryId: String,
    projectId: String,
): HomeConversationEntry =
    when (this) {
        is HomeConversationEntry.Conversation -> copy(value = value.replaceConversationId(temporaryId, projectId))
        is HomeConversationEntry.Workspace -> copy(
            value = value.copy(
                conversations = value.conversations.map { it.replaceConversationId(temporaryId, projectId) },
            ),
        )
    }

private fun ConversationSummary.replaceConversationId(
    temporaryId: String,
    projectId: String,
): ConversationSummary =
    if (id.value == temporaryId) copy(id = SessionId(projectId)) else this

/**
 * Fields are written in a fixed order. Elsewhere, optional values are omitted when null rather
 * than written as null, and the reader treats them as absent.
 */
internal fun HomeConversationSnapshot.toCacheJson(
    scope: HomeConversationCacheScope,
    cachedAtMillis: Long,
    flatOrder: List<String>,
): String {
    return buildString {
        append('{')
        append("\"schemaVersion\":")
        append(HOME_CONVERSATION_CACHE_SCHEMA_VERSION)
        append(',')
        appendJsonField("userId", scope.userId)
        append(',')
        appendJsonField("organizationId", scope.organizationId)
        append(',')
        appendJsonField("enterpriseId", scope.enterpriseId)
        append(",\"cachedAtMillis\":")
        append(cachedAtMillis)
        append(",\"flatOrder\":")
        append(flatOrder.toStringCacheJson())
        append(",\"pinned\":")
        append(pinned.toEntryCacheJson())
        append(",\"agents\":")
        append(agents.toConversationCacheJson())
        append(",\"projects\":")
        append(projects.toEntryCacheJson())
        append('}')
    }
}

/**
 * Each id is escaped and quoted; an empty list gives [].
 */
private fun List<String>.toStringCacheJson(): String {
    return joinToString(
        prefix = "[",
        postfix = "]",
        separator = ",",
    ) { "\"${it.jsonEscaped()}\"" }
}

private fun List<HomeConversationEntry>.toEntryCacheJson(): String {
    return joinToString(
        prefix = "[",
        postfix = "]",
        separator = ",",
    ) { entry -> entry.toCacheJson() }
}

/**
 * The entryType strings here must equal ENTRY_WORKSPACE and ENTRY_CONVERSATION, or toEntry will
 * skip the entries on load.
 */
private fun HomeConversationEntry.toCacheJson(): String =
    when (this) {
        is HomeConversationEntry.Conversation ->
            "{\"entryType\":\"conversation\",\"conversation\":${value.toCacheJson()}}"

        is HomeConversationEntry.Workspace ->
            "{\"entryType\":\"workspace\",\"workspace\":${value.toCacheJson()}}"
    }

/**
 * Null optional fields are left out; nested conversations are written with the same summary
 * serializer used for agents.
 */
private fun WorkspaceSummary.toCacheJson(): String =
    buildString {
        append('{')
        appendJsonField("id", id)
        append(',')
        appendJsonField("name", name)
        sessionSubType?.let { type ->
            append(',')
            appendJsonField("sessionSubType", type.name)
        }
        description?.let { value ->
            append(',')
            appendJsonField("description", value)
        }
        append(",\"isPinned\":")
        append(isPinned)
        append(",\"pinTimeMillis\":")
        append(pinTimeMillis)
        append(",\"createdAtMillis\":")
        append(createdAtMillis)
        append(",\"updatedAtMillis\":")
        append(updatedAtMillis)
        append(",\"conversationCount\":")
        append(conversationCount)
        append(",\"conversations\":")
        append(conversations.toConversationCacheJson())
        driveVolumeId?.let { value ->
            append(',')
            appendJsonField("driveVolumeId", value)
        }
        drivePrefixPath?.let { value ->
            append(',')
            appendJsonField("drivePrefixPath", value)
        }
        driveVolumeName?.let { value ->
            append(',')
            appendJsonField("driveVolumeName", value)
        }
        creatorId?.let { value ->
            append(',')
            appendJsonField("creatorId", value)
        }
        append('}')
    }

private fun List<ConversationSummary>.toConversationCacheJson(): String {
    return joinToString(
        prefix = "[",
        postfix = "]",
        separator = ",",
    ) { it.toCacheJson() }
}

/**
 * Enums are written by name and read back by exact name match, so renaming a constant makes older
 * payloads fall back to the reader's defaults.
 */
private fun ConversationSummary.toCacheJson(): String =
    buildString {
        append('{')
        appendJsonField("sessionId", id.value)
        append(',')
        appendJsonField("name", name)
        description?.let { value ->
            append(',')
            appendJsonField("description", value)
        }
        append(',')
        appendJsonField("kind", kind.name)
        sessionSubType?.let { type ->
            append(',')
            appendJsonField("sessionSubType", type.name)
        }
        append(',')
        appendJsonField("status", status.name)
        sessionType?.let { type ->
            append(',')
            appendJsonField("sessionType", type.name)
        }
        // Inline data-URI avatars are not cached.
        (avatarUrl?.takeUnless { it.startsWith("data:image/") })?.let { value ->
            append(',')
            appendJsonField("avatarUrl", value)
        }
        previewText?.let { value ->
            append(',')
            appendJsonField("previewText", value)
        }
        append(",\"unreadCount\":")
        append(unreadCount)
        append(",\"isUnread\":")
        append(isUnread)
        append(",\"isMentioned\":")
        append(isMentioned)
        append(",\"isPinned\":")
        append(isPinned)
        append(",\"isMultiUser\":")
        append(isMultiUser)
        append(",\"memberCount\":")
        append(memberCount)
        append(",\"agentCount\":")
        append(agentCount)
        append(",\"updatedAtMillis\":")
        append(updatedAtMillis)
        append(",\"pinTimeMillis\":")
        append(pinTimeMillis)
        agentId?.let { value ->
            append(',')
            appendJsonField("agentId", value)
        }
        agentDeployType?.let { value ->
            append(',')
            appendJsonField("agentDeployType", value.name)
        }
        agentFramework?.let { value ->
            append(',')
            appendJsonField("agentFramework", value)
        }
        lastConversationId?.let { value ->
            append(',')
            appendJsonField("lastConversationId", value)
        }
        mentionMessageId?.let { value ->
            append(',')
            appendJsonField("mentionMessageId", value)
        }
        mentionCreateTime?.let { value ->
            append(',')
            appendJsonField("mentionCreateTime", value)
        }
        driveVolumeId?.let { value ->
            append(',')
            appendJsonField("driveVolumeId", value)
        }
        drivePrefixPath?.let { value ->
            append(',')
            appendJsonField("drivePrefixPath", value)
        }
        driveVolumeName?.let { value ->
            append(',')
            appendJsonField("driveVolumeName", value)
        }
        workspaceId?.let { value ->
            append(',')
            appendJsonField("workspaceId", value)
        }
        messageHistoryKind?.let { type ->
            append(',')
            appendJsonField("messageHistoryKind", type.name)
        }
        append('}')
    }

/**
 * Writes "name":"value" and escapes only the value, so callers pass plain literal names.
 */
private fun StringBuilder.appendJsonField(name: String, value: String): StringBuilder {
    append('"')
    append(name)
    append("\":\"")
    append(value.jsonEscaped())
    append('"')
    return this
}

/**
 * Escapes backslash, double quote and the \b, \f, \n, \r and \t control characters; every other
 * character, including non-ASCII text, is appended unchanged.
 */
private fun String.jsonEscaped(): String =
    buildString {
        this@jsonEscaped.forEach { char ->
            when (char) {
                '\\' -> append("\\\\")
                '"' -> append("\\\"")
                '\b' -> append("\\b")
                '\u000C' -> append("\\f")
                '\n' -> append("\\n")
                '\r' -> append("\\r")
                '\t' -> append("\\t")
                else -> append(char)
            }
        }
    }

/** A row's key across both kinds, so a conversation and a workspace with one id stay apart. */
internal val HomeConversationEntry.stableKey: String
    get() = when (this) {
        is HomeConversationEntry.Conversation -> "conversation:${value.id.value}"
        is HomeConversationEntry.Workspace -> "workspace:${value.id}"
    }
