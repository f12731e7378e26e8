/*
 * Renders a one-row info notice saying that Request details are shown only after a cutoff date.
 * The icon and the text share one muted colour, and the date comes from the given seconds
 * timestamp and time zone.
 */
package com.elroren.feature.settings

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

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import kotlinx.datetime.TimeZone

@Composable
internal fun PointsV35RequestDetailNotice(
    minTimestampSeconds: Long,
    timeZone: TimeZone,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = CozeTokens.Spacing.app(4)),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(4)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With a null contentDescription, accessibility services skip the icon and rely on the
        // text next to it.
        Icon(
            imageVector = CozeIcons.info,
            contentDescription = null,
            modifier = Modifier.size(CozeTokens.Spacing.app(16)),
            tint = CozeTheme.colorScheme.text5,
        )
        // The formatter receives the time zone, so the cutoff day shown follows that zone rather
        // than a fixed one.
        Text(
            text = "只支持展示${formatPointsV35RequestDetailMinDate(minTimestampSeconds, timeZone)}后 Request 明细",
            style = CozeTokens.Typography.sm14,
            color = CozeTheme.colorScheme.text5,
        )
    }
}
