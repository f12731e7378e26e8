/*
 * Opens a browser plugin panel when the user asks for it. run passes the request's entry, the
 * conversation, the activation payload and the route's session id to the injected opener, without
 * any presentation-history check.
 */
package com.elroren.launcher

import com.elroren.domain.conversation.ConversationSummary
import com.elroren.feature.chat.ChatBrowserPanelOpenRequest
import com.elroren.feature.chat.ChatHeaderPanelEntry

import kotlinx.serialization.json.JsonElement

internal class BrowserPluginManualOpener(
    private val request: ChatBrowserPanelOpenRequest,
    private val conversation: ConversationSummary?,
    private val activationPayload: JsonElement?,
    private val args: CozeChatRouteArgs,
    // Opens the entry with the default flag and presentation mode, tagged with the given source.
    private val openPluginRuntimeEntry: suspend (ChatHeaderPanelEntry, ConversationSummary?, JsonElement?, String, String) -> Boolean,
) {
    suspend fun run() {
        // The opener's Boolean result is discarded, and the browser_manual tag marks this open as
        // user-initiated.
        openPluginRuntimeEntry(
            request.entry,
            conversation,
            activationPayload,
            args.sessionId,
            "browser_manual",
        )
    }
}
