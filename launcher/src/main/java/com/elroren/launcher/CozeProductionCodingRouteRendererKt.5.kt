package com.elroren.launcher

import androidx.compose.runtime.MutableState
import com.elroren.domain.commerce.CreditBalanceCheckResult
import com.elroren.domain.commerce.CreditBalanceDenyReason
import com.elroren.domain.settings.UpgradeDialogCollaborationConfig
import com.elroren.feature.agent.AgentFeedbackKind
import com.elroren.feature.coding.CodingBuilderChatScreenState
import com.elroren.feature.coding.CodingInitialProjectContext
import com.elroren.feature.coding.CodingWelcomeProjectType
import com.elroren.feature.coding.codingMiniProgramAuthorizationConfig
import com.elroren.feature.settings.ClawImageActionPolicy
import com.elroren.feature.settings.resolveProjectMemberAddUpgradeRequest
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.haptic.CozeHapticType
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.web.contract.WebNavigator
import com.elroren.web.contract.WebResult
import kotlinx.coroutines.launch

// Top-level route helpers for coding projects: member and project routes,
// upgrade dialog launches, attachment handling, deploy flows and credit
// balance messages.
private fun codingProjectMemberAddSubmit(
    scope: kotlinx.coroutines.CoroutineScope,
    state: MutableState<CozeUpgradeDialogPreparedData?>,
    repositories: CozeProductionRepositories,
    host: CozeUpgradeDialogHost,
    currentMemberCount: Int,
    addMemberCount: Int,
    submit: () -> Unit,
) {
    // Prepared data is only usable while it still belongs to the current account.
    val data = codingProjectMemberUpgradeData(state)
        ?.takeIf { it.account == upgradeDialogAccountSnapshot(repositories) }
    // Null when nothing was prepared, the prepared data belongs to another account, or the detail
    // has no collaboration benefit; all three show the same toast.
    val benefit = data?.subscriptionDetail?.projectCollaborationBenefit
    if (benefit == null) {
        CozeToastManager.showError("协作权益加载失败，请稍后重试")
        return
    }
    // Never throws: a non-null benefit was read from data, so data is present here.
    val preparedData = checkNotNull(data)
    // Also non-null, since the benefit was read from this subscription detail.
    val expired = checkNotNull(preparedData.subscriptionDetail)
        .isCurrentProjectCollaborationPlanExpired(preparedData.account.accountSelection)
    val request = resolveProjectMemberAddUpgradeRequest(
        benefit = benefit,
        currentMemberCount = currentMemberCount,
        addMemberCount = addMemberCount,
        currentPlanExpired = expired,
        config = preparedData.commerceSettings?.upgradeDialogConfig?.collaboration
            ?: UpgradeDialogCollaborationConfig(),
    )
    // A null request means no upgrade is needed for this member count, so the add is submitted
    // directly.
    if (request == null) {
        submit()
        return
    }
    // On this path submit is not called here; the upgrade flow runs in the coroutine instead.
    scope.launch {
        submitProjectMemberUpgrade(
            host = host,
            request = request,
            data = preparedData,
        )
    }
}

private fun showAgentFeedback(
    depend: CozeRuntimeDepend,
    kind: AgentFeedbackKind,
    message: String,
) {
    logAgentFeedback(depend, kind, message)
    // The feedback is logged before the toast. Each kind maps to exactly one toast style.
    when (kind) {
        AgentFeedbackKind.Text -> CozeToastManager.showText(message)
        AgentFeedbackKind.Success -> CozeToastManager.showSuccess(message)
        AgentFeedbackKind.Error -> CozeToastManager.showError(message)
    }
}

private fun handleWelcomeUsageTip(
    onInsertPrompt: (String) -> Unit,
    onOpenPlaza: () -> Unit,
    action: com.elroren.inputarea.UsageTipsAction,
) {
    handleUsageTipsAction(
        action = action,
        onInsertPrompt = onInsertPrompt,
        onOpenPlaza = onOpenPlaza,
    )
}

private fun launchWelcomeUpgrade(
    scope: kotlinx.coroutines.CoroutineScope,
    host: CozeUpgradeDialogHost,
    request: com.elroren.domain.commerce.UpgradeDialogRequest,
    modelConfigKey: String,
) {
    scope.launch {
        submitWelcomeUpgrade(
            host = host,
            request = request,
            modelConfigKey = modelConfigKey,
        )
    }
}

private fun importCodingProjectAndNavigate(
    navigate: (String) -> Unit,
    projectId: String,
    promptBlocks: List<com.elroren.domain.coding.CodingChatPromptBlock>,
    initialProjectContext: CodingInitialProjectContext?,
) {
    // The handoff is stored before navigating so the chat screen can read it when the route opens.
    CozeCodingInitialPromptHandoff.put(
        projectId = projectId,
        promptBlocks = promptBlocks,
        initialProjectContext = initialProjectContext,
    )
    navigate(cozeCodingImportSuccessRoute(projectId))
}

