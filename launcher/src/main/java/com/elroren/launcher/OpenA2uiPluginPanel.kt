/*
 * Opens a plugin panel requested by an A2UI chat action by forwarding everything to
 * openPluginRuntimeEntry. It converts the action into a panel entry and turns its optional JSON
 * payload string into a parsed JSON element. The route conversation, account and enterprise states
 * are passed through, but the route conversation's value is read only once, at call time.
 */
package com.elroren.launcher

import androidx.compose.runtime.State
import com.elroren.data.plugin.runtime.CozePluginDevelopmentPackageLoader
import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.feature.chat.ChatA2uiOpenPluginPanelAction
import com.elroren.runtime.CozeRuntimeDepend
import kotlinx.serialization.json.Json

internal suspend fun openA2uiPluginPanel(
    action: ChatA2uiOpenPluginPanelAction,
    openedConversation: ConversationSummary?,
    routeConversation: State<ConversationSummary?>,
    args: CozeChatRouteArgs,
    currentUserId: String,
    pluginRuntimeSessionHost: CozeProductionPluginSessionHost?,
    localPluginDevelopmentLoader: CozePluginDevelopmentPackageLoader?,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    pluginRuntimeAccountSession: State<AccountSessionSnapshot>,
    enterpriseState: State<EnterpriseState>
) {
    // currentUserId is passed as the organization id. The presentation is keyed "a2ui" with
    // replacement requested and no caller id or mode. A null payloadJson gives a null payload,
    // while malformed JSON makes parseToJsonElement throw before the entry opens.
    openPluginRuntimeEntry(
        args = args,
        organizationId = currentUserId,
        pluginSessionHost = pluginRuntimeSessionHost,
        pluginSessionLoader = localPluginDevelopmentLoader,
        repositories = repositories,
        runtimeDepend = runtime,
        accountState = pluginRuntimeAccountSession,
        enterpriseState = enterpriseState,
        panel = action.toPluginPanelEntry(),
        // Falls back to the route's conversation when none was opened explicitly
        timeline = openedConversation ?: routeConversation.value,
        payload = action.payloadJson?.let { Json.parseToJsonElement(it) },
        callerPresentationId = null,
        presentationReplaceExisting = true,
        presentationMode = null,
        presentationKey = "a2ui"
    )
}
