/*
 * Builds the debug screen that lists and opens Plugin Runtime panels from two catalogs: a package
 * fetched from a local Dev Server, and the account's online catalog. The route composable reads
 * feature flags and the account session. It builds a PluginRuntimeDebugPanelController whose
 * lambdas load, refresh, resolve and open packages, and it maps both catalog snapshots into
 * DebugPluginCatalogPresentation values for DebugPanelScreen. Opening a panel takes a catalog key,
 * finds the matching package and panel, works out an Agent conversation to host it, and packs
 * these into a CozeProductionPluginOpenRequest for the session host. Smaller helpers turn
 * statuses, failure codes and presentation results into labels, toasts, log lines and action
 * outcomes.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.elroren.data.plugin.runtime.CozePluginDevelopmentPackageLoader
import com.elroren.data.plugin.runtime.PluginDevelopmentPackageException
import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationStatus
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.conversation.SessionId
import com.elroren.domain.plugin.runtime.PluginCatalogContext
import com.elroren.domain.plugin.runtime.PluginCatalogScope
import com.elroren.domain.plugin.runtime.PluginPanelPlacement
import com.elroren.domain.plugin.runtime.PluginPanelRuntime
import com.elroren.domain.plugin.runtime.PluginResourceState
import com.elroren.domain.plugin.runtime.PluginRuntimeOriginType
import com.elroren.domain.plugin.runtime.PluginRuntimePackage
import com.elroren.domain.plugin.runtime.PluginRuntimePanelSelection
import com.elroren.feature.settings.DebugPanelScreen
import com.elroren.feature.settings.DebugPluginCatalogPresentation
import com.elroren.feature.settings.DebugPluginCatalogStatus
import com.elroren.feature.settings.DebugPluginPanelItem
import com.elroren.feature.settings.DebugPluginPanelKey
import com.elroren.feature.settings.DebugPluginPanelSource
import com.elroren.plugin.runtime.contract.PluginNavigationAction
import com.elroren.plugin.runtime.contract.PluginPanelActivation
import com.elroren.plugin.runtime.contract.PluginRuntimeLaunchSource
import com.elroren.plugin.runtime.contract.PluginRuntimeOwnershipKey
import com.elroren.plugin.runtime.contract.PluginRuntimeResourceState
import com.elroren.plugin.runtime.contract.PluginRuntimeRouteOwnership
import com.elroren.plugin.runtime.presentation.PluginRuntimePresentationResult
import com.elroren.plugin.runtime.service.PluginLaunchContext
import com.elroren.plugin.runtime.service.PluginResourceScope
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.ui.architecture.diagnostics.ActionExecutionOutcome
import com.elroren.ui.components.toast.CozeToastManager

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Debug-only route host for the standalone Plugin Runtime local/online panels.
 */
