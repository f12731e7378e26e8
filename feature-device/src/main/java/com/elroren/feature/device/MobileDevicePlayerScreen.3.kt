package com.elroren.feature.device

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.domain.device.MobileTask
import com.elroren.domain.device.MobileTaskStatus
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.theme.CozeTokens

@Composable
private fun HeaderAction(
    label: String,
    vector: ImageVector,
    disabled: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .background(Color.White.copy(alpha = 0.12f), RoundedCornerShape(CozeTokens.Radius.roundedMd))
            .cozeClickable(enabled = !disabled, onClick = onClick)
            .padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s2),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The label beside the icon already describes the action, so the icon has no content
        // description.
        Icon(vector, null, modifier = Modifier.size(14.dp), tint = Color.White)
        Text(text = label, color = Color.White, style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium))
    }
}

@Composable
private fun MobileTaskInfo(task: MobileTask) {
    Column(verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3), horizontalAlignment = Alignment.Start) {
        // Blank name or prompt shows "-"; interrupt and failure rows are omitted entirely when
        // blank.
        TaskInfoRow("任务名称", task.name.ifBlank { "-" })
        TaskInfoRow("任务状态", task.status.name)
        TaskInfoRow("用户指令", task.userPrompt.ifBlank { "-" })
        if (task.interruptContent.isNotBlank()) {
            TaskInfoRow("接管说明", task.interruptContent)
        }
        if (task.failReason.isNotBlank()) {
            TaskInfoRow("失败原因", task.failReason)
        }
    }
}

@Composable
private fun PlayerCenterState(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
        content = content,
    )
}

@Composable
private fun PlayerHeader(
    icons: DeviceIcons,
    task: MobileTask?,
    disabled: Boolean,
    onBack: () -> Unit,
    onComplete: () -> Unit,
    onStop: () -> Unit,
    onMore: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .cozeStatusBarsPadding()
            .height(48.dp)
            .padding(horizontal = CozeTokens.Spacing.s4),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Back is never gated by disabled, so the screen can still be left while header actions
        // are locked.
        Icon(
            imageVector = icons.chevronLeft,
            contentDescription = "返回",
            modifier = Modifier.size(24.dp).cozeClickable(onClick = onBack),
            tint = Color.White,
        )
        // The weighted spacer takes the leftover width, pushing the actions to the trailing edge.
        Spacer(Modifier.weight(1f))
        // Actions appear only for Interrupted and Running tasks; a null task or any other status
        // leaves just the back button.
        when (task?.status) {
            MobileTaskStatus.Interrupted -> {
                HeaderAction("接管完成", icons.circleCheck, disabled, onComplete)
                Spacer(Modifier.width(CozeTokens.Spacing.s2))
                HeaderIconAction(icons.ellipsisVertical, disabled, onMore)
            }

            MobileTaskStatus.Running -> {
                HeaderAction("终止任务", icons.circleStop, disabled, onStop)
                Spacer(Modifier.width(CozeTokens.Spacing.s2))
                HeaderIconAction(icons.ellipsisVertical, disabled, onMore)
            }

            else -> Unit
        }
    }
}
