/*
 * Renders the production plugin runtime: a floating preview layer with a drive-delete confirmation
 * alert, and a fullscreen route that hosts the active plugin session together with a chat input
 * area. Both composables read their state from flows on `CozeProductionPluginSessionHost` and look
 * up each session's navigation handle in the host's session map by presentation key. User actions
 * run as coroutines in a composition-scoped scope and call back into the host. Draft publishing
 * state is mapped from a `PluginDraftSnapshot` into UI state, and every account generation change
 * after the first value is forwarded to the host.
 */
package com.elroren.launcher

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.elroren.data.auth.LoginRepository
import com.elroren.domain.plugin.runtime.PluginResourceState
import com.elroren.domain.plugin.runtime.PluginRuntimeOriginType
import com.elroren.domain.plugin.runtime.PluginRuntimeSourceType
import com.elroren.feature.chat.ChatInputAreaDiagnostics
import com.elroren.feature.chat.ChatInputAreaInteractions
import com.elroren.feature.chat.LocalChatInputAreaDiagnostics
import com.elroren.feature.chat.LocalChatInputAreaInteractions
import com.elroren.feature.plugin.runtime.PluginRuntimeDraftPhase
import com.elroren.feature.plugin.runtime.PluginRuntimeDraftUiState
import com.elroren.feature.plugin.runtime.PluginRuntimeFloatingOverlay
import com.elroren.feature.plugin.runtime.PluginRuntimeScreen
import com.elroren.inputarea.DefaultClawInteractionGateway
import com.elroren.inputarea.InputAreaAction
import com.elroren.inputarea.InputAreaFrameOverlay
import com.elroren.inputarea.InputAreaModel
import com.elroren.inputarea.InputAreaOverlayHost
import com.elroren.plugin.runtime.contract.PluginRuntimeLaunchSource
import com.elroren.plugin.runtime.contract.PluginRuntimeResourceState
import com.elroren.plugin.runtime.draft.PluginDraftFailureStage
import com.elroren.plugin.runtime.draft.PluginDraftSnapshot
import com.elroren.plugin.runtime.draft.PluginDraftState
import com.elroren.plugin.runtime.presentation.PluginRuntimePresentationResult
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.ui.components.alert.AlertButton
import com.elroren.ui.components.alert.AlertButtonRole
import com.elroren.ui.components.alert.CozeAlert
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.foundation.CozeDialog
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@Composable
internal fun CozeProductionPluginFloatingHost(
    host: CozeProductionPluginSessionHost?,
    presentPluginModalOverNativeWeb: Boolean,
    modifier: Modifier = Modifier,
) {
    // With no host nothing is drawn and no effect is started, including the account generation
    // watcher below.
    if (host == null) return
    PluginRuntimeAccountGenerationEffect(host)
    val snapshot by host.presentationSnapshot.collectAsStateWithLifecycle()
    val currentRoute by host.presentationCurrentRoute.collectAsStateWithLifecycle()
    // Reruns whenever the route, floating preview or pending entry changes, so a floating preview
    // is re-checked against the current route each time; a null route skips the check.
    LaunchedEffect(host, currentRoute, snapshot.floatingPreview, snapshot.pending) {
        currentRoute?.let { host.closeFloatingOutsideRoute(it) }
    }
    val sessions by host.navigationSessions.collectAsStateWithLifecycle()
    val deleteConfirmation by host.driveDeleteConfirmationSnapshot.collectAsStateWithLifecycle()
    val scope = rememberCoroutineScope()
    // The remembered provider is invoked immediately, giving the host context that builds the
    // surface viewport context for each PiP and surface request.
    val fullscreenHostContext = rememberFullscreenPluginUiHostContextProvider()()
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        val preview = snapshot.floatingPreview
        // The overlay needs both the preview entry and a live session for its key; if the session
        // map has no entry for the key, the overlay is simply not drawn.
        val handle = preview?.key?.let { sessions[it] }
        if (preview != null && handle != null) {
            val navigation by handle.snapshot.collectAsStateWithLifecycle()
            // Close and expand run as coroutines on the host; a PiP context request re-sizes the
            // surface's host context to the reported floating width and height.
            PluginRuntimeFloatingOverlay(
                entry = preview,
                snapshot = navigation,
                actions = handle,
                onClose = { scope.launch { host.close() } },
                onExpand = { scope.launch { host.expand() } },
                modifier = Modifier.fillMaxSize(),
                onSurfacePipContextRequested = { surfaceId, width, height ->
                    handle.updateSurfaceHostContext(
                        surfaceId,
                        fullscreenHostContext.forFloatingViewport(width, height),
                    )
                },
            )
        }
        // Dismissing and cancelling both resolve the pending revision with false, and only the
        // destructive button passes true. The revision ties each answer to the request that was
        // shown. The title and message switch wording on `isDirectory`.
        deleteConfirmation?.let { pending ->
            CozeAlert(
                visible = true,
                onDismiss = { scope.launch { host.resolveDriveDeleteConfirmation(pending.revision, false) } },
                title = if (pending.isDirectory) "确认删除该文件夹？" else "确认删除该文件？",
                message = pending.deleteConfirmationMessage(),
                buttons = listOf(
                    AlertButton(
                        "取消",
                        role = AlertButtonRole.Cancel,
                        onClick = { scope.launch { host.resolveDriveDeleteConfirmation(pending.revision, false) } },
                    ),
                    AlertButton(
                        "删除",
                        role = AlertButtonRole.Destructive,
                        onClick = { scope.launch { host.resolveDriveDeleteConfirmation(pending.revision, true) } },
                    ),
                ),
            )
        }
    }
}

