/*
 * Builds the home screen's grouped conversation list by merging a server snapshot with live
 * conversations, and decides how many agent rows show while collapsed. Snapshot entries are placed
 * first, each using the live Conversation with the same session id when one exists and otherwise a
 * Conversation built from its summary. Live conversations absent from the snapshot are then
 * appended to the pinned, agent or project list by their flags. A pinned project conversation that
 * is the only conversation of its pinned workspace is removed from the pinned list and attached to
 * that workspace's row instead.
 */
package com.elroren.feature.home

import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.conversation.ConversationType
import com.elroren.domain.conversation.HomeConversationEntry
import com.elroren.domain.conversation.HomeConversationSnapshot

/**
 * Collapsed agent groups show at most this many rows; hasAgentToggle uses the same threshold, so
 * the two stay consistent.
 */
const val HomeAgentCollapsedCount = 5

fun HomeConversationGroup.visibleEntries(
    agentExpanded: Boolean,
): List<HomeConversationListEntry> {
    // Only the Agent group is ever cut short; Pinned and Project groups, or an expanded Agent
    // group, return every entry.
    if (kind != HomeConversationGroupKind.Agent || agentExpanded) return entries
    return entries.take(HomeAgentCollapsedCount)
}

fun HomeConversationGroup.visibleConversations(agentExpanded: Boolean): List<Conversation> {
    // Workspace rows are dropped here, so the result can be shorter than visibleEntries.
    return visibleEntries(agentExpanded).mapNotNull {
        (it as? HomeConversationListEntry.ConversationItem)?.value
    }
}

fun HomeConversationGroup.hasAgentToggle(): Boolean {
    // A toggle appears only when collapsing hides something: with exactly 5 agent entries there is
    // none, with 6 there is one.
    return kind == HomeConversationGroupKind.Agent && entries.size > HomeAgentCollapsedCount
}

fun homeConversationGroups(conversations: List<Conversation>): List<HomeConversationGroup> {
    // An empty snapshot makes grouping depend only on each conversation's isPinned and kind.
    return homeConversationGroups(HomeConversationSnapshot(), conversations)
}

fun homeConversationGroups(
    snapshot: HomeConversationSnapshot,
    conversations: List<Conversation>,
): List<HomeConversationGroup> {
    if (snapshot.isEmpty && conversations.isEmpty()) return emptyList()

    // If session ids repeat, associateBy keeps the last conversation for that id.
    val realByKey = conversations.associateBy { it.sessionId }
    // Any live conversation whose id is in this set is skipped below, because its snapshot entry
    // already places it.
    val snapshotIds = snapshot.allConversationSummaries()
        .mapTo(mutableSetOf()) { it.id.value }
    val mergedPinnedWorkspaceConversations = mergedPinnedConversationsByWorkspaceId(snapshot)
    val mergedPinnedIds = mergedPinnedWorkspaceConversations.values
        .mapTo(mutableSetOf()) { it.id }

    // Conversations merged into their workspace row are filtered out so they do not appear twice
    // in the pinned group.
    val pinned = snapshot.pinned
        .filterNot {
            it is HomeConversationEntry.Conversation &&
                it.value.id in mergedPinnedIds
        }
        .mapTo(mutableListOf<HomeConversationListEntry>()) {
            it.toListEntry(realByKey, mergedPinnedWorkspaceConversations)
        }
    val agents = snapshot.agents.mapTo(mutableListOf<HomeConversationListEntry>()) { summary ->
        HomeConversationListEntry.ConversationItem(realByKey[summary.id.value] ?: summary.toHomeConversation())
    }
    val projects = snapshot.projects.mapTo(mutableListOf<HomeConversationListEntry>()) {
        it.toListEntry(realByKey, mergedPinnedWorkspaceConversations)
    }

    // Unplaced live conversations go after snapshot entries; isPinned is checked before kind, so a
    // pinned agent conversation lands in Pinned, not Agent.
    conversations
        .asSequence()
        .filterNot { it.sessionId in snapshotIds }
        .forEach { conversation ->
            val item = HomeConversationListEntry.ConversationItem(conversation)
            when {
                conversation.isPinned -> pinned.add(item)
                conversation.kind == ConversationKind.Agent -> agents.add(item)
                else -> projects.add(item)
            }
        }

    // Groups keep the fixed order Pinned, Agent, Project, and any group with no entries is left
    // out.
    return buildList {
        if (pinned.isNotEmpty()) add(HomeConversationGroup(HomeConversationGroupKind.Pinned, pinned))
        if (agents.isNotEmpty()) add(HomeConversationGroup(HomeConversationGroupKind.Agent, agents))
        if (projects.isNotEmpty()) add(HomeConversationGroup(HomeConversationGroupKind.Project, projects))
    }
}

private fun HomeConversationEntry.toListEntry(
    realByKey: Map<String, Conversation>,
    mergedPinnedWorkspaceConversations: Map<String, ConversationSummary>,
): HomeConversationListEntry {
    return when (this) {
        is HomeConversationEntry.Conversation -> {
            HomeConversationListEntry.ConversationItem(
                realByKey[value.id.value] ?: value.toHomeConversation(),
            )
        }
        is HomeConversationEntry.Workspace -> {
            // Only workspaces found in the merged map get a conversation, and the live version is
            // preferred over the summary.
            val mergedConversation = mergedPinnedWorkspaceConversations[value.id]
                ?.let { realByKey[it.id.value] ?: it.toHomeConversation() }
            HomeConversationListEntry.WorkspaceItem(
                value = value,
                mergedPinnedConversation = mergedConversation,
            )
        }
    }
}

// Pinned workspaces holding exactly one conversation that is itself pinned as a project
// conversation of that workspace, keyed by workspace id.
private fun mergedPinnedConversationsByWorkspaceId(
    snapshot: HomeConversationSnapshot,
): Map<String, ConversationSummary> {
    // Pinned conversation entries indexed by id, so each workspace's single conversation can be
    // matched in one lookup.
    val pinnedConversations = snapshot.pinned
        .filterIsInstance<HomeConversationEntry.Conversation>()
        .associateBy { it.value.id }
    return snapshot.pinned
        .filterIsInstance<HomeConversationEntry.Workspace>()
        .mapNotNull { entry ->
            val workspace = entry.value
            // Both the pinned flag and a count of exactly one are required; singleOrNull below
            // also needs the conversations list itself to hold one item.
            if (!workspace.isPinned || workspace.conversationCount != 1) return@mapNotNull null
            val conversationRef = workspace.conversations.singleOrNull() ?: return@mapNotNull null
            val matchingConversation = pinnedConversations[conversationRef.id]?.value
                ?: return@mapNotNull null
            // The match must be a project conversation belonging to this same workspace, otherwise
            // the workspace is not merged.
            if (
                matchingConversation.kind != ConversationKind.Project ||
                matchingConversation.workspaceId != workspace.id
            ) {
                return@mapNotNull null
            }
            workspace.id to matchingConversation
        }
        .toMap()
}

/**
 * Agent summaries become Private conversations and all other kinds become Project; a null or blank
 * preview is replaced by fixed placeholder text, and a null avatar by an empty string.
 */
fun ConversationSummary.toHomeConversation(): Conversation {
    val conversationType = if (kind == ConversationKind.Agent) {
        ConversationType.Private
    } else {
        ConversationType.Project
    }
    return Conversation(
        sessionId = id.value,
        type = conversationType,
        title = name,
        preview = previewText?.ifBlank { null } ?: "暂无消息，快去聊聊吧",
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
