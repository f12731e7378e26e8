/*
 * Shows the current user's agents for a project as a card with a switch per agent, backed by a
 * ProjectAgentsStore that the composable creates, disposes and listens to itself. The store starts
 * from whatever the repository queries already hold. Its state drives what is drawn: a skeleton
 * card, nothing, or the list. Its effects are forwarded to the caller's text and error callbacks.
 * Switch changes pass through guards for banned projects and for removing the last project agent
 * before a ToggleAgent intent is dispatched. The list is cut to a fixed limit until the user
 * expands it.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.ProjectAgent
import com.elroren.domain.device.ProjectStatus
import com.elroren.ui.architecture.FeatureStoreOwner
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.foundation.CozeSameWindowOverlayPortal
import com.elroren.ui.components.skeleton.SkeletonBox
import com.elroren.ui.components.switchcomp.CozeSwitch
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/** 首次使用项目时展示 Agent 列表。 */
@Composable
fun ProjectOnboardingMembersCard(
    projectId: String,
    deviceRepository: DeviceRepository,
    onShowText: (String) -> Unit,
    onShowError: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    val scope = rememberCoroutineScope()
    // The store is rebuilt when projectId, repository or scope changes. Its initial state comes
    // from the queries' current data, and a null query or null data becomes an empty list. So the
    // card can draw cached agents at once instead of the skeleton.
    val storeOwner =
        remember(projectId, deviceRepository, scope) {
            val myAgentsQuery = deviceRepository.getMyProjectAgentsQuery(projectId)
            val myAgents = myAgentsQuery?.current()?.data
            val projectAgentsQuery = deviceRepository.getProjectAgentsQuery(projectId)
            val projectAgents = projectAgentsQuery?.current()?.data
            FeatureStoreOwner(
                store =
                    ProjectAgentsStore(
                        scope = scope,
                        projectId = projectId,
                        actor = DefaultProjectAgentsActor(deviceRepository),
                        initialState =
                            ProjectAgentsUiState(
                                myAgents = myAgents.orEmpty(),
                                projectAgents = projectAgents.orEmpty()
                            )
                    )
            )
        }
    // The owner is disposed when it leaves composition or when a key change above replaces it, so
    // each old store is released.
    DisposableEffect(storeOwner) {
        onDispose { storeOwner.dispose() }
    }
    val store = storeOwner.store
    val state by store.state.collectAsState()
    // Both local states are keyed to projectId, so switching project collapses the list and drops
    // any pending removal prompt.
    var expanded by remember(projectId) { mutableStateOf(false) }
    var pendingRemovalAgent by remember(projectId) { mutableStateOf<ProjectAgent?>(null) }
    // Collection restarts whenever the store or either callback instance changes, and feedback
    // goes to the latest callbacks.
    LaunchedEffect(store, onShowText, onShowError) {
        store.effects.collect(ProjectOnboardingEffectCollector(onShowText, onShowError))
    }
    val displayedAgents = state.myAgents
    // The skeleton appears only while loading with no cached agents. With cached agents the real
    // list renders during loading, and its switches are disabled by toggleEnabled below.
    if (state.loading && displayedAgents.isEmpty()) {
        ProjectOnboardingMembersLoadingCard(modifier = modifier)
        return
    }
    // With zero or one agent the card draws nothing at all, and the removal overlay below is
    // skipped too.
    if (displayedAgents.size <= 1) return
    // Example with the limit of 3: five agents give hasMore true and a collapsed list of the first
    // three. Exactly three agents show no expand row.
    val hasMore = displayedAgents.size > ProjectOnboardingAgentLimit
    val visibleAgents =
        if (expanded) displayedAgents else displayedAgents.take(ProjectOnboardingAgentLimit)
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = ProjectOnboardingMembersCardMinHeight),
        shape = RoundedCornerShape(CozeTokens.Spacing.app(16)),
        color = CozeTheme.colorScheme.bg1
    ) {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s4),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "本对话Agent",
                    modifier = Modifier.weight(1f),
                    style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                    color = CozeTheme.colorScheme.text1
                )
            }
            Column(
                modifier = Modifier.padding(top = CozeTokens.Spacing.s3),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
                horizontalAlignment = Alignment.Start
            ) {
                visibleAgents.forEach { agent ->
                    key(agent.id) {
                        // Every switch is locked while loading or while an error message is set.
                        // While one agent is toggling, only that agent's row stays enabled.
                        // Example: if togglingAgentId is "a", row "a" is enabled and row "b" is
                        // not.
                        val toggleEnabled =
                            !state.loading &&
                                state.errorMessage == null &&
                                (state.togglingAgentId == null || state.togglingAgentId == agent.id)
                        // The checks run in order. Enabling an agent in a banned project only
                        // shows a message. Disabling an agent when the project has at most one
                        // agent opens the confirmation instead of dispatching. That count reads
                        // projectAgents, not the displayed myAgents. Every other change is
                        // dispatched directly.
                        ProjectOnboardingAgentRow(
                            agent = agent,
                            enabled = toggleEnabled,
                            onToggle = { newEnabled ->
                                if (newEnabled && state.projectStatus == ProjectStatus.Banned) {
                                    onShowText("项目已封禁，暂不支持添加 Agent")
                                } else if (!newEnabled && state.projectAgents.size <= 1) {
                                    pendingRemovalAgent = agent
                                } else {
                                    store.dispatch(ProjectAgentsIntent.ToggleAgent(agent, newEnabled))
                                }
                            }
                        )
                    }
                }
            }
            // The expand row exists only when the list exceeds the limit, and tapping it flips
            // between the full and the truncated list.
            if (hasMore) {
                Row(
                    modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(CozeTokens.Spacing.app(32))
                        .cozeClickable { expanded = !expanded },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = if (expanded) "收起" else "展开更多",
                        style = CozeTokens.Typography.sm14,
                        color = CozeTheme.colorScheme.text5
                    )
                    Icon(
                        imageVector = if (expanded) CozeIcons.chevronUp else CozeIcons.chevronDown,
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = CozeTokens.Spacing.s2)
                            .size(CozeTokens.Spacing.app(16)),
                        tint = CozeTheme.colorScheme.text5
                    )
                }
            }
        }
    }
    // The overlay stays up as long as pendingRemovalAgent is non-null. Dismissing it clears the
    // value. Confirming dispatches the same disable intent that the direct path would send.
    pendingRemovalAgent?.let { agent ->
        CozeSameWindowOverlayPortal {
            ProjectLastAgentRemovalAlert(
                onDismiss = { pendingRemovalAgent = null },
                onConfirm = {
                    store.dispatch(ProjectAgentsIntent.ToggleAgent(agent, false))
                }
            )
        }
    }
}

