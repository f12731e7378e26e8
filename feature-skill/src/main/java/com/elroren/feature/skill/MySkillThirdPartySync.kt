/*
 * Shows a card for a third-party agent that summarizes how many of its skills are synced. From the
 * card the user either picks unsynced skills to sync or, when the agent is Offline or Error, gets
 * a reconnect command. MySkillThirdPartySyncHeader owns all state, keyed by agentId, and its local
 * reload fetches the profile, the runtime status and both skill lists into one state value. The
 * card, bottom panel and reconnect dialog only read that state and call back into the header.
 * Skill lists come from loadAllThirdPartyAgentSkills, which follows cursor pages to the end and
 * dedupes by id. While a load or sync runs, the loading and syncing flags disable the buttons that
 * would start another.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState

import com.elroren.domain.device.AgentProfile
import com.elroren.domain.device.AgentProfileStatus
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.isThirdPartyAgentFramework
import com.elroren.domain.skill.AgentSkill
import com.elroren.domain.skill.AgentSkillSyncPage
import com.elroren.domain.skill.AgentSkillSyncStatus
import com.elroren.domain.skill.SkillRepository
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.checkbox.CozeCheckbox
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.materialcompat.CozeAlertDialog
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * Renders nothing until a reload yields a profile whose framework counts as third-party.
 * Successful syncs reach the caller through onSkillsChanged, and every message goes through
 * onShowFeedback.
 */