@Composable
internal fun CozePluginRuntimeDebugPanelRoute(
    repositories: CozeProductionRepositories,
    runtime: com.elroren.runtime.CozeRuntimeDepend,
    featureFlags: CozeFeatureFlagProvider,
    isBuildDebug: Boolean,
    sessionHost: CozeProductionPluginSessionHost?,
    onBack: () -> Unit,
) {
    // The runtime flag defaults to on when it is unset, while the local-development flag below is
    // read with its default value.
    val runtimeFlagEnabled = featureFlags.isEnabled(
        "space.mobile.plugin_runtime.enabled",
        defaultValue = true,
    )
    // The local-development decision combines the debug build, the runtime flag and the remote
    // local-development flag. It gates both the package loader and the local catalog's enabled
    // state.
    val localDevelopmentEnabled = resolvePluginRuntimeLocalDevelopmentEnabled(
        buildEnabled = isBuildDebug,
        runtimeEnabled = runtimeFlagEnabled,
        remoteDevelopmentEnabled = featureFlags.isEnabled("space.mobile.plugin_runtime.local_development"),
    )
    // Both the catalogs and the open action need the runtime flag and a session host. The
    // openRequest lambda below still checks the host with checkNotNull.
    val runtimeAvailable = runtimeFlagEnabled && sessionHost != null
    val accountState = repositories.authRepository.accountSessionState
        .collectAsStateWithLifecycle()
        .value
    // Recomputed only when the account snapshot changes. It is null when the snapshot has no scope
    // token, which disables the online refresh and open callbacks further down.
    val currentCatalogContext = remember(accountState) {
        accountState.toDebugPluginCatalogContext()
    }
    val catalogSnapshot = repositories.pluginRuntimeCatalogPreloader.snapshot
        .collectAsStateWithLifecycle()
        .value
    // No loader is built when local development is off, so loadLocalPackage stays null and the
    // controller receives no local loader.
    val packageLoader = remember(repositories.httpClient, localDevelopmentEnabled) {
        if (localDevelopmentEnabled) {
            CozePluginDevelopmentPackageLoader(networkService = repositories.httpClient)
        } else {
            null
        }
    }
    val loadLocalPackage = packageLoader?.let { loader ->
        remember(loader) { suspend { loader.load() } }
    }
    // The controller is rebuilt only when repositories, the loader or the host change. Its account
    // lambda reads accountSessionState.value at call time, so an open uses the account that is
    // current then, not the one captured at composition.
    val controller = remember(repositories, packageLoader, sessionHost) {
        PluginRuntimeDebugPanelController(
            localPackageLoader = loadLocalPackage,
            onlineCatalogRefresh = { repositories.pluginRuntimeCatalogPreloader.preload(force = true) },
            onlinePackagesForOpen = { context -> repositories.pluginRuntimePackageRepository.refresh(context).orEmpty() },
            accountContextProvider = {
                repositories.authRepository.accountSessionState.value
                    .toDebugPluginCatalogContext()
            },
            launchTargetProvider = { catalogContext ->
                resolvePluginRuntimeDebugLaunchTarget(repositories, catalogContext)
            },
            openRequest = { request ->
                checkNotNull(sessionHost) {
                    "Plugin Runtime Host is unavailable"
                }.open(request)
            },
            actionExecution = repositories.actionExecution,
            transitionObserver = repositories.transitionObserver,
        )
    }
    val localSnapshot = controller.localSnapshot.collectAsStateWithLifecycle().value
    val coroutineScope = rememberCoroutineScope()
    // Local panels are enabled only when the runtime is available and local development is on.
    // Both catalogs are visible only in debug builds.
    val localPresentation = localSnapshot.toDebugPluginCatalogPresentation(
        visible = isBuildDebug,
        enabled = runtimeAvailable && localDevelopmentEnabled,
    )
    val onlinePresentation = catalogSnapshot.toDebugPluginCatalogPresentation(
        visible = isBuildDebug,
        enabled = runtimeAvailable,
        currentContext = currentCatalogContext,
    )
    // The effect restarts when the controller, the account context or availability changes, and
    // the restart cancels loads that are still running.
    LaunchedEffect(controller, currentCatalogContext, runtimeAvailable) {
        if (!runtimeAvailable) return@LaunchedEffect
        // Local and online catalogs load side by side; a failure on one side is only logged.
        coroutineScope {
            if (localDevelopmentEnabled) {
                // UNDISPATCHED runs each load right away until its first suspension, instead of
                // waiting to be dispatched.
                launch(start = CoroutineStart.UNDISPATCHED) {
                    try {
                        controller.loadLocalInitial()
                    } catch (error: CancellationException) {
                        throw error
                    } catch (error: Exception) {
                        // Only a short code is logged, such as package_invalid for a typed loader
                        // exception or unexpected for anything else.
                        runtime.logDebugPanelWarn(
                            "Local plugin catalog load failed: ${localCatalogFailureCode(error)}",
                        )
                    }
                }
            }
            launch(start = CoroutineStart.UNDISPATCHED) {
                try {
                    // The initial load uses force = false, while the controller's online refresh
                    // uses force = true.
                    repositories.pluginRuntimeCatalogPreloader.preload(force = false)
                } catch (error: CancellationException) {
                    throw error
                } catch (error: Exception) {
                    runtime.logDebugPanelWarn("Online plugin catalog preload failed")
                }
            }
        }
    }
    // A null callback is passed when its preconditions fail. Local refresh needs local
    // development, and online refresh and open need a signed-in catalog context.
    DebugPanelScreen(
        onBack = onBack,
        localPluginCatalog = localPresentation,
        onlinePluginCatalog = onlinePresentation,
        onRefreshLocalPluginCatalog = if (runtimeAvailable && localDevelopmentEnabled) {
            { coroutineScope.launch { controller.refreshLocal() } }
        } else {
            null
        },
        onRefreshOnlinePluginCatalog = if (runtimeAvailable && currentCatalogContext != null) {
            { coroutineScope.launch { refreshOnlineWithToast(controller, runtime) } }
        } else {
            null
        },
        onOpenPluginPanel = if (runtimeAvailable && currentCatalogContext != null) {
            { key -> coroutineScope.launch { openDebugPlugin(controller, key, runtime) } }
        } else {
            null
        },
    )
}

