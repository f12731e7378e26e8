package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.data.plugin.runtime.CozePluginDevelopmentPackageLoader
import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.feature.chat.ChatA2uiOpenUpgradeDialogAction
import com.elroren.feature.chat.ChatHeaderPanelEntry
import com.elroren.feature.chat.ChatHeaderPanelRuntimeSource
import com.elroren.plugin.runtime.contract.PluginRuntimePresentationMode
import com.elroren.plugin.runtime.presentation.PluginRuntimePresentationResult
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.web.contract.WebError
import kotlinx.serialization.json.JsonElement
import java.util.concurrent.CancellationException

@Composable
fun rememberCozeProductionUpgradeAccountSnapshot(
    repositories: CozeProductionRepositories,
): CozeUpgradeDialogAccountSnapshot {
    // The three collected flows trigger recomposition and a fresh snapshot when they change;
    // repositoryGeneration is read directly and is not observed.
    val account by
        repositories.authRepository.accountSessionState.collectAsStateWithLifecycle()
    val enterprise by
        repositories.enterpriseRepository.state.collectAsStateWithLifecycle()
    val accountScopeGeneration by
        repositories.accountScopeInitializationTracker.generations.collectAsStateWithLifecycle()
    return upgradeDialogAccountSnapshot(
        account = account,
        enterprise = enterprise,
        accountScopeGeneration = accountScopeGeneration,
        storageGeneration = repositories.repositoryGeneration,
    )
}

private fun MutableState<Set<UpgradeDialogRequest>>.storeUpgradeRequests(
    requests: Set<UpgradeDialogRequest>,
) {
    // The whole set is replaced, not merged, so requests missing from the new set are discarded.
    value = requests
}

// Keeps only the first request for each header preload key.
private fun MutableState<Set<UpgradeDialogRequest>>.storeDedupedUpgradeRequests(
    actions: Set<ChatA2uiOpenUpgradeDialogAction>,
) {
    storeUpgradeRequests(
        actions.map(::toUpgradeDialogRequest)
            .distinctBy(::headerPreloadKey)
            .toSet()
    )
}

private fun showWebErrorToast(error: WebError) {
    CozeToastManager.showError("页面打开失败")
}

// Resolve the runtime target and return path for the chat, then open the entry through the
// local development loader or the production package repository, depending on the panel entry.
private suspend fun openPluginRuntimeEntry(
    args: CozeChatRouteArgs,
    organizationId: String?,
    pluginSessionHost: CozeProductionPluginSessionHost?,
    pluginSessionLoader: CozePluginDevelopmentPackageLoader?,
    repositories: CozeProductionRepositories,
    runtimeDepend: CozeRuntimeDepend,
    accountState: State<AccountSessionSnapshot>,
    enterpriseState: State<EnterpriseState>,
    panel: ChatHeaderPanelEntry,
    timeline: ConversationSummary?,
    payload: JsonElement?,
    callerPresentationId: String?,
    presentationReplaceExisting: Boolean,
    presentationMode: PluginRuntimePresentationMode?,
    presentationKey: String?,
): Boolean {
    // Without a conversation summary no runtime target can be resolved, so the open fails before
    // any lookup. Toasts throughout are shown only when presentationReplaceExisting is true;
    // otherwise a failure just returns false.
    if (timeline == null) {
        if (presentationReplaceExisting) {
            CozeToastManager.showError("当前会话暂不支持打开插件")
        }
        return false
    }
    val target = pluginRuntimeTargetForChat(
        event = timeline,
        sessionId = args.sessionId,
        accountGeneration = accountState.value.generation,
    )
    val registryContext = agentPanelRegistryContext(
        botId = organizationId,
        organizationId = enterpriseState.value.organizationId,
        event = timeline,
    )
    val host = pluginSessionHost
    // Any missing prerequisite ends the open here, outside the try, so none of these cases is
    // logged.
    if (host == null || target == null || registryContext == null) {
        if (presentationReplaceExisting) {
            CozeToastManager.showError("当前会话暂不支持打开插件")
        }
        return false
    }
    return try {
        val returnPath = pluginRuntimeReturnPathForChat(
            event = timeline,
            sessionId = args.sessionId,
        )
        val result = if (panel.runtimeSource == ChatHeaderPanelRuntimeSource.LocalDevelopment) {
            // The return inside run leaves openPluginRuntimeEntry itself, so the result mapping
            // below is skipped when no local loader is present.
            val loader = pluginSessionLoader ?: run {
                if (presentationReplaceExisting) CozeToastManager.showError("本地插件开发能力不可用")
                return false
            }
            loader.openLocalDevelopmentPluginSessionEntry(
                context = registryContext,
                panel = panel,
                target = target,
                token = organizationId,
                returnPath = returnPath,
                host = host,
                actionExecution = repositories.actionExecution,
                callerPresentationId = presentationKey,
                openPayload = payload,
                entryKey = callerPresentationId,
                presentationMode = presentationMode,
            )
        } else {
            repositories.pluginRuntimePackageRepository.openProductionPluginSessionEntry(
                context = registryContext,
                panel = panel,
                target = target,
                token = organizationId,
                returnPath = returnPath,
                host = host,
                actionExecution = repositories.actionExecution,
                callerPresentationId = presentationKey,
                openPayload = payload,
                entryKey = callerPresentationId,
                presentationMode = presentationMode,
            )
        }
        // Only Opened and Reused count as success; every other result returns false.
        when (result) {
            is PluginRuntimePresentationResult.Opened,
            is PluginRuntimePresentationResult.Reused -> true
            is PluginRuntimePresentationResult.Failed -> {
                // Only the stable code is logged.
                logWarn(runtimeDepend, "Plugin Runtime open failed: ${result.stableCode}")
                if (presentationReplaceExisting) CozeToastManager.showError("插件打开失败，请重试")
                false
            }
            PluginRuntimePresentationResult.RejectedByPanel -> {
                if (presentationReplaceExisting) CozeToastManager.showText("插件阻止了当前页面切换")
                false
            }
            PluginRuntimePresentationResult.Disabled -> {
                if (presentationReplaceExisting) CozeToastManager.showError("插件能力暂不可用")
                false
            }
            PluginRuntimePresentationResult.Superseded,
            PluginRuntimePresentationResult.NotFound -> {
                if (presentationReplaceExisting) CozeToastManager.showError("插件打开请求已失效，请重试")
                false
            }
        }
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        // Only the exception class name is logged, never its message.
        logWarn(runtimeDepend, "Plugin Runtime entry resolution failed: ${error::class.simpleName.orEmpty()}")
        if (presentationReplaceExisting) CozeToastManager.showError("插件打开失败，请刷新后重试")
        false
    }
}
