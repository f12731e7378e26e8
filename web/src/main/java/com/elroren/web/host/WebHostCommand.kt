/*
 * Defines the closed set of commands sent to a web host session, each carrying the sessionId of
 * the session it targets. Because the interface is sealed, a when over these commands can be
 * exhaustive without an else branch, so adding a subtype makes every such when handle it. Commands
 * such as Reply or EvaluateJavaScript also name a WebDocumentId, while GoBack, Close or
 * SetColorScheme act on the session alone.
 */
package com.elroren.web.host

import com.elroren.web.document.WebHtmlDocument
import com.elroren.web.plan.WebExecutionPlan
import com.elroren.web.plugin.PluginAppBridgeLease
import com.elroren.web.policy.WebUrl
import com.elroren.web.resource.WebLocalResourceLease

sealed interface WebHostCommand {
    val sessionId: WebSessionId

    /**
     * Its plan must be the TrustedDocument subtype, and the defaults let it be built from just a
     * session and plan: generation 0, no HTML, no leases and the Light scheme.
     */
    data class AttachDocument(
        override val sessionId: WebSessionId,
        val plan: WebExecutionPlan.TrustedDocument,
        val accountGeneration: Long = 0L,
        val htmlDocument: WebHtmlDocument? = null,
        val localResourceLease: WebLocalResourceLease? = null,
        val pluginAppBridgeLease: PluginAppBridgeLease? = null,
        val colorScheme: WebColorScheme = WebColorScheme.Light,
    ) : WebHostCommand

    data class NavigateDocument(
        override val sessionId: WebSessionId,
        val documentId: WebDocumentId,
        val targetUrl: WebUrl,
    ) : WebHostCommand

    /**
     * Carries a decision keyed by navigationId, where allow tells whether that navigation goes
     * ahead.
     */
    data class ResolveNavigation(
        override val sessionId: WebSessionId,
        val navigationId: String,
        val allow: Boolean,
    ) : WebHostCommand

    data class GoBack(override val sessionId: WebSessionId) : WebHostCommand
    data class GoForward(override val sessionId: WebSessionId) : WebHostCommand

    /**
     * targetUrl is a raw String here, not the WebUrl that NavigateDocument takes.
     */
    data class OpenExternalScheme(
        override val sessionId: WebSessionId,
        val documentId: WebDocumentId,
        val targetUrl: String,
    ) : WebHostCommand

    /**
     * Pairs a JSON message with the callbackId it answers within one document.
     */
    data class Reply(
        override val sessionId: WebSessionId,
        val documentId: WebDocumentId,
        val callbackId: String,
        val messageJson: String,
    ) : WebHostCommand

    data class EmitDocumentEvent(
        override val sessionId: WebSessionId,
        val documentId: WebDocumentId,
        val eventName: String,
    ) : WebHostCommand

    data class EvaluateJavaScript(
        override val sessionId: WebSessionId,
        val documentId: WebDocumentId,
        val requestId: String,
        val script: String,
    ) : WebHostCommand

    data class SetColorScheme(
        override val sessionId: WebSessionId,
        val colorScheme: WebColorScheme,
    ) : WebHostCommand

    data class SetDisplayBrightness(
        override val sessionId: WebSessionId,
        val brightnessOverride: WebDisplayBrightnessOverride,
    ) : WebHostCommand

    data class RequestFocus(override val sessionId: WebSessionId, val target: WebFocusTarget) : WebHostCommand

    /**
     * Takes any WebExecutionPlan, not only the TrustedDocument subtype that AttachDocument
     * requires.
     */
    data class OpenSystemSurface(override val sessionId: WebSessionId, val plan: WebExecutionPlan) : WebHostCommand
    data class Close(override val sessionId: WebSessionId) : WebHostCommand
}
