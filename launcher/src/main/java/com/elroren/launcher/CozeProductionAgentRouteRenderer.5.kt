package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.extension.ExtensionKind
import com.elroren.feature.agent.AgentCreationResultTarget
import com.elroren.feature.agent.AgentDescriptionEditScreen
import com.elroren.feature.agent.AgentFeedbackKind
import com.elroren.feature.agent.AgentNameEditScreen
import com.elroren.feature.settings.PointsV35TopUpRequest
import com.elroren.feature.settings.PointsV35TopUpType
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun CozeAgentNameEditRoute(
    args: CozeAgentTextEditRouteArgs,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    AgentNameEditScreen(
        repositories.deviceRepository,
        cozeAgentEditIcons(),
        args.agentId,
        repositories.authRepository.getCachedUserInfo()?.userId.orEmpty(),
        args.value,
        args.deployType,
        repositories.agentTechnicalReporter,
        runtime::logAgentFeedback,
        { navigate("home") },
        onBack,
    )
}

@Composable
fun CozeAgentDescriptionEditRoute(
    args: CozeAgentTextEditRouteArgs,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    AgentDescriptionEditScreen(
        repositories.deviceRepository,
        cozeAgentEditIcons(),
        args.agentId,
        repositories.authRepository.getCachedUserInfo()?.userId.orEmpty(),
        args.value,
        args.deployType,
        repositories.agentTechnicalReporter,
        runtime::logAgentFeedback,
        { navigate("home") },
        onBack,
    )
}

private fun showAgentFeedback(
    depend: CozeRuntimeDepend,
    kind: AgentFeedbackKind,
    message: String,
) {
    depend.logAgentFeedback(kind, message)
    // This when is exhaustive over AgentFeedbackKind, so a new kind needs a branch here and in
    // showProfileFeedback. The feedback is logged whatever the kind.
    when (kind) {
        AgentFeedbackKind.Text -> CozeToastManager.showText(message)
        AgentFeedbackKind.Success -> CozeToastManager.showSuccess(message)
        AgentFeedbackKind.Error -> CozeToastManager.showError(message)
    }
}

private fun navigateNameEdit(
    navigate: (String) -> Unit,
    args: CozeAgentProfileRouteArgs,
    value: String,
    deployType: String,
) {
    navigate(cozeAgentTextEditRoute("agent/name-edit/", args.agentId, value, deployType))
}

private fun navigateDescriptionEdit(
    navigate: (String) -> Unit,
    args: CozeAgentProfileRouteArgs,
    value: String,
    deployType: String,
) {
    navigate(cozeAgentTextEditRoute("agent/description-edit/", args.agentId, value, deployType))
}

private fun navigateSkills(
    navigate: (String) -> Unit,
    args: CozeAgentProfileRouteArgs,
    deployType: String,
    projectId: String,
    skillsFlag: Boolean,
    extraSkillsFlag: Boolean,
) {
    navigate(cozeAgentReleaseSkillsRoute(args.agentId, projectId, deployType, skillsFlag, extraSkillsFlag))
}

private fun navigatePluginExtension(
    navigate: (String) -> Unit,
    spaceId: String,
    agentId: String,
) {
    navigate(cozeAgentReleaseExtensionRoute(agentId, ExtensionKind.Plugin, spaceId))
}

private fun navigateMcpExtension(
    navigate: (String) -> Unit,
    spaceId: String,
    agentId: String,
) {
    navigate(cozeAgentReleaseExtensionRoute(agentId, ExtensionKind.Mcp, spaceId))
}

private fun navigateAuthorizedFolders(
    navigate: (String) -> Unit,
    agentId: String,
) {
    // The agent id goes through routeEncode before it becomes a path segment, as in the other
    // agent routes.
    navigate("agent/authorized-folders/${routeEncode(agentId)}")
}

private fun navigateChannels(
    navigate: (String) -> Unit,
    agentId: String,
) {
    navigate("agent/channels/${routeEncode(agentId)}")
}

private fun navigateProjects(
    navigate: (String) -> Unit,
    agentId: String,
) {
    navigate("agent/projects/${routeEncode(agentId)}")
}

