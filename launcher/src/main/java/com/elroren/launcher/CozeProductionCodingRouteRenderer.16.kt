package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.elroren.domain.commerce.UpgradeBenefitCapacity
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.commerce.UpgradePlanBenefit
import com.elroren.feature.coding.CodingProjectEditInfoMode
import com.elroren.feature.coding.CodingProjectEditInfoScreen
import com.elroren.feature.coding.CodingWelcomeProjectType
import com.elroren.feature.home.HomeViewModel
import com.elroren.feature.settings.projectCollaborationUpgradeRequest
import com.elroren.feature.video.VideoChatSenderNavigationRequest
import com.elroren.inputarea.AssetDetailTarget
import com.elroren.inputarea.CodingSkillsSegmentData
import com.elroren.inputarea.InputDraft
import com.elroren.inputarea.InputSegment
import com.elroren.inputarea.UsageTipsAction
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.logger.CozeLogLevel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Builds the chat route of the main session, pre-filled with a skill draft for the project.
internal suspend fun codingSkillExperienceRoute(
    projectId: String,
    repositories: CozeProductionRepositories,
): Result<String> {
    // Any failed getOrThrow turns the whole chain into a failed Result. The agent must be fetched
    // first because its clawId selects the main session.
    return runCatching {
        val project = repositories.codingProjectRepository.getProjectInfo(projectId).getOrThrow()
        val agent = repositories.scheduleRepository.getScheduleAgent().getOrThrow()
        val sessionId = repositories.conversationRepository.getMainSessionId(agent.clawId).getOrThrow()
        cozeChatRoute(sessionId, codingSkillExperienceDraft(projectId, project.name))
    }
}

/**
 * The segment id is "skill-" plus the project id, so project "42" gives "skill-42". A blank
 * project name shows a fallback label.
 */
fun codingSkillExperienceDraft(projectId: String, projectName: String): InputDraft =
    InputDraft(
        segments = listOf(
            InputSegment.Plugin(
                id = "skill-$projectId",
                pluginId = "coding-skills.summary",
                title = "coding-skills",
                data = CodingSkillsSegmentData(projectIds = listOf(projectId)),
                editable = true,
                displayText = projectName.ifBlank { "未命名技能" },
            ),
        ),
    )

// Matches benefits of type 354 whose level is one of the given levels.
private fun isScaleUpCapacityBenefit(levels: List<Int>, benefit: UpgradePlanBenefit): Boolean =
    benefit.benefitType.value == 354 && benefit.level in levels

fun formatScaleUpUpgradeButtonText(targetLevel: Int?, userLevelTextSimple: Map<Int, String>): String {
    // A null target level, a level missing from the map, or a blank entry all return the generic
    // plan-list label early.
    val levelText = targetLevel?.let { userLevelTextSimple[it] }?.takeUnless { it.isBlank() }
        ?: return "查看可升级套餐"
    // The dollar is escaped, so the literal holds a "${userLevel}" placeholder that replace()
    // fills. A level text of "Pro" gives the prefix followed by "Pro".
    val text = "升级为\${userLevel}".replace("\${userLevel}", levelText)
    return text.ifBlank { "查看可升级套餐" }
}

private fun formatSandboxCapacity(cpuMilli: Double): String {
    // Truncates toward zero and reports memory as twice the core count. For example, 2500 milli
    // gives 2 cores, shown as "2 核 4 G".
    val cores = (cpuMilli / 1000.0).toInt()
    return "$cores 核 ${cores * 2} G"
}

// Negative or non-finite limited totals count as zero.
private fun UpgradeBenefitCapacity?.toCpuMilliOrNull(): Double? =
    when (this) {
        // Unlimited maps to infinity so it orders above every finite total.
        UpgradeBenefitCapacity.Unlimited -> Double.POSITIVE_INFINITY
        UpgradeBenefitCapacity.Forbidden -> 0.0
        // A missing capacity stays null, which keeps it apart from Forbidden's zero.
        null -> null
        is UpgradeBenefitCapacity.Limited -> total.takeIf { it >= 0.0 && it.isFinite() } ?: 0.0
    }

private fun logPreviewDiagnostic(depend: CozeRuntimeDepend, message: String) {
    depend.logger.log(level = CozeLogLevel.Info, tag = "CodingPreviewDiagnostics", message = message)
}

private fun withSubscriptionType(
    repositories: CozeProductionRepositories,
    event: String,
    properties: Map<String, Any?>,
): Map<String, Any?> {
    // Only this event gets a subscription type; every other event keeps its properties unchanged.
    if (event != "coze_subscription_action") return properties
    val type = if (repositories.enterpriseRepository.state.value.isEnterprise) "enterprise" else "person"
    // Map plus replaces any subscription_type the caller already set.
    return properties + ("subscription_type" to type)
}

private fun openSessionSearch(openRoute: (String) -> Unit, sessionId: String, projectId: String) {
    openRoute(
        cozeSessionSearchRoute(
            sessionId = sessionId,
            projectId = projectId,
            projectType = "video",
            scopedToProject = true,
        ),
    )
}

