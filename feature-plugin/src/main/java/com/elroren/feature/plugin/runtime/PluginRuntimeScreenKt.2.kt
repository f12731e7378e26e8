package com.elroren.feature.plugin.runtime

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
private fun PluginRuntimeDraftBanner(
    state: PluginRuntimeDraftUiState,
    onAction: () -> Unit,
    onDetails: () -> Unit,
) {
    // The when is exhaustive, so a new phase will not compile until it has a title. The four
    // in-progress phases share one title.
    val title = when (state.phase) {
        PluginRuntimeDraftPhase.IDLE -> "当前正在草稿预览"
        PluginRuntimeDraftPhase.RESOLVING_SESSION,
        PluginRuntimeDraftPhase.PUBLISHING,
        PluginRuntimeDraftPhase.REFRESHING_RELEASE,
        PluginRuntimeDraftPhase.REPLACING_RUNTIME -> "插件发布中"
        PluginRuntimeDraftPhase.SUCCEEDED -> "发布成功"
        PluginRuntimeDraftPhase.FAILED -> "插件发布失败"
    }
    // The transition is composed only while running, so it leaves composition once running turns
    // false and the rotation falls back to 0f. Linear easing over 900 ms gives one full turn at
    // constant speed, with no slowdown where 360 wraps to 0.
    val rotation = if (state.running) {
        rememberInfiniteTransition(label = "plugin-draft-publishing").animateFloat(
            initialValue = 0f,
            targetValue = 360f,
            animationSpec = infiniteRepeatable(
                animationSpec = tween(900, easing = LinearEasing),
            ),
            label = "plugin-draft-publishing-rotation",
        ).value
    } else {
        0f
    }
    val colors = CozeTheme.colorScheme
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (state.phase == PluginRuntimeDraftPhase.FAILED) colors.redLow1 else colors.bg2)
            // The idle banner holds a button, so it keeps a narrower end padding.
            .padding(
                start = 16.dp,
                top = 9.dp,
                end = if (state.phase == PluginRuntimeDraftPhase.IDLE) 12.dp else 16.dp,
                bottom = 9.dp,
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Icon(
            imageVector = when {
                // FAILED is checked before running, so the alert icon wins even if running is
                // still true.
                state.phase == PluginRuntimeDraftPhase.FAILED -> CozeIcons.CircleAlert
                state.running -> CozeIcons.LoaderCircle
                else -> CozeIcons.Wrench
            },
            contentDescription = null,
            modifier = Modifier
                .size(16.dp)
                .graphicsLayer { rotationZ = rotation },
            tint = if (state.phase == PluginRuntimeDraftPhase.FAILED) colors.red1 else colors.text1,
        )
        BasicText(
            text = title,
            modifier = Modifier.weight(1f),
            style = CozeTokens.Typography.sm14.copy(color = colors.text1),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
        // Only IDLE and FAILED have a trailing action. The in-progress and SUCCEEDED phases show
        // the icon and title alone.
        if (state.phase == PluginRuntimeDraftPhase.IDLE) {
            CozeButton(
                onClick = onAction,
                variant = ButtonVariant.Secondary,
                size = ButtonSize.Default,
                minHeight = 36.dp,
                shape = RoundedCornerShape(10.dp),
            ) {
                BasicText(text = "发布插件")
            }
        } else if (state.phase == PluginRuntimeDraftPhase.FAILED) {
            // The whole label-and-chevron row is the tap target for onDetails.
            Row(
                modifier = Modifier.clickable(onClick = onDetails),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                BasicText(
                    text = "查看",
                    style = CozeTokens.Typography.sm14.copy(color = colors.red1),
                )
                Icon(
                    imageVector = CozeIcons.ChevronRight,
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    tint = colors.red1,
                )
            }
        }
    }
}

/**
 * Fills the screen with a centered spinner and label while the plugin starts.
 */
@Composable
private fun PluginRuntimeStarting() {
    val colors = CozeTheme.colorScheme
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.bg2),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = colors.brand6,
                strokeWidth = 2.dp,
            )
            BasicText(
                text = "正在启动插件…",
                style = CozeTokens.Typography.sm14.copy(color = colors.text2),
            )
        }
    }
}