@Composable
fun MySkillThirdPartySyncHeader(
    agentId: String,
    skillRepository: SkillRepository,
    deviceRepository: DeviceRepository,
    renderSkillImage: @Composable (
        url: String,
        modifier: Modifier,
        fallbackIcon: @Composable () -> Unit,
    ) -> Unit,
    onSkillsChanged: () -> Unit,
    onShowFeedback: (SkillFeedbackKind, String) -> Unit,
) {
    // Every state here is remembered with agentId as the key, so a different agent starts from
    // fresh values instead of inheriting the previous agent's lists, panel or dialog.
    var state by remember(agentId) { mutableStateOf(MySkillThirdPartySyncState()) }
    var showSyncPanel by remember(agentId) { mutableStateOf(false) }
    var loading by remember(agentId) { mutableStateOf(true) }
    // Non-null means the reconnect dialog is showing this command; null hides it.
    var localReconnectCommand by remember(agentId) { mutableStateOf<String?>(null) }
    // True only while a sync request and its follow-up reload run. It locks the panel's refresh,
    // close, dismiss and sync actions and also makes the card show as busy.
    var syncing by remember(agentId) { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    // Calls the repositories one after another and writes a single new state at the end. Every
    // return path sets loading back to false. It suspends, so callers launch it in coroutineScope.
    suspend fun reload(showToast: Boolean = false) {
        loading = true
        // A failed profile lookup keeps the previous state and only reports the error, using a
        // fixed message when the exception has none.
        val profile = deviceRepository.getAgentProfile(agentId)
            .getOrElse {
                loading = false
                onShowFeedback(SkillFeedbackKind.Error, it.message ?: "Agent 信息加载失败")
                return
            }
        // A null profile or a framework that is not third-party resets state to empty. Its null
        // profile then makes the composable render nothing.
        if (profile == null || !isThirdPartyAgentFramework(profile.framework)) {
            state = MySkillThirdPartySyncState()
            loading = false
            return
        }
        // Takes the status from the creation-status query when that call succeeds and lists this
        // agent. A failed call or a missing entry falls back silently to the status stored on the
        // profile.
        val runtimeStatus = deviceRepository.getAgentCreationStatuses(listOf(agentId))
            .getOrNull()
            ?.firstOrNull { it.agentId == agentId }
            ?.status
            ?: profile.status
        // Both lists are loaded in full, page by page, and state only changes if both loads
        // succeed.
        val syncedResult = skillRepository.loadAllThirdPartyAgentSkills(
            agentId = agentId,
            status = AgentSkillSyncStatus.Synced,
        )
        val unsyncedResult = skillRepository.loadAllThirdPartyAgentSkills(
            agentId = agentId,
            status = AgentSkillSyncStatus.Unsynced,
        )
        if (syncedResult.isSuccess && unsyncedResult.isSuccess) {
            val synced = syncedResult.getOrThrow()
            val unsynced = unsyncedResult.getOrThrow()
            // totalCount takes the largest of the two reported totals and the number of skills
            // actually loaded. With reported totals 0 and 0 plus 3 synced and 4 unsynced skills it
            // is 7, but a reported total of 10 wins over those 7. syncedCount likewise never falls
            // below the synced list's size.
            state = MySkillThirdPartySyncState(
                profile = profile,
                status = runtimeStatus,
                syncedSkills = synced.skills,
                unsyncedSkills = unsynced.skills,
                totalCount = maxOf(
                    synced.allCount,
                    unsynced.allCount,
                    synced.skills.size + unsynced.skills.size,
                ),
                syncedCount = maxOf(synced.syncedCount, synced.skills.size),
            )
            // Only the reconnect dialog's check asks for this toast.
            if (showToast) {
                onShowFeedback(SkillFeedbackKind.Text, "刷新完成")
            }
        } else {
            // If both loads fail, only the synced load's error is shown. The old lists and counts
            // stay on screen.
            val error = syncedResult.exceptionOrNull() ?: unsyncedResult.exceptionOrNull()
            onShowFeedback(SkillFeedbackKind.Error, error?.message ?: "技能同步状态加载失败")
        }
        loading = false
    }

    // Runs again whenever agentId or either repository changes. Clearing state first hides the
    // card until the new load finishes, and closing the panel and dialog keeps them from showing
    // the previous agent's data.
    LaunchedEffect(agentId, skillRepository, deviceRepository) {
        state = MySkillThirdPartySyncState()
        showSyncPanel = false
        localReconnectCommand = null
        reload()
    }

    // Returning here ends this composition, so the card, panel and dialog below only appear once a
    // third-party profile is loaded.
    val profile = state.profile ?: return
    // Offline and Error both count as disconnected, which changes the card's button to reconnect.
    val isDisconnected = state.status == AgentProfileStatus.Offline ||
        state.status == AgentProfileStatus.Error
    val totalCount = state.totalCount
    val syncedCount = state.syncedCount
    // One busy flag covers both a reload and a sync, so the card button can start neither while
    // the other runs.
    val refreshInFlight = loading || syncing
    MySkillThirdPartySyncCard(
        profile = profile,
        disconnected = isDisconnected,
        totalCount = totalCount,
        syncedCount = syncedCount,
        loading = refreshInFlight,
        onAction = {
            if (isDisconnected) {
                // Reconnect reloads first. The dialog opens only if the fresh status is still
                // Offline or Error, so an agent that is back online just updates the card. Reading
                // state after the suspend call sees the value reload wrote.
                coroutineScope.launch {
                    reload()
                    if (state.status == AgentProfileStatus.Offline || state.status == AgentProfileStatus.Error) {
                        localReconnectCommand = "openclaw uninstall coze-integration && openclaw onboard"
                    }
                }
            } else {
                // When connected, the action only opens the panel, which shows the lists already
                // in state without loading again.
                showSyncPanel = true
            }
        },
        renderSkillImage = renderSkillImage,
    )

    if (showSyncPanel) {
        // The panel gets the current lists on every recomposition, so a reload after refresh or
        // sync updates it in place while it stays open.
        MySkillThirdPartySyncPanel(
            profile = profile,
            syncedSkills = state.syncedSkills,
            unsyncedSkills = state.unsyncedSkills,
            syncing = syncing,
            renderSkillImage = renderSkillImage,
            onRefresh = {
                coroutineScope.launch {
                    // Refresh is not guarded here; the panel disables its refresh control while
                    // syncing, and loading does not block it.
                    reload()
                }
            },
            onDismiss = {
                if (!syncing) showSyncPanel = false
            },
            onSync = { skillIds ->
                if (skillIds.isNotEmpty() && !syncing) {
                    // Set before launching, so a second tap before the coroutine starts is turned
                    // away by the syncing check above.
                    syncing = true
                    coroutineScope.launch {
                        skillRepository.syncThirdPartyAgentSkills(agentId, skillIds)
                            .onSuccess {
                                // The caller is told first, then the reload moves the newly synced
                                // skills into the synced list. The panel stays open.
                                onSkillsChanged()
                                reload()
                            }
                            .onFailure {
                                // On failure the lists are left unchanged and no reload runs.
                                onShowFeedback(SkillFeedbackKind.Error, it.message ?: "技能同步失败")
                            }
                        // Cleared only after the success path's reload, so the panel stays locked
                        // until the refreshed lists are in state.
                        syncing = false
                    }
                }
            },
        )
    }

    // Copied to a local val because a delegated var cannot be smart-cast to non-null.
    val reconnectCommand = localReconnectCommand
    if (reconnectCommand != null) {
        // The dialog's buttons follow loading, so they are locked during the check's reload and
        // during any other reload.
        MySkillLocalReconnectDialog(
            command = reconnectCommand,
            checking = loading,
            onDismiss = {
                if (!loading) localReconnectCommand = null
            },
            onCheck = {
                coroutineScope.launch {
                    // Reloads with a toast, then closes the dialog whether or not the agent came
                    // back. A failed load still reports its error before the dialog closes.
                    reload(showToast = true)
                    localReconnectCommand = null
                }
            },
        )
    }
}

/**
 * A stateless card that sends every action through onAction. When loading is true it disables the
 * button and shows its spinner, so the action cannot fire twice.
 */
@Composable
private fun MySkillThirdPartySyncCard(
    profile: AgentProfile,
    disconnected: Boolean,
    totalCount: Int,
    syncedCount: Int,
    loading: Boolean,
    renderSkillImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    onAction: () -> Unit,
) {
    val shape = RoundedCornerShape(CozeTokens.Radius.roundedLg)
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = CozeTokens.Spacing.s4,
                vertical = CozeTokens.Spacing.s2,
            ),
        shape = shape,
        color = CozeTheme.colorScheme.ivoryYellow3,
    ) {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s4),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            ) {
                Surface(
                    modifier = Modifier.size(24.dp),
                    shape = RoundedCornerShape(50),
                    color = CozeTokens.Palette.Fill.grey2,
                ) {
                    // The empty fallback lambda means nothing is drawn inside the avatar circle
                    // when the image is not shown.
                    renderSkillImage(
                        profile.avatarUrl,
                        Modifier.fillMaxSize(),
                    ) {}
                }
                Text(
                    text = profile.name,
                    color = SkillPrimaryText,
                    style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.SemiBold),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }

            // When disconnected, the counts are not shown and a fixed disconnected message takes
            // their place.
            val summaryText = if (disconnected) {
                "当前三方 Agent 连接已断开"
            } else {
                "当前三方 Agent 文件共有 $totalCount 个技能，已选择同步 $syncedCount 个到我的技能。"
            }
            val summaryColor = if (disconnected) {
                SkillSecondaryText
            } else {
                CozeTokens.Palette.Text.text5
            }
            Text(
                text = summaryText,
                color = summaryColor,
                style = CozeTokens.Typography.sm14,
                modifier = Modifier.padding(start = 30.dp),
            )
            // The variant and the label switch on the same flag, so a Primary button always reads
            // as reconnect and an Outline button as sync.
            CozeButton(
                modifier = Modifier.fillMaxWidth(),
                variant = if (disconnected) ButtonVariant.Primary else ButtonVariant.Outline,
                size = ButtonSize.Default,
                enabled = !loading,
                loading = loading,
                onClick = onAction,
            ) {
                Text(text = if (disconnected) "重新连接" else "同步")
            }
        }
    }
}

