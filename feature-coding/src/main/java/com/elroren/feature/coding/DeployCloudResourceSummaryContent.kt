/*
 * Renders one row that joins a cloud device's spec and system-disk size into a single-line
 * summary. A bordered card sits to its right and passes taps to onClick.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.domain.coding.CodingDeployCloudDevice
import com.elroren.ui.theme.CozeTokens

/**
 * 部署云资源摘要行：规格与系统盘信息，右侧为可点击的卡片。
 */
internal class DeployCloudResourceSummaryContent(
    private val device: CodingDeployCloudDevice,
    private val onClick: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier.padding(CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        ) {
            // This is null when resourceUsage or storageTotal is null, or when the total is zero
            // or less; otherwise it is the formatDeployStorage result with the system-disk prefix.
            val systemDisk = device.resourceUsage
                ?.storageTotal
                ?.takeIf { it.toDouble() > 0 }
                ?.toDouble()
                ?.let { formatDeployStorage(it) }
                ?.let { "系统盘：$it" }
            // Blank parts are dropped before joining, so with no disk only the spec shows and
            // there is no stray separator; with both parts present it reads spec, "  |  ", then
            // the disk text.
            val summary = listOf(device.spec, systemDisk.orEmpty())
                .filter { it.isNotBlank() }
                .joinToString("  |  ")
            // weight(1f) gives the text the width the card leaves, and the single-line ellipsis
            // keeps the row height fixed.
            Text(
                text = summary,
                style = CozeTokens.Typography.sm14,
                color = SettingsSecondaryText,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f),
            )
            Surface(
                modifier = Modifier.clickable(onClick = onClick),
                shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
                color = SettingsCardBackground,
                border = BorderStroke(0.5.dp, SettingsBorderColor),
            ) {}
        }
    }
}
