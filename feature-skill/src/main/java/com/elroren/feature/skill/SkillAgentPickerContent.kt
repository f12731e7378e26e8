/*
 * Renders a picker that lists agents for a skill: a header with title and close button, a
 * scrollable agent list, and, outside Use mode, a close button at the bottom. In Use mode
 * SkillAgentPicker asks the SkillRepository which listed agent ids have the skill installed and
 * shows only those, with an empty state and a retry row on failure; other modes show every agent
 * and can offer load-more. Each row's button calls onSelect with a result callback, and all rows
 * stay locked until that callback reports Installed, Dismiss or KeepOpen. The picker then updates
 * its installed set, closes, or re-runs the status check. SkillAgentRow draws one row from the
 * flags the picker computes.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.foundation.layout.width
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.conversation.Conversation
import com.elroren.domain.skill.SkillRepository
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import kotlin.coroutines.cancellation.CancellationException

/**
 * All picker state lives here: the installed-id set, the key of the row whose action is pending,
 * and the status-check flags. Callers supply the agents and paging flags and receive selections
 * through onSelect. If the third argument of onSelect is never invoked, actionLoadingAgentKey
 * stays set and every row stays disabled.
 */
@Composable
fun SkillAgentPicker(
    mode: SkillAgentPickerMode,
    title: String,
    subtitle: String?,
    actionButtonText: String?,
    agents: List<Conversation>,
    hasMoreAgents: Boolean,
    loadingMoreAgents: Boolean,
    onLoadMoreAgents: () -> Unit,
    onSelect: (Conversation, SkillAgentAction, (SkillAgentPickerActionResult) -> Unit) -> Unit,
    onDismiss: () -> Unit,
    renderSkillImage: @Composable (
        imageUrl: String?,
        modifier: Modifier,
        fallback: @Composable () -> Unit,
    ) -> Unit = { _, modifier, fallback ->
        Box(
            modifier = modifier.background(SkillSubtleBackground),
            contentAlignment = Alignment.Center,
        ) {
            // The default renderer ignores the URL and always draws the fallback on the subtle
            // background; SkillAgentRow passes an empty fallback, so by default the avatar is a
            // plain circle.
            fallback()
        }
    },
    skillRepository: SkillRepository? = null,
    skillId: String? = null,
) {
    // Read by every onSelect result callback; while false the callback does nothing at all, not
    // even clearing the pending row.
    var actionResultCallbacksActive by remember { mutableStateOf(true) }

    // Results that arrive after the picker has left the composition are ignored
    DisposableEffect(Unit) {
        onDispose {
            actionResultCallbacksActive = false
        }
    }

    // Agent ids known to have the skill installed, filled by the status check and by Installed
    // results; ids of agents that leave the list are kept, because each check replaces only the
    // ids it asked about.
    var installedAgentIds by remember { mutableStateOf(emptySet<String>()) }
    // The agentId, or the sessionId for agents without one, of the row whose action awaits its
    // result; any non-null value disables every row.
    var actionLoadingAgentKey by remember { mutableStateOf<String?>(null) }
    // True only while a repository call runs; it hides installed labels and suppresses the
    // empty-state message.
    var resolvingInstallStatus by remember { mutableStateOf(false) }
    // Set when the last check failed; it shows the retry row and hides installed labels.
    var installStatusLoadFailed by remember { mutableStateOf(false) }
    // Bumped to restart the status check: it is a key of the LaunchedEffect below, so each
    // increment cancels a running check and starts a new one.
    var statusRetryVersion by remember { mutableStateOf(0) }
    val actionableAgents = agents
    // Only Use mode forces one action on every row; the same value also hides load-more and the
    // bottom close button.
    val forcedAction: SkillAgentAction? = if (mode == SkillAgentPickerMode.Use) SkillAgentAction.Use else null

    // Runs again whenever the agent list, mode, repository, skill id or retry counter changes, and
    // Compose cancels the previous run first.
    LaunchedEffect(actionableAgents, mode, skillRepository, skillId, statusRetryVersion) {
        // Outside Use mode, or without a repository and a non-blank skill id, there is nothing to
        // check: the flags are reset and installedAgentIds is left unchanged.
        if (mode != SkillAgentPickerMode.Use || skillRepository == null || skillId.isNullOrBlank()) {
            resolvingInstallStatus = false
            installStatusLoadFailed = false
            return@LaunchedEffect
        }
        installStatusLoadFailed = false
        // Agents without an agentId are skipped and duplicates removed, so each id is asked about
        // once.
        val activeAgentIds = actionableAgents.mapNotNull { it.agentId }.distinct()
        // With no ids there is no call; in Use mode the list then falls through to the empty-state
        // message.
        if (activeAgentIds.isEmpty()) {
            resolvingInstallStatus = false
            return@LaunchedEffect
        }
        resolvingInstallStatus = true
        val results = mutableMapOf<String, Boolean>()
        // getOrThrow makes a failed result throw inside runCatching, so a failed result and a
        // thrown exception both end in statusCheckError.
        val statusCheckError = runCatching {
            val installed = skillRepository.getInstalledAgentIds(skillId, false, activeAgentIds).getOrThrow()
            activeAgentIds.forEach { agentId ->
                results[agentId] = agentId in installed
            }
        }.exceptionOrNull()
        if (statusCheckError != null) {
            // Cancellation comes from the effect restarting or leaving composition; rethrowing it
            // stops a cancelled run from marking the check failed or writing installedAgentIds.
            if (statusCheckError is CancellationException) {
                throw statusCheckError
            }
            // On failure every asked id counts as not installed, so in Use mode no agent rows show
            // and only the retry row appears.
            installStatusLoadFailed = true
            activeAgentIds.forEach { agentId ->
                results[agentId] = false
            }
        }
        // Only the asked ids are replaced. For example, a previous set {a, x}, asked ids [a, b]
        // and installed {b} give {x, b}.
        installedAgentIds = installedAgentIds - activeAgentIds.toSet() +
            results.filterValues { it }.keys
        resolvingInstallStatus = false
    }

    // Use mode hides each agent until it is confirmed installed. Because installedAgentIds starts
    // empty, the list is empty while the first check runs.
    val visibleAgents = when (mode) {
        SkillAgentPickerMode.Use -> {
            actionableAgents.filter { agent ->
                val agentId = agent.agentId
                agentId != null && agentId in installedAgentIds
            }
        }
        else -> actionableAgents
    }
    // The action given to rows outside Use mode whose agent is not in installedAgentIds.
    val fallbackAction = mode.toAction()
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        // Header
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(CozeTokens.Spacing.s4),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Takes the remaining width so the close button stays at the right edge however long
            // the title is.
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                Text(
                    text = title,
                    color = SkillPrimaryText,
                    style = CozeTokens.Typography.base16Medium,
                )
                // The subtitle line is left out entirely when subtitle is null.
                subtitle?.let { safeSubtitle ->
                    Text(
                        text = safeSubtitle,
                        color = SkillTertiaryText,
                        style = CozeTokens.Typography.mini13,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            // The header close button appears in every mode and calls onDismiss directly.
            Surface(
                modifier = Modifier
                    .size(36.dp)
                    .cozeClickable(onClick = onDismiss),
                shape = CircleShape,
                color = SkillSubtleBackground,
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Icon(
                        imageVector = Icons.Filled.Close,
                        contentDescription = "关闭",
                        modifier = Modifier.size(18.dp),
                        tint = SkillTertiaryText,
                    )
                }
            }
        }

        Divider(
            color = CozeTokens.Palette.Border.border2,
            thickness = 0.5.dp,
        )

        // Agent List
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentPadding = PaddingValues(vertical = CozeTokens.Spacing.s2),
        ) {
            // The empty message needs a finished, successful check. While resolving, the list
            // shows nothing; after a failure, it shows the retry row instead.
            if (forcedAction == SkillAgentAction.Use && !resolvingInstallStatus && !installStatusLoadFailed && visibleAgents.isEmpty()) {
                item(key = "no-installed-agent") {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s6),
                        contentAlignment = Alignment.Center,
                    ) {
                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                        ) {
                            Text(
                                text = "暂无可用 Agent",
                                color = SkillSecondaryText,
                                style = CozeTokens.Typography.sm14,
                            )
                            Text(
                                text = "请先安装或创建 Agent，再使用技能",
                                color = SkillTertiaryText,
                                style = CozeTokens.Typography.mini13,
                            )
                        }
                    }
                }
            }
            // sessionId is the item key, so it must be unique among the visible agents; Compose
            // rejects duplicate keys in a lazy list.
            items(
                items = visibleAgents,
                key = { it.sessionId },
            ) { agent ->
                val agentId = agent.agentId
                // Pending state is matched by this key, so agents without an agentId still get
                // their own spinner.
                val agentKey = agentId ?: agent.sessionId
                // Agents with no agentId are never treated as installed.
                val isInstalled = agentId != null && installedAgentIds.contains(agentId)
                val isPending = actionLoadingAgentKey == agentKey
                // Outside Use mode, an agent already in installedAgentIds, for example after an
                // Installed result, switches to Use; the others get fallbackAction.
                val action = when {
                    forcedAction != null -> forcedAction
                    isInstalled -> SkillAgentAction.Use
                    else -> fallbackAction
                }
                // Labels stay hidden while the check runs or after it fails, and every row is
                // disabled as long as any row's action is pending.
                SkillAgentRow(
                    agent = agent,
                    action = action,
                    actionButtonText = actionButtonText,
                    isPending = isPending,
                    showInstalledLabel = !resolvingInstallStatus && !installStatusLoadFailed,
                    enabled = actionLoadingAgentKey == null,
                    onAction = {
                        actionLoadingAgentKey = agentKey
                        onSelect(agent, action) { result ->
                            if (actionResultCallbacksActive) {
                                // Cleared before the result is handled, so the rows unlock for
                                // every outcome, including Dismiss.
                                actionLoadingAgentKey = null
                                when (result) {
                                    SkillAgentPickerActionResult.Installed -> {
                                        // An install adds the id locally without a new status
                                        // check.
                                        installedAgentIds = skillAgentInstalledIdsAfterResult(installedAgentIds, agentId, result)
                                    }
                                    SkillAgentPickerActionResult.Dismiss -> {
                                        onDismiss()
                                    }
                                    // Bumps the retry counter to re-check install status. The
                                    // effect does real work only in Use mode; elsewhere it
                                    // restarts and returns early.
                                    SkillAgentPickerActionResult.KeepOpen -> {
                                        if (skillRepository != null && !skillId.isNullOrBlank()) {
                                            statusRetryVersion += 1
                                        }
                                    }
                                }
                            }
                        }
                    },
                    renderSkillImage = renderSkillImage,
                    modifier = Modifier,
                )
            }
            // Shown after any failed check, below the agent rows, which in Use mode are none at
            // that point.
            if (installStatusLoadFailed) {
                item(key = "retry-agent-install-status") {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s2),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    ) {
                        Text(
                            text = "安装状态加载失败，可重新加载 Agent",
                            modifier = Modifier.weight(1f),
                            color = CozeTheme.colorScheme.red3,
                            style = CozeTokens.Typography.mini13,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        // Bumping the counter restarts the effect, which clears the failure flag
                        // before asking again.
                        CozeButton(
                            variant = ButtonVariant.Secondary,
                            size = ButtonSize.Small,
                            onClick = {
                                statusRetryVersion += 1
                            },
                        ) {
                            Text("重试安装状态")
                        }
                    }
                }
            }
            // Hidden in Use mode even when hasMoreAgents is true. The button is disabled and shows
            // a spinner while loadingMoreAgents is true.
            if (hasMoreAgents && forcedAction != SkillAgentAction.Use) {
                item(key = "load-more-agents") {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    ) {
                        Text(
                            text = "还有更多 Agent，滚动或点击继续加载",
                            modifier = Modifier.weight(1f),
                            color = SkillSecondaryText,
                            style = CozeTokens.Typography.mini13,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        CozeButton(
                            variant = ButtonVariant.Secondary,
                            size = ButtonSize.Small,
                            enabled = !loadingMoreAgents,
                            loading = loadingMoreAgents,
                            onClick = onLoadMoreAgents,
                        ) {
                            Text("加载更多")
                        }
                    }
                }
            }
        }

        // Outside Use mode the picker also offers this bottom close button; in Use mode only the
        // header button closes it.
        if (forcedAction != SkillAgentAction.Use) {
            CozeButton(
                variant = ButtonVariant.Secondary,
                size = ButtonSize.Large,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
                onClick = onDismiss,
            ) {
                Text("关闭")
            }
        }
    }
}

