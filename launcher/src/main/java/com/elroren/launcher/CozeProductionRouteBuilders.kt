/*
 * Turns conversations, projects, search hits, member screens and chat attachments into navigation
 * route strings, passing ids and query values through routeEncode. Paths start with prefixes such
 * as "project/", "video/project/", "coding/project/chat/" and "session/search/", and other routes
 * come from CozeRoutes and cozeChatRoute. The only state touched is CozeComposerDraftHandoff,
 * which stores a draft and returns a token that goes into the route. The String readers parse back
 * the query keys that the member and settings builders write, using the same private constants.
 */
package com.elroren.launcher

import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.device.AgentProject
import com.elroren.domain.device.AgentProjectKind
import com.elroren.domain.device.CreatedProject
import com.elroren.domain.device.ProjectCollaborationTarget
import com.elroren.feature.chat.ChatAttachmentKind
import com.elroren.feature.chat.ChatAttachmentRoute
import com.elroren.feature.search.MainSearchFilter
import com.elroren.inputarea.InputDraft

/**
 * The route carries the handoff id, not the draft itself. With a non-blank projectId the project
 * route is used and sessionId is ignored.
 */
fun cozeConversationRoute(
    sessionId: String,
    projectId: String = "",
    draft: InputDraft = InputDraft(),
    attachments: List<MessageAttachment> = emptyList(),
): String {
    // put runs before the branch, so every call stores a handoff, even for the default empty draft
    // and attachment list.
    val handoffId = CozeComposerDraftHandoff.put(draft, attachments)
    if (projectId.isNotBlank()) {
        // The project id, not the session id, becomes the path segment. For ids that encoding
        // leaves unchanged, projectId "p1" and handoff "h" give project/p1?draft_handoff=h.
        val encodedSession = routeEncode(projectId)
        val encodedHandoff = routeEncode(handoffId)
        return "project/$encodedSession?draft_handoff=$encodedHandoff"
    }
    return cozeChatRoute(sessionId, draftHandoffToken = handoffId)
}

/**
 * Only the Video and Project kinds get workspace data, and Video also gets the last conversation
 * id; null ids become empty strings. Every other kind falls through to the sessionId/kind
 * overload.
 */
fun cozeRouteForConversation(conversation: Conversation): String =
    if (conversation.kind == ConversationKind.Video) {
        CozeRoutes.videoProject(
            projectId = conversation.sessionId,
            conversationId = conversation.lastConversationId.orEmpty(),
            workspaceId = conversation.workspaceId.orEmpty(),
        )
    } else if (conversation.kind == ConversationKind.Project) {
        CozeRoutes.project(
            sessionId = conversation.sessionId,
            workspaceId = conversation.workspaceId.orEmpty(),
        )
    } else {
        cozeRouteForConversation(conversation.sessionId, conversation.kind)
    }

/**
 * The when has no else branch, so it must cover every ConversationKind, and adding a kind fails
 * compilation until a route is chosen.
 */
fun cozeRouteForConversation(
    sessionId: String,
    kind: ConversationKind,
): String =
    when (kind) {
        ConversationKind.Agent -> cozeChatRoute(sessionId)
        ConversationKind.Project -> "project/${routeEncode(sessionId)}"
        ConversationKind.Video -> "video/project/${routeEncode(sessionId)}"
        // Code sessions with a temporary id open the coding welcome screen instead of a project
        // chat.
        ConversationKind.Code ->
            if (isTemporaryCodingProjectSessionId(sessionId)) {
                CozeRoutes.codingWelcome(sessionId)
            } else {
                "coding/project/chat/${routeEncode(sessionId)}"
            }
    }

/**
 * Matching is case-sensitive: "temp-42" counts as temporary but "Temp-42" does not.
 */
fun isTemporaryCodingProjectSessionId(sessionId: String): Boolean =
    sessionId.startsWith("mock_session_") || sessionId.startsWith("temp-")

/**
 * Only a success is mapped. A failed Result from createProject passes through with its exception,
 * and a null workspaceId becomes an empty string.
 */