fun cozeCodingImportSuccessRoute(projectId: String): String {
    // The id is encoded so characters such as '/' cannot split it into extra route segments.
    return "coding/project/chat/${projectId.routeEncode()}"
}

private fun ignoreChatAction() = Unit

private fun ignoreChatString(value: String) = Unit

private fun createChatScreenState(projectId: String?): CodingBuilderChatScreenState {
    return CodingBuilderChatScreenState(projectId)
}

private fun openProfile(navigate: (String) -> Unit, projectId: String) {
    val routeProjectId = projectId.routeEncode()
    navigate("coding/project/profile/$routeProjectId")
}

private fun openPreview(navigate: (String) -> Unit, projectId: String) {
    val routeProjectId = projectId.routeEncode()
    navigate("coding/project/preview/$routeProjectId")
}

private fun openDeploy(
    navigate: (String) -> Unit,
    targetProjectId: String,
    deployOption: String?,
) {
    navigate(cozeCodingProjectDeployRoute(targetProjectId, deployOption))
}

private fun openCommitHistory(navigate: (String) -> Unit, targetProjectId: String) {
    val projectId = targetProjectId.routeEncode()
    navigate("coding/project/commit-history/$projectId")
}

private fun openMember(navigate: (String) -> Unit, targetProjectId: String) {
    val projectId = targetProjectId.routeEncode()
    navigate("coding/project/member/$projectId")
}

private fun launchChatUpgrade(
    scope: kotlinx.coroutines.CoroutineScope,
    host: CozeUpgradeDialogHost,
    request: com.elroren.domain.commerce.UpgradeDialogRequest,
    modelConfigKey: String,
) {
    scope.launch {
        submitChatUpgrade(
            host = host,
            request = request,
            modelConfigKey = modelConfigKey,
        )
    }
}

// Images with a URL open in the image viewer, other files with a URL are queued for download.
private fun handleAttachment(
    navigate: (String) -> Unit,
    projectId: String?,
    repositories: CozeProductionRepositories,
    depend: CozeRuntimeDepend,
    attachment: com.elroren.domain.coding.CodingChatPromptBlock.UploadFile,
) {
    // Falls back to the last path segment, e.g. "dir/a.txt" gives "a.txt", and then to a fixed
    // label when that is blank too.
    val fileName = attachment.name.ifBlank {
        attachment.path.substringAfterLast('/').ifBlank { "文件" }
    }
    val imageExtensions = setOf("jpg", "jpeg", "png", "gif", "webp", "bmp")
    // A name with no dot gives an empty extension, which never matches. Matching ignores case, so
    // "A.PNG" counts as an image.
    val extension = fileName.substringAfterLast('.', "").lowercase()
    // An image without a URL also fails the next check and ends in the warning log.
    if (extension in imageExtensions && attachment.url.isNotBlank()) {
        navigate(
            cozeClawImageDetailRoute(
                routePath = attachment.path,
                imageUrl = attachment.url,
                sessionId = projectId,
                fileName = fileName,
                sessionTitle = "coding_chat_attachment",
                actionPolicy = ClawImageActionPolicy.SessionShare,
                shareSessionId = projectId,
            ),
        )
        return
    }
    if (attachment.url.isNotBlank()) {
        // The context id comes from the URL's hash, so the same URL always yields the same id, and
        // two different URLs can share one.
        repositories.fileTransferRepository.addDownloadTask(
            contextId = "coding-attachment-${attachment.url.hashCode()}",
            fileName = fileName,
            url = attachment.url,
        )
        CozeToastManager.showText("已加入传输列表")
        return
    }
    // With no URL there is nothing to open or download, so the only result is a log line and the
    // user sees no toast.
    logWarn(depend, "Coding user attachment has no available URL: ${attachment.path}")
}

private fun handleChatUsageTip(
    onInsertPrompt: (String) -> Unit,
    onOpenPlaza: () -> Unit,
    action: com.elroren.inputarea.UsageTipsAction,
) {
    handleUsageTipsAction(
        action = action,
        onInsertPrompt = onInsertPrompt,
        onOpenPlaza = onOpenPlaza,
    )
}

private fun openSkillWelcome(
    navigate: (String) -> Unit,
    repositories: CozeProductionRepositories,
) {
    navigate(
        cozeCodingWelcomeRoute(
            projectId = "temp-${repositories.currentTimeMillisProvider.invoke()}",
            projectType = CodingWelcomeProjectType.Skill,
        ),
    )
}

