/*
 * Shows a chat plugin's sandboxed panel: it finds the panel through the plugin repository, loads
 * its runtime document and hosts it in an embedded web view linked to a JSON-RPC host. The
 * production entry point fills in missing drive settings from defaults and builds a drive host and
 * a logging reporter. It then hands off to the general content composable, which moves between
 * Loading, Error and Document states keyed on the request and a retry counter. Messages from the
 * page go to the RPC host. Its replies wait in a channel and are pushed into the page by evaluated
 * JavaScript once a web controller exists.
 */
package com.elroren.launcher

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.unit.dp
import com.elroren.domain.plugin.AgentPlugin
import com.elroren.domain.plugin.AgentPluginPanelRuntime
import com.elroren.domain.plugin.AgentPluginRepository
import com.elroren.domain.plugin.AgentPluginResourceScope
import com.elroren.domain.plugin.AgentPluginResourceState
import com.elroren.domain.plugin.AgentPluginRuntimePanel
import com.elroren.domain.plugin.AgentPluginScope
import com.elroren.domain.plugin.ProjectPluginScope
import com.elroren.feature.chat.ChatAgentPanelRuntimeRequest
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.theme.CozeTheme
import com.elroren.web.presentation.EmbeddedWebContentError
import com.elroren.web.presentation.EmbeddedWebDocumentContent
import com.elroren.web.presentation.EmbeddedWebSessionController
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.serialization.json.JsonPrimitive

@Composable
internal fun CozeProductionPluginPanelRuntimeContent(
    request: ChatAgentPanelRuntimeRequest,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    defaultDriveVolumeId: String?,
    defaultDrivePrefixPath: String?,
    modifier: Modifier = Modifier,
) {
    // Values on the request always win. A default is used only when the request field is null and
    // the default is not blank. A request volume id of "" is kept, and the check below then turns
    // it into the unavailable host.
    val effectiveRequest = request.copy(
        driveVolumeId = request.driveVolumeId ?: defaultDriveVolumeId?.takeIf { it.isNotBlank() },
        drivePrefixPath = request.drivePrefixPath ?: defaultDrivePrefixPath?.takeIf { it.isNotBlank() },
    )
    // A new drive host is built only when the volume, prefix, claw API or HTTP service changes, so
    // recompositions reuse the same host.
    val driveHost = remember(
        effectiveRequest.driveVolumeId,
        effectiveRequest.drivePrefixPath,
        repositories.clawApi,
        runtime.http,
    ) {
        // A null or blank volume id falls back to the shared unavailable host object, so driveHost
        // is never null here.
        effectiveRequest.driveVolumeId
            ?.takeIf(String::isNotBlank)
            ?.let {
                CozeProductionPluginPanelDriveHost(
                    clawApi = repositories.clawApi,
                    networkService = runtime.http,
                    volumeId = it,
                    prefixPath = effectiveRequest.drivePrefixPath,
                )
            }
            ?: CozeUnavailablePluginPanelDriveHost
    }
    // Remembered per runtime so the lambda stays the same object across recompositions. Each
    // report logs a warning under the "CozePluginPanel" tag with the stage and error.
    val diagnosticReporter = remember(runtime) {
        { stage: String, error: Throwable? ->
            runtime.logger.log(CozeLogLevel.Warn, "CozePluginPanel", "stage=$stage", error)
        }
    }
    CozePluginPanelRuntimeContent(
        request = effectiveRequest,
        repository = repositories.agentPluginRepository,
        networkService = runtime.http,
        host = driveHost,
        modifier = modifier,
        onDiagnostic = diagnosticReporter,
    )
}

/**
 * Loading covers both the initial state and every retry. Error is shown for resolution, load and
 * page failures alike.
 */
private sealed interface PluginPanelContentState {
    data object Loading : PluginPanelContentState
    data object Error : PluginPanelContentState
    data class Document(val value: CozePluginPanelRuntimeDocument) : PluginPanelContentState
}

/**
 * Bundles the chosen panel with the credential policy and trust level taken from the runtime
 * package's origin type.
 */
private data class ResolvedPluginRuntimePanel(
    val panel: AgentPluginRuntimePanel,
    val credentialPolicy: CozePluginPanelRequestCredentialPolicy,
    val documentTrust: CozePluginPanelDocumentTrust,
)