/**
 * A bottom panel at 90% of the height. Unsynced skills appear as toggleable rows and synced skills
 * as fixed checked rows. The selection lives only here and leaves only through onSync as a list.
 */
@Composable
private fun MySkillThirdPartySyncPanel(
    profile: AgentProfile,
    syncedSkills: List<AgentSkill>,
    unsyncedSkills: List<AgentSkill>,
    syncing: Boolean,
    renderSkillImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    onDismiss: () -> Unit,
    onRefresh: () -> Unit,
    onSync: (List<String>) -> Unit,
) {
    // The selection resets when the profile id or the unsynced list changes. After a sync's
    // reload, ids that moved to the synced list therefore do not stay selected.
    val selectedIds = remember(profile.id, unsyncedSkills) {
        mutableStateOf(emptySet<String>())
    }
    // This onDismiss is the header's lambda, which ignores dismissal while syncing, so swipe and
    // outside taps cannot close the panel mid-sync either.
    CozeBasicPanel(
        visible = true,
        onDismiss = onDismiss,
        panelHeight = BasicPanelHeight.SnapPoints(listOf(BasicPanelHeight.Fraction(0.90f))),
        contentPadding = PaddingValues(0.dp),
        // The panel's own LazyColumn scrolls; a scrolling panel body would leave it no height.
        contentScrollable = false,
        backgroundColor = SkillCardBackground,
        cornerRadius = CozeTokens.Spacing.s2,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(CozeTokens.Spacing.s4),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = profile.name,
                        color = SkillPrimaryText,
                        style = CozeTokens.Typography.base16Medium,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Text(
                        text = "三方 Agent 文件共有 ${unsyncedSkills.size} 个技能未同步",
                        color = SkillTertiaryText,
                        style = CozeTokens.Typography.mini13,
                    )
                }
                // Refresh and close are disabled while syncing, in line with the header's own
                // syncing guard on dismiss.
                Text(
                    text = "刷新",
                    color = SkillPrimaryText,
                    style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                    modifier = Modifier
                        .cozeClickable(enabled = !syncing, onClick = onRefresh)
                        .padding(CozeTokens.Spacing.s2),
                )
                Surface(
                    modifier = Modifier
                        .size(36.dp)
                        .cozeClickable(enabled = !syncing, onClick = onDismiss),
                    shape = CircleShape,
                    color = SkillSubtleBackground,
                ) {
                    Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                }
            }
            Divider(
                color = CozeTokens.Palette.Border.border2,
                thickness = 0.5.dp,
            )
            // weight(1f) gives the list whatever height is left between the header row and the
            // sync button. That only works because the panel body does not scroll.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentPadding = PaddingValues(CozeTokens.Spacing.s4),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            ) {
                item {
                    MySkillThirdPartySectionTitle("待同步技能")
                }
                if (unsyncedSkills.isEmpty()) {
                    item {
                        MySkillThirdPartyEmpty("三方目录暂无待同步技能")
                    }
                } else {
                    // Keys carry a section prefix, so an id that appears in both lists still gives
                    // unique LazyColumn keys. Within one list, ids are unique because the loader
                    // dedupes them.
                    items(unsyncedSkills, key = { "unsynced-${it.id}" }) { skill ->
                        MySkillThirdPartySyncRow(
                            skill = skill,
                            selected = selectedIds.value.contains(skill.id),
                            selectable = true,
                            renderSkillImage = renderSkillImage,
                            onClick = {
                                selectedIds.value = if (selectedIds.value.contains(skill.id)) {
                                    // Each toggle builds a new immutable set, so writing it to the
                                    // state is observed and the rows and button recompose.
                                    selectedIds.value - skill.id
                                } else {
                                    selectedIds.value + skill.id
                                }
                            },
                        )
                    }
                }

                item {
                    MySkillThirdPartySectionTitle("已同步技能（${syncedSkills.size}）")
                }
                if (syncedSkills.isEmpty()) {
                    item {
                        MySkillThirdPartyEmpty("暂无已同步技能")
                    }
                } else {
                    // Synced rows are drawn checked and not selectable, and their click does
                    // nothing.
                    items(syncedSkills, key = { "synced-${it.id}" }) { skill ->
                        MySkillThirdPartySyncRow(
                            skill = skill,
                            selected = true,
                            selectable = false,
                            renderSkillImage = renderSkillImage,
                            onClick = {},
                        )
                    }
                }
            }

            // Enabled only when something is selected and no sync is running. onSync receives a
            // list snapshot of the selected ids.
            CozeButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(CozeTokens.Spacing.s4),
                variant = ButtonVariant.Primary,
                size = ButtonSize.Large,
                enabled = selectedIds.value.isNotEmpty() && !syncing,
                loading = syncing,
                onClick = { onSync(selectedIds.value.toList()) },
            ) {
                Text(text = "同步")
            }
        }
    }
}