/**
 * One agent row of the picker: avatar, title and intro, and the action button. The installed
 * label shows only while the install status is known; the button is disabled while any row's
 * action runs and shows a spinner on the row whose action is pending.
 */
@Composable
internal fun SkillAgentRow(
    agent: Conversation,
    action: SkillAgentAction,
    actionButtonText: String?,
    isPending: Boolean,
    showInstalledLabel: Boolean,
    enabled: Boolean,
    onAction: () -> Unit,
    renderSkillImage: @Composable (String?, Modifier, @Composable () -> Unit) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Surface(
            modifier = Modifier.size(40.dp),
            shape = CircleShape,
            color = SkillSubtleBackground,
        ) {
            // An empty fallback is passed, so whatever the renderer shows as a fallback is blank
            // inside the 40 dp circle.
            renderSkillImage(agent.avatarUrl, Modifier.fillMaxSize()) {}
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A blank title or intro is replaced by placeholder text, so the row never collapses
            // to empty lines.
            Text(
                text = agent.title.ifBlank { "未命名 Agent" },
                color = SkillPrimaryText,
                style = CozeTokens.Typography.base16,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = agent.preview.ifBlank { "暂无介绍" },
                color = SkillTertiaryText,
                style = CozeTokens.Typography.sm14,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // The label appears only for Use rows. In Use mode every row is a Use row, so all rows
        // carry it once a check succeeds.
        if (showInstalledLabel && action == SkillAgentAction.Use) {
            Text(text = "已添加", color = SkillTertiaryText, style = CozeTokens.Typography.mini13)
        }
        // Install rows get an Outline button and every other action gets Secondary; the fixed
        // width keeps buttons the same size in every row.
        CozeButton(
            modifier = Modifier.width(72.dp),
            variant = if (action == SkillAgentAction.Install) ButtonVariant.Outline else ButtonVariant.Secondary,
            size = ButtonSize.Small,
            contentPadding = PaddingValues(horizontal = CozeTokens.Spacing.s3),
            enabled = enabled,
            loading = isPending,
            onClick = onAction,
        ) {
            // A caller-supplied actionButtonText overrides the action's own text on every row,
            // whatever that row's action is.
            Text(actionButtonText ?: action.buttonText)
        }
    }
}
