/*
 * Decides, from the current conversation and an optional agent profile, whether chat files come
 * from the Claw workspace, where the drive location is and whether memory is shown. It also builds
 * string maps of tracking properties for cloud drive, work directory and chat share clicks. A
 * profile is used only when its id equals the conversation's non-blank agentId. Otherwise the
 * conversation's own deploy type and framework decide. Route strings are split into a tracking
 * path, a referrer and a search part, and the cloud drive and work directory maps end with those
 * three keys.
 */
package com.elroren.launcher

import com.elroren.domain.conversation.ConversationAgentDeployType
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSessionSubType
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.device.AgentProfile
import com.elroren.domain.device.AgentProfileDeployType
import com.elroren.domain.device.isThirdPartyAgentFramework
import com.elroren.domain.file.DriveCreationBinding
import com.elroren.domain.device.isThirdPartyAgentFramework

/**
 * Project conversations use workspace files only when their session sub type is Local. Agent
 * conversations use them when deployed locally, or when deployed to the cloud with a framework
 * that isThirdPartyAgentFramework accepts. Managed deploys never use them.
 */
internal fun ConversationSummary?.usesClawWorkspaceFiles(agentProfile: AgentProfile? = null): Boolean =
    when {
        this == null -> false
        kind == ConversationKind.Project -> sessionSubType == ConversationSessionSubType.Local
        kind == ConversationKind.Agent -> {
            // A profile whose id differs from agentId comes back as null here, so it is treated
            // the same as having no profile.
            when (matchingAgentProfile(agentProfile)?.deployType) {
                AgentProfileDeployType.Local -> true
                AgentProfileDeployType.Cloud -> matchingAgentProfile(agentProfile)?.framework?.let(::isThirdPartyAgentFramework) == true
                AgentProfileDeployType.Managed -> false
                // Without a matching profile, fall back to the conversation's own deploy info.
                null -> when (agentDeployType) {
                    ConversationAgentDeployType.Local -> true
                    ConversationAgentDeployType.Cloud -> agentFramework?.let(::isThirdPartyAgentFramework) == true
                    else -> false
                }
            }
        }

        else -> false
    }

/**
 * True only for an agent conversation with a non-blank agentId and no matching profile, whose own
 * data cannot settle the question: either the deploy type is unknown, or it is Cloud with a blank
 * framework. Local and other known deploy types return false.
 */
internal fun ConversationSummary?.requiresAgentProfileForWorkspaceFiles(
    agentProfile: AgentProfile?,
): Boolean {
    val conversation = this ?: return false
    if (conversation.kind != ConversationKind.Agent || conversation.agentId.isNullOrBlank()) return false
    if (conversation.matchingAgentProfile(agentProfile) != null) return false
    val knownDeployType = conversation.agentDeployType ?: return true
    return knownDeployType == ConversationAgentDeployType.Cloud &&
        conversation.agentFramework.isNullOrBlank()
}

/**
 * Returns the resolved profile only when the resolution was requested for this conversation's
 * agent and the profile id also matches. A missing or blank agentId yields null.
 */
internal fun CozeAgentProfileResolution?.matchingProfile(
    conversation: ConversationSummary?,
): AgentProfile? {
    val resolution = this ?: return null
    val agentId = conversation?.agentId?.takeIf(String::isNotBlank) ?: return null
    if (resolution.requestedAgentId != agentId) return null
    return resolution.profile?.takeIf { it.id == agentId }
}

/**
 * A blank agentId is compared as null.
 */
private fun ConversationSummary.matchingAgentProfile(
    agentProfile: AgentProfile?,
): AgentProfile? = agentProfile?.takeIf { it.id == agentId?.takeIf(String::isNotBlank) }

/**
 * With no current conversation, the opened context is returned unchanged. Otherwise a new context
 * is built only from the conversation and the matching profile, and none of the opened context's
 * values are kept.
 */
internal fun resolveChatFilesSourceContext(
    openedContext: CozeChatFilesSourceContext,
    currentConversation: ConversationSummary?,
    currentAgentProfile: AgentProfile? = null,
    projectId: String?,
): CozeChatFilesSourceContext {
    val currentContext = currentConversation
        ?: return openedContext
    val scopedProfile = currentContext.matchingAgentProfile(currentAgentProfile)
    val nextDriveVolumeId = currentContext.driveVolumeId?.takeIf(String::isNotBlank)
    val nextDrivePrefixPath = currentContext.drivePrefixPath?.takeIf(String::isNotBlank)
    // The drive location is only used when both the volume and the prefix are known.
    val hasDriveAnchor = nextDriveVolumeId != null && nextDrivePrefixPath != null
    // Example: volume "v1" with a blank prefix makes the prefix null, so hasDriveAnchor is false
    // and both drive fields become null.
    return CozeChatFilesSourceContext(
        driveVolumeId = nextDriveVolumeId.takeIf { hasDriveAnchor },
        drivePrefixPath = nextDrivePrefixPath.takeIf { hasDriveAnchor },
        useClawWorkspaceFiles = currentContext.usesClawWorkspaceFiles(scopedProfile),
        showMemory = projectId == null &&
            currentContext.kind == ConversationKind.Agent &&
            (
                if (scopedProfile != null) {
                    // Memory is shown only outside a project and only for agent conversations. It
                    // appears when the matching profile is Managed, or, without a profile, when
                    // the deploy type is neither Cloud nor Local, including when it is null.
                    scopedProfile.deployType == AgentProfileDeployType.Managed
                } else {
                    currentContext.agentDeployType != ConversationAgentDeployType.Cloud &&
                        currentContext.agentDeployType != ConversationAgentDeployType.Local
                }
                ),
    )
}

