package com.elroren.feature.device

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTokens

@Composable
private fun PlayerCenterState(
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        content = content,
    )
}

@Composable
private fun PlayerInfoRow(
    label: String,
    value: String,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The fixed 48dp label width keeps values lined up across stacked rows.
        Text(
            "$label:",
            modifier = Modifier.width(48.dp),
            color = Color.White.copy(alpha = 0.48f),
            style = CozeTokens.Typography.xs12,
        )
        // Long values are cut to one line with an ellipsis so each row stays one line high.
        Text(
            value,
            color = Color.White.copy(alpha = 0.72f),
            style = CozeTokens.Typography.xs12,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
private fun TaskStatusBar(
    icons: DeviceIcons,
    status: String,
) {
    // Status is lowercased and matched by substring, so "Running", "RUNNING" and values like
    // "waiting_for_user" all match.
    val lower = status.lowercase()
    // Interrupted or waiting tasks are shown as needing the user to take over.
    val blocked = "interrupted" in lower || "waiting" in lower
    // Blocked counts as active. Any other status, including an empty string or a finished state,
    // shows no bar at all.
    val active = blocked || "running" in lower || "pending" in lower || "resumed" in lower
    // Returning early emits nothing, so the bar takes no space when the task is idle.
    if (!active) return

    // Blocked states get an orange background and icon tint. Ordinary running states use a faint
    // white overlay.
    val background = if (blocked) CozeTokens.Palette.Chromatic.Orange.orange1 else Color.White.copy(alpha = 0.10f)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(background)
            .padding(horizontal = CozeTokens.Spacing.S4, vertical = CozeTokens.Spacing.S2),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        Icon(
            imageVector = if (blocked) icons.circleAlert else icons.loaderCircle,
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            tint = if (blocked) CozeTokens.Palette.Chromatic.Orange.orange3 else Color.White,
        )
        Spacer(Modifier.width(CozeTokens.Spacing.S2))
        Text(
            if (blocked) "云电脑等待接管" else "云电脑任务运行中",
            color = if (blocked) CozeTokens.Palette.Chromatic.Orange.orange3 else Color.White,
            style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
        )
    }
}
