package com.elroren.feature.coding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun MemberManageHeader(
    ownerCount: Int,
    joinedCount: Int,
    pendingCount: Int,
    onBackClick: () -> Unit,
    onAddClick: (() -> Unit)?,
) {
    val segments = codingProjectMemberTitleSegments(
        ownerCount = ownerCount,
        joinedCount = joinedCount,
        pendingCount = pendingCount,
    )
    // Background is applied before the status-bar padding, so it also fills the inset area. The
    // 48.dp height then covers only the space below the inset, not the whole header.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(settingsPageBackground)
            .cozeStatusBarsPadding()
            .height(48.dp)
            .padding(horizontal = CozeTokens.Spacing.s4),
        contentAlignment = Alignment.TopStart,
    ) {
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .size(24.dp)
                .cozeClickable(onClick = onBackClick),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = CozeIcons.chevronLeft,
                contentDescription = "返回",
                modifier = Modifier.size(24.dp),
                tint = settingsPrimaryText,
            )
        }
        // Centered in the full box whether or not the back or add controls are present, so the
        // title does not shift when the add action is hidden.
        Column(
            modifier = Modifier.align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                text = "成员管理",
                color = settingsPrimaryText,
                style = CozeTokens.Typography.lg18Medium,
            )
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                // Each segment is its own Text laid side by side. No separator is inserted here,
                // so any spacing has to come from the segment strings.
                segments.forEach { segment ->
                    Text(
                        text = segment,
                        color = settingsTertiaryText,
                        style = CozeTokens.Typography.xs12,
                    )
                }
            }
        }
        // A null callback leaves the add action out entirely.
        if (onAddClick != null) {
            Text(
                text = "添加",
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .cozeClickable(onClick = onAddClick),
                color = settingsPrimaryText,
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
            )
        }
    }
}

@Composable
private fun ProjectMemberInvalidState(onBackClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(settingsPageBackground),
        contentAlignment = Alignment.TopStart,
    ) {
        // Uses fixed top offsets instead of status-bar insets. The 48.dp box gives a larger touch
        // target than the 28.dp icon.
        Box(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = CozeTokens.Spacing.s4, top = 64.dp)
                .size(48.dp)
                .cozeClickable(onClick = onBackClick),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = CozeIcons.chevronLeft,
                contentDescription = "返回",
                modifier = Modifier.size(28.dp),
                tint = settingsPrimaryText,
            )
        }
        Column(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = 76.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                text = "成员管理",
                color = settingsPrimaryText,
                style = CozeTokens.Typography.lg18Medium,
                textAlign = TextAlign.Center,
            )
            // The subtitle is fixed text, not derived from member counts.
            Text(
                text = "0 管理者",
                color = settingsTertiaryText,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                textAlign = TextAlign.Center,
            )
        }
    }
}
