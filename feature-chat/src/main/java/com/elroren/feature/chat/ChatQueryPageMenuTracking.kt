/*
 * Builds analytics properties for query-page menu actions, adding the component title and a route
 * path to the shared properties from chatInteractionProperties.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSummary

internal const val ChatQueryPageActionEvent = "space_query_page_action"
internal const val ChatWorkspaceButtonComponent = "workspace_button"
internal const val ChatSidebarPanelComponent = "sidebar_panel"

internal fun chatQueryPageMenuProperties(
    action: String,
    component: String,
    componentTitle: String,
    conversation: ConversationSummary?,
): Map<String, String> = chatInteractionProperties(
    action = action,
    component = component,
    conversation = conversation,
    extra = mapOf(
        "component_title" to componentTitle,
        "path" to chatQueryPagePath(conversation),
    ),
)

/**
 * Agent and a null kind map to the session-detail route, and Project, Video and Code to the
 * project route. A null conversation gives an empty id, for example "/session-detail/".
 */
private fun chatQueryPagePath(conversation: ConversationSummary?): String {
    val conversationId = conversation?.id?.value.orEmpty()
    return when (conversation?.kind) {
        ConversationKind.Agent -> "/session-detail/$conversationId"
        ConversationKind.Project,
        ConversationKind.Video,
        ConversationKind.Code -> "/project/$conversationId"
        null -> "/session-detail/$conversationId"
    }
}
