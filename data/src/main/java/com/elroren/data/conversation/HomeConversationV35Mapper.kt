/*
 * Converts v35 home-list items into domain entries, or into null when an item breaks the protocol.
 * Each item is tagged with an object type and must carry exactly that one payload, workspace or
 * conversation. Every rejection is sent to the issue reporter with the current mode. Conversations
 * come from the injected conversationMapper. Conversations nested in a workspace are tagged with
 * the workspace id and fill missing drive fields from it.
 */
package com.elroren.data.conversation

import com.elroren.api.coze_bff_v35.ConversationConversationV3
import com.elroren.api.coze_bff_v35.ConversationV35ConversationV35Item
import com.elroren.api.coze_bff_v35.ConversationV35ConversationV35ObjectType
import com.elroren.api.coze_bff_v35.ConversationV35WorkspaceItem
import com.elroren.api.coze_bff_v35.ConversationV35WorkspaceSubType
import com.elroren.domain.conversation.ConversationSessionSubType
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.conversation.HomeConversationEntry
import com.elroren.domain.conversation.WorkspaceSummary

internal class HomeConversationV35Mapper(
    private val conversationMapper: (ConversationConversationV3) -> ConversationSummary?,
    private val issueReporter: HomeConversationProtocolIssueReporter
) {
    /**
     * Every null result here has already been reported, either by report below or, for a missing
     * workspace id, inside mapWorkspace.
     */
    fun mapEntry(item: ConversationV35ConversationV35Item, mode: String): HomeConversationEntry? {
        return when (item.objectType) {
            ConversationV35ConversationV35ObjectType.Workspace -> {
                val workspace = item.workspace
                // The union is exclusive: a Workspace item that also carries a conversation is
                // rejected just like one with no workspace.
                if (workspace == null || item.conversation != null) {
                    report(item, mode, HomeConversationProtocolIssueKind.InvalidUnionPayload)
                    null
                } else {
                    mapWorkspace(workspace, mode)?.let { HomeConversationEntry.Workspace(it) }
                }
            }

            ConversationV35ConversationV35ObjectType.Conversation -> {
                val conversation = item.conversation
                if (conversation == null || item.workspace != null) {
                    report(item, mode, HomeConversationProtocolIssueKind.InvalidUnionPayload)
                    null
                } else {
                    conversationMapper(conversation)?.let { HomeConversationEntry.Conversation(it) }
                        ?: run {
                            report(item, mode, HomeConversationProtocolIssueKind.InvalidConversation)
                            null
                        }
                }
            }

            // An absent object type is reported with a null objectType name, since report reads
            // item.objectType.
            null -> {
                report(item, mode, HomeConversationProtocolIssueKind.MissingObjectType)
                null
            }
        }
    }

    private fun mapWorkspace(
        workspace: ConversationV35WorkspaceItem,
        mode: String
    ): WorkspaceSummary? {
        // A whitespace-only id counts as missing, and the trimmed value is used everywhere, so "
        // w1 " becomes "w1" on the workspace and on every nested conversation.
        val workspaceId = workspace.workspaceId?.trim()?.takeIf { it.isNotEmpty() }
        if (workspaceId == null) {
            issueReporter.report(
                HomeConversationProtocolIssue(
                    kind = HomeConversationProtocolIssueKind.MissingWorkspaceId,
                    mode = mode,
                    objectType = "Workspace"
                )
            )
            return null
        }

        // Blank drive fields become null so they neither override nor fill a child's values;
        // unlike the id, they are not trimmed.
        val workspaceVolumeId = workspace.volumeId?.takeIf { it.isNotBlank() }
        val workspacePrefixPath = workspace.prefixPath?.takeIf { it.isNotBlank() }
        val workspaceVolumeName = workspace.volumeName?.takeIf { it.isNotBlank() }
        // Each child keeps its own non-null drive fields and only fills nulls from the workspace,
        // but workspaceId is always overwritten. distinctBy runs after the copy and keeps the
        // first entry per id.
        val resources = workspace.conversations.orEmpty()
            .mapNotNull(conversationMapper)
            .map { resource ->
                resource.copy(
                    driveVolumeId = resource.driveVolumeId ?: workspaceVolumeId,
                    drivePrefixPath = resource.drivePrefixPath ?: workspacePrefixPath,
                    driveVolumeName = resource.driveVolumeName ?: workspaceVolumeName,
                    workspaceId = workspaceId
                )
            }
            .distinctBy(ConversationSummary::id)

        // A missing or blank name falls back to the fixed literal, an absent isPin means not
        // pinned, and missing or unparsable times become 0.
        return WorkspaceSummary(
            id = workspaceId,
            name = workspace.name?.takeIf { it.isNotBlank() } ?: "未命名项目",
            sessionSubType = workspace.subType.toConversationSessionSubType(),
            description = workspace.description?.takeIf { it.isNotBlank() },
            isPinned = workspace.isPin == true,
            pinTimeMillis = workspace.pinTime.toNormalizedTimestampMillis(),
            createdAtMillis = workspace.createdAt.toNormalizedTimestampMillis(),
            updatedAtMillis = workspace.updatedAt.toNormalizedTimestampMillis(),
            // The server count is clamped to the Int range; without it the resource list size is used.
            conversationCount = workspace.conversationCount?.toLong()?.coerceIn(0L, Int.MAX_VALUE.toLong())?.toInt()
                ?: resources.size,
            conversations = resources,
            driveVolumeId = workspaceVolumeId,
            drivePrefixPath = workspacePrefixPath,
            driveVolumeName = workspaceVolumeName,
            creatorId = workspace.creatorId?.takeIf { it.isNotBlank() }
        )
    }

    private fun ConversationV35WorkspaceSubType?.toConversationSessionSubType(): ConversationSessionSubType? {
        // A null subtype stays null rather than defaulting to either session type.
        return when (this) {
            ConversationV35WorkspaceSubType.Local -> ConversationSessionSubType.Local
            ConversationV35WorkspaceSubType.Common -> ConversationSessionSubType.Common
            null -> null
        }
    }

    /**
     * Reports the enum constant name of the item's object type, or null when the type is absent.
     */
    private fun report(
        item: ConversationV35ConversationV35Item,
        mode: String,
        kind: HomeConversationProtocolIssueKind
    ) {
        issueReporter.report(
            HomeConversationProtocolIssue(
                kind = kind,
                mode = mode,
                objectType = item.objectType?.name
            )
        )
    }
}