@Composable
fun CozePluginPanelRuntimeContent(
    request: ChatAgentPanelRuntimeRequest,
    repository: AgentPluginRepository,
    networkService: CozeNetworkService,
    host: CozePluginPanelDriveHost? = null,
    modifier: Modifier = Modifier,
    onDiagnostic: (String, Throwable?) -> Unit = { _, _ -> },
) {
    // Resets to 0 for a new request. Raising it re-keys both the state holder and the loading
    // effect.
    var retryVersion by remember(request) { mutableIntStateOf(0) }
    // Keyed on retryVersion, so a retry shows Loading at once, before the effect has run.
    var state by remember(request, retryVersion) {
        mutableStateOf<PluginPanelContentState>(PluginPanelContentState.Loading)
    }
    // A change to any key cancels the running load and starts again.
    LaunchedEffect(request, repository, networkService, retryVersion) {
        state = PluginPanelContentState.Loading
        try {
            val resolved = resolvePluginRuntimePanel(request, repository)
            val document = loadCozePluginPanelRuntimeDocument(
                panel = resolved.panel,
                networkService = networkService,
                credentialPolicy = resolved.credentialPolicy,
                documentTrust = resolved.documentTrust,
            )
            state = PluginPanelContentState.Document(document)
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (failure: Exception) {
            // Wrapped so that a reporter which throws cannot stop the Error state from being set.
            runCatching { onDiagnostic("runtime_document", failure) }
            state = PluginPanelContentState.Error
        }
    }
    when (val contentState = state) {
        PluginPanelContentState.Loading -> PluginPanelLoading(modifier)
        // Raising the counter from 0 to 1 creates a fresh Loading state and relaunches the effect
        // above.
        PluginPanelContentState.Error -> PluginPanelError(modifier) { retryVersion += 1 }
        is PluginPanelContentState.Document -> PluginPanelDocument(
            request = request,
            document = contentState.value,
            service = networkService,
            host = host,
            modifier = modifier,
            onPageFailure = { error ->
                runCatching { onDiagnostic(error.diagnosticStage(), null) }
                state = PluginPanelContentState.Error
            },
        )
    }
}

/**
 * Bridges the loaded document and the RPC host through an embedded web view, with a loading
 * overlay shown until the page reports it is ready.
 */
@Composable
private fun PluginPanelDocument(
    request: ChatAgentPanelRuntimeRequest,
    document: CozePluginPanelRuntimeDocument,
    service: CozeNetworkService,
    host: CozePluginPanelDriveHost?,
    modifier: Modifier,
    onPageFailure: (EmbeddedWebContentError) -> Unit,
) {
    // An empty language tag becomes "und" so the RPC host always receives a non-empty locale.
    val languageTag = Locale.current.toLanguageTag().trim().ifEmpty { "und" }
    // Rebuilt whenever the locale or any other key changes, which resets any state the RPC host
    // keeps between messages.
    val rpcHost = remember(request, document, host, service, languageTag) {
        CozePluginPanelJsonRpcHost(
            request = request,
            locale = languageTag,
            driveHost = host,
            networkService = service,
            httpProxyPolicy = document.httpProxyPolicy,
        )
    }
    // The controller and readiness start over for each new request or document, so the spinner
    // comes back and no old controller is used.
    var webController by remember(request, document) {
        mutableStateOf<EmbeddedWebSessionController?>(null)
    }
    var contentReady by remember(request, document) { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Unlimited capacity means trySend never fails for lack of room. Once onDispose closes the
    // channel, later sends fail quietly and the delivery loop ends.
    val sendChannel = remember(request, document) { Channel<String>(Channel.UNLIMITED) }
    DisposableEffect(sendChannel) {
        onDispose { sendChannel.close() }
    }
    // While no controller exists this returns at once and replies wait in the channel. Once
    // onController sets one, the effect relaunches and the loop delivers the waiting replies, then
    // later ones, in queue order.
    LaunchedEffect(webController, sendChannel) {
        val activeController = webController ?: return@LaunchedEffect
        for (payload in sendChannel) {
            // Encodes the payload as a quoted, escaped JSON string literal so it reaches the page
            // as a single string argument. For example, {"id":1} becomes "{\"id\":1}".
            val encodedPayload = JsonPrimitive(payload).toString()
            activeController.evaluateJavaScript(
                "window.__cozePluginHostReceive($encodedPayload);",
            )
        }
    }
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        EmbeddedWebDocumentContent(
            document = document.document,
            config = { contentId -> pluginPanelRuntimePageConfig(document.pageConfig, contentId) },
            modifier = Modifier.fillMaxSize(),
            onReady = { contentReady = true },
            onError = onPageFailure,
            onController = { webController = it },
            onProtocolMessage = { rawMessage ->
                scope.launch {
                    // Each page message is handled in its own coroutine of the composition scope,
                    // which is cancelled when this composable leaves. A single message may produce
                    // any number of replies.
                    rpcHost.handle(rawMessage).forEach { response ->
                        sendChannel.trySend(response)
                    }
                }
            },
        )
        // The spinner is drawn over the web content rather than in place of it, so the page can
        // load underneath.
        if (pluginPanelShouldShowLoading(contentReady)) {
            PluginPanelLoading(Modifier.fillMaxSize())
        }
    }
}

@Composable
private fun PluginPanelLoading(modifier: Modifier) {
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = CozeTheme.colorScheme.brand5)
    }
}

