/*
 * Draws the inside of the version card in DeployFormCardContent: the chosen version's label, or a
 * placeholder, followed by a chevron. A null version is the only case that shows the placeholder
 * in muted color.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.domain.coding.CodingDeployVersion
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/**
 * [DeployFormCardContent] 内的版本文案与下拉图标。
 */
internal class DeployFormCardVersionLabel(
    private val version: CodingDeployVersion?,
) {
    @Composable
    operator fun invoke() {
        // The row fills the card's width with s3 horizontal padding, and it stays vertically
        // centred inside the card's fixed 48dp height.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // If version is null, the placeholder prompt is shown in muted color. Any non-null
            // version uses its label and primary color, even when that label is blank.
            val versionLabel = version?.label ?: "请选择部署版本"
            val versionColor = if (version == null) {
                SettingsMutedText
            } else {
                SettingsPrimaryText
            }
            // weight(1f) with one line and an ellipsis stops long labels from pushing the chevron
            // off the right edge.
            Text(
                text = versionLabel,
                style = CozeTokens.Typography.base16,
                color = versionColor,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f),
            )
            // The chevron is decorative and has no contentDescription; taps are handled by the
            // enclosing Surface.
            Icon(
                imageVector = CozeIcons.chevronDown,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = SettingsPrimaryText,
            )
        }
    }
}
