/*
 * Renders the deployment settings route by connecting DeploymentScreen to the production
 * repositories, platform host actions, the web navigator, toasts and chat navigation. When the
 * screen opens a chat, the draft's target session id is trimmed and checked. For continue-manage
 * drafts of non-page artifacts, an activation payload is first queued on the deployment panel
 * navigation for that session. Navigation then goes to a chat route carrying an input draft built
 * from the draft kind. Creation kinds get a plugin segment plus a query text segment, while
 * continue-manage gets a single plugin segment for the application.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import com.elroren.feature.deployment.DeploymentArtifactKind
import com.elroren.feature.deployment.DeploymentChatDraft
import com.elroren.feature.deployment.DeploymentChatDraftKind
import com.elroren.feature.deployment.DeploymentScreen
import com.elroren.feature.deployment.deploymentArtifactPresentedPageConfig
import com.elroren.inputarea.CozeClawPluginSegmentData
import com.elroren.inputarea.InputDraft
import com.elroren.inputarea.InputSegment
import com.elroren.inputarea.createCozeClawPluginSegment
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.platform.LocalCozePlatformHostActions
import com.elroren.web.presentation.LocalWebNavigator
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

@Composable
internal fun CozeProductionDeploymentRouteRenderer(
    route: String,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    // Only the path before any query or fragment is compared, so "settings/deployments?tab=1"
    // passes. Any other path throws IllegalStateException instead of rendering an empty screen.
    check(route.substringBefore('?').substringBefore('#') == "settings/deployments") {
        "Deployment route owner has no renderer: ${route.substringBefore('?')}"
    }
    val webNavigator = LocalWebNavigator.current
    val saveImageToAlbum = LocalCozePlatformHostActions.current.saveImageToAlbum
    // A missing panel-navigation provider fails here at composition, not later when a chat is
    // opened.
    val panelNavigation = checkNotNull(LocalDeploymentPanelNavigation.current)
    DeploymentScreen(
        repository = repositories.deploymentApplicationRepository,
        agentRepository = repositories.deploymentAgentRepository,
        onBack = onBack,
        onNavigateToHome = { navigate("home") },
        onPresentExternalLink = { url ->
            require(url.startsWith("https://", ignoreCase = true)) {
                "Deployment external URL must use HTTPS"
            }
            checkNotNull(webNavigator) { "Web container is not installed" }.present(
                config = deploymentArtifactPresentedPageConfig(url),
                onFailure = { error ->
                    logWarn(
                        runtime,
                        "Deployment web page open failed: ${error.code}",
                    )
                    CozeToastManager.showText("链接打开失败，请稍后重试")
                },
            )
        },
        onCopyText = runtime.device::setClipboardText,
        onSaveImage = { source ->
            val save = checkNotNull(saveImageToAlbum) { "当前平台不支持保存到相册" }
            save(source)
        },
        onOpenChat = { draft ->
            val sessionId = draft.targetSessionId.trim()
            check(sessionId.isNotBlank()) { "Agent 主会话不存在" }
            if (draft.kind == DeploymentChatDraftKind.ContinueManage &&
                draft.artifactKind != DeploymentArtifactKind.Page
            ) {
                val session = runtime.account.currentSession()
                // The put happens before navigate, so the activation is already queued under the
                // session id when the chat route is entered. The payload is null when the draft's
                // application id is blank.
                panelNavigation.put(
                    sessionId = sessionId,
                    activationPayload = deploymentPanelActivationPayload(draft, session.userId),
                    activationKey = draft.applicationId,
                )
            }
            navigate(cozeChatRoute(sessionId, draft.toInputDraft()))
        },
        onShowToast = CozeToastManager::showText,
        onShowSuccess = CozeToastManager::showSuccess,
        reporter = createCozeProductionDeploymentTechnicalReporter(
            slardar = repositories.slardarReporter,
            routeContextProvider = repositories.productTrackingRouteState::current,
        ),
        transitionObserver = repositories.transitionObserver,
        accountGeneration = repositories.accountScopeInitializationTracker::currentGeneration,
    )
}

/**
 * Builds the deployment panel activation payload; returns null when the draft has no application id.
 */
internal fun deploymentPanelActivationPayload(
    draft: DeploymentChatDraft,
    userId: String,
): JsonElement? {
    // A blank application id ends the function with null before any object is built. For example,
    // "  a1 " becomes "a1" and is written under both "app_id" and "deploymentApplicationId".
    val applicationId = draft.applicationId.trim().takeIf(String::isNotEmpty) ?: return null
    // Blank optional values become null so their keys are left out, never written as empty
    // strings.
    val applicationName = draft.applicationName.trim().takeIf(String::isNotEmpty)
    val normalizedUserId = userId.trim().takeIf(String::isNotEmpty)
    val projectId = draft.projectId
        .trim()
        .takeIf(String::isNotEmpty)
    // The result always has the two application id keys. The name, user id and project id keys
    // appear only when their trimmed values are non-empty.
    return buildJsonObject {
        put("app_id", applicationId)
        put("deploymentApplicationId", applicationId)
        if (applicationName != null) {
            put("application_name", applicationName)
            put("deploymentProjectName", applicationName)
        }
        if (normalizedUserId != null) put("user_id", normalizedUserId)
        if (projectId != null) put("deploymentProjectId", projectId)
    }
}

/**
 * The input draft depends only on the draft kind. Plugin ids and names are fixed for the two
 * creation kinds, while continue-manage derives its plugin id from the application.
 */
internal fun DeploymentChatDraft.toInputDraft(): InputDraft {
    return when (kind) {
        DeploymentChatDraftKind.StartDeployment -> creationInputDraft(
            pluginId = "builtin:deployment-ops",
            pluginName = "扣子部署",
            query = "开始部署一个新应用：",
        )
        DeploymentChatDraftKind.CreatePage -> creationInputDraft(
            pluginId = "builtin:coze-pages",
            pluginName = "Pages",
            query = "创建并发布一个网页",
        )
        DeploymentChatDraftKind.ContinueManage -> {
            val applicationId = applicationId.trim()
            // A blank id throws IllegalArgumentException, and the message varies with whether the
            // artifact is a Page. Reached from onOpenChat, this throws after any panel activation
            // was already queued.
            require(applicationId.isNotEmpty()) {
                if (artifactKind == DeploymentArtifactKind.Page) {
                    "Pages 缺少 app_id，无法继续编辑"
                } else {
                    "部署应用缺少 applicationId，无法继续编辑"
                }
            }
            InputDraft(
                bodySegments = listOf(
                    createCozeClawPluginSegment(
                        CozeClawPluginSegmentData(
                            id = "bushu_plugin://$applicationId",
                            name = applicationName,
                        ),
                    ),
                ),
            )
        }
    }
}

/**
 * Produces two segments in order: the plugin segment, then a text segment with a fixed id. The
 * query is prefixed with a space, so "Q" is stored as " Q".
 */
private fun creationInputDraft(
    pluginId: String,
    pluginName: String,
    query: String,
): InputDraft = InputDraft(
    bodySegments = listOf(
        createCozeClawPluginSegment(
            CozeClawPluginSegmentData(
                id = pluginId,
                name = pluginName,
            ),
        ),
        InputSegment.Text(
            id = "deployment-creation-query",
            text = " $query",
        ),
    ),
)