/**
 * Picks the Agent and conversation that will host a debug panel. It prefers the scheduled Agent's
 * main session and otherwise falls back to another live Agent. Example: the scheduled id " a1 "
 * trims to "a1". If getMainSessionId("a1") returns "s9", the a1 summary is used. If that lookup
 * fails or is blank, the first non-deleted Agent other than a1 (say b2) is used, with its own id
 * and conversation.
 */
private suspend fun resolvePluginRuntimeDebugLaunchTarget(
    repositories: CozeProductionRepositories,
    catalogContext: PluginCatalogContext,
): PluginRuntimeDebugLaunchTarget {
    // A failure to read the schedule Agent is thrown from getOrThrow and ends the open attempt.
    val scheduledAgent = repositories.scheduleRepository.getScheduleAgent().getOrThrow()
    val preferredAgentId = scheduledAgent.clawId.trim().takeIf { it.isNotEmpty() }
        ?: error("Plugin debug Agent is unavailable")
    // The home snapshot is refreshed with false, and its agents list supplies both the preferred
    // summary and the fallback.
    val snapshot = repositories.conversationRepository.refreshHomeConversationSnapshot(false).getOrThrow()
    val agent = snapshot.agents.firstOrNull { summary -> summary.agentId == preferredAgentId }

    // Another live Agent is used when the scheduled Agent has no usable main session.
    val officialInboxAgent = snapshot.agents.firstOrNull { summary ->
        summary.status != com.elroren.domain.conversation.ConversationStatus.Deleted &&
            !summary.agentId.isNullOrBlank() &&
            summary.agentId != preferredAgentId
    }
    // The hint is dropped only when a matching summary exists and is Deleted. A scheduled Agent
    // missing from the snapshot keeps its hint, because a null status is not Deleted.
    val scheduledAgentHint = preferredAgentId.takeIf {
        agent?.status != com.elroren.domain.conversation.ConversationStatus.Deleted
    }
    // Any non-cancellation failure, or a blank session id, becomes null here, which selects the
    // fallback Agent.
    val preferredConversationId = scheduledAgentHint?.let { agentId ->
        try {
            repositories.conversationRepository.getMainSessionId(agentId).getOrThrow()
                .trim()
                .takeIf { it.isNotEmpty() }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            null
        }
    }
    // When a main session exists, agent may still be null if the snapshot lacks it. Then
    // existingAgent is null and the ids come from the scheduled Agent and its main session.
    val existingAgent = if (preferredConversationId != null) agent else officialInboxAgent

    // Agent id priority: the matching summary (only when a main session was found), then the
    // chosen summary, then the scheduled id. Blank values are skipped.
    val resolvedAgentId = preferredConversationId
        ?.let { agent?.agentId?.trim()?.takeIf { value -> value.isNotEmpty() } }
        ?: existingAgent?.agentId?.trim()?.takeIf { it.isNotEmpty() }
        ?: preferredAgentId
    // The chosen summary's own id wins over the main-session id. If neither is present, an error
    // is thrown.
    val resolvedConversationId = existingAgent?.id?.value?.trim()?.takeIf { it.isNotEmpty() }
        ?: preferredConversationId
        ?: error("Plugin debug Agent session is unavailable")
    // The summary is, in order, the chosen Agent, any conversation with the resolved id, or a
    // synthesized Agent summary named after the scheduled Agent, with a default when that name is
    // blank.
    val conversationSummary = existingAgent ?: snapshot.allConversationSummaries()
        ?.firstOrNull { summary -> summary.id.value == resolvedConversationId }
        ?: ConversationSummary(
        id = SessionId(resolvedConversationId),
        name = scheduledAgent.clawName.ifBlank { "扣子" },
        kind = ConversationKind.Agent,
        agentId = resolvedAgentId,
    )
    // Kind and agentId are overwritten, so a summary found through the conversation list is still
    // treated as an Agent chat with the resolved id.
    val pluginChatTarget = conversationSummary.copy(kind = ConversationKind.Agent, agentId = resolvedAgentId)
    // The target carries the catalog's account generation. createDebugPluginOpenRequest later
    // requires this to match the catalog context.
    val mobileTarget = requireNotNull(
        pluginRuntimeTargetForChat(
            conversation = pluginChatTarget,
            routeSessionId = resolvedConversationId,
            accountGeneration = catalogContext.accountGeneration,
        ),
    ) { "Plugin debug Agent target is unavailable" }
    // In the launch context, userId takes the catalog accountId and accountId takes the trimmed
    // organizationId, which is null when blank.
    return PluginRuntimeDebugLaunchTarget(
        target = mobileTarget,
        launchContext = PluginLaunchContext(
            sessionId = resolvedConversationId,
            resource = PluginResourceScope.Claw(resolvedAgentId),
            conversationId = mobileTarget.conversationId,
            sessionName = pluginChatTarget.name
                .trim()
                .takeIf(String::isNotEmpty),
            userId = catalogContext.accountId,
            accountId = catalogContext.organizationId?.trim()?.takeIf(String::isNotEmpty),
        ),
    )
}

