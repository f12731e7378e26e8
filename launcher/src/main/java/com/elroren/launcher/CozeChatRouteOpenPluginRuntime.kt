package com.elroren.launcher

import androidx.compose.runtime.State
import com.elroren.data.plugin.runtime.CozePluginDevelopmentPackageLoader
import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.feature.chat.ChatHeaderPanelEntry
import com.elroren.plugin.runtime.contract.PluginPanelActivation
import com.elroren.plugin.runtime.contract.PluginRuntimePresentationMode
import com.elroren.runtime.CozeRuntimeDepend

/**
 * 以浮动预览方式打开插件运行时入口，使用当前会话 ID 和面板激活载荷。
 */
internal suspend fun openPluginRuntimeFromPanel(
    args: CozeChatRouteArgs,
    currentUserId: String,
    pluginRuntimeSessionHost: CozeProductionPluginSessionHost,
    localPluginDevelopmentLoader: CozePluginDevelopmentPackageLoader?,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    pluginRuntimeAccountSession: State<AccountSessionSnapshot>,
    enterpriseState: State<EnterpriseState>,
    entry: ChatHeaderPanelEntry,
    summary: ConversationSummary?,
    activation: PluginPanelActivation
): Boolean =
    openPluginRuntimeEntry(
        args,
        currentUserId,
        pluginRuntimeSessionHost,
        localPluginDevelopmentLoader,
        repositories,
        runtime,
        pluginRuntimeAccountSession,
        enterpriseState,
        entry,
        summary,
        activation.payload,
        args.sessionId,
        false,
        PluginRuntimePresentationMode.FLOATING_PREVIEW,
        "browser_task_auto"
    )
