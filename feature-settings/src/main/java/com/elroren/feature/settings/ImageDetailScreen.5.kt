package com.elroren.feature.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

// Small building blocks of the image detail screen: a brush badge,
// a compact pill button, a tab strip and the submit button at the bottom.

@Composable
private fun ImageBrushBadge(modifier: Modifier = Modifier) {
    // A 999.dp corner radius is larger than half of any height this badge can reach, so the
    // corners clamp into a full pill shape.
    Surface(
        modifier = modifier.padding(bottom = CozeTokens.Spacing.s4),
        shape = RoundedCornerShape(999.dp),
        color = settingsPrimaryText.copy(alpha = 0.88f),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // The icon has no content description because the text beside it already labels the
            // badge.
            CozeIcon(CozeIcons.ImageShare, contentDescription = null, tint = settingsCardBackground, modifier = Modifier.size(16.dp))
            Text("自动换背景", color = settingsCardBackground, style = CozeTokens.Typography.sm14Medium)
        }
    }
}

@Composable
private fun ImageCompactButton(vector: ImageVector, text: String, enabled: Boolean = true, onClick: () -> Unit) {
    Surface(
        modifier = Modifier.cozeClickable(enabled = enabled, onClick = onClick),
        shape = RoundedCornerShape(999.dp),
        color = settingsPageBackground,
        border = BorderStroke(0.5.dp, settingsBorderColor),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Icon and label both switch to the secondary color when disabled, matching
            // cozeClickable ignoring taps.
            CozeIcon(vector, contentDescription = null, tint = if (enabled) settingsPrimaryText else settingsSecondaryText, modifier = Modifier.size(12.dp))
            Text(text, color = if (enabled) settingsPrimaryText else settingsSecondaryText, style = CozeTokens.Typography.xs12)
        }
    }
}

@Composable
private fun ImageDetailTabs(modifier: Modifier = Modifier) {
    Surface(
        modifier = modifier.height(40.dp),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = Color(0xFFE5E5E5),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s1),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives this single segment all of the row's width. fillMaxSize makes it
            // fill the 40.dp height minus the s1 vertical padding, leaving a thin strip of the
            // gray track around it.
            Surface(
                modifier = Modifier.weight(1f).fillMaxSize(),
                shape = BorderRadius.Preset.rounded.md,
                color = settingsCardBackground,
                elevation = 1.dp,
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Text("拍同款", color = settingsPrimaryText, style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium))
                }
            }
        }
    }
}

@Composable
private fun ImageEditSubmitButton(text: String, submitting: Boolean, onClick: () -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth().padding(horizontal = CozeTokens.Spacing.s3).cozeClickable(enabled = !submitting, onClick = onClick),
        shape = RoundedCornerShape(24.dp),
        color = settingsPrimaryText.copy(alpha = if (submitting) 0.55f else 1f),
    ) {
        Text(
            if (submitting) "提交中..." else text,
            modifier = Modifier.padding(vertical = CozeTokens.Spacing.s3),
            color = settingsCardBackground,
            textAlign = TextAlign.Center,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
        )
    }
}