/**
 * Maps a tapped catalog key back to a runnable panel. singleOrNull treats both a missing match and
 * duplicate matches as a stale selection. The checks repeat the runtime, resource and placement
 * blockers used when the list was built, so a disabled item is rejected here too.
 */
fun resolveDebugPluginPanelSelection(
    packages: List<PluginRuntimePackage>,
    key: DebugPluginPanelKey,
): PluginRuntimePanelSelection {
    val pluginPackage = packages.singleOrNull { candidate ->
        candidate.identity.pluginId == key.pluginId && candidate.identity.revision == key.revision
    } ?: error("Plugin debug catalog selection is stale")
    val panel = pluginPackage.content.panels.singleOrNull { candidate -> candidate.id == key.panelId }
        ?: error("Plugin debug Panel selection is stale")
    require(panel.runtime == PluginPanelRuntime.SANDBOX && panel.resource != null) {
        "Plugin debug Panel is not runnable"
    }
    require(panel.placement != PluginPanelPlacement.MESSAGE) {
        "Message Plugin Panels must be opened by a conversation surface"
    }
    return PluginRuntimePanelSelection(pluginPackage, panel)
}

/**
 * Assembles the open request for the session host. The ownership key combines the launch source,
 * plugin id, resource state, revision, panel id and account generation. The route ownership is a
 * dedicated session-plugin-runtime route tied to the debug-panel route. Activation pushes the
 * panel.
 */
internal fun createDebugPluginOpenRequest(
    source: DebugPluginPanelSource,
    selection: PluginRuntimePanelSelection,
    catalogContext: PluginCatalogContext,
    launchTarget: PluginRuntimeDebugLaunchTarget,
): CozeProductionPluginOpenRequest {
    // This fails when the account changed between resolving the launch target and building the
    // request.
    require(catalogContext.accountGeneration == launchTarget.target.accountGeneration)
    val pluginPackage = selection.packageValue
    val ownershipKey = PluginRuntimeOwnershipKey(
        when (source) {
            DebugPluginPanelSource.Local -> PluginRuntimeLaunchSource.LOCAL
            DebugPluginPanelSource.Online -> PluginRuntimeLaunchSource.ONLINE
        },
        pluginPackage.identity.pluginId,
        when (pluginPackage.resourceState) {
            PluginResourceState.DRAFT -> PluginRuntimeResourceState.DRAFT
            PluginResourceState.RELEASE -> PluginRuntimeResourceState.RELEASE
        },
        pluginPackage.identity.revision,
        selection.panel.id,
        null,
        catalogContext.accountGeneration,
    )
    return CozeProductionPluginOpenRequest(
        ownershipKey,
        PluginRuntimeRouteOwnership.Dedicated("session-plugin-runtime", "settings/debug-panel"),
        selection,
        catalogContext,
        launchTarget.target,
        launchTarget.launchContext,
        PluginPanelActivation(PluginNavigationAction.PUSH),
    )
}

