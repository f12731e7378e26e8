package com.elroren.feature.device

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.domain.device.ComputerPlayerData
import com.elroren.domain.device.ComputerPlayerTaskContext
import com.elroren.domain.device.ComputerTask
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Composable
private fun ComputerPlayerHeader(
    icons: DeviceIcons,
    data: ComputerPlayerData?,
    context: ComputerPlayerTaskContext,
    isBusy: Boolean,
    onBack: () -> Unit,
    onTakeover: () -> Unit,
    onMore: () -> Unit,
    onTerminate: () -> Unit
) {
    // With null data the task is null, and a null status is passed on to decide the header
    // actions.
    val task = data?.currentTask
    val presentation = computerPlayerHeaderPresentation(context, task?.status)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .cozeStatusBarsPadding()
            .height(48.dp)
            .padding(horizontal = CozeTokens.Spacing.S4),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The back icon takes no isBusy, so it stays tappable while an action is in flight.
        Icon(
            imageVector = icons.chevronLeft,
            contentDescription = "返回",
            modifier = Modifier
                .size(24.dp)
                .cozeClickable(onClick = onBack),
            tint = Color.White
        )
        // The weighted spacer keeps back at the start and pushes any action buttons to the end.
        Spacer(Modifier.weight(1f))
        // CompleteTakeover is checked first, so when actions holds both it and Terminate, only the
        // takeover and more buttons show and Terminate stays hidden.
        if (ComputerPlayerHeaderAction.CompleteTakeover in presentation.actions) {
            HeaderActionButton(
                icon = CozeIcons.circleCheck,
                label = "接管完成",
                isBusy = isBusy,
                onClick = onTakeover
            )
            Spacer(Modifier.width(CozeTokens.Spacing.S2))
            HeaderIconActionButton(CozeIcons.ellipsisVertical, isBusy, onMore)
        } else if (ComputerPlayerHeaderAction.Terminate in presentation.actions) {
            HeaderActionButton(
                icon = CozeIcons.circleStop,
                label = "终止任务",
                isBusy = isBusy,
                onClick = onTerminate
            )
        }
    }
}

@Composable
private fun ComputerTaskInfo(task: ComputerTask) {
    // With all three fields blank nothing is drawn, so no empty tinted box appears.
    if (task.name.isBlank() && task.userPrompt.isBlank() && task.interruptContent.isBlank()) return
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White.copy(alpha = 0.08f), RoundedCornerShape(CozeTokens.Radius.RoundedMd))
            .padding(CozeTokens.Spacing.S3),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.S2),
        horizontalAlignment = Alignment.Start
    ) {
        if (task.name.isNotBlank()) {
            Text(
                text = task.name,
                color = Color.White,
                style = CozeTokens.Typography.Xs12.copy(fontWeight = FontWeight.Medium)
            )
        }
        // Only the prompt is capped at two lines; the name and interrupt text wrap freely.
        if (task.userPrompt.isNotBlank()) {
            Text(
                text = task.userPrompt,
                color = Color.White.copy(alpha = 0.72f),
                maxLines = 2,
                style = CozeTokens.Typography.Xs12
            )
        }
        if (task.interruptContent.isNotBlank()) {
            Text(
                text = task.interruptContent,
                color = CozeTokens.Palette.Chromatic.Orange.Orange3,
                style = CozeTokens.Typography.Xs12
            )
        }
    }
}

@Composable
private fun HeaderActionButton(
    icon: ImageVector,
    label: String,
    isBusy: Boolean,
    onClick: () -> Unit
) {
    // Clickable comes before padding, so the padded area is tappable too; taps are ignored while
    // busy.
    Row(
        modifier = Modifier
            .background(Color.White.copy(alpha = 0.14f), RoundedCornerShape(CozeTokens.Radius.RoundedLg))
            .cozeClickable(enabled = !isBusy, onClick = onClick)
            .padding(horizontal = CozeTokens.Spacing.S3, vertical = CozeTokens.Spacing.S2),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.S1)
    ) {
        // The spinner takes the icon's 14dp slot, so the label does not shift when busy toggles.
        if (isBusy) {
            CircularProgressIndicator(
                modifier = Modifier.size(14.dp),
                color = Color.White,
                strokeWidth = 1.5.dp
            )
        } else {
            // No content description, since the label text beside it already names the action.
            Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(14.dp), tint = Color.White)
        }
        Text(
            text = label,
            color = Color.White,
            style = CozeTokens.Typography.Xs12.copy(fontWeight = FontWeight.Medium)
        )
    }
}