/**
 * Shared section heading in the tertiary text color.
 */
@Composable
internal fun MySkillThirdPartySectionTitle(text: String) {
    Text(
        text = text,
        color = SkillTertiaryText,
        style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
    )
}

/**
 * Both buttons are disabled while checking, and the confirm label switches to a checking label.
 * Outside dismissal reaches onDismiss, which the header ignores while loading.
 */
@Composable
private fun MySkillLocalReconnectDialog(
    command: String,
    checking: Boolean,
    onDismiss: () -> Unit,
    onCheck: () -> Unit,
) {
    CozeAlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onCheck, enabled = !checking) {
                Text(if (checking) "检测中" else "确认")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss, enabled = !checking) {
                Text("取消")
            }
        },
        title = { Text("重新连接") },
        text = {
            Column(
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(text = "请在 Agent 所在电脑执行以下命令：")
                Text(
                    text = command,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            SkillSubtleBackground,
                            RoundedCornerShape(CozeTokens.Radius.roundedMd),
                        )
                        .padding(CozeTokens.Spacing.s3),
                    style = CozeTokens.Typography.xs12,
                )
            }
        },
    )
}

/**
 * The row keeps no state: selected comes from the caller. When selectable is false, neither the
 * row nor its checkbox reacts to taps.
 */