suspend fun cozeCreateProjectRoute(createProject: suspend () -> Result<CreatedProject>): Result<String> =
    createProject().map { project ->
        CozeRoutes.project(sessionId = project.sessionId, workspaceId = project.workspaceId.orEmpty())
    }

/**
 * The path prefixes match the conversation routes, but Code skips the temporary-id check. All
 * shares the chat route with Agent.
 */
fun cozeMainSearchResultRoute(
    resultId: String,
    filter: MainSearchFilter,
): String =
    when (filter) {
        MainSearchFilter.Project -> "project/${routeEncode(resultId)}"
        MainSearchFilter.Video -> "video/project/${routeEncode(resultId)}"
        MainSearchFilter.Code -> "coding/project/chat/${routeEncode(resultId)}"
        MainSearchFilter.All,
        MainSearchFilter.Agent,
            -> cozeChatRoute(resultId)
    }

/**
 * A parameter is added only when its value is non-blank, in the fixed order clawId, projectId,
 * sessionType, isVideo. With none, no "?" is appended. For example, sessionId "s", projectId "p"
 * and isVideo true give session/search/s?projectId=p&isVideo=1.
 */
@Suppress("ReturnCount")
fun cozeSessionSearchRoute(
    sessionId: String,
    clawId: String = "",
    projectId: String = "",
    sessionType: String = "",
    isVideo: Boolean = false,
): String {
    val queryParams =
        buildList {
            if (clawId.isNotBlank()) {
                add("clawId=${routeEncode(clawId)}")
            }
            if (projectId.isNotBlank()) {
                add("projectId=${routeEncode(projectId)}")
            }
            if (sessionType.isNotBlank()) {
                add("sessionType=${routeEncode(sessionType)}")
            }
            if (isVideo) {
                add("isVideo=1")
            }
        }
    val suffix = "session/search/${routeEncode(sessionId)}"
    return if (queryParams.isEmpty()) {
        suffix
    } else {
        "$suffix?${queryParams.joinToString("&")}"
    }
}

/**
 * The conversation's agentId becomes clawId only when projectId is blank, so a project scope never
 * also carries a claw id. A null conversation gives no clawId.
 */
fun cozeProductionSessionSearchScopeRoute(
    sessionId: String,
    conversation: ConversationSummary?,
    projectId: String = "",
    sessionType: String = "",
    isVideo: Boolean = false,
): String =
    cozeSessionSearchRoute(
        sessionId = sessionId,
        clawId = if (projectId.isBlank()) conversation?.agentId.orEmpty() else "",
        projectId = projectId,
        sessionType = sessionType,
        isVideo = isVideo,
    )

/**
 * Falls back to currentSessionId when sourceSessionId is null or blank.
 */
fun cozeSessionSearchFileRoute(
    fileUri: String,
    fileUrl: String,
    fileName: String,
    sourceSessionId: String?,
    currentSessionId: String,
    projectId: String,
): String =
    cozeFileClawViewerRoute(
        fileUri = fileUri,
        fileUrl = fileUrl,
        from = "chat_file",
        fileName = fileName,
        sessionId = sourceSessionId.orEmpty().ifBlank { currentSessionId },
        projectId = projectId,
    )

/**
 * Video and Agent build the same strings that the conversation overload gives for those kinds.
 * Only Project delegates to it.
 */
fun cozeRouteForAgentProject(project: AgentProject): String =
    when (project.kind) {
        AgentProjectKind.Project -> cozeRouteForConversation(project.id, ConversationKind.Project)
        AgentProjectKind.Video -> "video/project/${routeEncode(project.id)}"
        AgentProjectKind.Agent -> cozeChatRoute(project.id)
    }

/**
 * The route workspace id wins over the conversation's, and blank values count as absent. Workspace
 * scope needs a workspace id that differs from projectId and a kind that allows it. For example,
 * routeWorkspaceId "w", a null conversation and projectId "p" give Workspace("w", "p"), while
 * routeWorkspaceId "p" gives Project("p").
 */