@Composable
internal fun CozeProductionPluginRuntimeRoute(
    host: CozeProductionPluginSessionHost?,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    currentUserId: String,
    upgradeDialogHost: CozeUpgradeDialogHost,
    presentPluginModalOverNativeWeb: Boolean = false,
    isModelSelectEnabled: (suspend (String) -> Boolean)? = null,
    onPluginSelected: ((String, String) -> Unit)? = null,
    onBack: () -> Unit,
) {
    // A null host shows the ended-session screen, whose button calls `onBack`.
    if (host == null) {
        MissingPluginRuntime(onBack)
        return
    }
    val snapshot by host.presentationSnapshot.collectAsStateWithLifecycle()
    val sessions by host.navigationSessions.collectAsStateWithLifecycle()
    val launchRequests by host.launchRequests.collectAsStateWithLifecycle()
    val draftSnapshot by host.draftSnapshot.collectAsStateWithLifecycle()
    // The flow is remembered per repository so recomposition keeps one collector instead of
    // restarting collection. A null flow leaves `commerceSnapshot` null.
    val commerceSnapshotFlow = remember(repositories.commerceRepository) {
        repositories.commerceRepository.observeCommerceSubscriptionSnapshot()
    }
    val commerceSnapshot = commerceSnapshotFlow?.collectAsStateWithLifecycle()?.value
    val active = snapshot.active
    val handle = active?.let { sessions[it.key] }
    // Until both an active entry and its session handle exist, only an empty background is drawn.
    if (active == null || handle == null) {
        Box(Modifier.fillMaxSize().background(CozeTheme.colorScheme.bg2))
        return
    }
    val navigation by handle.snapshot.collectAsStateWithLifecycle()
    val scope = rememberCoroutineScope()
    val fullscreenHostContext = rememberFullscreenPluginUiHostContextProvider()()
    val localDensity = LocalDensity.current
    val density = localDensity.density
    val launchRequest = launchRequests[active.key]
    // Both holders are keyed on the active key, so switching to another plugin session resets the
    // composer model and error to null.
    val inputAreaModelState = remember(active.key) { mutableStateOf<InputAreaModel?>(null) }
    val inputAreaErrorState = remember(active.key) { mutableStateOf<String?>(null) }
    val inputAreaModel by inputAreaModelState
    val inputAreaInteractions = remember(
        repositories.clawApi,
        repositories.clawMultimodalApi,
        repositories.clawPptApi,
        repositories.realtimeGateway,
        repositories.currentTimeMillisProvider,
    ) {
        // The gateway is rebuilt only when one of the listed repository members changes, so the
        // interactions instance survives session switches.
        ChatInputAreaInteractions(
            clawInteractionGateway = DefaultClawInteractionGateway(
                api = repositories.clawApi,
                multimodalApi = repositories.clawMultimodalApi,
                realtimeGateway = repositories.realtimeGateway,
                currentTimeMillisProvider = repositories.currentTimeMillisProvider,
                pptApi = repositories.clawPptApi,
            ),
        )
    }
    // The reporter is recreated when stability or the dispatcher changes. The effect below closes
    // the old instance when it is replaced or when this route leaves composition.
    val inputAreaStabilityReporter = remember(repositories.stability, repositories.diagnosticsDispatcher) {
        createChatInputAreaStabilityReporter(repositories.stability, repositories.diagnosticsDispatcher)
    }
    DisposableEffect(inputAreaStabilityReporter) {
        onDispose {
            inputAreaStabilityReporter.close()
        }
    }
    val inputAreaDiagnostics = remember(
        repositories.actionExecution,
        repositories.transitionObserver,
        inputAreaStabilityReporter,
    ) {
        // The generation is read lazily on each call, so diagnostics always see the account
        // generation current at report time.
        ChatInputAreaDiagnostics(
            actionExecution = repositories.actionExecution,
            transitionObserver = repositories.transitionObserver,
            accountGenerationProvider = { repositories.authRepository.accountSessionState.value.generation },
            reportError = inputAreaStabilityReporter::report,
        )
    }
    val inputAreaState = inputAreaModel?.state?.collectAsStateWithLifecycle()?.value
    // Editing is true when the input area or its active composer surface has focus. With no model
    // or state yet it is false. The value is passed as `closeTransitionFromUser`.
    val inputAreaEditing = inputAreaState?.ui?.let { ui -> ui.focused || ui.activeComposerSurface?.focused == true } ?: false
    // Draft UI state exists only when the active key and the launch package are both DRAFT, the
    // package is SELF_CREATED, and it carries a draft preview. The panel count falls back to 0
    // without a preview.
    val draftUiState = launchRequest
        ?.takeIf { request ->
            active.key.resourceState == PluginRuntimeResourceState.DRAFT &&
                request.selection.packageValue.resourceState == PluginResourceState.DRAFT &&
                request.selection.packageValue.sourceType == PluginRuntimeSourceType.SELF_CREATED &&
                request.selection.packageValue.draftPreview != null
        }
        ?.let { request ->
            draftSnapshot.toUiState(
                activeDraftRevision = active.key.revision,
                panelCount = request.selection.packageValue.draftPreview?.panelCount ?: 0,
            )
        }
    // Draft click publishes and draft discard asks the host to prefill a repair. Both callbacks
    // stay null whenever `draftUiState` is null, which hides those actions.
    PluginRuntimeScreen(
            snapshot = navigation,
            actions = handle,
            modifier = Modifier.fillMaxSize(),
            hostMotion = currentCozePlatformPageLayerMotion(),
            developerModeEnabled = presentPluginModalOverNativeWeb,
            onLoginRequested = { host.minimize() is PluginRuntimePresentationResult.Opened },
            onDeveloperModeOpen = if (
                launchRequest != null &&
                active.key.source != PluginRuntimeLaunchSource.LOCAL &&
                launchRequest.selection.packageValue.originType != PluginRuntimeOriginType.BUILTIN &&
                active.key.pluginId.isCloudPluginId() &&
                onPluginSelected != null
            ) {
                {
                    // Offered only for a non-LOCAL launch of a non-BUILTIN package whose id passes
                    // `isCloudPluginId`, and only when a callback was supplied. For example, id
                    // "123" qualifies, while "0123" or "a1" gets a null callback.
                    onPluginSelected(
                        active.key.pluginId,
                        launchRequest.selection.packageValue.presentation.label,
                    )
                }
            } else {
                null
            },
            closeTransitionFromUser = inputAreaEditing,
            draftState = draftUiState,
            onDraftClick = draftUiState?.let { { scope.launch { host.publishActiveDraft() } } },
            onDraftDiscard = draftUiState?.let { { scope.launch { host.prefillActiveDraftRepair() } } },
            topOverlay = launchRequest?.let { request ->
                {
                    // The composer reads its diagnostics and interactions from these composition
                    // locals. It receives the model and error holders themselves, and the model it
                    // stores there is what `modelOverlay` and `inputAreaEditing` read back.
                    CompositionLocalProvider(
                        LocalChatInputAreaDiagnostics provides inputAreaDiagnostics,
                        LocalChatInputAreaInteractions provides inputAreaInteractions,
                    ) {
                        ChatSessionInputContent(
                            request = request,
                            repositories = repositories,
                            currentUserId = currentUserId,
                            commerceSnapshot = commerceSnapshot,
                            runtime = runtime,
                            isModelSelectEnabled = isModelSelectEnabled ?: { false },
                            scope = scope,
                            upgradeDialogHost = upgradeDialogHost,
                            host = host,
                            composerError = inputAreaErrorState,
                            composerModel = inputAreaModelState,
                        ).Content()
                    }
                }
            },
            modelOverlay = {
                inputAreaModel?.let { model ->
                    val modelState by model.state.collectAsStateWithLifecycle()
                    // The frame overlay is always drawn for the model; the branch below only
                    // chooses where the panel content lives.
                    InputAreaFrameOverlay(
                        model = model,
                        modifier = Modifier.fillMaxSize(),
                    )
                    // Over native web content an open panel is shown in its own dialog window.
                    if (presentPluginModalOverNativeWeb && !modelState.ui.expanded &&
                        (modelState.ui.activePanelId != null || modelState.ui.attachmentPanelOpen)
                    ) {
                        // Dismissing the dialog dispatches `PanelClose` so the model state, not
                        // the dialog, decides visibility. Turning off the platform default width
                        // lets the panel size itself.
                        CozeDialog(
                            onDismissRequest = { scope.launch { model.dispatch(InputAreaAction.PanelClose) } },
                            properties = DialogProperties(
                                usePlatformDefaultWidth = false,
                            ),
                        ) {
                            PanelOverlayContent(localDensity = localDensity, model = model)
                        }
                    } else {
                        InputAreaOverlayHost(
                            model = model,
                            modifier = Modifier.fillMaxSize(),
                        )
                    }
                }
            },
            onTrackPanelAction = { action, component, pluginId, panelId ->
                scope.launch {
                    // Tracking runs in its own coroutine so the UI callback returns immediately.
                    trackPanelAction(runtime, action, component, pluginId, panelId)
                }
            },
            onClientJsInvoke = { surfaceId, presentation, size, viewportInset ->
                handle.updateSurfaceHostContext(
                    surfaceId,
                    fullscreenHostContext.forSurfaceViewport(presentation, size, viewportInset, density),
                )
            },
        )
}

