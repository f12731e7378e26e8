package com.elroren.feature.video

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

// Centered empty/error state; the alert icon and title only show when the title is not blank.
@Composable
private fun VideoStateContent(
    title: String,
    description: String,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        Column(verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3), horizontalAlignment = Alignment.CenterHorizontally) {
            if (title.isNotBlank()) {
                Icon(CozeIcons.circleAlert, contentDescription = null, tint = settingsTertiaryText, modifier = Modifier.size(42.dp))
                Text(title, color = settingsPrimaryText, style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium))
            }
            Text(description, color = settingsTertiaryText, style = CozeTokens.Typography.sm14, textAlign = TextAlign.Center)
        }
    }
}

@Composable
fun VideoDetailActions(
    showShare: Boolean,
    isExporting: Boolean,
    onShare: () -> Unit,
    onExport: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = CozeTokens.Spacing.s4, vertical = VideoDetailBottomActionVerticalGap),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.Top,
    ) {
        // With share hidden, the export button is the only weighted child and takes the full row
        // width; otherwise the two buttons split it evenly.
        if (showShare) VideoProjectMediaPreviewActionButton(label = "分享", primary = true, onClick = onShare, modifier = Modifier.weight(1f))
        // While exporting, the export button stays in place but is disabled and shows a progress
        // label, so repeated taps cannot start a second export.
        VideoProjectMediaPreviewActionButton(label = if (isExporting) "导出中..." else "导出", primary = false, onClick = onExport, modifier = Modifier.weight(1f), enabled = !isExporting)
    }
}

@Composable
private fun VideoMetaRow(label: String, value: String) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2), verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = settingsTertiaryText, style = CozeTokens.Typography.xs12)
        // The value takes whatever width the label leaves and ellipsizes on one line, so a long
        // value never pushes the label out.
        Text(value, color = settingsSecondaryText, style = CozeTokens.Typography.xs12, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f))
    }
}

/**
 * Applied as both top and bottom padding, so the action row adds 80.dp of height beyond its
 * buttons.
 */
private val VideoDetailBottomActionVerticalGap = 40.dp