@Composable
fun CozeCodingProjectEditInfoRoute(
    projectId: String,
    field: String,
    repositories: CozeProductionRepositories,
    onBack: () -> Unit,
) {
    CodingProjectEditInfoScreen(
        codingProjectCapability = repositories.codingProjectRepository,
        projectId = projectId,
        mode = if (field == "description") CodingProjectEditInfoMode.Description else CodingProjectEditInfoMode.Name,
        onBack = onBack,
    )
}

private fun showPreviewUpgradeDialog(
    scope: CoroutineScope,
    host: CozeUpgradeDialogHost,
    request: UpgradeDialogRequest,
    modelConfigKey: String,
) {
    scope.launch { previewUpgradeFlow(host, request, modelConfigKey) }
}

private fun showProfileUpgradeDialog(
    scope: CoroutineScope,
    host: CozeUpgradeDialogHost,
    retrying: MutableState<Boolean>,
    repositories: CozeProductionRepositories,
    resourceRefreshCounter: MutableState<Int>,
    request: UpgradeDialogRequest,
) {
    scope.launch { profileUpgradeFlow(host, request, retrying, repositories, resourceRefreshCounter) }
}

private fun showVideoUpgradeDialog(
    scope: CoroutineScope,
    host: CozeUpgradeDialogHost,
    request: UpgradeDialogRequest,
) {
    scope.launch { videoUpgradeFlow(host, request) }
}

private fun hideProfileUpgradeDialog(upgradeDialogVisible: MutableState<Boolean>) {
    upgradeDialogVisible.value = false
}

internal fun openWelcomeSkillRoute(openRoute: (String) -> Unit, repositories: CozeProductionRepositories) {
    // The placeholder id comes from the current time, so two calls in the same millisecond produce
    // the same id.
    val projectId = "temp-${repositories.currentTimeMillisProvider()}"
    openRoute(cozeCodingWelcomeRoute(projectId = projectId, projectType = CodingWelcomeProjectType.Skill))
}

internal fun openHome(openRoute: (String) -> Unit) {
    openRoute("home")
}

private fun onProfileDeleteClick(
    homeViewModel: HomeViewModel,
    projectId: String,
    openRoute: (String) -> Unit,
    showUpgradeDialog: () -> Unit,
    deleteConfirmRequested: MutableState<Boolean>,
) {
    // Removes the project and goes home only once deletion is confirmed; otherwise the upgrade
    // dialog opens instead.
    if (deleteConfirmRequested.value) {
        homeViewModel.removeProject(projectId)
        openRoute("home")
    } else {
        showUpgradeDialog()
    }
}

internal fun openProjectProfile(openRoute: (String) -> Unit, projectId: String) {
    openRoute("project/profile/${routeEncode(projectId)}")
}

private fun openEditName(openRoute: (String) -> Unit, projectId: String) {
    openRoute("coding/project/edit-name/${routeEncode(projectId)}")
}

private fun openEditDescription(openRoute: (String) -> Unit, projectId: String) {
    openRoute("coding/project/edit-description/${routeEncode(projectId)}")
}

private fun openMembers(openRoute: (String) -> Unit, projectId: String) {
    openRoute("coding/project/member/${routeEncode(projectId)}")
}

fun codingProjectProfileCollaborationUpgradeRequest(
    quota: Int = 0,
): UpgradeDialogRequest = projectCollaborationUpgradeRequest("members_collaboration_limit", quota)

internal fun openVideoProfile(openRoute: (String) -> Unit, videoProjectId: String) {
    openRoute("video/profile/${routeEncode(videoProjectId)}")
}

private fun openChatSender(openRoute: (String) -> Unit, request: VideoChatSenderNavigationRequest) {
    openRoute(request.toChatSenderNavigationRequest())
}

private fun openAssetDetail(
    resultBroker: CozeProductionRouteResultBroker,
    openRoute: (String) -> Unit,
    target: AssetDetailTarget,
    onMutation: (Any?) -> Unit,
) {
    // The handler is registered before navigation so its key can travel inside the route.
    val resultKey = resultBroker.registerAssetMutationHandler(onMutation)
    openRoute(
        cozeAssetDetailRoute(
            assetType = target.type.value,
            assetId = target.id,
            source = target.source,
            resultKey = resultKey,
        ),
    )
}

private fun openDeploy(openRoute: (String) -> Unit, projectId: String) {
    openRoute(cozeCodingProjectDeployRoute(projectId))
}

private fun openCommitHistory(openRoute: (String) -> Unit, projectId: String) {
    openRoute("coding/project/commit-history/${routeEncode(projectId)}")
}

private fun openFileViewer(
    openRoute: (String) -> Unit,
    fileUri: String,
    fileUrl: String,
    fileName: String,
) {
    // When no viewer route can be built, nothing is opened.
    cozeVideoProjectFileViewerRoute(fileUri, fileUrl, fileName)?.let(openRoute)
}

private fun handleUsageTips(
    openRoute: (String) -> Unit,
    openSubscription: () -> Unit,
    action: UsageTipsAction,
) {
    handleUsageTipsAction(action, openRoute, openSubscription)
}

private fun openSubscriptionSettings(openRoute: (String) -> Unit) {
    openRoute("settings/subscription")
}
