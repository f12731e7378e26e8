/*
 * Renders the used-storage summary card: a caption, a row with used size, total size and rounded
 * usage percent, then a segmented bar of the supplied segments. Every quota field is read with a
 * safe call, so a null quota still renders, handing null to the formatters.
 */
package com.elroren.feature.files

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

import com.elroren.domain.file.DriveQuota
import com.elroren.ui.theme.CozeTokens

/**
 * Each pair holds a segment's byte count and its color, and the list goes unchanged to
 * DriveStorageSegmentedBar.
 */
internal class StorageSummaryContent(
    private val storageBarItems: List<Pair<Long, Color>>,
    private val quota: DriveQuota?,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(CozeTokens.Spacing.app(16)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "已用存储",
            color = FilesTertiaryText,
            style = CozeTokens.Typography.mini13,
        )
        Spacer(Modifier.height(CozeTokens.Spacing.app(6)))
        // Bottom alignment lines up the larger used-size text with the smaller total and percent
        // texts along their bottom edges.
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom,
        ) {
            Text(
                text = driveFormatSize(quota?.usedBytes),
                color = FilesPrimaryText,
                style = CozeTokens.Typography.xl20.copy(fontWeight = FontWeight.SemiBold),
            )
            // The weight of 1f lets this text take all leftover width, which pushes the percentage
            // to the row's end.
            Text(
                text = " / ${driveFormatSize(quota?.totalBytes)}",
                modifier = Modifier.weight(1f),
                color = FilesTertiaryText,
                style = CozeTokens.Typography.sm14,
            )
            Text(
                text = "${driveRoundedUsagePercent(quota?.usagePercent)}%",
                color = FilesPrimaryText,
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
            )
        }
        Spacer(Modifier.height(CozeTokens.Spacing.app(10)))
        DriveStorageSegmentedBar(
            segments = storageBarItems,
            totalBytes = quota?.totalBytes ?: 0L,
        )
    }
    }
}
