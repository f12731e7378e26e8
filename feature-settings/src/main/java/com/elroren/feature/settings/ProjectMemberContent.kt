/*
 * Renders the project member settings screen: a scaffold with an optional header add action, a
 * centered title line, an optional collaboration upgrade banner, then one body state. The body is
 * a loading skeleton, an error message with retry, or the member list. Every value arrives as a
 * parameter and every user action leaves through a callback, so no state is held here. Loading and
 * error only replace the body while the member list is empty, so members already shown stay
 * visible during a reload or after a failed one.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.device.ProjectMember
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import com.elroren.ui.theme.CozeTokens

/**
 * canManageMembers decides whether the add action exists and is passed to the list;
 * addActionEnabled and memberActionsEnabled only switch clickability of controls that are already
 * shown.
 */
@Composable
internal fun ProjectMemberMainContent(
    titlePresentation: String,
    collaborationBanner: ProjectCollaborationBanner?,
    loading: Boolean,
    errorText: String?,
    members: List<ProjectMember>,
    canManageMembers: Boolean,
    addActionEnabled: Boolean,
    memberActionsEnabled: Boolean,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    onAdd: () -> Unit,
    onMoreClick: (ProjectMember) -> Unit,
    onDismissBanner: (ProjectCollaborationBannerKind) -> Unit,
    onOpenUpgradeDialog: (UpgradeDialogRequest) -> Unit,
) {
    SettingsScaffold(
        title = "成员管理",
        onBack = onBack,
        actions = {
            if (canManageMembers) {
                // When canManageMembers is false the header has no action at all, rather than a
                // disabled one.
                ProjectMemberHeaderAddAction(
                    enabled = addActionEnabled,
                    onClick = onAdd,
                )
            }
        },
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = titlePresentation,
                modifier = Modifier.fillMaxWidth(),
                color = SettingsTertiaryText,
                textAlign = TextAlign.Center,
                style = CozeTokens.Typography.sm14,
            )
            // Dismissal reports banner.kind so the caller knows which banner to hide; a null
            // banner draws nothing and adds no padding.
            collaborationBanner?.let { banner ->
                ProjectCollaborationUpgradeBanner(
                    banner = banner,
                    onDismiss = { onDismissBanner(banner.kind) },
                    onOpenUpgradeDialog = onOpenUpgradeDialog,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
                )
            }
            when {
                // Branch order matters: loading is checked before error, so loading=true with
                // errorText set and an empty list still shows the skeleton.
                loading && members.isEmpty() -> {
                    PageLoadingSkeleton(
                        PageLoadingSkeletonLayout.List,
                        Modifier.fillMaxSize(),
                        "项目成员加载中",
                    )
                }

                // With a non-empty list this branch is skipped even when errorText is set, and the
                // error text is then not shown anywhere on this screen.
                errorText != null && members.isEmpty() -> {
                    ProjectMemberCenterState {
                        Text(
                            text = errorText,
                            color = SettingsTertiaryText,
                            textAlign = TextAlign.Center,
                            style = CozeTokens.Typography.sm14,
                        )
                        Spacer(modifier = Modifier.height(CozeTokens.Spacing.s3))
                        // The retry label takes no enabled flag, so it stays clickable whenever
                        // the error state is visible.
                        Text(
                            text = "重试",
                            modifier = Modifier.cozeClickable(onClick = onRetry),
                            color = SettingsPrimaryText,
                            style = CozeTokens.Typography.base16Medium,
                        )
                    }
                }

                else -> {
                    // weight(1f) gives the list whatever height remains under the title and
                    // banner. An empty list with no loading and no error also lands here.
                    ProjectMemberList(
                        members = members,
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .padding(horizontal = CozeTokens.Spacing.s4),
                        canManageMembers = canManageMembers,
                        actionsEnabled = memberActionsEnabled,
                        onMoreClick = onMoreClick,
                    )
                }
            }

        }
    }
}

/**
 * Fills the available space and centers its children on both axes; content runs in ColumnScope, so
 * callers can use column modifiers.
 */
@Composable
private fun ProjectMemberCenterState(
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        content = content,
    )
}

/**
 * enabled defaults to true, but the screen above always passes addActionEnabled explicitly.
 */
@Composable
private fun ProjectMemberHeaderAddAction(
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    Text(
        text = "添加",
        modifier = Modifier.cozeClickable(enabled = enabled, onClick = onClick),
        color = SettingsPrimaryText,
        style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
    )
}