@Composable
internal fun MySkillThirdPartySyncRow(
    skill: AgentSkill,
    selected: Boolean,
    selectable: Boolean,
    renderSkillImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(CozeTokens.Radius.roundedMd)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(SkillCardBackground)
            .cozeClickable(enabled = selectable, onClick = onClick)
            .padding(vertical = CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
    ) {
        Surface(
            modifier = Modifier.size(44.dp),
            shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
            color = CozeTokens.Palette.Fill.grey2,
            border = BorderStroke(0.5.dp, CozeTokens.Palette.Border.border2),
        ) {
            renderSkillImage(
                skill.iconUrl,
                Modifier.fillMaxSize(),
            ) {}
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = skill.name,
                color = SkillPrimaryText,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // A blank description shows placeholder text instead of an empty line.
            Text(
                text = skill.description.ifBlank { "暂无介绍" },
                color = SkillTertiaryText,
                style = CozeTokens.Typography.mini13,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // The checkbox's change callback calls the same onClick as the row, so tapping the box or
        // the row toggles the same way. The semantics block reports it as a checkbox with an on or
        // off state.
        CozeCheckbox(
            checked = selected,
            onCheckedChange = { if (selectable) onClick() },
            enabled = selectable,
            size = com.elroren.ui.components.checkbox.CheckboxSize.Small,
            variant = com.elroren.ui.components.checkbox.CheckboxVariant.Square,
            modifier = Modifier.semantics {
                role = Role.Checkbox
                toggleableState = if (selected) ToggleableState.On else ToggleableState.Off
            },
        )
    }
}

@Composable
private fun MySkillThirdPartyEmpty(text: String) {
    // A centered placeholder that takes a list item's place when a section is empty.
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = CozeTokens.Spacing.s4),
        color = SkillTertiaryText,
        style = CozeTokens.Typography.sm14,
        textAlign = TextAlign.Center,
    )
}

/**
 * 按游标翻页拉取指定同步状态下的全部技能，并按 id 去重（保留首次出现的技能）。
 */
private suspend fun SkillRepository.loadAllThirdPartyAgentSkills(
    agentId: String,
    status: AgentSkillSyncStatus,
): Result<AgentSkillSyncPage> = runCatching {
    // Pages are appended in the order fetched, and duplicates are removed only after the last
    // page.
    val merged = ArrayList<AgentSkill>()
    // Each count keeps the largest value seen on any page, so a later page that reports 0 does not
    // lower it.
    var allCountMax = 0
    var syncedCountMax = 0
    var pageToken: String? = null
    // Holds every cursor already followed. A cursor the server repeats is treated as the end,
    // which stops a loop that would otherwise never finish.
    val seenTokens = linkedSetOf<String>()
    while (true) {
        // A failing page throws inside runCatching, so the whole load fails and pages already
        // fetched are dropped. A CancellationException caught this way is rethrown afterwards, so
        // leaving the composition cancels the load instead of reporting an error.
        val page = getThirdPartyAgentSkills(agentId, status, pageToken).getOrThrow()
        merged += page.skills
        allCountMax = maxOf(allCountMax, page.allCount)
        syncedCountMax = maxOf(syncedCountMax, page.syncedCount)
        // A blank cursor counts as no cursor.
        val next = page.nextCursor?.takeIf { it.isNotBlank() }
        pageToken = if (next != null && seenTokens.add(next)) next else null
        // Stops at the first of: no more pages, no new usable cursor, or an empty page. For
        // example, page one has 3 skills and cursor "a", page two has 2 skills and cursor "a"
        // again. The repeat is refused, so the load ends with 5 skills.
        if (!page.hasMore || pageToken == null || page.skills.isEmpty()) break
    }
    // distinctBy keeps the first skill seen for each id, so an earlier page's copy wins over a
    // later one.
    val deduped = merged.distinctBy { it.id }
    AgentSkillSyncPage(
        skills = deduped,
        allCount = allCountMax,
        syncedCount = syncedCountMax,
    )
}.onFailure { if (it is CancellationException) throw it }