private fun openWebWelcome(
    navigate: (String) -> Unit,
    repositories: CozeProductionRepositories,
) {
    navigate(
        cozeCodingWelcomeRoute(
            projectId = "temp-${repositories.currentTimeMillisProvider.invoke()}",
            projectType = CodingWelcomeProjectType.Web,
        ),
    )
}

private fun performLightHaptic(depend: CozeRuntimeDepend) {
    depend.haptic?.perform(CozeHapticType.Light)
}

private fun logChatWarning(depend: CozeRuntimeDepend, message: String) {
    logWarn(depend, message)
}

// 额度检查被拒绝时的提示文案：
// - 月度限额：展示已达月限及具体限额；
// - 固定额度：展示已达成员额度及具体额度，引导联系管理员增大额度；
// - 余额不足/兜底：管理员按团队版订阅或火山引擎充值引导，其他成员引导联系管理员充值。
fun codingCreditBalanceDeniedTitle(
    check: CreditBalanceCheckResult,
    isEnterpriseAdmin: Boolean,
    isCozeTeam: Boolean = false,
): String = when (check.denyReason) {
    CreditBalanceDenyReason.MonthlyLimiterExceeded -> buildString {
        append("已达本月成员限额")
        // The limit text is appended after a space, and only when it is not blank.
        check.monthlyLimitText.takeIf { it.isNotBlank() }?.let { append(" $it") }
    }

    CreditBalanceDenyReason.FixedLimiterExceeded -> buildString {
        append("已达成员累积限额")
        check.fixLimitText.takeIf { it.isNotBlank() }?.let { append(" $it") }
        // Always added, even when no limit text was appended.
        append("，请联系管理员增大额度")
    }

    CreditBalanceDenyReason.InsufficientBalance,
    CreditBalanceDenyReason.Unknown,
    -> when {
        // Order matters: the admin-and-team case must be checked before the plain admin case.
        // isCozeTeam has no effect for non-admins.
        isEnterpriseAdmin && isCozeTeam -> "团队版订阅已过期，重新订阅后恢复使用"
        isEnterpriseAdmin -> "账号已欠费，可前往火山引擎充值"
        else -> "账号已欠费，如需继续对话请联系管理员充值"
    }
}

private fun createDeployEntryState(): CozeCodingProjectDeployEntryState {
    return CozeCodingProjectDeployEntryState()
}

private fun authorizeMiniProgram(
    navigator: WebNavigator?,
    depend: CozeRuntimeDepend,
    authorizationUrl: String,
    onComplete: () -> Unit,
) {
    // Without a navigator the flow stops here and onComplete is never called.
    if (navigator == null) {
        logWarn(depend, "Web container is not installed")
        CozeToastManager.showError("小程序授权暂不可用")
        return
    }
    // onComplete runs after every result, failed or not. A failure also logs its error code and
    // shows a toast.
    navigator.authorize(codingMiniProgramAuthorizationConfig(authorizationUrl)) { result ->
        if (result is WebResult.Failed) {
            logWarn(depend, "Mini program authorization failed: ${result.error.code}")
            CozeToastManager.showError("小程序授权打开失败")
        }
        onComplete()
    }
}

private fun openDeployDetail(
    navigate: (String) -> Unit,
    route: CozeCodingProjectDeployRouteArgs,
    deployId: String,
) {
    val detailRoute = cozeCodingProjectDeployDetailRoute(
        projectId = route.projectId,
        deployId = deployId,
    )
    navigate(detailRoute)
}

private fun openDeployTarget(navigate: (String) -> Unit) {
    navigate("device/create/deploy-target")
}

private fun openDeviceExpansion(navigate: (String) -> Unit, deviceId: String) {
    navigate(cozeDeviceExpansionRoute(deviceId, true))
}

private fun launchDeployRouteSetup(
    scope: kotlinx.coroutines.CoroutineScope,
    route: CozeCodingProjectDeployRouteArgs,
    repositories: CozeProductionRepositories,
    navigate: (String) -> Unit,
) {
    scope.launch {
        setupDeployRoute(route, repositories, navigate)
    }
}

private fun openDeployDetailById(
    navigate: (String) -> Unit,
    route: CozeCodingProjectDeployDetailRouteArgs,
    deployId: String,
) {
    navigate(cozeCodingProjectDeployDetailRoute(route.projectId, deployId))
}

private fun launchDeployDetailSetup(
    scope: kotlinx.coroutines.CoroutineScope,
    route: CozeCodingProjectDeployDetailRouteArgs,
    repositories: CozeProductionRepositories,
    navigate: (String) -> Unit,
) {
    scope.launch {
        setupDeployDetailRoute(route, repositories, navigate)
    }
}