@Composable
private fun MissingPluginRuntime(onBack: () -> Unit) {
    // Centered message with a button whose only job is to invoke `onBack`.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            BasicText("插件会话已结束", style = CozeTokens.Typography.sm14.copy(color = CozeTheme.colorScheme.text2))
            CozeButton(onClick = onBack) { }
        }
    }
}

// Cloud plugin ids are purely numeric and never start with zero.
private fun String.isCloudPluginId(): Boolean =
    isNotEmpty() && first() in '1'..'9' && all(Char::isDigit)

// Snapshot fields only apply when the snapshot belongs to the active draft revision.
private fun PluginDraftSnapshot.toUiState(
    activeDraftRevision: String,
    panelCount: Int,
): PluginRuntimeDraftUiState {
    // If the snapshot belongs to another draft revision, every snapshot-derived field falls back
    // to a neutral value. For example, snapshot "r2" against active "r3" yields revision 0, phase
    // IDLE, not published, no failure and no retry, while `panelCount` is still passed through.
    val snapshotMatchesPanel = draftRevision == activeDraftRevision
    return PluginRuntimeDraftUiState(
        revision = if (snapshotMatchesPanel) revision else 0L,
        phase = PluginRuntimeDraftPhase.valueOf((if (snapshotMatchesPanel) state else PluginDraftState.IDLE).name),
        serverPublished = snapshotMatchesPanel && serverPublished,
        panelCount = panelCount,
        failureTitle = when (if (snapshotMatchesPanel) failureStage else null) {
            // No failure stage means no failure title; each known stage has its own title.
            null -> null
            PluginDraftFailureStage.PUBLISH -> "草稿发布失败"
            PluginDraftFailureStage.REFRESH_RELEASE -> "插件已发布，正式版刷新失败"
            PluginDraftFailureStage.REPLACE_RUNTIME -> "插件已发布，正式版切换失败"
        },
        failureMessage = (if (snapshotMatchesPanel) {
            // A free-form detail takes priority, and the failure code is translated only when no
            // detail is present.
            failureDetail ?: failureCode?.toDraftFailureMessage()
        } else {
            null
        }),
        canRetry = snapshotMatchesPanel && canRetry,
    )
}

