package com.elroren.feature.coding

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.domain.coding.CodingMiniProgramPreviewChannel
import com.elroren.ui.icons.CozeProductIcons
import com.elroren.ui.theme.CozeTokens

@Composable
private fun PreviewLoadingFrame(bottomPadding: Dp = 0.dp) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(bottom = bottomPadding),
        contentAlignment = Alignment.Center
    ) {
        PreviewLoadingArtwork()
    }
}

@Composable
private fun MiniProgramChannelTabs(
    channel: CodingMiniProgramPreviewChannel,
    onChannelSelected: (CodingMiniProgramPreviewChannel) -> Unit
) {
    // Height 36dp minus 3dp padding top and bottom leaves exactly 30dp, the height of each tab, so
    // Top alignment cannot leave a visible gap.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(36.dp)
            .background(settingsSubtleBackground, CircleShape)
            .padding(3.dp),
        horizontalArrangement = Arrangement.spacedBy(3.dp),
        verticalAlignment = Alignment.Top
    ) {
        // One tab per enum entry, in declaration order; a new entry also needs a branch in the
        // exhaustive when below or it will not compile.
        CodingMiniProgramPreviewChannel.entries.forEach { item ->
            val selected = item == channel
            // Equal weights split the track width evenly between the tabs.
            Surface(
                modifier = Modifier
                    .weight(1f)
                    .height(30.dp)
                    .clickable { onChannelSelected(item) },
                shape = CircleShape,
                color = if (selected) settingsCardBackground else settingsSubtleBackground,
                border = if (selected) BorderStroke(1.dp, settingsBorderColor) else null
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        val brandIcon = when (item) {
                            CodingMiniProgramPreviewChannel.Wechat -> CozeProductIcons.wechat
                            CodingMiniProgramPreviewChannel.Douyin -> CozeProductIcons.douyin
                        }
                        // Unspecified tint keeps the brand icon's own colors; the description is
                        // null because the label beside it already names the channel.
                        Icon(
                            imageVector = brandIcon,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = Color.Unspecified
                        )
                        // Only the selected tab gets medium weight, primary color, a border and
                        // the card background; the others blend into the track.
                        Text(
                            text = item.label,
                            style = CozeTokens.Typography.sm14.copy(
                                fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal
                            ),
                            color = if (selected) settingsPrimaryText else settingsMutedText
                        )
                    }
                }
            }
        }
    }
}
