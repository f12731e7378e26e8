package com.elroren.feature.coding

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/** A centred status line in the Builder chat list (empty conversation, load error). */
@Composable
internal fun BuilderChatChannelState(text: String) {
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth().padding(vertical = CozeTokens.Spacing.s4),
        color = SettingsTertiaryText,
        style = CozeTokens.Typography.sm14,
        textAlign = TextAlign.Center,
    )
}

/** The row above the oldest message: a spinner while an older page loads, else the pull hint. */
@Composable
internal fun BuilderLoadOlderMessages(isLoading: Boolean) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = CozeTokens.Spacing.s2),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (isLoading) CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
        Text(
            text = if (isLoading) "正在加载更早的消息" else "上滑加载更早的消息",
            color = SettingsTertiaryText,
            style = CozeTokens.Typography.sm14,
        )
    }
}

/** The row shown while the first message page loads. */
@Composable
internal fun BuilderChatLoadingRow() {
    Box(
        modifier = Modifier.fillMaxWidth().padding(vertical = CozeTokens.Spacing.s4),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
    }
}

/** The last row while the assistant is still answering. */
@Composable
internal fun BuilderChatGeneratingRow() {
    BuilderShimmerText(
        text = "正在生成",
        color = SettingsTertiaryText,
        highlightColor = SettingsPrimaryText,
        style = CozeTokens.Typography.sm14,
        modifier = Modifier.padding(vertical = CozeTokens.Spacing.s2),
    )
}

/** A round button that scrolls the Builder chat to its newest row. */
@Composable
internal fun BuilderScrollToBottomButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .size(32.dp)
            .clip(CircleShape)
            .background(SettingsCardBackground)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(CozeIcons.chevronDown, contentDescription = "滚动到底部", modifier = Modifier.size(20.dp), tint = SettingsPrimaryText)
    }
}

/** Stands in for the input while the project is muted: the chat can be read but not written. */
@Composable
internal fun BuilderChatMutedNotice(modifier: Modifier = Modifier) {
    Text(
        text = "当前项目已禁言，暂时无法发送消息",
        modifier = modifier.fillMaxWidth().padding(CozeTokens.Spacing.s4),
        color = SettingsTertiaryText,
        style = CozeTokens.Typography.sm14,
        textAlign = TextAlign.Center,
    )
}

/** The whole page when the project cannot be opened (deleted, or no longer shared): a note and a way back. */
@Composable
internal fun BuilderProjectFallback(onBack: () -> Unit, modifier: Modifier = Modifier) {
    SettingsScaffold(title = "", onBack = onBack) {
        Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CozeEmpty(
                title = "项目不存在或已无权访问",
                action = {
                    CozeButton(onClick = onBack, variant = ButtonVariant.Secondary) { Text("返回") }
                },
            )
        }
    }
}

/** Sits above the input of a new sample project: dismiss it, or start a project of one's own. */
@Composable
internal fun BuilderOnboardingBanner(onPrimaryClick: () -> Unit, onSecondaryClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s2)
            .background(SettingsCardBackground)
            .padding(CozeTokens.Spacing.s3),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
    ) {
        Text(text = "这是一个示例项目，可以直接对话修改它", color = SettingsPrimaryText, style = CozeTokens.Typography.sm14)
        Row(horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)) {
            CozeButton(onClick = onPrimaryClick, variant = ButtonVariant.Secondary) { Text("知道了") }
            CozeButton(onClick = onSecondaryClick) { Text("一句话创建应用") }
        }
    }
}