private fun navigatePoints(navigate: (String) -> Unit) {
    navigate("points")
}

private fun navigateSubscription(navigate: (String) -> Unit) {
    navigate("settings/subscription")
}

private fun logNewAgentTemplate(
    depend: CozeRuntimeDepend,
    message: String,
) {
    depend.logger.log(CozeLogLevel.Info, "NewAgentTemplateVisualDiag", message)
}

private fun openPointsTopUp(
    repositories: CozeProductionRepositories,
    state: State<EnterpriseState>,
) {
    // The fixed source and entry strings mark this top-up as opened from the new-agent creation
    // limit.
    repositories.pointsV35TopUpOwner.open(
        PointsV35TopUpRequest(
            source = "cloud_agent_creation_limit",
            entry = "new_agent",
            type = if (state.value.isEnterprise) {
                // Only a selected organization whose edition is exactly "CozeTeam" gets the Team
                // top-up. Any other enterprise case, including no selected organization, falls
                // back to Enterprise.
                if (state.value.selectedOrganization?.edition == "CozeTeam") {
                    PointsV35TopUpType.Team
                } else {
                    PointsV35TopUpType.Enterprise
                }
            } else {
                PointsV35TopUpType.Person
            },
            enterpriseId = state.value.enterpriseInfo?.enterpriseId.orEmpty(),
        ),
    )
}

private fun launchNewAgentRoute(
    scope: CoroutineScope,
    block: suspend () -> Unit,
) {
    scope.launch { block() }
}

// Clears the last result and bumps the counter so the profile is loaded again.
private fun retryProfileLoad(
    profileRetryCounter: MutableIntState,
    profileLoadResult: MutableState<Result<String>?>,
) {
    // The result is cleared before the counter changes, so a reload keyed on the counter never
    // starts with the old result still set.
    profileLoadResult.value = null
    profileRetryCounter.intValue = profileRetryCounter.intValue + 1
}

private fun showProfileFeedback(
    depend: CozeRuntimeDepend,
    kind: AgentFeedbackKind,
    message: String,
) {
    depend.logAgentFeedback(kind, message)
    when (kind) {
        AgentFeedbackKind.Text -> CozeToastManager.showText(message)
        AgentFeedbackKind.Success -> CozeToastManager.showSuccess(message)
        AgentFeedbackKind.Error -> CozeToastManager.showError(message)
    }
}

/**
 * An explicit no-op, for callbacks that must be passed but need no action.
 */
private fun doNothing() = Unit

private fun handleAgentCreationResult(
    navigate: (String) -> Unit,
    onBack: () -> Unit,
    target: AgentCreationResultTarget,
) {
    // Back is the one target that pops the stack. Every other target is turned into a route string
    // and navigated to.
    if (target == AgentCreationResultTarget.Back) {
        onBack()
    } else {
        navigate(agentCreationResultRoute(target))
    }
}

// Bumps the counter so the skills list is loaded again.
private fun refreshSkills(skillsRefreshCounter: MutableIntState) {
    skillsRefreshCounter.intValue = skillsRefreshCounter.intValue + 1
}

private fun navigateSkillDetail(
    navigate: (String) -> Unit,
    productId: String,
) {
    navigate("skill/detail/${routeEncode(productId)}")
}

private fun launchSkillRoute(
    scope: CoroutineScope,
    skills: Map<*, *>,
    depend: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    showFeedback: (AgentFeedbackKind, String) -> Unit,
    productId: String,
    url: String,
) {
    // The task runs in the caller's scope, so it is cancelled with that scope. No result is
    // returned to the caller.
    scope.launch {
        skillRouteTask(skills, url, depend, productId, navigate, showFeedback)
    }
}

private fun launchUpgradeDialog(
    scope: CoroutineScope,
    host: CozeUpgradeDialogHost,
    request: UpgradeDialogRequest,
) {
    scope.launch { runUpgradeDialog(host, request) }
}

private fun navigateHome(navigate: (String) -> Unit) {
    navigate("home")
}
