package com.elroren.feature.agent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.ProjectAgent
import com.elroren.ui.architecture.FeatureStoreOwner
import com.elroren.ui.components.basicpanel.BasicPanelColor
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.error.PageErrorState
import com.elroren.ui.components.error.PageFailureCopy
import com.elroren.ui.components.materialcompat.CozeAlertDialog
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import com.elroren.ui.theme.CozeTokens

@Composable
fun ProjectAgentsScreen(
    deviceRepository: DeviceRepository,
    icons: ProjectAgentsIcons,
    projectId: String,
    onShowFeedback: (AgentFeedbackKind, String) -> Unit,
    onBack: () -> Unit,
    localProjectPanel: Boolean = false,
    reporter: ProjectAgentsProductTrackingReporter = NoopProjectAgentsProductTrackingReporter,
) {
    val scope = rememberCoroutineScope()
    // Read through this delegate so the long-lived effect collector below always reports to the
    // latest reporter without restarting collection.
    val currentProductTrackingReporter by rememberUpdatedState(reporter)
    // Seed the store with whatever the repository queries already hold for this project.
    val initialState = remember(deviceRepository, projectId) {
        val cachedMyAgents = deviceRepository.getMyProjectAgentsQuery(projectId)?.current()?.data
        val cachedProjectAgents = deviceRepository.getProjectAgentsQuery(projectId)?.current()?.data
        // If only one query has cached data, the other list starts empty and loading is false, so
        // the cached tab shows at once instead of the skeleton.
        if (cachedMyAgents == null && cachedProjectAgents == null) {
            ProjectAgentsUiState()
        } else {
            ProjectAgentsUiState(
                loading = false,
                myAgents = cachedMyAgents ?: emptyList(),
                projectAgents = cachedProjectAgents ?: emptyList(),
            )
        }
    }
    // A new project, repository or scope builds a new store seeded from the cache. Intents and
    // effects go through this store, not through the repository directly.
    val owner = remember(deviceRepository, projectId, scope) {
        FeatureStoreOwner(
            store = ProjectAgentsStore(
                scope = scope,
                projectId = projectId,
                actor = DefaultProjectAgentsActor(deviceRepository),
                initialState = initialState,
            ),
        )
    }
    DisposableEffect(owner) {
        onDispose { }
    }
    val store: ProjectAgentsStore = owner.store
    val storeState by store.state.collectAsState()
    // Keyed on projectId, so switching projects resets the view to the My tab.
    var activeTab by remember(projectId) { mutableStateOf(ProjectAgentTab.My) }
    val myAgents = storeState.myAgents.map(ProjectAgent::toProjectAgentItem)
    val projectAgents = storeState.projectAgents.map(ProjectAgent::toProjectAgentItem)
    // Once either list has items, the skeleton and the full-page error are suppressed. A reload or
    // a failure then keeps the existing list on screen.
    val contentReady = myAgents.isNotEmpty() || projectAgents.isNotEmpty()
    var guideVisible by remember { mutableStateOf(false) }
    var modeSheetAgent by remember { mutableStateOf<ProjectAgentItem?>(null) }
    var pendingRemoval by remember { mutableStateOf<ProjectAgentItem?>(null) }
    var pendingModeChange by remember { mutableStateOf<PendingPermissionModeChange?>(null) }

    // Restarts collection when the store or the feedback callback changes. Effects emitted while
    // no collector is attached are not handled here.
    LaunchedEffect(store, onShowFeedback) {
        store.effects.collect {
            handleProjectAgentsEffect(
                effect = it,
                onShowFeedback = onShowFeedback,
                localProjectPanel = localProjectPanel,
                projectId = projectId,
                reporter = currentProductTrackingReporter,
                onOpenModeSheet = { agent -> modeSheetAgent = agent },
            )
        }
    }
    LaunchedEffect(deviceRepository, localProjectPanel) {
        // The local panel never shows the guide, whatever the repository reports.
        guideVisible = if (localProjectPanel) {
            false
        } else {
            resolveProjectAgentGuideVisibility { deviceRepository.shouldShowProjectAgentsGuide() }
        }
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        ProjectAgentsPanel(
            title = "Agent 管理",
            icons = icons,
            onBack = onBack,
            localProjectPanel = localProjectPanel,
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                if (!localProjectPanel) {
                    ProjectAgentTabs(selected = activeTab, onSelected = { activeTab = it })
                }
                when {
                    // Loading is checked before the error, so a retry in progress shows the
                    // skeleton rather than the stale error page.
                    storeState.loading && !contentReady -> PageLoadingSkeleton(
                        layout = PageLoadingSkeletonLayout.List,
                        modifier = Modifier.weight(1f),
                        accessibilityText = "Agent 管理加载中",
                        testTag = "project-agents-loading-skeleton",
                    )

                    storeState.errorMessage != null && !contentReady -> {
                        val copy = PageFailureCopy("项目 Agent 加载失败")
                        val errorModifier = Modifier.weight(1f)
                        // A typed loadError gets the richer error view. Otherwise only the message
                        // is known and the plain variant is used. Both retry with the same Load
                        // intent.
                        storeState.loadError?.let { loadError ->
                            PageErrorState(loadError, "project_agents", errorModifier, copy) {
                                store.dispatch(ProjectAgentsIntent.Load)
                            }
                        } ?: PageErrorState("project_agents", errorModifier, copy) {
                            store.dispatch(ProjectAgentsIntent.Load)
                        }
                    }

                    else -> {
                        // The local panel has no tabs, so it always shows the My list.
                        val shown = if (localProjectPanel || activeTab == ProjectAgentTab.My) myAgents else projectAgents
                        if (shown.isEmpty()) {
                            ProjectAgentEmpty(
                                icons = icons,
                                title = when {
                                    localProjectPanel -> "暂无本地 Agent"
                                    activeTab == ProjectAgentTab.My -> "暂无Agent"
                                    else -> "该项目暂无启用的Agent"
                                },
                                modifier = Modifier.weight(1f),
                            )
                        } else {
                            LazyColumn(
                                modifier = Modifier.weight(1f),
                                contentPadding = PaddingValues(start = CozeTokens.Spacing.s4, top = if (localProjectPanel) 8.dp else 0.dp, end = CozeTokens.Spacing.s4),
                                verticalArrangement = Arrangement.spacedBy(0.dp),
                            ) {
                                // Keys keep row state attached to the same agent across reloads.
                                // Ids must be unique within one list, since LazyColumn rejects
                                // duplicate keys.
                                items(shown, key = { it.id }) { agent ->
                                    ProjectAgentRow(
                                        agent = agent,
                                        icons = icons,
                                        localProjectPanel = localProjectPanel,
                                        store = store,
                                        onOpenRemoval = { pendingRemoval = it },
                                        onOpenModeSheet = { modeSheetAgent = it },
                                    )
                                }
                            }
                        }
                    }
                }
                if (!localProjectPanel) {
                    ProjectAgentPointsTip(icons = icons)
                }
            }
        }
    }

    if (guideVisible) {
        CozeBasicPanel(
            visible = true,
            onDismiss = { guideVisible = false },
            color = BasicPanelColor.White,
            contentPadding = PaddingValues(0.dp),
            cornerRadius = 20.dp,
        ) {
            ProjectAgentGuidePanel(onClose = { guideVisible = false })
        }
    }

    pendingRemoval?.let { item ->
        ProjectLastAgentRemovalAlert(
            onDismiss = { pendingRemoval = null },
            onConfirm = { store.dispatch(ProjectAgentsIntent.Remove(item)) },
        )
    }

    // The sheet shows saving only while the store is setting the mode for this same agent.
    modeSheetAgent?.let { item ->
        PermissionModeSheet(
            icons = icons,
            item = item,
            saving = storeState.settingModeAgentId == item.id,
            onDismiss = { modeSheetAgent = null },
            onSelected = { option -> pendingModeChange = PendingPermissionModeChange(item, option) },
        )
    }

    // Confirming clears the dialog before dispatching, so a second tap cannot send the intent
    // twice. The mode sheet stays open and shows saving for this agent.
    pendingModeChange?.let { change ->
        CozeAlertDialog(
            onDismiss = { pendingModeChange = null },
            confirmButton = {
                TextButton(onClick = {
                    pendingModeChange = null
                    store.dispatch(ProjectAgentsIntent.SetPermissionMode(change.agent.id, change.option))
                }) { Text("确认") }
            },
            dismissButton = {
                TextButton(onClick = { pendingModeChange = null }) { Text("取消") }
            },
            title = { Text("切换权限模式") },
            text = { Text("“${change.option.label}”会放宽本地 Agent 的权限范围，请确认后继续。") },
        )
    }
}
