/*
 * Renders a project-invite landing page from a ProjectInviteLandingUiState, reading only its
 * landing, state and loadError. Error gets its own full-page layout with a back button. Every
 * other state uses a centered column that shows either a loading skeleton or the invite details, a
 * status line and a state-dependent primary button. The composable holds no state of its own:
 * every user action goes to a caller-supplied lambda. The private message helper supplies the
 * status line for each state.
 */
package com.elroren.feature.device

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.LocalContentColor
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elroren.domain.device.ProjectInviteProjectType
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.error.PageErrorState
import com.elroren.ui.components.error.PageFailureCopy
import com.elroren.ui.components.materialcompat.CozeButton
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.baseMutedForeground

/**
 * Because nothing is remembered here, the screen changes only when a new uiState arrives, so the
 * Applying spinner appears only after the caller moves the state to Applying.
 */
@Composable
fun ProjectInviteLandingScreen(
    uiState: ProjectInviteLandingUiState,
    onBack: () -> Unit,
    onOpenProject: (String, ProjectInviteProjectType?) -> Unit,
    onRetry: () -> Unit,
    onApply: () -> Unit,
    onMemberClick: () -> Unit,
) {
    val landing = uiState.landing
    val screenState = uiState.state
    val spacing = CozeTokens.Spacing
    val typography = CozeTokens.Typography
    // Error is handled first and returns early, so the centered layout below only ever renders the
    // other states.
    if (screenState == ProjectInviteLandingState.Error) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // When loadError is set, it is passed to PageErrorState so the component receives the
            // actual failure; otherwise the same page is built without an error object. Both
            // variants use weight(1f), so the error content fills the column and the back button
            // stays at the bottom.
            if (uiState.loadError != null) {
                PageErrorState(
                    error = uiState.loadError,
                    scene = "project_invite_landing",
                    modifier = Modifier.weight(1f),
                    copy = PageFailureCopy(title = "项目邀请加载失败"),
                    onRetry = onRetry,
                )
            } else {
                PageErrorState(
                    scene = "project_invite_landing",
                    modifier = Modifier.weight(1f),
                    copy = PageFailureCopy(title = "项目邀请加载失败"),
                    onRetry = onRetry,
                )
            }
            OutlinedButton(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = spacing.s6, vertical = spacing.s3),
                onClick = onBack,
            ) {
                Text("返回")
            }
        }
        // Without this return, the centered layout below would also compose, and the Error branch
        // of its when would add a second retry button.
        return
    }
    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = spacing.s6),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Loading shows only the skeleton: the back button lives in the else branch, so there is
        // none while loading.
        if (screenState == ProjectInviteLandingState.Loading) {
            PageLoadingSkeleton(
                layout = PageLoadingSkeletonLayout.Profile,
                description = "项目邀请加载中",
                testTag = "project-invite-loading-skeleton",
            )
        } else {
            // A null landing skips the owner, project and member details; only the status line and
            // buttons remain.
            if (landing != null) {
                // A blank URL skips the avatar. rememberCozeImagePainter can also return null, and
                // then the image and its spacer are dropped together, so no gap is left above the
                // invite text.
                if (landing.ownerAvatarUrl.isNotBlank()) {
                    rememberCozeImagePainter(landing.ownerAvatarUrl)
                        ?.let { painter ->
                            Image(
                                painter = painter,
                                contentDescription = landing.ownerName,
                                modifier = Modifier.size(48.dp).clip(CircleShape),
                                contentScale = ContentScale.Crop,
                            )
                            Spacer(modifier = Modifier.size(spacing.s3))
                        }
                }
                Text(
                    text = "${landing.ownerName} 邀请你加入协作项目",
                    style = typography.sm14,
                    color = CozeTheme.colorScheme.baseMutedForeground,
                    textAlign = TextAlign.Center,
                )
                Text(
                    text = landing.projectName,
                    modifier = Modifier.padding(top = spacing.s3),
                    style = typography.xl24,
                    textAlign = TextAlign.Center,
                )
                // The member line appears only for a positive count; for example, 3 renders as "3
                // 位成员", while 0 hides the line.
                if (landing.memberCount > 0) {
                    Text(
                        text = "${landing.memberCount} 位成员",
                        modifier = Modifier.padding(top = spacing.s2),
                        style = typography.sm14,
                        color = CozeTheme.colorScheme.baseMutedForeground,
                    )
                }
            }
            // The status line is composed even when message returns an empty string, so its top
            // padding of s6 still separates the details from the button.
            Text(
                text = message(screenState),
                modifier = Modifier.padding(top = spacing.s6),
                style = CozeTokens.Typography.sm14,
                textAlign = TextAlign.Center,
            )
            // Ready and Applying share one button, whose enabled flag and spinner come from
            // canSubmitApply and showsApplyProgress on the state. Applied, Expired,
            // OrganizationMismatch and UnsupportedMainSite fall to else and get no primary button,
            // leaving only the back button.
            when (screenState) {
                ProjectInviteLandingState.Ready, ProjectInviteLandingState.Applying ->
                    CozeButton(
                        modifier = Modifier.fillMaxWidth().padding(top = spacing.s5),
                        enabled = screenState.canSubmitApply(),
                        onClick = onApply,
                    ) {
                        // The same check drives both the spinner and the label, so they switch
                        // together.
                        if (screenState.showsApplyProgress()) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(spacing.s4),
                                color = LocalContentColor.current,
                                strokeWidth = 2.dp,
                            )
                            Spacer(modifier = Modifier.width(spacing.s2))
                        }
                        Text(
                            text =
                                if (screenState.showsApplyProgress()) {
                                    "申请中..."
                                } else {
                                    "申请加入"
                                },
                        )
                    }
                ProjectInviteLandingState.Member ->
                    CozeButton(
                        modifier = Modifier.fillMaxWidth().padding(top = spacing.s5),
                        onClick = {
                            if (landing != null) {
                                onMemberClick()
                                onOpenProject(landing.projectId, landing.projectType)
                            }
                        },
                    ) {
                        Text("你已是该项目成员")
                    }
                ProjectInviteLandingState.Error ->
                    CozeButton(
                        modifier = Modifier.fillMaxWidth().padding(top = spacing.s5),
                        onClick = onRetry,
                    ) {
                        Text("重试")
                    }
                else -> Unit
            }
            OutlinedButton(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(top = spacing.s3),
                onClick = onBack,
            ) {
                Text("返回")
            }
        }
    }
}

/**
 * The when has no else branch, so adding a value to ProjectInviteLandingState stops compilation
 * here until that value is given a message.
 */
private fun message(state: ProjectInviteLandingState): String =
    when (state) {
        // These states show an empty message, because the skeleton or the apply button already
        // conveys the state.
        ProjectInviteLandingState.Ready, ProjectInviteLandingState.Applying, ProjectInviteLandingState.Loading ->
            ""
        ProjectInviteLandingState.Applied -> "已提交申请，等待管理员确认"
        ProjectInviteLandingState.Member -> "你已是该项目成员"
        ProjectInviteLandingState.Expired -> "链接已过期，无法加入"
        ProjectInviteLandingState.OrganizationMismatch -> "不在相同组织，无法加入"
        ProjectInviteLandingState.UnsupportedMainSite -> "编程主站项目，无法在 App 加入"
        ProjectInviteLandingState.Error -> "加载失败，请重试"
    }