/** 骨架屏，对齐真实 [ProjectOnboardingAgentRow]（52dp 高、32dp 头像、Switch 占位）。 */
@Composable
internal fun ProjectOnboardingAgentLoadingRow() {
    Row(
        modifier =
        Modifier
            .fillMaxWidth()
            .height(CozeTokens.Spacing.app(52)),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.CenterVertically
    ) {
        SkeletonBox(modifier = Modifier.size(CozeTokens.Spacing.app(32)), shape = CircleShape)
        // The name placeholder takes the remaining width, matching the weight(1f) name text in the
        // real row.
        SkeletonBox(modifier = Modifier.weight(1f).height(CozeTokens.Spacing.app(20)))
        SkeletonBox(
            modifier = Modifier.size(
                width = CozeTokens.Spacing.app(52),
                height = CozeTokens.Spacing.app(32)
            ),
            shape = RoundedCornerShape(CozeTokens.Spacing.app(16))
        )
    }
}

/**
 * One agent row: an avatar, a single-line name that ellipsizes, and a switch. The switch's checked
 * value is read from agent.enabled rather than local state, and the requested value is handed to
 * onToggle.
 */
@Composable
private fun ProjectOnboardingAgentRow(
    agent: ProjectAgent,
    enabled: Boolean,
    onToggle: (Boolean) -> Unit
) {
    val avatarPainter = rememberCozeImagePainter(agent.avatarUrl)
    Row(
        modifier =
        Modifier
            .fillMaxWidth()
            .height(CozeTokens.Spacing.app(52)),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Surface(
            modifier = Modifier
                .size(CozeTokens.Spacing.app(32))
                .clip(CircleShape),
            shape = CircleShape,
            color = CozeTheme.colorScheme.bg3
        ) {
            // When rememberCozeImagePainter returns null, a bot icon is drawn centered on the bg3
            // circle instead of an image.
            if (avatarPainter != null) {
                Image(
                    painter = avatarPainter,
                    contentDescription = null,
                    modifier = Modifier.size(CozeTokens.Spacing.app(32)),
                    contentScale = ContentScale.Crop
                )
            } else {
                Box(contentAlignment = Alignment.Center) {
                    Icon(
                        imageVector = CozeIcons.bot,
                        contentDescription = null,
                        modifier = Modifier.size(CozeTokens.Spacing.app(18)),
                        tint = CozeTheme.colorScheme.text3
                    )
                }
            }
        }
        Text(
            text = agent.name,
            modifier = Modifier.weight(1f),
            style = CozeTokens.Typography.base16,
            color = CozeTheme.colorScheme.text1,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        CozeSwitch(
            checked = agent.enabled,
            onCheckedChange = onToggle,
            enabled = enabled
        )
    }
}

/**
 * Uses the same shape, color, padding and minimum height as the real card, so swapping in the list
 * keeps the outer size stable.
 */
@Composable
private fun ProjectOnboardingMembersLoadingCard(modifier: Modifier = Modifier) {
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = ProjectOnboardingMembersCardMinHeight),
        shape = RoundedCornerShape(CozeTokens.Spacing.app(16)),
        color = CozeTheme.colorScheme.bg1
    ) {
        Column(modifier = Modifier.padding(CozeTokens.Spacing.s4)) {
            ProjectOnboardingAgentLoadingRow()
        }
    }
}

/**
 * The minimum height is shared by the loading card and the real card.
 */
private val ProjectOnboardingMembersCardMinHeight = CozeTokens.Spacing.app(268)

/**
 * The limit sets both how many agents the collapsed list shows and the count above which the
 * expand row appears.
 */
private const val ProjectOnboardingAgentLimit = 3
