package com.elroren.feature.agent

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.basicpanel.BasicPanelColor
import com.elroren.ui.components.basicpanel.BasicPanelDismissRole
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.foundation.CozePlatformBackHandler
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.theme.CozeTheme
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.TextButton
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.ProjectAgent
import com.elroren.ui.architecture.FeatureStoreOwner
import com.elroren.ui.components.error.PageErrorState
import com.elroren.ui.components.error.PageFailureCopy
import com.elroren.ui.components.materialcompat.CozeAlertDialog
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import com.elroren.ui.theme.CozeTokens
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import com.elroren.ui.components.avatar.CozeAgentFallbackAvatar
import com.elroren.ui.components.avatar.cozeAgentAvatarColor
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.switchcomp.CozeSwitch
import com.elroren.ui.image.CozeAnimatedImage

@Composable
private fun ProjectAgentsPageHeader(
    title: String,
    chevronLeftIcon: ImageVector,
    onBack: () -> Unit
) {
    Box(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.fillMaxWidth()) {
            Box(
                modifier = Modifier.Companion
                    .fillMaxWidth()
                    .height(44.dp)
                    .padding(horizontal = 16.dp)
            ) {
                IconButton(
                    onClick = onBack,
                    modifier = Modifier.Companion.align(Alignment.CenterStart)
                ) {
                    Icon(
                        imageVector = chevronLeftIcon,
                        contentDescription = null,
                        tint = CozeTheme.colorScheme.text1
                    )
                }

                // Centered on the whole 44dp bar rather than the space beside the icon, so the
                // button does not shift the title off center.
                Text(
                    text = title,
                    modifier = Modifier.Companion.align(Alignment.Center),
                    style = TextStyle(
                        color = CozeTheme.colorScheme.text1,
                        fontSize = 18.sp,
                        lineHeight = 24.sp,
                        fontWeight = FontWeight.Companion.SemiBold
                    )
                )
            }
        }
    }
}

@Composable
private fun getProjectAgentsPageBackground(): Color {
    // This color is fixed rather than read from CozeTheme, unlike the card background, so it does
    // not follow theme changes.
    return Color(0xFFF7FAFF)
}

@Composable
internal fun getProjectAgentsCardBackground(): Color = CozeTheme.colorScheme.bg0