fun projectCollaborationTarget(
    projectId: String,
    conversation: ConversationSummary?,
    routeWorkspaceId: String = "",
): ProjectCollaborationTarget {
    val workspaceId =
        routeWorkspaceId.takeIf(String::isNotBlank)
            ?: conversation?.workspaceId?.takeIf(String::isNotBlank)
    // When a kind is available it alone decides, even if routeWorkspaceId is set. Only without one
    // does a non-blank route workspace id permit the workspace scope.
    val supportsWorkspaceScope = conversation?.kind?.let { kind ->
        kind == ConversationKind.Project || kind == ConversationKind.Video
    } ?: routeWorkspaceId.isNotBlank()
    return if (workspaceId != null && workspaceId != projectId && supportsWorkspaceScope) {
        ProjectCollaborationTarget.Workspace(
            workspaceId = workspaceId,
            childSessionId = projectId,
        )
    } else {
        ProjectCollaborationTarget.Project(projectId)
    }
}

/**
 * Unlike projectCollaborationTarget, no conversation kind is checked; a non-blank route workspace
 * id that differs from projectId is enough.
 */
fun projectMemberCollaborationTarget(
    projectId: String,
    routeWorkspaceId: String,
): ProjectCollaborationTarget =
    if (routeWorkspaceId.isNotBlank() && routeWorkspaceId != projectId) {
        ProjectCollaborationTarget.Workspace(routeWorkspaceId, projectId)
    } else {
        ProjectCollaborationTarget.Project(projectId)
    }

/**
 * The default target is plain project scope, which adds no workspace_id to the route.
 */
fun cozeProjectMemberRoute(
    projectId: String,
    collaborationTarget: ProjectCollaborationTarget = ProjectCollaborationTarget.Project(projectId),
): String = cozeProjectMemberRoute(projectId, collaborationTarget, addMode = false)

/**
 * Differs from cozeProjectMemberRoute only by adding mode=add, which isProjectMemberAddRoute
 * detects.
 */
fun cozeProjectMemberAddRoute(
    projectId: String,
    collaborationTarget: ProjectCollaborationTarget = ProjectCollaborationTarget.Project(projectId),
): String = cozeProjectMemberRoute(projectId, collaborationTarget, addMode = true)

fun cozeConversationSettingsRoute(
    sessionId: String,
    workspaceId: String = "",
): String {
    val encodedSessionId = routeEncode(sessionId)
    // The query is added only for a non-blank workspaceId. Otherwise the route ends at the encoded
    // session id.
    val query =
        workspaceId.takeIf(String::isNotBlank)?.let { value ->
            "?$WorkspaceIdQueryKey=${routeEncode(value)}"
        }.orEmpty()
    return "project/conversation-settings/$encodedSessionId$query"
}

/**
 * Pairs are built in the order mode, then workspace_id. Only the values are encoded, and an empty
 * list adds no "?". For example, add mode with Workspace("w", "p") gives
 * project/member/p?mode=add&workspace_id=w.
 */
private fun cozeProjectMemberRoute(
    projectId: String,
    collaborationTarget: ProjectCollaborationTarget,
    addMode: Boolean,
): String {
    val query =
        buildList {
            if (addMode) {
                add(ProjectMemberRouteModeQueryKey to ProjectMemberRouteAddMode)
            }
            (collaborationTarget as? ProjectCollaborationTarget.Workspace)
                ?.workspaceId
                ?.takeIf(String::isNotBlank)
                ?.let { workspaceId ->
                    add(WorkspaceIdQueryKey to workspaceId)
                }
        }.joinToString("&") { (key, value) ->
            "$key=${routeEncode(value)}"
        }.takeIf(String::isNotBlank)?.let { "?$it" }.orEmpty()
    return "project/member/${routeEncode(projectId)}$query"
}

/**
 * Reads the text between the first "?" and any "#". A route without "?" gives an empty query and
 * false. The mode value is compared without the decoding step the workspace readers use.
 */
fun String.isProjectMemberAddRoute(): Boolean =
    substringAfter("?", "")
        .substringBefore("#")
        .toRouteQueryMap()[ProjectMemberRouteModeQueryKey] == ProjectMemberRouteAddMode

