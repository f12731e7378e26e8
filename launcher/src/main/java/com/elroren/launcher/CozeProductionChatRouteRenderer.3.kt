package com.elroren.launcher

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.conversation.WorkspaceSummary
import com.elroren.domain.device.AgentProfile
import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.domain.file.DriveLocation
import com.elroren.domain.onboarding.AgentOnboardingOption
import com.elroren.feature.agent.AgentFeedbackKind
import com.elroren.feature.chat.ChatDraftActivationRequest
import com.elroren.feature.chat.ChatHeaderPanelEntry
import com.elroren.feature.chat.isWorkspaceChildConversation
import com.elroren.inputarea.InputDraft
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.ui.components.toast.CozeToastManager

// Prefers the cached agent panels and only refreshes when no browser plugin entry is cached.
private suspend fun resolveBrowserPluginEntry(
    registryProvider: AgentPanelRegistryProvider,
    conversationId: String,
    enterpriseState: State<EnterpriseState>,
    conversation: ConversationSummary?,
): ChatHeaderPanelEntry? {
    val cachedEntry = browserPluginEntry(
        registryProvider.loadCachedForConversation(
            conversationId,
            enterpriseState.value.organizationId,
            conversation,
        )
    )
    if (cachedEntry != null) {
        return cachedEntry
    }
    // The refreshed result is returned even when it holds no browser plugin entry.
    return browserPluginEntry(
        registryProvider.refreshForConversation(
            conversationId,
            enterpriseState.value.organizationId,
            conversation,
        )
    )
}

// Adds the subscription type to subscription action analytics events.
private fun withSubscriptionType(
    repositories: CozeProductionRepositories,
    event: String,
    properties: Map<String, Any?>,
): Map<String, Any?> =
    if (event == "coze_subscription_action") {
        // Map plus replaces any caller-supplied "subscription_type", setting it to "enterprise" or
        // "person".
        properties + (
            "subscription_type" to
                if (repositories.enterpriseRepository.state.value.isEnterprise) "enterprise" else "person"
            )
    } else {
        properties
    }

private fun activateChatDraft(
    resourcePanelState: MutableState<CozeChatResourcePanel?>,
    projectFilesCloseTick: MutableIntState,
    driveLocationsState: MutableState<List<DriveLocation>>,
    draftActivationState: MutableState<ChatDraftActivationRequest>,
    draft: InputDraft? = null,
    text: String? = null,
    attachment: MessageAttachment? = null,
    submit: Boolean = false,
    scrollOnSubmit: Boolean = false,
    onSubmitted: ((Boolean) -> Unit)? = null,
) {
    // The close tick is bumped only when a Files panel with a project id is open. It must be read
    // before the panel is cleared below.
    val projectId = (resourcePanelState.value as? CozeChatResourcePanel.Files)?.projectId
    if (projectId != null) {
        projectFilesCloseTick.intValue = projectFilesCloseTick.intValue + 1
    }
    // The open panel and drive locations are cleared before the draft is published.
    resourcePanelState.value = null
    driveLocationsState.value = emptyList()
    // The new token is one above the current request's, so each activation replaces the previous
    // one; the wrapped callback passes this same token when resolving the scroll intent after
    // submit.
    val token = draftActivationState.value.token + 1
    val onResult: ((Boolean) -> Unit)? = if (scrollOnSubmit) {
        { success: Boolean ->
            draftActivationState.value =
                draftActivationState.value.resolveScrollIntentAfterSubmit(token, success)
            onSubmitted?.invoke(success)
        }
    } else {
        // Without scroll-on-submit, the caller's callback is passed through unwrapped, and it may
        // be null.
        onSubmitted
    }
    draftActivationState.value =
        ChatDraftActivationRequest(token, text, attachment, submit, scrollOnSubmit, onResult, draft)
}

