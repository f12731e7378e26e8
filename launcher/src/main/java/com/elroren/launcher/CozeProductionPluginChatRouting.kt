/*
 * Turns a chat's conversation summary into a plugin runtime session target and into a return
 * route. It also maps a plugin panel action to a header panel entry. Building the target trims
 * every id and treats blank ones as absent. It returns null for a missing conversation, a blank
 * session id, or any kind other than Agent and Project.
 */
package com.elroren.launcher

import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.feature.chat.ChatA2uiOpenPluginPanelAction
import com.elroren.feature.chat.ChatHeaderPanelEntry
import com.elroren.plugin.runtime.contract.PluginRuntimeSessionTarget

fun pluginRuntimeTargetForChat(
    conversation: ConversationSummary?,
    routeSessionId: String,
    accountGeneration: Long,
): PluginRuntimeSessionTarget? {
    val checkedConversation = conversation ?: return null
    // A session id of only whitespace counts as missing, so "  " yields null. A valid one is
    // passed on trimmed.
    val checkedRouteSessionId = routeSessionId.trim().takeIf { it.isNotEmpty() } ?: return null
    val checkedAccountGeneration = accountGeneration
    val checkedConversationId = checkedConversation.lastConversationId
        ?.trim()
        ?.takeIf { it.isNotEmpty() }
    val checkedDrivePrefixPath = checkedConversation.drivePrefixPath
        ?.trim()
        ?.takeIf { it.isNotEmpty() }
    // The volume id is kept only when a non-blank prefix path exists. Each target below passes the
    // path only when the volume id was kept, so both drive fields are set together or both are
    // null. For example, volume "v1" with a blank path gives neither.
    val checkedDriveVolumeId = checkedConversation.driveVolumeId
        ?.trim()
        ?.takeIf { it.isNotEmpty() && checkedDrivePrefixPath != null }
    return when (checkedConversation.kind) {
        // An Agent target needs a non-blank agent id. Without one, the whole result is null.
        ConversationKind.Agent -> checkedConversation.agentId
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?.let { agentId ->
                PluginRuntimeSessionTarget(
                    accountGeneration = checkedAccountGeneration,
                    agentId = agentId,
                    conversationId = checkedConversationId,
                    chatSessionId = checkedRouteSessionId,
                    driveWorkspaceId = checkedDriveVolumeId,
                    driveWorkspaceRootPath = checkedDrivePrefixPath.takeIf { checkedDriveVolumeId != null },
                )
            }
        // A Project target uses the conversation's own id as the project id and adds an optional
        // trimmed workspace id.
        ConversationKind.Project -> checkedConversation.id.value
            .trim()
            .takeIf { it.isNotEmpty() }
            ?.let { projectId ->
                PluginRuntimeSessionTarget(
                    accountGeneration = checkedAccountGeneration,
                    projectId = projectId,
                    workspaceId = checkedConversation.workspaceId
                        ?.trim()
                        ?.takeIf { it.isNotEmpty() },
                    conversationId = checkedConversationId,
                    chatSessionId = checkedRouteSessionId,
                    driveWorkspaceId = checkedDriveVolumeId,
                    driveWorkspaceRootPath = checkedDrivePrefixPath.takeIf { checkedDriveVolumeId != null },
                )
            }
        ConversationKind.Video,
        ConversationKind.Code,
        -> null
    }
}

/**
 * The panel id doubles as the title. The entry id joins plugin and panel ids with a colon, so
 * plugin "p" and panel "x" give "p:x".
 */
fun ChatA2uiOpenPluginPanelAction.toPluginPanelEntry(): ChatHeaderPanelEntry {
    val displayName = panelId
    return ChatHeaderPanelEntry(
        id = "$pluginId:$panelId",
        title = displayName,
        iconKey = "plugin",
        pluginId = pluginId,
        panelId = panelId,
    )
}

/**
 * Throws IllegalStateException for Video and Code conversations, so callers may pass only the
 * Agent and Project kinds that the target builder accepts.
 */
fun pluginRuntimeReturnPathForChat(
    conversation: ConversationSummary,
    routeSessionId: String,
): String = when (conversation.kind) {
    ConversationKind.Agent -> cozeChatRoute(routeSessionId)
    // The session id is encoded with routeEncode but, unlike in the target builder, not trimmed
    // first.
    ConversationKind.Project -> "project/${routeEncode(routeSessionId)}"
    ConversationKind.Video,
    ConversationKind.Code,
    -> error("Unsupported Plugin Runtime conversation kind")
}