@Composable
private fun ProjectAgentsPanel(
    title: String,
    icons: ProjectAgentsIcons,
    onBack: () -> Unit,
    applyTransitionTokens: Boolean,
    content: @Composable () -> Unit
) {
    // applyTransitionTokens picks the layout: false gives a full-screen page with its own header,
    // true gives a bottom panel fixed at 400dp. Both routes end in onBack.
    if (!applyTransitionTokens) {
        // Only the full-screen page registers a back handler; in panel mode, back and dismissal
        // reach onBack through onDismissRequest.
        CozePlatformBackHandler(
            onBack = onBack,
            enabled = true
        )

        Column(
            modifier = Modifier.Companion
                .fillMaxSize()
                .background(getProjectAgentsPageBackground())
                .cozeStatusBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ProjectAgentsPageHeader(
                title = title,
                chevronLeftIcon = icons.chevronLeft,
                onBack = onBack
            )

            Box(
                modifier = Modifier.Companion
                    .fillMaxSize()
                    .background(getProjectAgentsPageBackground()),
                contentAlignment = Alignment.TopStart
            ) {
                content()
            }
        }

        // Returning here keeps the panel from also being composed on top of the full-screen page.
        return
    }

    // confirmDismiss accepts every dismiss role, so any dismissal calls onBack straight away with
    // no confirmation step.
    CozeBasicPanel(
        visible = true,
        onDismissRequest = onBack,
        headerHeight = 44.dp,
        showCloseIcon = true,
        height = BasicPanelHeight.Fixed(
            heightDp = 400.dp
        ),
        color = BasicPanelColor.White,
        contentPadding = PaddingValues(0.dp),
        useNavigationBarsPadding = false,
        onDismiss = { _: BasicPanelDismissRole -> true },
        cornerRadius = 16.dp,
        header = {
            Text(
                text = title,
                modifier = Modifier.Companion.offset(y = (-3).dp),
                color = CozeTheme.colorScheme.text1,
                fontSize = 20.sp,
                fontWeight = FontWeight.Companion.Medium,
                lineHeight = 28.sp,
                overflow = TextOverflow.Companion.Ellipsis,
                maxLines = 1
            )
        }
    ) {
        // In panel mode the content sits on the theme's bg0 color instead of the fixed page
        // background.
        Box(
            modifier = Modifier.Companion
                .fillMaxSize()
                .background(getProjectAgentsCardBackground()),
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }
    }
}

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
            onConfirm = { store.dispatch(ProjectAgentsIntent.remove(item)) },
        )
    }

    // The sheet shows saving only while the store is setting the mode for this same agent.
    modeSheetAgent?.let { item ->
        PermissionModeSheet(
            icons = icons,
            item = item,
            saving = storeState.settingModeAgentId == item.id,
            onDismiss = { modeSheetAgent = null },
            onSelect = { option -> pendingModeChange = PendingPermissionModeChange(item, option) },
        )
    }

    // Confirming clears the dialog before dispatching, so a second tap cannot send the intent
    // twice. The mode sheet stays open and shows saving for this agent.
    pendingModeChange?.let { change ->
        CozeAlertDialog(
            onDismissRequest = { pendingModeChange = null },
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

/**
 * One agent row with avatar, name and subtitle, plus an optional mode chip and enable switch.
 */
@Composable
internal fun ProjectAgentRow(
    icons: ProjectAgentsIcons,
    agent: ProjectAgentItem,
    showOwner: Boolean,
    showModeChip: Boolean,
    showSwitch: Boolean,
    switchEnabled: Boolean,
    rowHeight: Dp,
    avatarSize: Dp,
    horizontalPadding: Dp,
    spacing: Dp,
    modeChanging: Boolean,
    onClick: () -> Unit,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(rowHeight)
            .padding(horizontal = horizontalPadding),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(spacing)
    ) {
        Surface(
            modifier = Modifier.size(avatarSize),
            shape = CircleShape,
            color = cozeAgentAvatarColor(projectAgentAvatarColorIndex(agent.id))
        ) {
            // A blank URL skips the image request and draws the fallback at once; the loading and
            // error slots draw the same fallback, so the circle never shows empty.
            if (agent.avatarUrl.isNotBlank()) {
                CozeAnimatedImage(
                    agent.avatarUrl,
                    null,
                    Modifier.fillMaxSize(),
                    ContentScale.Crop,
                    loading = { projectAgentRowLoading(agent) },
                    error = { projectAgentRowError(agent) }
                )
            } else {
                CozeAgentFallbackAvatar(
                    agentId = agent.id,
                    name = agent.name,
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(
                text = agent.name,
                color = projectAgentsPrimaryText,
                style = CozeTokens.Typography.base16,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                text = if (showOwner) {
                    "创建者：${agent.ownerName}"
                } else {
                    // A blank typeTitle falls back to a label chosen by the local flag.
                    agent.typeTitle.ifBlank { if (agent.local) "本地 Agent" else "Coze Agent" }
                },
                color = projectAgentsMutedText,
                style = CozeTokens.Typography.sm14,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        if (showModeChip) {
            Surface(
                modifier = Modifier.cozeClickable(
                    enabled = !modeChanging && agent.permissionModeOptions.isNotEmpty(),
                    onClick = onClick
                ),
                shape = RoundedCornerShape(999.dp),
                color = projectAgentsSubtleBackground,
                border = BorderStroke(0.5.dp, projectAgentsBorderColor)
            ) {
                Text(
                    text = when {
                        // While a change is pending, the progress text replaces the current mode
                        // label.
                        modeChanging -> "切换中"
                        else -> agent.permissionModeLabel
                    },
                    modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s2, vertical = 4.dp),
                    color = projectAgentsSecondaryText,
                    style = CozeTokens.Typography.xs12
                )
            }
        }
        if (showSwitch) {
            // The switch only shows agent.enabled; it moves only once onCheckedChange leads to an
            // updated agent.
            CozeSwitch(
                checked = agent.enabled,
                onCheckedChange = onCheckedChange,
                enabled = switchEnabled
            )
        }
    }
}

@Composable
private fun projectAgentRowLoading(agent: ProjectAgentItem) {
    CozeAgentFallbackAvatar(
        agentId = agent.id,
        name = agent.name,
        modifier = Modifier.fillMaxSize()
    )
}

@Composable
private fun projectAgentRowError(agent: ProjectAgentItem) {
    CozeAgentFallbackAvatar(
        agentId = agent.id,
        name = agent.name,
        modifier = Modifier.fillMaxSize()
    )
}

/**
 * Reading .value during composition subscribes the caller to later changes.
 */
internal fun projectAgentsScreenLambda0(
    projectAgentsProductTrackingReporter: State<out ProjectAgentsProductTrackingReporter>
): ProjectAgentsProductTrackingReporter {
    return projectAgentsProductTrackingReporter.value
}

internal fun projectAgentsScreenLambda5(
    uiState: State<ProjectAgentsUiState>
): ProjectAgentsUiState {
    return uiState.value
}

internal fun projectAgentsScreenLambda7(
    selectedTab: MutableState<ProjectAgentTab>
): ProjectAgentTab {
    return selectedTab.value
}

private fun projectAgentsScreenLambda12(
    showManageGuide: MutableState<Boolean>
): Boolean {
    return showManageGuide.value
}

private fun projectAgentsScreenLambda15(
    detailAgent: MutableState<ProjectAgentItem>
): ProjectAgentItem {
    return detailAgent.value
}

internal fun projectAgentsScreenLambda18(
    state: MutableState<ProjectAgentItem>
): ProjectAgentItem {
    return state.value
}

private fun projectAgentsScreenLambda21(
    pendingModeChange: MutableState<PendingPermissionModeChange>
): PendingPermissionModeChange {
    return pendingModeChange.value
}