/**
 * The current route gives both path and search, and the previous route becomes the referrer.
 */
internal fun CozeProductionRouteHistory.toTrackingRouteContext(): CozeTrackingRouteContext =
    CozeTrackingRouteContext(
        path = currentRoute.legacyTrackingPath(),
        from = previousRoute.legacyTrackingPath(),
        search = currentRoute.routeSearch(),
    )

/** Points the route context at the home files tab while keeping the original referrer. */
internal fun CozeTrackingRouteContext.forMainCloudDrive(): CozeTrackingRouteContext =
    copy(path = "/home?root_tab=files", search = "?root_tab=files")

/**
 * Drops any fragment, then any query, and maps known routes to tracking paths. Exact matches are
 * checked before prefixes, and any other route just gains a leading slash. Example:
 * "chat/42?x=1#top" becomes "chat/42", then "/session-detail/42". An empty route gives "".
 */
private fun String.legacyTrackingPath(): String {
    val routePath = substringBefore('#')
        .substringBefore('?')
        .trimStart(*charArrayOf())
    if (routePath.isEmpty()) return ""
    return when {
        routePath == "home" || routePath == "files" -> "/home"
        routePath == "achievement" -> "/achievements"
        routePath == "agent/new" -> "/new-agent"
        routePath == "email" -> "/email"
        routePath == "email/spam" -> "/email-spam"
        routePath.startsWith("email/contact/") -> "/email-contact"
        routePath.startsWith("email/detail/") -> "/email-detail"
        routePath == "calendar" -> "/calendar"
        routePath == "schedule" -> "/schedule"
        routePath.startsWith("schedule/detail/") -> "/schedule-detail/${routePath.removePrefix("schedule/detail/")}"
        routePath.startsWith("chat/") -> "/session-detail/${routePath.removePrefix("chat/")}"
        routePath.startsWith("coding/project/chat/") ->
            "/coding/${routePath.removePrefix("coding/project/chat/")}/chat"

        routePath.startsWith("video/project/") -> "/video-project/${routePath.removePrefix("video/project/")}"
        routePath.startsWith("project/") -> "/project/${routePath.removePrefix("project/")}"
        else -> "/$routePath"
    }
}

/**
 * A '?' that only appears after '#' is ignored. Example: "files?tab=a#x" gives "?tab=a", and
 * "files#x?y" gives "".
 */
private fun String.routeSearch(): String {
    val routePath = substringBefore('#')
    return if ('?' in routePath) "?${routePath.substringAfter('?')}" else ""
}

/**
 * The action and component are fixed to a button click, and the caller supplies only the title.
 */
internal fun cloudDriveUploadTrackingProperties(
    componentTitle: String,
    routeContext: CozeTrackingRouteContext,
): Map<String, String> = buildMap {
    put("action", "click")
    put("component", "button")
    put("component_title", componentTitle)
    putRouteContext(routeContext)
}

/**
 * create_path is added only when one is passed.
 */
internal fun workDirectoryTrackingProperties(
    binding: DriveCreationBinding,
    routeContext: CozeTrackingRouteContext,
    createPath: String? = null,
): Map<String, String> = buildMap {
    put("action", "click")
    put("component", "work_directory_menu")
    put("component_title", binding.trackingFolderName())
    createPath?.let { put("create_path", it) }
    putRouteContext(routeContext)
}

/**
 * Optional values are left out when null or empty. Message ids are joined with commas, for example
 * ["a","b"] becomes "a,b". Booleans and counts are written with toString.
 */
internal fun chatShareSelectionTrackingProperties(
    action: String,
    component: String,
    componentTitle: String,
    clawId: String,
    sessionId: String,
    messageIds: List<String> = emptyList(),
    selectedCount: Int? = null,
    allowFileAccess: Boolean? = null,
    shareId: String? = null,
): Map<String, String> = buildMap {
    put("action", action)
    put("component", component)
    put("component_title", componentTitle)
    put("claw_id", clawId)
    put("session_id", sessionId)
    if (messageIds.isNotEmpty()) put("message_id", messageIds.joinToString(","))
    selectedCount?.let { put("selected_count", it.toString()) }
    allowFileAccess?.let { put("allow_file_access", it.toString()) }
    shareId?.let { put("share_id", it) }
}

/**
 * Prefers the last " / " segment of displayName, for example "Drive / Docs" gives "Docs".
 * Otherwise it uses the last segment of prefixPath after trimming slashes, for example "/a/b/"
 * gives "b". If neither yields a non-blank value, the result is an empty string.
 */
private fun DriveCreationBinding.trackingFolderName(): String {
    displayName?.let { path ->
        val segment = path.substringAfterLast(" / ").trim()
        if (segment.isNotBlank()) return segment
    }
    return prefixPath?.trim('/')?.substringAfterLast('/')?.trim()?.takeIf(String::isNotBlank).orEmpty()
}

/**
 * Both callers write these keys last, so they overwrite any earlier entries with the same names.
 */
private fun MutableMap<String, String>.putRouteContext(context: CozeTrackingRouteContext) {
    this["path"] = context.path
    this["from"] = context.from
    this["search"] = context.search
}
