/*
 * Renders a bottom sheet for searching people and picking them to add to a project. Its state
 * comes entirely from parameters: the keyword, candidates, selection, member count and the
 * loading, error and inviting flags. Every user action goes back through a callback, so the caller
 * owns all data and the sheet only reflects what it receives. The body shows one of four views in
 * priority order: a spinner, an error with retry, an empty or no-match prompt, or the result list.
 * Confirm is enabled by comparing existing members plus the selection with the shared limit. Two
 * effects report diagnostic and share-prompt events when their inputs change.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.domain.device.ProjectMember
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.input.CozeInput
import com.elroren.ui.components.input.InputVariant
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/**
 * Cap on project members, shown in the title counter and checked before confirm. Existing members
 * plus selected candidates may equal it but not exceed it. With 48 members, selecting 2 passes and
 * selecting 3 does not.
 */
const val ProjectMemberLimit = 50

@Composable
internal fun ProjectMemberAddSheet(
    visible: Boolean,
    entry: ProjectMemberAddEntry,
    keyword: String,
    onKeywordChange: (String) -> Unit,
    candidates: List<ProjectMember>,
    selectedCandidates: List<ProjectMember>,
    memberCount: Int,
    loading: Boolean,
    errorText: String?,
    inviting: Boolean,
    onDismiss: () -> Unit,
    onRetry: () -> Unit,
    onToggleCandidate: (ProjectMember) -> Unit,
    onConfirm: () -> Unit,
    onInviteShare: () -> Unit,
    onInviteShareShown: () -> Unit = {},
    onDiagnosticLog: (String) -> Unit,
) {
    // Keyed on visibility and entry, so the render log fires when the sheet opens or when the
    // entry changes while it is open, and not on every recomposition. The effect also restarts
    // when the sheet is hidden, but the visible check means nothing is logged then.
    LaunchedEffect(visible, entry) {
        if (visible) {
            onDiagnosticLog(
                "source=ProjectMemberScreen.kt:ProjectMemberAddSheet " +
                    "event=add_member_search_sheet_rendered " +
                    "entry=${entry.logName} " +
                    "panel_source=BasicPanel.kt:basicPanelEnterTransition " +
                    "transition=slideInVertically(initialOffsetY_fullHeight)",
            )
        }
    }
    // Reports that the share-to-invite prompt is on screen. The condition mirrors the branch below
    // that shows the share button: visible, non-blank keyword, no candidates, not loading and no
    // error. The key uses candidates.isEmpty() rather than the list itself, so a new non-empty
    // result set does not re-run the effect, but a flip between empty and non-empty does. Each
    // keyword change while the prompt stays up fires it again.
    LaunchedEffect(visible, keyword, candidates.isEmpty(), loading, errorText) {
        if (visible && keyword.isNotBlank() && candidates.isEmpty() && !loading && errorText == null) {
            onInviteShareShown()
        }
    }

    // Existing members plus the pending picks. For example, 49 members and 2 selected gives 51,
    // which the title shows as 51/50.
    val totalSelectedCount = memberCount + selectedCandidates.size
    // Confirm needs at least one pick, a total within the limit and no invite in progress, so the
    // 51 example above stays disabled.
    val canConfirm = selectedCandidates.isNotEmpty() &&
        totalSelectedCount <= ProjectMemberLimit &&
        !inviting

    // Uses 94% of the height with no panel padding and non-scrolling panel content, because the
    // list below scrolls by itself inside a fixed-height area.
    CozeBasicPanel(
        visible = visible,
        onDismiss = onDismiss,
        panelHeight = BasicPanelHeight.Fraction(0.94f),
        cornerRadius = 24.dp,
        contentPadding = PaddingValues(),
        contentScrollable = false,
        titleContent = {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Text(
                    text = "添加成员",
                    color = SettingsPrimaryText,
                    style = CozeTokens.Typography.lg18Medium,
                )
                // The leading space separates the counter from the title text in the same row,
                // giving a result such as "添加成员 3/50".
                Text(
                    text = " $totalSelectedCount/$ProjectMemberLimit",
                    color = SettingsTertiaryText,
                    style = CozeTokens.Typography.sm14,
                )
            }
        },
        titleLeft = {
            Text(
                text = "取消",
                color = SettingsMutedText,
                style = CozeTokens.Typography.sm14,
                modifier = Modifier.cozeClickable(onClick = onDismiss),
            )
        },
        titleRight = {
            CozeButton(
                onClick = onConfirm,
                enabled = canConfirm,
                loading = inviting,
                size = ButtonSize.Compact,
                content = { CozeButtonText(text = "确定") },
            )
        },
    ) {
        // Horizontal padding is applied here once, so the input, placeholder states and list rows
        // all share the same side inset.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = CozeTokens.Spacing.s4),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Each edit goes straight to onKeywordChange, and the field shows whatever keyword the
            // caller passes back. Starting a search is up to the caller.
            CozeInput(
                value = keyword,
                onValueChange = onKeywordChange,
                placeholder = "搜索手机号/UID/用户名添加成员",
                prefix = {
                    Icon(
                        imageVector = CozeIcons.search,
                        contentDescription = null,
                    )
                },
                variant = InputVariant.Filled,
                modifier = Modifier.fillMaxWidth(),
            )

            // weight(1f) gives this box all the height left under the input, so the spinner
            // centers in the free area and the list fills it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.TopStart,
            ) {
                // Branches are tested top to bottom. Loading hides any error or earlier
                // candidates, and an error hides candidates, so only one view is ever shown.
                when {
                    loading -> {
                        CircularProgressIndicator(
                            modifier = Modifier
                                .size(24.dp)
                                .align(Alignment.Center),
                            color = SettingsPrimaryText,
                            strokeWidth = 2.dp,
                        )
                    }

                    errorText != null -> {
                        ProjectMemberInviteState(
                            title = errorText,
                            subtitle = "请检查网络后重试",
                            actionText = "重试",
                            onAction = onRetry,
                        )
                    }

                    candidates.isEmpty() -> {
                        val isEmptyKeyword = keyword.isBlank()
                        // A blank keyword shows a search hint with no button. A non-blank keyword
                        // with no match shows a not-found message plus a share-to-invite button,
                        // which is the same case the share-prompt effect above reports.
                        ProjectMemberInviteState(
                            title = if (isEmptyKeyword) "搜索以添加成员，仅支持精确搜索" else "找不到目标用户",
                            subtitle = if (isEmptyKeyword) {
                                "输入手机号/UID/用户名添加成员"
                            } else {
                                "也可以通过分享链接和二维码，直接邀请多位用户加入项目哦"
                            },
                            actionText = if (keyword.isBlank()) null else "分享以邀请",
                            onAction = onInviteShare,
                        )
                    }

                    else -> {
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(vertical = CozeTokens.Spacing.s3),
                        ) {
                            // The section title is added only when the keyword is not blank; with
                            // a blank keyword, results start directly.
                            if (keyword.isNotBlank()) {
                                // Static header item without a key, so it stays the first entry in
                                // the list ahead of the keyed member rows.
                                item {
                                    Text(
                                        text = "搜索结果",
                                        color = SettingsPrimaryText,
                                        style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.SemiBold),
                                        modifier = Modifier.padding(bottom = CozeTokens.Spacing.s3),
                                    )
                                }
                            }
                            // Rows are keyed by member id, so they keep their identity when
                            // results change or reorder. LazyColumn requires unique keys, so a
                            // repeated id in candidates would throw. Selection is matched by id
                            // rather than object equality, so a member chosen earlier still shows
                            // as checked when a new search returns a different instance. The any()
                            // scan runs once per row.
                            items(
                                items = candidates,
                                key = ProjectMember::id,
                            ) { member ->
                                ProjectMemberInviteCandidateRow(
                                    member = member,
                                    selected = selectedCandidates.any { it.id == member.id },
                                    enabled = !inviting,
                                    onClick = { onToggleCandidate(member) },
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * One 64dp tappable row with an avatar, a name, an optional role and a selection circle. While
 * enabled is false, taps are ignored, which keeps the selection fixed during an invite.
 */
@Composable
private fun ProjectMemberInviteCandidateRow(
    member: ProjectMember,
    selected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .cozeClickable(enabled = enabled, onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
    ) {
        ProjectMemberAvatar(member)
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The name is limited to one line with an ellipsis, so long names keep the row at its
            // fixed height.
            Text(
                text = member.name,
                color = SettingsPrimaryText,
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The role line appears only when it is not blank and differs from the name, so the
            // same text never shows twice.
            if (member.role.isNotBlank() && member.role != member.name) {
                Text(
                    text = member.role,
                    color = SettingsTertiaryText,
                    style = CozeTokens.Typography.xs12,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        // Selected rows show a filled circle with a check, and unselected rows show an empty
        // outlined circle. Both are 22dp, so toggling does not shift the layout.
        Box(
            modifier = Modifier
                .size(22.dp)
                .then(
                    if (selected) {
                        Modifier.background(SettingsActionBackground, CircleShape)
                    } else {
                        Modifier.border(1.dp, SettingsBorderColor, CircleShape)
                    },
                ),
            contentAlignment = Alignment.Center,
        ) {
            if (selected) {
                Icon(
                    imageVector = CozeIcons.check,
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = SettingsActionContent,
                )
            }
        }
    }
}

/**
 * Centered placeholder shared by the error and empty views: an icon disc, a title, a subtitle and
 * an optional action button.
 */
@Composable
private fun ProjectMemberInviteState(
    title: String,
    subtitle: String,
    actionText: String?,
    onAction: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 72.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        // Search icon on a tinted disc, used for both error and empty views, so only the texts
        // tell them apart.
        Box(
            modifier = Modifier
                .size(56.dp)
                .background(SettingsSubtleBackground, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = CozeIcons.search,
                contentDescription = null,
                modifier = Modifier.size(28.dp),
                tint = SettingsSecondaryText,
            )
        }
        Text(
            text = title,
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.SemiBold),
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(top = CozeTokens.Spacing.s4),
        )
        // Extra horizontal padding wraps long subtitles, such as the share hint, inside a narrower
        // column than the title.
        Text(
            text = subtitle,
            color = SettingsTertiaryText,
            style = CozeTokens.Typography.sm14,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .padding(top = CozeTokens.Spacing.s2)
                .padding(horizontal = CozeTokens.Spacing.s5),
        )
        // A null actionText leaves the button out entirely, which is how the blank-keyword hint
        // ends up with no action.
        actionText?.let {
            CozeButton(
                modifier = Modifier.padding(top = CozeTokens.Spacing.s4),
                size = ButtonSize.Small,
                onClick = onAction,
                content = {
                    CozeButtonText(text = it)
                },
            )
        }
    }
}