private fun activateAgentOnboardingOption(
    resourcePanelState: MutableState<CozeChatResourcePanel?>,
    projectFilesCloseTick: MutableIntState,
    driveLocationsState: MutableState<List<DriveLocation>>,
    draftActivationState: MutableState<ChatDraftActivationRequest>,
    option: AgentOnboardingOption,
    onResult: (Boolean) -> Unit,
) {
    // On success, onResult is not called here; it runs through the submit callback. On failure, it
    // is called at once with false.
    when (val result = parseCozeAgentOnboardingQuery(option.prompt)) {
        is CozeAgentOnboardingQueryResult.Success -> activateChatDraft(
            resourcePanelState,
            projectFilesCloseTick,
            driveLocationsState,
            draftActivationState,
            draft = result.draft,
            submit = true,
            scrollOnSubmit = true,
            onSubmitted = onResult,
        )
        is CozeAgentOnboardingQueryResult.Failure -> {
            CozeToastManager.showText("\u4efb\u52a1\u914d\u7f6e\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
            onResult(false)
        }
    }
}

private fun openChatFiles(
    args: CozeChatRouteArgs,
    workspace: WorkspaceSummary?,
    depend: CozeRuntimeDepend,
    agentProfile: AgentProfile?,
    agentProfileReloadTick: MutableIntState,
    chatFilesPageIndex: MutableIntState,
    driveLocationsState: MutableState<List<DriveLocation>>,
    resourcePanelState: MutableState<CozeChatResourcePanel?>,
    conversation: ConversationSummary?,
) {
    val workspaceChildConversation = if (isWorkspaceChildConversation(conversation)) conversation else null
    // An explicit search project id wins over the workspace child conversation's id. Blank values
    // count as absent.
    val searchProjectId = args.searchProjectId.takeUnless { it.isBlank() }
        ?: workspaceChildConversation?.id?.value?.takeUnless { it.isBlank() }
    // The agent scope is only used when no project scope is available.
    val agentId = conversation?.agentId?.takeIf { it.isNotBlank() && searchProjectId == null }
    val conversationDriveVolumeId = conversation?.driveVolumeId?.takeUnless { it.isBlank() }
    val conversationDrivePrefixPath = conversation?.drivePrefixPath?.takeUnless { it.isBlank() }
    // A conversation drive counts only when both the volume id and the prefix path are non-blank.
    val hasConversationDrive = conversationDriveVolumeId != null && conversationDrivePrefixPath != null
    // Workspace child conversations without their own drive fall back to the workspace drive.
    val useWorkspaceDrive = workspaceChildConversation != null && !hasConversationDrive
    val driveVolumeId = if (useWorkspaceDrive) {
        workspace?.driveVolumeId?.takeUnless { it.isBlank() }
    } else {
        conversationDriveVolumeId
    }
    val drivePrefixPath = if (useWorkspaceDrive) {
        workspace?.drivePrefixPath?.takeUnless { it.isBlank() }
    } else {
        conversationDrivePrefixPath
    }

    // With no agent, project or complete drive scope, this only logs and no panel opens.
    if (agentId == null && searchProjectId == null && (driveVolumeId == null || drivePrefixPath == null)) {
        logInfo(depend, "\u6b63\u5728\u540c\u6b65\u6587\u4ef6\u8303\u56f4\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
    } else if (requiresAgentProfileForWorkspaceFiles(conversation, agentProfile)) {
        agentProfileReloadTick.intValue = agentProfileReloadTick.intValue + 1
        CozeToastManager.showText("\u6b63\u5728\u540c\u6b65 Agent \u4fe1\u606f\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
    } else {
        val sourceContext = resolveChatFilesSourceContext(
            CozeChatFilesSourceContext(driveVolumeId, drivePrefixPath, false, false),
            conversation,
            agentProfile,
            searchProjectId,
        )
        // The panel starts again at page 0 with no drive locations.
        chatFilesPageIndex.intValue = 0
        driveLocationsState.value = emptyList()
        resourcePanelState.value = CozeChatResourcePanel.Files(
            agentId,
            searchProjectId,
            sourceContext.driveVolumeId,
            sourceContext.drivePrefixPath,
            sourceContext.useClawWorkspaceFiles,
            sourceContext.showMemory,
        )
    }
}

private fun showAgentFeedback(kind: AgentFeedbackKind, message: String) {
    when (kind) {
        AgentFeedbackKind.Text -> CozeToastManager.showText(message)
        AgentFeedbackKind.Success -> CozeToastManager.showSuccess(message)
        AgentFeedbackKind.Error -> CozeToastManager.showError(message)
    }
}

/**
 * Both flags must be true; a root user without the feature enabled cannot upgrade.
 */
fun canUpgradeDriveStorage(isRootUser: Boolean, storageUpgradeEnabled: Boolean): Boolean =
    isRootUser && storageUpgradeEnabled

// Wraps around to 1 instead of overflowing.
fun nextSchedulePanelActivationToken(current: Long): Long =
    if (current != Long.MAX_VALUE) current + 1L else 1L