/**
 * Known failure codes get specific texts; any other code, including an empty one, gets the generic
 * retry-or-repair message.
 */
private fun String.toDraftFailureMessage(): String = when (this) {
    "publish_response_incompatible" -> "发布服务返回了当前版本无法识别的结果。"
    "runtime_replace_failed" -> "正式版资源已就绪，但当前页面切换失败。重试不会重复发布。"
    "stale_account_generation" -> "账号状态已变化，请返回会话后重新打开插件。"
    "release_refresh_failed" -> "服务端已发布成功，但正式版资源暂时不可用。重试不会重复发布。"
    "publish_business_error" -> "发布服务暂未接受本次请求，请稍后重试。"
    else -> "操作未完成，请重试或让 Agent 修复草稿。"
}

@Composable
private fun PluginRuntimeAccountGenerationEffect(host: CozeProductionPluginSessionHost) {
    // Restarted only when the host instance changes. Generations are deduplicated, and the first
    // one collected is dropped, so only later changes invalidate the host's sessions.
    LaunchedEffect(host) {
        LoginRepository.accountSessionState
            .map { it.generation }
            .distinctUntilChanged()
            .drop(1)
            .collect { generation ->
                host.invalidateAccountGeneration(generation)
            }
    }
}

/**
 * The entry kind and name are always included. A sentence about a Git directory is added only when
 * `containsGit` is true, before the closing question.
 */
private fun ProductionPluginDriveDeleteConfirmationSnapshot.deleteConfirmationMessage(): String {
    val entryKind = if (isDirectory) "文件夹" else "文件"
    return buildString {
        append("插件请求删除$entryKind「")
        append(entryName)
        append("」。")
        if (containsGit) {
            append("其中包含 Git 目录。")
        }
        append("删除后 30 天内可在垃圾箱恢复，是否继续？")
    }
}
