/*
 * Resolves the single sandboxed message panel of an installed plugin, opens a runtime session for
 * it through the session host, and renders that session inline in a fixed-height chat card. The
 * composable's effect first checks that the payload, registry context and target agree, then
 * refreshes the package catalog and picks the panel. It then starts the session with the chat
 * message as the activation payload. The open connection and any failure code live in remembered
 * state that the rendering reads, and the session is closed when the effect is cancelled.
 */
package com.elroren.launcher

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.domain.plugin.runtime.PluginCatalogContext
import com.elroren.domain.plugin.runtime.PluginCatalogScope
import com.elroren.domain.plugin.runtime.PluginPanelPlacement
import com.elroren.domain.plugin.runtime.PluginPanelRuntime
import com.elroren.domain.plugin.runtime.PluginRuntimePackage
import com.elroren.domain.plugin.runtime.PluginRuntimePackageRepository
import com.elroren.domain.plugin.runtime.PluginRuntimePanelSelection
import com.elroren.feature.chat.ChatPluginMessageSurfacePayload
import com.elroren.plugin.runtime.contract.PluginNavigationAction
import com.elroren.plugin.runtime.contract.PluginPanelActivation
import com.elroren.plugin.runtime.contract.PluginRuntimeSessionTarget
import com.elroren.plugin.runtime.contract.PluginSurfaceType
import com.elroren.plugin.runtime.service.PluginLaunchContext
import com.elroren.plugin.runtime.service.PluginResourceScope
import com.elroren.plugin.runtime.service.PluginRuntimeContext
import com.elroren.plugin.runtime.service.PluginRuntimeViewContext
import com.elroren.plugin.runtime.service.PluginUiDisplayMode
import com.elroren.plugin.runtime.service.PluginUiHostContext
import com.elroren.plugin.runtime.session.PluginRuntimeSessionConnection
import com.elroren.plugin.runtime.session.PluginRuntimeSessionOpenResult
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.web.presentation.LocalEmbeddedWebContainerBinding

import java.util.concurrent.CancellationException

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Fixed height of the card in both the loading/error state and the embedded-content state.
 */
private val MessageSurfaceDefaultHeight = 280.dp

/**
 * Every failure throws with a stable code, so the caller can map all outcomes to one fallback.
 */
internal fun List<PluginRuntimePackage>.resolvePluginMessagePanel(
    pluginId: String,
): PluginRuntimePanelSelection {
    // A blank or whitespace-only id is rejected before lookup, and lookup uses the trimmed form.
    val normalizedPluginId = pluginId.trim().takeIf(String::isNotEmpty)
        ?: throw PluginMessageSurfaceResolutionException("MESSAGE_PLUGIN_ID_INVALID")
    // singleOrNull also yields null when two packages share the id, so duplicates are reported as
    // not installed too.
    val prp = singleOrNull { it.identity.pluginId == normalizedPluginId }
        ?: throw PluginMessageSurfaceResolutionException("MESSAGE_PLUGIN_NOT_INSTALLED")
    // A candidate panel must satisfy all three conditions: message placement, sandbox runtime and
    // a non-null resource.
    val panels = prp.content.panels.filter { panel ->
        panel.placement == PluginPanelPlacement.MESSAGE && panel.runtime == PluginPanelRuntime.SANDBOX && panel.resource != null
    }
    // Exactly one candidate is required; zero and several fail with different codes.
    when (panels.size) {
        1 -> Unit
        0 -> throw PluginMessageSurfaceResolutionException("MESSAGE_PANEL_NOT_FOUND")
        else -> throw PluginMessageSurfaceResolutionException("MESSAGE_PANEL_AMBIGUOUS")
    }
    return PluginRuntimePanelSelection(prp, panels.single())
}

/**
 * Builds the activation payload as an assistant message: the message id plus a content array from
 * toMessageContent.
 */
internal fun ChatPluginMessageSurfacePayload.toMessageActivationPayload(): JsonObject = buildJsonObject {
    put("messageId", messageId)
    put("message", buildJsonObject {
        put("role", "assistant")
        put("content", toMessageContent(this@toMessageActivationPayload))
    })
}

/**
 * Emits an optional text item first, followed by one resource_link item per usable attachment, in
 * attachment order.
 */
private fun toMessageContent(payload: ChatPluginMessageSurfacePayload): JsonArray = buildJsonArray {
    // The text item is added only when the content is not blank, and the content is sent
    // untrimmed.
    payload.content.takeIf(String::isNotBlank)?.let { text ->
        add(buildJsonObject {
            put("type", "text")
            put("text", text)
        })
    }
    payload.attachments.forEach { attachment ->
        val uri = attachment.url?.trim()?.takeIf(String::isNotEmpty) ?: attachment.uri.trim().takeIf(String::isNotEmpty) ?: return@forEach
        add(buildJsonObject {
            put("type", "resource_link")
            put("uri", uri)
            // A blank name falls back to a fixed label, so every link carries a name.
            put("name", attachment.name.trim().takeIf(String::isNotEmpty) ?: "附件")
            // mimeType is written only when present and non-blank after trimming.
            attachment.mimeType?.trim()?.takeIf(String::isNotEmpty)?.let { put("mimeType", it) }
        })
    }
}

