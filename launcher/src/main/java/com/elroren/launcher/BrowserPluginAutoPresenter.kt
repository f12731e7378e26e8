/*
 * Presents a browser plugin automatically, once for each presentation key. run reserves the key in
 * the shared history and passes the current presentation snapshot to
 * presentBrowserPluginAutomatically. It also passes two actions: activating the entry in the
 * session host, or opening it as a floating preview. The returned Boolean is recorded as the
 * outcome for that key.
 */
package com.elroren.launcher

import androidx.compose.runtime.State

import com.elroren.domain.conversation.ConversationSummary
import com.elroren.feature.chat.ChatBrowserPanelOpenRequest
import com.elroren.feature.chat.ChatHeaderPanelEntry
import com.elroren.plugin.runtime.contract.PluginNavigationAction
import com.elroren.plugin.runtime.contract.PluginPanelActivation
import com.elroren.plugin.runtime.contract.PluginRuntimePresentationMode
import com.elroren.plugin.runtime.contract.PluginRuntimePresentationSnapshot
import com.elroren.plugin.runtime.contract.PluginRuntimeSessionTarget

import kotlinx.serialization.json.JsonElement

internal class BrowserPluginAutoPresenter(
    private val history: BrowserPluginPresentationHistory,
    private val presentationKey: String,
    private val activationPayload: JsonElement?,
    private val request: ChatBrowserPanelOpenRequest,
    private val presentation: State<PluginRuntimePresentationSnapshot>,
    private val sessionHost: CozeProductionPluginSessionHost,
    private val target: PluginRuntimeSessionTarget,
    private val conversation: ConversationSummary?,
    private val args: CozeChatRouteArgs,
    private val openPluginRuntimeEntry: suspend (ChatHeaderPanelEntry, ConversationSummary?, JsonElement?, String, Boolean, PluginRuntimePresentationMode, String) -> Boolean,
) {
    // The key is reserved first so the plugin is presented automatically at most once;
    // the outcome is recorded even when presenting fails.
    suspend fun run() {
        // When reserve returns false, run returns at once, without presenting or recording
        // anything.
        if (!history.reserve(presentationKey)) {
            return
        }
        val completed = try {
            // One REPLACE activation is built here, so the session host and the runtime opener
            // receive the same payload.
            val activation = PluginPanelActivation(PluginNavigationAction.REPLACE, activationPayload)
            presentBrowserPluginAutomatically(
                presentation.value,
                request.entry,
                { entry -> sessionHost.activate(entry.key, target, activation) },
                {
                    // The opener is called with the flag false and FLOATING_PREVIEW mode, and
                    // tagged browser_guide_auto so this path can be told apart from manual opens.
                    openPluginRuntimeEntry(
                        request.entry,
                        conversation,
                        activation.payload,
                        args.sessionId,
                        false,
                        PluginRuntimePresentationMode.FLOATING_PREVIEW,
                        "browser_guide_auto",
                    )
                },
            )
        } catch (error: Throwable) {
            // Throwable also catches coroutine cancellation, so even a cancelled run marks the key
            // complete with false before the error is rethrown.
            history.complete(presentationKey, false)
            throw error
        }
        // The Boolean from presentBrowserPluginAutomatically becomes the recorded outcome.
        history.complete(presentationKey, completed)
    }
}
