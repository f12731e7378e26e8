package com.elroren.feature.coding

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTokens

@Composable
private fun PreviewShareTabs(
    tabs: List<CodingProjectShareTab>,
    selected: CodingProjectShareTab,
    onSelected: (CodingProjectShareTab) -> Unit,
) {
    // The 1.dp padding comes after the background, which insets the tabs so the active border sits
    // inside the track.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(32.dp)
                .background(getPreviewShareControlBackground(), RoundedCornerShape(CozeTokens.Radius.roundedMd))
                .padding(1.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // If selected is not in tabs, no tab is highlighted. An empty list leaves a bare track.
        tabs.forEach { tab ->
            val active = tab == selected
            // Each tab takes an equal share of the track through weight(1f), so three tabs get a
            // third each. Inactive tabs reuse the track colour, so only the selected one stands
            // out.
            Surface(
                modifier =
                    Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .clickable { onSelected(tab) },
                shape = RoundedCornerShape(CozeTokens.Radius.roundedSm),
                color = if (active) getSettingsCardBackground() else getPreviewShareControlBackground(),
                border = if (active) BorderStroke(1.dp, getSettingsBorderColor()) else null,
                elevation = 0.dp,
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Text(
                        text =
                            when (tab) {
                                CodingProjectShareTab.Project -> "分享完整项目"
                                CodingProjectShareTab.Artifact -> "产物分享"
                            },
                        color = getSettingsPrimaryText(),
                        style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}

@Composable
private fun SheetActionRow(
    text: String,
    icon: ImageVector,
    onClick: () -> Unit,
) {
    // clickable comes before padding, so the whole 52.dp row, padding included, responds to taps.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(52.dp)
                .clickable(onClick = onClick)
                .padding(horizontal = CozeTokens.Spacing.s3, vertical = 0.dp),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no content description because the text beside it labels the row.
        Icon(icon, contentDescription = null, modifier = Modifier.size(22.dp), tint = getSettingsPrimaryText())
        Text(text = text, color = getSettingsPrimaryText(), style = CozeTokens.Typography.base16)
    }
}