/**
 * Returns null when there is no scope token, which is the signed-out case. A blank organization id
 * becomes null, so it never takes part in context equality.
 */
private fun AccountSessionSnapshot.toDebugPluginCatalogContext(): PluginCatalogContext? =
    scopeToken?.let { token ->
        PluginCatalogContext(
            accountId = token.scope.userId,
            organizationId = token.scope.organizationId?.takeIf(String::isNotBlank),
            accountGeneration = token.generation,
            scope = PluginCatalogScope.Account,
        )
    }

/**
 * Local catalog presentation. The snapshot holds at most one package, so the list has zero or one
 * element. Refresh is always offered once the catalog is enabled.
 */
fun PluginRuntimeDebugLocalCatalogSnapshot.toDebugPluginCatalogPresentation(
    visible: Boolean,
    enabled: Boolean,
): DebugPluginCatalogPresentation {
    if (!enabled) {
        return DebugPluginCatalogPresentation(
            visible = visible,
            status = DebugPluginCatalogStatus.Unavailable,
            message = "本地插件开发能力未开启",
        )
    }
    val packages = listOfNotNull(packageValue)
    // IDLE and LOADING both show as Loading, so the screen shows no separate state before the
    // first load.
    val catalogStatus = when (status) {
        PluginRuntimeDebugLocalCatalogStatus.IDLE,
        PluginRuntimeDebugLocalCatalogStatus.LOADING,
        -> DebugPluginCatalogStatus.Loading
        PluginRuntimeDebugLocalCatalogStatus.READY -> DebugPluginCatalogStatus.Ready
        PluginRuntimeDebugLocalCatalogStatus.FAILED -> DebugPluginCatalogStatus.Failed
    }
    return DebugPluginCatalogPresentation(
        visible = visible,
        status = catalogStatus,
        panels = packages.toDebugPluginPanelItems(DebugPluginPanelSource.Local),
        summary = packages.debugPluginCatalogSummary(),
        message = when (status) {
            PluginRuntimeDebugLocalCatalogStatus.IDLE,
            PluginRuntimeDebugLocalCatalogStatus.LOADING,
            -> "正在读取当前 Dev Server…"
            PluginRuntimeDebugLocalCatalogStatus.READY -> null
            PluginRuntimeDebugLocalCatalogStatus.FAILED -> {
                // A missing or unknown failure code falls back to a generic hint.
                localCatalogFailureMessage(failureCode)
            }
        },
        canRefresh = true,
    )
}

/**
 * The checks run in a fixed order: runtime availability, then a signed-in context, then whether
 * the snapshot belongs to that context. Only after all three are the packages shown.
 */
