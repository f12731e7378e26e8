package com.elroren.data.conversation

import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSessionType
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.conversation.ConversationType
import com.elroren.domain.conversation.HomeConversationEntry
import com.elroren.domain.conversation.HomeConversationSnapshot
import com.elroren.domain.conversation.SessionId
import com.elroren.domain.conversation.WorkspaceSummary

private const val HOME_CONVERSATION_CACHE_SCHEMA_VERSION = 7

internal fun HomeConversationSnapshot.toFlatConversations(
    flatOrder: List<String> = emptyList(),
): List<Conversation> {
    // The build order pinned, agents, projects matters, because distinctBy keeps the first copy of
    // a repeated sessionId. A conversation that is both pinned and inside a workspace keeps its
    // pinned copy.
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
    // sortedBy is stable, so conversations missing from flatOrder keep their build order at the
    // end. Example: flatOrder ["b","a"] over [a, b, c] gives [b, a, c].
    return conversations.sortedBy { orderById[it.sessionId] ?: Int.MAX_VALUE }
}

private fun HomeConversationEntry.toConversations(): List<Conversation> =
    when (this) {
        is HomeConversationEntry.Conversation -> listOf(value.toCacheConversation())
        is HomeConversationEntry.Workspace -> value.conversations.map { it.toCacheConversation() }
    }

private fun ConversationSummary.toCacheConversation(): Conversation {
    // Only Agent maps to Private; every other kind is treated as Project.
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
 * Rebuilds the grouped snapshot from a flat list. Workspaces are kept only if they already exist
 * in pinned or projects, and their members follow the old workspace order. Members missing from
 * the list, and those now pinned, drop out of the workspace.
 */
internal fun HomeConversationSnapshot.mergeFlatConversations(
    conversations: List<Conversation>,
): HomeConversationSnapshot {
    // If the list repeats a sessionId, associateBy keeps the last one.
    val summaryById = conversations
        .map { it.toCacheSummary() }
        .associateBy { it.id.value }
    // A workspace listed in both pinned and projects is taken once, keeping the pinned copy
    // because pinned comes first.
    val existingWorkspaceSummaries = (pinned + projects).filterIsInstance<HomeConversationEntry.Workspace>()
        .map { it.value }
        .distinctBy { it.id }
    val updatedWorkspaceSummaries = existingWorkspaceSummaries.map { workspace ->
        workspace.copy(
            conversations = workspace.conversations
                .mapNotNull { summaryById[it.id.value] }
                .filterNot { summary -> summary.isPinned },
        )
    }
    val workspaceIds = updatedWorkspaceSummaries.map { it.id }.toSet()
    val updatedPinnedConversations = conversations
        .map { it.toCacheSummary() }
        .filter { it.isPinned }
        .map { HomeConversationEntry.Conversation(it) }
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
 * Removes the id from all three sections, whether it names a conversation or a workspace.
 */
private fun HomeConversationSnapshot.removeId(id: String): HomeConversationSnapshot =
    copy(
        pinned = pinned.mapNotNull { it.removeId(id) },
        agents = agents.filterNot { it.id.value == id },
        projects = projects.mapNotNull { it.removeId(id) },
    )

private fun HomeConversationEntry.removeId(id: String): HomeConversationEntry? =
    when (this) {
        is HomeConversationEntry.Conversation -> takeUnless { value.id.value == id }
        is HomeConversationEntry.Workspace -> takeUnless { value.id == id }?.let {
            copy(value = value.copy(conversations = value.conversations.filterNot { conversation -> conversation.id.value == id }))
        }
    }

private fun HomeConversationSnapshot.replaceConversationId(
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

/**
 * Only conversation ids are swapped; workspace ids and flatOrder are left as they are.
 */
private fun ConversationSummary.replaceConversationId(
    temporaryId: String,
    projectId: String,
): ConversationSummary =
    if (id.value == temporaryId) copy(id = SessionId(projectId)) else this

/**
 * The JSON is built by hand. Strings go through appendJsonField, while numbers and booleans are
 * written raw without quotes. Optional fields are left out when null rather than written as null.
 */
internal fun HomeConversationSnapshot.toCacheJson(
    scope: HomeConversationCacheScope,
    cachedAtMillis: Long,
    flatOrder: List<String>,
): String {
    return buildString {
        append('{')
        // schemaVersion comes from the constant, so each payload records the layout it was written
        // with.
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

private fun HomeConversationEntry.toCacheJson(): String =
    when (this) {
        is HomeConversationEntry.Conversation ->
            "{\"entryType\":\"conversation\",\"conversation\":${value.toCacheJson()}}"

        is HomeConversationEntry.Workspace ->
            "{\"entryType\":\"workspace\",\"workspace\":${value.toCacheJson()}}"
    }

private fun WorkspaceSummary.toCacheJson(): String =
    buildString {
        append('{')
        appendJsonField("id", id)
        append(',')
        appendJsonField("name", name)
        // Each optional field writes its own leading comma. This only works because a required
        // field, here name, is always written before it.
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
        // Enums are stored by name, so renaming a constant changes the cached value.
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
 * Only the value is escaped; the name is written raw, so names must be plain literals.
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
 * Escapes backslash, the double quote and five control characters. Example: a"b\ becomes a\"b\\.
 * Non-ASCII text is written as is, which JSON allows.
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