/**
 * Reads back the workspace_id written by cozeProjectMemberRoute.
 */
fun String.projectMemberRouteWorkspaceId(): String =
    substringAfter("?", "").substringBefore("#").toRouteQueryMap().decodedQueryValue(WorkspaceIdQueryKey)

/**
 * Parses the same way as the member reader, for the key written by cozeConversationSettingsRoute.
 */
fun String.conversationSettingsRouteWorkspaceId(): String =
    substringAfter("?", "").substringBefore("#").toRouteQueryMap().decodedQueryValue(WorkspaceIdQueryKey)

/**
 * Returns null when both uri and url are blank. The branch order matters: the Video kind comes
 * first, then any projectId, then a podcast extension, then the generic file viewer.
 */
@Suppress("LongParameterList")
fun cozeChatAttachmentFileRoute(
    attachment: ChatAttachmentRoute,
    sessionId: String,
    projectId: String = "",
    ratingSessionId: String = "",
    ratingClawId: String? = null,
    ratingPrePage: String = "",
    ratingPreComponent: String = "",
): String? {
    // uri is preferred and url is the fallback, but only for the blank check and the podcast test.
    // The builders below still receive attachment.uri and url separately, even when uri is blank.
    val uri = attachment.uri.takeIf(String::isNotBlank) ?: attachment.url.orEmpty()
    if (uri.isBlank()) {
        return null
    }
    return when {
        attachment.kind == ChatAttachmentKind.Video ->
            CozeRoutes.videoDetail(
                fileUri = attachment.uri,
                fileName = attachment.name,
                fileUrl = attachment.url.orEmpty(),
                from = "chat_file",
                trackingSessionId = sessionId,
                trackingMessageId = attachment.sourceMessageId,
                ratingSessionId = ratingSessionId,
                ratingClawId = ratingClawId.orEmpty(),
                ratingPrePage = ratingPrePage,
                ratingPreComponent = ratingPreComponent,
            )
        // Any non-blank projectId sends non-video attachments, podcasts included, to the video
        // chat attachment route with an empty workspace id.
        projectId.isNotBlank() ->
            cozeVideoChatAttachmentRoute(
                attachment = attachment,
                projectId = projectId,
                conversationId = sessionId,
                workspaceId = "",
                ratingSessionId = ratingSessionId,
                ratingClawId = ratingClawId,
                ratingPrePage = ratingPrePage,
                ratingPreComponent = ratingPreComponent,
            )
        // Checks both the resolved uri and the name. For example, "show.PODCAST" matches, while a
        // bare "podcast" with no dot yields an empty extension and does not.
        hasExactFileExtension(uri, "podcast") || hasExactFileExtension(attachment.name, "podcast") ->
            CozeRoutes.podcastDetail(
                attachment.uri,
                attachment.url.orEmpty(),
                "",
                attachment.name,
                "chat_file",
            )
        else ->
            cozeFileClawViewerRoute(
                fileUri = attachment.uri,
                fileName = attachment.name,
                from = "chat_file",
                fileUrl = attachment.url.orEmpty(),
                sessionId = sessionId,
                projectId = projectId,
                messageId = attachment.sourceMessageId,
                ratingSessionId = ratingSessionId,
                ratingClawId = ratingClawId.orEmpty(),
                ratingPrePage = ratingPrePage,
                ratingPreComponent = ratingPreComponent,
            )
    }
}

/**
 * The builder and the reader share this key and value, so they must change together.
 */
private const val ProjectMemberRouteModeQueryKey = "mode"

private const val ProjectMemberRouteAddMode = "add"

/**
 * Public because both the member routes and the conversation-settings routes write and read this
 * key.
 */
const val WorkspaceIdQueryKey = "workspace_id"

/** Whether [name]'s extension (after its last dot) is [extension], in any letter case. */
private fun hasExactFileExtension(name: String, extension: String): Boolean =
    name.substringAfterLast('/').substringAfterLast('.', "").equals(extension, ignoreCase = true)