@Composable
internal fun CozeProductionPluginMessageSurface(
    payload: ChatPluginMessageSurfacePayload, repository: PluginRuntimePackageRepository,
    registryContext: AgentPanelRegistryContext, target: PluginRuntimeSessionTarget, userId: String, sessionHost: CozeProductionPluginSessionHost,
) {
    // Connection and error state reset only when the message, plugin or account generation
    // changes.
    val connection = remember(payload.messageId, payload.pluginId, target.accountGeneration) { mutableStateOf<PluginRuntimeSessionConnection?>(null) }
    val error = remember(payload.messageId, payload.pluginId, target.accountGeneration) { mutableStateOf<String?>(null) }
    // The effect restarts on any parameter change, and the previous run's cleanup closes its
    // session first.
    LaunchedEffect(payload, repository, registryContext, target, userId, sessionHost) {
        // Clears the previous outcome so a restart shows the loading text rather than stale
        // content or an error.
        connection.value = null; error.value = null
        // Rethrowing cancellation keeps an effect restart from being recorded as a failure. Any
        // other Exception, including a failed require or resolution check, becomes one generic
        // failure code.
        when (val result = try {
            requireMessageIdentity(payload, registryContext, target)
            val catalogContext = registryContext.toMessageCatalogContext(target)
            val packages = repository.refresh(catalogContext).orEmpty()
            val selection = packages.resolvePluginMessagePanel(payload.pluginId)
            // The launch context uses a Claw resource scope for agent targets and a Project scope
            // otherwise. A blank conversation name or user id is passed as null, and display is
            // locked to inline mode.
            sessionHost.start(
                selection, target, PluginSurfaceType.MESSAGE,
                PluginRuntimeContext(PluginLaunchContext(registryContext.sessionId, if (registryContext.targetType == AgentPanelRegistryTargetType.Agent) PluginResourceScope.Claw(registryContext.targetId) else PluginResourceScope.Project(registryContext.targetId), target.conversationId, registryContext.conversation.name.trim().takeIf(String::isNotEmpty), userId.trim().takeIf(String::isNotEmpty), registryContext.organizationId), PluginRuntimeViewContext(selection.panel.id, PluginPanelActivation(PluginNavigationAction.PUSH, payload.toMessageActivationPayload()))),
                PluginUiHostContext(displayMode = PluginUiDisplayMode.INLINE, availableDisplayModes = setOf(PluginUiDisplayMode.INLINE)),
            )
        } catch (cancelled: CancellationException) { throw cancelled
        } catch (e: Exception) { PluginRuntimeSessionOpenResult.Failed("MESSAGE_SURFACE_RESOLUTION_FAILED") }) {
            is PluginRuntimeSessionOpenResult.Started -> {
                // Publishing the connection lets composition start collecting its snapshot.
                connection.value = result.connection
                // Holds the session open until the effect is cancelled by a key change or by
                // leaving composition.
                try { awaitCancellation() } finally {
                    connection.value = null
                    // NonCancellable lets the suspending close run even though the coroutine is
                    // already cancelled.
                    withContext(NonCancellable) { sessionHost.closeDirectSession(result.connection, "MESSAGE_SURFACE_DISPOSED") }
                }
            }
            is PluginRuntimeSessionOpenResult.Failed -> error.value = result.stableCode
        }
    }
    val currentConnection = connection.value
    // Starts from the connection's current snapshot value and restarts collection whenever the
    // connection changes. With no connection the value stays null.
    val snapshot = produceState(currentConnection?.snapshot?.value, currentConnection) { currentConnection?.snapshot?.collect { value = it } }
    Box(Modifier.fillMaxWidth().height(MessageSurfaceDefaultHeight).background(CozeTheme.colorScheme.bg1), contentAlignment = Alignment.Center) {
        val embeddedWebContainer = LocalEmbeddedWebContainerBinding.current
        val activeSnapshot = snapshot.value
        // Web content appears only when a connection exists, its latest snapshot reports visible
        // content and a container binding is provided. Otherwise the placeholder text is shown.
        if (currentConnection != null && activeSnapshot?.state?.contentVisible == true && embeddedWebContainer != null) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) { embeddedWebContainer.Content(currentConnection.contentSessionId) }
        } else {
            // Shows the loading text unless a failure code was recorded, even when connected but
            // content is not yet visible.
            BasicText(if (error.value == null) "正在加载插件卡片…" else "插件卡片暂不可用", Modifier.padding(12.dp), style = CozeTokens.Typography.sm14.copy(color = CozeTheme.colorScheme.text2))
        }
    }
}

/**
 * Each failed check throws IllegalArgumentException, which the effect turns into the generic
 * failure code.
 */
private fun requireMessageIdentity(payload: ChatPluginMessageSurfacePayload, registryContext: AgentPanelRegistryContext, target: PluginRuntimeSessionTarget) {
    require(payload.messageId.isNotBlank()); require(payload.sessionId == registryContext.sessionId); require(payload.sessionId == target.chatSessionId)
    // A payload without a conversation id is accepted; one with an id must match the target's.
    require(payload.conversationId == null || payload.conversationId == target.conversationId)
    // The target's agentId takes precedence, and projectId is used only when agentId is null.
    require(registryContext.targetId == (target.agentId ?: target.projectId))
}

/**
 * Agent targets get an agent catalog scope. Every other target type gets a project scope that also
 * carries the target's workspace id.
 */
private fun AgentPanelRegistryContext.toMessageCatalogContext(target: PluginRuntimeSessionTarget): PluginCatalogContext = PluginCatalogContext(
    accountId, organizationId, target.accountGeneration,
    if (targetType == AgentPanelRegistryTargetType.Agent) PluginCatalogScope.Agent(targetId)
    else PluginCatalogScope.Project(targetId, target.workspaceId),
)