@Composable
private fun PluginPanelError(modifier: Modifier, onRetry: () -> Unit) {
    Column(
        modifier = modifier.fillMaxSize().padding(20.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = "Panel 加载失败，请重试",
            color = CozeTheme.colorScheme.text2,
        )
        CozeButton(
            modifier = Modifier.padding(top = 12.dp),
            variant = ButtonVariant.Outline,
            size = ButtonSize.Small,
            onClick = onRetry,
        ) {
            Text(text = "重试")
        }
    }
}

/**
 * Any failure here throws, and the caller turns it into the Error state.
 */
private suspend fun resolvePluginRuntimePanel(
    request: ChatAgentPanelRuntimeRequest,
    repository: AgentPluginRepository,
): ResolvedPluginRuntimePanel {
    val pluginId = request.entry.pluginId
    // The cached list is tried first. The repository is refreshed only when the plugin is missing
    // from the cache, and a plugin absent from both lists throws.
    val plugin = loadPlugins(request, repository, refresh = false)
        .firstOrNull { it.id == pluginId }
        ?: loadPlugins(request, repository, refresh = true)
            .firstOrNull { it.id == pluginId }
        ?: error("Plugin 已不在当前会话中")
    // A plugin with no resource state is treated as released.
    val resourceState = plugin.resourceState ?: AgentPluginResourceState.Release
    // The target id is passed only for draft plugins, and only as agentId or projectId to match
    // targetType. For example, Draft, "project" and "p1" give projectId "p1" and agentId null. A
    // released plugin carries neither.
    val draftTargetKey = request.targetId.takeIf {
        resourceState == AgentPluginResourceState.Draft
    }
    val resourceScope = AgentPluginResourceScope(
        accountId = request.accountId,
        organizationId = request.organizationId,
        pluginId = plugin.id,
        state = resourceState,
        agentId = draftTargetKey.takeIf { request.targetType == "agent" },
        projectId = draftTargetKey.takeIf { request.targetType == "project" },
    )
    val runtimePackage = repository.prepareRuntimePackage(plugin, resourceScope)
        ?: error("Plugin Panel Runtime 不可用")
    val panel = runtimePackage.panels
        .firstOrNull { it.id == request.entry.panelId }
        ?: error("Plugin Panel Runtime 不可用")
    // Panels whose runtime is not Sandbox throw IllegalArgumentException here and are never
    // loaded.
    require(panel.runtime == AgentPluginPanelRuntime.Sandbox)
    val documentTrust = CozePluginPanelDocumentTrust.fromServerOriginType(runtimePackage.originType)
    // Trust decides the credentials: first-party documents send the current account token, while
    // isolated third-party documents send no credentials.
    val credentialPolicy = when (documentTrust) {
        CozePluginPanelDocumentTrust.TrustedFirstParty ->
            CozePluginPanelRequestCredentialPolicy.CurrentAccountToken
        CozePluginPanelDocumentTrust.IsolatedThirdParty ->
            CozePluginPanelRequestCredentialPolicy.Anonymous
    }
    return ResolvedPluginRuntimePanel(
        panel = panel,
        credentialPolicy = credentialPolicy,
        documentTrust = documentTrust,
    )
}

/**
 * Chooses the agent or project scope from targetType. refresh picks a fresh fetch over the cached
 * list.
 */
private suspend fun loadPlugins(
    request: ChatAgentPanelRuntimeRequest,
    repository: AgentPluginRepository,
    refresh: Boolean,
): List<AgentPlugin> = when (request.targetType) {
    "agent" -> {
        val scope = AgentPluginScope(
            accountId = request.accountId,
            organizationId = request.organizationId,
            agentId = request.targetId,
        )
        if (refresh) repository.refresh(scope) else repository.loadCached(scope)
    }
    "project" -> {
        val scope = ProjectPluginScope(
            accountId = request.accountId,
            organizationId = request.organizationId,
            projectId = request.targetId,
        )
        if (refresh) {
            repository.refreshProject(scope)
        } else {
            repository.loadProjectCached(scope)
        }
    }
    else -> error("Plugin Panel 会话类型不受支持")
}

/**
 * Maps page errors to log stage names. Codes and categories are cut to 64 characters so each stage
 * string stays bounded.
 */
private fun EmbeddedWebContentError.diagnosticStage(): String = when (this) {
    EmbeddedWebContentError.InvalidEntry -> "web_content_invalid_entry"
    is EmbeddedWebContentError.PolicyDenied -> "web_content_policy_denied_${code.take(64)}"
    is EmbeddedWebContentError.LoadFailed -> "web_content_load_${category.take(64)}"
    EmbeddedWebContentError.Unsupported -> "web_content_unsupported"
    EmbeddedWebContentError.Unknown -> "web_content_unknown"
}

/**
 * Shows loading exactly while the page has not yet reported ready.
 */
fun pluginPanelShouldShowLoading(contentReady: Boolean): Boolean = !contentReady