fun PluginRuntimeCatalogSnapshot.toDebugPluginCatalogPresentation(
    visible: Boolean,
    enabled: Boolean,
    currentContext: PluginCatalogContext?,
): DebugPluginCatalogPresentation {
    if (!enabled) {
        return DebugPluginCatalogPresentation(
            visible = visible,
            status = DebugPluginCatalogStatus.Unavailable,
            message = "Plugin Runtime 当前不可用",
        )
    }
    if (currentContext == null) {
        return DebugPluginCatalogPresentation(
            visible = visible,
            status = DebugPluginCatalogStatus.Unavailable,
            message = "登录后可读取已安装 Plugin",
        )
    }
    // A snapshot whose context is null passes this check and is shown according to its status.
    if (context != null && context != currentContext) {
        // Never present another account's preloaded package during a catalog scope rebind.
        return DebugPluginCatalogPresentation(
            visible = visible,
            status = DebugPluginCatalogStatus.Loading,
            message = "正在确认当前账号空间…",
        )
    }
    val catalogStatus = when (status) {
        PluginRuntimeCatalogStatus.SIGNED_OUT -> DebugPluginCatalogStatus.Unavailable
        PluginRuntimeCatalogStatus.PREPARING,
        PluginRuntimeCatalogStatus.LOADING,
        -> DebugPluginCatalogStatus.Loading
        PluginRuntimeCatalogStatus.READY -> DebugPluginCatalogStatus.Ready
        PluginRuntimeCatalogStatus.FAILED -> DebugPluginCatalogStatus.Failed
    }
    return DebugPluginCatalogPresentation(
        visible = visible,
        status = catalogStatus,
        panels = packages.toDebugPluginPanelItems(DebugPluginPanelSource.Online),
        summary = packages.debugPluginCatalogSummary(),
        message = when (status) {
            PluginRuntimeCatalogStatus.SIGNED_OUT -> "登录后可读取已安装 Plugin"
            PluginRuntimeCatalogStatus.PREPARING -> "正在确认当前账号空间…"
            PluginRuntimeCatalogStatus.LOADING -> "正在读取已安装 Plugin…"
            PluginRuntimeCatalogStatus.READY -> null
            PluginRuntimeCatalogStatus.FAILED -> "线上 Plugin 列表加载失败，请重试"
        },
        canRefresh = status != PluginRuntimeCatalogStatus.SIGNED_OUT,
    )
}

/**
 * Builds one item per panel across all packages. The first blocker that applies wins: an
 * unsupported runtime, then MESSAGE placement, then a missing resource. The key holds exactly the
 * fields that resolveDebugPluginPanelSelection matches on.
 */
private fun List<PluginRuntimePackage>.toDebugPluginPanelItems(
    source: DebugPluginPanelSource,
): List<DebugPluginPanelItem> = flatMap { pluginPackage ->
    pluginPackage.content.panels.map { panel ->
        val blocker = when {
            panel.runtime != PluginPanelRuntime.SANDBOX ->
                "移动端 Runtime 暂不支持 ${panel.runtime.name.lowercase()} Panel"
            panel.placement == PluginPanelPlacement.MESSAGE ->
                "消息流专用，请从当前会话使用"
            panel.resource == null -> "Panel 缺少可用的移动端资源"
            else -> null
        }
        DebugPluginPanelItem(
            key = DebugPluginPanelKey(
                source = source,
                pluginId = pluginPackage.identity.pluginId,
                revision = pluginPackage.identity.revision,
                panelId = panel.id,
            ),
            title = panel.label,
            description = buildString {
                // Only online items get the origin label. An example online description is origin
                // · package label · panel id · sandbox · placement, followed by the blocker text
                // when there is one.
                if (source == DebugPluginPanelSource.Online) {
                    append(pluginPackage.originType.debugLabel())
                    append(" · ")
                }
                append(pluginPackage.presentation.label)
                append(" · ")
                append(panel.id)
                append(" · ")
                append(panel.runtime.name.lowercase())
                append(" · ")
                append(panel.placement.name.lowercase())
                blocker?.let { reason ->
                    append(" · ")
                    append(reason)
                }
            },
            enabled = blocker == null,
        )
    }
}

/**
 * Counts every panel, blocked ones included. Example: packages with 3 and 1 panels give "2 … / 4
 * …". An empty list gives no summary.
 */
private fun List<PluginRuntimePackage>.debugPluginCatalogSummary(): String? = when {
    isEmpty() -> null
    else -> {
        val panelCount = sumOf { pluginPackage -> pluginPackage.content.panels.size }
        "${size} 个 Plugin / ${panelCount} 个 Panel"
    }
}

