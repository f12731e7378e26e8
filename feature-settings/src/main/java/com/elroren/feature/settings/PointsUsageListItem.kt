/*
 * Builds a settings row with a star icon and a title, and hands layout and clicks to
 * SettingsListItem. The trailing slot shows an optional balance, followed by an optional
 * renewal-credit pill. When balanceText is null, the trailing lambda returns early and shows
 * nothing, even if renewalCreditText is set.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun PointsUsageListItem(
    title: String,
    balanceText: String?,
    renewalCreditText: String?,
    onClick: () -> Unit
) {
    // The return inside the trailing lambda leaves only that lambda, through its implicit label,
    // not the composable. The Row offset moves the group right by s2 and up 1dp without changing
    // the space the row takes in layout.
    SettingsListItem(
        icon = CozeIcons.commerceStar,
        title = title,
        onClick = onClick,
        trailing = {
            if (balanceText == null) return@SettingsListItem
            Row(
                modifier = Modifier.offset(x = CozeTokens.Spacing.s2, y = (-1).dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1)
            ) {
                // The balance uses a fixed 14sp size and 20sp line height instead of a shared
                // typography token.
                Text(
                    text = balanceText,
                    color = SettingsMutedText,
                    fontSize = 14.sp,
                    lineHeight = 20.sp
                )
                if (renewalCreditText != null) {
                    // Clipping comes before the background so the fill gets rounded ends.
                    Box(
                        modifier = Modifier
                            .clip(CircleShape)
                            .background(CozeTheme.colorScheme.oatYellowLow)
                            .padding(horizontal = CozeTokens.Spacing.s2, vertical = 1.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // maxLines = 1 keeps the credit label on a single line inside the pill.
                        Text(
                            text = renewalCreditText,
                            color = CozeTokens.Palette.LowSaturation.Orange.orange3Dark,
                            maxLines = 1,
                            style = CozeTokens.Typography.xs12.copy(
                                fontWeight = FontWeight.Medium,
                                lineHeight = 16.sp
                            )
                        )
                    }
                }
            }
        }
    )
}
