/*
 * Renders the placeholder screens for the agent routes: loading, failure, permission denial and
 * channel status. Each composable keeps no state and picks its view from one nullable input,
 * showing a list-layout loading skeleton while that input is null. Failures go either to a
 * tap-anywhere retry text or to the shared PageErrorState. Denial and channel status offer only a
 * back action. Retry and back callbacks come from the caller and are only passed on.
 */
package com.elroren.launcher

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.ui.components.error.PageErrorState
import com.elroren.ui.components.error.PageFailureCopy
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import com.elroren.ui.theme.CozeTokens

// A null error means the route is still loading.
@Composable
internal fun AgentSkillsRouteUnavailable(
    error: Throwable?,
    onRetry: () -> Unit,
) {
    if (error == null) {
        PageLoadingSkeleton(
            layout = PageLoadingSkeletonLayout.List,
            description = "Agent 技能加载中",
            testTag = "agent-skills-route-loading-skeleton",
            modifier = Modifier.fillMaxSize(),
        )
    } else {
        // The whole screen area is the retry target, with no separate button, so a tap anywhere
        // calls onRetry.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable(onClick = onRetry),
            contentAlignment = Alignment.Center,
        ) {
            // The error's own message is used when it has one, so a Throwable with message
            // "timeout" shows "timeout，点击重试". A null message falls back to the default unavailable
            // text.
            Text(
                "${error.message ?: "Agent 技能暂时不可用"}，点击重试",
                color = CozeTokens.Palette.Text.text3,
                style = CozeTokens.Typography.sm14,
            )
        }
    }
}

/**
 * Always shows an error view because the error parameter is non-null. Its scene string differs
 * from the one the profile session route uses.
 */
@Composable
internal fun AgentExtensionRouteError(
    error: Throwable,
    onRetry: () -> Unit,
) {
    PageErrorState(
        error = error,
        scene = "agent_extension_route",
        copy = PageFailureCopy(description = "Agent 资源暂时不可用"),
        onRetry = onRetry,
    )
}

/**
 * A null error shows the session skeleton. Otherwise the shared error state is shown with its own
 * scene and copy.
 */
@Composable
internal fun AgentProfileSessionRouteUnavailable(
    error: Throwable?,
    onRetry: () -> Unit,
) {
    if (error == null) {
        // No fill-size modifier here, unlike the other skeletons, so PageLoadingSkeleton's
        // default applies.
        PageLoadingSkeleton(
            layout = PageLoadingSkeletonLayout.List,
            description = "Agent 会话加载中",
            testTag = "agent-profile-session-loading-skeleton",
        )
    } else {
        PageErrorState(
            error = error,
            scene = "agent_profile_session_resolution",
            copy = PageFailureCopy(description = "Agent 会话暂时不可用"),
            onRetry = onRetry,
        )
    }
}

/**
 * No retry is offered here, and onBack is the only action.
 */
@Composable
internal fun AgentExtensionRouteDenied(
    onBack: () -> Unit,
) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) {
            Text("暂无权限管理 Agent 资源")
            TextButton(onClick = onBack) { Text("返回") }
        }
    }
}

@Composable
internal fun ChannelRouteLoading(
    statusMessage: String?,
    onBack: () -> Unit,
) {
    // A null status means the channel is still loading. Any non-null text replaces the skeleton
    // with that text and a back button, with no retry.
    if (statusMessage == null) {
        PageLoadingSkeleton(
            layout = PageLoadingSkeletonLayout.List,
            description = "Agent 渠道加载中",
            testTag = "agent-channel-route-loading-skeleton",
            modifier = Modifier.fillMaxSize(),
        )
    } else {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) {
                Text(statusMessage)
                TextButton(onClick = onBack) { Text("返回") }
            }
        }
    }
}