private fun PluginRuntimeOriginType.debugLabel(): String = when (this) {
    PluginRuntimeOriginType.BUILTIN -> "一方内置"
    PluginRuntimeOriginType.FIRST_PARTY -> "一方"
    PluginRuntimeOriginType.THIRD_PARTY -> "三方"
    PluginRuntimeOriginType.UNKNOWN -> "未知来源"
}

/**
 * The enum name in lower case gives the codes matched by localCatalogFailureMessage. For example,
 * a reason named PACKAGE_INVALID becomes package_invalid.
 */
private fun localCatalogFailureCode(exception: PluginDevelopmentPackageException): String {
    return exception.reason.name.lowercase()
}

/**
 * Smart casting sends typed loader exceptions to the private overload. Any other exception maps to
 * unexpected, which localCatalogFailureMessage treats as an unknown code.
 */
internal fun localCatalogFailureCode(exception: Exception): String {
    return when (exception) {
        is PluginDevelopmentPackageException -> localCatalogFailureCode(exception)
        else -> "unexpected"
    }
}

private fun localCatalogFailureMessage(failureCode: String?): String {
    if (failureCode == null) {
        return "请检查 Dev Server、代理与 Plugin Manifest"
    }
    // Codes are grouped into four messages: manifest or resource content, version tag consistency,
    // HTTP reachability, and responses that break the response checks.
    return when (failureCode) {
        "package_invalid",
        "resource_invalid",
        "document_invalid",
        "manifest_name_mismatch",
        -> "Plugin Manifest 或 Resources 不合法"
        "etag_invalid",
        "etag_mismatch",
        -> "Manifest 与 Resources 版本不一致"
        "http_failed" -> "Dev Server 未启动或代理请求失败"
        "content_type_invalid",
        "redirected",
        "content_length_invalid",
        "body_too_large",
        -> "Dev Server 响应不符合安全要求"
        else -> "请检查 Dev Server、代理与 Plugin Manifest"
    }
}

/**
 * Gives a stable lower-case name for each source.
 */
internal fun DebugPluginPanelSource.actionFlowName(): String = when (this) {
    DebugPluginPanelSource.Local -> "local"
    DebugPluginPanelSource.Online -> "online"
}

/**
 * Maps a presentation result to an action outcome: opening or reusing is success, Failed is
 * failure, and the remaining results count as abandoned rather than failed.
 */
internal fun PluginRuntimePresentationResult.debugEntryActionOutcome(): ActionExecutionOutcome = when (this) {
    is PluginRuntimePresentationResult.Opened,
    is PluginRuntimePresentationResult.Reused,
    -> ActionExecutionOutcome.SUCCESS
    is PluginRuntimePresentationResult.Failed -> ActionExecutionOutcome.FAILURE
    PluginRuntimePresentationResult.Disabled,
    PluginRuntimePresentationResult.NotFound,
    PluginRuntimePresentationResult.RejectedByPanel,
    PluginRuntimePresentationResult.Superseded,
    -> ActionExecutionOutcome.ABANDONED
}

/**
 * Opening or reusing a panel shows no toast. Failed shows its stableCode. Superseded and NotFound
 * share a retry message, and a panel rejection uses a plain text toast instead of an error.
 */
internal fun PluginRuntimePresentationResult.showDebugPluginOpenResult() {
    when (this) {
        is PluginRuntimePresentationResult.Opened,
        is PluginRuntimePresentationResult.Reused,
        -> Unit
        is PluginRuntimePresentationResult.Failed ->
            CozeToastManager.showError("插件打开失败：$stableCode")
        PluginRuntimePresentationResult.RejectedByPanel ->
            CozeToastManager.showText("插件阻止了当前页面切换")
        PluginRuntimePresentationResult.Disabled ->
            CozeToastManager.showError("插件能力暂不可用")
        PluginRuntimePresentationResult.Superseded,
        PluginRuntimePresentationResult.NotFound,
        -> CozeToastManager.showError("插件打开请求已失效，请重试")
    }
}

/**
 * Every debug-panel warning uses the same tag at Warn level.
 */
internal fun CozeRuntimeDepend.logDebugPanelWarn(message: String) {
    logger.log(CozeLogLevel.Warn, "PluginRuntimeDebugPanel", message)
}
