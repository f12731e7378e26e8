/*
 * Turns a tap on a chat header panel into a call to openPluginRuntimeEntry, mapping the panel,
 * conversation summary, account state and enterprise state onto that function's parameters. The
 * current user id is passed in as the organization id. With a deployment panel target, its
 * activation payload and key are forwarded and the presentation key is "deployment". Without one,
 * both are null and the key is "chat_header".
 */
package com.elroren.launcher

import androidx.compose.runtime.State
import com.elroren.data.plugin.runtime.CozePluginDevelopmentPackageLoader
import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.feature.chat.ChatHeaderPanelEntry
import com.elroren.runtime.CozeRuntimeDepend

internal suspend fun openPluginRuntimeEntryFromChatHeader(
    entry: ChatHeaderPanelEntry,
    summary: ConversationSummary,
    deploymentPanelTarget: DeploymentPanelTarget?,
    args: CozeChatRouteArgs,
    currentUserId: String,
    pluginSessionHost: CozeProductionPluginSessionHost?,
    pluginDevelopmentPackageLoader: CozePluginDevelopmentPackageLoader,
    repositories: CozeProductionRepositories,
    depend: CozeRuntimeDepend,
    pluginRuntimeAccountSession: State<AccountSessionSnapshot>,
    enterpriseState: State<EnterpriseState>,
) {
    // Every call here replaces an existing presentation and leaves the mode null, so the two entry
    // kinds differ only in payload, caller presentation id and presentation key.
    openPluginRuntimeEntry(
        args = args,
        organizationId = currentUserId,
        pluginSessionHost = pluginSessionHost,
        pluginSessionLoader = pluginDevelopmentPackageLoader,
        repositories = repositories,
        runtimeDepend = depend,
        accountState = pluginRuntimeAccountSession,
        enterpriseState = enterpriseState,
        panel = entry,
        timeline = summary,
        payload = deploymentPanelTarget?.activationPayload,
        callerPresentationId = deploymentPanelTarget?.activationKey,
        presentationReplaceExisting = true,
        presentationMode = null,
        presentationKey = if (deploymentPanelTarget != null) "deployment" else "chat_header",
    )
}
