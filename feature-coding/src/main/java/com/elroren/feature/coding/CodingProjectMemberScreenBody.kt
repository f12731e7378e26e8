/*
 * Renders the project member screen from the store's state as one of four things: a loading
 * skeleton, an error with a retry link, an empty placeholder, or a scrolling list of members. The
 * when branches are checked from top to bottom. Loading and error only replace the page while the
 * member list is empty, so a reload over an existing list keeps the rows on screen. Tapping a
 * row's menu writes that member into activeActionMember, which the caller owns and reads.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

import com.elroren.domain.coding.CodingProjectMember
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import com.elroren.ui.theme.CozeTokens

@Composable
private fun CodingProjectMemberScreenBody(
    innerPadding: PaddingValues,
    state: State<CodingProjectMemberUiState>,
    policy: CodingProjectMemberUiPolicy,
    activeActionMember: MutableState<CodingProjectMember?>,
    store: CodingProjectMemberStore
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding)
            .background(SettingsPageBackground),
        contentAlignment = Alignment.TopStart
    ) {
        when {
            // The skeleton shows only on a first load with nothing to display; later loads with
            // members present fall through to the list branch.
            state.value.loading && state.value.members.isEmpty() -> PageLoadingSkeleton(
                layout = PageLoadingSkeletonLayout.List,
                description = "项目成员加载中",
                testTag = "coding-project-members-loading-skeleton"
            )

            // errorText is read again through state.value rather than smart-cast, so orEmpty() is
            // needed to hand Text a non-null String.
            state.value.errorText != null && state.value.members.isEmpty() -> ProjectMemberCenterState {
                Text(
                    text = state.value.errorText.orEmpty(),
                    color = SettingsTertiaryText,
                    style = CozeTokens.Typography.sm14
                )
                Text(
                    text = "重试",
                    modifier = Modifier.cozeClickable {
                        // RetryLoad makes the store cancel any running load and request the
                        // profile and then the members again.
                        store.dispatch(CodingProjectMemberIntent.RetryLoad)
                    },
                    color = SettingsPrimaryText,
                    style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium)
                )
            }

            state.value.members.isEmpty() -> EmptyMemberState()
            else -> LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(horizontal = CozeTokens.Spacing.s3)
            ) {
                items(
                    items = state.value.members,
                    key = { member -> member.id }
                ) { member ->
                    val actions = policy.menuActionsFor(member, true)
                    MemberRow(
                        member = member,
                        actions = actions,
                        onMenuClick = { if (actions.isNotEmpty()) activeActionMember.value = member }
                    )
                }
            }
        }
    }
}
